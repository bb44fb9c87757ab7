/*
 * Lets the user write a comment on one article and post it to the app API. The article id comes in
 * the "id" extra, and a TextWatcher keeps a remaining-length counter in zishu_textView. The send
 * button in things checks the text against that counter, picks the poster's name from the bound
 * share-account preferences and runs article_comment on a new thread. article_comment reports to
 * mHandler with what 1 or 2; the handler hides the loading view, then either clears the text and
 * finishes or shows a failure toast.
 */
package com.ellavel.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.ellavel.dao.MySSLSocketFactory;
import com.ellavel.dao.Urls;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * 文章评论Activity
 * 
 */
public class AritcleCommentActivity extends Activity {
	public static final String TAG = "CommentActivity";
	public String mArticleId;
	public EditText mEditText;
	public TextView mBtnSend;
	public View mLoad;
	public TextView mLoad_Text;
	public TextView zishu_textView;// 字数剩余控件

	/**
	 * The budget in weight units, where getCharacterNum weighs characters above 127 as two, so the
	 * counter shows num/2 = 140 at start.
	 */
	public int num = 280;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_comment);
		// Read before init, so it must come after setContentView but before any send click.
		mCommentNeedBind = getResources().getBoolean(R.bool.comment_need_bind);
		init();
	}

	public void init() {
		mArticleId = getIntent().getStringExtra("id");
		mLoad = findViewById(R.id.loading);
		mLoad_Text = (TextView) findViewById(com.ellavel.wb.R.id.loading_text);
		mLoad_Text.setText("正在发送...");

		// The loading overlay stays hidden until a send starts.
		mLoad.setVisibility(View.GONE);
		initLayout();
	}

	public void initLayout() {
		mEditText = (EditText) findViewById(R.id.comment_article);
		mBtnSend = (TextView) findViewById(R.id.send_btn);

		zishu_textView = (TextView) findViewById(R.id.zishu_textView);
		mEditText.addTextChangedListener(new TextWatcher() {

			public CharSequence temp;// 标记当文本变化的的字符序列
			public int selectionStart;
			public int selectionEnd;

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				temp = s;
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 输入内容时，字数变化
				int number = num - getCharacterNum(mEditText.getText().toString());
				zishu_textView.setText(number / 2 + "");
				if (number / 2 <= 0) {
					zishu_textView.setTextColor(getResources().getColor(
							com.ellavel.wb.R.color.red));
				} else {
					zishu_textView.setTextColor(getResources().getColor(
							android.R.color.white));
				}

				selectionStart = mEditText.getSelectionStart();
				selectionEnd = mEditText.getSelectionEnd();
			}
		});

	}

	@Override
	public void finish() {
		super.finish();
		overridePendingTransition(R.anim.move_in, R.anim.move_out);
	}

	public void things(View v) {
		switch (v.getId()) {
		case R.id.comment_back: {
			finish();
		}
			break;
		case R.id.send_btn:
			// A Sina-bound name wins over a QQ-bound one; if neither is bound, name keeps its
			// earlier value, starting as "匿名网友".
			if (PerfHelper.getBooleanData("p_share_state_settingsina")) {
				name = PerfHelper.getStringData("p_share_name_settingsina");
			} else if (PerfHelper.getBooleanData("p_share_state_settingqq")) {
				name = PerfHelper.getStringData("p_share_name_settingqq");
			}
			final String content = mEditText.getText().toString();
			if (TextUtils.isEmpty(content)) {
				Utils.showToast("评论不能为空");
			} else {
				// The check reads the shown counter, so a weight of 281 (shown 0) still sends,
				// while 282 (shown -1) is refused.
				int ns = Integer.parseInt(zishu_textView.getText().toString());
				if (ns < 0) {
					Utils.showToast("字数过多,请编辑后再分享……");
					return;
				}
				View view = getWindow().peekDecorView();
				if (view != null) {
					InputMethodManager inputmanger = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
					inputmanger.hideSoftInputFromWindow(view.getWindowToken(),
							0);
				}
				// The anonymous name is either sent to the share-manager screen to bind an account
				// or posted as is, depending on the comment_need_bind resource.
				if ("匿名网友".equals(name)) {
					if (mCommentNeedBind) {
						Intent intent = new Intent();
						intent.setAction(getResources().getString(
								com.ellavel.wb.R.string.activity_st_share_manager));
						startActivity(intent);
						Utils.showToast("请先绑定新浪或者腾讯微博，再进行评论");
					} else {
						mLoad.setVisibility(View.VISIBLE);
						new Thread() {
							@Override
							public void run() {
								article_comment(mArticleId, "匿名网友", content,
										mHandler);
							}
						}.start();
					}
				} else {
					mLoad.setVisibility(View.VISIBLE);
					new Thread() {
						@Override
						public void run() {
							article_comment(mArticleId, name, content, mHandler);
						}
					}.start();
				}
			}
			break;
		}
	}

	/**
	 * Created while the activity is constructed on the main thread, so it runs there; the worker
	 * thread uses it to hand results back to the UI.
	 */
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			mLoad.setVisibility(View.GONE);
			switch (msg.what) {
			case 1:
				// 清空edittext 关闭
				mEditText.setText("");
				Utils.showToast("评论成功");
				finish();
				break;
			case 2:
				Utils.showToast("评论失败");
				break;
			}
		}
	};

	public void article_comment(String id, String username, String comment,
			Handler mHandler) {
		// Runs on the worker thread and sends form fields action=wzpl, id, name and content to
		// Urls.app_api.
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("action", "wzpl"));
		param.add(new BasicNameValuePair("id", id));
		param.add(new BasicNameValuePair("name", username));
		param.add(new BasicNameValuePair("content", comment));
		String str;
		Message msg = new Message();
		try {
			String json = MySSLSocketFactory.getinfo(Urls.app_api, param);
			JSONObject jo = new JSONObject(json);
			// Only a JSON "code" of "1" counts as success; any other code, and any network,
			// parsing or missing-key exception, gives what=2, so exactly one message is always
			// sent.
			if (jo.getString("code").equals("1")) {
				// 成功
				str = jo.getString("msg");
				msg.what = 1;
			} else {
				// 错误
				str = jo.getString("msg");
				msg.what = 2;
			}
		} catch (Exception e) {
			msg.what = 2;
			str = "";
		}
		msg.obj = str;
		mHandler.sendMessage(msg);
	}

    /**
     * 获取字符窜的实际长度，中文为两个
     * @param content
     * @return
     */
	public static int getCharacterNum(final String content) {
		// Null and empty give 0; otherwise each char counts one, plus one more for every char
		// getChineseNum counts.
		return (null == content || "".equals(content)) ? 0
				: content.length() + getChineseNum(content);
	}

    /**
     *获取字符窜中的中文字符个数
     * @param s
     * @return
     */
	public static int getChineseNum(String s) {
		int num = 0;
		char[] myChar = s.toCharArray();
		for (int i = 0; i < myChar.length; i++) {
			// Casting through byte keeps only chars 0–127 unchanged; anything above, e.g. a
			// Chinese character, compares unequal and is counted.
			if ((char) (byte) myChar[i] != myChar[i]) {
				num++;
			}
		}
		return num;
	}

	private boolean mCommentNeedBind = true;

	/**
	 * The default name; things compares against it to decide whether the poster is anonymous.
	 */
	String name = "匿名网友";

}

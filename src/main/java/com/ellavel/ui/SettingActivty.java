/*
 * Runs the settings screen: a three-way text size choice stored as "s", "m" or "b" under
 * p_text_setting, a push on/off toggle under p_push_setting, a cache size readout with a clear
 * action, and one row per share platform that either starts binding or unbinds. onCreate calls
 * init, initShare and initTextSize in that order, so the default size "m" is stored before
 * initTextSize reads it. The size rows are handled in onClick and the other controls in things,
 * whose default branch treats the clicked view's tag as a platform name. The share rows are
 * rebuilt on every resume and after a successful unbind.
 */
package com.ellavel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.dao.DBHelper;
import com.ellavel.datasource.WeiboShareDao;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;
import com.utils.FileUtils;
import com.utils.FinalVariable;
import com.utils.PerfHelper;

import java.io.File;

/***
 * 设置
 */

public class SettingActivty extends BaseActivity implements View.OnClickListener {
	Intent intent;
	TextView push_state, text;
	LinearLayout manager_bangding_title;
	/**
	 * Byte total filled by getFilesInfo; init resets it first because the recursion only adds to
	 * it.
	 */
	long size = 0;
	ImageView big, middle, samll;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		init();
		initShare();
		initTextSize();
	}

	/**
	 * Passed to WeiboShareDao.bind_unbinded; 10000 rebuilds the share rows so the platform shows
	 * as unbound, and 10002 only reports the failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 10000:
				initShare();
				Utils.showToast("解除绑定成功");
				break;
			case 10002:
				Utils.showToast("解除绑定失败");
				break;
			default:
				break;
			}
		}
	};

	public void initTextSize() {
		big = (ImageView) findViewById(R.id.big);
		middle = (ImageView) findViewById(R.id.middle);
		samll = (ImageView) findViewById(R.id.samll);
		findViewById(R.id.big_content).setOnClickListener(this);
		findViewById(R.id.middle_content).setOnClickListener(this);
		// Gives middle a default background that the stored choice then overrides; a value other
		// than s, m or b keeps this default.
		middle.setBackgroundResource(R.drawable.middle_h);
		findViewById(R.id.small_content).setOnClickListener(this);
		String text = PerfHelper.getStringData("p_text_setting");
		// Exactly one icon gets check_ed, the mark for the chosen size, and the other two get
		// check_ed_h; onClick applies the same pattern when the user picks a size.
		if ("s".equals(text)) {

			big.setBackgroundResource(R.drawable.check_ed_h);
			middle.setBackgroundResource(R.drawable.check_ed_h);
			samll.setBackgroundResource(R.drawable.check_ed);

		} else if ("m".equals(text)) {

			big.setBackgroundResource(R.drawable.check_ed_h);
			samll.setBackgroundResource(R.drawable.check_ed_h);
			middle.setBackgroundResource(R.drawable.check_ed);

		} else if ("b".equals(text)) {

			big.setBackgroundResource(R.drawable.check_ed);
			middle.setBackgroundResource(R.drawable.check_ed_h);
			samll.setBackgroundResource(R.drawable.check_ed_h);

		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.big_content) {
			PerfHelper.setInfo("p_text_setting", "b");

			big.setBackgroundResource(R.drawable.check_ed);
			samll.setBackgroundResource(R.drawable.check_ed_h);
			middle.setBackgroundResource(R.drawable.check_ed_h);
		} else if (v.getId() == R.id.middle_content) {
			PerfHelper.setInfo("p_text_setting", "m");

			middle.setBackgroundResource(R.drawable.check_ed);
			big.setBackgroundResource(R.drawable.check_ed_h);
			samll.setBackgroundResource(R.drawable.check_ed_h);
		} else if (v.getId() == R.id.small_content) {
			PerfHelper.setInfo("p_text_setting", "s");

			big.setBackgroundResource(R.drawable.check_ed_h);
			middle.setBackgroundResource(R.drawable.check_ed_h);
			samll.setBackgroundResource(R.drawable.check_ed);
		}
	}

	public void init() {
		size = 0;
		// Sums every file below FileUtils.sdPath into size; a missing path adds nothing, so the
		// label shows zero.
		getFilesInfo(FileUtils.sdPath);
		TextView textsize = (TextView) findViewById(R.id.st_text_state);
		text = (TextView) findViewById(R.id.st_clear_size);
		text.setText(FileUtils.formatFileSize(size));
		push_state = (TextView) findViewById(R.id.st_push_state);

		// Seeds "m" only when the stored value is empty, so the initTextSize call that follows
		// finds a choice to show.
		if ("".equals(PerfHelper.getStringData("p_text_setting"))) {
			PerfHelper.setInfo("p_text_setting", "m");
		}

		textsize.setVisibility(View.GONE);

		// Only the background reflects the push flag here; the st_push_state branch of things
		// changes the stored flag and this background together.
		if (PerfHelper.getBooleanData("p_push_setting")) {
			push_state.setBackgroundResource(R.drawable.bind_tuijian_open);
		} else {
			push_state.setBackgroundResource(R.drawable.bind_tuijian_close);
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Adds the exit animation to every close, including the back key path in onKeyDown.
		overridePendingTransition(R.anim.move_in, R.anim.move_out);
	}

	@Override
	public void startActivity(Intent intent) {
		super.startActivity(intent);
		// Every screen opened from here, the bind page included, uses the init_in and init_out
		// transition.
		overridePendingTransition(com.ellavel.wb.R.anim.init_in, com.ellavel.wb.R.anim.init_out);
	}

	@Override
	public void things(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.setting_text:
			intent = new Intent();
			intent.setAction(getResources().getString(com.ellavel.wb.R.string.activity_st_text));
			startActivity(intent);
			break;
		case R.id.setting_share:// 个人绑定
			intent = new Intent();
			intent.setAction(getResources().getString(
					com.ellavel.wb.R.string.activity_st_share_manager));
			startActivity(intent);
			break;
		case R.id.setting_dingyue:// 订阅设置
			intent = new Intent();
			intent.setAction(getResources().getString(
					R.string.activity_st_dingyue));
			startActivity(intent);
			break;
		case R.id.setting_fav:// 我的收藏
			intent = new Intent();
			intent.setAction(getResources().getString(com.ellavel.wb.R.string.activity_st_fav));
			startActivity(intent);
			break;
		case R.id.setting_feedback:// 意见反馈
			intent = new Intent();
			intent.setAction(getResources().getString(
					com.ellavel.wb.R.string.activity_st_feedback));
			startActivity(intent);
			break;
		case R.id.setting_about:// 关于我们
			intent = new Intent();
			intent.setAction(getResources()
					.getString(com.ellavel.wb.R.string.activity_st_about));
			startActivity(intent);
			break;
		case R.id.st_push_state:
			// Reads the current flag and writes its opposite, so each tap toggles the stored value
			// and the icon together.
			boolean is = PerfHelper.getBooleanData("p_push_setting");
			if (is) {
				push_state.setBackgroundResource(R.drawable.bind_tuijian_close);
				PerfHelper.setInfo("p_push_setting", false);
			} else {
				push_state.setBackgroundResource(R.drawable.bind_tuijian_open);
				PerfHelper.setInfo("p_push_setting", true);
			}
			break;
		case R.id.setting_clear:
			// Clearing runs only after the user confirms; the negative button just closes the
			// dialog.
			new AlertDialog.Builder(this)
					.setMessage("是否清除缓存？")
					.setPositiveButton("是",
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									Utils.showProcessDialog(
											SettingActivty.this, "正在清除缓存...");
									new Thread() {
										public void run() {
											// The work runs off the main thread in this order:
											// image caches, then the files under sdPath, then the
											// database tables named in app_sql_delete.
											ShareApplication.mImageWorker.mImageCache
													.clearCaches();
											deleteFilesInfo(FileUtils.sdPath);
											// 清除数据库 列表
											DBHelper db = DBHelper.getDBHelper();
											String[] upgrade = getApplicationContext()
													.getResources() .getStringArray(com.ellavel.wb.R.array.app_sql_delete);
											db.deleteall(upgrade);
											Utils.dismissProcessDialog();
											Utils.showToast("缓存清理完毕");
											// The label reset is posted through Utils.h instead of
											// setting the TextView from this worker thread.
											Utils.h.post(new Runnable() {

												@Override
												public void run() {
													text.setText("0kb");

												}
											});
										};
									}.start();

								}
							})
					.setNegativeButton("否", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					}).show();
			break;

		// Any other view is taken as a share row whose tag, set in initShare, names the platform;
		// a bound platform is unbound with results sent to handler, and an unbound one opens the
		// bind page with the bindUrl address and the platform name.
		default:// 微博绑定取消绑定
			boolean isbind = PerfHelper.getBooleanData("p_share_state_setting"
					+ v.getTag());
			if (isbind) {
				WeiboShareDao
						.bind_unbinded(v.getTag().toString(), handler);
			} else {
				intent = new Intent();
				intent.putExtra("m_mainurl", bindUrl(v.getTag().toString()));
				intent.putExtra("sname", v.getTag().toString());
				intent.setAction(getResources().getString(
						R.string.activity_share_bind));
				startActivity(intent);
			}
			break;
		}
	}

	/**
	 * The bind page of the platform sname, for the stored uid; the share screen opens it too.
	 */
	public static String bindUrl(String sname) {
		String pushbind = "http://push.example/wb/bind_v2.php?pid=" + FinalVariable.pid
				+ "&cid=3&uid="
				+ PerfHelper.getStringData("p_user_setting");
		return pushbind + "&sname=" + sname;
	}

	/**
	 * Deletes files depth first and leaves the directories themselves in place.
	 */
	public void deleteFilesInfo(final String path) {
		File dir = new File(path);
		if (dir.listFiles() != null) {
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					deleteFilesInfo(file.getAbsolutePath());
				} else {
					file.delete();
				}
			}
		}
	}

	/**
	 * listFiles returns null for a missing path or a plain file, so such a path adds nothing; each
	 * file found is also printed.
	 */
	private void getFilesInfo(final String path) {
		File dir = new File(path);
		if (dir.listFiles() != null) {
			for (File file : dir.listFiles()) {
				if (file.isDirectory()) {
					getFilesInfo(file.getAbsolutePath());
				} else {
					size = size + file.length();
					System.out.println(file.getAbsoluteFile());
				}
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back goes through finish, so it gets the same exit animation.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onResume() {
		// Rebuilding here shows binding changes made on the bind page once the user returns.
		initShare();
		super.onResume();
	}

	public void initShare() {
		manager_bangding_title = (LinearLayout) findViewById(R.id.manager_content);
		// Cleared first because initShare runs on create, on every resume and after an unbind, and
		// rows would otherwise pile up.
		manager_bangding_title.removeAllViews();
		String[] snames = getResources().getStringArray(
				com.ellavel.wb.R.array.article_wb_list_name_sa);
		int length = snames.length;
		int lr = length;
		// lr starts at the number of shown entries, and the second loop adds one for each skipped
		// wx entry. For [sina, wx, qq], lr is 2 at sina (index 0, divider) and 3 at qq (index 2,
		// none), so dividers fall only between shown rows.
		for (int i = 0; i < length; i++) {
			if (snames[i].startsWith("wx")) {
				lr--;
			}
		}
		for (int i = 0; i < length; i++) {
			String str = snames[i];
			// Entries starting with wx get no row here.
			if (str.startsWith("wx")) {
				lr++;
				continue;// a skipped entry moves the last shown row's index on by one
			}
			View v = LayoutInflater.from(this).inflate(
					R.layout.listitem_share, null);
			ImageView iv = (ImageView) v.findViewById(R.id.manager_icon);
			TextView title = (TextView) v.findViewById(R.id.manager_title);
			TextView name = (TextView) v.findViewById(R.id.manager_name);
			LinearLayout.LayoutParams llp1 = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			// Equal weight splits the row's width evenly across the shown platforms.
			llp1.weight = 1;
			llp1.gravity = Gravity.CENTER;
			v.setLayoutParams(llp1);
			manager_bangding_title.addView(v);
			// 添加分割线
			if (i != lr - 1) {
				View vv = new View(this);
				vv.setBackgroundResource(R.drawable.list_divider_shu);
				// Divider is a 1 by 40 pixel line centred vertically between rows.
				LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(1,
						40);
				llp.gravity = Gravity.CENTER_VERTICAL;
				vv.setLayoutParams(llp);
				manager_bangding_title.addView(vv);
			}
			v.setTag(str);
			// Only sina and qq get icons here; renren and kaixin get only a title text.
			if ("sina".equals(str)) {
				iv.setImageResource(R.drawable.icon_sina);
			} else if ("qq".equals(str)) {
				iv.setImageResource(R.drawable.icon_qq);
			} else if ("renren".equals(str)) {
				title.setText("人人网");
			} else if ("kaixin".equals(str)) {
				title.setText("开心网");
			}
			// Bound state and profile data come from keys built by appending the platform name. A
			// bound row shows the stored user name and loads the stored avatar URL with /120
			// appended.
			if (PerfHelper.getBooleanData("p_share_state_setting" + str)) {
				name.setText(PerfHelper
						.getStringData("p_share_name_setting" + str));
				ShareApplication.mImageWorker.loadImage(PerfHelper
						.getStringData("p_share_user_image_setting" + str)
						+ "/120", iv);
				if ("sina".equals(str)) {
					title.setText("取消绑定");
				} else if ("qq".equals(str)) {
					title.setText("取消绑定");
				}
			} else {
				// Unbound rows show no name and, for sina and qq, the bind label.
				name.setText("");
				if ("sina".equals(str)) {
					title.setText("绑定");
				} else if ("qq".equals(str)) {
					title.setText("绑定");
				}
			}
		}
	}
}

/*
 * The comment box is prefilled with the article's title and short link. On share, if the platform
 * is not bound, the user goes to the bind screen (action R.string.activity_share_bind) with sname
 * and the address from SettingActivty.bindUrl. An empty comment is refused. Otherwise action
 * "share" goes to Urls.app_api on a worker thread with sname, the stored user id, the text, aid
 * and picurl.
 */
package com.ellavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.ellavel.baseui.BaseActivity;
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
 * Shares an article's title and link to a weibo platform (extra sname) through the server, as the
 * account bound for that platform.
 */
public class ShareActivity extends BaseActivity {
	String sname;
	EditText text;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share);
		sname = getIntent().getStringExtra("sname");
		text = (EditText) findViewById(R.id.share_conmment);
		// String concatenation turns a missing extra into the text "null".
		text.setText(getIntent().getStringExtra("title") + " " + getIntent().getStringExtra("shorturl"));
	}

	@Override
	public void things(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;
		case R.id.share_btn:
			// This is the same key plus sname that BangdingActivity sets to true after a
			// successful bind.
			if (!PerfHelper.getBooleanData("p_share_state_setting" + sname)) {
				Utils.showToast(R.string.share_bind_tip);
				Intent intent = new Intent(getString(R.string.activity_share_bind));
				intent.putExtra("sname", sname);
				intent.putExtra("m_mainurl", SettingActivty.bindUrl(sname));
				startActivity(intent);
				// Nothing is sent this time; the user taps share again after binding.
				return;
			}
			if (TextUtils.isEmpty(text.getText())) {
				Utils.showToast(R.string.share_text_tip);
				return;
			}
			// The parameters are read from the view on the main thread, so the worker thread never
			// touches the EditText.
			final List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("action", "share"));
			params.add(new BasicNameValuePair("sname", sname));
			params.add(new BasicNameValuePair("uid", PerfHelper.getStringData("p_user_setting")));
			params.add(new BasicNameValuePair("content", text.getText().toString()));
			params.add(new BasicNameValuePair("aid", getIntent().getStringExtra("aid")));
			params.add(new BasicNameValuePair("picurl", getIntent().getStringExtra("picurl")));
			new Thread() {
				@Override
				public void run() {
					try {
						JSONObject jo = new JSONObject(MySSLSocketFactory.getinfo(Urls.app_api, params));
						// getString throws when code is missing, which ends in the catch below and
						// shows the network error.
						if (!"1".equals(jo.getString("code"))) {
							Utils.showToast(jo.optString("msg"));
							return;
						}
						Utils.showToast(R.string.share_success_tip);
						// finish is posted to the main thread, after the success toast.
						Utils.h.post(new Runnable() {
							public void run() {
								finish();
							}
						});
					} catch (Exception e) {
						// This covers a failed request, JSON that is not valid, and an answer
						// without a code.
						Utils.showToast(R.string.network_error);
					}
				}
			}.start();
			break;
		}
	}
}

/*
 * On the send button, the trimmed suggestion and contact go to Urls.app_api as action "suggest" on
 * a worker thread. A JSON answer with code "1" thanks the user and closes the screen. Any other
 * code shows the answer's msg, and any exception shows the network error.
 */
package com.ellavel.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.dao.MySSLSocketFactory;
import com.ellavel.dao.Urls;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Sends the suggestion and the optional contact to the server; an empty suggestion is refused.
 */
public class FeedbackActivity extends BaseActivity {
	EditText suggest_info, qq_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_st_feedback);
		suggest_info = (EditText) findViewById(R.id.suggest_info);
		qq_info = (EditText) findViewById(R.id.qq_info);
	}

	@Override
	public void things(View view) {
		if (view.getId() == R.id.title_back) {
			finish();
		} else if (view.getId() == R.id.title_send) {
			// Because the text is trimmed, a suggestion of only spaces counts as empty.
			final String content = suggest_info.getText().toString().trim();
			if ("".equals(content)) {
				Utils.showToast(R.string.not_null_tip);
				return;
			}
			// The contact may be empty; it is then sent as "".
			final String contact = qq_info.getText().toString().trim();
			// The request blocks, so it runs off the main thread, and every result is reported
			// through Utils.
			new Thread() {
				public void run() {
					try {
						List<NameValuePair> params = new ArrayList<NameValuePair>();
						params.add(new BasicNameValuePair("action", "suggest"));
						params.add(new BasicNameValuePair("content", content));
						params.add(new BasicNameValuePair("contact", contact));
						JSONObject json = new JSONObject(MySSLSocketFactory.getinfo(Urls.app_api,
								params));
						// optString gives "" for a missing code, so an answer without a code
						// counts as a failure.
						if (!"1".equals(json.optString("code"))) {
							Utils.showToast(json.optString("msg"));
							return;
						}
						Utils.showToast("感谢您的反馈");
						// finish must run on the main thread. It is posted after the thank-you
						// toast, so the toast is queued first.
						Utils.h.post(new Runnable() {
							public void run() {
								finish();
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
						// This catches a failed request and an answer that is not valid JSON.
						Utils.showToast(R.string.network_error);
					}
				}
			}.start();
		}
	}
}

package com.ellavel.ui;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;
import com.utils.PerfHelper;

/**
 * Binds the share account "sname" on the page of "m_mainurl". The page's last redirect carries
 * the result as query parameters: state ("1" = bound), name (the account name) and image (its
 * picture address); it is stored for sname and the screen closes.
 */
public class BangdingActivity extends BaseActivity {
	String sname;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bangding);
		sname = getIntent().getStringExtra("sname");
		WebView webview = (WebView) findViewById(R.id.wb_bangding_webview);
		webview.getSettings().setJavaScriptEnabled(true);
		webview.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				Uri uri = Uri.parse(url);
				String state = uri.getQueryParameter("state");
				if (state == null) {
					return false;
				}
				if ("1".equals(state)) {
					PerfHelper.setInfo("p_share_state_setting" + sname, true);
					PerfHelper.setInfo("p_share_name_setting" + sname, uri.getQueryParameter("name"));
					PerfHelper.setInfo("p_share_user_image_setting" + sname,
							uri.getQueryParameter("image"));
				} else {
					Utils.showToast("绑定失败");
				}
				finish();
				return true;
			}
		});
		webview.loadUrl(getIntent().getStringExtra("m_mainurl"));
	}

	@Override
	public void things(View view) {
		if (view.getId() == R.id.title_back) {
			finish();
		}
	}
}

/*
 * Shows "版本 " followed by the versionName of this app's own installed package.
 */
package com.ellavel.ui;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.jinlingwanbao.R;

/**
 * About: the app's name and the version of the installed package.
 */
public class VersionActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_st_version);
		// Looks up its own package name; if that throws NameNotFoundException, the text view keeps
		// its layout text.
		try {
			((TextView) findViewById(R.id.version_code)).setText("版本 "
					+ getPackageManager().getPackageInfo(getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void things(View view) {
		if (view.getId() == R.id.title_back) {
			finish();
		}
	}
}

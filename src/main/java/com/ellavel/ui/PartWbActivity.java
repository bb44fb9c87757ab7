/*
 * Shows a WeiboFragment in part_content, built with fixed arguments rather than intent extras, and
 * reuses it when the fragment manager already holds it under the "data" tag. The title background
 * comes from the "titleid" extra, or app_logo when that extra is missing. No ad popup is scheduled
 * here. When one of the two image views is tapped, things opens a dialog that loads and shows that
 * image enlarged.
 */
package com.ellavel.ui;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ellavel.app.ShareApplication;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.wb.WeiboFragment;

public class PartWbActivity extends BaseActivity {
	Fragment weibofragment=null,frag = null;
	Dialog dialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part);
		initFragment();
	}

	public void initFragment() {
		View title = findViewById(R.id.title_title);
		// Without a "titleid" extra the app logo is used.
		title.setBackgroundResource(getIntent()
				.getIntExtra("titleid", R.drawable.app_logo));
		// 0.read or create the fragment
		Fragment findresult = getSupportFragmentManager().findFragmentByTag(
				getIntent().getStringExtra("data"));
		FragmentTransaction fragmentTransaction = getSupportFragmentManager()
				.beginTransaction();
		if (findresult != null) {
			// The cast assumes the fragment under this tag is a WeiboFragment.
			weibofragment = (WeiboFragment) findresult;
		}
		if (weibofragment == null) {
			// Both arguments are fixed, so every instance of this screen shows the same feed.
			weibofragment = WeiboFragment.newInstance("1496813671",
					"weibo");
		}
		// frag is null on the call from onCreate, so nothing is removed on first setup.
		if (frag != null) {
			fragmentTransaction.remove(frag);
		}
		frag = weibofragment;
		// 1.set the fragment, unless it was found already added
		if (findresult == null)
			fragmentTransaction.add(com.ellavel.controll.R.id.part_content, weibofragment,
					getIntent().getStringExtra("data"));
		// 3.commit
		fragmentTransaction.commit();
	}

	@Override
	public void things(View view) {
		// Only these two image views open the dialog; their tag serves as the image key.
		if (view.getId() == R.id.wb_myimageview_img
				|| view.getId() == R.id.wb_retweeted__myimageview_img) {
			View _view = LayoutInflater.from(PartWbActivity.this).inflate(
					com.ellavel.wb.R.layout.image, null);
			final ImageView image = (ImageView) _view
					.findViewById(com.ellavel.wb.R.id.imageview);
			dialog = new Dialog(PartWbActivity.this, com.ellavel.wb.R.style.c_dialog);
			// The image has no click handler here, so the dialog closes only through the
			// Dialog's own cancel handling.
			dialog.setContentView(_view, new ViewGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			dialog.show();
			// The image loads after the dialog is already showing.
			ShareApplication.mImageWorker.loadImage(view.getTag(), image);
			// Writes the image tag to standard output on every open.
			System.out.println(view.getTag());
		}
	}
}

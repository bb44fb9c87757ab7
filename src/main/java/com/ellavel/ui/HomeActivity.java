/*
 * Hosts HomeFragment with type "home" in part_content. Tapping the title's setting button opens
 * the screen named by the action in R.string.activity_setting.
 */
package com.ellavel.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.fragment.HomeFragment;
import com.ellavel.jinlingwanbao.R;

/**
 * Shows the home list.
 */
public class HomeActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part);
		// On recreation the fragment manager restores the fragment, so adding it again would
		// create a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.part_content, HomeFragment.newInstance("home", "home")).commit();
		}
	}

	@Override
	public void things(View view) {
		if (view.getId() == R.id.title_setting) {
			Intent intent = new Intent();
			intent.setAction(getResources().getString(R.string.activity_setting));
			startActivity(intent);
		}
	}

	/**
	 * Adding 0.5 before the cast rounds positive values to the nearest pixel. For example, 3dp at
	 * density 1.5 gives 4.5 + 0.5 = 5.
	 */
	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dpValue * scale + 0.5f);
	}
}

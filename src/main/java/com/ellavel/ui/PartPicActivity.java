package com.ellavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ellavel.baseui.BaseActivity;
import com.ellavel.fragment.PartFragment;
import com.ellavel.jinlingwanbao.R;

/**
 * Shows one PartFragment for the part type named by the intent's "parttpye" extra; the extras
 * are those of Part1Activity.
 */
public class PartPicActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part);
		findViewById(R.id.title_title).setBackgroundResource(getIntent().getIntExtra("titleid", R.drawable.app_logo));
		// A fragment found under the "data" tag is reused.
		Fragment frag = getSupportFragmentManager().findFragmentByTag(getIntent().getStringExtra("data"));
		if (frag == null) {
			frag = PartFragment.newInstance(getIntent().getStringExtra("parttpye"));
			getSupportFragmentManager().beginTransaction()
					.add(com.ellavel.controll.R.id.part_content, frag, getIntent().getStringExtra("data")).commit();
		}
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		case R.id.title_setting:
			startActivity(new Intent(getResources().getString(R.string.activity_setting)));
			break;
		}
	}
}

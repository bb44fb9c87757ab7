/*
 * Same flow as Part1Activity, with an ANPartFragment built from the "parttpye" extra. The fragment
 * is reused by its "data" tag when the fragment manager already holds it, and added only
 * otherwise. The title background comes from "titleid", and an ad popup is posted two seconds
 * after creation. Clicks sent to things are ignored.
 */
package com.ellavel.ui;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.fragment.ANPartFragment;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;

public class Part2Activity extends BaseActivity {

	ANPartFragment m_list_frag_1 = null;
	Fragment frag=null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part);
		initFragment();
		Utils.h.postDelayed(new Runnable() {
			public void run() {
				new ClientShowAd().showAdPOP_UP(Part2Activity.this, 5, "");
			}
		}, 2000);
	}

	public void initFragment() {
		View title=findViewById(R.id.title_title);
		// Without a "titleid" extra the app logo is used.
		title.setBackgroundResource(getIntent().getIntExtra("titleid", R.drawable.app_logo));
		// 0.read or create the fragment
		Fragment findresult = getSupportFragmentManager().findFragmentByTag(getIntent().getStringExtra("data"));
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		if (findresult != null) {
			// The cast assumes the fragment under this tag is an ANPartFragment.
			m_list_frag_1 = (ANPartFragment) findresult;
		}
		if (m_list_frag_1 == null) {
			m_list_frag_1 = ANPartFragment.newInstance(getIntent().getStringExtra("parttpye"));
		}
		// frag is null on the call from onCreate, so nothing is removed on first setup.
		if(frag!=null)fragmentTransaction.remove(frag);
		frag=m_list_frag_1;
		// 1.set the fragment, unless it was found already added
		if (findresult == null)
			fragmentTransaction.add(com.ellavel.controll.R.id.part_content, frag, getIntent().getStringExtra("data"));
		// 3.commit
		fragmentTransaction.commit();
	}

	@Override
	public void things(View view) {
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
	}
}

/*
 * Shows one SinglerListFragment in part_content, tagged with the intent's "data" extra. If the
 * fragment manager already holds a fragment under that tag, such as after recreation, it is reused
 * and not added again. Otherwise a new one is built with the "parttpye" extra as both arguments.
 * The title background comes from the "titleid" extra, or app_logo when that extra is missing, and
 * an ad popup is posted two seconds after creation.
 */
package com.ellavel.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.fragment.SinglerListFragment;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;

public class Part1Activity  extends BaseActivity {

	Fragment m_list_frag_1 = null;
	Fragment frag=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part);
		initFragment();
		Utils.h.postDelayed(new Runnable() {
			public void run() {
				new ClientShowAd().showAdPOP_UP(Part1Activity.this,
						5, "");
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
			// The cast assumes the fragment under this tag is a SinglerListFragment.
			m_list_frag_1 = (SinglerListFragment) findresult;
		} 
		if (m_list_frag_1 == null) {
			String str=getIntent().getStringExtra("parttpye");
			m_list_frag_1 = SinglerListFragment.newInstance(str,str);
		}
		// frag is null on the call from onCreate, so nothing is removed there; it only holds a
		// fragment if initFragment runs again.
		if(frag!=null){
			fragmentTransaction.remove(frag);
		}
		frag=m_list_frag_1;
		// 1.set the fragment, unless it was found already added
		if (findresult == null)
			fragmentTransaction.add(com.ellavel.controll.R.id.part_content, frag, getIntent().getStringExtra("data"));
		// 3.commit
		fragmentTransaction.commit();
	}

	@Override
	public void things(View view) {
		switch (view.getId()) {
		// Opens the settings screen through the action string defined in resources.
		case R.id.title_setting:
			Intent intent = new Intent();
			intent.setAction(getResources().getString(R.string.activity_setting));
			startActivity(intent);
			break;
		}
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

/*
 * Shows a row of three equal-width tabs at the bottom and a three-page ViewPager above it, both
 * for the section named by parttype. The tab labels come from the part_list table rows whose
 * part_type equals parttype. Tapping a tab moves the pager through changePart, and swiping the
 * pager clicks the matching tab, so the two stay in step. Each page fragment is built once by
 * FragmentAdapter and kept in hashMap by position. parttype is set through newInstance or init,
 * and it is saved to the instance bundle so a recreated fragment can restore it.
 */
package com.ellavel.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellavel.baseview.ImageDetailViewPager;
import com.ellavel.baseview.SecondScrollView;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.part;
import com.ellavel.wb.R;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ANPartFragment extends Fragment {
	private static final String KEY_CONTENT = "PartFragment:parttype";

	/**
	 * Page cache shared with FragmentAdapter: position maps to the list fragment already built for
	 * it.
	 */
	public  HashMap<Integer, Fragment> hashMap = new HashMap<Integer, Fragment>();

	/**
	 * 显示viewpager
	 */
	ImageDetailViewPager mViewPager;
	FavoritSecondView main_view;
	LinearLayout containers;
	// list类型
	String parttype;

	public static ANPartFragment newInstance(String type) {
		ANPartFragment tf = new ANPartFragment();
		tf.init(type);
		return tf;
	}

	public void init(String type) {
		parttype = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup view,Bundle savedInstanceState) {
		// A fragment rebuilt by the system has no parttype from init, so it is read back from the
		// bundle written in onSaveInstanceState.
		if (parttype == null) {
			if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
				parttype = savedInstanceState.getString(KEY_CONTENT);
			}
		}

		// main_view is kept across view recreation. A view can belong to only one parent, so the
		// old container is emptied before main_view goes into a new LinearLayout; without that,
		// addView would throw.
		if (main_view == null) {
			main_view = new FavoritSecondView(getActivity());
			containers = new LinearLayout(getActivity());
			containers.addView(main_view);
		} else {
			if (containers != null) {
				containers.removeAllViews();
			}
			containers = new LinearLayout(getActivity());
			containers.addView(main_view);
		}
		return containers;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString(KEY_CONTENT, parttype);
	}

	public class FavoritSecondView extends SecondScrollView {
		LinearLayout.LayoutParams lp;

		public FavoritSecondView(Context context) {
			super(context);
		}

		@Override
		public void addLayout() {
			// Content fills the space above the tab bar, and the tab bar is pinned to the bottom
			// of the parent.
			RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.FILL_PARENT);
			rl.addRule(RelativeLayout.ABOVE, R.id.second_layout);
			content.setLayoutParams(rl);
			addView(content);

			RelativeLayout.LayoutParams rl1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			rl1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			// The negative margin pulls the tab bar 20 px up over the bottom of the content.
			rl1.topMargin = -20;
			secondscroll.setLayoutParams(rl1);
			// 二级标题栏
			addView(secondscroll);
		}

		@Override
		public void changePart(View current) {

			changeStyle(current);
			old_item = current;
			// Expects each tab's tag in the form text#index and takes the part after '#' as the
			// page, so tag "a#2" selects page 2 with a smooth scroll. changeStyle runs before
			// old_item is updated so it can still reset the previous tab.
			int c = Integer.parseInt(current.getTag().toString().split("#")[1]);
			if (mViewPager != null) {
				mViewPager.setCurrentItem(c, true);
			}
		}

		@Override
		public void onFinishInflate() {
			setsecond_HasAnimation(true);
			setsecond_Canscroll(false);
			// One third of the stored screen width per tab, so 480 px gives 160 px tabs and three
			// tabs fill the row. lp must exist before getItem or getInit_Secondlayoutparam use it.
			int w = PerfHelper.getIntData(PerfHelper.P_PHONE_W) / 3;
			lp = new LinearLayout.LayoutParams(w, LinearLayout.LayoutParams.WRAP_CONTENT);
			super.onFinishInflate();
			mViewPager = (ImageDetailViewPager) content.findViewById(com.ellavel.jinlingwanbao.R.id.view_pager);
			FragmentAdapter apa = new FragmentAdapter(getFragmentManager(), 3);
			mViewPager.setAdapter(apa);
			// Keeps one page on each side of the current one alive while swiping.
			mViewPager.setOffscreenPageLimit(1);
			mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int position) {
					// Swiping goes through the same click path as a tap, which highlights the tab
					// and records it as old_item.
					onClick(second_items.getChildAt(position));
				}

				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				}

				@Override
				public void onPageScrollStateChanged(int state) {
				}
			});
		}

		@Override
		public View getItem(int index, part info) {
			TextView vi = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.second_text, null);
			vi.setText(info.part_name);
			vi.setGravity(Gravity.CENTER);
			vi.setLayoutParams(lp);
			return vi;
		}

		@Override
		public LinearLayout.LayoutParams getInit_Secondlayoutparam(int w, int h) {
			return lp;
		}

		@Override
		public View getItem_move(int index, part info) {
			ImageView iv = new ImageView(getContext());
			iv.setImageResource(com.ellavel.jinlingwanbao.R.drawable.second_banner_move);
			return iv;
		}

		/**
		 * The new tab turns gold and the previously selected one grey.
		 */
		@Override
		public void changeStyle(View current) {

			((TextView) current).setTextColor(Color.parseColor("#a17a40"));
			
			if (old_item != null)
				((TextView) old_item).setTextColor(Color.parseColor("#939393"));

			if (old_item != null && current.getTag().equals(old_item.getTag())) {
			}
		}

		@Override
		public List<part> getParts() {
			// Reads at most 100 rows starting at offset 0. On any error the empty list is
			// returned, so the bar shows no tabs instead of failing.
			List<part> parts = new ArrayList<part>();
			try {
				parts = DBHelper.getDBHelper().select("part_list", part.class, "part_type='" + parttype + "'", 0, 100);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return parts;
		}
		@Override
		public Fragment initFragment(int index, String fragmentinfo) {
            return index==0?SinglerListFragment.newInstance(fragmentinfo,parttype):SinglerListFragment.newInstance(fragmentinfo,parttype);
		}
	}

	public class FragmentAdapter extends FragmentStatePagerAdapter {

		private final int mSize;

		public FragmentAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			// For "ycq", position 0 is "ycq", 1 is "qzdt" and positions 2 and up are "gnxw".
			// Each is created once and then reused.
			if ("ycq".equals(parttype)) {
				if(position==0){
					if(hashMap.get(position)==null)
					hashMap.put(position, SinglerListFragment.newInstance("ycq",parttype));
					fragment = hashMap.get(position);
				}else if(position==1){
					if(hashMap.get(position)==null)
					hashMap.put(position, SinglerListFragment.newInstance("qzdt",parttype));
					fragment = hashMap.get(position);
				}else{
				
					if(hashMap.get(position)==null)
					hashMap.put(position, SinglerListFragment.newInstance("gnxw",parttype));
					fragment = hashMap.get(position);
				}
			}else{
				// For any other parttype, position 0 maps to "yxl", 1 to "gscy" and 2 and up to
				// "sygcl". Each page is cached in hashMap the first time it is requested.
				if(position==0){
	                  if(hashMap.get(position)==null){
	                	  hashMap.put(position, SinglerListFragment.newInstance("yxl",parttype));
	          			}
				}else if(position==1){
					if(hashMap.get(position)==null){
						hashMap.put(position, SinglerListFragment.newInstance("gscy",parttype));
					}
				}else{
					if(hashMap.get(position)==null)
					hashMap.put(position, SinglerListFragment.newInstance("sygcl",parttype));
				}
				fragment = hashMap.get(position);
			}
			return fragment;
		}

		/**
		 * 忽略销毁页面时的异常
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			try {
				super.destroyItem(container, position, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}

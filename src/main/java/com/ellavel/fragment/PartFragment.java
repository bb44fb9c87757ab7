/*
 * Shows a horizontally scrollable row of tabs for the section named by parttype, using the
 * SecondScrollView base without a pager. The tab labels are the part_list rows whose part_type
 * equals parttype, and initFragment supplies a list fragment for each tab. parttype is set through
 * newInstance or init and is saved to and restored from the instance bundle under the same key
 * that ANPartFragment uses.
 */
package com.ellavel.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.baseview.SecondScrollView;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.part;
import com.ellavel.wb.R;

import java.util.ArrayList;
import java.util.List;

public class PartFragment extends Fragment {
	private static final String KEY_CONTENT = "PartFragment:parttype";

	LinearLayout containers;
	FavoritSecondView main_view;
	// list类型
	String parttype;

	public static PartFragment newInstance(String type) {
		PartFragment tf = new PartFragment();
		tf.init(type);
		return tf;
	}

	public void init(String type) {
		parttype = type;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup view,Bundle savedInstanceState) {
		if (parttype == null) {
			if (savedInstanceState != null && savedInstanceState.containsKey(KEY_CONTENT)) {
				parttype = savedInstanceState.getString(KEY_CONTENT);
			}
		}

		// main_view survives view recreation. The previous container is emptied first because a
		// view with a parent cannot be added to a second one.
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
		public FavoritSecondView(Context context) {
			super(context);
		}
		@Override
		public void onFinishInflate() {
			setsecond_HasAnimation(true);
			// Unlike ANPartFragment, the tab row scrolls, so tabs take their text width plus
			// padding instead of a fixed third of the screen.
			setsecond_Canscroll(true);
			super.onFinishInflate();
		}
		@Override
		public View getItem(int index, part info) {
			TextView vi = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.second_text, null);
			vi.setText(info.part_name);
			vi.setPadding(14, 5, 14, 5);
			return vi;
		}
		@Override
		public View getItem_move(int index, part info) {
			ImageView iv = new ImageView(getContext());
			// The move marker is set as a background, so it stretches to whatever size the view is
			// given.
			iv.setBackgroundResource(com.ellavel.jinlingwanbao.R.drawable.second_banner_move);
			return iv;
		}
		@Override
		public void changeStyle(View current) {
			((TextView) current).setTextColor(getResources().getColor(android.R.color.white));
			if (old_item != null)
				((TextView) old_item).setTextColor(getResources().getColor(com.ellavel.jinlingwanbao.R.color.second_color));
			if (old_item != null && current.getTag().equals(old_item.getTag())) {
			}
		}
		@Override
		public List<part> getParts() {
			List<part> parts = new ArrayList<part>();
			try {
				// Reads at most 100 matching rows. Any error leaves the list empty, so no tabs are
				// shown.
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
}

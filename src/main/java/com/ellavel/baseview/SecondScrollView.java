package com.ellavel.baseview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellavel.entity.part;

import java.util.ArrayList;
import java.util.List;

// TODO(owner: Section pages: second-level titles over pages (Part2Activity, PartFragment))
public class SecondScrollView extends RelativeLayout implements View.OnClickListener {
	public View content, secondscroll, old_item;
	public LinearLayout second_items;

	public SecondScrollView(Context context) {
		super(context);
	}

	public void addLayout() {
	}

	@Override
	public void onClick(View v) {
		changePart(v);
	}

	public void changePart(View current) {
	}

	public void changeStyle(View current) {
	}

	public void setsecond_HasAnimation(boolean has) {
	}

	public void setsecond_Canscroll(boolean can) {
	}

	public View getItem(int index, part info) {
		return null;
	}

	public View getItem_move(int index, part info) {
		return null;
	}

	public LinearLayout.LayoutParams getInit_Secondlayoutparam(int w, int h) {
		return null;
	}

	public List<part> getParts() {
		return new ArrayList<part>();
	}

	public Fragment initFragment(int index, String part_sa) {
		return null;
	}
}

package com.ellavel.baseview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ellavel.entity.part;
import com.ellavel.wb.R;

import java.util.List;

/**
 * A row of second-level titles (layout secondscroll) over the content (layout second_content).
 * Built in the constructor, which then calls onFinishInflate(): the row gets one title per part,
 * tagged part_sa + "#" + index, and a mark on the track below; the first title is selected.
 * Subclasses draw the titles and the mark, style the selection and give the parts and fragments.
 */
public abstract class SecondScrollView extends RelativeLayout implements View.OnClickListener {
	public View content, secondscroll, old_item;
	public LinearLayout second_items;
	LinearLayout move_items;
	View move;
	boolean hasAnimation;

	public SecondScrollView(Context context) {
		super(context);
		setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
		secondscroll = LayoutInflater.from(context).inflate(R.layout.secondscroll, null);
		content = LayoutInflater.from(context).inflate(R.layout.second_content, null);
		second_items = (LinearLayout) secondscroll.findViewById(R.id.second_items);
		move_items = (LinearLayout) secondscroll.findViewById(R.id.move_items);
		onFinishInflate();
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		addLayout();
		List<part> parts = getParts();
		for (int i = 0; i < parts.size(); i++) {
			View item = getItem(i, parts.get(i));
			item.setTag(parts.get(i).part_sa + "#" + i);
			item.setOnClickListener(this);
			second_items.addView(item);
		}
		if (parts.size() > 0) {
			View first = second_items.getChildAt(0);
			// Nothing is laid out yet: the mark takes the first title's own width.
			first.measure(0, 0);
			move = getItem_move(0, parts.get(0));
			// A copy, so that moving the mark leaves the given params (maybe the titles') alone.
			move_items.addView(move, new LinearLayout.LayoutParams(getInit_Secondlayoutparam(
					first.getMeasuredWidth(), move_items.getLayoutParams().height)));
			onClick(first);
		}
	}

	/** The title row on top, the content below it. */
	public void addLayout() {
		addView(secondscroll, new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
		rl.addRule(RelativeLayout.BELOW, R.id.second_layout);
		addView(content, rl);
	}

	/** A title other than the selected one is selected; the selected one again does nothing. */
	@Override
	public void onClick(View v) {
		if (v != old_item) {
			changePart(v);
		}
	}

	/** Selects the title: its style, the mark under it, and its fragment in the content. */
	public void changePart(View current) {
		changeStyle(current);
		LinearLayout.LayoutParams mp = (LinearLayout.LayoutParams) move.getLayoutParams();
		if (hasAnimation && old_item != null) {
			TranslateAnimation ta = new TranslateAnimation(mp.leftMargin - current.getLeft(), 0, 0, 0);
			ta.setDuration(300);
			move.startAnimation(ta);
		}
		mp.leftMargin = current.getLeft();
		mp.width = current.getMeasuredWidth();
		move.setLayoutParams(mp);
		old_item = current;
		String[] tag = current.getTag().toString().split("#");
		((FragmentActivity) getContext()).getSupportFragmentManager().beginTransaction()
				.replace(R.id.content, initFragment(Integer.parseInt(tag[1]), tag[0])).commit();
	}

	public abstract void changeStyle(View current);

	public void setsecond_HasAnimation(boolean has) {
		hasAnimation = has;
	}

	public void setsecond_Canscroll(final boolean can) {
		secondscroll.setOnTouchListener(new OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Taken here, a drag never reaches the row's own scrolling.
				return !can;
			}
		});
	}

	public abstract View getItem(int index, part info);

	public abstract View getItem_move(int index, part info);

	public LinearLayout.LayoutParams getInit_Secondlayoutparam(int w, int h) {
		return new LinearLayout.LayoutParams(w, h);
	}

	public abstract List<part> getParts();

	public abstract Fragment initFragment(int index, String part_sa);
}

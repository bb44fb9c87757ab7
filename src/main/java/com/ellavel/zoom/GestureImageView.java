package com.ellavel.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;

// TODO(owner: Picture gallery and the image loader)
public class GestureImageView extends ImageView {
	public interface OnPageChangeCallback {
		void changeIndex(int index);
	}

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setViewPager(ViewPager pager) {
	}

	public void setOnPageChangeCallback(OnPageChangeCallback callback) {
	}
}

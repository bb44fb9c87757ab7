package com.ellavel.baseview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import com.ellavel.entity.Listitem;

// TODO(owner: Article reader: pages, favourite, day/night, comment button, back)
public class ImageDetailViewPager extends ViewPager {
	public interface OnViewListener {
		void onDoubleTap();

		void onSingleTapConfirmed();

		void onLongPress();

		void onLeftOption(boolean is);

		void onRightOption(boolean is);
	}

	public interface OnArticleOptions {
		void onInitData(Listitem li);

		void onThings(int ids);
	}

	OnViewListener listener;

	public ImageDetailViewPager(Context context) {
		super(context);
	}

	public ImageDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnViewListener(OnViewListener listener) {
		this.listener = listener;
	}
}

package com.ellavel.zoom;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A pager's picture: a double tap toggles a 2x zoom. While zoomed, a drag moves the picture
 * instead of the pager, and dragging it past its edge turns to the page on that side.
 */
public class GestureImageView extends ImageView {
	public interface OnPageChangeCallback {
		void changeIndex(int index);
	}

	private ViewPager mViewPager;
	private OnPageChangeCallback mCallback;
	private final GestureDetector mDetector;
	private boolean mZoomed;
	private float mLastX, mLastY;

	public GestureImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				zoom(!mZoomed);
				return true;
			}
		});
	}

	public void setViewPager(ViewPager pager) {
		mViewPager = pager;
	}

	public void setOnPageChangeCallback(OnPageChangeCallback callback) {
		mCallback = callback;
	}

	private void zoom(boolean zoomed) {
		mZoomed = zoomed;
		setScaleX(zoomed ? 2f : 1f);
		setScaleY(zoomed ? 2f : 1f);
		setTranslationX(0);
		setTranslationY(0);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		mDetector.onTouchEvent(event);
		if (mZoomed) {
			mViewPager.requestDisallowInterceptTouchEvent(true);
			if (event.getAction() == MotionEvent.ACTION_MOVE) {
				// At 2x the picture's edge meets the view's edge when moved by half the view.
				float x = getTranslationX() + event.getRawX() - mLastX;
				float y = getTranslationY() + event.getRawY() - mLastY;
				if (Math.abs(x) > getWidth() / 2f) {
					zoom(false);
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + (x > 0 ? -1 : 1));
					mCallback.changeIndex(mViewPager.getCurrentItem());
				} else {
					setTranslationX(x);
					setTranslationY(Math.max(-getHeight() / 2f, Math.min(getHeight() / 2f, y)));
				}
			}
		}
		mLastX = event.getRawX();
		mLastY = event.getRawY();
		return true;
	}
}

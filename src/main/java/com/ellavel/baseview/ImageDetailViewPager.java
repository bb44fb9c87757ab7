package com.ellavel.baseview;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.ellavel.entity.Listitem;

/**
 * A ViewPager that also reports taps, double taps, long presses and a swipe past either end to its
 * OnViewListener.
 */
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
	GestureDetector detector;

	public ImageDetailViewPager(Context context) {
		super(context);
		init(context);
	}

	public ImageDetailViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	void init(Context context) {
		detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDoubleTap(MotionEvent e) {
				listener.onDoubleTap();
				return true;
			}

			@Override
			public boolean onSingleTapConfirmed(MotionEvent e) {
				listener.onSingleTapConfirmed();
				return true;
			}

			@Override
			public void onLongPress(MotionEvent e) {
				listener.onLongPress();
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				// A swipe towards a page that does not exist: rightwards on the first page,
				// leftwards on the last.
				if (e1 == null || getAdapter() == null) {
					return false;
				}
				if (getCurrentItem() == 0 && e2.getX() > e1.getX()) {
					listener.onLeftOption(true);
				} else if (getCurrentItem() == getAdapter().getCount() - 1 && e2.getX() < e1.getX()) {
					listener.onRightOption(true);
				}
				return false;
			}
		});
	}

	public void setOnViewListener(OnViewListener listener) {
		this.listener = listener;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Seen before the pages get the event, so taps on a page's WebView are reported too.
		if (listener != null) {
			detector.onTouchEvent(ev);
		}
		return super.dispatchTouchEvent(ev);
	}
}

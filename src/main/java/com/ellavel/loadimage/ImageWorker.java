package com.ellavel.loadimage;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;
import android.os.AsyncTask;
import android.widget.ImageView;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads images into ImageViews off the main thread, through the memory cache. Only the newest
 * request of a view is shown; an older one still running for it is cancelled.
 */
public abstract class ImageWorker {
	private static final Map<ImageView, BitmapWorkerTask> sTasks = new HashMap<ImageView, BitmapWorkerTask>();
	public ImageCache mImageCache;
	protected Resources mResources;
	private boolean mFadeInBitmap = true;

	protected ImageWorker(Context context) {
		mResources = context.getResources();
	}

	/** The bitmap of data (whatever processBitmap takes), or null when it can't be had. */
	protected abstract Bitmap processBitmap(Object data);

	/** Call on the main thread, after setImageCache. */
	public void loadImage(Object data, ImageView imageView) {
		cancelWork(imageView);
		Bitmap bitmap = mImageCache.getBitmapFromMemCache(String.valueOf(data));
		if (bitmap != null) {
			imageView.setImageBitmap(bitmap);
		} else {
			imageView.setImageDrawable(null);
			BitmapWorkerTask task = new BitmapWorkerTask(imageView);
			sTasks.put(imageView, task);
			task.execute(data);
		}
	}

	/** Cancels the load still running for the view, if any. */
	public static void cancelWork(ImageView imageView) {
		BitmapWorkerTask task = sTasks.remove(imageView);
		if (task != null) {
			task.cancel(true);
		}
	}

	public void setImageCache(ImageCache cache) {
		mImageCache = cache;
	}

	/** Whether a loaded image fades in over the view's background. */
	public void setImageFadeIn(boolean fadeIn) {
		mFadeInBitmap = fadeIn;
	}

	/** Cancelled when a newer load for its view starts; otherwise shows its bitmap at the end. */
	private class BitmapWorkerTask extends AsyncTask<Object, Void, Bitmap> {
		private final ImageView imageView;

		BitmapWorkerTask(ImageView imageView) {
			this.imageView = imageView;
		}

		@Override
		protected Bitmap doInBackground(Object... params) {
			Bitmap bitmap = processBitmap(params[0]);
			if (bitmap != null) {
				mImageCache.addBitmapToMemCache(String.valueOf(params[0]), bitmap);
			}
			return bitmap;
		}

		@Override
		protected void onPostExecute(Bitmap bitmap) {
			sTasks.remove(imageView);
			if (bitmap == null) {
				return;
			}
			if (mFadeInBitmap) {
				TransitionDrawable td = new TransitionDrawable(new Drawable[] {
						new ColorDrawable(Color.TRANSPARENT),
						new BitmapDrawable(mResources, bitmap) });
				imageView.setImageDrawable(td);
				td.startTransition(200);
			} else {
				imageView.setImageBitmap(bitmap);
			}
		}
	}
}

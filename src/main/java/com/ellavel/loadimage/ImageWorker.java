package com.ellavel.loadimage;

import android.widget.ImageView;

// TODO(owner: Picture gallery and the image loader)
public class ImageWorker {
	public ImageCache mImageCache;

	public void loadImage(Object data, ImageView imageView) {
	}

	public static void cancelWork(ImageView imageView) {
	}

	public void setImageCache(ImageCache cache) {
		mImageCache = cache;
	}

	public void setImageFadeIn(boolean fadeIn) {
	}
}

package com.ellavel.loadimage;

import android.content.Context;

// TODO(owner: Picture gallery and the image loader)
public class ImageCache {
	public static class ImageCacheParams {
		public ImageCacheParams(String uniqueName) {
		}
	}

	public static ImageCache findOrCreateCache(Context context, ImageCacheParams params) {
		return new ImageCache();
	}

	public void clearCaches() {
	}
}

package com.ellavel.loadimage;

import android.content.Context;

// TODO(owner: Picture gallery and the image loader)
public class ImageFetcher extends ImageResizer {
	public ImageFetcher(Context context, int size) {
	}
}

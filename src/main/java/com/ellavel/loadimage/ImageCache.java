package com.ellavel.loadimage;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v4.util.LruCache;

import com.utils.FileUtils;

import java.io.File;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Map;

/**
 * Decoded bitmaps in memory (an eighth of the heap at most) and the downloaded files in a folder
 * under FileUtils.sdPath, one file per address.
 */
public class ImageCache {
	private static final Map<String, ImageCache> sCaches = new HashMap<String, ImageCache>();
	private final LruCache<String, Bitmap> mMemoryCache;
	private final File mDiskCacheDir;

	public static class ImageCacheParams {
		public String uniqueName;

		public ImageCacheParams(String uniqueName) {
			this.uniqueName = uniqueName;
		}
	}

	private ImageCache(File diskCacheDir) {
		mDiskCacheDir = diskCacheDir;
		mMemoryCache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
			@Override
			protected int sizeOf(String key, Bitmap bitmap) {
				return bitmap.getRowBytes() * bitmap.getHeight();
			}
		};
	}

	/**
	 * The one cache of the folder params names under FileUtils.sdPath, made on first use.
	 */
	public static synchronized ImageCache findOrCreateCache(Context context, ImageCacheParams params) {
		File dir = new File(FileUtils.sdPath, params.uniqueName);
		ImageCache cache = sCaches.get(dir.getPath());
		if (cache == null) {
			cache = new ImageCache(dir);
			sCaches.put(dir.getPath(), cache);
		}
		return cache;
	}

	Bitmap getBitmapFromMemCache(String key) {
		return mMemoryCache.get(key);
	}

	void addBitmapToMemCache(String key, Bitmap bitmap) {
		mMemoryCache.put(key, bitmap);
	}

	/** The file that holds the download of the address; its folder exists afterwards. */
	File getDiskCacheFile(String key) {
		mDiskCacheDir.mkdirs();
		try {
			byte[] md5 = MessageDigest.getInstance("MD5").digest(key.getBytes("UTF-8"));
			return new File(mDiskCacheDir, new BigInteger(1, md5).toString(16));
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/** Empties the memory cache and deletes the downloaded files. May run on any thread. */
	public void clearCaches() {
		mMemoryCache.evictAll();
		File[] files = mDiskCacheDir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			files[i].delete();
		}
	}
}

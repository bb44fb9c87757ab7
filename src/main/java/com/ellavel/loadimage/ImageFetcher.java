package com.ellavel.loadimage;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Loads images from http addresses: each is downloaded once into the disk cache folder and
 * decoded from there.
 */
public class ImageFetcher extends ImageResizer {
	public ImageFetcher(Context context, int size) {
		super(context, size);
	}

	/** data is an http address; null when it can't be downloaded. */
	@Override
	protected Bitmap processBitmap(Object data) {
		File file = mImageCache.getDiskCacheFile(String.valueOf(data));
		if (!file.exists() && !download(String.valueOf(data), file)) {
			return null;
		}
		return super.processBitmap(file.getPath());
	}

	/** Writes to a temporary file first, so the cache never holds half a download. */
	private static boolean download(String address, File file) {
		File tmp = new File(file.getPath() + ".tmp");
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(address).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			byte[] buf = new byte[8192];
			for (int n; (n = in.read(buf)) != -1;) {
				out.write(buf, 0, n);
			}
			out.close();
			in.close();
			return tmp.renameTo(file);
		} catch (Exception e) {
			e.printStackTrace();
			tmp.delete();
			return false;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}
}

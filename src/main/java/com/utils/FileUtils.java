package com.utils;

import java.text.DecimalFormat;

public class FileUtils {
	/**
	 * The app's cache folder; ShareApplication sets it at start.
	 */
	public static String sdPath = "";

	/**
	 * 0 gives "0kb"; below 1 MB the size is in kb, above it in mb, with at most two decimals.
	 */
	public static String formatFileSize(long size) {
		DecimalFormat df = new DecimalFormat("#.##");
		if (size < 1024 * 1024) {
			return df.format(size / 1024.0) + "kb";
		}
		return df.format(size / 1024.0 / 1024.0) + "mb";
	}
}

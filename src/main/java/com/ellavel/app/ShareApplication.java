/*
 * Sets up the process-wide state the screens rely on, once at app start: preferences, the database
 * helper and the image utilities are initialised first. Then the cache folder path and the screen
 * size are stored, the shared image loader is built for the screen width with a cache named
 * "images", and the service that totals open time is started.
 */
package com.ellavel.app;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.Listitem;
import com.ellavel.loadimage.ImageCache;
import com.ellavel.loadimage.ImageFetcher;
import com.ellavel.loadimage.ImageWorker;
import com.ellavel.loadimage.Utils;
import com.utils.FileUtils;
import com.utils.PerfHelper;

import java.io.File;
import java.util.List;

public class ShareApplication extends Application {
	/** Draws every list row, avatar and weibo picture. */
	public static ImageWorker mImageWorker;
	/** The articles that the article screen pages through. */
	public static List<Listitem> items;

	@Override
	public void onCreate() {
		super.onCreate();
		PerfHelper.getPerferences(this);
		DBHelper.init(this);
		Utils.init(this);
		FileUtils.sdPath = new File(getCacheDir(), "ellavel").getAbsolutePath();
		DisplayMetrics dm = getResources().getDisplayMetrics();
		PerfHelper.setInfo(PerfHelper.P_PHONE_W, dm.widthPixels);
		PerfHelper.setInfo(PerfHelper.P_PHONE_H, dm.heightPixels);
		// The screen width is read from the same metrics that were just stored in the preferences.
		mImageWorker = new ImageFetcher(this, dm.widthPixels);
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(this,
				new ImageCache.ImageCacheParams("images")));
		startService(new Intent(this, AppTimeStatisticsService.class));
	}
}

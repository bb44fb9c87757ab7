package com.ellavel.apptime;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.utils.PerfHelper;

/**
 * Runs while the app is open and adds the time it was open to the stored total p_app_time (ms).
 */
public class AppTimeStatisticsService extends Service {
	long start;

	@Override
	public void onCreate() {
		super.onCreate();
		start = System.currentTimeMillis();
	}

	@Override
	public void onDestroy() {
		PerfHelper.setInfo("p_app_time", PerfHelper.getLongData("p_app_time")
				+ System.currentTimeMillis() - start);
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}

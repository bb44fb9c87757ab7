/*
 * Toasts and the progress dialog are posted to the main looper through the shared Handler h, so
 * worker threads can show them. The toast context comes from init, which must run before the first
 * toast.
 */
package com.ellavel.loadimage;

import android.app.ProgressDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Main-thread helpers; every method may be called from any thread.
 */
public class Utils {
	/**
	 * Bound to the main looper; other screens also post to it to get back to the main thread, for
	 * example to call finish after a network call.
	 */
	public static Handler h = new Handler(Looper.getMainLooper());
	/**
	 * Set by init and used for every toast and string lookup.
	 */
	private static Context context;
	/**
	 * Only read and written inside runnables posted to h, so only on the main thread.
	 */
	private static ProgressDialog progressDialog;

	public static void init(Context c) {
		context = c;
	}

	public static void showToast(final String text) {
		h.post(new Runnable() {
			public void run() {
				Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * The string is looked up on the calling thread, so init must already have run.
	 */
	public static void showToast(int resId) {
		showToast(context.getString(resId));
	}

	public static boolean isNetworkAvailable(Context c) {
		ConnectivityManager cm = (ConnectivityManager) c
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// getActiveNetworkInfo returns null when no network is active.
		return info != null && info.isConnected();
	}

	/**
	 * HONEYCOMB is API level 11.
	 */
	public static boolean hasActionBar() {
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;
	}

	public static void showProcessDialog(final Context c, final String text) {
		h.post(new Runnable() {
			public void run() {
				progressDialog = ProgressDialog.show(c, null, text);
			}
		});
	}

	/**
	 * The handler runs posts in order, so a dismiss posted after a show runs after it. The null
	 * check makes a second dismiss do nothing.
	 */
	public static void dismissProcessDialog() {
		h.post(new Runnable() {
			public void run() {
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
			}
		});
	}
}

/*
 * Stand-in for the ad service's client library, which is not rebuilt here: it shows no ad, and a
 * tap on an ad row opens nothing.
 */
package com.ellavel.ad;

import android.app.Activity;
import android.content.Context;

public class ClientShowAd {
	/** Where ad pictures would be served from. */
	public static String ad_main = "";

	public void showAdPOP_UP(Activity activity, int type, String other) {
	}

	public void showAdFIXED_Out(Activity activity, int type, String other) {
	}

	public static void dealClick(Context context, String other) {
	}

	/** The list ad for a section: none. */
	public AdAdapter getListAd(Context context, String listtype) {
		return null;
	}
}

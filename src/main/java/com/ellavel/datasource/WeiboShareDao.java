package com.ellavel.datasource;

import android.os.Handler;

public class WeiboShareDao {
	// TODO(owner: Sharing from the article screen)
	public static void weibo_get_shortid(String nid, Handler handler) throws Exception {
	}

	// TODO(owner: Settings: cache, text size, push, account binding and the settings pages)
	public static void bind_unbinded(String sname, Handler handler) {
	}
}

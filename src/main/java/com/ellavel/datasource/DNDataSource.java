/*
 * Gives list data access: cached replies come from listinfo, fresh ones from the server through
 * getinfo, and updateRead sets one column on the rows with a given n_mark.
 */
package com.ellavel.datasource;

import android.content.ContentValues;

import com.ellavel.dao.DBHelper;
import com.ellavel.dao.MySSLSocketFactory;

import java.util.List;

import org.apache.http.NameValuePair;

public class DNDataSource {
	/**
	 * The reply stored under key + page, or null.
	 */
	public static String list_FromDB(String key, int page, int length, String type) {
		// The lookup key is key and page joined, so key "news" with page 0 looks up url "news0".
		return DBHelper.getDBHelper().select("listinfo", "json", "url=?",
				new String[] { key + page });
	}

	public static String list_FromNET(String url, List<NameValuePair> params) throws Exception {
		return MySSLSocketFactory.getinfo(url, params);
	}

	public static void updateRead(String table, String n_mark, String column, String value) {
		ContentValues cv = new ContentValues();
		cv.put(column, value);
		DBHelper.getDBHelper().update(table, cv, "n_mark=?", new String[] { n_mark });
	}
}

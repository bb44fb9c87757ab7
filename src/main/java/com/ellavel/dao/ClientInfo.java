/*
 * Offers a newer app version when the server has one. check_update reads the installed versionCode
 * on a background thread and posts it with action update. It shows a dialog on the main thread
 * through Utils.h only when the reply passes the check below. Any failure, from the network, from
 * JSON parsing or from the package lookup, is printed and otherwise ignored, so nothing is shown.
 */
package com.ellavel.dao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class ClientInfo {
	/**
	 * Asks the server for the newest version off the main thread; only a newer one shows the
	 * dialog, whose button opens the answer's url.
	 */
	public static void check_update(final Activity activity) {
		new Thread() {
			public void run() {
				try {
					int version = activity.getPackageManager().getPackageInfo(
							activity.getPackageName(), 0).versionCode;
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("action", "update"));
					params.add(new BasicNameValuePair("version", String.valueOf(version)));
					final JSONObject json = new JSONObject(MySSLSocketFactory.getinfo(
							Urls.app_api, params));
					// Example: installed 12 and reply version 12 returns silently, while 13 shows
					// the dialog. With code "1" but no version key, getInt throws and the catch
					// takes it.
					if (!"1".equals(json.optString("code")) || json.getInt("version") <= version) {
						return;
					}
					Utils.h.post(new Runnable() {
						public void run() {
							new AlertDialog.Builder(activity)
									.setTitle(R.string.checkupdate_hasnew)
									.setMessage(json.optString("msg"))
									.setPositiveButton(R.string.checkupdate_getnew,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int which) {
													activity.startActivity(new Intent(Intent.ACTION_VIEW,
															Uri.parse(json.optString("url"))));
												}
											}).setNegativeButton(R.string.cancel, null).show();
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
	}
}

package com.ellavel.datasource;

import android.os.Handler;

import com.ellavel.dao.MySSLSocketFactory;
import com.ellavel.dao.Urls;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class WeiboShareDao {
	/**
	 * Asks the server for the article's short link off the main thread and sends it to the
	 * handler as msg.obj; on failure only the network_error toast shows.
	 */
	public static void weibo_get_shortid(final String nid, final Handler handler) throws Exception {
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "shortid"));
				params.add(new BasicNameValuePair("id", nid));
				try {
					JSONObject jo = new JSONObject(MySSLSocketFactory.getinfo(Urls.app_api, params));
					handler.sendMessage(handler.obtainMessage(0, jo.getString("shorturl")));
				} catch (Exception e) {
					Utils.showToast(R.string.network_error);
				}
			}
		}.start();
	}

	// TODO(owner: Settings: cache, text size, push, account binding and the settings pages)
	public static void bind_unbinded(String sname, Handler handler) {
	}
}

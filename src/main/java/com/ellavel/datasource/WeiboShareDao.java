package com.ellavel.datasource;

import android.os.Handler;

import com.ellavel.dao.MySSLSocketFactory;
import com.ellavel.dao.Urls;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;
import com.utils.PerfHelper;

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

	/**
	 * Tells the server off the main thread; on success clears the account stored for sname and
	 * sends 10000, otherwise 10002.
	 */
	public static void bind_unbinded(final String sname, final Handler handler) {
		new Thread() {
			public void run() {
				try {
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("action", "unbind"));
					params.add(new BasicNameValuePair("sname", sname));
					params.add(new BasicNameValuePair("uid", PerfHelper.getStringData("p_user_setting")));
					JSONObject json = new JSONObject(MySSLSocketFactory.getinfo(Urls.app_api, params));
					if ("1".equals(json.optString("code"))) {
						PerfHelper.setInfo("p_share_state_setting" + sname, false);
						PerfHelper.setInfo("p_share_name_setting" + sname, "");
						PerfHelper.setInfo("p_share_user_image_setting" + sname, "");
						handler.sendEmptyMessage(10000);
						return;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				handler.sendEmptyMessage(10002);
			}
		}.start();
	}
}

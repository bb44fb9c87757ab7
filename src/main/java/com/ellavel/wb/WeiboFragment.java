package com.ellavel.wb;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ellavel.ad.AdAdapter;
import com.ellavel.app.ShareApplication;
import com.ellavel.basefragment.BaseHomeFragment;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The posts of one weibo account, from the server's action "weibo". A row shows the author, time,
 * text and picture, and the reposted post when there is one. Each picture carries its large
 * picture's address as tag; a tap on it goes to the activity's things.
 */
public class WeiboFragment extends BaseHomeFragment {
	/** A status of the answer, kept as it came: statuses are not list items. */
	public static class Status extends Listitem {
		private static final long serialVersionUID = 1L;
		public transient JSONObject json;
	}

	public static WeiboFragment newInstance(String uid, String type) {
		WeiboFragment tf = new WeiboFragment();
		// The account stands in the list's part type, which the base hands to getDataFromNet.
		tf.initType(type, uid);
		return tf;
	}

	@Override
	public boolean dealClick(Listitem item, int position) {
		return false;
	}

	@Override
	public void fillAd(AdAdapter ad) {
	}

	@Override
	public View getListItemview(View view, Listitem item, int position) {
		if (view == null) {
			view = LayoutInflater.from(mContext).inflate(R.layout.wb_list_items, null);
		}
		JSONObject o = ((Status) item).json;
		((TextView) view.findViewById(R.id.wb_user_name)).setText(o.optString("name"));
		((TextView) view.findViewById(R.id.wb_create_time)).setText(o.optString("time"));
		((TextView) view.findViewById(R.id.wb_text)).setText(o.optString("text"));
		showPic((ImageView) view.findViewById(R.id.wb_myimageview_img), o);
		JSONObject r = o.optJSONObject("retweeted");
		view.findViewById(R.id.wv_retweeted).setVisibility(r == null ? View.GONE : View.VISIBLE);
		if (r != null) {
			((TextView) view.findViewById(R.id.wb_zf_username)).setText(r.optString("name"));
			((TextView) view.findViewById(R.id.wb_status)).setText(r.optString("text"));
			showPic((ImageView) view.findViewById(R.id.wb_retweeted__myimageview_img), r);
		}
		return view;
	}

	/** The post's picture, with the large picture's address as tag; hidden when it has none. */
	void showPic(ImageView iv, JSONObject o) {
		String pic = o.optString("pic");
		iv.setVisibility("".equals(pic) ? View.GONE : View.VISIBLE);
		if (!"".equals(pic)) {
			iv.setTag(o.optString("bigpic"));
			ShareApplication.mImageWorker.loadImage(pic, iv);
		}
	}

	/** Posts are not cached: the list shows what the server answers. */
	@Override
	public Data getDataFromDB(String url, int offset, int length, String parttype) throws Exception {
		return null;
	}

	@Override
	public Data getDataFromNet(String url, String listtype, int page, int length, boolean isfirst,
			String parttype) throws Exception {
		List<NameValuePair> param = new ArrayList<NameValuePair>();
		param.add(new BasicNameValuePair("uid", parttype));
		param.add(new BasicNameValuePair("offset", page * length + ""));
		param.add(new BasicNameValuePair("count", length + ""));
		param.add(new BasicNameValuePair("action", "weibo"));
		JSONArray ja = new JSONObject(DNDataSource.list_FromNET(url, param)).optJSONArray("list");
		Data data = new Data();
		for (int i = 0; ja != null && i < ja.length(); i++) {
			Status s = new Status();
			s.json = ja.getJSONObject(i);
			data.list.add(s);
		}
		return data;
	}
}

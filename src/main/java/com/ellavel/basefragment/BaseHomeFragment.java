package com.ellavel.basefragment;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.ellavel.ad.AdAdapter;
import com.ellavel.ad.ClientShowAd;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.loadimage.Utils;
import com.ellavel.wb.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A list of one section: the cached first page at once, then the server's, and the next page
 * when the end is reached while the last page was full. Subclasses draw the rows, handle clicks
 * and say where the data comes from.
 */
public abstract class BaseHomeFragment extends Fragment {
	public Context mContext;
	public ListView mListview;
	public ListAdapter mlistAdapter;
	public View mMainView, mFooter;
	public String listtype, parttype;
	public int mPage = 0;
	public int mLength = 10;
	/** A page this long or longer means there may be another one. */
	public int mFooter_limit = 10;
	public boolean isShowAD = true;
	public boolean isasload = false;
	public boolean loading = false;

	public void initType(String type, String parttype) {
		this.listtype = type;
		this.parttype = parttype;
	}

	public abstract boolean dealClick(Listitem item, int position);

	public abstract void fillAd(AdAdapter ad);

	public abstract View getListItemview(View view, Listitem item, int position);

	public abstract Data getDataFromDB(String url, int offset, int length, String parttype)
			throws Exception;

	public abstract Data getDataFromNet(String url, String listtype, int page, int length,
			boolean isfirst, String parttype) throws Exception;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mContext = getActivity();
		// A list that the system recreates takes its types back from onSaveInstanceState.
		if (listtype == null && savedInstanceState != null) {
			initType(savedInstanceState.getString("listtype"), savedInstanceState.getString("parttype"));
		}
		mMainView = inflater.inflate(R.layout.list_singlerlist, container, false);
		mlistAdapter = new ListAdapter();
		findView();
		mListview.setAdapter(mlistAdapter);
		try {
			Data data = getDataFromDB(listtype, 0, mLength, parttype);
			if (data != null) {
				mlistAdapter.datas.addAll(data.list);
				showFooter(data.list.size());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		mlistAdapter.notifyDataSetChanged();
		load(0);
		return mMainView;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("listtype", listtype);
		outState.putString("parttype", parttype);
	}

	public void findView() {
		mListview = (ListView) mMainView.findViewById(R.id.list_id_list);
		mFooter = LayoutInflater.from(mContext).inflate(R.layout.footer, null);
		mListview.addFooterView(mFooter, null, false);
		mFooter.setVisibility(View.GONE);
		mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				int index = position - mListview.getHeaderViewsCount();
				if (index >= 0 && index < mlistAdapter.datas.size()) {
					dealClick(mlistAdapter.datas.get(index), position);
				}
			}
		});
		mListview.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScroll(AbsListView view, int first, int visible, int total) {
				if (total > 0 && first + visible >= total
						&& mFooter.getVisibility() == View.VISIBLE) {
					load(mPage + 1);
				}
			}
		});
	}

	/**
	 * Asks the server for a page off the main thread. Page 0 replaces the rows, a later page is
	 * appended; an empty or failed reply keeps what is shown.
	 */
	public void load(final int page) {
		if (loading) {
			return;
		}
		loading = true;
		new Thread() {
			public void run() {
				Data data = null;
				boolean failed = false;
				try {
					data = getDataFromNet(Urls.app_api, listtype, page, mLength, page == 0, parttype);
				} catch (Exception e) {
					e.printStackTrace();
					failed = true;
				}
				final Data result = data;
				final boolean error = failed;
				Utils.h.post(new Runnable() {
					public void run() {
						loading = false;
						if (error) {
							Utils.showToast(R.string.network_error);
						} else if (result != null && result.list.size() > 0) {
							if (page == 0) {
								mlistAdapter.datas.clear();
							}
							mlistAdapter.datas.addAll(result.list);
							mPage = page;
							showFooter(result.list.size());
							mlistAdapter.notifyDataSetChanged();
						} else if (page > 0) {
							mFooter.setVisibility(View.GONE);
						}
					}
				});
			}
		}.start();
	}

	void showFooter(int size) {
		mFooter.setVisibility(size >= mFooter_limit ? View.VISIBLE : View.GONE);
	}

	/**
	 * A list reply, {"code":"1","list":[item…]}, as Data: n_mark is the item's nid and other1 is
	 * "" (not shown yet).
	 */
	public static Data parseHomeData(String json) throws Exception {
		Data data = new Data();
		JSONObject jo = new JSONObject(json);
		JSONArray ja = jo.optJSONArray("list");
		for (int i = 0; ja != null && i < ja.length(); i++) {
			JSONObject o = ja.getJSONObject(i);
			Listitem li = new Listitem();
			li.nid = o.optString("nid");
			li.n_mark = li.nid;
			li.title = o.optString("title");
			li.des = o.optString("des");
			li.icon = o.optString("icon");
			li.u_date = o.optString("u_date");
			li.isad = o.optString("isad");
			li.other = o.optString("other");
			li.other1 = "";
			data.list.add(li);
		}
		return data;
	}

	public class ListAdapter extends BaseAdapter {
		public List<Listitem> datas = new ArrayList<Listitem>();

		@Override
		public int getCount() {
			return datas.size();
		}

		@Override
		public Object getItem(int position) {
			return datas.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			return getListItemview(convertView, datas.get(position), position);
		}
	}

	/**
	 * Asks the ad service for this list's ad and hands it to fillAd when there is one.
	 */
	public class InitAD extends AsyncTask<Void, Void, AdAdapter> {
		@Override
		protected AdAdapter doInBackground(Void... params) {
			return new ClientShowAd().getListAd(mContext, listtype);
		}

		@Override
		protected void onPostExecute(AdAdapter ad) {
			if (ad != null) {
				isasload = true;
				fillAd(ad);
			}
		}
	}
}

/*
 * Shows one article as a pager page and lets links inside it be followed and walked back. The text
 * comes from the readitem table when it is there. Otherwise it is fetched on a background thread,
 * stored, and shown on the main thread unless cancelWork ran meanwhile. Each link the WebView
 * follows is pushed onto the host's o_items list under this page's index, and back pops them. The
 * host gets onInitData only for the page the pager currently shows.
 */
package com.ellavel.fragment;

import android.content.ContentValues;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ellavel.app.ShareApplication;
import com.ellavel.basefragment.AraticleFragment;
import com.ellavel.baseview.ImageDetailViewPager;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.MySSLSocketFactory;
import com.ellavel.dao.Urls;
import com.ellavel.entity.Listitem;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;
import com.ellavel.ui.AnimArticleActivity;
import com.utils.PerfHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * One page of the article screen: the article ShareApplication.items.get(index) in a WebView
 * tagged index + "_wb", with a loading text tagged index + "_load".
 */
public class YcArticleFragment extends AraticleFragment {
	int index;
	ImageDetailViewPager pager;
	AnimArticleActivity activity;
	Listitem item;
	WebView wv;
	TextView loading;
	String content;
	boolean canceled;

	public static AraticleFragment newInstance(int index, ImageDetailViewPager pager,
			AnimArticleActivity activity) {
		YcArticleFragment f = new YcArticleFragment();
		f.index = index;
		f.pager = pager;
		f.activity = activity;
		// ShareApplication.items must already hold the article list, with index inside it, before
		// a page is made.
		f.item = ShareApplication.items.get(index);
		return f;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A page that the system recreates takes its index back and the rest from its host.
		if (activity == null) {
			// newInstance set activity, so null here means the system rebuilt the page and the
			// index comes from the bundle written in onSaveInstanceState.
			index = savedInstanceState.getInt("index");
			activity = (AnimArticleActivity) getActivity();
			pager = (ImageDetailViewPager) activity.findViewById(R.id.view_pager);
			item = ShareApplication.items.get(index);
		}
		FrameLayout v = (FrameLayout) inflater.inflate(R.layout.article_fragment, container, false);
		loading = (TextView) v.findViewById(R.id.loading_text);
		// Tags follow the index: page 3 gets "3_load" and "3_wb".
		loading.setTag(index + "_load");
		wv = new WebView(activity) {
			// loadData("", "back", "") goes back one link inside the page.
			@Override
			public void loadData(String data, String mimeType, String encoding) {
				if ("back".equals(mimeType)) {
					back();
				} else {
					super.loadData(data, mimeType, encoding);
				}
			}
		};
		wv.setTag(index + "_wb");
		// Scripts must run for the dayMode and nightMode functions that show() calls from the
		// page's onload.
		wv.getSettings().setJavaScriptEnabled(true);
		wv.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Each followed link is recorded under this page's index before it loads, so back
				// can walk through them; returning true stops the WebView from loading it a second
				// time on its own.
				List<Listitem> opened = activity.o_items.get(index + "");
				if (opened == null) {
					opened = new ArrayList<Listitem>();
					activity.o_items.put(index + "", opened);
				}
				Listitem li = new Listitem();
				li.other = url;
				opened.add(li);
				view.loadUrl(url);
				return true;
			}
		});
		// In night mode the view and the loading text are switched to dark and light before any
		// content arrives.
		if ("night".equals(PerfHelper.getStringData(PerfHelper.P_DATE_MODE))) {
			wv.setBackgroundColor(Color.BLACK);
			loading.setTextColor(Color.WHITE);
		}
		// Index 0 puts the WebView beneath the loading text in the FrameLayout.
		v.addView(wv, 0);
		load();
		return v;
	}

	/** The content from the item's readitem row, else from the server, which is then stored. */
	void load() {
		// A null result means there is no stored row for this n_mark, which leads to the fetch.
		content = DBHelper.getDBHelper().select("readitem", "content", "n_mark=?",
				new String[] { item.n_mark });
		if (content != null) {
			show();
			return;
		}
		new Thread() {
			@Override
			public void run() {
				List<NameValuePair> params = new ArrayList<NameValuePair>();
				params.add(new BasicNameValuePair("action", "content"));
				params.add(new BasicNameValuePair("id", item.nid));
				try {
					JSONObject jo = new JSONObject(MySSLSocketFactory.getinfo(Urls.app_api, params));
					ContentValues cv = new ContentValues();
					cv.put("n_mark", item.n_mark);
					cv.put("shorturl", jo.optString("shorturl"));
					cv.put("share_image", jo.optString("share_image"));
					cv.put("read", "true");
					cv.put("content", jo.getString("content"));
					DBHelper.getDBHelper().getWritableDatabase().insert("readitem", null, cv);
					// content is set only when the request succeeds and the reply has a content
					// key, since getString throws otherwise, so any failure leaves it null.
					content = cv.getAsString("content");
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The views are touched only on the main thread.
				Utils.h.post(new Runnable() {
					public void run() {
						// A cancelled page changes nothing; otherwise, null content shows
						// network_error in place of the loading text.
						if (!canceled && content == null) {
							loading.setText(R.string.network_error);
						} else if (!canceled) {
							show();
						}
					}
				});
			}
		}.start();
	}

	/** The article in the stored day/night mode and text size (p_text_setting s, m, b). */
	void show() {
		String size = PerfHelper.getStringData("p_text_setting");
		String mode = "night".equals(PerfHelper.getStringData(PerfHelper.P_DATE_MODE)) ? "nightMode()"
				: "dayMode()";
		// Text size: s gives 14px, b gives 22px, and anything else, including unset, gives 18px.
		String html = "<html><head><meta charset=\"utf-8\"/><style>body{font-size:"
				+ ("s".equals(size) ? 14 : "b".equals(size) ? 22 : 18) + "px}</style><script>"
				+ "function dayMode(){document.body.style.background='#fff';document.body.style.color='#000';}"
				+ "function nightMode(){document.body.style.background='#000';document.body.style.color='#ccc';}"
				+ "</script></head><body onload=\"" + mode + "\">" + content + "</body></html>";
		// Urls.main is the base, so relative links and images in the content resolve against the
		// server.
		wv.loadDataWithBaseURL(Urls.main, html, "text/html", "utf-8", null);
		loading.setVisibility(View.GONE);
		// Only the visible page updates the host, so pages the pager prepares beside it do not
		// replace the shown item.
		if (pager.getCurrentItem() == index) {
			activity.onInitData(item);
		}
	}

	/** Drops the last link opened in this page and shows the one before it, or the article. */
	void back() {
		List<Listitem> opened = activity.o_items.get(index + "");
		// Example: with links A then B opened, back removes B and loads A, and back again removes
		// A and redraws the article from content.
		opened.remove(opened.size() - 1);
		if (opened.isEmpty()) {
			show();
		} else {
			wv.loadUrl(opened.get(opened.size() - 1).other);
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Read back in onCreateView when the page is recreated.
		outState.putInt("index", index);
	}

	@Override
	public void cancelWork() {
		// This only sets a flag: the fetch thread still finishes and stores the content, but its
		// result is not shown.
		canceled = true;
	}
}

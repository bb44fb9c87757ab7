/*
 * Shows a swipeable pager of articles passed in through the launching Intent, and runs the
 * title-bar actions for whichever article is on screen. initFragment reads the list and the start
 * index and drops an ad entry. It then wires an ArticlePagerAdapter that builds one
 * YcArticleFragment per index, while onPageSelected and onInitData keep position and mCurrentItem
 * in step with the visible page. The favourite, share, comment and day/night actions in things all
 * act on mCurrentItem, look up the listitemfa and readitem tables by n_mark through markWhere, and
 * reach the page's WebView by its "<position>_wb" tag. The day/night choice lives in the
 * PerfHelper P_DATE_MODE preference, so it carries across pages.
 */
package com.ellavel.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.TextView;

import com.ellavel.ad.ClientShowAd;
import com.ellavel.app.ShareApplication;
import com.ellavel.basefragment.AraticleFragment;
import com.ellavel.baseui.BaseArticleActivity;
import com.ellavel.baseview.ImageDetailViewPager;
import com.ellavel.dao.DBHelper;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.datasource.WeiboShareDao;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.YcArticleFragment;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.Utils;
import com.tencent.mm.opensdk.constants.Build;
import com.utils.PerfHelper;

import java.util.List;

public class AnimArticleActivity extends BaseArticleActivity implements
		ViewPager.OnPageChangeListener, ImageDetailViewPager.OnViewListener,
		ImageDetailViewPager.OnArticleOptions {

	ArticlePagerAdapter apa;

	ImageDetailViewPager mViewPager;
	WebView wv;
	Fragment m_list_frag_1 = null;
	Fragment frag = null;
	int position = 0;
	List<Listitem> items;
	View fav_btn, article_day;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_anim_article);
		initFragment();
		// Ads are requested 4000 ms after creation, posted on the shared Utils.h handler rather
		// than run inline.
		Utils.h.postDelayed(new Runnable() {
			@Override
			public void run() {
				new ClientShowAd().showAdPOP_UP(AnimArticleActivity.this, 6, "");
				new ClientShowAd().showAdFIXED_Out(AnimArticleActivity.this, 5,
						"");
			}
		}, 4000);
	}

	/**
	 * Slide animations for the top and bottom bars, moving one full own height (-1.0 is upward,
	 * 1.0 downward); their 400 ms durations are set in initFragment.
	 */
	TranslateAnimation top_ta_in = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, -1.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
	TranslateAnimation top_ta_out = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, -1.0f);
	TranslateAnimation botton_ta_in = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 1.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f);
	TranslateAnimation botton_ta_out = new TranslateAnimation(
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 0.0f,
			TranslateAnimation.RELATIVE_TO_SELF, 1.0f);

	public void initFragment() {
		top_ta_in.setDuration(400);
		top_ta_out.setDuration(400);
		botton_ta_in.setDuration(400);
		botton_ta_out.setDuration(400);
		// The list must arrive as a Serializable extra under "items" and position defaults to 0;
		// mCurrentItem is read at this unadjusted index, before the ad removal below.
		position = getIntent().getIntExtra("position", 0);
		items = (List<Listitem>) getIntent().getSerializableExtra("items");
		// The static ShareApplication.items holds this same list object, so the ad removal below
		// is visible through it too.
		ShareApplication.items = items;
		mCurrentItem = items.get(position);
		// 移除列表中的广告项
		Listitem aditem = new Listitem();
		aditem.isad = "true";
		// Removes at most one element equal to an item with isad "true". On removal the index
		// drops by one only when the removed element stood before the tapped row.
		int adindex = items.indexOf(aditem);
		if (items.remove(aditem)) {
			if (adindex < position) {
				position--;
			}
		}
		mViewPager = (ImageDetailViewPager) findViewById(R.id.view_pager);
		// The page count is fixed at the size after removal; the adapter never re-reads items.
		apa = new ArticlePagerAdapter(getSupportFragmentManager(), items.size());
		mViewPager.setAdapter(apa);
		mViewPager.setCurrentItem(position);
		// Keeps one page alive on each side of the current one; pages further away go through
		// ArticlePagerAdapter.destroyItem.
		mViewPager.setOffscreenPageLimit(1);
		mViewPager.setOnPageChangeListener(this);
		mViewPager.setOnViewListener(this);
		fav_btn = findViewById(R.id.title_fav);
		article_day = findViewById(R.id.title_date);
		if ("night".equals(PerfHelper.getStringData(PerfHelper.P_DATE_MODE))) {
			article_day.setBackgroundResource(R.drawable.article_night_btn);
		} else {
			article_day.setBackgroundResource(R.drawable.article_day_btn);
		}
		findViewById(R.id.title_back).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// o_items maps a page index, as a string, to a list. While the current
						// page's list is non-empty, back loads empty data with the MIME type
						// "back" into that page's WebView and stays. Otherwise the entry is set to
						// null and the activity finishes.
						WebView wv = (WebView) mViewPager
								.findViewWithTag(position + "_wb");
						if (o_items.get(position + "") != null
								&& o_items.get(position + "").size() != 0) {
							wv.loadData("", "back", "");
						} else {
							if (o_items.get(position + "") != null) {
								o_items.put(position + "", null);
							}
							finish();
						}

					}
				});
	}

	/**
	 * Builds pages lazily by index; the size is captured once, so later changes to items do not
	 * change the page count.
	 */
	public class ArticlePagerAdapter extends FragmentStatePagerAdapter {
		private final int mSize;

		public ArticlePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			// Called when a page has no saved fragment; each call creates a new fragment that
			// holds the pager and this activity.
			return YcArticleFragment.newInstance(position, mViewPager,
					AnimArticleActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// The cast assumes every page is an AraticleFragment; its work is cancelled before the
			// base class removes it, and any exception from that removal is printed and ignored.
			AraticleFragment fragment = (AraticleFragment) object;
			fragment.cancelWork();
			try {
				super.destroyItem(container, position, object);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void finish() {
		super.finish();
		// Applied after super.finish so that both exits (header back and the title_back case) use
		// the move_in/move_out transition.
		overridePendingTransition(R.anim.move_in, R.anim.move_out);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int index) {
		// Both fields must follow the selected page, because things and the header back listener
		// read them.
		this.position = index;
		mCurrentItem = items.get(index);
		if (DBHelper.getDBHelper().counts("listitemfa",
				markWhere(mCurrentItem.n_mark)) > 0) {
			fav_btn.setBackgroundResource(R.drawable.faved_btn);
		} else {
			fav_btn.setBackgroundResource(R.drawable.fav_btn);
		}
		DBHelper db = DBHelper.getDBHelper();
		// Only items that already have a readitem row are marked read; no row is inserted here.
		if (db.counts("readitem", markWhere(mCurrentItem.n_mark)) > 0) {
			DNDataSource.updateRead("readitem", mCurrentItem.n_mark, "read",
					"true");
		}
		// The lookups expect the page's views tagged "<index>_wb" and "<index>_load". The stored
		// mode is re-applied to the newly shown page, and its JavaScript function is called.
		WebView wv = (WebView) mViewPager
				.findViewWithTag(position + "_wb");
		TextView loading_text = (TextView) mViewPager
				.findViewWithTag(position + "_load");
		if ("night".equals(PerfHelper.getStringData(PerfHelper.P_DATE_MODE))) {
			wv.setBackgroundColor(getResources().getColor(
					android.R.color.black));
			loading_text.setTextColor(getResources().getColor(
					android.R.color.white));
			wv.loadUrl("javascript:nightMode()");
			PerfHelper.setInfo(PerfHelper.P_DATE_MODE, "night");
		} else {
			PerfHelper.setInfo(PerfHelper.P_DATE_MODE, "day");
			wv.setBackgroundColor(getResources().getColor(
					android.R.color.white));
			loading_text.setTextColor(getResources().getColor(
					android.R.color.black));
			wv.loadUrl("javascript:dayMode()");
		}

	}

	@Override
	public void onDoubleTap() {

	}

	@Override
	public void onSingleTapConfirmed() {

	}

	@Override
	public void onLongPress() {

	}

	@Override
	public void things(View v) {
		// Dispatches title-bar clicks by view id; every branch acts on mCurrentItem, the article
		// on the visible page.
		switch (v.getId()) {
		case R.id.title_fav:
			// Toggles the favourite: an existing listitemfa row for this n_mark is deleted,
			// otherwise the item is inserted; the clicked view's icon is switched to match.
			if (DBHelper.getDBHelper().counts("listitemfa",
					markWhere(mCurrentItem.n_mark)) > 0) {
				DBHelper.getDBHelper().delete("listitemfa", "n_mark=?",
						new String[] { mCurrentItem.n_mark });
				Utils.showToast("已取消收藏");
				v.setBackgroundResource(R.drawable.fav_btn);
			} else {
				try {
					// This also changes show_type on the in-memory item, not only on the stored
					// copy.
					mCurrentItem.show_type = "0";
					DBHelper.getDBHelper()
							.insertObject(mCurrentItem, "listitemfa");
					Utils.showToast("收藏成功");
					v.setBackgroundResource(R.drawable.faved_btn);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.title_share: {
			// Without a network the share dialog never opens.
			if (!Utils.isNetworkAvailable(AnimArticleActivity.this)) {
				Utils.showToast(R.string.network_error);
				return;
			}
			// 1、判断数据库是否有数据,没有数据也分享
			DBHelper db = DBHelper.getDBHelper();
			// An empty shorturl means no short link is known yet; the WeChat branch uses that to
			// decide whether to fetch one.
			if (db.counts("readitem", markWhere(mCurrentItem.n_mark)) > 0) {
				String[] value = { mCurrentItem.n_mark };
				shorturl = db.select("readitem", "shorturl", "n_mark=?", value);
				picurl = db
						.select("readitem", "share_image", "n_mark=?", value);
			} else {
				shorturl = "";
				picurl = null;
			}
			new AlertDialog.Builder(AnimArticleActivity.this)
					.setTitle("分享方式")
					.setItems(getResources().getStringArray(com.ellavel.wb.R.array.article_list_name),
							new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog,
										int which) {
									// The code array is parallel to the displayed name array, so
									// the same index gives the channel code, e.g. "wx", "yj".
									String sname = getResources()
											.getStringArray(
													com.ellavel.wb.R.array.article_wb_list_name_sa)[which];
									if (sname.startsWith("wx")) {
										// 微信分享
										if (!api.isWXAppInstalled()) {
											Utils.showToast("尚未安装“微信”，无法使用此功能。");
											return;
										}
										// "wx" gives weixin_type 0; any other "wx…" code gives 1
										// and also needs a WeChat app whose API level reaches
										// TIMELINE_SUPPORTED_SDK_INT.
										if (sname.equals("wx")) {
											weixin_type = 0;
										} else {
											weixin_type = 1;
											// 判断微信版本是否支持朋友圈
											if (api.getWXAppSupportAPI() < Build.TIMELINE_SUPPORTED_SDK_INT) {
												Utils.showToast(getResources()
														.getString(
																com.ellavel.wb.R.string.fail_to_weixin_quan));
												return;
											}
										}
										// The short id is requested with wxHandler for the reply;
										// a known link goes straight to sendToWeixin.
										if ("".equals(shorturl)) {
											// 获取短链接
											try {
												WeiboShareDao
														.weibo_get_shortid(
																mCurrentItem.nid,
																wxHandler);
											} catch (Exception e) {
												e.printStackTrace();
											}
										} else {
											sendToWeixin();
										}

									} else if ("yj".equals(sname)) {
										shareEmail(shorturl, picurl,
												mCurrentItem.title);
									} else {
										// The readitem values are read again at click time, so the
										// Intent carries the latest stored link and image.
										DBHelper db = DBHelper.getDBHelper();
										if (db.counts("readitem",
												markWhere(mCurrentItem.n_mark)) > 0) {
											String[] value = { mCurrentItem.n_mark };
											shorturl = db.select("readitem",
													"shorturl", "n_mark=?",
													value);
											picurl = db.select("readitem",
													"share_image", "n_mark=?",
													value);
										}
										Intent i = new Intent();
										i.setAction(getResources().getString(
												com.ellavel.wb.R.string.activity_share));
										i.putExtra("sname", sname);
										// Null link and image values are sent as empty strings, so
										// the share screen always gets a string extra.
										i.putExtra("shorturl",
												shorturl == null ? "" : shorturl);
										i.putExtra("aid", mCurrentItem.nid);
										i.putExtra("title", mCurrentItem.title);
										i.putExtra("picurl", picurl == null ? ""
												: picurl);
										i.putExtra("comment",
												mCurrentItem.des);
										startActivity(i);
										overridePendingTransition(
												com.ellavel.wb.R.anim.init_in,
												com.ellavel.wb.R.anim.init_out);
									}
								}
							}).setNegativeButton("取消", null).show();

		}
			break;
		// Unlike the header back listener, this closes at once without checking o_items.
		case R.id.title_back:
			finish();
			break;
		case R.id.title_comment: {
			Intent intent = new Intent();
			// The comment list screen is opened by an action string from resources and gets the
			// article id as "id".
			intent.putExtra("id", mCurrentItem.nid);
			intent.setAction(getResources().getString(
					com.ellavel.wb.R.string.activity_article_comment_list));
			startActivity(intent);
			overridePendingTransition(com.ellavel.wb.R.anim.init_in,
					com.ellavel.wb.R.anim.init_out);

		}
			break;
		case R.id.title_date:
			// Flips the stored mode and repaints the current page. Example: with "night" stored,
			// the mode becomes "day", the WebView turns white, the loading text black, and
			// dayMode() runs.
			WebView wv = (WebView) mViewPager
					.findViewWithTag(position + "_wb");
			TextView loading_text = (TextView) mViewPager
					.findViewWithTag(position + "_load");
			if ("night".equals(PerfHelper.getStringData(PerfHelper.P_DATE_MODE))) {
				PerfHelper.setInfo(PerfHelper.P_DATE_MODE, "day");
				article_day.setBackgroundResource(R.drawable.article_day_btn);
				wv.setBackgroundColor(getResources().getColor(
						android.R.color.white));
				loading_text.setTextColor(getResources().getColor(
						android.R.color.black));
				wv.loadUrl("javascript:dayMode()");
			} else {
				wv.setBackgroundColor(getResources().getColor(
						android.R.color.black));
				loading_text.setTextColor(getResources().getColor(
						android.R.color.white));
				wv.loadUrl("javascript:nightMode()");
				PerfHelper.setInfo(PerfHelper.P_DATE_MODE, "night");
				article_day
						.setBackgroundResource(R.drawable.article_night_btn);
			}
			break;
		}
	}

	@Override
	public void onLeftOption(boolean is) {
	}

	@Override
	public void onRightOption(boolean is) {

	}

	@Override
	public void onInitData(Listitem li) {
		System.out.println("---------------------");
		mCurrentItem = li;
		if (DBHelper.getDBHelper().counts("listitemfa",
				markWhere(mCurrentItem.n_mark)) > 0) {
			fav_btn.setBackgroundResource(R.drawable.faved_btn);
		} else {
			fav_btn.setBackgroundResource(R.drawable.fav_btn);
		}
	}

	@Override
	public void onThings(int ids) {

	}

	/**
	 * Builds a WHERE clause with the mark quoted by sqlEscapeString. For example, a'b gives
	 * n_mark='a''b', and a null mark becomes the text 'null'.
	 */
	private static String markWhere(String mark) {
		return "n_mark=" + DatabaseUtils.sqlEscapeString(String.valueOf(mark));
	}

}

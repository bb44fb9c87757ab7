/*
 * Shows a swipeable gallery of pictures for the list item passed in the "item" extra. onCreate
 * builds a shared image fetcher once, then findView and initData start a background thread that
 * reads the picture list from the local database, falls back to the network when the cache is
 * empty, and parses the result into mdata. The thread then signals mHandler, which either calls
 * update to build the pager over mdata.list or shows a toast. mdata must be set before message
 * 1001 is sent, because update and getItem read it.
 */
package com.ellavel.ui;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ellavel.basefragment.BaseHomeFragment;
import com.ellavel.baseui.BaseActivity;
import com.ellavel.baseview.ImageDetailViewPager;
import com.ellavel.dao.DBHelper;
import com.ellavel.dao.Urls;
import com.ellavel.datasource.DNDataSource;
import com.ellavel.entity.Data;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.PicDetailFragment;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.ImageCache;
import com.ellavel.loadimage.ImageFetcher;
import com.ellavel.loadimage.ImageResizer;
import com.ellavel.loadimage.Utils;
import com.ellavel.zoom.GestureImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;

public class PicInfoActivity extends BaseActivity implements
		GestureImageView.OnPageChangeCallback {

	public ImagePagerAdapter mAdapter;
	/**
	 * Static, so one fetcher and its cache serve every instance; it is built only on the first
	 * onCreate, and later instances keep that first size limit.
	 */
	public static ImageResizer mImageWorker;
	private static final String IMAGE_CACHE_DIR = "bigimages";
	public Listitem mCurrentItem;
	public Data mdata;
	public ImageDetailViewPager mViewPager;

	/**
	 * Built during construction on the main thread, so handleMessage runs there; 1004 and 1007
	 * toast the text in obj, or a fixed message when obj is null, and 1002, 1003 and 1006 do
	 * nothing.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1001:
				update();
				break;
			case 1002:
				break;
			case 1003:
				break;
			case 1004:// net error get data error
				if (msg.obj != null) {
					Utils.showToast(msg.obj.toString());
				} else {
					Utils.showToast("网络连接异常");
				}
				break;
			case 1006:// loadmore error
				break;
			case 1007:// 没数据
				if (msg.obj != null) {
					Utils.showToast(msg.obj.toString());
				} else {
					Utils.showToast("无列表数据返回");
				}
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pic);
		// initData reads n_mark and nid from this item, so it must be set before findView runs.
		mCurrentItem = (Listitem) getIntent().getSerializableExtra("item");
		if (mImageWorker == null) {
			int height = getResources().getDisplayMetrics().heightPixels;
			int width = getResources().getDisplayMetrics().widthPixels;
			// The longest screen side bounds the decoded image size; a 1080 by 1920 screen gives
			// 1920 in either orientation.
			int longest = (height > width ? height : width);
			mImageWorker = new ImageFetcher(this, longest);
			ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
					IMAGE_CACHE_DIR);
			mImageWorker.setImageCache(ImageCache.findOrCreateCache(this,
					cacheParams));
			mImageWorker.setImageFadeIn(false);
		}
		findView();
	}

	public void findView() {
		mViewPager = (ImageDetailViewPager) findViewById(R.id.view_pager);
		initData();
	}

	@Override
	public void things(View v) {
		switch (v.getId()) {
		case R.id.title_back:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * The main adapter that backs the ViewPager.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {

		private final int mSize;

		/**
		 * Instantiates the adapter.
		 * 
		 * @param fm
		 * @param size
		 *            number of pages in the ViewPager.
		 */
		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		/**
		 * @return mSize The number of fragments will be part of the ViewPager
		 */
		@Override
		public int getCount() {
			return mSize;
		}

		/**
		 * As a subclass of FragmentStatePagerAdapter, getItem() only has to
		 * worry about instantiating and returning the Fragment for the
		 * appropriate page.
		 */
		@Override
		public Fragment getItem(int position) {
			// Each page shows the icon of the matching entry, for positions 0 up to the list size
			// captured in update, minus one.
			Listitem li = mdata.list.get(position);
			return PicDetailFragment.newInstance(li.icon, mViewPager,
					PicInfoActivity.this);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			final PicDetailFragment fragment = (PicDetailFragment) object;
			// Allows for cancelling active workers in the ImageViewFragment
			fragment.cancelWork();
			// Exceptions from the base class removal are printed and swallowed, so a failing page
			// teardown does not end the activity.
			try {
				super.destroyItem(container, position, object);
			} catch (Exception en) {
				en.printStackTrace();
			}
		}
	}

	/**
	 * Reached only through message 1001, after mdata holds at least one entry; each call replaces
	 * the previous adapter and starts at page 0.
	 */
	public void update() {
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(),
				mdata.list.size());
		mViewPager.setOnViewListener(new ImageDetailViewPager.OnViewListener() {

			@Override
			public void onSingleTapConfirmed() {

			}

			@Override
			public void onLeftOption(boolean v) {
				System.out.println((mdata.list.size() - 1) + "===="
						+ mViewPager.getCurrentItem());
				if (mdata.list.size() - 1 == mViewPager.getCurrentItem()) {
					System.out.println("fsafdsaf000000000000000000003324");
				}

			}

			@Override
			public void onLongPress() {

			}

			@Override
			public void onDoubleTap() {

			}

			@Override
			public void onRightOption(boolean v) {
				if (mViewPager.getCurrentItem() == 0) {
					System.out.println("000000000000000000003324");

				}

			}
		});
		mViewPager.setAdapter(mAdapter);
		int pageMargin = (int) getResources().getDimension(
				com.ellavel.wb.R.dimen.image_detail_pager_margin);
		mViewPager.setPageMargin(pageMargin);
		// changeIndex has an empty body here, so this call does nothing further.
		changeIndex(0);
	}

	@Override
	public void changeIndex(int index) {
	}

	public void initData() {
		new Thread() {
			public void run() {
				try {
					// Cached list first: offset 0, up to 100 rows, looked up by the item's n_mark.
					String json = DNDataSource.list_FromDB(
							mCurrentItem.n_mark, 0, 100, "");
					// Only an empty cache result triggers the network request for up to 1000
					// pictures; the reply is stored through DBHelper under n_mark followed by "0"
					// before parsing.
					if (TextUtils.isEmpty(json)) {
						List<NameValuePair> param = new ArrayList<NameValuePair>();
						param.add(new BasicNameValuePair("action", "picture"));
						param.add(new BasicNameValuePair("gid", mCurrentItem.nid));
						param.add(new BasicNameValuePair("offset", "0"));
						param.add(new BasicNameValuePair("count", "1000"));
						json = DNDataSource.list_FromNET(Urls.app_api, param);
						DBHelper.getDBHelper().insert(
								mCurrentItem.n_mark + "0", json, "picture");
					}
					mdata = parseJson(json);
					// A null result or an empty list is reported as 1007 instead of opening an
					// empty pager.
					if (mdata != null && mdata.list.size() > 0)
						mHandler.sendEmptyMessage(1001);
					else
						mHandler.sendEmptyMessage(1007);
				} catch (Exception e) {
					Message msg = new Message();
					// JSON failures go out as 1004 and any other failure as 1007; both carry the
					// exception message for the toast.
					if (e instanceof JSONException) {
						msg.what = 1004;
						msg.obj = e.getMessage();
						mHandler.sendMessage(msg);
					} else {
						msg.what = 1007;
						msg.obj = e.getMessage();
						mHandler.sendMessage(msg);
					}
					e.printStackTrace();
				}
			}
		}.start();
	}

	/**
	 * Delegates to the home-list parser, so picture lists are read with the same parsing as home
	 * lists.
	 */
	public Data parseJson(String json) throws Exception {
		return BaseHomeFragment.parseHomeData(json);
	}
}

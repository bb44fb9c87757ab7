package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.HomeFragment;
import com.ellavel.jinlingwanbao.R;
import com.utils.FileUtils;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicInfoTest extends ServerTest {



	static PicInfoActivity open(String nid) {
		Listitem item = new Listitem();
		item.nid = nid;
		item.n_mark = nid;
		return Screens.<PicInfoActivity>start(Screens.action(R.string.activity_pic).putExtra("item", item)).get();
	}

	static ImageView page(PicInfoActivity a, int i) {
		return (ImageView) a.mViewPager.getChildAt(i).findViewById(R.id.imageView);
	}

	@Test
	public void galleryPagesItsPicturesFromServerThenFromCache() {
		final PicInfoActivity a = open("1035");
		Screens.waitUntil(() -> a.mViewPager.getChildCount() > 0 && page(a, 0).getDrawable() != null);
		assertEquals(3, a.mViewPager.getAdapter().getCount());
		Bitmap b = ((BitmapDrawable) page(a, 0).getDrawable()).getBitmap();
		assertEquals(40, b.getWidth());
		assertEquals(0xff4682b4, b.getPixel(1, 1)); // city1.png, the gallery's first picture

		server.stop(0);
		server = null;
		final PicInfoActivity again = open("1035");
		Screens.waitUntil(() -> again.mViewPager.getAdapter() != null);
		assertEquals(3, again.mViewPager.getAdapter().getCount());
	}

	@Test
	public void emptyGalleryShowsNoPagerAndReplyNotJsonToasts() {
		final PicInfoActivity a = open("1043");
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("无列表数据返回", ShadowToast.getTextOfLatestToast());
		assertNull(a.mViewPager.getAdapter());

		ShadowToast.reset();
		DBHelper.getDBHelper().insert("10420", "<html>busy</html>", "picture");
		open("1042");
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Value <html>"));
	}

	static long size(File f) {
		long n = f.isFile() ? f.length() : 0;
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			n += size(files[i]);
		}
		return n;
	}

	@Test
	public void loaderSavesImagesUnderSdPathAndClearingRemovesThem() throws Exception {
		final HomeFragment f = (HomeFragment) Screens.<MyMainActivity>launcher().get()
				.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		final File dir = new File(FileUtils.sdPath);
		Screens.waitUntil(() -> f.mlistAdapter.datas.size() == 4 && size(dir) == 140); // news.png
		assertTrue(icon(f).getDrawable() != null); // drawn at once from memory

		Thread settings = new Thread(() -> ShareApplication.mImageWorker.mImageCache.clearCaches());
		settings.start();
		settings.join();
		assertEquals(0, size(dir));
		final ImageView row = icon(f);
		assertNull(row.getDrawable());
		Screens.waitUntil(() -> row.getDrawable() != null && size(dir) == 140);
	}

	static ImageView icon(HomeFragment f) {
		return (ImageView) f.mlistAdapter.getView(0, null, f.mListview).findViewById(R.id.listitem_home_icon);
	}
}

/*
 * Drives the gallery screen against the local server and its cache. gallery builds a Listitem
 * whose nid and n_mark are both the gallery id, and starts the pic activity with it as the "item"
 * extra. page reaches the ImageView inside one pager child. Because pictures and lists arrive
 * asynchronously, the tests wait with Screens.waitUntil and then check the page count, the decoded
 * bitmap, recreation, touch paging, a reload once the server is stopped, and the toasts for an
 * empty list and for a reply that isn't JSON.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.Listitem;
import com.ellavel.jinlingwanbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PicInfoTest extends ServerTest {
	/**
	 * Returns only the activity; a test that must recreate the screen keeps the controller from
	 * gallery instead.
	 */
	static PicInfoActivity open(String nid) {
		return gallery(nid).get();
	}

	static ActivityController<PicInfoActivity> gallery(String nid) {
		Listitem item = new Listitem();
		item.nid = nid;
		item.n_mark = nid;
		return Screens.start(Screens.action(R.string.activity_pic).putExtra("item", item));
	}

	static ImageView page(PicInfoActivity a, int i) {
		return (ImageView) a.mViewPager.getChildAt(i).findViewById(R.id.imageView);
	}

	@Test
	public void galleryPagesItsPicturesFromServerThenFromCache() {
		ActivityController<PicInfoActivity> c = gallery("1035");
		final PicInfoActivity a = c.get();
		// Both conditions are needed, because the pager has children before their pictures are
		// decoded and set.
		Screens.waitUntil(() -> a.mViewPager.getChildCount() > 0 && page(a, 0).getDrawable() != null);
		assertEquals(3, a.mViewPager.getAdapter().getCount());
		Bitmap b = ((BitmapDrawable) page(a, 0).getDrawable()).getBitmap();
		assertEquals(40, b.getWidth());
		assertEquals(0xff4682b4, b.getPixel(1, 1)); // city1.png, the gallery's first picture
		// rotated: the system recreates the shown pages, and the new pager takes them back
		final PicInfoActivity turned = c.recreate().get();
		Screens.waitUntil(() -> turned.mViewPager.getAdapter() != null && page(turned, 0).getDrawable() != null);
		// there a double tap zooms, and a drag past the picture's edge turns to the next page
		ImageView img = page(turned, 0);
		long t = SystemClock.uptimeMillis();
		// Events i are 50 ms apart. Down-up-down at x = the image width makes a double tap at the
		// right edge, then the move to x = 0 drags a full width leftward, so the pager should land
		// on item 1.
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE };
		for (int i = 0; i < actions.length; i++) {
			img.onTouchEvent(MotionEvent.obtain(t, t + 50 * i, actions[i], i < 3 ? img.getWidth() : 0, 10, 0));
		}
		assertEquals(1, turned.mViewPager.getCurrentItem());

		// With the server stopped, the third open can get its three pictures only from what the
		// first load stored.
		server.stop(0);
		server = null;
		final PicInfoActivity again = open("1035");
		Screens.waitUntil(() -> again.mViewPager.getAdapter() != null);
		assertEquals(3, again.mViewPager.getAdapter().getCount());
	}

	@Test
	public void emptyGalleryShowsNoPagerAndReplyNotJsonToasts() {
		final PicInfoActivity a = open("1043");
		// Gallery 1043 yields no pictures, so a toast appears and the pager is never given an
		// adapter.
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("无列表数据返回", ShadowToast.getTextOfLatestToast());
		assertNull(a.mViewPager.getAdapter());

		ShadowToast.reset();
		// An HTML body stored in the picture table makes the load for 1042 fail in JSON parsing.
		// The toast then shows the parser's message, which begins with "Value " and the offending
		// text.
		DBHelper.getDBHelper().insert("10420", "<html>busy</html>", "picture");
		open("1042");
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Value <html>"));
	}
}

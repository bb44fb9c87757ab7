/*
 * Tests AnimArticleActivity opened the way a list row opens it: the tapped item, the full list and
 * the position as extras. Pages are WebViews found by their tag and read through Robolectric's
 * record of the last loadDataWithBaseURL. The tests cover paging around an ad row, text size,
 * offline reading, favourite, day/night mode, the comment button and back through a followed link.
 */
package com.ellavel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.webkit.WebView;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.Listitem;
import com.ellavel.jinlingwanbao.R;
import com.utils.PerfHelper;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest extends ServerTest {

	/** As a list row opens it: the list 1001, 1002, ad, 1003, tapped at position. */
	static AnimArticleActivity open(int position) {
		return article(position).get();
	}

	/**
	 * The list is 1001, 1002, 1045 and 1003, and the item at index 2, 1045, is the only one whose
	 * isad is "true".
	 */
	static ActivityController<AnimArticleActivity> article(int position) {
		ArrayList<Listitem> items = new ArrayList<>();
		for (String nid : new String[] { "1001", "1002", "1045", "1003" }) {
			Listitem li = new Listitem();
			li.nid = li.n_mark = nid;
			li.title = "标题" + nid;
			li.isad = String.valueOf(nid.equals("1045"));
			items.add(li);
		}
		return Screens.start(Screens.action(R.string.activity_article)
				.putExtra("item", items.get(position)).putExtra("items", items).putExtra("position", position));
	}

	static WebView page(AnimArticleActivity a, int index) {
		// The tag is the page index plus "_wb", for example "0_wb" for page 0.
		return (WebView) a.findViewById(R.id.view_pager).findViewWithTag(index + "_wb");
	}

	/** The HTML the page shows, once loaded. */
	static String shown(AnimArticleActivity a, int index) {
		// Both checks are needed, because a page exists only once the pager builds it and has HTML
		// only once that page has loaded.
		Screens.waitUntil(() -> page(a, index) != null && shadowOf(page(a, index)).getLastLoadDataWithBaseURL() != null);
		return shadowOf(page(a, index)).getLastLoadDataWithBaseURL().data;
	}

	static int res(View v) {
		// Gives the drawable resource the background was created from, so tests can compare it
		// with R.drawable ids.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	@Test
	public void opensTheTappedItemWhereverTheAdStandsThenReadsItWithServerDown() {
		AnimArticleActivity after = open(1);
		assertEquals(1, ((ViewPager) after.findViewById(R.id.view_pager)).getCurrentItem());
		assertTrue(shown(after, 1).contains("文化第2条"));
		assertTrue(shown(after, 1).contains("font-size:18px"));
		AnimArticleActivity before = open(3);
		// Position 3 (1003), which comes after the ad, opens on page 2, while position 1 opens on
		// page 1. The ad takes no page, so positions after it shift down by one.
		assertEquals(2, ((ViewPager) before.findViewById(R.id.view_pager)).getCurrentItem());
		assertTrue(shown(before, 2).contains("文化第3条"));
		assertEquals("1003", before.mCurrentItem.nid);
		// rotated: the recreated page shows its article again
		assertTrue(shown(article(1).recreate().get(), 1).contains("文化第2条"));

		// With the server down, the article is still shown, so its content is kept locally from
		// the earlier load. Setting "p_text_setting" to "b" raises the font size from the default
		// 18px to 22px.
		server.stop(0);
		server = null;
		PerfHelper.setInfo("p_text_setting", "b");
		AnimArticleActivity again = open(1);
		assertTrue(shown(again, 1).contains("文化第2条"));
		assertTrue(shown(again, 1).contains("font-size:22px"));
	}

	@Test
	public void favouriteTogglesAndFollowsThePage() {
		AnimArticleActivity a = open(0);
		shown(a, 0);
		View fav = a.findViewById(R.id.title_fav);
		fav.performClick();
		// Each click toggles a "listitemfa" row for n_mark '1001' and swaps the button between
		// faved_btn and fav_btn.
		assertEquals(1, DBHelper.getDBHelper().counts("listitemfa", "n_mark='1001'"));
		assertEquals(R.drawable.faved_btn, res(fav));
		fav.performClick();
		assertEquals(0, DBHelper.getDBHelper().counts("listitemfa", "n_mark='1001'"));
		assertEquals(R.drawable.fav_btn, res(fav));
		fav.performClick();
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		pager.setCurrentItem(1, false);
		// Item 0 is favourited after the third click. Page 1 shows the plain button and page 0 the
		// faved one again, so the button follows the current page's item.
		assertEquals(R.drawable.fav_btn, res(fav));
		pager.setCurrentItem(0, false);
		assertEquals(R.drawable.faved_btn, res(fav));
	}

	@Test
	public void dayNightFlipsModeButtonPageAndScriptAndPagingKeepsIt() {
		AnimArticleActivity a = open(0);
		assertTrue(shown(a, 0).contains("onload=\"dayMode()\""));
		View day = a.findViewById(R.id.title_date);
		day.performClick();
		assertEquals("night", PerfHelper.getStringData(PerfHelper.P_DATE_MODE));
		assertEquals(R.drawable.article_night_btn, res(day));
		assertEquals(Color.BLACK, shadowOf(page(a, 0)).getBackgroundColor());
		// Tapping the button stores "night", swaps its drawable, turns the page background black
		// and runs nightMode() in the page that is already loaded.
		assertEquals("javascript:nightMode()", shadowOf(page(a, 0)).getLastLoadedUrl());
		((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(1, false);
		assertEquals("javascript:nightMode()", shadowOf(page(a, 1)).getLastLoadedUrl());
		// Page 1 was already built and gets the script. Page 2 is built after the switch, so it
		// loads with onload nightMode() instead.
		assertTrue(shown(a, 2).contains("onload=\"nightMode()\""));
		day.performClick();
		assertEquals("day", PerfHelper.getStringData(PerfHelper.P_DATE_MODE));
		assertEquals(R.drawable.article_day_btn, res(day));
		assertEquals("javascript:dayMode()", shadowOf(page(a, 1)).getLastLoadedUrl());
	}

	@Test
	public void commentButtonOpensTheCommentScreenForTheItem() {
		AnimArticleActivity a = open(1);
		a.findViewById(R.id.title_comment).performClick();
		Intent it = shadowOf(a).getNextStartedActivity();
		// The comment intent carries the item's nid as "id": position 1 is 1002.
		assertEquals("1002", it.getStringExtra("id"));
		assertTrue(Screens.start(it).get() instanceof AritcleCommentActivity);
	}

	@Test
	public void backReturnsFromALinkFollowedInThePageThenCloses() {
		AnimArticleActivity a = open(0);
		shown(a, 0);
		WebView wv = page(a, 0);
		String link = "http://127.0.0.1:8097/a/1002";
		// Returning true means the activity handles the link itself, loading it in the same
		// WebView, whose original URL then becomes the link.
		assertTrue(shadowOf(wv).getWebViewClient().shouldOverrideUrlLoading(wv, link));
		assertEquals(link, wv.getOriginalUrl());
		Object article = shadowOf(wv).getLastLoadDataWithBaseURL();
		View back = a.findViewById(R.id.title_back);
		back.performClick();
		assertFalse(a.isFinishing());
		// The first back reloads the article's HTML as a new data object and keeps the screen
		// open. Only the second back finishes it.
		assertNotSame(article, shadowOf(wv).getLastLoadDataWithBaseURL());
		assertTrue(shown(a, 0).contains("文化第1条"));
		back.performClick();
		assertTrue(a.isFinishing());
	}
}

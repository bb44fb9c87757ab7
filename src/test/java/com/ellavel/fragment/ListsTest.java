/*
 * Robolectric tests of the HomeFragment lists on the main, part1, home and favourites screens,
 * with ApiServer on 8097 supplied by ServerTest. Each test opens a screen through its manifest
 * action or the launcher. It then runs the main looper until the adapter holds the expected row
 * count, and checks titles, row clicks, paging or the offline cache. The list and titles helpers
 * are shared with SectionPagesTest.
 */
package com.ellavel.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.entity.Listitem;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.ui.AnimArticleActivity;
import com.ellavel.ui.FavActivity;
import com.ellavel.ui.HomeActivity;
import com.ellavel.ui.SettingActivty;
import com.ellavel.ui.MyMainActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ListsTest extends ServerTest {



	/**
	 * Returns null when the container is empty, and throws ClassCastException if a fragment of
	 * another type sits there.
	 */
	static HomeFragment list(android.support.v4.app.FragmentActivity a, int id) {
		return (HomeFragment) a.getSupportFragmentManager().findFragmentById(id);
	}

	/**
	 * Reads the adapter's datas directly, so rows count as soon as they reach the adapter, whether
	 * or not the ListView has drawn them.
	 */
	static List<String> titles(HomeFragment f) {
		List<String> out = new ArrayList<String>();
		for (Listitem li : f.mlistAdapter.datas) {
			out.add(li.title);
		}
		return out;
	}

	@Test
	public void mainShowsSectionFromServerThenFromCacheWhenServerIsDown() {
		final HomeFragment f = list(Screens.<MyMainActivity>launcher().get(), R.id.content_frame);
		Screens.waitUntil(() -> f.mlistAdapter.datas.size() == 4);
		assertEquals("文化第1条", titles(f).get(0));
		// Builds row 0's view through the adapter, which checks that the title reaches the row's
		// title TextView and not just the data.
		assertEquals("文化第1条", ((android.widget.TextView) f.mListview.getAdapter()
				.getView(0, null, f.mListview).findViewById(R.id.listitem_home_title)).getText().toString());

		// The field is nulled so that ServerTest.down skips stopping the server a second time.
		server.stop(0);
		server = null;
		final HomeFragment again = list(Screens.<MyMainActivity>launcher().get(), R.id.content_frame);
		// The second launch is compared before any wait, so its four rows come from what the first
		// launch stored locally. The failed fetch then toasts and still leaves all four rows.
		assertEquals(titles(f), titles(again));
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
		assertEquals("网络连接异常，请检查网络", ShadowToast.getTextOfLatestToast());
		assertEquals(4, again.mlistAdapter.datas.size());
	}

	@Test
	public void part1ShowsTheSectionOfItsExtra() {
		// The section "shishi" goes in both "parttpye" and "data", the extras the part screen
		// reads.
		Intent it = Screens.action(R.string.activity_part1).putExtra("parttpye", "shishi")
				.putExtra("titleid", R.drawable.app_logo).putExtra("data", "shishi");
		final HomeFragment f = list(Screens.<com.ellavel.ui.Part1Activity>start(it).get(), R.id.part_content);
		Screens.waitUntil(() -> f.mlistAdapter.datas.size() == 3);
		assertEquals("时事第3条", titles(f).get(2));
	}

	@Test
	public void homeRowOpensArticleAndAdRowDoesNot() {
		HomeActivity home = Screens.<HomeActivity>start(Screens.action(R.string.activity_home)).get();
		final HomeFragment f = list(home, R.id.part_content);
		Screens.waitUntil(() -> f.mlistAdapter.datas.size() == 20);
		// Taps position 2 with id 2. The started intent must carry that position, the tapped item
		// and the whole 20-item list.
		f.mListview.performItemClick(null, 2, 2);
		Intent article = shadowOf(home).getNextStartedActivity();
		assertEquals(home.getString(R.string.activity_article), article.getAction());
		assertEquals(2, article.getIntExtra("position", -1));
		assertEquals("要闻第3条", ((Listitem) article.getSerializableExtra("item")).title);
		assertEquals(20, ((List<?>) article.getSerializableExtra("items")).size());

		// Row 1 is an ad, marked by the string "true" in isad, and tapping it starts no activity.
		assertEquals("true", f.mlistAdapter.datas.get(1).isad);
		f.mListview.performItemClick(null, 1, 1);
		assertNull(shadowOf(home).getNextStartedActivity());
	}

	@Test
	public void scrollingToAFullPagesEndAppendsTheNextPageOnce() {
		HomeActivity home = Screens.<HomeActivity>start(Screens.action(R.string.activity_home)).get();
		final HomeFragment f = list(home, R.id.part_content);
		Screens.waitUntil(() -> f.mlistAdapter.datas.size() == 20);
		// A full first page of 20 shows the footer. Selecting row 19, the last one, loads page 2,
		// which brings 3 rows (20 to 23), and that short page hides the footer.
		assertEquals(View.VISIBLE, f.mFooter.getVisibility());
		f.mListview.setSelection(19);
		Screens.waitUntil(() -> f.mlistAdapter.datas.size() == 23);
		assertEquals("要闻第21条", titles(f).get(20));
		assertEquals(View.GONE, f.mFooter.getVisibility());
		f.mListview.setSelection(22);
		// Asking for page 2 again while at the end must leave 23 rows, so the same page is never
		// appended twice.
		f.load(2);
		Screens.waitUntil(() -> !f.loading);
		assertEquals(23, f.mlistAdapter.datas.size());
	}

	@Test
	public void favouriteSavedOnTheArticleIsListedFromSettingsWithoutServer() {
		// The server is stopped first, so the whole favourite flow must work from local storage
		// alone.
		server.stop(0);
		server = null;
		Listitem li = new Listitem();
		li.nid = li.n_mark = "1002";
		li.title = "文化第2条";
		ArrayList<Listitem> items = new ArrayList<Listitem>(List.of(li));
		AnimArticleActivity article = Screens.<AnimArticleActivity>start(Screens.action(R.string.activity_article)
				.putExtra("item", li).putExtra("items", items).putExtra("position", 0)).get();
		article.findViewById(R.id.title_fav).performClick();
		SettingActivty settings = Screens.<SettingActivty>start(Screens.action(R.string.activity_setting)).get();
		settings.findViewById(R.id.setting_fav).performClick();
		// The settings fav button only starts an intent, so the test takes that intent and starts
		// it itself.
		FavActivity fav = Screens.<FavActivity>start(shadowOf(settings).getNextStartedActivity()).get();
		final HomeFragment f = list(fav, R.id.part_content);
		assertEquals("[文化第2条]", titles(f).toString());
		// The titles are checked before idling. After the main looper idles there is still exactly
		// one row, so later work neither reloads nor duplicates the favourite.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(1, f.mlistAdapter.datas.size());
	}
}

/*
 * Tests the sectioned screens. ANPartFragment holds a ViewPager of lists under a title row.
 * PartFragment swaps the list in R.id.content when a title is tapped. Every part screen must
 * survive recreation. The open helper starts a screen by action with the section type in both
 * "parttpye" and "data" and returns the fragment in the given container. The shown helper waits
 * until a page's list holds the server's three rows.
 */
package com.ellavel.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.Listitem;
import com.ellavel.jinlingwanbao.R;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SectionPagesTest extends ServerTest {



	/**
	 * The cast is unchecked, so a wrong type only fails with ClassCastException where the caller
	 * assigns the result.
	 */
	static <T> T open(int action, String type, int frame) {
		FragmentActivity a = Screens.<FragmentActivity>start(Screens.action(action)
				.putExtra("parttpye", type).putExtra("data", type)).get();
		return (T) a.getSupportFragmentManager().findFragmentById(frame);
	}

	/** The page's list, once it shows the server's rows. */
	static HomeFragment shown(ANPartFragment f, int page) {
		// A page may be missing from hashMap, or have no view, until the pager builds it. All
		// three checks must pass before its rows are read.
		Screens.waitUntil(() -> f.hashMap.get(page) != null && f.hashMap.get(page).getView() != null
				&& ((HomeFragment) f.hashMap.get(page)).mlistAdapter.datas.size() == 3);
		return (HomeFragment) f.hashMap.get(page);
	}

	/**
	 * Assumes child i of the title row is a TextView.
	 */
	static int colour(ViewGroup row, int i) {
		return ((TextView) row.getChildAt(i)).getCurrentTextColor();
	}

	@Test
	public void part2YcqShowsThreeTitledPagesAndTheHighlightFollows() {
		ANPartFragment f = open(R.string.activity_part2, "ycq", R.id.part_content);
		ViewGroup row = f.main_view.second_items;
		assertEquals("[原创, 群众动态, 国内新闻]", Screens.texts(row).toString());
		assertEquals("原创第1条", shown(f, 0).mlistAdapter.datas.get(0).title);

		// Clicking title 2 moves the pager to page 2 and gives that title #a17a40, while the
		// others go back to #939393. Moving the pager with setCurrentItem(1) moves the highlight
		// in the same way.
		row.getChildAt(2).performClick();
		assertEquals(2, f.mViewPager.getCurrentItem());
		assertEquals("国内新闻第1条", shown(f, 2).mlistAdapter.datas.get(0).title);
		assertEquals(Color.parseColor("#a17a40"), colour(row, 2));
		assertEquals(Color.parseColor("#939393"), colour(row, 0));

		f.mViewPager.setCurrentItem(1);
		assertEquals(Color.parseColor("#a17a40"), colour(row, 1));
		assertEquals(Color.parseColor("#939393"), colour(row, 2));
	}

	@Test
	public void partScreensRecreatedShowTheSameOnceWithTheirFragmentAddedOnce() throws Exception {
		Listitem fav = new Listitem();
		fav.title = "收藏的一条";
		// A saved "listitemfa" row is what the favourites screen, the fourth action, should list.
		DBHelper.getDBHelper().insertObject(fav, "listitemfa");
		int[] actions = { R.string.activity_part1, R.string.activity_part2, R.string.activity_partwb,
				R.string.activity_st_fav };
		// Each entry is a comma-separated list of texts that must all be visible on the matching
		// screen. For part2 it holds the first rows of two pages.
		String[] rows = { "原创第1条", "原创第1条,群众动态第1条", "今晚城南夜市开市，现场图片。", "收藏的一条" };
		for (int i = 0; i < actions.length; i++) { // favourites, as Settings opens them, with no tag
			final List<String> shown = Arrays.asList(rows[i].split(","));
			ActivityController<FragmentActivity> c = Screens.start(Screens.action(actions[i])
					.putExtra("parttpye", "ycq").putExtra("data", i < 3 ? "ycq" : null));
			Screens.waitUntil(() -> Screens.texts(c.get().getWindow().getDecorView()).containsAll(shown));
			// The full visible text is recorded before recreation, and the recreated screen must
			// come back to exactly this list.
			final List<String> before = Screens.texts(c.get().getWindow().getDecorView());
			FragmentManager fm = c.recreate().get().getSupportFragmentManager();
			Screens.waitUntil(() -> before.equals(Screens.texts(c.get().getWindow().getDecorView())));
			StringWriter dump = new StringWriter();
			fm.dump("", null, new PrintWriter(dump), null);
			String added = dump.toString().split("Added Fragments:")[1];
			// The dump after "Added Fragments:" is split on the part_content fragment's text with
			// limit -1, so pieces minus one gives the number of occurrences. For example, "a F b"
			// split on "F" gives 2 pieces, which is 1 occurrence. The count must be 1, so
			// recreation never adds a second copy.
			assertEquals(added, 1, added.split(Pattern.quote(fm.findFragmentById(R.id.part_content).toString()), -1).length - 1);
		}
	}

	@Test
	public void part2OtherTypeShowsItsThreeLists() {
		ANPartFragment f = open(R.string.activity_part2, "zhuanti", R.id.part_content);
		assertEquals("营销第1条", shown(f, 0).mlistAdapter.datas.get(0).title);
		assertEquals("公司产业第1条", shown(f, 1).mlistAdapter.datas.get(0).title);
		// Pages 0 and 1 are checked where they stand. Page 2 is checked only after the pager moves
		// to it.
		f.mViewPager.setCurrentItem(2);
		assertEquals("商业观察第1条", shown(f, 2).mlistAdapter.datas.get(0).title);
	}

	@Test
	public void partPicShowsTheTappedSectionBelowItsHighlightedTitle() {
		PartFragment f = open(R.string.activity_partpic, "pic", R.id.part_content);
		ViewGroup row = f.main_view.second_items;
		assertEquals("[城市, 风景, 人物]", Screens.texts(row).toString());
		FragmentActivity a = f.getActivity();
		// On the pic screen the list sits in R.id.content, not part_content, and may still be null
		// when the wait starts.
		Screens.waitUntil(() -> ListsTest.list(a, R.id.content) != null
				&& ListsTest.list(a, R.id.content).mlistAdapter.datas.size() == 3);
		assertEquals("城市第1条", ListsTest.titles(ListsTest.list(a, R.id.content)).get(0));

		View second = row.getChildAt(1);
		second.performClick();
		// Waiting on listtype "tp_view" together with three rows makes sure the tapped section's
		// list has replaced the first one before its titles are read.
		Screens.waitUntil(() -> "tp_view".equals(ListsTest.list(a, R.id.content).listtype)
				&& ListsTest.list(a, R.id.content).mlistAdapter.datas.size() == 3);
		assertEquals("风景第1条", ListsTest.titles(ListsTest.list(a, R.id.content)).get(0));
		// The tapped title turns white, and the others take second_color.
		assertEquals(Color.WHITE, colour(row, 1));
		assertEquals(a.getResources().getColor(R.color.second_color), colour(row, 0));
		View mark = ((ViewGroup) f.main_view.secondscroll.findViewById(R.id.move_items)).getChildAt(0);
		// The marker, child 0 of move_items, reaches the tapped title's left and width only after
		// the looper has run. That is why this is a wait and not an assert.
		Screens.waitUntil(() -> mark.getLeft() == second.getLeft() && mark.getWidth() == second.getWidth());
	}
}

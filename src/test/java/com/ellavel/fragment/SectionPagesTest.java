package com.ellavel.fragment;

import static org.junit.Assert.assertEquals;

import android.graphics.Color;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.jinlingwanbao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SectionPagesTest extends ServerTest {



	static <T> T open(int action, String type, int frame) {
		FragmentActivity a = Screens.<FragmentActivity>start(Screens.action(action)
				.putExtra("parttpye", type).putExtra("data", type)).get();
		return (T) a.getSupportFragmentManager().findFragmentById(frame);
	}

	/** The page's list, once it shows the server's rows. */
	static HomeFragment shown(ANPartFragment f, int page) {
		Screens.waitUntil(() -> f.hashMap.get(page) != null && f.hashMap.get(page).getView() != null
				&& ((HomeFragment) f.hashMap.get(page)).mlistAdapter.datas.size() == 3);
		return (HomeFragment) f.hashMap.get(page);
	}

	static int colour(ViewGroup row, int i) {
		return ((TextView) row.getChildAt(i)).getCurrentTextColor();
	}

	@Test
	public void part2YcqShowsThreeTitledPagesAndTheHighlightFollows() {
		ANPartFragment f = open(R.string.activity_part2, "ycq", R.id.part_content);
		ViewGroup row = f.main_view.second_items;
		assertEquals("[原创, 群众动态, 国内新闻]", Screens.texts(row).toString());
		assertEquals("原创第1条", shown(f, 0).mlistAdapter.datas.get(0).title);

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
	public void part2OtherTypeShowsItsThreeLists() {
		ANPartFragment f = open(R.string.activity_part2, "zhuanti", R.id.part_content);
		assertEquals("营销第1条", shown(f, 0).mlistAdapter.datas.get(0).title);
		assertEquals("公司产业第1条", shown(f, 1).mlistAdapter.datas.get(0).title);
		f.mViewPager.setCurrentItem(2);
		assertEquals("商业观察第1条", shown(f, 2).mlistAdapter.datas.get(0).title);
	}

	@Test
	public void partPicShowsTheTappedSectionBelowItsHighlightedTitle() {
		PartFragment f = open(R.string.activity_partpic, "pic", R.id.part_content);
		ViewGroup row = f.main_view.second_items;
		assertEquals("[城市, 风景, 人物]", Screens.texts(row).toString());
		FragmentActivity a = f.getActivity();
		Screens.waitUntil(() -> ListsTest.list(a, R.id.content) != null
				&& ListsTest.list(a, R.id.content).mlistAdapter.datas.size() == 3);
		assertEquals("城市第1条", ListsTest.titles(ListsTest.list(a, R.id.content)).get(0));

		View second = row.getChildAt(1);
		second.performClick();
		Screens.waitUntil(() -> "tp_view".equals(ListsTest.list(a, R.id.content).listtype)
				&& ListsTest.list(a, R.id.content).mlistAdapter.datas.size() == 3);
		assertEquals("风景第1条", ListsTest.titles(ListsTest.list(a, R.id.content)).get(0));
		assertEquals(Color.WHITE, colour(row, 1));
		assertEquals(a.getResources().getColor(R.color.second_color), colour(row, 0));
		View mark = ((ViewGroup) f.main_view.secondscroll.findViewById(R.id.move_items)).getChildAt(0);
		Screens.waitUntil(() -> mark.getLeft() == second.getLeft() && mark.getWidth() == second.getWidth());
	}
}

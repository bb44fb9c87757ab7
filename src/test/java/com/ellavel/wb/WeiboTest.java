/*
 * Checks the weibo feed and its large-picture dialog. Before each test, recordLoads swaps
 * ShareApplication.mImageWorker for an ImageFetcher whose loadImage only records the requested
 * data. No picture is fetched this way, and the tests can assert which addresses were asked for.
 * feed opens the section activity and waits until its list holds the server's three posts.
 */
package com.ellavel.wb;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.app.ShareApplication;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.loadimage.ImageFetcher;
import com.ellavel.ui.MyMainActivity;
import com.ellavel.ui.PartWbActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class WeiboTest extends ServerTest {
	static final String BIG = "http://127.0.0.1:8097/upload/news_big.png";
	/**
	 * JUnit builds a new test instance for each test, so each test sees only its own recorded
	 * requests.
	 */
	final List<Object> asked = new ArrayList<Object>();

	@Before
	public void recordLoads() {
		ShareApplication.mImageWorker = new ImageFetcher(RuntimeEnvironment.getApplication(), 100) {
			@Override
			public void loadImage(Object data, ImageView imageView) {
				asked.add(data);
			}
		};
	}

	static WeiboFragment feed() {
		PartWbActivity a = Screens.<PartWbActivity>start(Screens.action(R.string.activity_partwb)).get();
		WeiboFragment f = (WeiboFragment) a.getSupportFragmentManager().findFragmentById(R.id.part_content);
		Screens.waitUntil(() -> f.mlistAdapter.datas.size() == 3);
		return f;
	}

	@Test
	public void feedShowsTheAccountsPostsWithTheRepostBlockOnlyOnARepost() {
		WeiboFragment f = feed();
		// Row 1 is a repost: its own picture is gone, and the retweeted picture is shown and
		// tagged with the large picture's address.
		View repost = f.mlistAdapter.getView(1, null, f.mListview);
		assertEquals("[新闻阅读, 2012-11-05 18:02, 转发：周末天气晴好。, 天气播报, 周末天气晴好，气温回升，适合出行。]",
				Screens.texts(repost).toString());
		assertEquals(View.GONE, repost.findViewById(R.id.wb_myimageview_img).getVisibility());
		assertEquals(View.VISIBLE, repost.findViewById(R.id.wb_retweeted__myimageview_img).getVisibility());
		assertEquals(BIG, repost.findViewById(R.id.wb_retweeted__myimageview_img).getTag());

		// the row view reused for a plain post hides the repost block
		View plain = f.mlistAdapter.getView(2, repost, f.mListview);
		assertEquals("[新闻阅读, 2012-11-04 09:30, 明日起地铁二号线延长运营一小时。]", Screens.texts(plain).toString());
	}

	@Test
	public void tappingAPictureShowsTheLargePictureAndInMainATapClosesIt() {
		WeiboFragment f = feed();
		Screens.waitUntil(() -> f.mListview.getChildCount() > 0);
		// Tapping the first visible row's picture opens the dialog, and the last address asked for
		// is the large picture, not the thumbnail.
		f.mListview.getChildAt(0).findViewById(R.id.wb_myimageview_img).performClick();
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(BIG, asked.get(asked.size() - 1));

		MyMainActivity main = Screens.<MyMainActivity>launcher().get();
		// A hand-built ImageView with the feed picture's id and BIG as its tag is enough for
		// things in main to treat it as a tapped picture.
		ImageView pic = new ImageView(main);
		pic.setId(R.id.wb_myimageview_img);
		pic.setTag(BIG);
		asked.clear();
		main.things(pic);
		Dialog d = ShadowDialog.getLatestDialog();
		// Exactly one request, for BIG, shows that things loads the tag once. A tap on the
		// dialog's image then dismisses it.
		assertEquals("[" + BIG + "]", asked.toString());
		d.findViewById(R.id.imageview).performClick();
		assertFalse(d.isShowing());
	}
}

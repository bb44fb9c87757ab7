/*
 * Covers the article share menu. pick opens article 1002, which is index 1, has its content
 * stored, taps share and clicks a menu entry by position. The tests check the no-network toast,
 * the missing-WeChat toast and the short-link fetch, and the mail intent's subject and text. They
 * also check sina sharing through the server against an unbound qq leading to binding. LINK is the
 * address the server builds as /a/<nid> on its own host.
 */
package com.ellavel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.view.ViewPager;
import android.widget.EditText;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.dao.DBHelper;
import com.ellavel.datasource.WeiboShareDao;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.server.ApiServer;
import com.utils.PerfHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ShareTest extends ServerTest {
	static final String LINK = "http://127.0.0.1:8097/a/1002";

	/** The article 1002 with its content stored, share tapped and entry which picked. */
	static AnimArticleActivity pick(int which) {
		AnimArticleActivity a = ArticleTest.open(1);
		ArticleTest.shown(a, 1);
		a.findViewById(R.id.title_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(which);
		return a;
	}

	static String toast() {
		// Waits for any toast and returns the latest one, so a caller expecting a new message must
		// be sure no older toast is still the latest.
		Screens.waitUntil(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void withoutNetworkOnlyTheToastShows() {
		AnimArticleActivity a = ArticleTest.open(1);
		// Clearing the active network makes share show network_error without ever building the
		// menu dialog.
		shadowOf((ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		a.findViewById(R.id.title_share).performClick();
		assertEquals(a.getString(R.string.network_error), toast());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void weixinAbsentSaysSoAndTheShortLinkReachesTheHandler() throws Exception {
		AnimArticleActivity a = pick(1);
		assertEquals("尚未安装“微信”，无法使用此功能。", toast());
		a.shorturl = "";
		// The short id is requested with the activity's own handler, so the server's shortid reply
		// (LINK for 1002) must reach a.shorturl, which was emptied first.
		WeiboShareDao.weibo_get_shortid("1002", a.wxHandler);
		Screens.waitUntil(() -> LINK.equals(a.shorturl));
	}

	@Test
	public void mailCarriesTitleAndStoredLink() {
		AnimArticleActivity a = pick(4);
		// The started intent wraps the mail intent in EXTRA_INTENT, as a chooser does.
		Intent send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("标题1002", send.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(LINK));
		// the article before it, its stored content cleared, shares no link of 1002's
		ArticleTest.shown(a, 0);
		// With 1001's stored content deleted, its share text is just the title and a space, with
		// no link.
		DBHelper.getDBHelper().delete("readitem", "n_mark=?", new String[] { "1001" });
		((ViewPager) a.findViewById(R.id.view_pager)).setCurrentItem(0, false);
		a.findViewById(R.id.title_share).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(4);
		send = shadowOf(a).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("标题1001 ", send.getStringExtra(Intent.EXTRA_TEXT));
	}

	@Test
	public void sinaBoundSendsThroughServerAndUnboundQqLeadsToBinding() {
		// A stored sina binding and user u7 send entry 2 to ShareActivity with sname and aid. The
		// server's recorded share then carries u7, the title plus LINK as content, and the
		// share_image address as picurl.
		PerfHelper.setInfo("p_share_state_settingsina", true);
		PerfHelper.setInfo("p_user_setting", "u7");
		AnimArticleActivity a = pick(2);
		Intent it = shadowOf(a).getNextStartedActivity();
		assertEquals("sina", it.getStringExtra("sname"));
		assertEquals("1002", it.getStringExtra("aid"));
		ShareActivity s = Screens.<ShareActivity>start(it).get();
		assertEquals("标题1002 " + LINK, ((EditText) s.findViewById(R.id.share_conmment)).getText().toString());
		s.findViewById(R.id.share_btn).performClick();
		Screens.waitUntil(s::isFinishing);
		assertEquals("分享成功", toast());
		assertEquals("{\"sname\":\"sina\",\"uid\":\"u7\",\"content\":\"标题1002 " + LINK + "\",\"aid\":\"1002\","
				+ "\"picurl\":\"http://127.0.0.1:8097/upload/news.png\"}", ApiServer.shared.get(0));

		a.findViewById(R.id.title_share).performClick();
		// Entry 3 is qq, which isn't bound. Sending shows the bind tip and starts the bind action
		// with sname qq and nothing reaches the server, so shared still holds the one sina record.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(3);
		ShareActivity q = Screens.<ShareActivity>start(shadowOf(a).getNextStartedActivity()).get();
		q.findViewById(R.id.share_btn).performClick();
		assertEquals(q.getString(R.string.share_bind_tip), toast());
		Intent bind = shadowOf(q).getNextStartedActivity();
		assertEquals(q.getString(R.string.activity_share_bind), bind.getAction());
		assertEquals("qq", bind.getStringExtra("sname"));
		assertTrue(bind.getStringExtra("m_mainurl").endsWith("&sname=qq"));
		assertEquals(1, ApiServer.shared.size());
	}
}

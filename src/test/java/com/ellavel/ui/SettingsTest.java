/*
 * Exercises the settings screen and the pages it opens. It covers cache clearing over the files
 * under FileUtils.sdPath and the database tables, and the text-size and push choices stored
 * through PerfHelper. It also covers the sina row's bind and unbind, and the subscription,
 * feedback and about pages. size sums a file tree, bg reads which drawable resource a background
 * was inflated from, and text reads one TextView inside a row. Server-backed steps are awaited
 * with Screens.waitUntil, not asserted at once.
 */
package com.ellavel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.Listitem;
import com.ellavel.fragment.HomeFragment;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.server.ApiServer;
import com.utils.FileUtils;
import com.utils.PerfHelper;

import java.io.File;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest extends ServerTest {
	static SettingActivty open() {
		return Screens.<SettingActivty>start(Screens.action(R.string.activity_setting)).get();
	}

	static int bg(View v) {
		// The drawable's shadow remembers the resource id it was created from, so a background can
		// be compared with R.drawable constants.
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	static long size(File f) {
		// A directory contributes 0 itself and the sizes of its children. listFiles gives null for
		// a plain file, which the loop guard treats as no children; a folder holding one 140-byte
		// picture sums to 0 + 140 = 140.
		long n = f.isFile() ? f.length() : 0;
		File[] files = f.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			n += size(files[i]);
		}
		return n;
	}

	@Test
	public void clearingEmptiesLoadedImagesAndCacheTables() throws Exception {
		final HomeFragment list = (HomeFragment) Screens.<MyMainActivity>launcher().get()
				.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		final File dir = new File(FileUtils.sdPath);
		// The home list must hold its 4 rows and the picture cache its 140 bytes before settings
		// opens, so there is something to measure and clear.
		Screens.waitUntil(() -> list.mlistAdapter.datas.size() == 4 && size(dir) == 140); // news.png
		// A listitemfa row added before clearing lets the test show that this table survives while
		// listinfo is emptied.
		DBHelper.getDBHelper().insertObject(new Listitem(), "listitemfa");
		SettingActivty s = open();
		// The 140 cached bytes are reported as 0.14kb.
		assertEquals("0.14kb", s.text.getText().toString());
		s.findViewById(R.id.setting_clear).performClick();
		// Nothing is cleared until the confirm dialog's positive button is pressed.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Screens.waitUntil(() -> "0kb".equals(s.text.getText().toString()));
		assertEquals(0, size(dir));
		assertEquals(0, DBHelper.getDBHelper().counts("listinfo", null));
		assertEquals(1, DBHelper.getDBHelper().counts("listitemfa", null));
		// The memory cache is empty too: a row draws nothing until it has loaded again.
		ImageView row = (ImageView) list.mlistAdapter.getView(0, null, list.mListview).findViewById(R.id.listitem_home_icon);
		assertNull(row.getDrawable());
		Screens.waitUntil(() -> row.getDrawable() != null && size(dir) == 140);
	}

	@Test
	public void textSizeStartsMiddleAndBigIsStored() {
		SettingActivty s = open();
		// Middle is the default size. Tapping big stores "b", swaps which option carries check_ed,
		// and makes an article render at 22px.
		assertEquals(R.drawable.check_ed, bg(s.middle));
		s.findViewById(R.id.big_content).performClick();
		assertEquals("b", PerfHelper.getStringData("p_text_setting"));
		assertEquals(R.drawable.check_ed, bg(s.big));
		assertEquals(R.drawable.check_ed_h, bg(s.middle));
		assertTrue(ArticleTest.shown(ArticleTest.open(0), 0).contains("font-size:22px"));
	}

	@Test
	public void pushSwitchFlips() {
		SettingActivty s = open();
		// The push flag starts false: the first tap stores true with the open background, and the
		// second tap restores false with the close background.
		s.push_state.performClick();
		assertTrue(PerfHelper.getBooleanData("p_push_setting"));
		assertEquals(R.drawable.bind_tuijian_open, bg(s.push_state));
		s.push_state.performClick();
		assertFalse(PerfHelper.getBooleanData("p_push_setting"));
		assertEquals(R.drawable.bind_tuijian_close, bg(s.push_state));
	}

	@Test
	public void sinaRowBindsUnbindsAndReportsFailure() {
		ActivityController<SettingActivty> c = Screens.start(Screens.action(R.string.activity_setting));
		LinearLayout rows = (LinearLayout) c.get().findViewById(R.id.manager_content);
		// Platform rows are found by their tag, here "sina".
		rows.findViewWithTag("sina").performClick();
		Intent it = shadowOf(c.get()).getNextStartedActivity();
		BangdingActivity b = Screens.<BangdingActivity>start(it).get();
		WebView web = (WebView) b.findViewById(R.id.wb_bangding_webview);
		// With no user stored, the bind page URL carries an empty uid.
		assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("bind_v2.php?pid=1&cid=3&uid=&sname=sina"));
		// Feeding the client a /bound URL with state=1, name and image acts as the bind page's
		// redirect, which the activity takes as a successful bind and finishes on.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
				"http://127.0.0.1:8097/bound?state=1&name=reader&image=http://127.0.0.1:8097/upload/news.png");
		assertTrue(b.isFinishing());
		// Pausing and resuming makes the screen rebuild its rows, so the bound name and the unbind
		// title show.
		c.pause().resume();
		View row = rows.findViewWithTag("sina");
		assertEquals("reader", text(row, R.id.manager_name));
		assertEquals("取消绑定", text(row, R.id.manager_title));

		// Unbinding goes through the server's unbind action, which answers code 1 when sname is
		// sent, so the row reverts and the stored flag is cleared.
		row.performClick();
		Screens.waitUntil(() -> "绑定".equals(text(rows.findViewWithTag("sina"), R.id.manager_title)));
		assertFalse(PerfHelper.getBooleanData("p_share_state_settingsina"));

		// The row is marked bound again and the server is stopped, so the next unbind request
		// fails and the failure toast shows.
		PerfHelper.setInfo("p_share_state_settingsina", true);
		server.stop(0);
		rows.findViewWithTag("sina").performClick();
		Screens.waitUntil(() -> "解除绑定失败".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void pagesOpenAndWork() throws Exception {
		SettingActivty s = open();
		// ids and pages are parallel arrays: the first two rows start an intent that resolves back
		// to SettingActivty, and the others resolve to their own pages.
		int[] ids = { R.id.setting_text, R.id.setting_share, R.id.setting_dingyue, R.id.setting_fav,
				R.id.setting_feedback, R.id.setting_about };
		String[] pages = { "SettingActivty", "SettingActivty", "DingyueActivity", "FavActivity",
				"FeedbackActivity", "VersionActivity" };
		for (int i = 0; i < ids.length; i++) {
			s.findViewById(ids[i]).performClick();
			Intent it = shadowOf(s).getNextStartedActivity();
			// Resolving through the package manager checks which activity class the started intent
			// maps to.
			assertEquals("com.ellavel.ui." + pages[i], s.getPackageManager().resolveActivity(it, 0).activityInfo.name);
		}

		ActivityController<MyMainActivity> main = Screens.launcher();
		// Main is paused while a subscription changes, so that resume reloads its sections.
		// Afterwards pick for index 3 gives 4 and the shown section is dushi.
		main.pause();
		DingyueActivity d = Screens.<DingyueActivity>start(Screens.action(R.string.activity_st_dingyue)).get();
		LinearLayout list = (LinearLayout) d.findViewById(R.id.content);
		assertEquals("都市", text(list.getChildAt(3), R.id.part_text));
		list.getChildAt(3).findViewById(R.id.setting_dy_is).performClick();
		main.resume();
		assertEquals(4, MainScreenTest.pick(main.get(), 3));
		assertEquals("dushi", MainScreenTest.shown(main.get()));

		FeedbackActivity fb = Screens.<FeedbackActivity>start(Screens.action(R.string.activity_st_feedback)).get();
		fb.findViewById(R.id.title_send).performClick();
		// An empty suggestion shows the empty-content toast and leaves the page open.
		Screens.waitUntil(() -> "内容不能为空".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) fb.findViewById(R.id.suggest_info)).setText("字再大些");
		((EditText) fb.findViewById(R.id.qq_info)).setText("10001");
		fb.findViewById(R.id.title_send).performClick();
		Screens.waitUntil(fb::isFinishing);
		// The server records feedback as "content / contact", so this line joins the typed
		// suggestion and the QQ number.
		assertTrue(ApiServer.suggestions.contains("字再大些 / 10001"));

		VersionActivity v = Screens.<VersionActivity>start(Screens.action(R.string.activity_st_about)).get();
		// Screens.texts gathers the texts under the about page's decor view, which must include
		// the app name and version line.
		assertTrue(Screens.texts(v.getWindow().getDecorView()).containsAll(java.util.List.of("新闻阅读", "版本 1.0")));
	}
}

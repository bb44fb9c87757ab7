/*
 * Tests MyMainActivity: the title menu that switches sections, the settings button, the exit
 * confirmation on back, and the update dialog. The tap helper opens the popup from title_home_view
 * and clicks entry i of its ListView. The pick helper also idles the main looper 400 ms so the
 * delayed switch runs. The shown helper reads the listtype of the fragment in content_frame.
 */
package com.ellavel.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.ellavel.Screens;
import com.ellavel.ServerTest;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.fragment.SinglerListFragment;
import com.ellavel.jinlingwanbao.R;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {
	/** Picks entry i of the title menu and lets the switch run; returns the entry count. */
	static int pick(MyMainActivity main, int i) {
		int n = tap(main, i);
		// A tap alone leaves the switch pending. Idling 400 ms lets the delayed switch run.
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		return n;
	}

	static int tap(MyMainActivity main, int i) {
		main.findViewById(R.id.title_home_view).performClick();
		PopupWindow pw = shadowOf(main.getApplication()).getLatestPopupWindow();
		assertTrue(pw.isShowing());
		ListView lv = (ListView) pw.getContentView().findViewById(R.id.lv_dialog);
		int n = lv.getAdapter().getCount();
		lv.performItemClick(null, i, 0);
		return n;
	}

	static String shown(MyMainActivity main) {
		return ((SinglerListFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame)).listtype;
	}

	@Test
	public void menuSwitchesSectionAndPickingCurrentPostsNothing() {
		ActivityController<MyMainActivity> c = Screens.launcher();
		MyMainActivity main = c.get();
		// The menu has three entries, and entry 1 switches to "shishi" with its title.
		assertEquals(3, pick(main, 1));
		assertEquals("shishi", shown(main));
		assertEquals("时事", main.title_home.getText().toString());
		Object before = main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
		pick(main, 1);
		// Picking the section already shown keeps the same fragment instance.
		assertSame(before, main.getSupportFragmentManager().findFragmentById(R.id.content_frame));
		// rotated after that pick, then sent to the background within 300 ms of another
		assertEquals("shishi", shown(c.recreate().get()));
		tap(c.get(), 2);
		c.pause().stop().saveInstanceState(new Bundle());
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
		// The pick of entry 2 is still pending when the activity is stopped and its state saved.
		// After idling, the switch to "shehui" must still take effect.
		assertEquals("shehui", shown(c.get()));
	}

	@Test
	public void settingsButtonOpensSettings() {
		MyMainActivity main = Screens.<MyMainActivity>launcher().get();
		main.findViewById(R.id.title_setting).performClick();
		Intent it = shadowOf(main).getNextStartedActivity();
		assertTrue(Screens.start(it).get() instanceof SettingActivty);
	}

	@Test
	public void backAsksThenFinishesAndStopsTheTimer() {
		MyMainActivity main = Screens.<MyMainActivity>launcher().get();
		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定要退出新闻阅读吗？", shadowOf(d).getMessage().toString());
		// Confirming the exit dialog finishes the activity and stops AppTimeStatisticsService.
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(main.isFinishing());
		assertEquals(AppTimeStatisticsService.class.getName(),
				shadowOf(main).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void updateDialogOnlyForNewerVersion() throws Exception {
		MyMainActivity main = Screens.<MyMainActivity>launcher().get();
		// The launch checks the server for updates. With the default versionCode the server's
		// version is newer, so the dialog appears, and confirming it opens the apk URL with
		// ACTION_VIEW.
		Screens.waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("发现新版本", shadowOf(d).getTitle().toString());
		d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("http://127.0.0.1:8097/upload/news-2.apk", view.getDataString());

		ShadowAlertDialog.reset();
		shadowOf(main.getPackageManager()).getInternalMutablePackageInfo(main.getPackageName()).versionCode = 2;
		Screens.launcher();
		// Nothing is expected to appear, so there is no condition to wait on. The sleep gives the
		// background check time to finish before the looper idles.
		Thread.sleep(1000);
		shadowOf(Looper.getMainLooper()).idle();
		// With versionCode 2 no dialog appears, so the dialog shows only when the server's version
		// is higher than the installed one.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}
}

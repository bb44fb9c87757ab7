/*
 * Checks what startup does before any screen opens. It starts AppTimeStatisticsService, stores the
 * display width and height through PerfHelper, and fills "part_list" with at least two chosen
 * sections (part_choise '1') led by "wenhua". The launcher screen then shows that first section.
 * No server runs, so only local state is checked.
 */
package com.ellavel.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.util.DisplayMetrics;

import com.ellavel.Screens;
import com.ellavel.apptime.AppTimeStatisticsService;
import com.ellavel.dao.DBHelper;
import com.ellavel.entity.part;
import com.ellavel.fragment.SinglerListFragment;
import com.ellavel.jinlingwanbao.R;
import com.utils.PerfHelper;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainLaunchTest {
	@Test
	public void launcherOpensMainWithWenhuaListAndStartsTheApp() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		// Robolectric creates the Application before the test body runs, so the service it starts
		// is already recorded here.
		Intent service = shadowOf(app).getNextStartedService();
		assertEquals(AppTimeStatisticsService.class.getName(), service.getComponent().getClassName());
		DisplayMetrics dm = app.getResources().getDisplayMetrics();
		assertEquals(dm.widthPixels, PerfHelper.getIntData(PerfHelper.P_PHONE_W));
		assertEquals(dm.heightPixels, PerfHelper.getIntData(PerfHelper.P_PHONE_H));
		List<part> menu = DBHelper.getDBHelper().select("part_list", part.class, "part_choise='1'", 0, 100);
		assertTrue(menu.size() >= 2);
		assertEquals("wenhua", menu.get(0).part_sa);

		MyMainActivity main = Screens.<MyMainActivity>launcher().get();
		SinglerListFragment list = (SinglerListFragment) main.getSupportFragmentManager()
				.findFragmentById(R.id.content_frame);
		assertEquals("wenhua", list.listtype);
	}
}

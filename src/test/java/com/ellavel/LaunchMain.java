package com.ellavel;

import android.app.Activity;

import com.ellavel.fragment.HomeFragment;
import com.ellavel.jinlingwanbao.R;
import com.ellavel.server.ApiServer;
import com.sun.net.httpserver.HttpServer;

import java.net.BindException;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app as the launcher does, under Robolectric, and prints what its screen shows:
 *   mvn -q test -Dtest=LaunchMain
 * Uses the stand-in server on 127.0.0.1:8097, starting it unless one runs already.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchMain {
	@Test
	public void launch() throws Exception {
		HttpServer server = null;
		try {
			server = ApiServer.start(8097);
		} catch (BindException e) {
			System.out.println("using the server already on port 8097");
		}
		try {
			Activity main = Screens.launcher().get();
			final HomeFragment list = (HomeFragment) ((android.support.v4.app.FragmentActivity) main)
					.getSupportFragmentManager().findFragmentById(R.id.content_frame);
			Screens.waitUntil(() -> !list.loading);
			System.out.println("== " + main.getClass().getSimpleName() + " ==");
			for (String text : Screens.texts(main.getWindow().getDecorView())) {
				System.out.println(text);
			}
		} finally {
			if (server != null) {
				server.stop(0);
			}
		}
	}
}

package com.ellavel.ui;

import com.ellavel.server.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

/** The article screen's tests: the stand-in server runs on 8097 during each. */
public abstract class ServerTest {
	HttpServer server;

	@Before
	public void up() throws Exception {
		server = ApiServer.start(8097);
	}

	@After
	public void down() {
		if (server != null) {
			server.stop(0);
		}
	}
}

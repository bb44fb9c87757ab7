package com.ellavel;

import com.ellavel.server.ApiServer;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;

/** Tests during each of which the stand-in server runs on 8097. */
public abstract class ServerTest {
	protected HttpServer server;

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

/*
 * Gives each test a fresh stub server before it runs and stops it afterwards.
 */
package com.telnero.app;

import org.junit.After;
import org.junit.Before;

import com.telnero.server.StubServer;

/** What the tests against the backend share: a fresh StubServer per test, stopped after it. */
public abstract class StubServerFixture {

	protected StubServer server;

	@Before
	public void startTheServer() throws Exception {
		server = AppDriver.startServer();
	}

	@After
	public void stopTheServer() throws Exception {
		// Pending requests finish first, so none of them reaches the next test's server.
		AppDriver.letRequestsFinish();
		server.stop();
	}
}

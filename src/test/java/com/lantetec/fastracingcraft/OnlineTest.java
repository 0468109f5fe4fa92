/*
 * Runs a fresh OnlineServer on a free loopback port for each test and points the connector at it.
 * A second player is played by raw HTTP requests. Slot 20 starts a match and clears its flags.
 * Slot 21 searches on mTimerSearch and fills slots 23 to 28. Slot 29 sends the score on
 * mTimerScore and fills slots 30 and 31. Slot 22 shows a failed connection.
 */
package com.lantetec.fastracingcraft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import msA.Engine.game;
import onlineserver.OnlineServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** Online match against the stand-in server, with a second player over HTTP. */
public class OnlineTest extends RunningGame {
	HttpServer server;

	@Before
	public void startServer() throws Exception {
		server = OnlineServer.start(0);
		// mServerUrl is static, so each test sets it before any frame.
		OnlineModeConnector.mServerUrl = url(server);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static String url(HttpServer server) {
		return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
	}

	private String secondPlayer(String request) throws Exception {
		return new String(new URL(url(server) + request).openStream().readAllBytes(), StandardCharsets.UTF_8);
	}

	/** Sets the slot, draws a frame, waits for the timer's task to run, and draws one more. */
	private void frameAndWait(int slot, int value, boolean search) throws Exception {
		frame(slot, value);
		Timer timer = search ? act.mView.mTimerSearch : act.mView.mTimerScore;
		CountDownLatch ran = new CountDownLatch(1);
		// A Timer runs its tasks one at a time on one thread. Once this task runs, a request
		// already due before it has finished.
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				ran.countDown();
			}
		}, 50);
		assertTrue(ran.await(10, TimeUnit.SECONDS));
		// The extra frame lets the connector's results reach the slots read next.
		frame();
	}

	@Test
	public void matchFindsTheOpponentAndTradesScores() throws Exception {
		game.sendStringData(7, "Ann");
		frame(20, 1);
		frameAndWait(21, 1, true);
		// Ann is still waiting alone in the server's queue.
		assertEquals(0, game.getIntData(23));

		// Bob's connect pairs him with the waiting Ann. Ann sent no medals, car or level, so the
		// server answers 0 for each.
		secondPlayer("connect?id=B2&name=Bob&country=DE&medals=7&car=3&level=2");
		assertEquals("Ann\n" + game.getStringData(2) + "\n0\n0\n0", secondPlayer("opponent?id=B2"));
		frameAndWait(21, 1, true);
		assertEquals(1, game.getIntData(23));
		assertEquals("Bob", game.getStringData(24));
		assertEquals("DE", game.getStringData(25));
		assertEquals(7, game.getIntData(26));
		assertEquals(3, game.getIntData(27));
		assertEquals(2, game.getIntData(28));

		frameAndWait(29, 500, false);
		assertEquals(0, game.getIntData(30));
		// Bob gets back the 500 that Ann's first score request stored. The second wait then reads
		// Bob's 420.
		assertEquals("500", secondPlayer("score?id=B2&score=420"));
		frameAndWait(29, 500, false);
		assertEquals(1, game.getIntData(30));
		assertEquals(420, game.getIntData(31));
		assertEquals(0, game.getIntData(22));

		frame(20, 1);
		assertEquals(0, game.getIntData(23));
		assertEquals(0, game.getIntData(30));
	}

	@Test
	public void unreachableServerRaisesSlot22UntilASuccess() throws Exception {
		// Starting and stopping a server gives an address with nothing listening, so the connect
		// fails.
		HttpServer gone = OnlineServer.start(0);
		OnlineModeConnector.mServerUrl = url(gone);
		gone.stop(0);
		frame(20, 1);
		assertEquals(1, game.getIntData(22));

		OnlineModeConnector.mServerUrl = url(server);
		frameAndWait(21, 1, true);
		assertEquals(0, game.getIntData(22));

		// The server answers 404 for an unknown path. The connector treats any non-200 answer as a
		// failure.
		OnlineModeConnector.mServerUrl = url(server) + "missing/";
		frame(20, 1);
		assertEquals(1, game.getIntData(22));
	}
}

/*
 * Exercises EchoServer end to end: each test runs a Recorder on its own thread against a loopback
 * port found free beforehand, talks to it over real sockets and checks the handler events the
 * Recorder appended. The events list is written by server threads and read by the test thread, so
 * tests poll it with awaitEvents or join the server thread before asserting. Each test starts
 * serverThread itself, and stopServer then stops and joins it, so the server is stopped even when
 * a test fails.
 */
package com.torranor.java.mss;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.After;
import org.junit.Test;

public class EchoServerTest {

	/** An echo server that records the events its handlers get, and fails on the inputs "boom" and "again", the latter in onException too. */
	private static final class Recorder extends EchoServer {
		/**
		 * A CopyOnWriteArrayList, because handlers on server threads add to it while the test
		 * thread reads and iterates it.
		 */
		final List<String> events = new CopyOnWriteArrayList<>();
		Recorder(int port) { super(port); }
		@Override protected void onStart() { events.add("start"); }
		@Override protected void onConnect(Connection connection) { events.add("connect"); }
		@Override protected void onInput(Connection connection, String data) {
			events.add("input " + data);
			if (data.equals("boom") || data.equals("again")) throw new IllegalStateException(data);
			super.onInput(connection, data);
		}
		@Override protected void onDisconnect(Connection connection) { events.add("disconnect"); }
		@Override protected void onException(Exception exception) {
			events.add("exception " + exception.getClass().getSimpleName());
			if ("again".equals(exception.getMessage())) throw new IllegalStateException("again");
		}
		@Override protected void onStop() { events.add("stop"); }
	}

	/**
	 * JUnit 4 creates a new instance for each test method, so every test gets its own port, server
	 * and thread.
	 */
	private final int port = freePort();
	private final Recorder server = new Recorder(port);
	private final Thread serverThread = new Thread(server::start);

	@After
	public void stopServer() throws InterruptedException {
		server.stop();
		// The 5000 ms bound keeps a server that does not stop from blocking the run forever.
		serverThread.join(5000);
	}

	private static int freePort() {
		// Port 0 asks the OS for an unused port, which is read and then released when the socket
		// closes.
		try (ServerSocket socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress())) {
			return socket.getLocalPort();
		} catch (IOException ioex) {
			throw new AssertionError(ioex);
		}
	}

	/** Connects to the server, trying again while its listener is not yet bound. */
	private Socket connect() throws Exception {
		// Makes up to 51 attempts 100 ms apart, about five seconds, then rethrows the last
		// IOException.
		for (int tries = 0; ; tries++) {
			try {
				return new Socket(InetAddress.getLoopbackAddress(), port);
			} catch (IOException ioex) {
				if (tries == 50) throw ioex;
				Thread.sleep(100);
			}
		}
	}

	private static String echo(Socket client, String line) throws IOException {
		// Autoflush makes println send the line at once, so the reply can be read right after.
		new PrintWriter(client.getOutputStream(), true).println(line);
		return new BufferedReader(new InputStreamReader(client.getInputStream())).readLine();
	}

	private void awaitEvents(int count) throws InterruptedException {
		// Waits at most five seconds and returns without failing, leaving the caller's assertion
		// to report missing events.
		for (int tries = 0; server.events.size() < count && tries < 50; tries++) Thread.sleep(100);
	}

	@Test
	public void passesTheEventsToTheHandlersInOrder() throws Exception {
		serverThread.start();
		try (Socket client = connect()) {
			assertEquals("hello", echo(client, "hello"));
		}
		// Waits for start, connect, input and disconnect, so stopping cannot run ahead of the
		// disconnect and change the order.
		awaitEvents(4);
		server.stop();
		serverThread.join(5000);
		assertEquals(Arrays.asList("start", "connect", "input hello", "disconnect", "stop"), server.events);
	}

	@Test
	public void echoesTwoClientsAndStopsOnStopAfterClosingThem() throws Exception {
		serverThread.start();
		try (Socket first = connect(); Socket second = connect()) {
			assertEquals("one", echo(first, "one"));
			assertEquals("two", echo(second, "two"));
			// A client sending "stop" is expected to shut down the whole server, closing the
			// second client too, whose read then returns null at end of stream.
			new PrintWriter(first.getOutputStream(), true).println("stop");
			serverThread.join(5000);
			assertFalse(serverThread.isAlive());
			assertNull(new BufferedReader(new InputStreamReader(second.getInputStream())).readLine());
		}
		List<String> events = server.events;
		// Only the last three events are checked, as the two clients' earlier events may
		// interleave in any order.
		assertEquals(Arrays.asList("disconnect", "disconnect", "stop"), events.subList(events.size() - 3, events.size()));
	}

	@Test
	public void reportsAPortInUse() throws Exception {
		// Holding the port makes the server's bind fail, which should reach onException as a
		// BindException.
		try (ServerSocket taken = new ServerSocket(port, 50, InetAddress.getLoopbackAddress())) {
			serverThread.start();
			awaitEvents(2);
			assertEquals(Arrays.asList("start", "exception BindException"), server.events);
		}
	}

	@Test
	public void reportsAFailingHandlerAndGoesOnServing() throws Exception {
		serverThread.start();
		try (Socket client = connect()) {
			// onInput throws on "boom" before echoing, so no reply is read; the next echo shows
			// the connection still serves.
			new PrintWriter(client.getOutputStream(), true).println("boom");
			assertEquals("after", echo(client, "after"));
		}
		awaitEvents(5);
		assertTrue(server.events.toString(), server.events.containsAll(Arrays.asList("input boom", "exception IllegalStateException", "input after")));
	}

	@Test
	public void doesNotRequeueAnExceptionThatOnExceptionThrows() throws Exception {
		serverThread.start();
		try (Socket client = connect()) {
			// onException rethrows for "again"; exactly one recorded exception shows that rethrow
			// is not passed back to onException.
			new PrintWriter(client.getOutputStream(), true).println("again");
			assertEquals("after", echo(client, "after"));
		}
		server.stop();
		serverThread.join(5000);
		assertEquals(1, Collections.frequency(server.events, "exception IllegalStateException"));
	}
}

package com.torranor.java.mss;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Queue;

/**
 * An event queue that serves the job of listening for new connections/messages
 * and forwarding the events all to a single place, the event queue.
 */
public class EventQueue {

	///// Fields & Sub-Classes /////

	public final int port;
	/**
	 * Guarded by this object's monitor; push, pop, start and stop all synchronize on it.
	 */
	private final Queue<Event> queue = new LinkedList<>();
	private final ConnectionListener connectionListener = new ConnectionListener();
	private final HashSet<Connection> connections = new HashSet<>();
	
	private boolean started = false;
	private boolean stopped = false;
	/**
	 * Set only after SERVER_STOP is popped; after that pop() returns null, which ends the server
	 * loop.
	 */
	private boolean done = false;
	
	private final class ConnectionListener extends Thread {
		private ServerSocket serverSocket = null;
		@Override
		public void run() {
			// A bind failure is reported as an event and the listener ends without accepting
			// anything.
			try { final ServerSocket socket = createServerSocket(); synchronized (EventQueue.this) { serverSocket = socket; } }
			catch (IOException ioex) { push(new ExceptionEvent(ioex)); return; }
			// A stop() that came before the socket was set could not close it; it is closed here.
			if (stopped) close();
			while (!stopped) {
				try {
					final Socket socket = serverSocket.accept();
					// Locked so that a socket accepted during stop() is either closed here or
					// registered before stop() closes all connections.
					synchronized (EventQueue.this) {
						if (stopped) try { socket.close(); } catch (IOException ioex) { }
						else try { connections.add(createNewConnection(socket)); }
						catch (IOException ioex) { try { socket.close(); } catch (IOException ex) { } push(new ExceptionEvent(ioex)); }
					}
				}
				catch (IOException exception) { return; }
			}
		}
		private void close() {
			// Null if the bind failed or the thread has not yet bound it; the listener then closes
			// any socket it binds after stop().
			if (serverSocket == null) return;
			try { serverSocket.close(); }
			catch (IOException exception) { }
		}
		private ConnectionListener() {
			setName("Event Queue Connection Listener");
		}
	}
	
	///// Accessible Methods /////
	
	/**
	 * Creates the server socket that listens for new connections on the port.
	 * Override it to listen on one address only.
	 * @throws IOException If the port cannot be bound.
	 */
	protected ServerSocket createServerSocket() throws IOException {
		return new ServerSocket(port);
	}
	
	/**
	 * Creates a new connection with the given socket.
	 * @throws IOException If the socket has trouble.
	 */
	protected Connection createNewConnection(Socket socket) throws IOException {
		return new Connection(this, socket);
	}
	
	/**
	 * Starts the event queue. Will queue the server start event to signal
	 * successful server start.
	 */
	public final synchronized void start() {
		if (started) throw new IllegalStateException(getClass().getSimpleName() + " can only be started once.");
		started = true;
		// Queued before the listener starts, so SERVER_START is always the first event popped.
		queue.add(Event.SERVER_START_EVENT);
		connectionListener.start();
	}
	
	final synchronized void push(Event event) {
		queue.add(event);
		// Wakes the single thread blocked in pop().
		this.notify();
	}
	
	/**
	 * Pops the next element off the queue, waiting if necessary. Returns null if
	 * the server has been finished.
	 * @return The popped event, or null if the server has been finished.
	 */
	public final synchronized Event pop() {
		// Returns null before start(), so a loop over pop() ends at once instead of blocking.
		if (!started || done) return null;
		// Interruptions are ignored; waiting resumes until an event arrives.
		while (queue.isEmpty()) try { this.wait(); } catch (InterruptedException iex) { }
		final Event event = queue.poll();
		if (event.type == Event.Type.DISCONNECT) {
			connections.remove(((DisconnectEvent) event).connection);
			// The stop event follows the last disconnect, so onStop runs after every connection's
			// onDisconnect.
			if (stopped && connections.isEmpty()) queue.add(Event.SERVER_STOP_EVENT);
		}
		else if (event.type == Event.Type.SERVER_STOP) done = true;
		return event;
	}
	
	/**
	 * Notifies to the server that it needs to shutdown. If there are no open
	 * connections, then the server stop event will be pushed and returned from
	 * the pop, immediately after the queue has been emptied.
	 * 
	 * If instead there are open connections, the connections will be closed which
	 * will still push relevant Disconnection events. After all connections have
	 * been closed, the server stop event will be pushed.
	 * 
	 * No more connections can be created while the server is stopped.
	 */
	public final synchronized void stop() {
		// Repeated calls, and calls before start(), do nothing.
		if (!started || stopped) return;
		stopped = true;
		connectionListener.close();
		// With connections open, SERVER_STOP comes later from pop() as their DISCONNECT events
		// drain.
		if (connections.isEmpty()) push(Event.SERVER_STOP_EVENT);
		else for (Connection connection : connections) connection.close();
	}
	
	///// Constructor /////
	
	/**
	 * Creates a new event queue that will listen for new connections to the
	 * given port. You must call start() to actually start listening for events.
	 * @param port The port to listen on.
	 */
	public EventQueue(int port) {
		this.port = port;
	}	
	
}

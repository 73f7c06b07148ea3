package com.torranor.java.mss;

import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;

/**
 * A server that listens on the given port and dispatches all events from its
 * event queue to the abstract handler methods on a single thread.
 */
public abstract class MultiSocketServer {

	///// Fields & Sub-Classes /////
	
	public final int port;
	private final EventQueue eventQueue;
	
	/**
	 * Routes connection creation to the server so that overriding createNewConnection there takes
	 * effect.
	 */
	private class ServerEventQueue extends EventQueue {
		private ServerEventQueue(int port) { super(port); }
		@Override
		protected Connection createNewConnection(Socket socket) throws IOException {
			return MultiSocketServer.this.createNewConnection(socket);
		}
		@Override
		protected ServerSocket createServerSocket() throws IOException {
			return MultiSocketServer.this.createServerSocket();
		}
	}
	
	///// Accessible Methods /////
	
	/**
	 * Creates a new connection for the given socket. By default it is a plain
	 * connection, but you can override it to one that does whatever you need it to.
	 */
	protected Connection createNewConnection(Socket socket) throws IOException {
		return new Connection(eventQueue, socket);
	}
	
	/**
	 * Creates the server socket that listens for new connections. By default it
	 * listens on every address; override it to listen on one only.
	 */
	protected ServerSocket createServerSocket() throws IOException {
		return new ServerSocket(port);
	}
	
	/**
	 * Executed when the server has started.
	 */
	protected abstract void onStart();
	
	/**
	 * Executed when a client has connected to the server.
	 */
	protected abstract void onConnect(Connection connection);
	
	/**
	 * Executed when a connected client has sent some data.
	 */
	protected abstract void onInput(Connection connection, String data);
	
	/**
	 * Executed when a client has disconnected from the server.
	 */
	protected abstract void onDisconnect(Connection connection);
	
	/**
	 * Executed when an exception is caught while reading events.
	 */
	protected abstract void onException(Exception exception);
	
	/**
	 * Executed when the server has been stopped after finishing all existing
	 * connections.
	 */
	protected abstract void onStop();
	
	/**
	 * Starts the server.
	 */
	public void start() {
		eventQueue.start();
		// Runs on the calling thread until SERVER_STOP is handled; events are dispatched one at a
		// time, in queue order.
		for (Event event = eventQueue.pop(); event != null; event = eventQueue.pop()) synchronized (this) {
			try {
				switch (event.type) {
					case SERVER_START:
						onStart(); break;
					case CONNECT:
						onConnect(((ConnectEvent) event).connection); break;
					case INPUT:
						final InputEvent input = (InputEvent) event;
						onInput(input.connection, input.input); break;
					case DISCONNECT:
						onDisconnect(((DisconnectEvent) event).connection); break;
					case EXCEPTION:
						onException(((ExceptionEvent) event).exception); break;
					case SERVER_STOP:
						onStop(); break;
					// All event types are handled above; other events are ignored.
					default:
				}
			}
			catch (RuntimeException ex) {
				// A failing handler does not stop the server; the exception is
				// queued so that it reaches onException, unless onException itself failed.
				if (event.type != Event.Type.EXCEPTION) eventQueue.push(new ExceptionEvent(ex));
			}
		}
	}
	
	/**
	 * Stops the server. The default implementation is to stop the event queue
	 * and signal to it that it is time to stop.
	 */
	public void stop() {
		eventQueue.stop();
	}
	
	///// Constructors /////

	/**
	 * Creates a new MultiSocketServer.
	 */
	public MultiSocketServer(int port) {
		this.port = port;
		// Port is fixed at construction; the queue only binds it once start() is called.
		eventQueue = new ServerEventQueue(port);
	}

}

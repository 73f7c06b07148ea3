package com.torranor.java.mss;

/**
 * When an event occurs in a multi socket server, an event will be pushed into the
 * event queue. This class is a wrapper for those events.
 */
public class Event {
	
	/**
	 * Enum for event types.
	 */
	public enum Type {
		/**
		 * Order of the pop cycle: SERVER_START first, then per-connection CONNECT, INPUT and
		 * DISCONNECT, and SERVER_STOP last once every connection has disconnected.
		 */
		SERVER_START,
		CONNECT,
		INPUT,
		DISCONNECT,
		EXCEPTION,
		SERVER_STOP;
	}
	
	/**
	 * The type of event this is, ie "CONNECT", "INPUT", ...
	 */
	public final Type type;
	
	/**
	 * Package-private so only events defined in this package can be created.
	 */
	Event(Type type) {
		this.type = type;
	}
	
	/**
	 * The "server has successfully started" event is part of the API via this
	 * static instance so that custom EventQueues can still dispatch the signal.
	 */
	public static final Event SERVER_START_EVENT = new Event(Type.SERVER_START);
	
	/**
	 * The "server has finished stopping" event is part of the API via this
	 * static instance so that custom EventQueues can still dispatch the signal.
	 */
	public static final Event SERVER_STOP_EVENT = new Event(Type.SERVER_STOP );
	
}

package com.torranor.java.mss;

/**
 * An event signalling that a client has closed its connection to the server.
 */
public final class DisconnectEvent extends Event {

	public final Connection connection;
	
	/**
	 * Pushed only by the connection's listener thread after its read loop ends.
	 */
	DisconnectEvent(Connection connection) {
		super(Type.DISCONNECT);
		this.connection = connection;
	}

}

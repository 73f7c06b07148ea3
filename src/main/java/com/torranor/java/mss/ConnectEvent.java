package com.torranor.java.mss;

/**
 * When a new connection has been established, event queue will push a connect
 * event. This event object will contain the newly established connection, which
 * can be used to respond to the client.
 */
public final class ConnectEvent extends Event {
	
	/**
	 * The connection that was established.
	 */
	public final Connection connection;
	
	/**
	 * Package-private so that only the connection's listener thread creates connect events.
	 */
	ConnectEvent(Connection connection) {
		super(Type.CONNECT);
		this.connection = connection;
	}

}

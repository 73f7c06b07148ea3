package com.torranor.java.mss;

/**
 * An event signalling that a client has sent some input.
 */
public final class InputEvent extends Event {
	
	public final Connection connection;
	public final String input;
	
	/**
	 * input is one line as returned by readInput(), never null since null closes the connection
	 * instead.
	 */
	InputEvent(Connection connection, String input) {
		super(Type.INPUT);
		this.connection = connection;
		this.input = input;
	}

}

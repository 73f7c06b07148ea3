package com.torranor.java.mss;

/**
 * If an exception is encountered while trying to connect or while handling an
 * event, an exception event will be pushed so that it may be handled.
 */
public final class ExceptionEvent extends Event {
	
	public final Exception exception;
	
	/**
	 * Package-private so that only this package reports exceptions as events.
	 */
	ExceptionEvent(Exception exception) {
		super(Type.EXCEPTION);
		this.exception = exception;
	}

}

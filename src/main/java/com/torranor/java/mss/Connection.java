package com.torranor.java.mss;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.Writer;
import java.net.Socket;

/**
 * A socket wrapper class. One connection handles communication between a
 * single client and the server.
 * 
 * By default, connections use the given methods to read and write input/output
 * from the socket stream. You may override them if you need to update it to fit
 * your needs.
 */
public class Connection {

	private final EventQueue eventQueue;
	protected final Socket socket;
	protected final BufferedReader reader;
	protected final BufferedWriter writer;
	final SocketListener socketListener = new SocketListener();
	
	private boolean closed = false;
	
	final class SocketListener extends Thread {
		private SocketListener() {
			setName("Connection Listener");
		}
		
		@Override
		public void run() {
			// Pushed before any input event, so a connection's events always begin with CONNECT
			// and end with one DISCONNECT.
			eventQueue.push(new ConnectEvent(Connection.this));
			// The loop ends only through close(), which a null read (end of stream or I/O error)
			// triggers here.
			while (!closed) {
				final String input = read();
				if (input == null) close();
				else eventQueue.push(new InputEvent(Connection.this, input));
			}
			eventQueue.push(new DisconnectEvent(Connection.this));
		}
	}
	
	/**
	 * An IOException is turned into null, so any read failure closes the connection as if the
	 * client had left.
	 */
	private final String read() {
		try { return readInput(); }
		catch (IOException ioex) { return null; }
	}
	
	/**
	 * Reads input from the socket. Override if you need to rewrite it to suit
	 * your purposes, but make sure to leave intact what the null return means!
	 * @return The next string command, or null if the connection should close.
	 * @throws IOException 
	 */
	protected String readInput() throws IOException {
		return reader.readLine();
	}
	
	/**
	 * Write failures are swallowed; a broken socket shows up later as a null read and a
	 * disconnect.
	 */
	public final void write(String output) {
		try { writeOutput(output); }
		catch (IOException ioex) { }
	}
	
	/**
	 * Writes output to this client. Override if you wish to use some other
	 * method of writing to your clients.
	 * @throws IOException 
	 */
	protected void writeOutput(String output) throws IOException {
		writer.append(output);
		// Each output is terminated by a newline to match the line-based readLine() on the client
		// side of this protocol.
		writer.append('\n');
		// Flushed on every write so the client receives the message without waiting for the buffer
		// to fill.
		writer.flush();
	}
	
	/**
	 * Closing the socket unblocks a pending readLine() in the listener thread, which then sees
	 * closed and pushes DISCONNECT.
	 */
	public final void close() {
		closed = true;
		try { socket.close(); }
		catch (IOException ioex) { }
	}
	
	public Connection(EventQueue eventQueue, Socket socket) throws IOException {
		this(eventQueue, socket, new InputStreamReader(socket.getInputStream()), new OutputStreamWriter(socket.getOutputStream()));
	}
	
	/**
	 * Creates the connection and starts the socket listener.
	 */
	public Connection(EventQueue eventQueue, Socket socket, Reader reader, Writer writer) {
		this.eventQueue = eventQueue;
		this.socket = socket;
		// An existing BufferedReader is reused rather than wrapped a second time.
		if (reader instanceof BufferedReader) this.reader = (BufferedReader) reader;
		else this.reader = new BufferedReader(reader);
		if (writer instanceof BufferedWriter) this.writer = (BufferedWriter) writer;
		else this.writer = new BufferedWriter(writer);
		// Started last so the listener never sees unassigned fields; subclass fields are not yet
		// initialised at this point.
		socketListener.start();
	}

}

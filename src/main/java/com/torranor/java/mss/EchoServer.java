package com.torranor.java.mss;

import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;

/**
 * An example server that writes each line a client sends back to that client,
 * and stops when a client sends "stop". It listens on the loopback address only.
 */
public class EchoServer extends MultiSocketServer {

	/**
	 * Creates an echo server for the given port.
	 */
	public EchoServer(int port) {
		super(port);
	}
	
	@Override
	protected ServerSocket createServerSocket() throws IOException {
		// Backlog 50, bound to the loopback address so that only local clients can connect.
		return new ServerSocket(port, 50, InetAddress.getLoopbackAddress());
	}
	
	@Override
	protected void onStart() {
		System.out.println("Started on port " + port);
	}
	
	@Override
	protected void onConnect(Connection connection) {
		System.out.println("Connected: " + connection.socket.getRemoteSocketAddress());
	}
	
	@Override
	protected void onInput(Connection connection, String data) {
		// stop() runs on the dispatch thread; the stop line is not echoed, and the queue closes
		// the connections.
		if (data.equals("stop")) stop();
		else connection.write(data);
	}
	
	@Override
	protected void onDisconnect(Connection connection) {
		System.out.println("Disconnected: " + connection.socket.getRemoteSocketAddress());
	}
	
	@Override
	protected void onException(Exception exception) {
		System.out.println("Exception: " + exception);
	}
	
	@Override
	protected void onStop() {
		System.out.println("Stopped");
	}
	
	/**
	 * Starts an echo server on the port given as the only argument.
	 */
	public static void main(String[] args) {
		// args[0] must be a port number; start() blocks until the server stops.
		new EchoServer(Integer.parseInt(args[0])).start();
	}

}

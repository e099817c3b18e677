/*
 * Accepts connections one at a time on a loopback port in a daemon thread, reads one line from
 * each and answers it. The static monitor method binds the socket before it starts the thread, so
 * a caller gets either a listening monitor or an IOException. A stop line closes the listening
 * socket before the program's shutdown runs, so no further command is taken while the program
 * winds down. Any other line, or a connection closed without sending one, gets the unknown-command
 * reply.
 */
package com.dalralin;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import mazz.i18n.LoggerFactory;

/**
 * Listens on a port of the loopback interface for the commands of {@link MonitorProtocol}. On
 * the stop command it answers, calls the program's shutdown and ends the virtual machine, which
 * runs the shutdown hooks the program registered.
 */
public class Monitor extends Thread
{
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(Monitor.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(Monitor.class);

	private final MonitorProtocol program;
	private final ServerSocket serverSocket;

	private Monitor(MonitorProtocol program, ServerSocket serverSocket)
	{
		super("Monitor " + serverSocket.getLocalPort());
		this.program = program;
		this.serverSocket = serverSocket;
		setDaemon(true);
	}

	/**
	 * Binds the port on the loopback interface and starts listening in a daemon thread.
	 *
	 * @throws IOException when the port cannot be bound
	 */
	public static Monitor monitor(MonitorProtocol program, int port) throws IOException
	{
		// A backlog of 1 keeps the queue of waiting connections short, and the loopback address
		// limits callers to this machine.
		ServerSocket serverSocket = new ServerSocket(port, 1, InetAddress.getLoopbackAddress());
		Monitor monitor = new Monitor(program, serverSocket);
		monitor.start();
		debug.debug("Monitor listening on port " + port);
		return monitor;
	}

	@Override
	public void run()
	{
		while (!serverSocket.isClosed()) {
			try {
				Socket socket = serverSocket.accept();
				try {
					BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), "UTF-8"));
					Writer out = new OutputStreamWriter(socket.getOutputStream(), "UTF-8");
					String line = in.readLine();
					// Case and surrounding spaces are ignored, so " Stop " also stops the program.
					if (line != null && MonitorProtocol.STOP_COMMAND.equalsIgnoreCase(line.trim())) {
						out.write(MonitorProtocol.STOPPING_REPLY + "\n");
						// The reply is flushed before any close, so the client can read it before
						// the virtual machine exits.
						out.flush();
						socket.close();
						serverSocket.close();
						logger.info("Messages.Main.shutting-down-server");
						program.shutdown();
						System.exit(0);
					}
					out.write(MonitorProtocol.UNKNOWN_COMMAND_REPLY + "\n");
					out.flush();
				} finally {
					socket.close();
				}
			} catch (IOException e) {
				// Closing the listening socket makes accept throw; in that case the exception only
				// ends the loop, without a log line.
				if (!serverSocket.isClosed()) {
					debug.debug("Monitor connection failed: " + e);
				}
			}
		}
	}
}

/*
 * Serves one SMTP session at a time on a free loopback port, from a daemon thread. It greets with
 * 220 and answers 250 to every command. After DATA it reads lines until one holds only a dot, then
 * queues the message together with the RCPT lines gathered before it. QUIT gets 221 and ends the
 * session. Tests take the messages in arrival order with next().
 */
package com.dalralin.control;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Test peer: a mail server on a port of this machine, speaking plain SMTP. It accepts every
 * message and keeps each one's envelope and text (the recipients as "RCPT TO:" lines, then the data).
 */
public final class FakeMailServer implements Runnable {
	private final ServerSocket socket;
	private final BlockingQueue<String> messages = new LinkedBlockingQueue<String>();

	public FakeMailServer() throws IOException {
		socket = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "fake mail server");
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			try (Socket client = socket.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8"));
				OutputStream out = client.getOutputStream();
				out.write("220 ready\r\n".getBytes("UTF-8"));
				StringBuilder message = new StringBuilder();
				for (String line; (line = in.readLine()) != null;) {
					// Upper-cased only for matching; the stored RCPT line keeps its original case.
					String command = line.toUpperCase();
					if (command.startsWith("QUIT")) {
						out.write("221 bye\r\n".getBytes("UTF-8"));
						break;
					} else if (command.startsWith("DATA")) {
						out.write("354 go on\r\n".getBytes("UTF-8"));
						// Reading stops at the lone dot; a dropped connection also ends the data,
						// and the text read so far is still queued.
						for (String data; (data = in.readLine()) != null && !data.equals(".");) {
							message.append(data).append('\n');
						}
						messages.add(message.toString());
						// A fresh builder, so the recipients of a second message in the same
						// session are not mixed into the first.
						message = new StringBuilder();
					} else if (command.startsWith("RCPT")) {
						message.append(line).append('\n');
					}
					// Sent after every command except QUIT, including HELO, MAIL, unknown commands
					// and the end of DATA.
					out.write("250 ok\r\n".getBytes("UTF-8"));
				}
			} catch (IOException e) {
				// the next connection
			}
		}
	}

	/** The next message received within ten seconds, or null. */
	public String next() throws InterruptedException {
		// Returns null if nothing arrives within ten seconds.
		return messages.poll(10, TimeUnit.SECONDS);
	}

	public void close() throws IOException {
		socket.close();
	}
}

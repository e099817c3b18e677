/*
 * Listens with TLS on a free loopback port, using the given keystore, and serves one connection at
 * a time on a daemon thread. For each connection it reads a command int, a length int and that
 * many bytes, records the message, then writes back the current reply as a length-prefixed UTF-8
 * string. Each message goes both to a queue drained by next() and to a list read by received(). A
 * message that next() skipped or took is therefore still listed by received(command).
 */
package com.dalralin.control;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLServerSocket;

import com.dalralin.util.safe.SocketMessenger;

/**
 * Test peer: a backup server's COM port as the Control server reaches it (TLS with the Control
 * server's COM keystore, the command and its data in, a reply out). It keeps what it receives and
 * answers with the reply set (ACK at first).
 */
public final class FakeBackupServer implements Runnable {
	/**
	 * One message as it was read: the command code and its payload bytes.
	 */
	public static final class Received {
		public final int command;
		public final byte[] data;

		Received(int command, byte[] data) {
			this.command = command;
			this.data = data;
		}
	}

	private final SSLServerSocket socket;
	private final BlockingQueue<Received> received = new LinkedBlockingQueue<Received>();
	private final List<Received> all = new CopyOnWriteArrayList<Received>();
	/**
	 * Volatile, so a test thread can change the answer while the server thread reads it for the
	 * next connection.
	 */
	public volatile String reply = "ACK";

	public FakeBackupServer(String keyStorePath) throws Exception {
		SSLContext context = SSLContext.getInstance(SocketMessenger.PROTOCOL);
		// The key managers come from ensureSslCertificate for the alias control, and the trust
		// managers come from the same keystore.
		context.init(SocketMessenger.ensureSslCertificate(keyStorePath, SocketMessenger.KEY_STORE_PASSWORD, "control"),
				SocketMessenger.createTrustManagers(keyStorePath, SocketMessenger.KEY_STORE_PASSWORD), null);
		socket = (SSLServerSocket) context.getServerSocketFactory().createServerSocket(0, 50, InetAddress.getLoopbackAddress());
		Thread thread = new Thread(this, "fake backup server");
		// A daemon thread, so a server that is never closed does not keep the JVM alive.
		thread.setDaemon(true);
		thread.start();
	}

	public int getPort() {
		return socket.getLocalPort();
	}

	@Override
	public void run() {
		while (!socket.isClosed()) {
			// One message per connection; the socket is closed after the reply. Any I/O failure, a
			// failed handshake included, drops that connection and the loop accepts the next one.
			// After close(), accept throws and the loop ends.
			try (Socket client = socket.accept()) {
				DataInputStream in = new DataInputStream(client.getInputStream());
				int command = in.readInt();
				// The length prefix sizes the payload, and readFully waits for all of it.
				byte[] data = new byte[in.readInt()];
				in.readFully(data);
				Received message = new Received(command, data);
				all.add(message);
				received.add(message);
				byte[] answer = reply.getBytes("UTF-8");
				DataOutputStream out = new DataOutputStream(client.getOutputStream());
				out.writeInt(answer.length);
				out.write(answer);
				out.flush();
			} catch (IOException e) {
				// the next connection
			}
		}
	}

	/** The next message of that command received within ten seconds (others are passed over), or null. */
	public Received next(int command) throws InterruptedException {
		return next(command, 10000);
	}

	public Received next(int command, long millis) throws InterruptedException {
		long end = System.currentTimeMillis() + millis;
		// left is recomputed from the deadline after each poll, so skipped messages do not extend
		// the wait. With 10000 ms, if another command arrives at 3000 ms, the next poll waits
		// about 7000 ms.
		for (long left = millis; left > 0; left = end - System.currentTimeMillis()) {
			Received message = received.poll(left, TimeUnit.MILLISECONDS);
			if (message != null && message.command == command) {
				return message;
			}
		}
		return null;
	}

	/** Every message of that command received so far. */
	public List<Received> received(int command) {
		// Scans the full history, including messages that next() has already taken off the queue.
		List<Received> found = new ArrayList<Received>();
		for (Received message : all) {
			if (message.command == command) {
				found.add(message);
			}
		}
		return found;
	}

	public void close() throws IOException {
		socket.close();
	}
}

/*
 * Opens a TCP SocketChannel to a host, and the shorter overloads fill in DEFAULT_PORT and
 * READ_TIMEOUT. The channel comes from SocketConnector2.connectTo, is switched to blocking mode,
 * and then has its TCP delay and read-timeout options set. Each step that fails raises a
 * ServerException that names the host.
 */
package com.dalralin.backup.server.net;

import com.dalralin.util.ServerException;

import java.io.IOException;
import java.net.SocketException;
import java.nio.channels.SocketChannel;

import org.apache.log4j.Logger;

public class SocketConnector {
	public static final int DEFAULT_PORT = 1167;

	public static final int SHORT_TIMEOUT = 5000;	// 5 seconds	

	public static final int READ_TIMEOUT = 120000;	// 2 minutes

	public static final int HANDSHAKE_TIMEOUT = 15000;	// 15 seconds

	public static final int RETRY_DELAY = 10000;	// 10 seconds

	public static final boolean DEBUG_ENABLED = false;
	
	public static SocketChannel connect(String hostname) throws ServerException {
		return connect(hostname, DEFAULT_PORT, READ_TIMEOUT);
	}

	public static SocketChannel connect(String hostname, int port) throws ServerException {
		return connect(hostname, port, READ_TIMEOUT);
	}

	public static SocketChannel connect(String hostname, int port, int timeout) throws ServerException {
		SocketChannel socketChannel = null;
		try {
			// The timeout is passed on to connectTo. A connect IOException becomes a
			// ServerException that carries only its message text, not the exception itself.
			socketChannel = SocketConnector2.connectTo(hostname, port, timeout);
			if(LOG.isDebugEnabled()){
				LOG.debug(messages[0] + hostname + messages[5]);
			}
		} catch (IOException e) {
			throw new ServerException(messages[2] + hostname + messages[3] + e.getMessage());
		}
		try {
			socketChannel.configureBlocking(true);
		} catch (IOException ioe) {
			throw new ServerException(messages[4]+ hostname + messages[5],ioe);
		}
		try{
			// DEBUG_ENABLED is false, so TCP_NODELAY stays off and Nagle's algorithm may batch
			// small writes; the timeout of 0 on the next line makes reads wait without limit.
			socketChannel.socket().setTcpNoDelay(DEBUG_ENABLED);
			socketChannel.socket().setSoTimeout(0);
		} catch (SocketException e) {
			throw new ServerException(messages[1] + hostname + messages[5],e);
		}
		return socketChannel;
	}

	private static Logger LOG = Logger.getLogger(SocketConnector.class.getName());
	private static final String messages[] = {
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode(""),
	};

	/**
	 * Decodes a string stored XOR-encoded with this class's five-value key.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 82;
					break;
				case 1:
					key = 73;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 107;
					break;
				default:
					key = 116;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
		
}

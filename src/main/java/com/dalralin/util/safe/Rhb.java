/*
 * Passes a command and its data to SocketMessenger.sendMessage and hands back the reply unchanged,
 * with the same exceptions; the sender must be set up first.
 */
package com.dalralin.util.safe;

import com.dalralin.backup.server.exception.SecureSenderException;

import java.security.cert.CertificateException;

/**
 * Sends a secure message to the Control server ({@link SocketMessenger#sendMessage}).
 */
public class Rhb {

	public static byte[] Ra(String host, int port, int command, byte[] data)
			throws SecureSenderException, CertificateException {
		return SocketMessenger.sendMessage(host, port, command, data);
	}
}

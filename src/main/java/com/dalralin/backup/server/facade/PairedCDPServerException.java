/*
 * Exception for the facade whose constructors all hand their arguments straight to
 * LocalizedException, so a caller can give a plain message, a message with Serializable arguments,
 * a cause, or a cause with a message; it adds no state of its own.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class PairedCDPServerException extends LocalizedException {
	private static final long serialVersionUID = 1L;

	public PairedCDPServerException() {
		super();

	}

	public PairedCDPServerException(String message) {
		super(message);

	}

	public PairedCDPServerException(String message, Serializable... args) {
		super(message, args);

	}

	public PairedCDPServerException(Throwable cause, String message) {
		super(cause, message);

	}

	public PairedCDPServerException(Throwable cause, String message, Serializable... args) {
		super(cause, message, args);

	}

	public PairedCDPServerException(Throwable cause) {
		super(cause);

	}

}

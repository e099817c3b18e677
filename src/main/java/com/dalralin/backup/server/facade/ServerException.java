/*
 * Wraps LocalizedException's constructors and adds one overload that takes the message before the
 * cause; it holds no state of its own.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Localized exception for server-wide operations (configuration, licensing, connections).
 */
public class ServerException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public ServerException() {
		super();
	}

	public ServerException(String message) {
		super(message);
	}

	public ServerException(String message, Serializable... msgVars) {
		super(message, msgVars);
	}

	public ServerException(Throwable cause, String message) {
		super(cause, message);
	}

	public ServerException(Throwable cause, String message, Serializable... msgVars) {
		super(cause, message, msgVars);
	}

	/**
	 * A message followed by the exception that caused it (as the licensing clients throw it).
	 */
	public ServerException(String message, Throwable cause) {
		// Swaps the arguments into LocalizedException's cause-first order. Without this overload,
		// a call passing message then cause would match the (String, Serializable...) constructor,
		// because Throwable is Serializable, and the cause would become a message variable.
		super(cause, message);
	}

	public ServerException(Throwable cause) {
		super(cause);
	}

}

/*
 * Repeats each constructor of LocalizedException and hands the message, the Serializable message
 * variables and the cause to it unchanged. It holds no state of its own; callers tell it apart
 * only by its type.
 */
package com.dalralin.backup.server.exception;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Thrown when a service (a Wrapper) fails to start.
 */
public class StartupException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public StartupException() {
		super();
	}

	public StartupException(String message) {
		super(message);
	}

	public StartupException(String message, Serializable... msgVars) {
		super(message, msgVars);
	}

	public StartupException(Throwable cause, String message) {
		super(cause, message);
	}

	public StartupException(Throwable cause, String message, Serializable... msgVars) {
		super(cause, message, msgVars);
	}

	public StartupException(Throwable cause) {
		super(cause);
	}

}

/*
 * Mirrors LocalizedException's six constructor forms, passing the message, the Serializable
 * message variables and the cause straight to the superclass. It adds no state, so its type is the
 * only thing that sets it apart when caught.
 */
package com.dalralin.backup.server.exception;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Thrown when a service (a Wrapper) fails to shut down.
 */
public class ShutdownException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public ShutdownException() {
		super();
	}

	public ShutdownException(String message) {
		super(message);
	}

	public ShutdownException(String message, Serializable... msgVars) {
		super(message, msgVars);
	}

	public ShutdownException(Throwable cause, String message) {
		super(cause, message);
	}

	public ShutdownException(Throwable cause, String message, Serializable... msgVars) {
		super(cause, message, msgVars);
	}

	public ShutdownException(Throwable cause) {
		super(cause);
	}

}

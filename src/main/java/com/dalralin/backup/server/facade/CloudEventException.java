/*
 * Defines a checked exception type that adds no state or behavior of its own: each constructor
 * passes its message key, optional Serializable arguments and optional cause straight to
 * LocalizedException.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class CloudEventException extends LocalizedException {
	private static final long serialVersionUID = 1L;

	public CloudEventException() {
	}

	public CloudEventException(String message) {
		super(message);
	}

	public CloudEventException(String message, Serializable... arguments) {
		super(message, arguments);
	}

	public CloudEventException(Throwable cause, String message) {
		super(cause, message);
	}

	public CloudEventException(Throwable cause, String message, Serializable... arguments) {
		super(cause, message, arguments);
	}

	public CloudEventException(Throwable cause) {
		super(cause);
	}
}

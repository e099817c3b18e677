/*
 * Hands message, Serializable message variables and cause through six constructor forms to
 * LocalizedException. It adds no fields, so its type is what tells it apart.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Localized exception for user operations.
 */
public class UserException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public UserException() {
		super();
	}

	public UserException(String message) {
		super(message);
	}

	public UserException(String message, Serializable... msgVars) {
		super(message, msgVars);
	}

	public UserException(Throwable cause, String message) {
		super(cause, message);
	}

	public UserException(Throwable cause, String message, Serializable... msgVars) {
		super(cause, message, msgVars);
	}

	public UserException(Throwable cause) {
		super(cause);
	}

}

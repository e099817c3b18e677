/*
 * Passes message, Serializable message variables and cause through all six constructor forms to
 * LocalizedException. It adds no state, so catching code distinguishes it by type alone.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Localized exception for database instance operations.
 */
public class DatabaseException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public DatabaseException() {
		super();
	}

	public DatabaseException(String message) {
		super(message);
	}

	public DatabaseException(String message, Serializable... msgVars) {
		super(message, msgVars);
	}

	public DatabaseException(Throwable cause, String message) {
		super(cause, message);
	}

	public DatabaseException(Throwable cause, String message, Serializable... msgVars) {
		super(cause, message, msgVars);
	}

	public DatabaseException(Throwable cause) {
		super(cause);
	}

}

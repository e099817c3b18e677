/*
 * Localized exception for group errors; each constructor passes its message, optional Serializable
 * message variables and cause straight to LocalizedException.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class GroupException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public GroupException() {
		super();
	}

	public GroupException(String message) {
		super(message);
	}

	public GroupException(String message, Serializable... msgVars) {
		super(message, msgVars);
	}

	public GroupException(Throwable cause, String message) {
		super(cause, message);
	}

	public GroupException(Throwable cause, String message, Serializable... msgVars) {
		super(cause, message, msgVars);
	}

	public GroupException(Throwable cause) {
		super(cause);
	}

}

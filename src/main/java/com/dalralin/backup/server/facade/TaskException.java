/*
 * Checked exception for task scheduling and task operations; every constructor passes its
 * arguments unchanged to the matching LocalizedException constructor.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Localized exception for task scheduling and task operations.
 */
public class TaskException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public TaskException() {
		super();
	}

	public TaskException(String message) {
		super(message);
	}

	/**
	 * Callers pass a message key such as "Errors.Main.could-not-schedule-restore", with msgVars as
	 * the values for that message.
	 */
	public TaskException(String message, Serializable... msgVars) {
		super(message, msgVars);
	}

	public TaskException(Throwable cause, String message) {
		super(cause, message);
	}

	/**
	 * The cause comes before the message key here, unlike the key-only overloads.
	 */
	public TaskException(Throwable cause, String message, Serializable... msgVars) {
		super(cause, message, msgVars);
	}

	public TaskException(Throwable cause) {
		super(cause);
	}

}

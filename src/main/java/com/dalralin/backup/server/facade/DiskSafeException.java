/*
 * Passes every constructor form through to LocalizedException, except that message variables
 * arrive typed as Object and go through toSerializable first.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

/**
 * Localized exception for disk safe operations. The message variables may be any objects (callers hand on the variables of other exceptions as Object[]); those that are not serializable are kept as their strings.
 */
public class DiskSafeException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public DiskSafeException() {
		super();
	}

	public DiskSafeException(String message) {
		super(message);
	}

	public DiskSafeException(String message, Object... msgVars) {
		// The conversion is an argument expression because no statement may come before the super
		// call.
		super(message, toSerializable(msgVars));
	}

	public DiskSafeException(Throwable cause, String message) {
		super(cause, message);
	}

	public DiskSafeException(Throwable cause, String message, Object... msgVars) {
		super(cause, message, toSerializable(msgVars));
	}

	public DiskSafeException(Throwable cause) {
		super(cause);
	}

}

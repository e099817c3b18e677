/*
 * Exception thrown for rejected input. Every constructor passes its arguments straight to
 * LocalizedException, so the string argument is a message token name, optionally with serializable
 * message arguments and a cause.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class ValidationException extends LocalizedException {
	private static final long serialVersionUID = 1L;
	public ValidationException() {
		super();
	}

	public ValidationException(final String msgTokenName) {
		super(msgTokenName);
	}

	public ValidationException(final String msgTokenName, final Serializable... msgArgs) {
		super(msgTokenName, msgArgs);
	}

	public ValidationException(final Throwable cause, final String msgTokenName) {
		super(cause, msgTokenName);
	}

	public ValidationException(final Throwable cause, final String msgTokenName, final Serializable... msgArgs) {
		super(cause, msgTokenName, msgArgs);
	}

	public ValidationException(final Throwable cause) {
		super(cause);
	}
}

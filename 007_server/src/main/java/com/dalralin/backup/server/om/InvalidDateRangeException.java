/*
 * Checked exception for a rejected date range, with the four standard constructors that pass
 * message and cause to Exception.
 */
package com.dalralin.backup.server.om;

public class InvalidDateRangeException extends Exception {
	private static final long serialVersionUID = 1L;

	public InvalidDateRangeException() {
	}

	public InvalidDateRangeException(String message) {
		super(message);
	}

	public InvalidDateRangeException(Throwable cause) {
		super(cause);
	}

	public InvalidDateRangeException(String message, Throwable cause) {
		super(message, cause);
	}
}

/*
 * Passes a message, a cause or both to LocalizedException.
 */
package com.dalralin.util;

/**
 * Thrown by the byte, file and stream helpers of Util and by the licensing classes built on them; the message is plain text (looked up as a key first, as for every localized exception).
 */
public class UtilException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public UtilException() {
		super();
	}

	public UtilException(String message) {
		super(message);
	}

	public UtilException(Throwable cause) {
		super(cause);
	}

	/**
	 * The base class takes the cause first and the message second, so the arguments are swapped
	 * here.
	 */
	public UtilException(String message, Throwable cause) {
		super(cause, message);
	}

}

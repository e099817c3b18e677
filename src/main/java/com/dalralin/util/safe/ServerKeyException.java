/*
 * Has the same constructors as Rub, each passing its arguments on unchanged, so code can throw and
 * catch it as either type.
 */
package com.dalralin.util.safe;

import java.io.Serializable;

/**
 * Thrown when the server's private key file cannot be read or written.
 */
public class ServerKeyException extends Rub {

	private static final long serialVersionUID = 1L;

	public static int counter;

	public ServerKeyException() {
		super();
	}

	public ServerKeyException(String key) {
		super(key);
	}

	public ServerKeyException(String key, Serializable... args) {
		super(key, args);
	}

	/**
	 * A message followed by the exception that caused it.
	 */
	public ServerKeyException(String key, Throwable cause) {
		// Like Rub's, this key-then-cause constructor hands them on cause first.
		super(cause, key);
	}

	public ServerKeyException(Throwable cause) {
		super(cause);
	}

	public ServerKeyException(Throwable cause, String key) {
		super(cause, key);
	}

	public ServerKeyException(Throwable cause, String key, Serializable... args) {
		super(cause, key, args);
	}
}

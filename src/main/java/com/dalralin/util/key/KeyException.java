/*
 * Passes a message key, optional arguments and an optional cause to LocalizedException in each of
 * the forms it accepts.
 */
package com.dalralin.util.key;

import java.io.Serializable;
import com.dalralin.util.LocalizedException;
/**
 * Thrown by license activation and its key handling; ActivationException, what the activation server's calls throw, is one.
 */
public class KeyException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public KeyException() {
		super();
	}

	public KeyException(String key) {
		super(key);
	}

	public KeyException(String key, Serializable... args) {
		super(key, args);
	}

	/**
	 * A message followed by the exception that caused it.
	 */
	public KeyException(String key, Throwable cause) {
		// Reorders the arguments into the base class's cause-first form, so this constructor
		// behaves the same as KeyException(Throwable, String).
		super(cause, key);
	}

	public KeyException(Throwable cause) {
		super(cause);
	}

	public KeyException(Throwable cause, String key) {
		super(cause, key);
	}

	public KeyException(Throwable cause, String key, Serializable... args) {
		super(cause, key, args);
	}
}

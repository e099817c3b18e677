/*
 * A localized exception whose constructors pass a message key, format arguments and a cause
 * straight to LocalizedException; ServerKeyException extends it.
 */
package com.dalralin.util.safe;

import java.io.Serializable;
import com.dalralin.util.LocalizedException;
/**
 * Thrown when the server's private key file cannot be read or written; ServerKeyException is the name its throwers use.
 */
public class Rub extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public Rub() {
		super();
	}

	public Rub(String key) {
		super(key);
	}

	public Rub(String key, Serializable... args) {
		super(key, args);
	}

	/**
	 * A message followed by the exception that caused it.
	 */
	public Rub(String key, Throwable cause) {
		// The key comes first here but is handed on cause first, as the parent's cause-and-key
		// constructor takes it.
		super(cause, key);
	}

	public Rub(Throwable cause) {
		super(cause);
	}

	public Rub(Throwable cause, String key) {
		super(cause, key);
	}

	public Rub(Throwable cause, String key, Serializable... args) {
		super(cause, key, args);
	}
}

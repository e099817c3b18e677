package com.dalralin.util.safe;

import java.io.Serializable;
import com.dalralin.util.LocalizedException;
/**
 * Thrown when an activated license key file cannot be read: a marker, length, type or digest that does not match.
 */
public class EnvelopeException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public EnvelopeException() {
		super();
	}

	public EnvelopeException(String key) {
		super(key);
	}

	public EnvelopeException(String key, Serializable... args) {
		super(key, args);
	}

	/**
	 * A message followed by the exception that caused it.
	 */
	public EnvelopeException(String key, Throwable cause) {
		super(cause, key);
	}

	public EnvelopeException(Throwable cause) {
		super(cause);
	}

	public EnvelopeException(Throwable cause, String key) {
		super(cause, key);
	}

	public EnvelopeException(Throwable cause, String key, Serializable... args) {
		super(cause, key, args);
	}
}

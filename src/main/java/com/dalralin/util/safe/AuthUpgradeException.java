/*
 * Carries a message key, its arguments and a cause to LocalizedException, in the same constructor
 * forms as KeyException.
 */
package com.dalralin.util.safe;

import java.io.Serializable;
import com.dalralin.util.LocalizedException;
/**
 * Thrown when the databases' credentials cannot be moved to their upgraded form.
 */
public class AuthUpgradeException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public AuthUpgradeException() {
		super();
	}

	public AuthUpgradeException(String key) {
		super(key);
	}

	public AuthUpgradeException(String key, Serializable... args) {
		super(key, args);
	}

	/**
	 * A message followed by the exception that caused it.
	 */
	public AuthUpgradeException(String key, Throwable cause) {
		// Reorders the arguments into the base class's cause-first form, so this constructor
		// behaves the same as AuthUpgradeException(cause, key).
		super(cause, key);
	}

	public AuthUpgradeException(Throwable cause) {
		super(cause);
	}

	public AuthUpgradeException(Throwable cause, String key) {
		super(cause, key);
	}

	public AuthUpgradeException(Throwable cause, String key, Serializable... args) {
		super(cause, key, args);
	}
}

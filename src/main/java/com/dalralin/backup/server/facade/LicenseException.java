/*
 * Exception subtype of LocalizedException that adds no state; each constructor except the
 * no-argument one passes its message, Serializable arguments and cause straight to the matching
 * superclass constructor.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class LicenseException extends LocalizedException {
	/**
	 * Fixed serialization version; changing it makes previously serialized instances fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 1L;

	public LicenseException() {
	}

	public LicenseException(String message, Serializable... serializables) {
		super(message, serializables);
	}

	public LicenseException(String message) {
		super(message);
	}

	public LicenseException(Throwable t, String message, Serializable... serializables) {
		super(t, message, serializables);
	}

	public LicenseException(Throwable t, String message) {
		super(t, message);
	}

	public LicenseException(Throwable t) {
		super(t);
	}
}

/*
 * Each constructor hands its arguments straight to the matching LocalizedException constructor, so
 * all message and cause handling lives there.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Localized exception for volume (storage location) operations.
 */
public class VolumeException extends LocalizedException {

	/**
	 * A fixed serial version keeps serialized instances readable as long as the class layout stays
	 * compatible.
	 */
	private static final long serialVersionUID = 1L;

	public VolumeException() {
		super();
	}

	public VolumeException(String message) {
		super(message);
	}

	public VolumeException(String message, Serializable... msgVars) {
		super(message, msgVars);
	}

	public VolumeException(Throwable cause, String message) {
		super(cause, message);
	}

	public VolumeException(Throwable cause, String message, Serializable... msgVars) {
		super(cause, message, msgVars);
	}

	public VolumeException(Throwable cause) {
		super(cause);
	}

}

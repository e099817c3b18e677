/*
 * Localized exception for cache failures. It can be built from any mix of message key, message
 * variables and cause, all of which are passed on to LocalizedException.
 */
package com.dalralin.backup.server.cache;

import com.dalralin.util.LocalizedException;

/**
 * Thrown when a cache entry cannot be loaded or refreshed. The message variables may be any objects; those that are not serializable are kept as their strings.
 */
public class CacheUpdateException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public CacheUpdateException() {
		super();
	}

	public CacheUpdateException(String message) {
		super(message);
	}

	/**
	 * Only the two variable-taking forms go through toSerializable; the other constructors pass
	 * their arguments straight to the super constructor.
	 */
	public CacheUpdateException(String message, Object... msgVars) {
		super(message, toSerializable(msgVars));
	}

	public CacheUpdateException(Throwable cause, String message) {
		super(cause, message);
	}

	public CacheUpdateException(Throwable cause, String message, Object... msgVars) {
		super(cause, message, toSerializable(msgVars));
	}

	public CacheUpdateException(Throwable cause) {
		super(cause);
	}

}

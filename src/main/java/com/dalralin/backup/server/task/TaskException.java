/*
 * Task-specific localized exception whose constructors forward a resource key, optional
 * serializable message parameters and an optional cause to LocalizedException.
 */
package com.dalralin.backup.server.task;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Exception that may be thrown when there is a problem with a Task.
 */
public class TaskException extends LocalizedException {
	private static final long serialVersionUID = -4966688481144716907L;

	public TaskException(Throwable t, String resourceKey, Serializable... params) {
		super(t, resourceKey, params);
	}

	public TaskException(String resourceKey, Serializable... params) {
		super(resourceKey, params);
	}

	/**
	 * The key is passed first and the cause second, the reverse of this constructor's own
	 * parameter order.
	 */
	public TaskException(Throwable t, String resourceKey) {
		super(resourceKey, t);
	}

	public TaskException(Throwable t) {
		super(t);
	}

	public TaskException(String resourceKey) {
		super(resourceKey);
	}
}

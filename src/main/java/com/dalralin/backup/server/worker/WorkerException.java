/*
 * Base exception of the worker classes. Each constructor passes its message key, Serializable
 * arguments and cause unchanged to LocalizedException.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Failure of a backup server worker, carrying a message key and optional Serializable arguments
 * for localized text; the cause-only form has no key.
 */
public class WorkerException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	/**
	 * No message key: the failure is told by the alerts raised before it.
	 */
	public WorkerException() {
		super();
	}

	public WorkerException(String msgKey, Serializable... varargs) {
		super(msgKey, varargs);
	}

	public WorkerException(Throwable t, String msgKey) {
		super(t, msgKey);
	}

	public WorkerException(Throwable t, String msgKey, Serializable... varargs) {
		super(t, msgKey, varargs);
	}

	/**
	 * Like the no-argument form, this one sets no message key.
	 */
	public WorkerException(Throwable t) {
		super(t);
	}

	public WorkerException(String msgKey) {
		super(msgKey);
	}

}

package com.dalralin.control.task;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * Localized failure of a Control server task (reports and their schedules). Each constructor
 * passes a message key, a cause and Serializable arguments straight to LocalizedException.
 */
public class TaskException extends LocalizedException {
	private static final long serialVersionUID = 1L;

	public TaskException() {
		super();
	}

	public TaskException(String msgKey) {
		super(msgKey);
	}

	public TaskException(String msgKey, Serializable... varargs) {
		super(msgKey, varargs);
	}

	public TaskException(Throwable t, String msgKey) {
		super(t, msgKey);
	}

	public TaskException(Throwable t, String msgKey, Serializable... varargs) {
		super(t, msgKey, varargs);
	}

	public TaskException(Throwable t) {
		super(t);
	}
}

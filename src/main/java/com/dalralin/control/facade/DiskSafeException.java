/*
 * Exception type whose constructors each pass their arguments unchanged to the matching
 * LocalizedException constructor: a message, a message key with Serializable arguments, a cause,
 * or a cause with a key and optional arguments.
 */
package com.dalralin.control.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class DiskSafeException extends LocalizedException {
	private static final long serialVersionUID = 1L;

	public DiskSafeException() {
		super();
	}

	public DiskSafeException(String msg) {
		super(msg);
	}

	public DiskSafeException(String msgKey, Serializable... varargs) {
		super(msgKey, varargs);
	}

	public DiskSafeException(Throwable t, String msgKey) {
		super(t, msgKey);
	}

	public DiskSafeException(Throwable t, String msgKey, Serializable... varargs) {
		super(t, msgKey, varargs);
	}

	public DiskSafeException(Throwable t) {
		super(t);
	}

}

/*
 * Reports worker failures with a localized message key, optional Serializable message arguments
 * and an optional cause, each constructor passing these straight to LocalizedException.
 */
package com.dalralin.control.worker;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class WorkerException extends LocalizedException {
	
	private static final long serialVersionUID = -4966688481144716907L;



	public WorkerException(String msgKey, Serializable... varargs) {
		super(msgKey, varargs);
	}

	public WorkerException(Throwable t, String msgKey) {
		super(t, msgKey);
	}

	public WorkerException(Throwable t, String msgKey, Serializable... varargs) {
		super(t, msgKey, varargs);
	}

	public WorkerException(Throwable t) {
		super(t);
	}

	public WorkerException(String msgKey) {
		super(msgKey);
	}


}

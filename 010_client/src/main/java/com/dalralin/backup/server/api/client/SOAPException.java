/*
 * Exception type for remote configuration calls, which passes message keys, optional Serializable
 * arguments and causes straight through to LocalizedException.
 */
package com.dalralin.backup.server.api.client;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class SOAPException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public SOAPException() {

	}

	public SOAPException(String msg) {
		super(msg);
	}

	public SOAPException(String msgKey, Serializable... varargs) {
		super(msgKey, varargs);
	}

	public SOAPException(Throwable t, String msgKey) {
		super(t, msgKey);
	}

	public SOAPException(Throwable t, String msgKey, Serializable... varargs) {
		super(t, msgKey, varargs);
	}
	public SOAPException(Throwable t) {
		super(t);
	}
}

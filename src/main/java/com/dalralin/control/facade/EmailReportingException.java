/*
 * Exception for e-mail reporting failures. Each constructor passes its arguments unchanged to
 * LocalizedException, which takes a message key, optional Serializable arguments and an optional
 * cause.
 */
package com.dalralin.control.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class EmailReportingException extends LocalizedException {
	private static final long serialVersionUID = 1L;

	public EmailReportingException() {
		super();
	}

	public EmailReportingException(final String msg) {
		super(msg);
	}

	public EmailReportingException(final String msgKey,
			final Serializable... varargs) {
		super(msgKey, varargs);
	}

	public EmailReportingException(final Throwable t, final String msgKey) {
		super(t, msgKey);
	}

	public EmailReportingException(final Throwable t, final String msgKey,
			final Serializable... varargs) {
		super(t, msgKey, varargs);
	}

	public EmailReportingException(final Throwable t) {
		super(t);
	}
}

/*
 * Carries one error for display: a message key with its parameters and an optional exception, and
 * turns them into localized text. The main message comes from the key alone. The detail lines come
 * from walking the exception's cause chain: each LocalizedException link is localized with the
 * session's selected locale, and the chain ends with the plain message of the first link that is
 * not one.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class ErrorMessage {
	protected String errorMsgKey;
	protected Serializable[] errorMsgParams;
	protected Exception cause;

	public ErrorMessage(String errorMsgKey, Serializable... errorMsgParams) {
		this.errorMsgKey = errorMsgKey;
		this.errorMsgParams = errorMsgParams;
	}

	public ErrorMessage(Exception ex, String errorMsgKey, Serializable... errorMsgParams) {
		this(errorMsgKey, errorMsgParams);
		this.cause = ex;
	}

	public String getErrorMsgKey() {
		return errorMsgKey;
	}

	public Serializable[] getErrorMsgParams() {
		return errorMsgParams;
	}

	public Exception getCause() {
		return cause;
	}

	public String getLocalizedMessageString() {
		return ELFunctions.getMessageWithParams(errorMsgKey, (Object[]) errorMsgParams);
	}

	/**
	 * Example: A and B are LocalizedExceptions, A caused by B, and B caused by an IOException. The
	 * result is A's text, B's text, then the IOException message. Causes below the IOException are
	 * not visited, and with no cause the list is empty.
	 */
	public List<String> getLocalizedDetailStrings() {
		List<String> strings = new ArrayList<String>();
		if (cause == null)
			return strings;
		Locale locale = SessionUtil.getSelectedLocale();

		if (cause instanceof LocalizedException) {
			Throwable e = cause;
			while (e instanceof LocalizedException) {
				LocalizedException le = (LocalizedException) e;
				strings.add(ELFunctions.getMessageWithParams(locale, le.getMsgKey(), (Object[]) le.getVarArgs()));
				e = e.getCause();
			}
			// Add the last exception message
			if (e != null)
				strings.add(e.getLocalizedMessage());
		} else {
			strings.add(cause.getLocalizedMessage());
		}
		return strings;
	}
}

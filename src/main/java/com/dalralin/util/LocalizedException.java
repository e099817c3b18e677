/*
 * Exception whose message is looked up by key in the shared messages bundle, with optional
 * serializable variables. The keyed constructors pass the key and variables to the parent and also
 * store both here, so getLocalizedMessage can rebuild the text for any locale through I18NUtil.
 */
package com.dalralin.util;

import com.dalralin.GlobalConstants;
import com.dalralin.backup.server.i18n.I18NUtil;

import java.io.Serializable;
import java.util.Locale;

public class LocalizedException extends mazz.i18n.exception.LocalizedException
{
	private static final long serialVersionUID = 1L;
	private String msgKey = "";
	private Serializable varargs[] = new Serializable[0];

	/**
	 * Leaves msgKey empty and varargs zero-length, as does the cause-only constructor.
	 */
	public LocalizedException()
	{
	}

	public LocalizedException(String key)
	{
		super(GlobalConstants.MESSAGES_BUNDLE, key, new Object[0]);
		this.msgKey = key;
	}

	public LocalizedException(String key, Serializable... args)
	{
		// The cast hands the array over as the variable list itself rather than as one element.
		super(GlobalConstants.MESSAGES_BUNDLE, key, (Object[]) args);
		this.msgKey = key;
		this.varargs = args;
	}

	public LocalizedException(Throwable cause, String key)
	{
		super(cause, GlobalConstants.MESSAGES_BUNDLE, key, new Object[0]);
		this.msgKey = key;
	}

	public LocalizedException(Throwable cause, String key, Serializable... args)
	{
		super(cause, GlobalConstants.MESSAGES_BUNDLE, key, (Object[]) args);
		this.msgKey = key;
		this.varargs = args;
	}

	public LocalizedException(Throwable cause)
	{
		super(cause);
	}

	/**
	 * Message variables as this exception keeps them: serializable ones as they are, any other
	 * as its string (null stays null).
	 */
	protected static Serializable[] toSerializable(Object... args)
	{
		if (args == null) {
			return new Serializable[0];
		}
		// An array that is already Serializable[] is returned as is, not copied.
		if (args instanceof Serializable[]) {
			return (Serializable[]) args;
		}
		Serializable[] result = new Serializable[args.length];
		for (int i = 0; i < args.length; i++) {
			// For example, (7, null, new Object()) keeps 7 and null and turns the Object into its
			// string.
			result[i] = (args[i] == null || args[i] instanceof Serializable) ? (Serializable) args[i] : String.valueOf(args[i]);
		}
		return result;
	}

	public String getMsgKey()
	{
		return msgKey;
	}

	public Serializable[] getVarArgs()
	{
		return varargs;
	}

	/**
	 * Uses the key and variables stored here, so the no-arg and cause-only constructors give their
	 * defaults.
	 */
	public String getLocalizedMessage(Locale locale)
	{
		String localizedMessage = I18NUtil.getLocalizedMessage(locale, msgKey, varargs);

		return localizedMessage;
	}

}

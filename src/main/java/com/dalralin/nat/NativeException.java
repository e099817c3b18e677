/*
 * Builds its message with Msg.createMsg from a key and arguments, and keeps the key so callers can
 * branch on it rather than on the translated text.
 */
package com.dalralin.nat;

import mazz.i18n.Msg;

/**
 * A failure reading the machine's disks and volumes. Unchecked: callers rethrow it without
 * declaring it.
 */
public class NativeException extends RuntimeException
{
	private static final long serialVersionUID = 1L;

	private final String msgKey;

	public NativeException(String key, Object... args)
	{
		super(Msg.createMsg(key, args).toString());
		this.msgKey = key;
	}

	public NativeException(Throwable cause, String key, Object... args)
	{
		super(Msg.createMsg(key, args).toString(), cause);
		this.msgKey = key;
	}

	public String getMsgKey()
	{
		return msgKey;
	}
}

/*
 * Exception that CredentialsFacade throws for validation, persistence and encryption failures; its
 * constructors only forward a message key, optional Serializable arguments and optional cause to
 * LocalizedException.
 */
package com.dalralin.backup.server.facade;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class CredentialsException extends LocalizedException
{
	private static final long serialVersionUID = 1L;

	public CredentialsException()
	{
	}

	public CredentialsException(String message)
	{
		super(message);
	}

	public CredentialsException(String message, Serializable... arguments)
	{
		super(message, arguments);
	}

	public CredentialsException(Throwable e)
	{
		super(e);
	}

	public CredentialsException(Throwable e, String message)
	{
		super(e, message);
	}

	public CredentialsException(Throwable e, String message, Serializable... arguments)
	{
		super(e, message, arguments);
	}
}

package com.dalralin.util.safe;

import com.dalralin.util.UtilException;

public class SafeFailureException extends UtilException
{

	private static final long serialVersionUID = 1L;

	public static boolean blocked;

	public SafeFailureException()
	{
		super();
	}

	public SafeFailureException(String message)
	{
		super(message);
	}

	public SafeFailureException(Throwable cause)
	{
		super(cause);
	}

	public SafeFailureException(String message, Throwable cause)
	{
		super(message, cause);
	}



}

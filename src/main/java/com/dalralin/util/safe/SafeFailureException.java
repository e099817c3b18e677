package com.dalralin.util.safe;

/**
 * Thrown when the ciphers of a license file being written cannot be set up.
 */
public class SafeFailureException extends SafeException2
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
		super(cause, message);
	}



}

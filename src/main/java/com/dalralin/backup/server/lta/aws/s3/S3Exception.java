/*
 * Reports S3 failures as a LocalizedException; each constructor hands its message, parameters or
 * cause unchanged to the matching superclass constructor.
 */
package com.dalralin.backup.server.lta.aws.s3;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

/**
 * <b>S3Exception</b>
 */
public class S3Exception extends LocalizedException
{
	/**
	 * Default Serial UID
	 */
	private static final long serialVersionUID = 1L;

	S3Exception()
	{
	}

	public S3Exception(String message)
	{
		super(message);
	}

	public S3Exception(String message, Serializable... params)
	{
		super(message, params);
	}

	public S3Exception(Throwable cause)
	{
		super(cause);
	}

	public S3Exception(Throwable cause, String message)
	{
		super(cause, message);
	}
	
	/**
	 * The inventory listing uses this form to wrap an AmazonClientException, passing the client's
	 * localized message as the parameter.
	 */
	public S3Exception(Throwable cause, String message, Serializable... params)
	{
		super(cause, message, params);
	}
}

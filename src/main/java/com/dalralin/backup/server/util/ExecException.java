/*
 * Exception type that adds no behaviour of its own: every constructor hands its message, optional
 * Serializable variables and cause unchanged to LocalizedException.
 */
package com.dalralin.backup.server.util;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class ExecException extends LocalizedException {

	private static final long	serialVersionUID	= 1L;

	public ExecException ( ) {
		super( );
	}

	public ExecException ( String message ) {
		super( message );
	}

	public ExecException ( String message, Serializable... variables ) {
		super( message, variables );
	}

	public ExecException ( Throwable e, String message ) {
		super( e, message );
	}

	public ExecException ( Throwable e, String message, Serializable... variables ) {
		super( e, message, variables );
	}

	public ExecException ( Throwable cause ) {
		super( cause );
	}

}

/*
 * Filesystem error type built on LocalizedException, created from a plain message, a message key
 * with serializable arguments, or a wrapped cause.
 */
package com.dalralin.backup.server.fs;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

public class FsException extends LocalizedException {
	private static final long serialVersionUID = 1L;

	public FsException(String msg) { 
		super(msg); 
	}
	
	public FsException(String msgKey, Serializable ... varargs) {
		super(msgKey, varargs);
	}

	public FsException(Throwable t, String msg) {
		super(t,msg);
	}
	public FsException(Throwable t) {
		super(t);
	}
}

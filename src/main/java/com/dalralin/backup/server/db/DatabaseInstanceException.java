/*
 * Deprecated exception for errors about a database instance; each constructor adds nothing of its
 * own and forwards its message, optional Serializable arguments and optional cause directly to
 * LocalizedException.
 */
package com.dalralin.backup.server.db;

import com.dalralin.util.LocalizedException;

import java.io.Serializable;

@Deprecated
public class DatabaseInstanceException extends LocalizedException {

	private static final long serialVersionUID = 1L;

	public DatabaseInstanceException(String message) {
		super(message);
	}

	public DatabaseInstanceException(String message,Serializable ...args) {
		super(message,args);
	}

	public DatabaseInstanceException(Throwable ex,String message) {
		super(ex,message);
	}

	public DatabaseInstanceException(Throwable ex,String message,Serializable ...args) {
		super(ex,message,(Object[])args);
	}

	public DatabaseInstanceException(Throwable ex) {
		super(ex);
	}


}

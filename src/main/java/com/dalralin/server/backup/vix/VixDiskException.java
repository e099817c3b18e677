/*
 * Exception carrying native library error text fetched once in the constructor; getMessage returns
 * an empty string when no error was given.
 */
package com.dalralin.server.backup.vix;

import com.dalralin.server.backup.vix.jna.VixDiskLib;

public class VixDiskException extends Exception {
	private static final long serialVersionUID = 1L;
	private String message = null;

	public VixDiskException() {
		super();
	}

	public VixDiskException(VixDiskLib.VixError err) {
		super();
		if( err == null ) return;
		message = Vix.GetErrorText(err);
	}

	@Override
	public String toString() {
		return "VixDiskException: " + message;
	}

	@Override
	public String getMessage() {
		return (message == null) ? "" : message;
	}
}

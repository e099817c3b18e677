/*
 * Only R1DB.translate creates this; catching it before R1DBException tells a locked file apart
 * from other failures.
 */
package com.dalralin.r1db;

/**
 * The database file is locked by another connection (SQLITE_BUSY); callers may retry.
 */
public class R1DBBusyException extends R1DBException {
	private static final long serialVersionUID = 1L;

	public R1DBBusyException(Throwable cause) {
		super(cause);
	}
}

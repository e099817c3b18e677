/*
 * Every throw in this package wraps an SQLException, either from the driver or one built on the
 * spot where there is no driver error.
 */
package com.dalralin.r1db;

import com.dalralin.util.LocalizedException;

/**
 * A failure of the embedded database: its message is that of the SQL error it wraps.
 */
public class R1DBException extends LocalizedException {
	private static final long serialVersionUID = 1L;

	public R1DBException(Throwable cause) {
		super(cause);
	}
}

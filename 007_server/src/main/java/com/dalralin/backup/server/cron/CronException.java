/*
 * Exception type for cron processing with the usual message and cause constructors; its public
 * static loopGuard flag is read by the loops in Cron and CronEntry.
 */
package com.dalralin.backup.server.cron;

import com.dalralin.util.ServerException;

public class CronException extends ServerException {
	
	private static final long serialVersionUID = 1L;
	public static boolean loopGuard = false;
	
	public CronException() {
		super();
	}

	public CronException(String message) {
		super(message);
	}

	public CronException(Throwable t) {
		super(t);
	}
	
	public CronException(String message, Throwable t) {
		super(message, t);
	}

}

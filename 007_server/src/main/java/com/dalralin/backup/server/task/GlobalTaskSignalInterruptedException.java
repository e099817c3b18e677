package com.dalralin.backup.server.task;

/**
 * Thrown when the global task signal has been interrupted.
 * 
 */
public class GlobalTaskSignalInterruptedException extends RuntimeException {

	private static final long serialVersionUID = 1L;

	public GlobalTaskSignalInterruptedException (String msg,Throwable throwable) {
		super(msg,throwable);
	}
	
	public GlobalTaskSignalInterruptedException (String msg) {
		super(msg);
	}
	
}

/*
 * Operation-failure fault: each constructor passes the fixed code OperationFailed, the message and
 * any cause up to Fault.
 */
package com.dalralin.backup.server.api;

public class OperationFailedFault extends Fault {

	final static long serialVersionUID = 1l;

	public OperationFailedFault( String message ) {
		super( "OperationFailed", message );
	}

	public OperationFailedFault( String message, Throwable cause ) {
		super( "OperationFailed", message, cause );
	}

}

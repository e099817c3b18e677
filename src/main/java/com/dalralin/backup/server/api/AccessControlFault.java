/*
 * Access-control fault: each constructor passes the fixed code AccessControlError, the message and
 * any cause up to Fault.
 */
package com.dalralin.backup.server.api;

public class AccessControlFault extends Fault {

	final static long serialVersionUID = 1l;

	public AccessControlFault( String message ) {
		super( "AccessControlError", message );
	}

	public AccessControlFault( String message, Throwable cause ) {
		super( "AccessControlError", message, cause );
	}

}

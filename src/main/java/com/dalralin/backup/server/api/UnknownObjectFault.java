/*
 * Unknown-object fault: both constructors hand Fault the fixed code UnknownObject plus the message
 * and optional cause.
 */
package com.dalralin.backup.server.api;

public class UnknownObjectFault extends Fault {

	final static long serialVersionUID = 1l;

	public UnknownObjectFault( String message ) {
		super( "UnknownObject", message );
	}

	public UnknownObjectFault( String message, Throwable cause ) {
		super( "UnknownObject", message, cause );
	}

}

/*
 * Checked exception pairing a code string with its message; the code is fixed at construction, may
 * be null, and is read back through getCode.
 */
package com.dalralin.backup.server.api;

/**
 * Base of the faults the SOAP services throw. JAX-WS sends a fault as a SOAP fault whose string is
 * the (already localized) message and whose detail holds the fault code (one of {@link FaultCodes}).
 */
public class Fault extends Exception {

	final static long serialVersionUID = 1l;

	private final String code;

	public Fault( String code, String message ) {
		super( message );
		this.code = code;
	}

	public Fault( String code, String message, Throwable cause ) {
		super( message, cause );
		this.code = code;
	}

	public String getCode() {
		return code;
	}

}

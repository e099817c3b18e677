/*
 * Pairs a fault code with the exception message; the code is fixed at construction and read
 * through getCode.
 */
package com.dalralin.control.api;

/**
 * Base of the faults the Control server's SOAP services throw: the (already localized) message and
 * one of the FaultCodes.
 */
public class Fault extends Exception implements FaultCodes {
	static final long serialVersionUID = 1L;

	private final String code;

	public Fault(String code, String message) {
		super(message);
		this.code = code;
	}

	public Fault(String code, String message, Throwable cause) {
		super(message, cause);
		this.code = code;
	}

	public String getCode() {
		return code;
	}
}

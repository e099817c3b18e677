/*
 * Fault for access-control errors: both constructors pass the fixed AccessControlError code and
 * the caller's message to Fault.
 */
package com.dalralin.control.api;

public class AccessControlFault extends Fault {
	static final long serialVersionUID = 1L;

	public AccessControlFault(String pMessage) {
		super(ACCESS_CONTROL_ERROR_FAULT_CODE, pMessage);
	}

	/**
	 * Also passes the cause t on to Fault.
	 */
	public AccessControlFault(String pMessage, Throwable t) {
		super(ACCESS_CONTROL_ERROR_FAULT_CODE, pMessage, t);
	}
}

/*
 * Fault carrying the UnknownObject code; callers supply only the message and, optionally, a cause.
 */
package com.dalralin.control.api;

public class UnknownObjectFault extends Fault {
	static final long serialVersionUID = 1L;

	public UnknownObjectFault(String pMessage) {
		super(UNKNOWN_OBJECT_FAULT_CODE, pMessage);
	}

	public UnknownObjectFault(String pMessage, Throwable t) {
		super(UNKNOWN_OBJECT_FAULT_CODE, pMessage, t);
	}
}

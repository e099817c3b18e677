/*
 * Fault for failed operations: its constructors fix the code to OperationFailed, so callers give
 * only a message and an optional cause.
 */
package com.dalralin.control.api;

public class OperationFailedFault extends Fault {
	static final long serialVersionUID = 1L;

	public OperationFailedFault(String pMessage) {
		super(OPERATION_FAILED_FAULT_CODE, pMessage);
	}

	public OperationFailedFault(String pMessage, Throwable t) {
		super(OPERATION_FAILED_FAULT_CODE, pMessage, t);
	}
}

/*
 * Reports a failed operation; both constructors give Fault the fixed OPERATION_FAILED_FAULT_CODE,
 * the caller's message and, optionally, the underlying cause.
 */
package com.dalralin.backup.server.api;

public class OperationFailedFault extends Fault
{
	static final long serialVersionUID = 1L;

	public OperationFailedFault(String message)
	{
		super(FaultCodes.OPERATION_FAILED_FAULT_CODE, message);
	}

	public OperationFailedFault(String message, Throwable cause)
	{
		super(FaultCodes.OPERATION_FAILED_FAULT_CODE, message, cause);
	}

	
}

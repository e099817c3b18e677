/*
 * Reports a fault tagged UNKNOWN_OBJECT_FAULT_CODE; both constructors give Fault that fixed code,
 * the caller's message and, optionally, the underlying cause.
 */
package com.dalralin.backup.server.api;

public class UnknownObjectFault extends Fault
{
	static final long serialVersionUID = 1L;

	public UnknownObjectFault(String message)
	{
		super(FaultCodes.UNKNOWN_OBJECT_FAULT_CODE, message);
	}

	public UnknownObjectFault(String message, Throwable cause)
	{
		super(FaultCodes.UNKNOWN_OBJECT_FAULT_CODE, message, cause);
	}
}

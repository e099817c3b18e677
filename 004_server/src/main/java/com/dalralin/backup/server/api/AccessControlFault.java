/*
 * Reports an access-control failure; both constructors give Fault the fixed
 * ACCESS_CONTROL_ERROR_FAULT_CODE, the caller's message and, optionally, the underlying cause.
 */
package com.dalralin.backup.server.api;

public class AccessControlFault extends Fault
{
	static final long serialVersionUID = 1L;

	public AccessControlFault(String message)
	{
		super(FaultCodes.ACCESS_CONTROL_ERROR_FAULT_CODE, message);
	}

	public AccessControlFault(String message, Throwable cause)
	{
		super(FaultCodes.ACCESS_CONTROL_ERROR_FAULT_CODE, message, cause);
	}
}

/*
 * Defines the string codes handed to Fault; each subclass fixes one of them, so a fault's kind can
 * be read from its code as well as its class.
 */
package com.dalralin.backup.server.api;

public interface FaultCodes
{
	public static final String ACCESS_CONTROL_ERROR_FAULT_CODE = "AccessControlError";
	public static final String OPERATION_FAILED_FAULT_CODE = "OperationFailed";
	public static final String UNKNOWN_OBJECT_FAULT_CODE = "UnknownObject";
	public static final String INVALID_AGENT_ID_FAULT_CODE = "InvalidAgentID";
	public static final String INVALID_USER_EXCEPTION = "InvalidUserError";
}

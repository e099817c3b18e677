package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.uuid.UUID;

public class AgentHostnameValidator {
	/**
	 * Validates a hostname for an agent. This means it cant be null or empty
	 * string. It WILL let you enter a duplicate hostname.
	 * 
	 * @param hostname
	 * @param id
	 * @throws ValidationException
	 */
	public static void validate(String hostname, UUID id)
			throws ValidationException {
	
		// A whitespace-only hostname counts as empty. The id is never consulted, so duplicate
		// hostnames pass.
		if (hostname == null || hostname.trim().length() == 0) {
			throw new ValidationException(
					"Messages.VALIDATION.hostname-cannot-be-empty");
		}
		
		
	}
}

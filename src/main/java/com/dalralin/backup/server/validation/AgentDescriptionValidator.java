package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.uuid.UUID;

/**
 * Validates an agent description to ensure it is non-empty AND it isnt already
 * used by another agent
 */
public class AgentDescriptionValidator {

	/**
	 * Null or blank descriptions fail with the empty key. The id keeps the agent from matching
	 * itself; pass null for a new agent.
	 */
	public static void validate(String description, UUID id)
			throws ValidationException {
		DuplicateEntityStringFieldValidator
				.validatePOJO(
						Agent.class,
						"description",
						description,
						id,
						"Errors.VALIDATION.description-cannot-be-empty",
						"Errors.VALIDATION.description-is-in-use");
	}
}

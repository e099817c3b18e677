package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.uuid.UUID;

/**
 * Validates a group name to ensure it is non-empty AND it isnt already
 * used by another group
 */
public class GroupNameValidator {

	/**
	 * Null or blank names fail. The id keeps the group from matching itself; pass null for a new
	 * group.
	 */
	public static void validate(String name, UUID id)
			throws ValidationException {
		DuplicateEntityStringFieldValidator
				.validatePOJO(
						Group.class,
						"name",
						name,
						id,
						"Errors.VALIDATION.name-cannot-be-empty",
						"Errors.VALIDATION.name-is-in-use");
	}

}

package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.uuid.UUID;

/**
 * Validates a group description to ensure it is non-empty AND it isnt already
 * used by another group
 */
public class GroupDescriptionValidator {

	/**
	 * Null or blank descriptions fail. The id keeps the group from matching itself; pass null for
	 * a new group.
	 */
	public static void validate(String description, UUID id)
			throws ValidationException {
		DuplicateEntityStringFieldValidator
				.validatePOJO(
						Group.class,
						"description",
						description,
						id,
						"Errors.VALIDATION.description-cannot-be-empty",
						"Errors.VALIDATION.description-is-in-use");
	}
}

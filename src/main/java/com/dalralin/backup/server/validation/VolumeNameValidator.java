/*
 * Validates a volume's name through the same shared duplicate-field check used for description and
 * path.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;

public class VolumeNameValidator {
	public static void validate(String description, UUID uuid)
			throws ValidationException {
		// The value checked is the "name" field even though the parameter is called description.
		DuplicateEntityStringFieldValidator.validatePOJO(Volume.class,
				"name", description, uuid,
				"Errors.VALIDATION.name-cannot-be-empty",
				"Errors.VALIDATION.name-is-in-use");
	}
}

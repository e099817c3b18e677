/*
 * Validates a volume's description by delegating to the shared duplicate-field check on the Volume
 * entity's "description" field.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;

public class VolumeDescriptionValidator {

	public static void validate(String description, UUID uuid)
			throws ValidationException {
		// The uuid is passed along with the value; the two keys name the empty-value and in-use
		// errors.
		DuplicateEntityStringFieldValidator.validatePOJO(Volume.class,
				"description", description, uuid,
				"Errors.VALIDATION.description-cannot-be-empty",
				"Errors.VALIDATION.description-is-in-use");
	}
}

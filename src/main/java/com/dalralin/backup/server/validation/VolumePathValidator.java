/*
 * Validates a volume's path with the shared duplicate-field check on the Volume entity's "path"
 * field.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.uuid.UUID;

public class VolumePathValidator {
	public static void validate(String path, UUID volumeUUID)
			throws ValidationException {

		// Passes the path, volume UUID, and the empty-value and in-use message keys, in that
		// order.
		DuplicateEntityStringFieldValidator.validatePOJO(Volume.class, "path",
				path, volumeUUID, "Errors.VALIDATION.path-cannot-be-empty",
				"Errors.VALIDATION.path-is-in-use");

	}

}

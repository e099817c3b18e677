/*
 * Passes a disk safe pointer description to DuplicateEntityStringFieldValidator.validatePOJO with
 * the DiskSafePointer class, the field name "description", the id, and the description empty and
 * in-use keys.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

public class DisksafePointerDescriptionValidator {

	public static void validate(String description, UUID disksafeId) throws ValidationException {
		DuplicateEntityStringFieldValidator.validatePOJO(DiskSafePointer.class, "description", description, disksafeId, Messages.DESCRIPTION_CANNOT_BE_EMPTY, Messages.DESCRIPTION_IS_IN_USE);
	}

}

/*
 * Passes a disk safe path to DuplicateEntityStringFieldValidator.validatePOJO with the
 * DiskSafePointer class, the field name "diskSafePath", the id, and the path empty and in-use
 * keys.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

public class DisksafePointerPathValidator {

	public static void validate(String diskSafePath, UUID disksafeId) throws ValidationException {
		DuplicateEntityStringFieldValidator.validatePOJO(DiskSafePointer.class, "diskSafePath", diskSafePath, disksafeId, Messages.PATH_CANNOT_BE_EMPTY, Messages.PATH_IS_IN_USE);
	}
}

/*
 * Checks a disk safe path through DuplicateEntityStringFieldValidator against the diskSafePath
 * field of DiskSafePointer, passing the pointer id and separate message keys for an empty path and
 * a path already in use.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

public class DisksafePointerPathValidator {
    public static void validate(final String diskSafePath, final UUID disksafeId) throws ValidationException {
        DuplicateEntityStringFieldValidator.validatePOJO(
                DiskSafePointer.class,
                "diskSafePath",
                diskSafePath,
                disksafeId,
                "Errors.UI.path-cannot-be-empty",
                "Errors.UI.path-is-in-use"
        );
    }
}

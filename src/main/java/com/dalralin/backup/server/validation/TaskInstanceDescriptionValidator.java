/*
 * Passes a task instance description to DuplicateEntityStringFieldValidator.validatePOJO with the
 * TaskInstance class, the field name "description", the id, and the description empty and in-use
 * keys.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;

public class TaskInstanceDescriptionValidator {
	public static void validate(String description, UUID id) throws ValidationException {
		DuplicateEntityStringFieldValidator.validatePOJO(TaskInstance.class, "description", description, id, Messages.DESCRIPTION_CANNOT_BE_EMPTY, Messages.DESCRIPTION_IS_IN_USE);
	}

}

/*
 * Checks only that a task instance description is not empty; unlike the group checks, it looks up
 * no duplicates.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.uuid.UUID;

public class TaskInstanceDescriptionValidator {
  /**
   * Validate description of TaskInstance
   */
  public static void validate(String desc, UUID entityId)
      throws ValidationException {
    EmptyStringValidator.validate(desc, "Errors.UI.description-cannot-be-empty");
  }
}

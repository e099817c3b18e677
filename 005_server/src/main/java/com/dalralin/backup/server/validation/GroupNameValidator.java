/*
 * Checks a group name the same way as group descriptions, through
 * DuplicateEntityStringFieldValidator with the group's ID and message keys for empty and in-use
 * names.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.uuid.UUID;

public class GroupNameValidator {
  /**
   * Validate name of group
   */
  public static void validate(String name, UUID groupId)
      throws ValidationException {
    DuplicateEntityStringFieldValidator.validatePOJO(Group.class, "name", name,
        groupId, "Errors.UI.name-cannot-be-empty", "Errors.UI.name-is-in-use");
  }
}

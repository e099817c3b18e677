/*
 * Checks a group description through DuplicateEntityStringFieldValidator, passing the group's ID
 * and separate message keys for an empty value and for a value already in use.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.uuid.UUID;

public class GroupDescriptionValidator {
  /**
   * Validate description of group
   */
  public static void validate(String description, UUID groupId)
      throws ValidationException {
    DuplicateEntityStringFieldValidator.validatePOJO(Group.class,
        "description", description, groupId,
        "Errors.UI.description-cannot-be-empty",
        "Errors.UI.description-is-in-use");
  }
}

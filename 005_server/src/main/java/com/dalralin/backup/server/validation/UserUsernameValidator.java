/*
 * Checks a username through DuplicateEntityStringFieldValidator on User, reusing the generic name
 * message keys for empty and in-use values.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;

public class UserUsernameValidator {
  /**
   * Validate username of user
   */
  public static void validate(String username, UUID userId)
      throws ValidationException {
    DuplicateEntityStringFieldValidator.validatePOJO(User.class, "username",
        username, userId, "Errors.UI.name-cannot-be-empty",
        "Errors.UI.name-is-in-use");
  }
}

/*
 * Checks a username against User records by calling DuplicateEntityStringFieldValidator with the
 * username field, the user's ID, and the empty and in-use name message keys.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;

public class UserUsernameValidator {
    public static void validate(String username, UUID userId) throws ValidationException{
        DuplicateEntityStringFieldValidator.validatePOJO(User.class, "username", username, userId, "Errors.VALIDATION.name-cannot-be-empty", "Errors.VALIDATION.name-is-in-use");
    }
}

/*
 * Checks an agent description by passing it to EmptyStringValidator with the description-empty
 * message key; agentUUID is not consulted.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.uuid.UUID;

public class AgentDescriptionValidator {
    public static void validate(final String description, final UUID agentUUID) throws ValidationException {
       EmptyStringValidator.validate(description, "Errors.UI.description-cannot-be-empty");
    }
}

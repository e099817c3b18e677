/*
 * Throws ValidationException with the hostname-empty message key when the hostname is null, empty
 * or only whitespace; agentUUID is not consulted.
 */
package com.dalralin.backup.server.validation;

import com.dalralin.backup.server.om.uuid.UUID;

public class AgentHostnameValidator {
    public static void validate(final String hostname, final UUID agentUUID) throws ValidationException {
        if(hostname == null || hostname.trim().length() == 0) {
            throw new ValidationException("Messages.UI.hostname-cannot-be-empty");
        }
    }
}

package com.dalralin.backup.server.validation;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.om.entity.Agent;

public class FilePathValidator {

    /**
     * osType must not be null, since switching on a null enum throws. The path is only checked,
     * not changed.
     */
    public static void validate(String path, final Agent.AgentOSType osType)
            throws ValidationException {
        String inputPath = path;

        if(inputPath != null) {
            inputPath = inputPath.trim();
        }

        if(inputPath == null || (inputPath != null && inputPath.trim().isEmpty())) {
            throw new ValidationException("Errors.UI.path-cannot-be-empty");
        }

        switch (osType) {
            case WINDOWS:

                if(inputPath.contains("/") || !GlobalUtil.isValidWindowsPath(inputPath)) {
                    // a Unix-style or invalid Windows path is rejected for a Windows agent
                    throw new ValidationException("Messages.UI.restore-location-is-invalid-for-agent-os");
                }

                return;

            case LINUX:

                // The drive pattern also matches a forward slash, so c:/tmp is rejected too.
                if(inputPath.matches("^[\\\\][\\\\].*[\\\\].*") || inputPath.matches("^[a-zA-Z]:[\\\\/].*")) {
                    // UNC share paths '\\host\share\...' and drive paths 'c:\' are rejected for a Linux agent
                    throw new ValidationException("Messages.UI.restore-location-is-invalid-for-agent-os");
                }

                return;

            // Other OS types accept any non-blank path.
            default:

                return;
        }
    }
}

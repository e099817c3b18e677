/*
 * Trims a path, returns its canonical form, and throws ValidationException unless the trimmed
 * input is absolute; strValue must be non-null.
 */
package com.dalralin.backup.server.validation;

import java.io.File;
import java.io.IOException;

public class AbsolutePathGetterAndValidator {
    public static String getValidatedValue(final String strValue, final String msgKey) throws ValidationException {
        File file;
        String path;
        String value = strValue.trim();
        file = new File(value);
        path = value;
        // If canonicalisation fails, the trimmed input is returned unchanged.
        try {
            path = file.getCanonicalPath();
        }
        catch(IOException e) {
        }

        if(!file.isAbsolute()) {
            throw new ValidationException("Errors.UI.path-must-be-absolute");
        }

        return path;
    }
}

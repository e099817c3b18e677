/*
 * Trims a path string and returns its canonical form, or the trimmed text if canonicalizing fails.
 * Input that is not absolute raises PATH_MUST_BE_ABSOLUTE.
 */
package com.dalralin.backup.server.validation;

import java.io.File;
import java.io.IOException;

public class AbsolutePathGetterAndValidator {

	public static String getValidatedValue(String strValue, String msgKey) throws ValidationException {
		String path = strValue.trim();
		File file = new File(path);
		try {
			path = file.getCanonicalPath();
		} catch(IOException ex) {}

		if(!file.isAbsolute()) {
			throw new ValidationException(Messages.PATH_MUST_BE_ABSOLUTE);
		}
		return path;
	}
}

/*
 * Throws a ValidationException with the caller's key when the string is null, empty or only
 * whitespace, such as "  ".
 */
package com.dalralin.backup.server.validation;

public class EmptyStringValidator {
	public static void validate(String strValue, String emptyMsgKey) throws ValidationException {
		if(strValue == null || strValue.trim().length() == 0) {
			throw new ValidationException(emptyMsgKey);
		}
	}
}

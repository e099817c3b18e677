/*
 * Validation hook for a ZK input that accepts an empty or blank value and otherwise passes the
 * text to SQLServerPathValidator, turning its failure into a field error.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.validation.SQLServerPathValidator;
import com.dalralin.backup.server.validation.ValidationException;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class SQLServerPathConstraint implements Constraint {
	public void validate(Component comp, Object value)
			throws WrongValueException {
		// A blank value is accepted without validation, so the path is optional; a non-null value
		// must be a String or the cast throws ClassCastException.
		if ((value == null) || (((String) value).trim().isEmpty())) {
			return;
		}

		String alternatePath = (String) value;
		try {
			SQLServerPathValidator.validateSQLServerFilePath(alternatePath);
		} catch (ValidationException e) {
			// The validator's message key is resolved through ELFunctions, so the user sees the
			// localized text rather than the key.
			throw new WrongValueException(comp, ELFunctions.getMessage(e
					.getMsgKey()));
		}
	}
}

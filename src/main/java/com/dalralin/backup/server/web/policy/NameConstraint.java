/*
 * Rejects a value that is null, not a String, or only whitespace such as "  ", with a
 * name-cannot-be-empty error on the component.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class NameConstraint implements Constraint {
	
	public void validate(Component comp, Object value)
			throws WrongValueException {
		
		if (value == null || !(value instanceof String) || ((String)value).trim().isEmpty()) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty"));
        }
		
	}
	
}

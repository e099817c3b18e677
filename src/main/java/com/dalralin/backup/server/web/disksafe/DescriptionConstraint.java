/*
 * ZK constraint requiring a non-blank string of at most 255 characters, measured after trimming.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class DescriptionConstraint implements Constraint{
	
	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		// Null, non-string and whitespace-only values all get the same empty-name error.
		if( value == null || !(value instanceof String) || ((String)value).trim().isEmpty()){
			throw new WrongValueException(comp,ELFunctions.getMessage("Errors.UI.name-cannot-be-empty"));
		}
		
		// Leading and trailing spaces don't count, so "  abc  " has length 3; 256 trimmed
		// characters fail.
		if( ((String)value).trim().length() > 255 ){
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams("Messages.UI.name-must-be-x-characters-or-less", 255));
		}
	}
}

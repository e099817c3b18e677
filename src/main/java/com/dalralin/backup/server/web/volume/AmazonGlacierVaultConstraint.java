/*
 * Null passes, and a visible field must hold text that is not empty after trimming.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class AmazonGlacierVaultConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		if(value == null){
			return;
		}
		
		// Sits before the visibility test, so a non-String value fails even when the field is
		// hidden.
		if(!(value instanceof String)){
			throw new WrongValueException(comp,ELFunctions.getMessage("Labels.UI.invalid"));
		}
		
		if(!comp.isVisible()){
			return;
		}
		
		String s = (String)value;
		
		if(s.trim().isEmpty()){
			throw new WrongValueException(comp,ELFunctions.getMessage("Messages.Main.field-can-not-be-empty"));
		}
	}

}

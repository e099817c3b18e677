package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Path;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Window;

/**
 * Validates one password box through UserFacade, then compares it with its partner box, found by
 * ID in the same window. The same constraint therefore works on both password and confirmPassword.
 */
public class PasswordConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value)throws WrongValueException {
		try{
			UserFacade.make().validateUserPassword(value.toString());
		}catch (UserException ex){
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));	
		}
		Window window=WebUtil.getParentByClass(comp, Window.class);
		Textbox te = (Textbox)Path.getComponent(Path.getPath(window) + "/" + comp.getId());
		// The new value is written into this box before the other box is read, so a later check of
		// the partner box sees this text.
		te.setRawValue(value);
		String otherValue = null;
		if (comp.getId().equals("password")){
			te = (Textbox)Path.getComponent(Path.getPath(window) + "/confirmPassword");
			otherValue = te.getRawText();
		}
		else{
			te = (Textbox)Path.getComponent(Path.getPath(window) + "/password");
			otherValue = te.getRawText();
		}
		// An empty partner box means only the facade rule applies; for example, "abc" in password
		// with a blank confirm passes. Otherwise the comparison is exact, with no trimming.
		if (otherValue == null || otherValue.trim().equals("")){
			return;
		}
		if (!value.toString().equals(otherValue)){
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.passwords-dont-match"));	
		}
	}

}

/*
 * Serves both the new-password box and the confirm-password box of UserOptionsWindow. A blank
 * value fails. A non-blank value must equal the other box's raw text once that box holds text. The
 * other box is looked up by path from the enclosing window, so the two fields must have the ids
 * newPassword and confirmPassword.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Path;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Textbox;

public class NewPasswordConstraint implements Constraint {

	public void validate(Component comp, Object value) throws WrongValueException {
		if (value == null || ((String) value).trim().equals("")) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty"));
		}
		UserOptionsWindow window = WebUtil.getParentByClass(comp, UserOptionsWindow.class);
		//Refresh UI
		((Textbox) Path.getComponent(Path.getPath(window) + "/" + comp.getId())).setRawValue(value);
		String otherValue = null;
		if (comp.getId().equals("newPassword")) {
			otherValue = ((Textbox) Path.getComponent(Path.getPath(window) + "/confirmPassword")).getRawText();
		} else {
			otherValue = ((Textbox) Path.getComponent(Path.getPath(window) + "/newPassword")).getRawText();
		}
		// While the other box is still blank, no match is required, so whichever box is filled
		// first passes on its own.
		if (otherValue == null || otherValue.trim().equals("")) {
			return;
		} else {
			if (!value.toString().equals(otherValue)) {
				throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.passwords-dont-match"));
			}
		}
	}
}

/*
 * Validates a username for a ZK input component. It rejects null or blank text, text longer than
 * the facade's maximum username length, and a name already held by another user. When the
 * component sits inside an edit window, the edited user keeping their own name is allowed.
 */
package com.dalralin.control.web.user;

import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class NameConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		if(value==null || ((String)value).trim().isEmpty()) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.name-cannot-be-empty"));
		}
		
		String username = value.toString();
		// The length is measured on the untrimmed text, so surrounding spaces count toward the
		// limit.
		if(username.length()>UserFacade.MAX_USERNAME_LENGTH) {
			String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.name-must-be-x-characters-or-less", UserFacade.MAX_USERNAME_LENGTH);
			throw new WrongValueException(comp,errorMsg);
		}
		// If the name exists, it is accepted only when an enclosing EditWindow is editing that
		// same user id. Otherwise the name counts as in use.
		User user = UserFacade.getInstance().getUserByUsername(value.toString());
		if(user != null) {
			EditWindow window = WebUtil.getParentByClass(comp, EditWindow.class);
			if(window != null) {
				if(window.getUser().getId().equals(user.getId())) {
					return;
				}
			}
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.name-is-in-use"));
		}
		
	}

}

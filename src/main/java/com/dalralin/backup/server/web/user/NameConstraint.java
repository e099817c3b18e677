package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

/**
 * Checks a username through UserFacade, passing along the edited user's ID and owner. Facade
 * errors become WrongValueExceptions on the field.
 */
public class NameConstraint implements Constraint {
	
	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		EditWindow window = WebUtil.getParentByClass(comp,EditWindow.class);
		UUID selectedID = null;
		Owner owner = Owner.CDP_SERVER;
		// Without an enclosing EditWindow the ID stays null and the owner defaults to CDP_SERVER.
		// Inside one, the window's user must already be set before this runs.
		if (window != null) {
			selectedID = window.getUser().getId();
			owner = window.getUser().getOwner();
		}
		try{
			UserFacade.make().validateUserUsername(selectedID, value.toString(), owner);
		}catch (UserException ex){
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));	
		}
	}
	
}

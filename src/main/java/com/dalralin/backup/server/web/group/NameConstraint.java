/*
 * Checks a group name typed into a ZK input against GroupFacade. It uses the enclosing
 * EditWindow's group id and owner when there is one, and otherwise a null id with the CDP_SERVER
 * owner.
 */
package com.dalralin.backup.server.web.group;

import com.dalralin.backup.server.facade.GroupException;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Window;

public class NameConstraint implements Constraint {

	public NameConstraint() {
	}

	@Override
	public void validate(Component comp, Object value) throws WrongValueException {

		Window window = WebUtil.getParentByClass(comp, EditWindow.class);
		UUID selectedID = null;
		Owner owner = Owner.CDP_SERVER;
		if (window != null) {
			selectedID = ((EditWindow) window).getGroup().getId();
			owner = ((EditWindow) window).getGroup().getOwner();
		}

		try {
			GroupFacade.make().validateGroupName(selectedID, value.toString(), owner);
		} catch (GroupException ex) {
			// A GroupException becomes a WrongValueException on the input, so ZK shows the
			// localized message built from the exception's key and arguments.
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));
		}

	}

}

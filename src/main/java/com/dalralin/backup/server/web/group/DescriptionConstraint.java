/*
 * Field constraint that checks a group description through GroupFacade and turns any
 * GroupException into a WrongValueException carrying the localized message for that field.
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

public class DescriptionConstraint
	implements Constraint
{
	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		Window window = WebUtil.getParentByClass(comp, EditWindow.class);
		// Outside an EditWindow, as in the create dialog, the check runs with no group id and the
		// CDP_SERVER owner; inside one, it uses the edited group's id and owner.
		UUID selectedID = null;
		Owner owner = Owner.CDP_SERVER;
		if (window != null) {
			selectedID = ((EditWindow)window).getGroup().getId();
			owner = ((EditWindow)window).getGroup().getOwner();
		}
		
		try {
			GroupFacade.make().validateGroupDescription(selectedID, value.toString(), owner);
		} catch (GroupException ex) {
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()));
		}
	}
}

package com.dalralin.control.web.group;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Window;

/**
 * Checks the length of a description and that no other group uses it.
 */
public class DescriptionConstraint implements Constraint {

	
	public void validate(final Component comp, final Object value) throws WrongValueException {				
		// An empty description is accepted
		if ((value == null) || (((String)value).trim().isEmpty())) {
			return;
		
		// Must be <= 255 characters
		} else if (value.toString().length() > GroupFacade.MAX_DESCRIPTION_LENGTH) {
			// Length counts the untrimmed text, so 250 letters plus 10 spaces is rejected.
			final String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.description-must-be-x-characters-or-less", Integer.valueOf(GroupFacade.MAX_DESCRIPTION_LENGTH));
			throw new WrongValueException(comp, errorMsg);
		}

		// Must be unique
		final Group existing = GroupFacade.getInstance().getGroupByDescription(value.toString());
		if (existing == null) { return; }
		
		// Only an EditWindow ancestor allows a match; in any other window every match fails.
		final Window window = (Window)WebUtil.getParentByClass(comp, EditWindow.class);
		// If not edit window, can't compare so fail
		if (window == null) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.description-is-in-use"));
		}
		
		// If edit window, this group might already be using this description
		// Throw exception only if a different group is using this description 
		final UUID selectedID = ((EditWindow)window).getGroup().getId();
		if (!existing.getId().equals(selectedID)) {			
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.description-is-in-use"));
		}
		
	}
}

/*
 * Checks a group name typed in the UI before it is accepted, throwing WrongValueException with a
 * localized message on the first rule broken. A name must be non-blank, no longer than
 * GroupFacade.MAX_NAME_LENGTH, and not used by another group. A name matching the group being
 * edited in an enclosing EditWindow is allowed, so a group can keep its own name.
 */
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

public class NameConstraint implements Constraint {
    
    public void validate(Component comp, Object value) throws WrongValueException {
        if (value == null || ((String)value).trim().isEmpty()) {
            throw new WrongValueException(
                    comp, ELFunctions.getMessage("Messages.UI.name-cannot-be-empty")
            );
        }

        // The length limit applies to the untrimmed value, so surrounding spaces count toward it.
        if (value.toString().length() > GroupFacade.MAX_NAME_LENGTH) {
            String errorMsg = ELFunctions.getMessageWithParams(
                    "Messages.UI.name-must-be-x-characters-or-less", GroupFacade.MAX_NAME_LENGTH
            );
            throw new WrongValueException(comp, errorMsg);
        }

        // Finding no group with this name means the name is free, and all checks pass.
        Group existing = GroupFacade.getInstance().getGroupByName(value.toString());
        if (existing == null) {
            return;
        }

        // Check if the found group is the current model. If that is the case,
        // there is no conflict.
        Window window = WebUtil.getParentByClass(comp, EditWindow.class);
        // Without an enclosing EditWindow, such as when a group is being created, any existing
        // group with this name is a conflict.
        if (window != null) {
            UUID selectedID = ((EditWindow)window).getGroup().getId();
            if (existing.getId().equals(selectedID)) {
                return;
            }
        }

        throw new WrongValueException(
                comp, ELFunctions.getMessage("Messages.UI.name-is-in-use")
        );
    }
}

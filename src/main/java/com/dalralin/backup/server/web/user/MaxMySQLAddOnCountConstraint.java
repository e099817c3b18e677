/*
 * Validates a ZK input's maximum MySQL add-on count, first through the user facade and then by
 * rejecting -1, reporting each failure as a localized WrongValueException on the component.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class MaxMySQLAddOnCountConstraint implements Constraint {

    @Override
    public void validate(Component comp, Object value) throws WrongValueException {
        try {
            UserFacade.make().validateMaxMySQLAddOnCount((Integer) value);
        } catch (UserException ex) {
            // The facade's message key and arguments are resolved into text, so ZK shows the
            // facade's own reason beside the input.
            throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()));
        }
        // Reached only after the facade accepts the value.
        if (-1 == (Integer) value) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Messages.Main.max-addon-count-must-be-zero-or-greater"));
        }
    }
}

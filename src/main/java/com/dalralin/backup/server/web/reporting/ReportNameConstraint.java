/*
 * Rejects a report name unless it is a String with non-space content, raising the
 * name-cannot-be-empty message otherwise.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class ReportNameConstraint implements Constraint {

    public void validate(Component comp, Object value) throws WrongValueException {
        // The instanceof check rejects a non-String value with the same message instead of failing
        // a cast; a name of "  " trims to empty and fails too.
        if (value != null && ((value instanceof String) && !((String) value).trim().isEmpty())) {
            return;
        }
        throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.name-cannot-be-empty"));
    }
}

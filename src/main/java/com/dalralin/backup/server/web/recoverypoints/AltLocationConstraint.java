/*
 * Rejects a value that is null, blank or not an absolute path, raising a localized
 * WrongValueException; Unix-style, drive-letter and UNC paths are accepted.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class AltLocationConstraint implements Constraint {

    public void validate(Component comp, Object value) throws WrongValueException {

        // The value is cast to String and trimmed, so whitespace-only input counts as empty.
        if (value == null || ((String)value).trim().isEmpty()) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));

        } else if (((String)value).trim().startsWith("/")
                || ((String)value).trim().matches("^[a-zA-Z]:[\\\\/].*")
                || ((String)value).trim().matches("^[\\\\][\\\\].*[\\\\].*")) {

            //considered absolute - Windows local, UNC,  or  Linux/Unix
            return;

        } else {
            throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-must-be-absolute"));
        }
    }

}

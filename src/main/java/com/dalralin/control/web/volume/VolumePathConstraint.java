/*
 * Checks a volume path field and rejects only a null or whitespace-only value, using a localized
 * message. Any other text passes this constraint.
 */
package com.dalralin.control.web.volume;

import com.dalralin.control.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class VolumePathConstraint implements Constraint {
    public static final String PARENT_DIR = "..";

    @Override
    public void validate(Component comp, Object value) throws WrongValueException {
        if (value == null || ((String) value).trim().isEmpty()) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.path-cannot-be-empty"));
        }
    }
}

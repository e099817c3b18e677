package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

/**
 * Constraint to make sure that the limits textboxes are not empty and contain a valid number
 */
public class VolumeLimitsConstraint implements Constraint {

    /**
     * Null stands for an empty box. Any other value is cast to Integer, so a different type fails
     * with ClassCastException. Zero and negative limits are rejected.
     */
    @Override
    public void validate (Component comp, Object value) throws WrongValueException {
        if (value == null) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.limit-can-not-be-empty"));
        } else {
            Integer integer = (Integer) value;
            if (integer<=0){
                throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.limit-must-be-greater-than-zero"));
            }
        }
    }
}

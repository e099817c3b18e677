/*
 * Validates a ZK input value as one email address: null or blank input raises the empty-address
 * message, and any other value is trimmed and must match the server's email pattern in full, or
 * the invalid-address message is raised.
 */
package com.dalralin.backup.server.web.reporting;

import com.dalralin.ServerConstants;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.regex.Matcher;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class EmailAddressConstraint implements Constraint {

    public void validate(Component comp, Object value) throws WrongValueException {
        // The value is cast to String, so a non-String value throws ClassCastException rather than
        // WrongValueException.
        if (value == null || ((String) value).trim().isEmpty()) {
            throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.address-cannot-be-empty"));
        } else {
            String string = ((String) value).trim();
            // matches() needs the whole trimmed text to fit the pattern, so surrounding spaces are
            // ignored but any extra text fails.
            Matcher matcher = ServerConstants.EMAIL_ADDRESS_PATTERN.matcher(string);
            if (!matcher.matches()) {
                throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.invalid-email-address"));
            }
        }
    }
}

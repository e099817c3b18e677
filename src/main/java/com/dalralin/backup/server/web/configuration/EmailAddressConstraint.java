/*
 * Field constraint for an optional email address: null or blank passes, and any other value must,
 * once trimmed, fully match the server's email pattern.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.ServerConstants;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class EmailAddressConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		if (value == null || ((String) value).trim().isEmpty()) {
			return;
		}

		// The value is cast to String, and surrounding spaces are trimmed off before matching so
		// they cause no rejection.
		final String displayEmail = ((String) value).trim();

		if (!ServerConstants.EMAIL_ADDRESS_PATTERN.matcher(displayEmail)
				.matches()) {
			throw new WrongValueException(comp,
					ELFunctions.getMessage("Messages.UI.invalid-email-address"));
		}
	}

}

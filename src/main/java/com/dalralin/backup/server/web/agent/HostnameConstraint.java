/*
 * Rejects a null or blank hostname, then requires the trimmed text to hold only ASCII letters,
 * digits, hyphens, backslashes, dots and underscores. Each failure throws a WrongValueException on
 * the component with a localized message.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.web.ELFunctions;

import java.util.regex.Pattern;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class HostnameConstraint implements Constraint {

	public static final Pattern RFC952_ALLOWED_CHARACTERS = Pattern.compile("^[0-9a-zA-Z\\-\\\\._]+$");
	
	@Override
	public void validate(Component comp, Object value)	throws WrongValueException {
		if(value == null || ((String)value).trim().isEmpty()) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty"));
		}
		// Trimmed first, so " host-1 " passes as host-1.
		String hostname = ((String)value).trim();	
		if(!RFC952_ALLOWED_CHARACTERS.matcher(hostname).matches()) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.VALIDATION.invalid-hostname"));
		}
	}

}

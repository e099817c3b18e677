/*
 * Validates a keystore path field: blank or null input is rejected with a localized message, and
 * otherwise the server checks that the keystore exists there, its ServerException message key
 * being turned into the field error.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class KeystoreConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		if (value == null || ((String) value).trim().isEmpty()) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.keystore-cannot-be-empty"));
		}

		// Surrounding whitespace is trimmed before the server check, so " a.jks " is checked as
		// "a.jks".
		String path = ((String) value).trim();

		try {
			CDPServerFacade.make().validateKeystoreIsOnServer(path);
		} catch (ServerException ex) {
			throw new WrongValueException(comp, ELFunctions.getMessage(ex.getMsgKey()));
		}
	}

}

/*
 * Rejects a null or blank keystore path with a localized label, then lets the server facade check
 * the path and turns any ServerException into a WrongValueException.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class RemoteReplicationKeystoreConstraint implements Constraint {
	
	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		if (value == null || value.toString().trim().isEmpty()) {
			throw new WrongValueException(comp, ELFunctions.getLabel("Errors.UI.path-cannot-be-empty"));
		}
		
		try {
			CDPServerFacade.make().validateRemoteReplicationKeystorePath(value.toString());
		} catch (ServerException ex) {
			// The facade's failure carries a message key and arguments, which are resolved into
			// the localized text shown on the field.
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[])ex.getVarArgs()));
		}
	}
}

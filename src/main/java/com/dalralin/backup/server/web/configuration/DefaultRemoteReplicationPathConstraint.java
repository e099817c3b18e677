/*
 * Field constraint for the default remote replication path: null is rejected as an empty path, and
 * any other value goes as text to the server facade. The facade's error key and parameters become
 * the message shown on the field.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

/**
 * Validates the given default remote replication path.
 *
 */
public class DefaultRemoteReplicationPathConstraint implements Constraint {
	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		if (value == null) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));
		}
		try {
			// The facade signals a bad path by throwing ServerException; a normal return accepts
			// the value.
			CDPServerFacade.make().validateDefaultRemoteReplicationPath(value.toString());
		} catch (ServerException ex) {
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));
		}
	}

}

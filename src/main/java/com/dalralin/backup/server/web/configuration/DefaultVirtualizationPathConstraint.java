/*
 * ZK constraint for the default virtualization path field: null is rejected as an empty path, and
 * any other value is checked as text by the facade's default remote replication path validation. A
 * resulting ServerException becomes a localized field error.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class DefaultVirtualizationPathConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		if (value == null) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Errors.UI.path-cannot-be-empty"));
		}
		try {
			CDPServerFacade.make().validateDefaultRemoteReplicationPath(value.toString());
		} catch (ServerException ex) {
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));
		}
	}

}

/*
 * Accepts a returnable agent count only if it is an Integer from zero up to the licensed agent
 * count minus the agents currently in use. Every rejection raises the same localized message on
 * the component.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class MaxAllowedReturnableAgentsConstraint implements Constraint{

	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		if(value == null) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.invalid-returnable-agent-count"));
		}

		Integer intValue = null;
		// A value that is not an Integer fails the cast with ClassCastException, which becomes the
		// same validation error.
		try {
			intValue = (Integer)value;
		}catch(Exception e) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.invalid-returnable-agent-count"));
		}

		// For example, 10 licensed agents with 7 in use allow 0 through 3; 4 or -1 is rejected.
		if((intValue > LicenseFacade.make().getLicenseInfoSpec().getLicenseAgentCount() - LicenseFacade.make().getLicenseInfoSpec().getCurrentAgentCount()) || intValue < 0) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.invalid-returnable-agent-count"));
		}
	}

}

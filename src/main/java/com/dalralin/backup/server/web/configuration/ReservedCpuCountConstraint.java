/*
 * Checks the reserved CPU count field: null and non-Integer values are rejected with fixed
 * messages. Integers are passed to VirtualizationFacade, and its VirtualizationException becomes a
 * WrongValueException carrying the localized message it names.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class ReservedCpuCountConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		if (value == null) {
			throw new WrongValueException(comp, ELFunctions.getLabel("Messages.cpu-count-must-be-specified"));
		}
		if (!(value instanceof Integer)) {
			throw new WrongValueException(comp, ELFunctions.getLabel("Messages.invalid-reserved-cpu-count"));
		}

		try {
			VirtualizationFacade.make().validateCpusReservedForServer((Integer) value);
		} catch (VirtualizationException ex) {
			// The message key and arguments come from the exception, so the facade decides the
			// exact wording.
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));
		}
	}

}

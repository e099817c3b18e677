/*
 * Validates the per-VM CPU limit field. A null value or a non-Integer value fails with a fixed
 * localized label. Whether the number is allowed is left to VirtualizationFacade.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class MaxCpusPerVmConstraint implements Constraint {

	public void validate(Component comp, Object value) throws WrongValueException {
		if (value == null) {
			throw new WrongValueException(comp,ELFunctions.getLabel("Messages.cpu-limit-must-be-specified"));
		}
		if (!(value instanceof Integer)) {
			throw new WrongValueException(comp,ELFunctions.getLabel("Messages.invalid-cpu-limit"));
		}
		try {
			VirtualizationFacade facade = VirtualizationFacade.make();
			facade.validateMaxCpusPerVm((Integer) value);
		}
		catch(VirtualizationException ex) {
			// A facade rejection becomes a field error. Its text is built from the exception's
			// message key and arguments, so the user sees the facade's own reason.
			throw new WrongValueException(comp,ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()));
		}
	}

}

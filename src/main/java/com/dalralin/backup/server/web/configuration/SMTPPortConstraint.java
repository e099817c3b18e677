/*
 * Validates an SMTP port field: an empty (null) value passes, an Integer must lie in 1 to 65535,
 * and any other type throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.configuration;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class SMTPPortConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object val) throws WrongValueException {
		if (val == null) {
			return;
		}
		if (val instanceof Integer) {
			Integer port = (Integer) val;
			// For example 0 or 65536 fails and 25 passes; the error is tied to comp so ZK marks
			// that field.
			if (port < 1 || port > 65535) {
				throw new org.zkoss.zk.ui.WrongValueException(comp, com.dalralin.backup.server.web.ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer"));
			}
		} else {
			throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: "
					+ Integer.class.getName());
		}
	}
}

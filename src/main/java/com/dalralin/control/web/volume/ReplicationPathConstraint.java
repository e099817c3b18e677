/*
 * Checks a replication path value from a ZK input: null and any String pass, including empty or
 * whitespace-only ones, while any other type fails with a localized invalid-path message.
 */
package com.dalralin.control.web.volume;

import com.dalralin.backup.server.i18n.I18NUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class ReplicationPathConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		if (value == null) {
			return;
		}
		if(!(value instanceof String)){
			throw new WrongValueException(comp, I18NUtil.getLocalizedMessage("Messages.VALIDATION.invalid-replication-path", new Object[0]));
		}
		String path = (String) value;
		if(path.trim().isEmpty()){
			return;
		}
	}

}

/*
 * Checks a replication command value from a ZK input: null passes, a non-String fails, and a
 * String passes when blank or when it is a plain name. Every failure carries the same localized
 * invalid-command message.
 */
package com.dalralin.control.web.volume;

import com.dalralin.backup.server.i18n.I18NUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class ReplicationCommandConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		if (value == null) {
			return;
		}
		if (!(value instanceof String)) {
			throw new WrongValueException(comp, I18NUtil.getLocalizedMessage("Messages.VALIDATION.invalid-replication-command", new Object[0]));
		}
		String command = (String) value;
		// Whitespace-only input such as "   " returns here, before the name rules run.
		if (command.trim().isEmpty()) {
			return;
		}
		// The command must be a plain name, not a path or a directory reference.
		if (command.trim().equals(".") || command.trim().equals("..") || command.contains("/") || command.contains("\\")) {
			throw new WrongValueException(comp, I18NUtil.getLocalizedMessage("Messages.VALIDATION.invalid-replication-command", new Object[0]));
		}
	}
}

/*
 * Validates a replication script entry so that it can only be a bare file name. Null and blank
 * values pass, and non-strings fail.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class ReplicationCommandConstraint implements Constraint {
	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		if( value == null){
			return;
		}
		if(!(value instanceof String)){
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.VALIDATION.invalid-replication-script"));
		}
		final String command = (String) value;
		if(command.trim().isEmpty()){
			return;
		}
		// Trimmed values of . or .. are rejected, as is any value containing a forward or back
		// slash, so a name cannot point into another directory. For example, run.sh passes while
		// scripts/run.sh and ' .. ' fail.
		if(command.trim().equals(".") || command.trim().equals("..") || command.contains("/") || command.contains("\\") ){
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.VALIDATION.invalid-replication-script"));
		}
	}
}

package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

/**
 * Constraint for the maximum agent count. UserFacade's check runs first, and its UserException
 * becomes a field error with the localized message.
 */
public class MaxAgentCountConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		try {
			UserFacade.make().validateMaxAgentCount((Integer)value);
		} catch (UserException ex) {
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));
		}
		// A value of -1 is refused here even when the facade accepted it, with the
		// must-be-greater-than-zero message.
		if (-1 == (Integer)value){
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.Main.max-agent-count-must-be-greater-than-zero"));
		}
	}

}

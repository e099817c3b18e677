package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.facade.UserException;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

/**
 * Constraint for the email field. It passes the entered text to UserFacade's email check and turns
 * a UserException into a WrongValueException carrying the facade's localized message.
 */
public class EmailAddressConstraint implements Constraint {
		
	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		try {
			UserFacade.make().validateUserEmailAddress(value.toString());
		} catch (UserException ex) {
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()));
		}
	}

}

/*
 * ZK constraint that checks an agent name through AgentFacade.validateAgentName. When the field
 * sits inside an EditWindow, the edited agent's id is passed so the check applies to that agent;
 * otherwise the id is null. An AgentException becomes a WrongValueException carrying the localized
 * message, which marks the component invalid.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;
import org.zkoss.zul.Window;

public class DescriptionConstraint implements Constraint {

	public DescriptionConstraint(){
		
	}

	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		Window window = WebUtil.getParentByClass(comp, EditWindow.class);
		// Stays null when no enclosing EditWindow is found.
		UUID selectedID = null;
		if(window != null){
			selectedID = ((EditWindow) window).getAgent().getId();
		}
		try {
			AgentFacade.make().validateAgentName(selectedID, value.toString());
		}catch (AgentException ex){
			// The exception's message key and arguments are resolved into text before being
			// attached to the component.
			throw new WrongValueException(comp, ELFunctions.getMessageWithParams(ex.getMsgKey(),ex.getVarArgs()));
		}
		
	}

}

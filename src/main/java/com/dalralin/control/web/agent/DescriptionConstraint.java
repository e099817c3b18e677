/*
 * Validates an agent name typed into a ZK input: blank or over-long text is rejected, then the
 * name is checked against the agents already on the same CDP. The enclosing window decides how
 * that check runs. Inside an EditWindow, the agent being edited may keep its own name. Inside a
 * CreateWindow, a CDP must be selected first and any match is rejected.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zul.Constraint;

public class DescriptionConstraint implements Constraint {

	@Override
	public void validate(Component comp, Object value)
			throws WrongValueException {
		// The value must be a non-null String, since the cast and trim run before any check;
		// whitespace-only input counts as empty.
		if(((String)value).trim().length() == 0) {
			throw new WrongValueException(comp, ELFunctions.getMessage("Messages.UI.name-cannot-be-empty"));
		}
		
		if(((String)value).trim().length()>AgentFacade.MAX_DESCRIPTION_LENGTH) {
			String errorMsg = ELFunctions.getMessageWithParams("Messages.UI.name-must-be-x-characters-or-less", Integer.valueOf(AgentFacade.MAX_DESCRIPTION_LENGTH));
			throw new WrongValueException(comp,errorMsg);
		}
		
		// The edit window is looked for first; if neither window encloses the component, only the
		// two length checks apply.
		EditWindow editWindow = WebUtil.getParentByClass(comp, EditWindow.class);
		if(editWindow != null) {
			// Ensure we arn't changing to the name of an existing agent
			CDP cdp = editWindow.getCdp();
			// The lookup uses the untrimmed value, while both length checks above use the trimmed
			// one.
			Agent agent = AgentFacade.getAgentByDescriptionForCDP(value.toString(), cdp);
			if(agent != null) {
				// A match that is the very agent being edited passes, so saving without renaming
				// is allowed.
				if(agent.getId().equals( editWindow.getAgent().getId())) {
				} else {
					throw new WrongValueException(comp,ELFunctions.getMessage("Messages.UI.name-is-in-use"));
				}
			}
		} else {	
			CreateWindow createWindow = WebUtil.getParentByClass(comp, CreateWindow.class);
			if(createWindow != null) {
				// A negative index means nothing is selected in the cdps list, so uniqueness
				// cannot be checked yet.
				if(createWindow.cdps.getSelectedIndex()<0) {
					throw new WrongValueException(comp,ELFunctions.getMessage("Messages.UI.cdp-server-name-cannot-be-empty"));
				}
				CDP cdp = (CDP)createWindow.cdps.getSelectedItem().getValue();
				if(cdp==null) {
					throw new WrongValueException(comp,ELFunctions.getMessage("Messages.UI.cdp-server-name-cannot-be-empty"));
				}
				Agent agent = AgentFacade.getAgentByDescriptionForCDP(value.toString(), cdp);
				if(agent != null) {
					throw new WrongValueException(comp,ELFunctions.getMessage("Messages.UI.name-is-in-use"));
				}
			}
		}
	}

}

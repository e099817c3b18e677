/*
 * Sets up the login page from the request's "cpID" parameter, which names a control panel instance
 * by UUID. After the page is composed, the instance is looked up, the username and password labels
 * are adjusted to the panel's type, and either an error message or the instance itself is handed
 * to the data binder. The static label-key maps are shared by every page instance. When no id is
 * given, the cpID textbox is removed from the page instead.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Borderlayout;
import org.zkoss.zul.Label;
import org.zkoss.zul.Textbox;

public class LoginPage extends Borderlayout implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	protected Label usernameLabel;
	protected Label passwordLabel;
	
	protected AnnotateDataBinder binder;
	
	protected Textbox cpID;
	
	/**
	 * Maps each panel type to label keys, covering only CPANEL, PLESK and VIRTUOZZO; any other
	 * type gets null from get.
	 */
	protected static Map<ControlPanelInstance.ControlPanelInstanceType, String> usernameMap = new HashMap<ControlPanelInstance.ControlPanelInstanceType, String>();
	protected static Map<ControlPanelInstance.ControlPanelInstanceType, String> passwordMap = new HashMap<ControlPanelInstance.ControlPanelInstanceType, String>();
	
	static {
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.CPANEL, "Labels.UI.username");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.PLESK, "Labels.UI.domain-username");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO, "Labels.UI.container-id");
		
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.CPANEL, "Labels.UI.password");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.PLESK, "Labels.UI.password");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO, "Labels.UI.root-password");
	}
	
	@Override
	public void afterCompose() {
	    // Wiring must run first so that usernameLabel, passwordLabel and cpID hold the page's
	    // child components before they are used below.
	    Components.wireVariables(this, this);
		Components.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		
		// A missing or whitespace-only value takes the else branch at the bottom, so no lookup or
		// binding happens.
		String cpIDParam = getDesktop().getExecution().getParameter("cpID");
		com.dalralin.backup.server.om.pojo.ControlPanelInstance cpInstance = null;
		Agent agent = null;
		boolean invalidID = false;
		
		if(cpIDParam != null && !cpIDParam.trim().isEmpty()) {
			UUID instanceID = null;
			// A malformed id only sets the flag, so the page still renders and shows the
			// invalid-id message.
			try {
				instanceID = UUID.fromString(cpIDParam);
			} catch(UUIDFormatException ex) {
				invalidID = true;
			}
			
			if(!invalidID) {
				// A well-formed UUID with no matching record is treated the same as a malformed
				// one.
				cpInstance = EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.ControlPanelInstance.class, instanceID);
				if(cpInstance == null) {
					invalidID = true;
				}
			}
			
			if(!invalidID) {
				agent = cpInstance.getTaskInstance().getAgent();
				
				usernameLabel.setValue(ELFunctions.getLabel(usernameMap.get(cpInstance.getType())));
				passwordLabel.setValue(ELFunctions.getLabel(passwordMap.get(cpInstance.getType())));
			}
			
			// There are three outcomes: an invalid id binds one message, a found instance without
			// an agent binds another, and only an instance with an agent is bound as
			// "controlPanelInstance".
			if(invalidID) {
				binder.bindBean("controlPanelErrorMessage", ELFunctions.getMessage("Messages.UI.warning-you-are-attempting-to-use-an-invalid-control-panel-id-to-login"));
			} else {
				if(agent == null) {
					binder.bindBean("controlPanelErrorMessage", ELFunctions.getMessage("Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-an-agent"));
				} else {
					binder.bindBean("controlPanelInstance", cpInstance);
				}
			}
		} else if(this.cpID != null) {
			// The null check covers page markup without a cpID component.
			this.cpID.detach();
		}
		
		// This runs after bindBean so the bound components pick up whichever bean was registered
		// above.
		binder.loadAll();
	}

}

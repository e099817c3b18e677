/*
 * Drives a ZK login window. Once the page is composed, it wires components and event handlers by
 * naming convention and then takes one of two paths, depending on the cpID request parameter. With
 * a cpID, it hides the login domain inputs, resolves the control panel instance from the UUID and
 * checks that it links through a disk safe pointer to an agent, then binds either a warning
 * message or the instance. Without one, it removes the cpID field and fills in the username and
 * login domain from a cookie, or picks a default domain. Both paths end by loading all bound beans
 * into the page, and later combobox changes copy the chosen domain into the loginDomain textbox.
 */
package com.dalralin.backup.server.web;

import com.dalralin.backup.server.auth.CDPDomainAuthenticationProvider;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Row;
import org.zkoss.zul.Textbox;

public class LoginPage extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * ConventionWires fills these fields from components whose ids match the field names, so
	 * renaming a field or an id breaks the wiring.
	 */
	protected Textbox j_username;
	protected Textbox j_password;
	protected AnnotateDataBinder binder;
	protected Textbox cpID;

	
	protected Row loginDomainRow;
	protected Textbox loginDomain;
	protected Combobox loginDomainCombobox;
	
	/**
	 * Map each control panel type to the label keys for the username and password prompts;
	 * VIRTUOZZO and INTERWORX have their own keys, while the other types share the generic ones.
	 */
	protected static final Map<ControlPanelInstance.ControlPanelInstanceType,String> usernameMap;
	protected static final Map<ControlPanelInstance.ControlPanelInstanceType,String> passwordMap;
	static {
		usernameMap = new HashMap<ControlPanelInstance.ControlPanelInstanceType,String>();
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.CPANEL,"Labels.UI.username");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.PLESK,"Labels.UI.username");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO,"Labels.UI.container-id");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.PARALLELSPRO,"Labels.UI.username");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.INTERWORX,"Labels.UI.siteworx-user");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.DIRECTADMIN,"Labels.UI.username");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.PARALLELS_H_SPHERE,"Labels.UI.username");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.LINUX,"Labels.UI.username");
		usernameMap.put(ControlPanelInstance.ControlPanelInstanceType.CUSTOM,"Labels.UI.username");


		passwordMap = new HashMap<ControlPanelInstance.ControlPanelInstanceType,String>();
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.CPANEL,"Labels.UI.password");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.PLESK,"Labels.UI.password");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO,"Labels.UI.root-password");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.PARALLELSPRO,"Labels.UI.password");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.INTERWORX,"Labels.UI.siteworx-pass");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.DIRECTADMIN,"Labels.UI.password");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.PARALLELS_H_SPHERE,"Labels.UI.password");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.LINUX,"Labels.UI.password");
		passwordMap.put(ControlPanelInstance.ControlPanelInstanceType.CUSTOM,"Labels.UI.password");

	}



	public void afterCompose() {
		// Wiring must run first, because the rest of the method reads the wired components;
		// addForwards connects methods named like onChange$loginDomainCombobox to their
		// components' events.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		// The binder must exist before any bindBean call below, and its beans reach the page only
		// at loadAll.
		binder = new AnnotateDataBinder(this);

	
		String cpIDParam = getDesktop().getExecution().getParameter("cpID");

		/* Check if we are using a control panel instance token */
		com.dalralin.backup.server.om.pojo.ControlPanelInstance cpInstance = null;
		DiskSafePointer diskSafePointer = null;
		Agent agent = null;
		boolean invalidID = false;
		// A blank or whitespace-only cpID counts as absent and takes the cookie path.
		if(cpIDParam != null && !cpIDParam.trim().isEmpty()){
			// The domain inputs are removed only when the row is present, and the textbox is then
			// expected to be present too.
			if(loginDomainRow != null){
				loginDomainRow.detach();
				loginDomain.detach();	
			}
			
			
			UUID instanceID = null;
			try {
				// A malformed value sets invalidID instead of propagating, so control reaches the
				// warning binding below.
				instanceID = UUID.fromString(cpIDParam);
			} catch (UUIDFormatException ex) {
				invalidID = true;
			}
			if(!invalidID){
				// A well-formed id with no matching instance is treated the same as a malformed
				// one.
				cpInstance = EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.ControlPanelInstance.class, instanceID);
				if(cpInstance == null){
					invalidID = true;
				}
			}
			
			if(!invalidID){
				// Requires the instance's task instance to be a DiskSafeTaskInstance; the agent is
				// looked up only when a disk safe pointer exists.
				diskSafePointer = ((DiskSafeTaskInstance) cpInstance.getTaskInstance()).getDiskSafePointer();
				if(diskSafePointer != null){
					agent = diskSafePointer.getAgent();
				}
			}
			
			
			// The checks run in order and the first failure picks the message: bad id, then no
			// disk safe, then no agent; only a fully resolved instance is bound as
			// controlPanelInstance.
			if(invalidID){
				binder.bindBean("controlPanelErrorMessage", ELFunctions.getMessage("Messages.UI.warning-you-are-attempting-to-use-an-invalid-control-panel-id-to-login"));
			
			}else if(diskSafePointer == null){
				binder.bindBean("controlPanelErrorMessage", ELFunctions.getMessage("Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-a-disk-safe"));
			
			}else if(agent == null ){
				binder.bindBean("controlPanelErrorMessage", ELFunctions.getMessage("Messages.UI.warning-the-control-panel-you-are-attempting-to-login-to-is-not-currently-associated-with-an-agent"));
			
			}else{			
				binder.bindBean("controlPanelInstance", cpInstance);
			}
			

		}else{

			if(cpID != null){
				cpID.detach();
			}

			// The cookie value holds colon-separated key=value pairs; for example,
			// username=admin:loginDomain=CONTROL yields username to admin and loginDomain to
			// CONTROL.
			Cookie cookie = WebUtil.getCookieByName((HttpServletRequest) Executions.getCurrent().getNativeRequest(), "dalralin-cdp-server");
			if(cookie != null){
				String[] keyValuePairArray = cookie.getValue().split(":");
				Map<String, String> keyValuePairs = new HashMap<String,String>();
				for(String keyValuePair: keyValuePairArray){
					String[] split = keyValuePair.split("=");
					String value = null;
					// A pair that does not split into exactly two parts gets a null value, so both
					// key= and a=b=c map their key to null; the text null in any letter case also
					// becomes null.
					if(split.length == 2){
						value = split[1];
						if(value.toLowerCase().equals("null")){
							value = null;
						}
					}
					keyValuePairs.put(split[0], value);
				}
				if(keyValuePairs.containsKey("username")){
					j_username.setValue(keyValuePairs.get("username"));
				}
				
				
				// valueOf needs the exact name of a CDPDomain constant; any other text falls back
				// to CDP.
				if(keyValuePairs.containsKey("loginDomain") && keyValuePairs.get("loginDomain") != null){
					String loginDomainString = keyValuePairs.get("loginDomain");
					CDPDomainAuthenticationProvider.CDPDomain loginDomainValue = null;
					try {
						loginDomainValue = CDPDomainAuthenticationProvider.CDPDomain.valueOf(loginDomainString);
					} catch (IllegalArgumentException ex) {
						loginDomainString = CDPDomainAuthenticationProvider.CDPDomain.CDP.toString();
					}
					// CONTROL is kept only when the server is registered to DCC and otherwise
					// drops to CDP; a name that failed valueOf leaves loginDomainValue null, so
					// this test is false for it.
					if(CDPDomainAuthenticationProvider.CDPDomain.CONTROL.equals(loginDomainValue) && !CDPServerFacade.make().isRegisteredToDCC()){
						loginDomainString = CDPDomainAuthenticationProvider.CDPDomain.CDP.toString();
					}
					loginDomain.setValue(loginDomainString);
					// The textbox and the bound loginDomainString always receive the same value.
					binder.bindBean("loginDomainString", loginDomainString);
				}else{
					loginDomain.setValue("CDP");
					binder.bindBean("loginDomainString", "CDP");
				}
				// Focus goes to the password whenever the cookie exists, even if the cookie held
				// no username.
				j_password.setFocus(true);
			}else{
				// With no cookie, CONTROL is the default when any control users exist, and CDP
				// otherwise; this path sets no focus.
				boolean hasAnyControlUsers = FeatureUtil.hasAnyControlUsers();
				loginDomain.setValue(hasAnyControlUsers?"CONTROL":"CDP");
				binder.bindBean("loginDomainString", hasAnyControlUsers?"CONTROL":"CDP");
			}

		}


		// Pushes every bean bound above into the annotated components, so this call must stay
		// after the last bindBean call.
		binder.loadAll();
	}

	public void onChange$loginDomainCombobox(Event event){
		// Relies on an item being selected, and copies that item's value into loginDomain as a
		// string.
		loginDomain.setValue((String) loginDomainCombobox.getSelectedItem().getValue());
	}
}

/*
 * Tests LDAP login with a username and password against settings passed in through
 * setLDAPProperties. Pressing Enter in either field or clicking Test runs validate and then
 * ServerFacade.doLDAPAuthentication with the stored settings. On success a message is shown and
 * the window closes; on bad credentials an error is shown and it stays open for another try.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.LDAPProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.springframework.security.authentication.BadCredentialsException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Textbox;

public class LDAPTestConnectionWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	
	protected LDAPProperties ldapProperties;
	
	//Components
	protected Textbox usernameTextbox;
	protected Textbox passwordTextbox;

	
	/**
	 * Starts with an empty bean so testConnection never sees a null when setLDAPProperties is not
	 * called.
	 */
	public LDAPTestConnectionWindow() {
		ldapProperties = new LDAPProperties();
	}
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		
		
	}
	
	/**
	 * Unlike the settings window, a null here is stored as is.
	 */
	public void setLDAPProperties(LDAPProperties ldapProperties) {
		this.ldapProperties = ldapProperties;
	}
	
	public void onOK$usernameTextbox(Event event) {
		testConnection();
	}
	
	public void onOK$passwordTextbox(Event event) {
		testConnection();
	}
	
	public void onClick$testButton(Event event) {
		testConnection();
	}
	
	public void onClick$cancelButton(Event event) {
		this.detach();
	}
	
	/**
	 * Other exceptions from the authentication call are not caught here and pass to the caller.
	 */
	protected void testConnection() {
		validate();
		
		try {
			ServerFacade.doLDAPAuthentication(
				usernameTextbox.getValue(), 
				passwordTextbox.getValue(), 
				ldapProperties.getServerHostname(), 
				ldapProperties.getServerPortNumber(), 
				ldapProperties.getAuthenticationType(), 
				ldapProperties.getBaseDN(), 
				ldapProperties.getBindAttribute(), 
				ldapProperties.isUsingSSL()
			);		
			WebUtil.showSuccessBox("Messages.successfully-authenticated-user-against-ldap-server");
			this.detach();
		}catch (BadCredentialsException ex) {
			WebUtil.showErrorBox(ex, "Messages.authenticating-user-against-ldap-server-failed");
		}
	}

	/**
	 * Reading each field triggers its constraint; all failures are thrown together as one
	 * WrongValuesException.
	 */
	protected void validate() {		
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try {
			usernameTextbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			passwordTextbox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}		
	}
	
}

/*
 * A dialog that registers a CDP server from a protocol, hostname and port plus credentials, name
 * and description. Submitting runs validate, builds the URL, shows a busy overlay and echoes
 * onDoRegisterCDP, which calls CDPFacade.registerCDPServer and closes the window on success. Field
 * change handlers validate early; hostname and port are checked only after they have been focused.
 * If the server is already registered to a different console, changeRegistrationLabel is shown,
 * and its visibility becomes the update flag on the next attempt.
 */
package com.dalralin.control.web.cdp;

import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.facade.CDPException;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Textbox;

public class RegisterCDPServerWindow extends GenericAbstractWindow  implements AfterCompose
{
   static final long serialVersionUID= 1l; 
   protected final static String CDP_URL_FORMAT = "%s://%s:%s";
	
 
	
	protected Textbox hostnameTextbox;
	protected Intbox apiPortIntbox;
	protected Checkbox useSSLCheckbox;
	protected Textbox usernameTextbox;
	protected Textbox passwordTextbox;
    protected Textbox cdpNameTextbox;
    protected Textbox cdpDescTextbox;
    
    protected Button registerButton;
    
    /**
     * Set on first focus, so change-time validation does not flag fields the user has not reached
     * yet.
     */
    protected boolean hostnameFocused = false;
    protected boolean apiPortFocused = false;
     
    /**
     * Its visibility doubles as the change-registration flag passed to registerCDPServer.
     */
    protected Label changeRegistrationLabel;
 
    
	
	
	public void afterCompose() 
	{
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	public void onRegisterCDP(Event event) 
	{
		// Throws WrongValuesException on bad input before any busy overlay or registration starts.
		validate(true);
		String hostname = hostnameTextbox.getValue().trim();
		Integer apiPort = apiPortIntbox.getValue();
		String protocol = useSSLCheckbox.isChecked() ? "https" : "http";
		String cdpURL = String.format(CDP_URL_FORMAT, (Object[]) new String[]{protocol,hostname,apiPort+""});
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.registering-cdp-server-at", cdpURL));
		// Echoed so the busy overlay is rendered before the registration call; the URL travels as
		// event data.
		Events.echoEvent("onDoRegisterCDP", this, cdpURL);
	}
	
	public void onDoRegisterCDP(Event event)
	{ 
		// Cleared before the call, so the success path and every error path leave no overlay.
		Clients.clearBusy();
		String cdpURL = event.getData().toString();
		String username = usernameTextbox.getValue().trim();
		String password = passwordTextbox.getValue().trim();
		String cdpName = cdpNameTextbox.getValue().trim();
		String cdpDesc = cdpDescTextbox.getValue().trim();
                        
		try 
		{   
			// False on a first attempt; true after the already-registered error has revealed the
			// label.
			boolean updateFlag = changeRegistrationLabel.isVisible();
			CDPFacade.registerCDPServer(cdpURL, username, password, cdpName, cdpDesc, updateFlag);
			
			WebUtil.showSuccessBox("Messages.UI.successfully-registered-cdp-server-at", cdpURL);
			detach(); 
		}catch(CDPException ex)
		{
		   // The outcome is chosen by looking for message keys in the cause's localized text. Only
		   // the already-registered case keeps the dialog in change-registration mode.
		   String exceptionCause = ex.getCause().getLocalizedMessage();
		   if(exceptionCause.contains("Messages.API.cdp-server-is-already-registered-to-different-data-center-console"))
		   {
		      changeRegistrationLabel.setVisible(true);
		      registerButton.setLabel(ELFunctions.getLabel("Labels.UI.change-registration"));
		   }else if(exceptionCause.contains("Messages.UI.cdp-server-not-enterprise-edition"))
		   {
		      showErrorBox("Messages.UI.cdp-server-not-enterprise-edition", cdpName);
		   }else
		   {
		      showErrorBox(ex, "Messages.UI.could-not-register-cdp-server-at", cdpURL);
		   }
		}
	}
	
	
	/**
	 * Switches between default ports 9443 and 9080, overwriting any port the user typed.
	 */
	public void onCheck$useSSLCheckbox(Event event) 
	{
		if(useSSLCheckbox.isChecked())
		{
			apiPortIntbox.setValue(9443);
		}else
		{
			apiPortIntbox.setValue(9080);
		}
	}
	
	public void onClick$cancelButton(Event event)
	{
		detach();
	}
	public void onClick$registerButton(Event event)
	{
		onRegisterCDP( event);
	}
	
	public void onFocus$hostnameTextbox(Event event)
	{
		hostnameFocused = true;
	}
	public void onChange$hostnameTextbox(Event event)
	{
		validateHostnameAndPort(false);
	}
	public void onOK$hostnameTextbox(Event event)
	{
		onRegisterCDP(event);
	}
	public void onFocus$apiPortIntbox(Event event)
	{
		apiPortFocused = true;
	}
	public void onChange$apiPortIntbox(Event event)
	{
		validateHostnameAndPort(false);
	}
	public void onOK$apiPortIntbox(Event event)
	{
		onRegisterCDP( event);
	}
	
	public void onOK$usernameTextbox(Event event)
	{
		onRegisterCDP(event);
	}
	
	public void onChange$usernameTextbox(Event event)
	{
		validateUsername();
	}

	public void onOK$passwordTextbox(Event event)
	{
		onRegisterCDP(event);
	}
	
	public void onChange$passwordTextbox(Event event)
	{
		validatePassword();
	}
	
	
	/**
	 * Runs all three checks and gathers their errors, so every bad field is marked in one pass;
	 * nothing is thrown when all pass.
	 */
	public void validate(boolean submitting)
	{
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try
		{
			validateHostnameAndPort(submitting);
		}catch(WrongValuesException ex)
		{
			for(WrongValueException e: ex.getWrongValueExceptions())
				exs.add(e);
		}
		try
		{
			validateUsername();
		}catch(WrongValueException e)
		{
			exs.add(e);
		}try
		{
			validatePassword();
		}catch(WrongValueException e)
		{
			exs.add(e);
		}
		if(exs.isEmpty() == false)
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
	}
	
	/**
	 * Clears earlier marks first, so a corrected field loses its error. Empty checks apply to
	 * focused fields, or to all when submitting. The range and duplicate checks run only when
	 * there are no empty-field errors and both fields were focused, or when submitting.
	 */
	protected void validateHostnameAndPort(boolean submitting)
	{
		WebUtil.clearWrongValue(hostnameTextbox);
		WebUtil.clearWrongValue(apiPortIntbox);

		
		String hostname = hostnameTextbox.getRawText();
		String apiPortText = apiPortIntbox.getRawText();
		
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if(submitting || hostnameFocused)
		{
		   if(hostname == null || "".equals(hostname.trim()))
		   {
		      exs.add(new WrongValueException(hostnameTextbox, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty")));
		   }
		}
		
		if(submitting || apiPortFocused)
		{
		   if(apiPortText == null || "".equals(apiPortText.trim()))
		   {
		      exs.add(new WrongValueException(apiPortIntbox, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer")));
		   }
		}
		
		if(submitting || (hostnameFocused && apiPortFocused))
		{
		   if(exs.isEmpty())
		   {
		      // Safe to parse here only because an empty port text would already have added an
		      // error.
		      Integer apiPort = Integer.parseInt(apiPortText);
		      // Example: 70000 is out of range and marked, but the duplicate lookup below still
		      // runs.
		      if(apiPort < 1 || apiPort > 65535)
		      {
		         exs.add(new WrongValueException(apiPortIntbox, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer")));
		      }
		      
		      // The port is tried as both the API port and the SSL API port, so a match either way
		      // marks both fields.
		      CDP existing = CDPFacade.getCDPByHostnameAndAPIPort(hostname, apiPort);
		      if(existing == null)
		      {
		         existing = CDPFacade.getCDPByHostnameAndAPISSLPort(hostname, apiPort);
		      }
		      if(existing != null)
		      {
		         exs.add(new WrongValueException(hostnameTextbox, ELFunctions.getMessage("Messages.UI.hostname-and-port-combination-is-already-registered")));
                    exs.add(new WrongValueException(apiPortIntbox, ELFunctions.getMessage("Messages.UI.hostname-and-port-combination-is-already-registered")));
		      }
		   }
		}
		
		if(exs.isEmpty() == false)
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
	}
	
	protected void validateUsername()
   {
       String username = usernameTextbox.getRawText();
       // Whitespace-only input counts as empty.
       if(username == null || "".equals(username.trim()))
       {
          throw new WrongValueException(usernameTextbox, ELFunctions.getMessage("Messages.UI.username-cannot-be-empty"));
       }
   }
	
	protected void validatePassword()
   {
       String password = passwordTextbox.getRawText();
       // Whitespace-only input counts as empty, matching the trim applied on submit.
       if(password == null || "".equals(password.trim()))
       {
          throw new WrongValueException(passwordTextbox, ELFunctions.getMessage("Messages.UI.password-cannot-be-empty"));
       }
   }

}

/*
 * Shows the remote console connection settings of a VM and lets the user copy its password.
 * afterCompose binds the vm, hostname and port arguments as vmName, hostname and port, and stores
 * the password with newlines removed. Clicking the password link rebuilds the popup with a copy
 * icon and the password. Clicking the icon posts copyToClipboard back to this window, whose
 * handler runs the built script in the browser.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.util.Map;

import org.apache.commons.lang.StringEscapeUtils;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;
import org.zkoss.zul.Popup;

public class RemoteConsoleSettingsWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	public static final String VM_ARG_KEY = "vm";
	public static final String HOSTNAME_ARG_KEY = "hostname";
	public static final String PORT_ARG_KEY = "port";
	public static final String PASSWORD_ARG_KEY = "password";
	
	public static final String ZUL_URI = "/Virtualization/remote-console-settings.zul";
	
	/**
	 * Produces a script call with two single-quoted arguments: the text to copy, then the
	 * confirmation message.
	 */
	protected static final String COPY_TO_CLIPBOARD_FORMAT_STRING = "copyToClipboard('%s', '%s');";
	
	protected AnnotateDataBinder binder;
	
	protected String password;
	protected Popup passwordPopup;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		binder = new AnnotateDataBinder(this);
		
		Map<?, ?> arg = Executions.getCurrent().getArg();
		
		if(arg.containsKey(VM_ARG_KEY)){
			binder.bindBean("vmName", arg.get(VM_ARG_KEY));
		}
		if(arg.containsKey(HOSTNAME_ARG_KEY)){
			binder.bindBean("hostname", arg.get(HOSTNAME_ARG_KEY));
		}
		if(arg.containsKey(PORT_ARG_KEY)){
			binder.bindBean("port", arg.get(PORT_ARG_KEY));
		}
		if(arg.containsKey(PASSWORD_ARG_KEY)){
			// The regex "\\n" matches newline characters, so "ab\ncd" becomes "abcd"; if the key
			// is missing, password stays null.
			password = ((String)arg.get(PASSWORD_ARG_KEY)).replaceAll("\\n", "");
		}
		
		binder.loadAll();
	}
	
	/**
	 * Handles the posted copyToClipboard event; its data is the script built in the icon listener.
	 */
	public void copyToClipboard(Event event){
		String copyToClipBoardString = (String) event.getData();		
		Clients.evalJavaScript(copyToClipBoardString);
	}
	
	public void onClick$passwordLink(Event event){
		// Clearing first stops repeated clicks from stacking several copy rows in the popup.
		passwordPopup.getChildren().clear();
		Hlayout hlayout = new Hlayout();
		Image copyImage = new Image(ELFunctions.getImageURL("copy", "small"));
		copyImage.setTooltiptext(ELFunctions.getMessage("Labels.UI.copy-to-clipboard"));
		copyImage.addEventListener("onClick", new EventListener<Event>(){

			@Override
			public void onEvent(Event event) throws Exception {
				// values are escaped so they stay inside the JavaScript string literals
				String copyToClipBoardString = String.format(COPY_TO_CLIPBOARD_FORMAT_STRING,
						StringEscapeUtils.escapeJavaScript(password),
						StringEscapeUtils.escapeJavaScript(ELFunctions.getMessage("Messages.UI.copied-to-clipboard")));
				Events.postEvent("copyToClipboard", RemoteConsoleSettingsWindow.this, copyToClipBoardString);
			}
			
		});

		hlayout.appendChild(copyImage);
		hlayout.appendChild(new Label(password));
		passwordPopup.appendChild(hlayout);
	}

}

/*
 * Collects the details of a paired server in a dialog, validates them and creates the server
 * through PairedCDPServerFacade. afterCompose binds tooltip messages and fills both port boxes
 * with their defaults. Pressing Enter in any field, or the save button, runs save: it validates,
 * shows a busy mask and echoes onDoSave so the mask is displayed before the server call. Success
 * shows a message and closes the window; a failure shows the facade's error and leaves the entries
 * in place for another try.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.PairedCDPServerException;
import com.dalralin.backup.server.facade.PairedCDPServerFacade;
import com.dalralin.backup.server.facade.RemoteReplicationProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Textbox;

public class AddPairedServerWindow extends GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;
	public static final String ZUL_URI = "/Configuration/add-paired-server.zul";
	/**
	 * Set once the user edits the API port; after that, toggling SSL no longer overwrites the port
	 * with a default.
	 */
	protected boolean apiPortChanged = false;
	protected AnnotateDataBinder binder;
	protected Textbox nameTextbox;
	protected Textbox hostnameTextbox;
	protected Intbox portNumberIntbox;
	protected Textbox adminUsernameTextbox;
	protected Textbox adminPasswordTextbox;
	protected Intbox apiPortNumberIntbox;
	protected Checkbox useSSLCheckbox;
	
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		String listenerPortTooltip = ELFunctions.getMessageWithParams("Messages.by-default-the-listener-binds-to-a-default-port", RemoteReplicationProperties.DEFAULT_REMOTE_REPLICATION_LISTENER_PORT);
		binder.bindBean("listenerPortTooltip", listenerPortTooltip);
		String apiPortTooltip = ELFunctions.getMessageWithParams("Messages.by-default-the-server-listens-for-soap-requests-on-port-for-http-and-port-for-ssl", ServerFacade.DEFAULT_API_HTTP_PORT, ServerFacade.DEFAULT_API_SSL_PORT);
		binder.bindBean("apiPortTooltip", apiPortTooltip);
		
		// The port boxes start at the listener default and the API SSL default; each null check
		// skips a box that was not wired.
		if(portNumberIntbox != null) {
			portNumberIntbox.setValue(RemoteReplicationProperties.DEFAULT_REMOTE_REPLICATION_LISTENER_PORT);
		}
		if(apiPortNumberIntbox != null) {
			apiPortNumberIntbox.setValue(ServerFacade.DEFAULT_API_SSL_PORT);
		}
		binder.loadAll();
	}
	
	public void onOK$nameTextbox(Event event) {
		save();
	}
	public void onOK$hostnameTextbox(Event event) {
		save();
	}
	public void onOK$portNumberIntbox(Event event) {
		save();
	}
	public void onOK$adminUsernameTextbox(Event event) {
		save();
	}
	public void onOK$adminPasswordTextbox(Event event) {
		save();
	}
	public void onOK$apiPortNumberIntbox(Event event) {
		save();
	}
	
	public void onClick$saveButton(Event event) {
		save();
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	public void onChange$apiPortNumberIntbox(Event event) {
		apiPortChanged = true;
	}
	
	/**
	 * Example: with the port untouched, checking SSL sets DEFAULT_API_SSL_PORT and unchecking sets
	 * DEFAULT_API_HTTP_PORT. Once onChange has fired, the user's port is kept.
	 */
	public void onCheck$useSSLCheckbox(Event event) {
		if(apiPortChanged == true) {
			return;
		}
		if(useSSLCheckbox.isChecked()) {
			apiPortNumberIntbox.setValue(ServerFacade.DEFAULT_API_SSL_PORT);
		}
		else {
			apiPortNumberIntbox.setValue(ServerFacade.DEFAULT_API_HTTP_PORT);
		}
	}
	
	protected void validateName() {
		String name = nameTextbox.getValue();
		if(name.length() > 255) {
			throw new WrongValueException(nameTextbox, ELFunctions.getMessage("Errors.Main.name-cannot-be-more-than-255-characters"));	
		}
	}
	
	protected void validateHostname() {
		String hostname = hostnameTextbox.getValue();
		// The same limit, 32672, is passed into the message so the text matches the check.
		if(hostname.length() > 32672) {
			throw new WrongValueException(hostnameTextbox, ELFunctions.getMessageWithParams("Messages.hostname-cannot-be-more-than-x-characters", 32672));
		}
	}
	
	/**
	 * Every field is checked even after one fails, and the failures are thrown together as one
	 * WrongValuesException so all bad fields are marked at once. For the boxes without a custom
	 * check, getValue raises their own constraint error.
	 */
	protected void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try {
			validateName();
		}
		catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			validateHostname();
		}
		catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			portNumberIntbox.getValue();
		}
		catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			adminUsernameTextbox.getValue();
		}
		catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			adminPasswordTextbox.getValue();
		}
		catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		try {
			apiPortNumberIntbox.getValue();
		}
		catch(WrongValueException ex) {
			exs.add(ex);
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));	
		}
	}
	
	protected void save() {
		// Validation throws before the busy mask is shown, so invalid input leaves no mask behind.
		validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.saving-server"));
		Events.echoEvent(new Event("onDoSave", this, null));
		
	}
	
	public void onDoSave(Event event) {
		// The mask is cleared first so the success or error box that follows is not hidden behind
		// it.
		Clients.clearBusy();
		PairedCDPServer pairedCDPServer = new PairedCDPServer();
		pairedCDPServer.setName(nameTextbox.getValue());
		pairedCDPServer.setHostname(hostnameTextbox.getValue());
		pairedCDPServer.setRemoteReplicationPort(portNumberIntbox.getValue());
		try {
			// The admin credentials, API port and SSL choice go to the facade as arguments rather
			// than onto the PairedCDPServer object.
			PairedCDPServerFacade.make().createPairedCDPServer(SessionUtil.buildActivitySource(), pairedCDPServer, adminUsernameTextbox.getValue(), adminPasswordTextbox.getValue(), apiPortNumberIntbox.getValue(), useSSLCheckbox.isChecked());
			WebUtil.showSuccessBox("Messages.successfully-added-paired-server");
			detach();
		} catch (PairedCDPServerException e){
			WebUtil.showErrorBox(e, e.getMsgKey(), (Object[])e.getVarArgs());
		}
	}

}

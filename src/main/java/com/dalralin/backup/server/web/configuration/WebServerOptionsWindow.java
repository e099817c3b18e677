/*
 * Loads the web server settings into a form of checkboxes, integer boxes, bandboxes and a textbox,
 * keeps each protocol's dependent fields disabled while that protocol is unchecked, and checks the
 * form before a save. afterCompose wires the fields to their components and only then fills them
 * through the setters, because every setter dereferences a wired field. Picking an entry in either
 * interface listbox copies that interface's address into its bandbox. The save click runs
 * validate, which gathers every bad value into one WrongValuesException, and posts an
 * onWebServerOptionsSave event only when nothing was thrown.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Path;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Bandbox;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Textbox;

public class WebServerOptionsWindow extends GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;
	/**
	 * Read once per window in a field initializer, so it is already set when the constructor body
	 * builds the model; validate checks typed addresses against this same list.
	 */
	private final List<CDPServerFacade.NetworkInterface> networkInterfaces = CDPServerFacade.getNetworkInterfaces();
	private final ListModelList<CDPServerFacade.NetworkInterface> networkInterfacesModel;
	
	public WebServerOptionsWindow() {
		// The model gets its own ArrayList copy, so nothing done through the listbox model changes
		// the list that validate uses.
		this.networkInterfacesModel = new BindingListModelList(new ArrayList<>(this.networkInterfaces), false);
	}
	
	/**
	 * These fields are filled by ConventionWires in afterCompose from components whose ids match
	 * their names, and they stay null until then.
	 */
	protected Checkbox httpEnabled;
	protected Intbox httpPort;
	protected Bandbox httpBindToInterface;
	protected Listbox httpBindToInterfaceListbox;
	protected Intbox httpMaxConnections;
	
	protected Checkbox sslEnabled;
	protected Intbox sslPort;
	protected Bandbox sslBindToInterface;
	protected Listbox sslBindToInterfaceListbox;
	protected Checkbox sslRedirect;
	protected Intbox sslMaxConnections;
	protected Textbox sslKeystore;
	
	@Override
	public void afterCompose() {
		// This must come before the setters below and before any handler runs, since all of them
		// use the wired fields; addForwards hooks up the methods named onEvent$componentId.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this,this);
		
		try {
			// If reading the properties throws IOException, the error box is shown and the
			// remaining setters are skipped, so the controls keep whatever values they already
			// had.
			WebServerProperties webServerProperties = ServerFacade.getWebServerProperties();
			// setHttpEnabled and setSslEnabled also set the disabled state of their dependent
			// fields, so the form opens in line with the loaded flags.
			setHttpEnabled(webServerProperties.isHttpEnabled());
			setHttpPort(webServerProperties.getHttpPort());
			setHttpBindToInterface(webServerProperties.getHttpBindToInterface());
			setHttpMaxConnections(webServerProperties.getHttpMaxConnections());
			setSslEnabled(webServerProperties.isSslEnabled());
			setSslPort(webServerProperties.getSslPort());
			setSslBindToInterface(webServerProperties.getSslBindToInterface());
			setSslRedirect(webServerProperties.getSslRedirect());
			setSslMaxConnections(webServerProperties.getSslMaxConnections());
			setSslKeystore(webServerProperties.getSslKeystorePath());
		} catch(IOException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-server-properties-file");
			return;
		}

	}

	public ListModelList<CDPServerFacade.NetworkInterface> getNetworkInterfacesModel() {
		return networkInterfacesModel;
	}
	
	public Boolean getHttpEnabled() {
		return httpEnabled.isChecked();
	}
	
	/**
	 * The Boolean is unboxed, so null throws NullPointerException. Unchecked disables the port and
	 * max-connections boxes and checked enables them; the bind-interface bandbox is left as it is.
	 */
	public void setHttpEnabled(Boolean httpEnabled) {
		this.httpEnabled.setChecked(httpEnabled);
		if(!httpEnabled) {
			this.httpPort.setDisabled(true);
			this.httpMaxConnections.setDisabled(true);
		} else {
			this.httpPort.setDisabled(false);
			this.httpMaxConnections.setDisabled(false);
		}
	}

	public Integer getHttpPort() {
		return httpPort.getValue();
	}

	public void setHttpPort(Integer httpPort) {
		this.httpPort.setValue(httpPort);
	}

	public String getHttpBindToInterface() {
		return httpBindToInterface.getValue();
	}

	public void setHttpBindToInterface(String interfaceAddress) {
		this.httpBindToInterface.setValue(interfaceAddress);
	}

	public Integer getHttpMaxConnections() {
		return httpMaxConnections.getValue();
	}

	public void setHttpMaxConnections(Integer httpMaxConnections) {
		this.httpMaxConnections.setValue(httpMaxConnections);
	}

	public Boolean getSslEnabled() {
		return sslEnabled.isChecked();
	}

	/**
	 * Works like setHttpEnabled but over four controls: port, redirect, max connections and
	 * keystore; the SSL bind-interface bandbox is left as it is.
	 */
	public void setSslEnabled(Boolean sslEnabled) {
		this.sslEnabled.setChecked(sslEnabled);
		if(!sslEnabled) {
			this.sslPort.setDisabled(true);
			this.sslRedirect.setDisabled(true);
			this.sslMaxConnections.setDisabled(true);
			this.sslKeystore.setDisabled(true);
		} else {
			this.sslPort.setDisabled(false);
			this.sslRedirect.setDisabled(false);
			this.sslMaxConnections.setDisabled(false);
			this.sslKeystore.setDisabled(false);
		}
	}

	public Integer getSslPort() {
		return sslPort.getValue();
	}

	public void setSslPort(Integer sslPort) {
		this.sslPort.setValue(sslPort);
	}

	public String getSslBindToInterface() {
		return sslBindToInterface.getValue();
	}

	public void setSslBindToInterface(String interfaceAddress) {
		this.sslBindToInterface.setValue(interfaceAddress);
	}

	public Integer getSslMaxConnections() {
		return sslMaxConnections.getValue();
	}

	public Boolean getSslRedirect() {
		return sslRedirect.isChecked();
	}

	public void setSslRedirect(Boolean sslRedirect) {
		this.sslRedirect.setChecked(sslRedirect);
	}
	
	public void setSslMaxConnections(Integer sslMaxConnections) {
		this.sslMaxConnections.setValue(sslMaxConnections);
	}

	public String getSslKeystore() {
		return sslKeystore.getValue();
	}

	public void setSslKeystore(String sslKeystore) {
		this.sslKeystore.setValue(sslKeystore);
	}
	
	public void onCheck$httpEnabled(Event e) {
		// Resolves the component at the event target's path plus "/httpEnabled" and mirrors its
		// checked state onto the port and max-connections boxes, disabling both when it is
		// unchecked.
		Checkbox checkbox = (Checkbox)Path.getComponent(Path.getPath(e.getTarget()) + "/httpEnabled");
		this.httpPort.setDisabled(!checkbox.isChecked());
		this.httpMaxConnections.setDisabled(!checkbox.isChecked());
	}
	
	public void onCheck$sslEnabled(Event e) {
		// Same lookup as the HTTP handler, but the checked state drives the four SSL controls.
		Checkbox checkbox = (Checkbox)Path.getComponent(Path.getPath(e.getTarget()) + "/sslEnabled");
		this.sslRedirect.setDisabled(!checkbox.isChecked());
		this.sslPort.setDisabled(!checkbox.isChecked());
		this.sslMaxConnections.setDisabled(!checkbox.isChecked());
		this.sslKeystore.setDisabled(!checkbox.isChecked());
	}
	
	public void onClick$saveButton(Event e) {
		// validate throws WrongValuesException on any bad input, which ends this handler before
		// the save event is posted.
		validate();
		
		//Happy validation! Leave the rest to the saving controller
		Events.postEvent(new Event("onWebServerOptionsSave", null, null));
	}
	
	public void onClick$httpBindToInterfaceListbox(Event e) {
		// With nothing selected, or an item that has no value, the method returns without touching
		// the bandbox.
		Listitem listItem = httpBindToInterfaceListbox.getSelectedItem();
		if(listItem == null) {
			return;
		}
		
		CDPServerFacade.NetworkInterface networkInterface = listItem.getValue();
		if(networkInterface == null) {
			return;
		}
		
		this.httpBindToInterface.setValue(networkInterface.getAddress());
		// close() folds the bandbox dropdown once the address has been copied in.
		this.httpBindToInterface.close();
	}
	
	public void onClick$sslBindToInterfaceListbox(Event e) {
		Listitem listItem = sslBindToInterfaceListbox.getSelectedItem();
		if(listItem == null) {
			return;
		}
		
		CDPServerFacade.NetworkInterface networkInterface = listItem.getValue();
		if(networkInterface == null) {
			return;
		}

		// Same steps as the HTTP listbox, but the SSL bandbox is written.
		this.sslBindToInterface.setValue(networkInterface.getAddress());
		this.sslBindToInterface.close();
	}
	
	/**
	 * Only the fields of checked protocols are checked, so a disabled protocol's boxes may hold
	 * anything. Errors are collected rather than thrown at the first one, so every bad field is
	 * flagged in one pass.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<>();
		if(httpEnabled.isChecked()) {
			try {
				// The value is discarded; calling getValue runs the box's constraint check, which
				// throws WrongValueException for bad input.
				httpPort.getValue();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
			
			try {
				// Any WrongValueException from Controller.validateNetworkInterface for the typed
				// address is collected like the others.
				Controller.validateNetworkInterface(httpBindToInterface, networkInterfaces, getHttpBindToInterface());
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
			
			try {
				httpMaxConnections.getValue();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		
		if(sslEnabled.isChecked()) {
			try {
				sslPort.getValue();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
			
			try {
				Controller.validateNetworkInterface(sslBindToInterface, networkInterfaces, getSslBindToInterface());
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
			
			try {
				sslMaxConnections.getValue();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
			
			try {
				sslKeystore.getValue();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		
		// With both protocols unchecked, both checkboxes get the same message. For example, a form
		// with every field valid but nothing enabled still fails with two errors.
		if(!sslEnabled.isChecked() && !httpEnabled.isChecked()) {
			exs.add(new WrongValueException(httpEnabled, ELFunctions.getMessage("Messages.UI.at-least-one-protocol-must-be-enabled")));
			exs.add(new WrongValueException(sslEnabled, ELFunctions.getMessage("Messages.UI.at-least-one-protocol-must-be-enabled")));
		}
		
		if(!exs.isEmpty()) {
			// One exception carries the whole list in the order the checks ran: HTTP fields, then
			// SSL fields, then the protocol rule.
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
}

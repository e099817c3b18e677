/*
 * Form window for the API server's HTTP and SSL listener settings. afterCompose wires components
 * by ID, then loads the saved properties into them through the setters. The enable checkboxes
 * switch the dependent fields on and off, and the interface list picks fill the bind-address
 * bandboxes. validate checks only the enabled sections and gathers every error. The save button
 * posts an onAPIServerOptionsSave event, and a listener for that event does the saving.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.APIServerProperties;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CDPServerFacade.NetworkInterface;
import com.dalralin.backup.server.facade.ServerFacade;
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

/** 
 * This is an MVC (not MVVM) window; the components are wired and handled directly.
 * */
public class APIServerOptionsWindow extends GenericAbstractWindow  implements AfterCompose {

	private static final long serialVersionUID = 1L;
	
	/**
	 * Fetched once when the window is created. It backs both the dropdown model and the address
	 * check in validate.
	 */
	private final List<NetworkInterface> networkInterfaces  = CDPServerFacade.getNetworkInterfaces();
	/**
	 * Built on a copy of the interface list and exposed to the page through
	 * getNetworkInterfacesModel.
	 */
	private final ListModelList<NetworkInterface> networkInterfacesModel = new BindingListModelList(new ArrayList(networkInterfaces), false);
	
	/**
	 * These fields stay null until wireVariables in afterCompose matches them to page components
	 * with the same IDs.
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
	protected Intbox sslMaxConnections;
	protected Textbox sslKeystore;	
	

	@Override
	public void afterCompose() {
		// Wiring has to happen before the setters below, because each setter dereferences a wired
		// component.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		// If the properties file cannot be read, an error box is shown and the fields keep
		// whatever the page declared.
		try {
			APIServerProperties apiProperties = ServerFacade.getAPIServerProperties();

			setHttpEnabled(apiProperties.isHttpEnabled());
			setHttpPort(apiProperties.getHttpPort());
			setHttpBindToInterface(apiProperties.getHttpBindToInterface());
			setHttpMaxConnections(apiProperties.getHttpMaxConnections());
						
			setSslEnabled(apiProperties.isSslEnabled());
			setSslPort(apiProperties.getSslPort());
			setSslBindToInterface(apiProperties.getSslBindToInterface());
			setSslMaxConnections(apiProperties.getSslMaxConnections());
			setSslKeystore(apiProperties.getSslKeystorePath());
			
		} catch (IOException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-load-server-properties-file");
		}
	}
	
	public ListModelList<NetworkInterface> getNetworkInterfacesModel() {
		return networkInterfacesModel;
	}

	////////////////////////////////////////////////////////////
	/// HTTP Options Accessors
	public Boolean getHttpEnabled(){
		return httpEnabled.isChecked();
	}
	
	/**
	 * Unboxing a null argument throws NullPointerException. When the flag is false, port and max
	 * connections are disabled, but the bind-interface bandbox stays editable.
	 */
	public void setHttpEnabled(Boolean httpEnabled){
		this.httpEnabled.setChecked(httpEnabled);
		if(!httpEnabled){
			httpPort.setDisabled(true);
			httpMaxConnections.setDisabled(true);
		} else {
			httpPort.setDisabled(false);
			httpMaxConnections.setDisabled(false);
		}
	}
	
	public Integer getHttpPort() {
		return httpPort.getValue();
	}
	
	public void setHttpPort(Integer httpPort) {
		this.httpPort.setValue(httpPort);
	}
	
	public String getHttpBindToInterface(){
		return httpBindToInterface.getValue();
	}
	
	public void setHttpBindToInterface(String interfaceAddress){
		httpBindToInterface.setValue(interfaceAddress);
	}
	
	public Integer getHttpMaxConnections() {
		return httpMaxConnections.getValue();
	}
	
	public void setHttpMaxConnections(Integer httpMaxConnections) {
		this.httpMaxConnections.setValue(httpMaxConnections);
	}
	
	////////////////////////////////////////////////////////////
	/// SSL Options Accessors
	public Boolean getSslEnabled(){
		return sslEnabled.isChecked();
	}
	
	/**
	 * Works like setHttpEnabled and also toggles the keystore field.
	 */
	public void setSslEnabled(Boolean sslEnabled){
		this.sslEnabled.setChecked(sslEnabled);
		if(!sslEnabled){
			sslPort.setDisabled(true);
			sslMaxConnections.setDisabled(true);
			sslKeystore.setDisabled(true);
		} else {
			sslPort.setDisabled(false);
			sslMaxConnections.setDisabled(false);
			sslKeystore.setDisabled(false);
		}
	}
	
	public Integer getSslPort() {
		return sslPort.getValue();
	}
	
	public void setSslPort(Integer sslPort) {
		this.sslPort.setValue(sslPort);
	}
	
	public String getSslBindToInterface(){
		return sslBindToInterface.getValue();
	}
	
	public void setSslBindToInterface(String interfaceAddress){
		sslBindToInterface.setValue(interfaceAddress);
	}
	
	public Integer getSslMaxConnections() {
		return sslMaxConnections.getValue();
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

	////////////////////////////////////////////////////////////
	/// HTTP Options Callbacks 
	public void onCheck$httpEnabled(Event e) {

		// Finds the checkbox by appending "/httpEnabled" to the event target's path, then mirrors
		// its checked state onto the dependent fields, just as setHttpEnabled does.
		Checkbox checkbox = (Checkbox) Path.getComponent(Path.getPath(e.getTarget()) + "/httpEnabled");
		httpPort.setDisabled(!checkbox.isChecked());
		httpMaxConnections.setDisabled(!checkbox.isChecked());
	}
	

	////////////////////////////////////////////////////////////
	/// SSL Options Callbacks 
	public void onCheck$sslEnabled(Event e) {
		Checkbox checkbox = (Checkbox) Path.getComponent(Path.getPath(e.getTarget()) + "/sslEnabled");
		sslPort.setDisabled(!checkbox.isChecked());
		sslMaxConnections.setDisabled(!checkbox.isChecked());
		sslKeystore.setDisabled(!checkbox.isChecked());
	}

	public void onClick$saveButton(Event e){
		// The event carries no target or data. Nothing is saved or validated here.
		Events.postEvent(new Event("onAPIServerOptionsSave", null, null));
	}
	
	public void onClick$httpBindToInterfaceListbox(Event e){
		// Returns without change if nothing is selected or the item holds no value. Otherwise it
		// copies the interface address into the bandbox and closes the dropdown.
		Listitem listItem = httpBindToInterfaceListbox.getSelectedItem();
		if(listItem == null){
		 	return;	
		}
		NetworkInterface networkInterface = (NetworkInterface) listItem.getValue();
		if(networkInterface == null){
		 	return;	
		}
		httpBindToInterface.setValue(networkInterface.getAddress());
		httpBindToInterface.close();
		
	}

	public void onClick$sslBindToInterfaceListbox(Event e){
		// Same flow as the HTTP picker, writing into the SSL bandbox.
		Listitem listItem = sslBindToInterfaceListbox.getSelectedItem();
		if(listItem == null){
		 	return;	
		}
		NetworkInterface networkInterface = (NetworkInterface) listItem.getValue();
		if(networkInterface == null){
		 	return;	
		}
		sslBindToInterface.setValue(networkInterface.getAddress());
		sslBindToInterface.close();
		
	}	
		
	////////////////////////////////////////////////////////////
	/// Aux methods
	public void validate() {
		// Errors are collected rather than thrown at the first failure, so the user sees every
		// invalid field at once.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		// A disabled section is skipped entirely, so its fields may hold anything.
		if(httpEnabled.isChecked()){
			try{
				// Called only for its side effect: getValue throws WrongValueException when the
				// box's content fails its check.
				httpPort.getValue();
			} catch(WrongValueException ex){
				exs.add(ex);			
			}

			try{
				// Any WrongValueException from the interface check against the loaded list is
				// gathered like the others.
				Controller.validateNetworkInterface(httpBindToInterface, networkInterfaces, getHttpBindToInterface());
			} catch(WrongValueException ex){
				exs.add(ex);			
			}

			try{
				httpMaxConnections.getValue();
			} catch(WrongValueException ex){
				exs.add(ex);			
			}
		}
		
		if(sslEnabled.isChecked()){
			try{
				sslPort.getValue();
			} catch(WrongValueException ex){
				exs.add(ex);			
			}

			try{
				Controller.validateNetworkInterface(sslBindToInterface, networkInterfaces, getSslBindToInterface());
			} catch(WrongValueException ex){
				exs.add(ex);			
			}

			try{
				sslMaxConnections.getValue();
			} catch(WrongValueException ex){
				exs.add(ex);			
			}
			
			try{
				sslKeystore.getValue();
			} catch(WrongValueException ex){
				exs.add(ex);			
			}
		}
		
		
		
		
		// Returns normally when no check failed, including when both sections are disabled.
		// Otherwise it throws a single WrongValuesException carrying every collected error.
		if(!exs.isEmpty()){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}	
	

}

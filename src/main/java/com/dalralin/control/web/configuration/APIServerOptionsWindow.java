/*
 * Edits the API server's HTTP and SSL listener settings in a form window. After composition it
 * wires the form fields, loads the current values through ServerFacade and pushes them in through
 * the setters. Those setters also enable or disable each protocol's port, connection-limit and
 * keystore fields. The check handlers keep that enabled state in step as the user toggles a
 * checkbox. Saving validates only the fields of enabled protocols, then posts
 * onAPIServerOptionsSave; the receiver reads the edited values back through the getters.
 */
package com.dalralin.control.web.configuration;

import com.dalralin.backup.server.facade.APIServerProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.control.web.component.GenericAbstractWindow;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Path;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Textbox;

@SuppressWarnings("all")
public class APIServerOptionsWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected Checkbox httpEnabled;
	protected Intbox httpPort;
	protected Intbox httpMaxConnections;
	protected Checkbox sslEnabled;
	protected Intbox sslPort;
	protected Intbox sslMaxConnections;
	protected Textbox sslKeystore;
	
	/**
	 * The getters and setters read and write the wired child components, so they work only after
	 * afterCompose has wired them.
	 */
	public Boolean getHttpEnabled(){
		return httpEnabled.isChecked();
	}
	
	public void setHttpEnabled(Boolean httpEnabled){
		this.httpEnabled.setChecked(httpEnabled);
		// The Boolean is unboxed here and in setChecked, so a null argument throws
		// NullPointerException.
		if(!httpEnabled){
			httpPort.setDisabled(true);
			httpMaxConnections.setDisabled(true);
		}else{
			httpPort.setDisabled(false);
			httpMaxConnections.setDisabled(false);			
		}
	}
	
	public Integer getHttpPort(){
		return httpPort.getValue();
	}
	
	public void setHttpPort(Integer httpPort){
		this.httpPort.setValue(httpPort);
		
	}
	public Integer getHttpMaxConnections(){
		return httpMaxConnections.getValue();
	}
	public void setHttpMaxConnections(Integer httpMaxConnections){
		this.httpMaxConnections.setValue(httpMaxConnections);
	}
	
	public Boolean getSslEnabled(){
		return sslEnabled.isChecked();
	}
	
	public void setSslEnabled(Boolean sslEnabled){
		this.sslEnabled.setChecked(sslEnabled);
		if(!sslEnabled){
			sslPort.setDisabled(true);
			sslMaxConnections.setDisabled(true);
			sslKeystore.setDisabled(true);
		}else{
			sslPort.setDisabled(false);
			sslMaxConnections.setDisabled(false);
			sslKeystore.setDisabled(false);
		}
	}
	
	public Integer getSslPort(){
		return sslPort.getValue();
	}
	
	public void setSslPort(Integer sslPort){
		this.sslPort.setValue(sslPort);
	}
	
	public Integer getSslMaxConnections(){
		return sslMaxConnections.getValue();
	}
	
	public void setSslMaxConnections(Integer sslMaxConnections){
		this.sslMaxConnections.setValue(sslMaxConnections);
	}
	
	public String getSslKeystore(){
		return sslKeystore.getValue();
	}

	public void setSslKeystore(String sslKeystore){
		this.sslKeystore.setValue(sslKeystore);
	}

	@Override
	public void afterCompose() {
		// Wiring has to come before the setters below, because they dereference the wired fields.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		try {
			APIServerProperties apiProperties = ServerFacade.getAPIServerProperties();
		
			setHttpEnabled( apiProperties.isHttpEnabled());
			setHttpPort( apiProperties.getHttpPort());
			setHttpMaxConnections( apiProperties.getHttpMaxConnections());

			setSslEnabled(apiProperties.isSslEnabled());
			setSslPort( apiProperties.getSslPort());
			setSslMaxConnections( apiProperties.getSslMaxConnections());
			setSslKeystore( apiProperties.getSslKeystorePath());		
		} catch (IOException e) {
			// If loading fails, the error box is shown and composition still completes; fields not
			// yet set keep the values they already had.
			showErrorBox( e, "Messages.UI.could-not-load-server-properties-file");	
		}
	
	}
	
	public void onCheck$httpEnabled(Event e){
		// Looks the checkbox up by path from the event target instead of using the wired field,
		// then disables both HTTP fields while it is unchecked.
		Checkbox checkbox = (Checkbox) Path.getComponent( Path.getPath(e.getTarget()) + "/httpEnabled") ;
		httpPort.setDisabled( !checkbox.isChecked());
		httpMaxConnections.setDisabled( !checkbox.isChecked());
	}
	public void onCheck$sslEnabled(Event e){
		// Same as the HTTP handler; the keystore field is also toggled here.
		Checkbox checkbox = (Checkbox) Path.getComponent( Path.getPath(e.getTarget()) + "/sslEnabled") ;
		sslPort.setDisabled( !checkbox.isChecked());
		sslMaxConnections.setDisabled( !checkbox.isChecked());
		sslKeystore.setDisabled( !checkbox.isChecked());
	}
	
	public void onClick$saveButton(Event e){
		// validate throws WrongValuesException on bad input, so the save event is posted only when
		// every enabled field is valid.
		validate();
		// The event has no target, and the configuration Controller has a handler of this name
		// that reads the values through this window's getters.
		Events.postEvent(new Event("onAPIServerOptionsSave", null, null));	
	}
	
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Each getValue call is made only for its constraint check, which throws
		// WrongValueException on invalid input; the fields of a disabled protocol are skipped
		// entirely.
		if( httpEnabled.isChecked() ){
			try{
				httpPort.getValue();
			}catch(WrongValueException ex){
				// Errors are collected rather than rethrown, so every invalid field is reported at
				// once.
				exs.add(ex); 			
			}						
			try{
				httpMaxConnections.getValue();
			}catch(WrongValueException ex){
				exs.add(ex);
			}
		}
		if(sslEnabled.isChecked()){
			try{
				sslPort.getValue();
			}catch(WrongValueException ex){
				exs.add(ex); 			
			}
			try{
				sslMaxConnections.getValue();
			}catch(WrongValueException ex){
				exs.add(ex);
			}			
			try{
				sslKeystore.getValue();
			}catch(WrongValueException ex){
				exs.add(ex);
			}
		}
		
		
		if( ! exs.isEmpty()){
			// For example, a bad HTTP port and a bad SSL keystore path give a two-element array
			// that is thrown together.
			WrongValueException[] arr = new WrongValueException[exs.size()];
			throw new WrongValuesException( exs.toArray(arr) );
		}
		
	}

}

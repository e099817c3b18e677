/*
 * Switches the configuration page's center panel between the server info, server options, web
 * server options and API server options windows, and saves what those windows submit. Each setup
 * handler clears the panel, builds its window from a ZUL page on first use and caches it in a
 * field. On later visits it attaches the cached instance again, so edits survive page switches.
 * The web and API saves validate the cached window and read its getters. The server options save
 * takes its properties from the event data. Each save writes through a facade, shows a success or
 * error box, and then clears the busy indicator.
 */
package com.dalralin.control.web.configuration;

import com.dalralin.backup.server.facade.APIServerProperties;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.WebServerProperties;
import com.dalralin.control.ControlServerProperties;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.web.BaseController;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;

import java.io.IOException;

import mazz.i18n.annotation.I18NMessage;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Center;
import org.zkoss.zul.Messagebox;

@SuppressWarnings("all")
public class Controller extends BaseController {
	static final long serialVersionUID = 1L;
	
	/**
	 * The annotation pairs the English message text with the key held in the constant.
	 */
	@I18NMessage("Failed to update Task History Clean-up schedule")
	public static final String FAILED_TO_UPDATE_TASK_HISTORY_CLEANUP_SCHEDULE = "Messages.UI.failed-to-update-task-history-cleanup-schedule";
	
	protected final static Integer PUSH_REFRESH_MILLIS = 1000;
	protected final static String SERVER_OPTIONS_URL = "/Configuration/server-options.zul";
	protected final static String WEB_SERVER_OPTIONS_URL = "/Configuration/web-server-options.zul";
	protected final static String API_SERVER_OPTIONS_URL = "/Configuration/api-server-options.zul";	
	protected final static String SERVER_INFO_URL = "/Configuration/server-info.zul";	
	/**
	 * Cached windows stay null until the matching setup handler first runs; the save handlers
	 * throw IllegalStateException while theirs is null.
	 */
	protected ServerOptionsWindow serverOptionsWindow;
	protected WebServerOptionsWindow webServerOptionsWindow;
	protected APIServerOptionsWindow apiServerOptionsWindow;
	protected ServerInfoWindow serverInfoWindow;
	
	public void onServerInfoSetup(){
		Center center = getCenterPanel();
		// Clearing detaches the current window, but its field still refers to it, so it can be
		// added back later without being rebuilt.
		center.getChildren().clear();	
		if( serverInfoWindow == null ){
			// createComponents attaches the page to center and returns its first root component,
			// which the cast requires to be a ServerInfoWindow.
			serverInfoWindow = (ServerInfoWindow) Executions.createComponents(SERVER_INFO_URL, center, null);
		}else{
			center.getChildren().add(serverInfoWindow);
		}	
	}
	
	public void onServerOptionsSetup(){

		Center center = getCenterPanel();
		center.getChildren().clear();
		if( serverOptionsWindow == null){
			serverOptionsWindow = (ServerOptionsWindow) Executions.createComponents(SERVER_OPTIONS_URL, center, null);
		}else{
			center.getChildren().add( serverOptionsWindow);
		}
	}
	
	public Center getCenterPanel(){
		// Looks the panel up by id on the desktop each time instead of caching it.
		return (Center) WebUtil.getComponentById( desktop, "centerPanel");		
	}
	
	public void onServerOptionsSave(Event evt){
		if( serverOptionsWindow == null){
			throw new IllegalStateException("ServerOptionsWindow object is not available");
		}
		// Unlike the other saves, the properties arrive ready-made as event data and no validate
		// call is made; data of another type fails this cast.
		ControlServerProperties properties = (ControlServerProperties)evt.getData();
		try {
			CDPFacade.saveServerProperties(properties);
			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-updated-server-options"), 
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,
					Messagebox.NONE);			
		} catch (IOException ex) {
			showErrorBox(ex, "Messages.UI.could-not-save-changes-to-server-options");
		} finally {
			// Runs after success and after an IOException alike, so the busy indicator is cleared
			// on both paths.
			Clients.clearBusy();
		}
	}
	
	public void onWebServerOptionsSetup(){
		Center center = getCenterPanel();
		center.getChildren().clear();
		if( webServerOptionsWindow == null){
			webServerOptionsWindow = (WebServerOptionsWindow) Executions.createComponents( WEB_SERVER_OPTIONS_URL, center , null);
		}else{
			center.getChildren().add( webServerOptionsWindow);
		}	
	}
	
	public void onWebServerOptionsSave(Event evt){
		if( webServerOptionsWindow == null){
			throw new IllegalStateException("Web server options window is not available");
		}		
		// validate throws WrongValuesException before the try begins, so on invalid input nothing
		// is saved and the finally that clears the busy indicator does not run.
		webServerOptionsWindow.validate();
		WebServerProperties properties = getWebPropertiesFromWindow();
		try {
			ServerFacade.changeWebServerProperties(properties, false);
			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-updated-web-server-options"), 
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,
					Messagebox.NONE);				
		} catch (IOException e) {
			showErrorBox(e, "Messages.UI.could-not-save-changes-to-web-server-options");
		} finally {
			Clients.clearBusy();
		}			
	}
	
	/**
	 * Copies each getter into a new WebServerProperties, so the values are whatever the form holds
	 * at this moment.
	 */
	protected WebServerProperties getWebPropertiesFromWindow(){
		if( webServerOptionsWindow == null){
			throw new IllegalStateException("Web server options window is not available");
		}
		WebServerProperties properties = new WebServerProperties();
		properties.setHttpEnabled( webServerOptionsWindow.getHttpEnabled());
		properties.setHttpPort( webServerOptionsWindow.getHttpPort() );
		properties.setHttpMaxConnections( webServerOptionsWindow.getHttpMaxConnections() );
		
		properties.setSslEnabled( webServerOptionsWindow.getSslEnabled() );
		properties.setSslPort( webServerOptionsWindow.getSslPort() );
		properties.setSslMaxConnections( webServerOptionsWindow.getSslMaxConnections() );
		properties.setSslKeystorePath( webServerOptionsWindow.getSslKeystore() );		
		return properties;
	}
	
	public void onAPIServerOptionsSetup(){
		Center center = getCenterPanel();
		center.getChildren().clear();
		if( apiServerOptionsWindow == null){
			apiServerOptionsWindow = (APIServerOptionsWindow) Executions.createComponents( API_SERVER_OPTIONS_URL, center , null);
		}else{
			center.getChildren().add( apiServerOptionsWindow);
		}		
	}
	
	/**
	 * Mirrors getWebPropertiesFromWindow field for field, reading from the API options window
	 * instead.
	 */
	protected APIServerProperties getAPIPropertiesFromWindow(){
		if( apiServerOptionsWindow == null){
			throw new IllegalStateException("API server options window is not available");
		}
		APIServerProperties properties = new APIServerProperties();
		properties.setHttpEnabled( apiServerOptionsWindow.getHttpEnabled());
		properties.setHttpPort( apiServerOptionsWindow.getHttpPort() );
		properties.setHttpMaxConnections( apiServerOptionsWindow.getHttpMaxConnections() );
		
		properties.setSslEnabled( apiServerOptionsWindow.getSslEnabled() );
		properties.setSslPort( apiServerOptionsWindow.getSslPort() );
		properties.setSslMaxConnections( apiServerOptionsWindow.getSslMaxConnections() );
		properties.setSslKeystorePath( apiServerOptionsWindow.getSslKeystore() );		
		return properties;
	}
	
	public void onAPIServerOptionsSave(Event evt){
		if( apiServerOptionsWindow == null){
			throw new IllegalStateException("API server options window is not available");
		}		
		// The window's save button has already validated, but this second check also covers the
		// event when it arrives by another route; a failure throws before the try, as in the web
		// save.
		apiServerOptionsWindow.validate();
		
		APIServerProperties properties = getAPIPropertiesFromWindow();
		try {
			ServerFacade.changeAPIServerProperties(properties, false);
			Messagebox.show(
					ELFunctions.getMessageWithParams("Messages.UI.successfully-updated-api-server-options"), 
					ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,
					Messagebox.NONE);				
		} catch (IOException e) {
			showErrorBox(e, "Messages.UI.could-not-save-changes-to-api-server-options");
		} finally {
			Clients.clearBusy();
		}		
	}
}

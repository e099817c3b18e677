/*
 * Side panel for the configuration pages, in which each button posts a setup event with no target.
 * On composition it picks the first page by checking whether the server properties file already
 * has an external IP address.
 */
package com.dalralin.control.web.configuration;

import com.dalralin.GlobalUtil;
import com.dalralin.control.ControlServerProperties;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Vbox;

@SuppressWarnings("all")
public class Actions extends Vbox implements AfterCompose  {
	static final long serialVersionUID = 1L;
	/**
	 * The path is built once, when the class loads, from GlobalUtil.configDir.
	 */
	private static String serverPropertiesPath = GlobalUtil.configDir + "/" + "server.properties"; 
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		try {
			// If reading the properties throws, the catch below posts no event and composition
			// still completes.
			ControlServerProperties controlServerProperties = new ControlServerProperties(serverPropertiesPath);
	        // A null external address opens the server options page; otherwise the server info
	        // page opens.
	        if (controlServerProperties.getExternalIPAddress() == null) {
	            // initial configuration
	        	Events.postEvent(new Event("onServerOptionsSetup", null, null));
	        }else{
	        	Events.postEvent(new Event("onServerInfoSetup", null, null));
	        }
		} catch (Exception e) {
		
		}
       
		
	}
	
	public void onClick$serverInfo(Event event){
		Events.postEvent(new Event("onServerInfoSetup", null, null));	
	}
	
	public void onClick$serverOptions(Event event){
		Events.postEvent(new Event("onServerOptionsSetup", null, null));
	}
	
	public void onClick$webServerOptions(Event event){
		Events.postEvent(new Event("onWebServerOptionsSetup", null, null));	
	}
	
	public void onClick$apiServerOptions(Event event){
		Events.postEvent(new Event("onAPIServerOptionsSetup", null, null));	
	}
	
}

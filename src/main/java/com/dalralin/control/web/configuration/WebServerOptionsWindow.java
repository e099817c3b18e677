package com.dalralin.control.web.configuration;

import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.WebServerProperties;

import java.io.IOException;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;

/**
 * The web UI's server options (HTTP and SSL ports, connection limits, keystore): the same form as
 * the API server's, filled from and saved to the web server properties.
 */
public class WebServerOptionsWindow extends APIServerOptionsWindow {
	static final long serialVersionUID = 1L;

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		try {
			WebServerProperties webProperties = ServerFacade.getWebServerProperties();
			setHttpEnabled(webProperties.isHttpEnabled());
			setHttpPort(webProperties.getHttpPort());
			setHttpMaxConnections(webProperties.getHttpMaxConnections());
			setSslEnabled(webProperties.isSslEnabled());
			setSslPort(webProperties.getSslPort());
			setSslMaxConnections(webProperties.getSslMaxConnections());
			setSslKeystore(webProperties.getSslKeystorePath());
		} catch (IOException e) {
			showErrorBox(e, "Messages.UI.could-not-load-server-properties-file");
		}
	}

	/**
	 * Controller.onWebServerOptionsSave saves the form.
	 */
	@Override
	public void onClick$saveButton(Event e) {
		validate();
		Events.postEvent(new Event("onWebServerOptionsSave", null, null));
	}
}

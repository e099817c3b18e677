/*
 * After ZK composes the window, it wires its variables and forwards, fetches the server info spec
 * from the control facade, and has an annotation data binder load every binding against it.
 */
package com.dalralin.control.web.configuration;

import com.dalralin.backup.server.facade.ServerInfoSpec;
import com.dalralin.control.facade.ControlServerFacade;
import com.dalralin.control.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

/**
 * The Control server's id, version, operating system and memory, read when the page is shown.
 */
public class ServerInfoWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	protected AnnotateDataBinder binder;
	protected ServerInfoSpec serverInfo;

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// Fetched before the binder is built and loaded, so the first load sees the spec rather
		// than null.
		serverInfo = ControlServerFacade.getServerInfoSpec();
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public ServerInfoSpec getServerInfo() {
		return serverInfo;
	}
}

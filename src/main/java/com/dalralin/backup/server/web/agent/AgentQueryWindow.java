/*
 * Backs the agent connection-test page at AGENT_QUERY_URL. After composition it wires components
 * and loads its data bindings. setAgent builds an AgentQueryThread for this window's desktop and
 * the session locale, and hands it to the base class through setQueryThread. The getters supply
 * the base class with localized pass, fail, connected and authenticated texts.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.testconnection.BaseTestConnection;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class AgentQueryWindow extends BaseTestConnection {
	private static final long serialVersionUID = 1L;
	public static final String AGENT_QUERY_URL = "/Agent/agent_query.zul";
	
	/**
	 * These texts are resolved once, when each window instance is created.
	 */
	protected final String PASS_MESSAGE = ELFunctions.getMessage("Messages.UI.successfully-communicated-with-agent");
	protected final String FAIL_MESSAGE = ELFunctions.getMessage("Messages.UI.failed-to-properly-communicate-with-agent");
	protected final String CONNECTED_MESSAGE = ELFunctions.getMessage("Messages.UI.successfully-connected-to-agent");
	protected final String AUTHENTICATED_MESSAGE = ELFunctions.getMessage("Messages.UI.authenticated-with-agent");
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// binder is a base-class field, and loadAll fills every annotated binding once at startup.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	@Override
	public void setCallback(Component callbackComponent, String callbackEvent){
		// Only stores the component and event name in base-class fields; nothing is sent from
		// here.
		this.callbackComponent=callbackComponent;
		this.callbackEvent=callbackEvent;
	}

	public void setAgent(Agent agent){
		// The agent is treated as not transient.
		setAgent(agent, false);
	}
	
	public void setAgent(Agent agent, boolean agentIsTransient) {
		// getDesktop returns null until the window is attached to a page, so call setAgent only
		// after attachment.
		setQueryThread(new AgentQueryThread(agent, agentIsTransient, getDesktop(), this, SessionUtil.getSelectedLocale()));
	}
	
	@Override
	public String getPassMessage() {
		return PASS_MESSAGE;
	}

	@Override
	public String getFailMessage() {
		return FAIL_MESSAGE;
	}
	
	@Override
	public String getConnectedMessage() {
		return CONNECTED_MESSAGE;
	}
	
	@Override
	public String getAuthenticatedMessage() {
		return AUTHENTICATED_MESSAGE;
	}

}

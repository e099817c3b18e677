/*
 * Runs Hyper-V instance discovery on an agent as an agent query. Progress is reported through the
 * setup, pass and fail events that AgentQueryThread defines. The discovery result is kept as the
 * payload for whoever reads it after the query ends.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.agent.AgentQueryThread;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;

public class HyperVDiscoveryAgentQueryThread extends AgentQueryThread {

	public HyperVDiscoveryAgentQueryThread(Agent agent, Desktop desktop,
			Component component, Locale currentUserLocale) {
		super(agent, desktop, component, currentUserLocale);
	}

	/**
	 * Starts as null and changes only when discovery succeeds, so after a failed query it still
	 * holds any earlier result.
	 */
	protected Object payload;
	
	@Override
	public boolean executeQuery() {
		// The setup event always goes out first. It carries no message, and the pass or fail event
		// that follows does.
		sendEvent(AgentQueryThread.QUERY.getSetupEvent(), null);
		String eventName = AgentQueryThread.QUERY.getPassEvent();
		String queryMessage = "Messages.UI.successfully-executed-query";
		// On success the message sent is the message key itself, not translated. On failure the
		// text comes from the exception's key and arguments, localized for the current user.
		boolean retVal = true;
		try {
			payload = AgentFacade.make().discoverHyperVInstances(agent);
		} catch (AgentException ex) {
			eventName = AgentQueryThread.QUERY.getFailEvent();
			queryMessage = ELFunctions.getMessageWithParams(currentUserLocale, ex.getMsgKey(), (Object[]) ex.getVarArgs());
			retVal = false;
		}
		sendEvent(eventName, queryMessage);
		return retVal;
	}

	@Override
	public boolean hasQuery() {
		return true;
	}

	@Override
	public Object getPayload() {
		return payload;
	}

}

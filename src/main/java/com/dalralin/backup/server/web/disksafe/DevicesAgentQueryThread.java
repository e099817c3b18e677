/*
 * Agent query that fetches an agent's device list over the inherited test channel and keeps the
 * converted list as its payload. executeQuery sends the setup event, then runs
 * AgentGetDevicesWorker on the calling thread and converts the devices through DiskSafeFacade. It
 * finishes by sending either the pass event with a fixed success string or the fail event with the
 * exception's message. getPayload stays null until a run succeeds.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.agent.AgentQueryThread;
import com.dalralin.backup.server.worker.AgentGetDevicesWorker;
import com.dalralin.backup.server.worker.WorkerException;

import org.zkoss.util.Locales;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;

public class DevicesAgentQueryThread extends AgentQueryThread {

	protected Object payload;
	
	/**
	 * Made in the request that opens the devices window, so its messages use that request's
	 * locale.
	 */
	public DevicesAgentQueryThread(Agent agent, Desktop desktop, Component component) {
		super(agent, desktop, component, Locales.getCurrent());
	}

	@Override
	public boolean executeQuery() {
		this.sendEvent(QUERY.getSetupEvent(), null);
		String eventName = QUERY.getPassEvent();
		String queryMessage = "Messages.UI.successfully-executed-query";
		boolean retVal = true;
		AgentGetDevicesWorker getDevicesWorker = new AgentGetDevicesWorker(null, testChannel);
		try {
			getDevicesWorker.run();
			payload = DiskSafeFacade.make().convertDeviceList(getDevicesWorker.getDevices());
		} catch (WorkerException ex) {
			eventName = QUERY.getFailEvent();
			queryMessage = ex.getMessage();
			retVal = false;
		} catch (InterruptedException ex) {
			eventName = QUERY.getFailEvent();
			queryMessage = ex.getMessage();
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

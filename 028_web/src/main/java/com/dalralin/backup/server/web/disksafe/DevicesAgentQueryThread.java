package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.agent.AgentQueryThread;
import com.dalralin.backup.server.worker.AgentGetDevicesWorker;
import com.dalralin.backup.server.worker.WorkerException;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;

public class DevicesAgentQueryThread extends AgentQueryThread {

	/**
	 * Set only after a successful device query; after a failure it keeps its earlier value, null
	 * if none.
	 */
	protected Object payload;
	
	public DevicesAgentQueryThread(Agent agent, Desktop desktop, Component component) {
		super(agent, desktop, component);
	}

	@Override
	public boolean executeQuery() {
		// The setup event always goes out first, then exactly one pass or fail event.
		this.sendEvent(AgentQueryState.QUERY.getSetupEvent(), null);
		String eventName = AgentQueryState.QUERY.getPassEvent();
		String queryMessage = "Messages.UI.successfully-executed-query";
		boolean retVal = true;
		AgentGetDevicesWorker getDevicesWorker = new AgentGetDevicesWorker(null, testChannel);
		try {
			getDevicesWorker.run();
			payload = DiskSafeFacade.make().convertDeviceList(getDevicesWorker.getDevices());
		} catch (WorkerException ex) {
			eventName = AgentQueryState.QUERY.getFailEvent();
			queryMessage = ex.getMessage();
			retVal = false;
		} catch (InterruptedException ex) {
			eventName = AgentQueryState.QUERY.getFailEvent();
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

/*
 * Tests an agent connection on a background thread as a state machine. The steps are: resolve the
 * address, connect by opening a SocketWorkerChannel, authenticate over that same channel through
 * AgentFacade, run the query, then finish. Each step sends a setup event, then a pass or fail
 * event with a localized message, and any failure ends the loop. testChannel carries the
 * connection from connect to authenticate, so authenticate depends on a prior successful connect.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.testconnection.QueryState;
import com.dalralin.backup.server.web.testconnection.QueryThread;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketWorkerChannel;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;

public class AgentQueryThread extends QueryThread{
	/**
	 * Each QueryState holds the setup, pass and fail event names for the two steps added here; the
	 * other states come from QueryState.
	 */
	public static final QueryState CONNECTING = new QueryState("onConnectSetup", "onConnectPass","onConnectFail");
	public static final QueryState QUERY = new QueryState("onQuerySetup", "onQueryPass","onQueryFail");
	protected EventListener<Event> eventListener;
	protected Agent agent;
	/**
	 * Passed to runAuthWorker. The four-argument constructor leaves it false.
	 */
	protected boolean agentIsTransient = false;
	protected Desktop desktop;
	protected Component component;
	protected Locale currentUserLocale;
	protected SocketWorkerChannel testChannel;
	
	public AgentQueryThread(Agent agent, Desktop desktop, Component component, Locale currentUserLocale) {
		super(desktop, component);
		// Copies the agent's hostname and port into inherited fields. The two constructors differ
		// only in agentIsTransient.
		this.hostname = agent.getHostname();
		this.portnumber = agent.getPortNumber();
		this.agent = agent;
		this.currentUserLocale = currentUserLocale;
	}
	
	public AgentQueryThread(Agent agent, boolean agentIsTransient, Desktop desktop,Component component, Locale currentUserLocale) {
		super(desktop, component);
		this.hostname = agent.getHostname();
		this.portnumber = agent.getPortNumber();
		this.agent = agent;
		this.agentIsTransient=agentIsTransient;
		this.currentUserLocale = currentUserLocale;
	}

	@Override
	public void run(){
		boolean working=true;
		
		try{
			while(working){
				// A null or empty hostname skips resolving and goes straight to CONNECTING.
				if(QueryState.RESOLVING_ADDRESS.equals(agentQueryState)){
					if(hostname!=null && !hostname.isEmpty()){
						if(resolveAddress()==false) working = false;
						else agentQueryState = CONNECTING;
					}else{
						agentQueryState=CONNECTING;
					}
				}else if(CONNECTING.equals(agentQueryState)){
					if(connect()) agentQueryState = QueryState.AUTHENTICATING;
					else working=false;
				}else if(QueryState.AUTHENTICATING.equals(agentQueryState)){
					if(authenticate()) agentQueryState=QUERY;
					else working=false;
				}else if(QUERY.equals(agentQueryState)){
					if(executeQuery()) agentQueryState = QueryState.FINISHED;
					else working=false;
				}else if(QueryState.FINISHED.equals(agentQueryState)){
					// FINISHED sends only its setup event and then stops the loop.
					sendEvent(agentQueryState.getSetupEvent(), null);
					working=false;
				}
				// Pauses 100 ms between steps. An interrupt here or during a step is reported
				// through actionCancelled.
				Thread.sleep(100);
			}
		}catch (InterruptedException ex) {
			actionCancelled();
		}catch (Exception ex) {
			ex.printStackTrace();
			actionError();
		}
	}

	public boolean connect() {
		sendEvent(CONNECTING.getSetupEvent(), null);
		String eventName = CONNECTING.getPassEvent();
		String connectMessage="";
		boolean retVal=true;
		
		try {
			// The opened channel is stored for authenticate to reuse.
			testChannel=new SocketWorkerChannel(this.agent);
			testChannel.open();
		} catch (AgentWorkerException ex) {
			eventName = CONNECTING.getFailEvent();
			// The failure text is built from the exception's message key and arguments, in the
			// locale given to the constructor.
			connectMessage = ELFunctions.getMessageWithParams(this.currentUserLocale, ex.getMsgKey(), (Object[]) ex.getVarArgs());
			retVal=false;
		}
		sendEvent(eventName, connectMessage);
		return retVal;
	}

	@Override
	public boolean authenticate() {
		sendEvent(QueryState.AUTHENTICATING.getSetupEvent(), null);
		String eventName = QueryState.AUTHENTICATING.getPassEvent();
		String authMessage="";
		boolean retVal=true;
		try {
			// Authenticates over the channel that connect opened.
			AgentFacade.make().runAuthWorker(this.agent, testChannel, false, this.agentIsTransient);
		} catch (AgentException ex) {
			eventName= QueryState.AUTHENTICATING.getFailEvent();
			authMessage = ELFunctions.getMessageWithParams(this.currentUserLocale, ex.getMsgKey(), (Object[]) ex.getVarArgs());
			retVal=false;
		}
		sendEvent(eventName, authMessage);
		return retVal;
	}

	@Override
	public boolean executeQuery() {
		// Always succeeds, so QUERY moves straight to FINISHED.
		return true;
	}

	@Override
	public boolean hasQuery() {
		return false;
	}

	@Override
	public Object getPayload() {
		return null;
	}

}

/*
 * Probes one agent on a background thread in fixed stages: resolve its hostname, open a socket
 * channel, authenticate over that channel, then run a query hook. Each stage reports to the ZK
 * desktop by scheduling events whose names come from AgentQueryState. The stage runs through the
 * listener that is current when each event is sent, so setEventListener should be called before
 * start. The run stops at the first stage that returns false. Interruption or an unexpected
 * exception sends the current stage's fail event with a message key. The channel opened during
 * connection is closed in a finally block however the run ends. Subclasses supply the query
 * through executeQuery, hasQuery and getPayload.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketWorkerChannel;

import java.net.InetSocketAddress;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;

public class AgentQueryThread extends Thread {
    
    /**
     * FINISHED has only a setup event. Its null pass and fail names are dropped by sendEvent, so a
     * cancel or error reported in that state sends nothing.
     */
    protected enum AgentQueryState {
	RESOLVING_ADDRESS ( "onResolveSetup", "onResolvePass", "onResolveFail" ),
	CONNECTING_TO_AGENT ( "onConnectSetup", "onConnectPass", "onConnectFail" ),
	AUTHENTICATING_WITH_AGENT ( "onAuthenticateSetup", "onAuthenticatePass", "onAuthenticateFail" ),
	QUERY ( "onQuerySetup", "onQueryPass", "onQueryFail" ),
	FINISHED ( "onQueryComplete", null, null );
	
	private String setupEvent;
	private String passEvent;
	private String failEvent;
	
	AgentQueryState( String setupEvent, String passEvent, String failEvent ) {
	    this.setupEvent = setupEvent;
	    this.passEvent = passEvent;
	    this.failEvent = failEvent;
	}
	
	public String getSetupEvent() {
	    return setupEvent;
	}
	
	public String getPassEvent() {
	    return passEvent;
	}
	
	public String getFailEvent() {
	    return failEvent;
	}
    };

    /**
     * The state only moves forward. actionCancelled and actionError read it to choose which
     * stage's fail event to send.
     */
    protected AgentQueryState agentQueryState = AgentQueryState.RESOLVING_ADDRESS;
    
    protected EventListener<Event> eventListener;
    
    protected Agent agent;
    protected boolean agentIsTransient = false;
    protected Desktop desktop;
    protected Component component;
    protected Locale currentUserLocale;
    
    /**
     * Stays null until connectToAgent runs. authenticateWithAgent reuses this open channel.
     */
    protected SocketWorkerChannel testChannel;
    
    
    public AgentQueryThread( Agent agent, Desktop desktop, Component component, Locale currentUserLocale ) {
	this.agent = agent;
	this.desktop = desktop;
	this.component = component;
	this.currentUserLocale = currentUserLocale;
    }
    
    public AgentQueryThread( Agent agent, boolean agentIsTransient, Desktop desktop, Component component, Locale currentUserLocale ) {
	this.agent = agent;
	this.agentIsTransient = agentIsTransient;
	this.desktop = desktop;
	this.component = component;
	this.currentUserLocale = currentUserLocale;
    }
    
    public void setEventListener( EventListener<Event> eventListener ) {
	this.eventListener = eventListener;
    }
    
    public Agent getAgent() {
	return agent;
    }
    
    /**
     * Null or empty names are skipped, which is how FINISHED's missing pass/fail events are
     * ignored. Any exception from scheduling is discarded, so reporting can never abort the probe.
     */
    protected void sendEvent( String eventName, Object payload ) {
	if( (eventName == null) || eventName.isEmpty() ) {
	    return;
	}
	try {
	    Executions.schedule(
		desktop,
		eventListener,
		new Event( eventName, component, payload )
	    );
	} catch( Exception e ) {
	}
    }
    
    /**
     * Example: if resolution passes and the connection fails, the listener receives
     * onResolveSetup, onResolvePass, onConnectSetup and onConnectFail. The loop then ends without
     * onQueryComplete.
     */
    @Override
    public void run() {
	boolean working = true;
	
	try {
	    while( working ) {
		switch( agentQueryState ) {
		    case RESOLVING_ADDRESS:
			if( resolveAddress() ) {
			    agentQueryState = AgentQueryState.CONNECTING_TO_AGENT;
			} else {
			    working = false;
			}
			break;
		    case CONNECTING_TO_AGENT:
			if( connectToAgent() ) {
			    agentQueryState = AgentQueryState.AUTHENTICATING_WITH_AGENT;
			} else {
			    working = false;
			}
			break;
		    case AUTHENTICATING_WITH_AGENT:
			if( authenticateWithAgent() ) {
			    agentQueryState = AgentQueryState.QUERY;
			} else {
			    working = false;
			}
			break;
		    case QUERY:
			if( executeQuery() ) {
			    agentQueryState = AgentQueryState.FINISHED;
			} else {
			    working = false;
			}
			break;
		    case FINISHED:
			sendEvent( agentQueryState.getSetupEvent(), null );
			working = false;
			break;
		}
		// This pause also runs after FINISHED. An interrupt here lands in actionCancelled, which
		// sends nothing in that state.
		Thread.sleep( 100L );
	    }
	} catch( InterruptedException ex ) {
            actionCancelled();
	} catch( Exception ex ) {
	    // Runtime failures not caught inside a stage arrive here, for example a null port number
	    // in resolveAddress. They are reported as the current stage's fail event.
	    ex.printStackTrace();
            actionError();
	} finally {
	    AgentFacade.make().closeChannel( testChannel );
        }
    }
    
    protected void actionCancelled() {
	sendEvent( agentQueryState.getFailEvent(), "Messages.UI.request-cancelled" );
    }
    
    protected void actionError() {
	sendEvent( agentQueryState.getFailEvent(), "Messages.UI.unknown-or-unexpected-error" );
    }
    
    /**
     * Constructing InetSocketAddress attempts a name lookup. isUnresolved is true when that lookup
     * fails, and IllegalArgumentException covers a port outside 0–65535 or a null hostname. The
     * fail payload is the raw hostname; the pass payload is the resolved IP text.
     */
    protected boolean resolveAddress() {
	sendEvent( AgentQueryState.RESOLVING_ADDRESS.getSetupEvent(), null );
	
	String eventName = AgentQueryState.RESOLVING_ADDRESS.getFailEvent();
	String ipAddress = agent.getHostname();
	boolean retVal = false;
	
	try {
	    InetSocketAddress addr = new InetSocketAddress( agent.getHostname(), agent.getPortNumber().intValue() );
	    if( false == addr.isUnresolved() ) {
		eventName = AgentQueryState.RESOLVING_ADDRESS.getPassEvent();
        	ipAddress = addr.getAddress().getHostAddress();
        	retVal = true;
	    }
	} catch( IllegalArgumentException e ) {
	}
	
	sendEvent( eventName, ipAddress );
	return retVal;
    }
    
    protected boolean connectToAgent() {
	sendEvent( AgentQueryState.CONNECTING_TO_AGENT.getSetupEvent(), null );
	
	// The pass result is the default and is overwritten only by the catch block. A successful open
	// sends the pass event with an empty message.
	String eventName = AgentQueryState.CONNECTING_TO_AGENT.getPassEvent();
	String connectMessage = "";
	boolean retVal = true;
	
	try {
	    testChannel = new SocketWorkerChannel( agent );
	    testChannel.open();
	} catch( AgentWorkerException ex ) {
	    eventName = AgentQueryState.CONNECTING_TO_AGENT.getFailEvent();
	    // The worker exception's key and arguments are turned into a message in the user's locale.
	    // Other exception types propagate to run and become actionError under the CONNECTING
	    // state.
	    connectMessage = ELFunctions.getMessageWithParams( currentUserLocale, ex.getMsgKey(), (Object[]) ex.getVarArgs() );
	    retVal = false;
	}
	
	sendEvent( eventName, connectMessage );
	return retVal;
    }
    
    protected boolean authenticateWithAgent() {
	sendEvent( AgentQueryState.AUTHENTICATING_WITH_AGENT.getSetupEvent(), null );
	
	String eventName = AgentQueryState.AUTHENTICATING_WITH_AGENT.getPassEvent();
	String authMessage = "";
	boolean retVal = true;
	
	try {
	    // This stage depends on testChannel having been opened by the previous stage.
	    // agentIsTransient is forwarded as the last argument.
	    AgentFacade.make().runAuthWorker( agent, testChannel, false, agentIsTransient );
	} catch( AgentException ex ) {
	    eventName = AgentQueryState.AUTHENTICATING_WITH_AGENT.getFailEvent();
	    authMessage = ELFunctions.getMessageWithParams( currentUserLocale, ex.getMsgKey(), (Object[]) ex.getVarArgs() );
	    retVal = false;
	}
	
	sendEvent( eventName, authMessage );
	return retVal;		    
    }
    
    /**
     * The base version reports success without sending any query events, so QUERY moves straight
     * to FINISHED. Subclasses override it to do real work.
     */
    public boolean executeQuery() {
	return true;
    }
    
    public boolean hasQuery() {
	return false;
    }
    
    public Object getPayload() {
	return null;
    }
}

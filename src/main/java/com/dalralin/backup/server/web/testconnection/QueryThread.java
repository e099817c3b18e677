/*
 * Background thread that runs a connection test as a small state machine: resolve the address,
 * then authenticate and optionally run a query, then finish. Each step reports through sendEvent,
 * which schedules named events on the desktop for the listener, so UI updates run in ZK's event
 * thread. Subclasses set hostname and portnumber and override authenticate, hasQuery, executeQuery
 * and getPayload. setEventListener must be called before start.
 */
package com.dalralin.backup.server.web.testconnection;

import com.dalralin.backup.server.i18n.I18NUtil;

import java.net.InetSocketAddress;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;

public abstract class QueryThread extends Thread {
	protected final String TEST_FILE_NAME = "SBM-Test-Connection-Archive";
	/**
	 * The current stage; cancellation and errors are reported with this stage's fail event.
	 */
	protected QueryState agentQueryState = QueryState.RESOLVING_ADDRESS;
	protected EventListener<Event> eventListener;

	protected Desktop desktop;
	protected Component component;
	protected Locale currentUserLocale;
	protected String hostname;
	protected int portnumber;

	public QueryThread (Desktop desktop, Component component) {
		this.desktop = desktop;
		this.component = component;
	}

	public void setEventListener (EventListener<Event> eventListener) {
		this.eventListener = eventListener;
	}

	protected void sendEvent (String eventName, Object payload) {
		if (eventName == null || eventName.isEmpty()) {
			return;
		}
		try {
			// Any exception while scheduling is swallowed, so the thread goes on even if the event
			// is lost.
			Executions.schedule(desktop, eventListener, new Event(eventName, component, payload));
		} catch (Exception ex) {
			// the event is dropped if it cannot be scheduled
		}
	}

	protected void actionCancelled () {
		sendEvent(agentQueryState.getFailEvent(), I18NUtil.getLocalizedMessage("Messages.UI.request-cancelled"));
	}
	
	protected void actionError () {
		sendEvent(agentQueryState.getFailEvent(), I18NUtil.getLocalizedMessage("Messages.UI.unknown-or-unexpected-error"));
	}

	/**
	 * By default authentication always succeeds and no query is run.
	 */
	public boolean authenticate () {
		return true;
	}

	@Override
	public void run () {
		boolean working = true;
		try {
			while (working) {
				if (QueryState.RESOLVING_ADDRESS.equals(agentQueryState)) {
					// An empty hostname skips resolution, so no resolve events are sent at all.
					if (hostname == null || hostname.isEmpty()) {
						agentQueryState = QueryState.AUTHENTICATING;
					} else if (resolveAddress()) {
						agentQueryState = QueryState.AUTHENTICATING;
					} else {
						working = false;
					}
				} else if (QueryState.AUTHENTICATING.equals(agentQueryState)) {
					// Because of short-circuiting, executeQuery runs only when hasQuery returns
					// true.
					if (authenticate() && (!hasQuery() || executeQuery())) {
						agentQueryState = QueryState.FINISHED;
					} else {
						working = false;
					}
				} else if (QueryState.FINISHED.equals(agentQueryState)) {
					sendEvent(agentQueryState.getSetupEvent(), null);
					working = false;
				}
				// The pause between stages is where an interrupt surfaces as InterruptedException
				// and is reported as a cancellation.
				Thread.sleep(100);

			}
		} catch (InterruptedException ee) {
			// For example, an interrupt while AUTHENTICATING sends onAuthenticateFail with the
			// cancelled text.
			actionCancelled();
		} catch (Exception ee) {
			ee.printStackTrace();
			actionError();
		}
	}

	protected boolean resolveAddress () {
		sendEvent(QueryState.RESOLVING_ADDRESS.getSetupEvent(), null);
		String eventName = QueryState.RESOLVING_ADDRESS.getFailEvent();
		String ipAddress = hostname;
		boolean retVal = false;
		try {
			// The constructor tries to resolve the name and throws IllegalArgumentException for a
			// port outside 0 to 65535 or a null hostname; port 70000, for example, is caught below
			// and reported as a failure.
			InetSocketAddress addr = new InetSocketAddress(hostname, portnumber);
			if (!addr.isUnresolved()) {
				eventName = QueryState.RESOLVING_ADDRESS.getPassEvent();
				// The pass event carries the numeric IP, while the fail event carries the hostname
				// as given.
				ipAddress = addr.getAddress().getHostAddress();
				retVal = true;
			}
		} catch (IllegalArgumentException ee) {
		}
		sendEvent(eventName, ipAddress);
		return retVal;
	}

	public boolean executeQuery() {
		return true;
	}
	
	public boolean hasQuery () {
		return false;
	}
	
	public Object getPayload () {
		return null;
	}
}

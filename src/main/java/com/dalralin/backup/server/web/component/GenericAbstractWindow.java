/*
 * Base window that records the event queues it subscribes to and drops those subscriptions when it
 * leaves its page. It also forwards error, success and warning boxes and demo-user checks to
 * WebUtil and SessionUtil. Subclasses subscribe through addGlobalEventQueueListener so that
 * onPageDetached can undo each subscription.
 */
package com.dalralin.backup.server.web.component;

import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zul.Window;

public abstract class GenericAbstractWindow extends Window {
	static final long serialVersionUID = 1L;

	public static final String SOURCE = "source";

	/**
	 * Pairs a queue with the listener subscribed to it, since unsubscribing needs both.
	 */
	private static class EventQueueListener {
		protected EventListener<Event> listener = null;
		protected EventQueue<Event> queue = null;

		protected EventQueueListener(EventQueue<Event> queue, EventListener<Event> listener) {
			this.queue = queue;
			this.listener = listener;
		}
	}

	private List<EventQueueListener> eventListeners = new ArrayList<EventQueueListener>();

	private void unsubscribeAll() {
		if (eventListeners == null)
			return;
		for (EventQueueListener el : eventListeners) {
			if (el == null || el.queue == null || el.listener == null)
				continue;
			el.queue.unsubscribe(el.listener);
		}
		// Because the list is cleared, a second detach has nothing left to unsubscribe.
		eventListeners.clear();
	}

	protected void addGlobalEventQueueListener(String queueName, String scope, EventListener<Event> listener) {
		EventQueue<Event> queue;
		// The "application" scope is resolved through GlobalUpdater. Any other scope goes to ZK's
		// EventQueues, which creates the queue if it does not exist yet.
		if ("application".equals(scope)) {
			queue = GlobalUpdater.lookupEventQueue(queueName);
		} else {
			queue = EventQueues.lookup(queueName, scope, true);
		}
		queue.subscribe(listener);
		this.eventListeners.add(new EventQueueListener(queue, listener));
	}

	public static final String ID = "id";
	public static final String RETURN_PARAMS = "returnParams";

	public List<String> getLocalizedExceptionStrings(Throwable cause) {
		return WebUtil.getLocalizedExceptionStrings(cause);
	}

	@Override
	public void onPageDetached(Page page) {
		// Subscriptions are dropped first, so queue events stop reaching this window once it is
		// off the page.
		unsubscribeAll();
		super.onPageDetached(page);
	}

	/**
	 * Dialogs of WebUtil, for the windows: an error with the message under msgKey and, when given,
	 * the messages of the exception chain; a success or warning box.
	 */
	public ErrorMessageWindow showErrorBox(String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(msgKey, varargs);
	}

	public ErrorMessageWindow showErrorBox(boolean suspendExecution, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(suspendExecution, msgKey, varargs);
	}

	public ErrorMessageWindow showErrorBox(Throwable ex, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(ex, msgKey, varargs);
	}

	public ErrorMessageWindow showErrorBox(boolean suspendExecution, Throwable ex, String msgKey, Object... varargs) {
		return WebUtil.showErrorBox(suspendExecution, ex, msgKey, varargs);
	}

	public void showSuccessBox(String msgKey, Object... varargs) {
		WebUtil.showSuccessBox(msgKey, varargs);
	}

	public void showWarningBox(String msgKey, Object... varargs) {
		WebUtil.showWarningBox(msgKey, varargs);
	}

	public boolean denyDemoUser() {
		return WebUtil.denyDemoUser();
	}

	/**
	 * Test if this session is in demo mode or not.
	 * 
	 * @return false if it's not
	 */
	public boolean isDemoUser() {
		return SessionUtil.isDemoUser();
	}
}

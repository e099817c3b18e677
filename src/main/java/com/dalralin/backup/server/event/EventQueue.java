/*
 * Keeps a named list of listeners and delivers each event synchronously by looping over them in
 * publish. Subscribing and unsubscribing may run on other threads while a publish loop is in
 * progress. The package-private constructor leaves creation to code in this package, such as
 * EventQueues.lookup.
 */
package com.dalralin.backup.server.event;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import mazz.i18n.LoggerFactory;

/**
 * A named queue of the server's internal events. Each published event is handed, in the
 * publisher's thread, to every listener subscribed at that moment, in the order they subscribed.
 * A listener that fails is logged and does not keep the event from the others.
 */
public class EventQueue {

	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(EventQueue.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(EventQueue.class);

	private final String name;
	/**
	 * Copy-on-write, so each publish loop iterates a snapshot: a listener that subscribes or
	 * unsubscribes during delivery does not disturb the loop and takes effect from the next
	 * publish.
	 */
	private final List<EventListener> listeners = new CopyOnWriteArrayList<EventListener>();

	EventQueue(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	/**
	 * A listener already subscribed is not added twice.
	 */
	public void subscribe(EventListener listener) {
		// A null listener is ignored rather than stored; duplicates are detected through the
		// listener's equals.
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public void unsubscribe(EventListener listener) {
		listeners.remove(listener);
	}

	public void publish(Event<?> event) {
		if (debug.isDebugEnabled()) {
			debug.debug("Publishing " + event + " on " + name + " to " + listeners.size() + " listener(s)");
		}
		for (EventListener listener : listeners) {
			// Only RuntimeException is caught; an Error thrown by a listener ends the loop and
			// reaches the publisher, and the listeners after it miss that event.
			try {
				listener.onEvent(event);
			} catch (RuntimeException e) {
				logger.error(e, "Errors.Main.event-listener-failed", event.getName(), name);
			}
		}
	}

}

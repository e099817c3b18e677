/*
 * Holds every queue in one static concurrent map that lives as long as the class, so all callers
 * asking for the same name share one queue object. Nothing here removes a queue.
 */
package com.dalralin.backup.server.event;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * The server's internal event queues, one for each name, shared by the whole server.
 */
public class EventQueues {

	private static final ConcurrentMap<String, EventQueue> queues = new ConcurrentHashMap<String, EventQueue>();

	private EventQueues() {
	}

	/**
	 * The queue of that name; when there is none yet, a new one if autoCreate is true, else null.
	 */
	public static EventQueue lookup(String name, boolean autoCreate) {
		// The plain get answers without the atomic call once the queue exists.
		EventQueue queue = queues.get(name);
		if (queue == null && autoCreate) {
			// computeIfAbsent creates the queue atomically, so when two threads both miss at once,
			// both get the one queue that was stored.
			queue = queues.computeIfAbsent(name, EventQueue::new);
		}
		return queue;
	}

}

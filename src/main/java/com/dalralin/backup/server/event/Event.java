/*
 * An unchanging pair of an action name and a payload of any type, built once and then only read.
 */
package com.dalralin.backup.server.event;

import java.io.Serializable;

/**
 * An event of the server's internal event queues: a name (the action, such as "diskSafeUpdated")
 * and the data it concerns, which may be null.
 */
public class Event<T> implements Serializable {

	private static final long serialVersionUID = 1L;

	private final String name;
	private final T data;

	public Event(String name, T data) {
		this.name = name;
		this.data = data;
	}

	public String getName() {
		return name;
	}

	public T getData() {
		return data;
	}

	@Override
	public String toString() {
		// Shows the class and event name only, never the data, so logging an event stays short
		// whatever payload it carries.
		return "[" + getClass().getSimpleName() + " " + name + "]";
	}

}

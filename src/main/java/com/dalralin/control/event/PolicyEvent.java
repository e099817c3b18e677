package com.dalralin.control.event;

import com.dalralin.backup.server.event.Event;
import com.dalralin.control.dao.pojo.Policy;

/**
 * An event for policy CRUD operations.
 *
 */
public class PolicyEvent extends Event<Policy> {
	private static final long serialVersionUID = 1L;

	/**
	 * Passes the name and the Policy unchanged to Event.
	 */
	public PolicyEvent(String eventName, Policy policy) {
		super(eventName, policy);
	}

	/**
	 * The Policy the event concerns.
	 */
	public Policy getPolicy() {
		return getData();
	}
}

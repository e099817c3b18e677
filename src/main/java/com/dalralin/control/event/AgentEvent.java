/*
 * Wraps an Agent as the payload of a named Event, and getAgent returns that payload through the
 * base class's getData.
 */
package com.dalralin.control.event;

import com.dalralin.backup.server.event.Event;
import com.dalralin.control.dao.pojo.Agent;

public class AgentEvent extends Event<Agent> {
	private static final long serialVersionUID = 1L;

	public AgentEvent(String eventName, Agent agent) {
		super(eventName, agent);
	}

	/**
	 * The Agent the event concerns.
	 */
	public Agent getAgent() {
		return getData();
	}
}

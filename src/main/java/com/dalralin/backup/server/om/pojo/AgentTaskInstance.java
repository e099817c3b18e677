package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

/**
 * Task instance bound to one agent; the agent stays null until setAgent is called.
 */
public class AgentTaskInstance extends TaskInstance {
	private static final long serialVersionUID = 1;

	/**
	 * The agent to which the task instance is assigned
	 */
	protected Agent agent;
	
	/**
	 * Create a new task instance
	 */
	public AgentTaskInstance() {
		super();
	}
	
	/**
	 * Create a new task instance using its id.
	 * @param id The instance id.
	 */
	public AgentTaskInstance(UUID id) {
		super(id);
	}
	
	/**
	 * Gets the agent to which this task is assigned.
	 * @return the agent
	 */
	public Agent getAgent() {
		return agent;
	}

	/**
	 * Sets the agent to which this task shall be assigned.
	 * @param agent the agent to set
	 */
	public void setAgent(Agent agent) {
		this.agent = agent;
	}
}

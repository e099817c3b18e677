/*
 * Tasks implementing this expose the one agent they act on.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.Agent;

/**
 * A task that runs against one agent.
 */
public interface AgentTask {

	public Agent getAgent();

}

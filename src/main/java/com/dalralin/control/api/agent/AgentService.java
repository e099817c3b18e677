/*
 * Web-service contract for reading agents. It returns all agents available to the caller, the
 * agents under one CDP, or a single agent by id, with faults for unknown ids and denied access.
 */
package com.dalralin.control.api.agent;

import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.UnknownObjectFault;

import java.util.List;
import java.util.UUID;

import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public abstract interface AgentService {
	public abstract List<Agent> getAgentsByCDPID(@WebParam(name = "cdpID") UUID cdpID) throws UnknownObjectFault,
			AccessControlFault;

	public abstract List<Agent> getAgents() throws AccessControlFault;

	public abstract Agent getAgentByID(@WebParam(name = "id") UUID id) throws AccessControlFault, UnknownObjectFault;
}

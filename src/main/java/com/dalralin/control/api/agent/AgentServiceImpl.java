/*
 * JAX-WS endpoint for AgentService, published with the service name Agent. Each call resolves the
 * current user, loads persistence agents through the facades, checks the user's permissions, and
 * converts each result with AgentUtil.translate.
 */
package com.dalralin.control.api.agent;

import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AbstractServiceImpl;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.UserFacade;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.jws.WebService;

@WebService(endpointInterface="com.dalralin.control.api.agent.AgentService", 
		serviceName = "Agent", name = "Agent")
public class AgentServiceImpl extends AbstractServiceImpl implements AgentService {

	/**
	 * The set comes from UserFacade's editable agents for the current user, so it follows that
	 * facade's rules.
	 */
	public List<Agent> getAgents() throws AccessControlFault  {
		List<Agent> agents = new ArrayList<Agent>();
		for(com.dalralin.control.dao.pojo.Agent a : AgentUtil.getAgentsForCurrentUser()) {
			agents.add(AgentUtil.translate(a));
		}
		return agents;
	}

	/**
	 * Steps run in order: null id, CDP existence, CDP access, then a per-agent view check. Agents
	 * the user cannot view are left out of the list rather than failing the call.
	 */
	public List<Agent> getAgentsByCDPID(UUID cdpID) throws UnknownObjectFault, AccessControlFault {
		if (cdpID == null) {
			throw APIUtil.getUnknownObjectFault("Messages.API.you-must-provide-a-valid-cdp-id-for-this-operation");
		}
		CDP cdp = CDPFacade.getCDPById(APIUtil.translateUUID(cdpID));
		if (cdp == null)
			throw APIUtil.getUnknownObjectFault("Messages.API.cdp--with-id-does-not-exist-on-this-server", cdpID);
		User currentUser = APIUtil.getCurrentUser();
		if (!UserFacade.getInstance().canUserAccessCDP(currentUser, cdp)) {
			throw APIUtil.getAccessControlFault("Messages.API.user-does-not-have-permission-to-access-cdp", cdpID);
		}
		List<Agent> agents = new ArrayList<Agent>();
		for (com.dalralin.control.dao.pojo.Agent a : AgentFacade.getAgentsForCDP(cdp)) {
			if (UserFacade.getInstance().canUserViewAgent(currentUser, a)) {
				agents.add(AgentUtil.translate(a));
			}
		}
		return agents;
	}



	/**
	 * getOMAgent throws for a missing id or an agent the user cannot view, so translate only
	 * receives an existing, viewable agent here.
	 */
	public Agent getAgentByID(UUID id) throws AccessControlFault, UnknownObjectFault {
		if (id == null) {
			throw APIUtil
					.getUnknownObjectFault("Messages.API.you-must-pass-in-a-valid-agent-id-for-this-operation");
		}
		User currentUser = APIUtil.getCurrentUser();
		com.dalralin.control.dao.pojo.Agent agent = AgentUtil.getOMAgent(currentUser, APIUtil.translateUUID(id));
		return AgentUtil.translate(agent);
	}
	

}

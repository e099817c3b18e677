/*
 * Exercises the agent API as different users. Admin lists agents by backup server and looks one up
 * by id, and unknown ids raise UnknownObjectFault. A power user sees no agent until a FULL
 * permission on it is merged into that user; after that, both the listing and the lookup return
 * it. Each test logs in on its own thread before calling the service.
 */
package com.dalralin.control.api.agent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.util.EnumSet;
import java.util.List;
import java.util.UUID;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.control.ControlTestServer;
import com.dalralin.control.api.APIUtil;
import com.dalralin.control.api.AccessControlFault;
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.UserFacade;

public class AgentServiceImplTest {
	private final AgentServiceImpl service = new AgentServiceImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		// Starts the shared harness; later test classes in the same JVM reuse it.
		ControlTestServer.start();
	}

	@Test
	public void agentsOfABackupServerAreListed() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		com.dalralin.control.dao.pojo.Agent agent = ControlTestServer.newAgent(cdp);
		ControlTestServer.login("admin", "admin");

		// The API takes java.util.UUID, so the stored id is translated first.
		List<Agent> agents = service.getAgentsByCDPID(APIUtil.translateUUID(cdp.getId()));

		assertEquals(1, agents.size());
		assertEquals(agent.getHostname(), agents.get(0).getHostname());
		assertEquals(agent.getHostname(), service.getAgentByID(APIUtil.translateUUID(agent.getId())).getHostname());
	}

	@Test
	public void unknownObjectsAndAgentPermissions() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		com.dalralin.control.dao.pojo.Agent agent = ControlTestServer.newAgent(cdp);
		ControlTestServer.login("admin", "admin");
		try {
			service.getAgentsByCDPID(UUID.randomUUID());
			fail("unknown backup server");
		} catch (UnknownObjectFault expected) {
		}
		try {
			service.getAgentByID(UUID.randomUUID());
			fail("unknown agent");
		} catch (UnknownObjectFault expected) {
		}

		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		ControlTestServer.login(power.getUsername(), "pw");
		// Without permissions the listing comes back empty instead of failing, while a lookup by
		// id raises AccessControlFault.
		assertTrue(service.getAgents().isEmpty());
		try {
			service.getAgentByID(APIUtil.translateUUID(agent.getId()));
			fail("agent without permission");
		} catch (AccessControlFault expected) {
		}

		power.getAgents().add(new UserAgentPermission(power, agent, EnumSet.of(GrantedAgentPermission.FULL)));
		// The new permission applies only once the user is merged through the facade.
		UserFacade.getInstance().merge(power);
		assertEquals(agent.getHostname(), service.getAgentByID(APIUtil.translateUUID(agent.getId())).getHostname());
		assertEquals(1, service.getAgents().size());
	}
}

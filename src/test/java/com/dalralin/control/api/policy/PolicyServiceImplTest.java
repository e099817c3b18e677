/*
 * Checks how the policy web service lists and looks up policies. A super user sees a backup
 * server's policy both by backup server id and by policy id. A power user sees nothing until
 * granted the POLICY permission on the agent whose disk safe the policy covers. A policy without a
 * disk safe stays hidden from that user, and both the hidden and the unknown id give
 * UnknownObjectFault.
 */
package com.dalralin.control.api.policy;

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
import com.dalralin.control.api.UnknownObjectFault;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.UserFacade;

public class PolicyServiceImplTest {
	private final PolicyServiceImpl service = new PolicyServiceImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Test
	public void policiesOfABackupServerAreListed() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		// The policy is tied to a disk safe of a new agent on a fresh backup server, so exactly
		// one policy is expected for it.
		com.dalralin.control.dao.pojo.Policy policy = ControlTestServer.newPolicy(cdp,
				ControlTestServer.newDiskSafe(cdp, ControlTestServer.newAgent(cdp), null));
		ControlTestServer.login("admin", "admin");

		// The lookup takes the backup server's id, translated to the API UUID type.
		List<Policy> policies = service.getPolicyByCDPID(APIUtil.translateUUID(cdp.getId()));

		assertEquals(1, policies.size());
		assertEquals(policy.getName(), policies.get(0).getName());
		assertEquals(policy.getName(), service.getPolicyById(APIUtil.translateUUID(policy.getId())).getName());
	}

	@Test
	public void policiesForOtherUsersGoThroughTheAgentPermission() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		Agent agent = ControlTestServer.newAgent(cdp);
		UUID withSafe = APIUtil.translateUUID(ControlTestServer.newPolicy(cdp,
				ControlTestServer.newDiskSafe(cdp, agent, null)).getId());
		// This policy has no disk safe, so no agent permission can make it visible.
		UUID withoutSafe = APIUtil.translateUUID(ControlTestServer.newPolicy(cdp, null).getId());

		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		ControlTestServer.login(power.getUsername(), "pw");
		// Two policies exist, yet the list is empty before any grant is made.
		assertTrue(service.getPolicies().isEmpty());
		try {
			// A hidden policy gives the same UnknownObjectFault as the random id below, so the
			// caller cannot tell hidden from absent.
			service.getPolicyById(withoutSafe);
			fail("a policy without disk safe is hidden from all but super users");
		} catch (UnknownObjectFault expected) {
		}
		try {
			service.getPolicyById(UUID.randomUUID());
			fail("unknown policy");
		} catch (UnknownObjectFault expected) {
		}

		// The grant is added to the user's agent permissions and merged, so the next service call
		// reads it from storage.
		power.getAgents().add(new UserAgentPermission(power, agent, EnumSet.of(GrantedAgentPermission.POLICY)));
		UserFacade.getInstance().merge(power);
		assertEquals(withSafe, service.getPolicyById(withSafe).getId());
		// Only the policy whose disk safe belongs to the granted agent shows up, hence a size of
		// 1.
		assertEquals(1, service.getPolicies().size());
	}
}

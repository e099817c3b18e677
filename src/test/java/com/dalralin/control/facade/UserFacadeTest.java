/*
 * Each test makes its own users, CDPs, agents and volumes through ControlTestServer, with an
 * unlinked power user as the control, so the queries see only what that test linked. Access is
 * built three ways here. A sub-user link is saved by merging the parent. A group lists the user
 * and carries volume and agent grants. Agent permissions or ownership are set on the user or agent
 * itself. Every link is saved through its facade before the queries run.
 */
package com.dalralin.control.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashSet;
import java.util.List;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.ControlTestServer;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.Policy;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.dao.pojo.Volume;

/** What a user other than a super user may reach: its sub users, and agents and volumes granted to its groups. */
public class UserFacadeTest {
	private final UserFacade users = UserFacade.getInstance();

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Test
	public void theCountOfUsersOfSomeTypesMatchesTheirListWithoutASearch() throws Exception {
		ControlTestServer.newUser(UserType.SUB_USER, "pw");
		ControlTestServer.newUser(UserType.POWER_USER, "pw");
		List<UserType> types = Collections.singletonList(UserType.POWER_USER);
		// Paging from 0 with Integer.MAX_VALUE puts every match on one page, so the list's size
		// can be set against the count. The sub user made above is outside the types asked for and
		// must be missing from both.
		assertEquals(users.getUsersByTypes(types, 0, Integer.MAX_VALUE, null, null, null, null, false).size(),
				users.getUsersByTypesCount(types, null, null, null).intValue());
	}

	@Test
	public void aPowerUserReachesItsSubUsersAndWhatItsGroupIsGranted() throws Exception {
		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		User sub = ControlTestServer.newUser(UserType.SUB_USER, "pw");
		// Same type as power but tied to nothing, so every check on it must come out empty or
		// false.
		User stranger = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		power.getSubUsers().add(sub);
		users.merge(power);

		CDP cdp = ControlTestServer.newCDP();
		Agent agent = ControlTestServer.newAgent(cdp);
		Volume volume = ControlTestServer.newVolume(cdp);
		Group group = new Group(UUID.randomUUID());
		group.setName(ControlTestServer.unique("group"));
		group.setDescription("");
		group.setUsers(Collections.singletonList(users.findById(power.getId())));
		group.setVolumes(Collections.singletonList(volume));
		// The group grants the agent with AGENT alone, so viewing and editing it must be allowed,
		// but the POLICY check below must fail.
		group.setAgents(Collections.singletonList(new GroupAgentPermission(group, agent, EnumSet.of(GrantedAgentPermission.AGENT))));
		GroupFacade.getInstance().create(group);

		// The sub-user link runs one way: the parent reaches the sub user, not the reverse, and an
		// unlinked power user is not reached.
		assertTrue(users.userHasUserPermission(power, sub));
		assertFalse(users.userHasUserPermission(sub, power));
		assertFalse(users.userHasUserPermission(power, stranger));
		// The accessible list holds the sub user only, not power itself.
		assertEquals(Collections.singletonList(sub), users.getAccessibleUsers(power));

		assertTrue(users.canUserViewAgent(power, agent));
		assertFalse(users.userHasAgentPermission(power, agent, GrantedAgentPermission.POLICY));
		// The sub user is not a member of the group, and power's group grant does not pass down to
		// it through the sub-user link.
		assertFalse(users.canUserViewAgent(sub, agent));
		assertFalse(users.canUserViewAgent(stranger, agent));
		assertEquals(Collections.singletonList(agent), users.getEditableAgentsForUser(power));
		// The volume comes through group membership only; getVolumeIDsForUser must return the same
		// volume as an id.
		assertEquals(Collections.singletonList(volume), users.getVolumesForUser(power));
		assertEquals(Collections.singletonList(volume.getId()), users.getVolumeIDsForUser(power));
		assertTrue(users.getVolumesForUser(stranger).isEmpty());

		// A group is assignable to a user who belongs to it; the stranger and the sub user belong
		// to none and get nothing.
		assertEquals(Collections.singletonList(group), GroupFacade.getAssignableGroups(power));
		assertTrue(GroupFacade.canAssignAnyGroups(power));
		assertFalse(GroupFacade.canAssignAnyGroups(stranger));
		assertFalse(GroupFacade.canAssignAnyGroups(sub));
		assertTrue(GroupFacade.getAssignableGroups(sub).isEmpty());
	}

	@Test
	public void aPowerUserSeesTheDiskSafesOfTheAgentsItMayUseForDiskSafesAndItsOwnAgents() throws Exception {
		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		CDP cdp = ControlTestServer.newCDP();
		Volume volume = ControlTestServer.newVolume(cdp);
		// Three agents on one CDP: granted will carry DISK_SAFE, policiesOnly will carry POLICY,
		// and owned has no grant but has power as its owner.
		Agent granted = ControlTestServer.newAgent(cdp);
		Agent policiesOnly = ControlTestServer.newAgent(cdp);
		Agent owned = ControlTestServer.newAgent(cdp);
		// Ownership is saved on the agent itself, before the user's grants are merged.
		owned.setOwner(power);
		AgentFacade.mergeAgent(owned);
		DiskSafe visible = ControlTestServer.newDiskSafe(cdp, granted, volume);
		DiskSafe ofPolicies = ControlTestServer.newDiskSafe(cdp, policiesOnly, volume);
		ControlTestServer.newPolicy(cdp, visible);
		Policy policy = ControlTestServer.newPolicy(cdp, ofPolicies);
		power.getAgents().add(new UserAgentPermission(power, granted, EnumSet.of(GrantedAgentPermission.DISK_SAFE)));
		power.getAgents().add(new UserAgentPermission(power, policiesOnly, EnumSet.of(GrantedAgentPermission.POLICY)));
		users.merge(power);

		// Only the agent with DISK_SAFE shows its disk safe; the one on policiesOnly stays hidden
		// although that agent is granted too.
		assertEquals(Collections.singletonList(visible), DiskSafeFacade.getDiskSafesForUser(power));
		// The reverse holds for policies: only the policy on policiesOnly's disk safe comes back,
		// not the one on visible's.
		List<Policy> policies = PolicyFacade.getInstance().getPoliciesForUser(power);
		assertEquals(1, policies.size());
		assertEquals(policy.getId(), policies.get(0).getId());
		// Any grant or ownership puts an agent in the CDP's list, so all three appear; a fresh CDP
		// with none of them yields an empty list.
		assertEquals(new HashSet<Agent>(Arrays.asList(granted, policiesOnly, owned)),
				new HashSet<Agent>(AgentFacade.getAgentsForUserForCDP(power, cdp)));
		assertTrue(AgentFacade.getAgentsForUserForCDP(power, ControlTestServer.newCDP()).isEmpty());
	}

	@Test
	public void removingASuperUserKeepsTheOwnerOfAnotherUsersAgent() throws Exception {
		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		User superUser = ControlTestServer.newUser(UserType.SUPER_USER, "pw");
		Agent owned = ControlTestServer.newAgent(ControlTestServer.newCDP());
		owned.setOwner(power);
		AgentFacade.mergeAgent(owned);

		// The agent is owned by power, not by the removed super user, so its owner must survive.
		// The agent is read back by id to see the stored owner.
		users.remove(superUser);

		assertEquals(power.getId(), AgentFacade.getAgentById(owned.getId()).getOwner().getId());
	}

	@Test
	public void aSettingOfTheUserIsStoredAndRemoved() throws Exception {
		User user = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		// A setting is a string value stored per user under a key.
		users.setUserData(user, "agents.columns", "name,host");
		assertEquals("name,host", users.getUserData(user, "agents.columns"));

		// the web session removes a setting set to null this way
		users.removeUserData(user, "agents.columns", "");
		// After removal the key reads as null, as for a key never set.
		assertNull(users.getUserData(user, "agents.columns"));
	}
}

/*
 * Exercises the disk safe API. Admin lists and looks up the disk safes of a backup server, and
 * unknown ids are refused. A power user's access follows agent permissions: RESTORE is not enough,
 * DISK_SAFE is. The last test checks that listing by backup server returns only the disk safes
 * whose agent the user holds DISK_SAFE on, once the agent cache carries that user's permissions.
 */
package com.dalralin.control.api.disksafe;

import static org.junit.Assert.assertEquals;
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
import com.dalralin.control.cache.AgentCache;
import com.dalralin.control.cache.AgentCachePOJO;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.facade.UserFacade;

public class DiskSafeServiceImplTest {
	private final DiskSafeServiceImpl service = new DiskSafeServiceImpl();

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Test
	public void diskSafesOfABackupServerAreListed() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		com.dalralin.control.dao.pojo.DiskSafe diskSafe = ControlTestServer.newDiskSafe(cdp,
				ControlTestServer.newAgent(cdp), ControlTestServer.newVolume(cdp));
		ControlTestServer.login("admin", "admin");

		List<DiskSafe> diskSafes = service.getDiskSafesByCDPID(APIUtil.translateUUID(cdp.getId()));

		assertEquals(1, diskSafes.size());
		// newDiskSafe sets no description of its own; the API object's description carries the
		// stored name.
		assertEquals(diskSafe.getName(), diskSafes.get(0).getDescription());
		assertEquals(diskSafe.getPath(), service.getDiskSafeByID(APIUtil.translateUUID(diskSafe.getId())).getPath());
	}

	@Test
	public void unknownDiskSafesAndTheDiskSafePermission() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		Agent agent = ControlTestServer.newAgent(cdp);
		// Created without a volume; the lookups below work without one.
		UUID id = APIUtil.translateUUID(ControlTestServer.newDiskSafe(cdp, agent, null).getId());
		ControlTestServer.login("admin", "admin");
		try {
			service.getDiskSafeByID(UUID.randomUUID());
			fail("unknown disk safe");
		} catch (UnknownObjectFault expected) {
		}

		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		ControlTestServer.login(power.getUsername(), "pw");
		// A RESTORE permission alone still leads to AccessControlFault on the lookup.
		power.getAgents().add(new UserAgentPermission(power, agent, EnumSet.of(GrantedAgentPermission.RESTORE)));
		UserFacade.getInstance().merge(power);
		try {
			service.getDiskSafeByID(id);
			fail("restore permission does not open the disk safe");
		} catch (AccessControlFault expected) {
		}

		// Replaces the permission instead of adding to it, so only DISK_SAFE remains.
		power.getAgents().clear();
		power.getAgents().add(new UserAgentPermission(power, agent, EnumSet.of(GrantedAgentPermission.DISK_SAFE)));
		UserFacade.getInstance().merge(power);
		assertEquals(id, service.getDiskSafeByID(id).getId());
		// getDiskSafes lists exactly this one, because the user's only permission is on this
		// agent.
		assertEquals(1, service.getDiskSafes().size());
	}

	@Test
	public void listingByBackupServerShowsOnlyDiskSafesOfPermittedAgents() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		Agent permitted = ControlTestServer.newAgent(cdp);
		com.dalralin.control.dao.pojo.DiskSafe shown = ControlTestServer.newDiskSafe(cdp, permitted, null);
		// A second disk safe on an agent the user holds no permission for; it must not appear in
		// the listing.
		ControlTestServer.newDiskSafe(cdp, ControlTestServer.newAgent(cdp), null);
		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		power.getAgents().add(new UserAgentPermission(power, permitted, EnumSet.of(GrantedAgentPermission.DISK_SAFE)));
		UserFacade.getInstance().merge(power);
		// The backup server is open to the user through the agent cache, as its messages leave it.
		AgentCachePOJO cached = AgentCache.pojoToCache(permitted);
		// The cached agent is given the user's permission set as its users.
		cached.setUsers(power.getAgents());
		AgentCache.saveOrUpdate(cached);
		ControlTestServer.login(power.getUsername(), "pw");

		List<DiskSafe> diskSafes = service.getDiskSafesByCDPID(APIUtil.translateUUID(cdp.getId()));

		assertEquals(1, diskSafes.size());
		// Compared by translated id, so the one returned is the permitted agent's disk safe and
		// not the other.
		assertEquals(APIUtil.translateUUID(shown.getId()), diskSafes.get(0).getId());
	}
}

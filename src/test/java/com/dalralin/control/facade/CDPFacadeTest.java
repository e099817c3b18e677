/*
 * Checks how backup servers are listed per user and what disabling one does. A power user with
 * FULL permission on one agent is shown only that agent's backup server, while admin and the full
 * list also include the other one. Disabling a backup server empties its policies, disk safes,
 * volumes and agents, and enabling it again gives back an enabled record.
 */
package com.dalralin.control.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.EnumSet;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dalralin.control.ControlTestServer;
import com.dalralin.control.dao.UserType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;

public class CDPFacadeTest {

	@BeforeClass
	public static void startServer() throws Exception {
		ControlTestServer.start();
	}

	@Test
	public void backupServersAreListedForTheUsersOfTheirAgents() throws Exception {
		CDP mine = ControlTestServer.newCDP();
		CDP other = ControlTestServer.newCDP();
		Agent agent = ControlTestServer.newAgent(mine);
		User power = ControlTestServer.newUser(UserType.POWER_USER, "pw");
		// The grant is added and merged, so getByUser reads it from storage.
		power.getAgents().add(new UserAgentPermission(power, agent, EnumSet.of(GrantedAgentPermission.FULL)));
		UserFacade.getInstance().merge(power);

		// Only the server holding the granted agent is listed; comparing with a singleton list
		// also rules out duplicates.
		assertEquals(Collections.singletonList(mine), CDPFacade.getByUser(power));
		assertTrue(CDPFacade.getByUser(UserFacade.getInstance().getUserByUsername("admin")).contains(other));
		assertTrue(CDPFacade.getAllCDPs().contains(other));
	}

	@Test
	public void disablingABackupServerDropsWhatItReportedAndEnablingKeepsTheServer() throws Exception {
		CDP cdp = ControlTestServer.newCDP();
		Agent agent = ControlTestServer.newAgent(cdp);
		DiskSafe diskSafe = ControlTestServer.newDiskSafe(cdp, agent, ControlTestServer.newVolume(cdp));
		ControlTestServer.newPolicy(cdp, diskSafe);

		// disable returns the updated record, which is checked at once.
		assertFalse(CDPFacade.disable(cdp.getId()).isEnabled());
		assertTrue(PolicyFacade.getInstance().getPoliciesForCDP(cdp).isEmpty());
		assertTrue(DiskSafeFacade.getDiskSafesForCDP(cdp).isEmpty());
		assertTrue(VolumeFacade.getVolumesForCDP(cdp).isEmpty());
		assertTrue(AgentFacade.getAgentsForCDP(cdp).isEmpty());

		// Only the server record is checked after enabling; its emptied children are not looked at
		// again.
		assertTrue(CDPFacade.enable(cdp.getId()).isEnabled());
		assertTrue(CDPFacade.getCDPById(cdp.getId()).isEnabled());
	}
}

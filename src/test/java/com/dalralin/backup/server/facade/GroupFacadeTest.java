/*
 * Creates, edits, deletes and name-checks groups through GroupFacade. The first test logs in as a
 * new super user through the harness before acting, while the second only starts the harness. Each
 * test uses its own group name, so one test's duplicate-name check is not affected by the other.
 */
package com.dalralin.backup.server.facade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.Volume;

/**
 * Groups as the groups page keeps them (the API's group service stops at the edition check,
 * whose strings are hidden).
 */
public class GroupFacadeTest {

	private static final ActivitySource SYSTEM = ActivitySource.SYSTEM_ACTIVITY_SOURCE;

	@Test
	public void aGroupIsCreatedEditedAndDeleted() throws Exception {
		BackupServerHarness.loginAsNewUser("groups-admin", UserType.SUPER_USER);
		Group group = new Group();
		group.setName("groups-one");
		group.setDescription("first");
		// createGroup sets the group's id on the object passed in, which later lookups use.
		GroupFacade.make().createGroup(SYSTEM, group, new ArrayList<Volume>());

		group.setDescription("second");
		// mergeGroup saves the changed description onto the same group, which is found again by
		// its id.
		GroupFacade.make().mergeGroup(SYSTEM, group, new ArrayList<Volume>());
		assertEquals("second", GroupFacade.make().getGroupById(group.getId()).getDescription());

		GroupFacade.make().deleteGroup(SYSTEM, group);
		// After deleteGroup, the lookup by id gives null instead of throwing.
		assertNull(GroupFacade.make().getGroupById(group.getId()));
	}

	@Test(expected = GroupException.class)
	public void aNameInUseIsRefused() throws Exception {
		BackupServerHarness.start();
		Group group = new Group();
		group.setName("groups-taken");
		group.setDescription("taken");
		GroupFacade.make().createGroup(SYSTEM, group, new ArrayList<Volume>());
		// The name was just taken, so validating it for the server owner must throw
		// GroupException, which the test's expected clause requires.
		GroupFacade.make().validateGroupName("groups-taken", Owner.CDP_SERVER);
	}
}

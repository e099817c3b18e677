package com.dalralin.backup.server.api.taskhistory;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.UUID;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.om.entity.UserType;

/** The task history read through the SOAP API. */
public class TaskHistoryServiceImplTest {

	private final TaskHistoryServiceImpl service = new TaskHistoryServiceImpl();

	@Test
	public void theHistoryOfAFreshServerIsEmpty() throws Exception {
		BackupServerHarness.loginAsNewUser("history-admin", UserType.SUPER_USER);
		assertTrue(service.getTaskExecutionContextIDsByAlert(true).isEmpty());
		assertTrue(service.getTaskExecutionContextIDsByAgent(new ArrayList<UUID>()).isEmpty());
	}

	@Test(expected = AccessControlFault.class)
	public void aUserWithoutHistoryPermissionOnAnyAgentIsRefused() throws Exception {
		BackupServerHarness.loginAsNewUser("history-sub", UserType.SUB_USER);
		service.getTaskExecutionContextIDsByAlert(true);
	}

	@Test(expected = OperationFailedFault.class)
	public void aMissingTaskStateIsRefused() throws Exception {
		BackupServerHarness.loginAsNewUser("history-admin2", UserType.SUPER_USER);
		service.getTaskExecutionContextIDsByTaskState(Collections.<TaskState>singletonList(null));
	}

	@Test(expected = UnknownObjectFault.class)
	public void anUnknownExecutionIsReportedAsSuch() throws Exception {
		BackupServerHarness.loginAsNewUser("history-admin3", UserType.SUPER_USER);
		service.getTaskExecutionContextByID(UUID.randomUUID());
	}
}

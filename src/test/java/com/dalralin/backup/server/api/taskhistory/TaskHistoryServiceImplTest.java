package com.dalralin.backup.server.api.taskhistory;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.UUID;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.om.entity.UserType;

/** The task history read through the SOAP API. */
public class TaskHistoryServiceImplTest {

	@Test
	public void theHistoryOfAFreshServerIsEmpty() throws Exception {
		BackupServerHarness.loginAsNewUser("history-admin", UserType.SUPER_USER);
		TaskHistoryServiceImpl service = new TaskHistoryServiceImpl();
		assertTrue(service.getTaskExecutionContextIDsByAlert(true).isEmpty());
		assertTrue(service.getTaskExecutionContextIDsByAgent(new ArrayList<UUID>()).isEmpty());
	}
}

/*
 * Reads task execution history through TaskHistoryServiceImpl under different logins: an empty
 * history for a super user, a refusal for a sub user with no agent rights, an operation fault for
 * a null task state, and unknown-object faults for a random id and for an execution the sub user
 * cannot see. The last test builds that execution itself: an agent, an enabled task instance on
 * it, a run-now schedule, both stored with mergePOJO, and a context prepared by TaskRuns.
 */
package com.dalralin.backup.server.api.taskhistory;

import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.UUID;

import org.junit.Test;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.UserType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.AgentTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.TaskRuns;

/** The task history read through the SOAP API. */
public class TaskHistoryServiceImplTest {

	private final TaskHistoryServiceImpl service = new TaskHistoryServiceImpl();

	@Test
	public void theHistoryOfAFreshServerIsEmpty() throws Exception {
		BackupServerHarness.loginAsNewUser("history-admin", UserType.SUPER_USER);
		// An empty agent list must give an empty result rather than a fault.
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
		// The list holds a single null entry, which must be answered with OperationFailedFault.
		service.getTaskExecutionContextIDsByTaskState(Collections.<TaskState>singletonList(null));
	}

	@Test(expected = UnknownObjectFault.class)
	public void anotherUsersAgentExecutionIsNotShown() throws Exception {
		// No login yet, so the agent and its task are made as the system, not by the sub user who
		// reads later.
		BackupServerHarness.start();
		Agent agent = AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
				new Agent("history-agent.example.com", 1167, "history"), new HashMap<String, String>());
		AgentTaskInstance instance = new AgentTaskInstance();
		instance.setAgent(agent);
		instance.setEnabled(true);
		instance.setTaskClass(RemoteAgentDeploymentTask.class);
		TaskSchedule schedule = TaskSchedule.getNOWSchedule();
		schedule.setTaskInstance(instance);
		// The instance is stored before the schedule that refers to it, and the stored schedule
		// that mergePOJO returns is what TaskRuns.prepare receives.
		EntityManagerFacade.mergePOJO(instance);
		schedule = EntityManagerFacade.mergePOJO(schedule);
		com.dalralin.backup.server.om.pojo.TaskExecutionContext ctx = TaskRuns.prepare(schedule,
				new TaskExecutedByInformation(TaskExecutedByType.CDP_USER));

		BackupServerHarness.loginAsNewUser("history-sub2", UserType.SUB_USER);
		// The context exists, so the expected UnknownObjectFault shows that another user's
		// execution is reported as unknown rather than refused.
		service.getTaskExecutionContextByID(UUID.fromString(ctx.getId().toString()));
	}

	@Test(expected = UnknownObjectFault.class)
	public void anUnknownExecutionIsReportedAsSuch() throws Exception {
		BackupServerHarness.loginAsNewUser("history-admin3", UserType.SUPER_USER);
		service.getTaskExecutionContextByID(UUID.randomUUID());
	}
}

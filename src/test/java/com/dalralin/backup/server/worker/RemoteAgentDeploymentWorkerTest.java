/*
 * Runs an agent deployment end to end against an SSH server in this process, on a free localhost
 * port. The server accepts one user and password and records every exec command before handing it
 * to the library's scp handler, which passes anything other than scp to a local shell. The
 * deployment is requested through the task facade and the saved task is then run directly. The
 * recorded commands show the probing order. The task's state, its alert and its stored message key
 * and parameters show how the failed installer transfer is reported.
 */
package com.dalralin.backup.server.worker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.dalralin.BackupServerHarness;
import com.dalralin.backup.server.deployment.DeploymentObject;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.task.RemoteAgentDeploymentTask;
import com.dalralin.backup.server.task.TaskRuns;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.apache.sshd.scp.server.ScpCommandFactory;
import org.apache.sshd.server.SshServer;
import org.apache.sshd.server.command.CommandFactory;
import org.apache.sshd.server.keyprovider.SimpleGeneratorHostKeyProvider;
import org.apache.sshd.server.shell.ProcessShellCommandFactory;
import org.apache.sshd.server.shell.ProcessShellFactory;
import org.junit.Test;

/**
 * The deploy dialog's job (DeploymentWindow: TaskFacade.scheduleDeployment for an agent, a port and
 * a temporary folder) against an SSH server started here on localhost, whose commands run on this
 * machine (scp -t in the server itself). scheduleDeployment stops where the scheduler queues the
 * task, at the licence check whose strings are hidden; the task it saved is run as the scheduler
 * runs it (TaskRuns). The project ships no agent installers (read from ../Deployment/Agent/).
 */
public class RemoteAgentDeploymentWorkerTest {

	/**
	 * The only credentials the password authenticator accepts; the deployment is given the same
	 * pair.
	 */
	private static final String USER = "deployer";
	private static final String PASS = "Deploy-1234";

	@Test
	public void signsInFindsTheSystemThenReportsTheMissingInstaller() throws Exception {
		BackupServerHarness.start();
		File dir = Files.createTempDirectory("deploy").toFile();
		final List<String> commands = Collections.synchronizedList(new ArrayList<String>());
		// Commands starting with scp are served by the library's scp handler; any other command
		// falls to the delegate, which runs it as a local process.
		final CommandFactory scp = new ScpCommandFactory.Builder().withDelegate(ProcessShellCommandFactory.INSTANCE).build();
		SshServer sshd = SshServer.setUpDefaultServer();
		sshd.setHost("localhost");
		// Port 0 lets the system pick a free port; sshd.getPort() is read after start and passed
		// to the deployment.
		sshd.setPort(0);
		// A host key is generated into the temporary folder on first use.
		sshd.setKeyPairProvider(new SimpleGeneratorHostKeyProvider(new File(dir, "host.key").toPath()));
		sshd.setPasswordAuthenticator((user, pass, session) -> USER.equals(user) && PASS.equals(pass));
		sshd.setShellFactory(new ProcessShellFactory("/bin/sh", "/bin/sh"));
		// Every exec request is recorded in arrival order before it runs; the list is synchronized
		// because requests arrive on the server's threads.
		sshd.setCommandFactory((channel, command) -> {
			commands.add(command);
			return scp.createCommand(channel, command);
		});
		sshd.start();
		try {
			// The agent the deployment targets; its hostname and id are passed to
			// scheduleDeployment.
			Agent agent = AgentFacade.make().createAgent(ActivitySource.SYSTEM_ACTIVITY_SOURCE,
					new Agent("localhost", 1167, "deploy"), new HashMap<String, String>());
			try {
				TaskFacade.make().scheduleDeployment(agent.getHostname(), USER, PASS, false,
						new TaskExecutedByInformation(TaskExecutedByType.CDP_USER), agent.getId(), sshd.getPort(), dir.getPath());
				fail("queued past the licence check");
			} catch (ExceptionInInitializerError licence) {
				// TaskScheduler.isDuplicate asks the licence for the edition
			}
			// The instance the failed scheduling call had already saved; get(0) takes the first
			// instance of that class.
			TaskInstance instance = TaskFacade.make().getTaskInstancesByClass(RemoteAgentDeploymentTask.class).get(0);
			// Runs the instance's primary schedule on this thread and returns the execution
			// context for inspection.
			TaskExecutionContext ctx = TaskRuns.run(TaskFacade.make().getPrimaryTaskSchedule(instance),
					new TaskExecutedByInformation(TaskExecutedByType.CDP_USER));

			// signed in; no sudo (no such user here); architecture and distribution (this machine:
			// x86_64, dpkg, no rpm); free space in the temporary folder; the first installer's copy
			String target = dir.getPath() + "/";
			// The first five commands, in order: the user id check, the architecture, the rpm
			// probe and then the dpkg probe, and the free space of the target folder.
			assertEquals(Arrays.asList("id -u '" + USER + "'", "uname -m ", "rpm --help ", "dpkg --help ",
					"df -P '" + dir.getPath() + "'"), commands.subList(0, 5));
			// The sixth is the scp upload into the target folder; its name ending, amd64 and .deb,
			// follows from the x86_64 and dpkg answers.
			assertTrue(commands.get(5), commands.get(5).startsWith("scp -p -t " + target)
					&& commands.get(5).endsWith("-serverbackup-agent-amd64.deb"));
			// The transfer failure ends the task in ERROR with a deployment alert. The context
			// keeps the error key and its parameters: the local installer path and the host,
			// joined by a pipe.
			assertEquals(TaskState.ERROR, ctx.getState());
			assertEquals("Messages.Deployment.failed-to-deploy-agent", TaskFacade.make().getAlerts(ctx).get(0).getAlertKey());
			assertEquals("Errors.Deployment.failed-to-transfer-binary-x-to-y", TaskFacade.make().getUpdatedTaskExecutionContextData(ctx,
					RemoteAgentDeploymentTask.DEPLOYMENT_EXCEPTION_MSG_KEY_KEY));
			assertEquals(DeploymentObject.BASE_AGENT_FILE_PATH + "serverbackup-agent-amd64.deb|localhost", TaskFacade.make()
					.getUpdatedTaskExecutionContextData(ctx, RemoteAgentDeploymentTask.DEPLOYMENT_EXCEPTION_MSG_PARAMS_KEY));
		} finally {
			// Stops the SSH server immediately, whether or not the assertions passed.
			sshd.stop(true);
		}
	}
}

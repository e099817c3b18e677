/*
 * Installs agent software on a remote host and can then send a Disk Safe encryption key and reboot
 * the host. setUp reads the connection settings and options from the task instance data and
 * removes the password and passphrase from the stored instance data. It publishes only the
 * non-secret values, plus a stats object that expects one deployment, as context data. run calls
 * setUp, runs RemoteAgentDeploymentWorker, stores the detected OS type back into the instance data
 * and then does the optional encryption and reboot steps. Only after these does it mark the
 * deployment as successful, and every status update made through the override also fires a task
 * history event.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.deployment.DeploymentException;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.RemoteAgentDeploymentWorker;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.util.LocalizedException;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class RemoteAgentDeploymentTask extends BaseTask {


	private static final long serialVersionUID = 1L;
	
	// agent host, username, password, reboot, reboot_command, temporary-folder, use port
	public static final String DEPLOY_STATS_KEY = "deployStats";
	/**
	 * Keys of the task instance data read in setUp; most are also reused as context data keys.
	 */
	public static final String SERVER_NAME_KEY = "serverName";
	public static final String AGENT_HOST_KEY = "agentHost";
	public static final String AGENT_USER_KEY = "agentUser";
	public static final String AGENT_PASS_KEY = "agentPass";
	public static final String AGENT_REBOOT_KEY = "agentReboot";
	public static final String DEPLOY_ENCRYPTION_KEY = "deployEncryption";
	public static final String DISK_SAFE_ID_KEY = "diskSafeId";
	public static final String AGENT_ID_KEY = "agentId";
	public static final String DISK_SAFE_PASSPHRASE_KEY = "diskSafePassphrase";
	public static final String CONNECT_USING_PORT = "connectUsingPort";
	public static final String TEMPORARY_FOLDER = "temporaryFolder";
	public static final String OS_TYPE = "operatingSystemType";
	/**
	 * The command text sent to the agent host by the reboot step, which runs only when the worker
	 * reports a Windows host.
	 */
	public static final String AGENT_REBOOT_CMD = "shutdown /r /t 3 /d p:4:2";
	/**
	 * Context data keys that hold the message key and the "|"-joined parameters of a deployment
	 * failure.
	 */
	public static final String DEPLOYMENT_EXCEPTION_MSG_KEY_KEY = "deploymentExceptionMsgKey";
	public static final String DEPLOYMENT_EXCEPTION_MSG_PARAMS_KEY = "deploymentExceptionMsgParams";

	/**
	 * Progress is the share of successful deployments as a percentage: 0 of 1 gives 0.0 and 1 of 1
	 * gives 100.0. A deploymentCount of 0 returns 100.0 rather than dividing by zero.
	 */
	public static class RemoteAgentDeploymentStats implements Serializable {
		private static final long serialVersionUID = 1L;
		protected Integer deploymentCount = 0;
		protected Integer successfulDeployments = 0;

		public Integer getDeploymentCount() {
			return deploymentCount;
		}
		public void setDeploymentCount(Integer deploymentCount) {
			this.deploymentCount= deploymentCount;
		}
		public Integer getSuccessfulDeployments() {
			return successfulDeployments;
		}
		public void setSuccessfulDeployments(Integer successfulDeployments) {
			this.successfulDeployments = successfulDeployments;
		}
		/**
		 * intValue truncates, so 1 of 3 gives 33.33 and then 33.
		 */
		public Integer getProgressIntPercent() {
			return getProgressDoublePercent().intValue();
		}
		public Double getProgressDoublePercent() {
			Double progress = (double)100;
			if (this.deploymentCount > 0) {
				progress = progress * (this.successfulDeployments / (double)this.deploymentCount);
			}
			return progress;
		}
	}

	protected RemoteAgentDeploymentStats stats;
	protected String agentHost, agentUser, agentPass;
	protected Boolean agentReboot;
	protected String tempFolder;
	protected boolean deployEncryption = false;
	protected UUID agentId = null, diskSafeId = null; 
	protected String diskSafePassphrase = null;
	protected Integer portNumber = null;

	/**
	 * Loaded in setUp; run adds the OS type, drops the secrets and writes the map back as the task
	 * instance data.
	 */
	Map<String, Serializable> instData;

	public RemoteAgentDeploymentTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	public boolean scheduleable() {
		// Not scheduleable; each deployment runs once with the host details it was given.
		return false;
	}

	/**
	 * The stats are created with a deploymentCount of 1, so progress reads 0 until run records the
	 * single success.
	 */
	@Override
	public void setUp() throws TaskException {
		super.setUp();
		this.stats = new RemoteAgentDeploymentStats();
		this.stats.setDeploymentCount(1);
		setContextData(DEPLOY_STATS_KEY, this.stats);

		this.instData = TaskFacade.make().getTaskInstanceDataMap(this.ctx.getTaskInstance());
		this.agentHost = (String) this.instData.get(AGENT_HOST_KEY);
		this.agentUser = (String) this.instData.get(AGENT_USER_KEY);
		this.agentPass = (String) this.instData.get(AGENT_PASS_KEY);
		this.agentReboot = (Boolean) this.instData.get(AGENT_REBOOT_KEY);
		// An absent temporary folder becomes an empty string rather than null.
		this.tempFolder = this.instData.get(TEMPORARY_FOLDER) == null ? "" : (String) this.instData.get(TEMPORARY_FOLDER);

		try {
			// An absent or empty port leaves portNumber null. A non-numeric port is caught, only
			// warned about, and also leaves it null.
			this.portNumber = this.instData.get(CONNECT_USING_PORT) == null || ((String)this.instData.get(CONNECT_USING_PORT)).isEmpty() ? null : Integer.parseInt((String) instData.get(CONNECT_USING_PORT));
		} catch (NumberFormatException e) {
			warn("Messages.UI.invalid-port-number-using-default-port");
		}

		try {
			// Both removals change only the stored instance data; agentPass was already copied
			// into its field above.
			TaskFacade.make().removeTaskInstanceData(this.ctx.getTaskInstance(), AGENT_PASS_KEY);		
		} catch (PersistenceException e) {
			e.printStackTrace();
		}

		try {
			TaskFacade.make().removeTaskInstanceData(this.ctx.getTaskInstance(), DISK_SAFE_PASSPHRASE_KEY);		
		} catch (PersistenceException e) {
			logWarn("Errors.OM.could-not-remove-entity");
		}

		// An absent key is parsed as "false", and only a value whose text is "true", in any case,
		// turns encryption on.
		this.deployEncryption = Boolean.parseBoolean(this.instData.containsKey(DEPLOY_ENCRYPTION_KEY) ? this.instData.get(DEPLOY_ENCRYPTION_KEY).toString() : "false");
		this.agentId = this.instData.containsKey(AGENT_ID_KEY) ? UUID.fromString(this.instData.get(AGENT_ID_KEY).toString()) : null;
		if (this.deployEncryption) {
			this.diskSafeId = this.instData.containsKey(DISK_SAFE_ID_KEY) ? UUID.fromString(this.instData.get(DISK_SAFE_ID_KEY).toString()) : null;
			this.diskSafePassphrase = this.instData.containsKey(DISK_SAFE_PASSPHRASE_KEY) ? this.instData.get(DISK_SAFE_PASSPHRASE_KEY).toString() : null;
		}
		
		// Only non-secret values go into the context data; the password and passphrase are left
		// out.
		Map<String, Serializable> data = new HashMap<String, Serializable>();
		data.put(AGENT_HOST_KEY, this.agentHost);
		data.put(AGENT_USER_KEY, this.agentUser);
		data.put(AGENT_REBOOT_KEY, this.agentReboot);
		data.put(DEPLOY_ENCRYPTION_KEY, Boolean.toString(this.deployEncryption));
		data.put(AGENT_ID_KEY, this.agentId);
		data.put(DISK_SAFE_ID_KEY, this.diskSafeId);
		data.put(CONNECT_USING_PORT, this.portNumber);
		setContextData(data);

		if (this.agentId != null) {
			this.ctx.setAgent(AgentFacade.make().getAgentById(this.agentId));
		}

		saveTaskExecutionContext();
	}

	/**
	 * setUp failure and worker failure each alert and return early. The encryption step alerts on
	 * failure but carries on, while a failed reboot command returns before the success is
	 * recorded.
	 */
	@Override
	public void run() throws InterruptedException {
		// if any of this throws errors we notify the UI and bail
		setRunningStatusAndLogInfo("Messages.preparing-to-deploy-agent-software");
		try {
			setUp();
		} catch (TaskException e) {
			assureAlertErrorWithException(e, "Messages.Deployment.failed-to-deploy-agent", "Errors.unknown-task-error");
			return;
		}

		// Deploying agent
		RemoteAgentDeploymentWorker worker;
		try {
			// The worker runs in this thread, and its isWindows result later decides whether the
			// reboot step runs.
			worker = new RemoteAgentDeploymentWorker(this.ctx, this.agentHost, this.agentUser, this.agentPass, this.portNumber, this.tempFolder);
			worker.run();
			this.instData.put(OS_TYPE, worker.isWindows());
			// secrets were already removed from the stored instance data in setUp()
			this.instData.remove(AGENT_PASS_KEY);
			this.instData.remove(DISK_SAFE_PASSPHRASE_KEY);
			try {
				TaskFacade.make().setTaskInstanceData(this.ctx.getTaskInstance(), this.instData);				
			} catch (PersistenceException e) {
			}
		} catch (WorkerException e) {
			// Besides the alert, the failure's message key and parameters are saved as context
			// data. They come from the DeploymentException cause when there is one, otherwise from
			// the worker exception, with parameters joined by "|", so "host" and "22" become
			// "host|22". A non-empty stderr is also alerted, while stdout goes only to debug.
			assureAlertErrorWithException(e, "Messages.Deployment.failed-to-deploy-agent", e.getMsgKey(), e.getVarArgs());
			LocalizedException ptr = null;
			if (e.getCause() instanceof DeploymentException) {
				if (((DeploymentException) e.getCause()).getStdErr() != null && !((DeploymentException) e.getCause()).getStdErr().isEmpty()) {
					assureAlertError("Messages.Deployment.failed-to-deploy-agent", "Labels.UI.single-variable-string", ((DeploymentException) e.getCause()).getStdErr());
				}
				if (((DeploymentException) e.getCause()).getStdOut() != null && !((DeploymentException) e.getCause()).getStdOut().isEmpty()) {
					logger.debug("Labels.UI.single-variable-string", ((DeploymentException) e.getCause()).getStdOut());
				}
				ptr = (LocalizedException) e.getCause();
			} else {
				ptr = e;
			}
			Map<String, Serializable> data = new HashMap<String, Serializable>();
			data.put(DEPLOYMENT_EXCEPTION_MSG_KEY_KEY, ptr.getMsgKey());
			data.put(DEPLOYMENT_EXCEPTION_MSG_PARAMS_KEY, StringUtils.join(Arrays.asList(ptr.getVarArgs()), "|"));
			setContextData(data);
			return;
		}

		// Encrypt Agent
		if (this.deployEncryption) {
			// The key is sent only when the agent, the Disk Safe pointer and the passphrase are
			// all present. Every failure here is alerted but does not stop run, so the deployment
			// is still counted as successful.
			setRunningStatusAndLogInfo("Messages.sending-encryption-key-to-server");
			Agent agent = null;
			DiskSafePointer diskSafe = null;
			if (this.agentId != null) {
				agent = AgentFacade.make().getAgentById(this.agentId);
			}
			if (this.diskSafeId != null) {
				diskSafe = DiskSafeFacade.make().getDiskSafePointerById(this.diskSafeId);
			}
			if (agent != null && diskSafe != null && this.diskSafePassphrase != null) {
				try {
					AgentFacade.make().createDiskSafeEncryptionKey(agent, diskSafe, this.diskSafePassphrase);
				} catch (AgentException e) {
					assureAlertErrorWithException(e, "Messages.failed-to-send-encryption-key-to-server", e.getMsgKey(), e.getVarArgs());
				}
			} else {
				assureAlertError("Messages.failed-to-send-encryption-key-to-server", "Messages.could-not-find-encryption-key-to-send-to-server");
			}
		}

		// Reboot computer
		if (worker.isWindows() && this.agentReboot != null && this.agentReboot) {
			// Needs a Windows host and an agentReboot value of true. The command is sent through
			// an Agent built only from the host name, and a failure returns before the success is
			// recorded.
			setRunningStatusAndLogInfo("Messages.sending-reboot-command");
			try {
				AgentFacade.make().runCommand(new Agent(this.agentHost), AGENT_REBOOT_CMD, true);
			} catch (AgentException e) {
				assureAlertErrorWithException(e, "Messages.Deployment.failed-to-deploy-agent", e.getMsgKey(), e.getVarArgs());
				return;
			}
		}

		// Called on super, so unlike the status updates above, this final message fires no task
		// history event.
		super.setRunningStatusAndLogInfo("Messages.Deployment.agent-successfully-deployed");
		// With deploymentCount 1, this brings the progress to 100.
		this.stats.setSuccessfulDeployments(1);
	}
	
	/**
	 * Each status update sent through this override also fires a task history update, provided a
	 * context exists.
	 */
	@Override
	public void setRunningStatusAndLogInfo(String msgKey, Serializable... vars) {
		super.setRunningStatusAndLogInfo(msgKey, vars);
		if (ctx != null) {
			EventFacade.make().fireTaskHistoryUpdateTask(ctx);
		}
	}
}

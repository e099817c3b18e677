/*
 * Runs a VM migration as a task by reading per-task settings and then polling a migration service
 * once a second until it reports an end state. setUp pulls the VM id, agent address and device
 * count from the task instance data. It stores them and a stats object in the execution context,
 * copies recovery-point details from the VM's extra data, and marks the VM as imaging. getStatus,
 * entered through run, calls setUp itself and then loops, fetching new log lines, persisting them,
 * saving the context and firing history updates. It then maps the terminal status onto the cached
 * migration status and raises alerts.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.cache.VirtualizationCache.MigrationStatus;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.VmMigrationException;
import com.dalralin.backup.server.facade.VmMigrationFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskLogMessage.LogMessageSource;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskLogMessage;
import com.dalralin.rest.ctl.VmMigrationStatus;

import java.util.Date;
import java.util.Map;
import java.util.logging.Level;

public class VmMigrationTask extends BaseDiskSafeTask implements
		IRunningTaskStats {

	static final long serialVersionUID = 1L;
	/**
	 * Keys used both for task instance data and for execution context data; other code can read
	 * the same entries under these names.
	 */
	public static final String VM_KEY = "vboxID";

	public static final String VM_MIGRATION_STATS_KEY = "vmMigrationStats";

	/**
	 * Used both between normal polls and before retrying a failed status fetch.
	 */
	public static final long TIME_BETWEEN_POLLS_MILLIS = 1000;

	public static final String RECOVERY_POINT_ID_KEY = "recoveryPointID";
	public static final String RECOVERY_POINT_TIME_KEY = "recoveryPointTime";
	public static final String PROTECTED_MACHINE_KEY = "protectedMacihne";
	public static final String AGENT_HOSTNAME_KEY = "agentHostname";
	public static final String AGENT_PORT_KEY = "agentPort";
	public static final String VM_NAME_KEY = "vmName";

	public static final String DEV_COUNT_KEY = "devCount";

	protected String vboxID;
	protected VmMigrationStats stats;

	public VmMigrationTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	@Override
	protected void setUp() throws TaskException {
		super.setUp();

		stats = new VmMigrationStats(ctx);
		stats.setCreatedOnTimestamp(new Date());
		TaskFacade taskFacade = TaskFacade.make();


		// The VM id is the only required setting; a null here becomes a TaskException, which
		// getStatus turns into an alert and returns without polling.
		vboxID = (String) taskFacade.getTaskInstanceData(diskSafeTaskInstance, VM_KEY);
		if (vboxID == null) {
			throw new TaskException(
					"Messages.invalid-virtual-machine-id-specified", "null");
		}

		// Agent hostname, port and device count are optional and are copied only when present, so
		// their context entries or stats fields stay unset otherwise.
		String agentHostname = (String) taskFacade.getTaskInstanceData(diskSafeTaskInstance, AGENT_HOSTNAME_KEY);
		if (agentHostname != null) {
			setContextData(AGENT_HOSTNAME_KEY, agentHostname);
		}

		Integer agentPort = (Integer) taskFacade.getTaskInstanceData(diskSafeTaskInstance, AGENT_PORT_KEY);
		if (agentPort != null) {
			setContextData(AGENT_PORT_KEY, agentPort);
		}

		Integer devCount = (Integer) taskFacade.getTaskInstanceData(diskSafeTaskInstance, DEV_COUNT_KEY);
		if (devCount != null) {
			stats.setTotalDeviceCount(devCount);
		}

		// The stats object goes into the context before the first save, so history listeners see
		// it from the start.
		setContextData(VM_MIGRATION_STATS_KEY, this.stats);
		saveTaskExecutionContext();
		EventFacade.make().fireTaskHistoryUpdateTask(ctx);

		VirtualizationFacade virtualizationFacade = VirtualizationFacade.make();
		try {
			// Each recovery-point value is copied only if its key exists; a
			// VirtualizationException is only logged and setup continues without those context
			// entries.
			Map<String, String> extraData = virtualizationFacade.getAllExtraVmData(this.vboxID);

			if (extraData.containsKey("R1SoftServerName")) {
				setContextData(
						PROTECTED_MACHINE_KEY,
						extraData
								.get("R1SoftServerName"));
			}

			if (extraData.containsKey("DalraLinVMID")) {
				setContextData(VM_NAME_KEY,
						extraData.get("DalraLinVMID"));
			}

			if (extraData
					.containsKey("R1SoftRecoveryPointId")) {
				setContextData(
						RECOVERY_POINT_ID_KEY,
						extraData
								.get("R1SoftRecoveryPointId"));
			}

			if (extraData
					.containsKey("R1SoftRecoveryPointTimestamp")) {
				// The timestamp is stored as a decimal string and converted to a long before it
				// goes into the context.
				long recoveryPointTimestamp = Long.parseLong(extraData
						.get("R1SoftRecoveryPointTimestamp"));
				setContextData(RECOVERY_POINT_TIME_KEY, recoveryPointTimestamp);
			}
		} catch (VirtualizationException e) {
			logError("Errors.Main.could-not-read-recovery-point");
		}

		// The VM is marked as imaging before the first poll, so the cache shows progress even if
		// fetches fail.
		virtualizationFacade.forceVmMitrationStatus(this.vboxID,
				MigrationStatus.IMAGING);
	}

	@Override
	public void run() throws InterruptedException {
		try {
			getStatus();
		} catch (VmMigrationException e) {
			assureAlertErrorWithException(e,
					"Alerts.Main.could-not-perform-vm-migration",
					"Errors.unknown-task-error");
		}
	}

	/**
	 * Returns nothing; it drives the whole migration and leaves its outcome in alerts, the context
	 * and the virtualization cache.
	 */
	public void getStatus() throws InterruptedException, VmMigrationException {
		try {
			setUp();
		} catch (TaskException e) {
			assureAlertErrorWithException(e,
					"Alerts.Main.could-not-perform-vm-migration",
					"Errors.unknown-task-error");
			return;
		}
		int startingLine = 1;
		String lastLogMessage = null;
		Throwable exception = null;
		VmMigrationStatus vmMigrationStatus;
		TaskFacade taskFacade = TaskFacade.make();
		// Stays ERROR unless the final status matches FINISHED, PAUSED or CANCELLED.
		VirtualizationCache.MigrationStatus finalMigrationStatus = MigrationStatus.ERROR;
		VmMigrationFacade vmMigrationFacade = VmMigrationFacade.make();
		while (true) {
			try {
				vmMigrationStatus = vmMigrationFacade.getVmMigrationStatus(
						this.vboxID, startingLine);
				if (vmMigrationStatus.equals(MigrationStatus.IMAGING)) {
					VirtualizationFacade.make().forceVmMitrationStatus(
							this.vboxID, MigrationStatus.IMAGING);
				}
				saveTaskExecutionContext();
				EventFacade.make().fireTaskHistoryUpdateTask(ctx);
			} catch (VmMigrationException e) {
				// A failed fetch is retried after one poll interval, with no limit on attempts.
				Thread.sleep(TIME_BETWEEN_POLLS_MILLIS);
				continue;
			}
			for (VmMigrationStatus.MigrationLogEntry entry : vmMigrationStatus
					.getLog()) {
				try {
					// Entry timestamps are in seconds and are scaled to milliseconds; 5 becomes
					// 5000 ms.
					Date date = new Date(entry.getTimestamp() * 1000);
					// Entries whose level is not Error, Warn or Info are not persisted but still
					// advance startingLine.
					if ("Error".equals(entry.getLevel())) {
						taskFacade
								.persistLogMessage(new TaskLogMessage(
										ctx,
										LogMessageSource.SERVER,
										Level.SEVERE,
										"Labels.UI.log-activity",
										date, entry
												.getMessage()));
						// Only the most recent Error text is kept, for use as the final alert
						// message.
						lastLogMessage = entry.getMessage();
					} else if ("Warn".equals(entry.getLevel())) {
						taskFacade
								.persistLogMessage(new TaskLogMessage(
										ctx,
										LogMessageSource.SERVER,
										Level.WARNING,
										"Labels.UI.log-activity",
										date, entry
												.getMessage()));
					} else if ("Info".equals(entry.getLevel())) {
						taskFacade
								.persistLogMessage(new TaskLogMessage(
										ctx,
										LogMessageSource.SERVER,
										Level.INFO,
										"Labels.UI.log-activity",
										date, entry
												.getMessage()));
					}
				} catch (PersistenceException e) {
					// A persistence failure is logged and the entry is still counted, so it is not
					// fetched again.
					logger.error(e,
							"Messages.Main.could-not-save-log-message-to-om");
				}
				startingLine++;
			}
			saveTaskExecutionContext();
			EventFacade.make().fireTaskHistoryUpdateTask(ctx);

			try {
				// On interrupt the loop ends before the stats update, and the switch sees an
				// in-progress status such as IMAGING, which falls to the default branch: an
				// invalid-state alert and a final ERROR.
				checkInterrupt();
			} catch (InterruptedException e) {
				break;
			}

			stats.setMigrationStatus(vmMigrationStatus);
			saveTaskExecutionContext();

			// The sleep also runs before breaking on a terminal status.
			Thread.sleep(TIME_BETWEEN_POLLS_MILLIS);
			// migration still in progress, keep polling
			if ("IMAGING".equals(vmMigrationStatus.getStatus())) {
				continue;
			} else if ("REFRESHING".equals(vmMigrationStatus.getStatus())) {
				continue;
			} else if ("FINISHING".equals(vmMigrationStatus.getStatus())) {
				continue;
			} else if ("FINISHED".equals(vmMigrationStatus.getStatus())
					|| "PAUSED".equals(vmMigrationStatus.getStatus())
					|| "ERROR".equals(vmMigrationStatus.getStatus())
					|| "CANCELLED".equals(vmMigrationStatus.getStatus())) {
				break;
			}
			// A status outside the known set raises an alert and ends polling.
			assureAlertError(
					"Alerts.Main.could-not-perform-vm-migration",
					"Messages.Main.agent-task-message-string",
					"Errors.API.invalid-task-state");
			break;
		}
		switch (vmMigrationStatus.getStatus()) {
		case "FINISHED":
			finalMigrationStatus = MigrationStatus.FINISHED;
			break;
		case "PAUSED":
			finalMigrationStatus = MigrationStatus.PAUSED;
			break;
		case "ERROR":
			finalMigrationStatus = MigrationStatus.ERROR;
			// With no Error entry logged, the alert key itself is used as the message.
			if (lastLogMessage == null) {
				lastLogMessage = "Alerts.Main.could-not-perform-vm-migration";
			}
			assureAlertError(
					"Alerts.Main.could-not-perform-vm-migration",
					"Messages.Main.agent-task-message-string",
					lastLogMessage);
			break;
		case "CANCELLED":
			finalMigrationStatus = MigrationStatus.CANCELLED;
			assureAlertWarn("Alerts.Main.could-not-perform-vm-migration",
					"Messages.Main.agent-task-message-string",
					"Labels.UI.task-was-cancelled");
			// Cancellation is also signalled to the task and saved, so the task's own state
			// reflects it.
			ctx.getTaskSignal().kill("Labels.UI.task-was-cancelled");
			saveTaskExecutionContext();
			break;
		default:
			assureAlertError(
					"Alerts.Main.could-not-perform-vm-migration",
					"Messages.Main.agent-task-message-string",
					"Errors.API.invalid-task-state");
			break;
		}
		// The mapped status overwrites the IMAGING mark set during setup and polling.
		VirtualizationFacade.make().forceVmMitrationStatus(
				this.vboxID, finalMigrationStatus);
	}

	/**
	 * This task is never scheduled; it runs only when started directly.
	 */
	@Override
	public boolean scheduleable() {
		return false;
	}

	@Override
	public boolean isDoingNetworkIO() {
		return false;
	}

	@Override
	public boolean isRestoreTask() {
		return false;
	}

	@Override
	public boolean isReplicationTask() {
		return false;
	}

	@Override
	public long getLastPeriodNetworkBytesPerSecond() {
		// No network I/O used in this task
		return 0;
	}

}

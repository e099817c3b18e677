/*
 * Restores Microsoft Exchange writer components from one recovery point of a disk safe to an
 * agent. run opens the disk safe, loads the restore inputs from task instance data, opens the
 * recovery point and connects. It then collects the component data keys of each chosen instance,
 * groups them by the instance's first snapshot ID, and hands each group to an
 * ExchangeComponentsRestoreWorker. The counters in vssComponentRestoreStats are passed to every
 * worker, and saveStats copies them into the context data before, between and after the workers
 * run.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.RestoredFile;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.component.AgentSendVSSComponentsWorker;
import com.dalralin.backup.server.worker.exchange.ExchangeComponentsRestoreWorker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExchangeRestoreTask extends BaseDiskSafeTask implements
		IRunningTaskStats {

	static final long serialVersionUID = 1L;
	/**
	 * Key under which getFileRestoreStats reads file restore progress from the updated execution
	 * context; this class reads it but never writes it.
	 */
	public static final String FILE_RESTORE_STATS_KEY = "fileRestoreStats";

	/*
	 * Inputs
	 */
	public static final String EXCHANGE_RESTORE_INSTANCE_LIST_SPEC_KEY = "exchangeRestoreInstanceListSpec";
	/**
	 * These keys, with the instance list key above, are read by initialize from the task instance
	 * data. Each value is cast to the type its setter takes, so a stored value of another type
	 * fails with a ClassCastException.
	 */
	public static final String EXCHANGE_RESTORE_DS_POINTER_ID_SPEC_KEY = "exchangeRestoreSpecDSPointerID";
	public static final String EXCHANGE_RESTORE_RP_ID_SPEC_KEY = "exchangeRestoreSpecRPID";
	public static final String EXCHANGE_RESTORE_RESTORE_ALL_SPEC_KEY = "exchangeRestoreSpecRestoreAll";
	public static final String EXCHANGE_RESTORE_AGENT_ID_SPEC_KEY = "exchangeRestoreSpecAgentID";
	public static final String EXCHANGE_RESTORE_RESTORE_TO_ORIGINAL_SPEC_KEY = "exchangeRestoreSpecRestoreToOriginal";
	public static final String EXCHANGE_RESTORE_CURRENT_WRITER_SPEC_KEY = "exchangeRestoreSpecCurrentWriter";
	/*
	 * end Inputs
	 */

	/*
	 * Stats
	 */
	public static final String EXCHANGE_RESTORE_TOTAL_COUNT_STATS_KEY = "exchangeRestoreTotalCountStats";
	/**
	 * saveStats writes this key and the next three from vssComponentRestoreStats. run writes the
	 * two recovery point keys once, after the point is opened.
	 */
	public static final String EXCHANGE_RESTORE_FAILED_STATS_KEY = "exchangeRestoreFailedStats";
	public static final String EXCHANGE_RESTORE_RESTORED_STATS_KEY = "exchangeRestoreRestoredStats";
	public static final String EXCHANGE_RESTORE_WARNED_STATS_KEY = "exchangeRestoreWarnedStats";
	public static final String EXCHANGE_RESTORE_RECOVERYPOINT_ID_KEY = "exchangeRestoreRecoverypointID";
	public static final String EXCHANGE_RESTORE_RECOVERYPOINT_CREATED_ON_KEY = "exchangeRestoreRecoverypointCreatedOn";
	/*
	 * end Stats
	 */

	protected VSSComponentRestoreStats vssComponentRestoreStats;
	/**
	 * Starts empty. restoreExchangeInstance either replaces it with the requested list or appends
	 * one wrapper per instance found in the recovery point.
	 */
	protected List<VSSComponentRestoreSpec.VSSComponentRestoreWrapper> vssComponentRestoreWrapperList;

	/**
	 * Set by initialize, which throws if the lookup finds no agent, so it is non-null whenever
	 * restoreExchangeInstance runs.
	 */
	protected Agent restoreToAgent;
	/**
	 * Held in a field so run can close it in its finally block after the restore.
	 */
	protected RecoveryPoint rp = null;

	public ExchangeRestoreTask(TaskExecutionContext ctx) {
		super(ctx);
		vssComponentRestoreWrapperList = new ArrayList<VSSComponentRestoreSpec.VSSComponentRestoreWrapper>();
	}

	protected void setUp() throws TaskException {
		super.setUp();
	}

	/**
	 * run calls this only after setUp and a successful openDiskSafe. It copies each stored input
	 * into vssComponentRestoreSpec and then resolves the target agent.
	 */
	protected void initialize() throws AgentWorkerException {
		vssComponentRestoreSpec
				.setVSSComponentInstanceList((List<VSSComponentRestoreSpec.VSSComponentRestoreWrapper>) TaskFacade
						.make().getTaskInstanceData(diskSafeTaskInstance,
								EXCHANGE_RESTORE_INSTANCE_LIST_SPEC_KEY));
		vssComponentRestoreSpec
				.setCurrentWriter((ComponentData.SupportedWriters) TaskFacade
						.make().getTaskInstanceData(diskSafeTaskInstance,
								EXCHANGE_RESTORE_CURRENT_WRITER_SPEC_KEY));
		vssComponentRestoreSpec
				.setDiskSafePointerID((UUID) TaskFacade.make()
						.getTaskInstanceData(diskSafeTaskInstance,
								EXCHANGE_RESTORE_DS_POINTER_ID_SPEC_KEY));
		vssComponentRestoreSpec
				.setRecoveryPointID((Long) TaskFacade.make()
						.getTaskInstanceData(diskSafeTaskInstance,
								EXCHANGE_RESTORE_RP_ID_SPEC_KEY));
		vssComponentRestoreSpec
				.setRestoreToOriginal((Boolean) TaskFacade.make()
						.getTaskInstanceData(diskSafeTaskInstance,
								EXCHANGE_RESTORE_RESTORE_TO_ORIGINAL_SPEC_KEY));
		vssComponentRestoreSpec
				.setRestoreToAgentID((UUID) TaskFacade.make()
						.getTaskInstanceData(diskSafeTaskInstance,
								EXCHANGE_RESTORE_AGENT_ID_SPEC_KEY));
		vssComponentRestoreSpec
				.setRestoreAll((Boolean) TaskFacade.make()
						.getTaskInstanceData(diskSafeTaskInstance,
								EXCHANGE_RESTORE_RESTORE_ALL_SPEC_KEY));

		UUID agentID = vssComponentRestoreSpec.getRestoreToAgentID();
		try {
			// A null result means the ID is unknown, and it is turned into an AgentWorkerException
			// so run stops before opening the recovery point.
			restoreToAgent = AgentFacade.make().getAgentById(agentID);
			if (restoreToAgent == null) {
				throw new AgentWorkerException(
						"Messages.API.the-specified-agent-id-does-not-exist-on-this-server",
						agentID);
			}
		} catch (AgentWorkerException cle) {
			throw cle;
		}

		// When the restore does not go back to the original location, the task switches to
		// alternate agent host mode and targets the resolved agent.
		if (!vssComponentRestoreSpec.geRestoreToOriginal()) {
			hostMode = HostMode.ALTERNATE_AGENT;
			alternateAgent = restoreToAgent;
		}
	}

	public boolean scheduleable() {
		return true;
	}

	/**
	 * The order is setUp, open the disk safe, initialize, set the cipher, open the recovery point,
	 * connect, restore. The disk safe is always returned and the connection is always closed, even
	 * when an earlier step fails.
	 */
	public void run() throws InterruptedException {
		try {
			this.setUp();
			if (this.openDiskSafe()) {
				try {
					this.initialize();
					// The cipher must be set before the recovery point is opened so that encrypted
					// metadata can be read.
					if (this.encryptionKey != null) {
						this.dsmd.setupCipher(encryptionKey);
					}
					rp = this.dsmd
							.openRecoveryPointForReading(vssComponentRestoreSpec
									.getRecoveryPointID());
					try {
						// The stats object must exist before restoreExchangeInstance runs, because
						// its first saveStats call reads from it.
						vssComponentRestoreStats = new VSSComponentRestoreStats(
								ctx);
						this.setContextData(
								EXCHANGE_RESTORE_RECOVERYPOINT_CREATED_ON_KEY,
								this.rp.getCreatedOnTimestamp());
						this.setContextData(
								EXCHANGE_RESTORE_RECOVERYPOINT_ID_KEY,
								vssComponentRestoreSpec.getRecoveryPointID());
						// If authentication fails, nothing is restored and no alert is raised
						// here.
						if (this.connectAndAuthenticate()) {
							// only the Exchange writer is supported here
							if (ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER
									.equals(vssComponentRestoreSpec
											.getCurrentWriter())) {
								restoreExchangeInstance(rp);
							} else {
								throw new WorkerException(
										"Messages.UI.unsupported-writer-type");
							}
						}
					} finally {
						// The recovery point is closed even when the restore or the writer check
						// throws.
						rp.close();
					}
				} catch (MetaDataException me) {
					// Covers failures to open the recovery point and any MetaDataException raised
					// by the metadata reads during the restore.
					alertErrorWithException(
							me,
							"Alerts.Main.could-not-restore-database",
							"Errors.Main.could-not-open-recovery-point");
				} catch (WorkerException e) {
					assureAlertErrorWithException(e,
							"Alerts.Main.could-not-restore-database",
							e.getMsgKey(), e.getVarArgs());
				} finally {
					this.returnDiskSafe();
				}
			}

		} catch (TaskException e) {
			assureAlertErrorWithException(e,
					"Alerts.Main.could-not-restore-database",
					"Errors.unknown-task-error");
		} finally {
			// Runs even when openDiskSafe returned false or no connection was ever made.
			this.closeConnection();
		}
	}

	/**
	 * Builds one shared FileRestoreSpec, maps each snapshot ID to the restore wrappers of every
	 * instance that names it first, and runs one worker per snapshot. The task is flagged as
	 * having an error if any worker reports failure or throws.
	 */
	private void restoreExchangeInstance(RecoveryPoint rp)
			throws AgentWorkerException {

		List<VSSComponentDataPK> vssComponentDataIDs = null;

		Map<String, List<AgentSendVSSComponentsWorker.RestoreWrapper>> restoreWrappers = new HashMap<String, List<AgentSendVSSComponentsWorker.RestoreWrapper>>();

		// Publishes the counters before any component has been counted.
		saveStats();
		boolean successInRestoreWorker = true;
		// All workers share this spec: restore to the resolved agent at an alternate location,
		// overwrite existing files, estimate the size, and restore both NTFS ACL kinds.
		FileRestoreSpec frs = new FileRestoreSpec();

		frs.setRecoveryPointID(rp.getId());
		frs.setRestoreToType(FileRestoreSpec.RestoreToType.AGENT);
		frs.setRestoreToAgent(restoreToAgent.getId());
		frs.setRestoreToHost(restoreToAgent.getHostname());
		frs.setRestoreToPort(restoreToAgent.getPortNumber());
		frs.setUseAlternateLocation(true);
		frs.setEstimateRestoreSize(true);
		frs.setOverWriteExisting(true);
		frs.setRestoringNTFSSACLs(true);
		frs.setRestoringNTFSDACLs(true);

		// A non-empty explicit list takes precedence. Otherwise every component instance recorded
		// in the recovery point is restored.
		if (vssComponentRestoreSpec.getVSSComponentInstanceList() != null
				&& !vssComponentRestoreSpec.getVSSComponentInstanceList()
						.isEmpty()) {

			vssComponentRestoreWrapperList = vssComponentRestoreSpec
					.getVSSComponentInstanceList();
		} else {
			List<VSSComponentInstance> vssComponentInstanceList = dsmd
					.getVSSComponentInstanceListByRecoveryPoint(rp);

			for (VSSComponentInstance v : vssComponentInstanceList) {
				VSSComponentRestoreSpec.VSSComponentRestoreWrapper wrapper = new VSSComponentRestoreSpec.VSSComponentRestoreWrapper(
						v);
				vssComponentRestoreWrapperList.add(wrapper);
			}
		}

		for (VSSComponentRestoreSpec.VSSComponentRestoreWrapper wrapper : vssComponentRestoreWrapperList) {
			// Instances with a null or empty snapshot ID set are skipped and are not counted.
			if (wrapper.getVssComponentInstance().getVSSSnapShotIDs() != null
					&& !wrapper.getVssComponentInstance()
							.getVSSSnapShotIDs().isEmpty()) {
				vssComponentDataIDs = dsmd
						.getVSSComponentDataIDs(wrapper
								.getVssComponentInstance());
				// Keyed by component name. Options whose path is null or empty are ignored, and
				// for duplicate names the later option wins.
				Map<String, String> alternatePaths = new HashMap<String, String>();

				for (VSSComponentRestoreSpec.AlternateComponentRestoreOption alternateComponentRestoreOption : wrapper
						.getAlternateComponentIDList()) {
					if (alternateComponentRestoreOption.getAlternatePath() != null
							&& !alternateComponentRestoreOption
									.getAlternatePath().isEmpty()) {
						alternatePaths
								.put(alternateComponentRestoreOption
										.getName(),
										alternateComponentRestoreOption
												.getAlternatePath());
					}

				}

				List<AgentSendVSSComponentsWorker.RestoreWrapper> wrappers = new ArrayList<AgentSendVSSComponentsWorker.RestoreWrapper>();

				// Each data key is restored to its alternate path when its name has one, otherwise
				// to the default location. Every key adds one to the total count.
				for (VSSComponentDataPK vssComponentDataPK : vssComponentDataIDs) {
					if (alternatePaths.get(vssComponentDataPK.getName()) != null) {
						AgentSendVSSComponentsWorker.RestoreWrapper restoreWrapper = new AgentSendVSSComponentsWorker.RestoreWrapper(
								vssComponentDataPK, alternatePaths
										.get(vssComponentDataPK.getName()));
						wrappers.add(restoreWrapper);

					} else {
						AgentSendVSSComponentsWorker.RestoreWrapper restoreWrapper = new AgentSendVSSComponentsWorker.RestoreWrapper(
								vssComponentDataPK);
						wrappers.add(restoreWrapper);
					}
					vssComponentRestoreStats.addComponentCount();
				}
				// Only the first ID returned by the set's iterator is used. For example, two
				// instances whose first ID is "A" end up with their wrappers merged into one list
				// and are restored by a single worker.
				String snapShotID = wrapper.getVssComponentInstance()
						.getVSSSnapShotIDs().iterator().next();

				if (restoreWrappers.containsKey(snapShotID)) {
					restoreWrappers.get(snapShotID).addAll(wrappers);
				} else {
					restoreWrappers.put(snapShotID, wrappers);
				}
			}

		}

		saveStats();

		// HashMap iteration order is unspecified, so the snapshot groups run in no fixed order.
		for (Map.Entry<String, List<AgentSendVSSComponentsWorker.RestoreWrapper>> e : restoreWrappers
				.entrySet()) {

			try {
				ExchangeComponentsRestoreWorker worker = new ExchangeComponentsRestoreWorker(
						ctx, channel, dsmd, rp, e.getValue(), e.getKey(),
						osFlags, vssComponentRestoreStats, frs);

				worker.run();
				// Works as a running AND: once any worker reports false, the result stays false
				// for the rest of the run.
				if (successInRestoreWorker == true
						&& worker.getSuccess() == true) {
					successInRestoreWorker = true;
				} else {
					successInRestoreWorker = false;
				}
				saveStats();
			} catch (AgentWorkerException awe) {
				// A failure in one group is alerted but does not stop the groups that remain.
				successInRestoreWorker = false;
				assureAlertErrorWithException(
						awe,
						"Alerts.Main.one-or-more-exchange-databases-failed-to-restore",
						"Labels.UI.exchange-components-failed");
			}
		}
		this.setErrorDuringExecution(!successInRestoreWorker);
		saveStats();
	}

	/**
	 * Returns null when no file restore stats are present in the context. The two network methods
	 * below treat null as idle.
	 */
	protected FileRestoreStats getFileRestoreStats() {
		return (FileRestoreStats) TaskFacade.make()
				.getUpdatedTaskExecutionContextData(ctx, FILE_RESTORE_STATS_KEY);
	}

	protected void saveStats() {
		this.setContextData(EXCHANGE_RESTORE_TOTAL_COUNT_STATS_KEY,
				vssComponentRestoreStats.getComponentCount());
		this.setContextData(EXCHANGE_RESTORE_FAILED_STATS_KEY,
				vssComponentRestoreStats.getComponentFailed());
		this.setContextData(EXCHANGE_RESTORE_RESTORED_STATS_KEY,
				vssComponentRestoreStats.getComponentRestored());
		this.setContextData(EXCHANGE_RESTORE_WARNED_STATS_KEY,
				vssComponentRestoreStats.getComponentWarned());
	}

	/**
	 * Reports network activity only while the file restore stats exist and are not finished.
	 */
	public boolean isDoingNetworkIO() {
		FileRestoreStats fileStats = this.getFileRestoreStats();
		if (fileStats == null) {
			return false;
		}
		return !fileStats.isFinished();
	}

	public boolean isReplicationTask() {
		return false;
	}

	public boolean isRestoreTask() {
		return true;
	}

	/**
	 * Returns 0 when no file restore stats are present.
	 */
	public long getLastPeriodNetworkBytesPerSecond() {
		FileRestoreStats fileStats = this.getFileRestoreStats();
		if (fileStats == null) {
			return 0;
		}
		return fileStats.getLastPeriodBytesPerSecond();
	}

	/**
	 * Pairs file restore stats with a list of restored files; both are stored exactly as passed,
	 * without being copied.
	 */
	public static class DatabaseRestoredFilesStats {

		protected FileRestoreStats fileRestoreStats;
		protected List<RestoredFile> restoredFiles;

		public DatabaseRestoredFilesStats(FileRestoreStats restoreStats,
				List<RestoredFile> restoredFiles) {
			this.fileRestoreStats = restoreStats;
			this.restoredFiles = restoredFiles;
		}

		public FileRestoreStats getFileRestoreStats() {
			return fileRestoreStats;
		}

		public List<RestoredFile> getRestoredFiles() {
			return restoredFiles;
		}
	}

	/**
	 * Field initializers run before the constructor body, so this spec already exists when
	 * initialize fills it.
	 */
	private VSSComponentRestoreSpec vssComponentRestoreSpec = new VSSComponentRestoreSpec();
	/**
	 * Marked transient, so it is left out of Java serialization.
	 */
	protected transient List<VSSComponentData> listOfDatabases = new ArrayList<VSSComponentData>();

}

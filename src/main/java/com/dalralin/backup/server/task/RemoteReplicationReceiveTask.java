/*
 * Runs the receiving end of a remote replication: one incoming replication request, arriving over
 * a socket channel, becomes one new recovery point in the local disk safe. run() calls setUp, then
 * prepareForReplication, then performReplication, and always closes the channel at the end.
 * prepareForReplication copies the source identifiers and source version from the request into
 * fields, and on the cloud edition it may first create or sync a data protection policy.
 * performReplication locks the disk safe and sends a ready response listing what this side already
 * holds. It then asks the agent for its devices, runs the pre-backup workers, copies partition
 * tables and device blocks, and runs the post-backup workers, all on the same channel. The
 * recovery point is saved only if nothing was canceled or failed; either way it is cleaned up and
 * closed, and the disk safe is unlocked.
 */
package com.dalralin.backup.server.task;

import com.dalralin.Main;
import com.dalralin.ServerVersion;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Rvb;
import com.dalralin.backup.server.disksafe.blockstore.Rx;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.BlockWriter;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.SectorWriter;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.policy.Policy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.net.MasterProto;
import com.dalralin.backup.server.net.ReplicationProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.backup.server.worker.AgentBackupPartitionTableWorker;
import com.dalralin.backup.server.worker.AgentBackupRequestWorker;
import com.dalralin.backup.server.worker.AgentBackupSpec;
import com.dalralin.backup.server.worker.AgentBackupWorker;
import com.dalralin.backup.server.worker.AgentGetDevicesWorker;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.AgentWorkerNoTraceException;
import com.dalralin.backup.server.worker.HardQuotaException;
import com.dalralin.backup.server.worker.IAgentWorker;
import com.dalralin.backup.server.worker.SocketTaskWorkerChannel;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupSpec;
import com.dalralin.backup.server.worker.replication.BaseRemoteReplicationWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationChainedReplicateWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationReceiveControlPanelsWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationReceiveDatabasesWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationReceiveEncryptionKeyWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationReceiveRecoveryPointAttributesWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationReceiveRecoveryPointDevicesWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationReceiveRetentionSettingsWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationReceiveSavedPolicyAgentVolumeWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationReceiveVSSComponentsWorker;
import com.dalralin.backup.server.worker.replication.RemoteReplicationReceiveVSSXMLDocsWorker;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.misc.UIInsulator;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Uses the inherited channel, dsmd, diskSafePointer, osFlags and ctx together with its own fields.
 * The fields filled in prepareForReplication and checkLastRecoveryPoint are read later, during the
 * backup, so the call order inside run() and performReplication matters.
 */
public class RemoteReplicationReceiveTask extends BaseRemoteReplicationTask {
	
	static final long serialVersionUID = 1;

	/**
	 * Four-part version of the remote server, stored as sent. remoteVersionIsAtLeast compares two
	 * of these field by field, from major down to build.
	 */
	private static class SbmVersion {
		private int major = 0;
		private int minor = 0;
		private int maint = 0;
		private int build = 0;
		
		public SbmVersion(int major, int minor, int maint, int build) {
			this.major = major;
			this.minor = minor;
			this.maint = maint;
			this.build = build;
		}
		
		public int getMajor() {
			return major;
		}
		public int getMinor() {
			return minor;
		}
		public int getMaint() {
			return maint;
		}
		public int getBuild() {
			return build;
		}
		
		@Override
		public String toString() {
			// Formats as, for example, "5.10.0 build 1285".
			return major + "." + minor + "." + maint + " build " + build;
		}
		
	}
	
	/**
	 * First source version whose retention settings are requested. preparePolicy only calls
	 * updateRetentionSettingsForPolicy when sourceSbmVersion compares at or above this value.
	 */
	private static final SbmVersion RETENTION_CHANGES_VERSION = new SbmVersion(5, 10, 0, 1285);
	
	/**
	 * Set in setUp. When false, performReplication syncs the policy again after the post-backup
	 * workers have run.
	 */
	protected boolean bigSky = false;
	/**
	 * Set in setUp. Gates policy preparation in prepareForReplication, and the copying of
	 * archiving settings into the cloud archiving fields in updateRetentionSettingsForPolicy.
	 */
	protected boolean bigSkyCloud = false;
	/**
	 * The request that started this task. prepareForReplication reads it once, and every value
	 * taken from it is copied into a field before performReplication runs.
	 */
	protected ReplicationProto.ReplicationRequest replicationRequest;

	/**
	 * Created in performReplication and passed to every worker in both chains, so the chain
	 * builders must be called only after it is assigned.
	 */
	protected RecoveryPoint recoveryPoint;
	/**
	 * Copied from the request and written onto the new recovery point as the ReplicationSourceUUID
	 * attribute. checkLastRecoveryPoint compares it with the same attribute on the latest stored
	 * point.
	 */
	protected UUID sourceDiskSafeId;
	/**
	 * Stored as the ReplicationSourceRecoveryPoint attribute. The next run reports it back in the
	 * ready response.
	 */
	protected Long sourceRecoveryPointId;
	/**
	 * Stays null when the request carries no date; in that case no date attribute is written.
	 */
	protected Long sourceRecoveryPointDate;
	/**
	 * Set to true by checkLastRecoveryPoint when the latest stored point did not come from this
	 * same source disk safe. It forces MD5 checksums on every backup spec.
	 */
	protected boolean forceFullBlockScan = false;
	/**
	 * Filled by getDeviceListFromAgent. It stays null if that call fails before the worker returns
	 * any devices.
	 */
	protected DeviceProto.DeviceList deviceList;

	/**
	 * Defaults the source to 5.10.0 build 1284, one build below the version
	 * that supports retention settings. Overwritten in prepareForReplication()
	 * when the remote replication request provides a source version.
	 */
	protected SbmVersion sourceSbmVersion = new SbmVersion(5, 10, 0, 1284);
	
	/**
	 * The channel is stored in the inherited field and given this task before any message is read
	 * or written.
	 */
	public RemoteReplicationReceiveTask(TaskExecutionContext ctx, SocketTaskWorkerChannel channel, ReplicationProto.ReplicationRequest replicationRequest) {
		super(ctx);
		this.channel = channel;
		
		this.channel.setTask(this);
		this.replicationRequest = replicationRequest;
		
	}

	@Override
	protected void setUp() throws TaskException {
		// Base set-up runs first, so the inherited state exists before the feature checks below.
		super.setUp();
		
		CDPServerFacade cdpFacade = CDPServerFacade.make();
        this.bigSky = cdpFacade.hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK);
        this.bigSkyCloud = cdpFacade.hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK);
	}

	@Override
	public void run() throws InterruptedException {
		// The order is fixed: setUp, then prepareForReplication, and only if that returns true,
		// performReplication. The finally block below runs on every path, including an early
		// return or an InterruptedException.
		setRunningStatusAndLogInfo("Messages.starting-remote-replication");

		try {
			setUp();
			boolean safeToReplicate = prepareForReplication();

			if(!safeToReplicate)
				return;

			performReplication();
			
		} catch (TaskException e) {

			// Only setUp declares TaskException here. InterruptedException is not caught and
			// leaves run() once the channel is closed.
			assureAlertErrorWithException(e, "Errors.Main.errors-encountered-during-replication", "Errors.unknown-task-error");

		} finally {

			/** close channel when replication finishes */
			if ( this.channel != null && this.channel.isOpen()) {

				try {

					this.channel.closeClientSide();

				} catch (IOException e) {
					logger.warn(e, "Messages.io-error-encountered-while-closing-channel");
				}

			}

		}

	}


	/**
	 * @return true if the source may replicate to this server false if it may not.
	 */
	protected boolean prepareForReplication () throws InterruptedException {

		UUIDProto.UUID inboundDiskSafeUUID = replicationRequest.getSourceDiskSafeID();
		// Rebuilds the server's UUID type from the two 64-bit halves carried in the message.
		sourceDiskSafeId = new UUID(inboundDiskSafeUUID.getMostSignificantBits(), inboundDiskSafeUUID.getLeastSignificantBits());
		sourceRecoveryPointId = replicationRequest.getSourceRecoveryPointID();
		
		if(replicationRequest.hasSourceRecoveryPointDate()) {
			sourceRecoveryPointDate = replicationRequest.getSourceRecoveryPointDate();
		}
		
		// The target disk safe ID is optional and is used only in the status message below, where
		// it may appear as null.
		UUIDProto.UUID targetDiskSafeUUID = null;
		if (replicationRequest.hasTargetDiskSafeID() ) {
			targetDiskSafeUUID = replicationRequest.getTargetDiskSafeID();
		}

		UUID targetDiskSafeId = null;
		if ( targetDiskSafeUUID != null ) {
			targetDiskSafeId = new UUID(targetDiskSafeUUID.getMostSignificantBits(), targetDiskSafeUUID.getLeastSignificantBits());
		}

		// The source server ID is only logged; nothing else reads it.
		if ( replicationRequest.hasSourceSbmId() ) {

			UUID sbmId = new UUID(replicationRequest.getSourceSbmId().getMostSignificantBits(),
					replicationRequest.getSourceSbmId().getLeastSignificantBits());

			info("Messages.receiving-data-from-sbm", sbmId);
		}

		// Without this field the default set at construction stays in place, and that default
		// compares below RETENTION_CHANGES_VERSION. An old source that sends no version therefore
		// never has retention settings requested.
		if (replicationRequest.hasSourceSbmVersion()) {
			ReplicationProto.Version version = replicationRequest.getSourceSbmVersion();
			sourceSbmVersion = new SbmVersion(version.getMajor(), version.getMinor(), 
					version.getMaint(), version.getBuild());
			info("Messages.remote-server-is-running-version-build", sourceSbmVersion.getMajor(),
					sourceSbmVersion.getMinor(), sourceSbmVersion.getMaint(), 
					sourceSbmVersion.getBuild(), version.getBuildDateString());
		}
		
		// Policy preparation is skipped only when the request carries the create-policy flag and
		// that flag is false; a request without the flag counts as true.
		if (bigSkyCloud) {
		
			// If the policy could not be created or updated, do not continue with the replication.
			if (!replicationRequest.hasCreatePolicyObject() || replicationRequest.getCreatePolicyObject()) {

			    boolean preparePolicyResult = preparePolicy();
			    if ( ! preparePolicyResult )
			        return false;
			}
		}

		setRunningStatusAndLogInfo("Messages.replicating-recovery-point-x-from-disk-safe-y-to-disk-safe-z",
				sourceRecoveryPointId, sourceDiskSafeId, targetDiskSafeId);

        // osFlags must be set here, before performReplication, because that method and
        // getAndValidateDevicesToBackup both read it.
        this.osFlags = replicationRequest.getOsFlags();
        
		return true;
	}

	/**
	 * Builds a policy for the current disk safe. It takes its name and description from the disk
	 * safe and keeps a count-based limit of 10 recovery points. Its replication, merge and
	 * verification schedules are all set to NOW. It is registered under the server's activity
	 * source, and a failure surfaces as PolicyException.
	 */
	protected void createOnDemandPolicyForDiskSafe() throws PolicyException {
		DataProtectionPolicy policy = new DataProtectionPolicy(this.diskSafePointer);
		policy.setName(this.diskSafePointer.getDescription());
		policy.setDescription(this.diskSafePointer.getDescription());
		policy.setRecoveryPointLimit(10);
		policy.setRecoveryPointRotationType(DataProtectionPolicy.RecoveryPointRotationType.COUNT_BASED);
		policy.setDPPScheduleCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		policy.setDPPScheduleFrequencyType(FrequencyType.NOW);
		policy.setMergeScheduleCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		policy.setMergeScheduleFrequencyType(FrequencyType.NOW);
		policy.setVerificationScheduleCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
		policy.setVerificationScheduleFrequencyType(FrequencyType.NOW);

		PolicyFacade policyFacade = PolicyFacade.getInstance();
		policyFacade.createPolicy(Main.getSbmActivitySource(), policy);
	}
	
	/**
	 * Returns false only when fetching the policy, creating the default one or applying the
	 * retention settings fails, each with an alert. When the source is too old it still returns
	 * true after logging warnings. performReplication can call this a second time after the backup
	 * and ignores its result there.
	 */
	protected boolean preparePolicy() throws InterruptedException {
	    DataProtectionPolicy policy = null;
	    try {
            policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(diskSafePointer, false);
	    } catch (PolicyException e) {
	        alertErrorWithException(e, "Messages.remote-replication-failed", e.getMsgKey(), e.getVarArgs());
	        return false;
	    }

		// No policy is assigned, so one with default settings is created. The local policy
		// variable stays null, which the else branch below uses to choose its warnings.
		if ( policy == null ) {

			try {
				createOnDemandPolicyForDiskSafe();
			} catch (PolicyException e) {
				alertErrorWithException(e,
						"Messages.remote-replication-failed",
						"Messages.UI.could-not-create-policy");

				return false;
			}
		}

		// Example: a source reporting 5.10.0 build 1284 compares below 5.10.0 build 1285, so this
		// branch is skipped. A source reporting 5.11.0 build 10 passes on the minor number alone.
		if (remoteVersionIsAtLeast(RETENTION_CHANGES_VERSION)) {
			try {
				/** 
				 * Updates the assigned policy so that its recovery point limit
				 * and archiving settings match those of the source site.
				 */
				updateRetentionSettingsForPolicy();
			} catch (AgentWorkerException e) {

				// AgentWorkerException also covers a disk safe that lost its policy between the
				// two fetches.
				alertErrorWithException(e,
						"Messages.remote-replication-failed",
						"Errors.Main.could-not-update-policy-info");

				return false;
			} catch (PolicyException e) {

				alertErrorWithException(e,
						"Messages.remote-replication-failed",
						"Errors.Main.could-not-update-policy-info");

				return false;
			}
		}
		else {
			if (policy == null) {
				/** 
				 * A policy was just created with default settings.
				 */
				logWarn("Messages.the-site-sbm-is-too-old-to-request-retention-settings-from-a-policy-has-been-created-with-default-settings");
				logWarn("Messages.settings-will-not-be-updated-until-the-remote-sbm-is-upgraded");
			} else {
				/**
				 * The existing policy cannot be brought in sync because the remote SBM
				 * is too old to send its retention settings.
				 */
				logWarn("Messages.the-site-sbm-is-too-old-to-request-retention-settings");
				logWarn("Messages.settings-will-not-be-updated-until-the-remote-sbm-is-upgraded");
			}
		}
		
		return true;
	}

	/**
	 * The retention settings worker runs first, over the shared channel. The policy is then
	 * fetched again, and a null result throws. The recovery point limit is always overwritten.
	 * Each archiving value is copied only when the worker returned a non-null value, and each
	 * copied value also enables complex archiving. On the cloud edition, each copied value is
	 * mirrored into the matching cloud archiving field. A null value leaves the existing setting
	 * untouched.
	 */
	protected void updateRetentionSettingsForPolicy() throws InterruptedException, AgentWorkerException, PolicyException {
		RemoteReplicationReceiveRetentionSettingsWorker retentionSettingsWorker = new RemoteReplicationReceiveRetentionSettingsWorker(ctx, channel, dsmd);
		retentionSettingsWorker.run();
		
		PolicyFacade policyFacade = PolicyFacade.getInstance();
		DataProtectionPolicy currentPolicy = policyFacade.fetchDataProtectionPolicy(diskSafePointer, false);
		
		if (currentPolicy == null) {
			// Disk Safe is no longer assigned to a policy
			throw new AgentWorkerException("Messages.disk-safe-is-no-longer-associated-with-a-policy");			
		}
		
		currentPolicy.setRecoveryPointLimit(retentionSettingsWorker.getRecoveryPointRetentionLimit());
		
		if(retentionSettingsWorker.getArchivingFrequencyType() != null) {
			currentPolicy.setComplexArchivingEnabled(true);
			currentPolicy.setComplexArchivingFrequencyType(retentionSettingsWorker.getArchivingFrequencyType());
			if(bigSkyCloud) {
				currentPolicy.setCloudArchivingFrequencyType(retentionSettingsWorker.getArchivingFrequencyType());
			}
		}

		if(retentionSettingsWorker.getArchivingCrontabEntry() != null) {
			currentPolicy.setComplexArchivingEnabled(true);
			currentPolicy.setComplexArchivingCrontabEntry(retentionSettingsWorker.getArchivingCrontabEntry());
			if(bigSkyCloud) {
				currentPolicy.setCloudArchivingCrontabEntry(retentionSettingsWorker.getArchivingCrontabEntry());
			}
		}

		if(retentionSettingsWorker.getArchivingSpec() != null) {
			currentPolicy.setComplexArchivingEnabled(true);
			currentPolicy.setComplexArchivingSpec(retentionSettingsWorker.getArchivingSpec());
			if(bigSkyCloud) {
				currentPolicy.setCloudArchivingSpec(retentionSettingsWorker.getArchivingSpec());
			}
		}

		// updatePolicy takes a Policy, so the edited DataProtectionPolicy is wrapped before
		// saving.
		Policy newPolicy = new Policy(currentPolicy);
		policyFacade.updatePolicy(diskSafePointer, newPolicy);
	}
	
	/**
	 * Each step runs only if the one before it succeeded, and checkInterrupt between steps lets a
	 * stop request end the run early. Quota, metadata and I/O failures set the error flag, raise
	 * an alert and send an error message back, which also closes the channel. returnDiskSafe runs
	 * on every exit, including the early return when opening the disk safe fails.
	 */
	protected void performReplication() throws InterruptedException {

		try {
			// Runs before the disk safe is locked. A HardQuotaException goes straight to the outer
			// catch.
			checkQuotas();

			/** lock disk safe */
			if (!openDiskSafe()) {
				return;
			}
			checkInterrupt();

			// Must run before buildBackupSpecList, because it decides forceFullBlockScan.
			checkLastRecoveryPoint();
			checkInterrupt();

			// This is the first message the task writes. The device-list worker that follows uses
			// the same channel.
			sendReadyForReplicationResponse();
			checkInterrupt();

			// Returns true only when the device-list worker was canceled. Any other failure
			// returns false after an alert, and the error check below then decides whether to
			// stop.
			if (getDeviceListFromAgent()) { 
				setCanceledByRemote();
				return;
			}

			if (isErrorDuringExecution()) {
				return;
			}
			checkInterrupt();

			/** convert list of devices from agent */
			List<Device> deviceListFromAgent = DiskSafeFacade.make().convertDeviceList(deviceList);

			if (deviceListFromAgent == null) {
				return;
			}
			
			checkInterrupt();

			/** get devices to backup based off policy configuration */
			Set<Device> devicesToBackup = getAndValidateDevicesToBackup(deviceListFromAgent);

			Set<Device> partitionDevicesToBackup = getPartitionTableDevicesToBackup(deviceListFromAgent);
			
			checkInterrupt();

			// From here on, the inner finally cleans up and closes this recovery point on every
			// path, whether the run succeeds, fails or is canceled.
			recoveryPoint = dsmd.newRecoveryPoint(DiskSafeFacade.make().convertOSType(osFlags));
			try {

				/** execute pre-backup worker chain */
				for (BaseRemoteReplicationWorker worker : getPreBackupWorkerChain()) {
					worker.run();
					if (worker.isCanceled()) {
						setCanceledByRemote();
						return;
					}
				}
				
				/** get partition table backup */
				boolean canceled = getPartitionTables(recoveryPoint, partitionDevicesToBackup);
				
				if (canceled) {
					setCanceledByRemote();
					return;
				}

				if (isErrorDuringExecution()) {
					return;
				}

				checkInterrupt();
				
				/** perform backup */
				List<AgentBackupSpec> backupSpecs = buildBackupSpecList(recoveryPoint, devicesToBackup, false, new HashMap<Device, List<DatabaseInstanceBackupSpec>>(), UUID.fromString(dsmd.getUuid()), new ArrayList<DatabaseInstanceBackupSpec>(), 32);

				checkInterrupt();
				// No data is passed for the Rvb argument, and dryRun is false, so blocks are
				// really written.
				canceled = getAllDevices(recoveryPoint, backupSpecs, null, false, 32);

				if (canceled) {
					setCanceledByRemote();
					return;
				}

				if (isErrorDuringExecution()) {
					return;
				}

				checkInterrupt();

				// The attribute names must match the ones read by checkLastRecoveryPoint and
				// sendReadyForReplicationResponse in later runs. All values are stored as strings.
				if (sourceDiskSafeId != null) {
					recoveryPoint.setAttribute("ReplicationSourceUUID", sourceDiskSafeId.toString());
				}
				if (sourceRecoveryPointId != null) {
					recoveryPoint.setAttribute("ReplicationSourceRecoveryPoint", sourceRecoveryPointId.toString());
				}
				if(sourceRecoveryPointDate != null ) {
					recoveryPoint.setAttribute("ReplicationSourceRecoveryPointDate", sourceRecoveryPointDate.toString());
				}
				
				/** execute post-backup worker chain */
				for (BaseRemoteReplicationWorker worker : getPostBackupWorkerChain()) {
					worker.run();
					if (worker.isCanceled()) {
						setCanceledByRemote();
						return;
					}
				}
				
				/** sync the policy with the source's retention settings */
				if (!bigSky) {
					preparePolicy();
				}

				// backupFinished runs before save. Both are reached only when no worker canceled
				// and no error was flagged.
				recoveryPoint.backupFinished();
				recoveryPoint.save();

			} catch (WorkerException e) {
				// The error is sent back to the remote. sendErrorMessage closes the channel, which
				// is why no completion message follows.
				assureAlertErrorWithException(ctx, e, "Messages.remote-replication-failed", e.getMsgKey(), e.getVarArgs());
				sendErrorMessage(e.getMsgKey(), e.getVarArgs());
				return;
			} finally {
				// Runs on success as well. When cleanupRecoveryPoint returns true, the point was
				// deleted, and an alert reports it. Any Throwable from the cleanup is logged so
				// that close() still runs.
				try {
                    if (dsmd.cleanupRecoveryPoint(recoveryPoint.getId(), true)) {
                        alertError("Errors.Main.errors-encountered-during-replication", "Messages.Main.recovery-point-deleted-no-replications", recoveryPoint.getId());
                    }
                } catch (Throwable e) {
                    logErrorException(new LocalizedException(e), "Messages.Main.failed-attempting-to-clean-up-recovery-point", recoveryPoint.getId());
                }
				recoveryPoint.close();
			}
			
			// Only reached when the inner try neither returned nor threw; every cancel and error
			// path skips it.
			sendRecoveryPointCompleteMessage();
			// trigger a chained replication if this server supports it
            if(LicenseFacade.make().isCSBMBuild() && diskSafePointer.getAgent() != null) {
                RemoteReplicationChainedReplicateWorker chainedReplicateWorker = 
                    new RemoteReplicationChainedReplicateWorker(ctx, channel, dsmd, recoveryPoint, diskSafePointer.getAgent().getId());
                
                try {
                    chainedReplicateWorker.run();
                } catch (WorkerException e) {
                    assureAlertErrorWithException(ctx, e, "Messages.remote-replication-failed", e.getMsgKey(), e.getVarArgs());
                    sendErrorMessage(e.getMsgKey(), e.getVarArgs());
                }
            }

		} catch (HardQuotaException e) {
			setErrorDuringExecution(true);
			assureAlertErrorWithException(ctx, e, "Messages.remote-replication-failed", e.getMsgKey(), e.getVarArgs());
			sendErrorMessage(e.getMsgKey(), e.getVarArgs());
			return;
		} catch (MetaDataException e) {
			setErrorDuringExecution(true);
			assureAlertErrorWithException(ctx, e, "Messages.remote-replication-failed", e.getMsgKey(), e.getVarArgs());
			sendErrorMessage(e.getMsgKey(), e.getVarArgs());
			return;
		} catch (IOException e) {
			setErrorDuringExecution(true);
			assureAlertErrorWithException(ctx, e, "Messages.remote-replication-failed", "Errors.Main.unknown-io-error-x", e.getMessage());
			sendErrorMessage("Errors.Main.unknown-io-error-x", e.getMessage());
			return;
		} finally {
			/** unlock disk safe */
			returnDiskSafe();
		}
	}

	
	@Override
	public boolean scheduleable() {
		return false;
	}

	/**
	 * Raises the cancel alert and flags an error. If a task signal exists, it also stops the task
	 * with a localized "task canceled" message.
	 */
	protected void setCanceledByRemote() {
		assureAlertError(ctx, "Messages.remote-replication-failed", "Errors.Main.command-response-canceled");
		setErrorDuringExecution(true);
		if (getTaskSignal() != null) {
			getTaskSignal().stop(logger.getMsgString("Errors.Main.task-canceled"));
		}
	}

	/**
	 * Sends an empty recovery-point-complete request wrapped in a master message. An IOException
	 * reaches the IOException handler in performReplication.
	 */
	protected void sendRecoveryPointCompleteMessage() throws InterruptedException, IOException {
		MasterProto.MasterMessage.Builder messageBuilder = MasterProto.MasterMessage.newBuilder();

		ReplicationProto.RecoveryPointCompleteRequest.Builder completeRequestBuilder = ReplicationProto.RecoveryPointCompleteRequest.newBuilder();
		messageBuilder.setRecoveryPointCompletedRequest(completeRequestBuilder);

		channel.write(messageBuilder.build());

	}
	
	/**
	 * Wraps one error-severity log message, stamped with the current time and localized from
	 * msgKey, in a REQUEST_ERROR command response. The channel is closed in the finally block even
	 * when the write fails. I/O errors are only logged, so callers never see them.
	 */
	protected void sendErrorMessage(String msgKey, Object... varArgs) throws InterruptedException {

		CommonProto.LogMessage.Builder logMessageBuilder = CommonProto.LogMessage.newBuilder();
		logMessageBuilder.setEpochUtc(System.currentTimeMillis());
		logMessageBuilder.setMessage(I18NUtil.getLocalizedMessage(msgKey, varArgs));
		logMessageBuilder.setSeverity(CommonProto.LogMessage.eSeverity.Error);

		CommonProto.CommandResponse.Builder commandResponseBuilder = CommonProto.CommandResponse.newBuilder();
		commandResponseBuilder.setResponse(CommonProto.CommandResponse.eResponse.REQUEST_ERROR);
		commandResponseBuilder.addLogMessage(logMessageBuilder);

		MasterProto.MasterMessage.Builder masterMessageBuilder = MasterProto.MasterMessage.newBuilder();
		masterMessageBuilder.setCommandResponse(commandResponseBuilder);

		try {

			MasterProto.MasterMessage message = masterMessageBuilder.build();
			if (this.debug.isDebugEnabled()) {
				this.debug.debug("RemoteReplicationReceiveTask.sendErrorMessage: Sending error message (" + message.getSerializedSize() + " bytes)");
			}
			channel.write(message);
		} catch (IOException e) {
			logger.error(e, "Messages.io-error-responding-to-replication-request");
		} finally {

			try {

				channel.close();
			} catch (IOException e) {
				logger.error(e, "Messages.io-error-responding-to-replication-request");
			}

		}

	}

	/**
	 * Sets forceFullBlockScan to true when there is no source ID, when the latest point has no
	 * ReplicationSourceUUID attribute, when that attribute does not parse, or when it names
	 * another disk safe. It leaves the flag false when no recovery point exists yet or when the
	 * sources match. Example: the latest point came from source disk safe A and this request comes
	 * from B, so every device is forced to MD5.
	 */
	protected void checkLastRecoveryPoint() throws InterruptedException, MetaDataException {
		
		if( sourceDiskSafeId == null ) {
			forceFullBlockScan  = true;
			return;
		}
		
		RecoveryPoint rp = dsmd.getLatestRecoveryPoint();
		// An empty disk safe returns without forcing a scan.
		if (rp == null) {
			return;
		}
		RecoveryPointAttribute rpReplicationSourceAttr = rp.getAttribute("ReplicationSourceUUID");

		if (rpReplicationSourceAttr == null) {
			forceFullBlockScan  = true;
			return;
		}

		UUID replicationUUID = null;

		try {
			replicationUUID = UUID.fromString(rpReplicationSourceAttr.getValue());

		} catch (UUIDFormatException e) {
			forceFullBlockScan  = true;
			return;
		}

		if (!replicationUUID.equals(sourceDiskSafeId)) {
			forceFullBlockScan  = true;
			return;
		}
		
		return;
	}
	
	/**
	 * Reads the latest recovery point ID. If it is above zero, opens that point read-only to copy
	 * its source UUID, source recovery point ID and source date into the response. The point is
	 * closed in the finally block even if copying fails. The response also carries the agent's ID
	 * when there is one, this disk safe's ID, and this server's UUID and version.
	 */
	protected void sendReadyForReplicationResponse() throws InterruptedException, IOException, MetaDataException  {

		Long lastRecoveryPointId = dsmd.getLatestRecoveryPointID();
		ReplicationProto.ReadyForReplicationResponse.Builder replicationResponseBuilder = ReplicationProto.ReadyForReplicationResponse.newBuilder();
		RecoveryPoint latestRecoveryPointRO = null;
		try {
			// An ID of zero or less means there is no recovery point, and nothing is opened.
			if (lastRecoveryPointId > 0) {
				latestRecoveryPointRO = dsmd.openRecoveryPointForReading(lastRecoveryPointId);
			}

			if (latestRecoveryPointRO != null) {

				RecoveryPointAttribute rpReplicationSourceAttr = latestRecoveryPointRO.getAttribute("ReplicationSourceUUID");
				RecoveryPointAttribute rpReplicationSourceRecoveryPointAttr = latestRecoveryPointRO.getAttribute("ReplicationSourceRecoveryPoint");
				RecoveryPointAttribute rpReplicationSourceRecoveryPointDateAttr = latestRecoveryPointRO.getAttribute("ReplicationSourceRecoveryPointDate");

				if (rpReplicationSourceAttr != null && rpReplicationSourceAttr.getValue() != null) {
					UUID lastKnownSourceDiskSafeUUID = UUID.fromString(rpReplicationSourceAttr.getValue());
					UUIDProto.UUID.Builder lastKnownSourceDiskSafeUUIDBuilder = UUIDProto.UUID.newBuilder();
					lastKnownSourceDiskSafeUUIDBuilder.setLeastSignificantBits(lastKnownSourceDiskSafeUUID.getLeastSignificantBits());
					lastKnownSourceDiskSafeUUIDBuilder.setMostSignificantBits(lastKnownSourceDiskSafeUUID.getMostSignificantBits());
					replicationResponseBuilder.setLastKnownSourceDiskSafeID(lastKnownSourceDiskSafeUUIDBuilder);
				}

				if (rpReplicationSourceRecoveryPointAttr != null && rpReplicationSourceRecoveryPointAttr.getValue() != null) {
					replicationResponseBuilder.setLastKnownSourceRecoveryPointID(Long.parseLong(rpReplicationSourceRecoveryPointAttr.getValue()));
				}
				
				// A date that does not parse as a long is left out and the response is still sent.
				// An unparsable ID in the attribute above is not caught.
				if(rpReplicationSourceRecoveryPointDateAttr != null && rpReplicationSourceRecoveryPointDateAttr.getValue() != null) {
					
					try {
						
						Long epochSeconds = Long.parseLong(rpReplicationSourceRecoveryPointDateAttr.getValue());
						replicationResponseBuilder.setLastKnownSourceRecoveryPointDate(epochSeconds);
						
					} catch (NumberFormatException e) {
						// an unparsable date is not sent
					}
					
				}
				
			}

		} finally {

			if (latestRecoveryPointRO != null) {
				latestRecoveryPointRO.close();
			}

		}

		// The associated server ID is set only when the disk safe has an agent.
		if(diskSafePointer.getAgent() != null) {
		    UUIDProto.UUID.Builder sbmIdBuilder = UUIDProto.UUID.newBuilder();
		    sbmIdBuilder.setLeastSignificantBits(diskSafePointer.getAgent().getId().getLeastSignificantBits());
		    sbmIdBuilder.setMostSignificantBits(diskSafePointer.getAgent().getId().getMostSignificantBits());
		    
		    replicationResponseBuilder.setAssociatedServerId(sbmIdBuilder);
		}
		
		// The local disk safe's ID goes back to the source as the new disk safe ID.
		UUIDProto.UUID.Builder inboundDiskSafeIdBuilder = UUIDProto.UUID.newBuilder();
		inboundDiskSafeIdBuilder.setLeastSignificantBits(diskSafePointer.getId().getLeastSignificantBits());
		inboundDiskSafeIdBuilder.setMostSignificantBits(diskSafePointer.getId().getMostSignificantBits());
		
		replicationResponseBuilder.setNewDiskSafeId(inboundDiskSafeIdBuilder);

        // The version fields come from the ServerVersion constants of this server.
        UUID sbmId = CDPServerFacade.make().getCDPServerUUID();
        UUIDProto.UUID.Builder sbmUuidBuilder = UUIDProto.UUID.newBuilder();
        sbmUuidBuilder.setLeastSignificantBits(sbmId.getLeastSignificantBits());
        sbmUuidBuilder.setMostSignificantBits(sbmId.getMostSignificantBits());
        replicationResponseBuilder.setTargetSbmId(sbmUuidBuilder);
        
        ReplicationProto.Version.Builder sbmVersionBuilder = ReplicationProto.Version.newBuilder();
        sbmVersionBuilder.setMajor(ServerVersion.SERVER_VERSION_MAJOR);
        sbmVersionBuilder.setMinor(ServerVersion.SERVER_VERSION_MINOR);
        sbmVersionBuilder.setMaint(ServerVersion.SERVER_VERSION_MAINT);
        sbmVersionBuilder.setBuild(ServerVersion.SERVER_VERSION_BUILD);
        sbmVersionBuilder.setBuildDateString("2022/05/04 08:33:34");
        replicationResponseBuilder.setTargetSbmVersion(sbmVersionBuilder);

		setRunningStatus("Messages.sending-ready-response");

		MasterProto.MasterMessage.Builder messageBuilder = MasterProto.MasterMessage.newBuilder();
		messageBuilder.setReadyForReplicationResponse(replicationResponseBuilder);
		MasterProto.MasterMessage message = messageBuilder.build();
		if (this.debug.isDebugEnabled()) {
			this.debug.debug("RemoteReplicationReceiveTask.sendReadyForReplicationResponse: Sending ready for replication response (" + message.getSerializedSize() + " bytes)");
		}


		channel.write(message);

	}
	
	/**
	 * Workers are built with the current recoveryPoint, so this must be called after it is
	 * assigned. The list order is the run order.
	 */
	protected List<BaseRemoteReplicationWorker> getPreBackupWorkerChain() {

		List<BaseRemoteReplicationWorker> workers = new ArrayList<BaseRemoteReplicationWorker>();
		workers.add(new RemoteReplicationReceiveEncryptionKeyWorker(ctx, channel, dsmd, recoveryPoint));
		workers.add(new RemoteReplicationReceiveRecoveryPointDevicesWorker(ctx, channel, dsmd, recoveryPoint));
		return workers;

	}

	protected List<BaseRemoteReplicationWorker> getPostBackupWorkerChain() {

		List<BaseRemoteReplicationWorker> workers = new ArrayList<BaseRemoteReplicationWorker>();
		workers.add(new RemoteReplicationReceiveVSSComponentsWorker(ctx, channel, dsmd, recoveryPoint));
		workers.add(new RemoteReplicationReceiveDatabasesWorker(ctx, channel, dsmd, recoveryPoint));
		workers.add(new RemoteReplicationReceiveVSSXMLDocsWorker(ctx, channel, dsmd, recoveryPoint));
		workers.add(new RemoteReplicationReceiveControlPanelsWorker(ctx, channel, dsmd, recoveryPoint));
		workers.add(new RemoteReplicationReceiveRecoveryPointAttributesWorker(ctx, channel, dsmd, recoveryPoint));
		workers.add(new RemoteReplicationReceiveSavedPolicyAgentVolumeWorker(ctx, channel, dsmd, recoveryPoint));
		

		return workers;

	}
		
	/**
	 * Returns false on success, with deviceList set. On WorkerException it raises an alert and
	 * returns the worker's cancel flag, which leaves deviceList unchanged.
	 */
	protected boolean getDeviceListFromAgent() throws InterruptedException {
		setRunningStatus("Messages.Main.retrieving-list-of-available-devices-from-agent");

		AgentGetDevicesWorker worker = new AgentGetDevicesWorker(ctx, channel);

		try {

			worker.run();
			deviceList = worker.getDevices();
			return false;

		} catch (WorkerException e) {
			alertErrorWithException(e, "Alerts.Main.error-getting-device-list",
					"Errors.Main.error-getting-list-of-available-devices-from-agent");
			return worker.isCanceled();
		}

	}

	/**
	 * Builds a set only when dsmd is set to back up all found devices; otherwise the result is
	 * empty and the protect-specific alert is raised. Partition table devices are skipped here.
	 * Device matching uses Device.equals through contains and indexOf. Example: a known, enabled
	 * file system device is merged with its stored state and added. A known but disabled one is
	 * merged, warned about and skipped.
	 */
	protected Set<Device> getAndValidateDevicesToBackup(List<Device> listOfDevicesFromAgent) {

		Set<Device> devicesToBackup = new HashSet<Device>();
		List<Device> knownDevices = dsmd.getAllDevices();

		if (dsmd.getBackupAllFoundDevices()) {

			for (Device aDevice : listOfDevicesFromAgent) {

				if(aDevice.isPartitionTableContentType()) {
					continue; // skip partition table devices, these are dealt with later
				}
				
				// On Linux, an unknown file system device that is not mounted is stored as
				// disabled, so later runs see it as known, and it is not backed up.
				if (!knownDevices.contains(aDevice) && !aDevice.isMounted() && aDevice.isFileSystemContentType()) {
					/** on Linux, disable devices we don't know about that are unmounted */
					if (CommonProto.SystemVersionInfo.OsFlags.Linux.equals(osFlags)) {
						aDevice.setEnabled(false);
						aDevice.setNeedsRepair(false);
						dsmd.mergeDevice(aDevice);
						continue;
					}
				} // if - end

				// A new device is stored as enabled with no repair needed. A known device keeps
				// the state and repair flag stored in dsmd, while its other fields come from the
				// agent. Both cases are merged back into dsmd.
				if (aDevice.isFileSystemContentType()) {
					if (!knownDevices.contains(aDevice)) {
						/** new devices found on agent */

						aDevice.setEnabled(true);
						info("Messages.Main.a-new-device-has-been-identified-on-the-agent", aDevice.getLastFileSystemProperties().getPrimaryMountPoint(), aDevice.getUniqueID(),
								aDevice.getContentType());
						aDevice.setNeedsRepair(false);

					} else {
						/** merge the device to get updates from agent */
						aDevice.setState(knownDevices.get(knownDevices.indexOf(aDevice)).getState());
						aDevice.setNeedsRepair(knownDevices.get(knownDevices.indexOf(aDevice)).getNeedsRepair());
					}

					dsmd.mergeDevice(aDevice);

				} // if - end

				// The disabled check reads dsmd after the merge above, so a device the user
				// disabled stays skipped.
				if (isDeviceDisabledInDiskSafe(aDevice)) {
					/** device is disabled */
					warn("Messages.Main.device-found-and-disabled", aDevice.getLastFileSystemProperties().getPrimaryMountPoint(), aDevice.getUniqueID());
					continue;
				}

				if (!aDevice.isFileSystemContentType()) {
					/** no supported file system found on device */
					if (!aDevice.isPartitionTableContentType() && aDevice.isMounted()) {
						info("Messages.Main.device-with-unsupported-file-system-found-on-agent", aDevice.getLastFileSystemProperties().getPrimaryMountPoint(), aDevice.getUniqueID(), aDevice.getContentType());
					}
					continue;
				}

				/** add valid disk */
				devicesToBackup.add(aDevice);

			}

		} // if - end

		// The two checks test opposite values of the same flag, so exactly one alert is raised
		// when no device qualifies.
		if (devicesToBackup.isEmpty()) {
			if (!dsmd.getBackupAllFoundDevices()) {
				assureAlertError("Alerts.Main.no-eligible-devices-found", "Errors.Main.protect-specific-no-eligible-devices");
			}

			if (dsmd.getBackupAllFoundDevices()) {
				assureAlertError("Alerts.Main.no-eligible-devices-found", "Errors.Main.protect-all-no-eligible-devices");
			}
		}
		return devicesToBackup;
	}

	/**
	 * Returns true only when a non-removed device in the disk safe has the same unique ID and is
	 * not enabled. A device the disk safe does not know counts as not disabled.
	 */
	protected boolean isDeviceDisabledInDiskSafe(Device agentDevice) {

		Device kd = getDeviceIfInDiskSafe(agentDevice);

		if (kd == null) {
			return false;
		}

		if (kd.isEnabled()) {
			return false;
		} else {
			return true;
		}

	}

	/**
	 * Matches devices by unique ID and prefers a mounted match. The first mounted match wins;
	 * otherwise the last unmounted match seen is returned, or null when nothing matches. Example:
	 * for the list sdb unmounted, sdb mounted, it returns the mounted entry.
	 */
	protected Device getDeviceIfInAgentList(List<Device> listOfDevices, Device targetDevice) {
		Device mountedDevice = null;
		Device unmountedDevice = null;
		for (Device aDevice : listOfDevices) {

			if (!aDevice.getUniqueID().equals(targetDevice.getUniqueID())) {
				continue;
			}

			/** device ID match */
			if (aDevice.isMounted()) {
				mountedDevice = aDevice;
				break;
			} else {
				unmountedDevice = aDevice;
			}

		}

		Device deviceToReturn = mountedDevice;
		if (deviceToReturn == null) {
			deviceToReturn = unmountedDevice;
		}
		return deviceToReturn;
	}

	/**
	 * Returns null for a null target. Otherwise it returns the first non-removed disk safe device
	 * with the same unique ID, or null when there is none.
	 */
	protected Device getDeviceIfInDiskSafe(Device targetDevice) {
		Device deviceToReturn = null;
		if (targetDevice == null) {
			return deviceToReturn;
		}

		for (Device aDevice : dsmd.getNonremovedDevices()) {

			if (aDevice.getUniqueID().equals(targetDevice.getUniqueID())) {
				deviceToReturn = aDevice;
				break;
			}
		}
		return deviceToReturn;
	}


	/**
	 * Used only when dsmd is set to back up partition tables, and only for devices with MBR or GPT
	 * content. The first device with a given unique ID is kept. A later device with the same ID is
	 * skipped with a warning that names both device paths.
	 */
	protected Set<Device> getPartitionTableDevicesToBackup(List<Device> listOfDevices) {

		Set<Device> deviceSet = new HashSet<Device>();
		Map<String, Device> deviceIDArr = new HashMap<String, Device>();	

		/** collect partition table devices to back up */
		if (dsmd.getBackupPartitionTables()) {

			for (Device aDevice : listOfDevices) {

				if (!aDevice.getContentType().equals(Device.ContentType.MBR) && !aDevice.getContentType().equals(Device.ContentType.GPT)) {
					continue;
				}

				if(deviceIDArr.containsKey(aDevice.getUniqueID())) {
					assureAlertWarn("Alerts.Main.one-or-more-partition-table-replications-failed",
							"Alerts.Main.duplicate-unique-device-id",
							aDevice.getLastDevicePath(),
							deviceIDArr.get(aDevice.getUniqueID()).getLastDevicePath());

					continue;
				}

				deviceSet.add(aDevice);

				deviceIDArr.put(aDevice.getUniqueID(), aDevice);
			}
		}
		
		return deviceSet;
	}
	
	/**
	 * Converts each DeviceInfo into a recovery point device. When a dev mapper name is present it
	 * attaches that name as the recoveryPointDeviceDevMapperName attribute. Each device is merged
	 * into the recovery point with its attribute list, which may be empty.
	 */
	protected void saveRecoveryPointDevices(RecoveryPoint recoveryPoint, DeviceProto.DeviceList  deviceList) {
        /* Iterate over DeviceInfo list and save as RecoveryPointDevice objects */
        for (DeviceProto.DeviceInfo deviceInfo : deviceList.getDevicesList()) {
            if (this.debug.isDebugEnabled()) {
                this.debug.debug("DataProtectionPolicyTask: saveRecoveryPointDevices: Saving RecoveryPointDevice for device " + deviceInfo.getDevicePath() + " (content ID: "
                        + deviceInfo.getContentId() + ")");
            }

            RecoveryPointDevice recoveryPointDevice = DiskSafeFacade.make().convertDeviceInfoToRecoveryPointDevice(deviceInfo);
            
            List<RecoveryPointDeviceAttribute> attrList = new ArrayList<RecoveryPointDeviceAttribute>();
            
            if(deviceInfo.hasDevMapperName()) {
            		if(this.debug.isDebugEnabled()) {
            			this.debug.debug("DataProtectionPolicyTask: saveRecoveryPointDevices: Adding attribute " + 
            							"recoveryPointDeviceDevMapperName" + 
            							" to device " + deviceInfo.getDevicePath() + " with value: " + deviceInfo.getDevMapperName());
            		}
            		RecoveryPointDeviceAttribute attr = new RecoveryPointDeviceAttribute(recoveryPointDevice, "recoveryPointDeviceDevMapperName");
            		attr.setAttributeValue(deviceInfo.getDevMapperName());
            		
            		attrList.add(attr);
            }
            
            recoveryPoint.mergeRecoveryPointDevice(recoveryPointDevice, attrList);
        }
	}
	
	/**
	 * For each device it opens a partition table member, starts a transaction and fetches the
	 * sectors through the worker. Only a successful fetch writes sectors and marks the member
	 * good. A failure that is not a cancel raises an alert and the loop goes on to the next
	 * device. Returns true once any worker reports a cancel.
	 */
	private boolean getPartitionTables(RecoveryPoint recoveryPoint, Set<Device> deviceList) throws InterruptedException {
		setRunningStatusAndLogInfo("Messages.Main.performing-partition-table-replication");

		boolean canceled = false;
		for (Device aDevice : deviceList) {

			checkInterrupt();
			setRunningStatusAndLogInfo("Messages.Main.performing-replication-of-partition-tables-on-disk", aDevice.getLastDevicePath());
			boolean backupFlag = false;

			SectorWriter writer = null;
			writer = recoveryPoint.startAddPartitionTableMember(aDevice.getUniqueID(), 
					aDevice.getDeviceType(), 
					aDevice.getContentType(),
					aDevice.getLastDeviceSize(),
					aDevice.getLastDevicePath(), 
					aDevice.getLastDiskInfo(),
					aDevice.getLastFileSystemProperties(),
					RecoveryPointMembership.BackupType.PARTITION_TABLE);

			/** fetch partition table backup */
			AgentBackupPartitionTableWorker backupPartitionTableWorker = new AgentBackupPartitionTableWorker(ctx, channel, aDevice.getUniqueID());

			try {
				writer.startTransaction();
				backupPartitionTableWorker.run();

				// An unsuccessful fetch that throws nothing leaves backupFlag false without an
				// alert, and the member is recorded as failed.
				if (backupPartitionTableWorker.getSuccessful()) {
					backupFlag = true;
					Map<Long, byte[]> sectors = backupPartitionTableWorker.getSectorDataMap();
					/** save partition table data */
					for (long sectorID : sectors.keySet()) {

						writer.addSector(sectorID, sectors.get(sectorID));

					}
				} // if - end

			} catch (BlockStoreException e) {
				backupFlag = false;

				assureAlertErrorWithException(e, "Alerts.Main.one-or-more-partition-table-replications-failed",
						"Errors.Main.failed-replication-of-partition-tables-on-disk", aDevice.getLastDevicePath());

				canceled = canceled || backupPartitionTableWorker.isCanceled();
				if (canceled) {
					// A break inside a catch still runs the finally block, so the writer is closed
					// and the member completed before the loop ends.
					break;
				}
			} catch (WorkerException e) {

				assureAlertErrorWithException(e, "Alerts.Main.one-or-more-partition-table-replications-failed",
						"Errors.Main.failed-replication-of-partition-tables-on-disk", aDevice.getLastDevicePath());

				canceled = canceled || backupPartitionTableWorker.isCanceled();
				if (canceled) {
					break;
				}
			} finally {
				try {
					// close and memberComplete run for every device, successful or not. backupFlag
					// tells them whether to keep the data.
					writer.close(backupFlag);
				} catch (BlockStoreException e) {

					assureAlertErrorWithException(e, "Alerts.Main.one-or-more-partition-table-replications-failed",
							"Errors.Main.failed-replication-of-partition-tables-on-disk", aDevice.getLastDevicePath());

					canceled = canceled || backupPartitionTableWorker.isCanceled();
					if (canceled) {
						break;
					}
				}
				recoveryPoint.memberComplete(backupFlag, aDevice.getUniqueID(), null, 0, 0);
			} // try/finally - end

		} // for - end
		
		return canceled;
	}
	
	/**
	 * Builds one spec per device from dsmd's compression and encryption settings and the device's
	 * last known properties. The recovery point's last session key for that device is included.
	 * The seed flag comes from whether dsmd would treat the device as new.
	 */
	private List<AgentBackupSpec> buildBackupSpecList(RecoveryPoint recoveryPoint, Set<Device> devicesToBackup, Boolean snapshot, Map<Device, List<DatabaseInstanceBackupSpec>> protectedDatabaseIntstances,
			UUID diskSafeUUID, List<DatabaseInstanceBackupSpec> allProtectedDatabaseInstances,int backupOptions) {
		List<AgentBackupSpec> backupSpecList = new ArrayList<AgentBackupSpec>();
		ArrayList<FileExclusion> makeExclusions = new ArrayList<FileExclusion>();
		
		if (!UIInsulator.getInstance().hasMultipleAgents() && snapshot) {
			for (DiskSafePointer pointer : DiskSafeFacade.make().getDiskSafePointers(this.agent)) {
				makeExclusions.add(new FileExclusion(pointer.getDiskSafePath(), true, false));
			}
		}

		/** force MD5 checksums for replication when the system property is set */
		boolean forceMd5 = Boolean.parseBoolean(System.getProperty("force-md5-for-replication", "false"));
		
		for (Device aDevice : devicesToBackup) {
			
			AgentBackupSpec backupSpec = new AgentBackupSpec();
			backupSpec.setDiskSafePointer(diskSafePointer);
			backupSpec.setDiskSafePath(diskSafePointer.getFullDiskSafePath());
			backupSpec.setCompressionLevel(dsmd.getCompLevel());
			backupSpec.setCompressionType(dsmd.getCompType());
			backupSpec.setEncryptionType(dsmd.getEncryptionType());
			backupSpec.setRecoveryPointID(recoveryPoint.getId());
			backupSpec.setSeed(dsmd.wouldNewDeviceBeSeed(aDevice.getUniqueID()));
			backupSpec.setLastSessionKey(recoveryPoint.getLastSessionKey(aDevice.getUniqueID()));
			backupSpec.setEncryptNet(true); // always encrypt network traffic
			// MD5 is forced when the system property is set, when checkLastRecoveryPoint saw a
			// different source, or when the device needs repair. Example: property unset and
			// forceFullBlockScan true, so every spec forces MD5.
			boolean needsRepair = forceMd5 || forceFullBlockScan || aDevice.getNeedsRepair();
			backupSpec.setForceMD5(needsRepair);
			
			backupSpec.setDeviceID(aDevice.getUniqueID());
			backupSpec.setLastDevicePath(aDevice.getLastDevicePath());
			backupSpec.setLastDeviceSize(aDevice.getLastDeviceSize());
			backupSpec.setDeviceType(aDevice.getDeviceType());
			backupSpec.setContentType(aDevice.getContentType());
			backupSpec.setLastDiskInfo(aDevice.getLastDiskInfo());
			backupSpec.setLastFileSystemProperties(aDevice.getLastFileSystemProperties());
			backupSpec.setDatabaseInstances(protectedDatabaseIntstances.get(aDevice));
			// A non-empty list of all protected instances either replaces an empty per-device list
			// or is appended to it.
			if(!(allProtectedDatabaseInstances == null || allProtectedDatabaseInstances.isEmpty()) )  {
				if(backupSpec.getDatabaseInstances().isEmpty()) {
					backupSpec.setDatabaseInstances(allProtectedDatabaseInstances);
				}else {
					backupSpec.getDatabaseInstances().addAll(allProtectedDatabaseInstances);
				}
			}
			backupSpec.setDiskSafeUUID(diskSafeUUID);
			// Boolean.TRUE.equals treats a null repair flag as false.
			backupSpec.setNeedsRepair(Boolean.TRUE.equals(aDevice.getNeedsRepair()));
			
			backupSpecList.add(backupSpec);
		}
		
		return backupSpecList;
	}
	
	
	/**
	 * Collects the lowercased primary mount point of every spec into one list shared by all device
	 * backups. Quotas are checked before each device, and a HardQuotaException ends the loop. The
	 * first device that reports a cancel stops the loop, and the method returns true.
	 */
	private boolean getAllDevices(RecoveryPoint recoveryPoint, List<AgentBackupSpec> backupSpecList, Rvb rvbData, boolean dryRun, int backupOptions) throws InterruptedException, HardQuotaException {
		boolean canceled = false;
		List<String> unbackedupMountPoints = new ArrayList<String>();
		for(AgentBackupSpec spec: backupSpecList) {
			unbackedupMountPoints.add(spec.getLastFileSystemProperties().getPrimaryMountPoint().toLowerCase());
		}
		for (AgentBackupSpec aDevice : backupSpecList) {
			checkQuotas();
			canceled = backupDevice(recoveryPoint, aDevice, rvbData, dryRun,unbackedupMountPoints,backupOptions) || canceled;

			if (canceled) {
				break;
			}
		} // for - end
		return canceled;
	}
	
	/**
	 * Returns true only on cancellation. A failure raises an alert and returns the cancel flag of
	 * the worker involved. The request worker runs first, then the backup type is chosen, the
	 * member is started, the backup worker writes blocks, and the member is finished. The task
	 * execution context is saved on every exit.
	 */
	private boolean backupDevice(RecoveryPoint recoveryPoint, AgentBackupSpec backupSpec, Rvb rvbData, boolean dryRun, List<String> unbackedupMountPoints,int backupOptions) throws HardQuotaException, InterruptedException {

		boolean backupFlag = false;

		String deviceID = backupSpec.getDeviceID();

		try {

			checkInterrupt();
			saveTaskExecutionContext();

			// The same AllBlocks mode is given to both the request worker and the backup worker.
			BackupProto.BackupRequest.BackupMode blockLevelType = BackupProto.BackupRequest.BackupMode.AllBlocks;
			String targetDevMountPoint = backupSpec.getLastFileSystemProperties().getPrimaryMountPoint();
			
			setRunningStatusAndLogInfo("Messages.Main.backing-up-device", targetDevMountPoint, deviceID);
			AgentBackupRequestWorker backupRequestWorker = new AgentBackupRequestWorker(ctx, channel, blockLevelType, backupSpec, null, backupOptions);

			try {
				backupRequestWorker.run();
			} catch (AgentWorkerNoTraceException e) {
				assureAlertError("Alerts.Main.one-or-more-devices-failed-backup","Errors.Main.device-failed-backup", targetDevMountPoint, deviceID);
				assureAlertError("Alerts.Main.one-or-more-devices-failed-backup", e.getMsgKey());
				
				return backupRequestWorker.isCanceled();
			}catch(AgentWorkerException e) {
			    assureAlertErrorWithException(e, "Alerts.Main.one-or-more-devices-failed-backup", "Errors.Main.device-failed-backup", targetDevMountPoint, deviceID);
				return backupRequestWorker.isCanceled();
			}

			// A cancel after a successful request returns before any member is added.
			if (backupRequestWorker.isCanceled()) {
				return true;
			}

			checkInterrupt();
			saveTaskExecutionContext();

			byte[] newSessionKeyHex = backupRequestWorker.getNewSessionKey();
			
			checkInterrupt();

			// The block counts reported by the agent are written into the spec's file system
			// properties, which startAddMember then records.
			backupSpec.getLastFileSystemProperties().setNumberOfBlocks(backupRequestWorker.getFileSystemNumBlocks());
			backupSpec.getLastFileSystemProperties().setAllocatedBlocks(backupRequestWorker.getFileSystemNumAllocatedBlocks());

			// Seed wins over repair, and repair wins over a checksum scan. Example: a known device
			// with MD5 forced, for which the worker reports that MD5s are needed, becomes CHECKSUM
			// and logs the policy-forced message. With no need reported, it becomes
			// CHANGE_TRACKING.
			if (backupSpec.getSeed()) {
				/** new device so this is an initial backup device */
				setRunningStatusAndLogInfo("Messages.Main.performing-initial-replica", targetDevMountPoint);
				backupSpec.setBackupType(RecoveryPointMembership.BackupType.SEED);
				
			} else if(backupSpec.getNeedsRepair()) {
				setRunningStatusAndLogInfo("Messages.Main.performing-image-repair", targetDevMountPoint);
				backupSpec.setBackupType(RecoveryPointMembership.BackupType.REPAIR);
			} else {
				if (backupRequestWorker.getNeedMd5s()) {
					/** full block scan needed: CDP is out of sync or forced */
					if(!backupSpec.getForceMD5())
						setRunningStatusAndLogInfo("Messages.Main.cdp-out-of-sync-performing-full-block-scan", targetDevMountPoint);
					else
						setRunningStatusAndLogInfo("Messages.Main.policy-forced-performing-full-block-scan", targetDevMountPoint);
					
					backupSpec.setBackupType(RecoveryPointMembership.BackupType.CHECKSUM);
					
				} else {
					/** CDP is in sync */
					setRunningStatusAndLogInfo("Messages.Main.cdp-in-sync-getting-deltas", targetDevMountPoint);
					backupSpec.setBackupType(RecoveryPointMembership.BackupType.CHANGE_TRACKING);
				}
			}
			
			// A null character set is not checked. A non-null one that cannot be translated only
			// raises a warning, and the original string is still passed to startAddMember.
			String ioCharSet = backupRequestWorker.getIoCharacterSet();
			String translatedCS = RecoveryPoint.validateIoCharacterSet(ioCharSet);
			if (ioCharSet != null) {
				if (translatedCS == null) {
					assureAlertWarn("Errors.Main.unable-to-translate-io-charcter-set-to-java-locale", ioCharSet);
				}
			}

			// A compression type reported by the source replaces the one copied from dsmd.
			if (backupRequestWorker.getSourceCompressionType() != null) {
				backupSpec.setCompressionType(backupRequestWorker.getSourceCompressionType());
			}
			

			setVerboseRunningStatus("Messages.Main.adding-device-to-recovery-point");
			ArrayList attrList = new ArrayList<>();
			BlockWriter blockWriter = null;
			try {
				// If this fails, the method returns before the block copy, and no member is
				// finished for this device.
				blockWriter = recoveryPoint.startAddMember(deviceID, backupSpec.getDeviceType(), backupSpec.getContentType(), backupSpec.getLastDeviceSize(), backupSpec.getLastDevicePath(), backupSpec.getLastDiskInfo(), backupSpec.getLastFileSystemProperties(), backupSpec.getBackupType(), ioCharSet, attrList, backupSpec.getCompressionType());
			} catch (MetaDataException e) {
			    assureAlertErrorWithException(e, "Alerts.Main.one-or-more-devices-failed-backup", "Errors.Main.device-failed-backup", targetDevMountPoint, deviceID);
			    return backupRequestWorker.isCanceled();
			}

			checkInterrupt();
			EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(this.diskSafePointer.getId(), recoveryPoint));
			saveTaskExecutionContext();

			checkInterrupt();

			AgentBackupWorker agentBackupWorker = null;
			boolean canceled = false;
			try {
				// May be null when no earlier point holds this device; the backup worker then gets
				// a null block source.
				BlockReader lastRecoveryPointRO = recoveryPoint.getLastRecoveryPointReader(deviceID);

				try {
					Rx blockDeviceOrSeed = null;
					if(lastRecoveryPointRO != null) {
						 blockDeviceOrSeed = lastRecoveryPointRO.getRecoveryPointReader();
					}

					checkInterrupt();
					agentBackupWorker = new AgentBackupWorker(ctx, channel, blockLevelType, backupSpec, blockWriter.getRecoveryPointWriter(), blockDeviceOrSeed,
							new DataProtectionPolicyStats(ctx).getStatsForDevice(backupSpec.getDeviceID()), rvbData,recoveryPoint,dsmd,dryRun,unbackedupMountPoints,BackupOptions.hasVerifyAllExchange(backupOptions));
					checkInterrupt();
					agentBackupWorker.run();
					canceled = agentBackupWorker.isCanceled();
				} finally {
					if (lastRecoveryPointRO != null) {
						lastRecoveryPointRO.close();
					}
				} 
			} catch(AgentWorkerException e) {
				assureAlertErrorWithException(e, "Alerts.Main.one-or-more-devices-failed-backup", "Errors.Main.device-failed-backup", targetDevMountPoint, deviceID);
				// If the failure happened before the worker was built, the result counts as not
				// canceled.
				return agentBackupWorker != null && agentBackupWorker.isCanceled();
			} catch(BlockStoreException e) {
				assureAlertErrorWithException(e, "Alerts.Main.one-or-more-devices-failed-backup", "Errors.Main.device-failed-backup", targetDevMountPoint, deviceID);
				return agentBackupWorker != null && agentBackupWorker.isCanceled();
			} finally {
				if (agentBackupWorker != null) {
					// The member is kept only when the backup worker finished in the SUCCESS
					// state. finishAddNewMember is called on every path once the member was
					// started, and if it fails the flag is forced to false.
					backupFlag = agentBackupWorker.getWorkerState() == IAgentWorker.WorkerState.SUCCESS;
				}
				try {
					recoveryPoint.finishAddNewMember(backupFlag, deviceID, blockWriter, newSessionKeyHex);

				} catch (BlockStoreException e) {
					assureAlertErrorWithException(e, "Alerts.Main.one-or-more-devices-failed-backup", "Errors.Main.device-failed-backup", targetDevMountPoint, deviceID);
					backupFlag = false;
				}
				EventFacade.make().fireRecoveryPointUpdated(new RecoveryPointInfo(this.diskSafePointer.getId(), recoveryPoint));
			}

			return canceled;
		} finally {
			saveTaskExecutionContext();
		}

	}

	/**
	 * Delegates to the shared quota check for this task's context and disk safe. It throws
	 * HardQuotaException when a hard limit applies.
	 */
	private void checkQuotas() throws HardQuotaException {
		BaseDiskSafeTask.checkQuotas(getTaskExecutionContext(), this.diskSafePointer);
	}
	
	protected boolean remoteVersionIsAtLeast(SbmVersion targetVersion) {
		return remoteVersionIsAtLeast(targetVersion.getMajor(), 
				targetVersion.getMinor(), targetVersion.getMaint(), 
				targetVersion.getBuild());
	}
	
	/**
	 * Compares major, then minor, then maint, then build. The first field that differs decides the
	 * result, and equal versions count as at least. Example: source 5.10.0 build 1284 against the
	 * target 5.10.0 build 1285 ties on the first three fields and fails on build, so it returns
	 * false.
	 */
	protected boolean remoteVersionIsAtLeast(int targetMajor, 
			int targetMinor, int targetMaint, int targetBuild) {
		
		if (sourceSbmVersion.getMajor() < targetMajor) {
			return false;
			
		} else if (sourceSbmVersion.getMajor() > targetMajor) {
			return true;
		}
		
		/** major is equal */
		if (sourceSbmVersion.getMinor() < targetMinor) {
			return false;
		} else if (sourceSbmVersion.getMinor() > targetMinor) {
			return true;
		}
		
		/** minor is equal */
		if (sourceSbmVersion.getMaint() < targetMaint) {
			return false;
		} else if (sourceSbmVersion.getMaint() > targetMaint) {
			return true;
		}
		
		/** maint is equal */
		if(sourceSbmVersion.getBuild() < targetBuild) {
			return false;
		}
		
		/** build is at least the target */
		return true;
	}

}

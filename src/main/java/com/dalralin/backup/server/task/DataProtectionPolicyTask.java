/*
 * Runs one data protection policy against an agent and its disk safe. setUp loads the policy spec,
 * creates the statistics object and checks disk and volume quotas; run then checks the license and
 * calls replicate. replicate asks the agent for its devices and selects the ones to protect. It
 * maps configured database instances onto those devices by mount point, opens a new recovery
 * point, backs each device up into it, cleans the point up and finally merges old recovery points
 * beyond the policy's limit. policySpec, policyStats, deviceInstanceDiscoveries and
 * replicationAborted carry state between these steps, so setUp must run before replicate, and
 * buildBackupSpecs must run before backupDevices.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.NativeDiskCache;
import com.dalralin.backup.server.cache.NativeDiskCacheEntry;
import com.dalralin.backup.server.cache.NativeDiskWrapper;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.db.DatabaseConnection;
import com.dalralin.backup.server.db.DatabaseConnectionFactory;
import com.dalralin.backup.server.db.DatabaseConnectionInfoFactory;
import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.db.discovery.DatabaseDiscovery;
import com.dalralin.backup.server.db.discovery.InstanceDiscovery;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.BlockWriter;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DatabaseFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.ServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.filebrowser.selection.ExcludeUtil;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.worker.AgentBackupRequestWorker;
import com.dalralin.backup.server.worker.AgentBackupSpec;
import com.dalralin.backup.server.worker.AgentBackupWorker;
import com.dalralin.backup.server.worker.AgentGetDevicesWorker;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.HardQuotaException;
import com.dalralin.backup.server.worker.IAgentWorker;
import com.dalralin.backup.server.worker.WorkerException;
import com.dalralin.backup.server.worker.db.DatabaseDiscoveryWorker;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupSpec;
import com.dalralin.backup.server.worker.db.DatabaseInstanceDiscoveryWorker;
import com.dalralin.util.LocalizedException;
import com.dalralin.util.NonLocalizedByteSizeFormatter;
import com.dalralin.util.misc.UIInsulator;
import com.dalralin.util.safe.LicenseManager;
import com.dalralin.util.safe.LicenseCache;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.annotation.I18NMessage;

/**
 * Uses fields inherited through BaseMergeTask, such as dsmd, channel, agent, osFlags and
 * diskSafePointer. replicate calls openDiskSafe before touching dsmd and connectAndAuthenticate
 * before talking to the agent over channel.
 */
public class DataProtectionPolicyTask extends BaseMergeTask
{
	/**
	 * Pairs a configured database instance spec with the discovery result obtained for it; both
	 * fields are set once in the constructor and only read afterwards.
	 */
	private class DiscoveredDatabaseInstance
	{
		private DatabaseInstanceSpec databaseInstanceSpec;
		private InstanceDiscovery instanceDiscovery;

		public DiscoveredDatabaseInstance(DatabaseInstanceSpec databaseInstanceSpec, InstanceDiscovery instanceDiscovery)
		{
			this.databaseInstanceSpec = databaseInstanceSpec;
			this.instanceDiscovery = instanceDiscovery;
		}

		public DatabaseInstanceSpec getDatabaseInstanceSpec()
		{
			return databaseInstanceSpec;
		}

		public InstanceDiscovery getInstanceDiscovery()
		{
			return instanceDiscovery;
		}
	}

	/**
	 * How the policy's last run ended, kept with the task instance as "lastExecutionResult".
	 */
	public static enum DataProtectionPolicyState
	{
		FAILED, ALERT, SUCCESS, UNKNOWN
	}

	/**
	 * Fixed version for Java serialization; deviceInstanceDiscoveries is transient and so is not
	 * part of the serialized state.
	 */
	private static final long serialVersionUID = 1L;

	@I18NMessage("CDP Policies are disabled")
	public static final String cdpPoliciesDisabled = decode("");

	@I18NMessage("Could not perform replication")
	public static final String replicationFailed = decode("");

	@I18NMessage("Error getting device list")
	public static final String deviceListError = decode("");

	@I18NMessage("No devices selected")
	public static final String noDevicesSelected = decode("");

	@I18NMessage("No eligible device was found to replicate")
	public static final String noEligibleDevice = decode("");

	@I18NMessage("Errors encountered during replication")
	public static final String replicationErrors = decode("");

	@I18NMessage("Errors encountered during recovery point rotation")
	public static final String rotationErrors = decode("");

	@I18NMessage("One or more devices failed replication")
	public static final String devicesReplicationFailed = decode("");

	@I18NMessage("One or more devices selected in the disk safe were not eligible for replication")
	public static final String devicesNotEligibleInSafe = decode("");

	@I18NMessage("One or more database instances failed discovery")
	public static final String databaseInstancesDiscoveryFailed = decode("");

	@I18NMessage("One or more databases failed discovery")
	public static final String databasesDiscoveryFailed = decode("");

	@I18NMessage("Error getting device list")
	public static final String deviceListRetrieveError = decode("");

	@I18NMessage("Error getting list of available devices from agent")
	public static final String agentDeviceListError = decode("");

	@I18NMessage("The disk safe is configured to select specific devices to replicate, but none have been selected")
	public static final String noSelectedDevices = decode("");

	@I18NMessage("The disk safe has specific devices selected for replication and all of them are disabled")
	public static final String allSelectedDevicesDisabled = decode("");

	@I18NMessage("Device {0} ({1}) selected for replication was not found on the agent")
	public static final String deviceNotFoundOnAgent = decode("");

	@I18NMessage("Device {0} ({1}) is not the expected content type: found ({2} expected ({3})")
	public static final String unexpectedContentType = decode("");

	@I18NMessage("Your disk safe is configured to replicate all eligible devices and none were found")
	public static final String noEligibleDevicesFound = decode("");

	@I18NMessage("You disk safe has specific devices selected to replicate and none of them were eligible")
	public static final String noEligibleSelectedDevices = decode("");

	@I18NMessage("Error replicating device {0} ({1})")
	public static final String errorReplicatingDevice = decode("");

	@I18NMessage("Error committing device to recovery point")
	public static final String errorCommittingDevice = decode("");

	@I18NMessage("Could not merge recovery point #{0}")
	public static final String mergeRecoveryPointFailed = decode("");

	@I18NMessage("Error removing device {0} ({1}) from recovery point #{2}")
	public static final String errorRemovingDevice = decode("");

	@I18NMessage("Error opening recovery point for merging: {0}")
	public static final String mergeOpenError = decode("");

	@I18NMessage("Could not create recovery point")
	public static final String recoveryPointCreateFailed = decode("");

	@I18NMessage("Error cleaning up recovery point")
	public static final String recoveryPointCleanupError = decode("");

	@I18NMessage("Inaccurate quota check")
	public static final String inaccurateQuotaCheck = decode("");

	@I18NMessage("Could not check quotas for path ''{0}''")
	public static final String quotaCheckFailed = decode("");

	@I18NMessage("The storage cache has not yet read the native disk at {0}")
	public static final String nativeDiskNotRead = decode("");

	@I18NMessage("The storage cache reported an error reading the native disk at {0}")
	public static final String nativeDiskReadError = decode("");

	@I18NMessage("Failed to determine canonical path for file ''{0}''")
	public static final String canonicalPathFailed = decode("");

	@I18NMessage("Database ''{0}'' failed discovery")
	public static final String databaseFailed = decode("");

	@I18NMessage("Device {0} ({1}) of type {2} is not an eligible type for replication")
	public static final String ineligibleDeviceType = decode("");

	@I18NMessage("Device {0} ({1}) of type {2} is not an eligible type for replication")
	public static final String ineligibleDeviceTypeForReplication = decode("");

	@I18NMessage("Device {0} ({1}) was found on agent but is disabled in the disk safe")
	public static final String deviceDisabledInSafe = decode("");

	@I18NMessage("Device {0} ({1}) type {2} is is not eligible for replication because it is not mounted")
	public static final String notMounted = decode("");

	@I18NMessage("Device {0} ({1}) type {2} is not eligible for replication because it is not mounted. It was last seen mounted at {3}")
	public static final String notMountedLastSeen = decode("");

	@I18NMessage("Retrieving list of available devices from agent")
	public static final String retrievingDeviceList = decode("");

	@I18NMessage("Requesting replication of {0} ({1})")
	public static final String requestingReplication = decode("");

	@I18NMessage("Replicating {0} using full block scan (CDP is out of sync)")
	public static final String replicatingFullScanCdpOutOfSync = decode("");

	@I18NMessage("Replicating {0} using full block scan (Forced by policy)")
	public static final String replicatingFullScanForced = decode("");

	@I18NMessage("Replicating {0} using CDP")
	public static final String replicatingUsingCdp = decode("");

	@I18NMessage("Performing initial replica of {0}")
	public static final String performingInitialReplica = decode("");

	@I18NMessage("Adding device to recovery point")
	public static final String addingDeviceToRecoveryPoint = decode("");

	@I18NMessage("Merging recovery points")
	public static final String mergingRecoveryPoints = decode("");

	@I18NMessage("Merging recovery point #{0}")
	public static final String mergingRecoveryPoint = decode("");

	@I18NMessage("Removing data for device #{0} (#{1}) from recovery point #{2}")
	public static final String removingDeviceData = decode("");

	@I18NMessage("Recovery point #{0} merged")
	public static final String recoveryPointMerged = decode("");

	@I18NMessage("Could not complete replication on any devices deleting recovery point #{0}")
	public static final String replicationCleanupFailed = decode("");

	@I18NMessage("Keeping {0} recovery points")
	public static final String keepingRecoveryPoints = decode("");

	@I18NMessage("CDP synchronization completed")
	public static final String cdpSyncCompleted = decode("");

	@I18NMessage("Total blocks transferred {0}")
	public static final String totalBlocksTransferred = decode("");

	@I18NMessage("Total execution time {0}")
	public static final String totalExecutionTime = decode("");

	@I18NMessage("Blocks per second {0}")
	public static final String blocksPerSecond = decode("");

	@I18NMessage("Disk soft quota has been reached")
	public static final String diskSoftQuotaReached = decode("");

	@I18NMessage("Disk hard quota has been reached")
	public static final String diskHardQuotaReached = decode("");

	@I18NMessage("Terminating replication due to disk hard quota limit")
	public static final String terminatingReplication = decode("");

	@I18NMessage("Replication will exceed soft quota to keep {0}% free disk space on {1}")
	public static final String softQuotaReplicationWarning = decode("");

	@I18NMessage("{0} remaining of {1} total capacity ({2}%)")
	public static final String capacityRemaining = decode("");

	@I18NMessage("Replication would exceed hard quota to keep {0}% free disk space on {1}")
	public static final String hardQuotaReplicationWarning = decode("");

	@I18NMessage("Failed to read quotas from disk")
	public static final String diskQuotaReadFailed = decode("");

	@I18NMessage("Failed attempting to clean up recovery point #{0}")
	public static final String cleanupRecoveryPointFailed = decode("");

	@I18NMessage("Recovery point rotation complete")
	public static final String rotationComplete = decode("");

	@I18NMessage("Your license key is invalid. Please contact Acme Backup.")
	public static final String invalidLicenseKey = decode("");

	@I18NMessage("Volume soft quota has been reached")
	public static final String volumeSoftQuotaReached = decode("");

	@I18NMessage("Replication will exceed soft quota of {0} on volume \"{1}\"")
	public static final String volumeSoftQuotaExceeded = decode("");

	@I18NMessage("Volume hard quota has been reached")
	public static final String volumeHardQuotaReached = decode("");

	@I18NMessage("Replication would exceed hard quota of {0} on volume \"{1}\"")
	public static final String volumeHardQuotaExceeded = decode("");

	@I18NMessage("A new device has been identified on the agent: {0} ({1}) type ({2})")
	public static final String newDeviceIdentified = decode("");

	@I18NMessage("Mapping database instances to devices")
	public static final String mappingDatabaseInstances = decode("");

	@I18NMessage("Performing discovery on databases at {0}:{1} using username ''{2}''")
	public static final String databaseDiscoveryStarted = decode("");

	@I18NMessage("Failed to perform discovery on databases at {0}:{1} using username ''{2}''")
	public static final String databaseDiscoveryFailedAtHost = decode("");

	@I18NMessage("Performing detailed discovery on database ''{0}''")
	public static final String detailedDatabaseDiscovery = decode("");

	@I18NMessage("Failed to perform detailed discovery on database ''{0}''")
	public static final String detailedDiscoveryFailed = decode("");

	@I18NMessage("Databases detected on device, performing discovery")
	public static final String databasesDetected = decode("");

	@I18NMessage("Performing replication of partition tables on disk ''{0}''")
	public static final String replicatingPartitionTables = decode("");

	public static final String unlabeledMessage = decode("");

	// returns true if this task type can be scheduled
	@Override
	public boolean scheduleable()
	{
		return true;
	}

	protected TaskAlert taskAlert = null;

	/**
	 * Loaded in setUp from the task instance data and read by replicate, buildBackupSpecs and
	 * getRecoveryPointsToDelete, so it is null until setUp has run.
	 */
	private DataProtectionPolicySpec policySpec;
	/**
	 * Created in setUp and stored in the context data, so each saveTaskExecutionContext call also
	 * saves the per-device states and progress recorded here.
	 */
	private DataProtectionPolicyStats policyStats;
	/**
	 * Set only when a hard quota stops a device's block transfer in backupDevice; backupDevices
	 * checks it after each device and stops the loop.
	 */
	private boolean replicationAborted = false;
	// the discovered database instances of each device, by device id, for the backup of that device
	private transient Map<String, List<InstanceDiscovery>> deviceInstanceDiscoveries = new HashMap<String, List<InstanceDiscovery>>();
	/**
	 * 1024 * 1024 = 1,048,576 bytes; oneGigabyte multiplies by 1024 again to 1,073,741,824.
	 */
	private static final Long oneMegabyte = 1024L * 1024L;
	private static final Long oneGigabyte = oneMegabyte * 1024L;

	// context data keys and alert messages, stored encoded
	private static final String[] strings = new String[] {
		decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode("")
	};

	// reverses the XOR encoding applied to the string literals of this class
	private static String decode(String encoded)
	{
		// Each character is XORed with a key picked by its index modulo 5 from 7, 95, 93, 87 and
		// 6; for example index 7 gives 7 % 5 = 2 and so key 93. XOR is its own inverse, so
		// applying decode twice returns the input, and intern makes equal keys share one String
		// instance.
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 7;
					break;
				case 1:
					key = 95;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 87;
					break;
				default:
					key = 6;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Only passes the context to the base class; policySpec and policyStats stay null until setUp
	 * runs.
	 */
	public DataProtectionPolicyTask(TaskExecutionContext ctx)
	{
		super(ctx);
	}

	@Override
	public void run() throws InterruptedException
	{
		try
		{
			setUp();
		}
		catch (TaskException e)
		{
			// The message key and arguments carried by the exception supply the detail line of the
			// replicationFailed alert.
			alertErrorWithException(e, replicationFailed, e.getMsgKey(), e.getVarArgs());
			return;
		}

		if(!isEligibleToRun())
		{
			return;
		}

		replicate();
	}

	/**
	 * Checks the license before replicating, raising an alert when it is not valid.
	 * @return <code>true</code> if the policy should proceed or <code>false</code> if it should abort
	 */
	protected boolean isEligibleToRun()
	{
		boolean result = false;
		// An expired license with a null expiry date does not match here and falls through to the
		// days-remaining check.
		if(LicenseManager.getInstance().isExpired() && LicenseManager.getInstance().getExpiryDate() != null)
		{
			alertError(cdpPoliciesDisabled, strings[8], LicenseManager.getInstance().getExpiryDate());
			result = false;
		}
		else if(LicenseCache.getInstance().getDaysRemaining() < 1)
		{
			alertError(cdpPoliciesDisabled, strings[7], LicenseCache.getInstance().getDaysRemaining());
			result = false;
		}
		else if(!LicenseManager.getInstance().isLicensed())
		{
			alertError(cdpPoliciesDisabled, invalidLicenseKey);
			result = false;
		}
		else
		{
			result = true;
		}

		return result;
	}

	@Override
	protected void setUp() throws TaskException
	{
		super.setUp();
		// The spec is read from the task instance data of diskSafeTaskInstance under key
		// strings[5] and cast to the policy spec type.
		policySpec = (DataProtectionPolicySpec) TaskFacade.make().getTaskInstanceData(diskSafeTaskInstance, strings[5]);
		policyStats = new DataProtectionPolicyStats(ctx);
		setContextData(strings[6], policyStats);
		saveTaskExecutionContext();
		try
		{
			checkQuotas();
		}
		catch (IOException e)
		{
			assureAlertError(diskQuotaReadFailed, diskQuotaReadFailed);
			throw new RuntimeException(e);
		}
		catch (HardQuotaException e)
		{
			assureAlertError(diskHardQuotaReached, terminatingReplication);
			throw new RuntimeException(e);
		}
	}

	protected List<Device> getAgentDevices() throws InterruptedException
	{
		DeviceProto.DeviceList allDevices = null;
		setRunningStatus(retrievingDeviceList);
		AgentGetDevicesWorker w = new AgentGetDevicesWorker(ctx, channel);
		try
		{
			w.run();
			allDevices = w.getDevices();
		}
		catch (WorkerException e)
		{
			alertErrorWithException(e, deviceListError, agentDeviceListError);
		}

		return DiskSafeFacade.make().convertDeviceList(allDevices);
	}

	/**
	 * Stops at the first file-system content device; an empty list gives false.
	 */
	protected boolean containsFileSystemDevice(List<Device> deviceList)
	{
		boolean result = false;
		for(Device d : deviceList)
		{
			if(d.isFileSystemContentType())
			{
				result = true;
				break;
			}
		}

		return result;
	}

	/**
	 * Matches by unique ID equality and returns the first match, or null when no device in the
	 * list has the same ID.
	 */
	protected Device findMatchingDevice(List<Device> list, Device d)
	{
		Device result = null;
		for(Device d2 : list)
		{
			if(d2.getUniqueID().equals(d.getUniqueID()))
			{
				result = d2;
				break;
			}
		}

		return result;
	}

	/**
	 * A null device gives null; otherwise it searches the disk safe's non-removed devices by
	 * unique ID.
	 */
	protected Device findNonremovedDevice(Device d)
	{
		Device result = null;
		if(d == null)
		{
			return result;
		}

		for(Device d2 : dsmd.getNonremovedDevices())
		{
			if(d2.getUniqueID().equals(d.getUniqueID()))
			{
				result = d2;
				break;
			}
		}

		return result;
	}

	/**
	 * A device missing from the disk safe's non-removed list counts as enabled; only a listed
	 * device whose enabled flag is off is reported as disabled.
	 */
	protected boolean isDeviceDisabled(Device d)
	{
		boolean disabled = false;
		Device d2 = findNonremovedDevice(d);
		if(d2 == null)
		{
			return disabled;
		}

		disabled = !d2.isEnabled();
		return disabled;
	}

	protected List<Device> selectDevicesToReplicate(List<Device> deviceList)
	{
		List<Device> devicesToReplicate = new ArrayList<Device>();
		// In selective mode, with nothing selected, this returns before the agent's devices are
		// merged into the disk safe, so newly found devices are not recorded on that run.
		if(!dsmd.getBackupAllFoundDevices())
		{
			//specific devices are to be replicated but none are selected in the disk safe
			if(dsmd.getNonremovedDevices().isEmpty())
			{
				assureAlertError(noDevicesSelected, noSelectedDevices);
				return devicesToReplicate;
			}
		}

		//if this disk safe has specific devices selected and all of them are disabled
		//we will never have any devices to replicate
		if(!dsmd.getBackupAllFoundDevices() && dsmd.allSelectedDevicesDisabled())
		{
			assureAlertError(noDevicesSelected, allSelectedDevicesDisabled);
			return devicesToReplicate;
		}

		//get all devices known to the disk safe
		List<Device> allDevices = dsmd.getAllDevices();

		//If backup_all_found_devices then we need to add all devices reported by the agent
		if(dsmd.getBackupAllFoundDevices())
		{
			// In all-devices mode, new file-system devices start enabled and known ones keep their
			// stored state; each is merged into the disk safe before the disabled check.
			for(Device d : deviceList)
			{
				//if this device didn't exist in the disk safe we need to enable it
				if(d.isFileSystemContentType())
				{
					if(!allDevices.contains(d))
					{
						d.setEnabled(true);
						info(newDeviceIdentified, d.getLastFileSystemProperties().getPrimaryMountPoint(), d.getUniqueID(), d.getContentType());
					}
					else
					{
						//Existing device so save state/contentType/etc
						d.setState(allDevices.get(allDevices.indexOf(d)).getState());
					}
					dsmd.mergeDevice(d);
				}

				// Applies to every reported device, including non-file-system ones, so a disabled
				// partition table still gets a DISABLED_IN_DISK_SAFE stats entry.
				boolean deviceDisabled = isDeviceDisabled(d);
				if(deviceDisabled)
				{
					DataProtectionPolicyDeviceStats deviceStats = policyStats.addDevice(d);
					warn(deviceDisabledInSafe, d.getLastFileSystemProperties().getPrimaryMountPoint(), d.getUniqueID());
					deviceStats.setState(DataProtectionPolicyDeviceState.DISABLED_IN_DISK_SAFE);
					continue;
				}

				// Non-file-system devices that pass the disabled check leave without any stats
				// entry.
				if(!d.isFileSystemContentType())
				{
					//partition tables are skipped, other devices are only reported when mounted
					if(!d.isPartitionTableContentType() && d.isMounted())	info(ineligibleDeviceType, d.getLastFileSystemProperties().getPrimaryMountPoint(), d.getUniqueID(), d.getContentType());
					continue;
				}

				DataProtectionPolicyDeviceStats dStats = policyStats.addDevice(d);
				if(!d.isMounted())
				{
					warn(notMounted, d.getLastDevicePath(), d.getUniqueID(), d.getContentType());
					dStats.setState(DataProtectionPolicyDeviceState.NOT_MOUNTED);
					continue;
				}

				dStats.setState(DataProtectionPolicyDeviceState.TODO);
				devicesToReplicate.add(d);
			}
		}

		//If not backup_all_found_devices then merge the file system devices found on the agent into the disk safe, new ones start disabled
		if(!dsmd.getBackupAllFoundDevices())
		{
			// New devices found in selective mode are recorded disabled, so they appear in the
			// disk safe but are not replicated until someone enables them.
			for(Device d : deviceList)
			{
				if(d.isFileSystemContentType())
				{
					if(!allDevices.contains(d))
					{
						d.setEnabled(false);
						info(newDeviceIdentified, d.getLastFileSystemProperties().getPrimaryMountPoint(), d.getUniqueID(), d.getContentType());
					}
					else
					{
						//Existing device so save state/contentType/etc
						d.setState(allDevices.get(allDevices.indexOf(d)).getState());
					}
					dsmd.mergeDevice(d);
				}
			}
		}

		//If not backup_all_found_devices then walk through the non removed i.e. selected device list from metadata and compare with what was found, if they are not in the found list
		if(!dsmd.getBackupAllFoundDevices())
		{
			// Each selected device is paired with the agent's copy by unique ID. The stored copy
			// supplies the enabled flag, the expected content type and past mount data, and the
			// agent's copy supplies the current mount state.
			for(Device nonremovedDevice : dsmd.getNonremovedDevices())
			{
				Device eligible = findMatchingDevice(deviceList, nonremovedDevice);
				if(eligible == null)
				{
					DataProtectionPolicyDeviceStats deviceStats = policyStats.addDevice(nonremovedDevice);
					if(nonremovedDevice.isEnabled())
					{
						// The path in this alert comes from the first entry of the stored mount
						// point list.
						assureAlertError(devicesNotEligibleInSafe, deviceNotFoundOnAgent, nonremovedDevice.getLastFileSystemProperties().getMountPointsList().get(0), nonremovedDevice.getUniqueID());
						deviceStats.setState(DataProtectionPolicyDeviceState.EXPECTED_AND_NOT_FOUND);
					}
					else
					{
						deviceStats.setState(DataProtectionPolicyDeviceState.DISABLED_IN_DISK_SAFE);
					}
					continue;
				}

				// The stats entry is keyed by the agent's copy; the partition table case below
				// leaves it with whatever state addDevice gives it.
				DataProtectionPolicyDeviceStats dStats = policyStats.addDevice(eligible);
				if(!nonremovedDevice.isEnabled())
				{
					warn(deviceDisabledInSafe, nonremovedDevice.getLastFileSystemProperties().getPrimaryMountPoint(), nonremovedDevice.getUniqueID());
					dStats.setState(DataProtectionPolicyDeviceState.DISABLED_IN_DISK_SAFE);
					continue;
				}

				// Content type is judged from the stored device. Partition tables are skipped
				// quietly, and any other non-file-system type gives an error whose path depends on
				// whether the agent reports it mounted.
				if(!nonremovedDevice.isFileSystemContentType())
				{
					if(nonremovedDevice.isPartitionTableContentType())
					{
						continue;
					}

					if(eligible.isMounted())
					{
						assureAlertError(devicesNotEligibleInSafe, ineligibleDeviceType, eligible.getLastFileSystemProperties().getPrimaryMountPoint(), nonremovedDevice.getUniqueID(), nonremovedDevice.getContentType());
					}
					else
					{
						assureAlertError(devicesNotEligibleInSafe, ineligibleDeviceTypeForReplication, eligible.getLastDevicePath(), nonremovedDevice.getUniqueID(), nonremovedDevice.getContentType());
					}
					dStats.setState(DataProtectionPolicyDeviceState.ERROR);
					continue;
				}

				// Three wordings: with no stored file-system properties, notMounted; when the
				// stored copy was mounted, notMountedLastSeen with the stored mount point;
				// otherwise notMounted again.
				if(!eligible.isMounted())
				{
					//check if the device "was" mounted previously
					if(nonremovedDevice.getLastFileSystemProperties() == null)
					{
						assureAlertWarn(devicesNotEligibleInSafe, notMounted, eligible.getLastDevicePath(), eligible.getUniqueID(), eligible.getContentType());
					}
					else if(nonremovedDevice.isMounted())
					{
						assureAlertWarn(devicesNotEligibleInSafe, notMountedLastSeen, eligible.getLastDevicePath(), eligible.getUniqueID(), eligible.getContentType(), nonremovedDevice.getLastFileSystemProperties().getPrimaryMountPoint());
					}
					else
					{
						assureAlertWarn(devicesNotEligibleInSafe, notMounted, eligible.getLastDevicePath(), eligible.getUniqueID(), eligible.getContentType());
					}
					dStats.setState(DataProtectionPolicyDeviceState.NOT_MOUNTED);
					continue;
				}

				// A device whose reported content type differs from the stored one is not
				// replicated and is marked ERROR.
				if(!eligible.getContentType().equals(nonremovedDevice.getContentType()))
				{
					assureAlertWarn(devicesNotEligibleInSafe, unexpectedContentType, eligible.getLastDevicePath(), eligible.getUniqueID(), eligible.getContentType(), nonremovedDevice.getContentType());
					dStats.setState(DataProtectionPolicyDeviceState.ERROR);
					continue;
				}

				dStats.setState(DataProtectionPolicyDeviceState.TODO);
				devicesToReplicate.add(eligible);
			}
		}

		// The empty-list alert text depends on the mode, so the message says whether all found
		// devices or only selected devices were considered.
		if(devicesToReplicate.isEmpty())
		{
			//none of the devices could be replicated
			if(dsmd.getBackupAllFoundDevices())
			{
				assureAlertError(noEligibleDevice, noEligibleDevicesFound);
			}
			else
			{
				assureAlertError(noEligibleDevice, noEligibleSelectedDevices);
			}
		}

		return devicesToReplicate;
	}

	protected void replicate() throws InterruptedException
	{
		// A failed open returns before the try, so returnDiskSafe is not called. Once the open
		// succeeds, the finally below returns the disk safe and closes the connection even if
		// authentication fails.
		if(!openDiskSafe())	return;
		try
		{
			if(!connectAndAuthenticate())	return;

			// The disk safe's encryption and compression settings are copied into the context and
			// saved before any device work starts.
			setContextData(strings[0], dsmd.getEncryptionType());
			setContextData(strings[1], dsmd.getCompType());
			setContextData(strings[2], dsmd.getCompLevel());
			saveTaskExecutionContext();

			// Selection depends on the live agent list; the save right after makes the new
			// per-device states visible before the slow steps begin.
			List<Device> eligibleDeviceList = selectDevicesToReplicate(getAgentDevices());
			saveTaskExecutionContext();	//so we show up to date data

			Map<Device, List<InstanceDiscovery>> mappedInstances = new HashMap<Device, List<InstanceDiscovery>>();
			if(!policySpec.getDatabaseInstances().isEmpty())
			{
				info(mappingDatabaseInstances);

				//build a hashmap of mount points to devices for quick lookups
				Map<String, Device> mountPointToDeviceMap = new HashMap<String, Device>();
				for(Device device : eligibleDeviceList)
				{
					for(String mp : device.getLastFileSystemProperties().getMountPoints())
					{
						mountPointToDeviceMap.put(mp, device);
					}
				}
				for(DatabaseInstanceSpec databaseInstanceSpec : policySpec.getDatabaseInstances())
				{
					//When not using an alternate hostname use the agent's hostname
					if (!databaseInstanceSpec.getUseAlternateHostname())
					{
						// This overwrites the hostname on the spec object itself, so the
						// connection below targets the agent's host.
						databaseInstanceSpec.setHostname(agent.getHostname());
					}

					// Each instance gets its own connection, which the finally below closes if it
					// is still connected, whether discovery succeeded, failed or matched no
					// device.
					DatabaseConnection connection = DatabaseConnectionFactory.getDatabaseConnection(DatabaseConnectionInfoFactory.getDatabaseConnectionInfo(databaseInstanceSpec));
					DatabaseInstanceDiscoveryWorker idWorker = new DatabaseInstanceDiscoveryWorker(ctx, connection);
					try
					{
						idWorker.run();

						//match the instance data directory against the longest mount point to find its device
						InstanceDiscovery instanceDiscovery = idWorker.getInstanceDiscovery();
						String dataDir = instanceDiscovery.getDataDir();
						String longestMatchingMountPoint = "";
						for(String mountPoint : mountPointToDeviceMap.keySet())
						{
							boolean startsWith;
							//the agent's OS decides whether the match is case sensitive
							if(osFlags.toString().equals(strings[3]))
							{
								startsWith = dataDir.startsWith(mountPoint);
							}
							else
							{
								startsWith = dataDir.toLowerCase().startsWith(mountPoint.toLowerCase());
							}

							if(startsWith && mountPoint.length() > longestMatchingMountPoint.length())
							{
								longestMatchingMountPoint = mountPoint;
							}
						}

						// An instance whose data directory lies under no eligible device's mount
						// point is dropped without an alert.
						if(longestMatchingMountPoint.equals(""))
						{
							continue;
						}

						Device matchingDevice = mountPointToDeviceMap.get(longestMatchingMountPoint);
						if(!mappedInstances.containsKey(matchingDevice))
						{
							mappedInstances.put(matchingDevice, new ArrayList<InstanceDiscovery>());
						}

						//take the name, port numbers, credentials and alternate directories from the spec
						instanceDiscovery.setName(databaseInstanceSpec.getName());
						instanceDiscovery.setPortNumber(databaseInstanceSpec.getPortNumber());
						instanceDiscovery.setUsername(databaseInstanceSpec.getUsername());
						instanceDiscovery.setPassword(databaseInstanceSpec.getPassword());
						instanceDiscovery.setAlternateDataDir(databaseInstanceSpec.getDataDir());
						instanceDiscovery.setAlternateInstallDir(databaseInstanceSpec.getInstallDir());

						mappedInstances.get(matchingDevice).add(instanceDiscovery);
					}
					catch (WorkerException e)
					{
						// A failed instance discovery raises an alert, but the loop goes on with
						// the next configured instance.
						assureAlertErrorWithException(e, databaseInstancesDiscoveryFailed, databaseDiscoveryFailedAtHost, databaseInstanceSpec.getHostname(), databaseInstanceSpec.getPortNumber(), databaseInstanceSpec.getUsername());
					}
					finally
					{
						//if its still connected close it
						if(connection.connected())
						{
							connection.close();
						}
					}
				}
			}

			//create a new recovery point
			RecoveryPoint recoveryPoint = dsmd.newRecoveryPoint(DiskSafeFacade.make().convertOSType(osFlags));
			try
			{
				policyStats.setRecoveryPointID(recoveryPoint.getId());
				policyStats.setCreatedOnTimestamp(recoveryPoint.getCreatedOnTimestamp());

				saveTaskExecutionContext();

				// buildBackupSpecs fills deviceInstanceDiscoveries, which backupDevice reads, so
				// the specs must be built before any device is backed up.
				List<AgentBackupSpec> backupSpecs = buildBackupSpecs(recoveryPoint, eligibleDeviceList, policySpec.getExcludeKnownDiskSafes(), mappedInstances);
				backupDevices(recoveryPoint, backupSpecs);
				// The point is marked finished and saved only when backupDevices returns normally;
				// an exception skips to the cleanup in the finally.
				recoveryPoint.backupFinished();
				recoveryPoint.save();
			}
			finally
			{
				//clean up the recovery point, catching any and all exceptions
				try
				{
					// A true result from cleanup logs the message that no device completed and the
					// point is being deleted. Any Throwable from cleanup is only logged, so close
					// always runs.
					if(dsmd.cleanupRecoveryPoint(recoveryPoint.getId(), true))
					{
						info(replicationCleanupFailed, recoveryPoint.getId());
					}
				}
				catch (Throwable e1)
				{
					logErrorException(new LocalizedException(e1), cleanupRecoveryPointFailed, recoveryPoint.getId());
				}
				recoveryPoint.close();
			}

		    // Reached only when no exception left the recovery point block; merging then works on
		    // the disk safe, which is still open.
		    info(cdpSyncCompleted);

			//*****************************************************
			//* merge old recovery points
			//*****************************************************
			mergeOldRecoveryPoints();
		}
		catch (MetaDataException e)
		{
			alertErrorWithException(e, replicationFailed, recoveryPointCreateFailed);
		}
		finally
		{
			returnDiskSafe();
			closeConnection();
		}
	}

	/**
	 * Checks two kinds of limits. First, the percentage of free space on the native disks holding
	 * the working directory and the disk safe file is compared with the server-wide hard and soft
	 * quotas. Second, the disk safe's volume usage is compared with its byte quotas. A hard limit
	 * throws HardQuotaException, and a soft limit only warns.
	 */
	private void checkQuotas() throws IOException, HardQuotaException
	{
		ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
		Integer hardQuota = serverProperties.getHardQuota();
		Integer softQuota = serverProperties.getSoftQuota();

		//check the native disks holding the server's working directory and the disk safe
		Set<File> filesToCheck = new HashSet<File>();
		// The canonical path of an empty File is the process's working directory; an IOException
		// here propagates to the caller, unlike per-file failures below.
		File serverRootPath = new File("");
		filesToCheck.add(new File(serverRootPath.getCanonicalPath()));
		filesToCheck.add(diskSafePointer.getDiskSafeFile());

		List<Object> devices = new ArrayList<Object>();
		for(File f : filesToCheck)
		{
			String canonicalPath = null;
			try
			{
				canonicalPath = f.getCanonicalPath();
			}
			catch (IOException e)
			{
				assureAlertWarn(inaccurateQuotaCheck, canonicalPathFailed, f.getPath());
				continue;
			}

			NativeDiskCacheEntry nativeDiskCacheEntry = null;
			try
			{
				nativeDiskCacheEntry = NativeDiskCache.getInstance().getCacheEntry(canonicalPath);
			}
			catch (CacheUpdateException e)
			{
				assureAlertWarnWithException(e, inaccurateQuotaCheck, nativeDiskReadError, canonicalPath);
				continue;
			}

			if(!nativeDiskCacheEntry.getLoaded())
			{
				assureAlertWarn(inaccurateQuotaCheck, nativeDiskNotRead, canonicalPath);
				continue;
			}

			if(nativeDiskCacheEntry.getLoadException() != null)
			{
				assureAlertWarnWithException(nativeDiskCacheEntry.getLoadException(), inaccurateQuotaCheck, nativeDiskReadError, canonicalPath);
				continue;
			}

			NativeDiskWrapper nd = nativeDiskCacheEntry.getNativeDisk();
			// Two paths on the same native disk are checked only once, because the device is
			// remembered after its first check.
			if(devices.contains(nd.getDevice()))
			{
				continue;
			}
			devices.add(nd.getDevice());

			Long bytesFree = nd.getFreeBytes();
			Long totalBytes = nd.getCapacityBytes();
			// Free space as a percentage: 20 GB free of 200 GB gives 0.1 * 100 = 10. With a hard
			// quota of 5 that passes; with a soft quota of 15 it warns.
			Double nativeDiskPercentFree = bytesFree.doubleValue() / totalBytes.doubleValue();
			nativeDiskPercentFree *= 100.0;

			// The hard quota is tested first and throws after three alerts, so any remaining paths
			// are not checked.
			if(nativeDiskPercentFree < hardQuota)
			{
				assureAlertError(diskHardQuotaReached, diskHardQuotaReached);
				assureAlertError(diskHardQuotaReached, hardQuotaReplicationWarning, hardQuota, nd.getDevice());
				assureAlertError(diskHardQuotaReached, capacityRemaining, NonLocalizedByteSizeFormatter.getFriendlyString(bytesFree), NonLocalizedByteSizeFormatter.getFriendlyString(totalBytes), nativeDiskPercentFree.longValue());
				throw new HardQuotaException();
			}

			if(nativeDiskPercentFree < softQuota)
			{
				// backupDevices calls this before every device, so the soft-quota warning is only
				// added while the context holds no alert with this key.
				if(TaskFacade.make().containsAlertWithKey(ctx, diskSoftQuotaReached) == null)
				{
					//first time the soft quota is reached, so raise the full alert
					assureAlertWarn(diskSoftQuotaReached, diskSoftQuotaReached);
					assureAlertWarn(diskSoftQuotaReached, softQuotaReplicationWarning, softQuota, nd.getDevice());
					assureAlertWarn(diskSoftQuotaReached, capacityRemaining, NonLocalizedByteSizeFormatter.getFriendlyString(bytesFree), NonLocalizedByteSizeFormatter.getFriendlyString(totalBytes), nativeDiskPercentFree.longValue());
				}
			}
		}

		// Without a volume, only the native disk checks apply.
		Volume volume = diskSafePointer.getVolume();
		if(volume == null)
		{
			return;
		}

		VolumeCacheEntry volumeCacheEntry = (VolumeCacheEntry) VolumeCache.getInstance().getCacheEntry(volume);
		Double softQuotaBytes = volume.getSoftQuota();
		Double hardQuotaBytes = volume.getHardQuota();
		Double currentUsage = 0.0;
		String softQuotaString = null;
		String hardQuotaString = null;
		String freeString = null;
		// Usage is either the on-disk size or the total delta size, by quota type; any other type
		// leaves usage at 0 and the friendly strings null.
		switch (volume.getVolumeQuotaType())
		{
			case ON_DISK_SIZE:
				currentUsage = volumeCacheEntry.getOnDiskSize().doubleValue();
				softQuotaString = NonLocalizedByteSizeFormatter.getFriendlyString(softQuotaBytes);
				hardQuotaString = NonLocalizedByteSizeFormatter.getFriendlyString(hardQuotaBytes);
				freeString = NonLocalizedByteSizeFormatter.getFriendlyString(Double.valueOf(hardQuotaBytes - currentUsage));
				break;
			case DELTA_SIZE:
				currentUsage = volumeCacheEntry.getTotalDeltaSize().doubleValue();
				softQuotaString = NonLocalizedByteSizeFormatter.getFriendlyString(softQuotaBytes);
				hardQuotaString = NonLocalizedByteSizeFormatter.getFriendlyString(hardQuotaBytes);
				freeString = NonLocalizedByteSizeFormatter.getFriendlyString(Double.valueOf(hardQuotaBytes - currentUsage));
				break;
			default:
				break;
		}

		// Free share of the hard quota: a 100 GB hard quota with 80 GB used gives (100 - 80) / 100
		// * 100 = 20.
		Double volumeUsagePercentFree = ((hardQuotaBytes - currentUsage) / hardQuotaBytes) * 100d;
		// The volume hard-quota alerts are added once per context, but the exception is thrown on
		// every call while usage stays over the quota.
		if(currentUsage > hardQuotaBytes)
		{
			//we are over hard quota
			if(TaskFacade.make().containsAlertWithKey(ctx, volumeHardQuotaReached) == null)
			{
				assureAlertWarn(volumeHardQuotaReached, volumeHardQuotaReached);
				assureAlertWarn(volumeHardQuotaReached, volumeHardQuotaExceeded, hardQuotaString, volume.getName());
				assureAlertWarn(volumeHardQuotaReached, capacityRemaining, freeString, hardQuotaString, volumeUsagePercentFree.longValue());
			}
			throw new HardQuotaException();
		}

		// Only usage strictly above the soft quota warns, and only once per context.
		if(currentUsage > softQuotaBytes)
		{
			if(TaskFacade.make().containsAlertWithKey(ctx, volumeSoftQuotaReached) == null)
			{
				assureAlertWarn(volumeSoftQuotaReached, volumeSoftQuotaReached);
				assureAlertWarn(volumeSoftQuotaReached, volumeSoftQuotaExceeded, softQuotaString, volume.getName());
				assureAlertWarn(volumeSoftQuotaReached, capacityRemaining, freeString, hardQuotaString, volumeUsagePercentFree.longValue());
			}
		}
	}

	/**
	 * Orders recovery points by ascending ID.
	 */
	static final Comparator<RecoveryPoint> recoveryPointComparator = new Comparator<RecoveryPoint>()
	{
		@Override
		public int compare(RecoveryPoint b1, RecoveryPoint b2)
		{
			return b1.getId().compareTo(b2.getId());
		}
	};

	/**
	 * Returns the IDs of recovery points to merge away. Points in BACKINGUP, DELETING or LOCKED
	 * state are never candidates. The last point, in listing order, that holds a complete
	 * membership for each device is kept. The number removed is the excess over the limit, capped
	 * by the unprotected candidates. Example: with a limit of 3, candidates 1 to 5, device A last
	 * complete in 5 and device B in 2, the unprotected points are 1, 3 and 4. min(5 - 3, 3) = 2
	 * removes IDs 1 and 3.
	 */
	private List<Long> getRecoveryPointsToDelete() throws InterruptedException
	{
		List<Long> list = new ArrayList<Long>();
		Integer recoveryPointLimit = policySpec.getRecoveryPointLimit();

		info(keepingRecoveryPoints, recoveryPointLimit);

		List<RecoveryPoint> bps = dsmd.getNondeletedRecoveryPoints();
		List<RecoveryPoint> eligible = new ArrayList<RecoveryPoint>();
		List<RecoveryPoint> eligibleForDeletion = new ArrayList<RecoveryPoint>();
		List<RecoveryPoint> eligibleButComplete = new ArrayList<RecoveryPoint>();
		Map<String, RecoveryPoint> deviceWasBackedUpAndComplete = new HashMap<String, RecoveryPoint>();
		for(RecoveryPoint rp : bps)
		{
			for(RecoveryPointMembership rpm : dsmd.getRecoveryPointMemberships(rp.getId()))
			{
				if(rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE)
				{
					// Later points in the listing overwrite earlier ones, so each device ends up
					// mapped to the last point holding a complete copy of it.
					deviceWasBackedUpAndComplete.put(rpm.getUniqueID(), rp);
				}
			}

			if(rp.getState() != RecoveryPoint.RecoveryPointState.BACKINGUP && rp.getState() != RecoveryPoint.RecoveryPointState.DELETING && rp.getState() != RecoveryPoint.RecoveryPointState.LOCKED)
			{
				eligibleForDeletion.add(rp);
				eligibleButComplete.add(rp);
			}
			if(rp.getState() == RecoveryPoint.RecoveryPointState.AVAILABLE)
			{
				eligible.add(rp);
			}
		}

		//the last recovery point holding a complete backup of each device is never deleted
		for(RecoveryPoint rp : deviceWasBackedUpAndComplete.values())
		{
			// Removing a point also keeps it out of the count cap, so protected points can reduce
			// how many are merged.
			eligibleForDeletion.remove(rp);
		}

		//select the oldest eligible recovery points beyond the limit as merge candidates
		if(eligibleButComplete.size() > recoveryPointLimit)
		{
			Integer recoveryPointsToRemove = Math.min(eligibleButComplete.size() - recoveryPointLimit, eligibleForDeletion.size());
			Collections.sort(eligibleForDeletion, recoveryPointComparator);
			for(int i = 0; i < recoveryPointsToRemove; i++)
			{
				list.add(eligibleForDeletion.get(i).getId());
			}
		}

		return list;
	}

	private void mergeOldRecoveryPoints() throws InterruptedException
	{
		// Checks for interruption first, so a cancelled task skips rotation.
		checkInterrupt();

		//select the recovery points that should be merged
		List<Long> mergeTargets = getRecoveryPointsToDelete();
		if(mergeTargets.isEmpty())
		{
			return;
		}

		setRunningStatus(mergingRecoveryPoints);

		// A copy of the target IDs is saved in the context before merging begins, so the saved
		// context shows what is being merged.
		setContextData(strings[4], new ArrayList<Long>(mergeTargets));
		saveTaskExecutionContext();

		doMerge(mergeTargets);

		info(rotationComplete);
	}

	/**
	 * Builds one backup spec per device, combining disk safe settings, policy options, exclusions
	 * and the device's last known properties. The disk safe path exclusions are computed once and
	 * shared by every spec.
	 */
	private List<AgentBackupSpec> buildBackupSpecs(RecoveryPoint recoveryPoint, List<Device> devices, Boolean excludeKnownDiskSafes, Map<Device, List<InstanceDiscovery>> mappedInstances)
	{
		List<AgentBackupSpec> backupSpecs = new ArrayList<AgentBackupSpec>();
		List<FileExclusion> specExclusions = new ArrayList<FileExclusion>();

		//known disk safes are only excluded here on the standard edition
		if(UIInsulator.getInstance().isStandardEdition() && excludeKnownDiskSafes)
		{
			for (DiskSafePointer dsp : DiskSafeFacade.make().getDiskSafePointers(agent))
			{
				specExclusions.add(new FileExclusion(dsp.getDiskSafePath(), true, false));
			}
		}

		for (Device device : devices)
		{
			AgentBackupSpec spec = new AgentBackupSpec();

			spec.setDiskSafePointer(diskSafePointer);
			spec.setDiskSafePath(diskSafePointer.getFullDiskSafePath());
			spec.setCompressionLevel(dsmd.getCompLevel());
			spec.setCompressionType(dsmd.getCompType());
			spec.setEncryptionType(dsmd.getEncryptionType());

			spec.setRecoveryPointID(recoveryPoint.getId());

			// Whether the device would be a seed is decided by the disk safe from its unique ID; a
			// seed later gets the SEED backup type.
			spec.setSeed(dsmd.wouldNewDeviceBeSeed(device.getUniqueID()));

			spec.setLastSessionKey(recoveryPoint.getLastSessionKey(device.getUniqueID()));
			spec.setEncryptNet(true);
			spec.setForceMD5(policySpec.getForceMD5());
			spec.setSkipAllVSSWriters(policySpec.getSkipAllVSSWriters());
			spec.setExcludeKnownDiskSafes(policySpec.getExcludeKnownDiskSafes());
			// Selected exclusions are compiled with a flag set only for Windows agents, then the
			// disk safe and advanced exclusions are appended.
			List<FileExclusion> fileExclusions = ExcludeUtil.compileSelectedExclusions(policySpec.getFileAndFolderExcludes(), osFlags.equals(CommonProto.SystemVersionInfo.OsFlags.Windows));
			fileExclusions.addAll(specExclusions);
			fileExclusions.addAll(policySpec.getAdvancedExcludes());
			spec.setExclusions(fileExclusions);

			spec.setDeviceID(device.getUniqueID());
			spec.setLastDevicePath(device.getLastDevicePath());
			spec.setLastDeviceSize(device.getLastDeviceSize());
			spec.setDeviceType(device.getDeviceType());
			spec.setContentType(device.getContentType());
			spec.setLastDiskInfo(device.getLastDiskInfo());
			spec.setLastFileSystemProperties(device.getLastFileSystemProperties());

			// Stored even when null, which backupDevice reads as no database instances for this
			// device.
			deviceInstanceDiscoveries.put(device.getUniqueID(), mappedInstances.get(device));
			List<DatabaseInstanceBackupSpec> databaseInstanceSpecs = new ArrayList<DatabaseInstanceBackupSpec>();
			if(mappedInstances.get(device) != null)
			{
				for(InstanceDiscovery instanceDiscovery : mappedInstances.get(device))
				{
					databaseInstanceSpecs.add(new DatabaseInstanceBackupSpec(null, DatabaseFacade.translateForMetaData(instanceDiscovery), null));
				}
			}
			spec.setDatabaseInstances(databaseInstanceSpecs);

			backupSpecs.add(spec);
		}

		return backupSpecs;
	}

	/**
	 * Quotas are checked again before every device, because each device's data uses space. A read
	 * failure or hard quota stops the loop, leaving later devices unattempted, as does an abort
	 * flag set during a device's transfer.
	 */
	private void backupDevices(RecoveryPoint recoveryPoint, List<AgentBackupSpec> backupSpecs) throws InterruptedException
	{
		for(AgentBackupSpec spec : backupSpecs)
		{
			//check quotas on disk as we go, if the hard quota is violated stop further replication
			try
			{
				checkQuotas();
			}
			catch (IOException e)
			{
				assureAlertError(diskQuotaReadFailed, diskQuotaReadFailed);
				break; //break out of the replication while trying to read quotas something is wrong on disk
			}
			catch (HardQuotaException e)
			{
				assureAlertError(diskHardQuotaReached, terminatingReplication);
				break;	//break out of the replication we should not procceed if we exceed hard quota
			}

			backupDevice(recoveryPoint, spec);

			if(replicationAborted)
			{
				break;
			}
		}
	}

	/**
	 * Backs up one device in steps: a backup request to the agent, discovery of the device's
	 * databases, choice of backup type, adding the device as a member of the recovery point, the
	 * block transfer, and finishing the member. Early returns skip the remaining steps, but the
	 * outer finally always reports the result to the device stats and saves the context.
	 */
	private void backupDevice(RecoveryPoint recoveryPoint, AgentBackupSpec spec) throws InterruptedException
	{
		boolean replicationSucceeded = false;
		String deviceID = spec.getDeviceID();
		// The stats entry can be null when the device has none, so each use below is guarded.
		DataProtectionPolicyDeviceStats deviceStats = policyStats.getStatsForDevice(spec.getDeviceID());
		try
		{
			checkInterrupt();

			if(deviceStats != null)	deviceStats.startedDevice();

			saveTaskExecutionContext();

			String devicePath = spec.getLastFileSystemProperties().getPrimaryMountPoint();
			setRunningStatusAndLogInfo(requestingReplication, devicePath, deviceID);

			// A failed request returns before a member is added, so finishAddNewMember is not
			// called for this device.
			AgentBackupRequestWorker brw = new AgentBackupRequestWorker(ctx, channel, BackupProto.BackupRequest.BackupMode.AllBlocks, spec, deviceStats, 0);
			try
			{
				brw.run();
			}
			catch (AgentWorkerException  e)
			{
				assureAlertErrorWithException(e, devicesReplicationFailed, errorReplicatingDevice, devicePath, deviceID);
				return;
			}

			policyStats.setDefaultPathsExcluded(brw.getDefaultPathsExcluded());
			saveTaskExecutionContext();

			// did we find any database instances that belong to this device?
			List<DatabaseInstance> databaseInstances = new ArrayList<DatabaseInstance>();
			List<Database> instanceDatabases = new ArrayList<Database>();
			// For each instance mapped to this device, detailed discovery runs on each of its
			// databases over the instance's existing connection. A database that fails is alerted
			// and left out, but its instance is still added.
			if(deviceInstanceDiscoveries.get(deviceID) != null)
			{
				info(databasesDetected);

				for(InstanceDiscovery instanceDiscovery : deviceInstanceDiscoveries.get(deviceID))
				{
					DatabaseInstance databaseInstance = DatabaseFacade.translateForMetaData(instanceDiscovery);
					List<Database> databases = new ArrayList<Database>();

					//the instance discovery has one connection associated with it... to all of the databases in affiliation with it
					DatabaseConnection connection = instanceDiscovery.getConnection();

					for(DatabaseDiscovery databaseDiscovery : instanceDiscovery.getDatabases())
					{
						info(detailedDatabaseDiscovery, databaseDiscovery.getName());

						DatabaseDiscoveryWorker ddw = new DatabaseDiscoveryWorker(ctx, connection, databaseDiscovery, true);
						try
						{
							ddw.run();

							Database database = DatabaseFacade.translateForMetaData(ddw.getDatabaseDiscovery());
							database.setDatabaseInstance(databaseInstance);
							databases.add(database);
						}
						catch (WorkerException e)
						{
							assureAlertErrorWithException(e, databasesDiscoveryFailed, databaseFailed, databaseDiscovery.getName());
							continue;
						}
					}

					instanceDatabases.addAll(databases);
					databaseInstances.add(databaseInstance);
				}
			}

			// The agent's new session key is kept for finishAddNewMember.
			byte[] newSessionKey = brw.getNewSessionKey();
			checkInterrupt();

			// Check for numbers of blocks changing
			spec.getLastFileSystemProperties().setNumberOfBlocks(brw.getFileSystemNumBlocks());
			spec.getLastFileSystemProperties().setAllocatedBlocks(brw.getFileSystemNumAllocatedBlocks());

			// choose the backup type: seed, change tracking, or a full checksum scan
			if(spec.getSeed())
			{
				setRunningStatusAndLogInfo(performingInitialReplica, devicePath);
				spec.setBackupType(RecoveryPointMembership.BackupType.SEED);
			}
			else if(!brw.getNeedMd5s())
			{
				setRunningStatusAndLogInfo(replicatingUsingCdp, devicePath);
				spec.setBackupType(RecoveryPointMembership.BackupType.CHANGE_TRACKING);
			}
			else
			{
				if(!spec.getForceMD5())
				{
					setRunningStatusAndLogInfo(replicatingFullScanCdpOutOfSync, devicePath);
				}
				else
				{
					setRunningStatusAndLogInfo(replicatingFullScanForced, devicePath);
				}

				spec.setBackupType(RecoveryPointMembership.BackupType.CHECKSUM);
			}

			if(deviceStats != null)	deviceStats.setBackupType(spec.getBackupType());

			//open up a new session for the recovery point in the disk safe
			BlockWriter bw = null;
			setVerboseRunningStatus(addingDeviceToRecoveryPoint);
			try
			{
				// The member is created with the instance list; the databases are saved
				// afterwards, once they can refer to the stored instances.
				bw = recoveryPoint.startAddMember(deviceID, spec.getDeviceType(), spec.getContentType(), spec.getLastDeviceSize(), spec.getLastDevicePath(), spec.getLastDiskInfo(), spec.getLastFileSystemProperties(), spec.getBackupType(), null, databaseInstances);
				// the instances have their ids now: their databases are kept under them
				for(Database database : instanceDatabases)
				{
					database.setDatabaseInstance(database.getDatabaseInstance());
					dsmd.persistObject(database);
				}
			}
			catch (MetaDataException ex)
			{
				// No block writer exists yet, so the return skips finishing a member.
				assureAlertErrorWithException(ex, devicesReplicationFailed, errorReplicatingDevice, devicePath, deviceID);
				return;
			}

			checkInterrupt();

			saveTaskExecutionContext();

			AgentBackupWorker backupWorker = null;
			try
			{
				// When there is no previous reader for this device, the worker gets a null reader.
				BlockReader recoveryPoint2Reader = recoveryPoint.getLastRecoveryPointReader(deviceID);
				try
				{
					checkInterrupt();

					backupWorker = new AgentBackupWorker(ctx, channel, BackupProto.BackupRequest.BackupMode.AllBlocks, spec, bw.getRecoveryPointWriter(), recoveryPoint2Reader != null ? recoveryPoint2Reader.getRecoveryPointReader() : null, deviceStats, null, recoveryPoint, dsmd, false, null, false);
					checkInterrupt();
					backupWorker.run();
				}
				finally
				{
					// The previous reader is closed whether the transfer succeeds or throws.
					if(recoveryPoint2Reader != null)
					{
						recoveryPoint2Reader.close();
					}
				}
			}
			catch (AgentWorkerException | HardQuotaException e)
			{
				// A hard quota, thrown directly or as the cause of a worker error, sets the abort
				// flag so backupDevices stops after this device.
				if(e instanceof HardQuotaException || e.getCause() instanceof HardQuotaException)
				{
					assureAlertError(diskHardQuotaReached, terminatingReplication);
					replicationAborted = true;
				}
				else
				{
					assureAlertErrorWithException(e, devicesReplicationFailed, errorReplicatingDevice, devicePath, deviceID);
				}
				// This return still runs the finally below, so the member is finished using the
				// worker's final state.
				return;
			}
			catch (BlockStoreException ex)
			{
				// A block store failure is alerted and falls through to the finally without
				// returning.
				assureAlertErrorWithException(ex, devicesReplicationFailed, errorReplicatingDevice, devicePath, deviceID);
			}
			finally
			{
				if(backupWorker != null)
				{
					// Success requires a constructed worker that ended in state SUCCESS; otherwise
					// it stays false.
					replicationSucceeded = backupWorker.getWorkerState() == IAgentWorker.WorkerState.SUCCESS;
				}

				try
				{
					// The member is finished in every case once a block writer exists; an error
					// while finishing turns the result into a failure.
					recoveryPoint.finishAddNewMember(replicationSucceeded, deviceID, bw, newSessionKey);
				}
				catch (BlockStoreException ex)
				{
					assureAlertErrorWithException(ex, devicesReplicationFailed, errorReplicatingDevice, devicePath, deviceID);
					replicationSucceeded = false;
				}
			}
		}
		finally
		{
			// Runs on every exit, including early returns, so the device's stats always record the
			// outcome and the context is saved.
			if(deviceStats != null)	deviceStats.finishedDevice(replicationSucceeded);
			saveTaskExecutionContext();
		}
	}
}

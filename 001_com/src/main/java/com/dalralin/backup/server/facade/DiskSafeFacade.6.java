package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

public class DiskSafeFacade {
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DiskSafeFacade.class);
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeFacade.class);

	/**
	 * NONE attaches without looking up any agent. IMPORT lets attach find or import the agent
	 * recorded in the metadata.
	 */
	public enum AgentAttachAction {
		NONE, IMPORT;
	}

	/**
	 * Attaches an existing disk safe directory. It resolves the id, display name, agent and
	 * policy, persists the pointer and returns what was done.
	 */
	public AttachResult attach(final ActivitySource source, DiskSafePointer pointer, AgentAttachAction action, boolean isAttach, boolean force, boolean noHeader) throws DiskSafeException {

		// create the AttachResult object that will be returned
		AttachResult result = new AttachResult();

		try {
			// Only pointers without a volume get a canonical path. Two spellings of one directory
			// then compare equal in the in-use check below. Volume paths are checked as given.
			if (pointer.getVolume() == null)
				pointer.setDiskSafePath((new File(pointer.getDiskSafePath())).getCanonicalPath());
		} catch (IOException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", pointer.getDescription());
		}

		// check if this path is already in use by another disk safe
		if (pointer.getVolume() == null) {
			if (EntityManagerFacade.isObjectPropertyInUse(DiskSafePointer.class, null, "diskSafePath", pointer.getDiskSafePath())) {
				throw new DiskSafeException("Errors.UI.path-is-in-use");
			}
		} else {
			if (!VolumeFacade.make().pathIsUniqueForVolume(pointer.getDiskSafePath(), pointer.getVolume())) {
				throw new DiskSafeException("Errors.UI.path-is-in-use");
			}
		}

		File diskSafeFile = pointer.getDiskSafeFile();

		try {
			// Conversion must finish before the safe is opened. Any failure aborts the attach and
			// carries the cause's localized message.
			if (MetadataConverter.needsConversion(diskSafeFile)) {
				MetadataConverter.convertMetadata(diskSafeFile);
			}
		} catch (Exception e) {
			throw new DiskSafeException(e, "Labels.UI.log-activity", e.getLocalizedMessage());
		}

		// use the directory name as the disk safe id if it is a UUID
		DiskSafeManager manager = DiskSafeManager.getInstance();
		String origdirname = diskSafeFile.getName();
		UUID diskSafeDirUUID = null;
		// With noHeader, neither the directory name nor the metadata UUID is used, and the pointer
		// keeps the id it arrived with.
		if (!noHeader) {
			try {
				// A directory name that is not a UUID is ignored. diskSafeDirUUID then stays null,
				// so the metadata UUID is tried next.
				diskSafeDirUUID = UUID.fromString(origdirname);
				pointer.setId(diskSafeDirUUID);
			} catch (IllegalArgumentException e) {
			}
		}

		try {
			// clean up an interrupted metadata compaction before opening the disk safe
			DiskSafeMetaData.checkAndCleanUpCompaction(diskSafeFile);
			// Every opened controller must be handed back to the manager. The finally block below
			// does this on every exit, including the DiskSafeExceptions thrown inside.
			DiskSafeMetaData metaDataController = manager.openDiskSafe(diskSafeFile);
			try {
				// Recovery points left running by an earlier interrupted run are cleaned up at
				// attach time. A warning is logged only if any were found.
				int cleanedupCount = metaDataController.cleanupRunningRecoveryPoints();
				if (cleanedupCount > 0) {
					logger.warn("Messages.Metadata.found-in-process-recovery-points", diskSafeFile, cleanedupCount);
				}

				// if no UUID was found in the directory name try to pull one
				// from metadata
				if (diskSafeDirUUID == null && !noHeader) {
					if (metaDataController.getUuid() != null) {
						try {
							UUID metadataUUID = UUID.fromString(metaDataController.getUuid());
							pointer.setId(metadataUUID);
						} catch (IllegalArgumentException e) {
						}
					}
				}

				// refuse to attach a disk safe whose id is already known,
				// unless forced
				if (!force && this.getDiskSafePointerById(pointer.getId()) != null) {
					throw new DiskSafeException("Messages.an-existing-disk-safe-has-the-same-id-as-the-disk-safe-being-attached");
				}

				// From here the pointer must hold an id. If noHeader is set, or neither the
				// directory name nor the metadata gives a UUID, it must already have been set by
				// the caller. Writing the id back keeps the metadata in step with the pointer.
				metaDataController.setUuid(pointer.getId().toString());

				// store the last associated agent ID on the result before it
				// gets overwritten in some cases
				result.setOriginalAgent(metaDataController.getLastAssociatedAgentID());

				// determine the display name here
				Boolean hasDescription = (pointer.getDescription() != null && !pointer.getDescription().trim().isEmpty());
				if (metaDataController.getLastKnownDiskSafeName() != null && !hasDescription) {
					pointer.setDescription(metaDataController.getLastKnownDiskSafeName());
				} else {
					if (!hasDescription)
						pointer.setDescription(pointer.getId().toString());
				}

				// if an agent is already set, keep it
				if (pointer.getAgent() != null) {
					// On BigSky builds, an agent that already has a disk safe is not linked. The
					// safe attaches with no agent.
					if (LicenseFacade.make().isBigSkyBuild() && AgentFacade.make().hasDiskSafe(pointer.getAgent())) {
						pointer.setAgent(null);
						result.agentResult = AttachResult.AgentResult.NOT_IMPORTED;
					} else {
						result.agentResult = AttachResult.AgentResult.SELECTED;
					}
				} else {
					// if action is none, don't bother setting any agent
					if (AgentAttachAction.NONE.equals(action)) {
						result.agentResult = AttachResult.AgentResult.NOT_IMPORTED;
					} else {
						// if agent is not set, then try to load by id
						Agent foundAgent = null;
						if (metaDataController.getLastAssociatedAgentID() != null) {
							foundAgent = AgentFacade.make().getAgentById(metaDataController.getLastAssociatedAgentID());
						}

						if (foundAgent != null) {
							if (LicenseFacade.make().isBigSkyBuild() && AgentFacade.make().hasDiskSafe(foundAgent)) {
								result.agentResult = AttachResult.AgentResult.NOT_IMPORTED;
							} else {
								pointer.setAgent(foundAgent);
								result.agentResult = AttachResult.AgentResult.FOUND_BY_ID;
							}
						} else {
							logger.info("Messages.Main.could-not-locate-agent-on-import", metaDataController.getLastAssociatedAgentID(), pointer.getDescription());
							String hostname = metaDataController.getLastAssociatedAgentHostName();
							Integer port = metaDataController.getLastAssociatedAgentHostPort();
							String description = metaDataController.getLastAssociatedAgentDescription();
							if (description == null)
								description = hostname;
							// On CSBM builds a new agent is always created, even when one with the
							// same host and port exists. Elsewhere an existing match is reused.
							boolean createPastOne = LicenseFacade.make().isCSBMBuild();

							// If the metadata lacks the hostname or port, no agent is linked and
							// agentResult is not set on this path.
							if (hostname != null && port != null) {
								// outside CSBM reuse an agent with the same
								// host and port; otherwise import the agent
								Agent agentToLoad = AgentFacade.make().getAgentByHostnameAndPort(hostname, port);
								if (createPastOne || agentToLoad == null) {
									Agent importedAgent = new Agent(metaDataController.getLastAssociatedAgentID(), hostname, port, description);
									try {
										pointer.setAgent(AgentFacade.make().createAgent(source, importedAgent, null, isAttach, !createPastOne));
										result.agentResult = AttachResult.AgentResult.IMPORTED;
										logger.info("Messages.UI.agent-has-been-imported-from-the-disksafe", metaDataController.getLastAssociatedAgentID(), pointer.getDescription());
									} catch (AgentException e) {
										logger.error(e, "Errors.Main.failed-to-import-agent-from-disk-safe", pointer.getDescription());
									}
								} else {
									if (LicenseFacade.make().isBigSkyBuild() && AgentFacade.make().hasDiskSafe(agentToLoad)) {
										result.agentResult = AttachResult.AgentResult.NOT_IMPORTED;
									} else {
										pointer.setAgent(agentToLoad);
										result.agentResult = AttachResult.AgentResult.FOUND_BY_HOST_AND_PORT;
									}
								}

							}

						}
					}
				}

				pointer.setDeleted(false);
				pointer.setOpen(true);

				// Ensure that the agent info is set correctly, if an agent
				// is set on the pointer
				Agent agent = pointer.getAgent();
				if (agent != null) {
					// Refreshes the last associated agent fields, which a later attach of this
					// safe reads to find its agent.
					metaDataController.setLastAssociatedAgentInfo(agent.getId(), agent.getDescription(), agent.getHostname(), agent.getPortNumber(),
							agent.getLastKnownOsVersion());
				}

				DiskSafePointer returnObj = null;
				// Events and the transaction use the merged instance. The result at 276 still
				// carries the caller's pointer object.
				returnObj = EntityManagerFacade.mergePOJO(pointer);

				TransactionFacade.getInstance().objectTransaction("DSK", returnObj.getId(), "C");
				LoggingFacade.getInstance().log(source, ActivityType.ADDED, returnObj);
				EventFacade.make().fireDiskSafeCreated(returnObj);

				try {
					PolicyFacade pf = PolicyFacade.getInstance();
					DataProtectionPolicy originalPolicy = pf.fetchDataProtectionPolicy(returnObj);
					if (originalPolicy != null) {
						if (originalPolicy.isArchivingEnabled() && originalPolicy.getArchivingSchedules() != null && !originalPolicy.getArchivingSchedules().isEmpty()) {

							// convert the simple archiving schedules into a
							// complex archiving spec from their retention counts
							int minutlyRet = 0, hourlyRet = 0, dailyRet = 0, weeklyRet = 0, monthlyRet = 0, yearlyRet = 0;
							boolean replicateEnabled = false;
							for (ArchiveScheduleInfo scheduleInfo : originalPolicy.getArchivingSchedules()) {

								// Replication on any single schedule turns on cloud archiving for
								// the whole policy, using the same spec.
								if (scheduleInfo.getReplicate()) {
									replicateEnabled = true;
								}

								// There is no default branch, so any other archive type adds
								// nothing to the spec.
								switch (scheduleInfo.getArchiveType()) {
								case MINUTELY:
									minutlyRet = scheduleInfo.getRetentionCount();
									break;
								case HOURLY:
									hourlyRet = scheduleInfo.getRetentionCount();
									break;
								case DAILY:
									dailyRet = scheduleInfo.getRetentionCount();
									break;
								case WEEKLY:
									weeklyRet = scheduleInfo.getRetentionCount();
									break;
								case MONTHLY:
									monthlyRet = scheduleInfo.getRetentionCount();
									break;
								case YEARLY:
									yearlyRet = scheduleInfo.getRetentionCount();
									break;
								}

							}

							ArchiveTask.ComplexArchivingSpec complexArchivingSpec = new ArchiveTask.ComplexArchivingSpec(minutlyRet, hourlyRet, dailyRet, weeklyRet, monthlyRet, yearlyRet);
							originalPolicy.setComplexArchivingEnabled(true);
							originalPolicy.setComplexArchivingFrequencyType(FrequencyType.NOW);
							originalPolicy.setComplexArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
							originalPolicy.setComplexArchivingSpec(complexArchivingSpec);

							if (replicateEnabled) {
								originalPolicy.setCloudArchivingEnabled(replicateEnabled);
								originalPolicy.setCloudArchivingFrequencyType(FrequencyType.NOW);
								originalPolicy.setCloudArchivingCrontabEntry(CrontabEntry.NOW_CRONTAB_ENTRY);
								originalPolicy.setCloudArchivingSpec(complexArchivingSpec);
							}

							// disable simple schedule and clear the retention schedules
							originalPolicy.setArchivingEnabled(false);
							// Clears the policy's own schedule list in place, so the merge below
							// saves an empty simple schedule.
							originalPolicy.getArchivingSchedules().clear();

						}

						// Runs whenever a policy exists, converted or not. A PolicyException is
						// only logged and the attach still succeeds.
						pf.mergeDataProtectionPolicy(source, originalPolicy, true);
						result.policyResult = AttachResult.PolicyResult.IMPORTED;

					}
				} catch (PolicyException e) {
					logger.error(e, "Errors.Main.failed-to-import-policy-from-disk-safe", pointer.getDescription());
				}

				result.setPointer(pointer);

				// enable or disable SQLite WAL as the server properties say
				try{
					// A failure to switch the journal mode only warns and does not fail the
					// attach.
					if(CDPServerFacade.make().getServerProperties().isSqliteWALEnabled()){
						debug.debug("Message.Blockstore.enabling-wal-descriptive");
						metaDataController.enableDiskSafeJournalWAL();
					} else {
						metaDataController.disableDiskSafeJournalWAL();
					}
				} catch(Exception e){
					logger.warn("Messages.Blockstore.failed-to-enable-wal-journal-descriptive", e.getLocalizedMessage());
				}

				return result;

			} finally {
				// Runs on every exit, so the controller is returned even when the attach throws.
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", pointer.getDescription());
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", pointer.getDescription());
		}
	}

	/**
	 * True while the manager still holds references to this disk safe's file. close and remove
	 * refuse to act in that case.
	 */
	public Boolean isInUse(DiskSafePointer diskSafePointer) throws DiskSafeException {
		try {
			return DiskSafeManager.getInstance().isReferenced(diskSafePointer.getDiskSafeFile());
		} catch (MetaDataException e) {
			throw new DiskSafeException(e);
		}
	}

	public DiskSafePointer close(ActivitySource source, DiskSafePointer diskSafePointer) throws DiskSafeException {
		return close(source, diskSafePointer, false);
	}

	/**
	 * Order matters. If policy removal fails, nothing else changes. If the metadata close fails,
	 * the pointer stays marked open.
	 */
	public DiskSafePointer close(ActivitySource source, DiskSafePointer diskSafePointer, Boolean forceClose) throws DiskSafeException {

		// refuse to close a disk safe that is still referenced
		if (isInUse(diskSafePointer)) {
			throw new DiskSafeException("Errors.UI.disk-safe-is-in-use", diskSafePointer.getDescription());
		}

		// remove the data protection policy of the disk safe being closed
		try {
			PolicyFacade.getInstance().removePolicy(source, diskSafePointer, forceClose);
		} catch (PolicyException e1) {
			throw new DiskSafeException("Errors.Main.could-not-remove-data-protection-policy-for-disk-safe-x", diskSafePointer.getId().toString());
		}

		try {
			DiskSafeManager.getInstance().closeDiskSafe(diskSafePointer.getDiskSafeFile());
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-close-disk-safe-x", diskSafePointer.getId().toString());
		}

		try {
			diskSafePointer.setOpen(false);
			DiskSafePointer returnObj = EntityManagerFacade.mergePOJO(diskSafePointer);
			TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");
			LoggingFacade.getInstance().log(source, ActivityType.CLOSED, diskSafePointer);
			EventFacade.make().fireDiskSafeClosed(returnObj);
			return returnObj;
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-close-disk-safe-x", diskSafePointer.getId().toString());
		}
	}

	public TaskExecutionContext createLocalCopy(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation info, DiskSafePointer diskSafe, String destinationPath) throws DiskSafeException {
		try {
			return TaskFacade.make().scheduleDiskSafeCopy(diskSafe, destinationPath, info);
		} catch (TaskException e) {
			throw new DiskSafeException(e, "Errors.UI.disk-safe-copy-failure");
		}
	}

	/**
	 * Removal is refused while the safe is referenced. The agent of an open safe is closed first,
	 * with removemetadata passed as forceClose.
	 */
	public void remove(ActivitySource source, DiskSafePointer diskSafePointer, boolean removemetadata) throws DiskSafeException {

		// refuse to remove a disk safe that is still referenced
		if (isInUse(diskSafePointer)) {
			throw new DiskSafeException("Errors.UI.disk-safe-is-in-use", diskSafePointer.getDescription());
		}

		// close the disk safe first if it is open
		if (diskSafePointer.isOpen()) {
			close(source, diskSafePointer, removemetadata);
		}
		// remove the disk safe pointer
		try {
			// If this fails, the cache entry and agent states are left as they were.
			EntityManagerFacade.removePOJO(diskSafePointer);
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-detach-disk-safe");
		}
		TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "D");
		LoggingFacade.getInstance().log(source, ActivityType.REMOVED, diskSafePointer);
		EventFacade.make().fireDiskSafeRemoved(diskSafePointer);

		// remove disk safe from cache
		DiskSafeCache.getInstance().removeCacheEntry(diskSafePointer);

		// reset the states of the disk safe's agent
		if (diskSafePointer.getAgentId() != null) {
			AgentFacade.make().resetAgentStates(diskSafePointer.getAgentId());
		}
	}

	/**
	 * Persists the pointer and fires an update without writing an activity log entry.
	 */
	public DiskSafePointer mergeDiskSafePointer(DiskSafePointer dpp) throws DiskSafeException {
		try {
			DiskSafePointer rtnpojo = EntityManagerFacade.mergePOJO(dpp);
			TransactionFacade.getInstance().objectTransaction("DSK", dpp.getId(), "U");
			EventFacade.make().fireDiskSafeUpdated(rtnpojo, true);
			return rtnpojo;
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-disk-safe-settings");
		}
	}

	public void mergeSettings(ActivitySource source, DiskSafePointer dpp, CompressionType compressionType, Integer compressionLevel, Boolean backupPartionTables, Boolean backupAllFoundDevices, Boolean encryption,
			String password, UUID encryptionKeyID, String name, String description, Integer bootOSId, UUID dpID, String rcpt, Map<String, String> attributes) throws DiskSafeException {
		mergeSettings(source, dpp, compressionType, compressionLevel, backupPartionTables, backupAllFoundDevices, encryption, password, encryptionKeyID, name, description, bootOSId, dpID, rcpt, attributes, null);
	}

	public void mergeSettings(ActivitySource source, DiskSafePointer dpp, CompressionType compressionType, Integer compressionLevel, Boolean backupPartionTables, Boolean backupAllFoundDevices, Boolean encryption,
			String password, UUID encryptionKeyID, String name, String description, Integer bootOSId, UUID dpID, String rcpt, Map<String, String> attributes, List<Device> devices) throws DiskSafeException {

		// validate the attributes and the name length
		validateAttributes(dpp.getVolume(), attributes);
		if (dpp.getDescription().length() > 255) {
			throw new DiskSafeException("Errors.Volume.name-not-more-than-255");
		}

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);
			metaDataController.mergeSettings(compressionType, compressionLevel, backupPartionTables, backupAllFoundDevices, encryption, password, encryptionKeyID, name, description, bootOSId, dpID, rcpt);

			// attributes must not be null. Keys that DiskSafeAttribute.fromString does not
			// recognize are skipped without error.
			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				if (DiskSafeAttribute.fromString(entry.getKey()) != null) {
					metaDataController.setAttribute(metaDataController.getAttribute(entry.getKey()), entry.getKey(), entry.getValue());
				}
			}

			// merge the devices if set
			if (devices != null) {
				metaDataController.mergeDevices(devices);
			}

			DiskSafePointer returnObj = EntityManagerFacade.mergePOJO(dpp);
			TransactionFacade.getInstance().objectTransaction("DSK", returnObj.getId(), "U");
			LoggingFacade.getInstance().log(source, ActivityType.UPDATED, returnObj);
			EventFacade.make().fireDiskSafeUpdated(returnObj, true);

		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-disk-safe-settings");

		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-disk-safe-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

	/**
	 * Writes only metadata attributes. The pointer is not merged, no activity is logged, and the
	 * update event gets false.
	 */
	public void mergeSettings(DiskSafePointer dpp, Map<String, String> attributes) throws DiskSafeException {

		// validate the attributes
		validateAttributes(dpp.getVolume(), attributes);

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);

			for (Map.Entry<String, String> entry : attributes.entrySet()) {
				if (DiskSafeAttribute.fromString(entry.getKey()) != null) {
					metaDataController.setAttribute(metaDataController.getAttribute(entry.getKey()), entry.getKey(), entry.getValue());
				}
			}

			EventFacade.make().fireDiskSafeUpdated(dpp, false);
			TransactionFacade.getInstance().objectTransaction("DSK", dpp.getId(), "U");
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-disk-safe-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

	public void setCompression(DiskSafePointer dpp, CompressionType compressionType, Integer compressionLevel) throws DiskSafeException {
		// The setters below work only on a pointer marked open.
		if (!dpp.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		// With no compression, the level is stored as MEDIUM, whatever the caller passed,
		// including null.
		if (CompressionType.NONE.equals(compressionType)) {
			compressionLevel = ZlibCompressionLevel.MEDIUM.getLevel();
		}
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);
			metaDataController.setCompression(compressionType, compressionLevel);
			EventFacade.make().fireDiskSafeUpdated(dpp, true);
			TransactionFacade.getInstance().objectTransaction("DSK", dpp.getId(), "U");
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-compression-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

	public void setBackupAllFoundDevices(DiskSafePointer dpp, Boolean backupAllFoundDevices) throws DiskSafeException {
		if (!dpp.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);
			metaDataController.setBackupAllFoundDevices(backupAllFoundDevices);
			// Fires the single-argument update event and records no transaction, unlike
			// setCompression.
			EventFacade.make().fireDiskSafeUpdated(dpp);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-compression-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

	public void setBackupPartitionTables(DiskSafePointer dpp, Boolean backupPartitionTables) throws DiskSafeException {
		if (!dpp.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		File diskSafeFile = dpp.getDiskSafeFile();
		DiskSafeManager manager = DiskSafeManager.getInstance();
		DiskSafeMetaData metaDataController = null;
		try {
			metaDataController = manager.openDiskSafe(diskSafeFile);
			metaDataController.setBackupPartitionTables(backupPartitionTables);
			EventFacade.make().fireDiskSafeUpdated(dpp);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-change-partition-table-settings");
		} finally {
			if (metaDataController != null) {
				manager.returnDiskSafe(diskSafeFile, metaDataController);
			}
		}
	}

}

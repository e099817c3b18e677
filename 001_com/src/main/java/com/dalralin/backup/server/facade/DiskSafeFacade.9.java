package com.dalralin.backup.server.facade;

import com.dalralin.GlobalUtil;
import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData.SupportedWriters;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DeleteArchivePointsTask;
import com.dalralin.backup.server.task.MergeRecoveryPointsTask;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Facade over disk safe metadata and disk-safe-scoped tasks. Every method that opens a disk safe
 * through DiskSafeManager hands it back with returnDiskSafe in a finally block, and closes any
 * recovery point it opened before that.
 */
public class DiskSafeFacade {

	private static DiskSafeFacade instance = null;

	

	/**
	 * Only an archive task instance whose archiveType is COMPLEX is launched, and the first one
	 * found wins. When there are no instances, or none is COMPLEX, the same "not configured" error
	 * is thrown.
	 */
	public TaskExecutionContext archiveRecoveryPoints (
			DiskSafePointer pointer, TaskExecutedByInformation executedByInformation
	) throws DiskSafeException {
		DiskSafeTaskInstance dst = null;
		List<DiskSafeTaskInstance> instances = this.getDiskSafeTaskInstances(ArchiveTask.class, pointer);
		if (instances == null || instances.isEmpty()) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-archiving-configured");
		}
		
		for (DiskSafeTaskInstance instance : instances) {
			ArchiveType type = (ArchiveType) TaskFacade.make().getTaskInstanceData(instance, "archiveType");
			if (ArchiveType.COMPLEX.equals(type)) {
				dst = instance;
				break;
			}
		}
		if (dst == null) {
			throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-archiving-configured");
		}
		TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(dst);
		try {
			TaskExecutionContext ctx = TaskFacade.make().launchTask(schedule, executedByInformation);
			return ctx;
		} catch (TaskException e) {
			throw new DiskSafeException(e, "Messages.UI.could-not-schedule-archiving");
		}
	}

	/**
	 * Queues a merge task as a child of this disk safe's data protection policy task. When that
	 * task has no primary schedule, a one-off NOW schedule is used.
	 */
	public TaskExecutionContext mergeRecoveryPoints(
			DiskSafePointer pointer, List<Long> sourceRecoveryPointIDs, Integer recoveryPointLimit,
			TaskExecutedByInformation executedByInformation
	) throws DiskSafeException {
		UUID detUUID = this.getDiskSafeTaskInstanceUuid(DataProtectionPolicyTask.class, pointer);
		DiskSafeTaskInstance instance = this.buildDiskSafeTaskInstance(pointer, MergeRecoveryPointsTask.class,null, detUUID, true);
		TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule(instance);

		if (schedule == null) {
			schedule = TaskSchedule.getNOWSchedule();
			schedule.setTaskInstance(instance);
		}
		try {
			// The instance is merged first so that the schedule and the task data below refer to
			// the persisted instance.
			instance = EntityManagerFacade.mergePOJO(instance);
			schedule = EntityManagerFacade.mergePOJO(schedule);

			// A null list clears any recoveryPointIDs stored by an earlier call, so an old
			// selection is not reused. The list is copied, so later changes by the caller have no
			// effect.
			if (sourceRecoveryPointIDs != null) {
				TaskFacade.make().setTaskInstanceData(
						instance, "recoveryPointIDs",
						new ArrayList<Long>(sourceRecoveryPointIDs)
				);
			} else {
				TaskFacade.make().removeTaskInstanceData(instance, "recoveryPointIDs");
			}
			// As with the IDs, a null limit removes an earlier stored value instead of leaving it
			// in place.
			if (recoveryPointLimit != null) {
				TaskFacade.make().setTaskInstanceData(
						instance, "mergeRecoveryPointsRecoveryPointLimit",
						recoveryPointLimit
				);
			} else {
				TaskFacade.make().removeTaskInstanceData(instance, "mergeRecoveryPointsRecoveryPointLimit");
			}
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.UI.could-not-merge-recovery-points");
		}

		try {
			// The task is queued on the scheduler, not launched directly the way
			// archiveRecoveryPoints launches its task.
			return TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(schedule, executedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException e) {
			throw new DiskSafeException(e, "Messages.Main.could-not-schedule-task");
		}
	}

	public RecoveryPointInfo getRecoveryPointInfo(UUID id) throws DiskSafeException {
		return this.getRecoveryPointInfo(id, Long.valueOf(-1));
	}

	/**
	 * Returns null when no pointer matches the ID. The protected lookups below throw an error in
	 * that case instead.
	 */
	public RecoveryPointInfo getRecoveryPointInfo(UUID id, Long recoveryPointID) throws DiskSafeException {
		DiskSafePointer pointer = this.getDiskSafePointerById(id);
		if (pointer != null) {
			return this.getRecoveryPointInfo(pointer, recoveryPointID);
		}
		return null;
	}

	public RecoveryPointInfo getRecoveryPointInfo(DiskSafePointer pointer) throws DiskSafeException {
		return this.getRecoveryPointInfo(pointer, Long.valueOf(-1));
	}

	public RecoveryPointInfo getRecoveryPointInfo(DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = pointer.getDiskSafeFile();
		data = null;
		RecoveryPoint rp = null;

		try {
			data = dsm.openDiskSafe(metaDataRootPath);

			// -1 selects the latest recovery point
			long finalRecoveryPointID;
			// Comparing with -1 unboxes recoveryPointID, so it must not be null.
			if (recoveryPointID != -1) {
				finalRecoveryPointID = recoveryPointID;
			} else {
				finalRecoveryPointID = data.getLatestRecoveryPointID();
			}

			// open recovery point
			rp = data.openRecoveryPointForReading(finalRecoveryPointID);

			final RecoveryPointInfo recoveryInfo = new RecoveryPointInfo(pointer.getId(), rp);
			return recoveryInfo;
		} catch (MetaDataException e) {
			// The error carries the requested ID, so it shows -1 when the latest point was asked
			// for.
			throw new DiskSafeException(
					e, "Errors.UI.could-not-load-recovery-point-from-disk-safe",
					recoveryPointID, pointer.getDescription()
			);
		} finally {

			// The recovery point is closed before the disk safe is returned, because it was opened
			// from that disk safe.
			if (rp != null) {
				rp.close();
			}

			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}

		}
	}

	/**
	 * @param recoveryPointID
	 * @return List of SQLServerDatabaseInstance objects
	 * @throws DiskSafeException
	 */
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(
			UUID diskSafePointerID, Long recoveryPointID
	) throws DiskSafeException {
		DiskSafePointer dspointer = this.getDiskSafePointerById(diskSafePointerID);
		return this.getSQLServerDatabaseInstanceByRecoveryPoint(dspointer, recoveryPointID);
	}

	protected List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(
			DiskSafePointer dspointer, Long recoveryPointID
	) throws DiskSafeException {
		// A pointer that cannot be found is reported as removed, not as closed.
		if (dspointer == null) {
			throw new DiskSafeException("Messages.UI.the-disk-you-were-viewing-has-been-removed");
		}

		if (!dspointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = dspointer.getDiskSafeFile();
		data = null;
		RecoveryPoint rp = null;
		try {
			data = dsm.openDiskSafe(metaDataRootPath);
			// open recovery point
			rp = data.openRecoveryPointForReading(recoveryPointID);
			return rp.getSQLServerDatabaseInstanceList();
		} catch (MetaDataException e) {
			throw new DiskSafeException(
					e, "Errors.UI.could-not-load-recovery-point-from-disk-safe", recoveryPointID,
					dspointer.getDescription()
			);
		} finally {
			if (rp != null) {
				rp.close();
			}
			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}
		}
	}

	/**
	 *
	 * @param recoveryPointID
	 * @return List of VSSComponentInstance objects of the Exchange writer
	 * @throws DiskSafeException
	 */
	public List<VSSComponentInstance> getExchangeInstancesByRecoveryPoint(
			UUID diskSafePointerID, Long recoveryPointID
	) throws DiskSafeException {
		DiskSafePointer dspointer = this.getDiskSafePointerById(diskSafePointerID);
		return this.getExchangeInstancesByRecoveryPoint(dspointer, recoveryPointID);
	}

	protected List<VSSComponentInstance> getExchangeInstancesByRecoveryPoint(
			DiskSafePointer dspointer, Long recoveryPointID
	) throws DiskSafeException {
		if (dspointer == null) {
			throw new DiskSafeException("Messages.UI.the-disk-you-were-viewing-has-been-removed");
		}

		if (!dspointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = dspointer.getDiskSafeFile();
		data = null;
		RecoveryPoint rp = null;
		try {
			data = dsm.openDiskSafe(metaDataRootPath);
			// open recovery point
			rp = data.openRecoveryPointForReading(recoveryPointID);
			return rp.getVSSComponentInstanceInstanceList(SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
		} catch (MetaDataException e) {
			throw new DiskSafeException(
					e, "Errors.UI.could-not-load-recovery-point-from-disk-safe", recoveryPointID,
					dspointer.getDescription()
			);
		} finally {
			if (rp != null) {
				rp.close();
			}
			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}
		}
	}

	

	public void lockRecoveryPoint(ActivitySource source, DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = pointer.getDiskSafeFile();

		data = null;
		RecoveryPoint rp = null;
		try {
			data = dsm.openDiskSafe(metaDataRootPath);

			// open recovery point
			rp = data.openRecoveryPointForReading(recoveryPointID);

			// Locking is idempotent. The activity log entry and the update event are produced only
			// when the state actually changes.
			if (!rp.isLocked()) {
				rp.setAsLocked();
				final RecoveryPointInfo info = new RecoveryPointInfo(pointer.getId(), rp);
				LoggingFacade.getInstance().log(
						source, ActivityType.LOCKED, RecoveryPoint.class, pointer.getId(),
						rp.getId().toString()
				);
				EventFacade.make().fireRecoveryPointUpdated(info);
			}
		} catch (MetaDataException e) {
			throw new DiskSafeException(
					e, "Errors.UI.could-not-lock-recovery-point-in-disk-safe",
					recoveryPointID, pointer.getDescription()
			);
		} finally {
			if (rp != null) {
				rp.close();
			}

			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}
		}
	}

	public void unlockRecoveryPoint(ActivitySource source, DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData data;
		final File metaDataRootPath = pointer.getDiskSafeFile();
		data = null;
		RecoveryPoint rp = null;

		try {

			data = dsm.openDiskSafe(metaDataRootPath);
			// open recovery point
			rp = data.openRecoveryPointForReading(recoveryPointID);

			// Unlocking is idempotent. The log entry and the event are produced only when a locked
			// point becomes unlocked.
			if (rp.isLocked()) {
				rp.setAsUnlocked();
				final RecoveryPointInfo info = new RecoveryPointInfo(pointer.getId(), rp);
				LoggingFacade.getInstance().log(
						source, ActivityType.UNLOCKED, RecoveryPoint.class, pointer.getId(),
						rp.getId().toString()
				);

				EventFacade.make().fireRecoveryPointUpdated(info);
			}

		} catch (MetaDataException e) {
			throw new DiskSafeException(
					e, "Errors.UI.could-not-unlock-recovery-point-in-disk-safe",
					recoveryPointID, pointer.getDescription()
			);
		} finally {

			if (rp != null) {
				rp.close();
			}

			if (data != null) {
				dsm.returnDiskSafe(metaDataRootPath, data);
			}

		}
	}

	

	/**
	 * Each call persists a new enabled DeleteArchivePointsTask instance with a NOW schedule, then
	 * queues it. archivePointIDs must not be null, because copying it into the ArrayList would
	 * throw.
	 */
	public void deleteArchivePoints(
			DiskSafePointer pointer, List<UUID> archivePointIDs,
			TaskExecutedByInformation executedByInformation
	) throws DiskSafeException {
		
		
		DiskSafeTaskInstance instance = new DiskSafeTaskInstance();
		instance.setDiskSafePointer(pointer);
		instance.setEnabled(true);
		instance.setTaskClass(DeleteArchivePointsTask.class);
		
		TaskSchedule schedule = TaskSchedule.getNOWSchedule();
		schedule.setTaskInstance(instance);

		try {
			// The instance is merged before the schedule so that the schedule points at the
			// persisted instance. The task data is attached to that merged instance.
			instance = EntityManagerFacade.mergePOJO(instance);
			schedule = EntityManagerFacade.mergePOJO(schedule);
			TaskFacade.make().setTaskInstanceData(
					instance, "archivePoints",
					new ArrayList<UUID>(archivePointIDs)
			);
		} catch (PersistenceException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-schedule-archive-deletions");
		}

		try {
			TaskSchedulerWrapper.getInstance().getTaskScheduler().queueTask(schedule, executedByInformation);
		} catch (com.dalralin.backup.server.task.TaskException e1) {
			throw new DiskSafeException(e1, "Messages.Main.could-not-schedule-task");
		}
	}

	/**
	 * Returns false when the pointer is gone, when the metadata cannot be read, or when the point
	 * is not archived, so callers cannot tell these cases apart.
	 */
	public Boolean isArchivedRecoveryPoint(RecoveryPointInfo info) {
		DiskSafeMetaData data = null;

		DiskSafePointer pointer = this.getDiskSafePointerById(info.getDiskSafePointerID());
		if (pointer == null) {
			return false;
		}
		try {
			data = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			return (data.isArchivedRecoveryPoint(info.getId()));
		} catch (MetaDataException e) {

		} finally {
			if (data != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), data);
			}
		}
		return false;

	}

	/**
	 * Returns false when the pointer is missing or the metadata cannot be read.
	 */
	public Boolean isMultiVolumeSnapshotRecoveryPoint(RecoveryPointInfo info) {
		DiskSafeMetaData data = null;

		DiskSafePointer pointer = this.getDiskSafePointerById(info.getDiskSafePointerID());
		if (pointer == null) {
			return false;
		}
		try {
			data = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			return data.getRecoveryPoint(info.getId()).getIsMultiVolumeSnapshot();
		} catch (MetaDataException e) {

		} finally {
			if (data != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), data);
			}
		}
		return false;

	}

	/**
	 * Any DiskSafeException, such as a closed disk safe or an unreadable point, is reported as
	 * false instead of being thrown.
	 */
	public Boolean getIsRecoveryPointAvailable(DiskSafePointer pointer, Long recoveryPointID) {
		try {
			// The disk safe is opened twice here: once to build the info and again inside the
			// overload.
			return getIsRecoveryPointAvailable(getRecoveryPointInfo(pointer, recoveryPointID));
		} catch (DiskSafeException e) {
			return false;
		}
	}

	/**
	 * True only when the point's state is AVAILABLE. Returns false when the pointer is missing or
	 * the metadata cannot be read.
	 */
	public Boolean getIsRecoveryPointAvailable(RecoveryPointInfo info) {
		DiskSafeMetaData data = null;

		DiskSafePointer pointer = this.getDiskSafePointerById(info.getDiskSafePointerID());
		if (pointer == null) {
			return false;
		}
		try {
			data = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			return (RecoveryPointState.AVAILABLE.equals(data.getRecoveryPoint(info.getId()).getState()));
		} catch (MetaDataException e) {

		} finally {
			if (data != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), data);
			}
		}
		return false;
	}

	/**
	 * Returns false when the pointer is missing or the metadata cannot be read.
	 */
	public Boolean getIsRecoveryPointVerified(RecoveryPointInfo info) {
		DiskSafeMetaData data = null;

		DiskSafePointer pointer = this.getDiskSafePointerById(info.getDiskSafePointerID());
		if (pointer == null) {
			return false;
		}

		try {
			data = DiskSafeManager.getInstance().openDiskSafe(pointer.getDiskSafeFile());
			return data.getRecoveryPoint(info.getId()).getIsVerified();
		} catch (MetaDataException e) {

		} finally {
			if (data != null) {
				DiskSafeManager.getInstance().returnDiskSafe(pointer.getDiskSafeFile(), data);
			}
		}
		return false;
	}

	/**
	 * Returns true if the specified directory holds disk safe data: either a
	 * metadata2 entry, or a metadata entry together with a .db file.
	 *
	 * @param dir directory to check
	 * @return true if the directory is a disk safe directory
	 * @throws DiskSafeException if the directory contents cannot be read
	 */
	public boolean isDiskSafeDirectory(File dir) throws DiskSafeException {
		if (dir == null) {
			return false;
		}
		if (dir.exists() == false) {
			return false;
		}
		if (dir.isDirectory() == false) {
			return false;
		}
		String[] files = dir.list();
		// File.list returns null on an I/O error, so that case becomes an exception rather than a
		// false result.
		if (files == null) {
			throw new DiskSafeException("Errors.Volume.io-error-reading-directory", dir.getPath());
		}
		if (files.length == 0) {
			return false;
		}

		boolean containsMetadata = false;
		boolean containsMetadata2 = false;
		boolean containsDb = false;

		for (int i = 0; i < files.length; i++) {
			// String.matches tests the whole name, so this accepts only an entry named exactly
			// "metadata", not "metadata.bak" or similar.
			if (files[i].matches("metadata$")) {
				containsMetadata = true;
			}
			if (files[i].matches("metadata2$")) {
				containsMetadata2 = true;
			}
			// Matches any entry whose name ends in ".db", for example "x.db".
			if (files[i].matches(".*\\.db$")) {
				containsDb = true;
			}
		}

		// A metadata2 entry is enough by itself. A metadata entry counts only when a .db file sits
		// beside it.
		if (containsMetadata2) {
			return true;
		} else if (containsDb && containsMetadata) {
			return true;
		}

		return false;
	}

	public List<DatabaseInstance> getMySQLDatabaseInstances(DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {
		return getDatabaseInstances(pointer, recoveryPointID, false, true, null);
	}

	public List<DatabaseInstance> getSQLServerDatabaseInstances(DiskSafePointer pointer, Long recoveryPointID)
			throws DiskSafeException {
		return getDatabaseInstances(pointer, recoveryPointID, true, false, null);
	}

	/**
	 * Returns the MySQL instances first, then the SQL Server instances. The container filter
	 * applies only to MySQL.
	 */
	public List<DatabaseInstance> getDatabaseInstances(
			DiskSafePointer pointer, Long recoveryPointID,
			boolean includeSQLServer, boolean includeMySql,
			String virtuozzoContainerID
	) throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaData data = null;
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		RecoveryPoint rp = null;
		File path = pointer.getDiskSafeFile();
		try {
			data = dsm.openDiskSafe(path);
			// The recovery point is held open while the instance lists are read from the disk safe
			// metadata.
			rp = data.openRecoveryPointForReading(recoveryPointID);
			List<DatabaseInstance> instances = new ArrayList<DatabaseInstance>();

			if (includeMySql) {
				List<MySQLDatabaseInstance> myInstances = data.getMySQLDatabaseInstances(recoveryPointID);
				// A null or empty container ID means no filtering, and every MySQL instance is
				// returned.
				if (GlobalUtil.isNullOrEmpty(virtuozzoContainerID)) {
					instances.addAll(myInstances);
				} else {
					for (MySQLDatabaseInstance instance : myInstances) {
						// Null entries are skipped only when filtering by container. When there is
						// no filter, they are added as they are.
						if (instance != null) {
							boolean valid = GlobalUtil.isStringEqual(
									instance.getVirtuozzoContainerID(), virtuozzoContainerID
							);
							if (valid) {
								instances.add(instance);
							}
						}
					}
				}
			}

			if (includeSQLServer) {
				instances.addAll(data.getSQLServerDatabaseInstances(recoveryPointID));
			}

			return instances;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-databases-from-disk-safe");
		} finally {
			if (rp != null) {
				rp.close();
			}
			if (data != null) {
				dsm.returnDiskSafe(path, data);
			}
		}
	}

	/**
	 * Returns the component instances recorded for the given writer in the recovery point.
	 */
	public List<VSSComponentInstance> getVSSComponentInstances(
			DiskSafePointer pointer, Long recoveryPointID,
			SupportedWriters writer
	) throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaData data = null;
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		RecoveryPoint rp = null;
		File path = pointer.getDiskSafeFile();
		try {
			data = dsm.openDiskSafe(path);
			rp = data.openRecoveryPointForReading(recoveryPointID);
			return rp.getVSSComponentInstanceInstanceList(writer);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-databases-from-disk-safe");
		} finally {
			if (rp != null) {
				rp.close();
			}
			if (data != null) {
				dsm.returnDiskSafe(path, data);
			}
		}
	}

	/**
	 * The IDs are read from the disk safe metadata for the given database instance.
	 */
	public List<DatabasePK> getDatabaseIDs(
			DiskSafePointer pointer, Long recoveryPointID, DatabaseInstance databaseInstance
	) throws DiskSafeException {

		if (!pointer.isOpen()) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaData data = null;
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		File path = pointer.getDiskSafeFile();
		try {
			data = dsm.openDiskSafe(path);
			return data.getDatabaseIDs(databaseInstance);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-databases-from-disk-safe");
		} finally {
			if (data != null) {
				dsm.returnDiskSafe(path, data);
			}
		}
	}
}

package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsPolicyInfo;
import com.dalralin.r1db.R1DBException;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Jackson maps fields directly and ignores getters and setters. Unknown JSON properties are
 * dropped rather than failing, so stored documents with extra fields still load.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {

	private boolean isOpen = false;
	/**
	 * Transient, so Java serialization does not carry the path. It must be set again on a
	 * deserialized instance before any method here that reads it is called.
	 */
	private transient File diskSafePath;
	private Boolean isDedup;
	private String lastAssociatedAgentOsVersion;

	public void deleteMySQLDatabaseStoredProcedures(final List<DatabaseInstance> databaseInstances) {
		// Every mutating method refuses to run on a closed disk safe before touching the store.
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		Transaction txn = null;

		DocStoreClient client = DocStore.getClient();
		try {
			// A RestException from starting the transaction is rethrown unchecked, and nothing has
			// been read yet.
			txn = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseStoredProcedure.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		Callable<Void> work = new Callable<Void>() {

			public Void call() {
				// The list is read and written back inside the same callable that txn runs, so
				// both happen within one transaction run.
				List<MySQLDatabaseStoredProcedure> procedures = DocStore.<MySQLDatabaseStoredProcedure> getList(diskSafePath, MySQLDatabaseStoredProcedure.class);
				for (DatabaseInstance instance : databaseInstances) {

					// Walk backwards so that remove(i) only shifts entries already visited; a
					// forward loop would skip the entry after each removal.
					for (int i = procedures.size() - 1; i >= 0; i--) {
						MySQLDatabaseStoredProcedure p = procedures.get(i);
						// The back-reference is set on every entry visited, once per outer
						// instance, including entries that are then removed.
						p.setDiskSafeMetaData(DiskSafeMetaData.this);

						DatabasePK pk = p.getId().getDatabaseID();
						if (pk != null) {
							Long xInstanceID = pk.getDatabaseInstanceID();
							if (xInstanceID != null && xInstanceID.equals(instance.getId())) {
								procedures.remove(i);
							}
						}
					}
				}

				try {
					// Deletion works by writing back the whole remaining list for this type. If no
					// instance matched, the unchanged list is written.
					DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabaseStoredProcedure.class, procedures);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		};
		txn.run(work);
	}

	public void deleteMySQLDatabaseTables(final List<DatabaseInstance> databaseInstances) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				for (DatabaseInstance instance : databaseInstances) {
					// Tables are matched by the instance's toString() as the optional ID, so this
					// depends on that string's format.
					this.deleteItemByOptionalID(MySQLDatabaseTable.class, instance.toString());
				}
				return null;
			}
		};
		try {
			// Any exception from the worker is wrapped in an unchecked RuntimeException.
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public void deleteMySQLDatabases(final List<DatabaseInstance> databases) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		Transaction txn = null;
		DocStoreClient client = DocStore.getClient();

		try {
			txn = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabase.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		Callable<Void> work = new Callable<Void>() {

			public Void call() {
				List<MySQLDatabase> mysqlDatabases = DocStore.<MySQLDatabase> getList(diskSafePath, MySQLDatabase.class);
				for (DatabaseInstance instance : databases) {

					for (int i = mysqlDatabases.size() - 1; i >= 0; i--) {
						MySQLDatabase db = mysqlDatabases.get(i);
						db.setDiskSafeMetaData(DiskSafeMetaData.this);

						Long instanceID = db.getDatabaseInstanceID();
						if (instanceID != null && instanceID.equals(instance.getId())) {
							mysqlDatabases.remove(i);
						}
					}
				}

				try {
					DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabase.class, mysqlDatabases);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		};
		txn.run(work);
	}

	public void deleteMySQLDatabaseInstances(final List<DatabaseInstance> databaseInstances) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		Transaction txn = null;
		DocStoreClient client = DocStore.getClient();

		try {
			txn = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseInstance.class);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		Callable<Void> work = new Callable<Void>() {

			public Void call() {
				List<MySQLDatabaseInstance> instances = DocStore.<MySQLDatabaseInstance> getList(diskSafePath, MySQLDatabaseInstance.class);

				for (DatabaseInstance instance : databaseInstances) {
					for (int i = instances.size() - 1; i >= 0; i--) {
						MySQLDatabaseInstance xInstance = instances.get(i);
						// Instances are matched by equals(), not by ID as in the table and
						// database deletes.
						if (xInstance.equals(instance)) {
							instances.remove(i);
						}
					}
				}

				try {
					DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabaseInstance.class, instances);
				} catch (RestException e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		};
		txn.run(work);
	}

	/**
	 * Unlike the filtering overloads, this does not check isOpen.
	 */
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances() {
		return DocStore.getList(this.diskSafePath, MySQLDatabaseInstance.class);
	}

	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<MySQLDatabaseInstance> result = new ArrayList<MySQLDatabaseInstance>();

		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm == null)
				continue;
			// A null recoveryPointID matches no instance. Instances without a membership are
			// skipped.
			if (rpm.getRecoveryPointID().equals(recoveryPointID)) {
				result.add(instance);
			}
		}
		return result;
	}

	/**
	 * sessionID is compared with the membership's recovery point ID. Both it and uniqueID must
	 * match.
	 */
	public List<DatabaseInstance> getMySQLDatabaseInstances(Long sessionID, String uniqueID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();

		List<DatabaseInstance> result = new ArrayList<DatabaseInstance>();

		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm == null)
				continue;
			if (!rpm.getRecoveryPointID().equals(sessionID))
				continue;
			if (!rpm.getUniqueID().equals(uniqueID))
				continue;
			result.add(instance);
		}
		return result;
	}

	public List<RecoveryPoint> getRecoveryPointsBetweenDates(Date startDate, Date endDate) throws MetaDataException {

		// An empty list is returned only when both dates are null. This check runs before the open
		// check, so a closed disk safe does not throw here.
		if ((startDate == null) && (endDate == null)) {
			return new ArrayList<RecoveryPoint>();
		}
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPoint> recoveryPoints = DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPoints();

		List<RecoveryPoint> recs = new ArrayList<RecoveryPoint>();
		for (RecoveryPoint rec : recoveryPoints) {
			Date createdOnTimestamp = rec.getCreatedOnTimestamp();

			// Both ends are inclusive. With a start of 10:00 and an end of 11:00, points at 10:00,
			// 10:30 and 11:00 are kept and one at 11:01 is not.
			if (createdOnTimestamp.equals(startDate) || createdOnTimestamp.equals(endDate)) {
				recs.add(rec);
			} else if (createdOnTimestamp.after(startDate) && createdOnTimestamp.before(endDate)) {
				recs.add(rec);
			}
		}
		return recs;
	}

	public RecoveryPointStatistics getRecoveryPointStatistics(Long recoveryPointID) throws MetaDataException {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		List<RecoveryPointMembership> rpMembers = DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointMemberships(recoveryPointID);
		List<SQLServerDatabaseInstance> sqlInstances = getSQLServerDatabaseInstances(recoveryPointID);
		List<MySQLDatabaseInstance> mysqlInstances = getMySQLDatabaseInstances(recoveryPointID);
		List<VSSComponentInstance> vssInstances = getVSSComponentInstances(recoveryPointID);

		return getRecoveryPointStat(rpMembers, sqlInstances, mysqlInstances, vssInstances);
	}

	public RecoveryPointStatistics getRecoveryPointStat(List<RecoveryPointMembership> rpMembers, List<SQLServerDatabaseInstance> sqlInstances, List<MySQLDatabaseInstance> mysqlInstances, List<VSSComponentInstance> vssInstances) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		RecoveryPointStatistics stats = new RecoveryPointStatistics();

		int completeCount = 0;
		int removedCount = 0;
		int incompleteCount = 0;
		int deletingCount = 0;
		int deletedCount = 0;
		int errorCount = 0;

		int completeFilesystemCount = 0;
		int removedFilesystemCount = 0;
		int incompleteFilesystemCount = 0;
		int deletingFilesystemCount = 0;
		int deletedFilesystemCount = 0;
		int errorFilesystemCount = 0;

		boolean hasMountPoint = false;
		boolean hasCompleteFilesystemMemberCount = false;
		for (RecoveryPointMembership rpMember : rpMembers) {
			// Each member adds to one state counter, and also to the matching filesystem counter
			// when its content type is filesystem. For example, two COMPLETE members (one of them
			// filesystem) and one ERROR member give complete 2, completeFilesystem 1 and error 1.
			switch (rpMember.getState()) {
			case COMPLETE:
				completeCount++;
				if (rpMember.isFileSystemContentType()) {
					completeFilesystemCount++;
					hasCompleteFilesystemMemberCount = true;
				}
				break;
			case DELETED:
				deletedCount++;
				if (rpMember.isFileSystemContentType()) {
					deletedFilesystemCount++;
				}
				break;
			case DELETING:
				deletingCount++;
				if (rpMember.isFileSystemContentType()) {
					deletingFilesystemCount++;
				}
				break;
			case ERROR:
				errorCount++;
				if (rpMember.isFileSystemContentType()) {
					errorFilesystemCount++;
				}
				break;
			case INCOMPLETE:
				incompleteCount++;
				if (rpMember.isFileSystemContentType()) {
					incompleteFilesystemCount++;
				}
				break;
			case REMOVED:
				removedCount++;
				if (rpMember.isFileSystemContentType()) {
					removedFilesystemCount++;
				}
				break;

			}

			// This is set by any member with mount points, whatever its state.
			if (!rpMember.getMountPoints().isEmpty()) {
				hasMountPoint = true;
			}
		}

		stats.setCompleteMemberCount(completeCount);
		stats.setDeletedMemberCount(deletedCount);
		stats.setDeletingMemberCount(deletingCount);
		stats.setErrorMemberCount(errorCount);
		stats.setIncompleteMemberCount(incompleteCount);
		stats.setRemovedMemberCount(removedCount);

		stats.setCompleteFilesystemMemberCount(completeFilesystemCount);
		stats.setDeletedFilesystemMemberCount(deletedFilesystemCount);
		stats.setDeletingFilesystemMemberCount(deletingFilesystemCount);
		stats.setErrorFilesystemMemberCount(errorFilesystemCount);
		stats.setIncompleteFilesystemMemberCount(incompleteFilesystemCount);
		stats.setRemovedFilesystemMemberCount(removedFilesystemCount);

		stats.setHasCompleteFilesystemMember(hasCompleteFilesystemMemberCount);
		stats.setHasMountedMember(hasMountPoint);

		// A null list counts the same as an empty one. One non-empty SQL Server or MySQL list is
		// enough to set the flag true; only emptiness is tested.
		if ((sqlInstances != null) && (sqlInstances.size() > 0)) {
			stats.setHasCompleteDatabaseInstance(true);
		} else {
			if ((mysqlInstances != null) && (!mysqlInstances.isEmpty())) {
				stats.setHasCompleteDatabaseInstance(true);
			} else {
				stats.setHasCompleteDatabaseInstance(false);
			}
		}
		if ((vssInstances != null) && (vssInstances.size() > 0)) {
			stats.setHasVSSComponentInstance(true);
		} else {
			stats.setHasVSSComponentInstance(false);
		}
		return stats;
	}

	private List<DsPolicy> getPolicies() {
		return DocStore.<DsPolicy> getList(this.diskSafePath, DsPolicy.class);
	}

	public DsPolicy getPolicy() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<DsPolicy> policies = getPolicies();
		// Only the first stored policy is returned, or null when there is none. setPolicy always
		// stores a single-element list.
		if (policies.size() == 0)
			return null;
		return policies.get(0);
	}

	public void setPolicy(DsPolicy policy) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<DsPolicy> policies = new ArrayList<DsPolicy>();
		policies.add(policy);

		DocStoreClient client = DocStore.getClient();
		try {
			// This replaces the stored list for DsPolicy with just this policy.
			client.updateDataByPath(this.diskSafePath.getPath(), DsPolicy.class, policies);
		} catch (RestException e) {

			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	private <T extends DsPolicyInfo> List<T> getPolicyInfos(Class<T> type) {
		return DocStore.<T> getList(this.diskSafePath, type);
	}

	public <T extends DsPolicyInfo> T getPolicyInfo(Class<T> type) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<T> policies = getPolicyInfos(type);
		if (policies.size() > 0) {
			return policies.get(0);
		}
		return null;
	}

	public <T extends DsPolicyInfo> void setPolicyInfo(T policyInfo) {
		if (!this.isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<T> policyInfoList = new ArrayList<T>();
		policyInfoList.add(policyInfo);

		DocStoreClient client = DocStore.getClient();
		try {
			// The stored type is the runtime class of policyInfo, so a subclass instance must be
			// read back with getPolicyInfo of that same subclass. policyInfo must not be null.
			client.updateDataByPath(this.diskSafePath.getPath(), policyInfo.getClass(), policyInfoList);
		} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Removes the sibling directory named after the disk safe with "_compaction_in_progress"
	 * appended, for example /data/ds1 becomes /data/ds1_compaction_in_progress. Nothing happens if
	 * the disk safe path is missing or has no parent.
	 */
	public static void checkAndCleanUpCompaction(File diskSafePath) {
		if (!diskSafePath.exists()) {
			return;
		}

		String diskSafeName = diskSafePath.getName();
		File diskSafeParentPath = diskSafePath.getParentFile();
		if (diskSafeParentPath == null) {
			return;
		}

		File diskSafeCompactionPath = new File(diskSafeParentPath, diskSafeName + "_compaction_in_progress");
		deleteDir(diskSafeCompactionPath);
	}

	/**
	 * Devices without a block store are skipped, as are those already in WAL mode. The finally
	 * block closes the store even on continue. The first R1DBException stops the loop, and devices
	 * already switched stay switched.
	 */
	public void enableDiskSafeJournalWAL() throws BlockStoreException {
		Rt factory = Ri.getInstance(this.isDedup());
		List<Device> devices = getAllDevices();
		for (Device d : devices) {
			Rs blockStore = null;
			Rh key = new Rh(this.diskSafePath, d.getUniqueID());
			try {
				if (!factory.doesBlockStoreExist(key)) {
					continue;
				}
				blockStore = factory.getBlockStore(key);
				String journalMode = blockStore.getJournalModeFromSqlite();
				// The journal mode is compared case-insensitively.
				if (journalMode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.enableJournalModeWAL();
			} catch (R1DBException e) {
				throw new BlockStoreException(e);
			} finally {
				if (blockStore != null) {
					blockStore.close();
				}
			}

		}

	}

	/**
	 * Same as the no-argument form, but only the devices recorded for this recovery point are
	 * visited.
	 */
	public void enableDiskSafeJournalWAL(Long sessionID) throws BlockStoreException {
		Rt factory = Ri.getInstance(this.isDedup());
		List<RecoveryPointDevice> devices = getRecoveryPointDevices(sessionID);
		for (RecoveryPointDevice d : devices) {
			Rs blockStore = null;
			Rh key = new Rh(this.diskSafePath, d.getUniqueID());
			try {
				if (!factory.doesBlockStoreExist(key)) {
					continue;
				}
				blockStore = factory.getBlockStore(key);
				String journalMode = blockStore.getJournalModeFromSqlite();
				if (journalMode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.enableJournalModeWAL();
			} catch (R1DBException e) {
				throw new BlockStoreException(e);
			} finally {
				if (blockStore != null) {
					blockStore.close();
				}
			}

		}
	}

	/**
	 * The reverse of enableDiskSafeJournalWAL: only stores currently in WAL mode are changed.
	 * Failure handling is the same.
	 */
	public void disableDiskSafeJournalWAL() throws BlockStoreException {
		Rt factory = Ri.getInstance(isDedup());
		List<Device> devices = getAllDevices();
		for (Device d : devices) {
			Rs blockStore = null;
			Rh key = new Rh(this.diskSafePath, d.getUniqueID());
			try {
				if (!factory.doesBlockStoreExist(key)) {
					continue;
				}
				blockStore = factory.getBlockStore(key);
				String journalMode = blockStore.getJournalModeFromSqlite();
				if (!journalMode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.disableJournalModeWAL();
			} catch (R1DBException e) {
				throw new BlockStoreException(e);
			} finally {
				if (blockStore != null) {
					blockStore.close();
				}
			}

		}
	}

	/**
	 * Limited to the devices of the given recovery point.
	 */
	public void disableDiskSafeJournalWAL(Long sessionID) throws BlockStoreException {
		Rt factory = Ri.getInstance(isDedup());
		List<RecoveryPointDevice> devices = getRecoveryPointDevices(sessionID);
		for (RecoveryPointDevice d : devices) {
			Rs blockStore = null;
			Rh key = new Rh(this.diskSafePath, d.getUniqueID());
			try {
				if (!factory.doesBlockStoreExist(key)) {
					continue;
				}
				blockStore = factory.getBlockStore(key);
				String journalMode = blockStore.getJournalModeFromSqlite();
				if (!journalMode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.disableJournalModeWAL();
			} catch (R1DBException e) {
				throw new BlockStoreException(e);
			} finally {
				if (blockStore != null) {
					blockStore.close();
				}
			}

		}
	}

	public String getLastAssociatedAgentOsVersion() {
		return lastAssociatedAgentOsVersion;
	}

	public void setLastAssociatedAgentOsVersion(String lastAssociatedAgentOsVersion) {
		this.lastAssociatedAgentOsVersion = lastAssociatedAgentOsVersion;
	}

}

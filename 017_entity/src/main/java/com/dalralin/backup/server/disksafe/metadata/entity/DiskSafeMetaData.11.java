package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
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
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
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
 * Jackson reads and writes fields directly and ignores getters and setters. Unknown JSON
 * properties are dropped on read.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
	/**
	 * The metadata operations here throw IllegalStateException while this is false.
	 */
	private boolean isOpen;

	/**
	 * Excluded from Java serialization, so it must be set again after deserializing.
	 */
	private transient File diskSafePath;

	private Boolean isDedup;


	/**
	 * Removes every MySQL view whose database belongs to one of the given instances. The list is
	 * read, filtered and written back inside one docstore transaction on the view path, so the
	 * write replaces the whole stored list.
	 */
	public void deleteMySQLDatabaseViews(final List<DatabaseInstance> instances) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		final DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseView.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}

		final Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseView> views = DocStore.getList(diskSafePath, MySQLDatabaseView.class);
				for (DatabaseInstance instance : instances) {
					// Walks backwards so that remove(i) only shifts elements already checked. Each
					// instance rescans the list left by the previous one.
					for (int i = views.size() - 1; i >= 0; i--) {
						MySQLDatabaseView view = views.get(i);
						// Every view gets this metadata attached, including those that are kept
						// and written back.
						view.setDiskSafeMetaData(DiskSafeMetaData.this);

						DatabasePK db = view.getId().getDatabaseID();
						// Views with no database ID, or with no instance ID, are never removed.
						if (db != null) {
							Long dbiID = db.getDatabaseInstanceID();
							if (dbiID != null && dbiID.equals(instance.getId())) {
								views.remove(i);
							}
						}
					}
				}

				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseView.class, views);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}

				return null;
			}
		};
		// The read and the write-back both happen inside call(). A RestException thrown from the
		// write reaches the caller as a RuntimeException.
		t.run(call);

	}

	/**
	 * Same filter-and-rewrite pattern as the view deletion, applied to stored procedures.
	 */
	public void deleteMySQLDatabaseStoredProcedures(final List<DatabaseInstance> instances) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		final DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseStoredProcedure.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}

		final Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseStoredProcedure> procs = DocStore.getList(diskSafePath, MySQLDatabaseStoredProcedure.class);
				for (DatabaseInstance instance : instances) {
					for (int i = procs.size() - 1; i >= 0; i--) {
						MySQLDatabaseStoredProcedure proc = procs.get(i);
						proc.setDiskSafeMetaData(DiskSafeMetaData.this);

						DatabasePK db = proc.getId().getDatabaseID();
						if (db != null) {
							Long dbiID = db.getDatabaseInstanceID();
							if (dbiID != null && dbiID.equals(instance.getId())) {
								procs.remove(i);
							}
						}
					}
				}

				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseStoredProcedure.class, procs);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}

				return null;
			}
		};
		t.run(call);
	}

	/**
	 * Tables go through the SQLite worker instead of a docstore transaction. Each instance's
	 * toString() is the optional ID that selects rows to delete.
	 */
	public void deleteMySQLDatabaseTables(final List<DatabaseInstance> instances) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {
			@Override
			public Object doWork() throws Exception {
				for (DatabaseInstance instance : instances)
					deleteItemByOptionalID(MySQLDatabaseTable.class, instance.toString());
				return null;
			}
		};

		try {
			// Checked exceptions from the worker are rethrown unchecked, so the caller sees no
			// checked exception.
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * MySQLDatabase records carry the instance ID directly, with no DatabasePK step. Records with
	 * a null instance ID stay.
	 */
	public void deleteMySQLDatabases(final List<DatabaseInstance> instances) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		final DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabase.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}

		final Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabase> databases = DocStore.getList(diskSafePath, MySQLDatabase.class);
				for (DatabaseInstance instance : instances) {
					for (int i = databases.size() - 1; i >= 0; i--) {
						MySQLDatabase database = databases.get(i);
						database.setDiskSafeMetaData(DiskSafeMetaData.this);

						Long dbiID = database.getDatabaseInstanceID();
						if (dbiID != null && dbiID.equals(instance.getId())) {
							databases.remove(i);
						}
					}
				}

				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabase.class, databases);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}

				return null;
			}
		};
		t.run(call);

	}

	/**
	 * Instances are matched with equals() on the stored records and not by ID. The rest of the
	 * list is written back unchanged.
	 */
	public void deleteMySQLDatabaseInstances(final List<DatabaseInstance> toDelete) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		final DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseInstance.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}

		final Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseInstance> instances = DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
				for (DatabaseInstance target : toDelete) {
					for (int i = instances.size() - 1; i >= 0; i--) {
						DatabaseInstance instance = instances.get(i);
						if (instance.equals(target))
							instances.remove(i);
					}
				}

				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseInstance.class, instances);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}

				return null;
			}
		};
		t.run(call);

	}

	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances() {
		return DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
	}

	/**
	 * Keeps only instances whose membership points at the given recovery point. Instances with no
	 * membership are left out.
	 */
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<MySQLDatabaseInstance> keepers = new ArrayList<MySQLDatabaseInstance>();
		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm != null) {
				if (rpm.getRecoveryPointID().equals(recoveryPointId)) {
					keepers.add(instance);
				}
			}
		}
		return keepers;
	}

	/**
	 * Keeps an instance only when both the recovery point ID and the device unique ID match.
	 */
	public List<DatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointId, String deviceUUID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<DatabaseInstance> keepers = new ArrayList<DatabaseInstance>();
		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm != null) {
				if (rpm.getRecoveryPointID().equals(recoveryPointId) && rpm.getUniqueID().equals(deviceUUID)) {
					keepers.add(instance);
				}
			}
		}
		return keepers;
	}

	public List<RecoveryPoint> getRecoveryPointsBetweenDates(Date startDate, Date endDate) throws MetaDataException {
		// With both bounds null this returns an empty list before the open check, so it does not
		// throw even on a closed disk safe.
		if (startDate == null && endDate == null) {
			return new ArrayList<RecoveryPoint>();
		}

		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPoint> recoveryPoints = eao.getRecoveryPoints();
		List<RecoveryPoint> keepers = new ArrayList<RecoveryPoint>();

		for (RecoveryPoint rp : recoveryPoints) {
			Date createdOn = rp.getCreatedOnTimestamp();
			// Both bounds are inclusive. A point created exactly at startDate or endDate is kept.
			if (createdOn.equals(startDate) || createdOn.equals(endDate)) {
				keepers.add(rp);
			} else if (createdOn.after(startDate) && createdOn.before(endDate)) {
				keepers.add(rp);
			}
		}

		return keepers;
	}

	public RecoveryPointStatistics getRecoveryPointStatistics(Long recoveryPointId) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPointMembership> rpms = eao.getRecoveryPointMemberships(recoveryPointId);
		List<SQLServerDatabaseInstance> mssqlInstances = getSQLServerDatabaseInstances(recoveryPointId);
		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances(recoveryPointId);
		List<VSSComponentInstance> vssInstances = getVSSComponentInstances(recoveryPointId);
		return getRecoveryPointStat(rpms, mssqlInstances, instances, vssInstances);
	}

	/**
	 * Tallies memberships by state. The filesystem counters are a subset of the matching totals,
	 * so complete = 3 with 2 filesystem members gives completeFilesystemMemberCount = 2.
	 */
	public RecoveryPointStatistics getRecoveryPointStat(List<RecoveryPointMembership> rpms, List<SQLServerDatabaseInstance> mssqlInstances, List<MySQLDatabaseInstance> instances, List<VSSComponentInstance> vssInstances) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		RecoveryPointStatistics stats = new RecoveryPointStatistics();
		int errorMemberCount = 0;
		int completeMemberCount = 0;
		int deletedMemberCount = 0;
		int deletingMemberCount = 0;
		int incompleteMemberCount = 0;
		int removedMemberCount = 0;

		int errorFilesystemMemberCount = 0;
		int completeFilesystemMemberCount = 0;
		int deletedFilesystemMemberCount = 0;
		int deletingFilesystemMemberCount = 0;
		int incompleteFilesystemMemberCount = 0;
		int removedFilesystemMemberCount = 0;

		boolean hasCompleteFilesystemMember = false;
		boolean hasMountedMember = false;
		

		for (RecoveryPointMembership rpm : rpms) {
			// States without a case here are not counted anywhere.
			switch (rpm.getState()) {
				case COMPLETE:
					completeMemberCount++;
					if (rpm.isFileSystemContentType()) {
						completeFilesystemMemberCount++;
						hasCompleteFilesystemMember = true;
					}
					break;
				case DELETED:
					deletedMemberCount++;
					if (rpm.isFileSystemContentType()) {
						deletedFilesystemMemberCount++;
					}
					break;
				case DELETING:
					deletingMemberCount++;
					if (rpm.isFileSystemContentType()) {
						deletingFilesystemMemberCount++;
					}
					break;
				case ERROR:
					errorMemberCount++;
					if (rpm.isFileSystemContentType()) {
						errorFilesystemMemberCount++;
					}
					break;
				case INCOMPLETE:
					incompleteMemberCount++;
					if (rpm.isFileSystemContentType()) {
						incompleteFilesystemMemberCount++;
					}
					break;
				case REMOVED:
					removedMemberCount++;
					if (rpm.isFileSystemContentType()) {
						removedFilesystemMemberCount++;
					}
					break;
			}

			// A member counts as mounted whatever its state, as soon as it has any mount point.
			if (!rpm.getMountPoints().isEmpty()) {
				hasMountedMember = true;
			}
		}
		stats.setCompleteMemberCount(completeMemberCount);
		stats.setDeletedMemberCount(deletedMemberCount);
		stats.setDeletingMemberCount(deletingMemberCount);
		stats.setErrorMemberCount(errorMemberCount);
		stats.setIncompleteMemberCount(incompleteMemberCount);
		stats.setRemovedMemberCount(removedMemberCount);

		stats.setCompleteFilesystemMemberCount(completeFilesystemMemberCount);
		stats.setDeletedFilesystemMemberCount(deletedFilesystemMemberCount);
		stats.setDeletingFilesystemMemberCount(deletingFilesystemMemberCount);
		stats.setErrorFilesystemMemberCount(errorFilesystemMemberCount);
		stats.setIncompleteFilesystemMemberCount(incompleteFilesystemMemberCount);
		stats.setRemovedFilesystemMemberCount(removedFilesystemMemberCount);

		stats.setHasCompleteFilesystemMember(hasCompleteFilesystemMember);
		stats.setHasMountedMember(hasMountedMember);

		// Any SQL Server or MySQL instance counts as a complete database instance
		if (mssqlInstances != null && mssqlInstances.size() > 0) {
			stats.setHasCompleteDatabaseInstance(true);
		} else {
			// Reached only when there is no SQL Server instance. A null list counts as empty.
			stats.setHasCompleteDatabaseInstance(instances != null && !instances.isEmpty());
		}

		stats.setHasVSSComponentInstance(vssInstances != null && vssInstances.size() > 0);

		return stats;
	}

	private List<DsPolicy> getPolicies() {
		return DocStore.getList(diskSafePath, DsPolicy.class);
	}

	/**
	 * Only the first stored policy is returned. It is null when none is stored.
	 */
	public DsPolicy getSavedPolicy() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<DsPolicy> policies = getPolicies();
		if (policies.size() == 0) {
			return null;
		} else {
			return policies.get(0);
		}
	}

	public void overwritePolicy(DsPolicy dsPolicy) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		// The stored policy list is replaced by this single-element list, so getSavedPolicy
		// returns dsPolicy afterwards.
		List<DsPolicy> policies = new ArrayList<DsPolicy>();
		policies.add(dsPolicy);

		try {
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DsPolicy.class, policies);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
	}

	/**
	 * Deletes the leftover compaction directory that sits next to the disk safe. For example,
	 * /data/ds1 gives /data/ds1_compaction_in_progress. Nothing happens if path is missing or has
	 * no parent.
	 */
	public static void checkAndCleanUpCompaction(File path) {
		if (!path.exists())
			return;

		String name = path.getName();
		File parent = path.getParentFile();
		if (parent == null)
			return;

		File compactionDir = new File(parent, name + "_compaction_in_progress");
		deleteDir(compactionDir);
	}

	/**
	 * Switches each device block store of the recovery point to WAL journal mode. Devices without
	 * a block store are skipped.
	 */
	public void enableDiskSafeJournalWAL(Long recoveryPointID) throws BlockStoreException {
		IBlockStoreManager manager = BlockStoreManager.getInstance(isDedup());
		for (RecoveryPointDevice dev : getRecoveryPointDevices(recoveryPointID)) {
			BlockStoreID bsID = new BlockStoreID(diskSafePath, dev.getUniqueID());
			IBlockStore blockStore = null;
			try {
				if (!manager.doesBlockStoreExist((bsID))) {
					continue;
				}
				blockStore = manager.getBlockStore(bsID);
				String mode = blockStore.getJournalModeFromSqlite();
				// Skips stores already in WAL mode. The comparison ignores case.
				if (mode.equalsIgnoreCase("WAL")) {
					// A continue inside try still runs finally, so the store opened above is
					// closed.
					continue;
				}
				blockStore.enableJournalModeWAL();
			} catch (R1DBException dbe) {
				// The first database failure stops the loop. Devices handled before it keep their
				// new mode.
				throw new BlockStoreException(dbe);
			} finally {
				if (blockStore != null)
					blockStore.close();
			}
		}
	}

	/**
	 * Mirror of enableDiskSafeJournalWAL. It only touches stores currently in WAL mode.
	 */
	public void disableDiskSafeJournalWAL(Long recoveryPointID) throws BlockStoreException {
		IBlockStoreManager manager = BlockStoreManager.getInstance(isDedup());
		for (RecoveryPointDevice dev : getRecoveryPointDevices(recoveryPointID)) {
			BlockStoreID bsID = new BlockStoreID(diskSafePath, dev.getUniqueID());
			IBlockStore blockStore = null;
			try {
				if (!manager.doesBlockStoreExist((bsID))) {
					continue;
				}
				blockStore = manager.getBlockStore(bsID);
				String mode = blockStore.getJournalModeFromSqlite();
				if (!mode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.disableJournalModeWAL();
			} catch (R1DBException dbe) {
				throw new BlockStoreException(dbe);
			} finally {
				if (blockStore != null)
					blockStore.close();
			}
		}
	}
}

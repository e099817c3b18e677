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
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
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
 * Jackson reads and writes fields only, never getters or setters, and ignores unknown JSON
 * properties, so renaming a field changes the stored document.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
	private boolean isOpen;
	/**
	 * Java serialization skips this path; every DocStore, block store and compaction path in this
	 * class is built from it.
	 */
	private transient File diskSafePath;
	private Boolean isDedup;
	private String lastAssociatedAgentOsVersion;

	public void deleteMySQLDatabases(final List<DatabaseInstance> instances) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabase.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {

				List<MySQLDatabase> databases = DocStore.getList(diskSafePath, MySQLDatabase.class);
				for (DatabaseInstance instance : instances) {
					// Walking backwards keeps remove(i) from shifting the next candidate into an
					// index that has already been visited.
					for (int i = databases.size() - 1; i >= 0; i--) {
						MySQLDatabase database = databases.get(i);
						// Every database visited gets this owner, not only those kept or removed,
						// and it is set again for each instance.
						database.setDiskSafeMetaData(DiskSafeMetaData.this);
						Long dbiID = database.getDatabaseInstanceID();

						// Databases with no instance ID never match, so they always stay.
						if (dbiID != null && dbiID.equals(instance.getId())) {
							databases.remove(i);
						}
					}
				}

				try {
					// The filtered list is written back inside t.run, so the read above and this
					// write share one transaction.
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabase.class, databases);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}

		};
		t.run(call);
	}

	public void deleteMySQLDatabaseInstances(final List<DatabaseInstance> toDelete) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), MySQLDatabaseInstance.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {

				List<MySQLDatabaseInstance> instances = DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
				for (DatabaseInstance target : toDelete) {
					for (int i = instances.size() - 1; i >= 0; i--) {
						MySQLDatabaseInstance instance = instances.get(i);

						// Matching uses equals on the instance, not the ID comparison used by
						// deleteMySQLDatabases.
						if (instance.equals(target)) {
							instances.remove(i);
						}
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

	/**
	 * This overload has no open check, unlike the filtered overloads below.
	 */
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances() {
		return DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
	}

	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<MySQLDatabaseInstance> keepers = new ArrayList<MySQLDatabaseInstance>();

		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			// Instances with no membership never match any recovery point.
			if (rpm == null || !rpm.getRecoveryPointID().equals(recoveryPointId)) {
				continue;
			}
			keepers.add(instance);
		}
		return keepers;
	}

	public List<DatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointId, String deviceUUID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<DatabaseInstance> keepers = new ArrayList<DatabaseInstance>();

		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			// Both the recovery point and the device UUID of the membership must match.
			if (rpm == null || !rpm.getRecoveryPointID().equals(recoveryPointId) || !rpm.getUniqueID().equals(deviceUUID)) {
				continue;
			}
			keepers.add(instance);
		}
		return keepers;
	}

	public List<RecoveryPoint> getRecoveryPointsBetweenDates(Date startDate, Date endDate) throws MetaDataException {
		// Both bounds null gives an empty list before the open check runs, so a closed disk safe
		// does not throw here.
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

			// Both bounds are inclusive. With a 10:00 start and an 11:00 end, points at 10:00,
			// 10:30 and 11:00 are kept and one at 11:01 is not.
			if (createdOn.equals(startDate) || createdOn.equals(endDate)) {
				keepers.add(rp);
			} else {
				if (createdOn.after(startDate) && createdOn.before(endDate)) {
					keepers.add(rp);
				}
			}
		}
		return keepers;
	}

	/**
	 * Memberships and the SQL Server, MySQL and VSS instances are all filtered to the same
	 * recovery point before being combined.
	 */
	public RecoveryPointStatistics getRecoveryPointStatistics(Long recoveryPointId) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		// recoveryPointMembership
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPointMembership> rpms = eao.getRecoveryPointMemberships(recoveryPointId);

		List<SQLServerDatabaseInstance> mssqlInstances = getSQLServerDatabaseInstances(recoveryPointId);
		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances(recoveryPointId);
		List<VSSComponentInstance> vssInstances = getVSSComponentInstances(recoveryPointId);
		return getRecoveryPointStat(rpms, mssqlInstances, instances, vssInstances);
	}

	public RecoveryPointStatistics getRecoveryPointStat(List<RecoveryPointMembership> rpms, List<SQLServerDatabaseInstance> mssqlInstances,
			List<MySQLDatabaseInstance> instances, List<VSSComponentInstance> vssInstances) {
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
			// Each membership lands in exactly one state bucket, and filesystem members also go
			// into the filesystem subtotal, so each filesystem count is at most its overall count.
			// For example, 3 complete members of which 2 are filesystem give 3 and 2. A state not
			// listed is counted nowhere.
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
			// Mount points count whatever the member state, including DELETED or ERROR.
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

		// Mssql Database //

		if (mssqlInstances != null && mssqlInstances.size() > 0) {
			stats.setHasCompleteDatabaseInstance(true);
		} else {
			stats.setHasCompleteDatabaseInstance(instances != null && !instances.isEmpty());
		}
		stats.setHasVSSComponentInstance(vssInstances != null && vssInstances.size() > 0);
		return stats;
	}

	private List<DsPolicy> getPolicies() {
		return DocStore.getList(diskSafePath, DsPolicy.class);
	}

	public DsPolicy getPolicy() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<DsPolicy> policies = getPolicies();
		// Only the first stored policy is used, and none yields null.
		if (policies.size() == 0) {
			return null;
		}
		return policies.get(0);
	}

	public void setPolicy(DsPolicy dsPolicy) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// A one-element list is written so that getPolicy, which reads element 0, returns this
		// policy.
		List<DsPolicy> policies = new ArrayList<DsPolicy>();
		policies.add(dsPolicy);

		try {
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DsPolicy.class, policies);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
	}

	private <T extends DsPolicyInfo> List<T> getPolicyInfos(Class<T> policyInfoClass) {
		return DocStore.getList(diskSafePath, policyInfoClass);
	}

	@SuppressWarnings("unchecked")
	public <T extends DsPolicyInfo> T getPolicyInfo(Class<T> policyInfoClass) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<T> policyInfos = getPolicyInfos(policyInfoClass);

		// Only the first entry of the requested class is returned, or null when there is none.
		return (T) (policyInfos.size() > 0 ? policyInfos.get(0) : null);
	}

	public <T extends DsPolicyInfo> void setPolicyInfo(T policyInfo) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<T> policyInfos = new ArrayList<T>();
		policyInfos.add(policyInfo);
		try {
			// The entry is keyed by the runtime class of policyInfo, so getPolicyInfo must be
			// called with that exact class to read it back. A null policyInfo throws here from
			// getClass().
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), (Class<T>) policyInfo.getClass(), policyInfos);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
	}

	// Removes a leftover compaction directory that sits next to the given path.
	public static void checkAndCleanUpCompaction(File path) {
		// If the disk safe path itself is missing, a sibling compaction directory is left alone.
		if (!path.exists()) {
			return;
		}

		String name = path.getName();
		File parent = path.getParentFile();

		// A path with no parent, such as a bare relative name, has no sibling to look at.
		if (parent == null) {
			return;
		}
		// For example, /data/ds1 gives /data/ds1_compaction_in_progress.
		File compactionDir = new File(parent, name + "_compaction_in_progress");
		deleteDir(compactionDir);
	}

	/**
	 * This converts every device block store to WAL journaling. There is no open check here.
	 */
	public void enableDiskSafeJournalWAL() throws BlockStoreException {
		IBlockStoreManager manager = BlockStoreManager.getInstance(isDedup());
		for (Device dev : getAllDevices()) {
			BlockStoreID bsID = new BlockStoreID(diskSafePath, dev.getUniqueID());
			IBlockStore blockStore = null;
			try {
				// Devices without a block store are skipped and not created.
				if (!manager.doesBlockStoreExist(bsID)) {
					continue;
				}

				blockStore = manager.getBlockStore(bsID);
				String mode = blockStore.getJournalModeFromSqlite();

				// The mode comparison ignores case, and stores already in WAL are left untouched.
				if (mode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.enableJournalModeWAL();
			} catch (R1DBException dbe) {
				// The first database error stops the loop, so devices already converted stay in
				// WAL and later ones are not visited.
				throw new BlockStoreException(dbe);
			} finally {
				// The store is closed on every path out of the try block, including continue and
				// the rethrow.
				if (blockStore != null) {
					blockStore.close();
				}
			}
		}
	}

	/**
	 * This does the same as the method above, limited to the devices of one recovery point.
	 */
	public void enableDiskSafeJournalWAL(Long recoveryPointID) throws BlockStoreException {
		IBlockStoreManager manager = BlockStoreManager.getInstance(isDedup());
		for (RecoveryPointDevice dev : getRecoveryPointDevices(recoveryPointID)) {
			BlockStoreID bsID = new BlockStoreID(diskSafePath, dev.getUniqueID());
			IBlockStore blockStore = null;
			try {
				if (!manager.doesBlockStoreExist(bsID)) {
					continue;
				}

				blockStore = manager.getBlockStore(bsID);
				String mode = blockStore.getJournalModeFromSqlite();

				if (mode.equalsIgnoreCase("WAL")) {
					continue;
				}
				blockStore.enableJournalModeWAL();
			} catch (R1DBException dbe) {
				throw new BlockStoreException(dbe);
			} finally {
				if (blockStore != null) {
					blockStore.close();
				}
			}
		}
	}

	/**
	 * Only stores currently in WAL are switched back. A failure stops the loop with earlier
	 * devices already changed.
	 */
	public void disableDiskSafeJournalWAL() throws BlockStoreException {
		IBlockStoreManager manager = BlockStoreManager.getInstance(isDedup());
		for (Device dev : getAllDevices()) {
			BlockStoreID bsID = new BlockStoreID(diskSafePath, dev.getUniqueID());
			IBlockStore blockStore = null;
			try {
				if (!manager.doesBlockStoreExist(bsID)) {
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
				if (blockStore != null) {
					blockStore.close();
				}
			}
		}
	}

	/**
	 * This does the same as the method above, limited to the devices of one recovery point.
	 */
	public void disableDiskSafeJournalWAL(Long recoveryPointID) throws BlockStoreException {
		IBlockStoreManager manager = BlockStoreManager.getInstance(isDedup());
		for (RecoveryPointDevice dev : getRecoveryPointDevices(recoveryPointID)) {
			BlockStoreID bsID = new BlockStoreID(diskSafePath, dev.getUniqueID());
			IBlockStore blockStore = null;
			try {
				if (!manager.doesBlockStoreExist(bsID)) {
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

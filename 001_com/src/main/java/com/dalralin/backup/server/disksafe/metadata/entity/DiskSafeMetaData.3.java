package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import org.apache.log4j.Logger;

/**
 * Jackson maps fields directly and ignores getters, setters and creators. Unknown JSON properties
 * are skipped, so documents with extra fields still load.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {

	private static final Logger debug = Logger.getLogger(DiskSafeMetaData.class);

	/**
	 * Every method except getEncryptionType throws IllegalStateException while this is false.
	 */
	private boolean isOpen;
	/**
	 * Transient, so Java serialization and Jackson's defaults skip it. It must be set again after
	 * loading, because every metadata call resolves the EAO and SQLite worker from it.
	 */
	private transient File diskSafePath;

	private EncryptionType encType;

	/**
	 * Boxed, so it may be null when absent from the stored document.
	 */
	private Boolean isDedup;

	public List<RecoveryPoint> getAvailableRecoveryPoints() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return eao.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
	}

	/**
	 * Returns AVAILABLE and LOCKED points together, sorted by RecoveryPoint's natural order and
	 * then reversed, so the highest comes first.
	 */
	public List<RecoveryPoint> getAvailableRecoveryPointsForFileRestore() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		List recoveryPoints = eao.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
		// This adds to the list the EAO returned rather than to a copy.
		recoveryPoints.addAll(eao.getRecoveryPoints(RecoveryPoint.RecoveryPointState.LOCKED));
		Collections.sort(recoveryPoints);
		Collections.reverse(recoveryPoints);
		return recoveryPoints;
	}

	public Long getRecoveryPointCount() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointCount();
	}

	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointCount(state);
	}

	public RecoveryPointMembership getRecoveryPointMembership(Long id, String uniqueID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointMembership(id, uniqueID);
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long id) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointMemberships(id);
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(String uniqueID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointMemberships(uniqueID);
	}

	public Long getCompletedRecoveryPointCount() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getCompletedRecoveryPointCount();
	}

	/**
	 * An unknown device is always a seed. A known one is a seed only while none of its backups has
	 * completed.
	 */
	public Boolean wouldNewDeviceBeSeed(String deviceID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		Device device = eao.findDevice(deviceID);
		if (device == null) return Boolean.valueOf(true);
		return Boolean.valueOf(eao.atLeastOneCompletedDevice(device) ? false : true);
	}

	public boolean atLeastOneCompletedDevice(Device device) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).atLeastOneCompletedDevice(device);
	}

	/**
	 * True once at least one backup of the device has completed.
	 */
	public Boolean getIsSeedCompleted(Device device) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		boolean seedCompleted = eao.atLeastOneCompletedDevice(device);
		return Boolean.valueOf(seedCompleted ? true : false);
	}

	public List<Long> getRecoveryPointIDs() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointIDs();
	}

	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState state) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getRecoveryPointIDs(state);
	}

	public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator op, Collection<QueryParameter<?>> params, QueryOrderByType order, String orderByAttr) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).filterAndSortRecoveryPoints(op, params, order, orderByAttr);
	}

	public List<RecoveryPoint> getDeletedRecoveryPoints() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getDeletedRecoveryPoints();
	}

	public List<Long> getDeletedRecoveryPointIDs() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getDeletedRecoveryPointIDs();
	}

	public List<RecoveryPoint> getNondeletedRecoveryPoints() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getNondeletedRecoveryPoints();
	}

	public List<Long> getNondeletedRecoveryPointIDs() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getNondeletedRecoveryPointIDs();
	}

	public Long getNondeletedRecoveryPointsCount() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).getNondeletedRecoveryPointsCount();
	}

	/**
	 * Promotes or removes INCOMPLETE and DELETING memberships depending on whether their block
	 * store still holds the point, then deletes the recovery point and its entities once it has no
	 * membership left. Returns true only when the recovery point itself was deleted, and false
	 * when the ID is unknown. BlockStoreException is rethrown as MetaDataException carrying the
	 * ID.
	 */
	public boolean cleanupRecoveryPoint(long recoverPointID, boolean clearAllMemberships) throws MetaDataException {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		boolean recoveryPointDeleted = false;
		try {
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
			RecoveryPoint recoveryPoint = eao.getRecoveryPoint(Long.valueOf(recoverPointID));
			if (recoveryPoint == null) return false;
			Rt blockStoreManager = Ri.getInstance(isDedup());
			if (recoveryPoint.hasMembership()) {
				boolean cleanUpRecoveryPoint = true;
				List<RecoveryPointMembership> memberships = getRecoveryPointMemberships(recoveryPoint.getId());
				for (Iterator<RecoveryPointMembership> iterator = memberships.iterator(); iterator.hasNext();) {
					RecoveryPointMembership membership = iterator.next();
					// This runs before the state filter below, so a COMPLETE file-system
					// membership blocks the full sweep even though it is otherwise skipped.
					if ((membership.getState() == RecoveryPointMembership.MemberState.COMPLETE) && (membership.isFileSystemContentType())) cleanUpRecoveryPoint = false;
					
					boolean doesRecoveryPointExists = false;
					// A membership whose block store is gone counts as not existing, so it falls
					// to the delete branch.
					if ((membership.getState() == RecoveryPointMembership.MemberState.INCOMPLETE) || (membership.getState() == RecoveryPointMembership.MemberState.DELETING)) {
						String deviceID = membership.getUniqueID();
						Rh blockStoreKey = new Rh(getDiskSafePath(), deviceID);
						if (blockStoreManager.doesBlockStoreExist(blockStoreKey)) {
							Rs blockStore = blockStoreManager.getBlockStore(blockStoreKey);
							try {
								doesRecoveryPointExists = blockStore.doesRecoveryPointExist(membership.getBlockStoreRPID());
							} finally {
								blockStoreManager.returnBlockStore(blockStoreKey, blockStore);
							}
						}
					} else {
						// only incomplete or deleting memberships are checked
						continue;
					}

					// The point still exists in the block store, so the membership is kept and
					// marked COMPLETE.
					if (doesRecoveryPointExists) {
						membership.setState(RecoveryPointMembership.MemberState.COMPLETE);
						eao.updateRecoveryPointMembership(membership);
					} else {
						recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(membership);
						// iterator.remove keeps the list in step, so the sweep below never deletes
						// the same membership twice.
						if (clearAllMemberships) {
							eao.deleteRecoveryPointMembership(membership);
							iterator.remove();
						} else {
							membership.setState(RecoveryPointMembership.MemberState.DELETED);
							eao.updateRecoveryPointMembership(membership);
						}
					}

				}

				// This deletes every remaining membership, COMPLETE ones included, but only when
				// clearing all was requested and no complete file-system membership was seen.
				if ((clearAllMemberships) && (cleanUpRecoveryPoint)) {
					for (Iterator<RecoveryPointMembership> iterator = memberships.iterator(); iterator.hasNext();) {
						RecoveryPointMembership membership = iterator.next();
						recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(membership);

						eao.deleteRecoveryPointMembership(membership);
						iterator.remove();
					}
				}

			}

			// With memberships left, the recovery point stays and only its in-process mark is
			// cleared.
			if (!recoveryPoint.hasMembership()) {
				deleteAssociatedRecoveryPointEntities(recoveryPoint);
				eao.deleteRecoveryPoint(recoveryPoint);
				recoveryPointDeleted = true;
			} else {
				recoveryPoint.clearInProcess();
				eao.updateRecoveryPoint(recoveryPoint);
			}

			return recoveryPointDeleted;
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Errors.Metadata.failed-to-clean-up-recovery-point", new Object[] { Long.valueOf(recoverPointID) }); }
	}

	public void deleteAssociatedRecoveryPointEntities(RecoveryPoint recoveryPoint) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		// Runs as one SQLite worker; any failure is rethrown as RuntimeException.
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				// These four deletions happen before any doc store transaction is opened, so a
				// later rollback does not restore them.
				deleteItemsByRecoveryPoint(MetadataControlPanelInstanceUserData.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(RecoveryPointDeviceAttribute.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(VssXMLDoc.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(MySQLDatabaseTable.class, recoveryPoint.getId());

				// One transaction per doc store class is touched below. All must start before any
				// delete runs, so the deletions commit or roll back together.
				List transactions = new ArrayList();
				DocStoreClient client = DocStore.getClient();
				try {
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabaseInstance.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabase.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentInstance.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentData.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), ArchivePoint.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointAttribute.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointDevice.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), MetadataControlPanelInstance.class));
				} catch (Exception e) {
					try {
						Transaction.rollbackTransactions(transactions);
					} catch (Exception e1) {
						throw new RuntimeException(e1.getLocalizedMessage(), e1);
					}
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				try {
					List<SQLServerDatabaseInstance> sqlServerDatabaseInstances = DiskSafeMetaData.this.getSQLServerDatabaseInstances(recoveryPoint.getId());
					// Databases are removed per instance before the instances, because they are
					// found through the instance IDs.
					for (SQLServerDatabaseInstance sqlServerDatabaseInstance : sqlServerDatabaseInstances) {
						DiskSafeMetaData.this.deleteSQLServerDatabaseUnsafe(sqlServerDatabaseInstance.getId());
					}
					DiskSafeMetaData.this.deleteSQLServerDatabaseInstanceUnsafe(recoveryPoint.getId());

					List<VSSComponentInstance> vssComponentInstances = DiskSafeMetaData.this.getVSSComponentInstances(recoveryPoint.getId());
					// VSS components are removed per instance before the instances themselves.
					for (VSSComponentInstance vssComponentInstance : vssComponentInstances) {
						DiskSafeMetaData.this.deleteVSSComponentForInstanceUnsafe(vssComponentInstance);
					}
					DiskSafeMetaData.this.deleteVSSComponentInstanceUnsafe(recoveryPoint.getId());

					DiskSafeMetaData.this.deleteArchivePoint(recoveryPoint.getId());
					DiskSafeMetaData.this.deleteRecoveryPointAttributesUnsafe(recoveryPoint.getId());
					DiskSafeMetaData.this.deleteRecoveryPointDevicesUnsafe(recoveryPoint.getId());
					DiskSafeMetaData.this.deleteControlPanelInstancesUnsafe(recoveryPoint.getId());
					// Reached only when every delete succeeded; any exception above rolls back all
					// eight transactions.
					Transaction.finishTransactions(transactions);
				} catch (Exception e) {
					try {
						Transaction.rollbackTransactions(transactions);
					} catch (Exception e1) {
						throw new RuntimeException(e1.getLocalizedMessage(), e1);
					}
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Runs only when the BlockStoreArchive table is missing. It creates the table, copies session
	 * keys from memberships and purges deleted recovery points. Once the table exists it returns
	 * at once, so this runs at most once per disk safe.
	 */
	public void verifyBlockStoreArchive() {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				String tableName = "BlockStoreArchive";
				if (checkTableExists(tableName)) return null;
				DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Creating " + tableName + " SQLite table..");
				createBlockStoreArchive();
				List<RecoveryPointMembership> memberships = getList(RecoveryPointMembership.class);
				DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Migrating " + memberships.size() + " recovery point memberships..");
				for (RecoveryPointMembership membership : memberships) {
					// Memberships without a session key get no archive row.
					if (membership.getSessionKey() != null) {
						insertBlockStoreArchive(membership.getRecoveryPointID().longValue(), membership.getUniqueID(), membership.getSessionKey(), membership.getBlockStoreRPID());
					}
				}

				// The same ID list drives the leftover cleanup, the archive point deletion and the
				// recovery point deletion, in that order.
				List<Long> deletedRecoveryPoints = DiskSafeMetaData.this.getDeletedRecoveryPointIDs();
				DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Cleaning up leftover metadata objects");
				cleanupLeftoverMetadata(deletedRecoveryPoints);

				DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Cleaning up " + deletedRecoveryPoints.size() + " archive and recovery point object(s)");
				DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(DiskSafeMetaData.this.diskSafePath);
				eao.deleteArchivePointsByID(deletedRecoveryPoints);
				eao.deleteRecoveryPointsByID(deletedRecoveryPoints);
				return null;
			}

		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Writes one BlockStoreArchive row keyed by recovery point and device unique ID.
	 */
	public void archiveRecoveryPointDevice(long recoveryPointID, String uniqueID, byte[] sessionID, long blockStoreRPID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				insertBlockStoreArchive(recoveryPointID, uniqueID, sessionID, blockStoreRPID);
				return null;
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public byte[] getArchivedSessionKey(long recoveryPointID, String uniqueID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				byte[] result = getSessionKey(recoveryPointID, uniqueID);
				return result;
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		// The result is read only after call returns without throwing.
		return (byte[]) worker.getResult();
	}

	/**
	 * Looks up the archived block store ID; this overload also matches on the session key.
	 */
	public long getArchivedBlockStoreID(long recoveryPointID, String uniqueID, byte[] sessionKey) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				long result = getBlockStoreID(recoveryPointID, uniqueID, sessionKey);
				return Long.valueOf(result);
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		// doWork always boxes a long, so the cast and unboxing hold whenever call succeeds.
		return ((Long) worker.getResult()).longValue();
	}

	public long getArchivedBlockStoreID(long recoveryPointID, String uniqueID) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {

			@Override
			public Object doWork() throws Exception {
				long result = getBlockStoreID(recoveryPointID, uniqueID);
				return Long.valueOf(result);
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		return ((Long) worker.getResult()).longValue();
	}

	/**
	 * A missing value, such as one absent from the stored JSON, becomes NONE and is stored back in
	 * the field.
	 */
	public EncryptionType getEncryptionType() {
		if (this.encType == null) {
			this.encType = EncryptionType.NONE;
		}
		return this.encType;
	}

	/**
	 * Builds a Device from the arguments and stores it through addDevice(Device).
	 */
	public void addDevice(String uniqueID, Device.DeviceType type, Device.ContentType contentType, boolean enabled) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		Device device = new Device();
		device.setEnabled(enabled);
		device.setDeviceType(type);
		device.setContentType(contentType);
		device.setUniqueID(uniqueID);
		addDevice(device);
	}

	public void addDevice(Device device) {
		if (!this.isOpen) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		// updateDevices takes a list, so the single device is wrapped in one.
		List devicesToUpdate = new ArrayList();
		devicesToUpdate.add(device);
		DiskSafeMetaDataEAOFactory.create(this.diskSafePath).updateDevices(devicesToUpdate);
	}

}

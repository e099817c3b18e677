package com.dalralin.backup.server.facade;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointStatistics;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.entity.ControlPanelInstance.ControlPanelInstanceType;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.util.DurationTimer;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.apache.log4j.Logger;

/**
 * DiskSafeFacade deals with methods that perform operations on a disk safe
 * 
 */
public class DiskSafeFacade {

	/**
	 * Log4j reference
	 */
	protected static final Logger debug = Logger.getLogger(DiskSafeFacade.class);

	/**
	 * 
	 * Get a database table's constraints from a disk safe
	 * 
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableConstraint> getConstraints(DiskSafePointer diskSafePointer, Long recoveryPointID, DatabaseTable table)
			throws DiskSafeException {
		// Fetch from disk-safe

		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		// Every method here follows the same pattern: reject a closed pointer, borrow the disk
		// safe's metadata from the DiskSafeManager, and hand it back in finally, so it is returned
		// on success and on MetaDataException alike.
		DiskSafeManager dsm = DiskSafeManager.getInstance();

		// Getting Table Constraints;
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);

			return ds.getConstraints(table);
		} catch (MetaDataException e) {
			// Only MetaDataException is wrapped with a message key. Other runtime exceptions pass
			// through unwrapped, and finally still returns ds.
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-constraints-from-disk-safe");
		} finally {
			// ds is still null if openDiskSafe threw, and in that case there is nothing to return.
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}

	}

	/**
	 * Get retrieves a list of Trigger IDs for a database
	 * 
	 * @param diskSafePointer
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableTriggerPK> getTriggerIDs(DiskSafePointer diskSafePointer, DatabaseTable table) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);

			return ds.getTriggerIDs(table);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-triggers-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves A database table trigger from a Disk Safe
	 * 
	 * @param diskSafePointer
	 * @param pk
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public DatabaseTableTrigger getTrigger(DiskSafePointer diskSafePointer, DatabaseTableTriggerPK pk) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getTrigger(pk);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-trigger-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * @param diskSafePointer
	 * @param pks
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableTrigger> getTriggers(DiskSafePointer diskSafePointer, List<DatabaseTableTriggerPK> pks)
			throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			List<DatabaseTableTrigger> triggers = new ArrayList<DatabaseTableTrigger>();
			// The disk safe is opened once for all keys. A single failing lookup discards the
			// whole list, and the results keep the order of pks. An empty pks still opens and
			// returns the disk safe and yields an empty list.
			for (DatabaseTableTriggerPK pk : pks) {
				triggers.add(ds.getTrigger(pk));
			}

			return triggers;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-triggers-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableTrigger> getTriggers(DiskSafePointer diskSafePointer, Long recoveryPointID, DatabaseTable table)
			throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getTriggers(table);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-triggers-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves a list or all Database Table Index PKs
	 * 
	 * @param diskSafePointer
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableIndexPK> getIndexIDs(DiskSafePointer diskSafePointer, DatabaseTable table) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getIndexIDs(table);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-indexes-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves a list of database table indexes based on primary keys
	 * 
	 * @param diskSafePointer
	 * @param pks
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableIndex> getIndexes(DiskSafePointer diskSafePointer, List<DatabaseTableIndexPK> pks)
			throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			List<DatabaseTableIndex> indexes = new ArrayList<DatabaseTableIndex>();
			// The disk safe is opened once for all keys. One failing lookup discards the whole
			// list, and the results follow the order of pks. An empty pks yields an empty list.
			for (DatabaseTableIndexPK pk : pks) {
				indexes.add(ds.getIndex(pk));
			}

			return indexes;
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-indexes-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves a database table index from a disk safe
	 * 
	 * @param diskSafePointer
	 * @param pk
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public DatabaseTableIndex getIndex(DiskSafePointer diskSafePointer, DatabaseTableIndexPK pk) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getIndex(pk);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-index-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Retrieves all database table indexes for a table
	 * 
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @param table
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<DatabaseTableIndex> getIndexes(DiskSafePointer diskSafePointer, Long recoveryPointID, DatabaseTable table)
			throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		// Getting Table Indexes;
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getIndexes(table);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-database-table-indexes-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Obtains all recovery points for a certain control panel user
	 * 
	 * @param diskSafePointer
	 * @param controlPanelType
	 * @param controlPanelUsername
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<RecoveryPointInfo> getRecoveryPointsForControlPanelUsername(DiskSafePointer diskSafePointer,
			ControlPanelInstanceType controlPanelType, String controlPanelUsername) throws DiskSafeException {
		debug.debug("getRecoveryPointsForControlPanelUsername: Fetching recovery points for " + diskSafePointer.getId()
				+ " / " + controlPanelType + " / " + controlPanelUsername);

		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}
		// The timer only feeds the debug messages. Each markMillis reading is logged after a step
		// completes.
		DurationTimer t = new DurationTimer();
		t.start();
		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		List<RecoveryPointInfo> results = new ArrayList<RecoveryPointInfo>();
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			debug.debug("getRecoveryPointsForControlPanelUsername: Opened Disk Safe (" + t.markMillis() + " ms)");
			List<RecoveryPoint> recoveryPoints = ds.getRecoveryPointsForControlPanelUsername(
					translateControlPanelType(controlPanelType), controlPanelUsername);

			debug.debug("getRecoveryPointsForControlPanelUsername: Found " + recoveryPoints.size() + " recovery points ("
					+ t.markMillis() + " ms)");

			// The SQL Server, MySQL and VSS instances are grouped by recovery point ID once per
			// call, so each recovery point below gets its lists by map lookup instead of
			// rescanning every instance in the disk safe.
			Map<Long, List<SQLServerDatabaseInstance>> recoveryPointIdToSQLServerInstances = new HashMap<Long, List<SQLServerDatabaseInstance>>();
			for (SQLServerDatabaseInstance sqlServerInstance : ds.getSQLServerDatabaseInstances()) {
				Long recoveryPointID = sqlServerInstance.getRecoveryPointID();
				if (recoveryPointIdToSQLServerInstances.containsKey(recoveryPointID) == false) {
					recoveryPointIdToSQLServerInstances.put(recoveryPointID, new ArrayList<SQLServerDatabaseInstance>());

				}

				List<SQLServerDatabaseInstance> list = recoveryPointIdToSQLServerInstances.get(recoveryPointID);
				list.add(sqlServerInstance);
			}
			debug.debug("getRecoveryPointsForControlPanelUsername: Loaded " + recoveryPointIdToSQLServerInstances.size()
					+ " SQL Server map entries (" + t.markMillis() + " ms)");
			Map<Long, List<MySQLDatabaseInstance>> recoveryPointIdToMySQLInstances = new HashMap<Long, List<MySQLDatabaseInstance>>();
			for (MySQLDatabaseInstance mySQLServerInstance : ds.getMySQLDatabaseInstances()) {
				// A MySQL instance without a recovery point membership has no recovery point ID to
				// be filed under, so it is left out of every recovery point's statistics.
				if (mySQLServerInstance.getRecoveryPointMembership() == null) {
					continue;
				}
				Long recoveryPointID = mySQLServerInstance.getRecoveryPointMembership().getRecoveryPointID();
				if (recoveryPointIdToMySQLInstances.containsKey(recoveryPointID) == false) {
					recoveryPointIdToMySQLInstances.put(recoveryPointID, new ArrayList<MySQLDatabaseInstance>());

				}

				List<MySQLDatabaseInstance> list = recoveryPointIdToMySQLInstances.get(recoveryPointID);
				list.add(mySQLServerInstance);
			}
			debug.debug("getRecoveryPointsForControlPanelUsername: Loaded " + recoveryPointIdToMySQLInstances.size()
					+ " MySQL map entries (" + t.markMillis() + " ms)");

			Map<Long, List<VSSComponentInstance>> recoveryPointIdToVSSComponentInstances = new HashMap<Long, List<VSSComponentInstance>>();
			for (VSSComponentInstance vssInstance : ds.getVSSComponentInstances()) {
				Long recoveryPointID = vssInstance.getRecoveryPointID();
				if (recoveryPointIdToVSSComponentInstances.containsKey(recoveryPointID) == false) {
					recoveryPointIdToVSSComponentInstances.put(recoveryPointID, new ArrayList<VSSComponentInstance>());

				}

				List<VSSComponentInstance> list = recoveryPointIdToVSSComponentInstances.get(recoveryPointID);
				list.add(vssInstance);
			}

			debug.debug("getRecoveryPointsForControlPanelUsername: Loaded " + recoveryPointIdToVSSComponentInstances.size()
					+ " VSS map entries (" + t.markMillis() + " ms)");

			int totalRecoveryPoints = recoveryPoints.size();
			int i = 0;
			for (RecoveryPoint rp : recoveryPoints) {
				Long rpID = rp.getId();
				// Memberships are read from ds once per recovery point, unlike the component
				// instances, which were gathered into the maps above.
				List rpMembers = ds.getRecoveryPointMemberships(rpID);

				// Load Members

				List<SQLServerDatabaseInstance> sqlServerDatabaseInstances = recoveryPointIdToSQLServerInstances.get(rpID);
				List<MySQLDatabaseInstance> mysqlDatabaseInstances = recoveryPointIdToMySQLInstances.get(rpID);
				List<VSSComponentInstance> vssComponentInstances = recoveryPointIdToVSSComponentInstances.get(rpID);

				// Lookups in the three maps return null, not an empty list, for a recovery point
				// that has no instances of that kind, so getRecoveryPointStat receives null in
				// that case.
				RecoveryPointStatistics rpStats = ds.getRecoveryPointStat(rpMembers, sqlServerDatabaseInstances,
						mysqlDatabaseInstances, vssComponentInstances);
				results.add(new RecoveryPointInfo(diskSafePointer, rp, rpStats));

				// i is incremented inside the log argument. The string is built whether or not
				// debug logging is on, so the counter always advances, giving "1/3", "2/3", "3/3"
				// for three recovery points.
				debug.debug("getRecoveryPointsForControlPanelUsername: Loaded Recovery Point Info " + (++i) + "/"
						+ totalRecoveryPoints + " (" + t.markMillis() + " ms)");
			}

		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-read-recovery-points-for-control-panel-user-from-disk-safe");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
				// This log line runs only when ds was opened, and only after ds has been returned.
				debug.debug("getRecoveryPointsForControlPanelUsername: Closed Disk Safe (" + t.markMillis() + " ms)");
			}
		}

		// Results are returned only after the whole loop finishes. On MetaDataException the partly
		// filled list is dropped and only the exception reaches the caller.
		return results;
	}

	/**
	 * Returns Control Panel User data from a Recovery Point
	 * 
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @param controlPanelType
	 * @param controlPanelUsername
	 * @param dek
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public MetadataControlPanelInstanceUserData getControlPanelUserData(DiskSafePointer diskSafePointer, Long recoveryPointID,
			ControlPanelInstanceType controlPanelType, String controlPanelUsername, EncryptionKey dek) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		RecoveryPoint rp = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			// dek is applied to ds before any recovery point is opened from it for reading.
			ds.setupCipher(dek);
			rp = ds.openRecoveryPointForReading(recoveryPointID);
			// A null controlPanelType throws NullPointerException from the translation switch,
			// which the MetaDataException handler does not catch. The finally block still returns
			// ds.
			return rp.getControlPanelUserData(translateControlPanelType(controlPanelType), controlPanelUsername);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-load-control-panel-user-data-from-recovery-point");
		} finally {
			// rp was opened from ds, so it is closed before ds goes back to the manager. Either
			// may still be null if the step that opens it threw.
			if (null != rp) {
				rp.close();
			}
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Returns the control panel user count for a recovery point
	 * 
	 * @param diskSafePointerID
	 * @param recoveryPointID
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public Long getControlPanelUserCountForRecoveryPoint(UUID diskSafePointerID, Long recoveryPointID) throws DiskSafeException {
		// When no pointer is found, the count is 0 rather than an exception. A pointer that is
		// found but closed still throws in the overload below.
		DiskSafePointer diskSafePointer = getDiskSafePointerById(diskSafePointerID);
		if (diskSafePointer == null) {
			return 0L;
		}

		return getControlPanelUserCountForRecoveryPoint(diskSafePointer, recoveryPointID);
	}

	/**
	 * @param diskSafePointer
	 * @param recoveryPointID
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public Long getControlPanelUserCountForRecoveryPoint(DiskSafePointer diskSafePointer, Long recoveryPointID) throws DiskSafeException {

		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();

		DiskSafeMetaData ds = null;
		RecoveryPoint rp = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			ds = dsm.openDiskSafe(diskSafeFile);

			rp = ds.openRecoveryPointForReading(recoveryPointID);
			return ds.getControlPanelUserCountForRecoveryPoint(rp);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-get-control-panel-user-count-for-recovery-point");
		} finally {
			// rp is closed before ds is returned, as in getControlPanelUserData. rp stays null if
			// openRecoveryPointForReading threw.
			if (null != rp) {
				rp.close();
			}

			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * Obtains a list of available control panel users for a recoveryPoint
	 * 
	 * @param diskSafePointer
	 * @param recoveryPoint
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(DiskSafePointer diskSafePointer,
			RecoveryPoint recoveryPoint) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeManager dsm = DiskSafeManager.getInstance();
		DiskSafeMetaData ds = null;
		File diskSafeFile = diskSafePointer.getDiskSafeFile();
		try {
			// Open Disk Safe
			ds = dsm.openDiskSafe(diskSafeFile);
			return ds.getControlPanelUsersForRecoveryPoint(recoveryPoint);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-get-control-panel-users-for-recovery-point");
		} finally {
			if (ds != null) {
				dsm.returnDiskSafe(diskSafeFile, ds);
			}
		}
	}

	/**
	 * @param diskSafePointer
	 * @param controlPanelInstance
	 * @param recoveryPointID
	 * @throws DiskSafeException
	 *             if the operation failed
	 * @return
	 */
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(DiskSafePointer diskSafePointer,
			MetadataControlPanelInstance controlPanelInstance, Long recoveryPointID) throws DiskSafeException {
		// Fetch from disk-safe
		if (diskSafePointer.isOpen() == false) {
			throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
		}

		DiskSafeMetaData ds = null;

		try {
			// Open Disk Safe
			ds = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
			return ds.getControlPanelUsers(controlPanelInstance, recoveryPointID);
		} catch (MetaDataException e) {
			throw new DiskSafeException(e, "Errors.Main.could-not-get-control-panel-users-by-instance");
		} finally {
			if (ds != null) {
				// The manager and the file are fetched again from the pointer to give ds back.
				// This must be the same file that ds was opened from.
				DiskSafeManager.getInstance().returnDiskSafe(diskSafePointer.getDiskSafeFile(), ds);
			}
		}
	}

	/**
	 * Determines if a certain Disk Safe Pointer has a policy
	 * 
	 * @param diskSafePointer
	 * @return (boolean) hasPolicy
	 */
	public boolean hasPolicy(DiskSafePointer diskSafePointer) {
		List<QueryParameter> params = new ArrayList<QueryParameter>();
		params.add(new QueryParameter("diskSafePointer.id", "diskSafePointerID", diskSafePointer.getId(),
				QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter("taskClass", "taskClass", DataProtectionPolicyTask.class, QueryComparisonOperator.EQUAL));

		// Counts DiskSafeTaskInstance rows that match both the pointer id and the
		// DataProtectionPolicyTask class, because the parameters are joined with AND.
		Long numOfPolicies = EntityManagerFacade.getPOJOCount(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params);

		// The Long count is unboxed for the comparison with 0.
		return (numOfPolicies != 0);
	}

	/**
	 * Determines if a certain Disk Safe Pointer has an additional policy besides
	 * dsti
	 * 
	 * @param diskSafePointer
	 * @param dsti
	 * @return (boolean) hasPolicy
	 */
	public boolean hasOtherPolicies(DiskSafePointer diskSafePointer, DiskSafeTaskInstance dsti) {
		List<QueryParameter> params = new ArrayList<QueryParameter>();
		params.add(new QueryParameter("diskSafePointer.id", "diskSafePointerID", diskSafePointer.getId(),
				QueryComparisonOperator.EQUAL));
		params.add(new QueryParameter("taskClass", "taskClass", DataProtectionPolicyTask.class, QueryComparisonOperator.EQUAL));
		// Excluding dsti by id: if the pointer has two policy tasks and one of them is dsti, the
		// count is 1 and the result is true. If dsti is the only one, the count is 0 and the
		// result is false.
		params.add(new QueryParameter("id", "id", dsti.getId(), QueryComparisonOperator.NOT_EQUAL));
		Long numOfPolicies = EntityManagerFacade.getPOJOCount(DiskSafeTaskInstance.class, QueryLogicalOperator.AND, params);

		return numOfPolicies != 0;
	}

	/**
	 * Translates Primary PanelType to Meta Data Panel Type
	 * 
	 * @param controlPanelInstanceType
	 * @return the corresponding metadata panel type, or null
	 */
	public MetadataControlPanelInstance.MetadataControlPanelType translateControlPanelType(
			ControlPanelInstanceType controlPanelInstanceType) {
		// Switching on a null type throws NullPointerException. Any constant without a case here
		// falls through to null.
		switch (controlPanelInstanceType) {
		case CPANEL:
			return MetadataControlPanelInstance.MetadataControlPanelType.CPANEL;
		case PLESK:
			return MetadataControlPanelInstance.MetadataControlPanelType.PLESK;
		case VIRTUOZZO:
			return MetadataControlPanelInstance.MetadataControlPanelType.VIRTUOZZO;
		case PARALLELSPRO:
			return MetadataControlPanelInstance.MetadataControlPanelType.PARALLELSPRO;
		case INTERWORX:
			return MetadataControlPanelInstance.MetadataControlPanelType.INTERWORX;
		case DIRECTADMIN:
			return MetadataControlPanelInstance.MetadataControlPanelType.DIRECTADMIN;
		case PARALLELS_H_SPHERE:
			return MetadataControlPanelInstance.MetadataControlPanelType.PARALLELS_H_SPHERE;
		case LINUX:
			return MetadataControlPanelInstance.MetadataControlPanelType.LINUX;
		case CUSTOM:
			return MetadataControlPanelInstance.MetadataControlPanelType.CUSTOM;
		}
		return null;
	}

	/**
	 * Translates from Metadata Panel Type to Primary Panel Type
	 * 
	 * @param controlPanelInstanceType
	 * @return the corresponding primary panel type, or null
	 */
	public ControlPanelInstanceType translateControlPanelType(
			MetadataControlPanelInstance.MetadataControlPanelType controlPanelInstanceType) {
		// Mirror of the method above. A panel type added to one enum needs a case in both methods,
		// or it maps to null in that direction.
		switch (controlPanelInstanceType) {
		case CPANEL:
			return ControlPanelInstance.ControlPanelInstanceType.CPANEL;
		case PLESK:
			return ControlPanelInstance.ControlPanelInstanceType.PLESK;
		case VIRTUOZZO:
			return ControlPanelInstance.ControlPanelInstanceType.VIRTUOZZO;
		case PARALLELSPRO:
			return ControlPanelInstance.ControlPanelInstanceType.PARALLELSPRO;
		case INTERWORX:
			return ControlPanelInstance.ControlPanelInstanceType.INTERWORX;
		case DIRECTADMIN:
			return ControlPanelInstance.ControlPanelInstanceType.DIRECTADMIN;
		case PARALLELS_H_SPHERE:
			return ControlPanelInstance.ControlPanelInstanceType.PARALLELS_H_SPHERE;
		case LINUX:
			return ControlPanelInstance.ControlPanelInstanceType.LINUX;
		case CUSTOM:
			return ControlPanelInstance.ControlPanelInstanceType.CUSTOM;
		}
		return null;
	}
}

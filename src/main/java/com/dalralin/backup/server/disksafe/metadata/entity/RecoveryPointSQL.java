/*
 * Persists one recovery point as a JPA entity (id, creation time, state, OS type and verification
 * data) and carries the server-side work tied to it: taking its read/write lock, registering
 * devices being backed up, finishing or failing them, reading their blocks back and browsing their
 * files. Transient fields hold a DBContext, the lock holder, encryption and compression settings
 * and a cipher. setDbContext must run before nearly every database method, which otherwise throw
 * IllegalStateException. Writes share one pattern: begin, do the work, set a flag, then commit on
 * success or roll back in finally; several readers instead join a transaction the caller already
 * has open. A member is started through startAddMember or startAddPartitionTableMember, written by
 * the returned writer, and ended through finishAddNewMember or memberComplete; close then releases
 * the lock and the cached FilePathLayer.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rh;
import com.dalralin.backup.server.disksafe.blockstore.Ri;
import com.dalralin.backup.server.disksafe.blockstore.Rs;
import com.dalralin.backup.server.disksafe.blockstore.Rt;
import com.dalralin.backup.server.disksafe.blockstore.Rvb;
import com.dalralin.backup.server.disksafe.blockstore.Rx;
import com.dalralin.backup.server.disksafe.blockstore.Ry;
import com.dalralin.backup.server.disksafe.filepathlayer.BlockStoreFileSystemManager;
import com.dalralin.backup.server.disksafe.filepathlayer.FastInodeHandle;
import com.dalralin.backup.server.disksafe.filepathlayer.FilePathLayer;
import com.dalralin.backup.server.disksafe.filepathlayer.FsFactoryAndMountPoints;
import com.dalralin.backup.server.disksafe.filepathlayer.FsLocation;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.BlockWriter;
import com.dalralin.backup.server.disksafe.metadata.DBContext;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.NamedDir;
import com.dalralin.backup.server.disksafe.metadata.SectorWriter;
import com.dalralin.backup.server.disksafe.metadata.SectorWriterSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType;
import com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.BackupType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.MemberState;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReadWriteLock;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Transient;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.hibernate.annotations.Index;

/**
 * JPQL named queries for recovery points and their SQL Server and VSS component instances; each
 * name is one of the string constants declared below, and callers bind parameters with the
 * *_QUERY_PARAM constants, whose values must match the :names used in these queries.
 */
@SuppressWarnings("unchecked")
@NamedQueries({
        // The state-filtered variants take a single :state, while the completed count takes
        // :availableState and :lockedState and counts rows matching either. Only
        // SELECT_RECOVERY_POINT_IDS sorts its result (by id); the others leave row order to the
        // database.
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINT_BY_ID, query = "SELECT x FROM RecoveryPoint AS x WHERE x.id = :id"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINTS, query = "SELECT x FROM RecoveryPoint AS x"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_SQL_SERVER_DATABASE_INSTANCE, query = "SELECT x FROM SQLServerDatabaseInstance AS x WHERE x.recoveryPoint.id = :id"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_VSS_COMPONENT_INSTANCE, query = "SELECT x FROM VSSComponentInstance AS x WHERE x.recoveryPoint.id = :id AND x.writerName = :writerName"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINTS_BY_STATE, query = "SELECT x FROM RecoveryPoint AS x WHERE x.state = :state"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINTS_BY_NOT_STATE, query = "SELECT x FROM RecoveryPoint AS x WHERE x.state != :state"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINT_IDS_BY_NOT_STATE, query = "SELECT x.id FROM RecoveryPoint AS x WHERE x.state != :state"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINT_COUNT_BY_NOT_STATE, query = "SELECT COUNT(x.id) FROM RecoveryPoint AS x WHERE x.state != :state"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINT_COUNT, query = "SELECT COUNT(x.id) FROM RecoveryPoint AS x"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINT_COUNT_BY_STATE, query = "SELECT COUNT(x.id) FROM RecoveryPoint AS x WHERE x.state = :state"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINT_IDS, query = "SELECT x.id FROM RecoveryPoint AS x ORDER BY x.id"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_RECOVERY_POINT_IDS_BY_STATE, query = "SELECT x.id FROM RecoveryPoint AS x WHERE x.state = :state"),
        @NamedQuery(name = RecoveryPointSQL.SELECT_COMPLETED_RECOVERY_POINT_COUNT, query = "SELECT COUNT(x.id) FROM RecoveryPoint AS x WHERE x.state = :availableState OR x.state = :lockedState") })
@Entity(name ="RecoveryPoint")
public class RecoveryPointSQL extends RecoveryPoint {
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(RecoveryPointSQL.class);
    // Log4j logger for the debug traces of deleteMembershipEntitiesNotKeptInMerge; those calls are
    // guarded by isDebugEnabled so the message strings are built only when debug output is on.
    protected static final Logger debug = Logger.getLogger(RecoveryPointSQL.class);
	static final long serialVersionUID = 1L;
	// Query names: each value must equal the name attribute of the matching @NamedQuery above,
	// because createNamedQuery looks the query up by this exact string.
	public static final String SELECT_RECOVERY_POINT_BY_ID = "selectRecoveryPointByID";
	public static final String SELECT_RECOVERY_POINTS = "selectRecoveryPoints";
	public static final String SELECT_RECOVERY_POINTS_BY_STATE = "selectRecoveryPointsByState";
	public static final String SELECT_RECOVERY_POINTS_BY_NOT_STATE = "selectRecoveryPointsByNotState";
	public static final String SELECT_RECOVERY_POINT_COUNT = "selectRecoveryPointCount";
	public static final String SELECT_RECOVERY_POINT_COUNT_BY_STATE = "selectRecoveryPointCountByState";
	public static final String SELECT_RECOVERY_POINT_COUNT_BY_NOT_STATE = "selectRecoveryPointCountByNotState";
	public static final String SELECT_RECOVERY_POINT_IDS = "selectRecoveryPointIDs";
	public static final String SELECT_RECOVERY_POINT_IDS_BY_STATE = "selectRecoveryPointIDsByState";
	public static final String SELECT_RECOVERY_POINT_IDS_BY_NOT_STATE = "selectRecoveryPointIDsByNotState";
	public static final String SELECT_COMPLETED_RECOVERY_POINT_COUNT = "selectCompletedRecoveryPointCount";
	public static final String SELECT_SQL_SERVER_DATABASE_INSTANCE = "selectSQLServerDatabaseInstance";
	public static final String SELECT_VSS_COMPONENT_INSTANCE = "selectVSSComponentInstance";
	// Parameter names passed to setParameter; each must match a :name placeholder in the JPQL,
	// otherwise the JPA provider rejects the binding with IllegalArgumentException.
	public static final String ID_QUERY_PARAM = "id";
	public static final String STATE_QUERY_PARAM = "state";
	public static final String AVAILABLE_STATE_QUERY_PARAM = "availableState";
	public static final String LOCKED_STATE_QUERY_PARAM = "lockedState";
	public static final String WRITER_NAME_QUERY_PARAM = "writerName";
    // Catalog lookup run before each native delete; its single positional parameter is a table
    // name, and any returned row is taken to mean the table exists.
    public static final String SELECT_TABLE_QUERY = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = ?";
    // Selects the MySQL database instance ids of one membership: placeholder 1 is the recovery
    // point id and placeholder 2 the device unique id. Every delete below that embeds it inherits
    // these two placeholders in the same order.
    public static final String DELETE_SUB_QUERY_TO_GET_INSTANCE_ID = "SELECT ID FROM MYSQLDATABASEINSTANCE WHERE MYSQLDATABASEINSTANCE.RECOVERYPOINTMEMBERSHIP_RECOVERYPOINT_ID = ? AND MYSQLDATABASEINSTANCE.RECOVERYPOINTMEMBERSHIP_DEVICE_UNIQUEID = ?";
	public static final String NATIVE_DELETE_MYSQLDATABASETABLEINDEX_TABLE_NAME = "MYSQLDATABASETABLEINDEX";
	public static final String NATIVE_DELETE_MYSQLDATABASETABLEINDEX = "DELETE FROM MYSQLDATABASETABLEINDEX WHERE MYSQLDATABASETABLEINDEX.TABLE_DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_MYSQLDATABASETABLETRIGGER_TABLE_NAME = "MYSQLDATABASETABLETRIGGER";
	public static final String NATIVE_DELETE_MYSQLDATABASETABLETRIGGER = "DELETE FROM MYSQLDATABASETABLETRIGGER WHERE MYSQLDATABASETABLETRIGGER.TABLE_DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_MYSQLDATABASETABLE_TABLE_NAME="MYSQLDATABASETABLE";
	public static final String NATIVE_DELETE_MYSQLDATABASETABLE = "DELETE FROM MYSQLDATABASETABLE WHERE MYSQLDATABASETABLE.DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_DATABASE_DATABASETABLE_TABLE_NAME = "DATABASE_DATABASETABLE";
	public static final String NATIVE_DELETE_DATABASE_DATABASETABLE = "DELETE FROM DATABASE_DATABASETABLE WHERE DATABASE_DATABASETABLE.DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_DATABASETABLE_DATABASETABLEINDEX_TABLE_NAME = "DATABASETABLE_DATABASETABLEINDEX";
	public static final String NATIVE_DELETE_DATABASETABLE_DATABASETABLEINDEX = "DELETE FROM DATABASETABLE_DATABASETABLEINDEX WHERE DATABASETABLE_DATABASETABLEINDEX.DATABASETABLE_DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_DATABASETABLE_DATABASETABLETRIGGER_TABLE_NAME = "DATABASETABLE_DATABASETABLETRIGGER";
	public static final String NATIVE_DELETE_DATABASETABLE_DATABASETABLETRIGGER = "DELETE FROM DATABASETABLE_DATABASETABLETRIGGER WHERE DATABASETABLE_DATABASETABLETRIGGER.DATABASETABLE_DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_MYSQLDATABASESTOREDPROCEDURE_TABLE_NAME = "MYSQLDATABASESTOREDPROCEDURE";
	public static final String NATIVE_DELETE_MYSQLDATABASESTOREDPROCEDURE = "DELETE FROM MYSQLDATABASESTOREDPROCEDURE WHERE MYSQLDATABASESTOREDPROCEDURE.DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_DATABASE_DATABASESTOREDPROCEDURE_TABLE_NAME = "DATABASE_DATABASESTOREDPROCEDURE";
	public static final String NATIVE_DELETE_DATABASE_DATABASESTOREDPROCEDURE = "DELETE FROM DATABASE_DATABASESTOREDPROCEDURE WHERE DATABASE_DATABASESTOREDPROCEDURE.DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_MYSQLDATABASEVIEW_TABLE_NAME = "MYSQLDATABASEVIEW";
	public static final String NATIVE_DELETE_MYSQLDATABASEVIEW = "DELETE FROM MYSQLDATABASEVIEW WHERE MYSQLDATABASEVIEW.DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_DATABASE_DATABASEVIEW_TABLE_NAME = "DATABASE_DATABASEVIEW";
	public static final String NATIVE_DELETE_DATABASE_DATABASEVIEW = "DELETE FROM DATABASE_DATABASEVIEW WHERE DATABASE_DATABASEVIEW.DATABASE_DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_MYSQLDATABASE_TABLE_NAME = "MYSQLDATABASE";
	public static final String NATIVE_DELETE_MYSQLDATABASE = "DELETE FROM MYSQLDATABASE WHERE MYSQLDATABASE.DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_DATABASEINSTANCE_DATABASE_TABLE_NAME = "DATABASEINSTANCE_DATABASE";
	public static final String NATIVE_DELETE_DATABASEINSTANCE_DATABASE = "DELETE FROM DATABASEINSTANCE_DATABASE WHERE DATABASEINSTANCE_DATABASE.DATABASEINSTANCE_ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_MYSQLDATABASEINSTANCE_TABLE_NAME = "MYSQLDATABASEINSTANCE";
	public static final String NATIVE_DELETE_MYSQLDATABASEINSTANCE = "DELETE FROM MYSQLDATABASEINSTANCE WHERE MYSQLDATABASEINSTANCE.ID IN (" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";
	public static final String NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE_TABLE_NAME = "RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE";
	// Unlike the deletes above, this one does not embed the subquery but has its own two
	// placeholders in the same order (recovery point id, then device unique id), so the binding
	// loop in deleteMembershipEntitiesNotKeptInMerge can treat every entry alike.
	public static final String NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE = "DELETE FROM RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE WHERE RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE.RECOVERYPOINTMEMBERSHIP_RECOVERYPOINT_ID = ? AND RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE.RECOVERYPOINTMEMBERSHIP_DEVICE_UNIQUEID = ?";
	// Maps a table name to the delete for that table; the anonymous LinkedHashMap keeps insertion
	// order, and that is the order the deletes run in. MYSQLDATABASEINSTANCE must stay after every
	// delete that uses the subquery, because the subquery reads instance ids from that table:
	// deleting it earlier would leave the later subqueries matching nothing. The membership link
	// table is last; it uses no subquery, so its position does not affect the others.
	public static final HashMap<String, String> MYSQL_NATIVE_DELETE_QUERIES = new LinkedHashMap<String, String>() {
		{
			put(NATIVE_DELETE_MYSQLDATABASETABLEINDEX_TABLE_NAME, NATIVE_DELETE_MYSQLDATABASETABLEINDEX);
			put(NATIVE_DELETE_MYSQLDATABASETABLETRIGGER_TABLE_NAME, NATIVE_DELETE_MYSQLDATABASETABLETRIGGER);
			put(NATIVE_DELETE_MYSQLDATABASETABLE_TABLE_NAME, NATIVE_DELETE_MYSQLDATABASETABLE);
			put(NATIVE_DELETE_DATABASE_DATABASETABLE_TABLE_NAME, NATIVE_DELETE_DATABASE_DATABASETABLE);
			put(NATIVE_DELETE_DATABASETABLE_DATABASETABLEINDEX_TABLE_NAME, NATIVE_DELETE_DATABASETABLE_DATABASETABLEINDEX);
			put(NATIVE_DELETE_DATABASETABLE_DATABASETABLETRIGGER_TABLE_NAME, NATIVE_DELETE_DATABASETABLE_DATABASETABLETRIGGER);
			put(NATIVE_DELETE_MYSQLDATABASESTOREDPROCEDURE_TABLE_NAME, NATIVE_DELETE_MYSQLDATABASESTOREDPROCEDURE);
			put(NATIVE_DELETE_DATABASE_DATABASESTOREDPROCEDURE_TABLE_NAME, NATIVE_DELETE_DATABASE_DATABASESTOREDPROCEDURE);
			put(NATIVE_DELETE_MYSQLDATABASEVIEW_TABLE_NAME, NATIVE_DELETE_MYSQLDATABASEVIEW);
			put(NATIVE_DELETE_DATABASE_DATABASEVIEW_TABLE_NAME, NATIVE_DELETE_DATABASE_DATABASEVIEW);
			put(NATIVE_DELETE_MYSQLDATABASE_TABLE_NAME, NATIVE_DELETE_MYSQLDATABASE);
			put(NATIVE_DELETE_DATABASEINSTANCE_DATABASE_TABLE_NAME, NATIVE_DELETE_DATABASEINSTANCE_DATABASE);
			put(NATIVE_DELETE_MYSQLDATABASEINSTANCE_TABLE_NAME, NATIVE_DELETE_MYSQLDATABASEINSTANCE);
			put(NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE_TABLE_NAME, NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE);
		}
	};
	// Primary key, set through setId since no generator is declared here. equals, hashCode and
	// compareTo use it alone, and it also keys the lock borrowed from the lock holder and most
	// queries below.
	@Id
	private Long id;
	// Creation time stored as epoch milliseconds; the Date getter and setter convert in each
	// direction and keep null as null. getFilePathLayer passes it to the FilePathLayer.
	@Column(nullable = true)
	private Long createdOnTimestamp;
	@Column(nullable = true)
	private String createdCdpVersion;
    // The by-state and not-by-state queries filter on this indexed column. setState,
    // clearInProcess and backupFinished change it only in memory; save writes it back.
    @Column
    @Index(name="stateIndex")
	private RecoveryPointState state;
    // Required column; getPathSeparator and isMultiRooted are derived from it.
    @Column(nullable = false)
	private OSType osType;
	// Nullable column; getIsMultiVolumeSnapshot reports null as false.
	@Column
	private Boolean isMultiVolumeSnapshot;
    // Last verification time as epoch milliseconds, converted the same way as createdOnTimestamp.
    @Column(nullable = true)
	private Long lastVerifiedOnTimestamp;
	// Not persisted, so it is null on every loaded instance until setDbContext is called; it
	// supplies the EntityManager, the disk safe path and the block store manager.
	@Transient
	private transient DBContext dbContext;

	// Encryption type passed to openOrCreateBlockStore when startAddMember opens or creates a
	// device's block store.
	@Transient
	private transient EncryptionType encType;
	// Compression used by the startAddMember overloads that do not take one explicitly.
	@Transient
	private transient CompressionType compressionType;
	@Transient
	private transient byte[] encryptedKey;
	// Source of the per-recovery-point ReadWriteLock; it must be set before lockForReading or
	// lockForWriting is called.
	@Transient
	private transient IDiskSafeLockHolder dsLockHolder;
	// Lock borrowed from dsLockHolder, keyed by disk safe path and id; null while neither side is
	// held, and handed back through returnRPLock on release or on a failed first acquisition.
	@Transient
	private transient ReadWriteLock rwLock;
	// Set only after a successful read tryLock; it tells unlockForReadingAndWriting to release the
	// read side and makes a second lockForReading throw.
	@Transient
	private transient boolean lockedForReading;
	// Set only after a successful write tryLock; it tells unlockForReadingAndWriting to release
	// the write side and makes a second lockForWriting throw.
	@Transient
	private transient boolean lockedForWriting;
    // Cipher handed to block readers and to each BlockStoreFileSystemManager; set through
    // setCipher.
    @Transient
    private transient Rvb blockStoreCipher;
    // Nullable column; getIsVerified reports null as FALSE.
    @Column
    private Boolean isVerified;

    // No-argument constructor the JPA provider needs to build instances when loading rows; all
    // transient fields start null or false.
    public RecoveryPointSQL() {
	}

	// Built lazily by getFilePathLayer and reused until close, through closeFilePathLayer, sets it
	// back to null.
	@Transient
	private transient FilePathLayer filePathLayer;

	/**
	 * Determine the path separator character for a given operating system type
	 * 
	 * @param type
	 *            the operating system type
	 * @return
	 */
	public static String getPathSeparator(final OSType type) {
		// A null type falls back to the forward slash.
		if (type == null) {
			return "/";
		}
		return type.getPathSeparator();
	}

	/**
	 * Determine if a recovery point of a given operating system type may have
	 * more than one root
	 * 
	 * @param type
	 *            the operating system type
	 * @return
	 */
	public static boolean isMultiRooted(final OSType type) {
		// Only WINDOWS counts as multi-rooted; null and every other type give false.
		if (type == OSType.WINDOWS) {
			return true;
		}
		return false;
	}

	/**
	 * Determine if the state represents a backing up state
	 * 
	 * @param state
	 *            the recovery point state
	 * @return
	 */
	public static boolean isBackingUp(final RecoveryPointState state) {
		// The static state tests compare enum identity, so a null state gives false from each of
		// them; the instance methods further down apply them to this.state.
		return state == RecoveryPointState.BACKINGUP;
	}

	/**
	 * Determine if the state represents an available state
	 * 
	 * @param state
	 *            the recovery point state
	 * @return
	 */
	public static boolean isAvailable(final RecoveryPointState state) {
		return state == RecoveryPointState.AVAILABLE;
	}

	/**
	 * Determine if the state represents a deleting state
	 * 
	 * @param state
	 *            the recovery point state
	 * @return
	 */
	public static boolean isDeleting(final RecoveryPointState state) {
		return state == RecoveryPointState.DELETING;
	}

	/**
	 * Determine if the state represents a deleted state
	 * 
	 * @param state
	 *            the recovery point state
	 * @return
	 */
	public static boolean isDeleted(final RecoveryPointState state) {
		return state == RecoveryPointState.DELETED;
	}

	/**
	 * Determine if the state represents a locked state
	 * 
	 * @param state
	 *            the recovery point state
	 * @return
	 */
	public static boolean isLocked(final RecoveryPointState state) {
		return state == RecoveryPointState.LOCKED;
	}

	/**
	 * Determine if the state represents a backup interrupted state
	 * 
	 * @param state
	 *            the recovery point state
	 * @return
	 */
	public static boolean isBackupInterrupted(final RecoveryPointState state) {
		return state == RecoveryPointState.BACKUP_INTERRUPTED;
	}

	/**
	 * Determine if the state represents a delete interrupted state
	 * 
	 * @param state
	 *            the recovery point state
	 * @return
	 */
	public static boolean isDeleteInterrupted(final RecoveryPointState state) {
		return state == RecoveryPointState.DELETE_INTERRUPTED;
	}

	@Override
	public void setLockHolder(IDiskSafeLockHolder dsLockHolder) {
		this.dsLockHolder = dsLockHolder;

	}

	@Override
	public void lockForReading() throws MetaDataException {
		// A second call while the read side is still held throws IllegalStateException, which is
		// distinct from the MetaDataException raised on a lock conflict.
		if (lockedForReading) {
			throw new IllegalStateException("RecoveryPoint locked for reading twice");
		}
		final boolean justGotRwLock;
		if (rwLock == null) {
			justGotRwLock = true;
			rwLock = dsLockHolder.getRPLock(dbContext.getDiskSafePath(), this.id);
		} else {
			justGotRwLock = false;
		}
		try {
			if (rwLock.readLock().tryLock()) {
				lockedForReading = true;
			} else {
				throw new MetaDataException("Errors.Metadata.Cannot-open-recovery-point-for-reading");
			}
		} finally {
			// Runs on both success and exception; the lock is kept whenever the read side was
			// obtained or rwLock was already borrowed before this call.
			if (justGotRwLock && (!lockedForReading)) {
				dsLockHolder.returnRPLock(dbContext.getDiskSafePath(), this.id, rwLock);
				rwLock = null;
			}
		}

	}

	@Override
	public void lockForWriting() throws MetaDataException {
		if (lockedForWriting) {
			throw new IllegalStateException("RecoveryPoint locked for writing twice");
		}

		final boolean justGotRwLock;
		if (rwLock == null) {
			justGotRwLock = true;
			rwLock = dsLockHolder.getRPLock(dbContext.getDiskSafePath(), this.id);
		} else {
			justGotRwLock = false;
		}
		try {
			if (rwLock.writeLock().tryLock()) {
				lockedForWriting = true;
			} else {
				throw new MetaDataException("Errors.Metadata.Cannot-open-recovery-point-for-writing-recovery-point-in-use");
			}
		} finally {
			if (justGotRwLock && (!lockedForWriting)) {
				dsLockHolder.returnRPLock(dbContext.getDiskSafePath(), this.id, rwLock);
				rwLock = null;
			}
		}
	}

	// Releases whichever sides the flags mark as held, clears those flags, then returns rwLock to
	// the holder and nulls it. When rwLock is already null nothing happens, so a second call does
	// nothing.
	private void unlockForReadingAndWriting() {
		if (rwLock != null) {
			if (lockedForReading) {
				rwLock.readLock().unlock();
				lockedForReading = false;
			}
			if (lockedForWriting) {
				rwLock.writeLock().unlock();
				lockedForWriting = false;
			}
			dsLockHolder.returnRPLock(dbContext.getDiskSafePath(), this.id, rwLock);
			rwLock = null;
		}
	}

	// Maps an in-progress state to its interrupted counterpart, in memory only: BACKINGUP becomes
	// BACKUP_INTERRUPTED and DELETING becomes DELETE_INTERRUPTED, and every other state is left as
	// is. Nothing is saved here; backupFinished checks for the BACKUP_INTERRUPTED value this
	// leaves behind.
	void clearInProcess() {
		if (state == RecoveryPointState.BACKINGUP) {
			state = RecoveryPointState.BACKUP_INTERRUPTED;
		}
		if (state == RecoveryPointState.DELETING) {
			state = RecoveryPointState.DELETE_INTERRUPTED;
		}
	}

	@Override
	public void backupFinished() {
		// don't change if we didn't start correctly see ('clearInProcess')
		if ((state == null) || (state != RecoveryPointState.BACKUP_INTERRUPTED)) {
			setState(RecoveryPointState.AVAILABLE);
		}
	}

	@Override
	public void save() {
		boolean success = false;
		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		trans.begin();
		try {
			// merge copies this instance's state onto the managed entity; this object itself does
			// not become managed.
			em.merge(this);
			em.flush();
			success = true;
		} finally {
			if (trans.isActive()) {
				if (success) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
	}

	// Releases any lock held on the recovery point first, then closes the cached FilePathLayer;
	// afterwards lockForReading, lockForWriting and getFilePathLayer start again from scratch.
	public void close() {
		unlockForReadingAndWriting();
		closeFilePathLayer();

	}

	protected void setBlockStoreManager(Rt blockStoreManager) {
	}

	@Override
	public Long getId() {
		return id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	@Override
	public Date getCreatedOnTimestamp() {
		if (createdOnTimestamp == null) {
			return null;
		}
		return new Date(createdOnTimestamp.longValue());
	}

	@Override
	public void setCreatedOnTimestamp(Date createdOnTimestamp) {
		if (createdOnTimestamp == null) {
			this.createdOnTimestamp = null;
		} else {
			this.createdOnTimestamp = Long.valueOf(createdOnTimestamp.getTime());
		}
	}

	@Override
	public Date getLastVerifiedOnTimestamp() {
		if (lastVerifiedOnTimestamp == null) {
			return null;
		}
		return new Date(lastVerifiedOnTimestamp.longValue());
	}

	@Override
	public void setLastVerifiedOnTimestamp(Date lastVerifiedOnTimestamp) {
		if (lastVerifiedOnTimestamp == null) {
			this.lastVerifiedOnTimestamp = null;
		} else {
			this.lastVerifiedOnTimestamp = Long.valueOf(lastVerifiedOnTimestamp.getTime());
		}
	}

    @Override
    public void setIsVerified(Boolean isVerified) {
        this.isVerified = isVerified;
    }

    @Override
    public Boolean getIsVerified() {
        return isVerified == null ? Boolean.FALSE : isVerified;
    }

    @Override
	public String getCreatedCdpVersion() {
		return createdCdpVersion;
	}

	@Override
	public void setCreatedCdpVersion(String createdCdpVersion) {
		this.createdCdpVersion = createdCdpVersion;
	}

	@Override
	public RecoveryPointMembership getLastCompleteRecoveryPointMembership(String uniqueId) {
		final Query q = dbContext.getEm().createNamedQuery("selectMembershipsByDeviceAndState");
		q.setParameter("deviceID", uniqueId);
		q.setParameter("recoveryPointID", this.getId());
		q.setParameter("memberState", RecoveryPointMembership.MemberState.COMPLETE);
		q.setMaxResults(1);
		try {
			return (RecoveryPointMembership) q.getSingleResult();
		} catch (final NoResultException nre) {
			return null;
		}
	}

	@Override
	public Long getNewestRecoveryPointIDbyDeviceID(RecoveryPointMembership member) {
		final Query q = dbContext.getEm().createNamedQuery("selectNewestRecoveryPointIDbyDeviceID");
		q.setParameter("deviceID", member.getUniqueID());
		q.setParameter("memberState", RecoveryPointMembership.MemberState.COMPLETE);
		q.setMaxResults(1);
		try {
			return (Long) q.getSingleResult();
		} catch (final NoResultException nre) {
			return 0L;
		}
	}

	@Override
	public byte[] getLastSessionKey(String uniqueId) {
		final Query q = dbContext.getEm().createNamedQuery("selectSessionKeysByDevice");
		q.setParameter("deviceID", uniqueId);
		q.setParameter("recoveryPointID", this.getId());
		q.setMaxResults(1);
		try {
			return (byte[]) q.getSingleResult();
		} catch (final NoResultException nre) {
			return null;
		}
	}

	@Override
	public void addRecoveryPointDevice(RecoveryPointDevice recoveryPointDevice) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		boolean status = false;
		trans.begin();
		try {
			recoveryPointDevice.setRecoveryPoint(this);
			em.merge(recoveryPointDevice);
			status = true;
		} finally {
			if (trans.isActive()) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
	}

	@Override
	public void mergeRecoveryPointDevice(RecoveryPointDevice recoveryPointDevice, List<RecoveryPointDeviceAttribute> attributes) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		
		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		boolean status = false;
		trans.begin();
		try {
			recoveryPointDevice.setRecoveryPoint(this);
			recoveryPointDevice = em.merge(recoveryPointDevice);
			for (final RecoveryPointDeviceAttribute attr : attributes) {
				attr.setRecoveryPointDevice(recoveryPointDevice);
				em.merge(attr);
			}
			status = true;
		} finally {
			if (trans.isActive()) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
	}

	@Override
	public RecoveryPointDevice getRecoveryPointDevice(String devicePath) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}

		final EntityManager em = dbContext.getEm();
		final Query q = em.createNamedQuery("recoveryPointDeviceGetByRecoveryPointAndDevicePath");
		q.setParameter("recoveryPoint", this);
		q.setParameter("devicePath", devicePath);
		try {
			return (RecoveryPointDevice) q.getSingleResult();
		} catch (final NoResultException nre) {
		}
		return null;
	}

	@Override
	public Collection<RecoveryPointDevice> getRecoveryPointDevices() {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		final EntityManager em = dbContext.getEm();
		final Query q = em.createNamedQuery("recoveryPointDeviceGetByRecoveryPoint");
		q.setParameter("recoveryPoint", this);
		try {
			return q.getResultList();
		} catch (final NoResultException nre) {
		}
		return new ArrayList<RecoveryPointDevice>();
	}
	
	@Override
	public Collection<RecoveryPointDevice> getRecoveryPointDevicesByContentType(ContentType contentType) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		final EntityManager em = dbContext.getEm();
		final Query q = em.createNamedQuery("recoveryPointDeviceGetByRecoveryPointAndContentType");
		q.setParameter("recoveryPoint", this);
		q.setParameter("contentType", contentType);
		try {
			return q.getResultList();
		} catch (final NoResultException nre) {
		}
		return new ArrayList<RecoveryPointDevice>();
	}

	/**
	 * Finish adding recovery point data by adding partition table data
	 * 
	 * @param uniqueId
	 *            the unique identifier
	 * @param deviceType
	 *            the device type
	 * @param contentType
	 *            the content type
	 * @param deviceSize
	 *            the size of the device
	 * @param devicePath
	 *            the device path
	 * @param info
	 *            the partition table information
	 * @param properties
	 *            the file system properties
	 * @param backupType
	 *            the backup type
	 * @return
	 */
	public SectorWriter startAddPartitionTableMember(String uniqueId, DeviceType deviceType, ContentType contentType, Long deviceSize, String devicePath,
			DiskInfo info, FileSystemProperties properties, BackupType backupType) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		boolean status = false;
		trans.begin();
		try {
			final Device device = createOrMergeDevice(em, uniqueId, deviceType, contentType, deviceSize, devicePath, info, properties);
			RecoveryPointMembership member = new RecoveryPointMembership(this, device, deviceSize, devicePath, info, properties, MemberState.INCOMPLETE, null);
			member.setBlockStoreRPID(-1L);
			member.setBackupType(backupType);

			em.persist(member);

			SectorWriter result = new SectorWriterSQL(this, member, this.dbContext);
			status = true;
			return result;
		} finally {
			if (trans.isActive()) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}

	}

	// Convenience form with no extra configuration options and an empty database instance list; it
	// falls through to this recovery point's compressionType.
	public BlockWriter startAddMember(String uniqueId, DeviceType deviceType, ContentType contentType, Long deviceSize, String devicePath, DiskInfo info, FileSystemProperties properties, BackupType backupType) throws MetaDataException {
		return startAddMember(uniqueId, deviceType, contentType, deviceSize, devicePath, info, properties, backupType, null, new ArrayList<DatabaseInstance>());
	}

	// Persists a control panel instance together with its user data in a single transaction, so a
	// failure on any user row rolls back the instance too. The closing flush and clear detach
	// every persisted object, so none of the arguments is managed once this returns.
	public void addControlPanelInstance(MetadataControlPanelInstance instance, List<MetadataControlPanelInstanceUserData> userDataList) {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		boolean status = false;
		trans.begin();
		try {
			em.persist(instance);
			int i = 0;
			// flush and clear the persistence context to limit memory use
			for (MetadataControlPanelInstanceUserData user : userDataList) {
				em.persist(user);
				i++;
				if (i >= 100) {
					em.flush();
					em.clear();
				}

			}
			// Writes whatever is still pending and empties the persistence context before the
			// commit in finally.
			em.flush();
			em.clear();
			status = true;
		} finally {
			if (trans.isActive()) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
	}

    // Builds the instance before the transaction opens and persists it in a transaction of its
    // own; the returned object is the same one persist made managed.
    public MetadataControlPanelInstance addControlPanelInstance(UUID instanceKey, MetadataControlPanelInstance.MetadataControlPanelType controlPanelType,
			String name, String url, String version, HashMap<String, String> extraMap) {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
        MetadataControlPanelInstance instance = new MetadataControlPanelInstance(this,instanceKey, controlPanelType, name, url, version, extraMap);
		boolean status = false;
		trans.begin();
		try {
			em.persist(instance);
			status = true;
		} finally {
			if (trans.isActive()) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
		return instance;
	}

	// Builds the user data for one unique id with one file entry per named share, then persists it
	// in its own transaction; an empty shares list gives user data with no entries. The entries
	// are created before the transaction opens, so a failure while building them leaves nothing to
	// roll back.
	public MetadataControlPanelInstanceUserData addControlPanelInstanceData(MetadataControlPanelInstance instance, String uniqueId, List<NamedDir> shares) {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
        MetadataControlPanelInstanceUserData cpiud = new MetadataControlPanelInstanceUserData(instance, uniqueId);
		for (NamedDir nd : shares) {
			cpiud.getUserDirs().add(new MetadataControlPanelInstanceUserDataFile(nd.getName(), nd.getDir()));
		}
		boolean status = false;
		trans.begin();
		try {
			em.persist(cpiud);
			status = true;
		} finally {
			if (trans.isActive()) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
		return cpiud;
	}

	// Control panel instances of this recovery point; the unchecked cast of the result list is
	// covered by the class-level suppression.
	public List<MetadataControlPanelInstance> getControlPanelInstances() {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		final Query q = dbContext.getEm().createNamedQuery("findControlPanelInstancesByRecoveryPoint");
		q.setParameter("recoveryPoint", this);
		return (List<MetadataControlPanelInstance>) q.getResultList();
	}

	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers() {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		final Query q = dbContext.getEm().createNamedQuery("findCPInstanceUsersByRecoveryPoint");
		q.setParameter("recoveryPoint", this);
		return (List<MetadataControlPanelInstanceUserData>) q.getResultList();
	}



	public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForInstance(MetadataControlPanelInstance instance) {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		final Query q = dbContext.getEm().createNamedQuery("findCPInstanceUsersByInstance");
		q.setParameter("controlPanelInstance", instance);
		return (List<MetadataControlPanelInstanceUserData>) q.getResultList();
	}

    // Unlike the attribute getters, this does not catch NoResultException: a missing user makes
    // getSingleResult throw, and several matches throw NonUniqueResultException.
    public MetadataControlPanelInstanceUserData getControlPanelUserData(MetadataControlPanelInstance.MetadataControlPanelType type, String userName) {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		final Query q = dbContext.getEm().createNamedQuery("findCPInstanceUserDataByRecoveryPointAndUsername");
		q.setParameter("username", userName);
  		q.setParameter("controlPanelType", type);
		q.setParameter("recoveryPoint", this);
		return (MetadataControlPanelInstanceUserData) q.getSingleResult();
	}

	// Binds this recovery point's id to :id of SELECT_SQL_SERVER_DATABASE_INSTANCE; an empty list
	// means none were recorded.
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceList() {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		final Query q = dbContext.getEm().createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE);
		q.setParameter("id", this.getId());
		return q.getResultList();
	}

	// Filters by this recovery point and by writer.getValue() compared with the stored writer
	// name; a null writer throws NullPointerException before the query runs.
	public List<VSSComponentInstance> getVSSComponentInstanceInstanceList(ComponentData.SupportedWriters writer) {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		final Query q = dbContext.getEm().createNamedQuery(SELECT_VSS_COMPONENT_INSTANCE);
		q.setParameter("id", this.getId());
		q.setParameter(WRITER_NAME_QUERY_PARAM, writer.getValue());
		return q.getResultList();
	}

	// Merges the user data in its own transaction and returns the argument itself, not the managed
	// copy that merge produces.
	public MetadataControlPanelInstanceUserData mergeControlPanelUserData(MetadataControlPanelInstanceUserData userData) {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		boolean status = false;
		trans.begin();
		try {
			em.merge(userData);
			status = true;
		} finally {
			if (trans.isActive()) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
		return userData;
	}

	/**
	 * Finish adding recovery point data by adding block store data
	 * 
	 * @param uniqueId
	 *            the unique identifier
	 * @param deviceType
	 *            the device type
	 * @param contentType
	 *            the content type
	 * @param deviceSize
	 *            the size of the device
	 * @param devicePath
	 *            the device path
	 * @param info
	 *            the partition table information
	 * @param properties
	 *            the file system properties
	 * @param backupType
	 *            the backup type
	 * @param extraConfigurationOptions
	 *            extra configuration options
	 * @param databaseInstances
	 *            the database instances belonging to this member
	 * @return
	 */
	public BlockWriter startAddMember(String uniqueId, DeviceType deviceType, ContentType contentType, Long deviceSize, String devicePath, DiskInfo info, FileSystemProperties properties, BackupType backupType, String extraConfigurationOptions, Collection<DatabaseInstance> databaseInstances) throws MetaDataException {
		// Fills in this recovery point's compressionType, set through setCompressionType; if it
		// was never set, null is passed on to newRecoveryPoint.
		return startAddMember(uniqueId, deviceType, contentType, deviceSize, devicePath, info, properties, backupType, extraConfigurationOptions, databaseInstances, this.compressionType);
	}


		
	// Opens or creates the device's block store, starts a block store recovery point sized by the
	// file system's block count, and records an INCOMPLETE membership carrying that recovery
	// point's id, all inside one transaction. Database instances are linked and merged, and the
	// member's backup type is copied onto matching devices. On success the BlockWriter is returned
	// and the transaction commits; on any failure it is rolled back and a MetaDataException is
	// thrown.
	public BlockWriter startAddMember(String uniqueId, DeviceType deviceType, ContentType contentType, Long deviceSize, String devicePath, DiskInfo info, FileSystemProperties properties, BackupType backupType, String extraConfigurationOptions, Collection<DatabaseInstance> databaseInstances, CompressionType compressionType) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		Rh blockStoreKey;
		Ry recoveryPointHandle;
		Rs blockStore;
		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		boolean status = false;
		trans.begin();
		try {
			final Device device = createOrMergeDevice(em, uniqueId, deviceType, contentType, deviceSize, devicePath, info, properties);
			final RecoveryPointMembership member = new RecoveryPointMembership(this, device, deviceSize, devicePath, info, properties, MemberState.INCOMPLETE, extraConfigurationOptions);

			// The key is built from the disk safe path and the device unique id and does not
			// include this recovery point's id, so every recovery point of the same device uses
			// the same key.
			blockStoreKey = new Rh(dbContext.getDiskSafePath(), uniqueId);
			// A BlockStoreException here goes to the outer catch; nothing is passed to
			// returnBlockStore because no store was obtained.
			blockStore = Ri.getInstance(dbContext.getBlockStoreManager()).openOrCreateBlockStore(blockStoreKey, this.encType, properties.getBlockSize());
			try {

				// newRecoveryPoint receives the file system's block count and the compression
				// passed in; the id it reports is stored on the membership, where
				// getRecoveryPointReader later reads it back.
				recoveryPointHandle = blockStore.newRecoveryPoint(properties.getNumberOfBlocks(), compressionType);
				long recoveryPointID = recoveryPointHandle.getRecoveryPointID();

				// The writer is created before the membership is persisted but holds the same
				// member object, so the id set on the next line is visible to it.
				final BlockWriter result = new BlockWriter(this, blockStoreKey, blockStore, recoveryPointHandle, member, Ri.getInstance(dbContext.getBlockStoreManager()));
				member.setBlockStoreRPID(recoveryPointID);
				member.setBackupType(backupType);

				em.persist(member);
				// MySQL instances are attached to the new membership, SQL Server instances to this
				// recovery point, and any other DatabaseInstance is merged without a link; an
				// empty collection skips the loop.
				for (final DatabaseInstance database : databaseInstances) {
					if (database instanceof MySQLDatabaseInstance) {
						((MySQLDatabaseInstance) database).setRecoveryPointMembership(member);
					}
					if (database instanceof SQLServerDatabaseInstance) {
						((SQLServerDatabaseInstance) database).setRecoveryPoint(this);
					}

					em.merge(database);
				}

				// copy the member's backup type onto the matching recovery point device
                final Query rpd = em.createNamedQuery("recoveryPointDeviceGetByRecoveryPointId");
				rpd.setParameter("recoveryPointId", this.getId());
                List<RecoveryPointDevice> devs = (List<RecoveryPointDevice>) rpd.getResultList();
                for (final RecoveryPointDevice dev : devs) {
					// Devices with a null unique id are skipped; every device matching the
					// member's id receives the backup type.
					if ((dev.getUniqueID() != null) && dev.getUniqueID().equals(member.getUniqueID())) {
						dev.setBackupType(member.getBackupType());
						em.merge(dev);
					}
				}

				status = true;
				return result;
			} catch (Throwable t) {
				Ri.getInstance(dbContext.getBlockStoreManager()).returnBlockStore(blockStoreKey, blockStore);
				throw new MetaDataException(t, "Errors.Metadata.failed-to-create-new-recovery-point");
			}
		} catch (BlockStoreException e) {
			// Reached for a BlockStoreException thrown before the inner try, such as from
			// openOrCreateBlockStore; the finally block then rolls back.
			throw new MetaDataException(e, "Errors.Metadata.failed-to-create-new-recovery-point");
		} finally {
			if (trans.isActive()) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
	}

	// Records the outcome of one member in two steps: it reads all memberships and devices of this
	// recovery point, then updates the match for memberUniqueID and merges it. When the caller
	// already has a transaction open, both steps run inside it and nothing is committed here;
	// otherwise each step gets its own transaction. Example: completeStatus false sets the member
	// to ERROR, clears its session key, sets blockStoreRPID to -1, and marks the matching device
	// ERROR as well.
	public void memberComplete(boolean completeStatus, String memberUniqueID, byte[] sessionKey) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();

		final List<RecoveryPointMembership> members = new ArrayList<RecoveryPointMembership>();
        final List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>();
		// Captured once and reused for both steps, so the second step also leaves a caller's
		// transaction open.
		final boolean active = trans.isActive();
		if (!active) {
			trans.begin();
		}
		try {
			final Query rpmq = em.createNamedQuery("selectMembershipsByRecoveryPointID");
			rpmq.setParameter("recoveryPointID", this.getId());
			members.addAll(rpmq.getResultList());

            final Query rpd = em.createNamedQuery("recoveryPointDeviceGetByRecoveryPointId");
			rpd.setParameter("recoveryPointId", this.getId());
			devices.addAll(rpd.getResultList());
		} finally {
			if (!active) {
				trans.commit();
			}
		}

		RecoveryPointMembership member = null;
		for (final RecoveryPointMembership rpm : members) {
			// The first membership with the given unique id is the one updated.
			if (rpm.getUniqueID().equals(memberUniqueID)) {
				member = rpm;
				break;

			}
		}

		RecoveryPointDevice device = null;
        for(final RecoveryPointDevice dev: devices) {
            // Null device ids are skipped, and a missing device is tolerated; only the membership
            // has to exist.
            if ((dev.getUniqueID() != null) && dev.getUniqueID().equals(memberUniqueID)) {
				device = dev;
				break;

			}
        }
        
        // Thrown after the read step, whose transaction, if this method began it, has already been
        // committed.
        if (member == null) {
			throw new IllegalStateException("Recovery point member not found.");
		}

		// update the membership state
		if (completeStatus) {
			member.setState(MemberState.COMPLETE);
			member.setSessionKey(sessionKey);
			if (device != null) {
				device.setState(MemberState.COMPLETE);
			}
		} else {
			member.setState(MemberState.ERROR);
			member.setSessionKey(null);
			member.setBlockStoreRPID(-1L);
			if (device != null) {
				device.setState(MemberState.ERROR);
			}
		}
		boolean status = false;
		if (!active) {
			trans.begin();
		}
		try {
			member = em.merge(member);
			if (device != null) {
				device = em.merge(device);
			}
			status = true;
		} finally {
			if (!active) {
				if (trans.isActive()) {
					if (status) {
						trans.commit();
					} else {
						trans.rollback();
					}
				}
			}
		}

	}

	// Closes the writer with the given outcome, then records that outcome. If close throws, the
	// member is marked ERROR through memberComplete(false, ...) with any exception from that call
	// swallowed, so the close failure is the one that propagates and the final memberComplete is
	// not reached. When close succeeds, memberComplete runs once with completeStatus.
	public void finishAddNewMember(boolean completeStatus, String memberUniqueID, BlockWriter result, byte[] sessionKey) throws BlockStoreException {
		boolean status = false;

		try {
			result.close(completeStatus);
			status = true;
		} finally {
			if (!status) {
				try {
					memberComplete(false, memberUniqueID, sessionKey);
				} catch (Exception e) {
					// don't overwrite the "real" status
				}
			}
		}

		// mark this member as completed
		memberComplete(completeStatus, memberUniqueID, sessionKey);
	}

	@Override
	public BlockReader getRecoveryPointReader(RecoveryPointMembership member, Rvb crypt) throws BlockStoreException {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		if (member == null) {
			throw new NullPointerException();
		}
        final Rh blockStoreKey = new Rh(dbContext.getDiskSafePath(), member.getUniqueID());
        final Rs blockStore = Ri.getInstance(dbContext.getBlockStoreManager()).getBlockStore(blockStoreKey);
		boolean status = false;
		try {
            final Rx recoveryPointHandle = blockStore.openRecoveryPoint(member.getBlockStoreRPID(), crypt);
			final BlockReader result = new BlockReader(blockStoreKey, blockStore, recoveryPointHandle, Ri.getInstance(dbContext.getBlockStoreManager()));
			status = true;
			return result;
		} finally {
			if (!status) {
				Ri.getInstance(dbContext.getBlockStoreManager()).returnBlockStore(blockStoreKey, blockStore);
			}
		}

	}

	@Override
	public BlockReader getLastRecoveryPointReader(String deviceid) throws BlockStoreException {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}

		final RecoveryPointMembership member = getLastCompleteRecoveryPointMembership(deviceid);
		if (member == null) {
			return null;
		}

		return getRecoveryPointReader(member, this.blockStoreCipher);
	}

	// Removes rows tied to one membership: its DiskSector rows through the EntityManager, then
	// MySQL database discovery rows through native deletes. It joins a transaction the caller
	// already has open and commits or rolls back only a transaction it began itself. The
	// EntityManager comes from the caller rather than from dbContext.
	public void deleteMembershipEntitiesNotKeptInMerge(EntityManager em, RecoveryPointMembership member) {
		EntityTransaction trans = em.getTransaction();
		boolean status = false;
		boolean active = false;
		try {
			active = trans.isActive();
			if (!active) {
				trans.begin();
			}

			Query q = em.createNamedQuery("selectSectorsByRPM");
			q.setParameter("recoveryPointMembership", member);

			if (debug.isDebugEnabled()) {
				debug.debug("Deleting metadata from device ''" + member.getUniqueID() + "'' ("
						+ member.getPrimaryMountPoint() + ") in recovery point " + member.getRecoveryPoint().getId());
			}
			int deletions = 0;
			// Each DiskSector is removed as a managed entity; the count only feeds the debug
			// trace.
			for (final DiskSector ds : (List<DiskSector>) q.getResultList()) {
				em.remove(ds);
				deletions++;

			}

			if (debug.isDebugEnabled()) {
				debug.debug("\t deleted " + deletions + " MBR disk sectors");
			}

			Query tableCheck;
			Query del = null;
			String query = null;
			// run each delete only if its table exists
			for (Map.Entry<String, String> set : RecoveryPointSQL.MYSQL_NATIVE_DELETE_QUERIES.entrySet()) {
				// Existence check per table: when a table of this map is absent from the database,
				// its delete is skipped rather than run against a missing table.
				tableCheck = em.createNativeQuery(SELECT_TABLE_QUERY);
                tableCheck.setParameter(1, set.getKey());
                if (tableCheck.getResultList().size() > 0) {
					query = set.getValue();
					del = em.createNativeQuery(query);
					// Placeholder order matches DELETE_SUB_QUERY_TO_GET_INSTANCE_ID and the final
					// subquery-free delete: recovery point id first, device unique id second.
					del.setParameter(1, member.getRecoveryPoint().getId());
					del.setParameter(2, member.getUniqueID());
					int affectedRows = del.executeUpdate();
					if (debug.isDebugEnabled()) {
						debug.debug("\t" + affectedRows + " rows deleted by Database Discovery Query ''" + query + "''");
					}
				}
			}
			status = true;
		} finally {
			if (!active) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
	}

	// These package-private setters attach runtime state to an entity after it is loaded; none of
	// the values they set is persisted.
	void setEncType(EncryptionType encType) {
		this.encType = encType;
	}

	void setEncryptedKey(byte[] encryptedKey) {
		this.encryptedKey = encryptedKey;
	}

	void setDbContext(DBContext dbContext) {
		this.dbContext = dbContext;
	}

	void setCompressionType(CompressionType compressionType) {
		this.compressionType = compressionType;
	}

	// Delegates to dbContext, so it throws NullPointerException before setDbContext has run.
	public File getDiskSafePath() {
		return dbContext.getDiskSafePath();
	}

    public void setCipher(Rvb blockStoreCipher) {
        this.blockStoreCipher = blockStoreCipher;
    }

	// Looks up the Device by its unique id as key. A new one is created enabled with the given
	// device type and content type, while an existing one keeps the type, content type and enabled
	// flag it already has. In both cases the last size, path, disk info and file system properties
	// are overwritten. Runs inside the caller's transaction and neither begins nor commits one.
	private Device createOrMergeDevice(EntityManager em, String uniqueId, DeviceType deviceType, ContentType contentType, Long deviceSize, String devicePath, DiskInfo info, FileSystemProperties properties) {
		Device device;
		boolean newDevice = false;
		device = em.find(Device.class, uniqueId);
		if (device == null) {
			device = new Device();
			device.setEnabled(true);
			device.setDeviceType(deviceType);
			device.setContentType(contentType);
			device.setUniqueID(uniqueId);
			newDevice = true;

		}
		device.setLastDeviceSize(deviceSize);
		device.setLastDevicePath(devicePath);
		device.setLastDiskInfo(info);
		device.setLastFileSystemProperties(properties);
		if (newDevice) {
			em.persist(device);
		} else {
			em.merge(device);
		}
		return device;
	}

	// Maps a character set name through LinuxJavaLocaleMap; a null result means no mapping, and
	// getFilePathLayer then uses UTF8.
	public static String validateIoCharacterSet(String ioCharacterSet) {
		return LinuxJavaLocaleMap.find(ioCharacterSet);
	}

	@Override
	public FilePathLayer getFilePathLayer() {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		if (filePathLayer == null) {
			List<FsFactoryAndMountPoints> fsfmpList = new ArrayList<FsFactoryAndMountPoints>();
			String ioCharacterSet;
			final List<RecoveryPointMembership> members = new ArrayList<RecoveryPointMembership>();

			final EntityManager em = dbContext.getEm();
			final EntityTransaction trans = em.getTransaction();
			final boolean active = trans.isActive();
			if (!active) {
				trans.begin();
			}
			try {
				final Query rpmq = em.createNamedQuery("selectMembershipsByRecoveryPointID");
				rpmq.setParameter("recoveryPointID", this.getId());
				members.addAll(rpmq.getResultList());
			} finally {
				if (!active) {
					trans.commit();
				}
			}

			for (final RecoveryPointMembership rpm : members) {
				if (!rpm.canReadFiles()) {
					continue;
				}
				// Mount points are taken straight from the membership's lastFileSystemProperties
				// field.
				HashSet<String> mountPoints = rpm.lastFileSystemProperties.getMountPoints();
				ioCharacterSet = validateIoCharacterSet(rpm.getIoCharacterSet());
				if (ioCharacterSet == null) {
					// Fallback when the stored character set has no mapping.
					ioCharacterSet = "UTF8";
				}

				BlockStoreFileSystemManager bsfsm = new BlockStoreFileSystemManager(rpm.getUniqueID(), rpm.getContentType(), ioCharacterSet, dbContext.getDiskSafePath(), rpm.getBlockStoreRPID(), Ri.getInstance(dbContext.getBlockStoreManager()), this.blockStoreCipher);

				fsfmpList.add(new FsFactoryAndMountPoints(bsfsm, mountPoints, rpm.getUniqueID()));
			}
			// The layer is dated with this recovery point's creation time.
			this.filePathLayer = new FilePathLayer(fsfmpList, new Date(createdOnTimestamp));
		}
		return this.filePathLayer;
	}

	// Closes and forgets the cached layer so the next getFilePathLayer call rebuilds it.
	private void closeFilePathLayer() {
		if (this.filePathLayer != null) {
			this.filePathLayer.close();
		}
		this.filePathLayer = null;
	}

	@Override
	public List<RecoveryPointAttribute> getAttributes() {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		final EntityManager em = dbContext.getEm();
		final Query q = em.createNamedQuery("selectAllRecoveryPointAttributes");
		q.setParameter("recoveryPoint", this);
		try {
			return q.getResultList();
		} catch (final NoResultException nre) {
		}
		return null;
	}

	@Override
	public RecoveryPointAttribute getAttribute(String mapKey) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}

		final EntityManager em = dbContext.getEm();
		final Query q = em.createNamedQuery("selectRecoveryPointAttributeByMapKey");
		q.setParameter("mapKey", mapKey);
		q.setParameter("recoveryPoint", this);
		try {
			return (RecoveryPointAttribute) q.getSingleResult();
		} catch (final NoResultException nre) {
		}
		return null;
	}

	@Override
	public String getAttributeValue(String mapKey) {
		// Returns null both when the attribute is missing and when its value is null.
		RecoveryPointAttribute attr = getAttribute(mapKey);
		return (attr != null) ? attr.getValue() : null;
	}

	@Override
	public RecoveryPointAttribute setAttribute(String mapKey, String value) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		boolean status = false;
		trans.begin();
		try {
			final RecoveryPointAttribute attr = em.merge(new RecoveryPointAttribute(this, mapKey, value));
			status = true;
			return attr;
		} finally {
			if (trans.isActive()) {
				if (status) {
					trans.commit();
				} else {
					trans.rollback();
				}
			}
		}
	}

	@Override
	public FastInodeHandle createFastInodeHandle(List<String> pathTokens) throws MetaDataException {
		return this.getFilePathLayer().createFastInodeHandle(pathTokens);
	}

	@Override
	public FsLocation openFSInodePtr(List<String> pathTokens) throws MetaDataException {
		try {
			return this.getFilePathLayer().getInodePtrByPathTokens(pathTokens, false);
		} catch (IOException e) {
			throw new MetaDataException(e, "Messages.Error.failed-to-open-file", new ArrayList<String>(pathTokens));
		}
	}

	@Override
	public Inode openFSInode(List<String> pathTokens) throws MetaDataException {
		return this.getFilePathLayer().openFSInode(pathTokens, false);
	}

	@Override
	public FsObject openFSObject(List<String> pathTokens) throws MetaDataException {
		return this.getFilePathLayer().openFSObject(pathTokens, false);
	}

	public Inode openFSInode(List<String> pathTokens, boolean absolute) throws MetaDataException {
		return this.getFilePathLayer().openFSInode(pathTokens, absolute);
	}

	public FsObject openFSObject(List<String> pathTokens, boolean absolute) throws MetaDataException {
		return this.getFilePathLayer().openFSObject(pathTokens, absolute);
	}

	// Delegates to GlobalUtil.tokenizePath; the resulting tokens feed the open methods above.
	public static List<String> tokenizePath(String path) {
		return GlobalUtil.tokenizePath(path);
	}

	@Override
	public RecoveryPointState getState() {
		return state;
	}

	// Changes only the in-memory state; save persists it.
	public void setState(RecoveryPointState state) {
		this.state = state;
	}

	@Override
	public void setAsDeleted() throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		boolean active = false;
		active = trans.isActive();
		if (!active) {
			trans.begin();
		}
		try {

			final Query rpmq = em.createNamedQuery("selectMembershipsByRecoveryPointID");
			rpmq.setParameter("recoveryPointID", this.getId());
			List<RecoveryPointMembership> rpms = (List<RecoveryPointMembership>) rpmq.getResultList();
			for (final RecoveryPointMembership rpm : rpms) {
				if (rpm.getState() == MemberState.COMPLETE) {
					throw new MetaDataException("Errors.Metadata.cannot-delete-complete-devices");
				}
			}
		} finally {
			if (!active) {
				trans.commit();
			}
		}
		this.state = RecoveryPointState.DELETED;
		save();
	}

	@Override
	public void setAsLocked() {
		if (this.state != RecoveryPointState.AVAILABLE) {
			throw new IllegalArgumentException("Only available recovery points can be locked");
		}
		setState(RecoveryPointState.LOCKED);
		save();
	}

	@Override
	public void setAsUnlocked() throws IllegalStateException {
		if (this.state != RecoveryPointState.LOCKED) {
			throw new IllegalArgumentException("Only locked recovery points can be unlocked");
		}
		setState(RecoveryPointState.AVAILABLE);
		save();
	}

	@Override
	public boolean hasMembership() {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		final boolean active = trans.isActive();
		if (!active) {
			trans.begin();
		}
		try {
			final Query rpmq = em.createNamedQuery("selectMembershipsByRecoveryPointID");
			rpmq.setParameter("recoveryPointID", this.getId());
			return rpmq.getResultList().size() > 0;
		} finally {
			if (!active) {
				trans.commit();
			}
		}
	}

	@Override
	public String toString() {
		final StringBuilder sb = new StringBuilder();
		sb.append(String.format("RP #%5d ", this.getId()));
		switch (this.getState()) {
		case AVAILABLE:
			sb.append("A  ");
			break;
		case BACKINGUP:
			sb.append("BR ");
			break;
		case DELETED:
			sb.append("DD ");
			break;
		case DELETING:
			sb.append("DR ");
			break;
		case LOCKED:
			sb.append("L  ");
			break;
		case BACKUP_INTERRUPTED:
			sb.append("BI  ");
			break;
		case DELETE_INTERRUPTED:
			sb.append("DI  ");
			break;
		default:
			sb.append("?  ");
			break;
		}
		return sb.toString();
	}

	@Override
	public OSType getOsType() {
		return osType;
	}

	@Override
	public void setOsType(OSType osType) {
		this.osType = osType;
	}

	@Override
	public void setIsMultiVolumeSnapshot(Boolean isMultiVolumeSnapshot) {
		this.isMultiVolumeSnapshot = isMultiVolumeSnapshot;
	}

	@Override
	public Boolean getIsMultiVolumeSnapshot() {
		return (isMultiVolumeSnapshot == null) ? false : isMultiVolumeSnapshot.booleanValue();
	}

	@Override
	public String getPathSeparator() {
		// Resolves through the static form, so a null osType yields the forward slash.
		return getPathSeparator(osType);
	}

	@Override
	public boolean isMultiRooted() {
		return isMultiRooted(osType);
	}

	@Override
	public boolean isBackingUp() {
		return isBackingUp(this.state);
	}

	@Override
	public boolean isAvailable() {
		return isAvailable(this.state);
	}

	@Override
	public boolean isDeleting() {
		return isDeleting(this.state);
	}

	@Override
	public boolean isDeleted() {
		return isDeleted(this.state);
	}

	@Override
	public boolean isLocked() {
		return isLocked(this.state);
	}

	@Override
	public boolean isBackupInterrupted() {
		return isBackupInterrupted(this.state);
	}

	@Override
	public boolean isDeleteInterrupted() {
		return isDeleteInterrupted(this.state);
	}

	@Override
	public long getBlocksInserted() {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		final List<RecoveryPointMembership> members = new ArrayList<RecoveryPointMembership>();

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		final boolean active = trans.isActive();
		if (!active) {
			trans.begin();
		}
		try {
			final Query rpmq = em.createNamedQuery("selectMembershipsByRecoveryPointID");
			rpmq.setParameter("recoveryPointID", this.getId());
			members.addAll(rpmq.getResultList());
		} finally {
			if (!active) {
				trans.commit();
			}
		}

		long result = 0;
		for (final RecoveryPointMembership rpm : members) {
			Long tmp = rpm.getBlocksInserted();
			if (tmp != null) {
				result += tmp;
			}
		}
		return result;
	}

	@Override
	public long getBytesInserted() {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		final List<RecoveryPointMembership> members = new ArrayList<RecoveryPointMembership>();

		final EntityManager em = dbContext.getEm();
		final EntityTransaction trans = em.getTransaction();
		final boolean active = trans.isActive();
		if (!active) {
			trans.begin();
		}
		try {
			final Query rpmq = em.createNamedQuery("selectMembershipsByRecoveryPointID");
			rpmq.setParameter("recoveryPointID", this.getId());
			members.addAll(rpmq.getResultList());
		} finally {
			if (!active) {
				trans.commit();
			}
		}

		long result = 0;
		for (final RecoveryPointMembership rpm : members) {
			Long tmp = rpm.getBytesInserted();
			if (tmp != null) {
				result += tmp;
			}
		}
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		RecoveryPointSQL other = (RecoveryPointSQL) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	// Orders by id; a null id on either side throws NullPointerException.
	public int compareTo(RecoveryPointSQL o) {
		return this.id.compareTo(o.id);
	}
}

/*
 * Persists one backup recovery point as an entity, recording its lifecycle state, OS type,
 * timestamps and verification flag, and it serves as the entry point for everything stored under
 * that recovery point. After loading, a caller must supply transient context through the package
 * setters, setLockHolder and setCipher: the database context, encryption, compression and the
 * cipher. Most methods run short transactions on the context's EntityManager to add devices,
 * memberships, control panel data and attributes. A device backup starts with startAddMember,
 * which returns a BlockWriter, and ends with finishAddNewMember, which closes it and records the
 * outcome. Reads go through block readers or a lazily built FilePathLayer, and close releases
 * locks and that layer.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreCipher;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.IRecoveryPointReader;
import com.dalralin.backup.server.disksafe.blockstore.IRecoveryPointWriter;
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
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReadWriteLock;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityTransaction;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Transient;

import mazz.i18n.LoggerFactory;

import org.hibernate.annotations.Index;

/**
 * Each query here is looked up by the matching name constant declared below, and the ":name"
 * placeholders are bound with the *_QUERY_PARAM constants. The completed-count query counts rows
 * whose state equals either of two states the caller binds separately under availableState and
 * lockedState.
 */
@NamedQueries({
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINT_BY_ID, query = "SELECT x FROM RecoveryPoint AS x WHERE x.id = :id"),
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINTS, query = "SELECT x FROM RecoveryPoint AS x"),
		@NamedQuery(name = RecoveryPoint.SELECT_SQL_SERVER_DATABASE_INSTANCE, query = "SELECT x FROM SQLServerDatabaseInstance AS x WHERE x.recoveryPoint.id = :id"),
		@NamedQuery(name = RecoveryPoint.SELECT_VSS_COMPONENT_INSTANCE, query = "SELECT x FROM VSSComponentInstance AS x WHERE x.recoveryPoint.id = :id AND x.writerName = :writerName"),
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINTS_BY_STATE, query = "SELECT x FROM RecoveryPoint AS x WHERE x.state = :state"),
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINTS_BY_NOT_STATE, query = "SELECT x FROM RecoveryPoint AS x WHERE x.state != :state"),
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINT_IDS_BY_NOT_STATE, query = "SELECT x.id FROM RecoveryPoint AS x WHERE x.state != :state"),
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINT_COUNT_BY_NOT_STATE, query = "SELECT COUNT(x.id) FROM RecoveryPoint AS x WHERE x.state != :state"),
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINT_COUNT, query = "SELECT COUNT(x.id) FROM RecoveryPoint AS x"),
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINT_COUNT_BY_STATE, query = "SELECT COUNT(x.id) FROM RecoveryPoint AS x WHERE x.state = :state"),
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINT_IDS, query = "SELECT x.id FROM RecoveryPoint AS x"),
		@NamedQuery(name = RecoveryPoint.SELECT_RECOVERY_POINT_IDS_BY_STATE, query = "SELECT x.id FROM RecoveryPoint AS x WHERE x.state = :state"),
		@NamedQuery(name = RecoveryPoint.SELECT_COMPLETED_RECOVERY_POINT_COUNT, query = "SELECT COUNT(x.id) FROM RecoveryPoint AS x WHERE x.state = :availableState OR x.state = :lockedState") })
@Entity
public class RecoveryPoint implements Serializable, Comparable<RecoveryPoint> {
	// This class implements Serializable, but every transient field below, such as the database
	// context, locks and cipher, is lost on deserialization and must be set again.
	static final long serialVersionUID = 1L;

	protected final static mazz.i18n.Logger logger = LoggerFactory
			.getLogger(RecoveryPoint.class);
	// This log4j logger carries the deletion trace in deleteMembershipEntitiesNotKeptInMerge.
	// Every message is guarded by isDebugEnabled, so the strings are built only when debug logging
	// is on.
	protected final static org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(RecoveryPoint.class);

	// These strings must match the names in the @NamedQuery annotations exactly, because
	// createNamedQuery looks them up by string and an unknown name fails only when the query is
	// created.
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

	// These names must match the ":id", ":state", ":availableState", ":lockedState" and
	// ":writerName" placeholders in the named queries above.
	public static final String ID_QUERY_PARAM = "id";
	public static final String STATE_QUERY_PARAM = "state";
	public static final String AVAILABLE_STATE_QUERY_PARAM = "availableState";
	public static final String LOCKED_STATE_QUERY_PARAM = "lockedState";
	public static final String WRITER_NAME_QUERY_PARAM = "writerName";

	// This native catalog query returns one row for each table whose name equals the single bound
	// parameter. The comparison uses "=", so the parameter must match the stored table name
	// exactly, including its upper case.
	public static final String SELECT_TABLE_QUERY = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = ?";

	// The two placeholders take the recovery point id first and the device unique id second. Every
	// delete statement below embeds this subquery, so each of them takes exactly those two
	// parameters in that order.
	public static final String DELETE_SUB_QUERY_TO_GET_INSTANCE_ID = "SELECT ID FROM MYSQLDATABASEINSTANCE WHERE MYSQLDATABASEINSTANCE.RECOVERYPOINTMEMBERSHIP_RECOVERYPOINT_ID = ? AND MYSQLDATABASEINSTANCE.RECOVERYPOINTMEMBERSHIP_DEVICE_UNIQUEID = ?";

	public static final String NATIVE_DELETE_MYSQLDATABASETABLEINDEX_TABLE_NAME = "MYSQLDATABASETABLEINDEX";
	// When assembled, this reads "DELETE FROM MYSQLDATABASETABLEINDEX WHERE
	// MYSQLDATABASETABLEINDEX.TABLE_DATABASE_DATABASEINSTANCE_ID IN (SELECT ID FROM
	// MYSQLDATABASEINSTANCE WHERE ... = ? AND ... = ?)". The other statements follow the same
	// pattern and differ only in the table and the foreign-key column.
	public static final String NATIVE_DELETE_MYSQLDATABASETABLEINDEX = "DELETE FROM " + NATIVE_DELETE_MYSQLDATABASETABLEINDEX_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_MYSQLDATABASETABLEINDEX_TABLE_NAME + "." + "TABLE_DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_MYSQLDATABASETABLETRIGGER_TABLE_NAME = "MYSQLDATABASETABLETRIGGER";
	public static final String NATIVE_DELETE_MYSQLDATABASETABLETRIGGER = "DELETE FROM " + NATIVE_DELETE_MYSQLDATABASETABLETRIGGER_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_MYSQLDATABASETABLETRIGGER_TABLE_NAME + "." + "TABLE_DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_MYSQLDATABASETABLE_TABLE_NAME = "MYSQLDATABASETABLE";
	public static final String NATIVE_DELETE_MYSQLDATABASETABLE = "DELETE FROM " + NATIVE_DELETE_MYSQLDATABASETABLE_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_MYSQLDATABASETABLE_TABLE_NAME + "." + "DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_DATABASE_DATABASETABLE_TABLE_NAME = "DATABASE_DATABASETABLE";
	public static final String NATIVE_DELETE_DATABASE_DATABASETABLE = "DELETE FROM " + NATIVE_DELETE_DATABASE_DATABASETABLE_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_DATABASE_DATABASETABLE_TABLE_NAME + "." + "DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_DATABASETABLE_DATABASETABLEINDEX_TABLE_NAME = "DATABASETABLE_DATABASETABLEINDEX";
	public static final String NATIVE_DELETE_DATABASETABLE_DATABASETABLEINDEX = "DELETE FROM " + NATIVE_DELETE_DATABASETABLE_DATABASETABLEINDEX_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_DATABASETABLE_DATABASETABLEINDEX_TABLE_NAME + "." + "DATABASETABLE_DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_DATABASETABLE_DATABASETABLETRIGGER_TABLE_NAME = "DATABASETABLE_DATABASETABLETRIGGER";
	public static final String NATIVE_DELETE_DATABASETABLE_DATABASETABLETRIGGER = "DELETE FROM " + NATIVE_DELETE_DATABASETABLE_DATABASETABLETRIGGER_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_DATABASETABLE_DATABASETABLETRIGGER_TABLE_NAME + "." + "DATABASETABLE_DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_MYSQLDATABASESTOREDPROCEDURE_TABLE_NAME = "MYSQLDATABASESTOREDPROCEDURE";
	public static final String NATIVE_DELETE_MYSQLDATABASESTOREDPROCEDURE = "DELETE FROM " + NATIVE_DELETE_MYSQLDATABASESTOREDPROCEDURE_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_MYSQLDATABASESTOREDPROCEDURE_TABLE_NAME + "." + "DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_DATABASE_DATABASESTOREDPROCEDURE_TABLE_NAME = "DATABASE_DATABASESTOREDPROCEDURE";
	public static final String NATIVE_DELETE_DATABASE_DATABASESTOREDPROCEDURE = "DELETE FROM " + NATIVE_DELETE_DATABASE_DATABASESTOREDPROCEDURE_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_DATABASE_DATABASESTOREDPROCEDURE_TABLE_NAME + "." + "DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_MYSQLDATABASEVIEW_TABLE_NAME = "MYSQLDATABASEVIEW";
	public static final String NATIVE_DELETE_MYSQLDATABASEVIEW = "DELETE FROM " + NATIVE_DELETE_MYSQLDATABASEVIEW_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_MYSQLDATABASEVIEW_TABLE_NAME + "." + "DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_DATABASE_DATABASEVIEW_TABLE_NAME = "DATABASE_DATABASEVIEW";
	public static final String NATIVE_DELETE_DATABASE_DATABASEVIEW = "DELETE FROM " + NATIVE_DELETE_DATABASE_DATABASEVIEW_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_DATABASE_DATABASEVIEW_TABLE_NAME + "." + "DATABASE_DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_MYSQLDATABASE_TABLE_NAME = "MYSQLDATABASE";
	public static final String NATIVE_DELETE_MYSQLDATABASE = "DELETE FROM " + NATIVE_DELETE_MYSQLDATABASE_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_MYSQLDATABASE_TABLE_NAME + "." + "DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_DATABASEINSTANCE_DATABASE_TABLE_NAME = "DATABASEINSTANCE_DATABASE";
	public static final String NATIVE_DELETE_DATABASEINSTANCE_DATABASE = "DELETE FROM " + NATIVE_DELETE_DATABASEINSTANCE_DATABASE_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_DATABASEINSTANCE_DATABASE_TABLE_NAME + "." + "DATABASEINSTANCE_ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_MYSQLDATABASEINSTANCE_TABLE_NAME = "MYSQLDATABASEINSTANCE";
	// This statement removes the instance rows that the shared subquery selects from. Once it
	// runs, the subquery matches nothing, so any statement that relies on the subquery must run
	// before this one.
	public static final String NATIVE_DELETE_MYSQLDATABASEINSTANCE = "DELETE FROM " + NATIVE_DELETE_MYSQLDATABASEINSTANCE_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_MYSQLDATABASEINSTANCE_TABLE_NAME + "." + "ID IN " +
			"(" + DELETE_SUB_QUERY_TO_GET_INSTANCE_ID + ")";

	public static final String NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE_TABLE_NAME = "RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE";
	// The join table is matched directly on its own two columns instead of through the subquery.
	// That lets it run after the instance rows are gone, and it still binds the recovery point id
	// and then the device unique id.
	public static final String NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE = "DELETE FROM " + NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE_TABLE_NAME + " WHERE " +
			NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE_TABLE_NAME + "." + "RECOVERYPOINTMEMBERSHIP_RECOVERYPOINT_ID = ?" + " AND " +
			NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE_TABLE_NAME + "." + "RECOVERYPOINTMEMBERSHIP_DEVICE_UNIQUEID = ?";


	// Maps a table name to its delete statement. Each key is also the name looked up in the system
	// catalog, so it must be the exact table the statement deletes from. Each value must take
	// exactly two placeholders, recovery point id then device unique id, because that is how
	// deleteMembershipEntitiesNotKeptInMerge binds them. The statements are visited in insertion
	// order, so child rows go before the instance rows the subquery selects on.
	public final static HashMap<String, String> MYSQL_NATIVE_DELETE_QUERIES = new LinkedHashMap<String, String>() {{
		// LinkedHashMap keeps these put calls in order. Leaf tables such as indexes, triggers,
		// procedures and views come first, then the database rows, then the instances, then the
		// membership join.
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
		// The instance delete must stay second to last. Moving it earlier would leave every later
		// subquery-based statement deleting zero rows.
		put(NATIVE_DELETE_MYSQLDATABASEINSTANCE_TABLE_NAME, NATIVE_DELETE_MYSQLDATABASEINSTANCE);
		put(NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE_TABLE_NAME, NATIVE_DELETE_RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE);
	}};


	// The shown code moves states in these ways: backupFinished goes from BACKINGUP to AVAILABLE;
	// clearInProcess turns BACKINGUP and DELETING into their interrupted forms; setAsLocked and
	// setAsUnlocked switch between AVAILABLE and LOCKED; setAsDeleted goes to DELETED. The column
	// has no @Enumerated, so JPA stores the ordinal by default, and reordering or inserting
	// constants would change what stored rows mean.
	public enum RecoveryPointState {
		BACKINGUP,			// The recovery point is in the process of backing up
		AVAILABLE,			// The recovery point is available for restores
		DELETING,			// The recovery point is in the process of being deleted
		DELETED,			// The recovery point has been marked as deleted
		LOCKED,				// The recovery point is locked
		BACKUP_INTERRUPTED, // Backup was interrupted (possibly by a crash)
		DELETE_INTERRUPTED	// Delete was interrupted (possibly by a crash)
	}

	// This enum has no @Enumerated either, so its ordinal is what gets persisted and the constant
	// order must stay fixed. UNKNOWN and LINUX share the forward slash, while WINDOWS uses a
	// backslash.
	public enum OSType {
		UNKNOWN("/"),
		WINDOWS("\\"),
		LINUX("/");
		
		private String pathSeparator;
		
		private OSType(String pathSeparator) {
			this.pathSeparator = pathSeparator;
		}
		
		public String getPathSeparator() {
			return pathSeparator;
		}
	}
	
	// A null OS type gives "/", the same as UNKNOWN and LINUX. This lets rows with an unset type
	// still produce paths.
	public static String getPathSeparator(OSType osType) {
		if (osType == null) {
			return "/";
		}
		return osType.getPathSeparator();
	}
	
	// Only WINDOWS counts as multi-rooted. Null, UNKNOWN and LINUX all return false.
	public static boolean isMultiRooted(OSType osType) {
		if (osType == OSType.WINDOWS) {
			return true;
		}
		return false;
	}

	// The database assigns this identity value on insert, so it stays null until the entity is
	// persisted. equals, hashCode and compareTo all depend on it.
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	private Long id;

	// The time is stored as epoch milliseconds in a nullable Long. The Date getter and setter
	// convert in both directions and map null to null.
	@Column(nullable = true)
	private Long createdOnTimestamp;

	@Column(nullable = true)
	private String createdCdpVersion;

	// This state column is indexed because the state-filtered named queries select and count on
	// it.
	@Column
	@Index(name = "stateIndex")
	private RecoveryPointState state;

	// This column is non-null, so an OS type must be set before the first insert or the database
	// rejects the row.
	@Column(nullable = false)
	private OSType osType;
	
	// The column may hold null, for example in older rows; getIsMultiVolumeSnapshot reports that
	// case as false.
	@Column
	private Boolean isMultiVolumeSnapshot;

	@Column(nullable = true)
	private Long lastVerifiedOnTimestamp;

	// The database context supplies the EntityManager, the disk safe path and the block store
	// manager. Nearly every database or block store method needs it, and many of them throw
	// IllegalStateException when it is null.
	@Transient
	private transient DBContext dbContext;

	// The encryption and compression types are used only when startAddMember opens or creates a
	// block store and starts a new block store recovery point.
	@Transient
	private transient EncryptionType encType;

	@Transient
	private transient CompressionType compressionType;

	@Transient
	private transient byte[] encryptedKey;

	// These static predicates let callers test a bare state value, such as one read from a query
	// result, without loading an entity. The instance versions further down delegate to them.
	public static boolean isBackingUp(RecoveryPointState state) {
		return state == RecoveryPointState.BACKINGUP;
	}

	public static boolean isAvailable(RecoveryPointState state) {
		return state == RecoveryPointState.AVAILABLE;
	}

	public static boolean isDeleting(RecoveryPointState state) {
		return state == RecoveryPointState.DELETING;
	}

	public static boolean isDeleted(RecoveryPointState state) {
		return state == RecoveryPointState.DELETED;
	}

	public static boolean isLocked(RecoveryPointState state) {
		return state == RecoveryPointState.LOCKED;
	}

	public static boolean isBackupInterrupted(RecoveryPointState state) {
		return state == RecoveryPointState.BACKUP_INTERRUPTED;
	}

	public static boolean isDeleteInterrupted(RecoveryPointState state) {
		return state == RecoveryPointState.DELETE_INTERRUPTED;
	}

	/**
	 * Lock holder that hands out this recovery point's read/write lock; set
	 * through setLockHolder.
	 */
	@Transient
	private transient IDiskSafeLockHolder dsLockHolder;
	// The lock object is fetched from dsLockHolder for this disk safe path and id the first time
	// it is needed. The read and write attempts share it, and it is returned and nulled once
	// nothing is held.
	@Transient
	private transient ReadWriteLock rwLock;
	// These flags record which side of the lock this instance holds. They let unlock release
	// exactly what was taken and let a second lock attempt on the same side be rejected.
	@Transient
	private transient boolean lockedForReading;
	@Transient
	private transient boolean lockedForWriting;

	public void setLockHolder(IDiskSafeLockHolder lockHolder) {
		this.dsLockHolder = lockHolder;
	}

	// The read lock is taken with a non-blocking tryLock, so a busy lock throws MetaDataException
	// at once instead of waiting. The lock holder, database context and id must already be set. A
	// second call on an instance that already holds the read lock throws IllegalStateException.
	public void lockForReading() throws MetaDataException {
		if (lockedForReading) {
			throw new IllegalStateException("RecoveryPoint locked for reading twice");
		}
		boolean gotNewLock = false;
		if (rwLock == null) {
			this.rwLock = dsLockHolder.getRPLock(dbContext.getDiskSafePath(), id);
			gotNewLock = true;
		}
		try {
			if (!this.rwLock.readLock().tryLock()) {
				throw new MetaDataException("Errors.Metadata.Cannot-open-recovery-point-for-reading");
			}
			this.lockedForReading = true;
		} finally {
			// If this call fetched the lock object and then failed to acquire it, the object goes
			// straight back to the holder and the field is cleared. A later attempt then starts
			// from a fresh fetch, and the holder is not left with a lock nobody returns.
			if (gotNewLock /* we got a new lock*/ && !lockedForReading /* but failed to lock */) {
				dsLockHolder.returnRPLock(dbContext.getDiskSafePath(), id, this.rwLock);
				this.rwLock = null;
			}
		}
	}

	// This works like lockForReading but uses the write side, and a failed tryLock is reported as
	// the recovery point being in use. The cleanup in the finally block follows the same rule of
	// returning only a lock object fetched during this call.
	public void lockForWriting() throws MetaDataException {
		if (lockedForWriting) {
			throw new IllegalStateException("RecoveryPoint locked for writing twice");
		}
		boolean gotNewLock = false;
		if (rwLock == null) {
			this.rwLock = dsLockHolder.getRPLock(dbContext.getDiskSafePath(), id);
			gotNewLock = true;
		}
		try {
			if (!this.rwLock.writeLock().tryLock()) {
				throw new MetaDataException("Errors.Metadata.Cannot-open-recovery-point-for-writing-recovery-point-in-use");
			}
			this.lockedForWriting = true;
		} finally {
			if (gotNewLock /* we got a new lock*/ && !lockedForWriting /* but failed to lock */) {
				dsLockHolder.returnRPLock(dbContext.getDiskSafePath(), id, this.rwLock);
				this.rwLock = null;
			}
		}
	}

	// Whichever sides are held are unlocked first, then the lock object is returned to the holder
	// and cleared. When no lock object was ever fetched, the method does nothing.
	private void unlockForReadingAndWriting() {
		if (this.rwLock != null) {
			if (lockedForReading) {
				this.rwLock.readLock().unlock();
				this.lockedForReading = false;
			}
			if (lockedForWriting) {
				this.rwLock.writeLock().unlock();
				this.lockedForWriting = false;
			}
			dsLockHolder.returnRPLock(dbContext.getDiskSafePath(), id, this.rwLock);
			this.rwLock = null;
		}
	}

	/**
	 * Mark a backup or delete that was still in progress as interrupted, e.g.
	 * because the server could have crashed
	 */
	void clearInProcess() {
		// The interrupted states are set in memory only, so the caller must save for them to
		// persist. Because the first branch changes the state to BACKUP_INTERRUPTED, the two
		// branches can never both fire, and every other state is left alone.
		if (state == RecoveryPointState.BACKINGUP) {
			state = RecoveryPointState.BACKUP_INTERRUPTED;
		}
		if (state == RecoveryPointState.DELETING) {
			state = RecoveryPointState.DELETE_INTERRUPTED;
		}
	}

	// This changes the state in memory only. Nothing is written until save or another merge runs.
	public void backupFinished() {
		setState(RecoveryPointState.AVAILABLE);
	}

	// The method opens its own transaction, so it must not be called while the context's
	// transaction is already active, since EntityTransaction.begin would throw. merge copies this
	// entity's fields into a managed instance, and this object itself stays detached.
	public void save() {
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			em.merge(this);
			txSuccess = true;
		} finally {
			// If merge throws, txSuccess is still false, so the transaction is rolled back and the
			// exception propagates. An exception from commit also propagates.
			if (tx.isActive()) {
				if (txSuccess) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}
	}

	// Locks are released before the file path layer is closed. Both steps check for null first, so
	// a second close does nothing more.
	public void close() {
		unlockForReadingAndWriting();

		//Close the File System Layer
		closeFilePathLayer();
	}

	protected void setBlockStoreManager(IBlockStoreManager blockStoreManager) {

	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	// Each call builds a new Date from the stored milliseconds, so a caller that changes the
	// returned Date leaves the entity unchanged.
	public Date getCreatedOnTimestamp() {
		if (createdOnTimestamp == null) {
			return null;
		}
		return new Date(createdOnTimestamp.longValue());
	}

	public void setCreatedOnTimestamp(Date createdOnTimestamp) {
		if (createdOnTimestamp == null) {
			this.createdOnTimestamp = null;
		} else {
			this.createdOnTimestamp = createdOnTimestamp.getTime();
		}
	}

	public Date getLastVerifiedOnTimestamp() {
		if (lastVerifiedOnTimestamp == null) {
			return null;
		}
		return new Date(lastVerifiedOnTimestamp.longValue());
	}

	public void setLastVerifiedOnTimestamp(Date lastVerifiedOnTimestamp) {
		if (lastVerifiedOnTimestamp == null) {
			this.lastVerifiedOnTimestamp = null;
		} else {
			this.lastVerifiedOnTimestamp = lastVerifiedOnTimestamp.getTime();
		}
	}

	public void setIsVerified(Boolean isVerified) {
		this.isVerified = isVerified;
	}

	// A null column value, for example from a row written before the flag was set, is reported as
	// false.
	public Boolean getIsVerified() {
		return isVerified == null ? Boolean.FALSE : isVerified;
	}

	public String getCreatedCdpVersion() {
		return createdCdpVersion;
	}

	public void setCreatedCdpVersion(String createdCdpVersion) {
		this.createdCdpVersion = createdCdpVersion;
	}

	// The query filters on device id, this recovery point's id and the COMPLETE state.
	// setMaxResults(1) makes getSingleResult return one row even when several match, and no match
	// returns null.
	public RecoveryPointMembership getLastCompleteRecoveryPointMembership(String deviceUID) {
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("selectMembershipsByDeviceAndState");
		query.setParameter("deviceID", deviceUID);
		query.setParameter("recoveryPointID", id);
		query.setParameter("memberState", RecoveryPointMembership.MemberState.COMPLETE);
		query.setMaxResults(1);
		try {
			return (RecoveryPointMembership) query.getSingleResult();
		} catch (NoResultException ex) {
		}
		return null;
	}

	// Returns the newest recovery point ID with a complete membership for the device, or 0 if there is none
	public Long getNewestRecoveryPointIDbyDeviceID(RecoveryPointMembership rpm)
	{
		// Only the device's unique id is taken from rpm, and this recovery point's id is not
		// bound. Callers must compare against 0 rather than null.
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("selectNewestRecoveryPointIDbyDeviceID");
		query.setParameter("deviceID", rpm.getUniqueID());
		query.setParameter("memberState", RecoveryPointMembership.MemberState.COMPLETE);
		query.setMaxResults(1);
		try {
			return (Long) query.getSingleResult();
		} catch (NoResultException ex) {
			;
		}
		return new Long(0);
	}

	// The result is the first matching session key bytes for this device in this recovery point,
	// or null when there is none. Like the other lookups here, it runs without starting a
	// transaction.
	public byte[] getLastSessionKey(String deviceUID)
	{
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("selectSessionKeysByDevice");
		query.setParameter("deviceID", deviceUID);
		query.setParameter("recoveryPointID", id);
		query.setMaxResults(1);
		try
		{
			return (byte[]) query.getSingleResult();
		} catch (NoResultException ex)
		{
			return null;
		}
	}

	// The back-reference is set before merge so the stored row points at this recovery point. The
	// merged copy is not returned, so the caller's rpDevice stays detached.
	public void addRecoveryPointDevice(RecoveryPointDevice rpDevice) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			rpDevice.setRecoveryPoint(this);
			em.merge(rpDevice);
			txSuccess = true;
		} finally {
			if (tx.isActive()) {
				if (txSuccess) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}
	}

	// Device and attributes are written in one transaction, so either all of them are stored or
	// none are. Each attribute is attached to the managed copy returned by merge, not the caller's
	// detached object; an empty list stores only the device.
	public void mergeRecoveryPointDevice(RecoveryPointDevice rpDevice, List<RecoveryPointDeviceAttribute> attributes) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			rpDevice.setRecoveryPoint(this);
			rpDevice = em.merge(rpDevice);
			for (RecoveryPointDeviceAttribute attr : attributes) {
				attr.setRecoveryPointDevice(rpDevice);
				em.merge(attr);
			}
			txSuccess = true;
		} finally {
			if (tx.isActive()) {
				if (txSuccess) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}
	}

	// The lookup uses this entity as the parameter value. No match returns null, but more than one
	// match makes getSingleResult throw NonUniqueResultException to the caller.
	public RecoveryPointDevice getRecoveryPointDevice(String devicePath) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery("recoveryPointDeviceGetByRecoveryPointAndDevicePath");
		query.setParameter("recoveryPoint", this);
		query.setParameter("devicePath", devicePath);
		try {
			return (RecoveryPointDevice) query.getSingleResult();
		} catch (NoResultException ex) {
		}
		return null;
	}

	// This returns every device row whose recovery point is this one. The result comes straight
	// from getResultList.
	public Collection<RecoveryPointDevice> getRecoveryPointDevices() {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery("recoveryPointDeviceGetByRecoveryPoint");
		query.setParameter("recoveryPoint", this);
		try {
			return query.getResultList();
		} catch (NoResultException ex) {
		}
		return new ArrayList<RecoveryPointDevice>();
	}

	// The filter is by both this recovery point and the given content type, and the matching rows
	// are returned as a list.
	public Collection<RecoveryPointDevice> getRecoveryPointDevicesByContentType(
			Device.ContentType contentType) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery("recoveryPointDeviceGetByRecoveryPointAndContentType");
		query.setParameter("recoveryPoint", this);
		query.setParameter("contentType", contentType);
		try {
			return query.getResultList();
		} catch (NoResultException ex) {
		}
		return new ArrayList<RecoveryPointDevice>();
	}

	// This records a partition-table membership without touching any block store: the device is
	// created or updated, and an INCOMPLETE membership is persisted with no character set. The
	// returned SectorWriter is built on the persisted membership.
	public SectorWriter startAddPartitionTableMember(String deviceUID,
			Device.DeviceType devType, Device.ContentType contentType,
			Long lastDeviceSize, String lastDevicePath,
			DiskInfo lastDiskInfo,
			FileSystemProperties lastFileSystemProperties,
			RecoveryPointMembership.BackupType backupType) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			Device device = createOrMergeDevice(em, deviceUID, devType,
					contentType, lastDeviceSize, lastDevicePath, lastDiskInfo,
					lastFileSystemProperties);

			String ioCharacterSet = null;
			RecoveryPointMembership rpm = new RecoveryPointMembership(this, device, lastDeviceSize, lastDevicePath,
					lastDiskInfo, lastFileSystemProperties,
					RecoveryPointMembership.MemberState.INCOMPLETE,
					ioCharacterSet);
			// -1 marks a membership with no block store recovery point. memberComplete also writes
			// -1 when a backup fails.
			rpm.setBlockStoreRPID(-1L);
			rpm.setBackupType(backupType);
			em.persist(rpm);

			SectorWriter sectorWriter = new SectorWriter(this, rpm, dbContext);
			txSuccess = true;
			return sectorWriter;
		} finally {
			if (tx.isActive()) {
				if (txSuccess) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}
	}

	// This overload passes a null character set and an empty list of database instances to the
	// full startAddMember.
	public BlockWriter startAddMember(String deviceUID,
			Device.DeviceType devType, Device.ContentType contentType,
			Long lastDeviceSize, String lastDevicePath,
			DiskInfo lastDiskInfo,
			FileSystemProperties lastFileSystemProperties,
			RecoveryPointMembership.BackupType backupType)
			throws MetaDataException {
		String ioCharacterSet = null;
		return startAddMember(deviceUID, devType, contentType, lastDeviceSize,
				lastDevicePath, lastDiskInfo, lastFileSystemProperties,
				backupType, ioCharacterSet, new ArrayList<DatabaseInstance>());
	}

	// The control panel instance and all its user data are stored in one transaction, and the
	// recovery point must be attached to a database context.
	public void addControlPanelInstance(MetadataControlPanelInstance instance,
			List<MetadataControlPanelInstanceUserData> userDataList)
	{
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try
		{
			em.persist(instance);
			// The persistence context is flushed and cleared after every 100 inserts to keep it
			// small. For example, 250 items flush at 100 and 200, and the remaining 50 are flushed
			// after the loop. clear also detaches the instance persisted above.
			int persistedSinceLastFlush = 0;
			for (MetadataControlPanelInstanceUserData userData: userDataList)
			{
				em.persist(userData);
				persistedSinceLastFlush++;
				if (persistedSinceLastFlush >= 100)
				{
					em.flush();
					em.clear();
					persistedSinceLastFlush = 0;
				}
			}
			em.flush();
			em.clear();
			txSuccess = true;
		} finally
		{
			if (tx.isActive())
			{
				if (txSuccess)
				{
					tx.commit();
				} else
				{
					tx.rollback();
				}
			}
		}
	}

	// The new instance is built from the arguments and persisted in its own transaction. The
	// returned object is the managed instance itself, not a copy.
	public MetadataControlPanelInstance addControlPanelInstance(UUID instanceID,
			MetadataControlPanelInstance.MetadataControlPanelType type,
			String name, String description, Integer virtuozzoContainerID, HashMap<String, String> advancedOptions)
	{
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		MetadataControlPanelInstance instance = new MetadataControlPanelInstance(
			this, instanceID, type, name, description, virtuozzoContainerID, advancedOptions);
		boolean txSuccess = false;
		tx.begin();
		try
		{
			em.persist(instance);
			txSuccess = true;
		} finally
		{
			if (tx.isActive())
			{
				if (txSuccess)
				{
					tx.commit();
				} else
				{
					tx.rollback();
				}
			}
		}
		return instance;
	}

	// A file entry is added to the user's dir collection for each NamedDir before the single
	// persist call. An empty dir list stores the user with no dirs.
	public MetadataControlPanelInstanceUserData addControlPanelInstanceData(
		MetadataControlPanelInstance controlPanelInstance,
		String username,
		List<NamedDir> userDirs)
	{
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		MetadataControlPanelInstanceUserData userData = new MetadataControlPanelInstanceUserData(
				controlPanelInstance, username);
		for (NamedDir namedDir: userDirs)
		{
			userData.getUserDirs().add(new MetadataControlPanelInstanceUserDataFile(namedDir.getName(), namedDir.getDir()));
		}
		boolean txSuccess = false;
		tx.begin();
		try
		{
			em.persist(userData);
			txSuccess = true;
		} finally
		{
			if (tx.isActive())
			{
				if (txSuccess)
				{
					tx.commit();
				} else
				{
					tx.rollback();
				}
			}
		}
		return userData;
	}

	// This is a read-only query with no transaction. It returns every control panel instance whose
	// recovery point is this one.
	public List<MetadataControlPanelInstance> getControlPanelInstances()
	{
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery("findControlPanelInstancesByRecoveryPoint");
		query.setParameter("recoveryPoint", this);
		return query.getResultList();
	}

	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers()
	{
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery("findCPInstanceUsersByRecoveryPoint");
		query.setParameter("recoveryPoint", this);
		return query.getResultList();
	}

	public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForInstance(
			MetadataControlPanelInstance controlPanelInstance)
	{
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery("findCPInstanceUsersByInstance");
		query.setParameter("controlPanelInstance", controlPanelInstance);
		return query.getResultList();
	}

	// Unlike the other single-result lookups here, no match is not caught, so NoResultException
	// reaches the caller instead of producing null.
	public MetadataControlPanelInstanceUserData getControlPanelUserData(
			MetadataControlPanelInstance.MetadataControlPanelType controlPanelType,
			String username)
	{
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery("findCPInstanceUserDataByRecoveryPointAndUsername");
		query.setParameter("username", username);
		query.setParameter("controlPanelType", controlPanelType);
		query.setParameter("recoveryPoint", this);
		return (MetadataControlPanelInstanceUserData) query
				.getSingleResult();
	}
	
	// The query filters on this entity's id, so it is meaningful only after the recovery point has
	// been persisted and has an id.
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceList() {
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery(RecoveryPoint.SELECT_SQL_SERVER_DATABASE_INSTANCE);
		query.setParameter(RecoveryPoint.ID_QUERY_PARAM, this.id);
		return query.getResultList();
	}

	// The enum is turned into its string value before binding, because the query compares that
	// string to the instance's writerName.
	public List<VSSComponentInstance> getVSSComponentInstanceInstanceList(ComponentData.SupportedWriters writerName) {
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery(RecoveryPoint.SELECT_VSS_COMPONENT_INSTANCE);
		query.setParameter(RecoveryPoint.ID_QUERY_PARAM, this.id);
		query.setParameter(RecoveryPoint.WRITER_NAME_QUERY_PARAM, writerName.getValue());
		return query.getResultList();
	}

	// The merge result is discarded and the argument is returned. The returned object is therefore
	// not the managed instance, and later changes to it are not tracked.
	public MetadataControlPanelInstanceUserData mergeControlPanelUserData(
			MetadataControlPanelInstanceUserData userData)
	{
		if (dbContext == null)
		{
			throw new IllegalStateException(
					"Recovery point is not attached to metadata");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try
		{
			em.merge(userData);
			txSuccess = true;
		} finally
		{
			if (tx.isActive())
			{
				if (txSuccess)
				{
					tx.commit();
				} else
				{
					tx.rollback();
				}
			}
		}
		return userData;
	}

	// Inside one transaction, this creates or updates the device, opens or creates its block store
	// and starts a new block store recovery point. It then persists an INCOMPLETE membership
	// carrying that recovery point's id, links the database instances and updates the matching
	// device's backup type. On success the returned BlockWriter owns the open block store.
	public BlockWriter startAddMember(String deviceUID,
			Device.DeviceType devType, Device.ContentType contentType,
			Long lastDeviceSize, String lastDevicePath,
			DiskInfo lastDiskInfo,
			FileSystemProperties lastFileSystemProperties,
			RecoveryPointMembership.BackupType backupType,
			String ioCharacterSet,
			Collection<DatabaseInstance> databaseInstances)
			throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			Device device = createOrMergeDevice(em, deviceUID, devType,
					contentType, lastDeviceSize, lastDevicePath, lastDiskInfo,
					lastFileSystemProperties);

			RecoveryPointMembership rpm = new RecoveryPointMembership(this, device, lastDeviceSize, lastDevicePath,
					lastDiskInfo, lastFileSystemProperties,
					RecoveryPointMembership.MemberState.INCOMPLETE,
					ioCharacterSet);
			// A block store is identified by the disk safe path together with the device unique
			// id, so each device has its own store within the disk safe.
			BlockStoreID bsID = new BlockStoreID(dbContext.getDiskSafePath(),
					deviceUID);
			// The store is opened with this entity's transient encryption type and the
			// filesystem's block size. lastFileSystemProperties must therefore be non-null.
			IBlockStore blockStore = dbContext.getBlockStoreManager()
					.openOrCreateBlockStore(bsID, encType,
							lastFileSystemProperties.getBlockSize());
			try {
				// The new block store recovery point is sized by the filesystem's block count and
				// compressed with this entity's transient compression type.
				IRecoveryPointWriter rpw = blockStore.newRecoveryPoint(
						lastFileSystemProperties.getNumberOfBlocks(),
						compressionType);
				long blockStoreRPID = rpw.getRecoveryPointID();
				BlockWriter blockWriter = new BlockWriter(this, bsID,
						blockStore, rpw, rpm, dbContext);
				rpm.setBlockStoreRPID(blockStoreRPID);
				rpm.setBackupType(backupType);

				em.persist(rpm);

				// MySQLDatabaseInstance objects are tied to the new membership, while
				// SQLServerDatabaseInstance objects are tied to the recovery point itself. Every
				// instance is then merged, so the caller's objects stay detached.
				for (DatabaseInstance dbi : databaseInstances) {
					if (dbi instanceof MySQLDatabaseInstance) {
						((MySQLDatabaseInstance)dbi).setRecoveryPointMembership(rpm);
					}
					if (dbi instanceof SQLServerDatabaseInstance) {
						((SQLServerDatabaseInstance)dbi).setRecoveryPoint(this);
					}
					em.merge(dbi);
				}

				// logic to keep recovery point device up to date-- on device backup
				Query rpdQuery = em
						.createNamedQuery("recoveryPointDeviceGetByRecoveryPointId");
				rpdQuery.setParameter("recoveryPointId", this.getId());
				List<RecoveryPointDevice> recoveryPointDevices = rpdQuery.getResultList();

				// Only the first recovery point device whose unique id equals the membership's
				// gets the new backup type; a device with a null id is skipped.
				for (RecoveryPointDevice rpd : recoveryPointDevices) {
					if (rpd.getUniqueID() != null && rpd.getUniqueID().equals(rpm.getUniqueID())) {
						rpd.setBackupType(rpm.getBackupType());
						em.merge(rpd);
						break;
					}
				}

				txSuccess = true;
				return blockWriter;
			} catch (Throwable t) {
				// Any failure after the store was opened, including Errors, hands the store back
				// to the manager and is wrapped in MetaDataException. Because txSuccess is still
				// false, the finally block rolls back the membership and the other merges.
				dbContext.getBlockStoreManager().returnBlockStore(bsID,
						blockStore);
				throw new MetaDataException(t,
						"Errors.Metadata.failed-to-create-new-recovery-point");
			}
		} catch (BlockStoreException ex) {
			// This catch only sees BlockStoreExceptions that escape the inner try, such as one
			// thrown by openOrCreateBlockStore before any store was obtained, so there is nothing
			// to return.
			throw new MetaDataException(ex,
					"Errors.Metadata.failed-to-create-new-recovery-point");
		} finally {
			// Only the transaction begun above is ended here, committing on success and otherwise
			// rolling back.
			if (tx.isActive()) {
				if (txSuccess) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}
	}

	/**
	 * Mark the device's membership (and its recovery point device, if any) as
	 * complete or failed.
	 * 
	 * @param success
	 *        backup status
	 * @param deviceUID
	 *        unique identifier of the device
	 * @param newSessionKey
	 *        new session key
	 *
	 */
	public void memberComplete(boolean success, String deviceUID, byte[] newSessionKey) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		// The memberships and devices are read first, then the matching records are updated in
		// memory, then both are merged. If the caller already has a transaction active, both
		// phases join it and nothing is committed here; otherwise each phase gets its own short
		// transaction.
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();

		List<RecoveryPointMembership> recoveryPointMemberships = new ArrayList<RecoveryPointMembership>();
		List<RecoveryPointDevice> recoveryPointDevices = new ArrayList<RecoveryPointDevice>();
		boolean txActive = tx.isActive();
		if (!txActive) {
			tx.begin();
		}
		try {
			Query rpmQuery = em.createNamedQuery("selectMembershipsByRecoveryPointID");
			rpmQuery.setParameter("recoveryPointID", getId());
			recoveryPointMemberships.addAll((Collection<RecoveryPointMembership>) rpmQuery.getResultList());
			Query rpdQuery = em.createNamedQuery("recoveryPointDeviceGetByRecoveryPointId");
			rpdQuery.setParameter("recoveryPointId", getId());
			recoveryPointDevices.addAll((Collection<RecoveryPointDevice>) rpdQuery.getResultList());
		} finally {
			if (!txActive) {
				tx.commit();
			}
		}

		// logic to keep recovery point member up to date-- part 1
		RecoveryPointMembership foundRpm = null;
		// The membership is matched by device unique id, and the first match wins.
		for (RecoveryPointMembership rpm : recoveryPointMemberships) {
			if (rpm.getUniqueID().equals(deviceUID)) {
				foundRpm = rpm;
				break;
			}
		}

		// logic to keep recovery point device up to date-- part 1
		RecoveryPointDevice foundRpd = null;
		for (RecoveryPointDevice rpd : recoveryPointDevices) {
			if (rpd.getUniqueID() != null && rpd.getUniqueID().equals(deviceUID)) {
				foundRpd = rpd;
				break;
			}
		}

		// The read transaction has already ended by this point, so a missing membership throws
		// without anything having been written.
		if (foundRpm == null) {
			throw new IllegalStateException("Recovery point member not found.");
		}

		// logic to keep recovery point member up to date-- part 2
		if (success) {
			foundRpm.setState(RecoveryPointMembership.MemberState.COMPLETE);
			foundRpm.setSessionKey(newSessionKey);
			// logic to keep recovery point device up to date-- part 2
			if (foundRpd != null) {
				foundRpd.setState(RecoveryPointMembership.MemberState.COMPLETE);
			}
		} else {
			foundRpm.setState(RecoveryPointMembership.MemberState.ERROR);
			foundRpm.setSessionKey(null);
			foundRpm.setBlockStoreRPID(-1L);
			if (foundRpd != null) {
				foundRpd.setState(RecoveryPointMembership.MemberState.ERROR);
			}
		}

		boolean txSuccess = false;
		if (!txActive) {
			tx.begin();
		}
		try {
			em.merge(foundRpm);
			// logic to keep recovery point member up to date-- part 3
			if (foundRpd != null) {
				em.merge(foundRpd);
			}
			txSuccess = true;
		} finally {
			// A transaction that belongs to the caller is never committed or rolled back here; it
			// is ended only if this method began it.
			if (!txActive && tx.isActive()) {
				if (txSuccess) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}
	}

	/**
	 * Close block writer and end instance
	 * 
	 * @param success
	 *        backup status
	 * @param deviceUID
	 *        unique identifier of the device
	 * @param blockWriter
	 *        this block writer
	 * @param newSessionKey
	 *        new session key
	 * @throws BlockStoreException
	 */
	public void finishAddNewMember(boolean success, String deviceUID, BlockWriter blockWriter, byte[] newSessionKey) throws BlockStoreException {

		// logic to keep recovery point member up to date
		boolean commitSuccess = false;
		// If close throws, the membership is marked failed, any error from that marking is
		// swallowed, and the close exception propagates, so the outcome is never recorded twice.
		// If close succeeds, the outcome passed as success is recorded.
		try {
			blockWriter.close(success);
			commitSuccess = true;
		} finally {
			if (!commitSuccess /* close failed */) {
				try {
					memberComplete(false, deviceUID, newSessionKey);
				} catch (Exception ex) {
					// ignored; the close failure propagates
				}
			}
		}
		memberComplete(success, deviceUID, newSessionKey);
	}

	public BlockReader getRecoveryPointReader(RecoveryPointMembership rpm, IBlockStoreCipher blockStoreCipher)
			throws BlockStoreException {
		// The caller's rpm identifies both the device's block store and the block store recovery
		// point to open with the given cipher.
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		if (rpm == null) {
			throw new NullPointerException();
		}
		BlockStoreID bsID = new BlockStoreID(dbContext.getDiskSafePath(), rpm.getUniqueID());

		boolean blockReaderSuccessful = false;
		IBlockStore blockStore = dbContext.getBlockStoreManager().getBlockStore(bsID);
		// If opening or wrapping the recovery point fails, the store goes back to the manager. On
		// success the returned BlockReader gets the manager along with the store and no return
		// happens here.
		try {
			IRecoveryPointReader rpr = blockStore.openRecoveryPoint(rpm.getBlockStoreRPID(), blockStoreCipher);

			BlockReader blockReader = new BlockReader(bsID, blockStore, rpr, dbContext.getBlockStoreManager());
			blockReaderSuccessful = true;
			return blockReader;
		} finally {
			if (!blockReaderSuccessful) {
				dbContext.getBlockStoreManager().returnBlockStore(bsID, blockStore);
			}
		}
	}

	// This uses the cipher set through setCipher. It returns null, not an exception, when the
	// device has no complete membership in this recovery point.
	public BlockReader getLastRecoveryPointReader(String deviceUID) throws BlockStoreException {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		RecoveryPointMembership rpm = getLastCompleteRecoveryPointMembership(deviceUID);
		if (rpm == null) {
			return null;
		}
		return getRecoveryPointReader(rpm, this.blockStoreCipher);
	}

	// This deletes the membership's disk sector entities and then its rows in every
	// database-discovery table that exists. It joins the caller's transaction when one is active
	// and otherwise runs and ends its own. The native deletes bypass the persistence context, so
	// entities for those rows already loaded in em remain in memory.
	public void deleteMembershipEntitiesNotKeptInMerge(EntityManager em, RecoveryPointMembership rpm) {
		EntityTransaction tx = em.getTransaction();
		boolean txActive = false;
		boolean txComplete = false;
		try {
			txActive = tx.isActive();
			if (!txActive) {
				tx.begin();
			}

			Query query;
			// Delete the MBR and partition table sectors of this membership
			query = em.createNamedQuery("selectSectorsByRPM");
			query.setParameter("recoveryPointMembership", rpm);
			if (debug.isDebugEnabled()) {
				debug.debug("Deleting metadata from device ''" 
						+ rpm.getUniqueID() + "'' (" + rpm.getPrimaryMountPoint()
						+ ") in recovery point " + rpm.getRecoveryPoint().getId());
			}

			int sectorsDeleted = 0;
			// Sectors are removed one at a time through em.remove, so the deletes are written at
			// the next flush or commit rather than immediately.
			List<DiskSector> sectors = query.getResultList();
			for (DiskSector sector : sectors) {
				em.remove(sector);
				sectorsDeleted++;
			}

			if (debug.isDebugEnabled()) {
				debug.debug("\t deleted " + sectorsDeleted + " MBR disk sectors");
			}

			// Delete this membership's discovered MySQL database rows from every such table that exists
			Query mysqlTableExistQuery;
			int rowsDeleted = 0;
			Query mysqlDeleteQuery = null;
			// Iterating the LinkedHashMap keeps the insertion order, with child tables before
			// instance rows, which the delete statements rely on.
			for (Map.Entry<String, String> tableEntry : MYSQL_NATIVE_DELETE_QUERIES.entrySet()) {
				mysqlTableExistQuery = em.createNativeQuery(RecoveryPoint.SELECT_TABLE_QUERY);
				mysqlTableExistQuery.setParameter(1, tableEntry.getKey());
				List<?> results = mysqlTableExistQuery.getResultList();
				// A table missing from the catalog is skipped, so a schema that lacks some of
				// these tables deletes from the rest without error.
				if (results.size() > 0) {
					final String nativeQueryString = tableEntry.getValue();
					mysqlDeleteQuery = em.createNativeQuery(nativeQueryString);
					// The parameters are bound in the order DELETE_SUB_QUERY_TO_GET_INSTANCE_ID
					// expects, recovery point id first and device unique id second. The join table
					// statement uses the same order.
					mysqlDeleteQuery.setParameter(1, rpm.getRecoveryPoint().getId());
					mysqlDeleteQuery.setParameter(2, rpm.getUniqueID());
					rowsDeleted = mysqlDeleteQuery.executeUpdate();
					if (debug.isDebugEnabled()) {
						debug.debug("\t" + rowsDeleted + " rows deleted by Database Discovery Query ''" + nativeQueryString + "''");
					}
				}
			}

			txComplete = true;
		} finally {
			// A transaction owned by the caller is left open here, even when this method failed.
			if (!txActive) {
				if (txComplete) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}
	}

	// These package-private setters give only code in this package a way to fill in the transient
	// context after the entity is loaded.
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

	// This requires the database context to be set and reads the path from it.
	public File getDiskSafePath() {
		return dbContext.getDiskSafePath();
	}
	@Transient
	private transient IBlockStoreCipher blockStoreCipher;
	public void setCipher(IBlockStoreCipher blockStoreCipher) {
		this.blockStoreCipher = blockStoreCipher;
	}

	// The device is looked up by its unique id as the primary key. A new device is created enabled
	// and given the type and content type, while an existing one keeps its own. The last-seen
	// size, path, disk info and filesystem properties are overwritten either way, inside the
	// caller's transaction.
	private Device createOrMergeDevice(EntityManager em, String deviceUID,
			Device.DeviceType devType, Device.ContentType contentType,
			Long lastDeviceSize, String lastDevicePath,
			DiskInfo lastDiskInfo,
			FileSystemProperties lastFileSystemProperties) {
		boolean newDevice = false;
		Device device = null;
		if ((device = em.find(Device.class, deviceUID)) == null) {
			device = new Device();
			device.setEnabled(true);
			device.setDeviceType(devType);
			device.setContentType(contentType);
			device.setUniqueID(deviceUID);
			newDevice = true;
		}

		device.setLastDeviceSize(lastDeviceSize);
		device.setLastDevicePath(lastDevicePath);
		device.setLastDiskInfo(lastDiskInfo);
		device.setLastFileSystemProperties(lastFileSystemProperties);

		if (newDevice) {
			em.persist(device);
		} else {
			em.merge(device);
		}

		return device;
	}
	
	// LinuxJavaLocaleMap.find returns the value passed through; getFilePathLayer treats a null
	// result as unknown.
	public static String validateIoCharacterSet(String ioCharacterSet) {
		String javaLocale = LinuxJavaLocaleMap.find(ioCharacterSet);
		return javaLocale;
	}

	@Transient
	private transient FilePathLayer filePathLayer;


	// The layer is built once and cached until close. It reads the memberships, then builds a
	// block-store file system manager with its mount points for each membership that canReadFiles,
	// and finally wraps them with the creation date. Memberships added after the first call stay
	// out of it until close discards the cache.
	public FilePathLayer getFilePathLayer() {
		if (dbContext == null) {
			throw new IllegalStateException("Recovery point is not attached to metadata");
		}
		if (this.filePathLayer == null) {
			List<FsFactoryAndMountPoints> fsList = new ArrayList<FsFactoryAndMountPoints>();
			List<RecoveryPointMembership> recoveryPointMemberships = new ArrayList<RecoveryPointMembership>();
			EntityManager em = dbContext.getEm();
			EntityTransaction tx = em.getTransaction();
			boolean txActive = tx.isActive();
			if (!txActive) {
				tx.begin();
			}
			try {
				Query query = em.createNamedQuery("selectMembershipsByRecoveryPointID");
				query.setParameter("recoveryPointID", getId());
				recoveryPointMemberships
						.addAll((Collection<RecoveryPointMembership>) query
								.getResultList());

			} finally {
				if (!txActive) {
					tx.commit();
				}
			}

			for (RecoveryPointMembership rpm : recoveryPointMemberships) {
				// Memberships that cannot read files are left out entirely, so their mount points
				// do not appear in the layer.
				if (!rpm.canReadFiles()) {
					continue;
				}

				Set<String> mps = rpm.lastFileSystemProperties.getMountPoints();
				String originalIoCharacterSet = rpm.getIoCharacterSet();
				// A character set the map cannot resolve, for example an unlisted or null one,
				// becomes null here and then falls back to "UTF8".
				String validatedIoCharacterSet = validateIoCharacterSet(originalIoCharacterSet);
				if (validatedIoCharacterSet == null) {
					validatedIoCharacterSet = "UTF8"; // fall back when the character set is unknown
				}
				BlockStoreFileSystemManager bsfsf = new BlockStoreFileSystemManager(
						rpm.getUniqueID(),
						rpm.getContentType(),
						validatedIoCharacterSet,
						dbContext.getDiskSafePath(), rpm.getBlockStoreRPID(),
						dbContext.getBlockStoreManager(), blockStoreCipher);
				fsList.add(new FsFactoryAndMountPoints(bsfsf, mps, rpm
						.getUniqueID()));
			}
			this.filePathLayer = new FilePathLayer(fsList, new Date(createdOnTimestamp));
		}
		return this.filePathLayer;
	}

	private void closeFilePathLayer() {
		if (filePathLayer != null) {
			filePathLayer.close();
		}
		filePathLayer = null;
	}

	// The attribute is found by this recovery point together with the key, and null is returned
	// when no row matches.
	public RecoveryPointAttribute getAttribute(String mapKey) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("selectRecoveryPointAttributeByMapKey");
		query.setParameter("mapKey", mapKey);
		query.setParameter("recoveryPoint", this);
		try {
			return (RecoveryPointAttribute) query.getSingleResult();
		} catch (NoResultException ex) {
		}
		return null;
	}

	public String getAttributeValue(String mapKey) {
		RecoveryPointAttribute rpAttr = getAttribute(mapKey);
		return (rpAttr != null) ? rpAttr.getValue() : null;
	}

	// A new attribute object is merged in its own transaction, and the managed copy that merge
	// returns is what the caller gets back.
	public RecoveryPointAttribute setAttribute(String mapKey, String value) {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			RecoveryPointAttribute rpAttr = new RecoveryPointAttribute(this, mapKey, value);
			RecoveryPointAttribute returnVal = em.merge(rpAttr);
			txSuccess = true;
			return returnVal;
		} finally {
			if (tx.isActive()) {
				if (txSuccess) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		}
	}


	// The file path layer is built on first use, then the handle is created by that layer.
	public FastInodeHandle createFastInodeHandle(List<String> parentDirPath) throws MetaDataException {
		FilePathLayer fpl = getFilePathLayer();
		return fpl.createFastInodeHandle(parentDirPath);
	}

	// An IOException from the lookup becomes MetaDataException with a copy of the path tokens
	// attached for the message.
	public FsLocation openFSInodePtr(List<String> path) throws MetaDataException {
		try {
			return getFilePathLayer().getInodePtrByPathTokens(path, false);
		} catch (IOException e) {
			throw new MetaDataException(e,
					"Messages.Error.failed-to-open-file", new ArrayList<String>(
							path));
		}
	}

	// This overload does not follow the final path element; the two-argument form lets the caller
	// choose.
	public Inode openFSInode(List<String> path) throws MetaDataException {
		FilePathLayer fpl = getFilePathLayer();
		return fpl.openFSInode(path, false);
	}

	public FsObject openFSObject(List<String> path) throws MetaDataException {
		FilePathLayer fpl = getFilePathLayer();
		return fpl.openFSObject(path, false);
	}

	public Inode openFSInode(List<String> path, boolean follow) throws MetaDataException {
		FilePathLayer fpl = getFilePathLayer();
		return fpl.openFSInode(path, follow);
	}

	public FsObject openFSObject(List<String> path, boolean follow) throws MetaDataException {
		FilePathLayer fpl = getFilePathLayer();
		return fpl.openFSObject(path, follow);
	}

	// The tokenizing is done by GlobalUtil.tokenizePath.
	public static List<String> tokenizePath(String path) {
		return GlobalUtil.tokenizePath(path);
	}
	public RecoveryPointState getState() {
		return state;
	}
	
	public void setState(RecoveryPointState state) {
		this.state = state;
	}
	// Deletion is refused while any membership is COMPLETE. The check runs in its own short
	// transaction unless one is active, then the state changes and save writes it in a separate
	// transaction.
	public void setAsDeleted() throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txActive = tx.isActive();
		if (!txActive) {
			tx.begin();
		}
		try {
			Query query = em.createNamedQuery("selectMembershipsByRecoveryPointID");
			query.setParameter("recoveryPointID", getId());
			for (RecoveryPointMembership rpm : (Collection<RecoveryPointMembership>) query.getResultList()) {
				if (rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE) {
					// The throw leaves the state unchanged, and the finally block still commits
					// the read-only transaction this method began.
					throw new MetaDataException("Errors.Metadata.cannot-delete-complete-devices");
				}
			}
		} finally {
			if (!txActive) {
				tx.commit();
			}
		}
		this.state = RecoveryPointState.DELETED;
		save();
	}
	// Only AVAILABLE can be locked. Any other state throws IllegalArgumentException before
	// anything is saved; otherwise the new state is persisted at once.
	public void setAsLocked() {
		if (this.state != RecoveryPointState.AVAILABLE) {
			throw new IllegalArgumentException("Only available recovery points can be locked");
		}
		setState(RecoveryPointState.LOCKED);
		save();
	}
	// Only LOCKED can be unlocked. Any other state throws IllegalArgumentException; otherwise the
	// state returns to AVAILABLE and is saved.
	public void setAsUnlocked() throws IllegalStateException {
		if (this.state != RecoveryPointState.LOCKED) {
			throw new IllegalArgumentException("Only locked recovery points can be unlocked");
		}
		setState(RecoveryPointState.AVAILABLE);
		save();
	}

	// The whole membership list is loaded just to check that it is non-empty, in a transaction
	// opened only if none is active.
	public boolean hasMembership() {
		if (dbContext == null) {
			throw new IllegalStateException("Database context has not been set");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txActive = tx.isActive();
		if (!txActive) {
			tx.begin();
		}
		try {
			Query query = em.createNamedQuery("selectMembershipsByRecoveryPointID");
			query.setParameter("recoveryPointID", getId());
			return query.getResultList().size() > 0;
		} finally {
			if (!txActive) {
				tx.commit();
			}
		}
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();

		// The id is right-aligned to width 5, so id 42 in AVAILABLE prints "RP #   42 A  ". The
		// two interrupted states append four characters and the rest three.
		sb.append(String.format("RP #%5d ", getId()));

		switch (getState()) {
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

	// The verified flag is a nullable column; getIsVerified reports null as false.
	@Column
	private Boolean isVerified;
	
	public OSType getOsType() {
		return osType;
	}
	
	public void setOsType(OSType osType) {
		this.osType = osType;
	}

	public void setIsMultiVolumeSnapshot(Boolean isMultiVolumeSnapshot) {
		this.isMultiVolumeSnapshot = isMultiVolumeSnapshot;
	}

	public Boolean getIsMultiVolumeSnapshot() {
		return isMultiVolumeSnapshot == null ? Boolean.FALSE : isMultiVolumeSnapshot;
	}

	// These delegate to the static helpers using the stored OS type, so a null type gives "/" and
	// not multi-rooted.
	public String getPathSeparator() {
		return getPathSeparator(osType);
	}

	public boolean isMultiRooted() {
		return isMultiRooted(osType);
	}

	// Each instance predicate checks this entity's current in-memory state, which may differ from
	// the stored row until the next save.
	public boolean isBackingUp() {
		return isBackingUp(state);
	}

	public boolean isAvailable() {
		return isAvailable(state);
	}

	public boolean isDeleting() {
		return isDeleting(state);
	}

	public boolean isDeleted() {
		return isDeleted(state);
	}

	public boolean isLocked() {
		return isLocked(state);
	}

	public boolean isBackupInterrupted() {
		return isBackupInterrupted(state);
	}

	public boolean isDeleteInterrupted() {
		return isDeleteInterrupted(state);
	}

	// Equality requires the exact same runtime class and an equal id. Two unsaved instances, both
	// with null ids, therefore compare equal.
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		RecoveryPoint other = (RecoveryPoint) obj;
		if (this.id == null) {
			if (other.id != null) {
				return false;
			}
		} else if (!this.id.equals(other.id)) {
			return false;
		}
		return true;
	}

	@Override
	public int hashCode() {
		// The hash is 31 plus the id's hash, so id 5 gives 31 + 5 = 36, and a null id gives 31,
		// matching equals.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.id == null) ? 0 : this.id.hashCode());
		return result;
	}

	@Override
	public int compareTo(RecoveryPoint o) {
		// This orders by ascending id, which agrees with equals when ids are set. Both ids must be
		// non-null, since Long.compareTo throws on a null argument.
		return this.id.compareTo(o.id);
	}
}

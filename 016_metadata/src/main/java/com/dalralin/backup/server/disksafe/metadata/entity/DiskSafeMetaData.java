/*
 * Stores one disk safe's settings as a single JPA entity and serves queries and updates against
 * the metadata database in the safe's metadata subdirectory. The static create and open methods
 * build a DBContext (paths, EntityManagerFactory, EntityManager, block store manager chosen by the
 * dedup flag) and attach it; most instance methods throw IllegalStateException once close() clears
 * it. Writes happen between tx.begin() and finishTransaction, which commits or rolls back and then
 * checkpoints the database. Merge and cleanup also drive per-device block stores, recovery point
 * locks, and a one-writer lock taken from the IDiskSafeLockHolder and held until close().
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreSignal;
import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointStats;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.DedupHomeBrewBlockInfoStore;
import com.dalralin.backup.server.disksafe.blockstore.DedupR1DbBlockInfoStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.Encryption;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.HeaderStats;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreCipher;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.PasswordEncryption;
import com.dalralin.backup.server.disksafe.metadata.DBContext;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.IBulkMergeRecoveryPointStats;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetaDataManagerImpl;
import com.dalralin.backup.server.disksafe.metadata.VacuumHandle;
import com.dalralin.backup.server.disksafe.metadata.decorator.BaseRecoveryPointDeviceDecorator;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.util.partitiontable.IPartitionTable;
import com.dalralin.util.partitiontable.MapSectorReader;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.math.BigInteger;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.locks.Lock;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.EntityManager;
import javax.persistence.EntityManagerFactory;
import javax.persistence.EntityTransaction;
import javax.persistence.Id;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.NoResultException;
import javax.persistence.Query;
import javax.persistence.Transient;
import javax.persistence.criteria.CriteriaBuilder;
import javax.persistence.criteria.CriteriaQuery;
import javax.persistence.criteria.Predicate;
import javax.persistence.criteria.Root;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * One row of this entity holds the disk safe's settings and is keyed by uuid. The transient fields
 * below carry the runtime context and locks, so they are neither stored nor restored by the
 * persistence layer.
 */
@Entity
@NamedQueries({
// The methods look up each named query through a string constant near the end of the class, so
// renaming a query here means changing its constant too. The parameter names written after the
// colons must also match the constants that bind them.
@NamedQuery(name ="selectDatabaseInstanceByIDQuery", query = "SELECT x FROM DatabaseInstance AS x WHERE x.id = :databaseInstance ORDER BY x.id.name"),
@NamedQuery(name = "selectDatabasesByInstance", query = "SELECT x FROM Database AS x WHERE x.id.databaseInstance = :databaseInstance ORDER BY x.id.name"),
@NamedQuery(name = "selectVSSComponentByInstanceAndWriterName", query = "SELECT x FROM VSSComponentData AS x WHERE x.id.componentInstance =:vssComponentInstance AND x.writerName = :writerName"),
@NamedQuery(name = "selectDatabaseIDsByInstanceID", query = "SELECT x.id FROM Database AS x WHERE x.id.databaseInstance.id = :databaseInstance ORDER BY x.id.name"),
@NamedQuery(name = "selectDatabaseIDsByInstanceIDAndNameFilter", query = "SELECT x.id FROM Database AS x WHERE x.id.databaseInstance.id = :databaseInstance AND x.id.name LIKE CONCAT(TRIM(:databaseNameFilter),'\\_%') ESCAPE '\\' ORDER BY x.id.name"),
@NamedQuery(name = "selectVSSComponentDataIDsByInstanceID", query = "SELECT x.id FROM VSSComponentData AS x WHERE x.id.componentInstance.id = :vssComponentInstance ORDER BY x.id.name"),
@NamedQuery(name = "selectDatabaseNamesByInstanceID", query = "SELECT x.id.name FROM Database AS x WHERE x.id.databaseInstance.id = :databaseInstance ORDER BY x.id.name"),
@NamedQuery(name = "selectDatabaseByID", query = "SELECT x FROM Database AS x WHERE x.id = :id"),
@NamedQuery(name = "selectVSSComponentDataByID", query = "SELECT x FROM VSSComponentData AS x WHERE x.id = :id"),
@NamedQuery(name = "selectDatabaseByInstanceAndDatabaseName", query = "SELECT x FROM Database AS x WHERE x.id.databaseInstance = :databaseInstance AND x.id.name =:databaseName"),
@NamedQuery(name = "selectTablesByDatabase", query = "SELECT x FROM DatabaseTable AS x WHERE x.id.database = :database ORDER BY x.id.name"),
@NamedQuery(name = "selectTableIDsByDatabase", query = "SELECT x.id FROM DatabaseTable AS x WHERE x.id.database = :database ORDER BY x.id.name"),
@NamedQuery(name = "selectTableNamesByDatabase", query = "SELECT x.id.name FROM DatabaseTable AS x WHERE x.id.database = :database ORDER BY x.id.name"),
@NamedQuery(name = "selectTableByID", query = "SELECT x FROM DatabaseTable AS x WHERE x.id = :id"),
@NamedQuery(name = "selectViewsByDatabase", query = "SELECT x FROM DatabaseView AS x WHERE x.id.database = :database ORDER BY x.id.name"),
@NamedQuery(name = "selectViewIDsByDatabase", query = "SELECT x.id FROM DatabaseView AS x WHERE x.id.database = :database ORDER BY x.id.name"),
@NamedQuery(name = "selectViewByID", query = "SELECT x FROM DatabaseView AS x WHERE x.id = :id"),
@NamedQuery(name = "selectStoredProceduresByDatabase", query = "SELECT x FROM DatabaseStoredProcedure AS x WHERE x.id.database = :database ORDER BY x.id.name"),
@NamedQuery(name = "selectStoredProcedureIDsByDatabase", query = "SELECT x.id FROM DatabaseStoredProcedure AS x WHERE x.id.database = :database ORDER BY x.id.name"),
@NamedQuery(name = "selectStoredProcedureByID", query = "SELECT x FROM DatabaseStoredProcedure AS x WHERE x.id = :id"),
@NamedQuery(name = "selectConstraintsByTable", query = "SELECT x FROM DatabaseTableConstraint AS x WHERE x.id.table = :table ORDER BY x.id.name"),
@NamedQuery(name = "selectConstraintIDsByTable", query = "SELECT x.id FROM DatabaseTableConstraint AS x WHERE x.id.table = :table ORDER BY x.id.name"),
@NamedQuery(name = "selectConstraintByID", query = "SELECT x FROM DatabaseTableConstraint AS x WHERE x.id = :id"),
@NamedQuery(name = "selectIndexesByTable", query = "SELECT x FROM DatabaseTableIndex AS x WHERE x.id.table = :table ORDER BY x.id.name,x.id.columnName"),
@NamedQuery(name = "selectIndexIDsByTable", query = "SELECT x.id FROM DatabaseTableIndex AS x WHERE x.id.table = :table ORDER BY x.id.name,x.id.columnName"),
@NamedQuery(name = "selectIndexByID", query = "SELECT x FROM DatabaseTableIndex AS x WHERE x.id = :id"),
@NamedQuery(name = "selectTriggersByTable", query = "SELECT x FROM DatabaseTableTrigger AS x WHERE x.id.table = :table ORDER BY x.id.name"),
@NamedQuery(name = "selectTriggerIDsByTable", query = "SELECT x.id FROM DatabaseTableTrigger AS x WHERE x.id.table = :table ORDER BY x.id.name"),
@NamedQuery(name = "selectTriggerByID", query = "SELECT x FROM DatabaseTableTrigger AS x WHERE x.id = :id"),
@NamedQuery(name = "selectSectorsByRPM", query = "SELECT x FROM DiskSector AS x WHERE x.recoveryPointMembership = :recoveryPointMembership"),
@NamedQuery(name = "selectCountOfVSSXMLBlockByRecoveryPointIDAndSnapshotID", query = "SELECT x.id FROM VssXMLDoc AS x WHERE x.id.recoveryPoint =:id AND x.id.vssSnapShotID = :vssSnapshotID"),
@NamedQuery(name = "selectSQLServerDatabaseInstanceByRecoveryPoint", query = "SELECT x FROM SQLServerDatabaseInstance AS x WHERE x.id.recoveryPoint =:id" ),
@NamedQuery(name = "selectVSSInstanceByRecoveryPointAndWriterName", query = "SELECT x FROM VSSComponentInstance AS x WHERE x.id.recoveryPoint =:id" ),
@NamedQuery(name = "listVSSXMLBlockIDs", query = "SELECT x.id FROM VssXMLDoc AS x WHERE x.id.recoveryPoint =:id AND x.id.vssSnapShotID = :vssSnapshotID ORDER BY x.id.blockNumber" ),
@NamedQuery(name = "VssXMLDoc", query = "SELECT x FROM VssXMLDoc AS x WHERE x.id =:vssXMLDocpk" ),
@NamedQuery(name = "selectDatabaseInstanceByDatabaseNameAndRecoveryPoint", query = "SELECT x FROM DatabaseInstance AS x WHERE x.name = :databaseInstanceName AND x.id.recoveryPoint =:id"),
@NamedQuery(name = "selectVSSComponentInstanceByDatabaseNameAndRecoveryPoint", query = "SELECT x FROM VSSComponentInstance AS x WHERE x.instanceName = :vssComponentInstanceName AND x.id.recoveryPoint =:id"),
@NamedQuery(name = "selectDatabasesBySnapshotIDAndRecoveryPoint", query = "SELECT x.id FROM SQLServerDatabase AS x WHERE x.vssSnapshotID = :vssSnapshotID AND x.id.databaseInstance = :databaseInstance"),
@NamedQuery(name = "selectVSSComponentByInstanceAndComponentName", query = "SELECT x FROM VSSComponentData AS x WHERE x.id.componentInstance = :vssComponentInstance AND x.id.name =:vssComponentName"),
@NamedQuery(name = "selectSQLServerDatabaseByInstanceAndDatabaseName", query = "SELECT x FROM SQLServerDatabase AS x WHERE x.id.databaseInstance = :databaseInstance AND x.id.name =:databaseName"),
@NamedQuery(name = "selectSQLServerDatabaseByRecoveryPointId", query = "SELECT x FROM SQLServerDatabaseInstance AS x WHERE x.id.recoveryPoint.id =:id"),
@NamedQuery(name = "selectVSSInstanceByRecoveryPointId", query = "SELECT x FROM VSSComponentInstance AS x WHERE x.id.recoveryPoint.id = :id"),
@NamedQuery(name = "selectMySQLDatabaseInstanceByRecoveryPointIDQuery", query = "SELECT x FROM MySQLDatabaseInstance AS x WHERE x.id.recoveryPointMembership.recoveryPoint.id = :id"),
})
public class DiskSafeMetaData implements Serializable {
	
    // Plain log4j logger used only for debug tracing of native SQL. The i18n logger named logger,
    // declared further down, takes message keys plus arguments instead of literal text.
    protected static final Logger debug = Logger.getLogger(DiskSafeMetaData.class);

	// Metadata version written into every new row by the constructor. open() refuses a stored
	// version above this value, and getMySQLDatabaseInstances compares the stored version with 5
	// to decide whether to read the older table layout.
	public static final int CURRENT_VERSION = 6;

	// Fixed serialization id; the transient runtime fields below are not part of the serialized
	// form.
	static final long serialVersionUID = 1L;
	
	// Primary key of the single settings row. It is final and assigned only in the constructor,
	// from the caller's value or from a random UUID when that value is null.
	@Id
	private final String uuid;
	// The constructor always sets this to CURRENT_VERSION; the value stored in the row is what
	// open() checks, through the EAO, before loading the entity.
	@Column
	private final int version;
	
	/* Crypto */
	@Column
	private EncryptionType encType;
	// The disk safe's data key, encrypted with a key derived from the password. A null value on an
	// encrypted safe means encryption was never initialised, and the key, password, recovery point
	// and recovery methods reject that state with an error.
	@Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
	private byte[] encryptedKey;
	// IV used both to decrypt encryptedKey and to re-encrypt it. changePassword and
	// recoverEncryptionKey reuse the same IV, so it stays constant for the life of the safe.
	@Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
	private byte[] encryptionKeyIV;
	// Salt that EncryptionKey combines with backupKeyMD5 to check that a decrypted key is the
	// right one. checkEncryptionKey also requires a supplied key to carry exactly this salt.
	@Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
	private byte[] encryptionKeyChecksumSalt;
	// Checksum of the plain data key, paired with encryptionKeyChecksumSalt. Its getter returns a
	// copy, whereas the IV and salt getters return the stored arrays themselves.
	@Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
	private byte[] backupKeyMD5;
	
	/* Compression */
	@Column
	private CompressionType compType;
	// Stored as an element collection, so its values live in a separate collection table. The
	// constructor starts it as an empty HashSet.
	@Column
	@ElementCollection
	private final Set<CompressionType> usedCompTypes;
	// For CompressionType.QUICKLZ every setter below forces this to 1, and a null level passed to
	// a setter is stored as 0.
	@Column
	private int compLevel;
	
	/* Dedup */
	@Column
	private Boolean isDedup;
	@Column
	private String dedupStorageLocation;
	
	// Stored in the column backupAllFoundDevices. When true, shouldBackupDevice accepts any device
	// without a lookup and allSelectedDevicesDisabled reports false.
	@Column(name = "backupAllFoundDevices")
	private boolean autoAddDevices;

	// Boxed so a null column can be read back; getBackupPartitionTables turns null into true and
	// writes that true back into the field.
	@Column
	private Boolean backupPartitionTables = true;
	
	// Written by setBackupUnmountedDevices and by the createSettings and mergeSettings methods.
	@Column
	private Boolean backupUnmountedDevices = false;

	// Display name recorded through setLastKnownDiskSafeInfo. It also appears in the error logged
	// when an old-layout MySQLDatabaseInstance row cannot be found.
	@Column
	private String lastKnownDiskSafeName;
	
	// The three UUID fields share one embeddable type, so each needs its own column names for the
	// two long halves. Without the overrides, the agent, policy and volume IDs would map to the
	// same columns.
	@AttributeOverrides({
		@AttributeOverride(name="leastSignificantBits", column=@Column(name="agentIDLeast")),
		@AttributeOverride(name="mostSignificantBits", column=@Column(name="agentIDMost"))
	})
	private UUID lastAssociatedAgentID;
	// The description, host name and port are always written together with lastAssociatedAgentID
	// by setLastAssociatedAgentInfo or the createSettings and mergeSettings methods.
	@Column
	private String lastAssociatedAgentDescription;
	@Column
	private String lastAssociatedAgentHostName;
	@Column
	private Integer lastAssociatedAgentHostPort;
	
	// Same column split as for the agent ID, using policy-specific column names.
	@AttributeOverrides({
		@AttributeOverride(name="leastSignificantBits", column=@Column(name="policyIDLeast")),
		@AttributeOverride(name="mostSignificantBits", column=@Column(name="policyIDMost"))
	})
	private UUID lastAssociatedPolicyID;
	@Column
	private String lastAssociatedPolicyName;
	
	// Same column split as for the agent ID, using volume-specific column names.
	@AttributeOverrides({
		@AttributeOverride(name="leastSignificantBits", column=@Column(name="volumeIDLeast")),
		@AttributeOverride(name="mostSignificantBits", column=@Column(name="volumeIDMost"))
	})
	private UUID lastAssociatedVolumeID;
	@Column
	private String lastAssociatedVolumeName;

	// Together with passwordSalt, decides how PasswordEncryption.build turns a password into a
	// key. passwordChecksum is the value a correct password must reproduce. The constructor sets
	// it to HashType.NONE.
	@Column
	private HashType passwordHashType;
	@Column
	private byte[] passwordSalt;
	@Column
	private byte[] passwordChecksum;
	
	// Set by create, open or setDbContext, and cleared by close(). A null value is the closed
	// state that isOpen() reports and that most methods reject.
	@Transient
	private transient DBContext dbContext;
	
	// Hands out the per-path one-writer lock and is passed to each recovery point, which uses it
	// for its own read and write locks.
	@Transient
	private transient IDiskSafeLockHolder dsLockHolder;
	
	// Obtained from dsLockHolder in lockOneWriterLock and handed back in close(). It is non-null
	// only while lockedWithOneWriterLock is true.
	@Transient
	private transient Lock oneWriterLock;
	
    // Makes lockOneWriterLock a no-op after the first success, so repeated merges, new recovery
    // points or vacuums on the same instance share one lock. close() uses it to decide whether to
    // release the lock.
    @Transient
	private transient boolean lockedWithOneWriterLock = false;
	
	// Built by setupCipher from a recovered EncryptionKey and attached to every recovery point
	// opened for reading. It stays null until setupCipher receives a non-null key.
	@Transient
	private transient IBlockStoreCipher blockStoreCipher;

	// The metadata directory is the fixed subdirectory METADATA_DIR inside the disk safe
	// directory; the metadata database lives there.
	public static File getMetaDataPath(File diskSafePath) {
		return new File(diskSafePath, METADATA_DIR);
	}

	// A disk safe counts as existing only if its metadata subdirectory exists; an empty or
	// unrelated directory at dsPath does not count.
	public static boolean doesDiskSafeExist(File dsPath) {
		return getMetaDataPath(dsPath).exists();
	}

	// Creates the directory if needed, persists a new settings row with the given encryption type
	// and dedup flag, and adds the fixedQuotas attribute, all in one transaction. The returned
	// instance is open and still holds no encrypted key, so an encrypted safe needs createSettings
	// before newRecoveryPoint will accept it.
	public static DiskSafeMetaData create(File dsPath, String uuid, EncryptionType encType, IDiskSafeLockHolder rpLockHolder, boolean isDedup) throws MetaDataException {
		// Checked before the two pairing rules below, which compare encType with specific
		// constants.
		if ( encType == null) throw new IllegalArgumentException("Encryption type is null");
		// Plain AES_256 is accepted only for a dedup safe and XTS_AES_256 only for a non-dedup
		// one; NONE and any other type pass both checks.
		if ( encType == EncryptionType.AES_256 && isDedup == false) throw new IllegalArgumentException("Cannot use simple AES encryption with non-dedup disk safe.  XTS AES encryption must be used.");
		if ( encType == EncryptionType.XTS_AES_256 && isDedup == true) throw new IllegalArgumentException("Cannot use XTS AES encryption with dedup disk safe.  Simple AES encryption must be used.");

		// A relative path is refused before anything touches the file system.
		if (!dsPath.isAbsolute()) {
			throw new MetaDataException("Errors.UI.path-must-be-absolute", dsPath);
		}
		if (dsPath.exists()) {
			if (!dsPath.isDirectory()) {
				throw new MetaDataException(
						"Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory",
						dsPath);
			}
			// File.list() returns null when the directory cannot be read, which is reported
			// separately from the directory holding files.
			String[] dirList = dsPath.list();
			if (dirList == null) {
				throw new MetaDataException(
						"Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error",
						dsPath);
			}
			// Any entry at all, even a single hidden file, makes creation fail, so a new safe
			// never shares its directory with older content.
			if (dsPath.list().length > 0) {
				throw new MetaDataException(
						"Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty",
						dsPath);
			}
		} else {
			// mkdirs also creates missing parent directories; a false result covers both a failure
			// and a race in which the path appeared meanwhile.
			if (!dsPath.mkdirs()) {
				throw new MetaDataException(
						"Errors.Metadata.could-not-create-disksafe-directory",
						dsPath);
			}
		}

		File mdPath = getMetaDataPath(dsPath);
		// MetaDataManagerImpl hands out the factory for this metadata path; the static close and
		// destroy methods release it through the same path.
		EntityManagerFactory emf = MetaDataManagerImpl.getEntityManagerFactory(mdPath);
		EntityManager em = emf.createEntityManager();

		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		// One transaction covers the settings row and the fixedQuotas attribute, so either both
		// are committed or neither is.
		tx.begin();
		
		// Stays null if creating the EAO or the instance throws, and then finishTransaction skips
		// the checkpoint.
		DBContext ctx = null;
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);

			DiskSafeMetaData dsmd = new DiskSafeMetaData(uuid);
			// The context keeps this EntityManager open after the method returns, and later
			// instance methods reuse it. The block store manager is picked from the dedup flag
			// given here.
			ctx = new DBContext(dsPath, mdPath, emf, em, BlockStoreManager.getInstance(isDedup));
			dsmd.setDbContext(ctx);
			
			dsmd.setDiskSafeLockHolder(rpLockHolder);

			dsmd.encType = encType;
			
			dsmd.isDedup = isDedup;
			
			// The EAO persists the row inside the open transaction; the fields set above become
			// its initial column values.
			diskSafeEAO.createMetaData(dsmd);
			
			// Marking new safes as fixed up front means performMaintenanceOnMerge finds the
			// attribute and never recalculates their block store header stats.
			DiskSafeAttribute dsa = new DiskSafeAttribute(ATTRIBUTE_FIXED_QUOTAS, "true");
			em.persist(dsa);

			// Set only after every persist succeeded, so an exception in any step above makes
			// finishTransaction roll everything back.
			txSuccess = true;
			return dsmd;
		} finally {
			finishTransaction(txSuccess, tx, ctx);
		}
	}

	// Opens an existing safe: checks the paths, checks the stored metadata version, loads the
	// settings row and attaches a fresh DBContext. No transaction is started; the EntityManager
	// stays open inside the context until close().
	public static DiskSafeMetaData open(File dsPath, IDiskSafeLockHolder rpLockHolder) throws MetaDataException {
		if (!dsPath.exists()) {
			throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist", dsPath);
		}
		if (!dsPath.isDirectory()) {
			throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-it-is-not-a-directory", dsPath);
		}
		// The path checks above only prove that a directory exists; a safe also needs its metadata
		// subdirectory.
		File mdPath = getMetaDataPath(dsPath);
		if (!mdPath.exists()) {
			throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist", mdPath);
		}

		EntityManagerFactory emf = MetaDataManagerImpl.getEntityManagerFactory(mdPath);
		EntityManager em = emf.createEntityManager();
		DBContext ctx = null;

		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);

		// The version is read through the EAO before the entity is loaded, so a newer schema is
		// refused without being mapped onto this class.
		int metaDataVersion = diskSafeEAO.getMetaDataVersion();
		// Example: a stored version of 7 is refused as too new, 1 is refused as too old, and 2
		// through 6 are opened.
		if (metaDataVersion > CURRENT_VERSION) {
			throw new MetaDataException("Errors.Metadata.disk-safe-is-too-new");
		} else if (metaDataVersion == 1) {
			throw new MetaDataException("Errors.Metadata.disk-safe-is-too-old");
		} else {
			DiskSafeMetaData dsmd = diskSafeEAO.openMetaData();
			// The block store manager follows the dedup flag stored in the row, not a caller
			// argument.
			ctx = new DBContext(dsPath, mdPath, emf, em, BlockStoreManager.getInstance(dsmd.isDedup()));
			dsmd.setDbContext(ctx);
			dsmd.setDiskSafeLockHolder(rpLockHolder);
			return dsmd;
		}
	}

	// Ends a transaction begun by a caller: commits when txSuccess is true and rolls back
	// otherwise. It does nothing when the transaction is already inactive, which happens when
	// cleanupRecoveryPoint rolls back early. The database checkpoint runs in the finally block, so
	// it also runs when commit itself throws.
	public static void finishTransaction(boolean txSuccess,
			EntityTransaction tx, DBContext ctx) {
		try {
			if (tx.isActive()) {
				if (txSuccess) {
					tx.commit();
				} else {
					tx.rollback();
				}
			}
		} finally {
			// A null context, as when create failed before building one, skips the checkpoint.
			if (ctx != null) {
				ctx.checkPointDatabase();
			}
		}
	}
	
	// Finds recovery points left in BACKINGUP or DELETING and runs cleanupRecoveryPoint on each.
	// The return value counts the recovery points found, not the ones removed.
	public int cleanupRunningRecoveryPoints() throws MetaDataException {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		int inProcessRPsFound = 0;
		
		EntityManager em = dbContext.getEm();

		// Uses positional parameters 1 and 2 to match the two states in one query.
		@SuppressWarnings("unchecked")
		Query query = em.createQuery("FROM RecoveryPoint AS x WHERE x.state = ? or x.state = ?");
		query.setParameter(1, RecoveryPoint.RecoveryPointState.BACKINGUP);
		query.setParameter(2, RecoveryPoint.RecoveryPointState.DELETING);
		List<RecoveryPoint> recoveryPoints = (List<RecoveryPoint>) query.getResultList();
		inProcessRPsFound = recoveryPoints.size();
		// A single warning covers the whole batch, and only when at least one recovery point is
		// found.
		if (inProcessRPsFound > 0) {
			logger.warn("Messages.Metadata.rolling-back-disk-safe", getDiskSafePath());
		}
		for (RecoveryPoint rp : recoveryPoints) {
			// The entities come straight from the query, so the context must be attached before
			// anything is called on them.
			rp.setDbContext(dbContext);
			// Tells cleanupRecoveryPoint whether the point was an interrupted backup, whose failed
			// memberships are removed, or an interrupted delete, whose failed memberships are
			// marked DELETED.
			boolean wasBackup = rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP;
			cleanupRecoveryPoint(rp.getId(), wasBackup);
		}
		return inProcessRPsFound;
	}

	public String getUuid() {
		return uuid;
	}

	public int getVersion() {
		return version;
	}

	public String getLastKnownDiskSafeName() {
		return lastKnownDiskSafeName;
	}

	// The name is assigned between begin and finishTransaction, so the commit writes it through
	// the managed settings row.
	public void setLastKnownDiskSafeInfo(String name) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			lastKnownDiskSafeName = name;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	public UUID getLastAssociatedAgentID() {
		return lastAssociatedAgentID;
	}

	public String getLastAssociatedAgentDescription() {
		return lastAssociatedAgentDescription;
	}

	public String getLastAssociatedAgentHostName() {
		return lastAssociatedAgentHostName;
	}

	public Integer getLastAssociatedAgentHostPort() {
		return lastAssociatedAgentHostPort;
	}

	// All four agent fields are replaced together in one transaction, so a null argument clears
	// that field.
	public void setLastAssociatedAgentInfo(UUID id, String description, String name, Integer port) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			lastAssociatedAgentID = id;
			lastAssociatedAgentDescription = description;
			lastAssociatedAgentHostName = name;
			lastAssociatedAgentHostPort = port;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	public boolean isAutoAddDevices() {
		return autoAddDevices;
	}

	public String getLastAssocaitedPolicyName() {
		return lastAssociatedPolicyName;
	}

	public UUID getLastAssociatedPolicyID() {
		return lastAssociatedPolicyID;
	}

	// Replaces the policy ID and name together in one committed transaction.
	public void setLastAssociatedPolicyInfo(UUID id, String name) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			lastAssociatedPolicyID = id;
			lastAssociatedPolicyName = name;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	public UUID getLastAssociatedVolumeID() {
		return lastAssociatedVolumeID;
	}

	public String getLastAssocaitedVolumeName() {
		return lastAssociatedVolumeName;
	}

	// Replaces the volume ID and name together in one committed transaction.
	public void setLastAssociatedVolumeInfo(UUID id, String name) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			lastAssociatedVolumeID = id;
			lastAssociatedVolumeName = name;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Re-wraps the data key under a new password: it checks the old password against
	// passwordChecksum, decrypts encryptedKey with the old password key, derives a new key from
	// the same hash type and salt, re-encrypts with the same IV and stores the new checksum. The
	// data key itself never changes, so existing recovery point data stays readable.
	public void changePassword(String oldPassword, String newPassword)
			throws MetaDataException {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		// These state checks run before any transaction starts, so a refused call leaves nothing
		// to roll back.
		if (encType == EncryptionType.NONE)
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		if (encryptedKey == null)
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");

		EntityManager em = dbContext.getEm();
		PasswordEncryption passwordEncryptionOld;
		try {
			// Both a security failure and a BlockStoreException while deriving the old key are
			// reported as an incorrect password, the same as a checksum mismatch.
			passwordEncryptionOld = PasswordEncryption.build(passwordHashType, passwordSalt, oldPassword);
			if ( !passwordEncryptionOld.isPasswordValid(passwordChecksum) ) {
				throw new MetaDataException("Messages.UI.incorrect-password");
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		}

		byte[] unencryptedKey;
		try {
			// The IV is the stored one; the unencrypted key exists only in this local array.
			unencryptedKey = passwordEncryptionOld.decryptKey(encryptionKeyIV, encryptedKey);
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
		}
		
		PasswordEncryption passwordEncryptionNew;
		try {
			// Only the password differs from the old derivation; passwordHashType and passwordSalt
			// are reused as stored.
			passwordEncryptionNew = PasswordEncryption.build(passwordHashType, passwordSalt, newPassword);
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		}
		
		// The transaction starts only after the old password is verified and both keys are built,
		// so earlier failures never begin one.
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			// Both values are computed before either field is assigned, so an exception from
			// encryptKey leaves the old key and checksum in place and the transaction rolls back.
			byte[] newEncryptionKey = passwordEncryptionNew.encryptKey(encryptionKeyIV, unencryptedKey);
			byte[] newChecksum = passwordEncryptionNew.getPasswordChecksum();
			this.encryptedKey = newEncryptionKey;
			this.passwordChecksum = newChecksum;
			txSuccess = true;
		} catch(GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}
	
	// Stores an already encrypted key and its checksum without checking any password. The values
	// must have been produced against the stored IV, hash type and salt, because nothing here
	// recomputes or checks them.
	public void forceChangePassword(byte[] newEncryptedKey, byte[] newChecksum) throws MetaDataException {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		if (encType == EncryptionType.NONE)
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		if (encryptedKey == null)
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");
		
		EntityManager em = dbContext.getEm();
		
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.encryptedKey = newEncryptedKey;
			this.passwordChecksum = newChecksum;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Returns the plain data key after two checks: the password must reproduce passwordChecksum,
	// and the decrypted key must match the stored checksum salt and backupKeyMD5. No transaction
	// is opened, because nothing is written.
	public EncryptionKey getEncryptionKey(String password)
			throws MetaDataException {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		if (encType == EncryptionType.NONE)
			throw new MetaDataException(
					"Errors.Metadata.Disk-Safe-is-not-encrypted");
		if (encryptedKey == null)
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");

		PasswordEncryption passwordEncryption;
		try {
			// As in changePassword, a BlockStoreException or a security error while deriving the
			// key becomes an incorrect-password error.
			passwordEncryption = PasswordEncryption.build(passwordHashType, passwordSalt, password);
			if ( !passwordEncryption.isPasswordValid(passwordChecksum)) {
				throw new MetaDataException("Messages.UI.incorrect-password");
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		}
		
		byte[] unencryptedKey;
		try {
			unencryptedKey = passwordEncryption.decryptKey(encryptionKeyIV, encryptedKey);
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e, "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
		}
		
		// The key checksum always uses SHA2_256, whatever passwordHashType is; only the password
		// derivation uses the stored hash type.
		EncryptionKey encryptionKey = EncryptionKey.build(encType, unencryptedKey, HashType.SHA2_256, encryptionKeyChecksumSalt, backupKeyMD5);
		try {
			// A wrong password that somehow passed the password checksum would still fail here,
			// since it would decrypt to a key that does not match backupKeyMD5.
			if ( !encryptionKey.isChecksumValid() ) {
				throw new MetaDataException("Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
			}
			return encryptionKey;
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e, "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
		}
	}

	// Reads only fields, so unlike the other password methods it does not require an open context.
	// Derivation errors return false instead of throwing, but an unencrypted or uninitialised safe
	// still throws.
	public boolean checkPassword(String password) throws MetaDataException {
		if (encType == EncryptionType.NONE)
			throw new MetaDataException(
					"Errors.Metadata.Disk-Safe-is-not-encrypted");
		if (encryptedKey == null)
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");

		try {
			PasswordEncryption passwordEncryption = PasswordEncryption.build(passwordHashType,
					passwordSalt, password);
			boolean isEqual = passwordEncryption.isPasswordValid(passwordChecksum);
			return isEqual;
		} catch (BlockStoreException ex) {
			return false;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}
	
	// Accepts an externally supplied EncryptionKey only if its type, checksum value and checksum
	// salt all equal this safe's stored values, and the key then matches its own checksum. Any
	// mismatch throws with a message key naming the failed check.
	public void checkEncryptionKey(EncryptionKey encryptionKey) throws MetaDataException {
		// The cheap field comparisons run first, so the checksum computation runs only for a key
		// that already claims to belong to this safe.
		if ( encType != encryptionKey.getCipherKeyType() ) {
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-type-does-not-match");
		}
		if ( !Arrays.equals(encryptionKey.getCipherChecksumValue(), this.backupKeyMD5) ) {
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
			
		}
		if ( !Arrays.equals(encryptionKey.getCipherChecksumSalt(), this.encryptionKeyChecksumSalt) ) {
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		}
		try {
			if ( !encryptionKey.isChecksumValid() ) {
				throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
		}
	}

	// The factory for the metadata path is destroyed before any file is deleted, so no open
	// database handle holds files that deleteDir removes.
	public static void destroy(File dsPath) throws MetaDataException {
		File mdPath = getMetaDataPath(dsPath);
		MetaDataManagerImpl.destroyEntityManagerFactory(mdPath);
		deleteDir(dsPath);
	}

	// Only releases the shared factory for this path; it does not close an instance's
	// EntityManager or release its writer lock, which close() does.
	public static void close(File dsPath) throws MetaDataException {
		File mdPath = getMetaDataPath(dsPath);
		MetaDataManagerImpl.destroyEntityManagerFactory(mdPath);
	}

	// Deletes depth-first and returns false at the first child that cannot be deleted, leaving the
	// remaining entries in place. On a path that does not exist, delete() returns false.
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			for (String child : dir.list()) {
				boolean success = deleteDir(new File(dir, child));
				if (!success) {
					return false;
				}
			}
		}

		// Runs after all children are gone, since File.delete() cannot remove a non-empty
		// directory.
		return dir.delete();
	}
	
	public File getDiskSafePath() {
		if (dbContext == null )
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed");
		return dbContext.getDiskSafePath();
	}

	public void setDbContext(DBContext dbContext) {
		this.dbContext = dbContext;
	}

	private DBContext getDbContext() {
		return dbContext;
	}
	
	// No-argument constructor for the persistence provider; it delegates with a null uuid, so it
	// also generates a random key and sets the same defaults.
	protected DiskSafeMetaData() {
		this(null);
	}

	// Sets every default a new safe starts with: the current version, no encryption, no
	// compression, no password hash, auto-added devices and an empty compression set.
	protected DiskSafeMetaData(String uuid) {
		if (uuid != null) {
			this.uuid = uuid;
		} else {
			// The random UUID comes from the project's own UUID class and is stored in its string
			// form.
			this.uuid = UUID.randomUUID().toString();
		}
		version = CURRENT_VERSION;
		encType = EncryptionType.NONE;
		compType = CompressionType.NONE;

		autoAddDevices = true;
		usedCompTypes = new HashSet<CompressionType>();
		passwordHashType = HashType.NONE;
	}

	public boolean isOpen() {
		return dbContext != null;
	}

	// Any encryption type other than NONE counts as encrypted, including a safe whose encryptedKey
	// is still null.
	public boolean isEncrypted() {
		return (encType != EncryptionType.NONE) ? true : false;
	}
	
	// A null column is read as false, which in turn selects the non-dedup block store manager in
	// open().
	public boolean isDedup() {
		if ( isDedup == null ) {
			return false;
		}
		return isDedup;
	}

	// Returns a copy, so a caller cannot change the stored key through the array. ArrayUtils.clone
	// returns null for a null key.
	public byte[] getEncryptedKey() {
		return ArrayUtils.clone(encryptedKey);
	}

	// Returns the stored array itself, not a copy, so callers must not modify it.
	public byte[] getEncryptionKeyIV() {
		return encryptionKeyIV;
	}

	public byte[] getEncryptionKeyChecksumSalt() {
		return encryptionKeyChecksumSalt;
	}

	public HashType getPasswordHashType() {
		return passwordHashType;
	}

	// Returns a copy, like getEncryptedKey; the salt getter below returns the stored array.
	public byte[] getPasswordChecksum() {
		return ArrayUtils.clone(passwordChecksum);
	}

	public byte[] getPasswordSalt() {
		return passwordSalt;
	}
	
	public byte[] getBackupKeyMD5() {
		return ArrayUtils.clone(backupKeyMD5);
	}
	
	// Releases the one-writer lock, if this instance took it, before closing the EntityManager,
	// then clears the context so later calls throw. A second close() throws IllegalStateException.
	// The shared factory stays open until the static close(File) or destroy.
	public void close() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is already closed");
		}
		if (lockedWithOneWriterLock) {
			// The lock is unlocked before it is handed back to the holder, matching the order in
			// lockOneWriterLock's failure path.
			oneWriterLock.unlock();
			dsLockHolder.returnDiskSafeOneWriterLock(dbContext.getDiskSafePath(), oneWriterLock);
			lockedWithOneWriterLock = false;
		}
		// Guards against a context that never received an EntityManager.
		if (dbContext.getEm() != null)
			dbContext.getEm().close();
		dbContext = null;
	}
	
    // Takes the disk safe's one-writer lock without waiting. If tryLock fails, the lock goes
    // straight back to the holder and a MetaDataException is thrown. Once taken, it stays held
    // across later calls until close().
    private void lockOneWriterLock() throws MetaDataException {
        if ( ! lockedWithOneWriterLock ) {
            // The holder returns the lock object for this disk safe path, so every instance open
            // on the same path competes for the same lock.
            oneWriterLock = dsLockHolder.getDiskSafeOneWriterLock(dbContext.getDiskSafePath());
            try {
                if (!oneWriterLock.tryLock()) {
                    throw new MetaDataException("Errors.Metadata.Cannot-open-disk-safe-for-writing");
                }
                lockedWithOneWriterLock = true;
            } finally {
                // Runs on both paths; the flag is false only when tryLock failed or threw, and
                // then the borrowed lock is returned and forgotten.
                if ( !lockedWithOneWriterLock ) {
                    dsLockHolder.returnDiskSafeOneWriterLock(dbContext.getDiskSafePath(), oneWriterLock);
                    oneWriterLock = null;
                }
            }
        }
    }
    
    protected boolean isRecoveryPointDeletable() {
        return true;
    }
    
	// Deletes the given recovery points by merging their block store data away. It takes the
	// writer lock, marks each point DELETING with a write lock, deletes non-kept membership rows,
	// deletes block store data and marks memberships DELETED per device, then deletes associated
	// rows and marks the points deleted. Recovery point locks are always released; maintenance
	// runs only after success.
	public List<Long> mergeRecoveryPoints(List<Long> recoveryPoints, BlockStoreSignal signal, IBulkMergeRecoveryPointStats stats) throws MetaDataException, InterruptedException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		// The caller's list is copied before sorting, so it is left as given; the sorted copy is
		// both processed and returned. Example: [7, 3, 5] is processed and returned as [3, 5, 7].
		List<Long> rps = new ArrayList<Long>(recoveryPoints);
		Collections.sort(rps);

        // Taken before any state change, so a concurrent writer makes the merge fail before stage
        // 1 touches anything.
        lockOneWriterLock();

		// A TreeSet keeps each device UID once, however many recovery points share it, and orders
		// the later per-device work by UID.
		Set<String> deviceUIDs = new TreeSet<String>();
        Set<String> deviceUIDsWithBlockStoreData = new TreeSet<String>();

        // Filled during stage 1 with the merged, write-locked entities; the finally block closes
        // exactly these, so a point that failed to load is never closed.
        List<RecoveryPoint> recoveryPointEntities = new ArrayList<RecoveryPoint>();
        try {
            EntityManager em = dbContext.getEm();

            // Stage 1: mark the recovery points as deleting and collect their devices
            boolean txSuccess = false;
            EntityTransaction stage1tx = em.getTransaction();
            stage1tx.begin();
            try {
                // All points are changed in one transaction, so an unknown ID rolls back the
                // DELETING states set so far in this call. The points already added to
                // recoveryPointEntities are still closed in the finally block.
                for (long rpid : rps) {
                    DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
                    RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
                    if (rp == null) {
                        throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
                    }
                    rp.setDbContext(getDbContext());
                    rp.setLockHolder(dsLockHolder);
                    // The write lock is taken before the state change; rp.close() in the finally
                    // block is what releases it.
                    rp.lockForWriting();
                    rp.setState(RecoveryPoint.RecoveryPointState.DELETING);
                    // merge returns the managed copy, which replaces rp so later stages work on
                    // the tracked entity.
                    rp = em.merge(rp);
                    recoveryPointEntities.add(rp);

                    for (RecoveryPointMembership rpm : getRecoveryPointMemberships(rp.getId())) {
                        deviceUIDs.add(rpm.getUniqueID());
                        // A block store recovery point ID of -1 marks a membership with no block
                        // store data; such devices get no stats entry and no block store deletion.
                        if (rpm.hasBlockStoreData() && rpm.getBlockStoreRPID() != -1) {
                            deviceUIDsWithBlockStoreData.add(rpm.getUniqueID());
                        }
                    }
                }
                txSuccess = true;
            } finally {
                finishTransaction(txSuccess, stage1tx, dbContext);
            }

            // STAGE 2: Delete all non-kept recovery point membership entities
            for (RecoveryPoint rp : recoveryPointEntities) {

                EntityTransaction stage2tx = em.getTransaction();
                stage2tx.begin();
                txSuccess = false;
                try {
                    for (RecoveryPointMembership rpm : getRecoveryPointMemberships(rp.getId())) {
                        rp.deleteMembershipEntitiesNotKeptInMerge(em, rpm);
                    }
                    txSuccess = true;
                } finally {
                    finishTransaction(txSuccess, stage2tx, dbContext);
                }
            }

            // STAGE 3: Perform merge and remove block store data
            Map<String, BulkDeleteRecoveryPointStats> deviceStats = new HashMap<String, BulkDeleteRecoveryPointStats>();
            // With null stats, deviceStats stays empty and every deleteRecoveryPointList call
            // receives null stats.
            if (stats != null) {
                for (String deviceUID : deviceUIDsWithBlockStoreData) {
                    Device device = getDevice(deviceUID);
                    deviceStats.put(deviceUID, stats.addDevice(device));
                }
            }

            for (String deviceUID : deviceUIDs) {

                List<RecoveryPointMembership> rpms = new ArrayList<RecoveryPointMembership>();
                List<Long> blockStoreRpIds = new ArrayList<Long>();

                // For this device, each recovery point contributes at most its first COMPLETE
                // membership; the break ends the scan of that point once one is found.
                // Non-COMPLETE memberships are neither deleted from the block store nor marked
                // DELETED here.
                for (RecoveryPoint rp : recoveryPointEntities) {
                    for (RecoveryPointMembership rpm : getRecoveryPointMemberships(rp.getId())) {
                        if (rpm.getUniqueID().equals(deviceUID)) {
                            if (rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE) {
                                rpms.add(rpm);
                                if (rpm.hasBlockStoreData() && rpm.getBlockStoreRPID() != -1) {
                                    blockStoreRpIds.add(rpm.getBlockStoreRPID());
                                }
                                break;
                            }
                        }
                    }
                }
                // The block store receives its recovery point IDs in ascending order. Example:
                // memberships pointing at block store IDs 12, 4, 9 are passed as [4, 9, 12].
                Collections.sort(blockStoreRpIds);

                try {
                    // A device whose memberships have no block store data skips the block store
                    // entirely but still has its memberships marked DELETED below.
                    if ( !blockStoreRpIds.isEmpty() ) {
                        BlockStoreID bsID = new BlockStoreID(dbContext.getDiskSafePath(), deviceUID);
                        IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
                        // The store is borrowed from the manager and always handed back in the
                        // finally block, even when the deletion throws.
                        IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
                        try {
                            blockStore.deleteRecoveryPointList(blockStoreRpIds, signal, deviceStats.get(deviceUID));
                        } finally {
                            blockStoreManager.returnBlockStore(bsID, blockStore);
                        }
                    }
                } catch (BlockStoreException ex) {
                    throw new MetaDataException(ex,
                            "Messages.Metadata.failed-to-merge-recovery-points");
                }
                // Memberships are marked DELETED only after their block store data is gone, in one
                // transaction per device; if a later device fails, earlier devices keep this
                // committed state.
                txSuccess = false;
                EntityTransaction stage4tx = em.getTransaction();
                stage4tx.begin();
                try {
                    for (RecoveryPointMembership rpm : rpms) {
                        rpm.setState(RecoveryPointMembership.MemberState.DELETED);
                        rpm.setMergedCdpVersion("5.12.1");
                        // The merge time is stored as epoch milliseconds.
                        rpm.setMergedOnTimestamp((new Date()).getTime());
                        em.merge(rpm);
                    }
                    txSuccess = true;
                } finally {
                    finishTransaction(txSuccess, stage4tx, dbContext);
                }
            }
            // Runs only after every device succeeded; deleteAssociatedRecoveryPointEntities starts
            // and commits its own transaction, since none is active here.
            for (RecoveryPoint rp : recoveryPointEntities) {
                deleteAssociatedRecoveryPointEntities(rp);
                rp.setAsDeleted();
            }
        } finally {
            // Closes in reverse order of locking, and runs on success and failure alike, so no
            // recovery point stays locked after this method.
            for (int i = recoveryPointEntities.size() - 1; i >= 0; i--) {
                RecoveryPoint rp = recoveryPointEntities.get(i);
                rp.close();
            }
        }
        // Skipped when any stage throws, because it sits after the try block.
        performMaintenanceOnMerge();
		return rps;
	}

    // Runs once for safes that lack the fixedQuotas attribute: every device's block store
    // recalculates its header stats, then the attribute is set so later merges skip this. Safes
    // made by create() already carry the attribute.
    private void performMaintenanceOnMerge() {
        if ( getAttribute(ATTRIBUTE_FIXED_QUOTAS) == null ) {
            // Recalculate the header stats of every block store once, then mark the disk safe as fixed.
            for ( Device dev: getAllDevices()) {
                BlockStoreID bsID = new BlockStoreID(dbContext.getDiskSafePath(), dev.getUniqueID());
                IBlockStore bs = null;
                try {
                    // Each device's store is borrowed and returned separately, so a failure on one
                    // device does not stop the others.
                    bs = BlockStoreManager.getInstance(isDedup()).getBlockStore(bsID);
                    bs.recalculateHeaderStats();
                } catch (BlockStoreException ex) {
                    // ignored, the remaining block stores are still processed
                } finally {
                    // The store is returned only if it was actually obtained; a failed
                    // getBlockStore leaves bs null.
                    if ( bs != null ) {
                        BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID, bs);
                    }
                }
            }
            // Passing null makes setAttribute persist a new attribute row instead of updating an
            // existing one.
            setAttribute(null, ATTRIBUTE_FIXED_QUOTAS, "true");
        }
    }

    // Lets the EAO pick the new recovery point's ID.
    public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType) throws MetaDataException {
		return newRecoveryPoint(osType, null);
	}
	
	// Creates a recovery point in BACKINGUP state that inherits this safe's encryption type,
	// encrypted key and compression type, then locks the point for writing. If the process ends
	// before the backup finishes, cleanupRunningRecoveryPoints finds it by that state. A non-null
	// requiredId asks the EAO for that specific ID.
	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType, Long requiredId) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		// An encrypted safe with no stored key cannot produce a usable recovery point, so creation
		// is refused before any transaction.
		if (encType != EncryptionType.NONE && encryptedKey == null) {
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");
		}

		
        EntityManager em = dbContext.getEm();
        boolean txSuccess = false;
        EntityTransaction tx = em.getTransaction();
        tx.begin();
        try {        
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
            // The new row is created inside the transaction, so any failure below, including
            // failing to get the writer lock, rolls it back.
            RecoveryPoint rp = diskSafeEAO.createRecoveryPoint(requiredId);
            rp.setDbContext(dbContext);
            rp.setEncType(encType);
            rp.setEncryptedKey(encryptedKey);
            rp.setCompressionType(compType);
            rp.setState(RecoveryPoint.RecoveryPointState.BACKINGUP);
            rp.setOsType(osType);
            
            // Taken after the row exists but before commit; if another writer holds the lock, the
            // exception rolls the new recovery point back.
            lockOneWriterLock();
	            
            rp.setLockHolder(dsLockHolder);
            // The recovery point's own write lock; the caller is responsible for closing the point
            // to release it.
            rp.lockForWriting();
	            
                
            txSuccess = true;
            return rp;
        } finally {
            finishTransaction(txSuccess, tx, dbContext);
        }
        
	}

	// Loads a recovery point, takes its read lock and attaches the cipher built by setupCipher.
	// The transaction only wraps the lookup and is committed in the finally block even when the
	// lookup throws.
	public RecoveryPoint openRecoveryPointForReading(long rpid) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

        EntityManager em = dbContext.getEm();
        em.getTransaction().begin();
        try {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
            RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
            if (rp == null) {
                throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
            }
            rp.setDbContext(getDbContext());
            rp.setLockHolder(dsLockHolder);
            // Read locks allow other readers but are meant to keep writers out; the caller
            // releases the lock by closing the point.
            rp.lockForReading();
            // Set up the cipher
            rp.setCipher(this.blockStoreCipher);
            
            return rp;
        } finally {
            em.getTransaction().commit();
        }
    }
	
	// Loads a recovery point with the context attached but no lock and no cipher; an unknown ID
	// throws MetaDataException.
	public RecoveryPoint getRecoveryPoint(long rpid) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

        EntityManager em = dbContext.getEm();
        em.getTransaction().begin();
        try {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
            RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
            if (rp == null) {
                throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
            }
            rp.setDbContext(dbContext);
            return rp;
        } finally {
            em.getTransaction().commit();
        }
    }

	// Compares the count of AVAILABLE recovery points with zero.
	public Boolean hasAvailableRecoveryPoint() throws MetaDataException {
		return (getRecoveryPointCount(RecoveryPoint.RecoveryPointState.AVAILABLE) > 0);
	}

	// The latest point is the AVAILABLE one with the highest ID, not the newest creation time;
	// null when there is none. Example: IDs [4, 9, 2] sort to [9, 4, 2] and point 9 is loaded.
	public RecoveryPoint getLatestRecoveryPoint() throws MetaDataException {
		List<Long> rpIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE);
		if (rpIDs.isEmpty()) {
			return null;
		}
		// The comparator reverses natural order, so index 0 holds the largest ID.
		Collections.sort(rpIDs, new Comparator<Long>() {
			@Override
			public int compare(Long first, Long second) {
				return second.compareTo(first);
			}
		});
		return getRecoveryPoint(rpIDs.get(0));
	}
	
	// Same choice as getLatestRecoveryPoint, but returns 0 instead of null when no AVAILABLE point
	// exists.
	public Long getLatestRecoveryPointID() throws MetaDataException {
		List<Long> rpIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE);
		if (rpIDs.isEmpty()) {
			return 0l;
		}
		Collections.sort(rpIDs, new Comparator<Long>() {
			@Override
			public int compare(Long first, Long second) {
				return second.compareTo(first);
			}
		});
		return rpIDs.get(0);
	}
	
	// Loads every recovery point of the safe in one list; toString() depends on it.
	@Deprecated //Do not access all recovery points for a disk safe
	public List<RecoveryPoint> getRecoveryPoints() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		List<RecoveryPoint> rps =  diskSafeEAO.getRecoveryPoints();		
		return rps;
	}
	
	// Filters through the EAO to AVAILABLE points only.
	public List<RecoveryPoint> getAvailableRecoveryPoints() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);	
	}
	
	public Long getRecoveryPointCount() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getRecoveryPointCount();		
	}

	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getRecoveryPointCount(state);		
	}
	
	// Joins the caller's transaction when one is active and commits only a transaction it began
	// itself, so it can be called from inside merge and cleanup transactions.
	public RecoveryPointMembership getRecoveryPointMembership( Long recoveryPointID, String deviceID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		// The flag records whether someone else owns the transaction; the finally block uses it to
		// leave that transaction alone.
		boolean txStarted = tx.isActive();
		if ( !txStarted ) {
			tx.begin();
		}
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
			return diskSafeEAO.getRecoveryPointMembership(recoveryPointID, deviceID);
		} finally {
			if ( !txStarted ) {
				tx.commit();
			}
		}
	}

	// Same transaction sharing as the single-membership lookup; merge and cleanup call it while
	// their own transaction is open.
	public List<RecoveryPointMembership> getRecoveryPointMemberships( Long recoveryPointID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if ( !txStarted ) {
			tx.begin();
		}
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
			return diskSafeEAO.getRecoveryPointMemberships(recoveryPointID);
		} finally {
			if ( !txStarted ) {
				tx.commit();
			}
		}
	}
	
	// Looks up by device UID across all recovery points and opens no transaction.
	public List<RecoveryPointMembership> getRecoveryPointMemberships( String deviceUID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getRecoveryPointMemberships(deviceUID);
	}
	
	public Long getCompletedRecoveryPointCount() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getCompletedRecoveryPointCount();		
	}
	
	// A device is treated as a seed when the safe has no row for it or no completed recovery point
	// contains it. Example: a known device with 0 completed points returns true, and one with 3
	// returns false.
	public Boolean wouldNewDeviceBeSeed(String deviceUID){
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		Device device = diskSafeEAO.findDevice(deviceUID);
		if(device == null){
			return true;
		}
		
		// Reached only for a known device, so the count query always receives a non-null Device.
		Long completedCount = diskSafeEAO.getCompletedRecoveryPointCount(device);
		if(completedCount > 0){
			return false;
		}
		return true;
	}

	public Long getCompletedRecoveryPointCount(Device device) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getCompletedRecoveryPointCount(device);		
	}
	
	// Returns true as soon as the device appears in at least one completed recovery point.
	public Boolean getIsSeedCompleted(Device device) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		Long completedRPCount = diskSafeEAO.getCompletedRecoveryPointCount(device);		
		if(completedRPCount > 0){
			return true;
		}
		return false;
	}

	public List<Long> getRecoveryPointIDs() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getRecoveryPointIDs();		
	}
	
	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState state) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getRecoveryPointIDs(state);		
	}
	
	// Passes the generic key query straight to the EAO, which applies the parameters, operator and
	// ordering.
	public List<?> getPrimaryKeysForEntity(Class<?> entityClass, QueryLogicalOperator logicalOperator, Collection<QueryParameter<?>> parameters, QueryOrderByType orderByType, String orderByProperty) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getPrimaryKeysForEntity(entityClass, logicalOperator, parameters, orderByType, orderByProperty);		
	}

	public List<RecoveryPoint> getNondeletedRecoveryPoints() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getNondeletedRecoveryPoints();
	}
	
	public List<Long> getNondeletedRecoveryPointIDs() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getNondeletedRecoveryPointIDs();
	}
	
	public Long getNondeletedRecoveryPointsCount() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getNondeletedRecoveryPointsCount();	
	}

	// Repairs one recovery point left mid-backup or mid-delete. Memberships still in INCOMPLETE or
	// DELETING become COMPLETE if their data exists in the block store; otherwise they are removed
	// (backup) or marked DELETED (delete). A backup with no complete filesystem member loses all
	// memberships. A point with no memberships left is removed with its associated rows. Returns
	// whether the point was removed.
	public boolean cleanupRecoveryPoint(long rpid, boolean wasBackup) throws MetaDataException {
		boolean rpWasRemoved = false;
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
			RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
			// An unknown ID rolls back at once; finishTransaction then sees an inactive
			// transaction and only checkpoints.
			if (rp == null) {
				tx.rollback();
				return false;
			} else {
				rp.setDbContext(dbContext);
				// The context's manager, chosen by the dedup flag at create or open, serves the
				// stores borrowed below.
				IBlockStoreManager blockStoreManager = dbContext.getBlockStoreManager();
				if ( rp.hasMembership()) {
					// Starts true and flips to false for any COMPLETE filesystem member, whether
					// it was already complete or promoted below. Only COMPLETE members whose
					// isFileSystemContentType() is true count.
					boolean allDevicesFailed = true;
					// Called while this method's transaction is active, so the lookup joins it
					// instead of opening its own.
					List<RecoveryPointMembership> rpms = getRecoveryPointMemberships(rp.getId());
					for (Iterator<RecoveryPointMembership> it = rpms.iterator(); it.hasNext();){
						RecoveryPointMembership rpm = it.next();
						if (rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE
								&& rpm.isFileSystemContentType()) {
							allDevicesFailed = false;
						}
						boolean RpExistsInBlockStore = false;
						// COMPLETE, DELETED and other states are left untouched; only the two
						// in-progress states are examined.
						if ((rpm.getState() == RecoveryPointMembership.MemberState.INCOMPLETE) || (rpm.getState() == RecoveryPointMembership.MemberState.DELETING)) {
							String deviceUID = rpm.getUniqueID();
							BlockStoreID bsID = new BlockStoreID(dbContext.getDiskSafePath(), deviceUID);
							// Checking existence first avoids opening a block store for a device
							// that never got one; such memberships fall through to the not-found
							// branch.
							if ( BlockStoreManager.getInstance(isDedup()).doesBlockStoreExist(bsID)) {
								IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
								try {
									// Checks whether the block store still has the recovery point
									// this membership points at, then returns the store in the
									// finally block.
									if (blockStore.doesRecoveryPointExist(rpm.getBlockStoreRPID())) {
										RpExistsInBlockStore = true;
									}
								} finally {
									blockStoreManager.returnBlockStore(bsID, blockStore);
								}
							}
							// Data found in the block store means the backup or delete of this
							// device actually finished, so the membership is kept as COMPLETE.
							if ( RpExistsInBlockStore ) {
								rpm.setState( RecoveryPointMembership.MemberState.COMPLETE );
								em.merge(rpm);
								if (rpm.isFileSystemContentType()) {
									allDevicesFailed = false;
								}
							} else {
								// Runs before both the remove and the mark-DELETED branches, so
								// the extra rows tied to this membership go in either case.
								rp.deleteMembershipEntitiesNotKeptInMerge(em, rpm);
								if ( wasBackup ) {
									em.remove(rpm);
									// Removing the membership from the local list as well keeps
									// the all-failed pass below from touching a removed entity.
									it.remove();
								} else {
									rpm.setState(RecoveryPointMembership.MemberState.DELETED);
									em.merge(rpm);									
								}
							}
						}
					}
					// Example: a backup with one COMPLETE member whose isFileSystemContentType()
					// is false and one failed filesystem member loses the failed one above and the
					// remaining one here, so the whole point is removed below.
					if ( wasBackup && allDevicesFailed ){
						for (Iterator<RecoveryPointMembership> it = rpms.iterator(); it.hasNext();){
							RecoveryPointMembership rpm = it.next();
							rp.deleteMembershipEntitiesNotKeptInMerge(em, rpm);
							em.remove(rpm);
							it.remove();
						}			
					}
				}
				// A point left with no membership is removed along with its associated rows;
				// otherwise it keeps its memberships and its in-process state is cleared.
				if ( !rp.hasMembership() ) {
					deleteAssociatedRecoveryPointEntities(rp);
					em.remove(rp);
					rpWasRemoved = true;
				} else { 
					rp.clearInProcess();
				}
				txSuccess = true;
				return rpWasRemoved;
			}
		} catch (BlockStoreException e) {
			// A block store failure while checking data rolls back every change made to this
			// recovery point.
			throw new MetaDataException(e, "Errors.Metadata.failed-to-clean-up-recovery-point", rpid);
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Bulk-deletes, with native SQL, the rows that hang off one recovery point: VSS documents,
	// database and VSS component instances with their child tables, recovery point and device
	// attributes, devices and extents, and control panel rows. Archive points are kept but marked
	// INACTIVE with a deletion date. It joins an active transaction and finishes only one it began
	// itself.
	public void deleteAssociatedRecoveryPointEntities(RecoveryPoint recoveryPoint) {
		if ( dbContext == null ) throw new IllegalStateException("Disk Safe is closed");
		EntityManager em = dbContext.getEm();

		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		boolean txBegin = false;
		// merge calls this with no transaction open, so it gets its own here; a caller's open
		// transaction is reused and left for the caller to finish.
		if (!tx.isActive()) {
		    tx.begin();
		    txBegin = true;
		}
		
		try {
			// One timestamp is shared by every archive point updated below.
			Date apDeletedOn = new Date();
	        // These are physical table and column names of the mapped entities, so they must
	        // follow any change to the mappings.
	        final String DELETE_VSS_DOC_QUERY = "DELETE FROM VSSXMLDOC WHERE RECOVERYPOINT_ID = ?";
	        final String DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY = "DELETE FROM SQLSERVERDATABASEINSTANCE WHERE RECOVERYPOINT_ID = ?";
	        final String SELECT_SQLSERVER_DATABASE_INSTANCE_ID_QUERY = "SELECT ID FROM SQLSERVERDATABASEINSTANCE WHERE RECOVERYPOINT_ID = ?";
	        final String DELETE_SQLSERVER_DATABASE_QUERY = "DELETE FROM SQLSERVERDATABASE WHERE DATABASEINSTANCE_ID = ?";
	        final String DELETE_SQLSERVER_DATABASE_BACKUPPATH_LIST_QUERY = "DELETE FROM SQLSERVERDATABASE_BACKUPPATHLIST WHERE SQLSERVERDATABASE_DATABASEINSTANCE_ID = ?";
	        final String DELETE_SQLSERVER_DATABASE_VSS_SNAPSHOT_ID_LIST_QUERY = "DELETE FROM SQLSERVERDATABASEINSTANCE_VSSSNAPSHOTIDS WHERE SQLSERVERDATABASEINSTANCE_ID = ?";
	        final String DELETE_VSS_COMPONENT_INSTANCE_QUERY = "DELETE FROM VSSCOMPONENTINSTANCE WHERE RECOVERYPOINT_ID = ?";
	        final String SELECT_VSS_COMPONENT_INSTANCE_ID_QUERY = "SELECT ID FROM VSSCOMPONENTINSTANCE WHERE RECOVERYPOINT_ID = ?";
	        final String DELETE_VSS_COMPONENT_QUERY = "DELETE FROM VSSCOMPONENTDATA WHERE COMPONENTINSTANCE_ID = ?";
	        final String DELETE_VSS_COMPONENT_BACKUPPATH_LIST_QUERY = "DELETE FROM VSSCOMPONENTDATA_BACKUPPATHLIST WHERE VSSCOMPONENTDATA_COMPONENTINSTANCE_ID = ?" ;
	        final String DELETE_VSS_SNAPSHOT_ID_LIST_QUERY = "DELETE FROM VSSCOMPONENTINSTANCE_VSSSNAPSHOTIDS WHERE VSSCOMPONENTINSTANCE_ID = ?";
			final String UPDATE_ARCHIVE_POINT_DELETED_FIELDS_QUERY = "UPDATE ARCHIVEPOINT SET STATE = ?, DELETEDON = ? WHERE RECOVERYPOINT_ID = ?";
			final String DELETE_RP_ATTRIBUTES_QUERY = "DELETE FROM RECOVERYPOINTATTRIBUTE WHERE RECOVERYPOINT_ID = ?";
			final String DELETE_RP_DEVICE_ATTRIBUTES_QUERY = "DELETE FROM RECOVERYPOINTDEVICEATTRIBUTE WHERE RECOVERYPOINTDEVICE_RECOVERYPOINT_ID = ?";
			final String DELETE_RP_DEVICES_QUERY = "DELETE FROM RECOVERYPOINTDEVICE WHERE RECOVERYPOINT_ID = ?";
			final String DELETE_RP_DEVICES_RPDEXTENT_QUERY = "DELETE FROM RECOVERYPOINTDEVICE_RPDDISKEXTENT WHERE RECOVERYPOINTDEVICE_RECOVERYPOINT_ID = ?";
			final String DELETE_CP_USER_DATA_QUERY = "DELETE FROM METADATACONTROLPANELINSTANCEUSERDATA WHERE CONTROLPANELINSTANCE_RECOVERYPOINT_ID = ?";
			final String DELETE_CP_INSTANCE_QUERY = "DELETE FROM METADATACONTROLPANELINSTANCE WHERE RECOVERYPOINT_ID = ?";
	        
			Query deleteVSSDOC = em.createNativeQuery(DELETE_VSS_DOC_QUERY);
			deleteVSSDOC.setParameter(1, recoveryPoint.getId());
			int vssDOCDeleted = deleteVSSDOC.executeUpdate();
	        
	        if(debug.isDebugEnabled()){
	        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssDOCDeleted + " rows.");
	        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_DOC_QUERY);
	        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
	        }
	        
	        Query getSQLServerDatabaseInstance = em.createNativeQuery(SELECT_SQLSERVER_DATABASE_INSTANCE_ID_QUERY);
	        getSQLServerDatabaseInstance.setParameter(1, recoveryPoint.getId());
	        // The numeric ID column comes back as BigInteger, so the list is typed that way and
	        // each value is bound as is.
	        List<BigInteger> listofInstanceIDs = getSQLServerDatabaseInstance.getResultList();
	        
	        // Child tables of each instance are cleared first: backup path lists before the
	        // database rows that own them, and the snapshot ID list of the instance.
	        for(BigInteger num: listofInstanceIDs){
		        Query deleteSQLServerDatabase = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_BACKUPPATH_LIST_QUERY);
		        deleteSQLServerDatabase.setParameter(1, num);
		        int sqlServerDatabaseBackUpPaths = deleteSQLServerDatabase.executeUpdate();
	        
		        deleteSQLServerDatabase = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_QUERY);
		        deleteSQLServerDatabase.setParameter(1, num);
		        int sqlServerDatabases = deleteSQLServerDatabase.executeUpdate();
	        
		        Query deleteVSSSnapshotList = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_VSS_SNAPSHOT_ID_LIST_QUERY);
		        deleteVSSSnapshotList.setParameter(1, num);
		        int sqlServerVSSSnapshotListDeleted = deleteVSSSnapshotList.executeUpdate();
		
		        if(debug.isDebugEnabled()){
		        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + sqlServerDatabaseBackUpPaths + " rows.");
		        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_BACKUPPATH_LIST_QUERY);
		        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + sqlServerDatabases + " rows.");
		        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_QUERY);
		        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
		        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " +  sqlServerVSSSnapshotListDeleted + " rows.");
		        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_VSS_SNAPSHOT_ID_LIST_QUERY);
		        }
	        }
	        
	        // The instance rows go last, after every child row that references them.
	        Query deleteSQLServerDatabaseInstance = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY);
	        deleteSQLServerDatabaseInstance.setParameter(1, recoveryPoint.getId());
	        int sqlServerDatabaseInstanceDeleted = deleteSQLServerDatabaseInstance.executeUpdate();

	        if(debug.isDebugEnabled()){
	        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + sqlServerDatabaseInstanceDeleted + " rows.");
	        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY);
	        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());	        
	        }
	        	
	        // Same child-first order as for database instances, applied to VSS component
	        // instances.
	        Query getVSSComponentInstance = em.createNativeQuery(SELECT_VSS_COMPONENT_INSTANCE_ID_QUERY);
	        getVSSComponentInstance.setParameter(1, recoveryPoint.getId());
	        List<BigInteger> listofVSSInstanceIDs = getVSSComponentInstance.getResultList();
	        
	        for(BigInteger num: listofVSSInstanceIDs){
	        	Query deleteVSSComponentData = em.createNativeQuery(DELETE_VSS_COMPONENT_BACKUPPATH_LIST_QUERY);
	        	deleteVSSComponentData.setParameter(1, num);
	        	int vssComponentBackUpPaths = deleteVSSComponentData.executeUpdate();
	        
	        	deleteVSSComponentData = em.createNativeQuery(DELETE_VSS_COMPONENT_QUERY);
	        	deleteVSSComponentData.setParameter(1, num);
	        	int vssComponents = deleteVSSComponentData.executeUpdate();
	
	        	Query deleteVSSSnapshotList = em.createNativeQuery(DELETE_VSS_SNAPSHOT_ID_LIST_QUERY);
	        	deleteVSSSnapshotList.setParameter(1, num);
	        	int vssnapshotListDeleted = deleteVSSSnapshotList.executeUpdate();

	        	if(debug.isDebugEnabled()){
	        		debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssComponentBackUpPaths + " rows.");
	        		debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_COMPONENT_BACKUPPATH_LIST_QUERY);
	        		debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssComponents + " rows.");
	        		debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_COMPONENT_QUERY);
	        		debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());	        
	        		debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssnapshotListDeleted  + " rows.");
	        		debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_SNAPSHOT_ID_LIST_QUERY);	        
	        	}
	        }
	        
	        Query deleteVSSComponentInstance = em.createNativeQuery(DELETE_VSS_COMPONENT_INSTANCE_QUERY);
	        deleteVSSComponentInstance.setParameter(1, recoveryPoint.getId());
	        int vssComponentInstanceDeleted = deleteVSSComponentInstance.executeUpdate();
	        
	        if(debug.isDebugEnabled()){
	        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssComponentInstanceDeleted + " rows.");
	        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_COMPONENT_INSTANCE_QUERY);
	        	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
	        }
		
			if (debug.isDebugEnabled()) {
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + UPDATE_ARCHIVE_POINT_DELETED_FIELDS_QUERY);
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + ArchivePoint.ArchiveState.INACTIVE.ordinal());
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 2: " + apDeletedOn);
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 3: " + recoveryPoint.getId());
			}
			// The state is bound as the enum's ordinal, so this matches only if the column stores
			// ordinals; reordering ArchiveState would change the value written.
			Query updateArchivePoints = em.createNativeQuery(UPDATE_ARCHIVE_POINT_DELETED_FIELDS_QUERY);
			updateArchivePoints.setParameter(1, ArchivePoint.ArchiveState.INACTIVE.ordinal());
			updateArchivePoints.setParameter(2, apDeletedOn);
			updateArchivePoints.setParameter(3, recoveryPoint.getId());
			int apUpdates = updateArchivePoints.executeUpdate();
			if (debug.isDebugEnabled()) {
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + apUpdates + " rows.");
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_ATTRIBUTES_QUERY);
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
			}
			Query deleteRPAttributes = em.createNativeQuery(DELETE_RP_ATTRIBUTES_QUERY);
			deleteRPAttributes.setParameter(1, recoveryPoint.getId());
			int rpaDeleted = deleteRPAttributes.executeUpdate();
			if (debug.isDebugEnabled()) {
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rpaDeleted + " rows.");
		        debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_DEVICE_ATTRIBUTES_QUERY);
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
			}
			// Device attribute rows and extent rows are deleted before the device rows they belong
			// to.
			Query deleteRPDeviceAttributes = em.createNativeQuery(DELETE_RP_DEVICE_ATTRIBUTES_QUERY);
			deleteRPDeviceAttributes.setParameter(1, recoveryPoint.getId());
			int rpdaDeleted = deleteRPDeviceAttributes.executeUpdate();
			if (debug.isDebugEnabled()) {
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rpdaDeleted + " rows.");
		        debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_DEVICES_QUERY);
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
			}
			Query deleteRPDevicesExtent = em.createNativeQuery(DELETE_RP_DEVICES_RPDEXTENT_QUERY);
			deleteRPDevicesExtent.setParameter(1, recoveryPoint.getId());
			int rpdDeviceExtDeleted = deleteRPDevicesExtent.executeUpdate();
			if (debug.isDebugEnabled()) {
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rpdDeviceExtDeleted + " rows.");
		        debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_DEVICES_RPDEXTENT_QUERY);
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
			}
			Query deleteRPDevices = em.createNativeQuery(DELETE_RP_DEVICES_QUERY);
			deleteRPDevices.setParameter(1, recoveryPoint.getId());
			int rpdDeleted = deleteRPDevices.executeUpdate();
			if (debug.isDebugEnabled()) {
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rpdDeleted + " rows.");
		        debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_CP_USER_DATA_QUERY);
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
			}
			// User data rows are deleted before the control panel instances they belong to.
			Query deleteCPUserData = em.createNativeQuery(DELETE_CP_USER_DATA_QUERY);
			deleteCPUserData.setParameter(1, recoveryPoint.getId());
			int cpudDeleted = deleteCPUserData.executeUpdate();
			if (debug.isDebugEnabled()) {
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + cpudDeleted + " rows.");
		        debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_CP_INSTANCE_QUERY);
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
			}
			Query deleteCPInstances = em.createNativeQuery(DELETE_CP_INSTANCE_QUERY);
			deleteCPInstances.setParameter(1, recoveryPoint.getId());
			int cpiDeleted = deleteCPInstances.executeUpdate();
			if (debug.isDebugEnabled()) {
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + cpiDeleted + " rows.");
			}
	        // Reached only if every statement succeeded; an exception leaves it false so a
	        // transaction begun here rolls back.
	        txSuccess = true;
		} finally {
	        if (txBegin) {
		    	finishTransaction(txSuccess, tx, dbContext);
	        }
		}
	}

	// A null column is turned into NONE and kept in the field, so later reads of encType see NONE
	// too.
	public EncryptionType getEncryptionType() {
		if (encType == null) {
			encType = EncryptionType.NONE;
		}
		return encType;
	}

	// Uses merge, and the UID is the entity key (removeDevice finds devices with em.find by UID),
	// so a second call with an existing UID updates that device instead of adding a duplicate.
	public void addDevice(String deviceUID, Device.DeviceType deviceType, Device.ContentType contentType, boolean enabledForBackup) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			Device dev = new Device();
			dev.setEnabled(enabledForBackup);
			dev.setDeviceType(deviceType);
			dev.setContentType(contentType);
			dev.setUniqueID(deviceUID);
			em.merge(dev);
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Merges the caller's device, inserting or updating it by its UID.
	public void addDevice(Device device) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			em.merge(device);
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Brings incoming devices into line with the stored ones: unknown devices are merged, newly
	// removed ones are removed, and enable or disable changes are merged. Everything is written in
	// one transaction. Example: a stored enabled device arriving disabled is merged; one arriving
	// unchanged is skipped.
	public void mergeDevices(List<Device> devices) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		List<Device> allCurrentDevices = getAllDevices();
		List<Device> devicesToMerge = new ArrayList<Device>();
		List<Device> devicesToRemove = new ArrayList<Device>();
		
		for (Device device : devices) {
			// indexOf relies on Device.equals to match incoming devices with stored ones.
			int index = allCurrentDevices.indexOf(device);
			
			if (index == -1) {
				devicesToMerge.add(device);
			} else {
				Device current = allCurrentDevices.get(index);
				// Removal is checked first, so a device that arrives both removed and disabled is
				// only removed.
				if (device.isRemoved() && !current.isRemoved()) {
					devicesToRemove.add(device);
				} else if (device.isDisabled() && !current.isDisabled()) {
					devicesToMerge.add(device);
				} else if (device.isEnabled() && !current.isEnabled()) {
					devicesToMerge.add(device);
				}
			}
		}
	
		// All comparisons happen before the transaction starts, so only the actual writes run
		// inside it.
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			for (Device device : devicesToMerge) {
				em.merge(device);
			}
			for (Device device : devicesToRemove) {
				// The inner removeDevice requires this transaction to be active and reuses it, so
				// removals commit or roll back with the merges.
				removeDevice(device.getUniqueID(), tx);
			}
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Merges one device in its own transaction, with no comparison against the stored state.
	public void mergeDevice (Device device) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			em.merge(device);
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Opens the transaction that the two-argument removeDevice demands and commits it only if
	// removal succeeds.
	public void removeDevice(String uniqueID) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			removeDevice(uniqueID, tx);
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Marks the device removed, sets each of its memberships to REMOVED and marks a recovery point
	// DELETED once none of its memberships is in another state. The block store is removed from
	// the disk safe even when no device row is found.
	protected void removeDevice(String uniqueID, EntityTransaction tx)
			throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		// Callers must own an active transaction, since all changes here are left for them to
		// commit.
		if (!tx.isActive()) {
			throw new IllegalStateException("Transaction must be active");
		}

		EntityManager em = dbContext.getEm();
		// UID is the primary key of Device, so this is a direct key lookup.
		Device dev = em.find(Device.class, uniqueID);
		if (dev != null) {
			// Mark every recovery point membership of this device as removed
			List<RecoveryPointMembership> rpmsForDev = getRecoveryPointMemberships(uniqueID);

			// Each membership's state changes in memory; the caller's commit writes it.
			for (RecoveryPointMembership rpm : rpmsForDev) {
				rpm.setState(RecoveryPointMembership.MemberState.REMOVED);
				RecoveryPoint rp = rpm.getRecoveryPoint();

				//If all members are deleted or removed, set rp state to deleted
				if(rp.getState() != RecoveryPoint.RecoveryPointState.DELETED){
					// Stays false only when every membership of the point is DELETED or REMOVED;
					// the first other state found ends the scan.
					boolean hasDevice = false;
					for(RecoveryPointMembership rpm2 : getRecoveryPointMemberships(rp.getId())){
						if(rpm2.getState() != RecoveryPointMembership.MemberState.DELETED && rpm2.getState() != RecoveryPointMembership.MemberState.REMOVED){
							hasDevice = true;
							break;
						}
					}
					if (!hasDevice) {
						rp.setState(RecoveryPoint.RecoveryPointState.DELETED);
					}
				}
			}
			// The device row is kept and only flagged, so getAllDevices still returns it while
			// getNonremovedDevices does not.
			dev.setRemoved();
		}
		BlockStoreID bsID = new BlockStoreID(dbContext.getDiskSafePath(), uniqueID);
		BlockStoreManager.getInstance(isDedup()).removeBlockStoreFromDiskSafe(bsID);
	}

	// Takes the one-writer lock, kept until close(), and returns a handle for vacuuming that
	// device's block store.
	public VacuumHandle startVacuum(String deviceUID) throws MetaDataException {
		BlockStoreID bsId =
		      new BlockStoreID(dbContext.getDiskSafePath(), deviceUID);
		
        lockOneWriterLock();
	     
        return new VacuumHandle(BlockStoreManager.getInstance(isDedup()), bsId);
	}
	
	public void disableDevice(String deviceUID) throws MetaDataException {
		setDeviceState(deviceUID, false);
	}

	public void enableDevice(String deviceUID) throws MetaDataException {
		setDeviceState(deviceUID, true);
	}
	
	// Loads the device inside a transaction and sets its enabled flag; an unknown UID throws and
	// rolls back.
	public void setDeviceState(String deviceUID, Boolean enabled) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();

		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
			Device dev = diskSafeEAO.findDevice(deviceUID);
			if (dev == null) {
				throw new MetaDataException(
						"Errors.Metadata.disk-safe-does-not-contain-device",
						deviceUID);
			}
			dev.setEnabled(enabled);
			em.merge(dev);
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	public boolean getBackupRAIDorLVMConfig() {
		return getBackupPartitionTables();
	}

	// A null column is treated as true and written back to the field.
	public boolean getBackupPartitionTables() {
		if (backupPartitionTables == null) {
			backupPartitionTables = true;
		}
		return backupPartitionTables;
	}

	public void setBackupPartitionTables(boolean backupPartitionTables) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.backupPartitionTables = backupPartitionTables;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	public boolean getBackupUnmountedDevices() {
		return true;
	}

	public void setBackupUnmountedDevices(boolean backupUnmountedDevices) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.backupUnmountedDevices = backupUnmountedDevices;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	public boolean getBackupAllFoundDevices() {
		return autoAddDevices;
	}

	public void setBackupAllFoundDevices(boolean backupAllFoundDevices) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			autoAddDevices = backupAllFoundDevices;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// With auto-add on, every device is accepted before the closed check, so this answers true
	// even on a closed instance. Otherwise an unknown device is refused and a known one follows
	// its enabled flag.
	public boolean shouldBackupDevice(String deviceUID) {
		if (autoAddDevices) {
			return true;
		}
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		Device device = diskSafeEAO.findDevice(deviceUID);
		if (device == null)
			return false;
		return device.isEnabled();
	}

	public Device getDevice(String deviceUID) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.findDevice(deviceUID);
	}

	public List<Device> getAllDevices() {
		if ( dbContext == null )throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getAllDevices();
	}

	public List<Device> getNonremovedDevices() {
		if ( dbContext == null )throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getNonremovedDevices();
	}

	// True only when auto-add is off and there is at least one non-removed device and none of them
	// is enabled. Example: two non-removed disabled devices give true; no devices at all give
	// false.
	public boolean allSelectedDevicesDisabled() {
		if (autoAddDevices) {
			return false;
		}
		if (dbContext == null )throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		List<Device> selectedDevices = diskSafeEAO.getNonremovedDevices();
		// An empty selection is not reported as all disabled.
		if (selectedDevices.isEmpty()) {
			return false;
		}
		for (Device selectedDevice : selectedDevices) {
			if (selectedDevice.isEnabled()) {
				return false;
			}
		}
		return true;
	}

	// Copies another safe's password, encryption, compression, device-selection and last-known
	// agent and volume settings onto this one in one transaction. Byte arrays are shared by
	// reference, not cloned.
	public void createSettings(DiskSafeMetaData dsToCopy) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			// Direct field access on the other instance works because both are of this class; it
			// need not be open.
			passwordHashType = dsToCopy.passwordHashType;
			passwordSalt = dsToCopy.passwordSalt;
			passwordChecksum = dsToCopy.passwordChecksum;
			
			encType = dsToCopy.encType;
			encryptedKey = dsToCopy.encryptedKey;
			encryptionKeyIV = dsToCopy.encryptionKeyIV;
			encryptionKeyChecksumSalt = dsToCopy.encryptionKeyChecksumSalt;
			backupKeyMD5 = dsToCopy.backupKeyMD5;
			
			compType = dsToCopy.compType;
			compLevel = dsToCopy.compLevel;
			
			autoAddDevices = dsToCopy.autoAddDevices;
			backupPartitionTables = dsToCopy.backupPartitionTables;
			backupUnmountedDevices = dsToCopy.backupUnmountedDevices;
			
			lastKnownDiskSafeName = dsToCopy.lastKnownDiskSafeName;
			lastAssociatedAgentID = dsToCopy.lastAssociatedAgentID;
			lastAssociatedAgentDescription = dsToCopy.lastAssociatedAgentDescription;
			lastAssociatedAgentHostName = dsToCopy.lastAssociatedAgentHostName;
			lastAssociatedAgentHostPort = dsToCopy.lastAssociatedAgentHostPort;
			
			lastAssociatedVolumeID = dsToCopy.lastAssociatedVolumeID;
			lastAssociatedVolumeName = dsToCopy.lastAssociatedVolumeName;
			
			txSuccess = true;			
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	
	}

	// Stores the given values as they are, with no encryption-type pairing checks and no QuickLZ
	// level rule.
	public void createSettings(
			HashType passwordHashType, byte[] passwordSalt, byte[] passwordChecksum,
			EncryptionType encType, byte[] encryptedKey, byte[] encryptionKeyIV, byte[] encryptionKeyChecksumSalt, byte[] backupKeyMD5,
			CompressionType compType,  int compLevel,
			boolean autoAddDevices, boolean backupPartitionTables, boolean backupUnmountedDevices,
			String lastKnownDiskSafeName, 
			UUID lastAssociatedAgentID, String lastAssociatedAgentDescription, String lastAssociatedAgentHostName, int lastAssociatedAgentHostPort,
			UUID lastAssociatedVolumeID, String lastAssociatedVolumeName) {

		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.passwordHashType = passwordHashType;
			this.passwordSalt = passwordSalt;
			this.passwordChecksum = passwordChecksum;
			
			this.encType = encType;
			this.encryptedKey = encryptedKey;
			this.encryptionKeyIV = encryptionKeyIV;
			this.encryptionKeyChecksumSalt = encryptionKeyChecksumSalt;
			this.backupKeyMD5 = backupKeyMD5;
			
			this.compType = compType;
			this.compLevel = compLevel;
			
			this.autoAddDevices = autoAddDevices;
			this.backupPartitionTables = backupPartitionTables;
			this.backupUnmountedDevices = backupUnmountedDevices;
			
			this.lastKnownDiskSafeName = lastKnownDiskSafeName;
			this.lastAssociatedAgentID = lastAssociatedAgentID;
			this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
			this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
			this.lastAssociatedAgentHostPort = lastAssociatedAgentHostPort;
			
			this.lastAssociatedVolumeID = lastAssociatedVolumeID;
			this.lastAssociatedVolumeName = lastAssociatedVolumeName;
			
			txSuccess = true;			
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	
	}

	// Fills the password fields from a PasswordEncryption and the encryption fields from an
	// EncryptionKey, plus the encrypted key and IV. A null PasswordEncryption clears the password
	// settings and a null EncryptionKey turns encryption off and clears all key material. The
	// three Boolean flags must be non-null, since each is assigned to a field that unboxes or
	// keeps it.
	public void createSettings(
			PasswordEncryption passwordEncryption,
			EncryptionKey encryptionKey, byte[] encryptedKey, byte[] encryptedKeyIV,
			CompressionType compressionType, Integer compressionLevel,
			Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUnmountedDevices,
			String lastKnownDiskSafeInfo, 
			UUID lastKnownAgentID, String lastKnownAgentDescription, String lastKnownAgentHostname, Integer lastKnownAgentPort,
			UUID lastKnownVolumeID, String lastKnownVolumeName) {

		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		// Applied before the transaction, so the level written below is 1 whatever the caller
		// passed.
		if ( compressionType == CompressionType.QUICKLZ ) {
			// QuickLZ uses a single compression level.
			compressionLevel = 1;
		}
		
		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			if ( passwordEncryption == null ) {
				this.passwordHashType = HashType.NONE;
				this.passwordSalt = null;
				this.passwordChecksum = null;
			} else {
				this.passwordHashType = passwordEncryption.getPasswordHashType();
				this.passwordSalt = passwordEncryption.getPasswordSalt();
				this.passwordChecksum = passwordEncryption.getPasswordChecksum();
			}
			
			// When encryption is off, encryptedKey and encryptedKeyIV arguments are ignored and
			// all key fields are set to null.
			if ( encryptionKey == null ) {
				this.encType = EncryptionType.NONE;
				this.encryptedKey = null;
				this.encryptionKeyIV = null;
				this.encryptionKeyChecksumSalt = null;
				this.backupKeyMD5 = null;
			} else {
				this.encType = encryptionKey.getCipherKeyType();
				this.encryptedKey = encryptedKey;
				this.encryptionKeyIV = encryptedKeyIV;
				this.encryptionKeyChecksumSalt = encryptionKey.getCipherChecksumSalt();
				this.backupKeyMD5 = encryptionKey.getCipherChecksumValue();
			}
			
			this.compType = compressionType;
			// A null level is stored as 0.
			this.compLevel = (( compressionLevel != null ) ? compressionLevel.intValue() : 0);
			
			// autoAddDevices is a primitive field, so a null argument here throws
			// NullPointerException inside the transaction and rolls it back.
			this.autoAddDevices = autoAddDevices;
			this.backupPartitionTables = backupPartitionTables;
			this.backupUnmountedDevices = backupUnmountedDevices;
			
			this.lastKnownDiskSafeName = lastKnownDiskSafeInfo;
			this.lastAssociatedAgentID = lastKnownAgentID;
			this.lastAssociatedAgentDescription = lastKnownAgentDescription;
			this.lastAssociatedAgentHostName = lastKnownAgentHostname;
			this.lastAssociatedAgentHostPort = lastKnownAgentPort;
			
			this.lastAssociatedVolumeID = lastKnownVolumeID;
			this.lastAssociatedVolumeName = lastKnownVolumeName;
			
			txSuccess = true;			
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}
	
	// Same as the PasswordEncryption form of createSettings but leaves the password and encryption
	// fields unchanged.
	public void mergeSettings (CompressionType compressionType, Integer compressionLevel,
			Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUnmountedDevices,
			String lastKnownDiskSafeInfo, 
			UUID lastKnownAgentID, String lastKnownAgentDescription, String lastKnownAgentHostname, Integer lastKnownAgentPort,
			UUID lastKnownVolumeID, String lastKnownVolumeName) {

		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		if ( compressionType == CompressionType.QUICKLZ ) {
			// QuickLZ uses a single compression level.
			compressionLevel = 1;
		}
		
		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.compType = compressionType;
			this.compLevel = (( compressionLevel != null ) ? compressionLevel.intValue() : 0);
			
			this.autoAddDevices = autoAddDevices;
			this.backupPartitionTables = backupPartitionTables;
			this.backupUnmountedDevices = backupUnmountedDevices;
			
			this.lastKnownDiskSafeName = lastKnownDiskSafeInfo;
			this.lastAssociatedAgentID = lastKnownAgentID;
			this.lastAssociatedAgentDescription = lastKnownAgentDescription;
			this.lastAssociatedAgentHostName = lastKnownAgentHostname;
			this.lastAssociatedAgentHostPort = lastKnownAgentPort;
			
			this.lastAssociatedVolumeID = lastKnownVolumeID;
			this.lastAssociatedVolumeName = lastKnownVolumeName;
			
			txSuccess = true;			
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	public CompressionType getCompType() {
		return compType;
	}

	public int getCompLevel() {
		return compLevel;
	}

	// Sets compression type and level in one transaction; QuickLZ forces level 1, and null
	// otherwise becomes 0.
	public void setCompression(CompressionType compType, Integer compLevel) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		
		if ( compType == CompressionType.QUICKLZ ) {
			// QuickLZ uses a single compression level.
			compLevel = 1;
		}
		
		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.compType = compType;
			this.compLevel = (compLevel != null ? compLevel : 0);
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Total size on disk of everything under the disk safe directory, metadata included.
	public long getSizeInBytes() {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return getSizeInBytesForPath(dbContext.getDiskSafePath());
	}

	// Recurses through directories and adds file lengths; a directory itself contributes nothing
	// but its contents.
	private long getSizeInBytesForPath(File file) {
		long sum = 0;
		if (file.isDirectory()) {
			for (String child : file.list()) {
				sum += getSizeInBytesForPath(new File(file, child));
			}
			return sum;
		} else {
			return file.length();
		}
	}

	// Builds size statistics. A non-dedup safe sums free-list, page and header counts over every
	// device's block store, leaving out any device whose store fails. A dedup safe reads them from
	// the one shared block info store and also reports unique blocks and bytes. If that shared
	// store fails, all nine values are zero, including the on-disk size.
	public DiskSafeSizeStats getSizeStats() throws MetaDataException {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");
		
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(em);

		if ( ! isDedup() ){
			long totalBlocks = 0;
			long totalBytes = 0;
			long totalFreePages = 0;
			long totalFreePagesBytes = 0;
			long totalPageCount = 0;
			long totalPageBytes = 0;

			// Devices flagged removed are included, since getAllDevices returns every device row.
			for (Device dev : eao.getAllDevices() ) {
				BlockStoreID bsID =
						new BlockStoreID(dbContext.getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
					bs = BlockStoreManager.getInstance(isDedup()).getBlockStore(bsID);
					totalFreePages += bs.getFreeListCount();
					totalFreePagesBytes += bs.getFreeListBytes();
					totalPageCount += bs.getPageCount();
					totalPageBytes += bs.getPageCountBytes();

					// Header stats come from the same borrowed store, so they refer to the same
					// moment as the page counts.
					HeaderStats hs = bs.getHeaderStats();
					totalBytes += hs.getBlockBytesInStore();
					totalBlocks += hs.getBlocksInStore();
				} catch (BlockStoreException e) {
				} finally {
					if ( bs != null ) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID, bs);
					}
				}
			}
			// The first value is the total directory size, computed separately from the block
			// store figures.
			return new DiskSafeSizeStats( getSizeInBytes(), totalBlocks,
					totalBytes, totalFreePages, totalFreePagesBytes,
					totalPageCount, totalPageBytes);
		} else {
			try {
				// The dedup block info store is opened by disk safe path, not per device, and
				// returned in the finally block.
				DedupHomeBrewBlockInfoStore blockInfoStore = DedupR1DbBlockInfoStoreManager.getInstance().openOrCreateBlockInfo(dbContext.getDiskSafePath());
				try {
					long totalFreePages = blockInfoStore.getEbsNumFreePages();
					long totalFreePagesBytes = blockInfoStore.getEbsFreePageBytes();
					long totalPageCount = blockInfoStore.getEbsNumPages();
					long totalPageBytes = blockInfoStore.getEbsTotalPageBytes();
					
					HeaderStats hs = blockInfoStore.getHeaderStats();
					long totalBytes = hs.getBlockBytesInStore();
					long totalBlocks = hs.getBlocksInStore();
					long uniqueBlocks = hs.getUniqueBlocksInStore();
					long uniqueBlockBytes = hs.getUniqueBytesInStore();

					return new DiskSafeSizeStats( getSizeInBytes(),
							totalBlocks, totalBytes,
							uniqueBlocks, uniqueBlockBytes,
							totalFreePages, totalFreePagesBytes,
							totalPageCount, totalPageBytes);
				} finally {
					DedupR1DbBlockInfoStoreManager.getInstance().returnBlockInfo(dbContext.getDiskSafePath(), blockInfoStore);
				}
			} catch (BlockStoreException e) {
				// Any failure on the dedup path is reported as an all-zero result instead of an
				// exception.
				return new DiskSafeSizeStats( 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L);
			}
		}
	}

	// Sums header statistics into one HeaderStats. Non-dedup safes add every device's totals and
	// leave the unique counts at zero. Dedup safes take all four values from the shared block info
	// store, and keep zeros if it fails.
	public HeaderStats getOverallHeaderStats() {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");
		
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(em);

		long totalBlocks = 0;
		long totalBytes = 0;
		long uniqueBlocks = 0;
		long uniqueBytes = 0;
		
		if ( ! isDedup() ){
			for (Device dev : eao.getAllDevices() ) {
				BlockStoreID bsID =
						new BlockStoreID(dbContext.getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
					// The manager supplies header stats directly by ID, so no block store is
					// borrowed on this path.
					HeaderStats hs = BlockStoreManager.getInstance(isDedup()).getHeaderStats(bsID);
					totalBytes += hs.getBlockBytesInStore();
					totalBlocks += hs.getBlocksInStore();
				} finally {
					if ( bs != null ) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID, bs);
					}
				}
			}
		} else {
			try {
				DedupHomeBrewBlockInfoStore blockInfoStore = DedupR1DbBlockInfoStoreManager.getInstance().openOrCreateBlockInfo(dbContext.getDiskSafePath());
				try {
					HeaderStats hs = blockInfoStore.getHeaderStats();
					totalBytes = hs.getBlockBytesInStore();
					totalBlocks = hs.getBlocksInStore();
					uniqueBlocks = hs.getUniqueBlocksInStore();
					uniqueBytes = hs.getUniqueBytesInStore();
				} finally {
					DedupR1DbBlockInfoStoreManager.getInstance().returnBlockInfo(dbContext.getDiskSafePath(), blockInfoStore);
				}
			} catch (BlockStoreException e) { }
		}
		// Unique blocks and bytes are non-zero only on the dedup path.
		return new HeaderStats(totalBlocks, totalBytes, uniqueBlocks, uniqueBytes);
	}

	private void setDiskSafeLockHolder(IDiskSafeLockHolder rpLockHolder) {
		dsLockHolder = rpLockHolder;
	}

	// Prints one line per recovery point, loading every point of the safe; it throws
	// IllegalStateException on a closed instance.
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (RecoveryPoint rp : getRecoveryPoints()) {
			sb.append(rp.toString());
			sb.append("\n");
		}

		return sb.toString();
	}

	// Returns the instance with the given ID; getSingleResult throws NoResultException when none
	// exists, and the transaction is still committed in the finally block.
	public DatabaseInstance getDatabaseInstanceByID(Long databaseInstanceID) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_DATABASE_INSTANCE_BY_ID_QUERY);
			query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, databaseInstanceID);
			return (DatabaseInstance) query.getSingleResult();
		} finally {
			tx.commit();
		}
	}

	// Any exception is printed and turned into a null result, so callers must handle null as well
	// as an empty list.
	public List<DatabasePK> getDatabaseIDs(DatabaseInstance databaseInstance) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_DATABASE_IDS_BY_INSTANCE_ID_QUERY);
			query.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, databaseInstance.getId());
			return query.getResultList();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			tx.commit();
		}
	}

	// The query matches names that start with the trimmed filter followed by a literal underscore.
	// Example: filter " sales " matches "sales_archive" and "sales_" but not "salesx" or "sales".
	public List<DatabasePK> getDatabaseIDsByNameFilter(DatabaseInstance databaseInstance, String nameFilter) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_DATABASE_IDS_BY_INSTANCE_ID_AND_NAME_FILTER_QUERY);
			query.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, databaseInstance.getId());
			query.setParameter(DATABASE_NAME_FILTER_PARAM, nameFilter);
			return query.getResultList();
		} catch (Exception ex) {
			ex.printStackTrace();
			return null;
		} finally {
			tx.commit();
		}
	}

	public List<VSSComponentDataPK> getVSSComponentDataIDs(VSSComponentInstance vssComponentInstance) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_VSS_COMPONENT_DATA_IDS_BY_INSTANCE_ID_QUERY);
			query.setParameter(VSSCOMPONENT_INSTANCE_QUERY_PARAM, vssComponentInstance.getId());
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	// A missing database yields null rather than an exception.
	public Database getDatabase(DatabasePK id) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_DATABASE_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			Database result = null;
			try {
				result = (Database) query.getSingleResult();
			} catch (NoResultException e) {
			}
			return result;
		} finally {
			tx.commit();
		}
	}

	public VSSComponentData getVSSComponent(VSSComponentDataPK id) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_VSS_COMPONENT_DATA_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			VSSComponentData result = null;
			try {
				result = (VSSComponentData) query.getSingleResult();
			} catch (NoResultException e) {
			}
			return result;
		} finally {
			tx.commit();
		}
	}

	// Looks up by owning instance and name; null when no row matches.
	public Database getDatabase(DatabaseInstance databaseInstance, String databaseName) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY);
			query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, databaseInstance);
			query.setParameter(DATABASE_NAME_QUERY_PARAM, databaseName);
			try {
				return (Database) query.getSingleResult();
			} catch (NoResultException ex) {
			}
			return null;
		} finally {
			tx.commit();
		}
	}

	public VSSComponentData getVSSComponentData(VSSComponentInstance vssComponentInstance, String vssComponentName) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_VSSCOMPONENT_BY_INSTANCE_AND_COMPONENT_NAME_QUERY);
			query.setParameter(VSSCOMPONENT_INSTANCE_QUERY_PARAM, vssComponentInstance);
			query.setParameter(VSSCOMPONENT_NAME_QUERY_PARAM, vssComponentName);
			try {
				return (VSSComponentData) query.getSingleResult();
			} catch (NoResultException ex) {
			}
			return null;
		} finally {
			tx.commit();
		}
	}

	// Returns every database of the instance, ordered by name.
	public List<Database> getDatabases(DatabaseInstance databaseInstance) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_DATABASES_BY_INSTANCE_QUERY);
			query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, databaseInstance);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	// Narrows component lookup to the writer given by
	// ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER.
	public List<VSSComponentData> getExchangeComponentsByInstance(VSSComponentInstance vssComponentInstance) {
		return getVSSComponentsByInstanceAndWriterName(vssComponentInstance,
				ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
	}

	// The enum's string value, not the enum constant, is bound as the writer name.
	protected List<VSSComponentData> getVSSComponentsByInstanceAndWriterName(VSSComponentInstance vssComponentInstance,
			ComponentData.SupportedWriters writerName) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_VSS_COMPONENT_BY_INSTANCE_AND_WRITER_NAME_QUERY);
			query.setParameter(VSSCOMPONENT_INSTANCE_QUERY_PARAM, vssComponentInstance);
			query.setParameter(VSS_WRITER_NAME, writerName.getValue());
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	// Returns only the names, ordered, without loading the Database entities.
	public List<String> getDatabaseNames(DatabaseInstance databaseInstance) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_DATABASE_NAMES_BY_INSTANCE_ID_QUERY);
			query.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, databaseInstance.getId());
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public List<String> getTableNames(Database database) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_TABLE_NAMES_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseTablePK> getTableIDs(Database database) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_TABLE_IDS_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	// Unlike getDatabase, a missing table lets NoResultException propagate.
	public DatabaseTable getTable(DatabaseTablePK id) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_TABLE_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseTable) query.getSingleResult();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseTable> getTables(Database database) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_TABLES_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseViewPK> getViewIDs(Database database) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_VIEW_IDS_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public DatabaseView getView(DatabaseViewPK id) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_VIEW_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseView) query.getSingleResult();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseView> getViews(Database database) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_VIEWS_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(Database database) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_STORED_PROCEDURE_IDS_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public DatabaseStoredProcedure getStoredProcedure(DatabaseStoredProcedurePK id) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_STORED_PROCEDURE_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseStoredProcedure) query.getSingleResult();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseStoredProcedure> getStoredProcedures(Database database) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_STORED_PROCEDURES_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseTableConstraintPK> getConstraintIDs(DatabaseTable table) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_CONSTRAINT_IDS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public DatabaseTableConstraint getConstraint(DatabaseTableConstraintPK id) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_CONSTRAINT_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseTableConstraint) query.getSingleResult();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseTableConstraint> getConstraints(DatabaseTable table) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_CONSTRAINTS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseTableIndexPK> getIndexIDs(DatabaseTable table) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_INDEX_IDS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public DatabaseTableIndex getIndex(DatabaseTableIndexPK id) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_INDEX_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseTableIndex) query.getSingleResult();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseTableIndex> getIndexes(DatabaseTable table) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_INDEXES_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseTableTriggerPK> getTriggerIDs(DatabaseTable table) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_TRIGGER_IDS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	public DatabaseTableTrigger getTrigger(DatabaseTableTriggerPK id) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_TRIGGER_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseTableTrigger) query.getSingleResult();
		} finally {
			tx.commit();
		}
	}

	public List<DatabaseTableTrigger> getTriggers(DatabaseTable table) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em.createNamedQuery(SELECT_TRIGGERS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		} finally {
			tx.commit();
		}
	}

	// Runs without a transaction; getPartitionTables feeds the sectors it returns into its sector
	// map.
	public List<DiskSector> getDiskSectors(RecoveryPointMembership rpm) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_SECTORS_BY_RPM_QUERY);
		query.setParameter(RECOVERY_POINT_MEMBERSHIP_QUERY_PARAM, rpm);
		return query.getResultList();
	}

	// Returns the newest COMPLETE membership for the device, or null when there is none. Max
	// results is set to 1, so several matches do not raise an exception.
	public RecoveryPointMembership getMostRecentRecoveryPoint(Device device) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("selectNewestMembershipPointIDbyDeviceID");
		query.setParameter("deviceID", device.getUniqueID());
		query.setParameter("memberState", RecoveryPointMembership.MemberState.COMPLETE);
		query.setMaxResults(1);
		try {
			return (RecoveryPointMembership) query.getSingleResult();
		} catch (NoResultException ex) {
			return null;
		}
	}

	// Creates the archive point through the EAO inside a transaction and returns it after the
	// commit.
	public ArchivePoint newArchivePoint(RecoveryPoint rp, ArchivePoint.ArchiveType type) {
		if ( dbContext == null ) throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
			ArchivePoint ap = diskSafeEAO.createArchivePoint(rp, type);
			txSuccess = true;
			return ap;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Archive points are soft-deleted: state INACTIVE and a deletion date, then merged. It joins
	// an active transaction and finishes only one it began. The returned object is the managed
	// copy from merge, not the argument.
	public ArchivePoint deleteArchivePoint(ArchivePoint archivePoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		boolean txStarted = false;
		if (!tx.isActive()) {
			tx.begin();
			txStarted = true;
		}
		// These changes are made on the argument before the merge, so the caller's object shows
		// them even if the merge fails.
		archivePoint.setState(ArchivePoint.ArchiveState.INACTIVE);
		archivePoint.setDeletedOn(new Date());
		ArchivePoint deletedArchivePoint = null;
		try {
			deletedArchivePoint = em.merge(archivePoint);
			txSuccess = true;
		} finally {
			if (txStarted) {
				finishTransaction(txSuccess, tx, dbContext);
			}
		}
		return deletedArchivePoint;
	}

	public ArchivePoint getArchivePoint(UUID archivePointUUID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getArchivePoint(archivePointUUID);
	}

	public List<ArchivePoint> getArchivePoints() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		List<ArchivePoint> aps = diskSafeEAO.getArchivePoints();
		return aps;
	}

	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getArchivePoints(state);
	}

	public List<ArchivePoint> getArchivePoints(RecoveryPoint rp) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
		return diskSafeEAO.getArchivePoints(rp);
	}

	// An unknown recovery point ID yields a null entity, which is passed to the EAO as is.
	public List<ArchivePoint> getArchivePoints(Long rpId) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
			RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
			return diskSafeEAO.getArchivePoints(rp);
		} finally {
			em.getTransaction().commit();
		}
	}

	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
			return diskSafeEAO.getArchivePoints(type);
		} finally {
			em.getTransaction().commit();
		}
	}

	public Long getArchivePointCount() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
			return diskSafeEAO.getArchivePointCount();
		} finally {
			em.getTransaction().commit();
		}
	}

	// Counts archive points for a recovery point loaded by ID in the same transaction.
	public Long getArchivePointCount(Long rpId) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(em);
			RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
			return diskSafeEAO.getArchivePointCount(rp);
		} finally {
			em.getTransaction().commit();
		}
	}

	// A recovery point counts as archived when any archive point refers to it, active or not.
	public boolean isArchivedRecoveryPoint(Long rpId) {
		return getArchivePointCount(rpId) > 0;
	}

	// Only AVAILABLE points flagged as having content are returned for the given user and control
	// panel type.
	public List<RecoveryPoint> getRecoveryPointsForControlPanelUsername(MetadataControlPanelInstance.MetadataControlPanelType type, String username) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			Query query = em.createNamedQuery("findRecoveryPointsByCPInstanceUser");
			query.setParameter("state", RecoveryPoint.RecoveryPointState.AVAILABLE);
			query.setParameter("contentInRecoveryPoint", Boolean.TRUE);
			query.setParameter("username", username);
			query.setParameter("controlPanelType", type);
			return query.getResultList();
		} finally {
			em.getTransaction().commit();
		}
	}

	// The first call counts users with a query and saves the result as the recovery point
	// attribute controlPanelUserCount; later calls parse that attribute. The point is reloaded by
	// ID, so an unknown point throws IllegalArgumentException.
	public Long getControlPanelUserCountForRecoveryPoint(RecoveryPoint recoveryPoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		// Reloading attaches the point to this EntityManager, whatever state the caller's instance
		// was in.
		recoveryPoint = em.find(RecoveryPoint.class, recoveryPoint.getId());
		if (recoveryPoint == null) {
			throw new IllegalArgumentException("Invalid recovery point for this disk safe");
		}
		// The count is cached as a recovery point attribute
		String cpUserCountString = recoveryPoint.getAttributeValue("controlPanelUserCount");
		Long cpUserCount = 0L;
		// No cached value yet, so the count comes from the query and is stored for later calls.
		if (cpUserCountString == null) {
			Query query = em.createNamedQuery("countCPInstanceUsersForRecoveryPoint");
			query.setParameter("recoveryPoint", recoveryPoint);
			cpUserCount = (Long) query.getSingleResult();
			recoveryPoint.setAttribute("controlPanelUserCount", cpUserCount.toString());
		} else {
			cpUserCount = Long.parseLong(cpUserCountString);
		}
		return cpUserCount;
	}

	// Reloads the point by ID, like the count method, before querying its users.
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForRecoveryPoint(RecoveryPoint recoveryPoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		recoveryPoint = em.find(RecoveryPoint.class, recoveryPoint.getId());
		if (recoveryPoint == null) {
			throw new IllegalArgumentException("Invalid recovery point for this disk safe");
		}
		Query query = em.createNamedQuery("findCPInstanceUsersForRecoveryPoint");
		query.setParameter("recoveryPoint", recoveryPoint);
		return query.getResultList();
	}

	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(MetadataControlPanelInstance mdcpi) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("findCPInstanceUsersByInstance");
		query.setParameter("controlPanelInstance", mdcpi);
		return query.getResultList();
	}

	// Removes each given row; joins an active transaction and finishes only one it began.
	public void deleteControlPanelInstanceUserData(List<MetadataControlPanelInstanceUserData> mdcpiuds) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		boolean txStarted = false;
		if (!tx.isActive()) {
			tx.begin();
			txStarted = true;
		}
		try {
			for (MetadataControlPanelInstanceUserData mdcpiud : mdcpiuds) {
				em.remove(mdcpiud);
			}
			txSuccess = true;
		} finally {
			if (txStarted) {
				finishTransaction(txSuccess, tx, dbContext);
			}
		}
	}

	public List<MetadataControlPanelInstance> getControlPanelInstances(RecoveryPoint recoveryPoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("findControlPanelInstancesByRecoveryPoint");
		query.setParameter("recoveryPoint", recoveryPoint);
		return query.getResultList();
	}

	public List<UUID> getControlPanelInstanceIDs(MetadataControlPanelInstance.MetadataControlPanelType type, Integer virtuozzoContainerID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("findControlPanelInstanceIDsByTypeAndVirtuozzoContainerID");
		query.setParameter("type", type);
		query.setParameter("virtuozzoContainerID", virtuozzoContainerID);
		return query.getResultList();
	}

	// getSingleResult throws NoResultException when the ID has no instance; setMaxResults(1) only
	// prevents an exception when several exist.
	public MetadataControlPanelInstance getNewestControlPanelInstance(UUID instanceID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("findNewestControlPanelInstanceByID");
		query.setParameter("instanceID", instanceID);
		return (MetadataControlPanelInstance) query.setMaxResults(1).getSingleResult();
	}

	// Removes each instance; joins an active transaction and finishes only one it began.
	public void deleteControlPanelInstances(List<MetadataControlPanelInstance> mdcpis) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		boolean txStarted = false;
		if (!tx.isActive()) {
			tx.begin();
			txStarted = true;
		}
		try {
			for (MetadataControlPanelInstance mdcpi : mdcpis) {
				em.remove(mdcpi);
			}
			txSuccess = true;
		} finally {
			if (txStarted) {
				finishTransaction(txSuccess, tx, dbContext);
			}
		}
	}

	// Returns a message key explaining why a recovery point cannot be merged, or null if it can. A
	// load failure returns that exception's key. DELETED, DELETING, BACKINGUP and LOCKED points
	// each map to their own key. Any other state is refused when the point holds the newest data
	// of any of its devices.
	public String getMergeRecoveryPointError(Long rpid) {
		RecoveryPoint rp;
		try {
			rp = getRecoveryPoint(rpid);
			rp.setDbContext(getDbContext());
		} catch (MetaDataException ex) {
			// Returns the key of the load failure, which for an unknown ID is the
			// failed-to-open-recovery-point key.
			return ex.getMsgKey();
		}
		switch (rp.getState()) {
			case DELETED:
				return RECOVERY_POINT_IS_DELETED_KEY;
			case DELETING:
				return RECOVERY_POINT_IS_DELETING_KEY;
			case BACKINGUP:
				return RECOVERY_POINT_IS_BACKING_UP_KEY;
			case LOCKED:
				return RECOVERY_POINT_IS_LOCKED_KEY;
			default:
				for (RecoveryPointMembership rpm : getRecoveryPointMemberships(rp.getId())) {
					// Example: if point 8 is the newest recovery point for one of its member
					// devices, merging it would drop that device's latest data, so the
					// newest-device key is returned.
					if (rpid.equals(rp.getNewestRecoveryPointIDbyDeviceID(rpm))) {
						return RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY;
					}
				}
				return null;
		}
	}

	public List<DiskSafeAttribute> getAllAttributes() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("selectAllAttributes");
		return query.getResultList();
	}

	// Returns the first matching attribute, or null when the name has no row.
	public DiskSafeAttribute getAttribute(String attribute) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("selectByAttribute");
		query.setParameter("attribute", attribute);
		List<DiskSafeAttribute> results = query.getResultList();
		return results.size() > 0 ? results.get(0) : null;
	}

	// Updates the given attribute when it is non-null, ignoring the name argument; otherwise
	// persists a new attribute with the name and value. The returned object is the managed one.
	public DiskSafeAttribute setAttribute(DiskSafeAttribute diskSafeAttribute, String attribute, String value) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			DiskSafeAttribute dsa = diskSafeAttribute;
			if (dsa != null) {
				dsa.setValue(value);
				dsa = em.merge(dsa);
			} else {
				dsa = new DiskSafeAttribute(attribute, value);
				em.persist(dsa);
			}
			txSuccess = true;
			return dsa;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Persists one arbitrary entity in its own transaction.
	public void persistObject(Object obj) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			em.persist(obj);
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Persists the whole list in one transaction, then clears the EntityManager. clear() detaches
	// every entity it manages, so entities loaded earlier must be read or merged again before
	// later changes are tracked.
	public void persistAll(List<Object> objList) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			for (Object obj : objList) {
				em.persist(obj);
			}
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
			if (em != null) {
				em.clear();
			}
		}
	}

	// Returns the managed copy from merge; the argument itself is not attached.
	public Object mergeObject(Object obj) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			Object merged = em.merge(obj);
			txSuccess = true;
			return merged;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Reloads the entity's state from the database, overwriting any unsaved changes on it.
	public void refreshObject(Object obj) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			em.refresh(obj);
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Builds the block cipher from a recovered key and stores it for openRecoveryPointForReading.
	// A null key returns early and keeps any cipher set before.
	public void setupCipher(EncryptionKey encryptionKey) throws MetaDataException {
		if (encryptionKey == null) {
			return;
		}
		IBlockStoreCipher encryptionCipher;
		try {
			// The cipher is built from the key's type and raw value; a failure keeps the previous
			// cipher.
			encryptionCipher = Encryption.getBlockCipher(encryptionKey.getCipherKeyType(), encryptionKey.getCipherKeyValue());
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.failed-to-setup-disksafe-cipher");
		}
		this.blockStoreCipher = encryptionCipher;
	}

	// Resets the password from a recovered data key: the key must pass checkEncryptionKey, then it
	// is encrypted under the new passphrase with the stored hash type, salt and IV, and the new
	// password checksum is saved.
	public void recoverEncryptionKey(EncryptionKey encryptionKey, String passphrase) throws MetaDataException {
		// Validation runs before anything is derived or written, so a foreign key is refused
		// without a transaction.
		checkEncryptionKey(encryptionKey);
		EntityManager em = dbContext.getEm();
		PasswordEncryption passwordEncryption;
		try {
			passwordEncryption = PasswordEncryption.build(passwordHashType, passwordSalt, passphrase);
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		}

		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			byte[] unencryptedKey = encryptionKey.getCipherKeyValue();
			// The key value comes from the recovered EncryptionKey, not from decrypting
			// encryptedKey, so no old password is needed.
			byte[] newEncryptionKey = passwordEncryption.encryptKey(encryptionKeyIV, unencryptedKey);
			byte[] newChecksum = passwordEncryption.getPasswordChecksum();
			this.encryptedKey = newEncryptionKey;
			this.passwordChecksum = newChecksum;
			txSuccess = true;
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Returns the attributes of one recovery point device as a fresh list, empty when it has none.
	public List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes(RecoveryPointDevice recoveryPointDevice) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		List<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("recoveryPointDeviceAttributeGetByRecoveryPointDeviceQuery");
		query.setParameter("recoveryPointDevice", recoveryPointDevice);
		try {
			attributes.addAll(query.getResultList());
		} catch (NoResultException e) {
		}
		return attributes;
	}

	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(RecoveryPoint recoveryPoint) throws MetaDataException {
		return getAllRecoveryPointDevicesAndAttributes(recoveryPoint.getId());
	}

	// Groups every device attribute of one recovery point by its device. Devices without
	// attributes do not appear, because the query reads attributes. Map keys depend on
	// RecoveryPointDevice equals and hashCode.
	@SuppressWarnings("unchecked")
	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(Long recoveryPointId) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> returnVals = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("recoveryPointDeviceAttributeGetByRecoveryPointQuery");
		query.setParameter("recoveryPoint", recoveryPointId);
		for (RecoveryPointDeviceAttribute rpda : (List<RecoveryPointDeviceAttribute>) query.getResultList()) {
			// The first attribute seen for a device creates its list; later ones append to it.
			if (!returnVals.containsKey(rpda.getRecoveryPointDevice())) {
				returnVals.put(rpda.getRecoveryPointDevice(), new ArrayList<RecoveryPointDeviceAttribute>());
			}
			returnVals.get(rpda.getRecoveryPointDevice()).add(rpda);
		}
		return returnVals;
	}

	// Picks the recovery point device for a membership: the first with at least one mount point,
	// else the first returned, or null when none exists.
	public RecoveryPointDevice getRecoveryPointDeviceForMembership(RecoveryPointMembership rpm) throws MetaDataException {
		List<RecoveryPointDevice> rpds = getRecoveryPointDevicesForUniqueId(rpm.getRecoveryPoint().getId(), rpm.getUniqueID());
		if (rpds.size() == 0) {
			return null;
		}
		// Prefer a device that has mount points
		for (RecoveryPointDevice rpd : rpds) {
			FileSystemProperties fsp = rpd.getLastFileSystemProperties();
			if (fsp != null && fsp.getMountPointsList().size() > 0) {
				return rpd;
			}
		}
		// No candidate had mount points, so the first row returned wins.
		return rpds.get(0);
	}

	public List<RecoveryPointDevice> getRecoveryPointDevicesForUniqueId(long rpId, String uniqueId) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("recoveryPointDeviceGetByRecoveryPointIdAndUniqueId");
		query.setParameter("recoveryPointId", rpId);
		query.setParameter("uniqueId", uniqueId);
		return query.getResultList();
	}

	// Keeps only memberships whose content type is GPT or MBR.
	public List<RecoveryPointMembership> getPartitionTableMembers(Long recoveryPointId) throws MetaDataException {
		List<RecoveryPointMembership> partitionTables = new ArrayList<RecoveryPointMembership>();
		for (RecoveryPointMembership rpm : getRecoveryPointMemberships(recoveryPointId)) {
			if (rpm.getContentType() == Device.ContentType.GPT || rpm.getContentType() == Device.ContentType.MBR) {
				partitionTables.add(rpm);
			}
		}
		return partitionTables;
	}

	// Wraps every filesystem membership of a recovery point in a Filesystem decorator. When no
	// stored device exists one is built from the membership and gets no attributes. The
	// membership's state and backup type are copied onto the device before wrapping.
	public List<Filesystem> getFilesystems(Long recoveryPointId) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		List<Filesystem> filesystems = new ArrayList<Filesystem>();
		for (RecoveryPointMembership rpm : getRecoveryPointMemberships(recoveryPointId)) {
			if (rpm.getContentType().isFileSystemContentType()) {
				RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership(rpm);
				List<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
				if (rpd == null) {
					rpd = new RecoveryPointDevice(rpm);
				} else {
					attributes.addAll(getRecoveryPointDeviceAttributes(rpd));
				}
				// Copied from the membership, so the decorator reflects the membership's state
				// instead of the stored device's.
				rpd.setState(rpm.getState());
				rpd.setBackupType(rpm.getBackupType());
				Filesystem fs = new Filesystem(rpd);
				decorateRecoveryPointDevice(fs, attributes);
				filesystems.add(fs);
			}
		}
		return filesystems;
	}

	// Copies the device-mapper name onto the decorator from the first attribute named
	// recoveryPointDeviceDevMapperName; a null decorator or an empty list changes nothing.
	protected void decorateRecoveryPointDevice(BaseRecoveryPointDeviceDecorator decorator, Collection<RecoveryPointDeviceAttribute> attributes) {
		if (decorator != null && attributes != null && !attributes.isEmpty()) {
			for (RecoveryPointDeviceAttribute attr : attributes) {
				if ("recoveryPointDeviceDevMapperName".equals(attr.getAttributeName())) {
					decorator.setDevMapperName(attr.getAttributeValue());
					break;
				}
			}
		}
	}

	// Builds a PartitionTable for each GPT or MBR membership by parsing the disk sectors stored
	// for it. Sector numbers key a map that MapSectorReader reads with the membership's last known
	// sector size. A null parse result leaves the table's format and entries unset, and a read
	// error throws MetaDataException.
	public List<PartitionTable> getPartitionTables(Long recoveryPointId) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		List<PartitionTable> partitionTables = new ArrayList<PartitionTable>();
		for (RecoveryPointMembership rpm : getPartitionTableMembers(recoveryPointId)) {
			RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership(rpm);
			Collection<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
			if (rpd == null) {
				debug.debug("DiskSafeMetaData: getPartitionTables: No RecoveryPointDevice found for " + rpm.getUniqueID() + " in recovery point #" + recoveryPointId);
				// Without a stored device, one is created from the membership's recovery point and
				// device, and no attributes are applied.
				rpd = new RecoveryPointDevice(rpm.getRecoveryPoint(), rpm.getDevice());
			} else {
				attributes.addAll(getRecoveryPointDeviceAttributes(rpd));
			}
			PartitionTable pt = new PartitionTable(rpd);
			decorateRecoveryPointDevice(pt, attributes);

			// Parse the partition table from the stored disk sectors
			int sectorSize = rpm.getLastDiskInfo().getSectorSize();
			// Only sectors stored for this membership are present; reads of other sectors depend
			// on how MapSectorReader handles missing keys.
			Map<Long, byte[]> sectorMap = new HashMap<Long, byte[]>();
			for (DiskSector sector : getDiskSectors(rpm)) {
				sectorMap.put(sector.getSectorNum(), sector.getData());
			}
			MapSectorReader reader = new MapSectorReader(sectorMap, sectorSize);
			try {
				IPartitionTable parsed = com.dalralin.util.partitiontable.PartitionTable.parsePartitionTable(reader);
				if (parsed != null) {
					pt.setPartitionFormat(parsed.getPartitionFormat());
					// Only the entries the parser considers valid are added.
					pt.getPartitionTableEntries().addAll(parsed.getAllValidEntries());
				}
			} catch (IOException ex) {
				throw new MetaDataException(ex, "Errors.Main.failed-to-read-partition-tables-for-device");
			}
			partitionTables.add(pt);
		}
		return partitionTables;
	}

	// Rebuilds software RAID arrays from device attributes. Devices with array attributes become
	// or fill the array keyed by their device path. Devices with member attributes join the array
	// named by their array path as active or spare members. Arrays first seen through a member
	// start with a null device until the array device itself is processed.
	public List<SoftwareRAIDArray> getSoftwareRAIDArrays(Long recoveryPointId) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(recoveryPointId);
		Map<String, SoftwareRAIDArray> raidArrayMap = new HashMap<String, SoftwareRAIDArray>();
		for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices.entrySet()) {
			RecoveryPointDevice device = entry.getKey();
			List<RecoveryPointDeviceAttribute> attributes = entry.getValue();
			boolean isRaidArray = false;
			boolean isRaidMember = false;
			Map<String, String> attributeMap = convertToMap(attributes);
			// The first attribute key recognised decides the device's role; HashMap order is
			// unspecified, so a device carrying both kinds of key could be taken as either.
			for (String attributeName : attributeMap.keySet()) {
				if (MDArrayAttribute.fromDataKey(attributeName) != null) {
					isRaidArray = true;
					break;
				}
				if (MDDeviceAttribute.fromDataKey(attributeName) != null) {
					isRaidMember = true;
					break;
				}
			}
			if (isRaidArray) {
				// A member processed earlier may have created a placeholder with no device; that
				// entry is kept and given its device here.
				if (!raidArrayMap.containsKey(device.getDevicePath())) {
					raidArrayMap.put(device.getDevicePath(), new SoftwareRAIDArray(device));
				} else {
					raidArrayMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
				}
				decorateRecoveryPointDevice(raidArrayMap.get(device.getDevicePath()), attributes);
				if (attributeMap.containsKey(MDArrayAttribute.NUM_DEVICES.getDataKey())) {
					// Numeric attributes are parsed directly, so a non-numeric value throws
					// NumberFormatException, and an unknown RAID level makes valueOf throw
					// IllegalArgumentException.
					raidArrayMap.get(device.getDevicePath()).setNumDevices(Integer.parseInt(attributeMap.get(MDArrayAttribute.NUM_DEVICES.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.RAID_LEVEL.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setRaidLevel(RaidLevel.valueOf(attributeMap.get(MDArrayAttribute.RAID_LEVEL.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.CHUNK_SIZE.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setChunkSize(Integer.parseInt(attributeMap.get(MDArrayAttribute.CHUNK_SIZE.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.LAYOUT.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setLayout(attributeMap.get(MDArrayAttribute.LAYOUT.getDataKey()));
				}
				if (attributeMap.containsKey(MDArrayAttribute.MAJOR_VERSION.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setMajorVersion(Integer.parseInt(attributeMap.get(MDArrayAttribute.MAJOR_VERSION.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.MINOR_VERSION.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setMinorVersion(Integer.parseInt(attributeMap.get(MDArrayAttribute.MINOR_VERSION.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.PATCH_VERSION.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setPatchVersion(Integer.parseInt(attributeMap.get(MDArrayAttribute.PATCH_VERSION.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.UUID.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setUuid(attributeMap.get(MDArrayAttribute.UUID.getDataKey()));
				}
				if (attributeMap.containsKey(MDArrayAttribute.NAME.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setName(attributeMap.get(MDArrayAttribute.NAME.getDataKey()));
				}
			} else if (isRaidMember) {
				// A member with no array path attribute is left out of every array.
				String raidArrayDevicePath = attributeMap.get(MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey());
				if (raidArrayDevicePath != null) {
					if (!raidArrayMap.containsKey(raidArrayDevicePath)) {
						raidArrayMap.put(raidArrayDevicePath, new SoftwareRAIDArray(null));
					}
					// Only MD_SUBDEVICE members count as active and MD_SUBDEVICE_SPARE as spare;
					// other content types are not added.
					if (Device.ContentType.MD_SUBDEVICE.equals(device.getContentType())) {
						raidArrayMap.get(raidArrayDevicePath).getActiveMembers().add(device);
					} else if (Device.ContentType.MD_SUBDEVICE_SPARE.equals(device.getContentType())) {
						raidArrayMap.get(raidArrayDevicePath).getSpareMembers().add(device);
					}
				}
			}
		}
		return new ArrayList<SoftwareRAIDArray>(raidArrayMap.values());
	}

	// Groups LVM devices by attributes: physical and logical volumes join the volume group named
	// by their group-name attribute, and volume group devices fill the entry keyed by their own
	// device path. A volume only joins a group's entry when that group device's path equals the
	// name string. Groups first created by a volume start with a null device.
	public List<LVMVolumeGroup> getLVMVolumeGroups(Long recoveryPointId) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(recoveryPointId);
		Map<String, LVMVolumeGroup> volumeGroupMap = new HashMap<String, LVMVolumeGroup>();
		List<RecoveryPointDevice> unassociatedPhysicalVolumes = new ArrayList<RecoveryPointDevice>();
		for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices.entrySet()) {
			RecoveryPointDevice device = entry.getKey();
			Map<String, String> attributeMap = convertToMap(entry.getValue());
			// The physical-volume UUID key is checked first, so a device carrying it is treated as
			// a physical volume even if other LVM keys are present.
			if (attributeMap.keySet().contains(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
				// Physical volume
				if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getPhysicalVolumes().add(device);
				} else {
					// Physical volumes without a group name go to this list, which is not part of
					// the result.
					unassociatedPhysicalVolumes.add(device);
				}
			} else if (attributeMap.keySet().contains(LVMLogicalVolumeAttribute.UUID.getDataKey())) {
				// Logical volume
				if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					// Logical volumes find their group through the same key as physical volumes;
					// one without that key is left out.
					String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getLogicalVolumes().add(device);
				}
			} else if (attributeMap.keySet().contains(LVMVolumeGroupAttribute.UUID.getDataKey())) {
				// Volume group
				if (!volumeGroupMap.containsKey(device.getDevicePath())) {
					// A group device path not seen before creates its entry with the device
					// attached.
					volumeGroupMap.put(device.getDevicePath(), new LVMVolumeGroup(device.getDevicePath(), device));
				} else {
					// An entry created earlier by a volume gets its device here.
					volumeGroupMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
				}
				decorateRecoveryPointDevice(volumeGroupMap.get(device.getDevicePath()), entry.getValue());
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath()).setAttributes(attributeMap.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()));
				}
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())) {
					// Size is parsed as a long and the counts as integers; non-numeric values
					// throw NumberFormatException.
					volumeGroupMap.get(device.getDevicePath()).setSize(Long.valueOf(attributeMap.get(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())));
				}
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath()).setPvCount(Integer.valueOf(attributeMap.get(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())));
				}
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath()).setLvCount(Integer.valueOf(attributeMap.get(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())));
				}
			}
		}
		return new ArrayList<LVMVolumeGroup>(volumeGroupMap.values());
	}

	// Returns the devices of the recovery point whose content type is SWAP.
	public List<RecoveryPointDevice> getSwapDevices(Long recoveryPointId) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("recoveryPointDeviceGetByRecoveryPointIdAndContentType");
		query.setParameter("recoveryPointId", recoveryPointId);
		query.setParameter("contentType", Device.ContentType.SWAP);
		return query.getResultList();
	}

	// Flattens attributes into a name-to-value map; when a name repeats, the last one in the list
	// wins.
	public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attributes) {
		Map<String, String> attributeMap = new HashMap<String, String>();
		for (RecoveryPointDeviceAttribute attr : attributes) {
			attributeMap.put(attr.getAttributeName(), attr.getAttributeValue());
		}
		return attributeMap;
	}

	// The named query returns the matching IDs, and the count is the size of that list.
	public Long getVSSXMLBlockCount(String vssSnapshotID, RecoveryPoint rpID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_COUNT_OF_VSS_XML_BLOCK_ID_BY_RECOVERY_POINT_ID_AND_SNAPSHOT_ID_QUERY);
		query.setParameter(VSS_SNAPSHOT_ID, vssSnapshotID);
		query.setParameter(ID_QUERY_PARAM, rpID);
		List<VssXMLDocPK> tmpList = query.getResultList();
		return tmpList != null ? (long) tmpList.size() : 0L;
	}

	// IDs come back ordered by block number, so reading them in order gives the document's blocks
	// in sequence.
	public List<VssXMLDocPK> getVSSXMLBlockList(String vssSnapshotID, RecoveryPoint rpID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(LIST_OF_VSS_XML_BLOCK_IDS);
		query.setParameter(VSS_SNAPSHOT_ID, vssSnapshotID);
		query.setParameter(ID_QUERY_PARAM, rpID);
		return query.getResultList();
	}

	// Looks up one block by its composite key; null when absent.
	public VssXMLDoc getVSSXMLBlockByID(VssXMLDocPK vssXMLDocPK) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(VSSXMLDOC_BLOCK);
		query.setParameter(VSSXMLDOCPK, vssXMLDocPK);
		try {
			return (VssXMLDoc) query.getSingleResult();
		} catch (NoResultException ex) {
			return null;
		}
	}

	// Matches on instance name and recovery point; null when no instance matches.
	public DatabaseInstance getDatabaseInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoverypoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_DATABASE_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY);
		query.setParameter(DATABASEINSTANCE_NAME_PARAM, name);
		query.setParameter(ID_QUERY_PARAM, recoverypoint);
		try {
			return (DatabaseInstance) query.getSingleResult();
		} catch (NoResultException ex) {
			return null;
		}
	}

	public VSSComponentInstance getVSSComponentInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoverypoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_VSS_COMPONENT_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY);
		query.setParameter(VSSCOMPONENT_INSTANCE_NAME_PARAM, name);
		query.setParameter(ID_QUERY_PARAM, recoverypoint);
		try {
			return (VSSComponentInstance) query.getSingleResult();
		} catch (NoResultException ex) {
			return null;
		}
	}

	// Binds the recovery point entity, not its numeric ID.
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(RecoveryPoint recoverypoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE_BY__RECOVERYPOINT_ID_QUERY);
		query.setParameter(ID_QUERY_PARAM, recoverypoint);
		return query.getResultList();
	}

	// Binds only the recovery point; no writer name parameter is set.
	public List<VSSComponentInstance> getVSSComponentInstanceListByRecoveryPoint(RecoveryPoint recoverypoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_VSS_INSTANCE_BY_RECOVERYPOINT_ID_QUERY_AND_WRITER_NAME);
		query.setParameter(ID_QUERY_PARAM, recoverypoint);
		return query.getResultList();
	}

	// Returns the database keys recorded under the given snapshot ID for one instance.
	public List<DatabasePK> getDatabaseIDBySnapshotIDAndRecoveryPoint(String snapshotID, DatabaseInstance dbInstance) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_DATABASE_IDS_BY_SNAPSHOT_ID_AND_RECOVERY_POINT_QUERY);
		query.setParameter(VSS_SNAPSHOT_ID, snapshotID);
		query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, dbInstance);
		try {
			return query.getResultList();
		} catch (NoResultException ex) {
			return null;
		}
	}

	// Returns null when the instance has no database with that name.
	public SQLServerDatabase getSQLServerDatabase(SQLServerDatabaseInstance databaseInstance, String databaseName) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_SQL_SERVER_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY);
		query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, databaseInstance);
		query.setParameter(DATABASE_NAME_QUERY_PARAM, databaseName);
		try {
			SQLServerDatabase tmp = (SQLServerDatabase) query.getSingleResult();
			// Touch the backup path list so it is loaded
			tmp.getBackupPathList();
			return tmp;
		} catch (NoResultException ex) {
			return null;
		}
	}

	// Selects by recovery point ID and joins a caller's transaction when one is active, committing
	// only its own.
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances(Long recoveryPointId) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if ( !txStarted ) {
			tx.begin();
		}
		try {
			Query query = em.createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, recoveryPointId);
			return query.getResultList();
		} finally {
			if ( !txStarted ) {
				tx.commit();
			}
		}
	}

	// Reads MySQL database instances stored in the older membership table layout
	private List<MySQLDatabaseInstance> getOldMySQLDatabaseInstances(EntityManager em, Long recoveryPointId) {
		// The older layout linked memberships to database instances through this join table.
		final String OLD_DATABASE_INSTANCE_TABLE = "RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE";
		// Native query against the embedded database's system catalog, used only to test whether
		// the older table exists.
		final String SELECT_TABLE_QUERY = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = ?";
		List<MySQLDatabaseInstance> instances = new ArrayList<MySQLDatabaseInstance>();

		Query mysqlTableExistQuery = em.createNativeQuery(SELECT_TABLE_QUERY);
		mysqlTableExistQuery.setParameter(1, OLD_DATABASE_INSTANCE_TABLE);
		List<?> results = mysqlTableExistQuery.getResultList();
		// A safe without the older table has no old-layout instances, so an empty list is returned
		// before querying it.
		if (results.size() == 0) {
			return instances;
		}

		// Join rows are found by recovery point ID, and the instance IDs come back as BigInteger.
		Query rpmdbiQuery = em.createNativeQuery("SELECT DATABASEINSTANCES_ID FROM RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE WHERE RECOVERYPOINTMEMBERSHIP_RECOVERYPOINT_ID = ?");
		rpmdbiQuery.setParameter(1, recoveryPointId);
		List<BigInteger> rpmdbiRows = rpmdbiQuery.getResultList();
		if (rpmdbiRows.isEmpty()) {
			return instances;
		}

		// One positional query is reused, with the parameter rebound for each ID.
		Query mysqldbiQuery = em.createQuery("FROM MySQLDatabaseInstance WHERE id = ?");
		for (BigInteger rpmdbiRow : rpmdbiRows) {
			mysqldbiQuery.setParameter(1, rpmdbiRow.longValue());
			try {
				instances.add((MySQLDatabaseInstance) mysqldbiQuery.getSingleResult());
			} catch (NoResultException ex) {
				// A missing instance is logged with the disk safe name and recovery point, then
				// skipped.
				logger.error("Messages.Error.failed-to-find-mysql-database-instance-x-in-disk-safe-y-rp-z",
						rpmdbiRow, lastKnownDiskSafeName, recoveryPointId);
			}
		}
		return instances;
	}

	// Reads instances through the current mapping and falls back to the older join table only when
	// none are found and the stored version is below 5. Example: a version 4 safe with no current
	// rows reads the old table; a version 6 safe returns the empty list.
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(EntityManager em, Long recoveryPointId) {
		Query query = em.createNamedQuery(SELECT_MYSQL_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
		query.setParameter(ID_QUERY_PARAM, recoveryPointId);
		List<MySQLDatabaseInstance> instances = query.getResultList();
		if (instances.isEmpty() && version < 5) {
			return getOldMySQLDatabaseInstances(em, recoveryPointId);
		}
		return instances;
	}

	// Opens a transaction only if none is active and rolls back its own afterwards, since nothing
	// here is written.
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointId) {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if ( !txStarted ) {
			tx.begin();
		}
		try {
			return getMySQLDatabaseInstances(em, recoveryPointId);
		} finally {
			if ( !txStarted ) {
				tx.rollback();
			}
		}
	}

	// Returns recovery points whose creation time, in epoch milliseconds, lies within the given
	// inclusive bounds; either bound may be null. With both null it returns an empty list before
	// checking whether the safe is open.
	public List<RecoveryPoint> getRecoveryPointsBetweenDates(Date startDate, Date endDate) throws MetaDataException {
		if (startDate == null && endDate == null) {
			return new ArrayList<RecoveryPoint>();
		}
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if ( !txStarted ) {
			tx.begin();
		}
		try {
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<RecoveryPoint> cq = cb.createQuery(RecoveryPoint.class);
			Root<RecoveryPoint> root = cq.from(RecoveryPoint.class);
			// With one bound given, that bound alone is the predicate; with both, they are joined
			// by and.
			Predicate where = null;
			if (startDate != null) {
				where = cb.greaterThanOrEqualTo(root.<Long>get("createdOnTimestamp"), startDate.getTime());
			}
			// Example: a start of 1000 ms and an end of 2000 ms select points with
			// createdOnTimestamp from 1000 to 2000.
			if (endDate != null) {
				Predicate end = cb.lessThanOrEqualTo(root.<Long>get("createdOnTimestamp"), endDate.getTime());
				where = (where != null) ? cb.and(where, end) : end;
			}
			cq.where(where);
			return em.createQuery(cq).getResultList();
		} finally {
			if ( !txStarted ) {
				tx.commit();
			}
		}
	}

	// Collects per-state membership counts, split into all members and filesystem members, plus
	// flags for complete filesystem members, mounted members, database instances and VSS component
	// instances. It reads only, and rolls back any transaction it opened itself.
	@SuppressWarnings("unchecked")
	public RecoveryPointStatistics getRecoveryPointStatistics(Long recoveryPointId) throws MetaDataException {
		if ( dbContext == null ) throw new IllegalStateException("Disk safe is closed.");

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if ( !txStarted ) {
			tx.begin();
		}
		try {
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

			Query rpmQuery = em.createNamedQuery("selectMembershipsByRecoveryPointID");
			rpmQuery.setParameter("recoveryPointID", recoveryPointId);
			// States not listed in the switch are counted nowhere but still checked for mount
			// points.
			for (RecoveryPointMembership rpm : (List<RecoveryPointMembership>) rpmQuery.getResultList()) {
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
					default:
						break;
				}
				// A member of any state with at least one mount point sets the flag.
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

			// Instances found by this query set the database flag on their own; otherwise the
			// MySQL lookup, including its older-layout fallback, decides.
			Query msSqlQuery = em.createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
			msSqlQuery.setParameter(ID_QUERY_PARAM, recoveryPointId);
			if (msSqlQuery.getResultList().size() > 0) {
				stats.setHasCompleteDatabaseInstance(true);
			} else {
				List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances(em, recoveryPointId);
				stats.setHasCompleteDatabaseInstance(!instances.isEmpty());
			}

			// Any VSS component instance for the recovery point sets the flag.
			Query vssQuery = em.createNamedQuery(SELECT_VSS_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
			vssQuery.setParameter(ID_QUERY_PARAM, recoveryPointId);
			stats.setHasVSSComponentInstance(vssQuery.getResultList().size() > 0);
			return stats;
		} finally {
			if ( !txStarted ) {
				tx.rollback();
			}
		}
	}

	// Only the policy stored under key 1 is ever read, so the safe keeps at most one saved policy;
	// null when none is stored.
	public DsPolicy getSavedPolicy() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			DsPolicy policy = em.find(DsPolicy.class, 1);
			txSuccess = true;
			return policy;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Removes the policy at key 1 and persists the given one in the same transaction.
	// getSavedPolicy finds the new one only if it is stored under key 1.
	public void overwritePolicy(DsPolicy dsPolicy) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			// Removal and insert share one transaction, so a failed persist keeps the old policy.
			DsPolicy oldPolicy = em.find(DsPolicy.class, 1);
			if (oldPolicy != null) {
				em.remove(oldPolicy);
			}
			em.persist(dsPolicy);
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Deletes the sibling directory named after the given path plus COMPACTION_DIR_SUFFIX, if the
	// path exists and has a parent. Example: /data/ds1 leads to /data/ds1_compaction_in_progress
	// being deleted.
	public static void checkAndCleanUpCompaction(File path) {
		if (!path.exists()) {
			return;
		}
		String name = path.getName();
		// A path with no parent component cannot have a sibling, so nothing is deleted.
		File parent = path.getParentFile();
		if (parent == null) {
			return;
		}
		File compactionDir = new File(parent, name + COMPACTION_DIR_SUFFIX);
		deleteDir(compactionDir);
	}

	// Name of the subdirectory, inside each disk safe, that holds the metadata database.
	public static final String METADATA_DIR = "metadata";
	// Suffix appended to a disk safe directory's name to form the sibling directory that
	// checkAndCleanUpCompaction removes.
	public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";

	// Message-key logger used for warnings and errors; its calls pass keys and arguments instead
	// of literal text.
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);

	// Each constant below is the name of a named query declared on this class and must match it
	// exactly.
	protected static final String SELECT_DATABASE_INSTANCE_BY_ID_QUERY = "selectDatabaseInstanceByIDQuery";
	protected static final String SELECT_DATABASES_BY_INSTANCE_QUERY = "selectDatabasesByInstance";
	protected static final String SELECT_VSS_COMPONENT_BY_INSTANCE_AND_WRITER_NAME_QUERY = "selectVSSComponentByInstanceAndWriterName";
	protected static final String SELECT_DATABASE_IDS_BY_INSTANCE_ID_QUERY = "selectDatabaseIDsByInstanceID";
	protected static final String SELECT_DATABASE_IDS_BY_INSTANCE_ID_AND_NAME_FILTER_QUERY = "selectDatabaseIDsByInstanceIDAndNameFilter";
	protected static final String SELECT_VSS_COMPONENT_DATA_IDS_BY_INSTANCE_ID_QUERY = "selectVSSComponentDataIDsByInstanceID";
	protected static final String SELECT_DATABASE_NAMES_BY_INSTANCE_ID_QUERY = "selectDatabaseNamesByInstanceID";
	protected static final String SELECT_DATABASE_BY_ID_QUERY = "selectDatabaseByID";
	protected static final String SELECT_VSS_COMPONENT_DATA_BY_ID_QUERY = "selectVSSComponentDataByID";
	protected static final String SELECT_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY = "selectDatabaseByInstanceAndDatabaseName";
	protected static final String SELECT_VSSCOMPONENT_BY_INSTANCE_AND_COMPONENT_NAME_QUERY = "selectVSSComponentByInstanceAndComponentName";
	protected static final String SELECT_SQL_SERVER_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY = "selectSQLServerDatabaseByInstanceAndDatabaseName";
	protected static final String SELECT_DATABASE_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY =  "selectDatabaseInstanceByDatabaseNameAndRecoveryPoint";
	protected static final String SELECT_VSS_COMPONENT_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY =  "selectVSSComponentInstanceByDatabaseNameAndRecoveryPoint";
	protected static final String SELECT_SQL_SERVER_DATABASE_INSTANCE_BY__RECOVERYPOINT_ID_QUERY = "selectSQLServerDatabaseInstanceByRecoveryPoint";
	protected static final String SELECT_VSS_INSTANCE_BY_RECOVERYPOINT_ID_QUERY_AND_WRITER_NAME = "selectVSSInstanceByRecoveryPointAndWriterName";
	protected static final String SELECT_DATABASE_IDS_BY_SNAPSHOT_ID_AND_RECOVERY_POINT_QUERY = "selectDatabasesBySnapshotIDAndRecoveryPoint";
	protected static final String SELECT_COUNT_OF_VSS_XML_BLOCK_ID_BY_RECOVERY_POINT_ID_AND_SNAPSHOT_ID_QUERY = "selectCountOfVSSXMLBlockByRecoveryPointIDAndSnapshotID";
	protected static final String SELECT_MYSQL_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY = "selectMySQLDatabaseInstanceByRecoveryPointIDQuery";
	protected static final String SELECT_VSS_INSTANCE_BY_RECOVERY_POINT_ID_QUERY = "selectVSSInstanceByRecoveryPointId";
	protected static final String SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY = "selectSQLServerDatabaseByRecoveryPointId";

	protected static final String SELECT_TABLES_BY_DATABASE_QUERY = "selectTablesByDatabase";
	protected static final String SELECT_TABLE_IDS_BY_DATABASE_QUERY = "selectTableIDsByDatabase";
	protected static final String SELECT_TABLE_NAMES_BY_DATABASE_QUERY = "selectTableNamesByDatabase";
	protected static final String SELECT_TABLE_BY_ID_QUERY = "selectTableByID";
	protected static final String SELECT_VIEWS_BY_DATABASE_QUERY = "selectViewsByDatabase";
	protected static final String SELECT_VIEW_IDS_BY_DATABASE_QUERY = "selectViewIDsByDatabase";
	protected static final String SELECT_VIEW_BY_ID_QUERY = "selectViewByID";
	protected static final String SELECT_STORED_PROCEDURES_BY_DATABASE_QUERY = "selectStoredProceduresByDatabase";
	protected static final String SELECT_STORED_PROCEDURE_IDS_BY_DATABASE_QUERY = "selectStoredProcedureIDsByDatabase";
	protected static final String SELECT_STORED_PROCEDURE_BY_ID_QUERY = "selectStoredProcedureByID";
	protected static final String SELECT_CONSTRAINTS_BY_TABLE_QUERY = "selectConstraintsByTable";
	protected static final String SELECT_CONSTRAINT_IDS_BY_TABLE_QUERY = "selectConstraintIDsByTable";
	protected static final String SELECT_CONSTRAINT_BY_ID_QUERY = "selectConstraintByID";
	protected static final String SELECT_INDEXES_BY_TABLE_QUERY = "selectIndexesByTable";
	protected static final String SELECT_INDEX_IDS_BY_TABLE_QUERY = "selectIndexIDsByTable";
	protected static final String SELECT_INDEX_BY_ID_QUERY = "selectIndexByID";
	protected static final String SELECT_TRIGGERS_BY_TABLE_QUERY = "selectTriggersByTable";
	protected static final String SELECT_TRIGGER_IDS_BY_TABLE_QUERY = "selectTriggerIDsByTable";
	protected static final String SELECT_TRIGGER_BY_ID_QUERY = "selectTriggerByID";
	protected static final String SELECT_SECTORS_BY_RPM_QUERY = "selectSectorsByRPM";

	// Binds the :databaseInstance parameter in queries that compare against the instance entity.
	protected static final String DATABASE_INSTANCE_QUERY_PARAM = "databaseInstance";
	protected static final String VSSCOMPONENT_INSTANCE_QUERY_PARAM = "vssComponentInstance";
	// Same text as the constant above, because the ID-based queries also name their parameter
	// :databaseInstance; callers bind the instance's ID through it.
	protected static final String DATABASE_INSTANCE_ID_QUERY_PARAM = "databaseInstance";
	protected static final String DATABASE_NAME_FILTER_PARAM = "databaseNameFilter";
	protected static final String DATABASE_QUERY_PARAM = "database";
	protected static final String DATABASE_NAME_QUERY_PARAM = "databaseName";
	protected static final String VSSCOMPONENT_NAME_QUERY_PARAM = "vssComponentName";
	// Binds :id, which some queries compare with a key object, some with a recovery point entity
	// and some with a numeric recovery point ID.
	protected static final String ID_QUERY_PARAM = "id";
	protected static final String RECOVERY_POINT_MEMBERSHIP_QUERY_PARAM = "recoveryPointMembership";
	protected static final String TABLE_QUERY_PARAM = "table";
	
	// Parameter name :vssSnapshotID, bound to a snapshot ID string.
	public static final String VSS_SNAPSHOT_ID = "vssSnapshotID";
	public static final String VSS_WRITER_NAME = "writerName";
	
	public static final String LIST_OF_VSS_XML_BLOCK_IDS = "listVSSXMLBlockIDs";
	public static final String VSSXMLDOCPK = "vssXMLDocpk";
	public static final String VSSXMLDOC_BLOCK = "VssXMLDoc";
	
	protected static final String DATABASEINSTANCE_NAME_PARAM = "databaseInstanceName";
	protected static final String VSSCOMPONENT_INSTANCE_NAME_PARAM = "vssComponentInstanceName";

	// Attribute name whose presence marks a safe whose block store header stats need no
	// recalculation; create() adds it and performMaintenanceOnMerge adds it after recalculating.
	public static final String ATTRIBUTE_FIXED_QUOTAS = "fixedQuotas";

	// The message keys below are what getMergeRecoveryPointError returns for each reason a merge
	// is refused.
	public static final String RECOVERY_POINT_IS_DELETED_KEY = "Errors.Main.recovery-point-is-deleted";
	public static final String RECOVERY_POINT_IS_DELETING_KEY = "Errors.Main.recovery-point-is-deleting";
	public static final String RECOVERY_POINT_IS_BACKING_UP_KEY = "Errors.Main.recovery-point-is-backing-up";
	public static final String RECOVERY_POINT_IS_LOCKED_KEY = "Errors.Main.recovery-point-is-locked";
	public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY = "Errors.Main.recovery-point-contains-newest-device-data";
}

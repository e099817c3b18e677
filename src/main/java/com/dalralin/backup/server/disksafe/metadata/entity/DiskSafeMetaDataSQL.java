/*
 * Persistent settings row of one disk safe (encryption key material, password checksum,
 * compression, device selection, last associated agent, policy and volume) that also fronts the
 * disk safe's metadata database and its per-device block stores. The static create and open
 * methods bind an instance to a DBContext holding the paths, the single entity manager and the
 * block store manager, plus a lock holder; close clears that context, after which most methods
 * throw IllegalStateException. Writers wrap their changes in transactions on that entity manager
 * and end them through finishTransaction. Recovery point merge and cleanup update metadata rows
 * and block stores together, and merge holds a single-writer lock.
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
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOImplSQL;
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
import javax.persistence.EntityNotFoundException;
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

/**
 * Stored under the entity name DiskSafeMetaData, which differs from the class name. Each named
 * query below is assembled from the parameter-name constants declared further down, so renaming a
 * constant changes both the placeholder in the query text and the name that every setParameter
 * call must use.
 */
@Entity(name="DiskSafeMetaData") 
@NamedQueries({
	@NamedQuery(name="selectDatabaseInstanceByIDQuery", query="SELECT x FROM DatabaseInstance AS x WHERE x.id = :" + DiskSafeMetaDataSQL.DATABASE_INSTANCE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name="selectDatabasesByInstance", query="SELECT x FROM Database AS x WHERE x.id.databaseInstance = :" + DiskSafeMetaDataSQL.DATABASE_INSTANCE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name="selectVSSComponentByInstanceAndWriterName", query="SELECT x FROM VSSComponentData AS x WHERE x.id.componentInstance =:"+ DiskSafeMetaDataSQL.VSSCOMPONENT_INSTANCE_QUERY_PARAM +" AND x.writerName = :" + DiskSafeMetaDataSQL.VSS_WRITER_NAME),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_DATABASE_IDS_BY_INSTANCE_ID_QUERY, query="SELECT x.id FROM Database AS x WHERE x.id.databaseInstance.id = :" + DiskSafeMetaDataSQL.DATABASE_INSTANCE_ID_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_DATABASE_IDS_BY_INSTANCE_ID_AND_NAME_FILTER_QUERY, query="SELECT x.id FROM Database AS x WHERE x.id.databaseInstance.id = :" + DiskSafeMetaDataSQL.DATABASE_INSTANCE_ID_QUERY_PARAM + " AND x.id.name LIKE CONCAT(TRIM(:" + DiskSafeMetaDataSQL.DATABASE_NAME_FILTER_PARAM + "),'\\_%') ESCAPE '\\' ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_VSS_COMPONENT_DATA_IDS_BY_INSTANCE_ID_QUERY, query="SELECT x.id FROM VSSComponentData AS x WHERE x.id.componentInstance.id = :" + DiskSafeMetaDataSQL.VSSCOMPONENT_INSTANCE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_DATABASE_NAMES_BY_INSTANCE_ID_QUERY, query="SELECT x.id.name FROM Database AS x WHERE x.id.databaseInstance.id = :" + DiskSafeMetaDataSQL.DATABASE_INSTANCE_ID_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_DATABASE_BY_ID_QUERY, query="SELECT x FROM Database AS x WHERE x.id = :" + DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_VSS_COMPONENT_DATA_BY_ID_QUERY, query="SELECT x FROM VSSComponentData AS x WHERE x.id = :" + DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY, query="SELECT x FROM Database AS x WHERE x.id.databaseInstance = :" + DiskSafeMetaDataSQL.DATABASE_INSTANCE_QUERY_PARAM + " AND x.id.name =:"+DiskSafeMetaDataSQL.DATABASE_NAME_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_TABLES_BY_DATABASE_QUERY, query="SELECT x FROM DatabaseTable AS x WHERE x.id.database = :" + DiskSafeMetaDataSQL.DATABASE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_TABLE_IDS_BY_DATABASE_QUERY, query="SELECT x.id FROM DatabaseTable AS x WHERE x.id.database = :" + DiskSafeMetaDataSQL.DATABASE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_TABLE_NAMES_BY_DATABASE_QUERY, query="SELECT x.id.name FROM DatabaseTable AS x WHERE x.id.database = :" + DiskSafeMetaDataSQL.DATABASE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_TABLE_BY_ID_QUERY, query="SELECT x FROM DatabaseTable AS x WHERE x.id = :" + DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_VIEWS_BY_DATABASE_QUERY, query="SELECT x FROM DatabaseView AS x WHERE x.id.database = :" + DiskSafeMetaDataSQL.DATABASE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_VIEW_IDS_BY_DATABASE_QUERY, query="SELECT x.id FROM DatabaseView AS x WHERE x.id.database = :" + DiskSafeMetaDataSQL.DATABASE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_VIEW_BY_ID_QUERY, query="SELECT x FROM DatabaseView AS x WHERE x.id = :" + DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_STORED_PROCEDURES_BY_DATABASE_QUERY, query="SELECT x FROM DatabaseStoredProcedure AS x WHERE x.id.database = :" + DiskSafeMetaDataSQL.DATABASE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_STORED_PROCEDURE_IDS_BY_DATABASE_QUERY, query="SELECT x.id FROM DatabaseStoredProcedure AS x WHERE x.id.database = :" + DiskSafeMetaDataSQL.DATABASE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_STORED_PROCEDURE_BY_ID_QUERY, query="SELECT x FROM DatabaseStoredProcedure AS x WHERE x.id = :" + DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_CONSTRAINTS_BY_TABLE_QUERY, query="SELECT x FROM DatabaseTableConstraint AS x WHERE x.id.table = :" + DiskSafeMetaDataSQL.TABLE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_CONSTRAINT_IDS_BY_TABLE_QUERY, query="SELECT x.id FROM DatabaseTableConstraint AS x WHERE x.id.table = :" + DiskSafeMetaDataSQL.TABLE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_CONSTRAINT_BY_ID_QUERY, query="SELECT x FROM DatabaseTableConstraint AS x WHERE x.id = :" + DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_INDEXES_BY_TABLE_QUERY, query="SELECT x FROM DatabaseTableIndex AS x WHERE x.id.table = :" + DiskSafeMetaDataSQL.TABLE_QUERY_PARAM + " ORDER BY x.id.name,x.id.columnName"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_INDEX_IDS_BY_TABLE_QUERY, query="SELECT x.id FROM DatabaseTableIndex AS x WHERE x.id.table = :" + DiskSafeMetaDataSQL.TABLE_QUERY_PARAM + " ORDER BY x.id.name,x.id.columnName"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_INDEX_BY_ID_QUERY, query="SELECT x FROM DatabaseTableIndex AS x WHERE x.id = :" + DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_TRIGGERS_BY_TABLE_QUERY, query="SELECT x FROM DatabaseTableTrigger AS x WHERE x.id.table = :" + DiskSafeMetaDataSQL.TABLE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_TRIGGER_IDS_BY_TABLE_QUERY, query="SELECT x.id FROM DatabaseTableTrigger AS x WHERE x.id.table = :" + DiskSafeMetaDataSQL.TABLE_QUERY_PARAM + " ORDER BY x.id.name"),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_TRIGGER_BY_ID_QUERY, query="SELECT x FROM DatabaseTableTrigger AS x WHERE x.id = :" + DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_SECTORS_BY_RPM_QUERY, query="SELECT x FROM DiskSector AS x WHERE x.recoveryPointMembership = :" + DiskSafeMetaDataSQL.RECOVERY_POINT_MEMBERSHIP_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_COUNT_OF_VSS_XML_BLOCK_ID_BY_RECOVERY_POINT_ID_AND_SNAPSHOT_ID_QUERY, query="SELECT x.id FROM VssXMLDoc AS x WHERE x.id.recoveryPoint =:"+ DiskSafeMetaDataSQL.ID_QUERY_PARAM +" AND x.id.vssSnapShotID = :" + DiskSafeMetaDataSQL.VSS_SNAPSHOT_ID),
	@NamedQuery(name="selectSQLServerDatabaseInstanceByRecoveryPoint", query="SELECT x FROM SQLServerDatabaseInstance AS x WHERE x.id.recoveryPoint =:"+ DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name="selectVSSInstanceByRecoveryPointAndWriterName", query="SELECT x FROM VSSComponentInstance AS x WHERE x.id.recoveryPoint =:"+ DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.LIST_OF_VSS_XML_BLOCK_IDS, query="SELECT x.id FROM VssXMLDoc AS x WHERE x.id.recoveryPoint =:"+ DiskSafeMetaDataSQL.ID_QUERY_PARAM +" AND x.id.vssSnapShotID = :" + DiskSafeMetaDataSQL.VSS_SNAPSHOT_ID + " ORDER BY x.id.blockNumber"),
	@NamedQuery(name=DiskSafeMetaDataSQL.VSSXMLDOC_BLOCK, query="SELECT x FROM VssXMLDoc AS x WHERE x.id =:"+ DiskSafeMetaDataSQL.VSSXMLDOCPK),
	@NamedQuery(name="selectDatabaseInstanceByDatabaseNameAndRecoveryPoint", query="SELECT x FROM DatabaseInstance AS x WHERE x.name = :"+DiskSafeMetaDataSQL.DATABASEINSTANCE_NAME_PARAM+" AND x.id.recoveryPoint =:"+ DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name="selectVSSComponentInstanceByDatabaseNameAndRecoveryPoint", query="SELECT x FROM VSSComponentInstance AS x WHERE x.instanceName = :"+DiskSafeMetaDataSQL.VSSCOMPONENT_INSTANCE_NAME_PARAM+" AND x.id.recoveryPoint =:"+ DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name="selectDatabasesBySnapshotIDAndRecoveryPoint", query="SELECT x.id FROM SQLServerDatabase AS x WHERE x.vssSnapshotID = :"+DiskSafeMetaDataSQL.VSS_SNAPSHOT_ID+" AND x.id.databaseInstance = :" + DiskSafeMetaDataSQL.DATABASE_INSTANCE_QUERY_PARAM),
	@NamedQuery(name="selectVSSComponentByInstanceAndComponentName", query="SELECT x FROM VSSComponentData AS x WHERE x.id.componentInstance = :" + DiskSafeMetaDataSQL.VSSCOMPONENT_INSTANCE_QUERY_PARAM + " AND x.id.name =:"+DiskSafeMetaDataSQL.VSSCOMPONENT_NAME_QUERY_PARAM),
	@NamedQuery(name=DiskSafeMetaDataSQL.SELECT_SQL_SERVER_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY, query="SELECT x FROM SQLServerDatabase AS x WHERE x.id.databaseInstance = :" + DiskSafeMetaDataSQL.DATABASE_INSTANCE_QUERY_PARAM + " AND x.id.name =:"+DiskSafeMetaDataSQL.DATABASE_NAME_QUERY_PARAM),
	@NamedQuery(name="selectSQLServerDatabaseByRecoveryPointId",query="SELECT x FROM SQLServerDatabaseInstance AS x WHERE x.id.recoveryPoint.id =:"+ DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name="selectVSSInstanceByRecoveryPointId",query="SELECT x FROM VSSComponentInstance AS x WHERE x.id.recoveryPoint.id = :"+ DiskSafeMetaDataSQL.ID_QUERY_PARAM),
	@NamedQuery(name = "selectMySQLDatabaseInstanceByRecoveryPointIDQuery", query="SELECT x FROM MySQLDatabaseInstance AS x WHERE x.id.recoveryPointMembership.recoveryPoint.id = :"+DiskSafeMetaDataSQL.ID_QUERY_PARAM)
})
public class DiskSafeMetaDataSQL extends DiskSafeMetaData {

	// Internationalised logger that takes message keys rather than text; the log4j logger below
	// carries the plain debug traces of the native delete statements.
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(DiskSafeMetaDataSQL.class);
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
			.getLogger(DiskSafeMetaDataSQL.class);
	
	// Schema version written into every newly constructed instance. open refuses a stored version
	// above this value and also refuses version 1; for example a stored 7 fails as too new and a
	// stored 4 opens.
	public static final int CURRENT_VERSION=6;

	static final long serialVersionUID = 1L;

	// Primary key of the single settings row; fixed at construction, where a null argument is
	// replaced by a random UUID string.
	@Id
	private final String uuid;

	// Taken from CURRENT_VERSION when the object is built; getMySQLDatabaseInstances compares it
	// with 5 to decide whether the older MySQL layout may be present.
	@Column
	private final int version;

	// NONE marks an unencrypted disk safe, and most key operations throw when it is NONE. create
	// permits AES_256 only with dedup and XTS_AES_256 only without it.
	@Column
	private EncryptionType encType;

	// The disk safe key in its encrypted form, produced and read back by
	// PasswordEncryption.encryptKey and decryptKey. Null while encryption is not initialised, a
	// state that newRecoveryPoint and the password methods reject.
	@Column(columnDefinition="VARCHAR(32672) FOR BIT DATA")
	private byte[] encryptedKey;

	// IV used both to decrypt and to re-encrypt the key; changePassword and recoverEncryptionKey
	// reuse it unchanged rather than creating a new one.
	@Column(columnDefinition="VARCHAR(32672) FOR BIT DATA")
	private byte[] encryptionKeyIV;

	// Salt of the key checksum; handed to EncryptionKey.build and compared byte for byte in
	// checkEncryptionKey.
	@Column(columnDefinition="VARCHAR(32672) FOR BIT DATA")
	private byte[] encryptionKeyChecksumSalt;

	// Checksum value of the plain disk safe key; getEncryptionKey uses it to confirm a decrypted
	// key and checkEncryptionKey compares it with a supplied recovery key.
	@Column(columnDefinition="VARCHAR(32672) FOR BIT DATA")
	private byte[] backupKeyMD5;

	// Compression for new recovery points; newRecoveryPoint copies it onto each recovery point it
	// creates.
	@Column
	private CompressionType compType;

	// Element collection that starts empty; getUsedCompressionTypes returns this set itself, so
	// changes made through that reference affect this entity.
	@Column
	@ElementCollection
	private final Set<CompressionType> usedCompTypes;

	// Set to 1 whenever the type is QUICKLZ and to 0 when a null level is supplied.
	@Column
	private int compLevel;

	// Nullable; isDedup reads null as false. The flag selects which block store manager create and
	// open put into the DBContext and which one the merge, cleanup and size methods ask for.
	@Column
	private Boolean isDedup;

	@SuppressWarnings("unused")
	@Column
	private String dedupStorageLocation;

	// Mapped to the column backupAllFoundDevices and true in a new instance. While true,
	// shouldBackupDevice returns true for any device and allSelectedDevicesDisabled returns false
	// without touching the database.
	@Column(name = "backupAllFoundDevices")
	private boolean autoAddDevices;

	// Nullable column; getBackupPartitionTables turns null into true and stores that back in the
	// field.
	@Column
	private Boolean backupPartitionTables = true;

	@Column
	private Boolean backupUnmountedDevices = false;

	// Name last recorded for the disk safe; also included in the error logged when an old MySQL
	// instance row cannot be found.
	@Column
	private String lastKnownDiskSafeName;

	// The same UUID type is embedded three times in this entity, so each embedding renames its two
	// long columns (agentIDLeast and agentIDMost here, policyID and volumeID pairs below) to keep
	// the column names distinct.
	@AttributeOverrides({
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "agentIDLeast")),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "agentIDMost"))})
	private UUID lastAssociatedAgentID;

	@Column
	private String lastAssociatedAgentDescription;

	@Column
	private String lastAssociatedAgentHostName;

	@Column
	private Integer lastAssociatedAgentHostPort;

	@AttributeOverrides({
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "policyIDLeast")),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "policyIDMost"))})
	private UUID lastAssociatedPolicyID;

	@Column
	private String lastAssociatedPolicyName;

	@AttributeOverrides({
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "volumeIDLeast")),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "volumeIDMost"))})
	private UUID lastAssociatedVolumeID;

	@Column
	private String lastAssociatedVolumeName;

	// Together with passwordSalt, decides how PasswordEncryption.build derives a key from a
	// password; NONE in a new instance and after createSettings receives no password encryption.
	@Column
	private HashType passwordHashType;

	@Column
	private byte[] passwordSalt;

	// Checksum against which isPasswordValid tests a password-derived key; it is replaced whenever
	// the encrypted key is re-encrypted.
	@Column
	private byte[] passwordChecksum;

	// Not persisted. Null means closed: create and open set it, close clears it, and most methods
	// test it before using the entity manager it holds.
	@Transient
	private transient DBContext dbContext;

	// Supplies and takes back the single-writer lock, and is passed to recovery points so they can
	// take their own read and write locks.
	@Transient
	private transient IDiskSafeLockHolder dsLockHolder;

	// Lock obtained from dsLockHolder; held from a successful lockOneWriterLock until close.
	@Transient
	private transient Lock oneWriterLock;

	// Tells close whether it must unlock and return oneWriterLock, and lets lockOneWriterLock skip
	// a second acquisition.
	@Transient
	private transient boolean lockedWithOneWriterLock = false;

	// Cipher built by setupCipher and attached to recovery points opened for reading; null until
	// setupCipher receives a key.
	@Transient
	private transient IBlockStoreCipher blockStoreCipher;

	// Subdirectory of the disk safe directory that holds the metadata database; its existence is
	// the test doesDiskSafeExist uses.
	public static final String METADATA_DIR = "metadata";
	// Suffix of the sibling directory that checkAndCleanUpCompaction deletes.
	public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";
	
	/** The queries for SQL only requests. **/
	protected static final String SELECT_DATABASE_INSTANCE_BY_ID_QUERY="selectDatabaseInstanceByIDQuery";
	// These strings must equal the names given in the NamedQuery annotations above, since
	// createNamedQuery looks queries up by this text.
	protected static final String SELECT_DATABASES_BY_INSTANCE_QUERY="selectDatabasesByInstance";
	protected static final String SELECT_VSS_COMPONENT_BY_INSTANCE_AND_WRITER_NAME_QUERY="selectVSSComponentByInstanceAndWriterName";
	protected static final String SELECT_DATABASE_IDS_BY_INSTANCE_ID_QUERY="selectDatabaseIDsByInstanceID";
	protected static final String SELECT_DATABASE_IDS_BY_INSTANCE_ID_AND_NAME_FILTER_QUERY="selectDatabaseIDsByInstanceIDAndNameFilter";
	protected static final String SELECT_VSS_COMPONENT_DATA_IDS_BY_INSTANCE_ID_QUERY="selectVSSComponentDataIDsByInstanceID";
	protected static final String SELECT_DATABASE_NAMES_BY_INSTANCE_ID_QUERY="selectDatabaseNamesByInstanceID";
	protected static final String SELECT_DATABASE_BY_ID_QUERY="selectDatabaseByID";
	protected static final String SELECT_VSS_COMPONENT_DATA_BY_ID_QUERY="selectVSSComponentDataByID";
	protected static final String SELECT_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY="selectDatabaseByInstanceAndDatabaseName";
	protected static final String SELECT_VSSCOMPONENT_BY_INSTANCE_AND_COMPONENT_NAME_QUERY="selectVSSComponentByInstanceAndComponentName";
	protected static final String SELECT_SQL_SERVER_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY="selectSQLServerDatabaseByInstanceAndDatabaseName";
	protected static final String SELECT_DATABASE_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY="selectDatabaseInstanceByDatabaseNameAndRecoveryPoint" ;
	protected static final String SELECT_VSS_COMPONENT_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY="selectVSSComponentInstanceByDatabaseNameAndRecoveryPoint";
	// Some recovery point queries compare x.id.recoveryPoint with an entity, as this one does,
	// while others such as SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY compare
	// x.id.recoveryPoint.id with a number; callers must bind a RecoveryPoint or a Long to match.
	protected static final String SELECT_SQL_SERVER_DATABASE_INSTANCE_BY__RECOVERYPOINT_ID_QUERY="selectSQLServerDatabaseInstanceByRecoveryPoint";
	protected static final String SELECT_VSS_INSTANCE_BY_RECOVERYPOINT_ID_QUERY_AND_WRITER_NAME ="selectVSSInstanceByRecoveryPointAndWriterName";
	protected static final String SELECT_DATABASE_IDS_BY_SNAPSHOT_ID_AND_RECOVERY_POINT_QUERY="selectDatabasesBySnapshotIDAndRecoveryPoint";
	protected static final String SELECT_COUNT_OF_VSS_XML_BLOCK_ID_BY_RECOVERY_POINT_ID_AND_SNAPSHOT_ID_QUERY="selectCountOfVSSXMLBlockByRecoveryPointIDAndSnapshotID";
	protected static final String SELECT_MYSQL_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY="selectMySQLDatabaseInstanceByRecoveryPointIDQuery";
	protected static final String SELECT_VSS_INSTANCE_BY_RECOVERY_POINT_ID_QUERY="selectVSSInstanceByRecoveryPointId";
	protected static final String SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY="selectSQLServerDatabaseByRecoveryPointId";
	

	
	protected static final String SELECT_TABLES_BY_DATABASE_QUERY="selectTablesByDatabase";
	protected static final String SELECT_TABLE_IDS_BY_DATABASE_QUERY="selectTableIDsByDatabase";
	protected static final String SELECT_TABLE_NAMES_BY_DATABASE_QUERY="selectTableNamesByDatabase";
	protected static final String SELECT_TABLE_BY_ID_QUERY="selectTableByID";

	protected static final String SELECT_VIEWS_BY_DATABASE_QUERY="selectViewsByDatabase";
	protected static final String SELECT_VIEW_IDS_BY_DATABASE_QUERY="selectViewIDsByDatabase";
	protected static final String SELECT_VIEW_BY_ID_QUERY="selectViewByID";

	protected static final String SELECT_STORED_PROCEDURES_BY_DATABASE_QUERY="selectStoredProceduresByDatabase";
	protected static final String SELECT_STORED_PROCEDURE_IDS_BY_DATABASE_QUERY="selectStoredProcedureIDsByDatabase";
	protected static final String SELECT_STORED_PROCEDURE_BY_ID_QUERY="selectStoredProcedureByID";

	protected static final String SELECT_CONSTRAINTS_BY_TABLE_QUERY="selectConstraintsByTable";
	protected static final String SELECT_CONSTRAINT_IDS_BY_TABLE_QUERY="selectConstraintIDsByTable";
	protected static final String SELECT_CONSTRAINT_BY_ID_QUERY="selectConstraintByID";

	protected static final String SELECT_INDEXES_BY_TABLE_QUERY="selectIndexesByTable";
	protected static final String SELECT_INDEX_IDS_BY_TABLE_QUERY="selectIndexIDsByTable";
	protected static final String SELECT_INDEX_BY_ID_QUERY="selectIndexByID";

	protected static final String SELECT_TRIGGERS_BY_TABLE_QUERY="selectTriggersByTable";
	protected static final String SELECT_TRIGGER_IDS_BY_TABLE_QUERY="selectTriggerIDsByTable";
	protected static final String SELECT_TRIGGER_BY_ID_QUERY="selectTriggerByID";
	protected static final String SELECT_SECTORS_BY_RPM_QUERY="selectSectorsByRPM";

	/** The Parameters themselves **/
	protected static final String DATABASE_INSTANCE_QUERY_PARAM="databaseInstance";
	protected static final String VSSCOMPONENT_INSTANCE_QUERY_PARAM="vssComponentInstance";
	// Holds the same text as DATABASE_INSTANCE_QUERY_PARAM, so both constants bind the same
	// placeholder name; the queries that use this one compare it with the instance id rather than
	// the instance.
	protected static final String DATABASE_INSTANCE_ID_QUERY_PARAM="databaseInstance";
	protected static final String DATABASE_NAME_FILTER_PARAM = "databaseNameFilter";
	protected static final String DATABASE_QUERY_PARAM="database";
	protected static final String DATABASE_NAME_QUERY_PARAM="databaseName";
	protected static final String VSSCOMPONENT_NAME_QUERY_PARAM="vssComponentName";
	protected static final String ID_QUERY_PARAM="id";
	protected static final String RECOVERY_POINT_MEMBERSHIP_QUERY_PARAM="recoveryPointMembership";
	protected static final String TABLE_QUERY_PARAM="table";
	/** The paramters for the SQL Server VSS Database Queries**/
	
	public static final String VSS_SNAPSHOT_ID="vssSnapshotID";
	// Bound to the writer name value taken from ComponentData.SupportedWriters.
	public static final String VSS_WRITER_NAME="writerName";
	public static final String LIST_OF_VSS_XML_BLOCK_IDS="listVSSXMLBlockIDs";
	public static final String VSSXMLDOCPK="vssXMLDocpk";
	public static final String VSSXMLDOC_BLOCK="VssXMLDoc";

    /** These are to select databaseInstances and VSS Components based on their names */
    protected static final String DATABASEINSTANCE_NAME_PARAM="databaseInstanceName";
    // Placeholder names for the name-and-recovery-point lookups of database instances and VSS
    // component instances.
    protected static final String VSSCOMPONENT_INSTANCE_NAME_PARAM="vssComponentInstanceName";
    
    
	// the key for the fixed quotas attribute
	public static final String ATTRIBUTE_FIXED_QUOTAS = "fixedQuotas";
	
	// Message keys returned by getMergeRecoveryPointError to say why a recovery point cannot be
	// merged.
	public static final String RECOVERY_POINT_IS_DELETED_KEY=
		"Errors.Main.recovery-point-is-deleted";
	public static final String RECOVERY_POINT_IS_DELETING_KEY=
		"Errors.Main.recovery-point-is-deleting";
	public static final String RECOVERY_POINT_IS_BACKING_UP_KEY=
		"Errors.Main.recovery-point-is-backing-up";
	public static final String RECOVERY_POINT_IS_LOCKED_KEY=
		"Errors.Main.recovery-point-is-locked";
	public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY=
		"Errors.Main.recovery-point-contains-newest-device-data";	
	
	// Native SQL with positional placeholders; deleteAssociatedRecoveryPointEntities binds the
	// ordinal of ArchiveState.INACTIVE, the deletion time and the recovery point id. Archive point
	// rows are marked, not deleted.
	private static final String UPDATE_ARCHIVE_POINT_DELETED_FIELDS_QUERY=
		"UPDATE ARCHIVEPOINT SET STATE = ?, " +
		"DELETEDON = ? WHERE RECOVERYPOINT_ID = ?";
	
	// Each native statement below deletes one table's rows for a recovery point or for an instance
	// id; deleteAssociatedRecoveryPointEntities runs them in an order that removes child rows
	// before the rows they refer to.
	private static final String DELETE_RP_ATTRIBUTES_QUERY=
		"DELETE FROM RECOVERYPOINTATTRIBUTE WHERE RECOVERYPOINT_ID = ?";
	
	// Device attribute rows are keyed by the recovery point column of their parent device row, so
	// this runs before DELETE_RP_DEVICES_QUERY.
	private static final String DELETE_RP_DEVICE_ATTRIBUTES_QUERY=
		"DELETE FROM RECOVERYPOINTDEVICEATTRIBUTE WHERE " +
		"RECOVERYPOINTDEVICE_RECOVERYPOINT_ID = ?";
	
	private static final String DELETE_RP_DEVICES_QUERY=
		"DELETE FROM RECOVERYPOINTDEVICE WHERE RECOVERYPOINT_ID = ?";
	
	private static final String DELETE_RP_DEVICES_RPDEXTENT_QUERY=
		"DELETE FROM RECOVERYPOINTDEVICE_RPDDISKEXTENT WHERE " +
		"RECOVERYPOINTDEVICE_RECOVERYPOINT_ID = ?";
	
	private static final String DELETE_CP_USER_DATA_QUERY=
		"DELETE FROM METADATACONTROLPANELINSTANCEUSERDATA WHERE " +
		"CONTROLPANELINSTANCE_RECOVERYPOINT_ID = ?";
	
	private static final String DELETE_CP_INSTANCE_QUERY=
		"DELETE FROM METADATACONTROLPANELINSTANCE WHERE RECOVERYPOINT_ID = ?";
	
	private static final String DELETE_VSS_DOC_QUERY=
		"DELETE FROM VSSXMLDOC WHERE RECOVERYPOINT_ID = ?";
	
	private static final String DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY=
		"DELETE FROM SQLSERVERDATABASEINSTANCE WHERE RECOVERYPOINT_ID = ?";
	
	// Reads instance ids first so the database, backup path and snapshot rows keyed by those ids
	// can be deleted before the instance rows themselves.
	private static final String SELECT_SQLSERVER_DATABASE_INSTANCE_ID_QUERY=
		"SELECT ID FROM SQLSERVERDATABASEINSTANCE WHERE RECOVERYPOINT_ID = ?";
	
	private static final String DELETE_SQLSERVER_DATABASE_QUERY=
		"DELETE FROM SQLSERVERDATABASE WHERE DATABASEINSTANCE_ID = ?";
	
	// Keyed by the database's instance id, so one statement clears the backup paths of every
	// database of that instance.
	private static final String DELETE_SQLSERVER_DATABASE_BACKUPPATH_LIST_QUERY=
		"DELETE FROM SQLSERVERDATABASE_BACKUPPATHLIST WHERE " +
		"SQLSERVERDATABASE_DATABASEINSTANCE_ID = ?";
	
	private static final String
		DELETE_SQLSERVER_DATABASE_VSS_SNAPSHOT_ID_LIST_QUERY=
		"DELETE FROM SQLSERVERDATABASEINSTANCE_VSSSNAPSHOTIDS WHERE " +
		"SQLSERVERDATABASEINSTANCE_ID = ?";
	
	private static final String DELETE_VSS_COMPONENT_INSTANCE_QUERY=
		"DELETE FROM VSSCOMPONENTINSTANCE WHERE RECOVERYPOINT_ID = ?";
	
	// Counterpart of the SQL Server id lookup, for VSS component instances.
	private static final String SELECT_VSS_COMPONENT_INSTANCE_ID_QUERY=
		"SELECT ID FROM VSSCOMPONENTINSTANCE WHERE RECOVERYPOINT_ID = ?";
	
	private static final String DELETE_VSS_COMPONENT_QUERY=
		"DELETE FROM VSSCOMPONENTDATA WHERE COMPONENTINSTANCE_ID = ?";
	
	private static final String DELETE_VSS_COMPONENT_BACKUPPATH_LIST_QUERY=
		"DELETE FROM VSSCOMPONENTDATA_BACKUPPATHLIST WHERE " +
		"VSSCOMPONENTDATA_COMPONENTINSTANCE_ID = ?";
	
	private static final String DELETE_VSS_SNAPSHOT_ID_LIST_QUERY=
		"DELETE FROM VSSCOMPONENTINSTANCE_VSSSNAPSHOTIDS WHERE " +
		"VSSCOMPONENTINSTANCE_ID = ?";
	
	// Pure path arithmetic: appends the metadata directory name to the disk safe path without
	// touching the file system.
	public static File getMetaDataPath(File diskSafePath) {
		return new File(diskSafePath, METADATA_DIR);
	}

	// True only when the metadata subdirectory exists; a disk safe directory without it reports
	// false.
	public static boolean doesDiskSafeExist(File dsPath) {
		return getMetaDataPath(dsPath).exists();
	}

	// Creates the directory, the metadata database and the settings row of a new disk safe, and
	// returns the instance bound to a fresh DBContext. The encryption type must be non-null and
	// match the dedup mode, and the path must be absolute and either missing or an empty
	// directory.
	public static DiskSafeMetaDataSQL create(File dsPath, String uuid,
			EncryptionType encType, IDiskSafeLockHolder rpLockHolder,
			boolean isDedup) throws MetaDataException {
		if (encType == null) {
			throw new IllegalArgumentException("Encryption type is null");
		}
		// Dedup disk safes take AES_256 and non-dedup ones XTS_AES_256. For example (AES_256,
		// isDedup false) and (XTS_AES_256, isDedup true) both throw, while NONE passes either way.
		if ((encType == EncryptionType.AES_256) && (isDedup == false)) {
			throw new IllegalArgumentException(
					"Cannot use simple AES encryption with non-dedup disk "
							+ "safe.  XTS AES encryption must be used.");
		}
		if ((encType == EncryptionType.XTS_AES_256) && (isDedup == true)) {
			throw new IllegalArgumentException(
					"Cannot use XTS AES encryption with dedup disk "
							+ "safe.  Simple AES encryption " + "must be used.");
		}

		// A relative path is rejected before anything is created on disk.
		if (!dsPath.isAbsolute()) {
			throw new MetaDataException("Errors.UI.path-must-be-absolute",
					dsPath);
		}
		if (dsPath.exists()) {
			if (!dsPath.isDirectory()) {
				throw new MetaDataException(
						"Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory",
						dsPath);
			}

			// A null listing means the directory exists but could not be read, which is reported
			// separately from the not-empty case below.
			String[] dirList = dsPath.list();
			if (dirList == null) {
				throw new MetaDataException(
						"Errors.Metadata."
								+ "cannot-create-disk-safe-because-the-directory-is-exists-and-io-error",
						dsPath);
			}
			if (dsPath.list().length > 0) {
				throw new MetaDataException(
						"Errors.Metadata."
								+ "cannot-create-disk-safe-because-the-directory-is-not-empty",
						dsPath);
			}
		} else {
			// mkdirs creates missing parents as well; false means the directory could not be made.
			if (!dsPath.mkdirs()) {
				throw new MetaDataException(
						"Errors.Metadata.could-not-create-disksafe-directory",
						dsPath);
			}
		}

		File mdPath = getMetaDataPath(dsPath);
		// One factory per metadata path, obtained from MetaDataManagerImpl; destroy and close
		// release it through the same class.
		EntityManagerFactory emf = MetaDataManagerImpl
				.getEntityManagerFactory(mdPath);
		EntityManager em = emf.createEntityManager();
		boolean txSuccess = false;
		// The transaction begins before the settings row is built; any exception before txSuccess
		// is set leaves it false, so the finally block rolls back.
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		DBContext ctx = null;
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
					.createSQL(em);
			// Built with the constructor's defaults; only the encryption type and dedup flag are
			// changed here, before createMetaData persists the row.
			DiskSafeMetaDataSQL dsmd = new DiskSafeMetaDataSQL(uuid);
			// The block store manager chosen here by the dedup flag is the one
			// cleanupRecoveryPoint later fetches back from the context.
			ctx = new DBContext(dsPath, mdPath, emf, em,
					BlockStoreManager.getInstance(isDedup));
			dsmd.setDbContext(ctx);
			dsmd.setDiskSafeLockHolder(rpLockHolder);
			dsmd.encType = encType;
			dsmd.isDedup = isDedup;

			diskSafeEAO.createMetaData(dsmd);

			/*
			 * New disk safes always get fixedQuotas set
			 */
			DiskSafeAttribute dsa = new DiskSafeAttribute(
					ATTRIBUTE_FIXED_QUOTAS, "true");
			// Persisted in the same transaction as the settings row, so a rollback drops both.
			em.persist(dsa);

			txSuccess = true;
			return dsmd;
		} finally {
			// ctx is still null when the failure happened before it was built; finishTransaction
			// then skips the checkpoint.
			finishTransaction(txSuccess, tx, ctx);
		}
	}

	// Opens an existing disk safe: checks that the path and its metadata subdirectory exist,
	// rejects unsupported schema versions, loads the settings row and binds it to a new DBContext
	// and lock holder. No transaction is begun here.
	public static DiskSafeMetaDataSQL open(File dsPath,
			IDiskSafeLockHolder rpLockHolder) throws MetaDataException {
		if (!dsPath.exists()) {
			throw new MetaDataException(
					"Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist",
					dsPath);
		}
		if (!dsPath.isDirectory()) {
			throw new MetaDataException(
					"Errors.Metadata."
							+ "cannot-open-disk-safe-because-it-is-not-a-directory",
					dsPath);
		}
		File mdPath = getMetaDataPath(dsPath);
		if (!mdPath.exists()) {
			throw new MetaDataException(
					"Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist",
					mdPath);
		}

		EntityManagerFactory emf = MetaDataManagerImpl
				.getEntityManagerFactory(mdPath);
		EntityManager em = emf.createEntityManager();
		DBContext ctx = null;

		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		// The version check runs before the settings row is loaded, so a too-new or too-old schema
		// never reaches openMetaData.
		int metaDataVersion = diskSafeEAO.getMetaDataVersion();
		if (metaDataVersion > CURRENT_VERSION) {
			throw new MetaDataException(
					"Errors.Metadata.disk-safe-is-too-new");
		} else if (metaDataVersion == 1) {
			throw new MetaDataException(
					"Errors.Metadata.disk-safe-is-too-old");
		}
		DiskSafeMetaDataSQL dsmd = diskSafeEAO
				.openMetaData();

		// The stored dedup flag, read through isDedup so that null counts as false, selects the
		// block store manager.
		ctx = new DBContext(dsPath, mdPath, emf, em,
				BlockStoreManager.getInstance(dsmd.isDedup()));
		dsmd.setDbContext(ctx);
		dsmd.setDiskSafeLockHolder(rpLockHolder);

		return dsmd;
	}

	// Ends a transaction the caller began: commits when txSuccess is true and rolls back
	// otherwise, but only while it is still active, so a caller that has already rolled back
	// causes no second call. The checkpoint sits in the finally block, so it runs even when commit
	// throws, and is skipped only for a null ctx.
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
			if (ctx != null) {
				ctx.checkPointDatabase();
			}
		}

	}

	// Recovery points left in BACKINGUP or DELETING state are passed one by one to
	// cleanupRecoveryPoint, with wasBackup true only for BACKINGUP. Returns how many were found,
	// not how many were removed, and logs a warning when that count is above zero.
	public int cleanupRunningRecoveryPoints() throws MetaDataException {
		int inProcessRPsFound = 0;

		if (dbContext == null)
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		EntityManager em = dbContext.getEm();
		// Positional placeholders 1 and 2 receive the two states to match.
		Query query = em
				.createQuery("FROM RecoveryPoint AS x WHERE x.state = ? or x.state = ?");
		query.setParameter(1, RecoveryPoint.RecoveryPointState.BACKINGUP);
		query.setParameter(2, RecoveryPoint.RecoveryPointState.DELETING);
		List<RecoveryPointSQL> recoveryPoints = query.getResultList();
		inProcessRPsFound = recoveryPoints.size();
		if (inProcessRPsFound > 0) {
			logger.warn("Messages.Metadata.rolling-back-disk-safe",
					new Object[] { getDiskSafePath() });
		}
		for (RecoveryPointSQL rp : recoveryPoints) {
			rp.setDbContext(dbContext);
			boolean wasBackup = rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP;
			this.cleanupRecoveryPoint(rp.getId(), wasBackup);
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

	// The update consists only of assigning the field between begin and finishTransaction; no
	// persist or merge is called, so the change reaches the database only when this object is the
	// instance the entity manager tracks. The other setters of stored settings in this class
	// follow the same pattern.
	public void setLastKnownDiskSafeInfo(String name) {
		if (dbContext == null)
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			this.lastKnownDiskSafeName = name;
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

	// Replaces all four agent fields in one transaction; nulls are stored as given.
	public void setLastAssociatedAgentInfo(UUID id, String description,
			String name, Integer port) {
		if (dbContext == null)
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			this.lastAssociatedAgentID = id;
			this.lastAssociatedAgentDescription = description;
			this.lastAssociatedAgentHostName = name;
			this.lastAssociatedAgentHostPort = port;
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

	// Replaces both policy fields together in one transaction.
	public void setLastAssociatedPolicyInfo(UUID id, String name) {
		if (dbContext == null)
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			this.lastAssociatedPolicyID = id;
			this.lastAssociatedPolicyName = name;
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

	// Replaces both volume fields together in one transaction.
	public void setLastAssociatedVolumeInfo(UUID id, String name) {
		if (dbContext == null)
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			this.lastAssociatedVolumeID = id;
			this.lastAssociatedVolumeName = name;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Re-encrypts the disk safe key under a new password. The old password is tested against
	// passwordChecksum and used to decrypt the key; a PasswordEncryption for the new password is
	// then built with the same hash type and salt, and the key is encrypted again with the same
	// IV. Only the final assignment runs in a transaction, so a wrong old password or a failed
	// derivation leaves the stored settings untouched.
	public void changePassword(String oldPassword, String newPassword)
			throws MetaDataException {
		if (dbContext == null)
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		if (encType == EncryptionType.NONE) {
			throw new MetaDataException(
					"Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if (encryptedKey == null) {
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");

		}
		EntityManager em = dbContext.getEm();
		PasswordEncryption passwordEncryptionOld;
		try {
			passwordEncryptionOld = PasswordEncryption.build(passwordHashType,
					passwordSalt, oldPassword);
			// A checksum mismatch and a failure to derive the key both surface under the same
			// incorrect-password key.
			if (!passwordEncryptionOld.isPasswordValid(passwordChecksum)) {
				throw new MetaDataException("Messages.UI.incorrect-password");
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		}

		byte[] unencryptedKey;
		try {
			unencryptedKey = passwordEncryptionOld.decryptKey(encryptionKeyIV,
					encryptedKey);
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(
					ex,
					"Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
		}

		PasswordEncryption passwordEncryptionNew;
		try {
			passwordEncryptionNew = PasswordEncryption.build(passwordHashType,
					passwordSalt, newPassword);
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex,
					"Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex,
					"Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		}
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			// If encryption fails here, txSuccess stays false and the transaction rolls back with
			// both fields unchanged in the database.
			byte[] newEncryptionKey = passwordEncryptionNew.encryptKey(
					encryptionKeyIV, unencryptedKey);
			byte[] newChecksum = passwordEncryptionNew.getPasswordChecksum();

			this.encryptedKey = newEncryptionKey;
			this.passwordChecksum = newChecksum;
			txSuccess = true;
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(
					ex,
					"Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Stores an already encrypted key and checksum with no password check at all; since salt, hash
	// type and IV are not changed here, the pair must have been produced with the stored ones for
	// getEncryptionKey to decrypt it later.
	public void forceChangePassword(byte[] newEncryptedKey, byte[] newChecksum)
			throws MetaDataException {
		if (dbContext == null)
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		if (encType == EncryptionType.NONE) {
			throw new MetaDataException(
					"Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if (encryptedKey == null) {
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");
		}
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

	// Turns a password into the plain disk safe key. The password must pass the checksum test; the
	// decrypted bytes are then wrapped in an EncryptionKey together with the stored checksum salt
	// and value, and isChecksumValid confirms the decrypted key matches them. Nothing is written,
	// so no transaction is used.
	public EncryptionKey getEncryptionKey(String password)
			throws MetaDataException {
		if (dbContext == null)
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		if (encType == EncryptionType.NONE)
			throw new MetaDataException(
					"Errors.Metadata.Disk-Safe-is-not-encrypted");
		if (encryptedKey == null)
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");
		PasswordEncryption passwordEncryption;
		try {

			passwordEncryption = PasswordEncryption.build(passwordHashType,
					passwordSalt, password);
			if (!passwordEncryption.isPasswordValid(passwordChecksum)) {
				throw new MetaDataException("Messages.UI.incorrect-password");
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		}

		byte[] unencryptedKey;
		try {
			unencryptedKey = passwordEncryption.decryptKey(encryptionKeyIV,
					encryptedKey);
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex,
					"Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
		}

		// The hash type here is fixed at SHA2_256 and does not depend on passwordHashType.
		EncryptionKey encryptionKey = EncryptionKey.build(encType,
				unencryptedKey, HashType.SHA2_256,
				encryptionKeyChecksumSalt, backupKeyMD5);
		try {
			if (!encryptionKey.isChecksumValid()) {
				throw new MetaDataException(
						"Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex,
					"Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
		}
		return encryptionKey;
	}

	// Unlike getEncryptionKey, works without an open context and reports a key-derivation failure
	// as false instead of throwing; it still throws for an unencrypted disk safe or a missing key.
	public boolean checkPassword(String password) throws MetaDataException {
		if (encType == EncryptionType.NONE) {
			throw new MetaDataException(
					"Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if (encryptedKey == null) {
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");
		}
		try {
			PasswordEncryption passwordEncryption = PasswordEncryption.build(
					passwordHashType, passwordSalt, password);
			return passwordEncryption
					.isPasswordValid(passwordChecksum);
		} catch (BlockStoreException ex) {
			return false;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}

	// Accepts a recovery key only if its type equals encType, its checksum value equals
	// backupKeyMD5, its checksum salt equals encryptionKeyChecksumSalt, and its own checksum test
	// passes. The first three are plain comparisons, so a key from another disk safe fails before
	// any hashing.
	public void checkEncryptionKey(EncryptionKey encryptionKey)
			throws MetaDataException {
		if (encType != encryptionKey.getCipherKeyType()) {
			throw new MetaDataException(
					"Messages.Metadata.recovery-encryption-key-type-does-not-match");
		}
		// Arrays.equals compares contents, and two null arrays count as equal.
		if (!Arrays.equals(encryptionKey.getCipherChecksumValue(), backupKeyMD5)) {
			throw new MetaDataException(
					"Messages.Metadata."
							+ "recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		}
		// A salt mismatch is reported under the same message key as a checksum mismatch.
		if (!Arrays.equals(encryptionKey.getCipherChecksumSalt(),
				encryptionKeyChecksumSalt)) {
			throw new MetaDataException(
					"Messages.Metadata."
							+ "recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		}
		try {
			if (!encryptionKey.isChecksumValid()) {
				throw new MetaDataException(
						"Messages.Metadata."
								+ "recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(
					ex,
					"Messages.Metadata."
							+ "recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
		}

	}

	// Releases the metadata path's entity manager factory first, then deletes the disk safe
	// directory tree.
	public static void destroy(File dsPath) throws MetaDataException {
		File mdPath = getMetaDataPath(dsPath);
		MetaDataManagerImpl.destroyEntityManagerFactory(mdPath);
		deleteDir(dsPath);
	}

	// Only releases the factory for the metadata path; all files stay in place.
	public static void close(File dsPath) throws MetaDataException {
		File mdPath = getMetaDataPath(dsPath);
		MetaDataManagerImpl.destroyEntityManagerFactory(mdPath);
	}

	// Depth-first delete: children go before their directory, and the first child that cannot be
	// deleted stops the walk and returns false, leaving the rest in place. A path that does not
	// exist yields false from the final delete.
	private static boolean deleteDir(File dir) {
		if (dir.isDirectory()) {
			for (String child : dir.list()) {
				if (!deleteDir(new File(dir, child)))
					return false;
			}
		}

		return dir.delete();
	}

	public File getDiskSafePath() {
		if (dbContext == null)
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		return dbContext.getDiskSafePath();
	}

	public void setDbContext(DBContext dbContext) {
		this.dbContext = dbContext;
	}

	private DBContext getDbContext() {
		return dbContext;
	}

	// No-argument form for the persistence provider; delegates with null, which gets a random
	// UUID.
	protected DiskSafeMetaDataSQL() {
		this(null);
	}

	// Sets the defaults of a new disk safe: current version, no encryption, no compression,
	// auto-add devices on, an empty used-compression set and hash type NONE.
	protected DiskSafeMetaDataSQL(String uuid) {
		if (uuid != null) {
			this.uuid = uuid;
		} else {
			this.uuid = UUID.randomUUID().toString();
		}
		this.version = CURRENT_VERSION;
		encType = EncryptionType.NONE;
		compType = CompressionType.NONE;
		autoAddDevices = true;
		usedCompTypes = new HashSet<CompressionType>();
		passwordHashType = HashType.NONE;
	}

	// Open means a DBContext is attached; close sets it back to null.
	public boolean isOpen() {
		return dbContext != null;
	}

	public boolean isEncrypted() {
		return (encType != EncryptionType.NONE);
	}

	public boolean isDedup() {
		if (isDedup == null)
			return false;
		return isDedup;
	}

	// Returns a clone of the stored array, so callers cannot alter the stored key through it;
	// commons-lang gives null for a null array.
	public byte[] getEncryptedKey() {
		return ArrayUtils.clone(encryptedKey);
	}

	// Hands out the stored array itself rather than a copy, unlike getEncryptedKey.
	public byte[] getEncryptionKeyIV() {
		return encryptionKeyIV;
	}

	public byte[] getEncryptionKeyChecksumSalt() {
		return encryptionKeyChecksumSalt;
	}

	public HashType getPasswordHashType() {
		return passwordHashType;
	}

	public byte[] getPasswordChecksum() {
		return ArrayUtils.clone(passwordChecksum);
	}

	public byte[] getPasswordSalt() {
		return passwordSalt;
	}

	public byte[] getBackupKeyMD5() {
		return ArrayUtils.clone(backupKeyMD5);
	}

	public Set<CompressionType> getUsedCompressionTypes() {
		return usedCompTypes;
	}

	// Releases the single-writer lock if held, unlocking it before handing it back to the lock
	// holder, then closes the entity manager and clears the context. A second call throws because
	// the context is already null.
	public void close() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is already closed");
		}
		if (lockedWithOneWriterLock) {
			oneWriterLock.unlock();
			dsLockHolder.returnDiskSafeOneWriterLock(dbContext.getDiskSafePath(), oneWriterLock);
			lockedWithOneWriterLock = false;
		}
		if(dbContext.getEm() != null) {
			dbContext.getEm().close();
		}
		dbContext = null;
	}

	// Takes the disk safe's single-writer lock without waiting; a call while it is already held
	// does nothing. If tryLock fails, the finally block returns the lock to the holder and clears
	// the field before the exception propagates, so nothing stays borrowed.
	public void lockOneWriterLock() throws MetaDataException {
		if (!lockedWithOneWriterLock) {
			oneWriterLock = dsLockHolder
					.getDiskSafeOneWriterLock(dbContext.getDiskSafePath());
			try {
				// tryLock returns at once, so another writer holding the lock produces the
				// cannot-open-for-writing error instead of a wait.
				if (!oneWriterLock.tryLock()) {
					throw new MetaDataException(
							"Errors.Metadata.Cannot-open-disk-safe-for-writing");
				}
				lockedWithOneWriterLock = true;
			} finally {
				if (!lockedWithOneWriterLock) {
					dsLockHolder.returnDiskSafeOneWriterLock(
							dbContext.getDiskSafePath(), oneWriterLock);
					oneWriterLock = null;
				}
			}
		}
	}
	
	// Returns true in this class; being protected, it can be overridden by a subclass.
	protected boolean isRecoveryPointDeletable() {
		return true;
	}

	// Merges away a set of recovery points in four stages that each commit separately. The points
	// are locked and marked DELETING; entities not kept in a merge are removed per point; then,
	// device by device, the matching block store recovery points are deleted and their memberships
	// marked DELETED; finally each point's remaining associated rows are deleted and it is marked
	// deleted. Because stages commit one at a time, a failure part way leaves earlier stages and
	// earlier devices already committed.
	public List<Long> mergeRecoveryPoints(List<Long> recoveryPoints,
			BlockStoreSignal signal,
			IBulkMergeRecoveryPointStats stats)
			throws MetaDataException, InterruptedException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		// Works on a sorted copy, leaving the caller's list untouched, and returns that copy.
		// Input [9, 3, 5] is processed and returned as [3, 5, 9].
		List<Long> rps = new ArrayList<Long>(recoveryPoints);
		Collections.sort(rps);
		// The single-writer lock stays held after this method returns and is released only by
		// close.
		lockOneWriterLock();
		// TreeSets keep device ids unique and visit them in sorted order in stage three.
		Set<String> deviceUIDs = new TreeSet<String>();
		Set<String> deviceUIDsWithBlockStoreData = new TreeSet<String>();
		List<RecoveryPointSQL> recoveryPointEntities = new ArrayList<RecoveryPointSQL>();
		try {
			EntityManager em = dbContext.getEm();
			boolean txSuccess = false;
			EntityTransaction stage1tx = em.getTransaction();
			stage1tx.begin();
			try {
				txSuccess = false;
				// A fresh access object is created for each id, all on the same entity manager.
				for (long rpid : rps) {
					DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
							.createSQL(em);
					RecoveryPointSQL rp = diskSafeEAO
							.getRecoveryPoint(rpid);
					// A missing id fails the whole first stage: the exception leaves txSuccess
					// false, so every state change made so far in this stage is rolled back.
					if (rp == null) {
						throw new MetaDataException(
								"Errors.Blockstore.failed-to-open-recovery-point",
								rpid);
					}
					rp.setDbContext(this.getDbContext());
					rp.setLockHolder(this.dsLockHolder);
					// Each point is write-locked before its state changes; the finally block at
					// the end closes every point collected here.
					rp.lockForWriting();
					rp.setState(RecoveryPoint.RecoveryPointState.DELETING);
					// merge returns the tracked copy, and that copy is what the later stages work
					// on.
					rp = em.merge(rp);
					recoveryPointEntities.add(rp);
					for (RecoveryPointMembership rpm : getRecoveryPointMemberships(rp
							.getId())) {
						deviceUIDs.add(rpm.getUniqueID());
						// Only memberships with block store data and a block store recovery point
						// id other than -1 need block store work, so only those devices get
						// progress stats.
						if (rpm.hasBlockStoreData() &&
								rpm.getBlockStoreRPID() != -1) {
							deviceUIDsWithBlockStoreData.add(
									rpm.getUniqueID());
						}
					}
				}
				txSuccess = true;
			} finally {
				finishTransaction(txSuccess, stage1tx, dbContext);
			}

			// Stage two uses one transaction per recovery point, so a failure on one point leaves
			// the points before it committed.
			for (RecoveryPointSQL rp : recoveryPointEntities) {
				stage1tx = em.getTransaction();
				stage1tx.begin();
				try {
					txSuccess = false;
					for (RecoveryPointMembership rpm : getRecoveryPointMemberships(rp
							.getId())) {
						rp.deleteMembershipEntitiesNotKeptInMerge(em, rpm);
					}
					txSuccess = true;
				} finally {
					finishTransaction(txSuccess, stage1tx, dbContext);
				}
			}

			Map<String, BulkDeleteRecoveryPointStats> deviceStats =
				new HashMap<String, BulkDeleteRecoveryPointStats>();
			
			// Stats are optional; with a null stats object deviceStats stays empty and null is
			// handed on to deleteRecoveryPointList.
			if (stats != null) {
				// If there are any devices, prime up the stats
				// with their names so we can report progress
				for(String deviceUID: deviceUIDsWithBlockStoreData) {
					Device device = getDevice(deviceUID);
					deviceStats.put(deviceUID, stats.addDevice(device));
				}
			}
			
			for (String deviceUID : deviceUIDs) {
				List<RecoveryPointMembership> rpms = new ArrayList<RecoveryPointMembership>();
				List<Long> blockStoreRpIds = new ArrayList<Long>();
				// Points are visited in ascending id order, so blockStoreRpIds is filled in that
				// order before the explicit sort below.
				for (RecoveryPointSQL rp : recoveryPointEntities) {
					for (RecoveryPointMembership rpm : getRecoveryPointMemberships(rp
							.getId())) {
						// Only COMPLETE memberships of this device are merged; memberships in any
						// other state keep their state.
						if ((rpm.getUniqueID().equals(deviceUID))
								&& (rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE)) {
							rpms.add(rpm);
							if (rpm.hasBlockStoreData()
									&& (rpm.getBlockStoreRPID() != -1l)) {
								blockStoreRpIds.add(rpm.getBlockStoreRPID());
							}
							// only the first complete membership of this
							// device is taken from each recovery point
							break;
						}
					}
				}
				// Block store ids are sorted on their own because they need not follow the order
				// of the recovery point ids; for example [15, 12] becomes [12, 15] before
				// deletion.
				Collections.sort(blockStoreRpIds);
				try {
					// A device whose memberships carry no block store data skips the block store
					// but still has its memberships marked DELETED below.
					if (!blockStoreRpIds.isEmpty()) {
						BlockStoreID bsID = new BlockStoreID(
								dbContext.getDiskSafePath(), deviceUID);
						IBlockStoreManager blockStoreManager = BlockStoreManager
								.getInstance(isDedup());
						IBlockStore blockStore = blockStoreManager
								.getBlockStore(bsID);
						try {
							blockStore.deleteRecoveryPointList(blockStoreRpIds,
									signal, deviceStats.get(deviceUID));
						} finally {
							// The block store goes back to its manager even when the deletion
							// throws or is interrupted.
							blockStoreManager.returnBlockStore(bsID, blockStore);
						}
					}
				} catch (BlockStoreException ex) {
					// A block store failure aborts the merge for this and every later device;
					// devices already handled stay committed, and the recovery points remain in
					// DELETING state, which cleanupRunningRecoveryPoints picks up.
					throw new MetaDataException(ex,
							"Messages.Metadata.failed-to-merge-recovery-points");
				}
				txSuccess = false;
				stage1tx = em.getTransaction();
				stage1tx.begin();
				try {
					for (RecoveryPointMembership rpm : rpms) {
						// Each merged membership is marked DELETED and stamped with a fixed merge
						// version string and the current time in epoch milliseconds.
						rpm.setState(RecoveryPointMembership.MemberState.DELETED);
						rpm.setMergedCdpVersion("6.10.1");
						rpm.setMergedOnTimestamp((new Date()).getTime());
						rpm = em.merge(rpm);
					}
					txSuccess = true;
				} finally {
					finishTransaction(txSuccess, stage1tx, dbContext);
				}
			}

			// No transaction is active at this point, so deleteAssociatedRecoveryPointEntities
			// opens and commits its own for each point.
			for (RecoveryPointSQL rp : recoveryPointEntities) {
				deleteAssociatedRecoveryPointEntities(rp);
				rp.setAsDeleted();
			}
		} finally {
			// Closes recovery points in reverse order of locking, whether or not the stages above
			// succeeded.
			for(int i=recoveryPointEntities.size()-1; i >= 0; --i) {
				recoveryPointEntities.get(i).close();
			}
		}
		// Reached only when every stage succeeded.
		performMaintenanceOnMerge();
		return rps;
	}

	// Runs after a successful merge. If the fixed-quotas attribute is absent, recomputes header
	// stats for every device's block store and then stores the attribute as true, so later merges
	// skip the recomputation. A block store error on one device is swallowed and does not stop the
	// others.
	private void performMaintenanceOnMerge() {
		/*
		 * If the fixedQuotas attribute isn't set, then set it and do
		 * the calculations to get header stats correct.
		 */
		if (this.getAttribute(ATTRIBUTE_FIXED_QUOTAS) == null) {
			for (Device dev : getAllDevices()) {
				BlockStoreID bsID = new BlockStoreID(
						dbContext.getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
					bs = BlockStoreManager.getInstance(isDedup())
							.getBlockStore(bsID);
					bs.recalculateHeaderStats();
				} catch (BlockStoreException e) {
				} finally {
					if (bs != null) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID,
								bs);
					}
				}
			}
			// A null attribute object makes setAttribute persist a new row rather than update one.
			this.setAttribute(null, ATTRIBUTE_FIXED_QUOTAS, "true");
		}
	}

	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType)
			throws MetaDataException {
		return newRecoveryPoint(osType, null);
	}

	// Creates a recovery point in BACKINGUP state that copies the disk safe's encryption type,
	// encrypted key and compression type. requiredId is passed to createRecoveryPoint as given;
	// the one-argument form passes null. Throws a MetaDataException when encryption is on but no
	// key is set.
	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType, Long requiredId)
			throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		if (encType != EncryptionType.NONE && encryptedKey == null) {
			throw new MetaDataException(
					"Errors.Metadata.Encryption-has-not-been-initialized");
		}

		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
					.createSQL(em);
			RecoveryPointSQL rp = diskSafeEAO
					.createRecoveryPoint(requiredId);
			rp.setDbContext(dbContext);
			rp.setEncType(encType);
			rp.setEncryptedKey(encryptedKey);
			rp.setCompressionType(compType);
			rp.setState(RecoveryPoint.RecoveryPointState.BACKINGUP);
			rp.setOsType(osType);
			// The single-writer lock is taken inside the transaction, so when it cannot be had the
			// new recovery point row is rolled back.
			this.lockOneWriterLock();
			rp.setLockHolder(dsLockHolder);
			// The recovery point receives the lock holder before locking, since its locks come
			// from that holder.
			rp.lockForWriting();
			txSuccess = true;
			return rp;
		} finally {
			DiskSafeMetaDataSQL.finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Loads a recovery point, takes its read lock and attaches the cipher from setupCipher, which
	// is null if that was never called with a key. A missing id throws a MetaDataException.
	public RecoveryPoint openRecoveryPointForReading(long rpid)
			throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
					.createSQL(em);
			RecoveryPointSQL rp = diskSafeEAO
					.getRecoveryPoint(rpid);
			if (rp == null) {
				throw new MetaDataException(
						"Errors.Blockstore.failed-to-open-recovery-point", rpid);
			}
			rp.setDbContext(this.getDbContext());
			rp.setLockHolder(dsLockHolder);
			// The read lock is taken before the cipher is attached; a lock failure throws and the
			// transaction is still ended below.
			rp.lockForReading();
			rp.setCipher(blockStoreCipher);
			return rp;
		} finally {
			// The commit runs in the finally block even when the lookup threw; this method ends
			// the transaction directly rather than through finishTransaction, so no checkpoint
			// follows.
			em.getTransaction().commit();
		}
	}

	// Loads a recovery point without taking any lock; a missing id throws rather than returning
	// null.
	public RecoveryPoint getRecoveryPoint(long rpid) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
					.createSQL(em);
			RecoveryPointSQL rp = diskSafeEAO
					.getRecoveryPoint(rpid);
			if (rp == null) {
				throw new MetaDataException(
						"Errors.Blockstore.failed-to-open-recovery-point", rpid);
			}
			rp.setDbContext(this.getDbContext());
			return rp;
		} finally {
			em.getTransaction().commit();
		}
	}

	public Boolean hasAvailableRecoveryPoint() throws MetaDataException {
		return getRecoveryPointCount(RecoveryPoint.RecoveryPointState.AVAILABLE) > 0;
	}

	// The highest AVAILABLE id is taken as the latest; sorting in descending order puts it first.
	// For ids [4, 11, 7] this returns point 11; with none available it returns null.
	public RecoveryPoint getLatestRecoveryPoint() throws MetaDataException {
		List<Long> rpIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE);
		if (rpIDs.isEmpty()) {
			return null;
		}
		Collections.sort(rpIDs, new Comparator<Long>() {
			public int compare(Long first, Long second) {
				return second.compareTo(first);
			}
		});
		return this.getRecoveryPoint(rpIDs.get(0));
	}
	
	// Same choice as getLatestRecoveryPoint but returns only the id, and 0 rather than null when
	// nothing is available.
	public Long getLatestRecoveryPointID() throws MetaDataException {
		List<Long> rpIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE);
		if (rpIDs.isEmpty()) {
			return (long)0;
		}
		Collections.sort(rpIDs, new Comparator<Long>() {
			public int compare(Long first, Long second) {
				return second.compareTo(first);
			}
		});
		return rpIDs.get(0);
	}

	// Returns recovery points in every state; toString relies on it.
	@Deprecated
	public List<RecoveryPoint> getRecoveryPoints() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getRecoveryPoints();
	}

	public List<RecoveryPoint> getAvailableRecoveryPoints() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
	}

	public Long getRecoveryPointCount() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getRecoveryPointCount();

	}

	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getRecoveryPointCount(state);
	}

	// Joins a transaction the caller already has open and begins and commits its own only when
	// none is active, so it can run inside a larger transaction.
	public RecoveryPointMembership getRecoveryPointMembership(
			Long recoveryPointID, String deviceID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if (!txStarted) {
			tx.begin();
		}
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
					.createSQL(em);
			return diskSafeEAO.getRecoveryPointMembership(recoveryPointID,
					deviceID);
		} finally {
			if (!txStarted) {
				tx.commit();
			}
		}
	}

	// Selects the memberships of one recovery point; the String overload below selects all
	// memberships of one device across recovery points.
	public List<RecoveryPointMembership> getRecoveryPointMemberships(
			Long recoveryPointID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getRecoveryPointMemberships(recoveryPointID);
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(
			String deviceUID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getRecoveryPointMemberships(deviceUID);
	}

	public Long getCompletedRecoveryPointCount() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getCompletedRecoveryPointCount();
	}

	// A device counts as a new seed when the disk safe does not know it or it has no completed
	// recovery point yet; one completed recovery point is enough to return false.
	public Boolean wouldNewDeviceBeSeed(String deviceUID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		Device device = diskSafeEAO.findDevice(deviceUID);
		if (device == null) {
			return true;
		} else {
			Long completedCount = diskSafeEAO.getCompletedRecoveryPointCount(device);
			if (completedCount > 0) {
				return false;
			} else {
				return true;
			}
		}
	}	
	
	public Long getCompletedRecoveryPointCount(Device device) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getCompletedRecoveryPointCount(device);
	}

	// For a known device, the inverse of wouldNewDeviceBeSeed: true once it has at least one
	// completed recovery point.
	public Boolean getIsSeedCompleted(Device device) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);

		Long completedRPCount = diskSafeEAO.getCompletedRecoveryPointCount(device);
		if (completedRPCount > 0) {
			return true;
		} else {
			return false;
		}
	}

	public List<Long> getRecoveryPointIDs() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getRecoveryPointIDs();
	}

	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState state) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getRecoveryPointIDs(state);
	}

	// Passes the filter and ordering straight to the access object; no transaction is opened.
	public List<?> getPrimaryKeysForEntity(Class<?> entityClass,
			QueryLogicalOperator logicalOperator,
			Collection<QueryParameter<?>> parameters,
			QueryOrderByType orderByType, String orderByProperty) {

		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getPrimaryKeysForEntity(entityClass,
				logicalOperator, parameters, orderByType, orderByProperty);
	}

	public List<RecoveryPoint> getNondeletedRecoveryPoints() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getNondeletedRecoveryPoints();
	}

	public List<Long> getNondeletedRecoveryPointIDs() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getNondeletedRecoveryPointIDs();
	}

	public Long getNondeletedRecoveryPointsCount() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getNondeletedRecoveryPointsCount();
	}

	// Repairs one recovery point left mid-backup or mid-delete. Memberships still INCOMPLETE or
	// DELETING are checked against their device's block store: one whose block store recovery
	// point exists becomes COMPLETE; otherwise its merge-discarded entities are deleted and the
	// membership is removed for a backup or marked DELETED for a delete. Returns true when the
	// recovery point itself ends up removed.
	public boolean cleanupRecoveryPoint(long rpid, boolean wasBackup)
			throws MetaDataException {
		boolean rpWasRemoved = false;
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
					.createSQL(em);
			RecoveryPointSQL rp = diskSafeEAO
					.getRecoveryPoint(rpid);
			// Returns false without changes when the id is unknown.
			if (rp == null) {
				tx.rollback();
				return false;
			}
			rp.setDbContext(dbContext);
			IBlockStoreManager blockStoreManager = dbContext
					.getBlockStoreManager();

			if (rp.hasMembership()) {
				// Starts true and drops to false once any filesystem membership is, or becomes,
				// COMPLETE; non-filesystem devices never clear it.
				boolean allDevicesFailed = true;
				List<RecoveryPointMembership> rpms = getRecoveryPointMemberships(rp
						.getId());
				for (Iterator<RecoveryPointMembership> it = rpms.iterator(); it
						.hasNext();) {
					RecoveryPointMembership rpm = it.next();
					if (rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE
							&& rpm.isFileSystemContentType()) {
						allDevicesFailed = false;
					}
					boolean RpExistsInBlockStore = false;
					// Only INCOMPLETE and DELETING memberships are repaired; every other state is
					// left as it is.
					if (rpm.getState() != RecoveryPointMembership.MemberState.INCOMPLETE
							&& rpm.getState() != RecoveryPointMembership.MemberState.DELETING) {
						continue;
					}
					String deviceUID = rpm.getUniqueID();
					BlockStoreID bsID = new BlockStoreID(
							dbContext.getDiskSafePath(), deviceUID);
					// A device with no block store at all is treated like a missing block store
					// recovery point.
					if (BlockStoreManager.getInstance(isDedup())
							.doesBlockStoreExist(bsID)) {
						IBlockStore blockStore = blockStoreManager
								.getBlockStore(bsID);
						try {
							if (blockStore.doesRecoveryPointExist(rpm
									.getBlockStoreRPID())) {
								RpExistsInBlockStore = true;
							}
						} finally {
							blockStoreManager.returnBlockStore(bsID,
									blockStore);
						}
					}
					if (RpExistsInBlockStore) {
						rpm.setState(RecoveryPointMembership.MemberState.COMPLETE);
						rpm = em.merge(rpm);
						if (rpm.isFileSystemContentType()) {
							allDevicesFailed = false;
						}
					} else {
						rp.deleteMembershipEntitiesNotKeptInMerge(em, rpm);
						// For a backup the iterator removal keeps rpms in step with the removed
						// row; for a delete the membership is kept and marked DELETED.
						if (wasBackup) {
							em.remove(rpm);
							it.remove();
						} else {
							rpm.setState(RecoveryPointMembership.MemberState.DELETED);
							rpm = em.merge(rpm);
						}
					}
				}
				// A backup that produced no COMPLETE filesystem membership is discarded entirely.
				// For example a backup with one INCOMPLETE filesystem membership missing from its
				// block store and one COMPLETE partition-table membership loses both, leaving no
				// membership, so the recovery point is removed below.
				if (wasBackup && allDevicesFailed) {
					for (Iterator<RecoveryPointMembership> it = rpms.iterator(); it
							.hasNext();) {
						RecoveryPointMembership rpm = it.next();
						rp.deleteMembershipEntitiesNotKeptInMerge(em, rpm);
						em.remove(rpm);
						it.remove();
					}
				}
			}
			// A recovery point without memberships is removed together with its associated rows,
			// all in this transaction; otherwise only its in-process marker is cleared.
			if (!rp.hasMembership()) {
				deleteAssociatedRecoveryPointEntities(rp);
				em.remove(rp);
				rpWasRemoved = true;
			} else {
				rp.clearInProcess();
			}
			txSuccess = true;
		} catch (BlockStoreException e) {
			// A block store failure aborts the cleanup with txSuccess still false, so every change
			// made in this call rolls back.
			throw new MetaDataException(e,
					"Errors.Metadata.failed-to-clean-up-recovery-point", rpid);
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
		return rpWasRemoved;
	}
	
	// Deletes with native SQL every row tied to one recovery point outside its memberships: VSS
	// XML documents, SQL Server and VSS component data, attributes, device rows and extents, and
	// control panel data; archive points are instead marked INACTIVE with a deletion time. Joins a
	// transaction the caller already has open and begins and finishes its own only when none is
	// active.
	public void deleteAssociatedRecoveryPointEntities(RecoveryPoint recoveryPoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		boolean txBegin = false;
		if(tx.isActive() == false) {
			tx.begin();
			txBegin = true;
		}
		try {		
			// All OK to delete 	
			Date apDeletedOn = new Date();

			// VSS XMLDoc...clear		
              Query deleteVSSDOC = em.createNativeQuery(DELETE_VSS_DOC_QUERY);
              // Every statement here binds a single value through positional parameter 1, the
              // recovery point id unless an instance id is named.
              deleteVSSDOC.setParameter(1,recoveryPoint.getId());
              int vssDOCDeleted = deleteVSSDOC.executeUpdate(); 
              if (debug.isDebugEnabled()) {
                  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssDOCDeleted + " rows.");
                  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_DOC_QUERY);
                  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
              }
		                    
              // SQLServerDatabaseInstance
              Query getSQLServerDatabaseInstance = em.createNativeQuery(SELECT_SQLSERVER_DATABASE_INSTANCE_ID_QUERY);
              // Instance ids must be read before DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY runs;
              // after it this query would find nothing and the child rows keyed by those ids would
              // remain.
              getSQLServerDatabaseInstance.setParameter(1,recoveryPoint.getId());
              // The code expects the native id column to arrive as BigInteger values.
              List<BigInteger> listofInstanceIDs = getSQLServerDatabaseInstance.getResultList();
              for (BigInteger instanceID: listofInstanceIDs) {             	  
                            	  
              // For each instance, backup path rows go first, then the database rows, then the
              // instance's snapshot id list.
              Query deleteSQLServerDatabase = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_BACKUPPATH_LIST_QUERY);
              deleteSQLServerDatabase.setParameter(1,instanceID);
              int sqlServerDatabaseBackUpPaths = deleteSQLServerDatabase.executeUpdate();
              
              deleteSQLServerDatabase = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_QUERY);
              deleteSQLServerDatabase.setParameter(1,instanceID);
              int sqlServerDatabases = deleteSQLServerDatabase.executeUpdate();
              
              //Delete the SQL Server Database VSS Snapshot List
              Query deleteVSSSnapshotList = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_VSS_SNAPSHOT_ID_LIST_QUERY);
              deleteVSSSnapshotList.setParameter(1, instanceID);
              int sqlServerVSSSnapshotListDeleted = deleteVSSSnapshotList.executeUpdate();
              
              if (debug.isDebugEnabled()) {
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + sqlServerDatabaseBackUpPaths + " rows.");
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_BACKUPPATH_LIST_QUERY);
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + sqlServerDatabases + " rows.");
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_QUERY);
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + sqlServerVSSSnapshotListDeleted + " rows.");
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_VSS_SNAPSHOT_ID_LIST_QUERY);
              }
                          
              }
              
              // Delete all SQL Server Database Instance
              Query deleteSQLServerDatabaseInstance = em.createNativeQuery(DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY);
              deleteSQLServerDatabaseInstance.setParameter(1,recoveryPoint.getId());
              int sqlServerDatabaseInstanceDeleted = deleteSQLServerDatabaseInstance.executeUpdate();
              if (debug.isDebugEnabled()) {
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + sqlServerDatabaseInstanceDeleted + " rows.");
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_SQLSERVER_DATABASE_INSTANCE_QUERY);
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
              }                            
                            
              //For all the components in the Instance
              Query getVSSComponentInstance = em.createNativeQuery(SELECT_VSS_COMPONENT_INSTANCE_ID_QUERY);
              // Same pattern for VSS component instances: ids first, then per id the backup path
              // list, component data and snapshot ids, and only then the instance rows.
              getVSSComponentInstance.setParameter(1,recoveryPoint.getId());
              List<BigInteger>listofVSSInstanceIDs = getVSSComponentInstance.getResultList();
              for (BigInteger vssInstanceID:listofVSSInstanceIDs) {	  
              Query deleteVSSComponentData = em.createNativeQuery(DELETE_VSS_COMPONENT_BACKUPPATH_LIST_QUERY);
              deleteVSSComponentData.setParameter(1,vssInstanceID);
              int vssComponentBackUpPaths = deleteVSSComponentData.executeUpdate();
              
              deleteVSSComponentData = em.createNativeQuery(DELETE_VSS_COMPONENT_QUERY);
              deleteVSSComponentData.setParameter(1, vssInstanceID);
              int vssComponents = deleteVSSComponentData.executeUpdate();
                            
              //VSS Component Instance List
              Query deleteVSSSnapshotList = em.createNativeQuery(DELETE_VSS_SNAPSHOT_ID_LIST_QUERY);
              deleteVSSSnapshotList.setParameter(1, vssInstanceID);
              int vssnapshotListDeleted = deleteVSSSnapshotList.executeUpdate();
              
              if (debug.isDebugEnabled()) {
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssComponentBackUpPaths + " rows.");
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_COMPONENT_BACKUPPATH_LIST_QUERY);
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssComponents + " rows.");
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_COMPONENT_QUERY);
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssnapshotListDeleted + " rows.");
            	  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_SNAPSHOT_ID_LIST_QUERY);
              }
                         
              }
              
              
              // Delete all VSSComponentInstance
              Query deleteVSSComponentInstance = em.createNativeQuery(DELETE_VSS_COMPONENT_INSTANCE_QUERY);
              deleteVSSComponentInstance.setParameter(1,recoveryPoint.getId());
              int vssComponentInstanceDeleted = deleteVSSComponentInstance.executeUpdate();                                               
              if (debug.isDebugEnabled()) {
                  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + vssComponentInstanceDeleted + " rows.");
                  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_VSS_COMPONENT_INSTANCE_QUERY);
                  debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
              }
            
			// Clear Archive(s)
			if (debug.isDebugEnabled()) {
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + UPDATE_ARCHIVE_POINT_DELETED_FIELDS_QUERY);
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + ArchivePoint.ArchiveState.INACTIVE.ordinal());
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 2: " + apDeletedOn);
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 3: " + recoveryPoint.getId());
            }
			// Archive points are kept: the update sets their state to the ordinal of INACTIVE and
			// DELETEDON to the time taken at the start of this method.
			Query updateArchivePoints = em.createNativeQuery(UPDATE_ARCHIVE_POINT_DELETED_FIELDS_QUERY);
			updateArchivePoints.setParameter(1, ArchivePoint.ArchiveState.INACTIVE.ordinal());
			updateArchivePoints.setParameter(2, apDeletedOn);
			updateArchivePoints.setParameter(3,
					recoveryPoint.getId());
			int apUpdates = updateArchivePoints.executeUpdate();
			if (debug.isDebugEnabled()) {
				debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + apUpdates + " rows.");
			}
			
			// Recovery Point Attributes....clear
			if (debug.isDebugEnabled()) {
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_ATTRIBUTES_QUERY);
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
			}
			Query deleteRPAttributes = em.createNativeQuery(DELETE_RP_ATTRIBUTES_QUERY);
			deleteRPAttributes.setParameter(1,
					recoveryPoint.getId());
			int rpaDeleted = deleteRPAttributes.executeUpdate();
            if (debug.isDebugEnabled()) {
            	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Updated " + rpaDeleted + " rows.");
            }

			// Recovery Point Device Attributes....clear
			if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_DEVICE_ATTRIBUTES_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
            }
			// Device attributes and device extents are cleared before the device rows they belong
			// to.
			Query deleteRPDeviceAttributes = em
					.createNativeQuery(DELETE_RP_DEVICE_ATTRIBUTES_QUERY);
			deleteRPDeviceAttributes.setParameter(1,
					recoveryPoint.getId());
			int rpdaDeleted = deleteRPDeviceAttributes.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rpdaDeleted + " rows.");
            }

			// All extents
			if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_DEVICES_RPDEXTENT_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
            }
			Query deleteRPDevicesExtent = em
					.createNativeQuery(DELETE_RP_DEVICES_RPDEXTENT_QUERY);
			deleteRPDevicesExtent.setParameter(1,
					recoveryPoint.getId());
			int rpdDeviceExtDeleted = deleteRPDevicesExtent.executeUpdate();
            if (debug.isDebugEnabled()) {
            	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rpdDeviceExtDeleted + " rows.");
            }

			// Recovery Point Devices
			if (debug.isDebugEnabled()) {
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_RP_DEVICES_QUERY);
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
	        }
			Query deleteRPDevices = em.createNativeQuery(DELETE_RP_DEVICES_QUERY);
			deleteRPDevices.setParameter(1, recoveryPoint.getId());
			int rpdDeleted = deleteRPDevices.executeUpdate();
            if (debug.isDebugEnabled()) {
            	debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + rpdDeleted + " rows.");
            }

			// Control Panel
			if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_CP_USER_DATA_QUERY);
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
            }
			// Control panel user data is deleted before the control panel instances it refers to.
			Query deleteCPUserData = em
					.createNativeQuery(DELETE_CP_USER_DATA_QUERY);
			deleteCPUserData.setParameter(1,
					recoveryPoint.getId());
			int cpudDeleted = deleteCPUserData.executeUpdate();
            if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + cpudDeleted + " rows.");
            }

			if (debug.isDebugEnabled()) {
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Executing query: " + DELETE_CP_INSTANCE_QUERY);
	            debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: bind parameter 1: " + recoveryPoint.getId());
	        }
			Query deleteCPInstances = em
					.createNativeQuery(DELETE_CP_INSTANCE_QUERY);
			deleteCPInstances.setParameter(1, recoveryPoint
					.getId());
			int cpiDeleted = deleteCPInstances.executeUpdate();
			if (debug.isDebugEnabled()) {
                debug.debug("DiskSafeMetaData: deleteAssociatedRecoveryPointEntities: Deleted " + cpiDeleted + " rows.");
            }
	
			txSuccess=true;
		} finally {
			// Only a transaction begun here is finished here; a caller's transaction stays open
			// for the caller to end.
			if(txBegin) {
				finishTransaction(txSuccess, tx, dbContext);
			}
		}
	}
	
	// Turns a null stored type into NONE and keeps that in the field.
	public EncryptionType getEncryptionType() {
		if (encType == null) {
			encType = EncryptionType.NONE;
		}
		return encType;
	}

	// merge inserts a new device or overwrites the stored one with the same unique id, so calling
	// this for a known id replaces its type, content type and enabled flag.
	public void addDevice(String deviceUID, Device.DeviceType deviceType,
			Device.ContentType contentType, boolean enabledForBackup) {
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

	// Applies a list of device states against the stored ones. Unknown devices are merged in; a
	// device newly marked removed goes through removeDevice; a device whose disabled or enabled
	// flag changed is merged; anything else is skipped. For example stored d1 enabled with
	// incoming d1 disabled causes a merge, while incoming d1 enabled causes nothing. All writes
	// share one transaction.
	public void mergeDevices(List<Device> devices)
			throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		List<Device> allCurrentDevices = getAllDevices();
		List<Device> devicesToMerge = new ArrayList<Device>();
		List<Device> devicesToRemove = new ArrayList<Device>();
		for (Device device : devices) {
			// indexOf matches through Device.equals, so that method decides what counts as the
			// same device.
			int index = allCurrentDevices.indexOf(device);
			if (index == -1) {
				devicesToMerge.add(device);
				continue;
			}
			Device current = allCurrentDevices.get(index);
			// The removed check comes first, so a device that is both newly removed and newly
			// disabled is only removed.
			if (device.isRemoved() && !current.isRemoved()) {
				devicesToRemove.add(device);
				continue;
			}
			if (device.isDisabled() && !current.isDisabled()) {
				devicesToMerge.add(device);
				continue;
			}
			if (device.isEnabled() && !current.isEnabled()) {
				devicesToMerge.add(device);
				continue;
			}
		}
		// Current devices are read before the transaction begins; all merges and removals then
		// commit or roll back together.
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			for (Device device : devicesToMerge) {
				em.merge(device);
			}
			for (Device device : devicesToRemove) {
				removeDevice(device.getUniqueID(), tx);
			}
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	public void mergeDevice(Device device) {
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

	// Marks a device removed inside the caller's active transaction. Every membership of the
	// device becomes REMOVED, and any recovery point not already DELETED that is left with only
	// DELETED or REMOVED memberships becomes DELETED. The device's block store is then removed
	// from the disk safe even when no device row was found.
	protected void removeDevice(String uniqueID, EntityTransaction tx)
			throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		// Requires an already active transaction, since nothing here begins or ends one.
		if (!tx.isActive()) {
			throw new IllegalStateException("Transaction must be active");
		}
		EntityManager em = dbContext.getEm();
		// The unique id is the device's primary key, which em.find looks up directly.
		Device dev = em.find(Device.class, uniqueID);
		if (dev != null) {
			List<RecoveryPointMembership> rpmsForDev = getRecoveryPointMemberships(uniqueID);
			for (RecoveryPointMembership rpm : rpmsForDev) {
				rpm.setState(RecoveryPointMembership.MemberState.REMOVED);
				RecoveryPoint rp = rpm.getRecoveryPoint();
				// For example, recovery point 7 with this device COMPLETE and another device
				// DELETED becomes DELETED once this device's membership is REMOVED; with the other
				// device COMPLETE it stays as it was.
				if (rp.getState() != RecoveryPoint.RecoveryPointState.DELETED) {
					boolean hasDevice = false;
					for (RecoveryPointMembership rpm2 : getRecoveryPointMemberships(rp
							.getId())) {
						if ((rpm2.getState() == RecoveryPointMembership.MemberState.DELETED)
								|| (rpm2.getState() == RecoveryPointMembership.MemberState.REMOVED)) {
							continue;
						}
						hasDevice = true;
						break;
					}
					if (!hasDevice) {
						rp.setState(RecoveryPoint.RecoveryPointState.DELETED);
					}
				}
			}
			// The device row is kept and only flagged as removed.
			dev.setRemoved();
		}

		// The block store removal is not part of the metadata transaction, so a later rollback
		// does not bring the block store back.
		BlockStoreID bsID = new BlockStoreID(dbContext.getDiskSafePath(),
				uniqueID);
		BlockStoreManager.getInstance(isDedup()).removeBlockStoreFromDiskSafe(bsID);
	}
	
	// Takes the single-writer lock, which stays held until close, and returns a handle on the
	// device's block store.
	public VacuumHandle startVacuum(String deviceUID) throws MetaDataException {
		BlockStoreID bsId = new BlockStoreID(dbContext.getDiskSafePath(), deviceUID);
		lockOneWriterLock();
		return new VacuumHandle(BlockStoreManager.getInstance(isDedup()), bsId);
	}

	public void disableDevice(String deviceUID) throws MetaDataException {
		setDeviceState(deviceUID, false);
	}

	public void enableDevice(String deviceUID) throws MetaDataException {
		setDeviceState(deviceUID, true);
	}

	// Finds the device and sets its enabled flag in one transaction; an unknown id throws and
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
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
					.createSQL(em);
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

	// Answers from the partition-table setting; there is no separate stored flag for RAID or LVM.
	public boolean getBackupRAIDorLVMConfig() {
		return getBackupPartitionTables();
	}

	// A null stored value becomes true and is kept in the field.
	public boolean getBackupPartitionTables() {
		if (backupPartitionTables == null) {
			backupPartitionTables = true;
		}
		return backupPartitionTables;
	}

	public void setBackupPartitionTables(boolean backupPartitionTables) {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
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
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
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
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.autoAddDevices = backupAllFoundDevices;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// With auto-add on, every device is backed up and no database lookup is made, even on a closed
	// disk safe. Otherwise only a known device that is enabled is backed up.
	public boolean shouldBackupDevice(String deviceUID) {
		if (autoAddDevices) {
			return true;
		}
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		Device device = diskSafeEAO.findDevice(deviceUID);
		if (device == null) {
			return false;
		} else {
			return device.isEnabled();
		}
	}

	public Device getDevice(String deviceUID) {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.findDevice(deviceUID);
	}

	public List<Device> getAllDevices() {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getAllDevices();

	}

	public List<Device> getNonremovedDevices() {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getNonremovedDevices();
	}

	// True only when auto-add is off, at least one non-removed device exists and none of them is
	// enabled; with no devices at all it returns false.
	public boolean allSelectedDevicesDisabled() {
		if (autoAddDevices) {
			return false;
		}

		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		List<Device> selectedDevices = diskSafeEAO.getNonremovedDevices();
		if (selectedDevices.isEmpty()) {
			return false;
		}
		Iterator<Device> it = selectedDevices.iterator();
		while (it.hasNext()) {
			Device selectedDevice = it.next();
			if (selectedDevice.isEnabled()) {
				return false;
			}
		}
		return true;
	}

	// Copies another disk safe's settings into this one in one transaction. Byte arrays are
	// assigned by reference, so both objects share the same arrays afterwards. Fields not assigned
	// below, such as the uuid, the dedup flag and the used compression set, keep this disk safe's
	// own values.
	public void createSettings(DiskSafeMetaDataSQL dsToCopy) {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.passwordHashType = dsToCopy.passwordHashType;
			this.passwordSalt = dsToCopy.passwordSalt;
			this.passwordChecksum = dsToCopy.passwordChecksum;
			this.encType = dsToCopy.encType;
			this.encryptedKey = dsToCopy.encryptedKey;
			this.encryptionKeyIV = dsToCopy.encryptionKeyIV;
			this.encryptionKeyChecksumSalt = dsToCopy.encryptionKeyChecksumSalt;
			this.backupKeyMD5 = dsToCopy.backupKeyMD5;
			this.compType = dsToCopy.compType;
			this.compLevel = dsToCopy.compLevel;
			this.autoAddDevices = dsToCopy.autoAddDevices;
			this.backupPartitionTables = dsToCopy.backupPartitionTables;
			this.backupUnmountedDevices = dsToCopy.backupUnmountedDevices;
			this.lastKnownDiskSafeName = dsToCopy.lastKnownDiskSafeName;
			this.lastAssociatedAgentID = dsToCopy.lastAssociatedAgentID;
			this.lastAssociatedAgentDescription = dsToCopy.lastAssociatedAgentDescription;
			this.lastAssociatedAgentHostName = dsToCopy.lastAssociatedAgentHostName;
			this.lastAssociatedAgentHostPort = dsToCopy.lastAssociatedAgentHostPort;
			this.lastAssociatedVolumeID = dsToCopy.lastAssociatedVolumeID;
			this.lastAssociatedVolumeName = dsToCopy.lastAssociatedVolumeName;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Stores every setting exactly as passed, with no QUICKLZ or null handling.
	public void createSettings(HashType passwordHashType,
			byte[] passwordSalt, byte[] passwordChecksum,
			EncryptionType encType, byte[] encryptedKey, byte[] encryptionKeyIV,
			byte[] encryptionKeyChecksumSalt, byte[] backupKeyMD5,
			CompressionType compType, int compLevel, boolean autoAddDevices,
			boolean backupPartitionTables, boolean backupUnmountedDevices,
			String lastKnownDiskSafeName, UUID lastAssociatedAgentID,
			String lastAssociatedAgentDescription,
			String lastAssociatedAgentHostName, int lastAssociatedAgentHostPort,
			UUID lastAssociatedVolumeID, String lastAssociatedVolumeName) {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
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

	// Builds stored settings from objects. A null password encryption clears the password fields
	// and sets hash type NONE; a null encryption key sets NONE and clears all key fields, ignoring
	// encryptedKey and encryptedKeyIV. Otherwise type, checksum salt and checksum value come from
	// the key, and the encrypted form and IV from the arguments.
	public void createSettings(PasswordEncryption passwordEncryption,
			EncryptionKey encryptionKey, byte[] encryptedKey,
			byte[] encryptedKeyIV, CompressionType compressionType,
			Integer compressionLevel, Boolean autoAddDevices,
			Boolean backupPartitionTables, Boolean backupUnmountedDevices,
			String lastKnownDiskSafeInfo, UUID lastKnownAgentID,
			String lastKnownAgentDescription, String lastKnownAgentHostname,
			Integer lastKnownAgentPort, UUID lastKnownVolumeID,
			String lastKnownVolumeName) {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		// quick lz doesn't get a compression level
		if (compressionType == CompressionType.QUICKLZ) {
			compressionLevel = 1;
		}

		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			if (passwordEncryption == null) {
				this.passwordHashType = HashType.NONE;
				this.passwordSalt = null;
				this.passwordChecksum = null;
			} else {
				this.passwordHashType = passwordEncryption
						.getPasswordHashType();
				this.passwordSalt = passwordEncryption.getPasswordSalt();
				this.passwordChecksum = passwordEncryption
						.getPasswordChecksum();
			}
			if (encryptionKey == null) {
				this.encType = EncryptionType.NONE;
				this.encryptedKey = null;
				this.encryptionKeyIV = null;
				this.encryptionKeyChecksumSalt = null;
				this.backupKeyMD5 = null;
			} else {
				this.encType = encryptionKey.getCipherKeyType();
				this.encryptedKey = encryptedKey;
				this.encryptionKeyIV = encryptedKeyIV;
				this.encryptionKeyChecksumSalt = encryptionKey
						.getCipherChecksumSalt();
				this.backupKeyMD5 = encryptionKey.getCipherChecksumValue();
			}
			this.compType = compressionType;
			// A null level is stored as 0; QUICKLZ has already been forced to 1 above.
			this.compLevel = (compressionLevel != null) ? compressionLevel
					.intValue() : 0;
			// autoAddDevices is unboxed, so it must not be null; the other Boolean settings are
			// stored as given, nulls included.
			this.autoAddDevices = autoAddDevices.booleanValue();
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

	// Same as the object-based createSettings without the password and encryption fields, which
	// keep their current values.
	public void mergeSettings(CompressionType compressionType,
			Integer compressionLevel, Boolean autoAddDevices,
			Boolean backupPartitionTables, Boolean backupUnmountedDevices,
			String lastKnownDiskSafeInfo, UUID lastKnownAgentID,
			String lastKnownAgentDescription, String lastKnownAgentHostname,
			Integer lastKnownAgentPort, UUID lastKnownVolumeID,
			String lastKnownVolumeName) {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		// quick lz doesn't get a compression level
		if (compressionType == CompressionType.QUICKLZ) {
			compressionLevel = 1;
		}

		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.compType = compressionType;
			this.compLevel = (compressionLevel != null) ? compressionLevel
					.intValue() : 0;
			this.autoAddDevices = autoAddDevices.booleanValue();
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

	// Stores type and level in one transaction. QUICKLZ with level 9 stores level 1; any other
	// type with level 6 stores 6; any other type with null stores 0.
	public void setCompression(CompressionType compType, Integer compLevel) {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		// quick lz doesn't get a compression level
		if (compType == CompressionType.QUICKLZ) {
			compLevel = 1;
		}
		EntityManager em = dbContext.getEm();
		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			this.compType = compType;
			this.compLevel = (compLevel != null) ? compLevel.intValue() : 0;
			txSuccess = true;
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}

	// Walks the whole disk safe directory and adds up file lengths, so the cost grows with the
	// number of files.
	public long getSizeInBytes() {
		if (dbContext == null) {
			throw new IllegalStateException(
					"Errors.Metadata.disk-safe-is-closed");
		}
		return getSizeInBytesForPath(dbContext.getDiskSafePath());
	}

	// Directories contribute only what they contain; a plain file contributes its length, and a
	// missing path contributes 0.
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

	// expensive call
	public DiskSafeSizeStats getSizeStats() throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL eao = 
			DiskSafeMetaDataEAOFactory
				.createSQL(em);

		// Non-dedup disk safes sum page, free-list and header figures over each device's block
		// store and report the seven-value stats; dedup ones read them from the shared block info
		// store and also report unique block counts. Both successful paths include getSizeInBytes,
		// so the directory walk is part of the cost.
		if (!isDedup()) {
			long totalBlocks = 0;
			long totalBytes = 0;
			long totalFreePages = 0;
			long totalFreePagesBytes = 0;
			long totalPageCount = 0;
			long totalPageBytes = 0;
			for (Device dev : eao.getAllDevices()) {
				BlockStoreID bsID = new BlockStoreID(
						dbContext.getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				// A block store error for one device is swallowed and that device adds nothing, so
				// the totals can be partial.
				try {
					bs = BlockStoreManager.getInstance(isDedup())
							.getBlockStore(bsID);
					totalFreePages += bs.getFreeListCount();
					totalFreePagesBytes += bs.getFreeListBytes();
					totalPageCount += bs.getPageCount();
					totalPageBytes += bs.getPageCountBytes();
					HeaderStats hs = bs.getHeaderStats();
					totalBytes += hs.getBlockBytesInStore();
					totalBlocks += hs.getBlocksInStore();
				} catch (BlockStoreException e) {
				} finally {
					if (bs != null) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(
								bsID, bs);
					}
				}
			}
			return new DiskSafeSizeStats(this.getSizeInBytes(),
					totalBlocks, totalBytes, totalFreePages,
					totalFreePagesBytes, totalPageCount, totalPageBytes);
		} else {
			try {
				DedupHomeBrewBlockInfoStore blockInfoStore = DedupR1DbBlockInfoStoreManager
						.getInstance().openOrCreateBlockInfo(
								dbContext.getDiskSafePath());
				try {
					long totalFreePages = blockInfoStore.getEbsNumFreePages();
					long totalFreePagesBytes = blockInfoStore
							.getEbsFreePageBytes();
					long totalPageCount = blockInfoStore.getEbsNumPages();
					long totalPageBytes = blockInfoStore
							.getEbsTotalPageBytes();
					HeaderStats hs = blockInfoStore.getHeaderStats();
					long totalBytes = hs.getBlockBytesInStore();
					long totalBlocks = hs.getBlocksInStore();
					long uniqueBlocks = hs.getUniqueBlocksInStore();
					long uniqueBlockBytes = hs.getUniqueBytesInStore();
					return new DiskSafeSizeStats(this.getSizeInBytes(),
							totalBlocks, totalBytes, uniqueBlocks,
							uniqueBlockBytes, totalFreePages,
							totalFreePagesBytes, totalPageCount,
							totalPageBytes);
				} finally {
					DedupR1DbBlockInfoStoreManager.getInstance()
							.returnBlockInfo(dbContext.getDiskSafePath(),
									blockInfoStore);
				}
			} catch (BlockStoreException e) {
				// A failure with the block info store reports all nine values as zero, the on-disk
				// size included.
				return new DiskSafeSizeStats(0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L, 0L);
			}
		}
	}
	
	// Non-dedup disk safes sum block counts and bytes over all devices and leave the unique counts
	// at 0; dedup ones copy all four values from the block info store, and a failure there leaves
	// all four at 0.
	public HeaderStats getOverallHeaderStats() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL eao = 
			DiskSafeMetaDataEAOFactory
				.createSQL(em);

		long totalBlocks = 0;
		long totalBytes = 0;
		long uniqueBlocks = 0;
		long uniqueBytes = 0;
		if (!isDedup()) {
			for (Device dev : eao.getAllDevices()) {
				BlockStoreID bsID = new BlockStoreID(
						dbContext.getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
					// Header stats come from the manager by block store id, without opening a
					// block store here.
					HeaderStats hs = BlockStoreManager.getInstance(isDedup())
							.getHeaderStats(bsID);
					totalBytes += hs.getBlockBytesInStore();
					totalBlocks += hs.getBlocksInStore();
				} finally {
					if (bs != null) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID,
								bs);
					}
				}
			}
		} else {
			try {
				DedupHomeBrewBlockInfoStore blockInfoStore = DedupR1DbBlockInfoStoreManager
						.getInstance().openOrCreateBlockInfo(dbContext.getDiskSafePath());
				try {
					HeaderStats hs = blockInfoStore.getHeaderStats();
					totalBytes = hs.getBlockBytesInStore();
					totalBlocks = hs.getBlocksInStore();
					uniqueBlocks = hs.getUniqueBlocksInStore();
					uniqueBytes = hs.getUniqueBytesInStore();
				} finally {
					DedupR1DbBlockInfoStoreManager.getInstance()
							.returnBlockInfo(dbContext.getDiskSafePath(),
									blockInfoStore);
				}
			} catch (BlockStoreException e) {}
		}
		return new HeaderStats(totalBlocks, totalBytes,
				uniqueBlocks, uniqueBytes);
	}

	protected void setDiskSafeLockHolder(IDiskSafeLockHolder rpLockHolder) {
		this.dsLockHolder = rpLockHolder;
	}

	// One line per recovery point in any state; needs an open disk safe, since getRecoveryPoints
	// throws otherwise.
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for (RecoveryPoint rp : getRecoveryPoints()) {
			sb.append(rp.toString());
			sb.append("\n");
		}
		return sb.toString();
	}

	// getSingleResult throws when no row matches; the finally block still commits.
	@Override
	public DatabaseInstance getDatabaseInstanceByID(Long databaseInstanceID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_DATABASE_INSTANCE_BY_ID_QUERY);
			query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, databaseInstanceID);
			return (DatabaseInstance) query.getSingleResult();
		} finally {
			tx.commit();
		}
	}


	// Any exception is printed and turned into a null result, so callers must handle null as well
	// as an empty list.
	public  List<DatabasePK> getDatabaseIDs(DatabaseInstance databaseInstance) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_DATABASE_IDS_BY_INSTANCE_ID_QUERY);
			query.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, databaseInstance.getId());
			return query.getResultList();
		}
		catch (Exception ex){ ex.printStackTrace(); return null; }
		finally {
			tx.commit();
		}
	}

	// Uses the name-filter query: names that start with the trimmed filter followed by an
	// underscore. Errors are printed and give null, as in getDatabaseIDs.
	public  List<DatabasePK> getDatabaseIDsByNameFilter(DatabaseInstance databaseInstance, String nameFilter) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_DATABASE_IDS_BY_INSTANCE_ID_AND_NAME_FILTER_QUERY);
			query.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, databaseInstance.getId());
			query.setParameter(DATABASE_NAME_FILTER_PARAM, nameFilter);
			return query.getResultList();
		}
		catch (Exception ex){ ex.printStackTrace(); return null; }
		finally {
			tx.commit();
		}
	}



	public List<VSSComponentDataPK> getVSSComponentDataIDs(VSSComponentInstance vssComponentInstance) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_VSS_COMPONENT_DATA_IDS_BY_INSTANCE_ID_QUERY);
			query.setParameter(VSSCOMPONENT_INSTANCE_QUERY_PARAM, vssComponentInstance.getId());
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}


	// Returns null when no row matches, whereas getTable and the other single-row getters below
	// let the exception propagate.
	public  Database getDatabase(DatabasePK id) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_DATABASE_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
		    Database result = null;
			try {
				result = (Database)query.getSingleResult();
			}
			catch (javax.persistence.NoResultException ex) {
			}
			return result;
		}
		finally {
			tx.commit();
		}
	}

	public  VSSComponentData getVSSComponent(VSSComponentDataPK id) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_VSS_COMPONENT_DATA_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			VSSComponentData result = null;
			try {
				result = (VSSComponentData)query.getSingleResult();
			}
			catch (javax.persistence.NoResultException ex) {
			}
			return result;
		}
		finally {
			tx.commit();
		}
	}


	// Null when the instance has no database of that name.
	@Override
	public Database getDatabase(DatabaseInstance databaseInstance, String databaseName) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY);
			query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, databaseInstance);
			query.setParameter(DATABASE_NAME_QUERY_PARAM,databaseName);
			try {
				return (Database)query.getSingleResult();
			}
			catch (javax.persistence.NoResultException ex) {
			}
			return null;
		}
		finally {
			tx.commit();
		}
	}

	@Override
	public VSSComponentData getVSSComponentData(VSSComponentInstance vssComponentInstance, String vssComponentName) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_VSSCOMPONENT_BY_INSTANCE_AND_COMPONENT_NAME_QUERY);
			query.setParameter(VSSCOMPONENT_INSTANCE_QUERY_PARAM, vssComponentInstance);
			query.setParameter(VSSCOMPONENT_NAME_QUERY_PARAM,vssComponentName);
			try {
				return (VSSComponentData)query.getSingleResult();
			}
			catch (javax.persistence.NoResultException ex) {
			}
			return null;
		}
		finally {
			tx.commit();
		}
	}


	public List<Database> getDatabases(DatabaseInstance databaseInstance) {

		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_DATABASES_BY_INSTANCE_QUERY);
			query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, databaseInstance);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	// Selects the instance's components whose writer name equals the value of the
	// MICROSOFT_EXCHANGE_WRITER entry.
	public List<VSSComponentData> getExchangeComponentsByInstance(VSSComponentInstance vssComponentInstance) {
		return getVSSComponentsByInstanceAndWriterName(vssComponentInstance,ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
	}

	// The writer name is compared with the enum's value string, not its constant name.
	protected List<VSSComponentData> getVSSComponentsByInstanceAndWriterName(VSSComponentInstance vssComponentInstance, ComponentData.SupportedWriters writerName) {

		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_VSS_COMPONENT_BY_INSTANCE_AND_WRITER_NAME_QUERY);
			query.setParameter(VSSCOMPONENT_INSTANCE_QUERY_PARAM, vssComponentInstance);
			query.setParameter(VSS_WRITER_NAME,writerName.getValue());
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public List<String> getDatabaseNames(DatabaseInstance databaseInstance) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_DATABASE_NAMES_BY_INSTANCE_ID_QUERY);
			query.setParameter(DATABASE_INSTANCE_ID_QUERY_PARAM, databaseInstance.getId());
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public List<String> getTableNames(Database database) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_TABLE_NAMES_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public List<DatabaseTablePK> getTableIDs(Database database) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_TABLE_IDS_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	// getSingleResult throws when nothing matches and the commit in finally still runs. The view,
	// stored procedure, constraint, index and trigger getters below behave the same way.
	public DatabaseTable getTable(DatabaseTablePK id) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_TABLE_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseTable)query.getSingleResult();
		}
		finally {
			tx.commit();
		}
	}

	// Returns the tables of one database ordered by name; the ids and names variants above use the
	// same filter and order.
	public List<DatabaseTable> getTables(Database database) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_TABLES_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public List<DatabaseViewPK> getViewIDs(Database database) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_VIEW_IDS_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public DatabaseView getView(DatabaseViewPK id) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_VIEW_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseView)query.getSingleResult();
		}
		finally {
			tx.commit();
		}
	}

	public List<DatabaseView> getViews(Database database) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_VIEWS_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}


	public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(Database database) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_STORED_PROCEDURE_IDS_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public DatabaseStoredProcedure getStoredProcedure(DatabaseStoredProcedurePK id) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_STORED_PROCEDURE_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseStoredProcedure)query.getSingleResult();
		}
		finally {
			tx.commit();
		}
	}

	public List<DatabaseStoredProcedure> getStoredProcedures(Database database) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_STORED_PROCEDURES_BY_DATABASE_QUERY);
			query.setParameter(DATABASE_QUERY_PARAM, database);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public List<DatabaseTableConstraintPK> getConstraintIDs(DatabaseTable table) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_CONSTRAINT_IDS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public DatabaseTableConstraint getConstraint(DatabaseTableConstraintPK id) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_CONSTRAINT_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseTableConstraint)query.getSingleResult();
		}
		finally {
			tx.commit();
		}
	}

	public List<DatabaseTableConstraint> getConstraints(DatabaseTable table) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_CONSTRAINTS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}


	public List<DatabaseTableIndexPK> getIndexIDs(DatabaseTable table) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_INDEX_IDS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public DatabaseTableIndex getIndex(DatabaseTableIndexPK id) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_INDEX_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseTableIndex)query.getSingleResult();
		}
		finally {
			tx.commit();
		}
	}

	// The index key includes the column name, so rows come back grouped by index name and ordered
	// by column within each index.
	public List<DatabaseTableIndex> getIndexes(DatabaseTable table) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_INDEXES_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}


	public List<DatabaseTableTriggerPK> getTriggerIDs(DatabaseTable table) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_TRIGGER_IDS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}

	public DatabaseTableTrigger getTrigger(DatabaseTableTriggerPK id) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_TRIGGER_BY_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, id);
			return (DatabaseTableTrigger)query.getSingleResult();
		}
		finally {
			tx.commit();
		}
	}

	public List<DatabaseTableTrigger> getTriggers(DatabaseTable table) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			Query query = em
					.createNamedQuery(SELECT_TRIGGERS_BY_TABLE_QUERY);
			query.setParameter(TABLE_QUERY_PARAM, table);
			return query.getResultList();
		}
		finally {
			tx.commit();
		}
	}
	
	// Clears the shared entity manager in the finally block, so every entity it was tracking, not
	// only these sectors, becomes detached and unflushed changes to them are dropped. Callers must
	// reload or merge entities they still need afterwards.
	public List<DiskSector> getDiskSectors(RecoveryPointMembership rpm) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}
		
		EntityManager em = dbContext.getEm();
		try {
			Query query = em.createNamedQuery(
					SELECT_SECTORS_BY_RPM_QUERY);
			query.setParameter(RECOVERY_POINT_MEMBERSHIP_QUERY_PARAM, rpm);
			return query.getResultList();
		} finally {
			em.clear();
		}
	}
	
	public RecoveryPointMembership getMostRecentRecoveryPoint(Device device) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}
		
		EntityManager em = dbContext.getEm();
		// Bound with the device's unique id and the COMPLETE state; only the first row is kept,
		// and null is returned when there is none.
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
	
	public ArchivePoint newArchivePoint(RecoveryPoint rp, ArchivePoint.ArchiveType type) {
		if (dbContext == null) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
					.createSQL(em);
			ArchivePoint ap = diskSafeEAO.createArchivePoint(rp, type);
			txSuccess = true;
			return ap;
		} finally {
			DiskSafeMetaDataSQL.finishTransaction(txSuccess, tx, dbContext);
		}				
	}
	
	// Soft delete: the archive point is marked INACTIVE with the current time and merged, and the
	// tracked copy is returned. It joins a caller's active transaction and ends only one it began.
	// The state change is made on the passed object before the merge, so the caller's copy changes
	// even if the merge fails.
	public ArchivePoint deleteArchivePoint(ArchivePoint archivePoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}				
		
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		boolean txStarted = false;
		
		if(!tx.isActive()) {
			tx.begin();
			txStarted = true;
		}
		
		archivePoint.setState(ArchivePoint.ArchiveState.INACTIVE);
		archivePoint.setDeletedOn(new Date());
		
		ArchivePoint deletedArchivePoint = null;
		try {
			deletedArchivePoint = em.merge(archivePoint);
			txSuccess = true;
		} finally {
			if (txStarted) {
				DiskSafeMetaDataSQL.finishTransaction(txSuccess, tx, dbContext);
			}			
		}
								
		return deletedArchivePoint;
	}
	
	public ArchivePoint getArchivePoint(UUID archivePointUUID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}		
		
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getArchivePoint(archivePointUUID);
	}
	
	public List<ArchivePoint> getArchivePoints() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getArchivePoints();
	}
	
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getArchivePoints(state);
	}
	
	public List<ArchivePoint> getArchivePoints(RecoveryPoint rp) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
		return diskSafeEAO.getArchivePoints(rp);
	}
	
	// Looks up the recovery point and its archive points inside one short transaction committed in
	// the finally block.
	public List<ArchivePoint> getArchivePoints(Long rpId) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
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
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
			return diskSafeEAO.getArchivePoints(type);
		} finally {
			em.getTransaction().commit();
		}
	}
	
	public Long getArchivePointCount(){
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
				.createSQL(em);
			return diskSafeEAO.getArchivePointCount();
		} finally {
			em.getTransaction().commit();
		}		
	}
	
	@Override
	public Long getArchivePointCount(Long rpId) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		em.getTransaction().begin();
		try {
			DiskSafeMetaDataEAOImplSQL diskSafeEAO = DiskSafeMetaDataEAOFactory
					.createSQL(em);
			RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
			return diskSafeEAO.getArchivePointCount(rp);
		} finally {
			em.getTransaction().commit();
		}
	}	
	
	// True when the recovery point has at least one archive point, counted through
	// getArchivePointCount.
	@Override
	public boolean isArchivedRecoveryPoint(Long rpId) {
		return (getArchivePointCount(rpId) > 0);
	}		
	
	// Selects AVAILABLE recovery points with content that list the given user for the given
	// control panel type, inside a transaction committed afterwards.
	@SuppressWarnings("unchecked")
	@Override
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

			return (List<RecoveryPoint>)query.getResultList();
		} finally {
			em.getTransaction().commit();
		}
	}
	
	// Returns the number of control panel users of a recovery point, caching it in the recovery
	// point attribute controlPanelUserCount. The first call counts with a query and stores the
	// count as a string; later calls parse that string, so a count of 3 is stored as the string 3
	// and read back as 3. The recovery point is reloaded by id and must belong to this disk safe.
	@Override
	public Long getControlPanelUserCountForRecoveryPoint(RecoveryPoint recoveryPoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();		
		// Reloading by id yields the instance this entity manager tracks, whatever object the
		// caller passed.
		recoveryPoint = (RecoveryPoint)em.find(RecoveryPointSQL.class, recoveryPoint.getId());	
		if(recoveryPoint == null) {
			throw new IllegalArgumentException("Invalid recovery point for this disk safe");
		}
		
		String cpUserCountString = recoveryPoint.getAttributeValue("controlPanelUserCount");
		Long cpUserCount = 0L;
		if(cpUserCountString == null) {
			Query query = em.createNamedQuery("countCPInstanceUsersForRecoveryPoint");
			query.setParameter("recoveryPoint", recoveryPoint);
			
			cpUserCount = (Long)query.getSingleResult();
			
			recoveryPoint.setAttribute("controlPanelUserCount", cpUserCount.toString());
		} else {
			cpUserCount = Long.parseLong(cpUserCountString);
		}
		
		return cpUserCount;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForRecoveryPoint(RecoveryPoint recoveryPoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		
		recoveryPoint = (RecoveryPoint)em.find(RecoveryPointSQL.class, recoveryPoint.getId());	
		if(recoveryPoint == null) {
			throw new IllegalArgumentException("Invalid recovery point for this disk safe");
		}
		
		Query query = em.createNamedQuery("findCPInstanceUsersForRecoveryPoint");
		query.setParameter("recoveryPoint", recoveryPoint);
		
		return  query.getResultList();
	}
	
	@SuppressWarnings("unchecked")
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(MetadataControlPanelInstance mdcpi) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		
		Query query = em.createNamedQuery("findCPInstanceUsersByInstance");
		query.setParameter("controlPanelInstance", mdcpi);
		
		return  query.getResultList();
	}
	
	// Removes the given entities, joining a caller's active transaction or else running and
	// finishing its own.
	@Override
	public void deleteControlPanelInstanceUserData(List<MetadataControlPanelInstanceUserData> mdcpiuds) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}				
		
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		boolean txStarted = false;
		
		if(!tx.isActive()) {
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
				DiskSafeMetaDataSQL.finishTransaction(txSuccess, tx, dbContext);
			}			
		}
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<MetadataControlPanelInstance> getControlPanelInstances(RecoveryPoint recoveryPoint) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		
		Query query = em.createNamedQuery("findControlPanelInstancesByRecoveryPoint");
		query.setParameter("recoveryPoint", recoveryPoint);
		
		return  query.getResultList();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<UUID> getControlPanelInstanceIDs(MetadataControlPanelInstance.MetadataControlPanelType type,  String virtuozzoContainerID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		
		Query query = em.createNamedQuery("findControlPanelInstanceIDsByTypeAndVirtuozzoContainerID");
		query.setParameter("type", type);
		query.setParameter("virtuozzoContainerID", virtuozzoContainerID);
		
		return  query.getResultList();
	}
	
	@Override
	public MetadataControlPanelInstance getNewestControlPanelInstance(UUID instanceID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		EntityManager em = dbContext.getEm();
		
		Query query = em.createNamedQuery("findNewestControlPanelInstanceByID");
		query.setParameter("instanceID", instanceID);
		
		// setMaxResults(1) keeps only the first row in the query's order; getSingleResult throws
		// when the instance id has no rows.
		return (MetadataControlPanelInstance) query.setMaxResults(1).getSingleResult();
	}
	
	@Override
	public void deleteControlPanelInstances(List<MetadataControlPanelInstance> mdcpis) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}				
		
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		boolean txStarted = false;
		
		if(!tx.isActive()) {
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
				DiskSafeMetaDataSQL.finishTransaction(txSuccess, tx, dbContext);
			}			
		}
	}
	
	// Returns null when a recovery point may be merged, otherwise the message key of the first
	// reason found, checked in this order: lookup failure, state, an archive upload attribute, and
	// holding the newest data of one of its devices. For example a recovery point in DELETING
	// returns RECOVERY_POINT_IS_DELETING_KEY before the later checks run.
	@Override
	public String getMergeRecoveryPointError(Long rpid) {
		RecoveryPointSQL rp;
		try {
			rp = (RecoveryPointSQL)this.getRecoveryPoint(rpid);
			rp.setDbContext(this.getDbContext());
		} catch(MetaDataException ex) {
			return ex.getMsgKey();
		}
		
		// States not listed, such as AVAILABLE, fall through to the remaining checks.
		switch(rp.getState()) {
			case DELETED:
				return RECOVERY_POINT_IS_DELETED_KEY;
			case DELETING:
				return RECOVERY_POINT_IS_DELETING_KEY;
			case BACKINGUP:
				return RECOVERY_POINT_IS_BACKING_UP_KEY;
			case LOCKED:
				return RECOVERY_POINT_IS_LOCKED_KEY;
		}
		
		if(rp.getAttribute("ltaUploadTaskId") != null) {
			return "Errors.Main.recovery-point-x-is-currently-being-archived";
		}
		
		// A recovery point that is the newest one for any of its devices cannot be merged.
		for (RecoveryPointMembership rpm : this.getRecoveryPointMemberships(rp.getId())) {
			if (rpid.equals(rp.getNewestRecoveryPointIDbyDeviceID(rpm))) {
				return RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY;
			}
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public List<DiskSafeAttribute> getAllAttributes() {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}		
				
		EntityManager em = dbContext.getEm();						
		Query query = em.createNamedQuery("selectAllAttributes");
								
		return query.getResultList();
	}
	
	// Returns the first match or null; further rows with the same name are ignored.
	@SuppressWarnings("unchecked")
	@Override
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
	
	// With an existing attribute object, updates its value and merges it, ignoring the name
	// argument; with null, persists a new attribute under that name. Returns the instance the
	// entity manager now tracks.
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
			if(dsa != null) {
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
		
	// Persists all objects in one transaction, then clears the entity manager, which detaches
	// these objects and everything else it was tracking.
	public void persistAll(List<Object> objList) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}		
				
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
			for(Object obj : objList) {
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
	
	// merge returns a tracked copy and leaves the argument untracked, so callers must continue
	// with the returned object.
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
	
	// Overwrites the object's state with the stored values, discarding unsaved changes to it.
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
	
	// Builds the block cipher from the key's type and value and keeps it for recovery points
	// opened for reading. A null key returns early and leaves any earlier cipher in place.
	@Override
	public void setupCipher(EncryptionKey encryptionKey)
			throws MetaDataException {
		if (encryptionKey == null) {
			return;
		}
		IBlockStoreCipher encryptionCipher;
		try {
			encryptionCipher = Encryption.getBlockCipher(
					encryptionKey.getCipherKeyType(), encryptionKey
							.getCipherKeyValue());
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex,
					"Messages.Metadata.failed-to-setup-disksafe-cipher");
		}
		this.blockStoreCipher = encryptionCipher;
	}

	// Sets a new passphrase using a recovery key instead of the old password. The key is first
	// validated by checkEncryptionKey; its plain value is then encrypted under a key derived from
	// the passphrase with the stored hash type, salt and IV, and the encrypted key and password
	// checksum are replaced in one transaction.
	@Override
	public void recoverEncryptionKey(EncryptionKey encryptionKey,
			String passphrase) throws MetaDataException {
		checkEncryptionKey(encryptionKey);

		EntityManager em = dbContext.getEm();

		PasswordEncryption passwordEncryption;
		try {
			passwordEncryption = PasswordEncryption.build(passwordHashType,
					passwordSalt, passphrase);
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex,
					"Messages.Metadata."
							+ "failed-to-create-password-key-for-encryption-key-recovery");
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex,
					"Messages.Metadata."
							+ "failed-to-create-password-key-for-encryption-key-recovery");
		}

		boolean txSuccess = false;
		EntityTransaction tx = em.getTransaction();
		tx.begin();
		try {
			byte[] unencryptedKey = encryptionKey.getCipherKeyValue();
			byte[] newEncryptionKey = passwordEncryption.encryptKey(
					encryptionKeyIV, unencryptedKey);
			byte[] newChecksum = passwordEncryption.getPasswordChecksum();

			this.encryptedKey = newEncryptionKey;
			this.passwordChecksum = newChecksum;
			txSuccess = true;
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex,
					"Errors.Metadata."
							+ "unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		} finally {
			finishTransaction(txSuccess, tx, dbContext);
		}
	}
		
	// Returns a new list holding the attributes of one recovery point device; no transaction is
	// opened.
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
		} catch (NoResultException e) {}
		
		return attributes;
	}
	
	@Override
	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(RecoveryPoint recoveryPoint) throws MetaDataException {
		return getAllRecoveryPointDevicesAndAttributes(recoveryPoint.getId());
	}

	// Groups every device attribute of a recovery point by its device, so devices without
	// attributes do not appear. For example attributes a1 and a2 of device D and b1 of device E
	// give {D: [a1, a2], E: [b1]}. Grouping relies on RecoveryPointDevice equality as a map key.
	@SuppressWarnings("unchecked")
	@Override
	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(Long recoveryPointId) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
        Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> returnVals = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
			
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery("recoveryPointDeviceAttributeGetByRecoveryPointQuery");
		query.setParameter("recoveryPoint", recoveryPointId);
		for(RecoveryPointDeviceAttribute rpda : ((List<RecoveryPointDeviceAttribute>)query.getResultList())) {
			if(!returnVals.containsKey(rpda.getRecoveryPointDevice())) {
				returnVals.put(rpda.getRecoveryPointDevice(), new ArrayList<RecoveryPointDeviceAttribute>());
			}
			returnVals.get(rpda.getRecoveryPointDevice()).add(rpda);
		}

		return returnVals;
	}

	// Among the recovery point's device rows for the membership's device, prefers the first whose
	// last filesystem properties list at least one mount point, otherwise the first row; null when
	// there are none.
	@Override
	public RecoveryPointDevice getRecoveryPointDeviceForMembership(RecoveryPointMembership rpm) throws MetaDataException {
		List<RecoveryPointDevice> rpds = getRecoveryPointDevicesForUniqueId(rpm.getRecoveryPoint().getId(), rpm.getUniqueID());
		if(rpds.size() == 0) {
			return null;
		}
		else {
			for(RecoveryPointDevice rpd : rpds) {
				FileSystemProperties fsp = rpd.getLastFileSystemProperties();
				if((fsp != null) && (fsp.getMountPointsList().size() > 0)) {
					return rpd;
				}
			}
			return rpds.get(0);
		}
	}

	@Override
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

	public List<RecoveryPointMembership> getPartitionTableMembers(Long recoveryPointId) throws MetaDataException {
		List<RecoveryPointMembership> partitionTables = new ArrayList<RecoveryPointMembership>();
		for(RecoveryPointMembership rpm : getRecoveryPointMemberships(recoveryPointId)) {
			if((rpm.getContentType() == Device.ContentType.GPT) ||
					(rpm.getContentType() == Device.ContentType.MBR)) {
				partitionTables.add(rpm);
			}
		}
		return partitionTables;
	}

	// Builds one Filesystem per filesystem-content membership. A membership without a device row
	// gets one built from the membership and no attributes; state and backup type are always taken
	// from the membership, overriding the device row's values. The dev mapper name attribute, if
	// present, is then applied.
	public List<Filesystem> getFilesystems(Long recoveryPointId) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		List<Filesystem> filesystems = new ArrayList<Filesystem>();
		for(RecoveryPointMembership rpm : getRecoveryPointMemberships(recoveryPointId)) {
			if(rpm.getContentType().isFileSystemContentType()) {
				RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership(rpm);
				List<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
				if(rpd == null) {
					rpd = new RecoveryPointDevice(rpm);
				}
				else {
					attributes.addAll(getRecoveryPointDeviceAttributes(rpd));
				}
				rpd.setState(rpm.getState());
				rpd.setBackupType(rpm.getBackupType());

				Filesystem fs = new Filesystem(rpd);
				decorateRecoveryPointDevice(fs, attributes);
				filesystems.add(fs);
			}
		}
		return filesystems;
	}

	// Only the first attribute named recoveryPointDeviceDevMapperName is applied; null or empty
	// inputs leave the decorator unchanged.
	protected void decorateRecoveryPointDevice(BaseRecoveryPointDeviceDecorator decorator, Collection<RecoveryPointDeviceAttribute> attributes) {
		if((decorator == null) || (attributes == null) || attributes.isEmpty()) {
			return;
		}
		for(RecoveryPointDeviceAttribute attr : attributes) {
			if("recoveryPointDeviceDevMapperName".equals(attr.getAttributeName())) {
				decorator.setDevMapperName(attr.getAttributeValue());
				break;
			}
		}
	}
	
	// Builds one PartitionTable per GPT or MBR membership by parsing the disk sectors stored for
	// it. The sectors go into a map keyed by sector number and are read through a MapSectorReader
	// with the membership's last known sector size; sectors 0 and 1 stored for a disk give {0:
	// data0, 1: data1}. A null parse result leaves the table without format or entries.
	public List<PartitionTable> getPartitionTables(Long recoveryPointId) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		
		List<PartitionTable> partitionTables = new ArrayList<PartitionTable>();
		for(RecoveryPointMembership rpm : getPartitionTableMembers(recoveryPointId)) {
			RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership(rpm);
			Collection<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();

			if(rpd == null) {
				debug.debug("DiskSafeMetaData: getPartitionTables: No RecoveryPointDevice found for " +
						rpm.getUniqueID() + " in recovery point #" + recoveryPointId);
				// A missing device row is replaced by one built from the membership's recovery
				// point and device, and a debug message records it.
				rpd = new RecoveryPointDevice(rpm.getRecoveryPoint(), rpm.getDevice());
			}
			else {
				attributes.addAll(getRecoveryPointDeviceAttributes(rpd));
			}

			PartitionTable pt = new PartitionTable(rpd);
			decorateRecoveryPointDevice(pt, attributes);
			int sectorSize = rpm.getLastDiskInfo().getSectorSize();
			Map<Long, byte[]> sectorMap = new HashMap<Long, byte[]>();
			// getDiskSectors clears the entity manager, so entities loaded before this call, rpm
			// included, are detached afterwards.
			for(DiskSector sector : getDiskSectors(rpm)) {
				sectorMap.put(sector.getSectorNum(), sector.getData());
			}
			MapSectorReader reader = new MapSectorReader(sectorMap, sectorSize);
			try {
				IPartitionTable parsed = com.dalralin.util.partitiontable.PartitionTable.parsePartitionTable(reader);
				if(parsed != null) {
				    pt.setPartitionFormat(parsed.getPartitionFormat());
				    pt.getPartitionTableEntries().addAll(parsed.getAllValidEntries());
				}
			}
			catch(IOException ex) {
				// A read failure aborts the whole call, and partition tables already built for
				// earlier memberships are not returned.
				throw new MetaDataException(ex, "Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y",
						rpm.getLastDevicePath(), recoveryPointId);
			}
			partitionTables.add(pt);
		}
		return partitionTables;
	}

	// Rebuilds software RAID arrays from recovery point device attributes. A device whose
	// attributes include an MD array key is an array, keyed by its device path; one with an MD
	// device key is a member, filed under the array path named in its ARRAY_DEVICE_PATH attribute.
	// A member seen before its array creates a placeholder with a null device, which the array's
	// own entry later fills in.
	public List<SoftwareRAIDArray> getSoftwareRAIDArrays(Long recoveryPointId) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = 
			getAllRecoveryPointDevicesAndAttributes(recoveryPointId);
		Map<String, SoftwareRAIDArray> raidArrayMap = new HashMap<String, SoftwareRAIDArray>();

		for(Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices.entrySet()) {
			RecoveryPointDevice device = entry.getKey();
			List<RecoveryPointDeviceAttribute> attributes = entry.getValue();
			boolean isRaidArray = false;
			boolean isRaidMember = false;
			Map<String, String> attributeMap = convertToMap(attributes);

			// The scan stops at the first recognised key and HashMap order decides which key comes
			// first, so a device carrying both kinds may be classed either way.
			for(String attributeName : attributeMap.keySet()) {
				if(MDArrayAttribute.fromDataKey(attributeName) != null) {
					isRaidArray = true;
					break;
				}
				else if(MDDeviceAttribute.fromDataKey(attributeName) != null) {
					isRaidMember = true;
					break;
				}
			}

			if(isRaidArray) {
				// A later entry for the same path puts its device into a placeholder created
				// earlier for a member.
				if(!raidArrayMap.containsKey(device.getDevicePath())) {
					raidArrayMap.put(device.getDevicePath(), new SoftwareRAIDArray(device));
				}
				else {
					raidArrayMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
				}
				decorateRecoveryPointDevice(raidArrayMap.get(device.getDevicePath()), attributes);
				// Numeric attributes go through Integer.parseInt and RAID_LEVEL through
				// RaidLevel.valueOf, so a malformed value throws and aborts the call.
				if(attributeMap.containsKey(MDArrayAttribute.NUM_DEVICES.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setNumDevices(Integer.parseInt(
							attributeMap.get(MDArrayAttribute.NUM_DEVICES.getDataKey())));
				}
				if(attributeMap.containsKey(MDArrayAttribute.RAID_LEVEL.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setRaidLevel(RaidLevel.valueOf(
							attributeMap.get(MDArrayAttribute.RAID_LEVEL.getDataKey())));
				}
				if(attributeMap.containsKey(MDArrayAttribute.CHUNK_SIZE.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setChunkSize(Integer.parseInt(
							attributeMap.get(MDArrayAttribute.CHUNK_SIZE.getDataKey())));
				}
				if(attributeMap.containsKey(MDArrayAttribute.LAYOUT.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setLayout(
							attributeMap.get(MDArrayAttribute.LAYOUT.getDataKey()));
				}
				if(attributeMap.containsKey(MDArrayAttribute.MAJOR_VERSION.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setMajorVersion(Integer.parseInt(
							attributeMap.get(MDArrayAttribute.MAJOR_VERSION.getDataKey())));
				}
				if(attributeMap.containsKey(MDArrayAttribute.MINOR_VERSION.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setMinorVersion(Integer.parseInt(
							attributeMap.get(MDArrayAttribute.MINOR_VERSION.getDataKey())));
				}
				if(attributeMap.containsKey(MDArrayAttribute.PATCH_VERSION.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setPatchVersion(Integer.parseInt(
							attributeMap.get(MDArrayAttribute.PATCH_VERSION.getDataKey())));
				}
				if(attributeMap.containsKey(MDArrayAttribute.UUID.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setUuid(
							attributeMap.get(MDArrayAttribute.UUID.getDataKey()));
				}
				if(attributeMap.containsKey(MDArrayAttribute.NAME.getDataKey())) {
					raidArrayMap.get(device.getDevicePath()).setName(
							attributeMap.get(MDArrayAttribute.NAME.getDataKey()));
				}
			}
			else if(isRaidMember) {
				String raidArrayDevicePath = attributeMap.get(MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey());
				if(raidArrayDevicePath != null) {
					if(!raidArrayMap.containsKey(raidArrayDevicePath)) {
						raidArrayMap.put(raidArrayDevicePath, new SoftwareRAIDArray(null));
					}
					// Only MD_SUBDEVICE and MD_SUBDEVICE_SPARE members are attached, as active and
					// spare members; members of other content types, and members without an array
					// path, are skipped.
					if(Device.ContentType.MD_SUBDEVICE.equals(device.getContentType())) {
						raidArrayMap.get(raidArrayDevicePath).getActiveMembers().add(device);
					}
					else if(Device.ContentType.MD_SUBDEVICE_SPARE.equals(device.getContentType())) {
						raidArrayMap.get(raidArrayDevicePath).getSpareMembers().add(device);
					}
				}
			}
		}
		return new ArrayList<SoftwareRAIDArray>(raidArrayMap.values());
	}

	// Rebuilds LVM volume groups from recovery point device attributes. Physical and logical
	// volumes are filed under the group name from their attributes, while a group's own device is
	// keyed by its device path; both land in one group only when that path string equals the name.
	// Size and counts are parsed with Long.valueOf and Integer.valueOf, so malformed values throw.
	public List<LVMVolumeGroup> getLVMVolumeGroups(Long recoveryPointId) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = 
			getAllRecoveryPointDevicesAndAttributes(recoveryPointId);
		Map<String, LVMVolumeGroup> volumeGroupMap = new HashMap<String, LVMVolumeGroup>();
		List<RecoveryPointDevice> unassociatedPhysicalVolumes = new ArrayList<RecoveryPointDevice>();

		for(Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices.entrySet()) {
			RecoveryPointDevice device = entry.getKey();
			Map<String, String> attributeMap = convertToMap(entry.getValue());

			if(attributeMap.keySet().contains(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
				if(attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if(!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getPhysicalVolumes().add(device);
				}
				else {
					unassociatedPhysicalVolumes.add(device);
				}
			}
			else if(attributeMap.keySet().contains(LVMLogicalVolumeAttribute.UUID.getDataKey())) {
				// A logical volume without a group name attribute is skipped.
				if(attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if(!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getLogicalVolumes().add(device);
				}
			}
			else if(attributeMap.keySet().contains(LVMVolumeGroupAttribute.UUID.getDataKey())) {
				// A later group entry puts its device into a group first created by one of its
				// volumes.
				if(!volumeGroupMap.containsKey(device.getDevicePath())) {
					volumeGroupMap.put(device.getDevicePath(), new LVMVolumeGroup(device.getDevicePath(), device));
				}
				else {
					volumeGroupMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
				}
				decorateRecoveryPointDevice(volumeGroupMap.get(device.getDevicePath()), entry.getValue());
				if(attributeMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath()).setAttributes(
							attributeMap.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()));
				}
				if(attributeMap.containsKey(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath()).setSize(Long.valueOf(
							attributeMap.get(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())));
				}
				if(attributeMap.containsKey(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath()).setPvCount(Integer.valueOf(
							attributeMap.get(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())));
				}
				if(attributeMap.containsKey(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath()).setLvCount(Integer.valueOf(
							attributeMap.get(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())));
				}
			}
		}
		return new ArrayList<LVMVolumeGroup>(volumeGroupMap.values());
	}

	// Selects the recovery point's device rows whose content type is SWAP.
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
	
	// Builds a name-to-value map; a later attribute with a repeated name overwrites the earlier
	// one, so [(n, a), (n, b)] yields {n: b}.
	public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attributes) {
		Map<String, String> attributeMap = new HashMap<String, String>();
		for(RecoveryPointDeviceAttribute attr : attributes) {
			attributeMap.put(attr.getAttributeName(), attr.getAttributeValue());
		}
		return attributeMap;
	}
	
	// Counts by fetching every matching key and taking the list size, with 0 for a null list.
	@Override
	public Long getVSSXMLBlockCount(String vssSnapshotID,
			RecoveryPoint rpID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_COUNT_OF_VSS_XML_BLOCK_ID_BY_RECOVERY_POINT_ID_AND_SNAPSHOT_ID_QUERY);
		query.setParameter(VSS_SNAPSHOT_ID,vssSnapshotID); 
		query.setParameter(DiskSafeMetaDataSQL.ID_QUERY_PARAM,rpID);
		List<VssXMLDocPK> tmpList = query.getResultList();
		return (tmpList != null ? (long) tmpList.size() : 0L);
	}
	
	@Override
	public List<VssXMLDocPK> getVSSXMLBlockList(String vssSnapshotID, RecoveryPoint rpID) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(LIST_OF_VSS_XML_BLOCK_IDS);
		query.setParameter(VSS_SNAPSHOT_ID,vssSnapshotID); 
		query.setParameter(DiskSafeMetaDataSQL.ID_QUERY_PARAM,rpID);
		return query.getResultList();
	}
	
	/* is a single Row based on the vssXMLDocpk */
	@Override
	public VssXMLDoc getVSSXMLBlockByID(VssXMLDocPK vssXMLDocPK) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		// Null when no block has the given key.
		Query query = em.createNamedQuery(VSSXMLDOC_BLOCK);
		query.setParameter(VSSXMLDOCPK,vssXMLDocPK); 
		try {
		return (VssXMLDoc)query.getSingleResult();
		}
		catch (javax.persistence.NoResultException ex) {
		}
		return null;
	}

			// Looks up by instance name and recovery point entity and returns null when there is
			// no row; the result is cast to SQLServerDatabaseInstance.
			@Override
	public SQLServerDatabaseInstance getDatabaseInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoverypoint) {
				if (dbContext == null)
					throw new IllegalStateException("Disk Safe is closed");
				EntityManager em = dbContext.getEm();
				Query query = em.createNamedQuery(DiskSafeMetaDataSQL.SELECT_DATABASE_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY);
				query.setParameter(DiskSafeMetaDataSQL.DATABASEINSTANCE_NAME_PARAM, name);
				query.setParameter(DiskSafeMetaDataSQL.ID_QUERY_PARAM, recoverypoint);	
				try {	
				return (SQLServerDatabaseInstance) query.getSingleResult();
				}
				catch (javax.persistence.NoResultException ex) {
				}
				return null;
			}
			
         /* for Selecting the vss Component Intance by Name and RecoveryPoint */
	@Override
         public VSSComponentInstance getVSSComponentInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoverypoint) {
			 if (dbContext == null)
				   throw new IllegalStateException("Disk Safe is closed");
			 EntityManager em = dbContext.getEm();
			 Query query = em.createNamedQuery(DiskSafeMetaDataSQL.SELECT_VSS_COMPONENT_INSTANCE_BY_NAME_AND_RECOVERYPOINT_ID_QUERY);
			 query.setParameter(DiskSafeMetaDataSQL.VSSCOMPONENT_INSTANCE_NAME_PARAM, name);
			 query.setParameter(DiskSafeMetaDataSQL.ID_QUERY_PARAM, recoverypoint);	
				try {	
				return (VSSComponentInstance) query.getSingleResult();
				}
				catch (javax.persistence.NoResultException ex) {
				}
				return null;
         }

	// Binds the recovery point entity, not its id.
	@Override
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(RecoveryPoint recoverypoint) {
		if (dbContext == null)
			throw new IllegalStateException("Disk Safe is closed");
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE_BY__RECOVERYPOINT_ID_QUERY);
		query.setParameter(DiskSafeMetaDataSQL.ID_QUERY_PARAM, recoverypoint);
		return query.getResultList();
	}

	@Override
	public List<VSSComponentInstance> getVSSComponentInstanceListByRecoveryPoint(RecoveryPoint recoverypoint) {
		if (dbContext == null)
			throw new IllegalStateException("Disk Safe is closed");
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_VSS_INSTANCE_BY_RECOVERYPOINT_ID_QUERY_AND_WRITER_NAME);
		query.setParameter(DiskSafeMetaDataSQL.ID_QUERY_PARAM, recoverypoint);
		return query.getResultList();
	}
	// Returns the keys of SQL Server databases of the instance that were captured under the given
	// snapshot id.
	@Override
	public List<DatabasePK> getDatabaseIDBySnapshotIDAndRecoveryPoint(String snapshotID,
			DatabaseInstance dbInstance) {
		if (dbContext == null)
			throw new IllegalStateException("Disk Safe is closed");
		EntityManager em = dbContext.getEm();
		Query query = em.createNamedQuery(SELECT_DATABASE_IDS_BY_SNAPSHOT_ID_AND_RECOVERY_POINT_QUERY);
		query.setParameter(DiskSafeMetaDataSQL.VSS_SNAPSHOT_ID, snapshotID);
		query.setParameter(DiskSafeMetaDataSQL.DATABASE_INSTANCE_QUERY_PARAM, dbInstance);
		try {
		return query.getResultList();
		}
		catch (javax.persistence.NoResultException ex) {
		}
		return null;
	}
	
	// Returns null when no database matches. getBackupPathList is touched before returning, so the
	// list is accessed while the entity manager still holds the database.
	@Override
	public SQLServerDatabase getSQLServerDatabase(
			SQLServerDatabaseInstance databaseInstance, 
			String databaseName) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		Query query = em
				.createNamedQuery(SELECT_SQL_SERVER_DATABASE_BY_INSTANCE_AND_DATABASE_NAME_QUERY);
		query.setParameter(DATABASE_INSTANCE_QUERY_PARAM, databaseInstance);
		query.setParameter(DATABASE_NAME_QUERY_PARAM, databaseName);
		try {
			SQLServerDatabase tmp = (SQLServerDatabase)query.getSingleResult();
			tmp.getBackupPathList();
			return tmp;
		}
		catch (javax.persistence.NoResultException ex) {
		}
		return null;
	}

	// Takes a recovery point id, not an entity, and joins a caller's transaction when one is
	// active, committing only a transaction it began.
	@SuppressWarnings("unchecked")
	@Override
	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances(
			Long recoveryPointId) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}
		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if(!txStarted) {
		   tx.begin();
		}
		try {
			Query query = em.createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
			query.setParameter(ID_QUERY_PARAM, recoveryPointId);
	
			return query.getResultList();
			} finally {
				if(!txStarted) {
				   tx.commit();
				}			
			}
	   }
	
	// Reads MySQL instances through an older join table. If the system catalog lists no such
	// table, or it holds no row for the recovery point, the result is empty. Otherwise each listed
	// id is loaded as a MySQLDatabaseInstance; an id without a matching instance is logged with
	// the disk safe name and recovery point and skipped.
	private List<MySQLDatabaseInstance> getOldMySQLDatabaseInstances(EntityManager em, Long recoveryPointId) {
		final String OLD_DATABASE_INSTANCE_TABLE = "RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE";
		final String SELECT_TABLE_QUERY = "SELECT * FROM SYS.SYSTABLES WHERE TABLENAME = ?";
		List<MySQLDatabaseInstance> instances = new ArrayList<MySQLDatabaseInstance>();

		Query mysqlTableExistQuery = em.createNativeQuery(SELECT_TABLE_QUERY);
		mysqlTableExistQuery.setParameter(1, OLD_DATABASE_INSTANCE_TABLE);
		List<?> results = mysqlTableExistQuery.getResultList();
		if(results.size() == 0) {
			return instances;
		}
		final String SELECT_RPMDBI_QUERY = "SELECT DATABASEINSTANCES_ID FROM RECOVERYPOINTMEMBERSHIP_DATABASEINSTANCE " +
			"WHERE RECOVERYPOINTMEMBERSHIP_RECOVERYPOINT_ID = ?";		
		Query rpmdbiQuery = em.createNativeQuery(SELECT_RPMDBI_QUERY);
		rpmdbiQuery.setParameter(1, recoveryPointId);
		List<BigInteger> rpmdbiRows = null;
		rpmdbiRows = rpmdbiQuery.getResultList();
		if(rpmdbiRows.isEmpty()) {
			return instances;
		}
		
		Query mysqldbiQuery = em.createQuery("FROM MySQLDatabaseInstance WHERE id = ?");
		for (BigInteger rpmdbiRow : rpmdbiRows) {
			// Ids arrive as BigInteger from the native query and are converted to long for the
			// JPQL parameter.
			mysqldbiQuery.setParameter(1, rpmdbiRow.longValue());
			try {
				instances.add((MySQLDatabaseInstance)mysqldbiQuery.getSingleResult());
			} catch (NoResultException ex) {
				logger.error("Messages.Error.failed-to-find-mysql-database-instance-x-in-disk-safe-y-rp-z", 
					new Object[] { rpmdbiRow, lastKnownDiskSafeName, recoveryPointId });
			}
		}
		
		return instances;
	}
	
	// Looks up the instances using the given entity manager, without starting a transaction.
	@SuppressWarnings("unchecked")
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(
			EntityManager em, Long recoveryPointId) {
		Query query = em.createNamedQuery(SELECT_MYSQL_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
		query.setParameter(ID_QUERY_PARAM, recoveryPointId);

		List<MySQLDatabaseInstance> instances = 
			(List<MySQLDatabaseInstance>)query.getResultList();
		
		// The old table is consulted only when the current query found nothing and this disk
		// safe's version is below 5. A version 4 disk safe with no rows in the current mapping
		// falls back; a version 6 one returns the empty list.
		if(instances.isEmpty() && (this.version < 5)) {
			return getOldMySQLDatabaseInstances(em, recoveryPointId);
		}
		return instances;
	}

	// Ends a transaction it began with a rollback, since it only reads.
	@Override
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(
			Long recoveryPointId) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if(!txStarted) {
		   tx.begin();
		}
		try {
			return getMySQLDatabaseInstances(em, recoveryPointId);
		} finally {
			if(!txStarted) {
				tx.rollback();
			 }
		}
	}

	// Returns recovery points whose creation timestamp lies within the given bounds, both
	// inclusive, comparing epoch milliseconds. A null bound leaves that side open, so with only a
	// start date every point created at or after it is returned. Both null returns an empty list
	// at once, even for a closed disk safe.
	@Override
	public List<RecoveryPoint> getRecoveryPointsBetweenDates(Date startDate,
			Date endDate) throws MetaDataException {
		if ((startDate == null) && (endDate == null)) {
			return new ArrayList<RecoveryPoint>();
		}
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if(!txStarted) {
			tx.begin();
		}
		try {
			CriteriaBuilder cb = em.getCriteriaBuilder();
			CriteriaQuery<RecoveryPoint> cq 
				= cb.createQuery(RecoveryPoint.class);
			Root<RecoveryPoint> root 
				= cq.from(RecoveryPoint.class);
			Predicate where = null;
			if (startDate != null) {
				where = cb.greaterThanOrEqualTo(
						root.get("createdOnTimestamp"), startDate.getTime());
			}
			if (endDate != null) {
				Predicate end = cb.lessThanOrEqualTo(
						root.get("createdOnTimestamp"), endDate.getTime());
				where = (where != null) ? cb.and(where, end) : end;
			}
			// where is never null here, since the early return guarantees at least one date.
			cq.where(where);
			return em.createQuery(cq).getResultList();
		} finally {
			if(!txStarted) {
				tx.commit();
			}					
		}
	}

	// Counts the recovery point's memberships per state, separately for filesystem ones, and notes
	// whether any filesystem member is COMPLETE and whether any member has a mount point. It then
	// flags a database instance, trying SQL Server first and MySQL, with its old-table fallback,
	// only when none is found, and flags any VSS component instance. Ends a transaction it began
	// with a rollback.
	@Override
	public RecoveryPointStatistics getRecoveryPointStatistics(
			Long recoveryPointId) throws MetaDataException {
		if (dbContext == null) {
			throw new IllegalStateException("Disk safe is closed.");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txStarted = tx.isActive();
		if(!txStarted) {
			tx.begin();
		}
		try {
			RecoveryPointStatistics stats = 
				new RecoveryPointStatistics();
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
		
			Query rpmQuery = em
				.createNamedQuery("selectMembershipsByRecoveryPointID");
			rpmQuery.setParameter("recoveryPointID", recoveryPointId);
			// Each membership raises one state counter and, for filesystem content, the matching
			// filesystem counter; a COMPLETE filesystem membership raises both complete counts and
			// sets hasCompleteFilesystemMember.
			for (Object o : rpmQuery.getResultList()) {
				RecoveryPointMembership rpm = (RecoveryPointMembership) o;
				switch(rpm.getState()) {
					case COMPLETE:
						completeMemberCount++;
						if(rpm.isFileSystemContentType()) {
							completeFilesystemMemberCount++;
							hasCompleteFilesystemMember = true;
						}
						break;
					case DELETED:
						deletedMemberCount++;
						if(rpm.isFileSystemContentType()) {
							deletedFilesystemMemberCount++;
						}
						break;
					case DELETING:
						deletingMemberCount++;
						if(rpm.isFileSystemContentType()) {
							deletingFilesystemMemberCount++;
						}
						break;
					case ERROR:
						errorMemberCount++;
						if(rpm.isFileSystemContentType()) {
							errorFilesystemMemberCount++;
						}
						break;
					case INCOMPLETE:
						incompleteMemberCount++;
						if(rpm.isFileSystemContentType()) {
							incompleteFilesystemMemberCount++;
						}
						break;
					case REMOVED:
						removedMemberCount++;
						if(rpm.isFileSystemContentType()) {
							removedFilesystemMemberCount++;
						}
						break;
				}
				// Mount points are checked for memberships in every state, not only COMPLETE ones.
				if(!rpm.getMountPoints().isEmpty()) {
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
			
			Query msSqlQuery = em.createNamedQuery(SELECT_SQL_SERVER_DATABASE_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
			// The literal id is the same placeholder text as ID_QUERY_PARAM.
			msSqlQuery.setParameter("id", recoveryPointId);
			if(msSqlQuery.getResultList().size() > 0) {
				stats.setHasCompleteDatabaseInstance(true);
			}
			else {
				List<MySQLDatabaseInstance> instances = 
					getMySQLDatabaseInstances(em, recoveryPointId);
				stats.setHasCompleteDatabaseInstance(!instances.isEmpty());
			}
			
			Query vssQuery = em.createNamedQuery(SELECT_VSS_INSTANCE_BY_RECOVERY_POINT_ID_QUERY);
			vssQuery.setParameter(ID_QUERY_PARAM, recoveryPointId);
			stats.setHasVSSComponentInstance(vssQuery.getResultList().size() > 0);
		
			return stats;
		} finally {
			if(!txStarted) {
				tx.rollback();
				// we use rollback because we're just reading.
			}
		}
	}

	// The policy is the row with key 1; null when none is stored.
	@Override
	public DsPolicy getPolicy() {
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

	// Removes the row with key 1, if any, and persists the given policy in the same transaction,
	// so both changes commit or roll back together; getPolicy finds the new policy only if its key
	// is 1.
	@Override
	public void setPolicy(DsPolicy dsPolicy) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		EntityTransaction tx = em.getTransaction();
		boolean txSuccess = false;
		tx.begin();
		try {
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
	
	// Deletes the sibling compaction directory of an existing path; for /data/ds1 that is
	// /data/ds1_compaction_in_progress. Nothing happens for a missing path or one without a
	// parent, and a missing compaction directory only makes the delete return false, which is
	// ignored.
	public static void checkAndCleanUpCompaction(File path) {
		if(!path.exists()) {
			return;
		}

		String name = path.getName();
		File parent = path.getParentFile();
		if(parent == null) {
			return;
		}
		File compactionDir = new File(parent, name+COMPACTION_DIR_SUFFIX);
		DiskSafeMetaDataSQL.deleteDir(compactionDir);
	}
	
	// Keeps the text after the last dot, so a.b.Device gives Device; a nested class keeps its
	// dollar-separated name.
	private static String getClassName(Class<?> clazz) {
		return clazz.getName().substring(
				clazz.getName().lastIndexOf(".")+1);
	}
	
	public <T> List<T> getEntitiesForClass(Class<T> clazz) {
		String className = getClassName(clazz);
		return getEntitiesForClass(clazz, className);
	}
	
	// className is placed into the JPQL text as the entity name. The one-argument form derives it
	// from the simple class name, which does not match when the entity name differs, as with this
	// class, whose entity name is DiskSafeMetaData.
	@SuppressWarnings("unchecked")
	public <T> List<T> getEntitiesForClass(Class<T> clazz, String className) {
		if (dbContext == null) {
			throw new IllegalStateException("Disk Safe is closed");
		}

		EntityManager em = dbContext.getEm();
		Query query = em.createQuery("SELECT x FROM " + className + " x");
		return query.getResultList();
	}
	
	// The pager runs on this disk safe's shared entity manager.
	public <T> SQLPager<T> getValidEntitiesForClass(Class<T> clazz) {
		return new SQLPager<T>(clazz, dbContext.getEm());
	}
	
	// Reads all entities of one class in pages while isolating rows that fail to load. The first
	// page holds one row and later pages up to 10000; each getResults call returns one page, and
	// an empty list marks the end.
	public static class SQLPager<T> {
		private int maxResults = 1;
		private int position = 0;
		private EntityManager em = null;
		private Query query = null;
		
		public SQLPager(Class<T> clazz, EntityManager em) {
			this.em = em;
			String className = DiskSafeMetaDataSQL.getClassName(clazz);
			query = em.createQuery("SELECT x FROM " + className + " x");
		}
		
		@SuppressWarnings("unchecked")
		public List<T> getResults() {
			List<T> retVal = new ArrayList<T>();
			while(true) {
				query.setMaxResults(maxResults);
				query.setFirstResult(position);
				try {
					retVal = query.getResultList();
					if(retVal.size() == 0) {
						return retVal;
					} else {
						// position advances by the rows returned, and the page size grows to 10000
						// after any successful page.
						position += retVal.size();
						maxResults = 10000;
						return retVal;
					}
				} catch (NoResultException nre) {
					return retVal;
				} catch (EntityNotFoundException enfe) {
					// there was an invalid result in the result set
					if(maxResults == 1) {
						// skip it if it's the only entry by incrementing
						// the position
						position++;
					}
					// After a failure the same position is retried one row at a time. If a
					// 10000-row page starting at 20000 fails, the next attempt reads row 20000
					// alone; when that works the size returns to 10000 and fails again, so the
					// pager advances one row per success until the bad row itself fails at size 1
					// and is skipped.
					maxResults = 1;
				}
			}
		}
		
		/**
		 * Detaches everything the shared entity manager tracks, not only this pager's results.
		 */
		public void clear() {
			em.clear();
		}
	}
	   
}

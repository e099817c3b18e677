/*
 * Holds one disk safe's own settings document and serves as the entry point to the rest of the
 * metadata kept under the disk safe directory. That metadata covers recovery points and their
 * device memberships, devices, archive points, attributes, database and VSS component records,
 * control panel data and policies. The static create and open methods build an instance, bind it
 * to a directory and a lock holder, and mark it open. Many methods then check that open flag
 * before they reach the data through a DiskSafeMetaDataEAO, the DocStore client, a
 * MetadataSQLiteWorker or the block store managers, each addressed by the directory path. Settings
 * changes update fields and then write the whole object back as the disk safe's own document. Many
 * list changes run inside a DocStore transaction opened for one stored class, while the private
 * methods ending in Unsafe do a bare read-modify-write that relies on the caller already holding
 * that transaction.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreCipher;
import com.dalralin.backup.server.disksafe.blockstore.PasswordEncryption;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;

import mazz.i18n.LoggerFactory;
import org.apache.log4j.Logger;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreSignal;
import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointStats;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.IBulkMergeRecoveryPointStats;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.Map;
import java.util.TreeSet;
import org.apache.commons.lang.ArrayUtils;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.om.query.QueryLogicalOperator;
import com.dalralin.backup.server.om.query.QueryOrderByType;
import com.dalralin.backup.server.om.query.QueryParameter;
import java.util.Collection;
import java.util.Iterator;
import com.dalralin.backup.server.disksafe.metadata.VacuumHandle;
import com.dalralin.backup.server.disksafe.blockstore.DedupHomeBrewBlockInfoStore;
import com.dalralin.backup.server.disksafe.blockstore.DedupR1DbBlockInfoStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.HeaderStats;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.backup.server.disksafe.blockstore.PartitionSector;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.blockstore.Encryption;
import java.util.Objects;
import com.dalralin.backup.server.disksafe.metadata.decorator.BaseRecoveryPointDeviceDecorator;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.util.partitiontable.IPartitionTable;
import com.dalralin.util.partitiontable.MapSectorReader;
import java.io.IOException;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.info.DsPolicyInfo;
import com.dalralin.r1db.R1DBException;

/**
 * Only fields define the stored document, never getters or setters. Unknown properties are ignored
 * on read, so documents with extra keys still load.
 *
 * Only fields are read and written by Jackson, never getters or setters. Unknown properties in
 * stored data are skipped instead of failing.
 *
 * Jackson reads and writes fields directly and ignores getters, setters and creators, so renaming
 * a field changes the JSON shape. Unknown JSON properties are skipped, so documents with extra
 * fields still load.
 *
 * Jackson reads and writes only fields. Getters, setters and creators are ignored, so getters with
 * side effects, such as getEncryptionType, do not shape the JSON. Unknown properties in stored
 * data are skipped instead of failing the read.
 *
 * Jackson reads and writes fields directly and ignores getters and setters, so renaming a field
 * changes the stored document. Unknown properties are ignored so documents with extra fields still
 * load. diskSafePath and dsLockHolder are transient, so Java serialization leaves them out.
 *
 * Jackson reads and writes this class through its fields only: getters, setters and creators are
 * ignored, and unknown JSON properties are dropped on read instead of failing.
 *
 * Only fields are serialized, and getters, setters and creators are ignored. Unknown properties
 * are skipped, so documents with extra fields still load.
 *
 * Only fields, at any visibility, are mapped to JSON; getters, setters and creators are ignored,
 * and unknown properties in stored data are skipped on read.
 *
 * Only fields are mapped to JSON, never getters or setters, and unknown JSON properties are
 * ignored when reading, so stored documents may carry fields this class lacks.
 *
 * Jackson reads and writes fields only; getters, setters and constructors are ignored. Unknown
 * properties in a stored document are dropped instead of failing the load.
 *
 * Jackson reads and writes fields only, never getters or setters, and ignores unknown JSON
 * properties, so renaming a field changes the stored document.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * Two loggers: logger is called with message keys and arguments for warnings and errors, while
	 * debug receives plain literal text for tracing migrations and partition table reads.
	 */
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
	private static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DiskSafeMetaData.class);
	
	/**
	 * Disk safe attribute name that deleteRecoveryPointAttributesUnsafe reads through the same
	 * literal. When its value is true, ignoring case, deleting a recovery point's attributes also
	 * drops the LTA aux data attributes.
	 */
	public static final String REPLICA_FLAG_ENABLED = "replicaFlagEnalbed";
	/**
	 * Metadata version this code writes. open refuses anything newer, create stamps new disk safes
	 * with it, and upgradeMetaData steps older documents up to it one version at a time.
	 */
	public static final int CURRENT_VERSION = 8;
	
	/**
	 * Disk safe identity, stored in the document. setUuid also pushes it to the store's ID so the
	 * two agree.
	 */
	private String uuid;


	/**
	 * Every accessor except the list-based getRecoveryPoint throws IllegalStateException while
	 * this is false, before any DAO is created.
	 *
	 * Most public methods throw IllegalStateException with a message key while this is false. The
	 * DocStore read and write paths are reached only after that check passes.
	 *
	 * Every query method except the raw entity loaders and deleteDiskSectors checks this flag
	 * first. They throw IllegalStateException with a message key rather than touching the store.
	 *
	 * While false, every accessor that checks it throws IllegalStateException with the message key
	 * Errors.Metadata.disk-safe-is-closed.
	 */
	private boolean isOpen;
	
	/**
	 * Transient fields are not part of Java serialization.
	 *
	 * Transient, so Java serialization leaves the path out; it has to be set again before any
	 * lookup, because every DAO is created from it.
	 *
	 * Transient, so Java serialization does not carry the path. It must be set on a deserialized
	 * instance before any metadata call, because every worker and EAO here is built from it.
	 *
	 * Transient, so Java serialization leaves this null. Every store access below dereferences it,
	 * so it has to be set again before any method is used on a deserialized copy.
	 *
	 * This field is transient, so Java serialization skips it. It must be set again after
	 * deserialization, or every store lookup has no path.
	 *
	 * Transient, so Java serialization leaves it out; it must be set again before any doc store
	 * call, since every path below is built from it.
	 *
	 * Transient, so Java serialization does not carry it, and Jackson skips transient fields by
	 * default. After a load it is null until set, and every DocStore or SQLite call here would
	 * throw NullPointerException.
	 *
	 * Java serialization skips this path; every DocStore, block store and compaction path in this
	 * class is built from it.
	 */
	private transient File diskSafePath;
		
	/**
	 * Always 8 from every constructor. getVersion reports this field, while open reads the version
	 * the store holds through the client and decides upgrades from that value instead.
	 */
	@SuppressWarnings("unused")
	private final int version;
	
	/**
	 * Cipher type of the disk safe key. NONE means unencrypted, and it is the default for a new
	 * instance. create allows AES_256 only with dedup and XTS_AES_256 only without dedup.
	 * getEncryptionType turns a null from a document lacking the field into NONE.
	 */
	@SuppressWarnings("unused")
	private EncryptionType encType;
	/**
	 * This is the encrypted disk safe key. 
	 */
	private byte[] encryptedKey;
	/**
	 * IV used to decrypt encryptedKey and to wrap it again. changePassword and
	 * recoverEncryptionKey both reuse it, so the IV stays the same when the password changes.
	 */
	private byte[] encryptionKeyIV;
	/**
	 * Salt of the key checksum. getEncryptionKey passes it in when rebuilding the decrypted key,
	 * and checkEncryptionKey requires a candidate key to carry exactly this salt.
	 */
	private byte[] encryptionKeyChecksumSalt;
	/**
	 * Stored checksum value of the plain disk safe key. A decrypted or supplied key must reproduce
	 * it, byte for byte, before it is accepted.
	 */
	private byte[] backupKeyMD5;
	/**
	 * Compression copied onto each new recovery point by newRecoveryPoint, so changing it affects
	 * only points created afterwards.
	 */
	private CompressionType compType;
	/**
	 * Final, so it is set once in the constructor: an empty set for a new disk safe, or the set
	 * taken from a DiskSafeMetaDataSQL record.
	 */
	@SuppressWarnings("unused")
	private final Set<CompressionType> usedCompTypes;
	/**
	 * QUICKLZ forces level 1 in every setter that takes a level. For other types a null level
	 * becomes 0 in createSettings and mergeSettings, and the zlib medium level in setCompression.
	 */
	private int compLevel;
	/**
	 * Nullable fields are object types
	 */
	@SuppressWarnings("unused")
	private Boolean isDedup;
	/**
	 * When true, shouldBackupDevice accepts any device, and allSelectedDevicesDisabled answers
	 * false, without reading the device list at all.
	 */
	private boolean autoAddDevices;
	/**
	 * These defaults apply only without dsSQL. Values copied from dsSQL may be null.
	 *
	 * Boxed so the field can hold null. getBackupPartitionTables treats null as true.
	 */
	private Boolean backupPartitionTables = true;
	/**
	 * Kept by the setters and copied between disk safes by createSettings. Like
	 * backupPartitionTables, it can be null when copied from a DiskSafeMetaDataSQL record.
	 */
	private Boolean backupUnmountedDevices = false;	
	private String lastKnownDiskSafeName;
	/**
	 * Agent, policy and volume IDs are held as strings. The setters store id.toString() or null,
	 * and the getters parse the text back with UUID.fromString on each call.
	 */
	private String lastAssociatedAgentID;
	private String lastAssociatedAgentDescription;
	private String lastAssociatedAgentHostName;
	private Integer lastAssociatedAgentHostPort;
	private String lastAssociatedAgentOsVersion;
	private String lastAssociatedPolicyID;
	private String lastAssociatedPolicyName;
	private String lastAssociatedVolumeID;
	private String lastAssociatedVolumeName;
		
	/**
	 * The password hash type, salt and checksum feed PasswordEncryption.build. A candidate
	 * password is accepted only when its derived checksum matches passwordChecksum. A new disk
	 * safe starts with hash type NONE.
	 */
	@SuppressWarnings("unused")
	private HashType passwordHashType;
	@SuppressWarnings("unused")
	private byte[] passwordSalt;
	@SuppressWarnings("unused")
	private byte[] passwordChecksum;
	
	/**
	 * Set by create and open. It supplies the disk safe's single writer lock, takes it back on
	 * close or on a failed tryLock, and is handed to each recovery point so the point can take its
	 * own read or write lock.
	 */
	private transient IDiskSafeLockHolder dsLockHolder;
	/**
	 * Fetched from dsLockHolder by lockOneWriterLock. It is kept only while
	 * lockedWithOneWriterLock is true, and it is reset to null when acquiring it fails.
	 */
	private transient Lock oneWriterLock;
	/**
	 * Makes lockOneWriterLock a no-op once the lock is held, so newRecoveryPoint,
	 * mergeRecoveryPoints and startVacuum can each call it freely. close clears it after
	 * unlocking.
	 */
	private transient boolean lockedWithOneWriterLock = false;
    /**
     * Block cipher built by setupCipher from a verified key. It is attached to every recovery
     * point opened for reading, and it stays null until setupCipher receives a non-null key.
     */
    private transient IBlockStoreCipher blockStoreCipher;
	
	public static final String METADATA_DIR = "metadata";
	/**
	 * Suffix appended to a disk safe folder name to form the sibling directory that
	 * checkAndCleanUpCompaction deletes. That method uses the same text as a literal.
	 */
	public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";
	/**
	 * Its presence means header stats need no more recalculation. create sets it on every new disk
	 * safe, and performMaintenanceOnMerge checks the same name through a literal before doing the
	 * one-time pass.
	 */
	public static final String ATTRIBUTE_FIXED_QUOTAS = "fixedQuotas";
	
	/**
	 * Message keys for the recovery point states that block a merge. getMergeRecoveryPointError
	 * returns the same strings as literals.
	 */
	public static final String RECOVERY_POINT_IS_DELETED_KEY = "Errors.Main.recovery-point-is-deleted";
	public static final String RECOVERY_POINT_IS_DELETING_KEY = "Errors.Main.recovery-point-is-deleting";
	public static final String RECOVERY_POINT_IS_BACKING_UP_KEY = "Errors.Main.recovery-point-is-backing-up";
	public static final String RECOVERY_POINT_IS_LOCKED_KEY = "Errors.Main.recovery-point-is-locked";
	
	/**
	 * Returned by getMergeRecoveryPointError when the point holds some device's newest data, or
	 * while an LTA upload task is recorded on it.
	 */
	public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY = "Errors.Main.recovery-point-contains-newest-device-data";
	public static final String RECOVERY_POINT_X_IS_CURRENTLY_BEING_ARCHIVED = "Errors.Main.recovery-point-x-is-currently-being-archived";
	
	/**
	 * Recovery point attribute keys for LTA transfers. Upload aux data makes a merge mark the
	 * point deleted instead of removing its record. An upload task ID blocks merging. Both aux
	 * data keys survive attribute deletion unless the disk safe is a replica.
	 */
	public static final String LTA_UPLOAD_AUX_DATA = "ltaUploadAuxData";
	public static final String LTA_UPLOAD_TASK_ID = "ltaUploadTaskId";
	public static final String LTA_DOWNLOAD_AUX_DATA = "ltaDownloadAuxData";
	public static final String LTA_DOWNLOAD_TASK_ID = "ltaDownloadTaskId";
	
	/**
	 * Journal mode name that the WAL enable and disable methods compare, ignoring case, against
	 * what a block store reports.
	 */
	public static final String JOURNAL_WAL = "WAL";

	/**
	 * A path counts as a disk safe only when it exists and MetadataConverter detects a metadata
	 * type other than NONE in it, so an empty or unrelated directory returns false.
	 */
	public static boolean doesDiskSafeExist(File dsPath) {
		if(!dsPath.exists()) {
			return false;
		}
		
		MetadataConverter.MetadataType type = MetadataConverter.getMetadataType(dsPath);
		if(type == MetadataConverter.MetadataType.NONE) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * Builds a new disk safe in an absent or empty directory and returns it already open. A null
	 * uuid gets a random one from the constructor, which is then used to initialize the store. The
	 * steps run in order: initialize the metadata, write this object as the main document, stamp
	 * CURRENT_VERSION, then set fixedQuotas, because setAttribute needs the store and the open
	 * flag in place. Any failure in those steps becomes a MetaDataException carrying the cause's
	 * message.
	 */
	public static DiskSafeMetaData create(File dsPath, String uuid,
			EncryptionType encType, IDiskSafeLockHolder rpLockHolder, boolean isDedup)
			throws MetaDataException {
		// Argument checks come first, so a bad combination never creates a directory on disk.
		if(encType == null) {
			throw new IllegalArgumentException("Encryption type is null");
		}
		
		// Dedup disk safes must use AES_256 and non-dedup ones XTS_AES_256. NONE passes both
		// checks and is allowed with either kind.
		if(encType == EncryptionType.AES_256 && isDedup == false) {
			throw new IllegalArgumentException("Cannot use simple AES encryption with non-dedup disk safe.  XTS AES encryption must be used.");
		}
		if(encType == EncryptionType.XTS_AES_256 && isDedup == true) {
			throw new IllegalArgumentException("Cannot use XTS AES encryption with dedup disk safe.  Simple AES encryption must be used.");
		}
		
		// Relative paths are refused before any directory is made.
		if (!dsPath.isAbsolute()) {
			throw new MetaDataException("Errors.UI.path-must-be-absolute", dsPath);
		}
		
		// A missing directory is created along with its parents. An existing path must be a
		// directory with no entries in it.
		if (!dsPath.exists()) {
			if (!dsPath.mkdirs()) {
				throw new MetaDataException("Errors.Metadata.could-not-create-disksafe-directory", dsPath);
			}
		} else {
			if (!dsPath.isDirectory()) {
				throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory", dsPath);
			}
			
			// list() returns null on an I/O error, which is reported with its own message, apart
			// from the non-empty case.
			String[] dirList = dsPath.list();
			if (dirList == null) {
				throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error", dsPath);
			}
			if (dsPath.list().length > 0) {
				throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty", dsPath);
			}
		}
		
		DocStoreClient client = DocStore.getClient();

		// The lock holder, encryption type and dedup flag are set before the first write so they
		// land in the stored document.
		DiskSafeMetaData dsmd = new DiskSafeMetaData(uuid);
		dsmd.setDiskSafeLockHolder(rpLockHolder);
		dsmd.encType = encType;
		dsmd.isDedup = isDedup;
		
		// The path and the open flag must be in place before setAttribute below, which checks the
		// flag and builds its store path from this field.
		dsmd.diskSafePath = dsPath;
		dsmd.isOpen = true;
		// When no uuid was passed, the random one chosen by the constructor is the one used to
		// initialize the store.
		if(uuid == null) {
			uuid = dsmd.getUuid();
		}
		
		try {
			client.initializeMetadata(dsPath.getPath(), uuid);
			
			client.updateDataByPath(dsPath.getPath(), dsmd.getClass(), dsmd);
			client.setVersion(dsPath.getPath(), CURRENT_VERSION);
			
			// Marks the new disk safe so that performMaintenanceOnMerge never recalculates its
			// header stats.
			dsmd.setAttribute(null, ATTRIBUTE_FIXED_QUOTAS, "true");
		} catch(Exception e) {
			throw new MetaDataException("Labels.UI.log-activity", e.getLocalizedMessage());
		}
		
		return dsmd;
	}
	
	/**
	 * Loads an existing disk safe and returns it open. It refuses versions above CURRENT_VERSION,
	 * and version 1. It then moves list data from the DocStore to SQLite and upgrades the stored
	 * version. For example, a stored version of 7 is loaded, migrated by upgradeMetaData, and then
	 * recorded as 8. A RestException from the store becomes a MetaDataException.
	 */
	public static DiskSafeMetaData open(File dsPath,
			IDiskSafeLockHolder rpLockHolder) throws MetaDataException {
		if (!dsPath.exists()) {
			throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist", dsPath);
		}
		
		if (!dsPath.isDirectory()) {
			throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-it-is-not-a-directory", dsPath);
		}
		
		DocStoreClient client = DocStore.getClient();
		
		DiskSafeMetaData dsmd = null;
		try {
			// The version is read before the document, so a layout that is too new is refused
			// without being parsed.
			int metaDataVersion = client.getVersion(dsPath.getPath());
			if (metaDataVersion > CURRENT_VERSION) {
				throw new MetaDataException("Errors.Metadata.disk-safe-is-too-new");
			}
			
			if (metaDataVersion == 1) {
				throw new MetaDataException("Errors.Metadata.disk-safe-is-too-old");
			}
			
			// Jackson fills only the fields. The transient path and lock holder are null until
			// they are set just below.
			dsmd = client.getDataByPath(dsPath.getPath(), DiskSafeMetaData.class);
			
			// setOpen writes the document back through saveChanges, so the path must already be
			// set when it runs.
			dsmd.setDiskSafeLockHolder(rpLockHolder);
			dsmd.diskSafePath = dsPath;
			dsmd.setOpen();
		
			// Runs on every open and before the version upgrade. Classes whose DocStore lists are
			// already empty cost one read each and are otherwise skipped.
			dsmd.doExtraConversions();
			
			// The stored version is rewritten only when an upgrade step actually ran. A current
			// document is left alone.
			if (upgradeMetaData(dsmd, metaDataVersion)) {
				client.setVersion(dsPath.getPath(), CURRENT_VERSION);
			}
		} catch (RestException ex) {
			throw new MetaDataException("Errors.Main.unable-to-open-disk-safe", ex);
		}
		
		return dsmd;
	}

	/**
	 * Attribute holding the replication frequency limit. The migration to version 8 rewrites its
	 * value.
	 */
	public static String REPLICATION_FREQUENCY_LIMIT_KEY = "replicationFrequencyLimit";

	/**
	 * Steps a loaded document from its stored version up to CURRENT_VERSION and returns whether
	 * any step ran. The post-increment compares first and then advances, so the switch sees each
	 * version after the stored one. A stored 5 runs cases 6, 7 and 8. A stored 8 runs none and
	 * returns false. Only case 8 does work.
	 */
	private static boolean upgradeMetaData(DiskSafeMetaData dsmd, int currentVersion) {
		if (currentVersion >= CURRENT_VERSION) {
			return false;
		}
		
		debug.debug("(Disk Safe " + dsmd.getUuid() + ") Metadata outdated [old:"+currentVersion+", current:"+CURRENT_VERSION+"]");
		
		while(currentVersion++ < CURRENT_VERSION) {
			switch(currentVersion) {
			case 8:
				debug.debug("(Disk Safe " + dsmd.getUuid() + ") Migrating Metadata to version 8");
				// Version 8 shifts the limit one step finer: DAILY becomes HOURLY, and WEEKLY or
				// MONTHLY become DAILY. Any other value, HOURLY for example, is left as it is.
				DiskSafeAttribute dsa = dsmd.getAttribute(REPLICATION_FREQUENCY_LIMIT_KEY);
				if(dsa == null) {
					// continue moves on to the next version rather than just leaving the switch.
					// With no attribute stored there is nothing to migrate.
					continue;
				}
				
				String value = dsa.getValue();
				if(FrequencyLimit.DAILY.getAttribute().equals(value)) {
					dsmd.setAttribute(REPLICATION_FREQUENCY_LIMIT_KEY, FrequencyLimit.HOURLY.getAttribute());
				} else if(FrequencyLimit.WEEKLY.getAttribute().equals(value) || FrequencyLimit.MONTHLY.getAttribute().equals(value)) {
					dsmd.setAttribute(REPLICATION_FREQUENCY_LIMIT_KEY, FrequencyLimit.DAILY.getAttribute());
				}
				break;
				
			default:
				break;
			}
		}
		
		return true;
	}
	
	/**
	 * Rolls back recovery points left mid-operation: each one still BACKINGUP, unless its
	 * CreatedFrom attribute is R1CTL_SPOOL_FILE, and each one still DELETING. Each is passed to
	 * cleanupRecoveryPoint, with wasBackup true only for BACKINGUP. The count returned is how many
	 * were found, not how many were removed. One stale backup and two stale deletes return 3, even
	 * if some of those points survive cleanup.
	 */
	public int cleanupRunningRecoveryPoints() throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPoint> allRecoveryPoints = eao.getRecoveryPoints();
		
		// All recovery point attributes are loaded once and filtered per point in memory, instead
		// of one store read per point.
		List<RecoveryPointAttribute> allAtts = DocStore.getList(diskSafePath, RecoveryPointAttribute.class);
		List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>();
		for(RecoveryPoint rp : allRecoveryPoints) {
			boolean ignoreBackingUp = false;

			// Determine if we need to ignore the backing up status
			// due to this being a spoofed/imported RP
			List<RecoveryPointAttribute> rpAtts = rp.getAttributes(allAtts);
			RecoveryPointAttribute att = rp.getAttribute("CreatedFrom", rpAtts);
			if((att != null) && (att.getValue().equals("R1CTL_SPOOL_FILE"))) {
				ignoreBackingUp = true;
			}

			// An imported point is skipped only for the BACKINGUP case. If the same point is
			// DELETING, it is still cleaned up.
			if((!ignoreBackingUp) && (rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP)) {
				recoveryPoints.add(rp);
			} else if(rp.getState() == RecoveryPoint.RecoveryPointState.DELETING) {
				recoveryPoints.add(rp);
			}
		}
		
		int inProcessRPsFound = recoveryPoints.size(); 
		
		// One warning for the whole disk safe, logged only when at least one point needs rolling
		// back.
		if (inProcessRPsFound > 0) {
			logger.warn("Messages.Metadata.rolling-back-disk-safe", getDiskSafePath());
		}
		
		for (RecoveryPoint rp : recoveryPoints) {
			boolean wasBackup = rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP;
			cleanupRecoveryPoint(rp.getId(), wasBackup);
		}
		
		
		return inProcessRPsFound;
	}
	
	/**
	 * Moves four record types from the DocStore into the SQLite metadata, after the MySQL tables.
	 * Each class runs in its own DocStore transaction: read the list, insert it into SQLite, then
	 * overwrite the DocStore list with an empty one. An empty list returns early, so a disk safe
	 * already converted costs one read per class. Any failure stops the loop and is rethrown as a
	 * MetaDataException.
	 */
	private void doExtraConversions() throws MetaDataException {
		final List<Class<?>> toConvert = new ArrayList<Class<?>>();
		
		toConvert.add(VssXMLDoc.class);
		toConvert.add(MetadataControlPanelInstanceUserData.class);
		toConvert.add(RecoveryPointDeviceAttribute.class);
		toConvert.add(RecoveryPointMembership.class);
		
		try {
			convertMySQLTables();
			
			for(final Class<?> clazz : toConvert) {
				Transaction t = DocStore.getClient().startTransaction(diskSafePath.getPath(), clazz);
				Callable<Void> call = new Callable<Void>() {
	
					@Override
					@SuppressWarnings("unchecked")
					public Void call() throws Exception {
						List<?> objects = DocStore.getList(diskSafePath, clazz);
						if(objects.size() == 0) {
							return null;
						}
						
						// Inserting comes before clearing, so if the insert throws, the DocStore
						// list is left untouched.
						MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), (Class<Object>)clazz, (List<Object>) objects);
						
						List<Object> emptyList = new ArrayList<Object>();
						DocStore.getClient().updateDataByPath(diskSafePath.getPath(), clazz, emptyList);
						
						return null;
					}
				};
				
				t.run(call);
			}
		} catch(Exception e) {
			throw new MetaDataException(e);
		}
	}
	
	private void convertMySQLTables() throws Exception {
		Transaction t = DocStore.getClient().startTransaction(diskSafePath.getPath(), MySQLDatabaseTable.class);
		Callable<Void> call = new Callable<Void>() {

			@Override
			public Void call() throws Exception {
				// Databases are loaded once so that each table's lookup is a scan of this list,
				// not a store read. A table whose database is not found is linked to null.
				List<Database> databases = getDatabases();
				List<MySQLDatabaseTable> objects = DocStore.getList(diskSafePath, MySQLDatabaseTable.class);
				if(objects.size() == 0) {
					return null;
				}
				
				for(MySQLDatabaseTable table : objects) {
					Database db = getDatabase(table.getId().getDatabaseID(), databases);
					table.setDatabase(db);
				}
								
				MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), MySQLDatabaseTable.class, objects);
				
				List<Object> emptyList = new ArrayList<Object>();
				DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTable.class, emptyList);
				
				return null;
			}
		};
		
		t.run(call);
	}

	/**
	 * Writes this whole object, through its fields, over the stored DiskSafeMetaData document.
	 * Setters that change a persisted field end with this call. A RestException becomes an
	 * unchecked RuntimeException.
	 */
	private void saveChanges() {
		try {
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DiskSafeMetaData.class, this);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
	}
	
	public String getUuid() {
		return uuid;
	}

	/**
	 * Changes the store's ID first and then saves the document, so both hold the new uuid. A
	 * RestException from the ID change is rethrown as a MetaDataException.
	 */
	public void setUuid(String uuid) throws MetaDataException {
		this.uuid = uuid;
		try {
			DocStore.getClient().setID(diskSafePath.getPath(), uuid);
		} catch (RestException re) {
			throw new MetaDataException(re);
		}
		
		saveChanges();
	}
	
	public int getVersion() {
		return version;
	}

	public String getLastKnownDiskSafeName() {
		return lastKnownDiskSafeName;
	}

	/**
	 * Requires an open disk safe and saves immediately.
	 */
	public void setLastKnownDiskSafeInfo(String name) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		this.lastKnownDiskSafeName = name;

		saveChanges();
	}

	public UUID getLastAssociatedAgentID() {
		return UUID.fromString(lastAssociatedAgentID);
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

	/**
	 * Replaces all five agent fields together, nulls included, and saves. A null id clears the
	 * stored ID rather than storing any text for it.
	 */
	public void setLastAssociatedAgentInfo(UUID id, String description,
			String name, Integer port, String osVersion) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if (id != null) {
			this.lastAssociatedAgentID = id.toString();
		} else {
			this.lastAssociatedAgentID = null;
		}
		
		this.lastAssociatedAgentDescription = description;
		this.lastAssociatedAgentHostName = name;
		this.lastAssociatedAgentHostPort = port;
		this.lastAssociatedAgentOsVersion = osVersion;

		saveChanges();
	}

	public boolean isAutoAddDevices() {
		return autoAddDevices;
	}

	public String getLastAssocaitedPolicyName() {
		return lastAssociatedPolicyName;
	}
	
	public UUID getLastAssociatedPolicyID() {
		return UUID.fromString(lastAssociatedPolicyID);
	}

	/**
	 * Replaces the policy ID and name together and saves. A null id clears the stored ID.
	 */
	public void setLastAssociatedPolicyInfo(UUID id,
			String name) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if (id != null) {
			this.lastAssociatedPolicyID = id.toString();
		} else {
			this.lastAssociatedPolicyID = null;
		}
		
		this.lastAssociatedPolicyName = name;
		saveChanges();
	}

	public UUID getLastAssociatedVolumeID() {
		return UUID.fromString(lastAssociatedVolumeID);
	}

	public String getLastAssocaitedVolumeName() {
		return lastAssociatedVolumeName;
	}

	/**
	 * Replaces the volume ID and name together and saves. A null id clears the stored ID.
	 */
	public void setLastAssociatedVolumeInfo(UUID id,
			String name) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if(id != null) {
			this.lastAssociatedVolumeID = id.toString();
		} else {
			this.lastAssociatedVolumeID = null;
		}
		
		this.lastAssociatedVolumeName = name;
		saveChanges();
	}

	/**
	 * Wraps the same disk safe key under a new password, so data written with that key stays
	 * readable. The old password must match the stored checksum. The key is decrypted with it and
	 * the stored IV, then encrypted with a key built from the new password using the same hash
	 * type and salt. Only encryptedKey and passwordChecksum change before the save. A failure at
	 * any step throws and leaves both fields as they were.
	 */
	public void changePassword(String oldPassword, String newPassword)
			throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// Unencrypted disk safes, and ones whose key was never stored, are refused before any
		// password work.
		if (encType == EncryptionType.NONE) {
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
	
		if (encryptedKey == null) {
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		
		PasswordEncryption passwordEncryptionOld;
		try {
			passwordEncryptionOld = PasswordEncryption.build(passwordHashType, passwordSalt, oldPassword);
			
			
			// A wrong password and a failure to build the password key both surface with the
			// incorrect-password message key.
			if (!passwordEncryptionOld.isPasswordValid(passwordChecksum)) {
				throw new MetaDataException("Messages.UI.incorrect-password");
			}
		} catch(GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.UI.incorrect-password");
		}
		
		byte[] unencryptedKey;
		try {
			unencryptedKey = passwordEncryptionOld.decryptKey(encryptionKeyIV, encryptedKey);
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
		}
		
		PasswordEncryption passwordEncryptionNew;
		try {
			// Reusing the stored hash type and salt means only the checksum and the wrapped key
			// change in the stored password record.
			passwordEncryptionNew = PasswordEncryption.build(this.passwordHashType, this.passwordSalt, newPassword);
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		}
		
		byte[] newEncryptionKey;
		byte[] newChecksum;
		try {
			newEncryptionKey = passwordEncryptionNew.encryptKey(encryptionKeyIV, unencryptedKey);
			newChecksum = passwordEncryptionNew.getPasswordChecksum();
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		}
		
		// Both fields are assigned only after both encryption steps have succeeded.
		this.encryptedKey = newEncryptionKey;
		this.passwordChecksum = newChecksum;
		
		saveChanges();
	}
	
	/**
	 * Forcibly changes metadata disk safe password without regard to existing password.
	 */
	public void forceChangePassword(byte[] newEncryptedKey, byte[] newChecksum) throws MetaDataException{
		// Skips all password checks. The caller supplies an already wrapped key and its matching
		// checksum, and these replace the stored ones exactly as given. The same guards as
		// changePassword still apply, so an unencrypted or uninitialised disk safe is refused.
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if (encType == EncryptionType.NONE) {
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
	
		if (encryptedKey == null) {
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		
		this.encryptedKey = newEncryptedKey;
		this.passwordChecksum = newChecksum;
		
		saveChanges();
	}
	

	/**
	 * Decrypts and returns the disk safe encryption key.
	 * @return
	 * @throws MetaDataException
	 */
	public EncryptionKey getEncryptionKey(String password) throws MetaDataException {
		// Returns the decrypted disk safe key after three checks. The password's checksum must
		// match, the stored key must decrypt with it, and the result must agree with the stored
		// checksum salt and value. The key is rebuilt with SHA2_256 whatever passwordHashType is,
		// because that field governs only the password key.
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if ( encType == EncryptionType.NONE ) {
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if ( encryptedKey == null ) {
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		PasswordEncryption pe;
		try {
			pe = PasswordEncryption.build(passwordHashType, passwordSalt, password);
			if ( ! pe.isPasswordValid(this.passwordChecksum) ){
				throw new MetaDataException("Messages.UI.incorrect-password"); //If anything is wrong, then the password will generally have been incorrect. 
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex,"Messages.UI.incorrect-password");
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex,"Messages.UI.incorrect-password");
		}

		byte[] unencryptedKey = null;
		try {				
			unencryptedKey = pe.decryptKey(encryptionKeyIV, encryptedKey);
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
			
		}
		// The checksum is the last guard: a password that passes the first check but yields a key
		// not matching backupKeyMD5 is still refused.
		EncryptionKey encryptionKey = EncryptionKey.build(this.encType, 
				unencryptedKey, HashType.SHA2_256, this.encryptionKeyChecksumSalt, this.backupKeyMD5);
		try {
			if ( !encryptionKey.isChecksumValid() ) {
				throw new MetaDataException("Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
		}
		return encryptionKey;
	}

	/**
	 * Returns true if the password is correct or false otherwise
	 * @param password
	 * @return
	 */
	public boolean checkPassword(String password) throws MetaDataException {
		// Unlike getEncryptionKey, this needs no open disk safe. Any failure to build the password
		// key counts as a wrong password and returns false instead of throwing. The unencrypted
		// and uninitialised cases still throw.
		if ( encType == EncryptionType.NONE ) {
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if ( encryptedKey == null ) {
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		try {			
			PasswordEncryption pe = PasswordEncryption.build(passwordHashType, passwordSalt, password);			
			return pe.isPasswordValid(this.passwordChecksum);
		} catch (BlockStoreException ex) {
			return false;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}
	
	/**
	 * Throws a MetaDataException if this encryption key is not consistent 
	 * with this disk safe.
	 * @param encryptionKey
	 */
	public void checkEncryptionKey(final EncryptionKey encryptionKey) throws MetaDataException {
		// Checks in order: cipher type, checksum value against backupKeyMD5, checksum salt, and
		// finally the key's own checksum over its value. The first mismatch throws, so the message
		// key tells which check failed. Both byte arrays are compared exactly with Arrays.equals.
		// No password or open disk safe is needed.
		if ( encType != encryptionKey.getCipherKeyType() ){
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-type-does-not-match");
		}

		if ( !Arrays.equals(encryptionKey.getCipherChecksumValue(), backupKeyMD5) ){
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		}
		
		if ( !Arrays.equals(encryptionKey.getCipherChecksumSalt(), encryptionKeyChecksumSalt) ){
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		}
		
		try {
			if ( !encryptionKey.isChecksumValid() ){
				throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
			}
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");
		}
	}

	/*
	 * Deletes a directory and everything below it.
	 */
	private static boolean deleteDir(File dir) {
		// Depth first: children are deleted before their directory, and the first failure stops
		// the walk and returns false, leaving the remaining entries in place. A plain file is
		// deleted directly. A missing path ends with delete returning false.
		if ( dir.isDirectory() ) {
			for( String child : dir.list() ) {
				if ( !deleteDir(new File(dir, child))){
					return false;
				}
			}
		}
		return dir.delete();
	}
	
	/**
	 * Checks the open flag, so methods that reach the path through this getter rather than the
	 * field, such as startVacuum and lockOneWriterLock, also fail on a closed disk safe.
	 */
	public File getDiskSafePath() {
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return this.diskSafePath;
	}
	/**
	 * No-argument form. Its fields start at the defaults of a new disk safe, with a random uuid.
	 */
	protected DiskSafeMetaData(){
		this(null,null);
	}
	protected DiskSafeMetaData(String uuid) {
		this(null,uuid);
	}
	/**
	 * Copies every setting from a DiskSafeMetaDataSQL record. Agent, policy and volume IDs become
	 * strings when present. This is the only path that can leave backupPartitionTables or
	 * backupUnmountedDevices null.
	 */
	public DiskSafeMetaData(DiskSafeMetaDataSQL dsSQL) {
		this(dsSQL,null);
	}
	/**
	 * version and usedCompTypes are final, so both paths assign them. The dsSQL path returns
	 * early, so the defaults below apply only to a new disk safe.
	 */
	protected DiskSafeMetaData(DiskSafeMetaDataSQL dsSQL, String uuid) {
		version = 8;
	    if ( dsSQL != null ) {
	    	this.uuid = dsSQL.getUuid();
	    	this.autoAddDevices = dsSQL.isAutoAddDevices();
	    	this.backupKeyMD5 = dsSQL.getBackupKeyMD5();
	    	this.backupPartitionTables = dsSQL.getBackupPartitionTables();
	    	this.backupUnmountedDevices = dsSQL.getBackupUnmountedDevices();
	    	this.compLevel = dsSQL.getCompLevel();
	    	this.compType = dsSQL.getCompType();
	    	this.encryptedKey = dsSQL.getEncryptedKey();
	    	this.encryptionKeyChecksumSalt = dsSQL.getEncryptionKeyChecksumSalt();
	    	this.encryptionKeyIV = dsSQL.getEncryptionKeyIV();
	    	this.encType = dsSQL.getEncryptionType();
	    	this.isDedup = dsSQL.isDedup();
	    	this.lastAssociatedAgentDescription = dsSQL.getLastAssociatedAgentDescription();
	    	this.lastAssociatedAgentHostName = dsSQL.getLastAssociatedAgentHostName();
	    	this.lastAssociatedAgentHostPort = dsSQL.getLastAssociatedAgentHostPort();
	    	this.lastAssociatedAgentOsVersion = dsSQL.getLastAssociatedAgentOsVersion();
	    	if ( dsSQL.getLastAssociatedAgentID() != null ) {
	    		this.lastAssociatedAgentID = dsSQL.getLastAssociatedAgentID().toString();
	    	}
	    	if ( dsSQL.getLastAssociatedPolicyID() != null ) {
	    		this.lastAssociatedPolicyID = dsSQL.getLastAssociatedPolicyID().toString();
	    	}
	    	this.lastAssociatedPolicyName = dsSQL.getLastAssocaitedPolicyName();
	    	if ( dsSQL.getLastAssociatedVolumeID() != null ) {
	    		this.lastAssociatedVolumeID = dsSQL.getLastAssociatedVolumeID().toString();	
	    	}	    	
	    	this.lastKnownDiskSafeName = dsSQL.getLastKnownDiskSafeName();
	    	this.passwordChecksum = dsSQL.getPasswordChecksum();
	    	this.passwordHashType = dsSQL.getPasswordHashType();
	    	this.passwordSalt = dsSQL.getPasswordSalt();
	    	this.usedCompTypes = dsSQL.getUsedCompressionTypes();
	    	return;
	    }
	    // An explicit uuid wins; otherwise a random one is generated.
	    if ( uuid != null ) {
	    	this.uuid = uuid;
	    } else {
	    	this.uuid = UUID.randomUUID().toString();
	    }
		// A new disk safe starts unencrypted and uncompressed, adds found devices automatically
		// and has no password.
		encType = EncryptionType.NONE;
		compType = CompressionType.NONE;
		autoAddDevices = true;
		usedCompTypes = new HashSet<CompressionType>();
		passwordHashType = HashType.NONE;
	}

	public boolean isOpen() {
		return isOpen;
	}
	
	/**
	 * Persists the flag, so the stored document records that the disk safe is open. close writes
	 * it back as false.
	 */
	public void setOpen() {
		isOpen = true;
		saveChanges();
	}
	
	public boolean isEncrypted() {
		return (encType != EncryptionType.NONE);
	}
	
	public boolean isDedup() {
		if (isDedup == null) {
			return false;
		}
		return isDedup;
	}
	
	/**
	 * Returns a copy, so changes by a caller cannot reach the stored key. ArrayUtils.clone returns
	 * null for a null array.
	 */
	public byte[] getEncryptedKey() {
		return ArrayUtils.clone(encryptedKey);
	}

	public byte[] getEncryptionKeyIV() {
		return encryptionKeyIV;
	}

	public byte[] getEncryptionKeyChecksumSalt() {
		return encryptionKeyChecksumSalt;
	}

	public HashType getPasswordHashType() {
		return passwordHashType;
	}
	
	/**
	 * Returns a copy of the checksum, or null when no password is set.
	 */
	public byte[] getPasswordChecksum() {
		return ArrayUtils.clone(passwordChecksum);
	}

	public byte[] getPasswordSalt() {
		return passwordSalt;
	}

	/**
	 * Returns a copy of the stored key checksum value, or null on an unencrypted disk safe.
	 */
	public byte[] getBackupKeyMD5() {		
		return ArrayUtils.clone(backupKeyMD5);
	}
	
	/**
	 * Releases the writer lock first, if this instance holds it, and hands it back to the holder.
	 * It then persists isOpen as false. Closing an already closed disk safe throws.
	 */
	public void close() {
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if ( lockedWithOneWriterLock ) {
	        // Let the next process open the lock
			oneWriterLock.unlock();
			// getDiskSafePath still works here because isOpen is cleared only afterwards.
			dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), oneWriterLock);
			
			lockedWithOneWriterLock = false;
		}		
		isOpen = false;
		saveChanges();
	}
	
	/**
	 * Takes the disk safe's single writer lock once per open instance, and later calls do nothing
	 * while it is held. tryLock does not wait. If someone else holds the lock, it is handed back
	 * to the holder in the finally block and the caller gets a MetaDataException. On success the
	 * lock stays held until close.
	 */
	private void lockOneWriterLock() throws MetaDataException {
		if ( !lockedWithOneWriterLock ) {
			oneWriterLock = dsLockHolder.getDiskSafeOneWriterLock(getDiskSafePath());
			try {
				if ( oneWriterLock.tryLock() ) {
					lockedWithOneWriterLock = true;
				}else{
					throw new MetaDataException("Errors.Metadata.Cannot-open-disk-safe-for-writing");
				}
			}finally{
				// Covers both the refused case and any exception from tryLock, so a lock that was
				// fetched but not acquired is always handed back.
				if ( !lockedWithOneWriterLock ) {
					dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), oneWriterLock);
					oneWriterLock = null;
				}
			}
		}
	}
	
	/**
	 * Merges the indicated recovery points, reclaiming their block store data
	 * for each of the devices and deleting the merged recovery points.
	 * 
	 * @param recoveryPointIDs
	 * @throws MetaDataException
	 * @throws InterruptedException
	 */
	public List<Long> mergeRecoveryPoints(List<Long> recoveryPointIDs, BlockStoreSignal signal, IBulkMergeRecoveryPointStats stats) throws MetaDataException, InterruptedException {
		// The work runs in order: take the writer lock, load and sort the points by ID, lock each
		// for writing and mark it DELETING, prune membership entities, free block store data per
		// device, delete the memberships, then delete or mark deleted each point. The finally
		// block closes the locked points in reverse order of locking, even after a failure. The
		// result is a copy of the requested IDs.
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// Copied, so the list returned is separate from the caller's.
		final List<Long> rpIDs = new ArrayList<>(recoveryPointIDs);
		lockOneWriterLock();
		
		Set<String> deviceUIDs = new TreeSet<String>();
		Set<String> deviceUIDsWithBlockStoreData = new TreeSet<String>();
		final LinkedList<RecoveryPoint> recoveryPointEntities = new LinkedList<>();
		try {
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			
			List<RecoveryPoint> recoveryPoints = eao.getRecoveryPointsForIDs(rpIDs);
			// Any missing ID fails the whole merge before any recovery point is locked or changed.
			if (recoveryPoints.size() < rpIDs.size()) {
				throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-points");
			}
			Comparator<RecoveryPoint> rpComp = new Comparator<RecoveryPoint>() {
				@Override
				public int compare(RecoveryPoint o1, RecoveryPoint o2) {
					return o1.getId().compareTo(o2.getId());
				}				
			};
			// Ascending ID order gives a fixed locking order, and recoveryPointEntities keeps that
			// order for the reverse-order close.
			Collections.sort(recoveryPoints, rpComp);
			/*
			 * Iterate over each of the recovery points, lock it and mark it as deleting
			 */
			for(RecoveryPoint rp : recoveryPoints ) {
				rp.setLockHolder(dsLockHolder);
				rp.lockForWriting();
				rp.setState(RecoveryPoint.RecoveryPointState.DELETING);
				// Add this to our linked list so that we will remember to close it later
				recoveryPointEntities.add(rp);
				// Records every device seen in these points. It separately records devices that
				// have block store data and a block store RP ID other than -1, since only those
				// get stats objects.
				for(RecoveryPointMembership rpm : this.getRecoveryPointMemberships(rp.getId())) {
					deviceUIDs.add(rpm.getUniqueID());
					if(rpm.hasBlockStoreData() && rpm.getBlockStoreRPID() != -1) {
						deviceUIDsWithBlockStoreData.add(rpm.getUniqueID());
					}
				}
			}
			// The DELETING states are written in one call, before any data is removed.
			eao.updateRecoveryPoints(recoveryPoints);
			
			// With a non-null signal, checkInterrupt lets the caller stop the merge between
			// points. A null signal means no interruption checks.
			for( RecoveryPoint rp : recoveryPointEntities ) {
				for(RecoveryPointMembership rpm : this.getRecoveryPointMemberships(rp.getId())) {
					rp.deleteMembershipEntitiesNotKeptInMerge(rpm);
				}
				if ( signal != null ) {
					signal.checkInterrupt();
				}
			}
			
			// Add in a stats object for each device
			Map<String, BulkDeleteRecoveryPointStats> deviceStats = 
					new HashMap<String, BulkDeleteRecoveryPointStats>();
			// Stats are only tracked for devices with block store data. A device no longer found
			// in the disk safe is logged and left without stats, so the block store receives null
			// for it.
			if(stats != null) {
				for (String deviceUID: deviceUIDsWithBlockStoreData) {
					Device device = getDevice(deviceUID);
					if (device != null ) {
						deviceStats.put(deviceUID, stats.addDevice(device));
					} else {
						logger.warn("Messages.Error.failed-to-find-device-x-for-bulk-delete-stats",deviceUID);
					}
				}
			}
			// For each device, the COMPLETE membership of each merged point is taken, and the
			// break keeps it to at most one per point.
			for (String deviceUID: deviceUIDs) {
				List<RecoveryPointMembership> rpms = new ArrayList<RecoveryPointMembership>();
				List<Long> blockStoreRpIds = new ArrayList<Long>();
				// Find the membership of each rp that has a complete state
				for(RecoveryPoint rp : recoveryPointEntities) {
					for(RecoveryPointMembership rpm : this.getRecoveryPointMemberships(rp.getId())) {
						if(rpm.getUniqueID().equals(deviceUID) && 
								rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE) {
							rpms.add(rpm);
							if(rpm.hasBlockStoreData() && rpm.getBlockStoreRPID() != -1) {
								blockStoreRpIds.add(rpm.getBlockStoreRPID());
							}
							break;
						}
					}
				}
				// Pass these rp ids to block store to reclaim space
				try {					
					// Block store RP IDs are deleted in ascending order. Memberships with IDs 12,
					// 5 and 9 are passed as 5, 9, 12. A device with none skips the block store
					// entirely.
					Collections.sort(blockStoreRpIds);
					if ( !blockStoreRpIds.isEmpty()) {
						// The block store is borrowed from the manager and returned in finally,
						// even when deletion fails or is interrupted.
						BlockStoreID bsID = new BlockStoreID(getDiskSafePath(),deviceUID);
						IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
						IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
						try {
							blockStore.deleteRecoveryPointList(blockStoreRpIds, signal, deviceStats.get(deviceUID));
						}finally{ 
							blockStoreManager.returnBlockStore(bsID, blockStore);
						}
					}
					
				} catch (BlockStoreException ex) {
					throw new MetaDataException(ex,"Messages.Metadata.failed-to-merge-recovery-points");
				}
				// Runs for every device, including ones with nothing in the block store, so their
				// COMPLETE memberships for these points are removed too.
				eao.deleteRecoveryPointMemberships(rpms);
			}			
			
			
			// Delete each recovery point from the disk safe
			for(RecoveryPoint rp : recoveryPointEntities) {
				deleteAssociatedRecoveryPointEntities(rp);
				// A point carrying LTA upload aux data is marked deleted instead of removed, so
				// its record and that attribute stay. removeRemovePointWithLTA can remove such a
				// point.
				if(rp.getAttribute("ltaUploadAuxData") != null) {
					rp.setAsDeleted();
				}else{
					eao.deleteRecoveryPoint(rp);
				}
				
			}
		} finally {
			//Close them in reverse order.
			for ( int i=recoveryPointEntities.size()-1; i >= 0; i-- ){
				recoveryPointEntities.get(i).close();
			}
		}
				
		// Recalculate the block store header stats once, if not done before
		performMaintenanceOnMerge();
		return rpIDs;
	}
	/**
	 * Removes a recovery point record and its attributes, the LTA aux data included only on a
	 * replica. It has no open check and no transaction of its own.
	 */
	public void removeRemovePointWithLTA(RecoveryPoint rp) {
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		deleteRecoveryPointAttributesUnsafe(rp.getId());
		eao.deleteRecoveryPoint(rp);
	}
	
	/**
	 * Recalculates header stats for every device once per disk safe, then sets fixedQuotas so
	 * later merges skip this. A device whose block store throws is passed over, and the attribute
	 * is still set afterwards.
	 */
	private void performMaintenanceOnMerge(){
		if(getAttribute("fixedQuotas") == null) {
			for(Device dev : getAllDevices()){
				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(),dev.getUniqueID());
				IBlockStore bs = null;
				try {
					bs = BlockStoreManager.getInstance(isDedup()).getBlockStore(bsID);
					bs.recalculateHeaderStats();
				} catch (BlockStoreException e) {
					//Ignored; this is done just one time, if the flag "fixedQuotas" is missing.
				} finally {
					if (bs != null) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID, bs);
					}
				}
			}
			this.setAttribute(null, "fixedQuotas", "true"); //set this flag so it doesn't get called again.
		}
	}
	
	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType) throws MetaDataException{
		return newRecoveryPoint(osType, null);
	}
	
	/**
	 * Creates a recovery point in BACKINGUP state inside a DocStore transaction on RecoveryPoint,
	 * so choosing the ID and writing the list happen together. The ID is one past the highest
	 * existing ID, or requiredId, which must exceed every existing ID. Existing IDs 3 and 7 give
	 * 8; requiredId 10 gives 10; requiredId 5 throws. After the transaction the writer lock is
	 * taken and the point is locked for writing.
	 */
	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType, final Long requiredId) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// An encrypted disk safe must have its key stored, because the new point copies
		// encryptedKey.
		if ( encType != EncryptionType.NONE && encryptedKey == null ) {
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		
		/**
		 * Use Doc Store API to guarantee atomicity
		 */
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), RecoveryPoint.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		Callable<RecoveryPoint> call = new Callable<RecoveryPoint>() {
			@Override
			public RecoveryPoint call() {
				//read existing data from doc store (datastore)
				long maxRpId = 0;
				// The maximum starts at 0, so the first point in an empty disk safe gets ID 1.
				List<RecoveryPoint> rps = getRecoveryPoints();
				for (RecoveryPoint rp : rps) {
					long id = rp.getId();
					// Every existing point is checked, so a requiredId equal to any existing ID
					// also fails.
					if (requiredId != null && id >= requiredId.longValue()) {
						throw new IllegalArgumentException("Could not create a new recovery point with id " + requiredId);
					}
					if (id > maxRpId) {
						maxRpId = id;
					}
				}
				RecoveryPoint rp = new RecoveryPoint();				
				if (requiredId != null) {
					rp.setId(requiredId);
				}else{
					rp.setId(maxRpId + 1);	
				}
				
				rp.setCreatedOnTimestamp(new Date());
				rp.setCreatedCdpVersion("6.10.1");
				
				// The point takes the disk safe's encryption and compression as they are at
				// creation time.
				rp.setEncType(encType);
				rp.setEncryptedKey(encryptedKey);
				
				rp.setCompressionType(compType);
				rp.setState(RecoveryPoint.RecoveryPointState.BACKINGUP);
				rp.setOsType(osType);
				
				//write to doc store
				rps.add(rp);
				try {
					client.updateDataByPath(diskSafePath.getPath(), RecoveryPoint.class, rps);
				}catch(Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				//set disk safe path
				rp.setDiskSafePath(diskSafePath);
				return rp;
			}
		};
		RecoveryPoint retVal = t.run(call);
		// The writer lock is taken after the record is saved. If another holder has it, this
		// throws while the new point stays stored in BACKINGUP.
		lockOneWriterLock();
		retVal.setLockHolder(dsLockHolder);
		retVal.lockForWriting();
		return retVal;
	}
		
	/**
	 * Takes a read lock on the point and attaches the cipher from setupCipher, which is still null
	 * if no key was set up. No disk-safe-wide lock is taken on this path.
	 */
	public RecoveryPoint openRecoveryPointForReading(final long rpid) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
		if ( rp == null ) {
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point",rpid);
		}
		rp.setLockHolder(dsLockHolder);
		rp.lockForReading();
		rp.setCipher(this.blockStoreCipher);
		return rp;
	}
	
	/**
	 * Looks the ID up in an already loaded list, skipping a store read and the open check. A
	 * missing ID throws.
	 */
	public RecoveryPoint getRecoveryPoint( long rpid, List<RecoveryPoint> allRps) throws MetaDataException {
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint( rpid, allRps );
		if (rp == null) {
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		}
		return rp;
	}
	
	public RecoveryPoint getRecoveryPoint(long rpid) throws MetaDataException {
		return getRecoveryPoint(rpid, true);
	}

	/**
	 * With exceptionOnNonexistent false, a missing point returns null instead of throwing.
	 */
	public RecoveryPoint getRecoveryPoint(long rpid, boolean exceptionOnNonexistent) throws MetaDataException {
		
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
		if ((rp == null) && exceptionOnNonexistent) {
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		}
		return rp;
	}

	public Boolean hasAvailableRecoveryPoint() throws MetaDataException {
		return getRecoveryPointCount(RecoveryPoint.RecoveryPointState.AVAILABLE) > 0;
	}

	/**
	 * An ID of 0 from getLatestRecoveryPointID means no AVAILABLE point exists, so null is
	 * returned.
	 */
	public RecoveryPoint getLatestRecoveryPoint() throws MetaDataException {
		Long recoveryPointID = getLatestRecoveryPointID();
		if (recoveryPointID.equals(0L)) {
			return null;
		} else {
			return getRecoveryPoint(recoveryPointID);
		}
	}

	/**
	 * Only AVAILABLE points count. The IDs are sorted in descending order and the first one is
	 * taken, so 4, 9 and 6 give 9, and an empty list gives 0.
	 */
	public Long getLatestRecoveryPointID() 
			throws MetaDataException {
		List<Long> rpIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE);

		if (rpIDs.isEmpty()) {
			return 0L;
		} else {
			Collections.sort(rpIDs, new Comparator<Long>() {
				@Override
				public int compare(Long arg0, Long arg1) {
					return arg1.compareTo(arg0);
				}
			});
			return rpIDs.get(0);
		}
	}

	public List<RecoveryPoint> getRecoveryPoints() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getRecoveryPoints();
	}
	
	public List<RecoveryPoint> getRecoveryPointsByStates( RecoveryPoint.RecoveryPointState [] states) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getRecoveryPoints( states );
	}

	/**
	 * Keyed by ID. If two records shared an ID, the later one in the list would replace the
	 * earlier.
	 */
	public Map<Long, RecoveryPoint> getRecoveryPointMap() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		Map<Long, RecoveryPoint> retVal = new HashMap<Long, RecoveryPoint>();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPoint> rps = diskSafeEAO.getRecoveryPoints();
		for (RecoveryPoint rp : rps) {
			retVal.put(rp.getId(), rp);
		}
		
		return retVal;
	}

	public List<RecoveryPoint> getAvailableRecoveryPoints() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		} else {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
		}
	}
	
	/**
	 * Both AVAILABLE and LOCKED points, sorted by RecoveryPoint's natural order and then reversed.
	 */
	public List<RecoveryPoint> getAvailableRecoveryPointsForFileRestore() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		} else {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			List<RecoveryPoint> list = diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
			list.addAll(diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.LOCKED));
			Collections.sort( list );
			Collections.reverse( list );
			return list;
		}
	}

	public Long getRecoveryPointCount() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		} else {
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointCount();
		}
	}

	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state) {
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointCount(state);
		}
	}

	/**
	 * One membership, addressed by recovery point ID and device UID.
	 */
	public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String deviceID) {
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointMembership(recoveryPointID, deviceID);
		}
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID) {
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointMemberships(recoveryPointID);
		}
	}

	public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceUID){
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{

			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointMemberships(deviceUID);
		}
	}

	public Long getCompletedRecoveryPointCount()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getCompletedRecoveryPointCount();
		}
	}

	/**
	 * An unknown device, or one without any completed membership, would have to be seeded.
	 */
	public Boolean wouldNewDeviceBeSeed(String deviceUID)
			{
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		Device device = diskSafeEAO.findDevice(deviceUID);
		if (device == null) {
			// unknown device
			return true;
		}

		if (diskSafeEAO.atLeastOneCompletedDevice(device)) {
			// false: given there is at least one completed seed, that
			// means this device has been seeded
			return false;
		} else {
			// true: this is a new device that has not been seeded
			return true;
		}
	}
	
	public boolean atLeastOneCompletedDevice( Device device) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.atLeastOneCompletedDevice(device);
	}
	
	/**
	 * Same test as atLeastOneCompletedDevice, returned boxed.
	 */
	public Boolean getIsSeedCompleted( Device device) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		if (diskSafeEAO.atLeastOneCompletedDevice(device)) {
			return true;
		} else {
			return false;
		}
	}
    
	public List<Long> getRecoveryPointIDs()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointIDs();
		}
	}
	
	public List<Long> getRecoveryPointIDs(RecoveryPoint.RecoveryPointState state)
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getRecoveryPointIDs(state);
		}
	}
	
	public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator logicalOperator,
			Collection<QueryParameter<?>> parameters, QueryOrderByType orderByType, String orderByProperty)
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.filterAndSortRecoveryPoints(logicalOperator, parameters, orderByType, orderByProperty);
		}
	}
	
	public List<RecoveryPoint> getDeletedRecoveryPoints()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getDeletedRecoveryPoints();
		}
	}
	
	public List<Long> getDeletedRecoveryPointIDs()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getDeletedRecoveryPointIDs();
		}
	}
	
	public List<RecoveryPoint> getNondeletedRecoveryPoints()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getNondeletedRecoveryPoints();
		}
	}
	
	public List<Long> getNondeletedRecoveryPointIDs()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getNondeletedRecoveryPointIDs();
		}
	}
	
	public Long getNondeletedRecoveryPointsCount()
			{
		 if (!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}else{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			return diskSafeEAO.getNondeletedRecoveryPointsCount();
		}
	}
	
	/**
	 * Resolves a point left in process. Memberships still INCOMPLETE or DELETING are checked
	 * against their device's block store. If the block store still has the point, they become
	 * COMPLETE. Otherwise their entities are deleted, and the membership is deleted for a backup
	 * or marked DELETED otherwise. A point left without memberships is removed with its associated
	 * entities and true is returned; otherwise only its in-process flag is cleared. A missing
	 * point returns false.
	 */
	public boolean cleanupRecoveryPoint( long rpid, boolean wasBackup) 
			throws MetaDataException {
		boolean rpWasRemoved = false;
		
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		try {
			// Goals: remove the RP if there are no usable memberships
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
			if (rp == null) {
				return false;
			}
			
			// Chosen by the disk safe's dedup flag, like every other block store access in this
			// class.
			IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());

			if (rp.hasMembership()) {
				// Stays true unless a membership that is COMPLETE, or promoted to COMPLETE below, and
				// of file-system content type is seen. An empty membership list leaves it true.
				boolean allDevicesFailed = true;
				// A backup whose only file-system membership is INCOMPLETE and missing from its
				// block store loses that membership in the loop. allDevicesFailed stays true, so
				// every other membership, even a COMPLETE one of another content type, is deleted
				// after the loop, and the point is then removed.
				List<RecoveryPointMembership> rpms = getRecoveryPointMemberships(rp.getId());
				for (Iterator<RecoveryPointMembership> it = rpms.iterator(); it.hasNext();) { 
					RecoveryPointMembership rpm = it.next();
					if ((rpm.getState() == RecoveryPointMembership.MemberState.COMPLETE) 
							&& rpm.isFileSystemContentType()) {
						allDevicesFailed = false;
					}
					if ((rpm.getState() == RecoveryPointMembership.MemberState.INCOMPLETE) || 
							(rpm.getState() == RecoveryPointMembership.MemberState.DELETING)) {
						String deviceUID = rpm.getUniqueID();
						BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), deviceUID);
						boolean RpExistsInBlockStore = false;
						// A device whose block store no longer exists is treated as not holding
						// the point.
						if (blockStoreManager.doesBlockStoreExist(bsID)) {
							IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
							try {
								if (blockStore.doesRecoveryPointExist(rpm.getBlockStoreRPID())) {
									RpExistsInBlockStore = true;
								}
							} finally {
								// The block store is returned even if the existence check throws.
								blockStoreManager.returnBlockStore(bsID, blockStore);
							}
						}
						
						if (RpExistsInBlockStore) {
							rpm.setState(RecoveryPointMembership.MemberState.COMPLETE);
							diskSafeEAO.updateRecoveryPointMembership(rpm);
							if (rpm.isFileSystemContentType()) {
								allDevicesFailed = false;
							}
						} else {
							rp.deleteMembershipEntitiesNotKeptInMerge(rpm);
							// it.remove keeps rpms in step with the store, so the all-failed pass
							// below does not revisit memberships already deleted.
							if (wasBackup) {
								diskSafeEAO.deleteRecoveryPointMembership(rpm);
								it.remove();
							} else {
								rpm.setState(RecoveryPointMembership.MemberState.DELETED);
								diskSafeEAO.updateRecoveryPointMembership(rpm);
							}
						}
					}
				}

				// If this was a Backup and all devices failed, drop every remaining membership
				if (wasBackup && allDevicesFailed ) {
					for (Iterator<RecoveryPointMembership> it = rpms.iterator(); it.hasNext();) { 
						RecoveryPointMembership rpm = it.next();
						rp.deleteMembershipEntitiesNotKeptInMerge(rpm);
						diskSafeEAO.deleteRecoveryPointMembership(rpm);
						it.remove();
					}
				}
			}
			
			// Asked again after the deletions above, so it decides between removing the point and
			// just clearing its flag.
			if (!rp.hasMembership()) {
				deleteAssociatedRecoveryPointEntities(rp);
				diskSafeEAO.deleteRecoveryPoint(rp);
				rpWasRemoved = true;
			} else {
				// Just clear the inProcess flag
				rp.clearInProcess();
				// The point keeps its state. Only the in-process flag changes before the update.
				diskSafeEAO.updateRecoveryPoint(rp);
			}
		} catch (BlockStoreException e) {
			throw new MetaDataException(e, "Errors.Metadata.failed-to-clean-up-recovery-point", rpid);
		}
		return rpWasRemoved;
	}

	/**
	 * Removes everything attached to one recovery point except the point itself and its
	 * memberships. Records kept in SQLite are deleted first, by recovery point ID. Then DocStore
	 * transactions are opened up front for eight classes, the Unsafe helpers edit each list, and
	 * all of them are finished together, or all rolled back on any failure.
	 */
	public void deleteAssociatedRecoveryPointEntities( final RecoveryPoint recoveryPoint) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {
			@Override
			public Object doWork() throws Exception {
				
				// Control panel user data, device attributes, VSS XML documents and MySQL tables
				// live in SQLite, so they are deleted directly by recovery point ID.
				deleteItemsByRecoveryPoint(MetadataControlPanelInstanceUserData.class, recoveryPoint.getId());
				
				deleteItemsByRecoveryPoint(RecoveryPointDeviceAttribute.class, recoveryPoint.getId());	
				deleteItemsByRecoveryPoint(VssXMLDoc.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(MySQLDatabaseTable.class, recoveryPoint.getId());
				
				//SQLServer Support
				DocStoreClient client =	DocStore.getClient();
				ArrayList<Transaction> transactions = new ArrayList<Transaction>();
				
				// All eight transactions are opened before any change. If one cannot be opened,
				// those already opened are rolled back.
				try {						
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabaseInstance.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabase.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentInstance.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentData.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), ArchivePoint.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointAttribute.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointDevice.class));
					transactions.add( client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), MetadataControlPanelInstance.class));

				} catch(Exception e) {
					try {
						Transaction.rollbackTransactions(transactions);
					} catch(Exception ex) {
						throw new RuntimeException(ex.getLocalizedMessage(), ex);
					}
					throw new RuntimeException(e.getLocalizedMessage(), e);
				} 
				
				try{
						
				//link delete with instanceid, rpid 							
				List<SQLServerDatabaseInstance> listofInstances = DiskSafeMetaData.this.getSQLServerDatabaseInstances(recoveryPoint.getId());
				for( SQLServerDatabaseInstance instance : listofInstances ) {	
					DiskSafeMetaData.this.deleteSQLServerDatabaseUnsafe(instance.getId());		
				}
					
				DiskSafeMetaData.this.deleteSQLServerDatabaseInstanceUnsafe(recoveryPoint.getId());
				
				// Likewise, VSS components go before the instances they reference.
				List<VSSComponentInstance> listofVSSInstances = DiskSafeMetaData.this.getVSSComponentInstances(recoveryPoint.getId());
				for(VSSComponentInstance instance : listofVSSInstances) {
					DiskSafeMetaData.this.deleteVSSComponentForInstanceUnsafe(instance);
				}
				
				DiskSafeMetaData.this.deleteVSSComponentInstanceUnsafe(recoveryPoint.getId());
				
				DiskSafeMetaData.this.deleteArchivePoint(recoveryPoint.getId());
				
				DiskSafeMetaData.this.deleteRecoveryPointAttributesUnsafe(recoveryPoint.getId());
				DiskSafeMetaData.this.deleteRecoveryPointDevicesUnsafe(recoveryPoint.getId());
				DiskSafeMetaData.this.deleteControlPanelInstancesUnsafe(recoveryPoint.getId());
				// Committing only after every Unsafe step succeeded keeps the eight lists
				// consistent with one another.
				Transaction.finishTransactions(transactions);
				return null;
			} catch(Exception ex) {
				try {
				Transaction.rollbackTransactions(transactions);
				} catch(Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}	
				throw new RuntimeException(ex.getLocalizedMessage(), ex);
			}
			}
		};
		
		try {
			// Any failure, including a failed rollback, reaches the caller as a RuntimeException.
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);	
		}
	}

    /**
     * Creates the BlockStoreArchive table if it does not exist yet, migrating the
     * session keys of the recovery point memberships into it and cleaning up the
     * objects of deleted recovery points.
     */
    public void verifyBlockStoreArchive() {
        // Runs the migration at most once: once the table exists, the worker returns at once.
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    if (this.checkTableExists("BlockStoreArchive")) {
                        return null;
                    } else {
                        DiskSafeMetaData.debug
                                .debug("verifyBlockStoreArchive: Creating BlockStoreArchive SQLite table..");
                        this.createBlockStoreArchive();
                        List<RecoveryPointMembership> rpms = this.getList(RecoveryPointMembership.class);
                        DiskSafeMetaData.debug.debug(
                                "verifyBlockStoreArchive: Migrating " + rpms.size() + " recovery point memberships..");

                        for (RecoveryPointMembership rpm : rpms) {
                            // Only memberships that still carry a session key get an archive row.
                            if (rpm.getSessionKey() != null) {
                                this.insertBlockStoreArchive(rpm.getRecoveryPointID().longValue(), rpm.getUniqueID(),
                                        rpm.getSessionKey(), rpm.getBlockStoreRPID());
                            }
                        }

                        // After the migration, metadata left by deleted points is cleaned up, and
                        // their archive points and recovery point records are removed by ID.
                        List<Long> deletedRecoveryPointIDs = DiskSafeMetaData.this.getDeletedRecoveryPointIDs();
                        DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Cleaning up leftover metadata objects");
                        this.cleanupLeftoverMetadata(deletedRecoveryPointIDs);
                        DiskSafeMetaData.debug.debug("verifyBlockStoreArchive: Cleaning up "
                                + deletedRecoveryPointIDs.size() + " archive and recovery point object(s)");
                        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(DiskSafeMetaData.this.diskSafePath);
                        eao.deleteArchivePointsByID(deletedRecoveryPointIDs);
                        eao.deleteRecoveryPointsByID(deletedRecoveryPointIDs);
                        return null;
                    }
                }
            };

            try {
                worker.call();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }

        }
    }

    /**
     * Store the metadata necessary to restore a BlockStore.
     *
     * @param recoveryPointID The ID of the recovery point to archive
     * @param deviceID        The ID of the device the recovery point is for
     * @param sessionKey      The session key to allow for rebuilding of the
     *                        BlockStore
     * @param blockStoreID    The BlockStore ID for this device in this
     *                        RecoveryPoint
     */
    public void archiveRecoveryPointDevice(final long recoveryPointID, final String deviceID,
            final byte[] sessionKey, final long blockStoreID) {
        // Writes one archive row through a SQLite worker. Failures become a RuntimeException.
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    this.insertBlockStoreArchive(recoveryPointID, deviceID, sessionKey, blockStoreID);
                    return null;
                }
            };

            try {
                worker.call();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }

        }
    }

    /**
     * Look up the archived session key needed to rebuild a BlockStore.
     *
     * @param recoveryPointID The ID of the archived recovery point.
     * @param deviceID        the Unique ID of the device the recovery point is on.
     * @return The session key to use to rebuild the BlockStore.
     */
    public byte[] getArchivedSessionKey(final long recoveryPointID, final String deviceID) {
        // The value doWork returns is read back through getResult after call completes.
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    return this.getSessionKey(recoveryPointID, deviceID);
                }
            };

            try {
                worker.call();
                return (byte[]) worker.getResult();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Look up the archived BlockStore ID of a recovery point.
     *
     * @param recoveryPointID The ID of the archived recovery point.
     * @param deviceID        the Unique ID of the device the recovery point is on.
     * @param sessionID       The archived session key
     * @return The archived BlockStore ID for this device in this recovery point.
     */
    public long getArchivedBlockStoreID(final long recoveryPointID, final String deviceID, final byte[] sessionID) {
        // This variant narrows the lookup by the session key; the overload below looks up by
        // recovery point and device only.
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    return this.getBlockStoreID(recoveryPointID, deviceID, sessionID);
                }
            };

            try {
                worker.call();
                return (Long) worker.getResult();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    public long getArchivedBlockStoreID(final long recoveryPointID, final String deviceID) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
                @Override
                public Object doWork() throws Exception {
                    return this.getBlockStoreID(recoveryPointID, deviceID);
                }
            };

            try {
                worker.call();
                return (Long) worker.getResult();
            } catch (Exception ex) {
                throw new RuntimeException(ex.getLocalizedMessage(), ex);
            }
        }
    }

    /**
     * Turns a null, as in a document lacking the field, into NONE and keeps that in memory without
     * saving it.
     */
    public EncryptionType getEncryptionType() {
        if (this.encType == null) {
            this.encType = EncryptionType.NONE;
        }

        return this.encType;
    }

    /**
     * Builds a Device from the parts and stores it through addDevice.
     */
    public void addDevice(String deviceUID, Device.DeviceType deviceType, Device.ContentType contentType,
            boolean enabledForBackup) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            Device dev = new Device();
            dev.setEnabled(enabledForBackup);
            dev.setDeviceType(deviceType);
            dev.setContentType(contentType);
            dev.setUniqueID(deviceUID);
            this.addDevice(dev);
        }
    }

    /**
     * Stores the device through a one-element list, with no comparison against the stored copy.
     */
    public void addDevice(Device device) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            List<Device> toUpdate = new ArrayList();
            toUpdate.add(device);
            DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            eao.updateDevices(toUpdate);
        }
    }

    /*
     * All of the devices passed into this method are assumed to be in the desired
     * state.
     *
     * Devices will be selected for merge if: 1. The device does not exist, or 2.
     * The given device is disabled and the stored one is enabled, or 3. The given
     * device is enabled and the stored one is disabled.
     */
    public void mergeDevices(final List<Device> devices) throws MetaDataException {
        // The comparison and the write run inside one DocStore transaction on Device. Stored
        // devices are matched against the given ones by equals, through indexOf.
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DocStoreClient client = DocStore.getClient();
            Transaction t = null;

            try {
                t = client.startTransaction(this.diskSafePath.getPath(), Device.class);
            } catch (RestException re) {
                throw new MetaDataException(re.getLocalizedMessage(), re);
            }

            Callable<Void> call = new Callable<Void>() {
                @Override
                public Void call() {
                    List<Device> allCurrentDevices = DiskSafeMetaData.this.getAllDevices();
                    List<Device> devicesToMerge = new ArrayList();

                    // Example: A is stored enabled and B stored disabled, and the input has A
                    // disabled, B disabled and a new C. A and C are updated, while B already
                    // matches and is skipped.
                    for (Device device : devices) {
                        int index = allCurrentDevices.indexOf(device);
                        if (index == -1) {
                            devicesToMerge.add(device);
                        } else {
                            Device current = allCurrentDevices.get(index);
                            if (device.isDisabled() && !current.isDisabled()) {
                                devicesToMerge.add(device);
                            } else if (device.isEnabled() && !current.isEnabled()) {
                                devicesToMerge.add(device);
                            }
                        }
                    }

                    DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(DiskSafeMetaData.this.diskSafePath);
                    // updateDevicesUnsafe relies on the transaction opened above.
                    eao.updateDevicesUnsafe(devicesToMerge);
                    return null;
                }
            };
            t.run(call);
        }
    }

    /**
     * Unlike mergeDevices, stores the device unconditionally.
     */
    public void mergeDevice(Device device) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            List<Device> toUpdate = new ArrayList();
            toUpdate.add(device);
            DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            eao.updateDevices(toUpdate);
        }
    }

    /**
     * Marks a device removed rather than deleting it. Each membership of the device becomes
     * REMOVED. A recovery point not yet deleted becomes DELETED when none of its memberships, as
     * read from the store, is neither deleted nor removed. All of this runs under transactions on
     * Device, RecoveryPoint and RecoveryPointMembership. The device's block store is removed only
     * after they finish, and that is attempted even for an unknown ID.
     */
    public void removeDevice(String uniqueID) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        ArrayList<Transaction> transactions = new ArrayList<Transaction>();
        try {
            // Opened in a fixed order. If any of them fails, those already opened are rolled back.
            transactions.add(client.startTransaction(diskSafePath.getPath(), Device.class));
            transactions.add(client.startTransaction(diskSafePath.getPath(), RecoveryPoint.class));
            transactions.add(client.startTransaction(diskSafePath.getPath(), RecoveryPointMembership.class));
        } catch (Exception ex) {
            try {
                Transaction.rollbackTransactions(transactions);
            } catch (Exception ex2) {
                throw new RuntimeException(ex2.getLocalizedMessage(), ex2);
            }
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }

        try {
            DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
            Device device = eao.findDevice(uniqueID);
            if (device != null) {
                List<RecoveryPointMembership> rpmsForDev = getRecoveryPointMemberships(uniqueID);
                for (RecoveryPointMembership rpm : rpmsForDev) {
                    rpm.setState(RecoveryPointMembership.MemberState.REMOVED);
                    RecoveryPoint recoveryPoint = rpm.getRecoveryPoint();
                    if (!recoveryPoint.isDeleted()) {
                        boolean hasDevice = false;
                        for (RecoveryPointMembership rpm2 : getRecoveryPointMemberships(recoveryPoint.getId())) {
                            if (!rpm2.isDeleted() && !rpm2.isRemoved()) {
                                hasDevice = true;
                                break;
                            }
                        }
                        if (!hasDevice) {
                            recoveryPoint.setState(RecoveryPoint.RecoveryPointState.DELETED);
                            eao.updateRecoveryPoint(recoveryPoint);
                        }
                    }
                    eao.updateRecoveryPointMembership(rpm);
                }
                device.setRemoved();
                eao.updateDevice(device);
            }
            Transaction.finishTransactions(transactions);
        } catch (Exception ex) {
            try {
                Transaction.rollbackTransactions(transactions);
            } catch (Exception ex2) {
                throw new RuntimeException(ex2.getLocalizedMessage(), ex2);
            }
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }
        // Runs outside the transactions, after the metadata change has been committed.
        BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), uniqueID);
        BlockStoreManager.getInstance(isDedup()).removeBlockStoreFromDiskSafe(bsID);
    }

    /**
     * Unlike removeDevice, this deletes records. Each recovery point that has a membership for one
     * of the devices is deleted outright, along with the membership, and then the devices are
     * deleted. Block stores are removed after the transactions finish.
     */
    public void removeDevices(List<Device> devices) throws MetaDataException {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DocStoreClient client = DocStore.getClient();
            ArrayList<Transaction> transactions = new ArrayList();

            try {
                transactions.add(client.startTransaction(this.diskSafePath.getPath(), Device.class));
                transactions.add(client.startTransaction(this.diskSafePath.getPath(), RecoveryPoint.class));
            } catch (Exception e) {
                try {
                    Transaction.rollbackTransactions(transactions);
                } catch (Exception e2) {
                    throw new RuntimeException(e2.getLocalizedMessage(), e2);
                }

                throw new RuntimeException(e.getLocalizedMessage(), e);
            }

            try {
                DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);

                for (Device device : devices) {
                    List<RecoveryPointMembership> rpmsForDev = this.getRecoveryPointMemberships(device.getUniqueID());

                    for (RecoveryPointMembership rpm : rpmsForDev) {
                        RecoveryPoint rp = rpm.getRecoveryPoint();
                        if (rp != null) {
                            eao.deleteRecoveryPoint(rp);
                        }
                        eao.deleteRecoveryPointMembership(rpm);
                    }
                }

                eao.deleteDevicesUnsafe(devices);
                Transaction.finishTransactions(transactions);
            } catch (Exception e) {
                try {
                    Transaction.rollbackTransactions(transactions);
                } catch (Exception e2) {
                    throw new RuntimeException(e2.getLocalizedMessage(), e2);
                }

                throw new RuntimeException(e.getLocalizedMessage(), e);
            }

            for (Device device : devices) {
                BlockStoreID bsID = new BlockStoreID(this.getDiskSafePath(), device.getUniqueID());
                BlockStoreManager.getInstance(this.isDedup()).removeBlockStoreFromDiskSafe(bsID);
            }
        }
    }

    /**
     * Takes the writer lock, which close releases, and returns a handle for one device's block
     * store. getDiskSafePath supplies the open check.
     */
    public VacuumHandle startVacuum(String deviceUID) throws MetaDataException {
        BlockStoreID bsId = new BlockStoreID(this.getDiskSafePath(), deviceUID);
        this.lockOneWriterLock();
        return new VacuumHandle(BlockStoreManager.getInstance(this.isDedup()), bsId);
    }

    public void disableDevice(String deviceUID) throws MetaDataException {
        this.setDeviceState(deviceUID, Boolean.valueOf(false));
    }

    public void enableDevice(String deviceUID) throws MetaDataException {
        this.setDeviceState(deviceUID, Boolean.valueOf(true));
    }

    /**
     * An unknown device UID throws a MetaDataException that names it.
     */
    public void setDeviceState(String deviceUID, Boolean enabled) throws MetaDataException {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            Device dev = diskSafeEAO.findDevice(deviceUID);
            if (dev == null) {
                throw new MetaDataException("Errors.Metadata.disk-safe-does-not-contain-device",
                        new Object[] { deviceUID });
            } else {
                dev.setEnabled(enabled);
                diskSafeEAO.updateDevice(dev);
            }
        }
    }

    /**
     * Shares the partition-table setting rather than having a stored value of its own.
     */
    public boolean getBackupRAIDorLVMConfig() {
        return this.getBackupPartitionTables();
    }

    /**
     * A null, possible for an instance built from a DiskSafeMetaDataSQL record, becomes true in
     * memory.
     */
    public boolean getBackupPartitionTables() {
        if (this.backupPartitionTables == null) {
            this.backupPartitionTables = true;
        }

        return this.backupPartitionTables;
    }

    public void setBackupPartitionTables(boolean backupPartitionTables) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            this.backupPartitionTables = backupPartitionTables;
            this.saveChanges();
        }
    }

    public boolean getBackupUnmountedDevices() {
        return true;
    }

    public void setBackupUnmountedDevices(boolean backupUnmountedDevices) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            this.backupUnmountedDevices = backupUnmountedDevices;
            this.saveChanges();
        }
    }

    public boolean getBackupAllFoundDevices() {
        return this.autoAddDevices;
    }

    public void setBackupAllFoundDevices(boolean backupAllFoundDevices) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            this.autoAddDevices = backupAllFoundDevices;
            this.saveChanges();
        }
    }

    /**
     * With auto-add on, every device is accepted, and the open check is skipped. Otherwise only a
     * stored, enabled device is backed up, and an unknown one is not.
     */
    public boolean shouldBackupDevice(String deviceUID) {
        if (this.autoAddDevices) {
            return true;
        } else if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            Device device = diskSafeEAO.findDevice(deviceUID);
            return device == null ? false : device.isEnabled();
        }
    }

    public Device getDevice(String deviceUID) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            return diskSafeEAO.findDevice(deviceUID);
        }
    }

    public List<Device> getAllDevices() {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            return diskSafeEAO.getAllDevices();
        }
    }

    public List<Device> getNonremovedDevices() {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            return diskSafeEAO.getNonremovedDevices();
        }
    }

    /**
     * True only when auto-add is off and at least one non-removed device exists with none of them
     * enabled. An empty device list gives false.
     */
    public boolean allSelectedDevicesDisabled() {
        if (this.autoAddDevices) {
            return false;
        } else if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
            List<Device> selectedDevices = diskSafeEAO.getNonremovedDevices();
            if (selectedDevices.isEmpty()) {
                return false;
            } else {
                for (Device selectedDevice : selectedDevices) {
                    if (selectedDevice.isEnabled()) {
                        return false;
                    }
                }

                return true;
            }
        }
    }

    /**
     * Copies password, encryption, compression, device selection and the last-known agent and
     * volume info from another disk safe, then saves. The uuid and policy fields are not copied.
     */
    public void createSettings(DiskSafeMetaData dsToCopy) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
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
            this.lastAssociatedAgentOsVersion = dsToCopy.lastAssociatedAgentOsVersion;
            this.saveChanges();
        }
    }

    /**
     * Sets every stored setting from explicit values and saves. The IDs are stored as strings or
     * null. The port arrives as a primitive, so the stored port is never null after this call.
     */
    public void createSettings(Rf passwordHashType, byte[] passwordSalt, byte[] passwordChecksum,
            EncryptionType encType, byte[] encryptedKey, byte[] encryptionKeyIV, byte[] encryptionKeyChecksumSalt,
            byte[] backupKeyMD5, CompressionType compType, int compLevel, boolean autoAddDevices,
            boolean backupPartitionTables, boolean backupUnmountedDevices, String lastKnownDiskSafeName,
            UUID lastAssociatedAgentID, String lastAssociatedAgentDescription, String lastAssociatedAgentHostName,
            int lastAssociatedAgentHostPort, UUID lastAssociatedVolumeID, String lastAssociatedVolumeName) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        } else {
            this.passwordHashType = passwordHashType == null ? null : passwordHashType.toHashType();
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
            if (lastAssociatedAgentID != null) {
                this.lastAssociatedAgentID = lastAssociatedAgentID.toString();
            } else {
                this.lastAssociatedAgentID = null;
            }

            this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
            this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
            this.lastAssociatedAgentHostPort = Integer.valueOf(lastAssociatedAgentHostPort);
            if (lastAssociatedVolumeID != null) {
                this.lastAssociatedVolumeID = lastAssociatedVolumeID.toString();
            } else {
                this.lastAssociatedVolumeID = null;
            }

            this.lastAssociatedVolumeName = lastAssociatedVolumeName;
            this.saveChanges();
        }
    }
	
	/**
	 * A null passwordEncryption clears the password record. A null encryptionKey makes the disk
	 * safe unencrypted and clears all four key fields, ignoring encryptedKey and encryptedKeyIV.
	 * Otherwise the type, checksum salt and checksum value come from the key object, and the
	 * wrapped key and IV come from the arguments.
	 */
	public void createSettings(PasswordEncryption passwordEncryption, EncryptionKey encryptionKey, byte[] encryptedKey, byte[] encryptedKeyIV, CompressionType compressionType, Integer compressionLevel, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUnmountedDevices,  String lastKnownDiskSafeInfo, UUID lastKnownAgentID, String lastKnownAgentDescription, String lastKnownAgentHostname, Integer lastKnownAgentPort,  UUID lastKnownVolumeID, String lastKnownVolumeName) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// QUICKLZ always gets level 1, whatever was passed. For other types a null level is stored
		// as 0.
		if(compressionType == CompressionType.QUICKLZ) {
			compressionLevel = 1; //Quicklz uses a compression level of 1			
		}
		
		if (passwordEncryption == null) {
			passwordHashType = HashType.NONE;
			passwordSalt = null;
			passwordChecksum = null;
		} else {

			passwordHashType = passwordEncryption.getPasswordHashType();
			passwordSalt = passwordEncryption.getPasswordSalt();
			passwordChecksum =  passwordEncryption.getPasswordChecksum();
		}
		
		if(encryptionKey == null) {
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
		this.compLevel = (compressionLevel != null) ? compressionLevel : 0; 
		// autoAddDevices must be non-null, since it unboxes into a primitive field. The two backup
		// flags are boxed fields and accept null.
		this.autoAddDevices = autoAddDevices;
		this.backupPartitionTables = backupPartitionTables;
		this.backupUnmountedDevices = backupUnmountedDevices;

		this.lastKnownDiskSafeName = lastKnownDiskSafeInfo;
		if(lastKnownAgentID != null) {
			this.lastAssociatedAgentID = lastKnownAgentID.toString();
		}else {
			this.lastAssociatedAgentID = null;
		}
		this.lastAssociatedAgentDescription = lastKnownAgentDescription;
		this.lastAssociatedAgentHostName = lastKnownAgentHostname;
		this.lastAssociatedAgentHostPort = lastKnownAgentPort;
		
		if(lastKnownVolumeID != null) {
			this.lastAssociatedVolumeID = lastKnownVolumeID.toString();
		}else {
			this.lastAssociatedVolumeID = null;
		}
		this.lastAssociatedVolumeName = lastKnownVolumeName;


		saveChanges();	
	}
	
	/**
	 * Same settings as the last createSettings, minus the password and encryption fields, which
	 * stay untouched.
	 */
	public void mergeSettings(CompressionType compressionType, Integer compressionLevel, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUnmountedDevices, String lastKnownDiskSafeInfo, UUID lastKnownAgentID, String lastKnownAgentDescription, String lastKnownAgentHostname, Integer lastKnownAgentPort, UUID lastKnownVolumeID, String lastKnownVolumeName) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if(compressionType == CompressionType.QUICKLZ) {
			compressionLevel = 1; //Quicklz uses a compression level of 1			
		}
		
		this.compType = compressionType;
		this.compLevel = (compressionLevel != null) ? compressionLevel : 0; 
		this.autoAddDevices = autoAddDevices;
		this.backupPartitionTables = backupPartitionTables;
		this.backupUnmountedDevices = backupUnmountedDevices;

		this.lastKnownDiskSafeName = lastKnownDiskSafeInfo;
		if(lastKnownAgentID != null) {
			this.lastAssociatedAgentID = lastKnownAgentID.toString();
		} else {
			this.lastAssociatedAgentID = null;
		}
		
		this.lastAssociatedAgentDescription = lastKnownAgentDescription;
		this.lastAssociatedAgentHostName = lastKnownAgentHostname;
		this.lastAssociatedAgentHostPort = lastKnownAgentPort;
		
		if(lastKnownVolumeID != null) {
			this.lastAssociatedVolumeID = lastKnownVolumeID.toString();
		} else {
			this.lastAssociatedVolumeID = null;
		}
		this.lastAssociatedVolumeName = lastKnownVolumeName;


		saveChanges();	
	}
	
	
	public CompressionType getCompType() {
		return compType;
	}
	
	public int getCompLevel() {
		return compLevel;
	}
	
	/**
	 * A null level defaults to the zlib medium level here, unlike the 0 used by createSettings.
	 * QUICKLZ still forces level 1.
	 */
	public void setCompression(CompressionType compType, Integer compLevel) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(compType == CompressionType.QUICKLZ)
			compLevel = 1; //Quicklz uses a compression level of 1
		
		this.compType = compType;
		this.compLevel = ( compLevel != null ) ? compLevel : ZlibCompressionLevel.MEDIUM.getLevel();
		saveChanges();	
		
	}
	
	/**
	 * Total bytes of every file under the disk safe directory, found by walking it.
	 */
	public long getSizeInBytes() {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return getSizeInBytesForPath(getDiskSafePath());
	}

	/**
	 * Directories sum their children, and an unreadable directory, where list returns null, counts
	 * as 0. Files of 10 and 20 bytes in a subfolder plus 5 bytes at the top give 35.
	 */
	private long getSizeInBytesForPath(File file) {
		long sum = 0L;
		if (file.isDirectory()) {
			String[] list = file.list();
			if (list == null) {
				return 0L;
			}

			for (String child : list) {
				sum += getSizeInBytesForPath(new File(file, child));
			}
			return sum;
		}

		return file.length();
	}


	/**
	 * Non-dedup disk safes sum free-list, page and header counts over each device's block store.
	 * Dedup disk safes read them once from the shared block info store, which also supplies unique
	 * block counts. The size on disk comes from getSizeInBytes in both cases.
	 */
	public DiskSafeSizeStats getSizeStats() throws MetaDataException {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		if (!isDedup()) {

			long totalBlocks = 0;
			long totalBytes = 0;
			long totalFreePages = 0;
			long totalFreePagesBytes = 0;
			long totalPageCount = 0;
			long totalPageBytes = 0;

			for (Device dev : eao.getAllDevices()) {

				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				// A device whose block store throws adds nothing to the totals, and the remaining
				// devices are still summed.
				try {
					bs = BlockStoreManager.getInstance(isDedup()).getBlockStore(bsID);

					totalFreePages += bs.getFreeListCount();
					totalFreePagesBytes += bs.getFreeListBytes();
					totalPageCount += bs.getPageCount();
					totalPageBytes += bs.getPageCountBytes();
					HeaderStats hs = bs.getHeaderStats();
					totalBytes += hs.getBlockBytesInStore();
					totalBlocks += hs.getBlocksInStore();

				} catch (BlockStoreException e) {
					
				}finally{
					if (bs != null ) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID, bs);
					}
				}
			}

			return new DiskSafeSizeStats(Long.valueOf(getSizeInBytes()),
					Long.valueOf(totalBlocks),
					Long.valueOf(totalBytes),
					Long.valueOf(totalFreePages),
					Long.valueOf(totalFreePagesBytes),
					Long.valueOf(totalPageCount),
					Long.valueOf(totalPageBytes)
			);
		} else {
			try {
				DedupHomeBrewBlockInfoStore blockInfoStore = DedupR1DbBlockInfoStoreManager.getInstance().openOrCreateBlockInfo(getDiskSafePath());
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

					return new DiskSafeSizeStats(Long.valueOf(getSizeInBytes()), Long.valueOf(totalBlocks), Long.valueOf(totalBytes), Long.valueOf(uniqueBlocks), Long.valueOf(uniqueBlockBytes),
							Long.valueOf(totalFreePages),
							Long.valueOf(totalFreePagesBytes),
							Long.valueOf(totalPageCount),
							Long.valueOf(totalPageBytes)
					);
				} finally {
					DedupR1DbBlockInfoStoreManager.getInstance().returnBlockInfo(getDiskSafePath(), blockInfoStore);
				}
			} catch (BlockStoreException e) {
				// If the dedup block info store cannot be opened, every value, the size on disk
				// included, is reported as 0.
				return new DiskSafeSizeStats(Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L),
						Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L)
				);
			}
		}
	}
	
	/**
	 * Non-dedup: the block totals are summed per device from the manager's header stats, and the
	 * unique counts stay 0. Dedup: all four come from the shared block info store, or stay 0 if it
	 * cannot be opened.
	 */
	public HeaderStats getOverallHeaderStats(){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		long totalBlocks=0;
		long totalBytes =0;
		long uniqueBlocks=0;
		long uniqueBytes=0;
		if(!isDedup()) {
			for (Device dev : eao.getAllDevices()) {
				
				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
					HeaderStats hs = BlockStoreManager.getInstance(isDedup()).getHeaderStats(bsID);
					totalBytes +=hs.getBlockBytesInStore();
					totalBlocks += hs.getBlocksInStore();
				}finally {
					if (bs != null ) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID, bs);
					}
				}
			}
		} else {
			try {
				DedupHomeBrewBlockInfoStore blockInfoStore = DedupR1DbBlockInfoStoreManager.getInstance().openOrCreateBlockInfo(getDiskSafePath());
				try {
					HeaderStats hs = blockInfoStore.getHeaderStats();
					totalBytes = hs.getBlockBytesInStore();
					totalBlocks = hs.getBlocksInStore();
					uniqueBlocks = hs.getUniqueBlocksInStore();
					uniqueBytes = hs.getUniqueBytesInStore();
				} finally {
					DedupR1DbBlockInfoStoreManager.getInstance().returnBlockInfo(getDiskSafePath(), blockInfoStore);
				}
			
			} catch (BlockStoreException e) {

			}
		}
		return new HeaderStats(totalBlocks, totalBytes, uniqueBlocks, uniqueBytes);
	}
	protected void setDiskSafeLockHolder(IDiskSafeLockHolder rpLockHolder) {
		this.dsLockHolder = rpLockHolder;	
	}
	
	/**
	 * One line per recovery point. It needs an open disk safe, because getRecoveryPoints throws
	 * otherwise.
	 */
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		for(RecoveryPoint rp : getRecoveryPoints()) {
			sb.append(rp.toString());
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Starts from 1, so the result is at least 2: no instances give 2, and a highest ID of 5 gives
	 * 6. Both SQL Server and MySQL instances count.
	 */
	public Long getNextDatabaseInstanceID() {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Long id = 1L;
		List<DatabaseInstance> existing = getDatabaseInstances();
		for(DatabaseInstance instance : existing) {
			if(instance.getId() > id) {
				id = instance.getId();
			}
		}
		
		id++;
		return id;
		
	}

	/**
	 * Runs inside a DocStore transaction on the instance's class. An instance with a null or
	 * negative ID gets one past the highest stored ID, then it is merged by equals into the stored
	 * list. Stored IDs 2 and 5 give 6, and an empty store gives 1. A 404 means no list exists yet
	 * and counts as empty.
	 */
	public void mergeVSSComponentInstance(final VSSComponentInstance instance) {

		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), instance.getClass());
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}

		Callable<Void> call = new Callable<Void>() {

			@Override
			public Void call() {
				try {
					if (instance.getId() == null || instance.getId() < 0L) {
						List<? extends VSSComponentInstance> existing = null;
						try {
							existing = DocStore.getClient().getDataListByPath(DiskSafeMetaData.this.diskSafePath.getPath(), instance.getClass());
						} catch (RestException re) {
							if (re.getResposnseCode() == 404) {
								existing = new ArrayList<VSSComponentInstance>();
							} else {
								throw re;
							}
						}
						Long maxID = 0L;
						for (VSSComponentInstance item : existing) {
							if (item.getId() > maxID) {
								maxID = item.getId();
							}
						}
						maxID++;
						instance.setId(maxID);
					} 

					List<Object> toMerge = new ArrayList<Object>();
					toMerge.add(instance);
					doPersistAllAlike(toMerge);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);

				}
				return null;
			}
		};
		t.run(call);

	}

	/**
	 * One past the highest ID across SQL Server and MySQL instances, starting from 0, so an empty
	 * disk safe gives 1.
	 */
	public long findNextDatabaseInstanceID() {
		List<DatabaseInstance> instances = getDatabaseInstances();
		Long maxID = 0L;
		for (DatabaseInstance item : instances) {
			if (item.getId() > maxID) {
				maxID = item.getId();
			}
		}
		maxID++;
		return maxID;
	}

	/**
	 * Assigns a missing or negative ID from both database instance types, then merges by equals.
	 * The transaction covers only the instance's own class.
	 */
	public void mergeDatabaseInstance(final DatabaseInstance instance) {

		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), instance.getClass());
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}

		Callable<Void> call = new Callable<Void>() {

			@Override
			public Void call() {

				if (instance.getId() == null || instance.getId() < 0L) {
					Long maxID = findNextDatabaseInstanceID();
					instance.setId(maxID);
				} 

				List<Object> toMerge = new ArrayList<Object>();
				toMerge.add(instance);
				doPersistAllAlike(toMerge);

				return null;
			}
		};
		t.run(call);

	}

	/**
	 * SQL Server and MySQL instances combined into one list sorted by name. An open disk safe is
	 * required.
	 */
	private List<DatabaseInstance> getDatabaseInstances() {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> SQLServer = DocStore.getList(diskSafePath, SQLServerDatabaseInstance.class);
		List<MySQLDatabaseInstance> mySQL = DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
		
		List<DatabaseInstance> retVal = new ArrayList<DatabaseInstance>();
		
		retVal.addAll(SQLServer);
		retVal.addAll(mySQL);
		
		Comparator<DatabaseInstance> comp = new Comparator<DatabaseInstance>() {

			@Override
			public int compare(DatabaseInstance o1, DatabaseInstance o2) {
				return o1.getName().compareTo(o2.getName());
			}
			
		};
		Collections.sort(retVal, comp);
		return retVal;
	}
	
	/**
	 * Keyed by instance ID. An ID shared by a SQL Server and a MySQL instance keeps whichever
	 * comes later in name order.
	 */
	private Map<Long, DatabaseInstance> getDatabaseInstanceMap() {
		Map<Long, DatabaseInstance> dbInstancesMap = new HashMap<Long, DatabaseInstance>();
		for(DatabaseInstance db : getDatabaseInstances()) {
			dbInstancesMap.put(db.getId(), db);
		}
		return dbInstancesMap;
	}

	
	/**
	 * The first SQL Server instance matching both the name and the recovery point's ID, or null.
	 */
	public SQLServerDatabaseInstance getDatabaseInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoveryPoint) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		for(SQLServerDatabaseInstance instance : instances) {
			if(instance.getName().equals(name)) {
				if(instance.getRecoveryPointID().equals(recoveryPoint.getId())) {
					return instance;
				}
			}
		}
		return null;
	}
	
	/**
	 * Keeps SQL Server databases whose getVSSSnapshotIDs value equals snapshotID and whose
	 * instance ID equals the given instance's ID.
	 */
	public List<DatabasePK> getDatabaseIDBySnapshotIDAndRecoveryPoint(String snapshotID, DatabaseInstance dbInstance) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabase> databases = getSQLServerDatabases();
		List<DatabasePK> keepers = new ArrayList<DatabasePK>();
		for(SQLServerDatabase db : databases) {
			if(db.getVSSSnapshotIDs().equals(snapshotID)) {
				if(db.getDatabaseInstanceID().equals(dbInstance.getId())) {
					keepers.add(db.getId());
				}
			}
		}
		return keepers;
	}

	public DatabaseInstance getDatabaseInstanceByID(Long databaseInstanceID) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<DatabaseInstance> instances = getDatabaseInstances();
		return getDatabaseInstanceByID(databaseInstanceID, instances);	
	}
	
	public DatabaseInstance getDatabaseInstanceByID(Long databaseInstanceID, List<DatabaseInstance> instances) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}	
		for(DatabaseInstance instance : instances) {
			if(instance.getId().equals(databaseInstanceID)) {
				return instance;
			}
		}
		return null;
	}

	/**
	 * MySQL databases first, then SQL Server ones, each given this object as a back reference. The
	 * list is not sorted and no open check is made.
	 */
	public List<Database> getDatabases() {
		List<MySQLDatabase> mySQL = DocStore.getList(diskSafePath, MySQLDatabase.class);
		List<SQLServerDatabase> SQLServer = DocStore.getList(diskSafePath, SQLServerDatabase.class);
		List<Database> retVal = new ArrayList<Database>();
		retVal.addAll(mySQL);
		retVal.addAll(SQLServer);
		
		for(Database db : retVal) {
			db.setDiskSafeMetaData(this);
		}
		
		return retVal;

	}
	
	public List<DatabasePK> getDatabaseIDs(DatabaseInstance databaseInstance) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<Database> databases = getDatabases();
		List<DatabasePK> retVal = new ArrayList<DatabasePK>();
		for(Database db : databases) {
			if(db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
				retVal.add(db.getId());
			}
		}
		return retVal;
	}

    /**
     * Names are matched by case-sensitive prefix after the filter is trimmed. Filter " sales"
     * matches "sales_2020" but not "Sales".
     */
    public List<DatabasePK> getDatabaseIDsByNameFilter(DatabaseInstance databaseInstance, String nameFilter) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = this.getDatabases();
        List<DatabasePK> retVal = new ArrayList<DatabasePK>();
        nameFilter = nameFilter.trim();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
                if (db.getName().startsWith(nameFilter)) {
                    retVal.add(db.getId());
                }
            }
        }

        return retVal;
    }

    /**
     * Linear search by key through a preloaded list, returning null when absent.
     */
    public Database getDatabase(DatabasePK id, List<Database> databases) {
        for (Database db : databases) {
            if (db.getId().equals(id)) {
                return db;
            }
        }
        return null;
    }

    public Database getDatabase(DatabasePK id) {
        List<Database> databases = this.getDatabases();
        return getDatabase(id, databases);

    }

    /**
     * Components are tied to their instances through a map of instance ID to instance, built once
     * rather than looked up per component.
     */
    public List<VSSComponentDataPK> getVSSComponentDataIDs(VSSComponentInstance vssComponentInstance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = this.getVSSComponents();
        List<VSSComponentDataPK> retVal = new ArrayList<VSSComponentDataPK>();
        Map<Long, VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance instance = comp.getComponentInstance(instanceMap);
            if (instance != null) {
                if (instance.equals(vssComponentInstance)) {
                    retVal.add(comp.getID());
                }
            }
        }

        return retVal;
    }

    /**
     * Each component gets this object as a back reference before the list is sorted by name.
     */
    private List<VSSComponentData> getVSSComponents() {
        List<VSSComponentData> retVal = DocStore.getList(diskSafePath, VSSComponentData.class);
        for (VSSComponentData data : retVal) {
            data.setDiskSafeMetaData(this);
        }
        Comparator<VSSComponentData> comp = new Comparator<VSSComponentData>() {
            @Override
            public int compare(VSSComponentData o1, VSSComponentData o2) {
                return o1.getName().compareTo(o2.getName());
            }
        };
        Collections.sort(retVal, comp);
        return retVal;
    }

    public VSSComponentData getVSSComponent(VSSComponentDataPK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = this.getVSSComponents();
        for (VSSComponentData component : components) {
            if (component.getID().equals(id)) {
                return component;
            }
        }
        return null;
    }

    /**
     * Transaction wrapper around deleteVSSComponentForInstanceUnsafe, for callers not already
     * inside one.
     */
    private void deleteVSSComponentForInstance(final VSSComponentInstance instance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), VSSComponentData.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                deleteVSSComponentForInstanceUnsafe(instance);
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Walks backwards so that removing an entry does not shift the ones still to visit, then
     * writes the shortened list back. Matching is by instance ID.
     */
    private void deleteVSSComponentForInstanceUnsafe(VSSComponentInstance instance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = getVSSComponents();
        for (int i = components.size() - 1; i >= 0; i--) {
            VSSComponentData data = components.get(i);
            VSSComponentInstance instance2 = data.getComponentInstance();
            if (instance2.getId().equals(instance.getId())) {
                components.remove(i);
            }
        }

        try {
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), VSSComponentData.class, components);
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
    }

    /**
     * The first database in the given instance with exactly this name, or null.
     */
    public Database getDatabase(DatabaseInstance databaseInstance, String databaseName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = this.getDatabases();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
                if (db.getName().equals(databaseName)) {
                    return db;
                }
            }
        }
        return null;
    }

    /**
     * Matches on both the owning instance, compared by equals, and the exact component name.
     */
    public VSSComponentData getVSSComponentData(VSSComponentInstance vssComponentInstance, String vssComponentName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = this.getVSSComponents();
        Map<Long, VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance tmpInstance = comp.getComponentInstance(instanceMap);
            if (tmpInstance != null) {
                if (tmpInstance.equals(vssComponentInstance)) {
                    if (comp.getName().equals(vssComponentName)) {
                        return comp;
                    }
                }
            }
        }
        return null;
    }

    public List<Database> getDatabases(DatabaseInstance databaseInstance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = this.getDatabases();
        List<Database> keepers = new ArrayList<Database>();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
                keepers.add(db);
            }
        }
        return keepers;
    }

    /**
     * Exchange components are those whose writer name equals the Microsoft Exchange writer's
     * value.
     */
    public List<VSSComponentData> getExchangeComponentsByInstance(VSSComponentInstance vssComponentInstance) {
        return this.getVSSComponentsByInstanceAndWriterName(vssComponentInstance, ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
    }

    /**
     * Keeps components owned by the given instance whose writer name equals the given writer's
     * value.
     */
    protected List<VSSComponentData> getVSSComponentsByInstanceAndWriterName(VSSComponentInstance vssComponentInstance, ComponentData.SupportedWriters writerName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = this.getVSSComponents();
        List<VSSComponentData> keepers = new ArrayList<VSSComponentData>();
        Map<Long, VSSComponentInstance> instanceMap = this.getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance tmpInstance = comp.getComponentInstance(instanceMap);
            if (tmpInstance != null) {
                if (tmpInstance.equals(vssComponentInstance)) {
                    if (comp.getWriterName().equals(writerName.getValue())) {
                        keepers.add(comp);
                    }
                }
            }
        }
        return keepers;
    }

    public VSSComponentInstance getVSSComponentInstance(Long instanceID) {
        List<VSSComponentInstance> instances = this.getVSSComponentInstances();
        for (VSSComponentInstance instance : instances) {
            if (instance.getId().equals(instanceID)) {
                return instance;
            }
        }
        return null;
    }

    /**
     * For each given instance, removes indexes whose table key points to a database in that
     * instance. It is one read-modify-write inside a transaction on DatabaseTableIndex. The
     * methods that follow apply the same pattern to triggers, stored procedures, views, tables and
     * instances.
     */
    public void deleteDatabaseTableIndexes(final List<? extends DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseTableIndex.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTableIndex> items = DocStore.getList(diskSafePath, DatabaseTableIndex.class);
                for (DatabaseInstance instance : instances) {
                    // Index loop runs backwards so that removals do not skip entries.
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTableIndex item = items.get(i);
                        // The back reference is set on each item before its key is read.
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTableIndex.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Same pattern as deleteDatabaseTableIndexes, with triggers matched through their table's key.
     */
    public void deleteDatabaseTableTriggers(final List<? extends DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseTableTrigger.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTableTrigger> items = DocStore.getList(diskSafePath, DatabaseTableTrigger.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTableTrigger item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTableTrigger.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Stored procedures are matched directly through their database key.
     */
    public void deleteDatabaseStoredProcedures(final List<? extends DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseStoredProcedure.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseStoredProcedure> items = DocStore.getList(diskSafePath, DatabaseStoredProcedure.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseStoredProcedure item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseStoredProcedure.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Views are matched directly through their database key.
     */
    public void deleteDatabaseViews(final List<? extends DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseView.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseView> items = DocStore.getList(diskSafePath, DatabaseView.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseView item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseView.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Tables are matched directly through their database key.
     */
    public void deleteDatabaseTables(final List<? extends DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseTable.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTable> items = DocStore.getList(diskSafePath, DatabaseTable.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTable item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if (item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseTable.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Instances are matched by equals rather than by ID.
     */
    public void deleteDatabaseInstances(final List<? extends DatabaseInstance> instances) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), DatabaseInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseInstance> items = DocStore.getList(diskSafePath, DatabaseInstance.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseInstance item = items.get(i);
                        if (item.equals(instance)) {
                            items.remove(i);
                        }
                    }
                }

                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DatabaseInstance.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }

                return null;
            }
        };

        t.run(call);
    }

    public List<String> getDatabaseNames(DatabaseInstance databaseInstance) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = this.getDatabases(databaseInstance);
        List<String> retVal = new ArrayList<String>();
        for (Database db : databases) {
            retVal.add(db.getName());
        }

        return retVal;
    }

    //----------------------------------------------------------------------------------
    // MySQL Tables
    //----------------------------------------------------------------------------------
    public List<MySQLDatabaseTable> getMySQLDatabaseTables(Database database) {
        // Tables live in SQLite after conversion and are fetched by the string form of the
        // database key. No open check is made.
        try {
            List<MySQLDatabaseTable> mysqlTables = MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), MySQLDatabaseTable.class, database.getId().toString());

            return mysqlTables;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public List<String> getMySQLTableNames(Database database) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
        List<String> keepers = new ArrayList<String>();
        for (DatabaseTable table : tables) {
            keepers.add(table.getName());
        }

        return keepers;
    }

    public List<DatabaseTablePK> getMySQLTableIDs(Database database) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
        List<DatabaseTablePK> keepers = new ArrayList<DatabaseTablePK>();
        for (DatabaseTable table : tables) {
            keepers.add(table.getId());
        }
        return keepers;
    }

    /**
     * Looked up in SQLite by the table key and its database key, both passed as strings.
     */
    public MySQLDatabaseTable getMySQLTable(DatabaseTablePK id) {
        try {
            return MetadataSQLiteWorker.getItem(diskSafePath.getPath(), MySQLDatabaseTable.class, id.toString(), id.getDatabaseID().toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    //----------------------------------------------------------------------------------
    // Views
    //----------------------------------------------------------------------------------

    private List<DatabaseView> getDatabaseViews() {
        // Only MySQL views are read here, each given this object as a back reference.
        List<MySQLDatabaseView> mysqlViews = DocStore.getList(diskSafePath, MySQLDatabaseView.class);
        for (MySQLDatabaseView view : mysqlViews) {
            view.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseView>(mysqlViews);
    }

    public List<DatabaseViewPK> getViewIDs(Database database) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        List<DatabaseView> views = getDatabaseViews();
        List<DatabaseViewPK> keepers = new ArrayList<DatabaseViewPK>();
        for (DatabaseView view : views) {
            if (view.getId().getDatabaseID().equals(database.getId())) {
                keepers.add(view.getId());
            }
        }
        return keepers;
    }

    public DatabaseView getView(DatabaseViewPK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseView> views = getDatabaseViews();
        for (DatabaseView view : views) {
            if (view.getId().equals(id)) {
                return view;
            }
        }
        return null;
    }

    public List<DatabaseView> getViews(Database database) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseView> views = getDatabaseViews();
        List<DatabaseView> keepers = new ArrayList<DatabaseView>();
        for (DatabaseView view : views) {
            if (view.getId().getDatabaseID().equals(database.getId())) {
                keepers.add(view);
            }
        }
        return keepers;
    }

    //----------------------------------------------------------------------------------
    // Stored Procedures
    //----------------------------------------------------------------------------------
    private List<DatabaseStoredProcedure> getDatabaseStoredProcedures() {
        // Only MySQL stored procedures are read here, each given this object as a back reference.
        List<MySQLDatabaseStoredProcedure> mySQL = DocStore.getList(diskSafePath, MySQLDatabaseStoredProcedure.class);
        for (MySQLDatabaseStoredProcedure proc : mySQL) {
            proc.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseStoredProcedure>(mySQL);
    }

    public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(Database database) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
        List<DatabaseStoredProcedurePK> keepers = new ArrayList<DatabaseStoredProcedurePK>();
        for (DatabaseStoredProcedure dsp : procs) {
            if (dsp.getId().getDatabaseID().equals(database.getId())) {
                keepers.add(dsp.getId());
            }
        }
        return keepers;
    }

    public DatabaseStoredProcedure getStoredProcedure(DatabaseStoredProcedurePK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
        for (DatabaseStoredProcedure dsp : procs) {
            if (dsp.getId().equals(id)) {
                return dsp;
            }
        }
        return null;
    }

    public List<DatabaseStoredProcedure> getStoredProcedures(Database database) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
        List<DatabaseStoredProcedure> keepers = new ArrayList<DatabaseStoredProcedure>();
        for (DatabaseStoredProcedure dsp : procs) {
            if (dsp.getId().getDatabaseID().equals(database.getId())) {
                keepers.add(dsp);
            }
        }
        return keepers;
    }

    /**
     * Only MySQL constraints are read here, each given this object as a back reference.
     */
    public List<DatabaseTableConstraint> getDatabaseConstraints() {
        List<MySQLDatabaseTableConstraint> mysqlConstraints = DocStore.getList(this.diskSafePath, MySQLDatabaseTableConstraint.class);
        for (MySQLDatabaseTableConstraint constraint : mysqlConstraints) {
            constraint.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableConstraint>(mysqlConstraints);
    }

    public List<DatabaseTableConstraintPK> getConstraintIDs(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
        List<DatabaseTableConstraintPK> keepers = new ArrayList<DatabaseTableConstraintPK>();
        for (DatabaseTableConstraint constraint : constraints) {
            // A constraint belongs to the table when its table object equals the one given.
            if (constraint.getTable().equals(table)) {
                keepers.add(constraint.getId());
            }
        }
        return keepers;
    }

    public DatabaseTableConstraint getConstraint(DatabaseTableConstraintPK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
        for (DatabaseTableConstraint constraint : constraints) {
            if (constraint.getId().equals(id)) {
                return constraint;
            }
        }
        return null;
    }

    public List<DatabaseTableConstraint> getConstraints(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
        List<DatabaseTableConstraint> keepers = new ArrayList<DatabaseTableConstraint>();
        for (DatabaseTableConstraint constraint : constraints) {
            if (constraint.getTable().equals(table)) {
                keepers.add(constraint);
            }
        }
        return keepers;
    }

    /**
     * Only MySQL indexes are read here, each given this object as a back reference.
     */
    private List<DatabaseTableIndex> getDatabaseIndexes() {
        List<MySQLDatabaseTableIndex> mysqlIndexes = DocStore.getList(this.diskSafePath, MySQLDatabaseTableIndex.class);
        for (MySQLDatabaseTableIndex index : mysqlIndexes) {
            index.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableIndex>(mysqlIndexes);
    }

    public List<DatabaseTableIndexPK> getIndexIDs(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableIndex> indexes = getDatabaseIndexes();
        List<DatabaseTableIndexPK> keepers = new ArrayList<DatabaseTableIndexPK>();
        for (DatabaseTableIndex index : indexes) {
            if (index.getTable().equals(table)) {
                keepers.add(index.getId());
            }
        }
        return keepers;
    }

    public DatabaseTableIndex getIndex(DatabaseTableIndexPK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableIndex> indexes = getDatabaseIndexes();
        for (DatabaseTableIndex index : indexes) {
            if (index.getId().equals(id)) {
                return index;
            }
        }
        return null;
    }

    public List<DatabaseTableIndex> getIndexes(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableIndex> indexes = getDatabaseIndexes();
        List<DatabaseTableIndex> keepers = new ArrayList<DatabaseTableIndex>();
        for (DatabaseTableIndex index : indexes) {
            if (index.getTable().equals(table)) {
                keepers.add(index);
            }
        }
        return keepers;
    }

    /**
     * Only MySQL triggers are read here, each given this object as a back reference.
     */
    private List<DatabaseTableTrigger> getDatabaseTriggers() {
        List<MySQLDatabaseTableTrigger> mysqlTriggers = DocStore.getList(this.diskSafePath, MySQLDatabaseTableTrigger.class);
        for (MySQLDatabaseTableTrigger trigger : mysqlTriggers) {
            trigger.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseTableTrigger>(mysqlTriggers);
    }

    public List<DatabaseTableTriggerPK> getTriggerIDs(DatabaseTable table) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
        List<DatabaseTableTriggerPK> keepers = new ArrayList<DatabaseTableTriggerPK>();
        for (DatabaseTableTrigger trigger : triggers) {
            if (trigger.getTable().equals(table)) {
                keepers.add(trigger.getId());
            }
        }
        return keepers;
    }

    public DatabaseTableTrigger getTrigger(DatabaseTableTriggerPK id) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
        for (DatabaseTableTrigger trigger : triggers) {
            if (trigger.getId().equals(id)) {
                return trigger;
            }
        }
        return null;
    }

    public List<DatabaseTableTrigger> getTriggers(DatabaseTable table) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
        List<DatabaseTableTrigger> keepers = new ArrayList<DatabaseTableTrigger>();
        for (DatabaseTableTrigger trigger : triggers) {
            if (trigger.getTable().equals(table)) {
                keepers.add(trigger);
            }
        }
        return keepers;
    }

    /**
     * Copies the partition sectors the block store holds for this membership's recovery point into
     * DiskSector entities bound to the membership. The device's block store is opened, or created,
     * and is always returned in finally.
     */
    public List<DiskSector> getDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        BlockStoreID bsID = new BlockStoreID(this.diskSafePath, rpm.getUniqueID());
        IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
        IBlockStore blockStore = blockStoreManager.openOrCreateBlockStore(bsID, null, -1);
        List<DiskSector> retVal = new ArrayList<DiskSector>();

        try {
            List<PartitionSector> sectors = blockStore.getPartitionSectors(rpm.getRecoveryPointID());
            for (PartitionSector sector : sectors) {
                DiskSector ds = new DiskSector();
                ds.setRecoveryPointMembership(rpm);
                ds.setData(sector.getData());
                ds.setSectorNum(sector.getSectorNum());
                retVal.add(ds);
            }
        } finally {
            blockStoreManager.returnBlockStore(bsID, blockStore);
        }

        return retVal;

    }

    /**
     * Like getDiskSectors, but deletes the sectors instead, and makes no open check.
     */
    public void deleteDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException {

        BlockStoreID bsID = new BlockStoreID(this.diskSafePath, rpm.getUniqueID());
        IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
        IBlockStore blockStore = blockStoreManager.openOrCreateBlockStore(bsID, null, -1);
        try {
            blockStore.deletePartitionSectors(rpm.getRecoveryPointID());
        } finally {
            blockStoreManager.returnBlockStore(bsID, blockStore);
        }
    }

    /**
     * The first COMPLETE membership the EAO returns for the device, or null, so which one that is
     * depends on the EAO's ordering.
     */
    public RecoveryPointMembership getMostRecentRecoveryPoint(Device device) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        List<RecoveryPointMembership> rpms = eao.getRecoveryPointMemberships(device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE);
        if (rpms.size() > 0) {
            return rpms.get(0);
        } else {
            return null;
        }
    }

    public ArchivePoint newArchivePoint(RecoveryPoint rp, ArchivePoint.ArchiveType type) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        ArchivePoint ap = diskSafeEAO.createArchivePoint(rp, type);

        return ap;
    }

    /**
     * Soft delete: the archive point stays stored, marked INACTIVE and stamped with the deletion
     * time.
     */
    public ArchivePoint deleteArchivePoint(ArchivePoint archivePoint) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        archivePoint.setState(ArchivePoint.ArchiveState.INACTIVE);
        archivePoint.setDeletedOn(new Date());
        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        eao.updateArchivePoint(archivePoint);

        return archivePoint;
    }

    public ArchivePoint getArchivePoint(UUID archivePointUUID) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePoint(archivePointUUID);

    }

    public List<ArchivePoint> getArchivePoints() {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        List<ArchivePoint> aps = diskSafeEAO.getArchivePoints();

        return aps;

    }

    public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePoints(state);

    }

    public List<ArchivePoint> getArchivePoints(RecoveryPoint rp) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePoints(rp);
    }

    /**
     * The point is looked up first, so an unknown ID passes null on to the archive point query.
     */
    public List<ArchivePoint> getArchivePoints(Long rpId) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
        return diskSafeEAO.getArchivePoints(rp);
    }

    public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePoints(type);
    }

    public Long getArchivePointCount() {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        return diskSafeEAO.getArchivePointCount();
    }

    public Long getArchivePointCount(Long rpId) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
        RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
        return diskSafeEAO.getArchivePointCount(rp);
    }

    /**
     * True when at least one archive point exists for the recovery point.
     */
    public boolean isArchivedRecoveryPoint(Long rpId) {
        return (getArchivePointCount(rpId) > 0L);
    }

    /**
     * The fuzzy SQLite lookup can return more than this user, so each result is checked for an
     * exact username, the given panel type and contents in the recovery point. Only AVAILABLE
     * recovery points are returned.
     */
    public List<RecoveryPoint> getRecoveryPointsForControlPanelUsername(final MetadataControlPanelInstance.MetadataControlPanelType type, final String username) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }


        List<Long> rpIds = new ArrayList<>();
        try {
            List<MetadataControlPanelInstanceUserData> users = MetadataSQLiteWorker.getListFuzzy(this.diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, "%" + username);
            for (MetadataControlPanelInstanceUserData user : users) {
                if (user.getControlPanelType() == type && user.getId().getUsername().equals(username)) {
                    if (user.getHasContentsInRecoveryPoint()) {
                        rpIds.add(user.getControlPanelInstance().getId().getRecoveryPointID());
                    }
                }
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }
        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);


        List<RecoveryPoint> recoveryPoints = diskSafeEAO.getRecoveryPointsForIDs(rpIds);

        List<RecoveryPoint> keepers = new ArrayList<>();
        for (RecoveryPoint recoveryPoint : recoveryPoints) {
            if (RecoveryPoint.RecoveryPointState.AVAILABLE.equals(recoveryPoint.getState())) {
                keepers.add(recoveryPoint);
            }
        }
        return keepers;
    }

    /**
     * The count is cached in the controlPanelUserCount attribute of the passed point. When the
     * attribute is absent the users are counted from SQLite and the count is stored; later calls
     * parse the stored string. The ID must exist in this disk safe, or an IllegalArgumentException
     * is thrown.
     */
    public Long getControlPanelUserCountForRecoveryPoint(final RecoveryPoint recoveryPoint) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }


        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);

        RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(recoveryPoint.getId());

        if (rp == null) {
            throw new IllegalArgumentException("Invalid recovery point for this disk safe");
        }


        // cached count is kept as an attribute of the recovery point
        String cpUserCountString = recoveryPoint.getAttributeValue("controlPanelUserCount");
        Long cpUserCount = 0L;
        if (cpUserCountString == null) {

            cpUserCount = Long.valueOf(getControlPanelUsersForRecoveryPoint(rp).size());
            recoveryPoint.setAttribute("controlPanelUserCount", cpUserCount.toString());
        } else {
            cpUserCount = Long.parseLong(cpUserCountString);
        }

        return cpUserCount;
    }

    public void updateControlPanelUser(MetadataControlPanelInstanceUserData user) {

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        List<MetadataControlPanelInstanceUserData> users = new ArrayList<>();
        users.add(user);
        updateControlPanelUsers(users);
    }

    /**
     * All users are updated within one SQLite worker call.
     */
    public void updateControlPanelUsers(final List<MetadataControlPanelInstanceUserData> toUpdate) {


        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }


        MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
            @Override
            public Object doWork() throws Exception {
                for (MetadataControlPanelInstanceUserData user : toUpdate) {
                    updateItem(MetadataControlPanelInstanceUserData.class, user);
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

    public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForRecoveryPoint(final RecoveryPoint recoveryPoint) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        try {
            return MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, recoveryPoint.getId().longValue());
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
    }


    public List<MetadataControlPanelInstanceUserData> getControlPanelUsers(final MetadataControlPanelInstance mdcpi, final Long recoveryPointID) {


        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        try {
            return MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, recoveryPointID.longValue(), mdcpi.toString());
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
    }


    /**
     * All entries are deleted within one SQLite worker call.
     */
    public void deleteControlPanelInstanceUserData(final List<MetadataControlPanelInstanceUserData> mdcpiuds) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }


        MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
            @Override
            public Object doWork() throws Exception {
                for (MetadataControlPanelInstanceUserData user : mdcpiuds) {
                    deleteItem(MetadataControlPanelInstanceUserData.class, user);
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

    public void updateControlPanelInstance(final MetadataControlPanelInstance instance) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MetadataControlPanelInstance> instances = new ArrayList<MetadataControlPanelInstance>();
        instances.add(instance);
        updateControlPanelInstances(instances);
    }

    /**
     * Combines the stored and given instances with DocStore.combineLists inside a transaction,
     * then writes the result back.
     */
    public void updateControlPanelInstances(final List<MetadataControlPanelInstance> toUpdate) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {

            public Void call() {
                List<MetadataControlPanelInstance> existing = getControlPanelInstances();
                List<MetadataControlPanelInstance> updated = DocStore.combineLists(existing, toUpdate);
                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, updated);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }

        };
        t.run(call);
    }

    /**
     * Reads the whole list without an open check.
     */
    public List<MetadataControlPanelInstance> getControlPanelInstances() {
        return DocStore.getList(diskSafePath, MetadataControlPanelInstance.class);
    }

    private void deleteControlPanelInstances(final Long recoveryPointId) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                deleteControlPanelInstancesUnsafe(recoveryPointId);
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Removes every instance whose key holds this recovery point ID. The caller must hold a
     * transaction on MetadataControlPanelInstance.
     */
    private void deleteControlPanelInstancesUnsafe(Long recoveryPointId) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MetadataControlPanelInstance> instances = getControlPanelInstances();
        for (int i = instances.size() - 1; i >= 0; i--) {
            if (instances.get(i).getId().getRecoveryPointID().equals(recoveryPointId)) {
                instances.remove(i);
            }
        }
        try {
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, instances);
        } catch (Exception e) {
            throw new RuntimeException(e.getLocalizedMessage(), e);
        }
    }

    public List<MetadataControlPanelInstance> getControlPanelInstances(RecoveryPoint recoveryPoint) {
        return getControlPanelInstances(getControlPanelInstances(), recoveryPoint);
    }

    public List<MetadataControlPanelInstance> getControlPanelInstances(List<MetadataControlPanelInstance> instances, RecoveryPoint recoveryPoint) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MetadataControlPanelInstance> keepers = new ArrayList<MetadataControlPanelInstance>();
        for (MetadataControlPanelInstance instance : instances) {
            if (instance.getId().getRecoveryPointID().equals(recoveryPoint.getId())) {
                keepers.add(instance);
            }
        }
        return keepers;
    }

    public List<UUID> getControlPanelInstanceIDs(MetadataControlPanelInstance.MetadataControlPanelType type, String virtuozzoContainerID) {
        return getControlPanelInstanceIDs(getControlPanelInstances(), type, virtuozzoContainerID);
    }

    /**
     * IDs are collected in a HashSet, so each appears once and the returned order is arbitrary.
     * Null instances are skipped, and container IDs are compared with GlobalUtil.isStringEqual.
     */
    public List<UUID> getControlPanelInstanceIDs(List<MetadataControlPanelInstance> instances, MetadataControlPanelInstance.MetadataControlPanelType type, String virtuozzoContainerID) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        Set<UUID> instanceIDs = new HashSet<UUID>();
        for (MetadataControlPanelInstance instance : instances) {
            if (instance == null) {
                continue;
            }
            if (Objects.equals(instance.getType(), type) && GlobalUtil.isStringEqual(instance.getVirtuozzoContainerID(), virtuozzoContainerID)) {
                instanceIDs.add(instance.getId().getInstanceID());
            }
        }
        return new ArrayList<UUID>(instanceIDs);
    }

    public MetadataControlPanelInstance getNewestControlPanelInstance(UUID instanceID) {
        return getNewestControlPanelInstance(getControlPanelInstances(), instanceID);
    }

    /**
     * Picks the matching instance with the latest recovery point creation time. The search starts
     * at the epoch and compares strictly, so on a tie the first one seen is kept; entries without
     * an ID or a time are skipped. Times 10:00, 12:00 and 12:00 pick the first 12:00 entry.
     */
    public MetadataControlPanelInstance getNewestControlPanelInstance(List<MetadataControlPanelInstance> instances, UUID instanceID) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (instances == null || instances.isEmpty()) {
            return null;
        }
        MetadataControlPanelInstance matchedInstance = null;
        Date matchedTimestamp = new Date(0);
        for (MetadataControlPanelInstance instance : instances) {
            if (instance == null || instance.getId() == null) {
                continue;
            }
            UUID existingID = instance.getId().getInstanceID();
            if (existingID == null) {
                continue;
            }

            Date createdOn = instance.getId().getRecoveryPointCreatedOn();
            if (createdOn == null) {
                continue;
            }
            if (existingID.equals(instanceID) && createdOn.after(matchedTimestamp)) {
                matchedInstance = instance;
                matchedTimestamp = createdOn;
            }
        }
        return matchedInstance;
    }

    /**
     * Removes every stored instance equal to one of those given, inside a transaction.
     */
    public void deleteControlPanelInstances(final List<MetadataControlPanelInstance> mdcpis) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {

            public Void call() {
                List<MetadataControlPanelInstance> instances = getControlPanelInstances();
                for (MetadataControlPanelInstance instance : mdcpis) {
                    for (int i = instances.size() - 1; i >= 0; i--) {
                        if (instances.get(i).equals(instance)) {
                            instances.remove(i);
                        }
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, instances);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }

        };
        t.run(call);
    }

    public String getMergeRecoveryPointError(Long rpid) {
        List<RecoveryPoint> allRPs = getRecoveryPoints();
        return getMergeRecoveryPointError(rpid, allRPs);
    }

    /**
     * Returns the message key of the first reason the point cannot be merged, or null when it can.
     * Checked in order: the point exists; its state is not DELETED, DELETING, BACKINGUP or LOCKED;
     * it has no LTA upload task; and it is not the newest point for any device that has block
     * store data.
     */
    public String getMergeRecoveryPointError(Long rpid, List<RecoveryPoint> allRPs) {
        RecoveryPoint rp;
        try {
            rp = getRecoveryPoint(rpid, allRPs);
        } catch (MetaDataException ex) {
            // The lookup's own message key is returned as the reason.
            return ex.getMsgKey();
        }
        if (rp == null || rp.getState() == null) {
            return "Invalid recovery point state";
        }
        switch (rp.getState()) {
            case DELETED:
                return "Errors.Main.recovery-point-is-deleted";
            case DELETING:
                return "Errors.Main.recovery-point-is-deleting";
            case BACKINGUP:
                return "Errors.Main.recovery-point-is-backing-up";
            case LOCKED:
                return "Errors.Main.recovery-point-is-locked";
        }
        if (rp.getAttribute("ltaUploadTaskId") != null) {
            return "Errors.Main.recovery-point-x-is-currently-being-archived";
        }
        List<RecoveryPointMembership> tmpList = getRecoveryPointMemberships(rp.getId());
        for (RecoveryPointMembership rpm : tmpList) {
            if (rpm.hasBlockStoreData() == false) {
                continue;
            }
            // Memberships without block store data cannot hold a device's newest data, so they are
            // skipped.
            Long tmpID = rp.getNewestRecoveryPointIDbyDeviceID(rpm);
            if (rpid.equals(tmpID)) {
                return "Errors.Main.recovery-point-contains-newest-device-data";
            }
        }
        return null;
    }

    public List<DiskSafeAttribute> getAllAttributes() {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return getAllAttributes(diskSafePath.getPath());
    }

    /**
     * The static form lets callers read attributes by path without an open instance.
     */
    public static List<DiskSafeAttribute> getAllAttributes(String diskSafePath) {
        return DocStore.getList(diskSafePath, DiskSafeAttribute.class);
    }

    public DiskSafeAttribute getAttribute(String attribute) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return getAttribute(getAllAttributes(), attribute);
    }

    public static DiskSafeAttribute getAttribute(String diskSafePath, String attribute) {
        return getAttribute(getAllAttributes(diskSafePath), attribute);
    }

    /**
     * The first attribute with exactly this name, or null. A null list or a null name also gives
     * null.
     */
    public static DiskSafeAttribute getAttribute(List<DiskSafeAttribute> attributes, String attribute) {
        if (attributes == null || attribute == null) {
            return null;
        }
        for (DiskSafeAttribute att : attributes) {
            if (att.getAttribute().equals(attribute)) {
                return att;
            }
        }
        return null;
    }

    public DiskSafeAttribute setAttribute(String attribute, String value) {
        return setAttribute(null, attribute, value);
    }

    public DiskSafeAttribute setAttribute(DiskSafeAttribute diskSafeAttribute, String attribute, String value) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return setAttribute(diskSafePath.getPath(), diskSafeAttribute, attribute, value);
    }

    /**
     * Upsert inside a DocStore transaction on DiskSafeAttribute. The first attribute with the name
     * gets the new value, otherwise a new one is appended, and the whole list is written back.
     * Returns the stored attribute.
     */
    public static DiskSafeAttribute setAttribute(final String diskSafePath, DiskSafeAttribute diskSafeAttribute, final String attribute, final String value) {
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath, DiskSafeAttribute.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<DiskSafeAttribute> call = new Callable<DiskSafeAttribute>() {
            public DiskSafeAttribute call() {
                List<DiskSafeAttribute> attributes = getAllAttributes(diskSafePath);
                DiskSafeAttribute dsa = null;
                for (DiskSafeAttribute att : attributes) {
                    if (att.getAttribute().equals(attribute)) {
                        att.setValue(value);
                        dsa = att;
                        break;
                    }
                }
                if (dsa == null) {
                    dsa = new DiskSafeAttribute(attribute, value);
                    attributes.add(dsa);
                }
                try {
                    DocStore.getClient().updateDataByPath(diskSafePath, DiskSafeAttribute.class, attributes);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return dsa;
            }
        };
        return t.run(call);
    }

    /**
     * Database and VSS instances go through their merge methods, so a missing ID is assigned
     * first. Null is ignored. Anything else is merged into the stored list of its class.
     */
    public void persistObject(Object obj) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (obj instanceof DatabaseInstance) {
            mergeDatabaseInstance((DatabaseInstance) obj);
            return;
        } else if (obj instanceof VSSComponentInstance) {
            mergeVSSComponentInstance((VSSComponentInstance) obj);
            return;
        }else if (obj == null) {
            return;
        }
        List<Object> objList = new ArrayList<Object>();
        objList.add(obj);
        persistAllAlike(objList);
    }

    /**
     * Groups objects by exact runtime class and persists each group in its own transaction, so a
     * failure in one group does not undo groups already written. Group order follows HashMap
     * iteration.
     */
    public void persistAll(List<Object> objList) {
        HashMap<Class, List<Object>> alikeMap = new HashMap<Class, List<Object>>();
        for (Object obj : objList) {
            Class clazz = obj.getClass();
            if (alikeMap.containsKey(clazz) == false) {
                alikeMap.put(clazz, new ArrayList<Object>());
            }
            alikeMap.get(clazz).add(obj);
        }

        for (Class clazz : alikeMap.keySet()) {
            persistAllAlike(alikeMap.get(clazz));
        }
    }

    /**
     * The transaction is on the first object's class, so every object in the list must be of that
     * class.
     */
    private void persistAllAlike(final List<Object> objList) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (objList.size() == 0) {
            return;
        }
        Object obj = objList.get(0);
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), obj.getClass());
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                doPersistAllAlike(objList);
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Merges by equals. Each stored item is replaced by every equal incoming object, unmatched
     * stored items stay, and incoming objects with no equal are appended. Stored [A, B] with
     * incoming [B2, C], where B2 equals B, gives [A, B2, C]. A 404 means nothing of the class is
     * stored yet.
     */
    private void doPersistAllAlike(List<Object> objList) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (objList.size() == 0) {
            return;
        }
        Object obj = objList.get(0);
        try {
            List<?> existing = null;
            try {
                existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
            } catch (RestException re) {
                // 404 means nothing of this type is stored yet
                if (re.getResposnseCode() == 404) {
                    existing = new ArrayList<Object>();
                } else {
                    throw re;
                }
            }

            ArrayList<Object> updated = new ArrayList<Object>();
            for (Object item : existing) {
                boolean found = false;
                for (Object test : objList) {
                    if (test.equals(item)) {
                        updated.add(test);
                        found = true;
                    }
                }
                if (found == false) {
                    updated.add(item);
                }
            }
            for (Object test : objList) {
                boolean found = false;
                for (Object item : updated) {
                    if (item.equals(test)) {
                        found = true;
                        break;
                    }
                }
                if (found == false) {
                    updated.add(test);
                }
            }
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), obj.getClass(), updated);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
    }

    /**
     * Same routing as persistObject. Returns the same object, which now carries any ID assigned on
     * the way.
     */
    public Object mergeObject(Object obj) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (obj instanceof DatabaseInstance) {
            mergeDatabaseInstance((DatabaseInstance) obj);
            return obj;
        } else if (obj instanceof VSSComponentInstance) {
            mergeVSSComponentInstance((VSSComponentInstance) obj);
            return obj;
        } else if (obj == null) {
            return obj;
        }
        List<Object> objList = new ArrayList<Object>();
        objList.add(obj);
        persistAllAlike(objList);
        return obj;
    }

    public void refreshObject(Object obj) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (obj == null) {
            return;
        }
        try {
            List<?> existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
            for (Object item : existing) {
                if (item.equals(obj)) {
                    obj = item;
                    break;
                }
            }
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
    }

    /**
     * Direct SQLite inserts, with no open check.
     */
    public void saveMySQLDatabaseTables(List<MySQLDatabaseTable> tables) throws Exception {
        MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), MySQLDatabaseTable.class, tables);
    }

    public void saveMySQLDatabaseTable(MySQLDatabaseTable table) throws Exception {
        MetadataSQLiteWorker.insertItem(diskSafePath.getPath(), MySQLDatabaseTable.class, table);
    }

    /**
     * Builds the block cipher from the key's type and value and keeps it for recovery points
     * opened for reading. A null key leaves the current cipher in place.
     */
    public void setupCipher(EncryptionKey encryptionKey) throws MetaDataException {
        /*
         * This routine assumes that the encryptionKey has already been
         * checked to verify that it will decrypt this disk-safe.
         */
        if (encryptionKey == null) {
            return;
        }
        IBlockStoreCipher encryptionCipher;
        try {
            encryptionCipher = Encryption.getBlockCipher(encryptionKey.getCipherKeyType(), encryptionKey.getCipherKeyValue());
        } catch (BlockStoreException ex) {
            throw new MetaDataException(ex, "Messages.Metadata.failed-to-setup-disksafe-cipher");
        }
        this.blockStoreCipher = encryptionCipher;
    }

    /**
     * Sets a new passphrase from a known disk safe key, with no old password needed. The key is
     * verified with checkEncryptionKey, then wrapped under a key built from the passphrase with
     * the stored hash type, salt and IV. The wrapped key and the new checksum are then saved.
     */
    public void recoverEncryptionKey(EncryptionKey encryptionKey, String passphrase) throws MetaDataException {
        /*
         * Go ahead and verify that the encryptionKey can decrypt this disk-safe.
         */
        checkEncryptionKey(encryptionKey);
        PasswordEncryption passwordEncryption;
        try {
            passwordEncryption = PasswordEncryption.build(passwordHashType, passwordSalt, passphrase);
        } catch (BlockStoreException ex) {
            throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
        } catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
        }
        try {
            byte[] unencryptedKey = encryptionKey.getCipherKeyValue();
            byte[] newEncryptionKey = passwordEncryption.encryptKey(encryptionKeyIV, unencryptedKey);
            byte[] newChecksum = passwordEncryption.getPasswordChecksum();
            this.encryptedKey = newEncryptionKey;
            this.passwordChecksum = newChecksum;
            saveChanges();
        } catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
        }
    }

    /**
     * Transaction wrapper around deleteRecoveryPointAttributesUnsafe.
     */
    public void deleteRecoveryPointAttributes(final Long recoveryPointId) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(diskSafePath.getPath(), RecoveryPointAttribute.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {

            public Void call() {
                deleteRecoveryPointAttributesUnsafe(recoveryPointId);
                return null;
            }
        };
        t.run(call);
    }

    /**
     * Rewrites the archive point list without this point's entries. An archive point stays only
     * when its recovery point ID is non-null and different, so one with a null ID is removed as
     * well. It runs without a transaction of its own.
     */
    public void deleteArchivePoint(Long recoveryPointId) {
        if (isOpen == false) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<ArchivePoint> archivePoints = DocStore.getList(diskSafePath, ArchivePoint.class);
        Iterator<ArchivePoint> iter = archivePoints.iterator();
        while (iter.hasNext()) {
            ArchivePoint archivePoint = iter.next();
            if (archivePoint.getRecoveryPointID() != null && !archivePoint.getRecoveryPointID().equals(recoveryPointId)) {
                continue;
            }
            iter.remove();
        }
        try {
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), ArchivePoint.class, archivePoints);
        } catch (RestException ex) {
            throw new RuntimeException(ex.getLocalizedMessage(), ex);
        }
    }
	
	/**
	 * On a disk safe whose replicaFlagEnalbed attribute is true, ignoring case, all of the point's
	 * attributes are removed. Elsewhere, ltaDownloadAuxData and ltaUploadAuxData are kept. A point
	 * with keys a and ltaUploadAuxData loses only a, unless the disk safe is a replica.
	 */
	public void deleteRecoveryPointAttributesUnsafe(Long recoveryPointId) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		final DiskSafeAttribute replicaAttribute = getAttribute("replicaFlagEnalbed");
		final boolean isReplica = (replicaAttribute != null && "true".equalsIgnoreCase(replicaAttribute.getValue()));
		List<RecoveryPointAttribute> rpaToKeep = DocStore.getList(this.diskSafePath, RecoveryPointAttribute.class);
		List<RecoveryPointAttribute> rpaToRemove = new ArrayList<RecoveryPointAttribute>();
		for(RecoveryPointAttribute rpa: rpaToKeep) {
			// LTA aux data is only removed on a replica
			if(rpa.getRecoveryPointID().equals(recoveryPointId) && (isReplica || (!"ltaDownloadAuxData".equals(rpa.getMapKey()) && !"ltaUploadAuxData".equals(rpa.getMapKey()) ) )) {
				rpaToRemove.add(rpa);
			}
		}
		rpaToKeep.removeAll(rpaToRemove);
		try {
			DocStore.getClient().updateDataByPath(this.diskSafePath.getPath(), RecoveryPointAttribute.class, rpaToKeep);
		} catch (RestException ex) {
			throw new RuntimeException(ex.getLocalizedMessage(), ex);
		}
	}

	public List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes(RecoveryPointDevice recoveryPointDevice) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, recoveryPointDevice.toString());
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * No open check, unlike the public overload.
	 */
	private List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes(Long recoveryPointId) {
		try {
			return MetadataSQLiteWorker.getList(this.diskSafePath.getPath(),
					RecoveryPointDeviceAttribute.class, recoveryPointId.longValue());
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(
			RecoveryPoint recoveryPoint) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return getAllRecoveryPointDevicesAndAttributes(recoveryPoint.getId());
	}

	/**
	 * Groups the point's device attributes by their RecoveryPointDevice, so the map holds only
	 * devices that have at least one attribute.
	 */
	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes(
			Long recoveryPointId) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> returnVals = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		List<RecoveryPointDeviceAttribute> atts = getRecoveryPointDeviceAttributes(recoveryPointId);
		for (RecoveryPointDeviceAttribute rpda : atts) {
			if (!returnVals.containsKey(rpda.getRecoveryPointDevice())) {
				returnVals.put(rpda.getRecoveryPointDevice(), new ArrayList<RecoveryPointDeviceAttribute>());
			}
			returnVals.get(rpda.getRecoveryPointDevice()).add(rpda);
		}
		return returnVals;
	}

	/**
	 * Prefers the first device record with mount points in its last file system properties.
	 * Otherwise it takes the first record, and null when there are none.
	 */
	public RecoveryPointDevice getRecoveryPointDeviceForMembership(RecoveryPointMembership rpm)
			throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> rpds = getRecoveryPointDevicesForUniqueId(rpm.getRecoveryPointID(),
				rpm.getUniqueID());
		if (rpds.size() == 0) {
			return null;
		}
		for (RecoveryPointDevice rpd : rpds) {
			FileSystemProperties fsp = rpd.getLastFileSystemProperties();
			if (fsp != null && fsp.getMountPointsList().size() > 0) {
				return rpd;
			}
		}
		return rpds.get(0);
	}

	/**
	 * Records with recovery point ID -1, or without a unique ID, are skipped before matching.
	 */
	public List<RecoveryPointDevice> getRecoveryPointDevicesForUniqueId(long rpId, String uniqueId)
			throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> devices = getRecoveryPointDevices();
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		for (RecoveryPointDevice device : devices) {
			if ( !device.getRecoveryPointID().equals(-1L) && device.getUniqueID() != null) {
				if (device.getRecoveryPointID().equals(rpId) && device.getUniqueID().equals(uniqueId)) {
					keepers.add(device);
				}
			}
		}
		return keepers;
	}

	private List<RecoveryPointDevice> getRecoveryPointDevices() {
		return DocStore.getList(this.diskSafePath, RecoveryPointDevice.class);
	}

	private List<RecoveryPointDevice> getRecoveryPointDevices(Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> devices = getRecoveryPointDevices();
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		for (RecoveryPointDevice device : devices) {
			if (device.getRecoveryPointID().equals(recoveryPointId)) {
				keepers.add(device);
			}
		}
		return keepers;
	}

	private void deleteRecoveryPointDevices(final Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		final DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(diskSafePath.getPath(), RecoveryPointDevice.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				deleteRecoveryPointDevicesUnsafe(recoveryPointId);
				return null;
			}
		};
		t.run(call);
	}

	private void deleteRecoveryPointDevicesUnsafe(Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> devices = getRecoveryPointDevices();
		for (int i = devices.size() - 1; i >= 0; i--) {
			if (devices.get(i).getRecoveryPointID().equals(recoveryPointId)) {
				devices.remove(i);
			}
		}
		try {
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), RecoveryPointDevice.class, devices);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * Memberships whose content type is GPT or MBR. The only open check is the one in
	 * getRecoveryPointMemberships.
	 */
	public List<RecoveryPointMembership> getPartitionTableMembers(Long recoveryPointId) throws MetaDataException {
		List<RecoveryPointMembership> partitionTables = new ArrayList<RecoveryPointMembership>();
		for (RecoveryPointMembership rpm : getRecoveryPointMemberships(recoveryPointId)) {
			if (rpm.getContentType() != Device.ContentType.GPT && rpm.getContentType() != Device.ContentType.MBR) {
				continue;
			}
			partitionTables.add(rpm);
		}
		return partitionTables;
	}

	/**
	 * Returns one Filesystem per file-system membership. Without a device record, a minimal one is
	 * built from the membership and no attributes are applied. Either way, the membership's state
	 * and backup type are copied onto the record.
	 */
	public List<Filesystem> getFilesystems(Long recoveryPointId) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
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
				rpd.setState(rpm.getState());
				rpd.setBackupType(rpm.getBackupType());
				Filesystem fs = new Filesystem(rpd);
				decorateRecoveryPointDevice(fs, attributes);
				filesystems.add(fs);
			}
		}
		return filesystems;
	}

	/**
	 * Applies only the first recoveryPointDeviceDevMapperName attribute, and does nothing for null
	 * or empty input.
	 */
	protected void decorateRecoveryPointDevice(BaseRecoveryPointDeviceDecorator decorator,
			Collection<RecoveryPointDeviceAttribute> attributes) {
		if (decorator == null || attributes == null || attributes.isEmpty()) {
			return;
		}
		for (RecoveryPointDeviceAttribute attr : attributes) {
			if ("recoveryPointDeviceDevMapperName".equals(attr.getAttributeName())) {
				decorator.setDevMapperName(attr.getAttributeValue());
				break;
			}
		}
	}

	/**
	 * For each GPT or MBR membership, reads the stored partition sectors into a sector-number map,
	 * parses it with the membership's sector size, and copies the format and valid entries. A
	 * block store failure throws. A parse IOException is logged and the table is kept with no
	 * entries, as it is when parsing yields null.
	 */
	public List<PartitionTable> getPartitionTables(Long recoveryPointId) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		debug.debug("DiskSafeMetaData: getPartitionTables: recovery point " + recoveryPointId);
		List<PartitionTable> partitionTables = new ArrayList<PartitionTable>();
		for (RecoveryPointMembership rpm : getPartitionTableMembers(recoveryPointId)) {
			RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership(rpm);
			Collection<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
			if (rpd == null) {
				debug.debug("DiskSafeMetaData: getPartitionTables: No RecoveryPointDevice found for " + rpm.getUniqueID() + " in recovery point #" + recoveryPointId);
				rpd = new RecoveryPointDevice(rpm.getRecoveryPoint(), rpm.getDevice());
			} else {
				attributes.addAll(getRecoveryPointDeviceAttributes(rpd));
			}
			PartitionTable pt = new PartitionTable(rpd);
			decorateRecoveryPointDevice(pt, attributes);
			int sectorSize = rpm.getLastDiskInfo().getSectorSize();
			Map<Long, byte[]> sectorMap = new HashMap<Long, byte[]>();
			try {
				for (DiskSector sector : getDiskSectors(rpm)) {
					sectorMap.put(sector.getSectorNum(), sector.getData());
				}
			} catch (BlockStoreException bse) {
				throw new MetaDataException(bse);
			}
			MapSectorReader reader = new MapSectorReader(sectorMap, sectorSize);
			try {
				IPartitionTable parsed = com.dalralin.util.partitiontable.PartitionTable.parsePartitionTable(reader);
				if (parsed != null) {
					pt.setPartitionFormat(parsed.getPartitionFormat());
					pt.getPartitionTableEntries().addAll(parsed.getAllValidEntries());
				}
			} catch (IOException ex) {
				logger.error(ex, "Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y",
						new Object[]{rpm.getLastDevicePath(), recoveryPointId});
			}
			partitionTables.add(pt);
		}
		return partitionTables;
	}

	/**
	 * Classifies each device as an array or a member by the first of its attribute names that is
	 * an MD array key or an MD device key. Arrays are keyed by device path. A member seen before
	 * its array creates a placeholder with no device, which the array's own device fills in later.
	 * Members join only when their content type is MD_SUBDEVICE, as active, or MD_SUBDEVICE_SPARE,
	 * as spare.
	 */
	public List<SoftwareRAIDArray> getSoftwareRAIDArrays(Long recoveryPointId) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(
				recoveryPointId);

		Map<String, SoftwareRAIDArray> raidArrayMap = new HashMap<String, SoftwareRAIDArray>();

		for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices
				.entrySet()) {
			RecoveryPointDevice device = entry.getKey();
			List<RecoveryPointDeviceAttribute> attributes = entry.getValue();

			boolean isRaidArray = false;
			boolean isRaidMember = false;

			Map<String, String> attributeMap = DiskSafeMetaData.convertToMap(attributes);

			// The HashMap's key order decides which test matches first when a device carries both
			// kinds of key.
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
				if (!raidArrayMap.containsKey(device.getDevicePath())) {
					raidArrayMap.put(device.getDevicePath(), new SoftwareRAIDArray(device));
				} else {
					raidArrayMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
				}

				decorateRecoveryPointDevice(raidArrayMap.get(device.getDevicePath()), attributes);

				if (attributeMap.containsKey(MDArrayAttribute.NUM_DEVICES.getDataKey())) {
					// Numeric attributes are parsed with Integer.parseInt and the level with
					// RaidLevel.valueOf, so malformed text throws.
					raidArrayMap.get(device.getDevicePath()).setNumDevices(Integer.parseInt(attributeMap.get(MDArrayAttribute.NUM_DEVICES.getDataKey())));
				}
				if (attributeMap.containsKey(MDArrayAttribute.RAID_LEVEL.getDataKey())) {
					raidArrayMap.get(device.getDevicePath())
							.setRaidLevel(RaidLevel.valueOf(attributeMap.get(MDArrayAttribute.RAID_LEVEL.getDataKey())));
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
				String raidArrayDevicePath = attributeMap.get(MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey());
				if (raidArrayDevicePath != null) {
					if (!raidArrayMap.containsKey(raidArrayDevicePath)) {
						raidArrayMap.put(raidArrayDevicePath, new SoftwareRAIDArray(null));
					}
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

	/**
	 * Physical and logical volumes are attached to a group keyed by its volume group name, while a
	 * volume group device is keyed by its own device path. A placeholder made from a name is
	 * filled in only by a group device whose path equals that name. Logical volumes read the group
	 * name through the physical volume's attribute key.
	 */
	public List<LVMVolumeGroup> getLVMVolumeGroups(Long recoveryPointId) throws MetaDataException {
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(
				recoveryPointId);

		Map<String, LVMVolumeGroup> volumeGroupMap = new HashMap<String, LVMVolumeGroup>();
		List<RecoveryPointDevice> unassociatedPhysicalVolumes = new ArrayList<RecoveryPointDevice>();

		for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices
				.entrySet()) {
			RecoveryPointDevice device = entry.getKey();

			Map<String, String> attributeMap = DiskSafeMetaData.convertToMap(entry.getValue());

			if (attributeMap.keySet().contains(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
				// A physical volume without a group name is not attached to any group in the
				// result.
				if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getPhysicalVolumes().add(device);
				} else {
					unassociatedPhysicalVolumes.add(device);
				}
			} else if (attributeMap.keySet().contains(LVMLogicalVolumeAttribute.UUID.getDataKey())) {
				if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey())) {
					String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
					if (!volumeGroupMap.containsKey(vgName)) {
						volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
					}
					volumeGroupMap.get(vgName).getLogicalVolumes().add(device);
				}
			} else if (attributeMap.keySet().contains(LVMVolumeGroupAttribute.UUID.getDataKey())) {
				if (!volumeGroupMap.containsKey(device.getDevicePath())) {
					volumeGroupMap.put(device.getDevicePath(), new LVMVolumeGroup(device.getDevicePath(), device));
				} else {
					volumeGroupMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
				}

				decorateRecoveryPointDevice(volumeGroupMap.get(device.getDevicePath()), entry.getValue());

				if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath())
							.setAttributes(attributeMap.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()));
				}
				// VG_SIZE is parsed as a long and the PV and LV counts as ints, so malformed text
				// throws.
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath())
							.setSize(Long.valueOf(attributeMap.get(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())));
				}
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath())
							.setPvCount(Integer.valueOf(attributeMap.get(LVMVolumeGroupAttribute.PV_COUNT.getDataKey())));
				}
				if (attributeMap.containsKey(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())) {
					volumeGroupMap.get(device.getDevicePath())
							.setLvCount(Integer.valueOf(attributeMap.get(LVMVolumeGroupAttribute.LV_COUNT.getDataKey())));
				}
			}
		}
		
		return new ArrayList<LVMVolumeGroup>(volumeGroupMap.values());
	}

	/**
	 * Device records of this recovery point whose content type is SWAP.
	 */
	public List<RecoveryPointDevice> getSwapDevices(Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<RecoveryPointDevice> devices = getRecoveryPointDevices(recoveryPointId);
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		for (RecoveryPointDevice device : devices) {
			if (device.getContentType() == Device.ContentType.SWAP) {
				keepers.add(device);
			}
		}
		return keepers;
	}

	/**
	 * A later attribute with the same name overwrites an earlier one.
	 */
	public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attributes) {
		Map<String, String> attributeMap = new HashMap<String, String>();
		for (RecoveryPointDeviceAttribute attr : attributes) {
			attributeMap.put(attr.getAttributeName(), attr.getAttributeValue());
		}
		return attributeMap;
	}

	/**
	 * VSS XML documents come from SQLite, selected by recovery point ID and snapshot ID.
	 */
	private List<VssXMLDoc> getVSSXMLBlocks(String vssSnapshotID, RecoveryPoint rpID) {
		try {
			return MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), rpID.getId(), VssXMLDoc.class, vssSnapshotID);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public Long getVSSXMLBlockCount(String vssSnapshotID, RecoveryPoint rpID) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return Long.valueOf(getVSSXMLBlocks(vssSnapshotID, rpID).size());
	}

	public List<VssXMLDocPK> getVSSXMLBlockList(String vssSnapshotID, RecoveryPoint rpID) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VssXMLDoc> docs = getVSSXMLBlocks(vssSnapshotID, rpID);
		List<VssXMLDocPK> retVal = new ArrayList<VssXMLDocPK>();
		for (VssXMLDoc doc : docs)
			retVal.add(doc.getId());
		return retVal;
	}

	/**
	 * Fetched from SQLite by the document key's recovery point, its string form and its snapshot
	 * ID.
	 */
	public VssXMLDoc getVSSXMLBlockByID(VssXMLDocPK vssXMLDocPK) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try {
			return MetadataSQLiteWorker.getItem(this.diskSafePath.getPath(), vssXMLDocPK.getRecoveryPointID(), VssXMLDoc.class, vssXMLDocPK.toString(), vssXMLDocPK.getVssSnapShotID());
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	
	public void saveVssXMLDoc(final VssXMLDoc doc) {
		try {
			MetadataSQLiteWorker.insertItem(this.diskSafePath.getPath(), VssXMLDoc.class, doc);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
	

	/**
	 * Keyed by instance ID. No open check is made.
	 */
	public Map<Long, VSSComponentInstance> getVSSComponentInstancesMap() {
		Map<Long, VSSComponentInstance> retMap = new HashMap<Long, VSSComponentInstance>();
		for (VSSComponentInstance tmp : DocStore.getList(diskSafePath, VSSComponentInstance.class))
			retMap.put(tmp.getId(), tmp);
		return retMap;
	}

	public List<VSSComponentInstance> getVSSComponentInstances() {
		return DocStore.getList(diskSafePath, VSSComponentInstance.class);
	}

	/**
	 * Instances whose recovery point ID equals the given one.
	 */
	private List<VSSComponentInstance> getVSSComponentInstances(Long recoveryPointId) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		List<VSSComponentInstance> instances =  getVSSComponentInstances();
		List<VSSComponentInstance> keepers =  new ArrayList<>();
		for(VSSComponentInstance instance : instances){
			if(instance.getRecoveryPointID().equals(recoveryPointId)){
				keepers.add(instance);
			}
		}
		return keepers;
	}

	private void deleteVSSComponentInstance(final Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), VSSComponentInstance.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				deleteVSSComponentInstanceUnsafe(recoveryPointId);
				return null;
			}
		};
		t.run(call);
	}

	/**
	 * Removes every instance for this point, walking backwards. The caller must hold the
	 * VSSComponentInstance transaction.
	 */
	private void deleteVSSComponentInstanceUnsafe(Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> instances = getVSSComponentInstances();
		for (int i = instances.size() - 1; i >= 0; i--) {
			if (instances.get(i).getRecoveryPointID().equals(recoveryPointId))
				instances.remove(i);
		}
		try {
			DocStore.getClient().updateDataByPath(this.diskSafePath.getPath(), VSSComponentInstance.class, instances);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	/**
	 * The first instance with this exact name in this recovery point, or null.
	 */
	public VSSComponentInstance getVSSComponentInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoveryPoint) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> instances = getVSSComponentInstances();
		for (VSSComponentInstance instance : instances) {
			if ((instance.getName().equals(name)) && (instance.getRecoveryPointID().equals(recoveryPoint.getId())))
				return instance;
		}
		return null;
	}

	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(RecoveryPoint recoveryPoint) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		List<SQLServerDatabaseInstance> keepers =  new ArrayList<>();
		for(SQLServerDatabaseInstance instance : instances){
			if(instance.getRecoveryPointID().equals(recoveryPoint.getId())){
				keepers.add(instance);
			}
		}
		return keepers;
	}
	
	public List<VSSComponentInstance> getVSSComponentInstanceListByRecoveryPoint(RecoveryPoint recoveryPoint){
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<VSSComponentInstance> instances = getVSSComponentInstances();
		List<VSSComponentInstance> keepers =  new ArrayList<>();
		for(VSSComponentInstance instance : instances){
			if(instance.getRecoveryPointID().equals(recoveryPoint.getId())){
				keepers.add(instance);
			}
		}
		return keepers;
	}

	private List<SQLServerDatabase> getSQLServerDatabases() {
		List<SQLServerDatabase> retVal = DocStore.getList(diskSafePath ,SQLServerDatabase.class);
		for (SQLServerDatabase db : retVal)
			db.setDiskSafeMetaData(this);
		return retVal;
	}

	/**
	 * A stored database's instance ID may be null, so it is checked before being compared.
	 */
	public SQLServerDatabase getSQLServerDatabase(SQLServerDatabaseInstance databaseInstance, String databaseName) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabase> databases = getSQLServerDatabases();
		for (SQLServerDatabase database : databases) {
			if (database.getName().equals(databaseName)) {
				Long dbiID = database.getDatabaseInstanceID();
				if ((dbiID != null) && (dbiID.equals(databaseInstance.getId())))
					return database;
			}
		}
		return null;
	}

	private void deleteSQLServerDatabase(final Long instanceID) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), SQLServerDatabase.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				deleteSQLServerDatabaseUnsafe(instanceID);
				return null;
			}
		};
		t.run(call);
	}

	/**
	 * Removes every SQL Server database whose instance ID equals the argument, skipping records
	 * with a null instance ID. The caller must hold the SQLServerDatabase transaction.
	 */
	private void deleteSQLServerDatabaseUnsafe(Long instanceID) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabase> databases = getSQLServerDatabases();
		for (int i = databases.size() - 1; i >= 0; i--) {
			SQLServerDatabase database = databases.get(i);
			Long dbiID = database.getDatabaseInstanceID();
			if ((dbiID != null) && (dbiID.equals(instanceID)))
				databases.remove(i);
		}
		try {
			DocStore.getClient().updateDataByPath(this.diskSafePath.getPath(), SQLServerDatabase.class, databases);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances(Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		List<SQLServerDatabaseInstance> keepers = new ArrayList<>();
		for(SQLServerDatabaseInstance instance : instances){
			if(instance.getRecoveryPointID().equals(recoveryPointId)){
				keepers.add(instance);
			}
		}
		return keepers;
	}

	public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances() {
		return DocStore.getList(this.diskSafePath, SQLServerDatabaseInstance.class);
	}

	private void deleteSQLServerDatabaseInstance(final Long recoveryPointId){
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), SQLServerDatabaseInstance.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {

			@Override
			public Void call() {
				deleteSQLServerDatabaseInstanceUnsafe(recoveryPointId);
				return null;
			}

		};
		t.run(call);
	}

	/**
	 * Removes every SQL Server instance of this recovery point. The caller must hold the
	 * SQLServerDatabaseInstance transaction.
	 */
	private void deleteSQLServerDatabaseInstanceUnsafe(Long recoveryPointId) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		for (int i = instances.size() - 1; i >= 0; i--) {
			if (instances.get(i).getRecoveryPointID().equals(recoveryPointId))
				instances.remove(i);
		}
		try {
			DocStore.getClient().updateDataByPath(this.diskSafePath.getPath(), SQLServerDatabaseInstance.class, instances);
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}

	

	/**
	 * Same removal as deleteDatabaseTableTriggers, but each link in the table, database and
	 * instance chain is null-checked, and a trigger whose instance cannot be resolved is kept.
	 */
	public void deleteMySQLDatabaseTableTriggers(final List<? extends DatabaseInstance> instances) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseTableTrigger.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseTableTrigger> triggers = DocStore.getList(diskSafePath, MySQLDatabaseTableTrigger.class);
				for (DatabaseInstance instance : instances) {
					for (int i = triggers.size() - 1; i >= 0; i--) {
						MySQLDatabaseTableTrigger t = triggers.get(i);
						t.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabaseTable dbTable = t.getTable();
						if (dbTable != null) {
							DatabasePK db = dbTable.getId().getDatabaseID();
							if (db != null) {
								Long dbiID = db.getDatabaseInstanceID();
								if ((dbiID != null) && (dbiID.equals(instance.getId())))
									triggers.remove(i);
							}
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTableTrigger.class, triggers);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}
		};
		t.run(call);
	}

	/**
	 * Index version of the null-checked removal above; an index whose instance cannot be resolved
	 * is kept.
	 */
	public void deleteMySQLDatabaseTableIndexes(final List<? extends DatabaseInstance> instances) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseTableIndex.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseTableIndex> indexes = DocStore.getList(diskSafePath, MySQLDatabaseTableIndex.class);
				for (DatabaseInstance instance : instances) {
					for (int i = indexes.size() - 1; i >= 0; i--) {
						MySQLDatabaseTableIndex index = indexes.get(i);
						index.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabaseTable dbTable = index.getTable();
						if (dbTable != null) {
							DatabasePK db = dbTable.getId().getDatabaseID();
							if (db != null) {
								Long dbiID = db.getDatabaseInstanceID();
								if ((dbiID != null) && (dbiID.equals(instance.getId())))
									indexes.remove(i);
							}
						}
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTableIndex.class, indexes);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}
		};
		t.run(call);
	}

	/**
	 * Views are matched through their database key, with null keys and null instance IDs kept.
	 */
	public void deleteMySQLDatabaseViews(final List<? extends DatabaseInstance> instances) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseView.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
			@Override
			public Void call() {
				List<MySQLDatabaseView> views = DocStore.getList(diskSafePath, MySQLDatabaseView.class);
				for (DatabaseInstance instance : instances) {
					for (int i = views.size() - 1; i >= 0; i--) {
						MySQLDatabaseView view = views.get(i);
						view.setDiskSafeMetaData(DiskSafeMetaData.this);
						DatabasePK db = view.getId().getDatabaseID();
						if (db != null) {
							Long dbiID = db.getDatabaseInstanceID();
							if ((dbiID != null) && (dbiID.equals(instance.getId())))
								views.remove(i);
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
		t.run(call);
	}

	public void deleteMySQLDatabaseStoredProcedures(final List<? extends DatabaseInstance> instances) {
		if ((!this.isOpen))
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseStoredProcedure.class);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>() {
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
							if ((dbiID != null) && (dbiID.equals(instance.getId())))
								procs.remove(i);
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
	 * MySQL tables live in SQLite, so they are removed by each instance's string form as the
	 * optional ID rather than through a DocStore list.
	 */
	public void deleteMySQLDatabaseTables(final List<? extends DatabaseInstance> instances) {
		if ((!this.isOpen)) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(this.diskSafePath.getPath(), true) {
			@Override
			public Object doWork() throws Exception {
				for(DatabaseInstance instance : instances){
					this.deleteItemByOptionalID(MySQLDatabaseTable.class, instance.toString());
				}
				return null;
			}
		};
		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * Databases whose instance ID matches any given instance are removed. A null instance ID keeps
	 * the record.
	 */
	public void deleteMySQLDatabases(final List<? extends DatabaseInstance> instances) {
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
	 * Instances equal to any of those given are removed.
	 */
	public void deleteMySQLDatabaseInstances(final List<? extends DatabaseInstance> toDelete) {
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

	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances() {
		return DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
	}

	/**
	 * Kept only when the instance's membership exists and belongs to this recovery point.
	 */
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<MySQLDatabaseInstance> keepers = new ArrayList<MySQLDatabaseInstance>();

		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm == null || !rpm.getRecoveryPointID().equals(recoveryPointId)) {
				continue;
			}
			keepers.add(instance);
		}
		return keepers;
	}

	/**
	 * Also requires the membership's device unique ID to equal deviceUUID.
	 */
	public List<DatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointId, String deviceUUID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<DatabaseInstance> keepers = new ArrayList<DatabaseInstance>();

		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm == null || !rpm.getRecoveryPointID().equals(recoveryPointId) || !rpm.getUniqueID().equals(deviceUUID)) {
				continue;
			}
			keepers.add(instance);
		}
		return keepers;
	}

	/**
	 * Inclusive at both ends, and a null bound is open. Both bounds null returns an empty list
	 * before the open check. Start 1 May and end 3 May keep points created exactly at 1 May,
	 * during 2 May, and exactly at 3 May.
	 */
	public List<RecoveryPoint> getRecoveryPointsBetweenDates(Date startDate, Date endDate) throws MetaDataException {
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

			if (createdOn.equals(startDate) || createdOn.equals(endDate)) {
				keepers.add(rp);
			} else {
				if ((startDate == null || createdOn.after(startDate)) && (endDate == null || createdOn.before(endDate))) {
					keepers.add(rp);
				}
			}
		}
		return keepers;
	}

	/**
	 * Gathers the point's memberships and its SQL Server, MySQL and VSS instances, then hands them
	 * to getRecoveryPointStat.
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

	/**
	 * Counts memberships per state, and separately those with file-system content. It flags a
	 * complete file-system member and any member with mount points. A database instance counts
	 * when a SQL Server one exists, or else a MySQL one. A COMPLETE file-system membership and an
	 * ERROR one of another type give complete 1, error 1 and complete file system 1.
	 */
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
			// Checked for every membership, whatever its state.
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

	/**
	 * Only the first stored policy is used; setPolicy always stores a single one.
	 */
	public DsPolicy getPolicy() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<DsPolicy> policies = getPolicies();
		if (policies.size() == 0) {
			return null;
		}
		return policies.get(0);
	}

	/**
	 * Replaces the stored list with just this policy, without a transaction.
	 */
	public void setPolicy(DsPolicy dsPolicy) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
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

	/**
	 * One info object per class: the first one stored, or null.
	 */
	@SuppressWarnings("unchecked")
	public <T extends DsPolicyInfo> T getPolicyInfo(Class<T> policyInfoClass) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<T> policyInfos = getPolicyInfos(policyInfoClass);

		return policyInfos.size() > 0 ? policyInfos.get(0) : null;
	}

	/**
	 * Stored under the object's runtime class, replacing any earlier entry.
	 */
	public <T extends DsPolicyInfo> void setPolicyInfo(T policyInfo) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<T> policyInfos = new ArrayList<T>();
		policyInfos.add(policyInfo);
		try {
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), (Class<T>) policyInfo.getClass(), policyInfos);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
	}

	// Removes a leftover compaction directory that sits next to the given path.
	public static void checkAndCleanUpCompaction(File path) {
		// /data/ds1 gives /data/ds1_compaction_in_progress. Nothing happens when the given path is
		// missing or has no parent.
		if (!path.exists()) {
			return;
		}

		String name = path.getName();
		File parent = path.getParentFile();

		if (parent == null) {
			return;
		}
		File compactionDir = new File(parent, name + "_compaction_in_progress");
		deleteDir(compactionDir);
	}

	/**
	 * Switches each device's block store to WAL journaling unless it is already in that mode.
	 * Missing block stores are skipped. An R1DBException becomes a BlockStoreException, and each
	 * block store opened is closed in finally.
	 */
	public void enableDiskSafeJournalWAL() throws BlockStoreException {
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
	 * Same as above, limited to block stores of devices recorded for this recovery point.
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
	 * The reverse: only block stores currently in WAL mode are switched out of it.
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
	 * Reverse switch, limited to devices recorded for this recovery point.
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

	/**
	 * Changes the field in memory only; it reaches the store at the next saveChanges.
	 */
	public void setLastAssociatedAgentOsVersion(String lastAssociatedAgentOsVersion) {
		this.lastAssociatedAgentOsVersion = lastAssociatedAgentOsVersion;
	}
}

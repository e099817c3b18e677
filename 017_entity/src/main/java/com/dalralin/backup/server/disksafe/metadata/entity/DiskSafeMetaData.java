/*
 * Holds one disk safe's settings and serves as the entry point for reading and changing everything
 * else stored with it. The settings are encryption and password material, compression, the dedup
 * flag, device options, and the last associated agent, policy and volume. create or open binds an
 * instance to a directory, marks it open and stores it as a single DocStore document. Nearly every
 * other method first checks isOpen, then reaches the stored lists through DocStore, a
 * DiskSafeMetaDataEAO built from diskSafePath, or MetadataSQLiteWorker. List changes run inside
 * DocStore transactions that read the whole list, edit it and write it back. Merging and cleanup
 * also open per-device block stores and hold the one-writer lock until close.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreCipher;
import com.dalralin.backup.server.disksafe.blockstore.PasswordEncryption;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter.MetadataType;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.RecoveryPointState;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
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
import com.dalralin.backup.server.disksafe.metadata.IBulkMergeRecoveryPointStats;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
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
import java.util.Objects;
import com.dalralin.backup.server.disksafe.metadata.VacuumHandle;
import com.dalralin.backup.server.disksafe.blockstore.DedupHomeBrewBlockInfoStore;
import com.dalralin.backup.server.disksafe.blockstore.DedupR1DbBlockInfoStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.HeaderStats;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseStoredProcedurePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTablePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseView;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseViewPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseStoredProcedure;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseView;
import com.dalralin.backup.server.disksafe.blockstore.PartitionSector;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableConstraintPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableIndexPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseTableTriggerPK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableConstraint;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableIndex;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTableTrigger;
import com.dalralin.backup.server.disksafe.blockstore.Encryption;
import com.dalralin.backup.server.disksafe.metadata.decorator.BaseRecoveryPointDeviceDecorator;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.util.partitiontable.IPartitionTable;
import com.dalralin.util.partitiontable.MapSectorReader;
import java.io.IOException;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.r1db.R1DBException;

/**
 * This is a value object that stores metadata information about a disksafe, such as
 * if it's encrypted, the encryption type, enc key, etc.
 * 
 *
 * Jackson reads and writes fields directly and ignores getters and setters. Unknown JSON
 * properties are skipped, so a document with extra fields still loads.
 *
 * JSON mapping uses fields only, ignoring getters and setters. Unknown properties are skipped on
 * read.
 *
 * Jackson reads and writes this class only through its fields, of any visibility. Getters, setters
 * and creators are ignored, so the isOpen checks in the setters and the default-filling getter
 * never run during JSON mapping. Unknown properties in a stored document are skipped instead of
 * failing the load.
 *
 * Persistence class for disk safe metadata.
 *
 *
 * Jackson maps only fields here, since getters, setters and creators are all hidden. Unknown JSON
 * properties are dropped rather than failing the read.
 *
 * Jackson maps this class through its fields only. Getters, setters and creators are ignored, and
 * unknown JSON properties are skipped rather than failing.
 *
 * Jackson reads and writes fields directly, ignoring getters and setters, and skips unknown
 * properties when reading.
 *
 * Main class for manipulating a disk safe's metadata.
 *
 *
 * Only fields are read and written as JSON; getters, setters and constructors are ignored. Unknown
 * properties in stored JSON are skipped rather than failing the read.
 *
 * Jackson reads and writes fields directly and ignores getters and setters. Unknown JSON
 * properties are dropped on read.
 */
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE,
fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
@SuppressWarnings({"rawtypes", "unchecked", "unused"})
public class DiskSafeMetaData implements Serializable {
    // Localised logger that takes message keys plus arguments, as in the rolling-back warning of
    // cleanupRunningRecoveryPoints. The log4j logger below carries plain-text debug lines such as
    // those in getPartitionTables.
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
    protected final static Logger debug = Logger.getLogger(DiskSafeMetaData.class);

    // create stamps this number into a new store. open rejects any store whose version is higher
    // than this, and also rejects version 1. The constructor assigns the same value, 7, to the
    // version field as a literal.
    public final static int CURRENT_VERSION = 7;

    static final long serialVersionUID = 1L;

    // Identifier of the disk safe. The constructors take it from the SQL metadata, from the
    // caller, or from a fresh random UUID. setUuid also pushes it to the DocStore through setID.
    private String uuid;

	
    /**
     * Every accessor checks this flag first and throws IllegalStateException while the disk safe
     * is closed.
     *
     * Checked by nearly every method, which throws IllegalStateException with a message key when
     * it is false. Unlike diskSafePath it is not transient, so it is part of both the Java and the
     * JSON form.
     *
     * Disk safe open status
     *
     * Every public lookup and delete below checks this flag first and throws IllegalStateException
     * when it is false.
     *
     * The metadata operations here throw IllegalStateException while this is false.
     */
	// Most public operations throw IllegalStateException with a message key while this is false.
	private boolean isOpen;
    /**
     * Not persisted; create() and open() set it on every instance.
     *
     * Java serialization leaves this field out, so a deserialized instance has no path until one
     * is set.
     *
     * Every EAO and transaction is built from this path, so it must be set before any open-checked
     * method is used.
     *
     * Marked transient, so Java serialization skips it. It must be set again on any deserialized
     * copy before a lookup runs.
     *
     * transient keeps the path out of Java serialization, so it must be set again after
     * deserialization before any lookup runs.
     *
     * Transient, so a copy restored by Java serialization has a null path until it is set again.
     *
     * Transient keeps the path out of Java serialization, so a deserialized copy has a null path
     * until it is set again. Every DocStore and SQLite call below reads it.
     *
     * Excluded from Java serialization, so it must be set again after deserializing.
     */
	// Transient, so it is not part of Java serialization. Every store access depends on it.
	private transient File diskSafePath;      //set at runtime
    //--------------------------------------------------
    private final int version;
    //--------------------------------------------------
    // Encryption Settings
    private EncryptionType encType;
    // Disk safe key encrypted under the password-derived key with encryptionKeyIV.
    // getEncryptionKey decrypts it, while changePassword, forceChangePassword and
    // recoverEncryptionKey replace it. While it is null on an encrypted disk safe, those methods
    // and newRecoveryPoint refuse with the encryption-has-not-been-initialized key.
    private byte[] encryptedKey;
    // Both decryption and re-encryption of encryptedKey use this IV. A password change therefore
    // keeps it and swaps only encryptedKey and passwordChecksum.
    private byte[] encryptionKeyIV;
    // Salt handed to EncryptionKey.build together with backupKeyMD5, so that a decrypted key can
    // be verified. checkEncryptionKey also requires a supplied key to carry exactly this salt.
    private byte[] encryptionKeyChecksumSalt;
    // Checksum value of the plain disk safe key. getEncryptionKey validates the decrypted key
    // against it, checkEncryptionKey compares a supplied key's value to it with Arrays.equals, and
    // the getter hands out a clone.
    private byte[] backupKeyMD5;

    //--------------------------------------------------
    // Compression
    //--------------------------------------------------
    // Compression Settings
	/**
	 * Compression Type for blocks in disk safe
	 */
	private CompressionType compType;
    // Final, so each constructor branch must assign it. A new disk safe gets an empty HashSet; an
    // instance built from SQL metadata takes that object's set.
    private final Set<CompressionType> usedCompTypes;
	/**
	 * Compression level
	 */
	private int compLevel;


    //--------------------------------------------------
    // Dedup Attributes
    //--------------------------------------------------
	/**
	 * Deduplication enabled
	 *
	 * Chooses which BlockStoreManager instance serves the sector reads and deletes.
	 */
	private Boolean isDedup;
    private String dedupStorageLocation;

    //--------------------------------------------------
    // Disk Safe Settings
	
	
	/**
	 * Auto add devices by default
	 */
	private boolean autoAddDevices;

    /**
     * Boxed so it can be null. Java deserialization of a Serializable class does not run this
     * initializer, and createSettings can copy a null from another instance.
     *
     * Allow partition table backup by default
     */
    private Boolean backupPartitionTables = true;
	
	/**
	 * Allow backup of unmounted partitions
	 */
	private Boolean backupUnmountedDevices = false;
    // Written by setLastKnownDiskSafeInfo and by the createSettings and mergeSettings variants,
    // each of which persists the whole document right away.
    private String lastKnownDiskSafeName;
	
	/*
	 * Last Agent info this disk safe was associated with
	 */
	private String lastAssociatedAgentID;
    // Written together with the agent ID, host name and port by setLastAssociatedAgentInfo, so the
    // four agent fields always come from a single call and describe the same agent.
    private String lastAssociatedAgentDescription;
    private String lastAssociatedAgentHostName;
    private Integer lastAssociatedAgentHostPort;
    // The ID is kept as its string form and parsed back by getLastAssociatedPolicyID on every
    // call. Only setLastAssociatedPolicyInfo and the SQL constructor set it; the createSettings
    // variants leave it alone.
    private String lastAssociatedPolicyID;
    private String lastAssociatedPolicyName;
	
	/*
	 * The volume ID this disk safe was associated with
	 */
	private String lastAssociatedVolumeID;
    // Paired with lastAssociatedVolumeID. Every setter that writes one of them writes both,
    // replacing the name even when the new value is null.
    private String lastAssociatedVolumeName;

    //--------------------------------------------------
    // Password Encryption items
    //--------------------------------------------------
    // Password Settings
    private HashType passwordHashType;
    // Salt given to PasswordEncryption.build along with the hash type and a password. Password
    // checks, password changes and key recovery all reuse this same salt, so a new checksum stays
    // comparable with later checks.
    private byte[] passwordSalt;
    // Value that PasswordEncryption.isPasswordValid compares against. It is replaced together with
    // encryptedKey whenever the password changes, so the two always describe the same password.
    private byte[] passwordChecksum;


    //--------------------------------------------------
    // Transient MetaData
    //--------------------------------------------------
	/**
	 * These transient fields hold runtime lock and cipher state. Java serialization does not store
	 * them, so after deserialization they are null or false until assigned again.
	 *
	 * Disk safe lock holder
	 */
	private transient IDiskSafeLockHolder dsLockHolder;
    // Lock obtained from dsLockHolder for this disk safe path. lockOneWriterLock fills it, and
    // close unlocks it and hands it back to the holder.
    private transient Lock oneWriterLock;
    // Guards lockOneWriterLock so repeated calls from merges, new recovery points and vacuums take
    // the lock only once. close reads it to decide whether there is anything to release.
    private transient boolean lockedWithOneWriterLock = false;

    //--------------------------------------------------
    //--------------------------------------------------
	// Transient, so it is rebuilt with setupCipher rather than serialized.
	private transient IBlockStoreCipher blockStoreCipher;

    /**
     * Disk Safe Metadata directory name
     */
    public static final String METADATA_DIR = "metadata";
    // checkAndCleanUpCompaction builds the same suffix from a literal. For example, a disk safe at
    // /data/ds1 pairs with the sibling directory /data/ds1_compaction_in_progress.
    public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";

    //--------------------------------------------------
    // Disk Safe Attribute keys
    //--------------------------------------------------
    public static final String ATTRIBUTE_FIXED_QUOTAS = "fixedQuotas";

    //--------------------------------------------------
    // Recovery Point Extended State keys
    //--------------------------------------------------
    public static final String RECOVERY_POINT_IS_DELETED_KEY = "Errors.Main.recovery-point-is-deleted";
    // These keys equal the literals getMergeRecoveryPointError returns for a deleted, deleting,
    // backing-up or locked recovery point, or for one holding a device's newest data.
    public static final String RECOVERY_POINT_IS_DELETING_KEY = "Errors.Main.recovery-point-is-deleting";
    public static final String RECOVERY_POINT_IS_BACKING_UP_KEY = "Errors.Main.recovery-point-is-backing-up";
    public static final String RECOVERY_POINT_IS_LOCKED_KEY = "Errors.Main.recovery-point-is-locked";
    public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY = "Errors.Main.recovery-point-contains-newest-device-data";

    //--------------------------------------------------
    // Journal items
    //--------------------------------------------------
    public static final String JOURNAL_WAL = "WAL";

    // Needs both the path and readable metadata. An existing directory for which MetadataConverter
    // reports NONE, such as an empty one, counts as no disk safe.
    public static boolean doesDiskSafeExist(File dsPath) {
        if (!dsPath.exists()) {
            return false;
        }
        // The converter inspects the directory to tell which metadata layout, if any, is there.
        // Only NONE is treated as absent; every other type counts as an existing disk safe.
        MetadataType type = MetadataConverter.getMetadataType(dsPath);
        if (type == MetadataType.NONE) {
            return false;
        }
        return true;
    }

    // Validates the arguments, prepares the directory, then writes the first metadata document,
    // the store version and the fixed-quotas attribute. The returned instance is already open. Its
    // lock holder is set, but no writer lock is taken until a writing method asks for one.
    public static DiskSafeMetaData create(File dsPath, String uuid, EncryptionType encType,
            IDiskSafeLockHolder rpLockHolder, boolean isDedup) throws MetaDataException {
        if (encType == null) {
            throw new IllegalArgumentException("Encryption type is null");
        }

        // AES_256 is accepted only on a dedup disk safe and XTS_AES_256 only on a non-dedup one.
        // NONE passes in both modes.
        if (encType == EncryptionType.AES_256 && !isDedup) {
            throw new IllegalArgumentException("Cannot use simple AES encryption with non-dedup disk safe.  XTS AES encryption must be used.");
        }

        if (encType == EncryptionType.XTS_AES_256 && isDedup) {
            throw new IllegalArgumentException("Cannot use XTS AES encryption with dedup disk safe.  Simple AES encryption must be used.");
        }

        // A relative path is refused before anything is touched on disk. This keeps the stored
        // path, later used as the DocStore key, independent of the working directory.
        if (!dsPath.isAbsolute()) {
            throw new MetaDataException("Errors.UI.path-must-be-absolute", dsPath);
        }

        // An existing path is reused only when it is an empty directory. A missing path is created
        // together with any missing parents.
        if (dsPath.exists()) {
            if (!dsPath.isDirectory()) {
                throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory", dsPath);
            }
            // File.list gives null when the directory cannot be read. The separate I/O-error key
            // lets the caller tell that case from a non-empty directory.
            String[] dirList = dsPath.list();
            if (dirList == null) {
                // There must have been an io error
                throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error", dsPath);
            }
            // Any existing entry, even a single file, makes creation fail, so a new disk safe
            // never shares its directory with other data.
            if (dsPath.list().length > 0) {
                throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty", dsPath);
            }
            //Success with empty directory!
        }
        else {
            // mkdirs returns false when the directories could not be made, which is reported with
            // its own key.
            if (!dsPath.mkdirs()) {
                throw new MetaDataException("Errors.Metadata.could-not-create-disksafe-directory", dsPath);
            }
        }

        //finished with constraint checking.  now do the work.
        DocStoreClient client = DocStore.getClient();

        // With a null uuid, the constructor generates a random one. Its defaults (no compression,
        // auto-add devices, no password hash) hold until encType and isDedup are overwritten just
        // below.
        DiskSafeMetaData dsmd = new DiskSafeMetaData(uuid);
        dsmd.setDiskSafeLockHolder(rpLockHolder);
        dsmd.encType = encType;
        dsmd.isDedup = isDedup;

        // Path and open flag must be in place before the store calls below. setAttribute checks
        // isOpen and builds its transaction from diskSafePath.
        dsmd.diskSafePath = dsPath;
        dsmd.isOpen = true;

        //when no uuid was given, use the one of the metadata object
        if (uuid == null) {
            // Takes the ID the constructor generated, so the store is initialised under the same
            // ID that the document carries.
            uuid = dsmd.getUuid();
        }

        try {
            // The metadata area must be initialised before the first document is written into it.
            // The write serialises this object field by field, as the Jackson annotations on the
            // class require.
            client.initializeMetadata(dsPath.getPath(), uuid);
            client.updateDataByPath(dsPath.getPath(), dsmd.getClass(), dsmd);

            // Set version number
            client.setVersion(dsPath.getPath(), CURRENT_VERSION);

            //change disksafe default attribute
            dsmd.setAttribute(null, ATTRIBUTE_FIXED_QUOTAS, "true");
        }
        catch (Exception e) {
            // Any failure from the DocStore steps is reported under one generic key, with the
            // original message as its argument.
            throw new MetaDataException("Labels.UI.log-activity", e.getLocalizedMessage());
        }

        return dsmd;
    }

    // Loads the document stored for dsPath and attaches the runtime state Java or JSON loading
    // does not restore: the lock holder, the path and the open flag. It then moves remaining
    // DocStore data into SQLite. Every failure after the path checks, including the version
    // checks, comes out as a MetaDataException.
    public static DiskSafeMetaData open(File dsPath, IDiskSafeLockHolder rpLockHolder) throws MetaDataException {
        if (!dsPath.exists()) {
            throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist", dsPath);
        }

        if (!dsPath.isDirectory()) {
            throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-it-is-not-a-directory", dsPath);
        }

        DocStoreClient client = DocStore.getClient();
        try {
            // Any version from 2 up to CURRENT_VERSION is accepted. A store at version 8 is too
            // new, and one at version 1 is too old.
            int metaDataVersion = client.getVersion(dsPath.getPath());
            if (metaDataVersion > CURRENT_VERSION) {
                throw new MetaDataException("Errors.Metadata.disk-safe-is-too-new");
            }
            // Only the exact value 1 is refused here. Other old values, such as 0, pass on to the
            // load.
            if (metaDataVersion == 1) {
                throw new MetaDataException("Errors.Metadata.disk-safe-is-too-old");
            }

            // The loaded object has neither a path nor a lock holder, since those fields are
            // transient, so they are filled in right after.
            DiskSafeMetaData dsmd = (DiskSafeMetaData) client.getDataByPath(dsPath.getPath(), DiskSafeMetaData.class);

            dsmd.setDiskSafeLockHolder(rpLockHolder);
            // The path must be set before setOpen, because setOpen calls saveChanges, which writes
            // to the DocStore entry for this path.
            dsmd.diskSafePath = dsPath;
            // setOpen marks the instance open and writes the document back, so the stored copy
            // records the open state. doExtraConversions runs only afterwards, because its helpers
            // need the path and the open flag.
            dsmd.setOpen();

            //once fully setup, migrate remaining docstore data to sqlite
            dsmd.doExtraConversions();

            return dsmd;
        }
        catch (Exception e) {
            // The too-new and too-old MetaDataExceptions thrown inside the try are caught here as
            // well. They reach the caller wrapped in a second MetaDataException.
            throw new MetaDataException(e);
        }
    }

    /**
     * Cleans up recovery points left in the backing-up or deleting state.
     *
     * @return the number of such recovery points found
     * @throws MetaDataException
     */
    public int cleanupRunningRecoveryPoints() throws MetaDataException {

        // Meant to run while no backup or merge is active. Every recovery point still BACKINGUP or
        // DELETING is treated as left over from an interrupted run and is rolled back.
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        //------------------------
        //--- Find Recovery Points ---
        //------------------------
        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);

        // All recovery points and all recovery point attributes are read once, so the per-point
        // attribute lookup below filters in memory instead of querying the store again.
        List<RecoveryPoint> allRecoveryPoints = eao.getRecoveryPoints();
        // Attributes come straight from the DocStore list rather than the EAO. getAttributes then
        // picks out each recovery point's entries from this full list.
        List<RecoveryPointAttribute> allAtts = DocStore.getList(diskSafePath, RecoveryPointAttribute.class);
        // Collects the points to roll back first. The cleanup runs in a second loop, after the
        // scan over allRecoveryPoints has finished.
        List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>();
        //================================
        // Get backing-up recovery points.
        //================================
        for (RecoveryPoint recoveryPoint : allRecoveryPoints) {
            // A point whose CreatedFrom attribute holds the spool-file value is left alone while
            // it is backing up. A DELETING point is collected whatever that attribute holds.
            boolean ignoreBackingUp = false;
            List<RecoveryPointAttribute> rpAtts = recoveryPoint.getAttributes(allAtts);
            // A missing CreatedFrom attribute leaves att null, so the point is handled like any
            // other.
            RecoveryPointAttribute att = recoveryPoint.getAttribute("CreatedFrom", rpAtts);
            if (att != null && att.getValue().equals("R1CTL_SPOOL_FILE")) {
                ignoreBackingUp = true;
            }

            // When ignoreBackingUp is true, a BACKINGUP point fails this test and then also fails
            // the DELETING test, so it is skipped.
            if (!ignoreBackingUp && recoveryPoint.getState() == RecoveryPointState.BACKINGUP) {
                recoveryPoints.add(recoveryPoint);
            }
            else if (recoveryPoint.getState() == RecoveryPointState.DELETING) {
                recoveryPoints.add(recoveryPoint);
            }
        }
        //================================
        // Cleanup old backing-up recovery points
        //================================
        int inProcessRPsFound = recoveryPoints.size();

        // The warning is logged only once per call, and only when at least one point needs rolling
        // back.
        if (inProcessRPsFound > 0) {
            logger.warn("Messages.Metadata.rolling-back-disk-safe", new Object[] { getDiskSafePath() });
        }

        for (RecoveryPoint recoveryPoint : recoveryPoints) {
            // wasBackup is true only for a BACKINGUP point. Its failed memberships are then
            // deleted outright, while those of a DELETING point are marked DELETED instead.
            cleanupRecoveryPoint(recoveryPoint.getId(), recoveryPoint.isBackingUp());
        }

        // Zero means nothing was left in progress and no cleanup ran.
        return inProcessRPsFound;
    }

    //this is a method where we can do any necessary additional migrations/upgrades/conversions needed
    private void doExtraConversions() throws MetaDataException {
        //convert docstore data of these types to SQLite
        List<Class<?>> toConvert = new ArrayList<Class<?>>();
        // Entity types whose rows still held in the DocStore are moved into the SQLite metadata.
        // Each type is handled in its own transaction below.
        toConvert.add(VssXMLDoc.class);
        toConvert.add(MetadataControlPanelInstanceUserData.class);
        toConvert.add(RecoveryPointDeviceAttribute.class);
        toConvert.add(RecoveryPointMembership.class);

        // MySQL tables are converted first and separately, because each table needs its database
        // reference filled in before insertion.
        try {

            //convert mysql table entries
            convertMySQLTables();

            // clazz is copied into a final local so the anonymous Callable can capture it.
            for (final Class<?> clazzOuter : toConvert) {
                final Class<?> clazz = clazzOuter;

                // The transaction covers the read, insert and clear for one class, so no other
                // writer changes that list in between.
                Transaction t = DocStore.getClient().startTransaction(diskSafePath.getPath(), clazz);
                Callable<Void> call = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        // Reading inside the callable means the list is the one current under the
                        // transaction.
                        List<?> objects = DocStore.getList(diskSafePath, clazz);

                        // With nothing left in the DocStore, the early return skips both the
                        // insert and the empty write. Repeated opens are therefore cheap once the
                        // move is done.
                        if (objects.size() == 0) {
                            return null;
                        }

                        // Items go into SQLite before the DocStore list is cleared. If the insert
                        // throws, the list stays as it was and the next open tries the move again.
                        MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), clazz, objects);

                        //delete it now from the docstore
                        List<Object> emptyList = new ArrayList<>();
                        // Writing an empty list is how a whole class is cleared from the DocStore.
                        DocStore.getClient().updateDataByPath(diskSafePath.getPath(), clazz, emptyList);
                        return null;
                    }
                };

                // run executes the callable under the transaction. Any exception from it ends up
                // in the MetaDataException below.
                t.run(call);
            }
        }
        catch (Exception e) {
            // Failures of the MySQL-table move and of each class move are all reported through
            // this single wrapper.
            throw new MetaDataException(e);
        }
    }

    /**
     * This handles the migration of data for empty and non-empty tables of rows
     * @throws Exception 
     */
    private void convertMySQLTables() throws Exception {
        // The transaction is started on MySQLDatabaseTable, the only class whose DocStore list
        // this method reads and clears.
        Transaction t = DocStore.getClient().startTransaction(diskSafePath.getPath(), MySQLDatabaseTable.class);

        // getDatabases is called inside the callable, so databases and tables are read under the
        // same open transaction.
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //Get all databases, needed to resolve the database of each table.
                List<Database> databases = getDatabases();

                //get all mysql tables still stored in the docstore
                List<MySQLDatabaseTable> objects = DocStore.getList(diskSafePath, MySQLDatabaseTable.class);

                // An empty list leaves both stores untouched.
                if (objects.size() == 0) {
                    return null;
                }

                //Fill in the database reference of each table from its database id.
                for (MySQLDatabaseTable table : objects) {
                    // Looks up the table's database by its DatabasePK with a linear search over
                    // the list loaded above. A table whose database is gone gets null.
                    Database db = getDatabase(table.getId().getDatabaseID(), databases);
                    table.setDatabase(db);
                }

                // Tables are written to SQLite with their database reference set, before the
                // DocStore copy is cleared.
                MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), MySQLDatabaseTable.class, objects);

                //delete it now from the docstore
                List<Object> emptyList = new ArrayList<>();
                // Clearing happens only after the SQLite insert succeeded, so a failure keeps the
                // tables available for another try.
                DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTable.class, emptyList);

                return null;
            }
        };

        // Runs the move under the transaction started on the MySQLDatabaseTable list.
        t.run(call);
    }

    // Writes this whole object as the disk safe's one metadata document. The setting setters call
    // it right after changing fields, so changes are stored at once.
    private void saveChanges() {
        try {
            // Jackson serialises only fields, as the class annotations direct, so getter logic
            // such as the default in getBackupPartitionTables does not reach the stored document.
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DiskSafeMetaData.class, this);
        }
        catch (RestException re) {
            //the metadata could not be persisted; fail hard
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
    }

    // No open check, so the ID is readable on a closed instance too.
    public String getUuid() {
        return uuid;
    }

    // No open check. The store ID is updated first, then the document. If setID fails, the new
    // value has already replaced the field in memory.
    public void setUuid(String uuid) throws MetaDataException {
        this.uuid = uuid;
        try {
            // setID renames the store's own ID. saveChanges below then writes the document that
            // holds the same value in its uuid field.
            DocStore.getClient().setID(diskSafePath.getPath(), uuid);
        }
        catch (RestException re) {
            throw new MetaDataException(re);
        }
        // saveChanges raises an unchecked exception on failure, unlike the MetaDataException that
        // setID failures produce.
        saveChanges();
    }

    // The constructor fills this with the literal 7, so freshly built instances report the current
    // version.
    public int getVersion() {
        return version;
    }

    public String getLastKnownDiskSafeName() {
        return lastKnownDiskSafeName;
    }

    // The disk safe must be open, because saveChanges writes to the DocStore entry under
    // diskSafePath.
    public void setLastKnownDiskSafeInfo(String name) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        this.lastKnownDiskSafeName = name;
        saveChanges();
    }

    // The ID is stored as a string and parsed on each call with the project's UUID class.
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

    // A null id clears the stored ID. The description, host name and port are always overwritten,
    // even with nulls.
    public void setLastAssociatedAgentInfo(UUID id, String description, String name, Integer port) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        // The ID is turned into a string here, matching the string field that JSON persistence
        // stores.
        if (id != null) {
            lastAssociatedAgentID = id.toString();
        }
        else {
            lastAssociatedAgentID = null;
        }
        // These three are copied as given, so passing null erases any earlier value.
        lastAssociatedAgentDescription = description;
        lastAssociatedAgentHostName = name;
        lastAssociatedAgentHostPort = port;
        saveChanges();
    }

    public boolean isAutoAddDevices() {
        return autoAddDevices;
    }

    public String getLastAssocaitedPolicyName() {
        return lastAssociatedPolicyName;
    }

    // Parsed from its string form on each call, the same way as the agent ID.
    public UUID getLastAssociatedPolicyID() {
        return UUID.fromString(lastAssociatedPolicyID);
    }

    // A null id clears the stored ID. The name is always replaced.
    public void setLastAssociatedPolicyInfo(UUID id, String name) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (id != null) {
            lastAssociatedPolicyID = id.toString();
        }
        else {
            lastAssociatedPolicyID = null;
        }
        lastAssociatedPolicyName = name;
        saveChanges();
    }

    // Parsed from its stored string on each call.
    public UUID getLastAssociatedVolumeID() {
        return UUID.fromString(lastAssociatedVolumeID);
    }

    public String getLastAssocaitedVolumeName() {
        return lastAssociatedVolumeName;
    }

    // Follows the same pattern as the agent and policy setters: the ID is stored as a string, null
    // clears it, and the whole document is saved.
    public void setLastAssociatedVolumeInfo(UUID id, String name) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (id != null) {
            lastAssociatedVolumeID = id.toString();
        }
        else {
            lastAssociatedVolumeID = null;
        }
        lastAssociatedVolumeName = name;
        saveChanges();
    }

    // Checks the old password against the stored checksum and decrypts the disk safe key with it.
    // It then re-encrypts the same key with a key built from the new password, using the same hash
    // type, salt and IV. Only encryptedKey and passwordChecksum change, so data encrypted with the
    // disk safe key stays readable.
    public void changePassword(String oldPassword, String newPassword) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        // An unencrypted disk safe has no password to change.
        if (this.encType == EncryptionType.NONE) {
            throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
        }

        // The type may be set while key material is still missing, for example before one of the
        // createSettings variants has supplied it.
        if (this.encryptedKey == null) {
            throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
        }

        PasswordEncryption passwordEncryptionOld;
        // Building the password key can fail with either exception type. Both are reported to the
        // user as an incorrect password.
        try {
            passwordEncryptionOld = PasswordEncryption.build(this.passwordHashType, this.passwordSalt, oldPassword);
            // A wrong password is reported under the same key as a build failure, so the caller
            // sees one message for both.
            if (!passwordEncryptionOld.isPasswordValid(this.passwordChecksum)) {
                throw new MetaDataException("Messages.UI.incorrect-password");
            }
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Messages.UI.incorrect-password");
        }
        catch (BlockStoreException ex) {
            throw new MetaDataException(ex, "Messages.UI.incorrect-password");
        }

        byte[] unencryptedKey;
        try {
            // Decryption uses the stored IV. The plain key lives only in this local and is never
            // stored.
            unencryptedKey = passwordEncryptionOld.decryptKey(this.encryptionKeyIV, this.encryptedKey);
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
        }

        PasswordEncryption passwordEncryptionNew;
        try {
            // The new password is combined with the existing hash type and salt, so only the
            // password itself differs from before.
            passwordEncryptionNew = PasswordEncryption.build(this.passwordHashType, this.passwordSalt, newPassword);
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
        }
        catch (BlockStoreException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
        }

        try {
            // Both the new encrypted key and the new checksum are computed before either field
            // changes, so a failure here leaves the old password working.
            byte[] newEncryptionKey = passwordEncryptionNew.encryptKey(this.encryptionKeyIV, unencryptedKey);
            byte[] newChecksum = passwordEncryptionNew.getPasswordChecksum();

            // The two fields are set together and saved in one write.
            this.encryptedKey = newEncryptionKey;
            this.passwordChecksum = newChecksum;
            saveChanges();
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
        }
    }

    // Installs an encrypted key and checksum computed elsewhere, without checking any password.
    // IV, salt and hash type are kept, so the caller must have produced both values with them, or
    // later decryption will not match.
    public void forceChangePassword(byte[] newEncryptedKey, byte[] newChecksum) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        if (this.encType == EncryptionType.NONE) {
            throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
        }

        if (this.encryptedKey == null) {
            throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
        }

        // The new arrays are stored as given, not copied.
        this.encryptedKey = newEncryptedKey;
        this.passwordChecksum = newChecksum;
        saveChanges();
    }

    // Returns the decrypted disk safe key after three checks. The password must match the stored
    // checksum, the key must decrypt, and the decrypted key must match backupKeyMD5 under
    // encryptionKeyChecksumSalt. Each failure maps to its own message key.
    public EncryptionKey getEncryptionKey(String password) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        if (this.encType == EncryptionType.NONE) {
            throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
        }

        if (this.encryptedKey == null) {
            throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
        }

        PasswordEncryption passwordEncryption;
        try {
            // The password key is rebuilt from the stored hash type and salt each time. Nothing
            // derived from a password is kept in memory.
            passwordEncryption = PasswordEncryption.build(this.passwordHashType, this.passwordSalt, password);
            if (!passwordEncryption.isPasswordValid(this.passwordChecksum)) {
                throw new MetaDataException("Messages.UI.incorrect-password");
            }
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Messages.UI.incorrect-password");
        }
        catch (BlockStoreException ex) {
            throw new MetaDataException(ex, "Messages.UI.incorrect-password");
        }

        byte[] unencryptedKey;
        try {
            // A decryption error after the password was accepted gets a separate key, so it can be
            // told apart from a wrong password.
            unencryptedKey = passwordEncryption.decryptKey(this.encryptionKeyIV, this.encryptedKey);
        }
        catch (GeneralSecurityException e) {
            throw new MetaDataException(e, "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
        }

        // The key checksum always uses SHA2_256, whatever hash type the password uses.
        EncryptionKey encryptionKey = EncryptionKey.build(encType, unencryptedKey, HashType.SHA2_256, encryptionKeyChecksumSalt, backupKeyMD5);
        try {
            // This catches a key that decrypted without error but does not match the stored
            // checksum.
            if (!encryptionKey.isChecksumValid()) {
                throw new MetaDataException("Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
            }
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
        }
        return encryptionKey;
    }

	// Unlike getEncryptionKey, this needs no open disk safe. Build failures make it return false
	// instead of throwing, so callers get a plain yes or no.
	public boolean checkPassword(String pass) throws MetaDataException {
		if (encType == EncryptionType.NONE)
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		if (encryptedKey == null)
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		try {
			// Only the checksum is checked; the key itself is not decrypted.
			PasswordEncryption passwordEncryption = PasswordEncryption.build(passwordHashType, passwordSalt, pass);
			boolean isEqual = passwordEncryption.isPasswordValid(passwordChecksum);
			return isEqual;
		} catch (BlockStoreException ex) {
			// Both build failures become false, the same answer as a wrong password.
			return false;
		} catch (GeneralSecurityException e) {
			return false;
		}
	}
	
	// Accepts a key supplied for recovery only if it belongs to this disk safe. Its cipher type
	// must equal encType, and its checksum value and salt must equal backupKeyMD5 and
	// encryptionKeyChecksumSalt. The key must also satisfy its own checksum.
	public void checkEncryptionKey(EncryptionKey encKey) throws MetaDataException {
		if (encType != encKey.getCipherKeyType())
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-type-does-not-match");
		// Arrays.equals treats two nulls as equal, so an unencrypted store and a key without a
		// checksum would pass this step.
		if (!Arrays.equals(encKey.getCipherChecksumValue(), backupKeyMD5))
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		// Checks the salt after the value, reusing the same message key for either mismatch.
		if (!Arrays.equals(encKey.getCipherChecksumSalt(), encryptionKeyChecksumSalt))
			throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-does-not-match-disksafe");
		try {
			// This last step checks the key's value against its own checksum, catching a key whose
			// stored fields were copied but whose value differs.
			if (!encKey.isChecksumValid())
				throw new MetaDataException("Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");		
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.recovery-encryption-key-cipher-checksum-salt-does-not-match-self");		
		}
	}
	
	// Deletes a directory tree depth first and returns false at the first entry that cannot be
	// deleted, leaving the rest in place. A missing path returns false because File.delete fails
	// on it.
	private static boolean deleteDir(File dir) {
        if (dir.isDirectory()) {
            String[] children = dir.list();
            // Children are deleted before their parent, because File.delete cannot remove a
            // directory that still has entries.
            for (String child : children) {
                boolean success = deleteDir(new File(dir, child));
                if (!success) {
                    return false;
                }
            }
        }
        // Plain files, and directories already emptied, are removed here.
        return dir.delete();
    }
	
	// Unlike direct reads of diskSafePath elsewhere, this getter refuses on a closed disk safe.
	public File getDiskSafePath() {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		return diskSafePath;
	}

	// Delegates to the main constructor with no SQL data and no ID, so a random UUID is generated.
	protected DiskSafeMetaData() {
		this(null, null);
	}
	
	// Used by create. A null uuid also leads to a random one.
	protected DiskSafeMetaData(String uuid) {
		this(null, uuid);
	}
	
	// Copies every stored setting from an SQL metadata row into a new instance.
	public DiskSafeMetaData(DiskSafeMetaDataSQL sqlMetaData) {
		this(sqlMetaData, null);
	}

	// Either copies settings from sqlMetaData, or sets defaults with the given or a random uuid.
	// Both branches must assign usedCompTypes, because it is final.
	protected DiskSafeMetaData(DiskSafeMetaDataSQL sqlMetaData, String uuid) {
		super();
		// The literal equals CURRENT_VERSION. Changing one without the other would stamp new
		// instances with a different version.
		version = 7;
		// The copy branch ignores the uuid argument and takes the ID from the SQL row.
		if (sqlMetaData != null) {
			this.uuid = sqlMetaData.getUuid();
			this.autoAddDevices = sqlMetaData.isAutoAddDevices();
			this.backupKeyMD5 = sqlMetaData.getBackupKeyMD5();
			this.backupPartitionTables = sqlMetaData.getBackupPartitionTables();
			this.backupUnmountedDevices = sqlMetaData.getBackupUnmountedDevices();
			this.compLevel = sqlMetaData.getCompLevel();
			this.compType = sqlMetaData.getCompType();
			this.encryptedKey = sqlMetaData.getEncryptedKey();
			this.encryptionKeyChecksumSalt = sqlMetaData.getEncryptionKeyChecksumSalt();
			this.encryptionKeyIV = sqlMetaData.getEncryptionKeyIV();
			this.encType = sqlMetaData.getEncryptionType();
			this.isDedup = sqlMetaData.isDedup();
			this.lastAssociatedAgentDescription = sqlMetaData.getLastAssociatedAgentDescription();
			this.lastAssociatedAgentHostName = sqlMetaData.getLastAssociatedAgentHostName();
			this.lastAssociatedAgentHostPort = sqlMetaData.getLastAssociatedAgentHostPort();
			// The project UUID values from the SQL row are turned into strings to fit the string
			// fields. A null stays null.
			if (sqlMetaData.getLastAssociatedAgentID() != null)
				this.lastAssociatedAgentID = sqlMetaData.getLastAssociatedAgentID().toString();
			if (sqlMetaData.getLastAssociatedPolicyID() != null)
				this.lastAssociatedPolicyID = sqlMetaData.getLastAssociatedPolicyID().toString();
			this.lastAssociatedPolicyName = sqlMetaData.getLastAssocaitedPolicyName();
			if (sqlMetaData.getLastAssociatedVolumeID() != null)
				this.lastAssociatedVolumeID = sqlMetaData.getLastAssociatedVolumeID().toString();
			// The policy ID is copied from the SQL row here, although the createSettings variants
			// never set it.
			this.lastKnownDiskSafeName = sqlMetaData.getLastKnownDiskSafeName();
			this.passwordChecksum = sqlMetaData.getPasswordChecksum();
			this.passwordHashType = sqlMetaData.getPasswordHashType();
			this.passwordSalt = sqlMetaData.getPasswordSalt();
			// The set object is taken from the SQL row as is, not copied.
			this.usedCompTypes = sqlMetaData.getUsedCompressionTypes();
		} else {
			// Use the given UUID, or create a new one
			if (uuid != null) {
				// A caller-supplied ID is used unchanged. Only a null one is replaced.
				this.uuid = uuid;
			} else {
				this.uuid = UUID.randomUUID().toString();
			}
			// Defaults for a new disk safe: no encryption, no compression, auto-add devices on,
			// and no password hash. compLevel stays 0, and isDedup stays null, which isDedup()
			// reports as false.
			this.encType = EncryptionType.NONE;
			this.compType = CompressionType.NONE;
			this.autoAddDevices = true;
			// Starts empty. Nothing in this class adds to the set.
			this.usedCompTypes = new HashSet<CompressionType>();
			this.passwordHashType = HashType.NONE;
		}
	}

	// A plain read of the flag; it never throws.
	public boolean isOpen() {
		return isOpen;
	}
	
	// Sets the flag and stores the document immediately, which requires diskSafePath to be set
	// already.
	public void setOpen() {
		isOpen = true;
		saveChanges();
	}

	public boolean isEncrypted() {
		return encType != EncryptionType.NONE;
	}

	// Boxed, so a document loaded without the field gives null, which is reported as a non-dedup
	// disk safe.
	public boolean isDedup() {
		if (isDedup == null) {
			return false;
		} else {
			return isDedup;
		}
	}

	// Returns a copy, so callers cannot change the stored key bytes. ArrayUtils.clone returns null
	// for a null array.
	public byte[] getEncryptedKey() {
		return ArrayUtils.clone(encryptedKey);
	}

	// Unlike getEncryptedKey, returns the stored array itself rather than a copy.
	public byte[] getEncryptionKeyIV() {
		return encryptionKeyIV;
	}
	
	public byte[] getEncryptionKeyChecksumSalt() {
		return encryptionKeyChecksumSalt;
	}
	
	public HashType getPasswordHashType() {
		return passwordHashType;
	}
	
	// Returns a copy, like getEncryptedKey and getBackupKeyMD5.
	public byte[] getPasswordChecksum() {
		return ArrayUtils.clone(passwordChecksum);
	}
	
	public byte[] getPasswordSalt() {
		return passwordSalt;
	}

	public byte[] getBackupKeyMD5() {
		return ArrayUtils.clone(backupKeyMD5);
	}
	
	// Releases the one-writer lock if held, then marks the disk safe closed and stores that state.
	// Calling close twice throws on the second call.
	public void close() {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		// The lock is released before isOpen turns false, because getDiskSafePath below refuses on
		// a closed disk safe.
		if (lockedWithOneWriterLock) {
			oneWriterLock.unlock();
			// The lock is unlocked first and only then given back to the holder, so the holder
			// never receives a lock that is still held.
			dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), oneWriterLock);
			lockedWithOneWriterLock = false;
		}
		// Cleared before the save, so the stored document records the closed state.
		isOpen = false;
		saveChanges();
	}
	
	// Takes the disk safe's one-writer lock without waiting. If another holder has it, this throws
	// Cannot-open-disk-safe-for-writing. Once taken, the lock stays held until close, and repeated
	// calls do nothing.
	private void lockOneWriterLock() throws MetaDataException {
		if (!lockedWithOneWriterLock) {
			// The holder hands out the lock object for this path. Every path through the code
			// below either keeps it or returns it.
			oneWriterLock = dsLockHolder.getDiskSafeOneWriterLock(getDiskSafePath());
			try {
				// tryLock fails immediately instead of blocking when another writer holds the
				// lock.
				if (!oneWriterLock.tryLock())
					throw new MetaDataException("Errors.Metadata.Cannot-open-disk-safe-for-writing");
				lockedWithOneWriterLock = true;
			} finally {
				// Runs both on a failed tryLock and when tryLock itself throws, so a lock that was
				// not taken is always handed back.
				if (!lockedWithOneWriterLock) {
					dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), oneWriterLock);
					oneWriterLock = null;
				}
			}
		}
	}
	
	// Deletes the listed recovery points in a merge. It locks the disk safe for writing and marks
	// each point DELETING, then drops membership entities not kept in a merge. Next it deletes
	// each device's block-store recovery points oldest first, marks the memberships DELETED, and
	// finally removes each point's associated entities and marks it deleted. allRPs may be passed
	// in to avoid reloading. The ID list is returned unchanged.
	public List<Long> mergeRecoveryPoints(List<Long> recoveryPointIDs, BlockStoreSignal signal, IBulkMergeRecoveryPointStats stats, List<RecoveryPoint> allRPs) throws MetaDataException, InterruptedException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		// A null list makes the method load every recovery point itself.
		if (null == allRPs) {
			allRPs = getRecoveryPoints();
		}
		
		// The writer lock is taken before anything changes and stays held after the merge until
		// close.
		lockOneWriterLock();
		// TreeSets keep each device UID once and give a fixed, sorted order for the per-device
		// block-store work.
		Set<String> deviceUIDs = new TreeSet<String>();
		Set<String> deviceUIDsWithBlockStoreData = new TreeSet<String>();		
		List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>();		
		try {
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			for (RecoveryPoint recoveryPoint : allRPs) {
				// Picks the listed recovery points out of allRPs. An ID with no match is simply
				// missing from the result.
				if (recoveryPointIDs.contains(recoveryPoint.getId())) {
					recoveryPoints.add(recoveryPoint);
				}
			}
			// For example, IDs [3,5,9] where only 3 and 9 exist give 2 < 3 and fail before any
			// recovery point is locked. A repeated ID in the list also makes the sizes differ.
			if (recoveryPoints.size() < recoveryPointIDs.size())
				throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-points");
			//sort in ascending order
			Comparator<RecoveryPoint> rpComp = new Comparator<RecoveryPoint>() {
				public int compare(RecoveryPoint o1, RecoveryPoint o2) {
					return o1.getId().compareTo(o2.getId());
				}
			};
			// Sorted by ascending ID, so locking and all later work follow recovery point age.
			Collections.sort(recoveryPoints, rpComp);
			for (RecoveryPoint recoveryPoint : recoveryPoints) {
				recoveryPoint.setLockHolder(dsLockHolder);
				// If locking one point throws, the finally block below closes the points already
				// locked.
				recoveryPoint.lockForWriting();
				// The DELETING state is set in memory here and stored for all points at once by
				// updateRecoveryPoints below.
				recoveryPoint.setState(RecoveryPoint.RecoveryPointState.DELETING);
				for (RecoveryPointMembership rpm: getRecoveryPointMemberships(recoveryPoint.getId())) {
					deviceUIDs.add(rpm.getUniqueID());
					// Only memberships with block-store data and a real block-store ID (not -1)
					// need deletes in a block store. Other devices still get their memberships
					// marked.
					if (rpm.hasBlockStoreData() && (rpm.getBlockStoreRPID() != -1)) {
						deviceUIDsWithBlockStoreData.add(rpm.getUniqueID());
					}
				}
			}
			// One write stores the DELETING state of every point being merged.
			eao.updateRecoveryPoints(recoveryPoints);
			
			for (RecoveryPoint recoveryPoint : recoveryPoints) {
				for (RecoveryPointMembership rpm: getRecoveryPointMemberships(recoveryPoint.getId())) {
					// Drops the membership entities a merge does not keep, before any block-store
					// data is removed.
					recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(rpm);
				}
				// The interrupt check runs after each recovery point, so a cancel stops the merge
				// between points rather than partway through one.
				if (signal != null) {
					signal.checkInterrupt();
				}
			}
			
			// Per-device statistics are gathered only when a stats collector is given. Otherwise
			// the map stays empty and null is passed to the block store.
			Map<String, BulkDeleteRecoveryPointStats> deviceStats = new HashMap<String, BulkDeleteRecoveryPointStats>();
			List<Device> devices = eao.getAllDevices();
			// Only devices holding block-store data are registered, because those are the only
			// ones whose block stores are asked to delete anything.
			if (stats != null) {
				for (String deviceUID : deviceUIDsWithBlockStoreData) {
					Device device = getDevice(deviceUID, devices);
					deviceStats.put(deviceUID, stats.addDevice(device));
				}
			}
			//Merge block store recovery points in ascending order
			for(String deviceUID: deviceUIDs) {
				List<RecoveryPointMembership> rpms = new ArrayList<RecoveryPointMembership>();
				List<Long> blockStoreRpIds = new ArrayList<Long>();
				// For each recovery point, only the first complete membership of this device is
				// used; the break stops the inner scan once it is found.
				for (RecoveryPoint recoveryPoint : recoveryPoints) {
					for (RecoveryPointMembership rpm: getRecoveryPointMemberships(recoveryPoint.getId())) {
						if (rpm.getUniqueID().equals(deviceUID) && rpm.isComplete()) {
							rpms.add(rpm);
							if (rpm.hasBlockStoreData() && (rpm.getBlockStoreRPID() != -1)) {
								blockStoreRpIds.add(rpm.getBlockStoreRPID());
							}
							// A device has at most one membership per recovery point, so scanning
							// further for this point would find nothing.
							break;
						}
					}				
				}
				// Deletes in the block store go oldest first. For example, points 12 and 15
				// mapping to block-store IDs 40 and 38 give the order [38, 40].
				Collections.sort(blockStoreRpIds);
				try {
					if (!blockStoreRpIds.isEmpty()) {
						BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), deviceUID);
						// The dedup flag chooses which manager instance owns the block stores.
						IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
						IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
						try {
							// The per-device stats entry is null when no collector was given.
							blockStore.deleteRecoveryPointList(blockStoreRpIds, signal, deviceStats.get(deviceUID));
						} finally {
							// The store is always handed back to its manager, even when the delete
							// fails.
							blockStoreManager.returnBlockStore(bsID, blockStore);
						}
					}
				} catch (BlockStoreException ex) {
					throw new MetaDataException(ex, "Messages.Metadata.failed-to-merge-recovery-points");
				}
				// Every complete membership found for the device is marked, including those that
				// had no block-store data.
				for (RecoveryPointMembership rpm: rpms) {
					rpm.setState(RecoveryPointMembership.MemberState.DELETED);
					rpm.setMergedCdpVersion("5.14.3");
					// The merge time is stored as milliseconds since the epoch, beside the same
					// version string newRecoveryPoint stamps on new points.
					rpm.setMergedOnTimestamp((new Date().getTime()));
				}
				// Memberships are stored per device as soon as that device's block store is done.
				eao.updateRecoveryPointMemberships(rpms);
			}
			for (RecoveryPoint recoveryPoint : recoveryPoints) {
				// Associated SQL Server, VSS, archive, attribute, device and control-panel data is
				// removed before the point itself is marked deleted and its write lock released.
				deleteAssociatedRecoveryPointEntities(recoveryPoint);
				recoveryPoint.setAsDeleted();	
				recoveryPoint.close();
			}
		} finally {
			// Closing runs in reverse lock order. After a successful run every point is already
			// closed, so only a failure leaves points here that are still locked for writing.
			for(int i = recoveryPoints.size() - 1; i >= 0; --i) {
				RecoveryPoint recoveryPoint = recoveryPoints.get(i);
				if (recoveryPoint.isLockedForWriting())
				recoveryPoint.close();
			}
		}	
		// Reached only when the merge finished without an exception.
		performMaintenanceOnMerge();
		// The caller's list is returned as is; it is not filtered or sorted.
		return recoveryPointIDs;
	}
	
	// Runs once per disk safe. When the fixedQuotas attribute is missing, it recalculates the
	// header statistics of every device's block store and then sets the attribute, so later merges
	// skip this step.
	private void performMaintenanceOnMerge() {
		// getAttribute returns null both when the attribute is absent and when it has another
		// name. Only absence triggers the work.
		if (null == this.getAttribute("fixedQuotas")) {
			for (Device dev: getAllDevices()) {
				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
					// A device whose block store cannot be opened or recalculated is skipped, and
					// the attribute is still set afterwards.
					bs = BlockStoreManager.getInstance(isDedup()).getBlockStore(bsID);
					bs.recalculateHeaderStats();
				} catch (BlockStoreException e) {
				} finally {
					if (bs != null) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID, bs);
					}  
				}
			}
			// From then on the null check above fails, so the recalculation does not repeat.
			this.setAttribute(null, "fixedQuotas", "true");
		}
	}
	
	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType) throws MetaDataException {
		return newRecoveryPoint(osType, null);
	}
	
	// Allocates the next recovery point ID inside a DocStore transaction on the RecoveryPoint
	// list. It appends a BACKINGUP point carrying the disk safe's encryption and compression
	// settings and returns it locked for writing. With requiredId, every existing ID must be
	// lower: with IDs 1 to 7, requiredId 8 works and 7 throws.
	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType, final Long requiredId) throws MetaDataException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		// An encrypted disk safe without key material cannot stamp a usable key onto the new
		// point.
		if (encType != EncryptionType.NONE && encryptedKey == null)
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		
		/**
		 * Get a docstore client
		 */
		DocStoreClient client = DocStore.getClient();
		
		
		Transaction t = null;
		
		/**
		 * Start off the transaction
		 */
		try {
			// The transaction locks the RecoveryPoint list so two callers cannot pick the same
			// next ID.
			t = client.startTransaction(diskSafePath.getPath(),RecoveryPoint.class);
		}catch(RestException re){
			throw new RuntimeException(re.getLocalizedMessage(),re);
		}
		
		/**
		 * Get a callable we can use for the transaction
		 */
        Callable<RecoveryPoint> call = new Callable<RecoveryPoint>(){

			// For example, existing IDs 3, 9 and 4 give maxRpId 9, so the new point gets 10. With
			// no points at all it gets 1.
			public RecoveryPoint call() {
				long maxRpId = 0;
				List<RecoveryPoint> rps = getRecoveryPoints();
				for (RecoveryPoint rp : rps) {
					long id = rp.getId();
					// The check runs against every existing ID, so even a requiredId below the
					// maximum is refused.
					if (requiredId != null && id >= requiredId)
						throw new IllegalArgumentException("Could not create a new recovery point with id " + requiredId);
					if (id > maxRpId)
						maxRpId = id;
				}
				RecoveryPoint rp = new RecoveryPoint();
				// Without requiredId, the new ID is one above the current maximum.
				if (requiredId != null)
					rp.setId(requiredId);
				else
					rp.setId(maxRpId + 1);
				rp.setCreatedOnTimestamp(new Date());
				rp.setCreatedCdpVersion("5.14.3");
				rp.setEncType(encType);
				// The point stores the encrypted key, not the plain one.
				rp.setEncryptedKey(encryptedKey);
				rp.setCompressionType(compType);
				rp.setState(RecoveryPoint.RecoveryPointState.BACKINGUP);
				rp.setOsType(osType);

				// The whole list, with the new point appended, replaces the stored list.
				rps.add(rp);
				
				try {
					client.updateDataByPath(diskSafePath.getPath(), RecoveryPoint.class, rps);
				} catch (Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(),e);
				}

				// The path is set after the write, so it is runtime state on the returned object
				// only.
				rp.setDiskSafePath(diskSafePath);
				return rp;
			}
			
        	
        };
        
        /**
         * Run the transaction, saving our changes if all is well!
         */
        RecoveryPoint retVal = (RecoveryPoint) t.run(call);
		// The writer lock is taken after the new point has been stored.
		lockOneWriterLock();
		retVal.setLockHolder(dsLockHolder);
		// The point is returned already locked for writing, through the same lock holder as the
		// disk safe.
		retVal.lockForWriting();
		return retVal;
	}
	
	// Returns the point locked for reading and fitted with the current block-store cipher. The
	// cipher is null until setupCipher has installed one.
	public RecoveryPoint openRecoveryPointForReading(long rpid) throws MetaDataException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
		if (rp == null)
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		rp.setLockHolder(dsLockHolder);
		rp.lockForReading();
		// The cipher is shared, not copied, so every point opened for reading uses the same cipher
		// object.
		rp.setCipher(blockStoreCipher);
		return rp;
	}	
	
	// Searches the given list instead of reloading. It has no open check, unlike the
	// single-argument version.
	public RecoveryPoint getRecoveryPoint(long rpid, List<RecoveryPoint> allRps) throws MetaDataException {
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp =  diskSafeEAO.getRecoveryPoint(rpid, allRps);
		if (rp == null)
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		return rp;
	}
	
	public RecoveryPoint getRecoveryPoint(long rpid) throws MetaDataException {
		if (!isOpen)
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpid);
		if (rp == null)
			throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-point", rpid);
		return rp;
	}

	
	// Counts AVAILABLE points in the given list and reports whether there is at least one.
	public Boolean hasAvailableRecoveryPoint(List<RecoveryPoint> recoveryPoints) throws MetaDataException{
		return (getRecoveryPointCount(RecoveryPoint.RecoveryPointState.AVAILABLE, recoveryPoints) > 0);
	}
	
	
	public RecoveryPoint getLatestRecoveryPoint() throws MetaDataException{
		return getLatestRecoveryPoint( getRecoveryPoints() );
	}
	
	// An ID of 0 stands for no available point. Real IDs start at 1, as newRecoveryPoint shows.
	public RecoveryPoint getLatestRecoveryPoint(List<RecoveryPoint> recoveryPoints) throws MetaDataException{
		Long recoveryPointID = getLatestRecoveryPointID( recoveryPoints );
		// The latest ID is looked up in the same list, so no second load happens.
		return recoveryPointID==0? null : getRecoveryPoint(recoveryPointID, recoveryPoints);
	}
	
	public Long getLatestRecoveryPointID() throws MetaDataException{
		return getLatestRecoveryPointID( getRecoveryPoints() );
	}
	
	// Returns the highest ID among AVAILABLE points, or 0 when there is none.
	public Long getLatestRecoveryPointID(List<RecoveryPoint> recoveryPoints) throws MetaDataException{
		List<Long> rpIDs = getRecoveryPointIDs(RecoveryPoint.RecoveryPointState.AVAILABLE, recoveryPoints );
		// An empty result gives the 0 sentinel that getLatestRecoveryPoint turns into null.
		if( rpIDs.isEmpty() ) {
			return 0l;
		}else{
			// Sorted in descending order, so element 0 is the highest. For example, [4, 9, 2]
			// becomes [9, 4, 2] and 9 is returned.
			Collections.sort(rpIDs, new Comparator<Long>(){
				@Override
				public int compare(Long arg0, Long arg1) {
					return arg1.compareTo(arg0);
				}			
			});
			return rpIDs.get(0);
		}
	}
	
	
	// Each call builds a fresh EAO from the path. Nothing is cached between calls, so every call
	// sees the stored state.
	public List<RecoveryPoint> getRecoveryPoints() {
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// The EAO is rebuilt from the path on each call; this lookup keeps no EAO of its own.
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		List<RecoveryPoint> rps = diskSafeEAO.getRecoveryPoints();
		return rps;
	}

	// Keyed by recovery point ID. Points in the deleted state are left out.
	public Map<Long, RecoveryPoint> getRecoveryPointMap( ) {
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		Map<Long, RecoveryPoint> retVal = new HashMap<Long, RecoveryPoint>();
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		List<RecoveryPoint> rps = diskSafeEAO.getRecoveryPoints();
		for(RecoveryPoint rp : rps){
			// The map's values exclude deleted points; every other state is kept.
			if (!rp.isDeleted()){
				retVal.put(rp.getId(), rp);
			}
		}
		return retVal;
	}

	
	public List<RecoveryPoint> getAvailableRecoveryPoints() {
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE);
	}
	
	// Combines AVAILABLE and LOCKED points, sorts them by their natural order and reverses that,
	// so the highest-ordered point comes first.
	public List<RecoveryPoint> getAvailableRecoveryPointsForFileRestore() {
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		List<RecoveryPoint> recoveryPoints = diskSafeEAO.getRecoveryPoints();
		// Both state filters work on the one list loaded above, so the store is read only once.
		List<RecoveryPoint> list = diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.AVAILABLE, recoveryPoints);
		list.addAll(diskSafeEAO.getRecoveryPoints(RecoveryPoint.RecoveryPointState.LOCKED, recoveryPoints));
		// Sorting and reversing yields descending natural order.
		Collections.sort(list);
		Collections.reverse(list);
		return list;
	}

	public Long getRecoveryPointCount() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getRecoveryPointCount();
	}
	
	// The count comes from the EAO, filtering the given list by state.
	public Long getRecoveryPointCount(RecoveryPoint.RecoveryPointState state, List<RecoveryPoint> recoveryPoints) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointCount(state, recoveryPoints);
	}

	// Returns the membership of one device in one recovery point, as the EAO finds it.
	public RecoveryPointMembership getRecoveryPointMembership(Long recoveryPointID, String deviceID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointMembership(recoveryPointID, deviceID);
	}
	
	public List<RecoveryPointMembership> getRecoveryPointMemberships(Long recoveryPointID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointMemberships(recoveryPointID);
	}
	public List<RecoveryPointMembership> getRecoveryPointMemberships(String deviceUID) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointMemberships(deviceUID);
	}
	
	public Long getCompletedRecoveryPointCount() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getCompletedRecoveryPointCount();
	}
	
	
	// Returns true unless the device is already known and has at least one completed membership.
	// An unknown UID always counts as a seed.
	public Boolean wouldNewDeviceBeSeed(String deviceUID, List<Device> allDevices) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		// Searches the list the caller passed rather than reloading devices.
		Device device = diskSafeEAO.findDevice(deviceUID, allDevices);
		// A device that has never been seen has no data yet, so its first backup is a seed.
		if(device == null)
			return true;
		else if (diskSafeEAO.atLeastOneCompletedDevice(device))
			return false;
		else
			return true;
	}

	public boolean atLeastOneCompletedDevice( Device device ){
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.atLeastOneCompletedDevice( device );
	}
	
	
	
	
	// The reverse of the second test in wouldNewDeviceBeSeed, for a device the caller already has.
	public Boolean getIsSeedCompleted(Device device) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		if(diskSafeEAO.atLeastOneCompletedDevice(device))
			return true;
		else
			return false;
	}
	
	// IDs of every recovery point, whatever its state.
	public List<Long> getRecoveryPointIDs() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getRecoveryPointIDs();
	}

	public List<Long> getRecoveryPointIDs( final RecoveryPoint.RecoveryPointState state) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointIDs(state);
	}
	
	public List<Long> getRecoveryPointIDs( final RecoveryPoint.RecoveryPointState state, List<RecoveryPoint> recoveryPoints) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getRecoveryPointIDs(state, recoveryPoints);
	}

	// Filtering and ordering are done entirely by the EAO. This method adds only the open check.
	public List<Long> filterAndSortRecoveryPoints(QueryLogicalOperator logicalOperator, Collection<QueryParameter<?> > parameters, QueryOrderByType orderByType, String orderByProperty){
		if(!this.isOpen){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");		
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.filterAndSortRecoveryPoints(logicalOperator, parameters,orderByType, orderByProperty);
	}

	// Every point whose state is not deleted, as the EAO decides.
	public List<RecoveryPoint> getNondeletedRecoveryPoints() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
		return diskSafeEAO.getNondeletedRecoveryPoints();
	}


	public List<Long> getNondeletedRecoveryPointIDs() {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getNondeletedRecoveryPointIDs();
	}
	
	public List<Long> getNondeletedRecoveryPointIDs(List<RecoveryPoint> recoveryPoints ) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getNondeletedRecoveryPointIDs(recoveryPoints);
	}


	// Counts non-deleted points within the given list instead of reloading.
	public Long getNondeletedRecoveryPointsCount(List<RecoveryPoint> recoveryPoints ) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DiskSafeMetaDataEAOFactory.create(this.diskSafePath).
				getNondeletedRecoveryPointsCount(recoveryPoints);
	}

	
	/**
	 * A recovery point entry can be shared by many agent devices, so a
	 * failed/partial backup of one device does not simply delete the
	 * recovery point. Memberships that did not complete are restored if the
	 * block store still holds their recovery point, otherwise removed (or
	 * marked deleted). The recovery point entry itself is removed only when
	 * no memberships remain associated with it.
	 * @param rpid a <code>long</code> that represents the recoveryPoint
	 * @param wasBackup <code>true</code> if the cleanup follows a backup
	 * @return   <code>true</code> if the recovery point was removed and not in use
	 *           <code>false</code> if the recovery point was not found, or is still associated to a device and was not removed
	 * @throws MetaDataException
	 */
	public boolean cleanupRecoveryPoint( long rpid, boolean wasBackup ) throws MetaDataException{
		// Stays false unless the recovery point entry itself is deleted at the end.
		boolean rpWasRemoved = false;
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		try{
			DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(this.diskSafePath);
			RecoveryPoint recoveryPoint = diskSafeEAO.getRecoveryPoint(rpid);
			// An unknown ID is not an error; there is simply nothing to clean up.
			if (recoveryPoint == null) {
				return false; //nothing to do
	    	}
			// The dedup flag selects the block-store manager that was used for this disk safe's
			// data.
			IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
			if(recoveryPoint.hasMembership()){
				// Starts true. It clears only when a file-system membership is complete or gets
				// promoted to complete.
				boolean allDevicesFailed = true;
				List<RecoveryPointMembership> rpms = this.getRecoveryPointMemberships(recoveryPoint.getId());
				Iterator<RecoveryPointMembership> it = rpms.iterator();
				while(it.hasNext()){
					RecoveryPointMembership rpm = it.next();
					// A membership promoted to COMPLETE below clears it too. Complete memberships
					// that are not file-system content do not clear it.
					if (rpm.isComplete() && rpm.isFileSystemContentType()) {
						allDevicesFailed = false;
					}
					// Reset for every membership, so a result from one device never carries over
					// to the next.
					boolean RpExistsInBlockStore = false;
					// Complete, deleted and removed memberships are left as they are. Only
					// incomplete or deleting ones are resolved.
					if( rpm.isIncomplete() || rpm.isDeleting()){	
						String deviceUID = rpm.getUniqueID();
						BlockStoreID bsID = new BlockStoreID(this.getDiskSafePath(), deviceUID);
						// With no block store for the device, the point is treated as absent
						// there.
						if( blockStoreManager.doesBlockStoreExist(bsID) ){
							IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
							try{
								// The block-store recovery point ID of the membership, not the
								// disk safe ID, is looked up.
								if(blockStore.doesRecoveryPointExist(rpm.getBlockStoreRPID())){
									RpExistsInBlockStore = true;
								}
							}finally{
								blockStoreManager.returnBlockStore(bsID, blockStore);
							}
						}
						// If the block store still holds the data, the membership is promoted to
						// COMPLETE and kept.
						if (RpExistsInBlockStore) {
							rpm.setState(RecoveryPointMembership.MemberState.COMPLETE);
							diskSafeEAO.updateRecoveryPointMembership(rpm);
							// A promoted file-system membership means the backup did produce
							// usable data.
							if (rpm.isFileSystemContentType()) {
								allDevicesFailed = false;
							}
						}else{
							// Without block-store data, the membership's non-kept entities are
							// dropped first.
							recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(rpm);
							// After a backup the membership is deleted and removed from rpms. In
							// other cases it is only marked DELETED.
							if(wasBackup) {
								diskSafeEAO.deleteRecoveryPointMembership(rpm);
								it.remove();
							}else {
								rpm.setState( RecoveryPointMembership.MemberState.DELETED );
								diskSafeEAO.updateRecoveryPointMembership(rpm);
							}
						}
					}
				}
				// After a backup where no file-system device completed, every remaining membership
				// is deleted, complete ones included. For example, a point with one complete MBR
				// membership and one failed file-system membership loses both, and the point
				// itself is then deleted.
				if(wasBackup && allDevicesFailed){
					it = rpms.iterator();
					while(it.hasNext()){
						RecoveryPointMembership rpm = it.next();
						recoveryPoint.deleteMembershipEntitiesNotKeptInMerge(rpm);
						diskSafeEAO.deleteRecoveryPointMembership(rpm);
						it.remove();
					}
				}
			}
			// With no membership left, associated entities and the point are deleted. Otherwise
			// the point's in-process state is cleared and stored.
			if(!recoveryPoint.hasMembership()){
				this.deleteAssociatedRecoveryPointEntities(recoveryPoint);
				diskSafeEAO.deleteRecoveryPoint(recoveryPoint);
				rpWasRemoved = true;
			}else{
				// The surviving point leaves the BACKINGUP or DELETING state it had.
				recoveryPoint.clearInProcess();
				diskSafeEAO.updateRecoveryPoint(recoveryPoint);
			}
		}catch (BlockStoreException e) {
			// Block-store failures while checking a device abort the cleanup with the recovery
			// point ID in the message.
			throw new MetaDataException(e, "Errors.Metadata.failed-to-clean-up-recovery-point", rpid);
		}
		return rpWasRemoved ;
	}
	
	
	
	
	// Deletes everything stored for one recovery point except the point and its memberships.
	// SQLite rows go first, then eight DocStore classes edited under transactions that are all
	// started before any change. The SQL Server and VSS instances, attributes, devices and
	// control-panel instances are removed, while archive points are only deactivated.
	public void deleteAssociatedRecoveryPointEntities(final RecoveryPoint recoveryPoint) {
		if (!this.isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// The whole sequence runs inside one SQLite worker, so the SQLite deletes and the DocStore
		// edits happen in the same doWork call.
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker( diskSafePath.getPath(), true ){
			@Override
			public Object doWork() throws Exception {
				// These three entity types live in SQLite, keyed by recovery point ID.
				deleteItemsByRecoveryPoint(MetadataControlPanelInstanceUserData.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(RecoveryPointDeviceAttribute.class, recoveryPoint.getId());
				deleteItemsByRecoveryPoint(VssXMLDoc.class, recoveryPoint.getId());
				DocStoreClient client = DocStore.getClient();
				Date apDeletedOn =new Date();
				// Transactions are collected as they start. If starting a later one fails, those
				// already started are rolled back.
				ArrayList<Transaction> transactions = new ArrayList<Transaction>();

				try{
					// All eight classes are locked before the first change, so no edit below runs
					// on an unlocked list.
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(),SQLServerDatabaseInstance.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabase.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(),VSSComponentInstance.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(),VSSComponentData.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), ArchivePoint.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointAttribute.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(), RecoveryPointDevice.class));
					transactions.add(client.startTransaction(DiskSafeMetaData.this.diskSafePath.getPath(),MetadataControlPanelInstance.class));
				}catch(Exception e){
					try{
						// A failure during rollback replaces the original exception in what the
						// caller sees.
						Transaction.rollbackTransactions(transactions);
					}catch(Exception e2){
						throw new RuntimeException(e2.getLocalizedMessage(),e2);
					}
					throw new RuntimeException(e.getLocalizedMessage(),e);
				}
				
				try{
					// Databases are removed per instance before the instances themselves, because
					// the delete selects databases by instance ID.
					List<SQLServerDatabaseInstance> listofInstances = DiskSafeMetaData.this.getSQLServerDatabaseInstances(recoveryPoint.getId());
					for(SQLServerDatabaseInstance instance : listofInstances){
						DiskSafeMetaData.this.deleteSQLServerDatabase(instance.getId());
					}
					
					// Instances are then removed by recovery point ID.
					DiskSafeMetaData.this.deleteSQLServerDatabaseInstance(recoveryPoint.getId());
					
					// VSS components are removed per instance before the instances, for the same
					// reason as the SQL Server databases.
					List<VSSComponentInstance> listofVSSInstances = DiskSafeMetaData.this.getVSSComponentInstances(recoveryPoint.getId());
					for(VSSComponentInstance instance : listofVSSInstances){
						DiskSafeMetaData.this.deleteVSSComponentForInstance(instance);
					}
		
					DiskSafeMetaData.this.deleteVSSComponentInstance(recoveryPoint.getId());
					
					// Archive points are kept. Those of this point are deactivated and stamped
					// with one shared deletion time.
					List<ArchivePoint> archivePoints = DiskSafeMetaData.this.getArchivePoints();
					for (ArchivePoint ap: archivePoints){
						// Objects.equals also copes with an archive point whose recovery point ID
						// is null.
						if (!Objects.equals(ap.getRecoveryPointID(), recoveryPoint.getId())) continue; // only archive points for this recovery point
						ap.setDeletedOn(apDeletedOn); // mark archive points for this recovery point as deleted
						ap.setState(ArchivePoint.ArchiveState.INACTIVE); // and inactive
					}
					DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(DiskSafeMetaData.this.diskSafePath);
					// The whole archive point list is written back, including entries that did not
					// change.
					eao.updateArchivePoints(archivePoints);
	
					// Each of these helpers runs its own transaction on a class already locked
					// above.
					DiskSafeMetaData.this.deleteRecoveryPointAttributes(recoveryPoint.getId());
					
					DiskSafeMetaData.this.deleteRecoveryPointDevices(recoveryPoint.getId());
					
					DiskSafeMetaData.this.deleteControlPanelInstances(recoveryPoint.getId());
					// The transactions are committed only after every step succeeded.
					Transaction.finishTransactions( transactions );
				} catch(Exception e) {
					try{
						// Any failure rolls back all eight transactions together.
						Transaction.rollbackTransactions( transactions );
					}catch(Exception e2){
						throw new RuntimeException(e2.getLocalizedMessage(),e2);
					}
					throw new RuntimeException(e.getLocalizedMessage(),e);
				}
				return null;
			}	
			
		};
		try {
			// The worker's checked exceptions become unchecked ones, so callers need no throws
			// clause.
			worker.call();
		}catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	
	
	// A missing type, as in a document loaded without the field, becomes NONE in memory. It is not
	// saved until another change writes the document.
	public EncryptionType getEncryptionType(){
		if( encType == null ){
			encType = EncryptionType.NONE;
		}
		return encType;
	}

    // Builds a Device from the arguments and stores it through the Device overload below.
    public void addDevice(String deviceUID, Device.DeviceType deviceType, Device.ContentType contentType, boolean enabledForBackup) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        Device dev = new Device();
        dev.setEnabled(enabledForBackup);
        dev.setDeviceType(deviceType);
        dev.setContentType(contentType);
        dev.setUniqueID(deviceUID);
        addDevice(dev);
    }

    /**
     * This method will send the device to DocStore to persist.
     * It will not verify any existing states of the device.
     * 
     * @param device
     */
    public void addDevice(Device device) {
        // The device is written through updateDevices as a one-element list. Whether that adds or
        // replaces is left to the EAO.
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Device> toUpdate = new ArrayList<Device>();
        toUpdate.add(device);
        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        eao.updateDevices(toUpdate);
    }

    /**
     * This method persists the devices that are new or whose removed, disabled or enabled
     * state differs from the current one.
     * 
     * @param devices
     * @throws MetaDataException
     */
    public void mergeDevices(final List<Device> devices) throws MetaDataException {
        // Stores only the devices that are new or whose state changed. Removal wins over disable,
        // and disable wins over enable. For example, an incoming device that is disabled while the
        // stored one is enabled is merged; one identical in state to the stored device is skipped.
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            // The transaction on the Device list covers the read and both writes below.
            t = client.startTransaction(diskSafePath.getPath(), Device.class);
        } catch (RestException re) {
            throw new MetaDataException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {

            @Override
            public Void call() {
                // Current devices are read inside the transaction, so the comparison uses the
                // state as locked.
                List<Device> allCurrentDevices = getAllDevices();
                List<Device> devicesToMerge = new ArrayList<Device>();
                List<Device> devicesToRemove = new ArrayList<Device>();
                for (Device device : devices) {
                    // indexOf depends on Device.equals to match an incoming device to the stored
                    // one.
                    int index = allCurrentDevices.indexOf(device);
                    if (index == -1) {
                        devicesToMerge.add(device);
                    } else {
                        // Only update if it is currently not in the same state. 
                        Device current = allCurrentDevices.get(index);
                        // A device newly marked removed goes to the delete list rather than being
                        // updated.
                        if (device.isRemoved() && !current.isRemoved()) {
                            devicesToRemove.add(device);
                        } else if (device.isDisabled() && !current.isDisabled()) {
                            devicesToMerge.add(device);
                        } else if (device.isEnabled() && !current.isEnabled()) {
                            devicesToMerge.add(device);
                        }
                    }
                }
                DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
                // New devices and changed ones are written together in one update.
                eao.updateDevices(devicesToMerge);
                // Removed devices are deleted from the list, not stored with a removed flag.
                eao.deleteDevices(devicesToRemove);
                return null;
            }
        };
        t.run(call);
    }

    /**
     * This will always update the device into DocStore.
     * 
     * @param device
     */
    public void mergeDevice(Device device) {
        // Always writes the device, whether or not its state changed, unlike mergeDevices.
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Device> toUpdate = new ArrayList<Device>();
        toUpdate.add(device);
        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        eao.updateDevices(toUpdate);
    }

    // Marks every membership of the device REMOVED and marks a recovery point DELETED when it has
    // no active membership left. It then flags the device removed. The three lists are edited
    // under one set of transactions, and the device's block store is removed only after they
    // commit.
    public void removeDevice(String uniqueID) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        ArrayList<Transaction> transactions = new ArrayList<Transaction>();
        try {
            // Device, RecoveryPoint and RecoveryPointMembership are all locked before any read,
            // since all three are edited.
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
            // Recovery points are loaded once, so each membership can resolve its point from
            // memory.
            List<RecoveryPoint> allRPs = eao.getRecoveryPoints();
            List<Device> devices = eao.getAllDevices();
            Device device = eao.findDevice(uniqueID, devices);
            if (device != null) {
                // Memberships of the device across every recovery point.
                List<RecoveryPointMembership> rpmsForDev = getRecoveryPointMemberships(uniqueID);
                for (RecoveryPointMembership rpm : rpmsForDev) {
                    // The REMOVED state is set in memory here and stored at the end of this loop
                    // pass.
                    rpm.setState(RecoveryPointMembership.MemberState.REMOVED);
                    RecoveryPoint recoveryPoint = rpm.getRecoveryPoint(allRPs);
                    // Points already deleted are left as they are.
                    if (!recoveryPoint.isDeleted()) {
                        boolean hasDevice = false;
                        for (RecoveryPointMembership rpm2 : getRecoveryPointMemberships(recoveryPoint.getId())) {
                            // Counts a membership as active when it is neither deleted nor
                            // removed, as read back from the store.
                            if (!rpm2.isDeleted() && !rpm2.isRemoved()) {
                                hasDevice = true;
                                break;
                            }
                        }
                        // A point without an active membership is marked DELETED in place, not
                        // deleted from the list.
                        if (!hasDevice) {
                            recoveryPoint.setState(RecoveryPoint.RecoveryPointState.DELETED);
                            eao.updateRecoveryPoint(recoveryPoint);
                        }
                    }
                    // Each membership is stored as its own pass finishes.
                    eao.updateRecoveryPointMembership(rpm);
                }
                // The device stays in the list, flagged removed.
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
        // Block-store removal runs after the metadata transactions are committed, outside them.
        BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), uniqueID);
        BlockStoreManager.getInstance(isDedup()).removeBlockStoreFromDiskSafe(bsID);
    }

    // Opens the device's block store for vacuuming. The writer lock is taken first, so no merge or
    // new backup can run alongside it.
    public VacuumHandle startVacuum(String deviceUID) throws MetaDataException {
        BlockStoreID bsId = new BlockStoreID(getDiskSafePath(), deviceUID);
        // This needs an open disk safe, since getDiskSafePath above already refuses on a closed
        // one.
        lockOneWriterLock();
        return new VacuumHandle(BlockStoreManager.getInstance(isDedup()), bsId);
    }

    public void disableDevice(String deviceUID) throws MetaDataException {
        setDeviceState(deviceUID, false);
    }

    public void enableDevice(String deviceUID) throws MetaDataException {
        setDeviceState(deviceUID, true);
    }

    // Turns backup on or off for a known device. An unknown UID throws instead of adding the
    // device.
    public void setDeviceState(String deviceUID, Boolean enabled) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        // Looks the device up by UID through the EAO. A null result means the disk safe has never
        // recorded it.
        Device dev = diskSafeEAO.findDevice(deviceUID);
        if (dev == null) {
            throw new MetaDataException("Errors.Metadata.disk-safe-does-not-contain-device", deviceUID);
        }
        dev.setEnabled(enabled);
        diskSafeEAO.updateDevice(dev);
    }

    // The RAID and LVM setting has no field of its own and follows the partition-table setting.
    public boolean getBackupRAIDorLVMConfig() {
        return getBackupPartitionTables();
    }

    // Never returns null, even for a document loaded without the field.
    public boolean getBackupPartitionTables() {
        // Handles the case where this var has not been initialized (default true)
        if (backupPartitionTables == null) {
            // The default is set in memory only; the document is not saved here.
            backupPartitionTables = Boolean.valueOf(true);
        }
        return backupPartitionTables.booleanValue();
    }

    // The value is boxed for the field and saved immediately.
    public void setBackupPartitionTables(boolean backupPartitionTables) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        this.backupPartitionTables = Boolean.valueOf(backupPartitionTables);
        saveChanges();
    }

    public boolean getBackupUnmountedDevices() {
        return true;
    }

    public void setBackupUnmountedDevices(boolean backupUnmountedDevices) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        this.backupUnmountedDevices = Boolean.valueOf(backupUnmountedDevices);
        saveChanges();
    }

    // Backing up all found devices is the autoAddDevices setting under another name.
    public boolean getBackupAllFoundDevices() {
        return autoAddDevices;
    }

    public void setBackupAllFoundDevices(boolean backupAllFoundDevices) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        autoAddDevices = backupAllFoundDevices;
        saveChanges();
    }

    // With auto-add on, every device is backed up, and no open check or store read happens.
    public boolean shouldBackupDevice(String deviceUID) {
        if (autoAddDevices) {
            return true;
        }
        // The open check comes only after auto-add, so a closed disk safe with auto-add on still
        // answers true.
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        Device device = diskSafeEAO.findDevice(deviceUID);
        // With auto-add off, a device never recorded is not backed up.
        if (device == null) {
            return false;
        }
        return device.isEnabled();
    }

    public Device getDevice(String deviceUID) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.create(diskSafePath).findDevice(deviceUID);
    }

    public Device getDevice(String deviceUID, List<Device> devices) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.create(diskSafePath).findDevice(deviceUID, devices);
    }

    public List<Device> getAllDevices() {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
        return diskSafeEAO.getAllDevices();
    }

    public List<Device> getNonremovedDevices() {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.create(diskSafePath).getNonremovedDevices();
    }

    public List<Device> getNonremovedDevices(List<Device> devices) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return DiskSafeMetaDataEAOFactory.create(diskSafePath).getNonremovedDevices(devices);
    }

    // With auto-add on, selection does not apply, so the answer is false.
    public boolean allSelectedDevicesDisabled() {
        if (autoAddDevices) {
            return false;
        }
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        return allSelectedDevicesDisabled(DiskSafeMetaDataEAOFactory.create(diskSafePath).getNonremovedDevices());
    }

    // True only for a non-empty list where no device is enabled. An empty list gives false.
    public boolean allSelectedDevicesDisabled(List<Device> devices) {
        if (autoAddDevices) {
            return false;
        }
        // True only when there are devices and none of them is enabled
        if (!devices.isEmpty()) {
            // Returns at the first enabled device.
            for (Device device : devices) {
                if (device.isEnabled()) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    // Copies password, encryption, compression, device and last-known settings from another disk
    // safe and saves. The uuid, dedup flag, open state, used compression types and policy fields
    // are not copied. Array and boxed fields are shared with the source, not cloned.
    public void createSettings(DiskSafeMetaData dsToCopy) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        // Fields are read directly, so a null in the source, such as backupPartitionTables, is
        // copied as null.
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
        saveChanges();
    }

    // Sets every setting from explicit values and saves. The port arrives as int, so it can never
    // be stored as null through this variant.
    public void createSettings(HashType passwordHashType, byte[] passwordSalt, byte[] passwordChecksum,
                               EncryptionType encType, byte[] encryptedKey, byte[] encryptionKeyIV,
                               byte[] encryptionKeyChecksumSalt, byte[] backupKeyMD5,
                               CompressionType compType, int compLevel,
                               boolean autoAddDevices,
                               boolean backupPartitionTables, boolean backupUnmountedDevices,
                               String lastKnownDiskSafeName,
                               UUID lastAssociatedAgentID,
                               String lastAssociatedAgentDescription,
                               String lastAssociatedAgentHostName,
                               int lastAssociatedAgentHostPort,
                               UUID lastAssociatedVolumeID,
                               String lastAssociatedVolumeName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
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
        // The booleans are boxed for the Boolean fields.
        this.backupPartitionTables = Boolean.valueOf(backupPartitionTables);
        this.backupUnmountedDevices = Boolean.valueOf(backupUnmountedDevices);
        this.lastKnownDiskSafeName = lastKnownDiskSafeName;
        if (lastAssociatedAgentID != null) {
            this.lastAssociatedAgentID = lastAssociatedAgentID.toString();
        } else {
            this.lastAssociatedAgentID = null;
        }
        this.lastAssociatedAgentDescription = lastAssociatedAgentDescription;
        this.lastAssociatedAgentHostName = lastAssociatedAgentHostName;
        // The int port is boxed, so this variant always stores a port number.
        this.lastAssociatedAgentHostPort = Integer.valueOf(lastAssociatedAgentHostPort);
        if (lastAssociatedVolumeID != null) {
            this.lastAssociatedVolumeID = lastAssociatedVolumeID.toString();
        } else {
            this.lastAssociatedVolumeID = null;
        }
        this.lastAssociatedVolumeName = lastAssociatedVolumeName;
        saveChanges();
    }

    // Sets settings from password and key objects. A null passwordEncryption clears the password
    // fields, and a null encryptionKey clears all key fields and sets encryption to NONE. QUICKLZ
    // forces level 1, and a null level becomes 0. autoAddDevices is unboxed, so passing null
    // throws NullPointerException.
    public void createSettings(PasswordEncryption passwordEncryption, EncryptionKey encryptionKey,
                               byte[] encryptedKey, byte[] encryptedKeyIV,
                               CompressionType compressionType, Integer compressionLevel,
                               Boolean autoAddDevices,
                               Boolean backupPartitionTables, Boolean backupUnmountedDevices,
                               String lastKnownDiskSafeInfo,
                               UUID lastKnownAgentID,
                               String lastKnownAgentDescription,
                               String lastKnownAgentHostname,
                               Integer lastKnownAgentPort,
                               UUID lastKnownVolumeID,
                               String lastKnownVolumeName) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        // QUICKLZ ignores the given level and always uses 1.
        if (compressionType == CompressionType.QUICKLZ) {
            compressionLevel = Integer.valueOf(1);
        }
        // Without a password, the hash type is NONE and the salt and checksum are null.
        if (passwordEncryption == null) {
            passwordHashType = HashType.NONE;
            passwordSalt = null;
            passwordChecksum = null;
        } else {
            passwordHashType = passwordEncryption.getPasswordHashType();
            passwordSalt = passwordEncryption.getPasswordSalt();
            passwordChecksum = passwordEncryption.getPasswordChecksum();
        }
        // The encryptedKey and IV arguments are used only when a key is given; otherwise they are
        // dropped.
        if (encryptionKey == null) {
            encType = EncryptionType.NONE;
            this.encryptedKey = null;
            encryptionKeyIV = null;
            encryptionKeyChecksumSalt = null;
            backupKeyMD5 = null;
        } else {
            encType = encryptionKey.getCipherKeyType();
            this.encryptedKey = encryptedKey;
            encryptionKeyIV = encryptedKeyIV;
            encryptionKeyChecksumSalt = encryptionKey.getCipherChecksumSalt();
            backupKeyMD5 = encryptionKey.getCipherChecksumValue();
        }
        compType = compressionType;
        // For example, compressionType ZLIB with a null level stores 0.
        compLevel = (compressionLevel != null ? compressionLevel.intValue() : 0);

        // Unboxing the Boolean means null throws here, after the fields above have already changed
        // in memory.
        this.autoAddDevices = autoAddDevices.booleanValue();
        this.backupPartitionTables = backupPartitionTables;
        this.backupUnmountedDevices = backupUnmountedDevices;
        lastKnownDiskSafeName = lastKnownDiskSafeInfo;
        if (lastKnownAgentID != null) {
            lastAssociatedAgentID = lastKnownAgentID.toString();
        } else {
            lastAssociatedAgentID = null;
        }
        lastAssociatedAgentDescription = lastKnownAgentDescription;
        lastAssociatedAgentHostName = lastKnownAgentHostname;
        lastAssociatedAgentHostPort = lastKnownAgentPort;
        if (lastKnownVolumeID != null) {
            lastAssociatedVolumeID = lastKnownVolumeID.toString();
        } else {
            lastAssociatedVolumeID = null;
        }
        lastAssociatedVolumeName = lastKnownVolumeName;
        saveChanges();
    }
	
	
	// Like the createSettings variant above, but encryption and password fields are left alone. A
	// null autoAddDevices throws on unboxing into the primitive field.
	public void mergeSettings(
			CompressionType compressionType, 
			Integer compressionLevel,
			Boolean autoAddDevices,
			Boolean backupPartitionTables,
			Boolean backupUnmountedDevices,
			String lastKnownDiskSafeInfo,
			UUID lastKnownAgentID,
			String lastKnownAgentDescription,
			String lastKnownAgentHostname,
			Integer lastKnownAgentPort,
			UUID lastKnownVolumeID,
			String lastKnownVolumeName 
		) {
		
		if(!isOpen) {			
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// QUICKLZ always uses level 1, whatever level was passed.
		if(compressionType == CompressionType.QUICKLZ) {
			compressionLevel = 1;	
		} 
		
		this.compType = compressionType;
		// A null level becomes 0 here, whereas setCompression uses the medium zlib level.
		this.compLevel = compressionLevel != null ? compressionLevel : 0;
		
		// Unboxed into a primitive field, so null throws.
		this.autoAddDevices = autoAddDevices;
		this.backupPartitionTables = backupPartitionTables;
		this.backupUnmountedDevices = backupUnmountedDevices;
		
		
		lastKnownDiskSafeName = lastKnownDiskSafeInfo;		
		if(lastKnownAgentID != null) {
			lastAssociatedAgentID = lastKnownAgentID.toString();
		}else{
			lastAssociatedAgentID = null;
		}
		lastAssociatedAgentDescription = lastKnownAgentDescription;
		lastAssociatedAgentHostName = lastKnownAgentHostname;
		lastAssociatedAgentHostPort = lastKnownAgentPort;
		
		if(lastKnownVolumeID != null) {
			lastAssociatedVolumeID = lastKnownVolumeID.toString();
		} else {
			lastAssociatedVolumeID = null;
		}
		lastAssociatedVolumeName = lastKnownVolumeName;
		
		saveChanges();
	}
	
	public CompressionType getCompType() {
		return compType;
	}

	public int getCompLevel() {
		return compLevel;
	}

	// Changes only compression and saves. A null level becomes the medium zlib level, and QUICKLZ
	// always gets 1.
	public void setCompression(CompressionType compType, Integer compLevel){		
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if(compType == CompressionType.QUICKLZ) {
			compLevel = 1;	
		}
		
		this.compType = compType;
		// For example, ZLIB with a null level stores ZlibCompressionLevel.MEDIUM's level, not 0.
		this.compLevel = compLevel != null ? compLevel: ZlibCompressionLevel.MEDIUM.getLevel();
		
		saveChanges();
	}

	// The size of everything under the disk safe directory, metadata and block stores alike.
	public long getSizeInBytes(){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		return getSizeInBytesForPath(getDiskSafePath());
	}
	
	// Walks the tree recursively, adding File.length for each file.
	private long getSizeInBytesForPath(File file) {
		long sum = 0;
		
		if(file.isDirectory()) {
			String[] list = file.list();
			
			// An unreadable directory adds 0 instead of failing the whole sum.
			if(list == null) {
				return 0;
			}
			
			for(String child: list) {
				sum += getSizeInBytesForPath(new File(file, child));
			}
			
			return sum;
		}
		
		return file.length();
	}
	
	// Gathers size figures. A non-dedup disk safe sums free pages, pages and header stats over
	// each device's block store. A dedup disk safe reads them from the single shared block-info
	// store, which also supplies unique block counts. A failing shared store gives all zeros.
	public DiskSafeSizeStats getSizeStats() throws MetaDataException {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO eao;
		eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		
		// Non-dedup statistics are summed per device. The seven-value constructor carries no
		// unique block counts.
		if(!this.isDedup()) {
			long totalBlocks = 0;
			long totalBytes = 0;
			long totalFreePages = 0;
			long totalFreePagesBytes = 0;
			long totalPageCount = 0;
			long totalPageBytes = 0;
			
			// Every device is counted, removed ones included, since getAllDevices applies no
			// filter.
			for(Device dev : eao.getAllDevices()) {
				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
					bs = BlockStoreManager.getInstance(isDedup()).getBlockStore(bsID);
					totalFreePages += bs.getFreeListCount();
					totalFreePagesBytes += bs.getFreeListBytes();
					totalPageCount += bs.getPageCount();
					totalPageBytes += bs.getPageCountBytes();
					
					// Header stats give block counts and bytes; the page figures come from the
					// store calls above.
					HeaderStats hs = bs.getHeaderStats();
					totalBytes += hs.getBlockBytesInStore();
					totalBlocks += hs.getBlocksInStore();
				} catch (BlockStoreException e) {
					
				} finally {
					if(bs != null) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID,bs);
					}
				}
			}
			
			// The total directory size is computed fresh by walking the tree.
			return new DiskSafeSizeStats(
					getSizeInBytes(),
					totalBlocks,
					totalBytes,
					totalFreePages,
					totalFreePagesBytes,
					totalPageCount,
					totalPageBytes
				);		
		}
		
		try {
			// In dedup mode all devices share one block-info store per disk safe path.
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

				return new DiskSafeSizeStats(getSizeInBytes(),
											 totalBlocks,
											 totalBytes,
											 uniqueBlocks,
											 uniqueBlockBytes,
											 totalFreePages,
											 totalFreePagesBytes,
											 totalPageCount,
											 totalPageBytes);			
			} finally {
				// The shared store is returned in finally, even when reading a figure throws.
				DedupR1DbBlockInfoStoreManager.getInstance().returnBlockInfo(getDiskSafePath(), blockInfoStore);
			}
		} catch (BlockStoreException e) {
			// A failure gives nine zeros, the directory size included, rather than an exception.
			return new DiskSafeSizeStats(0L,0L,0L,0L,0L,0L,0L,0L,0L);
		}
	}

	// Returns total and unique block counts and bytes. A non-dedup disk safe sums the per-device
	// header stats and leaves the unique counts at 0. A dedup disk safe copies all four from the
	// shared block-info store. Failures on the dedup path leave every value at 0.
	public HeaderStats getOverallHeaderStats() {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO eao;
		eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		long totalBlocks = 0;
		long totalBytes = 0;
		long uniqueBlocks = 0;
		long uniqueBytes = 0;
		
		// Only the dedup path fills the unique values.
		if(this.isDedup() == false) {
			for(Device dev : eao.getAllDevices()) {
				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
				
					// Header stats are read through the manager by block-store ID; no store object
					// is opened here.
					HeaderStats hs = BlockStoreManager.getInstance(isDedup()).getHeaderStats(bsID);
					totalBytes += hs.getBlockBytesInStore();
					totalBlocks += hs.getBlocksInStore();
				} finally {
					if(bs != null) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID,bs);
					}
				}
			}
		} else {
			// Errors from the shared store are swallowed, so the result is zeros.
			try {
				DedupHomeBrewBlockInfoStore blockInfoStore = DedupR1DbBlockInfoStoreManager.getInstance().openOrCreateBlockInfo(getDiskSafePath());
				try {
					HeaderStats hs = blockInfoStore.getHeaderStats();
					totalBytes = hs.getBlockBytesInStore();
					totalBlocks = hs.getBlocksInStore();
					uniqueBlocks = hs.getUniqueBlocksInStore();
					uniqueBytes = hs.getUniqueBytesInStore();
				} finally {
					DedupR1DbBlockInfoStoreManager.getInstance().returnBlockInfo(getDiskSafePath(),blockInfoStore);
				}
			} catch (BlockStoreException e) {
				// Consume error
			}
		}
		
		// Built from whatever the chosen path managed to collect.
		return new HeaderStats(totalBlocks, totalBytes, uniqueBlocks, uniqueBytes);
	}
	
	/**
	 * Set the disk safe lock holder
	 * @param rpLockHolder
	 */
	protected void setDiskSafeLockHolder(IDiskSafeLockHolder rpLockHolder) {
		this.dsLockHolder = rpLockHolder;
	}
	
	// One line per recovery point. This needs an open disk safe, because getRecoveryPoints throws
	// otherwise.
	@Override
	public String toString() {
		StringBuffer sb = new StringBuffer();
		
		for(RecoveryPoint rp : getRecoveryPoints()) {
			sb.append(rp.toString());
			sb.append( "\n" );
		}
		return sb.toString();
	}
	
	// Counting starts from 1, so with no instances the result is 2, and with a highest ID of 5 it
	// is 6.
	public Long getNextDatabaseInstanceID(){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// Spans both SQL Server and MySQL instances, so the next ID is unique across both kinds.
		Long id = 1L;
		
		List<DatabaseInstance> existing = this.getDatabaseInstances();
		
		for(DatabaseInstance instance : existing) {
			if(instance.getId() > id) {
				id = instance.getId();
			}
		}
		// One above the largest ID found.
		id = id + 1L;
		
		
		return id;
	}
	
	// Stores a VSS instance under a transaction on its class. An instance with a null or negative
	// ID first gets one above the largest stored ID. With nothing stored yet, the first instance
	// gets ID 1.
	public void mergeVSSComponentInstance(final VSSComponentInstance instance) {
		DocStoreClient client = DocStore.getClient();
		
		Transaction t = null;
		try {
			// The instance's runtime class decides which list is locked and read.
			t = client.startTransaction(this.diskSafePath.getPath(), instance.getClass());
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		/*
		 * Create Callable to merge the instance
		 */
		Callable<Void> call = new Callable<Void>(){
			@Override
			public Void call() {
				try {
					// fetch new ID
					if(instance.getId() == null || instance.getId() < 0) {
						// Read inside the transaction, so the maximum is taken from the locked
						// list.
						List<? extends VSSComponentInstance> existing = null;
						try {
							existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), instance.getClass());
						} catch (RestException re) {
							// A 404 means the list does not exist yet. It is treated as empty, so
							// ID numbering starts at 1.
							if(re.getResposnseCode() == 404) {
								existing = new ArrayList<VSSComponentInstance>();
							} else {
								throw re;
							}
						}
						
						Long maxID = 0L;
						
						for(VSSComponentInstance item : existing) {
							if(item.getId() > maxID) {
								maxID = item.getId();
							}
						}
						// For example, stored IDs 2 and 7 give the new instance 8.
						maxID = maxID + 1;
						instance.setId(maxID);
					}
					
					List<Object> toMerge = new ArrayList<Object>();
					
					toMerge.add(instance);					
					// The instance is then added to, or replaces its equal in, the stored list.
					persistAllAlike(toMerge);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}};
		
		// run executes the ID assignment and the write under the transaction opened on the
		// instance's class.
		t.run(call);
	}
	
	// Counting starts from 0, so with no instances the result is 1. Both SQL Server and MySQL
	// instances count.
	public long findNextDatabaseInstanceID() {
		List<DatabaseInstance> instances = this.getDatabaseInstances();
		
		// The maximum covers both database instance lists, which getDatabaseInstances merges.
		Long maxID = 0L;
		
		for(DatabaseInstance item : instances) {
			if(item.getId() > maxID) {
				maxID = item.getId();
			}
		}
		maxID = maxID + 1;
		
		return maxID;
	}
	
	// Stores a database instance under a transaction on its class. A null or negative ID is
	// replaced first, from findNextDatabaseInstanceID.
	public void mergeDatabaseInstance(final DatabaseInstance instance){
		DocStoreClient client = DocStore.getClient();
		
		Transaction t = null;
		try {
			t = client.startTransaction(this.diskSafePath.getPath(), instance.getClass());
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		/*
		 * Create Callable to merge the instance
		 */
		Callable<Void> call = new Callable<Void>(){
			@Override
			public Void call() {
				// Existing IDs are kept, so merging an already stored instance replaces it rather
				// than adding a copy.
				if(instance.getId() == null || instance.getId() < 0) {
					Long maxID = findNextDatabaseInstanceID();
					instance.setId(maxID);
				}
				
				List<Object> toMerge = new ArrayList<Object>();
				
				toMerge.add(instance);					
				persistAllAlike(toMerge);
				return null;
			}};
		
		t.run(call);
	}
	
	// Merges SQL Server and MySQL instances into one list sorted by name.
	private List<DatabaseInstance> getDatabaseInstances(){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		// Both lists come straight from the DocStore on every call.
		List<SQLServerDatabaseInstance> SQLServer = DocStore.getList(diskSafePath, SQLServerDatabaseInstance.class);
		List<MySQLDatabaseInstance> mySQL = DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
		List<DatabaseInstance> retVal = new ArrayList<DatabaseInstance>();
		retVal.addAll(SQLServer);
		retVal.addAll(mySQL);
		
		// Sorting by name uses String.compareTo, so it is case-sensitive.
		Comparator<DatabaseInstance> comp = new Comparator<DatabaseInstance>(){
			@Override
			public int compare(DatabaseInstance o1, DatabaseInstance o2) {
				return o1.getName().compareTo(o2.getName());
			}};
			
			Collections.sort(retVal, comp);
		
		return retVal;
	}
	
	// Keyed by instance ID. If two instances share an ID, the one later in the name order wins.
	private Map<Long, DatabaseInstance> getDatabaseInstanceMap(){
		Map<Long, DatabaseInstance> dbInstancesMap = new HashMap<Long, DatabaseInstance>();
		for(DatabaseInstance db : getDatabaseInstances()) {
			dbInstancesMap.put(db.getId(), db);
		}
		
		return dbInstancesMap;
	}
	
	// Returns the first SQL Server instance with this name in this recovery point, or null.
	public SQLServerDatabaseInstance getDatabaseInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoveryPoint){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		
		for(SQLServerDatabaseInstance instance : instances) {
			// Both the name and the recovery point ID must match.
			if(instance.getName().equals(name) && instance.getRecoveryPointID().equals(recoveryPoint.getId())) {
				return instance;
			}				
		}
		
		return null;
	}
	
	// Collects database keys whose snapshot IDs equal the given string and whose instance is the
	// given one.
	public List<DatabasePK> getDatabaseIDBySnapshotIDAndRecoveryPoint(String snapshotID, DatabaseInstance dbInstance) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<SQLServerDatabase> databases = getSQLServerDatabases();
		List<DatabasePK> keepers = new ArrayList<DatabasePK>();
		
		for(SQLServerDatabase db : databases) {
			// The snapshot IDs are compared as one whole string.
			if(db.getVSSSnapshotIDs().equals(snapshotID) && db.getDatabaseInstanceID().equals(dbInstance.getId())) {
				keepers.add(db.getId());
			}
		}
		
		return keepers;
	}
	
	// Loads both instance lists and searches them by ID.
	public DatabaseInstance getDatabaseInstanceByID(Long databaseInstanceID){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<DatabaseInstance> instances = getDatabaseInstances();
		
		return getDatabaseInstanceByID(databaseInstanceID, instances);
	}
	
	// Returns the first instance with the ID, or null.
	public DatabaseInstance getDatabaseInstanceByID(Long databaseInstanceID, List<DatabaseInstance> instances){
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
	
	// Loads MySQL and SQL Server databases and gives each a back-reference to this object. There
	// is no open check here.
	public List<Database> getDatabases() {
		List<MySQLDatabase> mySQL = DocStore.getList(diskSafePath, MySQLDatabase.class);
		List<SQLServerDatabase> SQLServer = DocStore.getList(diskSafePath, SQLServerDatabase.class);
		List<Database> retVal = new ArrayList<Database>();
		retVal.addAll(mySQL);
		retVal.addAll(SQLServer);
		
		// The back-reference lets each database reach its disk safe for lazy lookups.
		for(Database db : retVal) {
			db.setDiskSafeMetaData(this);
		}
		
		return retVal;
	}
	
	// Keys of every database belonging to the instance.
	public List<DatabasePK> getDatabaseIDs(DatabaseInstance databaseInstance){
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
	
	// Keys of the instance's databases whose names start with the trimmed filter. For example, the
	// filter " sales " matches "sales_eu" but not "eu_sales".
	public List<DatabasePK> getDatabaseIDsByNameFilter(DatabaseInstance databaseInstance, String nameFilter){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
				
		List<Database> databases = getDatabases();
		List<DatabasePK> retVal = new ArrayList<DatabasePK>();
		// The filter is trimmed once, before the loop.
		String filter = nameFilter.trim();
		
		for(Database db : databases) {
			if(db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
				// startsWith is case-sensitive, and an empty filter matches every database.
				if(db.getName().startsWith(filter))
				retVal.add(db.getId());
			}
		}
		
		return retVal;
	}

	// Linear search by key. Returns null when no database has that key.
	public Database getDatabase(DatabasePK id, List<Database> databases){
		for(Database db : databases) {
			if(db.getId().equals(id)) {
				return db;
			}
		}
		
		return null;
	}
	
	public Database getDatabase(DatabasePK id){
		List<Database> databases = this.getDatabases();	
		return getDatabase(id, databases);
	}
	
	// Keys of the VSS components that belong to the given instance. Instances are resolved through
	// a map built once, not looked up per component.
	public List<VSSComponentDataPK> getVSSComponentDataIDs(VSSComponentInstance vssComponentInstance){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<VSSComponentData> components = this.getVSSComponents();
		List<VSSComponentDataPK> retVal = new ArrayList<VSSComponentDataPK>();
		// The map replaces a per-component search of the instance list.
		Map<Long, VSSComponentInstance> instanceMap = getVSSComponentInstancesMap();
		for(VSSComponentData comp : components) {
			// A component whose instance is missing from the map gives null and is skipped.
			VSSComponentInstance instance = comp.getComponentInstance(instanceMap);
			if(instance != null && instance.equals(vssComponentInstance)) {
				retVal.add(comp.getID());
			}
		}
		
		return retVal;
	}

    // Loads all components, gives each a back-reference and sorts them by name.
    private List<VSSComponentData> getVSSComponents() {
        List<VSSComponentData> retVal = DocStore.getList(this.diskSafePath, VSSComponentData.class);
        for (VSSComponentData data : retVal) {
            data.setDiskSafeMetaData(this);
        }
        // The name order is case-sensitive, as it follows String.compareTo.
        Comparator<VSSComponentData> comp = new Comparator<VSSComponentData>() {
            @Override
            public int compare(VSSComponentData o1, VSSComponentData o2) {
                return o1.getName().compareTo(o2.getName());
            }
        };
        Collections.sort(retVal, comp);
        return retVal;
    }

    // Linear search by key over the sorted list. Returns null when nothing matches.
    public VSSComponentData getVSSComponent(VSSComponentDataPK id) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = getVSSComponents();
        for (VSSComponentData component : components) {
            if (component.getID().equals(id)) {
                return component;
            }
        }
        return null;
    }

    // Removes all VSS components of one instance under a transaction on VSSComponentData.
    private void deleteVSSComponentForInstance(final VSSComponentInstance instance) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), VSSComponentData.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<VSSComponentData> components = getVSSComponents();
                // Walking backwards lets remove(i) drop entries without skipping the next one.
                for (int i = components.size() - 1; i >= 0; i--) {
                    // getComponentInstance without a map goes through the back-reference set by
                    // getVSSComponents.
                    if (components.get(i).getComponentInstance().getId().equals(instance.getId())) {
                        components.remove(i);
                    }
                }
                try {
                    // The filtered list replaces the stored one.
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentData.class, components);
                } catch (Exception e) {
                    throw new RuntimeException(e.getLocalizedMessage(), e);
                }
                return null;
            }
        };
        t.run(call);
    }

    // The first database of this instance with exactly this name, or null.
    public Database getDatabase(DatabaseInstance databaseInstance, String databaseName) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = getDatabases();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId()) && db.getName().equals(databaseName)) {
                return db;
            }
        }
        return null;
    }

    // The first component of the instance with exactly this name, or null.
    public VSSComponentData getVSSComponentData(VSSComponentInstance vssComponentInstance, String vssComponentName) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = getVSSComponents();
        Map<Long, VSSComponentInstance> instanceMap = getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance tmpInstance = comp.getComponentInstance(instanceMap);
            if ((tmpInstance != null) && (tmpInstance.equals(vssComponentInstance)) && (comp.getName().equals(vssComponentName))) {
                return comp;
            }
        }
        return null;
    }

    // All databases of the instance, in the order getDatabases gives them.
    public List<Database> getDatabases(DatabaseInstance databaseInstance) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = getDatabases();
        List<Database> keepers = new ArrayList<Database>();
        for (Database db : databases) {
            if (db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
                keepers.add(db);
            }
        }
        return keepers;
    }

    // Exchange components are those whose writer name equals the Exchange writer value.
    public List<VSSComponentData> getExchangeComponentsByInstance(VSSComponentInstance vssComponentInstance) {
        return getVSSComponentsByInstanceAndWriterName(vssComponentInstance, ComponentData.SupportedWriters.MICROSOFT_EXCHANGE_WRITER);
    }

    // Filters the instance's components by exact writer name.
    protected List<VSSComponentData> getVSSComponentsByInstanceAndWriterName(VSSComponentInstance vssComponentInstance, ComponentData.SupportedWriters writerName) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<VSSComponentData> components = getVSSComponents();
        List<VSSComponentData> keepers = new ArrayList<VSSComponentData>();
        Map<Long, VSSComponentInstance> instanceMap = getVSSComponentInstancesMap();
        for (VSSComponentData comp : components) {
            VSSComponentInstance tmpInstance = comp.getComponentInstance(instanceMap);
            // The writer name is compared with the enum's stored string value.
            if ((tmpInstance != null) && (tmpInstance.equals(vssComponentInstance)) && (comp.getWriterName().equals(writerName.getValue()))) {
                keepers.add(comp);
            }
        }
        return keepers;
    }

    // No open check. Returns null when no instance has the ID.
    public VSSComponentInstance getVSSComponentInstance(Long instanceID) {
        List<VSSComponentInstance> instances = getVSSComponentInstances();
        for (VSSComponentInstance instance : instances) {
            if (instance.getId().equals(instanceID)) {
                return instance;
            }
        }
        return null;
    }

    // Removes table indexes whose table's database belongs to any listed instance, under one
    // transaction. This and the delete methods that follow all read the full list, drop matches
    // walking backwards and write the rest back.
    public void deleteDatabaseTableIndexes(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            // The transaction is on the base index class, so the list read and written is the one
            // stored under that class.
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseTableIndex.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTableIndex> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseTableIndex.class);
                // The outer loop runs once per instance; each pass filters the list left by the
                // previous one.
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTableIndex item = items.get(i);
                        // The back-reference is set before the match, in case resolving the key
                        // needs it.
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        // The match follows the chain index to table to database to instance ID.
                        if ((item.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                        items.remove(i);
                    }
                }
                try {
                    // The whole remaining list is written back, even when nothing was removed.
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseTableIndex.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    // Same pattern as the index delete, applied to table triggers.
    public void deleteDatabaseTableTriggers(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseTableTrigger.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTableTrigger> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseTableTrigger.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTableTrigger item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        // Triggers match through the same chain from table to database to instance
                        // ID.
                        if ((item.getId().getTableID().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                        items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseTableTrigger.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    // Same pattern for stored procedures, which hang directly off a database rather than a table.
    public void deleteDatabaseStoredProcedures(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseStoredProcedure.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseStoredProcedure> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseStoredProcedure.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseStoredProcedure item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        // The database key sits directly in the procedure key, so the chain is one
                        // step shorter.
                        if ((item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                            items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseStoredProcedure.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    // Same pattern for views, matched through their database key.
    public void deleteDatabaseViews(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseView.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseView> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseView.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseView item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if ((item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                            items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseView.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    // Same pattern for tables, matched through their database key.
    public void deleteDatabaseTables(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseTable.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseTable> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseTable.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        DatabaseTable item = items.get(i);
                        item.setDiskSafeMetaData(DiskSafeMetaData.this);
                        if ((item.getId().getDatabaseID().getDatabaseInstanceID().equals(instance.getId())))
                            items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseTable.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    // Removes the listed instances themselves, matched with equals, under one transaction.
    public void deleteDatabaseInstances(final List<DatabaseInstance> instances) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        DocStoreClient client = DocStore.getClient();
        Transaction t = null;
        try {
            t = client.startTransaction(this.diskSafePath.getPath(), DatabaseInstance.class);
        } catch (RestException re) {
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() {
                List<DatabaseInstance> items = DocStore.getList(DiskSafeMetaData.this.diskSafePath, DatabaseInstance.class);
                for (DatabaseInstance instance : instances) {
                    for (int i = items.size() - 1; i >= 0; i--) {
                        // Uses equals rather than the ID, so the instance's own equals decides
                        // what matches.
                        if (items.get(i).equals(instance))
                        items.remove(i);
                    }
                }
                try {
                    DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), DatabaseInstance.class, items);
                } catch (RestException re) {
                    throw new RuntimeException(re.getLocalizedMessage(), re);
                }
                return null;
            }
        };
        t.run(call);
    }

    // Names of every database of the instance, in list order.
    public List<String> getDatabaseNames(DatabaseInstance databaseInstance) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<Database> databases = getDatabases(databaseInstance);
        List<String> retVal = new ArrayList<String>();
        for (Database db : databases) {
            retVal.add(db.getName());
        }
        return retVal;
    }

    // Tables are read from SQLite, keyed by the database key's string form. There is no open
    // check.
    public List<MySQLDatabaseTable> getMySQLDatabaseTables(final Database database) {
        try {
            // Any SQLite error becomes an unchecked exception.
            List<MySQLDatabaseTable> mysqlTables = MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), MySQLDatabaseTable.class, database.getId().toString());
            return mysqlTables;
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Table names read from SQLite for the database.
    public List<String> getMySQLTableNames(Database database) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
        List<String> keepers = new ArrayList<String>();
        for (DatabaseTable table : tables) {
            keepers.add(table.getName());
        }
        return keepers;
    }

    // Table keys read from SQLite for the database.
    public List<DatabaseTablePK> getMySQLTableIDs(Database database) {
        if (!this.isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        List<MySQLDatabaseTable> tables = getMySQLDatabaseTables(database);
        List<DatabaseTablePK> keepers = new ArrayList<DatabaseTablePK>();
        for (DatabaseTable table : tables) {
            keepers.add(table.getId());
        }
        return keepers;
    }

    // Loads one table from SQLite by its own key and its database key, both as strings.
    public MySQLDatabaseTable getMySQLTable(DatabaseTablePK id) {
        try {
            // There is no open check, so this path relies on diskSafePath being set.
            return MetadataSQLiteWorker.getItem(this.diskSafePath.getPath(), MySQLDatabaseTable.class, id.toString(), id.getDatabaseID().toString());
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    // Only MySQL views are stored, so the view list is the MySQL list given back-references.
    private List<DatabaseView> getDatabaseViews() {
        List<MySQLDatabaseView> mysqlViews = DocStore.getList(this.diskSafePath, MySQLDatabaseView.class);
        for (MySQLDatabaseView view : mysqlViews) {
            view.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseView>(mysqlViews);
    }

    // Keys of views whose database key equals the database's key.
    public List<DatabaseViewPK> getViewIDs(Database database) {
        if (!this.isOpen) {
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

    // Linear search by key. Returns null when nothing matches.
    public DatabaseView getView(DatabaseViewPK id) {
        if (!this.isOpen) {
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

    // All views of the database.
    public List<DatabaseView> getViews(Database database) {
        if (!this.isOpen) {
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

    // Only MySQL procedures are stored, so this is the MySQL list given back-references.
    private List<DatabaseStoredProcedure> getDatabaseStoredProcedures() {
        List<MySQLDatabaseStoredProcedure> mySQL = DocStore.getList(this.diskSafePath, MySQLDatabaseStoredProcedure.class);
        for (MySQLDatabaseStoredProcedure proc : mySQL) {
            proc.setDiskSafeMetaData(this);
        }
        return new ArrayList<DatabaseStoredProcedure>(mySQL);
    }

    // Keys of the procedures belonging to the database.
    public List<DatabaseStoredProcedurePK> getStoredProcedureIDs(Database database) {
        if (!this.isOpen) {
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
	
	// Linear search by key. Returns null when nothing matches.
	public DatabaseStoredProcedure getStoredProcedure(DatabaseStoredProcedurePK id){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
		for(DatabaseStoredProcedure dsp : procs){
			if( dsp.getId().equals(id) == true){
				return dsp;
			}
		}
		return null;
	}
	// All procedures of the database.
	public List<DatabaseStoredProcedure> getStoredProcedures(Database database){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseStoredProcedure> procs = getDatabaseStoredProcedures();
		List<DatabaseStoredProcedure> keepers = new ArrayList<DatabaseStoredProcedure>();
		
		for(DatabaseStoredProcedure dsp : procs){
			if( dsp.getId().getDatabaseID().equals(database.getId()) == true){
				keepers.add(dsp);
			}
		}		
		return keepers;
	}
	
	// Loads MySQL constraints with back-references. There is no open check.
	public List<DatabaseTableConstraint> getDatabaseConstraints(){
		List<MySQLDatabaseTableConstraint> mysqlConstraints = DocStore.getList(diskSafePath, MySQLDatabaseTableConstraint.class);

	
		for(MySQLDatabaseTableConstraint constraint : mysqlConstraints ){
			constraint.setDiskSafeMetaData(this);
		}
		return new ArrayList<DatabaseTableConstraint>(mysqlConstraints);
	}
	
	// Keys of constraints whose table equals the given table.
	public List<DatabaseTableConstraintPK> getConstraintIDs(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
	
		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		List<DatabaseTableConstraintPK> keepers = new ArrayList<DatabaseTableConstraintPK>();
		
		for(DatabaseTableConstraint constraint : constraints){
			// Resolving getTable relies on the back-reference set during loading.
			if( constraint.getTable().equals(table) ){
				keepers.add( constraint.getId() );
			}
		}
			
		return keepers;
	}
	
	// Linear search by key. Returns null when nothing matches.
	public DatabaseTableConstraint getConstraint(DatabaseTableConstraintPK id){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		for(DatabaseTableConstraint constraint : constraints){
			if( constraint.getId().equals(id) ){
				return constraint;
			}
		}
		return null;
	}
	// All constraints of the table.
	public List<DatabaseTableConstraint> getConstraints(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableConstraint> constraints = getDatabaseConstraints();
		List<DatabaseTableConstraint> keepers = new ArrayList<DatabaseTableConstraint>();
		
		for(DatabaseTableConstraint constraint : constraints){
			if( constraint.getTable().equals(table) ){
				keepers.add(constraint);
			}
		}
			
		return keepers;
	}	
	
	// Loads MySQL indexes with back-references.
	private List<DatabaseTableIndex> getDatabaseIndexes(){
		
		List<MySQLDatabaseTableIndex> mysqlIndexes = DocStore.getList(diskSafePath, MySQLDatabaseTableIndex.class);
		for(MySQLDatabaseTableIndex index : mysqlIndexes ){
			index.setDiskSafeMetaData(this);
		}
		return new ArrayList<DatabaseTableIndex>(mysqlIndexes);
	}
	
	
	// Keys of indexes whose table equals the given one.
	public List<DatabaseTableIndexPK> getIndexIDs(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		List<DatabaseTableIndexPK> keepers = new ArrayList<DatabaseTableIndexPK>();
		
		for(DatabaseTableIndex index: indexes){
			if( index.getTable().equals(table) ){
				keepers.add(index.getId());
			}
		}
			
		return keepers;
	}
	
	// Linear search by key. Returns null when nothing matches.
	public DatabaseTableIndex getIndex(DatabaseTableIndexPK id){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		for(DatabaseTableIndex index : indexes){
			if( index.getId().equals(id) ){
				return index;
			}
		}
		return null;
	}	
	
	// All indexes of the table.
	public List<DatabaseTableIndex> getIndexes(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableIndex> indexes = getDatabaseIndexes();
		List<DatabaseTableIndex> keepers = new ArrayList<DatabaseTableIndex>();
		
		for(DatabaseTableIndex index : indexes){
			if( index.getTable().equals(table) ){
				keepers.add(index);
			}
		}
			
		return keepers;
	}
	
	
	// Loads MySQL triggers with back-references.
	private List<DatabaseTableTrigger> getDatabaseTriggers(){
		List<MySQLDatabaseTableTrigger> mysqlTriggers = DocStore.getList(diskSafePath, MySQLDatabaseTableTrigger.class);
		for(MySQLDatabaseTableTrigger trigger : mysqlTriggers ){
			trigger.setDiskSafeMetaData(this);
		}
		return new ArrayList<DatabaseTableTrigger>(mysqlTriggers);
	}
	
	// Keys of triggers whose table equals the given one.
	public List<DatabaseTableTriggerPK> getTriggerIDs(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		List<DatabaseTableTriggerPK> keepers = new ArrayList<DatabaseTableTriggerPK>();
		
		for(DatabaseTableTrigger trigger: triggers){
			if( trigger.getTable().equals(table) ){
				keepers.add(trigger.getId());
			}
		}
			
		return keepers;
	}	
	
	// Linear search by key. Returns null when nothing matches.
	public DatabaseTableTrigger getTrigger(DatabaseTableTriggerPK id){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		for(DatabaseTableTrigger trigger : triggers){
			if( trigger.getId().equals(id) ){
				return trigger;
			}
		}
		return null;
	}	
	
	
	// All triggers of the table.
	public List<DatabaseTableTrigger> getTriggers(DatabaseTable table){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		List<DatabaseTableTrigger> triggers = getDatabaseTriggers();
		List<DatabaseTableTrigger> keepers = new ArrayList<DatabaseTableTrigger>();
		
		for(DatabaseTableTrigger trigger : triggers){
			if( trigger.getTable().equals(table) ){
				keepers.add(trigger);
			}
		}
			
		return keepers;
	}
	
	
	// Reads the partition sectors stored for a membership and wraps each one as a DiskSector
	// linked back to that membership.
	public List<DiskSector> getDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException {
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		BlockStoreID bsID = new BlockStoreID(diskSafePath, rpm.getUniqueID() );
		IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
		// openOrCreateBlockStore is passed null and -1, the same arguments as in
		// deleteDiskSectors.
		IBlockStore blockStore = blockStoreManager.openOrCreateBlockStore(bsID, null, -1);
		List<DiskSector> retVal = new ArrayList<DiskSector>();

		try {
			// Sectors are looked up by the membership's recovery point ID.
			List<PartitionSector> sectors = blockStore.getPartitionSectors( rpm.getRecoveryPointID() );
			for(PartitionSector sector : sectors){
				DiskSector ds = new DiskSector();
				ds.setRecoveryPointMembership(rpm);
				ds.setData( sector.getData() );
				ds.setSectorNum(  sector.getSectorNum() );
				retVal.add(ds);
			}
		}finally{
			// The store goes back to its manager even when reading fails.
			blockStoreManager.returnBlockStore(bsID, blockStore);		
		}
		return retVal;
	}
	
	// Deletes the partition sectors stored for a membership. There is no open check.
	public void deleteDiskSectors(RecoveryPointMembership rpm) throws BlockStoreException{
		BlockStoreID bsID = new BlockStoreID(diskSafePath, rpm.getUniqueID() );
		IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
		IBlockStore blockStore = blockStoreManager.openOrCreateBlockStore(bsID, null, -1);
		
		try {
			blockStore.deletePartitionSectors( rpm.getRecoveryPointID() );
		}finally{
			blockStoreManager.returnBlockStore(bsID, blockStore);		
		}
		
	}
	// Returns the first COMPLETE membership the EAO lists for the device, or null. Which one
	// counts as most recent depends on the EAO's ordering.
	public RecoveryPointMembership getMostRecentRecoveryPoint(Device device){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		// Only memberships in the COMPLETE state are considered.
		List<RecoveryPointMembership> rpms = eao.getRecoveryPointMemberships(device.getUniqueID(), RecoveryPointMembership.MemberState.COMPLETE);
		if( rpms.size() > 0 ){
			return rpms.get(0);
		}
		return null;
	}
	
	
	
	
	
	// The EAO creates and stores the archive point.
	public ArchivePoint newArchivePoint(RecoveryPoint rp, ArchivePoint.ArchiveType type){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		ArchivePoint ap = diskSafeEAO.createArchivePoint(rp, type);
		return ap;
	}
	
	// Archive points are never deleted. They are marked INACTIVE with a deletion time and stored.
	public ArchivePoint deleteArchivePoint(ArchivePoint archivePoint){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

		
		// State and time are set on the caller's object, which is also returned.
		archivePoint.setState( ArchivePoint.ArchiveState.INACTIVE );
		archivePoint.setDeletedOn( new Date() );
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		eao.updateArchivePoint(archivePoint);
		return archivePoint;
	}
	
	// Looks one archive point up by its UUID through the EAO.
	public ArchivePoint getArchivePoint(UUID archivePointUUID) {
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePoint(archivePointUUID);
	}
	// Every archive point, active or not.
	public List<ArchivePoint> getArchivePoints(){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<ArchivePoint> aps = diskSafeEAO.getArchivePoints();
		return aps;
		
	}
	// Archive points in the given state.
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveState state){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePoints(state);
	}
	public List<ArchivePoint> getArchivePoints(RecoveryPoint rp){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePoints(rp);
	}
	// The recovery point is resolved first. An unknown ID passes the EAO's result on.
	public List<ArchivePoint> getArchivePoints(Long rpId){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		// The lookup through the EAO may return null for an unknown ID.
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
		return  diskSafeEAO.getArchivePoints(rp);
	}
	
	// Archive points of the given type.
	public List<ArchivePoint> getArchivePoints(ArchivePoint.ArchiveType type){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePoints(type);
	}
	// The total count of archive points.
	public Long getArchivePointCount(){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		return diskSafeEAO.getArchivePointCount();
	}
	// Counts the archive points of the recovery point with this ID.
	public Long getArchivePointCount(Long rpId){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint(rpId);
		return  diskSafeEAO.getArchivePointCount(rp);
	}
	
	// True when at least one archive point refers to the recovery point.
	public boolean isArchivedRecoveryPoint(Long rpId){
		return getArchivePointCount(rpId) > 0L;
	}
	
	// Finds AVAILABLE recovery points where a control-panel user of the given type and exact
	// username has content.
	public List<RecoveryPoint> getRecoveryPointsForControlPanelUsername( MetadataControlPanelInstance.MetadataControlPanelType type, String username){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		List<Long> rpIds = new ArrayList<Long>();
		
		try {
			// fuzzy lookup narrows the candidates; exact username match is checked below
			List<MetadataControlPanelInstanceUserData> users = MetadataSQLiteWorker.getListFuzzy(diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, "%"+username);
			// The fuzzy pattern ends with the username, so "bob" also finds "jimbob". The exact
			// check below drops such partial matches.
			for(MetadataControlPanelInstanceUserData user : users){
				 if( user.getControlPanelType() != type ){
					 continue;
				 }
				 
				 // Only an exact username match is kept.
				 if( ! user.getId().getUsername().equals(username) ){
					 continue;
				 }
				 
				 if( user.getHasContentsInRecoveryPoint() == false ){
					 continue;
				 }
				 // A user found in several instances of one point adds that point's ID more than
				 // once.
				 rpIds.add( user.getControlPanelInstance().getId().getRecoveryPointID() );
			}
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		// Points are loaded for the collected IDs only.
		List<RecoveryPoint> recoveryPoints = diskSafeEAO.getRecoveryPointsForIDs(rpIds);
		
		List<RecoveryPoint> keepers = new ArrayList<RecoveryPoint>();
		for(RecoveryPoint rp : recoveryPoints){
			// Only AVAILABLE points are returned; every other state is dropped.
			if( rp.getState() != RecoveryPoint.RecoveryPointState.AVAILABLE ){
				continue;
			}	
			keepers.add(rp);
		}
		
		return keepers;
	}
	
	// Returns the count of control-panel users of a recovery point, cached in the point's
	// attribute on first use.
	public Long getControlPanelUserCountForRecoveryPoint(RecoveryPoint recoveryPoint){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		DiskSafeMetaDataEAO diskSafeEAO = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		RecoveryPoint rp = diskSafeEAO.getRecoveryPoint( recoveryPoint.getId() );
		if( rp == null ){
			throw new IllegalArgumentException("Invalid recovery point for this disk safe");
		}
	
		// The attribute is read from the caller's object, while the count below uses the point
		// loaded from the store.
		String cpUserCountString = recoveryPoint.getAttributeValue("controlPanelUserCount");
		Long cpUserCount = 0L;
		
		// No cached value yet: the users are counted and the count is stored as a string
		// attribute.
		if(cpUserCountString == null ){
			cpUserCount = (long) getControlPanelUsersForRecoveryPoint(rp).size();
			recoveryPoint.setAttribute("controlPanelUserCount", cpUserCount.toString());
		}else{
			// The cached string is parsed, which throws NumberFormatException if it is not a
			// number.
			cpUserCount = Long.parseLong(cpUserCountString);
		}
		return cpUserCount;
	}
	
	
	
	
	// Wraps one user in a list and stores it through the list version.
	public void updateControlPanelUser(MetadataControlPanelInstanceUserData user){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		

	
		List<MetadataControlPanelInstanceUserData> users = new ArrayList<MetadataControlPanelInstanceUserData>();
		users.add(user);
		updateControlPanelUsers( users);
	}
	
	// Updates each user row in SQLite inside one worker call.
	public void updateControlPanelUsers(final List<MetadataControlPanelInstanceUserData> toUpdate){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		// The boolean passed to the worker is the same one the other writing workers here pass.
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {
			
			@Override
			public Object doWork() throws Exception {
					for(MetadataControlPanelInstanceUserData user : toUpdate ){
						updateItem( MetadataControlPanelInstanceUserData.class, user );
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
	
	// Users of a recovery point, read from SQLite by point ID.
	public List<MetadataControlPanelInstanceUserData> getControlPanelUsersForRecoveryPoint(RecoveryPoint recoveryPoint){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		try {
			// Any SQLite error becomes an unchecked exception.
			List<MetadataControlPanelInstanceUserData> users  = MetadataSQLiteWorker.getList(diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, recoveryPoint.getId().longValue());
			return users;
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
		
	}
	
	// Users of one control-panel instance in one recovery point, keyed by the instance's string
	// form.
	public  List<MetadataControlPanelInstanceUserData> getControlPanelUsers(MetadataControlPanelInstance mdcpi, Long recoveryPointID){
		if( isOpen == false){
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}		
		
		try {
			List<MetadataControlPanelInstanceUserData> users = MetadataSQLiteWorker.getList(diskSafePath.getPath(), MetadataControlPanelInstanceUserData.class, recoveryPointID.longValue(), mdcpi.toString() );
			return users;
		} catch (Exception e) {
			throw new RuntimeException(e.getLocalizedMessage(), e);
		}
	}
	
	// Deletes the given user rows in SQLite inside one worker call.
	public void deleteControlPanelInstanceUserData(
			final List<MetadataControlPanelInstanceUserData> mdcpiuds) {		
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true){
			@Override
			public Object doWork() throws Exception {
				for(MetadataControlPanelInstanceUserData user: mdcpiuds) {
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
	
	// Wraps one instance in a list and stores it through the list version.
	public void updateControlPanelInstance(
			MetadataControlPanelInstance instance) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> instances = new ArrayList<MetadataControlPanelInstance>();
		instances.add(instance);
		updateControlPanelInstances(instances);
	}
	
	// Merges the given instances into the stored list under a transaction. DocStore.combineLists
	// decides how matching entries are replaced.
	public void updateControlPanelInstances(
			final List<MetadataControlPanelInstance> toUpdate) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		Callable<Void> call = new Callable<Void>(){

			@Override
			public Void call() {
				List<MetadataControlPanelInstance> existing = getControlPanelInstances();
				// The combined list replaces the stored list as a whole.
				List<MetadataControlPanelInstance> updated = DocStore.combineLists(existing, toUpdate);
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, updated);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}};
		t.run(call);
	}
	
	// No open check. Reads the whole stored list.
	public List<MetadataControlPanelInstance> getControlPanelInstances(){
		return DocStore.getList(diskSafePath, MetadataControlPanelInstance.class);
	}
	
	// Removes every control-panel instance of a recovery point, walking the list backwards so
	// removals do not skip entries.
	private void deleteControlPanelInstances(final Long recoveryPointId) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>(){
			@Override
			public Void call() {
				List<MetadataControlPanelInstance> instances = getControlPanelInstances();
				// The recovery point ID is taken from each instance's key.
				for(int i = (instances.size() - 1); i >= 0; i--) {
					if(instances.get(i).getId().getRecoveryPointID().equals(recoveryPointId)) {
						instances.remove(i);
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, instances);
				} catch (Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				return null;
			}};
		t.run(call);
	}
	
	// Instances whose key refers to the recovery point.
	public List<MetadataControlPanelInstance> getControlPanelInstances(RecoveryPoint recoveryPoint){
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MetadataControlPanelInstance> instances = getControlPanelInstances();
		List<MetadataControlPanelInstance> keepers = new ArrayList<MetadataControlPanelInstance>();
		for(MetadataControlPanelInstance instance: instances) {
			if(instance.getId().getRecoveryPointID().equals(recoveryPoint.getId())) {
				keepers.add(instance);
			}
		}
		return keepers;
	}
	
	// Loads all instances and passes them to the list version below.
	public List<UUID> getControlPanelInstanceIDs(
			MetadataControlPanelInstance.MetadataControlPanelType mdcpt,
			Integer virtuozzoContainerID){
		return getControlPanelInstanceIDs(getControlPanelInstances(), mdcpt, virtuozzoContainerID);
	}
	
	// Instance IDs of the given type and container, each listed once. For example, two recovery
	// points holding the same instance give one ID.
	public List<UUID> getControlPanelInstanceIDs(
			List<MetadataControlPanelInstance> instances,
			MetadataControlPanelInstance.MetadataControlPanelType mdcpt,
			Integer virtuozzoContainerID) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// The set removes duplicates, and its order carries over to the returned list.
		Set<UUID> instanceIDs = new HashSet<UUID>();
		for(MetadataControlPanelInstance instance: instances) {
			// Objects.equals lets a null container ID match only instances that have none.
			if(instance.getType() == mdcpt 
					&& Objects.equals(instance.getVirtuozzoContainerID(), virtuozzoContainerID)) {
				instanceIDs.add(instance.getId().getInstanceID());
			}
		}
		return new ArrayList<UUID>(instanceIDs);
	}
	
	// Loads all instances and returns the newest with this instance ID.
	public MetadataControlPanelInstance getNewestControlPanelInstnace(UUID instanceID){
		return getNewestControlPanelInstance(getControlPanelInstances(), instanceID);
	}
	
	// Picks, among entries with this instance ID, the one with the latest recovery point creation
	// date. Entries missing a key, an ID or a date are skipped.
	public MetadataControlPanelInstance getNewestControlPanelInstance(List<MetadataControlPanelInstance> instances, UUID instanceID){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(instances == null || instances.isEmpty()) {
			return null;
		}
		MetadataControlPanelInstance matchedInstance = null;
		// Starting at the epoch means only dates after it can match. For example, dates at day 1
		// and day 5 select the day-5 entry.
		Date matchedTimestamp = new Date(0);
		for(MetadataControlPanelInstance instance: instances) {
			if(instance == null) {
				continue;
			}
			if(instance.getId() == null) {
				continue;
			}
			UUID existingID = instance.getId().getInstanceID();
			if(existingID == null) {
				continue;
			}
			Date createdOn = instance.getId().getRecoveryPointCreatedOn();
			if(createdOn == null) {
				continue;
			}
			// A later entry with exactly the same date does not replace the earlier one.
			if(existingID.equals(instanceID) && createdOn.after(matchedTimestamp)) {
				matchedInstance = instance;
				matchedTimestamp = createdOn;
			}
		}
		return matchedInstance;
	}
	
	// Removes every stored instance equal to one of the given ones.
	public void deleteControlPanelInstances(final List<MetadataControlPanelInstance> mdcpis){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), MetadataControlPanelInstance.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>(){
			@Override
			public Void call() {
				List<MetadataControlPanelInstance> instances = getControlPanelInstances();
				for(MetadataControlPanelInstance instance: mdcpis){
					// Walks backwards, so several equal entries are all removed.
					for(int i = (instances.size() - 1); i >= 0; i--) {
						if(instances.get(i).equals(instance)) {
							instances.remove(i);
						}
					}					
				}
				try{
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MetadataControlPanelInstance.class, instances);
				}catch(RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}};
		t.run(call);
	}
	
	// Loads all recovery points and checks whether this one may be merged.
	public String getMergeRecoveryPointError(Long rpid){
		List<RecoveryPoint> allRPs = getRecoveryPoints();
		return getMergeRecoveryPointError(rpid, allRPs);
	}
	// Returns a message key explaining why the point cannot be merged, or null when it can.
	public String getMergeRecoveryPointError(Long rpid, List<RecoveryPoint> allRPs){
		RecoveryPoint rp;
		try{
			rp = getRecoveryPoint(rpid, allRPs);
		}catch(MetaDataException ex){
			// An unknown ID yields the key of the lookup failure.
			return ex.getMsgKey();
		}
		// AVAILABLE and any other state not listed here fall through to the membership check.
		switch(rp.getState()){
			case DELETED: return "Errors.Main.recovery-point-is-deleted";
			case DELETING: return "Errors.Main.recovery-point-is-deleting";
			case BACKINGUP: return "Errors.Main.recovery-point-is-backing-up";
			case LOCKED: return "Errors.Main.recovery-point-is-locked";
		}

		// Memberships of the point itself, as stored.
		List<RecoveryPointMembership> tmpList = getRecoveryPointMemberships(rp.getId());
		for(RecoveryPointMembership rpm : tmpList){
			// A point holding a device's newest data cannot be merged.
			Long tmpID = rp.getNewestRecoveryPointIDbyDeviceID(rpm);
			if(rpid.equals(tmpID)){
				return "Errors.Main.recovery-point-contains-newest-device-data";
			}
		}
		return null;
	}
	
	// Every disk safe attribute, read from the DocStore.
	public List<DiskSafeAttribute> getAllAttributes(){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return DocStore.getList(diskSafePath, DiskSafeAttribute.class);
	}
	
	// Loads every attribute and then searches it by name.
	public DiskSafeAttribute getAttribute(String attribute){
		return getAttribute(getAllAttributes(), attribute);
	}
	
	// Returns the first attribute with this name, or null. A null list or a null name also gives
	// null.
	public DiskSafeAttribute getAttribute(List<DiskSafeAttribute> attributes, String attribute){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// Both null cases return before the loop, so the search never touches a missing list.
		if(attributes == null || attribute == null) {
			return null;
		}
		for(DiskSafeAttribute att: attributes) {
			if(att.getAttribute().equals(attribute)) {
				return att;
			}
		}
		return null;
	}
	
	// Sets an attribute under a transaction. A stored entry with the same name gets the new value;
	// otherwise the given or newly built attribute is appended. The object returned is that given
	// or new attribute, with its value set.
	public DiskSafeAttribute setAttribute(final DiskSafeAttribute diskSafeAttribute, 
			final String attribute, final String value){
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), DiskSafeAttribute.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<DiskSafeAttribute> call = new Callable<DiskSafeAttribute>(){
			@Override
			public DiskSafeAttribute call() {
				DiskSafeAttribute dsa = diskSafeAttribute;
				try {
					// The list is read inside the transaction, so the search sees the locked
					// state.
					List<DiskSafeAttribute> attributes = getAllAttributes();
					// A given attribute object is updated in place; without one, a new attribute
					// is built.
					if(dsa != null) {
						dsa.setValue(value);
					} else {
						dsa = new DiskSafeAttribute(attribute, value);
					}
					boolean found = false;
					for(int i = 0; i < attributes.size(); i++) {
						DiskSafeAttribute att = attributes.get(i);
						// For example, a stored entry named fixedQuotas has its value changed in
						// place, and the returned object is not added.
						if(att.getAttribute().equals(attribute)) {
							att.setValue(value);
							found=true;
							break;
						}
					}
					// Only a name not already present adds a new entry.
					if(found == false) {
						attributes.add(dsa);
					}
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DiskSafeAttribute.class, attributes);
				}catch(RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				// The value returned by run below comes from here.
				return dsa;
			}};
		return (DiskSafeAttribute) t.run(call);
	}
	
	
	
	// Stores one object. Database and VSS instances go through their merge methods so they get
	// IDs; anything else is added to, or replaces its equal in, its class's list.
	public void persistObject(Object obj) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// For a null object, both instanceof tests are false, so it reaches the null check below.
		if(obj instanceof DatabaseInstance) {
			mergeDatabaseInstance((DatabaseInstance) obj);
			return;
		} else if (obj instanceof VSSComponentInstance) {
			mergeVSSComponentInstance((VSSComponentInstance) obj);
			return;
		}
		// null is ignored without error.
		if(obj == null) {
			return;
		}
		List<Object> objList = new ArrayList<Object>();
		objList.add(obj);
		persistAllAlike(objList);
	}
	
	// Groups objects by runtime class and stores each group in its own transaction. No ID
	// assignment happens for database or VSS instances on this path.
	public void persistAll(List<Object> objList) {
		// A null element throws at getClass.
		HashMap<Class<?>, List<Object>> alikeMap = new HashMap<Class<?>, List<Object>>();
		
		for(Object obj: objList){
			Class<?> clazz = obj.getClass();
			if(alikeMap.containsKey(clazz) ==  false){
				alikeMap.put(clazz, new ArrayList<Object>());
			}						
			alikeMap.get(clazz).add(obj);
		}
		// HashMap order is unspecified, so the order in which classes are written may vary.
		for(Class<?> clazz: alikeMap.keySet()){
			persistAllAlike(alikeMap.get(clazz));
		}
	}
	
	// Adds or replaces objects of one class in its stored list, matching by equals. For example,
	// stored [A, B] and objList [B2, C], where B2 equals B, gives [A, B2, C].
	private void persistAllAlike(final List<Object> objList) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// An empty list returns before any transaction starts.
		if(objList.size() == 0) {
			return;
		}
		// The first object's class picks the list, so every object is expected to be of that
		// class.
		final Object obj = objList.get(0);
		
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), obj.getClass());
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		
		Callable<Void> call = new Callable<Void>(){

			@Override
			public Void call() {
				try{
					List existing = null;
					try {
						// Read inside the transaction on that class.
						existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
					}catch(RestException re) {
						// A 404 means the list does not exist yet, so the objects become its first
						// entries.
						if(re.getResposnseCode() == 404) {
							existing = new ArrayList();
						} else {
							throw re;
						}
					}
					// Keeps the stored order and swaps in the new object for each match.
					List updated = new ArrayList();
					for(Object item: existing) {
						boolean found = false;
						// The inner loop does not stop at a match, so several equal objects in
						// objList are all added for one stored item.
						for(Object test: objList) {
							if(test.equals(item)) {
								updated.add(test);
								found = true;
							}
						}
						if(found == false) {
							updated.add(item);
						}
					}
					// Objects matching nothing stored are appended after the existing entries.
					for(Object test: objList) {
						boolean found = false;
						for(Object item: updated) {
							if(item.equals(test)) {
								found = true;
								break;
							}
						}
						if(found == false) {
							updated.add(test);
						}
					}
					
					// The merged list replaces the stored one as a whole.
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), obj.getClass(), updated);
		
					return null;
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re) ;
				} 
				
			}};
			
		t.run(call);
	}
	
	// Same as persistObject, but returns the object. Database and VSS instances come back carrying
	// their assigned ID.
	public Object mergeObject(Object obj) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if(obj instanceof DatabaseInstance) {
			mergeDatabaseInstance((DatabaseInstance) obj);
			return obj;
		} else if (obj instanceof VSSComponentInstance) {
			mergeVSSComponentInstance((VSSComponentInstance) obj);
			return obj;
		}
		if(obj == null) {
			return obj;
		}
		List<Object> objList = new ArrayList<Object>();
		objList.add(obj);
		persistAllAlike(objList);
		return obj;	
	}
	
	public void refreshObject(Object obj) {
		if(isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(obj == null) {
			return;
		}
		List existing;
		try {
			existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), obj.getClass());
			for(Object item: existing) {
				if(item.equals(obj)) {
					obj = item;
					break;
				}
			}
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		} 
		
	}
	
	// Inserts tables straight into SQLite. There is no open check.
	public void saveMySQLDatabaseTables(List<MySQLDatabaseTable> tables) throws Exception{
		MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), MySQLDatabaseTable.class, tables);
	}
	
	// Inserts one table straight into SQLite.
	public void saveMySQLDatabaseTable(MySQLDatabaseTable table) throws Exception{
		MetadataSQLiteWorker.insertItem(diskSafePath.getPath(), MySQLDatabaseTable.class, table);
	}
		
	// Builds the block-store cipher from a decrypted key. Recovery points opened for reading
	// afterwards receive it.
	public void setupCipher(EncryptionKey encryptionKey) throws MetaDataException{
		// A null key leaves whatever cipher was set before.
		if(encryptionKey == null) {
			return;
		}
		
		IBlockStoreCipher encryptionCipher;
		try {
			// The cipher is built from the key's type and plain value.
			encryptionCipher = Encryption.getBlockCipher(
					encryptionKey.getCipherKeyType(),
					encryptionKey.getCipherKeyValue());
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.failed-to-setup-disksafe-cipher");
		}
		// Runtime state only; the cipher is never written to the store.
		blockStoreCipher = encryptionCipher;
	}
	
	// Recovers access with a full encryption key. The key must match this disk safe; it is then
	// re-encrypted under the new passphrase with the existing salt and IV, and the checksum is
	// replaced. Any previous password stops working once this is saved.
	public void recoverEncryptionKey(EncryptionKey encryptionKey, String passphrase)
			throws MetaDataException{
		// Throws unless type, checksum value, salt and self-check all match.
		checkEncryptionKey(encryptionKey);
	
		PasswordEncryption passwordEncryption;
		try{
			// The new passphrase is combined with the stored hash type and salt.
			passwordEncryption = PasswordEncryption.build(passwordHashType,
					passwordSalt, passphrase);
		} catch (BlockStoreException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		} catch (GeneralSecurityException ex) {
			throw new MetaDataException(ex, "Messages.Metadata.failed-to-create-password-key-for-encryption-key-recovery");
		}
		
		try{
			// The plain key comes from the supplied key, so no old password is needed.
			byte[] unencryptedKey = encryptionKey.getCipherKeyValue();
			byte[] newEncryptionKey = passwordEncryption.encryptKey(encryptionKeyIV, unencryptedKey);
			byte[] newChecksum = passwordEncryption.getPasswordChecksum();
			// Both fields change together, after both values have been computed.
			encryptedKey = newEncryptionKey;
			passwordChecksum = newChecksum;
		} catch(GeneralSecurityException ex) {
			throw new MetaDataException(ex,
					"Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		}
		// Saved only after both values were set.
		saveChanges();
	}
	
	// Removes every attribute of a recovery point under a transaction, walking the list backwards.
	public void deleteRecoveryPointAttributes(final Long recoveryPointId) {
		if(this.isOpen == false) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try{
			t = client.startTransaction(diskSafePath.getPath(), RecoveryPointAttribute.class);
		}catch(RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
		Callable<Void> call = new Callable<Void>(){
			@Override
			public Void call() {
				List<RecoveryPointAttribute> atts = 
						DocStore.getList(diskSafePath, RecoveryPointAttribute.class);
				// Walking backwards lets remove(i) drop matches without skipping the next one.
				for(int i = (atts.size() - 1); i >= 0; i--) {
					if(atts.get(i).getRecoveryPointID().equals(recoveryPointId)) {
						atts.remove(i);
					}
				}
				try{
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), RecoveryPointAttribute.class, atts);
				}catch(RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}};
		t.run(call);
	}

	// Attributes of one recovery point device, read from SQLite by the device's string form.
	public List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes( RecoveryPointDevice recoveryPointDevice ) {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		try {
			// Any SQLite error becomes an unchecked exception.
			List<RecoveryPointDeviceAttribute> atts = MetadataSQLiteWorker.getList( diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, recoveryPointDevice.toString() );
			return atts;
		} catch ( Exception e ) {
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
	}

	// Every device attribute of a recovery point, read from SQLite by point ID. There is no open
	// check.
	private List<RecoveryPointDeviceAttribute> getRecoveryPointDeviceAttributes( Long recoveryPointId ) {
		try {
			List<RecoveryPointDeviceAttribute> atts = MetadataSQLiteWorker.getList( diskSafePath.getPath(), RecoveryPointDeviceAttribute.class, recoveryPointId.longValue() );
			return atts;
		} catch ( Exception e ) {
			throw new RuntimeException( e.getLocalizedMessage(), e );
		}
	}

	// Passes the point's ID on to the ID version.
	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes( RecoveryPoint recoveryPoint ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		return getAllRecoveryPointDevicesAndAttributes( recoveryPoint.getId() );
	}

	// Groups a recovery point's device attributes by device. Devices without attributes do not
	// appear. The map relies on RecoveryPointDevice equals and hashCode.
	public Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> getAllRecoveryPointDevicesAndAttributes( Long recoveryPointId ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> returnVals = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
		List<RecoveryPointDeviceAttribute> atts = getRecoveryPointDeviceAttributes( recoveryPointId );
		for ( RecoveryPointDeviceAttribute rpda : atts ) {
			// The first attribute of a device creates its list; later ones are appended.
			if ( !returnVals.containsKey( rpda.getRecoveryPointDevice() ) ) {
				returnVals.put( rpda.getRecoveryPointDevice(), new ArrayList<RecoveryPointDeviceAttribute>() );
			}
			returnVals.get( rpda.getRecoveryPointDevice() ).add( rpda );
		}
		return returnVals;
	}

	/**
	 * Retrieve the matching RecoveryPointDevice for the specified
	 * RecoveryPointMembership in the membership's recovery point.
	 * 
	 */
	public RecoveryPointDevice getRecoveryPointDeviceForMembership( RecoveryPointMembership rpm, List<RecoveryPointDevice> allRPDs ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}

		// Candidates must match both the membership's recovery point and its device UID.
		List<RecoveryPointDevice> rpds = getRecoveryPointDevicesForUniqueId( rpm.getRecoveryPointID(), rpm.getUniqueID(), allRPDs );

		// With no match, the caller builds a substitute device.
		if ( rpds.isEmpty() ) {
			// No matching RecoveryPointDevice found
			return null;
		}
        //give priority to a RecoveryPointDevice that has the mount points in lastFileSystemProperties
        for (RecoveryPointDevice rpd : rpds) {
            // A device whose last file-system properties list mount points is preferred over the
            // others.
            FileSystemProperties fsp = rpd.getLastFileSystemProperties();
            if (fsp != null) {
                if (!fsp.getMountPointsList().isEmpty()) {
                   return rpd;
                }
            }
        }
		// Without such a device, the first match in list order is used.
		return rpds.get( 0 ); // return the first one in the list if
		// multiple RPDs had matching uniqueIds
	}

	// Devices of one recovery point with this unique ID, taken from the given list. Devices
	// without a unique ID are skipped.
	public List<RecoveryPointDevice> getRecoveryPointDevicesForUniqueId( long rpId, String uniqueId, List<RecoveryPointDevice> devices ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		// A linear scan over the list passed in; nothing is reloaded.
		for ( RecoveryPointDevice device : devices ) {
			if ( !device.getRecoveryPointID().equals( -1 ) && device.getUniqueID() != null ) {
				if ( device.getRecoveryPointID().equals( rpId ) && device.getUniqueID().equals( uniqueId ) ) {
					keepers.add( device );
				}
			}

		}
		return keepers;
	}

	// Every recovery point device, read from the DocStore. There is no open check.
	private List<RecoveryPointDevice> getRecoveryPointDevices() {
		return DocStore.getList( diskSafePath, RecoveryPointDevice.class);
	}

	// Devices of one recovery point.
	private List<RecoveryPointDevice> getRecoveryPointDevices( Long recoveryPointId ) {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		List<RecoveryPointDevice> devices = getRecoveryPointDevices();
		List<RecoveryPointDevice> keepers = new ArrayList<RecoveryPointDevice>();
		for ( RecoveryPointDevice device : devices ) {
			if ( device.getRecoveryPointID().equals( recoveryPointId ) ) {
				keepers.add( device );
			}
		}
		return keepers;
	}

	// Removes every device of a recovery point under a transaction, walking the list backwards.
	@SuppressWarnings( "unused" )
	private void deleteRecoveryPointDevices( Long recoveryPointId ) {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		DocStoreClient client = DocStore.getClient();

		Transaction t = null;
		try {
			t = client.startTransaction( diskSafePath.getPath(), RecoveryPointDevice.class);
		} catch ( RestException re ) {
			throw new RuntimeException( re.getLocalizedMessage(), re );
		}
		Callable<Void> call = new Callable<Void>() {

			@Override
			public Void call() {
				// Read inside the transaction on RecoveryPointDevice.
				List<RecoveryPointDevice> devices = getRecoveryPointDevices();
				// Walking backwards lets remove(i) drop matches without skipping the next one.
				for ( int i = devices.size() - 1; i >= 0; i-- ) {
					if ( devices.get( i ).getRecoveryPointID().equals( recoveryPointId ) ) {
						devices.remove( i );
					}
				}
				try {
					DocStore.getClient().updateDataByPath(diskSafePath.getPath(), RecoveryPointDevice.class, devices );
				} catch ( Exception e ) {
					throw new RuntimeException( e.getLocalizedMessage(), e );
				}
				return null;
			}
		};
		t.run( call );
	}

	/**
	 * Retrieve a list of recovery point memberships that represent partition
	 * table devices.
	 */
	public List<RecoveryPointMembership> getPartitionTableMembers( Long recoveryPointID ) throws MetaDataException {
		// Memberships whose content is GPT or MBR, in the order they are stored.
		List<RecoveryPointMembership> partitionTables = new ArrayList<RecoveryPointMembership>();

		for ( RecoveryPointMembership rpm : getRecoveryPointMemberships( recoveryPointID ) ) {
			// Any other content type is skipped.
			if ( !Device.ContentType.GPT.equals( rpm.getContentType() ) && !Device.ContentType.MBR.equals( rpm.getContentType() ) ) {
				continue;
			}
			partitionTables.add( rpm );
		}
		return partitionTables;
	}

	// Builds a Filesystem decorator for every file-system membership of a recovery point. When no
	// matching device record exists, one is built from the membership.
	public List<Filesystem> getFilesystems( Long recoveryPointId ) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		List<Filesystem> filesystems = new ArrayList<Filesystem>();

		// All devices are loaded once and shared by every membership lookup below.
		List<RecoveryPointDevice> allRPDs = getRecoveryPointDevices();

		for ( RecoveryPointMembership rpm : getRecoveryPointMemberships( recoveryPointId ) ) {
			// Only file-system content types become Filesystem entries.
			if ( rpm.getContentType().isFileSystemContentType() ) {
				RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership( rpm, allRPDs );
				List<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
				// A device built from the membership has no stored attributes, so no dev-mapper
				// name is set.
				if ( rpd == null ) {
					rpd = new RecoveryPointDevice( rpm );
				} else {
					attributes.addAll(getRecoveryPointDeviceAttributes( rpd ));
				}
				// State and backup type always come from the membership, even when a stored device
				// exists.
				rpd.setState( rpm.getState() );
				rpd.setBackupType( rpm.getBackupType() );
				Filesystem fs = new Filesystem( rpd );
				decorateRecoveryPointDevice(fs, attributes);
				filesystems.add( fs );
			}
		}
		return filesystems;
	}

	// Copies the dev-mapper name from the first attribute named recoveryPointDeviceDevMapperName.
	// Null or empty input leaves the decorator unchanged.
	protected void decorateRecoveryPointDevice(BaseRecoveryPointDeviceDecorator decorator, Collection<RecoveryPointDeviceAttribute> attributes) {
		if (decorator == null || attributes == null || attributes.isEmpty()) {
			return;
		}

		for (RecoveryPointDeviceAttribute attr : attributes) {
			// The first matching attribute wins, and the rest are ignored.
			if ("recoveryPointDeviceDevMapperName".equals(attr.getAttributeName())) {
				decorator.setDevMapperName(attr.getAttributeValue());
				break;
			}
		}
	}

	// Builds a PartitionTable for each GPT or MBR membership of a recovery point by parsing the
	// sectors stored for that device.
	public List<PartitionTable> getPartitionTables( Long recoveryPointId ) throws MetaDataException {
		debug.debug( "DiskSafeMetaData: getPartitionTables: recovery point " + recoveryPointId );

		if ( !isOpen ) {
			throw new IllegalStateException( "Errors.Metadata.disk-safe-is-closed" );
		}
		List<PartitionTable> partitionTables = new ArrayList<PartitionTable>();

		// Points and devices are loaded once for all memberships.
		List<RecoveryPoint> allRPs = getRecoveryPoints();
		List<RecoveryPointDevice> allRPDs = getRecoveryPointDevices();

		for ( RecoveryPointMembership rpm : getPartitionTableMembers( recoveryPointId ) ) {
			// Picks the stored device, preferring one with mount points.
			RecoveryPointDevice rpd = getRecoveryPointDeviceForMembership( rpm, allRPDs );
			Collection<RecoveryPointDeviceAttribute> attributes = new ArrayList<RecoveryPointDeviceAttribute>();
			// With no stored device, one is built from the membership's recovery point and device.
			if ( rpd == null ) {
				debug.debug( "DiskSafeMetaData: getPartitionTables: No RecoveryPointDevice found for " + rpm.getUniqueID() + " in recovery point #" + recoveryPointId );
				// This substitute has no attributes, so no dev-mapper name is set.
				rpd = new RecoveryPointDevice( rpm.getRecoveryPoint( allRPs ), rpm.getDevice() );
			} else {
				attributes.addAll(getRecoveryPointDeviceAttributes( rpd ));
			}
			// The decorator starts empty; its format and entries are filled from the parsed
			// sectors below.
			PartitionTable pt = new PartitionTable( rpd );
			decorateRecoveryPointDevice(pt, attributes);
			// Read all the disk sectors into a map and pass to the partition
			// table parser.
			int sectorSize = rpm.getLastDiskInfo().getSectorSize();
			// Sectors are keyed by sector number. If a number repeats, the later sector wins.
			Map<Long, byte[]> sectorMap = new HashMap<Long, byte[]>();

			try {
				for ( DiskSector sector : getDiskSectors( rpm ) ) {
					sectorMap.put( sector.getSectorNum(), sector.getData() );
				}
			} catch ( BlockStoreException bse ) {
				throw new MetaDataException( bse );
			}

			// The reader serves sector data from the map using the device's sector size.
			MapSectorReader reader = new MapSectorReader( sectorMap, sectorSize );
			try {
				IPartitionTable parsed = com.dalralin.util.partitiontable.PartitionTable.parsePartitionTable( reader );
				// When the parser finds no table, the entry stays in the result with no
				// partitions.
				if ( parsed != null ) {
					pt.setPartitionFormat( parsed.getPartitionFormat() );
					pt.getPartitionTableEntries().addAll( parsed.getAllValidEntries() );
				}
			} catch ( IOException ex ) {
				// A read error is reported with the device path and recovery point ID.
				throw new MetaDataException( ex, "Errors.Main.failed-to-read-partition-tables-for-device-x-from-recovery-point-y", rpm.getLastDevicePath(), recoveryPointId );
			}
			partitionTables.add( pt );
		}
		return partitionTables;
	}


	// Builds software RAID arrays from a recovery point's device attributes. An array device fills
	// the array's settings, and member devices are added as active or spare members of the array
	// at their array path. If a member is seen first, a placeholder array is made and later
	// receives its device.
	public List<SoftwareRAIDArray> getSoftwareRAIDArrays(Long recoveryPointId) throws MetaDataException {
        Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(recoveryPointId);
        Map<String, SoftwareRAIDArray> raidArrayMap = new HashMap<String, SoftwareRAIDArray>();
        for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices.entrySet()) {
            RecoveryPointDevice device = entry.getKey();
            List<RecoveryPointDeviceAttribute> attributes = entry.getValue();
            // Each device counts as an array, as a member, or as neither.
            boolean isRaidArray = false;
            boolean isRaidMember = false;
            Map<String, String> attributeMap = convertToMap(attributes);
            // The first attribute name matching an array or member key decides. For example, a
            // device with an array key becomes an array entry.
            for (String attributeName : attributeMap.keySet()) {
                if (MDArrayAttribute.fromDataKey(attributeName) != null) {
                    isRaidArray = true;
                    break;
                } else if (MDDeviceAttribute.fromDataKey(attributeName) != null) {
                    isRaidMember = true;
                    break;
                }
            }
            // Arrays are keyed by their device path, the same key members use through their array
            // path attribute.
            if (isRaidArray) {
                // A placeholder made earlier by a member gets its device set here instead.
                if (!raidArrayMap.containsKey(device.getDevicePath())) {
                    raidArrayMap.put(device.getDevicePath(), new SoftwareRAIDArray(device));
                } else {
                    raidArrayMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
                }
                decorateRecoveryPointDevice(raidArrayMap.get(device.getDevicePath()), attributes);
                if (attributeMap.containsKey(MDArrayAttribute.NUM_DEVICES.getDataKey())) {
                    // Each numeric value is parsed with parseInt, which throws on text that is not
                    // a number.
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
                // A member without an array path attribute is skipped.
                String raidArrayDevicePath = attributeMap.get(MDDeviceAttribute.ARRAY_DEVICE_PATH.getDataKey());
                if (raidArrayDevicePath != null) {
                    if (!raidArrayMap.containsKey(raidArrayDevicePath)) {
                        // A placeholder with no device, filled in when the array device is found.
                        raidArrayMap.put(raidArrayDevicePath, new SoftwareRAIDArray(null));
                    }
                    // MD_SUBDEVICE members are active and MD_SUBDEVICE_SPARE members are spares.
                    // Other content types are not added.
                    if (Device.ContentType.MD_SUBDEVICE.equals(device.getContentType())) {
                        raidArrayMap.get(raidArrayDevicePath).getActiveMembers().add(device);
                    } else if (Device.ContentType.MD_SUBDEVICE_SPARE.equals(device.getContentType())) {
                        raidArrayMap.get(raidArrayDevicePath).getSpareMembers().add(device);
                    }
                }
            }
        }
        // Both placeholders and full arrays are returned.
        return new ArrayList<SoftwareRAIDArray>(raidArrayMap.values());
	}
  
  // Builds LVM volume groups from a recovery point's device attributes. Physical and logical
  // volumes are grouped under their volume group name, and a volume group device is keyed by its
  // device path and given its settings.
  public List<LVMVolumeGroup> getLVMVolumeGroups(Long recoveryPointId)
    throws MetaDataException
  {
    Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> recoveryPointDevices = getAllRecoveryPointDevicesAndAttributes(recoveryPointId);
    
    // Keys are volume group names for volumes and device paths for volume group devices.
    Map<String, LVMVolumeGroup> volumeGroupMap = new HashMap<>();
    List<RecoveryPointDevice> unassociatedPhysicalVolumes = new ArrayList<>();
    
    for (Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : recoveryPointDevices.entrySet())
    {
      RecoveryPointDevice device = entry.getKey();
      
      Map<String, String> attributeMap = convertToMap(entry.getValue());
      // A physical volume is recognised by its UUID attribute.
      if (attributeMap.keySet().contains(LVMPhysicalVolumeAttribute.UUID.getDataKey())) {
        if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey()))
        {
          String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
          if (!volumeGroupMap.containsKey(vgName)) {
            volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
          }
          volumeGroupMap.get(vgName).getPhysicalVolumes().add(device);
        }
        else
        {
          // A physical volume with no group name is collected apart from the groups.
          unassociatedPhysicalVolumes.add(device);
        }
      } else if (attributeMap.keySet().contains(LVMLogicalVolumeAttribute.UUID.getDataKey()))
      {
        // Logical volumes read the group name from the physical volume's attribute key.
        if (attributeMap.containsKey(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey()))
        {
          String vgName = attributeMap.get(LVMPhysicalVolumeAttribute.VOLUME_GROUP_NAME.getDataKey());
          if (!volumeGroupMap.containsKey(vgName)) {
            volumeGroupMap.put(vgName, new LVMVolumeGroup(vgName, null));
          }
          volumeGroupMap.get(vgName).getLogicalVolumes().add(device);
        }
      }
      else if (attributeMap.keySet().contains(LVMVolumeGroupAttribute.UUID.getDataKey()))
      {
        // A volume group device creates its entry or fills the device into one made earlier.
        if (!volumeGroupMap.containsKey(device.getDevicePath())) {
          volumeGroupMap.put(device.getDevicePath(), new LVMVolumeGroup(device.getDevicePath(), device));
        } else {
          volumeGroupMap.get(device.getDevicePath()).setRecoveryPointDevice(device);
        }
        decorateRecoveryPointDevice(volumeGroupMap.get(device.getDevicePath()), entry.getValue());
        if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_ATTR.getDataKey()))
        {
          String attributes = attributeMap.get(LVMVolumeGroupAttribute.VG_ATTR.getDataKey());
          volumeGroupMap.get(device.getDevicePath()).setAttributes(attributes);
        }
        if (attributeMap.containsKey(LVMVolumeGroupAttribute.VG_SIZE.getDataKey())) {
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
    // Every group in the map is returned, including those created only from volumes.
    return new ArrayList<>(volumeGroupMap.values());
  }
  
  // Devices of a recovery point whose content type is SWAP.
  public List<RecoveryPointDevice> getSwapDevices(Long recoveryPointId)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<RecoveryPointDevice> devices = getRecoveryPointDevices(recoveryPointId);
    List<RecoveryPointDevice> keepers = new ArrayList<>();
    for (RecoveryPointDevice device : devices) {
      if (device.getContentType() == Device.ContentType.SWAP) {
        keepers.add(device);
      }
    }
    return keepers;
  }
  
  // Turns attributes into a name-to-value map. A later attribute with the same name overwrites an
  // earlier one.
  public static Map<String, String> convertToMap(List<RecoveryPointDeviceAttribute> attributes)
  {
    Map<String, String> attributeMap = new HashMap<>();
    for (RecoveryPointDeviceAttribute attr : attributes) {
      // For example, two entries both named size, with values 10 and 20, leave 20.
      attributeMap.put(attr.getAttributeName(), attr.getAttributeValue());
    }
    return attributeMap;
  }
  
  // VSS XML documents of a recovery point and snapshot, read from SQLite. There is no open check.
  private List<VssXMLDoc> getVSSXMLBlocks(String vssSnapshotID, RecoveryPoint rpID)
  {
    try
    {
      // The lookup is keyed by recovery point ID and snapshot ID.
      return MetadataSQLiteWorker.getList(this.diskSafePath.getPath(), rpID.getId().longValue(), VssXMLDoc.class, vssSnapshotID);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
  
  // The count is the size of the full list; no separate count query is made.
  public Long getVSSXMLBlockCount(String vssSnapshotID, RecoveryPoint rpID)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    return (long) getVSSXMLBlocks(vssSnapshotID, rpID).size();
  }
  
  // Keys of the matching XML documents.
  public List<VssXMLDocPK> getVSSXMLBlockList(String vssSnapshotID, RecoveryPoint rpID)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<VssXMLDoc> docs = getVSSXMLBlocks(vssSnapshotID, rpID);
    List<VssXMLDocPK> retVal = new ArrayList<>();
    for (VssXMLDoc doc : docs) {
      retVal.add(doc.getId());
    }
    return retVal;
  }
  
  // Loads one XML document by its point ID, key and snapshot ID.
  public VssXMLDoc getVSSXMLBlockByID(VssXMLDocPK vssXMLDocPK)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    try
    {
      // Every key part comes from the given VssXMLDocPK.
      return MetadataSQLiteWorker.getItem(this.diskSafePath.getPath(), vssXMLDocPK.getRecoveryPointID().longValue(), VssXMLDoc.class, vssXMLDocPK.toString(), vssXMLDocPK.getVssSnapShotID());
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
  
  // Inserts the document into SQLite. There is no open check.
  public void saveVssXMLDoc(VssXMLDoc doc)
  {
    try
    {
      MetadataSQLiteWorker.insertItem(this.diskSafePath.getPath(), VssXMLDoc.class, doc);
    }
    catch (Exception e)
    {
      throw new RuntimeException(e);
    }
  }
  
  // VSS instances keyed by ID. If IDs repeat, the last one wins.
  public Map<Long, VSSComponentInstance> getVSSComponentInstancesMap()
  {
    Map<Long, VSSComponentInstance> retMap = new HashMap<>();
    for (VSSComponentInstance tmp : DocStore.getList(this.diskSafePath, VSSComponentInstance.class)) {
      // Reads the stored list afresh on each call.
      retMap.put(tmp.getId(), tmp);
    }
    return retMap;
  }
  
  // The stored VSS instance list, with no open check.
  public List<VSSComponentInstance> getVSSComponentInstances()
  {
    return DocStore.getList(this.diskSafePath, VSSComponentInstance.class);
  }
  
  // VSS instances of one recovery point.
  private List<VSSComponentInstance> getVSSComponentInstances(Long recoveryPointId)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<VSSComponentInstance> instances = getVSSComponentInstances();
    List<VSSComponentInstance> keepers = new ArrayList<>();
    for (VSSComponentInstance instance : instances) {
      if (instance.getRecoveryPointID().equals(recoveryPointId)) {
        keepers.add(instance);
      }
    }
    return keepers;
  }
  
  // Removes the VSS instances of a recovery point under a transaction.
  private void deleteVSSComponentInstance(Long recoveryPointId)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      t = client.startTransaction(this.diskSafePath.getPath(), VSSComponentInstance.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<VSSComponentInstance> instances = DiskSafeMetaData.this.getVSSComponentInstances();
        // Walking backwards lets remove(i) drop matches without skipping the next one.
        for (int i = instances.size() - 1; i >= 0; i--) {
          if (instances.get(i).getRecoveryPointID().equals(recoveryPointId)) {
            instances.remove(i);
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), VSSComponentInstance.class, instances);
        }
        catch (Exception e)
        {
          throw new RuntimeException(e.getLocalizedMessage(), e);
        }
        return null;
      }
    };
    t.run(call);
  }
  
  // The first VSS instance with this name in this recovery point, or null.
  public VSSComponentInstance getVSSComponentInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoveryPoint)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<VSSComponentInstance> instances = getVSSComponentInstances();
    for (VSSComponentInstance instance : instances) {
      if ((instance.getName().equals(name)) && (instance.getRecoveryPointID().equals(recoveryPoint.getId()))) {
        return instance;
      }
    }
    return null;
  }
  
  // SQL Server instances of the recovery point.
  public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstanceByRecoveryPoint(RecoveryPoint recoveryPoint)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
    List<SQLServerDatabaseInstance> keepers = new ArrayList<>();
    for (SQLServerDatabaseInstance instance : instances) {
      if (instance.getRecoveryPointID().equals(recoveryPoint.getId())) {
        keepers.add(instance);
      }
    }
    return keepers;
  }
  
  public List<VSSComponentInstance> getVSSComponentInstanceListByRecoveryPoint(RecoveryPoint recoveryPoint)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<VSSComponentInstance> instances = getVSSComponentInstances();
    List<VSSComponentInstance> keepers = new ArrayList<>();
    for (VSSComponentInstance instance : instances) {
      if (instance.getRecoveryPointID().equals(recoveryPoint.getId())) {
        keepers.add(instance);
      }
    }
    return keepers;
  }
  
  // Loads SQL Server databases with back-references to this object.
  private List<SQLServerDatabase> getSQLServerDatabases()
  {
    List<SQLServerDatabase> retVal = DocStore.getList(this.diskSafePath, SQLServerDatabase.class);
    for (SQLServerDatabase db : retVal) {
      db.setDiskSafeMetaData(this);
    }
    return retVal;
  }
  
  // The first database with this name whose instance ID equals the given instance's ID, or null.
  public SQLServerDatabase getSQLServerDatabase(SQLServerDatabaseInstance databaseInstance, String databaseName)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<SQLServerDatabase> databases = getSQLServerDatabases();
    for (SQLServerDatabase database : databases) {
      if (database.getName().equals(databaseName))
      {
        Long dbiID = database.getDatabaseInstanceID();
        // A database without an instance ID never matches.
        if ((dbiID != null) && 
          (dbiID.equals(databaseInstance.getId()))) {
          return database;
        }
      }
    }
    return null;
  }
  
  // Removes every SQL Server database of one instance under a transaction.
  private void deleteSQLServerDatabase(Long instanceID)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      t = client.startTransaction(this.diskSafePath.getPath(), SQLServerDatabase.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<SQLServerDatabase> databases = DiskSafeMetaData.this.getSQLServerDatabases();
        for (int i = databases.size() - 1; i >= 0; i--)
        {
          SQLServerDatabase database = databases.get(i);
          Long dbiID = database.getDatabaseInstanceID();
          // A database without an instance ID is kept.
          if ((dbiID != null) && 
            (dbiID.equals(instanceID))) {
            databases.remove(i);
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabase.class, databases);
        }
        catch (Exception e)
        {
          throw new RuntimeException(e.getLocalizedMessage(), e);
        }
        return null;
      }
    };
    t.run(call);
  }
  
  // SQL Server instances of one recovery point.
  public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances(Long recoveryPointId)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
    List<SQLServerDatabaseInstance> keepers = new ArrayList<>();
    for (SQLServerDatabaseInstance instance : instances) {
      if (instance.getRecoveryPointID().equals(recoveryPointId)) {
        keepers.add(instance);
      }
    }
    return keepers;
  }
  
  // The stored SQL Server instance list, with no open check.
  public List<SQLServerDatabaseInstance> getSQLServerDatabaseInstances()
  {
    return DocStore.getList(this.diskSafePath, SQLServerDatabaseInstance.class);
  }
  
  // Removes the SQL Server instances of a recovery point under a transaction.
  private void deleteSQLServerDatabaseInstance(Long recoveryPointId)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      t = client.startTransaction(this.diskSafePath.getPath(), SQLServerDatabaseInstance.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<SQLServerDatabaseInstance> instances = DiskSafeMetaData.this.getSQLServerDatabaseInstances();
        for (int i = instances.size() - 1; i >= 0; i--) {
          if (instances.get(i).getRecoveryPointID().equals(recoveryPointId)) {
            instances.remove(i);
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), SQLServerDatabaseInstance.class, instances);
        }
        catch (Exception e)
        {
          throw new RuntimeException(e.getLocalizedMessage(), e);
        }
        return null;
      }
    };
    t.run(call);
  }
  
  // Removes MySQL triggers whose table's database belongs to a listed instance. Triggers with a
  // missing table, database key or instance ID are kept.
  public void deleteMySQLDatabaseTableTriggers(final List<DatabaseInstance> instances)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseTableTrigger.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<MySQLDatabaseTableTrigger> triggers = DocStore.getList(DiskSafeMetaData.this.diskSafePath, MySQLDatabaseTableTrigger.class);
        for (DatabaseInstance instance : instances) {
          for (int i = triggers.size() - 1; i >= 0; i--)
          {
            MySQLDatabaseTableTrigger t = triggers.get(i);
            t.setDiskSafeMetaData(DiskSafeMetaData.this);
            // The table is resolved through the back-reference set just above.
            DatabaseTable dbTable = t.getTable();
            if (dbTable != null)
            {
              DatabasePK db = dbTable.getId().getDatabaseID();
              if (db != null)
              {
                Long dbiID = db.getDatabaseInstanceID();
                // Only a non-null instance ID equal to the listed one removes the trigger.
                if ((dbiID != null) && 
                  (dbiID.equals(instance.getId()))) {
                  triggers.remove(i);
                }
              }
            }
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabaseTableTrigger.class, triggers);
        }
        catch (RestException re)
        {
          throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        return null;
      }
    };
    t.run(call);
  }
  
  // Same as the trigger delete, applied to MySQL indexes.
  public void deleteMySQLDatabaseTableIndexes(final List<DatabaseInstance> instances)
  {
    if (!this.isOpen) {
      throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
    }
    DocStoreClient client = DocStore.getClient();
    Transaction t = null;
    try
    {
      t = client.startTransaction(this.diskSafePath.getPath(), MySQLDatabaseTableIndex.class);
    }
    catch (RestException re)
    {
      throw new RuntimeException(re.getLocalizedMessage(), re);
    }
    Callable<Void> call = new Callable<Void>()
    {
      public Void call()
      {
        List<MySQLDatabaseTableIndex> indexes = DocStore.getList(DiskSafeMetaData.this.diskSafePath, MySQLDatabaseTableIndex.class);
        for (DatabaseInstance instance : instances) {
          for (int i = indexes.size() - 1; i >= 0; i--)
          {
            MySQLDatabaseTableIndex index = indexes.get(i);
            index.setDiskSafeMetaData(DiskSafeMetaData.this);
            DatabaseTable dbTable = index.getTable();
            if (dbTable != null)
            {
              DatabasePK db = dbTable.getId().getDatabaseID();
              if (db != null)
              {
                Long dbiID = db.getDatabaseInstanceID();
                if ((dbiID != null) && 
                  (dbiID.equals(instance.getId()))) {
                  indexes.remove(i);
                }
              }
            }
          }
        }
        try
        {
          DocStore.getClient().updateDataByPath(DiskSafeMetaData.this.diskSafePath.getPath(), MySQLDatabaseTableIndex.class, indexes);
        }
        catch (RestException re)
        {
          throw new RuntimeException(re.getLocalizedMessage(), re);
        }
        return null;
      }
    };
    t.run(call);
  }


	// Removes MySQL views of the listed instances. A view without a database key or instance ID is
	// kept.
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
					for (int i = views.size() - 1; i >= 0; i--) {
						MySQLDatabaseView view = views.get(i);
						view.setDiskSafeMetaData(DiskSafeMetaData.this);

						// The database key comes straight from the view's own key.
						DatabasePK db = view.getId().getDatabaseID();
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
		t.run(call);

	}

	// Same as the view delete, applied to MySQL stored procedures.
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

	// Removes the MySQL tables of each listed instance from SQLite, keyed by the instance's string
	// form.
	public void deleteMySQLDatabaseTables(final List<DatabaseInstance> instances) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		// One worker call covers the deletes for every listed instance.
		MetadataSQLiteWorker worker = new MetadataSQLiteWorker(diskSafePath.getPath(), true) {
			@Override
			public Object doWork() throws Exception {
				for (DatabaseInstance instance : instances)
					deleteItemByOptionalID(MySQLDatabaseTable.class, instance.toString());
				return null;
			}
		};

		try {
			worker.call();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	// Removes MySQL databases of the listed instances. A database without an instance ID is kept.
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

	// Removes MySQL instances equal to any listed one.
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
						// Matches with equals, as in deleteDatabaseInstances.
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

	// The stored MySQL instance list, with no open check.
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances() {
		return DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
	}

	// MySQL instances whose membership belongs to the recovery point. Instances without a
	// membership are skipped.
	public List<MySQLDatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointId) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<MySQLDatabaseInstance> keepers = new ArrayList<MySQLDatabaseInstance>();
		for (MySQLDatabaseInstance instance : instances) {
			// The membership links an instance to its recovery point; there is no direct ID field
			// for that.
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm != null) {
				if (rpm.getRecoveryPointID().equals(recoveryPointId)) {
					keepers.add(instance);
				}
			}
		}
		return keepers;
	}

	// Like the version above, but the membership must also be for the given device UID.
	public List<DatabaseInstance> getMySQLDatabaseInstances(Long recoveryPointId, String deviceUUID) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances();
		List<DatabaseInstance> keepers = new ArrayList<DatabaseInstance>();
		for (MySQLDatabaseInstance instance : instances) {
			RecoveryPointMembership rpm = instance.getRecoveryPointMembership();
			if (rpm != null) {
				// Both the recovery point ID and the device UID must match.
				if (rpm.getRecoveryPointID().equals(recoveryPointId) && rpm.getUniqueID().equals(deviceUUID)) {
					keepers.add(instance);
				}
			}
		}
		return keepers;
	}

	// Recovery points created within the range, bounds included. A null bound leaves that side
	// open. For example, a start of day 1 and no end returns points from day 1 onward.
	public List<RecoveryPoint> getRecoveryPointsBetweenDates(Date startDate, Date endDate) throws MetaDataException {
		// With both bounds null, this returns an empty list, and that happens before the open
		// check.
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
			// Matching a bound exactly counts as inside.
			if (createdOn.equals(startDate) || createdOn.equals(endDate)) {
				keepers.add(rp);
			} else if ((startDate == null || createdOn.after(startDate)) && (endDate == null || createdOn.before(endDate))) {
				keepers.add(rp);
			}
		}

		return keepers;
	}

	// Loads memberships and database and VSS instances for a recovery point, then counts them.
	public RecoveryPointStatistics getRecoveryPointStatistics(Long recoveryPointId) throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		// The memberships come straight from the EAO for this point.
		List<RecoveryPointMembership> rpms = eao.getRecoveryPointMemberships(recoveryPointId);
		List<SQLServerDatabaseInstance> mssqlInstances = getSQLServerDatabaseInstances(recoveryPointId);
		List<MySQLDatabaseInstance> instances = getMySQLDatabaseInstances(recoveryPointId);
		List<VSSComponentInstance> vssInstances = getVSSComponentInstances(recoveryPointId);
		return getRecoveryPointStat(rpms, mssqlInstances, instances, vssInstances);
	}

	// Counts memberships per state, overall and for file-system content. It also notes whether any
	// file-system member completed, any member has mount points, any database instance exists and
	// any VSS instance exists.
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
		

		// A state not listed in the switch is not counted anywhere.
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

			// Mount points are checked for members in every state.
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
			stats.setHasCompleteDatabaseInstance(instances != null && !instances.isEmpty());
		}

		stats.setHasVSSComponentInstance(vssInstances != null && vssInstances.size() > 0);

		return stats;
	}

	// The stored policy list, with no open check.
	private List<DsPolicy> getPolicies() {
		return DocStore.getList(diskSafePath, DsPolicy.class);
	}

	// Returns the first stored policy, or null when none is stored.
	public DsPolicy getSavedPolicy() {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		List<DsPolicy> policies = getPolicies();
		// Only the first entry is used, as overwritePolicy stores just one.
		if (policies.size() == 0) {
			return null;
		} else {
			return policies.get(0);
		}
	}

	// Replaces all stored policies with this single one.
	public void overwritePolicy(DsPolicy dsPolicy) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		List<DsPolicy> policies = new ArrayList<DsPolicy>();
		policies.add(dsPolicy);

		try {
			// Not inside a transaction, so a concurrent write to the policy list may be
			// overwritten.
			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DsPolicy.class, policies);
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}
	}

	// Deletes a leftover compaction directory next to the disk safe, named after it with the
	// compaction suffix.
	public static void checkAndCleanUpCompaction(File path) {
		if (!path.exists())
			return;

		String name = path.getName();
		File parent = path.getParentFile();
		if (parent == null)
			return;

		// For example, /data/ds1 gives /data/ds1_compaction_in_progress.
		File compactionDir = new File(parent, name + "_compaction_in_progress");
		// The deletion result is ignored, so a missing directory or a failed delete goes
		// unreported.
		deleteDir(compactionDir);
	}

	// Switches the SQLite journal to WAL for the block store of each device in the recovery point.
	// Stores that are missing or already in WAL are skipped.
	public void enableDiskSafeJournalWAL(Long recoveryPointID) throws BlockStoreException {
		IBlockStoreManager manager = BlockStoreManager.getInstance(isDedup());
		for (RecoveryPointDevice dev : getRecoveryPointDevices(recoveryPointID)) {
			BlockStoreID bsID = new BlockStoreID(diskSafePath, dev.getUniqueID());
			IBlockStore blockStore = null;
			try {
				// A device without a block store is skipped.
				if (!manager.doesBlockStoreExist((bsID))) {
					continue;
				}
				blockStore = manager.getBlockStore(bsID);
				String mode = blockStore.getJournalModeFromSqlite();
				// The mode comparison ignores case.
				if (mode.equalsIgnoreCase("WAL")) {
					continue;
				}
				// R1DBException from the store becomes a BlockStoreException for the caller.
				blockStore.enableJournalModeWAL();
			} catch (R1DBException dbe) {
				throw new BlockStoreException(dbe);
			} finally {
				// The store is closed directly here rather than returned to the manager.
				if (blockStore != null)
					blockStore.close();
			}
		}
	}

	// The reverse of enableDiskSafeJournalWAL: WAL is turned off only on stores that currently use
	// it.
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
				// A store not in WAL mode is left unchanged.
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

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

/**
 * This is a value object that stores metadata information about a disksafe, such as
 * if it's encrypted, the encryption type, enc key, etc.
 * 
 */
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE,
fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
    protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
    protected final static Logger debug = Logger.getLogger(DiskSafeMetaData.class);

    /**
     * New disk safes are stamped with this version, and open() refuses any disk safe with a higher
     * one.
     */
    public final static int CURRENT_VERSION = 7;

    static final long serialVersionUID = 1L;

    private String uuid;

    private boolean isOpen;
    /**
     * Not persisted; create() and open() set it on every instance.
     */
    private transient File diskSafePath;      //set at runtime
    //--------------------------------------------------
    private final int version;
    //--------------------------------------------------
    private EncryptionType encType;
    private byte[] encryptedKey;
    private byte[] encryptionKeyIV;
    private byte[] encryptionKeyChecksumSalt;
    private byte[] backupKeyMD5;

    //--------------------------------------------------
    // Compression
    //--------------------------------------------------
    private CompressionType compType;
    private final Set<CompressionType> usedCompTypes;
    private int compLevel;


    //--------------------------------------------------
    // Dedup Attributes
    //--------------------------------------------------
    private Boolean isDedup;
    private String dedupStorageLocation;

    //--------------------------------------------------
    private boolean autoAddDevices;
    private Boolean backupPartitionTables = true;
    private Boolean backupUnmountedDevices = false;
    private String lastKnownDiskSafeName;
    private String lastAssociatedAgentID;
    private String lastAssociatedAgentDescription;
    private String lastAssociatedAgentHostName;
    private Integer lastAssociatedAgentHostPort;
    private String lastAssociatedPolicyID;
    private String lastAssociatedPolicyName;
    private String lastAssociatedVolumeID;
    private String lastAssociatedVolumeName;

    //--------------------------------------------------
    // Password Encryption items
    //--------------------------------------------------
    private HashType passwordHashType;
    private byte[] passwordSalt;
    private byte[] passwordChecksum;


    //--------------------------------------------------
    // Transient MetaData
    //--------------------------------------------------
    private transient IDiskSafeLockHolder dsLockHolder;
    private transient Lock oneWriterLock;
    private transient boolean lockedWithOneWriterLock = false;

    //--------------------------------------------------
    //--------------------------------------------------
    private transient IBlockStoreCipher blockStoreCipher;

    /**
     * Disk Safe Metadata directory name
     */
    public static final String METADATA_DIR = "metadata";
    public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";

    //--------------------------------------------------
    // Disk Safe Attribute keys
    //--------------------------------------------------
    public static final String ATTRIBUTE_FIXED_QUOTAS = "fixedQuotas";

    //--------------------------------------------------
    // Recovery Point Extended State keys
    //--------------------------------------------------
    public static final String RECOVERY_POINT_IS_DELETED_KEY = "Errors.Main.recovery-point-is-deleted";
    public static final String RECOVERY_POINT_IS_DELETING_KEY = "Errors.Main.recovery-point-is-deleting";
    public static final String RECOVERY_POINT_IS_BACKING_UP_KEY = "Errors.Main.recovery-point-is-backing-up";
    public static final String RECOVERY_POINT_IS_LOCKED_KEY = "Errors.Main.recovery-point-is-locked";
    public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY = "Errors.Main.recovery-point-contains-newest-device-data";

    //--------------------------------------------------
    // Journal items
    //--------------------------------------------------
    public static final String JOURNAL_WAL = "WAL";

    /**
     * An existing directory alone is not enough; it must hold metadata of a recognised type.
     */
    public static boolean doesDiskSafeExist(File dsPath) {
        if (!dsPath.exists()) {
            return false;
        }
        MetadataType type = MetadataConverter.getMetadataType(dsPath);
        if (type == MetadataType.NONE) {
            return false;
        }
        return true;
    }

    /**
     * Accepts an existing empty directory or creates a missing one. The path must be absolute, and
     * encType must be non-null and fit the dedup setting. A null uuid falls back to the metadata
     * object's own uuid.
     */
    public static DiskSafeMetaData create(File dsPath, String uuid, EncryptionType encType,
            IDiskSafeLockHolder rpLockHolder, boolean isDedup) throws MetaDataException {
        if (encType == null) {
            throw new IllegalArgumentException("Encryption type is null");
        }

        // Dedup disk safes must use AES_256 and non-dedup ones XTS_AES_256; any other encryption
        // type passes both checks.
        if (encType == EncryptionType.AES_256 && !isDedup) {
            throw new IllegalArgumentException("Cannot use simple AES encryption with non-dedup disk safe.  XTS AES encryption must be used.");
        }

        if (encType == EncryptionType.XTS_AES_256 && isDedup) {
            throw new IllegalArgumentException("Cannot use XTS AES encryption with dedup disk safe.  Simple AES encryption must be used.");
        }

        // Relative paths are rejected before anything on disk is touched.
        if (!dsPath.isAbsolute()) {
            throw new MetaDataException("Errors.UI.path-must-be-absolute", dsPath);
        }

        if (dsPath.exists()) {
            if (!dsPath.isDirectory()) {
                throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory", dsPath);
            }
            String[] dirList = dsPath.list();
            // With the directory check above, null from list() can only mean an I/O error.
            if (dirList == null) {
                // There must have been an io error
                throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error", dsPath);
            }
            if (dsPath.list().length > 0) {
                throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty", dsPath);
            }
            //Success with empty directory!
        }
        else {
            // mkdirs also creates missing parent directories.
            if (!dsPath.mkdirs()) {
                throw new MetaDataException("Errors.Metadata.could-not-create-disksafe-directory", dsPath);
            }
        }

        //finished with constraint checking.  now do the work.
        DocStoreClient client = DocStore.getClient();

        DiskSafeMetaData dsmd = new DiskSafeMetaData(uuid);
        dsmd.setDiskSafeLockHolder(rpLockHolder);
        dsmd.encType = encType;
        dsmd.isDedup = isDedup;

        // The path is transient, so it is only known in memory for this instance and is set again
        // by open().
        dsmd.diskSafePath = dsPath;
        dsmd.isOpen = true;

        //when no uuid was given, use the one of the metadata object
        if (uuid == null) {
            uuid = dsmd.getUuid();
        }

        try {
            // The metadata store for the path is initialized before the object is written into it,
            // and the version is stamped afterwards.
            client.initializeMetadata(dsPath.getPath(), uuid);
            client.updateDataByPath(dsPath.getPath(), dsmd.getClass(), dsmd);

            // Set version number
            client.setVersion(dsPath.getPath(), CURRENT_VERSION);

            //change disksafe default attribute
            dsmd.setAttribute(null, ATTRIBUTE_FIXED_QUOTAS, "true");
        }
        catch (Exception e) {
            // A failure in any docstore step ends up here. The directory made or checked above is
            // kept as it is.
            throw new MetaDataException("Labels.UI.log-activity", e.getLocalizedMessage());
        }

        return dsmd;
    }

    /**
     * The version is checked before the document is read into an object.
     */
    public static DiskSafeMetaData open(File dsPath, IDiskSafeLockHolder rpLockHolder) throws MetaDataException {
        if (!dsPath.exists()) {
            throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist", dsPath);
        }

        if (!dsPath.isDirectory()) {
            throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-it-is-not-a-directory", dsPath);
        }

        DocStoreClient client = DocStore.getClient();
        try {
            int metaDataVersion = client.getVersion(dsPath.getPath());
            if (metaDataVersion > CURRENT_VERSION) {
                throw new MetaDataException("Errors.Metadata.disk-safe-is-too-new");
            }
            // Only version 1 is refused as too old; every other version up to CURRENT_VERSION is
            // opened and then converted below.
            if (metaDataVersion == 1) {
                throw new MetaDataException("Errors.Metadata.disk-safe-is-too-old");
            }

            DiskSafeMetaData dsmd = (DiskSafeMetaData) client.getDataByPath(dsPath.getPath(), DiskSafeMetaData.class);

            // Lock holder and path are set before setOpen() and the conversions, which rely on
            // them.
            dsmd.setDiskSafeLockHolder(rpLockHolder);
            dsmd.diskSafePath = dsPath;
            dsmd.setOpen();

            //once fully setup, migrate remaining docstore data to sqlite
            dsmd.doExtraConversions();

            return dsmd;
        }
        catch (Exception e) {
            // Every failure, including the version checks above, reaches the caller wrapped in a
            // new MetaDataException.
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

        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        //------------------------
        //--- Find Recovery Points ---
        //------------------------
        DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);

        List<RecoveryPoint> allRecoveryPoints = eao.getRecoveryPoints();
        // Attributes are read once for all recovery points and then filtered per point.
        List<RecoveryPointAttribute> allAtts = DocStore.getList(diskSafePath, RecoveryPointAttribute.class);
        List<RecoveryPoint> recoveryPoints = new ArrayList<RecoveryPoint>();
        //================================
        // Get backing-up recovery points.
        //================================
        for (RecoveryPoint recoveryPoint : allRecoveryPoints) {
            boolean ignoreBackingUp = false;
            List<RecoveryPointAttribute> rpAtts = recoveryPoint.getAttributes(allAtts);
            RecoveryPointAttribute att = recoveryPoint.getAttribute("CreatedFrom", rpAtts);
            if (att != null && att.getValue().equals("R1CTL_SPOOL_FILE")) {
                ignoreBackingUp = true;
            }

            // A backing-up point whose CreatedFrom attribute is R1CTL_SPOOL_FILE is not collected
            // here, but the else branch still collects it when its state is DELETING.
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

        if (inProcessRPsFound > 0) {
            logger.warn("Messages.Metadata.rolling-back-disk-safe", new Object[] { getDiskSafePath() });
        }

        for (RecoveryPoint recoveryPoint : recoveryPoints) {
            // isBackingUp tells the cleanup which of the two collected states the point is in.
            cleanupRecoveryPoint(recoveryPoint.getId(), recoveryPoint.isBackingUp());
        }

        return inProcessRPsFound;
    }

    //this is a method where we can do any necessary additional migrations/upgrades/conversions needed
    private void doExtraConversions() throws MetaDataException {
        //convert docstore data of these types to SQLite
        List<Class<?>> toConvert = new ArrayList<Class<?>>();
        toConvert.add(VssXMLDoc.class);
        toConvert.add(MetadataControlPanelInstanceUserData.class);
        toConvert.add(RecoveryPointDeviceAttribute.class);
        toConvert.add(RecoveryPointMembership.class);

        try {

            //convert mysql table entries
            convertMySQLTables();

            for (final Class<?> clazzOuter : toConvert) {
                final Class<?> clazz = clazzOuter;

                Transaction t = DocStore.getClient().startTransaction(diskSafePath.getPath(), clazz);
                Callable<Void> call = new Callable<Void>() {
                    @Override
                    public Void call() throws Exception {

                        List<?> objects = DocStore.getList(diskSafePath, clazz);

                        // Empty means nothing was stored or the type was already converted on an
                        // earlier open.
                        if (objects.size() == 0) {
                            return null;
                        }

                        MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), clazz, objects);

                        //delete it now from the docstore
                        List<Object> emptyList = new ArrayList<>();
                        DocStore.getClient().updateDataByPath(diskSafePath.getPath(), clazz, emptyList);
                        return null;
                    }
                };

                t.run(call);
            }
        }
        catch (Exception e) {
            throw new MetaDataException(e);
        }
    }

    /**
     * This handles the migration of data for empty and non-empty tables of rows
     * @throws Exception 
     */
    private void convertMySQLTables() throws Exception {
        Transaction t = DocStore.getClient().startTransaction(diskSafePath.getPath(), MySQLDatabaseTable.class);

        Callable<Void> call = new Callable<Void>() {
            @Override
            public Void call() throws Exception {

                //Get all databases, needed to resolve the database of each table.
                List<Database> databases = getDatabases();

                //get all mysql tables still stored in the docstore
                List<MySQLDatabaseTable> objects = DocStore.getList(diskSafePath, MySQLDatabaseTable.class);

                if (objects.size() == 0) {
                    return null;
                }

                //Fill in the database reference of each table from its database id.
                for (MySQLDatabaseTable table : objects) {
                    Database db = getDatabase(table.getId().getDatabaseID(), databases);
                    table.setDatabase(db);
                }

                // Insert precedes clearing the docstore, so the tables are never lost between the
                // two stores.
                MetadataSQLiteWorker.insertItems(diskSafePath.getPath(), MySQLDatabaseTable.class, objects);

                //delete it now from the docstore
                List<Object> emptyList = new ArrayList<>();
                DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTable.class, emptyList);

                return null;
            }
        };

        t.run(call);
    }

    /**
     * Writes the whole object to the docstore. RestException is turned into an unchecked
     * exception, so the setters below do not declare it.
     */
    private void saveChanges() {
        try {
            DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DiskSafeMetaData.class, this);
        }
        catch (RestException re) {
            //the metadata could not be persisted; fail hard
            throw new RuntimeException(re.getLocalizedMessage(), re);
        }
    }

    public String getUuid() {
        return uuid;
    }

    /**
     * The field is assigned before the docstore ID is updated, so if setID fails the in-memory
     * uuid differs from the stored one. There is no open check; diskSafePath must already be set.
     */
    public void setUuid(String uuid) throws MetaDataException {
        this.uuid = uuid;
        try {
            DocStore.getClient().setID(diskSafePath.getPath(), uuid);
        }
        catch (RestException re) {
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

    public void setLastKnownDiskSafeInfo(String name) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        this.lastKnownDiskSafeName = name;
        saveChanges();
    }

    /**
     * The stored string is parsed on every call.
     */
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
     * A null id is stored as null. Like the other setters it requires an open disk safe and
     * persists immediately.
     */
    public void setLastAssociatedAgentInfo(UUID id, String description, String name, Integer port) {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }
        if (id != null) {
            lastAssociatedAgentID = id.toString();
        }
        else {
            lastAssociatedAgentID = null;
        }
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

    public UUID getLastAssociatedPolicyID() {
        return UUID.fromString(lastAssociatedPolicyID);
    }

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

    public UUID getLastAssociatedVolumeID() {
        return UUID.fromString(lastAssociatedVolumeID);
    }

    public String getLastAssocaitedVolumeName() {
        return lastAssociatedVolumeName;
    }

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

    /**
     * The disk safe key itself never changes. It is decrypted with the old password and
     * re-encrypted with the new one, reusing the stored hash type, salt and IV, so only
     * encryptedKey and passwordChecksum are rewritten and no block data needs re-encryption.
     */
    public void changePassword(String oldPassword, String newPassword) throws MetaDataException {
        if (!isOpen) {
            throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
        }

        // Unencrypted disk safes, and encrypted ones whose key was never set, are rejected before
        // any password work.
        if (this.encType == EncryptionType.NONE) {
            throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
        }

        if (this.encryptedKey == null) {
            throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
        }

        PasswordEncryption passwordEncryptionOld;
        try {
            passwordEncryptionOld = PasswordEncryption.build(this.passwordHashType, this.passwordSalt, oldPassword);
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
            unencryptedKey = passwordEncryptionOld.decryptKey(this.encryptionKeyIV, this.encryptedKey);
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
        }

        PasswordEncryption passwordEncryptionNew;
        try {
            passwordEncryptionNew = PasswordEncryption.build(this.passwordHashType, this.passwordSalt, newPassword);
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
        }
        catch (BlockStoreException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-generate-encrytion-key-from-password");
        }

        try {
            byte[] newEncryptionKey = passwordEncryptionNew.encryptKey(this.encryptionKeyIV, unencryptedKey);
            byte[] newChecksum = passwordEncryptionNew.getPasswordChecksum();

            // Fields are assigned only after the new key and checksum were both produced, so any
            // earlier failure leaves the stored password untouched.
            this.encryptedKey = newEncryptionKey;
            this.passwordChecksum = newChecksum;
            saveChanges();
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
        }
    }

    /**
     * Skips password verification entirely. The caller must supply a key already encrypted under
     * the stored IV, salt and hash type, because those fields are not replaced here.
     */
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

        this.encryptedKey = newEncryptedKey;
        this.passwordChecksum = newChecksum;
        saveChanges();
    }

    /**
     * The password is checked against its stored checksum before the key is decrypted, and the
     * decrypted key is then checked against its own checksum.
     */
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
            unencryptedKey = passwordEncryption.decryptKey(this.encryptionKeyIV, this.encryptedKey);
        }
        catch (GeneralSecurityException e) {
            throw new MetaDataException(e, "Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
        }

        // The key checksum is always checked with SHA2_256, whatever passwordHashType the password
        // uses. This second check catches a key that decrypted without error but does not match
        // the stored checksum salt and MD5.
        EncryptionKey encryptionKey = EncryptionKey.build(encType, unencryptedKey, HashType.SHA2_256, encryptionKeyChecksumSalt, backupKeyMD5);
        try {
            if (!encryptionKey.isChecksumValid()) {
                throw new MetaDataException("Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
            }
        }
        catch (GeneralSecurityException ex) {
            throw new MetaDataException(ex, "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
        }
        return encryptionKey;
    }

}

package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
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

/**
 * Only fields define the stored document, never getters or setters. Unknown properties are ignored
 * on read, so documents with extra keys still load.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
	private static final long serialVersionUID = 1L;
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
	private static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(DiskSafeMetaData.class);
	
	public static final String REPLICA_FLAG_ENABLED = "replicaFlagEnalbed";
	/**
	 * Raising this needs a matching case in upgradeMetaData for the new version.
	 */
	public static final int CURRENT_VERSION = 8;
	
	private String uuid;
	private boolean isOpen;
	
	private transient File diskSafePath;
	
	private final int version;

	private EncryptionType encType;
	private byte[] encryptedKey;
	private byte[] encryptionKeyIV;
	private byte[] encryptionKeyChecksumSalt;
	private byte[] backupKeyMD5;
	private CompressionType compType;
	private final Set<CompressionType> usedCompTypes;
	private int compLevel;
	private Boolean isDedup;
	private boolean autoAddDevices;
	private Boolean backupPartitionTables = true;
	private Boolean backupUnmountedDevices = false;	
	private String lastKnownDiskSafeName;
	private String lastAssociatedAgentID;
	private String lastAssociatedAgentDescription;
	private String lastAssociatedAgentHostName;
	private Integer lastAssociatedAgentHostPort;
	private String lastAssociatedAgentOsVersion;
	private String lastAssociatedPolicyID;
	private String lastAssociatedPolicyName;
	private String lastAssociatedVolumeID;
	private String lastAssociatedVolumeName;
	private HashType passwordHashType;
	private byte[] passwordSalt;
	private byte[] passwordChecksum;
	
	private transient IDiskSafeLockHolder dsLockHolder;
	private transient Lock oneWriterLock;
	private transient boolean lockedWithOneWriterLock = false;
	private transient IBlockStoreCipher blockStoreCipher;
	
	public static final String METADATA_DIR = "metadata";
	public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";
	public static final String ATTRIBUTE_FIXED_QUOTAS = "fixedQuotas";
	
	public static final String RECOVERY_POINT_IS_DELETED_KEY = "Errors.Main.recovery-point-is-deleted";
	public static final String RECOVERY_POINT_IS_DELETING_KEY = "Errors.Main.recovery-point-is-deleting";
	public static final String RECOVERY_POINT_IS_BACKING_UP_KEY = "Errors.Main.recovery-point-is-backing-up";
	public static final String RECOVERY_POINT_IS_LOCKED_KEY = "Errors.Main.recovery-point-is-locked";
	
	public static final String RECOVERY_POINT_CONTAINS_NEWEST_DEVICE_DATA_KEY = "Errors.Main.recovery-point-contains-newest-device-data";
	public static final String RECOVERY_POINT_X_IS_CURRENTLY_BEING_ARCHIVED = "Errors.Main.recovery-point-x-is-currently-being-archived";
	
	public static final String LTA_UPLOAD_AUX_DATA = "ltaUploadAuxData";
	public static final String LTA_UPLOAD_TASK_ID = "ltaUploadTaskId";
	public static final String LTA_DOWNLOAD_AUX_DATA = "ltaDownloadAuxData";
	public static final String LTA_DOWNLOAD_TASK_ID = "ltaDownloadTaskId";
	
	public static final String JOURNAL_WAL = "WAL";

	public static boolean doesDiskSafeExist(File dsPath) {
		if(!dsPath.exists()) {
			return false;
		}
		
		// An existing path without recognizable metadata does not count as a disk safe.
		MetadataConverter.MetadataType type = MetadataConverter.getMetadataType(dsPath);
		if(type == MetadataConverter.MetadataType.NONE) {
			return false;
		} else {
			return true;
		}
	}
	
	public static DiskSafeMetaData create(File dsPath, String uuid,
			EncryptionType encType, IDiskSafeLockHolder rpLockHolder, boolean isDedup)
			throws MetaDataException {
		if(encType == null) {
			throw new IllegalArgumentException("Encryption type is null");
		}
		
		// AES_256 is allowed only for dedup disk safes, and XTS_AES_256 only for non-dedup ones.
		if(encType == EncryptionType.AES_256 && isDedup == false) {
			throw new IllegalArgumentException("Cannot use simple AES encryption with non-dedup disk safe.  XTS AES encryption must be used.");
		}
		if(encType == EncryptionType.XTS_AES_256 && isDedup == true) {
			throw new IllegalArgumentException("Cannot use XTS AES encryption with dedup disk safe.  Simple AES encryption must be used.");
		}
		
		// The path must be absolute and either absent (it is then created) or an existing empty
		// directory.
		if (!dsPath.isAbsolute()) {
			throw new MetaDataException("Errors.UI.path-must-be-absolute", dsPath);
		}
		
		if (!dsPath.exists()) {
			if (!dsPath.mkdirs()) {
				throw new MetaDataException("Errors.Metadata.could-not-create-disksafe-directory", dsPath);
			}
		} else {
			if (!dsPath.isDirectory()) {
				throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory", dsPath);
			}
			
			String[] dirList = dsPath.list();
			// A null listing means the directory could not be read.
			if (dirList == null) {
				throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error", dsPath);
			}
			if (dsPath.list().length > 0) {
				throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty", dsPath);
			}
		}
		
		DocStoreClient client = DocStore.getClient();

		DiskSafeMetaData dsmd = new DiskSafeMetaData(uuid);
		dsmd.setDiskSafeLockHolder(rpLockHolder);
		dsmd.encType = encType;
		dsmd.isDedup = isDedup;
		
		dsmd.diskSafePath = dsPath;
		dsmd.isOpen = true;
		// With no uuid given, the id held by the new object is used for the doc store.
		if(uuid == null) {
			uuid = dsmd.getUuid();
		}
		
		try {
			// Order: initialize the store, write this object, set the version, then add the
			// fixed-quotas attribute. Any failure comes back as MetaDataException.
			client.initializeMetadata(dsPath.getPath(), uuid);
			
			client.updateDataByPath(dsPath.getPath(), dsmd.getClass(), dsmd);
			client.setVersion(dsPath.getPath(), CURRENT_VERSION);
			
			dsmd.setAttribute(null, ATTRIBUTE_FIXED_QUOTAS, "true");
		} catch(Exception e) {
			throw new MetaDataException("Labels.UI.log-activity", e.getLocalizedMessage());
		}
		
		return dsmd;
	}
	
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
			// Version checks come before the document is read. A version above CURRENT_VERSION and
			// version 1 are both refused.
			int metaDataVersion = client.getVersion(dsPath.getPath());
			if (metaDataVersion > CURRENT_VERSION) {
				throw new MetaDataException("Errors.Metadata.disk-safe-is-too-new");
			}
			
			if (metaDataVersion == 1) {
				throw new MetaDataException("Errors.Metadata.disk-safe-is-too-old");
			}
			
			dsmd = client.getDataByPath(dsPath.getPath(), DiskSafeMetaData.class);
			
			dsmd.setDiskSafeLockHolder(rpLockHolder);
			dsmd.diskSafePath = dsPath;
			dsmd.setOpen();
		
			// Extra conversions run before the version upgrade and need diskSafePath set first.
			dsmd.doExtraConversions();
			
			if (upgradeMetaData(dsmd, metaDataVersion)) {
				client.setVersion(dsPath.getPath(), CURRENT_VERSION);
			}
		} catch (RestException ex) {
			throw new MetaDataException("Errors.Main.unable-to-open-disk-safe", ex);
		}
		
		return dsmd;
	}

	public static String REPLICATION_FREQUENCY_LIMIT_KEY = "replicationFrequencyLimit";

	/**
	 * Returns true whenever the stored version is older than CURRENT_VERSION, even if no step
	 * changed anything, so the caller always writes the new version.
	 */
	private static boolean upgradeMetaData(DiskSafeMetaData dsmd, int currentVersion) {
		if (currentVersion >= CURRENT_VERSION) {
			return false;
		}
		
		debug.debug("(Disk Safe " + dsmd.getUuid() + ") Metadata outdated [old:"+currentVersion+", current:"+CURRENT_VERSION+"]");
		
		// The counter is bumped before the switch, so each case sees the version being migrated
		// to. From stored version 5 the switch sees 6, 7 and 8, and only 8 does work.
		while(currentVersion++ < CURRENT_VERSION) {
			switch(currentVersion) {
			case 8:
				debug.debug("(Disk Safe " + dsmd.getUuid() + ") Migrating Metadata to version 8");
				// Without the attribute there is nothing to migrate; continue moves on to the next
				// version, which ends the loop while 8 is the last.
				DiskSafeAttribute dsa = dsmd.getAttribute(REPLICATION_FREQUENCY_LIMIT_KEY);
				if(dsa == null) {
					continue;
				}
				
				String value = dsa.getValue();
				// Mapping: DAILY becomes HOURLY, and WEEKLY or MONTHLY becomes DAILY. Any other
				// value is left as it is.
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
	
	public int cleanupRunningRecoveryPoints() throws MetaDataException {
		// Calls on a closed instance fail with IllegalStateException before any metadata is read.
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		List<RecoveryPoint> allRecoveryPoints = eao.getRecoveryPoints();
		
		// Attributes for all points are fetched once and filtered per point.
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

			// A point created from R1CTL_SPOOL_FILE is never rolled back for BACKINGUP, but it is
			// still rolled back if it is DELETING.
			if((!ignoreBackingUp) && (rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP)) {
				recoveryPoints.add(rp);
			} else if(rp.getState() == RecoveryPoint.RecoveryPointState.DELETING) {
				recoveryPoints.add(rp);
			}
		}
		
		int inProcessRPsFound = recoveryPoints.size(); 
		
		if (inProcessRPsFound > 0) {
			logger.warn("Messages.Metadata.rolling-back-disk-safe", getDiskSafePath());
		}
		
		// Candidates are collected before any cleanup starts. wasBackup is read from the state
		// recorded when the point was collected.
		for (RecoveryPoint rp : recoveryPoints) {
			boolean wasBackup = rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP;
			cleanupRecoveryPoint(rp.getId(), wasBackup);
		}
		
		
		// Returns how many BACKINGUP or DELETING points were rolled back; 0 means nothing was
		// found.
		return inProcessRPsFound;
	}
	
	/**
	 * Moves each listed class from the doc store into the SQLite worker, then empties that class's
	 * doc store list in the same transaction. A later open finds an empty list and returns early,
	 * so repeated opens do no extra work.
	 */
	private void doExtraConversions() throws MetaDataException {
		final List<Class<?>> toConvert = new ArrayList<Class<?>>();
		
		toConvert.add(VssXMLDoc.class);
		toConvert.add(MetadataControlPanelInstanceUserData.class);
		toConvert.add(RecoveryPointDeviceAttribute.class);
		toConvert.add(RecoveryPointMembership.class);
		
		try {
			// MySQL tables go first, each linked to the Database matching its database id before
			// insert.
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
	 * Writes the whole object. RestException becomes an unchecked RuntimeException, so callers of
	 * the setters don't declare it.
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
	 * The doc store id is changed before the object is saved.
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

	public void setLastAssociatedAgentInfo(UUID id, String description,
			String name, Integer port, String osVersion) {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// A null id is stored as null.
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
	 * The old password is checked against the stored checksum before the key is decrypted. The
	 * data key itself is not changed: it is only re-encrypted with the new password using the same
	 * IV, salt and hash type. So data already written under that key can still be read.
	 */
	public void changePassword(String oldPassword, String newPassword)
			throws MetaDataException {
		if (!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if (encType == EncryptionType.NONE) {
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
	
		if (encryptedKey == null) {
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		
		PasswordEncryption passwordEncryptionOld;
		try {
			passwordEncryptionOld = PasswordEncryption.build(passwordHashType, passwordSalt, oldPassword);
			
			
			// A wrong password and a failure to build the password encryption both report
			// incorrect-password.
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
		
		// Only the encrypted key and checksum change; IV, salt and hash type stay as stored.
		this.encryptedKey = newEncryptionKey;
		this.passwordChecksum = newChecksum;
		
		saveChanges();
	}
	
	/**
	 * Forcibly changes metadata disk safe password without regard to existing password.
	 */
	public void forceChangePassword(byte[] newEncryptedKey, byte[] newChecksum) throws MetaDataException{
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
}

package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.Rf;
import com.dalralin.backup.server.disksafe.blockstore.Rvb;
import com.dalralin.backup.server.disksafe.blockstore.Rzb;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.MetadataConverter;
import com.dalralin.backup.server.disksafe.metadata.MetadataSQLiteWorker;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;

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
 * Only fields are (de)serialised, never getters or setters. Unknown properties are ignored so that
 * documents carrying extra fields still load. Transient fields are not stored, and open() and
 * create() set them again.
 */
@JsonAutoDetect(getterVisibility=JsonAutoDetect.Visibility.NONE, setterVisibility=JsonAutoDetect.Visibility.NONE, fieldVisibility=JsonAutoDetect.Visibility.ANY, isGetterVisibility=JsonAutoDetect.Visibility.NONE, creatorVisibility=JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable
{
    private static final long serialVersionUID = 1L;
    private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
    private static final Logger debug = Logger.getLogger(DiskSafeMetaData.class);
    
    public static final String REPLICA_FLAG_ENABLED = "replicaFlagEnalbed";
    public static final int CURRENT_VERSION = 8;
    private String uuid;
    private boolean isOpen;
    private transient File diskSafePath;
    private final int version;
    // encryption conf
    private EncryptionType encType;
    private byte[] encryptedKey;
    private byte[] encryptionKeyIV;
    private byte[] encryptionKeyChecksumSalt;
    private byte[] backupKeyMD5;

    private CompressionType compType;
    
    private Boolean isDedup;
    private boolean autoAddDevices;
    
    private String lastKnownDiskSafeName;
   
    /**
     * Returns false when the path is missing or no metadata type is found in it. Existing but
     * unrelated directories count as no disk safe.
     */
    public static boolean doesDiskSafeExist(final File diskSafePath)
    {
    	if(!diskSafePath.exists())    		
    	{
    		return false;	
    	}
    	
    	if(MetadataConverter.getMetadataType(diskSafePath) == MetadataConverter.MetadataType.NONE)
    	{
    		return false;
    	}    	    	
    	    	
    	return true;    	 	
    }
    
    public static DiskSafeMetaData create(final File diskSafePath, String id, final EncryptionType encType,IDiskSafeLockHolder dsLockHolder,
    		final boolean isDedup) throws MetaDataException
    {
    	if(encType == null){
        	throw new IllegalArgumentException("Encryption type is null");
    	}
    	// AES_256 needs a dedup disk safe and XTS_AES_256 needs a non-dedup one. Other encryption
    	// types are accepted either way.
    	if (encType==EncryptionType.AES_256){
    		if (isDedup==false) {
    			throw new IllegalArgumentException("Cannot use simple AES encryption with non-dedup disk safe.  " +
    					"XTS AES encryption must be used.");
    		}
    	}
    	else if (encType==EncryptionType.XTS_AES_256){
    		if (isDedup==true) {
    			throw new IllegalArgumentException("Cannot use XTS AES encryption with dedup disk safe.  " +
    					"Simple AES encryption must be used.");
    		}
    	}
    	
    	if(!diskSafePath.isAbsolute())
    	{
    		throw new MetaDataException("Errors.UI.path-must-be-absolute",diskSafePath);
    	}
    	
    	if(diskSafePath.exists())
    	{
	    	if(!diskSafePath.isDirectory())
	    	{
	    		throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-it-is-not-a-directory", diskSafePath);
	    	}
	    	// list() returns null on an I/O error, so that case is checked apart to give its own
	    	// message before the emptiness test.
	    	if(diskSafePath.list() == null)
	    	{
	    		throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-exists-and-io-error", diskSafePath);
	    	}
	    	if(diskSafePath.list().length > 0)
	    	{
	    		throw new MetaDataException("Errors.Metadata.cannot-create-disk-safe-because-the-directory-is-not-empty", diskSafePath);
	    	}
    	}
    	else
    	{    		    		
    		if(!diskSafePath.mkdirs())
    		{
	    		throw new MetaDataException("Errors.Metadata.could-not-create-disksafe-directory", diskSafePath);
    		}
    	}

    	DocStoreClient docStore = DocStore.getClient();
    	
        DiskSafeMetaData dsmd = new DiskSafeMetaData(id);
        dsmd.setDiskSafeLockHolder(dsLockHolder);
        dsmd.encType = encType;
        dsmd.isDedup = isDedup;
        dsmd.diskSafePath = diskSafePath;
        dsmd.isOpen = true;
    	
    	// With no id given, the uuid held by the new object is used, so the doc store is always
    	// initialised with some ID.
    	if(id == null)
    	{
    		id=dsmd.getUuid();
    	}
        try {
        	// The order is to initialise the store, then write this object, then stamp the
        	// version, then add the fixed quotas attribute. Any failure along the way becomes a
        	// MetaDataException carrying the cause's message.
        	docStore.initializeMetadata(diskSafePath.getPath(), id);        	
        	docStore.updateDataByPath(diskSafePath.getPath(), dsmd.getClass(), dsmd);
        	docStore.setVersion(diskSafePath.getPath(), CURRENT_VERSION);
        	
			dsmd.setAttribute(null, ATTRIBUTE_FIXED_QUOTAS, "true");
			
			return dsmd;
		} catch (Exception e) {
			throw new MetaDataException("Labels.UI.log-activity", e.getLocalizedMessage());
		}        
    }

    public static DiskSafeMetaData open(final File diskSafePath, IDiskSafeLockHolder dsLockHolder) throws MetaDataException
    {
    	if(!diskSafePath.exists()) 
    	{
    		throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-path-does-not-exist", diskSafePath);
    	}
    	if(!diskSafePath.isDirectory()) 
    	{
    		throw new MetaDataException("Errors.Metadata.cannot-open-disk-safe-because-it-is-not-a-directory", diskSafePath);
    	}
    	DocStoreClient docStore = DocStore.getClient();
    	int version;    	
    	try {
	        version = docStore.getVersion(diskSafePath.getPath());	        	
	        // Stored versions above CURRENT_VERSION, and version 1, are refused. Every other
	        // version is opened and upgraded.
	        if(version > CURRENT_VERSION)
	        {
	        	throw new MetaDataException("Errors.Metadata.disk-safe-is-too-new");
	        } 
	        else if(version == 1)
	        {
	        	throw new MetaDataException("Errors.Metadata.disk-safe-is-too-old");
	        }
			// The lock holder and path are set before the conversions and the upgrade, because
			// both read through diskSafePath. The new version is written only after the upgrade
			// has run.
			DiskSafeMetaData dsmd = docStore.getDataByPath(diskSafePath.getPath(), DiskSafeMetaData.class);
	        dsmd.setDiskSafeLockHolder(dsLockHolder);
			dsmd.diskSafePath = diskSafePath;
			dsmd.setOpen();
			dsmd.doExtraConversions();
			if(upgradeMetaData(dsmd, version))
			{
	        	docStore.setVersion(diskSafePath.getPath(), CURRENT_VERSION);
			}						
			return dsmd;
		} catch (RestException e) {
			throw new MetaDataException("Errors.Main.unable-to-open-disk-safe",e);
		}
    }
    
    
    public static String REPLICATION_FREQUENCY_LIMIT_KEY = "replicationFrequencyLimit";
   
    
    /** Runs every migration step from the stored version up to CURRENT_VERSION; returns false if nothing was outdated. */
    private static boolean upgradeMetaData(final DiskSafeMetaData dsmd, int version)
    {
    	if(version >= CURRENT_VERSION)
    	{
    		return false;
    	}
    	debug.debug("(Disk Safe " + dsmd.getUuid()+") Metadata outdated"
		+ " [old:" + version + ", current:" + CURRENT_VERSION+"]");
    	// Compare first, then increment, so the switch sees each version after the stored one. A
    	// stored 6 runs case 7 (no step) and then case 8. A stored 7 runs only case 8.
    	while(version++ < CURRENT_VERSION)
    	{
    		switch(version)
    		{
    			case 8:
    			{
    				debug.debug("(Disk Safe " + dsmd.getUuid()+") Migrating Metadata to version "+version);
    				DiskSafeAttribute attribute = dsmd.getAttribute(REPLICATION_FREQUENCY_LIMIT_KEY);
    				if(attribute == null){
    					// This break leaves only the switch, not the loop, so later version steps
    					// still run when the attribute is absent.
    					break;
    				}
    				String value = attribute.getValue();
    				// Every limit moves one step finer: DAILY becomes HOURLY, and WEEKLY or
    				// MONTHLY become DAILY. Any other value, HOURLY included, is left as it is.
    				if(FrequencyLimit.DAILY.getAttribute().equals(value))
    				{
    					dsmd.setAttribute(REPLICATION_FREQUENCY_LIMIT_KEY, FrequencyLimit.HOURLY.getAttribute());
    				}
    				else if(FrequencyLimit.WEEKLY.getAttribute().equals(value) ||
    					    FrequencyLimit.MONTHLY.getAttribute().equals(value))
    				{
    					dsmd.setAttribute(REPLICATION_FREQUENCY_LIMIT_KEY, FrequencyLimit.DAILY.getAttribute());
    				}    				
    				break;
    			}
    		}
    	}
    	// Returns true whenever the stored version was older, even if no step changed anything, so
    	// open() always writes CURRENT_VERSION afterwards.
    	return true;
    }

    
	/**
	 * Rolls back every recovery point left DELETING, and every BACKINGUP point not created from a
	 * spool file. Returns how many were rolled back.
	 */
	public int cleanupRunningRecoveryPoints() throws MetaDataException
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
	    List<RecoveryPoint> rps = DiskSafeMetaDataEAOFactory.create(diskSafePath).getRecoveryPoints();
	    
		// Attributes are loaded once for all points and then filtered per point, so the store is
		// not read again for each recovery point.
		List<RecoveryPointAttribute> rpAttrs = DocStore.getList(diskSafePath,
				RecoveryPointAttribute.class);

		List<RecoveryPoint> rpsToRollBack = new ArrayList<RecoveryPoint>();	    
		for(RecoveryPoint rp : rps)
		{
			boolean isSpool = false;
			
			RecoveryPointAttribute rpa = rp.getAttribute("CreatedFrom", rp.getAttributes(rpAttrs));
			
			if(rpa != null && rpa.getValue().equals("R1CTL_SPOOL_FILE"))
			{
				isSpool = true;
			}
			
			// Spool-created points stay in BACKINGUP and are not rolled back.
			if(isSpool == false && (rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP))
			{
				rpsToRollBack.add(rp);
			} 
			else if(rp.getState() == RecoveryPoint.RecoveryPointState.DELETING)
			{
				rpsToRollBack.add(rp);
			}
			
		}
				
		int count = rpsToRollBack.size();
		
		if(count > 0)
		{
			logger.warn("Messages.Metadata.rolling-back-disk-safe", getDiskSafePath());
		}
		
	    for(RecoveryPoint rp : rpsToRollBack)
	    {
	        // BACKINGUP points are rolled back as cancelled. DELETING points are not.
	        boolean cancel = rp.getState() == RecoveryPoint.RecoveryPointState.BACKINGUP;	        
	    	cleanupRecoveryPoint(rp.getId(), cancel);
	    }
		return count;
	}
    
    /** Moves items still kept in the doc store into the SQLite metadata and empties them in the doc store. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void doExtraConversions() throws MetaDataException
    {
        final List<Class> classes = new ArrayList<Class>();
        classes.add(VssXMLDoc.class);
        classes.add(MetadataControlPanelInstanceUserData.class);
        classes.add(RecoveryPointDeviceAttribute.class);
        classes.add(RecoveryPointMembership.class);
        
        try {
        	// MySQL tables are moved first, and each one gets its Database attached before
        	// insertion.
        	convertMySQLTables();
        	
        	for(final Class clazz : classes)
            {
            	DocStore.getClient().startTransaction(diskSafePath.getPath(), clazz).run(new Callable<Void>() {

            		public Void call() throws Exception
            		{
            			List objects = DocStore.getList(diskSafePath, clazz);
            			if(objects.size() == 0)
                    	{
                    		return null;
                    	}
                    	MetadataSQLiteWorker.insertItems(diskSafePath.getPath(),clazz,objects);

            			objects = new ArrayList();
            			DocStore.getClient().updateDataByPath(diskSafePath.getPath(), clazz, objects);
            			return null;
            		}
            	});
            }            
        } catch (Exception e) 
        {
        	throw new MetaDataException(e);
        }        
    }
 
    
    @SuppressWarnings("unchecked")
	private void convertMySQLTables() throws Exception
    {
    	DocStore.getClient().startTransaction(diskSafePath.getPath(), MySQLDatabaseTable.class).run(new Callable<Void>()
    	{		
			public Void call() throws Exception
			{
				List<Database> databases = getDatabases();				
				List<MySQLDatabaseTable> oldTables = (List)DocStore.getList(diskSafePath, MySQLDatabaseTable.class);
				if(oldTables.size() == 0)
				{
					return null;
				}
				for(MySQLDatabaseTable table : oldTables)
				{					
					// Each table is linked to the Database with the matching database ID before it
					// is written to SQLite.
					table.setDatabase(getDatabase(table.getId().getDatabaseID(),databases));
				}
				MetadataSQLiteWorker.insertItems(diskSafePath.getPath(),MySQLDatabaseTable.class,oldTables);
				oldTables = new ArrayList<MySQLDatabaseTable>();
				DocStore.getClient().updateDataByPath(diskSafePath.getPath(), MySQLDatabaseTable.class, oldTables);
				
				return null;
			}
		});
    }
    
    
    /**
     * Writes the whole object on every change. A RestException becomes an unchecked
     * RuntimeException, so the setters do not declare it.
     */
    private void saveChanges()
    {
    	try {
    		DocStore.getClient().updateDataByPath(diskSafePath.getPath(), DiskSafeMetaData.class, this);
		
    	} catch (RestException e) {
			throw new RuntimeException(e.getLocalizedMessage(),e);
		}    	
    }
    
    
    public String getUuid() {
        return uuid;
    }
    /**
     * Unlike the other setters, there is no isOpen check. diskSafePath must already be set. The
     * field is changed before the doc store ID is updated, so a RestException leaves the field
     * changed.
     */
    public void setUuid(final String uuid) throws MetaDataException {
        this.uuid = uuid;
        try {
			DocStore.getClient().setID(diskSafePath.getPath(), uuid);
		} catch (RestException e) {
			throw new MetaDataException(e);
		}
        saveChanges();
    }
    
    public int getVersion()
	{
		return version;
	}    

    public String getLastKnownDiskSafeName() {
        return lastKnownDiskSafeName;
    }

    public void setLastKnownDiskSafeInfo(final String lastKnownDiskSafeName) {
        if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
        this.lastKnownDiskSafeName = lastKnownDiskSafeName;
        saveChanges();
    }
    
    /* Agent information */
    
    private String lastAssociatedAgentID;
    
    private String lastAssociatedAgentDescription;

    /** The agent host name */
    private String lastAssociatedAgentHostName;
    /** The agent host port */
    private Integer lastAssociatedAgentHostPort;

    private String lastAssociatedAgentOsVersion;
    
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
    
    public void setLastAssociatedAgentInfo(final UUID newID, final String description, final String hostName, final Integer hostPort, final String osVersion)
    {
    	if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
    	// A null ID is stored as null rather than as text.
    	if(newID != null)
    	{
    		lastAssociatedAgentID = newID.toString();	
    	}
    	else
    	{
    		lastAssociatedAgentID = null;
    	}        
        this.lastAssociatedAgentDescription = description;
        this.lastAssociatedAgentHostName = hostName;
        this.lastAssociatedAgentHostPort = hostPort;
        this.lastAssociatedAgentOsVersion = osVersion;
        saveChanges();
    }       

    /**
     * Returns true if devices are added automatically
     * @return true if devices are added automatically
     */
    public boolean isAutoAddDevices() {
		return autoAddDevices;
	}    
    
    /* Policy Information */
    
    private String lastAssociatedPolicyName;  
    private String lastAssociatedPolicyID;
    
	public String getLastAssocaitedPolicyName() {
		return lastAssociatedPolicyName;
	}

	public UUID getLastAssociatedPolicyID()
	{
		return UUID.fromString(lastAssociatedPolicyID);
	}

	public void setLastAssociatedPolicyInfo(UUID id, String name)
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(id != null)
    	{
    		lastAssociatedPolicyID = id.toString();	
    	}
    	else
    	{
    		lastAssociatedPolicyID = null;
    	}
		this.lastAssociatedPolicyName = name;
		saveChanges();
	}
    
    /* Volume Information */
    private String lastAssociatedVolumeID;
    private String lastAssociatedVolumeName;
    
	public UUID getLastAssociatedVolumeID()
	{
		return UUID.fromString(lastAssociatedVolumeID);
	}

	public String getLastAssocaitedVolumeName() {
		return lastAssociatedVolumeName;
	}
	

	public void setLastAssociatedVolumeInfo(UUID id, String name)
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(id != null)
    	{
    		lastAssociatedVolumeID = id.toString();	
    	}
    	else
    	{
    		lastAssociatedVolumeID = null;
    	}
		
		this.lastAssociatedVolumeName = name;
		saveChanges();
	}


	private Rf passwordHashType;
    private byte[] passwordSalt;
    private byte[] passwordChecksum;

	
	/**
	 * Only the wrapping of the key changes. The key is decrypted with the old password and
	 * re-encrypted with the new one, using the same hash type, salt and IV. The key itself, its
	 * checksum salt and backupKeyMD5 stay the same, so data written before the change stays
	 * readable.
	 */
	public void changePassword(String oldPassword, String newPassword)
			throws MetaDataException
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(encType==EncryptionType.NONE){
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if(this.encryptedKey == null)
		{
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		
		// Check old password
		
		Rzb keyBuilder;
		
		try {
			keyBuilder = Rzb.build(passwordHashType, passwordSalt, oldPassword);			
			// A wrong password and a failure to build the key both end in the same
			// incorrect-password message.
			if(!keyBuilder.isPasswordValid(passwordChecksum)){
				throw new MetaDataException("Messages.UI.incorrect-password");
			}
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Messages.UI.incorrect-password");
		} catch (BlockStoreException e) {
			throw new MetaDataException(e,"Messages.UI.incorrect-password");
		}
		
		byte[] aesKey;
		try {
			aesKey = keyBuilder.decryptKey(encryptionKeyIV, encryptedKey);
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
		}
		
		try {
			keyBuilder = Rzb.build(passwordHashType, passwordSalt, newPassword);
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		} catch (BlockStoreException e) {
			throw new MetaDataException(e,"Errors.Metadata.unable-to-generate-encrytion-key-from-password");
		}
		try {
			byte[] newEncryptedKey = keyBuilder.encryptKey(encryptionKeyIV, aesKey);
			byte[] newChecksum = keyBuilder.getPasswordChecksum();
			
			// Both fields are assigned only after encryption and checksum have succeeded, so a
			// failure leaves the stored password unchanged.
			this.encryptedKey = newEncryptedKey;
			this.passwordChecksum = newChecksum;
			saveChanges();
			
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Errors.Metadata.unable-to-encrypt-disk-safe-encrytion-key-using-password-encryption-key");
		} 
	}


	/**
	 * No old password is checked. The caller must supply a key and checksum made with the stored
	 * hash type, salt and IV, because none of those are changed here.
	 */
	public void forceChangePassword(byte[] encryptedKey, byte[]passwordChecksum) throws MetaDataException
	{
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(encType==EncryptionType.NONE)
		{
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if(this.encryptedKey == null){
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		this.encryptedKey = encryptedKey;
		this.passwordChecksum = passwordChecksum;
		saveChanges();
	}


	public EncryptionKey getEncryptionKey(String password) throws MetaDataException
	{		
		if(!isOpen)
		{
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if(encType==EncryptionType.NONE)
		{
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if(this.encryptedKey == null){
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
    
		Rzb keyBuilder;
		try 
		{
			keyBuilder = Rzb.build(passwordHashType, passwordSalt, password);			
			if(!keyBuilder.isPasswordValid(passwordChecksum)){
				throw new MetaDataException("Messages.UI.incorrect-password");
			}
		} catch (GeneralSecurityException e) {
			throw new MetaDataException(e,"Messages.UI.incorrect-password");
		} catch (BlockStoreException e) {
			throw new MetaDataException(e,"Messages.UI.incorrect-password");
		}
        byte[] aesKey;
		try {
			aesKey = keyBuilder.decryptKey(encryptionKeyIV, encryptedKey);
		} catch (GeneralSecurityException e) {
			 throw new MetaDataException(e,"Errors.Metadata.unable-to-decrypt-disk-safe-key-using-password-key");
		}
        // Decryption alone does not prove the key is right, so the result is checked against the
        // stored checksum salt before it is returned.
        EncryptionKey key =  EncryptionKey.build(encType, aesKey,Rf.SHA2_256, encryptionKeyChecksumSalt, backupKeyMD5);
        
        try {
			if(!key.isChecksumValid())
			{
				 throw new MetaDataException("Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
			}
		} catch (GeneralSecurityException e) {
			 throw new MetaDataException(e, "Errors.Metadata.decrypted-disksafe-key-does-not-match-checksum");
		}
        
        return key;
	}
	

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
	
	
	/**
	 * These are the defaults for a newly created disk safe.
	 */
	private Boolean backupPartitionTables = true;
	private Boolean backupUnmountedDevices = false;
		
	/**
	 * Runtime-only state. Being transient, it is not written to the doc store.
	 */
	private transient boolean lockedWithOneWriterLock = false;
	
	private transient IDiskSafeLockHolder dsLockHolder;
	private transient Lock oneWriterLock;
	private transient Rvb blockStoreCipher;
	
	public static final String METADATA_DIR = "metadata";
	public static final String COMPACTION_DIR_SUFFIX = "_compaction_in_progress";
	private final Set<CompressionType> usedCompTypes;
	private int compLevel;
	
}

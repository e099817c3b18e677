package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreSignal;
import com.dalralin.backup.server.disksafe.blockstore.BulkDeleteRecoveryPointStats;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreCipher;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.PasswordEncryption;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.IBulkMergeRecoveryPointStats;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.Callable;
import java.util.concurrent.locks.Lock;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.ArrayUtils;
import org.apache.log4j.Logger;

/**
 * Only fields are read and written by Jackson, never getters or setters. Unknown properties in
 * stored data are skipped instead of failing.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonAutoDetect(
		getterVisibility = JsonAutoDetect.Visibility.NONE, 
		setterVisibility = JsonAutoDetect.Visibility.NONE, 
		fieldVisibility = JsonAutoDetect.Visibility.ANY, 
		isGetterVisibility = JsonAutoDetect.Visibility.NONE, 
		creatorVisibility= JsonAutoDetect.Visibility.NONE)
public class DiskSafeMetaData implements Serializable {
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(DiskSafeMetaData.class);
	
	private String uuid;
	
	private boolean isOpen;
	
	/**
	 * Transient fields are not part of Java serialization.
	 */
	private transient File diskSafePath;
		
	@SuppressWarnings("unused")
	private final int version;
	
	@SuppressWarnings("unused")
	private EncryptionType encType;
	/**
	 * This is the encrypted disk safe key. 
	 */
	private byte[] encryptedKey;	
	private byte[] encryptionKeyIV;
	private byte[] encryptionKeyChecksumSalt;
	private byte[] backupKeyMD5;
	
	private CompressionType compType;
	@SuppressWarnings("unused")
	private final Set<CompressionType> usedCompTypes;
	private int compLevel;
	/**
	 * Nullable fields are object types
	 */
	@SuppressWarnings("unused")
	private Boolean isDedup;
	
	private boolean autoAddDevices;
	/**
	 * These defaults apply only without dsSQL. Values copied from dsSQL may be null.
	 */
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
		
	@SuppressWarnings("unused")
	private HashType passwordHashType;
	@SuppressWarnings("unused")
	private byte[] passwordSalt;
	@SuppressWarnings("unused")
	private byte[] passwordChecksum;
	
	/**
	 * Lock state is transient, so each loaded instance starts without the writer lock.
	 */
	private transient IDiskSafeLockHolder dsLockHolder;
	private transient Lock oneWriterLock;
	private transient boolean lockedWithOneWriterLock = false;
	private transient IBlockStoreCipher blockStoreCipher; 
	

	/**
	 * Decrypts and returns the disk safe encryption key.
	 * @return
	 * @throws MetaDataException
	 */
	public EncryptionKey getEncryptionKey(String password) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		if ( encType == EncryptionType.NONE ) {
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if ( encryptedKey == null ) {
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		// pe is always assigned after this block, because every catch throws.
		PasswordEncryption pe;
		try {
			pe = PasswordEncryption.build(passwordHashType, passwordSalt, password);
			// The password checksum is checked before the key is decrypted. Every failure of the
			// build or the check is reported as an incorrect password.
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
		// The decrypted key is checked against the stored checksum salt and backup key checksum,
		// so a wrong key is not returned.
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
		// Unlike getEncryptionKey, this works whether the disk safe is open or closed. Security
		// and block store errors give false instead of an exception.
		if ( encType == EncryptionType.NONE ) {
			throw new MetaDataException("Errors.Metadata.Disk-Safe-is-not-encrypted");
		}
		if ( encryptedKey == null ) {
			throw new MetaDataException("Errors.Metadata.Encryption-has-not-been-initialized");
		}
		try {			
			PasswordEncryption pe = PasswordEncryption.build(passwordHashType, passwordSalt, password);			
			boolean isEqual = pe.isPasswordValid(this.passwordChecksum);
			return isEqual;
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
		// The key's type, checksum and salt must equal the values stored for this disk safe before
		// its own checksum is checked. Arrays.equals counts two null arrays as equal.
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
		// Children are deleted first, because a directory must be empty to delete. The first
		// failure stops the walk and leaves the rest in place.
		if ( dir.isDirectory() ) {
			for( String child : dir.list() ) {
				if ( !deleteDir(new File(dir, child))){
					return false;
				}
			}
		}
		return dir.delete();
	}
	
	public File getDiskSafePath() {
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return this.diskSafePath;
	}
	protected DiskSafeMetaData(){
		this(null,null);
	}
	protected DiskSafeMetaData(String uuid) {
		this(null,uuid);
	}
	public DiskSafeMetaData(DiskSafeMetaDataSQL dsSQL) {
		this(dsSQL,null);
	}
	protected DiskSafeMetaData(DiskSafeMetaDataSQL dsSQL, String uuid) {
		// version is always 8. Given dsSQL, every value comes from it, the uuid argument is
		// ignored, and the method returns before the defaults below.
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
	    	// Ids are kept as strings. A null id stays null.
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
	    // A new disk safe gets a random UUID unless one is given. It starts unencrypted,
	    // uncompressed, with no password hash and with autoAddDevices on.
	    if ( uuid != null ) {
	    	this.uuid = uuid;
	    } else {
	    	this.uuid = UUID.randomUUID().toString();
	    }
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
	 * The open state is stored at once through saveChanges.
	 */
	public void setOpen() {
		isOpen = true;
		saveChanges();
	}
	
	public boolean isEncrypted() {
		return (encType != EncryptionType.NONE);
	}
	
	public boolean isDedup() {
		// An unset value counts as not deduplicated.
		if (isDedup == null) {
			return false;
		}
		return isDedup;
	}
	
	public byte[] getEncryptedKey() {
		// A copy is returned, so callers cannot change the stored key.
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
	
	public byte[] getPasswordChecksum() {
		return ArrayUtils.clone(passwordChecksum);
	}

	public byte[] getPasswordSalt() {
		return passwordSalt;
	}

	public byte[] getBackupKeyMD5() {		
		return ArrayUtils.clone(backupKeyMD5);
	}
	
	/**
	 * The writer lock is given back before isOpen is cleared, because getDiskSafePath throws once
	 * the disk safe is closed. The lock is released before it is returned to the holder.
	 */
	public void close() {
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		if ( lockedWithOneWriterLock ) {
	        // Let the next process open the lock
			oneWriterLock.unlock();
			dsLockHolder.returnDiskSafeOneWriterLock(getDiskSafePath(), oneWriterLock);
			
			lockedWithOneWriterLock = false;
		}		
		isOpen = false;
		saveChanges();
	}
	
	/**
	 * Does nothing if this object already holds the writer lock. tryLock does not wait, so a
	 * second writer fails at once. On failure the lock is handed back to the holder and the field
	 * reset to null.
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
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		// The caller's list is copied, and this copy is what the method returns.
		final List<Long> rpIDs = new ArrayList<>(recoveryPointIDs);
		lockOneWriterLock();
		
		Set<String> deviceUIDs = new TreeSet<String>();
		Set<String> deviceUIDsWithBlockStoreData = new TreeSet<String>();
		final LinkedList<RecoveryPoint> recoveryPointEntities = new LinkedList<>();
		try {
			DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
			
			List<RecoveryPoint> recoveryPoints = eao.getRecoveryPointsForIDs(rpIDs);
			// Fewer found than requested means some id has no recovery point, so the merge fails
			// before any of them is locked.
			if (recoveryPoints.size() < rpIDs.size()) {
				throw new MetaDataException("Errors.Blockstore.failed-to-open-recovery-points");
			}
			Comparator<RecoveryPoint> rpComp = new Comparator<RecoveryPoint>() {
				@Override
				public int compare(RecoveryPoint o1, RecoveryPoint o2) {
					return o1.getId().compareTo(o2.getId());
				}				
			};
			// Recovery points are locked in ascending id order, and the finally block below closes
			// them in the reverse order.
			Collections.sort(recoveryPoints, rpComp);
			/*
			 * Iterate over each of the recovery points, lock it and mark it as deleting
			 */
			for(RecoveryPoint rp : recoveryPoints ) {
				rp.setLockHolder(dsLockHolder);
				rp.lockForWriting();
				// The DELETING state set here is stored for all recovery points in one
				// updateRecoveryPoints call after the loop.
				rp.setState(RecoveryPoint.RecoveryPointState.DELETING);
				// Add this to our linked list so that we will remember to close it later
				recoveryPointEntities.add(rp);
				for(RecoveryPointMembership rpm : this.getRecoveryPointMemberships(rp.getId())) {
					deviceUIDs.add(rpm.getUniqueID());
					// A block store id of -1 means this membership has no block store data to
					// reclaim.
					if(rpm.hasBlockStoreData() && rpm.getBlockStoreRPID() != -1) {
						deviceUIDsWithBlockStoreData.add(rpm.getUniqueID());
					}
				}
			}
			eao.updateRecoveryPoints(recoveryPoints);
			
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
			for (String deviceUID: deviceUIDs) {
				List<RecoveryPointMembership> rpms = new ArrayList<RecoveryPointMembership>();
				List<Long> blockStoreRpIds = new ArrayList<Long>();
				// Find the membership of each rp that has a complete state
				for(RecoveryPoint rp : recoveryPointEntities) {
					// For each recovery point, only the first COMPLETE membership of this device
					// is used.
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
					Collections.sort(blockStoreRpIds);
					// With no block store ids the block store is never opened, but the memberships
					// are still deleted below.
					if ( !blockStoreRpIds.isEmpty()) {
						BlockStoreID bsID = new BlockStoreID(getDiskSafePath(),deviceUID);
						IBlockStoreManager blockStoreManager = BlockStoreManager.getInstance(isDedup());
						IBlockStore blockStore = blockStoreManager.getBlockStore(bsID);
						try {
							// The stats entry is null when no stats object was given or the device
							// was not found.
							blockStore.deleteRecoveryPointList(blockStoreRpIds, signal, deviceStats.get(deviceUID));
						}finally{ 
							blockStoreManager.returnBlockStore(bsID, blockStore);
						}
					}
					
				} catch (BlockStoreException ex) {
					throw new MetaDataException(ex,"Messages.Metadata.failed-to-merge-recovery-points");
				}
				eao.deleteRecoveryPointMemberships(rpms);
			}			
			
			
			// Delete each recovery point from the disk safe
			for(RecoveryPoint rp : recoveryPointEntities) {
				deleteAssociatedRecoveryPointEntities(rp);
				// A recovery point with LTA upload data is only marked deleted here.
				// removeRemovePointWithLTA removes it later.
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
	public void removeRemovePointWithLTA(RecoveryPoint rp) {
		DiskSafeMetaDataEAO eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		deleteRecoveryPointAttributesUnsafe(rp.getId());
		eao.deleteRecoveryPoint(rp);
	}
	
	/**
	 * Runs once per disk safe. A block store error on one device is ignored, and the flag is still
	 * set, so that device is not tried again.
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
	
	public RecoveryPoint newRecoveryPoint(RecoveryPoint.OSType osType, final Long requiredId) throws MetaDataException {
		if ( !isOpen ) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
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
				List<RecoveryPoint> rps = getRecoveryPoints();
				for (RecoveryPoint rp : rps) {
					long id = rp.getId();
					// requiredId must be greater than every existing id. With ids 1, 2 and 5, the
					// default id is 6, a requiredId of 5 is rejected and 7 is accepted. With no
					// recovery points the default id is 1.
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
				
				rp.setEncType(encType);
				// The new recovery point takes the disk safe's current encryption type and
				// encrypted key.
				rp.setEncryptedKey(encryptedKey);
				
				rp.setCompressionType(compType);
				rp.setState(RecoveryPoint.RecoveryPointState.BACKINGUP);
				rp.setOsType(osType);
				
				//write to doc store
				rps.add(rp);
				try {
					// The whole recovery point list, including the new one, is written back inside
					// the transaction.
					client.updateDataByPath(diskSafePath.getPath(), RecoveryPoint.class, rps);
				}catch(Exception e) {
					throw new RuntimeException(e.getLocalizedMessage(), e);
				}
				//set disk safe path
				rp.setDiskSafePath(diskSafePath);
				return rp;
			}
		};
		RecoveryPoint retVal = (RecoveryPoint) t.run(call);
		// The writer lock is taken only after the transaction has stored the new recovery point.
		// If it fails, that recovery point stays stored in state BACKINGUP.
		lockOneWriterLock();
		retVal.setLockHolder(dsLockHolder);
		retVal.lockForWriting();
		return retVal;
	}
		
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
		// The recovery point is locked for reading and gets this disk safe's block store cipher.
		rp.setCipher(this.blockStoreCipher);
		return rp;
	}
	
}

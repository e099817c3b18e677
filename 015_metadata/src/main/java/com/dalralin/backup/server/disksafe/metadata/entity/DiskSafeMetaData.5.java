package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.DedupHomeBrewBlockInfoStore;
import com.dalralin.backup.server.disksafe.blockstore.DedupR1DbBlockInfoStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.HashType;
import com.dalralin.backup.server.disksafe.blockstore.HeaderStats;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.PasswordEncryption;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabasePK;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabase;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.rest.RestException;
import com.dalralin.rest.docstore.DocStoreClient;
import com.dalralin.rest.docstore.Transaction;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

/**
 * Jackson reads and writes fields directly and ignores getters and setters, so renaming a field
 * changes the stored document. Unknown properties are ignored so documents with extra fields still
 * load. diskSafePath and dsLockHolder are transient, so Java serialization leaves them out.
 */
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
	private boolean isOpen;
	private transient File diskSafePath;

	private EncryptionType encType;	
	private byte[] encryptedKey;
	private byte[] encryptionKeyIV;
	private byte[] encryptionKeyChecksumSalt;
	
	private byte[] backupKeyMD5; 
	
	private CompressionType compType;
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
	private String lastAssociatedVolumeID;
	private String lastAssociatedVolumeName;

	
	
	private HashType passwordHashType;
	private byte[] passwordSalt; 
	private byte[] passwordChecksum;
	
	public void createSettings(PasswordEncryption passwordEncryption, EncryptionKey encryptionKey, byte[] encryptedKey, byte[] encryptedKeyIV, CompressionType compressionType, Integer compressionLevel, Boolean autoAddDevices, Boolean backupPartitionTables, Boolean backupUnmountedDevices,  String lastKnownDiskSafeInfo, UUID lastKnownAgentID, String lastKnownAgentDescription, String lastKnownAgentHostname, Integer lastKnownAgentPort,  UUID lastKnownVolumeID, String lastKnownVolumeName) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// Forcing QUICKLZ to level 1 happens before the null check below, so a null level is never
		// defaulted for QUICKLZ.
		if(compressionType == CompressionType.QUICKLZ) {
			compressionLevel = 1; //Quicklz uses a compression level of 1			
		}
		
		// With no password encryption, the hash type becomes NONE and salt and checksum are
		// cleared, so stale values from an earlier setup cannot remain.
		if (passwordEncryption == null) {
			passwordHashType = HashType.NONE;
			passwordSalt = null;
			passwordChecksum = null;
		} else {

			passwordHashType = passwordEncryption.getPasswordHashType();
			passwordSalt = passwordEncryption.getPasswordSalt();
			passwordChecksum =  passwordEncryption.getPasswordChecksum();
		}
		
		// With no encryption key, all key material is cleared. The encryptedKey and encryptedKeyIV
		// arguments are stored only when encryptionKey is non-null.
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
		// A null level is stored as 0 here and in mergeSettings, but setCompression stores
		// ZlibCompressionLevel.MEDIUM for null.
		this.compLevel = (compressionLevel != null) ? compressionLevel : 0; 
		// autoAddDevices is a primitive boolean, so passing a null Boolean throws a
		// NullPointerException when it is unboxed.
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


		// Every field is assigned before this single save.
		saveChanges();	
	}
	
	/**
	 * Like createSettings, but password and encryption fields are left unchanged. Null agent or
	 * volume ids clear the stored ids rather than keeping the old ones.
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
	
	public long getSizeInBytes() {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		return getSizeInBytesForPath(getDiskSafePath());
	}

	/**
	 * Sums file lengths recursively. A directory whose listing returns null counts as 0, and
	 * File.length gives 0 for a path that does not exist.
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

			// A device whose block store throws BlockStoreException is skipped silently. Values
			// added before the exception stay in the totals.
			for (Device dev : eao.getAllDevices()) {

				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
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
					// A store is handed back only if one was obtained, so each getBlockStore is
					// paired with one returnBlockStore.
					if (bs != null ) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID, bs);
					}
				}
			}

			// The non-dedup stats use the constructor without unique block counts.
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
				// Dedup disk safes keep one block info store per disk safe path rather than one
				// per device. It is always returned in the finally block.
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
				// On a dedup store failure every figure is zero, including the on-disk size.
				return new DiskSafeSizeStats(Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L),
						Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L), Long.valueOf(0L)
				);
			}
		}
	}
	
	/**
	 * Requires an open disk safe. For non-dedup safes the unique counts stay 0. For dedup safes a
	 * BlockStoreException leaves all four counts at 0.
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
	
	private transient IDiskSafeLockHolder dsLockHolder;
	protected void setDiskSafeLockHolder(IDiskSafeLockHolder rpLockHolder) {
		this.dsLockHolder = rpLockHolder;	
	}
	
	@Override
	public String toString() {
		// One line per recovery point, each ending in a newline.
		StringBuffer sb = new StringBuffer();
		for(RecoveryPoint rp : getRecoveryPoints()) {
			sb.append(rp.toString());
			sb.append("\n");
		}
		return sb.toString();
	}
	
	/**
	 * Starts from 1, so the result is never below 2. For instance ids 3 and 7 it returns 8, and
	 * with no instances it returns 2. findNextDatabaseInstanceID starts from 0 and returns 1 in
	 * that case.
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

	public void mergeVSSComponentInstance(final VSSComponentInstance instance) {

		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			// The transaction is keyed by disk safe path and concrete instance class. The id
			// lookup and the persist both run inside t.run, so they share it.
			t = client.startTransaction(this.diskSafePath.getPath(), instance.getClass());
		} catch (RestException re) {
			throw new RuntimeException(re.getLocalizedMessage(), re);
		}

		Callable<Void> call = new Callable<Void>() {

			@Override
			public Void call() {
				try {
					// A null or negative id marks a new component. It gets the highest stored id
					// plus one, read inside the same transaction that persists it. For stored ids
					// 2 and 5 it gets 6.
					if (instance.getId() == null || instance.getId() < 0L) {
						List<? extends VSSComponentInstance> existing = null;
						try {
							existing = DocStore.getClient().getDataListByPath(DiskSafeMetaData.this.diskSafePath.getPath(), instance.getClass());
						} catch (RestException re) {
							// A 404 means no documents of this class exist yet, so the first id
							// assigned is 1. Any other REST error propagates and ends in a
							// RuntimeException.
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
	 * Highest id across both SQL Server and MySQL instances, plus one. For ids 4 and 9 the result
	 * is 10, and with no instances it is 1. The two database types therefore share one id
	 * sequence.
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

	public void mergeDatabaseInstance(final DatabaseInstance instance) {

		DocStoreClient client = DocStore.getClient();
		Transaction t = null;
		try {
			// Same pattern as mergeVSSComponentInstance. The transaction covers only this
			// instance's class, while findNextDatabaseInstanceID reads both database instance
			// types.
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
	 * Merges SQL Server and MySQL instances and sorts them by name. An instance with a null name
	 * makes the sort throw a NullPointerException.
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
	 * Keyed by id. If two instances share an id, the one later in name order replaces the earlier
	 * one.
	 */
	private Map<Long, DatabaseInstance> getDatabaseInstanceMap() {
		Map<Long, DatabaseInstance> dbInstancesMap = new HashMap<Long, DatabaseInstance>();
		for(DatabaseInstance db : getDatabaseInstances()) {
			dbInstancesMap.put(db.getId(), db);
		}
		return dbInstancesMap;
	}

	
	/**
	 * Searches SQL Server instances only. Returns the first match on both name and recovery point
	 * id, or null if none matches.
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
	 * Searches SQL Server databases only and keeps every match. The result is empty, not null,
	 * when nothing matches.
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
	
	/**
	 * Linear search over the given list. Returns null when no id matches, and an instance with a
	 * null id throws a NullPointerException.
	 */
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
	 * Unlike most accessors here, this does not check isOpen. The list is MySQL first, then SQL
	 * Server, unsorted. Each entry gets a back-reference to this metadata.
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
	
	/**
	 * Returns the ids of every database whose instance id equals that of the given instance, or an
	 * empty list if there are none.
	 */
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
	
}

package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreID;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.DedupHomeBrewBlockInfoStore;
import com.dalralin.backup.server.disksafe.blockstore.DedupR1DbBlockInfoStoreManager;
import com.dalralin.backup.server.disksafe.blockstore.HeaderStats;
import com.dalralin.backup.server.disksafe.blockstore.IBlockStore;
import com.dalralin.backup.server.disksafe.blockstore.ZlibCompressionLevel;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAO;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.DocStore;
import com.dalralin.backup.server.disksafe.metadata.IDiskSafeLockHolder;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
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
 * Persistence class for disk safe metadata.
 *
 */

@SuppressWarnings("unused")
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DiskSafeMetaData implements Serializable {
	/**
	 * Disk safe open status
	 */	
	private boolean isOpen;	
	
	private transient File diskSafePath = null;		

	/**
	 * Compression Type for blocks in disk safe
	 */
	private CompressionType compType;
	/**
	 * Compression level
	 */
	private int compLevel;
	/**
	 * Deduplication enabled
	 */
	private Boolean isDedup;
	
	
	/**
	 * Auto add devices by default
	 */
	private boolean autoAddDevices;
	
	/**
	 * Allow partition table backup by default
	 */
	private Boolean backupPartitionTables = true;
	
	/**
	 * Allow backup of unmounted partitions
	 */
	private Boolean backupUnmountedDevices = false;
	
	private String lastKnownDiskSafeName;
	
	/*
	 * Last Agent info this disk safe was associated with
	 */
	private String lastAssociatedAgentID;
	private String lastAssociatedAgentDescription;
	private String lastAssociatedAgentHostName;
	private Integer lastAssociatedAgentHostPort;
	
	/*
	 * The volume ID this disk safe was associated with
	 */
	private String lastAssociatedVolumeID;
	private String lastAssociatedVolumeName;
	
	/*
	 * Disk safe lock holder
	 */	
	private transient IDiskSafeLockHolder dsLockHolder;
	
	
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
		
		// QUICKLZ always gets level 1, whatever level the caller passed.
		if(compressionType == CompressionType.QUICKLZ) {
			compressionLevel = 1;	
		} 
		
		this.compType = compressionType;
		// A null level is stored as 0 here, while setCompression stores
		// ZlibCompressionLevel.MEDIUM for null.
		this.compLevel = compressionLevel != null ? compressionLevel : 0;
		
		// These three fields replace the stored values even when the argument is null.
		// autoAddDevices is a primitive, so a null Boolean throws NullPointerException while
		// unboxing, after compType and compLevel have already been changed in memory.
		this.autoAddDevices = autoAddDevices;
		this.backupPartitionTables = backupPartitionTables;
		this.backupUnmountedDevices = backupUnmountedDevices;
		
		
		lastKnownDiskSafeName = lastKnownDiskSafeInfo;		
		// Every last-known field is overwritten, so a null argument clears the stored value rather
		// than keeping the old one.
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
		
		// Saved once, after every field has been assigned.
		saveChanges();
	}
	
	public CompressionType getCompType() {
		return compType;
	}

	public int getCompLevel() {
		return compLevel;
	}

	public void setCompression(CompressionType compType, Integer compLevel){		
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// QUICKLZ always gets level 1, whatever level the caller passed.
		if(compType == CompressionType.QUICKLZ) {
			compLevel = 1;	
		}
		
		this.compType = compType;
		// With no level given, this falls back to the medium zlib level, unlike mergeSettings,
		// which stores 0.
		this.compLevel = compLevel != null ? compLevel: ZlibCompressionLevel.MEDIUM.getLevel();
		
		saveChanges();
	}

	public long getSizeInBytes(){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		return getSizeInBytesForPath(getDiskSafePath());
	}
	
	/**
	 * Walks the whole tree and sums file lengths. A missing file has length 0.
	 */
	private long getSizeInBytesForPath(File file) {
		long sum = 0;
		
		if(file.isDirectory()) {
			String[] list = file.list();
			
			// list() returns null when the directory cannot be read, and that subtree then counts
			// as 0 bytes.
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
	
	public DiskSafeSizeStats getSizeStats() throws MetaDataException {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		DiskSafeMetaDataEAO eao;
		eao = DiskSafeMetaDataEAOFactory.create(diskSafePath);
		
		// Without dedup, each device has its own block store, and the totals are summed across
		// them.
		if(!this.isDedup()) {
			long totalBlocks = 0;
			long totalBytes = 0;
			long totalFreePages = 0;
			long totalFreePagesBytes = 0;
			long totalPageCount = 0;
			long totalPageBytes = 0;
			
			for(Device dev : eao.getAllDevices()) {
				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
					// A BlockStoreException is swallowed. Counters added before the failure stay
					// in the totals, so a failing device can contribute part of its figures.
					bs = BlockStoreManager.getInstance(isDedup()).getBlockStore(bsID);
					totalFreePages += bs.getFreeListCount();
					totalFreePagesBytes += bs.getFreeListBytes();
					totalPageCount += bs.getPageCount();
					totalPageBytes += bs.getPageCountBytes();
					
					HeaderStats hs = bs.getHeaderStats();
					totalBytes += hs.getBlockBytesInStore();
					totalBlocks += hs.getBlocksInStore();
				} catch (BlockStoreException e) {
					
				} finally {
					// A borrowed store goes back to the manager only if it was actually obtained.
					if(bs != null) {
						BlockStoreManager.getInstance(isDedup()).returnBlockStore(bsID,bs);
					}
				}
			}
			
			// getSizeInBytes walks the whole disk safe directory, so this cost grows with the
			// number of files.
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
			// With dedup, one block info store covers the whole disk safe, so nothing is summed
			// per device.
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
				// The block info store is returned even when reading its stats throws.
				DedupR1DbBlockInfoStoreManager.getInstance().returnBlockInfo(getDiskSafePath(), blockInfoStore);
			}
		} catch (BlockStoreException e) {
			// On failure every figure is 0, including the on-disk size, which is not read in this
			// path.
			return new DiskSafeSizeStats(0L,0L,0L,0L,0L,0L,0L,0L,0L);
		}
	}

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
		
		// Without dedup, only total blocks and bytes are summed, so the unique counts stay 0.
		if(this.isDedup() == false) {
			for(Device dev : eao.getAllDevices()) {
				BlockStoreID bsID = new BlockStoreID(getDiskSafePath(), dev.getUniqueID());
				IBlockStore bs = null;
				try {
				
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
			// With dedup, totals and unique counts come from the single block info store. A
			// BlockStoreException leaves all four at 0.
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
		
		return new HeaderStats(totalBlocks, totalBytes, uniqueBlocks, uniqueBytes);
	}
	
	/**
	 * Set the disk safe lock holder
	 * @param rpLockHolder
	 */
	protected void setDiskSafeLockHolder(IDiskSafeLockHolder rpLockHolder) {
		this.dsLockHolder = rpLockHolder;
	}
	
	@Override
	public String toString() {
		// Lists one recovery point per line, ending with a trailing newline.
		StringBuffer sb = new StringBuffer();
		
		for(RecoveryPoint rp : getRecoveryPoints()) {
			sb.append(rp.toString());
			sb.append( "\n" );
		}
		return sb.toString();
	}
	
	public Long getNextDatabaseInstanceID(){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		// The scan starts at 1, so the smallest result is 2. With no instances this returns 2,
		// while findNextDatabaseInstanceID returns 1. With IDs {3, 7}, both return 8.
		Long id = 1L;
		
		List<DatabaseInstance> existing = this.getDatabaseInstances();
		
		for(DatabaseInstance instance : existing) {
			if(instance.getId() > id) {
				id = instance.getId();
			}
		}
		id = id + 1L;
		
		
		return id;
	}
	
	public void mergeVSSComponentInstance(final VSSComponentInstance instance) {
		DocStoreClient client = DocStore.getClient();
		
		Transaction t = null;
		try {
			// The transaction is keyed by the disk safe path and the concrete instance class. A
			// RestException is rethrown as an unchecked RuntimeException.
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
						List<? extends VSSComponentInstance> existing = null;
						try {
							existing = DocStore.getClient().getDataListByPath(diskSafePath.getPath(), instance.getClass());
						} catch (RestException re) {
							// A 404 means no instances of this class are stored yet, so the first
							// ID becomes 1. Any other response code is rethrown.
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
						maxID = maxID + 1;
						instance.setId(maxID);
					}
					
					List<Object> toMerge = new ArrayList<Object>();
					
					toMerge.add(instance);					
					persistAllAlike(toMerge);
				} catch (RestException re) {
					throw new RuntimeException(re.getLocalizedMessage(), re);
				}
				return null;
			}};
		
		t.run(call);
	}
	
	public long findNextDatabaseInstanceID() {
		List<DatabaseInstance> instances = this.getDatabaseInstances();
		
		// Starts at 0, so with no instances the result is 1. With IDs {2, 5} it is 6. SQL Server
		// and MySQL instances share one ID sequence.
		Long maxID = 0L;
		
		for(DatabaseInstance item : instances) {
			if(item.getId() > maxID) {
				maxID = item.getId();
			}
		}
		maxID = maxID + 1;
		
		return maxID;
	}
	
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
				// A null or negative ID means the instance has no ID yet. The next ID is computed
				// across both database instance types.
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
	
	private List<DatabaseInstance> getDatabaseInstances(){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}

		// Combines SQL Server and MySQL instances and sorts them by name. A null name throws
		// NullPointerException in the comparator.
		List<SQLServerDatabaseInstance> SQLServer = DocStore.getList(diskSafePath, SQLServerDatabaseInstance.class);
		List<MySQLDatabaseInstance> mySQL = DocStore.getList(diskSafePath, MySQLDatabaseInstance.class);
		List<DatabaseInstance> retVal = new ArrayList<DatabaseInstance>();
		retVal.addAll(SQLServer);
		retVal.addAll(mySQL);
		
		Comparator<DatabaseInstance> comp = new Comparator<DatabaseInstance>(){
			@Override
			public int compare(DatabaseInstance o1, DatabaseInstance o2) {
				return o1.getName().compareTo(o2.getName());
			}};
			
			Collections.sort(retVal, comp);
		
		return retVal;
	}
	
	private Map<Long, DatabaseInstance> getDatabaseInstanceMap(){
		Map<Long, DatabaseInstance> dbInstancesMap = new HashMap<Long, DatabaseInstance>();
		for(DatabaseInstance db : getDatabaseInstances()) {
			// If two instances share an ID, the one later in name order wins.
			dbInstancesMap.put(db.getId(), db);
		}
		
		return dbInstancesMap;
	}
	
	public SQLServerDatabaseInstance getDatabaseInstanceByNameAndRecoveryPoint(String name, RecoveryPoint recoveryPoint){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<SQLServerDatabaseInstance> instances = getSQLServerDatabaseInstances();
		
		for(SQLServerDatabaseInstance instance : instances) {
			// Only SQL Server instances are searched. Both name and recovery point must match, and
			// the first match is returned, or null if none matches.
			if(instance.getName().equals(name) && instance.getRecoveryPointID().equals(recoveryPoint.getId())) {
				return instance;
			}				
		}
		
		return null;
	}
	
	public List<DatabasePK> getDatabaseIDBySnapshotIDAndRecoveryPoint(String snapshotID, DatabaseInstance dbInstance) {
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<SQLServerDatabase> databases = getSQLServerDatabases();
		List<DatabasePK> keepers = new ArrayList<DatabasePK>();
		
		for(SQLServerDatabase db : databases) {
			// Only SQL Server databases are considered. The snapshot IDs must equal the given
			// string exactly.
			if(db.getVSSSnapshotIDs().equals(snapshotID) && db.getDatabaseInstanceID().equals(dbInstance.getId())) {
				keepers.add(db.getId());
			}
		}
		
		return keepers;
	}
	
	public DatabaseInstance getDatabaseInstanceByID(Long databaseInstanceID){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<DatabaseInstance> instances = getDatabaseInstances();
		
		return getDatabaseInstanceByID(databaseInstanceID, instances);
	}
	
	public DatabaseInstance getDatabaseInstanceByID(Long databaseInstanceID, List<DatabaseInstance> instances){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		
		for(DatabaseInstance instance : instances) {
			// An instance with a null ID throws NullPointerException here. Returns null when no ID
			// matches.
			if(instance.getId().equals(databaseInstanceID)) {
				return instance;
			}
		}
		
		return null;
	}
	
	public List<Database> getDatabases() {
		// There is no open check here. MySQL databases come first, then SQL Server.
		List<MySQLDatabase> mySQL = DocStore.getList(diskSafePath, MySQLDatabase.class);
		List<SQLServerDatabase> SQLServer = DocStore.getList(diskSafePath, SQLServerDatabase.class);
		List<Database> retVal = new ArrayList<Database>();
		retVal.addAll(mySQL);
		retVal.addAll(SQLServer);
		
		for(Database db : retVal) {
			// Each database gets a back-reference to this metadata object.
			db.setDiskSafeMetaData(this);
		}
		
		return retVal;
	}
	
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
	
	public List<DatabasePK> getDatabaseIDsByNameFilter(DatabaseInstance databaseInstance, String nameFilter){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
				
		List<Database> databases = getDatabases();
		List<DatabasePK> retVal = new ArrayList<DatabasePK>();
		// The filter is trimmed and then matched as a case-sensitive prefix, so an empty filter
		// matches every database of the instance. A null filter throws NullPointerException.
		String filter = nameFilter.trim();
		
		for(Database db : databases) {
			if(db.getDatabaseInstanceID().equals(databaseInstance.getId())) {
				if(db.getName().startsWith(filter))
				retVal.add(db.getId());
			}
		}
		
		return retVal;
	}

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
	
	public List<VSSComponentDataPK> getVSSComponentDataIDs(VSSComponentInstance vssComponentInstance){
		if(!isOpen) {
			throw new IllegalStateException("Errors.Metadata.disk-safe-is-closed");
		}
		
		List<VSSComponentData> components = this.getVSSComponents();
		List<VSSComponentDataPK> retVal = new ArrayList<VSSComponentDataPK>();
		// The instance map is built once and reused to resolve each component's instance. Matching
		// uses equals, not ID.
		Map<Long, VSSComponentInstance> instanceMap = getVSSComponentInstancesMap();
		for(VSSComponentData comp : components) {
			VSSComponentInstance instance = comp.getComponentInstance(instanceMap);
			if(instance != null && instance.equals(vssComponentInstance)) {
				retVal.add(comp.getID());
			}
		}
		
		return retVal;
	}

}

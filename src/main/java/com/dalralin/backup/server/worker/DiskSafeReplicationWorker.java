/*
 * Copies one recovery point from an open source disk safe into a new recovery point in an open
 * destination disk safe, then optionally merges the destination's older recovery points. run
 * checks both safes, registers a block-store signal and calls replicateRecoveryPoint, which
 * verifies the destination's source UUID, takes the recovery-point read lock and calls the
 * replicate* helpers in a fixed order before saving the destination point. The helpers share the
 * source point, the destination point and a set of VSS snapshot IDs that earlier steps fill and
 * later steps read. Flags set through the setters before run decide ID reuse, merging, archive
 * points, state copying, device removal and lock waiting.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Rb;
import com.dalralin.backup.server.disksafe.blockstore.Rc;
import com.dalralin.backup.server.disksafe.blockstore.Rib;
import com.dalralin.backup.server.disksafe.blockstore.Ro;
import com.dalralin.backup.server.disksafe.blockstore.Rrb;
import com.dalralin.backup.server.disksafe.blockstore.Rx;
import com.dalralin.backup.server.disksafe.blockstore.Ry;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.BlockWriter;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeMetaDataEAOFactory;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.SectorWriter;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSector;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.MetadataControlPanelInstanceUserData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDoc;
import com.dalralin.backup.server.disksafe.metadata.entity.VssXMLDocPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent.VSSComponentInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.Database;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.db.mysql.MySQLDatabaseTable;
import com.dalralin.backup.server.disksafe.metadata.entity.db.sqlserver.SQLServerDatabaseInstance;
import com.dalralin.backup.server.disksafe.metadata.entity.policy.DsPolicy;
import com.dalralin.backup.server.facade.policy.DsPolicyUtil;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseDiskSafeTask;
import com.dalralin.backup.server.task.DiskSafeReplicationStats;
import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReadWriteLock;

public class DiskSafeReplicationWorker extends BaseWorker{
	public static final String REPLICATION_SOURCE_UUID = "ReplicationSourceUUID";
	public static final String REPLICATION_SOURCE_RECOVERY_POINT = "ReplicationSourceRecoveryPoint";
	public static final String REPLICATION_SOURCE_RECOVERY_POINT_DATE = "ReplicationSourceRecoveryPointDate";
	/**
	 * Key under which run registers bsSignal with the task signal; it joins the class names of
	 * DiskSafeVerificationWorker and Rib with a dot.
	 */
	public final static String EXTENDED_SIGNAL_KEY = DiskSafeVerificationWorker.class.getName() + "."
	+ Rib.class.getName();
	public final static int PAGES_PER_QUERY = 8192;
	public static final int ASSUMED_PAGE_SIZE = 32768;
	public final static boolean DEFAULT_RELEASE_RECOVERY_POINT = true;
	
	
	/**
	 * Keys in this set are skipped by replicateRecoveryPointAttributes, so the destination point
	 * does not carry them over from the source.
	 */
	public static final Set<String> RECOVERY_POINT_ATTRIBUTES_TO_EXCLUDE = new HashSet<String>();
	
	static{
		/*
		 * Attributes that are not copied to the destination recovery point
		 */
		RECOVERY_POINT_ATTRIBUTES_TO_EXCLUDE.add("ltaDownloadTaskId");
		RECOVERY_POINT_ATTRIBUTES_TO_EXCLUDE.add("ltaUploadTaskId");
	}
	
	
	
	/**
	 * Identifies the source disk safe for quota checks and policy translation.
	 */
	final DiskSafePointer diskSafePointer;
	/**
	 * Source disk safe metadata; must be open at construction and again when run starts.
	 */
	final DiskSafeMetaData dsmd;
	/**
	 * Destination disk safe metadata that receives the new recovery point; the same open rule
	 * applies.
	 */
	final DiskSafeMetaData destDsmd;
	
	/**
	 * ID of the source recovery point to copy; also the key for the recovery-point lock and, when
	 * keepSameRpIds is set, the ID requested for the destination point.
	 */
	final long recoveryPointId;
	/**
	 * Optional statistics sink; every use is guarded by a null check, so null turns statistics
	 * off.
	 */
	final DiskSafeReplicationStats replicationStats;
	/**
	 * When true the source recovery point is closed once copying ends, so getRecoveryPoint then
	 * returns a closed object.
	 */
	final boolean releaseRecoveryPoint;
	
	
	Rib bsSignal = new Rib();
	
	/**
	 * When true the destination point is created with recoveryPointId; otherwise null is passed
	 * and the destination picks the ID.
	 */
	boolean keepSameRpIds = false;
	/**
	 * When true, after a successful copy every non-deleted destination point except the newest is
	 * merged.
	 */
	boolean mergeOldRps = true;
	/**
	 * Archive points are copied only when this is true.
	 */
	boolean createAps = false;
	/**
	 * When true the source point's state, verified flag and multi-volume flag are copied after
	 * backupFinished, replacing whatever backupFinished set.
	 */
	boolean keepRpState = false;
	/**
	 * When true, destination devices not present in the copied recovery point are removed after
	 * the device copy.
	 */
	boolean removeDevices = true;
	/**
	 * When true run spins on tryLock for the read lock; when false no lock is taken and none is
	 * released.
	 */
	boolean waitToRead = false;
	
	/**
	 * Source recovery point opened by the last run; null until run opens it.
	 */
	RecoveryPoint rp = null;
	
	
	
	
	/**
	 * Uses DEFAULT_RELEASE_RECOVERY_POINT, so the source point is closed after the copy.
	 */
	public DiskSafeReplicationWorker(TaskExecutionContext ctx, DiskSafePointer diskSafePointer, DiskSafeMetaData dsmd, DiskSafeMetaData destDsmd, long recoveryPointId, DiskSafeReplicationStats replicationStats){
		this(ctx, diskSafePointer, dsmd, destDsmd, recoveryPointId, replicationStats, DEFAULT_RELEASE_RECOVERY_POINT);
	}
	
	public DiskSafeReplicationWorker(TaskExecutionContext ctx, DiskSafePointer diskSafePointer, DiskSafeMetaData dsmd, DiskSafeMetaData destDsmd, long recoveryPointId, DiskSafeReplicationStats replicationStats, boolean releaseRecoveryPoint){
		super(ctx);
		// Fails fast with IllegalArgumentException if either disk safe is closed, before any field
		// is set.
		if(!dsmd.isOpen())
			throw new IllegalArgumentException("ReplicationWorker given a closed disk safe");
		
		if(!destDsmd.isOpen())
			throw new IllegalArgumentException("ReplicationWorker given a closed disk safe");
		
		this.diskSafePointer = diskSafePointer;
		this.dsmd = dsmd;
		this.destDsmd = destDsmd;
		this.recoveryPointId = recoveryPointId;
		this.replicationStats = replicationStats;
		this.releaseRecoveryPoint = releaseRecoveryPoint;
	}
	
	/**
	 * Delegates to the shared task check; a HardQuotaException stops the block copy loop midway.
	 */
	private void checkQuotas() throws HardQuotaException{
		BaseDiskSafeTask.checkQuotas(ctx, diskSafePointer);
	}
	
	public boolean willKeepSameRpIds(){
		return keepSameRpIds;
	}
	public void setKeepSameRpIds(boolean keepSameRpIds){
		this.keepSameRpIds = keepSameRpIds;
	}
	
	public void setMergeOldRps(boolean mergeOldRps){
		this.mergeOldRps = mergeOldRps;
	}
	/**
	 * Each of these setters only records a flag; they take effect only if called before run.
	 */
	public void createArchivePoints(boolean createAps){
		this.createAps = createAps;
	}
	public void keepRpState(boolean keepRpState){
		this.keepRpState = keepRpState;
	}
	
	public void removeDevices(boolean removeDevices){
		this.removeDevices = removeDevices;
	}
	
	public void waitToRead(boolean waitToRead){
		this.waitToRead = waitToRead;
	}
	
	public RecoveryPoint getRecoveryPoint(){
		return rp;
	}
	
	@Override
	public void run() throws WorkerException, InterruptedException {
		// Checked again here because a disk safe open at construction may have been closed before
		// run.
		if(!dsmd.isOpen())
			throw new IllegalStateException("ReplicationWorker running with a closed disk safe");
		
		if(!destDsmd.isOpen())
			throw new IllegalStateException("ReplicationWorker running with a closed disk safe");
		
		// The signal is registered only when a task signal exists; replication proceeds the same
		// either way.
		if (getTaskSignal() != null) {
			getTaskSignal().addExtendedSignal(EXTENDED_SIGNAL_KEY, bsSignal);
		}
		
		replicateRecoveryPoint();
	}
	
	
	
	
	/**
	 * Returns the source recovery point; MetaDataException from any step is wrapped as
	 * AgentWorkerException naming the source disk safe.
	 */
	private RecoveryPoint replicateRecoveryPoint() throws AgentWorkerException, HardQuotaException, InterruptedException{
		
		try{
			// Both block-store archives are verified before any read or write.
			dsmd.verifyBlockStoreArchive();
			destDsmd.verifyBlockStoreArchive();
			
			String sourceUuid = null;
			
			RecoveryPoint latestRp = null;
			
			/* Check the destination DS to make sure it matches.  If it's a brand new DS, this will be null 
			 * or the ID will be 0
			 */
			long latestDestRpId = 0;
			// A null or zero latest ID means the destination has no points yet, so latestRp stays
			// null and the source-UUID and password steps are skipped.
			Long latestDestRpIdObj = destDsmd.getLatestRecoveryPointID();
			if(latestDestRpIdObj !=null)
				latestDestRpId = latestDestRpIdObj.longValue();
			
			if(latestDestRpId!=0){
				latestRp = destDsmd.openRecoveryPointForReading(destDsmd.getLatestRecoveryPointID());
				
			}	
			try{
				
				checkInterrupt();
				
				
				
				// A destination that already holds points must have come from this source: its
				// latest point's ReplicationSourceUUID must equal the source UUID, and a missing
				// attribute also fails.
				if(latestRp!=null){
					RecoveryPointAttribute attr = latestRp.getAttribute(REPLICATION_SOURCE_UUID);
					
					if(attr!=null)
						sourceUuid = attr.getValue();
					
					if (sourceUuid == null || !sourceUuid.equals(dsmd.getUuid()))
						throw new AgentWorkerException("Messages.UI.failed-to-replicate-disk-safe-x",
								dsmd.getDiskSafePath());
					// Only runs for an existing destination, so a brand new destination gets no
					// password copy here.
					replicateEncryptionPassword();
				}
				
				// The lock is fetched from DiskSafeManager by source path and recovery point ID
				// and must always be handed back through returnRPLock, which the outer finally
				// does.
				ReadWriteLock rpLock = DiskSafeManager.getInstance().getRPLock(dsmd.getDiskSafePath(), recoveryPointId);
				try{
					boolean showWaitMessage = true;
					Lock lock = rpLock.readLock();
		        	// The loop retries tryLock until it succeeds, checking for interrupt on each
		        	// pass; the waiting message is logged only on the first failed attempt.
		        	if (waitToRead) {
		        		while(!lock.tryLock()){
		        			checkInterrupt();
		        			if (showWaitMessage) {
		        				setRunningStatusAndLogInfo("Messages.Main.waiting-on-disk-safe-lock");
		        			}
		        			showWaitMessage = false;
		        		}
	        		}
					try{
						
						
						
					
						// Opened inside the lock so the source point is read while the read lock
						// is held when waitToRead is set.
						rp = dsmd.openRecoveryPointForReading(recoveryPointId);
							
							try{
								
								
								// Refreshes the opened point from the source metadata before its
								// fields are read.
								dsmd.refreshObject(rp);
								
								checkInterrupt();
								
								// Passing null lets the destination choose the new ID; passing
								// recoveryPointId asks for the same ID as the source.
								RecoveryPoint destRp = destDsmd.newRecoveryPoint(rp.getOsType(), keepSameRpIds ? recoveryPointId:null); 
								
								try{
									
									Set<String> vssSnapshotIds = new HashSet<String>();
									
									// The order matters: replicateDevices creates the destination
									// memberships that replicateDatabases looks up for MySQL
									// instances, and the VSS component and database steps fill
									// vssSnapshotIds before replicateVssXmlDocs reads it.
									replicateRecoveryPointDevices(rp, destRp, latestRp);
									replicateDevices(rp, destRp, latestRp);
									replicateVssComponents(rp, destRp, latestRp, vssSnapshotIds);
									replicateDatabases(rp, destRp, latestRp, vssSnapshotIds);
									replicateVssXmlDocs(rp, destRp, latestRp, vssSnapshotIds);
									replicateControlPanels(rp, destRp, latestRp);
									replicateRecoveryPointAttributes(rp, destRp, latestRp);
									replicateArchivePoints(rp, destRp, latestRp);
									replicateSavedPolicyAgentVolume();
									
									// These are set after attribute copying, so they overwrite any
									// copied attributes with the same keys and always point back
									// to this source and point.
									destRp.setCreatedOnTimestamp(rp.getCreatedOnTimestamp());
									destRp.setAttribute(REPLICATION_SOURCE_UUID, dsmd.getUuid());
									destRp.setAttribute(REPLICATION_SOURCE_RECOVERY_POINT, rp.getId().toString());
									
									// Called before the optional state copy so that keepRpState
									// can replace the state it sets.
									destRp.backupFinished();
									
									if(keepRpState){
										destRp.setState(rp.getState());
										destRp.setIsVerified(rp.getIsVerified());
										destRp.setIsMultiVolumeSnapshot(rp.getIsMultiVolumeSnapshot());
									}
									destRp.save();
								
								}finally{
									// The destination point is closed even if a step throws; save
									// is skipped in that case.
									destRp.close();
								}
								
								
							}finally{
								if(releaseRecoveryPoint)
									rp.close();
							}
						
						
					}finally{
						if(waitToRead)
							lock.unlock();
					}
				}finally{
					DiskSafeManager.getInstance().returnRPLock(dsmd.getDiskSafePath(), recoveryPointId, rpLock);
				}
			}finally{
				// The destination's latest point, opened only for the UUID check, is closed
				// whatever happens.
				if(latestRp!=null)
					latestRp.close();
			}
		
			// Merging runs only after all locks and points are released and the copy has finished.
			if(mergeOldRps)
				rotateDestDiskSafe();
			
			return rp;
		
		}catch(MetaDataException e){
			throw new AgentWorkerException(e, "Messages.UI.failed-to-replicate-disk-safe-x", dsmd.getDiskSafePath());
		}
		
		
	}
		
	
	/**
	 * Copies the source's encrypted key and password checksum only when the source is encrypted
	 * and either array differs; if both match nothing is written.
	 */
	private void replicateEncryptionPassword() throws MetaDataException, InterruptedException{
		
		if (!dsmd.isEncrypted())
			return;
		
		if(!Arrays.equals(destDsmd.getEncryptedKey(), dsmd.getEncryptedKey()) 
				|| !Arrays.equals(destDsmd.getPasswordChecksum(), dsmd.getPasswordChecksum()))
			destDsmd.forceChangePassword(dsmd.getEncryptedKey(), dsmd.getPasswordChecksum());
	}
	
	/**
	 * For each source recovery-point device, a copy bound to destRp is persisted first so its
	 * attributes can be rebuilt against the new object and merged into destRp.
	 */
	private void replicateRecoveryPointDevices(RecoveryPoint rp, RecoveryPoint destRp, RecoveryPoint latestRp) throws AgentWorkerException, InterruptedException {
		
		Collection<RecoveryPointDevice> devices = rp.getRecoveryPointDevices();
		
		for (RecoveryPointDevice device : devices) {
			
			RecoveryPointDevice ntr = device.createCopyWithNoRelationships(destRp);
			destDsmd.persistObject(ntr);
			List<RecoveryPointDeviceAttribute> attributeList = new ArrayList<RecoveryPointDeviceAttribute>();
			List<RecoveryPointDeviceAttribute> attributes= dsmd.getRecoveryPointDeviceAttributes(device);
			
			for(RecoveryPointDeviceAttribute stdr:attributes){
				attributeList.add(new RecoveryPointDeviceAttribute(ntr, stdr.getAttributeName(), stdr.getAttributeValue()));
			}
			destRp.mergeRecoveryPointDeviceAttributes(ntr, attributeList);
			
		}
	}
	
	/**
	 * Each component instance is persisted before its data rows, since the data copies are bound
	 * to the new instance; its VSS snapshot IDs are collected for replicateVssXmlDocs.
	 */
	private void replicateVssComponents(RecoveryPoint rp, RecoveryPoint destRp, RecoveryPoint latestRp, Set<String> vssSnapshotIds) throws AgentWorkerException, InterruptedException{
		
		List<VSSComponentInstance> compInstanceList = dsmd.getVSSComponentInstanceListByRecoveryPoint(rp);
		for(VSSComponentInstance ci:compInstanceList){
			VSSComponentInstance newCi = ci.createCopyWithNoIdOrRelationships(destRp);
			destDsmd.persistObject(newCi);
			
			vssSnapshotIds.addAll(ci.getVSSSnapShotIDs());
			
			for(VSSComponentDataPK cdpk:dsmd.getVSSComponentDataIDs(ci)){
				VSSComponentData cd = dsmd.getVSSComponent(cdpk);
				VSSComponentData newCd = cd.createCopyWithNoRelationships(newCi);
				destDsmd.persistObject(newCd);
			}
		}
	}
	
	
	/**
	 * Gathers MySQL and SQL Server instances of the source point, copies each, then copies its
	 * databases and their MySQL tables under the new copies.
	 */
	private void replicateDatabases(RecoveryPoint rp, RecoveryPoint destRp, RecoveryPoint latestRp, Set<String> vssSnapshotIds) throws AgentWorkerException, InterruptedException{
		
		List<DatabaseInstance> instances = new ArrayList<DatabaseInstance>();
		
		//Get all of the instances
		instances.addAll(dsmd.getMySQLDatabaseInstances(rp.getId()));
		instances.addAll(dsmd.getSQLServerDatabaseInstances(rp.getId()));
		
		
		for(DatabaseInstance instance:instances){
			
			DatabaseInstance newInstance=null;
			
			//Find the proper membership if this is a mysql instance
			if(instance instanceof MySQLDatabaseInstance){
				
				// MySQL instances belong to a membership, so the destination membership with the
				// same device unique ID is looked up; it exists only because replicateDevices ran
				// first.
				RecoveryPointMembership destMember = destDsmd.getRecoveryPointMembership(destRp.getId(), 
						((MySQLDatabaseInstance)instance).getRecoveryPointMembership().getDevice().getUniqueID());
				newInstance =  ((MySQLDatabaseInstance)instance).createCopyWithNoIdOrRelationships(destMember);
				
			}else if(instance instanceof SQLServerDatabaseInstance){
				// SQL Server instances add their snapshot IDs to the shared set and are bound
				// directly to destRp.
				vssSnapshotIds.addAll(((SQLServerDatabaseInstance)instance).getVSSSnapShotIDs());
				newInstance =  ((SQLServerDatabaseInstance)instance).createCopyWithNoIdOrRelationships(destRp);
			}else{
				// Instances of any other kind are skipped along with their databases.
				continue;
			}
			
			// The instance is merged before its databases are persisted, since each database copy
			// is bound to newInstance.
			destDsmd.mergeDatabaseInstance(newInstance);
			
			List<Database> dbs = dsmd.getDatabases(instance);
			
			for(Database db:dbs){
				Database newDb = db.createCopyWithNoRelationships(newInstance);
				destDsmd.persistObject(newDb);
				
				// Tables are fetched for every database; any exception while saving a table is
				// wrapped as AgentWorkerException and ends the copy.
				List<MySQLDatabaseTable> tables = dsmd.getMySQLDatabaseTables(db);
				for(MySQLDatabaseTable table:tables){
					MySQLDatabaseTable newTable = table.createCopyWithNoRelationships(newDb);
					try {
						destDsmd.saveMySQLDatabaseTable(newTable);
					} catch (Exception e) {
						throw new AgentWorkerException(e);
					}
				}
			}
		}
	}
	
	
	/**
	 * Copies every VSS XML document for each collected snapshot ID; an empty set copies nothing,
	 * and a set removes duplicate IDs so no snapshot is copied twice.
	 */
	private void replicateVssXmlDocs(RecoveryPoint rp, RecoveryPoint destRp, RecoveryPoint latestRp, Set<String> vssSnapshotIds) throws AgentWorkerException, InterruptedException{
		
		for(String snapshotId:vssSnapshotIds){
			List<VssXMLDocPK> xmlDocs = dsmd.getVSSXMLBlockList(snapshotId, rp);
			
			for(VssXMLDocPK docPk:xmlDocs){
				VssXMLDoc doc = dsmd.getVSSXMLBlockByID(docPk);
				VssXMLDoc newDoc = doc.createCopyWithNoRelationships(destRp);
				destDsmd.saveVssXMLDoc(newDoc);
			}
		}
	}
	
	
	/**
	 * Each control panel instance is persisted before its users, whose copies are bound to the new
	 * instance; users are read for this recovery point's ID.
	 */
	private void replicateControlPanels(RecoveryPoint rp, RecoveryPoint destRp, RecoveryPoint latestRp) throws AgentWorkerException, InterruptedException {
		
		List<MetadataControlPanelInstance> instances = dsmd.getControlPanelInstances(rp);
		
		for(MetadataControlPanelInstance instance:instances){
			MetadataControlPanelInstance newInstance = instance.createCopyWithNoRelationships(destRp);
			destDsmd.persistObject(newInstance);
			
			List<MetadataControlPanelInstanceUserData> users = dsmd.getControlPanelUsers(instance, rp.getId());
			
			for(MetadataControlPanelInstanceUserData user:users){
				MetadataControlPanelInstanceUserData newUser = user.createCopyWithNoRelationships(newInstance);
				destDsmd.updateControlPanelUser(newUser);
			}
			
		}
	}
	
	
	/**
	 * Copies every attribute whose key is not excluded; for example ltaUploadTaskId is dropped
	 * while any other key is set on destRp with its value.
	 */
	private void replicateRecoveryPointAttributes(RecoveryPoint rp, RecoveryPoint destRp, RecoveryPoint latestRp) throws AgentWorkerException, InterruptedException{
		List<RecoveryPointAttribute> attributeSet = rp.getAttributes();
		
		for(RecoveryPointAttribute attribute:attributeSet){
			
			if(!RECOVERY_POINT_ATTRIBUTES_TO_EXCLUDE.contains(attribute.getMapKey()))
			
			destRp.setAttribute(attribute.getMapKey(), attribute.getValue());
		}
	}
	
	
	private void replicateArchivePoints(RecoveryPoint rp, RecoveryPoint destRp, RecoveryPoint latestRp) throws AgentWorkerException, InterruptedException{
		// Returns at once unless createArchivePoints(true) was called.
		if(!createAps)
			return;
		
		List<ArchivePoint> ntrs = dsmd.getArchivePoints(rp);
		
		for(ArchivePoint aptr:ntrs){
			
			ArchivePoint ntr = aptr.createCopyWithNoRelationships(destRp);
			destDsmd.persistObject(ntr);
		}
		
	}
	
	
	/**
	 * Splits the source point's memberships into devices without and with block-store data,
	 * registers them with the statistics, copies the first group then the second, and finally
	 * removes destination devices missing from this point.
	 */
	private void replicateDevices(RecoveryPoint rp, RecoveryPoint destRp, RecoveryPoint latestRp) throws AgentWorkerException, HardQuotaException, InterruptedException{
		List<Device> blockStoreDevices = new ArrayList<Device>();
		List<String> blockStoreDeviceNames = new ArrayList<String>();
		List<Device> nonBlockStoreDevices = new ArrayList<Device>();
		List<RecoveryPointMembership> rpMemberships = dsmd.getRecoveryPointMemberships(recoveryPointId);
		// Two passes keep membership order within each group while putting every non-block-store
		// device ahead of every block-store device.
		for (RecoveryPointMembership rpm : rpMemberships) {
			if (!rpm.hasBlockStoreData()) {
				nonBlockStoreDevices.add(rpm.getDevice());
			}
		}
		for (RecoveryPointMembership rpm : rpMemberships) {
			if (rpm.hasBlockStoreData()) {
				blockStoreDevices.add(rpm.getDevice());
				blockStoreDeviceNames.add(rpm.getUniqueID());
			}
		}
		List<Device> devicesToRemove = new ArrayList<Device>();
		// A destination device stays only if some membership of the source point has its unique
		// ID; for example destination devices A and B against source memberships A and C mark only
		// B for removal.
		List<Device> devices = destDsmd.getNonremovedDevices();
		List<RecoveryPointMembership> rpmToCheck = new ArrayList<RecoveryPointMembership>();
		if (rp != null) {
			rpmToCheck.addAll(dsmd.getRecoveryPointMemberships(rp.getId()));
		}
		for (Device device : devices) {
			String deviceId = device.getUniqueID();
			boolean found = false;
			for (RecoveryPointMembership rpm : rpmToCheck) {
				if (deviceId.equals(rpm.getUniqueID())) {
					found = true;
					break;
				}
			}
			if (!found) {
				devicesToRemove.add(device);
			}
		}

		// Every device is registered before any is copied, so per-device stats exist when the copy
		// methods look them up.
		if (replicationStats != null) {
			replicationStats.setRecoveryPointID(destRp.getId());
			for (Device device : nonBlockStoreDevices) {
				replicationStats.addDevice(device);
			}
			for (Device device : blockStoreDevices) {
				replicationStats.addDevice(device);
			}
		}

		for (Device device : nonBlockStoreDevices) {
			DiskSafeVerificationDeviceStats deviceStats = null;
			if (replicationStats != null) {
				deviceStats = replicationStats.getStatsForDevice(device.getUniqueID());
			}
			replicateRecoveryPointNonBlockStoreDevice(rp, destRp, device, deviceStats);
		}

		for (Device device : blockStoreDevices) {
			DiskSafeVerificationDeviceStats deviceStats = null;
			if (replicationStats != null) {
				deviceStats = replicationStats.getStatsForDevice(device.getUniqueID());
			}
			replicateRecoveryPointBlockStoreDevice(rp, destRp, device, deviceStats);
		}
		
		// Removal happens after all copying, and only when removeDevices is true; each device is
		// removed on its own call.
		if (removeDevices) {
			for (Device device : devicesToRemove) {
				removeDevice(device);
			}
		}
	}
	
	
	/**
	 * Replicates the disk sectors of a device without block store data to the destination recovery point
	 * 
	 * @param rp The current rp
	 * @param destRp The new destination recovery point
	 * @param sourceDevice The device to replicate
	 * @param stats The device statistics, may be null
	 * @throws AgentWorkerException
	 * @throws InterruptedException
	 */
	private void replicateRecoveryPointNonBlockStoreDevice(RecoveryPoint rp, RecoveryPoint destRp, Device sourceDevice, DiskSafeVerificationDeviceStats stats) throws AgentWorkerException, InterruptedException {
		// All sectors are loaded into a list before the destination member is started, so a read
		// failure leaves the destination untouched.
		RecoveryPointMembership membership =  dsmd.getRecoveryPointMembership(rp.getId(), sourceDevice.getUniqueID());
		
		SectorWriter w = null;
		boolean success = false;
		
		List<DiskSector> sectorList = null;
		try {
			sectorList = dsmd.getDiskSectors(membership);
		} catch (BlockStoreException e1) {
			throw new AgentWorkerException(e1);
		}
		
		if (stats != null) {
			stats.startedDevice();
		}
		
		// Starts a partition-table member on destRp with the source membership's identity, types,
		// last size, path, disk info, file system properties and backup type.
		w = destRp.startAddPartitionTableMember(membership.getUniqueID(), membership.getDevice().getDeviceType(), 
				membership.getContentType(), membership.getLastDeviceSize(), 
				membership.getLastDevicePath(), membership.getLastDiskInfo(), membership.getLastFileSystemProperties(), 
				membership.getBackupType());
				
		try {
			try {

				w.startTransaction();
				
					// Sectors are written in list order inside the writer's transaction; an
					// interrupt stops the loop and leaves success false.
					for (DiskSector sector : sectorList) {
						checkInterrupt();
						w.addSector(sector.getSectorNum(), sector.getData());
					}
				
			} catch (BlockStoreException e) {
				throw new AgentWorkerException(e);
			}
			
			success = true;
			
		}finally{
			// The writer is closed with the outcome so it can keep or drop the transaction; if
			// close throws, memberComplete and the stats update are not reached.
			try {
				w.close(success);
			} catch (BlockStoreException e) {
				throw new AgentWorkerException(e);
			}
			
			destRp.memberComplete(success, membership.getUniqueID(), null, 0, 0);
			
			if (stats != null) {
				stats.finishedDevice(success);
			}
		}
	}

	/**
	 * Replicates the changed blocks and allocated extents of a device with block store data
	 * to the destination recovery point
	 * 
	 * @param rp The current rp
	 * @param destRp The new destination recovery point
	 * @param sourceDevice The device to replicate
	 * @param stats The device statistics, may be null
	 * @throws AgentWorkerException
	 * @throws HardQuotaException
	 * @throws InterruptedException
	 */
	private void replicateRecoveryPointBlockStoreDevice(RecoveryPoint rp, RecoveryPoint destRp, Device sourceDevice, DiskSafeVerificationDeviceStats stats) throws AgentWorkerException, HardQuotaException, InterruptedException {
		RecoveryPointMembership sourceMembership =  dsmd.getRecoveryPointMembership(rp.getId(), sourceDevice.getUniqueID());
		
		
		
		List<DatabaseInstance> genKeyConsumerList = new ArrayList<DatabaseInstance>();
		
		// Get the last sessionKey to match the most recent block store archive with other diff archives
		byte[] lastSessionKey = destDsmd.getArchivedSessionKey(destRp.getId() - 1, sourceDevice.getUniqueID());
		long matchArchiveBsid = -1;
		if (lastSessionKey != null) {
			matchArchiveBsid = dsmd.getArchivedBlockStoreID(rp.getId(), sourceDevice.getUniqueID(), lastSessionKey);
		}
		
		// Stats may be null; timing starts before the copy and ends in the outer finally with the
		// outcome.
		if (stats != null) {
			stats.startTiming();
			stats.startedDevice();
		}
		boolean success = false;

		try{
			// Only COMPLETE source memberships have their blocks copied; any other state goes to
			// the else branch.
			if (RecoveryPointMembership.MemberState.COMPLETE.equals(sourceMembership.getState())) {
				BlockReader br= rp.getRecoveryPointReader(sourceMembership, null);
					long deviceSizeSinceQuotaCheck=0;
					try{
						Rx reader = br.getRecoveryPointReader();
						
						
						// Starts a block member on destRp; genKeyConsumerList is an empty list
						// handed to startAddMember and not read afterwards here.
						BlockWriter w = destRp.startAddMember(sourceMembership.getUniqueID(), 
								sourceMembership.getDevice().getDeviceType(), sourceMembership.getDevice().getContentType(),
								sourceMembership.getDevice().getLastDeviceSize(),
								sourceMembership.getDevice().getLastDevicePath(),
								sourceMembership.getDevice().getLastDiskInfo(),sourceMembership.getLastFileSystemProperties(), 
								sourceMembership.getBackupType(), sourceMembership.getIoCharacterSet(), genKeyConsumerList);
						
						try {
								Ry writer = w.getRecoveryPointWriter();
								Ro iter = reader.getExtentIterator();
								
								try {
									// First pass: for each extent from the iterator, every block
									// number in it is read as changed since matchArchiveBsid and
									// written with its checksum.
									while (!iter.isFinished()) {
										checkInterrupt();

										Rrb blockExtent = iter.next();
										if (blockExtent == null) {
											break;
										}
										// Backup all of the changed blocks
										for (long blockNum = blockExtent.Ra; blockNum < blockExtent.Ra + blockExtent.Rb; blockNum++) {
											checkInterrupt();
											Rc changedBlock = reader.readBlockSinceRp(blockNum,
													matchArchiveBsid);
											if (changedBlock != null) {
												byte[] checksum = reader.readCheckSum(blockNum);
												// A changed block without a checksum is not
												// inserted, but its bytes still count toward the
												// quota counter.
												if (checksum != null) {
													Rb b = new Rb(changedBlock.getBlockNum(), changedBlock
															.getCompressionType(), changedBlock
															.isEncrypted(), changedBlock.isChecksumVerified(),
															changedBlock.getBlockData(), checksum);
													writer.insertChangedBlock(b);
												}
												deviceSizeSinceQuotaCheck+=changedBlock.getBlockData().length;
											}
											// Quota is checked each time the counted bytes reach
											// AgentBackupWorker.QUOTA_CHECK_BYTES, and the counter
											// then restarts at zero.
											if(deviceSizeSinceQuotaCheck>=AgentBackupWorker.QUOTA_CHECK_BYTES){
												checkQuotas();
												deviceSizeSinceQuotaCheck=0;
											}
											
										}

									}
								} finally {
									iter.close();
								}
								// A fresh iterator is opened for the second pass because the first
								// was run to the end and closed.
								iter = reader.getExtentIterator();
								try {
									while (!iter.isFinished()) {
										checkInterrupt();

										Rrb blockExtent = iter.next();
										if (blockExtent == null) {
											break;
										}
										// Backup all of the allocated block
										// extents
										writer.insertAllocatedExtent(blockExtent.Ra, blockExtent.Rb);
									}
								} finally {
									iter.close();
								}
								
								success = true;
						}finally{
							// Always finishes the member with the outcome and the source session
							// key, even if copying threw.
							destRp.finishAddNewMember(success, sourceMembership.getUniqueID(), w, sourceMembership.getSessionKey());
						}

					}finally{
						br.close();
					}
				
			} else {
				// A non-complete membership still gets a destination member, finished as failed,
				// and then its state is set to the source state and saved through a metadata EAO
				// for the destination path.
				BlockWriter w = destRp.startAddMember(sourceMembership.getUniqueID(), sourceMembership.getDevice().getDeviceType(), 
						sourceMembership.getDevice().getContentType(),
						sourceMembership.getDevice().getLastDeviceSize(), sourceMembership.getDevice().getLastDevicePath(),
						sourceMembership.getDevice().getLastDiskInfo(), sourceMembership.getLastFileSystemProperties(), 
						sourceMembership.getBackupType(), sourceMembership.getIoCharacterSet(), genKeyConsumerList);
				destRp.finishAddNewMember(false, sourceMembership.getUniqueID(), w, sourceMembership.getSessionKey());
				RecoveryPointMembership destMember = destDsmd.getRecoveryPointMembership(destRp.getId(), sourceMembership.getUniqueID());
				destMember.setState(sourceMembership.getState());
				DiskSafeMetaDataEAOFactory.create(destDsmd.getDiskSafePath()).updateRecoveryPointMembership(destMember);
			}
		} catch (BlockStoreException e) {
			throw new AgentWorkerException(e, "Messages.UI.failed-to-replicate-device",sourceMembership.getUniqueID());
		} catch (MetaDataException e) {
			throw new AgentWorkerException(e, "Messages.UI.failed-to-replicate-device",sourceMembership.getUniqueID());
		}finally{
			if (stats != null) {
				stats.endTiming();
				stats.finishedDevice(success);
			}
		}
		
	}
	
	/**
	 * Copies the last associated agent, volume and policy details to the destination; when a
	 * policy exists it passes through DsPolicyUtil's two translation overloads, the first with
	 * diskSafePointer, before being stored.
	 */
	private void replicateSavedPolicyAgentVolume() throws AgentWorkerException, InterruptedException {
		destDsmd.setLastAssociatedAgentInfo(dsmd.getLastAssociatedAgentID(),
				dsmd.getLastAssociatedAgentDescription(), dsmd.getLastAssociatedAgentHostName(),
				dsmd.getLastAssociatedAgentHostPort(),dsmd.getLastAssociatedAgentOsVersion());
		destDsmd.setLastAssociatedVolumeInfo(dsmd.getLastAssociatedVolumeID(),
				dsmd.getLastAssocaitedVolumeName());
		destDsmd.setLastAssociatedPolicyInfo(dsmd.getLastAssociatedPolicyID(),
				dsmd.getLastAssocaitedPolicyName());
		DsPolicy policy = dsmd.getPolicy();
		if (policy != null) {
			
			 policy=DsPolicyUtil.translateDataProtectionPolicy(DsPolicyUtil.translateDataProtectionPolicy(diskSafePointer, policy));
			 destDsmd.setPolicy(policy);
		}
	}
	
	
	/**
	 * Removes a single device by wrapping it in a one-item list; an interrupt is checked before
	 * each removal.
	 */
	private void removeDevice(Device device) throws AgentWorkerException, InterruptedException {
		try {
			checkInterrupt();
			List<Device> devices = new ArrayList<Device>();
			devices.add(device);
			destDsmd.removeDevices(devices);
		} catch (MetaDataException e) {
			throw new AgentWorkerException(e, "Messages.UI.failed-to-replicate-device",
					device.getUniqueID());
		}
	}
	
	
	/**
	 * Merges every non-deleted destination point except the newest; for IDs 3, 4 and 5 with 5
	 * newest, points 3 and 4 are merged.
	 */
	private void rotateDestDiskSafe() throws AgentWorkerException, InterruptedException{
		
		try {
			RecoveryPoint newestRecoveryPoint = destDsmd.getLatestRecoveryPoint();
			
			// Nothing is merged unless the newest destination point is AVAILABLE.
			if(newestRecoveryPoint.getState()!=RecoveryPoint.RecoveryPointState.AVAILABLE){
				return;
			}
			
			List<Long> ids = destDsmd.getNondeletedRecoveryPointIDs();
			List<Long> minIds = new ArrayList<Long>(ids);

			// getId returns an object, so this removes the newest ID by value rather than by
			// index.
			minIds.remove(newestRecoveryPoint.getId());

			destDsmd.mergeRecoveryPoints(minIds, null, null);
		} catch (MetaDataException e) {
			throw new AgentWorkerException(e, "Messages.UI.failed-to-replicate-disk-safe-x",
					destDsmd.getDiskSafePath());
		}
	}
	
	

	/**
	 * Reads the given stream line by line as UTF-8 and logs each line until end of stream, then
	 * closes the readers; read errors end the thread quietly.
	 */
	static class LogOutputThread extends Thread {
		InputStream is;
		InputStreamReader isr;
		BufferedReader br;

		public LogOutputThread(InputStream is) {
			this.is = is;
			this.isr = new InputStreamReader(this.is, Charset.forName("UTF-8"));
			this.br = new BufferedReader(this.isr);
		}

		@Override
		public void run() {
			String line = null;
			try {
				try {
					// A null from readLine marks end of stream and ends the loop.
					while ((line = br.readLine()) != null)
						logger.info("Messages.Main.non-i18n-msg", line);
				} finally {
					br.close();
				}
			} catch (IOException e) {
				// Nothing to do here
			} finally {
				// The reader is closed in its own finally so it runs even if reading or closing
				// the buffered reader failed.
				try {
					isr.close();
				} catch (IOException ioe) {
					// Nothing to do here
				}
			}
		}
	}
	
}

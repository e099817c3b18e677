/*
 * Exports one recovery point of an open disk safe into VMDK files through the Vix disk library,
 * one file for each partition-table device. For each such device, run creates a VMDK of matching
 * size if none exists and writes the device's stored disk sectors. It then writes the blocks of
 * each file-system device whose single extent lies on that disk, at the extent's sector offset.
 * Each finished disk is recorded as an OldOvfDisk, read back through getOvfDisks after run. The
 * interrupt flag is registered with the task signal when one exists, and checkInterrupt is called
 * between the sectors and blocks written.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.Extent;
import com.dalralin.backup.server.disksafe.blockstore.InterruptFlag;
import com.dalralin.backup.server.disksafe.blockstore.ExtentIterator;
import com.dalralin.backup.server.disksafe.blockstore.RecoveryPointReader;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSector;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.disksafe.metadata.entity.RpdDiskExtent;
import com.dalralin.backup.server.facade.VirtualBoxUtil.OldOvfDisk;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DiskSafeReplicationStats;
import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;
import com.dalralin.server.backup.vix.Vix;
import com.dalralin.server.backup.vix.VixConnection;
import com.dalralin.server.backup.vix.VixDisk;
import com.dalralin.server.backup.vix.VixDiskException;
import com.dalralin.server.backup.vix.jna.VixDiskLibCreateParams;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DiskSafeExportWorker extends BaseWorker {

	public static final String REPLICATION_SOURCE_UUID = "ReplicationSourceUUID";
	public static final String REPLICATION_SOURCE_RECOVERY_POINT = "ReplicationSourceRecoveryPoint";
	public static final String EXTENDED_SIGNAL_KEY = DiskSafeVerificationWorker.class
			.getName() + "." + InterruptFlag.class.getName();
	
	private DiskSafeMetaData dsmd;
	private long recoveryPointId;
	
	private InterruptFlag interruptFlag = new InterruptFlag();
	/**
	 * Byte counts are divided by this to get the sector numbers and sector counts passed to Vix.
	 */
	public static final int SECTOR_SIZE = 512;
	
	private File destVmdkDir;
	private String serverName;
	
	private DiskSafeReplicationStats replicationStats;
	private List<OldOvfDisk> ovfDisks = new ArrayList<OldOvfDisk>();
	
	private VixConnection conn;

	public DiskSafeExportWorker(TaskExecutionContext ctx, DiskSafeMetaData dsmd, long rpId,  
		File destVmdkDir, String serverName, DiskSafeReplicationStats rs) {
		super(ctx);
		
		// Checked again in run, since the disk safe may be closed between construction and run.
		if (! dsmd.isOpen() )
			throw new IllegalArgumentException("DiskSafeExportWorker given a closed disk safe");
		this.dsmd = dsmd;
		this.recoveryPointId = rpId;
		this.destVmdkDir = destVmdkDir;
		this.serverName = serverName;
		
		this.replicationStats = rs;
		
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		if(!dsmd.isOpen())
			throw new IllegalStateException("DiskSafeExportWorker running with a closed disk safe");
		
		if( getTaskSignal() != null )
			getTaskSignal().addExtendedSignal(EXTENDED_SIGNAL_KEY, interruptFlag);
		
		try{
			Vix.init(5, 5, null, null, null, "lib", null);
			// exportDevices uses conn to create and open each VMDK, so it must be set before the
			// export starts.
			conn = Vix.connect(null);
			exportRecoveryPoint();
		} catch(VixDiskException e){
			throw new WorkerException(e,"testing file path " + destVmdkDir.toString());
		}
		
	}
	
	private void exportRecoveryPoint() throws AgentWorkerException, InterruptedException, VixDiskException{
		RecoveryPoint rp = null;
		try {
			checkInterrupt();
			
			// The recovery point is closed in the finally below even when the export fails.
			// Metadata errors become an AgentWorkerException naming the disk safe path.
			rp = dsmd.openRecoveryPointForReading(recoveryPointId);
			try {
				checkInterrupt();
				exportDevices(rp);
			} finally {
				rp.close();
			}
			
		} catch (MetaDataException e) {
			throw new AgentWorkerException(e,"Messages.UI.failed-to-replicate-disk-safe-x", dsmd.getDiskSafePath());
		}
	}
		
	/**
	 * Turns a device path into a VMDK file name: leading dots and path separators are dropped,
	 * characters not allowed in file names are replaced by '_'.
	 */
	private String createVmdkFileName(String hostName) {
			
		
		// Example: "/dev/sda" becomes "dev_sda.vmdk", and \\.\PhysicalDrive0 loses all four
		// leading characters to give "PhysicalDrive0.vmdk".
		while ( hostName.startsWith(".") || hostName.startsWith("/") || hostName.startsWith("\\") )
			hostName = hostName.substring(1);
		
		hostName = hostName.replace('/', '_');
		hostName = hostName.replace('\\', '_');
		hostName = hostName.replace(':', '_');
		hostName = hostName.replace('*', '_');
		hostName = hostName.replace('?', '_');
		hostName = hostName.replace('"', '_');
		hostName = hostName.replace('<', '_');
		hostName = hostName.replace('>', '_');
		hostName = hostName.replace('|', '_');
		
		hostName += ".vmdk";
		
		return hostName;
	}

	
	private void exportDevices(RecoveryPoint rp) throws AgentWorkerException, InterruptedException, VixDiskException {
		final List<RecoveryPointDevice> partTableDevs = new ArrayList<RecoveryPointDevice>();
		final List<RecoveryPointDevice> fsDevs = new ArrayList<RecoveryPointDevice>();

		// A device whose content type passes both checks goes into both lists.
		for (RecoveryPointDevice rpDev : rp.getRecoveryPointDevices()) {			
			if( Device.ContentType.isPartitionTableContentType(rpDev.getContentType()))			
				partTableDevs.add(rpDev);
			
			if( Device.ContentType.isFileSystemContentType(rpDev.getContentType()))
				fsDevs.add(rpDev);
		}
		
		
		for(RecoveryPointDevice rpDev : partTableDevs){

			String vmDiskPath = rpDev.getDevicePath();
			String diskName = createVmdkFileName(vmDiskPath);
			destVmdkDir.mkdirs();
			File destVmdk = new File(destVmdkDir, diskName);
				
			VixDiskLibCreateParams.ByValue virtualDiskParams = new VixDiskLibCreateParams.ByValue();
			virtualDiskParams.adapterType = 1;
			// Capacity is counted in 512-byte sectors: a 1073741824-byte device gives 2097152
			// sectors. Integer division drops any remainder smaller than one sector.
			virtualDiskParams.capacity = rpDev.getDeviceSize() / SECTOR_SIZE;
			virtualDiskParams.diskType = 1;
			virtualDiskParams.hwVersion = 4;

			// An existing file is reused rather than recreated, so the sectors and blocks below
			// are written over its current content.
			if(!destVmdk.exists())
				conn.create(destVmdk.toString(), virtualDiskParams);
			
			VixDisk vmdk = conn.open(destVmdk.toString(),0);
			
			try {				
				try {
					// Raw sectors are written first and file-system blocks after them, so where
					// both cover a sector, the block data is what remains.
					this.exportRecoveryPointNonBlockStoreDevice(rp,rpDev,vmdk);
				} catch (VixDiskException e) {
					throw e;
				}
				
				final List<RecoveryPointDevice> searchedMultpileFileSystems = new ArrayList<RecoveryPointDevice>();
				
				// only file systems with exactly one extent, lying wholly on this disk, are written
				for( RecoveryPointDevice rpFS : fsDevs ) {
					
					boolean allExtentsElsewhere = true;
					final List<RpdDiskExtent> thisDeviceExtents = new ArrayList<RpdDiskExtent>();
					
					for( RpdDiskExtent extent : rpFS.getDiskExtents() )
						if( extent.getDevicePath().equalsIgnoreCase(vmDiskPath) )
							thisDeviceExtents.add(extent);
						else
							allExtentsElsewhere = false;
				
					if(thisDeviceExtents.size() == 1 && allExtentsElsewhere)
						exportRecoveryPointBlockStoreDevice(rp, rpFS.getUniqueID(), vmdk, thisDeviceExtents.get(0).getStart() / SECTOR_SIZE, null);
				}
			} finally {
				// Closed before the OldOvfDisk below is built from the file's length.
				vmdk.close();
			}
			// Records the file's size on disk along with the device size in bytes and the device's
			// unique id.
			ovfDisks.add(new OldOvfDisk(diskName, destVmdk.length(), rpDev.getDeviceSize(), rpDev.getUniqueID()));
		}
	}
	
	/**
	 * Writes each stored sector of the device, one at a time, at its own sector number. A block
	 * store error becomes an AgentWorkerException.
	 */
	private void exportRecoveryPointNonBlockStoreDevice(RecoveryPoint rp, RecoveryPointDevice rpDev, VixDisk vmdk) throws AgentWorkerException, InterruptedException, VixDiskException {
		
		RecoveryPointMembership rpMem = dsmd.getRecoveryPointMembership(rp.getId(),rpDev.getUniqueID());
		List<DiskSector> sectors;
		try {
			sectors = dsmd.getDiskSectors(rpMem);
		} catch (BlockStoreException e) {
			throw new AgentWorkerException(e);
		} 
		for(DiskSector sector : sectors) {
			checkInterrupt();
			vmdk.write(sector.getSectorNum(), 1, sector.getData());
		}
	}

	/**
	 * sector_offset is the extent start in sectors. With 4096-byte blocks, sectors_per_block is 8,
	 * so for an extent starting at byte 1048576 (offset 2048), block 10 is written at sector 2048
	 * + 80 = 2128. When devStats is not null, it is timed around the whole copy.
	 */
	private void exportRecoveryPointBlockStoreDevice(RecoveryPoint rp, String uuid, VixDisk vmdk, long sector_offset,
					DiskSafeVerificationDeviceStats devStats ) throws AgentWorkerException, InterruptedException {
	
		final RecoveryPointMembership rpMem = dsmd.getRecoveryPointMembership(rp.getId(), uuid);
		
		if( devStats != null )
			devStats.startTiming();
		
		try {
			try{
				BlockReader reader = rp.getRecoveryPointReader(rpMem,null);
				try {
					RecoveryPointReader rpReader = reader.getRecoveryPointReader();
					final long blockSize = rpReader.getBlockSize();
					final int sectors_per_block = (int) (blockSize / SECTOR_SIZE);
					
					final ExtentIterator eIt = rpReader.getExtentIterator();
					try {
						while (!eIt.isFinished()) {
							checkInterrupt();
							final Extent e = eIt.next();
							// A null extent ends the copy early, even if the iterator reports it
							// is not finished.
							if( e == null ) break;
						
							
							for (long block_no = e.start; block_no < (e.start + e.length); block_no++) {
								
								checkInterrupt();
								byte[] data = rpReader.readDecodedBlockData(block_no);
								// Blocks with no data are skipped, leaving those sectors as they
								// were in the VMDK.
								if( data == null )
								continue;
								
								vmdk.write(sector_offset + (block_no * sectors_per_block), sectors_per_block, data);
							}
						}
					} finally {
						eIt.close();
					}
					
				}finally{
					reader.close();
				}
			} catch (BlockStoreException e) {
				// Block store and Vix failures both become an AgentWorkerException naming the
				// device's unique id.
				throw new AgentWorkerException(e, "Messages.UI.failed-to-replicate-device", rpMem.getUniqueID());
			} catch (VixDiskException e) {
				throw new AgentWorkerException(e, "Messages.UI.failed-to-replicate-device", rpMem.getUniqueID());
			}
		} finally {
			if( devStats != null )
				devStats.endTiming();
			
		}
	}
	
	/**
	 * Filled during run; the list itself is returned, not a copy.
	 */
	public List<OldOvfDisk> getOvfDisks(){
		return ovfDisks;
	}
}

/*
 * Checks every block of one device in one recovery point of an open disk safe by walking its
 * extents, decoding each block and comparing it with its stored checksum. Both the constructor and
 * run reject a closed disk safe. Run then publishes the worker's block-store signal on the task
 * signal before starting the walk. Each outcome is counted in the worker's own counters, which
 * needsRepair reads, and in the optional shared stats object, whose final state is set when the
 * walk ends or fails.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.BlockCipherFactory;
import com.dalralin.backup.server.disksafe.blockstore.Extent;
import com.dalralin.backup.server.disksafe.blockstore.BlockCipher;
import com.dalralin.backup.server.disksafe.blockstore.Block;
import com.dalralin.backup.server.disksafe.blockstore.BlockSource;
import com.dalralin.backup.server.disksafe.blockstore.BlockStoreSignal;
import com.dalralin.backup.server.disksafe.blockstore.ExtentIterator;
import com.dalralin.backup.server.disksafe.blockstore.RecoveryPointReader;
import com.dalralin.backup.server.disksafe.metadata.BlockReader;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DiskSafeVerificationDeviceState;
import com.dalralin.backup.server.task.DiskSafeVerificationDeviceStats;

import java.io.File;

public class DiskSafeVerificationWorker extends BaseWorker {

	/**
	 * Key under which bsSignal is published on the task signal; it joins this class's fully
	 * qualified name and the signal class's name with a dot.
	 */
	public static final String EXTENDED_SIGNAL_KEY = DiskSafeVerificationWorker.class.getName() + "." + BlockStoreSignal.class.getName();
	
	public static final int PAGES_PER_QUERY = 8192;
	/**
	 * Page size in bytes (32768), used to turn usable disk space into a page count.
	 */
	public static final int ASSUMED_PAGE_SIZE = 0x8000; 
	
	DiskSafeMetaData dsmd;
	BlockStoreSignal bsSignal = new BlockStoreSignal();
	long recoveryPointId;
	String deviceUid;
	
	DiskSafeVerificationDeviceStats verificationStats;
	
	/**
	 * A block is counted in blocksProcessed first and then in at most one of the three failure
	 * counters below.
	 */
	long blocksProcessed=0;
	long blocksMissing=0;
	long blocksFailedToDecode=0;
	long blocksFailedChecksum=0;

	protected EncryptionKey encryptedKey;
	
	public DiskSafeVerificationWorker( TaskExecutionContext ctx, DiskSafeMetaData dsmd, long recoveryPointId, String deviceUid, DiskSafeVerificationDeviceStats verificationStats, EncryptionKey encryptedKey ) {
		super( ctx );
		
		if( !dsmd.isOpen() ) {
			throw new IllegalArgumentException("VerificationWorker given a closed disk safe");
		}
		
		this.dsmd = dsmd;
		this.recoveryPointId = recoveryPointId;
		this.deviceUid = deviceUid;
		this.verificationStats = verificationStats;
		this.encryptedKey = encryptedKey;
	}
	
	@Override
	public void run() throws WorkerException, InterruptedException {
		if( !dsmd.isOpen() ) {
			throw new IllegalStateException("VerificationWorker running with a closed disk safe");
		}

		// With no task signal, the block-store signal is simply not published.
		if( getTaskSignal() != null ) {
			getTaskSignal().addExtendedSignal(EXTENDED_SIGNAL_KEY, bsSignal);	
		}
		
		verifyRecoveryPointDevice();
	}

	
	/**
	 * Returns how many pages fit in half the usable space of dir, capped at PAGES_PER_QUERY. For
	 * example, 1 GiB usable gives 536870912 / 32768 = 16384 pages, capped to 8192, and 100000
	 * bytes gives 50000 / 32768 = 1 page. Under 65536 usable bytes rounds to zero pages and raises
	 * an error.
	 */
	private int pickPagesPerQuery( File dir ) throws AgentWorkerException {
		
		long usableBytes = dir.getUsableSpace();
		usableBytes /= 2;
		usableBytes /= ASSUMED_PAGE_SIZE;
		
		if( usableBytes > Integer.MAX_VALUE ) {
			
			return PAGES_PER_QUERY;
		}
		else if( usableBytes == 0 ) {
			throw new AgentWorkerException("Errors.Main.not-enough-usable-space");
		}
		
		int pagesPerQuery = Math.min( (int)usableBytes, PAGES_PER_QUERY );
		
		if( pagesPerQuery <= 0 ) {
			pagesPerQuery = 1;
		}
		
		return pagesPerQuery;
	}
	
	
	private void verifyRecoveryPointDevice() throws AgentWorkerException, InterruptedException {
		
		// Set only after the extent walk completes; the finally block uses it to mark the device
		// as failed when the walk stopped early.
		boolean finished = false;
		
		String driveLetter = "";
		Device dev = dsmd.getDevice( deviceUid );
		if( dev != null ) {
			FileSystemProperties fsp = dev.getLastFileSystemProperties();
			if( fsp != null ) {
				driveLetter = fsp.getPrimaryMountPoint();
			}
		}
		
		try {
			RecoveryPoint rp = dsmd.getRecoveryPoint( recoveryPointId );
			try {
				RecoveryPointMembership rpm = dsmd.getRecoveryPointMembership( recoveryPointId, deviceUid );
				
				BlockCipher blockCipher = null;
				
				// With no key, no cipher is built and the reader is opened with a null cipher.
				if( encryptedKey != null ) {
					blockCipher = BlockCipherFactory.getBlockCipher( encryptedKey.getCipherKeyType(), encryptedKey.getCipherKeyValue() );	
				}
				
				// The reader and the recovery point are closed in nested finally blocks, in
				// reverse order of opening, so both are released even when a read throws.
				BlockReader br = rp.getRecoveryPointReader( rpm, blockCipher );
				try {
					RecoveryPointReader recoveryPointReader = br.getRecoveryPointReader();
					
					@SuppressWarnings("unused")
					BlockSource bo = (BlockSource)recoveryPointReader.getBlockReader();
					
					ExtentIterator i = recoveryPointReader.getExtentIterator();
					
					while( !i.isFinished() ) {
						
						Extent ext = i.next();
						// The iterator may return null before reporting finished; that ends the
						// walk as a normal finish.
						if( ext == null ) {
							break;
						}
						
						// Walks the half-open range from start to start + length, so an extent
						// starting at 100 with length 3 covers blocks 100, 101 and 102.
						for( long blockNumber=ext.start; blockNumber< (ext.start + ext.length); blockNumber++ ) {
							
							// The counter is tested before it is incremented, so the interrupt
							// check runs on the first block and then on every 1024th.
							if( blocksProcessed % 1024 == 0 ) {
								checkInterrupt();
							}

							incrementBlocksProcessed();
							
							Block block = recoveryPointReader.readBlock( blockNumber );
							// A block with no stored data or no stored checksum is counted as
							// missing and checked no further.
							if( block == null ) {
								incrementBlocksMissing();
								continue;
							}

							byte[] expectedChecksum = recoveryPointReader.readCheckSum(blockNumber);
							if( expectedChecksum == null ) {
								incrementBlocksMissing();
								continue;
							}

							
							byte[] uncompressedData = null;
							 
							// Any exception while decoding leaves the data null, so it counts as a
							// decode failure instead of ending the walk.
							try {
								uncompressedData = recoveryPointReader.decodeBlockData(block);	
							} catch( Exception e ) {
							}

							if( uncompressedData == null ) {
								incrementBlocksFailedToDecode();
								continue;
							}
							
							if( !recoveryPointReader.isValidChecksum(uncompressedData, expectedChecksum) ) {
								incrementBlocksFailedChecksum();
								continue;
							}
							
							// Block good
							
						}
					
					}
					
					finished = true;
				} finally {
					br.close();
				}
				
			} finally {
				rp.close();
			}
			
		} catch( BlockStoreException e ) {
			throw new AgentWorkerException( e, "Errors.Main.failed-to-verify-device", deviceUid );
		} catch( MetaDataException e ) {
			throw new AgentWorkerException( e, "Errors.Main.failed-to-verify-device", deviceUid );
		} catch( Throwable t ) {
			throw new AgentWorkerException( t, "Errors.Main.failed-to-verify-device", deviceUid );
		} finally {
			
			// Runs whether the walk finished or threw: the stats end as ERROR if any block failed
			// or the walk did not complete, and as FINISHED otherwise, and timing stops in both
			// cases.
			if( verificationStats != null ) {
				if( this.needsRepair() || !finished ) {
					verificationStats.setState( DiskSafeVerificationDeviceState.ERROR );
				}
				else {
					verificationStats.setState( DiskSafeVerificationDeviceState.FINISHED );
				}
				verificationStats.endTiming();
			}
		}
		
	}
	
	
	private void incrementBlocksMissing() {
		
		this.blocksMissing++;
		
		if( verificationStats != null ) {
			verificationStats.incrementBlocksMissing();
		}
	}
	
	
	private void incrementBlocksFailedToDecode() {
		
		this.blocksFailedToDecode++;
		
		if( verificationStats != null ) {
			verificationStats.incrementBlocksFailedToDecode();
		}
	}
	
	
	private void incrementBlocksFailedChecksum() {
		
		this.blocksFailedChecksum++;
		
		if( verificationStats != null ) {
			verificationStats.incrementBlocksFailedChecksum();
		}
	}
	
	
	private void incrementBlocksProcessed() {
		
		this.blocksProcessed++;
		
		if( verificationStats != null ) {
			verificationStats.processedBlock();
		}
	}
	
	
	/**
	 * True once any block was missing, failed to decode or failed its checksum.
	 */
	public boolean needsRepair() {
		if( this.blocksMissing > 0 || this.blocksFailedToDecode > 0 || this.blocksFailedChecksum > 0 ) {
			return true;
		}
		
		return false;
	}
}

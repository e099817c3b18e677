/*
 * Receives one device's block-level backup from an agent over the agent channel and writes it into
 * a recovery point. run loops over incoming messages. It answers two kinds of checksum request:
 * sequential ranges served through a merged block-sum iterator, and explicit block lists served
 * through the extent tree. It also stores the changed blocks the agent streams, optionally
 * re-checking each block with verifyChecksum, and answers extent-stream requests. The first
 * extent-stream message moves control to receiveAllocationExtents, then to an optional VSS
 * component backup, and finally to a read that must return REQUEST_FINISHED. The digest built in
 * run, the per-run iterator and extent tree, and the optional device stats are shared across these
 * steps, and quota checks recur as block bytes accumulate.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.disksafe.blockstore.BlockStoreException;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.disksafe.blockstore.StoreBlock;
import com.dalralin.backup.server.disksafe.blockstore.EncodedBlock;
import com.dalralin.backup.server.disksafe.blockstore.BlockSum;
import com.dalralin.backup.server.disksafe.blockstore.MergedBlockSumIterator;
import com.dalralin.backup.server.disksafe.blockstore.RecoveryPointReader;
import com.dalralin.backup.server.disksafe.blockstore.SectorCipher;
import com.dalralin.backup.server.disksafe.blockstore.ExtentTree;
import com.dalralin.backup.server.disksafe.blockstore.AllocatedExtent;
import com.dalralin.backup.server.disksafe.blockstore.Md5Reader;
import com.dalralin.backup.server.disksafe.blockstore.RecoveryPointWriter;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership.BackupType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.net.BackupProto;
import com.dalralin.backup.server.net.BackupProto.BlockData;
import com.dalralin.backup.server.net.BackupProto.Extent;
import com.dalralin.backup.server.net.CommonProto.CommandResponse;
import com.dalralin.backup.server.net.MasterProto.MasterMessage;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BaseDiskSafeTask;
import com.dalralin.backup.server.task.BaseTask;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DeviceStatsTimerTask;
import com.dalralin.backup.server.worker.component.AgentReceiveVSSComponentsWorker;
import com.dalralin.util.quicklz.QuickLZ;

import java.io.IOException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Timer;
import java.util.zip.DataFormatException;
import java.util.zip.Inflater;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

/**
 * All protocol work happens synchronously inside run, which alternately reads from and writes to
 * the channel; acceptMessage and fire do nothing.
 */
public class AgentBackupWorker extends BasicAgentWorker {
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(AgentBackupWorker.class);
	protected static final org.apache.log4j.Logger debug = Logger.getLogger(AgentBackupWorker.class);
	
    /**
     * Compared against the device stats' running block count with modulo, so the verbose status
     * names the last inserted block on every 25th block, and only when device stats exist.
     */
    public static final int UPDATE_RUNNING_STATUS_EVERY_X_INSERTED_BLOCKS = 25;
    
    // how often to post DiskSafeUpdatedEvent when updating the blocks count.
    public static final int POST_UPDATE_EVENTS_EVERY_X_MILLISECONDS = 5 * 1000;
    
    /**
     * After a REPAIR backup, the device with its needs-repair flag cleared is merged into this
     * metadata. The metadata is also handed to the VSS components worker.
     */
    DiskSafeMetaData _dsmd;
    private final AgentBackupSpec _backupSpec;
    /**
     * Target for both changed blocks and allocation extents; its block size is the exact length a
     * decompressed block must have during verification.
     */
    private final RecoveryPointWriter _recoveryPointWriter;
    private final BackupProto.BackupRequest.BackupMode _mode;
    private final BackupType _backupType;
    /**
     * Every read path casts this to RecoveryPointReader, so any md5 or extent request from the
     * agent needs a reader of that type.
     */
    private final Md5Reader _md5Reader;
    /**
     * May be null; every use is guarded, and without it timing, progress, repair-flag and
     * per-device logging steps are skipped.
     */
    private final DataProtectionPolicyDeviceStats _deviceStats;
    /**
     * Null means blocks are stored in clear text. It decides both the digest algorithm and whether
     * verification decrypts and salts before hashing.
     */
    private final SectorCipher blockStoreCipher;
    /**
     * Stays null unless run creates it because verification is on; one instance is reused for
     * every block, since digest() resets it after each use.
     */
    private MessageDigest messageDigest;
    private RecoveryPoint _recoveryPoint;
    // component (VSS) support
	private boolean _componentBackupEnabled;
	/**
	 * Passed unchanged to the VSS components worker.
	 */
	private List<String> _mountPointList;
	private boolean verifyComponents = false;

    /**
     * getWorkerState maps every value except Inactive, Complete and Error to PROCESSING. Within
     * this class only Complete is ever assigned, at the end of a successful run.
     */
    private static enum BackupTaskState {
        Inactive,
        Handshaking,
		ReadingMd5Sums,
		TransmittingMd5Sums,
        TransmittingBlocks,
        Complete,
        Error
    }

    /**
     * No initializer, so this stays null until run completes; a null value matches none of the
     * branches in getWorkerState and reports PROCESSING.
     */
    private BackupTaskState _state;
    BackupTaskState getState() {
		return _state;
	}
    
    /**
     * 100 * 1024 * 1024 = 104,857,600 bytes of block data, counted as sent over the wire, between
     * quota checks inside the block-insert loop.
     */
    public static final Long QUOTA_CHECK_BYTES = new Long(100l * 1024l * 1024l);// check quotas every 100 Megabytes of work.
    /**
     * Epoch milliseconds of the last DiskSafeUpdated event. Starting at 0 makes the first block
     * stream of a run always post one.
     */
    private Long lastUpdateTimeInMillis = 0l;
    
    /**
     * Same as the full constructor but with a null task execution context.
     */
    public AgentBackupWorker(
    		AgentChannel channel,
    		BackupProto.BackupRequest.BackupMode mode,
    		AgentBackupSpec spec,
    		RecoveryPointWriter recoveryPointWriter,
    		Md5Reader md5Reader,
    		DataProtectionPolicyDeviceStats deviceStats,
    		SectorCipher blockStoreCipher,
    		RecoveryPoint recoveryPoint,
    		DiskSafeMetaData dsmd,
    		boolean componentBackupEnabled,
    		List<String> mountPointList,
    		boolean verifyComponents
    ) {
    	this(null, channel, mode, spec, recoveryPointWriter, md5Reader, deviceStats, blockStoreCipher, recoveryPoint, dsmd, componentBackupEnabled, mountPointList, verifyComponents);
    }

    /**
     * Only stores references; the backup type is read from the spec once, here, and the digest is
     * left for run to create.
     */
    public AgentBackupWorker(
    		TaskExecutionContext ctx,
    		AgentChannel channel,
    		BackupProto.BackupRequest.BackupMode mode,
    		AgentBackupSpec spec,
    		RecoveryPointWriter recoveryPointWriter,
    		Md5Reader md5Reader,
    		DataProtectionPolicyDeviceStats deviceStats,
    		SectorCipher blockStoreCipher,
    		RecoveryPoint recoveryPoint,
    		DiskSafeMetaData dsmd,
    		boolean componentBackupEnabled,
    		List<String> mountPointList,
    		boolean verifyComponents
    ) {
        super(ctx, channel);
        _mode = mode;
        _backupSpec = spec;
        _backupType = spec.getBackupType();
        _recoveryPointWriter = recoveryPointWriter;
        _md5Reader = md5Reader;
        _deviceStats = deviceStats;
        this.blockStoreCipher = blockStoreCipher;
        this.messageDigest = null;
        
        _recoveryPoint = recoveryPoint;
        _dsmd = dsmd;
        
        // component (VSS) support
        _componentBackupEnabled = componentBackupEnabled;
        _mountPointList = mountPointList;
        this.verifyComponents = verifyComponents;
    }
    @Override
    public boolean requiresAuthentication() {
        return false;
    }
    
    @Override
	public WorkerState getWorkerState() {
        if (_state == BackupTaskState.Inactive)
            return WorkerState.INACTIVE;
        else if (_state == BackupTaskState.Complete)
            return WorkerState.SUCCESS;
        else if (_state == BackupTaskState.Error)
            return WorkerState.ERROR;
        else
            return WorkerState.PROCESSING;
    }

    @Override
	public void acceptMessage(MasterMessage message)
            throws AgentWorkerException {
        // incoming messages are ignored by this worker
    }

    /**
     * No per-tick work; the whole transfer is driven from run.
     */
    @Override
	public void fire() throws AgentWorkerException, InterruptedException {
    }
    
    @Override
	public void run() throws HardQuotaException, AgentWorkerException, InterruptedException {
    	// Checked before the channel is opened, so a disk safe already over its hard quota fails
    	// before any agent traffic.
    	checkQuotas();// check quotas before we start
    	_channel.openIfClosed();
    	// The agent's per-block checksum is computed with MD5 for clear-text stores and SHA-256
    	// for encrypted ones, so the server must pick the same algorithm to compare digests.
    	if( isVerificationEnabled() ) {
    		String algoName;
    		if(blockStoreCipher == null ) {
				// clear text so use MD5
				algoName = "MD5";
			} else {
				// encrypted so use SHA-256
				algoName = "SHA-256";
			}
    		try {
				this.messageDigest = MessageDigest.getInstance(algoName);
			} catch (NoSuchAlgorithmException e) {
				throw new AgentWorkerException(e, "Errors.Main.unable-to-instance-message-digest-for-verification" );
			}
    	}
		// The iterator, tree and pending sum live across loop iterations, so successive md5
		// requests continue from where the previous one stopped.
		MergedBlockSumIterator blockSumIterator = null;
		ExtentTree extentTree = null;
		BlockSum nextSum = null;
		// Every received block lands in exactly one of the inserted or duplicate branches, so
		// totalBlocks = insertedBlocks + duplicateBlocks, and the same holds for bytes.
		long totalBlocks = 0l;
		long totalBytes = 0l;
		long duplicateBlocks = 0l;
		long duplicateBytes = 0l;
		long insertedBlocks = 0l;
		long insertedBytes = 0l;
		// tracks how many bytes we've read in all, so that when it comes to 1 GB, we check quotas again.
		long bytesReadSinceLastQuotaCheck = 0l;
        try {
            // Comes only from the spec's encryption type and is passed into each StoreBlock,
            // independent of whether blockStoreCipher was supplied.
            boolean encrypt = this._backupSpec.getEncryptionType() != EncryptionType.NONE;

            // First step is receive deltas from agent.
            MasterMessage firstMessage = null;
    		setVerboseRunningStatus("Messages.Main.waiting-for-first-deltas-from-agent");
    		// Second, finer quota counter: it sums block sizes as sent and triggers a check at
    		// QUOTA_CHECK_BYTES, independently of bytesReadSinceLastQuotaCheck.
    		Long doQuotaCheck = 0l;
    		
    		ServerProperties serverProperties = CDPServerFacade.make().getServerProperties();
    		boolean isEnhancedLoggingAllowed = serverProperties.getAllowEnhancedLogging();
    		// Each phase's enhanced-logging message is written at most once per run.
    		boolean hasLoggedReadingMD5SUmsStatus = false;
    		boolean hasLoggedTrasmitingBlocksStatus = false;
    		boolean hasLoggedTransmittingMD5SUmsStatus = false;
    		//prepares stats timer if allowed
    		if (isEnhancedLoggingAllowed && _deviceStats != null) {
				// First run after 5,000 ms, then every configured interval; a 30-second setting
				// gives 30 * 1000 = 30,000 ms. The finally block cancels it.
				deviceStatsTimer = new StatsTimer();
				deviceStatsTimer.schedule(new DeviceStatsTimerTask(ctx, _deviceStats), POST_UPDATE_EVENTS_EVERY_X_MILLISECONDS, serverProperties.getEnhancedLogTimeIntervalInSec() * 1000);
			}

            // Exits normally only on a block stream flagged end-of-stream or on the first
            // extent-stream message; a command response or any unknown message type ends the run
            // with an exception.
            while ( true ) {
            	// Checked once per message, so an interrupt takes effect between messages, not
            	// during a blocking read.
            	checkInterrupt();
            	// The read is bracketed so the stats record time spent waiting on the network
            	// separately from processing.
            	if (_deviceStats != null)
            		_deviceStats.startNetworkRead();
				MasterMessage msg = _channel.read();
				if (_deviceStats != null)
					_deviceStats.finishNetworkRead();
                // Sequential form: send up to numBlocks checksums starting near startingBlock,
                // taken in block order from the allocated-block iterator.
                if (msg.hasMd5Request()) {
                	//start read process time
                	if (_deviceStats != null)
   					_deviceStats.startReadMD5Sums();
                	BackupProto.Md5Request request = msg.getMd5Request();
					long startingBlock = request.getStartingBlock();
					int numBlocks = request.getNumMd5S();
					BackupProto.BlockDataStream.Builder streamBuilder = BackupProto.BlockDataStream.newBuilder();
                    BackupProto.BlockData.Builder blockBuilder = BackupProto.BlockData.newBuilder();
					// The md5 reader must be a recovery point reader for this cast to succeed.
					RecoveryPointReader store = (RecoveryPointReader) _md5Reader;
                    if (null == blockSumIterator)
                    	blockSumIterator = store.getAllocatedBlockSumIterator();
                    if (null == nextSum)
                    	nextSum = blockSumIterator.next();
                    // The iterator only moves forward. A request whose startingBlock lies below
                    // blocks already passed cannot get those earlier sums back; it just continues
                    // from the current position.
                    while( blockSumIterator.getLastBlockGiven() < startingBlock && !blockSumIterator.isFinished() ) {
                    	nextSum =  blockSumIterator.next();
                    }
                    boolean accepted;
                    int md5sReadSinceRequest = 0;
                    // numBlocks is decremented only for accepted sums, so REPAIR rejections do not
                    // use up the request. Example: numBlocks = 2 and sums for blocks 10, 11, 12
                    // where 11 fails validation; 10 and 12 are sent.
                    while( numBlocks > 0 && !blockSumIterator.isFinished() ) {
                    	blockBuilder.clear();
						if( blockSumIterator.isFinished() ) {
							break;
						}
						accepted = true;
						// In REPAIR mode a checksum is reported only if the stored block reads,
						// decodes and matches it. Any BlockStoreException leaves accepted false,
						// so the agent will resend that block.
						if( this._backupType.equals( BackupType.REPAIR ) ) {
							// only blocks that are valid on disk report their checksum, so unreadable or invalid ones get sent again
							accepted = false;
							try {
								byte[] blockData = null;
								EncodedBlock eb = null;
								eb = store.readBlock(nextSum.getBlockNum());
								blockData = store.decodeBlockData(eb);
								accepted = store.isValidChecksum(blockData, nextSum.getCheckSum() );
							} catch (BlockStoreException e) {
								// if we got an exception then we must REPAIR it!
							}
							// A rejected sum is skipped by advancing the iterator without adding
							// anything or touching numBlocks.
							if( !accepted ) {
								nextSum = blockSumIterator.next();
								continue;
							}
						}
							
						if( accepted ) {
							// add the checksum of this block to the stream
							blockBuilder.setBlockNum(nextSum.getBlockNum());
							blockBuilder.setMd5Bytes(com.google.protobuf.ByteString.copyFrom(nextSum.getCheckSum()));
							streamBuilder.addBlocks(blockBuilder);
							numBlocks--;
							md5sReadSinceRequest++;
						}
						
						nextSum = blockSumIterator.next();
                    }
                    // When the iterator has run out, the agent is told no further sums exist, even
                    // if fewer than numBlocks were sent.
                    streamBuilder.setIsEndOfStream(blockSumIterator.isFinished());

                    MasterMessage.Builder newMessage = MasterMessage.newBuilder();
                    newMessage.setBlockDataStream(streamBuilder);
                    if (isEnhancedLoggingAllowed && !hasLoggedTransmittingMD5SUmsStatus) {
    					info("Message.backup-state-transmitting-md5sums");
    					hasLoggedTransmittingMD5SUmsStatus = true;
                    }
                    // The status shows the block number of the next sum still waiting to be sent,
                    // not the last one sent.
                    if (nextSum != null)
                    	setVerboseRunningStatus("Messages.Main.sending-md5-sum", nextSum.getBlockNum());
                    // The read timer stops and the network write timer starts around the single
                    // write of the reply.
                    if (_deviceStats != null) {
                    	_deviceStats.processedMD5Request(md5sReadSinceRequest);
                    	_deviceStats.finishReadMD5Sums();//finish reading and start writing now
                    	_deviceStats.startWriteMD5SumsToNetwork();
                    }
                    this.getChannel().write(newMessage.build());
                    if (_deviceStats != null)
                    	_deviceStats.finishWriteMD5SumsToNetwork();                   
                } else if(msg.hasMd5Request2()){
                	
                	if (_deviceStats != null)
                		_deviceStats.startReadMD5Sums();
                	int md5sReadSinceRequest = 0;
                	BackupProto.Md5Response2.Builder responseBuilder = BackupProto.Md5Response2.newBuilder();

                	// copy from request into local variables
                	BackupProto.Md5Request2 request2 = msg.getMd5Request2();
                	int someMD5Count = request2.getBlockListCount();

					RecoveryPointReader store = (RecoveryPointReader) _md5Reader;

					// create extenttree if it has not been created already
					if (null == extentTree)
						extentTree = store.getExtentTree();
					
					if (isEnhancedLoggingAllowed && !hasLoggedReadingMD5SUmsStatus) {
    					info("Message.backup-state-reading-md5sums");					
    					hasLoggedReadingMD5SUmsStatus = true;
                    }
					
                    // collect the checksums of the requested blocks that are set
					for(int i = 0; i < someMD5Count; i++) {
						long startBlock = request2.getBlockList(i);

						// Blocks that the tree does not represent, or represents but has not set,
						// are left out of the reply silently, so the reply can be shorter than the
						// request.
						if (extentTree.isRepresented(startBlock)) {
							if (extentTree.isSet(startBlock)) {
								byte[] md5 = store.readCheckSum(startBlock);
								// Counted as soon as a checksum is read, including ones later
								// dropped because they are null or fail REPAIR validation.
								md5sReadSinceRequest++;
								if (md5 == null)
									continue;

								if( this._backupType.equals( BackupType.REPAIR ) ) {
									// only blocks that are valid on disk report their checksum, so unreadable or invalid ones get sent again
									boolean accepted = false;
									try {
										byte[] blockData = null;
										EncodedBlock eb = null;
										eb  = store.readBlock(startBlock);
										// In REPAIR mode a block whose data cannot be read is
										// omitted, so the agent sends it again.
										if (eb == null) continue;
										blockData = store.decodeBlockData(eb);
										accepted = store.isValidChecksum(blockData, md5);
									} catch (BlockStoreException e) {
										// if we got an exception then we must REPAIR it!
									}
									if( !accepted ) {
										continue;
									}
								}
								
								//add md5 to response
								responseBuilder.addBlockNums(startBlock);
								responseBuilder.addChecksums(com.google.protobuf.ByteString.copyFrom(md5));
							}
						}
					}

					if (isEnhancedLoggingAllowed && !hasLoggedTransmittingMD5SUmsStatus) {
    					info("Message.backup-state-transmitting-md5sums");					
    					hasLoggedTransmittingMD5SUmsStatus = true;
                    }
					
            		// This reply never reports exhaustion; the agent decides when to stop asking.
            		responseBuilder.setExhausted(false);
                    
                    MasterMessage.Builder newMessage = MasterMessage.newBuilder();
                    newMessage.setMd5Response2(responseBuilder);
                    if (_deviceStats != null) {
                    	_deviceStats.processedMD5Request(md5sReadSinceRequest);
                    	_deviceStats.finishReadMD5Sums();//finish reading and start writing now
                    	_deviceStats.startWriteMD5SumsToNetwork();
                    }
                    MasterMessage message = newMessage.build();
                    // Size is taken before the write so it can be traced after the message is
                    // sent.
                    long messageSize = message.getSerializedSize();
                    this.getChannel().write(message);
                    if (_deviceStats != null)
                    	_deviceStats.finishWriteMD5SumsToNetwork();
                    if(debug.isTraceEnabled())
                    	debug.trace("Size of message sent for requesting md5 scan: " + messageSize);
                } else if (msg.hasBlockDataStream()){

					if (_deviceStats != null)
    					_deviceStats.startInsertBlocks();
    				
                	BackupProto.BlockDataStream stream = msg.getBlockDataStream();
                	List<BlockData> insertList = stream.getBlocksList();
                	// The recovery point writer's block size is the length every decompressed block must have.
                	int expectedBlockSize = _recoveryPointWriter.getBlockSize();

                	// The large-interval quota check runs before the batch, based on bytes
                	// received in earlier batches.
                	if (bytesReadSinceLastQuotaCheck >= 1000 * 1000 * 1000 ) {
        				checkQuotas();
        				bytesReadSinceLastQuotaCheck = 0l;
        			}
                	
                	// log the transmitting-blocks state once
                	if (isEnhancedLoggingAllowed && !hasLoggedTrasmitingBlocksStatus) {
    					info("Message.backup-state-transmitting-blocks");
    					hasLoggedTrasmitingBlocksStatus = true;
                    }
                	
                	StoreBlock block = null;
                	boolean canStore = false;
                	// Blocks are processed in arrival order. A verification failure throws before
                	// insertChangedBlock, so the failing block and all later ones in the batch are
                	// not stored.
                	for (BlockData b : insertList) {
                    	// Returns false when verification is off, so StoreBlock's verified flag is
                    	// true only for blocks whose digest was actually recomputed and matched.
                    	boolean verified = verifyChecksum(b, expectedBlockSize);
                    	
                		// Compression type comes from the spec whenever the agent marks the block
                		// compressed; uncompressed blocks are tagged NONE.
                		block = new StoreBlock(
                		    b.getBlockNum(),
                		    b.getCompressed() ? _backupSpec.getCompressionType() : CompressionType.NONE,
                		    encrypt,
                		    verified,
                		    b.getBlockBytes().toByteArray(),
                		    b.getMd5Bytes().toByteArray()
                		);
                		// A false return means the block was not stored as new and is counted as a
                		// duplicate for the dedup statistics.
                		canStore = _recoveryPointWriter.insertChangedBlock(block);
                		
                		// track the total number of blocks per backup, this is for dedupe.
                		totalBlocks++;

                		// track number of bytes per backup.
                		totalBytes += block.getBlockData().length;
                		
                		// track number of bytes written so we can check quota every 1GB
                		bytesReadSinceLastQuotaCheck += block.getBlockData().length;
                		
                		if (canStore){
                			// track the total number of blocks we inserted that are unique, this is for dedupe.
                			insertedBlocks++;
                			
                			// track the total number of bytes we inserted as unique blocks, this is for dedupe.
                			insertedBytes += block.getBlockData().length;
                		}else{
                			// track the total number of duplicate blocks
                			duplicateBlocks++;
                			
                			// track the total number of bytes as duplicate blocks
                			duplicateBytes += block.getBlockData().length;
                		}
                    	this.updateRunningStatusForInsertedBlock(block);
                    	
                    	// always add the block size as quota guideline
                    	doQuotaCheck += b.getBlockBytes().size();
                    	if (doQuotaCheck >= AgentBackupWorker.QUOTA_CHECK_BYTES) {
                    		checkQuotas();
                    		doQuotaCheck = 0l;
                    	}
                	}
                    if (_deviceStats != null)
    					_deviceStats.finishInsertBlocks();//block insert done
                    
            		// post a disk safe update event at most every POST_UPDATE_EVENTS_EVERY_X_MILLISECONDS
                    if ((new Date()).getTime() - lastUpdateTimeInMillis > POST_UPDATE_EVENTS_EVERY_X_MILLISECONDS) {
    					EventFacade.make().fireDiskSafeUpdated(_backupSpec.getDiskSafePointer());
    					lastUpdateTimeInMillis = (new Date()).getTime();
    				}
                    boolean lastStream = stream.getIsEndOfStream();
                    if (lastStream) {
                    	// Timing ends here for the normal path; the finally block also calls
                    	// endTiming on every exit.
                    	if (_deviceStats != null)
                    		_deviceStats.endTiming();
                    	break;
                    }
                } else if (msg.hasBackupProgress()) {
					handleBackupProgressMsg(msg);
                } else if (msg.hasExtentStreamRequest()) {
                	handleExtentStreamRequest(msg);
                } else if (msg.hasCommandResponse()) {
                	// here should come the command response
                	CommandResponse resp = msg.getCommandResponse();
                	// The agent's canceled flag is stored in canceled before throwing, so the
                	// cause is kept even though every branch below ends the run.
                	if( resp.hasCanceled() ) {
                		canceled = resp.getCanceled();
                	}
					if( resp.getResponse() == CommandResponse.eResponse.REQUEST_FINISHED ) {
						throw new AgentWorkerException("Errors.Main.protocol-error-unexpected-command-finished-before-request-end");
					} else if( resp.getResponse() == CommandResponse.eResponse.REQUEST_ERROR ) {
						throw new AgentWorkerException("Errors.Main.agent-reported-backup-not-successful");
					} else {
						// dont know, throw error
						throw new AgentWorkerException("Errors.Main.agent-reported-backup-not-successful");
					}
                } else if( msg.hasExtentStream() ){
                	firstMessage = msg;
                	break;
                } else {
                    throw new AgentWorkerException("Errors.Main.protocol-error-block-data-stream");
                }
            }
            // Reached only when the block phase ended without an exception. The needs-repair flag
            // can be cleared only when device stats exist, since the device object comes from
            // them.
            if( _backupType.equals( BackupType.REPAIR ) ) {
            	// lets tell them that they dont need a repair anymore.
            	if( this._deviceStats != null ) {
            		this._deviceStats.getDevice().setNeedsRepair(false);
            		this._dsmd.mergeDevice( this._deviceStats.getDevice() );
            	}
            }       
            
    		if(isEnhancedLoggingAllowed && _deviceStats != null) {
    			info("Messages.backup-device-timelines",
    						_deviceStats.getTimeSpentInNetworkReadMilis(),
    						_deviceStats.getTimeSpentInsertingBlocksMilis(),
    						_deviceStats.getTimeSpentReadingMD5SumsMilis(),
    						_deviceStats.getTimeSpentWritingMD5SumsToNetworkMilis(),
    						_deviceStats.getAgentNetworkWriteTime()
    				);    			
    		}
    		
			// Logged on every successful block phase, whether or not enhanced logging is on.
			info("Message.dedup-debug-savings", totalBlocks, totalBytes, duplicateBlocks, duplicateBytes, insertedBlocks, insertedBytes);
			
			// receive extents from agent
			this.receiveAllocationExtents( firstMessage );

			// Runs only when requested and when the agent reports support. It shares the same
			// channel, so its exchange happens between the extents and the final REQUEST_FINISHED.
			if( _componentBackupEnabled ) {
				if( AgentFacade.make().getComponentSupport( _backupSpec.getDiskSafePointer().getAgent() ) ) {
					AgentReceiveVSSComponentsWorker vss =
						new AgentReceiveVSSComponentsWorker( ctx, _channel,
													this._recoveryPoint, this._dsmd, false, this._mountPointList, null, this.verifyComponents );
					// Failures of the component backup are turned into alerts and do not fail this
					// device's backup.
					try {
						vss.run();
						
						if( vss.getIsMVSRequired() ) {
							this.assureAlertError( "Messages.Main.failed-to-backup-one-or-more", "Errors.Main.enable-multi-volume-snapshot-or-re-configure-the-databases-to-be-on-a-single-device" );						
						}

						if( vss.getNoEligibleDevice() ) {
							this.assureAlertError( "Messages.Main.failed-to-backup-one-or-more", "Messages.API.devices-required-to-backup-all-databases-are-not-included-in-the-disksafe-backup-list-re-configure-databases" );						
						}

					} catch (AgentWorkerException e) {
						this.alertErrorWithException(e, "Messages.Main.failed-to-backup-one-or-more", "Errors.Main.unable-to-backup-vss-components");
					}
				} else {
					this.assureAlertWarn("Errors.Main.agent-does-not-support-component-backup", "Messages.API.skipping-component-backup");
				}				
			}

			
			// After all phases the agent must send exactly a REQUEST_FINISHED command response;
			// anything else is treated as a protocol error.
			MasterMessage msg = _channel.read();
			if( !msg.hasCommandResponse() ) {
				throw new AgentWorkerException("Errors.Main.protocol-error-expected-request-finished");
			}
			if( msg.getCommandResponse().getResponse() != CommandResponse.eResponse.REQUEST_FINISHED) {
				throw new AgentWorkerException("Errors.Main.protocol-error-expected-request-finished");
			}           
        	_state = BackupTaskState.Complete;
        	if (isEnhancedLoggingAllowed)
        		info("Message.backup-state-complete");

        } catch (IOException e) {
            throw new AgentWorkerException(e, "Errors.Main.could-not-read-from-socket-channel", e.getLocalizedMessage() );
        } catch (BlockStoreException e) {
            throw new AgentWorkerException(e, "Errors.Main.failed-insert-blocks", e.getLocalizedMessage() );
        } finally {
            if (null != blockSumIterator)
        		blockSumIterator.close();
            if (_deviceStats != null)
            	_deviceStats.endTiming();
            if (deviceStatsTimer != null)
            	deviceStatsTimer.cancel();
        }
    }
    
    /**
     * Read from the spec on each call.
     */
    private boolean isVerificationEnabled() {
		return _backupSpec.getVerifyChecksums();
	}
    /**
     * Recomputes the block's digest the same way the agent did and compares it with the checksum
     * bytes sent alongside. The order is: decrypt with the block number as sector, decompress to
     * exactly expectedBlockSize, then hash, adding the salt first when encrypted. It relies on run
     * having created messageDigest. A decode failure or mismatch raises an alert and throws, so it
     * returns false only when verification is off.
     */
    private boolean verifyChecksum( BlockData block, int expectedBlockSize ) throws AgentWorkerException {
    	if( !isVerificationEnabled() ) {
    		return false;
    	}
    	long blockNum = block.getBlockNum();
		byte[] checksummedData = block.getBlockBytes().toByteArray();
		if( blockStoreCipher != null ) {
			// need to decrypt sector
			try {
				// The block number serves as the sector number, so a block must be decrypted with
				// the same number it was stored under.
				checksummedData = blockStoreCipher.decryptSector(checksummedData, blockNum);
			} catch (BlockStoreException e) {
				BaseTask.assureAlertWarnWithException(ctx, e, "Errors.Main.unable-to-decrypt-block-for-verification", "Errors.Main.block-failed-to-decrypt", blockNum);
				throw new AgentWorkerException( e, "Errors.Main.unable-to-decrypt-block-for-verification");
			} catch (GeneralSecurityException e) {
				BaseTask.assureAlertWarnWithException(ctx, e, "Errors.Main.unable-to-decrypt-block-for-verification", "Errors.Main.block-failed-to-decrypt", blockNum);
				throw new AgentWorkerException( e, "Errors.Main.unable-to-decrypt-block-for-verification");
			}
		}
		// The algorithm comes from the spec, not the block. A compressed block whose spec type is
		// neither QUICKLZ nor ZLIB is hashed as received.
		if( block.getCompressed() ) {
			if( this._backupSpec.getCompressionType() == CompressionType.QUICKLZ ) {
				// use QuickLZ
				// now decompress it
				byte[] uncompressedData = QuickLZ.decompress(checksummedData);
				

				// An empty result is treated as a decompression failure, and any length other than
				// the recovery point's block size is rejected as well.
				if( uncompressedData.length == 0 ) {
    				BaseTask.assureAlertWarn(ctx, "Errors.Main.unable-to-decompress-block-for-verification", "Errors.Main.block-failed-to-decompress", blockNum);
    				throw new AgentWorkerException( "Errors.Main.unable-to-decompress-block-for-verification");
				}
				if( uncompressedData.length != expectedBlockSize) {
    				BaseTask.assureAlertWarn(ctx, "Errors.Main.unable-to-decompress-block-for-verification", "Errors.Main.block-failed-to-decompress", blockNum);
    				throw new AgentWorkerException( "Errors.Main.unable-to-decompress-block-for-verification");
				}
				
				checksummedData = uncompressedData;
			}else if( this._backupSpec.getCompressionType() == CompressionType.ZLIB ) {
				// The output buffer is exactly one block long, and inflate fills at most that many
				// bytes; the count it returns must equal expectedBlockSize.
				byte[] uncompressedData = new byte[expectedBlockSize];
				Inflater inflater = new Inflater();
				int uncompressedBytesAmount = 0;
				
	    		inflater.reset();
	    		inflater.setInput( checksummedData );
    			try {
					uncompressedBytesAmount = inflater.inflate(uncompressedData);
				} catch (DataFormatException e) {
					BaseTask.assureAlertWarnWithException(ctx, e, "Errors.Main.unable-to-decompress-block-for-verification", "Errors.Main.block-failed-to-decompress", blockNum);
					throw new AgentWorkerException( e, "Errors.Main.unable-to-decompress-block-for-verification");
				} finally {
					// end() releases the Inflater's native memory whether or not inflate
					// succeeded.
					inflater.end();
				}
				

				if( uncompressedBytesAmount == 0 ) {
    				BaseTask.assureAlertWarn(ctx, "Errors.Main.unable-to-decompress-block-for-verification", "Errors.Main.block-failed-to-decompress", blockNum);
    				throw new AgentWorkerException( "Errors.Main.unable-to-decompress-block-for-verification");
				}
				if( uncompressedBytesAmount != expectedBlockSize) {
    				BaseTask.assureAlertWarn(ctx, "Errors.Main.unable-to-decompress-block-for-verification", "Errors.Main.block-failed-to-decompress", blockNum);
    				throw new AgentWorkerException( "Errors.Main.unable-to-decompress-block-for-verification");
				}
				
				checksummedData = uncompressedData;
			}
		}
		
		// When encrypted, the salt is hashed before the decrypted, decompressed data, so the same
		// bytes under different salts give different digests.
		if( blockStoreCipher != null ) {
			byte[] salt = this.blockStoreCipher.getSalt();
			// need to add in the salt
			this.messageDigest.update( salt );
			this.messageDigest.update(checksummedData);
			byte[] oracleDigest = this.messageDigest.digest();
			
			boolean matches = Arrays.equals(oracleDigest, block.getMd5Bytes().toByteArray());
			
			if( !matches ) {
				BaseTask.assureAlertWarn(ctx, "Errors.Main.verification-block-checksum-mismatch", "Errors.Main.block-failed-checksum-match", blockNum);
				throw new AgentWorkerException( "Errors.Main.verification-block-checksum-mismatch" );
			}
			return matches;
		} else {
			this.messageDigest.update(checksummedData);
			byte[] oracleDigest = this.messageDigest.digest();
			
			boolean matches = Arrays.equals(oracleDigest, block.getMd5Bytes().toByteArray());

			if( !matches ) {
				BaseTask.assureAlertWarn(ctx, "Errors.Main.verification-block-checksum-mismatch", "Errors.Main.block-failed-checksum-match", blockNum);
				throw new AgentWorkerException( "Errors.Main.verification-block-checksum-mismatch" );
			}
			return matches;
		}
		
    }
    /**
     * Stores every extent the agent reports as allocated in the recovery point writer, consuming
     * messages until an extent stream flagged end-of-stream. The handed-over first message, if
     * any, is used before any channel read; progress messages may be interleaved, and any other
     * message type is a protocol error.
     */
    private void receiveAllocationExtents( MasterMessage firstMessage ) throws AgentWorkerException, InterruptedException, IOException, BlockStoreException {
    	// when lastMessage is set, the next message is read from the channel instead of using firstMessage
    	boolean lastMessage = false;
    	MasterMessage message = firstMessage;
    	if( firstMessage == null ) {
    		lastMessage = true;
    	}
		try {
			while( true ) {
				message = null;
				if( lastMessage ) {
					message = _channel.read();
				} else {
					message = firstMessage;
					lastMessage = true;
				}
				if(message.hasBackupProgress()) {
					handleBackupProgressMsg(message);
				} else if ( message.hasExtentStream() ) {
					BackupProto.ExtentStream stream = message.getExtentStream();
					Iterator<BackupProto.Extent> itr;
					for(itr = stream.getExtentsList().iterator(); itr.hasNext();) {
						BackupProto.Extent e = itr.next();
						// Each extent is inserted as soon as it is read, so extents from messages
						// before a failure remain inserted.
						_recoveryPointWriter.insertAllocatedExtent( e.getStart(), e.getLength() );
					}
					if( stream.getIsEndOfStream() ) {
						break;
					}
				} else {
					throw new AgentWorkerException("Errors.Main.protocol-error-extent-stream");
				}
			}
		} catch (BlockStoreException e) {
			throw new AgentWorkerException(e, "Errors.Main.failed-insert-allocation-extents", e.getLocalizedMessage());
		}
    }
    /**
     * Copies the agent's progress counts into the device stats and does nothing when there are no
     * stats.
     */
    private void handleBackupProgressMsg(MasterMessage msg) {
		BackupProto.BackupProgress progress = msg.getBackupProgress();
        if (_deviceStats != null) {
        	_deviceStats.setProgressTotalBlocksProcessed(progress.getTotalBlocksProcessed());
        	_deviceStats.setProgressTotalBlocksToProcess(progress.getTotalBlocksToProcess());
        	
        	// track the agent's network rate when the agent reports it
        	boolean progressHasRateInformation = progress.hasTotalBytesProcessed();
        	// Rate fields are taken only when the agent includes total bytes processed; the
        	// network write time is read from the same message in that case.
        	if (progressHasRateInformation) {
        		_deviceStats.setAgentNetworkRateInfoPresent(progressHasRateInformation);
        		_deviceStats.setProgressAgentTotalBytesProcessed(progress.getTotalBytesProcessed());
        		_deviceStats.setProgressAgentTotalNetworkWriteTimeMilis(progress.getTotalNetworkWriteTimeMs());
        	}
        }
	}
    /**
     * Rejects a request for any content other than this backup's device. It replies with a
     * response spanning 0 to tree.largest(), then streams the tree's extents in messages of up to
     * 4,096, flagging the last one. Example: 10,000 extents are sent as 4,096 + 4,096 + 1,808,
     * with only the third flagged end-of-stream. An empty tree sends only the response.
     */
    private void handleExtentStreamRequest(MasterMessage request) throws AgentWorkerException, InterruptedException, IOException, BlockStoreException {
		BackupProto.ExtentStreamRequest requestMsg = request.getExtentStreamRequest();
		// Fetched fresh from the reader on each request rather than reusing the tree cached in
		// run.
		ExtentTree tree = ((RecoveryPointReader)_md5Reader).getExtentTree();
		if( ! this._backupSpec.getDeviceID().equals( requestMsg.getContentId() ) ) {
			throw new AgentWorkerException("Errors.Main.protocol-error-the-device-id-is-different");
		}
		
		BackupProto.ExtentStreamResponse.Builder responseMsg = BackupProto.ExtentStreamResponse.newBuilder();
		responseMsg.setStart(0l);
		responseMsg.setLength( tree.largest() );

        MasterMessage.Builder newMessage = MasterMessage.newBuilder();
        newMessage.setExtentStreamResponse(responseMsg.build());
        this.getChannel().write(newMessage.build());
		
		for(Iterator<?> treeItr = tree.iterator(); treeItr.hasNext(); ) {
			boolean endOfStream = false;
            // send the extents in batches of up to 4096
            BackupProto.ExtentStream.Builder streamBuilder = BackupProto.ExtentStream.newBuilder();
			for( int count = 0; count < 4096 && treeItr.hasNext(); count++ ) {

    			AllocatedExtent e = (AllocatedExtent) treeItr.next();
    			Extent.Builder extentBuilder = Extent.newBuilder();
    			extentBuilder.setStart(e.start);
    			extentBuilder.setLength( e.length );
    			streamBuilder.addExtents(  extentBuilder.build() );
			}

			// End of stream is decided by whether the iterator has anything left once the batch is
			// full or drained.
			endOfStream = !treeItr.hasNext();
			streamBuilder.setIsEndOfStream(endOfStream);
			MasterMessage.Builder streamMessage = MasterMessage.newBuilder();
			streamMessage.setExtentStream(streamBuilder.build());
			this.getChannel().write(streamMessage.build());
		}
	}

    /**
     * Checks the quotas of the disk safe.
     * If it fails, it will throw an exception.
     * @throws HardQuotaException
     */
    private void checkQuotas() throws HardQuotaException {
		// Delegates to the shared disk-safe quota check for this backup's disk safe; exceeding a
		// hard quota throws HardQuotaException and ends the run.
		BaseDiskSafeTask.checkQuotas( ctx, this._backupSpec.getDiskSafePointer() );
    }
	/**
	 * Counts the block in the device stats, then refreshes the verbose status whenever the running
	 * total is a multiple of 25; nothing happens without stats.
	 */
	private void updateRunningStatusForInsertedBlock(StoreBlock block) {
		if (null != _deviceStats) {
			_deviceStats.processedBlock(block);
			if (_deviceStats.getCurrentTotalBlocks() % AgentBackupWorker.UPDATE_RUNNING_STATUS_EVERY_X_INSERTED_BLOCKS == 0L )
				setVerboseRunningStatus("Messages.Main.last-inserted-block", block.getBlockNum());
		}
	}
	/**
	 * Created in run only when enhanced logging is allowed and device stats exist; run's finally
	 * block cancels it.
	 */
	private Timer deviceStatsTimer = null;
}

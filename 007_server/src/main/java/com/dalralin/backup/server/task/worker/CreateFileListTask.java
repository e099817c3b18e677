/*
 * Builds the file list for one partition of a backup incremental by walking that incremental's
 * file system tree and writing one record per inode into an index file in the set's working
 * directory. doWork resolves the host, set, partition and incremental, checks that the incremental
 * is finished and not partly deleted, and clears its file-list-created flag. It then calls
 * createFileList and sets the flag again once the list is written. createFileList wires readers,
 * writers and a block store onto the file system and starts a depth-first walk from the root. In
 * that walk, writeDirectoryEntries and writeInode call each other for every subdirectory. Counters
 * and open handles are kept in instance fields shared by these methods, so one instance serves one
 * run.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.BackingFile;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayers.FileLayerPool;
import com.dalralin.backup.server.filelayer.FileLayers.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.LayerDumper;
import com.dalralin.backup.server.filelayer.SetKeys.SetPublicKeyInstaller;
import com.dalralin.backup.server.filelayer.bitmap.AllocationTable;
import com.dalralin.backup.server.filelayer.freelist.BlockReader;
import com.dalralin.backup.server.filelayer.journal.BlockWriter;
import com.dalralin.backup.server.filelayer.list.FileList;
import com.dalralin.backup.server.filelayer.list.ListDirectory;
import com.dalralin.backup.server.filelayer.list.ListFile;
import com.dalralin.backup.server.filelayer.list.ListSymLink;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.fs.BlockRef;
import com.dalralin.backup.server.fs.DirectoryInode;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.block.CachedBlockStore;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;
import com.dalralin.util.crypto.BlockCipher;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * Creates the file list of all the files in one partition of an incremental.
 */
public class CreateFileListTask extends TaskWorker { 
	private static Logger log = Logger.getLogger(CreateFileListTask.class.getName());
	protected long incrementalId;
	protected long setId;
	protected String partitionName;
	protected String encryptionKey;
	protected File workDir;
	protected Host host;
	protected Set set;
	protected Partition partition;
	protected Incremental incremental;
	/**
	 * Reader over the partition file layer; it is closed in createFileList's finally block and its
	 * byte count is logged at debug level.
	 */
	protected BlockReader inodeReader;
	protected BlockWriter dataStore;
	/**
	 * Allocation table opened for this incremental; it must be handed back through the layer
	 * worker's closeTable rather than closed directly.
	 */
	protected AllocationTable fileSystemHandle;
	protected FileList fileList;
	protected FileSystem fileSystem;
	/**
	 * Single scratch record reused for every plain file: writeInode refills it with copyFromInode
	 * and writes it before the next inode is visited.
	 */
	protected ListFile listFile;
	/**
	 * Number of inodes visited by writeInode, reset to zero before the walk and reported in the
	 * completion log.
	 */
	protected long inodeCount;
	/**
	 * Created in doWork once the set is known and always released in doWork's finally block, even
	 * when later steps throw.
	 */
	protected QuotaTracker quota;
	/**
	 * Message fragments, indexed by position, that are joined with ids and names to build log
	 * lines and exception texts.
	 */
	private static final String[] STRINGS;

	static {
		// Message table, each entry XOR-decoded with a five-value key at class load
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", ""
		};
		// Output array keeps the same indexes as the input, so every STRINGS[n] lookup refers to
		// entry n of the table.
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int k = 0; k < chars.length; k++) {
				int key;
				// The key depends only on the character's position within its own entry, so it
				// repeats every five characters and restarts at each entry.
				switch (k % 5) {
					case 0:
						key = 26;
						break;
					case 1:
						key = 100;
						break;
					case 2:
						key = 13;
						break;
					case 3:
						key = 92;
						break;
					default:
						key = 74;
						break;
				}
				chars[k] = (char) (chars[k] ^ key);
			}
			// Interning makes each decoded entry share one canonical String instance.
			decoded[n] = new String(chars).intern();
		}
		STRINGS = decoded;
	}
	
	/**
	 * Only stores the identifiers and the key text; every database and file lookup waits until
	 * doWork runs.
	 */
	public CreateFileListTask(TaskSignal signal, TaskRun run, long incrementalId, long setId,String partitionName, String encryptionKey) { 
		super(signal,run);
		this.incrementalId  = incrementalId;
		this.setId = setId;
		this.partitionName = partitionName;
		this.encryptionKey = encryptionKey;
		
	}

	/**
	 * Each lookup failure is turned into a ServerException, some of them logged under the task run
	 * id first. The catch below adds a debug line and rethrows, so callers still get the original
	 * exception.
	 */
	@Override
	public void doWork() throws ServerException,InterruptedException{
		
		try{
			
			this.host = run.getHost();
			
			try { 
				set = PeerClientFactory
				.getPeerClientFactory()
				.getSetPeerClient()
				.doGetByPK(this.setId, this.host);
			}catch(OMException e){
				 ServerException ex  = new ServerException(STRINGS[36], e);
				 log.error(
						new TaskLog4JMsg(
								run.getTaskRunID(), 
								ex.getMessage()
							)
					 );				
				 throw ex;
			}catch(OMNotFoundException e){
				ServerException ex = new ServerException(STRINGS[34] + this.setId + STRINGS[39] ,e);
				log.error(
						new TaskLog4JMsg(
								run.getTaskRunID(), 
								ex.getMessage()
							)
					);  
				throw ex;
			}
		
			
			// The quota must exist before the output file is replaced, because writing the list
			// charges usage to it.
			this.quota = new QuotaTracker(this.signal,this.set);
			this.signal.checkInterrupt();

			try { 
				// The final true argument is passed through to the set-directory lookup, and any
				// FileLayerException is logged with the set id before it is rethrown.
				this.workDir = PartitionFileLayer.getSetDirectory(
					this.host,
					this.set,
					this.set.getStorageDisk(),
					true
				);
			}catch(FileLayerException e){ 
				log.error(
						new TaskLog4JMsg(
								run.getTaskRunID(),
								STRINGS[25] + this.setId + STRINGS[4]
							)
				);
				log.error(
						new TaskLog4JMsg(
								run.getTaskRunID(),
								e.getMessage()
							)
						);   
				throw e;
			}
			
			
			try{
				this.partition = PeerClientFactory
					.getPeerClientFactory()
					.getPartitionPeerClient()
					.doGetByPK(this.partitionName, this.host);
			}catch(OMException e){
				throw new ServerException(STRINGS[26] + this.partitionName + STRINGS[4] , e);
			}catch(OMNotFoundException e){
				throw new ServerException(STRINGS[31] + this.partitionName + STRINGS[39], e );
			}
			
			try {
				this.incremental = PeerClientFactory
							.getPeerClientFactory()
							.getIncrementalPeerClient()
							.doGetByPK(this.incrementalId, this.set, this.partition);
			}catch(OMException e){ 
				throw new ServerException(STRINGS[37] + this.incrementalId + STRINGS[32] + this.setId + STRINGS[4], e);
			}catch(OMNotFoundException e){ 
				throw new ServerException(STRINGS[27] + this.incrementalId + STRINGS[32] + this.setId + STRINGS[39] , e); 
			}
			
			

			// If this incremental snapshot is not created
			// do not continue
			if(!this.incremental.isIncrementalFinished()){
				throw new ServerException(STRINGS[27] + this.incrementalId + STRINGS[3] + this.setId + STRINGS[33] + this.partitionName + STRINGS[28]);
			}

			// This incremental is only partially deleted
			// We can not continue.
			if(this.incremental.isPartiallyDeleted()) {
				throw new ServerException(STRINGS[27] + this.incrementalId + STRINGS[3] + this.setId + STRINGS[33] + this.partitionName + STRINGS[38] );
			}

			
			log.info(
					new TaskLog4JMsg(
								run.getTaskRunID(),
								STRINGS[24] + this.setId + STRINGS[6] + this.partition.getDevicePath()  + STRINGS[40] + this.incrementalId + STRINGS[4]
			));

			// Mark the previous snapshot file list as not created
			if (this.incremental.isFileListCreated()) { 
				// Clearing and saving the flag before rebuilding means that a failure during
				// createFileList leaves the incremental marked as having no file list.
				try {
					this.incremental.setFileListCreated(false);
					this.incremental.save();
				}catch(OMException e){
					throw new ServerException(STRINGS[23] + this.incrementalId + STRINGS[32] + this.setId + STRINGS[4], e);
				}
			}

			this.signal.checkInterrupt();
			this.createFileList();

			this.signal.checkInterrupt();
			// Reached only when createFileList returned without throwing, so the flag is true only
			// after a complete write.
			try {
				this.incremental.setFileListCreated(true);
				this.incremental.save();
			}catch(OMException e){
				throw new ServerException(STRINGS[23] + this.incrementalId + STRINGS[32] + this.setId + STRINGS[4], e);
			}

			

			log.info(
					new TaskLog4JMsg(
								run.getTaskRunID(), 
								STRINGS[29] + this.inodeCount + STRINGS[35] + this.setId + STRINGS[6] + this.partition.getDevicePath() + STRINGS[40] + this.incrementalId + STRINGS[4]
					));
			log.info(
					new TaskLog4JMsg(
								run.getTaskRunID(), 
								STRINGS[22] + this.setId + STRINGS[6] + this.partition.getDevicePath()  + STRINGS[40] + this.incrementalId + STRINGS[4]
					));
		}catch(ServerException e){
			if(log.isDebugEnabled()){
				log.debug(STRINGS[30]);  
			}
			throw e;
		}finally{ 
			// Null when the set lookup failed, because the tracker is created only after it.
			if(this.quota != null){this.quota.release();}
			
		}
	}
	
	/**
	 * Setup order matters: the pooled partition layer is opened first, then the old index file is
	 * removed, then the readers, writer, allocation table and FileList are built over it. The
	 * block store wraps these and is attached to the file system, and the walk starts from the
	 * root. The finally block closes each resource in its own try, so one failing close does not
	 * skip the rest, and the layer goes back to the pool last.
	 */
	private void createFileList()
		throws ServerException,InterruptedException { 
		
	
		PartitionFileLayer fileLayer;
		BackingFile index = null;
		CachedBlockStore blockStore = null;
		DirectoryInode rootDir;
		Inode rootInode;
		BlockRef rootRef;
		
		
		fileLayer = FileLayerPool.getInstance().openPartition(this.host,this.set,this.partition, true);
		
		try {
			
			File indexFile;
			try {
				// A NullPointerException raised while building the path is wrapped so that callers
				// see only a ServerException.
				indexFile = new File(this.workDir, this.incremental.getFileName() + STRINGS[9]);
			}catch(NullPointerException e){
				throw new ServerException(STRINGS[0], e);
			}
			// Deletes any earlier list and returns its size to the quota before BackingFile
			// reopens the path.
			this.prepareOutputFile(indexFile);
			
			index = new BackingFile(indexFile,STRINGS[12],false);
			
			this.inodeReader = new BlockReader(fileLayer);
			this.dataStore = new BlockWriter(fileLayer);
			this.fileSystemHandle = fileLayer.getWorker().openTable(this.incremental);
			this.fileList = new FileList(index);
			if(log.isDebugEnabled()){
				dataStore.logState();
				this.inodeReader.logState();
			}
			
			try {
				// The list is written from the start of the file whatever BackingFile's initial
				// position is; an IOException here becomes a FileLayerException.
				index.setPosition(0);
			}catch(IOException ioe){
				throw new FileLayerException(STRINGS[19]);  
			}
		
			this.signal.checkInterrupt();
			try { 
				// Writes the list header tagged with the set and incremental ids, charging the
				// quota tracker.
				this.fileList.create(set.getSetID(),this.incremental.getIncrementalID(),this.quota);
			}catch(UtilException e){
				throw new ServerException(e);  
			}
			this.signal.checkInterrupt();
			
			// Encrypted sets need a cipher built from the set and the supplied key text; any
			// failure here, including a missing key, is wrapped in a ServerException.
			if (this.set.isUsingEncryption()) {
				try {
					BlockCipher cipher = SetPublicKeyInstaller.createCipher(
						this.set,
						this.encryptionKey.toCharArray()
					);
					blockStore = new CachedBlockStore(
							this.fileSystemHandle,
							this.inodeReader,
							this.dataStore,
							cipher
					);
				}catch(Exception e){
					throw new ServerException(STRINGS[15],e);  
				}
			}else { 
				try {
					blockStore = new CachedBlockStore(
							this.fileSystemHandle,
							this.inodeReader,
							this.dataStore
						);
				}catch(InvalidArgumentException e){
					throw new ServerException(e);   
				}
			} 
			
			
			try { 
				// The partition's file system reads every inode and its content through this block
				// store from now on.
				this.fileSystem = this.partition.getFileSystem();
				this.fileSystem.setBlockStore(blockStore);
			}catch(Exception e){
				throw new ServerException(
						STRINGS[11] +
						this.incrementalId + STRINGS[7] +
						this.setId +STRINGS[6]+
						this.partitionName +STRINGS[4],e
				);
			}
			
			try { 
				rootRef = this.fileSystem.getRootRef();
				rootInode = this.fileSystem.getInode(rootRef);
				rootDir = (DirectoryInode)this.fileSystem.readContent(rootInode);
			}catch(IOException e){
				log.error(
						new TaskLog4JMsg(
								run.getTaskRunID(), 
								e.getMessage()
							)
				);
				throw new ServerException(
						STRINGS[17] + this.incrementalId + STRINGS[3] +
						this.setId + STRINGS[6] + this.partitionName + STRINGS[4],e
					);
			}
			// Created once here and reused by writeInode for each plain file, with no allocation
			// per file.
			this.listFile = new ListFile();
			
			
			this.signal.checkInterrupt();
			
			this.inodeCount = 0;
		
			// The root is recorded under the partition name, and prefetch is true only here, so
			// only the root's entries are fetched ahead.
			this.writeDirectoryEntries(this.partitionName, rootDir, rootInode, rootRef,true);
				
			
			if(log.isDebugEnabled()){
				log.debug(
						new TaskLog4JMsg(
								run.getTaskRunID(), 
								STRINGS[18] + this.dataStore.getBytesWritten() + STRINGS[4]
							)); 
				LayerDumper.dump(
						this.dataStore.getJournal(),
						log, 
						25
					);
				
				log.debug(
						new TaskLog4JMsg(
								run.getTaskRunID(),
								STRINGS[20] + this.inodeReader.getBytesRead() + STRINGS[4]
						));
				LayerDumper.dump(
					this.inodeReader.getIndex(),
					log,
					25
				); 
				log.debug( 
						STRINGS[5] + 
						this.fileSystemHandle.getBytesRead() + STRINGS[4]
				);
			}
		}finally { 
			
			if (blockStore != null) {
				try {
					blockStore.close();
				}catch(IOException e){
					log.error(STRINGS[14],e);   
				}
				blockStore = null;
			}
			if(this.inodeReader != null){
				try {
					this.inodeReader.close();
				}catch(Throwable e){
					log.error( STRINGS[13],e);   
				}
			}
			if (this.dataStore != null) {
				try {
					this.dataStore.close();
				}catch(Throwable e){
					log.error(STRINGS[10],e);     
				}
			}
			if (this.fileSystemHandle != null) {
				if (fileLayer != null) {
					try {
						fileLayer.getWorker().closeTable(this.fileSystemHandle);
					}catch(Throwable e){
						log.error(STRINGS[1],e);    
					}
				}
			}
			
			if (this.fileList != null) {
				try {
					this.fileList.close();
				}catch(Throwable e){
					log.error(STRINGS[2],e);     
				}
			}
			try {
				if (index != null) {
					index.close();
				}
			}catch(Throwable e){
				log.error(STRINGS[16],e);      
			}
			if(fileLayer != null){
				try{
					FileLayerPool.getInstance().release(fileLayer);
				}catch(Throwable ee){
					log.error(STRINGS[8],ee);     
				}
			}
			
		}
	}
	
	
	/**
	 * Returns the list offset of the record written for this inode, or -1 when nothing was
	 * written. Directories recurse through writeDirectory, which writes their own record, so
	 * fileEntry stays null for them and no second write happens. Symlinks get a fresh ListSymLink
	 * holding the link target, and every other type reuses listFile. inodeCount rises even when a
	 * directory's content could not be read.
	 */
	private long writeInode(String name,  Inode inode, BlockRef ref)
		throws ServerException,InterruptedException { 
		
		int mode = -1;
		long offset = -1;
		ListFile fileEntry = null;
		
		this.signal.checkInterrupt();
		
		mode = com.dalralin.backup.server.fs.FileModes.getFileType(inode);

		if (mode == 16384) { // S_IFDIR
			try { 
				if(log.isTraceEnabled()){
					log.trace(STRINGS[43] + name + STRINGS[4]);  
				}
				
				offset = this.writeDirectory(
					name,
					(DirectoryInode)this.fileSystem.readContent(inode),
					inode, 
					ref
				);
			}catch(FsException e){ 
				// A file-system error on one directory is only logged, so that subtree is skipped
				// and the walk goes on; an IOException aborts the whole task instead.
				log.warn(
						new TaskLog4JMsg(
								run.getTaskRunID(),
								STRINGS[42] + name + 
								STRINGS[45] + ref.getBlockNumber() + 
								STRINGS[44] + e.getMessage()
						));
			}catch(IOException e){ 
				throw new ServerException(
						STRINGS[42] + name + 
						STRINGS[45] + ref.getBlockNumber() + 
						STRINGS[44] + e.getMessage(),e
					);
			}
		
		}else if(mode == 40960) { // S_IFLNK
			fileEntry = null;
			ListSymLink symLinkEntry = new ListSymLink();
			FileNode node;
			try {
				node = (FileNode)this.fileSystem.readContent(inode);
			}catch(Exception e){
				throw new ServerException(
					STRINGS[41] + name + STRINGS[4],e
				);
			}
			// A null content node is reported as a ServerException that wraps a new
			// NullPointerException, since there would be no link target to copy.
			if (node == null) {
				throw new ServerException(	
					STRINGS[41] + name + STRINGS[4] ,
					new NullPointerException()
				);
			}
			symLinkEntry.copyFromInode(
				name,
				inode,
				ref,
				node.getLinkTarget()
			);
			fileEntry = symLinkEntry;
		}else {
			fileEntry = null;
			// Plain files, devices and any other non-directory, non-symlink types go here with
			// their raw type value.
			this.listFile.copyFromInode(	
				com.dalralin.backup.server.fs.FileModes.getFileType(inode),
				name,
				inode,
				ref
			);
			fileEntry = this.listFile;
		}
		if (fileEntry != null) {
			offset = this.fileList.writeFile(fileEntry);
		}
		this.inodeCount++;
		return offset;
	}

	/**
	 * Used only for subdirectories, so prefetch is off below the root.
	 */
	private long writeDirectory(String rootName, DirectoryInode dir, Inode inode,BlockRef ref) 
		throws ServerException,InterruptedException {  
		return this.writeDirectoryEntries(rootName, dir, inode, ref, false);
	}

	/**
	 * Writes the directory's own record first and keeps its offset as the return value. Then, for
	 * each child, it writes the child (recursing into subdirectories) and appends the child's
	 * offset to this directory's record. The directory record therefore comes before all of its
	 * descendants in the file.
	 */
	private long writeDirectoryEntries(
		String rootName,
	    DirectoryInode dir,
	    Inode inode,
	    BlockRef ref,
	    boolean prefetch)
	throws ServerException,InterruptedException {
		
		Map<String, BlockRef> entries = null; 
		List<String> names = null;
		ListDirectory dirEntry = null;
		BlockRef blockRef = null;
		Inode inodeData = null;
		boolean failed;
		long currentOffset = -1;
		long nextOffset = -1;

		this.signal.checkInterrupt();
		
		entries = dir.getEntries();
		if (prefetch) { 
			this.fileSystem.prefetch(entries);
		}
		
		// Names are copied into a list so the entry count recorded below matches the number of
		// loop iterations.
		names = new Vector<String>();
		names.addAll(entries.keySet());
		
		dirEntry = new ListDirectory();
		// The directory record stores the child count before any child offsets are appended to it.
		dirEntry.copyFromInode(rootName, inode, ref, names.size());
		 
		
		currentOffset = this.fileList.writeFile(dirEntry);
		
		
		if ((rootName.equals("") || rootName.equals(STRINGS[50]))) {
			// Entries of a directory with this name are not written
		}else {
	
			for (String name : names ) {
				failed = false;
				try { 
					blockRef = entries.get(name);
					if (log.isTraceEnabled()) {
						log.trace(	
							STRINGS[46] + name + 
							STRINGS[51] + blockRef.getBlockNumber() + STRINGS[4]
						);
					}
					if (blockRef == null) {
						throw new ServerException(	
							STRINGS[49] + name + STRINGS[4]
						);
					}
					
					// A null inode for a present reference is treated as a hard error, not as a
					// skipped entry.
					inodeData = this.fileSystem.getInode(blockRef);
					if (inodeData == null) {
						throw new ServerException(
							STRINGS[49] + name + STRINGS[48] +
							blockRef.getBlockNumber() + STRINGS[4]
						);
					}
					
				}catch(FsException e){
					log.warn(
							new TaskLog4JMsg(
									this.run.getTaskRunID(),
									STRINGS[47] + rootName +
									STRINGS[45] + ref.getBlockNumber() +
									STRINGS[44] + e.getMessage() 
							)
					);
					// Only FsException marks the entry as failed; IOException stops the whole
					// walk.
					failed = true;
				}catch(IOException e){
					throw new ServerException(
						STRINGS[47] + rootName +
						STRINGS[48] + ref.getBlockNumber() +
						STRINGS[44] + e.getMessage() +
						"",e
					);
				}
				
				if (!failed) { 
					nextOffset = this.writeInode(name,inodeData,blockRef);
				}else {
					// A child that could not be read still takes a slot in the parent's record,
					// holding 0xFFFFFFFF (4294967295) in place of an offset.
					nextOffset = 0xFFFFFFFFL;
				}
				// Called once per name, in the same order as the names list, so offset slots match
				// the child count written earlier.
				this.fileList.writeNextInodeOffset(dirEntry, nextOffset);
				
				
			} // End for
			
		}
		return currentOffset;
	}
		
	/**
	 * When the file exists, a separate tracker built with true is used only to return the deleted
	 * file's length to the quota, and it is always released. A failed delete throws and returns
	 * nothing to the quota. A missing file is left alone.
	 */
	public void prepareOutputFile(File outputFile) 
		throws ServerException { 
		QuotaTracker q = null;
		try { 
			
			if(outputFile.exists()){
				q = new QuotaTracker(this.signal,this.set,true);
				long fileSize = outputFile.length();
				boolean status = outputFile.delete();
				if(!status){
					throw new ServerException(STRINGS[21] + outputFile.getAbsolutePath());
				}else {
					q.releaseUsage(fileSize);
				}
			}
		}finally{
			if(q != null){
				q.release();
			}
		}
	} 
}

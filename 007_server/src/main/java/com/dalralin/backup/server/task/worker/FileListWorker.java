/*
 * Builds the file list for one finished incremental backup of a partition. doWork loads the set,
 * partition and incremental through the peer clients, rejects an incremental that is unfinished or
 * partially deleted, and brackets writeFileList between clearing and setting the incremental's
 * file-list-created flag. writeFileList opens the partition layer, replaces any old list file and
 * mounts the partition's file system over a layered block reader, decrypting when the set uses
 * encryption. backupDirectoryEntries and backupInode then walk the tree from the root, writing one
 * record per node and each child's record offset into its parent directory record. All resources
 * are released in a fixed order afterwards.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.DiskImageFile;
import com.dalralin.backup.server.filelayer.FileLayerDump;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.cache.BlockMapFile;
import com.dalralin.backup.server.filelayer.encryption.FileLayerDefaults;
import com.dalralin.backup.server.filelayer.index.BlockConfig;
import com.dalralin.backup.server.filelayer.list.FileList;
import com.dalralin.backup.server.filelayer.list.ListDirectory;
import com.dalralin.backup.server.filelayer.list.ListFile;
import com.dalralin.backup.server.filelayer.list.ListSymLink;
import com.dalralin.backup.server.filelayer.paged.BlockSpec;
import com.dalralin.backup.server.filelayer.partition.FileLayerFactory;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.backup.server.fs.DirectoryEntry;
import com.dalralin.backup.server.fs.FileNode2;
import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.fs.FileTypes;
import com.dalralin.backup.server.fs.FsDirectory;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.SymlinkNode;
import com.dalralin.backup.server.fs.block.LayeredBlockReader;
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
import com.dalralin.backup.server.web.screens.ScreenState;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.UtilException;
import com.dalralin.util.crypto.BlockCipher;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FileListWorker extends TaskWorker {
	/**
	 * Built once when the class loads; each message is looked up by a fixed index when logging or
	 * building exception texts, so the table's order must not change.
	 */
	private static final String[] messages;

	static {
		// Message table; every entry is stored XOR-encoded with a repeating five-char key.
		String[] encodedStrings = {
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "", "", "" };
		// Decodes every entry at class load, so messages holds exactly one decoded string per
		// encoded entry, at the same index.
		String[] deobfuscatedStrings = new String[encodedStrings.length];
		for (int index = 0; index < encodedStrings.length; index++) {
			deobfuscatedStrings[index] = decode(encodedStrings[index]);
		}
		messages = deobfuscatedStrings;
	}

	private static Logger log = Logger.getLogger(FileListWorker.class
			.getName());
	/**
	 * The three ids and the partition name come from the constructor; the matching model objects
	 * below stay null until doWork resolves them, so writeFileList must only run after that
	 * lookup.
	 */
	protected long incrementalId;
	protected long setId;
	protected String partitionName;
	protected String encryptionPassword;
	protected File fileListDir;
	protected Host host;
	protected Set set;
	protected Partition partition;
	protected Incremental incremental;
	/**
	 * Block configuration and block specification of the opened partition layer; writeFileList
	 * feeds both to the layered block reader and releases them in its finally block.
	 */
	protected BlockConfig dataStream;
	protected BlockSpec metadataStream;
	/**
	 * Block map of this incremental, obtained from the layer's sweeper; it must go back to the
	 * same sweeper through releaseMap.
	 */
	protected BlockMapFile fileSystemHandle;
	protected FileList fileList;
	protected FileSystem fileSystem;
	/**
	 * One ListFile reused for every node that is neither a directory nor a symbolic link; each
	 * copyFromInode call overwrites it before it is written, so it holds nothing between nodes.
	 */
	protected ListFile fileEntry;
	/**
	 * Counts the calls to backupInode, one per child entry walked; the root, written directly by
	 * writeFileList, is not counted.
	 */
	protected long inodeCount;
	/**
	 * Created in doWork once the set is known and closed in doWork's finally block, so it spans
	 * both the list creation and the walk.
	 */
	protected QuotaListener quota;

	/**
	 * XORs each character with a key character picked by its position; since XOR is its own
	 * inverse, the same key order turns the stored text back into the message.
	 */
	private static String decode(String obfuscatedString) {
		char[] obfuscatedChars = obfuscatedString.toCharArray();
		for (int index = 0; index < obfuscatedChars.length; index++) {
			char obfuscationKey;
			switch (index % 5) {
			case 0:
				obfuscationKey = 'H';
				break;
			case 1:
				obfuscationKey = '\022';
				break;
			case 2:
				obfuscationKey = 'W';
				break;
			case 3:
				obfuscationKey = '\017';
				break;
			default:
				obfuscationKey = 'f';
				break;
			}
			obfuscatedChars[index] = (char) (obfuscatedChars[index] ^ obfuscationKey);
		}
		// Interning makes equal decoded messages share one String instance.
		return new String(obfuscatedChars).intern();
	}

	/**
	 * Only stores the ids, the partition name and the password; no lookup or file work happens
	 * until doWork.
	 */
	public FileListWorker(TaskSignal paramTaskSignal,
			TaskRun paramTaskRun, long incrementalId, long setID,
			String partitionName, String encryptionPassword) {
		super(paramTaskSignal, paramTaskRun);
		this.incrementalId = incrementalId;
		this.setId = setID;
		this.partitionName = partitionName;
		this.encryptionPassword = encryptionPassword;
	}

	/**
	 * Each lookup runs in order because each needs the one before it: the host gives the set, the
	 * set gives the storage directory, and set plus partition give the incremental. A lookup
	 * failure becomes a ServerException carrying the id; only the set failures are also logged
	 * here.
	 */
	@Override
	public void doWork() throws ServerException, InterruptedException {
		int src = loopBreakFlag;
		try {
			this.host = this.run.getHost();
			try {
				this.set = PeerClientFactory.getPeerClientFactory()
						.getSetPeerClient().doGetByPK(this.setId, this.host);
			} catch (OMException localOMException1) {
				ServerException localServerException = new ServerException(
						messages[2],
						localOMException1);
				log
						.error(new TaskLog4JMsg(this.run.getTaskRunID(),
								localServerException.getMessage()));
				throw localServerException;
			} catch (OMNotFoundException localOMException2) {
				ServerException localServerException = new ServerException(
						messages[14]
								+ this.setId + messages[4],
						localOMException2);
				log
						.error(new TaskLog4JMsg(this.run.getTaskRunID(),
								localServerException.getMessage()));
				throw localServerException;
			}

			// The quota listener is made only after the set has loaded, so when the set lookup
			// fails, the finally block finds quota null and skips close.
			this.quota = new QuotaListener(this.signal, this.set);
			this.signal.checkInterrupt();
			try {
				// Resolves the set's directory on its storage disk, creating it if needed (the
				// final true); the list file is later placed there.
				this.fileListDir = PartitionFileLayer
						.getSetDirectoryCreating(this.host, this.set,
								this.set.getStorageDisk(), true);
			} catch (FileLayerException localFileLayerException2) {
				log
						.error(new TaskLog4JMsg(this.run.getTaskRunID(),
								messages[5] + this.setId
										+ messages[8]));
				log.error(new TaskLog4JMsg(this.run.getTaskRunID(),
						localFileLayerException2.getMessage()));
				throw localFileLayerException2;
			}

			try {
				this.partition = PeerClientFactory
						.getPeerClientFactory().getPartitionPeerClient()
						.doGetByPK(this.partitionName, this.host);
			} catch (OMException localOMException2) {
				throw new ServerException(
						messages[6]
								+ this.partitionName
								+ messages[8], localOMException2);
			} catch (OMNotFoundException localOMNotFoundException1) {
				throw new ServerException(
						messages[13]
								+ this.partitionName
								+ messages[4],
						localOMNotFoundException1);
			}
			try {
				this.incremental = PeerClientFactory
						.getPeerClientFactory().getIncrementalPeerClient()
						.doGetByPK(this.incrementalId,
								this.set, this.partition);
			} catch (OMException localOMException3) {
				throw new ServerException(
						messages[17]
								+ this.incrementalId
								+ messages[12]
								+ this.setId
								+ messages[8], localOMException3);
			} catch (OMNotFoundException localOMNotFoundException2) {
				throw new ServerException(
						messages[3] + this.incrementalId
								+ messages[12] + this.setId
								+ messages[4],
						localOMNotFoundException2);
			}
			// A list is only built from a completed incremental; both checks throw before any file
			// is touched.
			if (!this.incremental.isIncrementalFinished()) {
				throw new ServerException(
						messages[3] + this.incrementalId
								+ messages[15] + this.setId
								+ messages[10] + this.partitionName
								+ messages[1]);
			}
			if (this.incremental.isPartiallyDeleted()) {
				throw new ServerException(
						messages[3] + this.incrementalId
								+ messages[15] + this.setId
								+ messages[10] + this.partitionName
								+ messages[18]);
			}
			log.info(new TaskLog4JMsg(this.run.getTaskRunID(),
					messages[20]
							+ this.setId + messages[19]
							+ this.partition.getDevicePath() + messages[0]
							+ this.incrementalId + messages[8]));

			// The flag is cleared and saved before the old list is replaced, so a failure during
			// writeFileList leaves the incremental marked as having no file list.
			if (this.incremental.isFileListCreated()) {
				try {
					this.incremental.setFileListCreated(false);
					this.incremental.save();
				} catch (OMException localOMException2) {
					throw new ServerException(
							messages[21]
									+ this.incrementalId
									+ messages[12] + this.setId
									+ messages[8], localOMException2);
				}
			}
			this.signal.checkInterrupt();
			writeFileList();
			this.signal.checkInterrupt();
			// The flag is set only after writeFileList returned without an exception.
			try {
				this.incremental.setFileListCreated(true);
				this.incremental.save();
			} catch (OMException localOMException2) {
				throw new ServerException(
						messages[21] + this.incrementalId + messages[12]
								+ this.setId + messages[8], localOMException2);
			}

			log.info(new TaskLog4JMsg(this.run.getTaskRunID(),
					messages[9]
							+ this.inodeCount + messages[11]
							+ this.setId + messages[19]
							+ this.partition.getDevicePath() + messages[0]
							+ this.incrementalId + messages[8]));
			log.info(new TaskLog4JMsg(this.run.getTaskRunID(),
					messages[7]
							+ this.setId + messages[19]
							+ this.partition.getDevicePath() + messages[0]
							+ this.incrementalId + messages[8]));
		} catch (ServerException localServerException2) {
			if (log.isDebugEnabled()) {
				log.debug(messages[16]);
			}

			throw localServerException2;
		} finally {
			// Closes the quota listener on every exit path, including interrupts and exceptions.
			if (this.quota != null) {
				this.quota.close();
			}
		}
		if (ScreenState.breakCount != 0) {
			src++;
			loopBreakFlag = src;
		}
	}

	/**
	 * Resources are opened in dependency order and released in the finally block in reverse of
	 * their use, with each release guarded so that one failing release still lets the rest run.
	 */
	private void writeFileList() throws ServerException,
			InterruptedException {
		PartitionFileLayer localPartitionFileLayer = null;
		DiskImageFile localDiskImageFile = null;
		LayeredBlockReader localLayeredBlockReader = null;
		DirectoryEntry localDirectoryEntry1 = null;
		FileNode2 localDirectoryEntry2 = null;
		FsDirectory localFsDirectory = null;
		// Opened outside the try, so when this call fails there is nothing to release; from here
		// on the finally block always has a non-null layer to close.
		localPartitionFileLayer = FileLayerFactory
				.getInstance().openPartitionLayer(
						this.host,
						this.set,
						this.partition,
						true);
		try {
			File localFile = null;
			// A null file name makes the File constructor throw NullPointerException, which is
			// reported as a ServerException.
			try {
				localFile = new File(this.fileListDir, this.incremental
						.getFileName() + messages[22]);
			} catch (NullPointerException localNullPointerException) {
				throw new ServerException(
						messages[24], localNullPointerException);
			}
			// Deleting any earlier list before the new image is opened keeps a stale list from
			// being reused, and reports the freed length to a quota listener.
			removeExistingFile(localFile);

			localDiskImageFile = new DiskImageFile(localFile,
					messages[38], false);
			this.dataStream = new BlockConfig(localPartitionFileLayer);

			this.metadataStream = new BlockSpec(localPartitionFileLayer);

			this.fileSystemHandle = localPartitionFileLayer
					.getSweeper().openMap(this.incremental);

			this.fileList = new FileList(localDiskImageFile);
			if (log.isDebugEnabled()) {
				this.metadataStream.logSettings();
				this.dataStream.logSettings();
			}
			// Writes start at offset 0, so the list header created next sits at the start of the
			// image.
			try {
				localDiskImageFile.seek(0L);
			} catch (IOException localIOException2) {
				throw new FileLayerException(
						messages[23]);
			}
			this.signal.checkInterrupt();
			// The header records the set id and incremental id, and receives the quota listener
			// used while the list grows.
			try {
				this.fileList.create(this.set
						.getSetID(), this.incremental.getIncrementalID(),
						this.quota);
			} catch (UtilException localUtilException) {
				throw new ServerException(localUtilException);
			}
			this.signal.checkInterrupt();
			// With encryption the reader also gets a cipher built from the set and the password; a
			// null password or a cipher failure ends up in the catch and becomes a
			// ServerException.
			if (this.set.isUsingEncryption()) {
				try {
					BlockCipher localBlockCipher = FileLayerDefaults
							.createCipher(this.set,
									this.encryptionPassword
											.toCharArray());
					localLayeredBlockReader = new LayeredBlockReader(
							this.fileSystemHandle, this.dataStream,
							this.metadataStream, localBlockCipher);
				} catch (Exception localException) {
					throw new ServerException(
							messages[31], localException);
				}
			} else {
				try {
					localLayeredBlockReader = new LayeredBlockReader(
							this.fileSystemHandle, this.dataStream,
							this.metadataStream);
				} catch (InvalidArgumentException localInvalidArgumentException) {
					throw new ServerException(
							localInvalidArgumentException);
				}
			}
			// The partition's file system reads its blocks through the layered reader from now on,
			// so node lookups below go through the incremental's block map.
			try {
				this.fileSystem = this.partition.getFileSystem();
				this.fileSystem.setReader(localLayeredBlockReader);
			} catch (Exception localException) {
				throw new ServerException(
						messages[27]
								+ this.incrementalId
								+ messages[29] + this.setId
								+ messages[19] + this.partitionName
								+ messages[8], localException);
			}
			// Resolves root entry, then its inode, then opens that inode as a directory; the entry
			// and inode are passed on so the root record can be written like any other directory.
			try {
				localDirectoryEntry1 = this.fileSystem.getRoot();
				localDirectoryEntry2 = this.fileSystem
						.getInode(localDirectoryEntry1);
				localFsDirectory = (FsDirectory) this.fileSystem
						.openNode(localDirectoryEntry2);
			} catch (IOException localIOException3) {
				log.error(new TaskLog4JMsg(this.run.getTaskRunID(),
						localIOException3.getMessage()));
				throw new ServerException(
						messages[36]
								+ this.incrementalId
								+ messages[15] + this.setId
								+ messages[19] + this.partitionName
								+ messages[8], localIOException3);
			}
			this.fileEntry = new ListFile();
			this.signal.checkInterrupt();
			// Reset before the walk so the count logged by doWork covers only this run.
			this.inodeCount = 0L;
			// The true flag marks the root call, the only one that caches its entries in the file
			// system.
			backupDirectoryEntries(this.partitionName, localFsDirectory,
					localDirectoryEntry2, localDirectoryEntry1, true);
			if (log.isDebugEnabled()) {
				log.debug(new TaskLog4JMsg(this.run.getTaskRunID(),
						messages[33]
								+ this.metadataStream.getDescription()
								+ messages[8]));

				// The debug dumps run only after a walk that raised no exception and while the
				// streams are still held, before the finally block releases them.
				FileLayerDump.dump(this.metadataStream
						.getSpecs(), log, 25);
				log.debug(new TaskLog4JMsg(this.run.getTaskRunID(),
						messages[34]
								+ this.dataStream.getSizeInfo()
								+ messages[8]));

				FileLayerDump.dump(this.dataStream
						.getBlocks(), log, 25);
				log.debug(messages[35]
						+ this.fileSystemHandle.getBytesTransferred()
						+ messages[8]);
			}
		} finally {
			// The reader is closed before the streams and block map it reads from are released.
			if (localLayeredBlockReader != null) {
				try {
					localLayeredBlockReader.close();
				} catch (IOException localIOException1) {
					log.error(messages[39],
							localIOException1);
				}
				localLayeredBlockReader = null;
			}
			if (this.dataStream != null) {
				try {
					this.dataStream.release();
				} catch (Throwable localThrowable) {
					log.error(messages[37],
							localThrowable);
				}
			}
			if (this.metadataStream != null) {
				try {
					this.metadataStream.release();
				} catch (Throwable localThrowable) {
					log.error(messages[30],
							localThrowable);
				}
			}
			// The map must be given back to the sweeper of the same layer that opened it, so both
			// must exist.
			if ((this.fileSystemHandle != null)
					&& (localPartitionFileLayer != null)) {
				try {
					localPartitionFileLayer.getSweeper()
							.releaseMap(this.fileSystemHandle);
				} catch (Throwable localThrowable) {
					log.error(messages[32],
							localThrowable);
				}
			}
			if (this.fileList != null) {
				try {
					this.fileList.close();
				} catch (Throwable localThrowable) {
					log.error(messages[28],
							localThrowable);
				}
			}
			// The disk image is closed after the list that writes to it, and the partition layer
			// is closed last.
			try {
				if (localDiskImageFile != null) {
					localDiskImageFile.close();
				}
			} catch (Throwable localThrowable) {
				log.error(messages[25],
						localThrowable);
			}
			if (localPartitionFileLayer != null)
				try {
					FileLayerFactory.getInstance().closeLayer(
							localPartitionFileLayer);
				} catch (Throwable localThrowable) {
					log.error(messages[26],
							localThrowable);
				}
		}
	}

	/**
	 * Picks the record type from the node's mode: directories recurse, symbolic links store their
	 * target, and every other type is written through the shared fileEntry. Returns the offset
	 * from fileList.writeFile, or -1 when a directory cannot be opened.
	 */
	private long backupInode(String fileName, FileNode2 fileNode,
			DirectoryEntry directoryEntriy) throws ServerException,
			InterruptedException {
		int fileType = -1;
		Object localObject = null;
		long result = -1L;
		this.signal.checkInterrupt();
		fileType = FileTypes.getType(fileNode);
		// 16384 is the directory mode bit (S_IFDIR)
		if (fileType == 16384) {
			try {
				if (log.isTraceEnabled()) {
					log.trace(messages[50] + fileName
							+ messages[8]);
				}

				localObject = (FsDirectory) this.fileSystem
						.openNode(fileNode);
				result = backupDirectory(fileName, (FsDirectory) localObject,
						fileNode, directoryEntriy);
			} catch (FsException localFsException) {
				// A file system error on one directory is only logged, so the walk goes on and
				// result stays -1, while an I/O error stops the whole list.
				log.warn(new TaskLog4JMsg(this.run.getTaskRunID(),
						messages[51] + fileName
								+ messages[43]
								+ directoryEntriy.getName() + messages[45]
								+ localFsException.getMessage()));
			} catch (IOException localIOException) {
				throw new ServerException(messages[51]
						+ fileName + messages[43]
						+ directoryEntriy.getName() + messages[45]
						+ localIOException.getMessage(), localIOException);
			}
		// 40960 is the symbolic link mode bit (S_IFLNK)
		} else if (fileType == 40960) {
			localObject = null;
			ListSymLink localSymLink = null;
			localSymLink = new ListSymLink();
			SymlinkNode localSymlinkNode = null;
			try {
				localSymlinkNode = (SymlinkNode) this.fileSystem
						.openNode(fileNode);
			} catch (Exception localException) {
				throw new ServerException(messages[49]
						+ fileName + messages[8], localException);
			}
			// A node that opens to null is handled like an open failure, so a symbolic link record
			// is never written without a target.
			if (localSymlinkNode == null) {
				throw new ServerException(messages[49]
						+ fileName + messages[8],
						new NullPointerException());
			}
			localSymLink.copyFromInode(fileName, fileNode,
					directoryEntriy, localSymlinkNode.getTarget());
			result = this.fileList.writeFile(localSymLink);
		} else {
			// The type is read again from the node and stored with the record, so the record keeps
			// the node's real type, such as a regular file or a device.
			this.fileEntry.copyFromInode(FileTypes
					.getType(fileNode), fileName, fileNode,
					directoryEntriy);
			result = this.fileList.writeFile(this.fileEntry);
		}
		// Counted for every node handled here, including a directory whose open failed and
		// returned -1.
		this.inodeCount += 1;
		return result;
	}

	/**
	 * Wraps backupDirectoryEntries with the root flag false, so only the root call caches its
	 * entries.
	 */
	private long backupDirectory(String fileName, FsDirectory fileNode,
			FileNode2 localFileNode, DirectoryEntry localDirectoryEntry)
			throws ServerException, InterruptedException {
		return backupDirectoryEntries(fileName, fileNode, localFileNode,
				localDirectoryEntry, false);
	}

	/**
	 * Writes the directory's own record with its entry count first, then one child offset per
	 * entry in key order, so readers can match the offsets to the count.
	 */
	private long backupDirectoryEntries(String directoryName,
			FsDirectory fileNode, FileNode2 localFileNode,
			DirectoryEntry localDirectoryEntry, boolean paramBoolean)
			throws ServerException, InterruptedException {
		int i = loopBreakFlag;
		Object localObject = null;
		FsDirectory localFsDirectory = null;
		Object localObject2 = null;
		Object localObject3 = null;
		DirectoryEntry fileEntry = null;
		Object localObject5 = null;
		long result;

		long localLong2 = -1L;
		this.signal.checkInterrupt();
		// When the flag is set, the root's entry map is cached in the file system so later lookups
		// can use it.
		Map localMap1 = fileNode.getEntries();
		if (paramBoolean) {
			this.fileSystem.cacheEntries(localMap1);
		}
		// Copies the keys into a list so the count written in the record and the walk below use
		// the same set of names in the same order.
		List localList = new Vector();
		localList.addAll(localMap1.keySet());
		ListDirectory localListDirectory = new ListDirectory();
		localListDirectory.copyFromInode(directoryName,
				localFileNode, localDirectoryEntry, localList.size());
		result = this.fileList.writeFile(localListDirectory);

		// A directory whose name is empty or matches this message gets only its own record; its
		// children are neither walked nor given offsets.
		if ((directoryName.equals(""))
				|| (directoryName.equals(messages[46]))) {
			return result;
		}
		Iterator localIterator = localList.iterator();
		while (localIterator.hasNext()) {
			boolean bool = false;
			String str = (String) localIterator.next();
			try {
				// A missing entry or an entry with no inode is a hard error that stops the list,
				// unlike an FsException, which only skips this entry.
				fileEntry = (DirectoryEntry) localMap1
						.get(str);
				if (log.isTraceEnabled()) {
					log.trace(messages[40] + str
							+ messages[41]
							+ fileEntry.getName()
							+ messages[8]);
				}

				if (fileEntry != null) {
					localObject3 = this.fileSystem
							.getInode(fileEntry);
					if (localObject3 == null)
						throw new ServerException(
								messages[47]
										+ str + messages[42]
										+ fileEntry.getName()
										+ messages[8]);
				} else {
					throw new ServerException(
							messages[47] + str
									+ messages[8]);
				}
			} catch (FsException localFsException) {
				// Marks this entry as skipped and logs a warning, so the walk goes on with the
				// next name instead of failing.
				bool = true;
				log.warn(new TaskLog4JMsg(this.run
						.getTaskRunID(),
						messages[44]
								+ directoryName + messages[43]
								+ localDirectoryEntry.getName()
								+ messages[45]
								+ localFsException.getMessage()));
			} catch (IOException localIOException) {
				// I/O errors are not skipped: they stop the walk and the list.
				throw new ServerException(
						messages[44] + directoryName
								+ messages[42]
								+ localDirectoryEntry.getName()
								+ messages[45]
								+ localIOException.getMessage() + "",
						localIOException);
			}
			// Entries that could not be read get the all-ones offset
			if (!bool) {
				// For a readable entry the parent gets the child's record offset, for example the
				// offset returned by writeFile for a file record, or -1 from a directory that
				// could not be opened; unreadable entries get 4294967295, which is 2^32 − 1 with
				// all 32 bits set.
				localLong2 = backupInode(str, (FileNode2) localObject3,
						fileEntry);

				if (i != 0)
					localLong2 = 4294967295L;
			} else {
				localLong2 = 4294967295L;
			}
			// Written after the child and its whole subtree, so each offset points to a record
			// already in the list.
			this.fileList.writeNextInodeOffset(localListDirectory,
					localLong2);

			if (i != 0) {
				return result;
			}
		}
		return result;
	}

	/**
	 * Does nothing when the file is absent; otherwise deletes it and reports its size to a quota
	 * listener made just for this removal.
	 */
	public void removeExistingFile(File fileNODE) throws ServerException {
		QuotaListener localQuotaListener = null;
		try {
			if (fileNODE.exists()) {
				// The third argument true sets this listener apart from the one made in doWork; it
				// is closed in the finally block whether or not the delete succeeds.
				localQuotaListener = new QuotaListener(this.signal,
						this.set, true);

				// The length is read before deleting because File.length returns 0 once the file
				// is gone.
				long localLong = fileNODE.length();
				if (fileNODE.delete() != true) {
					throw new ServerException(
							messages[48]
									+ fileNODE.getAbsolutePath());
				}

				// Reached only after a successful delete, so a failed delete reports nothing to
				// the quota listener.
				localQuotaListener.consume(localLong);
			}
		} finally {
			if (localQuotaListener != null)
				localQuotaListener.close();
		}
	}
}

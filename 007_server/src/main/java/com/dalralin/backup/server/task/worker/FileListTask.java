/*
 * Builds the stored file list for one finished incremental backup of a partition. doWork loads the
 * host, set, partition and incremental through peer clients and rejects unfinished or partially
 * deleted incrementals. It then clears the incremental's file-list flag, runs writeFileList and
 * sets the flag again. writeFileList opens the partition layer and replaces any earlier list file.
 * It builds readers, caches and a block store that the partition's file system reads through, then
 * walks the tree from the root directory. backupDirectoryEntries and backupInode recurse into each
 * other, writing one record per inode, and they share the fileList, fileSystem, reused currentFile
 * and inodeCount fields that writeFileList sets up first.
 */
package com.dalralin.backup.server.task.worker;

import com.dalralin.backup.server.filelayer.BlockCacheIndex.BlockCache;
import com.dalralin.backup.server.filelayer.BlockStoreIndex.BlockStoreReader;
import com.dalralin.backup.server.filelayer.CacheStatistics;
import com.dalralin.backup.server.filelayer.EncryptionKeys;
import com.dalralin.backup.server.filelayer.FileLayerConfig;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayerFactory;
import com.dalralin.backup.server.filelayer.FileLayerFactory.FileLayerManager;
import com.dalralin.backup.server.filelayer.FileLayerFactory.PartitionLayer;
import com.dalralin.backup.server.filelayer.IncrementalReader.CachedBlockFileLayer;
import com.dalralin.backup.server.filelayer.list.FileList;
import com.dalralin.backup.server.filelayer.list.ListDirectory;
import com.dalralin.backup.server.filelayer.list.ListFile;
import com.dalralin.backup.server.filelayer.list.ListSymLink;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.fs.BlockStores.FileLayerBlockStore;
import com.dalralin.backup.server.fs.FileMetadata;
import com.dalralin.backup.server.fs.FileNode;
import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.fs.FsDirectory;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsInode;
import com.dalralin.backup.server.fs.FsInodeUtil;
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
import com.dalralin.util.crypto.CipherSpec;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FileListTask
    extends TaskWorker {
  private static Logger logger = Logger.getLogger(FileListTask.class.getName());
  // message texts, stored encoded and decoded once when the class loads
  private static final String[] MESSAGES = new String[52];

  static {
    for (int index = 0; index < MESSAGES.length; index++) {
      MESSAGES[index] = decode("");
    }
  }

  // common
  protected long incrementalId;
  protected long setId;
  protected String partitionName;
  protected String encryptionPassword;
  protected File tempDir;
  // what we backup
  protected Host host;
  protected Set set;
  protected Partition partition;
  protected Incremental incremental;
  /**
   * blockCache holds the BlockStoreReader and blockReader the BlockCache. Both are built from the
   * same opened layer in writeFileList, handed to the block store there and closed in its finally
   * block.
   */
  protected BlockStoreReader blockCache;
  protected BlockCache blockReader;
  protected CachedBlockFileLayer fileHandle;
  protected FileList fileList;
  protected FileSystem fileSystem;
  /**
   * One ListFile instance is reused for every regular-file record. backupInode overwrites it with
   * copyFromInode before each write, so it holds no data between records.
   */
  protected ListFile currentFile;
  /**
   * Reset to zero just before the walk and raised once per inode handled by backupInode. doWork
   * logs it after the list is complete.
   */
  protected long inodeCount;
  /**
   * Created in doWork once the set is loaded and closed in doWork's finally block. writeFileList
   * passes it to fileList.create.
   */
  protected QuotaTracker quota;

  /**
   * XORs each character with a mask picked by its position modulo 5, cycling through five fixed
   * values. For example, index 7 gives 7 % 5 = 2 and so mask 15. The result is interned, so equal
   * texts share one String instance.
   */
  private static String decode(String encoded) {
    char[] chars = encoded.toCharArray();
    for (int index = 0; index < chars.length; index++) {
      int mask;
      switch (index % 5) {
        case 0:
          mask = 14;
          break;
        case 1:
          mask = 1;
          break;
        case 2:
          mask = 15;
          break;
        case 3:
          mask = 67;
          break;
        default:
          mask = 83;
          break;
      }
      chars[index] = (char) (chars[index] ^ mask);
    }
    return new String(chars).intern();
  }

  /**
   * Only stores the identifiers and the password; all lookups and I/O wait until doWork.
   */
  public FileListTask(TaskSignal signal, TaskRun taskRun, long incrementalID, long setID,
      String partitionName, String encryptionPassword) {
    super(signal, taskRun);
    this.incrementalId = incrementalID;
    this.setId = setID;
    this.partitionName = partitionName;
    this.encryptionPassword = encryptionPassword;
  }

  @Override
  public void doWork()
      throws ServerException, InterruptedException {
    try {
      host = run.getHost();
      // LOAD SET
      try {
        set = PeerClientFactory.getPeerClientFactory().getSetPeerClient()
            .doGetByPK(setId, host);
      }
      catch (OMException e1) {
        ServerException e = new ServerException(MESSAGES[25], e1);
        logger.error(new TaskLog4JMsg(run.getTaskRunID(), e.getMessage()));
        throw e;
      }
      catch (OMNotFoundException e1) {
        ServerException e = new ServerException(MESSAGES[9]
            + setId + MESSAGES[17], e1);
        logger.error(new TaskLog4JMsg(run.getTaskRunID(), e.getMessage()));
        throw e;
      }

      // The tracker needs the loaded set, so it can only be built after the set lookup succeeds.
      // If that lookup throws, quota stays null and the finally block skips closing it.
      quota = new QuotaTracker(signal, set);

      signal.checkInterrupt();
      try {
        // tempDir is the set's directory, and writeFileList creates the list file inside it.
        tempDir = FileLayerFactory.PartitionLayer
            .getSetDirectory(host, set, set.getStorageDisk(), true);
      }
      catch (FileLayerException e) {
        logger.error(new TaskLog4JMsg(run.getTaskRunID(),
            MESSAGES[21]
                + setId + MESSAGES[2]));
        logger.error(new TaskLog4JMsg(run.getTaskRunID(), e.getMessage()));
        throw e;
      }
      // Load Partition
      try {
        partition = PeerClientFactory.getPeerClientFactory()
            .getPartitionPeerClient().doGetByPK(partitionName, host);
      }
      catch (OMException e) {
        throw new ServerException(MESSAGES[24]
            + partitionName + MESSAGES[2], e);
      }
      catch (OMNotFoundException onf) {
        throw new ServerException(MESSAGES[11]
            + partitionName + MESSAGES[17], onf);
      }

      // Load Incremental
      try {
        incremental = PeerClientFactory.getPeerClientFactory()
            .getIncrementalPeerClient().doGetByPK(incrementalId, set, partition);
      }
      catch (OMException e) {
        throw new ServerException(
            MESSAGES[8]
                + incrementalId + MESSAGES[12] + setId + MESSAGES[2], e);
      }
      catch (OMNotFoundException e) {
        throw new ServerException(MESSAGES[18]
            + incrementalId + MESSAGES[12] + setId + MESSAGES[17], e);
      }
      // A list is only built from a finished incremental that has not been partially deleted.
      // Either failure throws before anything on disk or in the incremental record changes.
      if (!incremental.isIncrementalFinished())
      {
        throw new ServerException(MESSAGES[18]
            + incrementalId + MESSAGES[22] + setId + MESSAGES[19] + partitionName + MESSAGES[14]);
      }
      if (incremental.isPartiallyDeleted())
      {
        throw new ServerException(MESSAGES[18]
            + incrementalId + MESSAGES[22] + setId + MESSAGES[19] + partitionName + MESSAGES[6]);
      }

      logger.info(new TaskLog4JMsg(run.getTaskRunID(),
          MESSAGES[20] + setId + MESSAGES[15]
              + partition.getDevicePath() + MESSAGES[23] + incrementalId
              + MESSAGES[2]));
      // The flag is cleared and saved before writing starts. If writeFileList then throws, the
      // stored record does not claim that a list exists for this incremental.
      if (incremental.isFileListCreated()) {
        try {
          incremental.setFileListCreated(false);
          incremental.save();
        } catch (OMException e) {
          throw new ServerException(
              MESSAGES[10]
                  + incrementalId + MESSAGES[12] + setId + MESSAGES[2], e);
        }
      }
      signal.checkInterrupt();
      writeFileList();
      signal.checkInterrupt();
      try {
        // Reached only when writeFileList returned without an exception, so the flag marks a fully
        // written list.
        incremental.setFileListCreated(true);
        incremental.save();
      } catch (OMException e) {
        throw new ServerException(
            MESSAGES[10]
                + incrementalId + MESSAGES[12] + setId + MESSAGES[2], e);
      }
      logger.info(new TaskLog4JMsg(run.getTaskRunID(),
          MESSAGES[13]
              + inodeCount + MESSAGES[26] + setId + MESSAGES[15]
              + partition.getDevicePath() + MESSAGES[23] + incrementalId
              + MESSAGES[2]));
      logger.info(new TaskLog4JMsg(run.getTaskRunID(),
          MESSAGES[7] + setId + MESSAGES[15]
              + partition.getDevicePath() + MESSAGES[23] + incrementalId
              + MESSAGES[2]));
    }
    catch (ServerException e) {
      // Only ServerException is caught here, and it is rethrown after a debug line.
      // InterruptedException and unchecked exceptions pass straight through to the finally block.
      if (logger.isDebugEnabled()) {
        logger.debug(MESSAGES[16]);
      }
      throw e;
    } finally {
      if (quota != null) quota.close();
    }

  }

  private void writeFileList()
      throws ServerException, InterruptedException {
    FileLayerConfig config = null;
    FileLayerBlockStore blockStore = null;
    FsInode rootInode = null;
    FsDirectory rootDirectory = null;
    FileNode rootNode = null;

    // The layer is opened outside the try. If openLayer itself throws, the finally block that
    // releases the layer never runs, and there is nothing to release.
    PartitionLayer layer = FileLayerManager.getInstance().openLayer(host, set, partition,
        true);
    try {

      File aFile = null;
      try {
        // A null file name from the incremental makes the File constructor throw
        // NullPointerException, which is reported as a ServerException instead.
        aFile = new File(tempDir,
            new StringBuilder().append(incremental.getFileName())
                .append(MESSAGES[39]).toString());
      }
      catch (NullPointerException e) {
        throw new ServerException(MESSAGES[29],
            e);
      }
      // Any earlier list for this incremental is deleted first, so its size is released from the
      // quota before the new list is written.
      removeExistingFile(aFile);
      config = new FileLayerConfig(aFile, MESSAGES[33], false);
      blockCache = new BlockStoreReader(layer);
      blockReader = new BlockCache(layer);
      fileHandle = layer.getReader().openHandle(incremental);
      fileList = new FileList(config);
      if (logger.isDebugEnabled()) {
        blockReader.enableStatistics();
        blockCache.enableStatistics();
      }
      try {
        // The list file is truncated to zero length before the list is created, so no bytes from
        // an earlier run remain. An IOException becomes a FileLayerException without the original
        // cause.
        config.setLength(0L);
      } catch (IOException e) {
        throw new FileLayerException(MESSAGES[34]);
      }
      signal.checkInterrupt();
      try {
        fileList.create(set.getSetID(), incremental.getIncrementalID(), quota);
      }
      catch (UtilException e) {
        throw new ServerException(e);
      }

      signal.checkInterrupt();
      // Encrypted sets need the key read with the task's password before the block store can
      // decrypt blocks. Any exception from reading the key or building the store becomes a
      // ServerException.
      if (set.isUsingEncryption()) {
        try {
          CipherSpec encryptionSpec = EncryptionKeys.EncryptionKeyWriter
              .readKey(set,
                  encryptionPassword
                      .toCharArray());
          blockStore = new FileLayerBlockStore(fileHandle, blockCache, blockReader,
              encryptionSpec);
        } catch (Exception e) {
          throw new ServerException(MESSAGES[28],
              e);
        }
      } else {
        try {
          blockStore = new FileLayerBlockStore(fileHandle, blockCache, blockReader);
        } catch (InvalidArgumentException e) {
          throw new ServerException(e);
        }
      }
      try {
        fileSystem = partition.getFileSystem();
        // From here on, the file system reads inodes through this block store, and so through the
        // handle and both caches.
        fileSystem.setBlockStore(blockStore);
      } catch (Exception e) {
        throw new ServerException(new StringBuilder()
            .append(MESSAGES[37])
            .append(incrementalId).append(MESSAGES[44]).append(setId)
            .append(MESSAGES[15]).append(partitionName).append(MESSAGES[2])
            .toString(), e);
      }
      try {
        rootNode = fileSystem.getRootNode();
        rootInode = fileSystem.getInode(rootNode);
        // The cast requires the root inode to read back as an FsDirectory.
        rootDirectory = (FsDirectory) fileSystem.readInode(rootInode);
      } catch (IOException e) {
        logger.error(new TaskLog4JMsg(run.getTaskRunID(), e.getMessage()));
        throw new ServerException(new StringBuilder()
            .append(MESSAGES[41])
            .append(incrementalId).append(MESSAGES[22]).append(setId)
            .append(MESSAGES[15]).append(partitionName).append(MESSAGES[2])
            .toString(), e);
      }
      currentFile = new ListFile();
      signal.checkInterrupt();
      inodeCount = 0L;
      // The walk starts at the partition name with isRootDirectory set to true, so
      // prepareRootEntries runs once, on the root's entries only.
      backupDirectoryEntries(partitionName, rootDirectory, rootInode, rootNode,
          true);
      if (logger.isDebugEnabled()) {
        logger.debug(new TaskLog4JMsg(run.getTaskRunID(), new StringBuilder()
            .append(MESSAGES[36])
            .append(blockReader.size()).append(MESSAGES[2]).toString()));
        // The top 25 entries of each cache's statistics are logged; these statistics only exist
        // because they were enabled above under the same debug check.
        CacheStatistics.logEntries(blockReader.getStatistics(), logger, 25);
        logger.debug(new TaskLog4JMsg(run.getTaskRunID(), new StringBuilder()
            .append(MESSAGES[32])
            .append(blockCache.size()).append(MESSAGES[2]).toString()));
        CacheStatistics.logEntries(blockCache.getStatistics(), logger, 25);
        logger.debug(new StringBuilder()
            .append(MESSAGES[42])
            .append(fileHandle.getBytesRead()).append(MESSAGES[2]).toString());
      }
    } finally {
      // Resources are released roughly in the reverse order of their use, with the layer closed
      // last because the caches and handle were built from it. Each release has its own try, so
      // one failure is logged and the rest still run. None of these errors replaces the exception
      // already in flight.
      if (blockStore != null) {
        try {
          blockStore.flush();
        } catch (IOException e) {
          logger.error(MESSAGES[43], e);
        }
        blockStore = null;
      }
      if (blockCache != null) {
        try {
          blockCache.close();
        } catch (Throwable e) {
          logger.error(MESSAGES[45], e);
        }
      }
      if (blockReader != null) {
        try {
          blockReader.close();
        } catch (Throwable e) {
          logger.error(MESSAGES[31], e);
        }
      }
      // The handle is returned through the layer's reader, so it can only be closed while the
      // layer is present.
      if ((fileHandle != null) && (layer != null)) {
        try {
          layer.getReader().closeHandle(fileHandle);
        } catch (Throwable e) {
          logger.error(MESSAGES[40], e);
        }
      }
      if (fileList != null) {
        try {
          fileList.close();
        } catch (Throwable e) {
          logger.error(MESSAGES[38], e);
        }
      }
      try {
        if (config != null)
          config.close();
      } catch (Throwable e) {
        logger.error(MESSAGES[35], e);
      }
      if (layer != null) {
        try {
          FileLayerManager.getInstance().closeLayer(layer);
        } catch (Throwable e) {
          logger.error(MESSAGES[30], e);
        }
      }
    }
  }

  private long backupInode(String inodePath, FsInode inode, FileNode node)
      throws ServerException, InterruptedException {
    signal.checkInterrupt();
    // Stays -1 when reading a directory fails with FsException. In that case a warning is logged,
    // inodeCount still rises and the caller records -1 as this child's offset.
    long offset = -1L;
    FileMetadata metadata = null;

    int fileType = FsInodeUtil.getFileType(inode);
    // 16384 marks a directory, 40960 a symbolic link
    if (fileType == 16384)
      try {
        if (logger.isTraceEnabled()) {
          logger.trace(new StringBuilder()
              .append(MESSAGES[4])
              .append(inodePath).append(MESSAGES[2]).toString());
        }
        offset = backupDirectory(inodePath, (FsDirectory) fileSystem.readInode(inode), inode, node);
      } catch (FsException e) {
        logger.warn(new TaskLog4JMsg(run.getTaskRunID(), new StringBuilder()
            .append(MESSAGES[1])
            .append(inodePath)
            .append(MESSAGES[0])
            .append(node.getId())
            .append(MESSAGES[5])
            .append(e.getMessage()).toString()));
      } catch (IOException e) {
        // An IOException while reading a directory aborts the whole list, unlike the FsException
        // above, which skips only that directory.
        throw new ServerException(new StringBuilder()
            .append(MESSAGES[1])
            .append(inodePath)
            .append(MESSAGES[0])
            .append(node.getId())
            .append(MESSAGES[5])
            .append(e.getMessage()).toString(), e);
      }
    else if (fileType == 40960) {
      ListSymLink symLink = null;
      symLink = new ListSymLink();
      try {
        // A symbolic link needs its metadata read for the link target. A failed read and a null
        // result are both reported as a ServerException.
        metadata = (FileMetadata) this.fileSystem.readInode(inode);
      } catch (Exception e) {
        throw new ServerException(new StringBuilder()
            .append(MESSAGES[3])
            .append(inodePath).append(MESSAGES[2]).toString(), e);
      }
      if (metadata == null) {
        throw new ServerException(new StringBuilder()
            .append(MESSAGES[3])
            .append(inodePath).append(MESSAGES[2]).toString(),
            new NullPointerException());
      }
      symLink.copyFromInode(inodePath, inode, node, metadata.getLinkTarget());
      offset = fileList.writeFile(symLink);
    } else {
      // All other inode types go into the shared ListFile, with the file type passed along so the
      // record keeps which kind it is.
      this.currentFile.copyFromInode(FsInodeUtil.getFileType(inode), inodePath, inode,
          node);
      offset = fileList.writeFile(this.currentFile);
    }
    // Counts every inode passed in, including directories whose contents could not be read.
    inodeCount += 1L;
    return offset;
  }

  private long backupDirectory(String root, FsDirectory dir, FsInode inode,
      FileNode node)
      throws ServerException, InterruptedException {
    // Entry point for every nested directory; only the first call, from writeFileList, passes
    // true.
    return backupDirectoryEntries(root, dir, inode, node, false);
  }

  private long backupDirectoryEntries(String inodePath,
      FsDirectory rootDirectory, FsInode inode,
      FileNode node, boolean isRootDirectory)
      throws ServerException, InterruptedException {
    FsInode entry = null;
    FileNode entryNode = null;
    boolean skip = false;
    long directoryOffset = -1L;
    long nextOffset = -1L;

    signal.checkInterrupt();
    // Maps entry names to FileNode objects. For the root, prepareRootEntries adjusts this map
    // before the names are copied out, so its changes affect the recorded entries.
    Map dirEntries = rootDirectory.getEntries();
    if (isRootDirectory) {
      this.fileSystem.prepareRootEntries(dirEntries);
    }
    // The names are copied into a list so that the entry count stored in the directory record
    // matches the entries visited below.
    List<String> keys = new Vector<String>();
    keys.addAll(dirEntries.keySet());
    ListDirectory dir = new ListDirectory();
    dir.copyFromInode(inodePath, inode, node, keys.size());
    // The directory record is written before any of its children. writeNextInodeOffset then adds
    // one child offset per name to this record, in the same order as the keys.
    directoryOffset = this.fileList.writeFile(dir);
    // For an empty path or the path in MESSAGES[51], only the directory record with its entry
    // count is written, and none of the children are visited.
    if ((inodePath.equals("")) || (inodePath.equals(MESSAGES[51])))
      return directoryOffset;
    for (String key : keys) {
      skip = false;
      try {
        entryNode = (FileNode) dirEntries.get(key);
        if (logger.isTraceEnabled()) {
          logger.trace(new StringBuilder()
              .append(MESSAGES[46])
              .append(key).append(MESSAGES[49])
              .append(entryNode.getId()).append(MESSAGES[2]).toString());
        }
        if (entryNode == null) {
          throw new ServerException(
              new StringBuilder()
                  .append(MESSAGES[48])
                  .append(key).append(MESSAGES[2]).toString());
        }
        // An FsException while resolving an entry only skips that entry after a warning. An
        // IOException aborts the whole walk.
        entry = this.fileSystem.getInode(entryNode);
        if (entry == null) {
          throw new ServerException(
              new StringBuilder()
                  .append(MESSAGES[48])
                  .append(key)
                  .append(MESSAGES[47])
                  .append(entryNode.getId()).append(MESSAGES[2]).toString());
        }
      }
      catch (FsException e) {
        logger.warn(new TaskLog4JMsg(run.getTaskRunID(), new StringBuilder()
            .append(MESSAGES[50]).append(inodePath)
            .append(MESSAGES[0]).append(node.getId())
            .append(MESSAGES[5])
            .append(e.getMessage()).toString()));
        skip = true;
      }
      catch (IOException e) {
        throw new ServerException(
            new StringBuilder().append(MESSAGES[50])
                .append(inodePath)
                .append(MESSAGES[47]).append(node.getId())
                .append(MESSAGES[5]).append(e.getMessage())
                .append("").toString(), e);
      }
      // an unreadable entry is recorded with the all-ones offset
      nextOffset = 4294967295L;
      if (!skip) {
        // Each child is processed under its bare entry name as its path, not joined to inodePath.
        // Nested directories recurse through backupInode into backupDirectory.
        nextOffset = backupInode(key, entry, entryNode);
      }
      this.fileList.writeNextInodeOffset(dir, nextOffset);
    }
    return directoryOffset;
  }

  /**
   * Does nothing when the file does not exist. Otherwise it reads the length before deleting the
   * file and releases exactly that many bytes through a separate tracker. If delete fails, it
   * throws before the release, so the quota is left unchanged. The tracker is always closed once
   * it has been created.
   */
  public void removeExistingFile(File aFile)
      throws ServerException {
    QuotaTracker quota = null;
    try {
      if (aFile.exists()) {
        quota = new QuotaTracker(signal, set, true);
        long length = aFile.length();
        if (!aFile.delete())
          throw new ServerException(MESSAGES[27] + aFile.getAbsolutePath());
        quota.release(length);
      }
    } finally {
      if (quota != null) quota.close();
    }
  }
}

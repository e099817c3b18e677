package com.dalralin.backup.server.fs.fatfs;

import com.dalralin.backup.server.fs.BlockBitmap;
import com.dalralin.backup.server.fs.DataStream;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FileSystem;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.SuperBlock;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.FSBlockReader;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/** Filesystem for FAT12, FAT16, FAT32. */
public class FatFileSystem implements FileSystem {
  private FSBlockReader blockReader;
  private FsUtils fsUtils; // Utilities, like endianness info
  private FatSuperBlock sb; // The superblock
  private BlockBitmap blockBitmap; // Bitmap for blocks
  private FatTable fatTable; // Table of clusters for this filesytem

  private FatDirEntry rootDirEntry; // Pseudo entry for the root directory
  private File rootDirFile;

  @Override
  public SuperBlock open(FSBlockReader blockReader) throws FsException,
      IOException {
    BlockPointer bp = new BlockPointer();

    this.blockReader = blockReader;
    // 512 is used only to read the boot sector before the real sector size is known. The FAT
    // table, root directory and bitmap are built after the switch at the end of this setup.
    blockReader.setBlockSize(512);

    // FAT is little endian
    this.fsUtils = new FsUtils();
    this.fsUtils.setBigEndian(false);

    // Load the superblock from the disk
    this.sb = new FatSuperBlock();
    sb.setFsUtils(fsUtils);
    byte[] buffer = blockReader.getBlock(0);
    sb.loadFromBuffer(buffer, 0);
    bp.setBlockNum(0);
    bp.setOffset(0);
    bp.setLength(sb.getDataSize());
    bp.setBlockSize(sb.getSectorSize());
    sb.setBlockPointer(bp);
    blockReader.setBlockSize(sb.getSectorSize());

    // Open the cluster table
    this.fatTable = new FatTable(sb, blockReader, fsUtils);

    // Create the pseudo-inode for the root directory
    createRootInode();

    // Create the directory set for the root directory.
    createRootDirFile();

    // Define the block bitmap
    this.blockBitmap = new FatBlockBitmap(sb, fatTable);

    return sb;
  }

  @Override
  public FSBlockReader getBlockReader() {
    return blockReader;
  }

  public FsUtils getFsUtils() {
    return this.fsUtils;
  }

  @Override
  public BlockBitmap getBlockBitmap() {
    return this.blockBitmap;
  }

  private void createRootInode() {
    // Create the name
    byte[] namebuf = new byte[8];
    byte[] extbuf = new byte[3];
    for (int i = 0; i < namebuf.length; i++) {
      namebuf[i] = 0x20;
    }

    try {
      for (int i = 0; i < extbuf.length; i++) {
        extbuf[i] = 0x20;
      }
    } catch (NullPointerException e) {
      throw e;
    }

    // Create the directory entry
    this.rootDirEntry = new FatDirEntry();
    // Empty long name gives the root the name "".
    this.rootDirEntry.setLongName("");
    this.rootDirEntry.setNamePrefix(("       ").getBytes());
    // The directory bit and start cluster 0 make createFatFile return rootDirFile for this entry.
    this.rootDirEntry.setAttr((byte) FatDirEntry.ATTR_DIR);
    this.rootDirEntry.setStart(0);
    this.rootDirEntry.setStartHi(0);
    BlockPointer bp = new BlockPointer();
    this.rootDirEntry.setBlockPointer(bp);

  }

  private void createRootDirFile() throws FsException, IOException {
    try {
      if (sb.getFatBits() == 32) {
        rootDirFile =
            createFatFile((int) sb.getRootCluster(), Long.MAX_VALUE);
        return;
      }
    } catch (FsException e) {
      throw e;
    }

    // For FAT12/16, the root directory is not a cluster chain.
    this.rootDirFile = new FatRootDirFile(sb, blockReader);
  }

  @Override
  public void close() throws IOException {
    blockReader.close();
  }

  @Override
  public InodePtr getRootDir() {
    BlockPointer bp = new BlockPointer();
    bp.setBlockSize(0); // Use 0 to indicate root directory
    return new FatInodePtr(bp);
  }

  @Override
  public InodePtr createInodePtr(String value) throws FsException, IOException {
    // Parses the string form of a BlockPointer, naming a directory entry's location.
    BlockPointer bp = new BlockPointer(value);
    return new FatInodePtr(bp);
  }

  @Override
  public Iterator<InodePtr> getInodePointers() throws FsException, IOException {
    return new FatInodeIterator(this);
  }

  @Override
  public Inode getInode(InodePtr inodePtr) throws FsException, IOException {
    if (inodePtr == null) {
      throw new NullPointerException(
          "FatFileSystem.getInode() given null InodePtr");
    }

    if (!(inodePtr instanceof FatInodePtr)) {
      throw new Error(
          "FatFileSystem.getInode() can only accept an FatInodePtr");
    }

    // A block size of 0 indicates the root dir
    BlockPointer bp = ((FatInodePtr) inodePtr).getBlockPointer();
    if (bp.getBlockSize() == 0) { // Root dir
      // Return the pseudo entry for the root directory
      return rootDirEntry;
    }

    FatDirEntry inode = new FatDirEntry();
    inode.setFsUtils(fsUtils);
    inode.setBlockPointer(bp);

    // Read the sector into the buffer
    byte[] buffer = blockReader.getBlock(bp.getBlockNum());

    // Load the directory entry from the data
    inode.loadFromBuffer(getFsUtils(), buffer, (int) bp.getOffset());
    return inode;
  }

  public File createFatFile(FatDirEntry inode) throws FsException, IOException {
    int start = inode.getStart();
    if (sb.getFatBits() == 32) {
      // Only FAT32 uses the high half. For example, start 0x0005 and starthi 0x0001 give 0x10005.
      start |= (inode.getStartHi() << 16);
    }

    long size = inode.getSize();

    // If start is 0, then we are dealing with the root directory or empty
    // file.
    // Start 0 on a directory also covers ".." entries that refer to the root.
    if (start == 0x0) {
      // Root directory
      if ((inode.getMode() & 0xf000) == 0x4000) {
        return this.rootDirFile;
      }

      // Empty file
      else {
        return new FatFile(sb, 0, blockReader);
      }
    }

    // Set the size of the file
    if ((inode.getMode() & 0xf000) == 0x4000) { // Directory
      // Directories store size 0, so their length comes from the cluster chain.
      size = Long.MAX_VALUE;
    }

    try {
      // See if we need to create a deleted fat file.
      if (inode.getNumLinks() == 0) {
        // A deleted file's chain is gone from the FAT, so its clusters are guessed as contiguous.
        return createDeletedFatFile(start, size);
      }
    } catch (FsException e) {
      throw e;
    }

    // Not a deleted file.
    return createFatFile(start, size);
  }

  // Create a deleted file by creating a FatFile with the number of
  // clusters consistent with size, but filling the entries
  // sequentially. Not guaranteed to work, since can't be sure how
  // many clusters were allocated to the file originally.
  private File createDeletedFatFile(int curClus, long size)
      throws FsException, IOException {
    FatFile file = new FatFile(sb, size, blockReader);
    int curOffset = 0;
    int cluster = curClus;
    while (true) {
      // Stop at the first allocated cluster, or once enough clusters
      // have been collected.
      try {
        // For example, size 5000 with 4 sectors of 512 collects three clusters (offsets 0, 2048
        // and 4096). A start of 2 or below yields no clusters. A deleted directory has an
        // unbounded size and runs until an allocated cluster.
        if (!fatTable.isFree(fatTable.lookup(cluster)) || cluster <= 2
            || curOffset >= size) {
          break;
        }
      } catch (FsException e) {
        throw e;
      }
      file.add(cluster);
      curOffset += sb.getSectorSize() * sb.getSectorsPerCluster();
      cluster++;
    }
    return file;
  }

  private File createFatFile(long curClus, long size) throws FsException,
      IOException {
    // Advance through the cluster chain for the file adding to
    // block pointer
    FatFile file = new FatFile(sb, size, blockReader);
    long cluster = curClus;
    // A chain can hold no more clusters than the filesystem has.
    long maxClusters = sb.getNumClusters() + 2;
    long numClusters = 0;
    while (true) {
      if (++numClusters > maxClusters) {
        throw new FsException("Cluster chain starting at " + curClus
            + " is longer than the number of clusters");
      }
      // The start cluster is added before any lookup, so a chain always has at least one cluster.
      file.add(cluster);

      // Get the next cluster in the chain
      cluster = fatTable.lookup(cluster);

      // If we reached an EOF marker then stop
      if (fatTable.isEOF(cluster) || fatTable.isBad(cluster)) {
        break;
      }
    }
    return file;
  }

  public Directory createFatDirectory(FatDirEntry inode) throws FsException,
      IOException {
    return new FatDirectory(createFatFile(inode), getFsUtils());
  }

  @Override
  public List<DataStream> getStreams(Inode inode) throws FsException,
      IOException {
    List<DataStream> streams = new ArrayList<DataStream>();

    FsObject object = getObject(inode);
    // Only objects implementing DataStream are returned; otherwise the list is empty.
    if (object instanceof DataStream) {
      streams.add((DataStream) object);
    }
    return streams;
  }

  @Override
  public FsObject getObject(Inode inode) throws FsException, IOException {
    if (inode == null) {
      throw new NullPointerException(
          "FatFileSystem.getObject() given null Inode");
    }

    if (!(inode instanceof FatDirEntry)) {
      throw new Error("FatFileSystem.getObject() can only accept a"
          + " FatDirEntry");
    }

    // Type bits come from FatDirEntry.getMode(), which always sets 0x4000 or 0x8000.
    int mode = inode.getMode() & 0xf000;
    try {
      switch (mode) {
        case 0x8000: // Regular file
          return this.createFatFile((FatDirEntry) inode);

        case 0x4000: // This is a directory
          return this.createFatDirectory((FatDirEntry) inode);

        default:
          throw new FsException("Unsupported file type " + mode);
      }
    } catch (FsException e) {
      throw e;
    }
  }

  @Override
  public InodePtr getInodePtr(long i_num) {
    // No inodes in FAT
    return null;
  }

  @Override
  public FsObject getObjectUsingCache(InodePtr cur,
      Inode inode) throws FsException, IOException {
    // No object cache is kept; this always returns null.
    return null;
  }

  @Override
  public void setEntriesToCleanFromRoot(Set<String> entriesToCleanFromRoot) {
    return;
  }

  @Override
  public String getIoCharacterSet() {
    return null;
  }
}

package com.dalralin.backup.server.fs.ntfs;

import com.dalralin.backup.server.fs.BaseFileSystem;
import com.dalralin.backup.server.fs.BlockBitmap;
import com.dalralin.backup.server.fs.DataStream;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.File;
import com.dalralin.backup.server.fs.FsException;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.fs.FsUtils;
import com.dalralin.backup.server.fs.Inode;
import com.dalralin.backup.server.fs.InodePtr;
import com.dalralin.backup.server.fs.SuperBlock;
import com.dalralin.backup.server.fs.io.BlockPointer;
import com.dalralin.backup.server.fs.io.FSBlockReader;
import com.dalralin.backup.server.fs.io.RandomAccessBPInputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import mazz.i18n.LoggerFactory;

/**
 * Reads an NTFS volume through a block reader. All on-disk fields are read little-endian through
 * the shared fsUtils.
 */
public class NtfsFileSystem extends BaseFileSystem {
  protected static final mazz.i18n.Logger logger = LoggerFactory
      .getLogger(NtfsFileSystem.class);
  protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger
      .getLogger(NtfsFileSystem.class);

  private FSBlockReader blockReader;
  private NtfsSuperBlock sb;
  private FsUtils fsUtils;
  private NtfsSecureFile secureFile;
  private RandomAccessBPInputStream mftMftStream;

  /**
   * Fixed MFT record numbers in NTFS: $MFT is record 0, the root directory is record 5 and $Bitmap
   * is record 6.
   */
  private static final int NTFS_MFT_INO = 0;
  private static final int NTFS_ROOT_INO = 5;
  private static final int NTFS_BITMAP_INO = 6;

  /**
   * Open NTFS file system.
   * 
   * @param blockReader
   *          data source
   * @return super block
   * @throws java.io.IOException
   * @throws FsException
   */
  public SuperBlock open(FSBlockReader blockReader) throws FsException,
      IOException {
    BlockPointer bp = new BlockPointer();
    this.blockReader = blockReader;

    // Preload 1K for the super block
    blockReader.setBlockSize(1024);

    fsUtils = new FsUtils();
    fsUtils.setBigEndian(false);

    sb = new NtfsSuperBlock();
    sb.setFsUtils(fsUtils);
    sb.loadFromBuffer(blockReader.getBlock(0), 0);

    // Present access to the raw super block
    bp.setBlockNum(0);
    bp.setOffset(0);
    bp.setLength(sb.getDataSize());
    bp.setBlockSize(sb.getBlockSize());
    sb.setBlockPointer(bp);

    // From here on, block numbers are cluster numbers, so the reader must switch before the MFT is
    // read.
    blockReader.setBlockSize(sb.getBlockSize());

    // Load the MFT record of $MFT
    bootstrapMft();

    // Load $Secure
    loadSecure();

    return sb;
  }

  public void close() throws IOException {
    super.close();
    blockReader.close();
  }

  /**
   * Get the file system's block reader.
   * 
   * @return the block reader
   */
  public FSBlockReader getBlockReader() {
    return blockReader;
  }

  /**
   * Get fs utilities in order to provide access to the read data.
   * 
   * @return utilities used
   */
  public FsUtils getFsUtils() {
    return fsUtils;
  }

  /**
   * Get root directory pointer.
   * 
   * @return inode pointer to root directory
   */
  public InodePtr getRootDir() {
    return new NtfsInodePtr(NTFS_ROOT_INO);
  }

  /**
   * Get block bitmap
   * 
   * @return the block map
   * @throws FsException
   * @throws java.io.IOException
   */
  public BlockBitmap getBlockBitmap() throws FsException, IOException {
    File bitmapFile = (File) getObject(getInode(new NtfsInodePtr(
        NTFS_BITMAP_INO)));

    return new NtfsBlockBitmap(
        (RandomAccessBPInputStream) bitmapFile.getData(), sb
            .getNumberOfSectors()
            / sb.getSectorsPerCluster());
  }

  /**
   * Load the MFT.
   * 
   * @throws com.dalralin.backup.server.fs.FsException
   * @throws java.io.IOException
   */
  private void bootstrapMft() throws FsException, IOException {
    // $MFT's own record is read straight from the boot sector's MFT cluster, because the MFT's
    // extents are only known from that record. All other records are read through its $DATA
    // stream.
    BlockPointer bp = new BlockPointer();
    List<BlockPointer> pointerList = new ArrayList<BlockPointer>();
    bp.setBlockNum(sb.getMftCluster());
    bp.setLength(NtfsMFTRecord.getDataSize(sb));
    bp.setOffset(0);
    bp.setBlockSize(sb.getBlockSize());
    pointerList.add(bp);

    // Get resident part of MFT:$MFT
    RandomAccessBPInputStream is = new RandomAccessBPInputStream(blockReader,
        pointerList);

    NtfsMFTRecord mftRecord = new NtfsMFTRecord(sb, blockReader, NTFS_MFT_INO);
    mftRecord.setFsUtils(fsUtils);
    mftRecord.loadFromStream(is);

    // 128 is the $DATA attribute type
    mftRecord.processAttributeList(mftRecord.getAttribute(
        128, "").getData());

    mftMftStream = mftRecord.getAttribute(128, "")
        .getData();
  }

  /**
   * Process the $Secure file. This should be loaded before loading other inodes
   * as it checks for Security Descriptors.
   */
  private void loadSecure() {
    // Any failure, including Errors, is logged and leaves secureFile null. open() still succeeds
    // in that case.
    try {
      // Load $Secure
      secureFile = new NtfsSecureFile(512);
      secureFile.loadFromFileSystem(this);
    } catch (Throwable e) {
      logger.error(e, "Errors.fs.error-loading-secure");
      secureFile = null;
    }
  }

  /**
   * Check if secure was loaded successfully.
   * 
   * @return true if loadSecure() succeeded
   */
  public boolean isSecureLoaded() {
    try {
      return secureFile != null;
    } catch (NullPointerException ex) {
      throw ex;
    }
  }

  /**
   * Get the $Secure file if available.
   * 
   * @return secureFile
   */
  public NtfsSecureFile getSecureFile() {
    return secureFile;
  }

  /**
   * Get an inode.
   * 
   * @param inodePtr
   *          the inode pointer to fetch
   * @return the inode
   * @throws FsException
   * @throws java.io.IOException
   */
  public Inode getInode(InodePtr inodePtr) throws FsException, IOException {
    // A number of -1 marks a known deleted record. A placeholder is returned without reading the
    // disk, and the record has no block reader.
    try {
      if (((NtfsInodePtr) inodePtr).getNumber() == -1) {
        /*
         * Known deleted $MFT record
         */
        return new NtfsDeletedFileInode(new NtfsMFTRecord(sb, null, -1),
            secureFile);
      }
    } catch (FsException e) {
      throw e;
    }

    /* Seek to desired MFT record */
    RandomAccessBPInputStream is = new RandomAccessBPInputStream(mftMftStream);
    NtfsMFTRecord mftRecord = new NtfsMFTRecord(sb, blockReader,
        ((NtfsInodePtr) inodePtr).getNumber());
    mftRecord.setFsUtils(fsUtils);
    // Record n starts at n times the record size in the $MFT data. With 1024-byte records, record
    // 5 starts at byte 5120.
    is.seek(((NtfsInodePtr) inodePtr).getNumber() * mftRecord.getDataSize());
    mftRecord.loadFromStream(is);
    // The attribute list is resolved from the same stream, right after the record is loaded.
    mftRecord.processAttributeList(is);

    return new NtfsInode(mftRecord, secureFile);
  }

  /**
   * Create an NTFS file object.
   * 
   * @param inode
   *          the source inode
   */
  public File createNtfsFile(NtfsInode inode) {
    return new NtfsFile(inode.getMftRecord());
  }

  /**
   * Create an NTFS directory object.
   * 
   * @param inode
   *          the source inode
   * @throws java.io.IOException
   */
  public Directory createNtfsDirectory(NtfsInode inode) throws FsException,
      IOException {
    Directory dir = new NtfsDirectory(inode.getMftRecord());

    // Only the root record (5) is filtered, and only when entriesToCleanFromRoot is set. Other
    // directories are returned untouched.
    if (inode.getMftRecord().mftEntry != 5
        || entriesToCleanFromRoot == null)
      return dir;

    Iterator<String> iter;
    for (iter = entriesToCleanFromRoot.iterator(); iter.hasNext();)
      dir.getInodePtrMap().remove(iter.next());
    return dir;
  }

  /**
   * Create an inode pointer from a string.
   * 
   * @param inodePtrStr
   *          the string holding the inode pointer representation
   * @return inode pointer
   * @throws FsException
   * @throws java.io.IOException
   */
  public InodePtr createInodePtr(String inodePtrStr) throws FsException,
      IOException {
    try {
      // A null, empty or non-numeric string is reported as FsException, with the parse error kept
      // as the cause.
      return new NtfsInodePtr(Long.parseLong(inodePtrStr));
    } catch (Exception e) {
      FsException ex = new FsException("Errors.fs.invalid-inode-pointer-string",
          inodePtrStr);
      ex.initCause(e);
      throw ex;
    }
  }

  /**
   * Get inode pointer iterator.
   * 
   * @return the iterator
   */
  public Iterator<? extends InodePtr> getInodePointers() {
    // This record is built only for its size. Example: a 262144-byte $MFT stream divided by
    // 1024-byte records gives 256 pointers.
    NtfsMFTRecord record = new NtfsMFTRecord(sb, null, 0);
    return new NtfsInodeIterator(mftMftStream.getSize()
        / record.getDataSize());
  }

  /**
   * Get all data streams in an NTFS inode.
   * 
   * @param inode
   *          the NTFS Inode
   * @throws FsException
   * @throws IOException
   */
  public List<DataStream> getStreams(Inode inode) throws FsException,
      IOException {
    // A null inode raises NullPointerException and a non-NTFS inode raises Error. Neither is an
    // FsException.
    if (inode == null)
      throw new NullPointerException(
          "NtfsFileSystem.getStreams() given null Inode");

    if (!(inode instanceof NtfsInode))
      throw new Error(
          "NtfsFileSystem.getStreams() can only accept an NtfsInode");

    Map streamsMap = ((NtfsInode) inode)
        .getMftRecord().getAttributeMap();
    List<DataStream> streams = new ArrayList<DataStream>();
    // Every attribute in the record's map becomes one stream. List order follows the map's
    // iteration order.
    streams.addAll(streamsMap.values());
    return streams;
  }

  /**
   * Get an NTFS file object from an inode.
   * 
   * @param inode
   *          the source inode
   * @return the object (may be directory or file)
   * @throws FsException
   * @throws java.io.IOException
   */
  public FsObject getObject(Inode inode) throws FsException, IOException {
    if (inode == null)
      throw new NullPointerException(
          "NtfsFileSystem.getObject() given null Inode");

    /*
     * Determine object type and create it
     */
    if (!(inode instanceof NtfsInode))
      throw new Error(
          "NtfsFileSystem.getObject() can only accept an NtfsInode");

    // Only the type bits of the mode are kept. Any type other than regular file or directory is
    // rejected with FsException.
    int fileType = inode.getMode() & 0xf000;

    try {
      switch (fileType) {
      case 0x8000: // regular file
        return createNtfsFile((NtfsInode) inode);
      case 0x4000: // directory
        return createNtfsDirectory((NtfsInode) inode);
      default:
        throw new FsException("Unsupported file type " + fileType);
      }
    } catch (FsException e) {
      throw e;
    }
  }

  @Override
  public InodePtr getInodePtr(long inode) {
    return new NtfsInodePtr(inode);
  }
}

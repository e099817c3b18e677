/*
 * Manages a partition's index file as a paged file: a fixed header at the front, then fixed-size
 * pages from byte 34 on, with the page count and a dirty marker kept in the header. One open
 * overload creates a fresh file. It truncates the store and writes a header with page size 1024
 * and zero pages. The other overload reads and checks an existing header, and it refuses a file
 * marked dirty unless allowDirty was set first. allocatePage grows the file one page at a time.
 * save writes the page count back and settles the dirty marker, and close saves, closes the
 * free-space layer and the store, then resets the fields.
 */
package com.dalralin.backup.server.filelayer.index2;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer2;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayerFactory.FileKey;
import com.dalralin.backup.server.filelayer.FileLayerFactory.PartitionLayer;
import com.dalralin.backup.server.filelayer.PageType;
import com.dalralin.backup.server.filelayer.BlockHeader;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class IndexFile extends FileLayer2
{
  private static Logger log = Logger.getLogger(IndexFile.class.getName());

  public static final String signature;
  private static final long firstMagic = 3924097254L;

  private static final long formatVersion = 196864L;

  private static final long secondMagic = 3874286056L;

  private static final long endMagic = 4041733346L;

  private static final int headerSize = 20;

  protected static final long magicOffset = 0L;
  protected static final long secondMagicOffset = 4L;

  protected static final long versionOffset = 8L;
  protected static final long pageSizeOffset = 10L;

  private static final long pageCountOffset = 14L;

  private static final long sizeOffset = 16L;

  private static final long pageNumberOffset = 20L;

  private static final long dirtyOffset = 22L;

  private static final long reservedOffset = 26L;

  private static final long footerOffset = 30L;

  /**
   * Pages start here, just past the end marker that writeHeader puts at byte 30; getPageOffset and
   * refreshPageCount use the same literal 34.
   */
  protected static final long dataOffset = 34L;

  /**
   * Free-space layer over this file, created lazily by createState; null before that and again
   * after reset.
   */
  private FreeSpaceFileLayer rootState;

  /**
   * -1 while closed; 1024 for a newly created file, otherwise the value read from the header.
   */
  private int pageSize;

  /**
   * When true, readHeader accepts a header whose dirty marker is set instead of throwing
   * DirtyException, so it has to be set before open(File).
   */
  private boolean allowDirty = false;
  /**
   * Whether the header read at open carried the dirty marker; false after creating a new file, and
   * consulted by save.
   */
  private boolean headerDirty = true;
  /**
   * Only markForceFlush sets it and reset does not clear it; save looks at it only when
   * headerDirty is set.
   */
  private boolean forceFlush = false;

  private static final String[] strings;

  public IndexFile(PartitionLayer partitionLayer)
    throws FileLayerException
  {
    super(partitionLayer);

    // Puts the fields into the closed state (sizes -1, no free-space layer) until one of the open
    // methods runs.
    reset();
  }

  public boolean isAllowDirty() {
    return this.allowDirty;
  }

  public void setAllowDirty(boolean allowDirty) {
    this.allowDirty = allowDirty;
  }

  public void markForceFlush() {
    this.forceFlush = true;
  }

  public synchronized int getPageSize()
  {
    return this.pageSize;
  }

  public synchronized long getSize()
  {
    // With no pages this is the space before page 0, which is 34 bytes; otherwise it is the offset
    // of page getFileSize() - 1 plus getFreeCount().
    if (getFileSize() == 0)
    {
      return getPageOffset(0L);
    }
    return getPageOffset(getFileSize() - 1) + getFreeCount();
  }

  @Override
  public synchronized String toString()
  {
    StringBuffer buf = new StringBuffer();
    buf.append(super.toString());
    buf.append(strings[3]).append(this.pageSize).append("\n");
    return buf.toString();
  }

  public synchronized void open(File file, QuotaTracker quota)
    throws InvalidArgumentException, FileLayerException
  {
    checkNotOpen();

    super.open(file, false);
    try
    {
      // a new index file must start out empty
      this.fileStore.setLength(0L);
      // After truncation the length and the file pointer must both be zero, so that the header
      // goes into an empty file; otherwise the open fails.
      if (this.fileStore.length() != 0L || this.fileStore.getFilePointer() != 0L)
      {
        throw new FileLayerException(strings[1]);
      }
    }
    catch (IOException exception) {
      throw new FileLayerException(strings[0], exception);
    }

    // The new file stays marked dirty until a save; headerDirty is false because no dirty header
    // was read.
    setDirty(true);
    this.headerDirty = false;

    int pageSize = 1024;
    this.pageSize = pageSize;

    // fileSize is derived from the page size, and getPageOffset multiplies page numbers by it, so
    // it must be set before the header is written or any page is allocated.
    this.fileSize = PagedFile.computeFileSize(pageSize);
    setPageCount(0);

    writeHeader();
    updateState(true);

    // Quota is charged once with the initial size from getSize; a null tracker skips accounting.
    if (quota != null)
    {
      quota.addUsage(getSize());
    }
  }

  public synchronized void open(File file)
    throws FileLayerException, DirtyException
  {
    checkNotOpen();

    super.open(file, true);
    // reload reads and checks the header; on DirtyException the store opened by super.open stays
    // open and updateState(true) is not reached.
    reload();
  }

  @Override
  public synchronized void save()
    throws FileLayerException
  {
    // globalCounter is sampled once at the start, so a change during the save does not affect it.
    int patternIndex = PageAddress.globalCounter;
    if (isDirty())
    {
      writePageCount();
      // The inherited dirty field is tested on its own here, and the store is synced only while it
      // is set.
      if (this.dirty)
      {
        try {
          this.fileStore.sync();
        } catch (IOException exception) {
          throw new FileLayerException(strings[2], exception);
        }
      }
      // For a header read as dirty, the outcome depends on the sampled counter. With the counter
      // at zero, forceFlush set clears the marker and returns, and forceFlush unset sets it and
      // returns. With a nonzero counter the method falls through and ends with the marker cleared.
      if (this.headerDirty) {
        if (this.forceFlush) {
          setDirty(false);
          if (patternIndex == 0) {
            return;
          }
        }
        setDirty(true);
        if (patternIndex == 0) {
          return;
        }
      }
      setDirty(false);
    }
  }

  @Override
  public synchronized void close()
    throws FileLayerException
  {
    try
    {
      // save runs before anything is closed, so the page count and marker reach the store. The
      // finally block still closes the store and the free-space blocks and resets the fields if
      // save or the layer's close throws.
      save();
      if (this.rootState != null)
      {
        this.rootState.close();
      }

    }
    finally
    {
      if (this.fileStore != null) {
        this.fileStore.close();
      }
      if ((this.rootState != null) && (this.rootState.getBlocks() != null))
      {
        this.rootState.getBlocks().close();
      }

      reset();
    }
  }

  protected synchronized PagedFile allocatePage(PagedFile page, QuotaTracker quota)
    throws FileLayerException, DirtyException
  {
    // The header's page number is taken from getFileSize(), and the page is placed at
    // getPageOffset of that number.
    BlockHeader header = createHeader(this.partition.getFileKey(), getFileSize());

    page.initialize(header, this, 
      getPageOffset(header.getPageNumber()));

    // The count is written back at once, so the header on disk reflects each allocation even
    // before save.
    this.pageCount += 1;
    writePageCount();
    // Quota grows by getFreeCount() for each allocated page; a null tracker skips it.
    if (quota != null)
    {
      quota.addUsage(getFreeCount());
    }
    return page;
  }

  public synchronized long getPageOffset(long number)
  {
    // Pages follow the 34 header bytes back to back; with a fileSize of 1000, page 2 starts at 34
    // + 2 * 1000 = 2034.
    return 34L + number * 
      this.fileSize;
  }

  @Override
  protected synchronized void updateDirtyField()
    throws FileLayerException
  {
    // The dirty marker is the short at byte 14, the same place writeHeader stores the dirty state.
    writeDirtyFieldAt(14L);
  }

  @Override
  protected synchronized int readDirtyField()
    throws FileLayerException
  {
    return readDirtyFieldAt(14L);
  }

  private void reset()
  {
    this.pageSize = -1;
    this.pageCount = -1;
    updateState(false);
    this.rootState = null;
  }

  public synchronized void ensureState()
    throws FileLayerException, DirtyException
  {
    createState();

    // A non-empty free-space layer reloads its contents from the file; an empty one stays as
    // created.
    if (!this.rootState.isEmpty())
      this.rootState.reload();
  }

  public synchronized void createState()
    throws FileLayerException
  {
    if (this.rootState == null)
      this.rootState = new FreeSpaceFileLayer(this);
  }

  public synchronized FreeSpaceFileLayer getRootState()
  {
    return this.rootState;
  }

  private void writeHeader()
    throws FileLayerException
  {
    try
    {
      // Layout: magic ints at 0 and 4, header size 20 as a short at 8, format version int at 10,
      // dirty short at 14, file id int at 16, page size short at 20 and page count int at 22, with
      // the end marker at 30.
      writeInt(3924097254L, 0L);
      writeInt(3874286056L, 4L);

      ByteUtil.putShort(this.shortBytes, 0, 20);
      writeBuffer(this.shortBuffer, 8L);
      ByteUtil.putInt(this.intBytes, 0, 196864L);
      writeBuffer(this.intBuffer, 10L);
      ByteUtil.putShort(this.shortBytes, 0, getDirtyState());
      writeBuffer(this.shortBuffer, 14L);
      ByteUtil.putInt(this.intBytes, 0, 
        this.fileId);
      writeBuffer(this.intBuffer, 16L);
      ByteUtil.putShort(this.shortBytes, 0, this.pageSize);
      writeBuffer(this.shortBuffer, 20L);
      ByteUtil.putInt(this.intBytes, 0, 
        (long) this.pageCount);
      writeBuffer(this.intBuffer, 22L);
    } catch (IOException exception) {
      throw new FileLayerException(strings[8], exception);
    }catch (UtilException exception) {
      throw new FileLayerException(strings[7], exception);
    }

    writeInt(4041733346L, 30L);
  }

  private void readHeader()
    throws FileLayerException, DirtyException
  {
    try
    {
      long firstMagic = readInt(0L);
      checkMagic(3924097254L, firstMagic);
      long secondMagic = readInt(4L);
      checkMagic(3874286056L, secondMagic);

      readBuffer(this.shortBuffer, 8L);
      int headerLength = ByteUtil.getShort(this.shortBytes, 0);

      readBuffer(this.intBuffer, 10L);
      long formatVersion = ByteUtil.getInt(this.intBytes, 0);
      // The version is checked before the header size, so a file in another format reports a
      // version mismatch first.
      checkVersion(196864L, formatVersion);
      checkHeaderSize(20, headerLength);

      readBuffer(this.shortBuffer, 14L);
      int dirtyState = ByteUtil.getShort(this.shortBytes, 0);
      setDirtyState(dirtyState);

      // Records whether the file was left dirty; save uses this to decide how to settle the
      // marker.
      this.headerDirty = isMarkedDirty();

      readBuffer(this.intBuffer, 16L);
      setFileId(ByteUtil.getInt(
        this.intBytes, 0));

      readBuffer(this.shortBuffer, 20L);
      int pageSize = ByteUtil.getShort(this.shortBytes, 0);
      setPageSize(pageSize);

      // fileSize has to be recomputed from the stored page size before any page offset is taken.
      this.fileSize = PagedFile.computeFileSize(this.pageSize);

      readBuffer(this.intBuffer, 22L);
      int pageCount = (int)ByteUtil.getInt(this.intBytes, 0);
      setPageCount(pageCount);
      // The dirty check comes after every field is loaded, so with allowDirty set the file opens
      // fully; otherwise the exception carries the partition's file key.
      if ((isMarkedDirty()) && (!this.allowDirty))
      {
        throw new DirtyException(strings[4], 
          this.partition.getFileKey());
      }
    } catch (IOException exception) {
      throw new FileLayerException(strings[5]);
    } catch (UtilException exception) {
      throw new FileLayerException(strings[6]);
    }
  }

  private void reload() throws FileLayerException, DirtyException {
    // The count is zeroed first, so a failed read leaves 0 rather than an earlier count.
    setPageCount(0);
    readHeader();
    updateState(true);
  }

  private void writePageCount()
    throws FileLayerException
  {
    try
    {
      // Rewrites only the int at byte 22 and leaves the rest of the header as it is.
      ByteUtil.putInt(this.intBytes, 0, 
        (long) this.pageCount);
      writeBuffer(this.intBuffer, 22L);
    } catch (IOException exception) {
      throw new FileLayerException(strings[9]);
    } catch (UtilException exception) {
      throw new FileLayerException(strings[10]);
    }
  }

  private void setPageSize(int pageSize) {
    this.pageSize = pageSize;
  }

  private void setPageCount(int pageCount) {
    this.pageCount = pageCount;
  }

  @Override
  public BlockHeader createHeader(FileKey fileKey, long pageNumber)
  {
    // Every page allocated through this layer is typed as an index page.
    return new BlockHeader(fileKey, pageNumber, PageType.IDX_PAGE_TYPE);
  }

  public synchronized long getCapacity()
    throws FileLayerException, DirtyException
  {
    // On first use this builds the free-space layer and reloads it if it is not empty.
    if (this.rootState == null)
      ensureState();

    return this.rootState.getCount();
  }

  public boolean refreshPageCount() throws FileLayerException {
    try {
      long fileLength = this.fileStore.length();

      int pageSize = PagedFile.computeFileSize(this.pageSize);

      // A file no longer than the header holds no pages; the count is left unchanged and false is
      // returned.
      if (fileLength <= 34L) {
        return false;
      }
      long trimed = fileLength - 34L;

      // Rounds up so that a partly written last page counts: 2500 bytes after the header with a
      // page size of 1024 gives (2500 + 1023) / 1024 = 3.
      long pages = (trimed + (pageSize - 1)) / pageSize;

      // Returns true only when the count changed and the new value was written to the header.
      if (this.pageCount == pages) {
        return false;
      }
      log.info(strings[13] + this.pageCount + strings[12] + pages + "");
      this.pageCount = ((int)pages);
      writePageCount();

      return true;
    } catch (IOException exception) {
      throw new FileLayerException(strings[11]);
    }
  }

  @Override
  protected void setDirty(boolean dirty) throws FileLayerException
  {
    super.setDirty(dirty);
  }

  @Override
  protected void setDirtyState(int dirtyState) throws FileLayerException
  {
    super.setDirtyState(dirtyState);
  }

  // Decodes the signature and the string table.
  static
  {
    String[] arrays = new String[14];
    // Each pass XORs the characters with a key that repeats every five positions, and the state
    // then picks the destination. State 13 sets the signature and the default case fills slot 0.
    // States 0 to 12 fill slots 1 to 13, and the last one ends the loop.
    String[] fixedArrays = arrays; int i = 0; String str = ""; int state = 13;
    String signatureText = null;
    while (true) {
      char[] arrayOfChar = str.toCharArray();
      for (int j = 0; j < arrayOfChar.length; j++) {
        char key;
        switch (j % 5) {
        case 0:
          key = '1';
          break;
        case 1:
          key = 'f';
          break;
        case 2:
          key = '@';
          break;
        case 3:
          key = ']';
          break;
        default:
          key = '\030';
        }
        char x = arrayOfChar[j];
        arrayOfChar[j] = (char)(x ^ key);
      }
      String value = new String(arrayOfChar).intern();
      switch (state) { case 0:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 2; str = ""; state = 1; continue;
      case 1:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 3; str = ""; state = 2; continue;
      case 2:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 4; str = ""; state = 3; continue;
      case 3:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 5; str = ""; state = 4; continue;
      case 4:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 6; str = ""; state = 5; continue;
      case 5:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 7; str = ""; state = 6; continue;
      case 6:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 8; str = ""; state = 7; continue;
      case 7:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 9; str = ""; state = 8; continue;
      case 8:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 10; str = ""; state = 9; continue;
      case 9:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 11; str = ""; state = 10; continue;
      case 10:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 12; str = ""; state = 11; continue;
      case 11:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 13; str = ""; state = 12; continue;
      case 12:
        fixedArrays[i] = value;
        break;
      case 13:
        signatureText = value;
        str = ""; state = -1; continue;
      default:
        fixedArrays[i] = value;
        fixedArrays = arrays;
        i = 1; str = ""; state = 0; continue;
      }
      break;
    }
    signature = signatureText;
    strings = arrays;
  }
}

/*
 * Manages one paged data file on a partition: a fixed header of magic numbers, sizes and
 * identifiers, followed by equal-length pages whose offsets are computed from header values.
 * createFile writes a fresh header and creates an empty JournalFileLayer page map. openFile and
 * refreshHeader reread the header through reload, and the page-map queries build that map lazily
 * through ensureOpen. addPage and truncateToLastPage grow and shrink the file and rewrite the
 * stored page count at offset 52; save and closeResources flush that count and the pages. The
 * stored fileSize field decides whether a 4-byte extended magic sits between the header and the
 * first page, which shifts every page offset.
 */
package com.dalralin.backup.server.filelayer.journal;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer2;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileOwner;
import com.dalralin.backup.server.filelayer.PageType;
import com.dalralin.backup.server.filelayer.PartitionLayer.DiskSafeId;
import com.dalralin.backup.server.filelayer.PartitionLayer.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.freelist.PageAddress;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.net.NetConstants;
import com.dalralin.backup.server.om.OMDataFile;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.IndexBitmap;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

public class DataFileLayer
  extends FileLayer2
{
  private static Logger log = Logger.getLogger(DataFileLayer.class.getName());
  public static final String TYPE_NAME;
  private static final long magicNumberOne = 3874284788L;

  /**
   * The fileSize header field is compared against this value: at or above it the file uses the
   * extended layout with an extra magic after the header. createFile stores exactly this value, so
   * new files are always extended.
   */
  private static final long extendedFormatVersion = 262400L;
  private static final long extendedFormatCutoff = 262400L;
  private static final long magicNumberTwo = 3874284776L;
  private static final long extendedMagicNumber = 4041733346L;
  private static final int scratchBufferSize = 50;
  protected static final long magicOffset = 0L;
  protected static final long magicOffsetTwo = 4L;
  protected static final long pageCountOffset = 8L;
  protected static final long fileSizeOffset = 10L;
  private static final long dirtyFlagOffset = 14L;
  private static final long recordCountOffset = 16L;
  private static final long dataFileIdOffset = 20L;
  private static final long pageDataSizeOffset = 22L;
  private static final long capacityOffset = 24L;
  private static final long recordSizeOffset = 26L;
  private static final long setIdOffset = 28L;

  private static final long pageLengthOffset = 48L;

  private static final long pageCountHeaderOffset = 52L;

  private static final long reservedOffset = 56L;

  protected static final long dataStartOffset = 60L;

  /**
   * The header spans the fixed fields up to offset 60 plus the page map's estimated overhead;
   * pages start here in the plain layout.
   */
  protected static final long headerSize = dataStartOffset + JournalFileLayer.ESTIMATED_OVERHEAD;

  /**
   * In the extended layout the extended magic occupies the 4 bytes at headerSize, so the first
   * page starts 4 bytes later.
   */
  protected static final long extendedDataOffset = headerSize + 4L;
  protected static final long dataOffset = headerSize;

  private int pageDataSize;

  private int setId;

  /**
   * Always 20 bytes (see setUserData), written at offset 28 and read back into this same array by
   * readHeader.
   */
  private byte[] userData;

  private int recordSize;

  /**
   * Acts as the format selector rather than a length: resetHeaderFields sets it to Long.MAX_VALUE,
   * so the extended layout is assumed until a header is read or created.
   */
  private long fileSize;

  private int dataFileId;

  private int capacity;

  /**
   * Free-page map for this file; it stays null until createFile, initPageMap or ensureOpen creates
   * it, and closeResources saves and closes it.
   */
  private JournalFileLayer pageMap;

  /**
   * Maps an Integer page type to an Integer per-page capacity, built by PageMath from recordSize
   * and pageDataSize; addPage looks its type up here.
   */
  private Map pageTable;

  /**
   * When true, readHeader accepts a header whose dirty field is set instead of throwing
   * DirtyException.
   */
  private boolean forceFlush = false;

  /**
   * Chooses which writePages path save takes; cleared for new files and taken from isDirtyHeader()
   * when a header is read.
   */
  private boolean syncOnSave = true;

  /**
   * Set by markFlushPending and only read by save, where it makes save call writePages(false)
   * instead of writePages(true); nothing here clears it.
   */
  private boolean flushPending = false;

  /**
   * When set, the backward scans in findLastUsedPage and truncateToLastPage stop after one step,
   * and save falls through to later writePages calls instead of returning.
   */
  public static boolean testingMode;

  public DataFileLayer(PartitionFileLayer partition)
    throws FileLayerException
  {
    super(partition);
    // Starts with sentinel values and an uninitialized state until a file is created or opened.
    resetHeaderFields();
  }

  @Override
  public synchronized void checkPageNumber(long pageNumber)
    throws FileLayerException
  {
    // Only the upper bound is checked: valid pages are 0 through getPageCount()-1, and a negative
    // number passes this test.
    if (pageNumber >= getPageCount()) {
      throw new FileLayerException(strings[16] + new Long(pageNumber).toString() + strings[18] + dataFileId + strings[9] + owner.getPartition().getDevicePath() + strings[19] + owner.getSet().getSetID() + strings[17]);
    }
  }

  public synchronized int getPageDataSize()
  {
    return pageDataSize;
  }

  public synchronized int getSetId()
  {
    return setId;
  }

  public synchronized byte[] getUserData()
  {
    return userData;
  }

  public synchronized int getRecordSize()
  {
    return recordSize;
  }

  public synchronized int getCapacity()
  {
    return capacity;
  }

  @Override
  public synchronized int getPageLength()
  {
    return pageLength;
  }

  public synchronized long getFileSize()
  {
    return fileSize;
  }

  public synchronized boolean isPageAllocated(long pageNumber)
    throws FileLayerException, DirtyException, InvalidArgumentException
  {
    // The page map is built on first use; if it already exists but is uninitialized, this getter
    // does not initialize it.
    if (pageMap == null) {
      ensureOpen();
    }
    return pageMap.containsOffset(pageNumber);
  }

  public synchronized int getDataFileId()
  {
    return dataFileId;
  }

  public synchronized String getPageMapDescription()
    throws FileLayerException, DirtyException, InvalidArgumentException
  {
    if (pageMap == null) {
      ensureOpen();
    }
    return pageMap.toString();
  }

  public synchronized long getFreePageCount()
    throws FileLayerException, DirtyException, InvalidArgumentException
  {
    if (pageMap == null) {
      ensureOpen();
    }
    return pageMap.totalBytes();
  }

  public synchronized long getEndOffset()
  {
    long endOffset;
    // With no pages, the end is the start of the data area; otherwise it is start +
    // pageCount*pageLength, e.g. 3 pages of 4096 give start + 2*4096 + 4096 = start + 12288.
    if (getPageCount() == 0) {
      endOffset = getPageOffset(0L);
    }
    else {
      endOffset = getPageOffset(getPageCount() - 1) + getPageLength();
    }
    return endOffset;
  }

  public synchronized long getPageMapLength()
    throws FileLayerException, DirtyException, InvalidArgumentException
  {
    if (pageMap == null) {
      ensureOpen();
    }
    long length = pageMap.estimateMemory();

    return length;
  }

  public synchronized long getTotalCapacity()
    throws FileLayerException, InvalidArgumentException
  {
    // Records per page times pages, e.g. 30 records per page across 4 pages gives 120; the product
    // is done in long to avoid int overflow.
    long capacity = (long) PageMath.pageCapacity(getRecordSize(), getPageDataSize()) * getPageCount();

    return capacity;
  }

  public synchronized double getUsageRatio()
    throws FileLayerException, DirtyException, InvalidArgumentException
  {
    double ratio;
    long mapLength = getPageMapLength();
    long capacity = getTotalCapacity();
    // Either value being zero yields 0.0, which avoids dividing by zero on an empty map or an
    // empty file.
    if ((mapLength == 0L) || (capacity == 0L))
      ratio = 0.0D;
    else {
      ratio = (double) mapLength / capacity;
    }
    return ratio;
  }

  public synchronized boolean isMaxPageCount()
  {
    // Only an exact count of 1000000 is reported as the limit.
    if (pageCount == 1000000) {
      return true;
    }
    return false;
  }

  @Override
  public synchronized String toString()
  {
    StringBuffer result = new StringBuffer();

    result.append(strings[28]).append(dataFileId).append(strings[23]);

    result.append(super.toString());
    result.append(strings[25]).append(pageLength).append("\n");
    result.append(strings[27]).append(pageCount).append("\n");
    result.append(strings[22]).append(pageDataSize).append("\n");
    result.append(strings[24]).append(setId).append("\n");
    result.append(strings[26]).append(BinaryIo.toHexString(userData)).append("\n");
    result.append(strings[21]).append(recordSize).append("\n");

    return result.toString();
  }

  @Override
  public synchronized void closeResources()
    throws FileLayerException
  {
    // save runs before the page map is closed so the page count and pages reach the file first.
    try
    {
      save();

      if (pageMap != null) {
        pageMap.saveAndClose();
      }
    }
    finally
    {
      // Cleanup runs even if save or saveAndClose throws, and the header fields are always reset
      // to their sentinels.
      if (fileAccess != null) {
        fileAccess.close();
      }
      if (log.isDebugEnabled()) {
        log.debug(strings[20]);
      }
      if ((pageMap != null) && (pageMap.getConfig() != null)) {
        pageMap.getConfig().close();
      }
      resetHeaderFields();
    }
  }

  public synchronized void createFile(long recordCount, OMDataFile dataFile, File path, int pageDataSize, int setId, byte[] userData, int recordSizeParam, boolean flushEnabledFlag, QuotaTracker quotaTracker)
    throws InvalidArgumentException, FileLayerException
  {
    // Order matters: fileSize is set before the header is written so writeHeader emits the
    // extended magic, and the data file id is validated before the file is opened.
    checkWritable();
    fileSize = extendedFormatVersion;
    setDataFileId((int)dataFile.getDataFileID());
    openFile(path, false);
    initializeNewFile(recordCount, pageDataSize, setId, userData, recordSizeParam, flushEnabledFlag);
    if (quotaTracker != null) {
      // The page count is 0 at this point, so the charge is the header size, i.e. the offset where
      // the first page would start.
      quotaTracker.addUsage(getEndOffset());
    }
  }

  public synchronized void openFile(File path)
    throws FileLayerException, DirtyException
  {
    checkWritable();
    // The header is read only after the file is opened; reload throws DirtyException for a dirty
    // header unless forceFlush is set.
    openFile(path, true);
    reload();
  }

  public synchronized void refreshHeader()
    throws FileLayerException, DirtyException
  {
    checkWritable();
    reload();
  }

  public synchronized int truncateToLastPage()
    throws FileLayerException
  {
    boolean testing = testingMode;
    // findLastUsedPage returns -1 when every page is free, so all pages are then released and the
    // file is cut to the start of the data area. The pageMap must already exist, since it is used
    // without a null check.
    long lastPage = findLastUsedPage();
    int rv = 0;

    // Nothing is trailing free, so the file is left untouched and 0 is returned.
    if (lastPage == getPageCount() - 1) {
      return rv;
    }
    // Walks back from the last page to just past lastPage, e.g. 10 pages with 7, 8 and 9 free
    // gives lastPage 6, removes 9, 8 and 7 from the free list, returns 3 and leaves 7 pages.
    for (long n = getPageCount() - 1; (n >= 0L) && (n > lastPage); n -= 1L) {
      pageMap.removeFromFree(n);
      rv++;
      if (testing) {
        break;
      }
    }
    // The file is cut at the offset of page lastPage+1, and then the in-memory count and the
    // stored count are updated to match.
    truncateFile(lastPage);
    setPageCount((int)lastPage + 1);
    flushPageCount();

    return rv;
  }

  @Override
  public synchronized void save()
    throws FileLayerException
  {
    boolean testing = testingMode;
    // A clean file is not written at all; a dirty one first has its page count stored, then is
    // synced to disk if flushEnabled is set.
    if (isDirty()) {
      flushPageCount();
      if (flushEnabled) {
        try {
          fileAccess.sync();
        }
        catch (IOException e) {
          throw new FileLayerException(strings[4], e);
        }
      }
      if (syncOnSave) {
        // Outside testing mode exactly one writePages call runs: false when a flush is pending,
        // true when syncOnSave is set without one, and false when syncOnSave is clear.
        if (flushPending) {
          writePages(false);
          if (!testing) {
            return;
          }
        }
        writePages(true);
        if (!testing) {
          return;
        }
      }
      writePages(false);
    }
  }

  public synchronized JournalFileLayer getPageMap()
    throws FileLayerException
  {
    loadIfNeeded();
    return pageMap;
  }

  protected synchronized PageLayout addPage(PageLayout page, int pageType, QuotaTracker tracker)
    throws FileLayerException
  {
    PageLayout rv = null;
    // The new page's owner receives the current page count, and its getIndex() then supplies the
    // page offset, so the page lands directly after the last existing page.
    FileOwner pageOwner = createPage(owner.getKey(), getPageCount());
    Integer i = new Integer(pageType);
    // pageType must be a key of pageTable; an absent key gives a null Integer, and unboxing it
    // fails.
    Integer capInt = (Integer)pageTable.get(i);
    int capacity = capInt.intValue();

    page.attachTo(pageOwner, this, getPageOffset(pageOwner.getIndex()), pageType, capacity);
    pageCount += 1;

    // The count is written to the header right after it is incremented, so the stored count
    // follows each added page.
    flushPageCount();

    if (tracker != null) {
      tracker.addUsage(getPageLength());
    }
    return page;
  }

  protected synchronized long getDataStartOffset()
  {
    long offset;
    // e.g. a fileSize of 262400 or more selects headerSize+4, and anything smaller selects
    // headerSize.
    if (fileSize >= extendedFormatVersion)
      offset = extendedDataOffset;
    else {
      offset = dataOffset;
    }
    return offset;
  }

  public synchronized long getPageOffset(long pageNumber)
  {
    // Offset = data start + pageNumber*pageLength, e.g. page 3 with pageLength 4096 lies at start
    // + 12288.
    return getDataStartOffset() + pageNumber * pageLength;
  }

  protected synchronized void writeHeaderFields(long recordCount, int dataFileId, int pageDataSize, int setId, byte[] userData, int recordSizeParam, boolean useParamForFlush)
    throws InvalidArgumentException, FileLayerException
  {
    checkWritable();
    // Same path as createFile after opening, but the file's current layout is kept because
    // fileSize is left unchanged.
    setDataFileId(dataFileId);
    initializeNewFile(recordCount, pageDataSize, setId, userData, recordSizeParam, useParamForFlush);
  }

  protected synchronized long findLastUsedPage()
  {
    boolean testing = testingMode;
    // Scans down from the last page while its bit in the free bitmap is set, returning the highest
    // page that is in use, or -1 if none is.
    IndexBitmap map = pageMap.buildFreeBitmap();
    long rv = getPageCount() - 1;
    while ((rv >= 0L) && (map.isSet((int)rv))) {
      rv -= 1L;
      if (testing) {
        break;
      }
    }
    return rv;
  }

  protected synchronized void truncateFile(long lastUsedPage)
    throws FileLayerException
  {
    long eofOffset = getPageOffset(lastUsedPage + 1L);
    try {
      fileAccess.setLength(eofOffset);
    }
    catch (IOException e) {
      throw new FileLayerException(strings[5], e);
    }
  }

  protected synchronized Map getPageTable()
  {
    return pageTable;
  }

  private void resetHeaderFields()
  {
    // -1 marks each header value as unknown until a header is read or created; userData becomes 20
    // zero bytes so writeHeader always has a full field to write.
    recordCount = -1L;
    pageDataSize = -1;
    setId = -1;
    userData = new byte[20];
    Arrays.fill(userData, (byte)0);
    recordSize = -1;
    pageLength = -1;
    pageCount = -1;
    fileSize = 9223372036854775807L;

    setInitialized(false);
  }

  private void initializeNewFile(long recordCount, int pageDataSize, int setId, byte[] userData, int recordSize, boolean forceFlush)
    throws InvalidArgumentException, FileLayerException
  {
    try
    {
      // The file is emptied first, and both its length and its position are checked to be 0 before
      // anything is written, so no old content survives.
      fileAccess.setLength(0L);
      if ((fileAccess.length() != 0L) || (fileAccess.position() != 0L)) {
        throw new FileLayerException(strings[31]);
      }
    }
    catch (IOException e) {
      throw new FileLayerException(strings[32], e);
    }

    writePages(true);

    // A freshly created file starts with syncOnSave off, so save uses writePages(false).
    syncOnSave = false;

    // recordSize must be set before pageDataSize, because setPageDataSize derives capacity from
    // the current recordSize.
    setRecordCount(recordCount);
    setSetId(setId);
    setUserData(userData);
    setRecordSize(recordSize);
    setPageDataSize(pageDataSize);
    // pageLength and pageTable both come from the record size and the page data size just stored.
    pageLength = PageMath.pageLength(this.recordSize, this.pageDataSize);

    pageTable = PageMath.pageTable(this.recordSize, this.pageDataSize);

    // A new file has no pages; writeHeader stores this 0 at offset 52.
    setPageCount(0);
    writeHeader();

    pageMap = new JournalFileLayer(this);
    setInitialized(true);
  }

  private void writeHeader()
    throws FileLayerException
  {
    ByteBuffer dummy = ByteBuffer.wrap(userData);

    try
    {
      // Layout written: two magics at 0 and 4, version 50 at 8, fileSize at 10, dirty field at 14,
      // record count at 16, data file id at 20, record size at 22, page data size at 24, set id at
      // 26, user data at 28, page length at 48 and page count at 52.
      writeMagic(3874284788L, 0L);
      writeMagic(3874284776L, 4L);
      BinaryIo.writeInt(intScratch, 0, 50);
      writeField(shortField, 8L);

      BinaryIo.writeLong(longScratch, 0, fileSize);
      writeField(longField, 10L);

      BinaryIo.writeInt(intScratch, 0, getDataSize());
      writeField(shortField, 14L);

      BinaryIo.writeLong(longScratch, 0, recordCount);
      writeField(longField, 16L);

      BinaryIo.writeInt(intScratch, 0, dataFileId);
      writeField(shortField, 20L);

      BinaryIo.writeInt(intScratch, 0, recordSize);
      writeField(shortField, 22L);

      BinaryIo.writeInt(intScratch, 0, pageDataSize);
      writeField(shortField, 24L);

      BinaryIo.writeInt(intScratch, 0, setId);
      writeField(shortField, 26L);

      writeField(dummy, 28L);

      BinaryIo.writeLong(longScratch, 0, pageLength);
      writeField(longField, 48L);

      BinaryIo.writeLong(longScratch, 0, pageCount);
      writeField(longField, 52L);
    }
    catch (IOException e) {
      throw new FileLayerException(strings[29], e);
    }
    catch (UtilException e)
    {
      throw new FileLayerException(strings[30], e);
    }

    // Only the extended layout gets the extra magic, which lies in the 4 bytes that
    // getDataStartOffset skips.
    if (fileSize >= extendedFormatVersion)
      writeMagic(4041733346L, headerSize);
  }

  private void readHeader()
    throws FileLayerException, DirtyException
  {
    ByteBuffer recordSize = ByteBuffer.wrap(userData);

    long filePageCount = 0L;
    try {
      readMagic(3874284788L, 0L);
      readMagic(3874284776L, 4L);

      readField(shortField, 8L);
      int version = BinaryIo.readInt(intScratch, 0);

      readField(longField, 10L);
      fileSize = BinaryIo.readLong(longScratch, 0);

      // fileSize is read before any layout-dependent value, because it decides where the extended
      // magic and the pages lie.
      verifyMagic(extendedFormatVersion, fileSize);

      // The version read at offset 8 is checked against the value 50 that writeHeader stores.
      verifyValue(50, version);

      readField(shortField, 14L);

      int all = BinaryIo.readInt(intScratch, 0);
      // The dirty field at offset 14 is handed to updatePageHeader, and syncOnSave then follows
      // whether the header counts as dirty.
      updatePageHeader(all);

      syncOnSave = isDirtyHeader();

      readField(longField, 16L);

      setRecordCount(BinaryIo.readLong(longScratch, 0));

      readField(shortField, 20L);

      setDataFileId(BinaryIo.readInt(intScratch, 0));

      readField(shortField, 22L);
      // recordSize is read ahead of pageDataSize so that setPageDataSize computes capacity from
      // the value in this file.
      setRecordSize(BinaryIo.readInt(intScratch, 0));

      readField(shortField, 24L);
      try {
        setPageDataSize(BinaryIo.readInt(intScratch, 0));
      }
      catch (InvalidArgumentException e) {
        throw new FileLayerException(strings[8], e);
      }

      readField(shortField, 26L);
      try {
        setSetId(BinaryIo.readInt(intScratch, 0));
      }
      catch (InvalidArgumentException e) {
        throw new FileLayerException(strings[11], e);
      }

      // Reads the 20 user-data bytes straight into the userData array through the buffer that
      // wraps it.
      readField(recordSize, 28L);

      readField(longField, 48L);
      pageLength = (int)BinaryIo.readLong(longScratch, 0);

      readField(longField, 52L);
      filePageCount = BinaryIo.readLong(longScratch, 0);

      setPageCount((int)filePageCount);

      // The dirty check runs only after all fields are read, so the message can carry the data
      // file id; partition and set details are added only when both are present.
      if ((isDirtyHeader()) && (!forceFlush))
      {
        if ((owner.getPartition() == null) || (owner.getSet() == null)) {
          throw new DirtyException(strings[12] + dataFileId + strings[15], owner.getKey());
        }

        throw new DirtyException(strings[12] + dataFileId + strings[9] + owner.getPartition().getDevicePath() + strings[13] + owner.getSet().getSetID() + strings[15], owner.getKey());
      }
    }
    catch (IOException e)
    {
      // I/O and parse failures are rethrown without the original exception attached as the cause.
      throw new FileLayerException(strings[14]);
    }
    catch (UtilException e) {
      throw new FileLayerException(strings[10]);
    }

    if (fileSize >= extendedFormatVersion)
      readMagic(4041733346L, headerSize);
  }

  public synchronized void ensureOpen()
    throws FileLayerException, DirtyException, InvalidArgumentException
  {
    // Creates the map if it is absent and initializes it if needed, so later pageMap calls find it
    // ready.
    initPageMap();

    if (!pageMap.isInitialized()) {
      pageMap.initialize();
    }
  }

  public synchronized void initPageMap()
    throws FileLayerException, InvalidArgumentException
  {
    if (pageMap == null)
      pageMap = new JournalFileLayer(this);
  }

  private void reload()
    throws FileLayerException, DirtyException
  {
    // The count is reset before reading, so a failed read leaves it at 0 rather than at an earlier
    // value.
    setPageCount(0);
    readHeader();
    try
    {
      // pageTable is rebuilt from the values just read; a size combination that PageMath rejects
      // becomes a FileLayerException naming the data file id and page data size.
      pageTable = PageMath.pageTable(recordSize, pageDataSize);
    }
    catch (InvalidArgumentException ex) {
      throw new FileLayerException(strings[7] + dataFileId + strings[6] + pageDataSize, ex);
    }

    // Marked initialized only after both the header and pageTable have loaded without error.
    setInitialized(true);
  }

  @Override
  protected int readDirtyField()
    throws FileLayerException
  {
    // The dirty state lives at offset 14, the same field that writeHeader fills with getDataSize()
    // and that readHeader passes to updatePageHeader.
    return readField(14L);
  }

  @Override
  protected void updateDirtyField()
    throws FileLayerException
  {
    writeField(14L);
  }

  private void flushPageCount()
    throws FileLayerException
  {
    try
    {
      // Writes only the page-count field at offset 52, leaving the rest of the header as it is.
      BinaryIo.writeLong(longScratch, 0, pageCount);
      writeField(longField, 52L);
    }
    catch (IOException e) {
      throw new FileLayerException(strings[33]);
    }
    catch (UtilException e) {
      throw new FileLayerException(strings[34]);
    }
  }

  private void setPageDataSize(int pageDataSize)
    throws InvalidArgumentException
  {
    this.pageDataSize = pageDataSize;
    // capacity depends on recordSize as it stands now, so callers set recordSize first.
    capacity = PageMath.capacityFor(recordSize, pageDataSize);
  }

  private void setSetId(int setId)
    throws InvalidArgumentException
  {
    // The set id is validated by NetConstants.requireBoolFlag before it is stored; readHeader
    // turns a rejection into a FileLayerException.
    NetConstants.requireBoolFlag(setId);
    this.setId = setId;
  }

  private void setUserData(byte[] userData)
    throws FileLayerException
  {
    if (userData != null) {
      // A non-null array must hold exactly 20 bytes and is kept as given, not copied; null becomes
      // 20 zero bytes.
      if (userData.length != 20) {
        throw new FileLayerException(strings[0]);
      }
    }
    else {
      userData = new byte[20];
      Arrays.fill(userData, (byte)0);
    }
    this.userData = userData;
  }

  private void setDataFileId(int dataFileId)
    throws FileLayerException
  {
    // PageAddress.checkVolume validates the id before it is stored, so a rejected id leaves the
    // previous value in place.
    PageAddress.checkVolume(dataFileId);
    this.dataFileId = dataFileId;
  }

  private void setRecordSize(int recordSize)
  {
    this.recordSize = recordSize;
  }

  private void setPageCount(int pageCount)
  {
    this.pageCount = pageCount;
  }

  @Override
  public FileOwner createPage(DiskSafeId partitionId, long setId)
  {
    // The owner carries this file's dataFileId and the data-page type together with the given
    // partition id and second argument.
    return new FileOwner(partitionId, setId, PageType.DATA_PAGE_TYPE, dataFileId);
  }

  public boolean isForceFlush()
  {
    return forceFlush;
  }

  public void setForceFlush(boolean forceFlush) {
    this.forceFlush = forceFlush;
  }

  public void markFlushPending()
  {
    flushPending = true;
  }

  public boolean refreshPageCount()
    throws FileLayerException
  {
    try
    {
      // The count is derived from the file length as ceil((length - extendedDataOffset) /
      // pageLength), e.g. length E+8292 with pageLength 4096 gives (8292+4095)/4096 = 3. The
      // extended data offset is used whatever the layout.
      long length = fileAccess.length();
      // A file no longer than the extended data offset holds no page data, so the stored count is
      // left unchanged.
      if (length <= extendedDataOffset) {
        return false;
      }
      long count = (length - extendedDataOffset + (pageLength - 1)) / pageLength;
      // Only a changed count is logged, stored in memory and written to the header; the method
      // returns true in that case.
      if (pageCount == count) {
        return false;
      }
      log.info(strings[2] + pageCount + strings[3] + count + "");
      pageCount = ((int)count);
      flushPageCount();
      return true;
    }
    catch (IOException e) {
      throw new FileLayerException(strings[1]);
    }
  }

  @Override
  protected void writePages(boolean recordTime)
    throws FileLayerException
  {
    super.writePages(recordTime);
  }

  @Override
  protected void updatePageHeader(int recordTime)
    throws FileLayerException
  {
    super.updatePageHeader(recordTime);
  }

  private static final String[] strings = new String[35];

  // Decodes the XOR-encoded message strings and the type name at class load.
  static
  {
    // Fills strings[0..34] and TYPE_NAME; every message built in this class indexes into the
    // strings array.
    String[] astrings = strings;
    String typeName = null;
    int i = 0;
    String s = "";
    // j starts at 34, so the first decoded value becomes TYPE_NAME and j becomes -1. The default
    // branch then stores index 0, each case k stores index k+1, and case 33 stores index 34 and
    // leaves the loop.
    int j = 34;
    decode:
    for (;;)
    {
      char ac[] = s.toCharArray();
      int l = ac.length;
      int i1 = 0;
      do
      {
        char c = ac[i1];
        char c1;
        // Each character is XORed with one of five key characters chosen by its position modulo 5.
        switch (i1 % 5)
        {
        case 0:
          c1 = 'f';
          break;

        case 1:
          c1 = '&';
          break;

        case 2:
          c1 = 'l';
          break;

        case 3:
          c1 = '\031';
          break;

        default:
          c1 = 'z';
          break;
        }
        ac[i1] = (char)(c ^ c1);
        i1++;
      } while (l > i1);

      // Each decoded value is interned before it is stored.
      String s3 = (new String(ac)).intern();
      switch (j)
      {
      default:
        astrings[i] = s3;
        astrings = strings;
        i = 1;
        s = "";
        j = 0;
        break;

      case 0:
        astrings[i] = s3;
        astrings = strings;
        i = 2;
        s = "";
        j = 1;
        break;

      case 1:
        astrings[i] = s3;
        astrings = strings;
        i = 3;
        s = "";
        j = 2;
        break;

      case 2:
        astrings[i] = s3;
        astrings = strings;
        i = 4;
        s = "";
        j = 3;
        break;

      case 3:
        astrings[i] = s3;
        astrings = strings;
        i = 5;
        s = "";
        j = 4;
        break;

      case 4:
        astrings[i] = s3;
        astrings = strings;
        i = 6;
        s = "";
        j = 5;
        break;

      case 5:
        astrings[i] = s3;
        astrings = strings;
        i = 7;
        s = "";
        j = 6;
        break;

      case 6:
        astrings[i] = s3;
        astrings = strings;
        i = 8;
        s = "";
        j = 7;
        break;

      case 7:
        astrings[i] = s3;
        astrings = strings;
        i = 9;
        s = "";
        j = 8;
        break;

      case 8:
        astrings[i] = s3;
        astrings = strings;
        i = 10;
        s = "";
        j = 9;
        break;

      case 9:
        astrings[i] = s3;
        astrings = strings;
        i = 11;
        s = "";
        j = 10;
        break;

      case 10:
        astrings[i] = s3;
        astrings = strings;
        i = 12;
        s = "";
        j = 11;
        break;

      case 11:
        astrings[i] = s3;
        astrings = strings;
        i = 13;
        s = "";
        j = 12;
        break;

      case 12:
        astrings[i] = s3;
        astrings = strings;
        i = 14;
        s = "";
        j = 13;
        break;

      case 13:
        astrings[i] = s3;
        astrings = strings;
        i = 15;
        s = "";
        j = 14;
        break;

      case 14:
        astrings[i] = s3;
        astrings = strings;
        i = 16;
        s = "";
        j = 15;
        break;

      case 15:
        astrings[i] = s3;
        astrings = strings;
        i = 17;
        s = "";
        j = 16;
        break;

      case 16:
        astrings[i] = s3;
        astrings = strings;
        i = 18;
        s = "";
        j = 17;
        break;

      case 17:
        astrings[i] = s3;
        astrings = strings;
        i = 19;
        s = "";
        j = 18;
        break;

      case 18:
        astrings[i] = s3;
        astrings = strings;
        i = 20;
        s = "";
        j = 19;
        break;

      case 19:
        astrings[i] = s3;
        astrings = strings;
        i = 21;
        s = "";
        j = 20;
        break;

      case 20:
        astrings[i] = s3;
        astrings = strings;
        i = 22;
        s = "";
        j = 21;
        break;

      case 21:
        astrings[i] = s3;
        astrings = strings;
        i = 23;
        s = "";
        j = 22;
        break;

      case 22:
        astrings[i] = s3;
        astrings = strings;
        i = 24;
        s = "";
        j = 23;
        break;

      case 23:
        astrings[i] = s3;
        astrings = strings;
        i = 25;
        s = "";
        j = 24;
        break;

      case 24:
        astrings[i] = s3;
        astrings = strings;
        i = 26;
        s = "";
        j = 25;
        break;

      case 25:
        astrings[i] = s3;
        astrings = strings;
        i = 27;
        s = "";
        j = 26;
        break;

      case 26:
        astrings[i] = s3;
        astrings = strings;
        i = 28;
        s = "";
        j = 27;
        break;

      case 27:
        astrings[i] = s3;
        astrings = strings;
        i = 29;
        s = "";
        j = 28;
        break;

      case 28:
        astrings[i] = s3;
        astrings = strings;
        i = 30;
        s = "";
        j = 29;
        break;

      case 29:
        astrings[i] = s3;
        astrings = strings;
        i = 31;
        s = "";
        j = 30;
        break;

      case 30:
        astrings[i] = s3;
        astrings = strings;
        i = 32;
        s = "";
        j = 31;
        break;

      case 31:
        astrings[i] = s3;
        astrings = strings;
        i = 33;
        s = "";
        j = 32;
        break;

      case 32:
        astrings[i] = s3;
        astrings = strings;
        i = 34;
        s = "";
        j = 33;
        break;

      case 33:
        astrings[i] = s3;
        break decode;

      case 34:
        typeName = s3;
        s = "";
        j = -1;
        break;
      }
    }
    // TYPE_NAME is final, so it is assigned exactly once, after the loop ends.
    TYPE_NAME = typeName;
  }
}

/*
 * Manages one paged data file: a fixed binary header at the start, then equal-sized pages placed
 * one after another from a base offset. A new file is built with initializeWithFile, which wipes
 * and formats it through createNewFile and writeHeader, while open and reload rebuild state from
 * disk through readHeader. The page count is written back to the header whenever pages are added
 * or trimmed, and on save and close. A JournalFileLayer page table tracks which pages are free; it
 * is created on demand, and trimUnusedPages, findLastUsedPage and isPageFree read it. Every public
 * accessor is synchronized on the instance.
 */
package com.dalralin.backup.server.filelayer.paged;

import com.dalralin.backup.server.filelayer.BaseFileLayer;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileVersion;
import com.dalralin.backup.server.filelayer.PageType;
import com.dalralin.backup.server.filelayer.index.PageAddress;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.partition.PartitionLocation;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.backup.server.net.CommandCodes;
import com.dalralin.backup.server.om.OMDataFile;
import com.dalralin.util.Bitmap;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * The header is a run of fixed-offset fields, each 2 or 4 bytes wide, and the OFFSET_* constants
 * give where each one starts.
 */
public class PagedFileLayer extends BaseFileLayer {
	private static Logger logger = Logger.getLogger(PagedFileLayer.class.getName());

	public static final String layerName;
	private static final long MAGIC_NUMBER_1 = 3874284788L;
	/**
	 * dataOffset values at or above this limit select the extended layout, which adds a third
	 * header constant at DATA_START_OFFSET and moves the first page 4 bytes later.
	 */
	private static final long EXTENDED_HEADER_THRESHOLD = 262400L;
	private static final long LEGACY_HEADER_THRESHOLD = 262400L;
	private static final long MAGIC_NUMBER_2 = 3874284776L;
	private static final long MAGIC_NUMBER_3 = 4041733346L;
	private static final int HEADER_BYTES = 50;
	protected static final long OFFSET_MAGIC_1 = 0L;
	protected static final long OFFSET_MAGIC_2 = 4L;
	protected static final long OFFSET_DATA_OFFSET = 8L;
	protected static final long OFFSET_PAGE_SIZE = 10L;
	private static final long OFFSET_DIRTY_FLAG = 14L;
	private static final long OFFSET_FILE_LENGTH = 16L;
	private static final long OFFSET_DATA_FILE_ID = 20L;
	private static final long OFFSET_RECORD_SIZE = 22L;
	private static final long OFFSET_GROUP_ID = 24L;
	private static final long OFFSET_SET_ID = 26L;
	private static final long OFFSET_HEADER_BUFFER = 28L;
	private static final long OFFSET_ENTRY_COUNT = 48L;
	private static final long OFFSET_PAGE_COUNT_B = 52L;
	private static final long OFFSET_FLAGS = 56L;
	/**
	 * 56 + 4 = 60, the first byte after the flags field.
	 */
	protected static final long OFFSET_END = OFFSET_FLAGS + 4L;
	protected static final long DATA_START_OFFSET;
	protected static final long EXTENDED_DATA_START_OFFSET;
	protected static final long BASE_DATA_OFFSET;
	/**
	 * Derived from recordSize and pageSize in setPageSize, so it goes stale if recordSize changes
	 * after pageSize is set.
	 */
	private int capacityPerPage;
	private JournalFileLayer pageTable;
	/**
	 * Maps an entry value (Integer) to a page id (Integer); it is rebuilt from recordSize and
	 * pageSize on both create and reload.
	 */
	private Map pageIndex;
	private boolean skipDirtyCheck = false;
	/**
	 * Set to false after a new file is formatted, and on reload set to the file's dirty state;
	 * save uses it to choose which applyFlush argument to pass.
	 */
	private boolean flushOnSave = true;
	private boolean forceFlush = false;
	/**
	 * Stored in the header at offset 10; compared with 262400 to choose between the base and the
	 * extended layout.
	 */
	private long dataOffset;
	private int dataFileId;
	private int pageSize;
	private int groupId;
	private byte[] headerBuffer;
	private int recordSize;
	/**
	 * When true, the loops in trimUnusedPages and findLastUsedPage stop after one step, and save
	 * runs every applyFlush call it reaches instead of returning after the first.
	 */
	public static boolean debugMode;

	private static final String[] strings;

	public PagedFileLayer(PartitionFileLayer owner) throws FileLayerException
	{
		super(owner);
		resetFields();
	}

	

	@Override
	public synchronized void ensurePageInRange(long pageNumber)
	throws FileLayerException
	{
		// Only the upper bound is checked: any number below the current page count passes, and the
		// message reports the page, the file id, the device path and the set id.
		if (pageNumber < getPageCount()) {
			return;
		}
		throw new FileLayerException(strings[3] + new Long(pageNumber).toString() + strings[2] + this.dataFileId + strings[1] + this.owner.getPartition().getDevicePath() + strings[0] + this.owner.getSet().getSetID() + strings[4]);
	}

	public synchronized int getPageSize()
	{
		return this.pageSize;
	}

	public synchronized int getGroupId() {
		return this.groupId;
	}

	/**
	 * Returns the stored 20-byte array itself, so any change a caller makes to it also changes
	 * this layer's state.
	 */
	public synchronized byte[] getHeaderBuffer() {
		return this.headerBuffer;
	}

	public synchronized int getRecordSize() {
		return this.recordSize;
	}

	public synchronized int getCapacity()
	{
		return this.capacityPerPage;
	}

	@Override
	public synchronized int getEntriesPerPage() {
		return this.entriesPerPage;
	}

	public synchronized long getDataOffset() {
		return this.dataOffset;
	}

	public synchronized boolean isPageFree(long pageIdx)
	throws FileLayerException, DirtyException, InvalidArgumentException
	{
		// The page table is built and loaded lazily on first use; ensurePageTable only loads it if
		// it is not already open.
		if (this.pageTable == null) {
			ensurePageTable();
		}
		return this.pageTable.containsFree(pageIdx);
	}

	public synchronized int getDataFileId() {
		return this.dataFileId;
	}

	public synchronized String describePageTable() throws FileLayerException, DirtyException, InvalidArgumentException {
		if (this.pageTable == null) {
			ensurePageTable();
		}
		return this.pageTable.toString();
	}

	public synchronized long getPageTableLength() throws FileLayerException, DirtyException, InvalidArgumentException {
		if (this.pageTable == null) {
			ensurePageTable();
		}
		return this.pageTable.totalSize();
	}

	/**
	 * Equals the offset at which the next page would start: with base B, 3 pages and
	 * entriesPerPage 4096, the result is (B + 2*4096) + 4096 = B + 12288; an empty file yields B.
	 */
	public synchronized long getEndOffset() {
		if (this.getPageCount() == 0L) {
			return getPageOffset(0L);
		}
		return getPageOffset(this.getPageCount() - 1L) + this.getEntriesPerPage();
	}

	public synchronized long getPageTableSize() throws FileLayerException, DirtyException, InvalidArgumentException {
		if (this.pageTable == null) {
			ensurePageTable();
		}
		return this.pageTable.totalMemory();
	}

	public synchronized long getTotalBytes()
	throws FileLayerException, InvalidArgumentException
	{
		// Data size is taken as pages times the per-page byte count that PageLayout computes for
		// this record and page size.
		return PageLayout.bytesPerPage(getRecordSize(), getPageSize()) * this.getPageCount();
	}

	public synchronized double getUsedRatio()
	throws FileLayerException, DirtyException, InvalidArgumentException
	{
		// Page-table memory is divided by data bytes; if either one is zero the result is 0.0,
		// which avoids dividing by zero.
		long pageTableBytes = getPageTableSize();
		long dataBytes = getTotalBytes();

		if ((pageTableBytes == 0L) || (dataBytes == 0L)) {
			return 0.0D;
		}
		return (double) pageTableBytes / dataBytes;
	}

	public synchronized boolean isFull() {
		// Full means exactly 1,000,000 pages.
		return this.pageCount == 1000000;
	}

	@Override
	public synchronized String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(strings[16]).append(this.dataFileId).append(strings[15]);
		buf.append(super.toString());
		buf.append(strings[13]).append(this.entriesPerPage).append("\n");
		buf.append(strings[17]).append(this.pageCount).append("\n");
		buf.append(strings[10]).append(this.pageSize).append("\n");
		buf.append(strings[12]).append(this.groupId).append("\n");
		buf.append(strings[14]).append(ByteUtil.toHex(this.headerBuffer)).append("\n");
		buf.append(strings[11]).append(this.recordSize).append("\n");

		return buf.toString();
	}

	@Override
	public synchronized void closeFile() throws FileLayerException {
		// The page count is saved before the page table is closed; the finally block releases both
		// files and resets every field even when saving throws.
		try {
			save();
			if (this.pageTable != null)
				this.pageTable.saveAndClose();
		} finally {
			if (this.dataFile != null) {
				this.dataFile.release();
			}

			if (logger.isDebugEnabled()) {
				logger.debug(strings[31]);
			}

			if ((this.pageTable != null) && (this.pageTable.getIndexFile() != null)) {
				this.pageTable.getIndexFile().release();
			}
			resetFields();
		}
	}

	public synchronized void initializeWithFile(long numPages, OMDataFile dataFile, File indexFile, int pageSize, int groupId, byte[] headerBuffer, int recordSize, boolean createNew, QuotaListener listener)
	throws InvalidArgumentException, FileLayerException
	{
		ensureClosed();
		// 262400 is at the extended threshold, so a file made here always uses the extended layout
		// and gets the third header constant.
		this.dataOffset = 262400L;
		setDataFileId((int)dataFile.getDataFileID());
		// The index file is opened before createNewFile runs, because that method truncates and
		// writes through dataFile.
		openFile(indexFile, false);
		createNewFile(numPages, pageSize, groupId, headerBuffer, recordSize, createNew);
		// The quota listener is charged for the whole formatted span up to the end offset.
		if (listener != null)
			listener.addBytes(getEndOffset());
	}

	public synchronized void open(File file) throws FileLayerException, DirtyException
	{
		ensureClosed();
		openFile(file, true);
		reloadPageTable();
	}

	public synchronized void reload() throws FileLayerException, DirtyException {
		ensureClosed();
		reloadPageTable();
	}

	/**
	 * Needs the page table to exist already, because this.pageTable is used without
	 * ensurePageTable.
	 */
	public synchronized int trimUnusedPages() throws FileLayerException {
		boolean BREAK_LOOP = debugMode;
		int result = 0;
		// Example: with 5 pages where pages 4 and 3 are unused and page 2 is used, lastPage is 2,
		// pages 4 and 3 are released, the file is cut at the offset of page 3, and the count
		// becomes 3.
		long lastPage = findLastUsedPage();
		// Returns 0 without touching the file when the last page is already in use.
		if (lastPage == this.getPageCount() - 1L) {
			return 0;
		}

		for (long i = this.getPageCount() - 1L; (i >= 0L) && (i > lastPage); i -= 1L) {
			this.pageTable.releaseFree(i);
			result++;

			if (BREAK_LOOP)
				break;
		}

		// Truncation happens before the new count is written, so the header never claims pages
		// beyond the end of the file.
		truncateAfter(lastPage);
		setPageCount((int)lastPage + 1);
		writePageCount();
		return result;
	}

	@Override
	public synchronized void save() throws FileLayerException {
		boolean BREAK_LOOP = debugMode;
		// A closed layer does nothing. When open, the page count is always written first, then the
		// data file is synced if syncOnSave is set.
		if (isOpen()) {
			writePageCount();

			if (this.syncOnSave) {
				try {
					this.dataFile.sync();
				} catch (IOException e) {
					throw new FileLayerException(strings[5], e);
				}
			}

			if (this.flushOnSave) {
				// Outside debug mode exactly one applyFlush call runs: false when forceFlush is
				// marked, true when flushOnSave is set, and false otherwise.
				if (this.forceFlush) {
					applyFlush(false);
					if (!BREAK_LOOP) {
						return;
					}

				}

				applyFlush(true);

				if (!BREAK_LOOP) {
					return;
				}
			}

			applyFlush(false);
		}
	}

	public synchronized JournalFileLayer getPageTable() throws FileLayerException {
		ensureOpen();
		return this.pageTable;
	}

	protected synchronized PagedRecordFile allocatePage(PagedRecordFile pf, int entryVal, QuotaListener listener)
	throws FileLayerException
	{
		Object fv = null;

		// The current page count is passed as the version of the new page, so pages are numbered
		// in the order they are allocated.
		FileVersion fileVersion = createPage(this.owner.getFileKey(), this.getPageCount());
		// entryVal must be a key of pageIndex, because the looked-up Integer is unboxed without a
		// null check.
		Integer pageIdInt = (Integer)this.pageIndex.get(new Integer(entryVal));
		pf.reset(fileVersion, this, getPageOffset(fileVersion.getPageNumber()), entryVal, pageIdInt.intValue());

		// The count is raised and written back only after pf is bound to the new page's offset.
		this.pageCount += 1;
		writePageCount();

		// Each new page charges the listener entriesPerPage bytes, the same stride getPageOffset
		// uses.
		if (listener != null)
			listener.addBytes(getEntriesPerPage());
		return pf;
	}

	protected synchronized long getBaseOffset()
	{
		// Example: a dataOffset of 262400 or more gives EXTENDED_DATA_START_OFFSET, and anything
		// smaller gives BASE_DATA_OFFSET, which lies 4 bytes earlier.
		if (this.dataOffset >= 262400L)
		{
			return EXTENDED_DATA_START_OFFSET;
		}
		return BASE_DATA_OFFSET;
	}

	public synchronized long getPageOffset(long pageNumber)
	{
		// entriesPerPage is used as the byte stride between pages: page 2 with a stride of 4096
		// starts at base + 8192.
		return getBaseOffset() + pageNumber * this.entriesPerPage;
	}

	protected synchronized void initializeFrom(long numPages, int dataFileId, int pageSize, int groupId, byte[] headerBuffer, int recordSize, boolean createNew)
	throws InvalidArgumentException, FileLayerException
	{
		ensureClosed();
		setDataFileId(dataFileId);
		createNewFile(numPages, pageSize, groupId, headerBuffer, recordSize, createNew);
	}

	protected synchronized long findLastUsedPage() {
		boolean BREAK_LOOP = debugMode;
		Bitmap map = this.pageTable.snapshotBitmap();
		// Scans downward from the last page while the bitmap bit is set. A set bit counts as
		// unused, so the first clear bit is the last used page, and -1 means none is used.
		long i = this.getPageCount() - 1L;

		while ((i >= 0L) && (map.isSet((int)i))) {
			i -= 1L;
			if (BREAK_LOOP)
				break;
		}
		return i;
	}

	protected synchronized void truncateAfter(long pageNumber) throws FileLayerException {
		// Everything from the start of the page after pageNumber onward is cut off; with
		// pageNumber -1 the file is cut back to the first page offset.
		long pos = getPageOffset(pageNumber + 1L);
		try {
			this.dataFile.truncate(pos);
		} catch (IOException e) {
			throw new FileLayerException(strings[25], e);
		}
	}

	protected synchronized Map getPageMap() {
		return this.pageIndex;
	}

	private void resetFields() {
		this.lastOffset = -1L;
		this.pageSize = -1;
		this.groupId = -1;
		this.headerBuffer = new byte[20];
		Arrays.fill(this.headerBuffer, (byte)0);
		this.recordSize = -1;
		this.entriesPerPage = -1;
		this.pageCount = -1;
		// Long.MAX_VALUE is above the extended threshold, so an unopened layer reports the
		// extended base offset.
		this.dataOffset = 9223372036854775807L;
		setOpen(false);
	}

	private void createNewFile(long length, int pageSize, int groupId, byte[] headerBuffer, int recordSize, boolean createNew)
	throws InvalidArgumentException, FileLayerException
	{
		try
		{
			// The file must be empty and positioned at 0 after truncation; otherwise formatting
			// stops before any header bytes are written.
			this.dataFile.truncate(0L);
			if ((this.dataFile.length() != 0L) || (this.dataFile.position() != 0L))
			{
				throw new FileLayerException(strings[8]);
			}
		}
		catch (IOException e)
		{
			throw new FileLayerException(strings[9], e);
		}

		applyFlush(true);
		this.flushOnSave = false;
		setLastOffset(length);
		setGroupId(groupId);
		setHeaderBuffer(headerBuffer);
		// recordSize has to be set before setPageSize, because setPageSize computes
		// capacityPerPage from it.
		setRecordSize(recordSize);
		setPageSize(pageSize);
		this.entriesPerPage = PageLayout.entriesPerPage(this.recordSize, this.pageSize);
		this.pageIndex = PageLayout.buildPageIndex(this.recordSize, this.pageSize);
		setPageCount(0);
		writeHeader();
		this.pageTable = new JournalFileLayer(this);
		setOpen(true);
	}

	private void writeHeader()
	throws FileLayerException
	{
		// The wrapped headerBuffer is the 20-byte block stored at offsets 28 to 47.
		ByteBuffer buffer = ByteBuffer.wrap(this.headerBuffer);
		try {
			writeMagic(3874284788L, 0L);
			writeMagic(3874284776L, 4L);
			// The constant 50 is stored as the header length; readHeader reads it back and passes
			// it to checkHeaderSize.
			ByteUtil.writeInt(shortBytes, 0, 50);
			writeBuffer(shortBuffer, 8L);
			ByteUtil.writeLong(intBytes, 0, this.dataOffset);
			writeBuffer(intBuffer, 10L);
			ByteUtil.writeInt(shortBytes, 0, getState());
			writeBuffer(shortBuffer, 14L);
			ByteUtil.writeLong(intBytes, 0, this.lastOffset);
			writeBuffer(intBuffer, 16L);
			ByteUtil.writeInt(shortBytes, 0, this.dataFileId);
			writeBuffer(shortBuffer, 20L);
			ByteUtil.writeInt(shortBytes, 0, this.recordSize);
			writeBuffer(shortBuffer, 22L);
			ByteUtil.writeInt(shortBytes, 0, this.pageSize);
			writeBuffer(shortBuffer, 24L);
			ByteUtil.writeInt(shortBytes, 0, this.groupId);
			writeBuffer(shortBuffer, 26L);
			writeBuffer(buffer, 28L);
			ByteUtil.writeLong(intBytes, 0, this.entriesPerPage);
			writeBuffer(intBuffer, 48L);
			ByteUtil.writeLong(intBytes, 0, this.pageCount);
			writeBuffer(intBuffer, 52L);
		} catch (IOException e) {
			throw new FileLayerException(strings[30], e);
		} catch (UtilException e2) {
			throw new FileLayerException(strings[29], e2);
		}
		// The third constant is written only for the extended layout, outside the try block, so
		// any failure there comes from writeMagic itself.
		if (this.dataOffset >= 262400L)
			writeMagic(4041733346L, DATA_START_OFFSET);
	}

	private void readHeader()
	throws FileLayerException, DirtyException
	{
		ByteBuffer buffer = ByteBuffer.wrap(this.headerBuffer);
		try {
			verifyMagic(3874284788L, 0L);
			verifyMagic(3874284776L, 4L);
			readBuffer(shortBuffer, 8L);
			int headerBytes = ByteUtil.readInt(shortBytes, 0);

			readBuffer(intBuffer, 10L);
			this.dataOffset = ByteUtil.readLong(intBytes, 0);
			// dataOffset is read before the header-size check because both checks depend on fields
			// read above.
			checkVersion(262400L, this.dataOffset);
			checkHeaderSize(50, headerBytes);
			readBuffer(shortBuffer, 14L);
			applyState(ByteUtil.readInt(shortBytes, 0));
			// Reloading a dirty file makes the next save call applyFlush(true).
			this.flushOnSave = isDirty();
			readBuffer(intBuffer, 16L);
			setLastOffset(ByteUtil.readLong(intBytes, 0));
			readBuffer(shortBuffer, 20L);
			setDataFileId(ByteUtil.readInt(shortBytes, 0));
			readBuffer(shortBuffer, 22L);
			// As in createNewFile, recordSize is read before pageSize so that setPageSize computes
			// capacity from the value on disk.
			setRecordSize(ByteUtil.readInt(shortBytes, 0));
			readBuffer(shortBuffer, 24L);
			try {
				setPageSize(ByteUtil.readInt(shortBytes, 0));
			} catch (InvalidArgumentException e) {
				throw new FileLayerException(strings[19], e);
			}
			readBuffer(shortBuffer, 26L);
			try {
				setGroupId(ByteUtil.readInt(shortBytes, 0));
			} catch (InvalidArgumentException e) {
				throw new FileLayerException(strings[24], e);
			}
			readBuffer(buffer, 28L);
			readBuffer(intBuffer, 48L);
			this.entriesPerPage = (int)ByteUtil.readLong(intBytes, 0);
			readBuffer(intBuffer, 52L);
			setPageCount((int)ByteUtil.readLong(intBytes, 0));

			// A dirty file is refused unless skipDirtyCheck is set; the message includes the
			// device path and the set id only when both the partition and the set are known.
			if ((isDirty()) && (!this.skipDirtyCheck))
			{
				if ((this.owner.getPartition() != null) && (this.owner.getSet() != null))
					throw new DirtyException(strings[23] + this.dataFileId + strings[1] + this.owner.getPartition().getDevicePath() + strings[18] + this.owner.getSet().getSetID() + strings[21], this.owner.getFileKey());
				throw new DirtyException(strings[23] + this.dataFileId + strings[21], this.owner.getFileKey());
			}
		}
		catch (IOException e)
		{
			throw new FileLayerException(strings[20]);
		} catch (UtilException e1) {
			throw new FileLayerException(strings[22]);
		}
		// Checked only after every field has been read, because dataOffset decides whether the
		// extended layout applies.
		if (this.dataOffset >= 262400L)
			verifyMagic(4041733346L, DATA_START_OFFSET);
	}

	public synchronized void ensurePageTable() throws FileLayerException, DirtyException, InvalidArgumentException {
		initPageTable();
		// load runs only when open() returns false.
		if (!this.pageTable.open())
		{
			this.pageTable.load();
		}
	}

	public synchronized void initPageTable() throws FileLayerException, InvalidArgumentException {
		if (this.pageTable == null)
			this.pageTable = new JournalFileLayer(this);
	}

	private void reloadPageTable() throws FileLayerException, DirtyException {
		// The count is cleared first and then replaced by the value read from offset 52.
		setPageCount(0);
		readHeader();
		try {
			// The page index is not stored in the file; it is rebuilt from the record and page
			// sizes that were just read.
			this.pageIndex = PageLayout.buildPageIndex(this.recordSize, this.pageSize);
		} catch (InvalidArgumentException e) {
			throw new FileLayerException(strings[34] + this.dataFileId + strings[33] + this.pageSize, e);
		}

		setOpen(true);
	}

	@Override
	protected int readDirtyField() throws FileLayerException {
		return readFlag(OFFSET_DIRTY_FLAG);
	}

	@Override
	protected void updateDirtyField() throws FileLayerException {
		writeFlag(OFFSET_DIRTY_FLAG);
	}

	private void writePageCount() throws FileLayerException {
		try {
			// The page count is written at offset 52 in the same 4-byte form writeHeader uses.
			ByteUtil.writeLong(intBytes, 0, this.pageCount);
			writeBuffer(intBuffer, 52L);
		} catch (IOException e) {
			throw new FileLayerException(strings[6]);
		} catch (UtilException e1) {
			throw new FileLayerException(strings[7]);
		}
	}

	private void setPageSize(int enm) throws InvalidArgumentException {
		this.pageSize = enm;
		this.capacityPerPage = PageLayout.capacityFor(this.recordSize, this.pageSize);
	}

	private void setGroupId(int groupId) throws InvalidArgumentException {
		CommandCodes.validateFlag(groupId);
		this.groupId = groupId;
	}

	private void setHeaderBuffer(byte[] headerBuffer) throws FileLayerException {
		// null becomes 20 zero bytes, any other length than 20 is rejected, and a valid array is
		// kept as is.
		if (headerBuffer != null) {
			if (headerBuffer.length != 20) {
				throw new FileLayerException(strings[32]);
			}

		} else {
			headerBuffer = new byte[20];
			Arrays.fill(headerBuffer, (byte)0);
		}
		this.headerBuffer = headerBuffer;
	}

	private void setDataFileId(int dataFileId) throws FileLayerException {
		// The id is stored only after PageAddress.checkFileNumber returns without throwing.
		PageAddress.checkFileNumber(dataFileId);
		this.dataFileId = dataFileId;
	}

	private void setRecordSize(int recordSize) {
		this.recordSize = recordSize;
	}

	private void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	@Override
	public FileVersion createPage(PartitionLocation pl, long version)
	{
		// Each page made here is tagged as a data page carrying this layer's data file id.
		return new FileVersion(pl, version, PageType.DATA_PAGE_TYPE, this.dataFileId);
	}

	public boolean isSkipDirtyCheck() {
		return this.skipDirtyCheck;
	}

	public void setSkipDirtyCheck(boolean skipDirtyCheck) {
		this.skipDirtyCheck = skipDirtyCheck;
	}

	public void markForceFlush()
	{
		this.forceFlush = true;
	}

	public boolean extendIfNeeded() throws FileLayerException
	{
		try
		{
			long len = this.dataFile.length();
			// A file no longer than the extended base offset holds no page bytes, so nothing is
			// changed.
			if (len <= EXTENDED_DATA_START_OFFSET) {
				return false;
			}
			// Ceiling division: for a length of base + 10000 with entriesPerPage 4096, (10000 +
			// 4095) / 4096 = 3 pages, so a partly written last page still counts.
			long expected = (len - EXTENDED_DATA_START_OFFSET + (this.entriesPerPage - 1)) / this.entriesPerPage;
			if (this.pageCount == expected) {
				return false;
			}
			logger.info(strings[28] + this.pageCount + strings[26] + expected + "");

			// The header count is replaced by the count derived from the file length, and true
			// tells the caller it changed.
			this.pageCount = ((int)expected);
			writePageCount();
			return true;
		} catch (IOException e) {
			throw new FileLayerException(strings[27]);
		}
	}

	@Override
	protected void applyFlush(boolean param) throws FileLayerException {
		super.applyFlush(param);
	}

	@Override
	protected void applyState(int value) throws FileLayerException {
		super.applyState(value);
	}

	/** Decodes an obfuscated string by XOR-ing each char with a repeating five-value key. */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 42;
					break;
				case 1:
					key = 99;
					break;
				case 2:
					key = 110;
					break;
				case 3:
					key = 19;
					break;
				default:
					key = 25;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static
	{
		layerName = decode("");
		String[] encoded = new String[] {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", ""
		};
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
		// The first page starts after the 60 header bytes plus the page table's overhead; the
		// extended layout adds 4 bytes for the third constant stored at DATA_START_OFFSET.
		DATA_START_OFFSET = OFFSET_END + JournalFileLayer.OVERHEAD_BYTES;
		EXTENDED_DATA_START_OFFSET = DATA_START_OFFSET + 4L;
		BASE_DATA_OFFSET = DATA_START_OFFSET;
	}
}

/*
 * Manages an index file on a partition: a fixed header followed by pages of equal size, each found
 * from its page number. create writes a fresh header into an empty file, while open reads and
 * checks an existing header and refuses a file whose dirty flag is set unless the instance is
 * read-only. allocatePage appends pages and rewrites the page count in the header. save syncs the
 * file and updates the on-disk flag. close saves first, then closes the optional
 * ChangeTrackingFileLayer cache and resets all state.
 */
package com.dalralin.backup.server.filelayer.index;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer2;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileVersion;
import com.dalralin.backup.server.filelayer.PageType;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.partition.PartitionLocation;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class IndexFile extends FileLayer2 {

	private static Logger log = Logger.getLogger(IndexFile.class.getName());

	/**
	 * writeHeader stores all three magic numbers at fixed header offsets; readHeader checks only
	 * the first two, through verifyMagic.
	 */
	private static final long MAGIC_HEADER = 3924097254L;
	private static final long MAGIC_CHECK = 3874286056L;
	private static final long MAGIC_FOOTER = 4041733346L;

	/**
	 * Stored in the header at OFFSET_PAGE_SIZE and compared with verifyValue when the file is
	 * opened.
	 */
	private static final long FORMAT_ID = 196864L;

	/**
	 * readHeader requires the int stored at OFFSET_FORMAT to equal this value; writeHeader writes
	 * the literal 20 there.
	 */
	private static final int BUFFER_SIZE = 20;

	/**
	 * Going by writeHeader, OFFSET_ROOT holds the root page number and the dirty flag,
	 * OFFSET_PAGE_COUNT holds the root address, OFFSET_FILE_SIZE holds the page size and
	 * OFFSET_FLAGS holds the page count; data pages begin at OFFSET_DATA.
	 */
	protected static final long OFFSET_MAGIC = 0;
	protected static final long OFFSET_MAGIC_CHECK = 4;
	protected static final long OFFSET_FORMAT = 8;
	protected static final long OFFSET_PAGE_SIZE = 10;
	private static final long OFFSET_ROOT = 14;
	private static final long OFFSET_PAGE_COUNT = 16;
	private static final long OFFSET_FILE_SIZE = 20;
	private static final long OFFSET_FLAGS = 22;
	private static final long OFFSET_RESERVED = 26;
	private static final long OFFSET_TRAILER = 30;
	protected static final long OFFSET_DATA = 34;

	/**
	 * Set to -1 by reset until create or open fills it; entrySize is derived from it through
	 * RecordFile.sizeForRecords.
	 */
	private int pageSize;

	/**
	 * Must be set before open: readHeader reads it to decide whether a dirty file raises
	 * DirtyException.
	 */
	private boolean readOnly = false;
	/**
	 * True when the header's dirty flag was set at open time; create clears it, and save uses it
	 * to choose which flag values to write.
	 */
	private boolean needsInit = true;
	/**
	 * Set by markForTruncate; save reads it only while needsInit is true.
	 */
	private boolean truncateOnSave = false;
	/**
	 * Created lazily by createCache or getRootPage; close closes it and reset drops it.
	 */
	private ChangeTrackingFileLayer cache;

	/**
	 * Assigned from the first entry that the static block produces.
	 */
	public static final String defaultName;

	private static final String[] strings;

	public IndexFile(PartitionFileLayer layer) throws FileLayerException {
		super(layer);

		// reset sets page size and page count to -1 and marks the layer as not open.
		reset();
	}

	public synchronized int getPageSize() {
		return pageSize;
	}

	public synchronized long getFileSize() {
		// With no pages the file is only the header, so the size is the data offset 34; otherwise
		// it ends where the last page ends, e.g. three pages give getPageOffset(2) +
		// getBlockSize().
		if (this.getPageCount() == 0)
			return getPageOffset(0);
		return getPageOffset(getPageCount() - 1) + getBlockSize();

	}

	@Override
	public synchronized String toString() {
		StringBuffer sb = new StringBuffer();
		sb.append(super.toString());

		sb.append(strings[10]).append(pageSize).append("\n");
		return sb.toString();
	}

	public synchronized void create(File file, QuotaListener listener)
			throws InvalidArgumentException, FileLayerException {
		checkNotInitialized();

		// Opened with false, and the seek-and-length check below makes sure the file is empty
		// before a header is written into it.
		open(file, false);

		// check if really length 0
		try {
			this.file.seek(0);
			if (this.file.length() != 0 || this.file.getFilePointer() != 0) {
				throw new FileLayerException(strings[3]);
			}
		} catch (IOException ex) {
			throw new FileLayerException(strings[4], ex);
		}

		// setup synced/dirty flags
		setFlag(true);
		// A newly created file starts with needsInit false, so save takes its plain path and
		// writes the flag as false.
		needsInit = false;

		// configure layout
		pageSize = 1024;
		entrySize = RecordFile.sizeForRecords(pageSize);

		setPageCount(0);
		writeHeader();

		setOpen(true);

		// With zero pages getFileSize returns 34, so the listener receives the header size.
		if (listener != null)
			listener.onSizeChanged(getFileSize());

	}

	public synchronized void open(File file) throws FileLayerException,
			DirtyException {
		checkNotInitialized();

		// Opened with true, then the header is read; if it is dirty and the file is not read-only,
		// DirtyException escapes before setOpen(true) runs.
		open(file, true);
		reload();

	}

	@Override
	public synchronized void save() throws FileLayerException {

		// saveMode is a static field shared by every instance; the value 0 makes save return early
		// for files that were opened dirty.
		boolean defaultMode = PageAddress.saveMode == 0;

		// Traces: with needsInit false the flag becomes false; in mode 0 with needsInit true it
		// becomes true, or false when marked for truncate, and save returns; in any other mode the
		// last write is false.
		if (isDirty()) {
			writePageCount();

			// sync first to ensure it is actually written
			if (dirty)
				try {
					// Syncing after the page-count write and before any flag change puts the count
					// on disk ahead of the flag.
					file.sync();
				} catch (IOException ex) {
					throw new FileLayerException(strings[0], ex);
				}

			if (needsInit) {
				if (truncateOnSave) {
					setFlag(false);
					if (defaultMode)
						return;
				}

				setFlag(true);

				if (defaultMode)
					return;
			}
			setFlag(false);
		}
	}

	@Override
	public synchronized void close() throws FileLayerException {
		try {
			// save needs to be called first, the external cache
			// is closed after it
			save();
			// close external cache
			if (cache != null)
				cache.close();
		} finally {

			// This block runs even when save throws, so the files are still closed and state is
			// reset; only cache.close() is skipped in that case.
			if (file != null)
				file.close();

			// close the cache file
			if (cache != null && cache.getCacheFile() != null)
				cache.getCacheFile().close();

			// Afterwards getCache returns null, and page size and count are -1.
			reset();
		}
	}

	// allocation
	protected synchronized RecordFile allocatePage(RecordFile node,
			QuotaListener listener) throws FileLayerException, DirtyException {

		// The caller supplies the RecordFile, which is set up in place. Its page number is the
		// current count, so with 5 pages the new page is number 5 at getPageOffset(5), and the
		// count becomes 6.
		RecordFile rb = node;

		// create the page
		FileVersion ro = createPage(partitionFile.getFileKey(), this
				.getPageCount());

		rb.create(ro, this, getPageOffset(ro.getPageNumber()));

		// increase page count
		pageCount++;

		// update page count in file header
		writePageCount();

		// Reports getBlockSize() rather than the whole file size that create reports.
		if (listener != null)
			listener.onSizeChanged(getBlockSize());

		return rb;

	}

	// index paging system
	public synchronized long getPageOffset(long page) {
		// Pages sit back to back after the header: page 0 at 34, page 3 at 34 + 3 × entrySize; the
		// page is not checked against the page count.
		return OFFSET_DATA + (page * entrySize);
	}

	@Override
	protected synchronized void updateDirtyField() throws FileLayerException {
		// The dirty flag shares OFFSET_ROOT with the root page number that writeHeader stores
		// there.
		writeDirtyFlag(OFFSET_ROOT);
	}

	@Override
	protected synchronized int readDirtyField() throws FileLayerException {
		return readDirtyFlag(OFFSET_ROOT);
	}

	private void reset() {
		// clear init values
		pageSize = -1;
		pageCount = -1;

		setOpen(false);
		cache = null;
	}

	public synchronized void prepareCache() throws FileLayerException,
			DirtyException {

		createCache();

		// When cache.open() returns false, load() is called instead.
		if (!cache.open())
			cache.load();

	}

	public synchronized void createCache() throws FileLayerException {
		// An existing cache is kept, so repeated calls are harmless.
		if (this.cache == null)
			cache = new ChangeTrackingFileLayer(this);
	}

	public synchronized ChangeTrackingFileLayer getCache() {
		return cache;
	}

	private void writeHeader() throws FileLayerException {

		try {
			// magic values
			writeLongValue(MAGIC_HEADER, OFFSET_MAGIC);
			writeLongValue(MAGIC_CHECK, OFFSET_MAGIC_CHECK);
			// The literal 20 equals BUFFER_SIZE, which readHeader checks.
			ByteUtil.putInt(intBuffer, 0, 20);
			writeField(intField, OFFSET_FORMAT);
			ByteUtil.putLong(longBuffer, 0, FORMAT_ID);
			writeField(longField, OFFSET_PAGE_SIZE);

			// root page number
			ByteUtil.putInt(intBuffer, 0, getRootPageNumber());
			writeField(intField, OFFSET_ROOT);

			// root address
			ByteUtil.putLong(longBuffer, 0, rootAddress);
			writeField(longField, OFFSET_PAGE_COUNT);

			ByteUtil.putInt(intBuffer, 0, pageSize);
			writeField(intField, OFFSET_FILE_SIZE);

			// page count
			ByteUtil.putLong(longBuffer, 0, pageCount);
			writeField(longField, OFFSET_FLAGS);
		} catch (IOException ex) {
			throw new FileLayerException(strings[2], ex);
		} catch (UtilException ex) {
			throw new FileLayerException(strings[1], ex);
		}

		// The footer is written outside the try, after all other fields.
		writeLongValue(MAGIC_FOOTER, OFFSET_TRAILER);
	}

	private void readHeader() throws FileLayerException, DirtyException {

		try {
			// magic values
			verifyMagic(MAGIC_HEADER, readLongValue(OFFSET_MAGIC));
			verifyMagic(MAGIC_CHECK, readLongValue(OFFSET_MAGIC_CHECK));

			readField(intField, OFFSET_FORMAT);
			int dataFormat = ByteUtil.getInt(intBuffer, 0);

			readField(longField, OFFSET_PAGE_SIZE);
			long fmtid = ByteUtil.getLong(longBuffer, 0);
			// Both FORMAT_ID and the int at OFFSET_FORMAT are checked before any layout value is
			// applied.
			verifyValue(FORMAT_ID, fmtid);
			verifyInt(BUFFER_SIZE, dataFormat);

			// root page number, the dirty state is read right after it
			readField(intField, OFFSET_ROOT);
			setHeaderValue(ByteUtil.getInt(intBuffer, 0));
			// Records whether the flag stored with the root field was dirty when the file was
			// opened.
			this.needsInit = this.isDirtyOnDisk();

			readField(longField, OFFSET_PAGE_COUNT);
			setHeaderValue(ByteUtil.getLong(longBuffer, 0));

			// page size
			readField(intField, OFFSET_FILE_SIZE);
			setPageSize(ByteUtil.getInt(intBuffer, 0));
			entrySize = RecordFile.sizeForRecords(pageSize);

			readField(longField, OFFSET_FLAGS);
			// The stored long is narrowed to int.
			setPageCount((int) ByteUtil.getLong(longBuffer, 0));

			// verify
			boolean tmpDirty = this.isDirtyOnDisk();
			if (tmpDirty && !readOnly)
				throw new DirtyException(strings[12], partitionFile.getFileKey());
		} catch (IOException ex) {
			throw new FileLayerException(strings[11]);
		} catch (UtilException ex) {
			throw new FileLayerException(strings[13]);
		}
	}

	private void reload() throws FileLayerException, DirtyException {
		// Starting at 0 means a header read that fails early leaves 0 rather than the -1 set by
		// reset.
		setPageCount(0);

		readHeader();

		setOpen(true);
	}

	private void writePageCount() throws FileLayerException {
		try {
			// page count
			ByteUtil.putLong(longBuffer, 0, pageCount);
			// Rewrites only the page-count field and leaves the rest of the header untouched.
			writeField(longField, OFFSET_FLAGS);
		} catch (IOException ex) {
			throw new FileLayerException(strings[6]);
		} catch (UtilException ex) {
			throw new FileLayerException(strings[5]);
		}
	}

	private void setPageSize(int pageSize2) {
		this.pageSize = pageSize2;

	}

	private void setPageCount(int pageCount2) {
		this.pageCount = pageCount2;
	}

	@Override
	public FileVersion createPage(PartitionLocation key, long nodeId) {
		FileVersion ro = new FileVersion(key, nodeId, PageType.IDX_PAGE_TYPE);
		return ro;
	}

	/**
	 * Returns the cache's total length, preparing the cache on first use.
	 */
	public synchronized long getRootPage() throws FileLayerException,
			DirtyException {
		if (cache == null)
			prepareCache();
		return cache.getTotalLength();

	}

	@Override
	protected void setFlag(boolean isset) throws FileLayerException {
		super.setFlag(isset);
	}

	@Override
	protected void setHeaderValue(int val) throws FileLayerException {
		super.setHeaderValue(val);
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public void markForTruncate() {
		truncateOnSave = true;
	}

	/**
	 * Recomputes the page count from the file length, rounding up so that a partly written last
	 * page counts. Returns false when there is no page data or the count already matches. The
	 * count can also go down when the file is shorter than the header says.
	 */
	public boolean extendPageCount() throws FileLayerException {
		try {

			long isLen = file.length();
			int pageLen = RecordFile.sizeForRecords(pageSize);
			if (isLen <= OFFSET_DATA)
				return false;

			// E.g. with page length P and a file of 34 + 2P + 1 bytes: (2P + 1 + P − 1) / P = 3.
			long len = (isLen - OFFSET_DATA + (pageLen - 1)) / pageLen;
			if (this.pageCount == len)
				return false;

			log.info(strings[9] + pageCount + strings[8] + len + "");
			pageCount = (int) len;

			writePageCount();
			return true;
		} catch (IOException ex) {
			throw new FileLayerException(strings[7]);
		}
	}

	// decodes the string table
	static {
		// Runs once at class load and fills defaultName and strings. Each pass XORs every
		// character of temp with a mask chosen by its position modulo 5, then stores the result
		// where state points: state 13 fills name, the default branch fills s[0], and states 0 to
		// 12 fill s[1] to s[13], after which the loop stops.
		String[] s = new String[14];
		String name = null;
		String temp = "";
		int state = 13;
		boolean done = false;
		while (!done) {
			char[] c = temp.toCharArray();
			for (int j = 0; j < c.length; j++) {
				int mask;
				switch (j % 5) {
				case 0:
					mask = 0x3a; // 58
					break;
				case 1:
					mask = 0x69; // 105
					break;
				case 2:
					mask = 0x59; // 89
					break;
				case 3:
					mask = 0x40; // 64
					break;
				default:
					mask = 0x64; // 100
				}
				c[j] = (char) (c[j] ^ mask);
			}
			String value = new String(c).intern();
			switch (state) {
			case 0:
				s[1] = value;
				temp = "";
				state = 1;
				break;
			case 1:
				s[2] = value;
				temp = "";
				state = 2;
				break;
			case 2:
				s[3] = value;
				temp = "";
				state = 3;
				break;
			case 3:
				s[4] = value;
				temp = "";
				state = 4;
				break;
			case 4:
				s[5] = value;
				temp = "";
				state = 5;
				break;
			case 5:
				s[6] = value;
				temp = "";
				state = 6;
				break;
			case 6:
				s[7] = value;
				temp = "";
				state = 7;
				break;
			case 7:
				s[8] = value;
				temp = "";
				state = 8;
				break;
			case 8:
				s[9] = value;
				temp = "";
				state = 9;
				break;
			case 9:
				s[10] = value;
				temp = "";
				state = 10;
				break;
			case 10:
				s[11] = value;
				temp = "";
				state = 11;
				break;
			case 11:
				s[12] = value;
				temp = "";
				state = 12;
				break;
			case 12:
				s[13] = value;
				done = true;
				break;
			case 13:
				name = value;
				temp = "";
				state = -1;
				break;
			default:
				s[0] = value;
				temp = "";
				state = 0;
			}
		}
		defaultName = name;
		strings = s;
	}
}

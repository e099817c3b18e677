/*
 * Keeps, in one backing file, a header, a bitmap of positions, a trailer marker and a packed area
 * of 6-byte block reference entries, and reads and writes those entries by position. The load
 * method lays out a new file, openFile checks and maps an existing one, and save or saveAndClose
 * write buffered changes back. A read turns a position into an entry slot with bitmap.rank and is
 * served from a window of up to entryCount entries cached in entryBuffer. A write is staged in the
 * entries array and goes to disk in contiguous runs when that array fills or on save. The same
 * byte buffer holds both the read window and the write staging, so a flush empties the read
 * window. Reads, writes and cursor steps call checkOpen first, and most methods are synchronized
 * on the instance.
 */
package com.dalralin.backup.server.filelayer.bitmap;

import com.dalralin.backup.server.filelayer.BackingFile;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.partition.DiskSafeId;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.IndexBitmap;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Tracks the blocks for a version with an allocation bitmap together with a
 * list of block reference entries, one for each set bit.
 */
public class AllocationTable extends FileLayer {

	private static Logger log = Logger.getLogger(AllocationTable.class.getName());

	public static final String magic;

	public static final int bufferSize = 512 * 1024;

	private static final long primaryOffset = 3874287088L;

	private static final long checksumOffset = 131328L;

	private static final long secondaryOffset = 3874287080L;

	private static final long trailerOffset = 3991270388L;

	/**
	 * Byte positions of header fields: the two magic words sit at 0 and 4, the header-size short
	 * at 8 and the format version at 10.
	 */
	protected static final long offsetZero = 0L;

	protected static final long offsetFour = 4L;

	protected static final long offsetEight = 8L;

	protected static final long offsetTen = 10L;

	/**
	 * These three are the positions of the dirty short, the file id and the entry total, as read
	 * by readHeader.
	 */
	private static final long offsetFourteen = 14L;

	private static final long offsetSixteen = 16L;

	private static final long offsetTwenty = 20L;

	protected static final long offsetFourAlt = 4L;

	/**
	 * Null between reset and load or openFile; its byte size decides where the trailer and the
	 * entry area start.
	 */
	private BM bitmap;

	/**
	 * Capacity in entries of both the read window and the pending-write array; reset takes it from
	 * the system property named by strings[8], with a default of 682.
	 */
	private int entryCount;

	/**
	 * Holds entryCount entries of 6 bytes each, so 682 entries take 4092 bytes; flushEntries also
	 * uses it as write staging.
	 */
	private byte entryBuffer[];

	/**
	 * Pending writes not yet on disk; only the first pendingCount slots are live, and readEntry
	 * does not see them until a flush.
	 */
	private BlockRefEntry entries[];

	private int pendingCount;

	private ByteBuffer entryByteBuffer;

	/**
	 * Number of entries held in entryBuffer; together with bufferStart it defines the read window
	 * [bufferStart, bufferStart + bufferedCount).
	 */
	private int bufferedCount;

	private int bufferStart;

	private DiskSafeId owner;

	private long sequenceNumber;

	private boolean opened;

	/**
	 * A value of 131328 or above selects 8-byte total and count fields and a header size of 26;
	 * anything lower selects 4-byte fields and 18.
	 */
	private long formatVersion;

	/**
	 * Number of bit positions the bitmap is built for; writeEntry rejects positions at or above
	 * it.
	 */
	private long entryTotal;

	/**
	 * Number of entry slots in the entry area; it bounds loadBuffer and readEntryAt and sets
	 * getEndOffset.
	 */
	private long recordCount;

	/**
	 * Starts closed with fresh, empty buffers; load or openFile must run before the position
	 * methods pass checkOpen.
	 */
	protected AllocationTable(DiskSafeId owner, long sequenceNumber) throws FileLayerException {
		this.owner = owner;
		this.sequenceNumber = sequenceNumber;
		opened = false;
		reset();
	}

	public synchronized boolean isSet(int index) throws FileLayerException {
		checkOpen();
		return bitmap.isSet((long) index);
	}

	/**
	 * Hands out the bitmap object itself.
	 */
	public synchronized BM getBitmap() throws FileLayerException {
		checkOpen();
		return bitmap;
	}

	/**
	 * Returns false for an unset position and leaves ref untouched; for a set one the slot number
	 * comes from bitmap.rank and readEntryAt reloads the window on a miss.
	 */
	public synchronized boolean readEntry(long position, BlockRef ref) throws FileLayerException {
		checkOpen();
		if (log.isTraceEnabled())
			log.trace(strings[17] + position + strings[7]);
		if (position < 0L)
			throw new FileLayerException(strings[16] + position + strings[7]);
		if (!bitmap.isSet(position))
			return false;
		int index = bitmap.rank(position);
		readEntryAt(index, ref);
		return true;
	}

	/**
	 * Stages ref for a position that is below entryTotal and set in the bitmap; nothing reaches
	 * the file until the pending array fills or save runs.
	 */
	public synchronized void writeEntry(long position, BlockRef ref) throws FileLayerException {
		checkOpen();
		if (position >= entryTotal)
			throw new FileLayerException(strings[28] + position + strings[29] + entryTotal + strings[7]);
		if (!bitmap.isSet(position))
			throw new FileLayerException(strings[30] + position + strings[27]);
		setModified(true);
		// Flushing before the copy keeps pendingCount below entryCount, so entries[pendingCount]
		// is a valid slot.
		flushIfFull();
		ref.copyTo(entries[pendingCount]);
		entries[pendingCount].setIndex(position);
		// Grows by one per call, so it counts calls rather than distinct positions.
		recordCount++;
		pendingCount++;
	}

	public Cursor newCursor() {
		Cursor cursor = new Cursor();
		return cursor;
	}

	/**
	 * Advances the cursor before testing it, so a false result still moves it on and the caller
	 * can keep stepping past unset positions.
	 */
	public synchronized boolean readNext(Cursor cursor, BlockRef ref) throws FileLayerException {
		checkOpen();
		cursor.position++;
		if (!bitmap.isSet((long) cursor.position))
			return false;
		int index = bitmap.rank(cursor.position);
		readEntryAt(index, ref);
		return true;
	}

	/**
	 * Lays out a new file: it builds the bitmap from bitmapBytes, reserves room for the entries
	 * counted, writes the header and charges the quota.
	 */
	protected synchronized void load(File file, long id, long total, byte bitmapBytes[], int offset,
			QuotaTracker quota) throws UtilException, FileLayerException {
		checkNotOpen();
		if (!opened)
			createDataFile(file, false);
		try {
			dataFile.seek(offsetZero);
			// A new file must be empty and positioned at zero; otherwise loading is refused.
			if (dataFile.size() != 0L || dataFile.position() != 0L) {
				throw new FileLayerException(strings[32]);
			}
		} catch (IOException e) {
			throw new FileLayerException(strings[35], e);
		}
		try {
			if (dataFile.size() != 0L || dataFile.position() != 0L) {
				throw new FileLayerException(strings[32]);
			}
		} catch (IOException e) {
			throw new FileLayerException(strings[35], e);
		}
		setModified(true);
		setFileId(id);
		entryTotal = total;
		// The bitmap size is entryTotal narrowed to int.
		bitmap = new BM((int) entryTotal);
		// The returned count i is later used as the number of entry slots to reserve.
		int i = bitmap.appendBytes(bitmapBytes, offset);
		if (log.isDebugEnabled()) {
			String nl = "\n";
			log.debug(strings[38]);
			IndexBitmap part = (IndexBitmap) bitmap.clone();
			part.clear(0, part.getBitCount() - 1);
			log.debug(strings[34] + i);
			log.debug(strings[37] + part.toString(nl));
			log.debug(strings[36] + bitmap.toString(nl));
			log.debug(strings[38]);
		}
		if (quota != null) {
			// The quota is checked against the planned end of the entry area before anything is
			// written, then charged with the real file size once the header is in place.
			long usage = entryOffset(i);
			quota.checkUsage(usage);
		}
		writeHeader(i);
		if (quota != null)
			try {
				quota.addUsage(dataFile.size());
			} catch (IOException e) {
				throw new FileLayerException(strings[33], e);
			}
		setLoaded(true);
	}

	/**
	 * Opens an existing file. When the system property named by strings[4] is true, the bitmap is
	 * read fully into memory; otherwise it is built over the file. Afterwards writeBitmap checks
	 * the trailer and preloads the first window.
	 */
	protected synchronized void openFile(File file) throws FileLayerException, DirtyException {
		checkNotOpen();
		if (!opened)
			createDataFile(file, true);
		readHeader();
		if (Boolean.getBoolean(strings[4])) {
			byte buf[] = new byte[BM.sizeForBitCount((int) entryTotal)];
			Arrays.fill(buf, (byte) 0);
			ByteBuffer buffer = ByteBuffer.wrap(buf);
			try {
				dataFile.readFully(buffer, bodyOffset());
			} catch (IOException e) {
				throw new FileLayerException(strings[3]);
			}
			bitmap = new BM(buf, 0);
		} else {
			bitmap = new BM(dataFile, bodyOffset());
		}
		writeBitmap();
		setLoaded(true);
	}

	/**
	 * The finally block closes the file and resets the state even when save throws, so staged
	 * entries are dropped in that case.
	 */
	protected synchronized void saveAndClose() throws FileLayerException {
		try {
			save();
		} finally {
			if (dataFile != null && !opened)
				dataFile.close();
			reset();
		}
	}

	@Override
	public synchronized void save() throws FileLayerException {
		if (isModified() == false)
			return;
		flushEntries();
		bitmap.write(dataFile, bodyOffset());
		writeTotal();
		writeCount();
		if (syncOnSave)
			try {
				dataFile.sync();
			} catch (IOException e) {
				throw new FileLayerException(strings[31], e);
			}
		setModified(false);
	}

	public long getEntryTotal() {
		return entryTotal;
	}

	public long getRecordCount() {
		return recordCount;
	}

	@Override
	public synchronized String toString() {
		StringBuffer buf = new StringBuffer();
		buf.append(super.toString());
		buf.append(strings[10]).append(entryTotal).append("\n");
		buf.append(strings[9]).append(recordCount).append("\n");
		return buf.toString();
	}

	/**
	 * Returns every field to the unloaded state and allocates new buffers, so a reused instance
	 * carries no window or pending entries between files.
	 */
	private void reset() throws FileLayerException {
		entryCount = Integer.getInteger(strings[8], 682).intValue();
		fileId = -1L;
		entryTotal = 0L;
		bytesRead = 0L;
		recordCount = 0L;
		bitmap = null;
		entryBuffer = new byte[entryCount * 6];
		Arrays.fill(entryBuffer, (byte) 0);
		entryByteBuffer = ByteBuffer.wrap(entryBuffer);
		bufferedCount = 0;
		bufferStart = 0;
		entries = new BlockRefEntry[entryCount];
		for (int i = 0; i < entryCount; i++)
			entries[i] = new BlockRefEntry();
		pendingCount = 0;
	}

	/**
	 * Writes the header fields, the trailer marker after the bitmap and, when count is positive,
	 * one byte at the last byte of the entry area so the file already spans it. For example, a
	 * 36-byte body offset, a 128-byte bitmap and count 3 put the entry area at 168 and the byte at
	 * 185.
	 */
	private void writeHeader(long count) throws FileLayerException {
		byte longField[] = new byte[8];
		ByteBuffer longBuffer = ByteBuffer.wrap(longField);
		// Every new file is written at version 131328, so the wide-field branches below are the
		// ones taken.
		formatVersion = 131328L;
		try {
			if (log.isDebugEnabled()) {
				log.fatal(strings[23] + dataFile.position() + strings[7]);
			}
			writeMagic(3874287088L, offsetZero);
			writeMagic(3874287080L, offsetFour);
			if (log.isDebugEnabled()) {
				log.debug(strings[25] + dataFile.position() + strings[7]);
			}
			BinaryIo.putShort(shortField, 0, headerSize());
			writeAt(shortBuffer, 8L);
			if (log.isDebugEnabled()) {
				log.debug(strings[25] + dataFile.position() + strings[7]);
			}
			BinaryIo.putUnsignedInt(intField, 0, 131328L);
			writeAt(intBuffer, 10L);
			if (log.isDebugEnabled()) {
				log.debug(strings[25] + dataFile.position() + strings[7]);
			}
			// The dirty field at offset 14 is the one readDirtyField and updateDirtyField use.
			BinaryIo.putShort(shortField, 0, getDirtyValue());
			writeAt(shortBuffer, 14L);
			if (log.isDebugEnabled()) {
				log.debug(strings[25] + dataFile.position() + strings[7]);
			}
			BinaryIo.putUnsignedInt(intField, 0, fileId);
			writeAt(intBuffer, 16L);
			if (log.isDebugEnabled()) {
				log.debug(strings[25] + dataFile.position() + strings[7]);
			}
			if (formatVersion >= 131328L) {
				BinaryIo.putLong(longField, 0, entryTotal);
				writeAt(longBuffer, 20L);
			} else {
				BinaryIo.putUnsignedInt(intField, 0, entryTotal);
				writeAt(intBuffer, 20L);
			}
			if (log.isDebugEnabled()) {
				log.debug(strings[25] + dataFile.position() + strings[7]);
			}
			if (formatVersion >= 131328L) {
				BinaryIo.putLong(longField, 0, recordCount);
				writeAt(longBuffer, recordOffset());
			} else {
				BinaryIo.putUnsignedInt(intField, 0, recordCount);
				writeAt(intBuffer, recordOffset());
			}
			if (log.isDebugEnabled()) {
				log.debug(strings[25] + dataFile.position() + strings[7]);
			}
			if (log.isDebugEnabled()) {
				log.debug(strings[26] + dataFile.position() + strings[7]);
			}
			writeMagic(3991270388L, bodyOffset() + bitmap.getSize());
			// Extend the file to the end of the entry area.
			if (count > 0L)
				dataFile.write(ByteBuffer.wrap(new byte[1]), entryOffset(count) - 1L);
		} catch (IOException e) {
			throw new FileLayerException(strings[22], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[24], e);
		}
	}

	/**
	 * Reads fields in the order they were written. A dirty header throws DirtyException before the
	 * file id, total and count are read, and the version decides whether total and count are 8 or
	 * 4 bytes wide.
	 */
	private void readHeader() throws FileLayerException, DirtyException {
		byte longField[] = new byte[8];
		ByteBuffer longBuffer = ByteBuffer.wrap(longField);
		int bitmapSize = 0;
		try {
			checkMagic(3874287088L, readUnsignedInt(offsetZero));
			checkMagic(3874287080L, readUnsignedInt(offsetFour));
			readAt(shortBuffer, offsetEight);
			bitmapSize = BinaryIo.getShort(shortField, 0);
			readAt(intBuffer, offsetTen);
			formatVersion = BinaryIo.getUnsignedInt(intField, 0);
			// The version must be known before headerSize is used, because headerSize and
			// recordOffset both depend on formatVersion.
			checkVersion(131328L, formatVersion);
			log.debug(strings[13] + formatVersion + "");
			checkHeaderSize(headerSize(), bitmapSize);
			readAt(shortBuffer, offsetFourteen);
			setDirtyValue(BinaryIo.getShort(shortField, 0));
			if (isDirty()) {
				throw new DirtyException(strings[12]);
			}
			readAt(intBuffer, offsetSixteen);
			setFileId(BinaryIo.getUnsignedInt(intField, 0));
			if (formatVersion >= 131328L) {
				readAt(longBuffer, offsetTwenty);
				entryTotal = BinaryIo.getLong(longField, 0);
			} else {
				readAt(intBuffer, offsetTwenty);
				entryTotal = BinaryIo.getUnsignedInt(intField, 0);
			}
			if (formatVersion >= 131328L) {
				readAt(longBuffer, recordOffset());
				recordCount = BinaryIo.getLong(longField, 0);
			} else {
				readAt(intBuffer, recordOffset());
				recordCount = BinaryIo.getUnsignedInt(intField, 0);
			}
		} catch (IOException e) {
			throw new FileLayerException(strings[15]);
		} catch (UtilException e) {
			throw new FileLayerException(strings[14]);
		}
	}

	/**
	 * Fills the window from slot index with up to entryCount entries, clamped at recordCount. With
	 * recordCount 1000, entryCount 682 and index 500 it reads 500 entries, 3000 bytes starting
	 * 3000 bytes past dataOffset.
	 */
	private void loadBuffer(int index) throws FileLayerException {
		if (index >= recordCount)
			throw new FileLayerException(strings[6] + (recordCount - 1L) + strings[5] + index + strings[7]);
		int bufferNeeded;
		if (index + entryCount > recordCount) {
			bufferNeeded = (int) (recordCount - index);
		} else {
			bufferNeeded = entryCount;
		}
		entryByteBuffer.clear();
		entryByteBuffer.limit(bufferNeeded * 6);
		try {
			// The entry area begins after the header, the bitmap and the 4-byte trailer, matching
			// dataOffset.
			long bufferStartPos = bodyOffset() + bitmap.getSize() + 4L;
			bufferStartPos += index * 6L;
			bytesRead += (long) dataFile.read(entryByteBuffer, bufferStartPos);
		} catch (IOException e) {
			throw new FileLayerException(strings[11]);
		}
		bufferStart = index;
		bufferedCount = bufferNeeded;
		entryByteBuffer.rewind();
	}

	private void flushIfFull() throws FileLayerException {
		if (pendingCount < entryCount)
			return;
		flushEntries();
	}

	/**
	 * Writes the bufferedCount staged entries to consecutive slots from bufferStart, then empties
	 * the window so that the next read reloads from disk.
	 */
	private void flushBuffer() throws FileLayerException {
		int written;
		entryByteBuffer.rewind();
		entryByteBuffer.limit(bufferedCount * 6);
		try {
			long bufferStartPos = bodyOffset() + bitmap.getSize() + 4L;
			bufferStartPos += bufferStart * 6L;
			written = dataFile.write(entryByteBuffer, bufferStartPos);
		} catch (IOException e) {
			throw new FileLayerException(strings[41], e);
		}
		if (log.isDebugEnabled())
			log.debug(strings[40] + written + strings[39]);
		bufferedCount = 0;
		entryByteBuffer.clear();
	}

	/**
	 * Groups pending entries into runs of consecutive positions, each written at the slot
	 * bitmap.rank gives for its first position. Pending positions 5, 6 and 9 become a run of two
	 * entries and a run of one.
	 */
	private void flushEntries() throws FileLayerException {
		if (pendingCount == 0)
			return;
		if (log.isDebugEnabled())
			log.debug(strings[19] + pendingCount + strings[20]);
		bufferedCount = 0;
		// Starting one below the first index makes the first entry count as contiguous;
		// bufferedCount is zero then anyway, so no flush happens.
		long prevIndex = entries[0].getIndex() - 1L;
		for (int i = 0; i < pendingCount; i++) {
			// A gap in the indexes starts a new contiguous run on disk.
			if (bufferedCount > 0 && entries[i].getIndex() != prevIndex + 1L)
				flushBuffer();
			if (bufferedCount == 0) {
				bufferStart = bitmap.rank(entries[i].getIndex());
				if (log.isDebugEnabled())
					log.debug(strings[18] + bufferStart + strings[21] + entries[i].getIndex()
							+ strings[7]);
			}
			entries[i].writeTo(entryBuffer, bufferedCount * 6);
			bufferedCount++;
			prevIndex = entries[i].getIndex();
		}
		if (bufferedCount > 0)
			flushBuffer();
		pendingCount = 0;
	}

	/**
	 * A slot inside [bufferStart, bufferStart + bufferedCount) is served from the window; any
	 * other slot reloads the window starting at that slot.
	 */
	private void readEntryAt(int position, BlockRef ref) throws FileLayerException {
		if (position >= recordCount)
			throw new FileLayerException(strings[6] + (recordCount - 1L) + strings[5] + position + strings[7]);
		if (position < bufferStart || position >= bufferStart + bufferedCount) {
			loadBuffer(position);
		}
		int index = position - bufferStart;
		ref.readFrom(entryBuffer, index * 6);
	}

	/**
	 * Only verifies the trailer marker after the bitmap and, when entries exist, loads the first
	 * window.
	 */
	private void writeBitmap() throws FileLayerException {
		verifyMagicAt(3991270388L, bodyOffset() + bitmap.getSize());
		if (recordCount > 0L)
			loadBuffer(0);
	}

	@Override
	protected synchronized int readDirtyField() throws FileLayerException {
		return readFieldAt(14L);
	}

	@Override
	protected synchronized void updateDirtyField() throws FileLayerException {
		updateFieldAt(14L);
	}

	/**
	 * Writes the total as an 8-byte long at offset 20, the wide layout writeHeader uses for new
	 * files.
	 */
	private void writeTotal() throws FileLayerException {
		byte longField[] = new byte[8];
		ByteBuffer longBuffer = ByteBuffer.wrap(longField);
		try {
			BinaryIo.putLong(longField, 0, entryTotal);
			writeAt(longBuffer, 20L);
		} catch (IOException e) {
			throw new FileLayerException(strings[1]);
		} catch (UtilException e) {
			throw new FileLayerException(strings[2]);
		}
	}

	/**
	 * Writes recordCount as an 8-byte long at recordOffset, so save records every staged write.
	 */
	private void writeCount() throws FileLayerException {
		byte longField[] = new byte[8];
		ByteBuffer longBuffer = ByteBuffer.wrap(longField);
		try {
			BinaryIo.putLong(longField, 0, recordCount);
			writeAt(longBuffer, recordOffset());
		} catch (IOException e) {
			throw new FileLayerException(strings[1]);
		} catch (UtilException e) {
			throw new FileLayerException(strings[2]);
		}
	}

	private void createDataFile(File file, boolean overwrite) throws FileLayerException {
		dataFile = new BackingFile(file, strings[0], overwrite);
	}

	private long dataOffset() {
		return bodyOffset() + bitmap.getSize() + 4L;
	}

	/**
	 * Offset just past count entries; for example, dataOffset 168 and count 10 give 228.
	 */
	private long entryOffset(long count) {
		return dataOffset() + count * 6L;
	}

	/**
	 * This is 28 when the total field is 8 bytes wide and 24 when it is 4.
	 */
	private long recordOffset() {
		if (formatVersion >= 131328L)
			return 28L;
		return 24L;
	}

	private int headerSize() {
		if (formatVersion >= 131328L)
			return 26;
		return 18;
	}

	/**
	 * Equals the end of the record count field: 10 + 26 = 36 for the wide layout, 10 + 18 = 28
	 * otherwise.
	 */
	private long bodyOffset() {
		return 10 + headerSize();
	}

	/**
	 * Byte just past the last entry slot that recordCount covers.
	 */
	public synchronized long getEndOffset() {
		return entryOffset(recordCount);
	}

	public long getSequenceNumber() {
		return sequenceNumber;
	}

	public DiskSafeId getOwner() {
		return owner;
	}

	private long bytesRead;

	/**
	 * Adds up the byte counts that reads in loadBuffer return, not the counts requested.
	 */
	public synchronized long getBytesRead() {
		return bytesRead;
	}

	public AtomicInteger modCount = new AtomicInteger(0);

	private static final String[] strings;

	// Strings are stored XOR-obfuscated with a five character key.
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			char key;
			switch (i % 5) {
				case 0:
					key = 'V';
					break;
				case 1:
					key = '\022';
					break;
				case 2:
					key = ':';
					break;
				case 3:
					key = '.';
					break;
				default:
					key = '\033';
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	static {
		// Fills the message table once at class load; openFile and reset also read strings[4] and
		// strings[8] as system property names.
		magic = decode("");
		strings = new String[42];
		strings[0] = decode("");
		strings[1] = decode("");
		strings[2] = decode("");
		strings[3] = decode("");
		strings[4] = decode("");
		strings[5] = decode("");
		strings[6] = decode("");
		strings[7] = decode("");
		strings[8] = decode("");
		strings[9] = decode("");
		strings[10] = decode("");
		strings[11] = decode("");
		strings[12] = decode("");
		strings[13] = decode("");
		strings[14] = decode("");
		strings[15] = decode("");
		strings[16] = decode("");
		strings[17] = decode("");
		strings[18] = decode("");
		strings[19] = decode("");
		strings[20] = decode("");
		strings[21] = decode("");
		strings[22] = decode("");
		strings[23] = decode("");
		strings[24] = decode("");
		strings[25] = decode("");
		strings[26] = decode("");
		strings[27] = decode("");
		strings[28] = decode("");
		strings[29] = decode("");
		strings[30] = decode("");
		strings[31] = decode("");
		strings[32] = decode("");
		strings[33] = decode("");
		strings[34] = decode("");
		strings[35] = decode("");
		strings[36] = decode("");
		strings[37] = decode("");
		strings[38] = decode("");
		strings[39] = decode("");
		strings[40] = decode("");
		strings[41] = decode("");
	}

}

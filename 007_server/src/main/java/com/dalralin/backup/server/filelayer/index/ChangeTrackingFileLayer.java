/*
 * Keeps a per-cache journal of changed blocks, with one (block number, size) record per block of
 * nonzero size, and a bitmap of blocks whose size is zero. The journal is a file named after the
 * cache's base file plus a suffix. load either reads the stored header and records back into
 * memory or, when the file is empty, rebuilds them by walking every block of the cache. addBlock,
 * replaceBlock, removeFirst and peekFirst change or read the sorted in-memory set. save writes the
 * header, then all records, then clears the dirty state. Every change in file length is reported
 * to the owning set's quota.
 */
package com.dalralin.backup.server.filelayer.index;

import com.dalralin.backup.server.filelayer.index.ChangeKey;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.DiskImageFile;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.cache.BlockCache;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.backup.server.om.Util;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.Bitmap;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * Public methods and the tracking mutators are synchronized on the instance, so the entry set,
 * bitmap and header buffers are only touched by one thread at a time.
 */
public class ChangeTrackingFileLayer extends FileLayer {
	private static Logger log;
	/**
	 * Set once a global task signal has been seen, so that checkInterrupt can throttle its later
	 * checks.
	 */
	private boolean interruptRequested = false;
	private long lastInterruptCheck = 0;
	private static final long INTERRUPT_CHECK_INTERVAL_MS = 30000;
	private BlockOps cache;
	/**
	 * Holds ChangeRecord elements ordered by the set's comparison; takeFirst relies on this order
	 * to hand out the smallest element first.
	 */
	private TreeSet entries;
	/**
	 * A bit is set for a block whose recorded size is zero and cleared for a block that has an
	 * entry.
	 */
	private Bitmap blockBitmap;
	public static final String journalFileSuffix;
	/**
	 * Journal length in bytes that was last charged to the quota; updateQuota reports only the
	 * difference from this value.
	 */
	private long lastLength = 0;
	/**
	 * Holds the value read from header offset 10, which readHeader compares with FORMAT_VERSION;
	 * resetTracking sets it back to FORMAT_VERSION.
	 */
	private long checksum;
	private int flags;
	private static final long MAGIC_1 = 3925403878L;
	private static final long MAGIC_2 = 3925403880L;
	private static final long MAGIC_3 = 3924354547L;
	private static final int HEADER_VERSION_LENGTH = 15;
	private static final long FORMAT_VERSION = 65792L;
	/**
	 * Header layout in bytes: two magic values at 0 and 4, a short at 8, the format version at 10,
	 * the dirty field at 14, a flags byte at 16, the set id at 17, the entry count at 21, a third
	 * magic at 25, and 6-byte records from 29 on.
	 */
	private static final long OFFSET_MAGIC_1 = 0L;
	private static final long OFFSET_MAGIC_2 = 4L;
	private static final long OFFSET_SIZE = 8L;
	private static final long OFFSET_FLAGS = 10L;
	private static final long OFFSET_DIRTY = 14L;
	private static final long OFFSET_COUNT = 16L;
	private static final long OFFSET_CHECKSUM = 17L;
	private static final long OFFSET_ENTRIES_A = 21L;
	private static final long OFFSET_ENTRIES_B = 25L;
	private static final long OFFSET_ENTRIES_C = 25L;
	private static final long OFFSET_DATA = 29L;
	private static final int FLAG_DIRTY = 1;
	private static final long MAGIC_4 = 12884901882L;
	private static final long MAGIC_5 = 268435464L;
	private static final long MAGIC_6 = 44739244L;
	private static final String[] strings;

	protected ChangeTrackingFileLayer(BlockOps cache) throws FileLayerException {
		this.cache = cache;
		// The set id is taken from the cache's owner here and written into every header at offset
		// 17.
		this.setId = this.cache.getOwner().getSet().getSetID();
		this.resetState();
	}

	private void resetState() {
		this.resetTracking();
	}

	private void openJournalFile() throws FileLayerException {
		if (this.dataFile == null || !this.dataFile.isOpen()) {
			// The journal lives next to the cache's storage file, with the same path plus
			// journalFileSuffix.
			File file = new File(this.cache.getStorage().getBaseFile().getAbsolutePath() + journalFileSuffix);

			try {
				file.createNewFile();
			} catch (IOException e) {
				throw new FileLayerException(strings[25], e);
			}

			// Starting from the length already on disk means existing bytes are not charged to the
			// quota a second time; only later growth or shrinkage is reported.
			this.lastLength = file.length();
			this.dataFile = new DiskImageFile(file, strings[24], false);
		}

	}

	public synchronized void load() throws FileLayerException, DirtyException {
		if (!this.isLoaded()) {
			this.openJournalFile();
			// Tracking is cleared before reading, so entries from an earlier session cannot mix
			// with those read from the file.
			this.resetTracking();
			if (this.dataFile.getFile().exists() && this.dataFile.getFile().length() > 0L) {
				this.readHeader();
				this.readEntries();
				if (log.isDebugEnabled()) {
					log.debug(strings[3] + this.toString());
					if (IndexSettings.saveMode != 0) {
						this.rebuild();
					}
				}
			} else {
				// A missing or empty journal carries no history, so the entries are derived from
				// the sizes of the cache's blocks instead.
				this.rebuild();
			}

			// The layer is marked dirty right after loading. Only save clears it with
			// setDirty(false), and readHeader rejects a journal whose stored dirty field is set.
			this.setDirty(true);
			this.writeState(true);
		}

	}

	public synchronized void truncate() throws FileLayerException {
		this.openJournalFile();

		try {
			// Emptying the file and then calling updateQuota reports the whole old length as a
			// negative delta. writeHeader then charges the 29 header bytes back.
			this.dataFile.setLength(0L);
		} catch (IOException e) {
			throw new FileLayerException(strings[34], e);
		}

		this.updateQuota();
		this.writeHeader();
		this.resetTracking();
		this.setDirty(true);
		this.writeState(true);
	}

	public synchronized void rebuild() throws FileLayerException, DirtyException {
		int mode = IndexSettings.saveMode;
		if (log.isDebugEnabled()) {
			log.debug(strings[11] + this.toString());
		}

		// Truncating first leaves a header with a count of zero, so the loop below starts from an
		// empty journal and empty tracking.
		this.truncate();
		BlockCache cache = this.cache.getOwner().getBlockCache();
		int block = 0;
		while (block < this.cache.getBlockCount()) {
			// The interrupt is checked on every block, so a long rebuild can be stopped between
			// blocks.
			TaskSignal.checkGlobalInterrupt();
			RecordFile record = (RecordFile) cache.acquire(this.cache, block);

			try {
				this.addEntry((long) block, record.getSize());
			} finally {
				// The block is released in finally so that a failing addEntry does not leave the
				// record held in the block cache.
				cache.release(record);
			}

			++block;
			// With a nonzero IndexSettings.saveMode, the loop stops after the first block.
			if (mode != 0) {
				break;
			}
		}

	}

	private void writeFlags() throws FileLayerException {
		try {
			ByteUtil.putByte(this.flagsBuffer, 0, this.flags);
			this.writeAt(this.flagsSlot, 16L);
		} catch (IOException e) {
			throw new FileLayerException(strings[4], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[5], e);
		}
	}

	private void writeEntryCount(int count) throws FileLayerException {
		try {
			// The count is written as an unsigned 4-byte value at offset 21, right after the set
			// id.
			ByteUtil.putUnsignedInt(this.countBuffer, 0, (long) count);
			this.writeAt(this.intBytes, 21L);
		} catch (IOException e) {
			throw new FileLayerException(strings[40], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[5], e);
		}
	}

	private void writeHeader() throws FileLayerException {
		// The dirty state is raised before any header byte is rewritten, so a partly written
		// header is never paired with a clean state.
		this.setDirty(true);

		try {
			this.writeLong(MAGIC_1, 0L);
			this.writeLong(MAGIC_2, 4L);
			ByteUtil.putShort(this.magicBuffer, 0, 15);
			this.writeAt(this.setIdBuffer, 8L);
			ByteUtil.putUnsignedInt(this.countBuffer, 0, FORMAT_VERSION);
			this.writeAt(this.intBytes, 10L);
			// The dirty field at offset 14 is written through the overridden updateDirtyField,
			// between the version and the flags byte.
			this.updateDirtyField();
			this.writeFlags();
			ByteUtil.putUnsignedInt(this.countBuffer, 0, this.setId);
			this.writeAt(this.intBytes, 17L);
			// A new header always starts with zero entries; writeEntries later overwrites this
			// count when it writes the records.
			this.writeEntryCount(0);
			this.writeLong(MAGIC_3, 25L);
			this.updateQuota();
		} catch (IOException e) {
			throw new FileLayerException(strings[20], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[19], e);
		}
	}

	private void readHeader() throws FileLayerException, DirtyException {
		try {
			this.readLong(MAGIC_1, 0L);
			this.readLong(MAGIC_2, 4L);
			this.readAt(this.setIdBuffer, 8L);
			// The short read at offset 8 is passed to setHeaderValue together with the expected
			// value 15, the same value writeHeader stores there.
			this.setHeaderValue(15, ByteUtil.getShort(this.magicBuffer, 0));
			this.readAt(this.intBytes, 10L);
			this.checksum = ByteUtil.getUnsignedInt(this.countBuffer, 0);
			// The field at offset 10 must match FORMAT_VERSION; checkChecksum is given both
			// values.
			this.checkChecksum(FORMAT_VERSION, this.checksum);
			this.setDirtyField(this.readDirtyField());
			this.readAt(this.flagsSlot, 16L);
			this.flags = ByteUtil.getByte(this.flagsBuffer, 0);
			this.readAt(this.intBytes, 17L);
			this.setSetId(ByteUtil.getUnsignedInt(this.countBuffer, 0));
			// A journal whose stored dirty field is still set was not closed through save, so it
			// is refused with a DirtyException naming the owner.
			if (this.isDirtyOnDisk()) {
				throw new DirtyException(strings[2], this.cache.getOwner().getDescriptor());
			}
		} catch (IOException e) {
			throw new FileLayerException(strings[1], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[0], e);
		}
	}

	private void readEntries() throws FileLayerException {
		int mode = IndexSettings.saveMode;
		if (log.isDebugEnabled()) {
			log.debug(strings[17]);
		}

		// The buffer holds 1020 bytes, which is exactly 170 records of 6 bytes.
		byte[] recordBytes = new byte['\u03fc'];
		ByteBuffer recordBuffer = ByteBuffer.wrap(recordBytes);
		// Every block starts out set in the bitmap. Each record read then clears its block through
		// addEntry, so blocks without a record stay set.
		this.blockBitmap.setRange(0, this.cache.getBlockCount() - 1);

		try {
			// The flags bit 1 is cleared by writeEntries before records are written, and it must
			// not be set when records are read back.
			assert !Util.getBits(this.flags, 1) : strings[15];

			this.readLong(MAGIC_3, 25L);
			this.readAt(this.intBytes, 21L);
			int count = (int) ByteUtil.getUnsignedInt(this.countBuffer, 0);
			long position = 29L;
			// Starting the offset at the buffer length forces a read on the first record.
			int offset = recordBytes.length;
			ChangeRecord changeRecord = new ChangeRecord();
			int index = 0;
			// Records are 6 bytes each and are read back in chunks of the buffer size.
			do {
				if (index >= count) {
					return;
				}

				if (index % 100 == 0) {
					TaskSignal.checkGlobalInterrupt();
				}

				// A refill happens once fewer than 6 unread bytes remain. For example, with 200
				// records, the first read at 29 yields 170 records, and the refill at 29 + 1020 =
				// 1049 yields the last 30.
				if (offset > recordBytes.length - 6) {
					// A read returning -1 means the file ended before the promised count of
					// records was found.
					if (this.readAt(recordBuffer, position) == -1) {
						throw new FileLayerException(strings[18] + count + strings[14]);
					}

					offset = 0;
				}

				changeRecord.reset();
				changeRecord.read(recordBytes, offset);
				if (log.isDebugEnabled()) {
					log.debug(strings[12] + changeRecord);
				}

				this.addEntry(changeRecord.getBlockNumber(), changeRecord.getSize());
				offset += 6;
				position += 6L;
				// With a nonzero saveMode, the do-while runs only once, so at most one record is
				// read.
				++index;
			} while (mode == 0);
		} catch (UtilException e) {
			throw new FileLayerException(strings[16], e);
		} catch (IOException e) {
			throw new FileLayerException(strings[13], e);
		}

	}

	private void writeEntries() throws FileLayerException {
		int mode = IndexSettings.saveMode;
		if (log.isDebugEnabled()) {
			log.debug(strings[33]);
		}

		this.setDirty(true);
		// Bit 1 of the flags is cleared and written before the records, matching the assertion in
		// readEntries.
		this.flags = Util.setBits(this.flags, false, 1);
		this.writeFlags();
		this.writeEntryCount(this.entries.size());
		byte[] recordBytes = new byte['\u03fc'];
		ByteBuffer recordBuffer = ByteBuffer.wrap(recordBytes);
		int offset = 0;
		long position = 29L;

		try {
			for (ChangeRecord changeRecord : (TreeSet<ChangeRecord>) this.entries) {
				this.checkInterrupt();
				changeRecord.write(recordBytes, offset);
				if (log.isDebugEnabled()) {
					log.debug(strings[31] + changeRecord);
				}

				offset += 6;
				// The buffer is flushed once it holds 169 records (1014 bytes). For example, 200
				// entries are written as 1014 bytes at 29 and 186 bytes at 1043.
				if (offset > recordBytes.length - 6 - 1) {
					recordBuffer.limit(offset);
					position += (long) this.writeAt(recordBuffer, position);
					offset = 0;
				}

				if (mode != 0) {
					break;
				}
			}

			if (offset > 0) {
				recordBuffer.limit(offset);
				position += (long) this.writeAt(recordBuffer, position);
			}

			// Setting the length to the end of the last record drops any bytes left from a longer
			// earlier journal. With 200 entries the file ends at 29 + 1200 = 1229.
			this.dataFile.setLength(position);
			this.updateQuota();
		} catch (IOException e) {
			throw new FileLayerException(strings[32], e);
		}
	}

	@Override
	protected synchronized void updateDirtyField() throws FileLayerException {
		// The dirty field lives at header offset 14; writeHeader calls this through
		// updateDirtyField.
		this.writeDirtyFlag(14L);
	}

	@Override
	protected synchronized int readDirtyField() throws FileLayerException {
		return this.readDirtyFlag(14L);
	}

	@Override
	public synchronized void save() throws FileLayerException {
		// Nothing is written when needsSave reports no pending change.
		if (this.needsSave()) {
			this.setDirty(true);
			this.writeHeader();
			if (log.isDebugEnabled()) {
				log.debug(strings[29] + this.toString());
			}

			// The header must come first: it resets the count to zero and the flags, and
			// writeEntries then writes the real count and the records.
			this.writeEntries();
			if (this.dirty) {
				try {
					this.dataFile.sync();
				} catch (IOException e) {
					throw new FileLayerException(strings[30], e);
				}
			}

			// The dirty state is cleared only after header, records and sync have all succeeded;
			// an exception on the way leaves it set.
			this.setDirty(false);
			this.updateQuota();
		}

	}

	public synchronized void close() throws FileLayerException {
		try {
			this.save();
		} finally {
			// The file is closed and tracking is reset even when save throws, so a failed close
			// does not keep the file open.
			if (this.dataFile != null) {
				this.dataFile.close();
			}

			this.resetState();
		}

	}

	public synchronized void addEntry(long block, int size) throws FileLayerException {
		// A zero-size block gets no record; it is only marked in the bitmap. This is why
		// getTotalLength treats a zero-size record as an error.
		if (size == 0) {
			this.blockBitmap.set((int) block);
			if (!log.isDebugEnabled()) {
				return;
			}

			log.debug(strings[38] + block + strings[39] + size + strings[37]);
			// With debug logging on and a nonzero saveMode, a zero-size block falls through and is
			// also recorded.
			if (IndexSettings.saveMode == 0) {
				return;
			}
		}

		this.blockBitmap.clear((int) block);
		if (log.isDebugEnabled()) {
			log.debug(strings[36] + block + strings[39] + size + strings[37]);
		}

		this.entries.add(new ChangeRecord(block, size));
		if (log.isDebugEnabled()) {
			log.debug(strings[35] + block + strings[39] + size + strings[37]);
		}

	}

	protected synchronized void addBlock(RecordFile record) throws FileLayerException {
		this.addEntry(record.getAddress().getBlockNumber(), record.getSize());
	}

	protected synchronized void replaceBlock(RecordFile record) throws FileLayerException {
		// The old record for this block is removed by a ChangeKey built from its block number
		// before the record with the new size is added.
		this.entries.remove(new ChangeKey(record.getAddress().getBlockNumber()));
		this.addBlock(record);
	}

	protected synchronized long getTotalLength() throws FileLayerException {
		int mode = IndexSettings.saveMode;
		this.checkState();
		long total = 0L;
		// An empty set yields a total of 0.
		if (this.entries.isEmpty()) {
			if (log.isDebugEnabled()) {
				log.debug(strings[21]);
			}

			return total;
		} else {
			for (ChangeRecord changeRecord : (TreeSet<ChangeRecord>) this.entries) {
				if (changeRecord.getSize() == 0) {
					// Any zero-size record aborts the sum, since addEntry never stores such a
					// record in normal operation.
					throw new FileLayerException(strings[22] + changeRecord.blockNumber + strings[23]);
				}

				total += (long) changeRecord.getSize();
				if (mode != 0) {
					break;
				}
			}

			return total;
		}
	}

	protected synchronized long removeFirst() throws FileLayerException {
		return this.takeFirst(true);
	}

	private synchronized long takeFirst(boolean remove) throws FileLayerException {
		// The value -1 is returned when there are no entries, because valid block numbers are not
		// negative.
		long first = -1L;
		if (log.isDebugEnabled()) {
			log.debug(strings[26] + this.entries);
		}

		if (!this.entries.isEmpty()) {
			ChangeKey changeKey = (ChangeKey) this.entries.first();
			first = changeKey.blockNumber;
			if (log.isDebugEnabled()) {
				log.debug(strings[28] + changeKey);
			}

			// When remove is false, the entry is left in place and the check passes. A failed
			// removal of an entry just read from the set is reported as an error.
			boolean removed = !remove || this.entries.remove(changeKey);
			if (!removed) {
				throw new FileLayerException(strings[27]);
			}
		}

		return first;
	}

	protected synchronized long peekFirst() throws FileLayerException {
		return this.takeFirst(false);
	}

	protected synchronized void resetTracking() {
		int mode = IndexSettings.saveMode;
		// The stored version and flags go back to their defaults, matching a header that has not
		// yet been read.
		this.checksum = FORMAT_VERSION;
		this.flags = 0;
		// The entry set and bitmap are created on first use and cleared afterwards, so the
		// constructor and later resets share this method.
		if (this.entries == null) {
			this.entries = new TreeSet();
			if (mode != 0) {
				this.entries.clear();
			}
		} else {
			this.entries.clear();
		}

		if (this.blockBitmap == null) {
			this.blockBitmap = new Bitmap();
			if (mode == 0) {
				return;
			}
		}

		this.blockBitmap.reset();
	}

	@Override
	public synchronized String toString() {
		// The separator is read from a system property, so the dump uses one line per field.
		String separator = System.getProperty(strings[8]);
		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[10]).append(separator);
		buffer.append(strings[6]).append(this.cache.getBlockCount()).append(separator);
		buffer.append(strings[7]).append(this.entries.size()).append(separator);
		buffer.append(strings[9]).append(separator);
		buffer.append(this.blockBitmap.toString(separator)).append(separator);
		return buffer.toString();
	}

	private void updateQuota() throws FileLayerException {
		QuotaListener quotaListener = null;
		long length;

		try {
			length = this.dataFile.size();
		} catch (IOException e) {
			throw new FileLayerException(strings[41], e);
		}

		// The delta is negative when the journal shrank. For example, a length of 1229 followed by
		// a size of 29 reports -1200.
		long delta = length - this.lastLength;

		try {
			quotaListener = new QuotaListener(null, this.cache.getOwner().getSet(), true);
			quotaListener.addUsage(delta);
			// lastLength moves only after addUsage returns, so a failed report is retried with the
			// full delta on the next call.
			this.lastLength = length;
		} finally {
			// The listener is closed in finally, whether or not addUsage succeeded.
			if (quotaListener != null) {
				quotaListener.close();
			}

		}

	}

	private void checkInterrupt() {
		if (this.interruptRequested) {
			// Once a signal has been seen, calls within 30 seconds of that sighting return at
			// once. Later calls go on to checkGlobalInterrupt.
			if (System.currentTimeMillis() <= this.lastInterruptCheck + 30000L) {
				return;
			}

			TaskSignal.checkGlobalInterrupt();
			if (IndexSettings.saveMode == 0) {
				return;
			}
		}

		// Without a prior signal, the global task signal is polled, and the time of the first
		// sighting is kept as the start of the 30-second window.
		this.interruptRequested = TaskSignal.getGlobalTaskSignal().isSignalSet();
		if (this.interruptRequested) {
			this.lastInterruptCheck = System.currentTimeMillis();
		}

	}

	// Decodes the journal file suffix and the message table.
	static {
		String[] decoded = new String[42];
		String suffix = null;
		int index = 0;
		String encoded = "";
		int step = 41;

		// Each pass XORs the current text with a repeating five-value key. Step 41 yields the
		// suffix, the default case fills slot 0, and steps 0 through 40 fill slots 1 through 41,
		// ending the loop.
		decode:
		while (true) {
			int current = step;
			char[] chars = encoded.toCharArray();
			int length = chars.length;
			int position = 0;
			do {
				int key;
				switch (position % 5) {
					case 0:
						key = 8;
						break;
					case 1:
						key = 122;
						break;
					case 2:
						key = 43;
						break;
					case 3:
						key = 58;
						break;
					default:
						key = 53;
						break;
				}

				chars[position] = (char) (chars[position] ^ key);
				position++;
			} while (length > position);

			String value = new String(chars).intern();
			switch (current) {
				case 0:
					decoded[index] = value;
					index = 2;
					encoded = "";
					step = 1;
					continue;
				case 1:
					decoded[index] = value;
					index = 3;
					encoded = "";
					step = 2;
					continue;
				case 2:
					decoded[index] = value;
					index = 4;
					encoded = "";
					step = 3;
					continue;
				case 3:
					decoded[index] = value;
					index = 5;
					encoded = "";
					step = 4;
					continue;
				case 4:
					decoded[index] = value;
					index = 6;
					encoded = "";
					step = 5;
					continue;
				case 5:
					decoded[index] = value;
					index = 7;
					encoded = "";
					step = 6;
					continue;
				case 6:
					decoded[index] = value;
					index = 8;
					encoded = "";
					step = 7;
					continue;
				case 7:
					decoded[index] = value;
					index = 9;
					encoded = "";
					step = 8;
					continue;
				case 8:
					decoded[index] = value;
					index = 10;
					encoded = "";
					step = 9;
					continue;
				case 9:
					decoded[index] = value;
					index = 11;
					encoded = "";
					step = 10;
					continue;
				case 10:
					decoded[index] = value;
					index = 12;
					encoded = "";
					step = 11;
					continue;
				case 11:
					decoded[index] = value;
					index = 13;
					encoded = "";
					step = 12;
					continue;
				case 12:
					decoded[index] = value;
					index = 14;
					encoded = "";
					step = 13;
					continue;
				case 13:
					decoded[index] = value;
					index = 15;
					encoded = "";
					step = 14;
					continue;
				case 14:
					decoded[index] = value;
					index = 16;
					encoded = "";
					step = 15;
					continue;
				case 15:
					decoded[index] = value;
					index = 17;
					encoded = "";
					step = 16;
					continue;
				case 16:
					decoded[index] = value;
					index = 18;
					encoded = "";
					step = 17;
					continue;
				case 17:
					decoded[index] = value;
					index = 19;
					encoded = "";
					step = 18;
					continue;
				case 18:
					decoded[index] = value;
					index = 20;
					encoded = "";
					step = 19;
					continue;
				case 19:
					decoded[index] = value;
					index = 21;
					encoded = "";
					step = 20;
					continue;
				case 20:
					decoded[index] = value;
					index = 22;
					encoded = "";
					step = 21;
					continue;
				case 21:
					decoded[index] = value;
					index = 23;
					encoded = "";
					step = 22;
					continue;
				case 22:
					decoded[index] = value;
					index = 24;
					encoded = "";
					step = 23;
					continue;
				case 23:
					decoded[index] = value;
					index = 25;
					encoded = "";
					step = 24;
					continue;
				case 24:
					decoded[index] = value;
					index = 26;
					encoded = "";
					step = 25;
					continue;
				case 25:
					decoded[index] = value;
					index = 27;
					encoded = "";
					step = 26;
					continue;
				case 26:
					decoded[index] = value;
					index = 28;
					encoded = "";
					step = 27;
					continue;
				case 27:
					decoded[index] = value;
					index = 29;
					encoded = "";
					step = 28;
					continue;
				case 28:
					decoded[index] = value;
					index = 30;
					encoded = "";
					step = 29;
					continue;
				case 29:
					decoded[index] = value;
					index = 31;
					encoded = "";
					step = 30;
					continue;
				case 30:
					decoded[index] = value;
					index = 32;
					encoded = "";
					step = 31;
					continue;
				case 31:
					decoded[index] = value;
					index = 33;
					encoded = "";
					step = 32;
					continue;
				case 32:
					decoded[index] = value;
					index = 34;
					encoded = "";
					step = 33;
					continue;
				case 33:
					decoded[index] = value;
					index = 35;
					encoded = "";
					step = 34;
					continue;
				case 34:
					decoded[index] = value;
					index = 36;
					encoded = "";
					step = 35;
					continue;
				case 35:
					decoded[index] = value;
					index = 37;
					encoded = "";
					step = 36;
					continue;
				case 36:
					decoded[index] = value;
					index = 38;
					encoded = "";
					step = 37;
					continue;
				case 37:
					decoded[index] = value;
					index = 39;
					encoded = "";
					step = 38;
					continue;
				case 38:
					decoded[index] = value;
					index = 40;
					encoded = "";
					step = 39;
					continue;
				case 39:
					decoded[index] = value;
					index = 41;
					encoded = "";
					step = 40;
					continue;
				case 40:
					decoded[index] = value;
					break decode;
				case 41:
					suffix = value;
					encoded = "";
					step = -1;
					continue;
				default:
					decoded[index] = value;
					index = 1;
					encoded = "";
					step = 0;
					continue;
			}
		}

		// The suffix, the message table and the logger are assigned only after decoding finishes,
		// so they are set before any instance method can use them.
		journalFileSuffix = suffix;
		strings = decoded;
		log = Logger.getLogger(ChangeTrackingFileLayer.class.getName());
	}
}

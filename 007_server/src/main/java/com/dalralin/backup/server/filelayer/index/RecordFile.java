package com.dalralin.backup.server.filelayer.index;

import com.dalralin.backup.server.Server;
import com.dalralin.backup.server.filelayer.BlockLayer.BlockRequest;
import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.DirtyTrackedFile;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileVersion;
import com.dalralin.backup.server.filelayer.io.BlockChannel;
import com.dalralin.util.Bitmap;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

/**
 * RecordFile manages the low-level storage for a set of fixed length records
 * keyed by a numeric index, stored within its parent {@link IndexFile}.
 * <p/>
 * Free records form a linked list, with the head of the list referenced in
 * the header of the file.
 *
 * @see IndexFile
 */

public class RecordFile extends DirtyTrackedFile {

	private static Logger log;

	public static final int MAX_FILE_SIZE = 67108864;
	public static final int DEFAULT_CAPACITY = 1024;

	public static final int HEADER_LENGTH = 12;
	public static final int RECORD_START = 16;

	private static final long MAGIC = 3924097264L;

	private static final int NO_RECORD = 65535;

	private static final int NO_INDEX = 65535;

	private static final int DIRTY_OFFSET = 4;

	private static final int FLAG_OFFSET = 5;

	private static final int OWNER_OFFSET = 6;

	private static final int COUNT_OFFSET = 10;

	private static final int FREE_HEAD_OFFSET = 12;

	private static final int TAIL_OFFSET = 14;

	private static final int BUFFER_SIZE = 4096;

	private IndexFile owner;

	private int recordCount;

	private int fileSize;

	private int recordBase;

	private long storedMagic;

	private long storedOwnerId;

	private byte[] recordBuffer;

	private ByteBuffer recordBufferWrap;

	private byte[] trailerBuffer;

	private ByteBuffer trailerBufferWrap;

	private BlockResult freeRecord;

	private Bitmap usedMap;

	private BlockChannel fileChannel;

	private int freeCount;

	private int nextUnused;

	private int freeListHead;

	private static final String[] messages;

	static {
		// Message strings are stored XOR-obfuscated and decoded at class load.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "", "" };
		String[] decoded = new String[encoded.length];
		for (int n = 0; n < encoded.length; n++) {
			char[] chars = encoded[n].toCharArray();
			for (int j = 0; j < chars.length; j++) {
				int key;
				switch (j % 5) {
				case 0:
					key = 33;
					break;
				case 1:
					key = 97;
					break;
				case 2:
					key = 4;
					break;
				case 3:
					key = 27;
					break;
				default:
					key = 51;
					break;
				}
				chars[j] = (char) (chars[j] ^ key);
			}
			decoded[n] = new String(chars).intern();
		}
		messages = decoded;
		log = Logger.getLogger(RecordFile.class.getName());
	}

	/**
	 * Constructs a new RecordFile.
	 */
	public RecordFile() throws FileLayerException {
	}

	/**
	 * Opens an existing RecordFile. Sets this record file to the given
	 * version; the record file is located within its parent index file at the
	 * page offset for the version id.
	 *
	 * @param newVersion : The file version to set.
	 * @param file       : The parent {@link IndexFile}.
	 * @throws FileLayerException : If the file header cannot be read.
	 * @throws DirtyException     : If the file header reports unsaved changes.
	 */
	@Override
	public synchronized void open(FileLayer file, FileVersion newVersion)
			throws FileLayerException, DirtyException {
		owner = (IndexFile) file;

		if (isOpen()) {
			if (version.equals(newVersion))
				return;

			if (hasPendingChanges())
				save();
		}

		version = newVersion;
		rawChannel = owner.getRawChannel();
		baseOffset = owner.getPageOffset(newVersion.getId());
		fileChannel = new BlockChannel(rawChannel, BUFFER_SIZE);
		loadHeader(version);
		setOpen(true);
	}

	/**
	 * Creates a new instance of the record file. The version and owner of the
	 * file are set to the given ones and the records start at the given base
	 * offset. All records are initially unused.
	 *
	 * @param newVersion : The new version of this file.
	 * @param file       : The parent {@link IndexFile}.
	 * @param base       : The starting base offset of the file.
	 * @throws FileLayerException : If an io or header exception occurs.
	 * @throws DirtyException     : If saving the previous state fails.
	 * @see #writeHeader
	 */
	public synchronized void create(FileVersion newVersion, IndexFile file,
			long base) throws FileLayerException, DirtyException {
		if (isReady())
			save();

		owner = file;
		version = newVersion;
		rawChannel = owner.getRawChannel();
		baseOffset = base;
		fileChannel = new BlockChannel(rawChannel, BUFFER_SIZE);
		setDirty(true);
		freeCount = recordCount;
		nextUnused = 0;
		freeListHead = NO_RECORD;
		writeHeader();
		setOpen(true);
	}

	/**
	 * Reads a record into a {@link BlockResult} and {@link PageAddress}. Both
	 * are cleared prior to reading the record.
	 *
	 * @param request : The {@link BlockRequest} for the record.
	 * @param rec     : The {@link BlockResult} to read the record into.
	 * @param pa      : The {@link PageAddress} to read the trailer into.
	 * @return true if the record read is live.
	 * @throws FileLayerException : If the request belongs to another version or
	 *                            an {@link IOException} occurs.
	 * @throws CorruptBlockException : If the record is corrupt.
	 * @see #recordOffset
	 */
	public synchronized boolean readRecord(BlockRequest request,
			BlockResult rec, PageAddress pa) throws FileLayerException,
			CorruptBlockException {
		long l = recordOffset(request.index);

		try {
			if (request.ownerId != version.getId())
				throw new FileLayerException(messages[6]
						+ new Long(version.getId()).toString()
						+ messages[7]
						+ new Long(request.ownerId).toString()
						+ messages[1]);

			readBuffer(recordBufferWrap, baseOffset + l);
			rec.clear();
			rec.readFrom(recordBuffer);

			if (!validating && rec.isCorrupt())
				throw new CorruptBlockException(messages[4]);

			readBuffer(trailerBufferWrap, baseOffset + l + 27);
			pa.reset();
			pa.readFrom(trailerBuffer);
		} catch (IOException e) {
			throw new FileLayerException(messages[5], e);
		}

		if (rec.isLive())
			return true;

		return false;
	}

	/**
	 * Scans the record file, marking the unused records and the records of
	 * the free list in the given bitmap.
	 *
	 * @return the number of records in use.
	 * @throws FileLayerException : If an {@link IOException} occurs while
	 *                            reading the free list.
	 */
	public synchronized int scanFreeSlots(Bitmap map) throws FileLayerException {
		try {
			if (log.isDebugEnabled())
				log.debug(messages[18]);

			map.clear();
			if (log.isDebugEnabled())
				log.debug(messages[17] + (recordCount - 1) + messages[1]);

			map.setRange(0, recordCount - 1);
			int freeSlots = recordCount;

			if (nextUnused != NO_INDEX) {
				map.setRange(nextUnused, recordCount - 1);
				freeSlots = nextUnused;
				if (PageAddress.saveMode != 0)
					freeSlots = recordCount;
			}

			int free = freeListHead;

			if (log.isDebugEnabled())
				log.debug(messages[19]);

			while (free != NO_RECORD) {
				map.set(free);
				freeSlots--;
				readBuffer(recordBufferWrap, baseOffset + recordOffset(free));
				freeRecord.clear();
				freeRecord.readLink(recordBuffer);
				free = freeRecord.getNext();
				if (PageAddress.saveMode != 0)
					break;
			}

			return freeSlots;
		} catch (IOException e) {
			throw new FileLayerException(messages[5], e);
		}
	}

	public List listRecords() throws FileLayerException {
		List list = new Vector();

		int free = freeListHead;
		while (free != NO_RECORD) {
			BlockResult result = new BlockResult();
			result.clear();
			try {
				readBuffer(recordBufferWrap, baseOffset + recordOffset(free));
			} catch (IOException e) {
				throw new FileLayerException(messages[5], e);
			}
			result.writeFields(recordBuffer);
			free = result.getNext();
			list.add(result);
			if (PageAddress.saveMode != 0)
				break;
		}

		return list;
	}

	/**
	 * Writes a {@link BlockResult} to a newly allocated record and stores the
	 * record's location in the {@link BlockRequest}. If there are no free
	 * records in this file or the {@link BlockResult} cannot be written an
	 * exception is thrown.
	 *
	 * @param req    : The {@link BlockRequest} to fill.
	 * @param record : The {@link BlockResult} to write.
	 * @throws FileLayerException : If the file is not usable, full, the record
	 *                            is not writable or an {@link IOException}
	 *                            occurs.
	 * @see #allocateRecord
	 * @see #recordOffset
	 */
	public synchronized void writeRecord(BlockRequest req, BlockResult record)
			throws FileLayerException {
		try {
			checkState();

			if (!rawChannel.isUsable())
				throw new FileLayerException(messages[11] + getFileLength());

			if (freeCount == 0)
				throw new FileLayerException(messages[9] + version.getId()
						+ messages[1]);

			if (!record.isWritable())
				throw new FileLayerException(messages[10]);

			setDirty(true);
			req.index = allocateRecord();
			req.ownerId = version.getId();
			record.writeTo(recordBuffer);
			writeBuffer(recordBufferWrap, baseOffset + recordOffset(req.index));
			writeTrailer(req, PageAddress.createMax());
		} catch (IOException e) {
			throw new FileLayerException(messages[8], e);
		}
	}

	public synchronized void writeTrailer(BlockRequest req,
			PageAddress pa) throws FileLayerException {
		try {
			checkState();
			if (req.ownerId != version.getId()) {
				throw new FileLayerException(messages[14]
						+ new Long(version.getId()).toString()
						+ messages[13]
						+ new Long(req.ownerId).toString()
						+ messages[1]);
			}
			setDirty(true);
			pa.writeTo(trailerBuffer);
			writeBuffer(trailerBufferWrap, baseOffset + (long) recordOffset(req.index) + 27L);
		} catch (IOException e) {
			throw new FileLayerException(messages[12], e);
		}
	}

	/**
	 * Returns the record of the {@link BlockRequest} to the head of the free
	 * list.
	 *
	 * @param req : The {@link BlockRequest} of the record to free.
	 * @throws FileLayerException : If the request belongs to another version or
	 *                            an {@link IOException} occurs.
	 * @see #recordOffset
	 */
	public synchronized void freeRecord(BlockRequest req)
			throws FileLayerException {

		try {
			checkState();
			if (req.ownerId != version.getId()) {
				throw new FileLayerException(messages[3]
						+ new Long(version.getId()).toString()
						+ messages[2]
						+ new Long(req.ownerId).toString()
						+ messages[1]);
			}
			setDirty(true);
			freeRecord.clear();
			freeRecord.setFree(true);
			freeRecord.setNext(freeListHead);
			freeListHead = req.index;
			freeRecord.writeLink(recordBuffer);
			writeBuffer(recordBufferWrap, baseOffset
					+ recordOffset(freeListHead));
			freeCount++;
		} catch (IOException e) {
			throw new FileLayerException(messages[0], e);
		}
	}

	/**
	 * Collects and frees all records in the used bitmap whose owner matches
	 * the given id. Records are only scanned if records in use were found in
	 * the file.
	 *
	 * @param key : The owner id to search for.
	 * @param map : Collection to fill with matched {@link BlockResult} to
	 *            {@link PageAddress} pairs.
	 * @return The number of matched records.
	 * @throws FileLayerException : If an {@link IOException} occurs while reading
	 *                            from the {@link BlockChannel}.
	 */
	public synchronized int collectMatching(long key, Map map)
			throws FileLayerException {
		BlockRequest rq = new BlockRequest();
		BlockResult result = new BlockResult();
		int count = 0;
		int freeCount = 0;

		if (log.isDebugEnabled())
			log.debug(messages[21]);

		freeCount = countFreeSlots();

		if (log.isDebugEnabled())
			log.debug(messages[22] + freeCount + messages[1]);

		if (freeCount > 0) {
			map.clear();

			for (int i = 0; i < recordCount; i++) {
				if (!usedMap.isSet((long) i)) {
					if (PageAddress.saveMode != 0)
						break;
					continue;
				}

				int offset = recordOffset(i);
				try {
					readBuffer(recordBufferWrap, baseOffset + offset);
				} catch (IOException ex) {
					throw new FileLayerException(messages[5], ex);
				}

				result.clear();
				result.readFrom(recordBuffer);
				if (result.getOwner() == key) {
					BlockResult original = new BlockResult();
					result.copyTo(original);
					PageAddress pair = new PageAddress();

					if (!result.isCorrupt()) {
						try {
							readBuffer(trailerBufferWrap, baseOffset + offset + 27);
						} catch (IOException e) {
							throw new FileLayerException(messages[20], e);
						}

						try {
							pair.readFrom(trailerBuffer);
							map.put(original, pair);
						} catch (FileLayerException ex) {
						}
					}

					rq.reset();
					rq.ownerId = version.getId();
					rq.index = i;
					freeRecord(rq);
					count++;
				}
				if (PageAddress.saveMode != 0)
					break;
			}

		}

		return count;
	}

	/**
	 * Outputs the number of free records for this file.
	 *
	 * @return the number of free records.
	 */
	public synchronized int getFreeCount() {
		return freeCount;
	}

	/**
	 * Outputs the record capacity of this file.
	 *
	 * @return the record capacity of this file.
	 */
	public synchronized int getRecordCount() {
		return recordCount;
	}

	@Override
	public synchronized String toString() {
		StringBuffer s = new StringBuffer();

		s.append(super.toString());
		s.append(messages[34]).append(fileSize).append("\n");
		s.append(messages[31]).append(recordCount).append("\n");
		s.append(messages[36]).append(recordBase).append("\n");
		s.append(messages[33]).append(freeCount).append("\n");
		s.append(messages[35]).append(nextUnused).append("\n");
		s.append(messages[32]).append(freeListHead).append("\n");

		return s.toString();
	}

	/**
	 * Outputs the size in bytes of this file.
	 *
	 * @return the size of the file in bytes.
	 */
	public synchronized int getFileSize() {
		return fileSize;
	}

	/**
	 * Saves the counters of this record file to its header.
	 *
	 * @throws FileLayerException : If an {@link IOException} or
	 *                            {@link UtilException} occurs while writing
	 *                            the file header.
	 * @see #writeBuffer
	 */
	@Override
	public synchronized void save() throws FileLayerException {
		if (!isReady()) {
			return;
		}
		try {
			if (log.isDebugEnabled())
				log.debug(messages[43]);

			ByteUtil.writeCount(countBytes, 0, freeCount);
			writeBuffer(countWrap, baseOffset + COUNT_OFFSET);
			ByteUtil.writeCount(countBytes, 0, nextUnused);
			writeBuffer(countWrap, baseOffset + FREE_HEAD_OFFSET);
			ByteUtil.writeCount(countBytes, 0, freeListHead);
			writeBuffer(countWrap, baseOffset + TAIL_OFFSET);

			if (dirty)
				rawChannel.sync();

			setDirty(false);
		} catch (UtilException e) {
			throw new FileLayerException(messages[42], e);
		} catch (IOException e) {
			throw new FileLayerException(messages[42], e);
		}
	}

	/**
	 * Returns the size needed for a record file with the given number of
	 * records.
	 *
	 * @param capacity : The record count to calculate the size for.
	 * @return the size in bytes required to store the given number of records.
	 */
	public static int sizeForRecords(int capacity) {
		return RECORD_START + capacity * 33;
	}

	@Override
	protected void updateDirtyField() throws FileLayerException {
		try {
			ByteUtil.writeInt(dirtyBytes, 0, dirtyValue());
			fileChannel.write(dirtyWrap, baseOffset + DIRTY_OFFSET);
		} catch (IOException e) {
			throw new FileLayerException(messages[15]);
		} catch (UtilException e) {
			throw new FileLayerException(messages[16]);
		}
	}

	@Override
	protected int readDirtyField() throws FileLayerException {
		try {
			readBuffer(dirtyWrap, baseOffset + DIRTY_OFFSET);
			return ByteUtil.readInt(dirtyBytes, 0);
		} catch (IOException e) {
			throw new FileLayerException(messages[15]);
		} catch (UtilException e) {
			throw new FileLayerException(messages[16]);
		}
	}

	/**
	 * Allocates a new record, either from the unused record section or the
	 * free list.
	 * <p/>
	 * If there are unused records the next one is returned and the unused
	 * record pointer is incremented. Otherwise the head of the free list is
	 * allocated and removed from the free list. If there are neither unused
	 * records nor free list records a {@link FileLayerException} is thrown.
	 *
	 * @return the index of the record.
	 * @throws FileLayerException : If no record can be allocated or an
	 *                            {@link IOException} occurs while reading the
	 *                            free list.
	 * @see #recordOffset
	 */
	private int allocateRecord() throws FileLayerException {
		int rec;

		if (nextUnused != NO_INDEX) {
			rec = nextUnused;
			if (nextUnused + 1 == recordCount) {
				nextUnused = NO_INDEX;
				if (PageAddress.saveMode != 0) {
					nextUnused++;
				}
			} else {
				nextUnused++;
			}

			if (!log.isDebugEnabled()) {
				freeCount--;
				return rec;
			}
			log.debug(messages[27] + nextUnused + messages[1]);
			log.debug(messages[26] + rec + messages[28]);

			if (PageAddress.saveMode == 0) {
				freeCount--;
				return rec;
			}
		}
		if (freeListHead == NO_RECORD) {
			throw new FileLayerException(messages[29]);
		}
		rec = freeListHead;
		try {
			readBuffer(recordBufferWrap, baseOffset + recordOffset(rec));
		} catch (IOException ex) {
			throw new FileLayerException(messages[5], ex);
		}
		freeRecord.clear();
		freeRecord.readLink(recordBuffer);
		freeListHead = freeRecord.getNext();

		if (log.isDebugEnabled()) {
			log.debug(messages[26] + rec + messages[30]);
		}
		freeCount--;

		return rec;
	}

	/**
	 * Caches the record layout for the given capacity and allocates the
	 * record buffers and the used record bitmap.
	 *
	 * @param capacity : The number of records in the file.
	 */
	public void initialize(int capacity) {
		if (recordCount != capacity) {
			fileSize = sizeForRecords(capacity);
		}

		recordCount = capacity;
		recordBase = RECORD_START;

		if (freeRecord == null) {
			freeRecord = new BlockResult();
		}

		freeRecord.clear();

		if (recordBuffer == null || recordBuffer.length != 27) {
			recordBuffer = new byte[27];
		}

		Arrays.fill(recordBuffer, (byte) 0);
		recordBufferWrap = ByteBuffer.wrap(recordBuffer);

		if (trailerBuffer == null
				|| trailerBuffer.length != 6) {
			trailerBuffer = new byte[6];
		}

		Arrays.fill(trailerBuffer, (byte) 0);
		trailerBufferWrap = ByteBuffer.wrap(trailerBuffer);

		if (usedMap == null || usedMap.size() != recordCount)
			usedMap = new Bitmap(recordCount);

		usedMap.clear();
	}

	/**
	 * Calculates the offset of the record at the given index from the record
	 * base and the record size.
	 *
	 * @param index : The record index.
	 * @return the offset of the record at the given index.
	 */
	private int recordOffset(int index) {
		return recordBase + (index * 33);
	}

	/**
	 * Reads the header of the file: magic number, dirty state, owner id and
	 * the record counters.
	 *
	 * @param v : The {@link FileVersion} to assign to this record file.
	 * @throws FileLayerException : If an {@link IOException} or
	 *                            {@link UtilException} occurs reading the
	 *                            header, or the owner does not match.
	 * @throws DirtyException     : If the header reports unsaved changes.
	 * @see #hasPendingChanges
	 */
	private synchronized void loadHeader(FileVersion v)
			throws FileLayerException, DirtyException {
		try {
			storedMagic = readLong(baseOffset);

			if (!validating)
				checkMagic(MAGIC, storedMagic);

			readBuffer(dirtyWrap, baseOffset + DIRTY_OFFSET);
			setState(ByteUtil.readInt(dirtyBytes, 0));

			if (!validating && hasPendingChanges()) {
				if (Server.isStrictMode()) {
					throw new DirtyException(v + messages[37], version);
				} else {
					throw new DirtyException(messages[40], version);
				}
			}
			readBuffer(dirtyWrap, baseOffset + FLAG_OFFSET);
			ByteUtil.readInt(dirtyBytes, 0);

			readBuffer(ownerWrap, baseOffset + OWNER_OFFSET);
			storedOwnerId = ByteUtil.readLong(ownerBytes, 0);
			version = v;
			if (!validating && storedOwnerId != version.getId())
				throw new FileLayerException(messages[41]
						+ new Long(storedOwnerId).toString()
						+ messages[38]
						+ new Long(version.getId()).toString()
						+ messages[1]);

			readBuffer(countWrap, baseOffset + COUNT_OFFSET);
			freeCount = ByteUtil.readCount(countBytes, 0);
			readBuffer(countWrap, baseOffset + FREE_HEAD_OFFSET);
			nextUnused = ByteUtil.readCount(countBytes, 0);
			readBuffer(countWrap, baseOffset + TAIL_OFFSET);
			freeListHead = ByteUtil.readCount(countBytes, 0);
		} catch (UtilException e) {
			throw new FileLayerException(messages[39], e);
		} catch (IOException e) {
			throw new FileLayerException(messages[39], e);
		}
	}

	/**
	 * Writes the header of the file: magic number, dirty state, flag, owner
	 * id and the record counters.
	 *
	 * @throws FileLayerException : If an {@link IOException} or
	 *                            {@link UtilException} occurs during any of
	 *                            the buffer writes.
	 * @see #writeBuffer
	 */
	private synchronized void writeHeader() throws FileLayerException {
		int action = 0;

		if (log.isDebugEnabled())
			log.debug(messages[23]);

		try {
			writeMagic(MAGIC, baseOffset);
			ByteUtil.writeInt(dirtyBytes, 0, dirtyValue());
			writeBuffer(dirtyWrap, baseOffset + DIRTY_OFFSET);
			ByteUtil.writeInt(dirtyBytes, 0, action);
			writeBuffer(dirtyWrap, baseOffset + FLAG_OFFSET);
			ByteUtil.writeLong(ownerBytes, 0, version.getId());
			writeBuffer(ownerWrap, baseOffset + OWNER_OFFSET);
			ByteUtil.writeCount(countBytes, 0, freeCount);
			writeBuffer(countWrap, baseOffset + COUNT_OFFSET);
			ByteUtil.writeCount(countBytes, 0, nextUnused);
			writeBuffer(countWrap, baseOffset + FREE_HEAD_OFFSET);
			ByteUtil.writeCount(countBytes, 0, freeListHead);
			writeBuffer(countWrap, baseOffset + TAIL_OFFSET);
		} catch (IOException e) {
			throw new FileLayerException(messages[24], e);
		} catch (UtilException e) {
			throw new FileLayerException(messages[25], e);
		}
	}

	/**
	 * Scans the free records into the {@link #usedMap} bitmap.
	 *
	 * @return the number of records in use in the record file.
	 * @see #scanFreeSlots
	 */
	private int countFreeSlots() throws FileLayerException {
		return scanFreeSlots(usedMap);
	}

	/**
	 * @return true if the free count is 0.
	 */
	public synchronized boolean isEmpty() {
		return freeCount == 0;
	}

	/**
	 * @return true if the free count is equal to the record capacity.
	 */
	public synchronized boolean isFull() {
		if (freeCount != recordCount)
			return false;

		return true;
	}

	/**
	 * Outputs whether the header contained the correct magic number.
	 *
	 * @return true if the magic number is <b>0xE9E4F8F0</b>
	 */
	@Override
	public boolean isMagicValid() {
		return storedMagic == MAGIC;
	}

	/**
	 * Outputs whether the header contained the same version id as the
	 * currently set version.
	 *
	 * @see #open
	 * @return true if the version id recorded in the header is equal to the
	 *         current version id.
	 */
	@Override
	public boolean isOwnerValid() {
		return storedOwnerId == version.getId();
	}

	/**
	 * Resets the cached counters to their unset values.
	 * <p/>
	 * FreeCount = 0<br>
	 * NextUnused = NO_INDEX<br>
	 * FreeListHead = NO_RECORD
	 */
	public void resetCounters() {
		freeCount = 0;
		nextUnused = NO_INDEX;
		freeListHead = NO_RECORD;
	}

	/**
	 * Marking this file dirty also sets the flag on the parent index file.
	 *
	 * @see IndexFile#setFlag
	 */
	@Override
	protected void setDirty(boolean value) throws FileLayerException {
		if (value)
			owner.setFlag(value);

		super.setDirty(value);
	}

	/**
	 * A state of 1 is also passed to the parent index file.
	 *
	 * @see IndexFile#setHeaderValue
	 */
	@Override
	protected void setState(int value) throws FileLayerException {
		if (value == 1)
			owner.setHeaderValue(value);

		super.setState(value);
	}

	/**
	 * Seeks to the file offset and reads the buffer's length in bytes into
	 * the buffer's array.
	 *
	 * @param buf Buffer to read data to.
	 * @param pos File offset to seek to for reading.
	 * @throws IOException        If an {@link IOException} occurs during the
	 *                            read.
	 * @throws FileLayerException If a {@link FileLayerException} occurs in the
	 *                            {@link BlockChannel}.
	 * @see BlockChannel#seek
	 */
	protected void readBuffer(ByteBuffer buf, long pos)
			throws FileLayerException, IOException {
		fileChannel.seek(pos);
		buf.rewind();
		fileChannel.read(buf.array(), 0, buf.limit());
	}

	/**
	 * Writes the buffer to the file at the given offset.
	 *
	 * @param buf    Buffer containing data to write to the file.
	 * @param offset File offset to write at.
	 * @throws IOException If an {@link IOException} is thrown during the write.
	 */
	@Override
	protected int writeBuffer(ByteBuffer buf, long offset) throws IOException {
		return fileChannel.write(buf, offset);
	}
}

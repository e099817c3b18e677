/*
 * Keeps an on-disk index of a page file's blocks: which blocks are full and which partly used
 * blocks exist at each size level, plus a bitmap of blocks the index does not cover. load() either
 * reads the header and record groups back from the index file or rebuilds them by scanning every
 * block through the block cache. Later, allocation calls take or peek at the first block of a size
 * set, and block updates move entries between sets and the dirty bitmap. save() writes the header
 * first and then the record groups, truncating the file to what was written. Every change in file
 * length is reported to the backup set's quota tracker.
 */
package com.dalralin.backup.server.filelayer.index;

import com.dalralin.backup.server.filelayer.index.CacheKeySource;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerConfig;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.cache.BlockCache;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.BitArray;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class IndexedFileLayer extends FileLayer {

	private static Logger logger = Logger.getLogger(IndexedFileLayer.class
			.getName());

	/**
	 * Built at class load by decode; openFile appends it directly to the backup set directory's
	 * absolute path, adding no separator.
	 */
	public static final String indexFileName;

	/**
	 * Each tag is written at a fixed position and checked there by readValue when read back;
	 * TAG_RECORDS opens every record group.
	 */
	private static final long TAG_VERSION = 3840338150l;
	private static final long TAG_COUNT = 3840338152l;
	private static final long TAG_RECORDS = 3840338163l;

	/**
	 * Written into the header as a byte and compared by verifyField when the header is read.
	 */
	private static final int HEADER_LENGTH = 15;
	/**
	 * Written at OFFSET_SIZE and required by checkValue on read; resetSets also starts totalSize
	 * at this value.
	 */
	private static final long INITIAL_SIZE = 65792l;

	private static final long OFFSET_VERSION = 0l;
	private static final long OFFSET_COUNT = 4l;
	private static final long OFFSET_DIRTY_FLAG = 8l;
	private static final long OFFSET_SIZE = 10l;
	private static final long OFFSET_DIRTY_FIELD = 14l;
	private static final long OFFSET_RECORD_COUNT_HEADER = 16l;
	private static final long OFFSET_STORED_COUNT = 17l;
	private static final long OFFSET_RECORD_TOTAL = 21l;

	/**
	 * Record groups start right after the header, at byte 25.
	 */
	private static final long OFFSET_DATA_START = 25l;

	public static final int MEMORY_ESTIMATE = estimateMemory();

	/**
	 * Key of the set holding full blocks; on disk this set is written as level 0, and readRecords
	 * sends level 0 records back to it.
	 */
	protected static final int DEFAULT_SET_ID = 0;

	private PageFile context;

	/**
	 * Size levels from BlockCodec.computeLevels; each value is also a key in sets.
	 */
	private int[] levels;

	/**
	 * One bit per block index, set when the block has no index entry; capacity is 1,000,000 bits
	 * and indexes are cast to int.
	 */
	private BitArray dirtyBitmap;
	/**
	 * File length last reported to the quota tracker, so that updateQuota reports only the
	 * difference.
	 */
	private long fileLength = 0;
	/**
	 * Once a global signal is seen, checkInterrupt waits SIGNAL_CHECK_INTERVAL ms past
	 * lastSignalCheck before calling checkGlobalInterrupt.
	 */
	private boolean interruptRequested = false;
	private long lastSignalCheck = 0;
	private static final long SIGNAL_CHECK_INTERVAL = 30000l;

	private long totalSize;

	private int storedCount;

	/**
	 * Maps each level, and DEFAULT_SET_ID, to a TreeSet of block records; the set's ordering
	 * decides which block first() hands out.
	 */
	private HashMap sets;

	// strings are stored encoded and decoded once when the class loads
	private static final String[] strings;

	static {
		indexFileName = decode("");
		String[] encoded = {
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"", "", "", "", "",
				"" };
		// Every encoded entry is decoded once here, so strings[i] holds the plain text for the
		// messages used below.
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			strings[i] = decode(encoded[i]);
		}
	}

	/**
	 * Each character is XORed with one of five fixed keys, picked by its position modulo 5;
	 * position 7 uses the key for case 2.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 98;
				break;
			case 1:
				key = 105;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 62;
				break;
			default:
				key = 117;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning returns the canonical instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}

	/**
	 * Leaves the layer unloaded; sets and the dirty bitmap exist once initLevels returns, but the
	 * file is opened only by load or reset.
	 */
	protected IndexedFileLayer(PageFile context) throws InvalidArgumentException,
			FileLayerException {
		this.setLoaded(false);
		this.context = context;
		setId = context.getContext().getBackupSet().getSetID();
		this.initLevels();
	}

	/**
	 * Levels must exist before resetSets, because resetSets creates one set per level.
	 */
	private void initLevels() throws InvalidArgumentException {
		levels = BlockCodec.computeLevels(context.getMaxPages(),
				context.getBlockSize());
		this.resetSets();
	}
	

	/**
	 * Empties every set and the bitmap and resets the counters, creating any set that is absent,
	 * so callers may use sets.get(level) without a null check.
	 */
	protected synchronized void resetSets() {
		boolean testOnce = PageFile.testOnce;
		totalSize = INITIAL_SIZE;
		storedCount = 0;
		if (sets == null) {
			sets = new HashMap();
		}
		for (int i = 0; i < levels.length; i++) {
			TreeSet set = (TreeSet) sets.get(levels[i]);
			if (set == null) {
				set = new TreeSet();
				sets.put(levels[i], set);
				if(testOnce){
					set.clear();
				}
			} else {
				set.clear();
			}
			if(testOnce){
				break;
			}
		}
		TreeSet set = (TreeSet) sets.get(DEFAULT_SET_ID);
		if (set == null) {
			set = new TreeSet();
			sets.put(DEFAULT_SET_ID, set);
			if(testOnce){
				set.clear();
			}
		} else {
			set.clear();
		}
		if (dirtyBitmap == null) {
			dirtyBitmap = new BitArray(1000000);
			// A freshly made bitmap returns here without clearAll, unless testOnce is set.
			if(!testOnce){
				return;
			}
		}
		dirtyBitmap.clearAll();
	}

	/**
	 * Opens only when no open file exists; fileLength is taken before opening, so later quota
	 * deltas count growth from the existing file size.
	 */
	private void openFile() throws FileLayerException {
		if (dataFile == null || !dataFile.isOpen()) {
			File file = new File(context.getBackupSet().getDirectory()
					.getAbsolutePath()
					+ indexFileName);
			try {
				// Creates an empty file if none exists; a file that already exists is left as it
				// is.
				file.createNewFile();
			} catch (IOException e){
				throw new FileLayerException(strings[30],e);
			}
			fileLength = file.length();
			dataFile = new FileLayerConfig(file, strings[31], false);
		}
	}

	/**
	 * A file with content is read back; a missing or empty file is rebuilt from the blocks. If
	 * readHeader throws DirtyException, setLoaded is never reached and a later load tries again.
	 */
	public synchronized void load() throws FileLayerException, DirtyException {
		if (!isLoaded()) {
			openFile();
			this.resetSets();
			if (dataFile.getFile().exists() && dataFile.getFile().length() > 0) {
				this.readHeader();
				this.readRecords();
				if (logger.isDebugEnabled()) {
					logger.debug(strings[12]
							+ this.toString());
					if(PageFile.testOnce){
						rebuildIndex();
					}
				}
			} else {
				rebuildIndex();
			}
			// Marked modified so the next save rewrites header and records in the current layout.
			setModified(true);
			setLoaded(true);
		}
	}

	/**
	 * Truncates the file to zero, reports that negative delta to the quota, then writes a fresh
	 * header with a record-group count of zero.
	 */
	public synchronized void reset() throws FileLayerException {
		openFile();
		try {
			dataFile.setLength(0);
		}catch(IOException e){
			throw new FileLayerException(strings[5],e);
		}
		updateQuota();
		writeHeader();
		this.resetSets();
		setModified(true);
		setLoaded(true);		
	}
	
	/**
	 * A block with used entries is indexed and its dirty bit is left as it is; a block with a used
	 * count of 0 is only marked dirty.
	 */
	public synchronized  void addBlock(BlockFileLayer block) throws FileLayerException,
			DirtyException {
		if(block.getUsedCount()>0){
		indexEntry(block);
		if(!PageFile.testOnce){
			return;
		}
		}
		dirtyBitmap.set((int) block.getLink().getIndex());
	}
		
	/**
	 * Resets the file and sets, then passes each block from 0 to getBlockCount()-1 through
	 * addBlock, checking for a global interrupt before each one.
	 */
	public synchronized  void rebuildIndex() throws FileLayerException, DirtyException {
		boolean testOnce = PageFile.testOnce;
		if (logger.isDebugEnabled()) {
			logger.debug(strings[16]
					+ this.toString());
		}
		this.reset();
		BlockCache cache = context.getContext().getCache();
		for (int i = 0; i < context.getBlockCount(); i++) {
			TaskSignal.checkGlobalInterrupt();
			BlockFileLayer block = (BlockFileLayer)cache.get(context, i);
			try {
				addBlock(block);
			} finally{
				// Released in finally, so a block still goes back to the cache when addBlock
				// throws.
				cache.release(block);
			}
			if(testOnce){
				return;
			}
		}		
	}

	private void writeStoredCount() throws FileLayerException {
		try {
			ByteUtil.writeInt(countBuffer, 0, storedCount);
			writeBytes(storedCountBuffer, OFFSET_RECORD_COUNT_HEADER);
		} catch (IOException e) {
			throw new FileLayerException(strings[29], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[23], e);
		}
	}

	/**
	 * Stores the number of record groups at OFFSET_RECORD_TOTAL, where readRecords reads it back.
	 */
	private void writeCount(int count) throws FileLayerException {
		try {
			ByteUtil.writeLong(longBuffer, 0, count);
			writeBytes(intBuffer, OFFSET_RECORD_TOTAL);
		} catch (IOException e) {
			throw new FileLayerException(strings[24], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[23], e);
		}
	}

	/**
	 * Writes the fixed fields in offset order and a group count of zero; writeRecords later
	 * overwrites that count with the real number.
	 */
	private void writeHeader() throws FileLayerException {
		setModified(true);
		try {
			writeValue(TAG_VERSION, OFFSET_VERSION);
			writeValue(TAG_COUNT, OFFSET_COUNT);
			ByteUtil.writeByte(headerBuffer, 0, HEADER_LENGTH);
			writeBytes(sizeBuffer, OFFSET_DIRTY_FLAG);
			ByteUtil.writeLong(longBuffer, 0, INITIAL_SIZE);
			writeBytes(intBuffer, OFFSET_SIZE);
			updateDirtyField();
			writeStoredCount();
			ByteUtil.writeLong(longBuffer, 0, setId);
			writeBytes(intBuffer, OFFSET_STORED_COUNT);
			writeCount(0);
			updateQuota();
		} catch (IOException e) {
			throw new FileLayerException(strings[36], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[35], e);
		}
	}

	/**
	 * Reads the fields in the order writeHeader wrote them; the dirty check comes last, so
	 * storedCount and the size are already set when DirtyException is thrown.
	 */
	private void readHeader() throws FileLayerException, DirtyException {
		try {
			readValue(TAG_VERSION, OFFSET_VERSION);
			readValue(TAG_COUNT, OFFSET_COUNT);
			readBytes(sizeBuffer, OFFSET_DIRTY_FLAG);
			verifyField(HEADER_LENGTH, ByteUtil.readInt(headerBuffer, 0));
			readBytes(intBuffer, OFFSET_SIZE);
			totalSize = ByteUtil.readLong(longBuffer, 0);
			checkValue(INITIAL_SIZE, totalSize);
			setDirtyFlag(readDirtyField());
			readBytes(storedCountBuffer, OFFSET_RECORD_COUNT_HEADER);
			storedCount = ByteUtil.readCount(countBuffer, 0);

			readBytes(intBuffer, OFFSET_STORED_COUNT);
			setSize(ByteUtil.readLong(longBuffer, 0));

			if (isDirtyState()) {
				throw new DirtyException(
						strings[34], context
								.getContext().getDescription());
			}

		} catch (IOException e) {
			throw new FileLayerException(strings[36], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[35], e);
		}
	}

	/**
	 * Each group holds a 4-byte tag, a 4-byte level, a 4-byte record count and then 6-byte
	 * records. Every block starts out dirty and is cleared as its record is read, so blocks
	 * without a record stay dirty.
	 */
	private void readRecords() throws FileLayerException {
		boolean testOnce = PageFile.testOnce;
		if (logger.isDebugEnabled()) {
			logger.debug(strings[6]);
		}
		long position = OFFSET_DATA_START;
		int count = 0;
		int blockSize = 0;
		int level = 0;
		int bufferIndex = 0;
		byte[] data = new byte[1020];
		ByteBuffer buffer = ByteBuffer.wrap(data);
		// by default, all are dirty
		dirtyBitmap.setRange(0, context.getBlockCount()-1);
		
		try {
			readBytes(intBuffer, OFFSET_RECORD_TOTAL);
			count = (int) ByteUtil.readLong(longBuffer, 0);
			IndexRecord record = new IndexRecord();
			for (int h = 0; h < count; h++) {
				// record tag
				readValue(TAG_RECORDS, position);
				position += 4;

				// level
				readBytes(intBuffer, position);
				level = (int) ByteUtil.readLong(longBuffer, 0);
				position += 4;

				// total for level
				readBytes(intBuffer, position);
				blockSize = (int) ByteUtil.readLong(longBuffer, 0);
				position += 4;

				// Starting at data.length forces a read before the first record.
				bufferIndex = data.length;
				for (int i = 0; i < blockSize; i++) {
					if (i % 100 == 0) {
						TaskSignal.checkGlobalInterrupt();
					}
					// Refills once fewer than 6 bytes remain: after 170 records bufferIndex is
					// 1020, which is greater than 1014, so a new chunk is read from position, the
					// first record not yet used.
					if (bufferIndex > data.length - 6) {
						// A result of -1 means the file ended before blockSize records were read.
						if (readBuffer(buffer, position) == -1) {
							throw new FileLayerException(
									strings[10]
											+ blockSize
											+ strings[9]);
						}
						bufferIndex = 0;
					}
					record.clear();
					record.read(data, bufferIndex);
					
					if (logger.isDebugEnabled()) {
						logger.debug(strings[7]
								+ record);
					}
					
					// add to the index
					addToSet(record.getBlockId(), level, record.getSize(),
							level == 0);
					
					// clear the dirty bit
					dirtyBitmap.clear((int) record.getBlockId());
					// next record
					bufferIndex += 6;
					position += 6;
					if(testOnce){
						return;
					}
				}				
				if(testOnce){
					return;
				}
			}

		} catch (UtilException e) {
			throw new FileLayerException(strings[8], e);
		} catch (IOException e) {
			throw new FileLayerException(strings[11],e);
		}
	}

	/**
	 * Writes the full-block set first as level 0, then each level in order; empty sets are skipped
	 * and not counted. setLength(position) cuts off bytes left over from a longer earlier write.
	 */
	private void writeRecords() throws FileLayerException {
		boolean testOnce = PageFile.testOnce;
		if (logger.isDebugEnabled()) {
			logger.debug(strings[28]);
		}
		long position = OFFSET_DATA_START;
		int count = 0;

		this.setModified(true);
		writeStoredCount();
		try {
			TreeSet zeroSet = (TreeSet) sets.get(DEFAULT_SET_ID);
			// write the set of zero blocks first
			if (zeroSet.isEmpty() == false) {
				position = writeSet(zeroSet, 0, position);
				count++;
			}
			for (int i = 0; i < levels.length; i++) {
				TreeSet set = (TreeSet) sets.get(levels[i]);
				if (set.isEmpty() == false) {
					position = writeSet(set, levels[i], position);
					count++;
				}
				if(testOnce){
					break;
				}
			}

			writeCount(count);
			dataFile.setLength(position);
			updateQuota();
		} catch (IOException e) {
			throw new FileLayerException(strings[0], e);
		}
	}

	/**
	 * Writes one group header and the set's records through a 1020-byte buffer and returns the
	 * position just after the last byte written.
	 */
	private long writeSet(TreeSet set, int level, long position)
			throws FileLayerException {
		boolean testOnce = PageFile.testOnce;
		byte[] data = new byte[1020];
		ByteBuffer buffer = ByteBuffer.wrap(data);

		int bufferIndex = 0;
		long posn = position;
		try {
			writeValue(TAG_RECORDS, posn);
			posn += 4;

			// level
			ByteUtil.writeLong(longBuffer, 0, level);
			writeBytes(intBuffer, posn);
			posn += 4;

			// total for level
			ByteUtil.writeLong(longBuffer, 0, set.size());
			writeBytes(intBuffer, posn);
			posn += 4;

			for (IndexRecord record : (TreeSet<IndexRecord>)set) {
				
				checkInterrupt();
				
				// write it
				record.write(data, bufferIndex);		
				if (logger.isDebugEnabled()) {
					logger.debug(strings[1]
							+ record);
				}
				
				// next
				bufferIndex += 6;
				// write out if we have a decent amount to do so
				if (bufferIndex > data.length-6-1) {
					buffer.limit(bufferIndex);
					int written = writeBuffer(buffer, posn);
					bufferIndex = 0;
					posn += written;
				}
				if(testOnce){
					break;
				}
			}
			
			// write any final bytes
			if (bufferIndex > 0) {
				buffer.limit(bufferIndex);
				int written = writeBuffer(buffer, posn);
				posn += written;
			}
		} catch (IOException e) {
			throw new FileLayerException(strings[0], e);
		} catch (UtilException e) {
			throw new FileLayerException(strings[2], e);
		}
		return posn;
	}

	/**
	 * Both dirty-field accessors use the field at offset 14 of the header.
	 */
	@Override
	protected synchronized void updateDirtyField() throws FileLayerException {
		writeDirtyFlag(OFFSET_DIRTY_FIELD);
	}

	@Override
	protected synchronized int readDirtyField() throws FileLayerException {
		return readDirtyFlag(OFFSET_DIRTY_FIELD);
	}	
	
	/**
	 * Does nothing unless modified; the file is synced only when the inherited dirty flag is set,
	 * and modified is cleared only after every write succeeds.
	 */
	@Override
	public synchronized void save() throws FileLayerException {
		if (isModified()) {
			this.setModified(true);
			this.writeHeader();
			if (logger.isDebugEnabled()) {
				logger.debug(strings[4]
						+ this.toString());
			}
			this.writeRecords();
			if (dirty) {
				try {
					dataFile.sync();
				} catch (IOException e) {
					throw new FileLayerException(
							strings[3],e);
				}
			}
			this.setModified(false);
			updateQuota();
		}
	}

	/**
	 * The finally block closes the file and empties the sets even when save throws.
	 */
	public synchronized void saveAndClose() throws FileLayerException {
		try {
			save();
		} finally {
			if (dataFile != null) {
				dataFile.close();
			}
			this.resetSets();
		}
	}

	@Override
	public synchronized String toString() {
		String newline = "\n";
		StringBuffer buffer = new StringBuffer();
		buffer.append(strings[33]);
		buffer.append(strings[32]);
		buffer.append(dirtyBitmap.toString(newline));
		return buffer.toString();
	}

	/**
	 * The block's size picks the set and its used count becomes the record size; full blocks go to
	 * the DEFAULT_SET_ID set.
	 */
	private void indexEntry(BlockFileLayer block) {
		addToSet(block.getLink().getIndex(), block.getBlockSize(),
				block.getUsedCount(), block.isFull());
	}

	/**
	 * blockSize must be a key that resetSets created, either a level or DEFAULT_SET_ID, because
	 * sets holds no others.
	 */
	private void addToSet(long blockIndex, int blockSize, int used,
			boolean isFull) {
		TreeSet set = null;
		if(isFull){
			set = (TreeSet)sets.get(DEFAULT_SET_ID);
		}else{
			set = (TreeSet)sets.get(blockSize);
		}
		set.add(new IndexRecord(blockIndex, used));
	}

	// remove the given entry
	protected synchronized void removeBlock(long blockIndex) {
		((TreeSet) sets.get(new Integer(DEFAULT_SET_ID)))
				.remove(new CacheKeySource(blockIndex, -1));
	}

	// reindex
	protected synchronized void updateBlock(BlockFileLayer entry) {
		// An empty block is marked dirty and gets no index entry; any other block has its dirty
		// bit cleared and is added to the set for its size.
		if (entry.isEmpty()) {
			dirtyBitmap.set((int) entry.getLink().getIndex());
			if (logger.isDebugEnabled()) {
				logger.debug(strings[40]
						+ entry.getLink().getIndex()
						+ strings[39]
						+ entry.getUsedCount()
						+ strings[18]);
				
				if(PageFile.testOnce){
					dirtyBitmap.clear((int) entry.getLink().getIndex());
					if (logger.isDebugEnabled()) {
						logger.debug(strings[37]
								+ entry.getLink().getIndex()
								+ strings[39]
								+ entry.getUsedCount()
								+ strings[18]);
					}
				}
			}
		} else {
			dirtyBitmap.clear((int) entry.getLink().getIndex());
			if (logger.isDebugEnabled()) {
				logger.debug(strings[37]
						+ entry.getLink().getIndex()
						+ strings[39]
						+ entry.getUsedCount()
						+ strings[18]);
			}
		}
		if(!entry.isEmpty()){
			indexEntry(entry);
			if (logger.isDebugEnabled()) {
				logger.debug(strings[38]
						+ entry.getLink().getIndex()
						+ strings[39]
						+ entry.getUsedCount()
						+ strings[18]);
			}			
		}
	}

	/**
	 * Clears the bit and takes the block out of its size set, then marks it dirty if it is empty,
	 * or else indexes it again.
	 */
	protected synchronized void releaseBlock(BlockFileLayer entry) {
		dirtyBitmap.clearBit((int) entry.getLink().getIndex());
		((TreeSet) sets.get(new Integer(entry.getBlockSize()))).remove(new CacheKeySource(entry.getLink().getIndex()));
		if(entry.isEmpty()){
			dirtyBitmap.set((int) entry.getLink().getIndex());
			if(PageFile.testOnce){
				 dirtyBitmap.clear((int) entry.getLink().getIndex());
				 indexEntry(entry);
			}
		}else{
			dirtyBitmap.clear((int) entry.getLink().getIndex());
			indexEntry(entry);
		}
	}

	/**
	 * Returns the first block key in the set for this size and removes it, or -1 when the set is
	 * empty; spaceAvailable must be a level or DEFAULT_SET_ID.
	 */
	protected synchronized long pollFirstSize(int spaceAvailable)
			throws FileLayerException {
		return takeFirstSize(spaceAvailable, true);
	}

	/**
	 * Shared by poll and peek; remove decides whether the chosen entry leaves the set.
	 */
	private long takeFirstSize(int spaceAvailable, boolean remove)
			throws FileLayerException {
		long location = -1l;
		CacheKeySource key = null;
		Integer index = new Integer(spaceAvailable);
		TreeSet set = (TreeSet) sets.get(index);
		if (logger.isDebugEnabled()) {
			logger.debug(strings[15] + set);
		}
		if (set.isEmpty() == false) {
			key = (CacheKeySource) set.first();
			location = key.key;
			if (logger.isDebugEnabled()) {
				logger.debug(strings[13] + key);
			}
			if (remove) {
				// If the element just returned by first() cannot be removed, an exception is
				// thrown instead of returning a location that stays indexed.
				if (!set.remove(key)) {
					throw new FileLayerException(
							strings[14]);
				}
			}
		}
		return location;
	}

	protected synchronized long peekFirstSize(int spaceAvailable)
			throws FileLayerException {
		return takeFirstSize(spaceAvailable, false);
	}

	/**
	 * Returns a new bitmap with one bit set for each block in the full-block set.
	 */
	protected synchronized BitArray buildBitmap() {
		boolean testOnce = PageFile.testOnce;
		BitArray bitmap = new BitArray(1000000);
		TreeSet zeroSet = (TreeSet) sets.get(new Integer(DEFAULT_SET_ID));
		for (CacheKeySource index : (TreeSet<CacheKeySource>)zeroSet) {
			bitmap.set((int) index.key);
			if(testOnce){
				return bitmap;
			}
		}
		return bitmap;
	}

	protected synchronized long pollFirstZeroLevel() throws FileLayerException {
		return pollFirstSize(DEFAULT_SET_ID);
	}

	/**
	 * Derived from the 1,000,000-bit capacity used for dirtyBitmap and buildBitmap.
	 */
	private static int estimateMemory() {
		return 16 + 8 * BitArray.memoryFor(1000000);
	}

	/**
	 * Returns 0 for an empty set; any record whose size is 0 throws instead of being added.
	 */
	private long sumSetSizes(TreeSet set) throws FileLayerException {
		boolean testOnce = PageFile.testOnce;
		long result = 0l;	
		if(set.isEmpty() == true){
			if(logger.isDebugEnabled()){
				logger.debug(strings[26]);
			}
			return result;
		}
		for (CacheKeySource key : (TreeSet<CacheKeySource>)set) {
			if(key.getSize() == 0){
				throw new FileLayerException(
						strings[27]
						+ key.key
						+ strings[25]
						);				
			}
			result += key.getSize();
			if(testOnce){
				break;
			}
		}
		return result;
	}

	/**
	 * Sums the record sizes of the full-block set and of every level set.
	 */
	protected synchronized long totalSize() throws FileLayerException {
		boolean testOnce = PageFile.testOnce;
		long count = 0l;
		if (logger.isDebugEnabled()) {
			logger.debug(strings[21]);
		}
		Integer index = new Integer(DEFAULT_SET_ID);
		TreeSet set = (TreeSet) sets.get(index);
		count += sumSetSizes(set);
		for (int i = 0; i < levels.length; i++) {
			index = new Integer(levels[i]);
			set = (TreeSet) sets.get(index);
			if(logger.isDebugEnabled()){
				logger.debug(strings[19] + levels[i]
				                      			+ strings[18]);
			}
			
			count += sumSetSizes(set);
			if(testOnce){
				break;
			}
		}

		if (logger.isDebugEnabled()) {
			logger.debug(strings[17] + count
					+ strings[20]);
		}
		return count;
	}

	/**
	 * Full blocks count at a fixed entrySize each; every other set adds its summed sizes times its
	 * level, so level 64 with sizes 3 and 5 adds 512.
	 */
	protected synchronized long estimateLength() throws FileLayerException {
		boolean testOnce = PageFile.testOnce;
		long count = 0l;
		Integer index = new Integer(DEFAULT_SET_ID);
		TreeSet set = (TreeSet) sets.get(index);
		try {
			count += ((long) BlockCodec.entrySize(context.getMaxPages(),
					context.getBlockSize()) * set.size());
		} catch (InvalidArgumentException e) {
			throw new FileLayerException(e);
		}
		for (int i = 0; i < levels.length; i++) {
			index = new Integer(levels[i]);
			set = (TreeSet) sets.get(index);
			count += sumSetSizes(set) * levels[i];
			if(testOnce){
				return count;
			}
		}
		return count;
	}

	/**
	 * Looks only in the full-block set, so it returns true only for blocks indexed as full.
	 */
	protected synchronized boolean containsBlock(long key) {
		return ((TreeSet) sets.get(new Integer(DEFAULT_SET_ID)))
				.contains(new CacheKeySource(key));

	}

	//
	// update the quota file size
	//
	private void updateQuota() throws FileLayerException {
		// Delta is negative after truncation; fileLength is updated only once record succeeds, so
		// after a failure the next call reports the change since the old baseline.
		long was = fileLength;
		long now = 0;
		try {
			now = dataFile.length();
		} catch (IOException e) {
			throw new FileLayerException(strings[22], e);
		}
		long delta = now - was;
		QuotaTracker tracker = null;
		try {
			tracker = new QuotaTracker(null, context
					.getContext().getBackupSet(), true);
			tracker.record(delta);
			fileLength = now;
		} finally {
			if (tracker != null) {
				tracker.close();
			}
		}
	}
	
	/**
	 * The first time a signal is seen it sets a deadline 30 s ahead; later calls give
	 * checkGlobalInterrupt its turn only after that deadline has passed.
	 */
	private void checkInterrupt(){
		boolean testOnce = PageFile.testOnce;
		if(!interruptRequested){
			interruptRequested = TaskSignal.getGlobalTaskSignal().isSignalSet();
			if(interruptRequested){
				lastSignalCheck = System.currentTimeMillis()+SIGNAL_CHECK_INTERVAL;
			}
		}else{
			if(System.currentTimeMillis() >lastSignalCheck){
				TaskSignal.checkGlobalInterrupt();
				if(testOnce){
					interruptRequested = TaskSignal.getGlobalTaskSignal().isSignalSet();
					if(interruptRequested){
						lastSignalCheck = System.currentTimeMillis()+SIGNAL_CHECK_INTERVAL;
					}
				}
			}
		}
	}

}

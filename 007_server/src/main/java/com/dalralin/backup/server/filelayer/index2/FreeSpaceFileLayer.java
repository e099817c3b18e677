/*
 * Tracks, for each block of an index store, how much free space it holds: an ordered set of free
 * ranges and a bitmap with one bit per block, both saved to a small file in the store's folder.
 * load reads that file by checking the header and then reading fixed 6-byte records from offset
 * 29. If the file is empty, load instead rebuilds the state by asking the block cache for each
 * block's free length. Callers keep the set current with addEntry and removeEntry, and take the
 * lowest range with pollFirstOffset or peekFirstOffset. save rewrites the header and records and
 * trims the file, and each change in file length is passed to the data set's quota tracker.
 */
package com.dalralin.backup.server.filelayer.index2;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.Range;
import com.dalralin.backup.server.filelayer.FileLayerConfig;
import com.dalralin.backup.server.filelayer.cache.DiskBlockCache;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.om.Util;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.BitArray;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * The free space file stores ranges of unused space within the data file.
 * A bitmap keeps track of which blocks have free space.
 */
public class FreeSpaceFileLayer extends FileLayer {
    private static Logger log = Logger.getLogger(FreeSpaceFileLayer.class.getName());

    /**
     * File name suffix set by the static block; ensureFileOpen appends it directly to the store
     * directory's absolute path, with no separator added.
     */
    public static final String fileName;

    /**
     * Messages used in exceptions and debug logging, indexed 0 to 41; the static block fills it.
     */
    private static final String[] strings;

    /**
     * Throttle state for checkInterrupt: set once a global task signal has been seen, together
     * with the time it was seen.
     */
    private boolean signalPending = false;
    private long lastSignalCheck = 0;
    private static final long SIGNAL_CHECK_INTERVAL_MS = 30000;

    private IndexFile store = null;
    /**
     * Ordered set of FreeRange objects; its first element is what pollFirstOffset and
     * peekFirstOffset return.
     */
    private TreeSet freeRanges = null;
    /**
     * One bit per block index, set when a block with non-zero free length is added and cleared
     * when a zero length is reported.
     */
    private BitArray bitmap = null;
    /**
     * File length last reported to the quota tracker; updateQuotaUsage charges only the difference
     * from this value.
     */
    private long lastFileLength = 0;
    private long headerVersion = 0;
    /**
     * Flag byte stored at offset 16; writeRecords clears DIRTY_BIT in it, and readRecords asserts
     * that the bit is clear.
     */
    private int flags = 0;

    private static final long TAG_A = 3925403878L;
    private static final long TAG_B = 3925403880L;
    private static final long TAG_C = 3924354547L;
    private static final int HEADER_LENGTH = 15;
    private static final long INITIAL_VERSION = 0x00010100;

    /**
     * On-disk layout as the code uses it: tags at 0 and 4, header length short at 8, version at
     * 10, dirty marker at 14, flags byte at 16, set id at 17, record count at 21, closing tag at
     * 25, records from 29.
     */
    private static final long ORIGIN_OFFSET = 0;
    private static final long SECOND_TAG_OFFSET = 4;
    private static final long VERSION_OFFSET = 8;
    private static final long LENGTH_OFFSET = 10;
    private static final long DIRTY_OFFSET = 14;
    private static final long COUNT_OFFSET = 16;
    private static final long STATE_OFFSET = 17;
    private static final long CURSOR_OFFSET = 21;
    private static final long FOOTER_OFFSET = 25;
    private static final long TRAILER_OFFSET = 25;
    private static final long RECORDS_OFFSET = 29;

    private static final int DIRTY_BIT = 1;

    private static final long HEADER_MAGIC_LARGE = 12884901882L;
    private static final long HASH_MAGIC = 268435464L;
    private static final long CHECK_MAGIC = 44739244L;

    /**
     * The set id comes from the store's data set and is later written to and checked against the
     * header. The file itself is not opened here, only by load or reset.
     */
    protected FreeSpaceFileLayer(IndexFile store) throws FileLayerException {
        this.store = store;
        this.setId = store.getIndex().getDataSet().getSetID();
        initialize();
    }


    private void initialize() {
        resetState();
    }


    /**
     * Opens the file only when there is no handle or the handle is closed. createNewFile leaves an
     * existing file as it is, and the length read here becomes the starting point for quota
     * deltas.
     */
    private void ensureFileOpen() throws FileLayerException {
        if (fileHandle == null || !fileHandle.isOpen()) {
            File file = new File(store.getFolder().getDirectory().getAbsolutePath() + fileName);
            try {
                file.createNewFile();
            } catch (IOException ioe) {
                throw new FileLayerException(strings[15], ioe);
            }
            lastFileLength = file.length();
            fileHandle = new FileLayerConfig(file, strings[14], false);
        }
    }


    /**
     * Does nothing on a second call once loaded. resetState runs before either branch, so a reload
     * never mixes in old ranges.
     */
    public synchronized void load() throws FileLayerException, DirtyException {
        if (isLoaded()) {
            return;
        }

        ensureFileOpen();
        resetState();
        // An empty or missing file has no header to check, so the state is rebuilt from the block
        // cache, which also writes a fresh header.
        if (!fileHandle.getFile().exists() || fileHandle.getFile().length() <= 0) {
            rebuildFromCache();
        } else {
            readHeader();
            readRecords();

            if (log.isDebugEnabled()) {
                log.debug(strings[3] + toString());
                // With debug logging on and breakSwitch non-zero, the ranges just read are rebuilt
                // from the cache as well.
                if (BlockSerializable.breakSwitch != 0) {
                    rebuildFromCache();
                }
            }
        }

        // Marking the layer dirty right after loading makes the next save rewrite the file.
        setDirty(true);
        setLoaded(true);
    }


    /**
     * Truncates the file to zero and reports the drop in length to the quota tracker before the
     * header is written again. Then it empties the in-memory state.
     */
    public synchronized void reset() throws FileLayerException {
        ensureFileOpen();
        try {
            fileHandle.setLength(0L);
        } catch (IOException ioe) {
            throw new FileLayerException(strings[19], ioe);
        }

        updateQuotaUsage();
        writeHeader();
        resetState();
        setDirty(true);
        setLoaded(true);
    }


    /**
     * Starts from reset, then visits blocks 0 to getBlockCount()-1 in order and records each
     * block's free length. This includes zero lengths, which only clear the block's bit.
     */
    public synchronized void rebuildFromCache() throws FileLayerException, DirtyException {
        final boolean shortTest = BlockSerializable.breakSwitch != 0;
        if (log.isDebugEnabled()) {
            log.debug(strings[18] + toString());
        }

        reset();
        DiskBlockCache bvc = store.getIndex().getBlockCache();
        for (int offset = 0; offset < store.getBlockCount(); ++offset) {
            // Checked on every block, so a long rebuild can be interrupted between blocks.
            TaskSignal.checkGlobalInterrupt();
            PagedFile entry = (PagedFile) bvc.acquire(store, offset);
            try {
                addRange(offset, entry.getFreeLength());
            } finally {
                // Released in finally so the cache entry is returned even when addRange throws.
                bvc.release(entry);
            }

            // When breakSwitch is non-zero only block 0 is visited.
            if (shortTest) {
                break;
            }
        }
    }


    /**
     * Writes the single flags byte at offset 16.
     */
    private void writeFlags() throws FileLayerException {
        try {
            ByteUtil.writeByte(oneByte, 0, flags);
            writeBuffer(oneByteBuffer, COUNT_OFFSET);
        } catch (IOException ioe) {
            throw new FileLayerException(strings[21], ioe);
        } catch (UtilException ue) {
            throw new FileLayerException(strings[20], ue);
        }
    }


    /**
     * Writes the count as a 4-byte unsigned value at offset 21. writeHeader writes 0 here, and
     * writeRecords writes the real count.
     */
    private void writeRecordCount(int count) throws FileLayerException {
        try {
            ByteUtil.writeUnsignedInt(fourBytes, 0, (long) count);
            writeBuffer(fourByteBuffer, CURSOR_OFFSET);
        } catch (IOException ioe) {
            throw new FileLayerException(strings[22], ioe);
        } catch (UtilException ue) {
            throw new FileLayerException(strings[20], ue);
        }
    }


    /**
     * Writes a complete header with zero records. Tags are at 0, 4 and 25, the short 15 at 8, the
     * version at 10, the dirty marker and flags, and the set id at 17. It ends by charging any
     * change in file length to the quota.
     */
    private void writeHeader() throws FileLayerException {
        setDirty(true);

        try {

            // write tags
            writeTag(TAG_A, ORIGIN_OFFSET);
            writeTag(TAG_B, SECOND_TAG_OFFSET);
            ByteUtil.writeShort(twoBytes, 0, HEADER_LENGTH);
            writeBuffer(twoByteBuffer, VERSION_OFFSET);
            ByteUtil.writeUnsignedInt(fourBytes, 0, INITIAL_VERSION);
            writeBuffer(fourByteBuffer, LENGTH_OFFSET);
            updateDirtyField();
            writeFlags();
            ByteUtil.writeUnsignedInt(fourBytes, 0, setId);
            writeBuffer(fourByteBuffer, STATE_OFFSET);
            writeRecordCount(0);

            // write trailer tags
            writeTag(TAG_C, FOOTER_OFFSET);
            updateQuotaUsage();
        } catch (IOException ioe) {
            throw new FileLayerException(strings[16], ioe);
        } catch (UtilException ue) {
            throw new FileLayerException(strings[17], ue);
        }
    }


    /**
     * Each field is compared with the expected tag, length, version or set id as it is read, so a
     * file that does not match fails before its records are used.
     */
    private void readHeader() throws FileLayerException, DirtyException {
        try {
            // read tags
            checkTag(TAG_A, ORIGIN_OFFSET);
            checkTag(TAG_B, SECOND_TAG_OFFSET);
            readBuffer(twoByteBuffer, VERSION_OFFSET);
            checkHeaderLength(HEADER_LENGTH, ByteUtil.readShort(twoBytes, 0));
            readBuffer(fourByteBuffer, LENGTH_OFFSET);
            headerVersion = ByteUtil.readUnsignedInt(fourBytes, 0);
            checkVersion(INITIAL_VERSION, headerVersion);
            setDirtyMarker(readDirtyField());
            readBuffer(oneByteBuffer, COUNT_OFFSET);
            flags = ByteUtil.readByte(oneByte, 0);
            readBuffer(fourByteBuffer, STATE_OFFSET);
            checkSetId(ByteUtil.readUnsignedInt(fourBytes, 0));

            // refuse a file that was left dirty
            if (hasDirtyMarker()) {
                throw new DirtyException(strings[0], store.getIndex().getPath());
            }
        } catch (IOException ioe) {
            throw new FileLayerException(strings[2], ioe);
        } catch (UtilException ue) {
            throw new FileLayerException(strings[1], ue);
        }
    }


    /**
     * Reads the record count at offset 21 and then that many 6-byte records from offset 29, adding
     * each one through addRange.
     */
    private void readRecords() throws FileLayerException {
        final boolean shortTest = BlockSerializable.breakSwitch != 0;
        if (log.isDebugEnabled()) {
            log.debug(strings[33]);
        }

        // allocate buffer to hold our 1020 byte streams.
        int bufferSize = 1020;
        // 1020 bytes hold exactly 170 records.
        byte[] buffer = new byte[bufferSize];
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        int count = 0;
        long offset = 0;

        // clear bits before we announce allocations.
        this.bitmap.clearRange(0, store.getBlockCount() - 1);

        try {
            assert !Util.getBits(flags, DIRTY_BIT) : strings[35];

            // read trailer tag and record count
            checkTag(TAG_C, FOOTER_OFFSET);
            readBuffer(fourByteBuffer, CURSOR_OFFSET);
            count = (int) ByteUtil.readUnsignedInt(fourBytes, 0);
            offset = RECORDS_OFFSET;

            // Starting at buffer.length forces a read before the first record.
            int bufferOffset = buffer.length;
            FreeRange entry = new FreeRange();

            // Loop through, reading in our records until we have completed reading all the records.
            for (int x = 0; x < count; ++x) {
                // check interrupt every hundred blocks loaded
                if (x % 100 == 0) {
                    TaskSignal.checkGlobalInterrupt();
                }

                // The buffer needs to have at least 6 bytes remaining for the read to succeed.
                if (bufferOffset > buffer.length - 6) {
                    // A return of -1 means the file ended before count records were read.
                    if (readBuffer(bb, offset) == -1) {
                        throw new FileLayerException(strings[32] + count + strings[29]);
                    }
                    bufferOffset = 0;
                }

                entry.clear();
                entry.read(buffer, bufferOffset);
                if (log.isDebugEnabled()) {
                    log.debug(strings[31] + entry);
                }
                addRange(entry.getOffset(), entry.getLength());

                bufferOffset += 6;
                // The file offset advances with each record, so the next refill starts right after
                // the last record used.
                offset += 6;

                if (shortTest) {
                    break;
                }
            }
        } catch (UtilException ue) {
            throw new FileLayerException(strings[30], ue);
        } catch (IOException ioe) {
            throw new FileLayerException(strings[34], ioe);
        }
    }


    /**
     * Clears the flag bit and writes the real record count, then streams the ranges in set order
     * as 6-byte records from offset 29. Finally it truncates the file where the records end.
     */
    private void writeRecords() throws FileLayerException {
        final boolean shortTest = BlockSerializable.breakSwitch != 0;
        if (log.isDebugEnabled()) {
            log.debug(strings[27]);
        }

        setDirty(true);

        flags = Util.setBits(flags, false, DIRTY_BIT);
        writeFlags();

        // record count
        writeRecordCount(freeRanges.size());

        // allocate buffer to hold our 1020 byte streams.
        int bufferSize = 1020;
        byte[] buffer = new byte[bufferSize];
        ByteBuffer bb = ByteBuffer.wrap(buffer);
        int bufferOffset = 0;
        long offset = RECORDS_OFFSET;
        try {
            // Loop through the ranges, writing each record into the buffer and flushing it when full.
            for (Object anEntryIterator : freeRanges) {
                checkInterrupt();
                FreeRange r = (FreeRange) anEntryIterator;
                r.write(buffer, bufferOffset);
                if (log.isDebugEnabled()) {
                    log.debug(strings[26] + r);
                }

                bufferOffset += 6;
                // The buffer is flushed once 1014 bytes (169 records) are filled. offset grows by
                // the bytes writeBuffer reports.
                if (bufferOffset > buffer.length - 6 - 1) {
                    bb.limit(bufferOffset);
                    offset += writeBuffer(bb, offset);
                    bufferOffset = 0;
                }

                if (shortTest) {
                    break;
                }
            }

            // write the remainder.
            if (bufferOffset > 0) {
                bb.limit(bufferOffset);
                offset += writeBuffer(bb, offset);
            }

            // trim file size
            fileHandle.setLength(offset);
            updateQuotaUsage();
        } catch (IOException ioe) {
            throw new FileLayerException(strings[28], ioe);
        }
    }


    @Override
    protected synchronized void updateDirtyField() throws FileLayerException {
        writeDirtyMarker(DIRTY_OFFSET);
    }


    @Override
    protected synchronized int readDirtyField() throws FileLayerException {
        return readDirtyMarker(DIRTY_OFFSET);
    }


    @Override
    public synchronized void save() throws FileLayerException {
        if (isDirty()) {
            setDirty(true);
            writeHeader();
            if (log.isDebugEnabled()) {
                log.debug(strings[10] + toString());
            }
            writeRecords();

            if (syncOnSave) {
                try {
                    fileHandle.sync();
                } catch (IOException ioe) {
                    throw new FileLayerException(strings[9], ioe);
                }
            }

            // Cleared only after writing (and the optional sync) succeeded, so a failure leaves
            // the layer dirty for the next save.
            setDirty(false);
            updateQuotaUsage();
        }
    }


    /**
     * The handle is closed and the in-memory state emptied even if save throws; the exception
     * still reaches the caller.
     */
    public synchronized void close() throws FileLayerException {
        try {
            save();
        } finally {
            if (fileHandle != null) {
                fileHandle.close();
            }
            initialize();
        }
    }


    /**
     * A zero length normally only clears the block's bit and returns without storing a range. Any
     * other length sets the bit and adds a FreeRange to the ordered set; the start is cast to int
     * to index the bitmap.
     */
    public synchronized void addRange(long start, int length) throws FileLayerException {
        if (length == 0) {
            bitmap.clear((int) start);
            if (!log.isDebugEnabled()) {
                return;
            }
            log.debug(strings[8] + start + strings[6] + length + strings[5]);
            if (BlockSerializable.breakSwitch == 0) {
                return;
            }
        }

        bitmap.set((int) start);
        if (log.isDebugEnabled()) {
            log.debug(strings[7] + start + strings[6] + length + strings[5]);
        }

        FreeRange newRange = new FreeRange(start, length);
        freeRanges.add(newRange);
        if (log.isDebugEnabled()) {
            log.debug(strings[4] + start + strings[6] + length + strings[5]);
        }

    }


    protected synchronized void addEntry(PagedFile entry) throws FileLayerException {
        addRange(entry.getAddress().getOffset(), entry.getFreeLength());
    }


    /**
     * Removes the stored range for the entry's offset, then adds it again with the entry's current
     * free length. This is how a changed block updates its record.
     */
    protected synchronized void removeEntry(PagedFile entry) throws FileLayerException {
        freeRanges.remove(new Range(entry.getAddress().getOffset()));
        addEntry(entry);
    }


    /**
     * Calls refresh first, then sums the lengths of all ranges, for example 100 and 412 give 512.
     * It returns 0 for an empty set, and a stored zero-length range fails with an exception.
     */
    protected synchronized long getTotalFreeLength() throws FileLayerException {
        final boolean shortTest = BlockSerializable.breakSwitch != 0;
        refresh();
        long count = 0;
        if (freeRanges.isEmpty()) {
            if (log.isDebugEnabled()) {
                log.debug(strings[24]);
            }
            return count;
        }

        for (Object anEntryIterator : freeRanges) {
            FreeRange r = (FreeRange) anEntryIterator;
            if (r.getLength() == 0) {
                throw new FileLayerException(strings[25] + r.offset + strings[23]);
            }
            count += r.getLength();

            // When breakSwitch is non-zero only the first range is counted.
            if (shortTest) {
                break;
            }
        }
        return count;
    }

    /**
     * Fetches the offset of the first page address and removes it from the queue.
     */
    protected synchronized long pollFirstOffset() throws FileLayerException {
        return takeFirstRange(true);
    }


    /**
     * Returns the offset of the lowest range in set order, or -1 when there are none. When remove
     * is true the range is also taken out, and a failed removal is reported as an exception.
     */
    private synchronized long takeFirstRange(boolean remove) throws FileLayerException {
        long result = -1;

        if (log.isDebugEnabled()) {
            log.debug(strings[12] + freeRanges);
        }

        if (freeRanges.isEmpty()) {
            return result;
        }

        Range range = (Range) freeRanges.first();
        result = range.offset;

        if (log.isDebugEnabled()) {
            log.debug(strings[13] + range);
        }

        if (remove) {
            if (!freeRanges.remove(range)) {
                throw new FileLayerException(strings[11]);
            }
        }

        return result;
    }

    /**
     * Fetches the offset of the first page address in the queue. Does not remove it.
     */
    protected synchronized long peekFirstOffset() throws FileLayerException {
        return takeFirstRange(false);
    }


    /**
     * Sets headerVersion back to INITIAL_VERSION and flags to 0. It creates the range set and
     * bitmap on first use and empties them on later calls, so both are always non-null after the
     * constructor.
     */
    protected synchronized void resetState() {
        final boolean shortTest = BlockSerializable.breakSwitch != 0;
        // reset vars
        headerVersion = INITIAL_VERSION;
        flags = 0;

        // reset free ranges and bitmap
        if (freeRanges == null) {
            freeRanges = new TreeSet();
            if (shortTest) {
                freeRanges.clear();
            }
        } else {
            freeRanges.clear();
        }

        if (bitmap == null) {
            bitmap = new BitArray();
            if (shortTest) {
                bitmap.reset();
            }
        } else {
            bitmap.reset();
        }
    }


    @Override
    public synchronized String toString() {
        String separator = System.getProperty(strings[40]);
        StringBuffer buffer = new StringBuffer();
        buffer.append(strings[38]).append(separator);
        buffer.append(strings[37]).append(store.getBlockCount()).append(separator);
        buffer.append(strings[36]).append(freeRanges.size()).append(separator);
        buffer.append(strings[39]).append(separator);
        buffer.append(bitmap.format(separator)).append(separator);
        return buffer.toString();
    }

    /**
     * Updates the quota usage by the change in file length since the last update.
     */
    private void updateQuotaUsage() throws FileLayerException {
        QuotaTracker tracker = null;
        long length = 0;
        long original = lastFileLength;
        try {
            length = fileHandle.length();
        } catch (IOException ioe) {
            throw new FileLayerException(strings[41], ioe);
        }

        long delta = length - lastFileLength;
        try {
            tracker = new QuotaTracker(null, store.getIndex().getDataSet(), true);
            tracker.addUsage(delta);
            lastFileLength = length;
        } finally {
            if (tracker != null) {
                tracker.close();
            }
        }
    }

    /**
     * Throttles signal checks while writing records. While no signal is pending, each call asks
     * whether the global signal is set. Once it is, later calls return at once for 30 000 ms, then
     * call checkGlobalInterrupt, which may throw.
     */
    private void checkInterrupt() {
        if (signalPending) {
            if (System.currentTimeMillis() <= lastSignalCheck + SIGNAL_CHECK_INTERVAL_MS) {
                return;
            }

            // globally probe for signal, possibly throwing interrupt if requested.
            TaskSignal.checkGlobalInterrupt();
            if (BlockSerializable.breakSwitch == 0) {
                return;
            }
        }

        signalPending = TaskSignal.getGlobalTaskSignal().isSignalSet();
        if (signalPending) {
            lastSignalCheck = System.currentTimeMillis();
        }
    }

    static {
        // Masked literals, unmasked once at class load: the file name suffix first, then the messages.
        String[] masked = {
            "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", ""
        };
        // Each character is XORed with one of five keys chosen by its position modulo 5, and the
        // result is interned.
        String[] unmasked = new String[masked.length];
        for (int stringIdx = 0; stringIdx < masked.length; stringIdx++) {
            char[] chars = masked[stringIdx].toCharArray();
            int ii = 0;
            do {
                int key;
                switch (ii % 5) {
                    case 0:
                        key = 10;
                        break;
                    case 1:
                        key = 71;
                        break;
                    case 2:
                        key = 78;
                        break;
                    case 3:
                        key = 50;
                        break;
                    default:
                        key = 35;
                        break;
                }
                chars[ii] = (char) (chars[ii] ^ key);
                ii++;
            } while (ii < chars.length);
            unmasked[stringIdx] = new String(chars).intern();
        }
        // Entry 0 becomes fileName, and entries 1 to 42 become strings[0] to strings[41].
        fileName = unmasked[0];
        strings = new String[42];
        System.arraycopy(unmasked, 1, strings, 0, strings.length);
    }
}

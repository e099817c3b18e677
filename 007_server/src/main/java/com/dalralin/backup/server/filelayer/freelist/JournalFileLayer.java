/*
 * Tracks which pages of an index file still have free room, in a journal file kept beside the
 * index's base directory. In memory it holds a sorted set of JournalRange entries (page offset
 * plus free count) and a bitmap with one bit per page, and addEntry keeps the two in step. open
 * reads the header and entries back from disk, or rebuilds them by scanning each page's
 * FreeBlockFile through the block cache when the file is missing or empty. save rewrites the
 * header and then the entries, and every change in file length is charged to the set's quota
 * through updateQuota. Callers consume offsets from the front of the set with peekFirstOffset and
 * removeFirstOffset.
 */
package com.dalralin.backup.server.filelayer.freelist;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.JournalKey;
import com.dalralin.backup.server.filelayer.BackingFile;
import com.dalralin.backup.server.filelayer.cache.BlockCache;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.om.Util;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.IndexBitmap;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class JournalFileLayer extends FileLayer {

    private static Logger LOG = Logger.getLogger(JournalFileLayer.class.getName());

    /**
     * Appended to the absolute path of the index's base directory to form the journal file's path
     * in ensureFile.
     */
    public static final String journalFileSuffix;

    private static final long MAGIC_1 = 3925403878L;
    private static final long MAGIC_2 = 3925403880L;
    private static final long MAGIC_3 = 3924354547L;

    private static final int HEADER_LENGTH = 15;
    private static final long INITIAL_VERSION = 0x010100L;

    private static final long OFFSET_MAGIC_1 = 0;
    private static final long OFFSET_MAGIC_2 = 4;
    private static final long OFFSET_VERSION = 8;
    private static final long OFFSET_FLAGS = 10;
    private static final long OFFSET_DIRTY = 14;
    private static final long OFFSET_COUNT = 16;

    private static final long OFFSET_SET_ID = 17;

    private static final long OFFSET_ENTRY_COUNT = 21;
    private static final long OFFSET_ENTRY_DATA = 25;

    private static final long OFFSET_ENTRY_DATA_END = 25;

    /**
     * Entry records start at this byte and take 6 bytes each in both readEntries and writeEntries.
     */
    private static final long OFFSET_ENTRIES = 29;

    private static final int FLAG_DIRTY = 1;
    private static final long MAGIC_4 = 12884901882L;
    private static final long MAGIC_5 = 0x10000008L;
    private static final long MAGIC_6 = 0x2aaaaac;

    /**
     * Together with lastSignalCheck, lets checkInterrupt skip the global signal check for 30000 ms
     * once a signal has been seen; the method uses the literal 30000L, which equals
     * SIGNAL_CHECK_INTERVAL_MS.
     */
    private boolean signalSet = false;

    private long lastSignalCheck = 0;
    private static final long SIGNAL_CHECK_INTERVAL_MS = 30000;
    private IndexFile layerContext;

    /**
     * Its ordering decides which offset takeFirstOffset hands out first.
     */
    private TreeSet entries;
    /**
     * Indexed by page offset cast to int: a set bit marks a page added with a nonzero free count,
     * a cleared bit one added with zero.
     */
    private IndexBitmap bitmap;

    /**
     * File length last charged to the quota; updateQuota charges only the difference from this
     * value.
     */
    private long lastQuotaSize = 0;
    private long storedSize;

    private int flags;

    private static final String[] strings;

    /**
     * Only builds empty in-memory state and records the set id; no file is touched until open or
     * reset.
     */
    protected JournalFileLayer(IndexFile aContext)
            throws FileLayerException {
        this.layerContext = aContext;
        setId = layerContext.getContext().getSetInfo().getSetID();
        initState();
    }

    private void initState() {
        clearState();
    }

    /**
     * createNewFile leaves an existing file alone, so its length is read into lastQuotaSize to
     * keep bytes already on disk from being charged again.
     */
    private void ensureFile()
            throws FileLayerException {
        if ((backingFile == null) ||
                (!backingFile.isValid())) {
            File thisFile = new File(layerContext.getBaseDirectory().getDirectory().getAbsolutePath() + journalFileSuffix);

            try {
                thisFile.createNewFile();
            } catch (IOException exc) {
                throw new FileLayerException(strings[28], exc);
            }

            lastQuotaSize = thisFile.length();

            backingFile = new BackingFile(thisFile, strings[29], false);
        }
    }


    /**
     * Does nothing when already open. clearState runs before loading so entries from an earlier
     * session cannot mix with those read from disk.
     */
    public synchronized void open()
            throws FileLayerException, DirtyException {
        if (!isOpen()) {
            ensureFile();
            clearState();

            if (backingFile.getFile().exists() && backingFile.getFile().length() > 0L) {
                readHeader();
                readEntries();

                if (LOG.isDebugEnabled()) {
                    LOG.debug(strings[30] + toString());
                    if (FlowControl.mode != 0) {
                        rebuild();
                    }
                }
            } else {
                // A missing or zero-length file carries no journal, so the entries are recomputed
                // from the pages themselves.
                rebuild();
            }

            setBusy(true);
            setOpen(true);
        }
    }

    /**
     * Truncates the file to zero and leaves an empty journal holding only a fresh header.
     */
    public synchronized void reset()
            throws FileLayerException {
        ensureFile();

        try {
            backingFile.setLength(0L);
        } catch (IOException exc) {
            throw new FileLayerException(strings[8], exc);
        }

        // Called before writeHeader so the truncation is credited as a negative difference;
        // writeHeader then charges the header bytes.
        updateQuota();

        writeHeader();
        clearState();

        setBusy(true);
        setOpen(true);
    }

    /**
     * Builds an empty journal with reset, then asks the block cache for each page from 0 up to the
     * page count and records its free count. The entries live only in memory until save writes
     * them.
     */
    public synchronized void rebuild()
            throws FileLayerException, DirtyException {
        if (LOG.isDebugEnabled()) {
            LOG.debug(strings[0] + toString());
        }

        reset();

        BlockCache cache = layerContext.getContext().getBlockCache();
        int i = 0;
        while (i < layerContext.getPageCount()) {
            TaskSignal.checkGlobalInterrupt();

            FreeBlockFile thisFreeBlock = (FreeBlockFile) cache.acquire(layerContext, i);

            try {
                addEntry(i, thisFreeBlock.getFreeCount());
            } finally {
                cache.release(thisFreeBlock);
            }

            if (FlowControl.mode != 0) break;
            ++i;
        }
    }

    private void writeFlags()
            throws FileLayerException {
        try {
            BinaryIo.writeInt(intBuffer, 0, flags);
            writeAt(offsetBuffer, 16L);
        } catch (IOException exc) {
            throw new FileLayerException(strings[35], exc);
        } catch (UtilException exc) {
            throw new FileLayerException(strings[34], exc);
        }
    }

    /**
     * Stores the entry count at byte 21, where readEntries reads it back.
     */
    private void writeCount(int aCount)
            throws FileLayerException {
        try {
            BinaryIo.writeLong(longBuffer, 0, aCount);
            writeAt(headerBuffer, 21L);
        } catch (IOException exc) {
            throw new FileLayerException(strings[33], exc);
        } catch (UtilException exc) {
            throw new FileLayerException(strings[34], exc);
        }
    }

    /**
     * Writes the header fields in a fixed order at fixed offsets that readHeader mirrors. The
     * count is written as 0, so a file with only this header reads back with no entries; save
     * follows with writeEntries to write the real count.
     */
    private void writeHeader()
            throws FileLayerException {
        setBusy(true);
        try {
            writeMarker(MAGIC_1, 0L);
            writeMarker(MAGIC_2, 4L);

            BinaryIo.writeByte(magicBuffer, 0, 15);
            writeAt(versionBuffer, 8L);

            BinaryIo.writeLong(longBuffer, 0, INITIAL_VERSION);
            writeAt(headerBuffer, 10L);

            updateDirtyField();

            writeFlags();

            BinaryIo.writeLong(longBuffer, 0, setId);
            writeAt(headerBuffer, 17L);

            writeCount(0);

            writeMarker(MAGIC_3, 25L);

            updateQuota();
        } catch (IOException exc) {
            throw new FileLayerException(strings[18], exc);
        } catch (UtilException exc) {
            throw new FileLayerException(strings[17], exc);
        }
    }

    /**
     * Validates both leading markers, the byte at 8 and the version, then applies the dirty field,
     * flags and the value at 17. When isCorrupt reports true afterward, a DirtyException carrying
     * the host is thrown in place of loading.
     */
    private void readHeader()
            throws FileLayerException, DirtyException {
        try {
            checkMarker(MAGIC_1, 0L);
            checkMarker(MAGIC_2, 4L);

            readAt(versionBuffer, 8L);
            checkByteValue(15, BinaryIo.readByte(magicBuffer, 0));

            readAt(headerBuffer, 10L);
            storedSize = BinaryIo.readLong(longBuffer, 0);

            checkVersion(INITIAL_VERSION, storedSize);

            applyDirty(readDirtyField());

            readAt(offsetBuffer, 16L);
            flags = BinaryIo.readInt(intBuffer, 0);

            readAt(headerBuffer, 17L);
            long storedSetId = BinaryIo.readLong(longBuffer, 0);
            applyLength(storedSetId);

            if (isCorrupt())
                throw new DirtyException(strings[37], layerContext.getContext().getHost());
        } catch (IOException exc) {
            throw new FileLayerException(strings[38], exc);
        } catch (UtilException exc) {
            throw new FileLayerException(strings[36], exc);
        }
    }

    /**
     * Every page is first marked in the bitmap, and each record read then sets or clears its
     * page's bit, so pages with no record stay marked.
     */
    private void readEntries()
            throws FileLayerException {
        if (LOG.isDebugEnabled()) {
            LOG.debug(strings[4]);
        }

        // 1020 bytes hold 170 six-byte records.
        byte[] buffer = new byte[1020];
        ByteBuffer mappedBuffer = ByteBuffer.wrap(buffer);

        bitmap.setRange(0, layerContext.getPageCount() - 1);
        try {
            assert (!(Util.getBits(flags, 1)))
                    : strings[6];

            checkMarker(MAGIC_3, 25L);

            readAt(headerBuffer, 21L);
            int count = (int) BinaryIo.readLong(longBuffer, 0);

            long index = OFFSET_ENTRIES;
            // Starting at the buffer's end forces a read before the first record is decoded.
            int bufferIndex = buffer.length;

            JournalRange thisEntry = new JournalRange();

            for (int i = 0; i < count; ++i) {
                if (i % 100 == 0) {
                    TaskSignal.checkGlobalInterrupt();
                }
                // Refills once fewer than 6 bytes remain. For example, after 170 records
                // bufferIndex is 1020, above 1014, so the next read starts at file offset 29 + 170
                // × 6 = 1049.
                if (bufferIndex > buffer.length - 6) {
                    int readResult = readAt(mappedBuffer, index);
                    // -1 means the file ended before the stated count of records was read.
                    if (readResult == -1) {
                        throw new FileLayerException(strings[5] + count + strings[7]);
                    }
                    bufferIndex = 0;
                }

                thisEntry.clear();
                thisEntry.deserialize(buffer, bufferIndex);

                if (LOG.isDebugEnabled()) {
                    LOG.debug(strings[2] + thisEntry);
                }
                addEntry(thisEntry.getOffset(), thisEntry.getCount());

                bufferIndex += 6;
                index += 6L;
                if (FlowControl.mode != 0) break;
            }
        } catch (UtilException exc) {
            throw new FileLayerException(strings[1], exc);
        } catch (IOException exc) {
            throw new FileLayerException(strings[3], exc);
        }
    }

    /**
     * Clears flag bit 1 and writes the count before any record. Records are flushed in chunks of
     * 169 (1014 bytes), the first multiple of 6 above 1013. With 200 entries, 1014 bytes go to
     * offset 29 and 186 bytes to 1043, giving a length of 1229.
     */
    private void writeEntries()
            throws FileLayerException {
        if (LOG.isDebugEnabled()) {
            LOG.debug(strings[27]);
        }

        setBusy(true);
        flags = Util.setBits(flags, false, 1);
        writeFlags();

        writeCount(entries.size());

        byte[] buffer = new byte[1020];
        ByteBuffer mappedBuffer = ByteBuffer.wrap(buffer);

        int bufferIndex = 0;
        long offset = OFFSET_ENTRIES;

        try {
            Iterator iter = entries.iterator();
            while (iter.hasNext()) {
                checkInterrupt();

                JournalRange thisEntry = (JournalRange) iter.next();
                thisEntry.serialize(buffer, bufferIndex);

                if (LOG.isDebugEnabled()) {
                    LOG.debug(strings[26] + thisEntry);
                }

                bufferIndex += 6;
                if (bufferIndex > buffer.length - 6 - 1) {
                    mappedBuffer.limit(bufferIndex);

                    int writeResult = writeAt(mappedBuffer, offset);
                    offset += writeResult;

                    bufferIndex = 0;
                }
                if (FlowControl.mode != 0) break;
            }

            if (bufferIndex > 0) {
                mappedBuffer.limit(bufferIndex);

                int writeResult = writeAt(mappedBuffer, offset);
                offset += writeResult;
            }
            // Truncating to the end of the last record drops any leftover records from a longer
            // earlier journal.
            backingFile.setLength(offset);

            updateQuota();
        } catch (IOException exc) {
            throw new FileLayerException(strings[25], exc);
        }
    }

    @Override
    protected synchronized void updateDirtyField()
            throws FileLayerException {
        // The dirty field sits at byte 14 of the header.
        writeDirtyAt(14L);
    }

    @Override
    protected synchronized int readDirtyField()
            throws FileLayerException {
        return readDirtyAt(14L);
    }

    /**
     * Returns at once when hasChanges is false. The header is written before the entries because
     * writeHeader resets the count that writeEntries then sets.
     */
    @Override
    public synchronized void save()
            throws FileLayerException {
        if (!(hasChanges())) {
            return;
        }

        setBusy(true);

        writeHeader();
        if (LOG.isDebugEnabled()) {
            LOG.debug(strings[32] + toString());
        }

        writeEntries();

        if (needsFlush) {
            try {
                backingFile.sync();
            } catch (IOException exc) {
                throw new FileLayerException(strings[31], exc);
            }
        }
        // Reached only when the writes and the sync all succeed, so a failed save leaves the layer
        // marked busy.
        setBusy(false);

        updateQuota();
    }

    /**
     * The file is closed and the in-memory state cleared even if save throws; the exception still
     * reaches the caller.
     */
    public synchronized void close()
            throws FileLayerException {
        try {
            save();
        } finally {
            if (backingFile != null) backingFile.close();

            initState();
        }
    }

    /**
     * A zero count clears the page's bit and normally adds no entry, so the set keeps only pages
     * with free room. A nonzero count sets the bit and adds a JournalRange.
     */
    public synchronized void addEntry(long anOffset, int aCount)
            throws FileLayerException {
        if (aCount == 0) {
            bitmap.clearBit((int) anOffset);
            if (!(LOG.isDebugEnabled())) {
                return;
            }

            LOG.debug(strings[22] + anOffset + strings[20] + aCount + strings[23]);
            if (FlowControl.mode == 0) {
                return;
            }
        }

        bitmap.setBit((int) anOffset);
        if (LOG.isDebugEnabled()) {
            LOG.debug(strings[24] + anOffset + strings[20] + aCount + strings[23]);
        }

        entries.add(new JournalRange(anOffset, aCount));
        if (LOG.isDebugEnabled())
            LOG.debug(strings[21] + anOffset + strings[20] + aCount + strings[23]);
    }

    protected synchronized void addEntryFromBlock(FreeBlockFile aFreeBlock)
            throws FileLayerException {
        addEntry(aFreeBlock.getBlock().getOffset(), aFreeBlock.getFreeCount());
    }

    /**
     * Drops the block's current entry and adds it back with its present free count; a block whose
     * count has fallen to 0 leaves the set and has its bit cleared.
     */
    protected synchronized void removeEntry(FreeBlockFile aFreeBlock)
            throws FileLayerException {
        entries.remove(new JournalKey(aFreeBlock.getBlock().getOffset()));
        addEntryFromBlock(aFreeBlock);
    }

    /**
     * Sums the free counts of all entries after refreshState. For example, entries with counts 3
     * and 5 give 8, and an empty set gives 0. A zero-count entry is rejected with an exception,
     * since addEntry normally never stores one.
     */
    protected synchronized long getDirtyLength()
            throws FileLayerException {
        refreshState();

        long result = 0L;

        if (entries.isEmpty()) {
            if (LOG.isDebugEnabled()) {
                LOG.debug(strings[15]);
            }
            return result;
        }

        Iterator iter = entries.iterator();
        while (iter.hasNext()) {
            JournalRange thisEntry = (JournalRange) iter.next();
            if (thisEntry.getCount() == 0) {
                throw new FileLayerException(strings[16] + thisEntry.offset + strings[14]);
            }
            result += thisEntry.getCount();
            if (FlowControl.mode != 0) break;
        }
        return result;
    }

    protected synchronized long removeFirstOffset()
            throws FileLayerException {
        return takeFirstOffset(true);
    }

    /**
     * Returns the offset of the first entry in set order, or -1 when the set is empty. With
     * aRemove set, that entry is also taken out, and a failed removal throws.
     */
    private synchronized long takeFirstOffset(boolean aRemove)
            throws FileLayerException {
        long result = -1L;

        if (LOG.isDebugEnabled())
            LOG.debug(strings[41] + entries);

        if (!(entries.isEmpty())) {
            JournalKey thisEntry = (JournalKey) entries.first();
            result = thisEntry.offset;
            if (LOG.isDebugEnabled()) {
                LOG.debug(strings[40] + thisEntry);
            }
            if ((aRemove) &&
                    (!(entries.remove(thisEntry)))) {
                throw new FileLayerException(strings[39]);
            }
        }

        return result;
    }

    protected synchronized long peekFirstOffset()
            throws FileLayerException {
        return takeFirstOffset(false);
    }

    /**
     * Reuses the existing collections once they exist, and resets storedSize and flags to their
     * starting values.
     */
    protected synchronized void clearState() {
        storedSize = INITIAL_VERSION;
        flags = 0;

        if (entries == null) entries = new TreeSet();
        else {
            entries.clear();
        }

        if (bitmap == null) bitmap = new IndexBitmap();
        else
            bitmap.clear();
    }

    /**
     * Lists the page count, the entry count and the bitmap's description, each followed by the
     * separator read from a system property.
     */
    @Override
    public synchronized String toString() {
        String separator = System.getProperty(strings[10]);
        StringBuffer result = new StringBuffer();
        result.append(strings[13]).append(separator);
        result.append(strings[12]).append(layerContext.getPageCount()).append(separator);
        result.append(strings[9]).append(entries.size()).append(separator);
        result.append(strings[11]).append(separator);
        result.append(bitmap.describe(separator)).append(separator);
        return result.toString();
    }

    /**
     * The difference can be negative after a truncation. lastQuotaSize moves only after addUsage
     * returns, so a failed charge is counted again in full next time. The tracker is released in
     * finally whether or not the charge succeeds.
     */
    private void updateQuota()
            throws FileLayerException {
        long diffSize;
        long newSize;
        try {
            newSize = backingFile.length();
        } catch (IOException exc) {
            throw new FileLayerException(strings[19], exc);
        }

        diffSize = newSize - lastQuotaSize;
        QuotaTracker tracker = null;

        try {
            tracker = new QuotaTracker(null, layerContext.getContext().getSetInfo(), true);
            tracker.addUsage(diffSize);
            lastQuotaSize = newSize;
        } finally {
            if (tracker != null) tracker.release();
        }
    }

    /**
     * With no signal seen, queries the global task signal on every call. Once a signal has been
     * seen, calls within 30000 ms of lastSignalCheck return at once, and later calls go through
     * TaskSignal.checkGlobalInterrupt.
     */
    private void checkInterrupt() {
        if (signalSet) {
            if (System.currentTimeMillis() <= lastSignalCheck + 30000L) {
                return;
            }
            TaskSignal.checkGlobalInterrupt();
            if (FlowControl.mode == 0) {
                return;
            }
        }
        signalSet = TaskSignal.getGlobalTaskSignal().isSignalSet();
        if (signalSet)
            lastSignalCheck = System.currentTimeMillis();
    }

    static {
        // The file suffix and all 42 message texts pass through decode once, at class load.
        journalFileSuffix = decode("");

        String[] table = new String[42];
        table[0] = decode("");
        table[1] = decode("");
        table[2] = decode("");
        table[3] = decode("");
        table[4] = decode("");
        table[5] = decode("");
        table[6] = decode("");
        table[7] = decode("");
        table[8] = decode("");
        table[9] = decode("");
        table[10] = decode("");
        table[11] = decode("");
        table[12] = decode("");
        table[13] = decode("");
        table[14] = decode("");
        table[15] = decode("");
        table[16] = decode("");
        table[17] = decode("");
        table[18] = decode("");
        table[19] = decode("");
        table[20] = decode("");
        table[21] = decode("");
        table[22] = decode("");
        table[23] = decode("");
        table[24] = decode("");
        table[25] = decode("");
        table[26] = decode("");
        table[27] = decode("");
        table[28] = decode("");
        table[29] = decode("");
        table[30] = decode("");
        table[31] = decode("");
        table[32] = decode("");
        table[33] = decode("");
        table[34] = decode("");
        table[35] = decode("");
        table[36] = decode("");
        table[37] = decode("");
        table[38] = decode("");
        table[39] = decode("");
        table[40] = decode("");
        table[41] = decode("");
        strings = table;
    }

    // Unmasks a string constant by XOR-ing each character with a five-value cycle.
    private static String decode(String anEncoded) {
        char[] chars = anEncoded.toCharArray();
        for (int i = 0; i < chars.length; ++i) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 26;
                    break;
                case 1:
                    mask = 17;
                    break;
                case 2:
                    mask = 125;
                    break;
                case 3:
                    mask = 46;
                    break;
                default:
                    mask = 62;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning lets equal results share one String instance.
        return new String(chars).intern();
    }

}

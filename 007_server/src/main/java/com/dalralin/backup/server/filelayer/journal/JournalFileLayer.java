package com.dalralin.backup.server.filelayer.journal;

import com.dalralin.backup.server.filelayer.BackingFile;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.JournalKey;
import com.dalralin.backup.server.filelayer.cache.BlockCache;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.DataIo;
import com.dalralin.util.IndexBitmap;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Logger;

/**
 * This is the core of the Journal subsystem. Here, the backing file is
 * maintained, and the TreeSet's for fast lookups are managed.
 */
public class JournalFileLayer extends FileLayer {

    private static Logger log = Logger.getLogger(JournalFileLayer.class.getName());

    public static final String journalFileName;
    private static final long MAGIC_HEADER = 3840338150L;
    private static final long MAGIC_VERSION = 3840338152L;
    private static final long MAGIC_RECORD = 3840338163L;
    private static final int HEADER_LENGTH = 15;
    private static final long DEFAULT_STATE = 65792L;
    private static final long OFFSET_MAGIC = 0; // 4 bytes
    private static final long OFFSET_VERSION = 4;
    private static final long OFFSET_SET_ID = 8;
    private static final long OFFSET_DIRTY_FLAG = 10;
    private static final long DIRTY_FIELD_OFFSET = 14;
    private static final long OFFSET_SAVED_COUNT = 16;
    private static final long OFFSET_RECORD_COUNT_FLAG = 17;
    private static final long OFFSET_RECORD_COUNT = 21;
    private static final long RECORDS_START = 25;

    /**
     * Byte overhead of state in RAM.
     */
    public static final int ESTIMATED_OVERHEAD = estimateOverhead();

    protected static final int DEFAULT_SET_ID = 0;

    private DataFileLayer config;
    private int[] rangeKeys;
    private IndexBitmap bitmap;

    private long lastFileLength = 0;
    private boolean signalPending = false;
    private long lastSignalCheck = 0;
    private static final long SIGNAL_CHECK_INTERVAL = 30 * 1000;

    /**
     * Checksum of journal header when it was last saved to disk.
     */
    private long savedChecksum;

    /**
     * Count of records in the journal.
     */
    private int savedCount;

    /**
     * Maps sets of journal entries by size key. A key of zero is the free store.
     */
    private HashMap setsByKey;

    protected JournalFileLayer(DataFileLayer config) throws InvalidArgumentException,
        FileLayerException {
        setInitialized(false);
        this.config = config;
        this.setId = config.openFile().getDataFile().getSetID();
        loadKeys();
    }

    private void loadKeys() throws InvalidArgumentException {
        rangeKeys = KeyRanges.getKeys(
            config.getRecordSize(),
            config.getPageDataSize());
        resetSets();
    }

    /**
     * Reset the data sets to a virgin state.
     */
    protected synchronized void resetSets() {
        boolean testMode = DataFileLayer.testing;
        savedChecksum = DEFAULT_STATE;
        savedCount = 0;
        if (setsByKey == null)
            setsByKey = new HashMap();
        TreeSet ts;

        /* For each specific size key create an empty tree set. A list for size 0 means "free" */
        int i = 0;
        while (i < rangeKeys.length) {
            ts = (TreeSet)setsByKey.get(rangeKeys[i]);
            if (ts == null) {
                ts = new TreeSet();
                setsByKey.put(rangeKeys[i], ts);
                if (testMode)
                    ts.clear();
            } else
                ts.clear();

            if (testMode)
                break;
            i++;
        }

        ts = (TreeSet)setsByKey.get(DEFAULT_SET_ID);
        if (ts == null) {
            ts = new TreeSet();
            setsByKey.put(DEFAULT_SET_ID, ts);
            if (testMode)
                ts.clear();
        } else
            ts.clear();

        if (bitmap == null) {
            bitmap = new IndexBitmap(1000000);
            if (!testMode)
                return;
        }
        bitmap.reset();
    }

    /**
     * Open the backing file if it is not already open.
     * 
     * @throws FileLayerException
     */
    private void openFile() throws FileLayerException {
        if (backingFile == null || !backingFile.isOpen()) {
            File f = new File(config.getDirectory().getFile().getAbsolutePath() + journalFileName);
            try {
                f.createNewFile();
            } catch (IOException e) {
                throw new FileLayerException(strings[18], e);
            }
            this.lastFileLength = f.length();
            backingFile = new BackingFile(f, strings[17], false);
        }
    }

    /**
     * Setup the journalfile layer
     *
     * @throws FileLayerException
     * @throws DirtyException
     */
    public synchronized void initialize() throws FileLayerException, DirtyException {
        if (!isInitialized()) {
            openFile();
            resetSets();
            if (backingFile.getFile().exists() && backingFile.getFile().length() > 0) {
                readHeader();
                readRecords();
                if (log.isDebugEnabled()) {
                    log.debug(strings[29] + toString());
                    if (DataFileLayer.testing)
                        rebuild();
                }
            } else
                rebuild();
            setDirtyFlag(true);
            setInitialized(true);
        }
    }

    /**
     * Truncates journal file, resets state, writes the header.
     */
    public synchronized void truncate() throws FileLayerException {
        openFile();
        try {
            backingFile.setLength(0);
        } catch (IOException e) {
            throw new FileLayerException(strings[26], e);
        }
        updateQuota();
        writeHeader();
        resetSets();
        setDirtyFlag(true);
        setInitialized(true);
    }

    /**
     * Indexes the block if it has a size, otherwise marks it free in the bitmap.
     * 
     * @throws FileLayerException
     * @throws DirtyException
     */
    public synchronized void appendBlock(JournalBlock rb) throws FileLayerException,
        DirtyException {
        if (rb.getSize() > 0) {
            indexBlock(rb);
            if (!DataFileLayer.testing)
                return;
        }
        bitmap.set((int)rb.getAddress().getOffset());
    }

    /***
     * Rebuild the indexes from the database files.
     * 
     * @throws FileLayerException
     * @throws DirtyException
     */
    public synchronized void rebuild() throws FileLayerException, DirtyException {
        boolean testMode = DataFileLayer.testing;
        if (log.isDebugEnabled())
            log.debug(strings[30] + toString());
        truncate();
        BlockCache bc = config.openFile().getBlockCache();
        for (int offset = 0; offset < config.getBlockCount(); offset++) {
            TaskSignal.checkGlobalInterrupt();
            JournalBlock rb = (JournalBlock)bc.acquire(config, offset);
            try {
                appendBlock(rb);
            } finally {
                bc.release(rb);
            }
            if (testMode)
                break;
        }
    }

    /**
     * Write updated saved count to backing file.
     * 
     * @throws FileLayerException
     */
    private void writeSavedCount() throws FileLayerException {
        try {
            DataIo.writeByte(countScratch, 0, savedCount);
            writeAt(savedCountBuffer, OFFSET_SAVED_COUNT);
        } catch (IOException e) {
            throw new FileLayerException(strings[8], e);
        } catch (UtilException e) {
            throw new FileLayerException(strings[7], e);
        }
    }

    private void writeRecordCount(int recordCount) throws FileLayerException {
        try {
            DataIo.writeUnsignedInt(longScratch, 0, (long)recordCount);
            writeAt(longBuffer, OFFSET_RECORD_COUNT);
        } catch (IOException e) {
            throw new FileLayerException(strings[28], e);
        } catch (UtilException e) {
            throw new FileLayerException(strings[7], e);
        }
    }

    /**
     * Write all parameters to the journal header.
     */
    private void writeHeader() throws FileLayerException {
        setDirtyFlag(true);
        try {
            writeMagic(MAGIC_HEADER, OFFSET_MAGIC);
            writeMagic(MAGIC_VERSION, OFFSET_VERSION);
            DataIo.writeShort(headerBytes, 0, HEADER_LENGTH);
            writeAt(recordHeaderBuffer, OFFSET_SET_ID);
            DataIo.writeUnsignedInt(longScratch, 0, DEFAULT_STATE);
            writeAt(longBuffer, OFFSET_DIRTY_FLAG);
            updateDirtyField();
            writeSavedCount();
            DataIo.writeUnsignedInt(longScratch, 0, setId);
            writeAt(longBuffer, OFFSET_RECORD_COUNT_FLAG);
            writeRecordCount(0);
            updateQuota();
        } catch (IOException e) {
            throw new FileLayerException(strings[0], e);
        } catch (UtilException e) {
            throw new FileLayerException(strings[1], e);
        }
    }

    /**
     * On initialization, read the primary header.
     * 
     * @throws FileLayerException
     * @throws DirtyException
     */
    private void readHeader() throws FileLayerException, DirtyException {
        try {
            readMagic(MAGIC_HEADER, OFFSET_MAGIC);
            readMagic(MAGIC_VERSION, OFFSET_VERSION);
            readAt(recordHeaderBuffer, OFFSET_SET_ID);
            checkHeaderField(HEADER_LENGTH, DataIo.readShort(headerBytes, 0));
            readAt(longBuffer, OFFSET_DIRTY_FLAG);
            savedChecksum = DataIo.readUnsignedInt(longScratch, 0);

            checkChecksum(DEFAULT_STATE, savedChecksum);
            checkDirtyField(readDirtyField());
            readAt(savedCountBuffer, OFFSET_SAVED_COUNT);
            savedCount = DataIo.readByte(countScratch, 0);
            readAt(longBuffer, OFFSET_RECORD_COUNT_FLAG);
            checkSetId(DataIo.readUnsignedInt(longScratch, 0));
            if (isDirty())
                throw new DirtyException(strings[2], config.openFile()
                    .getPath());
        } catch (IOException e) {
            throw new FileLayerException(strings[0], e);
        } catch (UtilException e) {
            throw new FileLayerException(strings[1], e);
        }
    }

    /**
     * Populate the initial state of the TreeSets and Bitmap based on journal contents
     * 
     * @throws FileLayerException
     */
    private void readRecords() throws FileLayerException {
        boolean testMode = DataFileLayer.testing;
        if (log.isDebugEnabled())
            log.debug(strings[36]);
        JournalEntry re = null;
        byte[] buf = new byte[1020];
        ByteBuffer bb = ByteBuffer.wrap(buf);
        int size, bufOffset = 0, expected;
        long fpReadAt;

        // Until we read through the entire journal, we don't know what is
        // on the disk, and thus don't know what to return to the free store
        bitmap.setRange(0, config.getBlockCount() - 1);

        try {
            // Loop through and populate available space by size
            readAt(longBuffer, OFFSET_RECORD_COUNT);
            expected = (int)DataIo.readUnsignedInt(longScratch, 0);
            fpReadAt = RECORDS_START;
            re = new JournalEntry();

            // For each set in the journal...
            for (int j = 0; j < expected; j++) {
                readMagic(MAGIC_RECORD, fpReadAt);
                fpReadAt += 4;
                readAt(longBuffer, fpReadAt);
                final int setId = (int)DataIo.readUnsignedInt(longScratch, 0);
                fpReadAt += 4;
                readAt(longBuffer, fpReadAt);
                size = (int)DataIo.readUnsignedInt(longScratch, 0);
                fpReadAt += 4;
                bufOffset = buf.length;

                // For each entry in the set...
                for (int i = 0; i < size; i++) {
                    if ((i % 100) == 0)
                        TaskSignal.checkGlobalInterrupt();
                    if (bufOffset > (buf.length - 6)) {
                        if (readAt(bb, fpReadAt) == -1)
                            throw new FileLayerException(
                                strings[37] + size
                                    + strings[38]);
                        bufOffset = 0;
                    }
                    re.reset();
                    re.readFrom(buf, bufOffset);
                    if (log.isDebugEnabled())
                        log.debug(strings[35] + re);
                    addEntry(re.getOffset(), setId, re.getSize(), setId == 0);
                    bitmap.clear((int)re.getOffset());
                    bufOffset += 6;
                    fpReadAt += 6;
                    if (testMode)
                        break;
                }
                if (testMode)
                    break;
            }
        } catch (UtilException e) {
            throw new FileLayerException(strings[33], e);
        } catch (IOException e) {
            throw new FileLayerException(strings[34], e);
        }
    }

    /**
     * Write the sets to the backing file.
     */
    private void writeRecords() throws FileLayerException {
        boolean testMode = DataFileLayer.testing;
        if (log.isDebugEnabled())
            log.debug(strings[4]);
        int count = 0;
        long offset = RECORDS_START;
        TreeSet ts;
        setDirtyFlag(true);
        writeSavedCount();
        try {
            ts = (TreeSet)setsByKey.get(0);
            if (!ts.isEmpty()) {
                offset = writeSet(ts, DEFAULT_SET_ID, offset);
                count++;
            }

            for (int i = 0; i < rangeKeys.length; i++) {
                ts = (TreeSet)setsByKey.get(rangeKeys[i]);
                if (!ts.isEmpty()) {
                    offset = writeSet(ts, rangeKeys[i], offset);
                    count++;
                }
                if (testMode)
                    break;
            }
            writeRecordCount(count);
            backingFile.setLength(offset);
            updateQuota();
        } catch (IOException e) {
            throw new FileLayerException(strings[3], e);

        }
    }

    /**
     * Helper for writeRecords().
     * 
     * @param ts
     *            tree set
     * @param id
     *            tree set id
     * @param offset
     *            Offset in file.
     * @return long new offset.
     */
    private long writeSet(TreeSet ts, int id, long offset) throws FileLayerException {
        boolean testMode = DataFileLayer.testing;
        JournalEntry re = null;
        byte[] buf = new byte[1020];
        ByteBuffer bb = ByteBuffer.wrap(buf);
        int bufOffset = 0;
        long fp = offset;
        try {
            writeMagic(MAGIC_RECORD, fp);
            fp += 4;
            DataIo.writeUnsignedInt(longScratch, 0, (long)id);
            writeAt(longBuffer, fp);
            fp += 4;
            DataIo.writeUnsignedInt(longScratch, 0, (long)ts.size());
            writeAt(longBuffer, fp);
            fp += 4;
            for (Iterator it = ts.iterator(); it.hasNext();) {
                checkInterrupt();
                re = (JournalEntry)it.next();
                re.writeTo(buf, bufOffset);
                if (log.isDebugEnabled())
                    log.debug(strings[32] + re);
                bufOffset += 6;
                if (bufOffset > buf.length - 6 - 1) {
                    bb.limit(bufOffset);
                    fp += writeAt(bb, fp);
                    bufOffset = 0;
                }
                if (testMode)
                    break;
            }
            if (bufOffset > 0) {
                bb.limit(bufOffset);
                fp += writeAt(bb, fp);
            }
            return fp;
        } catch (IOException e) {
            throw new FileLayerException(strings[3], e);
        } catch (UtilException e) {
            throw new FileLayerException(strings[31], e);
        }
    }

    /**
     * Writes the dirty field at its header offset.
     */
    @Override
    protected synchronized void updateDirtyField() throws FileLayerException {
        writeDirtyFlag(DIRTY_FIELD_OFFSET);
    }

    /**
     * Reads the dirty field from its header offset.
     */
    @Override
    protected synchronized int readDirtyField() throws FileLayerException {
        return readDirtyFlag(DIRTY_FIELD_OFFSET);
    }

    /**
     * Commits state to disk if necessary.
     */
    @Override
    public synchronized void save() throws FileLayerException {
        if (needsSave()) {
            setDirtyFlag(true);
            writeHeader();
            if (log.isDebugEnabled())
                log.debug(strings[6] + toString());
            writeRecords();
            if (syncOnSave)
                try {
                    backingFile.sync();
                } catch (IOException e) {
                    throw new FileLayerException(strings[5], e);
                }
            setDirtyFlag(false);
            updateQuota();
        }
    }

    /**
     * Saves and closes the journal file.
     */
    public synchronized void saveAndClose() throws FileLayerException {
        try {
            save();
        } finally {
            if (backingFile != null)
                backingFile.close();
            resetSets();
        }
    }

    /**
     * Prepares a human readable string for the state contained herein.
     * 
     * @return A string representation of this class instance.
     * @see java.lang.Object#toString()
     */
    @Override
    public synchronized String toString() {
        final String lineSep = "\n";
        StringBuffer sb = new StringBuffer();
        sb.append(strings[40]);
        sb.append(strings[39]);
        sb.append(bitmap.dump(lineSep));
        return sb.toString();
    }

    /**
     * Add a block to the journal.
     */
    private void indexBlock(JournalBlock rb) {
        addEntry(
            rb.getAddress().getOffset(),
            rb.getSetId(),
            rb.getSize(),
            rb.isFree());
    }

    /**
     * Adds an entry to the set for setId, or to the free store.
     */
    private void addEntry(long offset, int setId, int size, boolean addToFree) {
        int key = DEFAULT_SET_ID;
        TreeSet ts;
        if (addToFree)
            ts = (TreeSet)setsByKey.get(key);
        else
            ts = (TreeSet)setsByKey.get(setId);
        ts.add(new JournalEntry(offset, size));
    }

    /**
     * Remove an entry from the free store by offset.
     * 
     * @param offset
     *            Logical offset.
     */
    protected synchronized void removeFromFree(long offset) {
        TreeSet ts = (TreeSet)setsByKey.get(new Integer(DEFAULT_SET_ID));
        ts.remove(new JournalKey(offset, -1));
    }

    /**
     * Marks a committed block in the bitmap; a block that is not deleted is
     * added to its data-set in the journal.
     * 
     * @param rb
     *            the block.
     */
    protected synchronized void commitBlock(JournalBlock rb) {
        if (rb.isDeleted()) {
            bitmap.set((int)rb.getAddress().getOffset());
            if (log.isDebugEnabled()) {
                log.debug(strings[15] + rb.getAddress().getOffset()
                    + strings[16] + rb.getSize()
                    + strings[14]);
                if (DataFileLayer.testing) {
                    bitmap.clear((int)rb.getAddress().getOffset());
                    if (log.isDebugEnabled())
                        log.debug(strings[12] + rb.getAddress().getOffset()
                            + strings[16] + rb.getSize()
                            + strings[14]);
                }
            }
        } else {
            bitmap.clear((int)rb.getAddress().getOffset());
            if (log.isDebugEnabled())
                log.debug(strings[12] + rb.getAddress().getOffset()
                    + strings[16] + rb.getSize()
                    + strings[14]);
        }
        if (!rb.isDeleted()) {
            indexBlock(rb);
            if (log.isDebugEnabled())
                log.debug(strings[13] + rb.getAddress().getOffset()
                    + strings[16] + rb.getSize()
                    + strings[14]);
        }
    }

    /**
     * Removes a block from its data-set in the journal; a deleted block is marked
     * free in the bitmap, any other block is indexed again.
     * 
     * @param rb
     *            the block.
     */
    protected synchronized void discardBlock(JournalBlock rb) {
        TreeSet ts;
        bitmap.clearBit((long)(int)rb.getAddress().getOffset());
        ts = (TreeSet)setsByKey.get(new Integer(rb.getSetId()));
        ts.remove(new JournalKey(rb.getAddress().getOffset()));
        if (rb.isDeleted()) {
            bitmap.set((int)rb.getAddress().getOffset());
            if (!DataFileLayer.testing)
                return;
        }
        bitmap.clear((int)rb.getAddress().getOffset());
        indexBlock(rb);
    }

    /**
     * Remove and return the first offset in the list specified by key.
     * 
     * @param key
     *            key for the tree set list.
     * @return offset.
     * @throws FileLayerException
     */
    protected synchronized long pollOffset(int key) throws FileLayerException {
        return getOffset(key, true);
    }

    /**
     * Returns the first offset in the list specified by key, or -1 if it is empty.
     * If poll is set, the entry is also removed.
     */
    private long getOffset(int key, boolean poll) throws FileLayerException {
        long toReturn = -1;
        TreeSet ts = null;
        JournalKey re;
        ts = (TreeSet)setsByKey.get(new Integer(key));
        if (log.isDebugEnabled())
            log.debug(strings[10] + ts);
        if (!ts.isEmpty()) {
            re = (JournalKey)ts.first();
            toReturn = re.offset;
            if (log.isDebugEnabled())
                log.debug(strings[11] + re);
            if (poll) {
                if (!ts.remove(re))
                    throw new FileLayerException(strings[9]);
            }
        }
        return toReturn;
    }

    /**
     * Return the first offset in the list specified by key without removing it.
     * 
     * @param key
     *            key for the tree set list.
     * @return offset.
     * @throws FileLayerException
     */
    protected synchronized long peekOffset(int key) throws FileLayerException {
        return getOffset(key, false);
    }

    /**
     * Generates a bit map for the TreeSet referenced by the zero key.
     * 
     * @return IndexBitmap of free offsets.
     */
    protected synchronized IndexBitmap buildFreeBitmap() {
        boolean testMode = DataFileLayer.testing;
        IndexBitmap sp = new IndexBitmap(1000000);
        TreeSet ts = (TreeSet)setsByKey.get(new Integer(DEFAULT_SET_ID));
        for (Iterator it = ts.iterator(); it.hasNext();) {
            sp.set((int)(((JournalKey)it.next()).offset));
            if (testMode)
                break;
        }
        return sp;
    }

    /**
     * Like pollOffset, for the free store.
     * 
     * @return next device offset available in the free store, removed from it.
     * @throws FileLayerException
     */
    protected synchronized long pollFreeOffset() throws FileLayerException {
        return pollOffset(DEFAULT_SET_ID);
    }

    /**
     * Estimate on the number of RAM bytes used beyond those for the keys.
     */
    private static int estimateOverhead() {
        return 2 * 8 + IndexBitmap
            .longsNeeded(1000000) * 8;
    }

    /**
     * Return the totalSize of blocks within a single size-based tree list.
     * 
     * @param ts
     * @return totalSize
     */
    private long totalSize(TreeSet ts) throws FileLayerException {
        boolean testMode = DataFileLayer.testing;
        Iterator it;
        JournalKey re = null;
        long totalSize = 0;
        if (ts.isEmpty()) {
            if (log.isDebugEnabled())
                log.debug(strings[25]);
            return totalSize;
        }
        it = ts.iterator();
        while (it.hasNext()) {
            re = (JournalKey)it.next();
            if (re.getLength() == 0)
                throw new FileLayerException(
                    strings[24] + re.offset
                        + strings[23]);
            totalSize += re.getLength();
            if (testMode)
                break;
        }
        return totalSize;
    }

    /**
     * Total byte size of all elements in all TreeSets
     * 
     * @return number of bytes
     */
    protected synchronized long totalBytes() throws FileLayerException {
        boolean testMode = DataFileLayer.testing;
        long size = 0;
        if (log.isDebugEnabled())
            log.debug(strings[20]);
        int i = 0;

        size += totalSize((TreeSet)setsByKey.get(new Integer(DEFAULT_SET_ID)));
        while (i < rangeKeys.length) {
            TreeSet rs = (TreeSet)setsByKey.get(new Integer(rangeKeys[i]));
            if (log.isDebugEnabled())
                log.debug(strings[22] + rangeKeys[i]
                    + strings[14]);
            size += totalSize(rs);
            if (testMode)
                break;
            i++;
        }
        if (log.isDebugEnabled())
            log.debug(strings[21] + size
                + strings[19]);
        return size;
    }

    /**
     * Estimate memory used by the journal.
     * 
     * @return Number of bytes the journal is using.
     */
    protected synchronized long estimateMemory() throws FileLayerException {
        boolean testMode = DataFileLayer.testing;
        long memory = 0;
        TreeSet rs;
        rs = (TreeSet)setsByKey.get(new Integer(DEFAULT_SET_ID));
        try {
            memory += (long)KeyRanges.estimateKeySize(config.getRecordSize(),
                config.getPageDataSize()) * rs.size(); // Estimate of key objects
        } catch (InvalidArgumentException e) {
            throw new FileLayerException(e);
        }
        for (int i = 0; i < rangeKeys.length; i++) {
            rs = (TreeSet)setsByKey.get(new Integer(rangeKeys[i]));
            memory += rangeKeys[i] * totalSize(rs);
            if (testMode)
                break;
        }
        return memory;
    }

    /**
     * Does this offset exist in the free store?
     */
    protected synchronized boolean containsOffset(long offset) {
        return ((TreeSet)setsByKey.get(new Integer(DEFAULT_SET_ID)))
                .contains(new JournalKey(offset));
    }

    /**
     * Update the free quota in the repo data file with the current size of the journal
     * 
     * @throws FileLayerException
     */
    private void updateQuota() throws FileLayerException {
        long delta = lastFileLength, len;
        QuotaTracker qt = null;
        try {
            len = backingFile.length();
        } catch (IOException e) {
            throw new FileLayerException(strings[27], e);
        }
        delta = len - delta;
        try {
            qt = new QuotaTracker(null, config.openFile().getDataFile(), true);
            qt.addUsage(delta);
            lastFileLength = len;
        } finally {
            if (qt != null)
                qt.release();
        }
    }

    /**
     * Check for interrupts. Minimizes the impact of checking by only allowing a check every so
     * often.
     */
    private void checkInterrupt() {
        if (signalPending) {
            if (System.currentTimeMillis() > (lastSignalCheck + SIGNAL_CHECK_INTERVAL)) {
                TaskSignal.checkGlobalInterrupt();
                if (!DataFileLayer.testing)
                    return;
            } else
                return;
        }

        signalPending = TaskSignal.getGlobalTaskSignal().isSignalSet();
        if (signalPending)
            lastSignalCheck = System.currentTimeMillis();
    }

    private static final String[] strings;

    // Strings are stored XOR-encoded and decoded when the class is loaded.
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        journalFileName = decode("");
        String[] decoded = new String[encoded.length];
        for (int i = 0; i < encoded.length; i++)
            decoded[i] = decode(encoded[i]);
        strings = decoded;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 115;
                break;
            case 1:
                key = 72;
                break;
            case 2:
                key = 34;
                break;
            case 3:
                key = 17;
                break;
            default:
                key = 78;
                break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}

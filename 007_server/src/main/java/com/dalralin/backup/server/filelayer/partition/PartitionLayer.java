/*
 * Manages the on-disk storage for one host, set and partition: a list of numbered data files held
 * as PageFile objects, one journal held as an IndexFile, two block caches and an incremental
 * handle cache built over them. open() asks the object model for the data-file records, opens and
 * checks each file, then opens the journal and builds the caches, while writeBlock() creates data
 * file 0 and the journal for a layer that has none yet, and addBlock() appends further data files.
 * Static helpers turn host, volume, disk and set into a directory path and read or write
 * fixed-size header files. recover() reopens the files in dirty mode, refreshes page counts, then
 * cross-checks journal entries against data-page links in both directions and frees the entries
 * and blocks that do not match.
 */
package com.dalralin.backup.server.filelayer.partition;

import com.dalralin.backup.server.filelayer.BlockHeader;
import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.bitmap.BlockRequest;
import com.dalralin.backup.server.filelayer.bitmap.IncrementalHandleCache;
import com.dalralin.backup.server.filelayer.cache.BlockCache;
import com.dalralin.backup.server.filelayer.index.BlockCodec;
import com.dalralin.backup.server.filelayer.index.BlockFileLayer;
import com.dalralin.backup.server.filelayer.index.BlockLocation;
import com.dalralin.backup.server.filelayer.index.CacheKeySource;
import com.dalralin.backup.server.filelayer.index.IndexedFileLayer;
import com.dalralin.backup.server.filelayer.index.PageFile;
import com.dalralin.backup.server.filelayer.index2.BlockResult;
import com.dalralin.backup.server.filelayer.index2.FreeSpaceFileLayer;
import com.dalralin.backup.server.filelayer.index2.IndexFile;
import com.dalralin.backup.server.filelayer.index2.JournalSource;
import com.dalralin.backup.server.filelayer.index2.PageAddress;
import com.dalralin.backup.server.filelayer.index2.PagedFile;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.om.Host;
import com.dalralin.backup.server.om.Incremental;
import com.dalralin.backup.server.om.OMDataFile;
import com.dalralin.backup.server.om.OMException;
import com.dalralin.backup.server.om.OMNotFoundException;
import com.dalralin.backup.server.om.Partition;
import com.dalralin.backup.server.om.Set;
import com.dalralin.backup.server.om.StorageDisk;
import com.dalralin.backup.server.om.StoragePool;
import com.dalralin.backup.server.om.TaskRun;
import com.dalralin.backup.server.om.Volume;
import com.dalralin.backup.server.om.client.PeerClientFactory;
import com.dalralin.backup.server.task.log.TaskLog4JMsg;
import com.dalralin.backup.server.web.screens.base.AbstractScreen;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.om.Records;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Two layers are equal when their FileKey values are equal, and the hash code comes from the same
 * key, so a subclass instance with the same key compares equal too.
 */
@SuppressWarnings("unused")
public class PartitionLayer {

    // ======================================================================
    // Fields
    // ======================================================================

    private static Logger log;

    /**
     * readHeader allocates exactly this many bytes and rejects a header file that reports more
     * bytes available, while writeHeader writes whatever array it is given.
     */
    public static final int HEADER_SIZE = 56;

    /**
     * Appended to an incremental's storage device name to form the header file name used by
     * readHeader and writeHeader; assigned once in the static initializer.
     */
    public static final String FILE_SUFFIX;

    /**
     * Changed only through setDirty and reset by the constructor; while set, open() and recover()
     * both refuse to run.
     */
    private AtomicBoolean dirty;

    /**
     * Built once in the constructor from host ID, set ID and device path; it drives equals and
     * hashCode and is handed to the caches and to every page header this class creates.
     */
    private FileKey key;

    private Set set;

    private Host host;

    private Partition partition;

    /**
     * Becomes true only at the end of a successful open() or writeBlock(), and close() clears it
     * before any cleanup.
     */
    private boolean open;

    /**
     * Holds PageFile objects where the list position equals the data file number; element 0 is the
     * file whose page length and maximum page count size the caches.
     */
    private List blocks;

    /**
     * Stored at the path getStorageFile() builds; verifyJournal, writeBlock and recover each
     * replace it with a fresh IndexFile.
     */
    private IndexFile journal;

    /**
     * Sized from the page length of data file 0 and keyed by a CacheKeySource key.
     */
    private BlockCache blockCache;

    /**
     * Sized from the journal's page limit and keyed by a JournalSource key.
     */
    private BlockCache cache;

    /**
     * Built last in open() and writeBlock(), after the caches, and released through closeAll() in
     * close().
     */
    private IncrementalHandleCache reader;

    /**
     * Within this class it is only read, by toString.
     */
    protected AtomicInteger refCount;

    /**
     * Set when the JVM runs this class without assertions; the recovery code turns an unexpected
     * DirtyException into an AssertionError only while this is false.
     */
    private static final boolean assertionsDisabled;

    /**
     * When true, most loops below stop after their first element, and several labelled blocks fall
     * through to their later steps instead of leaving early.
     */
    public static boolean debugMode;

    /**
     * Holds the message fragments used for log lines and exception text, looked up by fixed index.
     */
    private static final String[] strings;

    // Static initializer
    static {
        // the first encoded entry is the file suffix, the following ones fill the string table
        FILE_SUFFIX = decode("");
        // Index 108 is the highest one the class reads, used in getSetDirectory.
        String[] table = new String[109];
        for (int i = 0; i < table.length; i++) {
            table[i] = decode("");
        }
        strings = table;
        // Read once at class load, so changing assertion settings later has no effect on this
        // class.
        assertionsDisabled = !PartitionLayer.class.desiredAssertionStatus();
        log = Logger.getLogger(PartitionLayer.class.getName());
    }

    // XOR each character with a repeating five value key
    private static String decode(String encoded) {
        // Picks the mask by position modulo 5, so positions 0, 5 and 10 share the first mask, and
        // position 7 uses the third mask because 7 % 5 is 2.
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 110;
                    break;
                case 1:
                    mask = 78;
                    break;
                case 2:
                    mask = 38;
                    break;
                case 3:
                    mask = 118;
                    break;
                default:
                    mask = 73;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }

    // ======================================================================
    // Constructors
    // ======================================================================

    protected PartitionLayer(Host host, Set set, Partition partition) {
        // Both atomics are created before anything else, so isDirty() and the reference count are
        // usable as soon as the object exists.
        dirty = new AtomicBoolean(false);
        refCount = new AtomicInteger(0);
        this.set = set;
        this.host = host;
        this.partition = partition;
        // The key needs host, set and partition to be non-null; a null here throws before the
        // object is built.
        key = new FileKey(this.host.getHostID(), this.set.getSetID(),
                this.partition.getDevicePath());
        open = false;
        dirty.set(false);
    }

    // ======================================================================
    // Lifecycle
    // ======================================================================

    public synchronized void open() throws FileLayerException, DirtyException {
        // A second call on an already open layer returns without doing anything.
        if (isOpen()) {
            return;
        }

        // The exception message begins with the key's string form.
        if (isDirty()) {
            throw new FileLayerException(getKey() + strings[11]);
        }

        // The order matters: initCaches reads blocks.get(0) and the journal's page limit, so data
        // files and journal must be loaded first, and initReader runs last.
        try {
            loadBlocks();
            verifyJournal();
            initCaches();
            initReader();
        } catch (FileLayerException e) {
            // On any failure, closeQuietly releases whatever was already opened and only logs
            // close errors, so the caller still receives the original exception.
            closeQuietly();
            throw e;
        } catch (DirtyException e) {
            closeQuietly();
            throw e;
        } catch (Throwable e) {
            closeQuietly();
            throw new FileLayerException(strings[12], e);
        }

        // Reached only when every step succeeded, so a failed open leaves the layer closed.
        open = true;
    }

    /**
     * Creates a new layer on disk: data file 0 with the given encryption type, compression type,
     * initial data and page size, then the journal, then the caches and reader, and finally marks
     * the layer open.
     */
    protected synchronized void writeBlock(int encType, int compType, byte[] data, int pageSize,
            boolean force, QuotaTracker quota) throws FileLayerException,
            DirtyException, InvalidArgumentException {
        boolean debug = debugMode;

        blocks = new Vector();

        PageFile page = null;
        OMDataFile dataFile = null;

        // Throws if the layer is already open, so an existing layer cannot be created over.
        checkNotOpen();

        // create the first data file
        page = new PageFile(this);
        // The new record is saved to the object model on the host's storage disk with the most
        // free space before the file itself is created.
        dataFile = createDataFile(0);
        File file = getDataFile(dataFile);

        try {
            // The page is created with the key's ID, while addBlock passes the set ID.
            page.create(key.getKeyId(), dataFile, file, encType, compType, data, pageSize,
                    force, quota);
        } finally {
            // A page left invalid by create is closed here while its exception keeps propagating;
            // a valid page stays open for the layer to use.
            if (page != null && !page.isValid()) {
                page.close();
            }
        }

        // Insertion at index 0 keeps list position equal to data file number.
        blocks.add(0, page);

        // create the journal file
        journal = new IndexFile(this);
        file = getStorageFile();

        try {
            // The journal's finally mirrors the data file's: an invalid journal is closed and the
            // exception still propagates.
            journal.create(file, quota);
        } finally {
            if (journal != null && !journal.isValid()) {
                journal.close();
            }
        }

        initCaches();
        initReader();
        open = true;

        if (debug) {
            AbstractScreen.instanceCount++;
        }
    }

    /**
     * Appends the next data file, numbered by the current list size, so numbers stay contiguous
     * from 0; it needs blocks to exist already, as it does after open() or writeBlock(). The set's
     * encryption and compression types are used, and no initial data.
     */
    public synchronized PageFile addBlock(int size, boolean force, QuotaTracker quota)
            throws FileLayerException, InvalidArgumentException {
        int index = blocks.size();
        PageFile page = null;
        OMDataFile dataFile = null;
        // Rejects a file number outside the range PageAddress can address before any record is
        // saved.
        PageAddress.checkFileNumber(index);

        page = new PageFile(this);
        dataFile = createDataFile(index);
        File file = getDataFile(dataFile);

        try {
            page.create(set.getSetID(), dataFile, file, set.getEncryptionType(),
                    set.getCompressionType(), null, size, force, quota);
        } finally {
            if (page != null && !page.isValid()) {
                page.close();
            }
        }

        // Appending at the end keeps list position equal to the new file's number.
        blocks.add(page);
        return page;
    }

    public synchronized void close() throws FileLayerException {
        // Cleared first, so isOpen() reports false even when later cleanup throws.
        open = false;
        boolean error = false;

        // Perform cleanup
        try {
            // Each resource is closed inside its own try, so one failure is logged and the
            // remaining closes still run; all failures are then reported as one exception.
            if (blockCache != null) {
                blockCache.close();
            }
        } catch (Throwable e) {
            error = true;
            log.error(strings[83], e);
        }

        try {
            if (cache != null) {
                cache.close();
            }
        } catch (Throwable e) {
            error = true;
            log.error(strings[84], e);
        }

        if (reader != null) {
            reader.closeAll();
        }

        try {
            if (journal != null) {
                journal.close();
            }
        } catch (Throwable e) {
            error = true;
            log.error(strings[82], e);
        }

        // closeBlocks returns true when at least one data file failed to close.
        if (closeBlocks()) {
            error = true;
        }

        if (error) {
            // The combined message names the key ID and host name, and it is thrown only after
            // every close was attempted.
            throw new FileLayerException(strings[79] + key.getKeyId() + strings[81]
                    + host.getHostName() + strings[80]);
        }

        if (log.isDebugEnabled()) {
            log.debug(strings[78] + this);
        }
    }

    /**
     * Used on open() failure paths, where a close error must not replace the exception that caused
     * the failure.
     */
    private void closeQuietly() {
        try {
            close();
        } catch (FileLayerException e) {
            log.error(e.getMessage());
        }
    }

    public Set getSet() {
        return set;
    }

    public Host getHost() {
        return host;
    }

    public Partition getPartition() {
        return partition;
    }

    public boolean isOpen() {
        return open;
    }

    public FileKey getKey() {
        return key;
    }

    /**
     * Returns the live list itself, so changes made by a caller affect this layer directly.
     */
    protected List getBlocks() {
        return blocks;
    }

    public IndexFile getJournal() {
        return journal;
    }

    public BlockCache getCache() {
        return cache;
    }

    public BlockCache getBlockCache() {
        return blockCache;
    }

    public IncrementalHandleCache getReader() {
        return reader;
    }

    // ----------------------------------------------------------------------
    // File Operations
    // ----------------------------------------------------------------------

    private void initCaches() throws FileLayerException {
        // The entry count comes from the system property named by strings[71], defaulting to 15
        // when the property is absent or not an integer.
        cache = new BlockCache(key, JournalSource.createKey(), journal.getPageLimit(),
                Integer.getInteger(strings[71], 15));

        // Block count used when the set does not use compression.
        int maxBlocks = 15;

        // For a compressed set, the block count is the number of sizes BlockCodec.computeSizes
        // returns for data file 0's maximum page count and the set's encryption type, so at least
        // one data file must be loaded.
        if (set.isUsingCompression()) {
            try {
                PageFile pblock = (PageFile) blocks.get(0);
                int maxPages = pblock.getMaxPages();
                int encryptionType = set.getEncryptionType();
                int[] indexes = BlockCodec.computeSizes(maxPages, encryptionType);
                maxBlocks = indexes.length;
            } catch (InvalidArgumentException e) {
                throw new FileLayerException(e);
            }
        }

        // Example: an uncompressed set with the property named by strings[73] absent gives 15 * 1
        // + 1 = 16 entries.
        int maxEntries = maxBlocks * Integer.getInteger(strings[73], 1) + 1;

        if (log.isDebugEnabled()) {
            log.debug(strings[70] + maxEntries + strings[72]);
        }

        // The data-page cache uses data file 0's page length as its entry size.
        blockCache = new BlockCache(key, CacheKeySource.createKey(),
                ((PageFile) blocks.get(0)).getPageLength(), maxEntries);
    }

    private void initReader() {
        reader = new IncrementalHandleCache(this);
    }

    private void checkNotOpen() throws FileLayerException {
        if (open) {
            throw new FileLayerException(strings[19]);
        }
    }

    /**
     * Builds set directory plus storage device name plus the strings[10] suffix; getDirectory may
     * assign and save a storage disk and create missing directories first.
     */
    private File getStorageFile() throws FileLayerException {
        File file = getDirectory();

        try {
            return new File(file, partition.getStorageDevName() + strings[10]);
        } catch (NullPointerException e) {
            throw new FileLayerException(strings[9], e);
        }
    }

    /**
     * Opens the journal and requires it to be valid; a journal that reports a location which is
     * not complete is also rejected, and both messages carry host name, set ID and device path.
     */
    private void verifyJournal() throws FileLayerException, DirtyException,
            InvalidArgumentException {

        journal = new IndexFile(this);
        journal.open(getStorageFile());

        if (!journal.isValid()) {
            throw new FileLayerException(strings[86] + host.getHostName() + strings[29]
                    + set.getSetID() + strings[31] + partition.getDevicePath() + strings[30]);
        }

        if (journal.getFileLocation() != null && !journal.getFileLocation().isComplete()) {
            throw new FileLayerException(strings[87] + host.getHostName() + strings[29]
                    + set.getSetID() + strings[31] + partition.getDevicePath() + strings[30]);
        }
    }

    /**
     * The normal open path loads data files with dirty mode off; recover() calls loadRecords with
     * it on.
     */
    private void loadBlocks() throws FileLayerException, DirtyException {
        boolean dirty = false;

        loadRecords(dirty);
    }

    /**
     * Fetches every data-file record for this set, host and device, starting at 0 with the maximum
     * int as limit, and opens each one in the requested dirty mode.
     */
    private void loadRecords(boolean dirty) throws FileLayerException, DirtyException {
        Records records = null;
        int start = 0;
        int maxRecords = 0x7fffffff;

        try {
            records = PeerClientFactory.getPeerClientFactory()
                    .getOmDataFilePeerClient()
                    .doGetBySetHostDevice(set.getSetID(), host.getHostID(),
                            partition.getDevicePath(), start, maxRecords);

            if (log.isDebugEnabled()) {
                log.debug(strings[55] + records.size() + strings[54]);
            }
        } catch (OMNotFoundException e) {
            // When no records exist it returns without touching blocks, so on a fresh instance
            // blocks stays null, which recover() checks for.
            return;
        } catch (OMException e) {
            throw new FileLayerException(e);
        }

        // Sized to the record count, though positions are filled by data file ID in
        // processRecords.
        blocks = new Vector(records.size());
        processRecords(records, dirty);
    }

    /**
     * Opens each recorded data file, checks that it is valid and complete, and stores it at its
     * data-file-ID position; on failure it closes everything opened so far and rethrows.
     */
    private void processRecords(Collection collection, boolean dirty) throws FileLayerException,
            DirtyException {
        boolean debug = debugMode;
        PageFile page = null;

        try {

        Iterator it = collection.iterator();

        while (it.hasNext()) {
            OMDataFile file = (OMDataFile) it.next();
            if (log.isDebugEnabled()) {
                log.debug(strings[68] + file.getSet().getHost().getHostName() + strings[59]
                        + file.getPartition().getDevicePath() + strings[20]
                        + file.getSet().getSetID() + strings[63] + file.getDataFileID()
                        + strings[30]);
            }
            // These three checks, run only with assertions enabled, confirm each record belongs to
            // this layer's partition, set and host.
            assert file.getPartition().getDevicePath().equals(getPartition().getDevicePath()) : strings[61]
                    + getPartition().getDevicePath()
                    + strings[56]
                    + file.getPartition().getDevicePath() + "";
            assert file.getSet().getSetID() == getSet().getSetID() : strings[62]
                    + getSet().getSetID() + strings[60] + file.getSet().getSetID() + "";
            assert file.getSet().getHost().getHostID().equals(getHost().getHostID()) : strings[36]
                    + getHost().getHostID() + strings[67]
                    + file.getSet().getHost().getHostID() + "";

            page = new PageFile(this);
            // Dirty mode must be set before open, because open is where the PageFile reads its
            // state.
            page.setDirty(dirty);
            page.open(getDataFile(file));

            // A file that fails to open cleanly aborts the whole load, with the data file ID, host
            // name, set ID and device path in the message.
            if (!page.isValid()) {
                throw new FileLayerException(strings[57] + page.getDataFileId()
                        + strings[69] + host.getHostName() + strings[29]
                        + set.getSetID() + strings[31] + partition.getDevicePath()
                        + strings[30]);
            }

            // A file reporting an incomplete location aborts the load the same way.
            if (page.getLocation() != null && !page.getLocation().isComplete()) {
                throw new FileLayerException(strings[66] + page.getDataFileId()
                        + strings[69] + host.getHostName() + strings[29]
                        + set.getSetID() + strings[31] + partition.getDevicePath()
                        + strings[30]);
            }

            // Vector.add(index, element) throws IndexOutOfBoundsException when the index exceeds
            // the current size, so IDs must fill the list in order: IDs 0, 1, 2 arriving in that
            // order each land at the end, but ID 1 arriving first on an empty list fails.
            blocks.add((int) file.getDataFileID(), page);

            if (log.isDebugEnabled()) {
                log.debug(strings[58] + (int) file.getDataFileID() + strings[65]
                        + page.getDataFileId() + strings[30]);
                if (debug) {
                    break;
                }
            }
        } // while
        } catch (FileLayerException e) {
            // The page held in page is closed separately because a page that failed its checks was
            // never added to blocks.
            if (page != null) {
                try {
                    page.close();
                    if (log.isDebugEnabled()) {
                        log.debug(strings[22] + page.getDataFileId() + strings[21]
                                + partition.getDevicePath() + strings[20]
                                + set.getSetID() + "");
                    }
                } catch (Throwable closeError) {
                    log.error(strings[23] + page.getDataFileId() + strings[21]
                            + partition.getDevicePath() + strings[20]
                            + set.getSetID() + "", closeError);
                }
            }
            // Then every data file already added is closed, and the original exception is
            // rethrown.
            closeBlocks();
            if (log.isDebugEnabled()) {
                log.debug(strings[64]);
            }
            throw e;
        } catch (DirtyException e) {
            if (page != null) {
                try {
                    page.close();
                    if (log.isDebugEnabled()) {
                        log.debug(strings[22] + page.getDataFileId() + strings[21]
                                + partition.getDevicePath() + strings[20]
                                + set.getSetID() + "");
                    }
                } catch (Throwable closeError) {
                    log.error(strings[23] + page.getDataFileId() + strings[21]
                            + partition.getDevicePath() + strings[20]
                            + set.getSetID() + "", closeError);
                }
            }
            closeBlocks();
            if (log.isDebugEnabled()) {
                log.debug(strings[64]);
            }
            throw e;
        }
    }

    /**
     * Closes every non-null data file, logs each failure and continues, returning whether any
     * failure occurred; the list itself is left in place.
     */
    private boolean closeBlocks() {
        boolean debug = debugMode;
        boolean error = false;

        if (blocks != null) {
            Iterator i = blocks.iterator();

            while (i.hasNext()) {
                PageFile block = (PageFile) i.next();

                if (block != null) {
                    try {
                        block.close();
                        if (log.isDebugEnabled()) {
                            log.debug(strings[22] + block.getDataFileId() + strings[21]
                                    + partition.getDevicePath() + strings[20]
                                    + set.getSetID() + "");
                        }
                    } catch (Throwable e) {
                        error = true;
                        log.error(strings[23] + block.getDataFileId() + strings[21]
                                + partition.getDevicePath()
                                + strings[20]
                                + set.getSetID() + "", e);
                    }
                }
                // With debugMode set, only the first list entry is examined.
                if (debug) {
                    break;
                }
            }
        }

        return error;
    }

    // ----------------------------------------------------------------------
    // Static
    // ----------------------------------------------------------------------

    protected static File getDataFile(OMDataFile dataFile) throws FileLayerException {
        // This form creates any missing directories along the path.
        return getDataFile(dataFile, true);
    }

    /**
     * Builds set directory, on the record's own disk, plus storage device name, data file ID and
     * the strings[85] suffix; with create false missing directories are not made, but a null disk
     * still makes getSetDirectory assign and save one for the set.
     */
    public static File getDataFile(OMDataFile dataFile, boolean create)
            throws FileLayerException {
        File file2 = null;
        File file1 = getSetDirectory(dataFile.getSet().getHost(),
                dataFile.getSet(), dataFile.getDisk(), create);

        try {
            // The ID is appended directly after the device name, so device name X and file 3 give
            // X3 followed by the suffix.
            file2 = new File(file1, dataFile.getPartition().getStorageDevName() + ""
                    + dataFile.getDataFileID() + strings[85]);
        } catch (NullPointerException exception) {
            throw new FileLayerException(strings[9], exception);
        }

        return file2;
    }

    /**
     * Names an incremental's file from its file name and the strings[106] suffix, inside the set
     * directory on the set's storage disk, creating directories as needed.
     */
    public static File getIncrementalFile(Incremental incremental, Host host)
            throws FileLayerException {
        File file2 = null;
        File file1 = getSetDirectory(host, incremental.getSet(), incremental
                .getSet().getStorageDisk(), true);

        try {
            file2 = new File(file1, incremental.getFileName() + strings[106]);
        } catch (NullPointerException exception) {
            throw new FileLayerException(strings[9], exception);
        }

        return file2;
    }

    /**
     * Checks the file number, picks the host's storage disk with the most free space and saves a
     * new data-file record on it, so consecutive data files may land on different disks.
     */
    private OMDataFile createDataFile(int fileNumber) throws FileLayerException {
        OMDataFile file = null;
        PageAddress.checkFileNumber(fileNumber);

        StorageDisk disk = selectStorageDisk(host);
        file = new OMDataFile(fileNumber, set, disk, partition);

        try {
            file.save();
        } catch (OMException e) {
            throw new FileLayerException(e);
        }
        return file;
    }

    /**
     * Scans the disks of the host volume's storage pool, fetching at most 999 records from start
     * 0, and returns the one with strictly the most free space.
     */
    protected static StorageDisk selectStorageDisk(Host host) throws FileLayerException {
        boolean debug = debugMode;
        Records records = null;
        Iterator it = null;
        StorageDisk disk = null;
        StorageDisk selectDisk = null;
        long freeSpace = 0L;
        StoragePool pool = host.getVolume().getStoragePool();

        try {
            records = PeerClientFactory.getPeerClientFactory().getStorageDiskPeerClient()
                    .doGetByStoragePool(pool, 0, 999);
        } catch (OMNotFoundException e) {
            // A pool with no disk records is reported with the host name.
            throw new FileLayerException(strings[36] + host.getHostName()
                    + strings[37]);
        } catch (OMException e) {
            throw new FileLayerException(e);
        }

        // pick the disk with the most free space
        for (it = records.iterator(); it.hasNext();) {
            disk = (StorageDisk) it.next();
            long diskFreeSpace;
            try {
                diskFreeSpace = disk.getFreeSpace();
            } catch (OMException e) {
                throw new FileLayerException(e);
            }

            // The comparison is strict, so ties keep the earlier disk: free spaces 10, 40, 40
            // select the second disk, and a disk with 0 free space is never chosen.
            if (diskFreeSpace > freeSpace) {
                freeSpace = diskFreeSpace;
                selectDisk = disk;
                if (debug) {
                    break;
                }
            }
        }

        // Fails when no disk reported any free space.
        if (freeSpace == 0L || selectDisk == null) {
            throw new FileLayerException(strings[36] + host.getHostName()
                    + strings[35]);
        }

        return selectDisk;
    }

    private StorageDisk ensureStorageDisk() throws FileLayerException {
        return assignStorageDisk(set);
    }

    /**
     * Picks a disk, stores it on the set and saves the set; the set keeps the new disk in memory
     * even if saving fails.
     */
    private static StorageDisk assignStorageDisk(Set set) throws FileLayerException {
        StorageDisk disk = selectStorageDisk(set.getHost());
        set.setStorageDisk(disk);

        try {
            set.save();
        } catch (OMException e) {
            throw new FileLayerException(e);
        }
        return disk;
    }

    private File ensureDirectory(File dir, String name) throws FileLayerException {
        return ensureDirectory(dir, name, true);
    }

    /**
     * Returns the given path as a directory, creating one level if it is missing and create is
     * true; with create false a missing path is returned without error.
     */
    private static File ensureDirectory(File dir, String name, boolean create)
            throws FileLayerException {
        try {

        if (!dir.exists()) {
            // mkdir creates one level only, so callers must build the disk, volume, host and set
            // levels in that order from the top down.
            if (create && !dir.mkdir()) {
                throw new FileLayerException(strings[40] + name
                        + strings[41] + dir.getAbsolutePath()
                        + strings[30]);
            }
        } else if (!dir.isDirectory()) {
            throw new FileLayerException(name + strings[41]
                    + dir.getAbsolutePath() + strings[38]);
        }
        } catch (SecurityException e) {
            throw new FileLayerException(name + strings[39]
                    + dir.getAbsolutePath() + strings[30]);
        }

        return dir;
    }

    private static File getDiskDirectory(StorageDisk disk) throws FileLayerException {
        return getDiskDirectory(disk, true);
    }

    private static File getDiskDirectory(StorageDisk disk, boolean create)
            throws FileLayerException {
        File file = null;
        try {
            // A null disk path makes the File constructor throw a NullPointerException, which
            // becomes a FileLayerException.
            file = new File(disk.getPath());
        } catch (NullPointerException e) {
            throw new FileLayerException(strings[43]);
        }

        return ensureDirectory(file, strings[42], create);
    }

    private static File getVolumeDirectory(Volume volume, File parent)
            throws FileLayerException {
        return getVolumeDirectory(volume, parent, true);
    }

    private static File getVolumeDirectory(Volume volume, File parent,
            boolean create) throws FileLayerException {
        File file = null;
        try {
            // The volume level is named by the volume ID's string form.
            file = new File(parent, volume.getVolumeID().toString());
        } catch (NullPointerException e) {
            throw new FileLayerException(strings[89]);
        }

        return ensureDirectory(file, strings[88], create);
    }

    private static File getHostDirectory(Host host, File parent) throws FileLayerException {
        return getHostDirectory(host, parent, true);
    }

    private static File getHostDirectory(Host host, File parent, boolean create)
            throws FileLayerException {
        File file = null;
        try {
            // The host level is named by the host ID's string form.
            file = new File(parent, host.getHostID().toString());
        } catch (NullPointerException e) {
            throw new FileLayerException(strings[77]);
        }

        return ensureDirectory(file, strings[76], create);
    }

    private static File getSetDirectory(Host host, Set set, StorageDisk disk)
            throws FileLayerException {
        return getSetDirectory(host, set, disk, true);
    }

    /**
     * Resolves the set's directory as disk path, then volume ID, then host ID, then set ID,
     * ensuring each level in turn; a null disk is first replaced by a newly assigned and saved
     * one.
     */
    public static File getSetDirectory(Host host, Set set, StorageDisk disk,
            boolean create) throws FileLayerException {

        if (disk == null) {
            disk = assignStorageDisk(set);
        }

        File file1 = getDiskDirectory(disk, create);
        Volume volume = host.getVolume();

        File file2 = getVolumeDirectory(volume, file1, create);
        File file3 = getHostDirectory(host, file2, create);
        File file4 = null;
        try {
            // The set ID is written in decimal form.
            file4 = new File(file3, Long.toString(set.getSetID()));
        } catch (NullPointerException exception) {
            throw new FileLayerException(strings[107]);
        }

        return ensureDirectory(file4, strings[108], create);
    }

    // ----------------------------------------------------------------------
    // Internal
    // ----------------------------------------------------------------------

    private StorageDisk resolveStorageDisk() throws FileLayerException {
        // The set's stored disk is used when present; otherwise one is chosen and saved on the
        // set.
        StorageDisk disk = set.getStorageDisk();

        if (disk == null) {
            disk = ensureStorageDisk();
        }

        return disk;
    }

    public File getDirectory() throws FileLayerException {
        return getDirectory(true);
    }

    /**
     * With create false no directories are made, but a storage disk may still be assigned and
     * saved for the set.
     */
    public File getDirectory(boolean create) throws FileLayerException {
        File file = null;
        StorageDisk disk = resolveStorageDisk();
        file = getSetDirectory(host, set, disk, create);

        return file;
    }

    // ----------------------------------------------------------------------
    // Read Header
    // ----------------------------------------------------------------------

    public static byte[] readHeader(Incremental incremental) throws FileLayerException {
        byte headerData[] = null;
        File dir = getSetDirectory(incremental.getHost(), incremental.getSet(),
                incremental.getSet().getStorageDisk(), true);

        FileInputStream fis = null;
        // A new array is zero-filled, so bytes the single read does not fill stay 0; a 40-byte
        // file leaves bytes 40 to 55 at 0.
        headerData = new byte[HEADER_SIZE];
        File headerFile = null;

        try {
            // The header file sits in the set directory, named by the incremental's storage device
            // name plus FILE_SUFFIX.
            headerFile = new File(dir, incremental.getStorageDevName() + FILE_SUFFIX);
        } catch (NullPointerException e) {
            throw new FileLayerException(strings[46]);
        }

        try {
            // The file must already exist and be a regular file; a SecurityException during these
            // checks is converted.
            if (!headerFile.exists()) {
                throw new FileLayerException(strings[53] + headerFile.getAbsolutePath()
                        + strings[44]);
            }
            if (!headerFile.isFile()) {
                throw new FileLayerException(strings[53] + headerFile.getAbsolutePath()
                        + strings[49]);
            }
        } catch (SecurityException ex) {
            throw new FileLayerException(strings[48] + headerFile.getAbsolutePath()
                    + strings[30]);
        }
        try {
            try {
                fis = new FileInputStream(headerFile);
            } catch (FileNotFoundException e) {
                throw new FileLayerException(strings[51] + headerFile.getAbsolutePath()
                        + strings[30], e);
            } catch (SecurityException ex) {
                throw new FileLayerException(strings[51] + headerFile.getAbsolutePath()
                        + strings[30], ex);
            }

            try {
                // For a file stream, available() gives the bytes left, so a file longer than
                // HEADER_SIZE is rejected before reading.
                if (fis.available() > HEADER_SIZE) {
                    throw new FileLayerException(strings[52] + fis.available()
                            + strings[45] + headerFile.getAbsolutePath()
                            + strings[47] + HEADER_SIZE + strings[30]);
                }
                fis.read(headerData);
            } catch (IOException e) {
                throw new FileLayerException(strings[50] + headerFile.getAbsolutePath()
                        + strings[30], e);
            }
        } finally {
            // The stream is closed quietly on every path, including the early throws above.
            ByteUtil.closeQuietly(fis);
        }

        return headerData;
    }

    /**
     * Replaces the header file: deletes an existing one, creates it anew, checks it is writable,
     * then writes the whole array without checking its length.
     */
    public static void writeHeader(Incremental incremental, byte header[])
            throws FileLayerException {

        File dir = getSetDirectory(incremental.getHost(), incremental.getSet(),
                incremental.getSet().getStorageDisk(), true);
        FileOutputStream fos = null;
        File headerFile = null;

        try {
            headerFile = new File(dir, incremental.getStorageDevName() + FILE_SUFFIX);
        } catch (NullPointerException e) {
            throw new FileLayerException(strings[46]);
        }

        try {
            if (headerFile.exists()) {
                // A failed delete, a failed create and an unwritable file all raise the same
                // message; createNewFile also returns false if the file reappeared after the
                // delete.
                if (!headerFile.delete()) {
                    throw new FileLayerException(strings[48] + headerFile.getAbsolutePath()
                            + strings[30]);
                }
            }
            if (!headerFile.createNewFile()) {
                throw new FileLayerException(strings[48] + headerFile.getAbsolutePath()
                        + strings[30]);
            }
            if (!headerFile.canWrite()) {
                throw new FileLayerException(strings[48] + headerFile.getAbsolutePath()
                        + strings[30]);
            }
        } catch (SecurityException ex) {
            throw new FileLayerException(strings[48] + headerFile.getAbsolutePath()
                    + strings[30]);
        } catch (IOException e) {
            throw new FileLayerException(strings[74] + headerFile.getAbsolutePath()
                    + strings[30], e);
        }

        try {
            try {
                fos = new FileOutputStream(headerFile);
            } catch (FileNotFoundException e) {
                throw new FileLayerException(strings[51] + headerFile.getAbsolutePath()
                        + strings[30], e);
            } catch (SecurityException ex) {
                throw new FileLayerException(strings[51] + headerFile.getAbsolutePath()
                        + strings[30], ex);
            }

            try {
                fos.write(header);
            } catch (IOException e) {
                throw new FileLayerException(strings[75] + headerFile.getAbsolutePath()
                        + strings[30], e);
            }
        } finally {
            // The stream is closed quietly whether or not the write succeeded.
            ByteUtil.closeQuietly(fos);
        }
    }

    /**
     * Reports whether a path named from the incremental's storage device name with the strings[10]
     * suffix exists in the set directory, without creating directories; an existing directory
     * there also counts.
     */
    public boolean hasIncrementalFile(Incremental incremental) throws ServerException {
        File dir = getDirectory(false);
        boolean result = false;
        File dataDir = null;

        try {
            dataDir = new File(dir, incremental.getStorageDevName() + strings[10]);
        } catch (NullPointerException e) {
            throw new ServerException(strings[9], e);
        }

        if (dataDir.exists()) {
            result = true;
        }
        return result;
    }

    /**
     * Closes the journal, logging any close error, then deletes the journal file and a companion
     * file named by adding the strings[97] suffix, releasing each deleted file's length from the
     * quota.
     */
    public void deleteStorageFiles(TaskRun pTaskRun, QuotaTracker quota) throws ServerException {
        boolean debug = debugMode;

        if (journal != null) {
            try {
                journal.close();
            } catch (Throwable e) {
                log.error(strings[92], e);
            }
        }

        File file = getStorageFile();
        long l;

        removeStorageFile: {
            // A missing journal file is logged and skipped, and the companion file is still
            // handled.
            if (!file.exists()) {
                log.info(new TaskLog4JMsg(pTaskRun.getTaskRunID(), strings[94]
                        + file.getAbsolutePath() + strings[44]).toString());
                if (!debug) {
                    break removeStorageFile;
                }
            }

            // The length is read before deletion, since a deleted file reports 0.
            l = file.length();

            // A failed delete throws before any quota is released for that file.
            if (!file.delete()) {
                throw new ServerException(strings[96] + file.getAbsolutePath()
                        + strings[30]);
            }

            quota.releaseBytes(l);
            log.info(new TaskLog4JMsg(pTaskRun.getTaskRunID(), strings[95]
                    + partition.getDevicePath() + strings[30]).toString());
        }

        // The companion path is the journal's absolute path with the suffix appended.
        file = new File(file.getAbsolutePath() + strings[97]);
        // A missing companion file is logged and ends the method.
        if (!file.exists()) {
            log.info(new TaskLog4JMsg(pTaskRun.getTaskRunID(), strings[93]
                    + file.getAbsolutePath() + strings[44]).toString());
            if (!debug) {
                return;
            }
        }

        l = file.length();

        if (!file.delete()) {
            throw new ServerException(strings[90] + file.getAbsolutePath()
                    + strings[30]);
        }

        quota.releaseBytes(l);
        log.info(new TaskLog4JMsg(pTaskRun.getTaskRunID(), strings[91]
                + partition.getDevicePath() + strings[30]).toString());
    }

    /**
     * Collects the data-file paths, either from the loaded pages, which are closed, or from
     * object-model records, then deletes each file and its strings[99] companion and releases the
     * quota; unlike deleteStorageFiles, failures are only logged as warnings.
     */
    public void purgeDataFiles(TaskRun pTaskRun, QuotaTracker quota) throws FileLayerException {
        boolean debug = debugMode;
        long l = 0L;
        Records records = null;
        Iterator it = null;
        File fileToDelete = null;
        Vector filesToDelete = new Vector();

        collect: {
            // When data files are loaded, their paths come from each page's location and the
            // record lookup is skipped.
            if (blocks != null && !blocks.isEmpty()) {
                PageFile pblock = null;
                for (Iterator i = blocks.iterator(); i.hasNext();) {
                    pblock = (PageFile) i.next();
                    filesToDelete.add((pblock.getLocation()).getFile());

                    // A close failure is logged and the file is still queued for deletion.
                    try {
                        pblock.close();
                    } catch (Throwable e) {
                        log.error(strings[105], e);
                    }

                    if (debug) {
                        break;
                    }
                }
                if (!debug) {
                    break collect;
                }
            }

            // Reached only when nothing is loaded; a not-found result means there are no records
            // to add.
            try {
                records = PeerClientFactory
                        .getPeerClientFactory()
                        .getOmDataFilePeerClient()
                        .doGetBySetHostDevice(set.getSetID(), host.getHostID(),
                                partition.getDevicePath(), 0, 0x7fffffff);

                if (log.isDebugEnabled()) {
                    log.debug(strings[55] + records.size() + strings[54]);
                }

                for (it = records.iterator(); it.hasNext();) {
                    // create is false so purging does not make missing directories.
                    fileToDelete = getDataFile((OMDataFile) it.next(), false);
                    filesToDelete.add(fileToDelete);

                    if (debug) {
                        break;
                    }
                }
            } catch (OMNotFoundException e) {
                // no recorded data files to add
            } catch (OMException e) {
                throw new FileLayerException(e);
            }
        }

        for (Iterator i = filesToDelete.iterator(); i.hasNext();) {
            fileToDelete = (File) i.next();

            removeDataFile: {
                // A missing or undeletable data file is logged and skipped without releasing
                // quota, and its companion file is still tried.
                if (!fileToDelete.exists()) {
                    log.warn(new TaskLog4JMsg(pTaskRun.getTaskRunID(), strings[98]
                            + fileToDelete.getAbsolutePath() + strings[44])
                            .toString());
                    if (!debug) {
                        break removeDataFile;
                    }
                }

                // Length taken before deletion so the released amount matches the removed file.
                l = fileToDelete.length();
                if (!fileToDelete.delete()) {
                    log.warn(new TaskLog4JMsg(pTaskRun.getTaskRunID(),
                            strings[102] + fileToDelete.getAbsolutePath()
                                    + strings[30]));
                    if (!debug) {
                        break removeDataFile;
                    }
                }

                quota.releaseBytes(l);
                log.info(new TaskLog4JMsg(pTaskRun.getTaskRunID(), strings[101]
                        + fileToDelete.getName() + strings[21]
                        + partition.getDevicePath() + strings[30]).toString());
            }

            // The companion path is the data file's absolute path with the suffix appended.
            fileToDelete = new File(fileToDelete.getAbsolutePath()
                    + strings[99]);
            // Missing or undeletable companion files are logged and the loop moves to the next
            // collected path.
            if (!fileToDelete.exists()) {
                log.warn(new TaskLog4JMsg(pTaskRun.getTaskRunID(),
                        strings[104] + fileToDelete.getAbsolutePath()
                                + strings[44]).toString());
                if (!debug) {
                    continue;
                }
            }

            l = fileToDelete.length();
            if (!fileToDelete.delete()) {
                log.warn(new TaskLog4JMsg(pTaskRun.getTaskRunID(),
                        strings[103] + fileToDelete.getAbsolutePath()
                                + strings[30]));
                if (!debug) {
                    continue;
                }
            }

            quota.releaseBytes(l);
            log.info(new TaskLog4JMsg(pTaskRun.getTaskRunID(), strings[100]
                    + fileToDelete.getName() + strings[21]
                    + partition.getDevicePath() + strings[30]).toString());
            if (debug) {
                return;
            }
        }
    }

    public Cursor newCursor() {
        // The cursor receives this layer, so it works on this layer's current files.
        return new Cursor(this);
    }

    public void setDirty(boolean value) {
        // The flag set here is what open() and recover() test before doing any work.
        dirty.set(value);
    }

    public boolean isDirty() {
        return dirty.get();
    }

    @Override
    public String toString() {
        boolean debug = debugMode;
        // Joins host ID, device path, set ID and the reference count into one line, with
        // separators taken from the string table.
        StringBuffer buf = new StringBuffer(strings[15]);

        buf.append(strings[13] + host.getHostID());
        buf.append(strings[17]);
        buf.append(strings[18] + partition.getDevicePath());
        buf.append(strings[17]);
        buf.append(strings[16] + set.getSetID());
        buf.append(strings[17]);
        buf.append(strings[14] + refCount.get());
        buf.append("");

        String string = buf.toString();
        if (AbstractScreen.instanceCount != 0) {
            debugMode = !debug;
        }

        return string;
    }

    @Override
    public boolean equals(Object other) {
        // Accepts any PartitionLayer or subclass and compares keys only, matching hashCode.
        if (other == null
                || !PartitionLayer.class.isAssignableFrom(other.getClass())) {
            return false;
        } else {
            return key.equals(((PartitionLayer) other).getKey());
        }
    }

    @Override
    public int hashCode() {
        return key.hashCode();
    }

    // ----------------------------------------------------------------------
    // Maintenance
    // ----------------------------------------------------------------------

    public synchronized void recover() throws FileLayerException {
        // The local flag is false, so the early-return check reduces to isOpen(), and rebuild and
        // compaction process only pages that report needing it.
        boolean recover = false;

        if (!recover && isOpen()) {
            return;
        }

        if (isDirty()) {
            throw new FileLayerException(getKey() + strings[11]);
        }

        try {
            // Load blocks
            boolean dirty = true;
            loadRecords(dirty);

            // blocks is null only when no data-file records were found for a fresh instance,
            // leaving nothing to recover.
            if (blocks == null) {
                return;
            }

            // Load journal
            journal = new IndexFile(this);
            // Allows the journal to be opened even though its pages may be dirty.
            journal.setAllowDirty(true);
            File file = getStorageFile();

            // A missing or zero-length journal file also means there is nothing to recover.
            if (!file.exists() || file.length() == 0L) {
                return;
            }

            journal.open(getStorageFile());
        } catch (DirtyException e) {
            if (!assertionsDisabled) {
                throw new AssertionError();
            }
        }

        // Recover the files
        try {
            // Page counts must be refreshed before the rebuild and compaction loops use them.
            finalizeBlocks();
            rebuildBlocks(recover);
            compactBlocks(recover);
        } finally {
            journal.close();
            closeBlocks();
        }
    }

    /**
     * Requires a valid journal, then refreshes the page count of the journal and of each data
     * file.
     */
    private void finalizeBlocks() throws FileLayerException {
        boolean debug = debugMode;

        PageFile pblock = null;

        if (!journal.isValid()) {
            throw new FileLayerException(strings[33] + host.getHostName()
                    + strings[29] + set.getSetID() + strings[31]
                    + partition.getDevicePath() + strings[30]);
        }

        journal.refreshPageCount();

        for (Iterator i = blocks.iterator(); i.hasNext();) {
            pblock = (PageFile) i.next();
            pblock.refreshPageCount();

            if (debug) {
                break;
            }
        }
    }

    /**
     * For each journal page, decides which entries survive: an entry stays only if its incremental
     * ID lies between 0 and the set's last incremental, it is not removed, and the data page it
     * points to links back to the same journal page and entry; other entries are freed.
     */
    private void rebuildBlocks(boolean force) throws FileLayerException {
        boolean debug = debugMode;

        try {
            // Entries newer than the set's last incremental are treated as invalid; if the object
            // model cannot supply it, the whole rebuild is skipped by the catches at the end.
            Incremental lastIncremental = partition
                    .getLastIncrementalForSet(set);
            long lastIncId = lastIncremental.getIncrementalID();

            if (!journal.isValid()) {
                throw new FileLayerException(strings[33] + host.getHostName()
                        + strings[29] + set.getSetID() + strings[31]
                        + partition.getDevicePath() + strings[30]);
            }

            // The root free-space state is reset so free ranges are rebuilt from scratch from each
            // page's free count.
            journal.createState();
            FreeSpaceFileLayer freeSpace = journal.getRootState();
            freeSpace.reset();

            int pageCount = journal.getPageCount();

            for (long idx = 0L; idx < pageCount; idx++) {
                PagedFile page = new PagedFile();
                page.setDirty(true);

                try {
                    BlockHeader header = journal.getBlockHeader(key, idx);
                    page.initialize(journal.getPageSize());
                    page.open(journal, header);

                    if (force || page.needsRebuild()) {
                        if (log.isDebugEnabled()) {
                            log.debug(strings[34]
                                    + page.getHeader().getPageIndex());
                        }

                        rebuild: {
                            // A page with a bad magic value or an out-of-date version is recreated
                            // at its offset, and its entries are not examined.
                            if (!page.hasValidMagic() || !page.isVersionCurrent()) {
                                if (log.isDebugEnabled()) {
                                    log.debug(strings[24]
                                            + page.getHeader().getPageIndex());
                                }

                                page.create(header, journal, journal
                                        .getPageOffset(header.getPageIndex()));

                                if (!debug) {
                                    break rebuild;
                                }
                            }

                            page.clearLists();
                            // Each journal page holds as many entries as the journal's page size.
                            int entryCount = journal.getPageSize();
                            if (log.isDebugEnabled()) {
                                log.debug(strings[4] + entryCount
                                        + strings[26]);
                            }

                            for (int ii = 0; ii < entryCount; ii++) {
                                boolean isValid = false;
                                BlockRequest req = new BlockRequest(idx, ii);

                                check: {
                                    try {
                                        BlockResult result = new BlockResult();
                                        PageAddress addr = new PageAddress();

                                        // A CorruptBlockException is ignored; whatever readEntry
                                        // filled in is still judged by the checks below.
                                        try {
                                            page.readEntry(req, result, addr);
                                        } catch (CorruptBlockException e) {
                                            // Do nothing
                                        }
                                        // Example: with a last incremental ID of 42, entries
                                        // carrying 43 or -1 are invalid and 0 to 42 pass this
                                        // check.
                                        if (result.getIncrementalId() > lastIncId
                                                || result.getIncrementalId() < 0L) {
                                            if (log.isDebugEnabled()) {
                                                log.debug(strings[28] + ii
                                                        + strings[27]);
                                            }
                                            isValid = false;

                                            if (!debug) {
                                                break check;
                                            }
                                        }

                                        if (result.isRemoved()) {
                                            if (log.isDebugEnabled()) {
                                                log.debug(strings[28] + ii
                                                        + strings[32]);
                                            }
                                            isValid = false;

                                            if (!debug) {
                                                break check;
                                            }
                                        }

                                        // The address's file number indexes the data files; a
                                        // number past the end throws IndexOutOfBoundsException,
                                        // which marks the entry invalid.
                                        PageFile pf = (PageFile) blocks.get(addr.fileNumber);

                                        BlockFileLayer blockPage = new BlockFileLayer();
                                        int blkLen = pf.getPageLength();
                                        int pblLen = pf.getPagesPerBlock();
                                        blockPage.configure(blkLen, pblLen);
                                        blockPage.setDirty(true);

                                        BlockHeader pageHeader = pf.createPage(key,
                                                addr.pageNumber);

                                        blockPage.open(pf, pageHeader);

                                        BlockLocation blockLoc = new BlockLocation();

                                        blockPage.readBlockLink(addr, blockLoc);

                                        // The entry is valid only when the data page's back link
                                        // names the same journal page and entry index.
                                        if (blockLoc.target.matches(req)) {
                                            isValid = true;
                                        }
                                    } catch (IndexOutOfBoundsException e) {
                                        isValid = false;
                                    } catch (FileLayerException e) {
                                        isValid = false;
                                    }
                                }

                                // Valid entries are kept; every other entry is freed in the
                                // journal page.
                                release: {
                                    if (isValid) {
                                        if (!log.isDebugEnabled()) {
                                            break release;
                                        }
                                        log.debug(strings[25] + ii
                                                + strings[6]);

                                        if (!debug) {
                                            break release;
                                        }
                                    }

                                    if (log.isDebugEnabled()) {
                                        log.debug(strings[25] + ii
                                                + strings[1]);
                                    }
                                    page.freeEntry(req);
                                }

                                if (debug) {
                                    break;
                                }
                            }
                        }
                        // Only pages that were processed are saved.
                        page.save();
                    }

                    // Every page's free count is added, processed or not, so the free-space state
                    // covers the whole journal.
                    freeSpace.addRange(idx, page.getFreeCount());
                } catch (DirtyException e) {
                    if (!assertionsDisabled) {
                        throw new AssertionError();
                    }
                    log.fatal(strings[8]);
                }

                if (debug) {
                    break;
                }
            }

            // Requests a forced flush so the rebuilt journal state is written out.
            journal.markForceFlush();
        } catch (OMNotFoundException e) {
            // Do nothing
        } catch (OMException e) {
            // Do nothing
        }
    }

    /**
     * For each data file, resets its page table and checks every block link on every page against
     * the journal: a link is valid when the journal entry it targets resolves back to the same
     * address. Valid resolved links are kept, valid unresolved ones are cleared and rewritten, and
     * invalid blocks are freed.
     */
    private void compactBlocks(boolean forceCompact) throws FileLayerException {
        boolean debugBreak = debugMode;

        BlockHeader pageHeader = null;
        PageFile pf = null;

        try {
            int pageCount = 0;
            for (Iterator it = blocks.iterator(); it.hasNext();) {
                pf = (PageFile) it.next();
                // The page table is rebuilt from scratch, because every page, processed or not, is
                // added back to it below.
                pf.initPageTable();

                IndexedFileLayer pageTable = pf.getPageTable();
                pageTable.reset();
                pageCount = pf.getPageCount();

                for (int ii = 0; ii < pageCount; ii++) {
                    BlockFileLayer blockPage = new BlockFileLayer();
                    int blkLen = pf.getPageLength();
                    int pblLen = pf.getPagesPerBlock();
                    blockPage.configure(blkLen, pblLen);
                    blockPage.setDirty(true);

                    pageHeader = pf.createPage(key, ii);
                    blockPage.open(pf, pageHeader);

                    if (forceCompact || blockPage.needsRebuild()) {
                        if (log.isDebugEnabled()) {
                            log.debug(strings[2]
                                    + blockPage.getHeader().getPageIndex());
                        }

                        rebuild: {
                            // A page with an invalid format or inconsistent state is reinitialized
                            // with a fresh layout, and its blocks are not examined.
                            if (!blockPage.isFormatValid()
                                    || !blockPage.isConsistent()) {
                                if (log.isDebugEnabled()) {
                                    log.debug(strings[0]
                                            + blockPage.getHeader().getPageIndex());
                                }

                                // The first size from computeSizes is used, and the block count
                                // for that size is taken from the layout buildLayout returns.
                                int[] indexes = BlockCodec.computeSizes(pf
                                        .getMaxPages(), pf.getBlockSize());
                                int sz = indexes[0];
                                Integer count = (Integer) BlockCodec
                                        .buildLayout(pf.getMaxPages(),
                                                pf.getBlockSize(), indexes)
                                        .get(sz);

                                blockPage.initialize(pageHeader, pf, pf
                                        .getPageOffset(pageHeader.getPageIndex()),
                                        sz, count.intValue());

                                if (!debugBreak) {
                                    break rebuild;
                                }
                            }
                            blockPage.clearCounters();
                            int blockCount = blockPage.getBlockCount();
                            if (log.isDebugEnabled()) {
                                log.debug(strings[4] + blockCount
                                        + strings[7]);
                            }

                            for (int jj = 0; jj < blockCount; jj++) {
                                boolean isValid = false;
                                PageAddress addr = new PageAddress(pf.getDataFileId(),
                                        ii, jj);
                                BlockLocation blockLoc = new BlockLocation();

                                // This read sits outside the try below, so a FileLayerException
                                // from it leaves compactBlocks.
                                blockPage.readBlockLink(addr, blockLoc);

                                try {
                                    PagedFile pagedFile = new PagedFile();
                                    pagedFile.initialize(journal.getPageSize());
                                    pagedFile.setDirty(true);
                                    // The link's target index selects the journal page to read.
                                    BlockHeader journalHeader = journal.getBlockHeader(key,
                                            blockLoc.target.index);
                                    pagedFile.open(journal, journalHeader);
                                    BlockResult result = new BlockResult();
                                    PageAddress actualAddr = new PageAddress();

                                    try {
                                        pagedFile.readEntry(
                                                blockLoc.target, result, actualAddr);
                                    } catch (CorruptBlockException e) {
                                        // Do nothing
                                    }

                                    // The block is valid only when the journal entry resolves to
                                    // this exact file, page and block address.
                                    if (addr.sameAs(actualAddr)) {
                                        isValid = true;
                                    } else {
                                        isValid = false;
                                    }
                                } catch (FileLayerException e) {
                                    isValid = false;
                                }

                                release: {
                                    if (isValid) {
                                        if (log.isDebugEnabled()) {
                                            log.debug(strings[3] + jj
                                                    + strings[6]);
                                        }

                                        // A valid link that is already resolved needs no change.
                                        if (blockLoc.isResolved()) {
                                            break release;
                                        }

                                        if (log.isDebugEnabled()) {
                                            log.debug(strings[3] + jj
                                                    + strings[5]);
                                        }

                                        // A valid but unresolved link is cleared and written back,
                                        // and the block is kept.
                                        blockLoc.clear();
                                        blockPage.writeBlockLink(addr, blockLoc);

                                        if (!debugBreak) {
                                            break release;
                                        }
                                    }

                                    if (log.isDebugEnabled()) {
                                        log.debug(strings[3] + jj
                                                + strings[1]);
                                    }
                                    // Invalid blocks are freed using the page's block size.
                                    int blkSize = blockPage.getBlockSize();
                                    blockPage.freeBlock(addr, null, blkSize);
                                }

                                if (debugBreak) {
                                    break;
                                }
                            }
                        }

                        blockPage.save();
                    }

                    // Every page goes back into the page table, rebuilt or not.
                    pageTable.addBlock(blockPage);

                    if (debugBreak) {
                        break;
                    }
                }

                // Marks each data file for flushing once all of its pages are done.
                pf.markFlushPending();
                if (debugBreak) {
                    return;
                }
            }
        } catch (InvalidArgumentException e) {
            // Do nothing
        } catch (DirtyException e) {
            // With assertions enabled an unexpected DirtyException becomes an AssertionError;
            // otherwise it is logged as fatal.
            if (!assertionsDisabled) {
                throw new AssertionError();
            }

            log.fatal(strings[8]);
        }
    }
}

package com.dalralin.backup.server.filelayer.cache;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.DiskImageFile;
import com.dalralin.backup.server.filelayer.partition.PartitionLocation;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.util.Bitmap;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.concurrent.atomic.AtomicInteger;

import org.apache.log4j.Logger;

/**
 * Provides access to the contents of a block map file. The header holds the following
 * fields at fixed offsets:
 * <pre>
 *      0   first tag
 *      4   second tag
 *      8   header size
 *      10  format version
 *      14  dirty flag
 *      16  last key
 *      20  capacity (in blocks)
 *      24  number of entries (older format) or
 *      28  number of entries (current format)
 * </pre>
 * The block map follows the header, then a pointer tag, then the 6-byte block records.
 */
public class BlockMapFile extends FileLayer {
    // Classwide error logger
    private static Logger log = Logger.getLogger(BlockMapFile.class.getName());

    // Self-identifying signature
    public final static String signature;

    // Encoded string table
    private static final String[] strings;

    static {
        signature = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
        };
    }

    // Default read/write buffer max size in bytes
    public final static int BUFFER_SIZE = 512 * 1024;

    // Tags and constants
    private static final long
        TAG_ONE    = 0xE6ECEDF0L,
        TAG_TWO    = 0xE6ECEDE8L,
        POINTER_TAG        = 0xEDE5F3F4L;

    private static final long FORMAT_VERSION_THRESHOLD = 0x20100L;

    protected static final long ROOT_OFFSET         = 0;
    protected static final long SECOND_OFFSET       = ROOT_OFFSET + 4;
    protected static final long ALT_SECOND_OFFSET   = SECOND_OFFSET + 0;
    protected static final long THIRD_OFFSET        = SECOND_OFFSET + 4;
    protected static final long FOURTH_OFFSET       = SECOND_OFFSET + 6;
    private static final long DIRTY_FIELD_OFFSET    = SECOND_OFFSET + 10;
    private static final long SIXTH_OFFSET          = DIRTY_FIELD_OFFSET + 2;
    // Offset of the capacity field
    private static final long DATA_OFFSET        = SECOND_OFFSET + 16;

    // Members
    private ByteBuffer recordByteBuffer;
    private byte[] recordBuffer;
    private int bufferedCount;
    private int bufferStart;

    // Location of the base file this file belongs to
    private PartitionLocation baseFile;

    // Number identifying it in its sequence.
    private long fileNumber;

    // State
    private boolean fileOpen;

    // The total capacity I encompass (not the number of entries) in blocks
    private long capacity;

    // The number of blocks written to my record
    private long entryCount;

    // The map indicating which blocks are present
    private RankedBitmap blockMap;

    private int cacheCapacity;
    private BlockRecord[] records;
    private int pendingCount;

    // Format version of the file
    private long formatVersion;

    public AtomicInteger operationCount = new AtomicInteger(0);

    private long bytesTransferred;

    /**
     * Decodes an entry of the string table.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 6;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 72;
                    break;
                default:
                    key = 90;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Constructor.
     */
    protected BlockMapFile(PartitionLocation location, long fileNumber) throws FileLayerException {
        super();
        this.baseFile = location;
        this.fileNumber = fileNumber;
        this.fileOpen  = false;
        reset();
    }

    /**
     * Returns true if and only if the block with the specified block number is present in the map.
     *
     * @param blockNumber the number of the block.
     * @return <code>true</code> if and only if the block is present.
     * @throws FileLayerException
     */
    public synchronized boolean hasBlock(int blockNumber) throws FileLayerException {
        ensureOpen();
        return blockMap.isSet(blockNumber);
    }

    /**
     * Returns the block map.
     *
     * @return the block map object.
     */
    public synchronized RankedBitmap getBlockMap() throws FileLayerException {
        ensureOpen();
        return blockMap;
    }

    /**
     * Reads the record of the specified block and passes it to the request.
     *
     * @param blockNumber the number of the block to be read.
     * @return <code>true</code> if the read is successful, <code>false</code> if no data was present.
     * @throws FileLayerException
     */
    public synchronized boolean readBlock(long blockNumber, BlockRequest rb)
            throws FileLayerException
    {
        ensureOpen();

        if (log.isTraceEnabled()) {
            log.trace(strings[20] + blockNumber + strings[1]);
        }

        // Negative value check
        if (blockNumber < 0) {
            throw new FileLayerException(strings[19] + blockNumber + strings[1]);
        }

        if (!blockMap.isSet(blockNumber)) {
            return false;
        }

        // Yes - find it!
        readEntry(blockMap.rank(blockNumber), rb);

        return true;
    }

    /**
     * Writes the record supplied by the request at the specified block number
     *
     * @param blockNumber the number of the block to be written
     * @throws FileLayerException
     */
    public synchronized void writeBlock(long blockNumber, BlockRequest rb)
            throws FileLayerException
    {
        ensureOpen();

        // Boundary checks
        if (blockNumber >= capacity) {
            throw new FileLayerException(strings[3] + blockNumber +
                    strings[4] + capacity + strings[1]);
        }

        // Check for presence
        if (!blockMap.isSet(blockNumber)) {
            throw new FileLayerException(strings[5] + blockNumber + strings[2]);
        }

        setDirty(true);
        flushIfFull();
        rb.handleRecord(records[pendingCount]);
        records[pendingCount].setBlockNumber(blockNumber);
        entryCount++;
        pendingCount++;
    }

    /** Create a new cursor object over my records.
     */
    public BlockCursor newCursor() {
        return new BlockCursor();
    }

    /**
     * Advances the cursor to the next block number and reads that block's record
     * if it is present in the map.
     *
     * @param cursor the cursor to advance
     * @param rb the request that receives the record
     * @return true if and only if a record was read. A false return value means the
     * next block is not present.
     * @throws FileLayerException
     */
    public synchronized boolean readNext(BlockCursor cursor, BlockRequest rb) throws FileLayerException {
        ensureOpen();

        cursor.index++;      // Start with first one and proceed

        if (!blockMap.isSet(cursor.index)) {
            return false;
        }

        // Yes - find it!
        readEntry(blockMap.rank(cursor.index), rb);

        return true;
    }


    /**
     * Create the block file on disk and write out the initial block map. The file
     * must be empty.
     *
     * @param newFile     the file to create.
     * @param lastKey     the last key stored in the header.
     * @param capacity    the capacity of the disk volume in blocks.
     * @param blockMap    the bytes of the initial block map.
     * @param mapSize     the size of the initial block map.
     * @param listener    listener for size-changing events on the file, or null.
     */
    protected synchronized void createWithData(File newFile,
            long lastKey,
            long capacity,
            byte[] blockMap,
            int mapSize,
            QuotaListener listener)
            throws UtilException, FileLayerException
    {
        checkWritable();

        // Open the file
        if (!fileOpen) {
            openFile(newFile, false);
        }

        // Check for seekable file with no data
        try {
            imageFile.seek(0);

            if (imageFile.getLength() != 0 || imageFile.getPosition() != 0) {
                throw new FileLayerException(strings[6]);
            }
        }
        catch (IOException ex) {
            throw new FileLayerException(strings[9], ex);
        }

        // Check again that the file is empty
        try {
            if (imageFile.getLength() != 0 || imageFile.getPosition() != 0) {
                throw new FileLayerException(strings[6]);
            }
        } catch (IOException ex) {
            throw new FileLayerException(strings[9], ex);
        }

        // Mark it dirty until we flush it
        setDirty(true);

        // Record other core properties
        setLastKey(lastKey);
        this.capacity = capacity;

        // Set up a new blockmap.
        this.blockMap = new RankedBitmap((int)this.capacity);
        int bytesWritten = this.blockMap.writeBytes(blockMap, mapSize);

        // Debugging
        if (log.isDebugEnabled()) {
            String nl = "\n";
            Bitmap testMap;
            log.debug(strings[8]);
            testMap = (Bitmap)this.blockMap.clone();
            testMap.clearRange(0, testMap.length() - 1);
            log.debug(strings[10] + bytesWritten);
            log.debug(strings[7] + testMap.dump(nl));
            log.debug(strings[12] + this.blockMap.dump(nl));
            log.debug(strings[8]);
        }

        // Notify listener that changes are coming. We need to allocate the record area.
        if (listener != null) {
            long recordsEndOffset = recordOffset(bytesWritten);
            listener.onAllocate(recordsEndOffset);
        }

        // Write the initial header and trailer pointer
        writeHeader(bytesWritten);

        // Notify listener that the new header is committed.
        if (listener != null) {
            try {
                listener.onCommit(imageFile.getLength());
            } catch (IOException ex) {
                throw new FileLayerException(strings[11], ex);
            }
        }

        // Mark it as clean
        setValid(true);
    }

    /**
     * Open an existing block file and load the block map, and leave the file open.
     *
     * @throws FileLayerException, DirtyException
     */
    protected synchronized void openExisting(File file) throws FileLayerException, DirtyException {
        checkWritable();

        // Open the file
        if (!fileOpen) {
            openFile(file, true);
        }

        // Read the header
        readHeader();

        // If the system property is set, read the whole block map into memory
        if (Boolean.getBoolean(strings[14])) {

            // Read the block map into memory
            byte[] bytes = new byte[RankedBitmap.computeSizeForBits((int) capacity)];
            Arrays.fill(bytes, (byte) 0);
            ByteBuffer bytesBuf = ByteBuffer.wrap(bytes);
            try {
                imageFile.readFully(bytesBuf, getDataBase());
            } catch (IOException e) {
                throw new FileLayerException(strings[13]);
            }
            this.blockMap = new RankedBitmap(bytes, 0);
        }
        else {

            // Otherwise load the block map from the file
            this.blockMap = new RankedBitmap(imageFile, getDataBase());
        }

        // Update the trailer and prepare the record buffer
        writeTrailer();

        // Mark it as clean
        setValid(true);
    }

    /** Save our workstate, then close the file. This is a hard close
     * and assumes our caller knows what they're doing. Note that this
     * is a synchronized method (the two operations together are
     * atomic). No other call should be in progress while this method
     * executes.
     */
    protected synchronized void saveAndClose() throws FileLayerException {

        try {
            save();
        }
        finally {
            if (imageFile != null && !fileOpen) {
                imageFile.close();
            }

            reset();
        }
    }

    /**
     * Save the block map and header fields immediately if dirty.
     *
     * @throws FileLayerException
     */
    @Override
    public synchronized void save() throws FileLayerException {
        // If it's dirty, we flush the block map and clear its dirty flag
        if (isDirty()) {

            // Flush any pending changes
            flushPending();

            // Write out the block map
            this.blockMap.saveTo(imageFile, getDataBase());

            // Update the stored capacity
            writeCapacity();

            // Update the entry count
            writeEntryCount();

            if (syncOnSave) {
                try {
                    imageFile.sync();
                } catch (IOException e) {
                    throw new FileLayerException(strings[39], e);
                }
            }

            // Mark it clean again
            setDirty(false);
        }
    }

    /**
     * Returns the base file capacity in blocks.
     *
     * @return the capacity in blocks
     */
    public long getCapacity() {
        return capacity;
    }

    /**
     * @return the number of block/data pairs in the file
     */
    public long getEntryCount() {
        return entryCount;
    }

    /**
     * Return this reader's total bytes read so far.
     */
    public synchronized long getBytesTransferred() {
        return bytesTransferred;
    }

    /**
     * Returns a string representation of this object.
     *
     * @return a <code>String</code> value
     */
    @Override
    public synchronized String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(strings[40]).append(capacity).append("\n");
        buf.append(strings[41]).append(entryCount).append("\n");

        return buf.toString();
    }

    /**
     * Initializes any transient values at constructor or re-use time.
     *
     * @throws FileLayerException
     */
    private void reset() throws FileLayerException {
        // Number of records held in the buffers
        cacheCapacity = Integer.getInteger(strings[34], 682);

        // Trailer information
        lastKey = -1;
        capacity = 0;
        bytesTransferred = 0;
        entryCount = 0;

        // Working other state
        blockMap = null;

        // Initialize buffered IO (6 bytes per record)
        recordBuffer = new byte[cacheCapacity * 6];
        Arrays.fill(recordBuffer, (byte) 0);
        recordByteBuffer = ByteBuffer.wrap(recordBuffer);
        bufferedCount = 0;
        bufferStart = 0;

        // Initialize the pending record slots
        records = new BlockRecord[cacheCapacity];
        for (int i = 0; i < cacheCapacity; i++) {
            records[i] = new BlockRecord();
        }

        pendingCount = 0;
    }

    /**
     * @throws FileLayerException
     */
    private void writeHeader(long bytesWritten) throws FileLayerException {
        byte[] valueBytes = new byte[8];
        ByteBuffer valueSlot = ByteBuffer.wrap(valueBytes);

        formatVersion = FORMAT_VERSION_THRESHOLD;

        try {
            if (log.isDebugEnabled()) {
                log.fatal(strings[22] + imageFile.getPosition() + strings[1]);
            }

            // The two tags
            putLongAt(TAG_ONE, ROOT_OFFSET);
            putLongAt(TAG_TWO, SECOND_OFFSET);

            // Header size
            if (log.isDebugEnabled()) {
                log.debug(strings[21] + imageFile.getPosition() + strings[1]);
            }
            ByteUtil.writeInt(intBytes, 0, getHeaderSize());
            writeSlot(intSlot, SECOND_OFFSET + 4);

            // Format version
            if (log.isDebugEnabled()) {
                log.debug(strings[21] + imageFile.getPosition() + strings[1]);
            }
            ByteUtil.writeLong(longBytes, 0, FORMAT_VERSION_THRESHOLD);
            writeSlot(longSlot, FOURTH_OFFSET);

            // Dirty flag
            if (log.isDebugEnabled()) {
                log.debug(strings[21] + imageFile.getPosition() + strings[1]);
            }
            ByteUtil.writeInt(intBytes, 0, getDirtyFlag());
            writeSlot(intSlot, FOURTH_OFFSET + 4);

            // Last key
            if (log.isDebugEnabled()) {
                log.debug(strings[21] + imageFile.getPosition() + strings[1]);

            }
            ByteUtil.writeLong(longBytes, 0, lastKey);
            writeSlot(longSlot, SIXTH_OFFSET);

            // Capacity
            if (log.isDebugEnabled()) {
                log.debug(strings[21] + imageFile.getPosition() + strings[1]);
            }
            if (formatVersion >= FORMAT_VERSION_THRESHOLD) {
                ByteUtil.writeLongBytes(valueBytes, 0, capacity);
                writeSlot(valueSlot, DATA_OFFSET);
            }
            else {
                // Older format
                ByteUtil.writeLong(longBytes, 0, capacity);
                writeSlot(longSlot, DATA_OFFSET);
            }

            // Number of entries
            if (log.isDebugEnabled()) {
                log.debug(strings[21] + imageFile.getPosition() + strings[1]);
            }
            if (formatVersion >= FORMAT_VERSION_THRESHOLD) {
                ByteUtil.writeLongBytes(valueBytes, 0, entryCount);
                writeSlot(valueSlot, getCountOffset());
            }
            else {
                // Older format
                ByteUtil.writeLong(longBytes, 0, entryCount);
                writeSlot(longSlot, getCountOffset());
            }

            if (log.isDebugEnabled()) {
                log.debug(strings[21] + imageFile.getPosition() + strings[1]);
            }

            // Trailer pointer
            if (log.isDebugEnabled()) {
                log.debug(strings[25] +  imageFile.getPosition() + strings[1]);
            }
            long recordsOffset = getDataBase() + blockMap.getSerializedSize();
            putLongAt(POINTER_TAG, recordsOffset);

            // Extend the file to the end of the record area
            imageFile.write(ByteBuffer.wrap(new byte[1] ), recordOffset(bytesWritten) - 1);
        }
        catch (IOException ex) {
            throw new FileLayerException(strings[23], ex);
        }
        catch (UtilException ex) {
            throw new FileLayerException(strings[24], ex);
        }
    }

    /**
     * Read in the header of the file.
     *
     * @throws FileLayerException, DirtyException
     */
    private void readHeader() throws FileLayerException, DirtyException {

        byte[] valueBytes = new byte[8];
        ByteBuffer valueSlot = ByteBuffer.wrap(valueBytes);

        try {
            // The two tags
            setLongAt(TAG_ONE, getLongAt(ROOT_OFFSET));
            setLongAt(TAG_TWO, getLongAt(SECOND_OFFSET));

            // Header size
            readSlot(intSlot, SECOND_OFFSET + 4);
            int headerSize = ByteUtil.readInt(intBytes, 0);

            // Format version
            readSlot(longSlot, FOURTH_OFFSET);
            formatVersion = ByteUtil.readLong(longBytes, 0);

            checkVersion(FORMAT_VERSION_THRESHOLD, formatVersion);
            log.debug(strings[18] + formatVersion + "");

            setLongAt(getHeaderSize(), headerSize);

            // The dirty field
            readSlot(intSlot, SECOND_OFFSET + 10);
            setDirtyFlag(ByteUtil.readInt(intBytes, 0));
            if (this.isDirtyField()) {
                throw new DirtyException (strings[15]);
            }

            // The last key
            readSlot(longSlot, SIXTH_OFFSET);
            setLastKey(ByteUtil.readLong(longBytes, 0));

            // The base file capacity
            if (formatVersion >= FORMAT_VERSION_THRESHOLD) {
                readSlot(valueSlot, DATA_OFFSET);
                capacity = ByteUtil.readLongBytes(valueBytes, 0);
            }
            else {
                // Older format
                readSlot(longSlot, DATA_OFFSET);
                capacity = ByteUtil.readLong(longBytes, 0);
            }

            // The number of entries
            if (formatVersion >= FORMAT_VERSION_THRESHOLD) {
                readSlot(valueSlot, getCountOffset());
                entryCount = ByteUtil.readLongBytes(valueBytes, 0);
            }
            else {
                // Older format
                readSlot(longSlot, getCountOffset());
                entryCount = ByteUtil.readLong(longBytes, 0);
            }
        }
        catch (IOException ex) {
            throw new FileLayerException(strings[17]);
        } catch (UtilException ex) {
            throw new FileLayerException(strings[16]);
        }
    }

    private void fillBufferAt(int offset) throws FileLayerException {

        if (offset >= entryCount) {
            throw new FileLayerException(strings[27] + (entryCount - 1) +
                                         strings[26] + offset + strings[1]);
        }

        int newBufferSize;

        // Read the file into the buffer starting at the desired offset and up to
        // a full buffer's-worth or end of file
        if (offset + cacheCapacity > entryCount) {

            // Read a bit less than a full buffer-ful
            newBufferSize = (int) (entryCount - offset);
        }
        else {

            // Read a full buffer-ful
            newBufferSize = cacheCapacity;
        }

        recordByteBuffer.clear();
        recordByteBuffer.limit(newBufferSize * 6);
        long fileOffset = getRecordsStart();
        try {
            bytesTransferred += imageFile.read(recordByteBuffer, fileOffset + (offset * 6L));
        } catch (IOException ex) {
            throw new FileLayerException(strings[38]);
        }
        bufferStart = offset;
        bufferedCount = newBufferSize;
        recordByteBuffer.rewind();
    }

    private void flushIfFull() throws FileLayerException {
        if (pendingCount < cacheCapacity) {
            return;
        }
        flushPending();
    }

    private void flushBuffer() throws FileLayerException {
        recordByteBuffer.rewind();
        recordByteBuffer.limit(bufferedCount * 6);
        long fileOffset = 0;
        int bytesWritten = 0;
        try {
            fileOffset = getRecordsStart();
            bytesWritten = imageFile.write(recordByteBuffer, fileOffset + (bufferStart * 6L));
        } catch (IOException ex) {
            throw new FileLayerException(strings[37], ex);
        }
        if (log.isDebugEnabled()) {
            log.debug(strings[36] + bytesWritten + strings[35]);
        }
        bufferedCount = 0;
        recordByteBuffer.clear();
    }

    private void flushPending() throws FileLayerException {
        long prevNumber;
        int i;

        if (pendingCount == 0) {
            return;
        }

        if (log.isDebugEnabled()) {
            log.debug(strings[33] + pendingCount + strings[32]);
        }

        // For each pending record, write it to the cache buffer if its block number
        // follows that of the previous record; otherwise flush the buffer so far and
        // start a new one.
        bufferedCount = 0;
        prevNumber = records[0].getBlockNumber() - 1;
        i = 0;
        for (; i < pendingCount; i++) {

            // Flush if non-sequential
            if (bufferedCount > 0) {
                if (records[i].getBlockNumber() != prevNumber + 1) {
                    flushBuffer();
                }
            }

            // Set the buffer start offset if appropriate
            if (bufferedCount == 0) {
                bufferStart = blockMap.rank(records[i].getBlockNumber());
                if (log.isDebugEnabled()) {
                    log.debug(strings[31] + bufferStart + strings[30] +
                            records[i].getBlockNumber() + strings[1]);
                }
            }

            // Put record
            records[i].writeTo(recordBuffer, bufferedCount * 6);
            bufferedCount++;
            prevNumber = records[i].getBlockNumber();
        }

        // One last flush to write any pending records in the buffer
        if (bufferedCount > 0) {
            flushBuffer();
        }

        pendingCount = 0;
    }


    /**
     * Reads the record at the specified rank, filling the buffer as needed, and passes
     * it to the request.
     *
     * @param offset the rank of the record
     * @throws FileLayerException
     */
    private void readEntry(int offset, BlockRequest rb) throws FileLayerException {

        if (offset >= entryCount) {
            throw new FileLayerException(strings[27] + (entryCount - 1) +
                                         strings[26] + offset + strings[1]);
        }

        // Fill buffer as needed and get the record
        if (offset < bufferStart || offset >= bufferStart + bufferedCount) {
            fillBufferAt(offset);
        }
        int index = offset - bufferStart;

        // Do whatever the user wants to do with the record
        rb.handleBytes(recordBuffer, index * 6);
    }

    /**
     * @throws FileLayerException
     */
    private void writeTrailer() throws FileLayerException {

        // Update the trailer pointer
        long recordsOffset = getDataBase() + blockMap.getSerializedSize();
        updateLongAt(POINTER_TAG, recordsOffset);

        // Prepare the cache buffer if necessary
        if (entryCount > 0) {
            fillBufferAt(0);
        }
    }

    @Override
    protected synchronized int readDirtyField() throws FileLayerException {
        return readFlagAt(DIRTY_FIELD_OFFSET);
    }

    @Override
    protected synchronized void updateDirtyField() throws FileLayerException {
        writeFlagAt(DIRTY_FIELD_OFFSET);
    }

    /**
     * Save the capacity field
     *
     * @throws FileLayerException
     */
    private void writeCapacity() throws FileLayerException {
        byte[] longBytes = new byte[8];
        ByteBuffer longSlot = ByteBuffer.wrap(longBytes);

        try {
            ByteUtil.writeLongBytes(longBytes, 0, capacity);
            writeSlot(longSlot, DATA_OFFSET);
        }
        catch (IOException ex) {
            throw new FileLayerException(strings[29]);
        } catch (UtilException ex) {
            throw new FileLayerException(strings[28]);
        }
    }

    /**
     * Save the entry count field
     *
     * @throws FileLayerException
     */
    private void writeEntryCount() throws FileLayerException {

        byte[] longBytes = new byte[8];
        ByteBuffer longSlot = ByteBuffer.wrap(longBytes);

        try {
            ByteUtil.writeLongBytes(longBytes, 0, entryCount);
            writeSlot(longSlot, getCountOffset());
        }
        catch (IOException ex) {
            throw new FileLayerException(strings[29]);
        } catch (UtilException ex) {
            throw new FileLayerException(strings[28]);
        }
    }

    private void openFile(File file, boolean existing)
            throws FileLayerException
    {
        imageFile = new DiskImageFile(file, strings[0], existing);
    }

    /**
     * Returns the offset of the start of the records data in the file.
     *
     * @return a <code>long</code> value
     */
    private long getRecordsStart() {
        long blockMapOffset = this.getDataBase();
        long offset = blockMapOffset + blockMap.getSerializedSize() + 4;
        return offset;
    }

    /***
     * Returns the offset of the indicated backup block record in the base file.
     */
    private long recordOffset(long position) {
        long recordsOffset = getRecordsStart();
        long recordSize = position * 6L;
        return recordsOffset + recordSize;
    }

    /**
     * Return the offset of the entry count
     *
     * @return a <code>long</code> value
     */
    private long getCountOffset() {
        if (formatVersion >= FORMAT_VERSION_THRESHOLD) {
            return SIXTH_OFFSET + 12;
        }
        else {
            return SIXTH_OFFSET + 8;
        }
    }

    /**
     * @return the header size for the file's format version
     */
    private int getHeaderSize() {
        if (formatVersion >= FORMAT_VERSION_THRESHOLD) {
            return 26;
        }
        else {
            return 18;
        }
    }

    /**
     * Get the base offset of real data.
     *
     * @return a <code>long</code> value
     */
    private long getDataBase() {
        return 10 + getHeaderSize();
    }

    public synchronized long getRecordsEnd() {
        return recordOffset(entryCount);
    }

    /*
     * Number of this file in its sequence.
     */
    public long getFileNumber() {
        return fileNumber;
    }

    /**
     * @return Returns the baseFile.
     */
    public PartitionLocation getBaseFile() {
        return baseFile;
    }
}

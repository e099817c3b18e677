/*
 * Stores a fixed-layout partition file on a backing file. The file holds a header of magic numbers
 * and size fields at fixed offsets, followed by a table of equal-sized entry records. create
 * writes a fresh header into an empty file and charges the growth to a quota, while load reads and
 * validates an existing header. One of them must run first, because both set entrySize, which
 * entryOffset uses to place every record. writeEntry and readEntry then move one record at a time
 * through shared scratch buffers, save flushes pending writes, and reset saves and returns the
 * fields to their unset state.
 */
package com.dalralin.backup.server.filelayer.part;

import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.BackingFile;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class PartitionFileLayer extends FileLayer {

    private static Logger logger;
    public static final String VERSION_TAG;

// Constant values
    private static final long BLOCK_SIZE = 0x10000;

// Magic numbers
    private static final long MAGIC_FORMAT = 0xF0E1F2F4L;
    private static final long MAGIC_HEADER = 0xF0F4E8E4L;
    private static final long MAGIC_ENTRY_TABLE = 0xF0F2F3F4L;
    /**
     * Occupies the first four bytes of every entry record, and readEntry checks it before it reads
     * any other field.
     */
    private static final long MAGIC_RECORD = 0xF0F3F3F4L;

// Data Sizes
    private static final int HEADER_SIZE = 22;
    private static final int INT_SIZE = 4;
    private static final int LONG_SIZE = 8;

// Offsets for header fields
    protected static final long OFFSET_MAGIC_FORMAT = 0x0L;
    protected static final long OFFSET_MAGIC_HEADER = 0x4L;
    protected static final long OFFSET_HEADER_SIZE = 0x8L;
    protected static final long OFFSET_VERSION = 0xAL;
    private static final long OFFSET_DIRTY_FLAG = 0xEL;
    protected static final long OFFSET_BLOCK_SIZE = 0x10L;
    protected static final long OFFSET_DATA_OFFSET = 0x14L;
    protected static final long OFFSET_DATA_LENGTH = 0x18L;
    protected static final long OFFSET_TOTAL_LENGTH = 0x1CL;
    protected static final long OFFSET_ENTRY_COUNT = 0x20L;
    /**
     * Entry records start here, and entryOffset adds entrySize once per entry number to this base.
     */
    protected static final long OFFSET_FIRST_ENTRY = 0x24L;

    // instance fields that are set during initialization.
    private long entrySize;

    // instance fields from the records on disk
    protected byte[] recordBytes;

    /**
     * Shared scratch view over recordBytes for the status field, so writeEntry and readEntry reuse
     * one eight-byte buffer on every call.
     */
    protected ByteBuffer recordBuffer;

    protected byte[] headerBytes;

    protected ByteBuffer headerBuffer;
    /**
     * These header values hold -1 after initFields until create or readHeader sets them.
     */
    private long dataOffset;
    private long dataLength;
    private long totalLength;

    /**
     * Only prepares the fields; the file is not read or written until create or load is called.
     */
    public PartitionFileLayer(BackingFile bf) throws FileLayerException {
        super(bf);

        // Initialize field values. This will set fields to values representing
        // a file with no records.
        initFields();
    }

    public void create(
            long version,
            long dataOffset,
            long dataLength,
            long totalLength,
            QuotaTracker quota
    ) throws UtilException, FileLayerException {
        // The counter is read before any file work, and the increment below is based on this
        // value.
        int count = EntryRecord.counter;

        // Start by making sure file has nothing before our header
        openFile();
        long len;
        try {
            len = file.length();
            // Only an empty file positioned at zero is accepted, so a header is never written over
            // existing data.
            if (len != 0 || file.position() != 0) {
                throw new FileLayerException(strings[6] + file.length() + strings[8]
                        + file.position() + strings[7]);
            }
        } catch (IOException x) {
            throw new FileLayerException(strings[9], x);
        }

        setModified(true);

        // Update header values
        this.version = version;
        this.dataOffset = dataOffset;
        this.dataLength = dataLength;
        this.totalLength = totalLength;
        // Each record is a 4-byte magic, an 8-byte status slot and dataLength bytes of data; for
        // example, dataLength 16 gives entrySize 4 + 8 + 16 = 28.
        entrySize = INT_SIZE + LONG_SIZE + dataLength;

        // Create a new all-zero header buffer
        headerBytes = new byte[(int) dataLength];
        Arrays.fill(headerBytes, (byte) 0x00);
        headerBuffer = ByteBuffer.wrap(headerBytes);

        // Write header and mark as loaded.
        writeHeader();
        setLoaded(true);

        // Update quota with the bytes written
        long endLen;
        try {
            endLen = file.length();
        } catch (IOException x) {
            throw new FileLayerException(strings[5], x);
        }
        // len was checked to be 0 above, so the whole file length after the header write is
        // charged to the quota.
        quota.addUsage(endLen - len);

        // Bump the shared entry counter when enabled
        if (BaseScreen.countEnabled != 0) {
            count++;
            EntryRecord.counter = count;
        }
    }

    /**
     * readHeader throws if a magic number, the block size or the header size does not match, and
     * in that case setLoaded is never reached.
     */
    public void load() throws FileLayerException {
        openFile();

        // Load header and update the instance fields
        readHeader();

        // Mark as loaded
        setLoaded(true);
    }

    /**
     * save runs first, so pending writes reach the file before initFields resets the values to -1
     * and marks the layer not loaded.
     */
    public void reset() throws FileLayerException {
        save();
        initFields();
    }

    @Override
    public synchronized void save() throws FileLayerException {
        // Nothing happens when the layer is unmodified; a modified layer is flushed only when
        // writePending is set, but its modified flag is cleared in both cases.
        if (isModified()) {
            if (writePending) {
                try {
                    file.flush();
                } catch (IOException x) {
                    throw new FileLayerException(strings[4], x);
                }
            }
            setModified(false);
        }
    }

    @Override
    public String toString() {
        StringBuffer buf = new StringBuffer();
        buf.append(super.toString());
        buf.append(strings[3]).append(version).append("\n");
        buf.append(strings[2]).append(dataOffset).append("\n");
        buf.append(strings[1]).append(dataLength).append("\n");
        buf.append(strings[0]).append(totalLength).append("\n");
        return buf.toString();
    }

    public long getDataOffset() {
        return dataOffset;
    }

    public long getDataLength() {
        return dataLength;
    }

    public long getTotalLength() {
        return totalLength;
    }

// Entry Accessors
    public void writeEntry(long num, EntryRecord entry,
            QuotaTracker quota) throws FileLayerException {
        try {
// Create a used record at the appropriate offset:
            long offset = entryOffset(num);
            // The length is taken before writing, so the quota is charged only for growth and
            // overwriting an existing record adds zero.
            long len = file.length();

            // Write the record magic number
            writeUnsignedInt(MAGIC_RECORD, offset);

            // Store status int
            BinaryIo.writeUInt16(recordBytes, 0, entry.getStatus());
            writeBuffer(recordBuffer, offset + INT_SIZE);

            // Store data
            headerBuffer = ByteBuffer.wrap(entry.getData());
            writeBuffer(headerBuffer, offset + INT_SIZE + LONG_SIZE);

            // Update quota
            quota.addUsage(file.length() - len);

        } catch (IOException x) {
            throw new FileLayerException(strings[15], x);
        } catch (UtilException x) {
            throw new FileLayerException(strings[14], x);
        }
    }

    public void readEntry(long num,
            EntryRecord entry) throws FileLayerException {
        try {
// Locate the record at the appropriate offset:
            long offset = entryOffset(num);

            // Verify the record magic number
            checkMagic(MAGIC_RECORD, readUnsignedInt(offset));

            // Read status int
            readBuffer(recordBuffer, offset + INT_SIZE);
            entry.setStatus(BinaryIo.readInt16(recordBytes, 0));

            // Read data
            readBuffer(entry.getDataBuffer(), offset + INT_SIZE + LONG_SIZE);

        } catch (IOException x) {
            throw new FileLayerException(strings[10], x);
        } catch (UtilException x) {
            throw new FileLayerException(strings[11], x);
        }
    }

    /**
     * Sets every header value to -1 and entrySize to 0, so entryOffset cannot place records until
     * create or readHeader runs again.
     */
    private void initFields() {
        entrySize = 0L;
        version = -1L;
        dataOffset = -1L;
        dataLength = -1L;
        totalLength = -1L;

        // Zero arrays
        recordBytes = new byte[LONG_SIZE];
        Arrays.fill(recordBytes, (byte) 0x00);

        // Create buffers
        recordBuffer = ByteBuffer.wrap(recordBytes);

        // Mark as not loaded
        setLoaded(false);
    }

    private void writeHeader() throws FileLayerException {
        try {
            // Write magic numbers to ensure this is a valid file
            writeUnsignedInt(MAGIC_FORMAT, OFFSET_MAGIC_FORMAT);
            writeUnsignedInt(MAGIC_HEADER, OFFSET_MAGIC_HEADER);

            // First write out static info
            BinaryIo.writeUInt16(shortBytes, 0, HEADER_SIZE);
            writeBuffer(shortBuffer, OFFSET_HEADER_SIZE);
            // The block-size constant is written to the slot at OFFSET_VERSION and version to the
            // slot at OFFSET_BLOCK_SIZE; readHeader reads them back from the same slots, so both
            // methods must change together.
            BinaryIo.writeUInt32(intBytes, 0, BLOCK_SIZE);
            writeBuffer(intBuffer, OFFSET_VERSION);
            // The current dirty value is stored with the header, and readHeader restores it
            // through setDirtyValue.
            BinaryIo.writeUInt16(shortBytes, 0, getDirtyValue());
            writeBuffer(shortBuffer, OFFSET_DIRTY_FLAG);
            BinaryIo.writeUInt32(intBytes, 0, version);
            writeBuffer(intBuffer, OFFSET_BLOCK_SIZE);
            BinaryIo.writeUInt32(intBytes, 0, dataOffset);
            writeBuffer(intBuffer, OFFSET_DATA_OFFSET);
            BinaryIo.writeUInt32(intBytes, 0, dataLength);
            writeBuffer(intBuffer, OFFSET_DATA_LENGTH);
            BinaryIo.writeUInt32(intBytes, 0, totalLength);
            writeBuffer(intBuffer, OFFSET_TOTAL_LENGTH);
            // The entry-table magic at OFFSET_ENTRY_COUNT closes the header, and readHeader checks
            // it last.
            writeUnsignedInt(MAGIC_ENTRY_TABLE, OFFSET_ENTRY_COUNT);
        } catch (IOException x) {
            throw new FileLayerException(strings[15], x);
        } catch (UtilException x) {
            throw new FileLayerException(strings[14], x);
        }

    }

    private void readHeader() throws FileLayerException {
        try {
            // Seek to beginning of header and verify magic numbers
            checkMagic(MAGIC_FORMAT, readUnsignedInt(OFFSET_MAGIC_FORMAT));
            checkMagic(MAGIC_HEADER, readUnsignedInt(OFFSET_MAGIC_HEADER));

            // Read values
            readBuffer(shortBuffer, OFFSET_HEADER_SIZE);
            // The header size is read first but checked after the block-size check, so a wrong
            // block size is reported before a wrong header size.
            int hs = BinaryIo.readUInt16(shortBytes, 0);
            readBuffer(intBuffer, OFFSET_VERSION);
            checkLong(BLOCK_SIZE, BinaryIo.readUInt32(intBytes, 0));
            checkInt(HEADER_SIZE, hs);

            readBuffer(shortBuffer, OFFSET_DIRTY_FLAG);
            setDirtyValue(BinaryIo.readUInt16(shortBytes, 0));
            readBuffer(intBuffer, OFFSET_BLOCK_SIZE);
            setVersion(BinaryIo.readUInt32(intBytes, 0));
            readBuffer(intBuffer, OFFSET_DATA_OFFSET);
            dataOffset = BinaryIo.readUInt32(intBytes, 0);
            readBuffer(intBuffer, OFFSET_DATA_LENGTH);
            dataLength = BinaryIo.readUInt32(intBytes, 0);
            // entrySize is rebuilt from the stored dataLength, so records are located with the
            // same stride that create used.
            entrySize = INT_SIZE + LONG_SIZE + dataLength;
            readBuffer(intBuffer, OFFSET_TOTAL_LENGTH);
            totalLength = BinaryIo.readUInt32(intBytes, 0);
            checkMagic(MAGIC_ENTRY_TABLE, readUnsignedInt(OFFSET_ENTRY_COUNT));
        } catch (IOException x) {
            throw new FileLayerException(strings[13]);
        } catch (UtilException x) {
            throw new FileLayerException(strings[12]);
        }
    }

    @Override
    protected int readDirtyField() throws FileLayerException {
        // The inherited dirty-flag handling is bound to this layout's OFFSET_DIRTY_FLAG by this
        // method and updateDirtyField.
        return readDirtyValue(OFFSET_DIRTY_FLAG);
    }

    @Override
    protected void updateDirtyField() throws FileLayerException {
        writeDirtyValue(OFFSET_DIRTY_FLAG);
    }

// Calculate the file offset of the specified entry in the partition table:
    private long entryOffset(long num) {
        // For example, with entrySize 28, entry 0 is at 0x24 (36) and entry 2 is at 36 + 2 × 28 =
        // 92.
        return OFFSET_FIRST_ENTRY + (entrySize * num);
    }

// Encoded string table
    private final static String strings[];

    static {
        String str[] = new String[16];
        str[ 0] = "";
        str[ 1] = "";
        str[ 2] = "";
        str[ 3] = "";
        str[ 4] = "";
        str[ 5] = "";
        str[ 6] = "";
        str[ 7] = "";
        str[ 8] = "";
        str[ 9] = "";
        str[10] = "";
        str[11] = "";
        str[12] = "";
        str[13] = "";
        str[14] = "";
        str[15] = "";
        // Each character is XORed with a key chosen by its position modulo 5, so the key repeats
        // every five characters; the result is interned and stored back in the same slot.
        for (int i = 0; i < str.length; i++) {
            char ca[] = str[i].toCharArray();
            int seed = 57;
            int max = ca.length;

            for (int q = 0; q < max; q++) {
                switch (q % 5) {
                    case 0:
                        seed = 57;
                        break;
                    case 1:
                        seed = 33;
                        break;
                    case 2:
                        seed = 127;
                        break;
                    case 3:
                        seed = 112;
                        break;
                    case 4:
                    default:
                        seed = 84;
                        break;
                }
                ca[q] ^= seed;
            }
            str[i] = new String(ca).intern();
        }
        strings = str;
        logger = Logger.getLogger(PartitionFileLayer.class.getName());
        // A static final field without an initializer must be assigned exactly once in a static
        // initializer, so VERSION_TAG and logger are set here after the table is built.
        VERSION_TAG = "";
    }
}

/*
 * Manages a fixed table of 33-byte entries inside a shared backing file, starting at a base offset
 * tied to one owner, and hands out and reclaims entry indices. A 16-byte header holds a magic
 * value, dirty and clean flags, the owner id and three counters: free count, next never-used
 * index, and head of a chain of freed entries. Allocation first takes never-used indices in
 * ascending order, then pops the freed chain, whose links are stored in the freed entries
 * themselves. setEntryCount must run before any entry read or write because it allocates the
 * buffers; openLayer or initialize then binds owner and offset, and save persists the counters.
 */
package com.dalralin.backup.server.filelayer.freelist;

import com.dalralin.backup.server.ErrorTraceFlags;
import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.DirtyTrackingLayer;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileOwner;
import com.dalralin.backup.server.filelayer.io.PagedFileIo;
import com.dalralin.backup.server.filelayer.bitmap.BlockRef;
import com.dalralin.backup.server.web.screens.base.BaseScreen;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.IndexBitmap;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class FreeBlockFile extends DirtyTrackingLayer {
    private static Logger log = Logger.getLogger(FreeBlockFile.class.getName());

    public static final int MAX_FILE_BYTES = 67108864;

    public static final int DEFAULT_CAPACITY = 1024;

    public static final int SPARE_OFFSET = 12;

    /**
     * Written by writeHeader at offset 0 and compared in readHeader and hasValidMagic; the code
     * uses the literal rather than this field.
     */
    private static final long MAGIC_NUMBER = 3924097264L;

    /**
     * Header layout relative to baseOffset: magic from 0, dirty flag at 4, clean flag at 5, owner
     * id from 6, then free count at 10, next index at 12 and free head at 14. The 2-byte gaps
     * between the last three bound each counter to 16 bits.
     */
    private static final int DIRTY_FLAG_OFFSET = 4;

    private static final int CLEAN_FLAG_OFFSET = 5;

    private static final int OWNER_ID_OFFSET = 6;

    private static final int FREE_COUNT_OFFSET = 10;

    private static final int NEXT_INDEX_OFFSET = 12;

    private static final int FREE_HEAD_OFFSET = 14;

    public static final int HEADER_SIZE = 16;

    /**
     * 65535 is the largest 16-bit counter value and marks "none" for both the free head and the
     * next never-used index; the methods use the literal directly.
     */
    private static final int NO_BLOCK = 65535;

    private static final int NO_NEXT = 65535;

    /**
     * Page size handed to PagedFileIo; openLayer and initialize pass the same value as a literal.
     */
    private static final int BUFFER_BYTES = 4096;

    private IndexFile fileLayer;

    /**
     * Number of entries in the table; set only by setEntryCount, which also derives fileSize from
     * it.
     */
    private int entryCount;

    private int fileSize;

    private int headerSize;

    private long storedMagic;

    private long storedOwnerId;

    /**
     * 27-byte entry part of one table slot, wrapped by entryBuffer; readAt and writeAt move
     * exactly this many bytes at entryOffset(index).
     */
    private byte[] entryBytes;

    private ByteBuffer entryBuffer;

    /**
     * 6-byte data part stored 27 bytes after the entry part, so that 27 + 6 gives the 33-byte slot
     * used by entryOffset and fileSizeFor.
     */
    private byte[] dataBytes;

    private ByteBuffer dataBuffer;

    /**
     * Reused record for free-chain links in scanFreeBlocks, nextFreeIndex and freeBlock, so these
     * do not allocate per call.
     */
    private BlockRecord scratchEntry;

    /**
     * Filled by countFreeBlocks, and then consulted by collectOwned to choose which indices to
     * read.
     */
    private IndexBitmap usedBitmap;

    private PagedFileIo pageFile;

    private int freeCount;

    /**
     * Next never-used index; it advances by one per allocation until the last index is handed out,
     * then becomes 65535 so that later allocations come from the freed chain.
     */
    private int nextNewIndex;

    /**
     * Index of the most recently freed entry; each freed entry stores the index of the one freed
     * before it.
     */
    private int freeHead;

    public FreeBlockFile() throws FileLayerException {
    }

    @Override
    public synchronized void openLayer(FileLayer layer, FileOwner newOwner) throws FileLayerException, DirtyException {
        // If this instance is already open for the same owner, the call returns with no re-read. A
        // different owner causes the current owner's unsaved counters to be saved first, so
        // switching owners does not lose them. The cast needs an IndexFile.
        try {
            this.fileLayer = (IndexFile)layer;
            if (isOpen()) {
                if (this.owner.equals(newOwner))
                    return;
                if (hasUnsaved())
                    save();
            }
            this.owner = newOwner;
            this.backingFile = this.fileLayer.getBackingFile();
            // The offset comes from the index file for this owner id, so each owner's table sits
            // in its own region of the shared backing file.
            this.baseOffset = this.fileLayer.getPageOffset(newOwner.getOwnerId());
            this.pageFile = new PagedFileIo(this.backingFile, 4096);
            // readHeader throws if the stored magic, dirty state or owner do not match (unless
            // skipChecks), so the instance is marked dirty only after a successful read.
            readHeader(this.owner);
            setDirty(true);
            return;
        } finally {}
    }

    /**
     * Formats a fresh table at an explicit offset: every entry is free, nextNewIndex starts at 0
     * and the freed chain is empty. freeCount is copied from entryCount, so setEntryCount must run
     * first. Example: with 1024 entries, the header gets free count 1024, next index 0 and free
     * head 65535.
     */
    public synchronized void initialize(FileOwner newOwner, IndexFile file, long offset) throws FileLayerException, DirtyException {
        try {
            if (isDirty())
                save();
            this.fileLayer = file;
            this.owner = newOwner;
            this.backingFile = this.fileLayer.getBackingFile();
            this.baseOffset = offset;
            this.pageFile = new PagedFileIo(this.backingFile, 4096);
            syncLayer(true);
            this.freeCount = this.entryCount;
            this.nextNewIndex = 0;
            this.freeHead = 65535;
            writeHeader();
            setDirty(true);
            return;
        } finally {}
    }

    /**
     * Reads the 27-byte entry part, rejects it when it is flagged corrupt (unless skipChecks),
     * then reads the 6-byte data part at offset + 27 into spare. The result is whether the entry
     * is active. Both output objects are cleared before being filled.
     */
    public synchronized boolean readBlock(BlockRef ref, BlockRecord entry, PageAddress spare) throws FileLayerException, CorruptBlockException {
        long offset = entryOffset(ref.blockIndex);
        try {
            if (ref.ownerId != this.owner.getOwnerId())
                throw new FileLayerException(strings[41] + (new Long(this.owner.getOwnerId())).toString() + strings[42] + (new Long(ref.ownerId)).toString() + strings[2]);
            readAt(this.entryBuffer, this.baseOffset + offset);
            entry.clear();
            entry.deserialize(this.entryBytes);
            if (!this.skipChecks &&
                entry.isCorrupt())
                throw new CorruptBlockException(strings[43]);
            readAt(this.dataBuffer, this.baseOffset + offset + 27L);
            spare.clear();
            spare.deserialize(this.dataBytes);
        } catch (IOException iOException) {
            throw new FileLayerException(strings[5], iOException);
        } finally {}
        if (entry.isActive())
            return true;
        return false;
    }

    /**
     * Clears scrap, sets the full index range and the range from nextNewIndex onward, then walks
     * the freed chain from freeHead. Each chained index is set in scrap and lowers the running
     * count by one. The count starts from nextNewIndex or entryCount depending on the branch
     * taken. Each link is read from disk through scratchEntry.readLink.
     */
    public synchronized int scanFreeBlocks(IndexBitmap scrap) throws FileLayerException {
        int flag = PageAddress.ISINSTABLE;
        try {
            int free = -1;
            if (log.isDebugEnabled())
                log.debug(strings[17]);
            scrap.clear();
            if (log.isDebugEnabled())
                log.debug(strings[15] + (this.entryCount - 1) + strings[2]);
            scrap.setRange(0, this.entryCount - 1);
            if (this.nextNewIndex != 65535) {
                scrap.setRange(this.nextNewIndex, this.entryCount - 1);
                free = this.nextNewIndex;
                if (flag != 0)
                    free = this.entryCount;
            } else {
                free = this.entryCount;
            }
            int next = this.freeHead;
            if (log.isDebugEnabled())
                log.debug(strings[16]);
            while (next != 65535) {
                scrap.set(next);
                free--;
                readAt(this.entryBuffer, this.baseOffset + entryOffset(next));
                this.scratchEntry.clear();
                this.scratchEntry.readLink(this.entryBytes);
                next = this.scratchEntry.nextIndex();
                if (flag != 0)
                    break;
            }
            return free;
        } catch (IOException iOException) {
            throw new FileLayerException(strings[5], iOException);
        } finally {}
    }

    /**
     * Walks the freed chain from freeHead and builds a new BlockRecord for each link, so the list
     * entries do not share state. Unlike scanFreeBlocks it reads with readEntry, which gives full
     * records and not only links. An empty chain gives an empty list.
     */
    public List listFreeEntries() throws FileLayerException {
        int flag = PageAddress.ISINSTABLE;
        Vector list = new Vector();
        int next = this.freeHead;
        while (next != 65535) {
            BlockRecord entry = new BlockRecord();
            entry.clear();
            try {
                readAt(this.entryBuffer, this.baseOffset + entryOffset(next));
            } catch (IOException iOException) {
                throw new FileLayerException(strings[5], iOException);
            }
            entry.readEntry(this.entryBytes);
            next = entry.nextIndex();
            list.add(entry);
            if (flag != 0)
                break;
        }
        return list;
    }

    /**
     * Checks run in order: writable layer, writable backing file, at least one free entry, and a
     * free-state record. Then the index is picked via nextFreeIndex, which also lowers freeCount.
     * The caller's record goes into the new slot. Its data part is set to PageAddress.maxAddress()
     * through writeData, which also fills in ref for the caller.
     */
    public synchronized void allocateBlock(BlockRef ref, BlockRecord entry) throws FileLayerException {
        try {
            ensureWritable();
            if (!this.backingFile.isWritable())
                throw new FileLayerException(strings[21] + describe());
            if (this.freeCount == 0)
                throw new FileLayerException(strings[20] + this.owner.getOwnerId() + strings[2]);
            if (!entry.isFree())
                throw new FileLayerException(strings[18]);
            syncLayer(true);
            ref.blockIndex = nextFreeIndex();
            ref.ownerId = this.owner.getOwnerId();
            entry.writeEntry(this.entryBytes);
            writeAt(this.entryBuffer, this.baseOffset + entryOffset(ref.blockIndex));
            writeData(ref, PageAddress.maxAddress());
        } catch (IOException iOException) {
            throw new FileLayerException(strings[19], iOException);
        } finally {}
    }

    /**
     * Overwrites only the 6-byte data part of an existing slot, at entryOffset + 27; the entry
     * part is not touched. ref must carry this table's owner id.
     */
    public synchronized void writeData(BlockRef ref, PageAddress spare) throws FileLayerException {
        try {
            ensureWritable();
            if (ref.ownerId != this.owner.getOwnerId())
                throw new FileLayerException(strings[29] + (new Long(this.owner.getOwnerId())).toString() + strings[28] + (new Long(ref.ownerId)).toString() + strings[2]);
            syncLayer(true);
            spare.serialize(this.dataBytes);
            writeAt(this.dataBuffer, this.baseOffset + entryOffset(ref.blockIndex) + 27L);
        } catch (IOException e) {
            throw new FileLayerException(strings[27], e);
        } finally {}
    }

    /**
     * Pushes the block onto the freed chain: a link record pointing at the old head is written
     * over the slot's entry part, the head moves to this index, and freeCount rises by one.
     * Example: head 7 and freeing 3 gives slot 3 linking to 7 and head 3. nextNewIndex is left
     * unchanged.
     */
    public synchronized void freeBlock(BlockRef ref) throws FileLayerException {
        try {
            ensureWritable();
            if (ref.ownerId != this.owner.getOwnerId())
                throw new FileLayerException(strings[36] + (new Long(this.owner.getOwnerId())).toString() + strings[37] + (new Long(ref.ownerId)).toString() + strings[2]);
            syncLayer(true);
            this.scratchEntry.clear();
            this.scratchEntry.setUsed(true);
            this.scratchEntry.setNext(this.freeHead);
            this.freeHead = ref.blockIndex;
            this.scratchEntry.writeLink(this.entryBytes);
            writeAt(this.entryBuffer, this.baseOffset + entryOffset(this.freeHead));
            this.freeCount++;
        } catch (IOException e) {
            throw new FileLayerException(strings[35], e);
        } finally {}
    }

    /**
     * Frees every entry whose stored owner id equals collectorId and returns how many were freed.
     * For each one that is not corrupt, a copy of the record and its parsed data part are put in
     * out. If countFreeBlocks gives zero or less, the method returns 0 at once and out is not
     * cleared.
     */
    public synchronized int collectOwned(long collectorId, Map out) throws FileLayerException {
        int flag = PageAddress.ISINSTABLE;
        try {
            int recovered = 0;
            BlockRecord entry = new BlockRecord();
            BlockRef ref = new BlockRef();
            if (log.isDebugEnabled())
                log.debug(strings[4]);
            // This refreshes usedBitmap, which the loop below uses to pick the indices worth
            // reading.
            int skip = countFreeBlocks();
            if (log.isDebugEnabled())
                log.debug(strings[6] + skip + strings[2]);
            if (skip <= 0)
                return 0;
            out.clear();
            for (int index = 0; index < this.entryCount; index++) {
                if (this.usedBitmap.isSet(index)) {
                    int offset = entryOffset(index);
                    try {
                        readAt(this.entryBuffer, this.baseOffset + offset);
                    } catch (IOException e) {
                        throw new FileLayerException(strings[5], e);
                    }
                    entry.clear();
                    entry.deserialize(this.entryBytes);
                    // The match uses the owner id stored in the record, not this table's owner;
                    // the ref passed to freeBlock is given this table's owner id so its owner
                    // check passes.
                    if (entry.getOwnerId() == collectorId) {
                        BlockRecord found = new BlockRecord();
                        entry.copyTo(found);
                        PageAddress data = new PageAddress();
                        if (!entry.isCorrupt()) {
                            try {
                                readAt(this.dataBuffer, this.baseOffset + offset + 27L);
                            } catch (IOException e) {
                                throw new FileLayerException(strings[3], e);
                            }
                            // entries whose data block cannot be parsed are freed without being reported
                            try {
                                data.deserialize(this.dataBytes);
                                out.put(found, data);
                            } catch (FileLayerException fileLayerException) {}
                        }
                        ref.clear();
                        ref.ownerId = this.owner.getOwnerId();
                        ref.blockIndex = index;
                        // Corrupt entries are freed and counted in recovered even though nothing
                        // is put in out for them.
                        freeBlock(ref);
                        recovered++;
                    }
                }
                if (flag != 0)
                    break;
            }
            return recovered;
        } finally {}
    }

    public synchronized int getFreeCount() {
        try {
            return this.freeCount;
        } finally {}
    }

    public synchronized int getEntryCount() {
        try {
            return this.entryCount;
        } finally {}
    }

    @Override
    public synchronized String toString() {
        int flag = PageAddress.ISINSTABLE;
        StringBuffer out = new StringBuffer();
        out.append(super.toString());
        out.append(strings[9]).append(this.fileSize).append("\n");
        out.append(strings[8]).append(this.entryCount).append("\n");
        out.append(strings[10]).append(this.headerSize).append("\n");
        out.append(strings[7]).append(this.freeCount).append("\n");
        out.append(strings[12]).append(this.nextNewIndex).append("\n");
        out.append(strings[11]).append(this.freeHead).append("\n");
        String result = out.toString();
        if (BaseScreen.serverConf != 0) {
            flag++;
            PageAddress.ISINSTABLE = flag;
        }
        return result;
    }

    public synchronized int getFileSize() {
        try {
            return this.fileSize;
        } finally {}
    }

    /**
     * Writes only the three counters; magic, owner id and the clean flag are written once by
     * writeHeader. The backing file is forced only when a sync is pending, and syncLayer(false)
     * then updates the dirty state. Returns at once when not dirty.
     */
    @Override
    public synchronized void save() throws FileLayerException {
        if (!isDirty())
            return;
        try {
            if (log.isDebugEnabled())
                log.debug(strings[1]);
            BinaryIo.writeInt(this.countBytes, 0, this.freeCount);
            writeAt(this.countBuffer, this.baseOffset + 10L);
            BinaryIo.writeInt(this.countBytes, 0, this.nextNewIndex);
            writeAt(this.countBuffer, this.baseOffset + 12L);
            BinaryIo.writeInt(this.countBytes, 0, this.freeHead);
            writeAt(this.countBuffer, this.baseOffset + 14L);
            if (this.pendingSync)
                this.backingFile.force();
            syncLayer(false);
        } catch (UtilException uil) {
            throw new FileLayerException(strings[0], uil);
        } catch (IOException eio) {
            throw new FileLayerException(strings[0], eio);
        } finally {}
    }

    /**
     * Header plus 33 bytes per entry; for example fileSizeFor(1024) = 16 + 33792 = 33808.
     */
    public static int fileSizeFor(int entries) {
        return HEADER_SIZE + entries * 33;
    }

    @Override
    protected void updateDirtyField() throws FileLayerException {
        // Writes the current dirty value as one flag at header offset 4, the same spot readHeader
        // and readDirtyField read.
        try {
            BinaryIo.writeFlag(this.flagBytes, 0, dirtyFlagValue());
            this.pageFile.write(this.flagBuffer, this.baseOffset + 4L);
        } catch (IOException ioe) {
            throw new FileLayerException(strings[14]);
        } catch (UtilException ue) {
            throw new FileLayerException(strings[13]);
        }
    }

    @Override
    protected int readDirtyField() throws FileLayerException {
        int ret = -1;
        try {
            readAt(this.flagBuffer, this.baseOffset + 4L);
            ret = BinaryIo.readFlag(this.flagBytes, 0);
        } catch (IOException ioe) {
            throw new FileLayerException(strings[14]);
        } catch (UtilException ue) {
            throw new FileLayerException(strings[13]);
        }
        return ret;
    }

    /**
     * Uses never-used indices first. Example: with 4 entries and nextNewIndex 3, index 3 is
     * returned and nextNewIndex becomes 65535, because 3 + 1 equals the entry count. Once both
     * sources are empty it throws; otherwise it pops the freed chain by reading the chosen slot's
     * link to find the new head. Either path lowers freeCount by one.
     */
    private int nextFreeIndex() throws FileLayerException {
        int flag = PageAddress.ISINSTABLE;
        if (this.nextNewIndex != 65535) {
            int chosen = this.nextNewIndex;
            if (this.nextNewIndex + 1 == this.entryCount) {
                this.nextNewIndex = 65535;
                if (flag != 0)
                    this.nextNewIndex++;
            } else {
                this.nextNewIndex++;
            }
            if (log.isDebugEnabled()) {
                log.debug(strings[32] + this.nextNewIndex + strings[2]);
                log.debug(strings[34] + chosen + strings[31]);
                if (flag == 0) {
                    this.freeCount--;
                    return chosen;
                }
            } else {
                this.freeCount--;
                return chosen;
            }
        }
        if (this.freeHead == 65535)
            throw new FileLayerException(strings[33]);
        int chosen = this.freeHead;
        try {
            readAt(this.entryBuffer, this.baseOffset + entryOffset(chosen));
        } catch (IOException e) {
            throw new FileLayerException(strings[5], e);
        }
        this.scratchEntry.clear();
        this.scratchEntry.readLink(this.entryBytes);
        this.freeHead = this.scratchEntry.nextIndex();
        if (log.isDebugEnabled())
            log.debug(strings[34] + chosen + strings[30]);
        this.freeCount--;
        return chosen;
    }

    /**
     * Must be called before any entry I/O. It sizes the 27-byte and 6-byte buffers and the bitmap,
     * and reuses them when their sizes already match. It clears their contents and fixes
     * headerSize at 16. fileSize is recomputed only when the count changes.
     */
    public void setEntryCount(int entryCount) {
        if (this.entryCount != entryCount)
            this.fileSize = fileSizeFor(entryCount);
        this.entryCount = entryCount;
        this.headerSize = HEADER_SIZE;
        if (this.scratchEntry == null)
            this.scratchEntry = new BlockRecord();
        this.scratchEntry.clear();
        if (this.entryBytes == null || this.entryBytes.length != 27)
            this.entryBytes = new byte[27];
        Arrays.fill(this.entryBytes, (byte)0);
        this.entryBuffer = ByteBuffer.wrap(this.entryBytes);
        if (this.dataBytes == null || this.dataBytes.length != 6)
            this.dataBytes = new byte[6];
        Arrays.fill(this.dataBytes, (byte)0);
        this.dataBuffer = ByteBuffer.wrap(this.dataBytes);
        if (this.usedBitmap == null || this.usedBitmap.capacity() != entryCount)
            this.usedBitmap = new IndexBitmap(entryCount);
        this.usedBitmap.clear();
    }

    /**
     * Start of a slot's entry part; for example index 3 gives 16 + 3 * 33 = 115, and its data part
     * starts at 142.
     */
    private int entryOffset(int index) {
        return this.headerSize + index * 33;
    }

    /**
     * Order matters: the magic is checked first, then the dirty flag is passed to notifyLayer
     * before hasUnsaved is tested, so a table left dirty raises DirtyException unless skipChecks
     * is set. The clean flag at offset 5 is read and its value dropped. owner is replaced with
     * claiming before the owner-id check, so it stays replaced even when that check throws.
     */
    private synchronized void readHeader(FileOwner claiming) throws FileLayerException, DirtyException {
        try {
            this.storedMagic = readMagic(this.baseOffset);
            if (!this.skipChecks)
                checkMagic(3924097264L, this.storedMagic);
            readAt(this.flagBuffer, this.baseOffset + 4L);
            int dirtyFlag = BinaryIo.readFlag(this.flagBytes, 0);
            notifyLayer(dirtyFlag);
            if (!this.skipChecks &&
                hasUnsaved())
                if (ErrorTraceFlags.isEnabled())
                    throw new DirtyException(claiming + strings[26], this.owner);
                else
                    throw new DirtyException(strings[25], this.owner);
            readAt(this.flagBuffer, this.baseOffset + 5L);
            BinaryIo.readFlag(this.flagBytes, 0);
            readAt(this.ownerBuffer, this.baseOffset + 6L);
            this.storedOwnerId = BinaryIo.readLong(this.ownerBytes, 0);
            this.owner = claiming;
            if (!this.skipChecks &&
                this.storedOwnerId != this.owner.getOwnerId())
                throw new FileLayerException(strings[24] + (new Long(this.storedOwnerId)).toString() + strings[22] + (new Long(this.owner.getOwnerId())).toString() + strings[2]);
            readAt(this.countBuffer, this.baseOffset + 10L);
            this.freeCount = BinaryIo.readInt(this.countBytes, 0);
            readAt(this.countBuffer, this.baseOffset + 12L);
            this.nextNewIndex = BinaryIo.readInt(this.countBytes, 0);
            readAt(this.countBuffer, this.baseOffset + 14L);
            this.freeHead = BinaryIo.readInt(this.countBytes, 0);
        } catch (UtilException uil) {
            throw new FileLayerException(strings[23], uil);
        } catch (IOException eio) {
            throw new FileLayerException(strings[23], eio);
        }
    }

    /**
     * Writes the full header: magic, current dirty value, a zero clean flag, owner id and the
     * three counters at the offsets that readHeader reads.
     */
    private synchronized void writeHeader() throws FileLayerException {
        if (log.isDebugEnabled())
            log.debug(strings[40]);
        try {
            writeMagic(3924097264L, this.baseOffset);
            BinaryIo.writeFlag(this.flagBytes, 0, dirtyFlagValue());
            writeAt(this.flagBuffer, this.baseOffset + 4L);
            BinaryIo.writeFlag(this.flagBytes, 0, 0);
            writeAt(this.flagBuffer, this.baseOffset + 5L);
            BinaryIo.writeLong(this.ownerBytes, 0, this.owner.getOwnerId());
            writeAt(this.ownerBuffer, this.baseOffset + 6L);
            BinaryIo.writeInt(this.countBytes, 0, this.freeCount);
            writeAt(this.countBuffer, this.baseOffset + 10L);
            BinaryIo.writeInt(this.countBytes, 0, this.nextNewIndex);
            writeAt(this.countBuffer, this.baseOffset + 12L);
            BinaryIo.writeInt(this.countBytes, 0, this.freeHead);
            writeAt(this.countBuffer, this.baseOffset + 14L);
        } catch (IOException eio) {
            throw new FileLayerException(strings[38], eio);
        } catch (UtilException uil) {
            throw new FileLayerException(strings[39], uil);
        }
    }

    private int countFreeBlocks() throws FileLayerException {
        return scanFreeBlocks(this.usedBitmap);
    }

    /**
     * True when no entry is left to allocate, the same state in which allocateBlock throws.
     */
    public synchronized boolean isEmpty() {
        try {
            return (this.freeCount == 0);
        } finally {}
    }

    /**
     * True when every entry is free, as right after initialize.
     */
    public synchronized boolean isFull() {
        try {
            if (this.freeCount != this.entryCount)
                return false;
            return true;
        } finally {}
    }

    /**
     * Compares the magic value from the last readHeader; before any header read the stored value
     * is 0.
     */
    @Override
    public boolean hasValidMagic() {
        return (this.storedMagic == 3924097264L);
    }

    @Override
    public boolean hasMatchingOwner() {
        return (this.storedOwnerId == this.owner.getOwnerId());
    }

    /**
     * Changes only the in-memory counters; nothing reaches disk until save writes them. With
     * freeCount at 0, allocateBlock refuses until counters are reloaded or reinitialised.
     */
    public void reset() {
        this.freeCount = 0;
        this.nextNewIndex = 65535;
        this.freeHead = 65535;
    }

    @Override
    protected void syncLayer(boolean value) throws FileLayerException {
        if (value)
            this.fileLayer.sync(value);
        super.syncLayer(value);
    }

    @Override
    protected void notifyLayer(int status) throws FileLayerException {
        if (status == 1)
            this.fileLayer.notifyChange(status);
        super.notifyLayer(status);
    }

    /**
     * Fills the buffer's whole backing array from the start, reading limit() bytes at the given
     * absolute offset; the buffers here come from ByteBuffer.wrap, so array() is available.
     */
    protected void readAt(ByteBuffer b, long offset) throws FileLayerException, IOException {
        this.pageFile.seek(offset);
        b.rewind();
        this.pageFile.read(b.array(), 0, b.limit());
    }

    @Override
    protected int writeAt(ByteBuffer b, long offset) throws IOException {
        return this.pageFile.write(b, offset);
    }

    private static final String[] strings;

    // message table, each entry XOR-decoded with a five-character key
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "", ""
        };
        // Sized to the 44 encoded entries, one slot per message number used in this class.
        strings = new String[44];
        for (int si = 0; si < encoded.length; si++) {
            char[] chars = encoded[si].toCharArray();
            for (int j = 0; j < chars.length; j++)
                chars[j] = (char)(chars[j] ^ "\\#'#D".charAt(j % 5));
            strings[si] = (new String(chars)).intern();
        }
    }
}

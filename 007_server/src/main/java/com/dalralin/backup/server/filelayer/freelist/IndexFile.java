/*
 * Manages an index file made of a fixed 34-byte header followed by equal-size page slots, built on
 * FileLayer2 storage. open(File, QuotaTracker) creates a new, empty file and writes a header with
 * page size 1024 and zero pages. open(File) reads an existing header and rejects a file whose
 * flags mark it dirty, unless the instance is read-only. appendPage places each new page at
 * getPageOffset of the next index and rewrites the stored page count; save writes that count back,
 * flushes, and runs sync passes chosen by needsCommit, deferred and PageAddress.mode, and close
 * saves before shutting the cache and storage.
 */
package com.dalralin.backup.server.filelayer.freelist;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer2;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FileOwner;
import com.dalralin.backup.server.filelayer.PageType;
import com.dalralin.backup.server.filelayer.partition.DiskSafeId;
import com.dalralin.backup.server.filelayer.partition.PartitionFileLayer;
import com.dalralin.backup.server.filelayer.quota.QuotaTracker;
import com.dalralin.util.BinaryIo;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;

import org.apache.log4j.Logger;

public class IndexFile extends FileLayer2
{
    private static Logger log = Logger.getLogger(IndexFile.class.getName());
    public static final String DEFAULT_FILE_NAME;
    /**
     * Passed to checkU32 on load together with the 32-bit word read at offset 0.
     */
    private static final long SIGNATURE_1 = 3924097254L;
    /**
     * Stored as a 32-bit value at offset 10 and compared on load by checkFormatVersion.
     */
    private static final long FORMAT_VERSION = 196864L;
    /**
     * Passed to checkU32 on load together with the 32-bit word read at offset 4.
     */
    private static final long SIGNATURE_2 = 3874286056L;
    /**
     * Written at offset 30, after all other header fields.
     */
    private static final long SIGNATURE_3 = 4041733346L;
    /**
     * Stored as a 16-bit value at offset 8; on load it must read back as exactly 20.
     */
    private static final int HEADER_LENGTH = 20;
    protected static final long OFFSET_SIGNATURE_1 = 0L;
    protected static final long OFFSET_SIGNATURE_2 = 4L;
    protected static final long OFFSET_FORMAT_VERSION = 8L;
    /**
     * Going by writeHeader and readHeader, offset 10 holds the format version, not the flags.
     */
    protected static final long OFFSET_FLAGS = 10L;
    /**
     * Offset 14 holds the 16-bit flag word, including the dirty flag handled by updateDirtyField
     * and readDirtyField; the page size lives at offset 20.
     */
    private static final long OFFSET_PAGE_SIZE = 14L;
    /**
     * Offset 16 holds the 32-bit file id.
     */
    private static final long OFFSET_ROOT = 16L;
    /**
     * Offset 20 holds the 16-bit page size.
     */
    private static final long OFFSET_RECORD_SIZE = 20L;
    /**
     * Offset 22 holds the 32-bit page count, rewritten by writePageCount on every append, save and
     * refresh.
     */
    private static final long OFFSET_PAGE_COUNT = 22L;
    private static final long OFFSET_CHECKSUM = 26L;
    private static final long OFFSET_TRAILER = 30L;
    /**
     * The first page slot starts here, so page n begins at 34 + n * slotSize.
     */
    protected static final long OFFSET_DATA_START = 34L;
    /**
     * -1 while closed; 1024 for a newly created file, otherwise the value stored in the header.
     */
    private int pageSize;
    /**
     * Created lazily by ensureCache; close shuts it and its key.
     */
    private JournalFileLayer cache;
    /**
     * Only read while loading a header, so it must be set before open(File) for a dirty file to
     * open.
     */
    private boolean readOnly = false;
    /**
     * Starts true, is cleared for a newly created file, and is taken from the dirty flag when an
     * existing file loads; it selects the committing branch of save.
     */
    private boolean needsCommit = true;
    /**
     * Set by defer and never cleared here, not even by reset, so it stays in effect across a close
     * and reopen of the same instance.
     */
    private boolean deferred = false;
    /**
     * Message texts picked by index for the exceptions and log lines below.
     */
    private static final String[] strings;

    static
    {
        DEFAULT_FILE_NAME = decode("");
        strings = new String[] {
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
        };
    }

    // Each character is XORed with a repeating five-value key.
    private static String decode(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 83;
                    break;
                case 2:
                    key = 118;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 94;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public IndexFile(PartitionFileLayer fileLayer) throws FileLayerException
    {
        super(fileLayer);
        // Leaves pageSize and pageCount at -1 and the instance closed until an open method runs.
        reset();
    }

    public synchronized int getPageSize()
    {
        return this.pageSize;
    }

    public synchronized long getLength()
    {
        // With no pages the length is the data start, 34. Otherwise it is the start of the last
        // slot plus that page's length; for example, three pages with slot size S end at 34 + 2S +
        // the last page's length.
        return getPageTotal() == 0 ? getPageOffset(0L) : getPageOffset(getPageTotal() - 1) + getLastPageLength();
    }

    @Override
    public synchronized String toString()
    {
        StringBuffer sb = new StringBuffer();
        sb.append(super.toString());
        sb.append(strings[1]).append(this.pageSize).append("\n");
        return sb.toString();
    }

    public synchronized void open(File f, QuotaTracker quotaTracker) throws InvalidArgumentException, FileLayerException
    {
        ensureClosed();
        openFile(f, false);

        try
        {
            this.storage.seek(0L);
            // After seeking to 0, any existing content or a non-zero position means the file
            // already holds data, so it is rejected rather than overwritten.
            if ((this.storage.length() != 0L) || (this.storage.position() != 0L))
            {
                throw new FileLayerException(strings[8]);
            }

        }
        catch (IOException ioe)
        {
            throw new FileLayerException(strings[7], ioe);
        }

        syncLayer(true);
        // A new file starts out committed, so the next save takes the plain, non-committing sync
        // path.
        this.needsCommit = false;
        this.pageSize = 1024;
        // The slot size is derived from the page size and must be set before any page offset is
        // computed.
        this.slotSize = FreeBlockFile.fileSizeFor(this.pageSize);
        setPageCount(0);
        // The header is written before setOpen, so the instance is not marked open if writing
        // fails.
        writeHeader();
        setOpen(true);
        if (quotaTracker != null)
        {
            // The quota is charged the initial length, which is 34 bytes while there are no pages.
            quotaTracker.addUsage(getLength());
        }
    }

    public synchronized void open(File f) throws FileLayerException, DirtyException
    {
        ensureClosed();
        openFile(f, true);
        // reload throws DirtyException when the stored flags are dirty and readOnly is false.
        reload();
    }

    @Override
    public synchronized void save()
            throws FileLayerException
    {
        // mode is zero unless set elsewhere; a non-zero value lets each sync fall through to the next
        int flag = PageAddress.mode;
        if (!hasChanges()) {
            return;
        }

        // The in-memory page count is written before the flush so that the flush covers it.
        writePageCount();
        if (this.dirty) {
            try {
                this.storage.flush();
            } catch (IOException e) {
                throw new FileLayerException(strings[0], e);
            }
        }

        // With mode 0, needsCommit false runs syncLayer(false) once; needsCommit true and not
        // deferred runs only syncLayer(true); needsCommit and deferred together run only
        // syncLayer(false).
        if (this.needsCommit) {
            if (this.deferred) {
                syncLayer(false);

                if (flag == 0)
                {
                    return;
                }
            }
            syncLayer(true);

            if (flag == 0)
            {
                return;
            }
        }

        syncLayer(false);
    }

    @Override
    public synchronized void close()
            throws FileLayerException
    {
        try
        {
            // Saving comes first so the page count and syncs happen while the storage is still
            // open.
            save();
            if (this.cache != null) {
                this.cache.close();
            }
        }
        finally
        {
            // This runs even if save or the cache close throws, so storage and the cache key are
            // still closed.
            if (this.storage != null) {
                this.storage.close();
            }
            if (this.cache != null) {
                if (this.cache.getKey() != null) {
                    this.cache.getKey().close();
                }
            }
            // reset nulls the cache field, so the cache key has to be closed before this call.
            reset();
        }
    }

    protected synchronized FreeBlockFile appendPage(FreeBlockFile page, QuotaTracker quotaTracker)
            throws FileLayerException, DirtyException
    {
        DiskSafeId safeId = this.context.getDiskSafeId();
        // The new page's object id is the current page total, and its slot offset follows from
        // that id.
        FileOwner owner = createPage(safeId, getPageTotal());
        page.initialize(owner, this, getPageOffset(owner.getObjectId()));

        // The count is raised only after the page is initialized at its offset, and is then
        // written into the header.
        this.pageCount += 1;
        writePageCount();
        if (quotaTracker != null) {
            // The quota grows by the length of the new last page.
            quotaTracker.addUsage(getLastPageLength());
        }

        return page;
    }

    public synchronized long getPageOffset(long id)
    {
        // For example, if slotSize were 1100, page 2 would start at 34 + 2 * 1100 = 2234.
        return 34L + id * this.slotSize;
    }

    @Override
    protected synchronized void updateDirtyField() throws FileLayerException
    {
        // The dirty flag shares the 16-bit flag word at offset 14 that writeHeader fills from
        // getFlags.
        writeFieldAt(OFFSET_PAGE_SIZE);
    }

    @Override
    protected synchronized int readDirtyField() throws FileLayerException
    {
        return readFieldAt(OFFSET_PAGE_SIZE);
    }

    private void reset()
    {
        // -1 marks both values as unknown while closed; readOnly and deferred keep their values.
        this.pageSize = -1;
        this.pageCount = -1;
        setOpen(false);
        this.cache = null;
    }

    public synchronized void loadCache()
            throws FileLayerException, DirtyException
    {
        ensureCache();
        // Loads at most once; later calls find the cache loaded and do nothing.
        if (!this.cache.isLoaded()) {
            this.cache.load();
        }
    }

    public synchronized void ensureCache() throws FileLayerException {
        if (this.cache == null)
            this.cache = new JournalFileLayer(this);
    }

    public synchronized JournalFileLayer getCache()
    {
        return this.cache;
    }

    private void writeHeader()
            throws FileLayerException
    {
        try
        {
            writeU32(SIGNATURE_1, OFFSET_SIGNATURE_1);
            writeU32(SIGNATURE_2, OFFSET_SIGNATURE_2);
            // Each 16-bit field is staged in scratch and written from intBuf, and each 32-bit
            // field is staged in longBuf and written from shortBuf; readHeader reads every field
            // through the same buffer pair at the same offset.
            BinaryIo.putUInt16(this.scratch, 0, HEADER_LENGTH);
            writeFrom(this.intBuf, OFFSET_FORMAT_VERSION);
            BinaryIo.putUInt32(this.longBuf, 0, FORMAT_VERSION);
            writeFrom(this.shortBuf, OFFSET_FLAGS);
            // The current flag word, including the dirty flag, goes to offset 14.
            BinaryIo.putUInt16(this.scratch, 0, getFlags());
            writeFrom(this.intBuf, OFFSET_PAGE_SIZE);

            BinaryIo.putUInt32(this.longBuf, 0, this.fileId);
            writeFrom(this.shortBuf, OFFSET_ROOT);

            BinaryIo.putUInt16(this.scratch, 0, this.pageSize);
            writeFrom(this.intBuf, OFFSET_RECORD_SIZE);

            BinaryIo.putUInt32(this.longBuf, 0, this.pageCount);
            writeFrom(this.shortBuf, OFFSET_PAGE_COUNT);
        }
        catch (IOException ioe)
        {
            throw new FileLayerException(strings[12], ioe);
        }
        catch (UtilException ue) {
            throw new FileLayerException(strings[13], ue);
        }

        // The trailer signature is written outside the try block, after every other field.
        writeU32(SIGNATURE_3, OFFSET_TRAILER);
    }

    private void readHeader()
            throws FileLayerException, DirtyException
    {
        try
        {
            // Both leading signatures, the header length and the format version are checked before
            // any field is stored in the instance.
            checkU32(SIGNATURE_1, readU32(OFFSET_SIGNATURE_1));
            checkU32(SIGNATURE_2, readU32(OFFSET_SIGNATURE_2));

            readInto(this.intBuf, OFFSET_FORMAT_VERSION);
            int headerLength = BinaryIo.getUInt16(this.scratch, 0);

            readInto(this.shortBuf, OFFSET_FLAGS);
            checkFormatVersion(FORMAT_VERSION, BinaryIo.getUInt32(this.longBuf, 0));
            checkInt(HEADER_LENGTH, headerLength);

            readInto(this.intBuf, OFFSET_PAGE_SIZE);
            setOpenFlag(BinaryIo.getUInt16(this.scratch, 0));
            // A file that is dirty on disk still needs its committing sync at the next save.
            this.needsCommit = isFlagDirty();

            readInto(this.shortBuf, OFFSET_ROOT);
            fileId(BinaryIo.getUInt32(this.longBuf, 0));

            readInto(this.intBuf, OFFSET_RECORD_SIZE);
            setPageSize(BinaryIo.getUInt16(this.scratch, 0));
            // The slot size has to follow the page size because getPageOffset depends on it.
            this.slotSize = FreeBlockFile.fileSizeFor(this.pageSize);

            readInto(this.shortBuf, OFFSET_PAGE_COUNT);
            setPageCount((int)BinaryIo.getUInt32(this.longBuf, 0));
            // The dirty check comes last, so every header field is already loaded when
            // DirtyException is thrown; read-only instances accept a dirty file.
            if ((!isFlagDirty()) || (this.readOnly)) return;
            throw new DirtyException(strings[4], this.context.getDiskSafeId());
        }
        catch (IOException ioe)
        {
            throw new FileLayerException(strings[5]);
        }
        catch (UtilException ue) {
            throw new FileLayerException(strings[6]);
        }
    }

    private void reload()
            throws FileLayerException, DirtyException
    {
        setPageCount(0);
        // If readHeader throws, setOpen(true) is skipped and the instance stays closed.
        readHeader();
        setOpen(true);
    }

    private void writePageCount() throws FileLayerException
    {
        try
        {
            BinaryIo.putUInt32(this.longBuf, 0, this.pageCount);
            writeFrom(this.shortBuf, OFFSET_PAGE_COUNT);
        }
        catch (IOException ioe) {
            throw new FileLayerException(strings[3]);
        }
        catch (UtilException ue)
        {
            throw new FileLayerException(strings[2]);
        }
    }

    private void setPageSize(int newSize)
    {
        this.pageSize = newSize;
    }

    private void setPageCount(int newCount)
    {
        this.pageCount = newCount;
    }

    @Override
    public FileOwner createPage(DiskSafeId id, long objId)
    {
        return new FileOwner(id, objId, PageType.IDX_PAGE_TYPE);
    }

    public synchronized long getRootOffset()
            throws FileLayerException, DirtyException
    {
        // Builds and loads the cache only when none exists yet; an existing cache is used as it
        // is.
        if (this.cache == null) {
            loadCache();
        }
        return this.cache.getDirtyLength();
    }

    public boolean isReadOnly() {
        return this.readOnly;
    }
    public void setReadOnly(boolean ro) {
        this.readOnly = ro;
    }

    public void defer() {
        this.deferred = true;
    }

    public boolean refreshPageCount() throws FileLayerException
    {
        try
        {
            long len = this.storage.length();
            // Needs pageSize from an opened header, since the slot size is derived from it here.
            int freeSize = FreeBlockFile.fileSizeFor(this.pageSize);
            if (len <= 34L) {
                return false;
            }

            long totalPaged = len - 34L;

            // Rounds up so that a partly written last slot still counts; for example, with a slot
            // size of 1000 and a length of 2534, (2500 + 999) / 1000 = 3 pages.
            long pages = (totalPaged + freeSize-1)/freeSize;
            if (this.pageCount == pages) {
                return false;
            }
            log.info(strings[9]+this.pageCount+strings[11]+pages+"");
            // Returns true only when the stored count differed and has been replaced and
            // rewritten.
            this.pageCount = ((int)pages);
            writePageCount();
            return true;
        }
        catch (IOException e) {
            throw new FileLayerException(strings[10]);
        }
    }

    @Override
    protected void syncLayer(boolean commit) throws FileLayerException
    {
        super.syncLayer(commit);
    }

    @Override
    protected void setOpenFlag(int flags) throws FileLayerException
    {
        super.setOpenFlag(flags);
    }
}

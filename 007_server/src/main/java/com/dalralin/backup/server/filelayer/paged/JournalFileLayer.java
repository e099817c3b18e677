/*
 * Keeps a persistent index of the pages of a paged record file. The index has sorted sets of block
 * entries keyed by record size, a separate set 0, and a bitmap whose set bits mark blocks not
 * indexed in any set. load reads the index back from a journal file, or rebuilds it by scanning
 * every page through the block cache when that file is empty; save writes a header followed by one
 * section per non-empty set and truncates the file at the written end. The allocator methods
 * (takeFirst, peekFirst, takeFree, markBlock, removeBlock) only change the in-memory sets, which
 * reach disk on the next save, and each change in file length is reported as a quota delta.
 */
package com.dalralin.backup.server.filelayer.paged;

import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.DiskImageFile;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.FreeEntry;
import com.dalralin.backup.server.filelayer.cache.BlockCache;
import com.dalralin.backup.server.filelayer.quota.QuotaListener;
import com.dalralin.backup.server.task.TaskSignal;
import com.dalralin.util.Bitmap;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.UtilException;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.log4j.Logger;

public class JournalFileLayer extends FileLayer
{
    private static Logger log = Logger.getLogger(JournalFileLayer.class.getName());
    /**
     * The journal file's path is the directory root's absolute path with this suffix appended, as
     * built in openFile.
     */
    public final static String fileSuffix = decode("");
    /**
     * Written at the two header slots and before each set section; checkMagic rejects a file whose
     * stored values differ.
     */
    private final static long 
    HEADER_MAGIC_1     = 0xe4e6e8e6l,
    HEADER_MAGIC_2     = 0xe4e6e8e8l,
    BLOCK_MAGIC        = 0xe4e6e8f3l;

    /**
     * Stored as a single byte and compared on read by checkVersion.
     */
    private final static int
    VERSION          = 0xf;
    
    /**
     * Header layout by byte offset: magic 1 at 0, magic 2 at 4, version at 8, sequence at 10,
     * dirty flag at 14, block count at 16, clean flag at 20, set total at 24, with set sections
     * starting at 28; INITIAL_STATE is the sequence value every header is written with and that
     * readHeader requires.
     */
    private final static long
    INITIAL_STATE       = 0x00010100l,
    OFFSET_MAGIC_1      = 0, 
    OFFSET_MAGIC_2      = (OFFSET_MAGIC_1 + 4), 
    OFFSET_VERSION      = (OFFSET_MAGIC_2 + 4), 
    OFFSET_SEQUENCE     = (OFFSET_VERSION + 2),
    OFFSET_DIRTY        = OFFSET_SEQUENCE + 4,
    OFFSET_BLOCK_COUNT  = (OFFSET_DIRTY + 2),
    OFFSET_CLEAN_FLAG   = OFFSET_BLOCK_COUNT + 4,
    OFFSET_SET_TOTAL    = OFFSET_CLEAN_FLAG + 4,
    OFFSET_FIRST_BLOCK  = OFFSET_SET_TOTAL + 4;
    
    /**
     * Fixed at class initialization as 16 bytes plus eight times the estimated size of a
     * one-million-bit bitmap.
     */
    public final static int OVERHEAD_BYTES   = computeOverhead();

    protected final static int DEFAULT_SET_ID = 0;
    
    /**
     * Owning paged layer; it supplies record size, page size and count, the directory root, and
     * the server whose set, cache and location are used here.
     */
    private PagedFileLayer context;
    /**
     * Record-size keys computed by PageLayout; each gets its own TreeSet in treeSets, alongside
     * the separate set 0.
     */
    private int[] setIds;
    /**
     * One bit per block address, sized for 1,000,000 blocks, so addresses are cast to int and must
     * stay below that size; a set bit means the block holds no indexed records.
     */
    private Bitmap bitmap;
    /**
     * File length last reported to the quota listener; updateQuota reports only the difference
     * from it.
     */
    private long lastFileLength = 0;
    
    /**
     * Milliseconds (30 s) that checkInterrupt waits, after first seeing a signal, before calling
     * the global interrupt check.
     */
    private static final long SIGNAL_CHECK_INTERVAL = 30 * 1000;
    private boolean interruptPending = false;
    private long lastSignalCheck = 0;
    
    /**
     * Reset by resetSets and loaded from the file by readHeader; writeSetCount stores blockCount
     * in the header.
     */
    private long sequence;
    private int blockCount;

    /**
     * Sorted sets of block entries, keyed by integer <code>setId</code>s.
     */
    private HashMap treeSets;
    
    /**
     * Starts unloaded with empty sets and takes the set id from the server's set, so load must run
     * before the index reflects the journal.
     */
    protected JournalFileLayer(PagedFileLayer context) 
        throws InvalidArgumentException,
               FileLayerException
    {
        super();
        this.setLoaded(false);
        this.context = context;
        setID = context.getServer().getSet().getSetID();
        initSetIds();
    }
    
    private void initSetIds() 
        throws InvalidArgumentException
    {
        setIds = PageLayout.computeSetIds(context.getRecordSize(), context.getPageSize());
        resetSets();
    }

    /**
     * (Re)creates and initializes the tree sets required by this instance.
     */
    protected synchronized void resetSets()
    {
        boolean debug = PagedFileLayer.debugMode;
        
        sequence = INITIAL_STATE;
        blockCount = 0;

        // Existing TreeSets are cleared rather than replaced, so the map keeps the same set
        // objects across resets.
        if (treeSets == null) { treeSets = new HashMap(); }
        TreeSet s = null;
        for (int i=0; i<setIds.length; i++)
        {
            s = (TreeSet)treeSets.get(setIds[i]);
            if (s == null)
            {
                s = new TreeSet();
                treeSets.put(setIds[i], s);
                if (debug) { s.clear(); }
            }
            else
            {
                s.clear();
            }
            if (debug) { break; }
        }
        // Set 0 is prepared apart from the loop because it is not a record size; addEntry puts
        // full blocks there, and takeFree, releaseFree and containsFree use it.
        s = (TreeSet)treeSets.get(0);
        if (s == null)
        {
            s = new TreeSet();
            treeSets.put(0, s);
            if (debug) { s.clear(); }
        }
        else
        {
            s.clear();
        }
    
        // The bitmap is allocated once and only cleared on later resets.
        if (bitmap == null)
        {
            bitmap = new Bitmap(1000000);
            if (debug) { bitmap.clear(); }
        }
        else
        {
            bitmap.clear();
        }
    }

    /**
     * Opens the journal only when it is not already open; createNewFile leaves an existing file
     * untouched, and its current length becomes the quota baseline so a reopened file is not
     * charged twice.
     */
    private void openFile()
        throws FileLayerException
    {
        if ((dataFile == null) || (! dataFile.isOpen()))
        {
            File f = new File(context.getDirectory().getRoot().getAbsolutePath() + fileSuffix);
            try { f.createNewFile(); } catch (IOException ex) { throw new FileLayerException(strings[17],ex); }
            lastFileLength = f.length();
            dataFile = new DiskImageFile(f, strings[16], false);
        }
    }
    
    public synchronized void load() 
        throws FileLayerException,
               DirtyException
    {
        // A second load is a no-op; once the index is in memory the layer stays marked dirty until
        // save clears it.
        if (! isLoaded())
        {
            openFile();
            resetSets();
            if (dataFile.getFile().exists() && (dataFile.getFile().length() > 0))
            {
                // readHeader validates the magic values, version and dirty flag before any set
                // section is read, so a journal left marked dirty throws DirtyException and
                // readBlocks is skipped.
                readHeader();
                readBlocks();
                if (log.isDebugEnabled()) 
                {
                    log.debug(strings[33] + toString()); 
                    if (PagedFileLayer.debugMode) { rebuild(); }
                }
            }
            else
            {
                // An empty or new journal is rebuilt by scanning the pages.
                rebuild();
            }
            setDirty(true);
            setLoaded(true);
        }
    }

    /**
     * Truncates the journal to zero, reports the shrink to the quota, writes a fresh header with a
     * set count of zero and empties the sets, so file and memory agree on an empty index.
     */
    public synchronized void reset()
        throws FileLayerException
    {
        openFile();
        try { dataFile.setLength(0); } catch (IOException ex) {throw new FileLayerException(strings[2],ex); }
        updateQuota();
        writeHeader();
        resetSets();
        setDirty(true);
        setLoaded(true);
    }
    
    /**
     * Adds the given block to this object's internal tracking structures.
     */
    public synchronized void addBlock(PagedRecordFile block)
        throws FileLayerException,
               DirtyException
    {
        // Blocks with used records are put into a set by indexBlock; an empty block only gets its
        // bitmap bit set.
        if (block.getUsedCount() > 0)
        {
            indexBlock(block);
            if (! PagedFileLayer.debugMode) {return;}
        }
        bitmap.set((int)block.getEntry().getAddress());
    }
    
    /**
     * Rebuilds the internal data structures from a scan of blocks in the data file.
     */
    public synchronized void rebuild()
        throws FileLayerException,
               DirtyException
    {
        boolean debug = PagedFileLayer.debugMode;
        if (log.isDebugEnabled()) log.debug(strings[34] + toString()); 
        // reset runs first so scanned entries land in empty sets and the file holds only a fresh
        // header.
        reset();
        BlockCache cache = context.getServer().getCache();
        PagedRecordFile block = null;
        // Visits page indexes 0 to pageCount - 1 through the block cache, checking for a global
        // interrupt before each page.
        for (int i=0; i<context.getPageCount(); i++)
        {
            TaskSignal.checkGlobalInterrupt();
            block = (PagedRecordFile)cache.get(context, i);
            try 
            {
                addBlock(block);
            }
            finally
            {
                // Released in finally so the cached block is returned even when addBlock throws.
                cache.release(block);
            }
            if (debug) {break;}
        }
    }

    /**
     * Writes blockCount as an int at OFFSET_BLOCK_COUNT; IO and encoding failures become
     * FileLayerExceptions with distinct messages.
     */
    private void writeSetCount()
        throws FileLayerException
    {
        try
        {
            ByteUtil.writeInt(intBuf, 0, blockCount);
            writeBuffer(blockCountBuf, OFFSET_BLOCK_COUNT);
        }
        catch (IOException ex)
        {
            throw new FileLayerException(strings[1], ex);
        }
        catch (UtilException ex)
        {
            throw new FileLayerException(strings[0], ex);
        }
    }
    
    /**
     * Writes the given count at OFFSET_SET_TOTAL, the slot readBlocks reads as the number of set
     * sections; writeHeader writes 0 there and writeSets writes the real count after all sections.
     */
    private void writeBlockCount(int count)
        throws FileLayerException
    {
        try
        {
            ByteUtil.writeLong(longBuf, 0, count);
            writeBuffer(setTotalBuf, OFFSET_SET_TOTAL);
        }
        catch (IOException ex)
        {
            throw new FileLayerException(strings[15], ex);
        }
        catch (UtilException ex)
        {
            throw new FileLayerException(strings[0], ex);
        }
    }
    
    /**
     * Rewrites every header field in offset order; the sequence slot always receives
     * INITIAL_STATE, never the loaded sequence.
     */
    private void writeHeader()
        throws FileLayerException
    {
        setDirty(true);
        try
        {
            writeMagic(HEADER_MAGIC_1, OFFSET_MAGIC_1);
            writeMagic(HEADER_MAGIC_2, OFFSET_MAGIC_2);
            ByteUtil.writeByte(magicBuf, 0, VERSION);
            writeBuffer(sequenceBuf, OFFSET_VERSION);
            ByteUtil.writeLong(longBuf, 0, INITIAL_STATE);
            writeBuffer(setTotalBuf, OFFSET_SEQUENCE);
            updateDirtyField();
            writeSetCount();
            // The set id goes into the OFFSET_CLEAN_FLAG slot; readHeader reads that slot back and
            // passes it to applyLength.
            ByteUtil.writeLong(longBuf, 0, setID); 
            writeBuffer(setTotalBuf, OFFSET_CLEAN_FLAG);                      
            // Zero sections are recorded until writeSets finishes, so a journal whose save stops
            // before then reads as holding no sets.
            writeBlockCount(0);
            updateQuota();
        }
        catch (IOException ex) { throw new FileLayerException(strings[4], ex); }
        catch (UtilException ex) { throw new FileLayerException(strings[5], ex); }
    }

    /**
     * Reads the fields in the same order writeHeader writes them; each check throws on a mismatch,
     * and IO or decoding errors are wrapped as FileLayerException.
     */
    private void readHeader()
        throws FileLayerException,
               DirtyException
    {
        long setTotal = 0; 
        try
        {
            checkMagic(HEADER_MAGIC_1, OFFSET_MAGIC_1);
            checkMagic(HEADER_MAGIC_2, OFFSET_MAGIC_2);
            readBuffer(sequenceBuf, OFFSET_VERSION);
            checkVersion(VERSION, ByteUtil.readByte(magicBuf, 0));
            readBuffer(setTotalBuf, OFFSET_SEQUENCE);
            sequence = ByteUtil.readLong(longBuf, 0);
            checkState(INITIAL_STATE, sequence);
            int dirty = readDirtyField();
            applyDirty(dirty);
            readBuffer(blockCountBuf, OFFSET_BLOCK_COUNT);
            blockCount = ByteUtil.readInt(intBuf, 0);
            readBuffer(setTotalBuf, OFFSET_CLEAN_FLAG);
            setTotal = ByteUtil.readLong(longBuf, 0);
            applyLength(setTotal);
            // Raised after all fields are read and carries the server location.
            if (isDirty()) { throw new DirtyException(strings[8], context.getServer().getLocation()); }
        }
        catch (IOException ex) { throw new FileLayerException(strings[4], ex); }
        catch (UtilException ex) { throw new FileLayerException(strings[5], ex); }       
    }

    private void readBlocks()
        throws FileLayerException
    {
        boolean debug = PagedFileLayer.debugMode;
        if (log.isDebugEnabled()) log.debug(strings[12]);
        
        int numSets = 0, entryCount = 0, p = 0;
        BlockEntry entry = null;
        byte[] buf = new byte[1020];
        ByteBuffer b = ByteBuffer.wrap(buf);
        int setId, bufOffset = 0;
        long offset = 0;
        // Every page starts marked empty; each block listed in a section clears its bit below, so
        // only unlisted pages stay marked.
        bitmap.set(0,(context.getPageCount() - 1));
        
        try
        {
            readBuffer(setTotalBuf, OFFSET_SET_TOTAL);
            numSets = (int)ByteUtil.readLong(longBuf, 0);
            offset = OFFSET_FIRST_BLOCK;
            entry = new BlockEntry();
            // Each section holds a magic value, the set id and the entry count (4 bytes each),
            // followed by entryCount entries of 6 bytes.
            for (int i=0; i<numSets; i++)
            {
                checkMagic(BLOCK_MAGIC, offset);
                offset += 4;
                readBuffer(setTotalBuf, offset);
                setId = (int)ByteUtil.readLong(longBuf, 0);
                offset += 4;
                readBuffer(setTotalBuf, offset);
                entryCount = (int)ByteUtil.readLong(longBuf, 0);
                offset += 4;
                bufOffset = buf.length; // force read from file on first bufOffset check
                // each encoded entry takes 6 bytes
                for (p = 0; p < entryCount; p++)
                {
                    // Checks for a global interrupt once every 100 entries.
                    if ((p % 100) == 0) { TaskSignal.checkGlobalInterrupt(); }
                    // Refills when fewer than 6 unread bytes remain; with the 1020-byte buffer
                    // that happens after 170 entries (bufOffset 1020 > 1014), and the read starts
                    // at the current file offset.
                    if (bufOffset > (buf.length - 6))
                    {
                        if (readBuffer(b, offset) == -1) 
                        { 
                            // Reaching end of file before the section's declared entry count fails
                            // the load.
                            throw new FileLayerException(strings[10] + entryCount + strings[14]); 
                        }
                        bufOffset = 0;
                    }
                    entry.reset();
                    entry.decode(buf, bufOffset);
                    if (log.isDebugEnabled()) { log.debug(strings[11] + entry); }
                    // Entries from section 0 are added as full; others are keyed by their
                    // section's set id, with the stored length as used count.
                    addEntry(entry.getBlock(), setId, entry.getLength(), (setId==0));
                    bitmap.clear((int)entry.getBlock());
                    bufOffset += 6;
                    offset += 6;
                    if  (debug) { break; }
                }
                if (debug) {break; }
            }
        }
        catch (UtilException ex) { throw new FileLayerException(strings[9], ex); }
        catch (IOException ex) { throw new FileLayerException(strings[13], ex); }
    }
    
    /**
     * Writes every non-empty set as a section starting at OFFSET_FIRST_BLOCK, each section
     * beginning where the previous one ended.
     */
    private void writeSets()
    	throws FileLayerException
    {
    	boolean debug = PagedFileLayer.debugMode;
    	if (log.isDebugEnabled()) log.debug(strings[23]);
    	
        long offset = OFFSET_FIRST_BLOCK;
        TreeSet set = null;
        int totalBlocks = 0;

        setDirty(true);
        writeSetCount();
        try
        {            
            // write set 0 first, followed by a set for each set id
            set = (TreeSet)treeSets.get(0);
            // Empty sets are skipped and not counted, so the stored section count matches the
            // sections actually written.
            if (! set.isEmpty())
            {
                offset = writeSet(set, 0, offset);
                totalBlocks++;
            }            
            for (int i=0; i<setIds.length; i++)
            {
                set = (TreeSet)treeSets.get(setIds[i]);
                if (! set.isEmpty())
                {
                    offset = writeSet(set, setIds[i], offset);
                    totalBlocks++;
                }
                if (debug) {break;}
            }    
            writeBlockCount(totalBlocks);
            // Truncates at the end of the last section so bytes left from a larger earlier save
            // are dropped; updateQuota then reports the change.
            dataFile.setLength(offset);
            updateQuota();
        }
        catch (IOException ex)
        {
            throw new FileLayerException(strings[24], ex);
        }
    }

    /**
     * Writes one section at offset and returns the offset just past it, which writeSets passes on
     * to the next section.
     */
    private long writeSet(TreeSet set, int setID, long offset)
    	throws FileLayerException
    {
    	boolean debug = PagedFileLayer.debugMode;
        byte[] buf = new byte[1020];
        ByteBuffer b = ByteBuffer.wrap(buf);
        
        int written = 0;
        int offsetInBuf = 0;
        
        try
        {
            writeMagic(BLOCK_MAGIC, offset);
            offset += 4;
            ByteUtil.writeLong(longBuf, 0, setID);
            writeBuffer(setTotalBuf, offset);
            offset += 4;
            // The entry count is written before iterating, so the set must not change during the
            // write; save holds the instance lock throughout.
            ByteUtil.writeLong(longBuf, 0, set.size());
            writeBuffer(setTotalBuf, offset);
            offset += 4;
            // each encoded entry takes 6 bytes
            for (Iterator iter = set.iterator(); iter.hasNext(); )
            {
                // checkInterrupt limits how often the global signal is consulted during long
                // writes.
                checkInterrupt();
                BlockEntry be = (BlockEntry)iter.next();
                be.encode(buf, offsetInBuf);
                if (log.isDebugEnabled()) { log.debug(strings[40] + be); }
                offsetInBuf += 6;
                // Flushes once more than 1013 bytes are filled: 6-byte entries reach 1014 after
                // 169 entries, which go out as one chunk.
                if (offsetInBuf > (buf.length - 6 - 1))
                {
                    // buffer is full
                    b.limit(offsetInBuf);
                    // The file offset advances by the bytes actually written.
                    written = writeBuffer(b, offset);
                    offset += written;
                    offsetInBuf = 0;
                }
                if (debug) { break; }
            }
            // Writes the tail left after the last full chunk.
            if (offsetInBuf > 0)    
            {
                b.limit(offsetInBuf);
                written = writeBuffer(b, offset);
                offset += written;                    
            }
        }
        catch (IOException ex) { throw new FileLayerException(strings[24], ex); }
        catch (UtilException ex) { throw new FileLayerException(strings[39], ex); }
        
        return offset;
    }
    
    /**
     * The dirty flag lives at OFFSET_DIRTY; readHeader reads it back through readDirtyField.
     */
    @Override
    protected synchronized void updateDirtyField()
        throws FileLayerException
    {
        writeFlag(OFFSET_DIRTY);
    }
    
    @Override
    protected synchronized int readDirtyField()
        throws FileLayerException
    { 
        return readFlag(OFFSET_DIRTY);
    } 
    
    @Override
    public synchronized void save()
    	throws FileLayerException
    {
        // Nothing is written when hasChanges reports no changes.
        if (hasChanges())
        {
            // The dirty state is set before the header and sets are rewritten and cleared only
            // after they and the optional sync finish, so a save that stops partway leaves it set.
            setDirty(true);
            writeHeader();
            if (log.isDebugEnabled()) log.debug(strings[7] + toString());
            writeSets();
            // The file is forced to disk only when syncPending is set.
            if (syncPending)
            {                
                try { dataFile.sync(); } catch (IOException ex) { throw new FileLayerException(strings[6], ex); }
            }
            setDirty(false);
            updateQuota();
        }
    }
    
    public synchronized void saveAndClose()
        throws FileLayerException
    {
        // The finally block closes the file and empties the sets even when save throws.
        try
        {
            save();
        }
        finally
        {
            if (dataFile != null) { dataFile.close(); }
            resetSets();
        }
    }
    
    @Override
    public synchronized String toString()
    {
        // Lists the bitmap with a newline delimiter; used by the debug logging in load, rebuild
        // and save.
        String delim = "\n";
        StringBuffer buf = new StringBuffer();
        buf.append(strings[26]);
        buf.append(strings[25]);
        buf.append(bitmap.toString(delim));
        return buf.toString();
    }

    /**
     * Keyed by the block's record size unless the block is full, with its used record count as the
     * entry length.
     */
    private void indexBlock(PagedRecordFile block)
    {
        addEntry(block.getEntry().getAddress(), block.getRecordSize(), block.getUsedCount(), block.isFull());
    }
    
    /**
     * recordSize must be 0 or one of setIds, since the looked-up set is used without a null check;
     * a TreeSet keeps an existing entry that compares equal, so re-adding such an entry leaves the
     * old one.
     */
    private void addEntry(long block, int recordSize, int length, boolean full)
    {
        TreeSet set = null;
        
        if (full)
        {
            set = (TreeSet)treeSets.get(0);
        }
        else
        {
            set = (TreeSet)treeSets.get(recordSize); 
        }
        set.add(new BlockEntry(block,length));
    }
     
    /**
     * Removes from set 0 whatever entry compares equal to a FreeEntry built for this offset.
     */
    protected synchronized void releaseFree(long offset)
    {
        ((TreeSet)treeSets.get(Integer.valueOf(0))).remove(new FreeEntry(offset, -1));
    }

    /**
     * Empty blocks get their bit set; others get their bit cleared and are indexed into a set.
     */
    protected synchronized void markBlock(PagedRecordFile block)
    {
        if (block.isEmpty()) 
        { 
            bitmap.set((int)block.getEntry().getAddress()); 
            // For an empty block the method returns here, logging first only when debug logging is
            // on.
            if (! log.isDebugEnabled()) { return; }
            log.debug(strings[18] + block.getEntry().getAddress() + 
                    strings[20] + block.getUsedCount() + strings[21]); 
            if (! PagedFileLayer.debugMode) {return;}
        }
        bitmap.clear((int)block.getEntry().getAddress());
        if (log.isDebugEnabled()) log.debug(strings[22] + block.getEntry().getAddress() + strings[20] 
            + block.getUsedCount() + strings[21]);
        if (! block.isEmpty())
        {
            indexBlock(block);
            if (log.isDebugEnabled()) { log.debug(strings[19] + block.getEntry().getAddress() + 
                    strings[20] + block.getUsedCount() + strings[21]); }
        }
        
    }
    
    /**
     * Clears the block's bit and drops its entry from the set for its record size, then either
     * marks it empty or re-indexes it with its current used count.
     */
    protected synchronized void removeBlock(PagedRecordFile block)
    {
        TreeSet set = null;
        
        bitmap.clear((long)(int)block.getEntry().getAddress());
        set = (TreeSet)treeSets.get(block.getRecordSize());
        set.remove(new FreeEntry(block.getEntry().getAddress()));
        if (block.isEmpty())
        {
            bitmap.set((int)block.getEntry().getAddress());
            if (! PagedFileLayer.debugMode) { return; }
        }
        bitmap.clear((int)block.getEntry().getAddress());
        indexBlock(block);
    }
    
    protected synchronized long takeFirst(int recordSize)
    	throws FileLayerException
    {
        return findFirst(recordSize, true);
    }
    
    /**
     * Returns the offset of the set's first entry in TreeSet order, or -1 when the set is empty;
     * with remove true the entry is also taken out, and a failed removal throws.
     */
    private long findFirst(int recordSize, boolean remove)
        throws FileLayerException
    {
        TreeSet set = null;
        FreeEntry entry = null;
        long offset = -1;
        
        // recordSize must be a key already in treeSets.
        set = (TreeSet)treeSets.get(Integer.valueOf(recordSize));
        if (log.isDebugEnabled()) { log.debug(strings[29] + set); }
        if (! set.isEmpty())
        {
            entry = (FreeEntry)set.first();
            offset = entry.offset;
            if (log.isDebugEnabled()) { log.debug(strings[28] + entry); }
            if (remove && (! set.remove(entry)))
            {
                throw new FileLayerException(strings[27]);
            }
        }
        return offset;
    }
    
    /**
     * Same lookup as takeFirst but leaves the set unchanged.
     */
    protected synchronized long peekFirst(int recordSize)
        throws FileLayerException
    {
        return findFirst(recordSize, false);
    }
    
    /**
     * Builds a new bitmap from the offsets in set 0; changes to it do not touch the bitmap field.
     */
    protected synchronized Bitmap snapshotBitmap()
    { 
        // traverse the entries of set 0 and set their blocks in a new bitmap
        boolean debug = PagedFileLayer.debugMode;
        Bitmap b = new Bitmap(1000000);
        TreeSet blankSet = (TreeSet)treeSets.get(Integer.valueOf(0));
        Iterator iter = null;
        FreeEntry entry = null;
        
        for (iter = blankSet.iterator(); iter.hasNext(); ) 
        {
            entry = (FreeEntry)iter.next();
            b.set((int)entry.offset);
            if (debug) { break; }
        }
        
        return b;
    }

    /**
     * Claims the first entry of set 0.
     */
    protected synchronized long takeFree()
    	throws FileLayerException
    {
        return takeFirst(0);
    }
    
    private static int computeOverhead()
    {
        return (4 * 4) +
               (Bitmap.estimateBytes(1000000) * 8);
    }
    
    /**
     * Sums the lengths of the entries in the given set. 
     * 
     * @return  the sum of the lengths of the given set's entries.
     */
    private long sumSizes(TreeSet set)
        throws FileLayerException
    {
        boolean debug = PagedFileLayer.debugMode;
        Iterator iter = null;
        FreeEntry entry = null;
        long sum = 0;
        
        // An empty set contributes 0.
        if (set.isEmpty())
        {
            if (log.isDebugEnabled()) { log.debug(strings[31]); }
            return sum;
        }
        
        for (iter = set.iterator(); iter.hasNext();)
        {
            entry = (FreeEntry)iter.next();
            // A zero-length entry is treated as invalid and throws with its offset.
            if (entry.getLength() == 0)
            {
                throw new FileLayerException(strings[32] + entry.offset + 
                    strings[30]);
            }
            sum += entry.getLength();
            if (debug) {break;}
        }
        return sum;
    }

    /**
     * Computes and returns the total of the entry lengths held in this object's internal
     * tracking data structures.
     * @return The total of the entry lengths held in this object's internal tracking data structures.
     */
    protected synchronized long totalSize()
        throws FileLayerException
    {
        // sum the lengths of every set in treeSets.
        boolean debug = PagedFileLayer.debugMode;
        long sum = 0;
        TreeSet set = null;

        if (log.isDebugEnabled()) { log.debug(strings[37]); }
        // Set 0 is summed first, then each record-size set.
        sum += sumSizes((TreeSet)treeSets.get(new Integer(0)));
        
        for (int i=0; i < setIds.length; i++)
        {
            set = (TreeSet)treeSets.get(new Integer(setIds[i]));
            if (log.isDebugEnabled()) { log.debug(strings[35] + setIds[i] + 
                strings[21]); }
            sum += sumSizes(set);
            if (debug) { break; }
        }
        if (log.isDebugEnabled()) 
        { 
            log.debug(strings[36] + sum + strings[38]); 
        }
        return sum;
    }
    
    /**
     * Set 0 contributes its entry count times PageLayout's entry size; each record-size set
     * contributes its summed lengths times that size, e.g. set 64 with lengths 3 and 5 gives 8 ×
     * 64 = 512.
     */
    protected synchronized long totalMemory()
        throws FileLayerException
    {
        boolean debug = PagedFileLayer.debugMode;
        long sum = 0;
        TreeSet set = null;

        set = (TreeSet)treeSets.get(new Integer(0));
        try
        {
            sum += ((long)PageLayout.computeEntrySize(context.getRecordSize(), 
                    context.getPageSize()) * set.size());
            for (int i=0; i<setIds.length; i++)
            {
                set = (TreeSet)treeSets.get(new Integer(setIds[i]));
                sum += (sumSizes(set) * setIds[i]);
                if (debug) {break;}
            }
        }
        catch (InvalidArgumentException ex)
        {
            throw new FileLayerException(ex);
        }
                
        return sum;
    }
    
    
    /**
     * Membership test against set 0 only.
     */
    protected synchronized boolean containsFree(long block)
    {
        return ((TreeSet)treeSets.get(Integer.valueOf(0))).contains(new FreeEntry(block));
    }
    
    /**
     * Reports newLen - lastFileLength, which is negative after a truncation (4096 down to 2048
     * reports -2048); lastFileLength advances only after addUsage returns, and the listener is
     * closed even when it throws.
     */
    private void updateQuota()
        throws FileLayerException
    {
        long oldLen = lastFileLength;
        long newLen = 0;
        QuotaListener listener = null;
        
        try
        {
            try
            {
                newLen = dataFile.length();
            }
            catch (IOException ex)
            {
                throw new FileLayerException(strings[3], ex);
            }
            long delta = newLen - lastFileLength;
            listener = new QuotaListener(null, context.getServer().getSet(), true);
            listener.addUsage(delta);
            lastFileLength = newLen;
        }
        finally
        {
            if (listener != null) { listener.close(); }
        }
    }
    
    /**
     * With no signal pending it polls isSignalSet on every call; once a signal is seen it records
     * the time, returns at once until 30 s have passed, and after that calls checkGlobalInterrupt
     * on each call.
     */
    private void checkInterrupt()
    {
        long now;
        if (interruptPending)
        {
            now = System.currentTimeMillis();
            if (now > (lastSignalCheck + SIGNAL_CHECK_INTERVAL)) 
            { 
                TaskSignal.checkGlobalInterrupt(); 
            }
            else
            {
                return;
            }
            if (! PagedFileLayer.debugMode) { return; }
        }
        interruptPending = TaskSignal.getGlobalTaskSignal().isSignalSet();
        if (interruptPending)
        {
            lastSignalCheck = System.currentTimeMillis();
        }
    }

    // decodes an encoded literal with a rotating five-value XOR key
    private static String decode(String encoded)
    {
        // The key is picked by position modulo 5, so index 7 uses the third value; the result is
        // interned, and since the method uses no static state the fileSuffix initializer can call
        // it before strings is filled.
        char[] chars = encoded.toCharArray();
        for (int p=0; p<chars.length; p++)
        {
            int x;
            switch (p % 5)
            {
                case 0:
                    x = 42;
                    break;
                case 1:
                    x = 115;
                    break;
                case 2:
                    x = 84;
                    break;
                case 3:
                    x = 28;
                    break;
                default:
                    x = 10;
                    break;
            }
            chars[p] ^= x;
        }
        return new String(chars).intern();
    }

    /**
     * Message texts, decoded once at class load and used by fixed index throughout.
     */
    private static final String strings[] = new String[41];
    static 
    {
        String[] encoded =
        {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            ""
        };
        // Loops to strings.length (41), which matches the number of encoded entries.
        for (int i=0; i<strings.length; i++)
        {
            strings[i] = decode(encoded[i]);
        }
    }
}

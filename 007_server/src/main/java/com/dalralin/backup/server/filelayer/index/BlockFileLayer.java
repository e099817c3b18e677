/*
 * Stores fixed-size data blocks inside one page of a shared data file, behind a header that holds
 * a magic value, a dirty field, the file id, the block size and count, and three 16-bit counters,
 * followed by one 8-byte link slot per block and then the blocks themselves. configure must run
 * first, because it creates the scratch location and the header buffer. Then either open reads an
 * existing header or initialize writes a fresh one, and both size their buffers through
 * setupBuffers. writeBlock takes a slot from a sequential cursor or, once that runs out, from a
 * free list threaded through the link slots, and freeBlock pushes slots back onto that list. The
 * counters live in memory until save writes them back and clears the dirty mark.
 */
package com.dalralin.backup.server.filelayer.index;

import com.dalralin.backup.server.filelayer.BaseFile;
import com.dalralin.backup.server.filelayer.BlockHeader;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.bitmap.BlockRequest;
import com.dalralin.backup.server.filelayer.index2.PageAddress;
import com.dalralin.backup.server.filelayer.io.SeekableIo;
import com.dalralin.backup.server.web.screens.ScreenGlobals;
import com.dalralin.util.BitArray;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;

import org.apache.log4j.Logger;

public class BlockFileLayer extends BaseFile {

    private static Logger LOG = Logger.getLogger(BlockFileLayer.class.getName());

    public static final int HEADER_LENGTH = 18;
    public static final int SMALL_BLOCK_LIMIT = 4096;
    private static final int IO_BUFFER_SIZE = 1024;
    
    /**
     * Written as a long at the page start by writeHeader, and checked by readHeader unless
     * skipChecks is set.
     */
    private static final long MAGIC = 4041733108L;

    // field offsets
    private static final int DIRTY_OFFSET = 4;
    private static final int FORMAT_OFFSET = 5;
    private static final int SIZE_OFFSET = 6;
    private static final int BLOCK_SIZE_OFFSET = 10;
    private static final int BLOCK_COUNT_OFFSET = 14;
    private static final int USED_COUNT_OFFSET = 16;
    private static final int NEXT_UNUSED_OFFSET = 18;
    private static final int FREE_HEAD_OFFSET = 20;
    /**
     * INDEX_OFFSET is 22, the same value headerSize returns, so link slot i begins at byte 22 +
     * 8*i of the page.
     */
    private static final int INDEX_OFFSET = 22;

    /**
     * Shared I/O for header fields and link slots, rebuilt on each open or initialize against the
     * current dataFile.
     */
    private SeekableIo blockIo;
    /**
     * Created by setupBuffers only when isSmallBlock holds, and used in place of readAt/writeAt
     * for block data.
     */
    private SeekableIo overflowIo;
    private int blockSize;
    private int blockCount;
    private int headerBufferSize;
    private int dataSize;
    private int indexLength;
    private int indexEnd;
    private int dataStart;
    /**
     * Reused for every link read or write, so its contents are valid only until the next call that
     * reads a link.
     */
    private BlockLocation scratchBlock;
    /**
     * Starts at blockCount after initialize, drops by one per allocation and rises by one per
     * free, so it reaches 0 only when every slot is handed out.
     */
    private int usedCount;
    /**
     * Next never-used slot, handed out in order; 65535 means all slots have been issued once and
     * allocation must come from the free list.
     */
    private int nextUnused;
    /**
     * Head of the free list threaded through link slots; 65535 marks an empty list.
     */
    private int freeHead;
    private long fileOffset;
    private long storedSize;
    private boolean indexed;

    // reusable buffers
    private byte[] headerBytes;
    private ByteBuffer headerBuffer;
    private byte[] indexBytes;
    private ByteBuffer indexBuffer;
    private byte[] linkBytes;
    private ByteBuffer linkBuffer;
    private byte[] blockBytes;
    private ByteBuffer blockBuffer;
    private int flags;
    private PageFile owner;

    private static final String[] strings;

    // decodes the message table with a rotating XOR key
    static {
        String[] encoded = {
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "", "", "", "", ""
        };
        // The table gets 49 slots, matching the encoded entries, and each decoded string is
        // interned; the exception and log calls below index into it by fixed position.
        String[] lookup = new String[49];
        for (int k = 0; k < encoded.length; k++)
        {
            char[] chars = encoded[k].toCharArray();
            for (int j = 0; j < chars.length; j++)
            {
                int key;
                // The character position modulo 5 picks one of five key values, so the key pattern
                // restarts every five characters.
                switch (j % 5)
                {
                    case 0:
                        key = 71;
                        break;
                    case 1:
                        key = 80;
                        break;
                    case 2:
                        key = 36;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 46;
                        break;
                }
                chars[j] = (char) (chars[j] ^ key);
            }
            lookup[k] = new String(chars).intern();
        }
        strings = lookup;
    }

    public BlockFileLayer()
        throws FileLayerException
    {
    }

    @Override
    public synchronized void open(FileLayer parent, BlockHeader blockHeader)
        throws FileLayerException, DirtyException
    {
        owner = (PageFile)parent;
        // Does nothing when this instance is already open on an equal header, so repeated opens of
        // the same page keep the in-memory counters.
        if (!isOpen() || !header.equals(blockHeader))
        {
            // Unsaved counters of the previously opened page are written before the fields are
            // switched to the new page.
            if (isOpen() && isDirty())
                save();
            // Throws unless the header's version equals the owner's data file id.
            checkSequence(owner.getDataFileId(), blockHeader.getVersion());
            header = blockHeader;
            dataFile = owner.getDataFile();
            baseOffset = owner.getPageOffset(blockHeader.getFileId());
            blockIo = new SeekableIo(dataFile, 1024);
            // readHeader must come before setupBuffers, because buffer sizes are derived from the
            // blockSize and blockCount it reads.
            readHeader();
            setupBuffers();
            if (indexed)
                flushIndex();
            setOpen(true);
        }
    }

    /**
     * Formats a new page at pageOffset with count blocks of size bytes each. configure must
     * already have run, since scratchBlock is created there.
     */
    public synchronized void initialize(BlockHeader blockHeader, PageFile parent, long pageOffset, int size, int count)
        throws FileLayerException
    {
        boolean flag = PageFile.testOnce;
        if (needsSave())
            save();
        checkSequence(parent.getDataFileId(), blockHeader.getVersion());
        // Stale bytes from a previous page are zeroed, so no data from that page can leak into the
        // new one.
        if (blockBytes != null)
            Arrays.fill(blockBytes, (byte)0);
        if (linkBytes != null)
            Arrays.fill(linkBytes, (byte)0);
        if (indexBytes != null)
            Arrays.fill(indexBytes, (byte)0);
        scratchBlock.clear();
        owner = parent;
        header = blockHeader;
        dataFile = parent.getDataFile();
        baseOffset = pageOffset;
        blockSize = size;
        blockCount = count;
        headerLength = header.getHeaderLength();
        // Marked dirty before writeHeader, so the dirty field written into the header reflects
        // unsaved counters.
        markDirty(true);
        // Fresh state: usedCount equals blockCount, the cursor is at slot 0, and the free list is
        // empty. With count 4, the first four writes take slots 0 to 3 from the cursor.
        usedCount = blockCount;
        nextUnused = 0;
        freeHead = 65535;
        blockIo = new SeekableIo(dataFile, 1024);
        writeHeader();
        setupBuffers();
        setOpen(true);
        if (flag)
            ScreenGlobals.hitCount++;
    }

    public synchronized boolean isFull()
    {
        // True when no slot is currently allocated, which is the state straight after initialize.
        return usedCount == blockCount;
    }

    public synchronized boolean isEmpty()
    {
        return usedCount == 0;
    }

    /**
     * Re-formats the page with a new geometry, allowed only while isFull holds, so no allocated
     * block can be lost.
     */
    public synchronized void reset(int size, int count)
        throws FileLayerException
    {
        checkOpen();
        if (!isFull())
        {
            throw new FileLayerException(strings[41]);
        } else
        {
            initialize(header, owner, baseOffset, size, count);
            return;
        }
    }

    /**
     * Copies the first j bytes of the block at pageAddress.slot into abyte0 from offset i. When
     * flag is set, the block's stored address must be accepted by blockRequest.
     */
    public synchronized int readBlock(PageAddress pageAddress, BlockRequest blockRequest, boolean flag, byte abyte0[], int i, int j)
        throws FileLayerException
    {
        checkOpen();
        checkBlock(pageAddress);
        int k = pageAddress.slot;
        checkBlockIndex(k);
        readBlockLink(pageAddress, scratchBlock);
        // 65534 in a link slot marks an allocated block; any other value means the slot is free or
        // on the free list, and reading it is refused.
        if (scratchBlock.slot != 65534)
            throw new FileLayerException(strings[46]);
        if (flag && !blockRequest.accepts(scratchBlock.address))
        {
            throw new FileLayerException((new StringBuilder()).append(strings[9]).append(pageAddress.toString()).append(strings[8]).append(blockRequest.toString()).append(strings[0]).append(scratchBlock.address.toString()).append(strings[3]).toString());
        } else
        {
            // For example, with blockCount 100 and blockSize 512, slot 2 sits at baseOffset + 822
            // + 1024.
            long l1 = blockOffset(k);
            if (isSmallBlock())
            {
                overflowIo.read(blockBuffer, l1);
                if (!PageFile.testOnce)
                {
                    System.arraycopy(blockBytes, 0, abyte0, i, j);
                    return j;
                }
            }
            try
            {
                readAt(blockBuffer, l1);
            }
            catch (IOException ioexception)
            {
                throw new FileLayerException(strings[45], ioexception);
            }
            System.arraycopy(blockBytes, 0, abyte0, i, j);
            return j;
        }
    }

    /**
     * Unlike readLink, this checks that pageAddress.pageNumber matches this page's file id before
     * reading the slot.
     */
    public synchronized void readBlockLink(PageAddress pageAddress, BlockLocation blockLocation)
        throws FileLayerException
    {
        checkOpen();
        checkValue(header.getFileId(), pageAddress.pageNumber);
        if (indexed)
        {
            // When indexed, the whole link table is held in indexBytes and indexSlotOffset returns
            // an offset into that array rather than into the file.
            blockLocation.readFrom(indexBytes, (int)indexSlotOffset(pageAddress.slot));
            if (!PageFile.testOnce) return;
        }
        blockIo.read(linkBuffer, indexSlotOffset(pageAddress.slot));
        blockLocation.readFrom(linkBytes, 0);
    }

    /**
     * No open or page check is done here; callers such as writeBlock and freeBlock do those checks
     * before calling it.
     */
    public synchronized void writeBlockLink(PageAddress pageAddress, BlockLocation blockLocation)
        throws FileLayerException
    {
        if (indexed)
        {
            blockLocation.writeTo(indexBytes, (int)indexSlotOffset(pageAddress.slot));
            if (!PageFile.testOnce) return;
        }
        blockLocation.writeTo(linkBytes, 0);
        try
        {
            blockIo.write(linkBuffer, indexSlotOffset(pageAddress.slot));
        }
        catch (IOException ioexception)
        {
            throw new FileLayerException(strings[48], ioexception);
        }
    }

    /**
     * Internal link read by slot number with no page-id check, used while walking the free list
     * and in allocateBlock.
     */
    private synchronized void readLink(int i, BlockLocation blockLocation)
        throws FileLayerException
    {
        if (indexed)
        {
            blockLocation.readFrom(indexBytes, (int)indexSlotOffset(i));
            if (!PageFile.testOnce) return;
        }
        blockIo.read(linkBuffer, indexSlotOffset(i));
        blockLocation.readFromBuffer(linkBytes, 0);
    }

    /**
     * Stores j bytes from abyte0 at offset i in a newly allocated slot, and writes the slot number
     * back into pageAddress.slot so the caller learns where the data went.
     */
    public synchronized void writeBlock(PageAddress pageAddress, BlockRequest blockRequest, byte abyte0[], int i, int j)
        throws FileLayerException
    {
        checkOpen();
        checkValue(header.getFileId(), pageAddress.pageNumber);
        // checkSize keeps j within blockSize, so the copy into blockBytes below cannot overrun it.
        checkSize(j);
        // checkNotEmpty throws once usedCount is 0, before allocateBlock is asked for a slot.
        checkNotEmpty();
        markDirty(true);
        int k = allocateBlock();
        pageAddress.slot = k;
        if (LOG.isDebugEnabled())
            LOG.debug((new StringBuilder()).append(strings[40]).append(k).append(strings[3]).toString());
        blockRequest.add(scratchBlock.address);
        // The link is marked allocated and written before the data is, so readBlock and freeBlock
        // see the slot as in use.
        scratchBlock.slot = 65534;
        writeBlockLink(pageAddress, scratchBlock);
        long l1 = blockOffset(k);
        if (LOG.isDebugEnabled())
            LOG.debug((new StringBuilder()).append(strings[37]).append(j).append(strings[36]).append(l1).append(strings[34]).append(i).append(strings[38]).append(abyte0.length).append(strings[35]).append(blockBytes.length).append(strings[3]).toString());
        System.arraycopy(abyte0, i, blockBytes, 0, j);
        try
        {
            if (isSmallBlock())
            {
                overflowIo.write(blockBuffer, l1);
                if (!PageFile.testOnce) return;
            }
            writeAt(blockBuffer, l1);
        }
        catch (IOException ioexception)
        {
            throw new FileLayerException(strings[39], ioexception);
        }
    }

    /**
     * Returns the slot at pageAddress.slot to the free list. When blockRequest is non-null, it
     * must accept the address stored in the link.
     */
    public synchronized void freeBlock(PageAddress pageAddress, BlockRequest blockRequest, int i)
        throws FileLayerException
    {
        checkOpen();
        checkValue(header.getFileId(), pageAddress.pageNumber);
        checkSize(i);
        // checkNotFull refuses the free when usedCount already equals blockCount, since then no
        // slot is allocated.
        checkNotFull();
        markDirty(true);
        int j = pageAddress.slot;
        readBlockLink(pageAddress, scratchBlock);
        if (blockRequest != null && !blockRequest.accepts(scratchBlock.address))
            throw new FileLayerException((new StringBuilder()).append(strings[9]).append(pageAddress.toString()).append(strings[8]).append(blockRequest.toString()).append(strings[0]).append(scratchBlock.address.toString()).append(strings[3]).toString());
        if (!skipChecks && scratchBlock.slot != 65534)
        {
            if (LOG.isDebugEnabled())
                LOG.debug((new StringBuilder()).append(strings[4]).append(scratchBlock).toString());
            throw new FileLayerException((new StringBuilder()).append(strings[1]).append(j).append(strings[7]).toString());
        } else
        {
            // Pushes onto the free list: the freed link now points to the old head, and the slot
            // becomes the new head. With freeHead 7, freeing slot 3 leaves link 3 at 7 and
            // freeHead at 3.
            scratchBlock.slot = freeHead;
            freeHead = j;
            // The stored address is set to its maximum, so a freed slot no longer matches the
            // address of its former block.
            scratchBlock.address.maximum();
            writeBlockLink(pageAddress, scratchBlock);
            if (LOG.isDebugEnabled())
                LOG.debug((new StringBuilder()).append(strings[2]).append(j).append(strings[5]).append(header.getFileId()).append(strings[6]).append(scratchBlock.slot).append(strings[3]).toString());
            usedCount++;
            return;
        }
    }

    public synchronized int getUsedCount()
    {
        return usedCount;
    }

    public synchronized int getBlockSize()
    {
        return blockSize;
    }

    public synchronized int getBlockCount()
    {
        return blockCount;
    }

    /**
     * Fills bitarray for this page's blocks, first by ranges and then by following the free list
     * from freeHead, setting one bit per visited slot until the 65535 end marker.
     */
    public synchronized void markFreeBlocks(BitArray bitarray)
        throws FileLayerException
    {
        boolean flag = PageFile.testOnce;
        checkOpen();
        if (LOG.isDebugEnabled())
            LOG.debug((new StringBuilder()).append(strings[44]).append(header.getFileId()).append(strings[3]).toString());
        // The array is grown to at least blockCount bits before being cleared and filled.
        if (bitarray.length() < blockCount)
            bitarray.ensureCapacity(blockCount);
        bitarray.clearAll();
        bitarray.setRange(0, blockCount - 1);
        if (nextUnused != 65535)
            bitarray.setRange(nextUnused, blockCount - 1);
        int i = freeHead;
        do
        {
            if (i == 65535)
                return;
            bitarray.set(i);
            int j = i;
            scratchBlock.clear();
            if (LOG.isDebugEnabled())
                LOG.debug((new StringBuilder()).append(strings[43]).append(j).append(strings[3]).toString());
            readLink(j, scratchBlock);
            // The next list member is taken from the slot field of the link just read.
            i = scratchBlock.slot;
        } while (!flag);
    }

    @Override
    public synchronized String toString()
    {
        boolean flag = PageFile.testOnce;
        StringBuffer stringbuffer = new StringBuffer();
        stringbuffer.append(super.toString());
        stringbuffer.append(strings[13]).append(dataSize).append("\n");
        stringbuffer.append(strings[10]).append(blockSize).append("\n");
        stringbuffer.append(strings[14]).append(blockCount).append("\n");
        stringbuffer.append(strings[11]).append(dataStart).append("\n");
        stringbuffer.append(strings[12]).append(usedCount).append("\n");
        stringbuffer.append(strings[15]).append(nextUnused).append("\n");
        stringbuffer.append(strings[16]).append(freeHead).append("\n");
        String s = stringbuffer.toString();
        if (ScreenGlobals.hitCount != 0)
            PageFile.testOnce = !flag;
        return s;
    }

    public synchronized int getDataSize()
    {
        return dataSize;
    }

    public synchronized int getNextUnused()
    {
        return nextUnused;
    }

    public synchronized int getVersion()
    {
        if (header != null)
            return header.getVersion();
        else
            return -1;
    }

    /**
     * 22 bytes: the fixed header fields up to INDEX_OFFSET.
     */
    public static int headerSize()
    {
        return 22;
    }

    /**
     * For example, 10 blocks give 22 + 80 = 102 bytes before the first data block.
     */
    public static int headerAndIndexSize(int i)
    {
        return headerSize() + indexSize(i);
    }

    public static int indexSize(int i)
    {
        // 8 bytes of link per block.
        return i * 8;
    }

    @Override
    protected synchronized void updateDirtyField()
        throws FileLayerException
    {
        try
        {
            ByteUtil.writeInt(dirtyBytes, 0, dirtyValue());
            // The dirty field lives 4 bytes past the page start, the same offset readDirtyField
            // reads from.
            dataFile.write(dirtyBuffer, baseOffset + 4L);
            return;
        }
        catch (IOException ioexception)
        {
            throw new FileLayerException(strings[24]);
        }
        catch (UtilException utilexception)
        {
            throw new FileLayerException(strings[25]);
        }
    }

    @Override
    protected synchronized int readDirtyField()
        throws FileLayerException
    {
        try
        {
            dataFile.read(dirtyBuffer, baseOffset + 4L);
            return ByteUtil.readInt(dirtyBytes, 0);
        }
        catch (IOException ioexception)
        {
            throw new FileLayerException(strings[24]);
        }
        catch (UtilException utilexception)
        {
            throw new FileLayerException(strings[25]);
        }
    }

    @Override
    public synchronized void save()
        throws FileLayerException
    {
        // Returns at once when nothing has changed, so calling save after each operation costs no
        // I/O.
        if (!needsSave())
            return;
        try
        {
            // Only the three counters at offsets 16, 18 and 20, plus the index table when indexed,
            // are rewritten; the geometry fields written by writeHeader do not change after
            // initialize.
            ByteUtil.writeShort(shortBytes, 0, usedCount);
            writeAt(shortBuffer, baseOffset + 16L);
            ByteUtil.writeShort(shortBytes, 0, nextUnused);
            writeAt(shortBuffer, baseOffset + 18L);
            ByteUtil.writeShort(shortBytes, 0, freeHead);
            writeAt(shortBuffer, baseOffset + 20L);
            if (indexed)
                writeAt(indexBuffer, baseOffset + 22L);
            // The sync is optional, so without syncOnSave the data may still sit in OS buffers
            // when the dirty mark is cleared.
            if (syncOnSave)
                dataFile.sync();
            markDirty(false);
        }
        catch (UtilException utilexception)
        {
            throw new FileLayerException(strings[28], utilexception);
        }
        catch (IOException ioexception)
        {
            throw new FileLayerException(strings[28], ioexception);
        }
    }

    /**
     * Throws when the two numbers differ. open and initialize pass the owner's data file id and
     * the header version, while checkBlock passes the header version and the address's fileNumber.
     */
    private void checkSequence(int i, int j)
        throws FileLayerException
    {
        if (j != i)
            throw new FileLayerException((new StringBuilder()).append(strings[47]).append(j).append(strings[26]).append(i).toString());
        else
            return;
    }

    private void checkValue(long l, long l1)
        throws FileLayerException
    {
        if (l1 != l)
            throw new FileLayerException((new StringBuilder()).append(strings[27]).append(l1).append(strings[26]).append(l).toString());
        else
            return;
    }

    /**
     * Rejects slot numbers at or above blockCount. For blockCount 100, slot 100 is refused and the
     * message reports 99 as the highest slot.
     */
    private void checkBlockIndex(int i)
        throws FileLayerException
    {
        if (i >= blockCount)
            throw new FileLayerException((new StringBuilder()).append(strings[1]).append((new Integer(i)).toString()).append(strings[29]).append(blockCount - 1).append(strings[3]).toString());
        else
            return;
    }

    private void checkBlock(PageAddress pageAddress)
        throws FileLayerException
    {
        checkSequence(header.getVersion(), pageAddress.fileNumber);
        checkValue(header.getFileId(), pageAddress.pageNumber);
    }

    private void checkSize(int i)
        throws FileLayerException
    {
        if (i > blockSize)
            throw new FileLayerException((new StringBuilder()).append(strings[33]).append(i).append(strings[32]).append(blockSize).toString());
        else
            return;
    }

    private void checkNotEmpty()
        throws FileLayerException
    {
        if (isEmpty())
            throw new FileLayerException(strings[42]);
        else
            return;
    }

    private void checkNotFull()
        throws FileLayerException
    {
        if (isFull())
            throw new FileLayerException((new StringBuilder()).append(strings[17]).append(header.getFileId()).append(strings[18]).toString());
        else
            return;
    }

    /**
     * Loads the stored link table from offset 22 into indexBuffer, sized by setupBuffers to 8
     * bytes per block.
     */
    private void flushIndex()
        throws FileLayerException
    {
        try
        {
            readAt(indexBuffer, baseOffset + 22L);
        }
        catch (IOException ioexception)
        {
            throw new FileLayerException(strings[22], ioexception);
        }
    }

    /**
     * Prefers the sequential cursor. With blockCount 4 and nextUnused 3, it returns 3 and sets the
     * cursor to 65535, and later calls pop the free list instead.
     */
    private int allocateBlock()
        throws FileLayerException
    {
        boolean flag = PageFile.testOnce;
        int i;
        if (nextUnused != 65535)
        {
            i = nextUnused;
            if (nextUnused + 1 == blockCount)
            {
                nextUnused = 65535;
                if (!flag)
                {
                    usedCount--;
                    return i;
                }
            }
            nextUnused++;
            if (!flag)
            {
                usedCount--;
                return i;
            }
        }
        // Both sources are exhausted, so there is no slot to hand out.
        if (freeHead == 65535)
            throw new FileLayerException(strings[20]);
        i = freeHead;
        readLink(i, scratchBlock);
        // A free-list member whose link reads 65534 is marked allocated, so the list and the slots
        // disagree, and the pop is refused.
        if (scratchBlock.slot == 65534)
            throw new FileLayerException(strings[19]);
        // The popped slot's link becomes the new head.
        freeHead = scratchBlock.slot;
        usedCount--;
        return i;
    }

    /**
     * Leaves no cursor and an empty free list with usedCount 0, so isEmpty holds and writeBlock
     * will throw.
     */
    public void clearCounters()
    {
        usedCount = 0;
        nextUnused = 65535;
        freeHead = 65535;
    }

    /**
     * i becomes dataSize and j becomes flags. blockSize and blockCount stay at -1 until open or
     * initialize sets them, and the header buffer is sized to the 22-byte header that readHeader
     * reads.
     */
    public synchronized void configure(int i, int j)
    {
        indexed = false;
        blockSize = -1;
        blockCount = -1;
        headerBufferSize = headerSize();
        dataSize = i;
        flags = j;
        if (scratchBlock == null)
            scratchBlock = new BlockLocation();
        scratchBlock.clear();
        headerBytes = new byte[headerBufferSize];
        headerBuffer = ByteBuffer.wrap(headerBytes);
    }

    private void setupBuffers()
        throws FileLayerException
    {
        // For blockCount 100, this gives indexLength 800, indexEnd 822 and dataStart 822.
        indexLength = indexSize(blockCount);
        indexEnd = headerAndIndexSize(blockCount);
        dataStart = 22 + indexLength;
        if (indexed)
        {
            // Arrays are reused when their length already fits and are always zero-filled, so no
            // bytes from an earlier page survive.
            if (indexBytes == null || indexBytes.length != 8 * blockCount)
                indexBytes = new byte[8 * blockCount];
            Arrays.fill(indexBytes, (byte)0);
            indexBuffer = ByteBuffer.wrap(indexBytes);
        }
        if (!indexed || PageFile.testOnce)
        {
            // A single 8-byte buffer serves every per-slot link read and write.
            if (linkBytes == null || linkBytes.length != 8)
                linkBytes = new byte[8];
            Arrays.fill(linkBytes, (byte)0);
            linkBuffer = ByteBuffer.wrap(linkBytes);
        }
        if (blockBytes == null || blockBytes.length != blockSize)
            blockBytes = new byte[blockSize];
        Arrays.fill(blockBytes, (byte)0);
        blockBuffer = ByteBuffer.wrap(blockBytes);
        if (isSmallBlock())
            overflowIo = new SeekableIo(dataFile, blockSize <= 4096 ? 4096 : blockSize);
    }

    private boolean isSmallBlock()
    {
        // Compares against 4096, the value of SMALL_BLOCK_LIMIT.
        return blockSize < 4096;
    }

    private long indexSlotOffset(int i)
    {
        if (indexed)
            return i * 8;
        else
            return baseOffset + (22 + i * 8);
    }

    private long blockOffset(int i)
    {
        // Data blocks follow the link table back to back, so slot i starts i*blockSize bytes after
        // dataStart.
        return baseOffset + (dataStart + i * blockSize);
    }

    private synchronized void writeHeader()
        throws FileLayerException
    {
        int i = 0;
        try
        {
            writeLongAt(MAGIC, baseOffset);
            // The dirty field is written right after the magic, using the state that initialize
            // has just marked.
            updateDirtyField();
            ByteUtil.writeInt(dirtyBytes, 0, i);
            dataFile.write(dirtyBuffer, baseOffset + 5L);
            ByteUtil.writeLong(longBytes, 0, header.getFileId());
            writeAt(longBuffer, baseOffset + 6L);
            ByteUtil.writeLong(longBytes, 0, (long) blockSize);
            writeAt(longBuffer, baseOffset + 10L);
            // blockCount and the counters are written as 16-bit values, and readHeader reads them
            // back as unsigned shorts in the range 0 to 65535.
            ByteUtil.writeShort(shortBytes, 0, blockCount);
            writeAt(shortBuffer, baseOffset + 14L);
            ByteUtil.writeShort(shortBytes, 0, usedCount);
            writeAt(shortBuffer, baseOffset + 16L);
            ByteUtil.writeShort(shortBytes, 0, nextUnused);
            writeAt(shortBuffer, baseOffset + 18L);
            ByteUtil.writeShort(shortBytes, 0, freeHead);
            writeAt(shortBuffer, baseOffset + 20L);
        }
        catch (IOException ioexception)
        {
            throw new FileLayerException(strings[30], ioexception);
        }
        catch (UtilException utilexception)
        {
            throw new FileLayerException(strings[31], utilexception);
        }
    }

    private void readHeader()
        throws FileLayerException, DirtyException
    {
        try
        {
            // Reads the 22-byte header in one call, then decodes the fields from headerBytes at
            // their fixed offsets.
            readAt(headerBuffer, baseOffset);
            if (!skipChecks)
                checkMagic(MAGIC, ByteUtil.readLong(headerBytes, 0));
            // The stored dirty value is applied to the in-memory state before the dirty test below
            // runs.
            onStateChange(ByteUtil.readInt(headerBytes, 4));
            if (!skipChecks && isDirty())
                throw new DirtyException(strings[23], header);
            ByteUtil.readInt(headerBytes, 5);
            storedSize = ByteUtil.readLong(headerBytes, 6);
            // The file id stored on disk must match the one in the header passed to open.
            if (!skipChecks && storedSize != header.getFileId())
                throw new FileLayerException((new StringBuilder()).append(strings[21]).append((new Long(storedSize)).toString()).append(strings[8]).append((new Long(header.getFileId())).toString()).append(strings[3]).toString());
            blockSize = (int)ByteUtil.readLong(headerBytes, 10);
            blockCount = ByteUtil.readUnsignedShort(headerBytes, 14);
            usedCount = ByteUtil.readUnsignedShort(headerBytes, 16);
            nextUnused = ByteUtil.readUnsignedShort(headerBytes, 18);
            freeHead = ByteUtil.readUnsignedShort(headerBytes, 20);
        }
        catch (UtilException utilexception)
        {
            throw new FileLayerException(strings[22], utilexception);
        }
        catch (IOException ioexception)
        {
            throw new FileLayerException(strings[22], ioexception);
        }
    }

    @Override
    public boolean isFormatValid()
    {
        return fileOffset == MAGIC;
    }

    @Override
    public boolean isConsistent()
    {
        // Compares the file id that readHeader stored against the header's, the same comparison
        // readHeader makes when checks are on.
        return storedSize == header.getFileId();
    }

    @Override
    protected void markDirty(boolean flag)
        throws FileLayerException
    {
        // The owner's header is flushed before this page's flag is set, and only when marking
        // dirty, not when clearing.
        if (flag)
            owner.flushHeader(flag);
        super.markDirty(flag);
    }

    @Override
    protected void onStateChange(int i)
        throws FileLayerException
    {
        // Only state value 1 is passed on to the owner's page flags; every value still reaches the
        // base class.
        if (i == 1)
            owner.setPageFlags(i);
        super.onStateChange(i);
    }

    @Override
    public void close()
        throws Exception
    {
        // Each SeekableIo is closed only if it was created, since overflowIo exists only for small
        // blocks.
        super.close();
        if (blockIo != null)
            blockIo.close();
        if (overflowIo != null)
            overflowIo.close();
    }

}

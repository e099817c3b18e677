/*
 * Keeps a fixed table of entries inside one page of an index file, handing entries out and taking
 * them back. The page starts with a 16-byte header holding a magic number, a dirty marker, a
 * version that must equal the block id, and then the free count, cursor and free-chain head at
 * offsets 10, 12 and 14. After the header come 33-byte entries, each a 27-byte record followed by
 * a 6-byte address. Free slots come from two places: a cursor over slots never handed out, and a
 * chain of freed slots linked through their records. Entry records go straight to the file through
 * a SeekableIo at baseOffset, while the three list fields live in memory until save or writeHeader
 * writes them.
 */
package com.dalralin.backup.server.filelayer.index2;

import com.dalralin.backup.server.ServerFlags;
import com.dalralin.backup.server.filelayer.BaseFile;
import com.dalralin.backup.server.filelayer.BlockHeader;
import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayer;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.bitmap.BlockRequest;
import com.dalralin.backup.server.filelayer.io.SeekableIo;
import com.dalralin.util.BitArray;
import com.dalralin.util.ByteUtil;
import com.dalralin.util.UtilException;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import org.apache.log4j.Logger;

public class PagedFile extends BaseFile {
   private static Logger log;
   /**
    * 67108864 is 2^26 bytes, that is 64 MiB.
    */
   public static final int MAX_FILE_SIZE = 67108864;
   public static final int DEFAULT_CAPACITY = 1024;
   public static final int HEADER_SIZE = 12;
   public static final int HEADER_LENGTH = 16;
   private static final long MAGIC_NUMBER = 3924097264L;
   private static final int NIL_INDEX = '\uffff';
   private static final int END_MARK = '\uffff';
   /**
    * Header byte offsets relative to baseOffset; the methods below repeat these values as
    * literals, so a layout change must touch both.
    */
   private static final int DIRTY_OFFSET = 4;
   private static final int FLAG_OFFSET = 5;
   private static final int VERSION_OFFSET = 6;
   private static final int FREE_COUNT_OFFSET = 10;
   private static final int CURSOR_OFFSET = 12;
   private static final int LIST_HEAD_OFFSET = 14;
   private static final int BUFFER_SIZE = 4096;
   /**
    * The index file that holds this page; marking this page dirty also marks it dirty.
    */
   private IndexFile pageStore;
   private int entryCount;
   private int fileSize;
   /**
    * Set to 16 by initialize, so entry i starts 16 + 33 * i bytes after baseOffset.
    */
   private int dataOffset;
   private long magic;
   private long version;
   private byte[] entryBytes;
   private ByteBuffer entryBuffer;
   private byte[] payloadBytes;
   private ByteBuffer payloadBuffer;
   /**
    * Scratch record reused by the free-chain methods, so it may only be touched from synchronized
    * code.
    */
   private BlockResult chainRecord;
   /**
    * Filled by countFreeBlocks and then scanned by collectMatching.
    */
   private BitArray usedBits;
   private SeekableIo io;
   private int freeCount;
   /**
    * First slot that has never been handed out, or 65535 once every slot has been handed out at
    * least once.
    */
   private int cursor;
   /**
    * Index of the most recently freed slot, which is the head of the free chain, or 65535 when the
    * chain is empty.
    */
   private int listHead;
   private static final String[] strings;

   /**
    * Does no setup; initialize must be called before any entry buffer is used.
    */
   public PagedFile() throws FileLayerException {
   }

   @Override
   public synchronized void open(FileLayer store, BlockHeader blockHeader) throws FileLayerException, DirtyException {
      this.pageStore = (IndexFile)store;
      // Reopening with the same header is a no-op; switching headers first saves pending list
      // fields so they are not lost when baseOffset moves.
      if (this.isOpen()) {
         if (this.header.equals(blockHeader)) {
            return;
         }

         if (this.isDirty()) {
            this.save();
         }
      }

      this.header = blockHeader;
      this.file = this.pageStore.getFile();
      // The page position comes from the index file, keyed by the block id.
      this.baseOffset = this.pageStore.getPageOffset(blockHeader.getId());
      this.io = new SeekableIo(this.file, 4096);
      // Loads the list fields and throws if the stored magic, dirty flag or version do not pass
      // the checks.
      this.loadHeader(this.header);
      this.setOpen(true);
   }

   public synchronized void create(BlockHeader blockHeader, IndexFile indexFile, long offset) throws FileLayerException, DirtyException {
      // Pending list fields for a previously bound page are written out before the fields are
      // reset for the new one.
      if (this.isModified()) {
         this.save();
      }

      this.pageStore = indexFile;
      this.header = blockHeader;
      this.file = this.pageStore.getFile();
      this.baseOffset = offset;
      this.io = new SeekableIo(this.file, 4096);
      this.setDirty(true);
      // All entryCount slots start free and are served from the cursor starting at 0, so
      // entryCount must already have been set by initialize.
      this.freeCount = this.entryCount;
      this.cursor = 0;
      this.listHead = '\uffff';
      // Writes the full header, including the magic and the block id as version, which save never
      // writes.
      this.writeHeader();
      this.setOpen(true);
   }

   /**
    * Reads the entry at request.index and returns whether its record is live. The owner id must
    * match this page's block id. Otherwise a FileLayerException is thrown before any read is done.
    */
   public synchronized boolean readEntry(BlockRequest request, BlockResult result, PageAddress address) throws FileLayerException, CorruptBlockException {
      // Example: index 2 gives 16 + 2 * 33 = 82, and its address is read from offset 109.
      long offs = (long)this.entryOffset(request.index);

      try {
         if (request.ownerId != this.header.getId()) {
            throw new FileLayerException(strings[33] + (new Long(this.header.getId())).toString() + strings[31] + (new Long(request.ownerId)).toString() + strings[0]);
         }

         this.readBuffer(this.entryBuffer, this.baseOffset + offs);
         result.clear();
         result.readFrom(this.entryBytes);
         // The corrupt check is bypassed when skipChecks is set; in that case a corrupt record is
         // still returned.
         if (!skipChecks && result.isCorrupt()) {
            throw new CorruptBlockException(strings[32]);
         }

         // The 6-byte address follows the 27-byte entry record.
         this.readBuffer(this.payloadBuffer, this.baseOffset + offs + 27L);
         address.clear();
         address.readFrom(this.payloadBytes);
      } catch (IOException e) {
         throw new FileLayerException(strings[1], e);
      }

      return result.isLive();
   }

   /**
    * Returns the number of slots handed out and not on the free chain, and records in bitArray the
    * cursor range and each chained index. Example: 10 entries, cursor 6 and a chain of 2 give 6 -
    * 2 = 4. When counter is non-zero the start value is entryCount and the chain walk stops after
    * one step.
    */
   public synchronized int countFreeSlots(BitArray bitArray) throws FileLayerException {
      int counter = PageAddress.globalCounter;

      try {
         int ix = -1;
         if (log.isDebugEnabled()) {
            log.debug(strings[14]);
         }

         bitArray.clear();
         if (log.isDebugEnabled()) {
            log.debug(strings[15] + (this.entryCount - 1) + strings[0]);
         }

         bitArray.setRange(0, this.entryCount - 1);
         int freeCount;
         if (this.cursor != '\uffff') {
            bitArray.setRange(this.cursor, this.entryCount - 1);
            // Slots below the cursor are the ones handed out so far; with the cursor at 65535 all
            // entryCount slots have been.
            freeCount = this.cursor;
            if (counter != 0) {
               freeCount = this.entryCount;
            }
         } else {
            freeCount = this.entryCount;
         }

         ix = this.listHead;
         if (log.isDebugEnabled()) {
            log.debug(strings[16]);
         }

         do {
            if (ix == '\uffff') {
               return freeCount;
            }

            bitArray.set(ix);
            --freeCount;
            // The next chain link is read from the record stored in the slot itself.
            this.readBuffer(this.entryBuffer, this.baseOffset + (long)this.entryOffset(ix));
            this.chainRecord.clear();
            this.chainRecord.readFromChain(this.entryBytes);
            ix = this.chainRecord.getNext();
         } while(counter == 0);

         return freeCount;
      } catch (IOException e) {
         throw new FileLayerException(strings[1], e);
      }
   }

   /**
    * Walks the free chain from its head and returns one freshly read record per chained slot, in
    * chain order. A non-zero counter stops the walk after the first slot. Unlike its neighbours
    * this method is not synchronized.
    */
   public List listChain() throws FileLayerException {
      int counter = PageAddress.globalCounter;
      List lst = new Vector();
      int idx = this.listHead;

      while(idx != '\uffff') {
         BlockResult result = new BlockResult();
         result.clear();

         try {
            this.readBuffer(this.entryBuffer, this.baseOffset + (long)this.entryOffset(idx));
         } catch (IOException e) {
            throw new FileLayerException(strings[1], e);
         }

         result.readFromRecord(this.entryBytes);
         idx = result.getNext();
         lst.add(result);
         if (counter != 0) {
            break;
         }
      }

      return lst;
   }

   /**
    * Takes a free slot, stores the result record there and sets its address to
    * PageAddress.maximum(). On return, request holds the chosen index and this page's id, which
    * later writeData and freeEntry calls need.
    */
   public synchronized void allocateEntry(BlockRequest request, BlockResult result) throws FileLayerException {
      try {
         this.checkWritable();
         if (!this.file.isReady()) {
            throw new FileLayerException(strings[42] + this.getId());
         }

         // Checked before popFreeEntry so a full page fails without changing the cursor or chain.
         if (this.freeCount == 0) {
            throw new FileLayerException(strings[40] + this.header.getId() + strings[0]);
         }

         if (!result.isWritable()) {
            throw new FileLayerException(strings[41]);
         }

         this.setDirty(true);
         request.index = this.popFreeEntry();
         request.ownerId = this.header.getId();
         result.writeTo(this.entryBytes);
         this.writeBuffer(this.entryBuffer, this.baseOffset + (long)this.entryOffset(request.index));
         // Writes only the 6 address bytes, so the record written just above is kept.
         this.writeData(request, PageAddress.maximum());
      } catch (IOException e) {
         throw new FileLayerException(strings[43], e);
      }
   }

   /**
    * Overwrites the 6-byte address that follows the entry's 27-byte record and leaves the record
    * alone.
    */
   public synchronized void writeData(BlockRequest request, PageAddress address) throws FileLayerException {
      try {
         this.checkWritable();
         if (request.ownerId != this.header.getId()) {
            throw new FileLayerException(strings[36] + (new Long(this.header.getId())).toString() + strings[34] + (new Long(request.ownerId)).toString() + strings[0]);
         }

         this.setDirty(true);
         address.writeTo(this.payloadBytes);
         this.writeBuffer(this.payloadBuffer, this.baseOffset + (long)this.entryOffset(request.index) + 27L);
      } catch (IOException e) {
         throw new FileLayerException(strings[35], e);
      }
   }

   /**
    * Puts request.index at the head of the free chain by writing a chain record over the entry
    * that links to the old head. No check is made whether the index is already free, so freeing it
    * twice adds it twice and raises freeCount twice.
    */
   public synchronized void freeEntry(BlockRequest request) throws FileLayerException {
      try {
         this.checkWritable();
         if (request.ownerId != this.header.getId()) {
            throw new FileLayerException(strings[13] + (new Long(this.header.getId())).toString() + strings[12] + (new Long(request.ownerId)).toString() + strings[0]);
         }

         this.setDirty(true);
         // Push the freed entry onto the head of the free chain.
         this.chainRecord.clear();
         this.chainRecord.setUsed(true);
         this.chainRecord.setNext(this.listHead);
         this.listHead = request.index;
         this.chainRecord.writeToChain(this.entryBytes);
         // The chain record is written after listHead is updated, so this writes to the freed slot
         // itself.
         this.writeBuffer(this.entryBuffer, this.baseOffset + (long)this.entryOffset(this.listHead));
         ++this.freeCount;
      } catch (IOException e) {
         throw new FileLayerException(strings[11], e);
      }
   }

   /**
    * Finds every slot marked in usedBits whose record belongs to ownerId, frees it, and returns
    * how many were freed. Each match that is not corrupt and has a readable address is put into
    * out, keyed by a copy of its record. Corrupt matches are still freed but left out of the map.
    * When no slot is in use, out is left as it was.
    */
   public synchronized int collectMatching(long ownerId, Map out) throws FileLayerException {
      int counter = PageAddress.globalCounter;
      int freeCount = 0;
      int freed = 0;
      byte[] readBuffer = null;
      BlockResult result = new BlockResult();
      ByteBuffer buffer = null;
      BlockRequest request = new BlockRequest();
      int fileOffset = 0;
      if (log.isDebugEnabled()) {
         log.debug(strings[38]);
      }

      // Also refreshes usedBits, which the loop below depends on.
      freeCount = this.countFreeBlocks();
      if (log.isDebugEnabled()) {
         log.debug(strings[39] + freeCount + strings[0]);
      }

      if (freeCount > 0) {
         out.clear();

         for(int i = 0; i < this.entryCount; ++i) {
            if (this.usedBits.get((long)i)) {
               fileOffset = this.entryOffset(i);

               try {
                  this.readBuffer(this.entryBuffer, this.baseOffset + (long)fileOffset);
               } catch (IOException e) {
                  throw new FileLayerException(strings[1], e);
               }

               result.clear();
               result.readFrom(this.entryBytes);
               if (result.getOwner() == ownerId) {
                  BlockResult data = new BlockResult();
                  result.copyTo(data);
                  PageAddress address = new PageAddress();
                  if (!result.isCorrupt()) {
                     try {
                        this.readBuffer(this.payloadBuffer, this.baseOffset + (long)fileOffset + 27L);
                     } catch (IOException e) {
                        throw new FileLayerException(strings[37], e);
                     }

                     try {
                        address.readFrom(this.payloadBytes);
                        out.put(data, address);
                     } catch (FileLayerException e) {
                        // An unreadable address is left out of the result.
                     }
                  }

                  request.clear();
                  request.ownerId = this.header.getId();
                  request.index = i;
                  // freeEntry rechecks ownership, so the request is rebuilt with this page's id.
                  this.freeEntry(request);
                  ++freed;
               }
            }

            // With a non-zero counter only slot 0 is scanned.
            if (counter != 0) {
               break;
            }
         }
      }

      return freed;
   }

   public synchronized int getFreeCount() {
      return this.freeCount;
   }

   public synchronized int getEntryCount() {
      return this.entryCount;
   }

   @Override
   public synchronized String toString() {
      // Lists the page size, entry count, data offset and the three list fields, one per line,
      // after the base class text.
      StringBuffer buf = new StringBuffer();
      buf.append(super.toString());
      buf.append(strings[29]).append(this.fileSize).append("\n");
      buf.append(strings[27]).append(this.entryCount).append("\n");
      buf.append(strings[26]).append(this.dataOffset).append("\n");
      buf.append(strings[30]).append(this.freeCount).append("\n");
      buf.append(strings[25]).append(this.cursor).append("\n");
      buf.append(strings[28]).append(this.listHead).append("\n");
      return buf.toString();
   }

   public synchronized int getFileSize() {
      return this.fileSize;
   }

   @Override
   public synchronized void save() throws FileLayerException {
      if (this.isModified()) {
         try {
            if (log.isDebugEnabled()) {
               log.debug(strings[9]);
            }

            ByteUtil.writeIntValue(this.headerBytes, 0, this.freeCount);
            this.writeBuffer(this.headerBuffer, this.baseOffset + 10L);
            ByteUtil.writeIntValue(this.headerBytes, 0, this.cursor);
            this.writeBuffer(this.headerBuffer, this.baseOffset + 12L);
            ByteUtil.writeIntValue(this.headerBytes, 0, this.listHead);
            this.writeBuffer(this.headerBuffer, this.baseOffset + 14L);
            if (syncOnSave) {
               this.file.flush();
            }

            this.setDirty(false);
         } catch (UtilException e) {
            throw new FileLayerException(strings[10], e);
         } catch (IOException e) {
            throw new FileLayerException(strings[10], e);
         }
      }

   }

   /**
    * The 16-byte header plus 33 bytes per entry; DEFAULT_CAPACITY 1024 gives 16 + 33792 = 33808
    * bytes.
    */
   public static int computeFileSize(int entryCount) {
      return 16 + entryCount * 33;
   }

   @Override
   protected void updateDirtyField() throws FileLayerException {
      try {
         ByteUtil.writeInt(this.dirtyBytes, 0, this.getDirtyValue());
         this.io.writeBuffer(this.dirtyBuffer, this.baseOffset + 4L);
      } catch (IOException e) {
         throw new FileLayerException(strings[8]);
      } catch (UtilException e) {
         throw new FileLayerException(strings[7]);
      }
   }

   @Override
   protected int readDirtyField() throws FileLayerException {
      try {
         this.readBuffer(this.dirtyBuffer, this.baseOffset + 4L);
         return ByteUtil.readInt(this.dirtyBytes, 0);
      } catch (IOException e) {
         throw new FileLayerException(strings[8]);
      } catch (UtilException e) {
         throw new FileLayerException(strings[7]);
      }
   }

   /**
    * Returns a free slot index and decrements freeCount. Slots never used are handed out from the
    * cursor first; once the cursor is spent, the head of the free chain is taken and the head
    * moves to its stored next link. An empty chain at that point throws.
    */
   private int popFreeEntry() throws FileLayerException {
      int counter = PageAddress.globalCounter;
      int free;
      // Entries that were never used are handed out first, then the free chain.
      if (this.cursor != '\uffff') {
         free = this.cursor;
         // Handing out the last slot, for example index 9 of 10, sets the cursor to 65535 so later
         // calls use the chain; when counter is non-zero it becomes 65536 instead.
         if (this.cursor + 1 == this.entryCount) {
            this.cursor = '\uffff';
            if (counter != 0) {
               ++this.cursor;
            }
         } else {
            ++this.cursor;
         }

         if (log.isDebugEnabled()) {
            log.debug(strings[2] + this.cursor + strings[0]);
            log.debug(strings[6] + free + strings[5]);
            // With debug logging on and a non-zero counter, this path does not return and goes on
            // to the free-chain code below.
            if (counter == 0) {
               --this.freeCount;
               return free;
            }
         } else {
            --this.freeCount;
            return free;
         }
      }

      if (this.listHead == '\uffff') {
         throw new FileLayerException(strings[3]);
      }

      free = this.listHead;

      try {
         this.readBuffer(this.entryBuffer, this.baseOffset + (long)this.entryOffset(free));
      } catch (IOException e) {
         throw new FileLayerException(strings[1], e);
      }

      this.chainRecord.clear();
      this.chainRecord.readFromChain(this.entryBytes);
      this.listHead = this.chainRecord.getNext();
      if (log.isDebugEnabled()) {
         log.debug(strings[6] + free + strings[4]);
      }

      --this.freeCount;
      return free;
   }

   /**
    * Sizes the entry, address and bit buffers for recordCount entries and zeroes them, reusing
    * arrays that already have the right length. The page size is recomputed only when the count
    * changes. The list fields are not touched, so create or open must set them.
    */
   public void initialize(int recordCount) {
      if (this.entryCount != recordCount) {
         this.fileSize = computeFileSize(recordCount);
      }

      this.entryCount = recordCount;
      this.dataOffset = 16;
      if (this.chainRecord == null) {
         this.chainRecord = new BlockResult();
      }

      this.chainRecord.clear();
      if (this.entryBytes == null || this.entryBytes.length != 27) {
         this.entryBytes = new byte[27];
      }

      Arrays.fill(this.entryBytes, (byte)0);
      this.entryBuffer = ByteBuffer.wrap(this.entryBytes);
      if (this.payloadBytes == null || this.payloadBytes.length != 6) {
         this.payloadBytes = new byte[6];
      }

      Arrays.fill(this.payloadBytes, (byte)0);
      this.payloadBuffer = ByteBuffer.wrap(this.payloadBytes);
      if (this.usedBits == null || this.usedBits.size() != this.entryCount) {
         this.usedBits = new BitArray(this.entryCount);
      }

      this.usedBits.clear();
   }

   /**
    * The result is an int relative to baseOffset, so callers widen it to long before adding.
    */
   private int entryOffset(int pos) {
      return this.dataOffset + pos * 33;
   }

   /**
    * Loads and checks the header of the page at baseOffset. Checks run in this order: magic, dirty
    * flag, then version against the block id; skipChecks bypasses all three. A dirty page throws
    * DirtyException, with the block header in the message only in strict mode.
    */
   private synchronized void loadHeader(BlockHeader blockHeader) throws FileLayerException, DirtyException {
      try {
         this.magic = this.readMagic(this.baseOffset);
         if (!skipChecks) {
            this.verify(3924097264L, this.magic);
         }

         this.readBuffer(this.dirtyBuffer, this.baseOffset + 4L);
         // updateState runs before the dirty check, so a dirty value of 1 reaches the index file
         // even when the open then fails.
         this.updateState(ByteUtil.readInt(this.dirtyBytes, 0));
         if (!skipChecks && this.isDirty()) {
            if (ServerFlags.isStrict()) {
               throw new DirtyException(blockHeader + strings[18], this.header);
            }

            throw new DirtyException(strings[21], this.header);
         }

         // The byte at offset 5 is read and its value is discarded.
         this.readBuffer(this.dirtyBuffer, this.baseOffset + 5L);
         ByteUtil.readInt(this.dirtyBytes, 0);
         this.readBuffer(this.versionBuffer, this.baseOffset + 6L);
         this.version = ByteUtil.readLong(this.versionBytes, 0);
         this.header = blockHeader;
         if (!skipChecks && this.version != this.header.getId()) {
            throw new FileLayerException(strings[17] + (new Long(this.version)).toString() + strings[20] + (new Long(this.header.getId())).toString() + strings[0]);
         }

         this.readBuffer(this.headerBuffer, this.baseOffset + 10L);
         this.freeCount = ByteUtil.readIntValue(this.headerBytes, 0);
         this.readBuffer(this.headerBuffer, this.baseOffset + 12L);
         this.cursor = ByteUtil.readIntValue(this.headerBytes, 0);
         this.readBuffer(this.headerBuffer, this.baseOffset + 14L);
         this.listHead = ByteUtil.readIntValue(this.headerBytes, 0);
      } catch (UtilException e) {
         throw new FileLayerException(strings[19], e);
      } catch (IOException e) {
         throw new FileLayerException(strings[19], e);
      }
   }

   /**
    * Writes every header field from the current in-memory state, in offset order. The magic is
    * written first. The byte at offset 5 is always zeroed.
    */
   private synchronized void writeHeader() throws FileLayerException {
      if (log.isDebugEnabled()) {
         log.debug(strings[24]);
      }

      try {
         this.writeMagic(3924097264L, this.baseOffset);
         ByteUtil.writeInt(this.dirtyBytes, 0, this.getDirtyValue());
         this.writeBuffer(this.dirtyBuffer, this.baseOffset + 4L);
         ByteUtil.writeInt(this.dirtyBytes, 0, 0);
         this.writeBuffer(this.dirtyBuffer, this.baseOffset + 5L);
         ByteUtil.writeLong(this.versionBytes, 0, this.header.getId());
         this.writeBuffer(this.versionBuffer, this.baseOffset + 6L);
         ByteUtil.writeIntValue(this.headerBytes, 0, this.freeCount);
         this.writeBuffer(this.headerBuffer, this.baseOffset + 10L);
         ByteUtil.writeIntValue(this.headerBytes, 0, this.cursor);
         this.writeBuffer(this.headerBuffer, this.baseOffset + 12L);
         ByteUtil.writeIntValue(this.headerBytes, 0, this.listHead);
         this.writeBuffer(this.headerBuffer, this.baseOffset + 14L);
      } catch (IOException e) {
         throw new FileLayerException(strings[22], e);
      } catch (UtilException e) {
         throw new FileLayerException(strings[23], e);
      }
   }

   /**
    * Returns the count of slots in use, as countFreeSlots computes it, and fills usedBits as a
    * side effect.
    */
   private int countFreeBlocks() throws FileLayerException {
      return this.countFreeSlots(this.usedBits);
   }

   public synchronized boolean isFull() {
      return this.freeCount == 0;
   }

   public synchronized boolean isEmpty() {
      // True when no slot is in use, counting slots never handed out as free.
      return this.freeCount == this.entryCount;
   }

   @Override
   public boolean hasValidMagic() {
      return this.magic == 3924097264L;
   }

   @Override
   public boolean isVersionCurrent() {
      return this.version == this.header.getId();
   }

   /**
    * Resets only the in-memory list fields, leaving no slot to hand out; nothing reaches the file
    * until save.
    */
   public void clearLists() {
      this.freeCount = 0;
      this.cursor = '\uffff';
      this.listHead = '\uffff';
   }

   @Override
   protected void setDirty(boolean status) throws FileLayerException {
      // Only a true value is passed to the index file, so clearing this page's flag never clears
      // the container's.
      if (status) {
         this.pageStore.setDirty(status);
      }

      super.setDirty(status);
   }

   @Override
   protected void updateState(int status) throws FileLayerException {
      // Only status 1 is forwarded to the index file; every status still updates this page's own
      // state.
      if (status == 1) {
         this.pageStore.updateState(status);
      }

      super.updateState(status);
   }

   /**
    * Seeks, then fills the buffer's backing array up to its limit, so only buffers that wrap a
    * whole array, like those set up in initialize, work here.
    */
   protected void readBuffer(ByteBuffer buf, long offset) throws FileLayerException, IOException {
      this.io.seek(offset);
      buf.rewind();
      this.io.read(buf.array(), 0, buf.limit());
   }

   @Override
   protected int writeBuffer(ByteBuffer buf, long offset) throws IOException {
      return this.io.writeBuffer(buf, offset);
   }

   static {
      // Message strings are stored XOR-obfuscated and decoded once at class load.
      String[] encoded = new String[] {
         "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "", "",
         "", "", "", "", "", "", "", "", "", "", ""
      };
      String[] decoded = new String[encoded.length];

      // Each character is XORed with one of five keys chosen by its position modulo 5.
      for(int i = 0; i < encoded.length; ++i) {
         char[] chars = encoded[i].toCharArray();

         for(int j = 0; j < chars.length; ++j) {
            int key;
            switch(j % 5) {
            case 0:
               key = 32;
               break;
            case 1:
               key = 121;
               break;
            case 2:
               key = 18;
               break;
            case 3:
               key = 26;
               break;
            default:
               key = 71;
            }

            chars[j] = (char)(chars[j] ^ key);
         }

         // Interning lets equal messages share one String instance.
         decoded[i] = (new String(chars)).intern();
      }

      strings = decoded;
      // The logger is created in the same static block, after the messages, so both are ready
      // before any instance method runs.
      log = Logger.getLogger(PagedFile.class.getName());
   }
}

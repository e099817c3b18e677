/*
 * Serves fixed-size blocks to callers by resolving each block number through an AllocationTable,
 * reading it with a BlockReader and BlockWriter, and passing the result through a BlockFile that
 * holds the optional cipher. Results are kept in a BlockCache. readBlock checks the cache first
 * and only on a miss calls loadBlock. loadBlock maps the device-facing block number onto one or
 * more store block numbers and calls fetchBlock for each. fetchBlock reuses one set of scratch
 * objects (blockBuffer, blockRef, blockContext, blockState, workBuffer, byteBuffer) that
 * initialize creates, so reads must not overlap; the synchronized readBlock enforces this.
 */
package com.dalralin.backup.server.fs.block;

import com.dalralin.backup.server.filelayer.Block;
import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.bitmap.AllocationTable;
import com.dalralin.backup.server.filelayer.bitmap.BlockRef;
import com.dalralin.backup.server.filelayer.freelist.BlockContext;
import com.dalralin.backup.server.filelayer.freelist.BlockReader;
import com.dalralin.backup.server.filelayer.freelist.PageAddress;
import com.dalralin.backup.server.filelayer.io.BlockFile;
import com.dalralin.backup.server.filelayer.journal.BlockWriter;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.BlockCipher;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class CachedBlockStore implements BlockDevice {
   private static Logger logger;
   protected int blockSize;
   protected int storeBlockSize;
   protected long cacheSize;
   protected AllocationTable mapper;
   protected BlockReader reader;
   protected BlockWriter writer;
   protected BlockCipher cipher;
   protected BlockCache cache;
   protected BlockFile blockFile;
   protected int pendingCount;
   /**
    * Scratch state that every fetchBlock call reuses and overwrites, so only one read may use it
    * at a time.
    */
   protected Block blockBuffer;
   protected BlockRef blockRef;
   protected BlockContext blockContext;
   protected PageAddress blockState;
   protected int subOffset;
   protected byte[] workBuffer;
   protected ByteBuffer byteBuffer;
   private static final String[] strings = new String[16];

   public CachedBlockStore(AllocationTable mapper, BlockReader reader, BlockWriter writer) throws ServerException, InvalidArgumentException {
      // Passes a null cipher through to BlockFile.
      this(mapper, reader, writer, null);
   }

   public CachedBlockStore(AllocationTable mapper, BlockReader reader, BlockWriter writer, BlockCipher cipher) throws ServerException, InvalidArgumentException {
      this.mapper = mapper;
      this.reader = reader;
      this.writer = writer;
      this.cipher = cipher;
      this.initialize();
   }

   @Override
   public int getBlockSize() {
      return this.blockSize;
   }

   @Override
   public synchronized void setBlockSize(int blockSize) {
      // The cache size is changed before the field. Once blockSize differs from storeBlockSize,
      // loadBlock slices or joins store blocks instead of reading them one to one.
      this.cache.setBlockSize(blockSize);
      this.blockSize = blockSize;
   }

   private void initialize() throws ServerException, InvalidArgumentException {
      // Both sizes start at the writer's block size. In this class only setBlockSize changes
      // blockSize afterwards, and storeBlockSize stays fixed.
      this.storeBlockSize = this.blockSize = this.writer.getBlockSize();
      this.blockFile = new BlockFile(this.blockSize, 1, this.writer.getSlotCount(), this.writer.getBaseOffset(), this.cipher);
      this.workBuffer = this.blockFile.allocateWorkBuffer();
      this.byteBuffer = this.blockFile.allocateByteBuffer();
      this.subOffset = 0;
      // Cache capacity comes from the system property keyed by strings[5]. Long.getLong falls back
      // to 8388608 bytes (8 MiB) when that property is absent or does not parse as a long.
      this.cacheSize = Long.getLong(strings[5], 8388608L);
      this.cache = new BlockCache(this.blockSize, this.cacheSize);
      this.blockBuffer = new Block();
      this.blockRef = new BlockRef();
      this.blockContext = new BlockContext();
      this.blockState = new PageAddress();
   }

   private byte[] getCachedBlock(long blockNumber) {
      // readBlock treats a null result as a cache miss.
      return (byte[])this.cache.get(blockNumber);
   }

   private byte[] loadBlock(long blockNumber) throws IOException {
      // Read once per call. When it is set, both size-mismatch paths end in an IOException after
      // fetching, and nothing is cached.
      boolean strict = BlockFlags.strict;
      byte[] block = new byte[this.blockSize];
      long position = -1L;
      if (this.blockSize != this.storeBlockSize) {
         if (logger.isDebugEnabled()) {
            logger.debug(strings[4] + this.blockSize + strings[2] + this.storeBlockSize + strings[1]);
         }

         if (this.blockSize < this.storeBlockSize) {
            // several device blocks share one store block: slice the requested one out of it
            if (this.storeBlockSize % this.blockSize != 0) {
               throw new IOException(strings[0] + this.blockSize + strings[3] + this.storeBlockSize + "");
            }

            // Example: storeBlockSize 4096 and blockSize 1024 give 4 device blocks per store
            // block. Block 10 then lives in store block 2 at byte offset 1024 * (10 % 4) = 2048.
            position = blockNumber / (this.storeBlockSize / this.blockSize);
            int extendedBuffer = (int)(this.blockSize * (blockNumber % (this.storeBlockSize / this.blockSize)));
            byte[] data = this.fetchBlock(position);
            System.arraycopy(data, extendedBuffer, block, 0, this.blockSize);
            if (!strict) {
               this.cache.put(blockNumber, block);
               return block;
            }

            throw new IOException(strings[0] + this.blockSize + strings[3] + this.storeBlockSize + "");
         } else {
            // one device block spans several consecutive store blocks
            if (this.blockSize <= this.storeBlockSize || this.blockSize % this.storeBlockSize != 0) {
               throw new IOException(strings[0] + this.blockSize + strings[3] + this.storeBlockSize + "");
            }

            // Example: blockSize 8192 and storeBlockSize 4096 give a ratio of 2. Block 3 is built
            // from store blocks 6 and 7, copied in at offsets 0 and 4096.
            position = blockNumber * (this.blockSize / this.storeBlockSize);
            int position1 = 0;
            int blocksSize = this.blockSize / this.storeBlockSize;

            for(int count = 0; count < blocksSize; ++count) {
               byte[] data = this.fetchBlock(position + count);
               System.arraycopy(data, 0, block, count * this.storeBlockSize, this.storeBlockSize);

               if (strict) {
                  break;
               }
            }

            if (!strict) {
               // Cached under the device block number, so later reads at this size skip the join.
               this.cache.put(blockNumber, block);
               return block;
            }

            throw new IOException(strings[0] + this.blockSize + strings[3] + this.storeBlockSize + "");
         }
      } else {
         position = blockNumber;
         byte[] data = this.fetchBlock(position);
         // Copies into an array this method allocated, so the cache entry is a separate array of
         // exactly blockSize bytes.
         System.arraycopy(data, 0, block, 0, this.blockSize);
         this.cache.put(position, block);
      }

      return block;
   }

   // Reads one store block through the allocation table; unmapped or corrupt blocks read as zeros.
   private byte[] fetchBlock(long blockNumber) throws IOException {
      // Clears the shared file and buffer state so nothing from the previous block carries into
      // this one.
      this.blockFile.prepare();
      this.blockBuffer.reset();

      try {
         // A false result means the block has no mapping. It reads as a zero-filled store block
         // and is never touched on disk.
         if (!this.mapper.readEntry(blockNumber, this.blockRef)) {
            return new byte[this.storeBlockSize];
         }
      } catch (FileLayerException e) {
         logger.error(strings[11], e);
         throw new IOException(strings[11]);
      }

      try {
         this.reader.read(this.blockRef, this.blockContext, this.blockState);
      } catch (FileLayerException e) {
         logger.error(strings[12], e);
         throw new IOException(strings[12]);
      } catch (DirtyException e) {
         logger.error(strings[10]);
         throw new IOException(strings[11]);
      } catch (CorruptBlockException e) {
         logger.warn(strings[14] + blockNumber + strings[13]);
         return new byte[this.storeBlockSize];
      }

      // Wires the context, workBuffer and byteBuffer into blockBuffer at subOffset, which
      // initialize sets to 0, before the writer is handed the same workBuffer.
      this.blockContext.apply(this.blockBuffer);
      this.blockBuffer.attach(this.workBuffer);
      this.blockBuffer.bind(this.byteBuffer);
      this.blockBuffer.setOffset(this.subOffset);

      try {
         this.writer.write(this.blockState, this.blockRef, true, this.workBuffer, this.subOffset, this.blockContext.getContext());
      } catch (FileLayerException e) {
         logger.warn(strings[9], e);
         throw new IOException(strings[9]);
      } catch (DirtyException e) {
         logger.error(strings[10]);
         throw new IOException(strings[11]);
      }

      try {
         // fillBlock and flushBlock both act on blockBuffer, whose getData supplies the returned
         // bytes.
         this.blockFile.fillBlock(this.blockBuffer);
         if (logger.isDebugEnabled()) {
            logger.debug(strings[15] + this.blockBuffer.toString());
         }

         this.blockFile.flushBlock(this.blockBuffer);
      } catch (FileLayerException e) {
         logger.error(strings[8], e);
         throw new IOException(strings[8]);
      }

      return this.blockBuffer.getData();
   }

   @Override
   public synchronized byte[] readBlock(long block) throws IOException {
      byte[] data = this.getCachedBlock(block);
      if (data == null) {
         data = this.loadBlock(block);
      }

      return data;
   }

   @Override
   public void close() throws IOException {
      // Not synchronized. The block file is finished before the cache is closed.
      this.blockFile.finish();

      try {
         this.cache.close();
      } catch (Exception e) {
         String message;
         // Uses the exception's class name when it carries no message, so the rethrown IOException
         // always says something.
         if ((message = e.getMessage()) == null) {
            message = e.getClass().getName();
         }

         logger.error(strings[6], e);
         throw new IOException(strings[7] + message);
      }
   }

   static {
      strings[0] = "".intern();
      strings[1] = "".intern();
      strings[2] = "".intern();
      strings[3] = "".intern();
      strings[4] = "".intern();
      strings[5] = "".intern();
      strings[6] = "".intern();
      strings[7] = "".intern();
      strings[8] = "".intern();
      strings[9] = "".intern();
      strings[10] = "".intern();
      strings[11] = "".intern();
      strings[12] = "".intern();
      strings[13] = "".intern();
      strings[14] = "".intern();
      strings[15] = "".intern();
      logger = Logger.getLogger(CachedBlockStore.class.getName());
   }
}

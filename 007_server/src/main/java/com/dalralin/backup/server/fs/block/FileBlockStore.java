/*
 * Reads fixed-size blocks from a RandomAccessFile, starting at a base offset, and keeps them in a
 * BlockCache of 1048576 bytes. readBlock returns the cached array when present; otherwise
 * loadBlock seeks, reads a full block, and caches it under its number.
 */
package com.dalralin.backup.server.fs.block;

import java.io.IOException;
import java.io.RandomAccessFile;

public class FileBlockStore implements BlockDevice {
   protected RandomAccessFile file;
   protected int blockSize;
   protected BlockCache cache;
   protected long baseOffset;
   private static final int CACHE_SIZE = 1048576;
   private static final String errorMessage = "".intern();

   public FileBlockStore(RandomAccessFile file, int blockSize) {
      this(file, blockSize, 0L);
   }

   public FileBlockStore(RandomAccessFile file, int blockSize, long offset) {
      this.file = file;
      this.blockSize = blockSize;
      this.baseOffset = offset;
      // Uses the same capacity as CACHE_SIZE.
      this.cache = new BlockCache(blockSize, 1048576L);
   }

   @Override
   public int getBlockSize() {
      return this.blockSize;
   }

   @Override
   public synchronized void setBlockSize(int blockSize) {
      this.cache.setBlockSize(blockSize);
      this.blockSize = blockSize;
   }

   private byte[] getCachedBlock(long blockNumber) {
      return (byte[])this.cache.get(blockNumber);
   }

   private byte[] loadBlock(long blockNumber) throws IOException {
      byte[] block = new byte[this.blockSize];
      // blockNumber is a long, so the product cannot overflow int. Example: blockSize 4096,
      // baseOffset 512 and block 3 seek to 12800.
      this.file.seek(blockNumber * this.blockSize + this.baseOffset);
      // readFully throws if the file ends before a whole block is read, so partial blocks never
      // reach the cache.
      this.file.readFully(block);
      this.cache.put(blockNumber, block);
      return block;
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
      // The file is closed first. A failure closing the cache is rethrown as an IOException.
      this.file.close();

      try {
         this.cache.close();
      } catch (Exception e) {
         throw new IOException(errorMessage);
      }
   }
}

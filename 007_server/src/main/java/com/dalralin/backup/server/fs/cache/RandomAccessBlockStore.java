/*
 * Serves fixed-size blocks read straight from a RandomAccessFile, starting at a byte offset, with
 * recently read blocks held in a BlockCache. getBlock checks the cache first and reads through
 * seek and readFully only on a miss, caching the result.
 */
package com.dalralin.backup.server.fs.cache;

import java.io.IOException;
import java.io.RandomAccessFile;

public class RandomAccessBlockStore
  implements BlockStore
{
  private static final String messages = decode("");
  private static final int CACHE_BYTES = 1048576;
  protected RandomAccessFile file;
  protected int blockSize;
  protected BlockCache cache;
  protected long offset;
  
  public RandomAccessBlockStore(RandomAccessFile file, int blockSize)
  {
    // Offset 0 means block 0 starts at the beginning of the file.
    this(file, blockSize, 0L);
  }
  
  public RandomAccessBlockStore(RandomAccessFile file, int blockSize, long offset)
  {
    this.file = file;
    this.blockSize = blockSize;
    this.offset = offset;
    // Cache capacity argument is fixed at 1048576 here, unlike the configurable size of the
    // file-layer store.
    this.cache = new BlockCache(blockSize, 1048576L);
  }
  
  // The string is stored XOR-masked with a repeating five-value key.
  private static String decode(String encoded)
  {
    char[] chars = encoded.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int mask;
      switch (i % 5)
      {
      case 0:
        mask = 37;
        break;
      case 1:
        mask = 60;
        break;
      case 2:
        mask = 69;
        break;
      case 3:
        mask = 108;
        break;
      default:
        mask = 125;
        break;
      }
      chars[i] = (char)(chars[i] ^ mask);
    }
    return new String(chars).intern();
  }
  
  @Override
  public int getBlockSize()
  {
    return this.blockSize;
  }
  
  @Override
  public synchronized void setBlockSize(int blockSize)
  {
    this.cache.resize(blockSize);
    this.blockSize = blockSize;
  }
  
  private byte[] cachedBlock(long number)
  {
    return (byte[])cache.get(number);
  }
  
  private byte[] readBlock(long number)
    throws IOException
  {
    byte[] buffer = new byte[blockSize];
    // Position is block number times blockSize plus offset; e.g. blockSize 4096, offset 512, block
    // 3 gives 12800.
    file.seek(number * blockSize + offset);
    // readFully throws EOFException when fewer than blockSize bytes remain, so a partial block is
    // never cached.
    file.readFully(buffer);
    
    cache.put(number, buffer);
    return buffer;
  }
  
  @Override
  public synchronized byte[] getBlock(long block)
    throws IOException
  {
    byte[] buffer = cachedBlock(block);
    if (buffer == null) {
      buffer = readBlock(block);
    }
    return buffer;
  }
  
  @Override
  public void close()
    throws IOException
  {
    // The file is closed first; an exception from clearing the cache is then rethrown with a fixed
    // message and without its cause.
    file.close();
    try
    {
      cache.clear();
    }
    catch (Exception e)
    {
      throw new IOException(messages);
    }
  }
}

/*
 * Serves fixed-size blocks to callers from a cached block file layer, decoding each layer block
 * and keeping results in a BlockCache keyed by block number. getBlock checks the cache first and
 * on a miss calls readBlock, which maps the requested number onto one or more layer block numbers
 * and calls readFromLayer for each. readFromLayer reuses one set of per-read objects (fileIo,
 * buffer, request, result, context) across calls, so reads must not overlap; the synchronized
 * public methods guarantee that. A changed block size is handled by splitting or joining layer
 * blocks, whose size stays fixed from construction.
 */
package com.dalralin.backup.server.fs.cache;

import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.DataBlock;
import com.dalralin.backup.server.filelayer.bitmap.BlockRequest;
import com.dalralin.backup.server.filelayer.index2.BlockResult;
import com.dalralin.backup.server.filelayer.index2.BlockStoreReader;
import com.dalralin.backup.server.filelayer.index2.PageAddress;
import com.dalralin.backup.server.filelayer.io.DecodingLayer;
import com.dalralin.backup.server.filelayer.store.BlockDescriptor;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.CipherSpec;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

public class FileLayerBlockStore
  implements BlockStore
{
  private static final String[] messages = decode(new String[] { "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "" });
  
  private static Logger log = Logger.getLogger(FileLayerBlockStore.class.getName());
  /**
   * Reuse fields below are created once in initialize and overwritten on every layer read.
   */
  protected com.dalralin.backup.server.filelayer.bitmap.CachedBlockFileLayer layer;
  protected BlockStoreReader reader;
  protected BlockDescriptor descriptor;
  protected CipherSpec cipher;
  protected int blockSize;
  protected BlockCache cache;
  protected DecodingLayer fileIo;
  /**
   * Fixed at the descriptor's size; only blockSize changes later, so the two differ after
   * setBlockSize.
   */
  protected int layerBlockSize;
  protected int spare;
  protected long cacheSize;
  protected DataBlock buffer;
  protected BlockRequest request;
  protected BlockResult result;
  protected PageAddress context;
  protected byte[] blockBytes;
  protected int offset;
  protected ByteBuffer byteBuffer;
  
  public FileLayerBlockStore(com.dalralin.backup.server.filelayer.bitmap.CachedBlockFileLayer layer, BlockStoreReader reader, BlockDescriptor descriptor)
    throws ServerException, InvalidArgumentException
  {
    this(layer, reader, descriptor, null);
  }
  
  public FileLayerBlockStore(com.dalralin.backup.server.filelayer.bitmap.CachedBlockFileLayer layer, BlockStoreReader reader, BlockDescriptor descriptor, CipherSpec key)
    throws ServerException, InvalidArgumentException
  {
    this.layer = layer;
    this.reader = reader;
    this.descriptor = descriptor;
    this.cipher = key;
    // Must run last, since it reads descriptor and cipher set just above.
    initialize();
  }
  
  // Strings are stored XOR-masked with a repeating five-value key.
  private static String[] decode(String[] encoded)
  {
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
        int mask;
        switch (i % 5)
        {
        case 0:
          mask = 99;
          break;
        case 1:
          mask = 55;
          break;
        case 2:
          mask = 2;
          break;
        case 3:
          mask = 32;
          break;
        default:
          mask = 17;
          break;
        }
        chars[i] = (char)(chars[i] ^ mask);
      }
      decoded[n] = new String(chars).intern();
    }
    return decoded;
  }
  
  @Override
  public int getBlockSize()
  {
    return this.blockSize;
  }
  
  @Override
  public synchronized void setBlockSize(int blockSize)
  {
    // Synchronized so getBlock never combines a cache sized for one block size with reads at
    // another.
    this.cache.resize(blockSize);
    this.blockSize = blockSize;
  }
  
  private void initialize()
    throws ServerException, InvalidArgumentException
  {
    this.blockSize = descriptor.getBlockSize();
    this.layerBlockSize = blockSize;
    // The decoding layer is sized for the layer's own block size, which is why readBlock converts
    // between sizes rather than resizing it.
    this.fileIo = new DecodingLayer(blockSize, 1, descriptor.getCount(), descriptor.getFlags(), cipher);
    this.blockBytes = fileIo.getData();
    this.byteBuffer = fileIo.getBuffer();
    this.offset = 0;
    // Cache capacity comes from a system property named by messages[15], falling back to 8388608
    // when it is unset or not a number.
    this.cacheSize = Long.getLong(messages[15], 8388608L).longValue();
    this.cache = new BlockCache(blockSize, this.cacheSize);
    
    this.buffer = new DataBlock();
    this.request = new BlockRequest();
    this.result = new BlockResult();
    this.context = new PageAddress();
  }
  
  private byte[] cachedBlock(long number)
  {
    return (byte[])cache.get(number);
  }
  
  // Builds a block of the current size from one or more blocks of the layer's own size.
  private byte[] readBlock(long number)
    throws IOException
  {
    long baseNumber = -1L;
    int offset = 0;
    // A fresh array per call, so each cache entry is its own array and later reads through the
    // shared decoding buffers cannot change it.
    byte[] buffer = new byte[blockSize];
    
    if (blockSize != layerBlockSize)
    {
      if (log.isDebugEnabled()) {
        log.debug(messages[12] + blockSize + messages[10] + layerBlockSize + messages[13]);
      }
      // Smaller blocks are slices of one layer block; e.g. blockSize 4096 and layerBlockSize 16384
      // give 4 per layer block, so block 9 is layer block 2 at offset 4096.
      if (blockSize < layerBlockSize)
      {
        if (layerBlockSize % blockSize != 0) {
          throw new IOException(messages[14] + blockSize + messages[11] + layerBlockSize);
        }
        baseNumber = number / (layerBlockSize / blockSize);
        offset = (int)(blockSize * (number % (layerBlockSize / blockSize)));
        System.arraycopy(readFromLayer(baseNumber), offset, buffer, 0, blockSize);
        
        cache.put(number, buffer);
        return buffer;
      }
      // Larger blocks join consecutive layer blocks; e.g. blockSize 32768 and layerBlockSize 8192
      // give count 4, so block 3 reads layer blocks 12 to 15 in order.
      if (blockSize > layerBlockSize)
      {
        if (blockSize % layerBlockSize != 0) {
          throw new IOException(messages[14] + blockSize + messages[11] + layerBlockSize);
        }
        baseNumber = number * (blockSize / layerBlockSize);
        offset = 0;
        int count = blockSize / layerBlockSize;
        for (int i = 0; i < count; i++)
        {
          System.arraycopy(readFromLayer(baseNumber + i), 0, buffer, i * layerBlockSize, layerBlockSize);
        }
        cache.put(number, buffer);
        return buffer;
      }
      throw new IOException(messages[14] + blockSize + messages[11] + layerBlockSize);
    }
    // Equal sizes: one layer block copied whole, cached under the same number.
    baseNumber = number;
    System.arraycopy(readFromLayer(baseNumber), 0, buffer, 0, blockSize);
    
    cache.put(baseNumber, buffer);
    return buffer;
  }
  
  private byte[] readFromLayer(long number)
    throws IOException
  {
    // Clears state left by the previous read before reusing the shared objects.
    fileIo.reset();
    buffer.reset();
    try
    {
      // A false result means no stored data for this number, and the caller gets a zero-filled
      // block instead of an error.
      if (!layer.readBlock(number, request)) {
        return new byte[layerBlockSize];
      }
    }
    catch (FileLayerException fle)
    {
      log.error(messages[3], fle);
      throw new IOException(messages[3]);
    }
    try
    {
      // The reader fills result and context from the request; these feed both result.apply and
      // descriptor.store below.
      reader.read(request, result, context);
    }
    catch (FileLayerException fle)
    {
      log.error(messages[8], fle);
      throw new IOException(messages[8]);
    }
    catch (DirtyException de)
    {
      log.error(messages[6]);
      // A dirty state is reported with the same message as a failed layer read.
      throw new IOException(messages[3]);
    }
    catch (CorruptBlockException cbe)
    {
      log.warn(messages[4] + number + messages[5]);
      // Corrupt blocks are logged and replaced by zeros, so one bad block does not fail the whole
      // read.
      return new byte[layerBlockSize];
    }
    result.apply(buffer);
    
    // Points the data block at the decoding layer's own array and ByteBuffer so store and decode
    // work on the same memory.
    buffer.setBuffer(blockBytes);
    buffer.setByteBuffer(byteBuffer);
    buffer.setOffset(offset);
    try
    {
      descriptor.store(context, request, true, blockBytes, offset, result.getMode());
    }
    catch (FileLayerException fle)
    {
      log.warn(messages[2], fle);
      throw new IOException(messages[2]);
    }
    catch (DirtyException de)
    {
      log.error(messages[6]);
      throw new IOException(messages[3]);
    }
    try
    {
      // The block is put into the decoding layer and read back out, giving the decoded bytes that
      // getData returns.
      fileIo.putBlock(buffer);
      if (log.isDebugEnabled()) {
        log.debug(messages[9] + buffer.toString());
      }
      fileIo.getBlock(buffer);
    }
    catch (FileLayerException fle)
    {
      log.error(messages[7], fle);
      throw new IOException(messages[7]);
    }
    return buffer.getData();
  }
  
  @Override
  public synchronized byte[] getBlock(long block)
    throws IOException
  {
    // Cache hits return the cached array itself, not a copy.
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
    // The decoding layer is released before the cache is cleared, even if clearing then fails.
    fileIo.release();
    try
    {
      cache.clear();
    }
    catch (Exception e)
    {
      String msg = e.getMessage();
      // Falls back to the exception's class name so the rethrown message is never built from null.
      if (msg == null) {
        msg = e.getClass().getName();
      }
      log.error(messages[0], e);
      throw new IOException(messages[1] + msg);
    }
  }
}

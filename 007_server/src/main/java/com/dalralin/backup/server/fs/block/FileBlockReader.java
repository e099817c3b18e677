package com.dalralin.backup.server.fs.block;

import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * <code>BlockReader</code> implementation that wraps a <code>RandomAccessFile</code>.
 */
public class FileBlockReader implements BlockReader {
    /** The default cache size */
    private static final int CACHE_SIZE = 1024 * 1024;

    /** Masked message used when closing the cache fails */
    private static final String CLOSE_ERROR = decode("");

    /** The wrapping block */
    protected RandomAccessFile file;
    /** The desired block size */
    protected int blockSize;
    /** The block cache */
    protected BlockCache cache;
    /** The initial offset */
    protected long offset;

    /**
     * Reverses the XOR masking applied to the message string.
     * 
     * @param value the masked string
     * @return the unmasked, interned string
     */
    private static String decode(String value) {
        char[] chars = value.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 119;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 103;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates the object with the given source and the given
     * desired block size.
     * 
     * @param source the source file
     * @param blockSize the block size
     */
    public FileBlockReader(RandomAccessFile source, int blockSize) {
        this(source, blockSize, 0L);
    }

    /**
     * Creates the block reader with the given file, block size, and offset.
     * 
     * @param source the source file
     * @param blockSize the block size
     * @param offset the offset prefix to be skipped
     */
    public FileBlockReader(RandomAccessFile source, int blockSize, long offset) {
        file = source;
        this.blockSize = blockSize;
        this.offset = offset;

        cache = new BlockCache(blockSize, CACHE_SIZE);
    }

    /**
     * Returns the block size used for this reader.
     * 
     * @return the block size
     */
    @Override
    public int getBlockSize() {
        return blockSize;
    }

    @Override
    public synchronized void setBlockSize(int value) {
        cache.setBlockSize(value);

        blockSize = value;
    }

    /**
     * Retrieves a stored block.
     * 
     * @param address the address to retrieve
     * @return the stored block, <code>null</code> if the block was not found
     */
    private byte[] getCached(long address) {
        return (byte[]) cache.get(address);
    }

    /**
     * Loads the stored block at the given address.
     * 
     * This method does not check for cached blocks
     * 
     * @param address the address to load the block from
     * @return the block
     * @throws IOException if an I/O exception occurred
     */
    private byte[] loadBlock(long address) throws IOException {
        int size = blockSize;
        byte[] ba = new byte[size];

        file.seek((address * blockSize) + offset);
        file.readFully(ba);

        cache.put(address, ba);

        return ba;
    }

    /**
     * @see com.dalralin.backup.server.fs.block.BlockReader
     *    #readBlock(long)
     */
    @Override
    public synchronized byte[] readBlock(long address) throws IOException {
        byte[] ba = getCached(address);

        if(ba == null) {
            ba = loadBlock(address);
        }

        return ba;
    }

    /**
     * This implementation delegates close operations to the underlying
     * block file.
     * 
     * @see com.dalralin.backup.server.fs.block.BlockReader#close()
     */
    @Override
    public void close() throws IOException {
        file.close();

        try {
            cache.close();
        } catch(Exception e) {
            throw new IOException(CLOSE_ERROR);
        }
    }
}

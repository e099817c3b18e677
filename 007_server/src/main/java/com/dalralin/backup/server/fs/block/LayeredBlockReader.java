package com.dalralin.backup.server.fs.block;

import com.dalralin.backup.server.filelayer.CorruptBlockException;
import com.dalralin.backup.server.filelayer.DataBlock;
import com.dalralin.backup.server.filelayer.DirtyException;
import com.dalralin.backup.server.filelayer.FileLayerException;
import com.dalralin.backup.server.filelayer.cache.BlockMapFile;
import com.dalralin.backup.server.filelayer.cache.BlockRequest;
import com.dalralin.backup.server.filelayer.index.BlockConfig;
import com.dalralin.backup.server.filelayer.index.BlockResult;
import com.dalralin.backup.server.filelayer.index.PageAddress;
import com.dalralin.backup.server.filelayer.io.DecodingLayer;
import com.dalralin.backup.server.filelayer.paged.BlockSpec;
import com.dalralin.util.InvalidArgumentException;
import com.dalralin.util.ServerException;
import com.dalralin.util.crypto.BlockCipher;

import java.io.IOException;
import java.nio.ByteBuffer;

import org.apache.log4j.Logger;

/**
 * <code>BlockReader</code> implementation that handles a series of decoding layers.
 */
public class LayeredBlockReader implements BlockReader {
    
    private static Logger logger = Logger.getLogger(LayeredBlockReader.class.getName());

    /** Masked message strings, unmasked at class initialization */
    private static final String[] STRINGS = {
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode(""),
        decode(""), decode(""), decode(""), decode("")
    };

    /** The desired block size */
    protected int blockSize, layerBlockSize;
    /** The cache block size */
    protected long cacheSize;
    /** The block source */
    protected BlockMapFile source;
    /** The index configuration */
    protected BlockConfig config;
    /** The block configuration */
    protected BlockSpec spec;
    /** The cipher to use for block encoding */
    protected BlockCipher cipher;
    /** The block cache */
    protected BlockCache cache;
    /** The decoding layer to use */
    protected DecodingLayer io;
    /** The buffer flags for the worker block buffer */
    protected int extraFlags;
    /** The worker block buffer */
    protected DataBlock blockBuffer;
    /** The worker request */
    protected BlockRequest request;
    /** The worker block result */
    protected BlockResult result;
    /** The worker page address */
    protected PageAddress context;
    /** The offset prefix length.  Set in <code>initialize</code> */
    protected int offset;
    /** The data buffer. */
    protected byte[] blockData;
    /** byteBuffer of data buffer */
    protected ByteBuffer byteBuffer;

    /**
     * Reverses the XOR masking applied to the message strings.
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
                    key = 101;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 124;
                    break;
                default:
                    key = 126;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Creates the object with the given source, configuration, and
     * block layer configuration.
     * 
     * @param source index file
     * @param config the BTree configuration
     * @param spec the BTree block configuration
     * @throws ServerException if any encoding layer requires 
     *  encryption, but could not locate the required cipher text encoding
     *  layer
     */
    public LayeredBlockReader(BlockMapFile source, BlockConfig config,
            BlockSpec spec) throws ServerException, InvalidArgumentException {
        this(source, config, spec, null);
    }

    /**
     * Creates the object with the given source, configuration, block layer
     * configuration, and block cipher to use for encoding blocks.
     * 
     * @param source index file
     * @param config the BTree configuration
     * @param spec the BTree block configuration
     * @param cipher the block cipher to use for encoding
     */
    public LayeredBlockReader(BlockMapFile source, BlockConfig config,
            BlockSpec spec, BlockCipher cipher) throws ServerException, InvalidArgumentException {
        this.source = source;
        this.config = config;
        this.spec = spec;
        this.cipher = cipher;

        initialize();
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

    private void initialize() throws ServerException, InvalidArgumentException {
        blockSize = spec.getBlockSize();
        layerBlockSize = blockSize;
        
        io = new DecodingLayer(blockSize, 1, spec.getEncodingType(), spec.getEncodingLayers(), cipher);

        blockData = io.getData();
        byteBuffer = io.getBuffer();
        offset = 0;

        this.cacheSize = Long.getLong(STRINGS[2], (8 * 1024 * 1024L));

        cache = new BlockCache(blockSize, cacheSize);

        blockBuffer = new DataBlock();
        
        request = new BlockRequest();
        result = new BlockResult();
        context = new PageAddress();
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
        boolean zeroC = ContentStream.directRead;
        
        long layerAddress = -1L;

        byte[] blockData = new byte[blockSize];
        
        int i, j, l;
        l = 0;

        if(blockSize != layerBlockSize) {
            if(logger.isDebugEnabled()) {
                logger.debug(STRINGS[13] + blockSize + STRINGS[14] + layerBlockSize + STRINGS[12]);
            }

            if(blockSize < layerBlockSize) {
                
                if(layerBlockSize % blockSize == 0) {
                    
                    // Each layer block holds several requested blocks
                    layerAddress = address / (layerBlockSize / blockSize);
                    j = (int) (blockSize * (address % (layerBlockSize / blockSize)));
                    
                    System.arraycopy(readLayered(layerAddress), j, blockData, 0, blockSize);
                    
                    if(false == zeroC) {
                        cache.put(address, blockData);
                    } else {
                        throw new IOException(STRINGS[15] + blockSize + STRINGS[11] + layerBlockSize + "");
                    }

                } else {
                    throw new IOException(STRINGS[15] + blockSize + STRINGS[11] + layerBlockSize + "");
                } 

            } else if(blockSize > layerBlockSize) {
                
                if(blockSize % layerBlockSize == 0) {
                    
                    i = j = 0;
                    //Eg. if blockSize, is 1MB but layerBlockSize is 256K
                    l = blockSize / layerBlockSize;
                    
                    layerAddress = address * (blockSize / layerBlockSize);

                    for(i = 0; i < l; i++) {
                        System.arraycopy(readLayered(layerAddress + i), 0, blockData, i * layerBlockSize, layerBlockSize);

                        if(zeroC) {
                            break;
                        }
                    }
                    
                    if(false == zeroC) {
                        cache.put(address, blockData);
                    } else {
                        throw new IOException(STRINGS[15] + blockSize + STRINGS[11] + layerBlockSize + "");
                    }

                } else {
                    throw new IOException(STRINGS[15] + blockSize + STRINGS[11] + layerBlockSize + "");
                }

            } else {
                throw new IOException(STRINGS[15] + blockSize + STRINGS[11] + layerBlockSize + "");
            }

        } else {
            
            layerAddress = address;
            
            System.arraycopy(readLayered(layerAddress), 0, blockData, 0, blockSize);
            
            cache.put(layerAddress, blockData);
        }
        
        return blockData;
        
    }

    /**
     * Loads the stored block at the given address.
     * This method does not check for cached blocks.
     * 
     * @param address the address to load the block from
     * @return the block
     * @throws IOException if an I/O exception occurred
     */
    private byte[] readLayered(long address) throws IOException {
        //blockSize is the outgoing block size
        //layerBlockSize is the incoming block size
        
        io.reset();
        blockBuffer.reset();

        /* Get the block bytes */
        try {
            if(false == source.readBlock(
                    address,
                    request)) {
                return new byte [layerBlockSize];
            }
        } catch(FileLayerException e) {
            logger.error(STRINGS[3], e);
            throw new IOException(STRINGS[3]);
        }

        /* Get the page context */
        try {
            config.resolve(request, result,
                    context);
            
        } catch(FileLayerException e) {
            logger.error(STRINGS[6], e);
            throw new IOException(STRINGS[6]);
        } catch(DirtyException e) {
            logger.error(STRINGS[9]);
            throw new IOException(STRINGS[3]);
        } catch(CorruptBlockException e) {
            logger.warn(STRINGS[8] + address + STRINGS[4]);
            return new byte [layerBlockSize];
        }

        /* Get the layer block */
        result.copyTo(blockBuffer);
       
        blockBuffer.setData(blockData);
        blockBuffer.setBuffer(byteBuffer);
        blockBuffer.setOffset(offset);
        
        /* Extract the block data */
        try {
            spec.readData(context, request, true, blockData, offset,
                    result.getLength());
        } catch(FileLayerException e) {
            logger.warn(STRINGS[7], e);
            throw new IOException(STRINGS[7]);
        } catch(DirtyException e) {
            logger.error(STRINGS[9]);
            throw new IOException(STRINGS[3]);
        }
        
        /* Decode the block data */
        try {
            /* Read and decode the block */
            io.decodeBlock(blockBuffer);

            if(logger.isDebugEnabled()) {
                logger.debug(STRINGS[5] + blockBuffer.toString());
            }

            io.readBlock(blockBuffer);
        } catch(FileLayerException e) {
            logger.error(STRINGS[10], e);
            throw new IOException(STRINGS[10]);
        }

        return blockBuffer.getData();
    }

    /**
     * @see com.dalralin.backup.server.fs.block.BlockReader
     *      #readBlock(long)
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
     * @see com.dalralin.backup.server.fs.block.BlockReader
     *      #close()
     */
    @Override
    public void close() throws IOException {
        io.close();

        try {
            cache.close();
        } catch(Exception e) {
            String msg = e.getMessage();
            if(msg == null)
                msg = e.getClass().getName();

            logger.error(STRINGS[0], e);
            throw new IOException(STRINGS[1] + msg);
        }
    }
}

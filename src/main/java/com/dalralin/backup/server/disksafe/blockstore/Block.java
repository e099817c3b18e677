package com.dalralin.backup.server.disksafe.blockstore;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A Block is a chunk of data which may or may not have been
 * compressed and/or encrypted.
 * 
 */
public class Block {

    /**
     * The low four bits hold the compression value, so only values 0 to 15 survive packing.
     */
    protected static final int COMPRESSION_MASK = (1 << 4) - 1; //  4 bits


    /**
     * Flag bits sit just above the compression bits, so all three fields pack into one int.
     */
    protected static final int ENCRYPTED_FLAG =   1 << 4;  //  1 bit
    protected static final int CHECKSUM_VERIFIED_FLAG =  1 << 5;  //  1 bit


    private final long blockNum;
    private final CompressionType compressionType;
    private final boolean encrypted;
    private final boolean checksumVerified;
    private final byte[] blockData;
    private final byte[] md5sum;

    
    /**
     * Construct a new block with the provided data.
     */
    public Block(long blockNum, CompressionType compressionType, boolean encrypted, boolean checksumVerified, byte[] blockData, byte[] md5sum) {

        // Block number 0 is allowed; only negative numbers are rejected.
        if (blockNum < 0) {
            throw new IllegalArgumentException("Block Number " + blockNum + " cannot be negative");
        }

        if (blockData == null) {
            throw new NullPointerException("Block data was null");
        }

        this.blockNum = blockNum;
        this.compressionType = compressionType;
        this.encrypted = encrypted;
        this.checksumVerified = checksumVerified;
        this.blockData = blockData;
        // md5sum may be null, and isHasMd5sum reports that case. Both arrays are kept without
        // copying.
        this.md5sum = md5sum;
    }
    

    
    /**
     * Unpacks a flags int. For example, 0x23 gives compression value 3, not encrypted, checksum
     * verified.
     */
    protected Block(long blockNum, int compressionFlags, byte[] blockData, byte[] md5sum) {

        this(blockNum, CompressionType.valueOf(compressionFlags & COMPRESSION_MASK), (compressionFlags & ENCRYPTED_FLAG) != 0, (compressionFlags & CHECKSUM_VERIFIED_FLAG) != 0, blockData, md5sum);
    }
    
    
    /**
     * Get the raw byte content of this block, may or may not be compressed
     * or encrypted.
     * 
     * @return the raw block bytes
     */
    public final byte[] getBlockData() {
       
        return blockData;
    }

    /**
     * Get the block number of this block (block id)
     * 
     * @return the block number
     */
    public final long getBlockNum() {
        
        return blockNum;
    }

    /**
     * Get the compression type
     * 
     * @return the compression type
     */
    public final CompressionType getCompressionType() {
        return compressionType;
    }


    /**
     * Denotes whether this block data is encrypted
     * 
     * @return true if encrypted, false otherwise.
     */
    public final boolean isEncrypted() {
        
        return encrypted;
    }

    
    public final boolean isChecksumVerified() {
        
        return checksumVerified;
    }
    
    
    /**
     * Gets the md5sum checksum
     * 
     * @return the md5sum bytes
     */
    public final byte[] getMd5sum() {
        
        return md5sum;
    }

    
    /**
     * Checks if this block has md5sum data
     * 
     * @return true if has md5sum data, false if not.
     */
    public final boolean isHasMd5sum() {
        
        return (md5sum != null);
    }


    
    /**
     * The inverse of the flags constructor. A null compression type adds nothing, and values above
     * 15 lose their high bits.
     */
    public final int getFlags() {

        int result = 0x0;

        if (this.compressionType != null) {
            result |= (this.compressionType.getValue() & COMPRESSION_MASK);
        }

        if (this.encrypted) {
            result |= ENCRYPTED_FLAG;
        }

        if (this.checksumVerified) {
            result |= CHECKSUM_VERIFIED_FLAG;
        }

        return result;
    }
    

    @Override
    public boolean equals(Object obj) {

        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // An exact class match is required, so a subclass instance never equals a plain Block.
        if (obj.getClass() != getClass()) {
            return false;
        }

        Block rhs = (Block) obj;

        // EqualsBuilder compares byte arrays by content and accepts a null md5sum on either side.
        return new EqualsBuilder()
                .append(this.blockNum, rhs.blockNum)
                .append(this.compressionType, rhs.compressionType)
                .append(this.encrypted, rhs.encrypted)
                .append(this.checksumVerified, rhs.checksumVerified)
                .append(this.md5sum, rhs.md5sum)
                .append(this.blockData, rhs.blockData)
                .isEquals();
    }

    
    @Override
    public int hashCode() {

        // Must hash the same fields as equals. Arrays are hashed by content, so equal blocks get
        // equal hashes.
        return new HashCodeBuilder(17, 37)
                .append(this.blockNum)
                .append(this.compressionType)
                .append(this.encrypted)
                .append(this.checksumVerified)
                .append(this.md5sum)
                .append(this.blockData)
                .toHashCode();
    }

}

package com.dalralin.backup.server.disksafe.blockstore;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Holds one stored block. The data and checksum arrays are kept as passed in, not copied, so a
 * caller changing them changes this block.
 */
@SuppressWarnings("serial")
public class Block {
    /** bitmask to apply to the blockData.flags to extract the compression type */
    protected static final int FLAGS_COMP_TYPE_MASK = 0xF;
    /** bitmask to apply to the blockData.flags to determine if the block is encrypted */
    protected static final int FLAGS_ENCRYPTED_MASK = 0x10;
    /** If this flag is set, that means that the block number has been validated by the md5sum. */
    protected static final int FLAGS_VERIFIED_CHECKSUM_MASK = 0x20;

    private final long blockNum;
    private final CompressionType compType;
    private final boolean encrypted;
    private final boolean isChecksumVerified;
    private final byte[] blockData;
    private final byte[] md5sum;

    /**
     * @param blockNum
     *            The block number of this block
     * @param compType
     *            NO_COMPRESSION, or if the data is compressed, the type of compression used. See
     *            {@link com.dalralin.backup.server.disksafe.blockstore.CompressionType} for
     *            details.
     * @param encrypted
     *            Whether this block is encrypted
     * @param isChecksumVerified
     *            determines if the block number has been validated by the md5sum
     * @param blockData
     *            No null pointers, please
     * @param md5sum
     *            Null if {@link #FLAGS_VERIFIED_CHECKSUM_MASK} is not set
     */
    public Block(long blockNum, CompressionType compType, boolean encrypted, boolean isChecksumVerified, byte[] blockData,
	    byte[] md5sum) {
	// Negative block numbers are rejected here, so every Block has blockNum >= 0.
	if (blockNum < 0) {
	    throw new IllegalArgumentException("Block Number " + blockNum + " cannot be negative");
	}
	if (blockData == null) {
	    //returning a block with a null blockData cannot be represented, so enforce that here.
	    throw new NullPointerException("Block data was null");
	}
	this.blockNum = blockNum;
	this.compType = compType;
	this.encrypted = encrypted;
	this.isChecksumVerified = isChecksumVerified;
	this.blockData = blockData;
	this.md5sum = md5sum;
    }

    /**
     * For use with native calls to the database
     */
    protected Block(long blockNum, int flags, byte[] blockData, byte[] md5sum) {
	// Flag layout: the low 4 bits hold the compression value, 0x10 means encrypted, and 0x20 means
	// checksum verified. For example, 0x32 gives compression value 2, encrypted and verified.
	this(blockNum, CompressionType.valueOf((flags & FLAGS_COMP_TYPE_MASK)), ((flags & FLAGS_ENCRYPTED_MASK) != 0), //BOOL
		((flags & FLAGS_VERIFIED_CHECKSUM_MASK) != 0), //BOOL
		blockData, md5sum);
    }

    public final byte[] getBlockData() {
	return blockData;
    }

    public final long getBlockNum() {
	return blockNum;
    }

    public final CompressionType getCompressionType() {
	return compType;
    }

    public final boolean isEncrypted() {
	return encrypted;
    }

    public final boolean isChecksumVerified() {
	return isChecksumVerified;
    }

    public final byte[] getMd5sum() {
	return md5sum;
    }

    public final boolean isHasMd5sum() {
	return md5sum != null;
    }

    public final int getFlags() {
	int flags = 0;
	// A null compression type adds no bits, so it encodes as compression value 0.
	if (compType != null) {
	    // The mask keeps the compression value in the low 4 bits so it cannot set the encrypted or
	    // verified bits. Values above 15 lose their high bits.
	    flags |= (compType.getValue() & FLAGS_COMP_TYPE_MASK);
	}
	if (encrypted) {
	    flags |= FLAGS_ENCRYPTED_MASK;
	}
	if (isChecksumVerified) {
	    flags |= FLAGS_VERIFIED_CHECKSUM_MASK;
	}
	return flags;
    }

    @Override
    public boolean equals(Object obj) {
	if (obj == null) {
	    return false;
	}
	if (obj == this) {
	    return true;
	}
	if (obj.getClass() != getClass()) {
	    return false;
	}
	Block rhs = (Block) obj;
	// EqualsBuilder compares arrays element by element, so separate arrays with equal contents
	// compare equal.
	return new EqualsBuilder().append(this.blockNum, rhs.blockNum).append(this.compType, rhs.compType)
		.append(this.encrypted, rhs.encrypted).append(this.isChecksumVerified, rhs.isChecksumVerified)
		.append(this.md5sum, rhs.md5sum).append(this.blockData, rhs.blockData).isEquals();
    }

    @Override
    public int hashCode() {
	// This uses the same fields as equals, and arrays are hashed by content, so equal blocks hash
	// alike.
	return new HashCodeBuilder(17, 37).append(this.blockNum).append(this.compType).append(this.encrypted)
		.append(this.isChecksumVerified).append(this.md5sum).append(this.blockData).toHashCode();
    }
}

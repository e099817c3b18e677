/*
 * Adds a first-incremental number to an encoded block: each constructor hands the block fields to
 * the superclass and stores the number, and equals and hashCode extend the superclass results with
 * it.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A block tagged with the incremental it first appeared in.
 */
public class StoredBlock extends EncodedBlock {
	/**
	 * Final and set once in every constructor, with no setter.
	 */
	private final int firstIncremental;

	protected StoredBlock(int firstIncremental, long blockNum,
			CompressionType compType, boolean encrypted, boolean isVerified,
			byte[] blockData, byte[] md5sum) {
		super(blockNum, compType, encrypted, isVerified, blockData, md5sum);
		this.firstIncremental = firstIncremental;
	}

	protected StoredBlock(int firstIncremental, long blockNum,
			int flags, byte[] blockData, byte[] md5sum) {
		super(blockNum, flags, blockData, md5sum);
		this.firstIncremental = firstIncremental;
	}

	protected StoredBlock(int firstIncremental, long blockNum,
			int flags, byte[] blockData) {
		// This form passes null as the checksum argument to the superclass.
		super(blockNum, flags, blockData, null);
		this.firstIncremental = firstIncremental;
	}

	public int getFirstIncremental() {
		return this.firstIncremental;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// Requires the exact same class, so a StoredBlock never equals a plain Block.
		// firstIncremental takes part in both equals and hashCode.
		if (obj.getClass() != getClass()) {
			return false;
		}
		StoredBlock rhs = (StoredBlock) obj;
		// Two blocks with the same block data but different first incrementals are unequal.
		return new EqualsBuilder().appendSuper(super.equals(obj))
				.append(this.firstIncremental, rhs.firstIncremental)
				.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same fields that equals compares, so equal blocks get equal hash codes.
		return new HashCodeBuilder(17, 37).appendSuper(super.hashCode())
				.append(this.firstIncremental).toHashCode();
	}

}

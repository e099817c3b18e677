/*
 * Adds to Block the number of the incremental a block first came from, passing every other value
 * straight to Block's constructors. Equality and hash codes combine Block's own result with that
 * number, so two blocks with equal data but different incrementals are unequal.
 */
package com.dalralin.backup.server.disksafe.blockstore;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * An incremental block extends the block class to allow for tracking of which incremental this block came from.
 */
public class IncrementalBlock extends Block {
	private final int firstIncremental;

	protected IncrementalBlock(int firstIncremental, long blockNum, CompressionType compressionType, boolean encrypted, boolean checksumVerified, byte[] blockData,
			byte[] md5sum) {
		super(blockNum, compressionType, encrypted, checksumVerified, blockData, md5sum);
		this.firstIncremental = firstIncremental;
	}

	protected IncrementalBlock(int firstIncremental, long blockNum, int flags, byte[] blockData, byte[] md5sum) {
		super(blockNum, flags, blockData, md5sum);
		this.firstIncremental = firstIncremental;
	}

	protected IncrementalBlock(int firstIncremental, long blockNum, int flags, byte[] blockData) {
		// Passes a null checksum to the four-argument Block constructor.
		super(blockNum, flags, blockData, null);
		this.firstIncremental = firstIncremental;
	}

	public int getFirstIncremental() {
		return firstIncremental;
	}

	@Override
	public boolean equals(Object that) {
		if (that == null) {
			return false;
		}

		if (that == this) {
			return true;
		}

		// Requires the exact same class, so a plain Block never equals an IncrementalBlock even
		// when their shared fields match.
		if (that.getClass() != getClass()) {
			return false;
		}

		IncrementalBlock other = (IncrementalBlock) that;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		// Block's own comparison must agree before the incremental number is compared.
		equalsBuilder.appendSuper(super.equals(that));
		equalsBuilder.append(firstIncremental, other.firstIncremental);
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {
		// The fixed seed 17 and multiplier 37 keep hash codes stable across runs, and because both
		// parts mirror what equals compares, equal objects get equal codes.
		final int PRIME = 37;
		final int SEED = 17;
		HashCodeBuilder builder = new HashCodeBuilder(SEED, PRIME);
		builder.appendSuper(super.hashCode());
		builder.append(firstIncremental);
		return builder.toHashCode();
	}
}

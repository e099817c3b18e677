/*
 * Holds a 128-bit identifier as two boxed long halves in a form that can be embedded in a
 * persistent entity, converting to and from text through java.util.UUID. Equality, hashing and
 * ordering all compare the most significant half first, then the least significant half. The
 * setters let the halves change after construction, so an instance used as a map key or in a
 * sorted set must not be mutated.
 */
package com.dalralin.backup.server.om.uuid;

import java.io.Serializable;

import javax.persistence.Embeddable;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Embeddable
public class UUID implements Serializable, Comparable<UUID> {
	private static final long serialVersionUID = 1L;
	
	/**
	 * Both halves start at 0L so an instance from the no-argument constructor still has non-null
	 * halves for the getters to unbox.
	 */
	protected Long mostSignificantBits = 0L;
	protected Long leastSignificantBits = 0L;
	
	/** An Empty UUID */
	public UUID(){
		super();
	}
	/**
	 * UUID Copy Constructor
	 * @param uuid
	 */
	public UUID(UUID uuid){
		mostSignificantBits = uuid.getMostSignificantBits();
		leastSignificantBits = uuid.getLeastSignificantBits();
	}
	/**
	 * UUID Constructor
	 * @param mostSignificant
	 * @param leastSignificant
	 */
	public UUID(long mostSignificant, long leastSignificant){
		java.util.UUID u = new java.util.UUID(mostSignificant, leastSignificant);
		mostSignificantBits = u.getMostSignificantBits();
		leastSignificantBits = u.getLeastSignificantBits();
	}
	


	/**
	 * Malformed text throws UUIDFormatException. Null input throws NullPointerException, so use
	 * fromString(String) when null should give null.
	 */
	public UUID(String value) throws UUIDFormatException {
		java.util.UUID u;
		try {
			// java.util.UUID.fromString rejects text that is not hyphen-separated hex groups; its
			// IllegalArgumentException is rewrapped as UUIDFormatException carrying the offending
			// text.
			u = java.util.UUID.fromString(value);
		} catch (IllegalArgumentException e) {
			throw new UUIDFormatException(value, e);
		}
		mostSignificantBits = u.getMostSignificantBits();
		leastSignificantBits = u.getLeastSignificantBits();
	}

	/**
	 * Like UUID.fromString(String name) except it returns null when a null value is provided.
	 * 
	 * @param value
	 * @return null if value is null, the UUID of the string otherwise.
	 */
	public static UUID fromString(String value) throws UUIDFormatException {

		if (value == null)
			return null;
		return new UUID(value);
	}

	public String toString() {
		java.util.UUID u = new java.util.UUID(mostSignificantBits, leastSignificantBits);
		return u.toString();
	}

	public boolean equals(Object other) {
		if (other == null)
			return false;
		if (other == this)
			return true;
		// The exact class check means a subclass instance never equals a base UUID, even with the
		// same bits.
		if (other.getClass() != getClass())
			return false;
		UUID rhs = (UUID) other;
		return new EqualsBuilder().append(mostSignificantBits, rhs.mostSignificantBits)
				.append(leastSignificantBits, rhs.leastSignificantBits).isEquals();
	}
	
	public int hashCode(){
		return new HashCodeBuilder(17, 37).append(mostSignificantBits).append(leastSignificantBits).toHashCode();
	}
	
	/**
	 * Compares the halves as signed longs, so a half with its top bit set sorts before one without
	 * and this order can differ from string order; a null rhs throws NullPointerException.
	 */
	public int compareTo(UUID rhs) throws ClassCastException {
		return new CompareToBuilder()
			.append(mostSignificantBits, rhs.mostSignificantBits)
			.append(leastSignificantBits, rhs.leastSignificantBits)
			.toComparison();
	}
	
	public long getLeastSignificantBits() {
		return leastSignificantBits;
	}

	/**
	 * Passing null stores null, after which the long getters, toString and getRawBytes throw
	 * NullPointerException on unboxing.
	 */
	public void setLeastSignificantBits(Long l) {
		leastSignificantBits = l;
	}

	public long getMostSignificantBits() {
		return mostSignificantBits;
	}

	public void setMostSignificantBits(Long l) {
		mostSignificantBits = l;
	}
	/**
	 * Concatenates the byte form of the most significant half followed by that of the least
	 * significant half.
	 */
	public byte[] getRawBytes(){
		return Bytes.append(Bytes.toBytes(mostSignificantBits.longValue()), Bytes.toBytes(leastSignificantBits.longValue()));
	}
	    /** Like java.util.UUID.randomUUID but returns the new type. */
    public static UUID randomUUID() {
        final UUID result = new UUID();
        final java.util.UUID rid = java.util.UUID.randomUUID();
        result.mostSignificantBits = rid.getMostSignificantBits();
        result.leastSignificantBits = rid.getLeastSignificantBits();
        return result;
    }
}

package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Holds a UUID, a string and a Boolean. There are no setters, and only the constructor assigns the
 * fields. Equality and hashing use all three values, so instances can serve as map keys.
 */
public class ImmutableUUIDStringBooleanContainer implements Serializable{

	static final long serialVersionUID = 1;

	protected UUID uuid;
	
	protected String string;
	
	protected Boolean bool;
	
	/**
	 * Private constructor to prevent empty instances.
	 */
	private ImmutableUUIDStringBooleanContainer() {
	}
	
	/**
	 * Constructor.
	 * 
	 * @param uuid UUID to encapsulate.
	 * @param string String to encapsulate.
	 * @param bool Boolean to encapsulate.
	 */
	public ImmutableUUIDStringBooleanContainer(UUID uuid, String string, Boolean bool) {
		this();
		
		this.uuid = uuid;
		this.string = string;
		this.bool = bool;
	}

	/**
	 * Returns the UUID.
	 * 
	 * @return immutable UUID.
	 */
	public UUID getUuid() {
		return uuid;
	}

	/**
	 * Returns the String.
	 * 
	 * @return immutable String.
	 */
	public String getString() {
		return string;
	}
	
	/**
	 * Returns the boolean.
	 * 
	 * @return immutable Boolean.
	 */
	public Boolean getBool() {
		return bool;
	}

	@Override
	public boolean equals(Object obj) {
		if( obj == null ){
			return false;
		}
		if( obj == this ){
			return true;
		}
		if( obj instanceof ImmutableUUIDStringBooleanContainer == false ){
			return false;
		}
		ImmutableUUIDStringBooleanContainer rhs = (ImmutableUUIDStringBooleanContainer)obj;
		EqualsBuilder eb = new EqualsBuilder();
		// Any of the three values may be null. Two nulls in the same position compare equal.
		eb.append(this.uuid, rhs.uuid).append(this.string, rhs.string).append(this.bool, rhs.bool);
		return eb.isEquals();
	}

	@Override
	public int hashCode() {
		// Hashes the same three fields as equals, so equal containers hash alike. HashCodeBuilder
		// requires both seeds to be odd.
		HashCodeBuilder hash = new HashCodeBuilder(17,37);
		hash.append(this.uuid).append(this.string).append(this.bool);
		return hash.toHashCode();
	}
	
	
	
}

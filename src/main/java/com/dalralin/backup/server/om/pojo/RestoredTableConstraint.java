/*
 * Holds a restored table constraint whose identity is a RestoredTableConstraintPK made of the
 * owning RestoredTable and the constraint name, with the schema kept outside that key. The table
 * and name accessors read and write through the id object, and every constructor creates one.
 * Equality and hash code depend only on the id, so two instances with the same table and name but
 * different schemas compare equal.
 */
package com.dalralin.backup.server.om.pojo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class RestoredTableConstraint implements IPOJO<com.dalralin.backup.server.om.entity.RestoredTableConstraint, com.dalralin.backup.server.om.entity.RestoredTableConstraintPK, RestoredTableConstraintPK> {

	static final long serialVersionUID = 1L;

	protected RestoredTableConstraintPK id;
	protected String schema;

	/**
	 * Chains through the one-argument constructor down to the three-argument one, so the key's
	 * table and name, as well as the schema, all end up null.
	 */
	public RestoredTableConstraint() {
		this( null );
	}
	
	public RestoredTableConstraint( String name ) {
		this( null, name, null );
	}
	
	public RestoredTableConstraint( String name, String schema ) {
		this( null, name, schema );
	}
	
	/**
	 * Leaves schema null.
	 */
	public RestoredTableConstraint( RestoredTable table, String name ) {
		this.id = new RestoredTableConstraintPK( table, name );
	}
	
	public RestoredTableConstraint( RestoredTable table, String name, String schema ) {
		this.id = new RestoredTableConstraintPK( table, name );
		this.schema = schema;
	}
	
	/**
	 * @return the id
	 */
	@Override
	public RestoredTableConstraintPK getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId( RestoredTableConstraintPK id ) {
		this.id = id;
	}

	/**
	 * @return the table
	 */
	public RestoredTable getTable() {
		return this.id.getTable();
	}

	/**
	 * @param table the table to set
	 */
	public void setTable( RestoredTable table ) {
		// Changes the table inside the key object, so it also changes what equals and hashCode
		// see. An instance already held in a hashed collection should not be changed this way.
		this.id.setTable( table );
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.id.getName();
	}

	/**
	 * @param name the name to set
	 */
	public void setName( String name ) {
		this.id.setName( name );
	}

	/**
	 * @return the schema
	 */
	public String getSchema() {
		return schema;
	}

	/**
	 * @param schema the schema to set
	 */
	public void setSchema( String schema ) {
		this.schema = schema;
	}
	
	@Override
	public boolean equals( Object obj ) {
		if ( obj == null ) {
			return false;
		} else if ( obj == this ) {
			return true;
		} else if ( obj.getClass() != getClass() ) {
			return false;
		}

		RestoredTableConstraint restoredConstraint = ( RestoredTableConstraint ) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append( this.id, restoredConstraint.id );
		return equalsBuilder.isEquals();
	}
	
	@Override
	public int hashCode() {
		// Hashes the same single field that equals compares, which keeps equal objects at equal
		// hash codes; 17 and 37 are the builder's starting value and multiplier.
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder( 17, 37 );
		hashCodeBuilder.append( this.id );
		return hashCodeBuilder.toHashCode();
	}
}

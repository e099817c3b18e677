/*
 * JPA entity for one constraint of a restored table, holding its definition text as a LOB. Its
 * identity is the embedded RestoredTableConstraintPK, built from the owning RestoredTable and the
 * constraint name. The table and name accessors delegate to that key, and equals and hashCode use
 * only the key.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@Table(name = "RESTOREDTABLECONSTRAINT")
public class RestoredTableConstraint implements BaseEntity<RestoredTableConstraintPK>
{
	final static long serialVersionUID = 1L;
	@EmbeddedId
	protected RestoredTableConstraintPK id;
	/**
	 * The column DDL is NOT NULL, yet several constructors leave schema null, so set it before the
	 * row is inserted.
	 */
	@Lob
	@Column(name = "CONSTRAINTSCHEMA", columnDefinition="CLOB(2147483647) NOT NULL")
	protected String schema;
	
	public RestoredTableConstraint()
	{
		this(null);
	}
	
	/**
	 * Leaves both the table and the schema null; the table can be attached later with setTable.
	 */
	public RestoredTableConstraint(String name)
	{
		this(null,name,null);
	}

	public RestoredTableConstraint(String name, String schema)
	{
		this(null,name,schema);
	}

	/**
	 * Sets only the key and leaves schema null.
	 */
	public RestoredTableConstraint(RestoredTable restoredTable,String name)
	{
		id = new RestoredTableConstraintPK(restoredTable,name);
	}
	
	public RestoredTableConstraint(RestoredTable restoredTable, String name, String schema)
	{
		id = new RestoredTableConstraintPK(restoredTable, name);
		this.schema = schema;
	}
	
	public RestoredTableConstraintPK getId()
	{
		return id;
	}

	public void setId(RestoredTableConstraintPK id)
	{
		this.id = id;
	}
	
	/**
	 * Reads through the key and throws NullPointerException if id was set to null.
	 */
	public RestoredTable getTable()
	{
		return id.getTable();
	}
	
	public void setTable(RestoredTable restoredTable)
	{
		id.setTable(restoredTable);
	}
	
	public String getName()
	{
		return id.getName();
	}
	
	public void setName(String name)
	{
		id.setName(name);
	}
	
	public String getSchema()
	{
		return schema;
	}
	
	public void setSchema(String schema){
		this.schema = schema;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj)
	{
		if (obj == null)
		{
			return false;
		}
		if (obj == this)
		{
			return true;
		}
		// Requires the exact same class, so subclass instances are never equal.
		if (obj.getClass() != getClass())
		{
			return false;
		}
		RestoredTableConstraint rhs = (RestoredTableConstraint) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();

	}
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}	
}

/*
 * JPA entity for one column entry of an index on a restored table. Its key, RestoredTableIndexPK,
 * combines the table, the index name and the column name, so an index over several columns takes
 * one row per column. The uniqueness flag and the index type are plain columns and stay null when
 * the shorter constructors are used. Accessors for the table, name and column delegate to the key,
 * and equality and hashing use only the key.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@Table(name = "RESTOREDTABLEINDEX")
public class RestoredTableIndex implements BaseEntity<RestoredTableIndexPK>
{
	final static long serialVersionUID = 1L;
	@EmbeddedId
	protected RestoredTableIndexPK id;
	
	@Column(name = "ISUNIQUE")
	protected Boolean unique;

	@Column(name = "INDEXTYPE")
	protected String indexType;
	/**
	 * The no-argument constructor chains through every shorter form to the five-argument one,
	 * leaving all fields but id null.
	 */
	public RestoredTableIndex()
	{
		this(null,null);
	}
	
	public RestoredTableIndex(String name, String columnName)
	{
		this(null,name,columnName);
	}

	public RestoredTableIndex(RestoredTable restoredTable,String name, String columnName)
	{
		this(restoredTable,name,columnName,null,null);
	}
	
	/**
	 * Every constructor reaches this one, so id is always set after construction.
	 */
	public RestoredTableIndex(RestoredTable restoredTable, String name, String columnName,Boolean unique,String indexType)
	{
		id = new RestoredTableIndexPK(restoredTable, name,columnName);
		this.unique = unique;
		this.indexType = indexType;
	}

	public RestoredTableIndexPK getId()
	{
		return id;
	}

	public void setId(RestoredTableIndexPK id)
	{
		this.id = id;
	}
	
	/**
	 * Delegates to the key and throws NullPointerException if id was replaced with null.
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
	
	public String getColumnName()
	{
		return id.getColumnName();
	}
	
	public void setColumnName(String columnName){
		id.setColumnName(columnName);
	}
	
	public String getIndexType(){
		return indexType;
	}
	
	public void setIndexType(String type){
		this.indexType = type;
	}
	
	public Boolean getUnique(){
		return this.unique;
	}
	
	public void setUnique(Boolean unique){
		this.unique = unique;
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
		// Requires an exact class match, so a subclass instance never compares equal.
		if (obj.getClass() != getClass())
		{
			return false;
		}
		RestoredTableIndex rhs = (RestoredTableIndex) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}

	
	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode()
	{
		// Uses the same key as equals, keeping hash-based lookups consistent.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
	
	
}

package com.dalralin.backup.server.om.pojo;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Identity is the id alone, built from table, name and columnName. unique and indexType take no
 * part in equals or hashCode.
 */
public class RestoredTableIndex implements IPOJO<com.dalralin.backup.server.om.entity.RestoredTableIndex, com.dalralin.backup.server.om.entity.RestoredTableIndexPK, RestoredTableIndexPK> {

	static final long serialVersionUID = 1L;

	protected RestoredTableIndexPK id;

	protected Boolean unique;

	protected String indexType;

	/**
	 * id is always created, here with all key parts null. unique and indexType stay null unless
	 * the five-argument constructor or the setters supply them.
	 */
	public RestoredTableIndex() {
		this( null, null );
	}
	
	public RestoredTableIndex( String name, String columnName ) {
		this( null, name, columnName );
	}
	
	/**
	 * columnName is carried in the key object, not as a separate field. Naming a column therefore
	 * also shapes the key.
	 */
	public RestoredTableIndex( RestoredTable table, String name, String columnName ) {
		this( table, name, columnName, null, null );
	}
	
	public RestoredTableIndex( RestoredTable table, String name, String columnName, Boolean unique, String indexType ) {
		this.id = new RestoredTableIndexPK( table, name, columnName );

		this.unique = unique;
		this.indexType = indexType;
	}
	
	/**
	 * @return the id
	 */
	@Override
	public RestoredTableIndexPK getId() {
		return id;
	}

	/**
	 * @param id the id to set
	 */
	public void setId( RestoredTableIndexPK id ) {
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
		this.id.setTable( table );
	}

	/**
	 * @return the name
	 */
	public String getName() {
		return this.id.getName();
	}

	/**
	 * @param name
	 *            the name to set
	 */
	public void setName( String name ) {
		this.id.setName( name );
	}

	/**
	 * @return the columnName
	 */
	public String getColumnName() {
		return this.id.getColumnName();
	}

	/**
	 * @param columnName
	 *            the columnName to set
	 */
	public void setColumnName( String columnName ) {
		this.id.setColumnName( columnName );
	}
	
	/**
	 * @return the indexType
	 */
	public String getIndexType() {
		return indexType;
	}

	/**
	 * @param indexType the indexType to set
	 */
	public void setIndexType( String indexType ) {
		this.indexType = indexType;
	}

	/**
	 * @return the unique
	 */
	public Boolean getUnique() {
		return unique;
	}

	/**
	 * @param unique
	 *            the unique to set
	 */
	public void setUnique( Boolean unique ) {
		this.unique = unique;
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
		RestoredTableIndex restoredTableIndex = (RestoredTableIndex) obj;
		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append( this.id, restoredTableIndex.id );
		return equalsBuilder.isEquals();
	}

	@Override
	public int hashCode() {
		HashCodeBuilder hashCodeBuilder = new HashCodeBuilder( 17, 37 );
		hashCodeBuilder.append( this.id );
		return hashCodeBuilder.toHashCode();
	}
}

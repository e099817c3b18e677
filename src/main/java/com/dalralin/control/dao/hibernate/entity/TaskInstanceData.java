/*
 * Persists one string value per composite key of task instance and map key, so an instance's
 * entries behave as a keyed map stored row by row. Equality and hashing use only that key.
 */
package com.dalralin.control.dao.hibernate.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

@Entity
@Table(name = "TASKINSTANCEDATA")
public class TaskInstanceData implements OMEntity<TaskInstanceDataPK>  {

	static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue( strategy = GenerationType.TABLE, generator = "multihilo" )
	@GenericGenerator( name = "multihilo", strategy = "org.hibernate.id.MultipleHiLoPerTableGenerator", parameters = { @Parameter( name = "max_lo", value = "100" ) } )
	private TaskInstanceDataPK id;

	@Column(name = "DATA")
	private String data;
	
	/**
	 * Leaves id null, so getMapKey and setMapKey throw until an id is set.
	 */
	public TaskInstanceData() {

	}
	
	public TaskInstanceData( TaskInstanceDataPK id ) {
		this.id = id;
	}
	
	public TaskInstanceData( TaskInstanceDataPK id, String data ) {
		this.id = id;
		this.data = data;
	}
	
	/**
	 * Two objects built with the same instance and map key are equal entities even when their data
	 * differs, since data is left out of equals.
	 */
	public TaskInstanceData( TaskInstance taskInstance, String mapKey, String data ) {
		this.id = new TaskInstanceDataPK(taskInstance, mapKey);
		this.data = data;
	}

	public TaskInstanceDataPK getId() {
		return id;
	}

	public void setId( TaskInstanceDataPK id ) {
		this.id = id;
	}
	
	public String getData() {
		return data;
	}
	
	public void setData( String data ) {
		this.data = data;
	}
	
	public String getMapKey()
	{
		return this.id.getMapKey();
	}
	
	public void setMapKey(String mapKey)
	{
		// Changes the key in place, which alters hashCode for any hash-based collection already
		// holding this object.
		this.id.setMapKey(mapKey);
	}
	
	@Override
	public int hashCode() {
		return new HashCodeBuilder( 17, 37 ).append( this.id ).toHashCode();
	}

	@Override
	public boolean equals( Object obj ) {
		if ( obj == null ) {
			return false;
		}
		if ( this == obj ) {
			return true;
		}
		if ( ( this.getClass() ) != obj.getClass() ) {
			return false;
		}

		TaskInstanceData rhs = (TaskInstanceData) obj;
		return new EqualsBuilder().append( this.id, rhs.id ).isEquals();
	}
}

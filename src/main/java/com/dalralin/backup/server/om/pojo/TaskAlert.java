/*
 * Records one alert raised during a task execution: a key made of the execution context and an
 * index, a message key, a timestamp and a list of serializable message parameters. The public
 * constructors chain so that each one creates a TaskAlertPK from the context. The varargs
 * constructors also set the key, copy the time and append the parameters, and the time defaults to
 * now when not passed. Dates are copied both on the way in and on the way out. Equality and
 * hashing depend only on the key.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class TaskAlert implements IPOJO<com.dalralin.backup.server.om.entity.TaskAlert, com.dalralin.backup.server.om.entity.TaskAlertPK, TaskAlertPK> {

	private static final long serialVersionUID = 1L;

	protected TaskAlertPK id;

	protected Date alertTime;

	protected String alertKey;

	protected ArrayList<Serializable> messageParameters = new ArrayList<Serializable>();

	/**
	 * Reached only through this() in the context constructor, which sets id right afterwards.
	 */
	private TaskAlert() {

	}

	public TaskAlert( TaskExecutionContext taskExecutionContext ) {
		this();
		this.id = new TaskAlertPK( taskExecutionContext );
	}

	public TaskAlert( TaskExecutionContext taskExecutionContext, Long index ) {
		this( taskExecutionContext );
		// The index lives in the key, so it takes part in equals and hashCode; without this call
		// it stays null.
		id.setIndex( index );
	}

	public TaskAlert( TaskExecutionContext taskExecutionContext, String alertKey, Serializable...messageParameters ) {
		// Takes the current time as the alert time.
		this( taskExecutionContext, alertKey, Calendar.getInstance().getTime(), messageParameters );
	}
	
	public TaskAlert( TaskExecutionContext taskExecutionContext, String alertKey, Date alertTime, Serializable... messageParameters ) {
		this( taskExecutionContext );
		this.alertKey = alertKey;
		if ( alertTime == null ) {
			this.alertTime = null;
		} else {
			// Copies the Date so that later changes to the caller's object do not reach the stored
			// time.
			this.alertTime = new Date( alertTime.getTime() );
		}
		// Appends to the list created at the field, in argument order; a call with no parameters
		// leaves the list empty.
		for ( Serializable messageParameter : messageParameters ) {
			this.messageParameters.add( messageParameter );
		}
	}

	/**
	 * @return the id
	 */
	@Override
	public TaskAlertPK getId() {
		return id;
	}

	/**
	 * @param id
	 *            the id to set
	 */
	public void setId( TaskAlertPK id ) {
		this.id = id;
	}

	public Long getIndex() {
		// Reads through id, so id must be non-null.
		return id.getIndex();
	}

	public void setIndex( Long index ) {
		id.setIndex( index );
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return id.getTaskExecutionContext();
	}

	public void setTaskExecutionContext( TaskExecutionContext taskExecutionContext ) {
		id.setTaskExecutionContext( taskExecutionContext );
	}

	/**
	 * @return the alertKey
	 */
	public String getAlertKey() {
		return alertKey;
	}

	/**
	 * @param alertKey
	 *            the alertKey to set
	 */
	public void setAlertKey( String alertKey ) {
		this.alertKey = alertKey;
	}

	/**
	 * @return the alertTime
	 */
	public Date getAlertTime() {
		if ( this.alertTime == null ) {
			return null;
		} else {
			// Returns a copy, so callers cannot change the stored time through it.
			return new Date( this.alertTime.getTime() );
		}
	}

	/**
	 * @param alertTime
	 *            the alertTime to set
	 */
	public void setAlertTime( Date alertTime ) {
		if ( alertTime == null ) {
			this.alertTime = null;
		} else {
			this.alertTime = new Date( alertTime.getTime() );
		}
	}

	/**
	 * @return the messageParameters
	 */
	public List<Serializable> getMessageParameters() {
		// Returns the live list, unlike the setter, which copies its input. Changes the caller
		// makes to the returned list change this alert.
		return messageParameters;
	}

	/**
	 * @param messageParameters
	 *            the messageParameters to set
	 */
	public void setMessageParameters( List<Serializable> messageParameters ) {
		// Copying keeps later changes to the caller's list out of this alert; a null argument
		// makes the ArrayList constructor throw NullPointerException.
		this.messageParameters = new ArrayList<Serializable>( messageParameters );
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Gives 31 * 1 plus the id's hash, or 31 when id is null; this agrees with equals, which
		// compares only id.
		result = prime * result + ( ( id == null ) ? 0 : id.hashCode() );
		return result;
	}

	@Override
	public boolean equals( Object obj ) {
		if ( this == obj ) {
			return true;
		}
		if ( obj == null ) {
			return false;
		}
		if ( getClass() != obj.getClass() ) {
			return false;
		}
		TaskAlert other = ( TaskAlert ) obj;
		if ( id == null ) {
			if ( other.id != null ) {
				return false;
			}
		} else if ( !id.equals( other.id ) ) {
			return false;
		}
		return true;
	}

}

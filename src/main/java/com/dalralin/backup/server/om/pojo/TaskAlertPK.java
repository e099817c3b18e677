/*
 * Composite key of an alert, made of the owning TaskExecutionContext and a Long index within it.
 * equals and hashCode compare and combine both fields, with null values handled, and toString
 * renders the key as index:contextIdText.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

public class TaskAlertPK implements Serializable {

	static final long serialVersionUID = 1L;

	protected Long index;
	
	protected TaskExecutionContext taskExecutionContext;

	private TaskAlertPK() {

	}

	public TaskAlertPK( TaskExecutionContext taskExecutionContext ) {
		this();
		this.taskExecutionContext = taskExecutionContext;
	}

	public TaskAlertPK( TaskExecutionContext taskExecutionContext, Long index ) {
		this( taskExecutionContext );
		this.index = index;
	}

	/**
	 * @return the index
	 */
	public Long getIndex() {
		return index;
	}

	/**
	 * @param index the index to set
	 */
	public void setIndex( Long index ) {
		this.index = index;
	}


	/**
	 * @return the taskExecutionContext
	 */
	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	/**
	 * @param taskExecutionContext the taskExecutionContext to set
	 */
	public void setTaskExecutionContext( TaskExecutionContext taskExecutionContext ) {
		this.taskExecutionContext = taskExecutionContext;
	}

    @Override
    public String toString() {
    	StringBuilder stringBuilder = new StringBuilder();
    	// Requires a non-null taskExecutionContext, while a null index prints as "null". For
    	// example, index 3 with a context id whose text is "X" gives "3:X".
    	stringBuilder.append( this.index ).append( ":" ).append( this.taskExecutionContext.getId().toString() );
    	return stringBuilder.toString();
    }

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked value: index 2 (hash 2) with a null context gives (31 * 1 + 2) * 31 + 0 = 1023.
		result = prime * result + ( ( index == null ) ? 0 : index.hashCode() );
		result = prime * result
				+ ( ( taskExecutionContext == null ) ? 0 : taskExecutionContext.hashCode() );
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
		TaskAlertPK other = ( TaskAlertPK ) obj;
		// A null field matches only another null; otherwise the field's own equals decides, first
		// for the index and then for the context.
		if ( index == null ) {
			if ( other.index != null ) {
				return false;
			}
		} else if ( !index.equals( other.index ) ) {
			return false;
		}
		if ( taskExecutionContext == null ) {
			if ( other.taskExecutionContext != null ) {
				return false;
			}
		} else if ( !taskExecutionContext.equals( other.taskExecutionContext ) ) {
			return false;
		}
		return true;
	}
}

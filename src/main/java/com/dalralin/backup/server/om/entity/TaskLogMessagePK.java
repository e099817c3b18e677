/*
 * Composite key for a task log message, made of a message index and the task execution context
 * that owns it. The context is reached through two join columns, which hold the least and most
 * significant halves of the context's id. Both public constructors chain through the private
 * no-argument one. equals and hashCode both use the index and the context, and both accept null in
 * either field.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class TaskLogMessagePK implements Serializable {
    static final long serialVersionUID = 1L;

    /**
     * Message index within the task execution context.
     */
    @Column(name="ID")
    protected Long index;

    /**
     * Owning task execution context.
     */
    @ManyToOne(optional=false, fetch=FetchType.LAZY)
    @NotFound(action=NotFoundAction.IGNORE)
    @JoinColumns({
            @JoinColumn(name="TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName="TASKEXECUTIONCONTEXTIDLEAST"),
            @JoinColumn(name="TASKEXECUTIONCONTEXTIDMOST", referencedColumnName="TASKEXECUTIONCONTEXTIDMOST")
            })
    protected TaskExecutionContext taskExecutionContext;
    
    /**
     * Both public constructors delegate here first, so every field assignment happens after this
     * runs.
     */
    private TaskLogMessagePK() {}
    
    public TaskLogMessagePK(TaskExecutionContext aTaskExecutionContext) {
        this();
        this.taskExecutionContext = aTaskExecutionContext;
    }
    
    /**
     * This sets the context through the one-argument constructor and then sets the index.
     */
    public TaskLogMessagePK(TaskExecutionContext aTaskExecutionContext, Long aIndex) {
        this(aTaskExecutionContext);
        this.index = aIndex;
    }
    
    public Long getIndex() { 
    	return this.index; 
    }
    
    public void setIndex(Long index) { 
    	this.index = index; 
    }
    
    public TaskExecutionContext getTaskExecutionContext() {
    	return this.taskExecutionContext;
    }

    public void setTaskExecutionContext(TaskExecutionContext object) {
    	this.taskExecutionContext = object;
    }

    @Override
    public String toString() {
    	// The context must be non-null here. A null index prints as "null", giving for example
    	// "null:" followed by the context id.
    	return index +":"+taskExecutionContext.getId().toString();
    }

	@Override
	public int hashCode() {
		// For index 5 and a null context: 31*1+5 = 36, then 31*36+0 = 1116.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((this.index == null) ? 0 : this.index.hashCode());
		result = prime
					* result
					+ ((taskExecutionContext == null) ? 0 : taskExecutionContext.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		// The classes must match exactly, so a subclass instance never equals a TaskLogMessagePK.
		if (getClass() != obj.getClass()) {
			return false;
		}
		
		final TaskLogMessagePK other = (TaskLogMessagePK) obj;
		if (this.index == null) {
			if (other.index != null) {
				return false;
			}
		} else if (!this.index.equals(other.index)) {
			return false;
		}
		
		// The context is compared with its own equals, so key equality depends on how
		// TaskExecutionContext defines equality.
		if (this.taskExecutionContext == null) {
			if (other.taskExecutionContext != null) {
				return false;
			}
		} else if (!this.taskExecutionContext.equals(other.taskExecutionContext)) {
			return false;
		}
		return true;
	}
}

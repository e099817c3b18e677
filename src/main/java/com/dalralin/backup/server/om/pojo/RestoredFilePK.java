/*
 * Key for a restored file, combining a task execution context with a numeric index. toString and
 * fromString convert it to and from the text form index:contextId. fromString loads the context by
 * its UUID through EntityManagerFacade.findPOJO. equals and hashCode cover both parts.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

public class RestoredFilePK implements Serializable {

	static final long serialVersionUID = 1L;

	protected Long index;

	protected TaskExecutionContext taskExecutionContext;

	private RestoredFilePK() {
		super();
	}

	public RestoredFilePK(TaskExecutionContext taskExecutionContext) {
		this();
		this.taskExecutionContext = taskExecutionContext;
	}

	public RestoredFilePK(TaskExecutionContext taskExecutionContext, Long index) {
		this(taskExecutionContext);
		this.index = index;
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

	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}

	/**
	 * Requires both index and context to be set, since each is dereferenced. Index 7 gives "7:"
	 * followed by the context id.
	 */
	@Override
	public String toString() {
		return this.index.toString() + ":" + this.getTaskExecutionContext().getId().toString();
	}

	public static RestoredFilePK fromString(String restoredFilePK) {

		// Splits on every colon and uses only the first two pieces, so "42:<id>" gives index 42
		// and the context looked up for <id>. A non-numeric first piece makes Long.parseLong throw
		// NumberFormatException.
		String[] restoredFilePKSplit = restoredFilePK.split(":");

		TaskExecutionContext taskExecutionContext = EntityManagerFacade.findPOJO(TaskExecutionContext.class, UUID.fromString(restoredFilePKSplit[1]));
		RestoredFilePK pk = new RestoredFilePK(taskExecutionContext, Long.parseLong(restoredFilePKSplit[0]));

		return pk;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// The index is mixed in before the context; with both null the hash is 961.
		result = prime * result + ((this.index == null) ? 0 : this.index.hashCode());
		result = prime * result + ((this.taskExecutionContext == null) ? 0 : this.taskExecutionContext.hashCode());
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
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		RestoredFilePK other = (RestoredFilePK) obj;
		if (this.index == null) {
			if (other.index != null) {
				return false;
			}
		} else if (!this.index.equals(other.index)) {
			return false;
		}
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

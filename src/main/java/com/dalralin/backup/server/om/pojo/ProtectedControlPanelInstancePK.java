/*
 * Composite key pairing a task execution context with an instance UUID. Two keys are equal exactly
 * when both parts are equal, with null matching only null. hashCode combines the same two parts,
 * so the key is consistent when used in hash-based collections.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

public class ProtectedControlPanelInstancePK implements Serializable {

	static final long serialVersionUID = 1L;

	protected TaskExecutionContext taskExecutionContext;

	protected UUID instanceID;

	/**
	 * The no-argument constructor leaves both parts null; because it is protected, callers outside
	 * the package and subclasses must build keys with both parts.
	 */
	protected ProtectedControlPanelInstancePK() {
		super();
	}

	public ProtectedControlPanelInstancePK(TaskExecutionContext taskExecutionContext, UUID instanceID) {
		this();
		this.taskExecutionContext = taskExecutionContext;
		this.instanceID = instanceID;
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return this.taskExecutionContext;
	}

	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}

	public UUID getInstanceID() {
		return this.instanceID;
	}

	public void setInstanceID(UUID instanceID) {
		this.instanceID = instanceID;
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Worked case: with both parts null the result is 31 * (31 * 1 + 0) + 0 = 961. instanceID
		// is mixed in first, so reordering these two lines would change the hash values produced.
		result = prime * result + ((this.instanceID == null) ? 0 : this.instanceID.hashCode());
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
		// Comparing exact classes rather than using instanceof keeps equals symmetric when an
		// instance is compared with a subclass instance.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		ProtectedControlPanelInstancePK other = (ProtectedControlPanelInstancePK) obj;
		if (this.instanceID == null) {
			if (other.instanceID != null) {
				return false;
			}
		} else if (!this.instanceID.equals(other.instanceID)) {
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

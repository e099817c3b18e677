/*
 * Composite identifier made of a TaskExecutionContext and an archive point UUID. toString and
 * fromString map it to and from the text "archivePointUUID:contextId", and fromString loads the
 * context through EntityManagerFacade. equals and hashCode are both null-safe over the same two
 * fields.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

public class ArchivePointActionID implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The context is joined on two columns for the halves of its id. A missing row leaves the
	 * field null instead of raising an error.
	 */
	@ManyToOne(optional = false)
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns(value = {
			@JoinColumn(name = "TASKEXECUTIONCONTEXTIDLEAST", referencedColumnName = "TASKEXECUTIONCONTEXTIDLEAST"),
			@JoinColumn(name = "TASKEXECUTIONCONTEXTIDMOST", referencedColumnName = "TASKEXECUTIONCONTEXTIDMOST") })
	protected TaskExecutionContext taskExecutionContext;

	/**
	 * Stores the UUID's leastSignificantBits and mostSignificantBits attributes in the columns
	 * named here.
	 */
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "ARCHIVEPOINTUUIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "ARCHIVEPOINTUUIDMOST")) })
	protected UUID archivePointUUID = null;

	/**
	 * Leaves taskExecutionContext and archivePointUUID null; the only caller is reflective
	 * instantiation.
	 */
	private ArchivePointActionID() {
		super();
	}

	public ArchivePointActionID(TaskExecutionContext tec, UUID archivePointUUID) {
		this.taskExecutionContext = tec;
		this.archivePointUUID = archivePointUUID;
	}

	public TaskExecutionContext getTaskExecutionContext() {
		return this.taskExecutionContext;
	}

	public void setTaskExecutionContext(TaskExecutionContext tec) {
		this.taskExecutionContext = tec;
	}

	public UUID getArchivePointUUID() {
		return this.archivePointUUID;
	}

	public void setArchivePointUUID(UUID archivePointUUID) {
		this.archivePointUUID = archivePointUUID;
	}

	/**
	 * The UUID comes first and the context id second. A null context throws a NullPointerException
	 * here.
	 */
	public String toString() {
		return this.archivePointUUID + ":" + this.taskExecutionContext.getId();
	}

	/**
	 * Part 0 becomes the UUID and part 1 is passed unchanged as the lookup key. Any parts after
	 * index 1 are ignored, and input with no colon throws.
	 */
	public static ArchivePointActionID fromString(String pkString) {
		String[] pkStringParts = pkString.split(":");
		TaskExecutionContext tec = EntityManagerFacade.find(
				TaskExecutionContext.class, pkStringParts[1]);

		return new ArchivePointActionID(tec, new UUID(pkStringParts[0]));
	}

	/**
	 * Each null field adds 0. With both fields null the result is 31 * (31 * 1 + 0) + 0 = 961.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result
				+ ((archivePointUUID == null) ? 0 : archivePointUUID.hashCode());
		result = prime
				* result
				+ ((taskExecutionContext == null) ? 0 : taskExecutionContext
						.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}

		// Uses an exact class match, so instances of subclasses never compare equal.
		if ((obj == null) || (getClass() != obj.getClass())) {
			return false;
		}

		ArchivePointActionID other = (ArchivePointActionID) obj;

		if (archivePointUUID == null) {
			if (other.archivePointUUID != null) {
				return false;
			}
		} else if (!archivePointUUID.equals(other.archivePointUUID)) {
			return false;
		}

		if (taskExecutionContext == null) {
			if (other.taskExecutionContext != null) {
				return false;
			}
		} else if (!taskExecutionContext.equals(other.taskExecutionContext)) {
			return false;
		}

		return true;
	}
}

/*
 * Describes a configured task: id, name, description, enabled flag, the Task class to run and an
 * optional parent id. Every constructor path ends in the UUID constructor, which draws a random id
 * when given null. Identity follows that id alone through the commons-lang builders, and the
 * runtime classes must also match.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A configured task as the facades hand it out, mirroring the TaskInstance entity. Agent, disk
 * safe and reporting task instances extend it. Equality and hash use the id only.
 */
public class TaskInstance implements IPOJO<com.dalralin.backup.server.om.entity.TaskInstance, UUID, UUID> {
	private static final long serialVersionUID = 1L;

	protected UUID id;
	protected String name;
	protected String description;
	/**
	 * Starts as TRUE, so a new task instance is on unless it is disabled. setEnabled may store
	 * null.
	 */
	protected Boolean enabled = Boolean.TRUE;
	/**
	 * Holds a class object, not an instance. The type bound only requires a subtype of Task, and
	 * the field may stay null.
	 */
	protected Class<? extends Task> taskClass;

	/**
	 * The task instance this one was made for (a policy's sub-task), or null.
	 */
	protected UUID parentId;

	public TaskInstance() {
		this(null);
	}

	/**
	 * A null id is replaced by a random one.
	 */
	public TaskInstance(UUID id) {
		if (id == null) {
			id = UUID.randomUUID();
		}
		this.id = id;
	}

	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Class<? extends Task> getTaskClass() {
		return taskClass;
	}

	public void setTaskClass(Class<? extends Task> taskClass) {
		this.taskClass = taskClass;
	}

	public UUID getParentId() {
		return parentId;
	}

	public void setParentId(UUID parentId) {
		this.parentId = parentId;
	}

	@Override
	public int hashCode() {
		// Only id is hashed, so renaming, disabling or reparenting a task instance leaves its
		// place in a hash set unchanged.
		return new HashCodeBuilder(17, 37).append(id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		// getClass rather than instanceof: an instance of a subclass never equals a plain
		// TaskInstance with the same id, which keeps equals symmetric between them.
		if (getClass() != obj.getClass()) {
			return false;
		}
		return new EqualsBuilder().append(this.id, ((TaskInstance) obj).id).isEquals();
	}
}

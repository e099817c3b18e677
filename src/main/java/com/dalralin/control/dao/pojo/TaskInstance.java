/*
 * Holds a configured task, identified by a UUID: which Task class runs, its name and description,
 * and an enabled flag that starts true. The constructors always assign an id, though setId can
 * later replace it with any value, including null. equals and hashCode use only the id, so two
 * instances with the same id but different settings are equal.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.Task;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A configured task: the Task class to run, with a name and description. Equality is the id.
 */
public class TaskInstance implements POJO<UUID> {
	private static final long serialVersionUID = 1L;

	protected UUID id;
	/**
	 * Boxed, so setEnabled can store null; a new instance starts with true.
	 */
	protected Boolean enabled = true;
	protected String name;
	protected String description;
	protected Class<? extends Task> taskClass;

	public TaskInstance() {
		this(null);
	}

	/**
	 * A null id gets a random one.
	 */
	public TaskInstance(UUID id) {
		// The no-argument constructor passes null here, so every TaskInstance created without an
		// id gets a fresh random UUID.
		this.id = id != null ? id : UUID.randomUUID();
	}

	@Override
	public UUID getId() {
		return id;
	}

	@Override
	public void setId(UUID id) {
		this.id = id;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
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

	public Class<? extends Task> getTaskClass() {
		return taskClass;
	}

	public void setTaskClass(Class<? extends Task> taskClass) {
		this.taskClass = taskClass;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		TaskInstance rhs = (TaskInstance) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}

/*
 * Maps TASKINSTANCE, with the JOINED strategy, so each subclass adds its own table. A loaded
 * subclass row is built from this table's columns plus the subclass table's. Every constructor
 * path leaves an id set: the no-argument one passes null on, and a null becomes a random UUID.
 * Equality and hash use only that id.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.Task;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A configured task: the Task class to run, with a name and description. Subclasses (such as
 * ReportingTaskInstance) keep their own columns in a table joined on the task instance id.
 */
@Entity
@Table(name = "TASKINSTANCE")
@Inheritance(strategy = InheritanceType.JOINED)
public class TaskInstance implements OMEntity<UUID> {
	/**
	 * Package-private and never read in the code shown.
	 */
	static final long serialVersionUID = 1L;

	/**
	 * The UUID's two halves are stored in TASKINSTANCEIDLEAST and TASKINSTANCEIDMOST; the
	 * overrides rename the embedded bits properties.
	 */
	@Id
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "TASKINSTANCEIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "TASKINSTANCEIDMOST")) })
	protected UUID id;

	/**
	 * New instances start enabled.
	 */
	@Column(name = "ENABLED")
	protected Boolean enabled = true;

	@Column(name = "NAME")
	protected String name;

	@Column(name = "DESCRIPTION")
	protected String description;

	/**
	 * Stored as the class name.
	 */
	@Column(name = "CLASS")
	protected Class<? extends Task> taskClass;

	/**
	 * Goes through the one-argument constructor, so even the persistence provider's instances
	 * first get a random id, which loading then replaces.
	 */
	public TaskInstance() {
		this(null);
	}

	/**
	 * A null id gets a random one.
	 */
	public TaskInstance(UUID id) {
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
		// An exact class match, so a subclass instance never equals a plain TaskInstance with the
		// same id.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		TaskInstance rhs = (TaskInstance) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}

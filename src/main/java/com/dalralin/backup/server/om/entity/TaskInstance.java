/*
 * Maps the base row of every configured task: a UUID key split into two columns, the name,
 * description and enabled flag, the Task implementation class and an optional parent id. With
 * JOINED inheritance, loading a subclass reads this table plus the subclass's own table. The named
 * query takes a UUID for :id and returns only the Boolean enabled value, without loading the
 * entity.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embedded;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A configured task (TASKINSTANCE). Agent, disk safe and reporting task instances add their own
 * table, joined on the same two id columns. equals and hashCode use the id only.
 */
@Entity
@Table(name = "TASKINSTANCE", schema = "R1DERBYUSER")
@Inheritance(strategy = InheritanceType.JOINED)
@NamedQuery(name = "taskInstanceGetEnabledStateById", query = "SELECT x.enabled FROM TaskInstance AS x WHERE x.id = :id")
public class TaskInstance implements BaseEntity<UUID> {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "TASKINSTANCEIDLEAST")),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "TASKINSTANCEIDMOST"))
	})
	protected UUID id;

	@Column(name = "TASKINSTANCENAME")
	protected String name;

	/**
	 * The column definition fixes the database type as VARCHAR(32672) instead of the provider's
	 * default length.
	 */
	@Column(name = "DESCRIPTION", columnDefinition = "VARCHAR(32672)")
	protected String description;

	/**
	 * New tasks start enabled, but the column allows null, so a loaded value may be null.
	 */
	@Column(name = "ENABLED")
	protected Boolean enabled = Boolean.TRUE;

	/**
	 * Stored as the class name.
	 */
	@Column(name = "TASKCLASS", nullable = false)
	protected Class<? extends Task> taskClass;

	/**
	 * The task instance this one was made for (a policy's sub-task), or null.
	 */
	@Embedded
	@AttributeOverrides({
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "PARENTTASKINSTANCEIDLEAST")),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "PARENTTASKINSTANCEIDMOST"))
	})
	protected UUID parentId;

	public TaskInstance() {
		// this(null) gives every new instance a random id; when loading, the provider overwrites
		// the id field with the stored one.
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

	@Override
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
		// Starts at 17, so the result is 629 plus the id's hash, or 629 for a null id.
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
		// Exact class comparison means a subclass instance never equals a plain TaskInstance, even
		// with the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		return new EqualsBuilder().append(this.id, ((TaskInstance) obj).id).isEquals();
	}
}

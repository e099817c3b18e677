/*
 * Embeddable composite key for one data entry of a task instance, made of the task instance
 * (joined on its two id columns) and the MAPKEY string. Equality and hashing use both parts, so
 * two keys match only when both the instance and the map key agree.
 */
package com.dalralin.control.dao.hibernate.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a task instance's data value: the task instance and the map key.
 */
@Embeddable
public class TaskInstanceDataPK implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * The task instance is part of the key and has no setter, so only the map key can change after
	 * construction.
	 */
	@ManyToOne
	@JoinColumns({ @JoinColumn(name = "TASKINSTANCEIDLEAST", referencedColumnName = "TASKINSTANCEIDLEAST"),
			@JoinColumn(name = "TASKINSTANCEIDMOST", referencedColumnName = "TASKINSTANCEIDMOST") })
	protected TaskInstance taskInstance;

	@Column(name = "MAPKEY")
	protected String mapKey;

	/**
	 * No-argument constructor for the persistence provider.
	 */
	protected TaskInstanceDataPK() {
	}

	public TaskInstanceDataPK(TaskInstance taskInstance, String mapKey) {
		this.taskInstance = taskInstance;
		this.mapKey = mapKey;
	}

	public TaskInstance getTaskInstance() {
		return taskInstance;
	}

	public String getMapKey() {
		return mapKey;
	}

	/**
	 * Changing mapKey changes hashCode and equals, so do not call this while the key is in a
	 * hashed collection.
	 */
	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	@Override
	public int hashCode() {
		// Relies on TaskInstance's own hashCode and equals for the first part.
		return new HashCodeBuilder(17, 37).append(taskInstance).append(mapKey).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (this == obj) {
			return true;
		}
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		TaskInstanceDataPK rhs = (TaskInstanceDataPK) obj;
		return new EqualsBuilder().append(this.taskInstance, rhs.taskInstance).append(this.mapKey, rhs.mapKey).isEquals();
	}
}

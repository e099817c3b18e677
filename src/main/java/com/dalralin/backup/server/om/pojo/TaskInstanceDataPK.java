/*
 * Composite key made of a task instance and a map key. equals and hashCode both combine the same
 * two fields, in the same order, through the commons-lang builders, so equal keys always hash
 * alike. There is no no-arg constructor, so both parts are given when the key is built.
 */
package com.dalralin.backup.server.om.pojo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of one keyed value of a task instance, mirroring the entity key: the task instance and the
 * map key.
 */
public class TaskInstanceDataPK implements Serializable {
	static final long serialVersionUID = 1L;

	protected TaskInstance taskInstance;
	protected String mapKey;

	public TaskInstanceDataPK(TaskInstance taskInstance, String mapKey) {
		this.taskInstance = taskInstance;
		this.mapKey = mapKey;
	}

	public TaskInstance getTaskInstance() {
		return taskInstance;
	}

	public void setTaskInstance(TaskInstance taskInstance) {
		this.taskInstance = taskInstance;
	}

	public String getMapKey() {
		return mapKey;
	}

	public void setMapKey(String mapKey) {
		this.mapKey = mapKey;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null) {
			return false;
		}
		if (obj == this) {
			return true;
		}
		if (obj.getClass() != getClass()) {
			return false;
		}
		TaskInstanceDataPK rhs = (TaskInstanceDataPK) obj;
		// Null fields count as equal only to null. The task instance is compared with its own
		// equals, the map key as a string.
		return new EqualsBuilder().append(taskInstance, rhs.taskInstance).append(mapKey, rhs.mapKey).isEquals();
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(taskInstance).append(mapKey).toHashCode();
	}
}

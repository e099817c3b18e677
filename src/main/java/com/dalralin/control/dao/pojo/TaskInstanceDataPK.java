/*
 * Composite key that pairs a TaskInstance with a string map key. hashCode and equals both use
 * exactly these two fields, so two keys are equal only when both match, with null matching only
 * null. Both fields have setters, so changing either after the key is stored in a hash-based
 * collection changes its hash.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * Key of a task instance's data value: the task instance and the map key.
 */
public class TaskInstanceDataPK implements Serializable {
	private static final long serialVersionUID = 1L;

	private TaskInstance taskInstance;
	private String mapKey;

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
	public int hashCode() {
		// The result is (17*37 + taskInstance hash)*37 + mapKey hash, and a null field contributes
		// 0.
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		TaskInstanceDataPK rhs = (TaskInstanceDataPK) obj;
		return new EqualsBuilder().append(this.taskInstance, rhs.taskInstance).append(this.mapKey, rhs.mapKey).isEquals();
	}
}

/*
 * Holds one virtual machine entry under a task instance: the task link, an enabled flag, the
 * instance ID text and a description. Every field has a setter. Identity follows id alone, so
 * entries whose ids are still null are all equal to one another.
 */
package com.dalralin.backup.server.om.pojo;

/**
 * A Hyper-V virtual machine chosen for backup in a policy, mirroring the HyperVInstance entity.
 * Equality and hash use the id only.
 */
public class HyperVInstance implements IPOJO<com.dalralin.backup.server.om.entity.HyperVInstance, Long, Long> {
	static final long serialVersionUID = 1L;

	protected Long id;
	protected TaskInstance taskInstance;
	/**
	 * Starts as FALSE, so an entry is off until it is enabled. setEnabled can still store null.
	 */
	protected Boolean enabled = Boolean.FALSE;
	protected String instanceID;
	protected String instanceDescription;

	/**
	 * Leaves id and taskInstance null.
	 */
	public HyperVInstance() {
	}

	public HyperVInstance(Long id, TaskInstance taskInstance) {
		this.id = id;
		this.taskInstance = taskInstance;
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public TaskInstance getTaskInstance() {
		return taskInstance;
	}

	public void setTaskInstance(TaskInstance taskInstance) {
		this.taskInstance = taskInstance;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public String getInstanceID() {
		return instanceID;
	}

	public void setInstanceID(String instanceID) {
		this.instanceID = instanceID;
	}

	public String getInstanceDescription() {
		return instanceDescription;
	}

	public void setInstanceDescription(String instanceDescription) {
		this.instanceDescription = instanceDescription;
	}

	@Override
	public int hashCode() {
		// A null id hashes to 0. Because the id can be set later, an entry added to a hash set
		// before setId will not be found there afterwards.
		return id == null ? 0 : id.hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == this) {
			return true;
		}
		if (obj == null || getClass() != obj.getClass()) {
			return false;
		}
		HyperVInstance other = (HyperVInstance) obj;
		return id == null ? other.id == null : id.equals(other.id);
	}
}

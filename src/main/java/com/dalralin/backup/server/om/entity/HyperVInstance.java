/*
 * Links a machine entry to its owning TaskInstance through the two task instance id columns and
 * keeps its identifier, description and enabled flag. The numeric key comes from the database on
 * insert, so an instance's identity only settles once it is persisted.
 */
package com.dalralin.backup.server.om.entity;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * A Hyper-V virtual machine chosen for backup in a policy (HYPERVINSTANCE), keyed by a generated
 * number. equals and hashCode use the id only.
 */
@Entity
@Table(name = "HYPERVINSTANCE", schema = "R1DERBYUSER")
public class HyperVInstance implements BaseEntity<Long> {
	static final long serialVersionUID = 1L;

	/**
	 * IDENTITY leaves id null until the row is inserted; the database then assigns it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(name = "ID")
	protected Long id;

	/**
	 * If the referenced task instance row is missing, the field loads as null rather than raising
	 * an error, even though both join columns are declared non-null.
	 */
	@ManyToOne
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "TASKINSTANCEIDLEAST", referencedColumnName = "TASKINSTANCEIDLEAST", nullable = false),
		@JoinColumn(name = "TASKINSTANCEIDMOST", referencedColumnName = "TASKINSTANCEIDMOST", nullable = false)
	})
	protected TaskInstance taskInstance;

	/**
	 * New entries start disabled until setEnabled(Boolean.TRUE) is called.
	 */
	@Column(name = "ENABLED", nullable = false)
	protected Boolean enabled = Boolean.FALSE;

	@Column(name = "INSTANCEID", nullable = false)
	protected String instanceID;

	@Column(name = "INSTANCEDESCRIPTION", nullable = false)
	protected String instanceDescription;

	public HyperVInstance() {
	}

	@Override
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
		// While id is null, hashCode is 0 and equals matches any other instance whose id is also
		// null; after insert, the generated id decides both.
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

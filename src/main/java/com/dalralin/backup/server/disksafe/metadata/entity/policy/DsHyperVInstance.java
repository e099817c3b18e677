/*
 * A JPA entity and Jackson field-mapped bean for one virtual machine entry of a policy, with every
 * property changed through plain setters. Equality and hashing use instanceId alone, so two
 * entries with a different id, description or enabled flag still match when their instance ids do.
 * Changing instanceId while the object is in a hash set, or is a map key, leaves it filed under
 * its old hash.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.policy;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import javax.persistence.Entity;
import javax.persistence.Id;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A Hyper-V virtual machine that a disk safe policy names, by its instance id, with its
 * description and whether it is backed up; id is the number the server's policy gives the entry.
 * Identity is the instance id alone.
 */
@Entity
@JsonAutoDetect(
    getterVisibility = JsonAutoDetect.Visibility.NONE,
    setterVisibility = JsonAutoDetect.Visibility.NONE,
    fieldVisibility = JsonAutoDetect.Visibility.ANY,
    isGetterVisibility = JsonAutoDetect.Visibility.NONE,
    creatorVisibility = JsonAutoDetect.Visibility.NONE
)
@JsonIgnoreProperties(ignoreUnknown = true)
public class DsHyperVInstance {
	static final long serialVersionUID = 1L;

	/**
	 * The entity's primary key; it takes no part in equals or hashCode.
	 */
	@Id
	protected Long id;
	protected String instanceId;
	protected String instanceDescription;
	/**
	 * A Boolean rather than a boolean, so it stays null when nothing sets it.
	 */
	protected Boolean enabled;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getInstanceId() {
		return instanceId;
	}

	public void setInstanceId(String instanceId) {
		this.instanceId = instanceId;
	}

	public String getInstanceDescription() {
		return instanceDescription;
	}

	public void setInstanceDescription(String instanceDescription) {
		this.instanceDescription = instanceDescription;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(instanceId).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		// Two entries that both have a null instanceId compare equal, because EqualsBuilder treats
		// two nulls as equal.
		return new EqualsBuilder().append(this.instanceId, ((DsHyperVInstance) obj).instanceId).isEquals();
	}
}

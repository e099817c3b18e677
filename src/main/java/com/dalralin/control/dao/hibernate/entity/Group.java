/*
 * A persisted group record whose identity rests on its UUID alone: the id's two long halves map to
 * the GROUPIDLEAST and GROUPIDMOST columns, and equals and hashCode compare only that id. Name and
 * description are plain columns that play no part in equality.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A group of users; its agents, volumes and users are held in the AGENTGROUP, GROUPVOLUME and
 * GROUPUSER link tables.
 */
@Entity
@Table(name = "GROUPS")
public class Group implements OMEntity<UUID> {
	static final long serialVersionUID = 1L;

	@Id
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "GROUPIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "GROUPIDMOST")) })
	private UUID id;

	@Column(name = "NAME")
	private String name;

	@Column(name = "DESCRIPTION")
	private String description;

	public Group() {
		// The no-argument constructor also ends up with a random id, so every new Group has one
		// before it is saved.
		this(null);
	}

	/**
	 * A null id gets a random one.
	 */
	public Group(UUID id) {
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
		// Exact class comparison means an instance of a subclass never equals a plain Group, even
		// with the same id.
		if (this.getClass() != obj.getClass()) {
			return false;
		}
		Group rhs = (Group) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}

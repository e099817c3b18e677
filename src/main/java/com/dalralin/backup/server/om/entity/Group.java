/*
 * Maps one user-group row of R1GROUP to an object with a name, an optional description, an owner
 * and its agent-permission rows. The key is a UUID split across two long columns. The named query
 * returns every group whose owner equals the given value.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Collection;
import java.util.HashSet;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQuery;
import javax.persistence.OneToMany;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A group of users (R1GROUP). Its members are GroupUser rows and its agent rights
 * GroupAgentPermission rows. equals and hashCode use the id only.
 */
@Entity
@Table(name = "R1GROUP", schema = "R1DERBYUSER")
@NamedQuery(name = "getGroupsByOwnerQuery", query = "SELECT x FROM Group AS x WHERE x.owner = :owner")
public class Group implements BaseEntity<UUID> {
	static final long serialVersionUID = 1L;

	@EmbeddedId
	@AttributeOverrides({
		// The UUID's two halves are kept in separate columns, so both columns together form the
		// primary key.
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "GROUPIDLEAST")),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "GROUPIDMOST"))
	})
	protected UUID id;

	@Column(name = "NAME", nullable = false)
	protected String name;

	@Column(name = "DESCRIPTION")
	protected String description;

	/**
	 * Stored by ordinal; the column default 0 is CDP_SERVER.
	 */
	@Column(name = "OWNER", nullable = false)
	protected Owner owner = Owner.CDP_SERVER;

	/**
	 * Read side of the permission rows; they are written through GroupAgentPermission itself.
	 */
	@OneToMany(mappedBy = "id.group")
	protected Collection<GroupAgentPermission> groupAgentPermissions = new HashSet<GroupAgentPermission>();

	public Group() {
		// Passing null sends every no-argument construction through the random-id path, so a new
		// Group always starts with a non-null key.
		this(null);
	}

	/**
	 * A null id is replaced by a random one.
	 */
	public Group(UUID id) {
		if (id == null) {
			id = UUID.randomUUID();
		}
		this.id = id;
	}

	@Override
	public UUID getId() {
		return id;
	}

	/**
	 * The id is the only input to hashCode and equals. Changing it while the group sits in a
	 * hash-based collection leaves it filed under its old hash, so lookups for it fail.
	 */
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

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	public Collection<GroupAgentPermission> getGroupAgentPermissions() {
		return groupAgentPermissions;
	}

	public void setGroupAgentPermissions(Collection<GroupAgentPermission> groupAgentPermissions) {
		this.groupAgentPermissions = groupAgentPermissions;
	}

	@Override
	public int hashCode() {
		// 17 and 37 are the seed and multiplier. A group whose id was set to null still hashes
		// without error.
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
		// Exact class comparison means an instance of a subclass never equals a Group, even when
		// both hold the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		return new EqualsBuilder().append(this.id, ((Group) obj).id).isEquals();
	}
}

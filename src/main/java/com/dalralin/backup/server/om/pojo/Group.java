package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.Owner;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A group as the facades hand it out: the fields of the Group entity plus its members and agent
 * permissions, which GroupFacade fills in. Equality and hash use the id only.
 */
public class Group implements IPOJO<com.dalralin.backup.server.om.entity.Group, UUID, UUID> {
	static final long serialVersionUID = 1L;

	protected UUID id;
	protected String name;
	protected String description;
	protected Owner owner = Owner.CDP_SERVER;
	protected Collection<User> users = new HashSet<User>();
	protected Collection<GroupAgentPermission> groupAgentPermissions = new HashSet<GroupAgentPermission>();

	public Group() {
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

	public Owner getOwner() {
		return owner;
	}

	public void setOwner(Owner owner) {
		this.owner = owner;
	}

	/**
	 * Created on this server; a null owner counts as this server, as for users.
	 */
	public boolean isLocalGroup() {
		return owner == null || Owner.CDP_SERVER.equals(owner);
	}

	public boolean isControlServerGroup() {
		return Owner.CONTROL_SERVER.equals(owner);
	}

	public Collection<User> getUsers() {
		return users;
	}

	public void setUsers(Collection<User> users) {
		this.users = users;
	}

	public Collection<GroupAgentPermission> getGroupAgentPermissions() {
		return groupAgentPermissions;
	}

	public void setGroupAgentPermissions(Collection<GroupAgentPermission> groupAgentPermissions) {
		this.groupAgentPermissions = groupAgentPermissions;
	}

	@Override
	public int hashCode() {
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
		if (getClass() != obj.getClass()) {
			return false;
		}
		return new EqualsBuilder().append(this.id, ((Group) obj).id).isEquals();
	}
}

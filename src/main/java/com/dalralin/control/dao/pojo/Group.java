/*
 * Stores a group's name, description and three mutable collections (agent permissions, volumes,
 * users) under a UUID id. Both constructors go through the one-argument form, so a new Group
 * starts with a non-null id and three empty ArrayLists. The getters return the live collections,
 * and the setters replace the references outright. hashCode and equals read only the id, so they
 * stay consistent with each other.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * A group of users with its agents (and the permissions the group has on them) and volumes.
 * Equality is the id.
 */
public class Group implements POJO<UUID> {
	private static final long serialVersionUID = 1L;

	private UUID id;
	private String name;
	private String description;
	private Collection<GroupAgentPermission> agents = new ArrayList<GroupAgentPermission>();
	private Collection<Volume> volumes = new ArrayList<Volume>();
	private Collection<User> users = new ArrayList<User>();

	public Group() {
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
		// Unlike the constructor, this accepts null. Changing the id of a Group already held in a
		// HashSet or used as a HashMap key changes its hash, so it would no longer be found there.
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

	public Collection<GroupAgentPermission> getAgents() {
		return agents;
	}

	public void setAgents(Collection<GroupAgentPermission> agents) {
		this.agents = agents;
	}

	public Collection<Volume> getVolumes() {
		return volumes;
	}

	public void setVolumes(Collection<Volume> volumes) {
		this.volumes = volumes;
	}

	public Collection<User> getUsers() {
		return users;
	}

	public void setUsers(Collection<User> users) {
		this.users = users;
	}

	@Override
	public int hashCode() {
		// The result is 17*37 + id.hashCode(), or 629 for a null id.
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
		// The exact class match means a subclass instance never equals a Group.
		if (getClass() != obj.getClass()) {
			return false;
		}
		Group rhs = (Group) obj;
		return new EqualsBuilder().append(this.id, rhs.id).isEquals();
	}
}

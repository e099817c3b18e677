/*
 * Ties one user to one agent and records what that user may do there, in two separate forms: a
 * collection of granted permissions and an integer bitmask. Only the three-argument constructor
 * derives the bitmask from the collection; afterwards the setters and the add and remove methods
 * change one form without touching the other. hasPermission reads the collection, while
 * canEditAgentSettings and hasPermissionBitMask read the bitmask. Two records are equal when their
 * agent and user match.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;
import java.util.Collection;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class UserAgentPermission extends AgentPermission implements
		Serializable {
	static final long serialVersionUID = 1L;

	protected Agent agent;
	protected User user;
	protected int permissionsBitmask = 0;
	protected Collection<GrantedAgentPermission> permissions;
	
	@Override
	public int getPermissionsBitmask(){
		return permissionsBitmask;
	}
	
	@Override
	public void setPermissionsBitmask(int permissionsBitmask){
		this.permissionsBitmask = permissionsBitmask;
	}

	/**
	 * Reached only through this() in the public constructors, so outside code always has to pass a
	 * user and an agent argument.
	 */
	private UserAgentPermission() {

	}

	public UserAgentPermission(User user, Agent agent) {
		this();
		this.user = user;
		this.agent = agent;
	}

	public UserAgentPermission(User user, Agent agent,
			Collection<GrantedAgentPermission> permissions) {
		this();
		this.user = user;
		this.agent = agent;
		this.permissions = permissions;
		// A null collection leaves the bitmask at zero, meaning no permission bits are set.
		if (this.permissions != null) {
			this.permissionsBitmask = GrantedAgentPermission
					.getBitmask(this.permissions);
		}
	}

	@Override
	public Agent getAgent() {
		return agent;
	}

	@Override
	public void setAgent(Agent agent) {
		this.agent = agent;
	}

	public User getUser() {
		return user;
	}

	public void setUser(User user) {
		this.user = user;
	}

	public Collection<GrantedAgentPermission> getPermissions() {
		return permissions;
	}

	public void setPermissions(Collection<GrantedAgentPermission> permissions) {
		this.permissions = permissions;
	}

	public boolean canEditAgent() {
		return hasPermission(GrantedAgentPermission.AGENT);
	}

	/**
	 * True when the collection holds FULL or the requested permission; a null collection gives
	 * false.
	 */
	public boolean hasPermission(GrantedAgentPermission permission) {
		return permissions != null
				&& ((permissions.contains(GrantedAgentPermission.FULL))
				|| (permissions.contains(permission)));
	}

	/**
	 * Hash and equality use only agent and user, never the permissions.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(this.agent)
				.append(this.user).toHashCode();
	}

	/**
	 * Reads the bitmask, not the collection, so it can disagree with canEditAgent when the two
	 * forms hold different permissions.
	 */
	@Override
	public boolean canEditAgentSettings() {
		// Full permissions bit mask
		if ((permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0) {
			return true;
		}
		// Agent settings bit mask
		if ((permissionsBitmask & GrantedAgentPermission.AGENT.getBitmask()) != 0) {
			return true;
		}
		return false;
	}

	/**
	 * A null permission gives false; a set FULL bit grants every permission, otherwise the
	 * permission's own bits must overlap the mask.
	 */
	@Override
	public boolean hasPermissionBitMask(
			GrantedAgentPermission permission) {
		if(permission == null){
			return false;
		}
		if ((permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0) {
			return true;
		}
		if ((permissionsBitmask & permission.getBitmask()) != 0) {
			return true;
		}
		return false;
	}
	
	/**
	 * FULL replaces the mask with FULL's bits alone; any other permission is ORed in unless the
	 * mask equals FULL exactly, so adding AGENT to a FULL mask leaves it unchanged.
	 */
	public void addPermission(GrantedAgentPermission permission) {
		if (GrantedAgentPermission.FULL.equals(permission)) {
			permissionsBitmask = GrantedAgentPermission.FULL.getBitmask();
		} else if (GrantedAgentPermission.FULL.getBitmask() != this.permissionsBitmask) {
			this.permissionsBitmask |= permission.getBitmask();
		}
	}
	
	/**
	 * Clears the permission's bits and reports whether any were set, so removing a permission that
	 * is already absent returns false; removing FULL clears only FULL's own bits.
	 */
	@Override
	public boolean removePermission(GrantedAgentPermission permission){
		int original = this.permissionsBitmask;
		this.permissionsBitmask = (this.permissionsBitmask &  ~permission.getBitmask());
		return original != this.permissionsBitmask;
	}

	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;
		UserAgentPermission rhs = (UserAgentPermission) obj;
		return new EqualsBuilder().append(this.agent, rhs.agent)
				.append(this.user, rhs.user).isEquals();
	}
}

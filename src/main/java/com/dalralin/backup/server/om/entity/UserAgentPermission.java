/*
 * JPA entity that grants one user a set of permissions on one agent, keyed by the user and agent
 * pair. The permissions are packed into an int bitmask. Every check tests bits against
 * GrantedAgentPermission values, with FULL acting as a grant-all wherever it is tested. Add and
 * remove change the mask directly, and the Set-based accessors convert through
 * GrantedAgentPermission.
 */
package com.dalralin.backup.server.om.entity;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

@Entity
@Table(name = "USERAGENTPERMISSION", schema = "R1DERBYUSER")
@NamedQueries({
		// Find the permission rows for one agent id or for one user id.
		@NamedQuery(name = "getUserPermissionsForAgent", query = "SELECT x FROM UserAgentPermission AS x WHERE x.id.agent.id = :agent"),
		@NamedQuery(name = "getUserPermissionsForUser", query = "SELECT x FROM UserAgentPermission AS x WHERE x.id.user.id = :user") })
public class UserAgentPermission implements BaseEntity<UserAgentPermissionPK>, AgentPermission {

	static final long				serialVersionUID	= 1;

	@EmbeddedId
	protected UserAgentPermissionPK	id;

	// Zero means no permissions are granted.
	@Column(name = "PERMBITMASK")
	protected int					permissionsBitmask	= 0;

	protected UserAgentPermission() {
		super();
	}

	public UserAgentPermission(final User user, final Agent agent) {
		this();

		this.id = new UserAgentPermissionPK(user, agent);
	}

	@Override
    public UserAgentPermissionPK getId() {
        return this.id;
    }

    public void setId(final UserAgentPermissionPK id) {
        this.id = id;
    }

	public User getUser() {
		return this.id.getUser();
	}

	public void setUser(final User user) {
		this.id.setUser(user);
	}

	@Override
	public Agent getAgent() {
		return this.id.getAgent();
	}

	@Override
	public void setAgent(final Agent agent) {
		this.id.setAgent(agent);
	}

	@Override
	@Deprecated
	public Set<GrantedAgentPermission> getPermissions() {
		// Decodes the mask into a new set wrapped as unmodifiable; changes must go through
		// setPermissions or the bitmask methods.
		return Collections.unmodifiableSet(new HashSet<GrantedAgentPermission>(GrantedAgentPermission.getPermissions(permissionsBitmask)));
	}

	@Override
	@Deprecated
	public void setPermissions(final Set<GrantedAgentPermission> permissions) {
		// Replaces the whole mask with the encoded set, dropping bits not in it.
		this.permissionsBitmask = GrantedAgentPermission.getBitmask(permissions);
	}

	@Override
	public int getPermissionsBitmask() {
		return this.permissionsBitmask;
	}

	@Override
	public void setPermissionsBitmask(int bitmask) {
		this.permissionsBitmask = bitmask;
	}
	// True when the FULL, USERS or AGENT bit is present.
	public boolean canEditAgent(){
		if((permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0){ return true; }
		if((permissionsBitmask & GrantedAgentPermission.USERS.getBitmask()) != 0){ return true; }
		if((permissionsBitmask & GrantedAgentPermission.AGENT.getBitmask()) != 0){ return true; }
		return false;
	}
	// True when the FULL or AGENT bit is present; USERS alone is not enough.
	public boolean canEditAgentSettings(){
		if((permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0){ return true; }
		if((permissionsBitmask & GrantedAgentPermission.AGENT.getBitmask()) != 0){ return true; }
		return false;
	}
	// True when the FULL or USERS bit is present; AGENT alone is not enough.
	public boolean canEditAgentUsers(){
		if((permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0){ return true; }
		if((permissionsBitmask & GrantedAgentPermission.USERS.getBitmask()) != 0){ return true; }
		return false;
		
	}

	@Override
	public boolean hasPermission(final GrantedAgentPermission permission) {
		// A null permission is never granted.
		if (permission == null) {
			return false;
		}

		// Any overlap with FULL's bits grants every permission.
		if ((permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0) {
			return true;
		}

		if ((permissionsBitmask & permission.getBitmask()) != 0) {
			return true;
		}

		return false;
	}

	@Override
	public void addPermission(final GrantedAgentPermission permission) {
		// Adding FULL replaces the mask with exactly FULL's bits and drops any others. While the
		// mask equals FULL, other additions are ignored; otherwise the bit is ORed in, for example
		// 0b0010 plus 0b0100 gives 0b0110.
		if (GrantedAgentPermission.FULL.equals(permission)) {
			permissionsBitmask = GrantedAgentPermission.FULL.getBitmask();

		} else if (GrantedAgentPermission.FULL.getBitmask() != permissionsBitmask) {
			permissionsBitmask |= permission.getBitmask();
		}
	}

	@Override
	public boolean removePermission(final GrantedAgentPermission permission) {
		// Clears the permission's bits and reports true only if something was actually cleared, so
		// removing a permission that was not held returns false.
		int previousBitmask = permissionsBitmask;

		permissionsBitmask &= ~permission.getBitmask();

		// Report whether the bitmask changed.
		return previousBitmask != permissionsBitmask;
	}

	/**
	 * @see java.lang.Object#hashCode()
	 */
	@Override
	public int hashCode() {
		// Uses only id, which matches equals; a null id hashes as 31.
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	/**
	 * @see java.lang.Object#equals(java.lang.Object)
	 */
	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (obj == null) {
			return false;
		}
		if (getClass() != obj.getClass()) {
			return false;
		}
		UserAgentPermission other = (UserAgentPermission) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}

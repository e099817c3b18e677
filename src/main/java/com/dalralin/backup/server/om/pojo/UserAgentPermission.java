/*
 * Holds one user's permissions on one agent, keyed by a composite id of user and agent, with the
 * granted GrantedAgentPermission values packed into an int bitmask. The can/has checks test bits
 * of that mask; FULL satisfies every check except canViewAgent, which accepts any defined bit. The
 * user and agent accessors go through the id, so the id must be set first. Equality and hashing
 * use the id only.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class UserAgentPermission implements IPOJO<com.dalralin.backup.server.om.entity.UserAgentPermission, com.dalralin.backup.server.om.entity.UserAgentPermissionPK, UserAgentPermissionPK>, AgentPermission {
	static final long serialVersionUID = 1L;

	public static final String GET_USER_PERMISSIONS_FOR_AGENT = "getUserPermissionsForAgent";
	public static final String GET_USER_PERMISSIONS_FOR_USER = "getUserPermissionsForUser";

	public static final String AGENT_ID_PARAM = "agent";
	public static final String USER_PARAM = "user";

	protected UserAgentPermissionPK id;
	
	protected int permissionsBitmask = 0;
	
	
	/**
	 * Leaves the id null, so getUser, setUser, getAgent and setAgent throw NullPointerException
	 * until setId is called.
	 */
	protected UserAgentPermission() {
	}

	public UserAgentPermission(User user, Agent agent) {
		this();
		this.id = new UserAgentPermissionPK(user, agent);
	}
	
	public UserAgentPermissionPK getId() {
		return id;
	}
	
	public void setId(UserAgentPermissionPK id) {
		this.id = id;
	}
	
	public User getUser() {
		return id.getUser();
	}

	public void setUser(User user) {
		this.id.setUser(user);
	}

	public Agent getAgent() {
		return id.getAgent();
	}

	public void setAgent(Agent agent) {
		this.id.setAgent(agent);
	}

	@Deprecated
	public Set<GrantedAgentPermission> getPermissions() {
		// Expands the bitmask into a fresh set and wraps it so it cannot be modified.
		return Collections.unmodifiableSet(new HashSet<>(GrantedAgentPermission.getPermissions(this.permissionsBitmask)));
	}

	@Deprecated
	public void setPermissions(Set<GrantedAgentPermission> permissions) {
		this.permissionsBitmask = GrantedAgentPermission.getBitmask(permissions);
	}

	public int getPermissionsBitmask() {
		return this.permissionsBitmask;
	}
	
	public void setPermissionsBitmask(int permissionsBitmask) {
		this.permissionsBitmask = permissionsBitmask;
	}
	
	public boolean canViewAgent() {
		// True if the mask shares a bit with any defined permission; bits outside all of them do
		// not count.
		for(GrantedAgentPermission permission : GrantedAgentPermission.values()) {
			if((this.permissionsBitmask & permission.getBitmask()) > 0)
				return true;
		}
		return false;
	}
	
	public boolean canEditAgent() {
		// Any one of FULL, USERS or AGENT is enough.
		if((this.permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0)
			return true;
		else if((this.permissionsBitmask & GrantedAgentPermission.USERS.getBitmask()) != 0)
			return true;
		else if((this.permissionsBitmask & GrantedAgentPermission.AGENT.getBitmask()) != 0)
			return true;
		
		return false;
	}
	
    public boolean canEditAgentSettings() {
        if((this.permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0)
            return true;
        else if((this.permissionsBitmask & GrantedAgentPermission.AGENT.getBitmask()) != 0)
            return true;

        return false;
    }

    public boolean canEditAgentUsers() {
		if((this.permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0)
			return true;
		else if((this.permissionsBitmask & GrantedAgentPermission.USERS.getBitmask()) != 0)
			return true;
		
		return false;
	}

	public boolean hasPermission(GrantedAgentPermission permission) {
		// A null permission is never held; FULL in the mask grants every other permission.
		if(permission == null)
			return false;
		else if((this.permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0)
			return true;
		else if((this.permissionsBitmask & permission.getBitmask()) != 0)
			return true;
		
		return false;
	}
	
	public void addPermission(GrantedAgentPermission permission) {
		// Adding FULL replaces the whole mask with FULL's bits. Other permissions are ignored only
		// when the mask equals FULL exactly.
		if(GrantedAgentPermission.FULL.equals(permission)) {
			this.permissionsBitmask = GrantedAgentPermission.FULL.getBitmask();
		} else {
			if(! (GrantedAgentPermission.FULL.getBitmask() == this.permissionsBitmask))
				this.permissionsBitmask |= permission.getBitmask();
		}
	}

	public boolean removePermission(GrantedAgentPermission permission) {
		// Clears the permission's bits and reports whether the mask changed, so removing a
		// permission that is not held returns false.
		int oldPermissionsBitmask = this.permissionsBitmask;
		this.permissionsBitmask &= ~(permission.getBitmask());
		return (oldPermissionsBitmask != this.permissionsBitmask);
	}
	 

	
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hashes only the id, with 0 for a null id, to match equals.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}
	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		UserAgentPermission other = (UserAgentPermission) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}


	
}

/*
 * Holds the permission bitmask that one group has on one agent, keyed by a GroupAgentPermissionPK
 * that pairs the two. Each check and edit works on the single int field: a set bit means that
 * GrantedAgentPermission is granted, and the FULL bit grants every check in hasPermission. The
 * deprecated set-based accessors convert to and from the same bitmask through
 * GrantedAgentPermission. Equality and hashing use only the key, so two objects for the same group
 * and agent are equal whatever their bits.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class GroupAgentPermission implements IPOJO<com.dalralin.backup.server.om.entity.GroupAgentPermission, com.dalralin.backup.server.om.entity.GroupAgentPermissionPK, GroupAgentPermissionPK>, AgentPermission
{
	static final long serialVersionUID = 1L;
	public static final String GET_GROUP_PERMISSIONS_FOR_AGENT = "getGroupPermissionsForAgent";
	public static final String GET_GROUP_PERMISSIONS_FOR_GROUP = "getGroupPermissionsForGroup";

	public static final String AGENT_ID_PARAM = "agent";
	public static final String GROUP_PARAM = "group";
	
	/**
	 * Null after the protected constructor; getGroup, setGroup, getAgent and setAgent dereference
	 * it, so it must be set through the public constructor or setId first.
	 */
	protected GroupAgentPermissionPK id;
	/**
	 * Starts at zero, meaning no permission granted, so every can* check and hasPermission return
	 * false until bits are added.
	 */
	protected int permissionsBitmask = 0;
	
	protected GroupAgentPermission()
	{}
	
	public GroupAgentPermission(final Group group,final Agent agent)
	{
		this();
		id = new GroupAgentPermissionPK(group, agent);
	}
		
	@Override
	public GroupAgentPermissionPK getId() {
		return id;
	}

	public void setId(GroupAgentPermissionPK id) {
		this.id = id;
	}

	public Group getGroup()
	{
		return id.getGroup();
	}
	
	public void setGroup(final Group group)
	{
		id.setGroup(group);
	}	

	@Override
	public Agent getAgent()
	{
		return id.getAgent();
	}
	
	@Override
	public void setAgent(final Agent agent)
	{
		id.setAgent(agent);
	}
	
	@Override
	@Deprecated
	public Set<GrantedAgentPermission> getPermissions()
	{				
		// The mask is expanded into a fresh set that is wrapped read-only, so callers cannot
		// change the grants through the returned set.
		return Collections.unmodifiableSet(new HashSet<GrantedAgentPermission>(GrantedAgentPermission.getPermissions(permissionsBitmask)));
	}
	
	@Override
	@Deprecated
	public void setPermissions(final Set<GrantedAgentPermission> perms)
	{
		// Replaces the whole mask with the bits of the given set rather than merging with the
		// current ones.
		permissionsBitmask = GrantedAgentPermission.getBitmask(perms);
	}

	@Override
	public int getPermissionsBitmask() {
		return permissionsBitmask;
	}

	@Override
	public void setPermissionsBitmask(int permissionsBitmask) {
		this.permissionsBitmask = permissionsBitmask;
	}
	
	/**
	 * True if any one GrantedAgentPermission bit is set, FULL included, so a zero mask is the only
	 * case that denies viewing.
	 */
	public boolean canViewAgent()
	{	
		for (GrantedAgentPermission perm : GrantedAgentPermission.values())
		{
			if( (permissionsBitmask & perm.getBitmask()) > 0)
				return true;
		}
		
		return false;
	}
	
	/**
	 * Returns true for FULL, USERS or AGENT, so holding USERS alone is enough to count as able to
	 * edit the agent.
	 */
	public boolean canEditAgent()
	{
		// Check for full permission bit.
		if ( (permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0 )
		{
			return true;
		}
		
		// Allow me to add users to my agent without full permissions.
		if( (permissionsBitmask & GrantedAgentPermission.USERS.getBitmask()) != 0)
			return true;
		
		// FIXME do we need agent UPDATE permission bit?
		if( (permissionsBitmask &  GrantedAgentPermission.AGENT.getBitmask()) != 0)
			return true;

		return false;
	}

	/**
	 * Unlike canEditAgent, USERS alone is not enough here; only FULL or AGENT allow it.
	 */
	public boolean canEditAgentSettings()
	{
		// Check for full permission bit.
		if ( (permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0 )
		{
			return true;
		}
		
		// FIXME do we need agent UPDATE permission bit?
		if( (permissionsBitmask &  GrantedAgentPermission.AGENT.getBitmask()) != 0)
			return true;

		return false;
	}
	
	/**
	 * Only FULL or USERS allow it; the AGENT bit alone returns false.
	 */
	public boolean canEditAgentUsers()
	{
		// Check for full permission bit.
		if ( (permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0 )
		{
			return true;
		}
		
		// Allow me to add users to my agent without full permissions.
		if( (permissionsBitmask & GrantedAgentPermission.USERS.getBitmask()) != 0)
			return true;
				
		return false;
	}
	
	@Override
	public boolean hasPermission(final GrantedAgentPermission perm)
	{
		if(perm == null) return false;
		
		// If their permission bitmask contains the full bitmask then they have access regardless.
		if ( (permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0 )
		{
			return true;
		}
		
		// Check for the specified permission bit.
		if( (permissionsBitmask &  perm.getBitmask()) != 0)
		{
			return true;
		}

		return false;
	}

	@Override
	public void addPermission(final GrantedAgentPermission perm)
	{

		// Adding FULL overwrites the mask with just the FULL bits, discarding any others set
		// before.
		if(GrantedAgentPermission.FULL.equals(perm))
		{
			permissionsBitmask = GrantedAgentPermission.FULL.getBitmask();
		} else
		{
			// Skipped only when the mask equals the FULL bits exactly; a mask holding FULL plus
			// extra bits still has the new bit ORed in. A null perm reaches the dereference here.
			if(GrantedAgentPermission.FULL.getBitmask() != permissionsBitmask)
			{
				permissionsBitmask |= perm.getBitmask();
			} 
		}
	}

	@Override
	public boolean removePermission(final GrantedAgentPermission perm)
	{		
		int oldBitmask = permissionsBitmask;
		// Clears only that perm's bits; removing FULL leaves any separately added bits, which
		// still grant their own checks.
		permissionsBitmask &= (~perm.getBitmask());
		
		// Reports whether any bit actually changed, so removing a permission that was not held
		// returns false.
		if(oldBitmask != permissionsBitmask)
		{
			return true;
		} else
		{
			return false;
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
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
		GroupAgentPermission other = (GroupAgentPermission) obj;
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id))
			return false;
		return true;
	}
}

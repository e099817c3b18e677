package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;

import java.util.Set;

/**
 * Permissions one holder has on an agent, readable as a deprecated set or as an int bitmask.
 */
public interface AgentPermission {
	public Agent getAgent();

	public void setAgent(Agent agent);

	/**
	 * Gets a set of permissions
	 * 
	 * @return A set of permissions
	 */
	@Deprecated
	public Set<GrantedAgentPermission> getPermissions();

	/**
	 * Sets the set of permissions
	 * 
	 * @param permissions
	 */
	@Deprecated
	public void setPermissions(Set<GrantedAgentPermission> permissions);
	
	/**
	 * Gets the permissions bitmask.
	 * @return The permission bitmask
	 */
	public int getPermissionsBitmask();
	
	/**
	 * Sets the permissions bitmask for this object.
	 * @param bitmask New bitmask
	 */
	public void setPermissionsBitmask(int bitmask);

	/**
	 * Checks if the set of permissions for this object contain a particular
	 * permission.
	 * 
	 * @param permission
	 *            A single permission to check for.
	 * @return True if the permission is found in the set of permissions and
	 *         false otherwise.
	 */
	public boolean hasPermission(GrantedAgentPermission permission);

	/**
	 * Add a new permission to the set of permissions.
	 * 
	 * @param permission
	 *            A permission.
	 */
	public void addPermission(GrantedAgentPermission permission);

	/**
	 * Removes a permission from the set of permissions.
	 * 
	 * @param permission
	 *            A permission.
	 * @return True if the permission was removed or false if the permission was
	 *         not found and removed.
	 */
	public boolean removePermission(GrantedAgentPermission permission);
}

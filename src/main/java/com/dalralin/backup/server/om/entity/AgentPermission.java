/*
 * Contract for an agent's permission holder, where an int bitmask of GrantedAgentPermission values
 * replaces the deprecated Set-based accessors.
 */
package com.dalralin.backup.server.om.entity;

import java.util.Set;

public interface AgentPermission {

	public abstract Agent getAgent();

	public abstract void setAgent(Agent agent);

	/**
	 * @deprecated use {@link #getPermissionsBitmask()}
	 */
	@Deprecated
	Set<GrantedAgentPermission> getPermissions();

	/**
	 * @deprecated use {@link #setPermissionsBitmask(int)}
	 */
	@Deprecated
	void setPermissions(Set<GrantedAgentPermission> permissions);

	/**
	 * The bitmask is the primary stored form. hasPermission, addPermission and removePermission
	 * work on single permissions and give another way to query and edit the set.
	 */
	int getPermissionsBitmask();

	void setPermissionsBitmask(int permissions);

	boolean hasPermission(GrantedAgentPermission permission);

	void addPermission(GrantedAgentPermission permission);

	boolean removePermission(GrantedAgentPermission permission);

}

/*
 * Holds an agent's granted rights as an int bitmask built from GrantedAgentPermission bits. The
 * FULL bit passes every check in the shown methods. Subclasses decide canEditAgent themselves.
 */
package com.dalralin.control.dao.pojo;

import java.io.Serializable;

public abstract class AgentPermission implements Serializable {
	static final long serialVersionUID = 1L;
	protected Agent agent;

	public Agent getAgent() {
		return agent;
	}

	public void setAgent(Agent agent) {
		this.agent = agent;
	}
	
	/**
	 * Zero means nothing is granted.
	 */
	protected int permissionsBitmask = 0;
	
	public int getPermissionsBitmask() {
		return permissionsBitmask;
	}

	public void setPermissionsBitmask(int permissionsBitmask) {
		this.permissionsBitmask = permissionsBitmask;
	}

	public abstract boolean canEditAgent();
	
	public boolean canEditAgentSettings(){
		if ((permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0) {
			return true; // super admin
		} else if ((permissionsBitmask & GrantedAgentPermission.AGENT.getBitmask()) != 0) {
			return true; // edit agent settings
		}
		return false;
	}
	
	/**
	 * A null request is denied. When the FULL bit is set, any non-null request is granted.
	 */
	public boolean hasPermissionBitMask(GrantedAgentPermission p){
		if (p == null) {
			return false;
		}
		if ((permissionsBitmask & GrantedAgentPermission.FULL.getBitmask()) != 0) {
			return true; // super admin
		} else if ((permissionsBitmask & p.getBitmask()) != 0) {
			return true; // has requested permission
		}
		return false;
	}
	
	/**
	 * Granting FULL replaces the whole mask with FULL's bits. Other grants are ORed in unless the
	 * mask already equals FULL exactly. A null argument throws unless the mask equals FULL.
	 */
	public void addPermission(GrantedAgentPermission p) {
		if (GrantedAgentPermission.FULL.equals(p)) {
			permissionsBitmask = GrantedAgentPermission.FULL.getBitmask();
		} else if (GrantedAgentPermission.FULL.getBitmask() != permissionsBitmask){
			permissionsBitmask = permissionsBitmask | p.getBitmask();
		}
	}
	
	/**
	 * Clears p's bits and returns true only if at least one of them was set before.
	 */
	public boolean removePermission(GrantedAgentPermission p) {
		int orig = permissionsBitmask;
		permissionsBitmask = permissionsBitmask & (~p.getBitmask());
		return orig != permissionsBitmask;
	}
}

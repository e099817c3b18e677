/*
 * Maps agent permissions to single-bit flags so that a set of permissions can be stored as one int
 * and rebuilt from it. FULL, bit 1, outranks the others in both directions: a set containing it
 * encodes to 1 alone, and any mask with bit 1 set decodes to just FULL.
 */
package com.dalralin.backup.server.om.entity;

import java.util.Collection;
import java.util.HashSet;

public enum GrantedAgentPermission {
	FULL(1),
	DISK_SAFE(2),
	POLICY(4),
	RESTORE(8),
	BROWSE(16),
	USERS(32),
	TASK_HISTORY(64),
	AGENT(128);

	private int bitmask;
	GrantedAgentPermission(int bitmask) {
		this.bitmask = bitmask;
	}
	
	public int getBitmask() {
		return bitmask;
	}

	/**
	 * A set containing FULL returns 1 and drops the others, so {FULL, RESTORE} gives 1; otherwise
	 * bits are ORed, so {RESTORE, BROWSE} gives 8|16 = 24, and an empty set gives 0.
	 */
	public static int getBitmask(Collection<GrantedAgentPermission> perms) {
		int bitmask = 0;
		if(perms.contains(FULL)) {
			return FULL.bitmask;
		} else {
			for(GrantedAgentPermission p : perms) {
				bitmask |= p.getBitmask();
			}
		}
		return bitmask;
	}
	/**
	 * Builds a new HashSet on each call; 24 yields {RESTORE, BROWSE}, while 25 yields only {FULL}
	 * because bit 1 skips every other check, and bits above 128 are ignored.
	 */
	public static Collection<GrantedAgentPermission> getPermissions(int bitmask) {
		Collection<GrantedAgentPermission> perms = new HashSet<GrantedAgentPermission>();
		if((bitmask & FULL.getBitmask()) != 0) {
			perms.add(FULL);
		} else {
			if((bitmask & DISK_SAFE.getBitmask()) != 0) {
				perms.add(DISK_SAFE);
			}
			if((bitmask & POLICY.getBitmask()) != 0) {
				perms.add(POLICY);
			}
			if((bitmask & RESTORE.getBitmask()) != 0) {
				perms.add(RESTORE);
			}
			if((bitmask & BROWSE.getBitmask()) != 0) {
				perms.add(BROWSE);
			}
			if((bitmask & USERS.getBitmask()) != 0) {
				perms.add(USERS);
			}
			if((bitmask & TASK_HISTORY.getBitmask()) != 0) {
				perms.add(TASK_HISTORY);
			}
			if((bitmask & AGENT.getBitmask()) != 0) {
				perms.add(AGENT);
			}
		}
		return perms;
	}
}

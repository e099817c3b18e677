/*
 * Maps agent permissions to single bits of an int and back, so a set of them can be stored as one
 * number. FULL overrides the others in both directions.
 */
package com.dalralin.control.dao.pojo;

import java.util.Collection;
import java.util.HashSet;

public enum GrantedAgentPermission
{
  FULL(1), 
  DISK_SAFE(2), 
  POLICY(4), 
  RESTORE(8), 
  BROWSE(16), 
  USERS(32), 
  TASK_HISTORY(64), 
  AGENT(128);

  private int bitmask;

  private GrantedAgentPermission(int bitmask) {
    this.bitmask = bitmask;
  }

  public int getBitmask() {
    return this.bitmask;
  }

  /**
   * FULL wins: any collection holding it gives 1. Otherwise the bits are ORed, so {POLICY,
   * RESTORE} gives 4 | 8 = 12 and an empty collection gives 0.
   */
  public static int getBitmask(Collection<GrantedAgentPermission> permissions) {
    if (permissions.contains(FULL)) {
      return FULL.bitmask;
    }
    int bitmask = 0;
    for (GrantedAgentPermission perm : permissions) {
      bitmask |= perm.getBitmask();
    }
    return bitmask;
  }

  public static Collection<GrantedAgentPermission> getPermissions(int bitmask) {
    Collection<GrantedAgentPermission> permissions = new HashSet<GrantedAgentPermission>();
    // With bit 1 set the result is only FULL, so 13 gives {FULL}. Otherwise each set bit adds its
    // permission, so 12 gives {POLICY, RESTORE}; bits above 128 are ignored.
    if ((bitmask & FULL.getBitmask()) != 0) {
      permissions.add(FULL);
    } else {
      if ((bitmask & DISK_SAFE.getBitmask()) != 0) {
        permissions.add(DISK_SAFE);
      }
      if ((bitmask & POLICY.getBitmask()) != 0) {
        permissions.add(POLICY);
      }
      if ((bitmask & RESTORE.getBitmask()) != 0) {
        permissions.add(RESTORE);
      }
      if ((bitmask & BROWSE.getBitmask()) != 0) {
        permissions.add(BROWSE);
      }
      if ((bitmask & USERS.getBitmask()) != 0) {
        permissions.add(USERS);
      }
      if ((bitmask & TASK_HISTORY.getBitmask()) != 0) {
        permissions.add(TASK_HISTORY);
      }
      if ((bitmask & AGENT.getBitmask()) != 0) {
        permissions.add(AGENT);
      }
    }
    return permissions;
  }
}

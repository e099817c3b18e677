/*
 * Event carrying a DiskSafeCacheEntry under a given name; getDiskSafeCacheEntry is a typed alias
 * of getData, so no cast is needed.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.cache.DiskSafeCacheEntry;

public class DiskSafeCacheEvent extends Event<DiskSafeCacheEntry> {

  /**
   * The serial version UID.
   */
  private static final long serialVersionUID = 1L;

  public DiskSafeCacheEvent(String name, DiskSafeCacheEntry data) {
    super(name, data);
  }

  public DiskSafeCacheEntry getDiskSafeCacheEntry() {
    return getData();
  }

}

/*
 * Event carrying a VMCacheEntry nested in VirtualizationCache as its payload, with its type string
 * passed to the base Event.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.cache.VirtualizationCache;

public class VirtualizationCacheEvent extends Event<VirtualizationCache.VMCacheEntry> {
	private static final long serialVersionUID = 1L;

	public VirtualizationCacheEvent(String type, VirtualizationCache.VMCacheEntry data) {
		super(type, data);
	}
}

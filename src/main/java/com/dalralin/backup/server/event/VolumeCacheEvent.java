/*
 * Event carrying a VolumeCacheEntry payload; getVolumeCacheEntry returns the same object as
 * getData, typed as VolumeCacheEntry.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.cache.VolumeCacheEntry;

public class VolumeCacheEvent extends Event<VolumeCacheEntry> {
	private static final long serialVersionUID = 1L;

	public VolumeCacheEvent(String type, VolumeCacheEntry data) {
		super(type, data);
	}

	public VolumeCacheEntry getVolumeCacheEntry() {
		return getData();
	}

}

/*
 * Pairs an event name with the DiskSafe it concerns, and getDiskSafe returns that payload through
 * the base class's getData.
 */
package com.dalralin.control.event;

import com.dalralin.backup.server.event.Event;
import com.dalralin.control.dao.pojo.DiskSafe;

public class DiskSafeEvent extends Event<DiskSafe> {
	private static final long serialVersionUID = 1L;

	public DiskSafeEvent(String eventName, DiskSafe ds) {
		super(eventName, ds);
	}

	/**
	 * The DiskSafe the event concerns.
	 */
	public DiskSafe getDiskSafe() {
		return getData();
	}
}

/*
 * Wraps a Volume as the payload of a named Event, and getVolume returns it through the base
 * class's getData.
 */
package com.dalralin.control.event;

import com.dalralin.backup.server.event.Event;
import com.dalralin.control.dao.pojo.Volume;

public class VolumeEvent extends Event<Volume> {
	private static final long serialVersionUID = 1L;

	public VolumeEvent(String eventName, Volume volume) {
		super(eventName, volume);
	}

	/**
	 * The Volume the event concerns.
	 */
	public Volume getVolume() {
		return getData();
	}
}

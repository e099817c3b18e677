/*
 * Event carrying a Volume payload; getVolume returns the object the base Event holds, through
 * getData.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.om.pojo.Volume;

public class VolumeEvent extends Event<Volume> {
	private static final long serialVersionUID = 1L;

	public VolumeEvent(String type, Volume data) {
		super(type, data);
	}

	public Volume getVolume() {
		return getData();
	}

}

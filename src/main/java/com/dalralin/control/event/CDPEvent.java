/*
 * Carries a CDP as the payload of a named Event, and getCdp reads it back through getData.
 */
package com.dalralin.control.event;

import com.dalralin.backup.server.event.Event;
import com.dalralin.control.dao.pojo.CDP;

public class CDPEvent extends Event<CDP> {
	private static final long serialVersionUID = 1L;

	public CDPEvent(String eventName, CDP cdp) {
		super(eventName, cdp);
	}

	/**
	 * The CDP the event concerns.
	 */
	public CDP getCdp() {
		return getData();
	}
}

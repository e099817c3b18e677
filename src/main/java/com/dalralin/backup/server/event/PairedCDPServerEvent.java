/*
 * Event carrying a PairedCDPServer payload with an event type string, both passed unchanged to the
 * base Event constructor.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.om.pojo.PairedCDPServer;

public class PairedCDPServerEvent extends Event<PairedCDPServer> {
	private static final long serialVersionUID = 1L;

	public PairedCDPServerEvent(String eventType, PairedCDPServer data) {
		super(eventType, data);
	}
}

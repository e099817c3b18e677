/*
 * Event carrying a PolicyInfo payload and its type string, both passed straight to the base Event
 * constructor.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.facade.policy.info.PolicyInfo;

public class PolicyInfoEvent extends Event<PolicyInfo> {
	private static final long serialVersionUID = 1L;

	public PolicyInfoEvent(String type, PolicyInfo data) {
		super(type, data);
	}
}

package com.dalralin.backup.server.event;

import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;

/**
 * Event whose payload is a DataProtectionPolicy, tagged by a type string.
 */
public class PolicyEvent extends Event<DataProtectionPolicy> {
	private static final long serialVersionUID = 1L;

	public PolicyEvent(String type, DataProtectionPolicy policy) {
		super(type, policy);
	}
}

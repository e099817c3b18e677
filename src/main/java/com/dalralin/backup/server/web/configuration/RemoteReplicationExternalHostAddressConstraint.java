package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.web.agent.HostnameConstraint;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.WrongValueException;

/**
 * Runs HostnameConstraint checks only on non-blank values. The value is trimmed only for the
 * emptiness test.
 */
public class RemoteReplicationExternalHostAddressConstraint extends HostnameConstraint {
	
	@Override
	public void validate(Component comp, Object value) throws WrongValueException {
		// Constraint is optional so skip validation if value is null or empty
		if (value == null || value.toString().trim().isEmpty()) {
			return;
		}
		
		super.validate(comp, value);
	}
}

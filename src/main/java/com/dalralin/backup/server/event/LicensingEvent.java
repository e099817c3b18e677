/*
 * Event whose payload is a LicenseInfoSpec, handed with its type string to the base Event
 * constructor, with no extra accessors.
 */
package com.dalralin.backup.server.event;

import com.dalralin.backup.server.facade.LicenseInfoSpec;

public class LicensingEvent extends Event<LicenseInfoSpec> {
	private static final long serialVersionUID = 1L;

	public LicensingEvent(String type, LicenseInfoSpec data) {
		super(type, data);
	}
}

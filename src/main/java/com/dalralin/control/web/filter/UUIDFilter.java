/*
 * Passes a value that equals the UUID given at construction. Null input follows allowNull, and
 * with no UUID configured every non-null value fails.
 */
package com.dalralin.control.web.filter;

import com.dalralin.backup.server.om.uuid.UUID;

public class UUIDFilter implements Filter<UUID> {

	static final long serialVersionUID = 1L;

	protected UUID value;
	protected boolean shouldEqual = true;
	protected boolean allowNull = false;

	@SuppressWarnings("unused")
	protected UUIDFilter() {
	}

	public UUIDFilter(UUID value) {
		this();
		this.value = value;
	}

	public boolean matches(Object value) {
		if (value == null) {
			return allowNull;
		} else if (this.value == null) {
			return false;
		} else if (this.value.equals(value)) {
			// When the UUID is equal, the result is shouldEqual, which starts as true.
			return shouldEqual;
		} else {
			return false;
		}
	}

	public UUID getValue() {
		return value;
	}
}

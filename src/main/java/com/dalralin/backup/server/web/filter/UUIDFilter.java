/*
 * Matches a candidate object against one held UUID by equality. A null candidate gets its own
 * answer, separate from the equality test.
 */
package com.dalralin.backup.server.web.filter;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.web.filter.Filter;

public class UUIDFilter implements Filter<UUID> {

	static final long serialVersionUID = 1L;

	protected UUID value;

	protected boolean shouldEqual = true;

	protected boolean allowNull = false;

	protected UUIDFilter() {
	}

	public UUIDFilter(UUID value) {
		this();
		this.value = value;
	}

	/**
	 * A null candidate returns allowNull before anything else is checked. A filter with no value
	 * matches no other candidate. Equality uses the held UUID's equals, so val may be of any type.
	 */
	public boolean matches(Object val) {
		if (val == null) {
			return allowNull;
		}
		if (value == null) {
			return false;
		}
		if (value.equals(val)) {
			return shouldEqual;
		}
		return false;
	}

	public UUID getValue() {
		return value;
	}

}

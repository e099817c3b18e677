/*
 * A Filter over String values; its value, comparison type and null handling are set as bean
 * properties. matches checks the input type and hands strings to matchesString, which subclasses
 * reuse for other kinds of input.
 */
package com.dalralin.backup.server.web.filter;

import com.dalralin.control.web.filter.Filter;

/**
 * Matches strings that contain, start or end with the value, ignoring case. A null string
 * answers allowNull; a filter without a value lets every string pass.
 */
public class StringFilter implements Filter<String> {

	static final long serialVersionUID = 1L;

	protected String value;

	protected StringFilterType filterType = StringFilterType.CONTAINS;

	protected Boolean allowNull = false;

	public String getValue() {
		return value;
	}

	public void setValue(String value) {
		this.value = value;
	}

	public StringFilterType getFilterType() {
		return filterType;
	}

	public void setFilterType(StringFilterType filterType) {
		this.filterType = filterType;
	}

	public Boolean getAllowNull() {
		return allowNull;
	}

	public void setAllowNull(Boolean allowNull) {
		this.allowNull = allowNull;
	}

	public boolean matches(Object obj) {
		if (obj == null) {
			return allowNull.booleanValue();
		} else if (!(obj instanceof String)) {
			throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName()
					+ "; expected type: " + String.class.getName());
		}
		return matchesString((String) obj);
	}

	protected boolean matchesString(String str) {
		if (value == null) {
			return true;
		}
		// Both sides are lower-cased with the default locale before comparing, so "Backup" matches
		// the value "BACK" under STARTS_WITH.
		String s = str.toLowerCase();
		String v = value.toLowerCase();
		switch (filterType) {
		case STARTS_WITH:
			return s.startsWith(v);
		case ENDS_WITH:
			return s.endsWith(v);
		// CONTAINS, the default filterType, ends up here.
		default:
			return s.contains(v);
		}
	}
}

/*
 * A Filter over Date values with an inclusive range taken from its bean properties. matches first
 * settles null and wrongly typed input, then checks each bound that is set.
 */
package com.dalralin.backup.server.web.filter;

import com.dalralin.control.web.filter.Filter;

import java.util.Date;

/**
 * Matches dates from begin to end, both included; an unset bound leaves that side open. Without
 * any bound only a missing date can match (through allowNull).
 */
public class DateFilter implements Filter<Date> {

	static final long serialVersionUID = 1L;

	protected Date begin;

	protected Date end;

	/**
	 * Defaults to false, so null dates are rejected unless a caller turns this on.
	 */
	protected Boolean allowNull = false;

	public Date getBegin() {
		return begin;
	}

	public void setBegin(Date begin) {
		this.begin = begin;
	}

	public Date getEnd() {
		return end;
	}

	public void setEnd(Date end) {
		this.end = end;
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
		} else if (!(obj instanceof Date)) {
			throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName()
					+ "; expected type: " + Date.class.getName());
		}
		if (begin == null && end == null) {
			return false;
		}
		Date date = (Date) obj;
		// before and after are strict, so a date equal to a bound passes; with end set to
		// midnight, a time later that same day fails because it is after end.
		if (begin != null && date.before(begin)) {
			return false;
		}
		if (end != null && date.after(end)) {
			return false;
		}
		return true;
	}
}

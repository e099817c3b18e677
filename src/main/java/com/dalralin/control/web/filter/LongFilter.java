/*
 * Passes a Long that lies within optional inclusive bounds. A null minValue or maxValue leaves
 * that side open, and null input follows allowNull.
 */
package com.dalralin.control.web.filter;

public class LongFilter implements Filter<Long> {

    static final long serialVersionUID = 1L;

    protected Long minValue;

    protected Long maxValue;

    protected Boolean allowNull = false;

    public Long getMinValue() {
	return minValue;
    }

    public void setMinValue(Long minValue) {
	this.minValue = minValue;
    }

    public Long getMaxValue() {
	return maxValue;
    }

    public void setMaxValue(Long maxValue) {
	this.maxValue = maxValue;
    }

    public Boolean getAllowNull() {
	return allowNull;
    }

    public void setAllowNull(Boolean allowNull) {
	this.allowNull = allowNull;
    }

    public boolean matches(Object value) {
	if (value == null) {
	    return allowNull.booleanValue();
	} else if (!(value instanceof Long) && !(long.class.isInstance(value))) {
	    // An Integer value is rejected here rather than widened to Long.
	    throw new IllegalArgumentException();
	} else {
	    Long l = (Long) value;
	    if (minValue != null) {
		// The < and > operators unbox both Longs, so the comparison is numeric. With maxValue 10L,
		// the value 10L passes and 11L fails.
		if (l < minValue) {
		    return false;
		}
	    }
	    if (maxValue != null) {
		if (l > maxValue) {
		    return false;
		}
	    }
	    return true;

	}

    }

}

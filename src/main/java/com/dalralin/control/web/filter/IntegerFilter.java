/*
 * Passes an Integer that lies within optional inclusive minValue and maxValue bounds. A null bound
 * leaves that side unlimited, and null input follows allowNull.
 */
package com.dalralin.control.web.filter;

public class IntegerFilter implements Filter<Integer> {

    static final long serialVersionUID = 1L;

    protected Integer minValue;

    protected Integer maxValue;

    protected Boolean allowNull = false;

    public Integer getMinValue() {
	return minValue;
    }

    public void setMinValue(Integer minValue) {
	this.minValue = minValue;
    }

    public Integer getMaxValue() {
	return maxValue;
    }

    public void setMaxValue(Integer maxValue) {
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
	} else if (!(value instanceof Integer)
		&& !(int.class.isInstance(value))) {
	    // Any non-Integer value is rejected, including a Long.
	    throw new IllegalArgumentException();
	} else {
	    // Both sides are compared through intValue, so the bounds compare by number rather than by
	    // reference.
	    Integer l = (Integer) value;
	    if (minValue != null) {
		// Example: with minValue 5, the value 4 fails and 5 passes.
		if (l.intValue() < minValue.intValue()) {
		    return false;
		}
	    }
	    if (maxValue != null) {
		if (l.intValue() > maxValue.intValue()) {
		    return false;
		}
	    }
	    return true;

	}

    }

}

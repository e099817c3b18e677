/*
 * Passes a Double that lies within optional inclusive bounds. A null minValue or maxValue leaves
 * that side open, and null input follows allowNull.
 */
package com.dalralin.control.web.filter;

public class DoubleFilter implements Filter<Double> {

	static final long serialVersionUID = 1L;

	protected Double minValue;

	protected Double maxValue;

	protected Boolean allowNull = false;

	public Double getMinValue() {
		return minValue;
	}

	public void setMinValue(Double minValue) {
		this.minValue = minValue;
	}

	public Double getMaxValue() {
		return maxValue;
	}

	public void setMaxValue(Double maxValue) {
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
		} else if (!(value instanceof Double) && !(double.class.isInstance(value))) {
			throw new IllegalArgumentException();
		} else {
			Double d = (Double) value;
			if (minValue != null) {
				// The bounds are inclusive: with minValue 1.0 and maxValue 2.0, 2.0 passes and 2.5
				// fails. NaN compares false in both directions, so it passes any bounds.
				if (d < minValue.doubleValue()) {
					return false;
				}
			}
			if (maxValue != null) {
				if (d > maxValue.doubleValue()) {
					return false;
				}
			}
			return true;

		}

	}

}

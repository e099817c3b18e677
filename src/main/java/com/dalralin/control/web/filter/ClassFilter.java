/*
 * Passes a Class only when it equals the configured propertyValue. Null input is decided by
 * allowNull.
 */
package com.dalralin.control.web.filter;

public class ClassFilter implements Filter<Class<?>> {

	static final long serialVersionUID = 1L;
	protected Class<?> propertyValue;
	/**
	 * This field starts as null, and matches treats null as false through Boolean.TRUE.equals.
	 */
	protected Boolean allowNull;

	public Class<?> getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(Class<?> propertyValue) {
		this.propertyValue = propertyValue;
	}

	public Boolean getAllowNull() {
		return allowNull;
	}

	public void setAllowNull(Boolean allowNull) {
		this.allowNull = allowNull;
	}

	public boolean matches(Object value) {
		if (value == null) {
			return Boolean.TRUE.equals(allowNull);
		} else if (!(value instanceof Class<?>)) {
			// A value that is not a Class throws an exception with no message.
			throw new IllegalArgumentException();
		} else {
			Class<?> clazz = (Class<?>) value;
			return clazz.equals(propertyValue);
		}

	}

}

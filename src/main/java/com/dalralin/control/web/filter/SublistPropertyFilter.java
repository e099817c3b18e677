/*
 * Tests a collection by reading a property from each element through the getMethodChain chain for
 * propertyName and comparing it with one propertyValue using equals. shouldContain chooses between
 * requiring some element to match and forbidding any match, and matchAll requires every element to
 * match. Null and empty collections follow allowNull and allowEmpty. The chain is resolved from
 * the first element's class on the first non-empty call and cached, so later collections are read
 * with that same chain.
 */
package com.dalralin.control.web.filter;

import java.io.Serializable;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * The class filters a list of objects such that one of the objects properties
 * matches a property such that one of the properties matches (or doesn't)
 * 
 */
public class SublistPropertyFilter extends ReflectionFilter implements
		Filter<ArrayList<? extends Serializable>> {

	static final long serialVersionUID = 1L;
	protected String propertyName;
	protected Object propertyValue;
	protected Boolean shouldContain = true;
	protected Boolean matchAll = false;
	protected Boolean allowNull = false;
	protected Boolean allowEmpty = false;
	/**
	 * Set once by matches and not cleared when propertyName changes.
	 */
	protected List<Method> methodChain = null;

	public String getPropertyName() {
		return propertyName;
	}

	public void setPropertyName(String propertyName) {
		this.propertyName = propertyName;
	}

	public Object getPropertyValue() {
		return propertyValue;
	}

	public void setPropertyValue(Object propertyValue) {
		this.propertyValue = propertyValue;
	}

	public Boolean getShouldContain() {
		return shouldContain;
	}

	public void setShouldContain(Boolean shouldContain) {
		this.shouldContain = shouldContain;
	}

	public Boolean getMatchAll() {
		return matchAll;
	}

	public void setMatchAll(Boolean matchAll) {
		this.matchAll = matchAll;
	}

	public Boolean getAllowNull() {
		return allowNull;
	}

	public void setAllowNull(Boolean allowNull) {
		this.allowNull = allowNull;
	}

	public Boolean getAllowEmpty() {
		return allowEmpty;
	}

	public void setAllowEmpty(Boolean allowEmpty) {
		this.allowEmpty = allowEmpty;
	}

	public boolean matches(Object value) {
		if (value == null) {
			return allowNull.booleanValue();
		} else if (!(value instanceof Collection<?>)) {
			throw new IllegalArgumentException();
		} else {
			Collection<?> list = (Collection<?>) value;
			if (list.isEmpty()) {
				return allowEmpty;
			} else {

				if (methodChain == null) {
					Class<?> clazz = list.iterator().next().getClass();
					try {
						methodChain = getMethodChain(clazz, propertyName);
					} catch (NoSuchMethodException e) {
						// A missing getter is rethrown as an unchecked exception that wraps
						// NoSuchMethodException.
						throw new RuntimeException(e);
					}
				}

				boolean matches = false;
				// This local flag records whether every element so far matched; the field
				// this.matchAll holds the mode.
				boolean matchAll = true;
				for (Object o : list) {
					Object val = getValue(o, methodChain);
					// A null property value never matches, even when propertyValue is null.
					if (val != null && val.equals(propertyValue)) {
						matches = true;
					} else {
						matchAll = false;
					}
					// With shouldContain false, the first matching element ends the scan with
					// false.
					if (matches && !shouldContain) {
						return false;
					}
					// In matchAll mode, the first non-matching element ends the scan with false.
					if (!matchAll && this.matchAll) {
						return false;
					}
				}
				// Example: with propertyValue 3 and matchAll set, element values 3 and 3 give
				// true, while 3 and 4 stop early with false.
				if (this.matchAll) {
					return matchAll;
				}
				if (matches && !shouldContain) {
					return false;
				} else {
					// Here matches can only be false when shouldContain is false, so this returns
					// true in that case and returns matches otherwise. Example: values 1 and 3
					// with target 3 and shouldContain true give true.
					return matches == shouldContain;
				}
			}
		}
	}
}

/*
 * Uses StringFilter's value and filter type on each element of a collection through the inherited
 * matchesString, so one matching element is enough.
 */
package com.dalralin.backup.server.web.filter;

import java.util.Collection;

/**
 * A StringFilter over a collection of strings: the collection matches when one of its strings
 * does. A null collection answers allowNull.
 */
public class ListOfStringsFilter extends StringFilter {

	static final long serialVersionUID = 1L;

	@Override
	public boolean matches(Object obj) {
		if (obj == null) {
			return allowNull.booleanValue();
		} else if (!(obj instanceof Collection<?>)) {
			throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName()
					+ "; expected type: " + Collection.class.getName());
		}
		for (Object element : (Collection<?>) obj) {
			// Null elements are skipped and the others are compared by their toString. An empty
			// collection never matches, even when no value is set.
			if (element != null && matchesString(element.toString())) {
				return true;
			}
		}
		return false;
	}
}

/*
 * Keeps a list of Filter objects for each property path and applies them to collections by
 * reflection. Callers register filters with addPropertyFilter. filter and matches first resolve
 * every path into a chain of getter Methods, starting from getListClass. They then walk each
 * element along those chains and ask every filter of that property. Paths are resolved again on
 * each call, so filters can change between calls, and an unknown path fails only when filtering
 * runs.
 */
package com.dalralin.backup.server.web.filter;

import com.dalralin.control.web.filter.Filter;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Filters a list by its elements' properties: an element passes when, for every property with
 * filters, each filter matches the property's value. A property is a bean property path such as
 * "recoveryPoint.state", read through its getters (getX or isX) from the list class on.
 */
public abstract class AbstractListFilter<T> implements Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * Insertion-ordered, so properties are checked in the order they first got a filter; the first
	 * filter that fails ends the check for that element.
	 */
	protected Map<String, List<Filter<?>>> propertyFilters = new LinkedHashMap<String, List<Filter<?>>>();

	/**
	 * The class of the list's elements, where the property paths start.
	 */
	protected abstract Class<?> getListClass();

	public void addPropertyFilter(String propertyName, Filter<?> filter) {
		List<Filter<?>> filters = propertyFilters.get(propertyName);
		if (filters == null) {
			filters = new ArrayList<Filter<?>>();
			// All filters on one property must match, so a second filter for the same path is
			// appended rather than replacing the first.
			propertyFilters.put(propertyName, filters);
		}
		filters.add(filter);
	}

	/**
	 * The filters of a property, null when it has none.
	 */
	public List<Filter<?>> getPropertyFilters(String propertyName) {
		return propertyFilters.get(propertyName);
	}

	public boolean hasPropertyFilter(String propertyName) {
		List<Filter<?>> filters = propertyFilters.get(propertyName);
		return filters != null && !filters.isEmpty();
	}

	public void removeAllPropertyFilters(String propertyName) {
		propertyFilters.remove(propertyName);
	}

	/**
	 * The elements that pass every filter, in their order.
	 */
	public List<T> filter(Collection<T> list) {
		// The chains are resolved once per call and then reused for every element.
		Map<String, List<Method>> chains = getMethodChains();
		List<T> result = new ArrayList<T>();
		for (T element : list) {
			if (matches(element, chains)) {
				result.add(element);
			}
		}
		return result;
	}

	/**
	 * Whether one element passes every filter.
	 */
	public boolean matches(T element) {
		return matches(element, getMethodChains());
	}

	private Map<String, List<Method>> getMethodChains() {
		Map<String, List<Method>> chains = new LinkedHashMap<String, List<Method>>();
		for (String propertyName : propertyFilters.keySet()) {
			try {
				chains.put(propertyName, getMethodChain(getListClass(), propertyName));
			} catch (NoSuchMethodException e) {
				// A path with no matching getter becomes an IllegalArgumentException naming the
				// list class, thrown before any element is checked.
				throw new IllegalArgumentException("no property " + propertyName + " in " + getListClass().getName(), e);
			}
		}
		return chains;
	}

	private boolean matches(T element, Map<String, List<Method>> chains) {
		for (Map.Entry<String, List<Filter<?>>> entry : propertyFilters.entrySet()) {
			// Every key of propertyFilters has a chain, because chains is built from the same
			// keys. A property whose filter list is empty has nothing that can fail, so it lets
			// every element through.
			Object value = getValue(element, chains.get(entry.getKey()));
			for (Filter<?> filter : entry.getValue()) {
				if (!filter.matches(value)) {
					return false;
				}
			}
		}
		return true;
	}

	/**
	 * The getters that read a property path from an object of the class, one per path element.
	 */
	protected static List<Method> getMethodChain(Class<?> clazz, String propertyPath) throws NoSuchMethodException {
		List<Method> chain = new ArrayList<Method>();
		Class<?> current = clazz;
		for (String property : propertyPath.split("\\.")) {
			Method getter = getGetter(current, property);
			chain.add(getter);
			// Each step starts from the declared return type of the previous getter, so
			// "recoveryPoint.state" looks up getState on the type that getRecoveryPoint declares,
			// not on the runtime subclass.
			current = getter.getReturnType();
		}
		return chain;
	}

	private static Method getGetter(Class<?> clazz, String property) throws NoSuchMethodException {
		// Only the first letter is upper-cased, so "state" is looked up as getState, then isState.
		// getMethod finds only public methods, inherited ones included.
		String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
		try {
			return clazz.getMethod("get" + suffix);
		} catch (NoSuchMethodException e) {
			return clazz.getMethod("is" + suffix);
		}
	}

	/**
	 * The value at the end of the getter chain; null when a step on the way gives null.
	 */
	protected static Object getValue(Object obj, List<Method> chain) {
		Object value = obj;
		for (Method getter : chain) {
			if (value == null) {
				return null;
			}
			try {
				value = getter.invoke(value);
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			} catch (InvocationTargetException e) {
				// The getter's own exception is unwrapped so that it becomes the direct cause of
				// the IllegalStateException.
				throw new IllegalStateException(e.getCause());
			}
		}
		return value;
	}
}

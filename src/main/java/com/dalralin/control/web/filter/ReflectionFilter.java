/*
 * Base for filters that read a nested property from list objects by reflection. getMethodChain
 * resolves a dotted path once into a list of public getters, following each getter's declared
 * return type. getValue then walks that chain on an object and stops with null at the first null
 * link.
 */
package com.dalralin.control.web.filter;

import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the filters that read a property of the objects they test. A property is a bean
 * property path such as "agent.hostname", read through its getters (getX or isX).
 */
public abstract class ReflectionFilter implements Serializable {
	static final long serialVersionUID = 1L;

	/**
	 * The getters that read a property path from an object of the class, one per path element.
	 */
	protected static List<Method> getMethodChain(Class<?> clazz, String propertyPath) throws NoSuchMethodException {
		List<Method> chain = new ArrayList<Method>();
		Class<?> current = clazz;
		for (String property : propertyPath.split("\\.")) {
			// For "agent.hostname" this tries getAgent, then isAgent, and then getHostname or
			// isHostname on the return type of the agent getter.
			String suffix = Character.toUpperCase(property.charAt(0)) + property.substring(1);
			Method getter;
			try {
				getter = current.getMethod("get" + suffix);
			} catch (NoSuchMethodException e) {
				getter = current.getMethod("is" + suffix);
			}
			chain.add(getter);
			current = getter.getReturnType();
		}
		return chain;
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
				// Unwraps the getter's own exception, so callers see that cause rather than the
				// reflection wrapper.
				throw new IllegalStateException(e.getCause());
			}
		}
		return value;
	}
}

/*
 * Common contract for serializable predicates that decide whether a value passes.
 */
package com.dalralin.control.web.filter;

import java.io.Serializable;

public interface Filter<T extends Serializable> extends Serializable {

	public boolean matches(Object val);

}

/*
 * Serializable description of one report table, filled through setters. parameterMap and
 * extendedOptions start as empty maps and dataTableClass starts null. getParameterMap never
 * returns null, because setParameters always builds a new map; extendedOptions becomes null only
 * when null is passed to its setter.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.om.pojo.IPOJO;
import com.dalralin.backup.server.om.query.QueryParameter;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * One data table of an emailed report: the kind of object listed (task execution contexts for
 * the reports made so far), the query parameters that filter it, keyed by parameter name, and the
 * report's extended options (the kind of report and what it includes).
 */
public class EmailReportingDataTableSpec implements Serializable {

	static final long serialVersionUID = 1L;

	protected Class<? extends IPOJO<?, ?, ?>> dataTableClass;

	protected Map<String, QueryParameter<?>> parameterMap = new HashMap<String, QueryParameter<?>>();

	protected Map<String, String> extendedOptions = new HashMap<String, String>();

	public Class<? extends IPOJO<?, ?, ?>> getDataTableClass() {
		return dataTableClass;
	}

	public void setDataTableClass(Class<? extends IPOJO<?, ?, ?>> dataTableClass) {
		this.dataTableClass = dataTableClass;
	}

	public Map<String, QueryParameter<?>> getParameterMap() {
		return parameterMap;
	}

	/**
	 * Keeps a copy of the parameters given.
	 */
	public void setParameters(Map<String, ? extends QueryParameter> parameters) {
		// Building a new map each time means null parameters leave an empty map and later changes
		// to the caller's map are not seen; the parameter objects themselves are shared.
		this.parameterMap = new HashMap<String, QueryParameter<?>>();
		if (parameters != null) {
			for (Map.Entry<String, ? extends QueryParameter> e : parameters.entrySet()) {
				this.parameterMap.put(e.getKey(), e.getValue());
			}
		}
	}

	public Map<String, String> getExtendedOptions() {
		return extendedOptions;
	}

	public void setExtendedOptions(Map<String, String> extendedOptions) {
		// Stores the given map itself, unlike setParameters, so the caller's later changes show
		// through.
		this.extendedOptions = extendedOptions;
	}
}

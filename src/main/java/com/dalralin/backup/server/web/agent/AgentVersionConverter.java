/*
 * Shortens agent version strings for read-only display. A version with at least four dot-separated
 * parts is cut to major.minor, and the third part is kept only when it is not 0.
 */
package com.dalralin.backup.server.web.agent;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AgentVersionConverter implements TypeConverter {

	/**
	 * For example, "6.2.0.1234" becomes "6.2" and "6.2.3.1234" becomes "6.2.3". Blank strings,
	 * strings starting with "?", and strings with fewer than four parts pass through unchanged.
	 */
	private String stripString( String value ) {
		if (value.trim().isEmpty() || value.startsWith("?")) {
			return value;
		}
		String[] version = value.split("\\.");
		if (version.length < 4) {
			return value; 
		}
		StringBuilder sb = new StringBuilder();
		sb.append(version[0]).append(".").append(version[1]);
		if( version[2].equals( "0" ) ) {
			return sb.toString(); // Strip out 0 patch versions.
		}else {
			sb.append(".").append(version[2]);
			return sb.toString();
		}
	}
	
	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		if (value == null) {
			return null;
		}else if (value instanceof String) {
			return stripString( (String)value );
		} else {
			// Non-String values are rejected rather than converted, while null passes through as
			// null.
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + String.class.getName());
		}
	}

}

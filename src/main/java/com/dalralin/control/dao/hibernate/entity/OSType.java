/*
 * Operating system kinds, each fixed to its path separator; UNKNOWN falls back to the forward
 * slash that LINUX uses.
 */
package com.dalralin.control.dao.hibernate.entity;

public enum OSType {
	UNKNOWN("/"), WINDOWS("\\"), LINUX("/");
	
	private String pathSeparator;
	
	private OSType(String pathSeparator) {
		this.pathSeparator = pathSeparator;
	}
	
	public String getPathSeparator() {
		return this.pathSeparator;
	}
}

/*
 * Mutable holder for one file exclusion pattern and a flag for whether it applies recursively.
 */
package com.dalralin.control.api.common;

public class FileExclusionProperty {
	protected String exclusionPattern;
	/**
	 * Boxed Boolean, so it is null until set, for example after the no-arg constructor. Unboxing
	 * it then throws NullPointerException.
	 */
	protected Boolean isRecursive;
	
	public FileExclusionProperty() {
		
	}

	public FileExclusionProperty(String exclusionPattern, Boolean isRecursive) {
		this.exclusionPattern = exclusionPattern;
		this.isRecursive = isRecursive;
	}

	public String getExclusionPattern() {
		return exclusionPattern;
	}

	public void setExclusionPattern(String exclusionPattern) {
		this.exclusionPattern = exclusionPattern;
	}

	public Boolean getIsRecursive() {
		return isRecursive;
	}

	public void setIsRecursive(Boolean isRecursive) {
		this.isRecursive = isRecursive;
	}
	
}

/*
 * Selects the String test that StringFilter.matchesString runs; CONTAINS is the filter's default.
 */
package com.dalralin.backup.server.web.filter;

/**
 * How a StringFilter compares its value with a string.
 */
public enum StringFilterType {
	CONTAINS, STARTS_WITH, ENDS_WITH;
}

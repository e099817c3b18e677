/*
 * Lists the fields of a crontab expression, each with its inclusive value range and the matching
 * java.util.Calendar field constant, and precomputes the full set of values in each range.
 */
package com.dalralin.control.dao;

import java.util.Calendar;
import java.util.Collections;
import java.util.Set;
import java.util.TreeSet;

public enum CrontabField {
	SECONDS(0, 59, Calendar.SECOND),
	MINUTES(0, 59, Calendar.MINUTE),
	HOURS(0, 23, Calendar.HOUR_OF_DAY),
	DAYS_OF_MONTH(1, 31, Calendar.DAY_OF_MONTH),
	MONTHS(1, 12, Calendar.MONTH),
	DAYS_OF_WEEK(1, 7, Calendar.DAY_OF_WEEK),
	YEARS(1977, 2099, Calendar.YEAR);
	
	private TreeSet<Integer> allValues;
	private Integer minValue;
	private Integer maxValue;
	private Integer calendarField;
	
	static {
		for(CrontabField cf : values()) {
			cf.allValues = new TreeSet<Integer>();
			for(int x = cf.minValue; x <= cf.maxValue; x++) {
				cf.allValues.add(x);
			}
		}
	}
	
	private CrontabField(Integer minValue, Integer maxValue, Integer calendarField) {
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.calendarField = calendarField;
	}
	
	public Set<Integer> getAllValues() {
		// Read-only view, so callers cannot change the set the constant holds.
		return Collections.unmodifiableSet(allValues);
	}
	
	public Integer getMaxValue() {
		return maxValue;
	}
	
	public Integer getMinValue() {
		return minValue;
	}
	
	public Integer getCalendarField() {
		return calendarField;
	}
}

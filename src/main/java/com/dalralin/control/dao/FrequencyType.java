/*
 * Names how often a task repeats and maps names back to constants.
 */
package com.dalralin.control.dao;

public enum FrequencyType {
	NOW, MINUTELY, HOURLY, DAILY, WEEKLY, MONTHLY, YEARLY;

	public static String getNOWCrontabString() {
		return "* * * ? * ? *";
	}
	
	/**
	 * Case-sensitive match on the constant name; returns null for an unknown or null name.
	 */
	public static FrequencyType parseFrequencyType(String name) {
		for(FrequencyType ft : values()) {
			if(ft.toString().equals(name)) {
				return ft;
			}
		}
		return null;
	}
}

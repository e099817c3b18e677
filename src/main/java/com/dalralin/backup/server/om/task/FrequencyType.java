/*
 * Lists task run frequencies in declaration order, with lookups by exact, case-sensitive name and
 * by ordinal index; both lookups give null rather than throwing when nothing matches.
 */
package com.dalralin.backup.server.om.task;

public enum FrequencyType {
	NOW,
	MINUTELY,
	HOURLY,
	DAILY,
	WEEKLY,
	MONTHLY,
	YEARLY;

	public static String getNOWCrontabString() { return "* * * ? * ? *"; }

	public static FrequencyType parseFrequencyType(String freq) {
		for (FrequencyType ft : values()) {
			if (ft.toString().equals(freq)) {
				return ft;
			}
		}
		return null;
	}
	public static FrequencyType valueOf(int i){
		// Index 0 gives NOW and 6 gives YEARLY, so reordering the constants changes what stored
		// indexes mean.
		if(i >= 0 && i < FrequencyType.values().length){
			return FrequencyType.values()[i];
		}
		return null;
	}
}

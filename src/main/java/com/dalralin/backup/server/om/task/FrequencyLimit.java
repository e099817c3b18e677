/*
 * Maps schedule frequencies onto a coarser set of limits. Parsing from text matches constant names
 * case-insensitively and falls back to NO_LIMIT on null or unknown input. Conversion from
 * FrequencyType folds NOW and MINUTELY into NO_LIMIT and YEARLY into MONTHLY.
 */
package com.dalralin.backup.server.om.task;

public enum FrequencyLimit {
	NO_LIMIT("NO_LIMIT"), 
	HOURLY("HOURLY"),
	DAILY("DAILY"), 
	WEEKLY("WEEKLY"), 
	MONTHLY("MONTHLY"),;
	
	private final String attribute;
	
	FrequencyLimit(String attribute){
		this.attribute = attribute;
	}
	
	public String getAttribute(){
		return attribute;
	}
	
	public static String getNOWCrontabString() {
		return "* * * ? * ? *";
	}
	
	public static FrequencyLimit parseFrequencyLimit(String attribute) 
			throws IllegalArgumentException { 
		if (attribute == null) {
			return NO_LIMIT;
		}
		
		try {
			for (FrequencyLimit frequencyType : values()) {
				// Matches on the constant name through toString, so "daily" and "DAILY" both give
				// DAILY, while "yearly" finds no match and falls through to NO_LIMIT.
				if (frequencyType.toString().equalsIgnoreCase(attribute)) {
					return frequencyType;
				}
			}
		} catch (IllegalArgumentException e) {
			throw e;
		} 
		
		return NO_LIMIT;
	}
	
	public static FrequencyLimit frequencytypeToFrequencyLimit(FrequencyType frequencyType) 
			throws IllegalArgumentException {
		
		if (frequencyType == null) {
			return NO_LIMIT;
		}
		
		try { 
			switch(frequencyType) {
				// Sub-hourly frequencies have no limit of their own, so they map to NO_LIMIT
				// rather than HOURLY.
				case NOW: return NO_LIMIT;
				case MINUTELY: return NO_LIMIT;
				case DAILY: return DAILY;
				case HOURLY: return HOURLY;
				case WEEKLY: return WEEKLY;
				case MONTHLY: return MONTHLY;
				case YEARLY: return MONTHLY;
				default: throw new IllegalArgumentException(frequencyType + " is not a supported FrequencyType");
			}
		} catch (IllegalArgumentException e) {
			throw e;
		} 
	}
}

/*
 * Lists the health states that a cached item can report.
 */
package com.dalralin.control.cache;

public enum Status {
	OK,WARNING,ERROR,UNKNOWN, SYNC_ERROR;
	
	/**
	 * The match is exact and case-sensitive on the constant name, so "OK" maps to OK and "ok" to
	 * UNKNOWN. null also gives UNKNOWN.
	 */
	public static Status fromString(final String status){
		if(status==null){
			return UNKNOWN;
		}
		for(Status tmpStatus : values()){
			if(tmpStatus.toString().equals(status)){
				return tmpStatus;
			}
		}
		return UNKNOWN;
		
	}
	
}

package com.dalralin.util;

import com.dalralin.backup.server.i18n.I18NUtil;

/**
 * Convenience class for keeping track of elapsed time.  The various 
 * getDifference methods allow storage of duration as a millisecond Double or 
 * as a nanosecond Long.  The method getNanoDifferenceString allows posting 
 * of an interpolated ResourceBundle parm string with an nanosecond Long
 */
public class DurationTimer {
	/**
	 * Starts at 0, so differences taken before start() are measured from nanoTime's arbitrary
	 * origin.
	 */
	private Long startTime=0L;
	
	public void start(){
		startTime=System.nanoTime();
	}
	/**
	 * Returns the elapsed time and restarts, so consecutive marks measure back-to-back intervals.
	 */
	public Long mark(){
		long nanoDifference=getNanoDifference();
		startTime=System.nanoTime();
		return nanoDifference;
	}	
	/**
	 * Fractional milliseconds are truncated, e.g. 2.7 ms becomes 2.
	 */
	public Long markMillis(){
		Long millis=getMillisDifference().longValue();
		startTime=System.nanoTime();
		return millis;
	}
	public Long getNanoDifference(){
		return System.nanoTime()-startTime;
	}	
	public Double getMillisDifference(){
		return (System.nanoTime()-startTime)/1E6;
	}	
	public String getNanoDifferenceString(String resourceBundleKey){
		return I18NUtil.getLocalizedMessage(resourceBundleKey, getNanoDifference());
	}	
	public String getMillisDifferenceString(String resourceBundleKey){
		return I18NUtil.getLocalizedMessage(resourceBundleKey, getMillisDifference());
	}
}

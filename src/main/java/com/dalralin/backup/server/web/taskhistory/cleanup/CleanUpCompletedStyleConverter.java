/*
 * Picks a CSS style class for a cleanup result: green when every entry to clean was cleaned, red
 * when some were not, and none when there was nothing to clean. coerceToUi handles null and checks
 * the type, then defers to getProgress.
 */
package com.dalralin.backup.server.web.taskhistory.cleanup;

import com.dalralin.backup.server.task.TaskHistoryCleanUpStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CleanUpCompletedStyleConverter  implements TypeConverter{

	protected static final String RED = "r1-bold-red";
	protected static final String GREEN = "r1-bold-green";
	
	public static String getProgress(TaskHistoryCleanUpStats cleanUpStats){
		
		// This is checked first so that a run with nothing to clean gets no colour, rather than
		// green from 0 being equal to 0.
		if(cleanUpStats.getAmountToClean().equals(0)){
			return "";
		}
		
		if(cleanUpStats.getSuccessfullyCleaned().equals( cleanUpStats.getAmountToClean())){
			return GREEN;
		}else{
			return RED;
		}
	}
	
	@Override
	public Object coerceToBean(Object value,Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		if(value == null){
			return "";
		}
		if( value instanceof TaskHistoryCleanUpStats) {
			TaskHistoryCleanUpStats stats = (TaskHistoryCleanUpStats)value;
			return getProgress( stats );
		}else {
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "+ TaskHistoryCleanUpStats.class.getName());
		}
	}

}

/*
 * Builds a "cleaned / to clean" label, such as "7 / 10", from TaskHistoryCleanUpStats bound in a
 * ZK page. coerceToUi delegates to the static getProgress, which other code can call directly.
 */
package com.dalralin.backup.server.web.taskhistory.cleanup;

import com.dalralin.backup.server.task.TaskHistoryCleanUpStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CleanUpCompletedLabelConverter implements TypeConverter{

	public static final String LABEL_FORMAT_STRING =   "%d / %d";
	
	public static String getProgress(TaskHistoryCleanUpStats cleanUpStats){		
		return String.format(LABEL_FORMAT_STRING, cleanUpStats.getSuccessfullyCleaned(),cleanUpStats.getAmountToClean());
	}
	
	@Override
	public Object coerceToBean(Object value,Component comp) {
		return null;
	}

	@Override
	public Object coerceToUi(Object value, Component component) {
		// A null value shows as an empty label, and a value that is not a stats object throws.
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

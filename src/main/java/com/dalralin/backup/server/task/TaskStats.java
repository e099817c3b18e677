/*
 * Base for task statistics classes. It provides a percentage helper that logs bad inputs and keeps
 * the result between 0 and 100.
 */
package com.dalralin.backup.server.task;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

public abstract class TaskStats {
	protected static final Logger logger = LoggerFactory.getLogger(TaskStats.class);
	
	/**
	 * Returns value / total × 100, clamped to 0..100. A total of 0 logs and returns 0. Results
	 * below 0 or above 100 are logged and clamped. For example, value 150 with total 100 gives
	 * 150, which logs and returns 100.0.
	 */
	protected Double getCleanPercentage(final String statName, final Double value, final Double total) {
		Double toReturn = Double.valueOf(0),
			   percent = 0.0;
		
		
		if(total == 0) {
			logger.error("Messages.Main.x-has-invalid-stat-values-params",
					new Object[] {statName, value, total, toReturn});
			
			return toReturn;
		}
		
		percent = (value / total) * 100.0;
		
		if(percent < 0) {
			logger.error("Messages.Main.x-has-invalid-stat-values-params",
					new Object[] {statName, value, total, percent});
					return 0.0;
		}else if(percent > 100.0) {
			logger.error("Messages.Main.x-has-invalid-stat-values-params",
					new Object[] {statName, value, total, percent});
					return 100.0;
		}
				
		return percent;
	}
}

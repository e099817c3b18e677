/*
 * Picks the icon CSS classes for a VM migration task's overall state, for one-way binding in the
 * task history view. getStateImageURL loads the TaskExecutionContext whose ID the stats carry and
 * maps its state to a class string. A finished task is split further by whether TaskFacade reports
 * alerts for it. Every result includes the z-icon-4x size class.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VmMigrationStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusImageURLConverter implements TypeConverter {

    
   
    
    public static String getStateImageURL(VmMigrationStats stats) {
    	// The context is looked up by ID on every conversion, so the icon follows the context's
    	// state rather than anything held in the stats object.
    	TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
        switch(ctx.getState()) {
	        case CANCELLED:
	            return "z-icon-ban z-icon-4x";
	        case DUPLICATE:
	        	return "z-icon-z-icon-retweet z-icon-4x";
	            
	        case ERROR:
	            return "z-icon-times-circle z-icon-4x";
	        case QUEUED:
	            return "z-icon-hourglass z-icon-4x";
	        case RUNNING:
	        	return "z-icon-spinner z-icon-pulse z-icon-4x";
	        case FINISHED:
	        	TaskFacade tf = TaskFacade.make();
	        	// A finished task with alerts gets a warning triangle instead of the check mark.
	        	if( tf.hasAlerts(ctx) ) {
	        		return "z-icon-exclamation-triangle z-icon-4x";
	        	} else {
	        		return "z-icon-check z-icon-4x";
	        	}
	          
	        // Any state not listed falls back to the same icon as ERROR.
	        default:
	            return "z-icon-times-circle z-icon-4x";
        }
    }
    
    public Object coerceToBean(Object value, Component component) {
        return null;
    }

    public Object coerceToUi(Object value, Component component) {
        if(value == null) {
            return "";
        }
        if(value instanceof VmMigrationStats) {
            VmMigrationStats devStat = (VmMigrationStats)value;
            return getStateImageURL(devStat);
        }
        throw new IllegalArgumentException(
                "object:" + value + " of type:" + value.getClass().getName()
                + "; expected type: " + VmMigrationStats.class.getName()
                );
    }
}

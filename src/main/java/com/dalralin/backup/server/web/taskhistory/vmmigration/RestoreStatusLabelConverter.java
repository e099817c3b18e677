/*
 * Maps a VM migration task's state to a short localized label, such as queued, running or failed,
 * for one-way binding. It uses the same lookup as the icon converter: the stats give a context ID,
 * and the loaded TaskExecutionContext gives the state. A finished task is split into alert or
 * success by TaskFacade. Despite its name, getStateImageURL returns label text, not a URL.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VmMigrationStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelConverter implements TypeConverter {

    
   
    
    public static String getStateImageURL(VmMigrationStats stats) {
    	TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
        switch(ctx.getState()) {
	        case CANCELLED:
	        	return ELFunctions.getLabel("Labels.UI.cancelled");
	
	        case DUPLICATE:
	        	return ELFunctions.getLabel("Labels.UI.duplicate");
	            
	        case ERROR:
	            // ERROR and any unlisted state both show the failed label.
	            return ELFunctions.getLabel("Labels.UI.failed");
	            
	        case QUEUED:
	        	return ELFunctions.getLabel("Labels.UI.queued");
	        	
	        case RUNNING:
	        	return ELFunctions.getLabel("Labels.UI.running");
	            
	        case FINISHED:
	        	TaskFacade tf = TaskFacade.make();
	        	// Alerts decide between the alert and success labels, and a new TaskFacade is made
	        	// for each conversion of a finished task.
	        	if( tf.hasAlerts(ctx) ) {
	        		return ELFunctions.getLabel("Labels.UI.alert");
	        	} else {
	        		return ELFunctions.getLabel("Labels.UI.success");
	        	}
	            
	
	        default:
	        	return ELFunctions.getLabel("Labels.UI.failed");
        }
    }
    
    public Object coerceToBean(Object value, Component component) {
        return null;
    }

    public Object coerceToUi(Object value, Component component) {
        // Null input shows as an empty label, as in the sibling converters.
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

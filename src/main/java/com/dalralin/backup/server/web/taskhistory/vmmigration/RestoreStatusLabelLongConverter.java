/*
 * Produces the longer, sentence-style description of a VM migration task's state. It is built the
 * same way as the short label: the context is loaded by the ID in the stats, its state picks a
 * label key, and a finished task is checked for alerts. ERROR has no case of its own here, so it
 * shares the default did-not-complete text with any unlisted state.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VmMigrationStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelLongConverter implements TypeConverter {
    public static String getStateImageURL(VmMigrationStats stats) {
    	// A context must exist for the stats' ID, since its state is read at once.
    	TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
        switch(ctx.getState()) {
	        case CANCELLED:
	        	return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
	        case DUPLICATE:
	        	return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
	        case QUEUED:
	        	return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
	        case RUNNING:
	        	return ELFunctions.getLabel("Labels.UI.task-is-now-running");
	        case FINISHED:
	        	TaskFacade tf = TaskFacade.make();
	        	// Alerts on a finished task choose the completed-with-alerts wording over
	        	// completed-successfully.
	        	if(tf.hasAlerts( ctx ) ) {
	        		return ELFunctions.getLabel("Labels.UI.vm-migration-completed-with-alerts");
	        	} else {
	        		return ELFunctions.getLabel("Labels.UI.vm-migration-completed-successfully");
	        	}
	        default:
	        	return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
        }
    }
    
    
    public Object coerceToBean(Object value, Component component) {
        return null;
    }

    public Object coerceToUi(Object value, Component component) {
        // Null input gives an empty string, the same as the other converters.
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

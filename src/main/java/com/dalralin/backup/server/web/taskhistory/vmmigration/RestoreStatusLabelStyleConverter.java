/*
 * Chooses a text style class for a VM migration task's state label. It returns red for cancelled,
 * error and any unlisted state, green only for a finished task without alerts, and plain bold
 * otherwise. The state comes from the TaskExecutionContext loaded by the ID in the stats, as in
 * the sibling converters.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VmMigrationStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelStyleConverter implements TypeConverter {

	/**
	 * These style class names are returned as they are to the bound component; NONE is the bold
	 * style with no colour.
	 */
	protected static final String RED="r1-bold-red";
	protected static final String GREEN="r1-bold-green";
	protected static final String NONE="r1-bold";
	
	
    
   
    
    public static String getStateImageURL(VmMigrationStats stats) {
    	TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
        switch(ctx.getState()) {
	        case CANCELLED:
	            return RED;
	        case DUPLICATE:
	        	return NONE;
	        case ERROR:
	            return RED;
	        case QUEUED:
	            return NONE;
	        case RUNNING:
	        	return NONE;
	        case FINISHED:
	        	TaskFacade tf = TaskFacade.make();
	        	// A finished task with alerts drops to the neutral style, so green marks only a
	        	// finish without alerts.
	        	if( tf.hasAlerts(ctx) ) {
	        		return NONE;
	        	} else {
	        		return GREEN;
	        	}
	        default:
	            return RED;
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

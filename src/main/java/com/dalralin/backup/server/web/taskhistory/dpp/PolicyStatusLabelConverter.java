/*
 * Maps a task run's state to a localized status label for UI data binding. getStateImageURL loads
 * the execution context by ID and switches on its state, and a finished run is further split by
 * failed-device count and alerts. coerceToUi feeds it the context ID and failed-device count from
 * task stats, returns empty text for null and throws for any other type. coerceToBean always
 * returns null.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.task.IBaseTaskStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class PolicyStatusLabelConverter implements TypeConverter {
        
	

	
	/**
	 * Despite its name this returns label text; for FINISHED, failed devices win over alerts, e.g.
	 * one failed device gives the "failed" label, zero failures plus alerts give "alert",
	 * otherwise "success".
	 */
	public static String getStateImageURL(UUID taskExecutionContextID,Integer failedDeviceCount) {
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, taskExecutionContextID);
		
		
		
		switch(ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getLabel("Labels.UI.cancelled");
		case DUPLICATE:
			return ELFunctions.getLabel("Labels.UI.duplicate");
		case ERROR:
			return ELFunctions.getLabel("Labels.UI.failed");
		case QUEUED:
			return ELFunctions.getLabel("Labels.UI.queued");
		case RUNNING:
			return ELFunctions.getLabel("Labels.UI.running");
		case FINISHED:
			// The count is unboxed here, so it must be non-null whenever the state is FINISHED.
			if(failedDeviceCount.intValue() > 0) {
				return ELFunctions.getLabel("Labels.UI.failed");
			}
			if(TaskFacade.make().hasAlerts(ctx)) {
				return ELFunctions.getLabel("Labels.UI.alert");
			}
			return ELFunctions.getLabel("Labels.UI.success");
		}
		return ELFunctions.getLabel("Labels.UI.failed"); // should never get here
		
	}
	

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null; // NOT USED
	}

	@Override
	public Object coerceToUi(Object value, Component comp) {
		// A null binding value shows as blank text.
		if(value == null) {
			return "";
		}
		
		if (value instanceof IBaseTaskStats) {
			IBaseTaskStats ctx =  (IBaseTaskStats)value;
			return getStateImageURL(ctx.getTaskExecutionContextID(), ctx.getFailedDeviceCount());
		} else {

			throw new IllegalArgumentException(
					"object:" + value + " of type:"
							+ value.getClass().getName()
							+ "; expected type: "
							+ DataProtectionPolicyStats.class.getName());
		}
	}

}

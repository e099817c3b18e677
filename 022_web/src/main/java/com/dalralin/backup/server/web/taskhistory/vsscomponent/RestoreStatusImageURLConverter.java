/*
 * Turns a VSS component restore stats object into an icon URL for a one-way ZK binding. It loads
 * the task execution context by the ID the stats hold and maps the context state to one of the
 * preset "xl" images. A FINISHED task also asks TaskFacade for alerts, so it shows a warning or a
 * check. coerceToBean returns null, so nothing flows back into the bean.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusImageURLConverter implements TypeConverter{
	protected static final String ICON_SIZE = "xl";
	/**
	 * Each URL is built once, when the class loads, and shared by every converter instance.
	 */
	protected static final String CANCEL_IMG_URL = ELFunctions.getImageURL("cancel", ICON_SIZE);
	protected static final String FAILED_IMG_URL =	ELFunctions.getImageURL("error", ICON_SIZE);
	protected static final String ALERTS_IMG_URL = ELFunctions.getImageURL("warning", ICON_SIZE);
	protected static final String SUCCESS_IMG_URL =  ELFunctions.getImageURL("check", ICON_SIZE);
	protected static final String DUPLICATE_IMG_URL = ELFunctions.getImageURL("duplicate", ICON_SIZE);
	protected static final String QUEUED_IMG_URL =  ELFunctions.getImageURL("queued", ICON_SIZE);
	protected static final String PROCESS_IMG_URL =  ELFunctions.getImageURL("process", ICON_SIZE);		
	
	public static String getStateImageURL(VSSComponentRestoreStats stats){
		
		TaskExecutionContext ctx = (TaskExecutionContext) EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		// A context that can no longer be found is shown with the same error icon as a failed
		// task.
		if(ctx == null){
			return FAILED_IMG_URL;
		}
		switch(ctx.getState()){
			case CANCELLED:
				return CANCEL_IMG_URL;
			case DUPLICATE:
				return DUPLICATE_IMG_URL;
			case ERROR:
				return FAILED_IMG_URL;
			case QUEUED:
				return QUEUED_IMG_URL;
			case RUNNING:
				return PROCESS_IMG_URL;
			// FINISHED is the one state that costs a second lookup: hasAlerts on the context picks
			// warning over check.
			case FINISHED:
				if(TaskFacade.make().hasAlerts(ctx)){
					return ALERTS_IMG_URL;
				}else{
					return SUCCESS_IMG_URL;
				}
			// Any state not listed above falls back to the error icon rather than showing no
			// image.
			default:
				return FAILED_IMG_URL;
		}
	}

	public Object coerceToBean(Object arg0, Component arg1) {
		// Returning null means edits in the UI never write a value back to the bean.
		return null;
	}
	
	public Object coerceToUi(Object object, Component arg1) {
		// A null binding value yields an empty URL, so no icon is drawn instead of an error.
		if(object == null){
			return "";
		}else if(object instanceof VSSComponentRestoreStats){
			VSSComponentRestoreStats devStat = (VSSComponentRestoreStats)object;
			return getStateImageURL(devStat);
		}else{
			// Any other type fails loudly, naming both the actual and the expected class.
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + VSSComponentRestoreStats.class.getName());
		}
		
	}
	

}

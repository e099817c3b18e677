/*
 * Gives the short localized status word for the task behind a bare metal restore. getStateImageURL
 * returns label text: it loads the TaskExecutionContext by the ID held in the stats and maps its
 * state to a label key. coerceToUi calls it for BareMetalRestoreStats values and rejects other
 * types.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelConverter implements TypeConverter {

	public static String getStateImageURL(BareMetalRestoreStats stats){
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class,stats.getTaskExecutionContextID());
		switch (ctx.getState()) {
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
			// FINISHED splits on alerts: the alert label when TaskFacade reports any, the success
			// label otherwise.
			if(TaskFacade.make().hasAlerts(ctx)){
				return ELFunctions.getLabel("Labels.UI.alert");
			}
			return ELFunctions.getLabel("Labels.UI.success");
		}
		// States outside the switch are shown as failed, like ERROR.
		return ELFunctions.getLabel("Labels.UI.failed");
	}

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		if(value == null){
			return "";
		}
		if(value instanceof BareMetalRestoreStats){
			BareMetalRestoreStats stats = (BareMetalRestoreStats) value;
			return getStateImageURL(stats);
		}
		throw new IllegalArgumentException("object:"+value+" of type:"+value.getClass().getName()+"; expected type: " + BareMetalRestoreStats.class.getName());
	}
}

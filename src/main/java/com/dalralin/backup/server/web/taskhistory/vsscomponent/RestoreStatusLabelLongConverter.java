/*
 * Produces the longer, sentence-style status text for a restore stats row. It uses the same
 * context lookup as the short label converter but has its own label keys. getLabel fetches the
 * task execution context by ID, branches on its state, and resolves the key through
 * ELFunctions.getLabel. coerceToUi wraps it with the same handling: null becomes an empty string
 * and a wrong type throws.
 */
package com.dalralin.backup.server.web.taskhistory.vsscomponent;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.VSSComponentRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelLongConverter implements TypeConverter {

	public static String getLabel(VSSComponentRestoreStats stats){
		String label;
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		// A context that is not found gives the did-not-complete text, which the default branch
		// also returns.
		if (ctx == null) {
			return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
		}
		// ERROR has no case here, so an errored task falls to default. For example, a context in
		// ERROR state yields the same did-not-complete text as a missing context.
		switch (ctx.getState()) {
			case CANCELLED:
				label = ELFunctions.getLabel("Labels.UI.task-was-cancelled");
			break;
			case DUPLICATE:
				label = ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
			break;
			case QUEUED:
				label = ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
			break;
			case RUNNING:
				label = ELFunctions.getLabel("Labels.UI.task-is-now-running");
			break;
			case FINISHED:
				if (TaskFacade.make().hasAlerts(ctx)){
					label = ELFunctions.getLabel("Labels.UI.restore-completed-with-alerts");
				} else {
					label = ELFunctions.getLabel("Labels.UI.restore-completed-successfully");
				}
			break;
			default:
				label = ELFunctions.getLabel("Labels.UI.task-did-not-complete");
		}
		return label;
	}
	@Override
	public Object coerceToBean(Object value, Component component) {
		return null;
	}
	
	@Override
	public Object coerceToUi(Object value, Component component) {
		if( value == null )
		{
			return "";
		}
		else if (value instanceof VSSComponentRestoreStats)
		{
			VSSComponentRestoreStats devStat = (VSSComponentRestoreStats) value;
			return getLabel(devStat);
		}
		else
		{
			throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: " + VSSComponentRestoreStats.class.getName());
		}
	}

}

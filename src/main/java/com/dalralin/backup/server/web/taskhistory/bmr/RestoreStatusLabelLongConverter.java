/*
 * Gives a full-sentence localized status for the task behind a bare metal restore.
 * getStateImageURL loads the TaskExecutionContext by the ID held in the stats and maps its state
 * to a longer label key. coerceToUi calls it for BareMetalRestoreStats values, returns "" for null
 * and throws for other types.
 */
package com.dalralin.backup.server.web.taskhistory.bmr;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BareMetalRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelLongConverter implements TypeConverter {

	public static String getStateImageURL(BareMetalRestoreStats stats) {
		TaskExecutionContext ctx = EntityManagerFacade
				.findPOJO(TaskExecutionContext.class,
						stats.getTaskExecutionContextID());
		// ERROR has no case here, so it reaches the final "did not complete" label together with
		// any other unlisted state.
		switch (ctx.getState()) {
		case CANCELLED:
			return ELFunctions.getLabel("Labels.UI.task-was-cancelled");
		case DUPLICATE:
			return ELFunctions.getLabel("Labels.UI.duplicate-task-did-not-run");
		case QUEUED:
			return ELFunctions.getLabel("Labels.UI.task-waiting-in-queue");
		case RUNNING:
			return ELFunctions.getLabel("Labels.UI.task-is-now-running");
		case FINISHED:
			// A finished restore reads "completed with alerts" when TaskFacade reports alerts for
			// the context, and "completed successfully" otherwise.
			if (TaskFacade.make().hasAlerts(ctx)) {
				return ELFunctions.getLabel("Labels.UI.bare-metal-restore-completed-with-alerts");
			}
			return ELFunctions.getLabel("Labels.UI.bare-metal-restore-completed-successfully");
		}
		return ELFunctions.getLabel("Labels.UI.task-did-not-complete");
	}

	public Object coerceToBean(Object value, Component component) {
		return null;
	}

	public Object coerceToUi(Object value, Component component) {
		if (value == null) {
			return "";
		}
		if (value instanceof BareMetalRestoreStats) {
			BareMetalRestoreStats stats = (BareMetalRestoreStats) value;
			return getStateImageURL(stats);
		}
		throw new IllegalArgumentException("object:" + value + " of type:"
				+ value.getClass().getName() + "; expected type: "
				+ BareMetalRestoreStats.class.getName());
	}

}

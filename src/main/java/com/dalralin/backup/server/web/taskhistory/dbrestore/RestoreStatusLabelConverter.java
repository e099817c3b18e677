/*
 * Turns a database restore's stats into a localized status label for its task run. It follows the
 * same state mapping as the image converter: the run is loaded by id from the stats, FINISHED
 * splits into the alert or success label depending on whether the run has alerts, and any unlisted
 * state gives the failed label. A null source gives an empty string, and a source of any other
 * type throws.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class RestoreStatusLabelConverter implements TypeConverter {
	/**
	 * Despite the name, this returns a label text looked up through ELFunctions, not an image URL.
	 */
	public static String getStateImageURL(DatabaseRestoreStats pDevStat){
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class,
				pDevStat.getTaskExecutionContextID());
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
			if (TaskFacade.make().hasAlerts(ctx)) {
				return ELFunctions.getLabel("Labels.UI.alert");
			} else {
				return ELFunctions.getLabel("Labels.UI.success");
			}
		}
		// States not matched above give the same label as ERROR.
		return ELFunctions.getLabel("Labels.UI.failed");
	}
    /**
     * Labels are display-only, so there is no conversion back to the bean.
     */
    @Override
    public Object coerceToBean(Object value, Component comp) {
	return null;
    }

    @Override
    public Object coerceToUi(Object pOBJ, Component component) {

	// If source object for the binding is null, return an empty string.
	if (pOBJ == null) {
	    return "";
	}

	// The label is derived from the run's state, not from any counts in the stats object.
	if (pOBJ instanceof DatabaseRestoreStats) {
	    DatabaseRestoreStats devStat = (DatabaseRestoreStats) pOBJ;
	    return getStateImageURL(devStat);
	}else {
	    throw new IllegalArgumentException("object:" + pOBJ
		    + " of type:" + pOBJ.getClass().getName()
		    + "; expected type: "
		    + DatabaseRestoreStats.class.getName());
	}
    }
}

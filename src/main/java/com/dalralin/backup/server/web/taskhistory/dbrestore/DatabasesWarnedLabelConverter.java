/*
 * Formats a DatabaseRestoreStats as "warned / selected", for example 2 warned of 5 selected gives
 * "2 / 5". A null source gives an empty string, any other type throws, and the UI-to-bean
 * direction always returns null.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabasesWarnedLabelConverter implements TypeConverter {
    protected static final String LABEL_FORMAT_STRING = "%s / %s";

    /**
     * Bean values are never set from the label, so this direction always returns null.
     */
    @Override
    public Object coerceToBean(Object arg0, Component arg1) {
	return null;
    }

    @Override
    public Object coerceToUi(Object pOBJ, Component arg1) {

	// If source object for the binding is null, return an empty string.
	if (pOBJ == null) {
	    return "";
	}

	if (pOBJ instanceof DatabaseRestoreStats) {
	    DatabaseRestoreStats stats = (DatabaseRestoreStats) pOBJ;
	    return String.format(LABEL_FORMAT_STRING, stats.getDatabasesWarned(), stats.getDatabasesSelected());
	} else {
	    throw new IllegalArgumentException("object:" + pOBJ
		    + " of type:" + pOBJ.getClass().getName() + "; expected type: "
		    + TaskExecutionContext.class.getName());
	}
    }
}

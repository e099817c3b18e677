/*
 * Maps a DatabaseRestoreStats bean to a CSS class for ZK data binding. The row is marked green
 * when the restored count matches the selected count, and gets no class otherwise; the reverse
 * direction returns null.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DatabaseRestoreStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class DatabasesRestoredCSSClassConverter implements TypeConverter {

    
    protected static final String ALL_SUCCESSFUL_CLASS = "r1-bold-green";
    
    @Override
    public Object coerceToBean(Object value, Component ctx) {
        return null;
    }

    @Override
    public Object coerceToUi(Object beanObj, Component ctx) {
        if( beanObj == null ){
            // A null bean yields an empty string, so no style class is applied.
            return "";
        }
        if( beanObj instanceof DatabaseRestoreStats ){
            DatabaseRestoreStats stats = (DatabaseRestoreStats)beanObj;
            // Compares the two getter results with ==; with 5 selected and 5 restored this gives
            // "r1-bold-green", and with 4 restored it gives an empty string.
            return stats.getDatabasesRestored() ==  stats.getDatabasesSelected() ? ALL_SUCCESSFUL_CLASS : "";
        }
        throw new IllegalArgumentException("object:" + beanObj + " of type:" + beanObj.getClass().getName() + "; expected type: " + TaskExecutionContext.class.getName());
    }

}

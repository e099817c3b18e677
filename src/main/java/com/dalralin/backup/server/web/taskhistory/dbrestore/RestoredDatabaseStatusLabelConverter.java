/*
 * Picks the status text for a restored database row, as a one-way ZK type converter. coerceToUi
 * unwraps a browseable database to its RestoredDatabase, then chooses text from two flags: the
 * database's own success and whether all its children restored.
 */
package com.dalralin.backup.server.web.taskhistory.dbrestore;

import com.dalralin.backup.server.om.pojo.RestoredDatabase;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

/**
 * Takes a restored database object and gets the status label to indicate success or one or more children failed to restore.
 */
public class RestoredDatabaseStatusLabelConverter implements TypeConverter {

    /* (non-Javadoc)
     * @see org.zkoss.zkplus.databind.TypeConverter#coerceToBean(java.lang.Object, org.zkoss.zk.ui.Component)
     */
    @Override
    public Object coerceToBean(Object val, Component arg1) {
        return null;
    }

    /* (non-Javadoc)
     * @see org.zkoss.zkplus.databind.TypeConverter#coerceToUi(java.lang.Object, org.zkoss.zk.ui.Component)
     */
    @Override
    public Object coerceToUi(Object val, Component arg1) {
        if (val == null) {
            return "";
        }
        // Browser rows bind the wrapper, so it is reduced to the database before the type check.
        if (val instanceof DatabasesRestoredWindow.BrowseableDatabase) {
            DatabasesRestoredWindow.BrowseableDatabase browseableDatabase = (DatabasesRestoredWindow.BrowseableDatabase) val;
            val = browseableDatabase.getDatabase();
        }

        if (val instanceof RestoredDatabase) {
            RestoredDatabase rdb = (RestoredDatabase) val;
            // Success text when the database and all its children succeeded, and the error text
            // whenever the database failed. When the database succeeded but a child did not, the
            // text comes from the error messages through getMessage rather than from the labels.
            return rdb.getSuccessful() ? rdb.getAllChildrenSuccessful() ? ELFunctions.getLabel("Labels.UI.success") : ELFunctions.getMessage("Errors.Main.one-or-more-database-children-failed-to-restore") : ELFunctions.getLabel("Labels.UI.error");
        } else {
            // Any other bound type fails at once, naming the actual and expected class.
            throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + "; expected type: " + RestoredDatabase.class.getName());
        }
    }
}

/*
 * Turns a bound database instance or restore window into a Boolean that controls whether alternate
 * host and port fields are shown; conversion goes one way, since coerceToBean always returns null.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.db.SupportedDatabaseType;
import com.dalralin.backup.server.disksafe.metadata.entity.db.DatabaseInstance;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class AlternateAgentRestoreHostAndPortVisibilityConverter implements TypeConverter {
    public Object coerceToBean(Object value, Component comp) {
        return null; // Not used
    }

    /**
     * Decides visibility depending on the object type
     * - not visible for SQL Server
     */
    public Object coerceToUi(Object value, Component comp) {

        // A null value hides the fields.
        if(value == null) return false;

        if(value instanceof DatabaseInstance){
            DatabaseInstance tmpInstance = (DatabaseInstance)value;
            // A DatabaseInstance is visible unless its type is SQL Server.
            if(SupportedDatabaseType.SQLSERVER.equals(tmpInstance.getDataBaseType()))
                return false;
            else
                return true;
        }else if( value instanceof DatabaseRestoreWindow ){
            // For a restore window, SQL Server hides the fields only when a database instance is
            // set; otherwise visibility follows the window's use-alternate-host flag.
            DatabaseRestoreWindow tmpWindowObject =  (DatabaseRestoreWindow)value;
            if(tmpWindowObject.getDatabaseInstance() != null)  {
                if(tmpWindowObject.getIsSQLServer()) {
                    return false;

                }
            }
            return tmpWindowObject.getUseAlternateHost();
        }else {
            // Any other type is rejected, and the message names both accepted classes.
            throw new IllegalArgumentException("object:"+value 
                    + " of type:"+value.getClass().getName()
                    +"; expected type: "+DatabaseInstance.class.getName() +" Or "+ DatabaseRestoreWindow.class.getName());
        }
    }
}

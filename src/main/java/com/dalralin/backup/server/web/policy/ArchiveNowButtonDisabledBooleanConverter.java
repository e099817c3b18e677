/*
 * Turns a selected policy into the disabled flag for an Archive Now button. The conversion is one
 * way: coerceToBean always returns null, so changes in the UI are never written back.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class ArchiveNowButtonDisabledBooleanConverter implements TypeConverter {

    public Object coerceToBean( Object object , Component component ) {
        return null;
    }

    public Object coerceToUi( Object object , Component component ) {
        // No selection leaves the button enabled.
        if( object == null ) {
            return false;
        }
        if( object instanceof Controller.SelectableDPPInfo ) {
            Controller.SelectableDPPInfo info = (Controller.SelectableDPPInfo)object;
            // A missing pointer, or one whose id is no longer found through EntityManagerFacade,
            // also leaves the button enabled.
            if( info.getPointer() == null
                    || EntityManagerFacade.findPOJO( DiskSafePointer.class, info.getPointer().getId() ) == null ) {
                return false;
            }
            // Disabled unless the policy is enabled and has an archive scheduled; for example,
            // enabled with no archive gives !(true && false), which is true.
            return !( info.getEnabled() && info.hasArchiveScheduled() );
        } else {
            throw new IllegalArgumentException( "object:" + object + " of type:" + object.getClass().getName()
                    + "; expected type: " + Controller.SelectableDPPInfo.class.getName() );
        }
    }
}

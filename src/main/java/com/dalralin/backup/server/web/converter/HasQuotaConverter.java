/*
 * Shows whether a volume has a quota. Any VolumeQuotaType other than NONE maps to true, null maps
 * to false, and other types throw.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class HasQuotaConverter implements TypeConverter{

    public Object coerceToBean(Object value, Component comp) {
        return null;
    }

    public Object coerceToUi(Object value, Component comp) {
        if(value == null){
            return false;
        }

        if(value instanceof VolumeQuotaType){
            // Compares against NONE instead of listing the quota kinds, so any other constant
            // counts as having a quota.
            return ! VolumeQuotaType.NONE.equals((VolumeQuotaType)value);
        }else{
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +  "; expected type: " + VolumeQuotaType.class.getName());
        }
    }

}

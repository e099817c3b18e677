/*
 * Converts a RecoveryPointInfo into a Boolean for ZK data binding that says whether a bare-metal
 * restore can be offered. The result is false when the feature is unsupported or the point is
 * replicating, deleting or deleted; otherwise it is whether any filesystem member is complete.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.web.FeatureUtil;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanBareMetalRestoreBooleanConverter implements TypeConverter
{

    public CanBareMetalRestoreBooleanConverter()
    {
        // default constructor;
    }

    @Override
    public Object coerceToBean(Object recoveryPointInfo, Component comp)
    {
        // Binding runs one way only; no value is written back to the bean.
        return null;
    }

    @Override
    public Object coerceToUi(Object obj, Component comp)
    {
    	// This check runs before the type check, so with the feature off any input yields false.
    	if(!FeatureUtil.supportsBareMetalRestore()){
    		return false;
    	}
        if (obj instanceof RecoveryPointInfo)
        {
            RecoveryPointInfo rpi = (RecoveryPointInfo) obj;
            RecoveryPoint rp = rpi.getRecoveryPoint();
            
            if(rp.isReplicating() || rp.isDeleting() || rp.isDeleted()){
            	return false;
            }
            return rp.isAnyFilesystemMemberComplete();
        }
        else
        {
            throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName() + "; expected type: "
                    + RecoveryPointInfo.class.getName());
        }
    }

}

/*
 * Decides whether a permission value grants a requested agent permission. User and group
 * permission objects answer for themselves. A raw Integer is read as a bitmask in which the FULL
 * bit grants every permission; otherwise the requested permission's bit must be set. Null gives
 * false, and other types throw.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.GroupAgentPermission;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;

public abstract class GrantedAgentPermissionBooleanConverter {
    
    public static boolean hasPermission(Object value, GrantedAgentPermission hasPerm){ 
        if(value == null){
            return false;
        }
        
        if(value instanceof UserAgentPermission){
            return ((UserAgentPermission)value).hasPermission(hasPerm);
        }else if(value instanceof GroupAgentPermission){
            return ((GroupAgentPermission)value).hasPermission(hasPerm);
        }else if(value instanceof Integer){
            Integer bitmask = (Integer)value;
            
            //Check for full permission
            if( (bitmask.intValue() & GrantedAgentPermission.FULL.getBitmask()) != 0){
                return true;
            }
            
            if( (bitmask.intValue() & hasPerm.getBitmask()) != 0){
                 return true;
            }
            return false;
        }else{
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() +  "; expected type: " + UserAgentPermission.class.getName() + " or " + GroupAgentPermission.class.getName());
        }
    }

}

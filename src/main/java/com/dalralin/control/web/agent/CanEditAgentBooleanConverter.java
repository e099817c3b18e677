/*
 * Maps a per-user or per-group agent permission to a Boolean for the ZK UI. It is true when the
 * bit mask holds FULL or AGENT. A null value gives false, other types throw
 * IllegalArgumentException, and conversion back to the bean returns null.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanEditAgentBooleanConverter implements TypeConverter {

    public Object coerceToBean(Object value, Component component) {
        return null;
    }

    public Object coerceToUi(Object value, Component component) {
        if (value == null) {
            return false;
        }

        if (value instanceof UserAgentPermission) {
            UserAgentPermission uap = (UserAgentPermission) value;
            // A value that holds AGENT but not FULL fails this check and passes the next one,
            // giving true. A value that holds neither falls through to false.
            if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL)) {
                return true;
            }
            if (uap.hasPermissionBitMask(GrantedAgentPermission.AGENT)) {
                return true;
            }

        } else if (value instanceof GroupAgentPermission) {

            // The group branch applies the same two checks as the user branch, so both kinds of
            // grant render the same way.
            GroupAgentPermission uap = (GroupAgentPermission) value;
            if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL)) {
                return true;
            }
            if (uap.hasPermissionBitMask(GrantedAgentPermission.AGENT)) {
                return true;
            }


        } else {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "
                    + UserAgentPermission.class.getCanonicalName());
        }
        return false;

    }
}

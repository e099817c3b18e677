/*
 * Maps a per-user or per-group agent permission to a Boolean for the ZK UI. It is true when the
 * bit mask holds FULL or USERS. A null value gives false, other types throw
 * IllegalArgumentException, and conversion back to the bean returns null.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.GroupAgentPermission;
import com.dalralin.control.dao.pojo.UserAgentPermission;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class CanEditUsersBooleanConverter implements TypeConverter {

    public Object coerceToBean(Object value, Component component) {
        return null;
    }

    public Object coerceToUi(Object value, Component component) {
        if (value == null) {
            return false;
        }

        if (value instanceof UserAgentPermission) {
            UserAgentPermission uap = (UserAgentPermission) value;
            // Either bit suffices. A mask with USERS and no FULL passes on the second check, and
            // one with neither reaches false at the end.
            if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL)) {
                return true;
            }
            if (uap.hasPermissionBitMask(GrantedAgentPermission.USERS)) {
                return true;
            }
        } else if (value instanceof GroupAgentPermission) {

            // The group branch mirrors the user branch, so both permission kinds follow one rule.
            GroupAgentPermission uap = (GroupAgentPermission) value;
            if (uap.hasPermissionBitMask(GrantedAgentPermission.FULL)) {
                return true;
            }
            if (uap.hasPermissionBitMask(GrantedAgentPermission.USERS)) {
                return true;
            }
        } else {
            throw new IllegalArgumentException("object:" + value + " of type:" + value.getClass().getName() + "; expected type: "
                    + UserAgentPermission.class.getCanonicalName());
        }
        return false;
    }
}

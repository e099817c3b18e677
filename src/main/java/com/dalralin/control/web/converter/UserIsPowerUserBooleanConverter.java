/*
 * Turns a table row into a power-user flag for one-way ZK binding, accepting a User directly or
 * one wrapped in a SelectableUser or UserAgentPermission.
 */
package com.dalralin.control.web.converter;

import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.UserAgentPermission;
import com.dalralin.control.web.user.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserIsPowerUserBooleanConverter implements TypeConverter {

    @Override
    public Object coerceToBean(Object val, Component comp) {
        // Nothing is written back from the UI, so the bean side always receives null.
        return null;
    }

    @Override
    public Object coerceToUi(Object val, Component component) {
        // An empty binding shows as not a power user instead of failing.
        if (val == null) {
            return Boolean.FALSE;
        }

        // Figure out the object type and get the User object from it.
        if (val instanceof Controller.SelectableUser) {
            // Each wrapper is unwrapped in turn, and anything that is still not a User at the end
            // falls through to the exception below.
            val = ((Controller.SelectableUser) val).getUser();
        }
        if (val instanceof UserAgentPermission) {
            val = ((UserAgentPermission) val).getUser();
        }

        if (val instanceof User) {
            return ((User) val).isPowerUser();
        }

        throw new IllegalArgumentException("object:" + val + " of type:" + val.getClass().getName() + ";" +
                " expected type: " + User.class.getName() + " or " +
                Controller.SelectableUser.class.getName() + " or " +
                UserAgentPermission.class.getName());
    }
}

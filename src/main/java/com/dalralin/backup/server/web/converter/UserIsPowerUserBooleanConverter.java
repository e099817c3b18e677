/*
 * Reports whether a user is a power user for ZK binding. It first unwraps a SelectableUser and
 * then a UserAgentPermission to reach the User. Null gives false, other types throw, and
 * coerceToBean returns null.
 */
package com.dalralin.backup.server.web.converter;

import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.web.user.Controller;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserIsPowerUserBooleanConverter implements TypeConverter {
    public Object coerceToBean(final Object obj, final Component comp) {
        return null;
    }

    public Object coerceToUi(Object value, final Component comp) {
        if (value == null)
            return false;

        // Each unwrap reassigns value, so the next test sees the inner object; a SelectableUser is
        // only unwrapped once, down to what getUser returns. If a getter returns null, no test
        // matches and the getClass call below throws NullPointerException instead of
        // IllegalArgumentException.
        if (value instanceof Controller.SelectableUser)
            value = ((Controller.SelectableUser) value).getUser();

        if (value instanceof UserAgentPermission)
            value = ((UserAgentPermission) value).getUser();

        if (value instanceof User)
            return ((User) value).isPowerUser();

        String typeString = "unknown";

        typeString = value.getClass().getName();

        throw new IllegalArgumentException(
                new StringBuilder().append("object:").append(value).append(" of type:").append(typeString).append(";")
                        .append(" expected type: ").append(User.class.getName()).append(" or ")
                        .append(Controller.SelectableUser.class.getName()).append(" or ")
                        .append(UserAgentPermission.class.getName()).toString());
    }
}

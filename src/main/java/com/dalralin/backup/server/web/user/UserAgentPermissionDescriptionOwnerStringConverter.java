/*
 * Converts a UserAgentPermission into the text shown for its agent, and adds a localized owner
 * marker when that agent's owner is the permission's own user. Only the bean-to-UI direction
 * produces a value.
 */
package com.dalralin.backup.server.web.user;

import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.UserAgentPermission;
import com.dalralin.backup.server.web.ELFunctions;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class UserAgentPermissionDescriptionOwnerStringConverter implements TypeConverter {

    /**
     * Conversion is one-way: any value coming back from the UI becomes null.
     */
    @Override
    public Object coerceToBean(Object obj, Component comp) {
        return null;
    }

    /**
     * Null input and a permission without an agent both give an empty string, and any other type
     * throws. For example, if the agent's description is "Server A" and the label resolves to
     * "Owner", an owning user sees "Server A (Owner)".
     */
    @Override
    public Object coerceToUi(Object obj, Component comp) {
        if(obj == null) {
            return "";
        } else if(obj instanceof UserAgentPermission) {
            Agent agent = ((UserAgentPermission)obj).getAgent();
            if(agent == null) {
                return "";
            }else {

                User user = ((UserAgentPermission)obj).getUser();
                // The owner is null-checked first because equals is called on it, with the
                // permission's user as the argument.
                if(agent.getOwner() != null && agent.getOwner().equals(user)) {
                    return String.format("%s (%s)", agent.getDescription(), ELFunctions.getLabel("Labels.UI.owner"));
                }else {
                    return agent.getDescription();
                }
            }
        }else {
            throw new IllegalArgumentException("object:"+obj+" of type:"+obj.getClass().getName()+"; expected type: "+UserAgentPermission.class.getName());
        }
    }

}

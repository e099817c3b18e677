/*
 * Links a group to an agent by string IDs and lists the AgentPermission values that the group
 * holds on that agent.
 */
package com.dalralin.backup.server.api.group;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "groupAgentPermission", propOrder = {
    "agentID",
    "groupID",
    "permissions"
})
public class GroupAgentPermission {

    protected String agentID;
    protected String groupID;
    // nillable means a null entry in the list is marshalled as an xsi:nil element rather than
    // skipped.
    @XmlElement(nillable = true)
    protected List<AgentPermission> permissions;

    public String getAgentID() {
        return agentID;
    }

    public void setAgentID(String value) {
        this.agentID = value;
    }

    public String getGroupID() {
        return groupID;
    }

    public void setGroupID(String value) {
        this.groupID = value;
    }

    // There is no setter. Callers add permissions to the list returned here, which is created
    // empty on the first call, so this never returns null.
    public List<AgentPermission> getPermissions() {
        if (permissions == null) {
            permissions = new ArrayList<AgentPermission>();
        }
        return this.permissions;
    }

}

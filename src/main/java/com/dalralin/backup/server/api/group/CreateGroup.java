/*
 * Request that creates a group from plain values. User IDs are strings here rather than the UUIDs
 * that Group uses, and propOrder fixes the element order.
 */
package com.dalralin.backup.server.api.group;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "createGroup", propOrder = {
    "name",
    "description",
    "userIDs",
    "groupAgentPermissions"
})
public class CreateGroup {

    protected String name;
    protected String description;
    protected List<String> userIDs;
    // With no import, GroupAgentPermission here resolves to this package's class, not the
    // agent-package class that Group imports.
    protected List<GroupAgentPermission> groupAgentPermissions;

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    // Neither list has a setter. Callers fill the live list this getter returns, which is created
    // empty on the first call, so the getter never returns null.
    public List<String> getUserIDs() {
        if (userIDs == null) {
            userIDs = new ArrayList<String>();
        }
        return this.userIDs;
    }

    public List<GroupAgentPermission> getGroupAgentPermissions() {
        if (groupAgentPermissions == null) {
            groupAgentPermissions = new ArrayList<GroupAgentPermission>();
        }
        return this.groupAgentPermissions;
    }

}

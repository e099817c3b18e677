package com.dalralin.backup.server.api.group;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder lists the fields alphabetically and must name every one; renaming a field means
 * editing it here as well.
 */
@XmlAccessorType(XmlAccessType.FIELD) 
@XmlType(name = "group", propOrder = {
    "description",
    "groupAgentPermissions",
    "id",
    "name",
    "userIDs",
    "volumeIDs"
})
public class Group {

    protected String description;
    // Nillable list: a null item is written as an xsi:nil element instead of being dropped.
    @XmlElement(nillable = true)
    protected List<GroupAgentPermission> groupAgentPermissions;
    protected String id;
    protected String name;
    @XmlElement(nillable = true)
    protected List<String> userIDs;
    @XmlElement(nillable = true)
    protected List<String> volumeIDs;

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    // The list getters create an empty list on first call and return the field itself, so edits go
    // straight into this group.
    public List<GroupAgentPermission> getGroupAgentPermissions() {
        if (groupAgentPermissions == null) {
            groupAgentPermissions = new ArrayList<GroupAgentPermission>();
        }
        return this.groupAgentPermissions;
    }

    public String getId() {
        return id;
    }

    public void setId(String value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public List<String> getUserIDs() {
        if (userIDs == null) {
            userIDs = new ArrayList<String>();
        }
        return this.userIDs;
    }

    public List<String> getVolumeIDs() {
        if (volumeIDs == null) {
            volumeIDs = new ArrayList<String>();
        }
        return this.volumeIDs;
    }

}

/*
 * Carries a group between client and server as a JAXB bean. Scalar fields have plain getters and
 * setters. Each list getter creates an empty list on first use, so callers can add to it directly.
 * Unlike in CreateGroup, the lists also have setters, which replace the stored reference outright.
 */
package com.dalralin.backup.server.api.group;

import com.dalralin.backup.server.api.agent.GroupAgentPermission;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * A group of users as the Group service reads and writes it: its users, the volumes it may use
 * and its permissions on agents.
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
    // nillable lets a null entry inside the list be written as an xsi:nil element instead of being
    // dropped.
    @XmlElement(nillable = true)
    protected List<GroupAgentPermission> groupAgentPermissions;
    protected UUID id;
    protected String name;
    @XmlElement(nillable = true)
    protected List<UUID> userIDs;
    @XmlElement(nillable = true)
    protected List<UUID> volumeIDs;

    // JAXB needs this no-argument constructor to create the bean when unmarshalling.
    public Group() {
    }

    // Sets only the ID. The other scalars stay null, and the lists appear when their getters are
    // first called.
    public Group(UUID id) {
        this.id = id;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String value) {
        this.description = value;
    }

    public List<GroupAgentPermission> getGroupAgentPermissions() {
        if (groupAgentPermissions == null) {
            groupAgentPermissions = new ArrayList<GroupAgentPermission>();
        }
        return this.groupAgentPermissions;
    }

    // The given list is stored by reference, so later changes to it show through. Passing null is
    // allowed, and the next getter call then swaps in a new empty list.
    public void setGroupAgentPermissions(List<GroupAgentPermission> groupAgentPermissions) {
        this.groupAgentPermissions = groupAgentPermissions;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID value) {
        this.id = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String value) {
        this.name = value;
    }

    public List<UUID> getUserIDs() {
        if (userIDs == null) {
            userIDs = new ArrayList<UUID>();
        }
        return this.userIDs;
    }

    // Same as the other list setters: the reference is stored as is, and a null is replaced lazily
    // by the getter.
    public void setUserIDs(List<UUID> userIDs) {
        this.userIDs = userIDs;
    }

    public List<UUID> getVolumeIDs() {
        if (volumeIDs == null) {
            volumeIDs = new ArrayList<UUID>();
        }
        return this.volumeIDs;
    }

    public void setVolumeIDs(List<UUID> volumeIDs) {
        this.volumeIDs = volumeIDs;
    }

}

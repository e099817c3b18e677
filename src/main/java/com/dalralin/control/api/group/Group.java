/*
 * Holds a group as the API exposes it. It is a mutable bean with a no-argument constructor and
 * getter and setter pairs, which GroupUtil.translate fills from a stored group and
 * GroupServiceImpl reads in createGroup and updateGroup.
 */
package com.dalralin.control.api.group;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * API-side group: its id, name, description and the ids of its users.
 */
public class Group {

    protected UUID id;
    protected String name;
    protected String description;
    /**
     * Starts as an empty list, so the getter returns null only after setUserIDs(null). Getter and
     * setter share the list itself, so a caller's edits reach this group.
     */
    protected List<UUID> userIDs = new ArrayList<UUID>();

    public Group() {
        super();
    }

    public UUID getId() {
        return id;
    }

    public void setId(final UUID id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(final String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(final String description) {
        this.description = description;
    }

    public List<UUID> getUserIDs() {
        return userIDs;
    }

    public void setUserIDs(final List<UUID> userIDs) {
        this.userIDs = userIDs;
    }
}

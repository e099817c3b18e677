/*
 * Gives entities one populateJSON hook to call before JSON use.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

public interface JsonConverter {
    public void populateJSON();
}

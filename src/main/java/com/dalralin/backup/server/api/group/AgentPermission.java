/*
 * Agent permission values bound to the XML enumeration agentPermission, where each constant's XML
 * text is its own name.
 */
package com.dalralin.backup.server.api.group;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "agentPermission")
@XmlEnum
public enum AgentPermission {

    FULL_CONTROL,
    CAN_EDIT_AGENT,
    CAN_EDIT_DISK_SAFES,
    CAN_EDIT_POLICIES,
    CAN_EDIT_USERS,
    CAN_BROWSE,
    CAN_RESTORE,
    CAN_VIEW_TASK_HISTORY;

    public String value() {
        return name();
    }

    /**
     * valueOf matches the name exactly, including case. It throws IllegalArgumentException for an
     * unknown name and NullPointerException for null.
     */
    public static AgentPermission fromValue(String v) {
        return valueOf(v);
    }

}

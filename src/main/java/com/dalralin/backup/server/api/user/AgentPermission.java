package com.dalralin.backup.server.api.user;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for agentPermission.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;simpleType name="agentPermission">
 *   &lt;restriction base="{http://www.w3.org/2001/XMLSchema}string">
 *     &lt;enumeration value="FULL_CONTROL"/>
 *     &lt;enumeration value="CAN_EDIT_AGENT"/>
 *     &lt;enumeration value="CAN_EDIT_DISK_SAFES"/>
 *     &lt;enumeration value="CAN_EDIT_POLICIES"/>
 *     &lt;enumeration value="CAN_EDIT_USERS"/>
 *     &lt;enumeration value="CAN_BROWSE"/>
 *     &lt;enumeration value="CAN_RESTORE"/>
 *     &lt;enumeration value="CAN_VIEW_TASK_HISTORY"/>
 *   &lt;/restriction>
 * &lt;/simpleType>
 * </pre>
 * 
 */
@XmlType(name = "agentPermission")
@XmlEnum
public enum AgentPermission {

    /**
     * The constant names are the XML values, because value() returns name(). Renaming a constant
     * changes what goes over the wire.
     */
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
     * Uses valueOf, so v must match a constant name exactly, case included. An unknown name throws
     * IllegalArgumentException, and null throws NullPointerException.
     */
    public static AgentPermission fromValue(String v) {
        return valueOf(v);
    }

}

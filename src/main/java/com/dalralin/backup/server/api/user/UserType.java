/*
 * Lists the three user kinds sent over the user web service, each as its exact constant name;
 * fromValue rejects any other string.
 */
package com.dalralin.backup.server.api.user;

import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlType;

@XmlType(name = "userType")
@XmlEnum
public enum UserType {

    SUPER_USER,
    SUB_USER,
    POWER_USER;

    public String value() {
        return name();
    }

    public static UserType fromValue(String v) {
        return valueOf(v);
    }

}

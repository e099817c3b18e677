/*
 * Maps the four visibility levels offered by the API onto the entity's visibility constants, and
 * finds an API level again from the entity value's string form.
 */
package com.dalralin.backup.server.rest.credential;

import com.dalralin.backup.server.om.entity.Credentials;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum CredentialVisibility {
    NONE(Credentials.CredentialVisibility.NONE),
    ALL_USERS(Credentials.CredentialVisibility.ALL_USERS),
    POWER_USERS(Credentials.CredentialVisibility.POWER_USERS),
    SUB_USERS(Credentials.CredentialVisibility.SUB_USERS);

    private CredentialVisibility(Credentials.CredentialVisibility ctype) {
        this.ctype = ctype;
    }

    private Credentials.CredentialVisibility ctype;

    public Credentials.CredentialVisibility getAttributeType() {
        return this.ctype;
    }

    /**
     * Compares the key with each mapped entity constant's toString and returns the first match, or
     * null when none matches; translateFromOM stores that result as it is.
     */
    public static CredentialVisibility getByDataKey(String dataKey) {
        for (CredentialVisibility cType : values())
            if (cType.getAttributeType().toString().equals(dataKey)) {
                return cType;
            }
        return null;
    }
}

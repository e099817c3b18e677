/*
 * Maps each credential kind offered by the API onto the matching constant of the entity's own
 * credential type enum, and finds the API constant again from that entity value's string form.
 */
package com.dalralin.backup.server.rest.credential;

import com.dalralin.backup.server.om.entity.Credentials;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum CredentialType {

    AMAZON_GLACIER(Credentials.CredentialType.AMAZON_GLACIER),
    FTP(Credentials.CredentialType.FTP),
    AMAZON_S3(Credentials.CredentialType.AMAZON_S3);

    private CredentialType(Credentials.CredentialType ctype) {
        this.ctype = ctype;
    }

    private Credentials.CredentialType ctype;

    public Credentials.CredentialType getAttributeType() {
        return this.ctype;
    }

    /**
     * Searches the three constants and compares the key with the toString of each mapped entity
     * constant. Returns the first match, or null when none matches; translateFromOM stores that
     * result as it is.
     */
    public static CredentialType getByDataKey(String dataKey) {
        for (CredentialType cType : values())
            if (cType.getAttributeType().toString().equals(dataKey))
                return cType;
        return null;
    }
}

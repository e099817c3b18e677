/*
 * Maps the credential types exposed by the REST API onto the internal Credentials.CredentialType
 * values, one constant wrapping each.
 */
package com.dalralin.backup.server.rest.credential;

import com.dalralin.backup.server.om.entity.Credentials;

import javax.xml.bind.annotation.XmlEnum;

@XmlEnum
public enum CredentialType {
    AMAZON_GLACIER(Credentials.CredentialType.AMAZON_GLACIER),
    FTP(Credentials.CredentialType.FTP),;

    private Credentials.CredentialType ctype;

    private CredentialType(Credentials.CredentialType ctype) {
        this.ctype = ctype;
    }

    public Credentials.CredentialType getAttributeType() {
        return ctype;
    }

    /**
     * Linear search matching the wrapped type's toString against dataKey. It returns null when
     * nothing matches.
     */
    public static CredentialType getByDataKey(String dataKey) {
        for (CredentialType cType : CredentialType.values()) {
            if (cType.getAttributeType().toString().equals(dataKey)) {
                return cType;
            }
        }
        return null;
    }

}

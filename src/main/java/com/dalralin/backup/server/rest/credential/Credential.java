/*
 * JAXB-bound request and response bean for one credential, carrying identity, owner, name, type,
 * visibility and one details object per supported type. CredentialUtil reads only the details
 * field that matches type when translating inbound, and fills only that field outbound, leaving
 * the others null.
 */
package com.dalralin.backup.server.rest.credential;

import com.dalralin.backup.server.om.pojo.credential_details.AmazonGlacierDetails;
import com.dalralin.backup.server.om.pojo.credential_details.AmazonS3Details;
import com.dalralin.backup.server.om.pojo.credential_details.FTPDetails;

import java.util.UUID;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement
public class Credential {
    /**
     * Null is accepted on creation; update requires it and finds it among the caller's accessible
     * credentials.
     */
    private UUID uuid;
    /**
     * Required on input; the calling user must have user permission over this owner.
     */
    private UUID ownerID;
    private String name;
    private CredentialType type;
    private CredentialVisibility visibility;
    /**
     * On output, its username is filled from the decrypted first key slot.
     */
    private FTPDetails ftpDetails;
    private AmazonGlacierDetails amazonGlacierDetails;
    private AmazonS3Details amazonS3Details;
    public Credential() {
    }

    public UUID getUuid() {
        return this.uuid;
    }

    public void setUuid(UUID uuid) {
        this.uuid = uuid;
    }

    public UUID getOwnerID() {
        return this.ownerID;
    }

    public void setOwnerID(UUID ownerID) {
        this.ownerID = ownerID;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public CredentialType getType() {
        return this.type;
    }

    public void setType(CredentialType type) {
        this.type = type;
    }

    public CredentialVisibility getVisibility() {
        return this.visibility;
    }

    public void setVisibility(CredentialVisibility visibility) {
        this.visibility = visibility;
    }

    public FTPDetails getFTPDetails() {
        return this.ftpDetails;
    }

    public void setFTPDetails(FTPDetails ftpDetails) {
        this.ftpDetails = ftpDetails;
    }

    public AmazonGlacierDetails getAmazonGlacierDetails() {
        return this.amazonGlacierDetails;
    }

    public void setAmazonGlacierDetails(AmazonGlacierDetails amazonGlacierDetails) {
        this.amazonGlacierDetails = amazonGlacierDetails;
    }

    public AmazonS3Details getAmazonS3Details() {
        return this.amazonS3Details;
    }

    public void setAmazonS3Details(AmazonS3Details amazonS3Details) {
        this.amazonS3Details = amazonS3Details;
    }
}

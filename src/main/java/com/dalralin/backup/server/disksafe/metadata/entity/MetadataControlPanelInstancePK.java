/*
 * Defines the composite key that names one control panel instance inside a recovery point: a UUID
 * plus the recovery point it belongs to. JPA stores the UUID in two columns and the recovery point
 * as a many-to-one link. JSON ignores both and reads the fields instanceIDJSON, recoveryPointID
 * and rpCreatedOn instead. populateJSON copies the entity values into those fields and should run
 * before the key is written out. After the key is read back from JSON, getInstanceID, hashCode and
 * equals rebuild the UUID from its string on first use.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

/**
 * {@link Embeddable} type for {@link MetadataControlPanelInstance#id}.
 *
 */
@Embeddable
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE, fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetadataControlPanelInstancePK implements Serializable, JsonConverter {

    static final long serialVersionUID = 1L;

    /**
     * The UUID's two halves go to the cpInstanceIDLeast and cpInstanceIDMost columns; JSON skips
     * the object and carries instanceIDJSON in its place.
     */
    @AttributeOverrides({
            @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "cpInstanceIDLeast")),
            @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "cpInstanceIDMost"))})
    @JsonIgnore
    protected UUID instanceID;

    /**
     * String form of instanceID, kept in step by the constructor, setInstanceID and populateJSON,
     * and parsed back lazily when instanceID is null.
     */
    @Transient
    protected String instanceIDJSON;

    /**
     * Set only when the given recovery point is a RecoveryPointSQL; any other RecoveryPoint leaves
     * this null while its id is still copied into recoveryPointID.
     */
    @ManyToOne
    @JsonIgnore
    protected RecoveryPointSQL recoveryPoint;

    /**
     * -1 means no recovery point is known; hashCode and equals treat -1 as "unset" rather than as
     * a real id.
     */
    @Transient
    protected Long recoveryPointID = -1L;

    @Transient
    protected Date rpCreatedOn = null;

    protected MetadataControlPanelInstancePK() {
    }

    public MetadataControlPanelInstancePK(RecoveryPoint rp) {
        this(rp, null);
    }

    /**
     * rp must not be null, because its id and timestamp are read without a check. A null
     * instanceID gets a fresh random UUID, so every key built here has an id and a matching
     * string.
     */
    public MetadataControlPanelInstancePK(RecoveryPoint rp, UUID instanceID) {
        this();

        if (rp instanceof RecoveryPointSQL) {
            this.recoveryPoint = (RecoveryPointSQL) rp;
        }

        this.recoveryPointID = rp.getId();

        this.rpCreatedOn = rp.getCreatedOnTimestamp();

        this.instanceID = (instanceID != null) ? instanceID : UUID.randomUUID();
        this.instanceIDJSON = this.instanceID.toString();
    }

    public UUID getInstanceID() {
        // Lazily rebuilds the UUID from its JSON string; an empty or null string leaves the result
        // null.
        if (instanceID == null && instanceIDJSON != null && instanceIDJSON.length() > 0) {
            instanceID = UUID.fromString(instanceIDJSON);
        }
        return instanceID;
    }

    public void setInstanceID(UUID instanceID) {
        this.instanceID = instanceID;
        this.instanceIDJSON = (this.instanceID != null) ? this.instanceID.toString() : null;
    }

    public Long getRecoveryPointID() {
        return recoveryPointID;
    }

    /**
     * A null or non-SQL rp leaves recoveryPoint holding whatever entity it held before; only the
     * id and timestamp are reset.
     */
    public void setRecoveryPoint(RecoveryPoint rp) {
        if (rp instanceof RecoveryPointSQL) {
            this.recoveryPoint = (RecoveryPointSQL) rp;
        }

        this.recoveryPointID = (rp != null) ? rp.getId() : -1;

        this.rpCreatedOn = (rp != null) ? rp.getCreatedOnTimestamp() : null;
    }

    public Date getRecoveryPointCreatedOn() {
        return rpCreatedOn;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        // Parses the UUID from its string first, so a key read from JSON hashes the same as one
        // built in memory.
        if (instanceID == null && instanceIDJSON != null && instanceIDJSON.length() > 0) {
            instanceID = UUID.fromString(instanceIDJSON);
        }
        result = prime * result + ((instanceID == null) ? 0 : instanceID.hashCode());
        // The recovery point entity is left out of the hash; this still fits equals, which
        // compares it as well and so is only stricter. For example, with UUID hash h and id -1 the
        // result is 31 * (31 + h).
        result = prime * result + ((recoveryPointID.equals(-1L)) ? 0 : recoveryPointID.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }

        if (obj == null) {
            return false;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        MetadataControlPanelInstancePK other = (MetadataControlPanelInstancePK) obj;

        // Both sides may hold only the string form after JSON reading, so each one rebuilds its
        // UUID before the comparison; this writes to the other object too.
        if (instanceID == null && instanceIDJSON != null && instanceIDJSON.length() > 0) {
            instanceID = UUID.fromString(instanceIDJSON);
        }

        if (other.instanceID == null && other.instanceIDJSON != null && other.instanceIDJSON.length() > 0) {
            other.instanceID = UUID.fromString(other.instanceIDJSON);
        }
        if (instanceID == null) {
            if (other.instanceID != null) {
                return false;
            }
        } else if (!instanceID.equals(other.instanceID)) {
            return false;
        }

        if (recoveryPointID.equals(-1L)) {
            if (!other.recoveryPointID.equals(-1L)) {
                return false;
            }
        } else if (!recoveryPointID.equals(other.recoveryPointID)) {
            return false;
        }

        if (recoveryPoint == null) {
            if (other.recoveryPoint != null) {
                return false;
            }
        } else if (!recoveryPoint.equals(other.recoveryPoint)) {
            return false;
        }

        return true;
    }

    @Override
    public void populateJSON() {
        // Takes the id and timestamp from the entity alone, so a key built from a non-SQL recovery
        // point is reset to -1 and null here.
        this.recoveryPointID = (recoveryPoint != null) ? recoveryPoint.getId() : -1;

        this.rpCreatedOn = (recoveryPoint != null) ? recoveryPoint.getCreatedOnTimestamp() : null;

        this.instanceIDJSON = (instanceID != null) ? instanceID.toString() : null;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        // Goes through getInstanceID so a key read from JSON still prints its UUID; with no id at
        // all it prints "null".
        sb.append(getInstanceID());
        return sb.toString();
    }

}

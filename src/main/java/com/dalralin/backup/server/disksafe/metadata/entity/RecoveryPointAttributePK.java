/*
 * Composite key for a recovery point attribute: the recovery point plus the attribute's map key.
 * JPA persists the recovery point link and the mapKey column. JSON ignores the entity and carries
 * recoveryPointID instead, which populateJSON refreshes from the entity. Equality and hash use
 * only recoveryPointID and mapKey.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Embeddable
@JsonAutoDetect(getterVisibility = Visibility.NONE, setterVisibility = Visibility.NONE, fieldVisibility = Visibility.ANY, isGetterVisibility = Visibility.NONE, creatorVisibility = Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class RecoveryPointAttributePK implements Serializable, JsonConverter {

    static final long serialVersionUID = 1L;

    @ManyToOne
    @JsonIgnore
    protected RecoveryPointSQL recoveryPoint;

    /**
     * -1 until a recovery point is given; not persisted, and rebuilt from the entity by
     * populateJSON.
     */
    @Transient
    protected Long recoveryPointID = -1L;

    @Column
    protected String mapKey;

    protected RecoveryPointAttributePK() {
    }

    /**
     * rp must not be null, because its id is read without a check. The entity is kept only for a
     * RecoveryPointSQL, but the id is kept for any RecoveryPoint.
     */
    public RecoveryPointAttributePK(RecoveryPoint rp, String mapKey) {
        this();

        if (rp instanceof RecoveryPointSQL) {
            this.recoveryPoint = (RecoveryPointSQL) rp;
        }

        this.recoveryPointID = rp.getId();
        this.mapKey = mapKey;
    }

    public Long getRecoveryPointID() {
        return this.recoveryPointID;
    }

    public void setRecoveryPoint(RecoveryPoint rp) {
        if (rp instanceof RecoveryPointSQL) {
            this.recoveryPoint = (RecoveryPointSQL) rp;
        }

        this.recoveryPointID = rp.getId();
    }

    public String getMapKey() {
        return this.mapKey;
    }

    public void setMapKey(String mapKey) {
        this.mapKey = mapKey;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }

        if (this == obj) {
            return true;
        }

        if (getClass() != obj.getClass()) {
            return false;
        }

        RecoveryPointAttributePK other = (RecoveryPointAttributePK) obj;

        // The entity is not compared. For example, two keys with id 5 and map key "name" are equal
        // even if only one of them holds the entity.
        return new EqualsBuilder().append(this.recoveryPointID, other.recoveryPointID).append(this.mapKey, other.mapKey).isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder().append(this.recoveryPointID).append(this.mapKey).toHashCode();
    }

    @Override
    public void populateJSON() {
        // With no entity, the earlier recoveryPointID is kept rather than reset to -1.
        if (recoveryPoint == null) {
            return;
        }

        this.recoveryPointID = recoveryPoint.getId();
    }

}

/*
 * Persists one VSS component instance captured in a recovery point: its snapshot ids, instance id
 * and name, writer name, caption and a string configuration map, tied to a RecoveryPointSQL
 * through a many-to-one relation. JSON is built from fields only, and the relation is excluded
 * from it, so the transient recoveryPointID carries the link instead; setRecoveryPoint and
 * populateJSON keep that id in step with the relation. createCopyWithNoIdOrRelationships clones
 * the data for another recovery point, and equality rests on the generated id alone.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointSQL;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentInstance;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.GenericGenerator;
import org.hibernate.annotations.Parameter;

/**
 * Jackson reads and writes fields directly and ignores getters, setters and creators; unknown
 * properties in incoming JSON are skipped.
 */
@Entity
@JsonAutoDetect(creatorVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, getterVisibility = JsonAutoDetect.Visibility.NONE, isGetterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class VSSComponentInstance implements ComponentInstance, Serializable, JsonConverter {
    private static final long serialVersionUID = 1;
    /**
     * Ids come from a table-backed hi/lo generator that hands out values in blocks sized by max_lo
     * rather than one database round trip per id.
     */
    @Id
    @GeneratedValue(strategy = GenerationType.TABLE, generator = "multihilo")
    @GenericGenerator(name = "multihilo", strategy = "org.hibernate.id.MultipleHiLoPerTableGenerator", parameters = {@Parameter(name = "max_lo", value = "100")})
    protected Long id;
    /**
     * Eager fetching loads the snapshot ids together with the instance.
     */
    @ElementCollection(fetch = FetchType.EAGER)
    protected Collection<String> vssSnapShotIDs = new ArrayList();
    @ManyToOne
    @JsonIgnore
    protected RecoveryPointSQL recoveryPoint;
    /**
     * Holds -1 until a recovery point is attached or populateJSON runs; it is the only link to the
     * recovery point that survives JSON.
     */
    @Transient
    protected Long recoveryPointID = -1L;
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String instanceID;
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String instanceName;
    /**
     * The whole map is stored in one BLOB column.
     */
    @Lob
    @Column(columnDefinition = "BLOB(2147483647) NOT NULL")
    protected HashMap<String, String> configuration;
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String writerName;
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String caption;

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Collection<String> getVSSSnapShotIDs() {
        return this.vssSnapShotIDs;
    }

    public void setVssSnapShotID(Collection<String> vssSnapShotID) {
        this.vssSnapShotIDs = vssSnapShotID;
    }

    public Long getRecoveryPointID() {
        return this.recoveryPointID;
    }

    /**
     * A null argument changes nothing. Only a RecoveryPointSQL becomes the persisted relation, but
     * the id of any non-null recovery point is recorded, so another kind of recovery point updates
     * recoveryPointID while leaving an earlier relation in place.
     */
    public void setRecoveryPoint(RecoveryPoint recoveryPoint) {
        if (recoveryPoint instanceof RecoveryPointSQL) {
            this.recoveryPoint = (RecoveryPointSQL) recoveryPoint;
        }
        if (recoveryPoint != null) {
            this.recoveryPointID = recoveryPoint.getId();
        }
    }

    public void setInstanceID(String id) {
        this.instanceID = id;
    }

    public String getInstanceID() {
        return this.instanceID;
    }

    public String getName() {
        return this.instanceName;
    }

    public void setName(String name) {
        this.instanceName = name;
    }

    public ComponentData.ComponentType getComponentType() {
        return ComponentData.ComponentType.GENERIC;
    }

    public HashMap<String, String> getConfiguration() {
        return this.configuration;
    }

    public void setConfiguration(HashMap<String, String> configuration) {
        // Keeps its own copy, so later changes to the caller's map are not seen here; a null
        // argument throws NullPointerException.
        this.configuration = new HashMap<>(configuration);
    }

    public String getWriterName() {
        return this.writerName;
    }

    public void setWriterName(String writerName) {
        this.writerName = writerName;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getCaption() {
        return this.caption;
    }

    /**
     * Builds an unsaved clone for another recovery point: the id stays null so persisting inserts
     * a new row, and the snapshot list and configuration are copied so edits on either side stay
     * separate. createdRecoveryPoint must be non-null, since its id is read unconditionally, and
     * this instance's configuration must be set.
     */
    public VSSComponentInstance createCopyWithNoIdOrRelationships(RecoveryPoint createdRecoveryPoint) {
        VSSComponentInstance copy = new VSSComponentInstance();
        copy.id = null;
        copy.vssSnapShotIDs = new ArrayList(this.vssSnapShotIDs);
        if (createdRecoveryPoint instanceof RecoveryPointSQL) {
            copy.recoveryPoint = (RecoveryPointSQL) createdRecoveryPoint;
        }
        copy.recoveryPointID = createdRecoveryPoint.getId();
        copy.instanceID = this.instanceID;
        copy.instanceName = this.instanceName;
        copy.configuration = new HashMap<>(this.configuration);
        copy.writerName = this.writerName;
        copy.caption = this.caption;
        return copy;
    }

    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }
        if (o == this) {
            return true;
        }
        // Requiring the exact same class keeps a subclass instance from ever equalling this one.
        if (o.getClass() != getClass()) {
            return false;
        }
        VSSComponentInstance rhs = (VSSComponentInstance) o;
        // Identity is the id alone, so two instances whose id is still null compare equal.
        return new EqualsBuilder().append(this.id, rhs.id).isEquals();
    }

    public int hashCode() {
        // Hashes the same id that equals compares; the hash therefore changes once an id is
        // assigned.
        return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
    }

    /**
     * With no relation, the previous recoveryPointID, -1 by default, is kept.
     */
    public void populateJSON() {
        if (this.recoveryPoint == null) {
            return;
        }
        this.recoveryPointID = this.recoveryPoint.getId();
    }
}

/*
 * Persists one control panel instance as captured at a recovery point. Its key pairs that recovery
 * point with the instance's UUID, so the same instance appears once for each recovery point. Named
 * queries fetch the instances of a recovery point, the distinct instance IDs for a type and
 * container ID, and all captures of one instance, newest first. createCopyWithNoRelationships
 * re-keys an instance onto another recovery point. Equality, hashing, toString and populateJSON
 * all go through the key.
 */
package com.dalralin.backup.server.disksafe.metadata.entity;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.HashMap;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;

@Entity
@NamedQueries({
    // Query parameter names come from the *_PARAM constants, so callers must bind values under
    // those same names.
    @NamedQuery(
        name = MetadataControlPanelInstance.FIND_CONTROL_PANEL_INSTANCES_BY_RECOVERY_POINT,
        query = "SELECT x FROM MetadataControlPanelInstance AS x WHERE x.id.recoveryPoint = :" + MetadataControlPanelInstance.RECOVERY_POINT_PARAM
    ),
    @NamedQuery(
        name = MetadataControlPanelInstance.FIND_CONTROL_PANEL_INSTANCE_IDS_BY_TYPE_AND_VIRTUOZZO_ID,
        query = "SELECT DISTINCT x.id.instanceID FROM MetadataControlPanelInstance AS x WHERE x.type = :" + MetadataControlPanelInstance.TYPE_PARAM + " AND x.virtuozzoContainerID = :" + MetadataControlPanelInstance.VIRTUOZZO_ID_PARAM
    ),
    @NamedQuery(
        name = MetadataControlPanelInstance.FIND_CONTROL_PANEL_INSTANCES_BY_ID,
        query = "SELECT x FROM MetadataControlPanelInstance AS x WHERE x.id.instanceID = :" + MetadataControlPanelInstance.INSTANCE_ID_PARAM + " ORDER BY x.id.recoveryPoint.createdOnTimestamp DESC"
    )
})
@JsonAutoDetect(getterVisibility = JsonAutoDetect.Visibility.NONE, setterVisibility = JsonAutoDetect.Visibility.NONE, fieldVisibility = JsonAutoDetect.Visibility.ANY, isGetterVisibility = JsonAutoDetect.Visibility.NONE, creatorVisibility = JsonAutoDetect.Visibility.NONE)
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetadataControlPanelInstance implements Serializable, JsonConverter {
    static final long serialVersionUID = 1;
    
    public final static String FIND_CONTROL_PANEL_INSTANCES_BY_RECOVERY_POINT = "findControlPanelInstancesByRecoveryPoint";
    public final static String FIND_CONTROL_PANEL_INSTANCE_IDS_BY_TYPE_AND_VIRTUOZZO_ID = "findControlPanelInstanceIDsByTypeAndVirtuozzoContainerID";
    // The query returns every capture of the instance, ordered by its recovery point's creation
    // time with the newest first. Callers wanting the newest one take the first result.
    public final static String FIND_CONTROL_PANEL_INSTANCES_BY_ID = "findNewestControlPanelInstanceByID";
    
    public final static String RECOVERY_POINT_PARAM = "recoveryPoint";
    public final static String TYPE_PARAM = "type";
    public final static String VIRTUOZZO_ID_PARAM = "virtuozzoContainerID";
    public final static String INSTANCE_ID_PARAM = "instanceID";
    
    // Stored by ordinal under the JPA default, so reordering or inserting constants changes the
    // meaning of saved rows.
    public enum MetadataControlPanelType {
        CPANEL,
        PLESK,
        VIRTUOZZO,
        PARALLELSPRO,
        INTERWORX,
        DIRECTADMIN,
        PARALLELS_H_SPHERE,
        LINUX,
        CUSTOM;
        
        /**
         * Unlike Device's fromNumber, an out-of-range value returns null rather than a fallback.
         * For example, 8 gives CUSTOM, and 9 gives null.
         */
        public static MetadataControlPanelType valueOf(int value) {
            if(value >= 0 && value < MetadataControlPanelType.values().length) {
                return MetadataControlPanelType.values()[value];
            } else {
                return null;
            }
        }
    }
    
    @EmbeddedId
    protected MetadataControlPanelInstancePK id;
    
    @Column(nullable=false)
    protected MetadataControlPanelType type;
    
    @Column(name = "instanceName", columnDefinition = "VARCHAR(32672)")
    protected String name;
    
    @Column(columnDefinition = "VARCHAR(32672)")
    protected String description;
    
    @Column
    protected String virtuozzoContainerID;
    
    // The field is final and created empty, so constructors and copies fill it with putAll and
    // never replace it. getAdvancedOptions hands out this live map.
    @Column(columnDefinition = "VARCHAR(32672) FOR BIT DATA")
    protected final HashMap<String, String> advancedOptions = new HashMap<String, String>();
    
    // Required by JPA. It leaves id null, which toString cannot handle until a key is set.
    @SuppressWarnings("unused")
    protected MetadataControlPanelInstance() {
        
    }
    
    public MetadataControlPanelInstance(RecoveryPoint recoveryPoint, UUID instanceID) {
        this();
        this.id = new MetadataControlPanelInstancePK(recoveryPoint, instanceID);
    }
    
    // The advancedOptions argument must not be null, because putAll on null throws. Its entries
    // are copied, so later changes to the caller's map do not reach this object.
    public MetadataControlPanelInstance(RecoveryPoint recoveryPoint, UUID instanceID, MetadataControlPanelType type, String name,
        String description, String virtuozzoContainerID, HashMap<String, String> advancedOptions) {
        this(recoveryPoint, instanceID);
        this.type = type;
        this.name = name;
        this.description = description;
        this.virtuozzoContainerID = virtuozzoContainerID;
        this.advancedOptions.putAll(advancedOptions);
    }
    
    public MetadataControlPanelInstancePK getId() {
        return id;
    }
    
    public void setId(MetadataControlPanelInstancePK id) {
        this.id = id;
    }
    
    public MetadataControlPanelType getType() {
        return type;
    }
    
    public void setType(MetadataControlPanelType type) {
        this.type = type;
    }
    
    public String getName() {
        return name;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public String getDescription() {
        return description;
    }
    
    public void setDescription(String description) {
        this.description = description;
    }
    
    public String getVirtuozzoContainerID() {
        return virtuozzoContainerID;
    }
    
    public void setVirtuozzoContainerID(String virtuozzoContainerID) {
        this.virtuozzoContainerID = virtuozzoContainerID;
    }
    
    public HashMap<String, String> getAdvancedOptions() {
        return advancedOptions;
    }
    
    // Hashes only the composite key, matching equals.
    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + ((id == null) ? 0 : id.hashCode());
        return result;
    }
    
    @Override
    public boolean equals(Object obj) {
        if(this == obj)
            return true;
        if(obj == null)
            return false;
        if(getClass() != obj.getClass())
            return false;
        MetadataControlPanelInstance other = (MetadataControlPanelInstance) obj;
        if(id == null) {
            if(other.id != null)
                return false;
        } else if(!id.equals(other.id))
            return false;
        return true;
    }
    
    // This instance's id must be set. The result keeps the same instance UUID under the given
    // recovery point. It copies the scalar fields and takes its own copy of the option entries, so
    // editing the copy's options leaves this object unchanged.
    public MetadataControlPanelInstance createCopyWithNoRelationships(RecoveryPoint sourceOfData) {
        MetadataControlPanelInstance result = new MetadataControlPanelInstance();
        result.id = new MetadataControlPanelInstancePK(sourceOfData, this.id.instanceID);
        result.type = this.type;
        result.name = this.name;
        result.description = this.description;
        result.virtuozzoContainerID = this.virtuozzoContainerID;
        result.advancedOptions.putAll(this.advancedOptions);
        return result;
    }

    // Passes the call to the key, and does nothing while the key is null.
    @Override
    public void populateJSON() {
        if(this.id == null ) return;
        this.id.populateJSON();
    }
    
    // Throws NullPointerException when id is null.
    @Override
    public String toString() {
        return this.id.toString();
    }
}

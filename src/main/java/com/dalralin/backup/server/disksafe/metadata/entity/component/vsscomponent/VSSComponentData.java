/*
 * Entity and JSON record describing one VSS component (component ID, snapshot ID, backup paths,
 * full and logical paths, writer, type and display flags) within a component instance. Its key
 * pairs the component name with the owning VSSComponentInstance, and because the key exists from
 * construction, the name and instance setters write into it. Finding the instance is lazy: after
 * setDiskSafeMetaData supplies the metadata owner, getComponentInstance resolves the instance from
 * the key's ID and caches it. createCopyWithNoRelationships builds a detached copy bound to
 * another instance, and populateJSON refreshes the key's instance ID from its link.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.ElementCollection;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Entity
@JsonAutoDetect(
        getterVisibility = NONE,
        setterVisibility = NONE,
        fieldVisibility = ANY,
        isGetterVisibility = NONE
        , creatorVisibility = NONE
)
@JsonIgnoreProperties(ignoreUnknown=true)
public class VSSComponentData implements ComponentData, Serializable, JsonConverter {
    private static final long serialVersionUID = 1L;
    @EmbeddedId
    protected VSSComponentDataPK id = new VSSComponentDataPK();
    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    protected String componentID;
    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    protected String vssSnapshotID;
    /**
     * Loaded eagerly, so the path list is filled in together with the entity.
     */
    @ElementCollection(
            fetch = FetchType.EAGER
    )
    protected Collection<String> backupPathList = new ArrayList<String>();
    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    protected String fullPath;
    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    protected String logicalPath;
    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    protected String writerName;
    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    protected String writerId;

    @Column
    protected int type;
    @Column
    protected Boolean isSelectable;

    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    protected String caption;

    @Column
    protected Boolean isTopLevel;

    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    protected String realName;

    /**
     * Neither persisted nor serialized; getComponentInstance does no lookup until this is set.
     */
    @Transient
    @JsonIgnore
    private DiskSafeMetaData dsmd = null;
    /**
     * Once this cache is non-null it is returned without consulting the key, so later changes to
     * the key's instance do not reset it.
     */
    @Transient
    @JsonIgnore
    private VSSComponentInstance cachedInstance = null;


    public VSSComponentData(){ }

    /**
     * The key calls getId on the instance, so componentInstance must not be null.
     */
    public VSSComponentData(VSSComponentInstance componentInstance, String name){
        this.id.setComponentInstance(componentInstance);
        this.id.setName(name);
    }

    public VSSComponentDataPK getID() { return id;}

    public void setDiskSafeMetaData(DiskSafeMetaData dsmd)
    {
        this.dsmd = dsmd;
    }

    /**
     * Looks up the instance in the given map instead of asking dsmd, but like the other overload
     * it only does so when dsmd is set and the key's instance ID is neither null nor -1. A null
     * result is not cached, so later calls look again; for example, ID 12 found in the map is
     * cached, and later calls return it without using any map.
     */
    public VSSComponentInstance getComponentInstance(Map<Long, VSSComponentInstance> instancesByID)
    {
        VSSComponentInstance ci = this.cachedInstance;
        if ((ci == null) &&
                (this.dsmd != null) && (this.id.getComponentInstanceID() != null) &&
                (!this.id.getComponentInstanceID().equals(Long.valueOf(-1l)))) {
            ci = instancesByID.get(this.id.getComponentInstanceID());
            this.cachedInstance = ci;
        }
        return ci;
    }

    /**
     * Asks the metadata owner for the instance with the key's ID and caches a non-null answer; it
     * returns null while dsmd is unset or the ID is null or -1.
     */
    @Override
    public VSSComponentInstance getComponentInstance()
    {
        VSSComponentInstance ci = this.cachedInstance;
        if ((ci == null) &&
                (this.dsmd != null) && (this.id.getComponentInstanceID() != null) &&
                (!this.id.getComponentInstanceID().equals(Long.valueOf(-1l)))) {
            ci = this.dsmd
                    .getVSSComponentInstance(this.id
                            .getComponentInstanceID());
            this.cachedInstance = ci;
        }
        return ci;
    }

    @Override
    public void setComponentID(String componentID)
    {
        this.componentID = componentID;
    }

    @Override
    public String getComponentID()
    {
        return this.componentID;
    }

    @Override
    public void setVSSSnapshotIDs(String vssSnapshotID)
    {
        this.vssSnapshotID = vssSnapshotID;
    }

    @Override
    public String getVSSSnapshotIDs()
    {
        return this.vssSnapshotID;
    }

    @Override
    public void setBackupPathList(Collection<String> paths)
    {
        this.backupPathList = paths;
    }

    @Override
    public Collection<String> getBackupPathList()
    {
        return this.backupPathList;
    }

    @Override
    public void setFullPath(String fullPath)
    {
        this.fullPath = fullPath;
    }

    @Override
    public String getFullPath()
    {
        return this.fullPath;
    }

    @Override
    public void setLogicalPath(String logicalPath)
    {
        this.logicalPath = logicalPath;
    }

    @Override
    public String getLogicalPath()
    {
        return this.logicalPath;
    }

    @Override
    public void setWriterName(String writerName)
    {
        this.writerName = writerName;
    }

    @Override
    public String getWriterName()
    {
        return this.writerName;
    }

    @Override
    public void setWriterId(String writerId)
    {
        this.writerId = writerId;
    }

    @Override
    public String getWriterId()
    {
        return this.writerId;
    }

    @Override
    public void setType(int type) { this.type = type; }

    @Override
    public int getType()
    {
        return this.type;
    }

    /**
     * Always GENERIC, whatever the type field holds.
     */
    @Override
    public ComponentData.ComponentType getComponentType()
    {
        return ComponentData.ComponentType.GENERIC;
    }

    @Override
    public void setCaption(String caption) {
        this.caption = caption;

    }

    @Override
    public String getCaption() { return this.caption; }

    @Override
    public void setIsSelectable(Boolean isSelectable) {
        this.isSelectable = isSelectable;
    }

    @Override
    public Boolean getIsSelectable() {
        return this.isSelectable;
    }


    @Override
    public void setIsTopLevel(Boolean isTopLevel)
    {
        this.isTopLevel = isTopLevel;
    }

    /**
     * Returns the isTopLevel field.
     */
    @Override
    public Boolean getIstopLevel()
    {
        return this.isTopLevel;
    }

    @Override
    public void setName(String name) { this.id.setName(name); }

    @Override
    public String getName()
    {
        return this.id.getName();
    }

    public String getRealName() {
        return this.realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    /**
     * Requires the exact same class, so a subclass instance never equals this class. isSelectable,
     * caption, isTopLevel and realName are not compared, so objects that differ only in those
     * fields are equal.
     */
    @Override
    public boolean equals(Object object)
    {
        if (object == null) {
            return false;
        }
        if (object == this) {
            return true;
        }
        if (object.getClass() != getClass()) {
            return false;
        }
        VSSComponentData rhs = (VSSComponentData)object;
        return new EqualsBuilder()
                .append(this.id, rhs.id)
                .append(this.componentID, rhs.componentID)
                .append(this.vssSnapshotID, rhs.vssSnapshotID)
                .append(this.backupPathList, rhs.backupPathList)
                .append(this.fullPath, rhs.fullPath)
                .append(this.logicalPath, rhs.logicalPath)
                .append(this.writerName, rhs.writerName)
                .append(this.writerId, rhs.writerId)

                .append(this.type, rhs.type)

                .isEquals();
    }

    /**
     * The hash comes from the key alone; equal objects have equal keys, so they hash alike.
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                .append(this.id)
                .toHashCode();
    }

    /**
     * The copy's key gets the same name and the given instance, and the path list is copied into a
     * new ArrayList so list changes do not cross between the two. dsmd and the cached instance are
     * left null, so the copy needs setDiskSafeMetaData before its instance can be resolved.
     */
    public VSSComponentData createCopyWithNoRelationships(VSSComponentInstance componentInstance)
    {
        VSSComponentData copy = new VSSComponentData();
        copy.id = new VSSComponentDataPK(this.getName(), componentInstance);
        copy.componentID = this.componentID;
        copy.vssSnapshotID = this.vssSnapshotID;
        copy.backupPathList = new ArrayList<String>(this.backupPathList);
        copy.fullPath = this.fullPath;
        copy.logicalPath = this.logicalPath;
        copy.writerName = this.writerName;
        copy.writerId = this.writerId;

        copy.type = this.type;



        copy.isSelectable = this.isSelectable;
        copy.caption = this.caption;
        copy.isTopLevel = this.isTopLevel;
        copy.realName = this.realName;
        return copy;
    }

    /**
     * Delegates to the key, which resets the instance ID from its linked instance.
     */
    @Override
    public void populateJSON() {
        if(this.id == null) return;
        this.id.populateJSON();
    }
}

/*
 * Composite key for VSSComponentData, made of the component name and a many-to-one link to a
 * VSSComponentInstance. JSON ignores the link and carries the transient componentInstanceID
 * instead. The constructor, setComponentInstance and populateJSON each copy the ID from the link.
 * equals and hashCode use only the ID and the name, never the link object, so a key rebuilt from
 * JSON with just the ID still matches one that holds the link.
 */
package com.dalralin.backup.server.disksafe.metadata.entity.component.vsscomponent;

import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.ANY;
import static com.fasterxml.jackson.annotation.JsonAutoDetect.Visibility.NONE;

import com.fasterxml.jackson.annotation.JsonAutoDetect;
import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.JsonConverter;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentDataPK;
import com.dalralin.backup.server.disksafe.metadata.entity.component.ComponentInstance;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.ManyToOne;
import javax.persistence.Transient;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

@Embeddable
@JsonAutoDetect(
        getterVisibility = NONE,
        setterVisibility = NONE,
        fieldVisibility = ANY,
        isGetterVisibility = NONE
        , creatorVisibility = NONE
)
@JsonIgnoreProperties(ignoreUnknown=true)
public class VSSComponentDataPK implements Serializable, ComponentDataPK, JsonConverter
{
    private static final long serialVersionUID = 1L;
    @ManyToOne
    @JsonIgnore
    private VSSComponentInstance componentInstance;
    /**
     * Not persisted; it holds whatever the constructor, setComponentInstance, populateJSON or
     * deserialization last put there.
     */
    @Transient
    private Long componentInstanceID;
    @Column(
            columnDefinition = "VARCHAR(32672)"
    )
    public String name;

    public VSSComponentDataPK(){

    }

    /**
     * componentInstance must be non-null because its getId is read immediately.
     */
    public VSSComponentDataPK(String name, VSSComponentInstance componentInstance) {
        this.name = name;
        this.componentInstance = componentInstance;
        this.componentInstanceID = componentInstance.getId();
    }

    @Override
    public String getName()
    {
        return this.name;
    }

    @Override
    public ComponentInstance getComponentInstance()
    {
        return this.componentInstance;
    }

    public Long getComponentInstanceID()
    {
        return this.componentInstanceID;
    }

    /**
     * The cast throws ClassCastException for any other ComponentInstance implementation, and a
     * null argument throws NullPointerException on getId.
     */
    @Override
    public void setComponentInstance(ComponentInstance componentInstance)
    {
        this.componentInstance = ((VSSComponentInstance)componentInstance);
        this.componentInstanceID = this.componentInstance.getId();
    }

    @Override
    public void setName(String name)
    {
        this.name = name;
    }

    /**
     * Two keys match when their instance IDs and names are equal, with null matching null; the
     * linked instance objects are not compared.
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
        VSSComponentDataPK rhs = (VSSComponentDataPK)object;
        return new EqualsBuilder()
                .append(this.componentInstanceID, rhs.componentInstanceID)
                .append(this.name, rhs.name)
                .isEquals();
    }

    /**
     * Built from the same two fields as equals, so equal keys produce the same hash.
     */
    @Override
    public int hashCode()
    {
        return new HashCodeBuilder(17, 37)
                .append(this.componentInstanceID)
                .append(this.name)
                .toHashCode();
    }

    /**
     * With no linked instance, the ID keeps its current value, such as one read from JSON.
     */
    @Override
    public void populateJSON() {
        if (this.componentInstance == null) return;

        this.componentInstanceID = this.componentInstance.getId();
    }
}

package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Embeddable;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Embeddable
public class TaskInstanceDataPK implements Serializable
{
	static final long serialVersionUID = 1L;
    /**
     * Nothing cascades, so the referenced TaskInstance must already exist. With NotFound IGNORE, a
     * missing referenced row leaves taskInstance null instead of failing the load.
     */
    @ManyToOne(optional=false,cascade={})
    @NotFound(action=NotFoundAction.IGNORE)
    @JoinColumns({
            @JoinColumn(name="TASKINSTANCEIDLEAST",referencedColumnName="TASKINSTANCEIDLEAST", nullable=false),
            @JoinColumn(name="TASKINSTANCEIDMOST",referencedColumnName="TASKINSTANCEIDMOST", nullable=false)
    })
    protected TaskInstance taskInstance;

    @Column(name = "MAPKEY", nullable = false)
    protected String mapKey;

    @SuppressWarnings("unused")
    private TaskInstanceDataPK()
    {}

    /**
     * Constructs this TaskInstanceDataPK with the given TaskInstance and map key.
     * @param taskInstance The TaskInstance that this data entry belongs to
     * @param mapKey The mapKey of the DataMap Entry
     */
    public TaskInstanceDataPK(TaskInstance taskInstance, String mapKey)
    {
        this.taskInstance = taskInstance;
        this.mapKey = mapKey;
    }

    /**
     * Getter method for the property <tt>taskInstance</tt>
     * @return the property taskInstance
     */
    public TaskInstance getTaskInstance()
    {
        return taskInstance;
    }

    /**
     * Setter method for the property <tt>taskInstance</tt>
     * @param taskInstance the property taskInstance to set
     */
    public void setTaskInstance(TaskInstance taskInstance)
    {
        this.taskInstance = taskInstance;
    }

    /**
     * Getter method for the property <tt>mapKey</tt>
     * @return the property mapKey
     */
    public String getMapKey()
    {
        return mapKey;
    }

    /**
     * Setter method for the property <tt>mapKey</tt>
     * @param mapKey the property mapKey to set
     */
    public void setMapKey(String mapKey)
    {
        this.mapKey = mapKey;
    }

    /**
     * Returns a String representation of this primary key.
     * @return a String representation of this primary key.
     */
    public String toString()
    {
        // Produces taskInstanceId:mapKey, the form fromString reads. Throws a NullPointerException
        // when taskInstance is null.
        return taskInstance.getId().toString() + ":" + mapKey;
    }

    /**
     * Returns the hashCode of this pk.
     * @return the hashCode of this pk.
     */
    public int hashCode()
    {
        // hashCode and equals use the same two fields, so they stay consistent. Both depend on
        // TaskInstance's own equals and hashCode.
        return new HashCodeBuilder().
        append(taskInstance).
        append(mapKey).
        toHashCode();
    }

    /**
     * Checks if this key equals another.
     * @param obj The object to check.
     * @return true if this instance equals the argument.
     */
    public boolean equals(Object obj)
    {
        if (this == obj)
        {
            return true;
        }
        // Compares exact classes, so an instance of a subclass never equals this key.
        if ((obj == null) || (getClass() != obj.getClass()))
        {
            return false;
        }
        TaskInstanceDataPK rhs = (TaskInstanceDataPK)obj;
        return new EqualsBuilder().
        append(taskInstance, rhs.taskInstance).
        append(mapKey, rhs.mapKey).
        isEquals();
    }
    /**
     * Reverses toString. The first part is parsed as the task instance UUID and loaded through
     * EntityManagerFacade; the second part becomes the map key.
     */
    public static TaskInstanceDataPK fromString(String in)
    {
        String[] split = in.split(":", 2);
        TaskInstance taskInstance = EntityManagerFacade.find(TaskInstance.class, UUID.fromString(split[0]));
        return new TaskInstanceDataPK(taskInstance, split[1]);
    }
}

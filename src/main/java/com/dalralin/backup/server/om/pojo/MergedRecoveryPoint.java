/*
 * Serializable object for a merged recovery point, identified by a MergedRecoveryPointID built
 * from a task execution context and a parent recovery point number. Besides the id it carries a
 * creation time, a state and an opaque serializable stats payload. The creation time is copied on
 * every way in and out, so outside Date objects never alias it, while equals and hashCode rest on
 * the id alone.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;

import java.io.Serializable;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class MergedRecoveryPoint implements IPOJO<com.dalralin.backup.server.om.entity.MergedRecoveryPoint, com.dalralin.backup.server.om.entity.MergedRecoveryPointID, MergedRecoveryPointID> {
    static final long serialVersionUID=1L;
    protected MergedRecoveryPointID id;
    protected Date createdOnTimestamp;
    /**
     * Any serializable value; this class never looks inside it.
     */
    private Serializable stats;
    protected MergedRecoveryPointState state;

    public MergedRecoveryPoint(){

    }

    public MergedRecoveryPoint(MergedRecoveryPointID id){
        this.id = id;
    }

    public MergedRecoveryPoint(TaskExecutionContext ownerTaskExecutionContext,Long parentRecoveryPointID){
        this();
        this.id = new MergedRecoveryPointID(ownerTaskExecutionContext,parentRecoveryPointID);
    }

    /**
     * Delegates id construction to the two-argument constructor, then copies the given timestamp;
     * null stays null.
     */
    public MergedRecoveryPoint(TaskExecutionContext ownerTaskExecutionContext, Long parentRecoveryPointID, Date createdOnTimestamp){
        this(ownerTaskExecutionContext,parentRecoveryPointID);

        if(createdOnTimestamp == null){
            this.createdOnTimestamp = null;
        }else{
            this.createdOnTimestamp = new Date(createdOnTimestamp.getTime());
        }
    }

    @Override
    public MergedRecoveryPointID getId() {
        return id;
    }

    public void setId(MergedRecoveryPointID id) {
        this.id = id;
    }

    /**
     * Returns a fresh copy on each call, so a caller mutating the result leaves the stored time
     * unchanged.
     */
    public Date getCreatedOnTimestamp() {
        if(this.createdOnTimestamp == null){
            return null;
        }
        return new Date(createdOnTimestamp.getTime());
    }

    public void setCreatedOnTimestamp(Date createdOnTimestamp) {
        if(createdOnTimestamp == null){
            this.createdOnTimestamp = null;
        }else{
            this.createdOnTimestamp = new Date(createdOnTimestamp.getTime());
        }
    }

    public Serializable getStats() {
        return stats;
    }

    public void setStats(Serializable stats) {
        this.stats = stats;
    }

    public MergedRecoveryPointState getState() {
        return state;
    }

    public void setState(MergedRecoveryPointState state) {
        this.state = state;
    }

    @Override
    public boolean equals(Object obj) {
        if(obj == null){
            return false;
        }
        if(obj == this){
            return true;
        }
        if(obj.getClass() != getClass()){
            return false;
        }

        MergedRecoveryPoint rhs = (MergedRecoveryPoint)obj;
        // Only the id is compared: two points with the same id but a different state, stats or
        // timestamp are equal, which matches hashCode below.
        return new EqualsBuilder()
                .append(this.id,rhs.id)
                .isEquals();
    }

    @Override
    public int hashCode() {
        return new HashCodeBuilder(17, 37)
                .append(this.id)
                .toHashCode();
    }
}

/*
 * Persists a merged recovery point under a composite key built from a task execution context and a
 * numeric id. Each point also holds an indexed creation timestamp, an optional serialized
 * statistics object and an optional state. The timestamp is copied when it comes in through the
 * constructor or setter and again when it goes out through the getter, so no caller shares the
 * stored Date instance. Equality and hash code depend only on the id.
 */
package com.dalralin.backup.server.om.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Lob;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Index;

@Entity
@Table(name="MERGEDRECOVERYPOINT", schema="R1DERBYUSER")
public class MergedRecoveryPoint implements BaseEntity<MergedRecoveryPointID> {
	static final long serialVersionUID = 1L;
	@EmbeddedId
    protected MergedRecoveryPointID id;
    /**
     * The index lets queries that filter or sort by creation time use this column directly.
     */
    @Column(name="CREATEDONTIMESTAMP")
    @Index(name="CREATEDONTIMESTAMPINDEX")
    protected Date createdOnTimestamp;
    
    /**
     * Any Serializable object can be stored here, and nothing checks its type, so the object must
     * still deserialize when the row is read back.
     */
    @Lob
	@Column(name = "STATS", nullable = true, columnDefinition="BLOB(2147483647)")
	private Serializable stats;
    /**
     * No constructor sets the state, so every newly built point has a null state until setState is
     * called.
     */
    @Column(name="STATE", nullable=true)
    @Index(name="STATEINDEX")
    protected MergedRecoveryPointState state;

    /**
     * JPA needs a no-argument constructor to build loaded rows, and this one leaves every field
     * null.
     */
    public MergedRecoveryPoint(){
		
    }
    
    public MergedRecoveryPoint(MergedRecoveryPointID id){
    	this.id = id;
    }

    public MergedRecoveryPoint(TaskExecutionContext taskExecutionContext, Long id){
    	this();
    	// The composite key is built here from the context and the number, so two points with the
    	// same pair map to the same row.
    	this.id = new MergedRecoveryPointID(taskExecutionContext, id);
    }
    
    public MergedRecoveryPoint(TaskExecutionContext taskExecutionContext, Long id, Date createdOnTimestamp){
    	this(taskExecutionContext, id);
    	if (createdOnTimestamp == null) {
    		this.createdOnTimestamp = null;
    	} else {
    		// The timestamp is copied through getTime, so if the caller later changes its own Date
    		// the entity does not change; a null timestamp stays null.
    		this.createdOnTimestamp = new Date(createdOnTimestamp.getTime());
    	}
    }

	public MergedRecoveryPointID getId() {
		return id;
	}

	public void setId(MergedRecoveryPointID id) {
		this.id = id;
	}

	public Date getCreatedOnTimestamp() {
		if (createdOnTimestamp == null) {
			return null;
		}
		// Each call returns a new copy, so changing the returned Date never changes the entity.
		return new Date(createdOnTimestamp.getTime());
	}

	public void setCreatedOnTimestamp(Date createdOnTimestamp) {
		if (createdOnTimestamp == null) {
			this.createdOnTimestamp = null;
		} else {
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
	public boolean equals(Object object) {
		if (object == null) {
			return false;
		}
		if (object == this) {
			return true;
		}
		// The classes must match exactly, so an instance of a subclass never equals an instance of
		// this class.
		if (object.getClass() != this.getClass()) {
			return false;
		}
		MergedRecoveryPoint mergedRecoveryPoint = (MergedRecoveryPoint)object;
		// Only the id is compared, and EqualsBuilder treats two null ids as equal.
		return new EqualsBuilder().append(this.id, mergedRecoveryPoint.id).isEquals();
	}
	
	public int hashCode() {
		// The hash uses the same single field as equals, so calling setId on a point already held
		// in a hash set changes its bucket.
		return new HashCodeBuilder(17, 37).append(this.id).toHashCode();
	}
}

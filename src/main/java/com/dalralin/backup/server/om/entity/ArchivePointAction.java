package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Table;

import org.hibernate.annotations.Index;

/**
 * Tracks the state of an ArchivePointAction
 * 
 * The ArchiveProcessor will create this record in an {@link ArchivePointActionState#AWAITING_EVALUATION} state when a Recovery point is being
 * processed for archive processing.
 * 
 * As different decisions are made on how to handle the archive processing of the recovery point its state inside of this record will change. See
 * the javadoc in {@link ArchivePointActionState}.
 * 
 * 
 */
@Entity
@Table(name = "ARCHIVEPOINTACTION", schema = "R1DERBYUSER")
public class ArchivePointAction implements BaseEntity<ArchivePointActionID> {
	private static final long serialVersionUID = 1L;

	@EmbeddedId
	protected ArchivePointActionID id;

	/**
	 * Timestamp when {@link PolicyTime} is evaluated
	 */
	@Column(name = "CREATEDONTIMESTAMP")
	@Index(name = "ARCHIVEPOINTCREATEDONTIMESTAMPINDEX")
	protected Date createdOnTimestamp;

	/**
	 * Used to keep track of what the ArchiveProcessor has decided to do with this Recovery point
	 */
	@Column(name = "STATE")
	@Index(name = "ARCHIVEPOINTSTATEINDEX")
	protected ArchivePointActionState state;

	/**
	 * RecoveryPoint we are dealing with
	 */
	@Column(name = "RECOVERYPOINTID")
	@Index(name = "ARCHIVEPOINTRECOVERYPOINTID")
	protected Long recoveryPointID;

	@Column(name = "RECOVERYPOINTCREATION")
	@Index(name = "ARCHIVEPOINTRECOVERYPOINTCREATEDON")
	protected Date recoveryPointCreation;

	/**
	 * Private no-arg constructor for JPA and the start of the delegating constructors. The id
	 * stays null until assigned.
	 */
	private ArchivePointAction() {
	}

	public ArchivePointAction(ArchivePointActionID id) {
		this.id = id;
	}

	/**
	 * Derives the ID from the task execution context and recovery point id
	 * 
	 * @param context
	 * @param recoveryPointID
	 */
	public ArchivePointAction(TaskExecutionContext context, UUID recoveryPointID) {
		this();
		// equals and hashCode use only this id, so it must be set before the entity goes into a
		// hash-based collection.
		id = new ArchivePointActionID(context, recoveryPointID);
	}

	public ArchivePointAction(TaskExecutionContext context, UUID recoveryPointID, Date now) {
		this(context, recoveryPointID);
		// A null time gives a null timestamp. Any other value is copied, so later changes to the
		// caller's Date do not reach the entity.
		if (now == null) {
			createdOnTimestamp = null;
		}
		else {
			createdOnTimestamp = new Date(now.getTime());
		}
	}

	@Override
	public ArchivePointActionID getId() {
		return id;
	}

	public void setId(ArchivePointActionID id) {
		this.id = id;
	}

	/**
	 * Timestamp when {@link PolicyTime} is evaluated
	 */
	public Date getCreatedOnTimestamp() {
		if (createdOnTimestamp == null) {
			return null;
		}
		// Returns a copy, so mutating the result leaves the stored timestamp unchanged.
		return new Date(createdOnTimestamp.getTime());
	}

	/**
	 * Timestamp when {@link PolicyTime} is evaluated
	 */
	public void setCreatedOnTimestamp(Date createdOnTimestamp) {
		if (createdOnTimestamp == null) {
			this.createdOnTimestamp = null;
		}
		else {
			// Stores a copy, not the caller's instance.
			this.createdOnTimestamp = new Date(createdOnTimestamp.getTime());
		}
	}

	public ArchivePointActionState getState() {
		return state;
	}

	public void setState(ArchivePointActionState state) {
		this.state = state;
	}

	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	public Date getRecoveryPointCreation() {
		if (recoveryPointCreation == null) {
			return null;
		}
		// Returns a copy, as getCreatedOnTimestamp does.
		return new Date(recoveryPointCreation.getTime());
	}

	public void setRecoveryPointCreation(Date recoveryPointCreation) {
		if (recoveryPointCreation == null) {
			this.recoveryPointCreation = null;
		}
		else {
			this.recoveryPointCreation = new Date(recoveryPointCreation.getTime());
		}
	}

	/**
	 * Hash uses only id. Changing id while the entity sits in a HashSet or HashMap strands it
	 * there.
	 */
	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((id == null) ? 0 : id.hashCode());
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
		// Exact class match, so a subclass instance never equals a base instance with the same id.
		if (getClass() != obj.getClass()) {
			return false;
		}
		ArchivePointAction other = (ArchivePointAction) obj;
		if (id == null) {
			if (other.id != null) {
				return false;
			}
		}
		else if (!id.equals(other.id)) {
			return false;
		}
		return true;
	}

}

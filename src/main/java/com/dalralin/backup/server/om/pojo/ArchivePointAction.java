package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.ArchivePointActionState;
import com.dalralin.backup.server.om.uuid.UUID;

import java.util.Date;

/**
 * Stores the current state of an archive point action for a particular recovery point and archive point. 
 * This class is used to record and check if a particular recovery point has dependent archive point 
 * actions (be it queued, applied or failed) for any given archive point.
 */
public class ArchivePointAction implements IPOJO<com.dalralin.backup.server.om.entity.ArchivePointAction, com.dalralin.backup.server.om.entity.ArchivePointActionID, ArchivePointActionID> {
	static private final long serialVersionUID = 1;

	/**
	 * Identity is the execution context and archive point UUID pair; equals and hashCode use only
	 * this id.
	 */
	protected ArchivePointActionID id;
	/**
	 * Dates are copied on the way in and out because Date is mutable, so a held reference cannot
	 * change these fields.
	 */
	protected Date createdOnTimestamp;

	protected ArchivePointActionState state;

	/**
	 * The ID of the recovery point for which the archive point action is
	 * created, applied or failed.
	 */
	protected Long recoveryPointID;

	/**
	 * A copy of the recovery point's creation date.
	 */
	protected Date recoveryPointCreation;

	/**
	 * Create an archive point action instance.
	 */
	private ArchivePointAction() {
		// Leaves id null; the public constructors always assign one.
		super();
	}

	/**
	 * The id is taken as given; with a null id the context and UUID accessors throw
	 * NullPointerException.
	 */
	public ArchivePointAction(ArchivePointActionID id) {
		this.id = id;
	}
	
	/**
	 * Create an archive point action with an identifier consisting of the task execution
	 * context and the archive point UUID. 
	 * @param executionContext The execution context of the task.
	 * @param archivePointUUID The archive point UUID - similar to the archive UUID 
	 * of the {@link Recovery} class.
	 */
	public ArchivePointAction(TaskExecutionContext executionContext, UUID archivePointUUID) {
		this();
		
		// State, recovery point fields and timestamp all start null here.
		this.id = new ArchivePointActionID(executionContext, archivePointUUID);
	}
	
	/**
	 * Create an archive point action with an identifier consisting of the task execution
	 * context and the archive point UUID. 
	 * @param executionContext The execution context of the task.
	 * @param archivePointUUID The archive point UUID - similar to the archive UUID 
	 * of the {@link Recovery} class.
	 * @param creationTimestamp The time when the archive action was created.
	 */
	public ArchivePointAction(TaskExecutionContext executionContext, UUID archivePointUUID, Date creationTimestamp) {
		this(executionContext, archivePointUUID);
		
		// Null stays null; otherwise the Date is copied so later changes by the caller do not
		// reach this object.
		if(creationTimestamp == null) {
			this.createdOnTimestamp = null;
		} else {
			this.createdOnTimestamp = new Date(creationTimestamp.getTime());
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
	 * Gets the task execution context for which this archive point command is
	 * applied.
	 * 
	 * @return The task execution context.
	 */
	public TaskExecutionContext getTaskExecutionContext() {
		// Delegates to the id, so a non-null id is required.
		return id.getTaskExecutionContext();
	}

	/**
	 * Sets the task execution context for which this archive point command is to
	 * be applied.
	 * 
	 * @param taskExecutionContext
	 *            The task execution context.
	 */
	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		// Changes the id in place; equals and hashCode depend on it, so doing this while the
		// object sits in a hash set or map leaves it in the wrong bucket.
		this.id.setTaskExecutionContext(taskExecutionContext);
	}

	/**
	 * Gets the archive point UUID (similar to the archive UUID of a
	 * {@link Recovery} class) for which the archive point commands are applied
	 * or not applied.
	 * 
	 * @return The archive point UUID.
	 */
	public UUID getArchivePointUUID() {
		return id.getArchivePointUUID();
	}

	public void setArchivePointUUID(UUID archivePointUUID) {
		// Same in-place id change as setTaskExecutionContext, with the same effect on hashing.
		this.id.setArchivePointUUID(archivePointUUID);
	}

	/**
	 * Gets the time when the applied/not applied commands were sent to the
	 * task's associated agent.
	 * 
	 * @return The time when the commands were sent to the agent.
	 */
	public Date getCreatedOnTimestamp() {
		if(createdOnTimestamp == null) {
			return null;
		}
		
		return new Date(createdOnTimestamp.getTime());
	}

	/**
	 * Records the time when the archive point commands were sent to the agent.
	 * 
	 * @param timestamp
	 *            The time the commands were sent or null if no commands have
	 *            been sent yet.
	 */
	public void setCreatedOnTimestamp(Date timestamp) {
		if(timestamp == null) {
			createdOnTimestamp = null;
		} else {
			createdOnTimestamp = new Date(timestamp.getTime());
		}
	}

	/**
	 * Gets the applied state of the archive point actions. If the actions have
	 * been applied, not applied, or will not be applied in the future.
	 * 
	 * @return The applied state of the archive point commands.
	 */
	public ArchivePointActionState getState() {
		return state;
	}

	/**
	 * Sets the applied state of the archive point commands.
	 * 
	 * @param state
	 *            The applied state of the command.
	 */
	public void setState(ArchivePointActionState state) {
		this.state = state;
	}

	/**
	 * Gets the ID of the recovery point for which the archive point commands
	 * are to be applied or not applied.
	 * 
	 * @return The recovery point ID or null if the commands have not been
	 *         applied.
	 */
	public Long getRecoveryPointID() {
		return recoveryPointID;
	}

	/**
	 * Sets the ID of the recovery point for which the archive point commands
	 * are to be applied or not applied.
	 * 
	 * @param recoveryPointID
	 *            The recovery point ID.
	 */
	public void setRecoveryPointID(Long recoveryPointID) {
		this.recoveryPointID = recoveryPointID;
	}

	/**
	 * Gets the creation date of the recovery point for which the archive point
	 * commands are to be applied ors not applied.
	 * 
	 * @return The creation date of the recovery point or null if the commands
	 *         have not been applied.
	 */
	public Date getRecoveryPointCreation() {
		if(recoveryPointCreation == null) {
			return null;
		}
		
		return new Date(recoveryPointCreation.getTime());
	}

	/**
	 * Sets the recovery point's creation date.
	 * 
	 * @param recoveryPointCreation
	 *            The recovery point creation date.
	 */
	public void setRecoveryPointCreation(Date recoveryPointCreation) {
		if(recoveryPointCreation == null) {
			this.recoveryPointCreation = null;
		} else {
			this.recoveryPointCreation = new Date(recoveryPointCreation.getTime());
		}
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		// Hash depends only on id; a null id gives 31 * 1 + 0 = 31.
		result = prime * result + ((id == null) ? 0 : id.hashCode());
		return result;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;

		ArchivePointAction other = (ArchivePointAction) obj;

		// Two actions with null ids are equal.
		if (id == null) {
			if (other.id != null)
				return false;
		} else if (!id.equals(other.id)) {
			return false;
		}

		return true;
	}
}

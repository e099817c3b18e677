package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;

/**
 * Composite key of a task execution context and an archive point UUID; both feed equals and
 * hashCode, so changing either after use as a key changes its hash.
 */
public class ArchivePointActionID implements Serializable {
	private static final long serialVersionUID = 1;

	protected TaskExecutionContext taskExecutionContext;
	protected UUID archivePointUUID;

	/**
	 * Create an archive point action identifier.
	 */
	private ArchivePointActionID() {
		super();
	}

	/**
	 * Creates an identifier for an archive point action
	 * @param taskExecutionContext The execution context of a task
	 * @param archivePointUUID The archive point UUID
	 */
	public ArchivePointActionID(TaskExecutionContext taskExecutionContext, UUID archivePointUUID) {
		this.taskExecutionContext = taskExecutionContext;
		this.archivePointUUID = archivePointUUID;
	}

	/**
	 * Gets the task execution context for which this archive point command
	 * is applied.
	 * 
	 * @return The task execution context.
	 */
	public TaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	/**
	 * Sets the task execution context for which this archive point command
	 * is to be applied.
	 * @param taskExecutionContext The task execution context.
	 */
	public void setTaskExecutionContext(TaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
	}

	/**
	 * Gets the archive point UUID (similar to the archive UUID of a {@link Recovery} 
	 * class) for which the archive point commands are applied or not 
	 * applied.
	 *  
	 * @return The archive point UUID.
	 */
	public UUID getArchivePointUUID() {
		return archivePointUUID;
	}

	public void setArchivePointUUID(UUID archivePointUUID) {
		this.archivePointUUID = archivePointUUID;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		
		// String form is "<archivePointUUID>:<context id>", the reverse of constructor order; a
		// null UUID prints as "null" and a null context throws.
		sb.append(this.archivePointUUID);
		sb.append(":");
		sb.append(this.taskExecutionContext.getId());
		
		return sb.toString();
	}
	
	public static ArchivePointActionID fromString(String pkString) {
		// arr[0] is the archive point UUID and arr[1] the context id; the context is loaded by
		// that id rather than rebuilt from the string.
		String arr[] = pkString.split(":");
		
		TaskExecutionContext tec = EntityManagerFacade.findPOJO(TaskExecutionContext.class, com.dalralin.backup.server.om.uuid.UUID.fromString(arr[1]));
		
		return new ArchivePointActionID(tec, new com.dalralin.backup.server.om.uuid.UUID(arr[0]));
	}

	@Override
	public int hashCode() {
		final int prime = 31;
		int result = 1;
		result = prime * result + ((archivePointUUID == null) ? 0 : archivePointUUID.hashCode());
		// With both fields null the hash is 31 * (31 * 1 + 0) + 0 = 961.
		result = prime * result + ((taskExecutionContext == null) ? 0 : taskExecutionContext.hashCode());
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
		
		ArchivePointActionID other = (ArchivePointActionID) obj;
		
		if (archivePointUUID == null) {
			if (other.archivePointUUID != null)
				return false;
		} else if (!archivePointUUID.equals(other.archivePointUUID))
			return false;
		
		if (taskExecutionContext == null) {
			if (other.taskExecutionContext != null)
				return false;
		} else if (!taskExecutionContext.equals(other.taskExecutionContext))
			return false;
		
		return true;
	}
}

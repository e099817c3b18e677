package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * Stores information about the state of one execution of a task.
 */
@Entity()
@Table(name="TASKEXECUTIONCONTEXT", schema="R1DERBYUSER")
@Inheritance(strategy=InheritanceType.JOINED)
public class TaskExecutionContext implements BaseEntity<UUID> {
	
	/**
	 * Serialized form version; changing the persisted fields of this class changes what older
	 * serialized copies can be read into.
	 */
	private static final long serialVersionUID = 1L;

	//Primary key
	@EmbeddedId
	@AttributeOverrides({
		// The UUID key is split across two long columns, one per half; both overrides are needed
		// or the two halves map to clashing column names.
		@AttributeOverride(name="leastSignificantBits", column=@Column(name="TASKEXECUTIONCONTEXTIDLEAST")),
		@AttributeOverride(name="mostSignificantBits", column=@Column(name="TASKEXECUTIONCONTEXTIDMOST"))
	})
	protected UUID id; 

	//Associations
	@ManyToOne( optional=true )
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		// A row whose agent columns point at a missing agent loads with a null agent instead of
		// failing the whole load; the same applies to the schedule and the instance below.
		@JoinColumn(name="AGENTIDLEAST", referencedColumnName="AGENTIDLEAST", nullable=true),
		@JoinColumn(name="AGENTIDMOST", referencedColumnName="AGENTIDMOST", nullable=true)
	})
	protected Agent agent;
	
	@ManyToOne( optional=true )
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name="TASKSCHEDULEIDLEAST", referencedColumnName="TASKSCHEDULEIDLEAST", nullable=true),
		@JoinColumn(name="TASKSCHEDULEIDMOST", referencedColumnName="TASKSCHEDULEIDMOST", nullable=true)
	})
	protected TaskSchedule taskSchedule;
	
	@ManyToOne( optional=true )
	@NotFound(action=NotFoundAction.IGNORE)
	@JoinColumns({
		// Unlike the agent and schedule joins, nullable is not set here, so these columns take the
		// default.
		@JoinColumn(name="TASKINSTANCEIDLEAST", referencedColumnName="TASKINSTANCEIDLEAST"),
		@JoinColumn(name="TASKINSTANCEIDMOST", referencedColumnName="TASKINSTANCEIDMOST")
	})
	protected TaskInstance taskInstance;
	
	/**
	 * Message key; its arguments are stored separately in RUNNINGSTATUSPARAMETERS and are replaced
	 * together with it.
	 */
	@Column(name="RUNNINGSTATUSKEY")
	protected String runningStatusKey;
	
	
	/**
	 * Used as a descriptor for who and how a task was executed.
	 */
	public static enum TaskExecutedByType {
		CDP_SCHEDULED("CDP (Scheduled)"),
		CDP_USER("CDP (User)"),
		DCC("DCC"),
		API("API"),
		CONTROL_PANEL("Control Panel");
		
		private String description;
		
		TaskExecutedByType(String description) {
			this.description = description;
		}
		
		public String getDescription() {
			return description;
		}
	}

	
	/**
	 * Describes who and how a task was executed.
	 */
	public static class TaskExecutedByInformation implements Serializable {

		private static final long serialVersionUID = 1L;

		/**
		 * These fields mirror the executedBy columns of the enclosing entity; the constructor
		 * taking a context copies them across.
		 */
		private TaskExecutedByType executedByType;
		private UUID executedByUserID;
		private String executedByUserString;
		private String executedByIP;
		private String executedByHostname;
		private UUID executedByChainedID;
		
		/**
		 * Constructor.
		 */
		public TaskExecutedByInformation() { }
		
		/**
		 * Only the type is set; the user, address, host and chain fields stay null.
		 */
		public TaskExecutedByInformation(TaskExecutedByType executedByType) {
			this();
			this.executedByType = executedByType;
		}

		/**
		 * Constructor.
		 * 
		 * @param executedByType the source of the task.
		 * @param executedByUserID the userID of the user that initiated the task, or null if not applicable. 
		 * @param executedByUserString the user string to display, or null if not applicable.
		 * @param executedByIP the IP address of the host the task originated from.
		 * @param executedByHostname the hostname of the host the task originated from, or null if not applicable.
		 */
		public TaskExecutedByInformation(TaskExecutedByType executedByType, 
										 UUID executedByUserID, 
										 String executedByUserString,
										 String executedByIP, 
										 String executedByHostname) {
			// With no chained ID, isChainedTask() is false for the result.
			this(executedByType, executedByUserID, executedByUserString, executedByIP, executedByHostname, null);
		}
		
		/**
		 * Constructor.
		 * 
		 * @param executedByType the source of the task.
		 * @param executedByUserID the userID of the user that initiated the task, or null if not applicable. 
		 * @param executedByUserString the user string to display, or null if not applicable.
		 * @param executedByIP the IP address of the host the task originated from.
		 * @param executedByHostname the hostname of the host the task originated from, or null if not applicable.
		 * @param executedByChainedID a TaskExecutionContext ID that was responsible for this TaskExecutionContext being generated.
		 */
		public TaskExecutedByInformation(TaskExecutedByType executedByType, 
										 UUID executedByUserID, 
										 String executedByUserString,
										 String executedByIP, 
										 String executedByHostname,
										 UUID executedByChainedID) {
			this();
			this.executedByType = executedByType;
			this.executedByUserID = executedByUserID;
			this.executedByUserString = executedByUserString;
			this.executedByIP = executedByIP;
			this.executedByHostname = executedByHostname;
			this.executedByChainedID = executedByChainedID;
		}
		
		/**
		 * Copy constructor.
		 * 
		 * @param information to copy.
		 */
		public TaskExecutedByInformation(TaskExecutedByInformation information) {
			// The chain ID of the source is dropped, not copied, so the copy is never chained.
			this(information, null);
		}
		
		/**
		 * Copy constructor.
		 * 
		 * @param information to copy.
		 * @param executedByChainedID a TaskExecutionContext ID that was responsible for this TaskExecutionContext being generated.
		 */
		public TaskExecutedByInformation(TaskExecutedByInformation information, UUID executedByChainedID) {
			// information must be non-null; the chain ID comes from the parameter, not from the
			// source.
			this(information.getExecutedByType(), 
				 information.getExecutedByUserID(), 
			 	 information.getExecutedByUserString(), 
			 	 information.getExecutedByIP(), 
			 	 information.getExecutedByHostname(),
			 	 executedByChainedID);
		}
		
		/**
		 * Copy constructor.
		 * 
		 * @param taskExecutionContext the task execution context to copy information from,
		 */
		public TaskExecutedByInformation(TaskExecutionContext taskExecutionContext) {
			// The context's own id becomes the chained ID, so the result reports isChainedTask()
			// true whenever the context has an id.
			this(taskExecutionContext.getExecutedByType(), 
				 taskExecutionContext.getExecutedByUserID(), 
			 	 taskExecutionContext.getExecutedByUserString(), 
			 	 taskExecutionContext.getExecutedByIP(), 
			 	 taskExecutionContext.getExecutedByHostname(),
			 	 taskExecutionContext.getId());
		}

		public TaskExecutedByType getExecutedByType() {
			return executedByType;
		}

		public void setExecutedByType(TaskExecutedByType executedByType) {
			this.executedByType = executedByType;
		}

		public UUID getExecutedByUserID() {
			return executedByUserID;
		}

		public void setExecutedByUserID(UUID executedByUserID) {
			this.executedByUserID = executedByUserID;
		}

		public String getExecutedByUserString() {
			return executedByUserString;
		}

		public void setExecutedByUserString(String executedByUserString) {
			this.executedByUserString = executedByUserString;
		}

		public String getExecutedByIP() {
			return executedByIP;
		}

		public void setExecutedByIP(String executedByIP) {
			this.executedByIP = executedByIP;
		}

		public String getExecutedByHostname() {
			return executedByHostname;
		}

		public void setExecutedByHostname(String executedByHostname) {
			this.executedByHostname = executedByHostname;
		}
		
		/**
		 * Chained exactly when a chained ID is present.
		 */
		public boolean isChainedTask() {
			return (executedByChainedID != null) ? true : false;
		}

		public UUID getExecutedByChainedID() {
			return executedByChainedID;
		}

		public void setExecutedByChainedID(UUID executedByChainedID) {
			this.executedByChainedID = executedByChainedID;
		}

		@Override
		public String toString() {
			StringBuilder builder = new StringBuilder();
			builder.append(this.getClass().getSimpleName());
			builder.append(" [");

			builder.append("executedByType:");
			// A null field prints as N/A; the type prints its description, not the constant name.
			builder.append((executedByType != null) ? executedByType.getDescription() : "N/A");
			builder.append(", ");
			
			builder.append("executedByUserID:");
			builder.append((executedByUserID != null) ? executedByUserID.toString() : "N/A");
			builder.append(", ");
			
			builder.append("executedByUserString:");
			builder.append((executedByUserString != null) ? executedByUserString : "N/A");
			builder.append(", ");
			
			builder.append("executedByIP:");
			builder.append((executedByIP != null) ? executedByIP : "N/A");
			builder.append(", ");
			
			builder.append("executedByHostname:");
			builder.append((executedByHostname != null) ? executedByHostname : "N/A");
			builder.append(", ");

			builder.append("executedByChainedID:");
			builder.append((executedByChainedID != null) ? executedByChainedID.toString() : "N/A");
			
			builder.append("]");
			return builder.toString();
		}
		
	}
	

	
	/**
	 * The whole list goes into one column of at most 32672 in length, so every element must be
	 * Serializable and the list must stay small.
	 */
	@Column(name="RUNNINGSTATUSPARAMETERS", nullable=false, length=32672)
	protected ArrayList<Serializable> runningStatusParameters = new ArrayList<Serializable>();
	
	@Column(name="STATE")
	@Index(name="tecStateIndex")
	protected TaskState state;
	
	@Column(name="SCHEDULEDTIME")
	@Index(name="tecScheduledTimeIndex")
	protected Date scheduledTime;
	
	@Column(name="EXECUTIONTIME")
	@Index(name="tecExecutionTimeIndex")
	protected Date executionTime;

	@Column(name="COMPLETIONTIME")
	@Index(name="tecCompletionTimeIndex")
	protected Date completionTime;
	
	@Column(name="TASKCLASS")
	@Index(name="tecTaskClassIndex")
	protected Class<? extends Task> taskClass;
	
	@Lob
	@Column(name="RESULT")
	protected Object result;
	
	@Column(name="TASKNAME")
	@Index(name="tecTaskNameIndex")
	protected String taskName;
	
	@Column(name="TASKDESCRIPTION")
	@Index(name="tecTaskDescriptionIndex")
	protected String taskDescription;
	
	/**
	 * Embedded UUID stored as taskIDLeast and taskIDMost.
	 */
	@Column
	@AttributeOverrides({
		@AttributeOverride(name="leastSignificantBits", column=@Column(name="taskIDLeast")),
		@AttributeOverride(name="mostSignificantBits", column=@Column(name="taskIDMost"))
	})
	protected UUID taskID;
	
	/**
	 * Stored by ordinal, so reordering FrequencyType constants changes the meaning of stored rows.
	 */
	@Column(name="TASKFREQUENCYTYPE")
	@Enumerated(EnumType.ORDINAL)
	protected FrequencyType taskFrequencyType;
	
	@Column(name="EXECUTEDBYTYPE", nullable=true)
	protected TaskExecutedByType executedByType = null;
	
	@AttributeOverrides({
		@AttributeOverride(name="leastSignificantBits", column=@Column(name="EXECUTEDBYUSERIDLEAST", nullable=true)),
		@AttributeOverride(name="mostSignificantBits", column=@Column(name="EXECUTEDBYUSERIDMOST", nullable=true))
	})
	protected UUID executedByUserID = null;
	
	@Column(name="EXECUTEDBYUSERSTRING", nullable=true)
	protected String executedByUserString = null;
	
	@Column(name="EXECUTEDBYIP", nullable=true)
	protected String executedByIP = null;
	
	@Column(name="EXECUTEDBYHOSTNAME", nullable=true)
	protected String executedByHostname = null;
	
	@AttributeOverrides({
		@AttributeOverride(name="leastSignificantBits", column=@Column(name="EXECUTEDBYCHAINEDIDLEAST", nullable=true)),
		@AttributeOverride(name="mostSignificantBits", column=@Column(name="EXECUTEDBYCHAINEDIDMOST", nullable=true))
	})
	protected UUID executedByChainedID = null;
	
	/**
	 * Creates a context with a newly generated id.
	 */
	public TaskExecutionContext() {
		this(null);
	}
	
	/**
	 * A null id is replaced by a random UUID, so every constructor leaves the context with an id.
	 */
	public TaskExecutionContext(UUID id) {
		if (null == id) {
			id = UUID.randomUUID();
		}
		
		this.id = id;
	}
	
	
	public TaskExecutionContext(TaskInstance taskInstance, TaskSchedule taskSchedule) {
		this();
		this.taskInstance = taskInstance;
		this.taskSchedule = taskSchedule;
		// taskInstance must be non-null; its task class is copied now and is not updated if the
		// instance is replaced later.
		this.taskClass = taskInstance.getTaskClass();
	}
	
	@Override
	public UUID getId() { return this.id; }
	public void setId(UUID id) { this.id = id; }

	public Agent getAgent() { return this.agent; }
	public void setAgent(Agent agent) { this.agent = agent; }
	
	public TaskSchedule getTaskSchedule() { return this.taskSchedule; }
	public void setTaskSchedule(TaskSchedule taskSchedule) { this.taskSchedule = taskSchedule; }
	
	public TaskInstance getTaskInstance() { return this.taskInstance; }
	public void setTaskInstance(TaskInstance taskInstance) { this.taskInstance = taskInstance; }

	/**
	 * Date is mutable, so the getters and setters copy it; a caller cannot change the stored time
	 * through a returned or passed-in Date. A null value clears the field.
	 */
	public Date getScheduledTime() {
		if (null == this.scheduledTime) {
			return null;
		}
		
		return new Date(this.scheduledTime.getTime()); 
	}
	
	public void setScheduledTime(Date date) {
		if (null == date) {
			this.scheduledTime = null;
		} else {
			this.scheduledTime = new Date(date.getTime());
		}
	}

	public Date getExecutionTime() {
		if (null == this.executionTime) {
			return null;
		}
		
		return new Date(this.executionTime.getTime());
	}
	
	public void setExecutionTime(Date date) {
		if (null == date) {
			this.executionTime = null;
		} else {
			this.executionTime = new Date(date.getTime());
		}
	}
	
	public Date getCompletionTime() { 
		if (null == this.completionTime) {
			return null;
		}
		
		return new Date(this.completionTime.getTime());
	}
	
	public void setCompletionTime(Date date) {
		if (null == date) {
			this.completionTime = null;
		} else {
			this.completionTime = new Date(date.getTime());			
		}
	}
	
	/**
	 * Returns the length of time that elapsed between execution time and now (if completion time is null) or completion time
	 * (if completion time is not null).
	 * 
	 * @return a long representing the number of milliseconds of job run time. A return value of 0 will be returned if no 
	 * job run time has elapsed (i.e. this task has no execution time).
	 */
	public long getJobRunTime() {
		// Example: execution at 10:00:00.000 and completion at 10:00:05.250 gives 5250 ms. While
		// completion is unset, the result is measured against the current clock and grows between
		// calls.
		if (null == this.executionTime) {
			return 0;
		}
		
		long jobRunTime = 0;
		
		if (null == this.completionTime) {
			Date now = new Date();
			jobRunTime = now.getTime() - this.executionTime.getTime();
		} else {
			jobRunTime = this.completionTime.getTime() - this.executionTime.getTime();
		}
		
		return jobRunTime;
	}
	
	/**
	 * Returns the length of time that elapsed between scheduled time and now (if execution time is null) or execution time
	 * (if execution time is not null).
	 * 
	 * @return a long representing the number of milliseconds queued. A return value of 0 will be returned if no 
	 * queued time has elapsed (i.e. this task was never scheduled).
	 */
	public long getQueuedTime() {
		// Same rule as getJobRunTime but from scheduled to execution time; for example, scheduled
		// at 09:59:58 and executed at 10:00:00 gives 2000 ms.
		if (null == this.scheduledTime) {
			return 0;
		}
		
		long queuedTime = 0;
		
		if (null == this.executionTime) {
			Date now = new Date();
			queuedTime = now.getTime() - this.scheduledTime.getTime();
		} else {
			queuedTime = this.executionTime.getTime() - this.scheduledTime.getTime();
		}
		
		return queuedTime;
	}
	
	public Object getResult() { return this.result; }
	public void setResult(Object result) { this.result = result; }
	
	/**
	 * Requires a schedule; with a null taskSchedule this throws a NullPointerException.
	 */
	public Integer getTaskPriority() { return this.taskSchedule.getPriority(); }

	public TaskState getState() { return this.state; }
	
	/**
	 * True only in QUEUED or RUNNING; any other state, including null, gives false. This is the
	 * same test as isCanBeCanceled.
	 */
	public boolean isShouldBeInScheduler() {
		return (	(this.state == TaskState.QUEUED) || (this.state == TaskState.RUNNING)
					? true
					: false
		);
	}
	
	public void setState(TaskState state) {
		this.state = state;
	}
	
	public Class<? extends Task> getTaskClass() { return this.taskClass; }
	
	public void setTaskClass(Class<? extends Task> taskClass) {
		this.taskClass = taskClass;
	}

	/**
	 * Sets the running status for this task.
	 * 
	 * @param runningStatusKey the key of the running status message.
	 * @param parameters parameters for the running status message.
	 */
	public void setRunningStatus(String runningStatusKey, Serializable... parameters) {
		//Set the internal parameters
		this.runningStatusKey = runningStatusKey;
		// A fresh list on every call, so earlier parameters are discarded and the varargs array is
		// not kept. No arguments give an empty list; a null array throws in the loop.
		this.runningStatusParameters = new ArrayList<Serializable>();
		
        for (Serializable parameter : parameters) {
            this.runningStatusParameters.add(parameter);
        }
	}
	
	/**
	 * Sets the running status for this job from a list of parameters.
	 * 
	 * @param runningStatusKey the key of the running status message.
	 * @param runningStatusParameters a list of parameters for the running status message; the list is stored as given.
	 */
	public void setRunningStatusFromList(
			String runningStatusKey, 
			ArrayList<Serializable> runningStatusParameters) {
		
		this.runningStatusKey = runningStatusKey;
		this.runningStatusParameters = runningStatusParameters;
	}
	
	public String getRunningStatusKey() { 
		return this.runningStatusKey;
	}
	
	/**
	 * Returns the stored list itself, so changes made through it change this entity.
	 */
	public ArrayList<Serializable> getRunningStatusParameters() {
		return this.runningStatusParameters;
	}
	
	public boolean isCanBeCanceled() {
		return (	(this.state == TaskState.QUEUED) || (this.state == TaskState.RUNNING)
					? true
					: false
		);
	}
	
	/**
	 * Same value as isCanBeCanceled, exposed under a get prefix.
	 */
	public boolean getCanBeCanceled() { return isCanBeCanceled(); }

	public boolean isRunning() {
		return (this.state == TaskState.RUNNING) ?  true : false;
	}
	
	public boolean getRunning() {
		return isRunning();
	}

	public String getTaskName() { return this.taskName; }
	public void setTaskName(String taskName) { this.taskName = taskName; }
	
	public String getTaskDescription() { return this.taskDescription; }
	public void setTaskDescription(String taskDescription) { this.taskDescription = taskDescription; }

	public UUID getTaskID() { return this.taskID; }
	public void setTaskID(UUID taskID) { this.taskID = taskID; }

	public FrequencyType getTaskFrequencyType() { return this.taskFrequencyType; }
	public void setTaskFrequencyType(FrequencyType taskFrequencyType) { this.taskFrequencyType = taskFrequencyType; }		
	
	public TaskExecutedByType getExecutedByType() { return this.executedByType; }
	public void setExecutedByType(TaskExecutedByType executedByType) { this.executedByType = executedByType; }
	
	public UUID getExecutedByUserID() { return this.executedByUserID; }
	public void setExecutedByUserID(UUID executedByUserID) { this.executedByUserID = executedByUserID; }
	
	public String getExecutedByUserString() { return this.executedByUserString; }
	public void setExecutedByUserString(String executedByUserString) { this.executedByUserString = executedByUserString; }
	
	public String getExecutedByIP() { return this.executedByIP; }
	public void setExecutedByIP(String executedByIP) { this.executedByIP = executedByIP; }
	
	public String getExecutedByHostname() { return this.executedByHostname; }
	public void setExecutedByHostname(String executedByHostname) { this.executedByHostname = executedByHostname; }
	
	public UUID getExecutedByChainedID() { return this.executedByChainedID; }
	public void setExecutedByChainedID(UUID executedByChainedID) { this.executedByChainedID = executedByChainedID; }	
	
	@Override
    public boolean equals(Object obj) {
		// Identity is the id alone, and the classes must match exactly, so an instance of a
		// subclass never equals a base-class instance with the same id.
		if(obj == null) {
			return false;
		} else if( obj == this ) { 
			return true;
		} else if(obj.getClass() != getClass()) {
			return false;
		}
		
		TaskExecutionContext rhs = (TaskExecutionContext) obj;
		return new EqualsBuilder().
				append(this.id, rhs.id).
				isEquals();
	}
	
	@Override
    public int hashCode() {
        // Hashes only the id, matching equals; changing the id with setId while the object is in a
        // hash-based collection makes it unreachable there.
        return new HashCodeBuilder(17, 37).
	        append(this.id).
	        toHashCode();
	}
}

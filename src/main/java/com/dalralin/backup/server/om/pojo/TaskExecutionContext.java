/*
 * Holds the state of one run of a task: the instance and schedule it came from, its lifecycle
 * state, timestamps, status message keys with parameters, per-run data, excluded-file counters and
 * who started it. Every constructor path goes through the id constructor, which picks a random id
 * when none is given and creates the running-data Hashtable. The instance-and-schedule
 * constructors also copy the task class from the instance. Dates are copied on the way in and out,
 * so callers cannot change them in place. Identity for equals and hashCode is the id alone, and
 * transient fields are skipped by Java serialization.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.task.Task;
import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TaskExecutionContext  implements IPOJO<com.dalralin.backup.server.om.entity.TaskExecutionContext, UUID, UUID> {
    private static final long serialVersionUID = 1L;
    protected transient TaskSignal taskSignal;
    /**
     * Verbose status is kept apart from runningStatusKey and, being transient, is lost on
     * serialization while the plain status survives.
     */
    protected transient String verboseRunningStatusKey = null;
    protected transient ArrayList<Serializable> verboseRunningStatusParameters = new ArrayList<>();
    /**
     * Stays null until the id constructor replaces it with a Hashtable, which rejects null keys
     * and values.
     */
    protected transient Map<String, Serializable> runningTaskData = null;

    protected UUID id=null;
    protected String taskName=null;
    protected String taskDescription=null;
    protected UUID taskID=null;
    protected FrequencyType taskFrequencyType=null;
    protected Agent agent=null;
    protected TaskSchedule taskSchedule=null;
    protected TaskInstance taskInstance=null;
    protected String runningStatusKey=null;
    /**
     * Replaced with a new list by setRunningStatus rather than appended to.
     */
    protected ArrayList<Serializable> runningStatusParameters = new ArrayList<>();
    protected TaskState state=null;
    protected Date scheduledTime=null;
    protected Date executionTime=null;
    protected Date completionTime=null;
    protected Class<? extends Task> taskClass=null;
    protected Object result=null;
	protected String lastExcludedFile="";
	protected Long numberOfFilesExcluded = 0L;
    protected TaskExecutedByInformation executedByInformation = new TaskExecutedByInformation();

	public void setLastExcludedFile(String lastExcludedFile) {
		this.lastExcludedFile = lastExcludedFile;
	}

	public String getLastExcludedFile() {
		return lastExcludedFile;
	}

	/**
	 * Adds to the running total instead of replacing it: starting at 0, passing 3 and then 2
	 * leaves 5. A null argument throws NullPointerException when it is unboxed.
	 */
	public void setNumberOfFilesExcluded(Long numberOfFilesExcluded) {
		this.numberOfFilesExcluded = this.numberOfFilesExcluded + numberOfFilesExcluded;
	}

	public Long getNumberOfFilesExcluded() {
		return numberOfFilesExcluded;
	}

	/**
	 * Passing null makes the id constructor generate a random id.
	 */
	public TaskExecutionContext() {
        this(null);
    }

    public TaskExecutionContext(UUID id) {
        // Only a null id is replaced; any given id is kept as is.
        if(id == null)
            id = UUID.randomUUID();

        this.id = id;
        runningTaskData = new Hashtable<>();
    }

    /**
     * The instance must not be null, because its task class is read here. The schedule may be
     * null, in which case getTaskPriority falls back to the default priority.
     */
    public TaskExecutionContext(TaskInstance instance, TaskSchedule schedule) {
        this();
        this.taskInstance = instance;
        this.taskSchedule = schedule;
        
        this.taskClass = instance.getTaskClass();
    }

    public TaskExecutionContext(TaskInstance instance, TaskSchedule schedule, TaskExecutedByInformation executedByInformation) {
        this(instance, schedule);
        // The given object replaces the default one. Passing null makes every executed-by delegate
        // below throw NullPointerException.
        this.executedByInformation = executedByInformation;
    }

    public UUID getId() {
        return id;
    }

    public void setId(UUID id) {
        this.id = id;
    }

    public TaskSignal getTaskSignal() {
        return taskSignal;
    }

    public void setTaskSignal(TaskSignal taskSignal) {
        this.taskSignal = taskSignal;
    }

    public Agent getAgent() {
        return agent;
    }

    public void setAgent(Agent agent) {
        this.agent = agent;
    }

    public TaskSchedule getTaskSchedule() {
        return taskSchedule;
    }

    public void setTaskSchedule(TaskSchedule taskSchedule) {
        this.taskSchedule = taskSchedule;
    }

    public TaskInstance getTaskInstance() {
        return taskInstance;
    }

    public void setTaskInstance(TaskInstance taskInstance) {
        this.taskInstance = taskInstance;
    }

    /**
     * Returns a copy so callers cannot move the stored time.
     */
    public Date getScheduledTime() {
        if(scheduledTime == null)
            return null;
        return new Date(scheduledTime.getTime());
    }

    public void setScheduledTime(Date scheduledTime) {
        if(scheduledTime == null)
            this.scheduledTime = null;
        else
            this.scheduledTime = new Date(scheduledTime.getTime());
    }

    public Date getExecutionTime() {
        if(executionTime == null)
            return null;
        return new Date(executionTime.getTime());
    }

    public void setExecutionTime(Date executionTime) {
        if(executionTime == null)
            this.executionTime = null;
        else
            this.executionTime = new Date(executionTime.getTime());
    }

    public Date getCompletionTime() {
        if(completionTime == null)
            return null;
        return new Date(completionTime.getTime());
    }

    public void setCompletionTime(Date completionTime) {
        if(completionTime == null)
            this.completionTime = null;
        else
            this.completionTime = new Date(completionTime.getTime());
    }

    /**
     * Milliseconds from execution start to completion, or to now while still running; 0 if never
     * started. Example: started at 10:00:00 and completed at 10:00:05 gives 5000.
     */
    public long getJobRunTime() {
    	if(executionTime == null)
    		return 0L;
    	else if(completionTime == null) {
    		return new Date().getTime() - executionTime.getTime();
    	} else {
    		return completionTime.getTime() - executionTime.getTime();
    	}
    }
    
    /**
     * Milliseconds spent waiting between the scheduled time and execution start, or until now if
     * not yet started; 0 without a scheduled time.
     */
    public long getQueuedTime() {
    	if(scheduledTime == null)
    		return 0L;
    	else if(executionTime == null) {
    		return new Date().getTime() - scheduledTime.getTime();
    	} else {
    		return executionTime.getTime() - scheduledTime.getTime();
    	}
    }

	public Object getResult() {
		return result;
	}

	public void setResult(Object result) {
		this.result = result;
	}

	/**
	 * Without a schedule this reports TaskSchedule.DEFAULT_PRIORITY, which is 10.
	 */
	public Integer getTaskPriority() {
        return (taskSchedule != null ? taskSchedule.getPriority() : TaskSchedule.DEFAULT_PRIORITY);
	}

    public TaskState getState() {
        return state;
    }

    /**
     * True only for QUEUED or RUNNING, the same states isCanBeCanceled accepts.
     */
    public boolean isShouldBeInScheduler() {
        return (state == TaskState.QUEUED || state == TaskState.RUNNING);
    }

    public void setState(TaskState state) {
        this.state = state;
    }

    public Class<? extends Task> getTaskClass() {
        return taskClass;
    }

    public void setTaskClass(Class<? extends Task> taskClass) {
        this.taskClass = taskClass;
    }

    /**
     * The varargs are copied into a fresh list. Calling with no parameters leaves an empty list,
     * not null.
     */
    public void setRunningStatus(String message, Serializable... parameters) {
    	this.runningStatusKey = message;
    	runningStatusParameters = new ArrayList<>();
    	for(Serializable param : parameters)
    		runningStatusParameters.add(param);
    }

    /**
     * Stores the caller's list itself, so later changes to that list show up here.
     */
    public void setRunningStatusFromList(String message, ArrayList<Serializable> parameters) {
    	this.runningStatusKey = message;
    	runningStatusParameters = parameters;
    }

    public void setVerboseRunningStatus(String verboseRunningStatusKey, Serializable... parameters) {
        this.verboseRunningStatusKey = verboseRunningStatusKey;
        verboseRunningStatusParameters = new ArrayList<>();
        for(Serializable param : parameters)
            verboseRunningStatusParameters.add(param);
    }

    public void clearVerboseRunningStatus() {
        this.verboseRunningStatusKey = null;
        // Parameters become null rather than empty, so readers of
        // getVerboseRunningStatusParameters must handle null.
        this.verboseRunningStatusParameters = null;
    }

    public void setVerboseRunningStatusFromList(String verboseRunningStatusKey, ArrayList<Serializable> verboseRunningStatusParameters) {
        this.verboseRunningStatusKey = verboseRunningStatusKey;
        this.verboseRunningStatusParameters = verboseRunningStatusParameters;
    }

    public String getRunningStatusKey() {
    	return runningStatusKey;
    }
    
    public ArrayList<Serializable> getRunningStatusParameters() {
    	return runningStatusParameters;
    }

    public String getVerboseRunningStatusKey() {
        return verboseRunningStatusKey;
    }

    public ArrayList<Serializable> getVerboseRunningStatusParameters() {
        return verboseRunningStatusParameters;
    }

    public boolean isCanBeCanceled() {
    	if(state != TaskState.QUEUED && state != TaskState.RUNNING)
    		return false;
    	return true;
    }
    
    /**
     * Same answer as isCanBeCanceled, under a get-prefixed name.
     */
    public boolean getCanBeCanceled() {
    	return isCanBeCanceled();
    }
    
    public boolean isRunning() {
    	if(state == TaskState.RUNNING)
    		return true;
    	return false;
    	
    }
    
    /**
     * Same answer as isRunning, under a get-prefixed name.
     */
    public boolean getRunning() {
    	return isRunning();
    }

    public void setRunningTaskData(Map<String, Serializable> runningTaskData) {
        this.runningTaskData = runningTaskData;
    }
    
    public Map<String, Serializable> getRunningTaskData() {
    	return runningTaskData;
    }
    
    public boolean hasRunningTaskData(String key) {
		// Throws NullPointerException if the map was set to null, and also for a null key, since
		// Hashtable rejects null keys.
		return runningTaskData.containsKey(key);
    }
    
    public Serializable getRunningTaskData(String key) {
		return runningTaskData.get(key);
	}
    
	public boolean hasTaskName() {
		// A null name and an empty name are treated alike as absent.
		if(taskName == null || taskName.isEmpty())
			return false;
		return true;
	}

	public String getTaskName() {
		return taskName;
	}

	public void setTaskName(String jobName) {
		this.taskName = jobName;
	}

	public String getTaskDescription() {
		return taskDescription;
	}

	public void setTaskDescription(String taskDescription) {
		this.taskDescription = taskDescription;
	}

	public UUID getTaskID() {
		return taskID;
	}

	public void setTaskID(UUID taskID) {
		this.taskID = taskID;
	}

	public FrequencyType getTaskFrequencyType() {
		return taskFrequencyType;
	}

	public void setTaskFrequencyType(FrequencyType taskFrequencyType) {
		this.taskFrequencyType = taskFrequencyType;
	}

    public TaskExecutedByInformation getExecutedBy() {
        return executedByInformation;
    }

    public void setExecutedByInformation(TaskExecutedByInformation executedByInformation) {
        this.executedByInformation = executedByInformation;
    }

    // Convenience delegate methods.
    public TaskExecutedByType getExecutedByType() {
        // The executed-by delegates all read and write the one stored TaskExecutedByInformation
        // object, so changes here are seen by anyone else holding that object.
        return executedByInformation.getExecutedByType();
    }
    public void setExecutedByType(TaskExecutedByType ExecutedByType) {
        this.executedByInformation.setExecutedByType(ExecutedByType);
    }

    // Convenience delegate methods.
    public UUID getExecutedByUserID() {
        return executedByInformation.getExecutedByUserID();
    }
    public void setExecutedByUserID(UUID ExecutedByUserID) {
        this.executedByInformation.setExecutedByUserID(ExecutedByUserID);
    }

    // Convenience delegate methods.
    public String getExecutedByUserString() {
        return executedByInformation.getExecutedByUserString();
    }
    public void setExecutedByUserString(String ExecutedByUserString) {
        this.executedByInformation.setExecutedByUserString(ExecutedByUserString);
    }

    // Convenience delegate methods.
    public String getExecutedByIP() {
        return executedByInformation.getExecutedByIP();
    }
    public void setExecutedByIP(String ExecutedByIP) {
        this.executedByInformation.setExecutedByIP(ExecutedByIP);
    }

    // Convenience delegate methods.
    public String getExecutedByHostname() {
        return executedByInformation.getExecutedByHostname();
    }
    public void setExecutedByHostname(String ExecutedByHostname) {
        this.executedByInformation.setExecutedByHostname(ExecutedByHostname);
    }

    // Convenience delegate methods.
    public boolean isChainedTask() {
        return executedByInformation.isChainedTask();
    }

    // Convenience delegate methods.
    public UUID getExecutedByChainedID() {
        return executedByInformation.getExecutedByChainedID();
    }
    public void setExecutedByChainedID(UUID ExecutedByChainedID) {
        this.executedByInformation.setExecutedByChainedID(ExecutedByChainedID);
    }

    public String generateUniqueName() {
		// Joins the id and the scheduled time's Date.toString text, with spaces replaced by
		// dashes, and uses the literal "null" for a missing part. For example, an id printing as
		// abc with no scheduled time gives "abc-null".
		return (id == null ? "null" : id.toString()) + "-" + (scheduledTime == null ? "null" : scheduledTime.toString().replace(" ", "-"));
	}
    
    /**
     * Requires a task instance, and takes the class name from that instance rather than from the
     * taskClass field. Each optional part is appended only when it is not null, giving for example
     * "SomeTask; Name: nightly; User: admin".
     */
    public String getTaskDetails() {
        StringBuilder builder = new StringBuilder();

        builder.append(getTaskInstance().getTaskClass().getSimpleName());

        if (getTaskInstance().getName() != null) {
            builder.append("; Name: " + getTaskInstance().getName());
        }
        if (getExecutedByType() != null) {
            builder.append("; Type: " + getExecutedByType().getDescription());
        }
        if (getExecutedByUserString() != null) {
            builder.append("; User: "+ getExecutedByUserString());
        }
        if (getExecutedByHostname() != null) {
            builder.append("; Host: " + getExecutedByHostname());
        }
        if (getExecutedByIP() != null) {
            builder.append("; IP: " + getExecutedByIP());
        }
        if (getExecutedByChainedID() != null) {
            builder.append("; Chained: " + getExecutedByChainedID());
        }

        return builder.toString();
    }


    @Override
	public int hashCode() {
		// Hashes only the id, to match equals.
		HashCodeBuilder builder = new HashCodeBuilder(17, 37);
		builder.append(id);

		return builder.toHashCode();
	}

	@Override
	public boolean equals(final Object obj) {
		if (this == obj) {
			return true;
		}
		// Requires the exact same class, so a subclass instance never equals a base instance with
		// the same id.
		if ((obj == null) || (obj.getClass() != this.getClass())) {
			return false;
		}
		TaskExecutionContext compareObj = (TaskExecutionContext) obj;

		EqualsBuilder equalsBuilder = new EqualsBuilder();
		equalsBuilder.append(this.id, compareObj.id);
		return equalsBuilder.isEquals();
	}
}

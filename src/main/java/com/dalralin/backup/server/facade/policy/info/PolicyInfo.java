/*
 * Holds the bookkeeping for one run of a disk-safe policy task. It records the disk safe, who
 * started the run, the scheduled, start and completion times, the state, a running-status key with
 * parameters, and lists of alert and warning messages. It is built either from a UUID alone or
 * from a task execution context whose fields it copies. DsPolicyInfoUtil fills and reads it
 * through these accessors when converting it to and from metadata records. Alerts and warnings can
 * be read back as copies or as sets of localized text.
 */
package com.dalralin.backup.server.facade.policy.info;

import com.dalralin.backup.server.facade.policy.TaskMessage;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public abstract class PolicyInfo  implements Serializable{
    private static final long serialVersionUID = 1L;
    /**
     * Starting state for each new record, and the value getState writes back if the state was set
     * to null.
     */
    public static final TaskState DEFAULT_TASK_STATE = TaskState.QUEUED;
    /**
     * Fixed at construction with no setter, which is why each translator passes it to the
     * constructor.
     */
    private final UUID diskSafeUuid;
    private TaskExecutionContext.TaskExecutedByInformation taskExecutedByInformation;
    private Date scheduledTime;
    private Date executionTime;
    private Date completionTime;
    private TaskState taskState = DEFAULT_TASK_STATE;

	private String runningStatusKey;
    /**
     * These lists are final and created here, so setters and adders change their contents, never
     * the list objects.
     */
    private final List<Serializable> runningStatusParameters = new ArrayList<Serializable>();
    private final List<TaskMessage> alerts = new ArrayList<TaskMessage>();
    private final List<TaskMessage> warnings = new ArrayList<TaskMessage>();


    public PolicyInfo(UUID diskSafeUuid) {
        this.diskSafeUuid = diskSafeUuid;
    }

    /**
     * The context must be non-null. A null parameter list in it leaves the list empty, and a null
     * state is tolerated because getState later replaces it with QUEUED.
     */
    public PolicyInfo(UUID diskSafeUuid, com.dalralin.backup.server.om.pojo.TaskExecutionContext context) {
        this(diskSafeUuid);		
        this.taskExecutedByInformation = new TaskExecutionContext.TaskExecutedByInformation
        		(context.getExecutedByType(), 
        		 context.getExecutedByUserID(), 
        		 context.getExecutedByUserString(), 
        		 context.getExecutedByIP(), 
        		 context.getExecutedByHostname());
        this.scheduledTime = context.getScheduledTime();
        this.executionTime = context.getExecutionTime();
        this.completionTime = context.getCompletionTime();
        this.taskState = context.getState();
        this.runningStatusKey = context.getRunningStatusKey();
        List<Serializable> contextRunningStatusParameters = context.getRunningStatusParameters();
        if (contextRunningStatusParameters!=null){
        	this.runningStatusParameters.addAll(contextRunningStatusParameters);
        }
    }


    public UUID getDiskSafeUuid() {
        return diskSafeUuid;
    }

    public TaskExecutionContext.TaskExecutedByInformation getTaskExecutedByInformation() {
        return this.taskExecutedByInformation;
    }

    public void setTaskExecutedByInformation(TaskExecutionContext.TaskExecutedByInformation taskExecutedByInformation) {
        this.taskExecutedByInformation = taskExecutedByInformation;
    }

    public Date getScheduledTime() {
        return this.scheduledTime;
    }

    public void setScheduledTime(Date scheduledTime) {
        this.scheduledTime = scheduledTime;
    }

    public Date getExecutionTime() {
        return this.executionTime;
    }

    public void setExecutionTime(Date executionTime) {
        this.executionTime = executionTime;
    }

    public Date getCompletionTime() {
        return this.completionTime;
    }

    public void setCompletionTime(Date completionTime) {
        this.completionTime = completionTime;
    }

    /**
     * Stores QUEUED when the state is null, so callers never see null. For example, setState(null)
     * followed by getState() returns QUEUED and leaves QUEUED stored.
     */
    public TaskState getState() {
    	if (this.taskState==null){
    		this.taskState = DEFAULT_TASK_STATE;
    	}
        return this.taskState;
    }

    public void setState(TaskState taskState) {
        this.taskState = taskState;
    }

	public String getRunningStatusKey() {
        return this.runningStatusKey;
    }

    public void setRunningStatusKey(String runningStatusKey) {
        this.runningStatusKey = runningStatusKey;
    }

    /**
     * Returns the live list rather than a copy, so a caller's edits change this record;
     * DsPolicyInfoUtil copies it before passing it on.
     */
    public List<Serializable> getRunningStatusParameteres() {
        return this.runningStatusParameters;
    }

    /**
     * Replaces the contents in place, keeping the same list object.
     */
    public void setRunningStatusParameters(List<Serializable> runningStatusParameters) {
        this.runningStatusParameters.clear();
        this.runningStatusParameters.addAll(runningStatusParameters);
    }
    
    /**
     * Returns a copy, so edits to it don't reach the record; new alerts must go through addAlert
     * or addAlerts.
     */
    public List<TaskMessage> getAlerts(){
    	return new ArrayList<TaskMessage>(alerts);
    }
    public void addAlerts(List<TaskMessage> otherAlerts){
    	alerts.addAll(otherAlerts);
    }
    public void addAlert(TaskMessage alert){
    	alerts.add(alert);
    }
    
    public List<TaskMessage> getWarnings(){
    	return new ArrayList<TaskMessage>(warnings);
    }
    public void addWarnings(List<TaskMessage> otherWarnings){
    	warnings.addAll(otherWarnings);
    }
    public void addWarning(TaskMessage warning){
    	warnings.add(warning);
    }
    
    /**
     * Gets the unique set of localized strings for the alerts from this 
     * policy info
     */
    public Set<String> getAlertSet() {
		// Localizes each alert from its key and arguments, and identical texts collapse into one
		// entry. For example, two alerts with the same key and arguments give a set of size one.
		// The set has no defined order.
		Set<String> alertSet = new HashSet<String>();
		for (TaskMessage taskMessage : alerts) {
			String localizedMessage = I18NUtil.getLocalizedMessage(
					taskMessage.getMessageKey(), 
					taskMessage.getMessageArgs().toArray());
			alertSet.add(localizedMessage);
		}
		return alertSet;
	}

    /**
     * Gets the unique set of localized strings for the warnings from this 
     * policy info
     */
	public Set<String> getWarningSet() {
		// Same as getAlertSet, applied to the warnings.
		Set<String> warningSet = new HashSet<String>();
		for (TaskMessage taskMessage : warnings) {
			String localizedMessage = I18NUtil.getLocalizedMessage(
					taskMessage.getMessageKey(), 
					taskMessage.getMessageArgs().toArray());
			warningSet.add(localizedMessage);
		}
		return warningSet;
	}
}

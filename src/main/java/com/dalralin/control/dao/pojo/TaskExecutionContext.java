/*
 * Holds one run of a task: what to run (the task instance, task class and schedule), where to run
 * it (the agent), its lifecycle state, its scheduled, start and completion times, a result, and a
 * running status kept as a message key plus parameters. Transient members hold in-process data
 * only: the task signal, a verbose status and a map of running task data, all of which Java
 * serialization skips. getJobRunTime and getQueuedTime derive durations from the stored times and
 * use the current clock while a run is still open. Identity is the UUID id alone.
 */
package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.task.TaskSignal;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.Task;
import com.dalralin.control.dao.hibernate.entity.TaskState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/*
 * This object represents the execution context of a task. This includes, the task instance to
 * perform along with the schedule to run if any and the appropriate agent to run on, this record
 * keeps tabs of the tasks execution state, execution time, how long it has been queued etc, when
 * complete a result object is inserted into the instance if any is appropriate for the task type.
 */
public class TaskExecutionContext
  implements POJO<UUID>
{
  /**
   * Serialized
   */
  private static final long serialVersionUID = 1L;

  // ----------------------------------------------------------------------------
  // Transient Members
  // ----------------------------------------------------------------------------
  protected transient TaskSignal taskSignal;
  protected transient String verboseRunningStatusKey = null;
  /**
   * If this object is deserialized, transient fields come back null rather than with these initial
   * values.
   */
  protected transient ArrayList<Serializable> verboseRunningStatusParameters = new ArrayList<Serializable>();
  /**
   * Declared null, but every constructor path reaches the UUID constructor, which replaces it with
   * an empty Hashtable; Hashtable rejects null keys and null values.
   */
  protected transient Map<String, Serializable> runningTaskData = null;

  // ----------------------------------------------------------------------------
  // Persistent Members
  // ----------------------------------------------------------------------------
  protected UUID id;
  protected Agent agent;
  protected TaskSchedule taskSchedule;
  protected TaskInstance taskInstance;
  protected String runningStatusKey;
  protected ArrayList<Serializable> runningStatusParameters = new ArrayList<Serializable>();
  protected TaskState state;
  protected Date scheduledTime;
  protected Date executionTime;
  protected Date completionTime;
  protected Class<? extends Task> taskClass;

  // ----------------------------------------------------------------------------
  // Lob Members
  // ----------------------------------------------------------------------------
  protected Object result;

  // ----------------------------------------------------------------------------
  // Constructors and Methods in POJO
  // ----------------------------------------------------------------------------
  public TaskExecutionContext()
  {
    this(null);
  }

  public TaskExecutionContext(UUID id)
  {
    // A null id, including the one passed by the no-argument constructor, is replaced by a random
    // UUID, so getId is non-null after construction.
    if ( id == null )
    {
      id = UUID.randomUUID();
    }
    this.id = id;
    this.runningTaskData = new Hashtable<String, Serializable>();
  }

  public TaskExecutionContext(TaskInstance taskInstance, TaskSchedule taskSchedule)
  {
    this();
    this.taskInstance = taskInstance;
    this.taskSchedule = taskSchedule;
    // taskInstance must be non-null here. Its task class is copied at construction, so later
    // changes to the instance's class do not show in this context.
    this.taskClass = taskInstance.getTaskClass();
  }

  @Override
  public UUID getId()
  {
    return this.id;
  }

  @Override
  public void setId(UUID id)
  {
    this.id = id;
  }

  // ----------------------------------------------------------------------------
  // Methods
  // ----------------------------------------------------------------------------
  public TaskSignal getTaskSignal()
  {
    return this.taskSignal;
  }

  public void setTaskSignal(TaskSignal taskSignal)
  {
    this.taskSignal = taskSignal;
  }

  public Agent getAgent()
  {
    return agent;
  }

  public void setAgent(Agent agent)
  {
    this.agent = agent;
  }

  public TaskSchedule getTaskSchedule()
  {
    return taskSchedule;
  }

  public void setTaskSchedule(TaskSchedule taskSchedule)
  {
    this.taskSchedule = taskSchedule;
  }

  public TaskInstance getTaskInstance()
  {
    return taskInstance;
  }

  public void setTaskInstance(TaskInstance taskInstance)
  {
    this.taskInstance = taskInstance;
  }

  /**
   * Dates are copied on the way in and on the way out, so callers cannot change the stored times
   * through a Date they hold.
   */
  public Date getScheduledTime()
  {
    return (scheduledTime != null) ? new Date(scheduledTime.getTime()) : null;
  }

  public void setScheduledTime(Date scheduledTime)
  {
    this.scheduledTime = (scheduledTime != null) ? new Date(scheduledTime.getTime()) : null;
  }

  public Date getExecutionTime()
  {
    return (executionTime != null) ? new Date(executionTime.getTime()) : null;
  }

  public void setExecutionTime(Date executionTime)
  {
    this.executionTime = (executionTime != null) ? new Date(executionTime.getTime()) : null;
  }

  public Date getCompletionTime()
  {
    return (completionTime != null) ? new Date(completionTime.getTime()) : null;
  }

  public void setCompletionTime(Date completionTime)
  {
    this.completionTime = (completionTime != null) ? new Date(completionTime.getTime()) : null;
  }

  /**
   * Returns milliseconds from start to completion, or to now while the task is still running, and
   * 0 before it starts. Example: executionTime 10:00:00 and completionTime 10:02:00 give 120000.
   */
  public long getJobRunTime()
  {
    if ( executionTime == null )
    {
      return 0;
    }

    return (completionTime == null) ? new Date().getTime() - executionTime.getTime() : completionTime
        .getTime() - executionTime.getTime();
  }

  /**
   * Returns milliseconds between scheduling and start, measured to now while the task is still
   * waiting, and 0 when there is no scheduled time. Example: scheduled at 10:00:00 and started at
   * 10:00:30 gives 30000.
   */
  public long getQueuedTime()
  {
    if ( scheduledTime == null )
    {
      return 0;
    }

    return (executionTime == null) ? new Date().getTime() - scheduledTime.getTime() : executionTime.getTime()
        - scheduledTime.getTime();
  }

  public Object getResult()
  {
    return result;
  }

  public void setResult(Object result)
  {
    this.result = result;
  }

  public Integer getTaskPriority()
  {
    // Without a schedule the priority falls back to TaskSchedule.DEFAULT_PRIORITY, which is 10.
    return (taskSchedule != null) ? taskSchedule.getPriority() : TaskSchedule.DEFAULT_PRIORITY;
  }

  public TaskState getState()
  {
    return state;
  }

  public boolean isShouldBeInScheduler()
  {
    // Only QUEUED and RUNNING count; a null state gives false.
    return (state == TaskState.QUEUED || state == TaskState.RUNNING);
  }

  public void setState(TaskState state)
  {
    this.state = state;
  }

  public Class<? extends Task> getTaskClass()
  {
    return taskClass;
  }

  public void setTaskClass(Class<? extends Task> taskClass)
  {
    this.taskClass = taskClass;
  }

  /**
   * Copies the arguments into a fresh list, so a call with no parameters leaves an empty list
   * rather than null, and the caller's array is not kept.
   */
  public void setRunningStatus(String msgKey, Serializable... varargs)
  {
    this.runningStatusKey = msgKey;
    this.runningStatusParameters = new ArrayList<Serializable>();
    for ( Serializable vararg : varargs )
    {
      this.runningStatusParameters.add(vararg);
    }
  }

  public void setRunningStatusFromList(String msgKey, ArrayList<Serializable> varargs)
  {
    this.runningStatusKey = msgKey;
    // Stores the caller's list itself, so later changes to that list show in
    // getRunningStatusParameters; a null list is kept as null.
    this.runningStatusParameters = varargs;
  }

  public void setVerboseRunningStatus(String msgKey, Serializable... varargs)
  {
    this.verboseRunningStatusKey = msgKey;
    this.verboseRunningStatusParameters = new ArrayList<Serializable>();
    for ( Serializable vararg : varargs )
    {
      this.verboseRunningStatusParameters.add(vararg);
    }
  }

  public void clearVerboseRunningStatus()
  {
    this.verboseRunningStatusKey = null;
    // Parameters become null, not empty, so readers of getVerboseRunningStatusParameters must
    // allow for null after this call.
    this.verboseRunningStatusParameters = null;
  }

  public void setVerboseRunningStatusFromList(String msgKey, ArrayList<Serializable> varargs)
  {
    this.verboseRunningStatusKey = msgKey;
    // As in setRunningStatusFromList, the caller's list is kept by reference.
    this.verboseRunningStatusParameters = varargs;
  }

  public String getRunningStatusKey()
  {
    return this.runningStatusKey;
  }

  public ArrayList<Serializable> getRunningStatusParameters()
  {
    return this.runningStatusParameters;
  }

  public String getVerboseRunningStatusKey()
  {
    return this.verboseRunningStatusKey;
  }

  public ArrayList<Serializable> getVerboseRunningStatusParameters()
  {
    return this.verboseRunningStatusParameters;
  }

  public boolean isCanBeCanceled()
  {
    // Uses the same rule as isShouldBeInScheduler: only a QUEUED or RUNNING task can be canceled.
    if ( state != TaskState.QUEUED && state != TaskState.RUNNING )
    {
      return false;
    }

    return true;
  }

  /**
   * A get-prefixed twin of isCanBeCanceled with the same result; getRunning does the same for
   * isRunning.
   */
  public boolean getCanBeCanceled()
  {
    return isCanBeCanceled();
  }

  public boolean isRunning()
  {
    if ( state == TaskState.RUNNING )
    {
      return true;
    }
    return false;
  }

  public boolean getRunning()
  {
    return isRunning();
  }

  public void setRunningTaskData(Map<String, Serializable> runningTaskData)
  {
    // Replaces the map set up by the constructor; passing null leaves getRunningTaskData returning
    // null.
    this.runningTaskData = runningTaskData;
  }

  public Map<String, Serializable> getRunningTaskData()
  {
    return this.runningTaskData;
  }

  @Override
  public int hashCode()
  {
    // Only id feeds the hash and equals, so state, times and status can change while the object
    // sits in a hash set, but calling setId there would strand it.
    return new HashCodeBuilder(17, 37).append(id).toHashCode();
  }

  @Override
  public boolean equals(Object obj)
  {
    if ( obj == null )
    {
      return false;
    }
    if ( this == obj )
    {
      return true;
    }
    if ( getClass() != obj.getClass() )
    {
      return false;
    }

    TaskExecutionContext rhs = (TaskExecutionContext)obj;
    return new EqualsBuilder().append(id, rhs.id).isEquals();
  }
}

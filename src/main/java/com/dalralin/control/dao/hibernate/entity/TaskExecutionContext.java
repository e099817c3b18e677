/*
 * Records one execution of a task: the agent, schedule and task instance it is tied to, its state
 * and timestamps, a running-status message key with parameters, and a result object. A new context
 * gets a random UUID unless one is given. The two-argument constructor also copies the task class
 * from the instance, so executions can be indexed by type. Timestamp accessors copy dates in both
 * directions. The duration methods derive queue and run times from those timestamps and use the
 * current clock while a phase is unfinished.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.Task;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.Index;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

/**
 * JOINED inheritance keeps subclass columns in their own tables, joined to this one on the id.
 */
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class TaskExecutionContext implements OMEntity<UUID> {

  static final long serialVersionUID = 1L;

  @EmbeddedId
  @AttributeOverrides({
    @AttributeOverride(name = "leastSignificantBits", column = @Column(name = "taskExecutionContextIDLeast")),
    @AttributeOverride(name = "mostSignificantBits", column = @Column(name = "taskExecutionContextIDMost"))})
  protected UUID id;
  /**
   * Agent and schedule are optional, and under NotFound IGNORE a key pointing at no row loads as
   * null.
   */
  @ManyToOne(optional = true )
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumns({
    @JoinColumn(name = "agentIDLeast", referencedColumnName = "agentIDLeast", nullable = true),
    @JoinColumn(name = "agentIDMost", referencedColumnName = "agentIDMost", nullable = true)})
  protected Agent agent;
  @ManyToOne(optional = true )
  @NotFound(action = NotFoundAction.IGNORE)
  @JoinColumns({
    @JoinColumn(name = "taskScheduleIDLeast", referencedColumnName = "taskScheduleIDLeast", nullable = true),
    @JoinColumn(name = "taskScheduleIDMost", referencedColumnName = "taskScheduleIDMost", nullable = true)})
  protected TaskSchedule taskSchedule;
  @ManyToOne(optional = true)
  @NotFound( action = NotFoundAction.IGNORE )
  @JoinColumns( { @JoinColumn( name = "taskInstanceIDLeast", referencedColumnName = "taskInstanceIDLeast" ), @JoinColumn( name = "taskInstanceIDMost", referencedColumnName = "taskInstanceIDMost" ) } )
  protected TaskInstance taskInstance;
  
  @Column
  protected String runningStatusKey;
  
  /**
   * The whole list is stored as one column value limited to the declared length, so all parameters
   * together must fit within it.
   */
  @Column(nullable = false, length = 32672)
  protected ArrayList<Serializable> runningStatusParameters = new ArrayList<Serializable>();
  
  @Column
  @Index(name = "tecStateIndex")
  protected TaskState state;
  
  @Column
  @Index(name = "tecScheduledTimeIndex")
  protected Date scheduledTime;
  
  @Column
  @Index(name = "tecExecutionTimeIndex")
  protected Date executionTime;
  
  @Column
  @Index(name = "tecCompletionTimeIndex")
  protected Date completionTime;

  @Column
  @Index( name = "tecTaskClassIndex" )
  protected Class<? extends Task> taskClass;
  
  @Lob
  protected Object result;

  public TaskExecutionContext() {
    this( null );
  }

  /**
   * A null id is replaced by a random UUID, so the no-argument constructor also yields a fresh id.
   * A row loaded from the database then has this overwritten with its stored key.
   */
  public TaskExecutionContext( UUID id ) {
    if ( id == null ) {
      id = UUID.randomUUID();
    }
    this.id = id;
  }

  /**
   * Reads the task class from the instance, so a null taskInstance throws here. Agent, state and
   * times stay unset.
   */
  public TaskExecutionContext( TaskInstance taskInstance, TaskSchedule taskSchedule ) {
    this();
    this.taskInstance = taskInstance;
    this.taskSchedule = taskSchedule;
    this.taskClass = taskInstance.getTaskClass();
  }

  public UUID getId() {
    return id;

  }

  public void setId( UUID id ) {
    this.id = id;
  }

  public Agent getAgent() {
    return agent;
  }

  public void setAgent( Agent agent ) {
    this.agent = agent;
  }

  public TaskSchedule getTaskSchedule() {
    return taskSchedule;
  }

  public void setTaskSchedule( TaskSchedule taskSchedule ) {
    this.taskSchedule = taskSchedule;
  }

  public TaskInstance getTaskInstance() {
    return taskInstance;
  }

  public void setTaskInstance( TaskInstance taskInstance ) {
    this.taskInstance = taskInstance;
  }

  public Date getScheduledTime() {
    // Returns a copy, so callers cannot change the stored time through the returned Date.
    return scheduledTime != null ? new Date(scheduledTime.getTime()) : null;
  }

  public void setScheduledTime( Date scheduledTime ) {
    // Stores a copy, so later changes to the caller's Date leave this value untouched.
    this.scheduledTime = scheduledTime != null ? new Date(scheduledTime.getTime()) : null;
  }

  public Date getExecutionTime() {
    return executionTime != null ? new Date(executionTime.getTime()) : null;
  }

  public void setExecutionTime( Date executionTime ) {
    this.executionTime = executionTime != null ? new Date(executionTime.getTime()) : null;
  }

  public Date getCompletionTime() {
    return completionTime != null ? new Date(completionTime.getTime()) : null;
  }

  public void setCompletionTime( Date completionTime ) {
    this.completionTime = completionTime != null ? new Date(completionTime.getTime()) : null;
  }

  /**
   * Returns milliseconds from execution start to completion, or to now while still running, and 0
   * before start. For example, a start at 10:00:00 and completion at 10:00:05 gives 5000.
   */
  public long getJobRunTime() {
    if ( executionTime == null ) {
      return 0;
    }
    return completionTime == null ? new Date().getTime() - executionTime.getTime() : completionTime.getTime() - executionTime.getTime();
  }
  
  /**
   * Follows the same pattern for waiting time: from scheduled time to execution, or to now while
   * still waiting, and 0 when never scheduled.
   */
  public long getQueuedTime() {
    if ( scheduledTime == null ) {
      return 0;
    }
    
    return executionTime == null ? new Date().getTime() - scheduledTime.getTime() : executionTime.getTime() - scheduledTime.getTime();
  }

  public Object getResult() {
    return result;
  }

  public void setResult( Object result ) {
    this.result = result;
  }

  /**
   * Delegates to the schedule, so it throws when no schedule is set even though that relation is
   * optional.
   */
  public Integer getTaskPriority() {
    return taskSchedule.getPriority();
  }

  public TaskState getState() {
    return state;
  }
  
  /**
   * True for QUEUED or RUNNING, the same states that make isCanBeCanceled true.
   */
  public boolean isShouldBeInScheduler(){
	  return this.state == TaskState.QUEUED || this.state == TaskState.RUNNING;
	  
  }

  public void setState( TaskState state ) {
    this.state = state;
  }

public Class<? extends Task> getTaskClass() {
	return taskClass;
}

public void setTaskClass(Class<? extends Task> taskClass) {
	this.taskClass = taskClass;
}

  /**
   * Builds a fresh list from the arguments, so later changes to the caller's array do not show
   * here. Passing a null array instead of values throws in the loop.
   */
  public void setRunningStatus(String msgKey, Serializable... varargs ) {
    this.runningStatusKey = msgKey;
    this.runningStatusParameters = new ArrayList<Serializable>();
    for(Serializable vararg : varargs){
      runningStatusParameters.add(vararg);
    }
    
  }
  
  /**
   * Unlike setRunningStatus, this keeps the caller's list itself, so the caller's later edits are
   * shared.
   */
  public void setRunningStatusFromList(String msgKey, ArrayList<Serializable> varargs) {
	    this.runningStatusKey = msgKey;
	    this.runningStatusParameters = varargs;
	}
  
  /**
   * Returns the raw locale message key
   */
  public String getRunningStatusKey(){
    return this.runningStatusKey;
  }
  
  /**
   * Returns the arguments used in the RunningStatus
   */
  public ArrayList<Serializable> getRunningStatusParameters(){
    return this.runningStatusParameters;
  }

  public boolean isCanBeCanceled() {
    boolean result = false;

    if ( this.state == TaskState.QUEUED || this.state == TaskState.RUNNING ) {
      result = true;
    }
    return result;
  }


  /**
   * Exposes the same value under a get-prefixed name.
   */
  public boolean getCanBeCanceled() {
    return isCanBeCanceled();
  }

  public boolean isRunning() {
    if ( this.state == TaskState.RUNNING ) {
      return true;
    }
    return false;
  }

  public boolean getRunning() {

    return isRunning();
  }

  /**
   * Two contexts are equal only when they are of exactly the same class with equal ids; every
   * other field is ignored.
   */
  @Override
  public boolean equals( Object obj ) {
    if ( obj == null ) {
      return false;
    }
    if ( this == obj ) {
      return true;
    }
    if ( ( this.getClass() ) != obj.getClass() ) {
      return false;
    }

    TaskExecutionContext rhs = (TaskExecutionContext) obj;
    return new EqualsBuilder().append( this.id, rhs.id ).isEquals();
  }

  @Override
  public int hashCode() {
    return new HashCodeBuilder( 17, 37 ).append( this.id ).toHashCode();
  }
  
  
}

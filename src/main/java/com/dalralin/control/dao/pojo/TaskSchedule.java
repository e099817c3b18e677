package com.dalralin.control.dao.pojo;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.FrequencyType;
import com.dalralin.control.dao.hibernate.entity.CrontabEntry;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class TaskSchedule
  implements POJO<UUID>
{
  /**
   * Serialization Support
   */
  static final long serialVersionUID = 1L;

  /**
   * Default execution priority for tasks
   */
  public final static Integer DEFAULT_PRIORITY = 10;

  /**
   * The id of this task schedule
   */
  private UUID id;

  /**
   * the task instance that this schedule executes
   */
  private TaskInstance taskInstance;

  /**
   * Human readable name for this task schedule, not useful for tying anything together
   */
  private String name;

  /**
   * Optional human readable description, not useful for tying anything together
   */
  private String description;

  /**
   * The execution priority of this task
   */
  private Integer priority = DEFAULT_PRIORITY;

  /**
   * The frequency type of this task schedule
   * 
   */
  private FrequencyType frequencyType = FrequencyType.NOW;

  /**
   * Determines the next execution time if the task instance is frequency based, otherwise this
   * field does "nothing"
   */
  private CrontabEntry crontabEntry = null;

  /**
   * cached next execution time value
   */
  private Date nextExecutionTime = null;

  /**
   * cached last execution time value
   */
  private Date lastExecutionTime = null;

  /**
   * determines if this task schedule is enabled, a disabled schedule has no next execution time,
   * default true, meaning it is enabled.
   */
  private Boolean enabled = true;

  // ----------------------------------------------------------------------------
  // Constructors and Methods in POJO
  // ----------------------------------------------------------------------------
  public TaskSchedule()
  {
    this(null);
  }

  public TaskSchedule(UUID id)
  {
    if ( id == null )
    {
      id = UUID.randomUUID();
    }
    this.id = id;
  }

  public static TaskSchedule getNOWSchedule()
  {
    TaskSchedule taskSchedule = new TaskSchedule();
    taskSchedule.setFrequencyType(FrequencyType.NOW);

    // we don't expect these to hit but lets be careful
    try
    {
      // The constructor declares ParseException. If it is thrown, the schedule is returned with no
      // crontab entry.
      taskSchedule.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
    }
    catch ( ParseException e )
    {
    }

    return taskSchedule;
  }

  @Override
  public UUID getId()
  {
    return id;
  }

  @Override
  public void setId(UUID taskScheduleId)
  {
    this.id = taskScheduleId;
  }

  public TaskInstance getTaskInstance()
  {
    return taskInstance;
  }

  public void setTaskInstance(TaskInstance taskInstance)
  {
    this.taskInstance = taskInstance;
  }

  public String getName()
  {
    return name;
  }

  public void setName(String name)
  {
    this.name = name;
  }

  public String getDescription()
  {
    return description;
  }

  public void setDescription(String description)
  {
    this.description = description;
  }

  public Integer getPriority()
  {
    return priority;
  }

  public void setPriority(Integer priority)
  {
    this.priority = priority;
  }

  public CrontabEntry getCrontabEntry()
  {
    return crontabEntry;
  }

  public void setCrontabEntry(CrontabEntry crontabEntry)
  {
    this.crontabEntry = crontabEntry;
  }

  /**
   * Recomputes the cached next run only when it is missing or not after now. A future cached value
   * is kept as it is.
   */
  public void updateNextExecutionTime()
  {
    Date currentTime = new Date();
    if ( nextExecutionTime != null && nextExecutionTime.getTime() > currentTime.getTime() )
    {
      return;
    }

    // enabled must be non-null here. Disabled and NOW schedules have no next run.
    if ( !enabled || FrequencyType.NOW.equals(frequencyType) )
    {
      nextExecutionTime = null;
      return;
    }

    if ( FrequencyType.MINUTELY.equals(frequencyType) )
    {
      String minutesString = crontabEntry.getMinutesString();
      String[] splitMinutes = minutesString.split("/");
      if ( splitMinutes.length == 2 )
      {
        int minutelyValue = Integer.parseInt(splitMinutes[1]);
        Calendar calendar = Calendar.getInstance();
        // Steps from the last execution if known, else from the previous cached value, else from
        // now.
        calendar.setTime((lastExecutionTime != null) ? lastExecutionTime : (nextExecutionTime != null) ? nextExecutionTime
            : currentTime);
        // Stepping while not after now makes the result strictly in the future.
        while ( calendar.getTimeInMillis() <= currentTime.getTime() )
        {
          calendar.add(Calendar.MINUTE, minutelyValue);
        }
        nextExecutionTime = calendar.getTime();
      }
      else
      {
        // A minutes field without exactly one "/" yields no next run.
        nextExecutionTime = null;
      }
    }
    else
    {
      // All other frequency types defer to the crontab entry, which must be set.
      nextExecutionTime = crontabEntry.getNextRunTime();
    }
  }

  public Date getNextExecutionTime()
  {
    return getNextExecutionTime(false);
  }

  public Date getNextExecutionTime(boolean forceUpdate)
  {
    if ( forceUpdate )
    {
      // Clearing the cache makes the update recompute even if the cached time is still in the
      // future.
      nextExecutionTime = null;
    }
    updateNextExecutionTime();
    return (nextExecutionTime != null) ? new Date(nextExecutionTime.getTime()) : null;
  }

  public void setNextExecutionTime(Date nextExecutionTime)
  {
    // A future value set here sticks until it passes, because the update keeps future cached
    // values.
    this.nextExecutionTime = (nextExecutionTime != null) ? new Date(nextExecutionTime.getTime()) : null;
  }

  public Date getLastExecutionTime()
  {
    return (lastExecutionTime != null) ? new Date(lastExecutionTime.getTime()) : null;
  }

  public void setLastExecutionTime(Date lastExecutionTime)
  {
    this.lastExecutionTime = (lastExecutionTime != null) ? new Date(lastExecutionTime.getTime()) : null;
  }

  public Boolean getEnabled()
  {
    return enabled;
  }

  public void setEnabled(Boolean enabled)
  {
    this.enabled = enabled;
  }

  public FrequencyType getFrequencyType()
  {
    return frequencyType;
  }

  public void setFrequencyType(FrequencyType frequencyType)
  {
    this.frequencyType = frequencyType;
  }

  @Override
  public int hashCode()
  {
    // Identity is the id alone, matching equals.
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

    TaskSchedule rhs = (TaskSchedule)obj;
    return new EqualsBuilder().append(id, rhs.id).isEquals();
  }
}

/*
 * Describes when and how often a task instance runs: frequency type, crontab entry, enabled flag,
 * priority, last and next execution times and a daily execution window. updateNextExecutionTime
 * derives the next run from these. It leaves null when the crontab is missing, the schedule is
 * disabled or the frequency is NOW, steps forward by a fixed number of minutes for MINUTELY, and
 * otherwise asks the crontab entry. A random id is assigned when none is given. The next and last
 * times are copied in both directions, while the window getters return the stored objects.
 */
package com.dalralin.backup.server.om.pojo;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import mazz.i18n.LoggerFactory;

public class TaskSchedule implements IPOJO<com.dalralin.backup.server.om.entity.TaskSchedule, UUID, UUID> {
	private static final long serialVersionUID = 1L;
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(TaskSchedule.class);
	protected static final org.apache.log4j.Logger debug = 	org.apache.log4j.Logger.getLogger(TaskSchedule.class);

	/**
	 * Used both as this class's initial priority and by TaskExecutionContext when it has no
	 * schedule.
	 */
	protected static final Integer DEFAULT_PRIORITY = 10;


	protected UUID id;
	protected TaskInstance taskInstance;
	protected String name;
	protected String description;
	protected Integer priority = DEFAULT_PRIORITY;
	
	protected FrequencyType frequencyType = FrequencyType.NOW;
	protected CrontabEntry crontabEntry = null;
	protected Date nextExecutionTime = null;
	protected Date lastExecutionTime = null;
	protected Boolean enabled = true;
	
	/**
	 * Built with GregorianCalendar in the JVM's default time zone, so the stored milliseconds
	 * depend on that zone. Together the two defaults span 00:00:00 to 23:59:59.
	 */
	protected Date executionWindowStart =new GregorianCalendar(1970, Calendar.JANUARY, 1, 0, 0,0).getTime();
	protected Date executionWindowEnd =new GregorianCalendar(1970, Calendar.JANUARY, 1, 23, 59,59).getTime();
	
	public TaskSchedule() {
		this(null);
	}

	public TaskSchedule(UUID id) {
		if(id == null)
			id = UUID.randomUUID();

		this.id = id;
	}

	public TaskSchedule(FrequencyType frequencyType, CrontabEntry crontabEntry) {
		this();
		this.frequencyType = frequencyType;
		this.crontabEntry = crontabEntry;
	}

	public static TaskSchedule getNOWSchedule() {
		TaskSchedule schedule = new TaskSchedule();
		
		schedule.setFrequencyType(FrequencyType.NOW);
		// A ParseException is swallowed, leaving the crontab null, and updateNextExecutionTime
		// then logs an error for this schedule.
		try {
			schedule.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException e) {
		}
		
		return schedule;
	}
	
	public UUID getId() {
		return id;
	}

	public void setId(UUID id) {
		this.id = id;
	}


	public TaskInstance getTaskInstance() {
		return taskInstance;
	}

	public void setTaskInstance(TaskInstance taskInstance) {
		this.taskInstance = taskInstance;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public Integer getPriority() {
		return priority;
	}

	public void setPriority(Integer priority) {
		this.priority = priority;
	}

    public CrontabEntry getCrontabEntry() {
        return crontabEntry;
    }

    public void setCrontabEntry(CrontabEntry crontabEntry) {
        this.crontabEntry = crontabEntry;
    }

	public void updateNextExecutionTime() {
		Date currentDate = new Date();
		
		// The crontab check comes first, so a missing entry is logged as an error even for a
		// disabled or NOW schedule.
		if(crontabEntry == null) {
			logger.error("Messages.Error.task-schedule-x-has-an-invalid-crontab-entry", id.toString());
			this.nextExecutionTime = null;
		} else if(!enabled || FrequencyType.NOW.equals(frequencyType)) {
			this.nextExecutionTime = null;
		} else {
			// The old value is copied only for the debug message below.
			Date oldnextExecutionTime = nextExecutionTime!=null?new Date(nextExecutionTime.getTime()):null;
			if(FrequencyType.MINUTELY.equals(frequencyType)) {
				String[] minuteParts = crontabEntry.getMinutesString().split("/");
				
				if(minuteParts.length != 2) {
					this.nextExecutionTime = null;
				} else {
					int scheduledMinuteOffset = Integer.parseInt(minuteParts[1]);
					
					Calendar lastDate = Calendar.getInstance();

					// The starting point is the last execution, else the previous next time, else
					// now.
					if(lastExecutionTime != null)
						lastDate.setTime(lastExecutionTime);
					else if(nextExecutionTime != null)
						lastDate.setTime(nextExecutionTime);
					else
						lastDate.setTime(currentDate);
					
					// Steps forward until strictly after now. Example: last run 10:00, step 15,
					// now 10:40 goes to 10:15, 10:30, then 10:45, which becomes the next time. A
					// start equal to now still advances once.
					while(lastDate.getTimeInMillis() <= currentDate.getTime())
						lastDate.add(Calendar.MINUTE, scheduledMinuteOffset);
					
					nextExecutionTime = lastDate.getTime();
				}
			} else {
				// Every frequency other than NOW and MINUTELY uses the crontab's own calculation.
				nextExecutionTime = crontabEntry.getNextRunTime();
			}
			debug.debug("[POJO] Generated new next execution time for " + getId() + " old:" + oldnextExecutionTime + " new:" + nextExecutionTime);
		}
	}

	public Date getNextExecutionTime() {
		return nextExecutionTime!=null?new Date(nextExecutionTime.getTime()):null;
	}

	public void setNextExecutionTime(Date nextExecutionTime) {
		if(nextExecutionTime == null)
			this.nextExecutionTime = null;
		else
			this.nextExecutionTime = new Date(nextExecutionTime.getTime());
	}

	public Date getLastExecutionTime() {
		if(lastExecutionTime == null)
			return null;
		return new Date(lastExecutionTime.getTime());
	}

	public void setLastExecutionTime(Date lastExecutionTime) {
		if(lastExecutionTime == null)
			this.lastExecutionTime = null;
		else
			this.lastExecutionTime = new Date(lastExecutionTime.getTime());

	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public FrequencyType getFrequencyType() {
		return frequencyType;
	}

	public void setFrequencyType(FrequencyType frequencyType) {
		this.frequencyType = frequencyType;
	}

    /**
     * Unlike the setter, returns the stored Date itself, so callers can change it in place.
     */
    public Date getExecutionWindowStart() {
        return executionWindowStart;
    }

    public void setExecutionWindowStart(Date executionWindowStart) {
        this.executionWindowStart = executionWindowStart!=null?new Date(executionWindowStart.getTime()):null;
    }

    public Date getExecutionWindowEnd() {
        return executionWindowEnd;
    }

    public void setExecutionWindowEnd(Date executionWindowEnd) {
        this.executionWindowEnd = executionWindowEnd!=null?new Date(executionWindowEnd.getTime()):null;
    }

	/**
	 * Builds a string from localized labels, adding task, frequency and crontab only when set. The
	 * id must not be null here.
	 */
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		builder.append(I18NUtil.getLocalizedMessage("Labels.UI.schedule"));
		builder.append(" ");
		if(taskInstance != null) {
			builder.append("'");
			builder.append(I18NUtil.getLocalizedMessage("Labels.UI.task"));
			builder.append(": ");
			builder.append(taskInstance.getId());
			builder.append("' ");
		}
		if(frequencyType != null) {
			builder.append("'");
			builder.append(I18NUtil.getLocalizedMessage("Labels.UI.frequency"));
			builder.append(": ");
			builder.append(frequencyType);
			builder.append("' ");
		}
		if(crontabEntry != null) {
			builder.append("'");
			builder.append(I18NUtil.getLocalizedMessage("Labels.UI.crontab"));
			builder.append(": ");
			builder.append(crontabEntry);
			builder.append("' ");
		}
		builder.append("[");
		builder.append(id.toString());
		builder.append("]");
		return builder.toString();
	}
}

/*
 * JPA entity that describes when and how often a task instance runs: frequency type, crontab
 * entry, priority, enabled flag, a daily execution window, and the last and next execution times.
 * updateNextExecutionTime derives the next time from these fields. It returns null when there is
 * no crontab entry, when the schedule is disabled or has type NOW, or when a minutely entry is not
 * in interval form. Minutely schedules are stepped forward minute by minute, and every other type
 * uses the crontab entry's own next run time. The execution-time setters and getters copy Dates,
 * while the window getters return the stored objects.
 */
package com.dalralin.backup.server.om.entity;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.NamedQueries;
import javax.persistence.NamedQuery;
import javax.persistence.Table;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "TASKSCHEDULE", schema = "R1DERBYUSER")
@NamedQueries({
		// Returns rows of (lastExecutionTime, nextExecutionTime) for one task instance, bound
		// through the parameter named by TASK_INSTANCE_ID_PARAM.
		@NamedQuery(name = TaskSchedule.GET_LAST_AND_NEXT_EXECUTION_TIME_BY_INSTANCE_ID, query = "SELECT ts.lastExecutionTime, ts.nextExecutionTime FROM TaskSchedule AS ts WHERE ts.taskInstance.id = :taskInstanceId")
	})
public class TaskSchedule implements BaseEntity<UUID> {

	private static final long serialVersionUID = 1L;

	protected static final Logger	logger					= LoggerFactory.getLogger(TaskSchedule.class);

	public static final String GET_LAST_AND_NEXT_EXECUTION_TIME_BY_INSTANCE_ID = "taskScheduleGetLastAndNextExecutionTimeByTaskInstanceId";
	public static final String TASK_INSTANCE_ID_PARAM = "taskInstanceId";

	// Priority given to every newly created schedule.
	protected static final Integer	DEFAULT_PRIORITY			= 10;

	@EmbeddedId
	@AttributeOverrides({
		@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "TASKSCHEDULEIDLEAST") ),
		@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "TASKSCHEDULEIDMOST") ) } )
	protected UUID id;

	// Optional link to the task; NotFound IGNORE makes a dangling reference load as a null
	// taskInstance instead of failing the load.
	@ManyToOne(optional = true, cascade = {CascadeType.PERSIST, CascadeType.MERGE, CascadeType.REFRESH})
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({
		@JoinColumn(name = "TASKINSTANCEIDLEAST", referencedColumnName = "TASKINSTANCEIDLEAST"),
		@JoinColumn(name = "TASKINSTANCEIDMOST", referencedColumnName = "TASKINSTANCEIDMOST")
	})
	protected TaskInstance taskInstance;

	@Column(name = "TASKSCHEDULENAME", unique = true, nullable = true)
	protected String name = null;

	@Column(name = "DESCRIPTION", unique = true, nullable = true, length = 32672)
	protected String description = null;

	@Column(name = "PRIORITY")
	protected Integer priority = DEFAULT_PRIORITY;

	// Defaults to NOW, for which updateNextExecutionTime always produces null.
	@Column(name = "FREQUENCYTYPE")
	protected FrequencyType frequencyType = FrequencyType.NOW;
	
	// Maps the crontab entry's cronExpression to a NOT NULL column.
	@AttributeOverrides(value={
		@AttributeOverride(column=@Column(nullable=false, name="CRONEXPRESSION"), name="cronExpression")
	})
	protected CrontabEntry crontabEntry = null;

	@Column(name = "NEXTEXECUTIONTIME")
	protected Date		nextExecutionTime	= null;

	@Column(name = "LASTEXECUTIONTIME")
	protected Date		lastExecutionTime	= null;

	@Column(name = "ENABLED")
	protected Boolean	enabled		= true;

	// The defaults span 00:00:00 to 23:59:59 on the epoch date. GregorianCalendar builds them in
	// the JVM's default time zone, so the stored instant depends on that zone.
	@Column(name = "EXECUTIONWINDOWSTART", nullable = false, columnDefinition = "TIMESTAMP NOT NULL DEFAULT '1970-01-01 00:00:00'")
	protected Date		executionWindowStart	= new GregorianCalendar(1970, 0, 1, 0, 0, 0).getTime();

	@Column(name = "EXECUTIONWINDOWEND", nullable = false, columnDefinition = "TIMESTAMP NOT NULL DEFAULT '1970-01-01 23:59:59'")
	protected Date		executionWindowEnd	= new GregorianCalendar(1970, 0, 1, 23, 59, 59).getTime();

	public TaskSchedule() {
		this(null);
	}

	// A null id is replaced with a random UUID, so both constructors always leave an id; the
	// no-arg constructor relies on this.
	public TaskSchedule(UUID id) {
		super();
		if (id == null) {
			id = UUID.randomUUID();
		}
		this.id = id;
	}

	// If the NOW crontab string fails to parse, the exception is dropped and the schedule has no
	// crontab entry; updateNextExecutionTime then logs an error and sets the next time to null.
	public static TaskSchedule getNOWSchedule() {
		TaskSchedule s = new TaskSchedule();
		s.setFrequencyType(FrequencyType.NOW);
		try {
			s.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException e) {
			// ignored; the schedule is returned without a crontab entry
		}
		return s;
	}

	@Override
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
		return this.description;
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

	/**
	 * Computes and updates the nextExecutionTime.
	 * If any information is missing (for example, the crontabEntry), this will
	 * set nextExecutionTime to null instead. 
	 */
	public void updateNextExecutionTime() {
		// Now is captured once, so the stepping loop below compares against a fixed instant.
		Date now = new Date();

		if (crontabEntry == null) {
			logger.error("Messages.Error.task-schedule-x-has-an-invalid-crontab-entry", id.toString());
			
			nextExecutionTime = null;
			
		} else {
			// Disabled schedules and NOW schedules have no next run; enabled is unboxed here and
			// must be non-null.
			if (!enabled || FrequencyType.NOW.equals(frequencyType)) {
				this.nextExecutionTime = null;
				
			} else {
				if (FrequencyType.MINUTELY.equals(this.getFrequencyType())) {					
					String[] intervalComponents = this.getCrontabEntry().getMinutesString().split("/");
					if (intervalComponents.length == 2) {
						int interval = Integer.parseInt(intervalComponents[1]);
					
						Calendar calendar = Calendar.getInstance();
						// Stepping starts from the last execution; if there is none, from the
						// previous next time; if neither exists, from now.
						calendar.setTime((this.lastExecutionTime != null) ? this.lastExecutionTime : ((this.nextExecutionTime != null) ? this.nextExecutionTime : now));
	
						// Adds the interval until the time is strictly after now. For example,
						// last run 10:00, interval 15 and now 10:40 step through 10:15 and 10:30
						// to 10:45. A start already after now is kept unchanged.
						while (calendar.getTimeInMillis() <= now.getTime()) {
							calendar.add(Calendar.MINUTE, interval);
						}
	
						this.nextExecutionTime = calendar.getTime();
	
					} else {
						this.nextExecutionTime = null;
					}
	
				} else {
					// All other frequency types take the crontab entry's own calculation.
					this.nextExecutionTime = crontabEntry.getNextRunTime();
				}
			}
		}
	}

	// Returns a copy, or null when unset.
	public Date getNextExecutionTime() {
		return (this.nextExecutionTime != null) ? new Date(this.nextExecutionTime.getTime()) : null;
	}

	public void setNextExecutionTime(Date nextExecutionTime) {
		if (nextExecutionTime == null) {
			this.nextExecutionTime = null;
		} else {
			this.nextExecutionTime = new Date(nextExecutionTime.getTime());
		}
	}

	public Date getLastExecutionTime() {
		if (this.lastExecutionTime == null) {
			return null;
		}

		return new Date(this.lastExecutionTime.getTime());
	}

	public void setLastExecutionTime(Date lastExecutionTime) {
		if (lastExecutionTime == null) {
			this.lastExecutionTime = null;
		} else {
			this.lastExecutionTime = new Date(lastExecutionTime.getTime());
		}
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

	// Returns the stored Date itself, unlike the execution-time getters; changing the returned
	// object changes the entity.
	public Date getExecutionWindowStart() {
		return executionWindowStart;
	}

	// Stores a copy; null is kept as null.
	public void setExecutionWindowStart(Date executionWindowStart) {
		this.executionWindowStart = (executionWindowStart != null) ? new Date(executionWindowStart.getTime()) : null;
	}

	public Date getExecutionWindowEnd() {
		return executionWindowEnd;
	}

	public void setExecutionWindowEnd(Date executionWindowEnd) {
		this.executionWindowEnd = (executionWindowEnd != null) ? new Date(executionWindowEnd.getTime()) : null;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
		// The result is the localized schedule label and a space, then the task, frequency and
		// crontab, each included only when present as a quoted "label: value" pair followed by a
		// space, and finally the id in square brackets.
		StringBuilder builder = new StringBuilder();

		builder.append(I18NUtil.getLocalizedMessage("Labels.UI.schedule"));

		builder.append(" ");

		if (this.taskInstance != null) {
			builder.append("'");
			builder.append(I18NUtil.getLocalizedMessage("Labels.UI.task"));
			builder.append(": ");
			builder.append(this.taskInstance.getId());
			builder.append("' ");
		}

		if (this.frequencyType != null) {
			builder.append("'");
			builder.append(I18NUtil.getLocalizedMessage("Labels.UI.frequency"));
			builder.append(": ");
			builder.append(this.frequencyType);
			builder.append("' ");
		}

		if (this.crontabEntry != null) {
			builder.append("'");
			builder.append(I18NUtil.getLocalizedMessage("Labels.UI.crontab"));
			builder.append(": ");
			builder.append(this.crontabEntry);
			builder.append("' ");
		}

		builder.append("[");
		builder.append(this.id.toString());
		builder.append("]");
		
		return builder.toString();
	}
}

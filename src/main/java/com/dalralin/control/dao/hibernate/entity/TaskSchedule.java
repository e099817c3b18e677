/*
 * A persisted task schedule keyed by an embedded UUID spread over two columns, optionally tied to
 * a TaskInstance, holding priority, frequency type, a crontab entry and the last and next
 * execution times. The next execution time is worked out lazily: getNextExecutionTime runs
 * updateNextExecutionTime, which keeps a stored time that is still in the future and otherwise
 * recomputes it from the frequency type, the crontab entry and the last run. Dates pass in and out
 * as copies, so callers cannot change the stored values through the Date objects they hold.
 * Equality and hashing use the id alone.
 */
package com.dalralin.control.dao.hibernate.entity;

import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.dao.FrequencyType;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

import javax.persistence.AttributeOverride;
import javax.persistence.AttributeOverrides;
import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.EmbeddedId;
import javax.persistence.Entity;
import javax.persistence.JoinColumn;
import javax.persistence.JoinColumns;
import javax.persistence.ManyToOne;
import javax.persistence.Table;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.hibernate.annotations.NotFound;
import org.hibernate.annotations.NotFoundAction;

@Entity
@Table(name = "TASKSCHEDULES")
public class TaskSchedule implements OMEntity<UUID> {

	static final long serialVersionUID = 1L;
	/**
	 * These constants hold the entity's field names as plain strings; each value matches a field
	 * declared below.
	 */
	public static final String NAME_PARAM = "name";
	public static final String DESCRIPTION_PARAM = "description";
	public static final String PRIORITY_PARAM = "priority";
	public static final String FEQUENCYTYPE_PARAM = "frequencyType";
	public static final String CRONTABENTRY_PARAM = "crontabEntry";
	public static final String NEXTEXECUTIONTYPE_PARAM = "nextExecutionTime";
    public static final String LASTEXECUTIONTYPE_PARAM = "lastExecutionTime";
	public static final String ENABLED_PARAM = "enabled";
	public static final String TASKINSTANCE_PARAM = "taskInstance";
	public static final String byID = "id";
	protected static final Integer DEFAULT_PRIORITY = 10;

	/**
	 * The UUID is stored as its two long halves, each mapped to its own column through the
	 * attribute overrides.
	 */
	@EmbeddedId()
	@AttributeOverrides({
			@AttributeOverride(name = "leastSignificantBits", column = @Column(name = "TASKSCHEDULEIDLEAST")),
			@AttributeOverride(name = "mostSignificantBits", column = @Column(name = "TASKSCHEDULEIDMOST")) })
	protected UUID id;

	/**
	 * If the referenced task instance row is missing, Hibernate leaves this reference null instead
	 * of failing. Persist, merge and refresh cascade to the instance, but removal does not.
	 */
	@ManyToOne(optional = true, cascade = { CascadeType.PERSIST, CascadeType.MERGE,
			CascadeType.REFRESH })
	@NotFound(action = NotFoundAction.IGNORE)
	@JoinColumns({ @JoinColumn(name = "TASKINSTANCEIDLEAST", referencedColumnName = "TASKINSTANCEIDLEAST"),
		@JoinColumn(name = "TASKINSTANCEIDMOST", referencedColumnName = "TASKINSTANCEIDMOST")})
	protected TaskInstance taskInstance;

	/**
	 * Names must be unique when present, but more than one schedule may have no name.
	 */
	@Column(name = "NAME", unique = true, nullable = true)
	protected String name;

	@Column(name = "DESCRIPTION", nullable = true)
	protected String description;

	@Column(name = "PRIORITY")
	protected Integer priority = DEFAULT_PRIORITY;

	@Column(name = "FREQUENCYTYPE")
	protected FrequencyType frequencyType = FrequencyType.NOW;
	
	/**
	 * Starts null. updateNextExecutionTime dereferences it for every enabled schedule that is not
	 * NOW, so those schedules need an entry set first.
	 */
	@AttributeOverrides({
        @AttributeOverride(
        	column = @Column(nullable = false, name="CRONEXPRESSION"),
            name = "CRONEXPRESSION"
        ),
    })
	protected CrontabEntry crontabEntry = null;

	@Column(name = "NEXTEXECUTIONTIME")
	protected Date nextExecutionTime = null;

    @Column(name = "LASTEXECUTIONTIME")
    protected Date lastExecutionTime = null;
    
	@Column(name = "ENABLED")
	protected Boolean enabled = true;

	/**
	 * Passes null on, so the other constructor gives the schedule a fresh random id.
	 */
	public TaskSchedule() {
		this(null);
	}


	/**
	 * A null id is replaced with a random UUID, so a new schedule always has an id before it is
	 * saved.
	 */
	public TaskSchedule(UUID id) {
		if (id == null) {
			id = UUID.randomUUID();
		}
		this.id = id;
	}

	/**
	 * If the NOW crontab string fails to parse, the exception is dropped and the schedule comes
	 * back with NOW frequency but no crontab entry.
	 */
	public static TaskSchedule getNOWSchedule() {
		TaskSchedule s = new TaskSchedule();
		s.setFrequencyType(FrequencyType.NOW);
		try{
			s.setCrontabEntry(new CrontabEntry(FrequencyType.getNOWCrontabString()));
		}catch (ParseException e) {
		}
		return s;
	}

	@Override
	public UUID getId() {
		return this.id;
	}

	@Override
	public void setId(UUID taskScheduleId) {
		this.id = taskScheduleId;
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

	/**
	 * A stored time strictly later than now is kept as is. Otherwise the time is recomputed, or
	 * set to null when the schedule is disabled, is NOW, or cannot be worked out.
	 */
	public void updateNextExecutionTime() {
		Date currentTime = new Date();
		if (nextExecutionTime != null && nextExecutionTime.getTime() > currentTime.getTime()) {
			// not time to calculate the execution time yet
			return;
		}
		// enabled is unboxed here, so it must not be null.
		if (enabled && !FrequencyType.NOW.equals(frequencyType)) {
			if (FrequencyType.MINUTELY.equals(frequencyType)) {
				String minutesString = crontabEntry.getMinutesString();
				String[] splitMinutes = minutesString.split("/");
				if (splitMinutes.length == 2) {
					// the minutes string is formatted such that we can run the task every x minutes
					int minutelyValue = Integer.parseInt(splitMinutes[1]);
					Calendar calendar = Calendar.getInstance();
					// The count starts from the last run, then from the stored next time, then
					// from now, and adds the step until the result is past now. Example: last run
					// 10:00, now 10:37, step 15 gives 10:15, then 10:30, then 10:45, which is
					// stored.
					Date compareFrom = lastExecutionTime != null ? lastExecutionTime : (nextExecutionTime != null ? nextExecutionTime : currentTime);
					calendar.setTime(compareFrom);
					while (calendar.getTimeInMillis() <= currentTime.getTime()) {
						calendar.add(Calendar.MINUTE, minutelyValue);
					}
					nextExecutionTime = calendar.getTime();
				} else {
					// we can't figure out when to run the next instance
					nextExecutionTime = null;
				}
			} else {
				// Every frequency other than NOW and MINUTELY defers to the crontab entry's own
				// calculation.
				nextExecutionTime = crontabEntry.getNextRunTime(); 
			}
		} else  {
			nextExecutionTime = null;
		}
	}

	public Date getNextExecutionTime() {
		return getNextExecutionTime(false);
	}

	/**
	 * Forcing clears the stored time, so the update step recomputes it even when the old value is
	 * still in the future.
	 */
	public Date getNextExecutionTime(boolean forceUpdate) {
		if (forceUpdate) {
			nextExecutionTime = null;
		}
		updateNextExecutionTime();
		return nextExecutionTime != null ? new Date(nextExecutionTime.getTime()) : null;
	}

	public void setNextExecutionTime(Date nextExecutionTime) {
		this.nextExecutionTime = nextExecutionTime != null ? new Date(nextExecutionTime.getTime()) : null;
	}

	public Date getLastExecutionTime() {
		return lastExecutionTime != null ? new Date(lastExecutionTime.getTime()) : null;
	}

	public void setLastExecutionTime(Date lastExecutionTime) {
		this.lastExecutionTime = lastExecutionTime != null ? new Date(lastExecutionTime.getTime()) : null;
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
	 * Hash and equality depend only on the id, so two schedules with the same id match even when
	 * every other field differs.
	 */
	@Override
	public int hashCode() {
		return new HashCodeBuilder(17, 37).append(id).toHashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (obj == null)
			return false;
		if (this == obj)
			return true;
		if (getClass() != obj.getClass())
			return false;

		TaskSchedule rhs = (TaskSchedule) obj;
		return new EqualsBuilder()
				.append(id, rhs.id)
				.isEquals();
	}
}

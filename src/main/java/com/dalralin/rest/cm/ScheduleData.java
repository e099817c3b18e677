/*
 * Describes one schedule (backup, merge, verify, archive, VM verification or LTA) as a type, a
 * cron expression and a frequency type, for JSON payloads. All three constructors funnel into the
 * last one. That constructor replaces a missing cron expression with the one from
 * CrontabEntry.NOW_CRONTAB_ENTRY.
 */
package com.dalralin.rest.cm;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ScheduleData {

	public static enum ScheduleType {
		BACKUP_SCHEDULE, MERGE_SCHEDULE, VERIFY_SCHEDULE, ARCHIVE_SCHEDULE, VM_VERIFICATION_SCHEDULE, LTA_SCHEDULE
	}

	@JsonProperty("scheduleType")
	protected ScheduleData.ScheduleType scheduleType;

	/**
	 * Cron Schedule
	 */
	@JsonProperty("scheduleCron")
	protected String scheduleCron;

	/**
	 * Frequency Type
	 */
	@JsonProperty("scheduleFrequencyType")
	protected FrequencyType scheduleFrequencyType;
	
	public ScheduleData(ScheduleType type, CrontabEntry entry){
		// With no frequency given, FrequencyType.NOW is used. A null entry yields a null cron
		// string, which the target constructor then replaces.
		this(type, (entry != null)? entry.getCronExpression() : null , FrequencyType.NOW);
	}
	
	public ScheduleData(ScheduleType type, CrontabEntry entry, FrequencyType frequencyType){
		this(type, (entry != null)? entry.getCronExpression() : null , frequencyType);
	}
	
	public ScheduleData(ScheduleType scheduleType, String scheduleCron, FrequencyType scheduleFrequencyType){
		this.scheduleType = scheduleType;
		// Keeps the cron field non-null at construction, but setScheduleCron has no such fallback
		// and can store null later.
		this.scheduleCron = (scheduleCron != null) ? scheduleCron : CrontabEntry.NOW_CRONTAB_ENTRY.getCronExpression();
		this.scheduleFrequencyType = scheduleFrequencyType;
	}

	public ScheduleData.ScheduleType getScheduleType() {
		return scheduleType;
	}

	public void setScheduleType(ScheduleData.ScheduleType scheduleType) {
		this.scheduleType = scheduleType;
	}

	public String getScheduleCron() {
		return scheduleCron;
	}

	public void setScheduleCron(String scheduleCron) {
		this.scheduleCron = scheduleCron;
	}

	public FrequencyType getScheduleFrequencyType() {
		return scheduleFrequencyType;
	}

	public void setScheduleFrequencyType(FrequencyType scheduleFrequencyType) {
		this.scheduleFrequencyType = scheduleFrequencyType;
	}

}

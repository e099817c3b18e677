/*
 * Carries one schedule choice between a trigger picker window and its callers: a frequency type
 * paired with a crontab entry. The windows build it from an array of field values in getPayload,
 * and read it back in setPayload to preset their controls.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;

import java.io.Serializable;
import java.text.ParseException;

public class FrequencyPayload implements Serializable {
	private static final long serialVersionUID = 1L;

	protected FrequencyType frequencyType;
	protected CrontabEntry crontabEntry;

	public FrequencyPayload(FrequencyType frequencyType, CrontabEntry crontabEntry) {
		this.frequencyType = frequencyType;
		this.crontabEntry = crontabEntry;
	}

	/**
	 * Formats the picker's field array into a crontab string and parses it into the entry. A parse
	 * failure becomes an unchecked IllegalStateException, so the windows' getPayload methods need
	 * no checked-exception handling.
	 */
	public FrequencyPayload(FrequencyType frequencyType, Object[] objs) {
		this.frequencyType = frequencyType;
		try {
			this.crontabEntry = new CrontabEntry(CrontabEntry.formatStringArray(objs));
		} catch (ParseException ex) {
			throw new IllegalStateException("Crontab entry failed to parse objects");
		}
	}

	public FrequencyType getFrequencyType() {
		return this.frequencyType;
	}

	public void setFrequencyType(FrequencyType frequencyType) {
		this.frequencyType = frequencyType;
	}

	public CrontabEntry getCrontabEntry() {
		return this.crontabEntry;
	}

	public void setCrontabEntry(CrontabEntry crontabEntry) {
		this.crontabEntry = crontabEntry;
	}
}

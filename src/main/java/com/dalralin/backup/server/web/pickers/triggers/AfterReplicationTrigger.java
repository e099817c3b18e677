/*
 * Trigger for running right after a successful replication. It has no settings page and its type
 * is FrequencyType.NOW. Its payload is built fresh from the NOW crontab string on every call, so a
 * payload passed to the constructor is not returned.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

import java.text.ParseException;

public class AfterReplicationTrigger extends Trigger {

	public AfterReplicationTrigger() {
	}

	public AfterReplicationTrigger(Object payload) {
		this();
		setPayload(payload);
	}

	@Override
	public Object getType() {
		return FrequencyType.NOW;
	}

	@Override
	public String getDescription() {
		return ELFunctions.getLabel("Labels.UI.after-successful-replication");
	}

	@Override
	public String getURL() {
		return null;
	}

	@Override
	public Object getPayload() {
		try {
			return new FrequencyPayload(FrequencyType.NOW, new CrontabEntry(FrequencyType.getNOWCrontabString()));
		} catch (ParseException ex) {
			// A ParseException here means the built-in NOW string failed to parse, so it is
			// reported as an illegal state instead of a checked error.
			throw new IllegalStateException("Failed to parse crontab entry.");
		}
	}

	public static String getCrontabDescription(CrontabEntry crontabEntry) {
		return ELFunctions.getLabel("Labels.UI.no-merge-schedule");
	}
}

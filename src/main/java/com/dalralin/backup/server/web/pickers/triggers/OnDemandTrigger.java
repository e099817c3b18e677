/*
 * Presents the same NOW option as NeverTrigger, with a fixed payload and no picker page. It adds
 * static helpers that return fixed label text for an on-demand schedule in the general,
 * verification and VM verification contexts.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

import java.text.ParseException;

public class OnDemandTrigger extends Trigger {
	public OnDemandTrigger() {
		
	}
	
	public OnDemandTrigger(Object payload) {
		this();
		setPayload(payload);
	}
	
	@Override
	public Object getType() {
		return FrequencyType.NOW;
	}

	@Override
	public String getDescription() {
		return ELFunctions.getLabel("Labels.UI.on-demand");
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
			throw new IllegalStateException("Failed to parse crontab entry.");
		}
	}
	
	/**
	 * The entry argument is ignored, even when it is null, so any entry yields the on-demand
	 * label.
	 */
	public static String getCrontabDescription(CrontabEntry crontabEntry) {
		return ELFunctions.getLabel("Labels.UI.on-demand");
	}
	
	public static String getCrontabDescriptionForVerification(CrontabEntry crontabEntry) {
		return ELFunctions.getLabel("Labels.UI.no-verification-schedule-for-disk-safe");
	}
	
	public static String getCrontabDescriptionForVmVerification(CrontabEntry crontabEntry) {
		return ELFunctions.getLabel("Labels.UI.vm-verification-schedule-is-set-to-on-demand");
	}
}

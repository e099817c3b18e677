/*
 * Describes the every-N-minutes schedule option: its type, label and picker page, plus a static
 * helper that turns a stored crontab entry into readable text.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;

public class MinutelyTrigger extends Trigger {
	protected static final String MINUTELY_TRIGGER_URL = "/Pickers/Triggers/minutely.zul";
	
	public MinutelyTrigger() {
		
	}
	
	public MinutelyTrigger(Object payload) {
		this();
		setPayload(payload);
	}
	
	@Override
	public Object getType() {
		return FrequencyType.MINUTELY;
	}

	@Override
	public String getDescription() {
		return ELFunctions.getLabel("Labels.UI.minutely");
	}

	@Override
	public String getURL() {
		return MINUTELY_TRIGGER_URL;
	}

	public static String getCrontabDescription(CrontabEntry crontabEntry) {
		if (crontabEntry == null) {
			return ELFunctions.getLabel("Labels.UI.unknown");
		}
		// The minutes field is read in step form, as MinutelyTriggerWindow.getPayload writes it.
		// For example, "0/15" splits into ["0", "15"] and the message gets 15.
		String[] minutes = crontabEntry.getMinutesString().split("/");
		Integer minute = Integer.parseInt(minutes[1]);
		return ELFunctions.getMessageWithParams("Messages.UI.minutely-every-x-minutes", minute);
	}
}

/*
 * Edits an every-N-minutes schedule with one combobox of intervals. A stored step such as "0/10"
 * is parsed back to select 10, and getPayload writes the chosen interval into minutes slot 1 in
 * the same "0/N" form. validate checks nothing.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.FrequencyUtil;
import com.dalralin.backup.server.web.WebUtil;

import java.util.List;

import org.zkoss.zul.Combobox;

public class MinutelyTriggerWindow extends TriggerWindow {
	private static final long serialVersionUID = 1L;
	
	protected Combobox minutelyValue;
	
	protected FrequencyPayload frequencyPayload;
	
	public List<Integer> getMinutelyValues() {
		List<Integer> minutes = FrequencyUtil.getMinutelyValues();
		// removes the values 1 to 4, not the positions
		for(int i=1; i <= 4; i++){
			minutes.remove(Integer.valueOf(i));
		}
		return minutes;
	}
	
	public void onInitRenderLater$minutelyValue() {
		setMinutelyValue();
	}
	
	@SuppressWarnings("deprecation")
	private void setMinutelyValue() {
		if (frequencyPayload == null) {
			// With no payload, the last listed interval is selected.
			minutelyValue.setSelectedIndex(minutelyValue.getItems().size() - 1);
		} else {
			String[] valueSplit = frequencyPayload.getCrontabEntry().getMinutesString().split("/");
			Integer value = Integer.parseInt(valueSplit[1]);
			// Intervals below 5 are no longer listed, so a smaller stored value is raised to 5.
			// For example, "0/2" selects 5 rather than an item that is missing.
			WebUtil.setModelIndex(minutelyValue, value >= 5 ? value : 5);
		}
	}

	@Override
	public void setPayload(Object obj) {
		if(obj!=null) {
			this.frequencyPayload = (FrequencyPayload) obj;
			setMinutelyValue();
		}
	}

	@Override
	public Object getPayload() {
		Object[] objs = CrontabEntry.buildObjectArray();
		objs[1] = "0/" + (Integer) minutelyValue.getSelectedItem().getValue();
		return new FrequencyPayload(FrequencyType.MINUTELY, objs);
	}

	@Override
	public void validate() {
	}

}

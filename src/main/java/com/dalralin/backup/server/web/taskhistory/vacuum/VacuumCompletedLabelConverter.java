/*
 * Shows VacuumStats as "processed / total" device counts for one-way ZK data binding; null shows
 * as an empty string and any other type throws IllegalArgumentException.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.task.VacuumStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VacuumCompletedLabelConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	/**
	 * Can be called outside binding, but needs a non-null stats object; 2 processed of 7 devices
	 * gives "2 / 7".
	 */
	public static String getProgress(VacuumStats stats){
		StringBuffer sb = new StringBuffer();
		sb.append(stats.getProcessedDevices());
		sb.append(" / ");
		sb.append(stats.getTotalDevices());
		return sb.toString();
	}
	
	@Override
	public Object coerceToUi(Object obj, Component comp) {
		if(obj == null){
			return "";
		}
		if(obj instanceof VacuumStats){
			return getProgress((VacuumStats) obj);
		}else{
			throw new IllegalArgumentException("object:" + obj + " of type:" + obj.getClass().getName() + "; expected type: " + VacuumStats.class.getName());
		}
	}

}

/*
 * Exposes the successful-devices percentage of VacuumStats to one-way ZK data binding.
 */
package com.dalralin.backup.server.web.taskhistory.vacuum;

import com.dalralin.backup.server.task.VacuumStats;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class VacuumProgressConverter implements TypeConverter {

	@Override
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	public static Integer getProgress(VacuumStats stats){
		return stats.getSuccessfulDevicesPercent();
	}
	
	@Override
	public Object coerceToUi(Object obj, Component comp) {
		// Null gives an empty String while VacuumStats gives an Integer, so the result type
		// depends on the input; other types throw IllegalArgumentException.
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

/*
 * Chooses a CSS style class for the device completion of a bulk merge. It compares the finished
 * device count with the total from the stats. It also loads the owning task execution context by
 * the id the stats carry, to see whether the task is still running. The rules mirror the
 * task-level completion style: green or red only after the task stops, empty otherwise.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeRecoveryPointDevicesCompletedStyleConverter implements TypeConverter {
	public MergeRecoveryPointDevicesCompletedStyleConverter() {
	}

	/**
	 * Always returns null; the style is display-only.
	 */
	public Object coerceToBean(Object val, Component comp) {
		return null;
	}
	
	public static String getString(BulkMergeRecoveryPointStats stats, Locale locale) {
		Integer deviceCount = stats.getDeviceCount();
		Integer finishedDeviceCount = stats.getFinishedDeviceCount();
		// Looks up the task execution context by the id stored in the stats, only to learn whether
		// the task is still running.
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class, stats.getTaskExecutionContextID());
		// While the task runs, the style stays empty.
		if(!ctx.isRunning()) {
			// Green when every device finished and at least one exists, for example 2 of 2.
			if(deviceCount.intValue() > 0 && deviceCount.equals(finishedDeviceCount)) {
				return "r1-bold-green";
			}else if(deviceCount.intValue() > 0 && finishedDeviceCount.intValue() < deviceCount.intValue()) {
				return "r1-bold-red";
			}
		}
	
		// Reached while the task is running, for zero devices, or when the finished count exceeds
		// the total.
		return "";
		
	}

	
	public Object coerceToUi(Object object, Component comp) {
		if(object == null) {
			return "";
		}
		if(object instanceof BulkMergeRecoveryPointStats) {
			BulkMergeRecoveryPointStats o = (BulkMergeRecoveryPointStats)object;
			return getString(o, SessionUtil.getSelectedLocale());
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + BulkMergeRecoveryPointStats.class.getName());
		}
		
	}

}

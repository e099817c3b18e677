/*
 * Converts a task execution context into a localized, readable total of compressed block bytes
 * deleted by a merge, for one-way ZK data binding. coerceToUi takes the locale from the user's
 * session settings and calls getString. getString reads the task's "isBulkMerge" data flag and
 * takes the total from a single bulk stats object when it is true. Otherwise it falls back to
 * getStringFromOldStats, which adds up the stats of each merged recovery point whose state is in
 * HasDetailsStates.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.task.MergeRecoveryPointStats;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeTotalCompressedSizeConverter implements TypeConverter{
	
	/**
	 * Adds getBlockBytesDeleted over the task's merged recovery points in a HasDetailsStates
	 * state. A point that cannot be fetched, or that has no stats, adds nothing, so an empty key
	 * list formats a total of 0.
	 */
	public static String getStringFromOldStats(Controller.SelectableTaskExecutionContext ctx, Locale locale){
		long totalcompressedBytesDeleted = 0;
		List<MergedRecoveryPointState> hasDetailsStates = new ArrayList<MergedRecoveryPointState>();
		// The state array is copied into a List because the facade lookup takes a List of states.
		hasDetailsStates.addAll(Arrays.asList(MergedRecoveryPointState.HasDetailsStates));
		List<MergedRecoveryPointID> hasDetailsMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), hasDetailsStates);
		for(MergedRecoveryPointID mrpid : hasDetailsMRPs){
			// Each key is fetched again one at a time, and a null result is skipped instead of
			// stopping the sum.
			MergedRecoveryPoint mrp = TaskFacade.make().getUpdatedMergedRecoveryPoint(mrpid);
			if(mrp == null) continue;
			// The cast expects per-point stats to be MergeRecoveryPointStats; any other type
			// throws ClassCastException here.
			MergeRecoveryPointStats stats = (MergeRecoveryPointStats)mrp.getStats();
			// Example: three points with 10 bytes, null stats and 5 bytes give a total of 15.
			if(stats != null)
				totalcompressedBytesDeleted += stats.getBlockBytesDeleted();
		}
		
		return ByteSizeFormatter.getFriendlyString(totalcompressedBytesDeleted, locale);
	}
	
	public static String getString(Controller.SelectableTaskExecutionContext ctx, Locale locale){
		long totalcompressedBytesDeleted = 0;
		
		// Anything that is not a Boolean, including a missing value, leaves isBulkMerge false and
		// selects the per-point path.
		Object obj = TaskFacade.make().getUpdatedTaskExecutionContextData(ctx.getTaskExecutionContext(), "isBulkMerge");
		boolean isBulkMerge = false;
		if(obj instanceof Boolean)
			isBulkMerge = (Boolean)obj;
		if(!isBulkMerge)
			return getStringFromOldStats(ctx, locale);
		
		// A bulk merge keeps one aggregate stats object; if it is null, the total stays 0.
		BulkMergeRecoveryPointStats bulkStats = TaskFacade.make().getUpdatedBulkMergedRecoveryPointStats(ctx.getTaskExecutionContext());
		if(bulkStats != null)
			totalcompressedBytesDeleted = bulkStats.getBlockBytesDeleted();
		
		return ByteSizeFormatter.getFriendlyString(totalcompressedBytesDeleted, locale);
	}

	@SuppressWarnings("rawtypes")
	public Object coerceToBean(Object value, Component comp) {
		return null;
	}

	@SuppressWarnings("rawtypes")
	public Object coerceToUi(Object value, Component comp) {
		
		if(value == null)
			return "";
		
		if(value instanceof Controller.SelectableTaskExecutionContext) {
			Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext)value;
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
					
			// Without a session locale the converter throws instead of formatting with some
			// default.
			if(locale == null) throw new IllegalStateException("Could not determine locale");
		
			return getString(ctx, locale);
		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:"  + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());
		}
	}
}

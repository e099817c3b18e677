/*
 * Formats how many delta blocks a merge removed, together with their uncompressed size, as "<block
 * count> (<size>)" for one-way ZK data binding. coerceToUi gets the locale from the session and
 * calls getString. getString uses the aggregate bulk stats when the task's "isBulkMerge" data is
 * Boolean true. In every other case it calls getStringFromOldStats, which totals both counters
 * over merged recovery points in HasDetailsStates states.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.task.MergeRecoveryPointStats;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.converter.IntegerConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeTotalDeltasConverter implements TypeConverter{
	
	/**
	 * Builds two running sums over the same points, so the block count and the byte size in the
	 * output always describe the same set of points.
	 */
	public static String getStringFromOldStats(Controller.SelectableTaskExecutionContext ctx, Locale locale) {
		long totalUncompressedBytesDeleted = 0;
		long totalBlocksDeleted = 0;
		List<MergedRecoveryPointState> hasDetailsStates = new ArrayList<MergedRecoveryPointState>();
		// The facade lookup takes a List, so the state array is copied into one.
		hasDetailsStates.addAll(Arrays.asList(MergedRecoveryPointState.HasDetailsStates));
		List<MergedRecoveryPointID> hasDetailsMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), hasDetailsStates);
		for(MergedRecoveryPointID mrpid : hasDetailsMRPs){
			// Points that cannot be fetched are skipped and contribute 0 to both sums.
			MergedRecoveryPoint mrp = TaskFacade.make().getUpdatedMergedRecoveryPoint(mrpid);
			if(mrp == null) continue;
			// Per-point stats must be MergeRecoveryPointStats; any other type throws
			// ClassCastException.
			MergeRecoveryPointStats stats = (MergeRecoveryPointStats)mrp.getStats();
			if(stats != null){
				// Example: points with 3 and 4 blocks deleted give a block count of 7; a point
				// with null stats is left out of both sums.
				totalBlocksDeleted += stats.getBlocksDeleted();
				totalUncompressedBytesDeleted += stats.getUncompressedBytesDeleted();
			}
		}
		
		// The count goes through IntegerConverter and the bytes through ByteSizeFormatter, so both
		// follow the given locale.
		String blocksMerged = IntegerConverter.getString(totalBlocksDeleted, locale);
		String bytesMerged = ByteSizeFormatter.getFriendlyString(totalUncompressedBytesDeleted, locale);
		
		// Combines the two parts as the block text followed by the size text in parentheses.
		StringBuffer sb = new StringBuffer(blocksMerged);
		sb.append(" (");
		sb.append(bytesMerged);
		sb.append(")");
		
		return sb.toString();
	}

	public static String getString(Controller.SelectableTaskExecutionContext ctx, Locale locale){
		long totalUncompressedBytesDeleted = 0;
		long totalBlocksDeleted = 0;
		
		// A non-Boolean or missing "isBulkMerge" value counts as false and sends the call down the
		// per-point path.
		Object obj = TaskFacade.make().getUpdatedTaskExecutionContextData(ctx.getTaskExecutionContext(), "isBulkMerge");
		boolean isBulkMerge = false;
		if(obj instanceof Boolean)
			isBulkMerge = (Boolean)obj;
		if(!isBulkMerge)
			return getStringFromOldStats(ctx, locale);
		
		// If the bulk stats are null, both totals stay 0 and the result shows zero blocks and a
		// zero size.
		BulkMergeRecoveryPointStats bulkStats = TaskFacade.make().getUpdatedBulkMergedRecoveryPointStats(ctx.getTaskExecutionContext());
		if(bulkStats != null){
			totalBlocksDeleted += bulkStats.getBlocksDeleted();
			totalUncompressedBytesDeleted += bulkStats.getUncompressedBytesDeleted();
		}
		
		String blocksMerged = IntegerConverter.getString(totalBlocksDeleted, locale);
		String bytesMerged = ByteSizeFormatter.getFriendlyString(totalUncompressedBytesDeleted, locale);
		
		StringBuffer sb = new StringBuffer(blocksMerged);
		sb.append(" (");
		sb.append(bytesMerged);
		sb.append(")");
		
		return sb.toString();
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
					
			// A missing session locale is reported as an IllegalStateException rather than being
			// replaced.
			if(locale == null) throw new IllegalStateException("Could not determine locale");
		
			return getString(ctx, locale);
		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:"  + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());
		}
	}

}

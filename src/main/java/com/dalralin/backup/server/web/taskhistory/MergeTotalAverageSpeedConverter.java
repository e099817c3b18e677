/*
 * Computes the average rate of deleted blocks per second for a merge task, choosing between two
 * data sources. getString reads the "isBulkMerge" flag from the task's context data. A bulk merge
 * uses the single average stored in its bulk stats. Otherwise getStringFromOldStats averages the
 * rates of the task's merged recovery points whose state carries details. Both paths pass a long
 * rate to BlocksPerSecondConverter with the locale that coerceToUi obtains and checks.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.MergedRecoveryPointState;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPoint;
import com.dalralin.backup.server.om.pojo.MergedRecoveryPointID;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.task.MergeRecoveryPointStats;
import com.dalralin.backup.server.web.converter.BlocksPerSecondConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeTotalAverageSpeedConverter implements TypeConverter {
	public MergeTotalAverageSpeedConverter() {
		super();		
	}

	/**
	 * Always returns null; the speed is display-only.
	 */
	public Object coerceToBean(Object any, Component comp) {
		return null;
	}
	
	/**
	 * Averages the per-recovery-point delete speeds; used for tasks that are not bulk merges.
	 */
	public static String getStringFromOldStats(SelectableTaskExecutionContext ctx, Locale locale) {

		// Running sum and count of the non-zero rates. The average stays 0 unless at least one
		// rate is counted.
		long totalBlocksPerSecond = 0;
		long mrpsCounted = 0;
		long averageTotalBPS = 0;
		
		List<MergedRecoveryPointState> hasDetailsStates = new ArrayList<MergedRecoveryPointState>();
		// Copies the states in MergedRecoveryPointState.HasDetailsStates into a list, so the query
		// returns only points in those states.
		hasDetailsStates.addAll(Arrays.asList(MergedRecoveryPointState.HasDetailsStates));
		List<MergedRecoveryPointID> hasDetailsMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), hasDetailsStates);
		
		for(MergedRecoveryPointID mrpid: hasDetailsMRPs) {
			// Each point is reloaded through the facade by its id, and points that come back null
			// are skipped.
			MergedRecoveryPoint mrp = TaskFacade.make().getUpdatedMergedRecoveryPoint(mrpid);
			if(mrp == null) {
				continue;
			}
			// The cast expects MergeRecoveryPointStats. Any other stats type throws
			// ClassCastException.
			MergeRecoveryPointStats stats = (MergeRecoveryPointStats)mrp.getStats();
			
			if(stats != null) {
				long bps = stats.getAverageDeletedBlocksPerSecond();
				// Zero rates are left out of both the sum and the count, so they do not lower the
				// average. For example, rates 100, 0 and 300 average to 200.
				if(bps != 0) {
					mrpsCounted++;
					totalBlocksPerSecond += bps;
				}
			}
			
		}
		// Long division truncates, so rates 100 and 201 average to 150. If no rate was counted,
		// the average stays 0.
		if(mrpsCounted != 0) {
			averageTotalBPS = totalBlocksPerSecond / mrpsCounted;
		}
		
		return BlocksPerSecondConverter.getFriendlyBlocksPerSecondString(averageTotalBPS, locale);
	}
	
	
	public static String getString(SelectableTaskExecutionContext ctx, Locale locale) {
		long blocksPerSecond = 0;
		
	
		// The flag is read through the facade from the wrapped task execution context, not from
		// the selectable wrapper.
		Object obj = TaskFacade.make().getUpdatedTaskExecutionContextData(ctx.getTaskExecutionContext(), "isBulkMerge");
		// Only a Boolean true counts as a bulk merge. A null flag, or a value of any other type,
		// sends the task to the per-point path.
		boolean isBulkMerge = obj instanceof Boolean && (boolean)obj == true;
		
		if(!isBulkMerge) {
			return getStringFromOldStats(ctx, locale);
		}else {
			// The bulk stats already hold one average for the whole merge, so no per-point
			// iteration is needed.
			BulkMergeRecoveryPointStats bulkStats = TaskFacade.make().getUpdatedBulkMergedRecoveryPointStats(ctx.getTaskExecutionContext());
		
			// If no bulk stats are found, the rate stays 0 and is still formatted.
			if(bulkStats != null) {
				blocksPerSecond = bulkStats.getAverageDeletedBlocksPerSecond();
			}
			return BlocksPerSecondConverter.getFriendlyBlocksPerSecondString(blocksPerSecond, locale);
		}
		
		
		
		
	}
	
	public Object coerceToUi(Object object, Component component) {
		if(object == null) {
			return "";
		}
		if(object instanceof SelectableTaskExecutionContext) {
			SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)object;
			
			UserSessionSettings sessionSettings = SessionUtil.getUserSessionSettings();
			Locale locale = sessionSettings.getSelectedLocale();
			if(locale == null) {
				// A session without a selected locale aborts the conversion before any facade
				// query runs.
				throw new IllegalStateException("Could not determine locale");
			}
			return getString(ctx, locale);
		}else {
			throw new IllegalArgumentException("object:" + object + " of type:" + object.getClass().getName() + "; expected type: " + SelectableTaskExecutionContext.class.getName());
		}
	}

	

}

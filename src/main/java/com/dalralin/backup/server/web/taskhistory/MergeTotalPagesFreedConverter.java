/*
 * Formats the number of pages a merge freed and the bytes those pages held, as "<page count>
 * (<size>)", for one-way ZK data binding. coerceToUi takes the locale from the session and
 * delegates to getString. getString reads the task's "isBulkMerge" data. When that value is
 * Boolean true, it uses the single bulk stats object. Otherwise getStringFromOldStats adds up
 * getPagesFreed and getPageBytesFreed over merged recovery points whose state is in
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
import com.dalralin.backup.server.web.converter.IntegerConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.session.UserSessionSettings;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import org.zkoss.zk.ui.Component;
import org.zkoss.zkplus.databind.TypeConverter;

public class MergeTotalPagesFreedConverter implements TypeConverter{
	
	/**
	 * Totals freed pages and freed page bytes in one pass over the task's detailed merged recovery
	 * points; an empty list formats as a zero count and a zero size.
	 */
	public static String getStringFromOldStats(Controller.SelectableTaskExecutionContext ctx, Locale locale) {
		long totalPagesBytesFreed = 0;
		long totalPagesFreed = 0;
		List<MergedRecoveryPointState> hasDetailsStates = new ArrayList<MergedRecoveryPointState>();
		// The state array is copied into a List for the facade lookup.
		hasDetailsStates.addAll(Arrays.asList(MergedRecoveryPointState.HasDetailsStates));
		List<MergedRecoveryPointID> hasDetailsMRPs = TaskFacade.make().getMergedRecoveryPointsPrimaryKeys(ctx.getId(), hasDetailsStates);
		for(MergedRecoveryPointID mrpid : hasDetailsMRPs){
			// A point that cannot be fetched is skipped, so it adds to neither total.
			MergedRecoveryPoint mrp = TaskFacade.make().getUpdatedMergedRecoveryPoint(mrpid);
			if(mrp == null) continue;
			// Per-point stats are cast to MergeRecoveryPointStats, and any other type throws
			// ClassCastException.
			MergeRecoveryPointStats stats = (MergeRecoveryPointStats)mrp.getStats();
			if(stats != null){
				// Example: points freeing 2 and 5 pages give a count of 7; their page bytes are
				// summed the same way.
				totalPagesFreed += stats.getPagesFreed();
				totalPagesBytesFreed += stats.getPageBytesFreed();
			}
		}
		
		// Both parts are formatted with the caller's locale: the count with IntegerConverter and
		// the bytes with ByteSizeFormatter.
		String pagesFreed = IntegerConverter.getString(totalPagesFreed, locale);
		String pageBytesFreed = ByteSizeFormatter.getFriendlyString(totalPagesBytesFreed, locale);
		
		// The page count comes first, followed by the byte size in parentheses.
		StringBuffer sb = new StringBuffer(pagesFreed);
		sb.append(" (");
		sb.append(pageBytesFreed);
		sb.append(")");
		
		return sb.toString();
	}
	
	public static String getString(Controller.SelectableTaskExecutionContext ctx, Locale locale){
		long totalPagesBytesFreed = 0;
		long totalPagesFreed = 0;
		
		Object obj = TaskFacade.make().getUpdatedTaskExecutionContextData(ctx.getTaskExecutionContext(), "isBulkMerge");
		boolean isBulkMerge = false;
		// Only a Boolean true selects the bulk path; a missing value or a non-Boolean value falls
		// back to the per-point sums.
		if(obj instanceof Boolean)
			isBulkMerge = (Boolean)obj;
		if(!isBulkMerge)
			return getStringFromOldStats(ctx, locale);
		
		// If the bulk stats object is null, both totals stay at 0.
		BulkMergeRecoveryPointStats bulkStats = TaskFacade.make().getUpdatedBulkMergedRecoveryPointStats(ctx.getTaskExecutionContext());
		if(bulkStats != null){
			totalPagesFreed += bulkStats.getPagesFreed();
			totalPagesBytesFreed += bulkStats.getPageBytesFreed();
		}
		
		String pagesFreed = IntegerConverter.getString(totalPagesFreed, locale);
		String pageBytesFreed = ByteSizeFormatter.getFriendlyString(totalPagesBytesFreed, locale);
		
		StringBuffer sb = new StringBuffer(pagesFreed);
		sb.append(" (");
		sb.append(pageBytesFreed);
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
					
			// Throws when the session has no selected locale, rather than formatting with a
			// default.
			if(locale == null) throw new IllegalStateException("Could not determine locale");
		
			return getString(ctx, locale);
		}
		else {
			throw new IllegalArgumentException("object:" + value + " of type:"  + value.getClass().getName() + "; expected type: " + Controller.SelectableTaskExecutionContext.class.getName());
		}
	}
}

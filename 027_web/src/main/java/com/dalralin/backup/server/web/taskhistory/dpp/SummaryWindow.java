/*
 * Shows the progress of one data protection policy task execution: overall stats, the running
 * device, Exchange verification progress, the current database instance and bulk merge progress,
 * all bound into one ZK data binder and pushed by a single loadAll. On compose the binder is
 * created, the context is replaced by the one TaskFacade returns for it and refreshed, and a
 * listener is added on the application-scope "taskHistoryEventQueue". Updates that equal the shown
 * context go through setTaskExecutionContext to refresh; no permission is checked here. Every
 * value is read from the context's data map, with defaults or placeholders when a key is absent.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointDeviceStats;
import com.dalralin.backup.server.task.BulkMergeRecoveryPointStats;
import com.dalralin.backup.server.task.DataProtectionPolicyDeviceStats;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.backup.server.worker.db.DatabaseInstanceBackupStats;
import com.dalralin.backup.server.worker.db.mysql.MySQLInstanceBackupStats;

import java.util.Iterator;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow {
	
	static final long serialVersionUID = 1L;
	public static final String SELECTED_DEVICE_PANEL_ID = "selectedDevicePanelID";
	public static final String TASK_STATUS_PANEL_ID = "taskStatusPanelID";
	public static final String DEVICES_GROUPBOX_ID = "devicesGroupBoxID";
	protected AnnotateDataBinder binder;
	protected DataProtectionPolicyDeviceStats runningDevice;
	/**
	 * Starts false so the field holds a value before the first refresh.
	 */
	protected Boolean deviceRunning = false;
	/**
	 * Transient, so these are left out of serialization; refresh sets both again each time.
	 */
	protected transient DatabaseInstanceBackupStats databaseStats;
	protected transient Boolean databaseInstanceRunning;

	@Override
	public void afterCompose() {
		super.afterCompose();
		binder = new AnnotateDataBinder(this);
		
		if( ctx != null ) {
			ctx = new Controller.SelectableTaskExecutionContext( TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext()) );
			refresh();
		}
		
		addGlobalEventQueueListener( "taskHistoryEventQueue", 
				"application", 
				new EventListener<Event>() { public void onEvent(Event event) throws Exception {
			String eventName = event.getName();
			if(eventName.equals("onTaskUpdated")) {
				onTaskUpdate(event);
			}
			else if( eventName.equals( "onTasksUpdated" )) {
				onTasksUpdate(event);
			}
		}});
	}
	
	/**
	 * Any update equal to the shown context is applied, with no agent permission check.
	 */
	private void onTaskUpdate( Event event ) {
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if( ctx.equals(this.getTaskExecutionContext()) == false  ) {
			return;
		}
		
		this.setTaskExecutionContext(ctx);
	}
	
	private void onTasksUpdate( Event event ) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> ctxs = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for( Controller.SelectableTaskExecutionContext ctx : ctxs ) {
			if( ctx.equals(this.getTaskExecutionContext()) == false  ) {
				continue;
			}
			this.setTaskExecutionContext(ctx);
			break;
			
		}
	}
	
	@Override
	public void setTaskExecutionContext( com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext ctx  ) {
		super.setTaskExecutionContext(ctx);
		// Refresh runs even for a null context and dereferences it, so ctx must not be null here.
		refresh();
	}
    
	@Override
	public void refresh() {
		
		binder.bindBean("ctx", this.ctx);
		DataProtectionPolicyStats stats = (DataProtectionPolicyStats) ctx.getContextData("dataProtectionPolicyStats");
		if(stats == null) {
			stats = new DataProtectionPolicyStats(this.ctx.getTaskExecutionContext());
			
		}
		binder.bindBean("stats", stats);
		

		// Defaults bound when the context lacks the matching data, so bindings get zeros or false.
		Integer numberOfMultiSnapshots = 0;
		Boolean doExchangeVerify = false;
		Long exchangeVerifyCurrentPage = 0L;
		Long  exchangeVeryfyTotalPages  = 0L;		
		int exchangeProgressPercentage =0;
		
		
		// Only the presence of this key matters; the count bound is the number of device stats.
		if( ctx.getContextData("multiVolumeSnapshotTimetaken") != null ) {
			numberOfMultiSnapshots = stats.getDeviceStats().size();
		}
		
		// Page counts are read only when the verify flag is present; a missing page value counts
		// as 0.
		Object exchangeObj = ctx.getContextData("doExchangeVerify"); 
		if( exchangeObj != null ){
			doExchangeVerify = (Boolean) exchangeObj;	
			
			exchangeObj = ctx.getContextData( "exchangeVerifyCurrentPage");		
			exchangeVerifyCurrentPage  = (exchangeObj == null ?  Long.valueOf(0) : (Long)exchangeObj );
			exchangeObj = ctx.getContextData( "exchangeVerifyTotalPage" );		
			exchangeVeryfyTotalPages = (exchangeObj == null ? Long.valueOf(0) : (Long)exchangeObj);
			
		}
		
		// For 30 of 120 pages this gives 0.25 * 100 = 25; the int cast truncates, so 99.9 becomes
		// 99, and a total of 0 yields 0 instead of dividing by zero.
		exchangeProgressPercentage = (int) (exchangeVeryfyTotalPages ==0 ? 0 : (double)exchangeVerifyCurrentPage / (double)exchangeVeryfyTotalPages * 100 );
		// The same ratio as a fraction, 0.25 for 30 of 120 pages.
		Double exchangeProgress = (exchangeVeryfyTotalPages  == 0  ?   (double)0   :   (double)exchangeVerifyCurrentPage/ (double)exchangeVeryfyTotalPages);
		
		
		
		binder.bindBean("numberOfMultiSnapshots", numberOfMultiSnapshots);
		binder.bindBean("doExchangeVerify", doExchangeVerify);
		binder.bindBean("exchangeProgressPercentage", exchangeProgressPercentage);
		binder.bindBean("exchangeProgress", exchangeProgress);
		
		
		
		
		// Reset on each refresh so a device from an earlier refresh stays unbound once nothing is
		// running.
		runningDevice = null;
		deviceRunning = false;
		// Only while the task runs is a running device searched for; the first in key-set
		// iteration order wins.
		if( (!stats.getDeviceStats().isEmpty()) && this.ctx.isRunning() ) {
			
			Iterator iter = stats.getDeviceStats().keySet().iterator();
			while(iter.hasNext()) {
				String deviceID = (String)iter.next();
				DataProtectionPolicyDeviceStats devStat = (DataProtectionPolicyDeviceStats)stats.getDeviceStats().get(deviceID);
				if( devStat.isRunning() == true ) {
					this.runningDevice = devStat;
					deviceRunning  = true;
					break;
				}
			}
		}
		
		
		
		if( runningDevice != null ) {			
			binder.bindBean("devStat", runningDevice);
		} else {
			binder.bindBean("devStat", new DataProtectionPolicyDeviceStats(this.ctx.getId(),null));
		}
		
		// The object stored under "currentDatabaseId" is cast to database stats, and its presence
		// alone marks an instance as running.
		databaseStats = (DatabaseInstanceBackupStats)this.ctx.getContextData("currentDatabaseId");
		databaseInstanceRunning = (databaseStats != null);

		
		binder.bindBean("databaseInstanceRunning", databaseInstanceRunning);

		// A placeholder keeps "databaseInstance" non-null when no database is in progress.
		binder.bindBean("databaseInstance", (databaseStats != null ? databaseStats : new DatabaseInstanceBackupStats(this.ctx.getId(), null) ));
		// True only for MySQL instance stats; false whenever no database is in progress.
		binder.bindBean("databaseIsMySQL", (databaseStats != null && (databaseStats instanceof MySQLInstanceBackupStats) ) );
		
		BulkMergeRecoveryPointStats bulkMergeStats = null;
		BulkMergeRecoveryPointDeviceStats inProcessDeviceStats = null;
		Boolean mergeRunning = false;
		
		Object obj = this.ctx.getContextData("bulkMergedRecoveryPointStatsInProcess");
		// instanceof also filters a null or differently typed value, leaving bulkMergeStats null.
		if(obj instanceof BulkMergeRecoveryPointStats ) {
			bulkMergeStats = (BulkMergeRecoveryPointStats)obj;
		}

		// Merge counts as running only while the task runs; otherwise the stats are still bound
		// but no in-process device is.
		if( bulkMergeStats != null && this.ctx.isRunning() ) {
			mergeRunning = true;
			inProcessDeviceStats = bulkMergeStats.getRunningDevice();
		}

		binder.bindBean("mergeRunning", mergeRunning);
		binder.bindBean("bulkMergeStats", bulkMergeStats);
		binder.bindBean("inProcessDeviceStats", inProcessDeviceStats);
		binder.bindBean("deviceRunning", deviceRunning);
		
		

		// Pushes every bean bound above to the UI in one pass.
		binder.loadAll();

	}

}

/*
 * Shows the progress of a task-history cleanup run as six bars (tasks and task instances, each as
 * processed, succeeded and failed) plus running-status text. afterCompose reloads the inherited
 * ctx through TaskFacade and draws it, then listens on the application-wide queue. Updates for the
 * task shown here go through setTaskExecutionContext, which calls refresh. refresh reads counts
 * from the "taskHistoryCleanUpStats" context data or, when that is absent, from the stored data
 * map. It turns them into fractions, binds every value by name and then loads the binder.
 */
package com.dalralin.backup.server.web.taskhistory.cleanup;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.TaskHistoryCleanUpStats;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.PercentageConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Groupbox;
import org.zkoss.zul.Row;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.SummaryWindow{
		
	static final long serialVersionUID = 1L;
	/**
	 * Used for the count labels under the bars, for example 7 done of 10 renders "7 / 10".
	 */
	public static final String LABEL_FORMAT_STRING = "%d / %d";
	

	protected SummaryWindow local;
	protected AnnotateDataBinder binder;

	/**
	 * Once detached, a row or panel is set to null so that later refreshes skip it.
	 */
	protected Row tasksProcessedRow;
	protected Row failedToCleanRow;
	
	protected Groupbox runningStatusPanel;
	
	protected Groupbox scheduledTasksPanel;
	
	@Override
	public void afterCompose() {
		super.afterCompose();
		// Setting the field here means getBinder returns this binder instead of looking up one
		// named "binder".
		binder = new AnnotateDataBinder(this);
		local = this;
		// With no context yet, nothing is drawn until setTaskExecutionContext supplies one.
		if(ctx != null){
			// The context is re-read through the facade and wrapped again, so the first render
			// uses the stored state rather than the instance handed in.
			TaskExecutionContext freshContext = TaskFacade.make().getUpdatedTaskExecutionContext(ctx.getTaskExecutionContext());
			ctx = new SelectableTaskExecutionContext( freshContext );
			refresh();
		}
		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")){				
					onTaskUpdate(event);
				}else if(eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}			
			}
		});
	}
	
	private void onTaskUpdate(Event event){
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)event.getData();		
		// The parameter shadows the inherited ctx field. Only an event for the task shown here
		// passes.
		if(!ctx.equals( getTaskExecutionContext())){			
			return;
		}
		setTaskExecutionContext(ctx);
	}
	
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event){
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>)event.getData();
		for(SelectableTaskExecutionContext ctx : contexts){			
			if(ctx.equals( getTaskExecutionContext() ) ){
				// Stops at the first match, so a batch causes at most one refresh.
				local.setTaskExecutionContext(ctx);
				break;
			}
		}
	}
	
	@Override
	public void setTaskExecutionContext(SelectableTaskExecutionContext ctx){
		// The context is stored first so that refresh reads the new ctx.
		super.setTaskExecutionContext( ctx );
		refresh();
	}
	
	
	@Override
	public void refresh(){
		// The local variable shadows the field. getBinder resolves it lazily.
		AnnotateDataBinder binder = getBinder();
		
		binder.bindBean("ctx", ctx);
		
		// update the progress bar panels
		TaskHistoryCleanUpStats stats = (TaskHistoryCleanUpStats)ctx.getContextData("taskHistoryCleanUpStats");			
		// Every counter starts at 0, so a count that is not supplied shows as 0.
		int failedToClean = 0;
		
		int successfullyRemoved = 0;
		int tasksCleaned = 0;
		int totalToClean = 0;
		int instancesFailed = 0;
		int instancesRemoved = 0;
		int instancesProcessed = 0;
		int totalInstances = 0;
		// Live stats give task counts only. Failed is the remainder: 10 to clean with 7 cleaned
		// gives 3 failed and 7 processed. The instance counters stay 0, so those bars read "0 /
		// 0".
		if(stats != null){
			totalToClean = stats.getAmountToClean();
			successfullyRemoved = stats.getSuccessfullyCleaned();
			failedToClean = totalToClean - successfullyRemoved;
			tasksCleaned = successfullyRemoved;
			// These components are removed from the page for good whenever live stats are present.
			if(failedToCleanRow != null){
				failedToCleanRow.detach();				
				failedToCleanRow = null;
			}
			
			if(tasksProcessedRow != null){
				tasksProcessedRow.detach();				
				tasksProcessedRow = null;
			}			
			if(runningStatusPanel != null){
				runningStatusPanel.detach();
				runningStatusPanel = null;
			}
			if(scheduledTasksPanel != null){
				scheduledTasksPanel.detach();
				scheduledTasksPanel = null;
			}
		}else{
			// Without a live stats object, each count comes from the stored data map under its own
			// key. A missing key leaves the count at 0. A value that is not an Integer throws
			// ClassCastException at the cast.
			Map<String, Serializable> dataMap = TaskFacade.make().getTaskExecutionContextDataMap(ctx.getTaskExecutionContext());
			if(dataMap.containsKey("taskHistoryCleanUpSuccessfullyRemoved")){
				successfullyRemoved = (Integer) dataMap.get("taskHistoryCleanUpSuccessfullyRemoved");
			}
			if(dataMap.containsKey("taskHistoryCleanUpTotalTasksToClean")){
				totalToClean = (Integer) dataMap.get("taskHistoryCleanUpTotalTasksToClean");
			}
			if(dataMap.containsKey("taskHistoryCleanUpFailedToRemove")){
				failedToClean = (Integer)dataMap.get("taskHistoryCleanUpFailedToRemove");
			}
			if(dataMap.containsKey("taskHistoryCleanUpTasksCleaned")){
				tasksCleaned = (Integer) dataMap.get("taskHistoryCleanUpTasksCleaned");
			}
			
			if(dataMap.containsKey("taskHistoryCleanUpInstancesSuccessfullyRemoved")){
				instancesRemoved = (Integer) dataMap.get("taskHistoryCleanUpInstancesSuccessfullyRemoved");
			}
			
			if(dataMap.containsKey("taskHistoryCleanUpInstancesFailedToRemove")){
				instancesFailed = (Integer)dataMap.get("taskHistoryCleanUpInstancesFailedToRemove");
			}
			if(dataMap.containsKey("taskHistoryCleanUpInstancesProcessed")){
				instancesProcessed = (Integer) dataMap.get("taskHistoryCleanUpInstancesProcessed");
			}
			
			if(dataMap.containsKey("taskHistoryCleanUpTotalInstancesToClean")){
				totalInstances = (Integer) dataMap.get("taskHistoryCleanUpTotalInstancesToClean");
			}
			
			// Once the task is no longer running, work it never reached counts as failed: 10 to
			// clean, 6 cleaned and 1 failed gives 1 + (10 - 6) = 5 failed. Instances are handled
			// the same way.
			if(!ctx.isRunning()){
				failedToClean += (totalToClean - tasksCleaned);
				instancesFailed += (totalInstances - instancesProcessed);
			}
		}
		
		
		// calculate the percentage for the progress bar
		Double progressPercent = 0.0D;
		Double successPercent = 0.0D;
		Double failedPercent = 0.0D;
		
		Double instancesProgressPercent = 0.0D;
		Double instancesSuccessPercent = 0.0D;
		Double instancesFailedPercent = 0.0D;
		
		// A zero total skips the division, and all three fractions stay 0.0. Otherwise 7 of 10
		// gives 0.7.
		if(totalToClean > 0){
			double totalToCleanDbl = Integer.valueOf(totalToClean).doubleValue();
			progressPercent = ( Integer.valueOf(tasksCleaned).doubleValue() / totalToCleanDbl );
			successPercent = ( Integer.valueOf(successfullyRemoved).doubleValue() / totalToCleanDbl );
			failedPercent = ( Integer.valueOf(failedToClean).doubleValue() / totalToCleanDbl );
		}
		
		// The instance fractions follow the same rule against totalInstances.
		if(totalInstances > 0){
			double totalInstancesDbl = Integer.valueOf(totalInstances).doubleValue();
			instancesProgressPercent = ( Integer.valueOf(instancesProcessed).doubleValue() / totalInstancesDbl );
			instancesSuccessPercent = ( Integer.valueOf(instancesRemoved).doubleValue() / totalInstancesDbl );
			instancesFailedPercent = ( Integer.valueOf(instancesFailed).doubleValue() / totalInstancesDbl );
		}
		
		// bindings
		
		// Task History progress bar binding 
		binder.bindBean("progressPercent", progressPercent*100.0D);
		// The bar gets the fraction scaled to 0-100 (0.7 becomes 70.0). The tooltip passes the
		// unscaled fraction to PercentageConverter with the session's locale.
		binder.bindBean("progressTooltip", PercentageConverter.getString(progressPercent, SessionUtil.getSelectedLocale()));
		binder.bindBean("progressLabel", String.format(LABEL_FORMAT_STRING, tasksCleaned, totalToClean));
		
		// Task History successes progress bar binding
		binder.bindBean("successPercent", successPercent*100.0D);
		binder.bindBean("successTooltip", PercentageConverter.getString(successPercent, SessionUtil.getSelectedLocale()));
		binder.bindBean("successLabel", String.format(LABEL_FORMAT_STRING, successfullyRemoved, totalToClean));
		
		// Task History failed progress bar binding
		binder.bindBean("failedPercent", failedPercent*100.0D);
		binder.bindBean("failedTooltip", PercentageConverter.getString(failedPercent, SessionUtil.getSelectedLocale()));
		binder.bindBean("failedLabel", String.format(LABEL_FORMAT_STRING, failedToClean, totalToClean));
				
		// Task Instances progress bar binding 
		binder.bindBean("instancesProgressPercent", instancesProgressPercent*100.0D);
		binder.bindBean("instancesProgressTooltip", PercentageConverter.getString(instancesProgressPercent, SessionUtil.getSelectedLocale()));
		binder.bindBean("instancesProgressLabel", String.format(LABEL_FORMAT_STRING, instancesProcessed, totalInstances));
		
		// Task Instances successes progress bar binding
		binder.bindBean("instancesSuccessPercent", instancesSuccessPercent*100.0D);
		binder.bindBean("instancesSuccessTooltip", PercentageConverter.getString(instancesSuccessPercent, SessionUtil.getSelectedLocale()));
		binder.bindBean("instancesSuccessLabel", String.format(LABEL_FORMAT_STRING, instancesRemoved, totalInstances));
		// Green only when there are instances and none failed. Otherwise the class is an empty
		// string.
		binder.bindBean("instancesSuccessCSSClass", ( (totalInstances > 0) && ( instancesFailed == 0 ) ? CleanUpCompletedStyleConverter.GREEN : "" ) );
		
		// Task Instances failed progress bar binding
		binder.bindBean("instancesFailedPercent", instancesFailedPercent*100.0D);
		binder.bindBean("instancesFailedTooltip", PercentageConverter.getString(instancesFailedPercent, SessionUtil.getSelectedLocale()));
		binder.bindBean("instancesFailedLabel", String.format(LABEL_FORMAT_STRING, instancesFailed, totalInstances));
		// Red only when there are instances and at least one failed.
		binder.bindBean("instancesFailedCSSClass", ( (totalInstances > 0) && ( instancesFailed > 0 ) ? CleanUpCompletedStyleConverter.RED : "" ) );		
		
		
		// The status keys are read from a context freshly loaded through the facade. A null key
		// leaves that status binding as it was.
		if(ctx.isRunning()){
			// update the running status text
			TaskExecutionContext updatedContext = TaskFacade.make().getUpdatedTaskExecutionContext( ctx.getTaskExecutionContext() );
			String runningStatusKey = updatedContext.getRunningStatusKey();
			
			if(runningStatusKey != null){
				// The parameter list becomes an array passed as the whole varargs argument list to
				// the message lookup.
				Serializable[] runningStatusParams = updatedContext.getRunningStatusParameters().toArray( new Serializable[updatedContext.getRunningStatusParameters().size()] );
				binder.bindBean("runningStatus", ELFunctions.getMessageWithParams(runningStatusKey, (Object[]) runningStatusParams)	);
			}
			
			String verboseStatusKey = updatedContext.getVerboseRunningStatusKey();
			
			if(verboseStatusKey != null){
				Serializable[] verboseStatusParams = updatedContext.getVerboseRunningStatusParameters().toArray( new Serializable[updatedContext.getVerboseRunningStatusParameters().size()] );
				binder.bindBean("verboseRunningStatus", ELFunctions.getMessageWithParams(verboseStatusKey, (Object[]) verboseStatusParams) );
			}					
		}else if( runningStatusPanel != null ){	
			runningStatusPanel.detach();
			runningStatusPanel = null;
		}		
		
		// Pushes every value bound above to the page. It must follow all bindBean calls, or the
		// last ones would not show.
		binder.loadAll();
	}
	
	/**
	 * Resolves in order: the field, then an attribute or fellow named "binder", then a new binder
	 * for this window. The result is cached in the field.
	 */
	protected AnnotateDataBinder getBinder(){
		if(binder == null){
			binder = (AnnotateDataBinder)getAttributeOrFellow("binder", false);
			if(binder == null){
				binder = new AnnotateDataBinder(this);
			}
		}		
		return binder;
	}
	
}

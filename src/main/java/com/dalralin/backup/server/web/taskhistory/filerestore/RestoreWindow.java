/*
 * Shows one file-restore task's details and keeps them current while the window is open.
 * afterCompose wires the window, creates the data binder and subscribes to task-history events.
 * Each matching event calls setTaskExecutionContext. That method re-fetches the task's restore
 * data from TaskFacade, binds each value under a name the page uses, and reloads every binding.
 * The window's own data bindings run the stats object through the status converters.
 * setTaskExecutionContext needs the binder, so afterCompose must run before it.
 */
package com.dalralin.backup.server.web.taskhistory.filerestore;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.task.FileRestoreSpec.RestoreToType;
import com.dalralin.backup.server.task.FileRestoreStats;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.io.Serializable;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class RestoreWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	
	/**
	 * The task currently shown. Incoming events are compared against it by equals.
	 */
	protected SelectableTaskExecutionContext taskExecutionContext;
	protected AnnotateDataBinder binder;

	/**
	 * The binder is created before the listener is registered, because the event handlers call
	 * setTaskExecutionContext, which uses it.
	 */
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		
		// The queue uses application scope, so updates published from any session reach this
		// window.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			
			public void onEvent(Event event) throws Exception {
				// Only the single-task and multi-task update events are handled; other event names
				// are ignored.
				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if(eventName.equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}
	
	private void onTaskUpdate(Event event) {
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)event.getData();
		// A refresh happens only when the event's context equals the one shown, so updates for
		// other tasks leave the view untouched.
		if(ctx.equals(getTaskExecutionContext())) {
			setTaskExecutionContext(ctx);
		}
	}
	
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>)event.getData();
		// Stops at the first equal context in the list. A later duplicate is never applied.
		for(SelectableTaskExecutionContext ctx : contexts) {
			if(ctx.equals(getTaskExecutionContext())) {
				setTaskExecutionContext(ctx);
				break;
			}
		}
	}

	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	/**
	 * Each call re-reads the restore data rather than trusting the passed object, so the view
	 * reflects the latest stored values.
	 */
	public void setTaskExecutionContext(
			SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		this.binder.bindBean("ctx", this.taskExecutionContext);

        //get the task execution context's restore data
        Set<String> contextDataKeys = new HashSet<String>();
        contextDataKeys.add("agentHostname");
        contextDataKeys.add("agentPort");
        contextDataKeys.add("agentName");
        contextDataKeys.add("agentOS");

        contextDataKeys.add("diskSafeDescription");
        contextDataKeys.add("diskSafePath");

        contextDataKeys.add("fileRestoreRecoveryPointID");
        contextDataKeys.add("fileRestoreAlternateLocation");
        contextDataKeys.add("fileRestoreEstimateRestoreSize");
        contextDataKeys.add("fileRestoreType");
        contextDataKeys.add("fileRestoreStats");
        contextDataKeys.add("fileRestoreRestoreSACL");
        contextDataKeys.add("fileRestoreRestoreDACL");
        contextDataKeys.add("fileRestoreUseCompression");

        // Values come back typed as Serializable and are cast per key below. A key with no stored
        // value reads as null.
        Map<String, Serializable> contextData = TaskFacade.make().getUpdatedTaskExecutionContextData(taskExecutionContext.getTaskExecutionContext(), contextDataKeys);

        String diskSafeDescription = (String)contextData.get("diskSafeDescription");
		binder.bindBean("diskSafeDescription", diskSafeDescription);

        String diskSafePath = (String)contextData.get("diskSafePath");
		binder.bindBean("diskSafePath", diskSafePath);

        Long recoveryPointID = (Long)contextData.get("fileRestoreRecoveryPointID");
		binder.bindBean("recoveryPointID", recoveryPointID);

        String alternateLocation = (String)contextData.get("fileRestoreAlternateLocation");
		binder.bindBean("alternateLocation", alternateLocation);

        Boolean estimateRestoreSize = (Boolean)contextData.get("fileRestoreEstimateRestoreSize");
		// Missing flags default to false, so checkboxes never bind to null.
		binder.bindBean("estimateRestoreSize", estimateRestoreSize!=null ? estimateRestoreSize : false);

        Boolean useCompression = (Boolean)contextData.get("fileRestoreUseCompression");
		binder.bindBean("useCompression", useCompression!=null ? useCompression : false);

        AgentOSType osType = (AgentOSType)contextData.get("agentOS");
        // SACL and DACL flags are read only for Windows agents. Any other or missing OS forces
        // both to false.
        if(AgentOSType.WINDOWS.equals(osType)) {
            Boolean restoringNTFSSACLs = (Boolean)contextData.get("fileRestoreRestoreSACL");
            binder.bindBean("restoringNTFSSACLs", restoringNTFSSACLs!=null ? restoringNTFSSACLs : false);

            Boolean restoringNTFSDACLs = (Boolean)contextData.get("fileRestoreRestoreDACL");
            binder.bindBean("restoringNTFSDACLs", restoringNTFSDACLs!=null ? restoringNTFSDACLs : false);

        } else {
            binder.bindBean("restoringNTFSSACLs", false);
            binder.bindBean("restoringNTFSDACLs", false);
        }

        RestoreToType restoreType = (RestoreToType)contextData.get("fileRestoreType");
        // A restore to an agent binds host, name and port under agent* names. Any other type,
        // including null, binds host and port under restore* names and binds no description.
        if(RestoreToType.AGENT.equals(restoreType)) {
            binder.bindBean("restoreToAgent", true);
            String agentHostname = (String)contextData.get("agentHostname");
            agentHostname = agentHostname!=null ? agentHostname :  "";
            binder.bindBean("agentHostname", agentHostname);

            String agentDescription = (String)contextData.get("agentName");
            agentDescription = agentDescription!=null ? agentDescription : "";
            binder.bindBean("agentDescription", agentDescription);

            Integer agentPortNumber = (Integer)contextData.get("agentPort");
            // A missing port binds an empty string instead, so this value may be an Integer or a
            // String.
            binder.bindBean("agentPortNumber", agentPortNumber!=null ? agentPortNumber : "");

        } else {
            binder.bindBean("restoreToAgent", false);

            String agentHostname = (String)contextData.get("agentHostname");
            agentHostname = agentHostname!=null ? agentHostname : "";
            binder.bindBean("restoreHostname", agentHostname);

            Integer agentPortNumber = (Integer)contextData.get("agentPort");
            binder.bindBean("restorePortNumber", agentPortNumber!=null ? agentPortNumber : "");
        }

        FileRestoreStats stats = (FileRestoreStats)contextData.get("fileRestoreStats");
        // Without stored stats, an empty FileRestoreStats is built from the context's ID, so the
        // status converters still receive a non-null object.
        if(stats == null) {
            stats = new FileRestoreStats(taskExecutionContext.getId());
        }
        binder.bindBean("stats", stats);

		// Must come after every bindBean call, so that the UI picks up all the new values in one
		// pass.
		binder.loadAll();

	}
}

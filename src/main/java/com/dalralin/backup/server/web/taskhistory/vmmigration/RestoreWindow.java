/*
 * Backs the detail window for one VM migration task and keeps its displayed fields in step with
 * task updates. afterCompose wires the window's members, creates the data binder and subscribes to
 * the application-wide task history queue. When an update event carries a context equal to the one
 * shown, setTaskExecutionContext runs again. That setter binds the context, fetches a fixed set of
 * context data keys through TaskFacade, binds each value under its own name and then reloads all
 * bindings.
 */
package com.dalralin.backup.server.web.taskhistory.vmmigration;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import java.io.Serializable;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class RestoreWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	/**
	 * Created in afterCompose. setTaskExecutionContext uses it, so the setter must not be called
	 * before the window is composed.
	 */
	protected AnnotateDataBinder binder;
	
	public void afterCompose(){
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// The binder is created before the listener is registered, so updates that arrive through
		// the listener find it ready.
		binder = new AnnotateDataBinder( this );
		// The queue is application-scoped, so updates for other tasks arrive here too; the
		// handlers below filter them by context.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application",
				new EventListener<Event>(){
					@Override
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if( eventName.equals("onTaskUpdated")){
							onTaskUpdate( event );
						} else if(eventName.equals("onTasksUpdated") ){
							onTasksUpdate( event );
						}
					}
					
				});		
	}
	
	private void onTaskUpdate(Event event){
		Controller.SelectableTaskExecutionContext ctx = (Controller.SelectableTaskExecutionContext)event.getData();
		// Only a context equal to the one shown replaces it; updates for other tasks are ignored.
		if( ctx.equals(getTaskExecutionContext())){
			setTaskExecutionContext( ctx );
		}
	}
	
	private void onTasksUpdate(Event event){
		List<Controller.SelectableTaskExecutionContext> contexts = (List<Controller.SelectableTaskExecutionContext>)event.getData();
		for(Controller.SelectableTaskExecutionContext ctx : contexts ){
			if( ctx.equals(getTaskExecutionContext())){
				setTaskExecutionContext( ctx );
				// Stops at the first equal context, so a batch triggers at most one refresh.
				break;
			}
		}
	}
	
	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}
	public void setTaskExecutionContext(
			Controller.SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		binder.bindBean("ctx",this.taskExecutionContext);
		// Keys are collected in a set, so the repeated vmName entry is stored only once.
		HashSet<String> contextDataKeys = new HashSet<String>();
		contextDataKeys.add("vmName");
		contextDataKeys.add("protectedMacihne");
		contextDataKeys.add("agentPort");
		contextDataKeys.add("agentHostname");
		contextDataKeys.add("vmMigrationStats");
		contextDataKeys.add("recoveryPointTime");
		contextDataKeys.add("recoveryPointID");
		contextDataKeys.add("vmName");
		contextDataKeys.add("diskSafePath");
		contextDataKeys.add("diskSafeDescription");
		
		
		// A single call fetches all the keys, and each value is then cast by key below, for
		// example agentPort as Integer and recoveryPointTime as Long.
		Map<String,Serializable> contextData = TaskFacade.make().getUpdatedTaskExecutionContextData(taskExecutionContext.getTaskExecutionContext(),contextDataKeys);
		
		String vmName = (String) contextData.get("vmName");
		binder.bindBean("vmName", vmName);
		
		String protectedMachine = (String) contextData.get("protectedMacihne");
		binder.bindBean("protectedMachine", protectedMachine);
		
		
		String diskSafeDescription = (String) contextData.get("diskSafeDescription");
		binder.bindBean("diskSafeDescription", diskSafeDescription);
		
		String diskSafePath = (String) contextData.get("diskSafePath");
		binder.bindBean("diskSafePath", diskSafePath);
		
		String agentHostname = (String) contextData.get("agentHostname");
		// Hostname and port fall back to an empty string so those fields show blank; the other
		// values are bound exactly as fetched.
		binder.bindBean("agentHostname", (agentHostname != null ? agentHostname : ""));
		
		Integer agentPortNumber = (Integer) contextData.get("agentPort");
		binder.bindBean("agentPort", (agentPortNumber != null ? agentPortNumber : ""));
		
		String recoveryPointID = (String) contextData.get("recoveryPointID");
		binder.bindBean("recoveryPointID", recoveryPointID);
		
		
		Long recoveryPointCreatedOnTimeStamp = (Long) contextData.get("recoveryPointTime");
		binder.bindBean("recoveryPointCreatedOnTimeStamp", new Date(recoveryPointCreatedOnTimeStamp));
		
		// Runs last, so the UI reloads once after every bean above has been bound.
		binder.loadAll();
	}

}

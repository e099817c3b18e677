/*
 * Shows task scheduler pool details. After wiring, it binds the seven pool specs from the current
 * scheduler info into a new data binder. It reloads them whenever an application-scope queue
 * delivers an updated spec.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.TaskSchedulerInfoSpec;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class TaskSchedulerWindow extends GenericAbstractWindow implements
		AfterCompose {
	private static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;

	public void afterCompose() {
		// Compose variables
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		// Compose data
		this.binder = new AnnotateDataBinder(this);

		// The binder must already be set here, because refreshSystemDetails uses the field
		// directly.
		refreshSystemDetails(CDPServerFacade.make().getTaskSchedulerInfoSpec());

		// Setup incoming event queue
		this.addGlobalEventQueueListener(
				"taskSchedulerInfoEventQueue",
				"application", 
				new EventListener<Event>() {					
					public void onEvent(Event event) throws Exception {
						// Only this event name triggers a refresh. Its data must be a
						// TaskSchedulerInfoSpec or the cast fails.
						if (event.getName().equals("taskSchedulerInfoUpdated")) {
							refreshSystemDetails(
									(TaskSchedulerInfoSpec) event.getData());
						}
					}
				});
		
	}

	/**
	 * Binds one spec per pool type under its own bean name, then reloads every binding at once.
	 */
	protected void refreshSystemDetails(TaskSchedulerInfoSpec spec) {
		binder.bindBean("genericPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.GENERIC));
		binder.bindBean("restorePool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.RESTORE));
		binder.bindBean("policyPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.POLICY));
		binder.bindBean("verificationPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.VERIFICATION));
		binder.bindBean("replicationPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.REPLICATION));
		binder.bindBean("ltaPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.LTA));
		binder.bindBean("vmVerificationPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.VM_VERIFICATION));
		
		binder.loadAll();
	}

	
}

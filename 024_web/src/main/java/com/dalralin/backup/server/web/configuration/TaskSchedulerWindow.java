/*
 * Shows task scheduler pool statistics in a ZK window and keeps them current. afterCompose creates
 * the data binder and renders the spec fetched from the server facade. It then listens on an
 * application-scoped queue for taskSchedulerInfoUpdated events that carry a newer spec.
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

public class TaskSchedulerWindow extends GenericAbstractWindow implements AfterCompose {
	
	private static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// The binder must exist before refreshSystemDetails runs, because that method uses the
		// field without a null check.
		binder = new AnnotateDataBinder(this);
		refreshSystemDetails(CDPServerFacade.make().getTaskSchedulerInfoSpec());
		addGlobalEventQueueListener("taskSchedulerInfoEventQueue", "application", new EventListener<Event>(){
			@Override
			public void onEvent(Event event) throws Exception {
				if(event.getName().equals("taskSchedulerInfoUpdated")) {
					refreshSystemDetails((TaskSchedulerInfoSpec)event.getData());
				}  
			}
			
		});
	}
	
	/**
	 * Each pool type's spec is bound under its own bean name so the page can address each pool
	 * separately; one loadAll then pushes all five.
	 */
	protected void refreshSystemDetails(TaskSchedulerInfoSpec spec) {
		binder.bindBean("genericPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.GENERIC));
		binder.bindBean("restorePool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.RESTORE));
		binder.bindBean("policyPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.POLICY));
		binder.bindBean("verificationPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.VERIFICATION));
		binder.bindBean("replicationPool", spec.getTaskPoolSpec(TaskSchedulerInfoSpec.TaskPoolType.REPLICATION));
		binder.loadAll();
	}
}

/*
 * A ZK window that shows the details of one policy run and keeps them current. afterCompose wires
 * the components, creates the data binder and subscribes to the application-scoped
 * "taskHistoryEventQueue". Update events carry one context or a list of them. A context replaces
 * the shown one only if the user has TASK_HISTORY permission on its agent and it equals the
 * context currently shown. setTaskExecutionContext is the single refresh path: it fetches the
 * run's stored settings through TaskFacade, binds each under a view name and reloads the whole
 * view.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.task.DataProtectionPolicyStats;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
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

public class PolicyWindow extends GenericAbstractWindow implements AfterCompose{
	private static final long serialVersionUID = 1L;
	/**
	 * The context currently on screen, null until setTaskExecutionContext is first called.
	 * Incoming events are compared against it with equals.
	 */
	protected SelectableTaskExecutionContext taskExecutionContext;
	/**
	 * Created in afterCompose. If it is requested earlier, getBinder finds or creates it lazily.
	 */
	protected AnnotateDataBinder binder;
	/**
	 * Holds this window so the anonymous listener can reach it. It is assigned in afterCompose
	 * before the listener is registered.
	 */
	protected PolicyWindow local;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		local = this;
		// The queue is application-scoped, so events can concern any agent's tasks. Each handler
		// therefore filters by permission and by equality with the shown context.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			@Override
            public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				// Event names other than these two are ignored.
				if (eventName.equals("onTaskUpdated")) {
					onTaskUpdate(event);
				}
				else if(eventName.equals("onTasksUpdated")){
					onTasksUpdate(event);
				}
            }
        });
	}

	private void onTaskUpdate(Event event){
		// The event data is cast without a check, so "onTaskUpdated" must carry a single
		// SelectableTaskExecutionContext.
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)event.getData();
		if (!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		// Only an equal context is accepted. Storing the incoming instance refreshes every bound
		// value from it.
		if (!ctx.equals(local.getTaskExecutionContext()))
			return;
		local.setTaskExecutionContext(ctx);
	}

	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event){
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>) event.getData();

	// The first permitted, matching context wins, and break stops the loop so the view is reloaded
	// at most once per event.
	for (SelectableTaskExecutionContext ctx : contexts) {
		if (SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY) && ctx.equals(getTaskExecutionContext())) {
			local.setTaskExecutionContext(ctx);
			break;
		}
	}
	}

	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	/**
	 * Binds the context first, then pulls the per-run data by key and binds each value. Every
	 * value is bound before loadAll pushes them to the UI.
	 */
	public void setTaskExecutionContext(SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		AnnotateDataBinder binder = getBinder();
		binder.bindBean("ctx", this.taskExecutionContext);
		// The map returned by the facade is read back with these same key strings, so a key added
		// here needs a matching lookup below.
		Set<String> dataKeys = new HashSet<String>();
		dataKeys.add("dataProtectionPolicyStats");
		dataKeys.add("dataProtectionPolicyStats");
		dataKeys.add("compressionType");
		dataKeys.add("compressionLevel");
		dataKeys.add("diskSafeDescription");
		dataKeys.add("diskSafePath");
		dataKeys.add("dataProtectionPolicyRecoveryPointLimit");
		dataKeys.add("dataProtectionPolicyForceMD5");
		dataKeys.add("dataProtectionPolicySkipAllVSSWriters");
		dataKeys.add("multiVolumeSnapshot");
		// If a key is absent, get returns null and that null is bound as it stands, except for the
		// two flags defaulted below.
		Map<String, Serializable> contextData = TaskFacade.make().getUpdatedTaskExecutionContextData(this.taskExecutionContext.getTaskExecutionContext(), dataKeys);

		DataProtectionPolicyStats stats = (DataProtectionPolicyStats) contextData.get("dataProtectionPolicyStats");
		binder.bindBean("stats", stats);

		String diskSafeDescription = (String) contextData.get("diskSafeDescription");
		binder.bindBean("diskSafeDescription", diskSafeDescription);

		String diskSafePath = (String) contextData.get("diskSafePath");
		binder.bindBean("diskSafePath", diskSafePath);

		CompressionType compType = (CompressionType) contextData.get("compressionType");
		binder.bindBean("compType", compType);

		Integer compLevel = (Integer) contextData.get("compressionLevel");
		binder.bindBean("compLevel", compLevel);

		Integer recoveryPointLimit = (Integer)contextData.get("dataProtectionPolicyRecoveryPointLimit");
		binder.bindBean("recoveryPointLimit", recoveryPointLimit);


		Boolean forceMD5 = (Boolean) contextData.get("dataProtectionPolicyForceMD5");
		// A null flag is bound as false so the view always receives a boolean.
		// multiVolumeSnapshot, by contrast, is bound as is and may be null.
		binder.bindBean("forceMD5", (forceMD5 != null ? forceMD5 : false ));

		Boolean skipAllVSSWriters = (Boolean) contextData.get("dataProtectionPolicySkipAllVSSWriters");
		binder.bindBean("skipAllVSSWriters", (skipAllVSSWriters != null ? skipAllVSSWriters : false ));

		Boolean multiVolumeSnapshotSettingEnabled = (Boolean) contextData.get("multiVolumeSnapshot");
		binder.bindBean("multiVolumeSnapshotSettingEnabled", multiVolumeSnapshotSettingEnabled);

		// True when any of the three flags is true, with null counted as false. For example,
		// forceMD5 true and the other two null gives true.
		Boolean hasAnyAdvancedOptions = (skipAllVSSWriters != null && skipAllVSSWriters) || (forceMD5 != null && forceMD5) || (multiVolumeSnapshotSettingEnabled != null && multiVolumeSnapshotSettingEnabled);
		binder.bindBean("hasAnyAdvancedOptions", hasAnyAdvancedOptions );
		binder.loadAll();

	}

	/**
	 * Uses the field if it is set. Otherwise it looks for a "binder" attribute or fellow on this
	 * window without searching parents, and creates a new binder only if neither exists.
	 */
	protected AnnotateDataBinder getBinder() {
		if (binder == null) {
			binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
			if (binder == null) {
				binder = new AnnotateDataBinder(this);
			}
		}
		return binder;
	}

}

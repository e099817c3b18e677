/*
 * Guides a new single-agent setup through three steps: create a disk safe, define a data
 * protection policy, and wait for the first replica to finish. Each step is judged by a COUNT
 * query, so the state always comes from the database rather than being held in the panel.
 * afterCompose detaches the panel at once when it should not be shown. Otherwise it subscribes
 * three listeners whose events all rerun update, which highlights the first unfinished step and
 * detaches the panel once none remain. The buttons check the same prerequisites before opening a
 * setup dialog or redirecting, and onPageDetached drops the subscriptions.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;

import java.util.HashMap;
import java.util.Map;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Hbox;
import org.zkoss.zul.Panel;

public class GettingStartedPanel extends Panel implements AfterCompose {
	private static final long serialVersionUID = 1L;
	/**
	 * update and the count methods pass identical literal strings instead of these constants, so
	 * editing a constant alone changes no behaviour.
	 */
	protected static final String DISK_SAFE_QUERY = "SELECT COUNT(*) FROM DiskSafePointer AS x";
	protected static final String POLICY_QUERY = "SELECT COUNT(*) FROM TaskInstance AS x WHERE x.taskClass = :taskClass";
	protected static final String REPLICA_QUERY = "SELECT COUNT(*) FROM TaskExecutionContext AS x WHERE x.taskClass = :taskClass AND x.state = :state";
	protected static final String HIGHLIGHT_STYLE = "background-color: yellow";
	protected static final String NEUTRAL_STYLE = "background-color: transparent";
	protected Hbox createDiskSafeHbox;
	protected Hbox definePolicyHbox;
	protected Hbox waitForReplicaHbox;
	/**
	 * Transient, so these listeners are not written out when the panel is serialized.
	 */
	protected transient EventListener diskSafeEventListener = new EventListener() {
		public void onEvent(Event event) throws Exception {
			if (event.getName().equals("onDiskSafeCreated")) {
				GettingStartedPanel.this.update();
			}
		}
	};
	protected transient EventListener policyEventListener = new EventListener() {
		public void onEvent(Event event) throws Exception {
			if (event.getName().equals("onPolicyCreated")) {
				GettingStartedPanel.this.update();
			}
		}
	};
	/**
	 * A replica finishing shows up as a new or changed task history record, so both event names
	 * trigger a recount.
	 */
	protected transient EventListener taskHistoryEventListener = new EventListener() {
		public void onEvent(Event event) throws Exception {
			if ((event.getName().equals("onTaskHistoryCreate"))
					|| (event.getName().equals("onTaskHistoryUpdate"))) {
				GettingStartedPanel.this.update();
			}
		}
	};

	/**
	 * Detaching and returning before wiring means no listeners are ever registered for a panel
	 * that is not shown.
	 */
	public void afterCompose() {
		if (!getShowGettingStartedPanel()) {
			detach();
			return;
		}
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		GlobalUpdater.subscribeToEventQueue("diskSafeEventQueue",
				this.diskSafeEventListener);
		GlobalUpdater.subscribeToEventQueue("policyEventQueue",
				this.policyEventListener);
		GlobalUpdater.subscribeToEventQueue("taskHistoryEventQueue",
				this.taskHistoryEventListener);

		update();
	}

	public void onPageDetached(Page page) {
		GlobalUpdater.unsubscribeFromEventQueue("diskSafeEventQueue",
				this.diskSafeEventListener);
		GlobalUpdater.unsubscribeFromEventQueue("policyEventQueue",
				this.policyEventListener);
		GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue",
				this.taskHistoryEventListener);
		super.onPageDetached(page);
	}

	/**
	 * A new disk safe controller is created for each click and its setup handler is called
	 * directly with a freshly built event.
	 */
	public void onClick$createDiskSafeButton(Event evt) {
		new com.dalralin.backup.server.web.disksafe.Controller()
				.onCreateSetup(new Event("onCreateSetup"));
	}

	/**
	 * The disk safe count is queried again at click time, so a disk safe created in another
	 * session is taken into account.
	 */
	public void onClick$createPolicyButton(Event evt) {
		if (getNeedToCreateDiskSafe()) {
			WebUtil.showErrorBox("Messages.UI.you-need-to-create-a-disk-safe-before-defining-a-policy");
			return;
		}
		new com.dalralin.backup.server.web.policy.Controller()
				.onCreateSetup(new Event("onCreateSetup", null, null));
	}

	/**
	 * Checks run in setup order, so with no disk safe only the disk safe message appears; a
	 * finished replica is not required before redirecting.
	 */
	public void onClick$showReplicaStatusButton(Event evt) {
		if (getNeedToCreateDiskSafe()) {
			WebUtil.showErrorBox("Messages.UI.you-need-to-create-a-disk-safe-and-define-a-policy-before-checking-replica-status");
			return;
		}
		if (getNeedToCreatePolicy()) {
			WebUtil.showErrorBox("Messages.UI.you-need-to-create-a-policy-before-you-can-check-its-status");
			return;
		}
		Executions.sendRedirect("/TaskHistory");
	}

	/**
	 * Steps are checked in priority order and only the first unfinished one is highlighted: with a
	 * disk safe but no policy, only the policy row turns yellow. When all three are done the panel
	 * detaches itself.
	 */
	protected void update() {
		if (getNeedToCreateDiskSafe()) {
			this.createDiskSafeHbox.setStyle("background-color: yellow");
			this.definePolicyHbox.setStyle("background-color: transparent");
			this.waitForReplicaHbox.setStyle("background-color: transparent");
		} else if (getNeedToCreatePolicy()) {
			this.createDiskSafeHbox.setStyle("background-color: transparent");
			this.definePolicyHbox.setStyle("background-color: yellow");
			this.waitForReplicaHbox.setStyle("background-color: transparent");
		} else if (getNeedToCompleteInitialReplica()) {
			this.createDiskSafeHbox.setStyle("background-color: transparent");
			this.definePolicyHbox.setStyle("background-color: transparent");
			this.waitForReplicaHbox.setStyle("background-color: yellow");
		} else {
			detach();
		}
	}

	protected boolean getNeedToCreateDiskSafe() {
		Long dsCount = (Long) EntityManagerFacade
				.getSingleResultForQuery("SELECT COUNT(*) FROM DiskSafePointer AS x");
		return dsCount.longValue() == 0L;
	}

	/**
	 * The policy task class object itself is bound as the query parameter, so only instances of
	 * that task class are counted.
	 */
	protected boolean getNeedToCreatePolicy() {
		Map<String, Object> params = new HashMap();
		params.put("taskClass", DataProtectionPolicyTask.class);
		Long policyCount = (Long) EntityManagerFacade
				.getSingleResultForQuery(
						"SELECT COUNT(*) FROM TaskInstance AS x WHERE x.taskClass = :taskClass",
						params);
		return policyCount.longValue() == 0L;
	}

	/**
	 * Counts executions of the policy task in the FINISHED state; zero means no replica has
	 * completed yet, even if some are running.
	 */
	protected boolean getNeedToCompleteInitialReplica() {
		Map<String, Object> params = new HashMap();
		params.put("taskClass", DataProtectionPolicyTask.class);
		params.put("state", TaskState.FINISHED);
		Long completedReplicaCount = (Long) EntityManagerFacade
				.getSingleResultForQuery(
						"SELECT COUNT(*) FROM TaskExecutionContext AS x WHERE x.taskClass = :taskClass AND x.state = :state",
						params);
		return completedReplicaCount.longValue() == 0L;
	}

	/**
	 * With multiple agents the panel is never shown; otherwise the short-circuit OR only runs
	 * later queries when the earlier steps are complete.
	 */
	protected boolean getShowGettingStartedPanel() {
		if (FeatureUtil.hasMultipleAgents()) {
			return false;
		}
		
		return getNeedToCreateDiskSafe() || getNeedToCreatePolicy()
				|| getNeedToCompleteInitialReplica();
	}
}

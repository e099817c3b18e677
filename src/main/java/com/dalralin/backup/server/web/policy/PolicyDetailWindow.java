/*
 * Adds actions to the policy detail window that open related detail windows. After composing, it
 * binds a localized label whose key depends on an edition feature check. Clicks open either the
 * disk safe detail page for the policy's disk safe, or a task history detail window for a policy
 * task. That window's context is found by asking the task facade for the latest or latest
 * completed execution context ID and then loading it. A failed context lookup shows an error box
 * and opens no window.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.converter.TaskClassConverter;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;

public class PolicyDetailWindow extends BasePolicyDetailWindow
{
	static final long serialVersionUID = 1;

	/**
	 * Both sizes apply only to the task history windows opened by displayDetailWindow.
	 */
	private static final String POLICY_DETAIL_WINDOW_HEIGHT = "90%";
	private static final String POLICY_DETAIL_WINDOW_WIDTH = "90%";

	@Override
	public void afterCompose()
	{
		// The parent's hook runs first; the label text is then bound under the name
		// cloudArchivePointsLabel, and loadAll follows so that bound components pick up the new
		// bean.
		super.afterCompose();
		boolean bigSky = CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK);
		String labelKey = bigSky ? "Messages.cloud-archive-points" : "Labels.UI.replication";

		binder.bindBean("cloudArchivePointsLabel", ELFunctions.getMessage(labelKey));
		binder.loadAll();
	}

	public void onClick$viewAgentButton(Event evt)
	{
	}

	public void onClick$viewDiskSafeButton(Event evt)
	{

		com.dalralin.backup.server.web.disksafe.DetailWindow detailWindow = (com.dalralin.backup.server.web.disksafe.DetailWindow) Executions
					.createComponents("/DiskSafe/detail.zul", null, null);

		// The policy's disk safe UUID is resolved to a pointer, which keys the lookup in the
		// DiskSafeCache instance; the entry is wrapped in the disk safe controller's selectable
		// type before the window receives it.
		DiskSafePointer pointer = DiskSafeFacade.make().getDiskSafePointerById(selectablePolicy.getDiskSafeUuid());
		DiskSafeCacheEntry dsce = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(pointer);
		detailWindow.setDiskSafeCacheEntry(
					new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry(dsce));

		doHighlighted(detailWindow);

	}

	private void displayDetailWindow(UUID taskInstanceID)
	{
		// Loads the context by ID; a null result shows an error box and creates no window.
		TaskExecutionContext ctx = EntityManagerFacade.findPOJO(TaskExecutionContext.class,
					taskInstanceID);
		if (ctx == null) {
			WebUtil.showErrorBox("Messages.UI.could-not-load-details-for-task");
			return;
		}

		String taskIdentifier = TaskClassConverter.getString(ctx.getTaskClass());
		// The task class drives both the title text and which page is created, so the detail page
		// depends on the task type.
		String detailURL = com.dalralin.backup.server.web.taskhistory.Controller.getDetailURLForTask(ctx.getTaskClass());
		com.dalralin.backup.server.web.taskhistory.DetailWindow detailWindow = (com.dalralin.backup.server.web.taskhistory.DetailWindow) Executions
					.createComponents(detailURL, null, null);
		detailWindow.setClosable(true);
		detailWindow.setHeight(POLICY_DETAIL_WINDOW_HEIGHT);
		detailWindow.setWidth(POLICY_DETAIL_WINDOW_WIDTH);
		detailWindow.setBorder("normal");
		detailWindow.setTaskExecutionContext(
					new com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext(ctx));
		detailWindow.setTitle(ELFunctions.getLabelWithParams("Labels.UI.details-for", taskIdentifier));
		detailWindow.doHighlighted();
	}

	private void displayLatestTaskExecutionContext(UUID taskInstanceID)
	{
		// Asks for the most recent execution context ID of the task instance; a null ID shows the
		// error box before any window is created.
		UUID ctxId = TaskFacade.make().getLastTaskExecutionContextID(taskInstanceID);
		if (ctxId == null) {
			WebUtil.showErrorBox("Messages.UI.could-not-load-details-for-task");
			return;
		}
		displayDetailWindow(ctxId);
	}

	private void displayLatestCompletedTaskExecutionContext(UUID taskInstanceID)
	{
		// Same flow as displayLatestTaskExecutionContext, but it asks for the latest completed
		// context instead.
		UUID ctxId = TaskFacade.make().getLastCompletedTaskExecutionContextID(taskInstanceID);
		if (ctxId == null) {
			WebUtil.showErrorBox("Messages.UI.could-not-load-details-for-task");
			return;
		}
		displayDetailWindow(ctxId);
	}

	public void onClick$dppViewLastCTX(Event event)
	{
		displayLatestTaskExecutionContext(selectablePolicy.getDPPTaskInstanceID());
	}

	/**
	 * Uses the merge task instance rather than the policy task instance.
	 */
	public void onClick$mergeViewLastCTX(Event event)
	{
		displayLatestTaskExecutionContext(selectablePolicy.getMergeTaskInstanceID());
	}

	/**
	 * The errors and warnings actions both open the latest completed context of the policy task,
	 * not simply the latest one.
	 */
	public void onClick$dppViewLastCTXErrors(Event event)
	{
		displayLatestCompletedTaskExecutionContext(selectablePolicy.getDPPTaskInstanceID());
	}

	public void onClick$dppViewLastCTXWarnings(Event event)
	{
		displayLatestCompletedTaskExecutionContext(selectablePolicy.getDPPTaskInstanceID());
	}

}

/*
 * Shows one policy's details in a modal window whose tabs fill in lazily: each tab's handler loads
 * its content page from a ZUL file into the tab panel the first time the tab is selected, and
 * keeps the result in a field. The policy data (dppInfo) and the exclusion settings are held here
 * and passed to the child windows, whether those windows already exist or are built later. After
 * compose, the window subscribes to the application-wide "policyEventQueue", so updates or
 * deletions made in other sessions reach every open detail window showing that policy. On detach
 * it unsubscribes again.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Path;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Tab;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Tabs;

@SuppressWarnings({"rawtypes"})
public class DetailWindow extends BaseDetailWindow implements AfterCompose
{

	static final long serialVersionUID = 1L;

	final static Integer MODAL_HEIGHT = 450;
	final static Integer MODAL_WIDTH = 450;

	protected static final String POLICY_DETAIL_URL = "/Policy/policy-detail.zul";
	protected static final String EXCLUDES_LIST_URL = "/Policy/excludes-list.zul";
	protected static final String CP_INSTANCE_LIST_URL = "/Policy/cp-instance-list.zul";

	// Set to this in afterCompose and used by onPolicyDelete to rebuild the window's content.
	protected DetailWindow local;

	protected SelectableDPPInfo dppInfo;

	protected FileBrowserSelectionModel excludesSelectionModel;
	// Kept here so the excludes tab can be given them whenever it is first opened, even if
	// setExcludes ran earlier.
	protected List<FileExclusion> advancedExcludes;

	protected PolicyDetailWindow policyDetailWindow;
	protected ExcludesListWindow excludesListWindow;
	protected ControlPanelsListWindow controlPanelsListWindow;

	protected Tabbox detailTabbox;
	protected Tabs detailTabs;

	protected Tab policyTab;
	protected Tab excludesTab;

	protected Tabpanel policyTabPanel;
	protected Tabpanel excludesTabPanel;

	protected AnnotateDataBinder binder = null;

	// Transient, so the queue and listener are not serialized with the component; they are rebuilt
	// only by afterCompose.
	private transient EventQueue policyEventQueue;
	private transient EventListener policyEventListener;

	public Controller.SelectableDPPInfo getDPPInfo()
	{
		return dppInfo;
	}

	public void setDPPInfo(Controller.SelectableDPPInfo dppInfo)
	{
		this.dppInfo = dppInfo;
		// Reuses a binder published as an attribute or fellow named "binder" when one exists, so
		// the page's own bindings see the new bean; otherwise a binder for this window is created.
		this.binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
		if (this.binder == null)
			this.binder = new AnnotateDataBinder(this);
		this.binder.bindBean("dppInfo", this.dppInfo);
		this.binder.loadComponent(this);
		// The policy tab window may not exist yet; if so, it picks up dppInfo when
		// onSelect$policyTab creates it.
		if (this.policyDetailWindow != null)
		{
			this.policyDetailWindow.setDPPInfo(dppInfo);
		}
	}

	public void setExcludes(FileBrowserSelectionModel excludesSelectionModel, List<FileExclusion> advancedExcludes)
	{
		this.excludesSelectionModel = excludesSelectionModel;
		this.advancedExcludes = advancedExcludes;
		if (excludesListWindow != null)
			excludesListWindow.setExcludes(this.excludesSelectionModel, this.advancedExcludes);
	}

	@Override
	public void afterCompose()
	{
		// Wiring sets the protected Tab and Tabpanel fields by component ID, and the forwards
		// route events such as onSelect on policyTab to the matching onSelect$policyTab method.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		this.local = this;
		// Application scope means one queue shared by all sessions; the final true argument
		// creates the queue if it does not exist yet.
		EventQueue eq = EventQueues.lookup("policyEventQueue", EventQueues.APPLICATION, true);
		policyEventQueue = eq;
		policyEventListener = new EventListener()
		{

			@Override
			public void onEvent(Event event) throws Exception
			{
				String eventName = event.getName();
				if (eventName.equals("onPolicyUpdated"))
				{
					onPolicyUpdate(event);
				}
				else if (eventName.equals("onPolicyDeleted"))
				{
					onPolicyDelete(event);
				}
			}

		};
		eq.subscribe(policyEventListener);
	}

	@Override
	public void detach()
	{
		super.detach();
		// Without unsubscribing, the application-wide queue would keep calling this window's
		// listener after it leaves the page.
		if (policyEventQueue != null && policyEventListener != null)
			policyEventQueue.unsubscribe(policyEventListener);
		policyEventQueue = null;
		policyEventListener = null;
	}

	public void onCreate(Event e)
	{
		// Fills the policy tab when the window is created, because it is the tab shown first and
		// no select event fires for it.
		onSelect$policyTab(e);
	}

	protected PolicyDetailWindow createPolicyDetailWindow()
	{
		PolicyDetailWindow detailWindow = (PolicyDetailWindow) Executions.createComponents(POLICY_DETAIL_URL, policyTabPanel, null);
		if (this.dppInfo != null)
			detailWindow.setDPPInfo(this.dppInfo);
		return detailWindow;
	}

	protected Tabpanel getTabPanelByID(final String tabPanelID)
	{
		final String path = Path.getPath(this);
		final String fullPath = path + "/" + tabPanelID;
		final Tabpanel tabPanel = (Tabpanel) Path.getComponent(fullPath);
		return tabPanel;
	}

	public void onSelect$policyTab(Event evt)
	{
		if (policyDetailWindow == null)
		{
			policyDetailWindow = (PolicyDetailWindow) Executions.createComponents(POLICY_DETAIL_URL, policyTabPanel, null);
			policyDetailWindow.setDPPInfo(this.dppInfo);
		}
	}

	public void onSelect$excludesTab(Event evt)
	{
		if (excludesListWindow == null)
		{
			final Tabpanel tabpanel = getTabPanelByID("excludesTabPanel");
			excludesListWindow = (ExcludesListWindow) Executions.createComponents(EXCLUDES_LIST_URL, tabpanel, null);
			excludesListWindow.setExcludes(excludesSelectionModel, advancedExcludes);
			// Needs dppInfo to be set, along with its agent, before this tab is selected; the OS
			// check switches the list into Windows mode only for Windows agents.
			excludesListWindow.setWindows(dppInfo.getAgent().getAgentOSType() == Agent.AgentOSType.WINDOWS);
		}
		// Posted on every selection, not only the first, so the list can refresh each time the tab
		// is shown again.
		Events.postEvent("onExcludesListActivated", excludesListWindow, null);
	}

	public void onSelect$controlPanelsTab(Event evt)
	{
		if (controlPanelsListWindow == null)
		{
			final Tabpanel tabpanel = getTabPanelByID("controlPanelsTabPanel");
			controlPanelsListWindow = (ControlPanelsListWindow) Executions.createComponents(CP_INSTANCE_LIST_URL, tabpanel, null);
			final TaskInstance policyTaskInstance = (TaskInstance) EntityManagerFacade.findPOJO(TaskInstance.class, dppInfo.getTaskInstanceID());
			controlPanelsListWindow.setPolicyTaskInstance(policyTaskInstance);
		}
	}

	@Override
	protected Integer getModalHeight()
	{
		return MODAL_HEIGHT;
	}

	@Override
	protected Integer getModalWidth()
	{
		return MODAL_WIDTH;
	}

	private void onPolicyUpdate(Event event)
	{
		final SelectableDPPInfo selected = (SelectableDPPInfo) event.getData();
		// Events come from every session, so a user without policy permission on that agent
		// ignores the event.
		final boolean hasPermission = SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.POLICY);
		if (!hasPermission)
			return;
		// Only the window showing the same policy reacts; all other open detail windows return
		// here.
		if (!selected.equals(this.dppInfo))
		{
			return;
		}
		this.setDPPInfo(selected);
	}

	private void onPolicyDelete(Event event)
	{
		final SelectableDPPInfo selected = (SelectableDPPInfo) event.getData();
		final boolean hasPermission = SessionUtil.userHasAgentPermission(selected.getAgent(), GrantedAgentPermission.POLICY);
		if (!hasPermission)
			return;
		if (!selected.equals(this.dppInfo))
		{
			return;
		}

		// Removes all content and the caption, leaving only a message that the policy has been
		// removed.
		local.getChildren().clear();
		if (local.getCaption() != null)
			local.getCaption().detach();

		ImageLabel deletedLabel = new ImageLabel();
		deletedLabel.setLabel(ELFunctions.getMessage("Messages.UI.the-policy-you-were-viewing-has-been-removed"));
		deletedLabel.setImage(ELFunctions.getImageURL("error", "small"));
		local.appendChild(deletedLabel);
	}

}

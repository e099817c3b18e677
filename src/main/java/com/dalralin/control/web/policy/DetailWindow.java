/*
 * Shows a policy's details as a tabbox in which each tab's page is built from its own ZUL file the
 * first time the tab is selected, into the Tabpanel found by id on the desktop, and is then handed
 * the current policy. onCreate builds the policy tab's page at once. setPolicy binds the policy
 * for data binding, disables the control panels and file excludes tabs when the disk safe's flags
 * for them are false, and passes the policy on to the policy tab's page if it exists. afterCompose
 * subscribes a listener to the application-wide policyEventQueue, and onPageDetached unsubscribes
 * that same listener.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.BaseDetailWindow;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Tabbox;
import org.zkoss.zul.Tabpanel;
import org.zkoss.zul.Tabs;

public class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	/**
	 * Reported to the base class through getModalHeight and getModalWidth.
	 */
	final static Integer MODAL_HEIGHT = 450;
	final static Integer MODAL_WIDTH = 450;
	protected final static String POLICY_DETAIL_URL = "/Policy/policy-detail.zul";
	protected PolicyDetailWindow policyDetailWindow;
	protected final static String RETENTION_DETAIL_URL = "/Policy/retention-detail.zul";
	protected RetentionDetailWindow retentionDetailWindow;
	protected final static String EXCLUDES_LIST_URL = "/Policy/excludes-list.zul";
	protected ExcludesListWindow excludesListWindow;
	protected final static String DATABASES_DETAIL_URL = "/Policy/databases-detail.zul";
	protected DatabasesDetailWindow databasesDetailWindow;
	protected final static String SQL_SERVER_DATABASES_DETAIL_URL = "/Policy/sql-server-database-detail.zul";
	protected SQLServerDatabaseDetailWindow sqlServerDatabaseDetailWindow;
	protected final static String CP_INSTANCE_LIST_URL = "/Policy/cp-instance-list.zul";
	protected ControlPanelsListWindow controlPanelsListWindow;
	protected final static String ADVANCED_POLICY_DETAIL_URL = "/Policy/advanced-policy-detail.zul";
	protected BasePolicyDetailWindow advancedPolicyDetailWindow;
	protected final static String MS_EXCHANGE_DETAIL_URL = "/Policy/ms-exchange-detail.zul";
	protected MSExchangeDetailWindow msExchangeDetailWindow;
	
	protected DetailWindow local;
	protected Tabbox detailTabbox;
	protected Tabs detailTabs;
	/**
	 * Handed to each tab page when it is created; pages created before a later setPolicy keep the
	 * earlier policy, except the policy tab's page, which setPolicy updates.
	 */
	protected Controller.SelectablePolicy policy;

	protected Tabpanel excludesTabPanel;
	protected Tabpanel controlPanelsTabPanel;
	
	protected AnnotateDataBinder binder = null;

	/**
	 * Kept so onPageDetached can unsubscribe the exact listener instance subscribed in
	 * afterCompose.
	 */
	private EventListener<Event> policyEventListener;

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;		
		// A new binder is created on each compose; setPolicy uses it and the wired tab panels, so
		// afterCompose must run before setPolicy.
		binder = new AnnotateDataBinder(this);		
		
		/* -- The policyEventQueue is caught when a user deletes or saves a policy
		 * 
		 */
		EventQueues.lookup("policyEventQueue",
			EventQueues.APPLICATION, true).subscribe(
			policyEventListener = new EventListener<Event>() {
				public void onEvent(Event event) throws Exception {
					String eventName = event.getName();
					if (eventName.equals("onPolicyUpdated") || eventName.equals("onPolicyDeleted")) {
					}
				}
			}
		); 

		
	}

	@Override
	public void onPageDetached(Page page) {
		super.onPageDetached(page);
		// Without this the application-scoped queue would keep the listener, and through it this
		// window, after the page is gone.
		if (policyEventListener != null) {
			EventQueues.lookup("policyEventQueue",
				EventQueues.APPLICATION, true).unsubscribe(policyEventListener);
			policyEventListener = null;
		}
	}
	
	/**
	 * Looks the id up across the whole current desktop; an id that isn't found or names a
	 * non-Tabpanel component raises IllegalArgumentException, which stops that tab's page from
	 * being built.
	 */
	protected Tabpanel getTabPanelByID(final String tabPanelID) {
		Component comp = WebUtil.getComponentById(
				Executions.getCurrent().getDesktop(), tabPanelID);
		if (comp instanceof Tabpanel) {
			return (Tabpanel) comp;
		}
		throw new IllegalArgumentException(tabPanelID
				+ " is not a Tabpanel component");
	}
	/*
	 * Used to ensure onSelect$policyTab(Event) is called
	 */
	public void onCreate(Event event) {
		onSelect$policyTab(event);
	}

	/**
	 * The null check builds the page once per window; selecting the tab again keeps the existing
	 * page.
	 */
	public void onSelect$policyTab(Event evt) {
		if (policyDetailWindow != null) {
			return;
		}
		Tabpanel tabpanel = getTabPanelByID("policyTabPanel");
		policyDetailWindow = (PolicyDetailWindow) Executions.createComponents(
				POLICY_DETAIL_URL, tabpanel, null);
		policyDetailWindow.setPolicy(policy);
	}

	public Controller.SelectablePolicy getPolicy() {
		return policy;
	}

	public void setPolicy(Controller.SelectablePolicy policy) {
		this.policy = policy;
		
		// Tabs are only ever disabled here; a later policy whose disk safe allows them leaves them
		// disabled.
		if (policy != null && policy.getDiskSafe() != null) {
			/* --
			 * Disable the Control Panels and File Excludes
			 * tabs when the disk safe doesn't support them
			 */
			if (policy.getDiskSafe().getControlPanels() == false)
			   controlPanelsTabPanel.getLinkedTab().setDisabled(true);
			if (policy.getDiskSafe().getFileExcludes() == false)
			   excludesTabPanel.getLinkedTab().setDisabled(true);
		}
		// Binding under the name policy lets annotated components read it, and loadAll refreshes
		// them with the new values.
		binder.bindBean("policy", this.policy);
		binder.loadAll();
		if (policyDetailWindow != null) {
			policyDetailWindow.setPolicy(policy);
		}

	}

	/**
	 * Same pattern as the policy tab: build the page into its panel once and pass it the policy as
	 * it is at that moment.
	 */
	public void onSelect$retentionTab(Event event) {
		if (retentionDetailWindow != null) {
			return;
		}
		Tabpanel tabpanel = getTabPanelByID("retentionTabPanel");
		retentionDetailWindow = (RetentionDetailWindow) Executions
				.createComponents(RETENTION_DETAIL_URL, tabpanel, null);
		retentionDetailWindow.setPolicy(policy);
	}

	public void onSelect$excludesTab(Event evt) {
		if (excludesListWindow != null) {
			return;
		}
		Tabpanel tabpanel = getTabPanelByID("excludesTabPanel");
		excludesListWindow = (ExcludesListWindow) Executions.createComponents(
				EXCLUDES_LIST_URL, tabpanel, null);
		excludesListWindow.setPolicy(policy);
	}
	

	
	public void onSelect$databasesTab(Event event) {
		if (databasesDetailWindow != null) {
			return;
		}
		
		Tabpanel tabpanel = getTabPanelByID("databasesTabPanel");
		databasesDetailWindow = (DatabasesDetailWindow) Executions
				.createComponents(DATABASES_DETAIL_URL, tabpanel, null);
		databasesDetailWindow.setPolicy(policy);
	}

	
	public void onSelect$sqlServerDatabasesTab(Event event) {
		if (sqlServerDatabaseDetailWindow != null) {
			return;
		}
				
		Tabpanel tabpanel = getTabPanelByID("sqlServerDatabasesTabPanel");
		sqlServerDatabaseDetailWindow = (SQLServerDatabaseDetailWindow) Executions
				.createComponents(SQL_SERVER_DATABASES_DETAIL_URL, tabpanel, null);
		sqlServerDatabaseDetailWindow.setPolicy(policy);
		
	}
	
	public void onSelect$controlPanelsTab(Event event) {
		if (controlPanelsListWindow != null)
		    return;
		
		Tabpanel tabpanel = getTabPanelByID("controlPanelsTabPanel");
		controlPanelsListWindow = (ControlPanelsListWindow) Executions
				.createComponents(CP_INSTANCE_LIST_URL, tabpanel, null);
		controlPanelsListWindow.setPolicy(policy);		
	}
	
	public void onSelect$advancedPolicyTab(Event event) {
		if (advancedPolicyDetailWindow != null)
		    return;
		
		Tabpanel tabpanel = getTabPanelByID("advancedPolicyTabPanel");
		// The field is declared as BasePolicyDetailWindow, but the page built here must be an
		// AdvancedPolicyDetailWindow or the cast throws.
		advancedPolicyDetailWindow = (AdvancedPolicyDetailWindow) Executions
				.createComponents(ADVANCED_POLICY_DETAIL_URL, tabpanel, null);
		advancedPolicyDetailWindow.setPolicy(policy);		
	}
	
	public void onSelect$msExchangeTab(Event event) {
		if (msExchangeDetailWindow != null)
		    return;
		
		Tabpanel tabpanel = getTabPanelByID("msExchangeTabPanel");
		msExchangeDetailWindow = (MSExchangeDetailWindow) Executions
				.createComponents(MS_EXCHANGE_DETAIL_URL, tabpanel, null);
		// The Exchange page takes the policy through setDPPInfo rather than setPolicy.
		msExchangeDetailWindow.setDPPInfo(policy);
	}

	@Override
	protected Integer getModalHeight() {
		return MODAL_HEIGHT;
	}

	@Override
	protected Integer getModalWidth() {
		return MODAL_WIDTH;
	}
}

/*
 * Drives a page that lists the policies the current user may see, keeps per-state counts of them,
 * and runs single and bulk actions on them against their CDP servers. afterCompose wires the
 * components, fills policiesListModel through getFullPolicyList and any active filter, and
 * subscribes to two event queues that keep the list current. Each action that talks to a server
 * builds a dispatcher Policy from a SelectablePolicy or a form window and sends it through the DCC
 * dispatcher. Longer actions show a busy message and echo a follow-up event; bulk actions pop one
 * policy per echoed round until the shared LinkedList is empty.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.task.ExchangeVerifyFrequency;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.control.DashboardStatistics;
import com.dalralin.control.cache.CDPCache;
import com.dalralin.control.cache.CDPCachePOJO;
import com.dalralin.control.cache.Status;
import com.dalralin.control.dao.hibernate.entity.Policy.PolicyState;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.EventFacade;
import com.dalralin.control.facade.PolicyFacade;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.backup.server.web.component.BulkResultsWindow;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.component.GenericSelectedObjectWindow;
import com.dalralin.control.web.component.GenericSelectedObjectsWindow;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.control.web.policy.Controller.SelectablePolicy;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.ComponentNotFoundException;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Center;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Passed as the key to the inherited loadItemsPerPage and setItemsPerPage, along with the two
	 * page-size defaults below.
	 */
	protected final static String RESULTS_PER_PAGE_KEY = "policiesPerPage";
	protected AnnotateDataBinder binder;
	private Listbox policiesListbox;
	private Paging listPager;
	private Intbox itemsPerPage;
	private final static int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private final static int DEFAULT_ITEMS_PER_PAGE = 10;
	/**
	 * Backing model for policiesListbox; the same instance is exposed through getPoliciesModel,
	 * and every other method changes its contents in place instead of replacing it.
	 */
	protected BindingListModelList<SelectablePolicy> policiesListModel = new BindingListModelList<SelectablePolicy>(
			new ArrayList<SelectablePolicy>(), false);
	protected Checkbox checkAllCheckbox;
	protected Button createPolicyButton;
	protected Button bulkDisableButton;
	protected Button bulkEnableButton;
	protected Button bulkEditButton;
	protected Button bulkDeleteButton;
	protected Button bulkRunButton;
	protected boolean  bulkRunRunning = false;

	protected Button resetListFilterAnchor;
	/**
	 * Set only while a single-policy edit form is open; onDoEdit nulls it after a save succeeds,
	 * and onEdit refuses to run while it is null.
	 */
	protected EditWindow editWindow;
	protected static final String EDIT_URL = "/Policy/edit.zul";
	/**
	 * Holds the open bulk edit form; onDoBulkEdit reads its checkboxes for each policy and clears
	 * the field once the last policy is done.
	 */
	protected BulkEditWindow bulkEditWindow;
	protected CreateWindow createWindow;
	protected DetailWindow detailWindow;
	
	protected static final String DETAIL_URL = "/Policy/detail.zul";
	
	protected static final String DELETE_URL = "/Policy/delete.zul";
	protected static final String DISABLE_URL = "/Policy/disable.zul";
	/**
	 * Shared by bulk run and bulk edit to collect per-policy counts and errors; it stays hidden
	 * until the last round calls display.
	 */
	protected BulkResultsWindow bulkResultsWindow;
	
	@Override
	public void afterCompose() {
		// Wiring has to come first, so the Listbox, Paging, Intbox and button fields are filled
		// before anything below reads them.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		// The binder must exist before flushStats runs, because flushStats binds the stats bean on
		// it and reloads.
		binder = new AnnotateDataBinder(this);
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		// The model is filled before binder.loadAll so the first render already shows the filtered
		// list and its sort order.
		updatePoliciesListModel();
		binder.loadAll();
		flushStats();
		setResetListFilterAnchor();
		// This application-wide queue carries policy create, update and delete events, so each
		// open list can pick up changes made anywhere; event names other than the three below are
		// ignored.
		EventQueues.lookup("policyEventQueue", "application", true).subscribe(new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onPolicyCreated")) {
					onPolicyCreated(event);
				} else if (eventName.equals("onPolicyUpdated")) {
					onPolicyUpdated(event);
				} else if (eventName.equals("onPolicyDeleted")) {
					onPolicyDeleted(event);
				}
			}
		});
		// The session queue only carries filter changes, which filterForStats and clearListFilter
		// publish; each list in the session rebuilds its model and refreshes the reset anchor.
		EventQueues.lookup("policyEventQueue", "session", true).subscribe(new EventListener() {
			@Override
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onPolicyFilterChanged")) {
					updatePoliciesListModel();
					setResetListFilterAnchor();
				}
			}
		});
	}

	public ListModelList<SelectablePolicy> getPoliciesModel() {
		return policiesListModel;
	}

	/**
	 * The four state anchors each narrow the list to enabled policies in one state; see
	 * filterForStats.
	 */
	public void onClick$okAnchor(Event event) {
		filterForStats(PolicyState.SUCCESS);
	}

	public void onClick$warningAnchor(Event event) {
		filterForStats(PolicyState.ALERT);
	}

	public void onClick$errorAnchor(Event event) {
		filterForStats(PolicyState.FAILED);
	}

	public void onClick$unknownAnchor(Event event) {
		filterForStats(PolicyState.UNKNOWN);
	}

	public void onClick$resetListFilterAnchor(Event event) {
		clearListFilter();
	}

	public void onCheck$policyCheckbox(Event event) {
		setButtonStates();
	}

	/**
	 * A busy message is shown and the work is echoed, so the client can paint the message before
	 * the loop runs over every row.
	 */
	public void onCheck$checkAllCheckbox(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onDoCheckAll(Event evt) {
		Clients.clearBusy();
		// Each row is written back with set, not just changed in place, so the model reports the
		// change and the checkbox on that row re-renders.
		for (int x = 0; x < policiesListModel.getSize(); x++) {
			SelectablePolicy dppInfo = policiesListModel.get(x);
			dppInfo.setSelected(checkAllCheckbox.isChecked());
			policiesListModel.set(x, dppInfo);
		}
		setButtonStates();
	}

	/**
	 * Retrieves the selected policy from its CDP server, but only when the
	 * cached status of that server is OK.
	 * 
	 * @param event
	 */
	public void onSelect$policiesListbox(Event event) {
		SelectablePolicy selectablePolicy = (SelectablePolicy) WebUtil
				.getRowBindingData(event);
		
		CDPCachePOJO cache = new CDPCachePOJO();
		// The status comes from the cached record for the policy's CDP server, so no request is
		// made while that server is known not to be OK.
		cache = CDPCache.read(selectablePolicy.getPolicy().getCdp().getId());

		if (!cache.getStatus().equals(Status.OK))
			return; // Bail early, we know its unavailable

		Clients.showBusy(ELFunctions.getMessageWithParams(
				"Messages.UI.retrieving-policy-x-from-cdp-server",
				selectablePolicy.getName()));

		Events.echoEvent("onRetrievePolicy", this, selectablePolicy);
	}

	/**
	 * Requests the policy's current form from its CDP server, not the copy in the list, and shows
	 * it in the detail panel.
	 */
	public void onRetrievePolicy(Event event) {
		Clients.clearBusy();
		SelectablePolicy selectablePolicy = (SelectablePolicy) event.getData();
		com.dalralin.web.dispatcher.pojo.Policy policy;
		try {
			policy = DispatcherFactory.dispatcher(Dispatcher.Application.DCC)
					.requestPolicy(
							DispatcherPolicyConverter
									.convertFromSelectablePolicy(selectablePolicy));
			// Converts the retrieved policy from the CDP server into a
			// SelectablePolicy for the detail window
			selectablePolicy = new SelectablePolicy(policy);
		} catch (DispatcherException ex) {
			// On a dispatcher failure the error message key comes from the exception and the
			// detail panel is left as it was.
			showErrorBox(false, ex.getMsgKey(), new Object[]{selectablePolicy.getName()});
			return;
		}
		
		Component parent = WebUtil.getComponentById(
				Executions.getCurrent().getDesktop(), "policyDetailsPanel");
		// If the page has no policyDetailsPanel, the fetched policy is dropped without a message.
		if (parent == null)
			return;
		Center center = (Center) parent;
		// Old children are removed first so the panel only ever holds the newest detail window.
		center.getChildren().clear();
		detailWindow = (DetailWindow) Executions.createComponents(
				DETAIL_URL, center, null);
		detailWindow.setPolicy(selectablePolicy);
	}
	
	public void onChange$itemsPerPage(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	public void onOK$itemsPerPage(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
	}

	/**
	 * A null URL and the sentinel "powersubusernotsupported" each map to their own error box; any
	 * other string is opened as a link in a new browser window.
	 */
	public void onClick$cdpServerAnchor(Event event) {
		SelectablePolicy policy = (SelectablePolicy) WebUtil
				.getRowBindingData(event);
		// Rows whose policy has no CDP server do nothing on click.
		if (policy.getCdp() != null) {
			String url = WebUtil.getDashboardURL(policy.getCdp());
			if (url == null)
				showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[]{policy.getCdp().getName()});
			else if (url.equals("powersubusernotsupported"))
				showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", new Object[]{policy.getCdp().getName()});
			else
				Executions.getCurrent().sendRedirect(url, "_blank");
		}
	}

	/**
	 * Adds the new policy only when the user passes currentUserCanAccessPolicy and no equal entry
	 * is already listed, so a repeated event does not duplicate a row.
	 */
	protected void onPolicyCreated(Event event) {
		SelectablePolicy policy = (SelectablePolicy) event.getData();
		if (currentUserCanAccessPolicy(policy) && !(policiesListModel.contains(policy))) {
			policiesListModel.add(policy);
		}
	}

	/**
	 * Replaces an entry that is already listed, matched by equality, so rows show the latest data;
	 * a policy that is not listed is never added here, and a policy that no longer matches the
	 * filter keeps its old row.
	 */
	protected void onPolicyUpdated(Event event) {
		SelectablePolicy policy = (SelectablePolicy) event.getData();
		PolicyListFilter filter = (PolicyListFilter) this.getAttribute("policyListFilter",4);
		boolean matches = filter == null || filter.matches(policy);
		if (matches && currentUserCanAccessPolicy(policy) && (policiesListModel.contains(policy))) {
			policiesListModel.set(policiesListModel.indexOf(policy), policy);
			setButtonStates();
		}
	}

	/**
	 * Drops the row, then recounts the stats and button states, because the removed policy may
	 * have been counted or selected.
	 */
	protected void onPolicyDeleted(Event event) {
		SelectablePolicy policy = (SelectablePolicy) event.getData();
		if (currentUserCanAccessPolicy(policy) && (policiesListModel.contains(policy))) {
			policiesListModel.remove(policy);
			flushStats();
			setButtonStates();
		}
	}

	/**
	 * Rebuilds the list from getFullPolicyList, filters it, and keeps the current selection and
	 * header sort.
	 */
	protected void updatePoliciesListModel() {
		PolicyListFilter filter = (PolicyListFilter) this.getAttribute("policyListFilter",4);
		// A HashMap passed as the execution argument takes precedence: its "localFilter" entry
		// replaces the stored filter, even when that entry is null, which lists every policy.
		if(Executions.getCurrent().getArg() instanceof HashMap<?,?>)
		{
			@SuppressWarnings("unchecked")
			HashMap<Object,Object> map = (HashMap<Object,Object>) Executions.getCurrent().getArg();
			if(map != null)
				filter = (PolicyListFilter) map.get("localFilter");

		}
		// The selected row is read before the model is cleared, because clearing removes it.
		Listitem listitem = policiesListbox.getSelectedItem();
		SelectablePolicy selected = (listitem != null) ? (SelectablePolicy) listitem.getValue() : null;
		policiesListModel.clear();
		if (filter != null) {
			policiesListModel.addAll(filter.filter(getFullPolicyList()));
		} else {
			policiesListModel.addAll(getFullPolicyList());
		}
		// The selection is restored by equality, so a policy that is still listed after the
		// rebuild stays selected even though its row object is new.
		if (selected != null && policiesListModel.contains(selected)) {
			policiesListbox.setSelectedIndex(policiesListModel.indexOf(selected));
		}
		WebUtil.sortHeaderAndSetDirection(policiesListbox, policiesListModel);
		flushStats();
	}

	/**
	 * Wraps each policy the facade returns for the current user, leaving out those whose CDP
	 * server is disabled.
	 */
	protected List<SelectablePolicy> getFullPolicyList() {
		List<SelectablePolicy> dppInfoList = new ArrayList<SelectablePolicy>();
		for (com.dalralin.control.dao.pojo.Policy policy : PolicyFacade.getInstance().getPoliciesForUser(SessionUtil.getCurrentUser())) {
			if(!policy.getCdp().isEnabled())
				continue;
			dppInfoList.add(new SelectablePolicy(policy));
		}
		return dppInfoList;
	}

	/**
	 * Sets the bulk buttons from the checked rows: enable is disabled once any checked policy is
	 * enabled, and disable once any checked policy is disabled. With one enabled and one disabled
	 * policy checked, both are disabled, and the loop stops as soon as both flags are set.
	 */
	protected void setButtonStates() {
		boolean disable = false;
		boolean enable = false;
		boolean anySelected = false;
		for (SelectablePolicy info : policiesListModel) {
			if(!info.getSelected())
				continue;
			anySelected = true;
			if (info.getEnabled())
				enable = true;
			else
				disable = true;
			if (disable && enable)
				break;
		}
		// With nothing checked every bulk button is disabled, and the check-all box is cleared
		// below so it does not stay ticked over an empty selection.
		bulkEnableButton.setDisabled( anySelected ? enable : true);
		bulkDisableButton.setDisabled( anySelected ? disable : true);
		bulkDeleteButton.setDisabled(anySelected ? false : true);
		bulkEditButton.setDisabled(anySelected ? false : true);
		bulkRunButton.setDisabled(anySelected ? false : true);
		if(!anySelected)
		{
			checkAllCheckbox.setChecked(false);
		}
	}

	/**
	 * Returns a new list of the checked entries in model order; an empty list means nothing is
	 * checked, and callers test for that before opening a window.
	 */
	public List<SelectablePolicy> getSelectedPolicies() {
		List<SelectablePolicy> policies = new ArrayList<SelectablePolicy>();
		for (SelectablePolicy dppInfo : policiesListModel) {
			if(dppInfo.getSelected())
				policies.add(dppInfo);
		}
		return policies;
	}

	/**
	 * Super users may see every policy; anyone else needs a disk safe on the policy, an agent on
	 * that disk safe as the facade loads it, and the POLICY permission on that agent.
	 */
	protected boolean currentUserCanAccessPolicy(SelectablePolicy policy) {
		User currentUser = SessionUtil.getCurrentUser();
		if (currentUser.isSuperUser())
			return true;
		if (policy.getDiskSafe() == null && !currentUser.isSuperUser()) {
			return false;
		}
		DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById(policy.getDiskSafe().getId());
		if (diskSafe.getAgent() == null && !currentUser.isSuperUser())
			return false;
		if (!SessionUtil.userHasAgentPermission(diskSafe.getAgent(),
				GrantedAgentPermission.POLICY) && !currentUser.isSuperUser())
			return false;
		return true;
	}

	/**
	 * Counts enabled policies by state into a new DashboardStatistics and binds it as "stats"; a
	 * policy in a state other than the four listed adds nothing.
	 */
	protected void flushStats() {
		User user = SessionUtil.getCurrentUser();
		// Without a logged-in user the stats stay as last bound.
		if(user == null)
			return;
		
		DashboardStatistics stats = new DashboardStatistics();
		// The count runs over the model's inner list, which holds only the filtered entries, so
		// the counts follow the filter.
		for (SelectablePolicy policy : policiesListModel.getInnerList()) {
			if(!policy.getEnabled()) // Don't count against policies that are disabled
				continue;
			switch (policy.getState()) {
			case SUCCESS:
				stats.incrementOkCount();
				break;
			case ALERT:
				stats.incrementWarningCount();
				break;
			case FAILED:
				stats.incrementErrorCount();
				break;
			case UNKNOWN:
				stats.incrementUnknownCount();
				break;
			}
		}
		binder.bindBean("stats", stats);
		binder.loadAll();
	}

	/**
	 * Builds a filter that keeps enabled policies whose state is the given one, stores it in the
	 * session as policyListFilter, and announces it on the session queue so every subscribed list
	 * rebuilds.
	 */
	protected void filterForStats(PolicyState state) {

		ArrayList<PolicyState> states = new ArrayList<PolicyState>();
		states.add(state);
		ArrayListFilter stateFilter = new ArrayListFilter();
		// Null states are rejected, so a policy with no state never passes a stats filter.
		stateFilter.setAllowNull(false);
		stateFilter.setShouldContain(true);
		stateFilter.setValue(states);

		BooleanFilter enabledFilter = new BooleanFilter();
		// Only true passes, which keeps disabled policies out and matches flushStats, where they
		// are not counted either.
		enabledFilter.setAllowTrue(true);
		enabledFilter.setAllowFalse(false);
		enabledFilter.setAllowNull(false);

		PolicyListFilter filter = new PolicyListFilter();
		filter.addPropertyFilter("state", stateFilter);
		filter.addPropertyFilter("enabled", enabledFilter);

		Executions.getCurrent().getSession()
				.setAttribute("policyListFilter", filter);
		EventQueues
				.lookup("policyEventQueue", "session", true)
				.publish(
						new Event("onPolicyFilterChanged", null,
								null));

	}

	/**
	 * Removing the attribute makes updatePoliciesListModel list every policy again once the
	 * session queue delivers the event.
	 */
	protected void clearListFilter() {
		Executions.getCurrent().getSession()
				.removeAttribute("policyListFilter");
		EventQueues
				.lookup("policyEventQueue", "session", true)
				.publish(
						new Event("onPolicyFilterChanged", null,
								null));
	}

	public void onClick$policyButton(Event event) {
		SelectablePolicy policy = (SelectablePolicy) WebUtil
				.getRowBindingData(event);
		// Besides null, three sentinel strings come back instead of a URL, each with its own error
		// key; any other value is opened in a new window.
		String cdpURL = WebUtil.getPoliciesURL(policy.getCdp());
		if (cdpURL == null) {
			showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[]{policy.getCdp().getName()});
		} else if (cdpURL.equals("nouser")) {
			showErrorBox("Messages.UI.user-does-not-exists-on-cdp", new Object[]{policy.getCdp().getName()});
		} else if (cdpURL.equals("notregistered")) {
			showErrorBox("Messages.UI.cdp-not-registered", new Object[]{policy.getCdp().getName()});
		} else if (cdpURL.equals("powersubusernotsupported")) {
			showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", new Object[]{policy.getCdp().getName()});
		} else {
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}

	/**
	 * The reset anchor is enabled only while a stored policyListFilter exists.
	 */
	public void setResetListFilterAnchor() {
		PolicyListFilter filter = (PolicyListFilter) this.getAttribute(
				"policyListFilter", 4);
		resetListFilterAnchor.setDisabled(filter == null);
	}

	/* EDIT **/
	public void onClick$editPolicy(Event event) {
		// A component with id "editWindow" means a form is already open, so a second click does
		// nothing.
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(),
				"editWindow") != null) {
			return;
		}
		SelectablePolicy selectablePolicy = (SelectablePolicy) WebUtil
				.getRowBindingData(event);
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		try {

			Dispatcher dispatcher = DispatcherFactory
					.dispatcher(Dispatcher.Application.DCC);
			// The form is filled from the policy as the CDP server returns it, not from the list
			// entry; a null reply opens nothing.
			policy = dispatcher
					.requestPolicy(DispatcherPolicyConverter
							.convertFromSelectablePolicy(selectablePolicy));

			if (policy != null) {
				editWindow = (EditWindow) Executions.createComponents(
						EDIT_URL, this, null);
				editWindow.setSelectablePolicy(new SelectablePolicy(policy));
				editWindow.doHighlighted();
			}
		} catch (DispatcherException e) {
			showErrorBox(false, e.getMsgKey(), new Object[] {selectablePolicy.getName()});
		}
	}

	/**
	 * The form is validated before the busy message; saving itself is echoed to onDoEdit so the
	 * message is painted first.
	 */
	public void onEdit(Event event) {
		if (editWindow == null)
			throw new IllegalStateException("EditWindow object is not available");
		editWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onDoEdit", this, null);
	}

	public void onDoEdit(Event event) {
		Clients.clearBusy();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		try {
			// Every field is read from the open form, and the user id is taken from the session,
			// not from the form.
			policy.setUUID(editWindow.getSelectablePolicy().getPolicy().getId());
			policy.setCdpId(editWindow.getCdp().getId());
			policy.setEnabled(editWindow.getEnabled());
			policy.setName(editWindow.getName().trim());
			policy.setDescription(editWindow.getDescription().trim());
			// The agent chosen in the form is set on the disk safe before the disk safe id is
			// read.
			editWindow.getDiskSafe().setAgent(editWindow.getAgent());
			policy.setDiskSafeId(editWindow.getDiskSafe().getId());
			policy.setFrequencyType(editWindow.getDPPScheduleFrequencyType());
			policy.setCrontabEntry(editWindow.getDPPScheduleCrontabEntry());
			policy.setMergeFrequencyType(editWindow.getMergeScheduleFrequencyType());
			policy.setMergeCrontabEntry(editWindow.getMergeScheduleCrontabEntry());
			policy.setUserId(SessionUtil.getCurrentUser().getId());
			policy.setRecoveryPointLimit(editWindow.getRecoveryPointLimit());
			policy.setArchiveSchedules(editWindow.getArchiveSchedules());
			policy.setArchivingEnabled(editWindow.getArchivingEnabled());
			policy.setForceMD5(editWindow.getForceMD5());
			policy.setVerifyChecksums(editWindow.getVerifyChecksums());
			policy.setMultiVolumeSnapshot(editWindow.getMultiVolumeSnapshot());
			policy.setBackupALLSQLServerInstances(editWindow.getBackupAllSQLServerDatabaseInstances());
			// The agent OS type is mapped by ordinal, so both enums must keep their constants in
			// the same order; ordinal 1 in the form picks values()[1] here.
			policy.setAgentOSType(com.dalralin.web.dispatcher.pojo.Policy.AgentOSType.values()[editWindow.getAgentOSType().ordinal()]);
			policy.setSkipAllVSSWriters(editWindow.getSkipAllVSSWriters());
			policy.setControlPanelInstances(DispatcherPolicyConverter.convertFromSelectPolicies(new HashSet<>(editWindow.getControlPanelInstances())));
			policy.setDatabaseInstances(DispatcherPolicyConverter.convertDatabaseFromSelectPolicies(new HashSet<>(editWindow.getDatabaseInstances())));
			policy.setFileBrowserSelectionModel(editWindow.getExcludesSelectionModel());
			policy.setAdvancedFileExcludes(editWindow.getAdvancedExcludes());
			policy.setBackingFileLocation(editWindow.getBackingFileLocation());
			// Exchange settings are sent only when the form has an Exchange section, and the
			// verify-all count only when the frequency is AFTER_EVERY_X_SUCCESSFUL_BACKUP.
			if (editWindow.getMsExchangeWindow() != null) {
				policy.setBackUpAllExchangeInstances(editWindow.getBackUpAllExchangeInstances());
				policy.setExchangeVerifyFrequency(editWindow.getExchangeVerifyfrequency());
				if (editWindow.getExchangeVerifyfrequency().equals(ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP))
					policy.setVerifyAllFrequency(editWindow.getMsExchangeWindow().getVerifyExchangeFrequency());
				policy.setTruncateExchangeLogs(editWindow
						.getMsExchangeWindow().getTruncateExchangeLog());
			}
			Dispatcher dispatcher = DispatcherFactory
					.dispatcher(Dispatcher.Application.DCC);
			dispatcher.savePolicy(policy);
			
			WebUtil.showSuccessBox("Messages.UI.successfully-saved-policy",
					policy.getName());
			// The form is closed and the field cleared only after a successful save; on a failure
			// the form stays open with its input.
			editWindow.detach();
			editWindow = null;
			
		} catch (DispatcherException ex) {
			showErrorBox(ex, "Messages.UI.could-not-edit-policy", new Object[0]);
			return;
		}
	}

	/**
	 * A component with id "deleteWindow" means a confirmation is already open, so the click does
	 * nothing.
	 */
	public void onClick$deleteButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(),
				"deleteWindow") != null) {
			return;
		}
		SelectablePolicy selectablePolicy = (SelectablePolicy) WebUtil
				.getRowBindingData(event);
		if (selectablePolicy == null)
			return;
		@SuppressWarnings("unchecked")
		GenericSelectedObjectWindow<SelectablePolicy> deleteWindow = (GenericSelectedObjectWindow<SelectablePolicy>) Executions
				.createComponents(ListWindow.DELETE_URL, this, null);
		deleteWindow.setSelectedObject(selectablePolicy);
		deleteWindow.doHighlighted();
	}

	/**
	 * The policy carried in the event data is passed on unchanged to onDoDelete, after the busy
	 * message.
	 */
	public void onDelete(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-policy"));
		Events.echoEvent("onDoDelete", this, event.getData());
	}

	public void onDoDelete(Event event) {
		SelectablePolicy selectablePolicy = (SelectablePolicy) event.getData();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		// Only identity, state, name, description and user are sent; the server needs nothing more
		// to delete.
		policy.setUUID(selectablePolicy.getPolicy().getId());
		policy.setCdpId(selectablePolicy.getPolicy().getCdp().getId());
		policy.setEnabled((selectablePolicy.getPolicy().getEnabled()));
		policy.setName(selectablePolicy.getPolicy().getName());
		policy.setDescription(selectablePolicy.getPolicy().getDescription());
		policy.setUserId(SessionUtil.getCurrentUser().getId());
		Clients.clearBusy();
		try {

			Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
			dispatcher.deletePolicy(policy);
			// The deletion is announced through EventFacade only after the dispatcher returns
			// without error.
			EventFacade.firePolicyDeleted(selectablePolicy.getPolicy());

		} catch (DispatcherException e) {
			showErrorBox(false, "Errors.UI.could-not-delete-policy",
					new Object[] { selectablePolicy.getName() });
		}
	}

	/* Enable policy **/
	public void onClick$enableButton(Event event) {

		SelectablePolicy selectablePolicy = (SelectablePolicy) WebUtil
				.getRowBindingData(event);
		if(selectablePolicy == null)
			return;
		Clients.showBusy(ELFunctions.getMessageWithParams(
				"Messages.UI.enabling", selectablePolicy.getPolicy().getName()));
		// Unlike most actions here, this posts the event instead of echoing it.
		Events.postEvent(new Event("onDoEnable", this, selectablePolicy));

	}

	public void onDoEnable(Event event) {
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		try {
			SelectablePolicy selectablePolicy = (SelectablePolicy) event.getData();
			policy.setUUID(selectablePolicy.getPolicy().getId());
			policy.setCdpId(selectablePolicy.getPolicy().getCdp().getId());
			// The flag sent is the policy's current enabled value, not a new one; enablePolicy
			// itself carries the action.
			policy.setEnabled((selectablePolicy.getPolicy().getEnabled()));
			policy.setName(selectablePolicy.getPolicy().getName());
			policy.setDescription(selectablePolicy.getPolicy().getDescription());
			policy.setUserId(SessionUtil.getCurrentUser().getId());
			
			Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
			dispatcher.enablePolicy(policy);

			try {
				Messagebox.show(ELFunctions.getMessageWithParams(
						"Errors.UI.successfully-enabled-policy",
						policy.getName()),
						ELFunctions.getLabel("Labels.UI.success"),
						Messagebox.OK, Messagebox.NONE);
			} catch (UiException ex) {
				throw new DispatcherException(ex);
			}

		} catch (Exception e) {
			showErrorBox(false, "Errors.UI.could-not-enable-policy",
					new Object[] { policy.getName() });
		}finally {
			Clients.clearBusy();
		}
		
	}

	/** Disable Policy **/
	public void onClick$disableButton(Event event) {
		// A component with id "disableWindow" means a confirmation is already open, so the click
		// does nothing.
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(),"disableWindow") != null) {
			return;
		}
		SelectablePolicy selectablePolicy = (SelectablePolicy) WebUtil
				.getRowBindingData(event);
		@SuppressWarnings("unchecked")
		GenericSelectedObjectWindow<SelectablePolicy> disableWindow = (GenericSelectedObjectWindow<SelectablePolicy>) Executions
				.createComponents(DISABLE_URL, this, null);
		disableWindow.setSelectedObject(selectablePolicy);
		disableWindow.doHighlighted();
	}

	public void onDisable(Event event) {
		SelectablePolicy selectablePolicy = (SelectablePolicy) event.getData();
		Clients.showBusy(ELFunctions.getMessageWithParams(
				"Messages.UI.disabling", selectablePolicy.getPolicy().getName()));
		Events.echoEvent("onDoDisable", this, selectablePolicy);
	}

	public void onDoDisable(Event event) {
		Clients.clearBusy();
		SelectablePolicy selectablePolicy = (SelectablePolicy) event.getData();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		policy.setUUID(selectablePolicy.getPolicy().getId());
		policy.setCdpId(selectablePolicy.getPolicy().getCdp().getId());
		policy.setEnabled((selectablePolicy.getPolicy().getEnabled()));
		policy.setName(selectablePolicy.getPolicy().getName());
		policy.setDescription(selectablePolicy.getPolicy().getDescription());
		policy.setUserId(SessionUtil.getCurrentUser().getId());
		// Unlike a delete, a disable also sends the recovery point limit and archive schedules
		// from the list entry.
		policy.setRecoveryPointLimit(selectablePolicy.getRecoveryPointLimit());
		policy.setArchiveSchedules(selectablePolicy.getArchiveSchedules());
		try {

			Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
			dispatcher.disablePolicy(policy);
			logger.info("Errors.UI.successfully-disabled-policy", new Object[]
			{ selectablePolicy.getPolicy().getName() });
			try {
				Messagebox.show(ELFunctions.getMessageWithParams(
						"Errors.UI.successfully-disabled-policy",
						selectablePolicy.getPolicy().getName()),
						ELFunctions.getLabel("Labels.UI.success"),
						Messagebox.OK, Messagebox.NONE);
			} catch (UiException ex) {
				ex.printStackTrace();
			}
		} catch (DispatcherException ex) {
			showErrorBox(false, "Errors.UI.could-not-disable-policy",
					new Object[] { selectablePolicy.getPolicy().getName() });
		}
	}

	/** Run Now **/
	public void onClick$runPolicy(Event event) {
		SelectablePolicy dppInfo = (SelectablePolicy) WebUtil.getRowBindingData(event);
		if(dppInfo == null)
			return;
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onRunNow", this, dppInfo);
	}

	public void onRunNow(Event event) {
		Clients.clearBusy();
		SelectablePolicy selectablePolicy = (SelectablePolicy) event.getData();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		policy.setUUID(selectablePolicy.getPolicy().getId());
		policy.setCdpId(selectablePolicy.getPolicy().getCdp().getId());
		policy.setUserId(SessionUtil.getCurrentUser().getId());
		// The request's address and host are the fallback; when the local host name resolves, its
		// address and name are sent instead.
		String remoteAddr = Executions.getCurrent().getRemoteAddr();
		String remoteHost = Executions.getCurrent().getRemoteHost();
		try {
			remoteAddr = InetAddress.getLocalHost().getHostAddress();
			remoteHost = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ignore) {
			// keep the request's address and host
		}
		try {
			Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
			// runPolicy only schedules the run, as the success message key shows; the list row is
			// not updated here.
			dispatcher.runPolicy(policy, remoteAddr, remoteHost);
			logger.info("Labels.UI.scheduling", new Object[] {selectablePolicy.getPolicy().getName() });
			try {
				Messagebox.show(ELFunctions.getMessageWithParams(
						"Labels.UI.policy-successfully-scheduled",
						selectablePolicy.getPolicy().getName()),
						ELFunctions.getLabel("Labels.UI.success"),
						Messagebox.OK, Messagebox.NONE);
			} catch (UiException ex) {
				ex.printStackTrace();
			}
		} catch (DispatcherException ex) {
			showErrorBox(false, ex.getMsgKey(), new Object[] {selectablePolicy.getPolicy().getName() });
		}
	}

	public void onClick$archivePolicy(Event event) {
		SelectablePolicy dppInfo = (SelectablePolicy) WebUtil.getRowBindingData(event);
		if(dppInfo == null)
			return;
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		// Posted, not echoed, like enable; onArchiveNow clears the busy message it set.
		Events.postEvent("onArchiveNow", this, dppInfo);
	}

	public void onArchiveNow(Event event) {
		Clients.clearBusy();
		SelectablePolicy selectablePolicy = (SelectablePolicy)event.getData();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		policy.setUUID(selectablePolicy.getPolicy().getId());
		policy.setCdpId(selectablePolicy.getPolicy().getCdp().getId());
		policy.setUserId(SessionUtil.getCurrentUser().getId());
		// Same address rule as onRunNow: the local host's values replace the request's when they
		// resolve.
		String remoteAddr = Executions.getCurrent().getRemoteAddr();
		String remoteHost = Executions.getCurrent().getRemoteHost();
		try {
			remoteAddr = InetAddress.getLocalHost().getHostAddress();
			remoteHost = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ignore) {
			// keep the request's address and host
		}
		try {
			Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
			dispatcher.archiveNow(policy, remoteAddr, remoteHost);
			logger.info("Labels.UI.scheduling", new Object[] {selectablePolicy.getPolicy().getName()});
			try {
				Messagebox.show(ELFunctions.getMessageWithParams(
						"Messages.UI.archiving-scheduled"),
						ELFunctions.getLabel("Labels.UI.success"),
						Messagebox.OK, Messagebox.NONE);
			} catch (UiException ex) {
				ex.printStackTrace();
			}
		} catch (DispatcherException ex) {
			showErrorBox(false, ex.getMsgKey(), new Object[] {selectablePolicy.getPolicy().getName() });
		}
	}

	/**
	 * Opens a confirmation window for the checked policies; the click does nothing if no policy is
	 * checked or one is already open.
	 */
	public void onClick$bulkDisableButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(),
				"bulkDisableWindow") != null) {
			return;
		}
		List<SelectablePolicy> policies = getSelectedPolicies();
		if(policies.isEmpty())
			return;
		@SuppressWarnings("unchecked")
		GenericSelectedObjectsWindow<SelectablePolicy> bulkDisableWindow = (GenericSelectedObjectsWindow<SelectablePolicy>) Executions
				.createComponents("/Policy/disable-many.zul", this, null);
		bulkDisableWindow.setSelectedObjects(policies);
		bulkDisableWindow.doHighlighted();
	}

	public void onBulkDisable(Event event) {
		// The window must send a LinkedList, because the rounds below pop from it; null or empty
		// data ends the action at once.
		LinkedList<SelectablePolicy> policies = (LinkedList<SelectablePolicy>) event.getData();
		if(policies== null || policies.isEmpty()) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", policies.element().getName()));
		Events.echoEvent("onDoBulkDisable", this, policies);
	}

	public void onDoBulkDisable(Event event) {
		Clients.clearBusy();
		LinkedList<SelectablePolicy> policies = (LinkedList<SelectablePolicy>) event.getData();
		if(policies == null || policies.isEmpty()) {
			return;
		}
		// Each round pops one policy, so the list shrinks to empty and the echoing stops; for
		// three policies, three rounds run.
		SelectablePolicy selectablePolicy = policies.pop();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		policy.setUUID(selectablePolicy.getPolicy().getId());
		policy.setCdpId(selectablePolicy.getPolicy().getCdp().getId());
		policy.setEnabled((selectablePolicy.getPolicy().getEnabled()));
		policy.setName(selectablePolicy.getPolicy().getName());
		policy.setDescription(selectablePolicy.getPolicy().getDescription());
		policy.setUserId(SessionUtil.getCurrentUser().getId());
		policy.setRecoveryPointLimit(selectablePolicy.getRecoveryPointLimit());
		policy.setArchiveSchedules(selectablePolicy.getArchiveSchedules());
		try {
			com.dalralin.web.dispatcher.Dispatcher dispatcher = com.dalralin.web.dispatcher.DispatcherFactory
			        .dispatcher(Dispatcher.Application.DCC);
			dispatcher.disablePolicy(policy);
		} catch (DispatcherException ex) {
			showErrorBox(false, "Errors.UI.could-not-disable-policy", new Object[] { selectablePolicy.getPolicy().getName() });
		}
		if(!policies.isEmpty()) {
			Events.echoEvent("onDoBulkDisable", this, policies);
		} 
	}

	/**
	 * Bulk enable skips any confirmation and busy message and starts the rounds at once on a
	 * LinkedList copy of the checked policies.
	 */
	public void onClick$bulkEnableButton(Event event) {
		LinkedList<SelectablePolicy> policies = new LinkedList<SelectablePolicy>();
		policies.addAll(getSelectedPolicies());
		if(policies.isEmpty())
			return;
		Events.echoEvent("onDoBulkEnable", this, policies);
	}

	/**
	 * Same as onBulkDisable, for enabling.
	 */
	public void onBulkEnable(Event event) {
		LinkedList<SelectablePolicy> policies = (LinkedList<SelectablePolicy>) event.getData();
		if(policies == null || policies.isEmpty())
			return;
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", policies.element().getName()));
		Events.echoEvent("onDoBulkEnable", this, policies);
		
	}
	
	public void onDoBulkEnable(Event event) {
		Clients.clearBusy();
		LinkedList<SelectablePolicy> policies = (LinkedList<SelectablePolicy>) event.getData();
		if(policies == null || policies.isEmpty())
			return;
		// One policy per echoed round, as in onDoBulkDisable; a failure shows an error box and the
		// rest still run.
		SelectablePolicy selectablePolicy = policies.pop();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		policy.setUUID(selectablePolicy.getPolicy().getId());
		policy.setCdpId(selectablePolicy.getPolicy().getCdp().getId());
		policy.setEnabled((selectablePolicy.getPolicy().getEnabled()));
		policy.setName(selectablePolicy.getPolicy().getName());
		policy.setDescription(selectablePolicy.getPolicy().getDescription());
		policy.setUserId(SessionUtil.getCurrentUser().getId());
		policy.setRecoveryPointLimit(selectablePolicy.getRecoveryPointLimit());
		policy.setArchiveSchedules(selectablePolicy.getArchiveSchedules());
		try {
			com.dalralin.web.dispatcher.Dispatcher dispatcher = com.dalralin.web.dispatcher.DispatcherFactory
					.dispatcher(Dispatcher.Application.DCC);
			dispatcher.enablePolicy(policy);
		} catch (DispatcherException ex) {
			showErrorBox(false, "Errors.UI.could-not-enable-policy",
					new Object[] { selectablePolicy.getPolicy().getName() });
		}
		if(!policies.isEmpty())
			Events.echoEvent("onDoBulkEnable", this, policies);
	}

	/**
	 * Starts a bulk run of the checked policies, shown in a hidden results window that is filled
	 * per policy.
	 */
	public void onClick$bulkRunButton(Event event) {
		LinkedList<SelectablePolicy> policies = new LinkedList<SelectablePolicy>(getSelectedPolicies());
		if(policies.isEmpty())
			return;
		try
		{
			// getFellow throws ComponentNotFoundException when there is no bulkResultsWindow, and
			// only then does the run start; if one exists, the click does nothing.
			this.getFellow("bulkResultsWindow");
		}
		catch(ComponentNotFoundException ex)
		{
			// The button stays disabled until the last round of onDoBulkRun enables it again, so a
			// run cannot be started twice.
			bulkRunButton.setDisabled(true);
			// The results window gets no parent and stays hidden while the rounds fill it.
			bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null,null);
			bulkResultsWindow.setResultsImage("data-protection-policy");
			bulkResultsWindow.setResultsCaption("Messages.UI.bulk-run-results");
			bulkResultsWindow.setResultsAction("Labels.UI.policies-successfully-scheduled");
			bulkResultsWindow.setResultsName("Labels.UI.policy-name");
			bulkResultsWindow.setVisible(false);
			Clients.showBusy(ELFunctions.getMessageWithParams("Labels.UI.scheduling", policies.element().getName()));
			Events.echoEvent("onDoBulkRun", this, policies);
		}
		
	}

	/**
	 * Requires a non-empty list, which the click handler guarantees; there is no empty check
	 * before the pop.
	 */
	public void onDoBulkRun(Event event) {
		Clients.clearBusy();
		LinkedList<SelectablePolicy> policies = (LinkedList<SelectablePolicy>) event.getData();
		SelectablePolicy selectablePolicy = policies.pop();
		// A disabled policy is logged as an error and not sent, yet it is still counted. With
		// three policies, one disabled and one failing at the server, entities end at 3 and errors
		// at 2.
		if (!selectablePolicy.getEnabled()) {
			bulkResultsWindow.addError(selectablePolicy.getName(), ELFunctions.getMessage("Labels.UI.task-is-not-enabled"), "disabled");
			bulkResultsWindow.addErrorCount();
		}
		bulkResultsWindow.addEntityCount();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		policy.setUUID(selectablePolicy.getPolicy().getId());
		policy.setCdpId(selectablePolicy.getPolicy().getCdp().getId());
		policy.setEnabled((selectablePolicy.getPolicy().getEnabled()));
		policy.setName(selectablePolicy.getPolicy().getName());
		policy.setDescription(selectablePolicy.getPolicy().getDescription());
		policy.setUserId(SessionUtil.getCurrentUser().getId());
		policy.setRecoveryPointLimit(selectablePolicy.getRecoveryPointLimit());
		policy.setArchiveSchedules(selectablePolicy.getArchiveSchedules());
		String remoteAddr = Executions.getCurrent().getRemoteAddr();
		String remoteHost = Executions.getCurrent().getRemoteHost();
		try {
			remoteAddr = InetAddress.getLocalHost().getHostAddress();
			remoteHost = InetAddress.getLocalHost().getHostName();
		} catch (UnknownHostException ignore) {
			// keep the request's address and host
		}
		try {
			if (selectablePolicy.getEnabled()) {
				Dispatcher dispatcher = DispatcherFactory.dispatcher(Dispatcher.Application.DCC);
				dispatcher.runPolicy(policy, remoteAddr, remoteHost);
			}
		} catch (DispatcherException ex) {
			bulkResultsWindow.addError(selectablePolicy.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()), "error");
			bulkResultsWindow.addErrorCount();
		}
		// The last round shows the results and enables the run button again.
		if (!policies.isEmpty()) {
			Events.echoEvent("onDoBulkRun", this, policies);
		} else {
			bulkResultsWindow.display();
			bulkRunButton.setDisabled(false);
		}
	}

	/**
	 * Opens a confirmation window for the checked policies; the click does nothing if none are
	 * checked or one is already open.
	 */
	public void onClick$bulkDeleteButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(),
				"bulkDeleteWindow") != null) {
			return;
		}
		List<SelectablePolicy> policies = getSelectedPolicies();
		if(policies.isEmpty())
			return;
		@SuppressWarnings("unchecked")
		GenericSelectedObjectsWindow<SelectablePolicy> bulkDeleteWindow = (GenericSelectedObjectsWindow<SelectablePolicy>) Executions
				.createComponents("/Policy/delete-many.zul", this, null);
		bulkDeleteWindow.setSelectedObjects(policies);
		bulkDeleteWindow.doHighlighted();
	}

	public void onBulkDelete(Event event) {
		LinkedList<SelectablePolicy> policies = (LinkedList<SelectablePolicy>) event.getData();
		if(policies == null || policies.isEmpty())
			return;
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", policies.element().getName()));
		Events.echoEvent("onDoBulkDelete", this, policies);
	}

	/**
	 * One policy per echoed round, as in onDoBulkDisable; a failed delete shows an error box and
	 * the rest still run.
	 */
	public void onDoBulkDelete(Event event) {
		Clients.clearBusy();
		LinkedList<SelectablePolicy> policies = (LinkedList<SelectablePolicy>) event.getData();
		if(policies == null || policies.isEmpty())
			return;
		SelectablePolicy selectablePolicy = policies.pop();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		policy.setUUID(selectablePolicy.getPolicy().getId());
		policy.setCdpId(selectablePolicy.getPolicy().getCdp().getId());
		policy.setEnabled((selectablePolicy.getPolicy().getEnabled()));
		policy.setName(selectablePolicy.getPolicy().getName());
		policy.setDescription(selectablePolicy.getPolicy().getDescription());
		policy.setUserId(SessionUtil.getCurrentUser().getId());
		policy.setRecoveryPointLimit(selectablePolicy.getRecoveryPointLimit());
		policy.setArchiveSchedules(selectablePolicy.getArchiveSchedules());
		try {
			com.dalralin.web.dispatcher.Dispatcher dispatcher = com.dalralin.web.dispatcher.DispatcherFactory
					.dispatcher(Dispatcher.Application.DCC);
			dispatcher.deletePolicy(policy);
		} catch (DispatcherException ex) {
			showErrorBox(false, "Errors.UI.could-not-delete-policy",
					new Object[] { selectablePolicy.getPolicy().getName() });
		}
		if(!policies.isEmpty()) {
			Events.echoEvent("onDoBulkDelete", this, policies);	
		}
		
	}

	/**
	 * A component with id "bulkEditWindow" means the form is already open, so the click does
	 * nothing.
	 */
	public void onClick$bulkEditButton(Event event) {
		if (WebUtil.getComponentById(Executions.getCurrent().getDesktop(),
				"bulkEditWindow") != null) {
			return;
		}
		List<SelectablePolicy> policies = getSelectedPolicies();
		if (policies.isEmpty())
			return;
		bulkEditWindow = (BulkEditWindow) Executions.createComponents(
				"/Policy/bulk-edit.zul", this, null);
		bulkEditWindow.setSelectedObjects(policies);
		bulkEditWindow.doHighlighted();
	}

	public void onBulkEdit(Event event) {
		// The form is validated before the event data is looked at; the results window is created
		// only for a non-empty list.
		bulkEditWindow.validate();
		LinkedList<SelectablePolicy> policies = (LinkedList<SelectablePolicy>) event.getData();
		if(policies == null || policies.isEmpty())
			return;
		bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null,null);
		bulkResultsWindow.setResultsImage("data-protection-policy");
		bulkResultsWindow.setResultsCaption("Messages.UI.bulk-edit-results");
		bulkResultsWindow.setResultsAction("Labels.UI.policies-successfully-edited");
		bulkResultsWindow.setResultsName("Labels.UI.policy-name");
		bulkResultsWindow.setVisible(false);
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-policy", policies.element().getPolicy().getName()));
		Events.echoEvent("onDoBulkEdit", this, policies);
	}

	/**
	 * Each round fetches the popped policy from its server, overwrites only the sections whose
	 * checkboxes are ticked, checks limits against the disk safe and its volume, and saves unless
	 * some check set error.
	 */
	public void onDoBulkEdit(Event event) {
		Clients.clearBusy();
		LinkedList<SelectablePolicy> policies = (LinkedList<SelectablePolicy>) event.getData();
		if(policies == null || policies.isEmpty())
			return;
		SelectablePolicy selectablePolicy = policies.pop();
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		// Once set, the flag skips the save for this policy; the reasons have already been logged
		// to the results window.
		Boolean error = false;
		try {
			if(bulkResultsWindow != null) {
				bulkResultsWindow.addEntityCount();
			}
			// If this fetch fails, the error is recorded, policy stays the empty new object, and
			// the save below is skipped.
			policy = DispatcherFactory.dispatcher(Dispatcher.Application.DCC).requestPolicy(
					DispatcherPolicyConverter.convertFromSelectablePolicy(selectablePolicy));
		} catch (DispatcherException e) {
			error = true;
			bulkResultsWindow.addError(selectablePolicy.getName(), ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()), "error");
			bulkResultsWindow.addErrorCount();
		}
		try {
			if (selectablePolicy.getDiskSafe() == null) {
				error = true;
				bulkResultsWindow.addError(selectablePolicy.getName(), ELFunctions.getMessageWithParams("Messages.UI.disksafe-name-cannot-be-empty"), "error");
				bulkResultsWindow.addErrorCount();
			} else {
				if (bulkEditWindow.dppScheduleCheckbox.isChecked()) {
					FrequencyLimit diskSafeValue = selectablePolicy.getDiskSafe().getReplicationLimit();
					// Both values start at the disk safe's limit; the volume's limit replaces the
					// second only when a volume exists.
					FrequencyLimit volumeValue = selectablePolicy.getDiskSafe().getReplicationLimit();

					if (selectablePolicy.getDiskSafe().getVolume() != null)
						volumeValue = selectablePolicy.getDiskSafe().getVolume().getReplicationLimit();

					// The stricter limit wins by ordinal: with the disk safe at ordinal 2 and the
					// volume at 4, frequency is the volume's limit.
					FrequencyLimit frequency = (diskSafeValue.ordinal() < volumeValue.ordinal()) ? volumeValue : diskSafeValue;

					// NOW is never checked; any other schedule whose limit sorts before the
					// stricter limit is rejected.
					if (!bulkEditWindow.getDPPScheduleFrequencyType().equals(FrequencyType.NOW)
							&&
							(FrequencyLimit.frequencytypeToFrequencyLimit(bulkEditWindow.getDPPScheduleFrequencyType()).compareTo(frequency) < 0)) {
						error = true;
						bulkResultsWindow.addError(selectablePolicy.getName(), ELFunctions.getMessageWithParams("Messages.UI.replication-frequency-cannot-be-more-frequent-than", frequency), "error");
						bulkResultsWindow.addErrorCount();
					}
					policy.setFrequencyType(bulkEditWindow.getDPPScheduleFrequencyType());
					policy.setCrontabEntry(bulkEditWindow.getDPPScheduleCrontabEntry());
				}
				if (bulkEditWindow.mergeScheduleCheckbox.isChecked()) {
					policy.setMergeFrequencyType(bulkEditWindow.getMergeScheduleFrequencyType());
					policy.setMergeCrontabEntry(bulkEditWindow.getMergeScheduleCrontabEntry());
				}
				if (bulkEditWindow.rpLimitCheckbox.isChecked()) {
					Integer recoveryPointLimitValue = bulkEditWindow.getRecoveryPointLimit();
					Integer maxRecoveryPointLimit = selectablePolicy.getDiskSafe().getRecoveryPointLimit();

					// A limit of -1 means none; the smaller of the disk safe's and volume's limits
					// is kept. For example, 50 and 30 give 30, -1 and 30 give 30, and 50 and -1
					// give 50.
					if (selectablePolicy.getDiskSafe().getVolume() != null) {
						if (maxRecoveryPointLimit == -1)
							maxRecoveryPointLimit = selectablePolicy.getDiskSafe().getVolume().getRecoveryPointLimit();
						else {
							if (selectablePolicy.getDiskSafe().getVolume().getRecoveryPointLimit() != -1
									&& maxRecoveryPointLimit > selectablePolicy.getDiskSafe().getVolume().getRecoveryPointLimit())
								maxRecoveryPointLimit = selectablePolicy.getDiskSafe().getVolume().getRecoveryPointLimit();
						}
					}

					// If no limit remains (-1), or the limit is above
					// RetentionWindow.MAX_RECOVERY_POINT_LIMIT, the maximum is used as the cap.
					if ((maxRecoveryPointLimit == -1) || maxRecoveryPointLimit > RetentionWindow.MAX_RECOVERY_POINT_LIMIT)
						maxRecoveryPointLimit = RetentionWindow.MAX_RECOVERY_POINT_LIMIT;

					if (recoveryPointLimitValue > maxRecoveryPointLimit) {
						error = true;
						bulkResultsWindow.addError(selectablePolicy.getName(), ELFunctions.getMessageWithParams("Messages.UI.recovery-point-limit-can-not-be-greater-than", maxRecoveryPointLimit), "error");
						bulkResultsWindow.addErrorCount();
					}
					policy.setRecoveryPointLimit(bulkEditWindow.getRecoveryPointLimit());
				}
				if (bulkEditWindow.archiveCheckbox.isChecked()) {
					policy.setArchiveSchedules(bulkEditWindow.getArchiveSchedules());
					policy.setArchiveSchedulesMode(bulkEditWindow.getArchiveSchedulesMode());
				}
				if (bulkEditWindow.forceFullBlockScanCheckbox.isChecked()) {
					policy.setForceMD5(bulkEditWindow.getForceFullBlockScan());
				}
				// Identity fields come from the list entry and are set last, so they are what gets
				// sent whatever the fetched copy held.
				policy.setDiskSafeId(selectablePolicy.getDiskSafe().getId());
				policy.setName(selectablePolicy.getName());
				policy.setEnabled(selectablePolicy.getEnabled());
				policy.setUUID(selectablePolicy.getId());
				policy.setCdpId(selectablePolicy.getCdp().getId());
				policy.setUserId(SessionUtil.getCurrentUser().getId());
			}
			if(!error)
				DispatcherFactory.dispatcher(Dispatcher.Application.DCC).saveBulkPolicy(policy);
		} catch (DispatcherException e) {
			bulkResultsWindow.addError(selectablePolicy.getName(), ELFunctions.getMessageWithParams(e.getMsgKey(), (Object[]) e.getVarArgs()), "error");
			bulkResultsWindow.addErrorCount();
		}
		// Further policies get a new busy message with the next name; after the last one the form
		// is closed and the results are shown.
		if (!policies.isEmpty()) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-policy",policies.element().getPolicy().getName()));
			Events.echoEvent("onDoBulkEdit", this, policies);
		} else {
			bulkEditWindow.detach();
			bulkEditWindow = null;
			bulkResultsWindow.display();
		}
	}

	/**
	 * The create form gets no parent and opens highlighted; the field keeps it until a create
	 * succeeds.
	 */
	public void onClick$createPolicyButton(Event event) {
		createWindow = (CreateWindow) Executions.createComponents("/Policy/create.zul", null, null);
		createWindow.setMaximizable(true);
		createWindow.doHighlighted();
	}
	
	/**
	 * The form is validated before the busy message; the echo is sent with createWindow as its
	 * target.
	 */
	public void onCreatePolicy(Event event) {
		if (createWindow == null)
			throw new IllegalStateException("CreateWindow object is not available");
		createWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.creating-policy"));
		Events.echoEvent("onDoCreate", createWindow, null);
	}

	/**
	 * Builds the new policy from the form fields plus the session user; no UUID is set, unlike
	 * onDoEdit.
	 */
	public void onDoCreate(Event event) {
		com.dalralin.web.dispatcher.pojo.Policy policy = new com.dalralin.web.dispatcher.pojo.Policy();
		try {
			policy.setCdpId(createWindow.getCdp().getId());
			policy.setEnabled(createWindow.getEnabled());
			policy.setName(createWindow.getName().trim());
			policy.setDescription(createWindow.getDescription().trim());
			policy.setDiskSafeId(createWindow.getDiskSafe().getId());
			policy.setFrequencyType(createWindow.getDPPScheduleFrequencyType());
			policy.setCrontabEntry(createWindow.getDPPScheduleCrontabEntry());
			policy.setMergeFrequencyType(createWindow.getMergeScheduleFrequencyType());
			policy.setMergeCrontabEntry(createWindow.getMergeScheduleCrontabEntry());
			policy.setUserId(SessionUtil.getCurrentUser().getId());
			policy.setRecoveryPointLimit(createWindow.getRecoveryPointLimit());
			policy.setArchiveSchedules(createWindow.getArchiveSchedules());
			policy.setForceMD5(createWindow.getForceMD5());
			policy.setVerifyChecksums(createWindow.getVerifyChecksums());
			policy.setMultiVolumeSnapshot(createWindow.getMultiVolumeSnapshot());
			policy.setSkipAllVSSWriters(createWindow.getSkipAllVSSWriters());
			policy.setControlPanelInstances(DispatcherPolicyConverter.convertFromSelectPolicies(new HashSet<>(createWindow.getControlPanelInstances())));
			policy.setDatabaseInstances(DispatcherPolicyConverter.convertDatabaseFromSelectPolicies(new HashSet<>(createWindow.getDatabaseInstances())));
			policy.setFileBrowserSelectionModel(createWindow.getExcludesSelectionModel());
			policy.setAdvancedFileExcludes(createWindow.getAdvancedExcludes());
			policy.setBackingFileLocation(createWindow.getBackingFileLocation());
			policy.setBackupALLSQLServerInstances(createWindow.getBackupAllSQLServerDatabaseInstances());
			// Exchange fields follow the same rule as in onDoEdit: they are sent only when the
			// form has an Exchange section.
			if (createWindow.getMsExchangeWindow() != null) {
				policy.setBackUpAllExchangeInstances(createWindow.getBackUpAllExchangeInstances());
				policy.setExchangeVerifyFrequency(createWindow.getExchangeVerifyfrequency());
				if (ExchangeVerifyFrequency.AFTER_EVERY_X_SUCCESSFUL_BACKUP.equals(createWindow.getExchangeVerifyfrequency()))
					policy.setVerifyAllFrequency(createWindow.getMsExchangeWindow().getVerifyExchangeFrequency());
				policy.setTruncateExchangeLogs(createWindow.getMsExchangeWindow().getTruncateExchangeLog());
			}
			DispatcherFactory.dispatcher(Dispatcher.Application.DCC).createPolicy(policy);
			WebUtil.showSuccessBox("Messages.UI.successfully-created-policy");
			// Only a successful create closes the form; on a failure it stays open, and busy is
			// cleared in finally either way.
			createWindow.detach();
			createWindow = null;
		} catch (DispatcherException ex) {
			showErrorBox(ex, "Messages.UI.could-not-create-policy", new Object[0]);
		} finally {
			Clients.clearBusy();
		}
		
	}

	/**
	 * Each sort key has an ascending comparator and a descending twin that swaps its arguments;
	 * states compare by their enum order.
	 */
	public static final Comparator<SelectablePolicy> STATE_ASC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return o1.getState().compareTo(o2.getState());
		}
	};
	public static final Comparator<SelectablePolicy> STATE_DSC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return o2.getState().compareTo(o1.getState());
		}
	};

	/**
	 * Names compare without regard to case, so "alpha" and "Alpha" compare equal.
	 */
	public static final Comparator<SelectablePolicy> NAME_ASC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return o1.getName().compareToIgnoreCase(o2.getName());
		}
	};
	public static final Comparator<SelectablePolicy> NAME_DSC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return o2.getName().compareToIgnoreCase(o1.getName());
		}
	};

	public static final Comparator<SelectablePolicy> CDP_ASC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return o1.getCdp().getName()
					.compareToIgnoreCase(o2.getCdp().getName());
		}
	};
	public static final Comparator<SelectablePolicy> CDP_DSC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return o2.getCdp().getName()
					.compareToIgnoreCase(o1.getCdp().getName());
		}
	};

	/**
	 * Frequency types compare by their enum order.
	 */
	public static final Comparator<SelectablePolicy> FREQUENCY_ASC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return o1.getFrequencyType().compareTo(o2.getFrequencyType());
		}
	};
	public static final Comparator<SelectablePolicy> FREQUENCY_DSC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return o2.getFrequencyType().compareTo(o1.getFrequencyType());
		}
	};

	/**
	 * CompareToBuilder places a null run time before any non-null one, so policies that have never
	 * run come first when ascending and last when descending.
	 */
	public static final Comparator<SelectablePolicy> LASTRUNTIME_ASC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return new CompareToBuilder().append(o1.getLastRunTime(),
					o2.getLastRunTime()).toComparison();
		}
	};
	public static final Comparator<SelectablePolicy> LASTRUNTIME_DSC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return new CompareToBuilder().append(o2.getLastRunTime(),
					o1.getLastRunTime()).toComparison();
		}
	};

	public static final Comparator<SelectablePolicy> NEXTRUNTIME_ASC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return new CompareToBuilder().append(o1.getNextRunTime(),
					o2.getNextRunTime()).toComparison();
		}
	};
	public static final Comparator<SelectablePolicy> NEXTRUNTIME_DSC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			return new CompareToBuilder().append(o2.getNextRunTime(),
					o1.getNextRunTime()).toComparison();
		}
	};

	/**
	 * Hostnames compare without regard to case; when either policy has no agent the pair compares
	 * equal, so rows without an agent keep whatever position the sort gives them.
	 */
	public static final Comparator<SelectablePolicy> AGENT_ASC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			if(o1.getAgent() != null && o2.getAgent() != null)
			{
				return o1.getAgent().getHostname().compareToIgnoreCase(o2.getAgent().getHostname());
			}
			return 0;
		}
	};
	public static final Comparator<SelectablePolicy> AGENT_DSC_COMP = new Comparator<SelectablePolicy>() {
		@Override
		public int compare(SelectablePolicy o1, SelectablePolicy o2) {
			if(o1.getAgent() != null && o2.getAgent() != null)
			{
				return o2.getAgent().getHostname().compareToIgnoreCase(o1.getAgent().getHostname());
			}
			return 0;
		}
	};

}

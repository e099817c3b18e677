/*
 * Backs a ZK window that lists one disk safe's recovery points for the user's chosen agent and
 * disk safe, and turns row and bulk actions into posted setup events for other handlers.
 * afterCompose restores the user's stored page size and last agent and disk safe, fills the
 * combobox models and subscribes to two recovery point event queues. The combobox render-later
 * handlers then select the stored entries again, which runs through onSelect into
 * updateRecoveryPointsListModel. That method reads the disk safe metadata through
 * getFullRecoveryPointsList, applies the session filter and the listbox's current sort, and
 * records the newest point's id, which setButtonStates uses to keep bulk merge off for that point.
 * Queue events keep the model in step with recovery points created or changed elsewhere without a
 * full reload.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.FeatureUtil;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.Filter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Listheader;

public class ListWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	
	/**
	 * User data keys: the agent and disk safe keys are read back as UUID and the page size key as
	 * Integer in afterCompose, and the select and page-size handlers write them.
	 */
	protected static final String LAST_AGENT_ID_KEY = "recoveryPointsLastSelectedAgentID";
	protected static final String LAST_DISK_SAFE_ID_KEY = "recoveryPointsLastSelectedDiskSafeID";
	protected static final String RESULTS_PER_PAGE_KEY = "recoveryPointsPerPage";
	
	/**
	 * Self-reference so the anonymous session queue listener can name this window as the target of
	 * the onFilter event.
	 */
	protected ListWindow local;
	/**
	 * These component fields are filled in by Components.wireVariables in afterCompose by matching
	 * ids, so they are null before it runs.
	 */
	protected Combobox agent;
	protected Combobox diskSafe;
	protected ImageLabel chooseDiskSafeLabel;
	protected Checkbox checkAllCheckbox;
	private Listbox recoveryPointsListbox;
	private Paging listPager;
	private Intbox itemsPerPage;
		
	/**
	 * Rows shown in the listbox; each element is a RecoveryPointInfo, and the contains, indexOf
	 * and remove calls below rely on its equals.
	 */
	protected ListModelList recoveryPointsListModel = new BindingListModelList(new ArrayList(), false);
		
	/** The id of the newest recovery point of the listed disk safe, null before a load. */
		
	protected Long newestRecoveryPointID = null;
	/**
	 * Options for the disk safe and agent comboboxes; the render-later handlers compare their
	 * sizes with the combobox item counts.
	 */
	protected ListModelList diskSafesListModel = new BindingListModelList(new ArrayList(), false);
	protected ListModelList agentsListModel = new BindingListModelList(new ArrayList(), false);
	
	// Bulk buttons
	private Button bulkMergeButton;
	private Button bulkLockButton;
	private Button bulkUnlockButton;
	
	/**
	 * Created lazily by getBinder; code below goes through that method rather than reading this
	 * field.
	 */
	protected AnnotateDataBinder binder = null;
	
	/**
	 * Page size used when the user has no stored value.
	 */
	private static final Integer DEFAULT_PAGE_SIZE = 10;
	
	/**
	 * Entities resolved from the stored ids in afterCompose; the render-later handlers select them
	 * again once their comboboxes hold every item.
	 */
	protected Agent lastAgent;
	protected DiskSafePointer lastDiskSafePointer;
	
	
	public void afterCompose() {
        // Wiring must come first: it binds fields to components by id and routes the $-named
        // handlers to their events, and every step below uses those fields.
        Components.wireVariables(this, this);
        Components.addForwards(this, this);
        this.local = this;
        // Loads the user entity by the session user's id so its stored data can be read.
        User user = EntityManagerFacade.findPOJO(User.class, SessionUtil.getCurrentUser().getId());
        Integer storedPerPage = (Integer) UserFacade.make().getUserDataValue(user, ListWindow.RESULTS_PER_PAGE_KEY);
        UUID lastAgentID = (UUID) UserFacade.make().getUserDataValue(user, ListWindow.LAST_AGENT_ID_KEY);
        UUID lastDiskSafeID = (UUID) UserFacade.make().getUserDataValue(user, ListWindow.LAST_DISK_SAFE_ID_KEY);
        // With multiple agents, the agent list is filled and the disk safe combobox stays disabled
        // until an agent is chosen; the disk safe list is filled later by onSelect$agent.
        if (FeatureUtil.hasMultipleAgents()) {
        	agentsListModel.addAll(getAgents());
    		agent.invalidate();
    		toggleDiskSafesCombobox();
    		if (lastAgentID != null) lastAgent = EntityManagerFacade.findPOJO(Agent.class, lastAgentID);
        	// The stored disk safe is looked up only when the stored agent still exists, since
        	// that agent must be selected before its disk safes are listed.
        	if (lastAgent != null && lastDiskSafeID != null) lastDiskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, lastDiskSafeID);
        } else {
        	updateDiskSafesModel();
        	// With a single agent there is no agent choice, so every open disk safe is listed at
        	// once.
        	if (lastDiskSafeID != null) lastDiskSafePointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, lastDiskSafeID);
        }
        // Keeps the input box, the pager and the listbox on the same page size; a stored 25, for
        // example, gives 25 rows per page in all three.
        if (storedPerPage != null) {
        	itemsPerPage.setValue(storedPerPage);
        	listPager.setPageSize(storedPerPage);
    		recoveryPointsListbox.setPageSize(storedPerPage);
        } else {
        	itemsPerPage.setValue(ListWindow.DEFAULT_PAGE_SIZE);
        	listPager.setPageSize(ListWindow.DEFAULT_PAGE_SIZE);
        	recoveryPointsListbox.setPageSize(ListWindow.DEFAULT_PAGE_SIZE);
        }
        // With no disk safe selected yet this leaves the list empty; selecting the stored disk
        // safe through onInitRenderLater$diskSafe reloads it.
        updateRecoveryPointsListModel();
        // The application-scope queue carries recovery point changes from every session; each
        // handler applies an event only if it concerns the selected disk safe and the user has
        // restore permission on its agent.
        EventQueues.lookup("recoveryPointEventQueue", "application", true).subscribe(new EventListener() {
        	public void onEvent(Event event) throws Exception {
        		final String eventName = event.getName();
        		if (eventName.equals("onRecoveryPointCreated")) onRecoveryPointCreated(event);
        		else if (eventName.equals("onRecoveryPointUpdated")) onRecoveryPointUpdated(event);
        		else if (eventName.equals("onRecoveryPointsUpdated")) onRecoveryPointsUpdated(event);
        	}
        });
        // The session-scope queue only signals that the filter attribute changed; posting onFilter
        // runs the same busy-then-reload cycle as a filter change made in this window.
        EventQueues.lookup("recoveryPointEventQueue", "session", true).subscribe(new EventListener() {
        	public void onEvent(Event event) throws Exception {
        		final String eventName = event.getName();
        		if (eventName.equals("onRecoveryPointFilterChanged")) Events.postEvent(new Event("onFilter", local, null));
        	}
        });
	}
	
	
	// MODEL PROPERTIES
	
	public ListModel getDiskSafesModel() {
		return diskSafesListModel;
	}
	
	public ListModel getAgentsModel() {
		return agentsListModel;
	}
	
	public ListModel getRecoveryPointsModel() {
		return recoveryPointsListModel;
	}
	
	/**
	 * Returns null when nothing is chosen or the chosen item has no value; onRecoveryPointCreated
	 * then skips the event.
	 */
	public DiskSafePointer getSelectedDiskSafe() {
		final Comboitem comboitem = diskSafe.getSelectedItem();
		if (comboitem == null || comboitem.getValue() == null) return null;
		return (DiskSafePointer) comboitem.getValue();
	}
	
	/**
	 * Super users get every agent; other users only the agents they have browse permission on.
	 */
	public List<Agent> getAgents() {
		List<Agent> agents = new ArrayList();
		User currentUser = SessionUtil.getCurrentUser();
		if (currentUser.isSuperUser()) {
			agents.addAll(EntityManagerFacade.findAllPOJO(Agent.class));
		} else {
			agents.addAll(UserFacade.make().getAgentsWithBrowsePermissions(currentUser));
		}
		return agents;
	}
	
	/**
	 * With multiple agents, returns only the open disk safes of the selected agent on volumes the
	 * user has permission for, and an empty list when no agent item or value is selected;
	 * otherwise returns every open disk safe with no permission check.
	 */
	public List<DiskSafePointer> getDiskSafes() {
		List<DiskSafePointer> avail = new ArrayList<DiskSafePointer>();
		if (FeatureUtil.hasMultipleAgents()) {
			if (agent.getSelectedItem() == null) return avail;
			Comboitem comboitem = agent.getSelectedItem();
			if (comboitem.getValue() == null) return avail;
			Agent agent = (Agent) comboitem.getValue();
			// Loads the agent again by id before asking for its disk safe pointers.
			agent = EntityManagerFacade.findPOJO(Agent.class, agent.getId());
			User currentUser = SessionUtil.getCurrentUser();
			for (DiskSafePointer dsp : DiskSafeFacade.make().getDiskSafePointers(agent)) {
				if (UserFacade.make().userHasVolumePermission(currentUser, dsp.getVolume()) && dsp.isOpen()) {
					avail.add(dsp);
				}
			}
		} else {			
			for (DiskSafePointer dsp : EntityManagerFacade.findAllPOJO(DiskSafePointer.class)) {
				if (dsp.isOpen())
					avail.add(dsp);
			}
		}
		return avail;
	}
	
	
	// UI EVENTS
	
	public void onSelect$recoveryPointsListbox(Event event) {
		// Row events carry the RecoveryPointInfo bound to the clicked row and are posted with no
		// target, so ZK delivers them to the root components rather than to this window.
		Events.postEvent(new Event("onRecoveryPointSelected", null, (RecoveryPointInfo) WebUtil.getRowBindingData(event)));
	}
	
	public void onClick$browseButton(Event event) {
		Events.postEvent(new Event("onBrowseSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(event)));
	}
	
	public void onDoubleClick$browseButton(Event event) {
		Events.postEvent(new Event("onBrowseSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(event)));		
	}
	
	public void onClick$browseDatabasesButton(Event event) {
		Events.postEvent(new Event("onBrowseDatabasesSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(event)));
	}
	
	public void onClick$lockButton(Event event) {
		Events.postEvent(new Event("onLockSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(event)));
	}
	
	public void onClick$unlockButton(Event event) {
		Events.postEvent(new Event("onUnlockSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(event)));
	}
	
	public void onClick$mergeButton(Event event) {
		Events.postEvent(new Event("onMergeSetup", null, (RecoveryPointInfo) WebUtil.getRowBindingData(event)));
	}
	
	public void onClick$bulkMergeButton(Event event) {
		// Bulk events carry the checked rows from getSelectedRecoveryPoints, in list order.
		Events.postEvent(new Event("onBulkMergeSetup", null, getSelectedRecoveryPoints()));
	}
	
	public void onClick$bulkLockButton(Event event) {
		Events.postEvent(new Event("onBulkLockSetup", null, getSelectedRecoveryPoints()));
	}
	
	public void onClick$bulkUnlockButton(Event event) {
		Events.postEvent(new Event("onBulkUnlockSetup", null, getSelectedRecoveryPoints()));
	}
	
	public void onCheck$recoveryPointCheckbox(Event evt) {
		// Each row checkbox change recomputes which bulk buttons are enabled.
		setButtonStates();
	}
	
	public void onCheck$checkAllCheckbox(Event evt) {
		// Shows the busy mask and defers the loop to onDoCheckAll through an echo event, so the
		// mask reaches the browser before every row is walked.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}
	
	public void onDoCheckAll(Event evt) {
		for (int x = 0; x < recoveryPointsListModel.size(); x++) {
			RecoveryPointInfo info = (RecoveryPointInfo) recoveryPointsListModel.get(x);
			// Rows in the DELETED or DELETING state keep their current selection; every other row
			// follows the header checkbox.
			if (info.getState() != RecoveryPoint.RecoveryPointState.DELETED && info.getState() != RecoveryPoint.RecoveryPointState.DELETING) {
				info.setSelected(checkAllCheckbox.isChecked());
				// Setting the same element back fires a model change so that row's checkbox is
				// drawn again.
				recoveryPointsListModel.set(x, info);
			}
		}
		setButtonStates();
		Clients.clearBusy();
	}
	
	/* DISK SAFES SELECTION */
	public void onInitRenderLater$agent(Event event) {
		// If we have a last selected agent and all of our agents are loaded in the model, then re-select the agent
		if (lastAgent != null && agent.getItemCount() == agentsListModel.getSize() && agentsListModel.contains(lastAgent)) {
			// Posting onSelect runs onSelect$agent as if the user had chosen the agent, which
			// fills the disk safe list and so lets onInitRenderLater$diskSafe select the stored
			// disk safe.
			agent.setSelectedIndex(agentsListModel.indexOf(lastAgent));
			Events.postEvent("onSelect", agent, null);
		} 
	}
	
	public void onSelect$agent(Event evt) {
		toggleDiskSafesCombobox();
		// On an invalid agent the disk safe list and prompt are reset and the listbox and label
		// reloaded before the exception is rethrown, so ZK shows the error on the agent combobox.
		try {
			validateAgent();
		} catch (WrongValueException ex) {
			diskSafesListModel.clear();
			diskSafe.invalidate();
			diskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
			getBinder().loadComponent(recoveryPointsListbox);
			getBinder().loadComponent(chooseDiskSafeLabel);
			throw ex;
		}
		try {
			// Stores the agent id for the next visit; a failed save is only printed and the disk
			// safes are still reloaded.
			SessionUtil.setUserData(ListWindow.LAST_AGENT_ID_KEY, ((Agent) agent.getSelectedItem().getValue()).getId());
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
		updateDiskSafesModel();
		getBinder().loadComponent(recoveryPointsListbox);
		getBinder().loadComponent(chooseDiskSafeLabel);
	}
	
	public void onInitRenderLater$diskSafe(Event event) {
		// If we have a last selected disk safe and all of our disk safes are loaded in the model, then re-select the disk safe
		if (lastDiskSafePointer != null && diskSafe.getItemCount() == diskSafesListModel.getSize() && diskSafesListModel.contains(lastDiskSafePointer)) {
			// Selecting by index is possible only because the item count already equals the model
			// size; posting onSelect then loads the recovery points.
			diskSafe.setSelectedIndex(diskSafesListModel.indexOf(lastDiskSafePointer));
			Events.postEvent("onSelect", diskSafe, null);
		} 
	}
	
	public void onSelect$diskSafe(Event event) {
		// Throws before anything else when the selection is invalid, so the item and pointer read
		// below are non-null.
		validateDiskSafe();
		getBinder().loadComponent(chooseDiskSafeLabel);
		if (diskSafe.getSelectedItem() != null) {
			DiskSafePointer pointer = (DiskSafePointer) diskSafe.getSelectedItem().getValue();
			if (pointer != null) {
				Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.loading-recovery-points-from", pointer.getDescription()));
			}
		}
		try {
			SessionUtil.setUserData(ListWindow.LAST_DISK_SAFE_ID_KEY, ((DiskSafePointer) diskSafe.getSelectedItem().getValue()).getId());
		} catch (PersistenceException e) {
			e.printStackTrace();
		}
		// The load itself runs in onDoSelectDiskSafe, after the busy message has been shown.
		Events.echoEvent("onDoSelectDiskSafe", this, null);
	}
	
	/* DISK SAFES SELECTION */

	/* RECOVERY POINTS PAGING/FILTERING */
	
	public void onDoSelectDiskSafe(Event event) {
		updateRecoveryPointsListModel();
		Clients.clearBusy();
	}
	
	public void onOK$itemsPerPage(Event event) {
		// Enter and change both save the typed page size to the user's data.
		saveItemsPerPage();
	}
	
	public void onChange$itemsPerPage(Event event) {
		saveItemsPerPage();
	}
	
	public void onFilter(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoFilter", this, null);
	}
	
	public void onDoFilter(Event event) {
		updateRecoveryPointsListModel();
		Clients.clearBusy();
	}
	
	/* RECOVERY POINTS PAGING/FILTERING */
	
	protected void saveItemsPerPage() {
		try {
			SessionUtil.setUserData(ListWindow.RESULTS_PER_PAGE_KEY, itemsPerPage.getValue());
		} catch (PersistenceException e) {
			// A failed save is shown to the user instead of being thrown.
			showErrorBox(e, "Messages.UI.could-not-save-results-per-page-for-user");
		}
	}
	
	protected void onRecoveryPointCreated(Event event) {
    	RecoveryPointInfo rpInfo = (RecoveryPointInfo) event.getData();
		// Drops points on agents the user cannot restore from, and any event when no disk safe is
		// selected or the point belongs to another disk safe.
		if (!SessionUtil.userHasAgentPermission(rpInfo.getDiskSafePointer().getAgent(), GrantedAgentPermission.RESTORE)) return;
    	DiskSafePointer pointer = getSelectedDiskSafe();
    	if (pointer == null) return;
    	if (rpInfo.getDiskSafePointer().equals(pointer)) {
    		RecoveryPointListFilter filter = (RecoveryPointListFilter) this.getAttribute("recoveryPointListFilter", 4);
    		// A point already listed is replaced in place; a new one is added only when there is
    		// no filter and it is not DELETED, or when it matches the active filter. Added rows go
    		// at the end whatever the current sort.
    		if (recoveryPointsListModel.contains(rpInfo)) {
    			recoveryPointsListModel.set(recoveryPointsListModel.indexOf(rpInfo), rpInfo);
    		} else {
    			if (filter == null && rpInfo.getState() != RecoveryPoint.RecoveryPointState.DELETED) {
    				recoveryPointsListModel.add(rpInfo);
    			} else if (filter != null && filter.matches(rpInfo)) {
    				recoveryPointsListModel.add(rpInfo);
    			}
    		}
    	}
	}
	
	protected void onRecoveryPointUpdated(Event event) {
    	RecoveryPointInfo rpInfo = (RecoveryPointInfo) event.getData();
		if (!SessionUtil.userHasAgentPermission(rpInfo.getDiskSafePointer().getAgent(), GrantedAgentPermission.RESTORE)) return;
		// When no disk safe is selected, equals against null fails and the event is dropped.
		if (!rpInfo.getDiskSafePointer().equals(getSelectedDiskSafe())) return;
    	RecoveryPointListFilter filter = (RecoveryPointListFilter) this.getAttribute("recoveryPointListFilter", 4);
		// A listed point is removed when it is DELETED with no filter or no longer matches the
		// filter, and otherwise replaced in place; an unlisted point is added under the same rules
		// as a created one. With no filter and state DELETED, for example, a listed row
		// disappears.
		if (recoveryPointsListModel.contains(rpInfo)) {
			if (filter == null && rpInfo.getState() == RecoveryPoint.RecoveryPointState.DELETED) {
    			recoveryPointsListModel.remove(rpInfo);
    		} else if (filter != null && !filter.matches(rpInfo)) {
    			recoveryPointsListModel.remove(rpInfo);
    		} else {
    			recoveryPointsListModel.set(recoveryPointsListModel.indexOf(rpInfo), rpInfo);
    		}
    	} else {
    		if (filter == null && rpInfo.getState() != RecoveryPoint.RecoveryPointState.DELETED) {
    			recoveryPointsListModel.add(rpInfo);
    		} else if (filter != null && filter.matches(rpInfo)) {
    			recoveryPointsListModel.add(rpInfo);
    		}
    	}
	}
	
	protected void onRecoveryPointsUpdated(Event event) {
		List<RecoveryPointInfo> rpInfoList = (List<RecoveryPointInfo>) event.getData();
		// The filter is read once for the whole batch; each item passes the same permission, disk
		// safe and filter checks as in onRecoveryPointUpdated.
		RecoveryPointListFilter filter = (RecoveryPointListFilter) this.getAttribute("recoveryPointListFilter", 4);
		for (RecoveryPointInfo rpInfo : rpInfoList) {
			if (!SessionUtil.userHasAgentPermission(rpInfo.getDiskSafePointer().getAgent(), GrantedAgentPermission.RESTORE)) continue;
			if (!rpInfo.getDiskSafePointer().equals(getSelectedDiskSafe())) continue;
			if (recoveryPointsListModel.contains(rpInfo)) {
				if (filter == null && rpInfo.getState() == RecoveryPoint.RecoveryPointState.DELETED) {
	    			recoveryPointsListModel.remove(rpInfo);
	    		} else if (filter != null && !filter.matches(rpInfo)) {
	    			recoveryPointsListModel.remove(rpInfo);
	    		} else {
	    			recoveryPointsListModel.set(recoveryPointsListModel.indexOf(rpInfo), rpInfo);
	    		}
	    	} else {
	    		if (filter == null && rpInfo.getState() != RecoveryPoint.RecoveryPointState.DELETED) {
	    			recoveryPointsListModel.add(rpInfo);
	    		} else if (filter != null && filter.matches(rpInfo)) {
	    			recoveryPointsListModel.add(rpInfo);
	    		}
	    	}
		}
	}
	
	protected void updateDiskSafesModel() {
		// Replaces the options wholesale; the raw value becomes a no-disk-safes or select prompt
		// depending on whether any are left, and the binder reload redraws the combobox and label.
		diskSafesListModel.clear();
		diskSafesListModel.addAll(getDiskSafes());
		diskSafe.invalidate();
		if (diskSafesListModel.isEmpty()) diskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.no-disk-safes"));
		else diskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.select-a-disk-safe"));
		getBinder().loadComponent(diskSafe);
		getBinder().loadComponent(chooseDiskSafeLabel);
	}
	
	// Merged recovery points are only included when the filter asks for the DELETED state
	protected void updateRecoveryPointsListModel() {
		RecoveryPointListFilter filter = (RecoveryPointListFilter) this.getAttribute("recoveryPointListFilter", 4);
		// Remembers the selected row so it can be selected again after the model is rebuilt.
		Listitem listitem = recoveryPointsListbox.getSelectedItem();
		RecoveryPointInfo selected = listitem != null ? (RecoveryPointInfo) listitem.getValue() : null;
		boolean includeMerged = false;
		if (filter != null) {
			// Only an ArrayListFilter on recoveryPoint.state whose shouldContain is true and whose
			// values hold DELETED turns includeMerged on; a filter asking for AVAILABLE and
			// DELETED loads all points, while one asking only for AVAILABLE loads the nondeleted
			// ones.
			if (filter.hasPropertyFilter("recoveryPoint.state")) {
				List<Filter<?>> filters = filter.getPropertyFilters("recoveryPoint.state");
				for (Filter<?> f : filters) {
					if (f instanceof ArrayListFilter) {
						ArrayListFilter alf = (ArrayListFilter) f;
						if (alf.getShouldContain() && alf.getValue().contains(RecoveryPoint.RecoveryPointState.DELETED)) {
							includeMerged = true;
							break;
						}
					}
				}
			} 
		} else {
			includeMerged = false;
		}
		// Clearing and adding again loses any sort, so the sorted header's comparator is applied
		// once more below.
		recoveryPointsListModel.clear();
		if (filter != null) recoveryPointsListModel.addAll(filter.filter(getFullRecoveryPointsList(includeMerged)));
		else recoveryPointsListModel.addAll(getFullRecoveryPointsList(includeMerged));
        Listheader hdr = recoveryPointsListbox.getSortedHeader();
        if (hdr != null) {
        	// The header's direction string picks the ascending or descending comparator; if that
        	// comparator is null the rows keep load order.
        	boolean asc = hdr.getSortDirection().equals("ascending");
        	Comparator comp = (asc) ? hdr.getSortAscending() : hdr.getSortDescending();
        	if (comp != null) recoveryPointsListModel.sort(comp, asc);
        }
        getBinder().loadComponent(recoveryPointsListbox);
        // Restores the earlier selection by equality, after the binder has redrawn the listbox.
        if (selected != null && recoveryPointsListModel.contains(selected)) {
        	recoveryPointsListbox.setSelectedIndex(recoveryPointsListModel.indexOf(selected));
        }
	}
	
	/**
	 * Whether the row is the disk safe's newest recovery point, as of the last list load.
	 */
	protected boolean isNewest(RecoveryPointInfo info) {
		// Compares ids, so the newest point still counts after its info object is replaced by a
		// queue event; points created after the last load are never newest here.
		return newestRecoveryPointID != null && newestRecoveryPointID.equals(info.getId());
	}

	protected List<RecoveryPointInfo> getFullRecoveryPointsList(boolean includeMerged) {
		// Returns an empty list when no disk safe item or pointer is selected, without touching
		// newestRecoveryPointID.
		if (diskSafe.getSelectedItem() == null) return new ArrayList();
		DiskSafePointer pointer = (DiskSafePointer) diskSafe.getSelectedItem().getValue();
		if (pointer == null) return new ArrayList();
		// Loads the pointer again so the open and deleted checks see its current state.
		pointer = EntityManagerFacade.findPOJO(DiskSafePointer.class, pointer.getId());
		List<RecoveryPointInfo> recoveryPoints = new ArrayList(); 
		if (pointer.isOpen() && !pointer.isDeleted()) {
			File dsf = pointer.getDiskSafeFile();
			DiskSafeMetaData dsmd = null;
			try {
				// Metadata opened here must go back through returnDiskSafe; the finally block does
				// that even when reading fails.
				dsmd  = DiskSafeManager.getInstance().openDiskSafe(dsf);
				RecoveryPoint newest = dsmd.getLatestRecoveryPoint();
				// Updated on each load of an open disk safe; setButtonStates reads it through
				// isNewest.
				newestRecoveryPointID = newest != null ? newest.getId() : null;
				// includeMerged picks every recovery point instead of only the nondeleted ones.
				List<RecoveryPoint> rps = (includeMerged) ? dsmd.getRecoveryPoints() : dsmd.getNondeletedRecoveryPoints();
				if (!rps.isEmpty()) {
					for (RecoveryPoint rp : rps) {
						RecoveryPointInfo rpi = new RecoveryPointInfo(pointer.getId(), rp);
						// The newest point (newestRecoveryPointID) is what later blocks bulk merge.
						recoveryPoints.add(rpi);
					}
				}
			} catch (MetaDataException ex) {
				// On a metadata error the user sees an error box and the rows collected so far are
				// returned.
				showErrorBox(ex, "Errors.UI.could-not-load-recovery-points-from-disk-safe", pointer.getDescription());
			} finally {
				if (dsmd != null) DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
			}
		}
		return recoveryPoints;		
	}
	
	protected void setButtonStates() {
		// These three flags mean disable: each is set by a selected row that rules out its bulk
		// action.
		boolean mergeAll = false;
		boolean unlockAll = false;
		boolean lockAll = false;
		boolean anySelected = false;
		boolean newestSelected = false;
		
		for (int x = 0; x < recoveryPointsListModel.size(); x++) {
			RecoveryPointInfo info = (RecoveryPointInfo) recoveryPointsListModel.get(x);
			if (info.getSelected()) {
				anySelected = true;
				RecoveryPoint.RecoveryPointState state = info.getState();
				// Merge is ruled out by a selected row, other than the newest, whose state is null
				// or anything except BACKUP_INTERRUPTED, DELETE_INTERRUPTED or AVAILABLE.
				if (!isNewest(info) && (state == null || (state != RecoveryPoint.RecoveryPointState.BACKUP_INTERRUPTED && state != RecoveryPoint.RecoveryPointState.DELETE_INTERRUPTED && state != RecoveryPoint.RecoveryPointState.AVAILABLE)))
					mergeAll = true;
				// An AVAILABLE row rules out unlock, and a row in any other state, or none, rules
				// out lock; one AVAILABLE row plus one LOCKED row, for example, sets both, so both
				// buttons end up disabled.
				if (state != null && state == RecoveryPoint.RecoveryPointState.AVAILABLE) {
					if (state != null && state != RecoveryPoint.RecoveryPointState.LOCKED) unlockAll = true;
				} else lockAll = true;
				if (isNewest(info)) newestSelected = true;
			}
			// Stops scanning once all three flags are set.
			if (mergeAll && lockAll && unlockAll) break;
		}
		// A selected newest point always disables merge; with nothing selected all three buttons
		// are disabled and the header checkbox is cleared.
		if (newestSelected) bulkMergeButton.setDisabled(true);
		else bulkMergeButton.setDisabled((anySelected) ? mergeAll : true);
		bulkLockButton.setDisabled((anySelected) ? lockAll : true);
		bulkUnlockButton.setDisabled((anySelected) ? unlockAll : true);
		if (!anySelected) checkAllCheckbox.setChecked(false);
	}
	
    /**
     * The disk safe combobox is disabled only with multiple agents when no agent is selected or
     * the selected agent no longer loads by id, and then shows the choose-an-agent prompt; with a
     * single agent it is always enabled.
     */
    protected void toggleDiskSafesCombobox() {
    	boolean disabled = false;
    	if (FeatureUtil.hasMultipleAgents() && agent != null) {
    		Comboitem listitem = agent.getSelectedItem();
			if (listitem == null) disabled = true;
			else {
	    		Agent selectedAgent = (Agent) listitem.getValue();
	    		if (selectedAgent != null) {
	    			selectedAgent = EntityManagerFacade.findPOJO(Agent.class, selectedAgent.getId());
	    		}
	    		if (selectedAgent == null) disabled = true;
			}
    	} 
    	diskSafe.setDisabled(disabled);
    	if (disabled) diskSafe.setRawValue(ELFunctions.getLabel("Labels.UI.choose-an-agent-to-get-available-disk-safes"));
    }
    
    /**
     * Rejects a missing item, an item with no agent or agent id, and an agent that no longer
     * loads; all three raise the same invalid-agent message on the agent combobox.
     */
    private void validateAgent() {
        final Comboitem comboitem = agent.getSelectedItem();
        if (comboitem == null)
            throw new WrongValueException(agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
        final Agent descriptor = (Agent) comboitem.getValue();
        if (descriptor == null || descriptor.getId() == null)
            throw new WrongValueException(agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
        final Agent value = EntityManagerFacade.findPOJO(Agent.class, descriptor.getId());
        if (value == null)
            throw new WrongValueException(agent, ELFunctions.getMessage("Messages.UI.invalid-agent"));
    }

    /**
     * A pointer without a disk safe path is rejected just like a missing one.
     */
    private void validateDiskSafe() {
        final Comboitem comboitem = diskSafe.getSelectedItem();
        if (comboitem == null)
            throw new WrongValueException(diskSafe, ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
        final DiskSafePointer value = (DiskSafePointer) comboitem.getValue();
        if (value == null || value.getDiskSafePath() == null)
            throw new WrongValueException(diskSafe, ELFunctions.getMessage("Errors.UI.invalid-disk-safe"));
    }
    
    private AnnotateDataBinder getBinder() {
        if (binder == null) {
        	// usually, the binder is defined in the zul as id="binder".
            binder = (AnnotateDataBinder) getAttributeOrFellow("binder", false);
            if (binder == null) {
                // use the default binder
            	binder = new AnnotateDataBinder(this);
            }
        }
        return binder;
    }
    
    /**
     * Walks the whole model, not only the visible page, so checked rows on other pages are
     * included.
     */
    public List<RecoveryPointInfo> getSelectedRecoveryPoints() {
		List<RecoveryPointInfo> recoveryPoints = new ArrayList();
		for (int x = 0; x < recoveryPointsListModel.getSize(); x++) {
			RecoveryPointInfo rpi = (RecoveryPointInfo) recoveryPointsListModel.getElementAt(x);
			if (rpi.getSelected()) {
				recoveryPoints.add(rpi);
			}
		}
		return recoveryPoints;
    }
}

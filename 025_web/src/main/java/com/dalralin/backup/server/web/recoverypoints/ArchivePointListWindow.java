/*
 * Lists the archive points of the selected disk safe by reading them from the disk safe's
 * metadata, narrowing them with the session-scoped ArchivePointListFilter and sorting them by the
 * listbox's sorted header. The list is kept current from create and update events on the
 * application-wide queue, while filter changes made in the same session arrive on a session queue
 * and trigger a full reload. Slow work follows one pattern: showBusy, then echoEvent to a handler
 * that does the work, then echoEvent to onClearBusy. Row checkboxes set selection flags on the
 * model items, and the bulk delete button is enabled only while at least one item is flagged. Row
 * buttons post setup events that carry the row's data.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.Filter;
import com.dalralin.backup.server.web.recoverypoints.Controller.SelectableArchivePointInfo;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.Components;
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
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Paging;
import org.zkoss.zul.api.Listheader;

public class ArchivePointListWindow extends GenericAbstractListWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;

	private static final String RESULTS_PER_PAGE_KEY = "archivePointsPerPage";
	private static final Integer DEFAULT_PAGE_SIZE = 10;

	/**
	 * Inside the anonymous listeners `this` is the listener itself, so this field gives them the
	 * window as the target for onFilter.
	 */
	protected ArchivePointListWindow local;
	protected ImageLabel chooseDiskSafeLabel;

	// Reference to Components
	private Listbox archivePointListbox;
	private Paging listPager;
	private Intbox itemsPerPage;
	protected Checkbox checkAllCheckbox;
	private Button bulkDeleteButton;

	// Data Members
	protected ListModelList archivePointListModel = new BindingListModelList(new ArrayList(), false);
	protected DiskSafePointer diskSafePointer = null;
	protected AnnotateDataBinder binder = null;

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		local = this;

		binder = new AnnotateDataBinder(this);
		// Page size is loaded before the first fill so the pager starts with the stored size.
		this.loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager);
		this.updateArchivePointListModel();

		// Global event queue
		EventQueues.lookup("archivePointEventQueue", "application", true).subscribe(new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onArchivePointCreated")) {
					onArchivePointCreated(event);
				} else if (eventName.equals("onArchivePointUpdated")) {
					onArchivePointUpdated(event);
				}
			}
		});

		// Local event queue
		EventQueues.lookup("archivePointEventQueue", "session", true).subscribe(new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onArchivePointFilterChanged")) {
					Events.postEvent(new Event("onFilter", local, null));
				}
			}
		});
	}

	public ListModel getArchivePointModel() {
		return this.archivePointListModel;
	}

	public DiskSafePointer getSelectedDiskSafe() {
		return this.diskSafePointer;
	}

	protected void setSelectedDiskSafe(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	@SuppressWarnings("unchecked")
	protected List<SelectableArchivePointInfo> getFullArchivePointsList(boolean includeDeleted) {
		List<SelectableArchivePointInfo> apis = new ArrayList<SelectableArchivePointInfo>();
		if(diskSafePointer == null)
			return apis;
		
		diskSafePointer = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, diskSafePointer.getId());
		if (diskSafePointer == null)
			return apis;

		if (diskSafePointer.isOpen() == false || diskSafePointer.isDeleted())
			return apis;

		File dsf = diskSafePointer.getDiskSafeFile();
		DiskSafeMetaData dsmd = null;
		try {
			// Every successful openDiskSafe is paired with returnDiskSafe in the finally block, so
			// the metadata is handed back even if reading fails.
			dsmd = DiskSafeManager.getInstance().openDiskSafe(dsf);
			
			// With includeDeleted true every archive point is read, including INACTIVE ones;
			// otherwise only ACTIVE ones are read.
			List<ArchivePoint> aps = (List<ArchivePoint>) (includeDeleted ? dsmd.getArchivePoints() : dsmd
					.getArchivePoints(ArchivePoint.ArchiveState.ACTIVE));
			if (aps.isEmpty() == false) {
				for (ArchivePoint ap : aps) {
					apis.add(new SelectableArchivePointInfo(diskSafePointer.getId(), ap));
				}
			}
		} catch (MetaDataException ex) {
			// On a metadata error an error box names the disk safe, and the method returns
			// whatever was gathered before the failure.
			super.showErrorBox(ex, "Errors.UI.could-not-load-archive-points-from-disk-safe", new Object[] { diskSafePointer.getDescription() });
		} finally {
			if (dsmd != null)
				DiskSafeManager.getInstance().returnDiskSafe(dsf, dsmd);
		}
		return apis;
	}

	@SuppressWarnings("unchecked")
	protected void updateArchivePointListModel() {
		// Filter is kept in session scope (4)
		ArchivePointListFilter filter = (ArchivePointListFilter) getAttribute("archivePointListFilter", 4);
		// The selection is captured before the model is cleared so it can be restored after the
		// reload if an equal item is still listed.
		Listitem listitem = archivePointListbox.getSelectedItem();
		SelectableArchivePointInfo selected = ((listitem != null) ? (SelectableArchivePointInfo) listitem.getValue() : null);

		archivePointListModel.clear();
		if (filter != null) {
			// Deleted points are fetched only if a state filter is an ArrayListFilter that must
			// contain INACTIVE. For example, shouldContain true with [ACTIVE, INACTIVE] loads
			// every point and filter.filter then narrows them, while a shouldContain false filter
			// on INACTIVE leaves this false.
			boolean includeDeleted = false;
			if (filter.hasPropertyFilter("archivePoint.state")) {
				List<Filter<?>> filters = filter.getPropertyFilters("archivePoint.state");
				for (Filter<?> f : filters) {
					if (f instanceof ArrayListFilter) {
						@SuppressWarnings("rawtypes")
						ArrayListFilter alf = (ArrayListFilter) f;
						if (alf.getShouldContain() && alf.getValue().contains(ArchivePoint.ArchiveState.INACTIVE)) {
							includeDeleted = true;
							break;
						}
					}
				}
			}
			archivePointListModel.addAll(filter.filter(getFullArchivePointsList(includeDeleted)));
		} else {
			// With no filter in the session, only active archive points are shown.
			archivePointListModel.addAll(getFullArchivePointsList(false));
		}

		// Apply sort
		Listheader hdr = this.archivePointListbox.getSortedHeader();
		if (hdr != null) {
			// Any direction other than "ascending" uses the descending comparator, and a header
			// without a comparator leaves the order as loaded.
			boolean asc = hdr.getSortDirection().equals("ascending");
			@SuppressWarnings("rawtypes")
			Comparator comp = (asc ? hdr.getSortAscending() : hdr.getSortDescending());
			if (comp != null) {
				archivePointListModel.sort(comp, asc);
			}
		}

		// The binder reload is what moves the rebuilt model into the listbox and refreshes the
		// disk safe label.
		binder.loadComponent(archivePointListbox);
		binder.loadComponent(chooseDiskSafeLabel);
		if (selected != null && archivePointListModel.contains(selected)) {
			archivePointListbox.setSelectedIndex((int) archivePointListModel.indexOf(selected));
		}
		// Button state is recomputed because the reload may have dropped every selected item.
		setButtonStates();
	}

	public void onSelect$archivePointListbox(Event evt) {
		// The event has no target, so ZK delivers it to the page roots, carrying the row's archive
		// point.
		Events.postEvent(new Event("onArchivePointSelected", null, (SelectableArchivePointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onClick$bulkDeleteButton(Event evt) {
		Events.postEvent(new Event("onDeleteArchivePointsSetup", null, this.getSelectedArchivePoints()));
	}

	private void rpiEvent(String event, ArchivePointInfo api) {
		// An archive point is turned into a RecoveryPointInfo for its underlying recovery point,
		// so the browse and restore setup events receive the same type of data they get from the
		// recovery points list.
		RecoveryPointInfo rpi = new RecoveryPointInfo(api.getDiskSafePointerID(), api.getArchivePoint().getRecoveryPoint());
		Events.postEvent(new Event(event, null, rpi));
	}

	public void onClick$browseButton(Event evt) {
		rpiEvent("onBrowseSetup", (ArchivePointInfo) WebUtil.getRowBindingData(evt));
	}

	public void onClick$bareMetalRestoreButton(Event evt) {
		rpiEvent("onBareMetalRestoreSetup", (ArchivePointInfo) WebUtil.getRowBindingData(evt));
	}

	public void onClick$browseDatabasesButton(Event evt) {
		rpiEvent("onBrowseDatabasesSetup", (ArchivePointInfo) WebUtil.getRowBindingData(evt));
	}

	public void onClick$deleteButton(Event evt) {
		Events.postEvent(new Event("onDeleteArchivePointSetup", null, (SelectableArchivePointInfo) WebUtil.getRowBindingData(evt)));
	}

	public void onCheck$archivePointCheckbox(Event evt) {
		this.setButtonStates();
	}

	public void onCheck$checkAllCheckbox(Event evt) {
		// The echo makes a round trip to the client, so the busy mask is shown before the loop in
		// onDoCheckAll runs.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onClearBusy(Event event) {
		Clients.clearBusy();
	}

	public void onDoCheckAll(Event evt) {
		for (int x = 0; x < archivePointListModel.size(); x++) {
			SelectableArchivePointInfo sapi = (SelectableArchivePointInfo) archivePointListModel.get(x);
			// Deleted archive points keep their current flag; setting the element back at its own
			// index fires a model change so the row's checkbox redraws.
			if (sapi.getArchivePoint().isDeleted() == false) {
				sapi.setSelected(this.checkAllCheckbox.isChecked());
				archivePointListModel.set(x, sapi);
			}
		}
		this.setButtonStates();
		// The busy mask is cleared by another echo, so it goes away only after this response has
		// updated the rows.
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onItemsPerPageChanged(Event event) {
		// Both Enter (onOK) and a change in the box lead here, where the new size is stored under
		// the page-size key before the list is rebuilt.
		this.setItemsPerPage(RESULTS_PER_PAGE_KEY, this.itemsPerPage, this.listPager);
		updateArchivePointListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onOK$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onChange$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onPaging$listPager(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-archive-points"));
		Events.echoEvent("onListPagerPaging", this, null);
	}

	/**
	 * The pager handles the page switch itself, so this handler only clears the busy mask shown in
	 * onPaging$listPager.
	 */
	public void onListPagerPaging(Event event) {
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onFilter(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.filtering-list"));
		Events.echoEvent("onDoFilter", this, null);
	}

	public void onDoFilter(Event evt) {
		updateArchivePointListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	protected void onArchivePointCreated(Event evt) {
		// The agent permission check runs first, then the event must be for the selected disk
		// safe; points for other disk safes are ignored.
		SelectableArchivePointInfo sapi = new SelectableArchivePointInfo((ArchivePointInfo) evt.getData());

		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, sapi.getDiskSafePointerID());
		if (!SessionUtil.userHasAgentPermission(dsp.getAgent(), GrantedAgentPermission.RESTORE))
			return;

		if (this.diskSafePointer == null)
			return;

		if (sapi.getDiskSafePointerID().equals(this.diskSafePointer.getId())) {
			// An equal entry already listed is replaced in place. Otherwise the point is appended
			// without re-sorting, and only if there is no filter and it is not deleted, or if the
			// filter matches it.
			if (archivePointListModel.contains(sapi)) {
				archivePointListModel.set(archivePointListModel.indexOf(sapi), sapi);
			} else {
				ArchivePointListFilter filter = (ArchivePointListFilter) getAttribute("archivePointListFilter", 4);
				if (filter == null && sapi.getArchivePoint().isDeleted() == false) {
					archivePointListModel.add(sapi);
				} else if (filter != null && filter.matches(sapi)) {
					archivePointListModel.add(sapi);
				}
			}
			this.setButtonStates();
		}
	}

	protected void onArchivePointUpdated(Event evt) {
		SelectableArchivePointInfo sapi = new SelectableArchivePointInfo((ArchivePointInfo) evt.getData());

		DiskSafePointer dsp = (DiskSafePointer) EntityManagerFacade.findPOJO(DiskSafePointer.class, sapi.getDiskSafePointerID());
		if (!SessionUtil.userHasAgentPermission(dsp.getAgent(), GrantedAgentPermission.RESTORE))
			return;

		if (this.diskSafePointer == null)
			return;

		if (this.diskSafePointer.getId().equals(sapi.getDiskSafePointerID())) {
			ArchivePointListFilter filter = (ArchivePointListFilter) getAttribute("archivePointListFilter", 4);
			// For a listed point, a deleted point with no filter, or a point the filter no longer
			// matches, is removed; otherwise it is replaced in place. For example, a point that
			// turns INACTIVE with no filter drops out of the list, while a matching one that was
			// not listed is appended.
			if (archivePointListModel.contains(sapi)) {
				if (filter == null && sapi.getArchivePoint().isDeleted()) {
					archivePointListModel.remove(sapi);
				} else if (filter != null && filter.matches(sapi) == false) {
					archivePointListModel.remove(sapi);
				} else {
					archivePointListModel.set(archivePointListModel.indexOf(sapi), sapi);
				}
			} else {
				if (filter == null && sapi.getArchivePoint().isDeleted() == false) {
					archivePointListModel.add(sapi);
				} else if (filter != null && filter.matches(sapi)) {
					archivePointListModel.add(sapi);
				}
			}
			this.setButtonStates();
		}
	}

	protected void setButtonStates() {
		boolean anySelected = false;
		// The scan stops at the first selected item; an empty model leaves bulk delete disabled.
		for (int x = 0; x < archivePointListModel.size(); x++) {
			SelectableArchivePointInfo sapi = (SelectableArchivePointInfo) archivePointListModel.get(x);
			if (sapi.getSelected()) {
				anySelected = true;
				break;
			}
		}
		this.bulkDeleteButton.setDisabled(!anySelected);
	}

	public List<ArchivePointInfo> getSelectedArchivePoints() {
		List<ArchivePointInfo> apis = new ArrayList<ArchivePointInfo>();
		// Flagged items on every page are collected, not only those on the visible page, so a bulk
		// delete covers the whole selection.
		for (int x = 0; x < archivePointListModel.getSize(); x++) {
			SelectableArchivePointInfo sapi = (SelectableArchivePointInfo) archivePointListModel.getElementAt(x);
			if (sapi.getSelected()) {
				apis.add(sapi);
			}
		}
		return apis;
	}

	public void clearListBox() {
		// Only the listbox's own row selection is cleared; the checkbox flags on the model items
		// stay as they are.
		this.archivePointListbox.clearSelection();
	}
}

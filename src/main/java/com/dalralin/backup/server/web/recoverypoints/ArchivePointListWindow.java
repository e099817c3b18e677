/*
 * Lists the archive points of one chosen disk safe in a ZK window, with paging, filtering, header
 * sorting, per-row actions, check-all selection and bulk delete. afterCompose wires the
 * components, builds the list model and subscribes to two event queues. A full rebuild goes
 * through updateArchivePointListModel, which fetches points via DiskSafeFacade, filters them,
 * sorts them and restores the selection. Created and updated events from other sessions patch the
 * model in place instead. Slow steps show a busy mask, echo a follow-up event and then echo
 * onClearBusy.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.facade.ArchivePointInfo;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.control.web.filter.Filter;
import com.dalralin.backup.server.web.session.SessionUtil;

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
import org.zkoss.zul.Listheader;

/**
 * Protected fields of component type are filled by Components.wireVariables in afterCompose,
 * matched by component id.
 */
public class ArchivePointListWindow extends GenericAbstractListWindow implements
		AfterCompose {

	private static final long serialVersionUID = 1L;
	/**
	 * Preference key passed with the two limits below to the inherited loadItemsPerPage and
	 * setItemsPerPage helpers.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "archivePointsPerPage";

	/**
	 * Refers to this window so the anonymous session-queue listener can name it as the target of
	 * onFilter.
	 */
	protected ArchivePointListWindow local;
	protected ImageLabel chooseDiskSafeLabel;
	protected Listbox archivePointListbox;
	protected Paging listPager;
	protected Intbox itemsPerPage;

	/**
	 * Page-size bounds for this list: at most 25 rows, 10 when no choice is stored.
	 */
	protected static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	protected static final int DEFAULT_ITEMS_PER_PAGE = 10;
	protected Checkbox checkAllCheckbox;
	protected Button bulkDeleteButton;

	/**
	 * Starts empty; each element is a SelectableArchivePointInfo, and its selected flag drives
	 * check-all and bulk delete.
	 */
	protected ListModelList archivePointListModel = new BindingListModelList(
			new ArrayList<Controller.SelectableArchivePointInfo>(), false);
	/**
	 * Stays null until setSelectedDiskSafe is called; while null, every rebuild yields an empty
	 * list.
	 */
	protected DiskSafePointer diskSafePointer = null;

	protected AnnotateDataBinder binder = null;

	/**
	 * Order matters: wiring must come first because later steps use the listbox, pager and
	 * check-all box, and the binder must exist before updateArchivePointListModel, which calls
	 * binder.loadComponent.
	 */
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		local = this;
		binder = new AnnotateDataBinder(this);
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateArchivePointListModel();
		// Sorts ascending once at start; later rebuilds reapply only the comparator of a sorted
		// header.
		archivePointListModel.sort(Controller.AP_RPID_ASC_COMPARATOR, true);
		binder.loadAll();

		// Application-scope queue, so archive point changes from every session reach this window;
		// the handlers drop events the user may not see or that belong to another disk safe.
		addGlobalEventQueueListener("archivePointEventQueue",
				EventQueues.APPLICATION, new EventListener() {
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if (eventName.equals("onArchivePointCreated")) {
							onArchivePointCreated(event);
						} else if (eventName.equals("onArchivePointUpdated")) {
							onArchivePointUpdated(event);
						}
					}
				});

		// Session-scope queue: a filter change in this session is turned into onFilter, which
		// takes the busy-mask path.
		addGlobalEventQueueListener("archivePointEventQueue",
				EventQueues.SESSION, new EventListener() {
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						if (eventName.equals("onArchivePointFilterChanged")) {
							Events.postEvent(new Event("onFilter",
									local, null));
						}
					}
				});
	}

	public ListModel getArchivePointModel() {
		return archivePointListModel;
	}

	public DiskSafePointer getSelectedDiskSafe() {
		return diskSafePointer;
	}

	protected void setSelectedDiskSafe(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}

	/**
	 * Returns an empty list when no disk safe is chosen, when it no longer exists, or when it is
	 * closed or deleted; a MetaDataException is shown in an error box and not rethrown.
	 */
	protected List<Controller.SelectableArchivePointInfo> getFullArchivePointsList(
			boolean includeDeleted) {
		List<Controller.SelectableArchivePointInfo> apis = new ArrayList();

		if (this.diskSafePointer != null) {
			// Reloads the pointer by id to get its current open and deleted state; if the lookup
			// returns null, the field becomes null and later calls act as if nothing were chosen.
			this.diskSafePointer = EntityManagerFacade
					.findPOJO(DiskSafePointer.class, this.diskSafePointer
							.getId());
			if (this.diskSafePointer == null) {
				return apis;
			}
			if ((!this.diskSafePointer.isOpen())
					|| (this.diskSafePointer.isDeleted())) {
				return apis;
			}
			try {
				List<ArchivePoint> aps = DiskSafeFacade.getAllArchivePoints(
						this.diskSafePointer, includeDeleted);
				if (!aps.isEmpty()) {
					for (ArchivePoint ap : aps) {
						apis.add(new Controller.SelectableArchivePointInfo(
								this.diskSafePointer, ap));
					}
				}
			} catch (MetaDataException ex) {
				showErrorBox(ex,
						"Errors.UI.could-not-load-archive-points-from-disk-safe",
						new Object[] { this.diskSafePointer.getDescription() });
			}
		}
		
		return apis;
	}

	protected void updateArchivePointListModel() {
		ArchivePointListFilter filter = (ArchivePointListFilter) getAttribute(
				"archivePointListFilter", 4);
		// Captures the selected row before the model is cleared so it can be selected again after
		// the rebuild, matched by contains and indexOf.
		Listitem listitem = this.archivePointListbox.getSelectedItem();
		Controller.SelectableArchivePointInfo selected = listitem != null ? (Controller.SelectableArchivePointInfo) listitem
				.getValue() : null;

		List<Controller.SelectableArchivePointInfo> archivePoints = null;

		this.archivePointListModel.clear();
		if (filter != null) {
			boolean includeDeleted = false;
			// Deleted points are fetched only when a should-contain state filter lists INACTIVE;
			// for example, state in {ACTIVE, INACTIVE} sets includeDeleted, while any other filter
			// never sees deleted points at all.
			if (filter.hasPropertyFilter("archivePoint.state")) {
				List<Filter<?>> filters = filter
						.getPropertyFilters("archivePoint.state");
				for (Filter<?> f : filters) {
					if (f instanceof ArrayListFilter) {
						ArrayListFilter alf = (ArrayListFilter) f;
						if ((alf.getShouldContain())
								&& (alf.getValue().contains(
										ArchivePoint.ArchiveState.INACTIVE))) {
							includeDeleted = true;
							break;
						}
					}
				}
			}
			archivePoints = filter.filter(getFullArchivePointsList(includeDeleted));
		} else {
			archivePoints = getFullArchivePointsList(false);
		}
		// With check-all on, every rebuilt item is marked selected, deleted ones included, unlike
		// onDoCheckAll, which skips deleted points.
		if (this.checkAllCheckbox.isChecked()) {
			for (Controller.SelectableArchivePointInfo archivePoint : archivePoints) {
				archivePoint.setSelected(true);
				this.archivePointListModel.add(archivePoint);
			}
		} else {
			this.archivePointListModel.addAll(archivePoints);
		}

		// Clearing and refilling loses the user's column sort, so the sorted header's comparator
		// is applied again in its current direction.
		Listheader hdr = this.archivePointListbox.getSortedHeader();
		if (hdr != null) {
			boolean asc = hdr.getSortDirection().equals("ascending");
			Comparator<?> comp = asc ? hdr.getSortAscending() : hdr
					.getSortDescending();
			if (comp != null) {
				this.archivePointListModel.sort(comp, asc);
			}
		}

		this.binder.loadComponent(this.archivePointListbox);
		this.binder.loadComponent(this.chooseDiskSafeLabel);

		// The index is looked up after sorting, so the same point is selected even if its position
		// changed.
		if (selected != null && archivePointListModel.contains(selected)) {
			this.archivePointListbox.setSelectedIndex(this.archivePointListModel
					.indexOf(selected));
		}
		setButtonStates();
	}

	/**
	 * Posted with a null target and carries the row's bound data.
	 */
	public void onSelect$archivePointListbox(Event evt) {
		Events.postEvent(new Event("onArchivePointSelected", null,
				WebUtil.getRowBindingData(evt)));
	}

	/**
	 * Carries the list from getSelectedArchivePoints, which includes only rows whose selected flag
	 * is set.
	 */
	public void onClick$bulkDeleteButton(Event evt) {
		Events.postEvent(new Event("onDeleteArchivePointsSetup", null,
				getSelectedArchivePoints()));
	}

	/**
	 * Builds a RecoveryPointInfo from the disk safe id and the archive point's recovery point and
	 * passes the callback event name to SessionUtil; each matching handler below reads that
	 * RecoveryPointInfo from its event data.
	 */
	private void rpiEvent(String event, ArchivePointInfo api) {
		RecoveryPointInfo rpi = new RecoveryPointInfo(
				api.getDiskSafePointerID(), api.getArchivePoint()
						.getRecoveryPoint());
		SessionUtil.retrieveDiskSafePassword(rpi, this, event);
	}

	public void onClick$browseButton(Event event) {
		rpiEvent("onBrowseWindowDiskSafePasswordVerified",
				(ArchivePointInfo) WebUtil.getRowBindingData(event));
	}

	public void onBrowseWindowDiskSafePasswordVerified(Event event) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBrowseSetup", null, rpi));
	}

	public void onClick$bareMetalRestoreButton(Event event) {
		rpiEvent("onBareMetalRestoreDiskSafePasswordVerified",
				(ArchivePointInfo) WebUtil.getRowBindingData(event));
	}

	public void onBareMetalRestoreDiskSafePasswordVerified(Event event) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBareMetalRestoreSetup", null, rpi));
	}

	public void onClick$browseDatabasesButton(Event event) {
		rpiEvent("onBrowseDatabasesWindowDiskSafePasswordVerified",
				(ArchivePointInfo) WebUtil.getRowBindingData(event));
	}

	public void onBrowseDatabasesWindowDiskSafePasswordVerified(Event event) {
		RecoveryPointInfo rpi = (RecoveryPointInfo) event.getData();
		Events.postEvent(new Event("onBrowseDatabasesSetup", null, rpi));
	}

	public void onClick$deleteButton(Event event) {
		Events.postEvent(new Event("onDeleteArchivePointSetup", null,
				WebUtil.getRowBindingData(event)));
	}

	public void onCheck$archivePointCheckbox(Event evt) {
		setButtonStates();
	}

	/**
	 * Shows the busy mask first and defers the work through echoEvent, so the mask is visible
	 * while onDoCheckAll loops.
	 */
	public void onCheck$checkAllCheckbox(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onClearBusy(Event event) {
		Clients.clearBusy();
	}

	/**
	 * Deleted points keep their flag; calling set with the same object makes the model report a
	 * change, so the row's checkbox is redrawn.
	 */
	public void onDoCheckAll(Event evt) {
		for (int x = 0; x < this.archivePointListModel.size(); x++) {
			Controller.SelectableArchivePointInfo api = (Controller.SelectableArchivePointInfo) this.archivePointListModel
					.get(x);
			if (!api.getArchivePoint().isDeleted()) {
				api.setSelected(this.checkAllCheckbox.isChecked());
				this.archivePointListModel.set(x, api);
			}
		}
		setButtonStates();
		Events.echoEvent("onClearBusy", this, null);
	}

	/**
	 * Stores the new page size, then rebuilds the list.
	 */
	public void onItemsPerPageChanged(Event event) {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateArchivePointListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	/**
	 * Enter and a value change both lead to the same deferred handler.
	 */
	public void onOK$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onChange$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Paging itself is left to the pager; this handler only shows a busy mask, which
	 * onListPagerPaging clears.
	 */
	public void onPaging$listPager(Event evt) {
		Clients.showBusy(ELFunctions
				.getMessage("Messages.UI.loading-archive-points"));
		Events.echoEvent("onListPagerPaging", this, null);
	}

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

	/**
	 * Ignored when the user lacks RESTORE permission on the agent or the point belongs to another
	 * disk safe. A known point is replaced in place; a new one is appended unsorted if it passes
	 * the filter, or, with no filter, if it is not deleted.
	 */
	protected void onArchivePointCreated(Event evt) {
		Controller.SelectableArchivePointInfo sapi = new Controller.SelectableArchivePointInfo(
				(ArchivePointInfo) evt.getData());
		DiskSafePointer dsp = EntityManagerFacade.findPOJO(
				DiskSafePointer.class, sapi.getDiskSafePointerID());

		if (!SessionUtil.userHasAgentPermission(dsp.getAgent(),
				GrantedAgentPermission.RESTORE)) {
			return;
		}

		if ((this.diskSafePointer != null)
				&& (sapi.getDiskSafePointerID().equals(this.diskSafePointer
						.getId()))) {
			if (archivePointListModel.contains(sapi)) {
				this.archivePointListModel.set(this.archivePointListModel
						.indexOf(sapi), sapi);
			} else {
				ArchivePointListFilter filter = (ArchivePointListFilter) getAttribute(
						"archivePointListFilter", 4);
				if ((filter == null) && (!sapi.getArchivePoint().isDeleted())) {
					this.archivePointListModel.add(sapi);
				} else if ((filter != null) && (filter.matches(sapi))) {
					this.archivePointListModel.add(sapi);
				}
			}
			setButtonStates();
		}
	}

	/**
	 * Same checks as onArchivePointCreated, but a listed point that no longer qualifies is
	 * removed. For example, with no filter, a point that becomes deleted is dropped, while one
	 * that qualifies is replaced or appended.
	 */
	protected void onArchivePointUpdated(Event evt) {
		Controller.SelectableArchivePointInfo sapi = new Controller.SelectableArchivePointInfo(
				(ArchivePointInfo) evt.getData());
		DiskSafePointer dsp = EntityManagerFacade.findPOJO(
				DiskSafePointer.class, sapi.getDiskSafePointerID());
		if (!SessionUtil.userHasAgentPermission(dsp.getAgent(),
				GrantedAgentPermission.RESTORE)) {
			return;
		}

		if ((this.diskSafePointer != null)
				&& (this.diskSafePointer.getId().equals(sapi
						.getDiskSafePointerID()))) {
			ArchivePointListFilter filter = (ArchivePointListFilter) getAttribute(
					"archivePointListFilter", 4);
			if (archivePointListModel.contains(sapi)) {
				if ((filter == null) && (sapi.getArchivePoint().isDeleted())) {
					this.archivePointListModel.remove(sapi);
				} else if ((filter != null) && (!filter.matches(sapi))) {
					this.archivePointListModel.remove(sapi);
				} else {
					this.archivePointListModel.set(this.archivePointListModel
							.indexOf(sapi), sapi);
				}
			} else {
				if ((filter == null) && (!sapi.getArchivePoint().isDeleted())) {
					this.archivePointListModel.add(sapi);
				} else if ((filter != null) && (filter.matches(sapi))) {
					this.archivePointListModel.add(sapi);
				}
			}
			setButtonStates();
		}
	}

	/**
	 * Enables bulk delete only if at least one model item is selected, and stops scanning at the
	 * first match.
	 */
	protected void setButtonStates() {
		boolean anySelected = false;
		for (int x = 0; x < this.archivePointListModel.size(); x++) {
			Controller.SelectableArchivePointInfo sapi = (Controller.SelectableArchivePointInfo) this.archivePointListModel
					.get(x);
			if (sapi.getSelected()) {
				anySelected = true;
				break;
			}
		}
		this.bulkDeleteButton.setDisabled(!anySelected);
	}

	/**
	 * Returns the selected items in model order, across all pages, not only the rows shown.
	 */
	public List<ArchivePointInfo> getSelectedArchivePoints() {
		List<ArchivePointInfo> apis = new ArrayList();
		for (int x = 0; x < archivePointListModel.getSize(); x++) {
			Controller.SelectableArchivePointInfo sapi = (Controller.SelectableArchivePointInfo) this.archivePointListModel
					.getElementAt(x);
			if (!sapi.getSelected()) {
				continue;
			}
			apis.add(sapi);
		}

		return apis;
	}

	/**
	 * Clears only the listbox selection; the selected flags in the model are left unchanged.
	 */
	public void clearListBox() {
		archivePointListbox.clearSelection();
	}
}

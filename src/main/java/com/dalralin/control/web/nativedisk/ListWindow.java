/*
 * Lists the native disks visible to the current user in a paged listbox, backed by a binding list
 * model that is rebuilt from NativeDiskCache and narrowed by the session's "diskUsageListFilter".
 * afterCompose loads the page size, fills the model and subscribes to three queues:
 * application-wide disk create, update and remove events patch single rows, CDP stats events
 * refresh the rows of one CDP, and a session-scoped filter-change event rebuilds the whole model.
 * Slow UI actions show a busy mask and then echo an event back, so the work runs in a later
 * request after the mask is drawn. Static comparators give ascending and descending orders per
 * column.
 */
package com.dalralin.control.web.nativedisk;

import com.dalralin.control.cache.NativeDiskCache;
import com.dalralin.control.cache.NativeDiskCachePOJO;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Paging;

public class ListWindow extends GenericAbstractListWindow implements AfterCompose {

	/**
	 * Key handed, with the paging controls and the limits below, to the inherited loadItemsPerPage
	 * and setItemsPerPage.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "nativeDisksPerPage";

	static final long serialVersionUID = 1L;

	private Listbox nativeDisksListbox;
	private Paging listPager;
	private Intbox itemsPerPage;

	/**
	 * Passed to the inherited paging helpers as the largest allowed page size and the default one.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;

	/**
	 * Every change to the listed rows goes through this model; its add, remove and set calls are
	 * what redraw the listbox.
	 */
	private BindingListModelList nativeDisksListModel = new BindingListModelList(new ArrayList(), false);

	private Checkbox checkAllCheckbox;

	public static final Comparator<Controller.SelectableNativeDisk> STATUS_ASC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o1.getStatus(), o2.getStatus()).toComparison();
		}
	};

	/**
	 * Each DSC comparator is its ASC twin with the two arguments swapped, which reverses the
	 * order.
	 */
	public static final Comparator<Controller.SelectableNativeDisk> STATUS_DSC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o2.getStatus(), o1.getStatus()).toComparison();
		}
	};

	/**
	 * Names are lowercased so the order ignores case: "alpha" sorts before "Beta", whereas a plain
	 * String comparison puts "Beta" first because uppercase letters compare lower.
	 */
	public static final Comparator<Controller.SelectableNativeDisk> CDP_ASC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o1.getCdp().getName().toLowerCase(), o2.getCdp().getName().toLowerCase()).toComparison();
		}
	};

	public static final Comparator<Controller.SelectableNativeDisk> CDP_DSC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o2.getCdp().getName().toLowerCase(), o1.getCdp().getName().toLowerCase()).toComparison();
		}
	};
	public static final Comparator<Controller.SelectableNativeDisk> DISK_ASC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o1.getDrive().toLowerCase(), o2.getDrive().toLowerCase()).toComparison();
		}
	};

	public static final Comparator<Controller.SelectableNativeDisk> DISK_DSC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o2.getDrive().toLowerCase(), o1.getDrive().toLowerCase()).toComparison();
		}
	};

	public static final Comparator<Controller.SelectableNativeDisk> CAPACITY_ASC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o1.getCapacityBytes(), o2.getCapacityBytes()).toComparison();
		}
	};

	public static final Comparator<Controller.SelectableNativeDisk> CAPACITY_DSC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o2.getCapacityBytes(), o1.getCapacityBytes()).toComparison();
		}
	};

	public static final Comparator<Controller.SelectableNativeDisk> USAGE_ASC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o1.getUsageBytes(), o2.getUsageBytes()).toComparison();
		}
	};

	public static final Comparator<Controller.SelectableNativeDisk> USAGE_DSC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o2.getUsageBytes(), o1.getUsageBytes()).toComparison();
		}
	};

	public static final Comparator<Controller.SelectableNativeDisk> FREE_ASC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o1.getFreeBytes(), o2.getFreeBytes()).toComparison();
		}
	};

	public static final Comparator<Controller.SelectableNativeDisk> FREE_DSC_COMP = new Comparator<Controller.SelectableNativeDisk>() {
		@Override
		public int compare(Controller.SelectableNativeDisk o1, Controller.SelectableNativeDisk o2) {
			return new CompareToBuilder().append(o2.getFreeBytes(), o1.getFreeBytes()).toComparison();
		}
	};

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateNativeDisksListModel();

		// Application scope means events from every user's session arrive here, which is why the
		// create handler rechecks access and filtering; true creates the queue if absent.
		EventQueue eq = EventQueues.lookup("nativeDiskEventQueue", "application", true);
		eq.subscribe(new EventListener() {

			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("nativeDiskCreated")) {

					onNativeDiskCreated(event);

				} else if (eventName.equals("nativeDiskUpdated")) {
					onNativeDiskUpdated(event);
				} else if (eventName.equals("nativeDiskRemoved")) {
					onNativeDiskDeleted(event);
				}

			}

		});

		// Update cdp cache contents
		EventQueue cdpEventQueue = EventQueues.lookup("cdpEventQueue", "application", true);
		// Only "onCDPStatsUpdated" is acted on; any other event on this queue is ignored.
		cdpEventQueue.subscribe(new EventListener() {

			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onCDPStatsUpdated")) {
					onCDPStatsUpdated(event);
				}

			}

		});
		// END Update cdp cache contents

		EventQueue nativeDisksEventQueue = EventQueues.lookup("nativeDiskEventQueue", "session", true);
		// A session-scoped queue, separate from the application-scoped one above despite the same
		// name, so a filter change rebuilds only this session's lists.
		nativeDisksEventQueue.subscribe(new EventListener() {

			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onNativeDiskFilterChanged")) {
					updateNativeDisksListModel();
				}
			}
		});

	}

	public ListModelList getNativeDisksModel() {
		return nativeDisksListModel;
	}

	public void onSelect$nativeDisksListbox(Event event) {
		Controller.SelectableNativeDisk nativeDisk = (Controller.SelectableNativeDisk) WebUtil.getRowBindingData(event);

		// Posted with no target component and the selected disk as data, for whatever on the page
		// handles "onNativeDiskSelected".
		Events.postEvent(new Event("onNativeDiskSelected", null, nativeDisk));

	}

	public void onOK$itemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));

		// Echoing routes onItemsPerPageChanged through the client, so the busy mask is drawn
		// before the list is rebuilt; onChange below takes the same path.
		Events.echoEvent("onItemsPerPageChanged", this, null);

	}

	public void onChange$itemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));

		Events.echoEvent("onItemsPerPageChanged", this, null);

	}

	/**
	 * Stores the new page size, rebuilds the model, then echoes onClearBusy so the mask is removed
	 * only after this response reaches the client.
	 */
	public void onItemsPerPageChanged(Event event) throws TaskException {

		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateNativeDisksListModel();
		Events.echoEvent("onClearBusy", this, null);

	}

	public void onClearBusy(Event event) {
		Clients.clearBusy();

	}

	public void onCheck$checkAllCheckbox(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	/**
	 * The disk comes from the clicked row; one with no CDP does nothing, and a null URL shows an
	 * error naming the CDP instead of opening the dashboard.
	 */
	public void onClick$cdpServerAnchor(Event event) {

		Controller.SelectableNativeDisk nativeDisk = (Controller.SelectableNativeDisk) WebUtil.getRowBindingData(event);
		if (nativeDisk.getCdp() != null) {
			String url = WebUtil.getDashboardURL(nativeDisk.getCdp());

			if (url == null) {
				showErrorBox("Messages.UI.could-not-log-into-cdp", new Object[] { nativeDisk.getCdp().getName() });
			} else {

				Executions.getCurrent().sendRedirect(url, "_blank");
			}

		}
	}

	/**
	 * Runs as the echoed step of onCheck$checkAllCheckbox and touches only rows in the current
	 * model, which the filter may have narrowed.
	 */
	public void onDoCheckAll(Event evt) {
		for (int x = 0, len = nativeDisksListModel.getSize(); x < len; x++) {
			Controller.SelectableNativeDisk nativeDisk = (Controller.SelectableNativeDisk) nativeDisksListModel.get(x);

			nativeDisk.setSelected(checkAllCheckbox.isChecked());
			// Setting the same object at its own index fires a model change, so the row's checkbox
			// redraws.
			nativeDisksListModel.set(x, nativeDisk);
		}
		Clients.clearBusy();
	}

	protected void onNativeDiskCreated(Event event) {
		Controller.SelectableNativeDisk nativeDisk = (Controller.SelectableNativeDisk) event.getData();
		// The queue is application-wide, so disks this user may not access, on disabled CDPs or
		// outside the session filter are dropped here.
		User user = SessionUtil.getCurrentUser();
		if (!UserFacade.getInstance().canUserAccessCDP(user, nativeDisk.getCdp()) || !nativeDisk.getCdp().isEnabled()) {
			return;
		}
		// The filter is run on a one-element list; an empty result means it would hide this disk,
		// so it is not added.
		NativeDiskListFilter filter = (NativeDiskListFilter) getAttribute("diskUsageListFilter", 4);
		if (filter != null) {
			List<Controller.SelectableNativeDisk> created = new ArrayList<Controller.SelectableNativeDisk>();
			created.add(nativeDisk);
			if (filter.filter(created).isEmpty()) {
				return;
			}
		}
		// The contains check keeps a repeated create event from adding a duplicate row; new rows
		// go to the end, not into sorted position.
		if (!nativeDisksListModel.contains(nativeDisk)) {
			nativeDisksListModel.add(nativeDisk); // TODO is it possible to get
													// the index of the new
													// element and do a
													// nativeDisksListModel.addToIndex()
													// instead?
		}
	}

	protected void onNativeDiskUpdated(Event event) {
		Controller.SelectableNativeDisk nativeDisk = (Controller.SelectableNativeDisk) event.getData();
		// Only disks already listed are replaced; an update never adds a disk that the filter or
		// access checks kept out.
		if (nativeDisksListModel.contains(nativeDisk)) {
			nativeDisksListModel.set(nativeDisksListModel.indexOf(nativeDisk), nativeDisk);
		}
	}

	protected void onNativeDiskDeleted(Event event) {
		Controller.SelectableNativeDisk nativeDisk = (Controller.SelectableNativeDisk) event.getData();
		// Matching is by equals, and a disk that is not listed is ignored.
		if (nativeDisksListModel.contains(nativeDisk)) {
			nativeDisksListModel.remove(nativeDisk);
		}
	}

	/**
	 * Refreshes cached stats on every listed disk whose CDP id matches the event's CDP, doing
	 * nothing for CDPs this user may not access.
	 */
	protected void onCDPStatsUpdated(Event event) {
		com.dalralin.control.web.cdp.Controller.SelectableCDP selectedCdp = (com.dalralin.control.web.cdp.Controller.SelectableCDP) event.getData();
		User user = SessionUtil.getCurrentUser();
		if (!UserFacade.getInstance().canUserAccessCDP(user, selectedCdp.getCdp()))
			return;
		for (int x = 0, len = nativeDisksListModel.size(); x < len; x++) {
			Controller.SelectableNativeDisk nd = (Controller.SelectableNativeDisk) nativeDisksListModel.get(x);
			if (nd.getCdp().getId().equals(selectedCdp.getId())) {
				nd.updateCacheStats();
				// As in onDoCheckAll, setting the row at its own index makes the listbox redraw it
				// with the new stats.
				nativeDisksListModel.set(x, nd);
			}
		}
	}

	/**
	 * This method will iterate over the master list of nativeDisks, apply any
	 * filter information found in the current session and only load those disks
	 * that are allowed by this session's current filters.
	 *
	 * It will also preserve selection, if possible.
	 *
	 */
	protected void updateNativeDisksListModel() {
		// 4 is the session scope
		NativeDiskListFilter filter = (NativeDiskListFilter) getAttribute("diskUsageListFilter", 4);

		// Remember what is currently selected
		Listitem listitem = nativeDisksListbox.getSelectedItem();
		// The selection is captured before the model is cleared, because clearing discards it.
		Controller.SelectableNativeDisk selected = (listitem != null ? (Controller.SelectableNativeDisk) listitem.getValue() : null);

		// Update this model. Clear it and get the list as allowed by the user
		// session
		nativeDisksListModel.clear();
		if (filter != null) {
			nativeDisksListModel.addAll(filter.filter(getFullNativeDisksList()));
		} else {
			nativeDisksListModel.addAll(getFullNativeDisksList());
		}

		// Finally, restore the previously selected item (if it is still
		// available)
		if ((selected != null) && nativeDisksListModel.contains(selected)) {
			// indexOf relies on SelectableNativeDisk.equals, so a newly built object equal to the
			// old selection is selected again.
			nativeDisksListbox.setSelectedIndex(nativeDisksListModel.indexOf(selected));
		}

		WebUtil.sortHeaderAndSetDirection(nativeDisksListbox, nativeDisksListModel);
	}

	/**
	 * Builds unfiltered rows from the cache entries returned for the current user, skipping disks
	 * whose CDP is disabled; the result can be shorter than the cache list, whose size only sets
	 * the initial capacity.
	 */
	protected List<Controller.SelectableNativeDisk> getFullNativeDisksList() {
		User user = SessionUtil.getCurrentUser();
		List<NativeDiskCachePOJO> nativeDisks = NativeDiskCache.readAll(user);
		List<Controller.SelectableNativeDisk> selectableNativeDisks = new ArrayList<Controller.SelectableNativeDisk>(nativeDisks.size());
		for (NativeDiskCachePOJO nd : nativeDisks) {
			CDP cdp = CDPFacade.getCDPById(nd.getCdpId());
			if (!cdp.isEnabled()) {
				continue;
			}
			selectableNativeDisks.add(new Controller.SelectableNativeDisk(nd));
		}
		return selectableNativeDisks;
	}
}

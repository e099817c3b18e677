/*
 * Runs the ZK window that lists the volumes the current user may see, with a page size stored
 * under a settings key, an optional session filter and header-driven sorting. It keeps its list
 * model in step with volume events that arrive on an application-wide queue, and it rebuilds the
 * list when a session-level filter changes. For super users it runs two chains, delete and remove,
 * as a series of echoed events: a confirmation dialog, then a warning that lists attached disk
 * safes, then one disk safe per request, with errors collected in a results window, and finally
 * the volume itself. `deleteWindow` and `removeWindow` carry the chosen volume across these steps,
 * and they must stay non-null until `onDoDelete` or `onDoRemove` detaches and clears them.
 */
package com.dalralin.backup.server.web.volume;

import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BulkResultsWindow;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.GenericSelectedListModelListWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.volume.Controller.SelectableVolume;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Listheader;

public class ListWindow extends GenericAbstractListWindow implements
AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Key under which the items-per-page value is loaded and saved, used together with the default
	 * maximum of 25 and the default of 10.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "volumesPerPage";
	protected static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	protected static final int DEFAULT_ITEMS_PER_PAGE = 10;

	protected static final String BULK_DELETE_DISK_SAFES_URL = "/DiskSafe/bulk-delete-disk-safes-results.zul";
	protected static final String BULK_REMOVE_DISK_SAFES_URL = "/DiskSafe/bulk-remove-disk-safes-results.zul";
	protected static final String BULK_DELETE_WARNING_URL = "/DiskSafe/bulk-delete-warning.zul";
	protected static final String BULK_REMOVE_WARNING_URL = "/DiskSafe/bulk-remove-warning.zul";

	protected Listbox volumesListbox;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	/**
	 * Backing model for the listbox; it starts empty and is refilled by `updateVolumesListModel`.
	 */
	protected BindingListModelList volumesListModel = new BindingListModelList(
			new ArrayList(), false);

	protected Checkbox checkAllCheckbox;

	/**
	 * Confirmation dialogs for a single delete or remove; each dialog's selected object is the
	 * volume that every later step of its chain reloads by id.
	 */
	protected GenericSelectedObjectWindow<SelectableVolume> deleteWindow;
	protected GenericSelectedObjectWindow<SelectableVolume> removeWindow;

	/**
	 * Results windows that collect a per-disk-safe count and any errors while a chain works
	 * through a volume's disk safes.
	 */
	protected BulkResultsWindow deleteDiskSafeResultsWindow;
	protected BulkResultsWindow removeDiskSafeResultsWindow;

	protected GenericSelectedListModelListWindow bulkDeleteWarningWindow;
	protected GenericSelectedListModelListWindow bulkRemoveWarningWindow;

	@Override
	public void afterCompose() {
		// Binds fields to child components and wires `onX$child` handlers; this must run before
		// the fields are used on the lines below.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateVolumesListModel();
		// Sorts by name ascending at the start; later rebuilds re-sort only by the listbox's
		// sorted header.
		volumesListModel.sort(Controller.NAME_ASC_COMP, true);
		volumesListbox = ((Listbox) getFellow("volumesListbox"));
		// The application-scope queue delivers volume events from every session, so each handler
		// checks the current user's permission before touching the model.
		addGlobalEventQueueListener("volumeEventQueue", "application",
				new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onVolumeCreated"))
					ListWindow.this.onVolumeCreated(event);
				else if (eventName.equals("onVolumeUpdated"))
					ListWindow.this.onVolumeUpdated(event);
				else if (eventName.equals("onVolumesUpdated"))
					ListWindow.this.onVolumesUpdated(event);
				else if (eventName.equals("onVolumeDeleted"))
					ListWindow.this.onVolumeDeleted(event);
			}
		});
		// On the session-scope queue only `onVolumeFilterChanged` matters, and it rebuilds the
		// model through the current filter.
		addGlobalEventQueueListener("volumeEventQueue", "session",
				new EventListener() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();
				if (eventName.equals("onVolumeFilterChanged"))
					ListWindow.this.updateVolumesListModel();
			}
		});
	}

	public ListModelList getVolumesModel() {
		return this.volumesListModel;
	}

	/**
	 * Posts `onEditSetup` with no target, carrying the row's volume.
	 */
	public void onClick$editVolume(Event event) {
		SelectableVolume volume = (SelectableVolume) WebUtil
				.getRowBindingData(event);
		Events.postEvent(new Event("onEditSetup", null, volume));
	}

	public void onClick$removeVolume(Event event) {
		SelectableVolume volume = (SelectableVolume) WebUtil
				.getRowBindingData(event);
		// Echoed to this window so `onRemoveSetup` runs in a later request from the client.
		Events.echoEvent(new Event("onRemoveSetup", this, volume));
	}

	public void onClick$deleteVolume(Event event) {
		SelectableVolume volume = (SelectableVolume) WebUtil
				.getRowBindingData(event);
		Events.echoEvent(new Event("onDeleteSetup", this, volume));
	}

	/**
	 * A selection is announced as `onVolumeSelected` with no target, carrying the row's bound
	 * volume.
	 */
	public void onSelect$volumesListbox(Event event) {
		SelectableVolume volume = (SelectableVolume) WebUtil
				.getRowBindingData(event);
		Events.postEvent(new Event("onVolumeSelected", null, volume));
	}

	/**
	 * Pressing Enter and changing the value both lead to the same echoed `onItemsPerPageChanged`.
	 */
	public void onOK$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onChange$itemsPerPage(Event evt) {
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	public void onItemsPerPageChanged(Event event) {
		// Applies the box value to the pager and stores it, rebuilds the list, then echoes
		// `onClearBusy`.
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager,
				DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateVolumesListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	public void onCheck$checkAllCheckbox(Event evt) {
		// The busy mask is shown first, and the loop is deferred to an echoed event so the mask
		// reaches the browser before the work starts.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	public void onDoCheckAll(Event evt) {
		// Each entry takes the checkbox state; setting the same object back into the model makes
		// it report a change, so the row re-renders.
		for (int x = 0; x < volumesListModel.getSize(); x++) {
			SelectableVolume volume = (SelectableVolume) volumesListModel
					.get(x);
			volume.setSelected(checkAllCheckbox.isChecked());
			volumesListModel.set(x, volume);
		}
		Clients.clearBusy();
	}

	@SuppressWarnings("unchecked")
	protected void onVolumeCreated(Event event) {
		SelectableVolume volume = (SelectableVolume) event.getData();

		// Volumes the current user has no permission for are ignored, because the queue carries
		// other users' events as well.
		if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
			return;
		}
		// The `contains` check keeps a volume that is announced twice from appearing twice in the
		// list.
		if (!volumesListModel.contains(volume))
			volumesListModel.add(volume);
	}

	protected void onVolumeUpdated(Event event) {
		SelectableVolume volume = (SelectableVolume) event.getData();

		if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
			return;
		}
		// Only entries already in the model are replaced; an updated volume that was filtered out
		// or never listed stays absent.
		if (volumesListModel.contains(volume))
			volumesListModel.set(volumesListModel.indexOf(volume), volume);
	}

	protected void onVolumesUpdated(Event event) {
		// An unchecked cast to a list of `SelectableVolume`; an entry without permission is
		// skipped alone, and the rest are still applied.
		List<SelectableVolume> volumes = (List) event.getData();

		for (SelectableVolume volume : volumes) {
			if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
				continue;
			}

			if (volumesListModel.contains(volume))
				volumesListModel.set(volumesListModel.indexOf(volume), volume);
		}
	}

	protected void onVolumeDeleted(Event event) {
		SelectableVolume volume = (SelectableVolume) event.getData();

		if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
			return;
		}
		if (volumesListModel.contains(volume))
			volumesListModel.remove(volume);
	}

	protected void updateVolumesListModel() {
		// With no filter attribute the full list is shown.
		VolumeListFilter filter = (VolumeListFilter) getAttribute(
				"volumesListFilter", 4);

		// The current selection is remembered before `clear` discards the rows.
		Listitem listitem = volumesListbox.getSelectedItem();
		SelectableVolume selected = listitem != null ? (SelectableVolume) listitem
				.getValue() : null;

		volumesListModel.clear();

		// `getFullVolumesList` wraps every volume in a new `SelectableVolume`, so earlier check
		// flags are lost, and the check-all state is applied again below.
		List<SelectableVolume> volumes = filter != null ? filter
				.filter(getFullVolumesList()) : getFullVolumesList();

		if (checkAllCheckbox.isChecked()) {
			for (SelectableVolume volume : volumes) {
				volume.setSelected(true);
				volumesListModel.add(volume);
			}
		} else {
			volumesListModel.addAll(volumes);
		}

		// The selection is restored by an `equals` match against the freshly built wrapper.
		if ((selected != null) && (volumesListModel.contains(selected))) {
			volumesListbox.setSelectedIndex(volumesListModel.indexOf(selected));
		}

		// Entries arrive in facade order, so the header's sort is applied again afterwards.
		sortVolumesListModel();
	}

	protected void sortVolumesListModel() {
		// Without a sorted header the model keeps its insertion order.
		Listheader listheader = volumesListbox.getSortedHeader();
		if (listheader == null)
			return;
		// Only the direction "ascending" picks the ascending comparator; any other value uses the
		// descending one.
		Boolean ascending = Boolean.valueOf(listheader.getSortDirection()
				.equals("ascending"));
		Comparator comparator = ascending.booleanValue() ? listheader
				.getSortAscending() : listheader.getSortDescending();
				volumesListModel.sort(comparator, ascending.booleanValue());
	}

	protected List<SelectableVolume> getFullVolumesList() {
		// Fetches the volumes the facade returns for the current user and wraps each one for
		// selection.
		List<Volume> volumes = VolumeFacade.make()
				.getVolumesForUser(SessionUtil.getCurrentUser());

		List selectableVolumes = new ArrayList(volumes.size());
		for (Volume v : volumes)
			selectableVolumes.add(new SelectableVolume(v));
		return selectableVolumes;
	}

	public void onDeleteSetup(Event event) {
		// A non-super user is silently ignored; no dialog opens.
		if (!SessionUtil.getCurrentUser().isSuperUser()) {
			return;
		}
		SelectableVolume volume = (SelectableVolume) event.getData();
		// The dialog is a child of this window, and `autoDetach` is false so it outlives its
		// submit and later steps can read its selected object; submitting fires
		// `onDeleteBulkWarning`.
		deleteWindow = ((GenericSelectedObjectWindow)Executions.createComponents("/Volume/delete.zul", this, null));
		deleteWindow.setSelectedObject(volume);
		deleteWindow.setSubmitEvent("onDeleteBulkWarning");
		deleteWindow.setAutoDetach(false);
		deleteWindow.doHighlighted();
	}

	public void onDeleteBulkWarning(Event event) {
		if (this.deleteWindow == null) {
			throw new IllegalStateException(
					"Delete window object is not available");
		}

		// Reloads the volume by id rather than using the wrapper held by the dialog.
		Volume volume = EntityManagerFacade.findPOJO(Volume.class,
				this.deleteWindow.getSelectedObject().getId());

		// Copied into a `LinkedList` so later steps can use it as a queue with `pop` and
		// `element`.
		LinkedList dsps = new LinkedList(
				DiskSafeFacade.make().getDiskSafePointersForVolume(volume));

		// If the volume has disk safes, a warning lists them and its submit fires
		// `onDeleteCheckForDiskSafes`; with none, the chain jumps to `onDelete`.
		if (!dsps.isEmpty()) {
			this.bulkDeleteWarningWindow = ((GenericSelectedListModelListWindow)Executions
					.createComponents("/DiskSafe/bulk-delete-warning.zul", this,
							null));
			this.bulkDeleteWarningWindow
			.setListModelList(new BindingListModelList(dsps, true));
			this.bulkDeleteWarningWindow
			.setSubmitEvent("onDeleteCheckForDiskSafes");
			this.bulkDeleteWarningWindow.doHighlighted();
		} else {
			Events.echoEvent("onDelete", this, null);
		}
	}

	public void onDeleteCheckForDiskSafes(Event event) {
		// The data is the list sent by the warning window's submit; an empty list goes straight to
		// deleting the volume.
		LinkedList dsps = (LinkedList) event.getData();

		if (!dsps.isEmpty()) {
			this.deleteDiskSafeResultsWindow = ((BulkResultsWindow)Executions
					.createComponents("/DiskSafe/bulk-delete-disk-safes-results.zul",
							null, null));

			// `element` peeks at the head without removing it, so the busy text names the disk
			// safe that the next step will pop.
			Clients.showBusy(ELFunctions
					.getMessageWithParams(
							"Messages.UI.deleting-disk-safe-x",
							new Object[] { ((DiskSafePointer) dsps.element())
									.getDescription() }));
			Events.echoEvent("onDoDeleteDiskSafe", this, dsps);
		} else {
			Events.echoEvent("onDelete", this, null);
		}
	}

	/**
	 * Handles one disk safe per request. Trace with the queue [A, B, C]: it pops A and deletes it,
	 * shows busy for B and echoes [B, C]; the next call handles B, then C. Once the queue is empty
	 * it chooses one of the branches below.
	 */
	public void onDoDeleteDiskSafe(Event event) {
		Clients.clearBusy();

		LinkedList dsps = (LinkedList) event.getData();
		DiskSafePointer dsp = (DiskSafePointer) dsps.pop();

		// The count rises before the attempt, so failed disk safes are counted as well.
		this.deleteDiskSafeResultsWindow.addEntityCount();
		try {
			DiskSafeFacade.make().delete(SessionUtil.buildActivitySource(), dsp);
		} catch (DiskSafeException ex) {
			this.deleteDiskSafeResultsWindow.addError(dsp.getDescription(),
					ex.getMessage(), "disk-safe");
			this.deleteDiskSafeResultsWindow.addErrorCount();
		}
		if (!dsps.isEmpty()) {
			Clients.showBusy(ELFunctions
					.getMessageWithParams(
							"Messages.UI.deleting-disk-safe-x",
							new Object[] { ((DiskSafePointer) dsps.element())
									.getDescription() }));
			Events.echoEvent("onDoDeleteDiskSafe", this, dsps);
		} else if (this.deleteDiskSafeResultsWindow.hasErrorCount()) {
			this.deleteWindow.detach();
			this.deleteWindow = null;
			this.deleteDiskSafeResultsWindow.display();
		} else {
			this.deleteDiskSafeResultsWindow.detach();
			this.deleteDiskSafeResultsWindow = null;
			Events.echoEvent("onDelete", this, null);
		}
	}

	public void onDelete(Event event) {
		if (this.deleteWindow == null) {
			throw new IllegalStateException(
					"Delete window object is not available");
		}
		// The busy text goes up before the work, and the work runs in the echoed `onDoDelete`.
		Clients.showBusy(ELFunctions.getMessageWithParams(
				"Messages.UI.deleting-volume",
				this.deleteWindow.getSelectedObject().getName()));

		Events.echoEvent("onDoDelete", this, null);
	}

	public void onDoDelete(Event event) {
		Clients.clearBusy();
		if (this.deleteWindow == null) {
			throw new IllegalStateException(
					"Delete window object is not available");
		}

		Volume volume = EntityManagerFacade.findPOJO(Volume.class,
				this.deleteWindow.getSelectedObject().getId());
		// A failure shows an error box, and in both outcomes the dialog is detached and cleared,
		// so an `onDelete` without a new setup throws.
		try {
			VolumeFacade.make().deleteVolume(SessionUtil.buildActivitySource(), volume);
			Messagebox.show(
					ELFunctions.getMessageWithParams(
							"Messages.UI.successfully-deleted-volume",
							new Object[] { volume.getName() }),
							ELFunctions.getLabel("Labels.UI.success"), 1, Messagebox.NONE);
		} catch (VolumeException ex) {
			showErrorBox(ex, "Messages.UI.could-not-delete-volume",
					new Object[] { volume.getName() });
		}
		this.deleteWindow.detach();
		this.deleteWindow = null;
	}

	public void onRemoveSetup(Event event) {
		// Mirrors `onDeleteSetup`; submitting the dialog fires `onRemoveBulkWarning`.
		if (!SessionUtil.getCurrentUser().isSuperUser()) {
			return;
		}
		SelectableVolume volume = (SelectableVolume) event.getData();
		this.removeWindow = ((GenericSelectedObjectWindow)Executions.createComponents("/Volume/remove.zul", this, null));
		this.removeWindow.setSelectedObject(volume);
		this.removeWindow.setSubmitEvent("onRemoveBulkWarning");
		this.removeWindow.setAutoDetach(false);
		this.removeWindow.doHighlighted();
	}

	public void onRemoveBulkWarning(Event event) {
		if (this.removeWindow == null) {
			throw new IllegalStateException(
					"Remove window object is not available");
		}

		Volume volume = EntityManagerFacade.findPOJO(Volume.class,
				this.removeWindow.getSelectedObject().getId());

		LinkedList dsps = new LinkedList(
				DiskSafeFacade.make().getDiskSafePointersForVolume(volume));
		// If the volume has disk safes, a warning lists them and its submit fires
		// `onRemoveCheckForDiskSafes`; with none, the chain jumps to `onRemove`.
		if (!dsps.isEmpty()) {
			this.bulkRemoveWarningWindow = ((GenericSelectedListModelListWindow)Executions
					.createComponents("/DiskSafe/bulk-remove-warning.zul", this,
							null));
			this.bulkRemoveWarningWindow
			.setListModelList(new BindingListModelList(dsps, true));
			this.bulkRemoveWarningWindow
			.setSubmitEvent("onRemoveCheckForDiskSafes");
			this.bulkRemoveWarningWindow.doHighlighted();
		} else {
			Events.echoEvent("onRemove", this, null);
		}
	}

	public void onRemoveCheckForDiskSafes(Event event) {
		// The list comes from the remove warning's submit; an empty list skips to removing the
		// volume.
		LinkedList dsps = (LinkedList) event.getData();

		if (!dsps.isEmpty()) {
			this.removeDiskSafeResultsWindow = ((BulkResultsWindow)Executions
					.createComponents("/DiskSafe/bulk-remove-disk-safes-results.zul",
							null, null));

			Clients.showBusy(ELFunctions
					.getMessageWithParams(
							"Messages.UI.detaching-disk-safe-x",
							new Object[] { ((DiskSafePointer) dsps.element())
									.getDescription() }));
			Events.echoEvent("onDoRemoveDiskSafe", this, dsps);
		} else {
			Events.echoEvent("onRemove", this, null);
		}
	}

	/**
	 * Same queue-driven loop as `onDoDeleteDiskSafe`, but each disk safe goes through
	 * `DiskSafeFacade.remove` and the busy text uses the detaching message.
	 */
	public void onDoRemoveDiskSafe(Event event) {
		Clients.clearBusy();

		LinkedList dsps = (LinkedList) event.getData();
		DiskSafePointer dsp = (DiskSafePointer) dsps.pop();

		// Counted before the attempt, so failures also add to the total.
		this.removeDiskSafeResultsWindow.addEntityCount();
		try {
			DiskSafeFacade.make().remove(SessionUtil.buildActivitySource(), dsp, false);
		} catch (DiskSafeException ex) {
			this.removeDiskSafeResultsWindow.addError(dsp.getDescription(),
					ex.getMessage(), "disk-safe");
			this.removeDiskSafeResultsWindow.addErrorCount();
		}
		if (!dsps.isEmpty()) {
			Clients.showBusy(ELFunctions
					.getMessageWithParams(
							"Messages.UI.detaching-disk-safe-x",
							new Object[] { ((DiskSafePointer) dsps.element())
									.getDescription() }));
			Events.echoEvent("onDoRemoveDiskSafe", this, dsps);
		} else if (this.removeDiskSafeResultsWindow.hasErrorCount()) {
			this.removeWindow.detach();
			this.removeWindow = null;
			this.removeDiskSafeResultsWindow.display();
		} else {
			this.removeDiskSafeResultsWindow.detach();
			this.removeDiskSafeResultsWindow = null;
			Events.echoEvent("onRemove", this, null);
		}
	}

	public void onRemove(Event event) {
		if (this.removeWindow == null) {
			throw new IllegalStateException(
					"Remove window object is not available");
		}
		// The busy message is shown first, and the removal runs in the echoed `onDoRemove`.
		Clients.showBusy(ELFunctions.getMessageWithParams(
				"Messages.UI.removing-volume",
				this.removeWindow.getSelectedObject().getName()));

		Events.echoEvent("onDoRemove", this, null);
	}

	public void onDoRemove(Event event) {
		Clients.clearBusy();
		if (this.removeWindow == null) {
			throw new IllegalStateException(
					"Remove window object is not available");
		}

		Volume volume = EntityManagerFacade.findPOJO(Volume.class,
				this.removeWindow.getSelectedObject().getId());
		// Reports success or failure, then detaches and clears the dialog either way, which ends
		// the chain.
		try {
			VolumeFacade.make().removeVolume(SessionUtil.buildActivitySource(), volume);
			Messagebox.show(
					ELFunctions.getMessageWithParams(
							"Messages.UI.successfully-removed-volume",
							new Object[] { volume.getName() }),
							ELFunctions.getLabel("Labels.UI.success"), 1, Messagebox.NONE);
		} catch (VolumeException ex) {
			showErrorBox(ex, "Messages.UI.could-not-remove-volume",
					new Object[] { volume.getName() });
		}
		this.removeWindow.detach();
		this.removeWindow = null;
	}
}

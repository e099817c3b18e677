package com.dalralin.control.web.volume;

import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.DiskSafeException;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeException;
import com.dalralin.control.facade.VolumeFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.cdp.Controller.SelectableCDP;
import com.dalralin.control.web.component.BulkResultsWindow;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.component.GenericSelectedListModelListWindow;
import com.dalralin.control.web.component.GenericSelectedObjectWindow;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.control.web.volume.Controller.SelectableVolume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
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

/**
 * Lists the volumes the current user may see and keeps them in sync through application-wide and
 * session event queues. Remove and delete run as chains of echoed events, so each step can show a
 * busy message before the next one does its work.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Key used to retrieve the paging size.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "volumesPerPage";

	/**
	 * Location of the bulk delete warning window component.
	 */
	protected static final String BULK_DELETE_WARNING_URL = "/DiskSafe/bulk-delete-warning.zul";

	/**
	 * Location of the bulk remove warning window component.
	 */
	protected static final String BULK_REMOVE_WARNING_URL = "/DiskSafe/bulk-remove-warning.zul";

	/**
	 * The default maximum number of volumes per page.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;

	/**
	 * The default number of volumes per page.
	 */
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;

	/**
	 * The pager for the list of volumes.
	 */
	private Paging listPager;

	/**
	 * The input box that controls the number of items per list page.
	 */
	private Intbox itemsPerPage;

	/**
	 * The listbox that displays the list of volumes.
	 */
	private Listbox volumesListbox;

	private BindingListModelList<SelectableVolume> volumesListModel = new BindingListModelList<SelectableVolume>(new ArrayList<SelectableVolume>(),
			false);

	/**
	 * The checkbox that is used to 'check all' rows in the volume list.
	 */
	private Checkbox checkAllCheckbox;

	/**
	 * These fields are set when their window opens and set back to null when the flow ends. The
	 * handlers that need them throw IllegalStateException when they are null.
	 */
	protected BulkResultsWindow bulkResultsWindow;
	protected GenericSelectedObjectWindow<SelectableVolume> deleteWindow;
	protected GenericSelectedObjectWindow<SelectableVolume> removeWindow;

	/**
	 * The window component that asks whether to delete the disk safes for a
	 * single volume.
	 */
	protected GenericSelectedListModelListWindow<DiskSafe> bulkDeleteWarningWindow;

	/**
	 * The window component that asks whether to remove the disk safes for a
	 * single volume.
	 */
	protected GenericSelectedListModelListWindow<DiskSafe> bulkRemoveWarningWindow;

	@Override
	@SuppressWarnings("unchecked")
	public void afterCompose() {
		// Wiring must run first, because itemsPerPage, listPager, checkAllCheckbox and
		// volumesListbox are all read below.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		// This reads volumesListbox, so it relies on the wiring above and not on the lookup on the
		// next line.
		updateVolumesListModel();
		volumesListbox = (Listbox) getFellow("volumesListbox");

		// The application-scope queue carries events from every session. Each handler therefore
		// rechecks the current user's permission before changing the list.
		EventQueues.lookup("volumeEventQueue", EventQueues.APPLICATION, true).subscribe(new EventListener() {

			@Override
			public void onEvent(Event anEvent) throws Exception {
				String eventName = anEvent.getName();

				if (eventName.equals("onVolumeCreated")) {
					onVolumeCreated(anEvent);
				} else if (eventName.equals("onVolumeUpdated")) {
					onVolumeUpdated(anEvent);
				} else if (eventName.equals("onVolumesUpdated")) {
					onVolumesUpdated(anEvent);
				} else if (eventName.equals("onVolumeDeleted")) {
					onVolumeDeleted(anEvent);
				}
			}
		});

		EventQueues.lookup("cdpEventQueue", EventQueues.APPLICATION, true).subscribe(new EventListener() {

			@Override
			public void onEvent(Event anEvent) throws Exception {
				String eventName = anEvent.getName();

				if (eventName.equals("onCDPStatsUpdated")) {
					onCDPStatsUpdated(anEvent);
				}
			}
		});

		// The filter lives in the session, so only this session's queue can change it, and the
		// whole list is rebuilt.
		EventQueues.lookup("volumeEventQueue", EventQueues.SESSION, true).subscribe(new EventListener() {

			@Override
			public void onEvent(Event anEvent) throws Exception {
				String eventName = anEvent.getName();

				if (eventName.equals("onVolumeFilterChanged")) {
					updateVolumesListModel();
				}
			}
		});
	}

	public ListModelList<SelectableVolume> getVolumesModel() {
		return volumesListModel;
	}

	public void onClick$editVolume(Event anEvent) {
		SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(anEvent);
		Events.postEvent(new Event("onEditSetup", null, volume));
	}

	public void onSelect$volumesListbox(Event anEvent) {
		SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(anEvent);
		Events.postEvent(new Event("onVolumeSelected", null, volume));
	}
	
	/**
	 * Fires when the items per page is changed.
	 */
	public void onChange$itemsPerPage(Event anEvent) {
		// Showing the busy message and then echoing the event makes the client display the message
		// before the work runs. onClearBusy removes it afterwards.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Fires when the items per page is OK is clicked.
	 */
	public void onOK$itemsPerPage(Event anEvent) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Fires after the user changed the number of rows in the list.
	 */
	public void onItemsPerPageChanged(Event anEvent) throws TaskException {
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		updateVolumesListModel();
		Events.echoEvent("onClearBusy", this, null);
	}

	/**
	 * Fires after the change setting the items per page.
	 */
	public void onClearBusy(Event anEvent) {
		Clients.clearBusy();
	}

	/**
	 * Fires when the user clicks the 'check all' checkbox.
	 */
	public void onCheck$checkAllCheckbox(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	/**
	 * Fires after the change for the checkbox.
	 */
	public void onDoCheckAll(Event evt) {
		// This walks the whole model, every page and not just the visible one. Each set() with the
		// same object is what fires the change event that re-renders the row; mutating the object
		// alone does not.
		for (int x = 0; x < volumesListModel.getSize(); x++) {
			SelectableVolume vol = volumesListModel.get(x);
			vol.setSelected(checkAllCheckbox.isChecked());
			volumesListModel.set(x, vol);
		}

		Clients.clearBusy();
	}
	
	/**
	 * Fires when the user clicks on the CDP server anchor.
	 */
	public void onClick$cdpServerAnchor(Event anEvent) {
		SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(anEvent);

		// A volume without a CDP makes the click do nothing.
		if (volume.getCdp() != null) {
			String dashboardURL = WebUtil.getDashboardURL(volume.getCdp());

			if (dashboardURL == null) {
				showErrorBox("Messages.UI.could-not-log-into-cdp",
						new Object[] { volume.getCdp().getName() });
			} else if (dashboardURL.equals("powersubusernotsupported")) {
				showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration",
						new Object[] { volume.getCdp().getName() });
			} else {
				Executions.getCurrent().sendRedirect(dashboardURL, "_blank");
			}
		}
	}

	/**
	 * Fires on a volumeCreated event. Adds the new volume to the list if the
	 * current user has permission to see it.
	 * 
	 * @param anEvent
	 *            The event containing the new volume.
	 */
	protected void onVolumeCreated(Event anEvent) {
		SelectableVolume volume = (SelectableVolume) anEvent.getData();

		if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
			return;
		}

		// Relies on SelectableVolume equality so that an event repeated across queues, or a volume
		// that is already loaded, adds no duplicate.
		if (!volumesListModel.contains(volume)) {
			volumesListModel.add(volume);
		}
	}

	/**
	 * Fires on a volumeUpdated event. Updates a modified volume in the list. If
	 * the volume is not in the current list, then it is added when it matches
	 * the current filter. If the current user no longer has permission to see
	 * the volume, it is removed from the list.
	 * 
	 * @param anEvent
	 *            The event containing the updated volume.
	 */
	protected void onVolumeUpdated(Event anEvent) {
		SelectableVolume volume = (SelectableVolume) anEvent.getData();

		if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
			// When permission has been revoked, the volume is dropped from the list.
			if (volumesListModel.contains(volume)) {
				volumesListModel.remove(volume);
			}
			return;
		}

		// Updated volumes already have their cache statistics preserved in the
		// event data.
		if (volumesListModel.contains(volume)) {
			// Volume already exists in the display list. Replace the current
			// object with the one from the event.
			volumesListModel.set(volumesListModel.indexOf(volume), volume);
		} else {
			VolumeListFilter volumesListFilter = (VolumeListFilter) getAttribute("volumesListFilter", Component.SESSION_SCOPE);
			
			// A null filter means no filter, so every permitted volume is added.
			if (volumesListFilter == null || volumesListFilter.matches(volume)) {
				volumesListModel.add(volume);
			}
		}
	}

	/**
	 * Fires on a volumesUpdated event. Updates all modified volumes in the
	 * list. If a volume is not in the current list, then it is not added.
	 * 
	 * @param anEvent
	 *            The event containing the updated volumes.
	 */
	@SuppressWarnings("unchecked")
	protected void onVolumesUpdated(Event anEvent) {
		List<SelectableVolume> volumes = (List<SelectableVolume>) anEvent
				.getData();

		for (SelectableVolume volume : volumes) {
			if (!SessionUtil.userHasVolumePermission(volume.getVolume())) {
				// No permission for this volume. Skip it.
				continue;
			}

			// Updated volumes already have their cache statistics preserved in
			// the event data.
			if (volumesListModel.contains(volume)) {
				// Volume already exists in the display list. Replace the
				// current object with the one from the event.
				volumesListModel.set(volumesListModel.indexOf(volume), volume);
			}
		}
	}

	/**
	 * Fires on a volumeDeleted event. This rebuilds the list of volumes and
	 * closes an open delete window.
	 * 
	 * @param anEvent
	 *            The event containing the deleted volume.
	 */
	protected void onVolumeDeleted(Event anEvent) {
		// Get an updated version of the list of volumes.
		updateVolumesListModel();

		// Only closes a delete window found in this desktop by its ID. The deleteWindow field is
		// left as it is.
		Component windowComponent = WebUtil.getComponentById(Executions
				.getCurrent().getDesktop(), "deleteWindow");

		if (windowComponent != null) {
			windowComponent.detach();
		}
	}

	/**
	 * Fires on a cdpStatsUpdated event. This will find any volumes belonging
	 * to the CDP and update them in the list.
	 * 
	 * @param anEvent
	 *            The event containing the updated selectable CDP.
	 */
	protected void onCDPStatsUpdated(Event anEvent) {
		SelectableCDP cdp = (SelectableCDP) anEvent.getData();
		User currentUser = SessionUtil.getCurrentUser();

		// If the current user does not have access to the CDP, then we will not
		// update any of its volumes.
		if (!UserFacade.canUserAccessCDP(currentUser, cdp.getCdp())) {
			return;
		}

		for (int x = 0; x < volumesListModel.size(); x++) {
			SelectableVolume v = volumesListModel.get(x);
			// Volumes are matched by CDP ID. Every listed volume is expected to have a CDP.
			if (v.getCdp().getId().equals(cdp.getId())) {
				v.updateCacheStats();
				// Setting the same object again fires the change event that re-renders the row.
				volumesListModel.set(x, v);
			}
		}
	}

	/**
	 * Takes the user to the remove volume window.
	 * 
	 * @param anEvent
	 *            The event containing the selected volume.
	 */
	public void onClick$removeVolume(Event anEvent) {
		SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(anEvent);
		// Echoed rather than handled here, so the setup runs in a later request.
		Events.echoEvent(new Event("onRemoveSetup", this, volume));
	}

	/**
	 * Fires the setup for a remove volume.
	 * 
	 * @param anEvent
	 *            The event containing the volume to remove.
	 */
	public void onRemoveSetup(Event anEvent) {
		// Only super users can remove volumes.
		if (!SessionUtil.getCurrentUser().isSuperUser()) {
			// Non-super users get no window and no message.
			return;
		}

		// Create the removeWindow component.
		SelectableVolume volume = (SelectableVolume) anEvent.getData();

		// The cast relies on the root of remove.zul being a GenericSelectedObjectWindow.
		removeWindow = (GenericSelectedObjectWindow<SelectableVolume>) Executions.createComponents("/Volume/remove.zul", this, null);
		removeWindow.setSelectedObject(volume);
		removeWindow.setSubmitEvent("onRemoveBulkWarning");
		// The window must stay attached through the whole event chain, because later steps read
		// its selected volume. It is detached explicitly in onDoRemove or when a detach fails.
		removeWindow.setAutoDetach(false);
		removeWindow.doHighlighted();
	}
	
	/**
	 * Fires on the bulk remove warning check event. This will check to see if
	 * the user may detach the disk safes for the volume. If there are disk
	 * safes, this fires the bulk remove warning window component.
	 * 
	 * @param anEvent
	 *            The onRemoveBulkWarning event.
	 */
	public void onRemoveBulkWarning(Event anEvent) {
		if (removeWindow == null) {
			throw new IllegalStateException("Remove window object is not available");
		}
		
		// The volume is reloaded because disk safes may have been attached since the list was
		// loaded.
		Volume volume = VolumeFacade.getVolumeById(removeWindow.getSelectedObject().getId());
		
		// Check to see if there are any disk safes to detach.
		LinkedList<DiskSafe> diskSafes = new LinkedList<DiskSafe>(DiskSafeFacade.getDiskSafesForVolume(volume));
		
		if (diskSafes.isEmpty() == false) {
			// Yes, we have disk safes to detach, ask the user for verification.
			bulkRemoveWarningWindow = (GenericSelectedListModelListWindow<DiskSafe>) Executions.createComponents(BULK_REMOVE_WARNING_URL, this, null);
			// The warning window must send back a LinkedList as event data, because
			// onRemoveCheckForDiskSafes casts it and later steps pop from it.
			bulkRemoveWarningWindow.setListModelList(new BindingListModelList<DiskSafe>(diskSafes, true));
			bulkRemoveWarningWindow.setSubmitEvent("onRemoveCheckForDiskSafes");
			bulkRemoveWarningWindow.doHighlighted();
		} else {
			// No disk safes to detach, just remove the volume.
			Events.echoEvent("onRemove", this, null);
		}
	}
	
	/**
	 * Fires on the bulk remove warning confirmation event. We will set up and
	 * begin detaching disk safes for the current volume.
	 * 
	 * @param anEvent
	 *            The onRemoveCheckForDiskSafes event.
	 */
	@SuppressWarnings("unchecked")
	public void onRemoveCheckForDiskSafes(Event anEvent) {
		LinkedList<DiskSafe> diskSafes = (LinkedList<DiskSafe>) anEvent.getData();
		
		if (diskSafes.isEmpty() == false) {
			// This is created as a root component, not a child of this window, and stays hidden.
			// It is only displayed if some detach fails.
			bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null, null);
			bulkResultsWindow.setResultsImage("disk-safe");
			bulkResultsWindow.setResultsCaption("Messages.UI.bulk-remove-results");
			bulkResultsWindow.setResultsAction("Labels.UI.disk-safes-successfully-detached");
			bulkResultsWindow.setResultsName("Labels.UI.disk-safe-name");
			bulkResultsWindow.setVisible(false);
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.detaching-disk-safe-x", diskSafes.element().getName()));
			Events.echoEvent("onDoRemoveDiskSafe", this, diskSafes);
		} else {
			// No disk safes to detach, just remove the volume.
			Events.echoEvent("onRemove", this, null);
		}
	}

	/**
	 * Fires after the user initiates detach action. This detaches the first
	 * disk safe from the CDP and fires another onDoRemoveDiskSafe event to
	 * detach the next disk safe. When there are no more disk safes to detach
	 * this method shows the results if any detach failed, otherwise it fires
	 * the onRemove event.
	 * 
	 * @param anEvent
	 *            The onDoRemoveDiskSafe event.
	 */
	@SuppressWarnings("unchecked")
	public void onDoRemoveDiskSafe(Event anEvent) {
		// Each event detaches exactly one disk safe. With 3 disk safes there are 3
		// onDoRemoveDiskSafe events, then one onRemove if none failed. Each step clears the busy
		// message before the next showBusy.
		Clients.clearBusy();
		LinkedList<DiskSafe> diskSafes = (LinkedList<DiskSafe>) anEvent.getData();
		// pop() removes the head, and the same list is passed on as data to the next event. The
		// earlier steps guarantee it is not empty on entry.
		DiskSafe diskSafe = diskSafes.pop();
		bulkResultsWindow.addEntityCount();
		
		try {			
			DiskSafeFacade.removeDiskSafeFromCDP(diskSafe);
		} catch (DiskSafeException ex) {
			// A failure is recorded and the loop goes on with the remaining disk safes.
			bulkResultsWindow.addError(diskSafe.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()), "disk-safe");
			bulkResultsWindow.addErrorCount();
		}
		
		if (diskSafes.isEmpty() == false) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.detaching-disk-safe-x", diskSafes.element().getName()));
			Events.echoEvent("onDoRemoveDiskSafe", this, diskSafes);
		} else {
			// If any detach failed, the volume is not removed: the remove window closes and only
			// the results are shown.
			if (bulkResultsWindow.hasErrorCount()) {
				removeWindow.detach();
				removeWindow = null;
				bulkResultsWindow.display();
			} else {
				bulkResultsWindow.detach();
				bulkResultsWindow = null;
				Events.echoEvent("onRemove", this, null);
			}
		}
	}

	/**
	 * Fires on a bulk remove warning remove confirmation event. We will fire 
	 * the onDoRemove event after displaying a busy box with the volume's name.
	 * 
	 * @param anEvent
	 *            The onRemove event.
	 */
	public void onRemove(Event anEvent) {
		if (removeWindow == null) {
			throw new IllegalStateException("Remove window object is not available");
		}
		
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.removing-volume", removeWindow.getSelectedObject().getName()));
		Events.echoEvent("onDoRemove", this, null);
	}

	/**
	 * Fires after the volume removal has been confirmed by the user and the
	 * disk safes associated with the volume has been confirmed by the user
	 * (if any).
	 * 
	 * @param anEvent
	 *            The onDoRemove event.
	 */
	public void onDoRemove(Event anEvent) {
		// Cleared before the state check, so the busy message also goes away when the check
		// throws.
		Clients.clearBusy();
		
		if (removeWindow == null) {
			throw new IllegalStateException("Remove window object is not available");
		}
		
		Volume volume = VolumeFacade.getVolumeById(removeWindow.getSelectedObject().getId());
		
		try {			
			// On failure an error box is shown. The window is closed in both cases.
			VolumeFacade.removeVolumeFromCDP(volume);
			WebUtil.showSuccessBox("Messages.UI.successfully-removed-volume", volume.getName());
		} catch (VolumeException ex) {
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-remove-volume", new Object[] { volume.getName() });
		}
		
		removeWindow.detach();
		removeWindow = null;
	}

	/**
	 * Takes the user to the delete volume window.
	 * 
	 * @param anEvent
	 *            The event containing the selected volume.
	 */
	public void onClick$deleteVolume(Event anEvent) {
		SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(anEvent);
		// Echoed rather than handled here, so the setup runs in a later request.
		Events.echoEvent(new Event("onDeleteSetup", this, volume));
	}

	/**
	 * Fires the setup for a delete volume.
	 * 
	 * @param anEvent
	 *            The event containing the volume to delete.
	 */
	public void onDeleteSetup(Event anEvent) {
		// Only super users can delete volumes.
		if (!SessionUtil.getCurrentUser().isSuperUser()) {
			return;
		}

		// Create the deleteWindow component.
		SelectableVolume volume = (SelectableVolume) anEvent.getData();

		// Need to check if any other users or any other users groups have
		// access to this volume.
		Volume fullVolume = VolumeFacade.getVolumeById(volume.getId());
		boolean associatedWithOtherUsers = false;
		boolean associatedWithOtherGroups = false;

		Collection<User> users = fullVolume.getUsers();

		for (User user : users) {
			// Only users other than the current one count. A volume owned solely by this user
			// leaves the flag false.
			if (!user.getId().equals(SessionUtil.getCurrentUser().getId())) {
				associatedWithOtherUsers = true;
				break;
			}
		}

		// Any group at all counts, including one the current user belongs to.
		if (fullVolume.getGroups().size() > 0) {
			associatedWithOtherGroups = true;
		}

		// These flags are passed to delete.zul as creation arguments.
		Map<Object, Object> arg = new HashMap<Object, Object>();
		arg.put("hasOtherUsers", associatedWithOtherUsers);
		arg.put("hasOtherGroups", associatedWithOtherGroups);

		deleteWindow = (GenericSelectedObjectWindow<SelectableVolume>) Executions
				.createComponents("/Volume/delete.zul", this, arg);
		deleteWindow.setSelectedObject(volume);
		deleteWindow.setSubmitEvent("onDeleteBulkWarning");
		// The window must stay attached through the whole delete chain. It is detached in
		// onDoDelete or when a delete fails.
		deleteWindow.setAutoDetach(false);
		deleteWindow.doHighlighted();
	}

	/**
	 * Fires on the bulk delete warning check event. This will check to see if
	 * the user may delete the disk safes for the volume. If there are disk
	 * safes, this fires the bulk delete warning window component.
	 * 
	 * @param anEvent
	 *            The onDeleteBulkWarning event.
	 */
	public void onDeleteBulkWarning(Event anEvent) {
		if (deleteWindow == null) {
			throw new IllegalStateException(
					"Delete window object is not available");
		}

		// Need an up to date version since more can be added at anytime.
		Volume volume = VolumeFacade.getVolumeById(deleteWindow
				.getSelectedObject().getId());

		// Check to see if there are any disk safes to delete.
		LinkedList<DiskSafe> diskSafes = new LinkedList<DiskSafe>(
				DiskSafeFacade.getDiskSafesForVolume(volume));

		if (diskSafes.isEmpty() == false) {
			// Yes, we have disk safes to delete, ask user for verification.
			bulkDeleteWarningWindow = (GenericSelectedListModelListWindow<DiskSafe>) Executions
			.createComponents(BULK_DELETE_WARNING_URL, this, null);
			// The warning window must send back a LinkedList, because onDeleteCheckForDiskSafes
			// casts the event data to one.
			bulkDeleteWarningWindow.setListModelList(new BindingListModelList<DiskSafe>(
					diskSafes, true));
			bulkDeleteWarningWindow.setSubmitEvent("onDeleteCheckForDiskSafes");
			bulkDeleteWarningWindow.doHighlighted();
		} else {
			// No disk safes to delete, just delete the volume.
			Events.echoEvent("onDelete", this, null);
		}
	}

	/**
	 * Fires on the bulk delete warning confirmation event. We will set up and
	 * begin deleting disk safes for the current volume.
	 * 
	 * @param anEvent The onDeleteCheckForDiskSafes event.
	 */
	@SuppressWarnings("unchecked")
	public void onDeleteCheckForDiskSafes(Event anEvent) {
		LinkedList<DiskSafe> diskSafes = (LinkedList<DiskSafe>) anEvent.getData();

		if (diskSafes.isEmpty() == false) {
			bulkResultsWindow = (BulkResultsWindow) Executions
					.createComponents("/Includes/bulk-results.zul",
							null, null);
			bulkResultsWindow.setResultsImage("disk-safe");
			bulkResultsWindow.setResultsCaption("Messages.UI.bulk-delete-results");
			bulkResultsWindow.setResultsAction("Labels.UI.disk-safes-successfully-deleted");
			bulkResultsWindow.setResultsName("Labels.UI.disk-safe-name");
			bulkResultsWindow.setVisible(false);
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-disk-safe-x", diskSafes.element().getName()));
			Events.echoEvent("onDoDeleteDiskSafe", this, diskSafes);
		} else {
			// No disk safes to delete, just delete the volume.
			Events.echoEvent("onDelete", this, null);
		}
	}

	/**
	 * Fires after the user initiates delete action. This deletes the first disk
	 * safe of the CDP and fires another onDoDeleteDiskSafe event to delete the
	 * next disk safe. When there are no more disk safes to delete this method
	 * shows the results if any delete failed, otherwise it fires the onDelete
	 * event.
	 * 
	 * @param anEvent
	 *            The onDoDeleteDiskSafe event.
	 */
	@SuppressWarnings("unchecked")
	public void onDoDeleteDiskSafe(Event anEvent) {
		// Each event deletes exactly one disk safe and re-echoes until the list is empty. This
		// works the same way as onDoRemoveDiskSafe.
		Clients.clearBusy();
		LinkedList<DiskSafe> diskSafes = (LinkedList<DiskSafe>) anEvent.getData();
		DiskSafe diskSafe = diskSafes.pop();
		bulkResultsWindow.addEntityCount();
		
		try {
			DiskSafeFacade.deleteDiskSafeFromCDP(diskSafe);
		} catch (DiskSafeException ex) {
			bulkResultsWindow.addError(diskSafe.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), (Object[]) ex.getVarArgs()), "disk-safe");
			bulkResultsWindow.addErrorCount();
		}
		
		if (diskSafes.isEmpty() == false) {
			Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-disk-safe-x", diskSafes.element().getName()));
			Events.echoEvent("onDoDeleteDiskSafe", this, diskSafes);
		} else {
			// If any delete failed, the volume is kept: the delete window closes and the results
			// are shown.
			if (bulkResultsWindow.hasErrorCount()) {
				deleteWindow.detach();
				deleteWindow = null;
				bulkResultsWindow.display();
			} else {
				bulkResultsWindow.detach();
				bulkResultsWindow = null;
				Events.echoEvent("onDelete", this, null);
			}
		}
	}

	/**
	 * Shows the busy message with the volume name, then echoes onDoDelete so the message appears
	 * before the deletion runs. The delete window must still be open.
	 */
	public void onDelete(Event anEvent) {
		if (deleteWindow == null) {
			throw new IllegalStateException("Delete window object is not available");
		}
		
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting-volume", deleteWindow.getSelectedObject().getName()));
		Events.echoEvent("onDoDelete", this, null);
	}

	/**
	 * Fires after the volume deletion has been confirmed by the user and the
	 * disk safes associated with the volume has been confirmed by the user
	 * (if any).
	 * 
	 * @param anEvent
	 *            The onDoDelete event.
	 */
	public void onDoDelete(Event anEvent) {
		Clients.clearBusy();
		// Cleared before the state check, so the busy message also goes away when the check
		// throws.
		if (deleteWindow == null) {
			throw new IllegalStateException(
					"Delete window object is not available");
		}

		Volume volume = VolumeFacade.getVolumeById(deleteWindow
				.getSelectedObject().getId());

		try {
			VolumeFacade.deleteVolumeFromCDP(volume);
			WebUtil.showSuccessBox("Messages.UI.successfully-deleted-volume",
					volume.getName());
		} catch (VolumeException ex) {
			WebUtil.showErrorBox(ex,
					"Messages.UI.could-not-delete-volume",
					new Object[] { volume.getName() });
		}

		deleteWindow.detach();
		deleteWindow = null;
	}

	/**
	 * @return A list of all volumes that this user may access and the CacheDP
	 *         servers of those volumes are enabled. This list is not sorted in
	 *         any specific order.
	 */
	protected List<SelectableVolume> getFullVolumesList() {
		// Look up all volumes for this user.
		List<Volume> volumes = UserFacade
				.getVolumesForUser(SessionUtil.getCurrentUser());
		// Create selectable objects from them.
		List<SelectableVolume> selectableVolumes = new ArrayList<SelectableVolume>(
				volumes.size());

		for (Volume v : volumes) {
			// Return only volumes whose CDPs are enabled.
			if (!v.getCdp().isEnabled()) {
				continue;
			}

			SelectableVolume sel = new SelectableVolume(v);
			selectableVolumes.add(sel);
		}
		
		return selectableVolumes;
	}

	/**
	 * Updates the volume list with up to date information. Any filter that has
	 * been set by the user is applied to the list and the current selection is
	 * kept if the selected volume is still listed.
	 */
	protected void updateVolumesListModel() {
		VolumeListFilter volumesListFilter = (VolumeListFilter) getAttribute("volumesListFilter", Component.SESSION_SCOPE);
		// The selection is captured before the model is cleared, because clearing drops it. It is
		// restored below by equality if the volume is still listed.
		Listitem listitem = volumesListbox.getSelectedItem();
		SelectableVolume selected = listitem != null ? (SelectableVolume) listitem.getValue() : null;
		
		volumesListModel.clear();
		
		// Apply the volume filter if there is one.
		if (volumesListFilter != null) {
			volumesListModel.addAll(volumesListFilter.filter(getFullVolumesList()));
		} else {
			volumesListModel.addAll(getFullVolumesList());
		}
		
		if (selected != null && volumesListModel.contains(selected)) {
			volumesListbox.setSelectedIndex(volumesListModel.indexOf(selected));
		}
		
		// The header sort is applied again, since the rebuilt model is in the order the facade
		// returned.
		WebUtil.sortHeaderAndSetDirection(volumesListbox, volumesListModel);
	}
	
	public void onClick$volumeButton(Event anEvent) {
		SelectableVolume volume = (SelectableVolume) WebUtil.getRowBindingData(anEvent);
		String cdpURL = WebUtil.getVolumesURL(volume.getCdp());

		// A null result or a marker string produces an error box. Any other value is opened as a
		// URL in a new window.
		if (cdpURL == null) {
			showErrorBox("Messages.UI.could-not-log-into-cdp",
					new Object[] { volume.getCdp().getName() });
		} else if (cdpURL.equals("nouser")) {
			showErrorBox("Messages.UI.user-does-not-exists-on-cdp",
					new Object[] { volume.getCdp().getName() });
		} else if (cdpURL.equals("notregistered")) {
			showErrorBox("Messages.UI.cdp-not-registered",
					new Object[] { volume.getCdp().getName() });
		} else if (cdpURL.equals("powersubusernotsupported")) {
			showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration",
					new Object[] { volume.getCdp().getName() });
		} else {
			Executions.getCurrent().sendRedirect(cdpURL, "_blank");
		}
	}
}

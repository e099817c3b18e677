/*
 * A ZK window that lists the current user's disk safes, keeps that list current from event queues,
 * and runs the per-disk-safe actions (edit, reopen, close, remove, delete, manage devices).
 * afterCompose wires the components, loads the page size, fills the shared list model and
 * subscribes to an application-wide queue for create, update and delete events and to a session
 * queue for filter changes. Each action starts from the listbox selection: a button posts a named
 * event carrying the first selected entry, and a setup handler opens a dialog. The dialog's submit
 * shows a busy overlay and echoes an "onDo..." event, so the overlay reaches the browser before
 * the blocking request to the CDP server. The static comparators give ascending and descending
 * orders for the sortable columns.
 */
package com.dalralin.control.web.disksafe;

import com.dalralin.backup.server.message.ControlMessagingException;
import com.dalralin.backup.server.message.ControlMessagingFacade;
import com.dalralin.backup.server.message.RemoteException;
import com.dalralin.backup.server.message.RemoteUnrecognizedException;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionLevel;
import com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType;
import com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.cdp.Controller.SelectableCDP;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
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
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

/**
 * Handlers named onClick$x, onCheck$x and similar are bound to the component with id x by
 * Components.addForwards in afterCompose.
 */
public class ListWindow extends GenericAbstractListWindow implements
		AfterCompose {
	static  final long serialVersionUID = 1L;
	/**
	 * Key passed to the inherited page-size helpers when loading and saving the user's
	 * items-per-page value.
	 */
	protected static final String RESULTS_PER_PAGE_KEY ="diskSafesPerPage";
	
	//List window related fields
	private Listbox diskSafesListbox;
	private static final String EDIT_URL = "/DiskSafe/edit.zul";
	private static final String CLOSE_URL = "/DiskSafe/close.zul";
	private static final String REMOVE_URL = "/DiskSafe/remove.zul";
	private static final String DELETE_URL = "/DiskSafe/delete.zul";
	
	final static String DEVICES_URL = "/DiskSafe/devices.zul";
	
	private Paging listPager;
	private Intbox itemsPerPage;
    /**
     * Upper bound and default for the page size, both handed to loadItemsPerPage and
     * setItemsPerPage.
     */
    private final static int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
    private final static int DEFAULT_ITEMS_PER_PAGE = 10;
	/**
	 * Single model behind the listbox, shared by the data binder and every handler below;
	 * contains, indexOf and remove on it rely on SelectableDiskSafe equality.
	 */
	private BindingListModelList diskSafesListModel = new BindingListModelList(new ArrayList(), false);
	
	protected AnnotateDataBinder binder;
	private Checkbox checkAllCheckbox;
	/**
	 * Bulk action buttons; they are filled by Components.wireVariables when a component with a
	 * matching id exists.
	 */
	private Button bulkOpenButton,bulkCloseButton,bulkRemoveButton,bulkVacuumButton,bulkEditButton;
	
	
	/**
	 * Each of these holds the dialog that is open between its setup handler and its "onDo..."
	 * handler, and is null otherwise; the submit and "onDo..." handlers throw
	 * IllegalStateException when it is null.
	 */
	private EditWindow editWindow = null;
	private SelectedDiskSafeWindow closeWindow = null;
	private SelectedDiskSafeWindow removeWindow = null;
	private SelectedDiskSafeWindow deleteWindow = null;
	private DevicesWindow devicesWindow = null;
	
	/*
	 * Default constructor for Zk
	 */
	public ListWindow(){
		
	}

	
	
	@Override
	public void afterCompose() {
		// Wiring must run before anything else here, because the page-size load and
		// updateDiskSafesListModel use itemsPerPage, listPager and diskSafesListbox.
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
		
		// The binder is created after wiring and loadAll runs only once the model has been filled,
		// so the first render shows the current list.
		binder = new AnnotateDataBinder(this);
		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
		
		updateDiskSafesListModel();
		
		binder.loadAll();
		
		//Disk safes queue subscription (general events like deletion / adding / updates)
		EventQueues.lookup("diskSafeEventQueue", "application", true).subscribe(
				new EventListener() {
					@Override
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						// Unknown event names are ignored.
						if(eventName.equals("onDiskSafeCreated")) {
							onDiskSafeCreated(event);
						}else if(eventName.equals("onDiskSafeUpdated")){
							onDiskSafeUpdated(event);
						}else if(eventName.equals("onDiskSafeDeleted")){
							onDiskSafeDeleted(event);
						}else if(eventName.equals("onDiskSafesUpdated")) {
							onDiskSafesUpdated(event);
						}
						
					}
				});
		
		// Session scope: only filter changes made in this user's session trigger a rebuild of the
		// list.
		EventQueues.lookup("diskSafeEventQueue", "session", true).subscribe(
				new EventListener() {
					@Override
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();
						
						if (eventName.equals("onDiskSafeFilterChanged")) {
							updateDiskSafesListModel();
						}
					}
				});
		
		
	}
	
	public ListModelList getDiskSafesModel(){
		return this.diskSafesListModel;	
	}
    
	/*
	 * Returns the first selected disk safe, or null if none is selected
	 */
	protected SelectableDiskSafe getSelectedDiskSafe(){
		// The selection is a Set, so with several rows selected the iterator's order decides which
		// entry counts as first.
		Set selected = this.diskSafesListModel.getSelection();
		Iterator selectedI;
		if(selected == null || selected.isEmpty())
			return null;
		else{
			selectedI = selected.iterator();
			if(selectedI.hasNext()){
				SelectableDiskSafe entry = (SelectableDiskSafe) selectedI.next();
				
				return entry;
			}else{
				return null;
			}
		}
	}
	
	
	/**
	 * Fetches a fresh copy of the disk safe from its CDP before editing; if any of the three
	 * messaging exceptions is caught an error box is shown, aDiskSafe stays null, and no dialog
	 * opens.
	 */
	public void onEditSetup(Event event){
		SelectableDiskSafe diskSafeCacheEntry = (SelectableDiskSafe)event.getData();
		DiskSafe aDiskSafe = null;
		
		try{
			aDiskSafe = ControlMessagingFacade.requestDiskSafeFromCDP(diskSafeCacheEntry.getCdp(), diskSafeCacheEntry.getId());
		
		}catch(RemoteUnrecognizedException ue){
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}catch(RemoteException ex){
			showErrorBox(ex,"Messages.UI.could-not-retrieve-disk-safe-from-cdp");
		}catch(ControlMessagingException ce){
			showErrorBox(ce,"Messages.UI.could-not-retrieve-disk-safe-from-cdp");
		}
		if(aDiskSafe != null){
			diskSafeCacheEntry.setDiskSafe(aDiskSafe);
			// A dialog left from an earlier edit is detached first, so at most one edit dialog is
			// attached to this window at a time.
			if(this.editWindow != null){
				this.editWindow.detach();
				this.editWindow = null;
			}
			this.editWindow = (EditWindow)Executions.createComponents(EDIT_URL, this,null);
			this.editWindow.setDiskSafeCacheEntry(diskSafeCacheEntry);
			this.editWindow.setMaximizable(true);
			this.editWindow.doHighlighted();
		}		
	}
	
	
	
	/**
	 * Validation runs before the busy overlay, so if validate throws, neither the overlay nor the
	 * echoed onDoEdit happens.
	 */
	public void onDiskSafeEdit(Event event){
		if (this.editWindow == null) 
			throw new IllegalStateException("EditWindow object is not available");
		editWindow.validate();
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		// echoEvent sends the event back through the browser, so the busy message is drawn before
		// onDoEdit blocks on the remote request.
		Events.echoEvent("onDoEdit", this, null);
	}
	
	public void onDoEdit(Event event){
		Clients.clearBusy();
		if (this.editWindow == null) 
			throw new IllegalStateException("EditWindow object is not available");
		// Starts from the locally stored disk safe looked up by id and overwrites it with the
		// dialog's values before sending it to the CDP.
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(this.editWindow.getDiskSafeCacheEntry().getId());
		String description = this.editWindow.getDescription();
		pointer.setName(description);
		

		//Get the Agent
		Agent agent = this.editWindow.getAgent();
		pointer.setAgent(agent);
		
		Boolean autoAddDevices = editWindow.getAutoAddDevices();

		Boolean backupPartitionTables = editWindow.getBackupPartitionTables();

		Boolean backupUnmountedDevices = editWindow.getBackupUnmountedDevices();
		
		// Passphrases are copied only for encrypted disk safes; for EncryptionType.NONE the
		// dialog's passphrase fields are not read.
		if(pointer.getEncryptionType() != EncryptionType.NONE){
			String currentEncryptionPassphrase = this.editWindow.getCurrentEncryptionPassphrase();
			String newEncryptionPassphrase = this.editWindow.getEncryptionPassphrase();

			pointer.setExistingPassword(currentEncryptionPassphrase);
			pointer.setNewPassword(newEncryptionPassphrase);
		}
		
		pointer.setBackupAllDevices(autoAddDevices);

		pointer.setBackupPartitionTables(backupPartitionTables);

		pointer.setBackupUnmountedDevices(backupUnmountedDevices);

		
		// Compression
		int compLevel = this.editWindow.getCompressionLevel();
		// Only levels 1, 3 and 5 are mapped (to LOW, MEDIUM and HIGH); any other value, for
		// example 2, leaves the level loaded from storage unchanged.
		if (compLevel == 1)
			pointer.setCompressionLevel(CompressionLevel.LOW);
		else if (compLevel == 3)
			pointer.setCompressionLevel(CompressionLevel.MEDIUM);
		else if (compLevel == 5)
			pointer.setCompressionLevel(CompressionLevel.HIGH);

		String compressionTypeString = this.editWindow.getCompressionType();
		// The type string is matched case-insensitively, so "zlib" and "ZLIB" both give ZLIB; any
		// other string leaves the stored type unchanged.
		if(compressionTypeString.equalsIgnoreCase("QUICKLZ"))
			pointer.setCompressionType(CompressionType.QUICKLZ);
		else if(compressionTypeString.equalsIgnoreCase("ZLIB"))
			pointer.setCompressionType(CompressionType.ZLIB);
		else if(compressionTypeString.equalsIgnoreCase("NONE"))
			pointer.setCompressionType(CompressionType.NONE);

		//File excludes
		pointer.setFileExcludes(this.editWindow.getFileExcludesEnabled());
		pointer.setArchiving(this.editWindow.getArchivingEnabled());
		pointer.setControlPanels(this.editWindow.getControlPanelsEnabled());
		
		// The dialog gives the replication limit as text, and FrequencyLimit.parseFrequencyLimit
		// turns it into the object the disk safe stores.
		FrequencyLimit aLimit = FrequencyLimit.parseFrequencyLimit(this.editWindow.getReplicationFrequencyLimit());
		pointer.setReplicationLimit(aLimit);
		pointer.setRecoveryPointLimit(this.editWindow.getRecoveryPointLimit());
		pointer.setArchivePointLimit(this.editWindow.getArchivePointLimit());
		
		pointer.setVolumeQuotaType(this.editWindow.getQuotaType());
		pointer.setSoftQuotaValue(this.editWindow.getSoftQuota());
		pointer.setHardQuotaValue(this.editWindow.getHardQuota());
		
		//Send it to the CDP server
		try{
			// The dialog is detached only after a successful request; on any caught failure it
			// stays open so the user can correct the values and submit again.
			ControlMessagingFacade.requestEditDiskSafe(pointer);
			
			Clients.clearBusy();
			this.logger.info("Messages.UI.successfully-updated-disk-safe",new Object[]{pointer.getName()});
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-edited-disk-safe-please-wait-for-cdp-update", pointer.getName()), ELFunctions.getLabel("Labels.UI.success"), 
					Messagebox.OK,  Messagebox.NONE);
			this.editWindow.detach();
			this.editWindow = null;
		}catch(RemoteUnrecognizedException ue){
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}catch(RemoteException ex){
			Clients.clearBusy();
			showErrorBox(ex,"Messages.UI.could-not-edit-disk-safe",pointer.getName());
		}catch(ControlMessagingException ce){
			Clients.clearBusy();
			showErrorBox(ce,"Messages.UI.could-not-edit-disk-safe",pointer.getName());
		}
	}
	
	/**
	 * Reached from onClick$reopenDiskSafe, which shows the busy overlay; every path here clears
	 * it.
	 */
	public void onDoReopen(Event event){
		SelectableDiskSafe diskSafeData = (SelectableDiskSafe)event.getData();
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(diskSafeData.getId());
		try{
			ControlMessagingFacade.requestOpenDiskSafe(pointer);
			Clients.clearBusy();
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-reopened-disk-safe"), ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,  Messagebox.NONE);
		}catch(RemoteUnrecognizedException ue){
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}catch(RemoteException ex){
			Clients.clearBusy();
			showErrorBox(ex,"Errors.UI.could-not-reopen-disk-safe",pointer.getName());
		}catch(ControlMessagingException ce){
			Clients.clearBusy();
			showErrorBox(ce,"Errors.UI.could-not-reopen-disk-safe",pointer.getName());
		}
	}
	
	/**
	 * Fetches the device list from the CDP for the cached disk safe, attaches it to a freshly
	 * loaded copy, and swaps that copy into the selected entry before the devices dialog receives
	 * it.
	 */
	public void onManageDevicesSetup(Event evt){
		SelectableDiskSafe diskSafeData = (SelectableDiskSafe)evt.getData();
		try {
			List<Device> deviceList = ControlMessagingFacade.requestDiskSafeDevicesFromCDP(diskSafeData.getCdp(),diskSafeData.getDiskSafe());
			DiskSafe aDS = DiskSafeFacade.getDiskSafeById(diskSafeData.getId());
			aDS.setDevices(deviceList);
			diskSafeData.setDiskSafe(aDS);
			devicesWindow = (DevicesWindow)Executions.createComponents(DEVICES_URL, this, null);
			devicesWindow.setSelectedObject(diskSafeData);
			devicesWindow.doHighlighted();
		}catch(RemoteUnrecognizedException ue){
			Clients.clearBusy();
			showErrorBox(true,"Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException e) {
			Clients.clearBusy();
			showErrorBox(true,e,"Messages.UI.could-not-retrieve-disk-safe-from-cdp");
		}catch(ControlMessagingException ce){
			Clients.clearBusy();
			showErrorBox(true,ce,"Messages.UI.could-not-retrieve-disk-safe-from-cdp");
		}
	}
	
	
	/**
	 * setSubmitEvent tells the dialog which event to send on submit; onCloseDiskSafe below handles
	 * that name.
	 */
	public void onCloseSetup(Event evt) {
		SelectableDiskSafe diskSafeData = (SelectableDiskSafe)evt.getData();
		this.closeWindow =  (SelectedDiskSafeWindow)Executions.createComponents(CLOSE_URL,this,null);
		this.closeWindow.setSubmitEvent("onCloseDiskSafe");
		this.closeWindow.setDiskSafeCacheEntry(diskSafeData);
		this.closeWindow.setMaximizable(true);
		this.closeWindow.doHighlighted();
	}
	
	public void onCloseDiskSafe(Event evt) {
		if (this.closeWindow == null) 
			throw new IllegalStateException("CloseWindow object is not available");
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.closing-disk-safe"));
		Events.echoEvent("onDoClose", this, null);	
		
	}
	
	/**
	 * Unlike the edit flow, the close dialog is detached and the field reset whether the request
	 * succeeded or failed.
	 */
	public void onDoClose(Event event){
		if (this.closeWindow == null) 
			throw new IllegalStateException("CloseWindow object is not available");
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(this.closeWindow.getDiskSafeCacheEntry().getId());
		try{
			ControlMessagingFacade.requestCloseDiskSafe(pointer);
			Clients.clearBusy();
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-closed-disk-safe"), ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,  Messagebox.NONE);
			
		}catch(RemoteUnrecognizedException ue){
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}catch(RemoteException ex){
			Clients.clearBusy();
			showErrorBox(ex,"Errors.UI.could-not-close-disk-safe",pointer.getName());
		}catch(ControlMessagingException ce){
			Clients.clearBusy();
			showErrorBox(ce,"Errors.UI.could-not-close-disk-safe",pointer.getName());
		}
		this.closeWindow.detach();
		this.closeWindow = null;
	}
	
	/**
	 * Same pattern as close: the dialog submits "onRemoveDiskSafe", which echoes "onDoRemove".
	 */
	public void onRemoveSetup(Event evt){
		SelectableDiskSafe diskSafeData = (SelectableDiskSafe)evt.getData();
		this.removeWindow = (SelectedDiskSafeWindow)Executions.createComponents(REMOVE_URL,this,null);
		this.removeWindow.setSubmitEvent("onRemoveDiskSafe");
		this.removeWindow.setDiskSafeCacheEntry(diskSafeData);
		this.removeWindow.setMaximizable(true);
		this.removeWindow.doHighlighted();
	}
	
	public void onRemoveDiskSafe(Event event){
		if(this.removeWindow == null)
			throw new IllegalStateException("Remove window object is not available");
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.removing-disk-safe"));
		Events.echoEvent("onDoRemove", this, null);
		
		
	}
	
	/**
	 * The dialog is detached after the success or error message on every path, so a failed remove
	 * must be started again from the list.
	 */
	public void onDoRemove(Event event){
		if(this.removeWindow == null)
			throw new IllegalStateException("Remove window object is not available");
		
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(this.removeWindow.getDiskSafeCacheEntry().getId());
		
		try{
			ControlMessagingFacade.requestRemoveDiskSafe(pointer);
			Clients.clearBusy();
			
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-detached-disk-safe"), ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,  Messagebox.NONE);
		}catch(RemoteUnrecognizedException ue){
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}catch(RemoteException ex){
			Clients.clearBusy();
			showErrorBox(ex,"Errors.UI.could-not-detach-disk-safe",pointer.getName());
		}catch(ControlMessagingException ce){
			Clients.clearBusy();
			showErrorBox(ce,"Errors.UI.could-not-detach-disk-safe",pointer.getName());
		}
		this.removeWindow.detach();
		this.removeWindow = null;
		
	}
	
	/**
	 * Same pattern as close and remove, with delete.zul and the "onDeleteDiskSafe" submit event.
	 */
	public void onDeleteSetup(Event evt){
		SelectableDiskSafe diskSafeData = (SelectableDiskSafe)evt.getData();
		this.deleteWindow = (SelectedDiskSafeWindow)Executions.createComponents(DELETE_URL,this,null);
		this.deleteWindow.setSubmitEvent("onDeleteDiskSafe");
		this.deleteWindow.setDiskSafeCacheEntry(diskSafeData);
		this.deleteWindow.setMaximizable(true);
		this.deleteWindow.doHighlighted();
		
	}
	public void onDeleteDiskSafe(Event event){
		if(this.deleteWindow == null)
			throw new IllegalStateException("Delete window object is not available");
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-disk-safe"));
		Events.echoEvent("onDoDelete", this, null);		
	}
	
	/**
	 * As with close and remove, the dialog is detached whether the delete request succeeded or
	 * failed.
	 */
	public void onDoDelete(Event event){
		if(this.deleteWindow == null)
			throw new IllegalStateException("Delete window object is not available");
		
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(this.deleteWindow.getDiskSafeCacheEntry().getId());
		try{
			ControlMessagingFacade.requestDeleteDiskSafe(pointer);
			Clients.clearBusy();
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-deleted-disk-safe"), ELFunctions.getLabel("Labels.UI.success"),
					Messagebox.OK,  Messagebox.NONE);
		}catch(RemoteUnrecognizedException ue){
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		}catch(RemoteException ex){
			Clients.clearBusy();
			showErrorBox(ex,"Errors.UI.could-not-delete-disk-safe",pointer.getName());
		}catch(ControlMessagingException ce){
			Clients.clearBusy();
			showErrorBox(ce,"Errors.UI.could-not-delete-disk-safe",pointer.getName());
		}
		
		this.deleteWindow.detach();
		this.deleteWindow = null;
	}
	
	/**
	 * Each button handler posts the setup or action event for the first selected entry; with no
	 * selection nothing happens.
	 */
	public void onClick$editDiskSafe(Event event){
		postEventForSingleDiskSafe("onEditSetup");
	}
	
	public void onClick$deleteDiskSafe(Event event){
		postEventForSingleDiskSafe("onDeleteSetup");	
	}
	public void onClick$closeDiskSafe(Event event){
		postEventForSingleDiskSafe("onCloseSetup");
	}

	
	public void onClick$manageDevices(Event event){
		postEventForSingleDiskSafe("onManageDevicesSetup");
	}
	
	public void onClick$reopenDiskSafe(Event event){
		// The busy overlay is shown here, before the event is posted; onDoReopen clears it on
		// every path.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.opening-disk-safe"));
		postEventForSingleDiskSafe("onDoReopen");
	}
	
	public void onClick$vacuumDiskSafe(Event event){
		postEventForSingleDiskSafe("onVacuumSetup");
	}
	
	public void onClick$removeDiskSafe(Event event){
		postEventForSingleDiskSafe("onRemoveSetup");
	}
	
	/**
	 * postEvent queues the event for this window, so the named handler runs after the current
	 * click handler returns, with the entry as event data.
	 */
	protected void postEventForSingleDiskSafe(final String eventName){
		SelectableDiskSafe entry = null;
		
		Set selected = this.diskSafesListModel.getSelection();
		if(selected == null || selected.isEmpty())
			return;
		else{
			try{
				// The isEmpty check above already covers the empty case; the catch also returns
				// without posting.
				entry = (SelectableDiskSafe) selected.iterator().next();
			}catch(NoSuchElementException e){
				return;
			}
			Events.postEvent(new Event(eventName, this, entry));
			return;
		}
	}
	
	/**
	 * Shows the busy overlay and echoes onDoCheckAll, so the overlay is visible while every entry
	 * is updated.
	 */
	public void onCheck$checkAllCheckbox(Event evt){
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);	
	}
	
	
	public void onCheck$diskSafeCheckbox(Event evt){
		setButtonStates();
	}
	
	/**
	 * The event is posted with a null target, which ZK delivers to the desktop's root components
	 * rather than to this window, so other parts of the page can react to the selection.
	 */
	public void onSelect$diskSafesListbox(Event event){
		SelectableDiskSafe diskSafe = null;
		
		Set selected = this.diskSafesListModel.getSelection();
		if(selected == null || selected.isEmpty())
			return;
		else{
			try {
				diskSafe = (SelectableDiskSafe) selected.iterator().next();
			}catch(NoSuchElementException e){
				return;
			}
			Events.postEvent(new Event("onDiskSafeSelected", null, diskSafe));
		}
	}
	
    /**
     * Enter and a change in the page-size box both go through the same echoed handler.
     */
    public void onOK$itemsPerPage(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    public void onChange$itemsPerPage(Event evt)
    {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);
    }

    /**
     * Saves and applies the new page size, rebuilds the list, and clears the overlay with a second
     * echo so it disappears only after the rebuilt list reaches the browser.
     */
    public void onItemsPerPageChanged(Event event) throws TaskException
    {
        setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        updateDiskSafesListModel();
        Events.echoEvent("onClearBusy", this, null);
    }

    public void onClearBusy(Event event)
    {
        Clients.clearBusy();
    }
	
	/**
	 * Uses the disk safe bound to the clicked row; a row without a CDP does nothing, and a null
	 * dashboard URL shows an error instead of opening a tab.
	 */
	public void onClick$cdpServerAnchor(Event event){
		SelectableDiskSafe diskSafe = (SelectableDiskSafe)WebUtil.getRowBindingData(event);
		if(diskSafe.getCdp() != null){
			String url = WebUtil.getDashboardURL(diskSafe.getCdp());
			if (url==null) {
				showErrorBox("Messages.UI.could-not-log-into-cdp",diskSafe.getCdp().getName());
			}else{
				Executions.getCurrent().sendRedirect(url, "_blank");
			}
		}
	}
	
	/**
	 * The whole list is rebuilt first, applying the filter; the contains check afterwards keeps
	 * the entry from being added twice when the rebuild already picked it up.
	 */
	protected void onDiskSafeCreated(Event event){
		SelectableDiskSafe diskSafe = (SelectableDiskSafe)event.getData();
		updateDiskSafesListModel();
		if (!SessionUtil.userHasAgentPermission(diskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
			return;
		}
		
		if( !this.diskSafesListModel.contains(diskSafe) ){
			this.diskSafesListModel.add(diskSafe);
			setButtonStates();
		}
	}
	
	protected void onDiskSafeUpdated(Event event){
		Object anObject = event.getData();
		SelectableDiskSafe diskSafe;
		
		// Publishers may send either a SelectableDiskSafe or a plain DiskSafe; only an exact
		// SelectableDiskSafe class is cast, and anything else is cast to DiskSafe and wrapped.
		if(anObject.getClass() == SelectableDiskSafe.class){
			diskSafe =(SelectableDiskSafe)anObject;
		}else{
			diskSafe =new SelectableDiskSafe((DiskSafe)anObject);
		}
		
		if (!SessionUtil.userHasAgentPermission(diskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
			return;
		}
		int anIndex = -1;
		SelectableDiskSafe aDS;
		// Matches by id rather than by equality, so a changed entry still finds its row; for
		// example, an entry with id 7 at position 3 gives anIndex 3 and that row is replaced.
		for(int i=0;i< this.diskSafesListModel.getInnerList().size();i++){
			aDS = (SelectableDiskSafe) this.diskSafesListModel.getInnerList().get(i);
			if(aDS.getId().equals(diskSafe.getId())){
				anIndex = i;
				break;
			}
		}
		if( anIndex > -1){
			this.diskSafesListModel.set(anIndex,diskSafe);
			setButtonStates();
		}else{
			//Not yet listed: add it if it matches the current filter
			DiskSafeListFilter filter = (DiskSafeListFilter)getAttribute("diskSafeListFilter", Component.SESSION_SCOPE);
			
			// An entry not yet listed is added only when no session filter is set or the filter
			// accepts it.
			if (filter == null || filter.matches(diskSafe))
				this.diskSafesListModel.add(diskSafe);
		}
	}
	
	protected void onDiskSafesUpdated(Event event){
		List<SelectableDiskSafe> entries = (List<SelectableDiskSafe>)event.getData();
		
		boolean updated = false;
		
		// The listbox selection is remembered before any row is replaced so it can be restored
		// afterwards.
		Listitem selectedItem = diskSafesListbox.getSelectedItem();
		
		SelectableDiskSafe dsce,selectedEntry = (selectedItem != null && selectedItem.getValue() != null) ? (SelectableDiskSafe)selectedItem.getValue() : null;
		
		// Entries the user has no DISK_SAFE permission for are skipped, and entries not already in
		// the model are ignored, so this never adds rows.
		for (int i=0; i < entries.size(); i++) {
			dsce = entries.get(i);
			if (!SessionUtil.userHasAgentPermission(dsce.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
				continue;
			}
			
			if ( diskSafesListModel.contains(dsce)) {
				int index = diskSafesListModel.indexOf(dsce);
				SelectableDiskSafe temp = (SelectableDiskSafe)diskSafesListModel.get(index);
				// Carries the existing row's checkbox state over to the incoming entry, so a bulk
				// refresh does not clear the user's ticks.
				if (temp.getSelected()) {
					dsce.setSelected(true);
				}
				this.diskSafesListModel.set(index, dsce);
				updated = true;
			}
		}
		
		
		// Selection is restored and button states refreshed only if at least one row was replaced;
		// the remembered entry is found again by equality, so if it is now at index 4 the listbox
		// selects index 4.
		if (updated) {
			if (selectedEntry != null) {
				int index = this.diskSafesListModel.indexOf(selectedEntry);
				if (index != -1)
					this.diskSafesListbox.setSelectedIndex(index);
			}
			
			setButtonStates();
		}
	}
	
	protected void onDiskSafeDeleted(Event event){
		SelectableDiskSafe dsce = (SelectableDiskSafe)event.getData();
		
		if (!SessionUtil.userHasAgentPermission(dsce.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
			return;
		}
		
		if( this.diskSafesListModel.contains(dsce)){
			this.diskSafesListModel.remove(dsce);
			setButtonStates();
		}
		
		// Any component with id "deleteWindow" on this desktop is detached as well, which closes
		// an open delete dialog when the disk safe disappears.
		Component deleteWindow = WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "deleteWindow");
		if (deleteWindow != null)
			deleteWindow.detach();

	}
	
	/**
	 * Returns early when the current user cannot access the CDP; otherwise each listed entry on
	 * that CDP recomputes its cached stats and is set back into the model so its row re-renders.
	 */
	protected void onCDPStatsUpdated(Event event){
		SelectableCDP cdp = (SelectableCDP)event.getData();
		
		User currentUser = SessionUtil.getCurrentUser();
		
		if (!UserFacade.getInstance().canUserAccessCDP(
				currentUser,
				cdp.getCdp())) {
			return;
		}
		

		
		SelectableDiskSafe ds;
		for(int x=0;x<this.diskSafesListModel.size();x++){
			ds = (SelectableDiskSafe)this.diskSafesListModel.get(x);
			if (ds.getCdp().getId().equals(cdp.getId())) {
				ds.updateCacheStats();
				this.diskSafesListModel.set(x, ds);
			}
		}
	}
	
	public void onDoCheckAll(Event evt){
		SelectableDiskSafe entry;
		// Covers every entry in the model, not only the current page, and each set call makes the
		// model report the row as changed so its checkbox re-renders.
		for(int x=0;x<this.diskSafesListModel.getSize();x++){
			entry = (SelectableDiskSafe)this.diskSafesListModel.get(x);
			entry.setSelected(this.checkAllCheckbox.isChecked());
			this.diskSafesListModel.set(x, entry);
		}
		setButtonStates();
		Clients.clearBusy();
	}
	
	protected void updateDiskSafesListModel(){		
		// The session filter is the default; when the execution argument is a HashMap, its
		// "localFilter" entry replaces it, and if that key is absent the filter becomes null and
		// the full list is shown.
		DiskSafeListFilter filter = (DiskSafeListFilter)getAttribute("diskSafeListFilter", Component.SESSION_SCOPE);
		
		if (Executions.getCurrent().getArg() instanceof HashMap){	
			HashMap map = (HashMap)Executions.getCurrent().getArg();	
			if(map != null){
				filter = ((DiskSafeListFilter)map.get("localFilter"));
			}	
		}
		
		// The selected row's value is taken before clear, because clearing the model drops the
		// listbox selection.
		Listitem listitem = diskSafesListbox.getSelectedItem();
		SelectableDiskSafe selected = listitem != null ? (SelectableDiskSafe)listitem.getValue() : null;
		this.diskSafesListModel.clear();

		if (filter != null)
			this.diskSafesListModel.addAll(filter.filter(getFullDiskSafesList()));
		else
			this.diskSafesListModel.addAll(getFullDiskSafesList());

		
		// The previous selection is restored only if that entry is still present after filtering.
		if (selected != null && this.diskSafesListModel.contains(selected)) {
			diskSafesListbox.setSelectedIndex(this.diskSafesListModel.indexOf(selected));
		}

		// Sorting runs last, after the rows are in place, using the listbox's current sort header
		// and direction.
		WebUtil.sortHeaderAndSetDirection(diskSafesListbox, diskSafesListModel);
	}
	
	/**
	 * Keeps only disk safes whose CDP is enabled and drops duplicates by SelectableDiskSafe
	 * equality; the contains check scans the list each time, so the cost grows with the square of
	 * the count.
	 */
	protected List<SelectableDiskSafe> getFullDiskSafesList(){
		User currentUser = SessionUtil.getCurrentUser();
		List<SelectableDiskSafe> diskSafes = new ArrayList<SelectableDiskSafe>();
		
		List<DiskSafe> diskSafeSet = DiskSafeFacade.getDiskSafesForUser(currentUser);
		for(DiskSafe cacheEntry : diskSafeSet){
		   if(cacheEntry.getCdp().isEnabled()){
			   if(!diskSafes.contains(new SelectableDiskSafe(cacheEntry)))
				   diskSafes.add(new SelectableDiskSafe(cacheEntry));
		   }
		}
		return diskSafes;
	}
	
	protected void setButtonStates() {
	}
	
	/**
	 * Collects entries by their own selected flag, set by the row checkboxes and onDoCheckAll,
	 * which is separate from the single listbox selection read by getSelectedDiskSafe.
	 */
	public List<SelectableDiskSafe> getSelectedDiskSafes() {
		List<SelectableDiskSafe> diskSafes = new ArrayList<SelectableDiskSafe>();
		SelectableDiskSafe sdse;
		for (int x=0; x < this.diskSafesListModel.getSize();x++) {
			sdse = (SelectableDiskSafe)this.diskSafesListModel.getElementAt(x);
			if (sdse.getSelected()) {
				diskSafes.add(sdse);
			}
		}
		return diskSafes;
	}



	/**
	 * Besides null, the URL helper returns the strings "nouser" and "notregistered" as status
	 * values, and each gets its own error message instead of a redirect.
	 */
	public void onClick$diskSafeButton(Event event) {
		SelectableDiskSafe dsce = (SelectableDiskSafe)WebUtil.getRowBindingData(event);
		String cdpURL = WebUtil.getDiskSafesURL(dsce.getCdp());
		if (cdpURL == null) {
			showErrorBox("Messages.UI.could-not-log-into-cdp",dsce.getCdp().getName());
		}else if ("nouser".equals(cdpURL)) {
			showErrorBox("Messages.UI.user-does-not-exists-on-cdp",dsce.getCdp().getName());
		}else if ("notregistered".equals(cdpURL)) {
			showErrorBox("Messages.UI.cdp-not-registered",dsce.getCdp().getName());
			
		}else{
			Executions.getCurrent().sendRedirect(cdpURL,"_blank");
		}
		
	}
	
	/**
	 * Each descending comparator swaps the arguments of its ascending twin, rather than negating
	 * its result.
	 */
	public static final Comparator<SelectableDiskSafe> OPEN_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o1.getOpen().compareTo(o2.getOpen());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> OPEN_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o2.getOpen().compareTo(o1.getOpen());
		}
	};
	
	/**
	 * The name, CDP, agent, volume and path comparators lowercase both strings first, so "alpha"
	 * and "Alpha" compare as equal.
	 */
	public static final Comparator<SelectableDiskSafe> CDP_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o1.getCdp().getName().toLowerCase().compareTo(o2.getCdp().getName().toLowerCase());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> CDP_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o2.getCdp().getName().toLowerCase().compareTo(o1.getCdp().getName().toLowerCase());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> AGENT_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o1.getAgent().getDescription().toLowerCase().compareTo(o2.getAgent().getDescription().toLowerCase());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> AGENT_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o2.getAgent().getDescription().toLowerCase().compareTo(o1.getAgent().getDescription().toLowerCase());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> VOLUME_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o1.getVolume().getName().toLowerCase().compareTo(o2.getVolume().getName().toLowerCase());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> VOLUME_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o2.getVolume().getName().toLowerCase().compareTo(o1.getVolume().getName().toLowerCase());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> NAME_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o1.getName().toLowerCase().compareTo(o2.getName().toLowerCase());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> NAME_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o2.getName().toLowerCase().compareTo(o1.getName().toLowerCase());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> LOC_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o1.getPath().toLowerCase().compareTo(o2.getPath().toLowerCase());
		}
	};
	
	public static final Comparator<SelectableDiskSafe> LOC_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return o2.getPath().toLowerCase().compareTo(o1.getPath().toLowerCase());
		}
	};
	
	/**
	 * CompareToBuilder compares the two counts or sizes by value, giving a negative, zero or
	 * positive result.
	 */
	public static final Comparator<SelectableDiskSafe> RP_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return new CompareToBuilder().append(o1.getRecoveryPointCount(), o2.getRecoveryPointCount()).toComparison();
		}
	};
	
	public static final Comparator<SelectableDiskSafe> RP_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return new CompareToBuilder().append(o2.getRecoveryPointCount(), o1.getRecoveryPointCount()).toComparison();
		}
	};
	
	public static final Comparator<SelectableDiskSafe> SIZE_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return new CompareToBuilder().append(o1.getSize(), o2.getSize()).toComparison();
		}
	};
	
	public static final Comparator<SelectableDiskSafe> SIZE_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return new CompareToBuilder().append(o2.getSize(), o1.getSize()).toComparison();
		}
	};
	
	public static final Comparator<SelectableDiskSafe> DEV_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return new CompareToBuilder().append(o1.getDeviceCount(), o2.getDeviceCount()).toComparison();
		}
	};
	
	public static final Comparator<SelectableDiskSafe> DEV_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			return new CompareToBuilder().append(o2.getDeviceCount(), o1.getDeviceCount()).toComparison();
		}
	};
	
	/**
	 * A null compression type sorts after any set type in ascending order; for example, null
	 * against ZLIB returns 1. Two nulls are equal, and equal types fall back to comparing the
	 * compression level.
	 */
	public static final Comparator<SelectableDiskSafe> COMPR_ASC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			if (o1.getCompressionType() == null && o2.getCompressionType() != null)
				return 1;	
			else if (o1.getCompressionType() != null && o2.getCompressionType() == null)
				return -1;
			else if(o1.getCompressionType() == null && o2.getCompressionType() == null)
				return 0;
			
			if (!o1.getCompressionType().equals(o2.getCompressionType()))
				return new CompareToBuilder().append(o1.getCompressionType(), o2.getCompressionType()).toComparison();
			return new CompareToBuilder().append(o1.getCompressionLevel(), o2.getCompressionLevel()).toComparison();
		}
	};
	
	/**
	 * Mirror of the ascending rule: a null type sorts first, and both the type and level
	 * comparisons have their arguments swapped.
	 */
	public static final Comparator<SelectableDiskSafe> COMPR_DSC_COMP = new Comparator<SelectableDiskSafe>() {
		public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
			if (o1.getCompressionType() == null && o2.getCompressionType() != null)
				return -1;	
			else if (o1.getCompressionType() != null && o2.getCompressionType() == null)
				return 1;
			else if(o1.getCompressionType() == null && o2.getCompressionType() == null)
				return 0;
			
			if (!o2.getCompressionType().equals(o1.getCompressionType()))
				return new CompareToBuilder().append(o2.getCompressionType(), o1.getCompressionType()).toComparison();
			return new CompareToBuilder().append(o2.getCompressionLevel(), o1.getCompressionLevel()).toComparison();
		}
	};
}

/*
 * Backs a ZK page that lists the disk safes the current user may see and lets the user sort, page,
 * filter and check rows, then drives single and bulk actions such as edit, open, close, detach,
 * delete, vacuum and device management, which are sent to the owning CDP server through
 * ControlMessagingFacade. afterCompose wires the components and fills diskSafesListModel from
 * DiskSafeFacade. It also subscribes to application-wide and session-wide event queues, so
 * creations, updates, deletions and filter changes made elsewhere refresh the same model. A
 * single-item action goes from a toolbar click through postEventForSingleDiskSafe to a setup
 * handler that opens a dialog; the dialog's submit event shows a busy message and echoes an onDoX
 * event that makes the remote call. Bulk actions carry a LinkedList of checked rows through
 * repeated echo events and handle one disk safe per round trip until the list is empty.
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
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.task.TaskException;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.cdp.Controller.SelectableCDP;
import com.dalralin.control.web.component.BulkResultsWindow;
import com.dalralin.control.web.component.GenericAbstractListWindow;
import com.dalralin.control.web.component.GenericSelectedObjectWindow;
import com.dalralin.control.web.component.GenericSelectedObjectsWindow;
import com.dalralin.control.web.disksafe.Controller.SelectableDiskSafe;
import com.dalralin.control.web.session.SessionUtil;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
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
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

/**
 * The open dialogs are held in fields between the setup, submit and do steps, so those steps must
 * run in that order for one action at a time.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Key handed to the inherited loadItemsPerPage and setItemsPerPage helpers, so the page size
	 * chosen for this list is stored and read back under one name.
	 */
	protected static final String RESULTS_PER_PAGE_KEY = "diskSafesPerPage";	
	
	/**
	 * Wired by Components.wireVariables to the component with the same id. Its selected item is
	 * the single selection that is captured and restored when the model is rebuilt.
	 */
	private Listbox diskSafesListbox;
	
	/**
	 * Page definitions created as child dialogs of this window by the setup handlers. Each dialog
	 * is told which submit event to send back here.
	 */
	private static final String EDIT_URL = "/DiskSafe/edit.zul";
	
	private static final String CLOSE_URL = "/DiskSafe/close.zul";

	
	private static final String REMOVE_URL = "/DiskSafe/remove.zul";
	
	private static final String DELETE_URL = "/DiskSafe/delete.zul";
	
	/**
	 * Package-visible so other classes in this package can open the same devices dialog.
	 */
	static final String DEVICES_URL = "/DiskSafe/devices.zul";
	
	/**
	 * Pager and page-size input, wired by id and passed to the inherited per-page helpers.
	 */
	private Paging listPager;
	
	private Intbox itemsPerPage;
	
	/**
	 * Passed together with DEFAULT_ITEMS_PER_PAGE to loadItemsPerPage and setItemsPerPage; how
	 * they bound the page size is decided by those inherited helpers.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 25;
	
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	
	/**
	 * Set only when the page was opened with an "agent" argument. In that case the create dialog
	 * is pre-filled with this agent and its CDP.
	 */
	private Agent agent;

	
	/**
	 * Model shared by the listbox and every handler. Rows are replaced in place with set() so the
	 * listbox redraws them, and each row's selected flag is the checkbox state read by
	 * setButtonStates and getSelectedDiskSafes.
	 */
	private BindingListModelList<SelectableDiskSafe> diskSafesListModel = new BindingListModelList<SelectableDiskSafe>(new ArrayList<SelectableDiskSafe>(), false);
	

	/**
	 * Created in afterCompose and used there to load all annotated bindings once the model is
	 * filled.
	 */
	protected AnnotateDataBinder binder;	
	

	/**
	 * Header checkbox. onDoCheckAll copies its state to every row, and setButtonStates unchecks it
	 * whenever no row is checked.
	 */
	private Checkbox checkAllCheckbox;
	

	/**
	 * The bulk toolbar buttons are enabled and disabled only by setButtonStates, based on the
	 * checked rows.
	 */
	private Button bulkOpenButton;
	

	private Button bulkCloseButton;
	

	private Button bulkRemoveButton;

	private Button bulkVacuumButton;

	private Button bulkEditButton;	
	
	/**
	 * Each dialog field holds the dialog currently open for a single disk safe and is null when
	 * none is open. The matching submit and do handlers throw IllegalStateException without it;
	 * closeWindow, removeWindow, deleteWindow and editWindow are reset to null after being
	 * detached.
	 */
	private EditWindow editWindow = null;
	

	private SelectedDiskSafeWindow closeWindow = null;
	

	private SelectedDiskSafeWindow removeWindow = null;
	

	private SelectedDiskSafeWindow deleteWindow = null;

	private DevicesWindow devicesWindow = null;
	

	/**
	 * Kept open across all onDoBulkEdit rounds, because each round reads its checkboxes and
	 * inputs. It is detached after the last disk safe.
	 */
	private BulkEditWindow bulkEditWindow = null;
	
	/**
	 * Created hidden in onBulkEdit. It collects a count and the errors for each disk safe, and it
	 * is displayed once the queue is empty.
	 */
	protected BulkResultsWindow bulkResultsWindow;
	
	

	/**
	 * Column comparators come in ascending and descending pairs, and each descending one swaps its
	 * arguments. OPEN uses Boolean.compareTo, so closed rows (false) come before open ones in
	 * ascending order.
	 */
	public final static Comparator<SelectableDiskSafe> OPEN_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o1.getOpen().compareTo(o2.getOpen());
        }
    };
    
    public final static Comparator<SelectableDiskSafe> OPEN_DSC_COMP =  new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o2.getOpen().compareTo(o1.getOpen());
        }
    };

    /**
     * CDP, agent, name and location sort by their text ignoring case, so "alpha" comes before
     * "Beta" in ascending order.
     */
    public final static Comparator<SelectableDiskSafe> CDP_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o1.getCdp().getName().compareToIgnoreCase(o2.getCdp().getName());
        }
    };
    public final static Comparator<SelectableDiskSafe> CDP_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o2.getCdp().getName().compareToIgnoreCase(o1.getCdp().getName());
        }
    };
    
    
    public final static Comparator<SelectableDiskSafe> AGENT_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o1.getAgent().getDescription().compareToIgnoreCase(o2.getAgent().getDescription());
        }
    };
    public final static Comparator<SelectableDiskSafe> AGENT_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o2.getAgent().getDescription().compareToIgnoreCase(o1.getAgent().getDescription());
        }
    };
    
    /**
     * If either row has no volume, the pair compares as 0. A row without a volume is therefore
     * treated as equal to every other row under this key.
     */
    public final static Comparator<SelectableDiskSafe> VOLUME_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            if (o1.getVolume() != null && o2.getVolume() != null) {
                return o1.getVolume().getName().compareToIgnoreCase(o2.getVolume().getName());
            }
            return 0;
        }
    };
    public final static Comparator<SelectableDiskSafe> VOLUME_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            if (o1.getVolume() != null && o2.getVolume() != null) {
                return o2.getVolume().getName().compareToIgnoreCase(o1.getVolume().getName());
            }
            return 0;
        }
    };


    public final static Comparator<SelectableDiskSafe> NAME_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o1.getName().compareToIgnoreCase(o2.getName());
        }
    };
    public final static Comparator<SelectableDiskSafe> NAME_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o2.getName().compareToIgnoreCase(o1.getName());
        }
    };
    

    public final static Comparator<SelectableDiskSafe> LOC_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o1.getPath().compareToIgnoreCase(o2.getPath());
        }
    };
    public final static Comparator<SelectableDiskSafe> LOC_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return o2.getPath().compareToIgnoreCase(o1.getPath());
        }
    };

    /**
     * Count and size columns use CompareToBuilder, which orders the values numerically and puts a
     * null value before a non-null one.
     */
    public final static Comparator<SelectableDiskSafe> RP_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            return new CompareToBuilder()
            .append(o1.getRecoveryPointCount(), o2.getRecoveryPointCount())
            .toComparison();
        }
    };

    public final static Comparator<SelectableDiskSafe> RP_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
        	return new CompareToBuilder().append(o2.getRecoveryPointCount(), o1.getRecoveryPointCount()).toComparison();
        }
    };

    public final static Comparator<SelectableDiskSafe> SIZE_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
        	return new CompareToBuilder().append(o1.getSize(), o2.getSize()).toComparison();
        }
    };
    

    public final static Comparator<SelectableDiskSafe> SIZE_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
        	return new CompareToBuilder().append(o2.getSize(), o1.getSize()).toComparison();
        }
    };
    
    
    public final static Comparator<SelectableDiskSafe> DEV_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
        	return new CompareToBuilder().append(o1.getDeviceCount(), o2.getDeviceCount()).toComparison();
        } 
    };
    
    public final static Comparator<SelectableDiskSafe> DEV_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
        	return new CompareToBuilder().append(o2.getDeviceCount(), o1.getDeviceCount()).toComparison();
        } 
    };
    
    
    /**
     * Rows with no compression type sort after all typed rows in ascending order and before them
     * in descending order. Rows of the same type are ordered by compression level, so ZLIB/LOW
     * against ZLIB/HIGH compares by level only; enums compare by declaration order.
     */
    public final static Comparator<SelectableDiskSafe> COMPR_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            if (o1.getCompressionType() == null && o2.getCompressionType() != null) return 1;
            else if (o1.getCompressionType() != null && o2.getCompressionType() == null) return -1;
            else if (o1.getCompressionType() == null && o2.getCompressionType() == null) return 0;
            
            if (!o1.getCompressionType().equals(o2.getCompressionType())) {
                return new CompareToBuilder().append(o1.getCompressionType(), o2.getCompressionType()).toComparison();
            } else {
        	    return new CompareToBuilder().append(o1.getCompressionLevel(), o2.getCompressionLevel()).toComparison();
            }
        }
    };
    
    public final static Comparator<SelectableDiskSafe> COMPR_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
            if (o1.getCompressionType() == null && o2.getCompressionType() != null) return -1;
            else if (o1.getCompressionType() != null && o2.getCompressionType() == null) return 1;
            else if (o1.getCompressionType() == null && o2.getCompressionType() == null) return 0;

        	if (!o2.getCompressionType().equals(o1.getCompressionType())) {
                return new CompareToBuilder().append(o2.getCompressionType(), o1.getCompressionType()).toComparison();
            } else {
           	    return new CompareToBuilder().append(o2.getCompressionLevel(), o1.getCompressionLevel()).toComparison();
            }
        }
    };
    

    /**
     * Encryption types compare by enum declaration order, and a null type comes first in ascending
     * order.
     */
    public final static Comparator<SelectableDiskSafe> ENCRYPTION_ASC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
        	return new CompareToBuilder().append(o1.getEncryptionType(), o2.getEncryptionType()).toComparison();
        }
    };
    
    public final static Comparator<SelectableDiskSafe> ENCRYPTION_DSC_COMP = new Comparator<SelectableDiskSafe>()
    {
        public int compare(SelectableDiskSafe o1, SelectableDiskSafe o2) {
                return new CompareToBuilder().append(o2.getEncryptionType(), o1.getEncryptionType()).toComparison();
        }
    };
	
	
	/**
	 * Order matters here. wireVariables must bind the Intbox, Paging and Listbox fields before
	 * loadItemsPerPage and updateDiskSafesListModel use them, and the model must be filled before
	 * binder.loadAll pushes it to the page.
	 */
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	       
        binder = new AnnotateDataBinder(this);

        
        // The agent argument comes from whoever created this page with
        // Executions.createComponents. Without it, the create dialog gets no preset agent.
        if (Executions.getCurrent().getArg().containsKey("agent")) {
            agent = (Agent) Executions.getCurrent().getArg().get("agent");
        }
        
        loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        
        updateDiskSafesListModel();
 
        binder.loadAll();
 
        // The application-scoped queue delivers events published from any session, so changes made
        // elsewhere update this list. The event name picks the handler, and unknown names are
        // ignored.
        EventQueues.lookup("diskSafeEventQueue", EventQueues.APPLICATION, true).subscribe( new EventListener() {
        	public void onEvent(Event event) throws Exception {
        		String eventName = event.getName();
        		if (eventName.equals("onDiskSafeCreated")) ListWindow.this.onDiskSafeCreated(event);
        		else if (eventName.equals("onDiskSafeUpdated")) ListWindow.this.onDiskSafeUpdated(event);
        		else if (eventName.equals("onDiskSafeDeleted")) ListWindow.this.onDiskSafeDeleted(event);
        		else if (eventName.equals("onDiskSafesUpdated")) ListWindow.this.onDiskSafesUpdated(event);
        	}
        });
        
        // Filter changes travel on the session-scoped queue, so only this session's lists rebuild
        // their model when the filter changes.
        EventQueues.lookup("diskSafeEventQueue", EventQueues.SESSION, true).subscribe( new EventListener() {
        	public void onEvent(Event event) throws Exception {
        		String eventName = event.getName();
        		if (eventName.equals("onDiskSafeFilterChanged")) {
        			 ListWindow.this.updateDiskSafesListModel();
        		}
        	}
        });

 
	}
	

	
		
    /**
     * Exposed for data binding. It returns the model field itself, so binding changes act on the
     * same list the handlers use.
     */
    public ListModelList<SelectableDiskSafe> getDiskSafesModel() {
        return diskSafesListModel;
    }

    

    /**
     * Uses the listbox single selection, not the row checkboxes. It returns the first selected
     * entry, or null when nothing is selected.
     */
    protected SelectableDiskSafe getSelectedDiskSafe() {
    	Set<?> selected = diskSafesListModel.getSelection();
       	if (selected != null && !selected.isEmpty() && selected.iterator().hasNext()) {
      		SelectableDiskSafe entry = (SelectableDiskSafe) selected.iterator().next();
      		return entry;
    	}
       	return null;
    }
    
    

    
	/**
	 * Fetches a fresh copy from the owning CDP before editing, so the dialog starts from the CDP's
	 * settings. On any messaging failure an error box is shown and no dialog opens. Any previous
	 * edit dialog is detached first, so at most one exists.
	 */
	public void onEditSetup(final Event event) {
		SelectableDiskSafe diskSafeCacheEntry = (SelectableDiskSafe) event.getData();
		DiskSafe aDiskSafe = null;
		try {
			aDiskSafe = ControlMessagingFacade.requestDiskSafeFromCDP(diskSafeCacheEntry.getCdp(), diskSafeCacheEntry.getId());
		} catch (RemoteUnrecognizedException ue) {
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
        }
		catch (RemoteException ex) {			
			showErrorBox(ex, "Messages.UI.could-not-retrieve-disk-safe-from-cdp");			
		}
		catch (ControlMessagingException ce) {
			showErrorBox(ce, "Messages.UI.could-not-retrieve-disk-safe-from-cdp");				
		}
		
		if (aDiskSafe != null) {
			diskSafeCacheEntry.setDiskSafe(aDiskSafe);
		
			if (editWindow != null) {
				editWindow.detach();
				editWindow = null;
			}
			editWindow = (EditWindow) Executions.createComponents(EDIT_URL, this, null);
			editWindow.setDiskSafeCacheEntry(diskSafeCacheEntry);
			editWindow.setMaximizable(true);
			editWindow.doHighlighted();
		}
	}
	
	/**
	 * Submit step of the edit dialog: validate first, then show a busy message and echo onDoEdit.
	 * Echoing lets the browser display the message before the remote call blocks the request.
	 */
	public void onDiskSafeEdit(final Event event) {
		if (editWindow == null) throw new IllegalStateException("EditWindow object is not available");

		editWindow.validate();
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onDoEdit", this, null);		    				
	}
	
	public void onDoEdit(final Event event) {
		Clients.clearBusy();
        if (editWindow == null) throw new IllegalStateException("EditWindow object is not available");

		// Starts from the stored DiskSafe looked up by id, not the CDP copy fetched in
		// onEditSetup, and then overwrites each editable field with the dialog's values.
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(editWindow.getDiskSafeCacheEntry().getId());
		pointer.setReplicationPath(editWindow.getReplicationPath());
		pointer.setReplicationCommand(editWindow.getReplicationCommand());
		String description = editWindow.getDescription();
		pointer.setName(description);
		Agent agent = editWindow.getAgent();
		pointer.setAgent(agent);
		Boolean autoAddDevices = editWindow.getAutoAddDevices();
		Boolean backupPartitionTables = editWindow.getBackupPartitionTables();
		Boolean backupUnmountedDevices = editWindow.getBackupUnmountedDevices();
		if (pointer.getEncryptionType() != EncryptionType.NONE) {		
			
		}
		pointer.setBackupAllDevices(autoAddDevices);
		pointer.setBackupPartitionTables(backupPartitionTables);
		pointer.setBackupUnmountedDevices(backupUnmountedDevices);
		
		// Only the values 1, 3 and 5 map to LOW, MEDIUM and HIGH. Any other value leaves the
		// stored level unchanged; for example, 2 keeps whatever level was saved.
		int compLevel = editWindow.getCompressionLevel();
		if (compLevel == 1) {
			pointer.setCompressionLevel(CompressionLevel.LOW);
		} else if (compLevel == 3) {
			pointer.setCompressionLevel(CompressionLevel.MEDIUM);
		} else if (compLevel == 5) {
			pointer.setCompressionLevel(CompressionLevel.HIGH);
		}

		// Matched ignoring case, so "zlib" sets ZLIB. A string that matches none of the three
		// names leaves the stored type unchanged.
		String compressionTypeString = editWindow.getCompressionType();
		if (compressionTypeString.equalsIgnoreCase("QUICKLZ")) {
			pointer.setCompressionType(CompressionType.QUICKLZ);
		} else if (compressionTypeString.equalsIgnoreCase("ZLIB")) {
			pointer.setCompressionType(CompressionType.ZLIB);			
		} else if (compressionTypeString.equalsIgnoreCase("NONE")) {
			pointer.setCompressionType(CompressionType.NONE);			
		}

		pointer.setFileExcludes(editWindow.getFileExcludesEnabled());
		pointer.setArchiving(editWindow.getArchivingEnabled());
		pointer.setControlPanels(editWindow.getControlPanelsEnabled());
		pointer.setDatabaseBackupsEnabled(editWindow.getDatabaseBackupsEnabled());
		
		// The limit text from the dialog is parsed into a FrequencyLimit before it is stored.
		FrequencyLimit aLimit = FrequencyLimit.parseFrequencyLimit(editWindow.getReplicationFrequencyLimit());
		pointer.setReplicationLimit(aLimit);
		pointer.setRecoveryPointLimit(editWindow.getRecoveryPointLimit());
		pointer.setArchivePointLimit(editWindow.getArchivePointLimit());
		pointer.setQuotaType(editWindow.getQuotaType());
		pointer.setSoftQuotaValue(editWindow.getSoftQuota());

		pointer.setHardQuotaValue(editWindow.getHardQuota());
		
		// On success the dialog is detached. On any failure it stays open, so the user can change
		// values and submit again.
		try {
			ControlMessagingFacade.requestEditDiskSafe(pointer);
			logger.info("Messages.UI.successfully-updated-disk-safe", new Object[]{pointer.getName()});
			 WebUtil.showSuccessBox("Messages.UI.successfully-edited-disk-safe-please-wait-for-cdp-update", pointer.getName());
			editWindow.detach();
			editWindow = null;
		} catch (RemoteUnrecognizedException ex) {
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException ex) {
			showErrorBox(ex, "Errors.UI.could-not-edit-disk-safe", new Object[]{pointer.getName()});
		} catch (ControlMessagingException ex) {
			showErrorBox(ex, "Errors.UI.could-not-edit-disk-safe", new Object[]{pointer.getName()});
        }
	}
	
	/**
	 * Reached through postEventForSingleDiskSafe from onClick$reopenDiskSafe, which already showed
	 * the busy message. The message is cleared first, so it disappears whatever the outcome.
	 */
	public void onDoReopen(final Event event) {
		Clients.clearBusy();
		SelectableDiskSafe diskSafeData = (SelectableDiskSafe) event.getData();
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(diskSafeData.getId());
		
		try {
			ControlMessagingFacade.requestOpenDiskSafe(pointer);
			 WebUtil.showSuccessBox("Messages.UI.successfully-reopened-disk-safe");
		} catch (RemoteUnrecognizedException ex) {
			showErrorBox(ex, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException ex) {
			showErrorBox(ex, "Errors.UI.could-not-reopen-disk-safe", new Object[]{pointer.getName()});
		} catch (ControlMessagingException ex) {
			showErrorBox(ex, "Errors.UI.could-not-reopen-disk-safe", new Object[]{pointer.getName()});
        }	
	}
	
	/**
	 * Asks the CDP for the device list of the cached disk safe and attaches that list to the
	 * stored DiskSafe looked up by id. Only then does it open the devices dialog; on any failure
	 * no dialog opens.
	 */
	public void onManageDevicesSetup(Event evt) {
		Clients.clearBusy();
        SelectableDiskSafe diskSafeData = (SelectableDiskSafe) evt.getData();
        try {
            List<Device> deviceList = ControlMessagingFacade.requestDiskSafeDevicesFromCDP(diskSafeData.getCdp(), diskSafeData.getDiskSafe());
            DiskSafe aDS = DiskSafeFacade.getDiskSafeById(diskSafeData.getId());
            aDS.setDevices(deviceList);
            diskSafeData.setDiskSafe(aDS);
            devicesWindow = (DevicesWindow) Executions.createComponents(DEVICES_URL, this, null);
            devicesWindow.setSelectedObject(diskSafeData);
            devicesWindow.doHighlighted();
        }
        catch (RemoteUnrecognizedException ex) {
           showErrorBox(true, ex, "Messages.UI.cdp-does-not-recognize-this-request");
        }
    	catch (RemoteException ex) {			
    		showErrorBox(true, ex, "Messages.UI.could-not-retrieve-disk-safe-from-cdp");			
    	}
    	catch (ControlMessagingException ex) {
			showErrorBox(true, ex, "Messages.UI.could-not-retrieve-disk-safe-from-cdp");			
        }
	}
	
	/**
	 * Opens the close confirmation and sets onCloseDiskSafe as the event it submits. The remove
	 * and delete setups follow the same pattern with their own dialog and event.
	 */
	public void onCloseSetup(Event evt) {
		SelectableDiskSafe diskSafeData = (SelectableDiskSafe) evt.getData();
		closeWindow = (SelectedDiskSafeWindow) Executions.createComponents(CLOSE_URL, this, null);
		closeWindow.setSubmitEvent("onCloseDiskSafe");
		closeWindow.setDiskSafeCacheEntry(diskSafeData);
        closeWindow.setMaximizable(true);
        closeWindow.doHighlighted();
	}
	
	public void onCloseDiskSafe(Event evt) {
		if (closeWindow == null) throw new IllegalStateException("CloseWindow object is not available");

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.closing-disk-safe"));
		Events.echoEvent("onDoClose", this, null);
	}

	/**
	 * Looks up the stored DiskSafe by the dialog's cached id. The dialog is detached whether the
	 * request succeeded or failed, so a failed close has to be started again from the list.
	 */
	public void onDoClose(Event event) {
		Clients.clearBusy();
        if (closeWindow == null) throw new IllegalStateException("CloseWindow object is not available");		
		
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(closeWindow.getDiskSafeCacheEntry().getId());
		try {
			ControlMessagingFacade.requestCloseDiskSafe(pointer);
			WebUtil.showSuccessBox("Messages.UI.successfully-closed-disk-safe");
		} catch (RemoteUnrecognizedException ex) {
			showErrorBox(ex, "Messages.UI.cdp-does-not-recognize-this-request");
		} catch (RemoteException ex) {
			showErrorBox(ex, "Errors.UI.could-not-close-disk-safe", new Object[]{pointer.getName()});
		} catch (ControlMessagingException ex) {
			showErrorBox(ex, "Errors.UI.could-not-close-disk-safe", new Object[]{pointer.getName()});
        }
		closeWindow.detach();
		closeWindow = null;
	}
	
	public void onRemoveSetup(Event evt) {	
		SelectableDiskSafe diskSafeData = (SelectableDiskSafe) evt.getData();
		removeWindow = (SelectedDiskSafeWindow) Executions.createComponents(REMOVE_URL, this, null);
		removeWindow.setSubmitEvent("onRemoveDiskSafe");
		removeWindow.setDiskSafeCacheEntry(diskSafeData);
        removeWindow.setMaximizable(true);
        removeWindow.doHighlighted();
	}
	
	public void onRemoveDiskSafe(Event event) {
		if (removeWindow == null) throw new IllegalStateException("Remove window object is not available");

		Clients.showBusy(ELFunctions.getMessage("Messages.UI.detaching-disk-safe"));
		Events.echoEvent("onDoRemove", this, null);
	}
	
	/**
	 * The busy message stays up until the remote call returns, and each branch clears it before
	 * showing its own message. A failure in Messagebox.show is only printed, so the dialog is
	 * still detached.
	 */
	public void onDoRemove(Event event) {
		if (removeWindow == null) throw new IllegalStateException("Remove window object is not available");
		
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(removeWindow.getDiskSafeCacheEntry().getId());
		try {
            ControlMessagingFacade.requestRemoveDiskSafe(pointer);
            Clients.clearBusy();
            try {
                Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-detached-disk-safe"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
            } catch (UiException ex) {
                ex.printStackTrace();
            }
            
		} catch (RemoteUnrecognizedException ue) {
			Clients.clearBusy();
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");            
		} catch (RemoteException ex) {
			Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-detach-disk-safe", new Object[]{pointer.getName()});
		} catch (ControlMessagingException ce) {
			Clients.clearBusy();
			showErrorBox(ce, "Errors.UI.could-not-detach-disk-safe", new Object[]{pointer.getName()});
        }
		removeWindow.detach();
		removeWindow = null;
	}
	
	/**
	 * Delete uses the same three steps as remove (setup dialog, submit, echoed do) but sends
	 * requestDeleteDiskSafe.
	 */
	public void onDeleteSetup(Event evt) {
		SelectableDiskSafe diskSafeData = (SelectableDiskSafe) evt.getData();
		deleteWindow = (SelectedDiskSafeWindow) Executions.createComponents(DELETE_URL, this, null);
		deleteWindow.setSubmitEvent("onDeleteDiskSafe");
		deleteWindow.setDiskSafeCacheEntry(diskSafeData);
        deleteWindow.setMaximizable(true);
        deleteWindow.doHighlighted();
	}

	public void onDeleteDiskSafe(Event event) {
		if (deleteWindow == null) throw new IllegalStateException("Delete window object is not available");		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-disk-safe"));
		Events.echoEvent("onDoDelete", this, null);
	}
	
	/**
	 * The dialog is detached in every outcome, including failure.
	 */
	public void onDoDelete(Event event) {
		if (deleteWindow == null) throw new IllegalStateException("Delete window object is not available");
		
		DiskSafe pointer = DiskSafeFacade.getDiskSafeById(deleteWindow.getDiskSafeCacheEntry().getId());
		try {
            ControlMessagingFacade.requestDeleteDiskSafe(pointer);
            Clients.clearBusy();
            try {
                Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.successfully-deleted-disk-safe"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
            } catch (UiException ex) {
                ex.printStackTrace();
            }
        }
		catch (RemoteUnrecognizedException ue) {
            Clients.clearBusy();
            showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");            
        } catch (RemoteException ex) {
            Clients.clearBusy();
			showErrorBox(ex, "Errors.UI.could-not-delete-disk-safe", new Object[]{pointer.getName()});
		} catch (ControlMessagingException ce) {
            Clients.clearBusy();
			showErrorBox(ce, "Errors.UI.could-not-delete-disk-safe", new Object[]{pointer.getName()});
        }
		deleteWindow.detach();
		deleteWindow = null;
	}


	/**
	 * Toolbar actions act on the listbox selection. Each one only posts the matching setup event,
	 * which carries the selected row as its data.
	 */
	public void onClick$editDiskSafe(Event event) {
		postEventForSingleDiskSafe("onEditSetup");
	}
	
	public void onClick$deleteDiskSafe(Event event) {
		postEventForSingleDiskSafe("onDeleteSetup");
	}
	
	public void onClick$closeDiskSafe(Event event) {
		postEventForSingleDiskSafe("onCloseSetup");
	}
	
	public void onClick$manageDevices(Event event) {
		postEventForSingleDiskSafe("onManageDevicesSetup");
	}
	
	/**
	 * Reopen has no confirmation dialog, so the busy message is shown here and onDoReopen is
	 * posted directly.
	 */
	public void onClick$reopenDiskSafe(Event event) {
            Clients.showBusy(ELFunctions.getMessage("Messages.UI.opening-disk-safe"));
            postEventForSingleDiskSafe("onDoReopen");
	}

	public void onClick$removeDiskSafe(Event event) {
		postEventForSingleDiskSafe("onRemoveSetup");
	}

    /**
     * Does nothing when no row is selected. The catch also returns quietly if the iterator yields
     * nothing, so no event is posted without a disk safe.
     */
    protected void postEventForSingleDiskSafe(String eventName) {
        SelectableDiskSafe entry = null;
        Set<?> selected = diskSafesListModel.getSelection();
        if (selected == null || selected.isEmpty()) return;
            
        try {
            entry = (SelectableDiskSafe) selected.iterator().next();
        }
        catch (NoSuchElementException e) {
            return;
        }
        Events.postEvent(new Event(eventName, this, entry));
    }
 	/**
 	 * The loop over rows runs in onDoCheckAll, after the busy message has been shown.
 	 */
 	public void onCheck$checkAllCheckbox(Event evt) {
 		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
 		Events.echoEvent("onDoCheckAll", this, null);
 	}
 
    /**
     * Checking a single row only needs the bulk buttons recomputed.
     */
    public void onCheck$diskSafeCheckbox(Event evt) {
 		setButtonStates();
	}


	
	/**
	 * Republishes the first selected row as an onDiskSafeSelected event with no target component,
	 * with the disk safe as its data.
	 */
	public void onSelect$diskSafesListbox(Event event) {		
    	SelectableDiskSafe diskSafe = null;
    	Set<?> selected = diskSafesListModel.getSelection();
    	if (selected == null || selected.isEmpty()) return;

    	try {
    		diskSafe = (SelectableDiskSafe) selected.iterator().next();
    	}
    	catch (NoSuchElementException e) {
    		return;
    	}
    	
    	Events.postEvent(new Event("onDiskSafeSelected", null, diskSafe));		
	}		
	

	 	
    /**
     * Pressing Enter and changing the value in the page-size box both trigger the same echoed
     * reload.
     */
    public void onOK$itemsPerPage(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);           
     }

    public void onChange$itemsPerPage(Event evt) {
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
        Events.echoEvent("onItemsPerPageChanged", this, null);           
     }



     /**
      * Stores the new page size and rebuilds the model, then echoes onClearBusy so the busy
      * message clears only after another round trip.
      */
     public void onItemsPerPageChanged(Event event) throws TaskException {
        setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
        updateDiskSafesListModel();
        Events.echoEvent("onClearBusy", this, null);
      
    }

    public void onClearBusy(Event event) {
    	Clients.clearBusy();
    }

    
    /**
     * WebUtil.getDashboardURL returns null when logging into the CDP fails, and the marker
     * "powersubusernotsupported" when power users are disabled. Any other value is opened in a new
     * browser tab.
     */
    public void onClick$cdpServerAnchor(Event event) {
        SelectableDiskSafe diskSafe = (SelectableDiskSafe) WebUtil.getRowBindingData(event);
        if (diskSafe.getCdp() != null) {
            String url = WebUtil.getDashboardURL(diskSafe.getCdp());
            if (url == null) showErrorBox("Messages.UI.could-not-log-into-cdp",  diskSafe.getCdp().getName());
            else if (url.equals("powersubusernotsupported")) showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", diskSafe.getCdp().getName());	
            else Executions.getCurrent().sendRedirect(url, "_blank");
        }
    }
	
	/**
	 * The whole model is rebuilt first. The explicit add afterwards covers only an entry that
	 * rebuild did not return, and it is skipped when the user lacks DISK_SAFE permission on the
	 * disk safe's agent.
	 */
	protected void onDiskSafeCreated(Event event) {
		final SelectableDiskSafe diskSafe = (SelectableDiskSafe) event.getData();
		updateDiskSafesListModel();

		
		if (!SessionUtil.userHasAgentPermission(diskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
		    return;
		}
		if (!diskSafesListModel.contains(diskSafe)) {
			diskSafesListModel.add(diskSafe);
         	setButtonStates();
        } 
	}

	/**
	 * Accepts either a SelectableDiskSafe or a raw DiskSafe and ignores any other payload. An
	 * existing row, found through equals, is replaced in place; a new one is added only when the
	 * session filter is absent or matches it.
	 */
	protected void onDiskSafeUpdated(Event event) {
        Object anObject = event.getData();
        SelectableDiskSafe diskSafe;
            
        if (anObject instanceof SelectableDiskSafe) {
            diskSafe = (SelectableDiskSafe) anObject;
        } else if (anObject instanceof DiskSafe) {
            diskSafe = new SelectableDiskSafe((DiskSafe) anObject);
        } else {
            return;
        }

        if (!SessionUtil.userHasAgentPermission(diskSafe.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
            return;
        }
        if (diskSafesListModel.contains(diskSafe)) {
            diskSafesListModel.set(diskSafesListModel.indexOf(diskSafe), diskSafe);
         	setButtonStates();
        } else {
        	DiskSafeListFilter filter = (DiskSafeListFilter) getAttribute("diskSafeListFilter", Component.SESSION_SCOPE);
            if (filter == null || filter.matches(diskSafe)) {
                diskSafesListModel.add(diskSafe);
            }
        }
    }
	
	/**
	 * Only entries already in the list, and permitted to this user, replace their rows. Each keeps
	 * the old row's checked flag, so a refresh does not uncheck it.
	 */
	protected void onDiskSafesUpdated(Event event) {
		List<SelectableDiskSafe> entries = (List<SelectableDiskSafe>) event.getData();
		boolean updated = false;

		// The listbox selection is captured before any set() and restored by index afterwards. The
		// buttons are recomputed only if at least one row changed.
		Listitem selectedItem = (Listitem) diskSafesListbox.getSelectedItem();
		SelectableDiskSafe selectedEntry = (selectedItem == null || selectedItem.getValue() == null ? null : (SelectableDiskSafe) selectedItem.getValue());
		
        for (SelectableDiskSafe dsce : entries) {
            if (!SessionUtil.userHasAgentPermission(dsce.getAgent(), GrantedAgentPermission.DISK_SAFE)) {
            	continue;
            }
			if (diskSafesListModel.contains(dsce)) {
				int index = diskSafesListModel.indexOf(dsce);
				if (diskSafesListModel.get(index).getSelected()) dsce.setSelected(true);
				diskSafesListModel.set(index, dsce);
				updated = true;
			}
		}

        if (updated) {
    		if (selectedEntry != null) {
    			int index = diskSafesListModel.indexOf(selectedEntry);
  			  if (index != -1) diskSafesListbox.setSelectedIndex(index);
    		}
         	setButtonStates();
        } 
	}
	
	/**
	 * Removes the row if it is present, matched by equals. No permission check is made before
	 * dropping it.
	 */
	protected void onDiskSafeDeleted(Event event) {
		SelectableDiskSafe dsce = (SelectableDiskSafe) event.getData();
		
		if (diskSafesListModel.contains(dsce)) {
			diskSafesListModel.remove(dsce);
         	setButtonStates();
		}		
	}
	
	/**
	 * Acts only for a CDP the current user can access. Every row on that CDP recomputes its cached
	 * statistics and is set back into the model, so its cells redraw.
	 */
	protected void onCDPStatsUpdated(Event event) {
		SelectableCDP cdp = (SelectableCDP) event.getData();
		User currentUser = SessionUtil.getCurrentUser();
		if (!UserFacade.canUserAccessCDP(currentUser, cdp.getCdp())) return;
		
		for (int x =0; x < diskSafesListModel.size(); x++) {
			SelectableDiskSafe ds = diskSafesListModel.get(x);
			if (ds.getCdp().getId().equals(cdp.getId())) {
				ds.updateCacheStats();
            	diskSafesListModel.set(x, ds);
			}
		}
	}
	
	
	

	
	/**
	 * Copies the header checkbox state onto every row in the model and sets each row back so it
	 * redraws. It then recomputes the buttons and clears the busy message shown by
	 * onCheck$checkAllCheckbox.
	 */
	public void onDoCheckAll(Event evt) {
		for (int x = 0; x < diskSafesListModel.getSize(); x++) {
			SelectableDiskSafe entry = diskSafesListModel.get(x);
			entry.setSelected(checkAllCheckbox.isChecked());
			diskSafesListModel.set(x, entry);
		}		
		setButtonStates();
		Clients.clearBusy();

	}
	
	/**
	 * The session filter is replaced by the "localFilter" argument whenever the execution argument
	 * is a HashMap. If that key is absent, the filter becomes null and the full list is shown.
	 */
	protected void updateDiskSafesListModel() {
		DiskSafeListFilter filter = (DiskSafeListFilter) getAttribute("diskSafeListFilter", Component.SESSION_SCOPE);
		
        if (Executions.getCurrent().getArg() instanceof HashMap) {
            HashMap<?, ?> map = (HashMap<?, ?>) Executions.getCurrent().getArg();
            if (map != null) {
                filter = (DiskSafeListFilter) map.get("localFilter");
            }
        }
        // The selected row is captured before clear() and selected again by index if it survives
        // the rebuild.
        Listitem listitem = diskSafesListbox.getSelectedItem();
        SelectableDiskSafe selected = listitem != null ? (SelectableDiskSafe) listitem.getValue() : null;
        
        diskSafesListModel.clear();
        if (filter != null) {
            diskSafesListModel.addAll(filter.filter(getFullDiskSafesList()));
        } else {
            diskSafesListModel.addAll(getFullDiskSafesList());
        }
        
        if (selected != null && diskSafesListModel.contains(selected)) {
            diskSafesListbox.setSelectedIndex(diskSafesListModel.indexOf(selected));
        }

        // Reapplies the active column header's sort and direction to the rebuilt model.
        WebUtil.sortHeaderAndSetDirection(diskSafesListbox, diskSafesListModel);
	}
	
    /**
     * Skips disk safes whose CDP is disabled and drops duplicates as judged by
     * SelectableDiskSafe.equals. Because contains is a linear scan, the loop's cost grows with the
     * square of the list size.
     */
    protected List<SelectableDiskSafe> getFullDiskSafesList() {
        User currentUser = SessionUtil.getCurrentUser();
       	List<SelectableDiskSafe> diskSafes = new ArrayList<SelectableDiskSafe>();
		for (DiskSafe cacheEntry : DiskSafeFacade.getDiskSafesForUser(currentUser)) {
			if (cacheEntry.getCdp().isEnabled()) {
 				if (!diskSafes.contains(new SelectableDiskSafe(cacheEntry))) { 				
					diskSafes.add(new SelectableDiskSafe(cacheEntry));
				}
			}
		}
        return diskSafes;

    }
	

	/**
	 * Derives the bulk buttons from the checked rows. Open is disabled if any checked row is
	 * already open; Close, Vacuum and Edit are disabled if any checked row is closed; Remove is
	 * enabled whenever something is checked. With one open and one closed row checked, only Remove
	 * stays enabled. With nothing checked, all five are disabled and the header checkbox is
	 * cleared.
	 */
	protected void setButtonStates() {
		boolean openAll = false;
		boolean closeAll = false;
		boolean removeAll = false;
		boolean bulkEdit = false;
		boolean anySelected = false;
		boolean vacuumAll = false;
		for (SelectableDiskSafe entry : diskSafesListModel) {
			if (entry.getSelected()) {
				anySelected = true;
				if (entry.getOpen()) openAll = true;
				else {
					 closeAll = true;
					 bulkEdit = true;
					 vacuumAll  = true;
				}
			}
			// closeAll, bulkEdit and vacuumAll always change together, so the loop stops once both
			// an open and a closed checked row have been seen, since later rows cannot change the
			// result.
			if (openAll && closeAll && bulkEdit) break;
		}
		bulkOpenButton.setDisabled(anySelected ? openAll : true);
		bulkCloseButton.setDisabled(anySelected ? closeAll : true);
		bulkRemoveButton.setDisabled(anySelected ? removeAll : true);
		bulkVacuumButton.setDisabled(anySelected ? vacuumAll : true);
		bulkEditButton.setDisabled(anySelected ? bulkEdit : true);
		if (!anySelected) {
			checkAllCheckbox.setChecked(false);
		}
	}

	
     /**
      * Collects rows by their checkbox flag, unlike getSelectedDiskSafe, which uses the listbox
      * selection. The order follows the model.
      */
     public List<SelectableDiskSafe> getSelectedDiskSafes() {
    	List<SelectableDiskSafe> diskSafes = new ArrayList<SelectableDiskSafe>();
		for (SelectableDiskSafe sdse : diskSafesListModel) {
			if (sdse.getSelected()) { diskSafes.add(sdse); }
		}
		return diskSafes;
    }
	
	/**
	 * The row's disk safe comes from its binding data. WebUtil.getDiskSafesURL signals failure
	 * with null or one of the markers "nouser", "notregistered" and "powersubusernotsupported",
	 * each mapped to its own error box; any other value opens in a new tab.
	 */
	public void onClick$diskSafeButton(Event event) {
		 SelectableDiskSafe dsce =  (SelectableDiskSafe) WebUtil.getRowBindingData(event);
	        String cdpURL = WebUtil.getDiskSafesURL(dsce.getCdp());
	        if (cdpURL == null)  showErrorBox("Messages.UI.could-not-log-into-cdp", dsce.getCdp().getName());
	        else if (cdpURL.equals("nouser")) showErrorBox("Messages.UI.user-does-not-exists-on-cdp", dsce.getCdp().getName());
	        else if (cdpURL.equals("notregistered")) showErrorBox("Messages.UI.cdp-not-registered", dsce.getCdp().getName());
		        else if (cdpURL.equals("powersubusernotsupported")) showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", dsce.getCdp().getName());
	        else Executions.getCurrent().sendRedirect(cdpURL, "_blank");		
	}
	
	/**
	 * Opens a detail dialog for the clicked row, not for the listbox selection.
	 */
	public void onClick$diskSafeDetail(Event event) {
        SelectableDiskSafe diskSafe = (SelectableDiskSafe) WebUtil.getRowBindingData(event);
        DetailWindow detailWindow = (DetailWindow) Executions.createComponents("/DiskSafe/detail.zul", this, null);
        detailWindow.setDiskSafe(diskSafe);
        detailWindow.doHighlighted(detailWindow);
	}
	
	public void onClick$viewRecoveryPoints(Event event) {		
        SelectableDiskSafe diskSafe = (SelectableDiskSafe) WebUtil.getRowBindingData(event);
        
        // The product version is compared as a string. "3.9" is below "4.0", so such a CDP gets
        // the unrecognized-request error before any URL lookup.
        if (diskSafe.getCdp().getProductVersion().compareTo("4.0") < 0) {
			showErrorBox("Messages.UI.cdp-does-not-recognize-this-request", diskSafe.getCdp().getName());
			return;        	
        }
        String cdpURL = WebUtil.getRecoveryPointsURL(diskSafe.getCdp());
        if (cdpURL == null) showErrorBox("Messages.UI.could-not-log-into-cdp", diskSafe.getCdp().getName());
        else if (cdpURL.equals("nouser")) showErrorBox("Messages.UI.user-does-not-exists-on-cdp", diskSafe.getCdp().getName());
        else if (cdpURL.equals("notregistered")) showErrorBox("Messages.UI.cdp-not-registered", diskSafe.getCdp().getName());
        	else if (cdpURL.equals("powersubusernotsupported")) showErrorBox("Messages.UI.power-users-are-disabled-in-the-current-product-configuration", diskSafe.getCdp().getName());
       
        else {
        // Appends the recovery-point page and the disk safe id, as a query parameter, to the base
        // URL from WebUtil.
        Executions.getCurrent().sendRedirect(cdpURL + "/list-base.zul?diskSafeId=" + diskSafe.getId().toString(), "_blank");			
        }
	
	}
	
	/**
	 * The create dialog has no parent and runs modally. When this list was opened for an agent,
	 * that agent and its CDP are preset in the dialog.
	 */
	public void onClick$createDiskSafeButton(Event event) {	
		CreateWindow createWindow =(CreateWindow) Executions.createComponents("/DiskSafe/create.zul", null, null);
		if (agent != null) {
			createWindow.setCdp(agent.getCdp());
			createWindow.setAgent(agent);
		}
		try {
			createWindow.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		} catch (UiException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns early if a component with id vacuumWindow already exists on the desktop, so at most
	 * one vacuum dialog opens. It acts on the listbox selection.
	 */
	public void onClick$vacuumDiskSafe(Event event) {
		if ( WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "vacuumWindow") != null) return;
		
		SelectableDiskSafe diskSafeData = getSelectedDiskSafe();
		if (diskSafeData == null) return;
		  
        GenericSelectedObjectWindow<SelectableDiskSafe> vacuumWindow = (GenericSelectedObjectWindow<SelectableDiskSafe>) Executions.createComponents("/DiskSafe/vacuum.zul", this, null);        
        vacuumWindow.setSelectedObject(diskSafeData);
        vacuumWindow.doHighlighted();		
	}
	
	/**
	 * The disk safe arrives as this event's data and is passed on unchanged to onDoVacuum.
	 */
	public void onVacuumDiskSafe(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.vacuuming-disk-safe"));
		Events.echoEvent("onDoVacuum", this, event.getData());
    }

    public void onDoVacuum(Event event) {
    	Clients.clearBusy();
    	SelectableDiskSafe sCacheEntry = (SelectableDiskSafe) event.getData();
    	// The client address and host from the request are only defaults. When the local host
    	// resolves, they are replaced by this server's own address and name; a failed lookup keeps
    	// the request values.
    	String remoteAddr = Executions.getCurrent().getRemoteAddr();
    	String remoteHost = Executions.getCurrent().getRemoteHost();
    	try
    	{
    		remoteAddr = InetAddress.getLocalHost().getHostAddress();
    		remoteHost = InetAddress.getLocalHost().getHostName();
    	}
    	catch (UnknownHostException ignore) {}
    	
    	try {
    	    ControlMessagingFacade.requestVacuumDiskSafe(sCacheEntry.getDiskSafe(), SessionUtil.getCurrentUser(), remoteAddr, remoteHost);
            try {
                Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.vacuum-scheduled"), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
            } catch (UiException ex) {
                ex.printStackTrace();
            }
    	} catch (RemoteUnrecognizedException ue) {
    		Clients.clearBusy();
    		showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
    	} catch (RemoteException ex) {
        	Clients.clearBusy();
    		showErrorBox(ex, "Messages.UI.could-not-schedule-vacuum", new Object[]{sCacheEntry.getName()});
    	} catch (ControlMessagingException ce) {
        	Clients.clearBusy();
    		showErrorBox(ce, "Messages.UI.could-not-schedule-vacuum", new Object[] {sCacheEntry.getName()});
        }
    }
	
	/**
	 * Bulk open needs no dialog. The checked rows are copied into a LinkedList queue, and the busy
	 * message names the first one.
	 */
	public void onClick$bulkOpenButton(Event event) {
    	 LinkedList<SelectableDiskSafe> diskSafes = new LinkedList<SelectableDiskSafe>(getSelectedDiskSafes());
         if (diskSafes.isEmpty()) return;

         Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.opening", diskSafes.element().getName()));
         Events.echoEvent("onDoBulkOpen", this, diskSafes);
	}

	/**
	 * Handles one disk safe per round trip: pop the head, send the open request, report any
	 * failure, then echo the rest. The same queue object travels in the event data and shrinks
	 * each round, so three checked rows give three onDoBulkOpen events. Callers echo only
	 * non-empty lists.
	 */
	public void onDoBulkOpen(Event event) {
		Clients.clearBusy();
	    LinkedList<SelectableDiskSafe> diskSafes = (LinkedList<SelectableDiskSafe>) event.getData();
        SelectableDiskSafe sCacheEntry = diskSafes.pop();
        DiskSafe pointer = DiskSafeFacade.getDiskSafeById(sCacheEntry.getId());
        try {
            ControlMessagingFacade.requestOpenDiskSafe(pointer);
        } catch (RemoteUnrecognizedException ue) {
        	Clients.clearBusy();
        	showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");            
        } catch (RemoteException ex) {
        	Clients.clearBusy();
        	showErrorBox(ex, "Errors.UI.could-not-open-disk-safe", new Object[]{pointer.getName()});
        } catch (ControlMessagingException ce) {
        	Clients.clearBusy();
        	showErrorBox(ce, "Errors.UI.could-not-open-disk-safe", new Object[]{pointer.getName()});
        }
        if (!diskSafes.isEmpty()) Events.echoEvent("onDoBulkOpen", this, diskSafes);
    }

	/**
	 * Close, vacuum and remove first show a confirmation dialog listing the checked rows. Their
	 * onBulkX handlers expect that LinkedList as event data and return if it is null or empty.
	 */
	public void onClick$bulkCloseButton(Event event) {
    	LinkedList<SelectableDiskSafe> diskSafes =  new LinkedList<SelectableDiskSafe>(getSelectedDiskSafes());
    	if (diskSafes.isEmpty()) return;
        GenericSelectedObjectsWindow<SelectableDiskSafe> bulkCloseWindow = (GenericSelectedObjectsWindow<SelectableDiskSafe>) Executions.createComponents("/DiskSafe/close-many.zul", this, null);
        bulkCloseWindow.setSelectedObjects(diskSafes);
        bulkCloseWindow.doHighlighted();
	}

    public void onBulkClose(Event event) {
        LinkedList<SelectableDiskSafe> diskSafes = (LinkedList<SelectableDiskSafe>) event.getData();
        if (diskSafes == null || diskSafes.isEmpty()) return;
        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.closing", diskSafes.element().getName()));
        Events.echoEvent("onDoBulkClose", this, diskSafes);
    }

    /**
     * Uses the same one-per-round queue as bulk open, plus a guard for a null or empty list.
     */
    public void onDoBulkClose(Event event) {
    	Clients.clearBusy();
        LinkedList<SelectableDiskSafe> diskSafes = (LinkedList<SelectableDiskSafe>) event.getData();
        if (diskSafes == null || diskSafes.isEmpty()) return;        
        SelectableDiskSafe sCacheEntry = diskSafes.pop();
        DiskSafe pointer = DiskSafeFacade.getDiskSafeById(sCacheEntry.getId());
        try {
            ControlMessagingFacade.requestCloseDiskSafe(pointer);
        } catch (RemoteUnrecognizedException ue) {
        	Clients.clearBusy();
        	showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");            
        } catch (RemoteException ex) {
        	Clients.clearBusy();
        	showErrorBox(ex, "Errors.UI.could-not-close-disk-safe", new Object[]{pointer.getName()});
        } catch (ControlMessagingException ce) {
        	Clients.clearBusy();
			showErrorBox(ce, "Errors.UI.could-not-close-disk-safe", new Object[]{pointer.getName()});
        }
        if (!diskSafes.isEmpty()) {
            Events.echoEvent("onDoBulkClose", this, diskSafes);
        } 
    }

	
	public void onClick$bulkVacuumButton(Event event) {
    	LinkedList<SelectableDiskSafe> diskSafes =  new LinkedList<SelectableDiskSafe>(getSelectedDiskSafes());
    	if (diskSafes.isEmpty()) return;
        GenericSelectedObjectsWindow<SelectableDiskSafe> bulkVacuumWindow = (GenericSelectedObjectsWindow<SelectableDiskSafe>) Executions.createComponents("/DiskSafe/vacuum-many.zul", this, null);
        bulkVacuumWindow.setSelectedObjects(diskSafes);
        bulkVacuumWindow.doHighlighted();
	}
    
	public void onBulkVacuum(Event event) {
        LinkedList<SelectableDiskSafe> diskSafes = (LinkedList<SelectableDiskSafe>) event.getData();
        if (diskSafes == null || diskSafes.isEmpty()) return;
        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.vacuuming", diskSafes.element().getName()));
        Events.echoEvent("onDoBulkVacuum", this, diskSafes);
	}
	
	/**
	 * Each round resolves the local address again before it sends its vacuum request.
	 */
	public void onDoBulkVacuum(Event event) {
    	Clients.clearBusy();
        LinkedList<SelectableDiskSafe> diskSafes = (LinkedList<SelectableDiskSafe>) event.getData();
	    if (diskSafes == null || diskSafes.isEmpty()) return;
        SelectableDiskSafe sCacheEntry = diskSafes.pop();
        DiskSafe pointer = DiskSafeFacade.getDiskSafeById(sCacheEntry.getId());
        String remoteAddr = Executions.getCurrent().getRemoteAddr();
    	String remoteHost = Executions.getCurrent().getRemoteHost();
    	
    	try
    	{
    		remoteAddr = InetAddress.getLocalHost().getHostAddress();
    		remoteHost = InetAddress.getLocalHost().getHostName();
    	}
    	catch (UnknownHostException ignore) {}
        
        try {
            ControlMessagingFacade.requestVacuumDiskSafe(pointer, SessionUtil.getCurrentUser(), remoteAddr, remoteHost);
        } catch (RemoteUnrecognizedException ue) {
        	Clients.clearBusy();
        	showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");
        } catch (RemoteException ex) {
        	Clients.clearBusy();
        	showErrorBox(ex, "Messages.UI.could-not-schedule-vacuum", new Object[] {pointer.getName()});
        } catch (ControlMessagingException ce) {
        	Clients.clearBusy();
        	showErrorBox(ce, "Messages.UI.could-not-schedule-vacuum", new Object[] {pointer.getName()});
        }	        
	    if (!diskSafes.isEmpty()) Events.echoEvent("onDoBulkVacuum", this, diskSafes);
	}
	
	public void onClick$bulkRemoveButton(Event event) {
		
		LinkedList<SelectableDiskSafe> diskSafes =  new LinkedList<SelectableDiskSafe>(getSelectedDiskSafes());
    	if (diskSafes.isEmpty()) return;
        GenericSelectedObjectsWindow<SelectableDiskSafe> bulkVacuumWindow = (GenericSelectedObjectsWindow<SelectableDiskSafe>) Executions.createComponents("/DiskSafe/remove-many.zul", this, null);
        bulkVacuumWindow.setSelectedObjects(diskSafes);
        bulkVacuumWindow.doHighlighted();

	}

	/**
	 * Busy message naming the first disk safe, then the per-round queue in onDoBulkRemove.
	 */
	public void onBulkRemove(Event event) {
        LinkedList<SelectableDiskSafe> diskSafes = (LinkedList<SelectableDiskSafe>) event.getData();
        if (diskSafes == null || diskSafes.isEmpty()) return;
        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.detaching-disk-safe", diskSafes.element().getName()));
        Events.echoEvent("onDoBulkRemove", this, diskSafes);
	}

	/**
	 * Pops one disk safe per round and sends the detach request. A failure is reported and the
	 * remaining disk safes are still processed.
	 */
	public void onDoBulkRemove(Event event) {
    	Clients.clearBusy();
        LinkedList<SelectableDiskSafe> diskSafes = (LinkedList<SelectableDiskSafe>) event.getData();
        if (diskSafes == null || diskSafes.isEmpty()) return;
        SelectableDiskSafe sCacheEntry = diskSafes.pop();
        DiskSafe pointer = DiskSafeFacade.getDiskSafeById(sCacheEntry.getId());
        try {
            ControlMessagingFacade.requestRemoveDiskSafe(pointer);
        } catch (RemoteUnrecognizedException ue) {
    		Clients.clearBusy();
    		showErrorBox("Messages.UI.cdp-does-not-recognize-this-request");            
    	} catch (RemoteException ex) {
        	Clients.clearBusy();
        	showErrorBox(ex, "Errors.UI.could-not-detach-disk-safe", new Object[]{pointer.getName()});
        } catch (ControlMessagingException ce) {
        	Clients.clearBusy();
        	showErrorBox(ce, "Errors.UI.could-not-detach-disk-safe", new Object[]{pointer.getName()});
        }
        if (!diskSafes.isEmpty()) Events.echoEvent("onDoBulkRemove", this, diskSafes);        
    }
	
	/**
	 * Only one bulk edit dialog can be open at a time: this returns if a component with id
	 * bulkEditWindow is on the desktop.
	 */
	public void onClick$bulkEditButton(Event event) {
		
		if ( WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkEditWindow") != null) return;
		
		List<SelectableDiskSafe> diskSafes =  getSelectedDiskSafes();
   	 	if (diskSafes.isEmpty()) return;

   	 
   	 	bulkEditWindow = (BulkEditWindow) Executions.createComponents("/DiskSafe/bulk-edit.zul", this, null);
   	 	bulkEditWindow.setSelectedObjects(diskSafes);
   	 	bulkEditWindow.doHighlighted();		 
	}
	
	/**
	 * Validates the dialog, then prepares a hidden results window for onDoBulkEdit to fill. The
	 * results window has no parent and is shown when the last disk safe is done.
	 */
	public void onBulkEdit(Event event) {
		bulkEditWindow.validate();

        LinkedList<SelectableDiskSafe> diskSafes = (LinkedList<SelectableDiskSafe>) event.getData();
	    if (diskSafes == null || diskSafes.isEmpty()) return;

	    bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null, null);
	    bulkResultsWindow.setResultsImage("disk-safe");
   	 	bulkResultsWindow.setResultsCaption("Messages.UI.bulk-edit-results");
   	 	bulkResultsWindow.setResultsAction("Labels.UI.disk-safes-successfully-editted");
   	 	bulkResultsWindow.setResultsName("Labels.UI.disk-safe");
   	 	bulkResultsWindow.setVisible(false);
	    Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-disk-safe", diskSafes.element().getName()));
	    Events.echoEvent("onDoBulkEdit", this, diskSafes);
	}
	
	/**
	 * Each round fetches the current settings of one disk safe from its CDP and applies only the
	 * fields whose checkboxes are ticked in the bulk edit dialog. It then sends the edit, and
	 * successes and failures are counted in bulkResultsWindow.
	 */
	public void onDoBulkEdit(Event event) {
    	Boolean error = false;

	    Clients.clearBusy();
        LinkedList<SelectableDiskSafe> diskSafes = (LinkedList<SelectableDiskSafe>) event.getData();
	    if (diskSafes == null || diskSafes.isEmpty()) return;
	    // Counted before the fetch, so every popped disk safe is counted whether or not it later
	    // fails.
	    bulkResultsWindow.addEntityCount();
	    SelectableDiskSafe sd = diskSafes.pop();
	    DiskSafe pointer = null;
	    try {
	        pointer = ControlMessagingFacade.requestDiskSafeFromCDP(sd.getCdp(), sd.getId());
	    } 
		catch (Exception ue) {
			error = true;
			bulkResultsWindow.addError(sd.getName(), ELFunctions.getMessage("Messages.UI.could-not-retrieve-disk-safe-from-cdp"), "error");
			bulkResultsWindow.addErrorCount();
			pointer = null;
		}
		
	    if (pointer != null) {
			if (bulkEditWindow.compressionTypeCheckbox.isChecked()) {
				// The combobox text is upper-cased to match the enum constant, so "zlib" becomes
				// ZLIB. Text that names no constant makes valueOf throw IllegalArgumentException.
				pointer.setCompressionType(CompressionType.valueOf(bulkEditWindow.compressionTypeCombobox.getValue().toUpperCase()));
			}
			
			if (bulkEditWindow.compressionLevelCheckbox.isChecked()) {
				pointer.setCompressionLevel(CompressionLevel.valueOf(bulkEditWindow.compressionLevelCombobox.getValue().toUpperCase()));
			} 
	
			if (bulkEditWindow.addNewDeviceCheckbox.isChecked()) {
				// The item's value is turned into text and read with Boolean.valueOf. That gives
				// true only for "true" in any case, and false for anything else.
				pointer.setBackupAllDevices(Boolean.valueOf(String.valueOf((Object) bulkEditWindow.addNewDeviceCombobox.getSelectedItem().getValue())));
			} 
			
			if (bulkEditWindow.protectStorageCheckbox.isChecked()) {
				pointer.setBackupPartitionTables(Boolean.valueOf(String.valueOf((Object) bulkEditWindow.protectStorageCombobox.getSelectedItem().getValue())));
			}			 
			
			if (bulkEditWindow.allowFileExcludesCheckbox.isChecked()) {
				pointer.setFileExcludes(Boolean.valueOf(String.valueOf((Object) bulkEditWindow.allowFileExcludesCombobox.getSelectedItem().getValue())));
			} 
			
			if (bulkEditWindow.allowRecoveryPointsCheckbox.isChecked()) {
				pointer.setArchiving(Boolean.valueOf(String.valueOf((Object) bulkEditWindow.allowRecoveryPointsCombobox.getSelectedItem().getValue())));
			}			
	
			if (bulkEditWindow.allowControlPanelsCheckbox.isChecked()) {
				pointer.setControlPanels(Boolean.valueOf(String.valueOf((Object) bulkEditWindow.allowControlPanelsCombobox.getSelectedItem().getValue())));
			}
	
			if (bulkEditWindow.replicationLimitCheckbox.isChecked()) {
				pointer.setReplicationLimit(FrequencyLimit.parseFrequencyLimit(bulkEditWindow.replicationLimitCombobox.getValue()));
			}						
			 
			if (bulkEditWindow.recoveryPointLimitCheckbox.isChecked()) {
				pointer.setRecoveryPointLimit( bulkEditWindow.recoveryPointLimitIntbox.getValue());
			}						
	
			if (bulkEditWindow.archivePointLimitCheckbox.isChecked()) {
				pointer.setArchivePointLimit(bulkEditWindow.archivePointLimitIntbox.getValue());
			}	
			
			if (bulkEditWindow.quotaTypeCheckbox.isChecked()) {
				Volume.VolumeQuotaType type = (Volume.VolumeQuotaType) bulkEditWindow.quotaTypeCombobox.getSelectedItem().getValue();
				pointer.setQuotaType(type);
				// Quota values are copied only for a quota type other than NONE; choosing NONE
				// keeps the stored values.
				if (!type.equals(Volume.VolumeQuotaType.NONE)) {
					pointer.setSoftQuotaValue(bulkEditWindow.getSoftQuota());
					pointer.setHardQuotaValue(bulkEditWindow.getHardQuota());
				}
			}

	    }
	
		if (!error) {
			try {
			    ControlMessagingFacade.requestEditDiskSafe(pointer);
				logger.debug("Messages.UI.successfully-updated-disk-safe", new Object[]{pointer.getName()});
			} catch (RemoteUnrecognizedException e) {
				bulkResultsWindow.addError( pointer.getName(), ELFunctions.getMessageWithParams("Messages.UI.cdp-does-not-recognize-this-request"), "error");
				bulkResultsWindow.addErrorCount();
			} catch (RemoteException e) {
				bulkResultsWindow.addError( pointer.getName(), ELFunctions.getMessageWithParams("Errors.UI.could-not-edit-disk-safe"), "error");
				bulkResultsWindow.addErrorCount();
			} catch (ControlMessagingException e) {
				// For a general messaging failure, the exception's own message key is shown
				// instead of a fixed message.
				bulkResultsWindow.addError(pointer.getName(),  ELFunctions.getMessage(e.getMsgKey()), "error");
				bulkResultsWindow.addErrorCount();
			}
		}

	    // If more remain, show the next name and echo again. When done, reveal the results window
	    // and drop the bulk edit dialog.
	    if (!diskSafes.isEmpty()) {
		    Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-disk-safe", diskSafes.element().getName()));	    			    
	        Events.echoEvent("onDoBulkEdit", this, diskSafes);
	    }
	    else {
	        bulkResultsWindow.display();
	        bulkEditWindow.detach();	
	        bulkEditWindow = null;
	    }

	}
}

/*
 * Shows the cached virtual machines in a paged, sortable ZK listbox with a checkbox column and a
 * per-row actions menu, and turns clicks into calls on VirtualizationFacade. afterCompose wires
 * the components and builds the model from VirtualizationCache through the session filter. It also
 * subscribes to application-wide VM events, which add, replace or drop rows, and to session
 * user-filter events, which rebuild the list. The renderer builds each row and a ListActionsPopup
 * whose items post onRun, onStop and similar events back to this window. Most handlers show a busy
 * mask and echo an onDo event that makes the facade call. Checked VM ids are kept in checkedItems
 * across model rebuilds and drive both the check-all box and the bulk button states.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.cache.CacheEntry;
import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.cache.VirtualizationCache.DRWorkState;
import com.dalralin.backup.server.cache.VirtualizationCache.VM;
import com.dalralin.backup.server.cache.VirtualizationCache.VMCacheEntry;
import com.dalralin.backup.server.cache.VirtualizationCache.VMState;
import com.dalralin.backup.server.cache.VirtualizationCache.VrdeSettings;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.VirtualizationFacade.ImageFileDetail;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.converter.ShortDateConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.virtualization.Controller.SelectableVM;
import com.dalralin.rest.ctl.GetSecureConsoleResponse;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.DesktopUnavailableException;
import org.zkoss.zk.ui.Execution;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.event.MouseEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.ListitemRenderer;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Timer;
import org.zkoss.zul.Window;

/**
 * The component fields below stay null until ZK has composed the page and afterCompose wires them,
 * so no handler may run before that.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
	protected static final mazz.i18n.Logger logger = LoggerFactory
			.getLogger(ListWindow.class);
	protected static final Logger debug = Logger.getLogger(ListWindow.class);
	static final long serialVersionUID = 1;
	/**
	 * These are passed to the inherited loadItemsPerPage and setItemsPerPage as the maximum and
	 * default page sizes, together with the key under which the page-size setting is stored.
	 */
	private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 100;
	private static final int DEFAULT_ITEMS_PER_PAGE = 10;
	private static final String RESULTS_PER_PAGE_KEY = "vmsPerPage";
	/**
	 * This session attribute holds the VMListFilter; the rebuild and the VM event handlers all
	 * read it and treat null as no filtering.
	 */
	public static final String LIST_FILTER_PARAM_KEY = "vmListFilter";

	protected static final String CHOOSE_STOP_VM_TYPE_URI = "/Virtualization/choose-stop-vm-type.zul";
	protected static final String DELETE_VM_WARNING_URI = "/Virtualization/delete-vm-warning.zul";
	protected static final String MOUNT_ISO_URI = "/Virtualization/mount-iso.zul";
	protected static final String SETTING_UP_REMOTE_CONSOLE_URI = "/Virtualization/setting-up-remote-console-tip.zul";
	protected static final String DELETE_IMAGE_FILE_WARNING_URI = "/Virtualization/delete-image-file-warning.zul";
	

	protected AnnotateDataBinder binder;
	/**
	 * ConventionWires fills these fields from components whose ids match the field names.
	 */
	protected Listbox vmsListbox;
	protected Paging listPager;
	protected Intbox itemsPerPage;

	/**
	 * The model holds SelectableVM wrappers. The false argument makes the model copy the given
	 * list rather than use it live.
	 */
	protected BindingListModelList<SelectableVM> vmsListModel = new BindingListModelList<SelectableVM>(
			new ArrayList<SelectableVM>(), false);

	/**
	 * Holds the ids of the VMs on the pager's current page; updateActivePageItems refills it
	 * before each use.
	 */
	protected List<String> activePageItems = new ArrayList<String>();
	/**
	 * Holds the ids of checked VMs, kept apart from the model because every rebuild creates new
	 * SelectableVM objects; updateVMsListModel reapplies these ids to the new wrappers.
	 */
	protected Set<String> checkedItems = new HashSet<String>();

	protected Checkbox checkAllCheckbox;
	protected Button clearAllChecked;

	protected Button runSelectedButton;
	protected Button stopSelectedButton;
	protected Button pauseSelectedButton;
	protected Button resumeSelectedButton;
	protected Button deleteSelectedButton;

	/**
	 * A per-row popup: each item posts its action event to the outer window, with the row's
	 * SelectableVM as data.
	 */
	public class ListActionsPopup extends Menupopup {
		private static final long serialVersionUID = 1L;
		
		protected SelectableVM vm;
		
		private ListActionsPopup() { }

		public ListActionsPopup(final SelectableVM vm) {
			this();

			this.vm = vm;
			setMold("bs");

			// Extra-data keys are matched by prefix. One prefix marks an exported image and
			// another marks OVA exports; the two flags gate the start, export and image-file
			// items.
			boolean hasImageFiles = false;
			boolean hasOvaFiles = false;
			for (final String extraDataKey : vm.getVm().getVirtualBoxExtraData().keySet()) {
				if ( extraDataKey.startsWith("R1SoftImageExported") ) {
					hasImageFiles = true;
				}
				
				if ( extraDataKey.startsWith("R1SoftOVAExport") ) {
					hasOvaFiles = true;
				}
			}
			
			// A BMR_FAILED work state counts as completed here, just like DR_COMPLETED.
			final boolean drCompleted = 
					DRWorkState.DR_COMPLETED.equals(vm.getDRWorkState()) || 
					DRWorkState.BMR_FAILED.equals(vm.getDRWorkState());
			
			// Start is offered only from POWERED_OFF, SAVED or ABORTED, with the work state
			// completed and no image-export key. Example: a VM that is POWERED_OFF and
			// DR_COMPLETED with no export keys gets canRun true, so Start shows; the same VM with
			// an image-export key hides it.
			boolean canRun = 
					VMState.POWERED_OFF.equals(vm.getState()) || 
					VMState.SAVED.equals(vm.getState()) ||
					VMState.ABORTED.equals(vm.getState());
			canRun = canRun && drCompleted;
			canRun = canRun && !hasImageFiles;

			// The lifecycle, console and image items are added only when this feature check
			// passes; edit settings and ISO mount below are added for every VM.
			if ( CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK) ) {
				appendMenuitem("Labels.UI.start", "onRun", !canRun);
				// Stop, reset and pause need RUNNING plus a completed work state, while resume
				// needs only PAUSED.
				appendMenuitem("Messages.stop", "onStop", !VMState.RUNNING.equals(vm.getState()) || !drCompleted);
				appendMenuitem("Labels.UI.reset", "onReset", !VMState.RUNNING.equals(vm.getState())
						|| !drCompleted);
				appendMenuitem("Messages.pause", "onPause", !VMState.RUNNING.equals(vm.getState())
						|| !drCompleted);
				appendMenuitem("Messages.resume", "onResume", !VMState.PAUSED.equals(vm.getState()));
				appendMenuitem("Labels.UI.destroy", "onDelete", !VMState.POWERED_OFF.equals(vm.getState())
						|| !drCompleted);
				
				// Export starts hidden in maintenance mode. The check below also hides it unless
				// the VM is powered off, has a completed work state and has no exported image.
				boolean disableExportImage = CDPServerFacade.make().getMaintenanceMode();		
				
				final VrdeSettings vrdeSettings = vm.getVm().getVrdeSettings();
				final boolean vrdeEnabled = 
						vrdeSettings != null && vrdeSettings.getEnabled() &&
						!VMState.RUNNING.equals(vm.getState());
				appendMenuitem("Messages.remote-console", "onOpenRemoteConsoleSettings", vrdeEnabled);

				if ( !drCompleted || 
					 !VMState.POWERED_OFF.equals(vm.getState()) ||
					 hasImageFiles ) {
					disableExportImage = true;
				}
				
				appendMenuitem("Messages.export-to-image", "onExportToImage", disableExportImage );
				// Browse and delete of image files are shown when either kind of export key
				// exists.
				appendMenuitem("Messages.browse-image-files", "onBrowseImageFiles", !hasOvaFiles && !hasImageFiles );
				appendMenuitem("Messages.delete-image-files", "onDeleteImageFiles", !hasOvaFiles && !hasImageFiles );
			}
			
			appendMenuitem("Messages.edit-settings", "onEditSettings", !VMState.POWERED_OFF.equals(vm.getState()) || !drCompleted);
			appendMenuitem("Labels.UI.mount-unmount-iso", "onMountISO", !drCompleted);
		}

		/**
		 * The two-argument form always shows the item.
		 */
		protected void appendMenuitem(final String i18nKey, final String eventName) {
			appendMenuitem(i18nKey, eventName, false);
		}
		
		/**
		 * The third argument controls visibility, not the enabled state: true hides the menu item
		 * entirely. A click posts eventName to ListWindow.this rather than to the popup, so
		 * handlers such as onRun on the outer window receive it with vm as data.
		 */
		protected void appendMenuitem(final String i18nKey, final String eventName, final boolean disabled) {
			final Menuitem menuitem = new Menuitem(ELFunctions.getLabel(i18nKey));
			menuitem.setVisible(!disabled);
			menuitem.addEventListener("onClick", new EventListener<MouseEvent>() {
				@Override
				public void onEvent(MouseEvent event) throws Exception {
					Events.postEvent(eventName, ListWindow.this, vm);
				}
			});
			appendChild(menuitem);
		}
	}

	/**
	 * Builds one row per SelectableVM: a checkbox cell, label cells in a fixed order, and an
	 * actions cell. The cell order must line up with the listbox's listheaders.
	 */
	public class VirtualizationListitemRenderer implements ListitemRenderer<SelectableVM> {
		protected Window window;
		protected AnnotateDataBinder binder;

		public VirtualizationListitemRenderer(final Window listWindow, final AnnotateDataBinder binder) {
			this.window = listWindow;
			this.binder = binder;
		}

		@Override
		public void render(Listitem item, final SelectableVM sVM, int index) throws Exception {
			// With a null target, ZK delivers onVMSelected to the root components of the desktop
			// rather than to this window.
			item.addEventListener("onClick", new EventListener<MouseEvent>() {
				@Override
				public void onEvent(MouseEvent event) throws Exception {
					Events.postEvent(new Event("onVMSelected", null, sVM));
				}
			});

			ArrayList<Component> listheaders = new ArrayList<Component>();
			listheaders.addAll(item.getListbox().getListhead().getChildren());

			final Listcell checkboxCell = new Listcell();
			checkboxCell.setSclass("r1-list-cell");
			checkboxCell.setStyle("text-align: center");
			Checkbox checkbox = new Checkbox();
			checkbox.setChecked(sVM.getSelected());
			checkbox.setParent(checkboxCell);
			binder.addBinding(checkbox, "checked", "vm.selected");
			
			// The check handler updates the wrapper first, then posts onVMChecked to the window,
			// which records the id in checkedItems and recomputes the buttons.
			checkbox.addEventListener("onCheck", new EventListener<CheckEvent>() {
				@Override
				public void onEvent(CheckEvent event) throws Exception {
					sVM.setSelected(event.isChecked());
					Events.postEvent("onVMChecked", ListWindow.this, sVM);
				}
			});

			String unknownString = ELFunctions.getLabel("Labels.UI.unknown");

			checkboxCell.appendChild(checkbox);
			item.appendChild(checkboxCell);

			attachLabelCell(item, 
					ELFunctions.getLabel(sVM.getState().getLabelI18NKey()),
					ELFunctions.getLabel(sVM.getState().getDescriptionI18NKey()));
			// The work-state cell uses the label key for both its text and its tooltip.
			attachLabelCell(item, 
					ELFunctions.getLabel(sVM.getDRWorkState().getLabelI18NKey()), 
					ELFunctions.getLabel(sVM.getDRWorkState().getLabelI18NKey()));
			attachLabelCell(item, sVM.getVmId());
			
			// The server cell combines name and address. Both present gives "name (address)", only
			// one gives that value alone, and neither gives the unknown label.
			if ( sVM.getServerName() != null || sVM.getVm().getServerAddress() != null ) {
				final StringBuilder serverLabel = new StringBuilder();
				if ( sVM.getServerName() != null ) {
					serverLabel.append(sVM.getServerName());	
					if ( sVM.getVm().getServerAddress() != null )
						serverLabel.append(" (");
				}
				
				if ( sVM.getVm().getServerAddress() != null ) {
					serverLabel.append(sVM.getVm().getServerAddress());
					if ( sVM.getServerName() != null )
						serverLabel.append(")");
				}
				attachLabelCell(item, serverLabel.toString());
			} else {
				attachLabelCell(item, unknownString);
			}
			
			// The recovery-point cell prefers the short date; with only an id it shows the id
			// after "#", so id 42 gives "#42".
			final Long rpId = sVM.getRecoveryPointId();
			final Date rpDate = sVM.getRecoveryPointDate();
			if ( rpId != null || rpDate != null ) {
				StringBuilder rpLabel = new StringBuilder();
				
				if ( rpDate != null ) {
					rpLabel.append(ShortDateConverter.getString(rpDate));	
				} else if ( rpId != null ) {
					rpLabel.append("#").append(rpId);
				}
				
				attachLabelCell(item, rpLabel.toString());
			} else {
				attachLabelCell(item, unknownString);
			}
			
			attachLabelCell(item, sVM.getOsType().getVboxDescription());
			attachLabelCell(item, Integer.toString(sVM.getCpuCount()));
			attachLabelCell(item, Integer.toString(sVM.getMemoryAmount()));
			
			// The popup is appended into the actions cell so that it belongs to the page; the cog
			// link opens it through setPopup.
			final ListActionsPopup actionsPopup = new ListActionsPopup(sVM);
			
			final A actionsLink = new A();
			actionsLink.setPopup(actionsPopup);
			actionsLink.setIconSclass("fa fa-cog fa-lg");
			
			final Listcell actionsCell = new Listcell();
			actionsCell.setStyle("text-align: center");
			actionsCell.setSclass("r1-list-cell");
			actionsCell.appendChild(actionsPopup);
			actionsCell.appendChild(actionsLink);
			item.appendChild(actionsCell);
		}
		
		protected void attachLabelCell(Listitem item, String label) {
			attachLabelCell(item, label, null);
		}

		/**
		 * When no tooltip is given, the tooltip falls back to the label text.
		 */
		protected void attachLabelCell(Listitem item, String label, String tooltiptext) {
			Label labelComp = new Label(label);
			labelComp.setTooltiptext(tooltiptext != null ? tooltiptext : label);
			Listcell cell = new Listcell();
			cell.appendChild(labelComp);
			cell.setSclass("r1-list-cell");

			item.appendChild(cell);
		}
	}

	/**
	 * The order matters. Wiring must fill the component fields before the page size is loaded and
	 * the model is built, and the renderer must be set before loadAll renders the rows.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);

		loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE,
				DEFAULT_ITEMS_PER_PAGE);

		updateVMsListModel();
		vmsListbox.setItemRenderer(new VirtualizationListitemRenderer(this, binder));

		binder.loadAll();

		// This application-scoped queue delivers VM changes made in any session, with a
		// VMCacheEntry as data. Creation and deletion also refresh the check-all box, because the
		// current page's contents shift.
		addGlobalEventQueueListener("vmEventQueue", "application", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();

				if (eventName.equals("onVMCreated")) {
					onVMCreated(event);
					updateCheckAllCheckbox();
				} else if (eventName.equals("onVMUpdated")) {
					onVMUpdated(event);
				} else if (eventName.equals("onVMDeleted")) {
					onVMDeleted(event);
					updateCheckAllCheckbox();
				}
			}
		});

		// On this session-scoped queue, a filter change in this session rebuilds the whole model.
		addGlobalEventQueueListener("userEventQueue", "session", new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				String eventName = event.getName();

				if (eventName.equals("onUserFilterChanged")) {
					updateVMsListModel();
				}
			}
		});
	}

	/**
	 * Collects every model entry whose selected flag is set, across all pages, not only the
	 * visible one.
	 */
	protected List<SelectableVM> getSelectedVMs() {
		List<SelectableVM> selectedUsers = new ArrayList<SelectableVM>();

		for (int x = 0; x < vmsListModel.getSize(); x++) {
			SelectableVM user = vmsListModel.get(x);
			if (user.getSelected()) {
				selectedUsers.add(user);
			}
		}

		return selectedUsers;
	}

	/**
	 * Only single selection is expected: more than one selected row raises IllegalStateException,
	 * and an empty selection posts nothing.
	 */
	public void onSelect$vmsListbox(Event event) {
		Set<SelectableVM> vms = vmsListModel.getSelection();
		if (vms.size() > 1) {
			throw new IllegalStateException("More than one VM is selected!");
		} else if (vms.size() > 0) {
			Events.postEvent(new Event("onVMSelected", null, vms.iterator().next()));
		}
	}

	/**
	 * showBusy then echoEvent lets the busy mask reach the browser before onItemsPerPageChanged
	 * runs in a follow-up request.
	 */
	public void onOK$itemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Follows the same path as onOK, so both Enter and a changed value apply the new page size.
	 */
	public void onChange$itemsPerPage(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}

	/**
	 * Stores the new page size, then rebuilds the model so the pager and the list reflect it.
	 */
	public void onItemsPerPageChanged(Event event) {
		Clients.clearBusy();
		setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE,
				DEFAULT_ITEMS_PER_PAGE);
		updateVMsListModel();
	}

	public void onPaging$listPager(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-vms-list"));
		Events.echoEvent("onListPagerPaging", this, null);
	}

	/**
	 * Only the check-all box depends on the current page, so paging just recomputes it from the
	 * new page's ids.
	 */
	public void onListPagerPaging(Event event) {
		updateCheckAllCheckbox();

		Clients.clearBusy();
	}

	/**
	 * Check-all ends up checked only when each id on the current page is in checkedItems, and an
	 * empty page leaves it checked because the loop never clears the flag. Example: page ids a and
	 * b with checkedItems {a} gives unchecked, while {a, b, c} gives checked.
	 */
	private void updateCheckAllCheckbox() {
		updateActivePageItems();

		boolean allVisibleRowsChecked = true;
		for (String id : activePageItems) {
			if (!checkedItems.contains(id)) {
				allVisibleRowsChecked = false;
			}
		}

		checkAllCheckbox.setChecked(allVisibleRowsChecked);
	}

	/**
	 * Uses the inherited getSubListForPage with the pager and the per-page box value to take the
	 * current page's slice of the model.
	 */
	private void updateActivePageItems() {
		List<SelectableVM> activePageVMs = new ArrayList<SelectableVM>(getSubListForPage(listPager,
				itemsPerPage.getValue(), vmsListModel));
		activePageItems.clear();
		for (SelectableVM vm : activePageVMs) {
			activePageItems.add(vm.getId());
		}
	}

	/**
	 * A forwarded event is unwrapped so that getData returns the SelectableVM posted by the
	 * renderer's check listener.
	 */
	public void onVMChecked(Event event) {
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		SelectableVM vm = (SelectableVM) event.getData();
		boolean checked = vm.getSelected();
		// Checked ids are tracked only for VMs still in the model. Writing the element back with
		// set fires a model change so the row redraws.
		if (vmsListModel.contains(vm)) {
			if (checked) {
				checkedItems.add(vm.getId());
			} else {
				checkedItems.remove(vm.getId());
			}

			vmsListModel.set(vmsListModel.indexOf(vm), vm);
		}

		updateCheckAllCheckbox();
		setButtonStates();
	}

	public void onClick$clearAllChecked(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoClearAllChecked", this, null);
	}

	/**
	 * Clears every checked id across all pages, not just the current one, and resets each model
	 * element; each set call redraws its row.
	 */
	public void onDoClearAllChecked(Event evt) {
		checkedItems.clear();
		for (int x = 0; x < vmsListModel.getSize(); x++) {
			SelectableVM vm = vmsListModel.get(x);
			vm.setSelected(false);
			vmsListModel.set(x, vm);
		}

		setButtonStates();

		Clients.clearBusy();
	}

	public void onCheck$checkAllCheckbox(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}

	/**
	 * Applies the check-all box to the current page only: this page's ids are added or removed,
	 * and ids checked on other pages are kept. Each model element's flag is then synced from
	 * checkedItems.
	 */
	public void onDoCheckAll(Event evt) {
		updateActivePageItems();

		if (checkAllCheckbox.isChecked()) {
			checkedItems.addAll(activePageItems);
		} else {
			checkedItems.removeAll(activePageItems);
		}

		for (int x = 0; x < vmsListModel.getSize(); x++) {
			SelectableVM vm = vmsListModel.get(x);
			vm.setSelected(checkedItems.contains(vm.getId()));
			vmsListModel.set(x, vm);
		}

		setButtonStates();

		Clients.clearBusy();
	}

	private void removeFromCheckedList(String id) {
		checkedItems.remove(id);
	}

	/**
	 * A created VM is added only if it is absent and matches the session filter; the list is then
	 * re-sorted by the active header.
	 */
	protected void onVMCreated(Event event) {
		VMCacheEntry cacheEntry = (VMCacheEntry) event.getData();
		SelectableVM vm = new SelectableVM(cacheEntry.getVm());

		if (!vmsListModel.contains(vm)) {
			VMListFilter filter = (VMListFilter) getAttribute(LIST_FILTER_PARAM_KEY, Component.SESSION_SCOPE);
			if (filter == null || filter.matches(vm)) {
				vmsListModel.add(vm);
				sortVMListModel();
			}
		}
	}

	/**
	 * The incoming entry replaces the existing row, and the old row's selected flag is copied over
	 * so an update does not uncheck it.
	 */
	protected void onVMUpdated(Event event) {
		VMCacheEntry cacheEntry = (VMCacheEntry) event.getData();
		final SelectableVM vm = new SelectableVM(cacheEntry.getVm());
		User currentUser = SessionUtil.getCurrentUser();
		// Without a session user, the whole model is rebuilt instead of patched.
		if (currentUser == null || vm == null) {
			updateVMsListModel();
			return;
		}

		// If filter is configured, see if item still matches filter. If yes,
		// leave it in the list. If not, remove it.
		VMListFilter filter = (VMListFilter) getAttribute(LIST_FILTER_PARAM_KEY, Component.SESSION_SCOPE);
		boolean matches = (filter == null) || filter.matches(vm);

		if (matches) {
			if (vmsListModel.contains(vm)) {
				int index = vmsListModel.indexOf(vm);
				vm.setSelected(vmsListModel.get(index).getSelected());
				vmsListModel.set(index, vm);
				// The listitem is looked up by the model index, so the highlight lands on the row
				// at that position in the listbox.
				final Listitem listitem = vmsListbox.getItems().get(index);

				// add highlighted style. reset style after 2 seconds.
				listitem.setSclass("r1-listitem-highlighted");
				// A 2000 ms timer clears the highlight class; it can fire only once setPage
				// attaches it to the page.
				Timer eventTimer = new Timer(2000);
				eventTimer.addEventListener("onTimer", new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						listitem.setSclass("");
					}
				});
				eventTimer.setPage(getPage());
			} else {
				vmsListModel.add(vm);
			}
			sortVMListModel();
			setButtonStates();
		} else {
			// A VM that no longer matches the filter is removed from the model if present.
			if (vmsListModel.contains(vm)) {
				vmsListModel.remove(vm);
				sortVMListModel();
				setButtonStates();
			}
		}
	}

	/**
	 * Deleting also drops the id from checkedItems, so a later rebuild or check-all no longer
	 * counts it.
	 */
	protected void onVMDeleted(Event event) {
		VMCacheEntry cacheEntry = (VMCacheEntry) event.getData();
		SelectableVM vm = new SelectableVM(cacheEntry.getVm());

		if (vmsListModel.contains(vm)) {
			vmsListModel.remove(vm);
			checkedItems.remove(vm.getId());
			sortVMListModel();
			setButtonStates();
		}
	}

	/**
	 * A full rebuild: remember the selected row, clear the model, reload from the cache through
	 * the filter, reapply the checked ids and restore the selection by model equality. It then
	 * sorts, refreshes check-all and the buttons, and rebinds. durationTimer and pageViewTime come
	 * from the superclass and show the elapsed time when displayPageViewTimes is set.
	 */
	protected void updateVMsListModel() {
		durationTimer.start();
		VMListFilter filter = (VMListFilter) getAttribute(LIST_FILTER_PARAM_KEY, Component.SESSION_SCOPE);

		Listitem listitem = vmsListbox.getSelectedItem();
		SelectableVM selected = listitem != null ? (SelectableVM) listitem.getValue() : null;

		vmsListModel.clear();
		List<SelectableVM> vms = filter != null ? filter.filter(getFullVMsList()) : getFullVMsList();

		// The wrappers are new objects on each rebuild, so their selected flag has to be restored
		// from checkedItems.
		if (!checkedItems.isEmpty()) {
			for (SelectableVM vm : vms) {
				vm.setSelected(checkedItems.contains(vm.getId()));
			}
		}

		vmsListModel.addAll(vms);

		if (selected != null && vmsListModel.contains(selected)) {
			vmsListbox.setSelectedIndex(vmsListModel.indexOf(selected));
		}

		sortVMListModel();
		updateCheckAllCheckbox();
		setButtonStates();

		if (displayPageViewTimes) {
			pageViewTime.setValue(durationTimer.getMillisDifferenceString("Labels.UI.page-view-time"));
		}

		binder.bindBean("vmsListModel", vmsListModel);
		binder.loadComponent(vmsListbox);
	}

	/**
	 * Wraps each entry of the cache map in a new SelectableVM, casting the entry to VMCacheEntry.
	 */
	protected List<SelectableVM> getFullVMsList() {
		List<SelectableVM> vms = new ArrayList<SelectableVM>();

		for (CacheEntry<VM> cacheEntry : VirtualizationCache.getInstance().getCacheMap().values()) {
			vms.add(new SelectableVM(((VMCacheEntry) cacheEntry).getVm()));
		}

		return vms;
	}

	@SuppressWarnings("unchecked")
	protected void sortVMListModel() {
		Listheader listheader = vmsListbox.getSortedHeader();
		if (listheader == null) {
			return;
		}

		Boolean ascending = listheader.getSortDirection().equals("ascending");
		Comparator<SelectableVM> comparator = (Comparator<SelectableVM>) (ascending ? listheader
				.getSortAscending() : listheader.getSortDescending());
		vmsListModel.sort(comparator, ascending);
	}

	/**
	 * Enables the bulk buttons from the states of all checked VMs across pages. A single checked
	 * VM in a conflicting state disables that action for the whole set.
	 */
	protected void setButtonStates() {
		boolean anySelected = false;
		boolean anyRunning = false;
		boolean anyStopped = false;
		boolean anyPaused = false;
		boolean anyPoweredOff = false;
		boolean anySaved = false;
		boolean anyAborted = false;
		boolean anyStuck = false;
		boolean anyStarting = false;
		boolean anyStopping = false;
		boolean anySaving = false;
		boolean anyRestoring = false;
		boolean anyMigrating = false;
		boolean anyDiscarding = false;
		boolean anySettingUp = false;

		for (SelectableVM vm : vmsListModel) {
			if (!vm.getSelected()) {
				continue;
			}

			anySelected = true;

			// States not listed fall through to default and set no flag.
			switch (vm.getState()) {
			case ABORTED:
				anyAborted = true;
				break;
			case PAUSED:
				anyPaused = true;
				break;
			case POWERED_OFF:
				anyPoweredOff = true;
				break;
			case RESTORING:
				anyRestoring = true;
				break;
			case RUNNING:
				anyRunning = true;
				break;
			case SAVED:
				anySaved = true;
				break;
			case SAVING:
				anySaving = true;
				break;
			case SETTING_UP:
				anySettingUp = true;
				break;
			case STARTING:
				anyStarting = true;
				break;
			case STOPPING:
				anyStopping = true;
				break;
			case STUCK:
				anyStuck = true;
				break;
			default:
				// do nothing
			}

			/*
			 * Check to for short-circuit, if all settings are already true.
			 */
			if (anySelected && anyRunning && anyStopped && anyPaused && anyPoweredOff && anySaved
					&& anyAborted && anyStuck && anyStarting && anyStopping && anySaving && anyRestoring
					&& anyMigrating && anyDiscarding && anySettingUp) {
				break;
			}
		}

		// Example: checked VMs in RUNNING and PAUSED give canRun false because one is running,
		// canStop false because one is paused, and canResume false because one is running, leaving
		// only delete enabled. All POWERED_OFF enables run and resume and disables stop and pause.
		boolean canRun = anySelected && !anyRunning && !anyDiscarding && !anyMigrating && !anyRestoring
				&& !anySaving && !anySettingUp && !anyStarting && !anyStopping && !anyStuck;
		boolean canStop = anySelected && !anyAborted && !anyDiscarding && !anyMigrating && !anyPaused
				&& !anyPoweredOff && !anyRestoring && !anySaved && !anySaving && !anySettingUp
				&& !anyStarting && !anyStuck;
		boolean canResume = anySelected && !anyAborted && !anyDiscarding && !anyMigrating
				&& !anyRestoring && !anyRunning && !anySaving && !anySettingUp && !anyStarting
				&& !anyStopping && !anyStuck;

		runSelectedButton.setDisabled(!canRun);
		stopSelectedButton.setDisabled(!canStop);
		// Pause shares the stop rule.
		pauseSelectedButton.setDisabled(!canStop);
		resumeSelectedButton.setDisabled(!canResume);
		deleteSelectedButton.setDisabled(!anySelected);
	}

	/**
	 * Each single-VM action shows a busy mask and echoes the matching onDo event with the same
	 * SelectableVM, so the facade call runs in a follow-up request after the mask is visible.
	 */
	public void onRun(Event event) {
		Clients.showBusy("Running...");
		Events.echoEvent("onDoRun", (Component) this, event.getData());
	}

	/**
	 * Clears the mask, then starts the VM by its getVirtualBoxId string; a VirtualizationException
	 * is shown with its message key and arguments.
	 */
	public void onDoRun(Event event) {
		Clients.clearBusy();

		SelectableVM vm = (SelectableVM) event.getData();
		try {
			VirtualizationFacade.make().start(vm.getVirtualBoxId().toString());
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}

	public void onStop(Event event) {
		// The handler acts only when the data is a SelectableVM.
		if ( !(event.getData() instanceof SelectableVM) ) {
			return;
		}
		
		final Window window = (Window) Executions.createComponents(CHOOSE_STOP_VM_TYPE_URI, this, null);
		// This sets the default stop type. The dialog's onSaveState, onSendShutdown and
		// onPowerDown events switch it among savestate, acpipowerbutton and poweroff.
		window.setAttribute("stopType", "savestate");

		window.addEventListener("onSaveState", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("stopType", "savestate");
			}
		});

		window.addEventListener("onSendShutdown", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("stopType", "acpipowerbutton");
			}
		});

		window.addEventListener("onPowerDown", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("stopType", "poweroff");
			}
		});

		window.addEventListener("onOK", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("stopVm", true);
				window.detach();
			}
		});

		window.addEventListener("onCancel", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("stopVm", false);
				window.detach();
			}
		});

		try {
			// The attributes are read after doModal returns, so this relies on doModal suspending
			// until the dialog detaches. If it throws, the trace is printed and the null stopVm
			// below ends the handler.
			window.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		} catch (UiException e) {
			e.printStackTrace();
		}
		
		// A dialog closed without OK or Cancel leaves the attribute null, which counts as no.
		final Boolean stopVm = (Boolean) window.getAttribute("stopVm");
		if ( stopVm == null || !stopVm ) {
			return;
		}

		// Joins the id and the stop type with a colon, as in "abc:poweroff"; onDoStop splits them
		// back apart.
		final String eventPayload = ((SelectableVM) event.getData()).getVirtualBoxId().toString() + ":"
				+ window.getAttribute("stopType");
		Clients.showBusy(ELFunctions.getLabel("Messages.stopping"));
		Events.echoEvent("onDoStop", this, eventPayload);
	}

	public void onDoStop(Event event) {
		Clients.clearBusy();
		// A payload that does not split into exactly two parts is dropped, so an id containing a
		// colon never reaches the facade.
		String[] payload = event.getData().toString().split(":");
		if (payload.length != 2) {
			return;
		}
		try {
			VirtualizationFacade.make().control(payload[0], payload[1]);
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}

	/**
	 * Reset, pause and resume follow the same busy-then-echo path as run, each with its own facade
	 * call.
	 */
	public void onReset(Event event) {
		Clients.showBusy("Resetting...");
		Events.echoEvent("onDoReset", (Component) this, event.getData());
	}

	public void onDoReset(Event event) {
		Clients.clearBusy();

		SelectableVM vm = (SelectableVM) event.getData();
		try {
			VirtualizationFacade.make().reset(vm.getVirtualBoxId().toString());
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}

	public void onPause(Event event) {
		Clients.showBusy("Pausing...");
		Events.echoEvent("onDoPause", (Component) this, event.getData());
	}

	public void onDoPause(Event event) {
		Clients.clearBusy();

		SelectableVM vm = (SelectableVM) event.getData();
		try {
			VirtualizationFacade.make().pause(vm.getVirtualBoxId().toString());
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}

	public void onResume(Event event) {
		Clients.showBusy("Resuming...");
		Events.echoEvent("onDoResume", (Component) this, event.getData());
	}

	public void onDoResume(Event event) {
		Clients.clearBusy();

		SelectableVM vm = (SelectableVM) event.getData();
		try {
			VirtualizationFacade.make().resume(vm.getVirtualBoxId().toString());
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}

	/**
	 * Uses the same modal confirm pattern as onStop: onYes or onNo sets the delete attribute and
	 * detaches, and any value other than true ends the handler.
	 */
	public void onDelete(Event event) {
		final SelectableVM vm = (SelectableVM) event.getData();

		final Window window = (Window) Executions.createComponents(DELETE_VM_WARNING_URI, this, null);
		window.addEventListener("onYes", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("delete", true);
				window.detach();
			}
		});

		window.addEventListener("onNo", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("delete", false);
				window.detach();
			}
		});

		try {
			window.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		} catch (UiException e) {
			e.printStackTrace();
		}

		Boolean delete = (Boolean) window.getAttribute("delete");
		if ( delete == null || !delete ) {
			return;
		}

		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", vm.getVmId()));
		Events.echoEvent("onDoDelete", (Component) this, event.getData());
	}

	public void onDoDelete(Event event) {
		Clients.clearBusy();

		SelectableVM vm = (SelectableVM) event.getData();
		VirtualizationFacade virtFacade = VirtualizationFacade.make();
		try {
			// deleteAndCleanup receives the session's activity source and the server name along
			// with the VM id.
			virtFacade.deleteAndCleanup(SessionUtil.buildActivitySource(), vm.getServerName(), vm.getVirtualBoxId());
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}

	/**
	 * Opens the settings editor with the virtualBoxId as its argument, shown with doHighlighted
	 * rather than as a modal.
	 */
	public void onEditSettings(Event event) {
		Map<Object, Object> arg = new HashMap<Object, Object>();
		arg.put("virtualBoxId", ((SelectableVM) event.getData()).vm.getVirtualBoxId());

		Window window = (Window) Executions.createComponents(
				"/Virtualization/edit-vm-settings.zul", this, arg);

		window.doHighlighted();
	}

	public void onExportToImage(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.scheduling-vm-export"));
		Events.echoEvent("onDoExportToImage", (Component) this, event.getData());
	}
	
	/**
	 * Schedules the export and opens the returned task context in a 720 by 480 pixel task window.
	 */
	public void onDoExportToImage(Event event) {
		Clients.clearBusy();
		final SelectableVM vm = (SelectableVM) event.getData();
		if (vm == null) {
			return;
		}

		try {
			final TaskExecutionContext context = VirtualizationFacade.make().exportToImage(
					vm.getVirtualBoxId(), vm.getServerName(), SessionUtil.buildExecutedByInformation());
			
			final int panelHeight = 480;
			final int panelWidth = 720;
			
			WebUtil.displayTaskWindow(context, "/TaskHistory/exporttoimage/detail.zul",
					null, "r1-popup-window", false, panelWidth + "px", panelHeight + "px");
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
		}
	}
	
	public void onDeleteImageFiles(Event event) {
		final SelectableVM vm = (SelectableVM) event.getData();
		if (vm == null) {
			return;
		}
		
		// Confirms with the same yes/no modal pattern used for VM deletion.
		final Window window = (Window) Executions.createComponents(DELETE_IMAGE_FILE_WARNING_URI, this, 
				null);
		window.addEventListener("onYes", new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("delete", true);
				window.detach();
			}
			
		});
		window.addEventListener("onNo", new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				window.setAttribute("delete", false);
				window.detach();
			}
			
		});
		
		try {
			window.doModal();
		} catch (SuspendNotAllowedException e) {
			e.printStackTrace();
		} catch (UiException e) {
			e.printStackTrace();
		}
		
		final Boolean delete = (Boolean) window.getAttribute("delete");
		if ( delete == null || !delete ) {
			return;
		}	
		
		final VirtualizationFacade virtFacade = VirtualizationFacade.make();
		try {
			// All OVA files of this VM are removed first. The exported image is removed only when
			// the exact key "DalraLinImageExported" exists, whereas the menu test matches the
			// prefix.
			for (final ImageFileDetail image : virtFacade.getAllOvaFiles()) {
				// An OVA file belongs to this VM when its vm id equals the VM's getVirtualBoxId.
				if ( image.getVmId().equals(vm.getVirtualBoxId()) ) {
					virtFacade.deleteOvaFile(image.getVmId(), image.getFilepath());
				}
			}
			
			if ( vm.getVm().getVirtualBoxExtraData().containsKey("R1SoftImageExported") ) {
				virtFacade.deleteImageFile(vm.getVirtualBoxId());
			}
			
			// onImageFilesDeleted is posted with a null target and the id string only after every
			// deletion succeeds; a failure skips it and shows a fixed message key.
			Events.postEvent(new Event("onImageFilesDeleted", null, vm.getVirtualBoxId().toString()));
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, "Messages.could-not-delete-image-files");
		}
	}
	
	/**
	 * Gathers the image files and OVA files belonging to this VM into one model, then opens the
	 * list window with it; a facade error stops before the window opens.
	 */
	public void onBrowseImageFiles(Event event) {
		
		final SelectableVM vm = (SelectableVM) event.getData();
		if (vm == null) {
			return;
		}
		
		ListModelList<ImageFileDetail> imageFilesModel = 
				new BindingListModelList<ImageFileDetail>(new ArrayList<ImageFileDetail>(), false);

		try {
			for (final ImageFileDetail imageDetail : VirtualizationFacade.make().getAllImageFiles()) {
				if ( imageDetail.getVmId().equals(vm.getVirtualBoxId()) ) {
					imageFilesModel.add(imageDetail);
				}
			}
			
			for (final ImageFileDetail imageDetail : VirtualizationFacade.make().getAllOvaFiles()) {
				if ( imageDetail.getVmId().equals(vm.getVirtualBoxId()) ) {
					imageFilesModel.add(imageDetail);
				}
			}
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
			return;
		}

		Map<String, Object> arg = new HashMap<String, Object>();
		arg.put("vmName", vm.getId());
		arg.put("virtualboxId", vm.getVirtualBoxId());
		arg.put("imageFileList", imageFilesModel);

		ImageFilesListWindow window = (ImageFilesListWindow) Executions.createComponents(
				"/Virtualization/image-files-list.zul", this, arg);

		window.doHighlighted();
	}
	
	public void onMountISO(Event event) {
		final SelectableVM vm = (SelectableVM) event.getData();
		if (vm == null) {
			return;
		}
		
		final Map<Object, Object> arg = new HashMap<Object, Object>();
		arg.put("virtualboxId", ((SelectableVM) event.getData()).vm.getVirtualBoxId());

		final Window window = (Window) Executions.createComponents(MOUNT_ISO_URI, this, arg);
		window.doHighlighted();
	}
	
	/**
	 * Returns without a dialog when the VM, its remote-display settings or its extra data are
	 * missing, or when those settings are disabled.
	 */
	public void onOpenRemoteConsoleSettings(Event event) {
		final SelectableVM vm = (SelectableVM) event.getData();
		if (vm == null || vm.getVm() == null || 
			vm.getVm().getVrdeSettings() == null ||	vm.getVm().getVirtualBoxExtraData() == null) {
			return;
		}
		
		final VrdeSettings settings = vm.getVm().getVrdeSettings();
		if (!settings.getEnabled()) {
			return;
		}
		
		final Map<Object, Object> arg = new HashMap<Object, Object>();
		arg.put("vm", vm.getVmId());
		arg.put("password", vm.getVm().getVirtualBoxExtraData().get("DalraLinPCNV"));
		
		if (settings.getAddress() == null || settings.getAddress().isEmpty() ||
			"0.0.0.0".equals(settings.getAddress())) {
			final String serverName = Executions.getCurrent().getServerName();
			arg.put("hostname", serverName);
		} else {
			arg.put("hostname", settings.getAddress());
		}
		arg.put("port", settings.getPort());
		
		final Execution execution = Executions.getCurrent();
		final String requestHostname = execution.getServerName();
		final Integer requestPort = execution.getServerPort();
		
		// When the request host contains the secure-site host name from the system property, a tip
		// is shown unless the user-data flag is false. The callback below closes that tip.
		final String secureSiteHostname = System.getProperty("secure.site.hostname", "remote-access.example");
		final boolean isSecureSite = requestHostname.toLowerCase().contains(secureSiteHostname.toLowerCase());
		if ( isSecureSite ) {
			Boolean displayTip = (Boolean) SessionUtil.getUserData("settingUpRemoteConsoleTip");
			if ( displayTip == null || displayTip ) {
				final ToolTipWindow tooltip = (ToolTipWindow) execution.createComponents(
						SETTING_UP_REMOTE_CONSOLE_URI, this, null);
				tooltip.setUserDataKey("settingUpRemoteConsoleTip");
				tooltip.doHighlighted();
			}
		}
		
		// A throwaway desktop queue named by a fresh UUID. Subscribing with two listeners runs the
		// first asynchronously, fetching the secure console link off the UI thread, and runs the
		// second as its callback once the first finishes.
		final String eqId = new UUID().toString();
		final EventQueue<Event> eq = EventQueues.lookup(eqId);
		final Desktop desktop = execution.getDesktop();

		eq.subscribe(new EventListener<Event>() {

			@Override
			public void onEvent(Event evt) {
				// This overwrites hostname, port and password in arg with the secure-console
				// values; on error, arg keeps the values set above.
				getRemoteConsoleSettings(vm.getVirtualBoxId().toString(), vm.getVmId(), isSecureSite,
						requestHostname, requestPort, arg);
			}
			
		}, new EventListener<Event>() {
			
			@Override
			public void onEvent(Event evt) {
				// The callback must activate the desktop before touching components. It then
				// removes the tip window if present, opens the console settings window with the
				// filled arg, and deactivates.
				try {
					Executions.activate(desktop);
					
					final Window tooltip = 
							(Window) WebUtil.getComponentById(desktop, "settingUpRemoteConsoleTipWindow");
					if (tooltip != null) {
						tooltip.detach();
					}
					
					final Window window = (Window) desktop.getExecution().createComponents(
							"/Virtualization/remote-console-settings.zul", ListWindow.this, arg);
					window.doHighlighted();
					
					Executions.deactivate(desktop);
				} catch (DesktopUnavailableException e) {
					e.printStackTrace();
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				
				// The queue is removed after both the success and the error path, so each click
				// uses and discards its own queue.
				EventQueues.remove(eqId);
			}
		});
		
		// Publishing one event triggers the listener pair; the event's name is not used.
		eq.publish(new Event(""));
	}
	
	/**
	 * Asks the facade for a console link for this request's host and port, and copies its
	 * hostname, port and password into the shared arg map read by the callback.
	 */
	public void getRemoteConsoleSettings(String virtualboxId, String vmName,
			boolean isSecureSite, String requestHostname, Integer requestPort,
			Map<Object, Object> arg) {
		try {
			final GetSecureConsoleResponse response = 
					VirtualizationFacade.make().getSecureConsoleLink(virtualboxId, requestHostname, requestPort);
			arg.put("hostname", response.getHostname());
			arg.put("port", response.getPort());
			arg.put("password", response.getPassword());
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
			return;
		}
	}
	
	/**
	 * Maintenance mode blocks creation with an error box; otherwise the create window is built
	 * with no parent and shown highlighted.
	 */
	public void onClick$createVM(Event event) {
		if (CDPServerFacade.make().getMaintenanceMode()) {
			WebUtil.showErrorBox("Messages.API.the-server-is-currently-in-maintenance-mode");
			return;
		}
		

		final CreateWindow window = (CreateWindow) Executions.createComponents("/Virtualization/create.zul", null, null);
		window.doHighlighted();
	}
	
	/**
	 * Opens the list of image files for all VMs as a window with no parent.
	 */
	public void onClick$browseImageFiles(Event event) {
		final AllImageFilesListWindow window = (AllImageFilesListWindow) 
				Executions.createComponents("/Virtualization/all-image-files-list.zul", null, null);
		window.doHighlighted();
	}
}

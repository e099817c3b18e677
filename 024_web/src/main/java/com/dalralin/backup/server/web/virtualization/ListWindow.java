/*
 * Shows the virtual machines held in VirtualizationCache as a paged, sortable, checkable ZK list,
 * and drives per-VM actions from a gear menu on each row. afterCompose wires the components, loads
 * the page size and builds the model from the cache, optionally narrowed by a session-scoped
 * VMListFilter. It then keeps the model current from application-wide VM events and session-wide
 * filter changes. Checked rows are tracked by VM id in checkedItems, so checks survive rebuilds
 * and paging. Most actions show a busy overlay and echo a second event whose handler clears the
 * overlay and calls VirtualizationFacade.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.cache.CacheEntry;
import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.converter.MediumDateConverter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.SuspendNotAllowedException;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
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
import org.zkoss.zul.Filedownload;
import org.zkoss.zul.Hlayout;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.ListitemRenderer;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menupopup;
import org.zkoss.zul.Paging;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Timer;
import org.zkoss.zul.Window;

/**
 * Window controller for the VM list page. Components are wired into the protected fields by
 * matching ids, and onX$id methods are bound to component events in afterCompose.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
  protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ListWindow.class);
  protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(ListWindow.class);
  static final long serialVersionUID = 1L;
  /**
   * Upper and default page sizes handed to the inherited page-size helpers. The page-size Intbox
   * is bounded by 100 and falls back to 10.
   */
  private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 100;
  private static final int DEFAULT_ITEMS_PER_PAGE = 10;
  /**
   * Key under which the inherited helpers keep the chosen page size for this list.
   */
  private static final String RESULTS_PER_PAGE_KEY = "vmsPerPage";
  /**
   * Session attribute that may hold a VMListFilter. Every rebuild and every incoming VM event
   * reads it, and a missing filter means every cached VM is shown.
   */
  public static final String LIST_FILTER_PARAM_KEY = "vmListFilter";

  /**
   * Dialog pages loaded into modal windows by onStop and onDelete.
   */
  protected static final String CHOOSE_STOP_VM_TYPE_URI = "/Virtualization/choose-stop-vm-type.zul";
  protected static final String DELETE_VM_WARNING_URI = "/Virtualization/delete-vm-warning.zul";

  protected AnnotateDataBinder binder;
  protected Listbox vmsListbox;
  protected Paging listPager;
  protected Intbox itemsPerPage;
  /**
   * Rows-per-page input. Its value also sizes the page slice used by updateActivePageItems.
   */
  protected BindingListModelList<Controller.SelectableVM> vmsListModel = new BindingListModelList<Controller.SelectableVM>(
    new ArrayList<Controller.SelectableVM>(), false);
  /**
   * Ids of the VMs on the page currently shown, rebuilt by updateActivePageItems before each
   * check-all decision.
   */
  protected List<String> activePageItems = new ArrayList<String>();
  /**
   * Ids of checked VMs across all pages. It is the record that rebuilds and check-all consult when
   * they restore each SelectableVM's selected flag.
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
   * Gear-menu popup for one row. Each entry re-posts its action event to the enclosing ListWindow
   * with the row's VM as data, so onRun, onStop and the other handlers do the real work.
   */
  public class ListActionsPopup extends Menupopup {
    private static final long serialVersionUID = 1L;

    private ListActionsPopup() {

    }

    /**
     * VM whose state decides which entries are disabled and which is sent as event data on click.
     */
    protected Controller.SelectableVM vm;

    /**
     * Builds the entries once at render time, so their enabled states reflect the VM state at that
     * moment. One edition check adds the run/stop/reset/pause/resume/delete/export/OVA entries,
     * edit-settings is always added, and the other check adds an always-enabled OVA download
     * entry.
     */
    public ListActionsPopup(final Controller.SelectableVM vm) {
      this();
      this.vm = vm;

      setSclass("r1-actions-menu");

      // Run is offered from the powered-off, saved or aborted states. For example, a PAUSED VM
      // gets run disabled and resume enabled.
      boolean canRun = VirtualizationCache.VMState.POWERED_OFF.equals(vm.getState())
        || VirtualizationCache.VMState.SAVED.equals(vm.getState())
        || VirtualizationCache.VMState.ABORTED.equals(vm.getState());
      // Any extra-data key starting with DalraLinOVAExport marks an exported OVA file. Such keys
      // enable the download and delete entries.
      boolean hasOvfFiles = false;
      // Scans only the keys of the extra-data map and stops at the first key with the OVA-export
      // prefix. One match is enough to enable both OVA file entries.
      for (final String extraDataKey : vm.getVm().getVirtualBoxExtraData().keySet()) {
        if (extraDataKey.startsWith("R1SoftOVAExport")) {
          hasOvfFiles = true;
          break;
        }
      }

      // Lifecycle entries are disabled rather than hidden when the state does not fit. Stop, reset
      // and pause need RUNNING, resume needs PAUSED, and delete and export need POWERED_OFF.
      if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
        appendMenuitem("Messages.run", "onRun", !canRun);
        appendMenuitem("Messages.stop", "onStop", !VirtualizationCache.VMState.RUNNING.equals(vm.getState())); // for stop
        appendMenuitem("Labels.UI.reset", "onReset", !VirtualizationCache.VMState.RUNNING.equals(vm.getState())); // for
                                                                                                                 // reset
        appendMenuitem("Messages.pause", "onPause", !VirtualizationCache.VMState.RUNNING.equals(vm.getState())); // for
                                                                                                                 // pause
        appendMenuitem("Messages.resume", "onResume", !VirtualizationCache.VMState.PAUSED.equals(vm.getState())); // for
                                                                                                                  // resume
        appendMenuitem("Labels.UI.delete", "onDelete", !VirtualizationCache.VMState.POWERED_OFF.equals(vm.getState())); // for
                                                                                                                        // delete
        appendMenuitem("Messages.export-to-ova", "onExportToOVA", !VirtualizationCache.VMState.POWERED_OFF.equals(vm.getState()));
        appendMenuitem("Messages.download-ova-file", "onDownloadOVAFile", !hasOvfFiles);
        appendMenuitem("Messages.delete-ova-file", "onDeleteOVAFile", !hasOvfFiles);
      }

      // Settings can be edited only while the VM is powered off.
      appendMenuitem("Messages.edit-settings", "onEditSettings", !VirtualizationCache.VMState.POWERED_OFF.equals(vm.getState()));

      // Under this feature check, the download entry is added without the disabled flag, whatever
      // the extra data holds.
      if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)) {
        appendMenuitem("Messages.download-ova-file", "onDownloadOVAFile");
      }
    }

    protected void appendMenuitem(String i18nKey, final String eventName) {
      appendMenuitem(i18nKey, eventName, false);
    }

    /**
     * Creates a localized menu item whose click posts eventName to the ListWindow. The handler
     * therefore runs on the window, not on the popup.
     */
    protected void appendMenuitem(String i18nKey, final String eventName, final boolean disabled) {
      Menuitem menuitem = new Menuitem(ELFunctions.getLabel(i18nKey));
      menuitem.setDisabled(disabled);
      menuitem.addEventListener("onClick", new EventListener<MouseEvent>() {
        @Override
        public void onEvent(MouseEvent event) throws Exception {
          // Posting sets the popup's VM as the data that handlers such as onRun cast back to
          // Controller.SelectableVM.
          Events.postEvent(eventName, ListWindow.this, vm);
        }
      });
      appendChild(menuitem);
    }
  }

  /**
   * Renders one SelectableVM into a list row. Cells are appended in a fixed order: checkbox,
   * state, VM id, server, recovery point, OS type, CPU count, memory, remote console, then
   * actions. These presumably line up with the listheaders declared in the page.
   */
  public class VirtualizationListitemRenderer implements ListitemRenderer<Controller.SelectableVM> {

    protected Window window;
    protected AnnotateDataBinder binder;

    public VirtualizationListitemRenderer(Window window, AnnotateDataBinder binder) {
      this.window = window;
      this.binder = binder;
    }

    /**
     * Clicking anywhere in the row posts onVMSelected with the VM as data. Toggling the row
     * checkbox updates the VM's selected flag and posts onVMChecked so the window can update
     * checkedItems and the buttons.
     */
    @Override
    public void render(Listitem item, final Controller.SelectableVM sVM, int index) throws Exception {
      item.addEventListener("onClick", new EventListener<MouseEvent>() {
        @Override
        public void onEvent(MouseEvent event) throws Exception {
          Events.postEvent(new Event("onVMSelected", null, sVM));
        }
      });

      ArrayList<Component> listheaders = new ArrayList<Component>();
      listheaders.addAll(item.getListbox().getListhead().getChildren());

      Listcell checkboxCell = new Listcell();
      checkboxCell.setSclass("r1-list-cell");
      checkboxCell.setStyle("text-align: center");

      // The checkbox starts from the VM's selected flag. checkedItems has already restored that
      // flag during rebuilds and check-all.
      final Checkbox checkbox = new Checkbox();
      checkbox.setChecked(sVM.getSelected());
      checkbox.setParent(checkboxCell);
      // Data binding ties the checkbox's checked property to the bean expression vm.selected.
      binder.addBinding(checkbox, "checked", "vm.selected");
      // The listener writes the new value into the VM before posting. This matters because
      // onVMChecked reads getSelected rather than the event.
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

      // The state cell shows the state's label and uses its longer description as the tooltip.
      // Every other cell falls back to its own text as the tooltip.
      attachLabelCell(item, ELFunctions.getLabel(sVM.getState().getLabelI18NKey()),
        ELFunctions.getLabel(sVM.getState().getDescriptionI18NKey()));
      attachLabelCell(item, sVM.getVmId());

      // Builds the server text from whichever of name and address exist. Name A and address B give
      // "A (B)", only A gives "A", only B gives "B", and neither gives the localized unknown
      // label.
      if (sVM.getServerName() == null && sVM.getVm().getServerAddress() == null) {
        attachLabelCell(item, unknownString);
      } else {
        StringBuilder serverLabel = new StringBuilder();
        if (sVM.getServerName() != null) {
          serverLabel.append(sVM.getServerName());
          if (sVM.getVm().getServerAddress() != null) {
            serverLabel.append(" (");
          }
        }
        if (sVM.getVm().getServerAddress() != null) {
          serverLabel.append(sVM.getVm().getServerAddress());
          if (sVM.getServerName() != null) {
            serverLabel.append(")");
          }
        }
        attachLabelCell(item, serverLabel.toString());
      }

      // Recovery point text works the same way. Id 42 with a date gives "#42 - " followed by the
      // medium-format date, id only gives "#42", date only gives just the date, and neither gives
      // unknown.
      Long rpId = sVM.getRecoveryPointId();
      Date rpDate = sVM.getRecoveryPointDate();
      if (rpId == null && rpDate == null) {
        attachLabelCell(item, unknownString);
      } else {
        StringBuilder rpLabel = new StringBuilder();
        if (rpId != null) {
          rpLabel.append("#").append(rpId);
        }
        if (rpId != null && rpDate != null) {
          rpLabel.append(" - ");
        }
        if (rpDate != null) {
          rpLabel.append(MediumDateConverter.getString(rpDate));
        }
        attachLabelCell(item, rpLabel.toString());
      }
      attachLabelCell(item, sVM.getOsType().getDescription());
      attachLabelCell(item, Integer.toString(sVM.getCpuCount()));
      attachLabelCell(item, Integer.toString(sVM.getMemoryAmount()));

      // The remote-console cell is appended only when remote display settings exist. Without them
      // the row has one cell fewer before the actions cell.
      if (sVM.getVm().getVrdeSettings() != null) {
        VirtualizationCache.VrdeSettings settings = sVM.getVm().getVrdeSettings();
        if (settings.getEnabled()) {
          String address = null;
          if (settings.getAddress() != null && !settings.getAddress().isEmpty()
            && !"0.0.0.0".equals(settings.getAddress())) {
            address = settings.getAddress();
          } else {
            address = Executions.getCurrent().getServerName();
          }

          int port = settings.getPort() != -1 ? settings.getPort() : 3389;

          // When the DalraLinPCNV entry exists, its value is shown in a popup opened from a link
          // beside the address.
          if (sVM.getVm().getVirtualBoxExtraData().containsKey("DalraLinPCNV")) {
            // With the extra-data entry, the address and a grey link sit side by side in a
            // non-wrapping layout.
            Label addrLabel = new Label(address + ":" + port);
            final A passwordLink = new A("(" + ELFunctions.getLabel("Labels.UI.password") + ")");
            passwordLink.setStyle("color: #636363");
            final String password = sVM.getVm().getVirtualBoxExtraData().get("DalraLinPCNV");
            // Each click creates a new popup under the window holding the stored value and opens
            // it anchored at the link.
            passwordLink.addEventListener("onClick", new EventListener<Event>() {
              public void onEvent(Event event) throws Exception {
                final Popup popup = new Popup();
                popup.setParent(ListWindow.this);
                popup.appendChild(new Label(password));
                popup.open(passwordLink);
              }
            });

            Hlayout layout = new Hlayout();
            layout.setStyle("white-space: nowrap");
            layout.appendChild(addrLabel);
            layout.appendChild(passwordLink);

            Listcell rcCell = new Listcell();
            rcCell.setSclass("r1-list-cell");
            rcCell.appendChild(layout);
            item.appendChild(rcCell);
          } else {
            Listcell rcCell = new Listcell(address + ":" + port);
            rcCell.setSclass("r1-list-cell");
            item.appendChild(rcCell);
          }
        } else {
            attachLabelCell(item, ELFunctions.getLabel("Labels.UI.disabled"));
        }
      }

      // The popup is appended to the actions cell and used as the link's tooltip, so it is shown
      // from the gear image rather than from a click handler.
      ListActionsPopup actionsPopup = new ListActionsPopup(sVM);
      A actionsLink = new A();
      actionsLink.setImage("/images/gear-dropdown-24x24.png");
      actionsLink.setTooltip(actionsPopup);

      Listcell actionsCell = new Listcell();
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
     * Wraps the text in a Label inside a styled Listcell. A null tooltip falls back to the text
     * itself.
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
   * Setup order matters. Wiring must run first so fields such as itemsPerPage, listPager and
   * vmsListbox are set. The binder must exist before updateVMsListModel, which binds and loads
   * through it. The page size is loaded before the model so paging slices use it.
   */
  public void afterCompose() {
    // Fills the component fields whose names match component ids and forwards events to the onX$id
    // handler methods.
    ConventionWires.wireVariables(this, this);
    ConventionWires.addForwards(this, this);

    binder = new AnnotateDataBinder(this);

    // Restores the page size into the Intbox and pager within the 100 maximum and 10 default.
    loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE,
      DEFAULT_ITEMS_PER_PAGE);
    updateVMsListModel();

    // The renderer receives the same binder so row checkboxes are bound to their VM beans.
    vmsListbox.setItemRenderer(new VirtualizationListitemRenderer(this, binder));
    binder.loadAll();

    // Subscribes to the application-scoped VM queue, so VM creation, update and deletion reach
    // every open list. Events with other names are ignored.
    addGlobalEventQueueListener("vmEventQueue", "application", new EventListener<Event>() {
      public void onEvent(Event event) throws Exception {
        String eventName = event.getName();
        if (eventName.equals("onVMCreated")) {
          onVMCreated(event);
          updateCheckAllCheckbox(); // check that a new page has not been
                                                                        // created
        } else if (eventName.equals("onVMUpdated")) {
          onVMUpdated(event);
        } else if (eventName.equals("onVMDeleted")) {
          onVMDeleted(event);
          updateCheckAllCheckbox(); // check that a new page has not been
                                                                        // created
        }
      }
    });

    // A change of the session's user filter rebuilds the whole model from the cache.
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
   * Collects the VMs whose selected flag is set, across the whole model and not just the current
   * page.
   */
  protected List<Controller.SelectableVM> getSelectedVMs() {
    List<Controller.SelectableVM> selectedUsers = new ArrayList<Controller.SelectableVM>();
    for (int x = 0; x < vmsListModel.getSize(); x++) {
      Controller.SelectableVM user = (Controller.SelectableVM) vmsListModel.get(x);
      if (user.getSelected()) {
        selectedUsers.add(user);
      }
    }
    return selectedUsers;
  }

  /**
   * Selection here means listbox selection, not checkboxes. More than one selected entry throws
   * IllegalStateException. One selected entry is re-posted as onVMSelected, and none posts
   * nothing.
   */
  public void onSelect$vmsListbox(Event event) {
    Set<Controller.SelectableVM> vms = vmsListModel.getSelection();
    if (vms.size() > 1) {
      throw new IllegalStateException("More than one VM is selected!");
    }
    if (vms.size() > 0) {
      Events.postEvent(new Event("onVMSelected", null, vms.iterator().next()));
    }
  }

  /**
   * Enter and change on the page-size box both show the busy overlay and then echo
   * onItemsPerPageChanged. The echo lets the overlay appear before the rebuild starts.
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
   * Applies the new page size through the inherited helper with the same bounds as at load, then
   * rebuilds the model so paging and check-all reflect the new size.
   */
  public void onItemsPerPageChanged(Event event) {
    Clients.clearBusy();
    setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
    updateVMsListModel();
  }

  /**
   * Page changes use the same echo pattern. Only the check-all box needs updating, since the items
   * on the new page differ.
   */
  public void onPaging$listPager(Event evt) {
    Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-vms-list"));
    Events.echoEvent("onListPagerPaging", this, null);
  }

  public void onListPagerPaging(Event event) {
    updateCheckAllCheckbox();
    Clients.clearBusy();
  }

  /**
   * The check-all box ends up checked only when every id on the current page is in checkedItems.
   * One unchecked VM on the page clears it.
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
   * Takes the current page's slice of the model using the pager position and page size, and
   * records the VM ids. Those ids are what check-all adds, removes and compares.
   */
  private void updateActivePageItems() {
    List<Controller.SelectableVM> activePageVMs = new ArrayList<Controller.SelectableVM>(
      getSubListForPage(listPager, itemsPerPage.getValue(), vmsListModel));
    activePageItems.clear();
    for (Controller.SelectableVM vm : activePageVMs) {
      activePageItems.add(vm.getId());
    }
  }

  /**
   * Handles a row checkbox toggle posted by the renderer.
   */
  public void onVMChecked(Event event) {
    // Events reaching the handler by forwarding arrive wrapped, and the original event carries the
    // VM.
    if (event instanceof ForwardEvent) {
      event = ((ForwardEvent) event).getOrigin();
    }
    Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();

    boolean checked = vm.getSelected();
    // A VM no longer in the model, for example one removed by a concurrent update, leaves
    // checkedItems unchanged. The check-all box and buttons are still recomputed.
    if (vmsListModel.contains(vm)) {
      if (checked) {
        checkedItems.add(vm.getId());
      } else {
        checkedItems.remove(vm.getId());
      }
      // Setting the same VM back at its index makes the model report a change, so the bound row is
      // refreshed.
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
   * Clears checks on every page, not just the visible one. Each model entry is unflagged and
   * re-set so its row re-renders.
   */
  public void onDoClearAllChecked(Event evt) {
    checkedItems.clear();
    for (int x = 0; x < vmsListModel.getSize(); x++) {
      Controller.SelectableVM vm = (Controller.SelectableVM) vmsListModel.get(x);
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
   * Check-all acts only on the current page. It adds or removes that page's ids, then re-derives
   * every entry's flag from checkedItems. For example, with ids a and b checked on page 1,
   * checking all on page 2 keeps a and b and adds page 2's ids.
   */
  public void onDoCheckAll(Event evt) {
    updateActivePageItems();

    if (checkAllCheckbox.isChecked()) {
      checkedItems.addAll(activePageItems);
    } else {
      checkedItems.removeAll(activePageItems);
    }

    for (int x = 0; x < vmsListModel.getSize(); x++) {
      Controller.SelectableVM vm = (Controller.SelectableVM) vmsListModel.get(x);
      vm.setSelected(checkedItems.contains(vm.getId()));
      vmsListModel.set(x, vm);
    }
    setButtonStates();
    Clients.clearBusy();
  }

  /**
   * Only onVMDeleted calls this, so a deleted VM's id does not linger in checkedItems.
   */
  private void removeFromCheckedList(String id) {
    checkedItems.remove(id);
  }

  /**
   * Adds a newly created VM only if the model does not already contain it and the session filter,
   * when present, accepts it. The list is then re-sorted by the header currently in use. The new
   * VM is not checked.
   */
  protected void onVMCreated(Event event) {
    VirtualizationCache.VMCacheEntry entry = (VirtualizationCache.VMCacheEntry) event.getData();
    Controller.SelectableVM vm = new Controller.SelectableVM(entry.getVm());
    if (!vmsListModel.contains(vm)) {
      // The filter is read on each event, so a filter changed mid-session applies to later events
      // too.
      VMListFilter filter = (VMListFilter) getAttribute(LIST_FILTER_PARAM_KEY, Component.SESSION_SCOPE);
      if (filter == null || filter.matches(vm)) {
        vmsListModel.add(vm);
        sortVMListModel();
      }
    }
  }

  /**
   * Keeps the list in step with an updated VM. A VM that passes the filter is replaced in place,
   * or added if absent. A VM that now fails the filter is removed if shown. Buttons are recomputed
   * because the VM's state may have changed.
   */
  @SuppressWarnings("unchecked")
  protected void onVMUpdated(Event event) {
    VirtualizationCache.VMCacheEntry cacheObj = (VirtualizationCache.VMCacheEntry) event.getData();
    Controller.SelectableVM vm = new Controller.SelectableVM(cacheObj.getVm());

    // Without a current user, the whole model is rebuilt instead of patched.
    User currentUser = SessionUtil.getCurrentUser();
    if (currentUser == null || vm == null) {
      updateVMsListModel();
      return;
    }

    VMListFilter filter = (VMListFilter) getAttribute(LIST_FILTER_PARAM_KEY, Component.SESSION_SCOPE);
    boolean matches = filter == null || filter.matches(vm);

    if (matches) {
      // contains and indexOf use whatever equality SelectableVM defines. A fresh wrapper built
      // from the cache entry must therefore match the one already in the model for an in-place
      // replace.
      if (vmsListModel.contains(vm)) {
        int index = vmsListModel.indexOf(vm);
        // The fresh wrapper inherits the old entry's checkbox state, so an update does not uncheck
        // the row.
        vm.setSelected(((Controller.SelectableVM) vmsListModel.get(index)).getSelected());
        vmsListModel.set(index, vm);

        // Set a custom style class to indicate that this row was just updated,
        // and set a timer to remove it.
        final Listitem listitem = (Listitem) vmsListbox.getItems().get(index);
        listitem.setSclass("r1-listitem-highlighted");
        // Creates a 2000 ms timer whose listener clears the highlight class.
        Timer eventTimer = new Timer(2000);
        eventTimer.addEventListener("onTimer", new EventListener<Event>() {
          public void onEvent(Event event) throws Exception {
            listitem.setSclass("");
          }
        });

        // The timer only runs once it is attached to the page.
        eventTimer.setPage(getPage());
      } else {
        vmsListModel.add(vm);
      }
      sortVMListModel();
      setButtonStates();
    } else {
      // the vm is updated but we don't need to display it
      if (vmsListModel.contains(vm)) {
        vmsListModel.remove(vm);
        sortVMListModel();
        setButtonStates();
      }
    }
  }

  /**
   * Removes a deleted VM from the model and from checkedItems, then re-sorts and recomputes the
   * buttons. A VM not in the model is ignored.
   */
  protected void onVMDeleted(Event event) {
    VirtualizationCache.VMCacheEntry cacheObj = (VirtualizationCache.VMCacheEntry) event.getData();
    Controller.SelectableVM vm = new Controller.SelectableVM(cacheObj.getVm());
    if (vmsListModel.contains(vm)) {
      vmsListModel.remove(vm);
      removeFromCheckedList(vm.getId());
      sortVMListModel();
      setButtonStates();
    }
  }

  /**
   * Rebuilds the model from the full cache, filtered by the session filter when one is set. It
   * then restores check flags from checkedItems and the previously selected VM, re-sorts, and
   * refreshes check-all, buttons and the optional page-view timing. Finally it rebinds the model
   * so the listbox reloads.
   */
  protected void updateVMsListModel() {
    durationTimer.start();

    VMListFilter filter = (VMListFilter) getAttribute(LIST_FILTER_PARAM_KEY, Component.SESSION_SCOPE);
    // The selected VM is captured before clearing, because clearing the model drops the listbox
    // selection.
    Listitem listitem = vmsListbox.getSelectedItem();
    Controller.SelectableVM selected = listitem != null ? (Controller.SelectableVM) listitem.getValue() : null;
    vmsListModel.clear();
    List<Controller.SelectableVM> vms = filter != null ? filter.filter(getFullVMsList()) : getFullVMsList();
    // Check flags are restored only when something is checked. The fresh wrappers from
    // getFullVMsList otherwise keep the flag they were created with.
    if (!checkedItems.isEmpty()) {
      for (Controller.SelectableVM vm : vms) {
        vm.setSelected(checkedItems.contains(vm.getId()));
      }
    }
    vmsListModel.addAll(vms);
    // Restores the earlier selection only if that VM survived the filter.
    if (selected != null && vmsListModel.contains(selected)) {
      vmsListbox.setSelectedIndex(vmsListModel.indexOf(selected));
    }

    sortVMListModel();
    updateCheckAllCheckbox(); // if the new list has less records and current
                              // page > last page, the updating pagination will
                              // cause actual paging
    setButtonStates();

    if (displayPageViewTimes) {
      pageViewTime.setValue(durationTimer.getMillisDifferenceString("Labels.UI.page-view-time"));
    }

    // Binding the model as the bean vmsListModel and reloading the listbox pushes the rebuilt list
    // to the client.
    binder.bindBean("vmsListModel", vmsListModel);
    binder.loadComponent(vmsListbox);
  }

  /**
   * Wraps every entry in the VirtualizationCache map in a new SelectableVM, in the map's iteration
   * order. Callers sort afterwards.
   */
  protected List<Controller.SelectableVM> getFullVMsList() {
    List<Controller.SelectableVM> vms = new ArrayList<Controller.SelectableVM>();
    for (CacheEntry<VirtualizationCache.VM> cacheEntry : VirtualizationCache.getInstance().getCacheMap().values()) {
      // The entries are typed as CacheEntry of VM. The cast goes through Object because
      // VMCacheEntry is not statically assignable from that type.
      vms.add(new Controller.SelectableVM(((VirtualizationCache.VMCacheEntry) (Object) cacheEntry).getVm()));
    }
    return vms;
  }

  /**
   * Re-applies the listbox's current sort after the model changes. With no sorted header the model
   * keeps its existing order.
   */
  protected void sortVMListModel() {
    Listheader listheader = vmsListbox.getSortedHeader();
    if (listheader == null) {
      return;
    }

    // Picks the header's ascending or descending comparator to match its direction, and passes the
    // same direction to the model sort.
    Boolean ascending = listheader.getSortDirection().equals("ascending");
    @SuppressWarnings({ "unchecked", "rawtypes" })
    Comparator<Controller.SelectableVM> comparator = (Comparator) (ascending ? listheader.getSortAscending() : listheader
      .getSortDescending());
    vmsListModel.sort(comparator, ascending);
  }

  /**
   * Enables the bulk buttons from the states of the checked VMs across all pages. Delete needs
   * only one checked VM. The other buttons are enabled only when no checked VM is in a state that
   * blocks them.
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

    // Each checked VM sets the flag for its state. States without a case add no flag and only
    // count toward anySelected.
    for (Controller.SelectableVM vm : vmsListModel) {
      if (!vm.getSelected()) {
        continue;
      }
      anySelected = true;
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
      }
      if (anySelected && anyRunning && anyStopped && anyPaused && anyPoweredOff && anySaved && anyAborted && anyStuck
        && anyStarting && anyStopping && anySaving && anyRestoring && anyMigrating && anyDiscarding && anySettingUp) {
        break;
      }
    }

    // Worked cases: checking one POWERED_OFF VM enables run and resume and disables stop and
    // pause. Checking one RUNNING and one PAUSED VM disables run, stop, pause and resume, and
    // leaves delete enabled.
    boolean canRun = anySelected && !anyRunning && !anyDiscarding && !anyMigrating && !anyRestoring && !anySaving
      && !anySettingUp && !anyStarting && !anyStopping && !anyStuck;
    boolean canStop = anySelected && !anyAborted && !anyDiscarding && !anyMigrating && !anyPaused && !anyPoweredOff
      && !anyRestoring && !anySaved && !anySaving && !anySettingUp && !anyStarting && !anyStuck;
    boolean canResume = anySelected && !anyAborted && !anyDiscarding && !anyMigrating && !anyRestoring && !anyRunning
      && !anySaving && !anySettingUp && !anyStarting && !anyStopping && !anyStuck;

    runSelectedButton.setDisabled(!canRun);
    stopSelectedButton.setDisabled(!canStop);
    // Pause shares the stop condition, so the two are always enabled together.
    pauseSelectedButton.setDisabled(!canStop);
    resumeSelectedButton.setDisabled(!canResume);
    deleteSelectedButton.setDisabled(!anySelected);
  }

  /**
   * Single-VM run from the gear menu. The echo passes the VM on as data to onDoRun.
   */
  public void onRun(Event event) {
    Clients.showBusy("Running...");
    Events.echoEvent("onDoRun", this, event.getData());
  }

  /**
   * Starts the VM through the facade by its id as a string. A VirtualizationException is shown in
   * an error box built from its message key and arguments.
   */
  public void onDoRun(Event event) {
    Clients.clearBusy();
    Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
    try {
      VirtualizationFacade.make().start(vm.getVirtualBoxId().toString());
    } catch (VirtualizationException e) {
      showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
    }
  }

  /**
   * Asks how to stop the VM in a modal dialog, then echoes onDoStop with "id:stopType". Events
   * whose data is not a SelectableVM are ignored.
   */
  public void onStop(Event event) {
    if (!(event.getData() instanceof Controller.SelectableVM)) {
      return;
    }

    // The dialog's own events only record choices as attributes on the window. OK and Cancel also
    // detach it, which ends the modal.
    final Window window = (Window) Executions.createComponents(CHOOSE_STOP_VM_TYPE_URI, this, null);
    // Save-state is preset so that OK without any choice still stops the VM by saving its state.
    window.setAttribute("stopType", "savestate");
    window.addEventListener("onSaveState", new EventListener<Event>() {
      public void onEvent(Event event) throws Exception {
        window.setAttribute("stopType", "savestate");
      }
    });
    window.addEventListener("onSendShutdown", new EventListener<Event>() {
      public void onEvent(Event event) throws Exception {
        window.setAttribute("stopType", "acpipowerbutton");
      }
    });
    window.addEventListener("onPowerDown", new EventListener<Event>() {
      public void onEvent(Event event) throws Exception {
        window.setAttribute("stopType", "poweroff");
      }
    });
    window.addEventListener("onOK", new EventListener<Event>() {
      public void onEvent(Event event) throws Exception {
        window.setAttribute("stopVm", true);
        window.detach();
      }
    });
    window.addEventListener("onCancel", new EventListener<Event>() {
      public void onEvent(Event event) throws Exception {
        window.setAttribute("stopVm", false);
        window.detach();
      }
    });

    // Failures to go modal are printed and not rethrown. The stored attributes are then read as
    // they stand.
    try {
      window.doModal();
    } catch (SuspendNotAllowedException e) {
      e.printStackTrace();
    } catch (UiException e) {
      e.printStackTrace();
    }

    // the dialog may be closed without choosing OK or Cancel
    Boolean stopVm = (Boolean) window.getAttribute("stopVm");
    if (stopVm == null || !stopVm) {
      return;
    }

    // The payload joins the id and stop type with a colon. For example, id 7 with the power-down
    // choice gives "7:poweroff".
    String eventPayload = ((Controller.SelectableVM) event.getData()).getVirtualBoxId().toString() + ":"
      + window.getAttribute("stopType");
    Clients.showBusy(ELFunctions.getLabel("Messages.stopping"));
    Events.echoEvent("onDoStop", this, eventPayload);
  }

  public void onDoStop(Event event) {
    Clients.clearBusy();

    // The payload must split into exactly two parts on colons. Anything else, such as an id that
    // itself contains a colon, makes the handler return without acting.
    String[] payload = event.getData().toString().split(":");
    if (payload.length != 2) {
      return;
    }

    try {
      // Passes the id and the stop type to the facade's control call unchanged.
      VirtualizationFacade.make().control(payload[0], payload[1]);
    } catch (VirtualizationException e) {
      showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
    }
  }

  /**
   * Reset, pause and resume follow the run pattern: a busy overlay, then an echo that carries the
   * VM to the matching onDo handler.
   */
  public void onReset(Event event) {
    Clients.showBusy("Resetting...");
    Events.echoEvent("onDoReset", this, event.getData());
  }

  /**
   * Resets the VM through the facade. Errors are shown the same way as for run.
   */
  public void onDoReset(Event event) {
    Clients.clearBusy();
    Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
    try {
      VirtualizationFacade.make().reset(vm.getVirtualBoxId().toString());
    } catch (VirtualizationException e) {
      showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
    }
  }

  public void onPause(Event event) {
    Clients.showBusy("Pausing...");
    Events.echoEvent("onDoPause", this, event.getData());
  }

  /**
   * Pauses the VM through the facade by its id.
   */
  public void onDoPause(Event event) {
    Clients.clearBusy();
    Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
    try {
      VirtualizationFacade.make().pause(vm.getVirtualBoxId().toString());
    } catch (VirtualizationException e) {
      showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
    }
  }

  public void onResume(Event event) {
    Clients.showBusy("Resuming...");
    Events.echoEvent("onDoResume", this, event.getData());
  }

  /**
   * Resumes the VM through the facade by its id.
   */
  public void onDoResume(Event event) {
    Clients.clearBusy();
    Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
    try {
      VirtualizationFacade.make().resume(vm.getVirtualBoxId().toString());
    } catch (VirtualizationException e) {
      showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
    }
  }

  /**
   * Confirms deletion in a modal warning. Only an explicit Yes proceeds to onDoDelete with the VM
   * as data. No, or a close without either button, returns.
   */
  public void onDelete(Event event) {
    final Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();

    final Window window = (Window) Executions.createComponents(DELETE_VM_WARNING_URI, this, null);
    window.addEventListener("onYes", new EventListener<Event>() {
      public void onEvent(Event event) throws Exception {
        window.setAttribute("delete", true);
        window.detach();
      }
    });
    window.addEventListener("onNo", new EventListener<Event>() {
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
    if (delete == null || !delete) {
      return;
    }

    // The busy message names the VM by its display id.
    Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", vm.getVmId()));
    Events.echoEvent("onDoDelete", this, event.getData());
  }

  /**
   * Deletes the VM through the facade. Removing it from the list is left to the onVMDeleted event.
   */
  public void onDoDelete(Event event) {
    Clients.clearBusy();
    Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
    try {
      VirtualizationFacade.make().delete(vm.getVirtualBoxId().toString());
    } catch (VirtualizationException e) {
      showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
    }
  }

  /**
   * Opens the settings editor as a highlighted window, passing the VM's id in the creation
   * arguments under virtualBoxId.
   */
  public void onEditSettings(Event event) {
    HashMap<Object, Object> arg = new HashMap<Object, Object>();
    arg.put("virtualBoxId", ((Controller.SelectableVM) event.getData()).vm.getVirtualBoxId());
    Window window = (Window) Executions.createComponents("/Virtualization/edit-vm-settings.zul", this, arg);
    window.doHighlighted();
  }

  public void onExportToOVA(Event event) {
    Clients.showBusy(ELFunctions.getMessage("Messages.scheduling-vm-export"));
    Events.echoEvent("onDoExportToOVA", this, event.getData());
  }

  /**
   * Schedules the export through the facade, recording who triggered it, and shows the returned
   * task in a 720 by 480 task window. A null VM is ignored.
   */
  public void onDoExportToOVA(Event event) {
    Clients.clearBusy();
    Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();

    if (vm == null) {
      return;
    }

    try {
      TaskExecutionContext context = VirtualizationFacade.make().exportToOVA(vm.getVirtualBoxId(),
        SessionUtil.buildExecutedByInformation());
      WebUtil.displayTaskWindow(context, "/TaskHistory/exporttoova/detail.zul", null, "r1-popup-window", false, "720px", "480px");
    } catch (VirtualizationException e) {
      showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
    }
  }

  /**
   * Treats the values of extra-data keys with the export prefix as OVA file paths.
   */
  public void onDownloadOVAFile(Event event) {
    Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();

    if (vm == null) {
      return;
    }

    List<String> ovaFilenames = new ArrayList<String>();
    for (Map.Entry<String, String> extraData : vm.getVm().getVirtualBoxExtraData().entrySet()) {
      if (extraData.getKey().startsWith("R1SoftOVAExport")) {
        ovaFilenames.add(extraData.getValue());
      }
    }

    // Exactly one path is streamed straight to the browser. Zero or several paths instead open the
    // file list window with the path list and the VM's id.
    if (ovaFilenames.size() == 1) {
      // The download name is the last token of the path as split by RecoveryPoint.tokenizePath.
      List<String> pathTokens = RecoveryPoint.tokenizePath(ovaFilenames.get(0));

      try {
        // An IOException, such as a missing file, is reported with a fixed message key and no
        // arguments.
        Filedownload.save(new FileInputStream(ovaFilenames.get(0)), "application/ova", pathTokens.get(pathTokens.size() - 1));
      } catch (IOException e) {
        WebUtil.showErrorBox(e, "Messages.could-not-generate-ova-file-download", new Object[0]);
      }
    } else {
      Map<String, Object> arg = new HashMap<String, Object>();
      arg.put("virtualboxId", vm.getVirtualBoxId());
      arg.put("ovaFileList", ovaFilenames);

      OvaFilesListWindow window = (OvaFilesListWindow) Executions.createComponents("/Virtualization/ova-files-list.zul", this,
        arg);
      window.doHighlighted();
    }
  }

  /**
   * Collects OVA paths like onDownloadOVAFile. A single file is deleted after a modal Yes/No
   * confirmation, and zero or several paths open the same list window.
   */
  public void onDeleteOVAFile(Event event) {
    Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();

    if (vm == null) {
      return;
    }

    List<String> ovaFilenames = new ArrayList<String>();
    for (Map.Entry<String, String> extraData : vm.getVm().getVirtualBoxExtraData().entrySet()) {
      if (extraData.getKey().startsWith("R1SoftOVAExport")) {
        ovaFilenames.add(extraData.getValue());
      }
    }

    if (ovaFilenames.size() == 1) {
      final Window window = (Window) Executions.createComponents("/Virtualization/delete-ova-file-warning.zul", this, null);
      window.addEventListener("onYes", new EventListener<Event>() {
        public void onEvent(Event event) throws Exception {
          window.setAttribute("delete", true);
          window.detach();
        }
      });
      window.addEventListener("onNo", new EventListener<Event>() {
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

      // Only an explicit Yes deletes. No, or any other way of closing the dialog, leaves the file
      // in place.
      Boolean delete = (Boolean) window.getAttribute("delete");
      if (delete == null || !delete) {
        return;
      }

      // Asks the facade to delete the file for this VM by passing both the VM id and the path.
      try {
        VirtualizationFacade.make().deleteOVAFile(vm.getVirtualBoxId(), ovaFilenames.get(0));
      } catch (VirtualizationException e) {
        showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
      }
    } else {
      Map<String, Object> arg = new HashMap<String, Object>();
      arg.put("virtualboxId", vm.getVirtualBoxId());
      arg.put("ovaFileList", ovaFilenames);

      OvaFilesListWindow window = (OvaFilesListWindow) Executions.createComponents("/Virtualization/ova-files-list.zul", this,
        arg);
      window.doHighlighted();
    }
  }
}

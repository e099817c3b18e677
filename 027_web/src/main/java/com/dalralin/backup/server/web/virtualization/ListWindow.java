/*
 * Shows the virtual machines held in the virtualization cache as a paged, sortable ZK list. Users
 * can check rows across pages, and menu choices and bulk buttons become calls on the
 * virtualization, migration and disk-safe facades. afterCompose wires the components, builds the
 * list model from the cache and subscribes to the cache and filter event queues that keep the
 * model current. VirtualizationListitemRenderer draws each row and attaches a ListActionsPopup
 * whose items post named events back to this window, where handlers such as onRun or onStop
 * receive them. Slow actions show a busy mask and use echoEvent so the real work runs in a later
 * onDo… handler. The checked ids, the chosen stop type and the last clicked menu label are window
 * state shared between handlers.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.cache.CacheEntry;
import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.cache.VirtualizationCache.VM;
import com.dalralin.backup.server.cache.VirtualizationCache.VMCacheEntry;
import com.dalralin.backup.server.cache.VirtualizationCache.VMState;
import com.dalralin.backup.server.cache.VirtualizationCache.VrdeSettings;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.VirtualizationFacade.ImageFileDetail;
import com.dalralin.backup.server.facade.VmMigrationException;
import com.dalralin.backup.server.facade.VmMigrationFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.Confirmation;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.converter.ShortDateConverter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.virtualization.Controller.VmMigration;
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
 * The window is usable only after afterCompose has run, because that is where the wired
 * components, the data binder, the row renderer and the list model contents are first set up.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose {
   
   protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(ListWindow.class);
   protected final static Logger debug = Logger.getLogger(ListWindow.class);
   static final long serialVersionUID = 1L;
   /**
    * Upper limit for the page-size box, passed with the default below to loadItemsPerPage and
    * setItemsPerPage.
    */
   private static final int DEFAULT_MAX_ITEMS_PER_PAGE = 100;
   /**
    * Page size used when no stored value applies; with 10 rows per page, 25 VMs span three pages.
    */
   private static final int DEFAULT_ITEMS_PER_PAGE = 10;
   /**
    * Key under which the inherited page-size helpers keep the chosen number of rows per page.
    */
   private static final String RESULTS_PER_PAGE_KEY = "vmsPerPage";
   /**
    * Key in the remote-console argument map that marks a failed lookup. getRemoteConsoleSettings
    * writes the same text as a literal, so the two must stay equal or errors reach the dialog
    * unreported.
    */
   private static final String VIRTUALIZATION_EXCEPTION = "virtualizationException";
   /**
    * Session-scope attribute holding a VMListFilter. When it is absent, every VM from the cache is
    * listed.
    */
   public static final String LIST_FILTER_PARAM_KEY = "vmListFilter";
   protected static final String CHOOSE_STOP_VM_TYPE_URI = "/Virtualization/choose-stop-vm-type.zul";
   protected static final String DELETE_VM_WARNING_URI = "/Virtualization/delete-vm-warning.zul";
   protected static final String MOUNT_ISO_URI = "/Virtualization/mount-iso.zul";
   protected static final String SETTING_UP_REMOTE_CONSOLE_URI = "/Virtualization/setting-up-remote-console-tip.zul";
   protected static final String DELETE_IMAGE_FILE_WARNING_URI = "/Virtualization/delete-image-file-warning.zul";

   /**
    * Created in afterCompose. It is used by updateVMsListModel and by the renderer, so neither may
    * run earlier.
    */
   protected AnnotateDataBinder binder;
   
   /**
    * Set by ConventionWires.wireVariables from the component with the matching id. It is null
    * until afterCompose runs.
    */
   protected Listbox vmsListbox;

   protected Paging listPager;

   protected Intbox itemsPerPage;
   
   /**
    * Rows currently shown. The model starts empty, is refilled by updateVMsListModel, kept in
    * header sort order by sortVMListModel, and edited in place by the cache event handlers.
    */
   protected BindingListModelList<Controller.SelectableVM> vmsListModel = new BindingListModelList<Controller.SelectableVM>(new ArrayList<Controller.SelectableVM>(), false);

   /**
    * Ids of the VMs on the current page only. The list is rebuilt by updateActivePageItems each
    * time it is needed, so it is stale between calls.
    */
   protected List<String> activePageItems = new ArrayList<String>();
   // Stores the state of the check boxes. This way checked items stay checked
   // when changing pages or list reloads
   protected Set<String> checkedItems = new HashSet<String>();

   
   /**
    * Header checkbox. It is ticked when every VM on the current page is in checkedItems, and
    * clicking it applies to that page only.
    */
   protected Checkbox checkAllCheckbox;
   
   /**
    * Clears every checked row, including rows on pages that are not shown.
    */
   protected Button clearAllChecked;

   /**
    * The run, stop, pause, resume and delete buttons act on all checked VMs. setButtonStates
    * enables or disables them from the states of those VMs.
    */
   protected Button runSelectedButton;
   protected Button stopSelectedButton;
   protected Button pauseSelectedButton;
   protected Button resumeSelectedButton;
   protected Button deleteSelectedButton;
   
   /**
    * VirtualBox control verb chosen in the stop dialog: "savestate", "acpipowerbutton" or
    * "poweroff". onStop sets it, and stop reads it and then resets it to null.
    */
   protected String stopType = null;
   
   /**
    * Label text of the last clicked actions-menu item. getMigrationPassword compares it with the
    * localized resume label because migrate and resume post the same event.
    */
   protected String selectedAction = null;

   /**
    * VM captured by onStop for use by stop when the dialog is confirmed. stop clears it, so a
    * second confirmation does nothing.
    */
   private Controller.SelectableVM selectableVM = null;

   /**
    * Per-row actions menu. Which items are visible is decided once, when the row is rendered, from
    * that VM snapshot. A later state change shows up only when the row is rendered again. Each
    * item posts its event to the window with the VM as data.
    */
   public class ListActionsPopup extends Menupopup {
      private static final long serialVersionUID = 1L;
      protected Controller.SelectableVM vm;
      
      /**
       * Called through this() by the public constructor. It is private so the popup is never built
       * without a VM.
       */
      @SuppressWarnings("unused")
      private ListActionsPopup() {
      }
      
      public ListActionsPopup(final Controller.SelectableVM vm) {
         this();
         this.vm = vm;
         this.setMold("bs");

         // Look for exported image and OVA files. Exported image files prevent running the VM
         // and exporting it to an image again
         boolean hasImageFiles = false;
         boolean hasOvaFiles = false;
         for (String extraDataKey : vm.getVm().getVirtualBoxExtraData().keySet()) {
            if (extraDataKey.startsWith("R1SoftImageExported"))
               hasImageFiles = true;
            if (extraDataKey.startsWith("R1SoftOVAExport"))
               hasOvaFiles = true;
         }

         // All migration actions start disabled and are enabled only for VMs whose SuccessfulDR()
         // is true. The switch maps the status to allowed actions; for example, REFRESHING allows
         // finish, pause and cancel. STOPPING has no case, so nothing is enabled for it.
         boolean canStartMigration = false;
         boolean canCancelMigration = false;
         boolean canPauseMigration = false;
         boolean canResumeMigration = false;
         boolean canFinishMigration = false;
         
         // Extra-data flag read as text. Null or empty gives false, and Boolean.parseBoolean gives
         // true only for "true" in any letter case, so "yes" or "1" count as false.
         boolean vmMigrationEnabled = false; 

         String vmMigrationEnabledString = null;
         if( vm.getVm() != null && vm.getVm().getVirtualBoxExtraData() != null ){
        	 vmMigrationEnabledString = vm.getVm().getVirtualBoxExtraData().get("VMMigrationEnabled");
             vmMigrationEnabled = GlobalUtil.isNullOrEmpty(vmMigrationEnabledString)?false:Boolean.parseBoolean(vmMigrationEnabledString);
         }
         if (vm.SuccessfulDR()) {
            switch (vm.vm.getMigrationStatus()) {
               case UNKNOWN:
                  canStartMigration = true;
                  break;
               case ERROR:
               case CANCELLED:
                  canStartMigration = true;
                  break;
               case FINISHING:
                  canCancelMigration = true;
                  break;
               case FINISHED:
                  canStartMigration = true;
                  break;
               case IMAGING:
                  canPauseMigration = true;
                  canCancelMigration = true;
                  break;
               case REFRESHING:
                  canFinishMigration = true;
                  canPauseMigration = true;
                  canCancelMigration = true;
                  break;
               case PAUSED:
                  canResumeMigration = true;
                  canStartMigration = true;
                  canCancelMigration = true;
                  break;
            }
         }
         // Treats a failed bare-metal restore like a completed DR run. Most menu items below
         // require this flag.
         boolean drCompleted = VirtualizationCache.DRWorkState.DR_COMPLETED.equals(vm.getDRWorkState()) || VirtualizationCache.DRWorkState.BMR_FAILED.equals(vm.getDRWorkState());
         
         // Starting needs a startable VM state, a finished DR run and no exported image file.
         boolean canRun = canStartVM() && drCompleted && !hasImageFiles;
         // Only starting a migration also needs the per-VM migration flag. Pause, resume and
         // finish need a steady VM state, while cancel depends on nothing beyond the status
         // switch.
         canStartMigration = vmMigrationEnabled && drCompleted && canStartMigration && isVMStateValid();
         canPauseMigration = drCompleted && canPauseMigration && isVMStateValid();
         canResumeMigration = drCompleted && canResumeMigration && isVMStateValid();
         canFinishMigration = drCompleted && canFinishMigration && isVMStateValid();

         // Power, delete, console, image and migration items are added only when the server passes
         // this feature check. Edit settings and mount ISO, added after this block, are offered in
         // every case.
         if (CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_BIG_SKY_EDITION_CHECK)) {
            // The third argument is the "disabled" flag, and appendMenuitem hides a disabled item
            // rather than greying it out.
            this.appendMenuitem("Labels.UI.start-vm", "onRun", !canRun);
            
            this.appendMenuitem("Labels.UI.stop-vm", "onStop",
                  !VMState.RUNNING.equals(vm.getState()) || !drCompleted);
            
            this.appendMenuitem("Labels.UI.reset-vm", "onReset",
                  !VMState.RUNNING.equals(vm.getState()) || !drCompleted);
            
            this.appendMenuitem("Messages.pause-vm", "onPause",
                  !VMState.RUNNING.equals(vm.getState()) || !drCompleted);
            
            this.appendMenuitem("Messages.resume-vm", "onResume",
                  !VMState.PAUSED.equals(vm.getState()));
            
            this.appendMenuitem("Messages.delete-vm", "onDelete", !canDeleteVM() || !drCompleted);

            // Export is blocked while the server is in maintenance mode, and further below unless
            // DR is complete, the VM is powered off and no image file exists yet.
            boolean disableExportImage = CDPServerFacade.make().getMaintenanceMode();
            VrdeSettings vrdeSettings = vm.getVm().getVrdeSettings();
            
            boolean vrdeEnabled = vrdeSettings != null && vrdeSettings.getEnabled() && !VMState.RUNNING.equals(vm.getState());
            this.appendMenuitem("Messages.remote-console", "onOpenRemoteConsoleSettings", vrdeEnabled);
            
            if (!drCompleted || !VMState.POWERED_OFF.equals(vm.getState()) || hasImageFiles) {
               disableExportImage = true;
            }
            this.appendMenuitem("Messages.export-to-image", "onExportToImage", disableExportImage);
            // Browse and delete are offered when either an OVA export or an image export exists
            // for the VM.
            this.appendMenuitem("Messages.browse-image-files", "onBrowseImageFiles", !hasOvaFiles && !hasImageFiles);
            this.appendMenuitem("Messages.delete-image-files", "onDeleteImageFiles", !hasOvaFiles && !hasImageFiles);
            
            // Migrate and resume both go through the disk-safe password prompt.
            // getMigrationPassword tells them apart by the clicked label stored in selectedAction.
            this.appendMenuitem("Label.migrate-vm", "getMigrationPassword", !canStartMigration);
            this.appendMenuitem("Label.pause-vm-migration", "onPauseMigration", !canPauseMigration);
            this.appendMenuitem("Label.resume-vm-migration", "getMigrationPassword", !canResumeMigration);
            this.appendMenuitem("Labels.UI.finish-vm-migration", "onFinishMigration", !canFinishMigration);
            this.appendMenuitem("Labels.UI.cancel-vm-migration", "onCancelMigration", !canCancelMigration);

         }
         // Settings can be edited only for a powered-off VM whose DR run has finished.
         this.appendMenuitem("Messages.edit-settings", "onEditSettings", !VMState.POWERED_OFF.equals(vm.getState()) || !drCompleted);
         this.appendMenuitem("Labels.UI.mount-unmount-iso", "onMountISO", !drCompleted);
      }

      /**
       * True for the steady states powered off, running, paused and saved; any transitional state
       * makes it false.
       */
      private boolean isVMStateValid(){
         return VMState.POWERED_OFF.equals(vm.getState()) || VMState.RUNNING.equals(vm.getState()) ||
               VirtualizationCache.VMState.PAUSED.equals(vm.getState()) || VMState.SAVED.equals(vm.getState());
      }

      /**
       * A VM can start from powered off, saved or aborted, but not while its migration is
       * finishing.
       */
      private boolean canStartVM() {
         return !VirtualizationCache.MigrationStatus.FINISHING.equals(vm.vm.getMigrationStatus()) &&
            (VMState.POWERED_OFF.equals(vm.getState()) || VMState.SAVED.equals(vm.getState()) || VMState.ABORTED.equals(vm.getState()));
      }
      
      /**
       * Deletion needs a powered-off VM with no migration in progress. IMAGING, REFRESHING,
       * FINISHING and STOPPING all block it.
       */
      private boolean canDeleteVM() {
         return VMState.POWERED_OFF.equals(vm.getState()) &&
               (VirtualizationCache.MigrationStatus.FINISHED.equals(vm.vm.getMigrationStatus()) ||
               VirtualizationCache.MigrationStatus.CANCELLED.equals(vm.vm.getMigrationStatus()) ||
               VirtualizationCache.MigrationStatus.ERROR.equals(vm.vm.getMigrationStatus()) ||
               VirtualizationCache.MigrationStatus.UNKNOWN.equals(vm.vm.getMigrationStatus()) ||
               VirtualizationCache.MigrationStatus.PAUSED.equals(vm.vm.getMigrationStatus())
               );
      }

      protected void appendMenuitem(final String i18nKey, final String eventName) {
         appendMenuitem(i18nKey, eventName, false);
      }
      
      /**
       * Builds an item labelled from the i18n key and hides it when disabled is true. On click it
       * records the item label in selectedAction and then posts eventName to the outer window with
       * this row's VM. The post is queued, so the window handler runs after this listener returns
       * and sees the updated selectedAction.
       */
      protected void appendMenuitem(final String i18nKey, final String eventName, boolean disabled) {
         final Menuitem menuitem = new Menuitem(ELFunctions.getLabel(i18nKey));
         menuitem.setVisible(!disabled);
         menuitem.addEventListener("onClick", new EventListener<MouseEvent>() {
            @Override
            public void onEvent(MouseEvent event) throws Exception {
                Menuitem mi = (Menuitem) event.getTarget();
                if(mi!=null){
                    selectedAction = mi.getLabel();
                }
               Events.postEvent(eventName, ListWindow.this, vm);                
            }
         });
         this.appendChild(menuitem);
      }
   }
   
   /**
    * Builds one row per VM. The cells are appended in a fixed order: checkbox, state, DR work
    * state, VM id, server, recovery point, OS, CPUs, memory, migration and actions. That order has
    * to match the list headers declared for vmsListbox.
    */
   public class VirtualizationListitemRenderer implements ListitemRenderer<Controller.SelectableVM> {
      protected Window window;
      protected AnnotateDataBinder binder;
      protected static final String SUCCESS = "r1-success-green z-icon-check-circle z-icon-lg";
      protected static final String PAUSED = "r1-default-cursor z-icon-pause z-icon-lg";
      protected static final String FAILED = "r1-failure-red z-icon-times-circle z-icon-lg";
      protected static final String WAITING = "fa fa-hourglass-half fa-spin fa-lg";
      protected static final String RUNNING = "r1-black fa fa-spinner fa-pulse  fa-lg";
      protected static final String CANCELLED = "r1-default-cursor r1-failure-red z-icon-ban z-icon-lg";

      public VirtualizationListitemRenderer(Window window, AnnotateDataBinder binder) {
         this.window = window;
         this.binder = binder;
      }
      
      @Override
      public void render(Listitem item, final Controller.SelectableVM sVM, int index) throws Exception {
         
    	 // Posting with a null target makes ZK broadcast onVMSelected to the page's root
    	 // components instead of sending it to this window.
    	 item.addEventListener("onClick", new EventListener<MouseEvent>(){
				@Override
				public void onEvent(MouseEvent event) throws Exception {
					Events.postEvent(new Event("onVMSelected", null, sVM));
				}
		 });
    	  
         List<Component> listheaders = new ArrayList<Component>();
         listheaders.addAll(item.getListbox().getListhead().getChildren());
         
         Listcell checkboxCell = new Listcell();
         checkboxCell.setSclass("r1-list-cell");
         checkboxCell.setStyle("text-align: center");
         
         Checkbox checkbox = new Checkbox();
         // The checkbox starts from the VM's selected flag. Its onCheck listener writes the new
         // value back and posts onVMChecked, which keeps checkedItems and the buttons in step with
         // the row.
         checkbox.setChecked(sVM.getSelected());
         checkbox.setParent(checkboxCell);
         binder.addBinding(checkbox, "checked", "vm.selected");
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
         
         // The state column shows the state label, with the state description as its tooltip.
         attachLabelCell(item, ELFunctions.getLabel(sVM.getState().getLabelI18NKey()), ELFunctions.getLabel(sVM.getState().getDescriptionI18NKey()));
         
         attachLabelCell(item, ELFunctions.getLabel(sVM.getDRWorkState().getLabelI18NKey()),ELFunctions.getLabel(sVM.getDRWorkState().getLabelI18NKey()));
         
         attachLabelCell(item, sVM.getVmId());
         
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
         
         // A recovery point date is preferred. Without one, the id is shown with a hash, so id 42
         // and no date gives "#42". When both are missing, the column shows the unknown text.
         Long rpId = sVM.getRecoveryPointId();
         Date rpDate = sVM.getRecoveryPointDate();
         if (rpId == null && rpDate == null) {
            attachLabelCell(item, unknownString);
         } else {
            StringBuilder rpLabel = new StringBuilder();
            if (rpDate != null) {
               rpLabel.append(ShortDateConverter.getString(rpDate));
            }
            else if (rpId != null) {
               rpLabel.append("#").append(rpId);
            }
            attachLabelCell(item, rpLabel.toString());   
         }
         attachLabelCell(item, sVM.getOsType().getVboxDescription());
         attachLabelCell(item, Integer.toString(sVM.getCpuCount()));
         attachLabelCell(item, Integer.toString(sVM.getMemoryAmount()));

         addMigrationStatusCell(item, sVM);

         // A fresh popup is built at each render, so menu visibility follows the VM state at that
         // moment.
         ListActionsPopup actionsPopup = new ListActionsPopup(sVM);
         A actionsLink = new A();
         actionsLink.setPopup(actionsPopup);
         actionsLink.setIconSclass("fa fa-cog fa-lg");

         Listcell actionsCell = new Listcell();
         actionsCell.setStyle("text-align: center");
         actionsCell.setSclass("r1-list-cell");
         // The popup must be a child of the cell to be part of the page; the cog link only refers
         // to it through setPopup.
         actionsCell.appendChild(actionsPopup);
         actionsCell.appendChild(actionsLink);
         
         item.appendChild(actionsCell);
      }

      protected void attachLabelCell(Listitem item, String label ) {
         attachLabelCell(item, label, null);
      }
      /**
       * The tooltip falls back to the label itself, so long values cut off in the cell can still
       * be read by hovering.
       */
      protected void attachLabelCell(Listitem item, String label, String tooltiptext) {
         Label labelComp = new Label(label);
         labelComp.setTooltiptext(tooltiptext != null ? tooltiptext : label);
         Listcell cell = new Listcell();
         cell.appendChild(labelComp);
         cell.setSclass("r1-list-cell");
         item.appendChild(cell);
      }

      protected void setMigrationWaiting(Listitem item, String newValue, final Controller.SelectableVM sVM) {
         setState(item, newValue, WAITING, sVM);
      }

      protected void setMigrationActive(Listitem item, String newValue, final Controller.SelectableVM sVM) {
         setState(item, newValue, RUNNING, sVM);
      }

      protected void setMigrationError(Listitem item, String newValue, final Controller.SelectableVM sVM) {
         setState(item, newValue, FAILED, sVM);
      }

      protected void setMigrationCancelled(Listitem item, String newValue, final Controller.SelectableVM sVM) {
         setState(item, newValue, CANCELLED, sVM);  
      }

      protected void setMigrationSuccess(Listitem item, String newValue, final Controller.SelectableVM sVM) {
         setState(item, newValue, SUCCESS, sVM);
      }
      
      protected void setMigrationPaused(Listitem item, String newValue, final Controller.SelectableVM sVM) {
          setState(item, newValue, PAUSED, sVM);
      }
      
      /**
       * Draws the migration column as an icon link with the status text as tooltip. Clicking it
       * posts onShowMigrationTask with the VM's server id, which that handler looks up as an agent
       * id.
       */
      protected void setState(Listitem item, String newValue, String sClass, final Controller.SelectableVM sVM) {
         A actionsLink = new A();
         actionsLink.setIconSclass(sClass);
         actionsLink.setTooltip(newValue);
         actionsLink.addEventListener("onClick", new EventListener<Event>() {

            @Override
            public void onEvent(Event event) throws Exception {
               Events.postEvent("onShowMigrationTask", ListWindow.this, sVM.vm.getServerId());
            }
         });
         Listcell cell = new Listcell();
         cell.setSclass("r1-list-cell");
         cell.setStyle("text-align: center");
         cell.appendChild(actionsLink);
         item.appendChild(cell);
      }
      
      /**
       * Each migration status chooses an icon style; for example, IMAGING, REFRESHING and
       * FINISHING share the spinning icon with different text. UNKNOWN gets a plain "none" label,
       * a text cell with no click handler, so it opens no task window.
       */
      protected void addMigrationStatusCell(Listitem item, final Controller.SelectableVM sVM) {
         // Migration column
         switch (sVM.getVm().getMigrationStatus()) {
            case UNKNOWN:
               attachLabelCell(item, ELFunctions.getLabel("Labels.UI.none"));
               break;
            case ERROR:
               setMigrationError(item, ELFunctions.getLabel("Labels.UI.error"), sVM);
               break;
            case CANCELLED:
               setMigrationCancelled(item, ELFunctions.getLabel("Labels.UI.cancelled"), sVM);
               break;
            case FINISHING:
               setMigrationActive(item, ELFunctions.getLabel("Messages.finishing"), sVM);
               break;
            case FINISHED:
               setMigrationSuccess(item, ELFunctions.getLabel("Labels.UI.finished"), sVM);
               break;
            case IMAGING:
               setMigrationActive(item, ELFunctions.getLabel("Messages.migrating"), sVM);
               break;
            case REFRESHING:
               setMigrationActive(item, ELFunctions.getLabel("Messages.UI.refreshing"), sVM);
               break;
            case PAUSED:
                setMigrationPaused(item, ELFunctions.getLabel("Messages.paused"), sVM);
                break;
            case STOPPING:
               setMigrationWaiting(item, ELFunctions.getLabel("Messages.stopping"), sVM);
               break;
         }
       }
   }
   
   @Override
   public void afterCompose() {
      // Wiring must come first, since every later step uses the wired listbox, pager, page-size
      // box and buttons.
      ConventionWires.wireVariables(this, this);
      ConventionWires.addForwards(this, this);

      // The binder must exist before updateVMsListModel, which binds the model and reloads the
      // listbox through it.
      binder = new AnnotateDataBinder(this);
      
      loadItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
      updateVMsListModel();
      
      vmsListbox.setItemRenderer(new VirtualizationListitemRenderer(this, binder));
      binder.loadAll();
      
      // Application-scope queue, so cache changes made in any session reach this window. Each
      // event carries a VMCacheEntry. Creating or deleting a VM can change which rows fall on the
      // current page, so the header checkbox is recomputed after those two.
      addGlobalEventQueueListener("vmEventQueue", "application", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            String eventName = event.getName();
            if (eventName.equals("onVMCreated")) {
               onVMCreated(event);
               updateCheckAllCheckbox();
            }
            else if (eventName.equals("onVMUpdated")) {
               onVMUpdated(event);
            }
            else if (eventName.equals("onVMDeleted")) {
               onVMDeleted(event);
               updateCheckAllCheckbox();
            }
         }
      });
      // Session-scope queue. A changed filter rebuilds the whole model from the cache, and the
      // checks kept in checkedItems are reapplied.
      addGlobalEventQueueListener("userEventQueue", "session", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            String eventName = event.getName();
            if (eventName.equals("onUserFilterChanged")) {
               updateVMsListModel();
            }
         }
      });
   }

   /**
    * Collects the model rows whose selected flag is set, across all pages and in model order.
    */
   protected List<Controller.SelectableVM> getSelectedVMs() {
      List<Controller.SelectableVM> selectedUsers = new ArrayList<Controller.SelectableVM>();
      for (int x = 0; x < vmsListModel.getSize(); x++) {
         Controller.SelectableVM user = vmsListModel.get(x);
         if (user.getSelected())
            selectedUsers.add(user);
      }
      return selectedUsers;
   }

   /**
    * Uses the model's single-row selection. Two or more selected rows raise an
    * IllegalStateException. One selected row is broadcast as onVMSelected, the same event a row
    * click sends.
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
    * Enter and change on the page-size box both lead to onItemsPerPageChanged. echoEvent lets the
    * busy mask be drawn before the reload runs.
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
    * Clears the mask first, then stores the new page size and rebuilds the model so paging and the
    * header checkbox match it.
    */
   public void onItemsPerPageChanged(Event event) {
      Clients.clearBusy();
      setItemsPerPage(RESULTS_PER_PAGE_KEY, itemsPerPage, listPager, DEFAULT_MAX_ITEMS_PER_PAGE, DEFAULT_ITEMS_PER_PAGE);
      updateVMsListModel();

   }

   /**
    * The page itself is switched by the pager. The echoed event only brings the header checkbox in
    * line with the newly shown rows.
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
    * The event data is the server id sent by the migration icon and is read as an agent UUID. When
    * no migration task has run for that agent, nothing opens.
    */
   public void onShowMigrationTask(Event event) {
      UUID agentId = (UUID) event.getData();
      Agent agent = AgentFacade.make().getAgentById(agentId);
      TaskExecutionContext ctx = TaskFacade.make().getLastVmMigrationTaskInfo(agent);
      if (ctx != null) {
         WebUtil.displayTaskWindow(ctx, "/TaskHistory/vmmigration/detail.zul");
      }
   }

   /**
    * Ticks the header box when every id on the current page is checked. The loop does not stop at
    * the first miss, and a page with no rows also leaves the box ticked.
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

   private void updateActivePageItems() {
      // getSubListForPage is inherited; it slices the model to the rows shown for the pager's
      // current page at the given page size.
      List<Controller.SelectableVM> activePageVMs = new ArrayList<Controller.SelectableVM>(getSubListForPage(listPager, itemsPerPage.getValue(), vmsListModel));
      activePageItems.clear();
      for (Controller.SelectableVM vm : activePageVMs) {
         activePageItems.add(vm.getId());
      }
   }

   /**
    * Events forwarded through ConventionWires arrive wrapped, so the original event is unwrapped
    * to reach the VM in its data.
    */
   public void onVMChecked(Event event) {
      if (event instanceof ForwardEvent) {
         event = ((ForwardEvent)event).getOrigin();
      }
      Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
      boolean checked = vm.getSelected();
      // Only VMs still in the model update checkedItems. Writing the row back with set makes the
      // model report a change, so the row is rendered again with its new check state.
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
    * Clears the selection for every row, not just the current page, and writes each row back so
    * the listbox renders it again.
    */
   public void onDoClearAllChecked(Event evt) {
      checkedItems.clear();
      for (int x = 0; x < vmsListModel.getSize(); x++) {
         Controller.SelectableVM vm = vmsListModel.get(x);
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
    * Check-all affects only the current page. With page 2 shown at 10 rows per page, its 10 ids
    * are added or removed, and rows on other pages keep their state. Every row is then synced from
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
         Controller.SelectableVM vm = vmsListModel.get(x);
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
    * Wraps the cached VM in a new SelectableVM. The VM is skipped if it is already listed, has no
    * server name, or its server name starts with the internal prefix; otherwise it is added when
    * the session filter accepts it, and the list is then sorted again.
    */
   protected void onVMCreated(Event event) {
      VMCacheEntry cacheEntry = (VMCacheEntry) event.getData();
      Controller.SelectableVM vm = new Controller.SelectableVM(cacheEntry.getVm());
      if (!vmsListModel.contains(vm) && vm.getServerName() != null && !vm.getServerName().startsWith("__INTERNAL_VM") ) {
         VMListFilter filter = (VMListFilter) getAttribute(LIST_FILTER_PARAM_KEY, Component.SESSION_SCOPE);
         if (filter == null || filter.matches(vm)) {
            vmsListModel.add(vm);
            sortVMListModel();
         }
      }
   }

   /**
    * With a logged-in user, a matching VM replaces its row and keeps the old check state, or is
    * added as a new row. A listed VM that no longer matches is removed. Without a current user,
    * the whole list is rebuilt instead.
    */
   protected void onVMUpdated(Event event) {
      VMCacheEntry cacheEntry = (VMCacheEntry) event.getData();
      Controller.SelectableVM vm = new Controller.SelectableVM(cacheEntry.getVm());
      User currentUser = SessionUtil.getCurrentUser();
      if (currentUser != null && vm != null) {
         VMListFilter filter = (VMListFilter) getAttribute(LIST_FILTER_PARAM_KEY, Component.SESSION_SCOPE);
         boolean matches = filter == null || filter.matches(vm);
         if (matches) {
            if (vmsListModel.contains(vm)) {
               final int index = vmsListModel.indexOf(vm); 
               // The incoming VM is a fresh wrapper, so its selected flag is copied from the row
               // being replaced so the checkbox stays ticked.
               vm.setSelected(vmsListModel.get(index).getSelected());
               vmsListModel.set(index, vm);
               final Listitem listitem = vmsListbox.getItems().get(index);
               listitem.setSclass("r1-listitem-highlighted");
               // One-shot 2000 ms timer that removes the highlight. It runs only once setPage
               // attaches it to the page.
               Timer eventTimer = new Timer(2000);
               eventTimer.addEventListener("onTimer", new EventListener<Event>() {
                  @Override
                  public void onEvent(Event event) throws Exception {
                     listitem.setSclass("");
                  }
               });
               eventTimer.setPage(getPage());
            }
            else {
               vmsListModel.add(vm);
            }
            sortVMListModel();
            setButtonStates();
         }
         else if (vmsListModel.contains(vm)) {
            vmsListModel.remove(vm);
            sortVMListModel();
            setButtonStates();
         }
      }
      else {
         updateVMsListModel();
      }
   }
   
   
   /**
    * Removing the id from checkedItems too keeps a deleted VM from counting toward the header
    * checkbox or from being ticked again when the list is rebuilt.
    */
   protected void onVMDeleted(Event event) {
      VMCacheEntry cacheEntry = (VMCacheEntry) event.getData();
      Controller.SelectableVM vm = new Controller.SelectableVM(cacheEntry.getVm());
      if (vmsListModel.contains(vm)) {
         vmsListModel.remove(vm);
         checkedItems.remove(vm.getId());
         sortVMListModel();
         setButtonStates();
      }      
   }

   /**
    * Rebuilds the model from the cache. It remembers the selected row, reloads through the session
    * filter, reapplies checks from checkedItems, and restores the selection if that VM is still
    * listed. It then sorts, refreshes the header checkbox and buttons, and rebinds the model.
    * durationTimer, displayPageViewTimes and pageViewTime are inherited and time this rebuild for
    * display.
    */
   protected void updateVMsListModel() {
      durationTimer.start();
      VMListFilter filter = (VMListFilter) getAttribute(LIST_FILTER_PARAM_KEY, Component.SESSION_SCOPE);
      Listitem listitem = vmsListbox.getSelectedItem();
      Controller.SelectableVM selected = listitem != null ? (Controller.SelectableVM)listitem.getValue() : null;
      vmsListModel.clear();
      List<Controller.SelectableVM> vms = filter != null ? filter.filter(getFullVMsList()) : getFullVMsList();
      // When nothing is checked, the loop is skipped and the fresh rows keep the selected value
      // SelectableVM gives them.
      if (!checkedItems.isEmpty()) {
         for (Controller.SelectableVM vm : vms) {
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
    * Returns new wrappers on each call, so selection flags start from the SelectableVM default.
    * Cache entries with no VM, no server name, or a server name starting with the internal prefix
    * are left out.
    */
   protected List<Controller.SelectableVM> getFullVMsList() {
      List<Controller.SelectableVM> vms = new ArrayList<Controller.SelectableVM>();
      for (CacheEntry<VM> cacheEntry : VirtualizationCache.getInstance().getCacheMap().values()) {
         VMCacheEntry vmCacheEntry = (VMCacheEntry) cacheEntry;
         if (vmCacheEntry.getVm() != null && vmCacheEntry.getVm().getServerName() != null && 
            !vmCacheEntry.getVm().getServerName().startsWith("__INTERNAL_VM")) { 
            vms.add(new Controller.SelectableVM(vmCacheEntry.getVm()));
         }
      }
      return vms;
   }

   /**
    * When no header is sorted, the model keeps its insertion order. Otherwise the header's
    * ascending or descending comparator is applied, so new or updated rows land where the user's
    * sort puts them.
    */
   protected void sortVMListModel() {
      Listheader listheader = vmsListbox.getSortedHeader();
      if (listheader == null) {
         return;
      }
      Boolean ascending = listheader.getSortDirection().equals("ascending");

      Comparator<Controller.SelectableVM> comparator = ascending ? listheader
            .getSortAscending() : listheader.getSortDescending();
      vmsListModel.sort(comparator, ascending);
   }

   /**
    * Tallies the states of every checked VM in the model, including rows on pages that are not
    * shown, and enables the bulk buttons from the tally. For example, one RUNNING and one PAUSED
    * VM checked gives canRun false because of the running VM. It also gives canStop and canResume
    * false, while delete stays enabled.
    */
   @SuppressWarnings("rawtypes")
   protected void setButtonStates() {
      boolean anySelected = false;
      
      // States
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
      
      for (Controller.SelectableVM vm : vmsListModel) {
         // Unchecked VMs are ignored, so with nothing checked anySelected stays false and every
         // button is disabled.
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
         if (anySelected && 
             anyRunning && anyStopped && anyPaused && anyPoweredOff && 
             anySaved && anyAborted && anyStuck && anyStarting && anyStopping && 
             anySaving && anyRestoring && anyMigrating && anyDiscarding && anySettingUp) {
        	 
            break;
         }
      }
      // Virtual machines can only be started if none is currently running, stuck or in a
      // state transition
      boolean canRun = anySelected && !anyRunning  && !anyDiscarding && !anyMigrating && !anyRestoring && !anySaving && !anySettingUp && !anyStarting && !anyStopping && !anyStuck;
      // Virtual machines can only be stopped or paused if none is aborted, paused, powered off,
      // saved, stuck or starting, saving, restoring or setting up
      boolean canStop = anySelected && !anyAborted && !anyDiscarding && !anyMigrating && !anyPaused && !anyPoweredOff && !anyRestoring && 
            !anySaved && !anySaving && !anySettingUp && !anyStarting && !anyStuck;
      // Virtual machines can only be resumed if none is running, aborted, stuck or in a
      // state transition
      boolean canResume = anySelected && !anyAborted && !anyDiscarding && !anyMigrating && !anyRestoring && !anyRunning && !anySaving && !anySettingUp && !anyStarting && !anyStopping && !anyStuck; 
      // Pause shares the stop rule, so both buttons are enabled together.
      runSelectedButton.setDisabled(!canRun);
      stopSelectedButton.setDisabled(!canStop);
      pauseSelectedButton.setDisabled(!canStop);
      resumeSelectedButton.setDisabled(!canResume);
      deleteSelectedButton.setDisabled(!anySelected);
   } 

    
    /**
     * Event data is the row's SelectableVM sent by the popup. It is passed on to onDoRun, which
     * runs after the busy mask is drawn.
     */
    public void onRun(Event event) {
       Clients.showBusy("Running...");
       Events.echoEvent("onDoRun", this, event.getData());
    }
    
    public void onDoRun(Event event) {
       Clients.clearBusy();
       Controller.SelectableVM vm = (Controller.SelectableVM)event.getData(); 
       try {
         // Starts the VM by its VirtualBox id. A failure is shown with the message key and
         // arguments carried by the exception.
         VirtualizationFacade.make().start(vm.getVirtualBoxId().toString());
      } catch (VirtualizationException e) {
         WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
      }       
    }

    /**
     * Only a SelectableVM payload is accepted. The stop dialog opens with "savestate" preselected,
     * and its buttons change stopType. OK calls stop and then closes the dialog.
     */
    public void onStop(Event event) {
       if (!(event.getData() instanceof Controller.SelectableVM)) {
          return;
       }
       selectableVM = (Controller.SelectableVM) event.getData();
       final Window window = (Window) Executions.createComponents(CHOOSE_STOP_VM_TYPE_URI, this, null);
       stopType = "savestate"; 
       
      window.addEventListener("onSaveState", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            stopType = "savestate";
         }
      });
      window.addEventListener("onSendShutdown", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            stopType = "acpipowerbutton";
         }
      });
      window.addEventListener("onPowerDown", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            stopType = "poweroff";
         }
      });
      window.addEventListener("onOK", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            stop(event);
            window.detach();
         }
      });
      window.addEventListener("onCancel", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            window.detach();
         }
      });
      try {
         window.doHighlighted();
      } catch (UiException e) {
         e.printStackTrace();
      }      
   }

   /**
    * Encodes the target as "vboxId:type", for example "abc:poweroff". It then resets both fields
    * so a repeated confirmation finds nothing to stop.
    */
   public void stop(Event event) {
      if (selectableVM == null || GlobalUtil.isNullOrEmpty(stopType)) {
         return;
      }
      String eventPayload = selectableVM.getVirtualBoxId().toString() + ":" + stopType;
      stopType = null;
      selectableVM = null;
      
      Clients.showBusy(ELFunctions.getLabel("Messages.stopping"));
      Events.echoEvent("onDoStop", this, eventPayload);
   }
    
   public void onDoStop(Event event) {
      Clients.clearBusy();
      // Splitting "abc:poweroff" on the colon gives the id and the verb. Any payload that does not
      // split into exactly two parts is dropped without calling the facade.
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

    public void onReset(Event event) {
       Clients.showBusy("Resetting...");
       Events.echoEvent("onDoReset", this, event.getData());
    }
    
    public void onDoReset(Event event) {
       Clients.clearBusy();
       Controller.SelectableVM vm = (Controller.SelectableVM)event.getData(); 
       try {
        VirtualizationFacade.make().reset(vm.getVirtualBoxId().toString());
      } catch (VirtualizationException e) {
         WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
      }       
    }

    public void onPause(Event event) {
       Clients.showBusy("Pausing...");
       Events.echoEvent("onDoPause", this, event.getData());
    }
    
    public void onDoPause(Event event) {
       Clients.clearBusy();
       Controller.SelectableVM vm = (Controller.SelectableVM)event.getData(); 
       try {
         VirtualizationFacade.make().pause(vm.getVirtualBoxId().toString());
      } catch (VirtualizationException e) {
         WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
      }       
    }

    public void onResume(Event event) {
       Clients.showBusy("Resuming...");
       Events.echoEvent("onDoResume", this, event.getData());
    }
    
    public void onDoResume(Event event) {
       Clients.clearBusy();
       Controller.SelectableVM vm = (Controller.SelectableVM)event.getData(); 
       try {
        VirtualizationFacade.make().resume(vm.getVirtualBoxId().toString());
      } catch (VirtualizationException e) {
         WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
      }       
    }

    /**
     * Asks for confirmation in a modal dialog. On Yes it shows the busy mask and echoes onDoDelete
     * to the dialog's parent, which is this window. The parent has to be read before detach, which
     * removes the dialog from this window.
     */
    public void onDelete(Event event) {
       final Controller.SelectableVM vm = (Controller.SelectableVM)event.getData(); 
       final Window window = (Window) Executions.createComponents(DELETE_VM_WARNING_URI, this, null);
       window.addEventListener("onYes", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", vm.getVmId()));
            Events.echoEvent("onDoDelete", window.getParent(), vm);
            window.detach();
         }
       });
       window.addEventListener("onNo", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            window.detach();
         }
       });
       try {
          window.doHighlighted();
       } catch (UiException e) {
          e.printStackTrace();
       }
    }
    
    public void onDoDelete(Event event) {
       Clients.clearBusy();
       Controller.SelectableVM vm = (Controller.SelectableVM)event.getData();
       VirtualizationFacade virtFacade = VirtualizationFacade.make();
       try {
          // Deletes the VM by server name and VirtualBox id, recording the session user as the
          // source of the activity.
          virtFacade.deleteAndCleanup(SessionUtil.buildActivitySource(), vm.getServerName(), vm.getVirtualBoxId());
      } catch (VirtualizationException e) {
         WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
      }
    }

   /**
    * Opens the settings editor for the row's VirtualBox id. It is a child of this window, shown
    * modal.
    */
   public void onEditSettings(Event event) {
      Map<Object, Object> arg = new HashMap<Object, Object>();
      arg.put("virtualBoxId", ((Controller.SelectableVM) event.getData()).vm.getVirtualBoxId());       
      Window window = (Window) Executions.createComponents("/Virtualization/edit-vm-settings.zul", this, arg);
      window.doHighlighted();
   }

   public void onExportToImage(Event event) {
      Clients.showBusy(ELFunctions.getMessage("Messages.scheduling-vm-export"));
      Events.echoEvent("onDoExportToImage", this, event.getData());
   }
   
   /**
    * Schedules the export as a server task and opens its task window so progress can be followed.
    * A null VM stops here without clearing anything else.
    */
   public void onDoExportToImage(Event event) {
      Clients.clearBusy();
      final Controller.SelectableVM vm = (Controller.SelectableVM)event.getData();
      if (vm == null)
         return;
      try {
         TaskExecutionContext context = VirtualizationFacade.make().exportToImage(vm.getVirtualBoxId(), vm.getServerName(), SessionUtil.buildExecutedByInformation());
         WebUtil.displayTaskWindow(context, "/TaskHistory/exporttoimage/detail.zul", null, "r1-popup-window",
               false, "720px", "480px");
      } catch (VirtualizationException e) {
         WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
      }
   }
   
   /**
    * Asks for confirmation before removing every image and OVA file exported from this VM.
    */
   public void onDeleteImageFiles(Event event) {
      final Controller.SelectableVM vm = (Controller.SelectableVM)event.getData();
      
      if ( vm == null )
         return;
      
      final Window window = (Window) Executions.createComponents(DELETE_IMAGE_FILE_WARNING_URI, this, null);
      
      window.addEventListener("onYes", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            // get List of all image files and delete ones that matches VM ID
            
            ListWindow.this.proceedWithDeletion(vm);
            window.detach();
         }
       });
      window.addEventListener("onNo", new EventListener<Event>() {
         @Override
         public void onEvent(Event event) throws Exception {
            window.detach();
         }
       });

      try {
         window.doHighlighted();
      } catch (UiException e) {
         e.printStackTrace();
      }
   }

   public void proceedWithDeletion(Controller.SelectableVM vm) {
      if (vm == null) {
         return;
      }
      VirtualizationFacade virtFacade = VirtualizationFacade.make();
      try {
         // Every OVA file belonging to this VM is deleted. The image file is deleted only when the
         // exact "DalraLinImageExported" extra-data key is present.
         for (ImageFileDetail image : virtFacade.getAllOvaFiles()) {
            if (image.getVmId().equals(vm.getVirtualBoxId())) {
               virtFacade.deleteOvaFile(image.getVmId(), image.getFilepath());
            }
         }
         
         if (vm.getVm().getVirtualBoxExtraData().containsKey("R1SoftImageExported")) {
            virtFacade.deleteImageFile(vm.getVirtualBoxId());
         }

         // Broadcasts onImageFilesDeleted with the VirtualBox id as text after the deletions
         // succeed. Any failure shows one generic error instead.
         Events.postEvent(new Event("onImageFilesDeleted", null, vm.getVirtualBoxId().toString()));
      } catch (VirtualizationException e) {
         WebUtil.showErrorBox(e, "Messages.could-not-delete-image-files");
      }
   }
   
   /**
    * The resume item and the migrate item both post this event. Whether the clicked label equals
    * the localized resume text decides which handler follows the password prompt. The menu label
    * came from ELFunctions.getLabel, so both lookups must give the same text.
    */
   public void getMigrationPassword(Event event) {
       Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
       if (vm == null)
          return;
       if(I18NUtil.getLocalizedMessage("Label.resume-vm-migration").equals(selectedAction)){
           SessionUtil.retrieveDiskSafePassword(vm.getDiskSafeId(), vm, this, "onResumeMigration",false);
       }else{
           SessionUtil.retrieveDiskSafePassword(vm.getDiskSafeId(), vm, this, "onMigrateVM",false);
       }
       
    }
    
    /**
     * Loads the VM's disk safe and recovery point, then asks the session for the disk-safe
     * passphrase. It stops without a message if the disk safe or passphrase is missing, and with
     * an error box if the recovery point fails to load. The migration wizard then opens at page
     * level with its intro skipped.
     */
    public void onMigrateVM(Event event) {
         Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-disk-safe"));
       RecoveryPointInfo rpInfo = null;
       Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
       if (vm == null) {
          Clients.clearBusy();
          return;
       }
       DiskSafePointer ds = DiskSafeFacade.make().getDiskSafePointerById(vm.getDiskSafeId());
       if (ds == null) {
          Clients.clearBusy();
          return;
       }
       try {
          rpInfo = DiskSafeFacade.make().getRecoveryPointInfo(ds.getId(), vm.getRecoveryPointId());
       }
       catch (DiskSafeException e) {
          Clients.clearBusy();
          WebUtil.showErrorBox(e, I18NUtil.getLocalizedMessage("Errors.UI.could-not-load-recovery-point-from-disk-safe", vm.getRecoveryPointId(), ds.getId()));
          return;
       }
       String passphrase = SessionUtil.getDiskSafeEncryptionPassphrase(this, rpInfo.getDiskSafePointerID());
       if (passphrase == null || "".equals(passphrase)) {
          Clients.clearBusy();
          return;
       }
       Clients.clearBusy();
       VmMigrationWizardWindow vmMigrationWizardWindow = (VmMigrationWizardWindow) Executions.createComponents("/Virtualization/vm-migration-wizard.zul", null, null);
       vmMigrationWizardWindow.setRecoveryPointInfo(rpInfo);
       vmMigrationWizardWindow.setDisplayIntro(false);
       vmMigrationWizardWindow.setPassphrase(passphrase);
       vmMigrationWizardWindow.setVboxID(vm.getVirtualBoxId().toString());
       vmMigrationWizardWindow.doHighlighted();
    }
    
    /**
     * Pauses the migration by VirtualBox id. A failure is shown with the exception's message key
     * and arguments.
     */
    public void onPauseMigration(Event event) {
       Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
       if (vm == null)
          return;
       Clients.showBusy(ELFunctions.getMessage("Label.pause-vm-migration"));
       VmMigrationFacade migrationFacade = VmMigrationFacade.make();
       try {
          migrationFacade.pauseVmMigration(vm.vm.getVirtualBoxId().toString());
       }
       catch (VmMigrationException e) {
          Clients.clearBusy();
          WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
       }
       Clients.clearBusy();

    }
    
    /**
     * Goes through the same disk-safe and passphrase checks as onMigrateVM. It then packs the
     * VirtualBox id, disk-safe id and passphrase into a VmMigration and broadcasts it as an
     * onResumeMigration event.
     */
    public void onResumeMigration(Event event) {
       Clients.showBusy(ELFunctions.getMessage("Messages.UI.loading-disk-safe"));
       RecoveryPointInfo rpInfo = null;
       Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
       if (vm == null) {
          Clients.clearBusy();
          return;
       }
       DiskSafePointer ds = DiskSafeFacade.make().getDiskSafePointerById(vm.getDiskSafeId());
       if (ds == null) {
          Clients.clearBusy();
          return;
       }
       String passphrase = null;
       try {
          rpInfo = DiskSafeFacade.make().getRecoveryPointInfo(ds.getId(), vm.getRecoveryPointId());
       }
       catch (DiskSafeException e) {
          Clients.clearBusy();
          WebUtil.showErrorBox(e, I18NUtil.getLocalizedMessage("Errors.UI.could-not-load-recovery-point-from-disk-safe", vm.getRecoveryPointId(), ds.getId()));
          return;
       }
       passphrase = SessionUtil.getDiskSafeEncryptionPassphrase(this, rpInfo.getDiskSafePointerID());
       if (passphrase == null || "".equals(passphrase)) {
          Clients.clearBusy();
          return;
       }
       VmMigrationFacade migrationFacade = VmMigrationFacade.make();
       VmMigration migration = new VmMigration();
       migration.setVboxID( vm.vm.getVirtualBoxId().toString());
       migration.setDiskSafeID(vm.getDiskSafeId().toString());
       migration.setPassphrase(passphrase);
       Events.postEvent(new Event("onResumeMigration", null, migration));
       Clients.clearBusy();
       
    }
   
   /**
    * Finishing needs a VM that is not in a running state. The Confirmation is given this window,
    * the handler name finishMigration and the VM, and shows the VM's server name in its text.
    */
   public void onFinishMigration(Event event) {
      Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
      if (vm == null)
         return;
      if (vm.getState().isRunningState()) {
         WebUtil.showErrorBox("Labels.UI.vm-must-be-stopped-before-them-migration-can-be-finished");
         return;
      }
      Confirmation confirmation = new Confirmation(this, "finishMigration", vm);
      confirmation.show(ELFunctions.getMessage("Messages.UI.are-you-sure-you-wish-to-continue"), I18NUtil.getLocalizedMessage("Labels.UI.finish-vm-migration-for-vm-x", vm.getVm().getServerName()));
   }

   /**
    * Runs the finish request with a busy mask. A facade error is shown in an error box.
    */
   public void finishMigration(Event event) {
      Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
      if (vm == null)
         return;
      Clients.showBusy(ELFunctions.getMessage("Labels.UI.finish-vm-migration"));
      VmMigrationFacade migrationFacade = VmMigrationFacade.make();
      try {
         migrationFacade.finishVmMigration(vm.vm.getVirtualBoxId().toString());
      }
      catch (VmMigrationException e) {
         Clients.clearBusy();
         WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
      }
      Clients.clearBusy();
   }
   
   /**
    * Asks for confirmation, naming cancelMigration as the handler and showing the VM's server
    * name.
    */
   public void onCancelMigration(Event event) {
      Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
      if (vm == null)
         return;
      Confirmation confirmation = new Confirmation(this, "cancelMigration", vm);
      confirmation.show(ELFunctions.getMessage("Messages.UI.are-you-sure-you-wish-to-continue"), I18NUtil.getLocalizedMessage("Labels.UI.cancel-vm-migration-for-vm-x", vm.getVm().getServerName()));
   }

   public void cancelMigration(Event event) {
      Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
      if (vm == null)
         return;
      Clients.showBusy(ELFunctions.getMessage("Labels.UI.cancel-vm-migration"));
      VmMigrationFacade migrationFacade = VmMigrationFacade.make();
      try {
         migrationFacade.cancelVmMigration(vm.vm.getVirtualBoxId().toString());
      }
      catch (VmMigrationException e) {
         Clients.clearBusy();
         WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
      }
      Clients.clearBusy();
   }

   /**
    * Gathers the image files and OVA files whose VM id equals this VM's VirtualBox id into one
    * model. If either listing fails, an error box is shown and the window does not open.
    */
   public void onBrowseImageFiles(Event event) {
      Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
      if (vm == null)
         return;
      ListModelList<ImageFileDetail> imageFilesModel = new BindingListModelList<ImageFileDetail>(new ArrayList<ImageFileDetail>(), false);
      try {
         for (ImageFileDetail imageDetail: VirtualizationFacade.make().getAllImageFiles()) {
            if (imageDetail.getVmId().equals(vm.getVirtualBoxId()))
               imageFilesModel.add(imageDetail);
         }
         for (ImageFileDetail imageDetail: VirtualizationFacade.make().getAllOvaFiles()) {
            if (imageDetail.getVmId().equals(vm.getVirtualBoxId()))
               imageFilesModel.add(imageDetail);
         }
      } catch (VirtualizationException e) {
         WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
         return;
      }

      Map<String, Object> arg = new HashMap<String, Object>();
      arg.put("vmName", vm.getId());
      arg.put("virtualboxId", vm.getVirtualBoxId());
      arg.put("imageFileList", imageFilesModel);
      
      ImageFilesListWindow window = (ImageFilesListWindow) Executions.createComponents("/Virtualization/image-files-list.zul", this, arg);
      window.doHighlighted();
   }

   /**
    * Opens the ISO dialog for the row's VirtualBox id as a modal child of this window.
    */
   public void onMountISO(Event event) {
      Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
      if (vm == null)
         return;
      Map<Object, Object> arg = new HashMap<Object, Object>();
      arg.put("virtualboxId", ((Controller.SelectableVM) event.getData()).vm.getVirtualBoxId());
      Window window = (Window)Executions.createComponents("/Virtualization/mount-iso.zul", this, arg);
      window.doHighlighted();
   }
   
   public void onOpenRemoteConsoleSettings(Event event) {
      final Controller.SelectableVM vm = (Controller.SelectableVM) event.getData();
      if (vm == null || vm.getVm() == null || vm.getVm().getVrdeSettings() == null || vm.getVm().getVirtualBoxExtraData() == null)
         return;
      final VrdeSettings settings = vm.getVm().getVrdeSettings();
      if (!settings.getEnabled()) {
         return;
      }
      final Map<Object, Object> arg = new HashMap<Object, Object>();
      arg.put("vm", vm.getVmId());
      arg.put("password", vm.getVm().getVirtualBoxExtraData().get("DalraLinPCNV"));
      if (settings.getAddress() == null || settings.getAddress().isEmpty() || "0.0.0.0".equals(settings.getAddress())) {
         arg.put("hostname", Executions.getCurrent().getServerName());
      }
      else {
         arg.put("hostname", settings.getAddress());
      }
      arg.put("port", settings.getPort());

      
      final Execution execution = Executions.getCurrent();
      final String requestHostname = execution.getServerName();
      final Integer requestPort = execution.getServerPort();
      // Requests whose host name contains the configured secure-site host name are treated as
      // secure-site access. The setup tip is shown unless the user's data holds false for it.
      String secureSiteHostname = System.getProperty("secure.site.hostname", "securelink.example");
      final boolean isSecureSite = requestHostname.toLowerCase().contains(secureSiteHostname.toLowerCase());
      
      if (isSecureSite) {
         // Check if we need to display a tip to set up the console
         Boolean displayTip = (Boolean)SessionUtil.getUserData("settingUpRemoteConsoleTip");
         if (displayTip == null || displayTip) {
            ToolTipWindow tooltip = (ToolTipWindow)execution.createComponents(SETTING_UP_REMOTE_CONSOLE_URI, this, null);
            tooltip.setUserDataKey("settingUpRemoteConsoleTip");
            tooltip.doHighlighted();
         }
      }

      // A new UUID gives each click its own queue, so answers for different VMs or clicks cannot
      // mix.
      final String eqId = new UUID().toString();
      EventQueue<Event> eq = EventQueues.lookup(eqId);
      
      final Desktop desktop = execution.getDesktop();

      // The first listener fetches the console link and writes it into arg, or stores the
      // exception under VIRTUALIZATION_EXCEPTION. The callback then shows an error box, or removes
      // the setup tip and opens the settings dialog with arg. In both cases it removes the queue
      // at the end.
      eq.subscribe(
            new EventListener<Event>() {
               @Override
               public void onEvent(Event evt) {
                  // subscribe (called first)
                  getRemoteConsoleSettings(vm.getVirtualBoxId().toString(), vm.getVmId(), isSecureSite, requestHostname, requestPort, arg);
               }
            },
            new EventListener<Event>() {
               @Override
               public void onEvent(Event evt) {
                  // callback (called later)
                  if (arg.containsKey(VIRTUALIZATION_EXCEPTION)) {
                     VirtualizationException e = (VirtualizationException) arg.get(VIRTUALIZATION_EXCEPTION);
                     WebUtil.showErrorBox(e, e.getMsgKey(), e.getVarArgs());
                  }
                  else {
                     try {
                        // The callback activates the desktop only when no execution is current. It
                        // then deactivates the desktop once the dialog is shown.
                        final boolean activated = Executions.getCurrent() == null;
                        // Activating the desktop is needed only when the callback runs without a
                        // current execution. It is released again only when this code activated
                        // it.
                        if (activated)
                           Executions.activate(desktop);
                        Window tooltip = (Window)WebUtil.getComponentById(desktop, "settingUpRemoteConsoleTipWindow");
                        if (tooltip != null)
                           tooltip.detach();
                        Window window = (Window) desktop.getExecution().createComponents("/Virtualization/remote-console-settings.zul", ListWindow.this, arg);
                        window.doHighlighted();
                        if (activated)
                           Executions.deactivate(desktop);
                     } catch (DesktopUnavailableException e) {
                        e.printStackTrace();
                     } catch (InterruptedException e) {
                        e.printStackTrace();
                     }
                  }
                  EventQueues.remove(eqId);
               }
            });
      // Publishing one empty event starts the listener and callback pair; the event content is not
      // read.
      eq.publish(new Event(""));
   }
   
   /**
    * Overwrites the host name, port and password in arg with those from the secure console link.
    * On failure it stores the VirtualizationException in arg instead, leaving the earlier values
    * in place.
    */
   public void getRemoteConsoleSettings( String virtualboxId, final String vmName, boolean isSecureSite, String requestHostname, Integer requestPort, Map<Object, Object> arg ) {
      try {
         GetSecureConsoleResponse response = 
               VirtualizationFacade.make().getSecureConsoleLink(virtualboxId, requestHostname, requestPort);
         arg.put("hostname", response.getHostname());
         arg.put("port", response.getPort());
         arg.put("password", response.getPassword());
      } catch (VirtualizationException e) {
         arg.put("virtualizationException", e);
      }
   }
   
   /**
    * Creating a VM is refused while the server is in maintenance mode. Otherwise the create window
    * opens at page level.
    */
   public void onClick$createVM(Event event) {
      if (CDPServerFacade.make().getMaintenanceMode()) {
         WebUtil.showErrorBox("Messages.API.the-server-is-currently-in-maintenance-mode");
         return;
      }
      CreateWindow window = (CreateWindow)Executions.createComponents("/Virtualization/create.zul", null, null);
      window.doHighlighted();
   }
   
   /**
    * Opens the list of image files for all VMs at page level, modal.
    */
   public void onClick$browseImageFiles(Event event) {
      AllImageFilesListWindow window = (AllImageFilesListWindow) Executions.createComponents("/Virtualization/all-image-files-list.zul", null, null);
      window.doHighlighted();
   }
}

/*
 * Shows the machines the current user may see as a dashboard list, with toolbar buttons and menu
 * items that act on the selected machine. Which controls are enabled or visible is recomputed from
 * the list selection and the license build flag. Most actions resolve the selected row to a disk
 * safe pointer and then either open a window or launch a task. Several pass this portlet and the
 * name of a follow-up onDo handler to SessionUtil.retrieveDiskSafePassword; that handler reads the
 * id it needs from the event data. Three global event queues, subscribed in onCreate and dropped
 * in onPageDetached, patch single rows of the shared list model as agents, disk safes and task
 * histories change.
 */
package com.dalralin.backup.server.web.dashboard;

import com.dalralin.backup.server.db.DatabaseInstanceSpec;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeData;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.MachinesFacade;
import com.dalralin.backup.server.facade.MachinesListData;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.util.RecoveryDriveUtil;
import com.dalralin.backup.server.util.SeedDriveUtil;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.DeleteWindow;
import com.dalralin.backup.server.web.agent.ImageFilesListWindow;
import com.dalralin.backup.server.web.component.ToolTipWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.disksafe.CreateSeedDriveWizardWindow;
import com.dalralin.backup.server.web.disksafe.ImportRecoveryDriveWizardWindow;
import com.dalralin.backup.server.web.disksafe.WipeRecoveryDriveWizardWindow;
import com.dalralin.backup.server.web.policy.EditWindow;
import com.dalralin.backup.server.web.policy.ListWindow;
import com.dalralin.backup.server.web.recoverypoints.BaseListWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.virtualization.CreateWindow;
import com.dalralin.rest.RestException;
import com.dalralin.util.LocalizedException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.IdSpace;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.event.OpenEvent;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listcell;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Menuitem;
import org.zkoss.zul.Menuseparator;

/**
 * Chains onCreate and onPageDetached of DashboardPortlet so that the live-update subscriptions
 * live exactly as long as the portlet is on a page.
 */
public class ServersPortlet extends DashboardPortlet {
    private static final long serialVersionUID = 1L;
    public static final String LISTBOX_SERVER_LIST = "serverList";
    /**
     * Caps the visible listbox rows: populateMachinesModel sets rows to the smaller of the machine
     * count and this value, so 3 machines give 3 rows and 12 machines give 5.
     */
    public static final int LISTBOX_MAX_SIZE = 5;
    public static final String INDEX_URL = "/~./index.zhtml#";
    /**
     * onNewServer redirects to this URL as it stands, while onDoEditAgent appends the id taken
     * from its event data.
     */
    public static final String MACHINE_SETTINGS_URL = INDEX_URL+"/machine-settings/";
    /**
     * Id of the label that onOpenErrorPopup fills with the selected machine's local backup errors.
     */
    public static final String ERROR_LOG_LABEL = "errorLogLabel";

    /**
     * Single row store for the portlet: populateMachinesModel refills it, the event-queue handlers
     * replace, add or remove single rows, and setButtonStates reads its selection.
     */
    private BindingListModelList<MachinesListData> machinesListModel = new BindingListModelList<>(new ArrayList<MachinesListData>(), false);

    /**
     * Component ids that find searches for under this portlet; a control whose id is not found is
     * simply skipped by setButtonStates.
     */
    public static final String BUTTON_NEW_SERVER = "newServer";
    public static final String BUTTON_OPEN_RECOVERY_POINTS = "openRecoveryPoints";
    public static final String BUTTON_VIRTUALIZE = "virtualize";
    public static final String BUTTON_BACKUP_NOW = "backupNow";
    public static final String BUTTON_BROWSE_IMAGE_FILES = "browseImageFiles";
    public static final String BUTTON_CREATE_SEED_DRIVE = "createSeedDrive";
    public static final String BUTTON_IMPORT_RECOVERY_DRIVE = "importRecoveryDrive";
    public static final String BUTTON_WIPE_RECOVERY_DRIVE = "wipeRecoveryDrive";
    public static final String BUTTON_VERIFY = "verify";
    public static final String BUTTON_VERIFY_VM = "verifyVM";
    public static final String BUTTON_EDIT_AGENT = "editAgent";
    public static final String BUTTON_EDIT_POLICY = "editPolicy";
    public static final String BUTTON_REMOVE = "remove";

    public static final String BUTTON_GROUP_MORE = "moreGroup";
    public static final String SEPARATOR_1 = "separator1";
    public static final String SEPARATOR_2 = "separator2";
    public static final String SEPARATOR_3 = "separator3";


    /**
     * These controls stay visible but are disabled while nothing is selected in the model.
     */
    private static final String[] BUTTONS_ENABLE = new String[]{
        BUTTON_OPEN_RECOVERY_POINTS,
        BUTTON_VIRTUALIZE,
        BUTTON_BACKUP_NOW,
    };
    /**
     * These controls are hidden, not disabled, while nothing is selected.
     */
    private static final String[] BUTTONS_VISIBLE = new String[]{
        BUTTON_VERIFY,
        BUTTON_VERIFY_VM,
        BUTTON_EDIT_AGENT,
        BUTTON_EDIT_POLICY,
        BUTTON_REMOVE,
    };
    /**
     * Menu separators that are hidden together with the selection-dependent items.
     */
    private static final String[] SEPARATORS_TO_HIDE = new String[]{
        SEPARATOR_1,SEPARATOR_2,SEPARATOR_3
    };
    /**
     * Hidden whenever isBigSkyBuild is false. Virtualize, verifyVM and separator1 also appear in
     * the selection arrays, but this array is applied last in setButtonStates, so on such a build
     * they stay hidden even with a selection.
     */
    private static final String[] BIGSKY_ONLY_COMPONENTS = new String[]{
        BUTTON_BROWSE_IMAGE_FILES,
        BUTTON_CREATE_SEED_DRIVE,
        BUTTON_IMPORT_RECOVERY_DRIVE,
        BUTTON_WIPE_RECOVERY_DRIVE,
        BUTTON_VIRTUALIZE,
        BUTTON_VERIFY_VM,
        SEPARATOR_1,
    };


    /**
     * Button states are set before any rows exist, so selection-dependent controls start disabled
     * or hidden. Events.echoEvent runs populateMachinesModel as a separate event after this one
     * completes, rather than loading the list during creation.
     */
    @Override
	public void onCreate(){
		super.onCreate();
		setButtonStates();
		subscribeToEventQueue();
        Events.echoEvent("populateMachinesModel", this, null);
	}

	@Override
	protected String getPanelTitleI18NKey() {
		return "Messages.protected-machines";
	}


	/**
	 * Returns the shared model itself, so a caller sees every later refill or row update.
	 */
	public ListModelList<MachinesListData> getMachinesModel(){
		return machinesListModel;
	}

	/**
	 * Recomputes every toolbar state from the model selection and the license flag; it runs at
	 * creation and again on each forwarded selection.
	 */
	private void setButtonStates(){
		boolean hasSelection = !machinesListModel.getSelection().isEmpty();
		// Either a Button or a Menuitem may carry the id, and both are handled alike; a component
		// of any other type with that id is left untouched.
		for( String buttonId : BUTTONS_ENABLE ){
			Component comp = find(this, buttonId);
			if( comp != null && comp instanceof Button ){
				((Button)comp).setDisabled( !hasSelection );
			}else if( comp != null && comp instanceof Menuitem ){
				((Menuitem)comp).setDisabled( !hasSelection );
			}
		}
		for( String buttonId : BUTTONS_VISIBLE ){
			Component comp = find(this, buttonId);
			if( comp != null && comp instanceof Button ){
				((Button)comp).setVisible( hasSelection );
			}else if( comp != null && comp instanceof Menuitem ){
				((Menuitem)comp).setVisible( hasSelection );
			}
		}
		for( String separatorId : SEPARATORS_TO_HIDE ){
			Component comp = find(this, separatorId);
			if( comp != null && comp instanceof Menuseparator ){
				((Menuseparator)comp).setVisible( hasSelection );
			}
		}
		// This loop only ever hides. On a BigSky build the visibility of these controls comes from
		// the selection loops above or from their initial state.
		boolean isBigSky = LicenseFacade.make().isBigSkyBuild();
		for( String buttonId : BIGSKY_ONLY_COMPONENTS ){
			Component comp = find(this, buttonId);
			if( comp != null ){
				if( !isBigSky ){
					comp.setVisible(false);
				}
			}
		}
		// The more group stays enabled on a BigSky build. Otherwise it follows the selection: for
		// example, a non-BigSky build with nothing selected gives disabled.
		Component comp = find(this, BUTTON_GROUP_MORE);
		if( comp != null && comp instanceof Button ){
			((Button)comp).setDisabled( !isBigSky && !hasSelection );
		}
	}

    /**
     * Cached on the first successful lookup; a failed lookup leaves it null, so the next call
     * searches again.
     */
    private Listbox serverList = null;
	private Listbox findServerList(){
		if(serverList != null){
			return serverList;
		}
		Component comp = find(this,LISTBOX_SERVER_LIST);
		if( comp != null && comp instanceof Listbox ){
			serverList = (Listbox)comp;
		}
		return serverList;
	}

	/**
	 * Reads the listbox's selected item value rather than the model selection; returns null when
	 * the listbox is missing or nothing is selected.
	 */
	private MachinesListData getSelectedServer(){
		Listbox serverList = findServerList();
		if( serverList != null && serverList.getSelectedItem() != null ){
			return (MachinesListData)serverList.getSelectedItem().getValue();
		}
		return null;
	}

    /**
     * Public so that the echoed event from onCreate can reach it by name. The model is cleared
     * first, so a repeated call does not duplicate rows. An empty machine list sets zero rows.
     */
    public void populateMachinesModel( Event event ){
    	machinesListModel.clear();
		List<MachinesListData> machines = MachinesFacade.getInstance().getMachinesByUser( SessionUtil.getCurrentUser() );
		Listbox serverList = findServerList();
		if(serverList != null){
			serverList.setRows( machines.size() < LISTBOX_MAX_SIZE ? machines.size() : LISTBOX_MAX_SIZE );
		}
    	machinesListModel.addAll( machines );
    }

	/**
	 * Forwarded on list selection, so the toolbar tracks each change of the selected row.
	 */
	public void onSelectItem(ForwardEvent event) {
		setButtonStates();
	}

	/**
	 * Fills the error popup only when it opens. The reference must be a Listcell whose parent
	 * Listitem holds a MachinesListData row; any other shape does nothing. The errors are joined
	 * one per line with a trailing newline, so ["a","b"] gives "a\nb\n", and an empty list gives
	 * an empty label.
	 */
	public void onOpenErrorPopup(ForwardEvent event) {
		Object o;
		// Unwraps nested ForwardEvents down to the originating event; the loop has no body.
		for( o = event; o != null && o instanceof ForwardEvent; o = ((ForwardEvent)o).getOrigin() );
		if( o != null && o instanceof OpenEvent ){
			OpenEvent oe = (OpenEvent)o;
			if( !oe.isOpen() ){
				return;
			}
			if( oe.getReference() != null && oe.getReference() instanceof Listcell ){
				Listcell lc = (Listcell)oe.getReference();
				if( lc.getParent() != null && lc.getParent() instanceof Listitem ){
					Listitem li = (Listitem)lc.getParent();
					if( li.getValue() != null && li.getValue() instanceof MachinesListData ){
						MachinesListData machine = (MachinesListData)li.getValue();
						// The label is searched under the forward event's target, not under the
						// list cell.
						Component c = find(event.getTarget(), ERROR_LOG_LABEL);
						if( c != null && c instanceof Label ){
							Label errorLogLabel = (Label)c;
							if( errorLogLabel != null ){
								StringBuilder sb = new StringBuilder();
								for( String error : machine.getLocalBackupStatus().getErrorList() ){
									sb.append(error).append("\n");
								}
								errorLogLabel.setValue(sb.toString());
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Depth-first search. For each IdSpace component it first tries a "#id" query, which is scoped
	 * to that ID space; it then recurses into all children, so ids in nested ID spaces are still
	 * reached. The first match wins, and null is returned when nothing matches.
	 */
	private Component find(Component component, String id){
		if( component instanceof IdSpace ){
			Component found = component.query("#"+id);
			if(found != null ){
				return found;
			}
		}
		for( Component child : component.getChildren() ){
			Component found = find(child,id);
			if( found != null ){
				return found;
			}
		}
		return null;
	}

	/**
	 * Returns null silently when nothing is selected, but shows an error box when the agent has no
	 * disk safe. Each caller treats null as a reason to stop.
	 */
	private DiskSafePointer getDiskSafePointer(){
		MachinesListData machine = getSelectedServer();
		if( machine == null ){
			return null;
		}
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerByAgentId( UUID.fromString(machine.getId()) );
		if( dsp == null ){
			WebUtil.showErrorBox("Errors.Main.disk-safe-not-found");
			return null;
		}
		return dsp;
	}

	public void onNewServer(Event event){
		Executions.sendRedirect(MACHINE_SETTINGS_URL);
	}

	/**
	 * Passes the agent id, which onDoVirtualize receives as its event data and hands on as
	 * selectedAgentId.
	 */
	public void onVirtualize(Event event){
		DiskSafePointer dsp = getDiskSafePointer();
		if(dsp != null){
			SessionUtil.retrieveDiskSafePassword(dsp.getId(), dsp.getAgentId(), this, "onDoVirtualize");
		}
	}

	public void onDoVirtualize(Event event){
		Map<Object,Object> arg = new HashMap<>();
		arg.put("selectedAgentId",event.getData());
		CreateWindow window = (CreateWindow)Executions.createComponents("/Virtualization/create.zul", null, arg);
		window.doHighlighted();
	}

	/**
	 * Needs no selection. The window is sized at 30% by 40% and centered before it is shown.
	 */
	public void onBrowseImageFiles( ){
		ImageFilesListWindow window = (ImageFilesListWindow)Executions.createComponents("/Agent/image-files.zul", null, null);
		window.setWidth("30%");
		window.setHeight("40%");
		window.setPosition("center");
		window.doHighlighted();
	}

	/**
	 * Holds the tip window between onCreateSeedDrive and onClosed so that onClosed can detach it.
	 */
	private ToolTipWindow seedDriveBestPracticesTip;

	/**
	 * Refused in maintenance mode. The best-practices tip is shown only when the user-data flag is
	 * exactly TRUE; a null or FALSE flag goes straight to the wizard. If the tip cannot be shown,
	 * the error is logged at debug level, the tip is detached, and the wizard is not started.
	 */
	public void onCreateSeedDrive( Event event ){
		if( CDPServerFacade.make().getMaintenanceMode() ){
			WebUtil.showErrorBox("Messages.API.the-server-is-currently-in-maintenance-mode");
			return;
		}
		Boolean displayTip = (Boolean)SessionUtil.getUserData("seedDriveBestPracticesTip");
		if(Boolean.TRUE.equals(displayTip)){
			Map<String,Object> args = new HashMap<>();
			// The tip window is created as a child of this portlet.
			args.put("id", 1);
			seedDriveBestPracticesTip = (ToolTipWindow)Executions.createComponents("/DiskSafe/seed-drive-best-practices-tip.zul", this, args);
			try{
				seedDriveBestPracticesTip.setUserDataKey("seedDriveBestPracticesTip");
				seedDriveBestPracticesTip.doHighlighted();
			}catch(Exception e){
				logger.debug(e,ELFunctions.getMessage("Messages.error-while-displaying-seeddrive-best-practices-tips"));
				seedDriveBestPracticesTip.detach();
			}
		}else{
			startCreateSeedDrive();
		}
	}

	/**
	 * Shows the busy message and queues onDoCreateSeedDrive, which clears the message as its first
	 * step.
	 */
	private void startCreateSeedDrive(){
		Clients.showBusy(I18NUtil.getLocalizedMessage("Messages.UI.processing"));
		Events.postEvent( new Event("onDoCreateSeedDrive",this,null) );
	}

	/**
	 * Any non-null onClosed event delivered to this portlet starts the seed-drive wizard, whether
	 * or not a tip was open; a null event is ignored.
	 */
	public void onClosed( Event event ){
		if(event == null){
			return;
		}
		if(seedDriveBestPracticesTip != null){
			seedDriveBestPracticesTip.detach();
			seedDriveBestPracticesTip = null;
		}
		startCreateSeedDrive();
	}

	/**
	 * Offers only disk safes that are open and have at least one available recovery point. A disk
	 * safe whose data throws DiskSafeException is left out instead of aborting the whole list.
	 */
	public void onDoCreateSeedDrive( Event event  ){
		Clients.clearBusy();
		List<com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafePointer> sdsps = new LinkedList<>();
		for( DiskSafePointer dsp : DiskSafeFacade.make().getAllDiskSafePointers() ){
			if( !dsp.isOpen() ){
				continue;
			}
			try {
				DiskSafeData dsd = DiskSafeFacade.make().getDiskSafeData(dsp);
				if( dsd.hasAvailableRecoveryPoint() ){
					sdsps.add( new com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafePointer(dsp) );
				}
			} catch (DiskSafeException e) {
				/* do nothing */
			}
		}
		// The wizard is created before the drive list is fetched, so it is detached again when
		// that fetch throws RestException.
		CreateSeedDriveWizardWindow createSeedDriveWindow = (CreateSeedDriveWizardWindow)Executions.createComponents("/DiskSafe/create-seed-drive-wizard.zul", null, null);
		createSeedDriveWindow.setMinimizable(false);
		createSeedDriveWindow.doHighlighted();
		try {
			createSeedDriveWindow.setDriveEntries( SeedDriveUtil.getSeedReadyDrives() );
			createSeedDriveWindow.setDiskSafePointers(sdsps);
			createSeedDriveWindow.doHighlighted();
		} catch (RestException ex) {
			createSeedDriveWindow.detach();
			WebUtil.showErrorBox(ex,"Messages.Error.failed-to-obtain-list-of-seed-ready-drives");
		}
	}

	/**
	 * Same pattern as the seed drive: refused in maintenance mode, otherwise the busy message is
	 * shown and the real work is queued as a separate event.
	 */
	public void onImportRecoveryDrive( Event event ){
		if( CDPServerFacade.make().getMaintenanceMode() ){
			WebUtil.showErrorBox("Messages.API.the-server-is-currently-in-maintenance-mode");
			return;
		}
		Clients.showBusy(I18NUtil.getLocalizedMessage("Messages.UI.processing"));
		Events.postEvent( new Event("onDoImportRecoveryDrive",this,null) );
	}

	/**
	 * Import and wipe both list drives through RecoveryDriveUtil.getRecoveryReadyDrives. The
	 * window is shown only after the list loads; on RestException it is detached and an error box
	 * is shown instead.
	 */
	public void onDoImportRecoveryDrive(Event event ){
		Clients.clearBusy();
		ImportRecoveryDriveWizardWindow window = (ImportRecoveryDriveWizardWindow)Executions.createComponents("/DiskSafe/import-recovery-drive-wizard.zul", null, null);
		try {
			window.setDriveEntries( RecoveryDriveUtil.getRecoveryReadyDrives() );
			window.doHighlighted();
		} catch (RestException ex) {
			window.detach();
			WebUtil.showErrorBox(ex,"Messages.Error.failed-to-obtain-list-of-recovery-ready-drives");
		}
	}

	/**
	 * Same maintenance-mode guard and busy-then-post sequence as onImportRecoveryDrive.
	 */
	public void onWipeRecoveryDrive(){
		if( CDPServerFacade.make().getMaintenanceMode() ){
			WebUtil.showErrorBox("Messages.API.the-server-is-currently-in-maintenance-mode");
			return;
		}
		Clients.showBusy(I18NUtil.getLocalizedMessage("Messages.UI.processing"));
		Events.postEvent( new Event("onDoWipeRecoveryDrive",this,null) );
	}

	public void onDoWipeRecoveryDrive(Event event ){
		Clients.clearBusy();
		WipeRecoveryDriveWizardWindow window = (WipeRecoveryDriveWizardWindow)Executions.createComponents("/DiskSafe/wipe-recovery-drive-wizard.zul", null, null);
		try {
			window.setDriveEntries( RecoveryDriveUtil.getRecoveryReadyDrives() );
			window.doHighlighted();
		} catch (RestException ex) {
			window.detach();
			WebUtil.showErrorBox(ex,"Messages.Error.failed-to-obtain-list-of-recovery-ready-drives");
		}
	}

	/**
	 * The follow-up receives the disk safe id as its event data.
	 */
	public void onOpenRecoveryPoints(Event event){
		DiskSafePointer dsp = getDiskSafePointer();
		if( dsp != null ){
			SessionUtil.retrieveDiskSafePassword(dsp.getId(), dsp.getId(), this, "onDoOpenRecoveryPoints");
		}
	}

	/**
	 * Opens the recovery points list with that disk safe id and its first tab selected.
	 */
	public void onDoOpenRecoveryPoints(Event event){
		Map<Object,Object> arg = new HashMap<>();
		arg.put("diskSafeId",event.getData());
		arg.put("setSelectedTab",0);
		BaseListWindow recoveryPointsListWindow = (BaseListWindow)Executions.createComponents("/RecoveryPoints/list.zul", null, arg);
		recoveryPointsListWindow.doHighlighted();
	}

	/**
	 * Follows the chain from selection to disk safe pointer, policy, primary schedule and task
	 * launch. A missing selection, pointer or schedule stops silently, while a policy fetch
	 * failure or a null policy shows an error naming the disk safe. The task runs as CDP_USER, and
	 * its progress window is opened on the returned context.
	 */
	public void onBackupNow(){
		MachinesListData machine = getSelectedServer();
		if( machine == null ){
			return;
		}
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerByAgentId( UUID.fromString(machine.getId()) );
		if( dsp == null ){
			return;
		}
		DataProtectionPolicy dpp = null;
		try {
			dpp = PolicyFacade.getInstance().fetchDataProtectionPolicy(dsp);
		} catch (PolicyException ex) {
			WebUtil.showErrorBox(ex,"Errors.Main.could-not-get-policy-for-disk-safe-x", dsp.getId());
			return;
		}
		if( dpp == null ){
			WebUtil.showErrorBox("Errors.Main.could-not-get-policy-for-disk-safe-x", dsp.getId());
			return;
		}
		TaskSchedule schedule = TaskFacade.make().getPrimaryTaskSchedule( dpp.getDPPTaskInstanceID() );
		if( schedule == null ){
			return;
		}
		try {
			TaskExecutionContext ctx = TaskFacade.make().launchTask( schedule, SessionUtil.buildExecutedByInformation( com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER) );
			WebUtil.displayTaskWindow( ctx, "/TaskHistory/dpp/detail.zul" );
		} catch (LocalizedException ex) {
			WebUtil.showErrorBox(ex.getMsgKey(), (Object[])ex.getVarArgs() );
		}
	}

	public void onVerifyDiskSafe(){
		DiskSafePointer dsp = getDiskSafePointer();
		if( dsp != null ){
			SessionUtil.retrieveDiskSafePassword(dsp.getId(), dsp.getId(), this, "onDoVerifyDiskSafe");
		}
	}

	/**
	 * The event data is the disk safe UUID. The session's encryption key is stored on the
	 * verification task instance under "encryptionKey" only when the session has one. A failure
	 * while storing aborts before verification is requested.
	 */
	public void onDoVerifyDiskSafe(Event event){
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById( (UUID)event.getData() );
		if( dsp == null ){
			return;
		}
		DataProtectionPolicy dpp = null;
		try {
			dpp = PolicyFacade.getInstance().fetchDataProtectionPolicy(dsp);
		} catch (PolicyException ex) {
			WebUtil.showErrorBox(ex,"Errors.Main.could-not-get-policy-for-disk-safe-x", dsp.getId());
			return;
		}
		if( dpp == null ){
			WebUtil.showErrorBox("Errors.Main.could-not-get-policy-for-disk-safe-x", dsp.getId());
			return;
		}
		DiskSafeTaskInstance verificationTaskInstance = DiskSafeFacade.make().getDiskSafeTaskInstance( dpp.getVerificationTaskInstanceID() );
		if( verificationTaskInstance == null ){
			WebUtil.showErrorBox("Labels.UI.disk-safe-verification-instance-could-not-be-found");
			return;
		}
		EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, dsp.getId());
		try {
			if( encryptionKey!= null  ){
				TaskFacade.make().setTaskInstanceData(verificationTaskInstance, "encryptionKey",encryptionKey);
			}
		} catch (PersistenceException ex) {
			WebUtil.showErrorBox(ex,"Errors.failed-to-store-task-instance-data");
			return;
		}
		// The run itself is delegated to a freshly created policy Controller.
		new com.dalralin.backup.server.web.policy.Controller().onRunVerificationNow(verificationTaskInstance);
	}

	public void onVerifyVM(){
		DiskSafePointer dsp = getDiskSafePointer();
		if( dsp != null ){
			SessionUtil.retrieveDiskSafePassword(dsp.getId(), dsp.getId(), this, "onDoVerifyVM");
		}
	}

	/**
	 * Same steps as onDoVerifyDiskSafe, but with the policy's VM verification task instance and
	 * onRunVmVerificationNow.
	 */
	public void onDoVerifyVM(Event event){
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById( (UUID)event.getData() );
		if( dsp == null ){
			return;
		}
		DataProtectionPolicy dpp = null;
		try {
			dpp = PolicyFacade.getInstance().fetchDataProtectionPolicy(dsp);
		} catch (PolicyException ex) {
			WebUtil.showErrorBox(ex,"Errors.Main.could-not-get-policy-for-disk-safe-x", dsp.getId());
			return;
		}
		if( dpp == null ){
			WebUtil.showErrorBox("Errors.Main.could-not-get-policy-for-disk-safe-x", dsp.getId());
			return;
		}
		DiskSafeTaskInstance vmVerificationTaskInstance = DiskSafeFacade.make().getDiskSafeTaskInstance( dpp.getVmVerificationTaskInstanceID() );
		if( vmVerificationTaskInstance == null ){
			WebUtil.showErrorBox("Labels.UI.disk-safe-verification-instance-could-not-be-found");
			return;
		}
		EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, dsp.getId());
		try {
			if( encryptionKey != null  ){
				TaskFacade.make().setTaskInstanceData(vmVerificationTaskInstance, "encryptionKey",encryptionKey);
			}
		} catch (PersistenceException ex) {
			WebUtil.showErrorBox(ex,"Errors.failed-to-store-task-instance-data");
			return;
		}
		new com.dalralin.backup.server.web.policy.Controller().onRunVmVerificationNow(vmVerificationTaskInstance);
	}

	/**
	 * Passes the agent id, which onDoEditAgent appends to the machine settings URL.
	 */
	public void onEditAgent(){
		DiskSafePointer dsp = getDiskSafePointer();
		if( dsp != null ){
			SessionUtil.retrieveDiskSafePassword(dsp.getId(), dsp.getAgentId(), this, "onDoEditAgent");
		}
	}

	public void onDoEditAgent(Event event){
		Executions.sendRedirect(MACHINE_SETTINGS_URL+event.getData());
	}

	/**
	 * A policy fetch failure shows the could-not-edit message. A null policy, a policy without a
	 * DPP task instance id, or a task instance that cannot be found all show the same not-found
	 * message naming the disk safe.
	 */
	public void onEditPolicy(){
		MachinesListData machine = getSelectedServer();
		if( machine == null ){
			return;
		}
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerByAgentId( UUID.fromString(machine.getId()) );
		if( dsp == null ){
			return;
		}
		DataProtectionPolicy policy = null;
		try {
			policy = PolicyFacade.getInstance().fetchDataProtectionPolicy(dsp);
		} catch (PolicyException ex) {
			WebUtil.showErrorBox(ex,"Messages.UI.could-not-edit-policy");
			return;
		}
		if( policy == null || policy.getDPPTaskInstanceID() == null ){
			WebUtil.showErrorBox("Messages.Error.a-policy-was-not-found-for-disk-safe-x", dsp.getId() );
			return;
		}
		TaskInstance dppTaskInstance = DiskSafeFacade.make().getDiskSafeTaskInstance(policy.getDPPTaskInstanceID());
		if( dppTaskInstance == null ){
			WebUtil.showErrorBox("Messages.Error.a-policy-was-not-found-for-disk-safe-x", dsp.getId() );
			return;
		}
		// The window is a child of this portlet, which saves it on its onEdit event.
		EditWindow editWindow = (EditWindow)Executions.createComponents("/Policy/edit.zul", this, null);
		// The policy's file excludes and MySQL instances (the window saves its databases as the
		// MySQL instances) are loaded into the window before it is shown; its control panels come
		// with the policy row.
		editWindow.setDPPInfo( new com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo(dppTaskInstance) );
		editWindow.setExcludesSelectionModel(policy.getNormalFileExcludes());
		List<FileExclusion> advancedExcludes = policy.getAdvancedFileExcludes();
		// A null advanced exclude list becomes an empty one, and the MySQL instances are copied
		// into a fresh list, so neither setter receives null.
		editWindow.setAdvancedExcludes(advancedExcludes != null ? advancedExcludes : new ArrayList<FileExclusion>());
		List<DatabaseInstanceSpec> databaseInstances = new ArrayList<>();
		if( policy.getMySqlInstances() != null ){
			databaseInstances.addAll(policy.getMySqlInstances());
		}
		editWindow.setDatabaseInstances(databaseInstances);
		editWindow.doHighlighted();
	}

	/**
	 * Posted by the policy edit window on save: the edits are saved, the policy run when asked,
	 * and the window closed whether or not the save succeeded.
	 */
	public void onEdit(Event event){
		EditWindow editWindow = null;
		// Scans only direct children and keeps the last EditWindow found; onEditPolicy creates the
		// window as such a child.
		for( Component child : getChildren() ){
			if( child instanceof EditWindow ){
				editWindow = (EditWindow) child;
			}
		}
		if( editWindow == null ){
			return;
		}
		com.dalralin.backup.server.web.policy.Controller.SelectableDPPInfo saved = ListWindow.saveEdit(editWindow);
		// Runs only when the save returned a result and the user asked for an immediate run. The
		// schedule is looked up by the saved policy's schedule id, and a missing schedule skips
		// the run without a message.
		if( saved != null && editWindow.getRunImmediately() ){
			TaskSchedule schedule = EntityManagerFacade.findPOJO(TaskSchedule.class, saved.getTaskScheduleID());
			if( schedule != null ){
				try {
					TaskExecutionContext ctx = TaskFacade.make().launchTask(schedule, SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER));
					WebUtil.displayTaskWindow(ctx, "/TaskHistory/dpp/detail.zul");
				} catch (LocalizedException ex) {
					WebUtil.showErrorBox(ex.getMsgKey(), ex.getVarArgs());
				}
			}
		}
		editWindow.detach();
	}

	/**
	 * The agent is re-read before the delete window opens, so an agent already deleted elsewhere
	 * gets a message instead. The row is not removed here: when an onAgentDeleted event arrives,
	 * updateList finds no agent and removes the row.
	 */
	public void onRemoveServer(){
		MachinesListData machine = getSelectedServer();
		if( machine == null ){
			return;
		}
		Agent agent = AgentFacade.make().getAgentById(machine.getId());
		if( agent == null ){
			WebUtil.showErrorBox("Messages.UI.the-agent-you-are-trying-to-remove-has-already-been-deleted");
			return;
		}
		Map<Object,Object> arg = new HashMap<>();
		arg.put("agent", new com.dalralin.backup.server.web.agent.Controller.SelectableAgent(agent));
		DeleteWindow deleteWindow = (DeleteWindow)Executions.createComponents("/Agent/delete.zul", this, arg);
		deleteWindow.doHighlighted();
	}

	/**
	 * Matches rows by the agent UUID's string form against the row id and removes only the first
	 * match. It shares this portlet's monitor with updateList.
	 */
	private synchronized void removeFromList( Agent agent ){
		String uuid = agent.getId().toString();
		for(int i = 0; i < machinesListModel.getSize(); i++){
			MachinesListData machine = machinesListModel.get(i);
			if( uuid.equals(machine.getId()) ){
				machinesListModel.remove(i);
				return;
			}
		}
	}

	/**
	 * Re-reads the agent. If it is gone, the row is removed. Otherwise the first row with the same
	 * id is replaced in place, and a new agent with no row yet is appended at the end; for
	 * example, an agent created after loading becomes the last row.
	 */
	private synchronized void updateList( Agent agent ){
		Agent updatedAgent = AgentFacade.make().getAgentById( agent.getId() );
		if( updatedAgent == null ){
			removeFromList(agent);
			return;
		}
		MachinesListData updatedMachine = MachinesFacade.getInstance().getMachineByAgent(updatedAgent);
		String uuid = updatedAgent.getId().toString();
		for(int i = 0; i < machinesListModel.getSize(); i++){
			MachinesListData machine = machinesListModel.get(i);
			if( uuid.equals(machine.getId()) ){
				machinesListModel.set(i, updatedMachine);
				return;
			}
		}
		machinesListModel.add(updatedMachine);
	}

	/**
	 * Ignores a null agent. An agent the current user lacks AGENT permission for has its row
	 * removed, so a revoked permission hides the machine without a reload.
	 */
	private void updateMachine(Agent agent){
		if( agent == null ){
			return;
		}
		if( !SessionUtil.userHasAgentPermission(agent,GrantedAgentPermission.AGENT) ){
			removeFromList(agent);
			return;
		}
		updateList(agent);
	}

	/* the servers portlet does live updates of agent status */
	private final EventListener<Event> agentEventQueue = new EventListener<Event>(){
		@Override
		public void onEvent(Event event) throws Exception {
			if( "onAgentCreated".equals(event.getName()) ){
				onAgentEvent(event);
			}else if( "onAgentUpdated".equals(event.getName())){
				onAgentEvent(event);
			}else if( "onAgentDeleted".equals(event.getName())){
				onAgentEvent(event);
			}
		}
	};

	/**
	 * Acts only when the event data is a SelectableAgent.
	 */
	private void onAgentEvent(Event event){
		if( event != null && event.getData() != null && event.getData() instanceof com.dalralin.backup.server.web.agent.Controller.SelectableAgent ){
			updateMachine(((com.dalralin.backup.server.web.agent.Controller.SelectableAgent)event.getData()).getAgent());
		}
	}

	/**
	 * Disk safe created, updated and deleted events refresh the owning agent's row; other event
	 * names are ignored.
	 */
	private final EventListener<Event> diskSafeEventQueue = new EventListener<Event>(){
		@Override
		public void onEvent(Event event) throws Exception {
			if( "onDiskSafeCreated".equals(event.getName()) ){
				onDiskSafeEvent(event);
			}else if("onDiskSafeUpdated".equals(event.getName())){
				onDiskSafeEvent(event);
			}else if("onDiskSafeDeleted".equals(event.getName())){
				onDiskSafeEvent(event);
			}
		}
	};

	/**
	 * Acts only when the event data is a SelectableDiskSafeCacheEntry, whose agent is the row to
	 * refresh.
	 */
	private void onDiskSafeEvent(Event event){
		if( event != null && event.getData() != null && event.getData() instanceof com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry ){
			updateMachine(((com.dalralin.backup.server.web.disksafe.Controller.SelectableDiskSafeCacheEntry)event.getData()).getAgent());
		}
	}

	/**
	 * Single task-history events and batched task events are routed to separate handlers; other
	 * event names are ignored.
	 */
	private final EventListener<Event> taskHistoryEventQueue = new EventListener<Event>(){
		@Override
		public void onEvent(Event event) throws Exception {
			if( "onTaskHistoryCreate".equals(event.getName()) ){
				onTaskHistoryEvent(event);
			}else if( "onTaskHistoryUpdate".equals(event.getName())){
				onTaskHistoryEvent(event);
			}else if( "onTaskHistoryDelete".equals(event.getName())){
				onTaskHistoryEvent(event);
			}else if( "onTasksCreated".equals(event.getName())){
				onTaskHistoryEvents(event);
			}else if( "onTasksUpdated".equals(event.getName())){
				onTaskHistoryEvents(event);
			}
		}
	};

	/**
	 * Refreshes the agent row of one SelectableTaskExecutionContext carried as the event data.
	 */
	private void onTaskHistoryEvent(Event event){
		if( event != null && event.getData() != null && event.getData() instanceof com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext ){
			updateMachine(((com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext)event.getData()).getAgent());
		}
	}

	@SuppressWarnings("unchecked")
	private void onTaskHistoryEvents(Event event){
		// List elements are cast one by one as the loop runs, so the list must hold
		// SelectableTaskExecutionContext entries. Each entry refreshes its agent's row, so an
		// agent that appears several times is refreshed several times.
		if( event != null && event.getData() != null && event.getData() instanceof List ){
			List<com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext> stecs = ( List<com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext>)event.getData();
			for( com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext stec : stecs ){
				updateMachine(stec.getAgent());
			}
		}
	}

	/**
	 * Unsubscribes before the parent detaches, so the queues stop delivering updates to a portlet
	 * that is no longer on a page.
	 */
	@Override
	public void onPageDetached(Page page) {
		unsubscribeFromEventQueue();
		super.onPageDetached(page);
	}

	/**
	 * The queue names and listener instances must match those passed to unsubscribeFromEventQueue,
	 * which is why the listeners are final fields.
	 */
	private void subscribeToEventQueue(){
		GlobalUpdater.subscribeToEventQueue( "agentEventQueue", agentEventQueue );
		GlobalUpdater.subscribeToEventQueue( "diskSafeEventQueue", diskSafeEventQueue );
		GlobalUpdater.subscribeToEventQueue( "taskHistoryEventQueue", taskHistoryEventQueue );
	}

	private void unsubscribeFromEventQueue(){
		GlobalUpdater.unsubscribeFromEventQueue( "agentEventQueue", agentEventQueue );
		GlobalUpdater.unsubscribeFromEventQueue( "diskSafeEventQueue", diskSafeEventQueue );
		GlobalUpdater.unsubscribeFromEventQueue( "taskHistoryEventQueue", taskHistoryEventQueue );
	}
}

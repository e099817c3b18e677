package com.dalralin.backup.server.web.policy;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.ArchiveScheduleInfo;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DPPInfo;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.LoggingFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.ArchiveTask;
import com.dalralin.backup.server.task.DataProtectionPolicySpec;
import com.dalralin.backup.server.task.DataProtectionPolicyTask;
import com.dalralin.backup.server.task.DataProtectionPolicyTask.DataProtectionPolicyState;
import com.dalralin.backup.server.task.DiskSafeVerificationTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.BulkResultsWindow;
import com.dalralin.backup.server.web.component.GenericAbstractListWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectWindow;
import com.dalralin.backup.server.web.component.GenericSelectedObjectsWindow;
import com.dalralin.backup.server.web.component.zul.sel.Listbox;
import com.dalralin.backup.server.web.dashboard.DashboardStatistics;
import com.dalralin.backup.server.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.filter.Filter;
import com.dalralin.backup.server.web.filter.UUIDFilter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.LocalizedException;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.annotation.Nonnull;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.UiException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listheader;
import org.zkoss.zul.Listitem;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Paging;

/**
 * Lists data protection policies with per-row and bulk actions. Checked rows are tracked by task
 * instance ID in checkedItems, not by row, so checks survive paging, filtering and rebuilds of the
 * model. Long actions show a busy message and then echo an event, so the message reaches the
 * browser before the work runs. Bulk actions handle one policy per echoed event, popping from a
 * LinkedList until it is empty.
 */
public class ListWindow extends GenericAbstractListWindow implements AfterCompose
{	
	static final long serialVersionUID = 1L;
	
	private static final mazz.i18n.Logger logger = LoggerFactory.getLogger(ListWindow.class);
	private static final Logger debug = Logger.getLogger(ListWindow.class);
	
	protected static final String RESULTS_PER_PAGE_KEY = "policiesPerPage";
	protected static final int DEFAULT_MAX_ITEMS_PER_PAGE = 100;
	protected static final int DEFAULT_ITEMS_PER_PAGE = 10;
	
	protected Listbox policiesListbox;
	protected Paging listPager;
	protected Intbox itemsPerPage;
	protected ListModelList<Controller.SelectableDPPInfo> policiesListModel = new BindingListModelList<Controller.SelectableDPPInfo>(new ArrayList<Controller.SelectableDPPInfo>(), false);
	/**
	 * IDs of the rows on the current page only. updateActivePageItems rebuilds it before each use.
	 */
	protected List<UUID> activePageItems = new ArrayList<UUID>();
	/**
	 * Task instance IDs of checked policies across all pages. It may hold IDs that the current
	 * filter hides. getSelectedPolicies returns only rows present in the model.
	 */
	protected Set<UUID> checkedItems = new HashSet<UUID>();
	
	protected Checkbox checkAllCheckbox;
	protected Button clearAllChecked;
	protected Button createPolicyButton;
	protected Button bulkDisableButton;
	protected Button bulkEnableButton;
	protected Button policyListBulkEditButton;
	protected Button bulkDeleteButton;
	protected Button bulkRunButton;
	
	protected DashboardStatistics stats;
	protected AnnotateDataBinder binder;
	protected BulkEditWindow bulkEditWindow;
	protected transient PolicyListFilter localFilter = null;
	protected BulkResultsWindow bulkResultsWindow;
	
	protected Button resetListFilterAnchor; 
		
	@Override
	public void afterCompose() 
	{
		// Wiring fills the component fields by ID. The rest of afterCompose dereferences them
		// without null checks, so this must run first.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		// A window opened with a localFilter argument, for example scoped to certain agents, keeps
		// its own filter. The shared session filter is then not used for building the list or for
		// the stat anchors.
		if (Executions.getCurrent().getArg().containsKey("localFilter")) {
			localFilter = (PolicyListFilter) Executions.getCurrent().getArg().get("localFilter");
		}
		
		// The binder must exist before flushStats, which binds the stats bean through it.
		binder  = new AnnotateDataBinder(this);
		
		loadItemsPerPage(
			RESULTS_PER_PAGE_KEY, 
			itemsPerPage, 
			listPager, 
			DEFAULT_MAX_ITEMS_PER_PAGE, 
			DEFAULT_ITEMS_PER_PAGE
		);
		
		updatePoliciesListModel();
		
		// The initial order is by name ascending. sortPoliciesListModel does nothing until a
		// header has been sorted.
		policiesListModel.sort(Controller.NAME_ASC_COMP, true);
		
		binder.loadAll();

		flushStats();
		setResetListFilterAnchor();

		policiesListbox = (Listbox) getFellow("policiesListbox");
		
		// The application scope lets policy changes made in any session update this list.
		// Check-all is refreshed after a create or delete because these change which rows are on
		// the current page.
		addGlobalEventQueueListener(
			"policyEventQueue", 
			"application", 
	    	new EventListener<Event>()
	    	{
	    		public void onEvent(Event event) throws Exception
	    		{
	    			String eventName = event.getName();
	            	   
	    			if(eventName.equals("onPolicyCreated")) {
	    				onPolicyCreated(event);
	    				updateCheckAllCheckbox();
	    			} else if(eventName.equals("onPolicyUpdated")) {
	    				onPolicyUpdated(event);
	    			} else if(eventName.equals("onPolicyDeleted")) {
	    				onPolicyDeleted(event);
	    				updateCheckAllCheckbox();
	    			}

	    		}
	    	}
		);
		
		// The session scope limits this queue to the current user's windows. filterForStats and
		// clearListFilter publish onPolicyFilterChanged here.
		addGlobalEventQueueListener(
			"policyEventQueue", 
			"session", 
	    	new EventListener<Event>()
	    	{
	    		public void onEvent(Event event) throws Exception
	    		{
	    			String eventName = event.getName();
	            	   
	    			if(eventName.equals("onPolicyFilterChanged")) {
	    				updatePoliciesListModel();
	    				setResetListFilterAnchor();
	    			}		
	    		}
	    	}
		);
	}
	
	public ListModelList<Controller.SelectableDPPInfo> getPoliciesModel() {
		return policiesListModel;
	}
	
	public void setResetListFilterAnchor() {
		// The anchor is enabled only while a policyListFilter attribute exists.
		PolicyListFilter filter = (PolicyListFilter) getAttribute("policyListFilter", 4);
		resetListFilterAnchor.setDisabled(filter == null);
	}
	
	public void onClick$policyDetail(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
	    DetailWindow detailWindow = (DetailWindow) Executions.createComponents("/Policy/detail.zul", this, null);
    	detailWindow.setDPPInfo(dppInfo);
    	WebUtil.doHighlighted(detailWindow);
    	detailWindow.setMinimizable(false);
    	detailWindow.setWidth("95%");
    	detailWindow.setHeight("95%");
	}
	
	public void onClick$editPolicy(Event event) {
		
		// Only one edit window may exist on the desktop, so a repeated click while one is open
		// does nothing.
		if(WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "editWindow")!=null)
			return;
		
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
	    EditWindow editWindow = (EditWindow) Executions.createComponents("/Policy/edit.zul", this, null);
		DiskSafeTaskInstance instance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, dppInfo.getTaskInstanceID());
		DataProtectionPolicySpec spec = (DataProtectionPolicySpec) TaskFacade.make().getTaskInstanceData(instance,"dataProtectionPolicySpec");
		editWindow.setDPPInfo(dppInfo);
		editWindow.setExcludesSelectionModel(spec.getFileAndFolderExcludes());
		List<FileExclusion> advancedExcludes = spec.getAdvancedExcludes();
		// A null list of advanced excludes is replaced by an empty one before it is handed to the
		// edit window.
		if (advancedExcludes == null) {
			advancedExcludes = new ArrayList<FileExclusion>();
		}
		editWindow.setAdvancedExcludes(advancedExcludes);
		editWindow.setDatabaseInstances(spec.getDatabaseInstances());
		editWindow.doHighlighted();
	}
	
	public void onClick$deletePolicy(Event event) {
		
		if(WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "deleteWindow")!=null)
			return;
		
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		
		if ( dppInfo == null) {
			return;
		}
		
		// A policy whose task is running or queued cannot be deleted. The user sees an error
		// instead of the confirmation dialog.
		if ( TaskFacade.make().isTaskRunning(dppInfo.getTaskInstanceID() ) ||  TaskFacade.make().isTaskQueued(dppInfo.getTaskInstanceID() ) ) {
			showErrorBox("Messages.UI.policy-cannot-be-deleted-running-or-queued");
			return;
		}
		
	    GenericSelectedObjectWindow<Controller.SelectableDPPInfo> deleteWindow = (GenericSelectedObjectWindow<Controller.SelectableDPPInfo>) Executions.createComponents("/Policy/delete.zul", this, null);	 
		deleteWindow.setSelectedObject(dppInfo);
		deleteWindow.doHighlighted();
	}
	public void onDeletePolicy(Event event) {

        // Show a busy message
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.deleting-policy"));
        
        // Post an onDoDelete event, so the busy window will work properly
        Events.echoEvent("onDoDelete", this, event.getData());		
	}
	
	public void onDoDelete(Event event) {
        Clients.clearBusy();
		// This fails if the user is a demo user.
		if (denyDemoUser() ) {
			return;
		}
		final Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();
		
		try {
        	PolicyFacade.make().removeDataProtectionPolicy(SessionUtil.buildActivitySource(), dppInfo.getDPPInfo());
        } catch (PolicyException ex) {
        	showErrorBox(ex, "Errors.UI.could-not-delete-policy");
        }
	}
	
	public void onClick$runPolicy(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		if (dppInfo == null) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onRunNow", this, dppInfo);
	}
	
	public void onRunNow(Event event) {
		Clients.clearBusy();

		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();
		TaskSchedule schedule = (TaskSchedule) EntityManagerFacade
				.findPOJO(TaskSchedule.class, dppInfo.getTaskScheduleID());
		
		// A missing schedule ends the action without any message.
		if (schedule == null) {
			return;
		}
		
		try {
			TaskExecutionContext ctx = TaskFacade.make().launchTask(
					schedule, SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER));
			WebUtil.displayTaskWindow(ctx, "/TaskHistory/dpp/detail.zul");
		}
		catch (LocalizedException ex) {
			showErrorBox(ex.getMsgKey(), ex.getVarArgs());
		}	
	}
	
	
	public void onClick$archivePolicy(Event event) {
		
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		if (dppInfo == null) {
			
			return;
		}
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		
		// This posts rather than echoes, so onArchiveNow runs within the same request, and the
		// busy message is cleared in the same response.
		Events.postEvent("onArchiveNow", this, dppInfo);
		
		
	}
	
	/**
	 * Every child task whose class is ArchiveTask is launched. A failure shows an error box and
	 * the loop continues with the rest. The success message is shown regardless, even when the
	 * policy has no archive child.
	 */
	public void onArchiveNow(Event event) {
		Clients.clearBusy();

		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();
		List<TaskInstance> taskInstances = TaskFacade.make().getTaskInstancesByParentID(dppInfo.getTaskInstanceID());
		for (TaskInstance taskInstance : taskInstances) {
			if (!ArchiveTask.class.equals(taskInstance.getTaskClass())) {
				continue;
			}
			TaskSchedule taskSchedule = TaskFacade.make().getPrimaryTaskSchedule(taskInstance);
			if (taskSchedule != null) {
				try {
					TaskFacade.make().launchTask(taskSchedule, SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER));
				}
				catch (LocalizedException ex) {
					showErrorBox(true, ex.getMsgKey(), ex.getVarArgs());
				}
			}
		}
		
		try {
			Messagebox.show(ELFunctions.getMessageWithParams("Messages.UI.archiving-scheduled", new Object[0]), ELFunctions.getLabel("Labels.UI.success"), Messagebox.OK, Messagebox.NONE);
		} catch (UiException ex) {
			ex.printStackTrace();
		}
	}
	
	public void onClick$enablePolicy(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		if ( dppInfo == null) {
			return;
		}
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", new Object[] { dppInfo.getName() }));
		Events.echoEvent("onEnable", this, dppInfo);
	}
	
	public void onEnable(Event event) {
		Clients.clearBusy();
		
		if (denyDemoUser() ) {
			return;
		}

		Controller.SelectableDPPInfo info = (Controller.SelectableDPPInfo) event.getData();
		try {
			PolicyFacade.make().enablePolicy(SessionUtil.buildActivitySource(), info.getDPPInfo());
			logger.info("Errors.UI.successfully-enabled-policy", new Object[] { info.getName() });
			WebUtil.showSuccessBox("Errors.UI.successfully-enabled-policy", info.getName());
		}
		catch (PolicyException ex) {
			showErrorBox(ex, "Errors.UI.could-not-enable-policy", info.getName());
		}		

		
	}
	
	public void onClick$disablePolicy(Event event) {
		
		if(WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "disableWindow")!=null)
			return;
		
		
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
	    GenericSelectedObjectWindow<Controller.SelectableDPPInfo> disableWindow = (GenericSelectedObjectWindow<Controller.SelectableDPPInfo>) Executions.createComponents("/Policy/disable.zul", this, null);	 
	    disableWindow.setSelectedObject(dppInfo);
		disableWindow.doHighlighted();
		
		
	}
	
	public void onDisable(Event event) {
		Controller.SelectableDPPInfo info = (Controller.SelectableDPPInfo) event.getData();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", new Object[] { info.getName() }));
		Events.echoEvent("onDoDisable", this, info);
	}
	
	public void onDoDisable(Event event) {
		Clients.clearBusy();
		
		if (denyDemoUser() ) {
			return;
		}
		
		Controller.SelectableDPPInfo info = (Controller.SelectableDPPInfo) event.getData();
		try {
			PolicyFacade.make().disablePolicy(SessionUtil.buildActivitySource(), info.getDPPInfo());
			logger.info("Errors.UI.successfully-disabled-policy", new Object[] { info.getName() });
			WebUtil.showSuccessBox("Errors.UI.successfully-disabled-policy", info.getName());
		}
		catch (PolicyException ex) {
			showErrorBox(ex, "Errors.UI.could-not-disable-policy", info.getName());
		}
	
	}
	
	/**
	 * Only the first agentID filter is used, and only if it is a UUIDFilter. In every other case
	 * the new policy starts with no agent.
	 */
	public void onClick$createPolicyButton(Event event) {	
		UUID agentID = null;
		if ( localFilter != null ) {
			// There is a filter for agentID; use it for the new policy.
			List<Filter<?>> idFilters = localFilter.getPropertyFilters("agentID");
			if ( idFilters != null && !idFilters.isEmpty()) {
				if ( idFilters.get(0) instanceof UUIDFilter ) {
					UUIDFilter idFilter = (UUIDFilter) idFilters.get(0);
					agentID = idFilter.getValue();
				}
			}
		}		
			
		new Controller().onCreateSetup(new Event("onCreateSetup", null, agentID));
	}
	
	public void onClick$bulkEnableButton(Event event) {
		
		// This fails if the user is a demo user.
		if (denyDemoUser() ) {
			return;
		}
		
		List<Controller.SelectableDPPInfo> selectedPolicies = getSelectedPolicies();
		if (selectedPolicies.isEmpty()) {
			return;
		}
		
		
		bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null, null); 
		
		bulkResultsWindow.setResultsImage("neutral");
		bulkResultsWindow.setResultsCaption("Messages.UI.bulk-enable-results"); 
		bulkResultsWindow.setResultsAction("Labels.UI.policies-successfully-enabled");
		bulkResultsWindow.setResultsName("Labels.UI.policy-name");
		// The results window is created hidden and is shown only by display() after the last
		// policy.
		bulkResultsWindow.setVisible(false);	
			
		// Post an onBulkEnable event, so the busy window will work properly
		Events.echoEvent("onBulkEnable", this, new LinkedList<Controller.SelectableDPPInfo>(selectedPolicies));
	}
	
	/**
	 * element() throws on an empty list. The caller only echoes here after checking that the
	 * selection is not empty.
	 */
	public void onBulkEnable(Event event) {
		
		
		LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", new Object[] { policies.element().getName() }));
        Events.echoEvent("onDoBulkEnable", this, policies);
	}


	/**
	 * One policy is handled per round trip, so the busy message can name the next policy. Failures
	 * are collected in the results window rather than ending the run, and the window is shown
	 * after the last policy.
	 */
	public void onDoBulkEnable(Event event) {

        Clients.clearBusy();
        
        LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
        
        Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) policies.pop();
        
        bulkResultsWindow.addEntityCount();
        try {
            PolicyFacade.make().enablePolicy(SessionUtil.buildActivitySource(), dppInfo.getDPPInfo());          
        }
        catch (PolicyException ex) {            
            bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()), "enabled");
            bulkResultsWindow.addErrorCount();
        }
        if(policies.isEmpty()) {

            bulkResultsWindow.display();
        }
        else {

            Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.enabling", new Object[] { policies.element().getName() }));
            Events.echoEvent("onDoBulkEnable", this, policies);
        }
    }
	
	public void onClick$bulkDisableButton(Event event) {
		
		if(WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkDisableWindow")!=null)
			return;
		
		List<Controller.SelectableDPPInfo> policies = getSelectedPolicies();
		if (policies.isEmpty()) {
			return;
		}
		GenericSelectedObjectsWindow<Controller.SelectableDPPInfo> bulkDisableWindow = (GenericSelectedObjectsWindow<Controller.SelectableDPPInfo>) Executions.createComponents("/Policy/disable-many.zul", this, null);

        bulkDisableWindow.setSelectedObjects(policies);
        bulkDisableWindow.doHighlighted();
		
	}
	
	/**
	 * The data comes from the disable-many window and must be a LinkedList. The demo user check
	 * runs only after the user confirms.
	 */
	public void onBulkDisable(Event event) {
		
		// This fails if the user is a demo user.
		if (denyDemoUser() ) {
			return;
		}

        LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
        if(policies == null || policies.isEmpty()) return;
        
        bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null, null); 
		
		bulkResultsWindow.setResultsImage("neutral");
		bulkResultsWindow.setResultsCaption("Messages.UI.bulk-disable-results"); 
		bulkResultsWindow.setResultsAction("Labels.UI.policies-successfully-disabled");
		bulkResultsWindow.setResultsName("Labels.UI.policy-name");
		bulkResultsWindow.setVisible(false);
		
        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", new Object[] { policies.element().getName() }));
        Events.echoEvent("onDoBulkDisable", this, policies);
    }
	
	public void onDoBulkDisable(Event event) {

        Clients.clearBusy();

        LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
        // An empty list would make pop() throw.
        if(policies == null || policies.isEmpty()) return;
        Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) policies.pop();
        
        bulkResultsWindow.addEntityCount();
        try {          
            PolicyFacade.make().disablePolicy(SessionUtil.buildActivitySource(), dppInfo.getDPPInfo());
        }
        catch (PolicyException ex) {
        	
            bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()), "disabled");
        	bulkResultsWindow.addErrorCount();
        }
        
        if(policies.isEmpty()) {
            bulkResultsWindow.display();
        }
        else {
            Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.disabling", new Object[] { policies.element().getName() }));
            Events.echoEvent("onDoBulkDisable", this, policies);
        }
    }	
	
	public void onClick$policyListBulkEditButton(Event event) {
		
		if(WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkEditWindow")!=null)
			return;
		
		List<Controller.SelectableDPPInfo> policies = getSelectedPolicies();
		if (policies.isEmpty()) {
			return;
		}
		bulkEditWindow = (BulkEditWindow) Executions.createComponents("/Policy/bulk-edit.zul", this, null);
		bulkEditWindow.setSelectedObjects(policies);
		bulkEditWindow.doHighlighted();
		
	}
	
	/**
	 * getNextObject is used only to name the first policy in the busy message. onDoBulkEdit casts
	 * getSelectedObjects to a LinkedList and pops from it, so it must return a LinkedList.
	 */
	public void onBulkEdit(Event event) {
		
		// This fails if the user is a demo user.
		if (denyDemoUser() ) {
			return;
		}
		
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) bulkEditWindow.getNextObject();
        	bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null, null); 
        	
        	bulkResultsWindow.setResultsImage("data-protection-policy");
        	bulkResultsWindow.setResultsCaption("Messages.UI.bulk-edit-results"); 
        	bulkResultsWindow.setResultsAction("Labels.UI.policies-successfully-edited");
        	bulkResultsWindow.setResultsName("Labels.UI.policy-name");
        	bulkResultsWindow.setVisible(false);
  
        	Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-policy", new Object[] { dppInfo.getName() }));
	        
        	//We initially pass a list of the selected objects.
        	//For each item in the list, we display a busy message on 
			//the browser that indicates the name of the policy,
	        //then post the event back to itself to work on the next selected object
	        
	        Events.echoEvent("onDoBulkEdit", this, bulkEditWindow.getSelectedObjects());
	}
	
	
	/**
	 * Applies the bulk editor's settings to one policy, then echoes itself for the next one until
	 * the list is empty. Schedule and task changes are only collected in locals here. They are
	 * persisted together further down, so a setting rejected for one policy does not stop the
	 * others from being saved.
	 */
	public void onDoBulkEdit(Event event) {
		Clients.clearBusy();

        LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
        
        Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) policies.pop();
        
        // A policy whose task instance no longer exists is skipped without adding to the entity or
        // error counts.
        DiskSafeTaskInstance taskInstance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, dppInfo.getTaskInstanceID());
        if ( taskInstance != null) {
        	DataProtectionPolicySpec spec = (DataProtectionPolicySpec) TaskFacade.make().getTaskInstanceData(taskInstance, "dataProtectionPolicySpec");
        	TaskSchedule dppTaskSchedule = null;
        	DiskSafeTaskInstance removeTaskInstance = null;
        	DiskSafeTaskInstance mergeTaskInstance = null;
        	DiskSafeTaskInstance diskSafeVerificationTaskInstance = null;
        	TaskSchedule mergeTaskSchedule = null;
        	TaskSchedule diskSafeVerificationTaskSchedule = null;
        	DiskSafeTaskInstance removeDiskSafeVerificationTaskInstance = null;
        	
        	// Several settings can each add an error for the same policy, but the error count
        	// rises at most once per policy.
        	Boolean hadError = false;
	        bulkResultsWindow.addEntityCount();
	        // Without a disk safe pointer, every disk-safe-dependent setting is skipped. The force
	        // full block scan setting and lastEdited are still applied and saved.
	        if ( taskInstance.getDiskSafePointer() != null) {
	        	// Set the DPP Schedule
	        	if ( bulkEditWindow.isDPPScheduleSet() ) { // A new DPP schedule
	        		FrequencyLimit fl = DiskSafeFacade.make().getReplicationFrequencyLimit(taskInstance.getDiskSafePointer());
	        		FrequencyLimit befl = FrequencyLimit.frequencytypeToFrequencyLimit(bulkEditWindow.getDPPScheduleFrequencyType());
	        		
	        		// The new frequency is rejected when it compares lower than the disk safe's
	        		// replication limit. The existing schedule is then left unchanged.
	        		if ( befl.compareTo(fl) < 0 ) {
	        			bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams("Errors.DiskSafe.replication-frequency-limit-exceeds-restriction", fl), "calendar");
	        			hadError = true;
	        		}
	        		else {
	        			// Update the DPP Schedule
		        		dppTaskSchedule = TaskFacade.make().getPrimaryTaskSchedule(taskInstance);	

		        		dppTaskSchedule.setFrequencyType(bulkEditWindow.getDPPScheduleFrequencyType());
		        		dppTaskSchedule.setCrontabEntry(bulkEditWindow.getDPPScheduleCrontabEntry());
		        		// The next run time must be recomputed after the frequency type or crontab
		        		// changes.
		        		dppTaskSchedule.updateNextExecutionTime();
	        		}
	        	} 
	        	
	        	// Set the Merge Task Schedule
	        	if ( bulkEditWindow.isMergeScheduleSet() ) {
	        		// Choosing NOW for the merge schedule means removing the policy's merge task.
	        		// The spec's reference is cleared here, and the instance itself is removed
	        		// during persistence.
	        		if ( !FrequencyType.NOW.equals(bulkEditWindow.getMergeScheduleFrequencyType()) ) {
        			
	        			mergeTaskInstance = PolicyFacade.make().buildMergeTaskInstance (dppInfo.getPointer(), spec.getMergeTaskInstanceID() );
	        			mergeTaskSchedule = PolicyFacade.make().buildMergeTaskSchedule(taskInstance, mergeTaskInstance, bulkEditWindow.getMergeScheduleFrequencyType(), bulkEditWindow.getMergeScheduleCrontabEntry());

	        			spec.setMergeTaskInstanceID(mergeTaskInstance.getId());
	        		} else if ( spec.getMergeTaskInstanceID() != null ){

	        			removeTaskInstance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, spec.getMergeTaskInstanceID());
	        			spec.setMergeTaskInstanceID(null);	
	        		}
	        	}
	        	
	        	
	        	// Set the DiskSafe Verification Schedule
	        	if ( bulkEditWindow.isDiskSafeVerificationScheduleSet() ) {
	        		// Same rule as the merge schedule: NOW removes the verification task, and any
	        		// other frequency builds one, passing the current ID.
	        		if ( !FrequencyType.NOW.equals(bulkEditWindow.getDiskSafeVerificationScheduleFrequencyType()) ) {
	        			diskSafeVerificationTaskInstance = PolicyFacade.make().buildDiskSafeTaskInstance(dppInfo.getPointer(), spec.getDiskSafeVerificationTaskInstanceID(), DiskSafeVerificationTask.class);
	        			diskSafeVerificationTaskSchedule = PolicyFacade.make().buildDiskSafeVerificationTaskSchedule(taskInstance, diskSafeVerificationTaskInstance, bulkEditWindow.getDiskSafeVerificationScheduleFrequencyType(), bulkEditWindow.getDiskSafeVerificationScheduleCrontabEntry());
	        			
	        			spec.setDiskSafeVerificationTaskInstanceID(diskSafeVerificationTaskInstance.getId());
	        		} else if ( spec.getDiskSafeVerificationTaskInstanceID() != null) {
	        			removeDiskSafeVerificationTaskInstance = (DiskSafeTaskInstance) EntityManagerFacade.findPOJO(DiskSafeTaskInstance.class, spec.getDiskSafeVerificationTaskInstanceID());
	        			spec.setDiskSafeVerificationTaskInstanceID(null);
	        		}
	        	}
	        	
	        	// Set recovery point size limit
	        	if ( bulkEditWindow.isRecoveryPointLimitSet() ) {
	        		Integer rpl = DiskSafeFacade.make().getRecoveryPointLimit(taskInstance.getDiskSafePointer());
	                Integer berpl = bulkEditWindow.getRecoveryPointLimit();
	                // A limit of -1 on the disk safe means no restriction. Otherwise the bulk
	                // value may not exceed it.
	                if ( rpl != -1 && berpl > rpl ) {
	                	 bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams("Errors.DiskSafe.recovery-point-limit-exceeds-restriction", rpl), "recovery-point");
	                	 hadError = true;
	                } else {
	                	spec.setRecoveryPointLimit(berpl);
	                }
	        	}

	        	// Archive Schedules if we're not on Big Sky
	        	if ( CDPServerFacade.make().hasFeatureAccess(CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK) ) {
	        		if ( bulkEditWindow.isArchiveSchedulesSet() &&  !DiskSafeFacade.make().isArchivingEnabled(taskInstance.getDiskSafePointer()) ) {
	        			bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams("Errors.DiskSafe.archiving-is-not-allowed"), "archive-point");
	        			hadError = true;
	        		}
	        		else if ( bulkEditWindow.isArchiveSchedulesSet() ) {
	        			List<ArchiveScheduleInfo> asis =  (List<ArchiveScheduleInfo>) bulkEditWindow.getArchiveSchedules();
	        			try {
		        			
		        			// Mode 0 removes all schedules and adds the new ones. Mode 1 passes
		        			// the new schedules to the removal instead of null before adding them.
		        			// Any other mode removes all schedules. Validation runs before
		        			// removal, so if it throws, the existing schedules have not been
		        			// touched yet.
		        			switch ( bulkEditWindow.getArchiveSchedulesMode() ) {
		        				case 0: {
		        					TaskFacade.make().validateRetentionCount(taskInstance, asis);
		        					TaskFacade.make().removeArchiveSchedules(taskInstance, null);
		        					TaskFacade.make().addArchiveSchedules(taskInstance, asis, false);
		        					break;
		        				}
		        				case 1: {
		        					TaskFacade.make().validateRetentionCount(taskInstance, asis);
		        					
		        					TaskFacade.make().removeArchiveSchedules(taskInstance, asis);
		        					TaskFacade.make().addArchiveSchedules(taskInstance, asis, false);
		        					break;
		        				}
		        				default : {
		        					TaskFacade.make().removeArchiveSchedules(taskInstance, null);
		        				}
		        			}
		        		} 
		        		catch (PersistenceException ex) {
		        			bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()), "archive-point");
		        			hadError = true;
		        		}
		        		catch ( TaskException ex) {
		        			bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()), "archive-point");
		        			hadError = true;
		        		}
	        		}
	        	} else {
	        		if ( bulkEditWindow.getComplexArchivingEnabled() && !DiskSafeFacade.make().isArchivingEnabled(taskInstance.getDiskSafePointer()) ) {
	        			bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams("Errors.DiskSafe.archiving-is-not-allowed"), "archive-point");
	        			hadError = true;
	        		}
	        		else if ( bulkEditWindow.getComplexArchivingEnabled() ) {
			        	try {
							DiskSafeFacade.make().replaceComplexArchivingSettings(taskInstance.getDiskSafePointer(), 
									bulkEditWindow.getComplexFrequencyType(), bulkEditWindow.getComplexCrontabEntry(), bulkEditWindow.getLocalArchivingSpec(), bulkEditWindow.getComplexArchivingReplicationEnabled(), 
									bulkEditWindow.getCloudComplexFrequencyType(), bulkEditWindow.getCloudComplexCrontabEntry(), bulkEditWindow.getCloudArchivingSpec());
					
						} catch (DiskSafeException ex) {
							bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()), "archive-point");
		        			hadError = true;
						}		        	
	        		} else {
	        			try {
							DiskSafeFacade.make().disableComplexArchiving(taskInstance.getDiskSafePointer());
						} catch (DiskSafeException ex) {
							bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()), "archive-point");
		        			hadError = true;
						}
	        		}
	        	}

	        } else {
	        	bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessage("Errors.UI.disk-safe-is-not-valid"), "error");
	        	hadError = true;
	        }

	        if ( bulkEditWindow.isForceFullBlockScanSet() ) {
	        	spec.setForceMD5(bulkEditWindow.getForceFullBlockScan());
	        }
	        
	        spec.setLastEdited(new Date());


	        // Removals run before the merges, and the spec is written last, so it is saved after
	        // the task instances whose IDs it now holds. A failure here skips the remaining steps
	        // but is still reported per policy.
	        try {
	        	if ( dppTaskSchedule != null ) {
	        		EntityManagerFacade.mergePOJO(dppTaskSchedule);
	        	}
	        	if ( removeTaskInstance != null ) {
	        		EntityManagerFacade.removePOJO(removeTaskInstance);
	        	}
	        	if ( mergeTaskInstance != null ) {
	        		EntityManagerFacade.mergePOJO(mergeTaskInstance);
	        	}
	        	if ( mergeTaskSchedule != null ) {
                    EntityManagerFacade.mergePOJO(mergeTaskSchedule);
                }
	        	if ( removeDiskSafeVerificationTaskInstance != null ) {
	        		EntityManagerFacade.removePOJO(removeDiskSafeVerificationTaskInstance);
	        	}
	        	if ( diskSafeVerificationTaskInstance != null ) {
	        		EntityManagerFacade.mergePOJO(diskSafeVerificationTaskInstance);
	        	}
	        	if ( diskSafeVerificationTaskSchedule != null ) {
	        		EntityManagerFacade.mergePOJO(diskSafeVerificationTaskSchedule);
	        	}
	        	TaskFacade.make().setTaskInstanceData(taskInstance, "dataProtectionPolicySpec", spec);
	        	
	        	LoggingFacade.getInstance().log(SessionUtil.buildActivitySource(), ActivityType.UPDATED, taskInstance);
        	} catch (PersistenceException e){
        		bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams(e.getMsgKey(), e.getVarArgs()), "archive-point");
	            hadError = true;
        	}
	        
	        // Fired even after errors, so every open list refreshes this row from the stored
	        // state.
	        EventFacade.make().firePolicyUpdated(new DPPInfo(taskInstance));
	        if ( hadError ) {
	        	bulkResultsWindow.addErrorCount();
	        }
        }
        
        if(!policies.isEmpty()) {
            Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.saving-changes-to-policy", new Object[] { policies.element().getName() }));
            Events.echoEvent("onDoBulkEdit", this, policies);
        }
        else {
            // Detaching and clearing the field lets the desktop-ID guard in
            // onClick$policyListBulkEditButton open a new bulk edit window.
            bulkEditWindow.detach();
            bulkEditWindow = null;
            bulkResultsWindow.display();
        }
    }
	
	public void onClick$bulkDeleteButton(Event event) {
		
		if(WebUtil.getComponentById(Executions.getCurrent().getDesktop(), "bulkDeleteWindow")!=null)
			return;
		
		List<Controller.SelectableDPPInfo> policies = getSelectedPolicies();
		if (policies.isEmpty()) {
			return;
		}
		GenericSelectedObjectsWindow<Controller.SelectableDPPInfo> bulkDeleteWindow = (GenericSelectedObjectsWindow<Controller.SelectableDPPInfo>) Executions.createComponents("/Policy/delete-many.zul", this, null);
        bulkDeleteWindow.setSelectedObjects(policies); 
        bulkDeleteWindow.doHighlighted();
	}
	
	public void onBulkDelete(Event event) {
		
		// This fails if the user is a demo user.
		if (denyDemoUser() ) {
			return;
		}

        LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
        if(policies == null || policies.isEmpty()) return;
        
        Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", new Object[] { policies.element().getName() }));
        Events.echoEvent("onDoBulkDelete", this, policies);
    }
	
	
	/**
	 * Unlike the other bulk actions, there is no results window. Failures show error boxes, and a
	 * policy that is already gone is skipped silently.
	 */
	public void onDoBulkDelete(Event event) {
        Clients.clearBusy();
        
        LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
        
        Controller.SelectableDPPInfo info = (Controller.SelectableDPPInfo) policies.pop();
        TaskInstance instance = (TaskInstance) EntityManagerFacade.findPOJO(TaskInstance.class, info.getTaskInstanceID());
        if(instance != null) {
        
            try {
            	PolicyFacade.make().removeDataProtectionPolicy(SessionUtil.buildActivitySource(), info.getDPPInfo());
    		}
    		catch (PolicyException ex) {
    			showErrorBox(true, ex, "Errors.UI.could-not-delete-policy", instance.getName());
    		}
        }
        if(!policies.isEmpty()) {
            Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.deleting", new Object[] { policies.element().getName() }));
            Events.echoEvent("onDoBulkDelete", this, policies);
        }
 
    }
	
	public void onClick$bulkRunButton(Event event) {
		
		// This fails if the user is a demo user.
		if (denyDemoUser() ) {
			return;
		}
		
		List<Controller.SelectableDPPInfo> selectedPolicies = getSelectedPolicies();
		if (selectedPolicies.isEmpty()) {
			return;
		}
		
		@SuppressWarnings("unchecked")
        LinkedList<Controller.SelectableDPPInfo> policies = new LinkedList<Controller.SelectableDPPInfo>(selectedPolicies);
		
		bulkResultsWindow = (BulkResultsWindow) Executions.createComponents("/Includes/bulk-results.zul", null, null); 
				
		bulkResultsWindow.setResultsImage("data-protection-policy");
		bulkResultsWindow.setResultsCaption("Messages.UI.bulk-run-results"); 
		bulkResultsWindow.setResultsAction("Labels.UI.policies-successfully-scheduled");
		bulkResultsWindow.setResultsName("Labels.UI.policy-name");
		bulkResultsWindow.setVisible(false);	
		
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.running", new Object[] { policies.element().getName() }));
        Events.echoEvent("onDoBulkRun", this, policies);
	}	
	
	
	/**
	 * Schedules that are missing or disabled are recorded as errors and not launched. Only a
	 * TaskException from the launch is caught.
	 */
	public void onDoBulkRun(Event event) {
		Clients.clearBusy();
        
        LinkedList<Controller.SelectableDPPInfo> policies = (LinkedList<Controller.SelectableDPPInfo>) event.getData();
        
        Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) policies.pop();
        bulkResultsWindow.addEntityCount();
        TaskSchedule schedule = (TaskSchedule) EntityManagerFacade.findPOJO(TaskSchedule.class, dppInfo.getTaskScheduleID());
        try {
        	if (schedule == null) {
				bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams("Messages.UI.failed-to-get-task-schedule", new Object[] { dppInfo.getName() }), "error");
	    		bulkResultsWindow.addErrorCount();
			}
        	else if (!schedule.getEnabled() ) {
            	bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessage("Labels.UI.task-is-not-enabled"), "disabled");
	    		bulkResultsWindow.addErrorCount();
         	}
        	else {         		
        		TaskFacade.make().launchTask(schedule, SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER));
        	}
        	
        } catch (TaskException ex) {
        	bulkResultsWindow.addError(dppInfo.getName(), ELFunctions.getMessageWithParams(ex.getMsgKey(), ex.getVarArgs()), "error");
    		bulkResultsWindow.addErrorCount();
        }
        if(!policies.isEmpty()) {
            Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.running", new Object[] { policies.element().getName() }));
            Events.echoEvent("onDoBulkRun", this, policies);
        }
        else {

            bulkResultsWindow.display();
        }		
	}
	
	public void onClick$okAnchor(Event event) {
		filterForStats(DataProtectionPolicyState.SUCCESS);
	}
	
	public void onClick$warningAnchor(Event event) {
		filterForStats(DataProtectionPolicyState.ALERT);		
	}
	
	public void onClick$errorAnchor(Event event) {
		filterForStats(DataProtectionPolicyState.FAILED);	
	}
	
	public void onClick$unknownAnchor(Event event) {
		filterForStats(DataProtectionPolicyState.UNKNOWN);	
	}
	
	/**
	 * With a localFilter, reset only removes the state and enabled filters that the stat anchors
	 * added, and the agent filters stay. Otherwise the whole session filter is dropped.
	 */
	public void onClick$resetListFilterAnchor(Event event) {
		if ( localFilter == null ) {
			clearListFilter();
		}
		else { 
			filterForStats(null);
		}
	}
	
	/**
	 * A checkbox inside a row reaches this handler as a ForwardEvent, so the original CheckEvent
	 * is unwrapped first.
	 */
	public void onCheck$policyCheckbox(Event event) {
		
		// We are being forwarded from another component; use the original event.
		if ( event instanceof ForwardEvent ) {
			event = (Event) ((ForwardEvent) event).getOrigin();
		}
		
		if ( !(event instanceof CheckEvent) ) {
			throw new IllegalArgumentException("Got something other than a CheckEvent for an onCheck handler");
		}
		
		boolean checked = ((CheckEvent) event).isChecked();
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		if(checked) {
			checkedItems.add(dppInfo.getTaskInstanceID());
		} else {
			checkedItems.remove(dppInfo.getTaskInstanceID());
		}
		updateCheckAllCheckbox();
		setButtonStates();
	}
	

	public void onClick$clearAllChecked(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoClearAllChecked", this, null);
	}
	/**
	 * Clears checks on every page. Each row is written back with set() so the model notifies the
	 * listbox to redraw it.
	 */
	public void onDoClearAllChecked(Event evt) {
		checkedItems.clear();
		for(int x = 0; x < policiesListModel.getSize(); x++) {
			Controller.SelectableDPPInfo dppInfo = policiesListModel.get(x);
			dppInfo.setSelected(false);
			policiesListModel.set(x, dppInfo);
		}		
		setButtonStates();
		Clients.clearBusy();
	}
	
	public void onCheck$checkAllCheckbox(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onDoCheckAll", this, null);
	}
	/**
	 * Check-all only adds or removes the current page's rows. Checks on other pages are kept.
	 */
	public void onDoCheckAll(Event event) {
		
		updateActivePageItems();
		if(checkAllCheckbox.isChecked()) {
			checkedItems.addAll(activePageItems);
		} else {
			checkedItems.removeAll(activePageItems);
		}

		for(int x = 0; x < policiesListModel.getSize(); x++) {
			
			Controller.SelectableDPPInfo dppInfo = policiesListModel.get(x);
			if ( checkedItems.contains(dppInfo.getTaskInstanceID())) {
				dppInfo.setSelected(true);
			}
			else {
				dppInfo.setSelected(false);
			}
			
			policiesListModel.set(x, dppInfo);
		}
		setButtonStates();
		Clients.clearBusy();
	}
	
	private void removePolicyFromCheckedList(UUID taskInstanceID) {
		checkedItems.remove(taskInstanceID);
	}
	
	public void onSelect$policiesListbox(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
		Events.postEvent(new Event("onPolicySelected", null, dppInfo));
	}
	
	public void onOK$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	public void onChange$itemsPerPage(Event event) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onItemsPerPageChanged", this, null);
	}
	
	/**
	 * A new page size changes which rows are on each page, so the model and check-all state are
	 * rebuilt.
	 */
	public void onItemsPerPageChanged(Event event) {
		
		Clients.clearBusy();
		
		setItemsPerPage(
			RESULTS_PER_PAGE_KEY, 
			itemsPerPage, 
			listPager, 
			DEFAULT_MAX_ITEMS_PER_PAGE, 
			DEFAULT_ITEMS_PER_PAGE
		);
		
		updatePoliciesListModel();
	}
	
	public void onPaging$listPager(Event evt) {
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.processing"));
		Events.echoEvent("onListPagerPaging", this, null);
	}
	
	public void onListPagerPaging(Event event) {	
		updateCheckAllCheckbox();
		Clients.clearBusy();
	}
	
	protected void onPolicyCreated(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();
		// Policy events arrive on an application-wide queue from every session, so each one is
		// checked against this user's permission on the agent.
		if ( !SessionUtil.userHasAgentPermission(dppInfo.getAgent(), GrantedAgentPermission.POLICY) ) {
			return;
		}
		// New policies are added whatever the active filter is, as long as the user has POLICY
		// permission on the agent.
		if(!policiesListModel.contains(dppInfo)) {
			policiesListModel.add(dppInfo);
			flushStats();
			sortPoliciesListModel();
		}
	}
	
	protected void onPolicyUpdated(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();
		if ( !SessionUtil.userHasAgentPermission(dppInfo.getAgent(), GrantedAgentPermission.POLICY) ) {
			return;
		}
		if(policiesListModel.contains(dppInfo)) {
			int index = policiesListModel.indexOf(dppInfo);
			// The incoming object comes from the event, so it carries over the checked state of
			// the row it replaces.
			dppInfo.setSelected(policiesListModel.get(index).getSelected());
			policiesListModel.set(index, dppInfo);
			setButtonStates();
			flushStats();
			sortPoliciesListModel();
		}
	}

	protected void onPolicyDeleted(Event event) {
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();
		if ( !SessionUtil.userHasAgentPermission(dppInfo.getAgent(), GrantedAgentPermission.POLICY) ) {
			return;
		}
		if(policiesListModel.contains(dppInfo)) {
			// The ID is also dropped from checkedItems, so a deleted policy cannot stay counted as
			// selected.
			policiesListModel.remove(dppInfo);
			removePolicyFromCheckedList(dppInfo.getTaskInstanceID());
			setButtonStates();
			flushStats();
			sortPoliciesListModel();
		}
	}
	
	/**
	 * Rebuilds the model from the current filter. localFilter takes precedence over the session
	 * filter. Checked flags are reapplied from checkedItems, and the listbox selection is restored
	 * when the selected policy is still present.
	 */
	protected void updatePoliciesListModel() {
		
		durationTimer.start();
		
		PolicyListFilter filter = localFilter;
		
		if ( localFilter == null ) {
			filter = (PolicyListFilter) getAttribute("policyListFilter", 4);
		}
		
		Listitem listitem = policiesListbox.getSelectedItem();
		Controller.SelectableDPPInfo selected = (listitem != null) ? (Controller.SelectableDPPInfo) listitem.getValue() : null;
		
		policiesListModel.clear();

		// The full list is built fresh on each call. The filter only narrows it.
		List<Controller.SelectableDPPInfo> policies = 
			(filter != null) ? filter.filter(getFullDPPInfoList()) : getFullDPPInfoList();

		// When nothing is checked, the policies are added exactly as built, without resetting
		// their flags.
		if ( !checkedItems.isEmpty() ) {
			for ( Controller.SelectableDPPInfo policy : policies ) {
				if ( checkedItems.contains( policy.getTaskInstanceID()) ) {
					policy.setSelected(true);
				} else {
					policy.setSelected(false);
				}
				policiesListModel.add(policy);
			}
		}
		else {
			policiesListModel.addAll(policies);
		}

		if(selected != null && policiesListModel.contains(selected)) {
			policiesListbox.setSelectedIndex(policiesListModel.indexOf(selected));	
		}
	
		sortPoliciesListModel();
		updateCheckAllCheckbox();
		setButtonStates();
		
		// The page view time is shown only when displayPageViewTimes is set.
		if ( displayPageViewTimes ) {
			pageViewTime.setValue(durationTimer.getMillisDifferenceString("Labels.UI.page-view-time"));
		}
	}
	
	/**
	 * With no rows on the current page the loop never runs, so the box ends up checked. After a
	 * reload, setButtonStates runs next and unchecks it when nothing is selected.
	 */
	private void updateCheckAllCheckbox(){
		updateActivePageItems();
		boolean allVisibleRowsChecked = true;
		for(UUID id : activePageItems) {
			if(!checkedItems.contains(id)) {
				allVisibleRowsChecked = false;
			}
		}
		checkAllCheckbox.setChecked(allVisibleRowsChecked);
	}
	
	private void updateActivePageItems(){
		List<Controller.SelectableDPPInfo> activePagePolicies = new ArrayList<Controller.SelectableDPPInfo>(getSubListForPage(listPager, itemsPerPage.getValue(), policiesListModel));
		activePageItems.clear();
		for(Controller.SelectableDPPInfo policy : activePagePolicies) {
			activePageItems.add(policy.getTaskInstanceID());
		}		
	}
	
	/**
	 * Sorting uses the listbox's currently sorted header. With no sorted header the order is left
	 * as it is, which is why afterCompose sorts by name itself.
	 */
	protected void sortPoliciesListModel() {
		Listheader listheader = policiesListbox.getSortedHeader();
		if ( listheader == null )  {
			return;
		}
		Boolean ascending = listheader.getSortDirection().equals("ascending");
		Comparator<Controller.SelectableDPPInfo> comparator = ascending ? listheader.getSortAscending() : listheader.getSortDescending();
		policiesListModel.sort(comparator, ascending);
	}
	
	/**
	 * An agentID filter in localFilter takes precedence over user permissions. Only UUIDFilters
	 * with a value that names an existing agent count. If none resolve, a super user falls through
	 * to all policies, while any other user gets an empty list. A super user with no agent filter
	 * also gets all policies.
	 */
	protected List<Controller.SelectableDPPInfo> getFullDPPInfoList() {
		List<Controller.SelectableDPPInfo> dppInfoList = new ArrayList<Controller.SelectableDPPInfo>();
		
		User currentUser = SessionUtil.getCurrentUser();
		List<Agent> agents = new ArrayList<Agent>();
		
		if ( localFilter != null && localFilter.getPropertyFilters("agentID") != null ) {			
			
			List<Filter<?>> idFilters = localFilter.getPropertyFilters("agentID"); 
			
			for ( Filter<?> filter : idFilters ) {
				
				if ( !(filter instanceof UUIDFilter) ) {
					continue;
				}
				
				UUID agentId = ((UUIDFilter) filter).getValue();

				if ( agentId == null ) {
					continue;
				}

				Agent agent = AgentFacade.make().getAgentById(agentId);

				if ( agent == null ) {
					continue;
				}

				agents.add(agent);
			}
		}
		else if ( !currentUser.isSuperUser() ) {
			// The user is not a super user, so we only show policies they have permission to see
			agents.addAll(UserFacade.make().getAgentsWithPolicyPermissions(currentUser));
		}
		
		if ( agents.isEmpty() &&  currentUser.isSuperUser() ) {
			// No agents were selected and the user is a super user, 
			// so they have access to all policies
			for( TaskInstance instance : PolicyFacade.make().getAllPolicies()) {
				dppInfoList.add(new Controller.SelectableDPPInfo(instance));      
			}
		}
		else {
			// Add polices for each agent
			for ( Agent agent : agents ) {
				for( TaskInstance instance : AgentFacade.make().getDataProtectionPolicies(agent)) {
					dppInfoList.add(new Controller.SelectableDPPInfo(instance));      
				}
			}
		}
	   
		return dppInfoList;
	}

	
	/**
	 * Bulk enable is allowed only when every selected policy is disabled, and bulk disable only
	 * when every selected policy is enabled. "enable" becomes true when a selected row is already
	 * enabled, and that disables the Enable button. For example, one enabled and one disabled row
	 * selected makes both buttons disabled. The loop stops once both flags are true, because
	 * nothing can change after that.
	 */
	protected void setButtonStates() {
		
		boolean create = false;
		boolean disable = false;
		boolean enable = false;
		
		boolean anySelected = false;
		
		for(int x = 0; x < policiesListModel.size(); x++) {
			create = true;
			Controller.SelectableDPPInfo info = policiesListModel.get(x);				
			if ( info.getSelected() ) {
			 	anySelected = true;
				if ( info.getEnabled() ) {
					enable = true;
				}
				else {
					disable = true;
				}	
				if(disable && enable) break;	
			}	
		}	
		// Create is disabled only when the list has at least one row and cloud backup is enabled.
		// An empty list always leaves it enabled.
		createPolicyButton.setDisabled(create && CDPServerFacade.make().isCloudBackupEnabled());
		bulkEnableButton.setDisabled(anySelected ? enable : true);
		bulkDisableButton.setDisabled(anySelected ? disable : true);  
		bulkDeleteButton.setDisabled(anySelected ? false : true);
		policyListBulkEditButton.setDisabled(anySelected ? false : true);
		// Run also needs an active task scheduler. This is checked only when the button states are
		// computed, not when the bulk run executes.
		bulkRunButton.setDisabled(anySelected && TaskSchedulerWrapper.isSchedulerActive() ? false : true);
		clearAllChecked.setDisabled(anySelected ? false : true);
		if ( !anySelected ) {
			checkAllCheckbox.setChecked(false);
		}
	}
	
	/**
	 * Counts come from the full list, which is scoped only by localFilter's agents and never by
	 * the session filter. Disabled policies are skipped. Any state other than ALERT, SUCCESS or
	 * FAILED counts as unknown. The stats bean is rebound and reloaded each time, and nothing
	 * happens at all on a CSBM build.
	 */
	protected void flushStats() {
	 
		if ( LicenseFacade.make().isCSBMBuild()) {
			return;
		}
		DashboardStatistics stats = new DashboardStatistics();
		 
		for( Controller.SelectableDPPInfo info : getFullDPPInfoList()) {
			if ( !info.getEnabled() ) {
				continue;
			}
			switch(info.getState()) {
				case ALERT: {
					stats.incrementWarningCount();	
					break;
				}
				case SUCCESS: {
					stats.incrementOkCount();
					break;
				}
				case FAILED: {
					stats.incrementErrorCount();
					break;
				}
				default: {
					stats.incrementUnknownCount();				
				}
			}
		}
		binder.bindBean("stats", stats);
		binder.loadAll();
	}
	
	/**
	 * A null state removes the state and enabled filters. Any other state filters for that state
	 * among enabled policies only, which matches how flushStats counts. A localFilter is edited in
	 * place and the list refreshes here. Otherwise a new filter containing only these entries
	 * replaces the session filter, and every listener on the session queue, this window included,
	 * reloads.
	 */
	protected void filterForStats(DataProtectionPolicyState state) {
		
		ArrayList<DataProtectionPolicyTask.DataProtectionPolicyState> states = new ArrayList<DataProtectionPolicyTask.DataProtectionPolicyState>();
		states.add(state);
		
		ArrayListFilter stateFilter = new ArrayListFilter();
		stateFilter.setAllowNull(false);
		stateFilter.setShouldContain(true);
		stateFilter.setValue(states);
		
		BooleanFilter enabledFilter = new BooleanFilter();
		enabledFilter.setAllowTrue(true);
		enabledFilter.setAllowFalse(false);
		enabledFilter.setAllowNull(false);
		
		PolicyListFilter filter;
		if ( localFilter != null ) {
			filter = (PolicyListFilter) localFilter;
			// We must remove filters otherwise we will have 2 enabled filters
			filter.removeAllPropertyFilters("state");
			filter.removeAllPropertyFilters("enabled");
		} else {
			filter = new PolicyListFilter();
		}
		
		if ( state != null ) {
			filter.addPropertyFilter("state", stateFilter);
			filter.addPropertyFilter("enabled", enabledFilter);
		}
		
		
		if ( localFilter == null ) {
			Executions.getCurrent().getSession().setAttribute("policyListFilter", filter);
			EventQueues.lookup("policyEventQueue", "session", true).publish(new Event("onPolicyFilterChanged", null, null));	
		} else {
			updatePoliciesListModel();
			flushStats();
		}
		
	}

	protected void clearListFilter() {
		Executions.getCurrent().getSession().removeAttribute("policyListFilter");
		EventQueues.lookup("policyEventQueue", "session", true).publish(new Event("onPolicyFilterChanged", null, null));
	}
	
	/**
	 * Returns only rows in the current model with their flag set, in model order. Checked policies
	 * hidden by the filter are left out, and the result is empty rather than null when nothing is
	 * selected.
	 */
	@Nonnull
	public List<Controller.SelectableDPPInfo> getSelectedPolicies(){
		
		List<Controller.SelectableDPPInfo> policies = new ArrayList<Controller.SelectableDPPInfo>();
		
		for( int x = 0; x < policiesListModel.getSize(); x++ ) {
			Controller.SelectableDPPInfo dppInfo = policiesListModel.getElementAt(x);
			if ( dppInfo.getSelected() ) {
				policies.add(dppInfo);
			}
		}
		return policies;
	}
	
	/**
	 * Adds a default verification task first when the policy has none and records its ID on the
	 * row. The disk safe password is then fetched asynchronously, and onSetEncryptionKey
	 * continues.
	 */
	public void onClick$verifyDiskSafe(Event event) {
		
    	Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) WebUtil.getRowBindingData(event);
	    
		if ( dppInfo == null) {
			return;
		}

		if ( dppInfo.getDiskSafeVerificationTaskInstanceID() == null ) {
  
        	
			try {

				UUID verificationTaskInstanceID = PolicyFacade.make().addDefaultDiskSafeVerificationTaskToPolicy(SessionUtil.buildActivitySource(), dppInfo, SessionUtil.getCurrentUser());
				dppInfo.setDiskSafeVerificationTaskInstanceID(verificationTaskInstanceID);
			}
			catch (PolicyException ex) {
				showErrorBox(ex.getMsgKey(), ex.getVarArgs());
				return;
			}
		}

    	Clients.showBusy(ELFunctions.getMessage("Messages.UI.scheduling-disk-safe-verification"));
    	SessionUtil.retrieveDiskSafePassword(dppInfo.getPointer().getId(), dppInfo, this, "onSetEncryptionKey");
    }

    public void onSetEncryptionKey(Event event) {
    	Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();
        
        DiskSafeTaskInstance diskSafeVerificationTaskInstance = (DiskSafeTaskInstance) TaskFacade.make().getTaskInstanceById(dppInfo.getDiskSafeVerificationTaskInstanceID());
        
        EncryptionKey encKey = SessionUtil.getDiskSafeEncryptionKey(this, dppInfo.getPointer().getId());

        // The key is stored on the verification task only when one was obtained. A failure to
        // store it does not stop the run.
        if(encKey != null) {
        	try {
        		TaskFacade.make().setTaskInstanceData(diskSafeVerificationTaskInstance, "encryptionKey", encKey);
        	} catch (PersistenceException e) {
        		
        	}
        }
        	
        Events.echoEvent("onRunVerificationNow", this, event.getData());
        
    }
    
    public void onRunVerificationNow(Event event) {
		
		Clients.clearBusy();
		
		Controller.SelectableDPPInfo dppInfo = (Controller.SelectableDPPInfo) event.getData();		
		DiskSafeTaskInstance diskSafeVerificationTaskInstance = null;
		TaskSchedule diskSafeVerificationTaskSchedule = null;
		
		// The ID can still be missing here, and then an error box is shown instead of launching.
		if ( dppInfo.getDiskSafeVerificationTaskInstanceID() != null ) {
		
			diskSafeVerificationTaskInstance = (DiskSafeTaskInstance) TaskFacade.make().getTaskInstanceById(dppInfo.getDiskSafeVerificationTaskInstanceID());
			diskSafeVerificationTaskSchedule = TaskFacade.make().getPrimaryTaskSchedule(diskSafeVerificationTaskInstance);
			try {
				TaskExecutionContext ctx = TaskFacade.make().launchTask(
						diskSafeVerificationTaskSchedule, SessionUtil.buildExecutedByInformation(TaskExecutedByType.CDP_USER));
				WebUtil.displayTaskWindow(ctx, "/TaskHistory/diskSafeVerification/detail.zul");
			}
			catch (LocalizedException ex) {
				showErrorBox(ex.getMsgKey(), ex.getVarArgs());
			}
		}
		else {
			showErrorBox("Labels.UI.disk-safe-verification-instance-could-not-be-found");
		}
	}
}

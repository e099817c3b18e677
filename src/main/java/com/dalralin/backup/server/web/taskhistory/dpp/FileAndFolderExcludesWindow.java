/*
 * Shows a task run's file and folder exclusions in a listbox by merging advanced exclusion
 * patterns with patterns compiled from a file-browser selection. After composition the window
 * wires its components, fills the list model and listens on the application-scope
 * "taskHistoryEventQueue". A single or batch update for the same context, whose agent the user may
 * view task history for, re-runs setTaskExecutionContext. That setter pulls the OS type, selection
 * model and advanced list from the context data and rebuilds the model. Two checkboxes build a
 * boolean filter on isAdvanced, kept as a component attribute so every later rebuild applies it.
 */
package com.dalralin.backup.server.web.taskhistory.dpp;

import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.filebrowser.selection.ExcludeUtil;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.AgentTaskInstance;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.DiskSafeTaskInstance;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.web.FileExclusionListFilter;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

public class FileAndFolderExcludesWindow extends GenericAbstractWindow implements AfterCompose {
	
	/**
	 * Attribute key for the current FileExclusionListFilter on this component; updateExcludesModel
	 * reads it back, and a missing attribute means every exclusion is listed.
	 */
	protected static final String LIST_FILTER_PARAM_KEY = "fileAndFolderDetailFilter";
	
	
	static final long serialVersionUID = 1L;
	
	/**
	 * Replaced by each setTaskExecutionContext; the empty default lets the first rebuild in
	 * afterCompose compile an empty selection.
	 */
	protected FileBrowserSelectionModel selectionModel = new FileBrowserSelectionModel();
	/**
	 * Listed ahead of the selection-derived patterns by recompileList.
	 */
	protected List<FileExclusion> advancedExcludes = new ArrayList<FileExclusion>();
	/**
	 * Decides whether compiled patterns get backslashes; it keeps its previous value when no OS
	 * type can be found for a new context.
	 */
	protected Boolean windows = false;
	/**
	 * Wired by ConventionWires.wireVariables from the component with the matching id, like the two
	 * checkboxes below.
	 */
	protected Listbox fileExcludesListbox;
	/**
	 * One model instance for the whole window life; rebuilds clear and refill it rather than
	 * replacing it.
	 */
	protected ListModelList<FileExclusion> fileExcludesListModel = new  BindingListModelList<FileExclusion>(new ArrayList<FileExclusion>(),false);
	protected Checkbox selectedExclude;
	protected Checkbox advancedExclude;
			
	protected SelectableTaskExecutionContext taskExecutionContext;
	/**
	 * Set to this in afterCompose; the update handlers call through it.
	 */
	protected FileAndFolderExcludesWindow local;
	
	
	
	
	
	/**
	 * Boolean.compareTo orders false before true, so the descending comparator puts advanced
	 * exclusions (true) first and the ascending one puts selection-derived ones first.
	 */
	public static final Comparator<FileExclusion> EXCLUDE_TYPE_DSC_COMP = new Comparator<FileExclusion>() {
		@Override
		public int compare(FileExclusion o1, FileExclusion o2) {
			return o2.getIsAdvanced().compareTo(o1.getIsAdvanced());
		}	
	};
	
	public static final Comparator<FileExclusion> EXCLUDE_TYPE_ASC_COMP = new Comparator<FileExclusion>() {
		@Override
		public int compare(FileExclusion o1, FileExclusion o2) {
			return o1.getIsAdvanced().compareTo(o2.getIsAdvanced());
		}	
	};
	
	/**
	 * Pattern comparators ignore case, so in ascending order "apps" comes before "Backup" and
	 * "backup" ties with "BACKUP".
	 */
	public static final Comparator<FileExclusion> EXCLUDE_PATTERN_DSC_COMP = new Comparator<FileExclusion>() {

		@Override
		public int compare(FileExclusion o1, FileExclusion o2) {
			return o2.getExclusionPattern().compareToIgnoreCase(o1.getExclusionPattern());
		}
	};
	
	public static final Comparator<FileExclusion> EXCLUDE_PATTERN_ASC_COMP = new Comparator<FileExclusion>() {

		@Override
		public int compare(FileExclusion o1, FileExclusion o2) {
			return o1.getExclusionPattern().compareToIgnoreCase(o2.getExclusionPattern());
		}
	};
	
	/**
	 * Same true/false ordering as the type comparators, applied to the recursive flag.
	 */
	public static final Comparator<FileExclusion> EXCLUDE_RECURSIVE_DSC_COMP = new Comparator<FileExclusion>() {

		@Override
		public int compare(FileExclusion o1, FileExclusion o2) {
			return o2.getIsRecursive().compareTo(o1.getIsRecursive());
		}
	};
	
	public static final Comparator<FileExclusion> EXCLUDE_RECURSIVE_ASC_COMP = new Comparator<FileExclusion>() {

		@Override
		public int compare(FileExclusion o1, FileExclusion o2) {
			return o1.getIsRecursive().compareTo(o2.getIsRecursive());
		}
	};
	
	
	
	@Override
	public void afterCompose() {
		
		// Wiring must come before updateExcludesModel and the checkbox handlers, which use the
		// wired fields; addForwards routes child events to methods such as
		// onCheck$selectedExclude.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this); // forward to ON*
		
		// Fills the list from the empty defaults before any context is set.
		updateExcludesModel();
		
		local = this;
		
		// The application scope lets updates published from any session reach this window; event
		// names other than the two below are ignored.
		this.addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>(){
			@SuppressWarnings("unchecked")
			@Override
			public void onEvent(Event event) throws Exception {

				String eventName = event.getName();
				if(eventName.equals("onTaskUpdated")) {
					FileAndFolderExcludesWindow.this.onTaskUpdate(event);
				} else if (eventName.equals("onTasksUpdated")) {
					FileAndFolderExcludesWindow.this.onTasksUpdate(event);
				}
				
			}
		});
		
	}
	
	
	/**
	 * Drops updates for agents the current user lacks TASK_HISTORY permission on, or for a context
	 * other than the one shown; a match is reapplied so the list reloads from its newer context
	 * data.
	 */
	private void onTaskUpdate(Event event) {
		SelectableTaskExecutionContext ctx = (SelectableTaskExecutionContext)event.getData();
		if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
			return;
		}
		if(!ctx.equals(local.getTaskExecutionContext())) {
			return;
		}
		local.setTaskExecutionContext(ctx);
	}
	@SuppressWarnings("unchecked")
	private void onTasksUpdate(Event event) {
		List<SelectableTaskExecutionContext> contexts = (List<SelectableTaskExecutionContext>)event.getData();
		
		for(SelectableTaskExecutionContext ctx : contexts) {
			if(!SessionUtil.userHasAgentPermission(ctx.getAgent(), GrantedAgentPermission.TASK_HISTORY)) {
				continue;
			}
			if(!ctx.equals(getTaskExecutionContext()) ) {
				continue;
			}
			local.setTaskExecutionContext(ctx);
			break;
		}
	}
	
	public SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}
	@SuppressWarnings("unchecked")
	public void setTaskExecutionContext(SelectableTaskExecutionContext taskExecutionContext) {
		this.taskExecutionContext = taskExecutionContext;
		
		AgentOSType agentOSType = (AgentOSType)taskExecutionContext.getContextData("agentOS");
		if(agentOSType == null) {
			com.dalralin.backup.server.om.pojo.Agent agent = taskExecutionContext.getAgent();
			if(agent == null) {
				TaskInstance taskInstance = taskExecutionContext.getTaskInstance();
				if(taskInstance != null) {
					if(taskInstance instanceof AgentTaskInstance) {
						agent = ((AgentTaskInstance)taskInstance).getAgent();
					} else if ( taskInstance instanceof DiskSafeTaskInstance ) {
						DiskSafePointer dsp = ((DiskSafeTaskInstance)taskInstance).getDiskSafePointer();
						if(dsp != null) {
							agent = dsp.getAgent();
						}
					} 
				
				}
			}
			if(agent != null) {
				agentOSType = agent.getAgentOSType();
			}
		}
		
		// Only a found OS type overwrites the flag; otherwise the previous value stays.
		if(agentOSType != null) {
			windows = (agentOSType == AgentOSType.WINDOWS);
		}
		
		// Missing entries fall back to empty values so recompileList always has a selection model
		// and a list.
		this.selectionModel = (FileBrowserSelectionModel)taskExecutionContext.getContextData("dataProtectionPolicyExcludesModel");
		
		if(this.selectionModel == null) {
			this.selectionModel = new FileBrowserSelectionModel();
		}
		
		this.advancedExcludes = (List<FileExclusion>)taskExecutionContext.getContextData("dataProtectionPolicyAdvancedExcludes");
		if(this.advancedExcludes == null) {
			this.advancedExcludes = new ArrayList<FileExclusion>();
		}
		
		// Rebuild runs last, after both inputs and the OS flag are set.
		updateExcludesModel();
	}
	

	public ListModel<FileExclusion> getFileExcludesModel(){
		return this.fileExcludesListModel;
	}
	
	
	public FileBrowserSelectionModel getSelectionModel() {
		return selectionModel;
	}
	public void setSelectionModel(FileBrowserSelectionModel selectionModel) {
		this.selectionModel = selectionModel;
	}
	public List<FileExclusion> getAdvancedExcludes() {
		return advancedExcludes;
	}
	public void setAdvancedExcludes(List<FileExclusion> advancedExcludes) {
		this.advancedExcludes = advancedExcludes;
	}
	public Boolean getWindows() {
		return windows;
	}
	
	
	/**
	 * Returns the same flag as getWindows, giving bindings both getter forms.
	 */
	public Boolean isWindows() {
		return this.windows;
	}
	
	
	
	public void setWindows(Boolean windows) {
		this.windows = windows;
	}
	
	
	/**
	 * Builds a new list on each call: advanced patterns unchanged, then compiled selection
	 * patterns; on Windows each compiled pattern is changed in place, so "C:/Users/tmp" becomes
	 * "C:\Users\tmp".
	 */
	protected List<FileExclusion> recompileList(){
		List<FileExclusion> allExclusions = new ArrayList<>();
		allExclusions.addAll(advancedExcludes);
		List<FileExclusion> selectedExclusions = ExcludeUtil.compileSelectedExclusions(selectionModel, windows);
		if(windows) {
			// Convert slashes to backslashes
			for(FileExclusion fileExclusion : selectedExclusions) {
				fileExclusion.setExclusionPattern(fileExclusion.getExclusionPattern().replace('/','\\'));
			}
		}
		allExclusions.addAll(selectedExclusions);
		
		return allExclusions;
	}
	
	
	
	@SuppressWarnings("unchecked")
	public void onCheck$selectedExclude(Event evt) {
		
		updateExclusionFilter();
	}
	
	@SuppressWarnings("unchecked")
	public void onCheck$advancedExclude(Event evt) {
	
		updateExclusionFilter();
	}
	
	/**
	 * selectedExclude admits rows with isAdvanced false and advancedExclude rows with true; with
	 * only advancedExclude checked, just advanced patterns are shown, and with neither checked the
	 * list empties.
	 */
	protected void updateExclusionFilter(){
		FileExclusionListFilter listFilter = new FileExclusionListFilter();
		BooleanFilter filter =  new BooleanFilter();
		filter.setAllowFalse(selectedExclude.isChecked());
		filter.setAllowTrue(advancedExclude.isChecked());
		listFilter.addPropertyFilter("isAdvanced", filter);
		// Stored on the component so rebuilds triggered later by context updates keep the same
		// filter.
		setAttribute(LIST_FILTER_PARAM_KEY, listFilter);
		
		

		updateExcludesModel();
		List<FileExclusion>filteredExclusions = listFilter.filter(this.recompileList());
		// Hands the refilled shared model back to the listbox.
		fileExcludesListbox.setModel(fileExcludesListModel);
		
	}
	
	/**
	 * Clears and refills the bound model; with no filter attribute, the full recompiled list is
	 * shown.
	 */
	protected void updateExcludesModel(){
		FileExclusionListFilter filter = (FileExclusionListFilter)getAttribute(LIST_FILTER_PARAM_KEY);
		fileExcludesListModel.clear();
		if(filter == null) {
			fileExcludesListModel.addAll(this.recompileList());
		} else {
			fileExcludesListModel.addAll(filter.filter(this.recompileList()));
		}

		
	}
	
	
	
	

}

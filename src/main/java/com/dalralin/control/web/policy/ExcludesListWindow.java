/*
 * Shows a policy's file exclusions in a listbox, merging its advanced exclusion entries with
 * entries built from its file-browser selection. Setting the policy, the selection model or the
 * advanced list rebuilds the whole list through recompileList. Two checkboxes narrow the list by
 * each entry's isAdvanced property. The window listens on an application-wide policy queue, so it
 * reloads the policy when it is updated and clears the list when it is deleted. afterCompose must
 * run before any setter, because every refresh writes to the wired listbox.
 */
package com.dalralin.control.web.policy;

import com.dalralin.backup.server.om.pojo.ExcludeUtil;
import com.dalralin.backup.server.om.pojo.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.GrantedAgentPermission;
import com.dalralin.control.web.ELFunctions;
import com.dalralin.backup.server.web.FileExclusionListFilter;
import com.dalralin.control.web.component.GenericAbstractWindow;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.control.web.session.SessionUtil;
import com.dalralin.web.dispatcher.Dispatcher;
import com.dalralin.web.dispatcher.DispatcherException;
import com.dalralin.web.dispatcher.DispatcherFactory;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Page;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

public class ExcludesListWindow extends GenericAbstractWindow  implements AfterCompose
{
	


	/**
	 * The three component fields below are filled by wireVariables in afterCompose, matched to
	 * child components with the same ids.
	 */
	static final long serialVersionUID = 1L;
	protected Controller.SelectablePolicy policy;
	protected FileBrowserSelectionModel selectionModel = null;
	protected List<FileExclusion> advancedExcludes = null;
	/**
	 * Cleared to false unless the policy's agent reports a Windows OS type; recompileList uses it
	 * to choose the path separator.
	 */
	protected Boolean windows = false;
	
	protected Listbox fileExcludesListbox;
	protected Checkbox selectedExclude;
	protected Checkbox advancedExclude;
	

	/**
	 * The descending comparators swap the operands of the ascending ones, so each reverses its
	 * twin's order; the pattern pair ignores case, so "abc" sorts before "ABD".
	 */
	private static final Comparator<FileExclusion> EXCLUDE_TYPE_DSC_COMP = new Comparator<FileExclusion>()
	{

		@Override
		public int compare(FileExclusion o1, FileExclusion o2)
		{
			return o2.getIsAdvanced().compareTo(o1.getIsAdvanced());

		}
	};
	private static final Comparator<FileExclusion> EXCLUDE_TYPE_ASC_COMP = new Comparator<FileExclusion>()
	{
		@Override
		public int compare(FileExclusion o1, FileExclusion o2)
		{
			return o1.getIsAdvanced().compareTo(o2.getIsAdvanced());

		}
	};
	private static final Comparator<FileExclusion> EXCLUDE_PATTERN_DSC_COMP = new Comparator<FileExclusion>()
	{

		@Override
		public int compare(FileExclusion o1, FileExclusion o2)
		{
			return o2.getExclusionPattern().compareToIgnoreCase(o1.getExclusionPattern());
		}
	};
	private static final Comparator<FileExclusion> EXCLUDE_PATTERN_ASC_COMP = new Comparator<FileExclusion>()
	{
		@Override
		public int compare(FileExclusion o1, FileExclusion o2)
		{
			return o1.getExclusionPattern().compareToIgnoreCase(o2.getExclusionPattern());
		}
	};
	private static final Comparator<FileExclusion> EXCLUDE_RECURSIVE_DSC_COMP = new Comparator<FileExclusion>()
	{

		@Override
		public int compare(FileExclusion o1, FileExclusion o2)
		{
			return o2.getIsRecursive().compareTo(o1.getIsRecursive());

		}
	};
	private static final Comparator<FileExclusion> EXCLUDE_RECURSIVE_ASC_COMP = new Comparator<FileExclusion>()
	{
		@Override
		public int compare(FileExclusion o1, FileExclusion o2)
		{
			return o1.getIsRecursive().compareTo(o2.getIsRecursive());
		}
	};

	public Comparator<FileExclusion> getExcludeTypeDscComp()
	{
		return EXCLUDE_TYPE_DSC_COMP;

	}

	public Comparator<FileExclusion> getExcludeTypeAscComp()
	{
		return EXCLUDE_TYPE_ASC_COMP;

	}

	public Comparator<FileExclusion> getExcludePatternDscComp()
	{
		return EXCLUDE_PATTERN_DSC_COMP;

	}

	public Comparator<FileExclusion> getExcludePatternAscComp()
	{
		return EXCLUDE_PATTERN_ASC_COMP;

	}

	public Comparator<FileExclusion> getExcludeRecursiveDscComp()
	{
		return EXCLUDE_RECURSIVE_DSC_COMP;

	}

	public Comparator<FileExclusion> getExcludeRecursiveAscComp()
	{
		return EXCLUDE_RECURSIVE_ASC_COMP;

	}
	
	/**
	 * Kept so onPageDetached can unsubscribe this exact instance from the shared queue.
	 */
	private EventListener policyEventListener;

	/**
	 * Wiring comes first so that the listbox and checkboxes exist and the onCheck handlers are
	 * forwarded before any event arrives.
	 */
	@Override
	public void afterCompose()
	{
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		// The queue has application scope and is created on first lookup, so every open window of
		// this kind receives every policy event.
		EventQueues.lookup("policyEventQueue", "application", true).subscribe(
				policyEventListener = new EventListener(){

					@Override
					public void onEvent(Event event)
							throws Exception
					{
						String eventName = event.getName();
						if(eventName.equals("onPolicyUpdated")){
							onPolicyUpdate(event);
						}else if(eventName.equals("onPolicyDeleted")){
							onPolicyDelete(event);
						}
					}
					
				}
		);

	}

	/**
	 * Unsubscribing here stops an application-scoped queue from holding on to a window whose page
	 * is gone.
	 */
	@Override
	public void onPageDetached(Page page)
	{
		super.onPageDetached(page);
		if (policyEventListener != null)
			EventQueues.lookup("policyEventQueue", "application", true).unsubscribe(policyEventListener);
	}
	
	private void onPolicyUpdate(Event event)
	{
		Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) event.getData();

		// Events for other policies are ignored, since the queue is shared by all policy windows.
		if (!selectablePolicy.equals(this.policy)) {
			return;
		}
		
		try {
			Clients.showBusy(ELFunctions.getMessage("Labels.UI.policy"));
			
			// The policy is fetched again through the dispatcher, and setPolicy rebuilds the
			// exclusion list from that fresh copy.
			setPolicy(new Controller.SelectablePolicy(
					DispatcherFactory
							.dispatcher(Dispatcher.Application.DCC)
							.requestPolicy(DispatcherPolicyConverter.convertFromSelectablePolicy(selectablePolicy))
			));
		} catch (DispatcherException e) {
			this.showErrorBox(false, e.getMsgKey(), new Object[] { selectablePolicy.getName() });
			return;
		} finally {
			// Runs on success and on failure alike, so the busy overlay never stays up after a
			// dispatcher error.
			Clients.clearBusy();
		}
	}
	private void onPolicyDelete(Event event){
		Controller.SelectablePolicy selectablePolicy = (Controller.SelectablePolicy) event.getData();

		// Users without POLICY permission on the agent keep their current list, and so do windows
		// showing another policy.
		if (!SessionUtil.userHasAgentPermission(selectablePolicy.getAgent(), GrantedAgentPermission.POLICY)) {
			return;
		}
		if (!selectablePolicy.equals(this.policy)) {
			return;
		}
		
		fileExcludesListbox.setModel((ListModel) null);
	}

	/**
	 * A null policy is stored but leaves the other fields and the listbox as they were.
	 */
	public void setPolicy(Controller.SelectablePolicy policy)
	{
		this.policy = policy;
		if (policy == null)
		{
			return;
		}
		this.windows = (policy.getAgent() != null) && (Agent.AgentOSType.WINDOWS.equals(policy.getAgent().getAgentOSType()));

		this.selectionModel = policy.getFileBrowserSelectionModel();
		
		this.advancedExcludes = policy.getAdvancedExclusions();

		refreshListModel();
	}

	public FileBrowserSelectionModel getSelectionModel()
	{
		return selectionModel;
	}

	public void setSelectionModel(FileBrowserSelectionModel selectionModel)
	{
		this.selectionModel = selectionModel;
		refreshListModel();
	}

	public List<FileExclusion> getAdvancedExcludes()
	{
		return advancedExcludes;
	}

	public void setAdvancedExcludes(List<FileExclusion> advancedExcludes)
	{
		this.advancedExcludes = advancedExcludes;
		refreshListModel();
	}

	public Boolean getWindows()
	{
		return windows;
	}
	
	public Boolean isWindows()
	{
		return windows;
	}

	/**
	 * Advanced entries come first and the entries compiled from the selection follow, so a rebuild
	 * keeps that grouping.
	 */
	protected List<FileExclusion> recompileList()
	{
		List<FileExclusion> allExclusions = new ArrayList<FileExclusion>();
		allExclusions.addAll(this.advancedExcludes);

		List<FileExclusion> selectedExclusions = ExcludeUtil.compileSelectedExclusions(this.selectionModel, windows);
		
		// Only the compiled selection entries get their slashes turned into backslashes, e.g.
		// "C:/Users/data" becomes "C:\Users\data"; advanced entries are left unchanged.
		if (windows) {
			for (FileExclusion f : selectedExclusions) {
				f.setExclusionPattern(f.getExclusionPattern().replace('/', '\\'));
			}
		}

		allExclusions.addAll(selectedExclusions);
		return allExclusions;
	}

	/**
	 * Shows the full recompiled list and ignores the checkbox state; updateExclusionFilter is the
	 * path that applies the filter.
	 */
	protected void refreshListModel()
	{
		this.fileExcludesListbox.setModel(new ListModelList(recompileList()));
	}
	
	/**
	 * Rebuilds from recompileList rather than from the current model, so unticking and then
	 * ticking a box brings the entries back.
	 */
	protected void updateExclusionFilter(){

		FileExclusionListFilter listFilter = new FileExclusionListFilter();
		
		BooleanFilter filter;
		
		filter = new BooleanFilter();
		// Selected-exclude feeds the filter's allow-false setting and advanced-exclude its
		// allow-true setting, both on the isAdvanced property.
		filter.setAllowFalse(this.selectedExclude.isChecked());
		filter.setAllowTrue(this.advancedExclude.isChecked());
		listFilter.addPropertyFilter("isAdvanced", filter);
		
		List<FileExclusion> filteredExclusions = listFilter.filter(this.recompileList());
		
		this.fileExcludesListbox.setModel(new ListModelList(filteredExclusions));
	}
	
	/**
	 * Both checkbox handlers reach this class through addForwards and rerun the same filter.
	 */
	public void onCheck$selectedExclude(Event evt){
		updateExclusionFilter();
	}
	
	public void onCheck$advancedExclude(Event evt){
		updateExclusionFilter();
	}
}

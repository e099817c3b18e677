/*
 * Shows a policy's file exclusions in one list box and lets the user filter them by kind. Setting
 * a policy loads two sources from its data protection policy: a file browser selection model and a
 * list of advanced exclusions. recompileList merges the two, turning selected paths into exclusion
 * entries, and the list box is rebuilt from that merged list. Two application-scope event queues
 * keep the held policy current and clear the list when that policy is deleted. The sort
 * comparators are exposed through getters so the page can bind column sorting to them.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.om.pojo.FileExclusion;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.facade.policy.info.PolicyInfo;
import com.dalralin.backup.server.filebrowser.selection.ExcludeUtil;
import com.dalralin.backup.server.filebrowser.selection.FileBrowserSelectionModel;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.GrantedAgentPermission;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.web.FileExclusionListFilter;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.control.web.filter.BooleanFilter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.ListModel;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Listbox;

public class ExcludesListWindow extends
		GenericAbstractWindow implements AfterCompose {
			
	private static final long serialVersionUID = 1L;
	/**
	 * Null until setSelectablePolicy is given a policy, and the event handlers ignore every event
	 * while it stays null.
	 */
	protected Controller.SelectablePolicy selectablePolicy;
	protected FileBrowserSelectionModel selectionModel;	
	protected List<FileExclusion> advancedExcludes = new ArrayList<FileExclusion>();
	/**
	 * Decides in recompileList whether selected paths are rewritten with backslashes, and is
	 * passed on to ExcludeUtil.
	 */
	protected Boolean windows = false;
	/**
	 * These three components are filled in by wireVariables in afterCompose, matched by component
	 * id, so anything that touches them must run after that.
	 */
	protected Listbox fileExcludesListbox;
	protected Checkbox selectedExclude;
	protected Checkbox advancedExclude;
        
        public Comparator<FileExclusion> getExcludeTypeDscComp() {
            return EXCLUDE_TYPE_DSC_COMP;
        }
        
        public Comparator<FileExclusion> getExcludeTypeAscComp() {
            return EXCLUDE_TYPE_ASC_COMP;
        }
        
        public Comparator<FileExclusion> getExcludePatternDscComp() {
            return EXCLUDE_PATTERN_DSC_COMP;
        }
        
        public Comparator<FileExclusion> getExcludePatternAscComp() {
            return EXCLUDE_PATTERN_ASC_COMP;
        }
        
        public Comparator<FileExclusion> getExcludeRecursiveDscComp() {
            return EXCLUDE_RECURSIVE_DSC_COMP;
        }
        
        public Comparator<FileExclusion> getExcludeRecursiveAscComp() {
            return EXCLUDE_RECURSIVE_ASC_COMP;
        }	

	/**
	 * Starts with an empty selection model so getSelectionModel and recompileList have one to work
	 * with before any policy is set.
	 */
	public ExcludesListWindow() {
		super();
		selectionModel = new FileBrowserSelectionModel();
	}
	
	public void afterCompose() {		
		// Wiring has to come first: the queue handlers and the onCheck$ methods depend on the
		// wired list box and checkboxes, and addForwards is what routes the checkbox events to
		// those onCheck$ methods.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

		addGlobalEventQueueListener("policyEventQueue", "application",
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();

						if (eventName.equals("onPolicyUpdated"))
							onPolicyUpdate(event);
						else if (eventName.equals("onPolicyDeleted"))
							onPolicyDelete(event);
					}
				});
		
		addGlobalEventQueueListener("policyInfoEventQueue", "application",
				new EventListener<Event>() {
					public void onEvent(Event event) throws Exception {
						String eventName = event.getName();

						if (eventName.equals("policyInfoUpdated"))
							onPolicyInfoUpdate(event);
					}
				});
	}
	
	/**
	 * A null policy is stored but returns early, so the old selection model, the advanced list and
	 * the list box are left unchanged. If the agent lookup finds nothing, windows is false and
	 * paths keep forward slashes. Because it refreshes the list box, this must not run before
	 * afterCompose.
	 */
	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		this.selectablePolicy = selectablePolicy;
		
		if(selectablePolicy == null) {
			return;
		}
		
		Agent agent = AgentFacade.make().getAgentById( selectablePolicy.getAgentUuid() );
		this.windows = (agent != null) && AgentOSType.WINDOWS.equals(agent.getAgentOSType());
	
		this.selectionModel = selectablePolicy.getDataProtectionPolicy().getNormalFileExcludes();
		this.advancedExcludes = selectablePolicy.getDataProtectionPolicy().getAdvancedFileExcludes();
		
		refreshListModel();
	}
	
	/**
	 * Only swaps in the updated policy object, and only when the user holds POLICY permission on
	 * its agent and it equals the held one. The list box is not rebuilt here.
	 */
	private void onPolicyUpdate(Event event) {
		DataProtectionPolicy dpp = (DataProtectionPolicy) event.getData();
		
		if (!SessionUtil.userHasAgentPermission(dpp.getAgentUuid(),
				GrantedAgentPermission.POLICY))
			return;

		if (selectablePolicy == null || !dpp.equals(selectablePolicy.getDataProtectionPolicy()))
			return;
		
		this.selectablePolicy.setDataProtectionPolicy(dpp);		
	}	
	
	private void onPolicyInfoUpdate(Event event) {						
		PolicyInfo policyInfo = (PolicyInfo) event.getData();
			
		// Matching is by disk safe UUID, and it is checked before permission, the reverse of the
		// order used in the other two handlers.
		if(selectablePolicy == null || !policyInfo.getDiskSafeUuid().equals( selectablePolicy.getDiskSafeUuid() ))
			return;
		
		if (!SessionUtil.userHasAgentPermission(selectablePolicy.getAgentUuid(),
				GrantedAgentPermission.POLICY))
			return;
		
		this.selectablePolicy.setPolicyInfo(policyInfo);		
	}
	
	private void onPolicyDelete(Event event) {
		DataProtectionPolicy dpp = (DataProtectionPolicy) event.getData();
		
		if (!SessionUtil.userHasAgentPermission(dpp.getAgentUuid(),
				GrantedAgentPermission.POLICY))
			return;

		if (selectablePolicy == null || !dpp.equals(selectablePolicy.getDataProtectionPolicy()))
			return;
		
		// Clearing the model empties the list box, but the held policy and the exclusion lists are
		// kept.
		this.fileExcludesListbox.setModel((ListModel)null);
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

	/**
	 * Unlike setSelectionModel, this rebuilds the list box straight away.
	 */
	public void setAdvancedExcludes(List<FileExclusion> advancedExcludes) {
		this.advancedExcludes = advancedExcludes;
		refreshListModel();
	}

	public Boolean getWindows() {
		return windows;
	}
	
	public Boolean isWindows() {
		return windows;
	}
	
	/**
	 * Builds a new list with the advanced exclusions first and the selected ones after them. On a
	 * Windows agent only the selected entries are converted, in place, so "C:/data/tmp" becomes
	 * "C:\data\tmp", while advanced patterns keep whatever separators they were saved with.
	 */
	protected List<FileExclusion> recompileList() {
		List<FileExclusion> allExclusions = new ArrayList<FileExclusion>();
		
		allExclusions.addAll(advancedExcludes);
		
		List<FileExclusion> selectedExclusions = ExcludeUtil
				.compileSelectedExclusions(selectionModel, windows);
		
		if(windows) {
			for (FileExclusion fileExclusion : selectedExclusions) {
				fileExclusion.setExclusionPattern(fileExclusion.getExclusionPattern().replace('/', '\\'));
			}			
		}
		
		allExclusions.addAll(selectedExclusions);
		
		return allExclusions;
	}
	
	protected void refreshListModel() {
		fileExcludesListbox.setModel(new ListModelList(recompileList()));
	}
	
	/**
	 * Recompiles from the sources rather than filtering what is already shown, so turning a
	 * checkbox back on brings entries back. The selectedExclude box sets allowFalse and
	 * advancedExclude sets allowTrue for the isAdvanced property. With both unchecked the filter
	 * gets both flags false.
	 */
	protected void updateExclusionFilter() {				
		FileExclusionListFilter listFilter = new FileExclusionListFilter();
		
		BooleanFilter filter = new BooleanFilter();
		
		filter.setAllowFalse(selectedExclude.isChecked());
		filter.setAllowTrue(advancedExclude.isChecked());		
		
		listFilter.addPropertyFilter("isAdvanced", filter);
		
		List<FileExclusion> filteredExclusions = listFilter.filter(recompileList());
		
		fileExcludesListbox.setModel(new ListModelList(filteredExclusions));
	}
	
	public void onCheck$selectedExclude(Event evt) {
		updateExclusionFilter();		
	}
	
	public void onCheck$advancedExclude(Event evt) {
		updateExclusionFilter();		
	}
        
        /**
         * Boolean.compareTo puts false before true, so this descending order lists entries whose
         * isAdvanced is true first, and the ascending one lists them last.
         */
        private static final Comparator<FileExclusion> EXCLUDE_TYPE_DSC_COMP = new Comparator<FileExclusion>() {
            @Override
            public int compare(FileExclusion o1, FileExclusion o2) {
               return o2.getIsAdvanced().compareTo(o1.getIsAdvanced());
            }
        };
        
        private static final Comparator<FileExclusion> EXCLUDE_TYPE_ASC_COMP = new Comparator<FileExclusion>() {
            @Override
            public int compare(FileExclusion o1, FileExclusion o2) {
               return o1.getIsAdvanced().compareTo(o2.getIsAdvanced());
            }
        };

        /**
         * The case-insensitive comparison puts "Temp" and "temp" together. Descending order is
         * made by swapping the operands, not by negating the result.
         */
        private static final Comparator<FileExclusion> EXCLUDE_PATTERN_DSC_COMP = new Comparator<FileExclusion>() {
            @Override
            public int compare(FileExclusion o1, FileExclusion o2) {
               return o2.getExclusionPattern().compareToIgnoreCase( o1.getExclusionPattern() );
            }
        };
        
        private static final Comparator<FileExclusion> EXCLUDE_PATTERN_ASC_COMP = new Comparator<FileExclusion>() {
            @Override
            public int compare(FileExclusion o1, FileExclusion o2) {
               return o1.getExclusionPattern().compareToIgnoreCase( o2.getExclusionPattern() );
            }
        };

        private static final Comparator<FileExclusion> EXCLUDE_RECURSIVE_DSC_COMP = new Comparator<FileExclusion>() {
            @Override
            public int compare(FileExclusion o1, FileExclusion o2) {
               return o2.getIsRecursive().compareTo( o1.getIsRecursive() );
            }
        };
        
        private static final Comparator<FileExclusion> EXCLUDE_RECURSIVE_ASC_COMP = new Comparator<FileExclusion>() {
            @Override
            public int compare(FileExclusion o1, FileExclusion o2) {
               return o1.getIsRecursive().compareTo( o2.getIsRecursive() );
            }
        };		
}

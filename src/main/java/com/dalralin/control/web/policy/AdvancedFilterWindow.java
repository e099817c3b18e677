/*
 * Extends the basic filter popup with a disk safe picker whose choices follow the agents picked in
 * the inherited agent grid. The diskSafes combobox lists, sorted by name, the disk safes of the
 * chosen agents. When no agent is chosen, it lists those of every agent the current user can
 * access for policies. Adding or removing an agent rebuilds that list and trims the disk safe grid
 * to safes whose agent is still chosen.
 */
package com.dalralin.control.web.policy;

import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.web.WebUtil;
import com.dalralin.control.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class AdvancedFilterWindow extends BasicFilterWindow {

	static final long serialVersionUID = 1L;

	/**
	 *  Advanced Filter Specific addon - DiskSafe selection
	 */
	protected Checkbox diskSafesCheckbox;
	protected Combobox diskSafes;
	protected Grid diskSafesGrid;

	/**
	 * Exposed through getDiskSafesModel for binding. The methods below read and replace
	 * diskSafesGrid's own model rather than this field.
	 */
	protected ListModelList diskSafesModel = new BindingListModelList(
			new ArrayList<Agent>(), true);

	protected Checkbox noDiskSafeCheckbox;

	/**
	 * Frequency type
	 */
	protected Checkbox frequencyTypeCheckbox;
	protected Checkbox onDemand;
	protected Checkbox minutely;
	protected Checkbox hourly;
	protected Checkbox daily;
	protected Checkbox weekly;
	protected Checkbox monthly;
	protected Checkbox yearly;

	/**
	 * Last Execution time checkboxes/dateboxes
	 */
	protected Checkbox lastExecutionCheckbox;
	protected Datebox lastExecutionBegin;
	protected Datebox lastExecutionEnd;
	protected Checkbox haveNotRunCheckbox;

	/**
	 * Next Execution time checkboxes/dateboxes
	 */
	protected Checkbox nextExecutionCheckbox;
	protected Datebox nextExecutionBegin;
	protected Datebox nextExecutionEnd;
	protected Checkbox willNotRunCheckbox;

	public AdvancedFilterWindow() {
		super();
	}

	/**
	 * @return the diskSafesModel
	 */
	public ListModelList getDiskSafesModel() {
		return diskSafesModel;
	}

	/**
	 * @param diskSafesModel
	 *            the diskSafesModel to set
	 */
	public void setDiskSafesModel(ListModelList diskSafesModel) {
		this.diskSafesModel = diskSafesModel;
	}

	/**
	 * After the parent adds an agent, the combobox and grid are rebuilt so the new agent's disk
	 * safes become selectable.
	 */
	@Override
	protected void addAgent(Event evt) {
		super.addAgent(evt);
		flushDiskSafeModels();
	}
	/**
	 * Fills the combobox when the window is created. This needs agentsGrid, which afterCompose
	 * wires before onCreate is delivered.
	 */
	public void onCreate(Event evt) {
		diskSafes.setModel(new ListModelList(getSelectableDiskSafes(), true));
	}
	@Override
	public void onClick$removeAgentButton(Event evt) {
		super.onClick$removeAgentButton(evt);
		// Need to perform validation here. If agent was removed, we have
		// to
		// make sure our disksafes are still valid.
		flushDiskSafeModels();
	}

	/**
	 * Always rebuilds the combobox, but prunes the grid only when agents are chosen; with none
	 * chosen, every safe stays. Example: agents A and B chosen, grid holds s1 of A and s2 of B;
	 * removing B leaves a new grid model holding only s1. Membership uses Agent equality via
	 * contains.
	 */
	protected void flushDiskSafeModels() {
		diskSafes.setModel(new ListModelList(getSelectableDiskSafes(), true));
		List<Agent> agents = ((ListModelList) agentsGrid.getModel())
				.getInnerList();
		ListModelList diskSafesModel = (ListModelList) diskSafesGrid.getModel();

		if (!agents.isEmpty()) {
			List<DiskSafe> newList = new ArrayList<DiskSafe>();
			for (DiskSafe pointer : (List<DiskSafe>) diskSafesModel
					.getInnerList()) {
				if (agents.contains(pointer.getAgent())) {
					newList.add(pointer);
				}
			}
			diskSafesGrid.setModel(new ListModelList(newList, true));
		}
	}
	
	public void onOK$diskSafes(Event evt){
		addDiskSafe(evt);
	}

	public void onClick$addDiskSafeButton(Event evt) {
		addDiskSafe(evt);
	}

	/**
	 * Example: agent grid empty and the user can access agents X and Y, so the result is all safes
	 * of X plus all of Y, sorted by DISK_SAFE_COMPARATOR.
	 */
	public List<DiskSafe> getSelectableDiskSafes() {
		List<DiskSafe> diskSafes = new ArrayList<DiskSafe>();
		ListModelList agentsModel = (ListModelList) agentsGrid.getModel();
		if (agentsModel.isEmpty()) {
			User currentUser = SessionUtil.getCurrentUser();
			List<Agent> agents = UserFacade.getInstance()
					.getAgentsWithPolicyAccessForUser(currentUser);
			for (Agent agent : agents) {
				diskSafes.addAll(AgentFacade.getDiskSafesForAgent(agent));
			}
		} else {
			for (Agent agent : (List<Agent>) agentsModel.getInnerList()) {
				diskSafes.addAll(AgentFacade.getDiskSafesForAgent(agent));
			}
		}
		Collections.sort(diskSafes,DISK_SAFE_COMPARATOR);
		return diskSafes;
	}
	
	/**
	 * Null disk safes, then null names, sort last. Other names compare case-sensitively with
	 * String.compareTo.
	 */
	protected static final Comparator<DiskSafe> DISK_SAFE_COMPARATOR = new Comparator<DiskSafe>(){

		@Override
		public int compare(DiskSafe o1, DiskSafe o2) {
			if (o1 == null && o2 == null){
				return 0;
			}
			if (o1 == null){
				return 1;
			}
			if (o2 == null){
				return -1;
			}
			if (o1.getName() == null && o2.getName() == null){
				return 0;
			}
			if (o1.getName() == null){
				return 1;
			}
			if (o2.getName() == null){
				return -1;
			}
			return o1.getName().compareTo(o2.getName());
		}
		
	};

	/**
	 * Does nothing when no item is selected. contains keeps duplicates out, and the grid is shown
	 * once it holds a safe.
	 */
	protected void addDiskSafe(Event evt) {
		if (diskSafes.getSelectedItem() == null)
			return;

		DiskSafe pointer = (DiskSafe) diskSafes.getSelectedItem().getValue();
		ListModelList diskSafesModel = (ListModelList) diskSafesGrid.getModel();

		if (!diskSafesModel.contains(pointer)) {
			diskSafesModel.add(pointer);
		}
		diskSafesGrid.setVisible(true);
	}

	/**
	 * Removes the disk safe bound to the clicked row and hides the grid when it becomes empty.
	 */
	public void onClick$removeDiskSafeButton(Event evt) {
		DiskSafe pointer = (DiskSafe) WebUtil.getRowBindingData(evt);
		ListModelList diskSafesModel = (ListModelList) diskSafesGrid.getModel();

		if (diskSafesModel.contains(pointer)) {
			diskSafesModel.remove(pointer);
		}
		if (diskSafesModel.isEmpty()) {
			diskSafesGrid.setVisible(false);
		}
	}

	@Override
	public PolicyListFilter getListFilter() {
		PolicyListFilter listFilter = super.getListFilter();

		return listFilter;
	}
}

/*
 * Extends the basic policy filter window with filters on disk safes, schedule frequency, and last
 * and next execution dates. Two disk safe models work together: the selectable model lists
 * pointers of the chosen agents, or of every agent the user may manage policies for when none is
 * chosen, and the chosen model holds what the user picked. Adding or removing agents rebuilds the
 * selectable list and drops chosen pointers whose agent is gone. getListFilter adds one property
 * filter per ticked section to the base filter, and validate runs the date box constraints.
 */
package com.dalralin.backup.server.web.policy;

import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.DateFilter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Grid;
import org.zkoss.zul.ListModelList;

public class AdvancedFilterWindow extends BasicFilterWindow {
	static final long serialVersionUID = 1L;
	protected Checkbox diskSafesCheckbox;
	protected Combobox diskSafes;
	protected Grid diskSafesGrid;
	/**
	 * Feeds the combobox; diskSafesModel below feeds the grid of picked disk safes.
	 */
	protected ListModelList<DiskSafePointer> selectableDiskSafesModel = new BindingListModelList<DiskSafePointer>(
			new ArrayList<DiskSafePointer>(), true);
	protected ListModelList<DiskSafePointer> diskSafesModel = new BindingListModelList<DiskSafePointer>(
			new ArrayList<DiskSafePointer>(), true);
	protected Checkbox noDiskSafeCheckbox;
	protected Checkbox frequencyTypeCheckbox;
	protected Checkbox onDemand;
	protected Checkbox minutely;
	protected Checkbox hourly;
	protected Checkbox daily;
	protected Checkbox weekly;
	protected Checkbox monthly;
	protected Checkbox yearly;
	protected Checkbox lastExecutionCheckbox;
	protected Datebox lastExecutionBegin;
	protected Datebox lastExecutionEnd;
	protected Checkbox haveNotRunCheckbox;
	protected Checkbox nextExecutionCheckbox;
	protected Datebox nextExecutionBegin;
	protected Datebox nextExecutionEnd;
	protected Checkbox willNotRunCheckbox;
	/**
	 * Sorts by description, with null pointers and then null descriptions placed last; for
	 * pointers described "b", null and "a" the order is "a", "b", then the null description.
	 */
	protected Comparator<DiskSafePointer> POINTER_COMPARATOR = new Comparator<DiskSafePointer>() {

		public int compare(DiskSafePointer o1, DiskSafePointer o2) {
			if (o1 == null && o2 == null)
				return 0;
			if (o1 == null)
				return 1;
			if (o2 == null)
				return -1;

			if (o1.getDescription() == null && o2.getDescription() == null)
				return 0;
			if (o1.getDescription() == null)
				return 1;
			if (o2.getDescription() == null)
				return -1;
			return o1.getDescription().compareTo(o2.getDescription());
		}

	};

	public ListModelList<DiskSafePointer> getDiskSafesModel() {
		return diskSafesModel;
	}

	public void setDiskSafesModel(ListModelList<DiskSafePointer> diskSafesModel) {
		this.diskSafesModel = diskSafesModel;
	}

	public ListModelList<DiskSafePointer> getSelectableDiskSafesModel() {
		return selectableDiskSafesModel;
	}

	public void setSelectableDiskSafesModel(ListModelList<DiskSafePointer> selectableDiskSafesModel) {
		this.selectableDiskSafesModel = selectableDiskSafesModel;
	}

	/**
	 * The disk safe lists are rebuilt after the base class has added the agent, so the new agent's
	 * pointers show up.
	 */
	protected void addAgent(Event evt) {
		super.addAgent(evt);
		flushDiskSafeModels();
	}

	/**
	 * Fills the selectable list once when the window is created; later rebuilds go through
	 * flushDiskSafeModels.
	 */
	public void onCreate(Event evt) {
		selectableDiskSafesModel.addAll(getSelectableDiskSafes());
	}

	public void onClick$removeAgentButton(Event evt) {
		super.onClick$removeAgentButton(evt);
		flushDiskSafeModels();
	}

	/**
	 * Rebuilds the selectable list, then keeps only chosen pointers whose agent is still chosen;
	 * with agents A and B chosen and B then removed, a picked pointer of B is dropped. When no
	 * agent remains, the chosen list is left as it is.
	 */
	protected void flushDiskSafeModels() {
		selectableDiskSafesModel.clear();
		selectableDiskSafesModel.addAll(getSelectableDiskSafes());

		List<Agent> agents = agentsModel.getInnerList();
		if (!agents.isEmpty()) {
			List<DiskSafePointer> newList = new ArrayList<DiskSafePointer>();

			for (DiskSafePointer pointer : diskSafesModel.getInnerList()) {
				if (agents.contains(pointer.getAgent())) {
					newList.add(pointer);
				}
			}
			diskSafesModel.clear();
			diskSafesModel.addAll(newList);

		}

	}

	public void onOK$diskSafes(Event evt) {
		addDiskSafe(evt);
	}

	public void onClick$addDiskSafeButton(Event evt) {
		addDiskSafe(evt);
	}

	/**
	 * With no agent chosen, lists pointers of every agent the current user has policy permissions
	 * for; otherwise each chosen agent is reloaded by id, so the pointers come from the stored
	 * agent rather than the model's copy.
	 */
	public List<DiskSafePointer> getSelectableDiskSafes() {
		List<DiskSafePointer> pointers = new ArrayList<DiskSafePointer>();
		if (agentsModel.isEmpty()) {
			User currentUser = SessionUtil.getCurrentUser();
			List<Agent> agents = UserFacade.make().getAgentsWithPolicyPermissions(currentUser);
			for (Agent agent : agents) {
				pointers.addAll(DiskSafeFacade.make().getDiskSafePointers(agent));
			}

		} else {

			for (Agent agent : agentsModel.getInnerList()) {
				agent = AgentFacade.make().getAgentById(agent.getId());
				pointers.addAll(DiskSafeFacade.make().getDiskSafePointers(agent));
			}
		}

		Collections.sort(pointers, POINTER_COMPARATOR);
		return pointers;
	}

	/**
	 * Ignores an already chosen pointer, so each disk safe appears at most once, and shows the
	 * grid once something is chosen.
	 */
	protected void addDiskSafe(Event evt) {
		// We haven't made a selection;
		// do nothing
		if (diskSafes.getSelectedItem() == null)
			return;

		DiskSafePointer pointer = diskSafes.getSelectedItem().getValue();
		if (!diskSafesModel.contains(pointer))
			diskSafesModel.add(pointer);

		diskSafesGrid.setVisible(true);
	}

	public void onClick$removeDiskSafeButton(Event evt) {
		DiskSafePointer pointer = (DiskSafePointer) WebUtil.getRowBindingData(evt);
		if (diskSafesModel.contains(pointer))
			diskSafesModel.remove(pointer);

		// The grid is hidden again once the last chosen disk safe is removed.
		if (diskSafesModel.isEmpty())
			diskSafesGrid.setVisible(false);
	}

	@Override
	public PolicyListFilter getListFilter() {
		// The base window's filter comes first; each ticked section below adds one named property
		// filter to it.
		PolicyListFilter listFilter = super.getListFilter();

		if (frequencyTypeCheckbox.isChecked()) {
			// With the section ticked but no frequency box ticked, the filter gets an empty list.
			ArrayList<FrequencyType> frequencyTypes = new ArrayList<FrequencyType>();

			if (onDemand.isChecked())
				frequencyTypes.add(FrequencyType.NOW);

			if (minutely.isChecked())
				frequencyTypes.add(FrequencyType.MINUTELY);

			if (hourly.isChecked())
				frequencyTypes.add(FrequencyType.HOURLY);

			if (daily.isChecked())
				frequencyTypes.add(FrequencyType.DAILY);
			if (weekly.isChecked())
				frequencyTypes.add(FrequencyType.WEEKLY);

			if (monthly.isChecked())
				frequencyTypes.add(FrequencyType.MONTHLY);

			if (yearly.isChecked())
				frequencyTypes.add(FrequencyType.YEARLY);

			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(frequencyTypes);
			listFilter.addPropertyFilter("DPPScheduleFrequencyType", filter);

		}
		if (diskSafesCheckbox.isChecked()) {
			List<DiskSafePointer> pointers = diskSafesModel.getInnerList();
			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(new ArrayList<DiskSafePointer>(pointers));
			// Ticking no-disk-safe as well lets policies without a pointer match alongside the
			// chosen ones.
			filter.setAllowNull(noDiskSafeCheckbox.isChecked());

			listFilter.addPropertyFilter("pointer", filter);
		} else if (noDiskSafeCheckbox.isChecked()) {
			// Only no-disk-safe ticked: an empty value list with shouldContain false and allowNull
			// true is sent.
			ArrayListFilter filter = new ArrayListFilter();
			filter.setAllowNull(true);
			filter.setShouldContain(false);
			listFilter.addPropertyFilter("pointer", filter);
		}
		if (lastExecutionCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			if (lastExecutionBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(lastExecutionBegin.getValue());
				// A begin date is widened to the start of its day, so a policy run at any time
				// that day matches.
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);

				filter.setBegin(begin.getTime());
			}
			if (lastExecutionEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(lastExecutionEnd.getValue());

				// An end date is moved to 23:59:59 of its day, so that whole day counts as inside
				// the range.
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				filter.setEnd(end.getTime());
			}
			filter.setAllowNull(haveNotRunCheckbox.isChecked());
			listFilter.addPropertyFilter("lastExecutionTime", filter);
		} else if (haveNotRunCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			filter.setAllowNull(true);
			listFilter.addPropertyFilter("lastExecutionTime", filter);
		}
		// Same day widening as the last-execution section, applied to the next execution time.
		if (nextExecutionCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			if (nextExecutionBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(nextExecutionBegin.getValue());
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);

				filter.setBegin(begin.getTime());
			}
			if (nextExecutionEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(nextExecutionEnd.getValue());

				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);
				filter.setEnd(end.getTime());
			}
			filter.setAllowNull(willNotRunCheckbox.isChecked());
			listFilter.addPropertyFilter("nextExecutionTime", filter);
		} else if (willNotRunCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();
			filter.setAllowNull(true);
			listFilter.addPropertyFilter("nextExecutionTime", filter);
		}
		return listFilter;
	}

	@Override
	public void validate() {
		try {

			// Errors from the base window are thrown as they are, before the date checks below
			// run.
			super.validate();
		} catch (WrongValuesException ex) {
			throw ex;
		}
		// Each date section is checked in its own try block, so an error in the first does not
		// keep the second from being checked and all errors are reported together; within one
		// section, an error on the begin box stops the check of its end box.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {

			// getValue() runs the datebox constraints
			if (lastExecutionCheckbox.isChecked()) {
				lastExecutionBegin.getValue();
				lastExecutionEnd.getValue();
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {

			if (nextExecutionCheckbox.isChecked()) {
				nextExecutionBegin.getValue();
				nextExecutionEnd.getValue();

			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty())
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));

	}
}

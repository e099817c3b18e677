/*
 * Dialog that turns the user's checkbox and date choices into an archive-point list filter. After
 * composition, ZK convention wiring binds child components to the protected fields by matching id,
 * and routes cancelButton clicks to onClick$cancelButton, which detaches the window. Each filter
 * group (type, state, created-on) is switched on by its own master checkbox. The private
 * collectors read the sub-checkboxes into enum lists that both validate and getListFilter use.
 * validate reports every incomplete enabled group in one WrongValuesException, while getListFilter
 * takes the selections as they are and builds one property filter per enabled group.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveState;
import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint.ArchiveType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.DateFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Window;

public class BasicArchivePointFilterWindow extends Window
		implements AfterCompose {

	static final long serialVersionUID = 1L;

	protected Checkbox typeCheckbox;
	protected Checkbox hourly;
	protected Checkbox daily;
	protected Checkbox weekly;
	protected Checkbox monthly;
	protected Checkbox yearly;

	protected Checkbox stateCheckbox;
	protected Checkbox available;
	protected Checkbox deleted;

	protected Checkbox createdOnCheckbox;
	protected Datebox createdOnBegin;
	protected Datebox createdOnEnd;

	@Override
	public void afterCompose() {
		// Every other method depends on this running first: until these wiring calls, the checkbox
		// and datebox fields are null and the cancel handler is not connected.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);

	}

	public void onClick$cancelButton(Event e) {
		this.detach();
	}

	/**
	 * Returns types in the fixed hourly-to-yearly order, whatever order the boxes were clicked in;
	 * an empty list means no sub-box is checked, which validate treats as an error when the type
	 * group is on.
	 */
	private ArrayList<ArchiveType> getSelectedArchiveTypes() {
		ArrayList<ArchiveType> types = new ArrayList<ArchiveType>();

		if (hourly.isChecked()) {
			types.add(ArchiveType.HOURLY);
		}

		if (daily.isChecked()) {
			types.add(ArchiveType.DAILY);
		}

		if (weekly.isChecked()) {
			types.add(ArchiveType.WEEKLY);
		}

		if (monthly.isChecked()) {
			types.add(ArchiveType.MONTHLY);
		}

		if (yearly.isChecked()) {
			types.add(ArchiveType.YEARLY);
		}

		return types;
	}

	private ArrayList<ArchiveState> getSelectedArchiveStates() {
		ArrayList<ArchiveState> states = new ArrayList<ArchiveState>();

		// The available box selects ACTIVE and the deleted box selects INACTIVE, so the box names
		// and enum names differ.
		if (available.isChecked()) {
			states.add(ArchiveState.ACTIVE);
		}

		if (deleted.isChecked()) {
			states.add(ArchiveState.INACTIVE);
		}

		return states;
	}

	/**
	 * An unchecked master box adds no filter for that group, so with all three unchecked the
	 * result has no property filters.
	 */
	public ArchivePointListFilter getListFilter() {
		ArchivePointListFilter listFilter = new ArchivePointListFilter();

		if (typeCheckbox.isChecked()) {
			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(getSelectedArchiveTypes());
			listFilter.addPropertyFilter("archivePoint.type", filter);

		}

		if (stateCheckbox.isChecked()) {
			ArrayListFilter filter = new ArrayListFilter();
			filter.setValue(getSelectedArchiveStates());
			listFilter.addPropertyFilter("archivePoint.state", filter);
		}

		if (createdOnCheckbox.isChecked()) {
			DateFilter filter = new DateFilter();

			// Either bound may be absent; a missing one leaves that side of the DateFilter unset,
			// giving an open-ended range.
			if (createdOnBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(createdOnBegin.getValue());
				// Moves the begin back to midnight: a picked value of 14:30 on a day becomes
				// 00:00:00 that day, so points created earlier that day still match.
				begin.set(Calendar.HOUR_OF_DAY, 0);
				begin.set(Calendar.MINUTE, 0);
				begin.set(Calendar.SECOND, 0);

				filter.setBegin(begin.getTime());
			}

			if (createdOnEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(createdOnEnd.getValue());
				// Pushes the end to 23:59:59 of the picked day so the whole end day is included.
				end.set(Calendar.HOUR_OF_DAY, 23);
				end.set(Calendar.MINUTE, 59);
				end.set(Calendar.SECOND, 59);

				filter.setEnd(end.getTime());
			}

			listFilter.addPropertyFilter("archivePoint.createdOn", filter);
		}

		return listFilter;
	}

	public void validate() {
		// Errors are collected rather than thrown at the first one, so every bad group is marked
		// in a single pass.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (typeCheckbox.isChecked()) {
			if (getSelectedArchiveTypes().isEmpty()) {
				WrongValueException v = new WrongValueException(typeCheckbox,
						ELFunctions.getMessage("Errors.UI.at-least-one-value-must-be-selected"));
				exs.add(v);
			}
		}

		if (stateCheckbox.isChecked()) {
			if (getSelectedArchiveStates().isEmpty()) {
				WrongValueException v = new WrongValueException(stateCheckbox,
						ELFunctions.getMessage("Errors.UI.at-least-one-value-must-be-selected"));
				exs.add(v);
			}
		}

		if (createdOnCheckbox.isChecked()) {
			// Only the case where both bounds are empty is rejected; a begin later than the end is
			// not checked here.
			if (createdOnBegin.getValue() == null && createdOnEnd.getValue() == null) {
				WrongValueException v = new WrongValueException(createdOnBegin,
						ELFunctions.getMessage("Messages.UI.you-must-specify-either-start-or-end-time"));
				exs.add(v);
			}
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

}

/*
 * Collects archive point filter choices in a dialog and turns them into an ArchivePointListFilter.
 * Each group checkbox (type, state, created-on) enables one property filter built from the boxes
 * beneath it. validate checks every enabled group and reports all problems together. getListFilter
 * does not check anything itself, so an enabled group with no values gives an empty filter value.
 * Cancel detaches the window.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.disksafe.metadata.entity.ArchivePoint;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.control.web.filter.ArrayListFilter;
import com.dalralin.backup.server.web.filter.DateFilter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Datebox;
import org.zkoss.zul.Window;

public class BasicArchivePointFilterWindow extends Window implements AfterCompose {
	static final long serialVersionUID = 1L;
	protected Checkbox typeCheckbox;
	protected Checkbox hourly;
	protected Checkbox daily;
	protected Checkbox weekly;
	protected Checkbox monthly;
	protected Checkbox stateCheckbox;
	protected Checkbox available;
	protected Checkbox deleted;
	protected Checkbox createdOnCheckbox;
	protected Datebox createdOnBegin;
	protected Datebox createdOnEnd;

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	/**
	 * One entry per checked type box, always in hourly, daily, weekly, monthly order; empty when
	 * none are checked.
	 */
	private ArrayList<ArchivePoint.ArchiveType> getSelectedArchiveTypes() {
		ArrayList<ArchivePoint.ArchiveType> types = new ArrayList();

		if (hourly.isChecked()) {
			types.add(ArchivePoint.ArchiveType.HOURLY);
		}
		if (daily.isChecked()) {
			types.add(ArchivePoint.ArchiveType.DAILY);
		}
		if (weekly.isChecked()) {
			types.add(ArchivePoint.ArchiveType.WEEKLY);
		}
		if (monthly.isChecked()) {
			types.add(ArchivePoint.ArchiveType.MONTHLY);
		}
		return types;
	}

	/**
	 * The "available" box maps to ACTIVE and "deleted" maps to INACTIVE.
	 */
	private ArrayList<ArchivePoint.ArchiveState> getSelectedArchiveStates() {
		ArrayList<ArchivePoint.ArchiveState> states = new ArrayList();

		if (available.isChecked()) {
			states.add(ArchivePoint.ArchiveState.ACTIVE);
		}
		if (deleted.isChecked()) {
			states.add(ArchivePoint.ArchiveState.INACTIVE);
		}
		return states;
	}

	/**
	 * Only checked groups add a filter, each keyed by its archive point property path.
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
			// Calendar fields 11, 12 and 13 are HOUR_OF_DAY, MINUTE and SECOND. The begin moves to
			// 00:00:00 of its day and the end to 23:59:59, so equal begin and end dates cover that
			// whole day. A missing bound leaves that side of the range unset.
			if (createdOnBegin.getValue() != null) {
				Calendar begin = Calendar.getInstance();
				begin.setTime(createdOnBegin.getValue());
				begin.set(11, 0);
				begin.set(12, 0);
				begin.set(13, 0);

				filter.setBegin(begin.getTime());
			}
			if (createdOnEnd.getValue() != null) {
				Calendar end = Calendar.getInstance();
				end.setTime(createdOnEnd.getValue());
				end.set(11, 23);
				end.set(12, 59);
				end.set(13, 59);

				filter.setEnd(end.getTime());
			}
			listFilter.addPropertyFilter("archivePoint.createdOn", filter);
		}
		return listFilter;
	}

	/**
	 * Each problem becomes its own WrongValueException. The created-on error is attached to the
	 * begin box when both dates are empty.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList();

		if ((typeCheckbox.isChecked()) && (getSelectedArchiveTypes().isEmpty())) {
			WrongValueException ex = new WrongValueException(typeCheckbox, ELFunctions
					.getMessage("Errors.UI.at-least-one-value-must-be-selected"));
			exs.add(ex);
		}

		if ((stateCheckbox.isChecked()) && (getSelectedArchiveStates().isEmpty())) {
			WrongValueException ex = new WrongValueException(stateCheckbox, ELFunctions
					.getMessage("Errors.UI.at-least-one-value-must-be-selected"));
			exs.add(ex);
		}

		if ((createdOnCheckbox.isChecked()) && (createdOnBegin.getValue() == null)
				&& (createdOnEnd.getValue() == null)) {
			WrongValueException ex = new WrongValueException(createdOnBegin, ELFunctions
					.getMessage("Messages.UI.you-must-specify-either-start-or-end-time"));
			exs.add(ex);
		}
		// All collected errors are thrown together, so every faulty field is marked at once.
		if (!exs.isEmpty())
			throw new WrongValuesException((WrongValueException[]) exs.toArray(new WrongValueException[0]));
	}
}

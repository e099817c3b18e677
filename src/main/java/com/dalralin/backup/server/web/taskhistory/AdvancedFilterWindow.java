/*
 * Extends the basic task-history filter dialog with two optional criteria: whether tasks have
 * alerts, and which log message levels they contain. Each criterion is switched on by its own
 * checkbox. Its choices are turned into two forms: a property filter added to the in-memory
 * TaskHistoryListFilter, and QueryParameter entries for a query. Validation adds its own error to
 * those from the base dialog so all of them are raised together.
 */
package com.dalralin.backup.server.web.taskhistory;

import com.dalralin.backup.server.om.query.QueryComparisonOperator;
import com.dalralin.backup.server.om.query.QueryParameter;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.control.web.filter.IntegerFilter;
import com.dalralin.control.web.filter.SublistArrayListFilter;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zul.Checkbox;

public class AdvancedFilterWindow extends BasicFilterWindow {
	static final long serialVersionUID = 1L;

	protected Checkbox taskAlertCheckbox;
	protected Checkbox withAlert;
	protected Checkbox withoutAlert;

	protected Checkbox logMsgLevelsCheckbox;
	protected Checkbox infoLevel;
	protected Checkbox warnLevel;
	protected Checkbox errorLevel;

	public void afterCompose() {
		super.afterCompose();
	}

	public TaskHistoryListFilter getListFilter() {
		TaskHistoryListFilter listFilter = super.getListFilter();

		if (taskAlertCheckbox.isChecked()) {
			IntegerFilter filter = new IntegerFilter();

			// Worked cases: with alert only gives min 1 and no max; without alert only gives min 0
			// and max 0; both checked give min 0 and no max.
			filter.setMinValue(withoutAlert.isChecked() ? 0 : 1);

			if (!withAlert.isChecked()) {
				filter.setMaxValue(0);
			}

			listFilter.addPropertyFilter("taskAlertCollectionSize", filter);
		}

		// Choices map to java.util.logging levels: info to INFO, warn to WARNING, and error to
		// SEVERE.
		if (logMsgLevelsCheckbox.isChecked()) {
			ArrayList<Level> levels = new ArrayList<java.util.logging.Level>();

			if (infoLevel.isChecked()) {
				levels.add(Level.INFO);
			}

			if (warnLevel.isChecked()) {
				levels.add(Level.WARNING);
			}

			if (errorLevel.isChecked()) {
				levels.add(Level.SEVERE);
			}

			SublistArrayListFilter filter = new SublistArrayListFilter();
			filter.setPropertyName("messageLevel");
			filter.setPropertyValues(levels);
			// Applies to the messageLevel of each element of taskLogMessageCollection, with the
			// level list built above.
			filter.setMatchAll(true);

			listFilter.addPropertyFilter("taskLogMessageCollection", filter);
		}

		return listFilter;
	}

	public List<QueryParameter<?>> getQueryParameters() {
		List<QueryParameter<?>> params = super.getQueryParameters();
		
		// Only a single checked choice adds a condition: with alert alone means size greater than
		// 0, and without alert alone means size equal to 0. Both checked, or neither, add nothing.
		if (taskAlertCheckbox.isChecked()) {
			if (withAlert.isChecked() && !withoutAlert.isChecked()) {
				params.add(new QueryParameter<Integer>("taskAlertCollection.size", "alertSize", 0, QueryComparisonOperator.GREATER_THAN));

			}

			if (!withAlert.isChecked() && withoutAlert.isChecked()) {
				params.add(new QueryParameter<Integer>("taskAlertCollection.size", "alertSize", 0, QueryComparisonOperator.EQUAL));
			}
		}

		if (logMsgLevelsCheckbox.isChecked()) {
			ArrayList<Level> levels = new ArrayList<java.util.logging.Level>();

			if (infoLevel.isChecked()) {
				levels.add(Level.INFO);
			}

			if (warnLevel.isChecked()) {
				levels.add(Level.WARNING);
			}

			if (errorLevel.isChecked()) {
				levels.add(Level.SEVERE);
			}

			// The same level list is matched with IN against each log message's level.
			params.add(new QueryParameter<List<Level>>("taskLogMessageCollection.messageLevel", "messageLevel", levels, QueryComparisonOperator.IN));
		}

		return params;
	}

	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		// Errors from the base dialog are collected rather than rethrown, so the message-level
		// error below can be reported with them in one WrongValuesException.
		try {
			super.validate();
		}
		catch (WrongValuesException e) {
			for (WrongValueException ex : e.getWrongValueExceptions()) {
				exs.add(ex);
			}
		}

		// Turning on the message-level criterion with no level selected is an error attached to
		// that checkbox.
		if ((logMsgLevelsCheckbox.isChecked()) && (!infoLevel.isChecked() && !warnLevel.isChecked() && !errorLevel.isChecked())) {
			exs.add(new WrongValueException(logMsgLevelsCheckbox, ELFunctions.getMessage("Messages.UI.you-must-select-at-least-one-message-level")));
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
}

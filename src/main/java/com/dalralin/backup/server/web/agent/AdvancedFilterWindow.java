/*
 * Adds an optional port-number range to the basic agent filter window. When the checkbox is
 * ticked, getListFilter appends an IntegerFilter on the "portNumber" property, and validate checks
 * both Intbox values beforehand. validate gathers every problem into a list and throws them
 * together as one WrongValuesException, so each field can be flagged at once.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.control.web.filter.IntegerFilter;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;

public class AdvancedFilterWindow extends BasicFilterWindow {
	final static long serialVersionUID = 1L;

	protected Checkbox portNumCheckbox;

	protected Intbox portNumMin;

	protected Intbox portNumMax;

	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	@Override
	public AgentListFilter getListFilter() {
		// The base filter is built first, and the port filter is added on top of it.
		AgentListFilter listFilter = super.getListFilter();
		if (portNumCheckbox.isChecked()) {
			IntegerFilter portNumFilter = new IntegerFilter();
			// Intbox.getValue returns null for an empty box, and that null is passed to the filter
			// unchanged.
			portNumFilter.setMinValue(portNumMin.getValue());
			portNumFilter.setMaxValue(portNumMax.getValue());
			// Agents with no port number never match while this filter is active.
			portNumFilter.setAllowNull(false);
			listFilter.addPropertyFilter("portNumber", portNumFilter);
		}
		return listFilter;
	}

	public void validate() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		if (portNumCheckbox.isChecked()) {
			int min = 0;
			int max = 0;
			try {
				// An empty box unboxes to a NullPointerException, which is caught below and leaves
				// min at 0, so an empty bound is not an error. A value of 70000 is reported
				// against portNumMin.
				min = portNumMin.getValue();
				if (min < 0 || min > 65535) {
					throw new WrongValueException(portNumMin,
							ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer"));
				}
			}
			catch (NullPointerException e) {
			}
			catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				max = portNumMax.getValue();
				if (max < 0 || max > 65535) {
					throw new WrongValueException(portNumMax,
							ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer"));
				}
			}
			catch (NullPointerException e) {
			}
			catch (WrongValueException ex) {
				exs.add(ex);
			}
			// The order check runs only when both bounds are positive and no range error was
			// found. For example, min 8000 with max 80 adds the "maximum must be greater" error to
			// portNumMin.
			if (min > 0 && max > 0) {
				if (min > max && exs.isEmpty()) {
					exs.add(new WrongValueException(portNumMin,
							ELFunctions.getMessage("Messages.UI.maximum-must-be-greater-than-minimum")));
				}
			}
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
}

/*
 * Adds optional port number bounds to the agent list filter built by BasicFilterWindow.
 * getListFilter takes the parent's filter and, when either bound checkbox is ticked, adds one
 * IntegerFilter under "portNumber" holding only the ticked bounds. validate gathers every
 * unreadable port entry plus a minimum-greater-than-maximum check and throws them all together.
 */
package com.dalralin.control.web.agent;

import com.dalralin.control.web.ELFunctions;
import com.dalralin.control.web.filter.IntegerFilter;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;

public class AdvancedFilterWindow extends BasicFilterWindow {

	static final long serialVersionUID = 1L;




	protected Checkbox portNumMinCheckbox;
	protected Intbox portNumMin;
	protected Checkbox portNumMaxCheckbox;
	protected Intbox portNumMax;
	
	
	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	@Override
	public AgentListFilter getListFilter() {
		AgentListFilter listFilter = super.getListFilter();
		
		// The filter is created only when a bound is ticked, so with both boxes unticked no port
		// filter is added.
		IntegerFilter portNumFilter = null;
		if (portNumMinCheckbox.isChecked()) {
			if (portNumFilter == null)
				portNumFilter = new IntegerFilter();
			portNumFilter.setMinValue(portNumMin.getValue());
		}
		if (portNumMaxCheckbox.isChecked()) {
			if (portNumFilter == null)
				portNumFilter = new IntegerFilter();
			portNumFilter.setMaxValue(portNumMax.getValue() );
		}
		if (portNumFilter != null) {
			portNumFilter.setAllowNull(false);
			listFilter.addPropertyFilter("portNumber", portNumFilter);
		}
		
		return listFilter;
	}
	
	@Override
	public void validate() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if (portNumMinCheckbox.isChecked()) {
			try {
				portNumMin.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		if (portNumMaxCheckbox.isChecked()) {
			try {
				portNumMax.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
	
		// Only the order of two readable values is checked here. Unreadable entries were already
		// reported above, so their exceptions are swallowed to avoid reporting them twice. For
		// example, a minimum of 1000 and a maximum of 80 add one error, shown on the maximum box.
		if (portNumMaxCheckbox.isChecked() && portNumMinCheckbox.isChecked()) {
			try {
				Integer min = portNumMin.getValue();
				Integer max = portNumMax.getValue();
				// An empty Intbox gives null, and then no order check is made.
				if (min != null && max != null && min > max) {
					exs.add(new WrongValueException(portNumMax, ELFunctions.getMessage("Messages.UI.maximum-must-be-greater-than-minimum")));
				}
			} catch (WrongValueException ex) {
				//ignore if the min or max contains incorrect values
			}
		}
	
		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}
}

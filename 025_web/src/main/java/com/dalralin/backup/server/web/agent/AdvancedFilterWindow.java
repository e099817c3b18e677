/*
 * Extends the basic agent filter window with optional minimum and maximum port-number bounds, each
 * switched on by its own checkbox. getListFilter starts from the superclass filter and adds a
 * single IntegerFilter under "portNumber" only when at least one bound is enabled. validate reads
 * the same enabled inputs, checks their order and gathers every problem into one
 * WrongValuesException.
 */
package com.dalralin.backup.server.web.agent;

import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.control.web.filter.IntegerFilter;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;

public class AdvancedFilterWindow extends BasicFilterWindow implements AfterCompose {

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
		
		// The filter is created on first need so one object carries both bounds; it stays null
		// when neither box is checked, leaving the superclass filter as it was.
		IntegerFilter portNumFilter = null;
		
		if(portNumMinCheckbox.isChecked()) {
			if(portNumFilter == null) {
				portNumFilter = new IntegerFilter();
			}
			
			// If only the minimum is enabled, e.g. 1024, the maximum stays unset and the range is
			// open at the top.
			portNumFilter.setMinValue(this.portNumMin.getValue());
		}
		
		if(portNumMaxCheckbox.isChecked()) {
			if(portNumFilter == null) {
				portNumFilter = new IntegerFilter();
			}
			
			portNumFilter.setMaxValue(this.portNumMax.getValue());
		}
		
		if(portNumFilter != null) {
			portNumFilter.setAllowNull(false);
			listFilter.addPropertyFilter("portNumber", portNumFilter);
		}
		
		return listFilter;
	}

	/**
	 * Reading each enabled Intbox brings out its own WrongValueException, which is collected so
	 * that all errors are reported together rather than only the first.
	 */
	public void validate() throws WrongValuesException {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		if(portNumMinCheckbox.isChecked()) {
			try {
				portNumMin.getValue();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		
		if(portNumMaxCheckbox.isChecked()) {
			try {
				portNumMax.getValue();
			} catch(WrongValueException ex) {
				exs.add(ex);
			}
		}
		
		// The order check runs only when both bounds are enabled and both hold values. For
		// example, min 8080 and max 80 adds an error on the max box, while equal values pass.
		if(portNumMaxCheckbox.isChecked() && portNumMinCheckbox.isChecked()) {
			try {
				Integer min = portNumMin.getValue();
				Integer max = portNumMax.getValue();
				
				if(min != null && max != null && min > max) {
					exs.add(new WrongValueException(portNumMax, ELFunctions.getMessage("Messages.UI.maximum-must-be-greater-than-minimum")));
				}
			} catch(WrongValueException ex) {
				// already reported by the individual checks above
			}
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[]{}));
		}
	}

}

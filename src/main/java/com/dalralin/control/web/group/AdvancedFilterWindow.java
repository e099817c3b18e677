/*
 * Reuses the basic filter dialog's wiring and filter building, but its validation accepts any
 * input.
 */
package com.dalralin.control.web.group;

import org.zkoss.zk.ui.WrongValuesException;

public class AdvancedFilterWindow extends BasicFilterWindow {
	static final long serialVersionUID = 1L;

	@Override
	public void validate() throws WrongValuesException {		
	}
	

}

/*
 * Reuses the basic filter window's binding, filter and cancel handling for its own page, and its
 * validation accepts every input.
 */
package com.dalralin.backup.server.web.virtualization;

import org.zkoss.zk.ui.WrongValuesException;

@SuppressWarnings("serial")
public class AdvancedFilterWindow extends BasicFilterWindow{

	static final long serialVersionUID = 1L;
	public static final String ZUL_URI="/Virtualization/advanced-filter.zul";
	
	public AdvancedFilterWindow(){
	}

	@Override
	public void validate() throws WrongValuesException {
	}
	
}

/*
 * Reuses the basic filter window and only replaces validate with an empty body.
 */
package com.dalralin.control.web.user;

import org.zkoss.zk.ui.WrongValuesException;

public class AdvancedFilterWindow extends BasicFilterWindow {
	static final long serialVersionUID = 1L;

	@Override
	public void validate() throws WrongValuesException {
	}

}

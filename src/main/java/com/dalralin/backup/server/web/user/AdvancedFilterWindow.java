/*
 * Reuses the basic user filter window unchanged, except that its validate override performs no
 * checks.
 */
package com.dalralin.backup.server.web.user;

import org.zkoss.zk.ui.WrongValuesException;

public class AdvancedFilterWindow extends BasicFilterWindow {
	static final long serialVersionUID = 1L;

	@Override
	public void validate() throws WrongValuesException {
		return;
	}
}

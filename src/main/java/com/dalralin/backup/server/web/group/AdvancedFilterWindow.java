/*
 * BasicFilterWindow with its own empty validate; criteria fields and getListFilter are inherited
 * unchanged.
 */
package com.dalralin.backup.server.web.group;

import org.zkoss.zk.ui.WrongValuesException;

public class AdvancedFilterWindow extends BasicFilterWindow {

    static final long serialVersionUID = 1L;

    public AdvancedFilterWindow() {

    }

    public void validate() throws WrongValuesException {

    }
}

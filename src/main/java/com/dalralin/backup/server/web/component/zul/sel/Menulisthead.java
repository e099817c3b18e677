/*
 * Listhead subclass whose constructor fixes its style class to "z-listhead".
 */
package com.dalralin.backup.server.web.component.zul.sel;

import org.zkoss.zul.Listhead;

public class Menulisthead extends Listhead {

	static final long serialVersionUID = 1L;

	public Menulisthead(){
		_zclass = "z-listhead";
	}
}

/*
 * Base for the picker windows. After composition it wires child components to fields with the same
 * names, and forwards events to methods named like onInitRenderLater$startMinute; the subclasses
 * depend on both.
 */
package com.dalralin.backup.server.web.pickers.triggers;

import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Window;

public abstract class TriggerWindow extends Window implements AfterCompose {
	private static final long serialVersionUID = 1L;
	
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
    }
	
	public abstract void setPayload(Object obj);
	public abstract Object getPayload();
	public abstract void validate();
}

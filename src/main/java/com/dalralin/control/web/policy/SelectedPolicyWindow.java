/*
 * A ZK window that holds one Controller.SelectablePolicy through its getter and setter.
 * afterCompose wires children and handlers by the $ naming convention, and the only action is the
 * cancel button, which detaches the window.
 */
package com.dalralin.control.web.policy;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zul.Window;

public class SelectedPolicyWindow extends Window implements AfterCompose {
	
	static final long serialVersionUID = 1L;

	
	protected Controller.SelectablePolicy selectablePolicy;
	
	public SelectedPolicyWindow()  {
			super();
			
	}
	
	public Controller.SelectablePolicy getSelectablePolicy() {
		return selectablePolicy;
	}

	public void setSelectablePolicy(Controller.SelectablePolicy selectablePolicy) {
		this.selectablePolicy = selectablePolicy;
	}

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}


}

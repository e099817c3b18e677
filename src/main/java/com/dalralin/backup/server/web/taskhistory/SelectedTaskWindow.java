/*
 * ZK window for one selected task execution. It holds the selected context and a task name for its
 * view.
 */
package com.dalralin.backup.server.web.taskhistory;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Window;

public class SelectedTaskWindow extends Window implements AfterCompose{

	static final long serialVersionUID = 1L;
	protected Controller.SelectableTaskExecutionContext ctx;
	protected String taskName;

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return ctx;
	}

	public void setTaskExecutionContext( Controller.SelectableTaskExecutionContext ctx) {
		this.ctx = ctx;
	}

	public String getTaskName(){
		return taskName;
	}

	public void setTaskName( String taskName ){
		this.taskName=taskName;
	}


	/**
	 * Binds child components to same-named fields and forwards their events to handlers named like
	 * onClick$cancelButton.
	 */
	public void afterCompose() {
		ConventionWires.wireVariables( this,this );
		ConventionWires.addForwards( this,this);
	}

	/**
	 * Detaching removes the window, which closes the view.
	 */
	public void onClick$cancelButton(Event event){
		detach();
	}


}

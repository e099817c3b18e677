/*
 * Shows one task execution's report in a ZK window. afterCompose wires child components and
 * forwards, then creates a data binder. setTaskExecutionContext later binds the selected context
 * and its generated HTML to that binder and reloads the bound components.
 */
package com.dalralin.backup.server.web.taskhistory.reporting;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class ReportWindow extends GenericAbstractWindow implements AfterCompose {
	static final long serialVersionUID = 1L;

	/**
	 * The current TaskExecutionContext being viewed
	 */
	protected TaskExecutionContext ctx;
	
	/**
	 * Local data binder
	 */
	protected AnnotateDataBinder binder;
	
	public ReportWindow() {
		super();
	}

	@Override
	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);
	
		// The binder is created only here, so setTaskExecutionContext must not run before
		// afterCompose, or binder is still null.
		binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}
	
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx) {
		this.ctx = ctx.getTaskExecutionContext();
		
		binder.bindBean("ctx", this.ctx);
		String generatedHTML = (String)TaskFacade.make().getUpdatedTaskExecutionContextData(this.ctx, "generatedHTML");
		// A context with no stored generated HTML is bound as an empty string.
		if(generatedHTML == null) {
			generatedHTML = "";
		}
		binder.bindBean("generatedHTML", generatedHTML);
		binder.loadAll();
	}
}

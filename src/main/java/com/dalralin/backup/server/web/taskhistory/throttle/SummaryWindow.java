/*
 * Summary tab for throttle tasks that reuses the system summary window and adds a localized
 * message stating the throttle speed and the period it applies to.
 */
package com.dalralin.backup.server.web.taskhistory.throttle;

import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.converter.DisplayUnitInMBConverter;
import com.dalralin.backup.server.web.taskhistory.Controller;

import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Label;

public class SummaryWindow extends com.dalralin.backup.server.web.taskhistory.system.SummaryWindow {
	private static final long serialVersionUID = 1L;
	protected Label messageLabel;
	@Override
	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext ctx){
		super.setTaskExecutionContext(ctx);
		setUpMessage();
		// setUpMessage binds the message after the superclass refresh has already run loadAll, so
		// the label is reloaded on its own to show it.
		binder.loadComponent(messageLabel);
	}
	
	@Override
	public void afterCompose(){
		super.afterCompose();
		// Replaces the binder built by the system window's afterCompose; later refreshes and
		// messages bind to this one.
		binder = new AnnotateDataBinder(this);
	}
	
	public void setUpMessage(){
		if(ctx == null){
			return;
		}
		Long throttleSpeed = (Long)TaskFacade.make().getTaskExecutionContextData(ctx.getTaskExecutionContext(), "throttle-speed");
		Boolean throttleOn =  (Boolean)TaskFacade.make().getTaskExecutionContextData(ctx.getTaskExecutionContext(), "scheduled-hour");
		// Without a stored speed the message bean is not rebound and keeps its previous value.
		if(throttleSpeed == null){
			return;
		}
		// A missing "scheduled-hour" value counts as false and selects the off-hours label.
		String timeDurationString = ((throttleOn != null) && throttleOn)? ELFunctions.getLabel("Messages.UI.business-hours") : ELFunctions.getLabel("Messages.off-hours");
		// speed is stored in bytes per second and shown in MB per second
		String throttleSpeedString = (throttleSpeed == 0l) ? ELFunctions.getLabel("Labels.UI.disabled") : DisplayUnitInMBConverter.getFriendlyBlocksPerSecondString((int)(throttleSpeed / 1048576L));
		// The speed text is the disabled label for 0; otherwise the integer division truncates, so
		// 5242880 gives 5 and 1572864 gives 1.
		binder.bindBean("message", ELFunctions.getLabelWithParams("Labels.UI.throttle-data-transfer-x-during-y", throttleSpeedString, timeDurationString));
	}

}

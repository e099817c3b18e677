/*
 * Shows a confirmation dialog that reboots the appliance or restarts the service, optionally
 * letting running tasks finish first, with an optional timeout in minutes. afterCompose wires the
 * components and binds the stored timeout. The yes button shows a busy overlay and echoes the
 * event named in the "onYesEvent" attribute back to this window. The matching handler then either
 * hands off to SbmRestartHandler to wait for tasks, or calls the server facade at once and
 * redirects. The checkbox handlers enable the spinner only while both checkboxes are ticked.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.SbmRestartHandler;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.io.IOException;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Spinner;

public class RestartSbmWindow extends GenericAbstractWindow implements AfterCompose{

	static final long serialVersionUID = 1L;

	final static Logger debug = Logger.getLogger(RestartSbmWindow.class);

	protected Checkbox waitForRunningTasksCheckbox;
	protected Checkbox runningTaskTimeoutCheckbox;
	protected Spinner runningTaskTimeoutSpinner;

	protected AnnotateDataBinder binder;
	
	@Override
	public void afterCompose() {
		// Wiring must come first: fields are matched to fellow components by name, and
		// onX$component methods become listeners.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		try {
			ServerProperties props = CDPServerFacade.make().getServerProperties();
			binder.bindBean("runningTaskTimeout", props.getSbmRestartWaitTimeout());
		} catch (IOException ex ) {
			binder.bindBean("runningTaskTimeout", ServerProperties.DEFAULT_SBM_RESTART_WAIT_TIMEOUT);
		}
		binder.loadAll();
	}

	public boolean waitForRunningTasks(){
		// Returns false when the checkbox was not wired, which sends the handlers down the
		// immediate path.
		return waitForRunningTasksCheckbox != null ? waitForRunningTasksCheckbox.isChecked() : false;
	}

	public void onCheck$waitForRunningTasksCheckbox(Event event){
		// Unticking the outer checkbox disables both nested controls, and the spinner also needs
		// the timeout checkbox.
		runningTaskTimeoutCheckbox.setDisabled(!waitForRunningTasksCheckbox.isChecked());
		runningTaskTimeoutSpinner.setDisabled(!waitForRunningTasksCheckbox.isChecked() || !runningTaskTimeoutCheckbox.isChecked());
	}

	public void onCheck$runningTaskTimeoutCheckbox(Event event){
		runningTaskTimeoutSpinner.setDisabled(!waitForRunningTasksCheckbox.isChecked() || !runningTaskTimeoutCheckbox.isChecked());
	}

	public void onClick$yesButton(Event event){
		Object onYesEventObj = this.getAttribute("onYesEvent");
		// Only the two known event names go on; any other value leaves the dialog open with no
		// busy overlay.
		if(onYesEventObj != null && onYesEventObj instanceof String){
			String onYesEvent = onYesEventObj.toString();
			if(onYesEvent.equals("onRebootSbmAppliance")){
				Clients.showBusy(ELFunctions.getLabel("Messages.rebooting-sbm-appliance"));
			}else if (onYesEvent.equals("onRestartSbmService")){
				Clients.showBusy(ELFunctions.getLabel("Messages.restarting-backup-manager-service"));
			}else{
				return;
			}
			// echoEvent runs the handler in a later request, so the busy overlay renders before
			// the long operation starts; the activity source built now travels as the event data.
			Events.echoEvent(onYesEvent, this, SessionUtil.buildActivitySource());
		}
	}

	public void onRebootSbmAppliance(Event data){
		Clients.clearBusy();
		if(data.getData() == null || !(data.getData() instanceof ActivitySource)){
			debug.debug("Event data does not contain ActivitySource");
		}else{
			ActivitySource inititator = (ActivitySource) data.getData();
			// Stays -1 when no timeout applies; otherwise the spinner's minutes become
			// milliseconds, e.g. 5 -> 5*60*1000 = 300000.
			int waitTimeout = -1;
			if(waitForRunningTasksCheckbox.isChecked() && runningTaskTimeoutCheckbox.isChecked() && runningTaskTimeoutSpinner.getValue() != null){
				waitTimeout = runningTaskTimeoutSpinner.getValue() * 60 * 1000;
			}
			if(waitForRunningTasks()){
				SbmRestartHandler.getInstance().initializeReboot(inititator, waitTimeout);
				// The wait path hands off and closes the dialog; the immediate path leaves the
				// page by redirect, or shows an error box on failure.
				this.detach();
			}else{
				try{
					CDPServerFacade.make().rebootSbmAppliance((ActivitySource) data.getData());
					Executions.sendRedirect("/Configuration/reboot.zul");
				}catch(ServerException ex){
					WebUtil.showErrorBox(ex, "Messages.failed-to-reboot-sbm-appliance");
				}
			}
		}
	}

	public void onRestartSbmService(Event data){
		Clients.clearBusy();
		if(data.getData() == null || !(data.getData() instanceof ActivitySource)){
			debug.debug("Event data does not contain ActivitySource");
		}else{
			ActivitySource inititator = (ActivitySource) data.getData();
			// Same timeout derivation as the reboot handler.
			int waitTimeout = -1;
			if(waitForRunningTasksCheckbox.isChecked() && runningTaskTimeoutCheckbox.isChecked() && runningTaskTimeoutSpinner.getValue() != null){
				waitTimeout = runningTaskTimeoutSpinner.getValue() * 60 * 1000;
			}
			if(waitForRunningTasks()){
				SbmRestartHandler.getInstance().initializeRestart(inititator, waitTimeout);
				this.detach();
			}else{
				try{
					CDPServerFacade.make().restartSbmService((ActivitySource) data.getData());
					Executions.sendRedirect("/Configuration/restart-sbm.zul");
				}catch(ServerException ex){
					WebUtil.showErrorBox(ex, "Messages.failed-to-restart-sbm-service");
				}
			}
		}
	}

	public void onClick$noButton(Event event){
		this.detach();
	}

}

/*
 * Shows a ZK dialog inside the add-server wizard that asks for the password of a recovery-ready
 * drive and hands control back to the wizard. The drive label is shown through a data binder under
 * the name recoveryDriveId. On submit, the typed password is stored on the drive object and the
 * parent receives an activateNextStep event carrying the configured next step.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.dashboard.AddNewServerWizardWindow;
import com.dalralin.rest.system.RecoveryReadyDrive;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Textbox;

public class RecoveryPasswordWindow  extends GenericAbstractWindow implements AfterCompose{

	private static final long serialVersionUID = 1L;
	public static final String URL = "/DiskSafe/recovery-password.zul";

	protected Textbox password;
	protected Button submitButton;
	protected Button cancelButton;
	protected AddNewServerWizardWindow.StepComponents nextStep;

	protected RecoveryReadyDrive recoveryReadyDrive;
	protected AnnotateDataBinder binder;

	public AddNewServerWizardWindow.StepComponents getNextStep() {
		return nextStep;
	}
	public void setNextStep(AddNewServerWizardWindow.StepComponents nextStep) {
		this.nextStep = nextStep;
	}
	public RecoveryReadyDrive getRecoveryReadyDrive() {
		return recoveryReadyDrive;
	}
	public void setRecoveryReadyDrive(RecoveryReadyDrive recoveryReadyDrive) {
		this.recoveryReadyDrive = recoveryReadyDrive;
		// binder is created in afterCompose, so this setter needs afterCompose to have run. The
		// drive label is bound as recoveryDriveId and the bound components are reloaded.
		binder.bindBean("recoveryDriveId", recoveryReadyDrive.getLabel());
		binder.loadAll();
	}
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this,this);
        binder = new AnnotateDataBinder(this);
		binder.loadAll();
	}

	public void onClick$submitButton(Event event){
		recoveryReadyDrive.setPassword(password.getValue());
		Clients.showBusy(I18NUtil.getLocalizedMessage("Messages.UI.processing", new Object[0]));
		// echoEvent delivers activateNextStep to the parent in a later request, so the busy
		// message can display while the next step runs. The window is detached right after queuing
		// it.
		Events.echoEvent(new Event("activateNextStep", getParent(), nextStep));
		detach();
	}

	public void onClick$cancelButton(Event event){
		detach();
	}
}

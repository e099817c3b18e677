/*
 * Changes a disk safe's encryption passphrase, first on the local disk safe and then, on an SSBM
 * build whose policy has cloud archiving enabled, on the cloud server, whose task it polls until
 * it ends. The work is split across echoed ZK events: the click handler validates and echoes
 * onUpdatePassword, which may echo onSendRequestToRM, which echoes onCheckTaskStatus, which
 * re-echoes itself while the task runs. A ChangePasswordWrapper carries the pointer, both
 * passphrases, activity source, task ID and poll count between these steps. If the cloud task does
 * not succeed, the local change is undone by calling the update again with the passphrases
 * swapped.
 */
package com.dalralin.backup.server.web.disksafe;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.blockstore.EncryptionType;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.PolicyException;
import com.dalralin.backup.server.facade.PolicyFacade;
import com.dalralin.backup.server.facade.policy.DataProtectionPolicy;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.rest.rm.TaskInfo;

import java.util.ArrayList;
import java.util.List;

import mazz.i18n.Logger;
import mazz.i18n.LoggerFactory;

import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zul.Button;
import org.zkoss.zul.Textbox;

public class ChangePassphraseWindow extends GenericAbstractWindow implements AfterCompose {
	private static final long serialVersionUID = 1L;
	public final static String CHANGE_PASSPHRASE_URL = "/DiskSafe/change-passphrase.zul";
	protected static final Logger logger = LoggerFactory.getLogger(ChangePassphraseWindow.class);
	/**
	 * Limit on status polls: the count goes 0 to 10 with a 3-second sleep per step, so at most 11
	 * status requests over about 30 seconds of sleeping.
	 */
	private static final int TOTAL_NUMER_OF_ATTEMPTS = 10;

	//Externally set
	
	protected DiskSafePointer diskSafePointer;
	// DiskSafe Encryption Info
	protected EncryptionType encryptionType;

	// VARIABLES
	protected Textbox encryptionCurrentPassphrase;
	protected Textbox encryptionPassphrase;
	protected Textbox encryptionPassphraseConfirm;

	// BUTTONS
	protected Button changePassphrase;
	protected Button cancelButton;
	
	
	/**
	 * A bean to hold change password related info 
	 */
	public class ChangePasswordWrapper {
		public DiskSafePointer getDsPointer() {
			return dsPointer;
		}
		public void setDsPointer(DiskSafePointer dsPointer) {
			this.dsPointer = dsPointer;
		}
		public String getOldPassphrase() {
			return oldPassphrase;
		}
		public void setOldPassphrase(String oldPassphrase) {
			this.oldPassphrase = oldPassphrase;
		}
		public String getNewPassphrase() {
			return newPassphrase;
		}
		public void setNewPassphrase(String newPassphrase) {
			this.newPassphrase = newPassphrase;
		}
		public ActivitySource getActivitySource() {
			return activitySource;
		}
		public void setActivitySource(ActivitySource activitySource) {
			this.activitySource = activitySource;
		}
		public String getTaskID() {
			return taskID;
		}
		public void setTaskID(String taskID) {
			this.taskID = taskID;
		}
		public int getCheckAttempts() {
			return checkAttempts;
		}
		public void setCheckAttempts(int checkAttempts) {
			this.checkAttempts = checkAttempts;
		}
		public DiskSafePointer dsPointer;
		public String oldPassphrase;
		public String newPassphrase;
		public ActivitySource activitySource;
		public String taskID;
		/**
		 * Counts completed status polls; it is compared to TOTAL_NUMER_OF_ATTEMPTS and shown
		 * one-based in the busy message.
		 */
		public int checkAttempts = 0;

	}
	
	@Override
	public void afterCompose() {
		// Binds the Textbox and Button fields to child components of the same ID, then connects
		// the onClick$changePassphrase and onClick$cancelButton handlers by name.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
	}

	
	public void setDiskSafePointer(DiskSafePointer diskSafePointer) {
		this.diskSafePointer = diskSafePointer;
	}
	
	public void setEncryptionType(EncryptionType encryptionType) {
		this.encryptionType = encryptionType;
	}

	public void onClick$changePassphrase(Event event) {

		// validate throws at its first problem, so this list holds at most one exception;
		// WrongValuesException lets ZK show it on the offending field.
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			validate();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
		ChangePasswordWrapper tmp = new ChangePasswordWrapper();
				
		tmp.setActivitySource(SessionUtil.buildActivitySource());
		tmp.setDsPointer(diskSafePointer);
		tmp.setOldPassphrase(encryptionCurrentPassphrase.getValue());
		tmp.setNewPassphrase(encryptionPassphrase.getValue());
		
		// The busy overlay is sent first and the slow work runs in the echoed event, a separate
		// request carrying tmp as its data.
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.changing-passphrase-on-local-disksafe"));
		Events.echoEvent("onUpdatePassword", this, tmp);
	}
	
	public void onUpdatePassword(Event evt) {
		// Busy is cleared at once so every exit path removes the overlay; later steps show their
		// own busy message.
		Clients.clearBusy();
		ChangePasswordWrapper tmp = (ChangePasswordWrapper) evt.getData();
		if (tmp == null) return;
		try {
			updateLocalPassword(tmp.getDsPointer(), tmp.getOldPassphrase(), tmp.getNewPassphrase(), tmp.getActivitySource());
		} catch (DiskSafeException e) {
			logger.error(e, "Errors.Util.failed-tochange-the-passphrase");
			// This error box's id differs from the one onClosed detaches on, so the window stays
			// open for another try.
			ErrorMessageWindow errorBox = WebUtil.showErrorBox(e,"Errors.Util.failed-tochange-the-passphrase");	
			errorBox.setId("Errors.Util.failed-tochange-the-passphrase");
			return;
		}
		
		// Only SSBM builds can forward the change to the cloud; elsewhere the local change is the
		// whole job.
		if(LicenseFacade.make().isSSBMBuild()){
			try {
				DataProtectionPolicy dataProtectionPolicy = PolicyFacade.getInstance().fetchDataProtectionPolicy(tmp.dsPointer);
				// A null policy is turned into a PolicyException so it takes the same warning path
				// as a fetch failure.
				if (dataProtectionPolicy == null) {
					throw new PolicyException(String.format("Unable to fetch policy for the pointer %s", tmp.dsPointer.getId()));
				}
				if (dataProtectionPolicy.isCloudArchivingEnabled()) {
					Clients.showBusy(ELFunctions.getMessage("Messages.UI.sending-change-passphrase-request-to-cloud-server"));
					Events.echoEvent("onSendRequestToRM", this, tmp);
				} else {
					this.showSuccessBoxAndDetach("Messages.UI.successfully-changed-passphrase");
				}
			} catch (PolicyException e) {
				// The local passphrase stays changed, but no success box is shown and the window
				// stays open.
				logger.warn(String.format("Unable to fetch policy for the pointer %s, hence not firing Request to RM", tmp.getDsPointer().getId().toString()), e);
			}
		}else{
			this.showSuccessBoxAndDetach("Messages.UI.successfully-changed-passphrase");
		}
				
	}
	
	protected void showSuccessBoxAndDetach(String i18String){
		WebUtil.showSuccessBox(i18String);
		this.detach();
	}
	
	public void onClosed(Event event){
		// Only a close carrying an ErrorMessage whose id is the cloud-send failure key detaches
		// this window; any other id leaves it open.
		if (event!= null && event.getData() != null && event.getData() instanceof ErrorMessageWindow.ErrorMessage) {
			ErrorMessageWindow.ErrorMessage errMsg = (ErrorMessageWindow.ErrorMessage) event.getData();
			
			if (!GlobalUtil.isNullOrEmpty(errMsg.getId())){
				switch (errMsg.getId()) {
				case "Messages.failed-to-send-change-passphrase-request":
					this.detach();
					break;
				default:
				}	
			}
		}
	}
	
	public void onSendRequestToRM(Event evt) {
		Clients.clearBusy();
		ChangePasswordWrapper cpw = (ChangePasswordWrapper) evt.getData();
		try {
			this.sendRequestToRM(cpw);
		} catch (CloudEventException e) {
			// The local passphrase stays changed; closing this box detaches the window through
			// onClosed.
			ErrorMessageWindow showErrorBox = WebUtil.showErrorBox(e, "Messages.failed-to-send-change-passphrase-request");
			showErrorBox.setId("Messages.failed-to-send-change-passphrase-request");
			return;
		}
		
		
		// The attempt number is shown one-based, so the first check reads as 1 of 10.
		Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.checking-status-of-change-passphrase-request", cpw.getCheckAttempts()+1, TOTAL_NUMER_OF_ATTEMPTS));
		Events.echoEvent("onCheckTaskStatus", this, cpw);
	}

	public void onCheckTaskStatus(Event evt) {
		try {
			ChangePasswordWrapper cpw = (ChangePasswordWrapper) evt.getData();
			TaskInfo tinfo = null;
			try {
				// On a status failure only an error box is shown; the local passphrase is not
				// reverted.
				tinfo = this.checkTaskStatus(cpw.getTaskID());
			} catch (CloudEventException ex) {
				WebUtil.showErrorBox("Errors.Util.failed-tochange-the-passphrase");
				return;
			}
		
			// Keeps polling while under the limit and the state is RUNNING or PENDING, ignoring
			// case; the sleep blocks this request's thread for 3 seconds.
			if (cpw.getCheckAttempts() < TOTAL_NUMER_OF_ATTEMPTS && ( "RUNNING".compareToIgnoreCase(tinfo.getState()) ==0  || "PENDING".compareToIgnoreCase(tinfo.getState()) ==0 )) {
				try {
					Thread.sleep(3000);
					cpw.setCheckAttempts(cpw.getCheckAttempts() + 1);
					Clients.showBusy(ELFunctions.getMessageWithParams("Messages.UI.checking-status-of-change-passphrase-request", cpw.getCheckAttempts()+1, TOTAL_NUMER_OF_ATTEMPTS));
					Events.echoEvent("onCheckTaskStatus", this, cpw);
				} catch (InterruptedException e) {
					logger.error(e, "Errors.Util.failed-tochange-the-passphrase");
				}
			} else {
				
				// Success needs a state other than FAILURE, CANCELLED or PENDING and a count under
				// the limit; e.g. SUCCESS at count 4 succeeds, while RUNNING at count 10 falls to
				// the failure branch.
				if ("FAILURE".compareToIgnoreCase(tinfo.getState()) !=0 && "CANCELLED".compareToIgnoreCase(tinfo.getState()) !=0  && cpw.getCheckAttempts() < TOTAL_NUMER_OF_ATTEMPTS  && "PENDING".compareToIgnoreCase(tinfo.getState()) !=0) {
					WebUtil.showSuccessBox("Messages.UI.successfully-changed-passphrase");
					this.detach();
				} else {
					// An empty status is treated as a cloud timeout and logged with a fixed
					// message key.
					if (tinfo.getStatus().trim().isEmpty()) {
						logger.error("Messages.API.the-cloud-server-did-not-response-within-the-specified-time.");
					} else {
						logger.error(tinfo.getStatus());
					}
					try {
						// New and old are swapped to restore the previous local passphrase; if
						// that fails it is only logged and the same error box is shown.
						this.updateLocalPassword(cpw.getDsPointer(), cpw.getNewPassphrase(), cpw.getOldPassphrase(), cpw.getActivitySource());
					} catch (DiskSafeException e) {
						logger.error(e, "Errors.Util.failed-tochange-the-passphrase");
					}
					WebUtil.showErrorBox("Errors.Util.failed-tochange-the-passphrase");
				}
			}
		} finally {
			Clients.clearBusy();
		}
	}

	
	private void sendRequestToRM(ChangePasswordWrapper cpw) throws CloudEventException {
		// With no agent no request is sent and the wrapper's task ID stays unset.
		if (cpw.getDsPointer().getAgent() == null) return;
		String taskID = CloudEventFacade.make().changeCloudDisksafePassphrase(cpw.getDsPointer().getAgent().getId(), cpw.getOldPassphrase(), cpw.getNewPassphrase());
		cpw.setTaskID(taskID);
	}
	
	private void updateLocalPassword(DiskSafePointer diskSafePointer, String oldPass, String newPass, ActivitySource activitySource) throws DiskSafeException {			
			DiskSafeFacade.make().updateDiskSafePassword(activitySource, diskSafePointer, oldPass, newPass);	
	}
	
	private TaskInfo checkTaskStatus(String taskID) throws CloudEventException {
		return CloudEventFacade.make().getTaskStatus(taskID);
	}

	

	public void onClick$cancelButton(Event event) {
		detach();
	}

	/**
	 * Clears earlier field errors, checks the three fields for emptiness in order, then the
	 * encryption-type rules, then that the two new entries match, throwing on the first failure;
	 * the current passphrase is only checked here for emptiness.
	 */
	public void validate() {

		encryptionCurrentPassphrase.clearErrorMessage();
		encryptionPassphrase.clearErrorMessage();
		encryptionPassphraseConfirm.clearErrorMessage();
	
		
		String currentEncryptionPassphrase = encryptionCurrentPassphrase
				.getValue();
		String encryptionPassphrase = this.encryptionPassphrase.getValue();
		String encryptionPassphraseConfirm = this.encryptionPassphraseConfirm
				.getValue();
		
		

		if (currentEncryptionPassphrase == null
				|| currentEncryptionPassphrase.isEmpty()) {
			throw new WrongValueException(encryptionCurrentPassphrase,
					ELFunctions.getMessage("Messages.UI.field_cannot_be_empty"));
		}

		if (encryptionPassphrase == null || encryptionPassphrase.isEmpty()) {
			throw new WrongValueException(this.encryptionPassphrase,
					ELFunctions.getMessage("Messages.UI.field_cannot_be_empty"));
		}
		if (encryptionPassphraseConfirm == null
				|| encryptionPassphraseConfirm.isEmpty()) {
			throw new WrongValueException(this.encryptionPassphraseConfirm,
					ELFunctions.getMessage("Messages.UI.field_cannot_be_empty"));
		}
		try {
			DiskSafeFacade.make().validateEncryptionPassphrase(encryptionType,
					encryptionPassphrase);
		} catch (DiskSafeException ex) {
			// The facade's message key and arguments become a localized error on the
			// new-passphrase box.
			throw new WrongValueException(this.encryptionPassphrase,
					ELFunctions.getMessageWithParams(ex.getMsgKey(),
							(Object[]) ex.getVarArgs()));
		}
		// A mismatch is reported on the new-passphrase box, not the confirmation box.
		if (!encryptionPassphrase.equals(encryptionPassphraseConfirm))
			throw new WrongValueException(this.encryptionPassphrase,
					ELFunctions.getMessage("Messages.UI.passwords-dont-match"));
	}

}

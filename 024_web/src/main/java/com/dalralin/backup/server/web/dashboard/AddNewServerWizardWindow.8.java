package com.dalralin.backup.server.web.dashboard;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.zul.ImageLabel;
import com.dalralin.backup.server.web.policy.BaseOffsitePolicyWindow;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.taskhistory.Controller.SelectableTaskExecutionContext;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.SocketWorkerChannel;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.A;
import org.zkoss.zul.Button;
import org.zkoss.zul.Cell;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Label;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Popup;
import org.zkoss.zul.Textbox;

public class AddNewServerWizardWindow extends BaseOffsitePolicyWindow implements AfterCompose {
	protected AnnotateDataBinder binder;

	protected static final String ACTIVE_IMAGE_URL = ELFunctions.getImageURL("three-dot-active-progress","small");
	protected static final String SUCCESS_IMAGE_URL = ELFunctions.getImageURL("green-check", "small");
	protected static final String ERROR_IMAGE_URL= ELFunctions.getImageURL("x-red", "small");

	protected Textbox hostnameTextbox;
	protected Checkbox deployAgentSoftwareNowCheckbox;
	protected Textbox usernameTextbox;
	protected Textbox passwordTextbox;
	protected Checkbox rebootAfterDeployCheckbox;
	protected Checkbox encryptBackupsCheckbox;
	protected Textbox passphraseTextbox;
	protected Combobox policyFrequencyTypeCombobox;
	protected Combobox policyStartingMinuteCombobox;
	protected Popup hoursPopup;
	protected Label deploymentSummaryTitleLabel;
	protected ImageLabel deploySoftwareLabel;
	protected Cell runningStatusCell;
	protected Label runningStatusLabel;
	protected ImageLabel sendEncryptionKeyToServerLabel;
	protected Cell sendEncryptionKeyToServerErrorCell;
	protected Label sendEncryptionKeyToServerErrorLabel;
	protected Cell backupServerNowCell;
	protected Checkbox backupServerNowCheckbox;
	protected Cell mustRebootCell;
	protected Cell mustSendEncryptionKeyToServerCell;
	protected Button nextButton;

	// ///////////////////////////////////////////////////////////////////////////
	// CREATED OBJECTS
	protected Agent createdAgent = null;
	protected DiskSafePointer createdDiskSafePointer = null;

	// ///////////////////////////////////////////////////////////////////////////
	// to deploy attributes
	protected TaskExecutionContext agentDeploymentContext = null;
	protected EventListener<Event> deploymentTaskEventListener = null;
	protected Integer rebootCheckSleepCount = 0;
	protected Long rebootCheckStart;
	protected A cancelLink;
	protected Label orLabel;

	protected boolean cancelAddition = false;
	protected boolean deployTaskActive = false;
	protected boolean deploymentSuccessful = false;
	protected boolean serverRebooted = false;
	protected boolean hadAnyError = false;
	protected boolean sentEncryptionKey = false;
	protected boolean rebootedNotRequired = false;
	// ///////////////////////////////////////////////////////////////////////////
	// EVENTS

	public void onDoDeployAgentSoftware(Event e) {

		// If cancelled before scheduling, no deployment task is created and the wizard goes
		// straight to the summary.
		if (cancelAddition) {
			setError(deploySoftwareLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}

		String hostname = hostnameTextbox.getValue();
		String username = usernameTextbox.getValue();
		String password = passwordTextbox.getValue();
		Boolean reboot = rebootAfterDeployCheckbox.isChecked();
		com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation execInfo = SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER);
		boolean deployEncryption = encryptBackupsCheckbox.isChecked();
		UUID agentId = null;
		UUID diskSafeId = null;
		String passphrase = null;
		// When encryption is on, createdAgent and createdDiskSafePointer must already be set,
		// because their ids go into the deployment request.
		if (deployEncryption) {
			agentId = createdAgent.getId();
			diskSafeId = createdDiskSafePointer.getId();
			passphrase = passphraseTextbox.getValue();
		}
		try {

			agentDeploymentContext = TaskFacade.make().scheduleDeployment(hostname, username, password, reboot, execInfo, deployEncryption, agentId, diskSafeId, passphrase, null, null);
		} catch (PersistenceException pe) {
			setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
			runningStatusLabel.setValue(ELFunctions.getMessageWithParams(pe.getMsgKey(), pe.getVarArgs()));
			runningStatusCell.setVisible(true);
			runningStatusLabel.setSclass("r1-bold-red");
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		} catch (com.dalralin.backup.server.facade.TaskException e1) {
			setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
			runningStatusLabel.setValue(ELFunctions.getMessageWithParams(e1.getMsgKey(), e1.getVarArgs()));
			runningStatusCell.setVisible(true);
			runningStatusLabel.setSclass("r1-bold-red");
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		// This stays true until processExecutionContext sees a non-running state.
		deployTaskActive = true;
		final UUID deploymentTaskId = agentDeploymentContext.getId();

		// Hook onto our global event queue!
		deploymentTaskEventListener = new EventListener<Event>() {

			@Override
			public void onEvent(Event event) throws Exception {
				if ("onTaskUpdated".equals(event.getName()) || "onTaskHistoryUpdate".equals(event.getName())) {
					if (event.getData() instanceof SelectableTaskExecutionContext) {
						SelectableTaskExecutionContext tec = (SelectableTaskExecutionContext) event.getData();
						// Updates for other tasks on the shared queue are ignored. Only the task
						// scheduled above drives this wizard.
						if (!tec.getId().equals(deploymentTaskId)) {
							return;
						}
						processExecutionContext(tec.getTaskExecutionContext());
					}
				} else if ("onTasksUpdated".equals(event.getName()) && event.getData() instanceof ArrayList) {
					for (SelectableTaskExecutionContext tec : (ArrayList<SelectableTaskExecutionContext>) event.getData()) {
						if (!tec.getId().equals(deploymentTaskId)) {
							return;
						}
						processExecutionContext(tec.getTaskExecutionContext());
					}
				}
			}
		};
		// The result arrives only through this queue subscription. The method returns at once, and
		// processExecutionContext is driven by later task updates.
		GlobalUpdater.subscribeToEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);

	}

	public void onProcessExecutionContext(Event e) {
		if (!(e.getData() instanceof TaskExecutionContext)) {
			return;
		}
		TaskExecutionContext context = (TaskExecutionContext) e.getData();
		processExecutionContext(context);

	}

	protected void processExecutionContext(TaskExecutionContext context) {
		// Every terminal state (error, cancelled, finished, or unknown) unsubscribes the listener
		// and nulls it, so later queue events cannot run the completion steps a second time.
		if (TaskState.ERROR.equals(context.getState())) {
			deployTaskActive = false;
			setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
			hadAnyError = true;
			if (deploymentTaskEventListener != null) {
				GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
			}
			deploymentTaskEventListener = null;
			Map<String, Serializable> taskDataMap = TaskFacade.make().getTaskExecutionContextDataMap(context);
			if (taskDataMap.containsKey("deploymentExceptionMsgKey")) {
				String msgKey = taskDataMap.get("deploymentExceptionMsgKey").toString();
				Serializable msgParamsData = taskDataMap.get("deploymentExceptionMsgParams");
				String[] msgParams = new String[] {};
				if (msgParamsData != null) {
					// Parameters are stored as one pipe-separated string, for example "a|b"
					// becomes {"a", "b"}. Adjacent separators collapse, so empty parameters are
					// dropped.
					msgParams = StringUtils.split(msgParamsData.toString(), "|");
				}
				runningStatusLabel.setValue(ELFunctions.getMessageWithParams(msgKey, msgParams));
				runningStatusLabel.setSclass("r1-bold-red");
				runningStatusCell.setVisible(true);

			}

			// echoEvent sends the event through the client and back, so the error state is
			// rendered before the summary step runs.
			Events.echoEvent("onCreationComplete", this, null);
		} else if (TaskState.CANCELLED.equals(context.getState())) {
			deployTaskActive = false;
			cancelAddition = true;
			setError(deploySoftwareLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			if (deploymentTaskEventListener != null) {
				GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
			}
			deploymentTaskEventListener = null;
			runningStatusCell.setVisible(false);
			Events.echoEvent("onCreationComplete", this, null);
		} else if (TaskState.FINISHED.equals(context.getState())) {
			deployTaskActive = false;
			if (deploymentTaskEventListener != null) {
				GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
			}
			deploymentTaskEventListener = null;

			// The finished task's TaskInstance is passed on so its data map can decide whether a
			// reboot wait is needed.
			Events.echoEvent("onDeploymentSuccessful", this, context.getTaskInstance());
		} else if (TaskState.RUNNING.equals(context.getState()) || TaskState.QUEUED.equals(context.getState())) {
			runningStatusLabel.setValue(ELFunctions.getMessageWithParams(context.getRunningStatusKey(), context.getRunningStatusParameters()));
			runningStatusCell.setVisible(true);

		} else {
			deployTaskActive = false;
			if (deploymentTaskEventListener != null) {
				GlobalUpdater.unsubscribeFromEventQueue("taskHistoryEventQueue", deploymentTaskEventListener);
			}
			deploymentTaskEventListener = null;
			deploySoftwareLabel.setValue("HUH?");
			runningStatusCell.setVisible(false);
			Events.echoEvent("onCreationComplete", this, null);

		}
	}

	public void onDeploymentSuccessful(Event e) {
		// Cancellation can arrive during the echo round trip, so every step checks the flag before
		// doing work.
		if (cancelAddition) {
			runningStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
			runningStatusLabel.setSclass("r1-bold-red");
			Events.postEvent("onCreationComplete", this, null);
			return;
		}

		deploymentSuccessful = true;
		TaskInstance instance = (TaskInstance) e.getData();
		Map<String, Serializable> instData = TaskFacade.make().getTaskInstanceDataMap(instance);
		if (instData != null && !instData.isEmpty()) {
			// Only an explicit Boolean false under "operatingSystemType" skips the reboot wait. A
			// missing or null value falls through to the reboot handling.
			Boolean isWindows = (Boolean) instData.get("operatingSystemType");
			if (isWindows != null && isWindows == false) {
				rebootedNotRequired = true;
				Events.postEvent("onCreationComplete", this, null);
				return;
			}
		}
		if (rebootAfterDeployCheckbox.isChecked()) {
			runningStatusLabel.setValue(ELFunctions.getLabel("Messages.waiting-for-server-to-reboot"));
			Events.echoEvent("onStartRebootCheck", this, null);
		} else {
			setSuccess(deploySoftwareLabel, ELFunctions.getLabel("Messages.deployed-agent-software"));
			runningStatusCell.setVisible(false);
			
			Events.postEvent("onCreationComplete", this, null);
		}
	}

	public void onStartRebootCheck(Event e) {
		
		if (cancelAddition) {
			runningStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
			runningStatusLabel.setSclass("r1-bold-red");
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
	
		// The handler echoes itself 10 times, sleeping 1000 ms each time. That gives about 10
		// seconds of delay before the first connection attempt.
		if (this.rebootCheckSleepCount < 10) {
			this.rebootCheckSleepCount++;
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e1) {
			}
			Events.echoEvent("onStartRebootCheck", this, null);
		} else {
			// The timeout clock starts here, after the initial delay, not when deployment
			// finished.
			this.rebootCheckStart = System.currentTimeMillis();
			Events.echoEvent("onDoRebootCheck", this, null);
		}
	}

	public void onDoRebootCheck(Event e) {
		if (cancelAddition) {
			runningStatusLabel.setValue(ELFunctions.getLabel("Labels.UI.cancelled"));
			runningStatusLabel.setSclass("r1-bold-red");
			Events.postEvent("onCreationComplete", this, null);
			return;
		}

		
			
		// The connection attempt below still runs after this post.
		if (serverRebooted || rebootedNotRequired) {
			Events.postEvent("onCreationComplete", this, null);
			
			
		}
		long now = System.currentTimeMillis();
		// Polling gives up 60000 ms (60 s) after rebootCheckStart. Together with the initial
		// delay, that is roughly 70 s in total.
		if ((now - this.rebootCheckStart) > 60000) {
			setError(deploySoftwareLabel, ELFunctions.getLabel("Messages.could-not-deploy-agent-software"));
			hadAnyError = true;
			runningStatusLabel.setValue(ELFunctions.getLabel("Messages.timed-out-waiting-for-server-to-reboot"));
			runningStatusLabel.setSclass("r1-bold-red");
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		SocketWorkerChannel channel = null;
		try {
			// A reboot counts as complete only once a socket to the entered hostname on
			// Agent.DEFAULT_PORT opens. The finally block closes that probe connection.
			channel = new SocketWorkerChannel(new Agent(hostnameTextbox.getValue(), Agent.DEFAULT_PORT));
			channel.open();
			setSuccess(deploySoftwareLabel, ELFunctions.getLabel("Messages.deployed-agent-software"));
			serverRebooted = true;
			runningStatusCell.setVisible(false);
			
			Events.postEvent("onCreationComplete", this, null);
			
			return;
		} catch (AgentWorkerException e1) {
			// A failed connection waits 1000 ms and then re-queues the check. Each retry goes back
			// through the cancel and timeout tests.
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e2) {
			}
			Events.echoEvent("onDoRebootCheck", this, null);
			return;
		} finally {
			if (channel != null) {
				if (channel.isOpen()) {
					try {
						channel.close();
					} catch (IOException e1) {
					}
				}
				channel = null;
			}
		}
	}

	public void onSendEncryptionKeyToServer(Event e) {
		if (cancelAddition) {
			setError(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		setActive(sendEncryptionKeyToServerLabel, ELFunctions.getMessage("Messages.sending-encryption-key-to-server"));
		// The key is sent in a separate echoed event so the active spinner shows before the
		// blocking call starts.
		Events.echoEvent("onDoSendEncryptionKeyToServer", this, null);
	}

	public void onDoSendEncryptionKeyToServer(Event e) {
		if (cancelAddition) {
			setError(sendEncryptionKeyToServerLabel,  ELFunctions.getLabel("Labels.UI.cancelled"));
			Events.postEvent("onCreationComplete", this, null);
			return;
		}

		try {
			AgentFacade.make().createDiskSafeEncryptionKey(createdAgent, createdDiskSafePointer, passphraseTextbox.getValue());
			setSuccess(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Messages.sent-encryption-key-to-server"));
			sentEncryptionKey = true;
		} catch (AgentException e1) {
			setError(sendEncryptionKeyToServerLabel, ELFunctions.getLabel("Messages.could-not-send-encryption-key-to-server"));
			sendEncryptionKeyToServerErrorLabel.setValue(ELFunctions.getMessageWithParams(e1.getMsgKey(), e1.getVarArgs()));
			sendEncryptionKeyToServerErrorCell.setVisible(true);
			hadAnyError = true;
			Events.postEvent("onCreationComplete", this, null);
			return;
		}
		Events.echoEvent("onCreationComplete", this, null);
	}

	public void onCreationComplete(Event e) {
		
		// The title takes the first matching state: cancelled wins over error, and error wins over
		// finished.
		deploymentSummaryTitleLabel.setValue(ELFunctions.getLabel(cancelAddition ? "Labels.UI.cancelled" : hadAnyError ? "Labels.UI.error" : "Labels.UI.finished"));
		// Backing up now is offered only when nothing failed and either no deployment was
		// requested or the deployment succeeded.
		if (!hadAnyError && (!deployAgentSoftwareNowCheckbox.isChecked() || deploymentSuccessful)) {
			backupServerNowCell.setVisible(true);
			// The agent was deployed, but neither a confirmed reboot nor a skipped reboot applies.
			// Backup stays disabled until the server restarts.
			if (deploymentSuccessful && !serverRebooted && !rebootedNotRequired) {
				backupServerNowCheckbox.setDisabled(true);
				mustRebootCell.setVisible(true);
			} else if (encryptBackupsCheckbox.isChecked() && !deployAgentSoftwareNowCheckbox.isChecked() && !sentEncryptionKey) {
				backupServerNowCheckbox.setDisabled(true);
				mustSendEncryptionKeyToServerCell.setVisible(true);
			} else {
				// Backup-now is pre-checked only when no reboot or key delivery is pending.
				backupServerNowCheckbox.setChecked(true);
			}
		}
		// Every path ends here, so Next is re-enabled and cancel is hidden on success, error and
		// cancellation alike.
		nextButton.setDisabled(false);
		cancelLink.setVisible(false);
		orLabel.setVisible(false);
	}

	// ///////////////////////////////////////////////////////////////////////////
	// HELPER FUNCTIONS
	protected FrequencyType getSelectedPolicyFrequencyType() {
		Comboitem comboitem = policyFrequencyTypeCombobox.getSelectedItem();
		if (comboitem != null) {

			if (comboitem.getValue() != null) {
				return (FrequencyType) comboitem.getValue();
			}

		}
		return null;
	}
	
	protected Integer getSelectedPolicyMinutelyValue(){
		Comboitem comboitem = policyStartingMinuteCombobox.getSelectedItem();
		if (comboitem != null) {

			if (comboitem.getValue() != null) {
				return (Integer) comboitem.getValue();
			}

		}
		return null;
	}

	protected Set<Integer> getPolicyHoursOfDay() {
		Set<Integer> hoursOfDay = new HashSet<Integer>();
		for (Checkbox checkbox : WebUtil.getChildrenByClass(hoursPopup, Checkbox.class)) {
			if (checkbox.isChecked()) {
				// Each hour checkbox's value must be an integer string, for example "13" becomes
				// 13. A non-numeric value throws NumberFormatException. Duplicate hours collapse
				// in the set.
				hoursOfDay.add(Integer.parseInt(checkbox.getValue().toString()));
			}
		}
		return hoursOfDay;
	}

	/**
	 * Superusers always pass. Other users need at least one volume from VolumeFacade.
	 */
	protected boolean userHasVolumeAccess() {
		User currentUser = SessionUtil.getCurrentUser();
		if (!currentUser.isSuperUser()) {
			Collection<Volume> volumes = VolumeFacade.make().getVolumesForUser(currentUser);
			if (volumes.isEmpty()) {
				return false;
			}
		}
		return true;
	}

	protected void setActive(ImageLabel label, String newValue) {
		setState(label, newValue, "r1-bold", ACTIVE_IMAGE_URL);
	}

	protected void setError(ImageLabel label, String newValue) {
		setState(label, newValue, "r1-bold-red", ERROR_IMAGE_URL);
	}

	protected void setSuccess(ImageLabel label, String newValue) {

		setState(label, newValue, "r1-bold-green", SUCCESS_IMAGE_URL);
	}

	protected void setState(ImageLabel label, String newValue, String cssClass, String imageURL) {
		label.setValue(newValue);
		label.setSclass(cssClass);
		label.setImage(imageURL);
	}


	/**
	 * This fills the model with every value the calendar field allows and then appends
	 * additionalValues in the given order. For example, Calendar.MINUTE gives 0..59 followed by
	 * any extras. The first entry is then selected.
	 */
	protected void setIntegerRangeAndBindModel(ListModelList<Integer> model, String beanName, Calendar cal, int calendarField, int... additionalValues) {
		model.clear();
		model.clearSelection();
		for (int x = cal.getActualMinimum(calendarField); x <= cal.getActualMaximum(calendarField); x++) {
			model.add(x);
		}
		for (int x : additionalValues){
			model.add(x);
		}
		binder.bindBean(beanName, model);
		// The selection is set only after binding, and it always picks the range minimum. This
		// relies on the range being non-empty.
		model.setSelection(Arrays.asList(model.get(0)));
	}
}

/*
 * A ZK window for editing the server's settings: disk quotas, the task history limit, task
 * concurrency limits, SMTP mail settings and the task history cleanup schedule. afterCompose wires
 * the fields to child components by id, forwards their events to the handlers here, then builds a
 * data binder, loads the ServerProperties bean through it and fills every bound component. Edits
 * flow through the binder into serverProperties, and saving validates every field before posting
 * onServerOptionsSave with that bean. The cleanup schedule is held apart from the bean, fetched
 * lazily when the picker first opens and updated by the picker's callback.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.pickers.TriggerPicker;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.NeverTrigger;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Components;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Textbox;

public class ServerOptionsWindow extends GenericAbstractWindow implements
		AfterCompose {

	/**
	 * Serial version UID
	 */
	static final long serialVersionUID = 1L;
	/**
	 * Page path for the test email dialog, created as a child of this window.
	 */
	protected static final String SEND_TEST_EMAIL_URL = "/Configuration/send-test-email.zul";

	protected Intbox softQuota;
	protected Intbox hardQuota;
	protected Intbox taskHistoryLimit;

	protected Slider softQuotaSlider;
	protected Label softQuotaLabel;
	protected Slider hardQuotaSlider;
	protected Label hardQuotaLabel;

	protected Intbox maxPolicyTasks;
	protected Intbox maxRestoreTasks;
	protected Intbox maxGenericTasks;

	protected Textbox smtpHost;
	protected Textbox smtpDefaultReturnAddress;
	protected Intbox smtpPort;
	protected Checkbox useSmtpAuthentication;
	protected Textbox smtpUsername;
	protected Textbox smtpPassword;

	protected AnnotateDataBinder binder;
	protected ServerProperties serverProperties;

	/**
	 * Cleanup schedule kept outside serverProperties. It stays null until the schedule button
	 * first succeeds, and the reset button leaves it untouched.
	 */
	protected FrequencyType cleanupFrequencyType;
	protected CrontabEntry cleanupCrontabEntry;

	protected Intbox comPort;

	public void afterCompose() {
		Components.wireVariables(this, this);
		Components.addForwards(this, this);

		// The binder must exist before loadServerProperties runs, because that method calls
		// binder.bindBean on it.
		binder = new AnnotateDataBinder(this);
		loadServerProperties();
		binder.loadAll();

	}

	public void onClick$setCleanupScheduleButton(Event event) {
		// The schedule is fetched from the server only once. Later clicks reopen the picker with
		// the last value chosen in it.
		if (cleanupFrequencyType == null) {
			try {
				TaskSchedule taskSchedule = TaskFacade.make()
						.getTaskHistoryCleanUpSchedule();
				cleanupFrequencyType = taskSchedule.getFrequencyType();
				cleanupCrontabEntry = taskSchedule.getCrontabEntry();
			} catch (TaskException ex) {
				// On failure the picker is not opened and both fields stay null, so the next click
				// tries the fetch again.
				showErrorBox(ex,
						"Messages.UI.failed-to-get-task-history-cleanup-schedule");
				return;
			}
		}

		final TriggerPicker triggerPicker = (TriggerPicker) Executions
				.createComponents("/Pickers/triggers.zul", this, null);

		final FrequencyPayload fpl = new FrequencyPayload(cleanupFrequencyType,
				cleanupCrontabEntry);

		final List<Trigger> triggers = new ArrayList<Trigger>();

		// One trigger per frequency type. Only the one matching the current type gets the payload
		// to prefill from, and the others get null. For example, with DAILY stored, only
		// DailyTrigger receives fpl.
		triggers.add(new NeverTrigger(FrequencyType.NOW
				.equals(cleanupFrequencyType) ? fpl : null));
		triggers.add(new HourlyTrigger(FrequencyType.HOURLY
				.equals(cleanupFrequencyType) ? fpl : null));
		triggers.add(new DailyTrigger(FrequencyType.DAILY
				.equals(cleanupFrequencyType) ? fpl : null));
		triggers.add(new WeeklyTrigger(FrequencyType.WEEKLY
				.equals(cleanupFrequencyType) ? fpl : null));
		triggers.add(new MonthlyTrigger(FrequencyType.MONTHLY
				.equals(cleanupFrequencyType) ? fpl : null));
		triggers.add(new YearlyTrigger(FrequencyType.YEARLY
				.equals(cleanupFrequencyType) ? fpl : null));

		// Names the event that onCleanupPickerSelection below handles.
		triggerPicker.setCallbackEvent("onCleanupPickerSelection");
		triggerPicker.setTriggers(triggers);
		// Preselects the trigger whose type equals the current one. If cleanupFrequencyType is
		// null, equals never matches and nothing is preselected.
		for (Trigger trigger : triggers) {
			if (trigger.getType().equals(cleanupFrequencyType)) {
				triggerPicker.setSelectedTrigger(trigger);
				break;
			}
		}
		triggerPicker.doHighlighted();

	}

	/**
	 * Only stores the picked schedule in the two fields; nothing is sent to the server here. Any
	 * data other than a FrequencyPayload is rejected.
	 */
	public void onCleanupPickerSelection(Event event) {
		if (!(event.getData() instanceof FrequencyPayload)) {
			throw new IllegalArgumentException(
					"Event data is not of type FrequencyPayload.");
		}

		final FrequencyPayload fpl = (FrequencyPayload) event.getData();

		cleanupFrequencyType = fpl.getFrequencyType();
		cleanupCrontabEntry = fpl.getCrontabEntry();
	}

	public FrequencyType getCleanupFrequencyType() {
		return cleanupFrequencyType;
	}

	public CrontabEntry getCleanupCrontabEntry() {
		return cleanupCrontabEntry;
	}

	public void onScroll$softQuotaSlider(Event evt) {
		final int currPos = softQuotaSlider.getCurpos();
		// Keeps the soft slider from passing the hard one. For example, soft at 70 and hard at 60
		// gives newPos 71, so the hard quota property is set to 29 and both hard components are
		// reloaded from the bean. A soft position of 100 caps newPos at 100, setting the hard
		// quota to 0.
		if (currPos > hardQuotaSlider.getCurpos()) {
			int newPos = 0;
			if (currPos < 100) {
				newPos = currPos + 1;
			} else {
				newPos = 100;
			}
			serverProperties.setHardQuota(100 - newPos);
			binder.loadComponent(hardQuotaSlider);
			binder.loadComponent(hardQuotaLabel);
		}
	}

	public void onScroll$hardQuotaSlider(Event evt) {
		final int currPos = hardQuotaSlider.getCurpos();
		// The mirror of the soft slider rule. For example, hard at 30 and soft at 40 gives newPos
		// 29, so the soft quota is set to 71. A hard position of 0 sets the soft quota to 100.
		if (currPos < softQuotaSlider.getCurpos()) {
			int newPos = 0;
			if (currPos > 0) {
				newPos = currPos - 1;
			} else {
				newPos = 0;
			}
			serverProperties.setSoftQuota(100 - newPos);
			binder.loadComponent(softQuotaSlider);
			binder.loadComponent(softQuotaLabel);
		}
	}

	public void onClick$saveButton(Event evt) {
		saveOptions();
	}

	public void onClick$resetButton(Event event) {
		// Re-fetches the properties from the server and reloads every bound component, discarding
		// unsaved edits.
		loadServerProperties();
		binder.loadAll();
	}

	/**
	 * Pressing Enter in this field, or in the other fields with onOK handlers, saves just like the
	 * save button.
	 */
	public void onOK$taskHistoryLimit(Event evt) {
		saveOptions();
	}

	public void onOK$maxPolicyTasks(Event evt) {
		saveOptions();
	}

	public void onOK$maxRestoreTasks(Event evt) {
		saveOptions();
	}

	public void onOK$maxGenericTasks(Event evt) {
		saveOptions();
	}

	public void onOK$smtpHost(Event evt) {
		saveOptions();
	}

	public void onOK$smtpDefaultReturnAddress(Event evt) {
		saveOptions();
	}

	public void onCheck$useSmtpAuthentication(Event event) {
		// With addForwards the handler receives a ForwardEvent wrapping the CheckEvent, so it is
		// unwrapped before the cast.
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		// Unchecking clears both credentials in the bean and reloads their boxes. Checking leaves
		// them as they are.
		if (!((CheckEvent) event).isChecked()) {
			serverProperties.setSmtpUsername(null);
			serverProperties.setSmtpPassword(null);
			binder.loadComponent(smtpUsername);
			binder.loadComponent(smtpPassword);
		}
	}

	public void onClick$sendTestEmailButton(Event event) {
		// Passing true makes an empty host, return address or port throw WrongValuesException, so
		// the dialog does not open.
		validateSmtpSettings(true);
		final SendTestEmailWindow window = (SendTestEmailWindow) Executions
				.createComponents(SEND_TEST_EMAIL_URL, this, null);
		window.doHighlighted();
	}

	protected void saveOptions() {
		validate();
		// The bean is posted as the event's data with no target component; this class does not
		// write the properties to the server itself.
		Events.postEvent(new Event("onServerOptionsSave", null,
				serverProperties));
	}

	/**
	 * Gathers every field's error into one WrongValuesException so all bad fields are flagged at
	 * once instead of only the first. ZK's getValue throws WrongValueException when the entered
	 * text fails the component's constraint or format.
	 */
	public void validate() {
		final List<WrongValueException> exs = new ArrayList<WrongValueException>();

		try {
			final Integer portNumber = comPort.getValue();
			// An empty comPort is an error, while the other integer boxes here are checked only
			// for invalid content and may be left empty.
			if (portNumber == null) {
				exs.add(new WrongValueException(comPort, ELFunctions
						.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			taskHistoryLimit.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			// Passing false lets SMTP fields stay empty on save, so only malformed content is
			// reported.
			validateSmtpSettings(false);
		} catch (WrongValuesException e) {
			for (WrongValueException ex : e.getWrongValueExceptions()) {
				exs.add(ex);
			}
		}

		try {
			maxGenericTasks.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			maxRestoreTasks.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			maxPolicyTasks.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(
					exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	protected void validateSmtpSettings(boolean requireSettings) {
		final List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Clears marks left by an earlier run on these three fields, so the marks shown afterwards
		// are only this run's. Username and password marks are not cleared here.
		Clients.clearWrongValue(new Component[] { smtpHost,
				smtpDefaultReturnAddress, smtpPort });

		try {
			final String hostname = smtpHost.getValue();
			if (requireSettings
					&& (hostname == null || hostname.trim().equals(""))) {
				exs.add(new WrongValueException(smtpHost, ELFunctions
						.getMessage("Messages.UI.hostname-cannot-be-empty")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			final String returnAddress = smtpDefaultReturnAddress.getValue();
			if (requireSettings
					&& (returnAddress == null || returnAddress.trim().equals(
							""))) {
				exs.add(new WrongValueException(smtpDefaultReturnAddress,
						ELFunctions
								.getMessage("Messages.UI.address-cannot-be-empty")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			final Integer portNumber = smtpPort.getValue();
			if (requireSettings && portNumber == null) {
				exs.add(new WrongValueException(smtpPort, ELFunctions
						.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		// Credentials are checked only while authentication is ticked, and then only for invalid
		// content; empty values pass.
		if (useSmtpAuthentication.isChecked()) {
			try {
				smtpUsername.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}

			try {
				smtpPassword.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(
					exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	protected void loadServerProperties() {
		try {
			// On IOException an error box is shown and serverProperties keeps its earlier value,
			// which is null on first load. The binder is not rebound and the checkbox is not
			// updated.
			serverProperties = CDPServerFacade.make().getServerProperties();

			binder.bindBean("serverProperties", serverProperties);

			final String smtpUsername = serverProperties.getSmtpUsername();
			// The checkbox is derived from the stored username. Null or "" leaves it unchecked;
			// any other value checks it.
			useSmtpAuthentication.setChecked(smtpUsername != null
					&& !smtpUsername.equals(""));
		} catch (IOException ex) {
			showErrorBox(ex,
					"Messages.UI.could-not-load-server-properties-file");
		}
	}
}

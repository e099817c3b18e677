/*
 * A ZK window for the server options page. It loads ServerProperties from CDPServerFacade and
 * binds it to the form through an AnnotateDataBinder. It also handles maintenance mode,
 * cloud-upload throttling, the quota sliders, the system-backup and task-history cleanup
 * schedules, and the SMTP settings. afterCompose must run first, because it wires the component
 * fields and creates the binder that loadServerProperties uses. A save goes validate, then
 * validateLogDownloadPath, then proceedToNextEvent. That last step either posts "saveOptions" to
 * this window or throws a WrongValuesException. saveOptions then writes the throttle data and
 * posts "onServerOptionsSave" carrying the edited properties.
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.TaskSchedulerWrapper;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.om.util.CrontabEntryBuilder;
import com.dalralin.backup.server.task.SystemBackupTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.pickers.TriggerPicker;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.NeverTrigger;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.NativeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.EventQueue;
import org.zkoss.zk.ui.event.EventQueues;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.Comboitem;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Row;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timebox;

public class ServerOptionsWindow extends GenericAbstractWindow implements
		AfterCompose {

	static final long serialVersionUID = 1L;
	protected static final String SEND_TEST_EMAIL_URL = "/Configuration/send-test-email.zul";
	/**
	 * Divisor applied to the stored throttle speed when filling a spinner. For example, a stored
	 * 128000 shows as 1024.
	 */
	protected static final int CONVERSION_FACTOR_KIBI_BITS_TO_BYTES = 125;

	@SuppressWarnings("unused")
	protected Button maintenanceButton;
	protected Intbox softQuota;
	protected Intbox hardQuota;
	protected Intbox taskHistoryLimit;
	@SuppressWarnings("unused")
	protected Slider softQuotaSlider;
	@SuppressWarnings("unused")
	protected Label softQuotaLabel;
	@SuppressWarnings("unused")
	protected Slider hardQuotaSlider;
	@SuppressWarnings("unused")
	protected Label hardQuotaLabel;
	@SuppressWarnings("unused")
	protected Intbox maxPolicyTasks;
	@SuppressWarnings("unused")
	protected Intbox maxRestoreTasks;
	@SuppressWarnings("unused")
	protected Intbox maxGenericTasks;
	@SuppressWarnings("unused")
	protected Intbox maxVerificationTasks;
	@SuppressWarnings("unused")
	protected Intbox maxReplicationTasks;
	@SuppressWarnings("unused")
	protected Intbox maxLTATasks;
	@SuppressWarnings("unused")
	protected Intbox maxTruVerifyTasks;

	protected Textbox smtpHost;
	protected Textbox smtpDefaultReturnAddress;
	protected Intbox smtpPort;
	protected Checkbox useSmtpAuthentication;
	protected Checkbox enableCustomSMTP;
	protected Textbox smtpUsername;
	protected Textbox smtpPassword;
	protected Textbox hostName;
	protected Textbox smtpLocalHost;
	protected AnnotateDataBinder binder;
	/**
	 * The bean bound as "serverProperties". It is replaced on each load and reset, and it is what
	 * the save events carry.
	 */
	protected ServerProperties serverProperties;
	/**
	 * Null until the system-backup picker is first opened, when it is filled from the stored
	 * schedule. After that it holds the last picker selection.
	 */
	protected FrequencyType systemBackupFrequencyType;
	protected CrontabEntry systemBackupCrontabEntry;
	/**
	 * Null until the cleanup picker is first opened. After that it holds the last picker
	 * selection, just like the system-backup pair.
	 */
	protected FrequencyType cleanupFrequencyType;
	protected CrontabEntry cleanupCrontabEntry;
	protected Intbox comPort;
	protected Textbox externalHostAddress;
	protected Textbox downloadLogsNowTextbox;
	protected Label throttleOffHourUploadLabel;
	protected Spinner throttleOffHourUploadSpinner;
	protected Checkbox enableOffHourUploadCheckbox;
	protected Label throttleBusinessHourUploadLabel;
	protected Spinner throttleBusinessHourUploadSpinner;
	protected Checkbox enableBusinessHourUploadCheckbox;
	protected Timebox throttleStartTimebox;
	protected Timebox throttleEndTimebox;
	/**
	 * Crontab entries of the business-hour (start) and off-hour (end) throttle schedules, as
	 * loaded when the controls were filled.
	 */
	protected CrontabEntry startCrontabEntry;
	protected CrontabEntry endCrontabEntry;
	protected Checkbox enableThrottlingCheckbox;
	protected Row daysOfWeekRow;
	protected Checkbox autoCloseAlertCheckbox;
	protected static String TLS = "tls";
	protected static String SSL = "ssl";
	/**
	 * Item labels are compared with "TLS/SSL" to derive the encrypted-channel flag.
	 */
	private Combobox smtpEncryptionType;

	public void afterCompose() {
		// Fields are filled from components by id, and onX$component methods are bound as
		// listeners. Everything below relies on both.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// Created before loadServerProperties, which calls bindBean on it.
		binder = new AnnotateDataBinder(this);
		loadServerProperties();
		setMaintenanceModeValue();

		// Off-hour controls are filled before business-hour ones. Both set the day checkboxes, so
		// the business-hour schedule's days are what the row finally shows.
		setThrottleOffUploadControls();
		setThrottleBusinessUploadControls();

		String throttleEnabled = CDPServerFacade.make().getCDPServerData(
				"enable-upload-throttle");

		// A missing or empty stored value counts as disabled.
		enableThrottlingCheckbox
				.setChecked((throttleEnabled != null && !throttleEnabled
						.isEmpty()) ? Boolean.parseBoolean(throttleEnabled)
						: false);

		autoCloseAlertCheckbox.setChecked(CDPServerFacade.make()
				.getAutoCloseAlerts());

		// The application-scoped queue is created if absent. Every open window then refreshes its
		// maintenance label whenever an event is published on it.
		EventQueue eq = EventQueues.lookup("maintenanceModeEventQueue",
				EventQueues.APPLICATION, true);
		eq.subscribe(new EventListener<Event>() {
			public void onEvent(Event event) throws Exception {
				setMaintenanceModeValue();
			}
		});
		// Pushes the freshly bound bean values into the components, after all the direct settings
		// above.
		binder.loadAll();
	}

	/**
	 * Fills the business-hour spinner, checkbox, start time and days from the stored business-hour
	 * throttle. A stored speed of 0 or less leaves the checkbox as it was and shows 1024 in the
	 * spinner.
	 */
	public void setThrottleBusinessUploadControls() {
		int throttleBusinessHourCloudUpload = TaskFacade
				.make().getThrottleSpeed(true);
		if (throttleBusinessHourCloudUpload > 0) {
			this.throttleBusinessHourUploadSpinner
					.setValue(throttleBusinessHourCloudUpload
							/ CONVERSION_FACTOR_KIBI_BITS_TO_BYTES);
			enableBusinessHourUploadCheckbox.setChecked(true);
		} else {
			this.throttleBusinessHourUploadSpinner.setValue(1024);
		}

		// Called with null only to refresh the speed label for the new spinner value.
		onChange$throttleBusinessHourUploadSpinner(null);
		TaskSchedule throttleSchedule = TaskFacade
				.make().getThrottleSchedule(true);
		startCrontabEntry = throttleSchedule.getCrontabEntry();
		Calendar cal = Calendar.getInstance();
		// Only the hour comes from the schedule. The minutes and date stay at the current time,
		// and saveOptions reads back only the hour.
		cal.set(Calendar.HOUR_OF_DAY, ((Integer) startCrontabEntry.getHours().first()).intValue());
		throttleStartTimebox.setValue(cal.getTime());
		setThrottleScheduleDays(throttleSchedule.getCrontabEntry());
	}

	/**
	 * Mirrors setThrottleBusinessUploadControls for the off-hour throttle, which fills the end
	 * timebox.
	 */
	public void setThrottleOffUploadControls() {
		int throttleOffHourCloudUpload = TaskFacade
				.make().getThrottleSpeed(false);

		if (throttleOffHourCloudUpload > 0) {
			this.throttleOffHourUploadSpinner
					.setValue(throttleOffHourCloudUpload
							/ CONVERSION_FACTOR_KIBI_BITS_TO_BYTES);
			enableOffHourUploadCheckbox.setChecked(true);
		} else {
			this.throttleOffHourUploadSpinner.setValue(1024);
		}
		onChange$throttleOffHourUploadSpinner(null);
		TaskSchedule throttleSchedule = TaskFacade
				.make().getThrottleSchedule(false);
		endCrontabEntry = throttleSchedule.getCrontabEntry();
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, ((Integer) endCrontabEntry.getHours().first()).intValue());
		throttleEndTimebox.setValue(cal.getTime());
		setThrottleScheduleDays(throttleSchedule.getCrontabEntry());

	}

	/**
	 * A null entry, or one without weekdays, falls back to TaskFacade.DEFAULT_BUSINESS_DAYS.
	 */
	protected void setThrottleScheduleDays(CrontabEntry crontabEntry) {
		if (crontabEntry == null || crontabEntry.getDaysOfWeek() == null
				|| crontabEntry.getDaysOfWeek().isEmpty()) {
			WebUtil.setCheckboxesInRow(this.daysOfWeekRow,
					TaskFacade.DEFAULT_BUSINESS_DAYS);
		} else {
			WebUtil.setCheckboxesInRow(this.daysOfWeekRow,
					crontabEntry.getDaysOfWeek());
		}
	}

	/**
	 * While the scheduler is active, the button offers entering maintenance mode. Otherwise it
	 * offers leaving it.
	 */
	public void setMaintenanceModeValue() {
		maintenanceButton
				.setLabel(ELFunctions.getMessage(TaskSchedulerWrapper
						.getInstance().isSchedulerActive().booleanValue() ? "Labels.UI.enter-maintenance-mode"
						: "Labels.UI.disable-maintenace-mode"));
	}

	/**
	 * The event is not used, so null can be passed. A value of 0 shows "disabled". Any other value
	 * is multiplied by 1024 and formatted as bits per second, so 1024 becomes 1048576.
	 */
	public void onChange$throttleBusinessHourUploadSpinner(Event event) {
		if (this.throttleBusinessHourUploadSpinner.getValue().intValue() == 0) {
			this.throttleBusinessHourUploadLabel.setValue(ELFunctions
					.getMessage("Labels.UI.disabled"));
		} else {
			this.throttleBusinessHourUploadLabel
					.setValue(ByteSizeFormatter
							.getFriendlyBitsPerSecondString(new Long(
									this.throttleBusinessHourUploadSpinner
											.getValue() * 1024)));
		}
	}

	/**
	 * Same as the business-hour handler, for the off-hour spinner and label.
	 */
	public void onChange$throttleOffHourUploadSpinner(Event event) {
		if (this.throttleOffHourUploadSpinner.getValue().intValue() == 0) {
			this.throttleOffHourUploadLabel.setValue(ELFunctions
					.getMessage("Labels.UI.disabled"));
		} else {
			this.throttleOffHourUploadLabel.setValue(ByteSizeFormatter
					.getFriendlyBitsPerSecondString(new Long(
							this.throttleOffHourUploadSpinner.getValue() * 1024)));
		}
	}

	/**
	 * Toggles the mode and then re-reads the scheduler state for the label. On failure the label
	 * is left unchanged.
	 */
	public void onClick$maintenanceButton(Event event) {
		try {
			CDPServerFacade.make().toggleMaintenanceMode(
					SessionUtil.buildActivitySource());
			setMaintenanceModeValue();
		} catch (ServerException | CloudEventException e) {
			WebUtil.showErrorBox(e,
					"Errors.Main.failed-to-toggle-maintenance-mode");
		}
	}

	public void onClick$performSystemBackupButton(Event event) {
		try {

			// Records that a console user started the backup before the system backup task
			// instance is scheduled.
			TaskExecutionContext.TaskExecutedByInformation tebi = SessionUtil
					.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER);
			TaskInstance ti = TaskFacade
					.make()
					.getSystemTaskInstance(SystemBackupTask.class,
							"Labels.UI.system-backup");
			TaskFacade.make().scheduleSystemTask(ti, tebi);
			WebUtil.showSuccessBox("Labels.UI.system-backup-scheduled");
		} catch (TaskException ex) {
			WebUtil.showErrorBox(ex,
					"Messages.UI.could-not-schedule-system-task");
		}
	}

	/**
	 * The stored schedule is fetched only on the first open. Later opens reuse the previous picker
	 * selection even if it was never saved, and a failed fetch leaves no picker open.
	 */
	public void onClick$setSystemBackupScheduleButton(Event event) {
		if (systemBackupFrequencyType == null) {
			try {
				TaskSchedule taskSchedule = TaskFacade
						.make().getSystemBackupSchedule();
				systemBackupFrequencyType = taskSchedule.getFrequencyType();
				systemBackupCrontabEntry = taskSchedule.getCrontabEntry();
			} catch (TaskException ex) {
				WebUtil.showErrorBox(ex,
						"Errors.Main.could-not-locate-system-task-schedule");
				return;
			}
		}
		// createComponents attaches the picker as a child of this window, so its callback event
		// reaches onSystemBackupPickerSelection.
		TriggerPicker triggerPicker = (TriggerPicker) Executions
				.createComponents("/Pickers/triggers.zul", this, null);
		FrequencyPayload fpl = new FrequencyPayload(systemBackupFrequencyType,
				systemBackupCrontabEntry);
		List<Trigger> triggers = new ArrayList<Trigger>();
		// Only the trigger matching the current frequency type gets the current payload. The
		// others start empty.
		triggers.add(new NeverTrigger(FrequencyType.NOW
				.equals(systemBackupFrequencyType) ? fpl : null));
		triggers.add(new HourlyTrigger(FrequencyType.HOURLY
				.equals(systemBackupFrequencyType) ? fpl : null));
		triggers.add(new DailyTrigger(FrequencyType.DAILY
				.equals(systemBackupFrequencyType) ? fpl : null));
		triggers.add(new WeeklyTrigger(FrequencyType.WEEKLY
				.equals(systemBackupFrequencyType) ? fpl : null));
		triggers.add(new MonthlyTrigger(FrequencyType.MONTHLY
				.equals(systemBackupFrequencyType) ? fpl : null));
		triggerPicker.setCallbackEvent("onSystemBackupPickerSelection");
		triggerPicker.setTriggers(triggers);
		triggerPicker.setTriggerCaption(I18NUtil.getLocalizedMessage(
				"Labels.UI.edit-system-backup-schedule", new Object[0]));
		triggerPicker.setTriggerType(I18NUtil.getLocalizedMessage(
				"Labels.UI.frequency-type", new Object[0]));

		// The first trigger whose type equals the current one is preselected. A null or unmatched
		// type leaves nothing selected.
		for (Trigger trigger : triggers) {
			if (trigger.getType().equals(systemBackupFrequencyType)) {
				triggerPicker.setSelectedTrigger(trigger);
				break;
			}
		}

		triggerPicker.doHighlighted();
	}

	/**
	 * Payloads other than FrequencyPayload are rejected. A valid payload replaces the in-memory
	 * type and entry that the getters below expose.
	 */
	public void onSystemBackupPickerSelection(Event event) {
		if (!(event.getData() instanceof FrequencyPayload)) {
			throw new IllegalArgumentException(
					"Event data is not of type FrequencyPayload.");
		}
		FrequencyPayload fpl = (FrequencyPayload) event.getData();
		systemBackupFrequencyType = fpl.getFrequencyType();
		systemBackupCrontabEntry = fpl.getCrontabEntry();
	}

	public FrequencyType getSystemBackupFrequencyType() {
		return systemBackupFrequencyType;
	}

	public CrontabEntry getSystemBackupCrontabEntry() {
		return systemBackupCrontabEntry;
	}

	/**
	 * Schedules a task-history cleanup run now, attributed to a console user.
	 */
	@SuppressWarnings("unused")
	public void onClick$cleanTaskHistoryButton(Event event) {
		try {
			TaskFacade
					.make()
					.scheduleTaskHistoryCleanUp(
							SessionUtil
									.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER));
			WebUtil.showSuccessBox("Messages.UI.task-history-cleanup-scheduled");
		} catch (TaskException ex) {
			WebUtil.showErrorBox(ex,
					"Messages.UI.could-not-schedule-task-history-cleanup");
		}
	}

	/**
	 * Works like the system-backup picker, but for the task-history cleanup schedule. No caption
	 * or type label is set here.
	 */
	public void onClick$setCleanupScheduleButton(Event event) {
		if (cleanupFrequencyType == null) {
			try {
				TaskSchedule taskSchedule = TaskFacade
						.make().getTaskHistoryCleanUpSchedule();
				cleanupFrequencyType = taskSchedule.getFrequencyType();
				cleanupCrontabEntry = taskSchedule.getCrontabEntry();
			} catch (TaskException ex) {
				WebUtil.showErrorBox(ex,
						"Messages.UI.failed-to-get-task-history-cleanup-schedule");
				return;
			}
		}
		TriggerPicker triggerPicker = (TriggerPicker) Executions
				.createComponents("/Pickers/triggers.zul", this, null);
		FrequencyPayload fpl = new FrequencyPayload(cleanupFrequencyType,
				cleanupCrontabEntry);
		List<Trigger> triggers = new ArrayList<Trigger>();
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
		triggerPicker.setCallbackEvent("onCleanupPickerSelection");
		triggerPicker.setTriggers(triggers);
		for (Trigger trigger : triggers) {
			if (trigger.getType().equals(cleanupFrequencyType)) {
				triggerPicker.setSelectedTrigger(trigger);
				break;
			}
		}

		triggerPicker.doHighlighted();
	}

	/**
	 * Same contract as onSystemBackupPickerSelection, for the cleanup fields.
	 */
	public void onCleanupPickerSelection(Event event) {
		if (!(event.getData() instanceof FrequencyPayload)) {
			throw new IllegalArgumentException(
					"Event data is not of type FrequencyPayload.");
		}
		FrequencyPayload fpl = (FrequencyPayload) event.getData();
		cleanupFrequencyType = fpl.getFrequencyType();
		cleanupCrontabEntry = fpl.getCrontabEntry();
	}

	public FrequencyType getCleanupFrequencyType() {
		return cleanupFrequencyType;
	}

	public CrontabEntry getCleanupCrontabEntry() {
		return cleanupCrontabEntry;
	}

	/**
	 * When the soft slider passes the hard slider, the hard quota is set to 100 minus one step
	 * past it. For example, soft at 60 and hard at 50 gives newPos 61 and hard quota 39. Only the
	 * hard slider and label are then reloaded from the bean.
	 */
	public void onScroll$softQuotaSlider(Event evt) {
		int currPos = softQuotaSlider.getCurpos();
		if (currPos > hardQuotaSlider.getCurpos()) {
			int newPos = (currPos < 100) ? ++currPos : 100;
			serverProperties.setHardQuota(100 - newPos);
			binder.loadComponent(hardQuotaSlider);
			binder.loadComponent(hardQuotaLabel);
		}
	}

	/**
	 * The reverse case: hard at 30 and soft at 40 gives newPos 29, and the soft quota is set to
	 * 71.
	 */
	public void onScroll$hardQuotaSlider(Event evt) {
		int currPos = hardQuotaSlider.getCurpos();
		if (currPos < softQuotaSlider.getCurpos()) {
			int newPos = (currPos > 0) ? --currPos : 0;
			serverProperties.setSoftQuota(100 - newPos);
			binder.loadComponent(softQuotaSlider);
			binder.loadComponent(softQuotaLabel);
		}
	}

	public void onClick$saveButton(Event evt) {
		validateAndSaveOptions();
	}

	/**
	 * Runs only the SMTP checks, with empty fields allowed, then closes the window. Unlike
	 * saveOptions, the save event names this window as its target.
	 */
	@SuppressWarnings("unused")
	public void onClick$saveSMTPButton(Event evt) {
		saveSMTPOptions();
		detach();
	}

	/**
	 * Discards unsaved edits by refetching the properties and reloading every bound component.
	 */
	public void onClick$resetButton(Event event) {
		loadServerProperties();
		binder.loadAll();
	}

	/**
	 * Pressing Enter in this and the following fields takes the same validate-then-save path as
	 * the save button.
	 */
	public void onOK$taskHistoryLimit(Event evt) {
		validateAndSaveOptions();
	}

	public void onOK$maxPolicyTasks(Event evt) {
		validateAndSaveOptions();
	}

	public void onOK$maxRestoreTasks(Event evt) {
		validateAndSaveOptions();
	}

	public void onOK$maxGenericTasks(Event evt) {
		validateAndSaveOptions();
	}

	public void onOK$maxVerificationTasks(Event evt) {
		validateAndSaveOptions();
	}

	public void onOK$maxReplicationTasks(Event evt) {
		validateAndSaveOptions();
	}

	public void onOK$maxLTATasks(Event evt) {
		validateAndSaveOptions();
	}

	public void onOK$smtpHost(Event evt) {
		validateAndSaveOptions();
	}

	public void onOK$smtpDefaultReturnAddress(Event evt) {
		validateAndSaveOptions();
	}

	public void onOK$downloadLogsNowTextbox(Event evt) {
		validateAndSaveOptions();
	}

	/**
	 * Forwarded events wrap the CheckEvent, so the original is unwrapped first. Unticking clears
	 * the stored credentials and empties both boxes.
	 */
	public void onCheck$useSmtpAuthentication(Event event) {
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}
		if (!((CheckEvent) event).isChecked()) {
			serverProperties.setSmtpUsername(null);
			serverProperties.setSmtpPassword(null);
			binder.loadComponent(smtpUsername);
			binder.loadComponent(smtpPassword);
		}
	}

	public void onClick$configurationServerOptionsSmtpTestEmailButton(
			Event event) {
		// Throws on an empty host, address or port before the test-email window is created.
		validateSmtpSettings(true);

		SendTestEmailWindow window = (SendTestEmailWindow) Executions
				.createComponents(SEND_TEST_EMAIL_URL, this, null);
		window.doHighlighted();
	}

	/**
	 * saveOptions never runs directly. It runs only as the event posted once validation and any
	 * directory prompt succeed.
	 */
	protected void validateAndSaveOptions() {
		validate("saveOptions", null);
	}

	public void saveOptions(Event event) {
		try
        {
          Calendar cal = Calendar.getInstance();
          // With throttling on and no weekday ticked, nothing is saved, and not even the save
          // event is posted.
          if (this.enableThrottlingCheckbox.isChecked()) {
            if (!WebUtil.hasCheckedBox(this.daysOfWeekRow)) {
              WebUtil.showErrorBox("Errors.UI.at-least-one-day-of-week-must-be-selected-to-enable-throttling");
              return;
            }
          }
          boolean throttleEnabled = this.enableThrottlingCheckbox.isChecked();
          TaskSchedule startSchedule = new TaskSchedule();
          startSchedule.setFrequencyType(FrequencyType.DAILY);
          TaskSchedule endSchedule = new TaskSchedule();
          endSchedule.setFrequencyType(FrequencyType.DAILY);

          // Field 11 is HOUR_OF_DAY and field 7 is DAY_OF_WEEK. Both are read before cal is reset
          // to the timebox values below.
          int currentHourOfDay = cal.get(11);

          int currentDayOfWeek = cal.get(7);

          // These defaults decide the current window when a timebox is empty. In that case the
          // matching schedule gets no crontab entry.
          int start = 7;
          int end = 19;

          HashSet<Integer> daysOfWeek = new HashSet<Integer>(WebUtil.getCheckBoxIntList(this.daysOfWeekRow));
          if (this.throttleStartTimebox.getValue() != null) {
            cal.setTime(this.throttleStartTimebox.getValue());
            // Both schedules run daily at minute 0 of the chosen hour, on the ticked weekdays.
            startSchedule.setCrontabEntry(CrontabEntryBuilder.getDailyEntry(0, cal
                    .get(11), daysOfWeek, new HashSet<Integer>()));
            start = cal.get(11);
          }
          if (this.throttleEndTimebox.getValue() != null) {
            cal.setTime(this.throttleEndTimebox.getValue());
            endSchedule.setCrontabEntry(CrontabEntryBuilder.getDailyEntry(0, cal
                    .get(11), daysOfWeek, new HashSet<Integer>()));
            end = cal.get(11);
          }

          this.serverProperties.setSmtpEncryptionType(this.smtpEncryptionType.getSelectedItem().getLabel());
          // Only the "TLS/SSL" item sets the encrypted-channel flag. Every label is still stored
          // as the encryption type.
          boolean smtpEncryptedChannel = "TLS/SSL".equals(this.smtpEncryptionType.getSelectedItem().getLabel());
          this.serverProperties.setSmtpEncryptedChannel(smtpEncryptedChannel);

          // Stored inverted: a ticked custom-SMTP box means mail is not sent via CM.
          this.serverProperties.setSendEmailviaCM(!this.enableCustomSMTP.isChecked());

          TaskFacade taskFacade = TaskFacade.make();
          // The spinner value is multiplied by 125 before it is stored. For example, 1024 is
          // stored as 128000. An unchecked box stores the default speed instead.
          long startSpeed = this.enableBusinessHourUploadCheckbox.isChecked() ? new Long(this.throttleBusinessHourUploadSpinner.getValue() * CONVERSION_FACTOR_KIBI_BITS_TO_BYTES) : ServerProperties.DEFAULT_THROTTLE_SPEED;
          long endSpeed = this.enableOffHourUploadCheckbox.isChecked() ? new Long(this.throttleOffHourUploadSpinner.getValue() * CONVERSION_FACTOR_KIBI_BITS_TO_BYTES) : ServerProperties.DEFAULT_THROTTLE_SPEED;

          // The true flag marks the business-hour (start) throttle, and false marks the off-hour
          // (end) throttle.
          taskFacade.saveThrottleCloudUploadData(throttleEnabled, true, startSpeed, startSchedule);
          taskFacade.saveThrottleCloudUploadData(throttleEnabled, false, endSpeed, endSchedule);

          CDPServerFacade.make().setCDPServerData("enable-upload-throttle", Boolean.toString(throttleEnabled));

          // If throttling is on and today is a ticked day, the schedule for the current window is
          // launched now and its speed recorded. Otherwise the cloud upload is reset to the
          // default speed.
          if ((throttleEnabled) && (daysOfWeek != null) && (daysOfWeek.contains(Integer.valueOf(currentDayOfWeek))))
          {
            // The start hour is inclusive and the end hour exclusive. With 7 and 19, 18:59 is
            // business hours and 19:00 is not. If start is not below end, the test is never true,
            // so the off-hour speed is used.
            boolean inBusinessHours = (currentHourOfDay >= start) && (currentHourOfDay < end);
            TaskSchedule currentSchedule = taskFacade.getThrottleSchedule(inBusinessHours);
            if (currentSchedule != null) {
            taskFacade.launchTask(currentSchedule);
             }
            if (inBusinessHours) {
                this.serverProperties.setCurrentThrottleValue(startSpeed);
            } else {
                this.serverProperties.setCurrentThrottleValue(endSpeed);
            }
           }
          else {
            CloudEventFacade.make().setThrottleCloudUpload(ServerProperties.DEFAULT_THROTTLE_SPEED);
            this.serverProperties.setCurrentThrottleValue(ServerProperties.DEFAULT_THROTTLE_SPEED);
          }
          CDPServerFacade.make().setAutoCloseAlerts(this.autoCloseAlertCheckbox.isChecked());
        }
        catch (CloudEventException|TaskException|ServerException e) {
        	WebUtil.showErrorBox(e,
                          "Errors.Main.failed-to-update-upload-throttle-mode");
    	}
    
		// Fires with a null target and carries the edited properties.
		Events.postEvent(new Event("onServerOptionsSave", null,
				serverProperties));
		binder.loadAll();
	}

	@SuppressWarnings("unused")
	protected void saveSMTPOptions() {
		validateSmtpSettings(false);
		Events.postEvent(new Event("onServerOptionsSave", this, serverProperties));
		binder.loadAll();
	}

	/**
	 * Each getValue call runs the component's constraint and throws WrongValueException on a bad
	 * entry. Every error is collected, so all bad fields can be flagged at once. The list then
	 * goes to validateLogDownloadPath, which decides whether followingEventName is posted.
	 */
	public void validate(String followingEventName, Object followingEventData) {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			Integer portNumber = comPort.getValue();
			if (portNumber == null) {
				exs.add(new WrongValueException(smtpPort,
						ELFunctions
								.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {

			// Start and end times are required only while throttling is ticked.
			if (enableThrottlingCheckbox.isChecked()) {
				Date timeValue = throttleStartTimebox.getValue();
				if (timeValue == null) {
					exs.add(new WrongValueException(throttleStartTimebox,
							ELFunctions.getMessage("Labels.UI.invalid")));
				}
				timeValue = throttleEndTimebox.getValue();
				if (timeValue == null) {
					exs.add(new WrongValueException(throttleEndTimebox,
							ELFunctions.getMessage("Labels.UI.invalid")));
				}
			}

		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			taskHistoryLimit.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		// SMTP fields are required only when custom SMTP is ticked and the build is a BigSky
		// build. Otherwise only their constraints are checked.
		try {
			validateSmtpSettings(enableCustomSMTP.isChecked()
					&& LicenseFacade.make().isBigSkyBuild());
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
		try {
			maxVerificationTasks.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			maxReplicationTasks.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			maxLTATasks.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		// The TruVerify limit is checked only in SSBM builds.
		try {
			if (LicenseFacade.make().isSSBMBuild())
				maxTruVerifyTasks.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		validateLogDownloadPath(downloadLogsNowTextbox, exs, followingEventName,
				followingEventData);
	}

	/**
	 * An empty path skips all path checks. A path the server OS rejects adds an error and
	 * proceeds, which then throws. A missing directory opens a prompt, and the result arrives
	 * later in the listener, after this method has returned.
	 */
	protected void validateLogDownloadPath(final Textbox textBox,
			final List<WrongValueException> exs,
			final String followingEventName, final Object followingEventData) {
		String path = textBox.getValue();
		if ((path == null) || (path.isEmpty())) {
			proceedToNextEvent(exs, followingEventName, followingEventData);
			return;
		}
		try {
			// The OS type comes from the platform this server runs on, not from any agent.
			TaskFacade.make().validateServerPath(
					(NativeUtil.isWindows()) ? Agent.AgentOSType.WINDOWS
							: Agent.AgentOSType.LINUX, path);
			
			final File file = new File(path);
			if (!file.exists()) {
				Messagebox.show(ELFunctions
						.getMessageWithParams(
								"Messages.UI.directory-x-does-not-exist-create",
								path), "", 48,
						"z-messagebox-icon z-messagebox-exclamation",
						new EventListener<Event>() {
							@Override
							public void onEvent(Event e) {
								// Carries the textbox and the errors collected so far into the
								// follow-up events, which append to the same list.
								EventData eventData = new EventData(textBox,
										exs);
								// Yes tries to create the directory and proceeds only if mkdirs
								// succeeds. No reports that the directory is missing. Any other
								// answer neither saves nor reports.
								if ("onYes".equals(e.getName())) {
									if (!file.mkdirs()) {
										Events.postEvent(
												"onLogDirectoryCreationFailure",
												ServerOptionsWindow.this,
												eventData);
									} else {
										proceedToNextEvent(exs,
												followingEventName,
												followingEventData);
									}
								} else if ("onNo".equals(e.getName())) {
									Events.postEvent(
											"onLogDirectoryCreationNoButtonPressed",
											ServerOptionsWindow.this, eventData);
								}
							}
						});
			} else {
				proceedToNextEvent(exs, followingEventName, followingEventData);
			}
		} catch (TaskException e) {
			exs.add(new WrongValueException(textBox, ELFunctions
					.getMessage("Messages.path-is-invalid-for-sbms-operating-system")));
			proceedToNextEvent(exs, followingEventName, followingEventData);
		}
	}

	/**
	 * With no errors, the following event is posted to this window. Otherwise the collected errors
	 * are thrown.
	 */
	private void proceedToNextEvent(List<WrongValueException> exs,
			String followingEventName, Object followingEventData) {
		if ((exs == null) || (exs.isEmpty())) {
			Events.postEvent(followingEventName, this, followingEventData);
		} else {
			displayExceptions(exs);
		}
	}

	/**
	 * Throws one WrongValuesException so ZK marks every failing component at once. A null or empty
	 * list does nothing.
	 */
	protected void displayExceptions(List<WrongValueException> exs) {
		if ((exs != null) && (!exs.isEmpty())) {
			throw new WrongValuesException(
					(WrongValueException[]) exs
							.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Runs as a posted event after a failed mkdirs. It adds a failure message naming the path to
	 * the carried list and throws it.
	 */
	@SuppressWarnings("unused")
	public void onLogDirectoryCreationFailure(Event event) {
		if ((event == null) || (event.getData() == null)) {
			return;
		}
		if ((event.getData() instanceof EventData)) {
			Textbox textbox = (Textbox) ((EventData) event.getData())
					.getComponent();
			@SuppressWarnings("unchecked")
			List<WrongValueException> exs = (List<WrongValueException>) ((EventData) event
					.getData()).getData();
			exs.add(new WrongValueException(textbox, ELFunctions
					.getMessageWithParams(
							"Messages.UI.failed-to-create-directory-x",
							textbox.getValue())));
			displayExceptions(exs);
		}
	}

	/**
	 * Runs as a posted event after the user declines creating the directory. It adds a
	 * missing-directory error to the carried list and throws it.
	 */
	@SuppressWarnings("unused")
	public void onLogDirectoryCreationNoButtonPressed(Event event) {
		if ((event == null) || (event.getData() == null)) {
			return;
		}
		if ((event.getData() instanceof EventData)) {
			Textbox textbox = (Textbox) ((EventData) event.getData())
					.getComponent();
			@SuppressWarnings("unchecked")
			List<WrongValueException> exs = (List<WrongValueException>) ((EventData) event
					.getData()).getData();
			exs.add(new WrongValueException(textbox, ELFunctions
					.getMessage("Messages.UI.directory-does-not-appear-to-exist")));
			displayExceptions(exs);
		}
	}

	/**
	 * With requireSettings true, an empty or whitespace-only host or return address, or an empty
	 * port, is an error. Username and password constraints are checked only while authentication
	 * is ticked. All errors are thrown together.
	 */
	protected void validateSmtpSettings(boolean requireSettings) {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Clears marks left by earlier runs, so only current errors are shown.
		Clients.clearWrongValue(new Component[] { smtpHost,
				smtpDefaultReturnAddress, smtpPort, smtpLocalHost });
		try {
			String hostname = smtpHost.getValue();
			if (requireSettings
					&& ((hostname == null) || (hostname.trim().equals("")))) {
				exs.add(new WrongValueException(smtpHost,
						ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			String returnAddress = smtpDefaultReturnAddress.getValue();
			if (requireSettings
					&& ((returnAddress == null) || (returnAddress.trim()
							.equals("")))) {
				exs.add(new WrongValueException(smtpDefaultReturnAddress,
						ELFunctions.getMessage("Messages.UI.address-cannot-be-empty")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			Integer portNumber = smtpPort.getValue();
			if (requireSettings && portNumber == null) {
				exs.add(new WrongValueException(smtpPort,
						ELFunctions
								.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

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
			throw new WrongValuesException((WrongValueException[]) exs
					.toArray(new WrongValueException[exs.size()]));
		}
	}

	/**
	 * Needs the binder created in afterCompose. On IOException an error box is shown and the
	 * previous bean stays bound.
	 */
	protected void loadServerProperties() {
		try {

			serverProperties = CDPServerFacade.make().getServerProperties();
			binder.bindBean("serverProperties", serverProperties);
			String smtpUsername = serverProperties.getSmtpUsername();
			// The authentication box is ticked only when a non-empty username is stored.
			useSmtpAuthentication.setChecked((smtpUsername != null)
					&& (!smtpUsername.isEmpty()));
			enableCustomSMTP.setChecked(!serverProperties.getSendEmailviaCM());

			String defaultSelection = serverProperties.getSmtpEncryptionType();
			// A stored encrypted-channel flag forces the "TLS/SSL" item, whatever type was stored.
			if (serverProperties.getSmtpEncryptedChannel()) {
				defaultSelection = "TLS/SSL";
			}

			// Selects the first item whose label matches. With no match, the current selection is
			// kept.
			for (Object element : this.smtpEncryptionType.getItems()) {
				Comboitem item = (Comboitem) element;
				if (defaultSelection.equals(item.getLabel())) {
					this.smtpEncryptionType.setSelectedIndex(item.getIndex());
					break;
				}
			}
		} catch (IOException ex) {
			WebUtil.showErrorBox(ex,
					"Messages.UI.could-not-load-server-properties-file");
		}
	}

	/**
	 * Keeps the bean in step with the combobox, using the same rule as saveOptions.
	 */
	public void onChange$smtpEncryptionType(Event event) {
		this.serverProperties.setSmtpEncryptionType(this.smtpEncryptionType
				.getSelectedItem().getLabel());
		boolean smtpEncryptedChannel = "TLS/SSL".equals(this.smtpEncryptionType
				.getSelectedItem().getLabel());
		this.serverProperties.setSmtpEncryptedChannel(smtpEncryptedChannel);
	}

	/**
	 * Pairs the path textbox with the shared error list, so the directory-prompt events can add to
	 * the same list and display it.
	 */
	private class EventData {
		private Component component;
		private Object data;

		public EventData(Component component, Object data) {
			this.component = component;
			this.data = data;
		}

		public final Component getComponent() {
			return component;
		}

		public final Object getData() {
			return data;
		}

		public final void setComponent(Component component) {
			this.component = component;
		}

		public final void setData(Object data) {
			this.data = data;
		}
	}
}

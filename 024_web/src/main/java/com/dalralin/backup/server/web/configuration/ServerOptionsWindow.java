/*
 * Server options window: it shows the server's settings and lets the user edit and save them. The
 * settings covered are storage quotas, task limits, SMTP mail, upload throttling, and the
 * schedules for system backup and task-history cleanup. afterCompose wires the components, binds a
 * ServerProperties bean through an AnnotateDataBinder and fills the throttle and maintenance
 * controls. Event handlers keep the sliders, labels and bean consistent and open trigger pickers
 * whose callback events write the chosen schedule back into this window's fields. Saving always
 * runs validate first; it then writes throttle data through the facades and posts an
 * onServerOptionsSave event carrying the bean.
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
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.CrontabEntry;
import com.dalralin.backup.server.om.entity.TaskExecutionContext;
import com.dalralin.backup.server.om.pojo.TaskInstance;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.om.task.FrequencyType;
import com.dalralin.backup.server.task.SystemBackupTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.converter.DisplayUnitInMBConverter;
import com.dalralin.backup.server.web.pickers.TriggerPicker;
import com.dalralin.backup.server.web.pickers.triggers.DailyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.FrequencyPayload;
import com.dalralin.backup.server.web.pickers.triggers.HourlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.MonthlyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.NeverTrigger;
import com.dalralin.backup.server.web.pickers.triggers.Trigger;
import com.dalralin.backup.server.web.pickers.triggers.WeeklyTrigger;
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.util.NativeUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.CheckEvent;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Intbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timebox;

public class ServerOptionsWindow extends GenericAbstractWindow implements
		AfterCompose {
	static final long serialVersionUID = 1L;
	/**
	 * Page created as a child of this window when the SMTP test-email button is clicked.
	 */
	protected final static String SEND_TEST_EMAIL_URL = "/Configuration/send-test-email.zul";

	protected Button maintenanceButton;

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
	protected Intbox maxVerificationTasks;
	protected Intbox maxReplicationTasks;

	protected Textbox smtpHost;
	protected Textbox smtpDefaultReturnAddress;

	protected Intbox smtpPort;
	protected Checkbox useSmtpAuthentication;
	protected Textbox smtpUsername;
	protected Textbox smtpPassword;
	protected Textbox hostName;
	protected Textbox smtpLocalHost;

	/**
	 * Created in afterCompose before loadServerProperties runs, because that method binds the bean
	 * through it.
	 */
	protected AnnotateDataBinder binder;

	/**
	 * Bean bound to the binder under the name "serverProperties"; the quota and SMTP handlers
	 * change it directly and then reload single components from it.
	 */
	protected ServerProperties serverProperties;

	/**
	 * Null until the schedule button is first clicked; the handler then fills it and its crontab
	 * entry from the stored system backup schedule.
	 */
	protected FrequencyType systemBackupFrequencyType;
	protected CrontabEntry systemBackupCrontabEntry;

	/**
	 * Null until the cleanup schedule button is first clicked, following the same lazy pattern as
	 * the system backup pair.
	 */
	protected FrequencyType cleanupFrequencyType;
	protected CrontabEntry cleanupCrontabEntry;

	protected Intbox comPort;
	protected Textbox externalHostAddress;
	protected Textbox downloadLogsNowTextbox;

	protected Label throttleOffHourUploadLabel;
	protected Slider throttleOffHourUploadSlider;
	protected Label throttleBusinessHourUploadLabel;
	protected Slider throttleBusinessHourUploadSlider;
	protected Timebox throttleStartTimebox;
	protected Timebox throttleEndTimebox;
	protected Checkbox enableThrottlingCheckbox;

	/**
	 * Called once the window's children exist; the order of steps matters.
	 */
	public void afterCompose() {
		// Wiring must come first so the protected component fields are non-null before any later
		// step touches them.
		ConventionWires.wireVariables(this, this);

		ConventionWires.addForwards(this, this);

		// The binder has to exist before loadServerProperties, which calls bindBean on it.
		this.binder = new AnnotateDataBinder(this);

		loadServerProperties();

		setMaintenanceModeValue();
		setThrottleOffUploadControls();
		setThrottleBusinessUploadControls();

		// Default throttling to false if not set yet
		String throttleEnabled = CDPServerFacade.make().getCDPServerData(
				"enable-upload-throttle");
		// A missing or empty stored value leaves the checkbox unchecked; any other string goes
		// through Boolean.parseBoolean, so only "true" (any case) checks it.
		enableThrottlingCheckbox
				.setChecked(throttleEnabled == null || throttleEnabled.isEmpty() ? false
						: Boolean.parseBoolean(throttleEnabled));

		// Runs last, so every bound component shows the values of the bean that was just loaded.
		binder.loadAll();
	}

	/**
	 * Shows the business-hour throttle: its speed on the slider and label, and its hour in the
	 * start timebox.
	 */
	public void setThrottleBusinessUploadControls() {
		// The slider runs from 0 to 50 megabytes per second, and 0 shows as disabled.
		throttleBusinessHourUploadSlider.setMaxpos(50);

		long tmpThrottleValue = TaskFacade.make().getThrottleSpeed(true);
		// The stored speed is in bytes and the slider is in megabytes, e.g. 10485760 / 1048576 =
		// 10; the division drops any fraction.
		int throttleBusinessHourCloudUpload = (int) (tmpThrottleValue / 1048576L);
		throttleBusinessHourUploadSlider.setCurpos(throttleBusinessHourCloudUpload);
		// Called with null so the label text matches the position just set; the handler ignores
		// its event argument.
		onScroll$throttleBusinessHourUploadSlider(null);

		Calendar cal = Calendar.getInstance();
		// Only the hour is replaced; minutes and seconds keep the current clock time, and
		// saveOptions reads back only the hour.
		cal.set(Calendar.HOUR_OF_DAY, TaskFacade.make().getThrottleHour(true));
		Date timeValue = cal.getTime();
		throttleStartTimebox.setValue(timeValue);
	}

	/**
	 * Mirror of the business-hour setup for the off-hour throttle, except that its hour goes into
	 * the end timebox.
	 */
	public void setThrottleOffUploadControls() {
		throttleOffHourUploadSlider.setMaxpos(50);

		long tmpThrottleValue = TaskFacade.make().getThrottleSpeed(false);
		int throttleOffHourCloudUpload = (int) (tmpThrottleValue / 1048576L);

		throttleOffHourUploadSlider.setCurpos(throttleOffHourCloudUpload);
		onScroll$throttleOffHourUploadSlider(null);

		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, TaskFacade.make().getThrottleHour(false));
		Date timeValue = cal.getTime();
		throttleEndTimebox.setValue(timeValue);
	}

	public void setMaintenanceModeValue() {
		// An active scheduler means the button offers to enter maintenance mode; an inactive one
		// means it offers to leave it.
		maintenanceButton.setLabel(ELFunctions
				.getMessage(TaskSchedulerWrapper.isSchedulerActive() ? "Labels.UI.enter-maintenance-mode"
						: "Labels.UI.disable-maintenace-mode"));
	}

	/**
	 * Updates the label from the slider position: 0 shows the disabled text, any other value a
	 * formatted per-second rate.
	 */
	public void onScroll$throttleBusinessHourUploadSlider(Event event) {
		if (throttleBusinessHourUploadSlider.getCurpos() == 0) {
			throttleBusinessHourUploadLabel.setValue(ELFunctions
					.getMessage("Labels.UI.disabled"));
		} else {
			throttleBusinessHourUploadLabel
					.setValue(DisplayUnitInMBConverter.getFriendlyBlocksPerSecondString(Integer
							.valueOf(throttleBusinessHourUploadSlider
									.getCurpos())));
		}
	}

	public void onScroll$throttleOffHourUploadSlider(Event event) {
		if (throttleOffHourUploadSlider.getCurpos() == 0) {
			throttleOffHourUploadLabel.setValue(ELFunctions
					.getMessage("Labels.UI.disabled"));
		} else {
			throttleOffHourUploadLabel
					.setValue(DisplayUnitInMBConverter.getFriendlyBlocksPerSecondString(Integer
							.valueOf(throttleOffHourUploadSlider.getCurpos())));
		}
	}

	/**
	 * Toggles maintenance mode for the whole server, recording the current session as the source
	 * of the change.
	 */
	public void onClick$maintenanceButton(Event event) {
		try {
			CDPServerFacade.make().toggleMaintenanceMode(
					SessionUtil.buildActivitySource());
			// Redirecting to an empty URI reloads the current page, so the button label and the
			// rest of the page reflect the new mode.
			Executions.getCurrent().sendRedirect("");
		} catch (ServerException ex) {
			WebUtil.showErrorBox(ex,
					"Errors.Main.failed-to-toggle-maintenance-mode");
		}
	}

	/**
	 * Schedules a single system backup run, recorded as started by the current user; failures show
	 * an error box instead of propagating.
	 */
	public void onClick$performSystemBackupButton(Event event) {
		try {
			TaskExecutionContext.TaskExecutedByInformation tebi = SessionUtil
					.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER);

			TaskInstance ti = TaskFacade.make().getSystemTaskInstance(
					SystemBackupTask.class, "Labels.UI.system-backup");

			TaskFacade.make().scheduleSystemTask(ti, tebi);

			WebUtil.showSuccessBox("Labels.UI.system-backup-scheduled");
		} catch (TaskException ex) {
			WebUtil.showErrorBox(ex,
					"Messages.UI.could-not-schedule-system-task");
		}
	}

	/**
	 * Opens the trigger picker preset to the current system backup schedule.
	 */
	public void onClick$setSystemBackupScheduleButton(Event event) {
		// The stored schedule is read only the first time; after that, the fields keep any
		// selection already made in this window.
		if (systemBackupFrequencyType == null) {
			try {
				TaskSchedule taskSchedule = TaskFacade.make()
						.getSystemBackupSchedule();

				this.systemBackupFrequencyType = taskSchedule.getFrequencyType();
				this.systemBackupCrontabEntry = taskSchedule.getCrontabEntry();
			} catch (TaskException ex) {
				WebUtil.showErrorBox(ex,
						"Errors.Main.could-not-locate-system-task-schedule");
				// Returns without opening the picker, because no schedule could be read to preset
				// it.
				return;
			}
		}

		TriggerPicker triggerPicker = (TriggerPicker) Executions
				.createComponents("/Pickers/triggers.zul", this, null);

		FrequencyPayload fpl = new FrequencyPayload(this.systemBackupFrequencyType,
				this.systemBackupCrontabEntry);

		List<Trigger> triggers = new ArrayList<Trigger>();

		// Each trigger gets the current payload only when its type matches the current frequency;
		// all the others get null. For example, a DAILY schedule gives only DailyTrigger the
		// payload.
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

		triggers.add(new YearlyTrigger(FrequencyType.YEARLY
				.equals(systemBackupFrequencyType) ? fpl : null));

		// The picker posts this event name back to this window, where
		// onSystemBackupPickerSelection handles it.
		triggerPicker.setCallbackEvent("onSystemBackupPickerSelection");

		triggerPicker.setTriggers(triggers);

		// Preselects the first trigger whose type equals the current frequency; if none matches,
		// no trigger is selected.
		for (Trigger trigger : triggers) {
			if (trigger.getType().equals(systemBackupFrequencyType)) {
				triggerPicker.setSelectedTrigger(trigger);
				break;
			}
		}

		triggerPicker.doHighlighted();
	}

	/**
	 * Picker callback: it only stores the chosen frequency and crontab entry in this window, and
	 * rejects event data of any other type.
	 */
	public void onSystemBackupPickerSelection(Event event) {
		if (!(event.getData() instanceof FrequencyPayload)) {
			throw new IllegalArgumentException(
					"Event data is not of type FrequencyPayload.");
		}

		FrequencyPayload fpl = ((FrequencyPayload) event.getData());

		this.systemBackupFrequencyType = fpl.getFrequencyType();
		this.systemBackupCrontabEntry = fpl.getCrontabEntry();
	}

	public FrequencyType getSystemBackupFrequencyType() {
		return systemBackupFrequencyType;
	}

	public CrontabEntry getSystemBackupCrontabEntry() {
		return systemBackupCrontabEntry;
	}

	/**
	 * Schedules a single task-history cleanup run, recorded as started by the current user.
	 */
	public void onClick$cleanTaskHistoryButton(Event event) {
		try {
			TaskFacade.make().scheduleTaskHistoryCleanUp(
					SessionUtil.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER));
			WebUtil.showSuccessBox("Messages.UI.task-history-cleanup-scheduled");
		} catch (TaskException e) {
			WebUtil.showErrorBox(e,
					"Messages.UI.could-not-schedule-task-history-cleanup");
		}
	}

	/**
	 * Same flow as the system backup schedule button, but it uses the cleanup schedule fields and
	 * its own callback event.
	 */
	public void onClick$setCleanupScheduleButton(Event event) {
		if (cleanupFrequencyType == null) {
			try {
				TaskSchedule taskSchedule = TaskFacade.make()
						.getTaskHistoryCleanUpSchedule();

				this.cleanupFrequencyType = taskSchedule.getFrequencyType();
				this.cleanupCrontabEntry = taskSchedule.getCrontabEntry();
			} catch (TaskException ex) {
				showErrorBox(ex,
						"Messages.UI.failed-to-get-task-history-cleanup-schedule");
				return;
			}
		}

		TriggerPicker triggerPicker = (TriggerPicker) Executions
				.createComponents("/Pickers/triggers.zul", this, null);

		FrequencyPayload fpl = new FrequencyPayload(this.cleanupFrequencyType,
				this.cleanupCrontabEntry);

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

		triggers.add(new YearlyTrigger(FrequencyType.YEARLY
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
	 * Picker callback for the cleanup schedule; it stores the selection exactly as the system
	 * backup callback does.
	 */
	public void onCleanupPickerSelection(Event event) {
		if (!(event.getData() instanceof FrequencyPayload)) {
			throw new IllegalArgumentException(
					"Event data is not of type FrequencyPayload.");
		}

		FrequencyPayload fpl = ((FrequencyPayload) event.getData());

		this.cleanupFrequencyType = fpl.getFrequencyType();
		this.cleanupCrontabEntry = fpl.getCrontabEntry();
	}

	public FrequencyType getCleanupFrequencyType() {
		return cleanupFrequencyType;
	}

	public CrontabEntry getCleanupCrontabEntry() {
		return cleanupCrontabEntry;
	}

	/**
	 * When the soft slider is moved past the hard slider, the hard quota in the bean is set to 100
	 * minus one step beyond the soft position, capped at 100. For example, soft 60 with hard 50
	 * gives newPos 61, so the hard quota becomes 39.
	 */
	public void onScroll$softQuotaSlider(Event evt) {
		int currPos = softQuotaSlider.getCurpos();
		if (currPos > hardQuotaSlider.getCurpos()) {
			int newPos = (currPos < 100 ? currPos + 1 : 100);
			serverProperties.setHardQuota(100 - newPos);
			// Only the hard slider and its label are refreshed from the bean, so other unsaved
			// edits are kept.
			binder.loadComponent(hardQuotaSlider);
			binder.loadComponent(hardQuotaLabel);
		}
	}

	/**
	 * When the hard slider is moved below the soft slider, the soft quota is set to 100 minus one
	 * step below the hard position, floored at 0. For example, hard 40 with soft 50 gives newPos
	 * 39, so the soft quota becomes 61.
	 */
	public void onScroll$hardQuotaSlider(Event evt) {
		int currPos = hardQuotaSlider.getCurpos();
		if (currPos < softQuotaSlider.getCurpos()) {
			int newPos = (currPos > 0 ? currPos - 1 : 0);
			serverProperties.setSoftQuota(100 - newPos);
			binder.loadComponent(softQuotaSlider);
			binder.loadComponent(softQuotaLabel);
		}
	}

	public void onClick$saveButton(Event evt) {
		saveOptions();
	}

	/**
	 * Detaches the window only if saving succeeds, because a validation exception aborts the
	 * handler first.
	 */
	public void onClick$saveSMTPButton(Event evt) {
		saveSMTPOptions();
		detach();
	}

	/**
	 * Discards unsaved edits by reloading the bean from the server and refreshing every bound
	 * component.
	 */
	public void onClick$resetButton(Event event) {
		loadServerProperties();
		binder.loadAll();
	}

	/**
	 * Pressing Enter in this field, or in any of the following fields with onOK handlers, saves
	 * the same way as the save button.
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

	public void onOK$maxVerificationTasks(Event evt) {
		saveOptions();
	}

	public void onOK$maxReplicationTasks(Event evt) {
		saveOptions();
	}

	public void onOK$smtpHost(Event evt) {
		saveOptions();
	}

	public void onOK$smtpDefaultReturnAddress(Event evt) {
		saveOptions();
	}

	public void onOK$downloadLogsNowTextbox(Event evt) {
		saveOptions();
	}

	/**
	 * The event may arrive wrapped as a ForwardEvent; it is unwrapped before the cast to
	 * CheckEvent.
	 */
	public void onCheck$useSmtpAuthentication(Event event) {
		if (event instanceof ForwardEvent) {
			event = ((ForwardEvent) event).getOrigin();
		}

		// Unchecking clears the stored credentials and reloads just those two textboxes from the
		// bean; checking changes nothing.
		if (!((CheckEvent) event).isChecked()) {
			serverProperties.setSmtpUsername(null);
			serverProperties.setSmtpPassword(null);

			binder.loadComponent(smtpUsername);
			binder.loadComponent(smtpPassword);
		}
	}

	public void onClick$configurationServerOptionsSmtpTestEmailButton(
			Event event) {
		// Requires host, return address and port, and throws before the test window is created if
		// any is missing.
		validateSmtpSettings(true);

		SendTestEmailWindow window = (SendTestEmailWindow) Executions
				.createComponents(SEND_TEST_EMAIL_URL, this, null);

		window.doHighlighted();
	}

	/**
	 * Saves the options after validation; any validation failure is thrown before anything is
	 * written.
	 */
	protected void saveOptions() {
		validate();

		try {
			// The throttle settings are written only for this build type; other builds go straight
			// to posting the save event.
			if (LicenseFacade.make().isBigSkyBuild()) {
				Calendar cal = Calendar.getInstance();

				// These fallback hours are used only when a timebox is empty, which validate
				// permits only while throttling is unchecked.
				int start = 7;
				int end = 19;

				if (throttleStartTimebox.getValue() != null) {
					cal.setTime(throttleStartTimebox.getValue());
					start = cal.get(Calendar.HOUR_OF_DAY);
				}

				if (throttleEndTimebox.getValue() != null) {
					cal.setTime(throttleEndTimebox.getValue());
					end = cal.get(Calendar.HOUR_OF_DAY);
				}

				// If throttling is disabled, set the cloud upload throttle to zero
				if (!enableThrottlingCheckbox.isChecked()) {
					// Disabling throttling zeroes the cloud upload throttle before the per-period
					// data is saved.
					CloudEventFacade.make().setThrottleCloudUpload(Long.valueOf(0));
				}

				// Business-hour speed, converted from slider megabytes to bytes, with the start
				// hour. The product stays within int range, since 50 * 1024 * 1024 = 52428800.
				TaskFacade.make().saveThrottleCloudUploadData(
						enableThrottlingCheckbox.isChecked(), true,
						new Long(throttleBusinessHourUploadSlider.getCurpos()
								* 1024 * 1024), start);

				// Off-hour speed with the end hour; the boolean argument selects the period,
				// matching the getThrottleSpeed and getThrottleHour calls.
				TaskFacade.make().saveThrottleCloudUploadData(
						enableThrottlingCheckbox.isChecked(), false,
						new Long(throttleOffHourUploadSlider.getCurpos()
								* 1024 * 1024), end);

				// Stores the checkbox state under the key that afterCompose reads back.
				CDPServerFacade.make().setCDPServerData(
						"enable-upload-throttle",
						Boolean.toString(enableThrottlingCheckbox.isChecked()));
			}
		} catch (TaskException ex) {
			WebUtil.showErrorBox(ex,
					"Errors.Main.failed-to-update-upload-throttle-mode");
		} catch (ServerException ex) {
			WebUtil.showErrorBox(ex,
					"Errors.Main.failed-to-update-upload-throttle-mode");
		} catch (CloudEventException ex) {
			WebUtil.showErrorBox(ex,
					"Errors.Main.failed-to-update-upload-throttle-mode");
		}

		// Whatever handles this event receives the bean; the reload that follows shows the bean's
		// values in the components.
		Events.postEvent(new Event("onServerOptionsSave", null,
				serverProperties));
		binder.loadAll();
	}

	/**
	 * Saves only the SMTP options, with the fields optional, and then posts the same save event
	 * with this window as the target.
	 */
	protected void saveSMTPOptions() {
		validateSmtpSettings(false);
		Events.postEvent(new Event("onServerOptionsSave", this, serverProperties));
		binder.loadAll();
	}

	/**
	 * Checks every field and collects all failures before throwing, so the user sees every invalid
	 * field at once instead of only the first.
	 */
	public void validate() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		try {
			Integer portNumber = comPort.getValue();

			// An empty COM port box returns null and gets its own message; unparsable input throws
			// from getValue and is caught below.
			if (portNumber == null) {
				exs.add(new WrongValueException(comPort, ELFunctions
						.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			// The two timeboxes are checked only while throttling is enabled.
			if (enableThrottlingCheckbox.isChecked()) {
				Date tmp = throttleStartTimebox.getValue();
				if (tmp == null) {
					exs.add(new WrongValueException(throttleStartTimebox,
							ELFunctions.getMessage("Labels.UI.invalid")));
				}

				tmp = throttleEndTimebox.getValue();
				if (tmp == null) {
					exs.add(new WrongValueException(throttleEndTimebox,
							ELFunctions.getMessage("Labels.UI.invalid")));
				}
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			validateLogDownloadPath(downloadLogsNowTextbox);
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			// The value is read only so that the box's own constraint check runs; the same holds
			// for the task-limit boxes below.
			taskHistoryLimit.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			// SMTP fields are optional here, but their individual errors are merged into this
			// list.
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

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs
					.size()]));
		}
	}

	/**
	 * An empty path is accepted as is. Otherwise the path is checked against the server's OS; a
	 * missing directory is created if the user agrees, and any problem is turned into a field
	 * error.
	 */
	protected void validateLogDownloadPath(Textbox textBox) {
		String path = textBox.getValue();
		if (path != null && !path.isEmpty()) {
			try {
				TaskFacade.make().validateServerPath(
						(NativeUtil.isWindows() ? Agent.AgentOSType.WINDOWS
								: Agent.AgentOSType.LINUX), path);

				File file = new File(path);
				if (!file.exists()) {
					// Shows a Yes/No box with this code's result check: answering No rejects the
					// path, and answering Yes goes on to create the directory.
					int response = Messagebox.show(
							ELFunctions.getMessageWithParams(
									"Messages.UI.directory-x-does-not-exist-create", path),
							"", Messagebox.YES | Messagebox.NO,
							"z-msgbox z-msgbox-exclamation");

					if (response == Messagebox.NO) {
						throw new WrongValueException(
								textBox,
								ELFunctions.getMessage("Messages.UI.directory-does-not-appear-to-exist"));
					}

					// mkdirs creates any missing parent directories too; a false result is
					// reported as a creation failure for the path.
					if (!file.mkdirs()) {
						throw new WrongValueException(textBox, ELFunctions
								.getMessageWithParams("Messages.UI.failed-to-create-directory-x", path));
					}
				}
			} catch (TaskException e) {
				throw new WrongValueException(textBox,
						ELFunctions.getMessage("Messages.path-is-invalid-for-sbms-operating-system"));
			}
		}
	}

	/**
	 * Checks the SMTP fields; when requireSettings is false, host, return address and port may be
	 * empty, but unparsable values are still reported.
	 */
	protected void validateSmtpSettings(boolean requireSettings) {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		// Clears old error markers first, so a field that has been corrected loses its previous
		// message.
		Clients.clearWrongValue(new Component[] { smtpHost,
				smtpDefaultReturnAddress, smtpPort, this.smtpLocalHost });

		try {
			String hostname = smtpHost.getValue();
			if (requireSettings && (hostname == null || hostname.trim().equals(""))) {
				exs.add(new WrongValueException(smtpHost, ELFunctions
						.getMessage("Messages.UI.hostname-cannot-be-empty")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			String returnAddress = smtpDefaultReturnAddress.getValue();
			if (requireSettings && (returnAddress == null || returnAddress.trim().equals(""))) {
				exs.add(new WrongValueException(smtpDefaultReturnAddress,
						ELFunctions.getMessage("Messages.UI.address-cannot-be-empty")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		try {
			Integer portNumber = smtpPort.getValue();

			if (requireSettings && portNumber == null) {
				exs.add(new WrongValueException(smtpPort, ELFunctions
						.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}

		// The credentials are read, for their constraint checks, only while authentication is
		// checked.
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

		try {
			String alternateSmtpLocalHost = this.smtpLocalHost.getValue();
			// The local host value is required whatever requireSettings says, so saveOptions also
			// fails while it is empty.
			if (alternateSmtpLocalHost == null || alternateSmtpLocalHost.isEmpty()) {
				exs.add(new WrongValueException(this.smtpLocalHost, ELFunctions
						.getMessage("Messages.UI.value-cannot-be-empty")));
			}
		} catch (final WrongValueException ex) {
			exs.add(ex);
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs
					.size()]));
		}
	}

	/**
	 * Reads the current properties from the server and binds them; this needs the binder to
	 * already exist.
	 */
	protected void loadServerProperties() {
		try {
			this.serverProperties = CDPServerFacade.make().getServerProperties();
			binder.bindBean("serverProperties", serverProperties);

			String smtpUsername = serverProperties.getSmtpUsername();
			// The authentication checkbox is derived from whether a username is stored, since the
			// bean carries no separate flag.
			useSmtpAuthentication.setChecked(smtpUsername != null && !smtpUsername.isEmpty());
		} catch (IOException ex) {
			showErrorBox(ex,
					"Messages.UI.could-not-load-server-properties-file");
		}
	}
}

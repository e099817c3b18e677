/*
 * Backs a ZK server options window: it wires components by naming convention, binds a
 * ServerProperties bean loaded from CDPServerFacade, and fills the upload throttle controls from
 * TaskFacade. Button, scroll, check and Enter handlers edit the bean or the window's state.
 * saveOptions first runs validate, which gathers every field error into one WrongValuesException,
 * then stores throttle speeds and weekly schedules and posts onServerOptionsSave carrying the
 * bean. The system backup and cleanup schedules are edited in a TriggerPicker child, which reports
 * back through a named callback event into fields exposed by getters. afterCompose must run before
 * any handler, since it creates the binder and loads the bean.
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
import com.dalralin.backup.server.web.pickers.triggers.YearlyTrigger;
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
import org.zkoss.zul.Row;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;
import org.zkoss.zul.Timebox;

/**
 * Fields named after components are filled by ConventionWires from matching ids, and handlers
 * named onEvent$id are bound to the component with that id.
 */
public class ServerOptionsWindow extends GenericAbstractWindow implements AfterCompose{

	final static long serialVersionUID = 1L;
	protected static final String SEND_TEST_EMAIL_URL = "/Configuration/send-test-email.zul";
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
	 * Created in afterCompose; every bean load and bind below depends on it, so nothing that
	 * touches it may run earlier.
	 */
	protected AnnotateDataBinder binder;

	/**
	 * Bound under the name serverProperties and replaced on each loadServerProperties, so a reload
	 * discards edits made through bound fields.
	 */
	protected ServerProperties serverProperties;
	/**
	 * Null until the schedule button first loads it; after that it holds the last picker choice,
	 * read back through the getters.
	 */
	protected FrequencyType systemBackupFrequencyType;
	protected CrontabEntry systemBackupCrontabEntry;
	protected FrequencyType cleanupFrequencyType;
	protected CrontabEntry cleanupCrontabEntry;
	protected Intbox comPort;
	protected Textbox downloadLogsNowTextbox;

	protected Label throttleOffHourUploadLabel;
	protected Spinner throttleOffHourUploadSpinner;
	protected Checkbox enableOffHourUploadCheckbox;

	protected Label throttleBusinessHourUploadLabel;
	protected Spinner throttleBusinessHourUploadSpinner;
	protected Checkbox enableBusinessHourUploadCheckbox;
	protected Timebox throttleStartTimebox;
	protected Timebox throttleEndTimebox;
	protected CrontabEntry startCrontabEntry;
	protected CrontabEntry endCrontabEntry;
	protected Checkbox enableThrottlingCheckbox;

	/**
	 * One row of day checkboxes shared by the business-hour and off-hour schedules, so both are
	 * saved with the same set of days.
	 */
	protected Row daysOfWeekRow;

	public void afterCompose(){
		// Wiring must come first, because every component field is null until it is matched to its
		// component id.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		// The binder must exist before loadServerProperties, which binds the bean to it.
		binder = new AnnotateDataBinder(this);
		loadServerProperties();


		setMaintenanceModeValue();
		// The off-hour controls load before the business ones, so the day checkboxes end up
		// showing the business schedule's days from the second setThrottleScheduleDays call.
		setThrottleOffUploadControls();
		setThrottleBusinessUploadControls();

		final String throttleEnabled = CDPServerFacade.make().getCDPServerData("enable-upload-throttle");
		// Stored as a string. Null or empty reads as false; any other text goes through
		// parseBoolean, so only "true" in any letter case enables throttling.
		enableThrottlingCheckbox.setChecked((throttleEnabled != null && !throttleEnabled.isEmpty()) ? Boolean.parseBoolean(throttleEnabled) : false);

		// Runs last, so bound components show the bean that was just fetched.
		binder.loadAll();

	}

	/**
	 * The stored speed is divided by 1024 for the spinner, so 2097152 becomes 2048. Zero or a
	 * negative value leaves the checkbox unchanged and puts 1024 in the spinner.
	 */
	public void setThrottleBusinessUploadControls(){
		final int throttleBusinessHourCloudUpload = TaskFacade.make().getThrottleSpeed(true);
		// Convert our stored value to KBps, then set that value.
		if(throttleBusinessHourCloudUpload > 0){
			throttleBusinessHourUploadSpinner.setValue(throttleBusinessHourCloudUpload/1024);
			enableBusinessHourUploadCheckbox.setChecked(true);
		}else{
			throttleBusinessHourUploadSpinner.setValue(1024);
		}

		// Called directly with null to refresh the label, because setting the spinner's value in
		// code raises no change event.
		onChange$throttleBusinessHourUploadSpinner(null);

		final TaskSchedule tmp = TaskFacade.make().getThrottleSchedule(true);
		startCrontabEntry = tmp.getCrontabEntry();
		final Calendar cal = Calendar.getInstance();
		// Only the hour comes from the crontab entry; minutes and seconds stay those of the
		// current time, and saveOptions reads only the hour back.
		cal.set(Calendar.HOUR_OF_DAY, startCrontabEntry.getHours().first());
		throttleStartTimebox.setValue(cal.getTime());
		setThrottleScheduleDays( tmp.getCrontabEntry() );

	}

	/**
	 * Mirrors the business-hour method for the off-hour speed; here the off-hour schedule supplies
	 * the hour shown in the end timebox.
	 */
	public void setThrottleOffUploadControls(){
		final int throttleOffHourCloudUpload = TaskFacade.make().getThrottleSpeed(false);
		// Convert our stored value to KBps, then set that value.
		if(throttleOffHourCloudUpload > 0){
			throttleOffHourUploadSpinner.setValue(throttleOffHourCloudUpload/1024);
			enableOffHourUploadCheckbox.setChecked(true);
		}else{
			throttleOffHourUploadSpinner.setValue(1024);
		}

		onChange$throttleOffHourUploadSpinner(null);


		final TaskSchedule tmp = TaskFacade.make().getThrottleSchedule(false);
		endCrontabEntry = tmp.getCrontabEntry();
		final Calendar cal = Calendar.getInstance();
		cal.set(Calendar.HOUR_OF_DAY, endCrontabEntry.getHours().first());
		throttleEndTimebox.setValue(cal.getTime());
		setThrottleScheduleDays( tmp.getCrontabEntry() );
	}

	/**
	 * An entry that is null, has no day set, or has an empty one falls back to
	 * TaskFacade.DEFAULT_BUSINESS_DAYS, so the row still gets days checked.
	 */
	protected void setThrottleScheduleDays(CrontabEntry crontabEntry){
		if(crontabEntry != null
		&& crontabEntry.getDaysOfWeek() != null
		&& !crontabEntry.getDaysOfWeek().isEmpty()){
			WebUtil.setCheckboxesInRow(daysOfWeekRow, crontabEntry.getDaysOfWeek());
		}else{
			WebUtil.setCheckboxesInRow(daysOfWeekRow, TaskFacade.DEFAULT_BUSINESS_DAYS);

		}
	}

	/**
	 * The label names the action the button will take: while the scheduler is active it offers to
	 * enter maintenance mode; otherwise it uses the other message key.
	 */
	public void setMaintenanceModeValue(){
		maintenanceButton.setLabel(ELFunctions.getMessage(
			TaskSchedulerWrapper.isSchedulerActive() ?
			"Labels.UI.enter-maintenance-mode" : "Labels.UI.disable-maintenace-mode"
		));
	}

	/**
	 * The spinner is in KBps and the formatter receives bytes, so 512 is passed as 524288. A value
	 * of 0 shows the disabled message instead.
	 */
	public void onChange$throttleBusinessHourUploadSpinner(Event event){
		if(throttleBusinessHourUploadSpinner.getValue() == 0){
			throttleBusinessHourUploadLabel.setValue(ELFunctions.getMessage("Labels.UI.disabled"));
		}else{
			throttleBusinessHourUploadLabel.setValue(ByteSizeFormatter.getFriendlyBitsPerSecondString(new Long(throttleBusinessHourUploadSpinner.getValue()*1024)));
		}
	}

	public void onChange$throttleOffHourUploadSpinner(Event event){
		if(throttleOffHourUploadSpinner.getValue() == 0){
			throttleOffHourUploadLabel.setValue(ELFunctions.getMessage("Labels.UI.disabled"));
		}else{
			throttleOffHourUploadLabel.setValue(ByteSizeFormatter.getFriendlyBitsPerSecondString(new Long(throttleOffHourUploadSpinner.getValue()*1024)));
		}
	}

	public void onClick$maintenanceButton(Event event){
		try{
			CDPServerFacade.make().toggleMaintenanceMode(SessionUtil.buildActivitySource());
			// The button label is not refreshed in this handler. After a successful toggle the
			// browser is redirected; a failed toggle shows an error and no redirect happens.
			Executions.getCurrent().sendRedirect("");

		}catch(ServerException ex){
			WebUtil.showErrorBox(ex, "Errors.Main.failed-to-toggle-maintenance-mode");
		}
	}


	/**
	 * Runs a system backup now, apart from any stored schedule, and records the session user as
	 * the one who started it.
	 */
	public void onClick$performSystemBackupButton(Event event){
		try{
			TaskExecutionContext.TaskExecutedByInformation tebi = SessionUtil.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER);
			TaskInstance ti = TaskFacade.make().getSystemTaskInstance (SystemBackupTask.class, "Labels.UI.system-backup");
			TaskFacade.make().scheduleSystemTask(ti, tebi);
			WebUtil.showSuccessBox("Labels.UI.system-backup-scheduled");
		}catch(TaskException ex){
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-schedule-system-task");
		}
	}

	public void onClick$setSystemBackupScheduleButton(Event event){
		// The stored schedule is fetched only on the first open; later opens reuse the last picker
		// choice kept in these fields. If the fetch fails, an error is shown and no picker opens.
		if(this.systemBackupFrequencyType == null){
			try{
				TaskSchedule taskSchedule = TaskFacade.make().getSystemBackupSchedule();
				this.systemBackupFrequencyType = taskSchedule.getFrequencyType();
				this.systemBackupCrontabEntry = taskSchedule.getCrontabEntry();
			}catch(TaskException ex){
				WebUtil.showErrorBox(ex, "Errors.Main.could-not-locate-system-task-schedule");
				return;
			}
		}

		final TriggerPicker triggerPicker = (TriggerPicker)Executions.createComponents("/Pickers/triggers.zul", this, null);

		// Each trigger gets the current payload only if its type matches the current frequency, so
		// at most one starts filled in; the rest get null. The NOW type pairs with NeverTrigger.
		final FrequencyPayload fpl = new FrequencyPayload(this.systemBackupFrequencyType, this.systemBackupCrontabEntry);
		final List<Trigger> triggers = new ArrayList<Trigger>();
		triggers.add(new NeverTrigger(FrequencyType.NOW.equals(this.systemBackupFrequencyType) ? fpl : null));
		triggers.add(new HourlyTrigger(FrequencyType.HOURLY.equals(this.systemBackupFrequencyType) ? fpl : null));
		triggers.add(new DailyTrigger(FrequencyType.DAILY.equals(this.systemBackupFrequencyType) ? fpl : null));
		triggers.add(new WeeklyTrigger(FrequencyType.WEEKLY.equals(this.systemBackupFrequencyType) ? fpl : null));
		triggers.add(new MonthlyTrigger(FrequencyType.MONTHLY.equals(this.systemBackupFrequencyType) ? fpl : null));
		triggers.add(new YearlyTrigger(FrequencyType.YEARLY.equals(this.systemBackupFrequencyType) ? fpl : null));

		// This name matches onSystemBackupPickerSelection, the handler that stores the picked
		// result.
		triggerPicker.setCallbackEvent("onSystemBackupPickerSelection");
		triggerPicker.setTriggers(triggers);

		// Preselects the trigger whose type equals the current frequency; if none matches, nothing
		// is preselected.
		for(Trigger trigger: triggers){
			if(trigger.getType().equals(this.systemBackupFrequencyType)){
				triggerPicker.setSelectedTrigger(trigger);
				break;
			}
		}

		triggerPicker.doHighlighted();
	}

	/**
	 * Data that is not a FrequencyPayload raises IllegalArgumentException. A valid payload
	 * replaces both schedule fields at once.
	 */
	public void onSystemBackupPickerSelection(Event event){
		if(! (event.getData() instanceof FrequencyPayload)){
			throw new IllegalArgumentException("Event data is not of type FrequencyPayload.");
		}

		final FrequencyPayload fpl = (FrequencyPayload)event.getData();
		this.systemBackupFrequencyType = fpl.getFrequencyType();
		this.systemBackupCrontabEntry = fpl.getCrontabEntry();
	}

	public FrequencyType getSystemBackupFrequencyType(){
		return this.systemBackupFrequencyType;
	}

	public CrontabEntry getSystemBackupCrontabEntry(){
		return this.systemBackupCrontabEntry;
	}

	/**
	 * Schedules a one-off task history cleanup right away, separate from the cleanup schedule
	 * edited below.
	 */
	public void onClick$cleanTaskHistoryButton(Event event){
		try{
			TaskFacade.make().scheduleTaskHistoryCleanUp(SessionUtil.buildExecutedByInformation(TaskExecutionContext.TaskExecutedByType.CDP_USER));
			WebUtil.showSuccessBox("Messages.UI.task-history-cleanup-scheduled");
		}catch(TaskException ex){
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-schedule-task-history-cleanup");
		}
	}

	/**
	 * Same flow as the system backup picker, but it uses the cleanup fields and the
	 * onCleanupPickerSelection callback; a failed fetch likewise opens nothing.
	 */
	public void onClick$setCleanupScheduleButton(Event event){

		if(this.cleanupFrequencyType == null){
			try{
				TaskSchedule taskSchedule = TaskFacade.make().getTaskHistoryCleanUpSchedule();
				this.cleanupFrequencyType = taskSchedule.getFrequencyType();
				this.cleanupCrontabEntry = taskSchedule.getCrontabEntry();
			}catch(TaskException ex){
				showErrorBox(ex, "Messages.UI.failed-to-get-task-history-cleanup-schedule");
				return;
			}
		}

		final TriggerPicker triggerPicker = (TriggerPicker)Executions.createComponents("/Pickers/triggers.zul", this, null);
		final FrequencyPayload fpl = new FrequencyPayload(this.cleanupFrequencyType, this.cleanupCrontabEntry);
		final List<Trigger> triggers = new ArrayList<Trigger>();
		triggers.add(new NeverTrigger(FrequencyType.NOW.equals(this.cleanupFrequencyType) ? fpl : null));
		triggers.add(new HourlyTrigger(FrequencyType.HOURLY.equals(this.cleanupFrequencyType) ? fpl : null));
		triggers.add(new DailyTrigger(FrequencyType.DAILY.equals(this.cleanupFrequencyType) ? fpl : null));
		triggers.add(new WeeklyTrigger(FrequencyType.WEEKLY.equals(this.cleanupFrequencyType) ? fpl : null));
		triggers.add(new MonthlyTrigger(FrequencyType.MONTHLY.equals(this.cleanupFrequencyType) ? fpl : null));
		triggers.add(new YearlyTrigger(FrequencyType.YEARLY.equals(this.cleanupFrequencyType) ? fpl : null));

		triggerPicker.setCallbackEvent("onCleanupPickerSelection");
		triggerPicker.setTriggers(triggers);

		for(Trigger trigger: triggers){
			if(trigger.getType().equals(this.cleanupFrequencyType)){
				triggerPicker.setSelectedTrigger(trigger);
				break;
			}
		}


		triggerPicker.doHighlighted();
	}

	public void onCleanupPickerSelection(Event event){
		if(! (event.getData() instanceof FrequencyPayload)){
			throw new IllegalArgumentException("Event data is not of type FrequencyPayload.");
		}

		final FrequencyPayload fpl = (FrequencyPayload)event.getData();
		this.cleanupFrequencyType = fpl.getFrequencyType();
		this.cleanupCrontabEntry = fpl.getCrontabEntry();
	}

	public FrequencyType getCleanupFrequencyType(){
		return this.cleanupFrequencyType;
	}

	public CrontabEntry getCleanupCrontabEntry(){
		return this.cleanupCrontabEntry;
	}

	/**
	 * When the soft slider moves past the hard one, the hard quota becomes 100 minus one step
	 * beyond the soft position. For example, soft at 60 with hard at 50 gives newPos 61 and
	 * setHardQuota(39); at 100, newPos stays 100 and the hard quota becomes 0.
	 */
	public void onScroll$softQuotaSlider(Event evt){
		final int currPos = softQuotaSlider.getCurpos();

		if(currPos > hardQuotaSlider.getCurpos() ){
			final int newPos = (currPos < 100) ? currPos+1 : 100;
			serverProperties.setHardQuota(100-newPos);
			// Only the hard slider and its label are reloaded from the bean, so unsaved input in
			// other fields is left alone.
			binder.loadComponent(hardQuotaSlider);
			binder.loadComponent(hardQuotaLabel);
		}
	}

	/**
	 * The reverse case, when the hard slider moves below the soft one. For example, hard at 30
	 * with soft at 40 gives newPos 29, so the soft quota becomes 71; at 0, newPos stays 0 and the
	 * soft quota is 100.
	 */
	public void onScroll$hardQuotaSlider(Event evt){
		final int currPos = hardQuotaSlider.getCurpos();

		if(currPos < softQuotaSlider.getCurpos() ){
			final int newPos = (currPos > 0) ? currPos-1 :0;
			serverProperties.setSoftQuota(100-newPos);
			binder.loadComponent(softQuotaSlider);
			binder.loadComponent(softQuotaLabel);
		}
	}


	public void onClick$saveButton( final Event evt ){
		saveOptions();
	}

	public void onClick$saveSMTPButton(Event evt){
		saveSMTPOptions();
		// The window is detached only if saveSMTPOptions returns normally; a validation error
		// leaves it open.
		detach();
	}


	public void onClick$resetButton(Event event){
		// Fetches the bean again and reloads every bound component, discarding edits that were not
		// saved.
		loadServerProperties();
		binder.loadAll();
	}

	/**
	 * Pressing Enter in this field, or in any of the following ones, saves the whole form just as
	 * the save button does.
	 */
	public void onOK$taskHistoryLimit(Event evt){
		saveOptions();
	}

	public void onOK$maxPolicyTasks(Event evt){
		saveOptions();
	}

	public void onOK$maxRestoreTasks(Event evt){
		saveOptions();
	}

	public void onOK$maxGenericTasks(Event evt){
		saveOptions();
	}

	public void onOK$maxVerificationTasks(Event evt){
		saveOptions();
	}

	public void onOK$maxReplicationTasks(Event evt){
		saveOptions();
	}

	public void onOK$smtpHost(Event evt){
		saveOptions();
	}

	public void onOK$smtpDefaultReturnAddress(Event evt){
		saveOptions();
	}

	public void onOK$downloadLogsNowTextbox(Event evt){
		saveOptions();
	}


	public void onCheck$useSmtpAuthentication(Event event){
		// The check can arrive as a ForwardEvent from the forwards set up in afterCompose, so the
		// original CheckEvent is unwrapped before its state is read.
		if(event instanceof ForwardEvent){
			event = ((ForwardEvent)event).getOrigin();
		}
		// Unchecking clears the stored credentials in the bean and reloads both fields, so
		// checking the box again starts with empty fields.
		if(!((CheckEvent)event).isChecked()){
			serverProperties.setSmtpUsername(null);
			serverProperties.setSmtpPassword(null);
			binder.loadComponent(smtpUsername);
			binder.loadComponent(smtpPassword);
		}
	}

	public void onClick$configurationServerOptionsSmtpTestEmailButton(Event event){
		// Validates with requireSettings true, so an empty host, return address or port throws
		// before the dialog is created.
		validateSmtpSettings(true);
		final SendTestEmailWindow window = (SendTestEmailWindow)Executions.createComponents(SEND_TEST_EMAIL_URL, this, null);
		window.doHighlighted();

	}

	protected void saveOptions(){
		// validate throws WrongValuesException on any bad field, so nothing below runs and nothing
		// is posted.
		validate();
		try {
			// Throttle settings are stored only when this check is true; otherwise the method goes
			// straight to posting the bean.
			if( LicenseFacade.make().isBigSkyBuild() ){
				final Calendar cal = Calendar.getInstance();

				// At least one day must be checked, because both weekly schedules take their days
				// from this shared row.
				if(!WebUtil.hasCheckedBox(daysOfWeekRow)){
					throw new WrongValueException(daysOfWeekRow, ELFunctions.getMessage("Errors.UI.at-least-one-day-of-week-must-be-selected"));
				}

				final boolean throttleEnabled = enableThrottlingCheckbox.isChecked();
				TaskSchedule startSchedule = new TaskSchedule();
				startSchedule.setFrequencyType(FrequencyType.WEEKLY);
				TaskSchedule endSchedule = new TaskSchedule();
				endSchedule.setFrequencyType(FrequencyType.WEEKLY);

				// The hour is read before cal is reused for the timebox values below; it is
				// compared with start and end to decide which schedule to launch now.
				final int currentHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
				final int start = 7;
				final int end = 19;
				if(throttleStartTimebox.getValue() != null){
					cal.setTime(throttleStartTimebox.getValue());
					// Only the timebox hour is kept, at minute 0 on the checked days. A null
					// timebox leaves the schedule without a crontab entry, which validate allows
					// only while throttling is off.
					startSchedule.setCrontabEntry( CrontabEntryBuilder.getWeeklyEntry(0, cal.get(Calendar.HOUR_OF_DAY), new HashSet<Integer>(WebUtil.getCheckBoxIntList(daysOfWeekRow)) ) );
				}

				if(throttleEndTimebox.getValue() != null){
					cal.setTime(throttleEndTimebox.getValue());
					endSchedule.setCrontabEntry( CrontabEntryBuilder.getWeeklyEntry(0, cal.get(Calendar.HOUR_OF_DAY), new HashSet<Integer>(WebUtil.getCheckBoxIntList(daysOfWeekRow)) ) );
				}

				TaskFacade taskFacade = TaskFacade.make();

				// An unchecked speed is saved as 0. A checked one converts the spinner's KBps back
				// to stored units, so 2048 becomes 2097152.
				final int startSpeed =  (enableBusinessHourUploadCheckbox.isChecked()) ? new Integer(throttleBusinessHourUploadSpinner.getValue()*1024) : 0;
				final int endSpeed  =  (enableOffHourUploadCheckbox.isChecked()) ? new Integer(throttleOffHourUploadSpinner.getValue()*1024) : 0;
				// The boolean picks the period: true for the business-hour schedule, false for the
				// off-hour one, matching getThrottleSpeed and getThrottleSchedule in the load
				// methods.
				taskFacade.saveThrottleCloudUploadData(throttleEnabled, true, startSpeed, startSchedule);
				taskFacade.saveThrottleCloudUploadData(throttleEnabled, false, endSpeed, endSchedule);
				CDPServerFacade.make().setCDPServerData("enable-upload-throttle", Boolean.toString(throttleEnabled));
				// We have been saved, if throttling is enabled get the current TaskSchedule, and LAUNCH it.
				if(throttleEnabled){
					// At 18:30 the hour is 18, which is at least 7 and below 19, so the business
					// schedule is fetched and launched. At 19:00 the off-hour schedule is launched
					// instead.
					final boolean inBusinessHours = (currentHourOfDay >= start && currentHourOfDay < end) ? true : false;
					final TaskSchedule currentSchedule = taskFacade.getThrottleSchedule(inBusinessHours);
					if(currentSchedule != null){
						taskFacade.launchTask(currentSchedule);
					}
				}else{
					// With throttling off, the cloud upload throttle is set straight to 0.
					CloudEventFacade.make().setThrottleCloudUpload(0L);
				}
			}
		} catch (TaskException ex) {
			// All three failure types show the same message, and the method still posts and
			// reloads afterwards.
			WebUtil.showErrorBox(ex, "Errors.Main.failed-to-update-upload-throttle-mode");
		} catch (ServerException ex) {
			WebUtil.showErrorBox(ex, "Errors.Main.failed-to-update-upload-throttle-mode");
		} catch(CloudEventException ex){
			WebUtil.showErrorBox(ex, "Errors.Main.failed-to-update-upload-throttle-mode");
		}
		// Storing the bean is left to whatever handles onServerOptionsSave; nothing else in this
		// method writes it.
		Events.postEvent( new Event("onServerOptionsSave", null, serverProperties) );
		binder.loadAll();
	}

	protected void saveSMTPOptions(){
		// Unlike saveOptions, this checks only the SMTP fields and stores no throttle data.
		validateSmtpSettings(false);
		Events.postEvent(new Event("onServerOptionsSave", this, serverProperties));
		binder.loadAll();
	}

	public void validate(){
		// Each check runs in its own try, so one bad field does not hide the others. All errors
		// are thrown together, so every bad field can be marked at once.
		final List<WrongValueException> exs = new ArrayList<WrongValueException>();

		try{
			final Integer portNumber = comPort.getValue();
			if( portNumber == null ){
				exs.add( new WrongValueException(comPort, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}

		}catch(WrongValueException ex ){
			exs.add(ex);
		}
		try{
			if(enableThrottlingCheckbox.isChecked()){
				Date tmp = throttleStartTimebox.getValue();
				if(tmp == null){
					exs.add(new WrongValueException(throttleStartTimebox,  ELFunctions.getMessage("Labels.UI.invalid") ) );
				}
				tmp = throttleEndTimebox.getValue();
				if(tmp == null){
					exs.add(new WrongValueException(throttleEndTimebox,  ELFunctions.getMessage("Labels.UI.invalid") ) );
				}
			}
		}catch(WrongValueException ex ){
			exs.add(ex);
		}

		try{
			validateLogDownloadPath(downloadLogsNowTextbox);
		}catch(WrongValueException ex){
			exs.add(ex);
		}

		try{
			// The value is discarded; calling getValue just triggers the Intbox constraint check,
			// which throws WrongValueException on bad input.
			taskHistoryLimit.getValue();
		}catch(WrongValueException ex ){
			exs.add(ex);
		}

		try{
			// SMTP fields are optional here, because requireSettings is false, but any errors are
			// unpacked into the same list.
			validateSmtpSettings(false);
		}catch(WrongValuesException e ){
			for( WrongValueException ex : e.getWrongValueExceptions() ){
				exs.add(ex);
			}
		}

		try{
			maxGenericTasks.getValue();
		}catch(WrongValueException ex ){
			exs.add(ex);
		}

		try{
			maxRestoreTasks.getValue();
		}catch(WrongValueException ex ){
			exs.add(ex);
		}
		try{
			maxPolicyTasks.getValue();
		}catch(WrongValueException ex ){
			exs.add(ex);
		}

		try{
			maxVerificationTasks.getValue();
		}catch(WrongValueException ex ){
			exs.add(ex);
		}

		try{
			maxReplicationTasks.getValue();
		}catch(WrongValueException ex ){
			exs.add(ex);
		}
		if( !exs.isEmpty() ){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	protected void validateLogDownloadPath(Textbox textBox) {
		// An empty path is accepted. Otherwise the path is checked for the server's OS, and a
		// missing directory prompts the user to create it. Answering No, a failed mkdirs, or a
		// TaskException from the path check each become a field error.
		final String path = textBox.getValue();
		if(path == null || path.isEmpty()){
			return;
		}
		try {
			// The OS type follows the machine running this code.
			TaskFacade.make().validateServerPath(NativeUtil.isWindows() ? Agent.AgentOSType.WINDOWS : Agent.AgentOSType.LINUX, path);
			final File file = new File(path);
			if( file.exists() == false ){
				final int response = Messagebox.show( ELFunctions.getMessageWithParams("Messages.UI.directory-x-does-not-exist-create", path), "",  Messagebox.YES | Messagebox.NO, "z-msgbox z-msgbox-exclamation");
				if( response == Messagebox.NO ){
					throw new WrongValueException(textBox, ELFunctions.getMessage("Messages.UI.directory-does-not-appear-to-exist") );
				}else{
					final boolean reslt = file.mkdirs();
					if( !reslt ){
						throw new WrongValueException(textBox, ELFunctions.getMessageWithParams("Messages.UI.failed-to-create-directory-x", path) );
					}
				}
			}
		} catch (TaskException e) {
			throw new WrongValueException(textBox, ELFunctions.getMessage( "Messages.path-is-invalid-for-sbms-operating-system" ));
		}
	}

	protected void validateSmtpSettings( final boolean requireSettings ){
		final List<WrongValueException> exs = new ArrayList<WrongValueException>();
		// Earlier error marks are cleared first, so fields fixed since the last attempt stop
		// showing errors.
		Clients.clearWrongValue( new Component[]{ smtpHost, smtpDefaultReturnAddress, smtpPort, smtpLocalHost } );

		try{
			final String hostname = smtpHost.getValue();
			// Host, return address and port are required only when requireSettings is true; a
			// malformed value still throws from getValue in either mode.
			if( requireSettings && ((hostname == null) || hostname.trim().equals(""))){
				exs.add( new WrongValueException( smtpHost, ELFunctions.getMessage("Messages.UI.hostname-cannot-be-empty") ) );
			}
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		try{
			final String returnAddress = smtpDefaultReturnAddress.getValue();
			if( requireSettings && ((returnAddress == null) || returnAddress.trim().equals(""))){
				exs.add( new WrongValueException( smtpDefaultReturnAddress, ELFunctions.getMessage("Messages.UI.address-cannot-be-empty") ) );
			}
		}catch(WrongValueException ex ){
			exs.add(ex);
		}
		try{
			final Integer portNumber = smtpPort.getValue();
			if( requireSettings && (portNumber == null) ){
				exs.add( new WrongValueException(smtpPort, ELFunctions.getMessage("Messages.UI.port-number-must-be-an-integer")));
			}
		}catch(WrongValueException ex ){
			exs.add(ex);
		}
		// Credentials are checked only while authentication is on, and only by whatever constraint
		// getValue enforces.
		if( useSmtpAuthentication.isChecked() ){
			try{
				smtpUsername.getValue();
			}catch(WrongValueException ex ){
				exs.add(ex);
			}

			try{
				smtpPassword.getValue();
			}catch(WrongValueException ex ){
				exs.add(ex);
			}
		}
		try{
			// The alternate local host name is required in both modes.
			final String alternateSmtpLocalHost = smtpLocalHost.getValue();
			if( (alternateSmtpLocalHost == null) || alternateSmtpLocalHost.isEmpty() ){
				exs.add( new WrongValueException(smtpLocalHost,  ELFunctions.getMessage("Messages.UI.value-cannot-be-empty") ) );
			}
		}catch(WrongValueException ex){
			exs.add(ex);
		}
		if( !exs.isEmpty() ){
			throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
		}
	}

	protected void loadServerProperties(){
		// If loading fails, an error is shown and the previous bean is kept, which is null on the
		// first call.
		try {
			serverProperties = CDPServerFacade.make().getServerProperties();
			binder.bindBean("serverProperties", serverProperties);
			final String smtpUsername =  serverProperties.getSmtpUsername();
			// The authentication checkbox is set from whether a username is stored, since no
			// separate flag is read.
			useSmtpAuthentication.setChecked(smtpUsername != null && !smtpUsername.isEmpty());
		} catch (IOException ex) {
			showErrorBox(ex, "Messages.UI.could-not-load-server-properties-file");
		}
	}
}

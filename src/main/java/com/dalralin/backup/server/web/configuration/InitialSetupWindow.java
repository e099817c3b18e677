/*
 * Runs the first-time setup screen for cloud upload throttling, with separate business-hour and
 * off-hour limits. afterCompose fills the checkbox and both spinners from stored server and task
 * data. An optional speed test runs on a SpeedTestThread and hands its result or failure back to
 * the desktop, where setSpeed or showError update the bound fields. OK or Cancel stops any running
 * test. OK then posts a "save" event with a busy overlay; save stores the settings, applies the
 * throttle that fits the current hour and day, and both save and Cancel end by posting
 * "onInitialSetupComplete".
 */
package com.dalralin.backup.server.web.configuration;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.ServerException;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskSchedule;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;

import java.util.Calendar;
import java.util.HashSet;

import org.zkoss.zk.ui.Component;
import org.zkoss.zk.ui.Desktop;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Label;
import org.zkoss.zul.Messagebox;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;

public class InitialSetupWindow extends GenericAbstractWindow implements AfterCompose {

	

	/**
	 * Stored throttle speeds are spinner values times this factor: save multiplies by 1000 / 8,
	 * which is also 125, and load divides by it, so stored "12500" shows as 100 and saves back as
	 * 12500.
	 */
	protected static final int CONVERSION_FACTOR_KIBI_BITS_TO_BYTES = 125;

	private static final long serialVersionUID = 1L;

	//Components
	protected AnnotateDataBinder binder;
	protected Button okButton;
	protected Button cancelButton;
	protected Button speedTestBtn;
	protected Checkbox enableThrottlingCheckbox;
	protected Textbox currentSpeedTextBox;
	protected Spinner throttleBusinessHourUploadSpinner;
	protected Spinner throttleOffHourUploadSpinner;
	protected Label throttleBusinessHourUploadLabel;
	protected Label throttleOffHourUploadLabel;

	//local vars
	private boolean showErrorMsg = false;
	/**
	 * Set while a SpeedTestThread is running; OK, Cancel and stopSpeedTestThread use it to decide
	 * whether to warn or interrupt.
	 */
	private boolean isSpeedTestRunning = false;
	/**
	 * Set by every change handler and by a finished speed test; Cancel only asks for confirmation
	 * when this is true.
	 */
	private boolean hasChanges = false;
	private String errorMsg = "";
	private String speedTestBtnLabel = "";
	/**
	 * Holds the last started test thread, so a second click while it is alive is ignored and
	 * Cancel or OK can interrupt it.
	 */
	private SpeedTestThread speedTestThread;
	
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		
		//load cloud upload throttle
		String throttleEnabled = CDPServerFacade.make().getCDPServerData("enable-upload-throttle");
		// A missing or empty stored value means throttling is off.
		enableThrottlingCheckbox.setChecked(
				(throttleEnabled != null && !throttleEnabled.isEmpty()) 
				? Boolean.parseBoolean(throttleEnabled) : false
		);
		// Called directly so the spinners' disabled state matches the loaded checkbox value.
		this.onCheck$enableThrottlingCheckbox(null);
		
		//Business Hours
		TaskFacade facade = TaskFacade.make();
		TaskSchedule schedule = facade.getThrottleSchedule(true);
		String value = (String) facade.getTaskInstanceData(schedule.getTaskInstance(),"throttle-speed");
		if(value != null  && !value.isEmpty()) {
			long throttleValue = Long.parseLong(value);
			// Converts the stored speed into spinner units, and integer division drops any
			// remainder, e.g. 12560 becomes 100.
			throttleValue = (throttleValue/ CONVERSION_FACTOR_KIBI_BITS_TO_BYTES);
			throttleBusinessHourUploadSpinner.setValue((int)throttleValue);
			// Refreshes the text label beside the spinner, since setValue alone does not run the
			// change handler.
			this.onChange$throttleBusinessHourUploadSpinner(null);
		}
		//Off Hour Upload
		TaskSchedule offHourSchedule = facade.getThrottleSchedule(false);
		String offHourValue = (String) facade.getTaskInstanceData(offHourSchedule.getTaskInstance(),"throttle-speed");
		if(offHourValue != null && !offHourValue.isEmpty()){
			long offHourThrottleValue = Long.parseLong(offHourValue);
			offHourThrottleValue = (offHourThrottleValue/ CONVERSION_FACTOR_KIBI_BITS_TO_BYTES);
			throttleOffHourUploadSpinner.setValue((int)offHourThrottleValue);
			this.onChange$throttleOffHourUploadSpinner(null);
		}
		// The handler calls above each set hasChanges, so it is reset here to make a freshly
		// loaded window count as unchanged.
		hasChanges = false;
		speedTestBtnLabel = ELFunctions.getLabel("Messages.start-speed-test");
		if(binder == null) {
			binder = new AnnotateDataBinder(this);
		}
		// bindBean passes the current primitive values, so every later state change repeats these
		// calls before loadAll to refresh the page.
		binder.bindBean("isSpeedTestRunning",isSpeedTestRunning);
		binder.bindBean("speedTestBtnLabel",speedTestBtnLabel);
		binder.bindBean("showCurrentSpeed",!showErrorMsg);
		binder.bindBean("showErrorMsg",showErrorMsg);
		binder.loadAll();
	}
	
	public void onClick$speedTestBtn(Event event) throws CloudEventException {
		//make sure there is no thread running
		if (speedTestThread != null && speedTestThread.isAlive()) {
			return;
		}

		isSpeedTestRunning = true;
		speedTestBtnLabel = ELFunctions.getLabel("Messages.running-test");
		errorMsg = "";
		binder.bindBean("isSpeedTestRunning", isSpeedTestRunning);
		binder.bindBean("speedTestBtnLabel", speedTestBtnLabel);
        binder.bindBean("showErrorMsg",showErrorMsg);
        binder.bindBean("showCurrentSpeed",!showErrorMsg);
        binder.bindBean("errorMsg",errorMsg);
        binder.loadAll();

		// The thread gets the desktop because it cannot touch components itself; it passes its
		// outcome to Executions.schedule, and the listener below echoes that event back to this
		// window.
		speedTestThread = new SpeedTestThread(getDesktop(), this);
		speedTestThread.setEventListener(new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				Events.echoEvent(event);
			}
		});
		speedTestThread.start();
		
	}
	
	/**
	 * Shows a fixed localized failure text; the exception message carried in the event data is not
	 * displayed.
	 */
	public void showError(Event event) {
		isSpeedTestRunning = false;
		showErrorMsg = true;
		speedTestBtnLabel = ELFunctions.getLabel("Messages.start-speed-test");
		errorMsg = ELFunctions.getLabel("Messages.unable-to-complete-the-test-please-try-again");
		binder.bindBean("isSpeedTestRunning", isSpeedTestRunning);
		binder.bindBean("speedTestBtnLabel", speedTestBtnLabel);
		binder.bindBean("showErrorMsg",showErrorMsg);
		binder.bindBean("showCurrentSpeed",!showErrorMsg);
		binder.bindBean("errorMsg",errorMsg);
		binder.loadAll();
		
	}
	
	public void setSpeed(Event event) {
		hasChanges = true;
		isSpeedTestRunning = false;
		long speed = (Long) event.getData();
		// Displays the measured speed, e.g. 250000 gives (250000 / 125) * 1024 = 2048000 passed to
		// the formatter.
		currentSpeedTextBox.setText(ByteSizeFormatter.getFriendlyBitsPerSecondString((speed/CONVERSION_FACTOR_KIBI_BITS_TO_BYTES)*1024));
		// Suggests half of the measured speed for business hours and all of it for off hours:
		// 250000 gives 1000 and 2000 spinner units.
		throttleBusinessHourUploadSpinner.setValue((int) (speed/ (CONVERSION_FACTOR_KIBI_BITS_TO_BYTES*2)));
		onChange$throttleBusinessHourUploadSpinner(null);
		throttleOffHourUploadSpinner.setValue((int) (speed/ CONVERSION_FACTOR_KIBI_BITS_TO_BYTES));
		onChange$throttleOffHourUploadSpinner(null);
		binder.bindBean("isSpeedTestRunning", isSpeedTestRunning);
		binder.loadAll();
	}
	
	/**
	 * Also runs directly from afterCompose with a null event; the spinners are editable only while
	 * throttling is checked.
	 */
	public void onCheck$enableThrottlingCheckbox(Event event) {
		hasChanges = true;
		throttleBusinessHourUploadSpinner.setDisabled(!enableThrottlingCheckbox.isChecked());
		throttleOffHourUploadSpinner.setDisabled(!enableThrottlingCheckbox.isChecked());
	}
	
	public void onChange$throttleBusinessHourUploadSpinner(Event event) {
		hasChanges = true;
		// The cast to long keeps value * 1024 from overflowing int for large spinner values.
		throttleBusinessHourUploadLabel.setValue(ByteSizeFormatter.getFriendlyBitsPerSecondString((long)throttleBusinessHourUploadSpinner.getValue() * 1024));
	}

	public void onChange$throttleOffHourUploadSpinner(Event event) {
		hasChanges = true;
		throttleOffHourUploadLabel.setValue(ByteSizeFormatter.getFriendlyBitsPerSecondString((long)throttleOffHourUploadSpinner.getValue() * 1024));
	}

	public void onClick$okButton(Event event) {

		// Does nothing while either spinner is zero, even when throttling is unchecked.
		if (throttleBusinessHourUploadSpinner.getValue() == 0 || throttleOffHourUploadSpinner.getValue() == 0 ) {
			return;
		}
		
		if (!isSpeedTestRunning){
			this.stopTestAndSave();
		} else if(isSpeedTestRunning) {
			// While a test runs, saving needs confirmation because it interrupts the test first.
			Messagebox.show(ELFunctions.getMessage("Messages.speed-test-is-currently-running"), 
					ELFunctions.getLabel("Labels.UI.warning"),
					Messagebox.YES | Messagebox.NO,
					Messagebox.EXCLAMATION, 
					new EventListener<Event>() {

						@Override
						public void onEvent(Event e) {
							if ("onYes".equals(e.getName())) {
								stopTestAndSave();
							} 
						}
					}
			);
		}
	}
		

	/**
	 * Receives the "save" event posted by stopTestAndSave, which has already shown the busy
	 * overlay that both exit paths here clear.
	 */
	public void save(Event event) throws ServerException, TaskException{
		boolean throttleEnabled = enableThrottlingCheckbox.isChecked();
		CDPServerFacade.make().setCDPServerData("enable-upload-throttle", Boolean.toString(throttleEnabled));
		TaskFacade facade = TaskFacade.make();
		long throttleSpeed = ServerProperties.DEFAULT_THROTTLE_SPEED;
		long offHourSpeed = ServerProperties.DEFAULT_THROTTLE_SPEED;
		if(throttleEnabled) {
			//Business Hours
			TaskSchedule schedule = facade.getThrottleSchedule(true);
			// Spinner units back to stored speed: 100 * 1000 / 8 = 12500, the inverse of the
			// division in afterCompose.
			throttleSpeed = throttleBusinessHourUploadSpinner.getValue() * 1000 / 8;

			facade.saveThrottleCloudUploadData(throttleEnabled, true, throttleSpeed, schedule);
			//Off Hour Upload
			TaskSchedule offHourSchedule = facade.getThrottleSchedule(false);
			offHourSpeed = throttleOffHourUploadSpinner.getValue() * 1000 / 8;
			facade.saveThrottleCloudUploadData(throttleEnabled, false, offHourSpeed, offHourSchedule);
		}	

		Calendar cal = Calendar.getInstance();
		int currentHourOfDay = cal.get(Calendar.HOUR_OF_DAY);
		int currentDayOfWeek = cal.get(Calendar.DAY_OF_WEEK);
		// Business hours run from 7:00 up to but not including 19:00 local time, so hour 18 uses
		// throttleSpeed and hour 19 uses offHourSpeed.
		int start = 7;
		int end = 19;
		HashSet<Integer> daysOfWeek = new HashSet<Integer>(TaskFacade.DEFAULT_BUSINESS_DAYS);

		try {
			CloudEventFacade cloudEventFacade = CloudEventFacade.make();
			// On a day outside DEFAULT_BUSINESS_DAYS the else branch sets the live throttle to 0,
			// even when throttling is enabled.
			if(throttleEnabled && daysOfWeek != null && daysOfWeek.contains(currentDayOfWeek)) {//this should account for business hours
				boolean inBusinessHours = currentHourOfDay >= start && currentHourOfDay < end ? true : false;				
				cloudEventFacade.setThrottleCloudUpload(inBusinessHours ? throttleSpeed : offHourSpeed);
			} else { // we must turn off upload throttling
				cloudEventFacade.setThrottleCloudUpload(0L);
			}
		} catch (CloudEventException ex) {
			// The busy overlay is cleared before the error box, and the completion event is not
			// posted, so the window stays open.
			Clients.clearBusy();
			WebUtil.showErrorBox(ex, "Errors.Main.failed-to-update-upload-throttle-mode");
			return;
		}

		Clients.clearBusy();
		Events.postEvent(new Event("onInitialSetupComplete",null,null));
	}
	
	public void onClick$cancelButton(Event event) {
		// Without changes the window closes at once; otherwise the user must confirm that the
		// changes are discarded.
		if (!hasChanges) {
			stopSpeedTestAndMarkSetupComplete();
		} else if(hasChanges || isSpeedTestRunning){
			Messagebox.show(ELFunctions.getMessage("Messages.there-are-changes-on-the-settings"), 
					ELFunctions.getLabel("Labels.UI.warning"),
					Messagebox.YES | Messagebox.NO,
					Messagebox.EXCLAMATION, 
					new EventListener<Event>() {

						@Override
						public void onEvent(Event e) {
							if ("onYes".equals(e.getName())) {
								stopSpeedTestAndMarkSetupComplete();
							} 
						}
					}
			);
		}
	}
	
	private void stopSpeedTestAndMarkSetupComplete() {		
		this.stopSpeedTestThread();
		
		Events.postEvent(new Event("onInitialSetupComplete",null,null));
	}
	
	private void stopSpeedTestThread() {
		if (speedTestThread != null) {
			// Interrupts only a test still flagged as running; a finished or failed test has
			// already cleared the flag.
			if (isSpeedTestRunning) { 
				speedTestThread.interrupt();
				isSpeedTestRunning = false;
			}
		}
	}
	
	private void stopTestAndSave() {
		this.stopSpeedTestThread();
		Clients.showBusy(ELFunctions.getMessage("Messages.saving-server"));
		Events.postEvent(new Event("save", this, null));
	}
	
	/**
	 * Runs CloudEventFacade.speedTest off the request thread and reports the result as a
	 * "setSpeed" event carrying the speed as a Long, or a failure as a "showError" event carrying
	 * the exception message.
	 */
	private class SpeedTestThread extends Thread {
		
		private final Desktop desktop;
		private final Component component;
		private EventListener<Event> eventListener = null;
		
		public SpeedTestThread(Desktop desktop, Component component) {
			this.desktop = desktop;
			this.component = component;
		}
		
		@Override
		public void run() {
			try {
				CloudEventFacade f = CloudEventFacade.make();
				long speed = f.speedTest();
				// setEventListener must be called before start, because the listener is read here
				// when scheduling the event.
				Executions.schedule(desktop, eventListener, new Event("setSpeed", component, Long.valueOf(speed)));
			} catch (Exception e) {
				Executions.schedule(desktop, eventListener, new Event("showError", component, e.getMessage()));
			}			
		}
		
		protected void setEventListener(EventListener<Event> eventListener) {
			this.eventListener = eventListener;
		}

	}
}

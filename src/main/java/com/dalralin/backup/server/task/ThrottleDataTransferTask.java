/*
 * Applies a cloud upload throttle speed configured in task instance data. The constructor calls
 * setup, which reads the speed and scheduled-hour strings and falls back to defaults when they are
 * absent. run stores the speed and a business-hour flag in the context data, then pushes the speed
 * to CloudEventFacade. When the license has long-term archive it also saves the current throttle
 * value. Failures from either facade become alerts.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.CloudEventException;
import com.dalralin.backup.server.facade.CloudEventFacade;
import com.dalralin.backup.server.facade.LicenseFacade;
import com.dalralin.backup.server.facade.ServerProperties;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

public class ThrottleDataTransferTask extends BaseTask {

	private static final long serialVersionUID = 1L;
	
	public static final String THROTTLE_SPEED = "throttle-speed";
	public static final String SCHEDULED_HOUR = "scheduled-hour";
	public static final String BUSINESS_HOUR = "BUSINESS_HOUR";
	public static final String OFF_HOUR = "OFF_HOUR";
	
	private Long throttleSpeed = ServerProperties.DEFAULT_THROTTLE_SPEED;
	private Boolean scheduledHour = false;

	public ThrottleDataTransferTask(TaskExecutionContext ctx) {
		super(ctx);
		// Because setup runs in the constructor, instance data is read when the task is built, not
		// when run is called.
		setup();
	}

	@Override
	public void run() throws InterruptedException {
		try {
			setContextData(THROTTLE_SPEED, throttleSpeed);
			// The SCHEDULED_HOUR context value comes from whether the task description equals
			// BUSINESS_HOUR, not from the scheduledHour field.
			setContextData(SCHEDULED_HOUR, BUSINESS_HOUR.equals(ctx.getTaskDescription()));
			CloudEventFacade.make().setThrottleCloudUpload(throttleSpeed);
			
			// The throttle value is persisted only when the license includes long-term archive.
			if (LicenseFacade.make().hasLongTermArchive())
				TaskFacade.make().saveCurrentThrottleValue(throttleSpeed);
			
        } catch (CloudEventException e) {
                assureAlertErrorWithException(e, "Errors.Main.failed-to-update-upload-throttle-mode",
                        "Errors.Main.failed-to-update-upload-throttle-mode");
        } catch( com.dalralin.backup.server.facade.TaskException e ) {
                assureAlertErrorWithException(e, "Errors.Main.failed-to-update-upload-throttle-mode",
                        "Errors.Main.failed-to-update-upload-throttle-mode");
        }
	}

	@Override
	public boolean scheduleable() {
		return true;
	}
	
	public void setup() {
		String speed = (String) TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), THROTTLE_SPEED);
		// A stored value such as "1024" becomes 1024L. A non-numeric value makes Long.parseLong
		// throw NumberFormatException, which is not caught here.
		throttleSpeed = (speed == null) ? ServerProperties.DEFAULT_THROTTLE_SPEED : Long.parseLong(speed);		
		
		String hour = (String) TaskFacade.make().getTaskInstanceData(ctx.getTaskInstance(), SCHEDULED_HOUR);
		// Boolean.parseBoolean is true only for "true" in any letter case; every other string
		// gives false.
		scheduledHour = (hour == null ) ? false : Boolean.parseBoolean(hour);
	}

}

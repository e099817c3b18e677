/*
 * Removes a list of devices from a disk safe as a non-schedulable task with priority 5. run calls
 * setUp and then removeDevices, and turns a TaskException into an alert. removeDevices opens the
 * disk safe through the base task and reads the device list from the task instance data. It then
 * opens the metadata through DiskSafeManager, removes the devices and fires an update event. The
 * metadata is returned in an inner finally, and the base task's disk safe in an outer one.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.facade.EventFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskAlert;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;

import java.io.File;
import java.util.List;

public class RemoveDiskSafeDeviceTask extends BaseDiskSafeTask {

	private static final long serialVersionUID = 1L;
	/**
	 * The task instance data key that holds the list of devices to remove.
	 */
	public static final String REMOVE_DEVICE_KEY = "RemoveDiskSafeDeviceKey";
	protected static final Integer DEFAULT_PRIORITY = Integer.valueOf(5);

	protected TaskAlert alert = null;

	public RemoveDiskSafeDeviceTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	public Integer getPriority() {
		return DEFAULT_PRIORITY;
	}

	public boolean scheduleable() {
		return false;
	}

	public void run() throws InterruptedException {
		try {
			setUp();
			removeDevices();
		} catch (TaskException e) {
			assureAlertErrorWithException(e, "Errors.Main.could-not-remove-device-from-disk-safe",
					"Errors.unknown-task-error", new Object[0]);
		}
	}

	public void removeDevices() throws InterruptedException {
		// Checked before opening, so a cancelled task touches nothing.
		checkInterrupt();
		// A failed open returns before the outer try, so returnDiskSafe runs only after a
		// successful open.
		if (!openDiskSafe()) {
			return;
		}

		try {
			DiskSafePointer diskSafePointer = this.diskSafeTaskInstance.getDiskSafePointer();
			File diskSafeFile = diskSafePointer.getDiskSafeFile();
			DiskSafeManager manager = DiskSafeManager.getInstance();
			DiskSafeMetaData diskSafe = null;

			// This is a raw List passed on as is; its element type depends on whatever stored it
			// under this key.
			List devices = (List) TaskFacade.make().getTaskInstanceData(this.ctx.getTaskInstance(),
					REMOVE_DEVICE_KEY);
			try {
				diskSafe = manager.openDiskSafe(diskSafeFile);
				diskSafe.removeDevices(devices);
				// The update event fires only when removeDevices returns without a
				// MetaDataException.
				EventFacade.make().fireDiskSafeUpdated(diskSafePointer,
						Boolean.valueOf(false));
			} catch (MetaDataException e) {
				assureAlertErrorWithException(e,
						"Errors.Main.could-not-remove-device-from-disk-safe",
						"Errors.Main.could-not-remove-device-from-disk-safe", new Object[0]);
			} finally {
				// diskSafe is still null if openDiskSafe threw, leaving nothing to hand back.
				if (diskSafe != null) {
					manager.returnDiskSafe(diskSafeFile, diskSafe);
				}

			}

		} finally {
			returnDiskSafe();
		}
	}
}

/*
 * Exports a virtual machine's disks to an image with a single REST call. run reads all task
 * instance data, copies it into the context, and parses the machine ID. If the ID is missing or
 * cannot be parsed, an alert is raised and run returns without making the call. Otherwise it sets
 * a running status, calls exportVirtualDisks, and sets a completion status; a RestException from
 * the call raises an alert.
 */
package com.dalralin.backup.server.task;

import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.DRClient;

import java.io.Serializable;
import java.util.Map;

public class ExportToImageTask extends BaseTask {
	static final long serialVersionUID = 1L;
	public static final String VIRTUALBOX_ID_KEY = "virtualboxId";
	protected UUID virtualboxId;

	public ExportToImageTask(TaskExecutionContext ctx) {
		super(ctx);
	}

	public void run() throws InterruptedException {
		try {
			setUp();
		} catch (TaskException e) {
			alertErrorWithException(e, "Messages.failed-to-export-vm-as-an-image", "Errors.unknown-task-error");
			return;
		}
		// The whole parameter map is copied into the context data, not just the ID.
		Map<String, Serializable> tiParameters = TaskFacade.make().getTaskInstanceDataMap(ctx.getTaskInstance());
		try {
			setContextData(tiParameters);
			if (tiParameters.containsKey(VIRTUALBOX_ID_KEY)) {
				try {
					this.virtualboxId = UUID.fromString((tiParameters.get(VIRTUALBOX_ID_KEY)).toString());
				} catch (UUIDFormatException e) {
					assureAlertErrorWithException(e, "Messages.failed-to-export-recovery-point-as-a-vm",
							"Messages.invalid-virtual-machine-id-specified",
							tiParameters.get(VIRTUALBOX_ID_KEY));
				}
			} else {
				assureAlertError("Messages.failed-to-export-recovery-point-as-a-vm",
						"Messages.invalid-virtual-machine-id-specified", "null");
			}
			// The field is still null when the key is missing or when parsing failed. An alert has
			// already been raised in both cases.
			if (virtualboxId == null) {
				return;
			}
			setRunningStatusAndLogInfo("Messages.exporting-vm-to-an-image-file");
			// The second constructor argument is the result of the feature check made with a null
			// first argument.
			DRClient client = new DRClient(CDPServerFacade.make()
					.getCtlCommunicationURL(), CDPServerFacade.make()
					.userHasFeatureAccess(null,
							CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));
			client.exportVirtualDisks(virtualboxId.toString());
			setRunningStatusAndLogInfo("Messages.export-completed-successfully");
		} catch (RestException e) {
			alertErrorWithException(e, "Messages.failed-to-export-vm-as-an-image", "Messages.virtual-machine-export-command-failed");
		}
	}

	public boolean scheduleable() {
		return true;
	}

}

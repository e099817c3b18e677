/*
 * Lets a control panel user restore files from a recovery point to the agent that owns the disk
 * safe. afterCompose wires components and creates the data binder, and setFileRestoreInfo then
 * binds the base path and recovery point for display. The caller must also set the control panel
 * user info before onRestoreFiles runs. onRestoreFiles builds a FileRestoreSpec, schedules it
 * through TaskFacade, records the task id on the desktop, shows the task detail window and closes
 * this one.
 */
package com.dalralin.backup.server.web.controlpanel;

import com.dalralin.backup.server.archive.FileRestoreInfo;
import com.dalralin.backup.server.disksafe.metadata.EncryptionKey;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.om.entity.ControlPanelInstance;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.FileRestoreSpec;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class ControlPanelUserFileRestoreWindow extends GenericAbstractWindow implements AfterCompose {

	private static final long serialVersionUID = 1L;
	public static final String WINDOW_URL = "/CP/file-restore-window.zul";
	protected static final String TH_FILERESTORE_DETAIL_WINDOW_URL = "/TaskHistory/filerestore/detail.zul";
	
	protected transient ListWindow.ControlPanelUserInfo controlPanelUserInfo;
	protected transient FileRestoreInfo fileRestoreInfo;
	
	protected AnnotateDataBinder binder;
	
	public ControlPanelUserFileRestoreWindow() {
	}
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this,this);
		// The binder exists only from here on, so setFileRestoreInfo must not be called before
		// afterCompose.
		this.binder = new AnnotateDataBinder(this);
	}
	
	public ListWindow.ControlPanelUserInfo getControlPanelUserInfo() {
		return controlPanelUserInfo;
	}

	public void setControlPanelUserInfo(ListWindow.ControlPanelUserInfo controlPanelUserInfo) {
		this.controlPanelUserInfo = controlPanelUserInfo;
	}

	public FileRestoreInfo getFileRestoreInfo() {
		return fileRestoreInfo;
	}

	public void setFileRestoreInfo(FileRestoreInfo fileRestoreInfo) {
		this.fileRestoreInfo = fileRestoreInfo;
		// Binds the two values under the names "basePath" and "recoveryPointInfo", then reloads
		// every binding so the page shows them at once.
		this.binder.bindBean("basePath", fileRestoreInfo.getBasePath());
		this.binder.bindBean("recoveryPointInfo", fileRestoreInfo.getRecoveryPointInfo());
		
		this.binder.loadAll();
	}

	
	
	/**
	 * If the recovery point info, the disk safe or the agent is missing, an error is shown and the
	 * method returns with the window still open.
	 */
	public void onRestoreFiles() {
		//Unbusy the client so we can continue
		Clients.clearBusy();
		
		final RecoveryPointInfo rpInfo = fileRestoreInfo.getRecoveryPointInfo();
		if(rpInfo == null) {
			WebUtil.showErrorBox("Errors.Blockstore.invalid-recovery-point-info");
			return;
		}
		
		DiskSafePointer dsp = DiskSafeFacade.make().getDiskSafePointerById(rpInfo.getDiskSafePointerID());
		if(dsp == null) {
			WebUtil.showErrorBox("Errors.UI.invalid-disk-safe");
			return;
		}
		
		// The key comes from the session for this disk safe and is passed to the scheduler
		// unchanged.
		final EncryptionKey encryptionKey = SessionUtil.getDiskSafeEncryptionKey(this, dsp.getId());
		
		// The agent is taken from the disk safe, and the files go back to that same agent,
		// overwriting existing files, not to another location.
		final Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(dsp);
		if(agent == null) {
			WebUtil.showErrorBox("Messages.UI.invalid-agent");
			return;
		}
		
		final FileRestoreSpec spec = new FileRestoreSpec();
		spec.setBasePath(fileRestoreInfo.getBasePath());
		spec.setChildTokens(fileRestoreInfo.getChildTokens());
		spec.setRecoveryPointID(rpInfo.getId());
		spec.setEncryptNetwork(false);
		spec.setOverWriteExisting(true);
		// True only when the agent reports an OS type and that type is WINDOWS; an agent with no
		// OS type counts as not Windows.
		spec.setWindows(agent.getAgentOSType() != null && agent.getAgentOSType() == com.dalralin.backup.server.om.entity.Agent.AgentOSType.WINDOWS);
		spec.setUseAlternateLocation(false);
		spec.setEstimateRestoreSize(true);
		spec.setRestoringNTFSDACLs(false);
		spec.setRestoringNTFSSACLs(false);
		spec.setRestoreToType(FileRestoreSpec.RestoreToType.AGENT);
		spec.setRestoreToAgent(agent.getId());
		spec.setMachineAccountUsername(controlPanelUserInfo.getUsername());
		spec.setIsControlPanelUser(SessionUtil.getCurrentUser().isControlPanelUser());
		spec.setUseCompression(true);
		
		Map<String,String> advancedOptions = controlPanelUserInfo.getControlPanelInstance().getAdvancedOptions();
		// Root-owned files can be restored only when the instance's advanced option holds a string
		// that Boolean.valueOf reads as true. "true" or "TRUE" gives true, while "yes", "1" or a
		// missing key gives false.
		String allowRootRestore = advancedOptions.get(ControlPanelInstance.AdvanceOptions.ALLOW_ROOT_RESTORE.getDataKey());
		spec.setCanRestoreRootOwnedFiles( allowRootRestore != null ? Boolean.valueOf(allowRootRestore) : false);
		
		final TaskExecutionContext ctx; 
		try {
			// The executed-by information marks the task as started from the control panel and
			// names the instance.
			ctx = TaskFacade.make().scheduleRestore(agent, dsp, spec, encryptionKey, SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CONTROL_PANEL, controlPanelUserInfo.getControlPanelInstance()));
			if(ctx != null) {
				addExecutedTask(ctx);
			}
		} catch (TaskException ex) {
			// A scheduling failure shows an error and returns before the detail window opens,
			// leaving this window open.
			WebUtil.showErrorBox(ex, "Messages.UI.could-not-schedule-file-restore");
			return;
		}
		WebUtil.displayTaskWindow(ctx, TH_FILERESTORE_DETAIL_WINDOW_URL);
		detach();
	}
	
	public void onClick$cancelButton(Event event) {
		detach();
	}
	
	/**
	 * Keeps a list of task ids in the desktop attribute "controlPanelExecutedTasks"; an id that is
	 * already in the list is not added again.
	 */
	public void addExecutedTask(TaskExecutionContext ctx) {
		List<UUID> tasks = (List<UUID>)getDesktop().getAttribute("controlPanelExecutedTasks");
		if(tasks == null) {
			tasks = new ArrayList<UUID>();
		}
		
		if(!tasks.contains(ctx.getId())) {
			tasks.add(ctx.getId());
		}
		// Writing the attribute back is needed when the list was created just above; for an
		// existing list it stores the same object again.
		getDesktop().setAttribute("controlPanelExecutedTasks", tasks);
	}
}

/*
 * Reopens an existing file export for editing by reusing the create dialog's flow: afterCompose
 * still wires components, calls pullData, populateFields and loadAll, but each step is overridden
 * to read a ListFileExport passed as "data" instead of a recovery point and disk safe. Devices
 * come from the export's volumes, the hosts radio is preset from the stored hosts, and submit
 * sends an update built only from the export's own fields. getAgentIp is replaced because the disk
 * safe pointer inherited from the parent is never loaded here, and inherited handlers such as
 * onSelectExportTo call it.
 */
package com.dalralin.backup.server.web.fileexport;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.fileexport.CreateFileExport;
import com.dalralin.backup.server.facade.fileexport.FileExportException;
import com.dalralin.backup.server.facade.fileexport.FileExportFacade;
import com.dalralin.backup.server.facade.fileexport.ListFileExport;
import com.dalralin.backup.server.facade.fileexport.Volume;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;

public class EditWindow extends CreateWindow {
	private static final long serialVersionUID = 1L;
	
	private static final Logger debug = Logger.getLogger(EditWindow.class);
	
	private static final String EXPORT_UPDATE_EXCEPTION = "EXPORT_UPDATE_EXCEPTION";

	protected ListFileExport fileExport;

	/**
	 * The "data" entry is the row object the list window posts with its edit action. Unlike the
	 * parent, this leaves diskSafePointer and recoveryPointInfo unset.
	 */
	@Override
	protected void pullData() {
		Controller.SelectableFileExport selectableFileExport = (Controller.SelectableFileExport) Executions.getCurrent().getArg().get("data");
		
		this.fileExport = selectableFileExport.getFileExport();
        this.recoveryPointId = fileExport.getRecoveryPoint();
        this.agentName = fileExport.getMachineName();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < fileExport.getAllowedHosts().length; i++) {
            if (i > 0) {
                builder.append(",");
            }
            builder.append(fileExport.getAllowedHosts()[i]);
        }
        this.hostnames = builder.toString();
	}

	/**
	 * Rows come from the export's volumes rather than a filesystem lookup, and a volume is
	 * preselected only when its status is EXPORTED.
	 */
	@Override
	protected void populateDevices() throws DiskSafeException {
		Device device;
		boolean allDevicesSelected = true;
		List<Volume> volumes = this.fileExport.getVolumes();
		for (Volume volume : volumes) {
			device = new Device();
			device.setLabel(volume.getLabel());
			device.setUniqueId(volume.getId());
			device.setSize(ByteSizeFormatter.getFriendlyString(volume.getDeviceSize()));
			device.setDeviceSize(volume.getDeviceSize());
			device.setSelected(Volume.VolumeStatus.EXPORTED == volume.getStatus());
			// Once one volume is not EXPORTED the flag stays false; with no volumes at all it
			// stays true.
			if(allDevicesSelected) {
				allDevicesSelected = Volume.VolumeStatus.EXPORTED == volume.getStatus();
			}
			devices.add(device);
		}
		// Runs after super.populateFields set the master checkbox to its default, so this value
		// replaces it.
		this.checkboxDevices.setChecked(allDevicesSelected);
		binder.bindBean("devices", devices);
	}

	@Override
	protected void populateFields() throws Exception {
		super.populateFields();
		this.setDefaultExportToOption();
	}
	
	
	/**
	 * Picks the first radio when the stored hosts are exactly the agent's hostname, e.g. "srv1"
	 * with agent hostname "srv1". "srv1,srv2" has two entries, so it picks the second radio and
	 * fills the text box. An empty host string splits to one empty entry and also gets the second
	 * radio unless the hostname is empty too.
	 */
	protected void setDefaultExportToOption() {
		Agent agent = AgentFacade.make().getAgentById(fileExport.getAgentId());
		String[] hostnameArr = hostnames.split(",");
		if(hostnameArr.length == 1 && hostnameArr[0].equals(agent.getHostname())) {
			exportToRadioGroup.setSelectedIndex(0);
		}else {
			exportToRadioGroup.setSelectedIndex(1);
			hostnameDetail.setText(hostnames);
		}
	}

	/**
	 * Submit calls update instead of create. Success closes the dialog and then opens the task
	 * window; failure keeps the dialog open behind an error box tagged EXPORT_UPDATE_EXCEPTION.
	 */
	@Override
	protected void createExport() {
		CreateFileExport createFileExport = this.prepareFileExport();
		TaskExecutionContext ctx = null;
		ErrorMessageWindow errorBox;

		try {
			ctx = FileExportFacade.getInstance().update(
					createFileExport,
					getVolumeListFromCreateExport(createFileExport.getVolumesToMount()),
					SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER)
			);
			this.detach();
		} catch (FileExportException e) {
			errorBox = WebUtil.showErrorBox(false, e.getCause(), "Messages.failed-to-export-files", new Object[0]);
			errorBox.setId(EditWindow.EXPORT_UPDATE_EXCEPTION);
			errorBox.setTarget(this);
			return;
		}

		WebUtil.displayTaskWindow(ctx, "/TaskHistory/fileexport/detail.zul");
	}

	/**
	 * Replaces the parent handler, so only this class's tag closes the dialog.
	 */
	@Override
	public void onClosed(Event ev) {
		if (ev != null && ev.getData() != null && (ev.getData() instanceof ErrorMessageWindow.ErrorMessage)) {
			ErrorMessageWindow.ErrorMessage err = (ErrorMessageWindow.ErrorMessage) ev.getData();
			if (GlobalUtil.isNullOrEmpty(err.getId())) {
				return;
			}
			switch (err.getId()) {
			case EXPORT_UPDATE_EXCEPTION:
				this.detach();
				break;
			}
		}
	}

	/**
	 * The update carries hosts, agent, recovery point, share name and the selected volume IDs; no
	 * disk safe path, key or salt is set. Hosts use the same trim and split that validateHostName
	 * checks.
	 */
	private CreateFileExport prepareFileExport() {
        CreateFileExport updateFileExport = new CreateFileExport();
        updateFileExport.setAllowedHosts(hostnames.trim().split(","));
        updateFileExport.setAgentId(fileExport.getAgentId());
        updateFileExport.setRecoveryPoint(fileExport.getRecoveryPoint());
        updateFileExport.setShareName(fileExport.getShareName());
        List<String> volumesToMount = new ArrayList<String>();
        for (Device device : devices) {
            if (device.isSelected()) {
                volumesToMount.add(device.getUniqueId());
            }
        }
        updateFileExport.setVolumesToMount(volumesToMount);

        return updateFileExport;
    }
	
	/**
	 * Looks the agent up by the export's stored ID, because no disk safe pointer is loaded here.
	 * setAllowedHosts and onSelectExportTo reach this override.
	 */
	@Override
	protected String getAgentIp() {
		return AgentFacade.make().getAgentById(fileExport.getAgentId()).getHostname();
	}
}

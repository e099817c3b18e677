/*
 * Lists the volumes of a file-export task run as device rows in a bound table. afterCompose wires
 * fields and event forwards by naming convention, creates the binder and subscribes to the
 * application-scoped "taskHistoryEventQueue", so later updates for the same context arrive here
 * directly. setTaskExecutionContext turns the run's "fileExportStats" into rows in three steps.
 * First it maps each status and drops AVAILABLE volumes. Next it converts each volume to a
 * CreateWindow.Device row with a readable size. Last it binds the rows as "deviceDetails".
 */
package com.dalralin.backup.server.web.taskhistory.fileexport;

import com.dalralin.backup.server.task.FileExportTask;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.fileexport.CreateWindow;
import com.dalralin.backup.server.web.taskhistory.Controller;
import com.dalralin.rest.ctl.Volume;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.EventListener;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class VolumeDetailsWindow extends BaseDetailWindow {

	static final long serialVersionUID = 1L;

	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 650;
	
	/**
	 * Holds the current context; incoming events are matched against it with equals.
	 */
	protected Controller.SelectableTaskExecutionContext taskExecutionContext;
	private VolumeDetailsWindow local;
	protected AnnotateDataBinder binder;


	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		local = this;
		// updateVolumesModel uses this binder, so setTaskExecutionContext needs afterCompose to
		// have run first.
		binder = new AnnotateDataBinder(this);

		addGlobalEventQueueListener("taskHistoryEventQueue", "application", new EventListener<Event>() {
			@Override
			public void onEvent(Event event) throws Exception {
				if (event.getName().equals("onTaskUpdated")) {
					onTaskUpdate(event);
				} else if (event.getName().equals("onTasksUpdated")) {
					onTasksUpdate(event);
				}
			}
		});
	}

	private void onTaskUpdate(final Event event) {
		Controller.SelectableTaskExecutionContext sctx = (Controller.SelectableTaskExecutionContext) event.getData();
		if (sctx.equals(local.getTaskExecutionContext())) {
			setTaskExecutionContext(sctx);
		}

	}

	private void onTasksUpdate(final Event event) {
		@SuppressWarnings("unchecked")
		List<Controller.SelectableTaskExecutionContext> ctxList = (List<Controller.SelectableTaskExecutionContext>) event.getData();
		for (Controller.SelectableTaskExecutionContext sctx : ctxList) {
			// The first equal entry wins, and the loop stops there.
			if (sctx.equals(getTaskExecutionContext())) {
				setTaskExecutionContext(sctx);
				break;
			}
		}
	}

	public Controller.SelectableTaskExecutionContext getTaskExecutionContext() {
		return taskExecutionContext;
	}

	@Override
	public Integer getModalWidth() {
		return null;
	}

	@Override
	public Integer getModalHeight() {
		return null;
	}

	public void setTaskExecutionContext(Controller.SelectableTaskExecutionContext taskExecutionContext) {
		// The context is stored before the stats check, so later events still match it even when
		// no stats exist yet.
		this.taskExecutionContext = taskExecutionContext;

		FileExportTask.FileExportTaskStats fileExportStats = (FileExportTask.FileExportTaskStats) taskExecutionContext
				.getContextData("fileExportStats");
		// Without stats, the previously bound device rows stay on screen.
		if (fileExportStats == null) {
			return;
		}
		// extract volumes model from stats
		List<Volume> volumesList = fileExportStats.getVolumeStats();
		// prepare volume list for usage in gui
		List<com.dalralin.backup.server.facade.fileexport.Volume> volumeStatsConverted = prepareVolumeStats(volumesList);
		// generate device view models
		List<CreateWindow.Device> deviceList = getDeviceList(volumeStatsConverted);
		// update device list
		updateVolumesModel(deviceList);
	}

	/**
	 * prepare volumes by
	 * 
	 * 1. map volume status to volume status enum
	 * 
	 * 2. remove volumes with status AVAILABLE
	 * 
	 * @param volumesList
	 * @return List<Volume> list
	 */
	public List<com.dalralin.backup.server.facade.fileexport.Volume> prepareVolumeStats(List<Volume> volumesList) {

		List<com.dalralin.backup.server.facade.fileexport.Volume> convertedVolumeList = new ArrayList<>();
		// Null or empty input yields a new empty list, never null.
		if (volumesList == null || volumesList.isEmpty()) {
			return convertedVolumeList;
		}
		for (Volume currentVolume : volumesList) {
			com.dalralin.backup.server.facade.fileexport.Volume volume = new com.dalralin.backup.server.facade.fileexport.Volume();
			// The three literals are matched case-sensitively: "Mounted" gives EXPORTED, an empty
			// status gives EXPORTING and "failed" gives FAILED. Any other status is upper-cased
			// and looked up with valueOf, so "available" becomes AVAILABLE. Outside the literals,
			// the status must be non-null and must name an existing constant, or the call throws.
			if("Mounted".equals(currentVolume.getStatus())) {
				volume.setStatus(com.dalralin.backup.server.facade.fileexport.Volume.VolumeStatus.EXPORTED);
			} else if("".equals(currentVolume.getStatus())){
				volume.setStatus(com.dalralin.backup.server.facade.fileexport.Volume.VolumeStatus.EXPORTING);
			} else if("failed".equals(currentVolume.getStatus())){
				volume.setStatus(com.dalralin.backup.server.facade.fileexport.Volume.VolumeStatus.FAILED);
			} else {
				volume.setStatus(com.dalralin.backup.server.facade.fileexport.Volume.VolumeStatus.valueOf(currentVolume.getStatus().toUpperCase()));
			}
			volume.setLabel(currentVolume.getLabel());
			volume.setDeviceSize(currentVolume.getDeviceSize());
			// AVAILABLE volumes are dropped after mapping; for example, three volumes with one
			// available give two rows.
			if (volume.getStatus() != com.dalralin.backup.server.facade.fileexport.Volume.VolumeStatus.AVAILABLE) {
				convertedVolumeList.add(volume);
			}
		}
		return convertedVolumeList;

	}
	
	/**
	 * converts volumes list into devices list for mapping in model
	 * @param volumesList
	 * @return device list
	 */
	public List<CreateWindow.Device> getDeviceList(List<com.dalralin.backup.server.facade.fileexport.Volume> volumesList) {
		List<CreateWindow.Device> deviceList = new ArrayList<>();
		for (com.dalralin.backup.server.facade.fileexport.Volume v : volumesList) {
			CreateWindow.Device device = new CreateWindow.Device();
			device.setLabel(v.getLabel());
			device.setStatus(v.getStatus());
			// The raw device size becomes a readable string here, so each row carries display text
			// rather than the number.
			device.setSize(ByteSizeFormatter.getFriendlyString(v.getDeviceSize()));
			deviceList.add(device);
		}
		return deviceList;
	}

	private void updateVolumesModel(List<CreateWindow.Device> deviceList) {
		// Rebinding replaces the whole list, and loadAll then pushes it to the page.
		binder.bindBean("deviceDetails", deviceList);
		binder.loadAll();
	}
}

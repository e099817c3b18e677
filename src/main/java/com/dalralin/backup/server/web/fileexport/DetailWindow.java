/*
 * Read-only detail view of one selected file export. The caller passes a
 * Controller.SelectableFileExport to setSelectedFileExport, which turns its volumes into display
 * rows. It then binds the rows and the export under the names deviceDetails and fileExportDetails
 * for the page's binding annotations. afterCompose must run first, since it creates the binder
 * those calls use.
 */
package com.dalralin.backup.server.web.fileexport;

import com.dalralin.backup.server.facade.fileexport.Volume;
import com.dalralin.backup.server.web.component.BaseDetailWindow;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;

import java.util.ArrayList;
import java.util.List;

import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;

public class DetailWindow extends BaseDetailWindow {
	static final long serialVersionUID = 1L;
	static final Integer MODAL_HEIGHT = 600;
	static final Integer MODAL_WIDTH = 650;
	private DetailWindow local;
	protected  AnnotateDataBinder  binder;


	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		local = this;
		binder = new AnnotateDataBinder(this);
	}

	public void setSelectedFileExport(Controller.SelectableFileExport fileExport) {

        List<Volume> volumesList = fileExport.getFileExport().getVolumes();
        List<CreateWindow.Device> deviceList = getDeviceList(volumesList);

		// These bean names must match the ones used in the page's annotations; loadAll then pushes
		// both beans into the bound components in one pass.
		binder.bindBean("deviceDetails", deviceList);
		binder.bindBean("fileExportDetails", fileExport);
		binder.loadAll();

	}

	/**
	 * Builds one CreateWindow.Device row per volume, in the same order. Label and status are
	 * copied as they are, and the byte size is turned into a readable string by ByteSizeFormatter.
	 * An empty volume list gives an empty row list.
	 */
	public List<CreateWindow.Device> getDeviceList(List<Volume> volumesList) {
        List<CreateWindow.Device> deviceList = new ArrayList<>();
        for (Volume v : volumesList) {
            CreateWindow.Device device = new CreateWindow.Device();
            device.setLabel(v.getLabel());
            device.setStatus(v.getStatus());
            device.setSize(ByteSizeFormatter.getFriendlyString(v.getDeviceSize()));
            deviceList.add(device);

        }
        return deviceList;
    }

	@Override
	public Integer getModalHeight() {
		return null;
	}

	@Override
	public Integer getModalWidth() {
		return null;
	}

}

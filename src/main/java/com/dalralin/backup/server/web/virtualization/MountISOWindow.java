/*
 * Lists the ISO images for one virtual machine and lets the user mount or unmount each of them. On
 * compose, the window wires its components, reads the VM id from the creation arguments and calls
 * loadAllISOs. That method rebuilds the model in two passes. First come the ISOs already mounted
 * on the VM, with state UNMOUNT and sorted by file name. Then come the available ISOs whose file
 * name is not yet listed, with state MOUNT and sorted by file name. A row's action button unmounts
 * at once, or for a mount shows a busy message and echoes onDoMountISO; both actions reload the
 * list when they succeed.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.rest.system.FileMetaData;
import com.dalralin.rest.system.MountRequestData;
import com.dalralin.rest.system.UnmountData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.CompareToBuilder;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;

public class MountISOWindow extends GenericAbstractWindow implements
		AfterCompose {

	private static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	
	/**
	 * Backs the ISO list; loadAllISOs replaces it with a new instance on every reload, and the
	 * binder reads it through getAvailableISOModel.
	 */
	protected ListModelList<ISOMetadata> availableISOModel = new BindingListModelList<ISOMetadata>(new ArrayList<ISOMetadata>(), true);
	
	public static final String VIRTUALBOX_ID_KEY = "virtualboxId";
	/**
	 * Set only from the VIRTUALBOX_ID_KEY creation argument; while it is null, loadAllISOs skips
	 * fetching the VM's mounted ISOs.
	 */
	public UUID virtualboxId;
	
	/**
	 * Per-row button state: MOUNT marks an ISO that can be mounted, UNMOUNT one already mounted on
	 * the VM, and the label is a message key. The setters change the shared enum constant, so a
	 * change shows on every row in that state.
	 */
	enum MountState{
		MOUNT("Labels.UI.mount", "green", false),
		UNMOUNT("Messages.Main.unmount", "red", false);
		
		String label;
		String color;
		Boolean disabled;
		
		MountState(String label, String color, boolean disabled){
			this.label = label;
			this.color = color;
			this.disabled = disabled;
		}

		public String getLabel() {
			return label;
		}

		public void setLabel(String label) {
			this.label = label;
		}

		public String getColor() {
			return color;
		}

		public void setColor(String color) {
			this.color = color;
		}

		public Boolean getDisabled() {
			return disabled;
		}

		public void setDisabled(Boolean disabled) {
			this.disabled = disabled;
		}
		
		
	}
	
	
	/**
	 * Row bean for one ISO. Rows built from FileMetaData keep state MOUNT, an empty controller
	 * name and port and device 0. Rows built from ISOInfo are UNMOUNT and carry the controller,
	 * port and device that unmountISO sends.
	 */
	public class ISOMetadata{
		String mountPoint = "";
		String filePath = "";
		String fileName = "";
		MountState mountState = MountState.MOUNT;
		String controlerName = "";
		int port, device;
				
		public ISOMetadata() {
		}

		public ISOMetadata(VirtualizationCache.ISOInfo isoInfo){
			this.filePath = isoInfo.getIsoPath();
			this.mountState = MountState.UNMOUNT;
			// Keeps the text after the last slash: for "/isos/a.iso" lastIndexOf gives 5, so the
			// name is "a.iso". A path with no slash gives -1 + 1 = 0, so the whole path is kept.
			this.fileName = filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
			this.device = isoInfo.getDevice();
			this.port = isoInfo.getPort();
			this.controlerName = isoInfo.getControlerName();
		}
		
		public ISOMetadata(FileMetaData fileMetaData){
			this.mountPoint = fileMetaData.getMountPoint();
			this.filePath = fileMetaData.getFilePath();
			this.fileName = fileMetaData.getFileName();
		}

		public String getMountPoint() {
			return mountPoint;
		}

		public void setMountPoint(String mountPoint) {
			this.mountPoint = mountPoint;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}

		public String getFileName() {
			return fileName;
		}

		public void setFileName(String fileName) {
			this.fileName = fileName;
		}

		public MountState getMountState() {
			return mountState;
		}

		public void setMountState(MountState mountState) {
			this.mountState = mountState;
		}
		
		public Boolean getMountButtonDisabled(){
			return mountState.getDisabled();
		}

		
		public int getPort() {
			return port;
		}

		public void setPort(int port) {
			this.port = port;
		}

		public int getDevice() {
			return device;
		}

		public void setDevice(int device) {
			this.device = device;
		}

		public String getControlerName() {
			return controlerName;
		}



		/**
		 * Two rows are equal when their file names match, whatever their path or state;
		 * loadAllISOs relies on this to drop an available ISO that is already listed as mounted.
		 */
		@Override
		public boolean equals(Object obj) {
			if(obj == null){
				return false;
			}
			if(obj == this){
				return true;
			}
			if(getClass() != obj.getClass()){
				return false;
			}
			final ISOMetadata rhs = (ISOMetadata) obj;
			return new EqualsBuilder().append(fileName, rhs.fileName).isEquals();
		}

		

		
	}
	
	@Override
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		// These are the arguments passed when the window was created; if the key is missing,
		// virtualboxId stays null.
		Map<?,?> args = Executions.getCurrent().getArg();
		if(args.containsKey(VIRTUALBOX_ID_KEY)){
			virtualboxId = (UUID) args.get(VIRTUALBOX_ID_KEY);
		}
		
		loadAllISOs();
	}

	protected void loadAllISOs(){
		List<VirtualizationCache.ISOInfo> listOfISO = new ArrayList<VirtualizationCache.ISOInfo>();
		// Starting from a fresh model discards the previous rows and their states before both
		// lists are fetched again.
		availableISOModel = new BindingListModelList<ISOMetadata>(new ArrayList<ISOMetadata>(), true);
		if(virtualboxId != null){
		try {
			// Mounted ISOs are added first, so with the contains check below an ISO that is both
			// mounted and available is listed once, as UNMOUNT.
			listOfISO = VirtualizationFacade.make().getVmFromShowVmInfo(virtualboxId.toString()).getMountedISOs();
			Collections.sort(listOfISO, ACCESNDING_ORDER_ISO_INFO_NAMES);
			for(VirtualizationCache.ISOInfo tmp : listOfISO){	
				getAvailableISOModel().add(new ISOMetadata(tmp));
			}
			
		} catch (VirtualizationException e) {
			// The error is shown, but the available ISOs below are still loaded.
			WebUtil.showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
		}
		}
		
		 try {
			 
			List<FileMetaData> isoList = VirtualizationFacade.make().getAllISOs();
			Collections.sort(isoList, ACCESNDING_ORDER_FILEMEDATADATA_NAMES);
			for(FileMetaData tmpFileData : isoList ){
				ISOMetadata tmpdata = new ISOMetadata(tmpFileData);
				// contains goes through ISOMetadata.equals, so only the file name decides whether
				// the row is a duplicate.
				if(!getAvailableISOModel().contains(tmpdata))
					getAvailableISOModel().add(tmpdata);
			}
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
		}
		
		
		// Pushes the rebuilt rows to the bound components; without this call the view keeps
		// showing the previous list.
		binder.loadAll();
		
	}
	
	/**
	 * Sorts ascending by file name; CompareToBuilder orders a null name before any non-null one.
	 */
	public static final Comparator<FileMetaData> ACCESNDING_ORDER_FILEMEDATADATA_NAMES = new Comparator<FileMetaData>() {
        public int compare(FileMetaData o1, FileMetaData o2) {
            return new CompareToBuilder().append(o1.getFileName(), o2.getFileName()).toComparison();
        }
    };

    public static final Comparator<VirtualizationCache.ISOInfo> ACCESNDING_ORDER_ISO_INFO_NAMES = new Comparator<VirtualizationCache.ISOInfo>() {
        public int compare(VirtualizationCache.ISOInfo o1, VirtualizationCache.ISOInfo o2) {
            return new CompareToBuilder().append(o1.getFileName(), o2.getFileName()).toComparison();
        }
    };
	
	/**
	 * Returns the model's inner list; loadAllISOs adds rows straight to it, and the final
	 * binder.loadAll shows them.
	 */
	public List<ISOMetadata> getAvailableISOModel(){
		return availableISOModel.getInnerList();
	}
	
	/**
	 * The bound row decides what happens: UNMOUNT rows are unmounted now, any other row is mounted
	 * later, and a click with no bound row is ignored.
	 */
	public void onClick$actionButton(Event event){
		ISOMetadata isoMetaData = (ISOMetadata) WebUtil.getRowBindingData(event);
		if(isoMetaData == null){
			return;
		}
		if(MountState.UNMOUNT.equals(isoMetaData.getMountState())){
			unmountISO(isoMetaData);
			
		}else{
			// The busy message goes out in this request, and echoEvent delivers onDoMountISO in a
			// following one, so the browser shows the message while the long mount call runs.
			Clients.showBusy(ELFunctions.getMessage("Labels.UI.copying-iso-to-applicance-and-mounting"));
			Events.echoEvent("onDoMountISO", this, isoMetaData);
		}
		
	}
	
	/**
	 * Builds the request from the controller, port and device of a mounted row. On failure it
	 * shows an error and keeps the current list; on success it reloads.
	 */
	public void unmountISO(ISOMetadata isoMetaData){
		UnmountData unmountData = new UnmountData();
		
		unmountData.setVboxid(CDPServerFacade.make().translateUUID(virtualboxId));
		unmountData.setCtlName(isoMetaData.getControlerName());
		unmountData.setDevice(isoMetaData.getDevice());
		unmountData.setPort(isoMetaData.getPort());
		unmountData.setPath(isoMetaData.getFilePath());
		
		try {
			VirtualizationFacade.make().unMountISO(unmountData);
		} catch (VirtualizationException e) {
			WebUtil.showErrorBox(e, "Messages.Main.failed-to-unmount-iso-file-x",
					new Object[] { isoMetaData.getFileName() });
			return;
		}
		
		loadAllISOs();

	}
	
	/**
	 * Receives the row as event data from the echoed event; clearBusy runs before each of its
	 * returns, so the busy message is removed on null data, on failure and on success.
	 */
	public void onDoMountISO(Event event){
		ISOMetadata isoMetaData = (ISOMetadata) event.getData();
		if(isoMetaData == null){
			Clients.clearBusy();
			return;
		}
		MountRequestData mountRequestData = new MountRequestData();
		mountRequestData.setFilePath(isoMetaData.getFilePath());
		mountRequestData.setMountPoint(isoMetaData.getMountPoint());
		mountRequestData.setVmId(CDPServerFacade.make().translateUUID(virtualboxId));
		
		try{
			VirtualizationFacade.make().mountISO(mountRequestData);
		}catch(VirtualizationException e){
			Clients.clearBusy();
			WebUtil.showErrorBox(e, "Messages.Main.failed-to-mount-iso-file-x",
					new Object[] { isoMetaData.getFileName() });
			return;
		}
		Clients.clearBusy();
		loadAllISOs();
	}
}

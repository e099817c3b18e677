/*
 * A ZK dialog that creates a file export from one recovery point. afterCompose reads the
 * RecoveryPointInfo passed as the window argument under Controller.DATA, resolves its disk safe,
 * and lists that recovery point's filesystems as selectable devices, all selected by default.
 * Check handlers keep the all-devices checkbox and the submit button in step with the device
 * selections. A radio choice sets the allowed hosts to either the agent's hostname or a typed
 * comma-separated list. On submit the hosts are re-read and validated, and a CreateFileExport is
 * built and sent to FileExportFacade. On success the window publishes an event, closes and opens
 * the task window; on failure it shows an error box whose close also closes this window.
 */
package com.dalralin.backup.server.web.fileexport;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.RecoveryPointInfo;
import com.dalralin.backup.server.facade.fileexport.CreateFileExport;
import com.dalralin.backup.server.facade.fileexport.FileExportException;
import com.dalralin.backup.server.facade.fileexport.FileExportFacade;
import com.dalralin.backup.server.facade.fileexport.Volume;
import com.dalralin.backup.server.i18n.I18NUtil;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.web.GlobalUpdater;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.agent.HostnameConstraint;
import com.dalralin.backup.server.web.component.ErrorMessageWindow;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.converter.ByteSizeFormatter;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.ForwardEvent;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zul.Button;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Image;
import org.zkoss.zul.Label;
import org.zkoss.zul.Radio;
import org.zkoss.zul.Radiogroup;
import org.zkoss.zul.Textbox;


public class CreateWindow extends GenericAbstractWindow implements AfterCompose{

	private static final long serialVersionUID = 1L;
	protected AnnotateDataBinder binder;
	private Label  machineName;
	private Label  recoveryPoint;
	protected Textbox hostnameDetail;
	protected Checkbox checkboxDevices;
	private Button submitButton;
	protected Image allowedHostsToolTipImage;
	protected Radiogroup exportToRadioGroup;
	
	/**
	 * One row per filesystem of the recovery point; size holds the formatted text for display, and
	 * deviceSize holds the raw byte count that is copied into the Volume sent with the export.
	 */
	public static class Device {
		private boolean selected = true;
		private String label;
		private String size;
		private String uniqueId;
		private Volume.VolumeStatus status;
		private long deviceSize;
		
		public boolean isSelected() {
			return selected;
		}
		
		public void setSelected(boolean selected) {
			this.selected = selected;
		}
		
		public String getLabel() {
			return label;
		}
		
		public void setLabel(String label) {
			this.label = label;
		}
		
		public String getSize() {
			return size;
		}
		
		public void setSize(String size) {
			this.size = size;
		}

		public void setDeviceSize(long deviceSize) {
			this.deviceSize = deviceSize;
		}

		public String getUniqueId() {
			return uniqueId;
		}

		public void setUniqueId(String uniqueId) {
			this.uniqueId = uniqueId;
		}
        
        public Volume.VolumeStatus getStatus() {
          return this.status;
        }
        
        public void setStatus(Volume.VolumeStatus volumeStatus) {
          this.status = volumeStatus;
        }
	};
	
	/**
	 * Bound to the page as "devices"; the check handlers, prepareFileExport and
	 * getVolumeListFromCreateExport all read the same instances, so checkbox changes reach the
	 * export request directly.
	 */
	protected final List<Device> devices = new ArrayList<Device>();
	/**
	 * Comma-separated allowed hosts; starts as the agent hostname and is set again from the radio
	 * choice just before validation.
	 */
	protected String hostnames;
	private DiskSafePointer diskSafePointer ;
	protected String agentName; 
	protected Long recoveryPointId;
	private RecoveryPointInfo recoveryPointInfo;
	/**
	 * Id given to the failure error box so onClosed can tell its close event apart and close this
	 * window as well.
	 */
	private static final String EXPORT_CREATION_EXCEPTION = "EXPORT_CREATION_EXCEPTION"; 
    
	/**
	 * The order matters: wiring must come before pullData and populateFields use the wired
	 * components, and pullData must set diskSafePointer and recoveryPointInfo before
	 * populateDevices reads them.
	 */
	@Override
	public void afterCompose() {
		ConventionWires.addForwards(this, this);
		ConventionWires.wireVariables(this, this);
		
		binder = new AnnotateDataBinder(this);
		pullData();
		
		try
        {
            populateFields();
        }
        catch(Exception e)
        {
            // On any failure the method returns early, so binder.loadAll never runs and the
            // bindings stay unloaded.
            return;
        }
		
		binder.loadAll();
	}
	
	
	protected void populateFields() throws Exception{
		machineName.setValue(agentName);
		recoveryPoint.setValue(recoveryPointId.toString());
		checkboxDevices.setChecked(getAllDevicesCheckboxDefaultStatus());
		
		populateDevices();
	}
	
	/**
	 * Builds one Device per filesystem of the recovery point and binds the list; on a
	 * DiskSafeException it shows an error box and rethrows, which makes afterCompose stop early.
	 */
	protected void populateDevices() throws DiskSafeException{
		try {
			List<Filesystem> filesystems = DiskSafeFacade.make().getFilesystems(diskSafePointer.getId(), recoveryPointInfo.getId());
			for(Filesystem fileSystem : filesystems){
				RecoveryPointDevice recoveryPointDevice = fileSystem.getRecoveryPointDevice();
				Device device = new Device();
				device.setLabel(getRecoveryPointLabel(recoveryPointDevice));
				device.setSize(ByteSizeFormatter.getFriendlyString(recoveryPointDevice.getDeviceSize()));
				device.setDeviceSize(recoveryPointDevice.getDeviceSize());
				device.setUniqueId(recoveryPointDevice.getUniqueID());
				devices.add(device);
			}
			binder.bindBean("devices", devices);
		} catch (DiskSafeException e) {	
			WebUtil.showErrorBox(e, "Messages.UI.could-not-remove-devices-from-disk-safe", new Object[0]);
			throw e;	
		}
	}
	
	protected void pullData(){
		// The window argument must be a map that holds the RecoveryPointInfo under
		// Controller.DATA; the cast is unchecked.
		Map<String,Object> receivedData = (Map<String,Object>) Executions.getCurrent().getArg();
		recoveryPointInfo  = (RecoveryPointInfo)receivedData.get(Controller.DATA);
		diskSafePointer  = DiskSafeFacade.make().getDiskSafePointerById(recoveryPointInfo.getDiskSafePointerID());
		hostnames = getAgentIp();
		recoveryPointId      = recoveryPointInfo.getId();
		agentName       = diskSafePointer.getAgent().getDescription();
	}
	
	
	/**
	 * Sets every device to the all-devices checkbox state, then reloads the bindings so each row's
	 * checkbox shows the change.
	 */
	public void onCheck$checkboxDevices(Event event) {
		boolean check = false;
		if(checkboxDevices.isChecked()) {
			check = true;		
		}
		for(Device device : devices) {
			device.setSelected(check);			
		}
		enableDisableSubmitButton();
		binder.loadAll();
	}
	
	/**
	 * The device checkbox's value holds the device uniqueId, which is how the clicked row is
	 * matched to its Device.
	 */
	public void onCheckDeviceCheckbox(ForwardEvent event) {
		Checkbox checkbox = (Checkbox)event.getOrigin().getTarget();
		String uniqueId = (String)checkbox.getValue();
		for(Device device : devices) {
			if(device.getUniqueId().equals(uniqueId)) {
				device.setSelected(checkbox.isChecked());
			}	
		}
		enableDisableSubmitButton();
		// The all-devices box ends up checked only if every device is selected: three devices all
		// selected give true, one cleared gives false, and all cleared start from false and stay
		// false.
		boolean selection = devices.get(0).isSelected();
		for(int i=1; i < devices.size(); i++) {
			if(devices.get(i).isSelected() != selection) {
				selection = false;
				break;
			}
		}
		checkboxDevices.setChecked(selection);
	}
	
	/**
	 * The submit button is enabled while at least one device is selected and disabled when none
	 * are.
	 */
	public void enableDisableSubmitButton() {
		for(Device device : devices) {
			if(device.isSelected()) {
				submitButton.setDisabled(false);
				return;
			}
		}
		submitButton.setDisabled(true);
	}
	
	public void onSelectExportTo(ForwardEvent event) {
		Radio radio = (Radio)event.getOrigin().getTarget();
		// Radio values other than "MACHINE" and "HOSTNAMES" leave the hosts and controls as they
		// are.
		switch((String)radio.getValue()) {
			case "MACHINE":
				hostnames = getAgentIp();
				hostnameDetail.setDisabled(true);
				allowedHostsToolTipImage.setVisible(false);
				break;
			case "HOSTNAMES":
				hostnames = hostnameDetail.getValue();
				hostnameDetail.setDisabled(false);
				allowedHostsToolTipImage.setVisible(true);
				break;	
		}
	}
    
    /**
     * Default state of the all-devices checkbox; it matches Device.selected starting true, and
     * subclasses can override it.
     */
    protected boolean getAllDevicesCheckboxDefaultStatus(){
    	return true;
    }
    
    /**
     * Label order: the first mount point, then the device label, then "<contentType>_<uniqueId>",
     * then the bare uniqueId; with no mount points, an empty label, and uniqueId "abc" with a set
     * content type, the result is that type followed by "_abc".
     */
    public static String getRecoveryPointLabel(RecoveryPointDevice recoveryPointDevice) {
        if(recoveryPointDevice == null){
            throw new IllegalArgumentException("RecoveryPointDevice cannot be null");
        }
        
        if(recoveryPointDevice.getLastFileSystemProperties().getMountPointsList() != null && !recoveryPointDevice.getLastFileSystemProperties().getMountPointsList().isEmpty()){
            return recoveryPointDevice.getLastFileSystemProperties().getMountPointsList().get(0);
        } else if (!GlobalUtil.isNullOrEmpty(recoveryPointDevice.getLabel()) ){
            return recoveryPointDevice.getLabel();
        } else if (recoveryPointDevice.getContentType() != null) {
		return String.format("%s_%s", recoveryPointDevice.getContentType().toString(), recoveryPointDevice.getUniqueID());
	}
		return recoveryPointDevice.getUniqueID();
	}
    
	/**
	 * validate throws WrongValueException on a bad host list, and ZK shows it on the textbox; that
	 * exception stops the handler before createExport runs.
	 */
	public void onClick$submitButton(Event event) {
		setAllowedHosts();
		validate();
		createExport();
	}
    
	/**
	 * Re-reads the selected radio at submit time, so text typed into the hostname box after the
	 * radio was chosen is still used.
	 */
	private void setAllowedHosts() {
		switch((String)exportToRadioGroup.getSelectedItem().getValue()) {
			case "MACHINE":
				hostnames = getAgentIp();
				break;
			case "HOSTNAMES":
				hostnames = hostnameDetail.getValue();
				break;	
		}
	}
    
	protected String getAgentIp(){
		return diskSafePointer.getAgent().getHostname();
	}
	
	/**
	 * The busy overlay is cleared on both paths. The failure path returns before the task window
	 * is shown, while the success path closes the dialog and then opens the task detail page for
	 * the returned context.
	 */
	protected void createExport(){
		CreateFileExport createFileExport = prepareFileExport();
		TaskExecutionContext ctx = null;
		try {
			Clients.showBusy(I18NUtil.getLocalizedMessage("Messages.UI.creating-file-export", new Object[0]));
			ctx = FileExportFacade.getInstance().create(createFileExport, getVolumeListFromCreateExport(createFileExport.getVolumesToMount()), SessionUtil.buildExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_USER));
			Clients.clearBusy();
			// Lets listeners on the "fileExportEventQueue" queue react to the new export.
			GlobalUpdater.lookupEventQueue("fileExportEventQueue").publish(new Event("onFileExportCreated", null, null));
			detach();
		} catch (FileExportException e ) {
			Clients.clearBusy();
			ErrorMessageWindow errorBox =  WebUtil.showErrorBox(false, e.getCause(), "Messages.failed-to-export-files", new Object[0]);
			errorBox.setId(EXPORT_CREATION_EXCEPTION);
			// Targeting this window with the box's id is what onClosed below relies on to close
			// the dialog when the error box is closed.
			errorBox.setTarget(this);
			return ;
		}
		Clients.clearBusy();
		WebUtil.displayTaskWindow(ctx, "/TaskHistory/fileexport/detail.zul");
	}
    
	/**
	 * Ignores any close event whose data is not an ErrorMessage with an id; only the
	 * export-creation failure id closes the window.
	 */
	public void onClosed(Event event) {
		if(event == null || event.getData() == null || ! (event.getData() instanceof ErrorMessageWindow.ErrorMessage )){
			return;
		}
		
		ErrorMessageWindow.ErrorMessage err  = (ErrorMessageWindow.ErrorMessage)event.getData();
		
		if(GlobalUtil.isNullOrEmpty(err.getId())){
			return;	
		}
		
		switch(err.getId()){
			case EXPORT_CREATION_EXCEPTION:
				detach();
				break;
		}
		
	}
	
	private CreateFileExport prepareFileExport() {
		CreateFileExport createFileExport = new CreateFileExport();
        createFileExport.setAgentId(diskSafePointer.getAgent().getId().toString());
        // The split matches the one in validateHostName, so the entries sent are the ones that
        // were validated; "a,b " gives "a" and "b", while "a, b" keeps the space before "b".
        createFileExport.setAllowedHosts(hostnames.trim().split(","));
        createFileExport.setDiskSafePath(diskSafePointer.getDiskSafePath());
        // The disk safe cipher key and checksum salt from the session are Base64-encoded into text
        // fields of the request; the key is fetched once for each value.
        String key =  Base64.getEncoder().encodeToString(SessionUtil.getDiskSafeEncryptionKey(this, diskSafePointer.getId()).getCipherKeyValue());
        createFileExport.setKey(key);
        String salt =  Base64.getEncoder().encodeToString(SessionUtil.getDiskSafeEncryptionKey(this, diskSafePointer.getId()).getCipherChecksumSalt());
        createFileExport.setSalt(salt);
        createFileExport.setMachineName(diskSafePointer.getAgent().getDescription());
        createFileExport.setRecoveryPoint(recoveryPointInfo.getId());
        // Stored as epoch milliseconds.
        createFileExport.setRecoveryPointTimeStamp(recoveryPointInfo.getCreatedOnTimestamp().getTime());
        // Unique ids of the selected devices, in device-list order; getVolumeListFromCreateExport
        // maps them back to Devices.
        List<String> volumesToMount = new ArrayList<String>();
        for(Device device : devices) {
        	if(device.isSelected()) {
            volumesToMount.add(device.getUniqueId());
          }
        }
        createFileExport.setVolumesToMount(volumesToMount);
        return createFileExport;
	}

	/**
	 * Builds one Volume per selected ID with a matching device, in selection order. The size is
	 * the device size in bytes recorded when the device list was populated.
	 */
	public List<Volume> getVolumeListFromCreateExport(List<String> volumesToBeMounted){
		List<Volume> volumeList = new ArrayList<Volume>();
		//since we need a Volume element that matches to a given volumeID on the volumesToBeMounted list
		for(String volumeID : volumesToBeMounted) {
			for(Device device : devices) {
				// Every device with a matching uniqueId adds a Volume, so an id with no match adds
				// nothing.
				if(device.getUniqueId().equals(volumeID)){
					Volume volume = new Volume();
					// Read straight from the field because Device has a setter for deviceSize but
					// no getter.
					volume.setDeviceSize(device.deviceSize);
					volume.setLabel(device.getLabel());
                    volume.setStatus(device.getStatus());
					volumeList.add(volume);
				}
			}
		}
		return volumeList;
	}
	
    protected void validate() {
        validateHostName();
    }
    
    private void validateHostName() {
        
        // An empty host string fails at once; otherwise each comma-separated entry must be
        // non-empty and match HostnameConstraint.RFC952_ALLOWED_CHARACTERS, so "a,,b" fails on the
        // empty middle entry.
        if(GlobalUtil.isNullOrEmpty(hostnames)) {
            throw new WrongValueException(hostnameDetail, I18NUtil.getLocalizedMessage("Messages.UI.hostname-cannot-be-empty", new Object[0]));
        }
        
        String[] hosts = hostnames.trim().split(",");  
        for(String host : hosts) {
            if(GlobalUtil.isNullOrEmpty(host) || !isValidAddress(host)) {
                throw new WrongValueException(hostnameDetail, I18NUtil.getLocalizedMessage("Messages.VALIDATION.invalid-hostname", new Object[]{host}));
            }
        }
    }
    
    private boolean isValidAddress(String host) {
        return HostnameConstraint.RFC952_ALLOWED_CHARACTERS.matcher(host).matches();
    }
    
	/**
	 * Closes the dialog without creating anything.
	 */
	public void onClick$cancelButton(Event event) {
        detach();  
    }
    
    

}

/*
 * Backs a dialog that starts an export of a recovery point as a virtual machine. afterCompose
 * reads the disk safe, recovery point and passphrase from the opening arguments, loads details
 * through the inherited VM settings window, refreshes the OS type model and preselects a network
 * before loading the bindings. Clicking export validates the form, shows a busy message and echoes
 * onDoExport. onDoExport builds an export spec from the inherited settings getters and passes it
 * to the virtualization facade.
 */
package com.dalralin.backup.server.web.recoverypoints;

import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.TaskException;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.DiskSafeExportTask;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;
import com.dalralin.backup.server.web.virtualization.BaseVMSettingsWindow;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.Clients;

public class ExportVMWindow extends BaseVMSettingsWindow implements AfterCompose {
	static final long serialVersionUID = 1L;
	
	public final static String ZUL_URI = "/RecoveryPoints/export-vm.zul";
	public final static String DISK_SAFE_POINTER_ID_ARG = "diskSafePointerId";
	public final static String RECOVERY_POINT_ID_ARG = "recoveryPointId";
	public final static String ENCRYPTION_KEY_ARG = "encryptionKey";
	
	/**
	 * Orders storage controller subtypes by their description string with String.compareTo, so the
	 * order is lexicographic and case-sensitive.
	 */
	protected final static Comparator<VirtualizationConstants.StorageControllerSubtype> SUBTYPE_COMPARATOR = new Comparator<VirtualizationConstants.StorageControllerSubtype>(){
		public int compare( VirtualizationConstants.StorageControllerSubtype o1, VirtualizationConstants.StorageControllerSubtype o2){
				return o1.getVboxDescription().compareTo(o2.getVboxDescription());
		}
	}; 
	
	
	protected UUID diskSafePointerId;
	protected Long recoveryPointId;
	protected String encryptionPassphrase;

	public ExportVMWindow(){
		super();
	}
	
	
	public void afterCompose(){
		super.afterCompose();
		
		Map<?,?> args = Executions.getCurrent().getArg();
		
		if(args.containsKey(DISK_SAFE_POINTER_ID_ARG)){
			diskSafePointerId = (UUID)args.get(DISK_SAFE_POINTER_ID_ARG);
		}
		
		if(args.containsKey(RECOVERY_POINT_ID_ARG)){
			recoveryPointId = (Long)args.get(RECOVERY_POINT_ID_ARG);
		}
		
		if(args.containsKey(ENCRYPTION_KEY_ARG)){
			encryptionPassphrase = (String)args.get(ENCRYPTION_KEY_ARG);
		}

		// Without both ids no details are loaded, and the settings stay as the base window left
		// them.
		if(diskSafePointerId != null && recoveryPointId != null){
			loadDetailsFromRecoveryPoint(diskSafePointerId, recoveryPointId);
		}
		
		// Called after the detail load, so it sees any values that load set.
		updateOsTypeModel();

		if(networkingModel.isEmpty() == false){
			// The first network entry is preselected only when there are two or more entries; with
			// exactly one entry no selection is set here.
			if(networkingModel.size() >= 2){
				List<Map.Entry<String,String>> netSelection = new ArrayList<Map.Entry<String,String>>();
				netSelection.add(networkingModel.get(0));
				networkingModel.setSelection(netSelection);
			}
		}
		binder.loadAll();
	}
	
	
	
	public UUID getDiskSafePointerId() {
		return diskSafePointerId;
	}


	/**
	 * These setters only store the value; calling them after afterCompose neither reloads details
	 * nor rebinds the form.
	 */
	public void setDiskSafePointerId(UUID diskSafePointerId) {
		this.diskSafePointerId = diskSafePointerId;
	}


	public Long getRecoveryPointId() {
		return recoveryPointId;
	}






	public void setRecoveryPointId(Long recoveryPointId) {
		this.recoveryPointId = recoveryPointId;
	}







	public String getEncryptionPassphrase() {
		return encryptionPassphrase;
	}







	public void setEncryptionPassphrase(String encryptionPassphrase) {
		this.encryptionPassphrase = encryptionPassphrase;
	}







	/**
	 * Validation runs first; the busy message and the echo happen only if it returns normally.
	 */
	public void onClick$exportButton(Event event){
		validateCreateOnly();
		
		Clients.showBusy(ELFunctions.getMessage("Messages.scheduling-vm-export"));
		// Echoing onDoExport to this window lets the browser show the busy message before the
		// server handles the export in a separate request.
		Events.echoEvent("onDoExport", this, null);
	}
	
	public void onDoExport(Event event) throws TaskException, DiskSafeException, PersistenceException{
		// Cleared first, so the busy overlay is removed even when building the spec or starting
		// the export throws.
		Clients.clearBusy();
		try{
			
			DiskSafeExportTask.VMDKExportSpec spec = new DiskSafeExportTask.VMDKExportSpec();
			spec.setBootDiskId(getBootDiskId());
			spec.setBridgedInterface(getBridgedInterface());
			spec.setCpuCount(getCpuCount());
			spec.setMacAddress(getMacAddress());
			spec.setMemoryAmount(getMemoryAmount());
			// The OS type is set to AUTO here, whatever the OS type choices in the form.
			spec.setOsType(VirtualizationConstants.VirtualBoxOsType.AUTO);
			spec.setStorageControllerType(getStorageControllerType());
			spec.setStorageControllerSubtype(getStorageControllerSubtype());
			spec.setVrdpEnabled(getVRDPEnabled());
			spec.setVrdpAddress(getVRDPAddress());
			spec.setChipsetType(getVirtualBoxChipsetType());
			spec.setFirmwareType(getVirtualBoxFirmwareType());
			spec.setNicType(getVirtualBoxNicType());
			spec.setEncryptionPassphrase(encryptionPassphrase);
						
			// On success the dialog closes; a VirtualizationException shows an error box and
			// leaves the dialog open, while the declared task, disk safe and persistence
			// exceptions propagate to the caller.
			VirtualizationFacade.make().startDR(SessionUtil.buildActivitySource(), diskSafePointerId, recoveryPointId, spec);
			
			detach();
		}catch(VirtualizationException e){
			WebUtil.showErrorBox(e, e.getMsgKey(), (Object[])e.getVarArgs());
		}
	}


}

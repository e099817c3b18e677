/*
 * A ZK window for editing an existing VirtualBox VM. afterCompose looks up the VM in
 * VirtualizationCache by the virtualBoxId execution argument and fills the form models from it:
 * boot disk, OS type, chipset, firmware, networking, the storage controllers and the pool of
 * attachable disks. The add and remove handlers move VmDisk objects between
 * selectedStorageControlerModel and storageDiskModel and keep bootDiskModel in step. The edit
 * button validates the form, shows a busy overlay and echoes onDoEditSettings. That handler builds
 * a new VM from the cached one, applies the form values and saves through VirtualizationFacade,
 * closing the window only on success.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.cache.VirtualizationCache.VM;
import com.dalralin.backup.server.cache.VirtualizationCache.VirtualBoxNic;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.OSType;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.VirtualBoxUtil.StorageControllerRASDItem;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicMode;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.VirtualizationFacade.VmDisk;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.session.SessionUtil;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;
import org.zkoss.zul.A;
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Grid;

/**
 * Uses models and form components inherited from BaseVMSettingsWindow and fills them with the
 * current settings of one cached VM.
 */
public class EditVMSettingsWindow extends BaseVMSettingsWindow {

	static final long serialVersionUID = 1L;
	
	public static final String ZUL_URI = "/Virtualization/edit-vm-settings.zul";
	
	/**
	 * Set only when the caller passes a virtualBoxId argument; otherwise it stays null for the
	 * cache lookup.
	 */
	protected UUID virtualBoxId;
	/**
	 * The cached VM being edited; onDoEditSettings applies the changes to a new VM built from it.
	 */
	protected VirtualizationCache.VM vm;
	/**
	 * Passed as the last argument of modifyVmAndSave; it is unchecked and disabled when no agent
	 * exists for the VM's server.
	 */
	protected Checkbox saveVMConfigCheckbox;
	/**
	 * Made visible only when the agent lookup in afterCompose returns null.
	 */
	protected A noAgentWarningAnchor;
	/**
	 * Target of the error raised when a controller of the same type but a different subtype is
	 * added.
	 */
	protected Grid storageControllerGrid;
	
	@Override
	public void afterCompose() {
		Map<?,?> args = Executions.getCurrent().getArg();
		
		if(args.containsKey("virtualBoxId")) {
			this.virtualBoxId = (UUID)args.get("virtualBoxId");
		}
		
		this.vm = VirtualizationCache.getInstance().getVmByVirtualBoxId(this.virtualBoxId);
		
   		// Membership in the Windows set is checked before the Linux set; a VirtualBox OS type in
   		// neither set maps to UNKNOWN.
   		if (VirtualizationConstants.WINDOWS_OS_TYPES.contains(this.vm.getOsType())) {
   			this.osType = OSType.WINDOWS;
   		} else if (VirtualizationConstants.LINUX_OS_TYPES.contains(this.vm.getOsType())) {
   			this.osType = OSType.LINUX;
   		} else {
   			this.osType = OSType.UNKNOWN;
   		}
   		
   		this.cpus = vm.getCpuCount();
   		this.memory = vm.getMemoryAmount();
   		
		// Each controller adds a (description, VBoxManage value) entry to the boot choices.
		// SimpleImmutableEntry equality compares key and value, so entries rebuilt later from the
		// same controller type match these. When several controllers are bootable, the last one's
		// single-element selection replaces the earlier ones.
		for(StorageControllerRASDItem storageController : vm.getStorageControllers()) {
			StorageControllerType controllerType = storageController.getStorageControllerType();
			SimpleImmutableEntry<String,String> entry = new SimpleImmutableEntry<String,String>(controllerType.getVboxDescription(), controllerType.getVboxManageValue());
			
			bootDiskModel.add(entry);
			
			if(storageController.isBootable()) {
				Set<Entry<String, String>> selection = new HashSet<Entry<String,String>>();
				selection.add(entry);
				
				bootDiskModel.setSelection(selection);
			}
		}
		
		super.afterCompose();

		// The chipset and firmware selections below are skipped when their model is empty or the
		// VM has no value.
		if (vm.getOsType() != null) {
			osTypeModel.setSelection(Arrays.asList(vm.getOsType()));
		}

		if (!chipsetModel.isEmpty() && vm.getChipset() != null) {
			chipsetModel.setSelection(Arrays.asList(vm.getChipset()));
		}

		if (!firmwareModel.isEmpty() && vm.getFirmware() != null) {
			firmwareModel.setSelection(Arrays.asList(vm.getFirmware()));
		}
		
		// The first NIC with a non-empty adapter string is treated as the bridged adapter, and
		// NICs without one are ignored here. If none has an adapter string, the NIC controls are
		// disabled. A VM with no NICs leaves them as they are.
		if (!vm.getNics().isEmpty()) {
			VirtualBoxNic bridgedAdapter = null; 
			
			for(VirtualBoxNic nic : vm.getNics()) {
				if((nic.getAdapterString() != null) && (!nic.getAdapterString().isEmpty())) {
					bridgedAdapter = nic;
					break;
				}
			}
			
			if(bridgedAdapter != null) {
				Set<Entry<String,String>> netSelection = new HashSet<Entry<String,String>>();
				// The key is the mode's VBoxManage value and the value is the label from
				// getStringFromNicMode, so the pair must equal an entry in networkingModel to be
				// selected.
				netSelection.add(new SimpleImmutableEntry<String,String>(bridgedAdapter.getMode().getVboxManageValue(), getStringFromNicMode(bridgedAdapter)));
				networkingModel.setSelection(netSelection); 
				
				nicTypeCombobox.setDisabled(false);
				
				nicTypeModel.setSelection(Arrays.asList(bridgedAdapter.getType())); 
				
				interfacesCombobox.setDisabled(false);
				macAddressTextbox.setDisabled(false);
				
				// The loop does not stop at a match, so if several interface keys equal the
				// adapter string, the last one stays selected.
				for (Entry<String,String> intf : interfacesModel) {
					if (intf.getKey().equals(bridgedAdapter.getAdapterString())) {
						Set<Entry<String,String>> selection = new HashSet<Entry<String,String>>();
						selection.add(intf);
						interfacesModel.setSelection(selection);
					}
				}
				
				if(bridgedAdapter.getMacAddress() != null && !bridgedAdapter.getMacAddress().isEmpty()) {
					macAddressTextbox.setValue(bridgedAdapter.getMacAddress());
				}
			} else {
				nicTypeCombobox.setDisabled(true);
				interfacesCombobox.setDisabled(true);
				macAddressTextbox.setDisabled(true);
			}
		}
		
		// adding host only networking
		networkingModel.add(new SimpleImmutableEntry(VirtualBoxNicMode.HOSTONLY.getVboxManageValue(), ELFunctions.getLabel("Labels.UI.host-only")));
		
		// The address is filled only when VRDE is enabled; otherwise the checkbox and textbox keep
		// their defaults.
		if (vm.getVrdeSettings().isEnabled()) {
			vrdpEnabledCheckbox.setChecked(true);
			vrdpAddressTextbox.setRawValue(vm.getVrdeSettings().getAddress());
		}
		
		// The VM's controllers are loaded into the editable model, and the handlers below change
		// this model, not the VM.
		selectedStorageControlerModel.clear();
		selectedStorageControlerModel.addAll(vm.getStorageControllers());
		this.binder.bindBean("selectedStorageControlerModel", selectedStorageControlerModel);

		storageDiskModel.clear();
		// Example: ISOs a.iso and b.iso, with a controller holding a disk whose path is a.iso,
		// leave only b.iso. The VM's unused disks are then appended after the remaining ISOs.
		List<VmDisk> isos = VirtualizationFacade.make().getISOs();
		
		// Only show ISOs that aren't attached to active storage controllers
		for(StorageControllerRASDItem storageController : selectedStorageControlerModel.getInnerList()) {
			for(VmDisk disk : storageController.getVmDisks()) {
				Iterator<VmDisk> iter = isos.iterator();
				while(iter.hasNext()) {
					VmDisk dvd = iter.next();
					if(disk.getDiskImagePath().equals(dvd.getDiskImagePath())) {
						iter.remove();
					}
				}
			}
		}
		
		storageDiskModel.addAll(isos);
		storageDiskModel.addAll(vm.getUnusedVmDisks());
		
		this.binder.bindBean("storageDiskModel", storageDiskModel);
		
		// The agent is looked up by the VM's server id; a null result disables saving the VM
		// configuration.
		Agent agent = AgentFacade.make().getAgentById(vm.getServerId());
		if(agent == null) {
			this.saveVMConfigCheckbox.setChecked(false);
			this.saveVMConfigCheckbox.setDisabled(true);
			this.noAgentWarningAnchor.setVisible(true);
		}
		
		// Refreshes every bound component after all the models above are filled.
		this.binder.loadAll();
	}
	
	public VM getVm() {
		return vm;
	}

	public void setVm(VM vm) {
		this.vm = vm;
	}
	
	/**
	 * echoEvent sends onDoEditSettings back through the client, so the busy overlay is shown
	 * before the save runs.
	 */
	public void onClick$editButton(Event event) {
		this.validate();
		
		Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
		Events.echoEvent("onDoEditSettings", this, null);
	}
	
	public void onDoEditSettings(Event event) {
		// The overlay is cleared first so that it does not stay up if a WrongValueException is
		// thrown below.
		Clients.clearBusy();
		
		// The controller list of the copy is cleared and rebuilt from the edited model, so
		// controllers removed in the dialog are not saved.
		VM modified = new VM(vm);
		modified.setCpuCount(this.getCpuCount());
		modified.setMemoryAmount(this.getMemoryAmount());
		modified.setOsType(this.getVirtualBoxOsType());
		modified.setChipset(this.getVirtualBoxChipsetType());
		modified.setFirmware(this.getVirtualBoxFirmwareType());
    	
    	modified.getStorageControllers().clear();
    	
		Set<Entry<String,String>> bootSelection = bootDiskModel.getSelection();
		List<StorageControllerRASDItem> selectedStorageControllers = new ArrayList<StorageControllerRASDItem>();
    	
		if(bootSelection.size() == 0) {
			throw new WrongValueException(bootDiskCombobox, ELFunctions.getMessage("Messages.Error.you-must-select-a-disk"));
		}
		
		// Every controller's bootable flag is reset, then set again only when its (description,
		// value) entry is in the boot selection. A bootable controller with no disks is rejected.
		for(StorageControllerRASDItem storageController : selectedStorageControlerModel.getInnerList()) {
			storageController.setBootable(false);
			
    		Entry<String,String> entry = new SimpleImmutableEntry<String,String>(storageController.getStorageControllerType().getVboxDescription(), storageController.getStorageControllerType().getVboxManageValue());
    		if(bootSelection.contains(entry))
    		{
    			storageController.setBootable(true);
    			
    			if(storageController.getVmDisks().size() == 0) {
    				throw new WrongValueException(bootDiskCombobox, ELFunctions.getMessage("Messages.could-not-find-a-disk-to-use-as-the-virtual-machines-boot-disk"));
    			}
    		}

    		selectedStorageControllers.add(storageController);
    	}
		
		modified.getStorageControllers().addAll(selectedStorageControllers);
    	
    	// A bridged interface replaces every NIC that has an adapter string with a new NIC at
    	// index 1. Without one, every NIC that has an adapter string is removed and the others
    	// are kept.
    	if(this.getBridgedInterface() != null) {
    		Iterator<VirtualBoxNic> iter = modified.getNics().iterator();
    		while(iter.hasNext()) {
    			if(iter.next().getAdapterString() != null) {
    				iter.remove();
    			}
    		}
    		
    		VirtualBoxNic bridgedAdapter = new VirtualBoxNic();
        	bridgedAdapter.setIndex(1);
        	bridgedAdapter.setAdapterString(this.getBridgedInterface());
        	bridgedAdapter.setMacAddress(this.getMacAddress());
        	
        	// Type and mode come from the form; the index and adapter string are fixed above.
        	bridgedAdapter.setType(this.getVirtualBoxNicType());
        	bridgedAdapter.setMode(this.getNetworkType());
        	
        	modified.getNics().add(bridgedAdapter);
    	} else {
    		Iterator<VirtualBoxNic> iter = modified.getNics().iterator();
    		
    		while(iter.hasNext()) {
    			VirtualBoxNic virtualBoxNic = iter.next();
    			if(virtualBoxNic.getAdapterString() != null) {
    				iter.remove();
    			}
    		}
    	}
    	
    	// On a VirtualizationException the error is shown and the window stays open so that the
    	// user can correct the settings.
    	try {
    		VirtualizationFacade
				.make()
				.modifyVmAndSave(
						SessionUtil.buildActivitySource(), 
						modified,
						this.saveVMConfigCheckbox.isChecked());
    	} catch (VirtualizationException e) {
    		WebUtil.showErrorBox(e, e.getMsgKey(), (Object[])e.getVarArgs());
    		return;
    	}
    	
		this.detach();
	}
	
	public void onClick$removeControllerAnchor(Event event) {
		// Disks with a non-null image UUID go back to the pool; other disks of the removed
		// controller are dropped. The controller's boot entry is removed by equality.
		StorageControllerRASDItem controller = (StorageControllerRASDItem)WebUtil.getRowBindingData(event);
		
		StorageControllerType controllerType = controller.getStorageControllerType();
		SimpleImmutableEntry<String,String> entry = new SimpleImmutableEntry<String,String>(controllerType.getVboxDescription(), controllerType.getVboxManageValue());
		
		this.getSelectedStorageControlerModel().remove(controller);
		for(VmDisk vmdisk : controller.getVmDisks()) {
			if(vmdisk.getDiskImageUUID() != null) {
				this.storageDiskModel.add(vmdisk);
			}
		}
		
		bootDiskModel.remove(entry);
		
		binder.loadAll();
	}
	
	public void onClick$removeVdiskAnchor(Event event) {
		VmDisk vmdisk = (VmDisk)WebUtil.getRowBindingData(event);
		
		// The disk's controller is looked up in the model by equality, and the disk is removed
		// from the instance found there. It is returned to the pool only if it has an image UUID
		// and is not already listed.
		if(this.selectedStorageControlerModel.contains(vmdisk.getStorageController())) {
			StorageControllerRASDItem tmpController = selectedStorageControlerModel.get(selectedStorageControlerModel.indexOf(vmdisk.getStorageController()));
			
			tmpController.getVmDisks().remove(vmdisk);
			
			//Add detached image back to model
			if(!this.storageDiskModel.contains(vmdisk) && vmdisk.getDiskImageUUID() != null) {
				this.storageDiskModel.add(vmdisk);
			}
		}
		
		binder.loadAll();
	}
	
	public void onClick$addControllerButton(Event event) {
		// If the disk model is empty, we don't want to create the controller
		
		StorageControllerRASDItem controller = new StorageControllerRASDItem();
    	// The controller is built from the type and subtype chosen in the form.
    	controller.setStorageControllerType(getStorageControllerType());
    	controller.setStorageControllerSubtype(getStorageControllerSubtype());
    	
    	StorageControllerType controllerType = controller.getStorageControllerType();
		SimpleImmutableEntry<String,String> entry = new SimpleImmutableEntry<String,String>(controllerType.getVboxDescription(), controllerType.getVboxManageValue());
		
		// The boot entry is added at most once per controller type, because equal entries are
		// detected by contains.
		if(!bootDiskModel.contains(entry)) {
			bootDiskModel.add(entry);
		}
		
		if (storageDiskModel.isEmpty()) {
			throw new WrongValueException(storageDiskCombobox, ELFunctions.getMessage("Labels.UI.no-disks-to-attach"));
		}
		
		if(getSelectedStorageDisk() == null) {
			throw new WrongValueException(storageDiskCombobox, ELFunctions.getMessage("Messages.Error.you-must-select-a-disk"));
		}

		VmDisk tmpVmDisk = getSelectedStorageDisk();
		
		tmpVmDisk.setStorageController(controller);
		
		controller.getVmDisks().add(tmpVmDisk);
		
		// If the model already holds an equal controller, its subtype must match the new one. The
		// new disk is then merged into that controller instead of adding a second controller.
		if(selectedStorageControlerModel.contains(controller)) {
			
			StorageControllerRASDItem tmpController = selectedStorageControlerModel.get(selectedStorageControlerModel.indexOf(controller));

			if(!tmpController.getStorageControllerSubtype().equals(controller.getStorageControllerSubtype())) {
				throw new WrongValueException(storageControllerGrid, ELFunctions.getMessage("Messages.controller-already-added"));
			}

			tmpController.getVmDisks().addAll(controller.getVmDisks());
		} else {
			// New controller
			this.getSelectedStorageControlerModel().add(controller);
		}
		
		// The attached disk leaves the pool so that it cannot be attached twice.
		this.storageDiskModel.remove(getSelectedStorageDisk());
		
		this.binder.loadAll();
	}
	
	/**
	 * Only BRIDGED and HOSTONLY get their own labels; any other mode maps to the unknown label.
	 * The HOSTONLY label uses the same key as the host-only entry added to networkingModel in
	 * afterCompose.
	 */
	public String getStringFromNicMode(VirtualBoxNic virtualBoxNic) {
		switch(virtualBoxNic.getMode()) {
			case BRIDGED:
				return ELFunctions.getLabel("Messages.bridged");
			case HOSTONLY:
				return ELFunctions.getLabel("Labels.UI.host-only");
			default:
				return ELFunctions.getLabel("Labels.UI.unknown");
		}
	}

}

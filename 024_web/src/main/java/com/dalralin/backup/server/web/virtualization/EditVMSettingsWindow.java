/*
 * Opens a dialog for editing an existing virtual machine's settings. afterCompose looks up the VM
 * by the virtualBoxId passed in the execution arguments. It then copies the VM's OS family, CPU
 * count, memory, disks, chipset, firmware, bridged NIC and VRDE state into the inherited fields
 * and models, and loads the binder. Clicking edit validates the form, shows a busy indicator and
 * echoes onDoEditSettings. That handler builds a new VM from the form's getters, rewrites its
 * bridged NICs and passes it to VirtualizationFacade.modifyVm, closing the window only on success.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.cache.VirtualizationCache.VM;
import com.dalralin.backup.server.cache.VirtualizationCache.VirtualBoxNic;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.OSType;
import com.dalralin.backup.server.facade.VirtualBoxUtil;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxChipsetType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxFirmwareType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxOsType;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.facade.VirtualizationFacade.VmDisk;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;

import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;

import org.zkoss.zk.ui.Executions;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.event.Events;
import org.zkoss.zk.ui.util.Clients;

public class EditVMSettingsWindow extends BaseVMSettingsWindow {
    static final long serialVersionUID = 1L;
    public static final String ZUL_URI = "/Virtualization/edit-vm-settings.zul";
    
    /**
     * Key used to look up the VM in VirtualizationCache; it is set only when the execution
     * arguments contain "virtualBoxId".
     */
    protected UUID virtualBoxId;
    /**
     * The VM as held in the cache; onDoEditSettings builds a new VM from it and sends that to the
     * facade instead of changing this reference.
     */
    protected VM vm;
    

    @Override
    public void afterCompose() {
        Map<?,?> args = Executions.getCurrent().getArg();
        if( args.containsKey("virtualBoxId") ) {
            this.virtualBoxId = (UUID) args.get("virtualBoxId");
        }
        // Every field below is filled from this VM. The OS family is inferred from which constant
        // set holds its OS type; the Windows set is checked first, so a type in both sets gives
        // WINDOWS, and a type in neither gives UNKNOWN.
        this.vm = VirtualizationCache.getInstance().getVmByVirtualBoxId(this.virtualBoxId);

        //Infer OS Type
        if( VirtualizationConstants.WINDOWS_OS_TYPES.contains(vm.getOsType()) ) {
            osType = OSType.WINDOWS;
        } else if( VirtualizationConstants.LINUX_OS_TYPES.contains(vm.getOsType()) ) {
            osType = OSType.LINUX;
        } else {
            osType = OSType.UNKNOWN;
        }

        //Initial field populate
        this.cpus = this.vm.getCpuCount();
        this.memory = this.vm.getMemoryAmount();
        
        // Populate boot disk model
        for( VirtualBoxUtil.StorageControllerRASDItem storageController : vm.getStorageControllers() ) {
            for( VmDisk vmDisk : storageController.getVmDisks() ) {
                // Each entry pairs the disk image UUID string as key with the image path as value.
                // Disks without an image UUID are skipped, so the list can stay empty.
                if( vmDisk.getDiskImageUUID() != null ) {
                    bootDiskModel.add(new SimpleImmutableEntry<String, String>(vmDisk.getDiskImageUUID().toString(), vmDisk.getDiskImagePath()));
                }
            }
        }
        
        // The boot disk list is filled before the base class composes, and every selection below
        // is set only after that call.
        super.afterCompose();
        
        if( vm.getOsType() != null ) {
            // Selection works by value, so it takes effect only if the OS type model holds an
            // equal element.
            osTypeModel.setSelection(Arrays.asList(new VirtualBoxOsType[] { vm.getOsType() } ));
        }
        if( ! bootDiskModel.isEmpty() ) {
            Set<Entry<String, String>> selection = new HashSet<Entry<String, String>>();
            // Preselects the first entry, which is the first UUID-bearing disk found in
            // storage-controller order.
            selection.add(bootDiskModel.get(0));
            bootDiskModel.setSelection(selection);
        }
        if( ! chipsetModel.isEmpty() && vm.getChipset() != null ) {
            chipsetModel.setSelection(Arrays.asList(new VirtualBoxChipsetType[] { vm.getChipset() } ));
        }
        if( ! firmwareModel.isEmpty() && vm.getFirmware() != null ) {
            firmwareModel.setSelection(Arrays.asList(new VirtualBoxFirmwareType[] { vm.getFirmware() } ));
        }
        
        if( ! vm.getNics().isEmpty() ) {
            // Picks the first NIC whose bridge adapter name is non-empty; a null or empty name
            // counts as not bridged.
            VirtualBoxNic bridgedAdapter = null;
            for( VirtualBoxNic nic : vm.getNics() ) {
                if( nic.getBridgeAdapter() == null || nic.getBridgeAdapter().isEmpty() ) {
                    continue;
                }
                bridgedAdapter = nic;
                break;
            }
            if( bridgedAdapter != null ) {
                Set<Entry<String, String>> netSelection = new HashSet<Entry<String,String>>();
                // SimpleImmutableEntry equality compares both key and value, so this matches a
                // model entry only if it has key "BRIDGED" and the same localized label.
                netSelection.add(new SimpleImmutableEntry<String, String>("BRIDGED", ELFunctions.getLabel("Messages.bridged")));
                networkingModel.setSelection(netSelection);

                nicTypeCombobox.setDisabled(false);
                nicTypeModel.setSelection(Arrays.asList(new VirtualBoxNicType[] { bridgedAdapter.getType() } ));
                
                interfacesCombobox.setDisabled(false);
                macAddressTextbox.setDisabled(false);
                
                // If several interfaces share the adapter's key, each match replaces the
                // selection, so the last one wins.
                for( Entry<String, String> intf : interfacesModel ) {
                    if( intf.getKey().equals(bridgedAdapter.getBridgeAdapter()) ) {
                        Set<Entry<String, String>> selection = new HashSet<Entry<String,String>>();
                        selection.add(intf);
                        interfacesModel.setSelection(selection);
                    }
                }
                
                // A null or empty MAC leaves the textbox value as it was.
                if( bridgedAdapter.getMacAddress() != null && ! bridgedAdapter.getMacAddress().isEmpty() ) {
                    macAddressTextbox.setValue(bridgedAdapter.getMacAddress());
                }
            } else {
                // No bridged NIC, so the bridge-specific controls are disabled. When the VM has no
                // NICs at all, neither branch runs and these controls keep their earlier state.
                nicTypeCombobox.setDisabled(true);
                interfacesCombobox.setDisabled(true);
                macAddressTextbox.setDisabled(true);
            }
        }
        
        // VRDE only ever turns the checkbox on; when VRDE is disabled, the checkbox and address
        // are left untouched. setRawValue writes the address without running the textbox
        // constraint.
        if( vm.getVrdeSettings().isEnabled() ) {
            vrdpEnabledCheckbox.setChecked(true);
            vrdpAddressTextbox.setRawValue(vm.getVrdeSettings().getAddress());
        }
        
        // Pushes bound bean values to the components after the direct component changes above.
        binder.loadAll();
    }

    public VM getVm() {
        return vm;
    }

    public void setVm(VM vm) {
        this.vm = vm;
    }


    public void onClick$editButton(Event event) {
        // Validation runs first. The save is deferred through an echo event so the busy message
        // reaches the browser before onDoEditSettings runs.
        this.validate();
        
        Clients.showBusy(ELFunctions.getMessage("Messages.UI.saving-changes"));
        Events.echoEvent("onDoEditSettings", this, null);
    }
    
    public void onDoEditSettings(Event event) {
        Clients.clearBusy();
        
        // All changes go into a new VM built from the cached one, which is then sent to the facade
        // as a whole.
        VM modified = new VM(vm);
        modified.setCpuCount(getCpuCount());
        modified.setMemoryAmount(getMemoryAmount());
        modified.setOsType(getVirtualBoxOsType());
        modified.setChipset(getVirtualBoxChipsetType());
        modified.setFirmware(getVirtualBoxFirmwareType());
        if( getBridgedInterface() != null ) {
            VirtualBoxNic bridgedAdapter = new VirtualBoxNic();
            // The new adapter always gets index 1 and replaces any NIC in modified whose bridge
            // adapter is non-null.
            for( Iterator<VirtualBoxNic> iter = modified.getNics().iterator(); iter.hasNext(); ) {
                // Unlike the check in afterCompose, any non-null bridge adapter counts here,
                // including an empty string.
                if( iter.next().getBridgeAdapter() != null ) {
                    iter.remove();
                }
            }
            bridgedAdapter.setIndex(1);
            bridgedAdapter.setBridgeAdapter(getBridgedInterface());
            bridgedAdapter.setMacAddress(getMacAddress());
            bridgedAdapter.setType(getVirtualBoxNicType());
            modified.getNics().add(bridgedAdapter);
        } else {
            // With no bridged interface chosen, every NIC with a non-null bridge adapter is
            // dropped and none is added.
            for( Iterator<VirtualBoxNic> iter = modified.getNics().iterator(); iter.hasNext(); ) {
                if( iter.next().getBridgeAdapter() != null ) {
                    iter.remove();
                }
            }
        }
        
        try {
            VirtualizationFacade.make().modifyVm(modified);
        } catch( VirtualizationException e ) {
            // On failure the error is shown and the window stays open with the user's input
            // intact.
            showErrorBox(e, e.getMsgKey(), (Object[]) e.getVarArgs());
            return;
        }
        
        // Reached only when modifyVm returned without an exception.
        detach();
    }
    

}

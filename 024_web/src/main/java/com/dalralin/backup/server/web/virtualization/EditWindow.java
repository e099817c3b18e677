/*
 * Drives a VM edit dialog whose lists are filled from fixed values and from host data read through
 * Sigar. afterCompose wires the components and binds fixed boot-disk and storage-controller lists.
 * It then reads VirtualizationProperties to compute CPU and memory ceilings, builds the list of
 * bridgeable Ethernet interfaces and loads the binder. setVM may be called before or after
 * composition: the composed flag makes it only store the VM until afterCompose finishes, which
 * then binds it. The spinner change handlers clamp entries to the computed ceilings, and both
 * buttons just detach the window.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.VirtualizationProperties;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;
import com.dalralin.backup.server.web.virtualization.Controller.SelectableVM;

import java.io.IOException;
import java.util.AbstractMap.SimpleImmutableEntry;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map.Entry;

import org.hyperic.sigar.NetInterfaceConfig;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;
import org.zkoss.zk.ui.WrongValueException;
import org.zkoss.zk.ui.WrongValuesException;
import org.zkoss.zk.ui.event.Event;
import org.zkoss.zk.ui.ext.AfterCompose;
import org.zkoss.zk.ui.util.ConventionWires;
import org.zkoss.zkplus.databind.AnnotateDataBinder;
import org.zkoss.zkplus.databind.BindingListModelList;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Spinner;

public class EditWindow extends GenericAbstractWindow implements AfterCompose {
    static final long serialVersionUID = 1L;
    
    public static final String ZUL_URI = "/Virtualization/edit.zul";

    protected SelectableVM vm;
    /**
     * Set once wiring is done in afterCompose; until then setVM only stores the VM.
     */
    protected Boolean composed = false;

    /**
     * Wired by ConventionWires to the zul components with matching IDs.
     */
    protected Slider cpuSlider;
    protected Spinner cpuSpinner;
    protected Slider memorySlider;
    protected Spinner memorySpinner;
    
    /**
     * Initial values, bound as "cpuCount" and "memory" near the end of afterCompose.
     */
    protected Integer cpus = 1;
    protected Integer memory = 256;
    
    protected ListModelList<String> bootDiskModel = new BindingListModelList<String>(new ArrayList<String>(), false);
    protected ListModelList<String> storageControllerModel = new BindingListModelList<String>(new ArrayList<String>(), false);
    protected ListModelList<Entry<String, String>> networkingModel = new BindingListModelList<Entry<String, String>>(new ArrayList<Entry<String, String>>(), false);
    
    protected AnnotateDataBinder binder;
    protected Sigar sigar;
    /**
     * Upper bounds for the spinners; they stay 0 if afterCompose stops or fails before computing
     * them.
     */
    protected int maxCpus;
    protected int maxMemory;
    

    @Override
    public void afterCompose() {
        // Automatically wire component instances to corresponding zul components with IDs
        ConventionWires.wireVariables(this, this);
        ConventionWires.addForwards(this, this);
        composed = true;
        
        binder = new AnnotateDataBinder(this);
        
        // Fixed choices with a preset selection; the selection is set after the adds so the
        // selected value is already in the list.
        bootDiskModel.add("C:\\");
        bootDiskModel.add("E:\\");
        bootDiskModel.add("F:\\");
        bootDiskModel.setSelection(Arrays.asList( new String[] { "C:\\" }));
        binder.bindBean("bootDiskModel", bootDiskModel);
        
        storageControllerModel.add("SATA");
        storageControllerModel.add("IDE");
        storageControllerModel.add("SCSI");
        storageControllerModel.setSelection(Arrays.asList( new String[] { "SATA" }));
        binder.bindBean("storageControllerModel", storageControllerModel);
        
        sigar = new Sigar();
        
        VirtualizationProperties virtualizationProperties;
        try {
            virtualizationProperties = CDPServerFacade.make().getVirtualizationProperties();
        } catch( IOException e1 ) {
            showErrorBox(e1, "Messages.could-not-load-virtualization-properties-file");
            // Returning here leaves maxCpus, maxMemory, the network list and an earlier VM unbound,
            // and skips the final loadAll.
            return;
        }
        
        try {
            //Figure out max # of CPUs we can allocate
            int totalCpuCount = sigar.getCpuList().length;
            int reservedCpuCount = virtualizationProperties.getCpusReservedForServer();
            int adjustedCpuCount = totalCpuCount;
            // Reserved CPUs are subtracted only when the reserve is positive. Example: 8 host CPUs
            // with 2 reserved gives 6. With per-VM limiting on and a limit of 4, maxCpus becomes
            // 4; with limiting off it stays 6.
            if( reservedCpuCount > 0 ) {
                adjustedCpuCount = totalCpuCount - reservedCpuCount;  
            }
            if( virtualizationProperties.getLimitCpusPerVm() && adjustedCpuCount > virtualizationProperties.getMaxCpusPerVm() ) {
                maxCpus = virtualizationProperties.getMaxCpusPerVm();
            } else {
                maxCpus = adjustedCpuCount;
            }
            this.binder.bindBean("maxCpus", maxCpus);
            
            //Figure out max # of memory that we can allocate
            long totalMemoryAmount = (sigar.getMem().getTotal() / 1024 / 1024);
            // Total memory was converted from bytes to MiB by two divisions by 1024, so
            // 17179869184 bytes gives 16384. With 4096 reserved, 12288 is left, and a per-VM limit
            // of 8192 would cap it at 8192.
            long reservedMemoryAmount = virtualizationProperties.getMemoryReservedForServer();
            long adjustedMemoryAmount = totalMemoryAmount;
            if( reservedMemoryAmount > 0 ) {
                adjustedMemoryAmount = totalMemoryAmount - reservedMemoryAmount;
            }
            if( virtualizationProperties.getLimitMemoryPerVm() && adjustedMemoryAmount > virtualizationProperties.getMaxMemoryPerVm() ) {
                maxMemory = virtualizationProperties.getMaxMemoryPerVm();
            } else {
                maxMemory = Long.valueOf(adjustedMemoryAmount).intValue();
            }
            this.binder.bindBean("maxMemory", maxMemory);
            
            // build list of available network interfaces to bridge to
            networkingModel.add(new SimpleImmutableEntry<String, String>("PRIMARY", ELFunctions.getLabel("Messages.bridged-to-primary-nic")));
            // Only interfaces whose Sigar type is "Ethernet" are offered. Each is keyed by its
            // interface name, labelled from its description, and placed between the fixed PRIMARY
            // and DISCONNECTED entries.
            for( String intf : sigar.getNetInterfaceList() ) {
                NetInterfaceConfig config = sigar.getNetInterfaceConfig(intf);
                if( "Ethernet".equals(config.getType()) ) {
                    networkingModel.add(new SimpleImmutableEntry<String, String>(intf, ELFunctions.getLabelWithParams("Messages.bridged-to", config.getDescription())));
                }
            }
            networkingModel.add(new SimpleImmutableEntry<String, String>("DISCONNECTED", ELFunctions.getLabel("Messages.disconnected")));
            
        } catch( SigarException e ) {
            // A Sigar failure is only printed. Whatever was computed or added before it is kept,
            // and the method goes on to the default selection and binding.
            e.printStackTrace();
        }
        
        List<Entry<String, String>> netSelection = new ArrayList<Entry<String,String>>();
        // A new entry that equals the PRIMARY model entry, since SimpleImmutableEntry compares
        // both key and label.
        netSelection.add(new SimpleImmutableEntry<String, String>("PRIMARY", ELFunctions.getLabel("Messages.bridged-to-primary-nic")));
        this.networkingModel.setSelection(netSelection );
        this.binder.bindBean("networkingModel", this.networkingModel);
        
        this.binder.bindBean("cpuCount", this.cpus);
        this.binder.bindBean("memory", this.memory);
        this.binder.loadAll();
        // Binds a VM that was passed to setVM before composition finished.
        if (vm != null) {
            setVM(vm);
        }
    }

    public SelectableVM getUser() {
        return vm;
    }

    public void setVM(SelectableVM vm) {
        this.vm = vm;
        if (!this.composed) {
            return;
        }
        
        // The VM is rebound on each call so the binder uses the new instance, then all components
        // reload.
        binder.bindBean("vm", this.vm);
        binder.loadAll();
    }

    /**
     * Collects field errors and throws them together as one WrongValuesException only when there
     * are any.
     */
    public void validate() throws WrongValuesException {
        List<WrongValueException> exs = new ArrayList<WrongValueException>();
        if (!exs.isEmpty()) {
            throw new WrongValuesException(exs.toArray(new WrongValueException[exs.size()]));
        }
    }

    /**
     * Closes the dialog; nothing is written back from this handler.
     */
    public void onClick$editButton(Event event) {
        detach();
    }

    public void onClick$cancelButton(Event event) {
        detach();
    }
    
    /**
     * Only the upper bound is clamped. With maxCpus 4, an entry of 6 is reset to 4, while values
     * at or below 4 are kept as entered.
     */
    public void onChange$cpuSpinner(Event event) {
        int newValue = cpuSpinner.getValue();
        if( newValue > this.maxCpus ) {
            cpuSpinner.setValue(this.maxCpus);
            return;
        }
    }
    
    public void onChange$memorySpinner(Event event) {
        // Same clamp for memory: with maxMemory 12288, an entry of 20000 becomes 12288.
        int newValue = memorySpinner.getValue();
        if( newValue > this.maxMemory ) {
            memorySpinner.setValue(this.maxMemory);
            return;
        }
    }

}

/*
 * Builds a ZK settings window for a VirtualBox virtual machine made from a backup recovery point,
 * and reads back the user's choices. afterCompose wires the components, fills the list models for
 * OS type, chipset, firmware, storage controller, NIC type, networking and host interfaces, and
 * binds them to the data binder. It also caps CPU and memory input using host figures from Sigar
 * and the virtualization properties. loadDetailsFromRecoveryPoint reads the recovery point's OS
 * type, partition-table device count and boot disk choices from the disk safe; it needs the binder
 * that afterCompose creates. The event handlers keep the sliders, spinners and bridged-network
 * fields consistent, and validate plus the getters give subclasses checked single selections.
 */
package com.dalralin.backup.server.web.virtualization;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.OSType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.VirtualBoxUtil.StorageControllerSubtype;
import com.dalralin.backup.server.facade.VirtualBoxUtil.StorageControllerType;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxChipsetType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxFirmwareType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxOsType;
import com.dalralin.backup.server.facade.VirtualizationProperties;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.io.IOException;
import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map.Entry;
import java.util.Set;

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
import org.zkoss.zul.Checkbox;
import org.zkoss.zul.Combobox;
import org.zkoss.zul.ListModelList;
import org.zkoss.zul.Slider;
import org.zkoss.zul.Spinner;
import org.zkoss.zul.Textbox;

public class BaseVMSettingsWindow extends GenericAbstractWindow implements AfterCompose {

	static final long serialVersionUID = 1L;
	
	/**
	 * Orders storage controller subtypes by their display label; used when the subtype list is
	 * refilled after a controller change.
	 */
	protected static final Comparator<StorageControllerSubtype> SUBTYPE_COMPARATOR = new Comparator<StorageControllerSubtype>() {
		@Override
		public int compare(StorageControllerSubtype o1, StorageControllerSubtype o2) {
			return o1.getNeatLabel().compareTo(o2.getNeatLabel());
		}
	};
	
	protected Combobox osTypeCombobox;
	
	protected Combobox chipsetCombobox;
	protected Combobox firmwareCombobox;

	protected Slider cpuSlider;
	protected Spinner cpuSpinner;

	protected Slider memorySlider;
	protected Spinner memorySpinner;

	protected Combobox bootDiskCombobox;
	protected Combobox storageControllerCombobox;
	protected Combobox storageControllerSubtypeCombobox;
	protected Combobox networkingCombobox;
	protected Combobox nicTypeCombobox;
	protected Combobox interfacesCombobox;
	protected Textbox macAddressTextbox;
	
	protected Checkbox vrdpEnabledCheckbox;
	protected Textbox vrdpAddressTextbox;

	/**
	 * Starting spinner values, bound as "cpuCount" and "memory"; memory is in MiB, the same unit
	 * as maxMemory.
	 */
	protected Integer cpus = 2;
	protected Integer memory = 1024;

	protected ListModelList<VirtualBoxOsType> osTypeModel = new BindingListModelList<VirtualBoxOsType>(new ArrayList<VirtualBoxOsType>(), false);

	protected ListModelList<Entry<String, String>> bootDiskModel = new BindingListModelList<Entry<String, String>>(new ArrayList<Entry<String, String>>(), false);

	protected ListModelList<StorageControllerType> storageControllerModel = new BindingListModelList<StorageControllerType>(new ArrayList<StorageControllerType>(), false);
	protected ListModelList<StorageControllerSubtype> storageControllerSubtypeModel = new BindingListModelList<StorageControllerSubtype>(new ArrayList<StorageControllerSubtype>(),
			false);

	protected ListModelList<Entry<String, String>> networkingModel = new BindingListModelList<Entry<String, String>>(new ArrayList<Entry<String, String>>(), false);
	protected ListModelList<Entry<String, String>> interfacesModel = new BindingListModelList<Entry<String, String>>(new ArrayList<Entry<String, String>>(), false);
	
	protected ListModelList<VirtualBoxChipsetType> chipsetModel = new BindingListModelList<VirtualBoxChipsetType>(new ArrayList<VirtualBoxChipsetType>(), false);
	protected ListModelList<VirtualBoxFirmwareType> firmwareModel = new BindingListModelList<VirtualBoxFirmwareType>(new ArrayList<VirtualBoxFirmwareType>(), false);
	
	protected ListModelList<VirtualBoxNicType> nicTypeModel = new BindingListModelList<VirtualBoxNicType>(new ArrayList<VirtualBoxNicType>(), false);

	/**
	 * Created in afterCompose; every bindBean call, including those in updateOsTypeModel and
	 * loadDetailsFromRecoveryPoint, needs it to exist first.
	 */
	protected AnnotateDataBinder binder;
	protected Sigar sigar;
	/**
	 * Upper bounds for the CPU and memory controls, computed once in afterCompose; they stay 0 if
	 * the virtualization properties fail to load.
	 */
	protected int maxCpus;
	protected int maxMemory;

	/**
	 * Set by loadDetailsFromRecoveryPoint; while it is null, updateOsTypeModel leaves the OS type
	 * list empty.
	 */
	protected OSType osType;
	
	/**
	 * Number of partition-table devices in the loaded recovery point; validateStorageController
	 * rejects IDE when it is four or more.
	 */
	protected int partitionTableDeviceCount = 0;
	
	@SuppressWarnings("unchecked")
	public void afterCompose() {
		// Fills the component fields from children with matching IDs, and forwards events to the
		// onEvent$componentId handlers below; without this the fields stay null and the handlers
		// never run.
		ConventionWires.wireVariables(this, this);
		ConventionWires.addForwards(this, this);
		binder = new AnnotateDataBinder(this);
		binder.bindBean("bootDiskModel", bootDiskModel);
		
		// Runs after the binder exists because it binds osTypeModel; it adds entries only if
		// osType was already set.
		updateOsTypeModel();
		
		this.chipsetModel.addAll(Arrays.asList(VirtualBoxChipsetType.values()));
		if(!this.chipsetModel.isEmpty()){
			this.chipsetModel.setSelection(Arrays.asList(this.chipsetModel.get(0)));
		}
		this.binder.bindBean("chipsetModel", this.chipsetModel);
		
		this.firmwareModel.addAll(Arrays.asList(VirtualBoxFirmwareType.values()));
		if(!this.firmwareModel.isEmpty()){
			this.firmwareModel.setSelection(Arrays.asList(this.firmwareModel.get(0)));
		}
		this.binder.bindBean("firmwareModel", this.firmwareModel);
		
		// Offered in this fixed order, so IDE is the default controller and its subtypes fill the
		// initial subtype list.
		this.storageControllerModel.add(StorageControllerType.IDE);
		this.storageControllerModel.add(StorageControllerType.SATA);
		this.storageControllerModel.add(StorageControllerType.SCSI);
		
		this.binder.bindBean("storageControllerModel", this.storageControllerModel);
		
		if(!this.storageControllerModel.isEmpty()){
			this.storageControllerModel.setSelection(Arrays.asList(this.storageControllerModel.get(0)));
			
			// Now add the sub-types
			this.storageControllerSubtypeModel.addAll(StorageControllerSubtype.forStorageControllerType(this.storageControllerModel.get(0)));
		}
		
		// Picks the first subtype, if available
		if(!this.storageControllerSubtypeModel.isEmpty()){
			this.storageControllerSubtypeModel.setSelection(Arrays.asList(this.storageControllerSubtypeModel.get(0)));
		}
		
		this.binder.bindBean("storageControllerSubtypeModel", this.storageControllerSubtypeModel);
		
		this.nicTypeModel.addAll(Arrays.asList(VirtualBoxNicType.values()));
		if(!this.nicTypeModel.isEmpty()){
			this.nicTypeModel.setSelection(Arrays.asList(this.nicTypeModel.get(0)));
		}
		this.binder.bindBean("nicTypeModel", this.nicTypeModel);

		this.sigar = new Sigar();
		
		VirtualizationProperties virtualizationProperties = null;
		// If the properties file cannot be read, an error box is shown and setup stops here, so
		// the networking models stay empty and loadAll is never called.
		try {
			virtualizationProperties = CDPServerFacade.make().getVirtualizationProperties();
		} catch (IOException e1) {
			showErrorBox(e1, "Messages.could-not-load-virtualization-properties-file");
			return;
		}
		
		try {
			// Host CPUs minus those reserved for the server, then capped by the per-VM limit when
			// it is enabled. Example: 8 CPUs, 2 reserved, limit on with a max of 4 gives 8 - 2 =
			// 6, then 4.
			int totalCpuCount = this.sigar.getCpuList().length;
			int reservedCpuCount = virtualizationProperties.getCpusReservedForServer();
			int adjustedCpuCount = totalCpuCount;
			
			if(reservedCpuCount > 0) {
				adjustedCpuCount = totalCpuCount - reservedCpuCount;
			}
			
			// A reservation larger than the host count would go negative; it is replaced by 1.
			if(adjustedCpuCount < 0) {
				adjustedCpuCount = 1;
			}
			
			if(virtualizationProperties.getLimitCpusPerVm() && adjustedCpuCount > virtualizationProperties.getMaxCpusPerVm()) {
				this.maxCpus = virtualizationProperties.getMaxCpusPerVm();
			} else {
				this.maxCpus = adjustedCpuCount;
			}
			
			this.binder.bindBean("maxCpus", this.maxCpus);
			
			// Sigar reports bytes; dividing twice by 1024 gives MiB. Example: 17179869184 bytes is
			// 16384 MiB; with 2048 reserved and no limit, maxMemory is 14336.
			long totalMemoryAmount = (this.sigar.getMem().getTotal()/1024/1024);
			long reservedMemoryAmount = virtualizationProperties.getMemoryReservedForServer();
			long adjustedMemoryAmount = totalMemoryAmount;
			
			if(reservedMemoryAmount > 0) {
				adjustedMemoryAmount = totalMemoryAmount - reservedMemoryAmount;
			}
			
			if(adjustedMemoryAmount < 0) {
				adjustedMemoryAmount = 1;
			}
			
			if(virtualizationProperties.getLimitMemoryPerVm() && adjustedMemoryAmount > virtualizationProperties.getMaxMemoryPerVm()) {
				this.maxMemory = virtualizationProperties.getMaxMemoryPerVm();
			} else {
				// Narrowed to int for the slider and binder; the per-VM limit branch above already
				// yields an int.
				this.maxMemory = Long.valueOf(adjustedMemoryAmount).intValue();
			}
			
			this.memorySlider.setMaxpos(this.maxMemory);
			
			this.binder.bindBean("maxMemory", this.maxMemory);
			
			// Each entry's key is the fixed value the code checks, and its value is the localized
			// label shown to the user.
			this.networkingModel.add(new AbstractMap.SimpleImmutableEntry<String, String>("DISCONNECTED", ELFunctions.getLabel("Messages.disconnected")));
			this.networkingModel.add(new AbstractMap.SimpleImmutableEntry<String, String>("BRIDGED", ELFunctions.getLabel("Messages.bridged")));
			
			this.interfacesCombobox.setDisabled(false);
			this.macAddressTextbox.setDisabled(false);
			
			// Lists each host network interface except those whose Sigar type is "Local Loopback",
			// keyed by interface name with its description as the label.
			for(String intf : this.sigar.getNetInterfaceList()) {
				NetInterfaceConfig config = this.sigar.getNetInterfaceConfig(intf);
				
				if(!"Local Loopback".equals(config.getType())) {
					this.interfacesModel.add(new AbstractMap.SimpleImmutableEntry<String, String>(intf, config.getDescription()));
				}
			}
		} catch (SigarException e) {
			e.printStackTrace();
		}

		if(!this.networkingModel.isEmpty()) {
			List<Entry<String, String>> netSelection = new ArrayList<Entry<String, String>>();
			netSelection.add(networkingModel.get(0));
			networkingModel.setSelection(netSelection);
		}
		
		this.binder.bindBean("networkingModel", this.networkingModel);
		
		if(!this.interfacesModel.isEmpty()) {
			List<Entry<String, String>> intfSelection = new ArrayList<Entry<String, String>>();
			intfSelection.add(this.interfacesModel.get(0));
			this.interfacesModel.setSelection(intfSelection);
		}
		
		this.binder.bindBean("interfacesModel", this.interfacesModel);
		
		this.binder.bindBean("cpuCount", this.cpus);
		this.binder.bindBean("memory", this.memory);

		// Pushes every bound bean into the components; it must follow all bindBean calls so that
		// the controls show the models and default selections.
		this.binder.loadAll();
	}
	
	@SuppressWarnings("unchecked")
	public void onSelect$networkingCombobox(Event event) {
		Set<Entry<String, String>> selection = this.networkingModel.getSelection();
		
		boolean disabled = true;
		
		if(selection == null || selection.isEmpty() || "DISCONNECTED".equals(selection.iterator().next().getKey())) {
			disabled = true;
		} else {
			disabled = false;
		}
		
		this.interfacesCombobox.setDisabled(disabled);
		this.macAddressTextbox.setDisabled(disabled);
		this.nicTypeCombobox.setDisabled(disabled);
	}
	
	@SuppressWarnings("unchecked")
	public void onClick$cancelButton(Event event) {
		this.detach();
	}
	
	public void onChange$cpuSpinner(Event event) {
		this.onCpuChanged();
	}
	
	public void onScrolling$cpuSlider(Event event) {
		this.onCpuChanged();
	}

	public void onScroll$cpuSlider(Event event) {
		this.onCpuChanged();
	}
	
	/**
	 * Recolours the slider, then clamps spinner and slider together to the range 1..maxCpus. A
	 * value over the maximum on either control resets both, while the lower bound is checked on
	 * the spinner only.
	 */
	protected void onCpuChanged() {
		this.setSliderSclass(this.cpuSlider, this.maxCpus);
		
		if(this.cpuSpinner.getValue().intValue() > this.maxCpus || this.cpuSlider.getCurpos() > this.maxCpus){
			this.cpuSpinner.setValue(this.maxCpus);
			this.cpuSlider.setCurpos(this.maxCpus);
		} else if(this.cpuSpinner.getValue().intValue() < 1) {
			this.cpuSpinner.setValue(1);
			this.cpuSlider.setCurpos(1);
		}
	}
	
	/**
	 * Picks a colour class from how full the slider is: above 90% red, above 80% yellow, otherwise
	 * blue. Example: position 13000 of 14336 is about 0.907, so red. It then swaps whichever of
	 * the other two class names occurs in the current sclass for the new one; if none occurs, the
	 * sclass is left unchanged.
	 */
	protected void setSliderSclass(Slider slider, Integer maxVal){
		double perc = Integer.valueOf(slider.getCurpos()).doubleValue() / maxVal.doubleValue();
		
		String newSclass = "r1-blue-slider";
		List<String> sclasses = new ArrayList<String>(Arrays.asList("r1-blue-slider", "r1-red-slider", "r1-yellow-slider"));
		
		if(perc > 0.9){
			newSclass = "r1-red-slider";
		}else if(perc > 0.8){
			newSclass = "r1-yellow-slider";
		}
		sclasses.remove(newSclass);
		
		for(String sclass : sclasses){
			slider.setSclass(slider.getSclass().replaceAll(sclass, newSclass));
		}
	}
	
	public void onChange$memorySpinner(Event event) {
		// Runs the shared recolour and clamp, then clamps the spinner to 1..maxMemory once more.
		onMemoryChanged();
		if(this.memorySpinner.getValue().intValue() > this.maxMemory){
			this.memorySpinner.setValue(this.maxMemory);
		}else if(this.memorySpinner.getValue().intValue() < 1){
			this.memorySpinner.setValue(1);
		}
	}
	
	public void onScrolling$memorySlider(Event event) {
		this.onMemoryChanged();
	}

	public void onScroll$memorySlider(Event event) {
		this.onMemoryChanged();
	}

	/**
	 * Same rules as onCpuChanged, applied to the memory controls against maxMemory.
	 */
	protected void onMemoryChanged() {
		this.setSliderSclass(this.memorySlider, this.maxMemory);
		
		if(this.memorySpinner.getValue().intValue() > this.maxMemory || this.memorySlider.getCurpos() > this.maxMemory){
			this.memorySpinner.setValue(this.maxMemory);
			this.memorySlider.setCurpos(this.maxMemory);
		} else if(this.memorySpinner.getValue().intValue() < 1) {
			this.memorySpinner.setValue(1);
			this.memorySlider.setCurpos(1);
		}
	}
	
	@SuppressWarnings("unchecked")
	public void onSelect$storageControllerCombobox(Event event) {
		StorageControllerType controllerType = this.getStorageControllerType();
		
		this.storageControllerSubtypeModel.clear();
		this.storageControllerSubtypeModel.addAll(StorageControllerSubtype.forStorageControllerType(controllerType));
		this.storageControllerSubtypeModel.sort(SUBTYPE_COMPARATOR, true);
		
		if(!this.storageControllerSubtypeModel.isEmpty()) {
			this.storageControllerSubtypeModel.setSelection(new ArrayList<StorageControllerSubtype>(Arrays.asList(this.storageControllerSubtypeModel.get(0))));
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void validateCreateOnly() {
		// TODO Validate that they can enter a memory size (based on physical memory of host or VPC)
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try { this.cpuSpinner.getValue(); } catch(WrongValueException ex) { exs.add(ex); }
		try { this.memorySpinner.getValue(); } catch(WrongValueException ex) { exs.add(ex); }
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}
	
	@SuppressWarnings("unchecked")
	protected void validate() {
		validateCreateOnly();
		
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		
		try { this.osTypeCombobox.getValue(); } catch(WrongValueException ex) { exs.add(ex); }
		
		try { this.chipsetCombobox.getValue(); } catch(WrongValueException ex) { exs.add(ex); }
		try { this.firmwareCombobox.getValue(); } catch(WrongValueException ex) { exs.add(ex); }
		
		try { this.bootDiskCombobox.getValue(); } catch(WrongValueException ex) { exs.add(ex); }

		try { this.validateStorageController(); } catch(WrongValueException ex) { exs.add(ex); }
		
		// The subtype combobox is checked only when the chosen controller has subtypes; otherwise
		// it could never hold a value.
		if(!this.storageControllerSubtypeModel.isEmpty()) {
			try { this.storageControllerSubtypeCombobox.getValue(); } catch(WrongValueException ex) { exs.add(ex); }
		}
		
		// Stays empty if the networking combobox fails its check or nothing is selected, which
		// skips the bridged-only checks below.
		String networkingValue = "";
		
		try {
			this.networkingCombobox.getValue();
			Set<Entry<String, String>> netSelection = this.networkingModel.getSelection();
			if(!netSelection.isEmpty()) {
				networkingValue = netSelection.iterator().next().getKey();
			}
		} catch(WrongValueException ex) { exs.add(ex); }
		
		// Interface, NIC type and MAC address are checked only in bridged mode, the only mode in
		// which they are enabled.
		if("BRIDGED".equals(networkingValue)) {
			try { this.interfacesCombobox.getValue(); } catch(WrongValueException ex) { exs.add(ex); }
			try { this.nicTypeCombobox.getValue(); } catch(WrongValueException ex) { exs.add(ex); }
			try { this.macAddressTextbox.getValue(); } catch(WrongValueException ex) { exs.add(ex); }
		}
		
		if(!exs.isEmpty()) {
			throw new WrongValuesException(exs.toArray(new WrongValueException[0]));
		}
	}
	
	/**
	 * Runs the combobox's own check first, then rejects IDE when the recovery point has more than
	 * three partition-table devices, throwing against the storage controller combobox.
	 */
	protected void validateStorageController() {
		this.storageControllerCombobox.getValue();
		
		if(this.partitionTableDeviceCount > 3 && StorageControllerType.IDE.equals(this.getStorageControllerType())) {
			throw new WrongValueException(this.storageControllerCombobox, ELFunctions.getMessage(
				"Messages.the-server-being-exported-has-too-many-devices-to-fit-on-an-IDE-controller-please-choose-another-storage-controller"));
		}
	}
	
	/**
	 * Each single-selection getter below follows the same rule: null when nothing is selected, the
	 * one value when one is selected, and IllegalStateException if the model somehow holds more
	 * than one.
	 */
	protected VirtualBoxOsType getVirtualBoxOsType() {
		Set<VirtualBoxOsType> selection = this.osTypeModel.getSelection();
		
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one OS type is selected");
		}
		
		return selection.isEmpty() ? null : selection.iterator().next();
	}
	
	protected VirtualBoxChipsetType getVirtualBoxChipsetType() {
		Set<VirtualBoxChipsetType> selection = this.chipsetModel.getSelection();
		
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one chipset type is selected");
		}
		
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	protected VirtualBoxFirmwareType getVirtualBoxFirmwareType() {
		Set<VirtualBoxFirmwareType> selection = this.firmwareModel.getSelection();
		
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one firmware type is selected");
		}
		
		return selection.isEmpty() ? null : selection.iterator().next();
	}
	
	protected int getCpuCount(){
		// Unboxes the spinner value, so an empty spinner would fail here; validate is meant to run
		// before these getters.
		return this.cpuSpinner.getValue();
	}
	
	protected int getMemoryAmount(){
		return this.memorySpinner.getValue();
	}
	
	/**
	 * Returns the boot disk's membership unique ID, the entry key, not the displayed mount point
	 * or device path.
	 */
	protected String getBootDiskId() {
		Set<Entry<String, String>> selection = this.bootDiskModel.getSelection();
		
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one boot disk is selected");
		}
		
		return selection.isEmpty() ? null : selection.iterator().next().getKey();
	}
	
	protected StorageControllerType getStorageControllerType() {
		Set<StorageControllerType> selection = this.storageControllerModel.getSelection();
		
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one storage controller is selected");
		}
		
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	protected StorageControllerSubtype getStorageControllerSubtype() {
		Set<StorageControllerSubtype> selection = this.storageControllerSubtypeModel.getSelection();
		
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one storage controller subtype is selected");
		}
		
		return selection.isEmpty() ? null : selection.iterator().next();
	}
	
	/**
	 * Gives the host interface name only when networking is BRIDGED and an interface is selected;
	 * every other case yields null.
	 */
	protected String getBridgedInterface() {
		Set<Entry<String, String>> netSelection = this.networkingModel.getSelection();
		
		if(netSelection.size() > 1) {
			throw new IllegalStateException("More than one network is selected");
		}
		
		if(netSelection.isEmpty()) {
			return null;
		}
		
		String network = netSelection.iterator().next().getKey();
		
		if("BRIDGED".equals(network)) {
			Set<Entry<String, String>> intfSelection = this.interfacesModel.getSelection();
			
			if(intfSelection.size() > 1) {
				throw new IllegalStateException("More than one bridged interface is selected");
			}
			
			if(!intfSelection.isEmpty()) {
				return intfSelection.iterator().next().getKey();
			} else {
				return null;
			}
		} else {
			return null;
		}
	}
	
	/**
	 * A null bridged interface means no NIC type applies, so the selection is ignored.
	 */
	protected VirtualBoxNicType getVirtualBoxNicType() {
		if(getBridgedInterface() == null) {
			return null;
		}
		
		Set<VirtualBoxNicType> selection = this.nicTypeModel.getSelection();
		
		if(selection.size() > 1) {
			throw new IllegalStateException("More than one interface type is selected");
		}
		
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	protected String getMacAddress() {
		if(getBridgedInterface() == null) {
			return null;
		}
		
		// Trims the text and strips dashes, colons and dots. Example: " 08:00:27:AB:CD:EF "
		// becomes "080027ABCDEF", and "0800.27ab.cdef" becomes "080027abcdef".
		return this.macAddressTextbox.getValue().trim().replaceAll("[-:\\.]", "");
	}

	protected boolean getVRDPEnabled() {
		return this.vrdpEnabledCheckbox.isChecked();
	}

	protected String getVRDPAddress() {
		return this.vrdpAddressTextbox.getValue();
	}

	/**
	 * Fills the OS type list with the types matching the recovery point's OS and preselects a
	 * 64-bit "other" type. Any other value, including UNKNOWN, lists every type with the Windows
	 * default.
	 */
	protected void updateOsTypeModel(){
		if(osType != null){
			VirtualBoxOsType defaultType;
			
			switch(this.osType) {
				case WINDOWS:
					this.osTypeModel.addAll(VirtualizationConstants.WINDOWS_OS_TYPES);
					defaultType = VirtualBoxOsType.WINDOWS_OTHER_64;
					break;
				case LINUX:
					this.osTypeModel.addAll(VirtualizationConstants.LINUX_OS_TYPES);
					defaultType = VirtualBoxOsType.LINUX_OTHER_64;
					break;
				default:
					this.osTypeModel.addAll(Arrays.asList(VirtualBoxOsType.values()));
					defaultType = VirtualBoxOsType.WINDOWS_OTHER_64;
			}
			
			// Guards against an empty constant list; the chosen default is not checked against the
			// list contents.
			if(!this.osTypeModel.isEmpty()){
				this.osTypeModel.setSelection(Arrays.asList(defaultType));
			}
			this.binder.bindBean("osTypeModel", this.osTypeModel);
		}
	}
	
	/**
	 * On a missing disk safe pointer it shows an error and detaches the window without touching
	 * osType. Otherwise it reads the recovery point and its memberships to set osType, the
	 * partition-table device count and the boot disk choices.
	 */
	protected void loadDetailsFromRecoveryPoint(UUID diskSafePointerId, Long recoveryPointId) {
		DiskSafePointer diskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(diskSafePointerId);
		
		if(diskSafePointer == null) {
			showErrorBox(true, "Messages.Main.the-specified-disk-safe-no-longer-exists");
			
			this.detach();
			return;
		}
		
		DiskSafeMetaData dsmd = null;
		// Preset so that if opening the disk safe or reading the recovery point fails,
		// updateOsTypeModel falls into its branch listing every type.
		this.osType = OSType.UNKNOWN;
		
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(diskSafePointer.getDiskSafeFile());
			
			RecoveryPoint recoveryPoint = dsmd.getRecoveryPoint(recoveryPointId);
			this.osType = recoveryPoint.getOsType();
			// Reset before counting so that the IDE limit in validateStorageController reflects
			// only this recovery point.
			this.partitionTableDeviceCount = 0;
			
			// Partition-table members are only counted, while other members with a primary mount
			// point become boot disk choices. Example: two partition tables, plus one partition
			// mounted at "/" and one with no mount point, give a count of 2 and a single boot
			// choice.
			for(RecoveryPointMembership rpm : dsmd.getRecoveryPointMemberships(recoveryPointId)) {
				if(rpm.isPartitionTableContentType()) {
					this.partitionTableDeviceCount++;
				}
				
				if(!rpm.isPartitionTableContentType() && !rpm.getPrimaryMountPoint().isEmpty()) {
					bootDiskModel.add(
						new AbstractMap.SimpleImmutableEntry<String, String>(
							rpm.getUniqueID(),
							RecoveryPoint.OSType.WINDOWS.equals(this.osType) ? rpm.getPrimaryMountPoint() : rpm.getLastDevicePath()
						)
					);
				}
			}
			
			
			// Sorted by label so that the first entry, selected by default, is the alphabetically
			// first mount point or device path.
			this.bootDiskModel.sort(new Comparator<Entry<String, String>>(){
				@Override
				public int compare(Entry<String, String> o1, Entry<String, String> o2) {
					return o1.getValue().compareTo(o2.getValue());
				}
			}, true);
			
			if(!bootDiskModel.isEmpty()) {
				List<Entry<String, String>> bootSelection = new ArrayList<Entry<String, String>>();
				bootSelection.add(bootDiskModel.get(0));
				
				bootDiskModel.setSelection(bootSelection);
			}
			
			this.binder.bindBean("bootDiskModel", bootDiskModel);
		} catch(MetaDataException e) {
			WebUtil.showErrorBox(e, "Errors.UI.could-not-load-recovery-point-from-disk-safe",
				recoveryPointId, diskSafePointer.getDescription());
		} finally {
			// Runs on success and on failure alike, handing the disk safe back to the manager even
			// when opening it failed and dsmd is still null.
			DiskSafeManager.getInstance().returnDiskSafe(diskSafePointer.getDiskSafeFile(), dsmd);
		}
	}
}

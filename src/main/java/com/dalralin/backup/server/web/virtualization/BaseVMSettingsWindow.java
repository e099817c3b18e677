/*
 * Builds and checks the settings form for a VirtualBox virtual machine inside a ZK window.
 * afterCompose wires the components, fills the selection models from enums, the virtualization
 * properties and host hardware read through Sigar, binds them with an AnnotateDataBinder and loads
 * the binder. Event handlers keep the CPU and memory controls within limits derived from the host
 * and switch the network fields on or off. validate gathers every field error into one exception,
 * and the protected getters read back each selection. loadDetailsFromRecoveryPoint reads a
 * recovery point from a disk safe to set the OS type, the boot disk choices and the
 * partition-table device count; it and updateOsTypeModel call binder.bindBean, so they need the
 * binder that afterCompose creates.
 */
package com.dalralin.backup.server.web.virtualization;

import static com.dalralin.backup.server.facade.VirtualizationConstants.LINUX_OS_TYPES;
import static com.dalralin.backup.server.facade.VirtualizationConstants.WINDOWS_OS_TYPES;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint.OSType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.facade.VirtualBoxUtil.StorageControllerRASDItem;
import com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerSubtype;
import com.dalralin.backup.server.facade.VirtualizationConstants.StorageControllerType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxChipsetType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxFirmwareType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicMode;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxNicType;
import com.dalralin.backup.server.facade.VirtualizationConstants.VirtualBoxOsType;
import com.dalralin.backup.server.facade.VirtualizationFacade.VmDisk;
import com.dalralin.backup.server.facade.VirtualizationProperties;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.web.ELFunctions;
import com.dalralin.backup.server.web.WebUtil;
import com.dalralin.backup.server.web.component.GenericAbstractWindow;

import java.io.IOException;
import java.util.AbstractMap.SimpleImmutableEntry;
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

public class BaseVMSettingsWindow extends GenericAbstractWindow implements
		AfterCompose {

	static final long serialVersionUID = 1L;

	/**
	 * Orders controller subtypes by their VirtualBox description using String.compareTo, so the
	 * sort is lexicographic and case-sensitive; used when the subtype list is rebuilt after a
	 * controller change.
	 */
	protected static final Comparator<StorageControllerSubtype> SUBTYPE_COMPARATOR = new Comparator<StorageControllerSubtype>() {
		public int compare(StorageControllerSubtype o1,
				StorageControllerSubtype o2) {
			return o1.getVboxDescription().compareTo(o2.getVboxDescription());
		}
	};

	/**
	 * Component references filled by ConventionWires.wireVariables in afterCompose, which matches
	 * each field name to a component id in the window.
	 */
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
	protected Combobox storageDiskCombobox;
	protected Checkbox vrdpEnabledCheckbox;
	protected Textbox vrdpAddressTextbox;

	/**
	 * Initial CPU count and memory in megabytes; afterCompose binds them under the bean names
	 * "cpuCount" and "memory".
	 */
	protected Integer cpus = 2;
	protected Integer memory = 1024;
	/**
	 * Each model wraps a new ArrayList and starts empty until afterCompose or
	 * loadDetailsFromRecoveryPoint fills it; the getters below read the user's choice from its
	 * selection set.
	 */
	protected ListModelList<VirtualBoxOsType> osTypeModel = new BindingListModelList<VirtualBoxOsType>(
			new ArrayList<VirtualBoxOsType>(), false);
	protected ListModelList<Entry<String, String>> bootDiskModel = new BindingListModelList<java.util.Map.Entry<String, String>>(
			new ArrayList<java.util.Map.Entry<String, String>>(), false);
	protected ListModelList<VmDisk> storageDiskModel = new BindingListModelList<VmDisk>(
			new ArrayList<VmDisk>(), false);
	protected ListModelList<StorageControllerType> storageControllerModel = new BindingListModelList<StorageControllerType>(
			new ArrayList<StorageControllerType>(), false);
	protected ListModelList<StorageControllerSubtype> storageControllerSubtypeModel = new BindingListModelList<StorageControllerSubtype>(
			new ArrayList<StorageControllerSubtype>(), false);
	protected ListModelList<Entry<String, String>> networkingModel = new BindingListModelList<java.util.Map.Entry<String, String>>(
			new ArrayList<java.util.Map.Entry<String, String>>(), false);
	protected ListModelList<Entry<String, String>> interfacesModel = new BindingListModelList<java.util.Map.Entry<String, String>>(
			new ArrayList<java.util.Map.Entry<String, String>>(), false);
	protected ListModelList<VirtualBoxChipsetType> chipsetModel = new BindingListModelList<VirtualBoxChipsetType>(
			new ArrayList<VirtualBoxChipsetType>(), false);
	protected ListModelList<VirtualBoxFirmwareType> firmwareModel = new BindingListModelList<VirtualBoxFirmwareType>(
			new ArrayList<VirtualBoxFirmwareType>(), false);
	protected ListModelList<VirtualBoxNicType> nicTypeModel = new BindingListModelList<VirtualBoxNicType>(
			new ArrayList<VirtualBoxNicType>(), false);
	protected ListModelList<StorageControllerRASDItem> selectedStorageControlerModel = new BindingListModelList<StorageControllerRASDItem>(
			new ArrayList<StorageControllerRASDItem>(), false);

	protected AnnotateDataBinder binder;

	protected Sigar sigar;
	/**
	 * Upper bounds for the CPU and memory controls, computed in afterCompose from host totals
	 * minus the amounts reserved for the server, with optional per-VM caps.
	 */
	protected int maxCpus;
	protected int maxMemory;
	protected OSType osType;
	/**
	 * Number of partition-table memberships in the loaded recovery point;
	 * validateStorageController rejects IDE when this is above 3.
	 */
	protected int partitionTableDeviceCount = 0;

	@SuppressWarnings("deprecation")
	public void afterCompose() {
		ConventionWires.wireVariables(this, this);
		// Forwards component events to handlers named onEvent$componentId, such as
		// onSelect$networkingCombobox below.
		ConventionWires.addForwards(this, this);

		binder = new AnnotateDataBinder(this);

		binder.bindBean("bootDiskModel", this.bootDiskModel);

		// Fills the OS list only if osType is already set; otherwise the model stays empty and is
		// not bound.
		updateOsTypeModel();
		chipsetModel.addAll(Arrays.asList(VirtualBoxChipsetType.values()));
		if (!chipsetModel.isEmpty()) {
			chipsetModel.setSelection(Arrays
					.asList(chipsetModel.get(0)));
		}
		binder.bindBean("chipsetModel", this.chipsetModel);

		firmwareModel
				.addAll(Arrays.asList(VirtualBoxFirmwareType.values()));
		if (!firmwareModel.isEmpty()) {
			firmwareModel.setSelection(Arrays
					.asList(firmwareModel.get(0)));
		}
		binder.bindBean("firmwareModel", this.firmwareModel);

		// Offers exactly three controller types. The first, IDE, is preselected, and its subtypes
		// seed the subtype model. This list is not sorted here, unlike in
		// onSelect$storageControllerCombobox.
		this.storageControllerModel.add(StorageControllerType.IDE);
		this.storageControllerModel.add(StorageControllerType.SATA);
		this.storageControllerModel.add(StorageControllerType.SCSI);
		binder.bindBean("storageControllerModel", this.storageControllerModel);
		if (!this.storageControllerModel.isEmpty()) {
			this.storageControllerModel.setSelection(Arrays
					.asList(this.storageControllerModel
							.get(0)));
			this.storageControllerSubtypeModel.addAll(StorageControllerSubtype
					.forStorageControllerType(this.storageControllerModel
							.get(0)));
		}
		if (!this.storageControllerSubtypeModel.isEmpty()) {
			this.storageControllerSubtypeModel.setSelection(Arrays
					.asList(this.storageControllerSubtypeModel.get(0)));
		}
		binder.bindBean("storageControllerSubtypeModel",
				this.storageControllerSubtypeModel);

		this.nicTypeModel.addAll(Arrays.asList(VirtualBoxNicType.values()));
		if (!this.nicTypeModel.isEmpty()) {
			this.nicTypeModel.setSelection(Arrays
					.asList(this.nicTypeModel.get(0)));
		}
		binder.bindBean("nicTypeModel", this.nicTypeModel);

		this.sigar = new Sigar();
		VirtualizationProperties virtualizationProperties;
		try {
			virtualizationProperties = CDPServerFacade.make()
					.getVirtualizationProperties();
		} catch (IOException e1) {
			WebUtil.showErrorBox(e1,
					"Messages.could-not-load-virtualization-properties-file");
			// Returns before any host limits or networking entries are set up, and before loadAll.
			return;
		}

		// Get maximum possible settings for VM CPU/memory
		try {
			// Example: 8 host CPUs with 2 reserved gives 6. With the per-VM limit on and a maximum
			// of 4, maxCpus becomes 4. A reserve larger than the host count is clamped up to 1.
			int cpuCount = this.sigar.getCpuList().length;
			int cpusReservedForServer = virtualizationProperties
					.getCpusReservedForServer();
			if (cpusReservedForServer > 0) {
				cpuCount = cpuCount - cpusReservedForServer;
			}
			if (cpuCount < 1) {
				cpuCount = 1;
			}

			if (virtualizationProperties.getLimitCpusPerVm()
					&& cpuCount > virtualizationProperties.getMaxCpusPerVm()) {
				maxCpus = virtualizationProperties.getMaxCpusPerVm();
			} else {
				maxCpus = cpuCount;
			}
			binder.bindBean("maxCpus", this.maxCpus);

			// Sigar reports total memory in bytes, and two divisions by 1024 give megabytes.
			// Example: 17179869184 bytes is 16384 MB. Reserving 2048 leaves 14336, and a per-VM
			// limit of 8192 then caps maxMemory at 8192.
			long memoryAmountMb = this.sigar.getMem().getTotal() / 1024 / 1024;
			long memoryReservedForServer = virtualizationProperties
					.getMemoryReservedForServer();
			if (memoryReservedForServer > 0) {
				memoryAmountMb = memoryAmountMb - memoryReservedForServer;
			}
			if (memoryAmountMb < 1) {
				memoryAmountMb = 1;
			}

			if (virtualizationProperties.getLimitMemoryPerVm()
					&& memoryAmountMb > virtualizationProperties
							.getMaxMemoryPerVm()) {
				maxMemory = virtualizationProperties.getMaxMemoryPerVm();
			} else {
				maxMemory = Long.valueOf(memoryAmountMb).intValue();
			}
			memorySlider.setMaxpos(maxMemory);
			binder.bindBean("maxMemory", this.maxMemory);

			// Each networking entry pairs the VBoxManage value (the key read by the getters) with
			// a localized label for display.
			networkingModel.add(new SimpleImmutableEntry<String, String>(
					VirtualBoxNicMode.NONE.getVboxManageValue(), ELFunctions
							.getLabel("Messages.disconnected")));
			networkingModel.add(new SimpleImmutableEntry<String, String>(
					VirtualBoxNicMode.BRIDGED.getVboxManageValue(),
					ELFunctions.getLabel("Messages.bridged")));

			this.interfacesCombobox.setDisabled(false);
			this.macAddressTextbox.setDisabled(false);

			// Lists every host interface except those whose Sigar type is "Local Loopback". The
			// key is the interface name and the value is its description.
			for (String intf : this.sigar.getNetInterfaceList()) {
				NetInterfaceConfig config = this.sigar
						.getNetInterfaceConfig(intf);
				if (!"Local Loopback".equals(config.getType())) {
					this.interfacesModel.add(new SimpleImmutableEntry<String, String>(
							intf, config.getDescription()));
				}
			}
		} catch (SigarException e) {
			e.printStackTrace();
		}

		// Preselects the first networking option, which is the disconnected mode as the list is
		// built above.
		if (!networkingModel.isEmpty()) {
			List<Entry<String, String>> netSelection = new ArrayList<java.util.Map.Entry<String, String>>();
			netSelection.add(this.networkingModel.get(0));
			this.networkingModel.setSelection(netSelection);
		}
		binder.bindBean("networkingModel", this.networkingModel);

		if (!interfacesModel.isEmpty()) {
			List<Entry<String, String>> intfSelection = new ArrayList<java.util.Map.Entry<String, String>>();
			intfSelection.add(this.interfacesModel.get(0));
			this.interfacesModel.setSelection(intfSelection);
		}
		binder.bindBean("interfacesModel", this.interfacesModel);

		binder.bindBean("cpuCount", this.cpus);
		binder.bindBean("memory", this.memory);

		binder.loadAll();
	}

	public void onSelect$networkingCombobox(Event event) {
		// Disables the interface, MAC and NIC type fields when nothing is selected or the NONE
		// mode is chosen, and enables them for any other mode.
		Set<Entry<String, String>> selection = this.networkingModel
				.getSelection();

		boolean disabled = selection == null
				|| selection.isEmpty()
				|| VirtualBoxNicMode.NONE.getVboxManageValue().equals(
						selection.iterator().next().getKey());

		this.interfacesCombobox.setDisabled(disabled);
		this.macAddressTextbox.setDisabled(disabled);
		this.nicTypeCombobox.setDisabled(disabled);
	}

	public void onClick$cancelButton(Event event) {
		detach();
	}

	public void onChange$cpuSpinner(Event event) {
		onCpuChanged();
	}

	public void onScrolling$cpuSlider(Event event) {
		onCpuChanged();
	}

	public void onScroll$cpuSlider(Event event) {
		onCpuChanged();
	}

	/**
	 * Recolors the CPU slider, then clamps both controls together. Example: with maxCpus 4, a
	 * spinner value of 6 sets both to 4, and a spinner value of 0 sets both to 1.
	 */
	protected void onCpuChanged() {
		setSliderSclass(cpuSlider, this.maxCpus);

		if (cpuSpinner.getValue() > this.maxCpus
				|| cpuSlider.getCurpos() > this.maxCpus) {
			cpuSpinner.setValue(this.maxCpus);
			cpuSlider.setCurpos(this.maxCpus);
		} else if (cpuSpinner.getValue() < 1) {
			cpuSpinner.setValue(1);
			cpuSlider.setCurpos(1);
		}
	}

	/**
	 * Picks a color class from how full the slider is and swaps it into the slider's sclass
	 * string. Example with max 8: position 8 gives 1.0, red; position 7 gives 0.875, yellow;
	 * position 6 gives 0.75, blue.
	 */
	protected void setSliderSclass(Slider slider, Integer maxVal) {
		final double perc = Integer.valueOf(slider.getCurpos()).doubleValue()
				/ maxVal.doubleValue();
		String newSclass = "r1-blue-slider";
		List<String> sclasses = new ArrayList<String>(Arrays.asList(
				"r1-blue-slider", "r1-red-slider", "r1-yellow-slider"));

		if (perc > 0.90) {
			newSclass = "r1-red-slider";
		} else if (perc > 0.80) {
			newSclass = "r1-yellow-slider";
		}

		// Every class except the chosen one is replaced by the chosen name, so whichever color
		// class was present becomes the new one while any other classes in the string stay.
		sclasses.remove(newSclass);
		for (String sclass : sclasses) {
			slider.setSclass(slider.getSclass()
					.replaceAll(sclass, newSclass));
		}
	}

	/**
	 * After the shared handler runs, the spinner value is clamped again to the range 1 to
	 * maxMemory.
	 */
	public void onChange$memorySpinner(Event event) {
		onMemoryChanged();

		if (memorySpinner.getValue() > this.maxMemory) {
			memorySpinner.setValue(this.maxMemory);
		} else if (memorySpinner.getValue() < 1) {
			memorySpinner.setValue(1);
		}
	}

	public void onScrolling$memorySlider(Event event) {
		onMemoryChanged();
	}

	public void onScroll$memorySlider(Event event) {
		onMemoryChanged();
	}

	/**
	 * Same clamping as onCpuChanged, against maxMemory. Example: with maxMemory 8192, a slider at
	 * 9000 sets both controls to 8192.
	 */
	protected void onMemoryChanged() {
		setSliderSclass(memorySlider, this.maxMemory);

		if (memorySpinner.getValue() > this.maxMemory
				|| memorySlider.getCurpos() > this.maxMemory) {
			memorySpinner.setValue(this.maxMemory);
			memorySlider.setCurpos(this.maxMemory);
		} else if (memorySpinner.getValue() < 1) {
			memorySpinner.setValue(1);
			memorySlider.setCurpos(1);
		}
	}

	/**
	 * Rebuilds the subtype list for the newly chosen controller type, sorts it by description and
	 * preselects the first entry, so the subtype selection always belongs to the current type.
	 */
	public void onSelect$storageControllerCombobox(Event event) {
		StorageControllerType controllerType = getStorageControllerType();
		this.storageControllerSubtypeModel.clear();
		this.storageControllerSubtypeModel
				.addAll(StorageControllerSubtype
						.forStorageControllerType(controllerType));
		this.storageControllerSubtypeModel
				.sort(SUBTYPE_COMPARATOR, true);
		if (!this.storageControllerSubtypeModel.isEmpty()) {
			this.storageControllerSubtypeModel.setSelection(new ArrayList<StorageControllerSubtype>(
					Arrays.asList(storageControllerSubtypeModel.get(0))));
		}
	}

	/**
	 * Calling getValue triggers the spinner's ZK constraint check, which throws
	 * WrongValueException. Failures are collected so that both fields report together in one
	 * WrongValuesException.
	 */
	protected void validateCreateOnly() {
		List<WrongValueException> exs = new ArrayList<WrongValueException>();
		try {
			cpuSpinner.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			memorySpinner.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		if (!exs.isEmpty()) {
			throw new WrongValuesException(
					exs.toArray(new WrongValueException[] {}));
		}
	}

	/**
	 * Runs the CPU and memory checks first; if they fail, their exception leaves this method
	 * before any other field is checked. The remaining failures are gathered into one
	 * WrongValuesException so that the user sees them all at once.
	 */
	protected void validate() {
		validateCreateOnly();

		List<WrongValueException> exs = new ArrayList<WrongValueException>();

		try {
			osTypeCombobox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			chipsetCombobox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			firmwareCombobox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			bootDiskCombobox.getValue();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		try {
			validateStorageController();
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		// The subtype combobox is checked only when the current controller type has subtypes.
		if (!storageControllerSubtypeModel.isEmpty()) {
			try {
				storageControllerSubtypeCombobox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}
		// Stays empty when the networking combobox fails validation or has no selection, and the
		// bridged-only checks below are then skipped.
		String networkingValue = "";
		try {
			networkingCombobox.getValue();
			Set<Entry<String, String>> netSelection = networkingModel.getSelection();
			if (!netSelection.isEmpty()) {
				networkingValue = netSelection.iterator().next().getKey();
			}
		} catch (WrongValueException ex) {
			exs.add(ex);
		}
		// The interface, NIC type and MAC fields are checked only for bridged networking, matching
		// the fields that onSelect$networkingCombobox enables.
		if (VirtualBoxNicMode.BRIDGED.getVboxManageValue().equals(
				networkingValue)) {
			try {
				interfacesCombobox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				nicTypeCombobox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
			try {
				macAddressTextbox.getValue();
			} catch (WrongValueException ex) {
				exs.add(ex);
			}
		}

		// Every disk left in storageDiskModel whose image path is set and does not end in ".iso"
		// adds the same "assign all disks" error; entries with null paths or ISO images pass.
		for (VmDisk disk : storageDiskModel.getInnerList()) {
			if (disk.getDiskImagePath() != null
					&& !disk.getDiskImagePath().endsWith(".iso")) {
				exs.add(new WrongValueException(storageDiskCombobox,
						ELFunctions
								.getMessage("Messages.you-must-assign-all-disks-to-storage-controllers")));
			}
		}

		if (!exs.isEmpty()) {
			throw new WrongValuesException(
					exs.toArray(new WrongValueException[] {}));
		}
	}

	/**
	 * Validates the controller combobox, then rejects IDE when the recovery point has more than 3
	 * partition-table devices. Example: a count of 4 with IDE selected throws; the same count with
	 * SATA passes.
	 */
	protected void validateStorageController() {
		storageControllerCombobox.getValue(); // For validation

		if (this.partitionTableDeviceCount > 3
				&& StorageControllerType.IDE.equals(getStorageControllerType())) {
			throw new WrongValueException(
					this.storageControllerCombobox,
					ELFunctions
							.getMessage("Messages.the-server-being-exported-has-too-many-devices-to-fit-on-an-IDE-controller-please-choose-another-storage-controller"));
		}
	}

	/**
	 * Like the other selection getters below, this throws IllegalStateException if more than one
	 * item is selected and returns null if none is.
	 */
	protected VirtualBoxOsType getVirtualBoxOsType() {
		Set<VirtualBoxOsType> selection = osTypeModel.getSelection();
		if (selection.size() > 1) {
			throw new IllegalStateException(
					"More than one OS type is selected");
		}
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	protected VirtualBoxChipsetType getVirtualBoxChipsetType() {
		Set<VirtualBoxChipsetType> selection = this.chipsetModel.getSelection();
		if (selection.size() > 1) {
			throw new IllegalStateException(
					"More than one chipset type is selected");
		}
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	protected VirtualBoxFirmwareType getVirtualBoxFirmwareType() {
		Set<VirtualBoxFirmwareType> selection = this.firmwareModel
				.getSelection();
		if (selection.size() > 1) {
			throw new IllegalStateException(
					"More than one firmware type is selected");
		}
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	/**
	 * Reads the spinner directly, so a value that breaks its constraint throws WrongValueException
	 * here as it does in validateCreateOnly.
	 */
	protected int getCpuCount() {
		return cpuSpinner.getValue();
	}

	protected int getMemoryAmount() {
		return memorySpinner.getValue();
	}

	/**
	 * Returns the key of the chosen boot disk entry, which is the recovery point membership's
	 * unique ID set in loadDetailsFromRecoveryPoint, not its displayed label.
	 */
	protected String getBootDiskId() {
		final Set<Entry<String, String>> selection = this.bootDiskModel
				.getSelection();
		if (selection.size() > 1) {
			throw new IllegalStateException(
					"More than one boot disk is selected");
		}
		return selection.isEmpty() ? null : selection.iterator().next()
				.getKey();
	}

	protected StorageControllerType getStorageControllerType() {
		Set<StorageControllerType> selection = this.storageControllerModel
				.getSelection();
		if (selection.size() > 1) {
			throw new IllegalStateException(
					"More than one storage controller is selected");
		}
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	protected StorageControllerSubtype getStorageControllerSubtype() {
		Set<StorageControllerSubtype> selection = this.storageControllerSubtypeModel
				.getSelection();
		if (selection.size() > 1) {
			throw new IllegalStateException(
					"More than one storage controller subtype is selected");
		}
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	protected VmDisk getSelectedStorageDisk() {
		Set<VmDisk> selection = this.storageDiskModel.getSelection();
		if (selection.size() > 1) {
			throw new IllegalStateException(
					"More than one storage controller subtype is selected");
		}
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	/**
	 * Returns the selected interface name only when the network mode is bridged or host-only and
	 * an interface is chosen; it returns null in every other case, including when no mode is
	 * selected.
	 */
	protected String getBridgedInterface() {
		Set<Entry<String, String>> netSelection = this.networkingModel
				.getSelection();
		if (netSelection.size() > 1) {
			throw new IllegalStateException("More than one network is selected");
		} else if (netSelection.isEmpty()) {
			return null;
		}

		final String network = netSelection.iterator().next().getKey();
		if (VirtualBoxNicMode.BRIDGED.getVboxManageValue().equals(network)
				|| VirtualBoxNicMode.HOSTONLY.getVboxManageValue().equals(
						network)) {
			final Set<Entry<String, String>> intfSelection = this.interfacesModel
					.getSelection();
			if (intfSelection.size() > 1) {
				throw new IllegalStateException(
						"More than one bridged interface is selected");
			} else if (!intfSelection.isEmpty()) {
				return intfSelection.iterator().next().getKey();
			}
		}

		return null;
	}

	/**
	 * Maps the selected key back to a VirtualBoxNicMode. A key that fromVboxManageValue does not
	 * recognize falls back to NONE, while an empty selection returns null.
	 */
	protected VirtualBoxNicMode getNetworkType() {
		Set<Entry<String, String>> netSelection = this.networkingModel
				.getSelection();
		if (netSelection.size() > 1) {
			throw new IllegalStateException("More than one network is selected");
		} else if (netSelection.isEmpty()) {
			return null;
		}

		final String network = netSelection.iterator().next().getKey();
		VirtualBoxNicMode returnType = VirtualBoxNicMode
				.fromVboxManageValue(network);

		return returnType == null ? VirtualBoxNicMode.NONE : returnType;
	}

	/**
	 * Reports a NIC type only when getBridgedInterface finds an interface, so the disconnected
	 * mode yields null even though a NIC type stays selected.
	 */
	protected VirtualBoxNicType getVirtualBoxNicType() {
		if (getBridgedInterface() == null) {
			return null;
		}

		Set<VirtualBoxNicType> selection = this.nicTypeModel.getSelection();
		if (selection.size() > 1) {
			throw new IllegalStateException(
					"More than one interface type is selected");
		}
		return selection.isEmpty() ? null : selection.iterator().next();
	}

	/**
	 * Strips the separators '-', ':' and '.' after trimming. Example: " 08:00:27:ab:cd:ef "
	 * becomes "080027abcdef". The result is null when no bridged or host-only interface applies.
	 */
	protected String getMacAddress() {
		return getBridgedInterface() == null ? null : this.macAddressTextbox
				.getValue().trim().replaceAll("[-:\\.]", "");
	}

	protected boolean getVRDPEnabled() {
		return this.vrdpEnabledCheckbox.isChecked();
	}

	protected String getVRDPAddress() {
		return this.vrdpAddressTextbox.getValue();
	}

	protected ListModelList<StorageControllerRASDItem> getSelectedStorageControlerModel() {
		return this.selectedStorageControlerModel;
	}

	/**
	 * Appends to osTypeModel without clearing it first. Windows and Linux recovery points get
	 * their own OS lists with a 64-bit "other" default; any other osType gets every
	 * VirtualBoxOsType with the Windows default.
	 */
	protected void updateOsTypeModel() {
		if (osType != null) {
			VirtualBoxOsType defaultType;
			switch (osType) {
			case WINDOWS:
				osTypeModel.addAll(WINDOWS_OS_TYPES);
				defaultType = VirtualBoxOsType.WINDOWS_OTHER_64;
				break;
			case LINUX:
				osTypeModel.addAll(LINUX_OS_TYPES);
				defaultType = VirtualBoxOsType.LINUX_OTHER_64;
				break;
			default:
				osTypeModel.addAll(Arrays.asList(VirtualBoxOsType.values()));
				defaultType = VirtualBoxOsType.WINDOWS_OTHER_64;
			}
			if (!osTypeModel.isEmpty()) {
				osTypeModel.setSelection(Arrays
						.asList(defaultType));
			}
			binder.bindBean("osTypeModel", this.osTypeModel);
		}
	}

	/**
	 * Looks up the disk safe pointer; if it is gone, shows an error and detaches the window.
	 * Otherwise it opens the disk safe, reads the recovery point's OS type, counts partition-table
	 * devices and builds the boot disk choices, then rebinds bootDiskModel through the binder.
	 */
	protected void loadDetailsFromRecoveryPoint(UUID diskSafePointerId,
			Long recoveryPointId) {
		final DiskSafePointer diskSafePointer = DiskSafeFacade.make()
				.getDiskSafePointerById(diskSafePointerId);
		if (diskSafePointer == null) {
			WebUtil.showErrorBox(true,
					"Messages.Main.the-specified-disk-safe-no-longer-exists");
			detach();
			return;
		}

		DiskSafeMetaData dsmd = null;
		// Set to UNKNOWN before opening, so it keeps that value if reading the recovery point
		// fails.
		this.osType = OSType.UNKNOWN;
		try {
			dsmd = DiskSafeManager.getInstance().openDiskSafe(
					diskSafePointer.getDiskSafeFile());
			final RecoveryPoint recoveryPoint = dsmd
					.getRecoveryPoint(recoveryPointId.longValue());
			this.osType = recoveryPoint.getOsType();

			this.partitionTableDeviceCount = 0;
			// Each membership is either counted as a partition-table device or, if it has a
			// primary mount point, offered as a boot disk.
			for (final RecoveryPointMembership rpm : dsmd
					.getRecoveryPointMemberships(recoveryPointId)) {
				if (rpm.isPartitionTableContentType()) {
					++this.partitionTableDeviceCount;
				}

				if (!rpm.isPartitionTableContentType()
						&& !rpm.getPrimaryMountPoint().isEmpty()) {
					// The key is the membership's unique ID. The label is the primary mount point
					// for Windows recovery points and the last device path for any other OS.
					bootDiskModel
							.add(new SimpleImmutableEntry<String, String>(rpm
									.getUniqueID(), OSType.WINDOWS
									.equals(this.osType) ? rpm
									.getPrimaryMountPoint() : rpm
									.getLastDevicePath()));
				}
			}

			// Sorts the boot disks by label so that the first entry, which is preselected below,
			// is the lowest label in String order.
			bootDiskModel.sort(new Comparator<Entry<String, String>>() {
				public int compare(Entry<String, String> o1,
						Entry<String, String> o2) {
					return o1.getValue().compareTo(o2.getValue());
				}
			}, true);

			if (!bootDiskModel.isEmpty()) {
				List<Entry<String, String>> bootSelection = new ArrayList<java.util.Map.Entry<String, String>>();
				bootSelection.add(bootDiskModel.get(0));
				bootDiskModel.setSelection(bootSelection);
			}
			binder.bindBean("bootDiskModel", this.bootDiskModel);
		} catch (MetaDataException e) {
			WebUtil.showErrorBox(
					e,
					"Errors.UI.could-not-load-recovery-point-from-disk-safe",
					recoveryPointId,
					diskSafePointer.getDescription());
			return;
		} finally {
			// The finally block hands the disk safe back to DiskSafeManager whether reading
			// succeeded or a MetaDataException ended the method, passing dsmd as it stands at that
			// point.
			DiskSafeManager.getInstance().returnDiskSafe(
					diskSafePointer.getDiskSafeFile(),
					dsmd);
		}
	}
}

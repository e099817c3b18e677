package com.dalralin.backup.server.facade;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.dalralin.backup.server.cache.CacheUpdateException;
import com.dalralin.backup.server.cache.VirtualizationCache;
import com.dalralin.backup.server.cache.VirtualizationCache.ISOInfo;
import com.dalralin.backup.server.cache.VirtualizationCache.MigrationStatus;
import com.dalralin.backup.server.cache.VirtualizationCache.VM;
import com.dalralin.backup.server.cache.VirtualizationCache.VMCacheEntry;
import com.dalralin.backup.server.cache.VirtualizationCache.VMDevicePartitionMap;
import com.dalralin.backup.server.cache.VirtualizationCache.VMState;
import com.dalralin.backup.server.cache.VirtualizationCache.VirtualBoxNic;
import com.dalralin.backup.server.cache.VirtualizationCache.VrdeSettings;
import com.dalralin.backup.server.cache.VirtualizationCache.VrdeSettings.VrdeAuthType;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.facade.VirtualBoxUtil.StorageControllerRASDItem;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.om.PersistenceException;
import com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.om.uuid.UUIDFormatException;
import com.dalralin.backup.server.task.DiskSafeExportTask.VMDKExportSpec;
import com.dalralin.rest.RestException;
import com.dalralin.rest.ctl.DRClient;
import com.dalralin.rest.ctl.DRObjectWrapper;
import com.dalralin.rest.ctl.DRObjects.CTLRecoveryPoint;
import com.dalralin.rest.ctl.DRObjects.CTLRecoveryPointDevice;
import com.dalralin.rest.ctl.DRObjects.CTLVMConfig;
import com.dalralin.rest.ctl.DRStatus;
import com.dalralin.rest.ctl.DVDInfo;
import com.dalralin.rest.ctl.ExportedVirtualDisk;
import com.dalralin.rest.ctl.GetSecureConsoleResponse;
import com.dalralin.rest.ctl.RecoveryPointToImageRequest;
import com.dalralin.rest.ctl.VBoxClient;
import com.dalralin.rest.ctl.VMInfo;
import com.dalralin.rest.system.FileMetaData;
import com.dalralin.rest.system.MountRequestData;
import com.dalralin.rest.system.Partition;
import com.dalralin.rest.system.SystemClient;
import com.dalralin.rest.system.USBDisk;
import com.dalralin.rest.system.UnmountData;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.LoggerFactory;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;
import org.h2.store.fs.FileUtils;
import org.hyperic.sigar.Sigar;
import org.hyperic.sigar.SigarException;

/**
 * Facade to provide access to virtualization related functions.
 *
 */
public class VirtualizationFacade implements VirtualizationConstants {

	
	/**
	 * Describes one exported image file. vmId and vmName stay null when no VM is linked to it.
	 */
	public static class ImageFileDetail {
		
		protected String filename;
		
		private String filepath;
		
		protected UUID vmId;
		
		protected String vmName;
		
		/**
		 * Stays -1 when no size was reported or read.
		 */
		protected long size = -1;
		
		public ImageFileDetail(final String filename) {
			this.filename = filename;
		}
		
		public String getFilename() {
			return filename;
		}
		
		public void setFilename(final String filename) {
			this.filename = filename;
		}
		
		public UUID getVmId() {
			return vmId;
		}
		
		public void setVmId(final UUID vmId) {
			this.vmId = vmId;
		}
		
		public String getVmName() {
			return vmName;
		}
		
		public void setVmName(final String vmName) {
			this.vmName = vmName;
		}
		
		public long getSize() {
			return size;
		}
		
		public void setSize(final long size) {
			this.size = size;
		}
		
		public String getFilepath() {
			return filepath;
		}
		
		public void setFilepath(final String filepath) {
			this.filepath = filepath;
		}
	}



	public static class ImageFileDetailExt extends ImageFileDetail {
		
		private String protectedMachine;
		
		/**
		 * Stays at the epoch until a recovery point timestamp is parsed.
		 */
		private Date recoveryPointDate = new Date(0);
		
		public ImageFileDetailExt(final String filename) {
			super(filename);
			// Holds a label key, not a machine name, until an agent description replaces it.
			this.protectedMachine = "Labels.UI.unknown";
		}

		public String getProtectedMachine() {
			return protectedMachine;
		}
		
		public void setProtectedMachine(final String protectedMachine) {
			this.protectedMachine = protectedMachine;
		}

		public Date getRecoveryPointDate () {
			return recoveryPointDate;
		}
		
		public void setRecoveryPointDate(final Date recoveryPointDate) {
			this.recoveryPointDate = recoveryPointDate;
		}
	}
	
	/**
	 * One medium attached to a storage controller. Also used for ISO entries and for partition
	 * sets of disks the VM does not attach.
	 */
	public static class VmDisk implements Serializable {
		
		static final long serialVersionUID = 1L;
		
		/**
		 * The SCSI, IDE, SATA, etc. storage controller that the hard disk is attached to.
		 */
		protected StorageControllerRASDItem storageController;
		
		/**
		 * The port number the hard disk is attached to.
		 */
		protected int portNumber;
		
		/**
		 * The path on the DalraLin VBox server of the disk file.
		 */
		protected String diskImagePath;
		
		/**
		 * The VirtualBox UUID of the disk image file being used, if applicable.
		 */
		protected UUID diskImageUUID;
		
		/**
		 * For ISO files, this is path to the ISO file mounted.
		 */
		protected String mountPoint;
		
		
		public VmDisk() {
			super();
		}
		
		
		
		/**
		 * Constructor for VmDisk
		 * @param storageController The SCSI, IDE, SATA, etc. storage controller that the hard disk is attached to.
		 * @param portNumber The port number the hard disk is attached to.
		 * @param diskImagePath The path on the DalraLin VBox server of the disk file.
		 * @param diskImageUUID The VirtualBox UUID of the disk image file, if applicable.
		 */
		public VmDisk(final StorageControllerRASDItem storageController,
				final int portNumber,
				final String diskImagePath,
				final UUID diskImageUUID) {
			super();
			this.storageController = storageController;
			this.portNumber = portNumber;
			this.diskImagePath = diskImagePath;
			this.diskImageUUID = diskImageUUID;
		}
		
		
		/**
		 * Copy constructor.
		 * @param vmDisk VmDisk object to copy.
		 */
		public VmDisk(final VmDisk vmDisk) {
			// The copy shares the controller and UUID references and leaves mountPoint unset.
			this(vmDisk.storageController, vmDisk.portNumber, vmDisk.diskImagePath, vmDisk.diskImageUUID);
		}
		
		
		/**
		 * @return The SCSI, IDE, SATA, etc. storage controller that the hard disk is attached to.
		 */
		public StorageControllerRASDItem getStorageController() {
			return storageController;
		}
		
		
		/**
		 * @param storageController The SCSI, IDE, SATA, etc. storage controller that the hard disk is attached to.
		 */
		public void setStorageController(final StorageControllerRASDItem storageController) {
			this.storageController = storageController;
		}
		
		
		/**
		 * @return The port number the hard disk is attached to.
		 */
		public int getPortNumber() {
			return portNumber;
		}
		
		
		/**
		 * @param portNumber The port number the hard disk is attached to.
		 */
		public void setPortNumber(final int portNumber) {
			this.portNumber = portNumber;
		}
		
		
		/**
		 * @return The path on the DalraLin VBox server of the disk file.
		 */
		public String getDiskImagePath() {
			return diskImagePath;
		}
		
		
		/**
		 * @param diskImagePath The path on the DalraLin VBox server of the disk file.
		 */
		public void setDiskImagePath(final String diskImagePath) {
			this.diskImagePath = diskImagePath;
		}
		
		
		/**
		 * @return The VirtualBox UUID of the disk image file, if applicable.
		 */
		public UUID getDiskImageUUID() {
			return diskImageUUID;
		}
		
		
		/**
		 * @param diskImageUUID The VirtualBox UUID of the disk image file, if applicable.
		 */
		public void setDiskImageUUID(final UUID diskImageUUID) {
			this.diskImageUUID = diskImageUUID;
		}
		
		
		/**
		 * @return For ISO files, this is path to the ISO file mounted.
		 */
		public String getMountPoint() {
			return mountPoint;
		}
		
		
		/**
		 * @param mountPoint For ISO files, this is path to the ISO file mounted.
		 */
		public void setMountPoint(final String mountPoint) {
			this.mountPoint = mountPoint;
		}


		/**
		 * Equality and hash use only the image UUID. Two disks with the same UUID on different
		 * controllers or ports are equal, and so are two disks without a UUID. Use
		 * isExactlyEqualTo to compare every field.
		 */
		@Override
		public int hashCode() {
			return new HashCodeBuilder(17, 37)
				.append(diskImageUUID)
				.toHashCode();
		}


		@Override
		public boolean equals(Object obj) {
			if (obj == null) return false;
			if (this == obj) return true;
			if (this.getClass() != obj.getClass()) return false;
			final VmDisk rhs = (VmDisk) obj;
			return new EqualsBuilder()
				.append(diskImageUUID, rhs.diskImageUUID)
				.isEquals();
		}
		
		/**
		 * Method to determine equality of all properties of the VmDisk object.
		 * @param obj Object to compare.
		 * @return True if all properties are equal, else false.
		 */
		public boolean isExactlyEqualTo(final Object obj) {
			// Compares port, path and UUID, then hands the controller to its own isExactlyEqualTo,
			// so this disk's storageController must be non-null. The mount point is not compared.
			if (obj == null) return false;
			if (this == obj) return true;
			if (this.getClass() != obj.getClass()) return false;
			final VmDisk rhs = (VmDisk) obj;
			if (!new EqualsBuilder()
				.append(portNumber, rhs.portNumber)
				.append(diskImagePath, rhs.diskImagePath)
				.append(diskImageUUID, rhs.diskImageUUID)
				.isEquals()) {
				return false;
			}
			return storageController.isExactlyEqualTo(rhs.storageController);
		}
	}
	
	
	protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(VirtualizationFacade.class);
	
	protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(VirtualizationFacade.class);
	
	private static VirtualizationFacade instance = null;
	
	/**
	 * These values are VBoxManage controlvm verbs.
	 */
	public static final String POWER_OFF_VBOX_CONTROL = "poweroff";
	
	public static final String SAVE_STATE_VBOX_CONTROL = "savestate";
	
	public static final String ACPI_SHUTDOWN_VBOX_CONTROL = "acpipowerbutton";

	/**
	 * Lazily created singleton; synchronized so that concurrent first calls all get the same
	 * instance.
	 */
	public static synchronized VirtualizationFacade make() {
		if (null == instance) {
			instance = new VirtualizationFacade();
		}

		return instance;
	}

	public String createVm(final String name, final String osType, final boolean intelHardwareVirtualization)
			throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		
		try {
			final String vmId = getRestClient().registerVM(name, osType, intelHardwareVirtualization);
			
			//  Post an update event to cache for the VM.
			final VM vm = new VM();
			vm.setVirtualBoxId(
					com.dalralin.backup.server.om.uuid.UUID.fromString(vmId)
				);
			postVmUpdate(vm);
			
			return vmId;
		} catch (final RestException re) {
			throw new VirtualizationException(re);
		}
	}

	public void modifyVm(final String vmId, final Map<String, String> changes) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			// The cache refresh runs only after the hypervisor call succeeded; a REST failure
			// skips it. The other control methods follow the same order.
			getRestClient().modifyVM(vmId, changes);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.UI.failed-to-update-vm-attributes-in-hypervisor");
		}
	}
	
	
	public void modifyVm(final ActivitySource source, final VM vm) throws VirtualizationException {
		modifyVmAndSave(source, vm, false);
	}
	
	
	/**
	 * Method to modify the settings of a VM and optionally save the configuration file.
	 * @param source The source of the modification.
	 * @param vm The VM settings used to change.
	 * @param saveConfiguration If true, this will also save the changes to the VM's
	 * configuration file if the entity was successfully updated.
	 * @throws VirtualizationException
	 */
	public void modifyVmAndSave(
			final ActivitySource source, final VM vm, final boolean saveConfiguration)
					throws VirtualizationException {
		LoggingFacade.getInstance().log(source, ActivityType.UPDATED, vm.getVirtualBoxId());
		
		//  If the vm's cpu, memory, or chipset have been changed, then update these in the
		//  virtualbox instance.
		final VMCacheEntry cacheEntry = 
				(VMCacheEntry)VirtualizationCache.getInstance().getCacheEntry(vm);
		// A VM with no cache entry is left untouched, even though the UPDATED activity was already
		// logged above.
		if (cacheEntry == null) {
			//  Nothing to do.
			return;
		}
		
		// The current state is taken from the cache entry, and differences are computed against it
		// rather than by querying VirtualBox.
		final VM currentVm = new VM(cacheEntry.getVm());
		final Map<String, String> changes = new HashMap<String, String>();
		if (currentVm.getCpuCount() != vm.getCpuCount()) {
			//  Set the cpu count for the vm.
			changes.put("cpus", Integer.toString(vm.getCpuCount()));
		}
		if (currentVm.getMemoryAmount() != vm.getMemoryAmount()) {
			//  Set the memory count for the vm.
			changes.put("memory", Integer.toString(vm.getMemoryAmount()));
		}
		// A null current OS type always counts as a change; the same rule applies to chipset and
		// firmware below.
		if (currentVm.getOsType() == null || !currentVm.getOsType().equals(vm.getOsType())) {
			//  Set the os type for the vm.
			changes.put("ostype", vm.getOsType().getVboxManageValue());
		}
		if (currentVm.getChipset() == null || !currentVm.getChipset().equals(vm.getChipset())) {
			//  Set the chipset type for the vm.
			changes.put("chipset", vm.getChipset().getVboxManageValue());
		}
		// The requested firmware is converted to a VirtualBoxFirmwareType through its VBoxManage
		// value so it can be compared with the cached VM's firmware.
		final VirtualBoxFirmwareType newFirmware = VirtualBoxFirmwareType.fromVboxManageValue(vm.getFirmware().getVboxManageValue());
		if (currentVm.getFirmware() == null || !currentVm.getFirmware().equals(newFirmware)) {
			//  Set the firmware type for the vm.
			changes.put("firmware", vm.getFirmware().getVboxManageValue());
		}
		
		VirtualBoxNic currentNic = null;
		VirtualBoxNic newNic = null;
		// Only the last NIC with a non-empty adapter string counts as the connected NIC, and the
		// loop below picks the new one by the same rule. At most one connected NIC is compared or
		// changed.
		for (final VirtualBoxNic nic : currentVm.getNics()) {
			if (nic.getAdapterString() != null && !nic.getAdapterString().isEmpty()) {
				//  The adapterString field indicates the network adapter or bridged interface that the nic is connected to.
				currentNic = nic;
			}
		}
		for (final VirtualBoxNic nic : vm.getNics()) {
			if (nic.getAdapterString() != null && !nic.getAdapterString().isEmpty()) {
				//  The adapterString field indicates the network adapter or bridged interface that the nic is connected to.
				newNic = nic;
			}
		}
		// Dropping the connection disables the slot the current NIC occupies.
		if (newNic == null && currentNic != null) {
			//  No network adapter should be set.
			changes.put("nic" + currentNic.getIndex(), "none");
		} else if (newNic != null && currentNic == null) {
			//  A network adapter should be set, first find an available slot.
			if (!currentVm.getNics().isEmpty()) {
				//  Find the first available slot for the network card.
				Integer nicIndex = -1;
					// Slots are 1-based: list position i-1 is taken as NIC slot i, and the first
					// slot with no NIC type is free. For example, types [set, null, set] give slot
					// 2.
					for (int i=1; i <= currentVm.getNics().size(); ++i) {
						if (currentVm.getNics().get(i-1).getType() == null) {
							nicIndex = i;
							break;
						}
					}
				
				// When every slot has a type, the last slot is reused. For example, four typed
				// NICs give slot 4, and its settings are overwritten.
				if (nicIndex == -1) {
					//  No slot available, just default to the end.
					nicIndex = currentVm.getNics().size();
				}
				changes.put("nic" + nicIndex, newNic.getMode().getVboxManageValue());
				changes.put(newNic.getMode().getVboxAdapter() + nicIndex, newNic.getAdapterString());
				// An empty or missing MAC address is sent as "auto" so VirtualBox assigns one.
				changes.put("macaddress" + nicIndex, 
						((newNic.getMacAddress() == null || newNic.getMacAddress().isEmpty()) ? "auto" : newNic.getMacAddress())
				);
				changes.put("nictype" + nicIndex, newNic.getType().getVboxManageValue());
			} else {
				//  No network cards set, set the first.
				changes.put("nic1", newNic.getMode().getVboxManageValue());
				changes.put(newNic.getMode().getVboxAdapter() + 1, newNic.getAdapterString());
				changes.put("macaddress1",
						((newNic.getMacAddress() == null || newNic.getMacAddress().isEmpty()) ? "auto" : newNic.getMacAddress())
				);
				changes.put("nictype1", newNic.getType().getVboxManageValue());
			}
		} else if (newNic != null && currentNic != null) {
			//  Check if the new network adapter settings are the same as the current. If not, then set 
			//  the new network adapter settings.
			if (!new EqualsBuilder()
						.append(currentNic.getMode(), newNic.getMode())
						.append(currentNic.getAdapterString(), newNic.getAdapterString())
						.append(currentNic.getMacAddress(), newNic.getMacAddress())
						.append(currentNic.getType(), newNic.getType())
						.isEquals()) {
				
				changes.put("nic" + currentNic.getIndex(), newNic.getMode().getVboxManageValue());
				changes.put(newNic.getMode().getVboxAdapter() + currentNic.getIndex(), newNic.getAdapterString());
				changes.put("macaddress" + currentNic.getIndex(), 
						((newNic.getMacAddress() == null || newNic.getMacAddress().isEmpty()) ? "auto" : newNic.getMacAddress())
				);
				changes.put("nictype" + currentNic.getIndex(), newNic.getType().getVboxManageValue());
			}
		}
		
		final VrdeSettings vrdeSettings = currentVm.getVrdeSettings();
		final VrdeSettings vrdeSettings2 = vm.getVrdeSettings();
		// When both settings exist, VRDE is sent only if the enabled flag or address differs. When
		// only the new settings exist, they are always sent. When the new settings are missing,
		// VRDE is turned off. The address goes out only when VRDE is enabled and the address is
		// non-empty.
		if (vrdeSettings != null && vrdeSettings2 != null) {
			if (!new EqualsBuilder()
				.append(vrdeSettings.getEnabled(), vrdeSettings2.getEnabled())
				.append(vrdeSettings.getAddress(), vrdeSettings2.getAddress())
				.isEquals()) {
				
				//  If either parameter changed, we should issue the VRDE, so just enable
				//  or disable it depending on the state set in the new vrdeSettings.
				changes.put("vrde", vrdeSettings2.isEnabled() ? "on" : "off");
				if (vrdeSettings2.isEnabled() && 
					vrdeSettings2.getAddress() != null &&
					!vrdeSettings2.getAddress().isEmpty()) {
					
					//  If the vrde is enabled and we have an address set, then use it.
					changes.put("vrdeaddress", vrdeSettings2.getAddress());
				}
			}
		} else if (vrdeSettings == null && vrdeSettings2 != null) {
			//  Value not set in the VM, so enable VRDE and set the new settings.
			changes.put("vrde", vrdeSettings2.isEnabled() ? "on" : "off");
			if (vrdeSettings2.isEnabled() && 
				vrdeSettings2.getAddress() != null &&
				!vrdeSettings2.getAddress().isEmpty()) {
				
				//  If the vrde is enabled and we have an address set, then use it.
				changes.put("vrdeaddress", vrdeSettings2.getAddress());
			}
		} else {
			//  No new settings, so just turn off VRDE.
			changes.put("vrde", "off");
		}
		
		// All VM-level changes go out as one modify call, and only when something differs.
		if (!changes.isEmpty()) {
			modifyVm(vm.getVirtualBoxId().toString(), changes);
		}

		final VirtualizationFacade facade = VirtualizationFacade.make();
		//  Remove all attached drives.
		//  Remove all storage controllers.
		for (final StorageControllerRASDItem controller : currentVm.getStorageControllers()) {
			//  Remove all disks for each controller.
			for (final VmDisk vmDisk : controller.getVmDisks()) {
				// Every current controller is emptied and removed, and the requested ones are
				// rebuilt below. Storage is therefore rewritten on every call, even when nothing
				// changed. Each detach puts an empty hdd drive on the disk's stored port, device
				// 0.
				final Map<String, String> settings = new HashMap<String, String>();
				settings.put("storagectl", controller.getStorageControllerType().getVboxDescription());
				settings.put("type", "hdd");
				settings.put("medium", "emptydrive");
				settings.put("port", Integer.toString(vmDisk.getPortNumber()));
				settings.put("device", "0");
				
				facade.storageAttach(vm.getVirtualBoxId().toString(), settings);
			}
			
			//  Remove the storage controller.
			final Map<String, String> changes2 = new HashMap<String, String>();
			changes2.put("remove", "");
			changes2.put("name", controller.getStorageControllerType().getVboxDescription());
			storageCtl(vm.getVirtualBoxId().toString(), changes2);
		}
		
		//  Add all storage controllers from the VM.
		//  Attach all storage controllers as specified.
		for (final StorageControllerRASDItem controller : vm.getStorageControllers()) {
			//  Add it to the machine.
			final Map<String, String> changes2 = new HashMap<String, String>();
			// Controllers are added and addressed by their description name. Disks attach at a
			// port equal to their position in the controller's list, not their stored port number,
			// and always on device 0.
			changes2.put("name", controller.getStorageControllerType().getVboxDescription());
			changes2.put("add", controller.getStorageControllerType().getVboxManageValue());
			changes2.put("controller", controller.getStorageControllerSubtype().getVboxManageValue());
			changes2.put("bootable", controller.getBootable() ? "on" : "off");
			storageCtl(vm.getVirtualBoxId().toString(), changes2);
			
			int diskIndex = 0;
			for (final VmDisk vmDisk : controller.getVmDisks()) {
				final String diskPort = Integer.toString(diskIndex++);
				final Map<String, String> settings = new HashMap<String, String>();
				// A mount point ending in ".iso" attaches the image path as a DVD. A disk without
				// an image UUID becomes an empty hdd slot. Otherwise the UUID is attached as the
				// medium.
				if (vmDisk.getMountPoint() != null && vmDisk.getMountPoint().endsWith(".iso")) {
					//  ISO file is attached to this controller.
					settings.put("storagectl", controller.getStorageControllerType().getVboxDescription());
					settings.put("type", "dvddrive");
					settings.put("medium", vmDisk.getDiskImagePath());
					settings.put("port", diskPort);
					settings.put("device", "0");
				} else if (vmDisk.getDiskImageUUID() == null) {
					settings.put("storagectl", controller.getStorageControllerType().getVboxDescription());
					settings.put("type", "hdd");
					settings.put("medium", "emptydrive");
					settings.put("port", diskPort);
					settings.put("device", "0");
				} else {
					// The controller name here comes from the disk's own storageController, so
					// that field must be set on every disk that has a UUID.
					settings.put("storagectl", vmDisk.getStorageController().getStorageControllerType().getVboxDescription());
					settings.put("type", "hdd");
					settings.put("medium", vmDisk.getDiskImageUUID().toString());
					settings.put("port", diskPort);
					settings.put("device", "0");
				}
				
				facade.storageAttach(vm.getVirtualBoxId().toString(), settings);
			}
		}
		
		// Saving happens only after all modify, detach and attach calls succeeded. A
		// VirtualizationException above leaves the configuration unsaved.
		if (saveConfiguration) {
			saveCurrentConfiguration(vm.getVirtualBoxId().toString());
		}
	}
	
	
	/**
	 * Method to save the current configuration of a VM so it is retained
	 * when the VM is reloaded.
	 * @param vmId The VM id.
	 * @throws VirtualizationException
	 */
	public void saveCurrentConfiguration(final String vmId) throws VirtualizationException {
		try {
			getDRRestClient().saveCurrentConfiguration(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Errors.failed-to-save-configuration");
		}
	}

	public void createHd(final String vmId, final Long sizeInMB, final String useExistingFile)
			throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().createHD(vmId, sizeInMB, useExistingFile);
		} catch (final RestException re) {
			throw new VirtualizationException(re);
		}
	}

	public void storageCtl(final String vmId, final Map<String, String> changes) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().storageCtl(vmId, changes);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.UI.failed-to-update-vm-attributes-in-hypervisor");
		}
	}

	public void storageAttach(final String vmId, final Map<String, String> changes) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().storageAttach(vmId, changes);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.UI.failed-to-update-vm-attributes-in-hypervisor");
		}
	}

	public List<VMInfo> getVmList() throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().listVMs();
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-start-virtual-machine");
		}
	}
	
	
	/**
	 * Method to get the current number of VM's that are performing a DR.
	 * @return The number of VM's that are performing a DR.
	 */
	public int getDrVmCount() {
		//  Only process if this is a BSW build.
		if(!LicenseFacade.make().isBigSkyBuild()) {
			// Non Big Sky builds report zero without contacting VirtualBox.
			return 0;
		}
		
		//  Get the virtual machines and iterate over them to find those
		//  that are not internal.
		int count = 0;
		try {
			// VMs whose names start with the internal or verify-recovery-point prefixes are not
			// counted. A REST failure is logged, and the count so far is returned.
			for (final VMInfo vm : getRestClient().listVMs()) {
				if (!vm.getName().startsWith("__INTERNAL_VM")
					&&
					!vm.getName().startsWith("VM_VERIFY_RP")) {
					
					++count;
				}
				
			}
		} catch (final RestException re) {
			logger.error(re.getCause(), re.getMsgKey(), re.getVarArgs());
		}
		
		return count;
	}

	public Map<String, Map<String, String>> getAllVmAttributes() throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().getAllVmAttributes();
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
		}
	}

	public Map<String, String> getVmAttributes(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().getVmAttributes(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-start-virtual-machine");
		}
	}

	public void start(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().startVM(vmId);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-start-virtual-machine");
		}
	}

	public void stop(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().stopVM(vmId);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-stop-virtual-machine");
		}
	}

	public void control(final String vmId, final String command) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().controlVM(vmId, command);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-control-virtual-machine");
		}
	}

	public void reset(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().resetVM(vmId);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-restart-virtual-machine");
		}
	}

	public void pause(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().pauseVM(vmId);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-pause-virtual-machine");
		}
	}

	public void resume(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().resumeVM(vmId);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-resume-virtual-machine");
		}
	}

	public void deleteAndCleanup(
			final ActivitySource source,
			final String vmName,
			final UUID uuid)
			throws VirtualizationException {
		try {
			// The deletion is logged before any call is made. Unlike delete(), this method makes
			// no VM-controls check.
			LoggingFacade.getInstance().log(source, ActivityType.DELETED, uuid);
			
			CTLVMConfig vmConfig = new CTLVMConfig();
			vmConfig.setVmName(vmName);
			vmConfig.setVboxID(CDPServerFacade.make().translateUUID(uuid));
			//  Check if we need to delete the exported image file.
			if (!"".equals(getExtraVmData(uuid.toString(), "R1SoftImageExported"))) {
				// Any extra-data value other than the empty string, null included, deletes the
				// exported images before the VM is destroyed.
				deleteImageFile(uuid);
			}
			getDRRestClient().destroyVM(vmConfig);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-delete-virtual-machine");
		}
	}
	
	public void delete(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			// The id is parsed first. An id that is not a UUID makes the whole call return quietly
			// without deleting anything.
			final UUID vmUuid = UUID.fromString(vmId);
			//  Check if we need to delete the exported image file.
			if (!"".equals(getExtraVmData(vmId, "R1SoftImageExported"))) {
				deleteImageFile(vmUuid);
			}
			
			// Exported images go first, then the VM. The deleted event fires only if the VM is
			// still found in the cache afterwards.
			getRestClient().deleteVM(vmId);
			
			final VM vm = VirtualizationCache.getInstance().getVmByVirtualBoxId(vmUuid);
			if (vm == null) {
				//  Nothing to do.
				return;
			}
			final VMCacheEntry cacheEntry = 
					(VMCacheEntry)VirtualizationCache.getInstance().getCacheEntry(vm);
			if (cacheEntry != null) {
				EventFacade.make().fireVmDeleted(cacheEntry);
			}
		} catch (final UUIDFormatException ufe) {
			//  The vmId was not a valid format of uuid.
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-delete-virtual-machine");
		}
	}

	public void importOvfFile(final String source) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().importVM(source);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-delete-virtual-machine");
		}
	}

	public String getShowVmInfoOutput(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().getShowVmInfoOutput(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
		}
	}

	public String getExtraVmData(final String vmId, final String key) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().getVmData(vmId, key);
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
		}
	}

	public void setExtraVmData(final String vmId, final String key, final String value) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().setVmData(vmId, key, value);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.UI.failed-to-update-vm-attributes-in-hypervisor");
		}
	}

	public Map<String, String> getAllGuestProperties(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().getAllGuestProperties(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
		}
	}

	public Map<String, String> getAllExtraVmData(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().getAllVmData(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
		}
	}
	
	
	/**
	 * Method to get the DR status of a VM.
	 * @param vmId The VM id to check the status for.
	 * @param percentCompletePrecision The level of precision to use when setting the percent complete for the dr status.
	 * @return The DR status of the VM.
	 * @throws VirtualizationException
	 */
	public DRStatus getDrStatus(final String vmId, final int percentCompletePrecision) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			final DRStatus status = getDRRestClient().getDrStatus(vmId, percentCompletePrecision);
			
			return status;
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
		}
	}

	public void setAllExtraVmData(final String vmId, final Map<String, String> attributes)
			throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getRestClient().setAllVmData(vmId, attributes);
			
			//  Post an update event to the VirtualizationCache for the VM.
			postVmUpdate(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.UI.failed-to-update-vm-attributes-in-hypervisor");
		}
	}
	
	/**
	 * Method to schedule an export of a VM to an image file.  Will use the default
	 * virtualization path defined in the virtualization properties for the export location.
	 * @param vmId The virtual box id of the machine to export.
	 * @param vmName The name of the virtual machine to export.
	 * @param byInformation Information about who started the task.
	 * @return The task execution context for the schedule export.
	 * @throws VirtualizationException
	 */
	public TaskExecutionContext exportToImage(
			final UUID vmId,
			final String vmName,
			final TaskExecutedByInformation byInformation)
			throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		
		VirtualizationProperties virtualizationProperties;
		try {
			virtualizationProperties = CDPServerFacade.make().getVirtualizationProperties();
		} catch (final IOException ioe) {
			throw new VirtualizationException(ioe, "Messages.could-not-load-virtualization-properties-file");
		}
		
		try {
			// Export needs a configured default export path. An empty or missing path fails before
			// any task is scheduled.
			if (virtualizationProperties.getDefaultExportPath() == null
				||
				virtualizationProperties.getDefaultExportPath().isEmpty()) {
				
				//  Raise an exception, the default export path has not been set.
				throw new VirtualizationException("Messages.could-not-load-virtualization-properties-file",
													"Messages.failed-to-export-vm-as-an-image");
			}
			
			return TaskFacade.make().scheduleExportToImage(vmId, virtualizationProperties.getDefaultExportPath(),
					null, byInformation);
		} catch (final PersistenceException pe) {
			throw new VirtualizationException(pe, "Messages.failed-to-export-vm-as-an-image");
		} catch (final TaskException te) {
			throw new VirtualizationException(te, "Messages.failed-to-export-vm-as-an-image");
		}
	}
	
	
	/**
	 * Method to schedule an export of a recovery point to an image file.
	 * @param diskSafeId The id of the disk safe the recovery point belongs to.
	 * @param vmName The name of the virtual machine.
	 * @param ramSize The memory size for the virtual machine.
	 * @param vrdpPort The VRDP port for the virtual machine.
	 * @param request The RecoveryPointToImageRequest for the export.
	 * @param byInformation Information about who started the task.
	 * @return The task execution context for the schedule export.
	 * @throws VirtualizationException
	 */
	public TaskExecutionContext exportRecoveryPointToImage(
			final UUID diskSafeId,
			final String vmName,
			final String ramSize,
			final String vrdpPort,
			final RecoveryPointToImageRequest request,
			final TaskExecutedByInformation byInformation)
			throws VirtualizationException {
		
		try {
			return TaskFacade.make().scheduleExportRecoveryPointToImage(diskSafeId,  vmName, ramSize, vrdpPort, request, byInformation);
		} catch (final PersistenceException pe) {
			throw new VirtualizationException(pe, "Messages.failed-to-export-recovery-point-to-image");
		} catch (final TaskException te) {
			throw new VirtualizationException(te, "Messages.failed-to-export-recovery-point-to-image");
		}
	}
	
	
	/**
	 * Method to schedule the creation of an image from a recovery point.
	 * @param diskSafeId The id of the disk safe the recovery point belongs to.
	 * @param recoveryPointId The id of the recovery point to export.
	 * @param outPath The output path for the image.
	 * @param byInformation Information about who started the task.
	 * @return The task execution context for the schedule export.
	 * @throws VirtualizationException
	 */
	public TaskExecutionContext createRecoveryPointToImage(
			final UUID diskSafeId,
			final Long recoveryPointId,
			final String outPath,
			final TaskExecutedByInformation byInformation)
			throws VirtualizationException {
		
		try {
			return TaskFacade.make().scheduleCreateRecoveryPointImage(diskSafeId, recoveryPointId, outPath, byInformation);
		} catch (final PersistenceException pe) {
			throw new VirtualizationException(pe, "Messages.failed-to-export-recovery-point-to-image");
		} catch (final TaskException te) {
			throw new VirtualizationException(te, "Messages.failed-to-export-recovery-point-to-image");
		}
	}
	
	
	/**
	 * Method to delete an OVA file.
	 * @param vmId The id of the VM the OVA is associated to.
	 * @param ovaFile The path of the OVA file to delete.
	 */
	public void deleteOvaFile(final UUID vmId, final String ovaFile) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		
		//  First, delete the file.
		FileUtils.delete(ovaFile);
		
		//  Now, remove the reference to it from the all vm data.
		if (vmId != null) {
			// The file is deleted before the metadata is touched, whether or not vmId is given.
			// Only the first extra-data entry whose value equals the path is cleared, by setting
			// it to null.
			final Map<String, String> metadata = getAllExtraVmData(vmId.toString());
			for (final Map.Entry<String, String> attribute : metadata.entrySet()) {
				if (ovaFile.equals(attribute.getValue())) {
					//  We found the key.
					setExtraVmData(vmId.toString(), attribute.getKey(), null);
					break;
				}
			}
		}
	}


	/**
	 * Method to delete the exported image files of a VM.
	 * @param vmId The id of the VM the image files are associated to.
	 */
	public void deleteImageFile(final UUID vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();

		final DRClient client = new DRClient(CDPServerFacade.make().getCtlCommunicationURL(),
				CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));
		try {
			client.deleteExportedVirtualDisks(vmId.toString());

		} catch (final RestException re) {
			throw new VirtualizationException(re);
		}

	}

	public void validateCpusReservedForServer(final Integer reservedCpuCount)
										throws VirtualizationException {
		if (reservedCpuCount == null) {
			throw new VirtualizationException("Messages.cpu-limit-must-be-specified");
		}
		if (reservedCpuCount < 0) {
			throw new VirtualizationException("Messages.cpu-count-cannot-be-less-than-zero");
		}
		
		final Sigar sigar = new Sigar();
		int cpuCount;
        try {
        	cpuCount = sigar.getCpuList().length;
		} catch (final SigarException se) {
			throw new VirtualizationException(se, "Messages.could-not-validate-reserved-cpu-count");
		}
		
		// One CPU is always left for the server. For example, with 8 CPUs the largest accepted
		// reservation is 7.
		if (reservedCpuCount > (cpuCount - 1)) {
			throw new VirtualizationException("Messages.cpu-count-cannot-be-greater-than", cpuCount -1);
		}
	}
	
	public void validateMemoryReservedForServer(final Integer reservedMemoryAmount)
															throws VirtualizationException {
		if (reservedMemoryAmount == null) {
			throw new VirtualizationException("Messages.reserved-memory-amount-must-be-specified");
		}
		if (reservedMemoryAmount < 0) {
			throw new VirtualizationException("Messages.reserved-memory-amount-cannot-be-less-than-zero");
		}
		
		long freeMemory;
		try {
        	final Sigar sigar = new Sigar();
        	// Total physical memory is converted from bytes to megabytes. For example, 17179869184
        	// bytes gives 16384 MB.
        	freeMemory = (sigar.getMem().getTotal() / 1024) / 1024;
		} catch (final SigarException se) {
			throw new VirtualizationException(se, "Messages.could-not-validate-reserved-memory-amount");
		}
		
		// At least 1 MB is left unreserved. For example, with 16384 MB the largest accepted value
		// is 16383.
		if (reservedMemoryAmount > (freeMemory - 1)) {
			throw new VirtualizationException("Messages.reserved-memory-amount-cannot-be-greater-than",
					(freeMemory - 1));
		}
	}
	
	public void validateMaxCpusPerVm(final Integer maxCpusPerVm) throws VirtualizationException {
		if (maxCpusPerVm == null) {
			throw new VirtualizationException("Messages.cpu-limit-must-be-specified");
		}
		
		if (maxCpusPerVm < 1) {
			throw new VirtualizationException("Messages.cpu-limit-cannot-be-less-than-1");
		}
		
		final Sigar sigar = new Sigar();
		int cpuCount;
        try {
        	cpuCount = sigar.getCpuList().length;
		} catch (final SigarException se) {
			throw new VirtualizationException(se, "Messages.could-not-validate-cpu-limit");
		}
		
		// The accepted range is 1 to the host CPU count, inclusive.
		if (maxCpusPerVm > cpuCount) {
			throw new VirtualizationException("Messages.cpu-limit-cannot-be-greater-than", cpuCount);
		}
	}
	
	public void validateMaxMemoryPerVm(final Integer maxMemoryAmount) throws VirtualizationException {
		if (maxMemoryAmount == null) {
			throw new VirtualizationException("Messages.memory-limit-must-be-specified");
		}
		
		if (maxMemoryAmount < 1) {
			throw new VirtualizationException("Messages.memory-limit-cannot-be-less-than-1");
		}
		
		long freeMemory;
		try {
        	final Sigar sigar = new Sigar();
        	freeMemory = (sigar.getMem().getTotal() / 1024) / 1024;
		} catch (final SigarException se) {
			throw new VirtualizationException(se, "Messages.could-not-validate-memory-limit");
		}
		
		// The accepted range is 1 to total memory in MB, inclusive.
		if (maxMemoryAmount > freeMemory) {
			throw new VirtualizationException("Messages.memory-limit-cannot-be-greater-than",
					freeMemory);
		}
	}
	
	protected String getCTLURL() {
		return CDPServerFacade.make().getCtlCommunicationURL();
	}

	/**
	 * A new client is built on every call, so the current CTL URL and edition flag apply each
	 * time.
	 */
	protected VBoxClient getRestClient() {
		return new VBoxClient(getCTLURL(),
				CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));
	}
	
	protected DRClient getDRRestClient() {
		return new DRClient(getCTLURL(),
				CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_BIG_SKY_CLOUD_EDITION_CHECK));
	}

	/**
	 * Controls are refused when the null user passes the not-Big-Sky-edition check. Every guarded
	 * method therefore works only on the Big Sky edition.
	 */
	protected void checkVirtualMachineControlsEnabled() throws VirtualizationException {
		if (CDPServerFacade.make().userHasFeatureAccess(null, CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)) {
			throw new VirtualizationException("Messages.virtual-machine-controls-are-not-enabled-on-this-server");
		}
	}
	
	
	/**
	 * Method to update the migration status of the VM in the virtualization cache.
	 * This will post an event so that the clients are updated with information on
	 * an VM cache change.
	 * @param vmId The VirtualBox id of the VM to update the migration status for.
	 * @param migrationStatus The migration status to set for the VM.
	 */
	public void forceVmMitrationStatus(final String vmId, final MigrationStatus migrationStatus) {
		//  Parse the UUID from the string passed.
		UUID vmUuid;
		// Invalid ids and VMs missing from the cache are ignored silently. Unlike postVmUpdate,
		// the event fires whenever the status is set, without calling update().
		try {
			vmUuid = UUID.fromString(vmId);
		} catch (final UUIDFormatException ufe) {
			//  Just return, no VM id to update.
			return;
		}
		
		final VM vm = VirtualizationCache.getInstance().getVmByVirtualBoxId(vmUuid);
		if (vm == null) {
			//  Nothing to do.
			return;
		}
		final VMCacheEntry cacheEntry = 
				(VMCacheEntry)VirtualizationCache.getInstance().getCacheEntry(vm);
		if (cacheEntry == null) {
			//  Nothing to do.
			return;
		}
		
		//  Update the migration status for the VM.
		cacheEntry.updateMigrationStatus(migrationStatus);
		
		//  Post an event after the status update so that listeners see the new migration status.
		EventFacade.make().fireVmUpdated(cacheEntry);
	}
	
	
	/**
	 * Method to post an update event for a virtual machine to the VirtualizationCache.
	 * @param vmId VirtualBox id of the virtual machine to update.
	 */
	protected void postVmUpdate(final String vmId) {
		//  Parse the UUID from the string passed.
		UUID vmUuid;
		// An id that is not a UUID, or a VM the cache does not know, is ignored without error.
		// Callers get no signal that nothing was refreshed.
		try {
			vmUuid = UUID.fromString(vmId);
		} catch (final UUIDFormatException ufe) {
			//  Just return, no VM id to update.
			return;
		}
		
		//  Now, lookup the VM by virtual box id.
		final VM vm = VirtualizationCache.getInstance().getVmByVirtualBoxId(vmUuid);
		if (vm == null) {
			//  Nothing to do.
			return;
		}
		
		//  We found one, so just push out an update for it.
		postVmUpdate(vm);
	}
	
	
	/**
	 * Method to post an update event for a virtual machine to the VirtualizationCache.
	 * @param vm The VM data to post.
	 */
	protected void postVmUpdate(final VM vm) {
		
		if (vm == null) {
			//  Nothing to do.
			return;
		}
		
		try {
			final VMCacheEntry cacheEntry = 
					(VMCacheEntry)VirtualizationCache.getInstance().getCacheEntry(vm);
			// Listeners are told only when update() reports a change. A CacheUpdateException is
			// swallowed and no event is sent.
			if (cacheEntry == null) {
				//  Nothing to do.
				return;
			}
			//  Update the entry.
			if (cacheEntry.update()) {
				//  Post an event so that listeners see the updated VM.
				EventFacade.make().fireVmUpdated(cacheEntry);
			}
		} catch (final CacheUpdateException e) {
			//  Ignore failed cache updates.
		}

	}
	
	
	/**
	 * Method to map the showvminfo output and the DalraLin specific extra data of the machine
	 * into a VM entity.
	 * @param vmId The VM id.
	 * @return The vm as represented in the response.
	 * @throws VirtualizationException
	 */
	public VM getVmFromShowVmInfo(final String vmId) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		
		try {
			final VBoxClient vBoxClient = getRestClient();
			
			final String machineInfo = vBoxClient.getShowVmInfoOutput(vmId, true);
			final VM virtuaBoxMachine = parseShowVmInfoOutput(machineInfo);
			
			//  Now, just get the extra data for the VM to add the DalraLin metadata.
			final Map<String,String> vmMetadata = vBoxClient.getAllVmData(vmId);
			// Every extra-data entry is copied into the VM before the known DalraLin keys are read
			// out one by one.
			virtuaBoxMachine.getVirtualBoxExtraData().putAll(vmMetadata);
			//  Get the server id, if it exists.
			if (vmMetadata.containsKey("R1SoftAgentID")) {
				//  Parse the UUID, wrapping in a try/catch.
				try {
					// A malformed agent id leaves the server id unset instead of failing the call.
					// The disk safe id, recovery point id and timestamp below follow the same
					// rule.
					virtuaBoxMachine.setServerId(
							UUID.fromString(vmMetadata.get("R1SoftAgentID"))
					);
				} catch (final UUIDFormatException ufe) {
					//  Nothing to do, just don't set the agent id.
				}
			}
			if (vmMetadata.containsKey("R1SoftServerName")) {
				virtuaBoxMachine.setServerName(vmMetadata.get("R1SoftServerName"));
			}
			if (vmMetadata.containsKey("R1SoftServerAddress")) {
				virtuaBoxMachine.setServerAddress(vmMetadata.get("R1SoftServerAddress"));
			}
			if (vmMetadata.containsKey("VMWorkState")) {
				virtuaBoxMachine.setDRWorkState(vmMetadata.get("VMWorkState"));
			}
			if (vmMetadata.containsKey("VMMigrationEnabled")) {
				// parseBoolean treats anything but "true", in any case, as false.
				virtuaBoxMachine.setVmMigrationEnabled(Boolean.parseBoolean(vmMetadata.get("VMMigrationEnabled")));
			}
			//  Extract the partition mapped JSON.
			if (vmMetadata.containsKey("R1SoftPartitions")) {
				final String jsonData = vmMetadata.get("R1SoftPartitions");
				if (jsonData != null && !jsonData.isEmpty()) {
					final ObjectMapper mapper = new ObjectMapper();
					//  Map the data to partition data for the disks in the VM.
					final Map<String,String> partitionsByDiskImage = new HashMap<String,String>();
					// The second map starts with the same contents as the first and loses each
					// disk id the VM attaches. What remains are partition sets for disks the VM
					// does not use.
					final Map<String,String> partitionsByDiskImage2 = new HashMap<String,String>();
					// Any exception, including a leftover key that is not a UUID, ends this step
					// silently. Mount points and unused disks already applied are kept.
					try {
						final VMDevicePartitionMap[] partitionList = 
								mapper.readValue(jsonData, VMDevicePartitionMap[].class);
						// Several entries for one disk id are joined by concatenating their
						// partitions' toString() output in array order.
						for (final VMDevicePartitionMap partition : Arrays.asList(partitionList)) {
							if (partitionsByDiskImage.containsKey(partition.getDiskID())) {
								partitionsByDiskImage.put(
										partition.getDiskID(),
										partitionsByDiskImage.get(partition.getDiskID()) + partition.getPartitions().toString());
								partitionsByDiskImage2.put(
										partition.getDiskID(),
										partitionsByDiskImage2.get(partition.getDiskID()) + partition.getPartitions().toString());
							} else {
								partitionsByDiskImage.put(partition.getDiskID(), partition.getPartitions().toString());
								partitionsByDiskImage2.put(partition.getDiskID(), partition.getPartitions().toString());
							}
						}
						
						//  Look up the images in the storage controllers, assign it the partition set.
						for (final StorageControllerRASDItem controller :
								virtuaBoxMachine.getStorageControllers()) {
							
							for (final VmDisk vmDisk : controller.getVmDisks()) {
								// Disks without an image UUID keep whatever mount point they
								// already had.
								if (vmDisk.getDiskImageUUID() != null) {
									if (partitionsByDiskImage.containsKey(vmDisk.getDiskImageUUID().toString())) {
										vmDisk.setMountPoint(
												partitionsByDiskImage.get(vmDisk.getDiskImageUUID().toString()));
									} else {
										// A disk with no partition data is labelled by its image
										// path, or by its UUID when the path is empty.
										String label;
										if (vmDisk.getDiskImagePath() != null &&
												!vmDisk.getDiskImagePath().isEmpty()) {
											label = vmDisk.getDiskImagePath();
										} else {
											label = vmDisk.getDiskImageUUID().toString();
										}
										vmDisk.setMountPoint(label);
									}
									if (partitionsByDiskImage2.containsKey(vmDisk.getDiskImageUUID().toString())) {
										partitionsByDiskImage2.remove(vmDisk.getDiskImageUUID().toString());
									}
								}
							}
						}
						
						//  Now, get the disks that are unmapped.
						for (final Map.Entry<String, String> entry : partitionsByDiskImage2.entrySet()) {
							// Leftover partition sets become unused VmDisks with only the UUID and
							// mount point set.
							final VmDisk vmDisk = new VmDisk();
							vmDisk.setDiskImageUUID(com.dalralin.backup.server.om.uuid.UUID.fromString(entry.getKey()));
							vmDisk.setMountPoint(entry.getValue());
							virtuaBoxMachine.getUnusedVmDisks().add(vmDisk);
						}
					} catch (final Exception ioe) {
						//  Ignore parse errors.
					}
				}
			}
			//  Pull the disk safe name and id.
			if (vmMetadata.containsKey("R1SoftDiskSafeId")) {
				//  Parse the UUID, wrapping in a try/catch.
				try {
					virtuaBoxMachine.setDiskSafeId(
							UUID.fromString(vmMetadata.get("R1SoftDiskSafeId"))
					);
				} catch (final UUIDFormatException ufe) {
					//  Nothing to do, just don't set the diskSafeId.
				}
			}
			if (vmMetadata.containsKey("R1SoftDiskSafeName")) {
				virtuaBoxMachine.setDiskSafeName(vmMetadata.get("R1SoftDiskSafeName"));
			}
			if (vmMetadata.containsKey("R1SoftRecoveryPointId")) {
				//  Parse the recovery point id, wrapping in a try/catch.
				try {
					virtuaBoxMachine.setRecoveryPointId(
							Long.parseLong(vmMetadata.get("R1SoftRecoveryPointId"))
					);
				} catch (final NumberFormatException nfe) {
					//  Nothing to do, don't set the recovery point id.
				}
			}
			if (vmMetadata.containsKey("R1SoftRecoveryPointTimestamp")) {
				//  Parse the timestamp, wrapping in a try/catch.
				try {
					// The stored timestamp is milliseconds since the epoch.
					virtuaBoxMachine.setRecoveryPointDate(
							new Date (
									Long.parseLong(vmMetadata.get("R1SoftRecoveryPointTimestamp"))
							)
					);
				} catch (final NumberFormatException nfe) {
					//  Nothing to do, don't set the recovery point timestamp.
				}
			}
			
			return virtuaBoxMachine;
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
		}
	}
	
	
	/**
	 * Method to parse out the output of a vboxmanage showvminfo command into a VM object
	 * which represents the general attributes of the VM.
	 * @param output Output of the showvminfo command to parse.
	 * @return The VM attributes representing the information for the vm.
	 */
	public VM parseShowVmInfoOutput(final String output) {
		final VM vm = new VM();
		// Matches name=value lines with optional quotes around either side. A value containing a
		// double quote does not match, and non-matching lines are ignored entirely.
		final Pattern matchNameValueLine = Pattern.compile("^[\"]?([^\"]+)[\"]?=[\"]?([^\"]+)[\"]?$");
		
		final List<String> lines = Arrays.asList(output.split("\\n"));
		final Iterator<String> lineIt = lines.iterator();
		
		//  Map to store controllers attached to the VM.  This map is keyed by the controller type.
		final Map<StorageControllerType, StorageControllerRASDItem> controllerMap = new HashMap<StorageControllerType, 
																						StorageControllerRASDItem>();
		//  Map to store the storage controller instances.  This map lets us set the controller type in the disks.
		final Map<Integer, StorageControllerType> storageControllerTypesByInstance = 
				new HashMap<Integer, StorageControllerType>();
		//  Map to store the nics associated to the machine, indexed by the nic instance.
		final Map<Integer, VirtualBoxNic> nicMap =
				new HashMap<Integer, VirtualBoxNic>();
		final Map<StorageControllerRASDItem, Map<Integer, VmDisk>> disksByStorageControllerAndPortMap =
				new HashMap<StorageControllerRASDItem, Map<Integer, VmDisk>>();
		
		while (lineIt.hasNext()) {
			final String line = lineIt.next();
			
			final Matcher matchNameValueLineResult = matchNameValueLine.matcher(line);
			if (matchNameValueLineResult.matches()) {
				final String attr = matchNameValueLineResult.group(1);
				final String value = matchNameValueLineResult.group(2);
				
				debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Processing attribute for VM: attr: "
						+ attr
						+ "; value: "
						+ value);
				
				if ("ostype".equals(attr)) {
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Attribute for VM matched guest OS pattern: "
							+ value);
					
					//  Match on the guest OS type pattern.
					vm.setOsType(
							VirtualBoxOsType.fromShowVmInfoString(value)
					);
				} else if ("name".equals(attr)) {
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Attribute for VM matched name pattern: "
							+ value);

					//  Match on the name pattern.
					vm.setVmId(value);
				} else if ("UUID".equals(attr)) {
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Attribute for VM matched UUID pattern: "
							+ value);
					
					//  Match on the UUID pattern.
					vm.setVirtualBoxId(com.dalralin.backup.server.om.uuid.UUID.fromString(value));
				} else if ("cpus".equals(attr)) {
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Attribute for VM matched cpus pattern: "
							+ value);
					//  Match on the cpu count pattern.
					vm.setCpuCount(Integer.parseInt(value));
				} else if ("memory".equals(attr)) {
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Attribute for VM matched memory pattern: "
							+ value);
					//  Match on the memory count pattern.
					vm.setMemoryAmount(Integer.parseInt(value));
				} else if ("VMState".equals(attr)) {
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Attribute for VM matched state pattern: "
							+ value);
					//  Match on the VM state pattern.
					vm.setState(VMState.fromShowVmInfoString(value));
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Parsed VM state: "
							+ vm.getState());
				} else if ("chipset".equals(attr)) {
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Attribute for VM matched chipset pattern: "
							+ value);
					//  Match on the chipset pattern.
					vm.setChipset(VirtualBoxChipsetType.fromVboxManageValue(value));
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Parsed chipset type: "
							+ vm.getChipset());
				} else if ("firmware".equals(attr)) {
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Attribute for VM matched firmware pattern: "
							+ value);
					//  Match on the firmware pattern.
					vm.setFirmware(VirtualBoxFirmwareType.fromVboxManageValue(value));
					debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Parsed firmware type: "
							+ vm.getFirmware());
				} else {
					// Lines not named above are tried against each pattern in turn. One line can
					// feed several patterns unless the storage controller or NIC branch continues
					// first.
					final Matcher isoMatchResult = ATTACHED_ISO_PATTERN.matcher(line);
					// ISO lines are recorded, then still fall through to the patterns below.
					if (isoMatchResult.matches()) {
						vm.getMountedISOs().add(
								new ISOInfo(
										isoMatchResult.group(1),
										Integer.parseInt(isoMatchResult.group(2)),
										Integer.parseInt(isoMatchResult.group(3)),
										isoMatchResult.group(4)
								)
						);
					}
					
					final Matcher storageControllerMatchResult = STORAGE_CONTROLLER_PATTERN.matcher(line);
					//  Process storage controller lines, matching with the storage controller pattern.
					if (storageControllerMatchResult.matches()
							&& storageControllerMatchResult.group(3) != null
							&& !storageControllerMatchResult.group(3).isEmpty()) {
						final String attributeName = storageControllerMatchResult.group(1);
						final int instanceId = Integer.parseInt(storageControllerMatchResult.group(2));
						final String attributeValue = storageControllerMatchResult.group(3);
						
						//  See if the storage controller type exists for the instance in the map.
						//  If not, add it.
						if (!storageControllerTypesByInstance.containsKey(instanceId)) {
							storageControllerTypesByInstance.put(
									instanceId,
									StorageControllerType.fromString(attributeValue)
							);
						}
						final StorageControllerType storageControllerType =
							storageControllerTypesByInstance.get(instanceId);
						
						//  See if the controller is in the map, if not, add it.
						if (!controllerMap.containsKey(storageControllerType)) {
							controllerMap.put(storageControllerType, new StorageControllerRASDItem());
						}
						
						if ("bootable".equals(attributeName)) {
							//  bootable pattern matched, see if it is on or off
							controllerMap.get(storageControllerType).setBootable(
									"on".equals(attributeValue) ? true : false
							);
							// Each recognised controller attribute ends processing of the line.
							continue;
						}
						
						if ("instance".equals(attributeName)) {
							//  instance pattern matched, set the instance id.
							controllerMap.get(storageControllerType).setInstanceId(
									Integer.parseInt(attributeValue)
							);
							continue;
						}
						
						if ("maxportcount".equals(attributeName)) {
							//  max port count pattern matched, set the max port count.
							controllerMap.get(storageControllerType).setMaxPortCount(
									Integer.parseInt(attributeValue)
							);
							continue;
						}
						
						if ("name".equals(attributeName)) {
							//  name pattern matched, set the description.
							controllerMap.get(storageControllerType).setDescription(
									attributeValue
							);
							continue;
						}
						
						if ("portcount".equals(attributeName)) {
							//  port count pattern matched, set the port count.
							controllerMap.get(storageControllerType).setPortCount(
									Integer.parseInt(attributeValue)
							);
							continue;
						}
						
						// A valid type line sets the subtype and overwrites the item's type with
						// the subtype's parent. The map key chosen from the instance's first line
						// stays as it was.
						if ("type".equals(attributeName)) {
							//  type pattern matched - but make sure we can determine it.
							final StorageControllerSubtype storageControllerSubtype =
								StorageControllerSubtype.fromShowVmInfoString(attributeValue);
							if (null != storageControllerSubtype) {
								controllerMap.get(storageControllerType).setStorageControllerSubtype(
										storageControllerSubtype);
								//  Set the parent type.
								controllerMap.get(storageControllerType).setStorageControllerType(
										storageControllerSubtype.getParentType()
								);
								continue;
							} else {
								logger.error("VirtualizationFacade: parseShowVmInfoOutput: Attribute for storage controller type matached but is invalid: "
										+ attributeValue);
								//  Can't do much with this controller, next.
								continue;
							}
						}
						
						//  Storage controller line handled, next.
						continue;
					}
					
					final Matcher nicMatchResult = NIC_PATTERN.matcher(line);
					//  Process NIC lines, matching to the nic pattern.
					if (nicMatchResult.matches()) {
						final String nicAttributeName = nicMatchResult.group(1);
						final int nicInstance = Integer.parseInt(nicMatchResult.group(2));
						final String nicAttributeValue = nicMatchResult.group(3);
						
						if (!nicMap.containsKey(nicInstance)) {
							nicMap.put(nicInstance, new VirtualBoxNic());
						}
						
						// The index is set on every NIC-pattern line. NICs created only by the
						// MAC, adapter or cable branches below never get one.
						nicMap.get(nicInstance).setIndex(nicInstance);
						
						// An empty attribute name means the line holds the NIC's mode. Among named
						// attributes only "type" is read; the rest are ignored.
						if (nicAttributeName == null || nicAttributeName.isEmpty()) {
							//  This is just the nic mode.
							nicMap.get(nicInstance).setMode(VirtualBoxNicMode.fromVboxManageValue(nicAttributeValue));
						} else if ("type".equals(nicAttributeName)) {
							//  This is the nic type.
							nicMap.get(nicInstance).setType(VirtualBoxNicType.fromVboxManageValue(nicAttributeValue));
						}
						
						//  NIC line handled, next.
						continue;
					}
					
					final Matcher storageControllerPortMatchResult = STORAGE_CONTROLLER_PORT_PATTERN.matcher(line);
					// Ports whose value is "none" are empty and are skipped. This branch does not
					// continue, so the line is still tried against the MAC, adapter, cable, VRDE
					// and description patterns below.
					if (storageControllerPortMatchResult.matches() && 
						!storageControllerPortMatchResult.group(5).equals("none")) {
						
						final String instanceName = storageControllerPortMatchResult.group(1);
						final String instanceParamName = storageControllerPortMatchResult.group(2);
						final int port = Integer.parseInt(storageControllerPortMatchResult.group(3));
						final String parameter = storageControllerPortMatchResult.group(5);
						
						//  Check if it is a attached disk image or ISO.
						final StorageControllerRASDItem storageController = 
								controllerMap.get(StorageControllerType.fromString(instanceName));
						// A port line is kept only if its controller was already built from
						// earlier lines. Port lines that come before their controller's lines are
						// dropped.
						if (storageController == null) {
							//  No storage controller to assign this disk to.
							continue;
						}
						if (!disksByStorageControllerAndPortMap.containsKey(storageController)) {
							//  Map the new storage controller.
							disksByStorageControllerAndPortMap.put(storageController, new HashMap<Integer,VmDisk>());
						}
						// The VmDisk for a port is created before the parameter name is checked. A
						// port whose only named parameter is not ImageUUID still yields a disk
						// with no controller, path or UUID.
						if (!disksByStorageControllerAndPortMap.get(storageController).containsKey(port)) {
							//  Map the new port for the storage controller.
							disksByStorageControllerAndPortMap.get(storageController).put(port, new VmDisk());
						}
							
						if (instanceParamName != null &&
							!instanceParamName.isEmpty()) {
	
							if ("ImageUUID".equals(instanceParamName)) {
								disksByStorageControllerAndPortMap.get(storageController).get(port).
									setStorageController(storageController);
								disksByStorageControllerAndPortMap.get(storageController).get(port).
									setDiskImageUUID(com.dalralin.backup.server.om.uuid.UUID.fromString(parameter));
							}
						} else {
							disksByStorageControllerAndPortMap.get(storageController).get(port).
								setStorageController(storageController);
							disksByStorageControllerAndPortMap.get(storageController).get(port).
								setDiskImagePath(parameter);
						}
					}
					
					final Matcher macMatchResult = MAC_ADDRESS_PATTERN.matcher(line);
					if (macMatchResult.matches()) {
						//  Store the MAC address on the correct nic instance.
						final int instance = Integer.parseInt(macMatchResult.group(1));
						
						if (!nicMap.containsKey(instance)) {
							nicMap.put(instance, new VirtualBoxNic());
						}
						nicMap.get(instance).setMacAddress(macMatchResult.group(2));
					}
					
					final Matcher bridgeAdapterMatchResult = BRIDGE_ADAPTER_PATTERN.matcher(line);
					if (bridgeAdapterMatchResult.matches()) {
						final int instance = Integer.parseInt(bridgeAdapterMatchResult.group(1));
						
						if (!nicMap.containsKey(instance)) {
							nicMap.put(instance, new VirtualBoxNic());
						}
						// Bridged and host-only adapter names share adapterString, so whichever
						// line comes later wins.
						nicMap.get(instance).setAdapterString(bridgeAdapterMatchResult.group(2));
					}
					
					final Matcher hostAdapterMatchResult = HOST_ONLY_ADAPTER_PATTERN.matcher(line);
					if (hostAdapterMatchResult.matches()) {
						final int instance = Integer.parseInt(hostAdapterMatchResult.group(1));
						
						if (!nicMap.containsKey(instance)) {
							nicMap.put(instance, new VirtualBoxNic());
						}
						nicMap.get(instance).setAdapterString(hostAdapterMatchResult.group(2));
					}
					
					final Matcher cableConnectedMatchResult = CABLE_CONNECTED_PATTERN.matcher(line);
					if (cableConnectedMatchResult.matches()) {
						final int instance = Integer.parseInt(cableConnectedMatchResult.group(1));
						
						if (!nicMap.containsKey(instance)) {
							nicMap.put(instance, new VirtualBoxNic());
						}
						// Only "on" counts as connected.
						nicMap.get(instance).setCableConnected("on".equals(cableConnectedMatchResult.group(2)) ? true : false);
					}
					
					final Matcher vrdeMatchResult = VRDE_PATTERN.matcher(line);
					if (vrdeMatchResult.matches()) {
						final String vrdeParameter = vrdeMatchResult.group(1);
						final String parameterValue = vrdeMatchResult.group(2);
						if (vrdeParameter == null || vrdeParameter.isEmpty()) {
							// An unnamed VRDE parameter is the on/off switch. Unknown auth types
							// are ignored, and other names are kept as properties only if they
							// match the property pattern.
							vm.getVrdeSettings().setEnabled("on".equals(parameterValue) ? true : false);
						} else {
							if ("authtype".equals(vrdeParameter)) {
								final VrdeAuthType authType = VrdeAuthType.fromVboxManageValue(parameterValue);
								if (authType != null) {
									vm.getVrdeSettings().setAuthType(authType);
								}
							} else if ("multicon".equals(vrdeParameter)) {
								vm.getVrdeSettings().setMultiConn("on".equals(parameterValue) ? true : false);
							} else if ("port".equals(vrdeParameter)) {
								vm.getVrdeSettings().setPort(Integer.parseInt(parameterValue));
							} else if ("reusecon".equals(vrdeParameter)) {
								vm.getVrdeSettings().setReuseConn("on".equals(parameterValue) ? true : false);
							} else if ("videochannel".equals(vrdeParameter)) {
								vm.getVrdeSettings().setVideoChannel("on".equals(parameterValue) ? true : false);
							} else {
								//  Must be one of the properties we happen to parse.
								final Matcher vrdeProperyMathResult = VRDE_PROPERTY_PATTERN.matcher(vrdeParameter + "=" + parameterValue);
								if (vrdeProperyMathResult.matches()) {
									final String vrdePropertyName = vrdeProperyMathResult.group(1);
									final String vrdePropertyValue = vrdeProperyMathResult.group(2);
									vm.getVrdeSettings().getProperties().put(vrdePropertyName, vrdePropertyValue);
								}
							}
						}
					}
					
					final Matcher descriptionStartMatchResult = DESCRIPTION_START_PATTERN.matcher(line);
					
					//  Process machine desctiption line where the DalraLin key / value pairs are delimited
					//  between double quotes.  There might be more than the initial line so process all
				 	//  lines that are under the description until we get to a line with a double quote
					//  at the end, indicating that is the end of the delimited description.
					if (descriptionStartMatchResult.matches()) {
						debug.debug("VirtualizationFacade: parseShowVmInfoOutput: Parsing VM description");
						
						boolean lastLine = false;
						String tempLine = descriptionStartMatchResult.group(1);
						// The description can span several lines. They are read from the same
						// iterator as the outer loop, so the outer loop never sees them as
						// attributes. A line ending in a double quote closes the description, and
						// that quote is stripped before splitting.
						while (!lastLine) {
							debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Parsing line: " + tempLine);
							
							//  Check that we do not have a last line flagged in the value.
							if (tempLine.endsWith("\"")) {
								lastLine = true;
								tempLine = tempLine.substring(0, tempLine.length() - 1);
							}
							
							// Only lines with exactly one '=' count as pairs. A value that itself
							// contains '=' splits into three parts and is skipped like a blank
							// line.
							final String[] keyValuePair = tempLine.split("=");
							if (keyValuePair.length != 2) {
								//  This was not a valid pair - empty lines, etc.  Move on to the next line.
								if (!lastLine && lineIt.hasNext()) {
									tempLine = lineIt.next();
								} else {
									lastLine = true;
								}
								continue;
							}
							
							debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Got a pair: key: "
									+ keyValuePair[0].trim()
									+ "; value: "
									+ keyValuePair[1].trim());
							
							// Process the key values we recognize.
							try {
								if ("diskSafeId".equals(keyValuePair[0].trim())) {
									debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Matched disk safe id parameter from description: '"
											+ keyValuePair[1].trim()
											+ "'");
									
									vm.setDiskSafeId(UUID.fromString(keyValuePair[1].trim()));
								} else if ("diskSafeName".equals(keyValuePair[0].trim())) {
									debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Matched disk safe name parameter from description: '"
											+ keyValuePair[1].trim()
											+ "'");
									
									vm.setDiskSafeName(keyValuePair[1].trim());
								} else if ("recoveryPointDate".equals(keyValuePair[0].trim())) {
									debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Matched recovery point date parameter from description: '"
											+ keyValuePair[1].trim()
											+ "'");
									
									vm.setRecoveryPointDate(new Date(Long.parseLong(keyValuePair[1].trim())));
								} else if ("recoveryPointId".equals(keyValuePair[0].trim())) {
									debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Matched recovery point id parameter from description: '"
											+ keyValuePair[1].trim()
											+ "'");
									
									vm.setRecoveryPointId(Long.parseLong(keyValuePair[1].trim()));
								} else if ("serverId".equals(keyValuePair[0].trim())) {
									debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Matched server id parameter from description: '"
											+ keyValuePair[1].trim()
											+ "'");
									
									vm.setServerId(UUID.fromString(keyValuePair[1].trim()));
								} else if ("serverName".equals(keyValuePair[0].trim())) {
									debug.trace("VirtualizationFacade: parseShowVmInfoOutput: Matched server name parameter from description: "
											+ keyValuePair[1].trim() + "'");
									
									vm.setServerName(keyValuePair[1].trim());
								}
							} catch (final NumberFormatException nfe) {
								debug.warn(nfe);
								//  Ignore the invalid parameter, next line.
							} catch (final UUIDFormatException ufe) {
								debug.warn(ufe);
								// We just have an invalid agent/disksafe id. Skip this one.
							}
							
							if (!lastLine && lineIt.hasNext()) {
								tempLine = lineIt.next();
							} else {
								lastLine = true;
							}
						}
					}
				}
			}
		}
		
		//  Load up the controller disk maps into the controllers and then the controllers into the VM.
		final List<StorageControllerType> controllerTypeOrder = new ArrayList<StorageControllerType>(controllerMap.keySet());
		// Enum sorting uses declaration order, so controllers come out in the order
		// StorageControllerType declares them, with ports in ascending number. Controllers without
		// disks are still added.
		Collections.sort(controllerTypeOrder);
		
		for (final StorageControllerType controllerType: controllerTypeOrder) {
			final StorageControllerRASDItem controller = controllerMap.get(controllerType);
			if (disksByStorageControllerAndPortMap.containsKey(controller)) {
				final List<Integer> storageControllerPortOrder =
						new ArrayList<Integer>(disksByStorageControllerAndPortMap.get(controller).keySet());
				Collections.sort(storageControllerPortOrder);
				
					for (final Integer port : storageControllerPortOrder) {
						controllerMap.get(controllerType).getVmDisks().add(disksByStorageControllerAndPortMap.
								get(controller).get(port));
					}
			}
			vm.getStorageControllers().add(controllerMap.get(controllerType));
		}
		
		//  Load up the nics.
		final List<Integer> nicIndexOrder = new ArrayList<Integer>(nicMap.keySet());
		// NICs go into the VM in ascending instance number. modifyVmAndSave relies on this when it
		// turns a list position into a 1-based slot.
		Collections.sort(nicIndexOrder);
		
		for (final Integer nicIndex : nicIndexOrder) {
			vm.getNics().add(nicMap.get(nicIndex));
		}
		
		return vm;
	}
	
	/**
	 * Method to get the defaults for settings for a default RESTful VBox based VirtualMachine with a specific OS.
	 * @param osType The OS for the returned defaults.
	 * @return Map containing the converted defaults to VBox parameter names with VBox acceptable values.
	 * @throws VirtualizationException.
	 */
	public Map<String, String> getDefaultOSSettings(final String osType) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getDRRestClient().getDefaultOSSettings(osType);
		} catch (final RestException e) {
			throw new VirtualizationException(e, "Messages.could-not-fetch-default-settings-for-the-virtual-machine-os");
		}
	}

	/**
	 * Method to claim a bare metal restore port for the BMR.
	 * @return Claimed port number for the BMR.
	 * @throws VirtualizationException
	 */
	public int claimBareMetalRestorePort() throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getDRRestClient().claimBMRPort();
		} catch (final RestException e) {
			throw new VirtualizationException(e, "Messages.could-not-claim-a-network-port-for-the-bare-metal-restore");
		}
	}
	
	/**
	 * Method to return the port used for the bare metal restore, making it available for reassignment.
	 * @param port The port number to return.
	 * @throws VirtualizationException.
	 */
	public void returnBareMetalRestorePort(final int port) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getDRRestClient().returnBMRPort(port);
		} catch (final RestException e) {
			throw new VirtualizationException(e, "Messages.could-not-return-the-network-port-claimed-for-the-bare-metal-restore");
		}
	}
	
	/**
	 * Method to claim a port for the remote console.
	 * @return Claimed port number for the remote console.
	 * @throws VirtualizationException
	 */
	public int claimRemoteConsolePort() throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getDRRestClient().claimVNCPort();
		} catch (final RestException e) {
			throw new VirtualizationException(e, "Messages.could-not-claim-a-network-port-for-the-remote-console");
		}
	}
	
	/**
	 * Method to return the port reserved for the remote console, making it available for reassignment.
	 * @param port The port number to return.
	 * @throws VirtualizationException.
	 */
	public void returnRemoteConsolePort(final int port) throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			getDRRestClient().returnVNCPort(port);
		} catch (final RestException e) {
			throw new VirtualizationException(e, "Messages.could-not-return-the-network-port-claimed-for-the-remote-console");
		}
	}
	
	/**
	 * Method to return a random password.
	 * @return A valid password.
	 * @throws VirtualizationException Thrown on restclient communication issues.
	 */
	public String getRandomPassword() throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getDRRestClient().getRandomPassword();
		} catch (final RestException e) {
			throw new VirtualizationException(e, "Messages.could-not-generate-a-random-password");
		}
	}
	
	
	/**
	 * Method to begin the process of doing a DR with a recovery point.
	 * @param source The source of the request.
	 * @param diskSafeId The disk safe id of the recovery point to reload.
	 * @param recoveryPointId The recovery point id of the recovery point to reload.
	 * @param exportSpec VMDK export spec for the DR.
	 * @return The response of the DR client for the created VM.
	 * @throws VirtualizationException thrown on communication issues between the API and RestClient.
	 */
	public String startDR(
			final ActivitySource source,
			final UUID diskSafeId,
			final long recoveryPointId,
			final VMDKExportSpec exportSpec)
                throws VirtualizationException {
		
		final DiskSafePointer diskSafe = DiskSafeFacade.make().getDiskSafePointerById( diskSafeId);
		final Agent agent = DiskSafeFacade.make().getAgentFromPossibleLTADiskSafe(diskSafe);
		if (agent == null) {
            throw new VirtualizationException("Messages.UI.invalid-agent");
		}
		// Uses the agent's hostname as the VM name, without auto start and with a zero timeout.
		return startDRExt(source, agent, diskSafeId, recoveryPointId, exportSpec, agent.getHostname(), false, 0);
	}

	/**
	 * Method to begin the process of doing a DR with a recovery point.
	 * @param source The source of the request.
	 * @param agent The agent to reload.
	 * @param diskSafeId The disk safe id of the recovery point to reload.
	 * @param recoveryPointId The recovery point id of the recovery point to reload.
	 * @param exportSpec VMDK export spec for the DR.
	 * @param vmName The VM name.
	 * @param autoStart Set as the test flag of the VM config.
	 * @param timeout Set as the test timeout of the VM config.
	 * @return The response of the DR client for the created VM.
	 * @throws VirtualizationException thrown on communication issues between the API and RestClient.
	 */
	public String startDRExt(
			final ActivitySource source,
			final Agent agent,
			final UUID diskSafeId,
			final long recoveryPointId,
			final VMDKExportSpec exportSpec,
			final String vmName,
			final boolean autoStart,
			final int timeout)
                throws VirtualizationException {
		
		if (diskSafeId == null) {
			throw new VirtualizationException("Messages.Main.invalid-disk-safe-id");
		}
		if (agent == null) {
			throw new VirtualizationException("Messages.UI.invalid-agent");
		}
		
		try {
			final DRObjectWrapper wrapper = new DRObjectWrapper();
			
			// create Internal recovery point object to be sent to CTL
			final DiskSafePointer diskSafe = DiskSafeFacade.make().getDiskSafePointerById(diskSafeId);
			String osType = agent.getLastKnownOsVersion();
			if (osType != null) {
				// Uppercased so the contains checks below match any case.
				osType = osType.trim().toUpperCase();
			}
			
			//  Get the base info.
			final CTLRecoveryPoint recoveryPoint = new CTLRecoveryPoint();
			recoveryPoint.setAgentID(CDPServerFacade.make().translateUUID(agent.getId()));
			recoveryPoint.setDiskSafeID(CDPServerFacade.make().translateUUID(diskSafeId));
			// The state is always sent as AVAILABLE. The device list holds every membership of the
			// recovery point, with its last known path, size and state.
			recoveryPoint.setState("AVAILABLE");
			recoveryPoint.setCreatedOnMillis(DiskSafeFacade.make().getRecoveryPointInfo(diskSafe,
					recoveryPointId).getCreatedOnTimestamp());
			recoveryPoint.setId(recoveryPointId);
			//  Get the members.
			final List<RecoveryPointMembership> members = DiskSafeFacade.make().getRecoveryPointMemberships(
					diskSafe.getId(),
					recoveryPointId
			);
			for (final RecoveryPointMembership member : members) {
				final CTLRecoveryPointDevice device = new CTLRecoveryPointDevice();
				device.setBackupType(member.getBackupType().toString());
				device.setContentType(member.getContentType().toString());
				device.setPath(member.getLastDevicePath());
				// Block size is sent only when the file system properties carry one.
				if (member.getLastFileSystemProperties() != null &&
					member.getLastFileSystemProperties().getBlockSize() != null) {
					
					device.setBlockSize(member.getLastFileSystemProperties().getBlockSize());
				}
				device.setSize(member.getLastDeviceSize());
				device.setState(member.getState().toString());
				device.setUniqueID(member.getUniqueID());
				
				recoveryPoint.getDevices().add(device);
			}
			
			wrapper.setRecoveryPoint(recoveryPoint);
			
			final CTLVMConfig vmconfig = new CTLVMConfig();
			vmconfig.setCpuCount(exportSpec.getCpuCount());
			// Memory arrives in megabytes and the config wants bytes. The cast to long comes
			// before the multiply so the product cannot overflow int. For example, 2048 MB gives
			// 2147483648 bytes, one past Integer.MAX_VALUE.
			vmconfig.setMaxMemory((long) exportSpec.getMemoryAmount() * 1024 * 1024);
			vmconfig.setOsType(VirtualizationConstants.VirtualBoxOsType.WINDOWS_OTHER_64.getVboxManageValue());
			vmconfig.setPassphrase(exportSpec.getEncryptionPassphrase());
			vmconfig.setBootDiskId(exportSpec.getBootDiskId());
			vmconfig.setFirmwareType(exportSpec.getFirmwareType().getVboxManageValue());
			vmconfig.setStorageControllerType(exportSpec.getStorageControllerType().getVboxManageValue());
			vmconfig.setVmName(vmName);
			vmconfig.setBridgedInterface(exportSpec.getBridgedInterface());
			if (exportSpec.getEncryptionKey() != null) {
				// The key bytes are Base64 encoded and carried as a US-ASCII string.
				final byte[] cipherKeyCoded = Base64.encodeBase64(exportSpec.getEncryptionKey().getCipherKeyValue());
				vmconfig.setEncryptionKey(new String(cipherKeyCoded, Charset.forName("US-ASCII")));
			}
			vmconfig.setTest(autoStart);
			vmconfig.setTestTimeout(timeout);

			//  Make sure the os is set correctly.
			if(exportSpec.getOsType() == null || VirtualBoxOsType.AUTO.equals(exportSpec.getOsType())) {
				// The OS is guessed only when the spec gives none or asks for AUTO. The agent's OS
				// string picks Linux or Windows, and "64" anywhere in it picks the 64-bit type.
				// For example, "UBUNTU X86_64" gives LINUX_OTHER_64. A string naming neither keeps
				// WINDOWS_OTHER_64.
				if (osType != null && osType.contains("LINUX")) {
					if(osType.contains("64")) {
						vmconfig.setOsType(VirtualizationConstants.VirtualBoxOsType.LINUX_OTHER_64.getVboxManageValue());
					} else {
						vmconfig.setOsType(VirtualizationConstants.VirtualBoxOsType.LINUX_OTHER_32.getVboxManageValue());
					}
				} else if (osType != null && osType.contains("WINDOWS")) {
					if(osType.contains("64")) {
						vmconfig.setOsType(VirtualizationConstants.VirtualBoxOsType.WINDOWS_OTHER_64.getVboxManageValue());
					} else {
						vmconfig.setOsType(VirtualizationConstants.VirtualBoxOsType.WINDOWS_OTHER_32.getVboxManageValue());
					}
				}
			}
			
			// NIC type, MAC and IP address are sent only with a bridged interface, and the IP
			// address is taken from the VRDP address.
			if (exportSpec.getBridgedInterface() != null) {
				vmconfig.setIpAddress(exportSpec.getVrdpAddress());
				vmconfig.setNicType(exportSpec.getNicType().getVboxManageValue());
				vmconfig.setMacAddress(exportSpec.getMacAddress());
			}
			
			//  Set the VRDP settings.
			vmconfig.setVrdpEnabled(exportSpec.getVrdpEnabled());
			vmconfig.setVrdpAddress(exportSpec.getVrdpAddress());

			// The complete wrapper is logged as CREATED before createVM2, so the log entry exists
			// even when creation fails.
			wrapper.setvMConfig(vmconfig);
			
			//  Log the details of the VM creation.
			LoggingFacade.getInstance().log(source, ActivityType.CREATED, wrapper);

			return getDRRestClient().createVM2(wrapper);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-initialize-virtual-machine");
		} catch (final DiskSafeException re) {
			throw new VirtualizationException(re, re.getMsgKey(), re.getVarArgs());
		}
	}
	
	
	public List<ImageFileDetail> getAllImageFiles() throws VirtualizationException {
		checkVirtualMachineControlsEnabled();

		final List<ImageFileDetail> imageFileDetailList = new ArrayList<ImageFileDetail>();

		try {
			final List<ExportedVirtualDisk> virtualDiskList = getDRRestClient().listExportedVirtualDisk();
			for (ExportedVirtualDisk vm : virtualDiskList) {
				// Only the file name is shown. The path is made absolute, so a relative path
				// resolves against the working directory.
				final File vmdkFile = new File(vm.getFile());
				final ImageFileDetail imageFile = new ImageFileDetail(vmdkFile.getName());
				imageFile.setSize(vm.getSize());
				imageFile.setVmId(new UUID(vm.getVmId()));
				imageFile.setVmName(vm.getVmName());
				imageFile.setFilepath(vmdkFile.getAbsolutePath());
				imageFileDetailList.add(imageFile);
			}

		} catch (final RestException e) {
			throw new VirtualizationException(e, "Messages.could-not-load-virtualization-properties-file");
		}

		return imageFileDetailList;
	}

	public List<ImageFileDetailExt> getAllImageFilesExt() throws VirtualizationException {
		checkVirtualMachineControlsEnabled();

		final List<ImageFileDetailExt> imageFileDetailList = new ArrayList<ImageFileDetailExt>();

		final AgentFacade agentFacade = AgentFacade.make();

		try {
			// Inject VMDK file details.
			final List<ExportedVirtualDisk> virtualDiskList = getDRRestClient().listExportedVirtualDisk();
			for (ExportedVirtualDisk vm : virtualDiskList) {
				final File vmdkFile = new File(vm.getFile());
				final ImageFileDetailExt imageFile = new ImageFileDetailExt(vmdkFile.getName());
				imageFile.setSize(vm.getSize());
				imageFile.setVmId(new UUID(vm.getVmId()));
				imageFile.setVmName(vm.getVmName());
				imageFile.setFilepath(vmdkFile.getAbsolutePath());

				// Each exported disk costs one extra-data request.
				final Map<String, String> allExportedVmData = getAllExtraVmData(vm.getVmId());
				try {
					// A missing or non-numeric timestamp is logged, and the date stays at the
					// epoch default.
					final Long recoveryPointTimestamp = Long.parseLong(
							allExportedVmData.get("R1SoftRecoveryPointTimestamp")
					);
					imageFile.setRecoveryPointDate(new Date(recoveryPointTimestamp));
				} catch (final NumberFormatException nfe) {
					logger.error(nfe, "Messages.attribute-name-is-invalid",
						"R1SoftRecoveryPointTimestamp");
				}
				try {
					// An agent that is not found keeps the default protected-machine label.
					final Agent agent = agentFacade.getAgentById(
							UUID.fromString(allExportedVmData.get("R1SoftAgentID")));
					if(agent != null) {
						imageFile.setProtectedMachine(agent.getDescription());
					}
				} catch (final UUIDFormatException ufe) {
					logger.error(ufe, "Messages.attribute-name-is-invalid",
							"R1SoftAgentID");
				}

				try {
					for (final ImageFileDetail image : getAllOvaFiles()) {
						final ImageFileDetailExt imageDetail = new ImageFileDetailExt(image.getFilename());
						imageDetail.setSize(image.getSize());
						imageDetail.setVmId(new UUID(image.getVmId()));
						imageDetail.setVmName(image.getVmName());
						imageDetail.setFilepath(image.getFilepath());
						imageFileDetailList.add(imageDetail);
					}

				} catch (final VirtualizationException verr) {
					logger.error(verr,  "Labels.UI.no-image-files-found");
				}

				imageFileDetailList.add(imageFile);
			}

		} catch (final RestException e) {
			throw new VirtualizationException(e, "Messages.could-not-load-virtualization-properties-file");
		}

		return imageFileDetailList;
	}

	/**
	 * Method to get a list of the OVA files exported from the VM's covered by the server.
	 * @return A list of the OVA files exported for VM's covered by the server.
	 * @throws VirtualizationException
	 */
	public List<ImageFileDetail> getAllOvaFiles() throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		
		//  The list will be indexed by the OVA file path, storing detail objects for the files.
		final Map<String,ImageFileDetail> ovaFiles = new HashMap<String,ImageFileDetail>();
		
		//  Attempt to get the default exports folder and read all files from it.
		VirtualizationProperties virtualizationProperties;
		try {
			virtualizationProperties = CDPServerFacade.make().getVirtualizationProperties();
		} catch (final IOException ioe) {
			throw new VirtualizationException(ioe, "Messages.could-not-load-virtualization-properties-file");
		}
		
		String targetPath = virtualizationProperties.getDefaultExportPath();
		if (targetPath == null) {
			return new ArrayList<ImageFileDetail>();
		}
		// A separator is appended so file names can be joined on directly.
		if (!targetPath.endsWith(System.getProperty("file.separator"))) {
			targetPath += System.getProperty("file.separator");
		}
		final File ovaTargetPath = new File(virtualizationProperties.getDefaultExportPath());
		// A missing or non-directory export path gives an empty list without querying any VM.
		if (ovaTargetPath.exists() && ovaTargetPath.isDirectory()) {
			for (final String ovaFile : ovaTargetPath.list()) {
				// Accepts any name ending in "ova", in any case.
				if (!ovaFile.toLowerCase().endsWith("ova")) {
					//  Not an OVA file.
					continue;
				}

				final File file = new File(targetPath + ovaFile);
				final ImageFileDetail ofile = new ImageFileDetail(file.getName());
				ofile.setFilepath(file.getAbsolutePath());
				if (file.exists() && !file.isDirectory()) {
					//  Set the file size.
					ofile.setSize(file.length());
				}
				
				// Files are keyed by absolute path. A VM's DalraLinOVAExport value must equal that
				// path exactly for the file to be linked.
				ovaFiles.put(ofile.getFilepath(), ofile);
			}
		
			// A file referenced by several VMs ends up with the last one listed.
			for (final VMInfo vm : getVmList()) {
				final String vmId = vm.getId();
				final UUID vmUuid;
				try {
					vmUuid = UUID.fromString(vmId);
				} catch (final UUIDFormatException ufe) {
					//  Invalid UUID, skip this VM.
					logger.warn(ufe, "Messages.invalid-uuid-string-encountered-while-parsing-vm-id", vmId);
					continue;
				}
				
				for (final Map.Entry<String, String> extraData : getAllExtraVmData(vmId).entrySet()) {
					if (!extraData.getKey().startsWith("R1SoftOVAExport")) {
						//  Not the attribute we are looking for.
						continue;
					}
					
					//  Check if it is in the list of OVA files.
					if (!ovaFiles.containsKey(extraData.getValue())) {
						//  File does not exist.
						continue;
					}
					
					ovaFiles.get(extraData.getValue()).setVmId(vmUuid);
					ovaFiles.get(extraData.getValue()).setVmName(vm.getName());
				}
			}
		}
		
		return new ArrayList<ImageFileDetail>(ovaFiles.values());
	}

	public List<FileMetaData> getAllISOs() throws VirtualizationException {
		try {
			// The ISO, mount and USB calls here make no VM-controls check.
			final SystemClient client = new SystemClient(CDPServerFacade.make().getCtlCommunicationURL());
			return client.getAllISOs();
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Errors.Metadata.Failed-to-get-iso-files");
		}
	}
	
	public List<VmDisk> getISOs() {
		final VBoxClient client = getRestClient();
		try {
			final List<VmDisk> result = new ArrayList<VmDisk>();
			for (final DVDInfo iso : client.listISOs()) {
				final VmDisk disk = new VmDisk();
				disk.setDiskImagePath(iso.getLocation());
				// Path and mount point both get the location. modifyVmAndSave attaches a disk as a
				// DVD when its mount point ends in ".iso".
				disk.setMountPoint(iso.getLocation());
				result.add(disk);
			}
			return result;
		} catch (final RestException re) {
			// A REST failure yields an empty list, the same as having no ISOs.
			return new ArrayList<VmDisk>();
		}
	}

	public void unMountISO(UnmountData unmountData) throws VirtualizationException {
		try {
			final SystemClient client = new SystemClient(CDPServerFacade.make().getCtlCommunicationURL());
			client.unMountISO(unmountData);
		} catch (final RestException re) {
			throw new VirtualizationException(re);
		}
	}

	public void mountISO(MountRequestData mountRequestData) throws VirtualizationException {
		try {
			final SystemClient client = new SystemClient(CDPServerFacade.make().getCtlCommunicationURL());
			client.mountISO(mountRequestData);
		} catch (final RestException re) {
			throw new VirtualizationException(re);
		}
	}
	
	
	/**
	 * Method to get secure console link.
	 * @param vmId The VM to get the link for.
	 * @param remoteIp The remote IP address to permit the console.
	 * @param timeout Timeout for how long to keep the console open.
	 * @return The secure console response.
	 * @throws VirtualizationException
	 */
	public GetSecureConsoleResponse getSecureConsoleLink(
			final String vmId,
			final String remoteIp,
			final Integer timeout)
					throws VirtualizationException {
		
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().getSecureConsoleLink(vmId, remoteIp, timeout);
		} catch (final RestException re) {
			throw new VirtualizationException(re, "Messages.could-not-establish-a-secure-link-with-the-remote-console");
		}
	}
	
	/**
	 * This Method will retrieve a check screenshot used on verification to obtain the current guest state.
	 * @param vmId The UUID of the VM to get the check screen for.
	 * @return The bytes of the screenshot.
	 */
	public byte[] getVerificationScreenshot(final String vmId)  throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().getVerificationScreenshot(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
		}
	}

	/**
	 * This Method will retrieve a screenshot of the VM to obtain the current guest state.
	 * @param vmId The UUID of the VM to get the screen for.
	 * @return The bytes of the screenshot.
	 */
	public byte[] getScreenshot(final String vmId)  throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getRestClient().getScreenshot(vmId);
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Messages.failed-to-retrieve-vm-attributes-from-hypervisor");
		}
	}
	
	public List<String> getDrErrors(final String diskSafeId)  throws VirtualizationException {
		checkVirtualMachineControlsEnabled();
		try {
			return getDRRestClient().getDrErrors(diskSafeId);
		} catch (final RestException re) {
			throw new VirtualizationException(re,
					"Errors.API.failed-to-get-dr-errors.");
		}
	}

	public List<Partition> getUSBPartitionList() throws VirtualizationException {
		final List<Partition> partitionlist = new ArrayList<Partition>();
		List<USBDisk> usbDiskList;
		final SystemClient client = new SystemClient(CDPServerFacade.make().getCtlCommunicationURL());
		try {
			usbDiskList = client.getUSBDisk();
		} catch (RestException e) {
			throw new VirtualizationException(e, "Messages.UI.could-not-get-usb-disk");
		}

		// A null disk list is treated as a failure with no cause.
		if (usbDiskList == null) {
			throw new VirtualizationException(null, "Messages.UI.could-not-get-usb-disk");
		}

		// Partitions are flattened in disk order.
		for (int i = 0; i < usbDiskList.size(); i++) {
			final List<Partition> partitions = usbDiskList.get(i).getPartitions();
			for (int y = 0; y < partitions.size(); y++) {
				partitionlist.add(partitions.get(y));
			}
		}
		return partitionlist;

	}
}

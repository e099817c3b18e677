/*
 * Builds an OVF descriptor for an exported virtual machine from the export spec and the exported
 * disks, and writes it to destDir as serverName plus ".ovf". run() first adds hardware items to
 * one OvfVirtualHardware: CPU, memory, a storage controller, an optional bridged Ethernet adapter,
 * then one disk drive per disk. Before the disks are added, the boot disk is moved to the front of
 * the disk list. The hardware, disk, file and network lists are then put into an OvfDescription,
 * which VirtualBoxUtil renders to text and the worker writes out.
 */
package com.dalralin.backup.server.worker;

import com.dalralin.backup.server.facade.VirtualBoxUtil;
import com.dalralin.backup.server.facade.VirtualBoxUtil.DiskDriveRASDItem;
import com.dalralin.backup.server.facade.VirtualBoxUtil.EthernetAdapterRASDItem;
import com.dalralin.backup.server.facade.VirtualBoxUtil.EthernetResourceSubType;
import com.dalralin.backup.server.facade.VirtualBoxUtil.OldOvfDisk;
import com.dalralin.backup.server.facade.VirtualBoxUtil.OvfDescription;
import com.dalralin.backup.server.facade.VirtualBoxUtil.OvfDisk;
import com.dalralin.backup.server.facade.VirtualBoxUtil.OvfFile;
import com.dalralin.backup.server.facade.VirtualBoxUtil.OvfNetwork;
import com.dalralin.backup.server.facade.VirtualBoxUtil.OvfOperatingSystem;
import com.dalralin.backup.server.facade.VirtualBoxUtil.OvfVirtualHardware;
import com.dalralin.backup.server.facade.VirtualBoxUtil.OvfVirtualSystem;
import com.dalralin.backup.server.facade.VirtualBoxUtil.StorageControllerRASDItem;
import com.dalralin.backup.server.facade.VirtualBoxUtil.VirtualCPURASDItem;
import com.dalralin.backup.server.facade.VirtualBoxUtil.VirtualMemoryRASDItem;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.task.DiskSafeExportTask.VMDKExportSpec;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

import mazz.i18n.LoggerFactory;

import org.apache.log4j.Logger;

public class WriteOVFFileWorker extends BaseWorker {

	protected final static mazz.i18n.Logger logger = LoggerFactory.getLogger(WriteOVFFileWorker.class);
	protected final static Logger debug = Logger.getLogger(WriteOVFFileWorker.class);
	protected String destDir;
	protected String serverName;
	protected VMDKExportSpec exportSpec;
	/**
	 * Copy of the caller's disk list; run() reorders this copy so that the boot disk comes first,
	 * and a LinkedList allows the push to the front.
	 */
	protected LinkedList<OldOvfDisk> ovfDisks = new LinkedList<OldOvfDisk>();
	protected OvfDescription ovfDescription;

	public WriteOVFFileWorker(TaskExecutionContext ctx, String destDir, String serverName, VMDKExportSpec exportSpec, List<OldOvfDisk> ovfDisks) {
		super(ctx);
		this.destDir = destDir;
		this.serverName = serverName;
		this.exportSpec = exportSpec;
		// addAll puts the caller's elements into this worker's own list, so the reordering in
		// run() leaves the caller's list order unchanged.
		this.ovfDisks.addAll(ovfDisks);
	}

	@Override
	public void run() throws WorkerException, InterruptedException {
		// construct virtual hardware
		OvfVirtualHardware ovfVirtualHardware = new OvfVirtualHardware();
		ovfVirtualHardware.setInfo("Virtual hardware requirements for a virtual machine");

		ovfVirtualHardware.getSystemAttributes().put("vssd:ElementName", "Virtual Hardware Family");
		// The virtual system itself uses instance id 0; every item below takes its id from
		// getNextInstanceId() at the moment it is built.
		ovfVirtualHardware.getSystemAttributes().put("vssd:InstanceId", Integer.toString(0));
		ovfVirtualHardware.getSystemAttributes().put("vssd:VirtualSystemIdentifier", serverName);
		ovfVirtualHardware.getSystemAttributes().put("vssd:VirtualSystemType", "vmx-6");

		// construct cpu settings
		ovfVirtualHardware.getItems().add(new VirtualCPURASDItem(exportSpec.getCpuCount() + " virtual CPU", "Number of virtual CPUs", ovfVirtualHardware.getNextInstanceId(), exportSpec.getCpuCount().intValue()).toItem());

		// construct memory settings
		ovfVirtualHardware.getItems().add(new VirtualMemoryRASDItem("MegaBytes", exportSpec.getMemoryAmount() + " MB of memory", "Memory Size", ovfVirtualHardware.getNextInstanceId(), exportSpec.getMemoryAmount().intValue()).toItem());

		// find an instance id
		int sataControllerInsanceId = ovfVirtualHardware.getNextInstanceId();

		// construct the storage controller item
		ovfVirtualHardware.getItems().add(new StorageControllerRASDItem(exportSpec.getStorageControllerType(), exportSpec.getStorageControllerSubtype(), 0, 0, exportSpec.getStorageControllerType().toString().toLowerCase() + "Controller0", exportSpec.getStorageControllerType().toString() + " Controller", sataControllerInsanceId).toItem());

		// construct the ethernet network
		List<OvfNetwork> ovfNetworks = new ArrayList<OvfNetwork>();
		// The network and its adapter are only added when a bridged interface is set, and the
		// adapter refers to that network by the name "Bridged". The network number is size()+1,
		// which is 1 because the list is still empty here.
		if (exportSpec.getBridgedInterface() != null) {
			// add a network named bridged
			ovfNetworks.add(new OvfNetwork(ovfNetworks.size() + 1, "Bridged", "Logical network used by this appliance."));
			// construct the ethernet adapter
			ovfVirtualHardware.getItems().add(new EthernetAdapterRASDItem(1, true, "Ethernet adapter on 'Bridged'", "Bridged", ovfVirtualHardware.getNextInstanceId(), null, EthernetResourceSubType.E1000).toItem());
		}

		// These local lists hold the output descriptors and shadow the field of the same name,
		// which holds the input disks.
		List<OvfDisk> ovfDisks = new ArrayList<OvfDisk>();
		List<OvfFile> ovfFiles = new ArrayList<OvfFile>();

		// find the boot disk

		OldOvfDisk bootDisk = null;
		// A linear search by content id; the first match wins.
		for (OldOvfDisk ovfDisk : this.ovfDisks) {
			if (exportSpec.getBootDiskId().equals(ovfDisk.getDiskContentId())) {
				bootDisk = ovfDisk;
				break;
			}
		}

		// A missing boot disk only raises a warning, and the disks then keep their input order.
		if (bootDisk == null) {
			assureAlertWarn("Messages.could-not-find-a-disk-to-use-as-the-virtual-machines-boot-disk", "Messages.a-disk-with-content-id-was-selected-as-the-boot-disk-but-is-not-present-in-the-exported-data", exportSpec.getBootDiskId());
		} else {
			// move the boot disk to the front
			this.ovfDisks.remove(bootDisk);
			// remove() followed by push() puts the boot disk at index 0, so it becomes file1,
			// vmdisk1 and drive address 1.
			this.ovfDisks.push(bootDisk);
		}

		// build files and disks lists
		int x = 1;
		for (OldOvfDisk ovfDisk : this.ovfDisks) {
			OvfFile ovfFile = new OvfFile(ovfFiles.size(), "file" + x, ovfDisk.getFileName(), ovfDisk.getCapacity());
			ovfFiles.add(ovfFile);

			// The disk refers to its file by the same "file" + x reference, so both names must be
			// built from the same x.
			OvfDisk disk = new OvfDisk(ovfDisks.size(), "vmdisk" + x, "file" + x, ovfDisk.getCapacity(), "http://www.vmware.com/specifications/vmdk.html#sparse");
			ovfDisks.add(disk);

			// attach the disk to the storage controller
			ovfVirtualHardware.getItems().add(new DiskDriveRASDItem(x, "disk" + x, "Disk Image", "/disk/vmdisk" + x, ovfVirtualHardware.getNextInstanceId(), sataControllerInsanceId).toItem());
			x++;
		}

		// create the ovf virtual system
		OvfVirtualSystem ovfSys = new OvfVirtualSystem();
		ovfSys.setDescription("A virtual machine");
		ovfSys.setId(serverName);
		// Without an OS type, no operating system section is set.
		if (exportSpec.getOsType() != null) {
			ovfSys.setOvfOperatingSystem(new OvfOperatingSystem(exportSpec.getOsType().getOvfId(), exportSpec.getOsType().getVboxDescription(), exportSpec.getOsType().getVboxManageValue()));
		}
		ovfSys.setOvfVirtualHardware(ovfVirtualHardware);

		// create the ovf description
		OvfDescription ovfDesc = new OvfDescription();
		ovfDesc.setOvfVirtualSystem(ovfSys);
		ovfDesc.setOvfDisks(ovfDisks);
		ovfDesc.setOvfFiles(ovfFiles);
		ovfDesc.setOvfNetworks(ovfNetworks);

		// open a stream to write the ovf file to
		File vmdkFile = new File(destDir, serverName + ".ovf");

		FileWriter stream = null;
		try {

			stream = new FileWriter(vmdkFile);
			// The whole descriptor is rendered into one string and written in a single call;
			// FileWriter replaces an existing file and uses the platform default charset.
			stream.write(new VirtualBoxUtil().getOvfString(ovfDesc));

		} catch (IOException e) {
			throw new AgentWorkerException(e, "Messages.failed-to-write-ovf-file-for-virtual-machine");
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					// A close failure is only logged, so it does not turn a finished write into a
					// failed task.
					logger.warn(e, "Messages.io-error-encountered-while-closing-output-stream");
				}
			}
		}
	}
}

/*
 * Rebuilds a backed-up machine from one recovery point as a new VirtualBox VM and restores the
 * recovery point into it. setUp copies the task instance data into an export spec. run then claims
 * a host port, creates the VM with blank disks and the boot ISO, and waits for the agent inside
 * it. Through that agent it recreates partition tables, then software RAID and LVM on Linux, and
 * maps filesystems and swap into a BareMetalRestoreSpec. That spec is scheduled as a separate task
 * and polled until done; on success the VM gets its final nic, after Windows-only repair work. The
 * stages share usedTargetDevicePaths, so each later stage skips the targets that earlier stages
 * claimed, and the order of the stages matters.
 */
package com.dalralin.backup.server.task;

import com.dalralin.GlobalUtil;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.decorator.Filesystem;
import com.dalralin.backup.server.disksafe.metadata.decorator.LVMVolumeGroup;
import com.dalralin.backup.server.disksafe.metadata.decorator.PartitionTable;
import com.dalralin.backup.server.disksafe.metadata.decorator.SoftwareRAIDArray;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.RaidLevel;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDeviceAttribute;
import com.dalralin.backup.server.facade.AgentException;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.BareMetalRestoreFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.TaskFacade;
import com.dalralin.backup.server.facade.VirtualizationConstants;
import com.dalralin.backup.server.facade.VirtualizationException;
import com.dalralin.backup.server.facade.VirtualizationFacade;
import com.dalralin.backup.server.om.entity.Agent.AgentOSType;
import com.dalralin.backup.server.om.entity.TaskState;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.TaskExecutionContext;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.backup.server.task.scheduler.TaskScheduler;
import com.dalralin.backup.server.worker.AgentAuthenticationWorker;
import com.dalralin.backup.server.worker.AgentRestoreFilesWorker;
import com.dalralin.backup.server.worker.AgentRunCommandWorker;
import com.dalralin.backup.server.worker.AgentRunCommandWorkerException;
import com.dalralin.backup.server.worker.AgentWorkerException;
import com.dalralin.backup.server.worker.BareMetalPostRestoreWorker;
import com.dalralin.backup.server.worker.SocketWorkerChannel;
import com.dalralin.backup.server.worker.WorkerException;

import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mazz.i18n.LoggerFactory;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.apache.log4j.Logger;

/**
 * Fields set in one step are read by later steps of run, so these methods expect to be called in
 * the order run uses.
 */
public class BareMetalRestoreToVmTask extends BaseDiskSafeTask {
    /**
     * The i18n logger takes message keys; the log4j logger below takes plain diagnostic strings
     * for debug and trace output.
     */
    protected static final mazz.i18n.Logger logger = LoggerFactory.getLogger(BareMetalRestoreToVmTask.class);
    protected static final org.apache.log4j.Logger debug = org.apache.log4j.Logger.getLogger(BareMetalRestoreToVmTask.class);

    private static final long serialVersionUID = 1L;

    /**
     * Pairs a recovery-point RAID array with the target device chosen for each of its members.
     * Active and spare members are kept in separate maps ordered by source device path. The same
     * path order decides the order of devices on the mdadm command line.
     */
    public static class MappedSoftwareRAIDArray implements Serializable{
        /** Serial version UID */
        private static final long serialVersionUID = 1L;

        SoftwareRAIDArray raidArray;
        /**
         * Keyed through the path comparator, so two members with the same device path would share
         * one entry.
         */
        Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> activeMembers = new TreeMap<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice>(RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
        Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> spareMembers = new TreeMap<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice>(RECOVERY_POINT_DEVICE_PATH_COMPARATOR);

        /**
         * Every member starts mapped to null, meaning "no target yet"; restoreSoftwareRaid fills
         * the values, and an array that still has a null value is skipped when commands are built.
         */
        public MappedSoftwareRAIDArray(SoftwareRAIDArray raidArray) {
            super();
            this.raidArray = raidArray;

            for(RecoveryPointDevice device : raidArray.getActiveMembers()){
                this.activeMembers.put(device, null);
            }
            for(RecoveryPointDevice device : raidArray.getSpareMembers()){
                this.spareMembers.put(device, null);
            }
        }
        /**
         * @return the raidArray
         */

        public SoftwareRAIDArray getRaidArray() {
            return raidArray;
        }
        /**
         * @param raidArray the raidArray to set
         */

        public void setRaidArray(SoftwareRAIDArray raidArray) {
            this.raidArray = raidArray;
        }
        /**
         * @return the activeMembers
         */

        public Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> getActiveMembers() {
            return activeMembers;
        }
        /**
         * @param activeMembers the activeMembers to set
         */

        public void setActiveMembers(Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> activeMembers) {
            this.activeMembers = activeMembers;
        }
        /**
         * @return the spareMembers
         */

        public Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> getSpareMembers() {
            return spareMembers;
        }
        /**
         * @param spareMembers the spareMembers to set
         */

        public void setSpareMembers(Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> spareMembers) {
            this.spareMembers = spareMembers;
        }

        /**
         * Linear scan of both maps; with a null argument this is true whenever any member is still
         * unmapped.
         */
        public boolean containsTarget(BareMetalRestoreFacade.TargetDevice target){
            return activeMembers.containsValue(target) || spareMembers.containsValue(target);
        }

        /**
         * Searches active members before spares. It calls equals on each value, so every member
         * must be mapped before this is used.
         */
        public RecoveryPointDevice getSourceDevice(BareMetalRestoreFacade.TargetDevice target){
            for(Map.Entry<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> entry : activeMembers.entrySet()){
                if(entry.getValue().equals(target)){
                    return entry.getKey();
                }
            }

            for(Map.Entry<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> entry : spareMembers.entrySet()){
                if(entry.getValue().equals(target)){
                    return entry.getKey();
                }
            }

            return null;
        }

        public BareMetalRestoreFacade.TargetDevice getSpareSource(BareMetalRestoreFacade.TargetDevice spare){
            for(Map.Entry<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> entry : spareMembers.entrySet()){
                if(entry.getValue().equals(spare)){
                    return entry.getValue();
                }
            }

            return null;
        }

        /**
         * Equality and the hash code use only the wrapped array; two wrappers of the same array
         * are equal whatever their member mappings hold.
         */
        @Override
        public boolean equals(Object o) {
            if(o == null){
                return false;
            }
            if(this == o) {
                return true;
            }
            if (getClass() != o.getClass()) {
                return false;
            }

            MappedSoftwareRAIDArray other = (MappedSoftwareRAIDArray) o;

            return new EqualsBuilder().
                    append(raidArray, other.raidArray).isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder().
                    append(raidArray).
                    toHashCode();
        }
    }
    /**
     * Pairs a recovery-point LVM volume group with the target device chosen for each physical
     * volume. The physical volumes are ordered by source path and seeded with null, the same
     * convention as the RAID wrapper.
     */
    public static class MappedLVMVolumeGroup implements Serializable{
        /** Serial version UID */
        private static final long serialVersionUID = 1L;

        protected LVMVolumeGroup volumeGroup;
        protected Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> physicalVolumes = new TreeMap<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice>(RECOVERY_POINT_DEVICE_PATH_COMPARATOR);

        public MappedLVMVolumeGroup(LVMVolumeGroup volumeGroup) {
            super();
            this.volumeGroup = volumeGroup;

            // A null value marks a physical volume without a target; restoreLogicalVolumes skips
            // the whole group if any value is still null when commands are generated.
            for(RecoveryPointDevice device : volumeGroup.getPhysicalVolumes()){
                this.physicalVolumes.put(device, null);
            }
        }
        /**
         * @return the volumeGroup
         */

        public LVMVolumeGroup getVolumeGroup() {
            return volumeGroup;
        }
        /**
         * @param volumeGroup the volumeGroup to set
         */

        public void setVolumeGroup(LVMVolumeGroup volumeGroup) {
            this.volumeGroup = volumeGroup;
        }
        /**
         * @return the physicalVolumes
         */

        public Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> getPhysicalVolumes() {
            return physicalVolumes;
        }
        /**
         * @param physicalVolumes the physicalVolumes to set
         */

        public void setPhysicalVolumes(Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> physicalVolumes) {
            this.physicalVolumes = physicalVolumes;
        }

        /**
         * Linear search over the mapped values; a null argument matches any unmapped physical
         * volume.
         */
        public boolean containsTarget(BareMetalRestoreFacade.TargetDevice target){
            return physicalVolumes.containsValue(target);
        }

        /**
         * Calls equals on each mapped value, so all physical volumes must already have a target.
         */
        public RecoveryPointDevice getSourceDevice(BareMetalRestoreFacade.TargetDevice target){
            for(Map.Entry<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> entry : physicalVolumes.entrySet()){
                if(entry.getValue().equals(target)){
                    return entry.getKey();
                }
            }

            return null;
        }

        /**
         * Only the volume group takes part in equality and hashing, not the physical-volume
         * mappings.
         */
        @Override
        public boolean equals(Object o) {
            if(o == null){
                return false;
            }
            if(this == o) {
                return true;
            }
            if (getClass() != o.getClass()) {
                return false;
            }

            MappedLVMVolumeGroup other = (MappedLVMVolumeGroup) o;

            return new EqualsBuilder().
                    append(volumeGroup, other.volumeGroup).isEquals();
        }

        @Override
        public int hashCode() {
            return new HashCodeBuilder().
                    append(volumeGroup).
                    toHashCode();
        }
    }

    /**
     * Orders devices with null devices first, then null paths, then by String.compareTo on the
     * path. That is character order, so "/dev/sda" < "/dev/sda1" < "/dev/sdb", and "/dev/sd10"
     * sorts before "/dev/sd2". As a TreeMap comparator it also defines key identity: equal paths
     * mean the same key.
     */
    public static final Comparator<RecoveryPointDevice> RECOVERY_POINT_DEVICE_PATH_COMPARATOR = new Comparator<RecoveryPointDevice>(){
        @Override
        public int compare(RecoveryPointDevice arg0, RecoveryPointDevice arg1) {
            if (arg0 == null && arg1 != null){
                return -1;
            } else if (arg0 != null && arg1 == null){
                return 1;
            } else if(arg0 == null && arg1 == null){
                return 0;
            }

            if(arg0.getDevicePath() == null && arg1.getDevicePath() != null){
                return -1;
            } else if(arg0.getDevicePath() != null && arg1.getDevicePath() == null){
                return 1;
            } else if(arg0.getDevicePath() == null && arg1.getDevicePath() == null){
                return 0;
            }

            return arg0.getDevicePath().compareTo(arg1.getDevicePath());
        }
    };

    /**
     * Same ordering rule as the device comparator, applied to partition tables. It fixes both the
     * VM disk attach order and the restore order, so the two follow the same path order.
     */
    public static final Comparator<PartitionTable> PARTITION_TABLE_DEVICE_PATH_COMPARATOR = new Comparator<PartitionTable>(){
        @Override
        public int compare(PartitionTable arg0, PartitionTable arg1) {
            if (arg0 == null && arg1 != null){
                return -1;
            } else if (arg0 != null && arg1 == null){
                return 1;
            } else if(arg0 == null && arg1 == null){
                return 0;
            }

            if(arg0.getDevicePath() == null && arg1.getDevicePath() != null){
                return -1;
            } else if(arg0.getDevicePath() != null && arg1.getDevicePath() == null){
                return 1;
            } else if(arg0.getDevicePath() == null && arg1.getDevicePath() == null){
                return 0;
            }

            return arg0.getDevicePath().compareTo(arg1.getDevicePath());
        }
    };

    /**
     * Same null-first, then path-order rule for RAID arrays; it decides the order in which mdadm
     * commands are issued.
     */
    public static final Comparator<SoftwareRAIDArray> SOFTWARE_RAID_ARRAY_DEVICE_PATH_COMPARATOR = new Comparator<SoftwareRAIDArray>(){
        @Override
        public int compare(SoftwareRAIDArray arg0, SoftwareRAIDArray arg1) {
            if (arg0 == null && arg1 != null){
                return -1;
            } else if (arg0 != null && arg1 == null){
                return 1;
            } else if(arg0 == null && arg1 == null){
                return 0;
            }

            if(arg0.getDevicePath() == null && arg1.getDevicePath() != null){
                return -1;
            } else if(arg0.getDevicePath() != null && arg1.getDevicePath() == null){
                return 1;
            } else if(arg0.getDevicePath() == null && arg1.getDevicePath() == null){
                return 0;
            }

            return arg0.getDevicePath().compareTo(arg1.getDevicePath());
        }
    };

    /**
     * Same rule for volume groups; pvcreate and vgcreate commands are emitted group by group in
     * this order.
     */
    public static final Comparator<LVMVolumeGroup> VOLUME_GROUP_DEVICE_PATH_COMPARATOR = new Comparator<LVMVolumeGroup>(){
        @Override
        public int compare(LVMVolumeGroup arg0, LVMVolumeGroup arg1) {
            if (arg0 == null && arg1 != null){
                return -1;
            } else if (arg0 != null && arg1 == null){
                return 1;
            } else if(arg0 == null && arg1 == null){
                return 0;
            }

            if(arg0.getDevicePath() == null && arg1.getDevicePath() != null){
                return -1;
            } else if(arg0.getDevicePath() != null && arg1.getDevicePath() == null){
                return 1;
            } else if(arg0.getDevicePath() == null && arg1.getDevicePath() == null){
                return 0;
            }

            return arg0.getDevicePath().compareTo(arg1.getDevicePath());
        }
    };

    /**
     * Same rule for filesystems; it decides which filesystem gets first pick of equal-sized target
     * devices.
     */
    public static final Comparator<Filesystem> FILESYSTEM_DEVICE_PATH_COMPARATOR = new Comparator<Filesystem>(){
        @Override
        public int compare(Filesystem arg0, Filesystem arg1) {
            if (arg0 == null && arg1 != null){
                return -1;
            } else if (arg0 != null && arg1 == null){
                return 1;
            } else if(arg0 == null && arg1 == null){
                return 0;
            }

            if(arg0.getDevicePath() == null && arg1.getDevicePath() != null){
                return -1;
            } else if(arg0.getDevicePath() != null && arg1.getDevicePath() == null){
                return 1;
            } else if(arg0.getDevicePath() == null && arg1.getDevicePath() == null){
                return 0;
            }

            return arg0.getDevicePath().compareTo(arg1.getDevicePath());
        }
    };

    /**
     * Keys read from the task instance data in setUp.
     */
    public static final String RECOVERY_POINT_ID_KEY = "recoveryPointID";

    public static final String EXPORT_PATH_KEY = "exportPath";
    public static final String OS_TYPE_KEY = "osType";
    public static final String CPU_COUNT_KEY = "cpuCount";
    public static final String MEMORY_AMOUNT_KEY = "memoryAmount";
    public static final String BOOT_DISK_KEY = "bootDisk";
    public static final String STORAGE_CONTROLLER_TYPE_KEY = "storageControllerType";
    public static final String STORAGE_CONTROLLER_SUBTYPE_KEY = "storageControllerSubtype";
    public static final String NETWORKING_KEY = "networking";
    public static final String MAC_ADDRESS_KEY = "macAddress";
    public static final String VRDP_ENABLED_KEY = "vrdpEnabled";
    public static final String CHIPSET_TYPE_KEY = "chipset";
    public static final String FIRMWARE_TYPE_KEY = "firmware";
    public static final String NIC_TYPE_KEY = "nicType";

    /**
     * Accepts layouts such as "near=2", "offset=3" or "far=2"; restoreSoftwareRaid turns a match
     * into the first letter plus the count, so "far=2" becomes "f2".
     */
    private static final Pattern RAID_LAYOUT_PATTERN = Pattern.compile("^(near|offset|far)=(\\d+)$");

    /**
     * ISO attached as the VM's DVD; the agent the task talks to runs from it.
     */
    private static final String BOOT_MEDIA_STORAGE_LOCATION = "/opt/dalralin/files/serverbackup-bootcd-agent.iso";

    /**
     * Each attempt is followed by a 5 second wait, so waitForAgent gives up after at least ten
     * minutes.
     */
    protected static final int CHECK_FOR_AGENT_ATTEMPTS = 120;

    /**
     * Mount point for the restored Windows boot volume inside the agent environment.
     */
    protected static final String BASE_WINDOWS_MOUNT = "/mnt/windows";

    protected static final String WINDOWS_REPAIR_SCRIPT_NAME= "windows_boot_repair.py";
    protected static final String INSTALL_VBOX_DRIVERS_SCRIPT_NAME = "install_vbox_drivers.bat";
    /**
     * Files copied into the restored Windows agent's bin directory; the install script is among
     * them and is later run by name.
     */
    protected static final String[] VBOX_DRIVER_INSTALL_FILES = new String[]{
        "vbox_drivers_cert.cer",
        INSTALL_VBOX_DRIVERS_SCRIPT_NAME,
        "VBoxWindowsAdditions-amd64.exe",
        "VBoxWindowsAdditions-x86.exe"
    };
    /**
     * Its output is scanned line by line for a "AGENT_PATH:value" line.
     */
    protected static final String WINDOWS_BOOT_REPORT_COMMAND = "python /tmp/windows_boot_report.py -d " + BASE_WINDOWS_MOUNT;
    protected static final String WINDOWS_BOOT_REPORT_AGENT_PATH = "AGENT_PATH";
    /**
     * Run in order through one channel; only the second template has a %s, filled with
     * targetBootDevicePath by String.format. The other templates pass through format unchanged,
     * because format ignores surplus arguments.
     */
    protected static final String[] WINDOWS_REPAIR_COMMANDS = new String[]{
        "mkdir " + BASE_WINDOWS_MOUNT,
        "mount %s " + BASE_WINDOWS_MOUNT,
        "apt-get -y install chntpw python-setuptools",
        "easy_install pexpect",
        "python /tmp/" + WINDOWS_REPAIR_SCRIPT_NAME + " -d " + BASE_WINDOWS_MOUNT,
        "umount " + BASE_WINDOWS_MOUNT
    };

    /**
     * File name of the server public key that doWindowsPostRestoreWork restores into the agent's
     * conf/server.allow directory.
     */
    protected static final String PUBLIC_KEY_NAME = "serverkey.pem";
    protected static final String PUBLIC_KEY_ORIGIN = GlobalUtil.configDir + "/" + "rsa_pub.pem";
    protected static final String PUBLIC_KEY_TARGET = GlobalUtil.getScriptsDir() + "/" + PUBLIC_KEY_NAME;


    /**
     * Raw task instance data; setUp reads it and also copies it into the context data.
     */
    protected Map<String, Serializable> taskInstanceData;
    /**
     * Settings for the VM and for the restore steps; setUp fills it from the task instance data.
     */
    protected DiskSafeExportTask.VMDKExportSpec exportSpec = new DiskSafeExportTask.VMDKExportSpec();
    /**
     * -1 until setUp has run.
     */
    protected long recoveryPointId = -1;
    protected String exportPath;
    protected String restoreToHostname;
    protected Agent restoreToAgent;
    /**
     * -1 means no port was claimed; the finally block of run returns the port only when this has
     * changed.
     */
    protected int restoreToPort = -1;
    protected int remoteConsolePort;
    /**
     * Set by createVm; run later uses it to stop, modify and restart the VM.
     */
    protected UUID vmId;
    /**
     * Set only when the remote console is on and a console port was claimed.
     */
    protected String vncPassword;
    /**
     * Target device paths already written by an earlier stage. Partition tables, RAID, LVM and
     * filesystem mapping each add to it, and each later stage leaves those paths out of its
     * candidate targets.
     */
    protected Set<String> usedTargetDevicePaths = new HashSet<String>();
    protected BareMetalRestoreSpec bareMetalRestoreSpec;
    /**
     * Context of the scheduled restore task; it stays null if scheduling fails.
     */
    protected TaskExecutionContext bareMetalRestoreContext;
    /**
     * Target path matched to the boot filesystem; null if no match was found, in which case the
     * Windows repair commands are not run.
     */
    protected String targetBootDevicePath;

    public BareMetalRestoreToVmTask(TaskExecutionContext ctx) {
        super(ctx);
    }

    /**
     * The task instance data holds the values as their boxed types. The recovery point ID must be
     * present, because it is unboxed into a long. The storage controller type and boot disk
     * entries are required as well. Enum names must match exactly, or valueOf throws.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected void setUp() throws TaskException {
        super.setUp();
        // Loads the data map for this task instance from the task facade.
        taskInstanceData = TaskFacade.make().getTaskInstanceDataMap(ctx.getTaskInstance());

        recoveryPointId = (Long)taskInstanceData.get(RECOVERY_POINT_ID_KEY);
        exportPath = (String)taskInstanceData.get(EXPORT_PATH_KEY);
        exportSpec.setBootDiskId((String)taskInstanceData.get(BOOT_DISK_KEY));
        exportSpec.setCpuCount((Integer)taskInstanceData.get(CPU_COUNT_KEY));
        exportSpec.setMemoryAmount((Integer)taskInstanceData.get(MEMORY_AMOUNT_KEY));
        // The OS type is always set to AUTO; the OS_TYPE_KEY entry is not read.
        exportSpec.setOsType(VirtualizationConstants.VirtualBoxOsType.AUTO);
        exportSpec.setStorageControllerType(VirtualizationConstants.StorageControllerType.valueOf((String)taskInstanceData.get(STORAGE_CONTROLLER_TYPE_KEY)));
        exportSpec.setVrdpEnabled((Boolean)taskInstanceData.get(VRDP_ENABLED_KEY));

        // Chipset, firmware, NIC type, bridged interface, MAC address and controller subtype are
        // optional; when a key is absent, the spec keeps its own default.
        if(taskInstanceData.containsKey(CHIPSET_TYPE_KEY)){
            exportSpec.setChipsetType(VirtualizationConstants.VirtualBoxChipsetType.valueOf((String)taskInstanceData.get(CHIPSET_TYPE_KEY)));
        }

        if(taskInstanceData.containsKey(FIRMWARE_TYPE_KEY)){
            exportSpec.setFirmwareType(VirtualizationConstants.VirtualBoxFirmwareType.valueOf((String)taskInstanceData.get(FIRMWARE_TYPE_KEY)));
        }

        if(taskInstanceData.containsKey(NIC_TYPE_KEY)){
            exportSpec.setNicType(VirtualizationConstants.VirtualBoxNicType.valueOf((String)taskInstanceData.get(NIC_TYPE_KEY)));
        }

        if(taskInstanceData.containsKey(NETWORKING_KEY)){
            exportSpec.setBridgedInterface((String)taskInstanceData.get(NETWORKING_KEY));
        }

        if(taskInstanceData.containsKey(MAC_ADDRESS_KEY)){
            exportSpec.setMacAddress((String)taskInstanceData.get(MAC_ADDRESS_KEY));
        }

        if(taskInstanceData.containsKey(STORAGE_CONTROLLER_SUBTYPE_KEY)){
            exportSpec.setStorageControllerSubtype(VirtualizationConstants.StorageControllerSubtype.valueOf((String)taskInstanceData.get(STORAGE_CONTROLLER_SUBTYPE_KEY)));
        }

        // Copies the instance data into a new map before it becomes the context data, then
        // persists the execution context.
        Map<String, Serializable> ctxData = new HashMap<String, Serializable>();
        ctxData.putAll(taskInstanceData);
        setContextData(ctxData);
        saveTaskExecutionContext();
    }

    /**
     * Runs all the stages described above. Expected failures are turned into alerts and mark the
     * task as failed instead of being thrown. The claimed port is given back on every path out of
     * the method.
     */
    @Override
    public void run() throws InterruptedException {
        try{
            boolean success = true;
            try {
                setUp();
                // The disk safe must belong to an agent, because its OS type and description drive
                // later steps.
                if(this.agent == null){
                    success = false;
                    logError("Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent");
                }else{
                    // Claimed before the inner try so that the outer finally can always return it.
                    restoreToPort = VirtualizationFacade.make().claimBareMetalRestorePort();
                    boolean resourcesReserved = false;
                    try{
                        // Loopback address, because the VM's NAT rule forwards this host port to
                        // guest port 1167, where the agent in the VM is reached.
                        restoreToHostname = "127.0.0.1";
                        restoreToAgent = new Agent(restoreToHostname, restoreToPort);
                        // The disk safe metadata (dsmd) is read by every stage up to building the
                        // spec, and it is released in the finally block below before the restore
                        // task is scheduled.
                        openDiskSafe();

                        createVm();
                        waitForAgent();

                        // For encrypted disk safes the key is sent to the agent inside the VM
                        // before it reads any data.
                        if(encryptionKey != null){
                            setRunningStatusAndLogInfo("Messages.sending-encryption-key-to-server");
                            AgentFacade.make().createDiskSafeEncryptionKey(restoreToAgent, UUID.fromString(dsmd.getUuid()), encryptionKey, true, true);
                        }

                        // Partition tables go first, so that RAID, LVM and filesystem mapping see
                        // the partitions and can skip the whole disks already used.
                        restorePartitionTables();

                        // RAID and LVM are only rebuilt for Linux agents; Windows restores map
                        // filesystems straight onto volumes.
                        if(AgentOSType.LINUX.equals(agent.getAgentOSType())){
                            restoreSoftwareRaid();

                            restoreLogicalVolumes();
                        }

                        buildBareMetalRestoreSpec();

                        // Set only when every stage completed; any caught failure leaves it false,
                        // and then no restore task is scheduled.
                        resourcesReserved = true;
                    }catch(MetaDataException e){
                        alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs() );
                        success = false;
                    }catch(AgentWorkerException e){
                        alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs());
                        success = false;
                    }catch (AgentException e) {
                        alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs());
                        success = false;
                    }catch(DiskSafeException e){
                        alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs());
                        success = false;
                    }catch (WorkerException e) {
                        alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs());
                        success = false;
                    }finally{
                        returnDiskSafe();
                    }
                    if(resourcesReserved){
                        try{
                            launchBareMetalRestoreTask();

                            // A first 10 second wait before polling; wait releases this object's
                            // monitor, so a notify on the task ends it early.
                            synchronized(this){
                                wait(10000);
                            }
                            TaskScheduler scheduler = TaskScheduler.getInstance();
                            // Polls every 10 seconds while the scheduler still holds the restore
                            // task; when scheduling failed the context is null and the loop is
                            // skipped.
                            while(bareMetalRestoreContext != null && scheduler.contains(bareMetalRestoreContext)){
                                synchronized(this){
                                    wait(10000);
                                }
                            }
                        }catch (AgentException e) {
                            alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs());
                            success = false;
                        }catch(MetaDataException e){
                            alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs());
                            success = false;
                        }
                        // Re-reads the context by ID to get its final state; only FINISHED counts
                        // as success.
                        TaskExecutionContext restoreCtx = (bareMetalRestoreContext != null) ? TaskFacade.make().getTaskExecutionContextByID(bareMetalRestoreContext.getId()) : null;
                        if(restoreCtx != null && TaskState.FINISHED.equals(restoreCtx.getState())){
                            // Windows repair runs while the VM is still booted from the agent ISO
                            // with the temporary NAT nic.
                            if(AgentOSType.WINDOWS.equals(agent.getAgentOSType())){
                                doWindowsPostRestoreWork();
                            }

                            // replace the temporary NAT nic with the configured network settings
                            VirtualizationFacade vmFacade = VirtualizationFacade.make();
                            // The VM is stopped before its nic settings are changed and started
                            // again afterwards.
                            vmFacade.stop(vmId.toString());
                            
                            Map<String,String> nicSettings = new HashMap<String,String>();
                            // With a bridged interface such as "eth0": nic1=bridged,
                            // bridgeadapter1=eth0, the configured NIC type, and the configured MAC
                            // or "auto". Without one, the VM gets no network at all.
                            if(exportSpec.getBridgedInterface() != null){

                                nicSettings.put("nic1", "bridged");
                                nicSettings.put("nictype1", exportSpec.getNicType().getVboxManageValue());
                                
                                nicSettings.put("bridgeadapter1", exportSpec.getBridgedInterface());
                                nicSettings.put("macaddress1", (exportSpec.getMacAddress() != null) ? exportSpec.getMacAddress() : "auto");
                            } else {
                                nicSettings.put("nic1", "none");
                                nicSettings.put("macaddress1", "auto");    
                            }
                            
                            vmFacade.modifyVm(vmId.toString(), nicSettings);
                            vmFacade.start(vmId.toString());
                        }else{
                            // Reached when scheduling failed, the context could not be reloaded,
                            // or the restore ended in any state other than FINISHED.
                            alertError("Messages.failed-to-export-recovery-point-as-a-vm", "Messages.bare-metal-restore-did-not-complete-successfully");
                            success = false;
                        }
                    }
                }
            }catch(VirtualizationException e){
                // Failures from creating or controlling the VM, from setUp, and any metadata or
                // worker failures not caught above all end here.
                alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs());
                success = false;
            }catch(MetaDataException e){
                alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs());
                success = false;
            }catch(WorkerException e){
               alertErrorWithException(ctx, e, "Messages.failed-to-export-recovery-point-as-a-vm", e.getMsgKey(), e.getVarArgs());
               success = false;
            }catch(TaskException e){
                alertErrorWithException(e, "Messages.failed-to-export-recovery-point-as-a-vm", "Errors.unknown-task-error");
                success = false;
            }

            // Failures are recorded as an execution error rather than thrown.
            if(!success){
                this.setErrorDuringExecution(true);
            }
        }finally{
            // Runs even when an unchecked exception or an interrupt leaves the method.
            if(restoreToPort != -1){
                try {
                    VirtualizationFacade.make().returnBareMetalRestorePort(restoreToPort);
                }catch(VirtualizationException e){
                    logErrorException(e.getCause(), e.getMsgKey(), e.getVarArgs());
                }
            }
        }
    }

    /**
     * Returns false: this task is never put on a recurring schedule.
     */
    @Override
    public boolean scheduleable() {
        return false;
    }

    /**
     * Builds the VM from the recovery point's partition tables. Each table gets a blank VMDK of
     * the table's size, attached in device path order. The boot ISO goes on IDE port 1 device 1
     * and an empty floppy on its own controller. The VM is started so that it boots the ISO.
     */
    protected void createVm() throws VirtualizationException, MetaDataException{
        List<PartitionTable> partitionTables = dsmd.getPartitionTables(recoveryPointId);

        // IDE has four slots and the boot DVD takes port 1 device 1, so at most three disks fit.
        // Three tables use (0,0), (1,0) and (0,1); four are refused here.
        if( (VirtualizationConstants.StorageControllerType.IDE.equals(exportSpec.getStorageControllerType()) && partitionTables.size() >= 4) ){
            // virtualbox IDE controller can have 4 devices

            throw new VirtualizationException("Messages.too-many-devices-for-an-ide-storage-controller-not-creating-vm", partitionTables.size());
        }

        setRunningStatusAndLogInfo("Messages.setting-up-virtual-machine");

        VirtualizationFacade facade = VirtualizationFacade.make();

        // Named after the agent's description when there is one.
        vmId = UUID.fromString( facade.createVm(((agent != null) ? agent.getDescription() : "UnknownServer"), exportPath, true) );

        Map<String, String> vmSettings = new HashMap<String, String>();
        vmSettings.put("ostype", exportSpec.getOsType().getVboxManageValue());
        vmSettings.put("memory", Integer.toString(exportSpec.getMemoryAmount()));
        vmSettings.put("cpus", Integer.toString(exportSpec.getCpuCount()));
        vmSettings.put("ioapic", "on");
        vmSettings.put("chipset", exportSpec.getChipsetType().getVboxManageValue());
        vmSettings.put("firmware", exportSpec.getFirmwareType().getVboxManageValue());
        // The temporary NAT nic with a forwarding rule named "agent": with restoreToPort 5000 the
        // rule is "agent,tcp,,5000,,1167", host TCP 5000 to guest 1167.
        vmSettings.put("nic1", "nat");
        vmSettings.put("macaddress1", (exportSpec.getMacAddress() != null) ? exportSpec.getMacAddress() : "auto");
        vmSettings.put("natpf1", "agent,tcp,,"+restoreToPort+",,1167");

        // Disk before DVD: while the disks are blank the VM boots the agent ISO, and after the
        // restore the same boot order starts the restored system.
        vmSettings.put("boot1", "disk");
        vmSettings.put("boot2", "dvd");
        vmSettings.put("boot3", "none");
        vmSettings.put("boot4", "none");

        // If no console port or password can be had, an alert is raised and the VM is still
        // created, just without remote console settings.
        if(exportSpec.getVrdpEnabled()){
            try{
                int vncPort = facade.claimRemoteConsolePort();
                vncPassword = facade.getRandomPassword();
                vmSettings.put("vrde", "on");
                if(exportSpec.getVrdpAddress() != null){
                    vmSettings.put("vrdeaddress", exportSpec.getVrdpAddress());
                }
                vmSettings.put("vrdeport", Integer.toString(vncPort));
                vmSettings.put("vrdeauthtype", "null");
                vmSettings.put("vrdeproperty", "VNCPassword="+vncPassword);
            }catch(VirtualizationException e){
                alertErrorWithException(e.getCause(), "Messages.remote-console-access-will-be-unavailable-for-the-vm", e.getMsgKey(), e.getVarArgs());
            }

        }
        // Applied in one call, before any controller or disk exists.
        facade.modifyVm(vmId.toString(), vmSettings);
        // Sorted so that disks are attached in source path order, matching the order
        // restorePartitionTables uses.
        Collections.sort(partitionTables, PARTITION_TABLE_DEVICE_PATH_COMPARATOR);
        Map<String, String> storageCtlSettings = new HashMap<String, String>();
        // The name is the controller type's toString, upper-cased; storageAttach refers back to it
        // by the same name.
        storageCtlSettings.put("name", exportSpec.getStorageControllerType().toString().toUpperCase() + " Controller");
        storageCtlSettings.put("add", exportSpec.getStorageControllerType().getVboxManageValue());
        storageCtlSettings.put("bootable", "on");
        // A subtype is set only when its VBoxManage value is non-empty.
        if(exportSpec.getStorageControllerSubtype() != null && !exportSpec.getStorageControllerSubtype().getVboxManageValue().isEmpty()){
            storageCtlSettings.put("controller",exportSpec.getStorageControllerSubtype().getVboxManageValue());
        }

        // SATA gets one port per disk, with a minimum of 1 so a machine with no partition tables
        // still has a controller. SCSI is fixed at 16 and IDE at 2 ports of 2 devices each.
        switch(exportSpec.getStorageControllerType()){
            case IDE:
                storageCtlSettings.put("portcount", "2");
                break;
            case SCSI:
                storageCtlSettings.put("portcount", "16");
                break;
            case SATA:
                storageCtlSettings.put("portcount", Integer.toString( ((!partitionTables.isEmpty()) ? partitionTables.size() : 1) ));
                break;
            default:
                storageCtlSettings.put("portcount", "1");
        }

        facade.storageCtl(vmId.toString(), storageCtlSettings);

        // Next free attach slot; with IDE it steps (0,0), (1,0), (0,1), (1,1). Other controllers
        // move on one port per disk with device 0.
        int port = 0, device = 0;

        for(PartitionTable partitionTable : partitionTables){
            // One VMDK per partition table, named by the table's unique ID inside the export path.
            String vmdkFileName = exportPath + "/" + partitionTable.getUniqueID() + ".vmdk";
            facade.createHd(vmdkFileName, partitionTable.getDeviceSize(), "VMDK");

            Map<String, String> storageAttachSettings = new HashMap<String, String>();
            storageAttachSettings.put("storagectl", storageCtlSettings.get("name"));
            storageAttachSettings.put("type", "hdd");
            storageAttachSettings.put("medium", vmdkFileName);
            storageAttachSettings.put("port", Integer.toString(port));
            storageAttachSettings.put("device", Integer.toString(device));

            facade.storageAttach(vmId.toString(), storageAttachSettings);

            if(VirtualizationConstants.StorageControllerType.IDE.equals(exportSpec.getStorageControllerType())){
                // After a fourth IDE disk has been attached at (1,1) the next step throws; the
                // check at the top of the method keeps the count below that.
                if(port == 0 && device == 0){
                    port = 1;
                    device = 0;
                }else if(port == 1 && device == 0){
                    port = 0;
                    device = 1;
                }else if(port == 0 && device == 1){
                    port = 1;
                    device = 1;
                }else{
                    throw new VirtualizationException("Messages.too-many-devices-for-an-ide-storage-controller", partitionTables.size());
                }
            }else{
                port++;
            }
        }

        // On a non-IDE main controller the DVD needs its own IDE controller; on IDE it shares the
        // disks' controller at port 1 device 1.
        if(!VirtualizationConstants.StorageControllerType.IDE.equals(exportSpec.getStorageControllerType())){
            Map<String, String> storageCtlIDESettings = new HashMap<String, String>();
            storageCtlIDESettings.put("name", "IDE Controller");
            storageCtlIDESettings.put("add", VirtualizationConstants.StorageControllerType.IDE.getVboxManageValue());
            storageCtlIDESettings.put("bootable", "on");
            storageCtlIDESettings.put("portcount", "2");

            facade.storageCtl(vmId.toString(), storageCtlIDESettings);
        }
        // Attached last, to the slot the IDE stepping above never hands to a disk when three or
        // fewer disks are used.
        Map<String, String> storageAttachSettings = new HashMap<String, String>();
        storageAttachSettings.put("storagectl", "IDE Controller");
        storageAttachSettings.put("type", "dvddrive");
        storageAttachSettings.put("medium", BOOT_MEDIA_STORAGE_LOCATION);
        storageAttachSettings.put("port", "1");
        storageAttachSettings.put("device", "1");

        facade.storageAttach(vmId.toString(), storageAttachSettings);

        // Adds a floppy controller with an empty drive.
        Map<String, String> storageCtlFloppySettings = new HashMap<String, String>();
        storageCtlFloppySettings.put("name", "Floppy Controller");
        storageCtlFloppySettings.put("add", VirtualizationConstants.StorageControllerType.FLOPPY.getVboxManageValue());
        storageCtlFloppySettings.put("controller", VirtualizationConstants.StorageControllerSubtype.I82078.getVboxManageValue());
        storageCtlFloppySettings.put("bootable", "on");
        storageCtlFloppySettings.put("portcount", "1");

        facade.storageCtl(vmId.toString(), storageCtlFloppySettings);

        Map<String, String> storageAttachFloppySettings = new HashMap<String, String>();
        storageAttachFloppySettings.put("storagectl", "Floppy Controller");
        storageAttachFloppySettings.put("type", "fdd");
        storageAttachFloppySettings.put("medium", "emptydrive");
        storageAttachFloppySettings.put("port", "0");
        storageAttachFloppySettings.put("device", "0");

        facade.storageAttach(vmId.toString(), storageAttachFloppySettings);

        // Extra data records where the VM came from: agent, disk safe, recovery point ID and
        // creation time in epoch milliseconds. Keys are sorted because the map is a TreeMap.
        RecoveryPoint rp = dsmd.getRecoveryPoint(recoveryPointId);

        Map<String, String> extraData = new TreeMap<String, String>();
        extraData.put("R1SoftAgentID", agent.getId().toString());
        extraData.put("R1SoftServerName", agent.getDescription());
        extraData.put("R1SoftServerAddress", agent.getHostname());
        extraData.put("R1SoftDiskSafeId", diskSafePointer.getId().toString());
        extraData.put("R1SoftDiskSafeName", diskSafePointer.getDescription());
        extraData.put("R1SoftRecoveryPointId", Long.toString(recoveryPointId));
        extraData.put("R1SoftRecoveryPointTimestamp", Long.toString(rp.getCreatedOnTimestamp().getTime()));
        // Enables the CMPXCHG16B CPU instruction for the guest.
        extraData.put("VBoxInternal/CPUM/CMPXCHG16B", "1");
        // The console password is stored only when one was generated.
        if(vncPassword != null){
            extraData.put("DalraLinPCNV", vncPassword);
        }

        facade.setAllExtraVmData(vmId.toString(), extraData);

        setRunningStatusAndLogInfo("Messages.starting-virtual-machine");
        // Boots the VM; waitForAgent then polls until the agent on the ISO answers.
        facade.start(vmId.toString());
    }

    /**
     * Polls the agent inside the VM until authentication succeeds, up to CHECK_FOR_AGENT_ATTEMPTS
     * times with 5 seconds between attempts. It checks for interruption before and after each
     * attempt. On failure the AgentWorkerException it throws carries the last AgentException as
     * its cause; that cause is null if only AgentWorkerExceptions occurred.
     */
    protected void waitForAgent() throws AgentWorkerException,InterruptedException{
        setRunningStatusAndLogInfo("Messages.waiting-to-be-able-to-connect-to-agent");
        boolean agentIsOmmunicationg = false;
        int checkForAgentAttemptCount = 0;
        AgentWorkerException lastException = null;
        while(!agentIsOmmunicationg && checkForAgentAttemptCount < CHECK_FOR_AGENT_ATTEMPTS){
            checkInterrupt();
            checkForAgentAttemptCount++;

            SocketWorkerChannel channel = null;
            try{
                channel = new SocketWorkerChannel(restoreToAgent);
                channel.open();
                // A fresh channel per attempt; the finally below closes it even on success,
                // because the break leaves through that finally.
                AgentFacade.make().runAuthWorker(restoreToAgent, channel, false, true);
                agentIsOmmunicationg = true;
                break;
            }catch(AgentWorkerException e){
                // do nothing
            } catch (AgentException e) {
               // An AgentWorkerException is ignored as "not up yet", while an AgentException is
               // kept as the cause for the final error.
               lastException = new AgentWorkerException(e, "Errors.Main.could-not-authenticate-agent", restoreToAgent.getHostname());
            }finally{
                if(channel != null && channel.isOpen()){
                    try {
                        channel.close();
                    } catch (IOException e) {
                        // do nothing
                    }
                }
            }
            checkInterrupt();
            synchronized(this){
                wait(5000);
            }
        }
        if(!agentIsOmmunicationg){
            throw new AgentWorkerException(lastException, "Messages.UI.could-not-connect-to-agent");
        }
    }

    /**
     * Pairs each source partition table with a target device of exactly the same size and restores
     * the table onto it through the VM's agent. Sources are handled in path order and each takes
     * the first free match. For example, sources /dev/sda and /dev/sdb, both 10 GiB, against two
     * 10 GiB targets go to the first and second targets in the agent's listing order.
     */
    protected void restorePartitionTables() throws AgentException, MetaDataException{
        setRunningStatusAndLogInfo("Messages.restoring-partition-tables");
        debug.debug("BareMetalRestoreToVmTask: restorePartitionTables: Restoring all partition tables in recovery point");
        List<PartitionTable> partitionTables = dsmd.getPartitionTables(recoveryPointId);
        Collections.sort(partitionTables, PARTITION_TABLE_DEVICE_PATH_COMPARATOR);
        if(debug.isTraceEnabled()){
            for(PartitionTable partitionTable : partitionTables){
                debug.trace("BareMetalRestoreToVmTask: restorePartitionTables: Found partition table in recovery point: " + partitionTable.getDevicePath() + " (" + partitionTable.getUniqueID() + ")");
            }
        }
        List<BareMetalRestoreFacade.TargetDevice> targetDevices = new ArrayList<BareMetalRestoreFacade.TargetDevice>();
        Map<PartitionTable,BareMetalRestoreFacade.TargetDevice> restoreMap = new TreeMap<PartitionTable,BareMetalRestoreFacade.TargetDevice>(PARTITION_TABLE_DEVICE_PATH_COMPARATOR);

        // Device list from the agent in the VM, not from the original machine.
        List<Device> devices = getDevicesFromAgent();
        for(Device device : devices){
            debug.trace("BareMetalRestoreToVmTask: restorePartitionTables: Found device on agent: " + device.getLastDevicePath() + " (" + device.getUniqueID() + ")");
            targetDevices.add(new BareMetalRestoreFacade.TargetDevice(device));
        }

        debug.debug("BareMetalRestoreToVmTask: restorePartitionTables: Mapping source devices to targets");
        // Holds the targets already taken in this method, not the free ones.
        List<BareMetalRestoreFacade.TargetDevice> unmappedDevices = new ArrayList<BareMetalRestoreFacade.TargetDevice>();
        partitionTable_loop:
            for(PartitionTable partitionTable : partitionTables){
                String partitionTableDevicePath = partitionTable.getRecoveryPointDevice().getDevicePath();
                Long partitionTableDeviceSize = partitionTable.getRecoveryPointDevice().getDeviceSize();
                for(BareMetalRestoreFacade.TargetDevice device : targetDevices){
                    // Sizes are compared as Long objects with equals, so only an exact byte match
                    // counts and a larger disk is never chosen.
                    if(device.getLastDeviceSize().equals(partitionTableDeviceSize) && !unmappedDevices.contains(device)){
                       debug.trace("BareMetalRestoreToVmTask: restorePartitionTables: Matched source device to target: source: " + partitionTableDevicePath + " (" + partitionTable.getUniqueID() + "); target: " + device.getLastDevicePath() + " (" + device.getUniqueID() + ")");
                        restoreMap.put(partitionTable, device);
                        unmappedDevices.add(device);
                        continue partitionTable_loop;
                    }
                }
                // A source without a match is logged and skipped; the remaining tables are still
                // restored.
                if(!restoreMap.containsKey(partitionTable)){
                    logError("Messages.failed-to-find-a-suitable-target-device-for-source-device", partitionTableDevicePath, partitionTable.getUniqueID());
                }
            }

        debug.debug("BareMetalRestoreToVmTask: restorePartitionTables: Restoring partition tables");
        for(Map.Entry<PartitionTable,BareMetalRestoreFacade.TargetDevice> entry : restoreMap.entrySet()){
            setRunningStatusAndLogInfo("Messages.UI.restoring-partition-tables-from-device-to-device", entry.getKey().getDevicePath(), entry.getValue().getLastDevicePath());
            debug.debug("BareMetalRestoreToVmTask: restorePartitionTables: Restoring "+entry.getKey().getDevicePath()+" to "+entry.getValue().getLastDevicePath());
            AgentFacade.make().restorePartitionTables(restoreToHostname, restoreToPort, diskSafePointer, recoveryPointId, entry.getKey().getUniqueID(), entry.getValue().getLastDevicePath());
            // Records the whole disk as used, so the RAID, LVM and filesystem stages will not pick
            // it.
            usedTargetDevicePaths.add(entry.getValue().getLastDevicePath());
        }
    }

    /**
     * Recreates each source software RAID array with mdadm on free target devices. Candidates are
     * devices without filesystem content whose path is not yet used. Every active member, then
     * every spare, takes the first free device of the same size, and the mdadm command is built
     * from the array's saved attributes. Arrays with an unmatched member are logged and not
     * created.
     */
    protected void restoreSoftwareRaid() throws AgentException, MetaDataException{
        setRunningStatusAndLogInfo("Messages.restoring-software-raid-devices");
        debug.debug("BareMetalRestoreToVmTask: restoreSoftwareRaid: Restoring any software RAID devices");
        // Keyed by array path, so arrays are handled in path order; two arrays with the same path
        // would share one entry.
        Map<SoftwareRAIDArray, MappedSoftwareRAIDArray> mappedRaidDevices = new TreeMap<SoftwareRAIDArray, MappedSoftwareRAIDArray>(SOFTWARE_RAID_ARRAY_DEVICE_PATH_COMPARATOR);
        for(SoftwareRAIDArray raidArray : this.dsmd.getSoftwareRAIDArrays(recoveryPointId)){
            debug.trace("BareMetalRestoreToVmTask: restoreSoftwareRaid: Found RAID device in disk safe: " + raidArray.getDevicePath() + " (" + raidArray.getUniqueId() + ")");
            mappedRaidDevices.put(raidArray, new MappedSoftwareRAIDArray(raidArray));
        }

        List<BareMetalRestoreFacade.TargetDevice> targetDevicesForSoftwareRaid = new ArrayList<BareMetalRestoreFacade.TargetDevice>();
        List<Device> devices = getDevicesFromAgent();
        for(Device device : devices){
            // Fresh partitions restored above are expected to have no filesystem content yet,
            // which is why devices with filesystem content are left out.
            boolean validType = !device.getContentType().isFileSystemContentType();
            if(validType){
                if(!usedTargetDevicePaths.contains(device.getLastDevicePath())){
                    debug.trace("BareMetalRestoreToVmTask: restoreSoftwareRaid: Found unused device on target: " + device.getLastDevicePath() + " (" + device.getUniqueID() + ")");
                    targetDevicesForSoftwareRaid.add(new BareMetalRestoreFacade.TargetDevice(device));
                }
            }
        }

        debug.debug("BareMetalRestoreToVmTask: restoreSoftwareRaid: Mapping source devices to targets");
        // Shared by all arrays, so a target taken by one array's member is not offered to another
        // array.
        List<BareMetalRestoreFacade.TargetDevice> unmappedDevices = new ArrayList<BareMetalRestoreFacade.TargetDevice>();

        // Active members are matched before spares, so when devices are scarce the active members
        // get them first.
        for(MappedSoftwareRAIDArray mappedRaidArray : mappedRaidDevices.values()){
            for(RecoveryPointDevice device : mappedRaidArray.getActiveMembers().keySet()){
                String deviceSourcePath = device.getDevicePath();
                Long deviceSize = device.getDeviceSize();
                targetDevice_loop:
                    for(BareMetalRestoreFacade.TargetDevice targetDevice : targetDevicesForSoftwareRaid){
                        // Exact size match, the same rule as for partition tables; an unmatched
                        // member keeps its null target.
                        if(targetDevice.getLastDeviceSize().equals(deviceSize)){
                            if(!usedTargetDevicePaths.contains(targetDevice.getLastDevicePath())){
                                if(!unmappedDevices.contains(targetDevice)){
                                    debug.trace("BareMetalRestoreToVmTask: restoreSoftwareRaid: Matched source device to target: source: " + deviceSourcePath + " (" + device.getUniqueID() + "); target: " + targetDevice.getLastDevicePath() + " (" + targetDevice.getUniqueID() + ")");
                                    mappedRaidArray.getActiveMembers().put(device, targetDevice);
                                    unmappedDevices.add(targetDevice);
                                    break targetDevice_loop;
                                }
                            }
                        }
                    }

            }

            for(RecoveryPointDevice device : mappedRaidArray.getSpareMembers().keySet()){
                String deviceSourcePath = device.getDevicePath();
                Long deviceSize = device.getDeviceSize();
                spare_targetDevice_loop:
                    for(BareMetalRestoreFacade.TargetDevice targetDevice : targetDevicesForSoftwareRaid){
                        if(targetDevice.getLastDeviceSize().equals(deviceSize)){
                            if(!usedTargetDevicePaths.contains(targetDevice.getLastDevicePath())){
                                if(!unmappedDevices.contains(targetDevice)){
                                    debug.trace("BareMetalRestoreToVmTask: restoreSoftwareRaid: Matched source device to target: source: " + deviceSourcePath + " (" + device.getUniqueID() + "); target: " + targetDevice.getLastDevicePath() + " (" + targetDevice.getUniqueID() + ")");
                                    mappedRaidArray.getSpareMembers().put(device, targetDevice);
                                    unmappedDevices.add(targetDevice);
                                    break spare_targetDevice_loop;
                                }
                            }
                        }
                    }
            }
        }

        debug.debug("BareMetalRestoreToVmTask: restoreSoftwareRaid: Executing mdadm commands");
        mappedRaidDevices_loop:
            for(Map.Entry<SoftwareRAIDArray, MappedSoftwareRAIDArray> entry : mappedRaidDevices.entrySet()){
                SoftwareRAIDArray raidArray = entry.getKey();
                MappedSoftwareRAIDArray mappedRaidArray = entry.getValue();

                StringBuilder cmdBuilder = new StringBuilder("mdadm");

                // Path and every free-text value are passed through shellQuote. A mirror with two
                // members produces, for example: mdadm --create '/dev/md0' --force --run
                // --level=<level> --raid-devices=2 ... '/dev/sda1' '/dev/sdb1'.
                cmdBuilder.append(" --create ").append(shellQuote(raidArray.getDevicePath())); //create source device path
                cmdBuilder.append(" --force");
                cmdBuilder.append(" --run");
                cmdBuilder.append(" --level=").append(raidArray.getRaidLevel().getCmdLineValue()); // restore to the same raid level as raid array in recovery point
                // The count is the number of active members in the source, mapped or not.
                cmdBuilder.append(" --raid-devices=").append(mappedRaidArray.getActiveMembers().size());

                // RAID0 and LINEAR arrays have no redundancy, so no spare count is passed for them
                // even when the source has spares.
                if(raidArray.getRaidLevel() != RaidLevel.RAID0 && raidArray.getRaidLevel() != RaidLevel.LINEAR && mappedRaidArray.getSpareMembers().size() > 0){
                    cmdBuilder.append(" --spare-devices=").append(mappedRaidArray.getSpareMembers().size());
                }

                // A null or zero chunk size is left out, so mdadm's own default applies.
                if(raidArray.getChunkSize() != null && raidArray.getChunkSize() != 0){ // set chunk/stripe size
                    cmdBuilder.append(" --chunk=").append(raidArray.getChunkSize());
                }

                if(raidArray.getLayout() != null && !raidArray.getLayout().isEmpty()){
                    cmdBuilder.append(" --layout=");

                    Matcher layoutMatcher = RAID_LAYOUT_PATTERN.matcher(raidArray.getLayout());
                    // "near=2" becomes "n2"; any other layout string is passed quoted, as stored.
                    if(layoutMatcher.matches()){ // layout needs to be in the form FORMAT<COPY COUNT> where format is the first character of the matched group
                        cmdBuilder.append(layoutMatcher.group(1).substring(0, 1).toLowerCase()).append(layoutMatcher.group(2));
                    }else{ // just try to set the 'already formated' layout and hope mdadm accepts it
                        cmdBuilder.append(shellQuote(raidArray.getLayout()));
                    }
                }

                // Metadata is "major.minor", for example 1.2, or just the major number when the
                // minor is missing; with no major at all the option is left out.
                if(raidArray.getMajorVersion() != null && raidArray.getMinorVersion() != null){
                    cmdBuilder.append(" --metadata=").append(raidArray.getMajorVersion()).append(".").append(raidArray.getMinorVersion());
                }else if (raidArray.getMajorVersion() != null){
                    cmdBuilder.append(" --metadata=").append(raidArray.getMajorVersion());   
                }

                if(raidArray.getUuid() != null && !raidArray.getUuid().isEmpty()){
                    cmdBuilder.append(" --uuid=").append(shellQuote(raidArray.getUuid()));
                }

                if(raidArray.getName() != null && !raidArray.getName().isEmpty()){
                    cmdBuilder.append(" --name=").append(shellQuote(raidArray.getName()));
                }

                // Members are appended in source path order. One unmapped member makes the array
                // skip to the next array without running mdadm.
                for(Map.Entry<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> activeMemberEntry : mappedRaidArray.getActiveMembers().entrySet()){
                    if(activeMemberEntry.getValue() == null){
                        logError("Messages.failed-to-find-a-suitable-target-device-for-source-device", entry.getKey().getDevicePath(), entry.getKey().getUniqueID());
                        continue mappedRaidDevices_loop;
                    }
                    cmdBuilder.append(" ").append(shellQuote(activeMemberEntry.getValue().getLastDevicePath())); // add devices that will be a part of the array
                    usedTargetDevicePaths.add(activeMemberEntry.getValue().getLastDevicePath());
                }

                for(Map.Entry<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> spareMemberEntry : mappedRaidArray.getSpareMembers().entrySet()){
                    if(spareMemberEntry.getValue() == null){
                        logError("Messages.failed-to-find-a-suitable-target-device-for-source-device", entry.getKey().getDevicePath(), entry.getKey().getUniqueID());
                        continue mappedRaidDevices_loop;
                    }
                    cmdBuilder.append(" ").append(shellQuote(spareMemberEntry.getValue().getLastDevicePath())); // add devices that will be spares
                    usedTargetDevicePaths.add(spareMemberEntry.getValue().getLastDevicePath());
                }

                setRunningStatusAndLogInfo("Messages.UI.restoring-software-raid-array", mappedRaidArray.getRaidArray().getDevicePath());
                debug.trace("BareMetalRestoreToVmTask: restoreSoftwareRaid: Running mdadm command:\n " + cmdBuilder.toString());
                // Runs the command on the agent in the VM; each array is created with its own
                // call.
                AgentFacade.make().runCommand(restoreToAgent, cmdBuilder.toString(), true, false);
            }
        debug.debug("BareMetalRestoreToVmTask: restoreSoftwareRaid: Done restoring software RAID devices");
    }
    /**
     * Recreates each source LVM volume group on free target devices. The batch holds pvcreate
     * commands, then vgcreate, group by group, and all lvcreate commands come at the end. The
     * logical volumes are ordered by the device-mapper index recorded in the source. Candidates
     * and size matching follow the same rules as the RAID stage, after RAID has claimed its
     * devices.
     */
    protected void restoreLogicalVolumes() throws AgentException, DiskSafeException, MetaDataException{
        setRunningStatusAndLogInfo("Messages.restoring-lvm-volume-groups");
        debug.debug("BareMetalRestoreToVmTask: restoreLogicalVolumes: Restoring any logical volumes");

        // Groups are processed in volume group path order.
        Map<LVMVolumeGroup, MappedLVMVolumeGroup> mappedVolumeGroups = new TreeMap<LVMVolumeGroup, MappedLVMVolumeGroup>(VOLUME_GROUP_DEVICE_PATH_COMPARATOR);
        for(LVMVolumeGroup volumeGroup : this.dsmd.getLVMVolumeGroups(recoveryPointId)){
            debug.trace("BareMetalRestoreToVmTask: restoreLogicalVolumes: Found LVM volume group in recovery point: " + volumeGroup.getDevicePath() + " (" + volumeGroup.getUniqueID() + ")");
            mappedVolumeGroups.put(volumeGroup, new MappedLVMVolumeGroup(volumeGroup));
        }

        List<BareMetalRestoreFacade.TargetDevice> targetDevicesForVolumeGroups = new ArrayList<BareMetalRestoreFacade.TargetDevice>();
        List<Device> devices = getDevicesFromAgent();
        for(Device device : devices){
            boolean validType = !device.getContentType().isFileSystemContentType();
            if(validType){
                if(!usedTargetDevicePaths.contains(device.getLastDevicePath())){
                    debug.trace("BareMetalRestoreToVmTask: restoreLogicalVolumes: Found unused device on target: " + device.getLastDevicePath() + " (" + device.getUniqueID() + ")");
                    targetDevicesForVolumeGroups.add(new BareMetalRestoreFacade.TargetDevice(device));
                }
            }
        }

        debug.debug("BareMetalRestoreToVmTask: restoreLogicalVolumes: Mapping source devices to targets");
        // Targets taken in this method; shared across groups so each device serves one physical
        // volume.
        List<BareMetalRestoreFacade.TargetDevice> unmappedDevices = new ArrayList<BareMetalRestoreFacade.TargetDevice>();

        for(MappedLVMVolumeGroup mappedVolumeGroup : mappedVolumeGroups.values()){
            for(RecoveryPointDevice device : mappedVolumeGroup.getPhysicalVolumes().keySet()){
                String deviceSourcePath = device.getDevicePath();
                Long deviceSize = device.getDeviceSize();
                targetDevice_loop:
                    for(BareMetalRestoreFacade.TargetDevice targetDevice : targetDevicesForVolumeGroups){
                        if(targetDevice.getLastDeviceSize().equals(deviceSize)){
                            if(!usedTargetDevicePaths.contains(targetDevice.getLastDevicePath())){
                                if(!unmappedDevices.contains(targetDevice)){
                                    debug.trace("BareMetalRestoreToVmTask: restoreLogicalVolumes: Matched source device to target: source: " + deviceSourcePath + " (" + device.getUniqueID() + "); target: " + targetDevice.getLastDevicePath() + " (" + targetDevice.getUniqueID() + ")");
                                    unmappedDevices.add(targetDevice);
                                    mappedVolumeGroup.getPhysicalVolumes().put(device, targetDevice);
                                    break targetDevice_loop;
                                }
                            }
                        }
                    }

            }
        }

        debug.debug("BareMetalRestoreToVmTask: restoreLogicalVolumes: Generating LVM commands");
        List<String> commands = new ArrayList<String>();

        /*
         * Create physical volume commands
         *
         */
        List<RecoveryPointDevice> allPhysicalVolumes = new ArrayList<RecoveryPointDevice>();
        // Collects the saved device attributes of every physical volume; the pvcreate and vgcreate
        // builders need them.
        for(MappedLVMVolumeGroup mappedVolumeGroup : mappedVolumeGroups.values()){
            allPhysicalVolumes.addAll(mappedVolumeGroup.getVolumeGroup().getPhysicalVolumes());
        }
        Map<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> physcialVolumeAttributesMap = new HashMap<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>>();
        for(RecoveryPointDevice physicalVolume : allPhysicalVolumes){
            if(!physcialVolumeAttributesMap.containsKey(physicalVolume)){
                physcialVolumeAttributesMap.put(physicalVolume, new ArrayList<RecoveryPointDeviceAttribute>());
            }
            physcialVolumeAttributesMap.get(physicalVolume).addAll(dsmd.getRecoveryPointDeviceAttributes(physicalVolume));
        }
        // One lvcreate command per logical volume, held back so they can be ordered after every
        // vgcreate.
        Map<RecoveryPointDevice, String> logicalVolumeCommands = new HashMap<RecoveryPointDevice, String>();
        BareMetalRestoreFacade facade = BareMetalRestoreFacade.make();
        mappedVolumeGroups_loop:
            for(MappedLVMVolumeGroup mappedVolumeGroup : mappedVolumeGroups.values()){
                List<String> targetDevicePaths = new ArrayList<String>();
                for(Map.Entry<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> physicalVolume : mappedVolumeGroup.getPhysicalVolumes().entrySet()){
                    // A group with an unmapped physical volume is dropped whole: none of its
                    // commands are added and its targets stay free.
                    if(physicalVolume.getValue() == null){
                        logError("Messages.failed-to-find-a-suitable-target-device-for-source-device", physicalVolume.getKey().getDevicePath(), physicalVolume.getKey().getUniqueID());
                        continue mappedVolumeGroups_loop;
                    }

                    // A physical volume without attributes gets no pvcreate command and is left
                    // out of the vgcreate device list, but the group is still created.
                    List<RecoveryPointDeviceAttribute> attributes = physcialVolumeAttributesMap.get(physicalVolume.getKey());
                    if(attributes != null && !attributes.isEmpty()){
                        commands.add(facade.getPVCreateCommand(physicalVolume.getKey(), physicalVolume.getValue(), attributes));
                        targetDevicePaths.add(physicalVolume.getValue().getLastDevicePath());
                    }else{
                        logError("Messages.UI.could-not-find-attributes-for-device", physicalVolume.getKey().getDevicePath());
                        continue;
                    }
                }
                setRunningStatusAndLogInfo("Messages.UI.restoring-lvm-volume-group", mappedVolumeGroup.getVolumeGroup().getName());
                // create volume group
                LVMVolumeGroup volumeGroup = mappedVolumeGroup.getVolumeGroup();
                // The vgcreate command receives only the target paths whose pvcreate was
                // generated.
                List<RecoveryPointDeviceAttribute> vgAttributes = dsmd.getRecoveryPointDeviceAttributes(volumeGroup.getRecoveryPointDevice());
                commands.add(facade.getVGCreateCommand(volumeGroup.getRecoveryPointDevice(), vgAttributes, targetDevicePaths));

                // create logical volumes
                List<RecoveryPointDevice> logicalVolumes = volumeGroup.getLogicalVolumes();

                for(RecoveryPointDevice logicalVolume : logicalVolumes){
                    List<RecoveryPointDeviceAttribute> lvAttributes = dsmd.getRecoveryPointDeviceAttributes(logicalVolume);
                    // The logical volume's attributes go into the same map as the physical
                    // volumes' attributes, so the device-mapper lookup below can search both.
                    physcialVolumeAttributesMap.put(logicalVolume, lvAttributes);
                    // Maps each source physical volume path to its target path, so the lvcreate
                    // builder can place extents on the matching target.
                    Map<String, String> pvDevicePathMap = new HashMap<String, String>();
                    for(Map.Entry<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> physicalVolume : mappedVolumeGroup.getPhysicalVolumes().entrySet()){
                        pvDevicePathMap.put(physicalVolume.getKey().getDevicePath(), physicalVolume.getValue().getLastDevicePath());
                    }
                    logicalVolumeCommands.put(logicalVolume, facade.getLVCreateCommand(logicalVolume, lvAttributes, mappedVolumeGroup.getVolumeGroup().getName(), pvDevicePathMap));
                }
                // Target paths are marked used only for groups that were not skipped.
                usedTargetDevicePaths.addAll(targetDevicePaths);
            }

        /*
         * Create logical volumes in the correct order
         *
         */
        TreeMap<Integer, RecoveryPointDevice> logicalVolumesByDMIndex = new TreeMap<Integer, RecoveryPointDevice>();
        // Each logical volume's device-mapper name is matched against another device in the
        // attribute map with the same name. If that device's path is /dev/dm-N, the volume is
        // ordered by N. The key is an Integer, so dm-3 comes before dm-10, unlike string order.
        for(RecoveryPointDevice logicalVolume : logicalVolumeCommands.keySet()){
            String dmName = null;
            String dmTarget = null;
            for(RecoveryPointDeviceAttribute attribute : physcialVolumeAttributesMap.get(logicalVolume)){
                if("recoveryPointDeviceDevMapperName".equals(attribute.getAttributeName())){
                    dmName = attribute.getAttributeValue();
                    break;
                }
            }
            if(dmName != null){
                findAttribute_loop:
                    for(Map.Entry<RecoveryPointDevice, List<RecoveryPointDeviceAttribute>> entry : physcialVolumeAttributesMap.entrySet()){
                        // The volume itself is skipped, since it always carries its own name.
                        if(entry.getKey().equals(logicalVolume)){
                            continue;
                        }
                        for(RecoveryPointDeviceAttribute attribute : entry.getValue()){
                            if("recoveryPointDeviceDevMapperName".equals(attribute.getAttributeName()) && attribute.getAttributeValue().equals(dmName)){
                                dmTarget = entry.getKey().getDevicePath();
                                break findAttribute_loop;
                            }
                        }
                    }

                if(dmTarget != null){
                    Pattern dmPattern = Pattern.compile("^/dev/dm-([0-9]+)$");
                    Matcher dm = dmPattern.matcher(dmTarget);

                    // Paths that are not /dev/dm-<digits> give no index, and the volume falls into
                    // the unordered remainder.
                    if(dm.matches()){
                        logicalVolumesByDMIndex.put(Integer.valueOf(dm.group(1)), logicalVolume);
                    }
                }
            }
        }

        // Volumes with a known index are created first, in ascending index order.
        for(Map.Entry<Integer, RecoveryPointDevice> entry : logicalVolumesByDMIndex.entrySet()){
            String lvCommand = logicalVolumeCommands.get(entry.getValue());
            if(lvCommand != null){
                commands.add(lvCommand);
            }
        }

        // The remaining volumes follow in HashMap iteration order, which is unspecified.
        for(Map.Entry<RecoveryPointDevice, String> entry : logicalVolumeCommands.entrySet()){
            if(!logicalVolumesByDMIndex.containsValue(entry.getKey())){
                commands.add(entry.getValue());
            }
        }

        // All LVM commands go to the agent in one call, and only when there is at least one.
        if(!commands.isEmpty()){
            debug.debug("BareMetalRestoreToVmTask: restoreLogicalVolumes: Running LVM commands");
            if(debug.isTraceEnabled()){
                for(String command : commands){
                    debug.trace("BareMetalRestoreToVmTask: restoreLogicalVolumes: " + command);
                }
            }
            // Sends the whole command list in one call so the pvcreate, vgcreate, lvcreate order
            // is kept.
            AgentFacade.make().runCommands(restoreToAgent, commands, true, true);
        }
        debug.debug("BareMetalRestoreToVmTask: restoreLogicalVolumes: Done restoring LVM volume groups");
    }
    /**
     * Matches every source filesystem and swap device to a target in the VM and records the result
     * in bareMetalRestoreSpec, aimed at the VM's agent on the loopback port. Filesystems take the
     * first free target of exactly equal size. Swap only goes to a target with the same path and
     * enough size. The boot filesystem's target is remembered for the Windows repair.
     */
    protected void buildBareMetalRestoreSpec() throws AgentException, MetaDataException, InterruptedException, WorkerException{
        setRunningStatusAndLogInfo("Messages.mapping-filesystems-to-target-devices");
        // Filesystems are keyed by path and start unmapped (null).
        Map<Filesystem, BareMetalRestoreFacade.TargetDevice> restoreMap = new TreeMap<Filesystem, BareMetalRestoreFacade.TargetDevice>(FILESYSTEM_DEVICE_PATH_COMPARATOR);
        Map<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> swapRestoreMap = new TreeMap<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice>(RECOVERY_POINT_DEVICE_PATH_COMPARATOR);
        for(Filesystem fs : dsmd.getFilesystems(recoveryPointId)){
            debug.trace("BareMetalRestoreToVmTask: buildBareMetalRestoreSpec: Found filesystem in recovery point: " + fs.getDevicePath() + " (" + fs.getUniqueID() + ")");
            restoreMap.put(fs, null);
        }

        List<BareMetalRestoreFacade.TargetDevice> targetDevicesForFilesystems = new ArrayList<BareMetalRestoreFacade.TargetDevice>();
        // Read fresh after the RAID and LVM stages have run their commands.
        List<Device> devices = getDevicesFromAgent();
        AgentOSType agentOSType = this.agent.getAgentOSType();
        for(Device device : devices){
            // On Windows only volume devices can take a filesystem; on other OSes any unused
            // device can.
            boolean validType = (AgentOSType.WINDOWS.equals(agentOSType) ? (device.getDeviceType() == Device.DeviceType.VOLUME) : true);
            if(validType){
                if(!usedTargetDevicePaths.contains(device.getLastDevicePath())){
                    debug.trace("BareMetalRestoreToVmTask: buildBareMetalRestoreSpec: Found unused device on target: " + device.getLastDevicePath() + " (" + device.getUniqueID() + ")");
                    targetDevicesForFilesystems.add(new BareMetalRestoreFacade.TargetDevice(device));
                }
            }
        }

        debug.debug("BareMetalRestoreToVmTask: buildBareMetalRestoreSpec: Mapping filesystem devices");
        // Targets already given to a filesystem, so no two filesystems share one.
        List<BareMetalRestoreFacade.TargetDevice> unmappedDevices = new ArrayList<BareMetalRestoreFacade.TargetDevice>();
        // Reset so a stale value from an earlier call is not reused.
        targetBootDevicePath = null;
            for(Filesystem fs : restoreMap.keySet()){
                String filesystemDeviceSourcePath = fs.getRecoveryPointDevice().getDevicePath();
                Long fsDeviceSize = fs.getRecoveryPointDevice().getDeviceSize();
                for(BareMetalRestoreFacade.TargetDevice targetDevice : targetDevicesForFilesystems){
                    // Exact size match again, taken in the agent's device order.
                    if(targetDevice.getLastDeviceSize().equals(fsDeviceSize)){
                        if(!usedTargetDevicePaths.contains(targetDevice.getLastDevicePath())){
                            if(!unmappedDevices.contains(targetDevice)){
                                debug.trace("BareMetalRestoreToVmTask: buildBareMetalRestoreSpec: Matched source device to target: source: " + filesystemDeviceSourcePath + " (" + fs.getUniqueID() + "); target: " + targetDevice.getLastDevicePath() + " (" + targetDevice.getUniqueID() + ")");
                                restoreMap.put(fs, targetDevice);
                                unmappedDevices.add(targetDevice);
                                // When the filesystem's unique ID equals the configured boot disk
                                // ID, its target becomes the boot device.
                                if(fs.getUniqueID().equals(exportSpec.getBootDiskId())){
                                    targetBootDevicePath = targetDevice.getLastDevicePath();
                                }
                                break;
                            }
                        }
                    }
                }
            }

        // A missing boot device is only a warning; the restore goes ahead, and the Windows repair
        // commands are skipped later.
        if(targetBootDevicePath == null){
            logWarn(ctx, "Messages.could-not-find-boot-device-in-recovery-point", exportSpec.getBootDiskId());
        }

        boolean hasSwapDevices = false;
        // Swap devices are read from the recovery point by content type, not from the filesystem
        // list.
        for(RecoveryPointDevice device : dsmd.getRecoveryPoint(recoveryPointId).getRecoveryPointDevicesByContentType(Device.ContentType.SWAP)){
            swapRestoreMap.put(device, null);
            hasSwapDevices = true;
        }

        if(hasSwapDevices){
            List<BareMetalRestoreFacade.TargetDevice> targetDevicesForSwap = new ArrayList<BareMetalRestoreFacade.TargetDevice>();
            for(Device device : devices){
                // A device counts as taken if an earlier stage used it or a filesystem was just
                // mapped to it.
                boolean bareMetalRestoreWouldAutomaticallyRecreateDevice = usedTargetDevicePaths.contains(device.getLastDevicePath());

                if(!bareMetalRestoreWouldAutomaticallyRecreateDevice){
                    findTargetDevice_loop:
                        for(BareMetalRestoreFacade.TargetDevice targetDevice : restoreMap.values()){
                            if(targetDevice != null && targetDevice.getLastDevicePath().equals(device.getLastDevicePath())){
                                bareMetalRestoreWouldAutomaticallyRecreateDevice = true;
                                break findTargetDevice_loop;
                            }
                        }
                }

                // Devices with filesystem content are never offered for swap.
                if(!device.getContentType().isFileSystemContentType() && !bareMetalRestoreWouldAutomaticallyRecreateDevice){
                    targetDevicesForSwap.add(new BareMetalRestoreFacade.TargetDevice(device));
                }
            }

            setRunningStatusAndLogInfo("Messages.mapping-swap-devices-to-target-devices");
            debug.debug("BareMetalRestoreToVmTask: buildBareMetalRestoreSpec: Mapping swap devices");
                for(RecoveryPointDevice device : swapRestoreMap.keySet()){
                    String swapDeviceSourcePath = device.getDevicePath();
                    Long swapDeviceSize = device.getDeviceSize();
                    for(BareMetalRestoreFacade.TargetDevice targetDevice : targetDevicesForSwap){
                        // Swap returns only to a device at the same path with at least the source
                        // size: a 2 GiB /dev/sda2 fits a 4 GiB /dev/sda2, but never /dev/sdb2.
                        if(targetDevice.getLastDevicePath().equals(swapDeviceSourcePath) && targetDevice.getLastDeviceSize() >= swapDeviceSize){ // swap only goes back onto a device with the same path
                            debug.trace("BareMetalRestoreToVmTask: buildBareMetalRestoreSpec: Matched source device to target: source: " + swapDeviceSourcePath + " (" + device.getUniqueID() + "); target: " + targetDevice.getLastDevicePath() + " (" + targetDevice.getUniqueID() + ")");
                            swapRestoreMap.put(device, targetDevice);
                            unmappedDevices.add(targetDevice);
                            break;
                        }
                    }
                }
        }

        // Keyed by the source device's unique ID, with the target path as value; unmapped
        // filesystems are logged and left out.
        Map<String, String> filesystemMapping = new HashMap<String, String>();
        for(Map.Entry<Filesystem, BareMetalRestoreFacade.TargetDevice> entry : restoreMap.entrySet()){
            if(entry.getValue() == null){
                logError("Messages.failed-to-find-a-suitable-target-device-for-source-device", entry.getKey().getDevicePath(), entry.getKey().getDevicePath());
                continue;
            }
            filesystemMapping.put(entry.getKey().getRecoveryPointDevice().getUniqueID(), (entry.getValue() != null ? entry.getValue().getLastDevicePath() : null ));
        }
        // Swap is keyed by source device path instead, with the target path as value.
        Map<String, String> swapDeviceMapping = new HashMap<String, String>();
        for(Map.Entry<RecoveryPointDevice, BareMetalRestoreFacade.TargetDevice> entry : swapRestoreMap.entrySet()){
            if(entry.getValue() == null){
                logError("Messages.failed-to-find-a-suitable-target-device-for-source-device", entry.getKey().getDevicePath(), entry.getKey().getDevicePath());
                continue;
            }
            swapDeviceMapping.put(entry.getKey().getDevicePath(), entry.getValue().getLastDevicePath());
        }
        // A new spec on each call, pointing at this disk safe and recovery point.
        bareMetalRestoreSpec = new BareMetalRestoreSpec();
        bareMetalRestoreSpec.setDiskSafePointer(diskSafePointer);
        bareMetalRestoreSpec.setRecoveryPointID(recoveryPointId);
        bareMetalRestoreSpec.setFilesystemMapping(filesystemMapping);
        // The swap rebuild action and swap mapping are added only when at least one swap device
        // was matched.
        if(!swapDeviceMapping.isEmpty()){
            bareMetalRestoreSpec.getPostRestoreActions().add(BareMetalPostRestoreWorker.PostRestoreAction.REBUILD_SWAP);
            bareMetalRestoreSpec.setSwapDeviceMapping(swapDeviceMapping);
        }
        // Sends the restore to the agent inside the VM through the loopback host and forwarded
        // port, not to the original agent.
        bareMetalRestoreSpec.setUseAlternateHost(true);
        bareMetalRestoreSpec.setAlternateAgent(null);
        bareMetalRestoreSpec.setAlternateHostname(restoreToHostname);
        bareMetalRestoreSpec.setAlternatePort(restoreToPort);
    }

    /**
     * Prepares the restored Windows system inside the VM through the agent still running from the
     * ISO. It copies and runs the repair script against the boot volume, reads the agent install
     * path from a boot report, and installs the VirtualBox driver files there. It also places the
     * server public key in the agent's conf/server.allow. All of this uses one authenticated
     * channel, which is closed at the end.
     */
    protected void doWindowsPostRestoreWork() throws InterruptedException, MetaDataException, WorkerException{
        debug.debug("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Sending Windows SYSTEM fix to agent: " + WINDOWS_REPAIR_SCRIPT_NAME);
        debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Preparing file restore spec");
        // One spec is reused for each transfer; only the alternate location and child tokens
        // change between them.
        FileRestoreSpec restoreSpec = new FileRestoreSpec();
        // With an empty base path, the child tokens below name the files to restore.
        restoreSpec.setBasePath("");
        restoreSpec.setEstimateRestoreSize(false);
        restoreSpec.setEncryptNetwork(false);
        restoreSpec.setOverWriteExisting(true);
        restoreSpec.setRestoreSystemFile(true);
        restoreSpec.setRestoreToHost(restoreToHostname);
        restoreSpec.setRestoreToPort(restoreToPort);
        restoreSpec.setRestoreToType(FileRestoreSpec.RestoreToType.HOST);
        restoreSpec.setRestoringNTFSDACLs(false);
        restoreSpec.setRestoringNTFSSACLs(false);
        restoreSpec.setUseAlternateLocation(true);
        restoreSpec.setUseCompression(true);

        // One channel serves all workers in sequence; the finally block closes it even when a
        // worker throws.
        SocketWorkerChannel channel = null;
        try{
            debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Opening channel");
            channel = new SocketWorkerChannel(restoreToAgent);
            channel.open();
            debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Running authentication worker");
            // Authentication must run before any other worker on the channel.
            AgentAuthenticationWorker authWorker = new AgentAuthenticationWorker(ctx, channel, false, true, null, null);
            authWorker.run();
            // The agent's quick-restore and compression support are stored in the context data,
            // where the file restore workers can read them.
            setContextData("agentSupportsQuickRestore", authWorker.getQuickRestoreSupport());
            setContextData("agentSupportsRestoreCompression", authWorker.getRestoreCompressionSupport());

            // The repair script is placed in /tmp, where the repair commands run it from.
            restoreSpec.setAlternateLocation("/tmp");
            restoreSpec.setChildTokens(Arrays.asList(WINDOWS_REPAIR_SCRIPT_NAME));
            debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Running restore files worker for windows repair script");
            AgentRestoreFilesWorker windowsRepairTransferWorker = new AgentRestoreFilesWorker(ctx, restoreSpec, channel, false, null);
            windowsRepairTransferWorker.run();

            // Without a matched boot device there is nothing to mount, so the repair commands are
            // skipped.
            if(targetBootDevicePath != null){
                for(String cmdTemplate : WINDOWS_REPAIR_COMMANDS){
                    // Only the mount template takes the argument; it becomes "mount
                    // <targetBootDevicePath> /mnt/windows".
                    String formattedCmd = String.format(cmdTemplate, targetBootDevicePath);
                    debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Running post-restore command: " + formattedCmd);
                    AgentRunCommandWorker runCmdWorker = new AgentRunCommandWorker(ctx, channel, formattedCmd);
                    runCmdWorker.run();
                }
            }

            debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Running windows boot report command: " + WINDOWS_BOOT_REPORT_COMMAND);
            // Runs the boot report on the same channel.
            AgentRunCommandWorker runCmdWorker = new AgentRunCommandWorker(ctx, channel, WINDOWS_BOOT_REPORT_COMMAND);
            runCmdWorker.run();
            String winReport = runCmdWorker.getStdout();
            debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Got windows boot report command output: " + winReport);
            // Stays null if no line matches, and then the driver, install and key steps are
            // skipped.
            String agentPath = null;
            // Only lines that split into exactly two parts on ":" count, so a value that itself
            // contains a colon is ignored.
            for(String line : winReport.split("\n")){
                String[] parts = line.split(":");
                if(parts.length == 2){
                    if(WINDOWS_BOOT_REPORT_AGENT_PATH.equals(parts[0])){
                        agentPath = parts[1];
                        break;
                    }
                }
            }

            if(agentPath != null){
                // Drops the first two characters and turns backslashes into slashes: a value
                // "ab\dir\sub" gives "/dir/sub", so the files go to "/mnt/windows/dir/sub/bin".
                String agentBinDir = agentPath.substring(2).replaceAll("\\\\", "/");

                // transfer install vbox drivers script
                restoreSpec.setAlternateLocation(BASE_WINDOWS_MOUNT + agentBinDir + "/bin");
                restoreSpec.setChildTokens(Arrays.asList(VBOX_DRIVER_INSTALL_FILES));
                debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Running restore files worker for vbox driver install");
                AgentRestoreFilesWorker vboxDriveInstallTransferWorker = new AgentRestoreFilesWorker(ctx, restoreSpec, channel, false, null);
                vboxDriveInstallTransferWorker.run();

                // run vbox drive install script, number of install attempts stored in INSTALL_ATTEMPTS
                int attemptCount = 1;
                // Up to 30 runs, waiting 1 second after each failure. After the last failed run
                // the loop just ends, and the key transfer below still happens.
                int INSTALL_ATTEMPTS = 30;
                while(attemptCount <= INSTALL_ATTEMPTS){
                    debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Executing vbox driver install script: " + INSTALL_VBOX_DRIVERS_SCRIPT_NAME);
                    runCmdWorker = new AgentRunCommandWorker(ctx, channel, INSTALL_VBOX_DRIVERS_SCRIPT_NAME);
                    try{
                        runCmdWorker.run();
                        break;
                    }catch(AgentRunCommandWorkerException e){
                        // Waits on this object so an interrupt can end the wait; other exceptions
                        // from the worker are not caught and leave the method.
                        synchronized(this){
                            wait(1000);
                        }
                        attemptCount++;
                    }
                }

                // restore server public key to the agent's conf/server.allow directory
                restoreSpec.setAlternateLocation(BASE_WINDOWS_MOUNT + agentBinDir + "/conf/server.allow");
                // Restores only the public key file into the agent's conf/server.allow directory.
                restoreSpec.setChildTokens(Arrays.asList(PUBLIC_KEY_NAME));
                debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Restoring the server's public key");
                AgentRestoreFilesWorker serverKeyTransferWorker = new AgentRestoreFilesWorker(ctx, restoreSpec, channel, false, null);
                serverKeyTransferWorker.run();
            }
        }finally{
            if(channel != null && channel.isOpen()){
                try {
                    debug.trace("BareMetalRestoreToVmTask: doWindowsPostRestoreWork: Closing channel");
                    channel.close();
                } catch (IOException e) {
                    // A failure to close the channel is only logged, so it does not hide an
                    // earlier exception.
                    logger.warn(e, "Messages.io-error-encountered-while-closing-channel");
                }
            }
        }
    }

    /**
     * Schedules the bare metal restore task
     * @throws AgentException
     */
    protected void launchBareMetalRestoreTask() throws AgentException, MetaDataException{
        // Schedules the restore described by bareMetalRestoreSpec as its own task and keeps its
        // context for run to poll. If scheduling fails the error is logged and the context stays
        // null, so run reports the restore as not completed.
        setRunningStatusAndLogInfo("Messages.UI.scheduling-bare-metal-restore");
        debug.debug("BareMetalRestoreToVmTask: launchBareMetalRestoreTask: Launching bare metal restore task");
        try{
            TaskFacade taskFacade = TaskFacade.make();
            bareMetalRestoreContext = taskFacade.scheduleBareMetalRestore(bareMetalRestoreSpec, new com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByInformation(com.dalralin.backup.server.om.entity.TaskExecutionContext.TaskExecutedByType.CDP_SCHEDULED));
        }catch(com.dalralin.backup.server.facade.TaskException e){
            logErrorException(e, "Messages.UI.could-not-schedule-bare-metal-restore");
        }
    }

    /**
     * Asks the agent inside the VM for its devices. Each stage calls this again instead of reusing
     * one list, so the list reflects the agent at that point.
     */
    protected List<Device> getDevicesFromAgent() throws AgentException{
        return AgentFacade.make().getDevicesFromAgent(restoreToAgent, true);
    }

    /**
     * Wraps a value in single quotes for the shell and turns each embedded quote into '\''. For
     * example, a'b becomes 'a'\''b', and null becomes an empty quoted string.
     */
    private static String shellQuote(String value){
        if(value == null){
            return "''";
        }
        return "'" + value.replace("'", "'\\''") + "'";
    }
}

package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskInfo;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointDevice;
import com.dalralin.backup.server.disksafe.metadata.entity.RpdDiskExtent;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.net.CommonProto;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DiskSafeFacade {
    
    /**
     * The methods below share one pattern. They check isOpen, borrow the metadata from the
     * manager, change it, fire the update event, and always hand the metadata back in finally.
     */
    public void setBackupUnmountedDevices(DiskSafePointer diskSafe, Boolean value) throws DiskSafeException {
        
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            metaData.setBackupUnmountedDevices(value);
            
            // The event fires only when the setter did not throw. A failed update never notifies
            // listeners.
            EventFacade.make().fireDiskSafeUpdated(diskSafe);
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-change-partition-table-settings");
        } finally {
            // If openDiskSafe threw, metaData is still null and there is nothing to return.
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    public void setLastKnownDiskSafeInfo(DiskSafePointer diskSafe, String value) throws DiskSafeException {
        
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            metaData.setLastKnownDiskSafeInfo(value);
            
            EventFacade.make().fireDiskSafeUpdated(diskSafe);
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-update-disk-safe-info");
        } finally {
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    public void setLastAssociatedAgentInfo(DiskSafePointer diskSafe, UUID id, String localityHostname, String externalIpAddress, Integer port, String agentDescription) throws DiskSafeException {
        
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            metaData.setLastAssociatedAgentInfo(id, localityHostname, externalIpAddress, port, agentDescription);
            
            EventFacade.make().fireDiskSafeUpdated(diskSafe);
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-update-agent-info");
        } finally {
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    public void setLastAssociatedVolumeInfo(DiskSafePointer diskSafe, UUID id, String volumeDescription) throws DiskSafeException {
        
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            metaData.setLastAssociatedVolumeInfo(id, volumeDescription);
            
            EventFacade.make().fireDiskSafeUpdated(diskSafe);
        } catch(MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-update-volume-info");
        } finally {
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    /**
     * Attributes that have no stored value are left out of the map instead of being mapped to
     * null. An empty array gives an empty map. Unlike the single-attribute methods, this one does
     * not check isOpen itself.
     */
    public Map<DiskSafeAttribute, String> getDiskSafeAttributes(DiskSafePointer diskSafe, DiskSafeAttribute[] attribs) throws DiskSafeException {
        Map<DiskSafeAttribute, String> attributeMap = new HashMap<DiskSafeAttribute, String>();
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        
        DiskSafeMetaData metaData = null;
        DiskSafeManager manager = DiskSafeManager.getInstance();
        
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            for(DiskSafeAttribute a: attribs) {
                com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute attr = metaData.getAttribute(a.getAttribute());
                if(attr != null) attributeMap.put(a, attr.getValue());
            }
            
            return attributeMap;
           
        } catch(MetaDataException e) {
            // Keeps the metadata layer's own message key and arguments instead of using a fixed
            // key.
            throw new DiskSafeException(e, e.getMsgKey(), e.getVarArgs());
        } finally {
            if(metaData != null) {
                manager.returnDiskSafe(diskSafeFile, metaData);
            }
        }
    }
    
    public String getDiskSafeAttribute(DiskSafePointer diskSafe, DiskSafeAttribute attr) throws DiskSafeException {
        return getDiskSafeAttribute(diskSafe, attr.getAttribute());
    }
    
    /**
     * Reads through the static metadata accessor by full path, so no manager instance is borrowed
     * or returned here. Returns null when the attribute is absent.
     */
    public String getDiskSafeAttribute(DiskSafePointer diskSafe, String attr) throws DiskSafeException {
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute attribute = DiskSafeMetaData.getAttribute(diskSafe.getFullDiskSafePath(), attr);
        return attribute == null ? null : attribute.getValue();
    }

    public void setDiskSafeAttribute(DiskSafePointer diskSafe, DiskSafeAttribute attribute, String value) throws DiskSafeException {
        setDiskSafeAttribute(diskSafe, attribute.getAttribute(), value);
    }

    public void setDiskSafeAttribute(DiskSafePointer diskSafe, String attribute, String value) throws DiskSafeException {
        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        DiskSafeMetaData.setAttribute(
                diskSafe.getFullDiskSafePath(),
                null,
                attribute,
                value
            );
        
        EventFacade.make().fireDiskSafeUpdated(diskSafe);
    }
    
    /**
     * Only a stored value equal to "true", ignoring case, counts as a replica. A missing attribute
     * or any other text gives false.
     */
    public Boolean isReplica(DiskSafePointer diskSafe) throws DiskSafeException {
        String flag = getDiskSafeAttribute(diskSafe, DiskSafeAttribute.REPLICA_FLAG_ENABLED);
        return ((flag != null) && ("true".equalsIgnoreCase(flag))) ? true : false;
    }
    
    /**
     * Writes the flag as the literal "true" or "false" so that isReplica can read it back. The
     * activity is logged only after the write succeeds, because a failed write throws first.
     */
    public void setReplicaFlag(ActivitySource source, DiskSafePointer diskSafe, boolean value) throws DiskSafeException {

        setDiskSafeAttribute(diskSafe, DiskSafeAttribute.REPLICA_FLAG_ENABLED, value ? "true" : "false");
        
        ActivityType logType = ActivityType.ACTIVATED;
        if(value) logType = ActivityType.DEACTIVATED;
        
        LoggingFacade.getInstance().log(source, logType, diskSafe);
    }
    
    /**
     * These are two separate writes, and each one fires its own update event. If the second write
     * throws, the disk safe id from the first stays stored.
     */
    public void setLongTermArchivingAttributes(DiskSafePointer diskSafe, String ltaDiskSafeId, long ltaRecoveryPointId) throws DiskSafeException {
        setDiskSafeAttribute(diskSafe, DiskSafeAttribute.LTA_DISK_SAFE_ID, ltaDiskSafeId);
        setDiskSafeAttribute(diskSafe, DiskSafeAttribute.LTA_RECOVERY_POINT_ID, String.valueOf(ltaRecoveryPointId));
    }
    
    /**
     * Any proto type other than disk or volume becomes UNKNOWN.
     */
    public com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceType convertDeviceType(
            DeviceProto.DeviceType deviceType) {
        
        Device.DeviceType dt = Device.DeviceType.UNKNOWN;
        
        switch(deviceType) {
        case DeviceTypeDisk:
            dt = Device.DeviceType.DISK;
            break;
        case DeviceTypeVolume:
            dt = Device.DeviceType.VOLUME;
            break;
        }
        
        return dt;
    }
    
    /**
     * Maps only DISK and VOLUME. Any other value, including UNKNOWN, gives null. A null argument
     * throws NullPointerException at the switch.
     */
    public DeviceProto.DeviceType convertDeviceType(
            com.dalralin.backup.server.disksafe.metadata.entity.Device.DeviceType deviceType) {
        DeviceProto.DeviceType dt = null;
        
        switch(deviceType) {
        case DISK:
            dt = DeviceProto.DeviceType.DeviceTypeDisk;
            break;
        case VOLUME:
            dt = DeviceProto.DeviceType.DeviceTypeVolume;
            break;
        }
        
        return dt;
    }
    
    /**
     * Proto content types that are not listed, including ContentUnknown, become UNKNOWN.
     */
    public Device.ContentType convertContentType(
            DeviceProto.ContentType contentType) {
        
        Device.ContentType ct = Device.ContentType.UNKNOWN;
        
        switch(contentType) {
        case ContentMbr:
            ct = Device.ContentType.MBR;
            break;
        case ContentGpt:
            ct = Device.ContentType.GPT;
            break;
        case ContentNtfs:
            ct = Device.ContentType.NTFS;
            break;
        case ContentExt3:
            ct = Device.ContentType.EXT3;
            break;
        case ContentReiser:
            ct = Device.ContentType.REISERFS;
            break;
        case ContentSwap:
            ct = Device.ContentType.SWAP;
            break;
        case ContentXfs:
            ct = Device.ContentType.XFS;
            break;
        case ContentFat:
            ct = Device.ContentType.FAT;
            break;
        }
        
        return ct;
    }
    
    /**
     * Entity content types that are not listed become ContentUnknown. The eight listed types map
     * one to one in both directions.
     */
    public DeviceProto.ContentType convertContentType(
            com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType contentType) {
        DeviceProto.ContentType ct = DeviceProto.ContentType.ContentUnknown;
        
        switch(contentType) {
        case NTFS:
            ct = DeviceProto.ContentType.ContentNtfs;
            break;
        case EXT3:
            ct = DeviceProto.ContentType.ContentExt3;
            break;
        case REISERFS:
            ct = DeviceProto.ContentType.ContentReiser;
            break;
        case MBR:
            ct = DeviceProto.ContentType.ContentMbr;
            break;
        case GPT:
            ct = DeviceProto.ContentType.ContentGpt;
            break;
        case SWAP:
            ct = DeviceProto.ContentType.ContentSwap;
            break;
        case XFS:
            ct = DeviceProto.ContentType.ContentXfs;
            break;
        case FAT:
            ct = DeviceProto.ContentType.ContentFat;
            break;
        }
        
        return ct;
    }
    
    /**
     * Disk info and filesystem properties are added only when the device has them, so those
     * builder fields stay unset otherwise.
     */
    public DeviceProto.DeviceInfo convertDevice(Device device) {
        
        DeviceProto.DeviceInfo.Builder deviceInfo = DeviceProto.DeviceInfo.newBuilder();
        deviceInfo.setContentId(device.getUniqueID());
        
        setConvolutedContentType(deviceInfo, convertContentType(device.getContentType()));
        
        
        deviceInfo.setDevicePath(device.getLastDevicePath());
        deviceInfo.setDeviceSize(device.getLastDeviceSize());
        deviceInfo.setDeviceType(convertDeviceType(device.getDeviceType()));
        
        if(device.getLastDiskInfo() != null) {
            deviceInfo.setDiskInfo(convertDiskInfo(device.getLastDiskInfo()));
        }
        
        if(device.getLastFileSystemProperties() != null) {
            deviceInfo.setFilesystem(convertFileSystemProperties(device.getLastFileSystemProperties()));
        }
        
        return deviceInfo.build();
    }
    
    public RecoveryPointDevice convertDeviceToRPDevice(Device device) {
        return new RecoveryPointDevice(null, device);
    }
    
    /**
     * Disk info is read only for disk-type devices. Filesystem properties are converted for every
     * content type except GPT and MBR, and that includes unknown content.
     */
    public RecoveryPointDevice convertDeviceInfoToRecoveryPointDevice(DeviceProto.DeviceInfo deviceInfo) {
        DiskInfo diskInfo = null;

        if(deviceInfo.getDeviceType().equals(DeviceProto.DeviceType.DeviceTypeDisk)) {
            diskInfo = convertDiskInfo(deviceInfo.getDiskInfo());
        }
        
        FileSystemProperties fsProperties = null;
        if(!(getConvolutedContentType(deviceInfo).equals(DeviceProto.ContentType.ContentGpt)) && 
                !(getConvolutedContentType(deviceInfo).equals(DeviceProto.ContentType.ContentMbr))) {
            fsProperties = convertFileSystemProperties(deviceInfo.getFilesystem());
        }
        
        RecoveryPointDevice rpDevice = new RecoveryPointDevice();
        rpDevice.setContentType(convertContentType(getConvolutedContentType(deviceInfo)));
        rpDevice.setDeviceType(convertDeviceType(deviceInfo.getDeviceType()));
        rpDevice.setUniqueID(deviceInfo.getContentId());
        // The label and the disk extents are copied only when present. No extents gives an empty
        // list, never null.
        if(deviceInfo.hasLabel()) {
            rpDevice.setLabel(deviceInfo.getLabel());
        }
        rpDevice.setDevicePath(deviceInfo.getDevicePath());
        rpDevice.setDeviceSize(deviceInfo.getDeviceSize());
        rpDevice.setDiskInfo(diskInfo);
        rpDevice.setLastFileSystemProperties(fsProperties);
        
        List<RpdDiskExtent> diskExtents = new ArrayList<RpdDiskExtent>();
        for(DeviceProto.DiskExtent ext: deviceInfo.getDiskExtentsList()) {
            RpdDiskExtent diskExtent = new RpdDiskExtent();
            diskExtent.setDevicePath(ext.getDevicePath());
            diskExtent.setStart(ext.getStart());
            diskExtent.setLength(ext.getLength());
            
            diskExtents.add(diskExtent);
        }
        
        rpDevice.setDiskExtents(diskExtents);
        
        
        return rpDevice;
    }
    
    /**
     * Builds a Device the same way as convertDeviceInfoToRecoveryPointDevice. In addition, it
     * always marks the device ENABLED and copies the device-mapper name when one is set.
     */
    public Device convertDeviceInfo(DeviceProto.DeviceInfo deviceInfo) {
        DiskInfo diskInfo = null;

        if(deviceInfo.getDeviceType().equals(DeviceProto.DeviceType.DeviceTypeDisk)) {
            diskInfo = convertDiskInfo(deviceInfo.getDiskInfo());
        }
        
        FileSystemProperties fsProperties = null;
        if(!(getConvolutedContentType(deviceInfo).equals(DeviceProto.ContentType.ContentGpt)) && 
                !(getConvolutedContentType(deviceInfo).equals(DeviceProto.ContentType.ContentMbr))) {
            fsProperties = convertFileSystemProperties(deviceInfo.getFilesystem());
        }
        
        Device device = new Device();
        device.setContentType(convertContentType(getConvolutedContentType(deviceInfo)));
        device.setDeviceType(convertDeviceType(deviceInfo.getDeviceType()));
        device.setUniqueID(deviceInfo.getContentId());
        if(deviceInfo.hasLabel()) {
            device.setLabel(deviceInfo.getLabel());
        }
        device.setLastDevicePath(deviceInfo.getDevicePath());
        device.setLastDeviceSize(deviceInfo.getDeviceSize());
        device.setLastDiskInfo(diskInfo);
        device.setLastFileSystemProperties(fsProperties);
        device.setState(Device.DeviceState.ENABLED);
        
        if(deviceInfo.hasDevMapperName()) {
            device.setDevMapperName(deviceInfo.getDevMapperName());
        }
        
        return device;
    }
    
    public DiskInfo convertDiskInfo(DeviceProto.DiskInfo diskInfo) {
        // The constructor takes the arguments in the order serial number, sector size, sector
        // count.
        DiskInfo di = new DiskInfo(
                diskInfo.getSerialNumber(),
                diskInfo.getSectorSize(),
                diskInfo.getNumSectors()
            );
        
        return di;
    }
    
    public DeviceProto.DiskInfo convertDiskInfo(DiskInfo diskInfo) {
        DeviceProto.DiskInfo.Builder di = DeviceProto.DiskInfo.newBuilder();
        di.setNumSectors(diskInfo.getNumberOfSectors());
        di.setSectorSize(diskInfo.getSectorSize());
        di.setSerialNumber(diskInfo.getSerialNumber());
        
        return di.build();
    }
    
    /**
     * A null list gives an empty list, never null. The devices keep their proto order.
     */
    public List<Device> convertDeviceList(DeviceProto.DeviceList deviceList) {
        List<Device> devices = new ArrayList<Device>();
        
        if(deviceList == null) {
            return devices;
        }
        
        for(DeviceProto.DeviceInfo di: deviceList.getDevicesList()) {
            Device d = convertDeviceInfo(di);
            devices.add(d);
        }
        
        return devices;
    }

    /**
     * A null list gives an empty list, never null.
     */
    public List<RecoveryPointDevice> convertDeviceListToRecoveryPointDevice(DeviceProto.DeviceList deviceList) {
        List<RecoveryPointDevice> devices = new ArrayList<RecoveryPointDevice>();
        
        if(deviceList == null) {
            return devices;
        }
        
        for(DeviceProto.DeviceInfo di: deviceList.getDevicesList()) {
            RecoveryPointDevice d = convertDeviceInfoToRecoveryPointDevice(di);
            devices.add(d);
        }
        
        return devices;
    }
    
    public FileSystemProperties convertFileSystemProperties(DeviceProto.FileSystemProperties fsProperties) {
        
        // Mount points go into a set, so duplicates collapse and their order is not kept. For
        // example, "/", "/", "/boot" becomes two entries.
        Set<String> mountPoints = new HashSet<String>();
        
        for(String point: fsProperties.getMountPointsList()) {
            mountPoints.add(point);
        }
        
        return new FileSystemProperties(
                fsProperties.getBlockSize(),
                fsProperties.getNumBlocks(),
                fsProperties.getNumAllocatedBlocks(),
                mountPoints
            );
    }
    
    public DeviceProto.FileSystemProperties convertFileSystemProperties(FileSystemProperties fsProperties) {
        
        DeviceProto.FileSystemProperties.Builder fs = DeviceProto.FileSystemProperties.newBuilder();
        fs.setBlockSize(fsProperties.getBlockSize());
        fs.setNumAllocatedBlocks(fsProperties.getAllocatedBlocks());
        fs.setNumBlocks(fsProperties.getNumberOfBlocks());
        fs.addAllMountPoints(fsProperties.getMountPointsList());
        
        return fs.build();
    }
    
    /**
     * The default branch sends any flag other than Linux or Windows to UNKNOWN.
     */
    public RecoveryPoint.OSType convertOSType(CommonProto.SystemVersionInfo.OsFlags flags){
        RecoveryPoint.OSType type = RecoveryPoint.OSType.UNKNOWN;
        
        switch(flags){
        case Linux:
            type = RecoveryPoint.OSType.LINUX;
            break;
        case Windows:
            type = RecoveryPoint.OSType.WINDOWS;
            break;
        case Unknown:
            type = RecoveryPoint.OSType.UNKNOWN;
            break;
        default:
            type = RecoveryPoint.OSType.UNKNOWN;
            break;
        }
        
        return type;
    }
    
    /**
     * The default branch sends any type other than LINUX or WINDOWS to Unknown.
     */
    public CommonProto.SystemVersionInfo.OsFlags convertOSType(RecoveryPoint.OSType osType){
        CommonProto.SystemVersionInfo.OsFlags type = CommonProto.SystemVersionInfo.OsFlags.Unknown;
        
        switch(osType){
        case LINUX:
            type = CommonProto.SystemVersionInfo.OsFlags.Linux;
            break;
        case WINDOWS:
            type = CommonProto.SystemVersionInfo.OsFlags.Windows;
            break;
        case UNKNOWN:
            type = CommonProto.SystemVersionInfo.OsFlags.Unknown;
            break;
        default:
            type = CommonProto.SystemVersionInfo.OsFlags.Unknown;
            break;
        }
        
        return type;
    }
    
    /**
     * The disk safe path is passed with the error so the message names the disk safe. The metadata
     * is returned even when isEncrypted throws.
     */
    public boolean isEncrypted(DiskSafePointer diskSafe) throws DiskSafeException {

        if(!diskSafe.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }
        
        DiskSafeManager manager = DiskSafeManager.getInstance();
        DiskSafeMetaData metaData = null;
        
        File diskSafeFile = diskSafe.getDiskSafeFile();
        try {
            metaData = manager.openDiskSafe(diskSafeFile);
            return metaData.isEncrypted();
        } catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata", diskSafe.getDiskSafePath());
        } finally {
            if(metaData != null) manager.returnDiskSafe(diskSafeFile, metaData);
        }
    }
    
    /**
     * Reloads the pointer by id so the checks below use its current stored state rather than the
     * caller's object. The checks run in order: the disk safe still exists, it has an agent, it
     * has a paired server, and it has a target id. The first one that fails decides the error, and
     * no remote call is made.
     */
    public void executeOffsiteMergeRecoveryPointsTask(DiskSafePointer diskSafe, Integer recoveringPointLimitBeforeMerge) throws DiskSafeException {
        DiskSafePointer localDiskSafe = getDiskSafePointerById(diskSafe.getId());
        
        if(localDiskSafe == null) {
            throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
        }
        
        if(localDiskSafe.getAgent() == null) {
            throw new DiskSafeException(
                    "Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent",
                    localDiskSafe.getDescription()
                );
        }
        
        PairedCDPServer pairedServer = getPairedCDPServerForDiskSafe(localDiskSafe);
        
        if(pairedServer == null) {
            throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
        }
        
        UUID targetDiskSafeId = localDiskSafe.getTargetDiskSafeId();
        
        if(targetDiskSafeId == null) {
            throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
        }
        
        try {
            // The remote task is addressed by the local agent's id together with the target disk
            // safe id, not the local disk safe id.
            PairedCDPServerFacade.make().executeMergeRecoveryPointsTask(
                pairedServer, 
                localDiskSafe.getAgent().getId(),
                targetDiskSafeId,
                recoveringPointLimitBeforeMerge
            );
        } catch (PairedCDPServerException e) {
            throw new DiskSafeException(e, "Messages.could-not-schedule-merge-recovery-points-task-on-remote-server");
        }
    }
    
    /**
     * Has the same preconditions and check order as executeOffsiteMergeRecoveryPointsTask. The
     * remote side receives the whole list as a replacement, so an empty list is sent as is.
     */
    public void replaceOffsiteArchiveSchedules(DiskSafePointer diskSafe, List<ArchiveScheduleInfo> schedules) throws DiskSafeException{
        DiskSafePointer localDiskSafe = getDiskSafePointerById(diskSafe.getId());
        
        if(localDiskSafe == null) {
            throw new DiskSafeException("Messages.Main.the-specified-disk-safe-no-longer-exists");
        }
        
        if(localDiskSafe.getAgent() == null) {
            throw new DiskSafeException(
                    "Messages.API.the-specified-disk-safe-is-not-associated-with-an-agent",
                    localDiskSafe.getDescription()
                );
        }
        
        PairedCDPServer pairedServer = getPairedCDPServerForDiskSafe(localDiskSafe);
        
        if(pairedServer == null) {
            throw new DiskSafeException("Messages.the-specified-disk-safe-is-not-associated-with-a-target-server-for-replication");
        }
        
        UUID targetDiskSafeId = localDiskSafe.getTargetDiskSafeId();
        
        if(targetDiskSafeId == null) {
            throw new DiskSafeException("Messages.the-specified-disk-safe-does-not-have-a-target-disk-safe-id-for-replication");
        }
        
        List<ArchiveScheduleInfo> replicaSchedules = new ArrayList<ArchiveScheduleInfo>();
        
        // Copies sent to the remote server must not replicate again
        for(ArchiveScheduleInfo as : schedules){
            // The replicate flag is changed only on this new object, never on the caller's
            // schedule.
            ArchiveScheduleInfo replicaArchiveSchedule = new ArchiveScheduleInfo(as);
            replicaArchiveSchedule.setReplicate(false);
            replicaSchedules.add(replicaArchiveSchedule);
        }
        
        try {
            PairedCDPServerFacade.make().replaceArchiveSchedules(pairedServer, localDiskSafe.getAgent().getId(), targetDiskSafeId, replicaSchedules);
        } catch(PairedCDPServerException e){
            throw new DiskSafeException(e, "Messages.could-not-replace-archive-schedules-for-disk-safe-on-remote-server");
        }
    }

}

package com.dalralin.backup.server.facade;

import com.dalralin.backup.server.disksafe.blockstore.Rub;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeManager;
import com.dalralin.backup.server.disksafe.metadata.DiskSafeSizeStats;
import com.dalralin.backup.server.disksafe.metadata.MetaDataException;
import com.dalralin.backup.server.disksafe.metadata.entity.Device;
import com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeMetaData;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPoint;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointAttribute;
import com.dalralin.backup.server.disksafe.metadata.entity.RecoveryPointMembership;
import com.dalralin.backup.server.fs.Directory;
import com.dalralin.backup.server.fs.FsObject;
import com.dalralin.backup.server.logging.ActivitySource;
import com.dalralin.backup.server.logging.ActivityType;
import com.dalralin.backup.server.net.DeviceProto;
import com.dalralin.backup.server.om.facade.TransactionFacade;
import com.dalralin.backup.server.om.pojo.Agent;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;
import com.dalralin.backup.server.om.uuid.UUID;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Each public method borrows the disk safe's metadata with openDiskSafe and hands it back with
 * returnDiskSafe in a finally block. The hand-back happens only if the open succeeded, since a
 * failed open leaves nothing to return. Most methods first require the pointer to be open and
 * throw DiskSafeException with a message key otherwise. MetaDataException is wrapped in
 * DiskSafeException with a message key.
 */
public class DiskSafeFacade {
    private static DiskSafeFacade instance = null;

    /**
     * Returns the named attribute of one recovery point. The disk safe must be open. Metadata read
     * failures are wrapped with the disk safe's path.
     */
    public RecoveryPointAttribute getRecoveryPointAttribute(DiskSafePointer diskSafePointer, long recoveryPointId,
            String attributeName) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            // If openDiskSafe throws, diskSafeMetaData stays null and the finally block returns
            // nothing.
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            RecoveryPoint rp = diskSafeMetaData.getRecoveryPoint(recoveryPointId);
            return rp.getAttribute(attributeName);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata",
                    diskSafePointer.getDiskSafePath());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public List<RecoveryPointMembership> getRecoveryPointMemberships(DiskSafePointer diskSafePointer,
            Long recoveryPointId) throws DiskSafeException {
        return getRecoveryPointMemberships(diskSafePointer.getId(), recoveryPointId);
    }

    public List<RecoveryPointMembership> getRecoveryPointMemberships(UUID disksafeId, Long recoveryPointId)
        throws DiskSafeException {
        List<RecoveryPointMembership> list = new ArrayList<RecoveryPointMembership>();
        // A null disk safe id or recovery point id yields an empty list instead of an error.
        if (disksafeId == null || recoveryPointId == null) {
            return list;
        }

        // A missing pointer for this id means the disk safe was detached after the caller obtained
        // the id.
        DiskSafePointer diskSafePointer = getDiskSafePointerById(disksafeId);
        if (diskSafePointer == null) {
            throw new DiskSafeException("Messages.UI.the-disk-safe-you-were-viewing-has-been-detached");
        }

        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getRecoveryPointMemberships(recoveryPointId);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata",
                    diskSafePointer.getDiskSafePath());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * Returns whatever the metadata reports as the latest membership for this device, read under
     * one borrowed metadata instance.
     */
    public RecoveryPointMembership getMostRecentRecoveryPoint(DiskSafePointer diskSafePointer, Device device)
        throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getMostRecentRecoveryPoint(device);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata",
                    diskSafePointer.getDiskSafePath());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public Boolean autoAddDevices(DiskSafePointer diskSafePointer) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        return true;
    }

    /**
     * The new field wins whenever it is set. The old field is the fallback for device info that
     * never had the new one.
     */
    private DeviceProto.ContentType getConvolutedContentType(DeviceProto.DeviceInfo info) {
        if (info.hasNewContentType()) {
            return info.getNewContentType();
        }
        return info.getOldContentType();
    }

    /**
     * The new content type field always receives the value. The old field only accepts the types
     * listed here. Any other type is written there as ContentUnknown, so readers of the old field
     * alone see newer types as unknown.
     */
    private void setConvolutedContentType(DeviceProto.DeviceInfo.Builder builder, DeviceProto.ContentType contentType) {
        builder.setNewContentType(contentType);
        switch (contentType) {
            case ContentUnknown:
            case ContentMbr:
            case ContentGpt:
            case ContentExt3:
            case ContentExt4:
            case ContentNtfs:
            case ContentReiser:
                builder.setOldContentType(contentType);
                break;
            default:
                builder.setOldContentType(DeviceProto.ContentType.ContentUnknown);
                break;
        }
    }

    public void addDeviceToDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer,
            DeviceProto.DeviceInfo deviceInfo, Boolean isDevice) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        Device.DeviceType deviceType = convertDeviceType(deviceInfo.getDeviceType());
        // The content type comes from the new field when present, else from the old field.
        Device.ContentType contentType = convertContentType(getConvolutedContentType(deviceInfo));

        addDeviceToDiskSafe(source, diskSafePointer, deviceInfo.getContentId(), deviceType, contentType, isDevice);

        // The overload called above already fired fireDiskSafeUpdated(pointer, false). This fires
        // a second update event, using the single-argument form.
        EventFacade.make().fireDiskSafeUpdated(diskSafePointer);
    }

    public void mergeDevice(ActivitySource source, DiskSafePointer diskSafePointer, Device device)
        throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // Merging logs an UPDATED activity and fires the single-argument update event. No
            // transaction record is written here, unlike add and remove.
            diskSafeMetaData.mergeDevice(device);
            LoggingFacade.getInstance().log(source, ActivityType.UPDATED, Device.class, diskSafePointer.getId(),
                    device.getUniqueID());
            EventFacade.make().fireDiskSafeUpdated(diskSafePointer);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Messages.UI.could-not-add-device-to-disk-safe", device.getUniqueID());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public void addDeviceToDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Device device)
            throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // If addDevice throws, the transaction record, the log entry and the update event are
            // all skipped. Only a successful change is reported.
            diskSafeMetaData.addDevice(device);

            // report the entire disk safe as updated rather than this single device
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");

            LoggingFacade.getInstance()
                    .log(source, ActivityType.ADDED, Device.class, diskSafePointer.getId(), device.getUniqueID());
            EventFacade.make().fireDiskSafeUpdated(diskSafePointer, false);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Messages.UI.could-not-add-device-to-disk-safe", device.getUniqueID());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public void addDeviceToDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, String contentId,
            Device.DeviceType deviceType, Device.ContentType contentType, Boolean isDevice) throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // The transaction record, log entry and event follow the metadata change in this order
            // and only run if addDevice succeeds.
            diskSafeMetaData.addDevice(contentId, deviceType, contentType, isDevice);

            // report the entire disk safe as updated rather than this single device
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");

            LoggingFacade.getInstance().log(source, ActivityType.ADDED, Device.class, diskSafePointer.getId(),
                    contentId);
            EventFacade.make().fireDiskSafeUpdated(diskSafePointer, false);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Messages.UI.could-not-add-device-to-disk-safe", contentId);
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public void removeDeviceFromDiskSafe(ActivitySource source, DiskSafePointer diskSafePointer, Device deviceToRemove)
        throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // removeDevices takes a list, so the single device is wrapped in a one-element list.
            List<Device> devices = new ArrayList<Device>();
            devices.add(deviceToRemove);
            diskSafeMetaData.removeDevices(devices);

            // report the entire disk safe as updated rather than this single device
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");

            LoggingFacade.getInstance().log(source, ActivityType.REMOVED, Device.class, diskSafePointer.getId(),
                    deviceToRemove.getUniqueID());
            EventFacade.make().fireDiskSafeUpdated(diskSafePointer, false);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.Main.could-not-remove-device-from-disk-safe");
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public void disableDevice(DiskSafePointer diskSafePointer, Device device) throws DiskSafeException {
        disableDevice(diskSafePointer, device.getUniqueID());
    }

    /**
     * Disabling goes through setDeviceState with enabled set to false.
     */
    public void disableDevice(DiskSafePointer diskSafePointer, String contentId) throws DiskSafeException {
        setDeviceState(diskSafePointer, contentId, false);
    }

    public void enableDevice(DiskSafePointer diskSafePointer, Device device) throws DiskSafeException {
        enableDevice(diskSafePointer, device.getUniqueID());
    }

    /**
     * Enabling goes through setDeviceState with enabled set to true.
     */
    public void enableDevice(DiskSafePointer diskSafePointer, String contentId) throws DiskSafeException {
        setDeviceState(diskSafePointer, contentId, true);
    }

    public void setDeviceState(DiskSafePointer diskSafePointer, String contentId, Boolean enabled)
        throws DiskSafeException {
        if (!diskSafePointer.isOpen()) {
            throw new DiskSafeException("Errors.Metadata.disk-safe-is-closed");
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            // A state change writes a transaction record and fires an event but adds no activity
            // log entry. The same method serves both enable and disable.
            diskSafeMetaData.setDeviceState(contentId, enabled);

            // report the entire disk safe as updated rather than this single device
            TransactionFacade.getInstance().objectTransaction("DSK", diskSafePointer.getId(), "U");

            EventFacade.make().fireDiskSafeUpdated(diskSafePointer, false);
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-disable-device", contentId);
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    /**
     * Reading an attribute can also write one. If the attribute list has no entry for this key,
     * the default value is stored through setAttribute and then returned. So a read-only call such
     * as getDiskSafeData can add attributes to the disk safe's metadata.
     */
    private String getAttributeValue(DiskSafeMetaData diskSafeMetaData, DiskSafeAttribute diskSafeAttribute,
            List<com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute> diskSafeAttributes) {
        com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute attribute = DiskSafeMetaData
                .getAttribute(diskSafeAttributes, diskSafeAttribute.getAttribute());
        if (attribute == null) {
            attribute = diskSafeMetaData.setAttribute(null, diskSafeAttribute.getAttribute(),
                    diskSafeAttribute.getDefaultValue());
        }
        return attribute.getValue();
    }

    public Agent getLastKnownAgent(DiskSafePointer diskSafePointer) throws DiskSafeException {
        Agent agent = new Agent();
        // Unlike the other accessors, a null or closed pointer does not throw. The result is an
        // Agent with no fields set.
        if (diskSafePointer == null || !diskSafePointer.getOpen()) {
            return agent;
        }

        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            agent.setHostname(diskSafeMetaData.getLastAssociatedAgentHostName());
            agent.setId(diskSafeMetaData.getLastAssociatedAgentID());
            agent.setPortNumber(diskSafeMetaData.getLastAssociatedAgentHostPort());
            agent.setDescription(diskSafeMetaData.getLastAssociatedAgentDescription());
        }
        catch (MetaDataException e) {
            throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", diskSafePointer.getDescription());
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
        return agent;
    }

    public DiskSafeData getDiskSafeData(DiskSafePointer diskSafePointer) throws DiskSafeException {
        return getDiskSafeData(diskSafePointer, true);
    }

    /**
     * With a null pointer, the result is an empty DiskSafeData. With a closed disk safe or
     * loadMetaData false, only the fields copied from the pointer are filled. Counts, devices,
     * encryption and attributes stay unset.
     */
    public DiskSafeData getDiskSafeData(DiskSafePointer diskSafePointer, boolean loadMetaData) throws DiskSafeException {
        DiskSafeData diskSafeData = new DiskSafeData();

        if (diskSafePointer != null) {
            diskSafeData.setAgent(diskSafePointer.getAgent());
            diskSafeData.setVolume(diskSafePointer.getVolume());
            diskSafeData.setDescription(diskSafePointer.getDescription());
            diskSafeData.setId(diskSafePointer.getId());
            diskSafeData.setLocation(diskSafePointer.getFullDiskSafePath());
            diskSafeData.setReplicationEnabled(
                    !com.dalralin.backup.server.om.entity.Volume.ReplicationType.NONE.equals(diskSafePointer.getReplicationType()));
            // A null replication type is reported as NONE, so consumers of DiskSafeData never see
            // null here.
            diskSafeData.setReplicationType(diskSafePointer.getReplicationType() != null ?
                    diskSafePointer.getReplicationType() :
                    com.dalralin.backup.server.om.entity.Volume.ReplicationType.NONE);
            diskSafeData.setReplicationPath(diskSafePointer.getReplicationPath());
            diskSafeData.setReplicationAction(diskSafePointer.getReplicationAction());
            diskSafeData.setReplicationCommand(diskSafePointer.getReplicationCommand());
            diskSafeData.setAmazonGlacierVault(diskSafePointer.getAmazonGlacierVault());
            diskSafeData.setAmazonGlacierEndPoint(diskSafePointer.getAmazonGlacierEndPoint());
            diskSafeData.setAmazonGlacierAccessKey(diskSafePointer.getAmazonGlacierAccessKey());
            diskSafeData.setAmazonGlacierSecretKey(diskSafePointer.getAmazonGlacierSecretKey());
            diskSafeData.setOpen(diskSafePointer.getOpen());
        }

        // This block opens the metadata once and reads everything from that single borrowed
        // instance. It returns the instance in the finally block, even when a parse below throws.
        if (diskSafePointer != null && diskSafePointer.getOpen() && loadMetaData) {
            File diskSafeFile = diskSafePointer.getDiskSafeFile();
            DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
            DiskSafeMetaData diskSafeMetaData = null;
            try {
                diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
                diskSafeData.setRecoveryPointCount(diskSafeMetaData.getRecoveryPointCount());
                diskSafeData.setLatestRecoveryPointId(diskSafeMetaData.getLatestRecoveryPointID());
                diskSafeData.hasAvailableRecoveryPoint(diskSafeMetaData.hasAvailableRecoveryPoint());
                diskSafeData.setNondeletedRecoveryPointsCount(diskSafeMetaData.getNondeletedRecoveryPointsCount());
                diskSafeData.setArchviePointCount(diskSafeMetaData.getArchivePointCount());
                // The non-removed device list is fetched again below for setStoredDevices. The
                // count and the stored list are taken from separate calls.
                diskSafeData.setDeviceCount(diskSafeMetaData.getNonremovedDevices().size());
                diskSafeData.setEncryptionType(diskSafeMetaData.getEncryptionType());
                diskSafeData.setEncryptedKey(diskSafeMetaData.getEncryptedKey());
                diskSafeData.setCompressionType(diskSafeMetaData.getCompType());
                diskSafeData.setCompressionLevel(diskSafeMetaData.getCompLevel());
                diskSafeData.setSize(diskSafeMetaData.getSizeInBytes());
                diskSafeData.setStoredDevices(diskSafeMetaData.getNonremovedDevices());
                diskSafeData.setAutoAddDevices(diskSafeMetaData.getBackupAllFoundDevices());
                diskSafeData.setBackupUnmountedDevices(diskSafeMetaData.getBackupUnmountedDevices());
                diskSafeData.setBackupPartitionTables(diskSafeMetaData.getBackupPartitionTables());
                diskSafeData.setDiskSafeSizeStats(diskSafeMetaData.getSizeStats());

                List<com.dalralin.backup.server.disksafe.metadata.entity.DiskSafeAttribute> diskSafeAttributes = diskSafeMetaData
                        .getAllAttributes();
                // Only a case-insensitive "true" enables the flag. Any other stored value,
                // including "yes" or "1", reads as false.
                diskSafeData.setFileExcludesEnabled(
                        getAttributeValue(diskSafeMetaData, DiskSafeAttribute.FILE_EXCLUDES_ENABLED, diskSafeAttributes)
                        .equalsIgnoreCase("true"));
                diskSafeData.setControlPanelsEnabled(
                        getAttributeValue(diskSafeMetaData, DiskSafeAttribute.CONTROLPANELS_ENABLED, diskSafeAttributes)
                        .equalsIgnoreCase("true"));
                diskSafeData.setDatabaseBackupsEnabled(getAttributeValue(diskSafeMetaData,
                        DiskSafeAttribute.DATABASE_BACKUPS_ENABLED, diskSafeAttributes).equalsIgnoreCase("true"));
                diskSafeData.setReplicationFrequencyLimit(getAttributeValue(diskSafeMetaData,
                        DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT, diskSafeAttributes));
                // A stored value that is not an integer throws NumberFormatException. The
                // MetaDataException handler below does not catch it, so it leaves the method
                // unchecked. The finally block still returns the disk safe. The same holds for the
                // Double.valueOf calls for the quota values.
                diskSafeData.setRecoveryPointLimit(Integer.valueOf(
                        getAttributeValue(diskSafeMetaData, DiskSafeAttribute.RECOVERY_POINT_LIMIT, diskSafeAttributes)));
                diskSafeData.setQuotaType(com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType
                        .fromString(getAttributeValue(diskSafeMetaData, DiskSafeAttribute.QUOTA_TYPE, diskSafeAttributes)));
                diskSafeData.setSoftQuotaValue(Double
                        .valueOf(getAttributeValue(diskSafeMetaData, DiskSafeAttribute.SOFT_QUOTA_VALUE, diskSafeAttributes)));
                diskSafeData.setHardQuotaValue(Double
                        .valueOf(getAttributeValue(diskSafeMetaData, DiskSafeAttribute.HARD_QUOTA_VALUE, diskSafeAttributes)));
                diskSafeData.setIsReplica(getAttributeValue(diskSafeMetaData, DiskSafeAttribute.REPLICA_FLAG_ENABLED,
                        diskSafeAttributes).equalsIgnoreCase("true"));
                diskSafeData.setLTADiskSafeId(
                        getAttributeValue(diskSafeMetaData, DiskSafeAttribute.LTA_DISK_SAFE_ID, diskSafeAttributes));
                String attribute = getAttributeValue(diskSafeMetaData, DiskSafeAttribute.LTA_RECOVERY_POINT_ID,
                        diskSafeAttributes);
                // A null LTA recovery point id is reported as -1. Any non-null value must parse as
                // a long, or NumberFormatException propagates.
                diskSafeData.setLTARecoveryPointId(attribute != null ? Long.parseLong(attribute) : -1L);
                diskSafeData.setIsDedup(diskSafeMetaData.isDedup());
            }
            catch (MetaDataException e) {
                throw new DiskSafeException(e, "Errors.UI.could-not-open-disk-safe", diskSafePointer.getDescription());
            }
            finally {
                if (diskSafeMetaData != null) {
                    diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
                }
            }
        }
        return diskSafeData;
    }

    public DiskSafeSizeStats getSizeData(DiskSafePointer diskSafePointer) throws DiskSafeException {
        // A closed disk safe raises IllegalStateException here, not DiskSafeException. Callers
        // that only catch DiskSafeException will not catch it.
        if (!diskSafePointer.getOpen()) {
            throw new IllegalStateException("Disk safe is closed");
        }
        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getSizeStats();
        }
        catch (MetaDataException e) {
            throw new DiskSafeException("Errors.Main.could-not-read-size-stats-from-disk-safe", e);
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public Rub getOverallHeaderStats(DiskSafePointer diskSafePointer) throws DiskSafeException {
        // A closed disk safe raises the unchecked IllegalStateException, as in getSizeData.
        if (!diskSafePointer.getOpen()) {
            throw new IllegalStateException("Disk safe is closed");
        }
        File diskSafeFile = diskSafePointer.getDiskSafeFile();
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        try {
            diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafeFile);
            return diskSafeMetaData.getOverallHeaderStats();
        }
        catch (MetaDataException e) {
            throw new DiskSafeException("Errors.Main.could-not-read-size-stats-from-disk-safe", e);
        }
        finally {
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafeFile, diskSafeMetaData);
            }
        }
    }

    public Integer getDirectoryChildCount(DiskSafePointer diskSafePointer, Long recoveryPointID, String path)
        throws DiskSafeException {
        // The path is split into components before any disk safe is opened. The components are
        // passed to openFSObject to walk from the root of the recovery point.
        List<String> pathList = RecoveryPoint.tokenizePath(path);
        DiskSafeManager diskSafeManager = DiskSafeManager.getInstance();
        DiskSafeMetaData diskSafeMetaData = null;
        RecoveryPoint recoveryPoint = null;
        Map inodePtrMap;
        try {
            try {
                diskSafeMetaData = diskSafeManager.openDiskSafe(diskSafePointer.getDiskSafeFile());
            }
            catch (MetaDataException e) {
                throw new DiskSafeException(e, "Errors.Main.could-not-read-disk-safe-metadata",
                        diskSafePointer.getDiskSafePath());
            }

            try {
                // The recovery point is opened for reading and must be closed, which the finally
                // block below does.
                recoveryPoint = diskSafeMetaData.openRecoveryPointForReading(recoveryPointID);
            }
            catch (MetaDataException e) {
                throw new DiskSafeException(e, "Errors.Main.could-not-read-recovery-point");
            }

            FsObject fsObject;
            try {
                fsObject = recoveryPoint.openFSObject(pathList);
            }
            catch (MetaDataException e) {
                throw new DiskSafeException(e, "Errors.Main.could-not-get-filesystem");
            }

            // A null fsObject also fails this instanceof test, so it is reported as "path is not a
            // directory".
            if (!(fsObject instanceof Directory)) {
                throw new DiskSafeException("Messages.UI.path-is-not-a-directory", path);
            }
            Directory dir = (Directory)fsObject;
            inodePtrMap = dir.getInodePtrMap();
        }
        finally {
            if (recoveryPoint != null) {
                recoveryPoint.close();
            }
            if (diskSafeMetaData != null) {
                diskSafeManager.returnDiskSafe(diskSafePointer.getDiskSafeFile(), diskSafeMetaData);
            }
        }
        // The child count is the number of keys in the directory's inode pointer map. An empty
        // directory gives 0.
        return inodePtrMap.keySet().size();
    }

}

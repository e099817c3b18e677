/*
 * Converts volume and disk-safe records between protobuf wire messages and the control layer's
 * persistent objects, in both directions. Incoming conversions are layered: a byte-array overload
 * parses the message and turns parse errors into ControlMessagingException; a message overload
 * looks the entity up by UUID and reuses it or creates a new one; a three-argument overload copies
 * fields and resolves linked CDP, agent, volume, user and group ids through the facades. Outgoing
 * conversions fill a protobuf builder, and thin byte-array wrappers build and serialize it. For
 * disk safes, a UUID whose most significant bits equal 1 marks "no volume" or "no agent", both
 * when writing and when reading. The cache variant reuses the volume conversion on a fresh
 * VolumeCachePOJO and rejects grantee ids it cannot resolve.
 */
package com.dalralin.backup.server.message;

import com.google.protobuf.InvalidProtocolBufferException;
import com.dalralin.backup.server.net.DiskSafeDeviceProto;
import com.dalralin.backup.server.net.DiskSafeProto;
import com.dalralin.backup.server.net.MapKeyValueProto;
import com.dalralin.backup.server.net.UUIDProto;
import com.dalralin.backup.server.net.VolumeProto;
import com.dalralin.backup.server.om.task.FrequencyLimit;
import com.dalralin.backup.server.om.uuid.UUID;
import com.dalralin.control.cache.VolumeCachePOJO;
import com.dalralin.control.dao.pojo.Agent;
import com.dalralin.control.dao.pojo.CDP;
import com.dalralin.control.dao.pojo.Device;
import com.dalralin.control.dao.pojo.DiskSafe;
import com.dalralin.control.dao.pojo.Group;
import com.dalralin.control.dao.pojo.User;
import com.dalralin.control.dao.pojo.Volume;
import com.dalralin.control.facade.AgentFacade;
import com.dalralin.control.facade.CDPFacade;
import com.dalralin.control.facade.DiskSafeFacade;
import com.dalralin.control.facade.GroupFacade;
import com.dalralin.control.facade.UserFacade;
import com.dalralin.control.facade.VolumeFacade;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Holds no state and every method is static, so calls need no order; the reading methods depend
 * only on what the facades return at call time.
 */
public class ConversionUtil {
    /**
     * Entry point for a raw request body; bytes that are not a valid Volume message surface as
     * ControlMessagingException, never as a protobuf exception.
     */
    public static Volume convertProtobufToVolume(byte[] byteArray) throws ControlMessagingException {
        try {
            VolumeProto.Volume volumeProto = VolumeProto.Volume.parseFrom(byteArray);
            return convertProtobufToVolume(volumeProto);
        } catch (InvalidProtocolBufferException ex) {
            // The second argument is a message key rather than literal text, so callers report the
            // same error-reading-request message for any parse failure.
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-reading-request");
        }
    }

    /**
     * Decides which object receives the update: the stored volume with the same UUID if the facade
     * finds one, otherwise a new Volume carrying that id.
     */
    public static Volume convertProtobufToVolume(VolumeProto.Volume volumeProto) throws ControlMessagingException {
        UUID volumeId = new UUID(volumeProto.getUuid().getMostSignificantBits(), volumeProto.getUuid().getLeastSignificantBits());
        Volume volume = VolumeFacade.getVolumeById(volumeId);
        if (volume == null) {
            // A delete request for a volume that does not exist has nothing to act on, so null is
            // returned and the caller must handle it.
            if (volumeProto.getDeleteFlag()) {
                return null;
            }
            volume = new Volume(volumeId);
        } else {
            // For an update, existing grants are cleared so the granted lists in the message
            // replace them instead of adding to them; with the delete flag set the old grants stay
            // and the listed ones are appended.
            if (!volumeProto.getDeleteFlag()) {
                volume.getUsers().clear();
                volume.getGroups().clear();
            }
        }
        return convertProtobufToVolume(volumeProto, volume);
    }

    /**
     * Copies the message onto the given object in place and returns that same object, which lets
     * the cache conversion pass a VolumeCachePOJO and cast the result back.
     */
    public static Volume convertProtobufToVolume(VolumeProto.Volume volumeProto, Volume volume) throws ControlMessagingException {
        UUID cdpId = new UUID(volumeProto.getCdpUuid().getMostSignificantBits(), volumeProto.getCdpUuid().getLeastSignificantBits());
        CDP cdp = CDPFacade.getCDPById(cdpId);
        // The CDP must already be known; the check runs before any field is written, so a failure
        // leaves the volume untouched.
        if (cdp == null) {
            throw new ControlMessagingException("Messages.ControlMain.error-unknown-cdp-server");
        }
        // Basic Volume Settings
        volume.setCdp(cdp);
        // These fields are set with no presence check, so fields the sender left unset overwrite
        // the stored values with their protobuf defaults.
        volume.setDescription(volumeProto.getDescription());
        volume.setName(volumeProto.getName());
        volume.setVolumePath(volumeProto.getPath());

        // Replication
        volume.setReplicationEnabled(volumeProto.getReplicationEnabled());
        volume.setReplicationPath(volumeProto.getReplicationPath());
        // The replication action text is parsed by the entity's ReplicationAction.fromString;
        // convertVolumeToProtobufBuilder writes it back with toString.
        volume.setReplicationAction(com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction.fromString(volumeProto.getReplicationAction()));
        volume.setReplicationCommand(volumeProto.getReplicationCommand());

        // Amazon Glacier
        volume.setAmazonGlacierVault(volumeProto.getAmazonGlacierVault());
        volume.setAmazonGlacierEndPoint(volumeProto.getAmazonGlacierEndPoint());
        volume.setAmazonGlacierAccessKey(volumeProto.getAmazonGlacierAccessKey());
        volume.setAmazonGlacierSecretKey(volumeProto.getAmazonGlacierSecretKey());

        // Quotas
        volume.setHardQuota(volumeProto.getHardQuota());
        volume.setSoftQuota(volumeProto.getSoftQuota());
        // The quota type travels as text and is parsed back from the toString form written by
        // convertVolumeToProtobufBuilder.
        volume.setVolumeQuotaType(Volume.VolumeQuotaType.fromString(volumeProto.getQuotaType()));


        // A fresh map is built and later installed whole, so attributes absent from this message
        // are dropped from the volume rather than kept; for a repeated key the last pair wins.
        Map<String, String> tmpAttributes = new HashMap<String, String>();
        for (MapKeyValueProto.MapKeyValuePair tmp : volumeProto.getMapKeyValuePairList()) {
            // Keys that fromString does not recognise come back as null and are ignored entirely,
            // neither applied nor stored.
            VolumeFacade.VolumeAttributes volumeAttribute = VolumeFacade.VolumeAttributes.fromString(tmp.getMapKey());
            if (volumeAttribute != null) {
                switch (volumeAttribute) {
                    // These two attributes have no setter here; they fall through to the put below
                    // and live only in the attribute map.
                    case ARCHIVE_POINT_LIMIT:
                    case ARCHIVING_ENABLED:
                        break;
                    case CONTROLPANELS_ENABLED:
                        // Boolean.parseBoolean yields true only for "true" in any letter case, so
                        // any other text, including an empty value, turns the flag off.
                        volume.setControlPanels(Boolean.parseBoolean(tmp.getMapValue()));
                        break;
                    case DATABASE_BACKUPS_ENABLED:
                        volume.setDatabaseBackupsEnabled(Boolean.parseBoolean(tmp.getMapValue()));
                        break;
                    case FILE_EXCLUDES_ENABLED:
                        volume.setFileExcludes(Boolean.parseBoolean(tmp.getMapValue()));
                        break;
                    case RECOVERY_POINT_LIMIT:
                        // A non-numeric value throws NumberFormatException out of this method,
                        // after the fields above have already been written.
                        volume.setRecoveryPointLimit(Integer.parseInt(tmp.getMapValue()));
                        break;
                    case REPLICATION_FREQUENCY_LIMIT:
                        volume.setReplicationLimit(FrequencyLimit.parseFrequencyLimit(tmp.getMapValue()));
                        break;
                    // A key that VolumeAttributes recognises but this switch does not handle
                    // aborts the whole conversion with an unchecked exception, so a new attribute
                    // needs a case here.
                    default:
                        throw new RuntimeException("Volume Attribute '" + tmp.getMapKey() + "' not implemented!");
                }
                // Only recognised keys reach this point, and the value is kept as the original
                // text so it is sent back unchanged.
                tmpAttributes.put(tmp.getMapKey(), tmp.getMapValue());
            }

        }
        volume.setVolumeAttributesMap(tmpAttributes);

        //Users
        for (UUIDProto.UUID userUuid : volumeProto.getGrantedUsersList()) {
            UUID uuid = new UUID(userUuid.getMostSignificantBits(), userUuid.getLeastSignificantBits());
            // A user id that cannot be resolved is skipped silently here; the cache conversion
            // instead rejects it.
            User user = UserFacade.getInstance().findById(uuid);
            if (user != null) {
                volume.getUsers().add(user);
            }
        }

        //Groups
        for (UUIDProto.UUID groupUuid : volumeProto.getGrantedGroupsList()) {
            UUID uuid = new UUID(groupUuid.getMostSignificantBits(), groupUuid.getLeastSignificantBits());
            // Same rule as for users: an unknown group id is skipped.
            Group group = GroupFacade.getInstance().findById(uuid);
            if (group != null) {
                volume.getGroups().add(group);
            }
        }
        return volume;
    }

    /**
     * Parses the bytes like convertProtobufToVolume does, but the result goes into a cache object
     * and is not matched against a stored volume.
     */
    public static VolumeCachePOJO convertProtobufToVolumeCache(byte[] byteArray) throws ControlMessagingException {
        try {
            VolumeProto.Volume volumeProto = VolumeProto.Volume.parseFrom(byteArray);
            return convertProtobufToVolumeCache(volumeProto);
        } catch (InvalidProtocolBufferException ex) {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-reading-request");
        }
    }

    /**
     * Always starts from a new VolumeCachePOJO with the message's UUID, so no stored volume is
     * looked up, reused or cleared, and the delete flag never leads to null.
     */
    public static VolumeCachePOJO convertProtobufToVolumeCache(VolumeProto.Volume volumeProto) throws ControlMessagingException {
        UUID volumeId = new UUID(volumeProto.getUuid().getMostSignificantBits(), volumeProto.getUuid().getLeastSignificantBits());
        return convertProtobufToVolumeCache(volumeProto, new VolumeCachePOJO(volumeId));
    }

    public static VolumeCachePOJO convertProtobufToVolumeCache(VolumeProto.Volume volumeProto, VolumeCachePOJO volume) throws ControlMessagingException {
        // The three-argument Volume conversion returns the object it was given, so the cast
        // returns the same VolumeCachePOJO passed in.
        volume = (VolumeCachePOJO) convertProtobufToVolume(volumeProto, volume);

        // Reads the map just installed by the Volume conversion, so only recognised keys from this
        // message are present.
        Map<String, String> tmpAttributes = volume.getVolumeAttributesMap();

        String fileExcludesString = tmpAttributes.get(VolumeFacade.VolumeAttributes.FILE_EXCLUDES_ENABLED.getAttribute());
        if (fileExcludesString != null) {
            // Sets the same values the attribute switch already applied; a missing key leaves the
            // flag as the cache object had it.
            volume.setFileExcludes(Boolean.parseBoolean(fileExcludesString));
        }
        String controlPanelsString = tmpAttributes.get(VolumeFacade.VolumeAttributes.CONTROLPANELS_ENABLED.getAttribute());
        if (controlPanelsString != null) {
            volume.setControlPanels(Boolean.parseBoolean(controlPanelsString));
        }
        String databaseBackupsString = tmpAttributes.get(VolumeFacade.VolumeAttributes.DATABASE_BACKUPS_ENABLED.getAttribute());
        if (databaseBackupsString != null) {
            volume.setDatabaseBackupsEnabled(Boolean.parseBoolean(databaseBackupsString));
        }

        String replicationLimitString = tmpAttributes.get(VolumeFacade.VolumeAttributes.REPLICATION_FREQUENCY_LIMIT.getAttribute());
        if (replicationLimitString != null) {
            FrequencyLimit aLimit = FrequencyLimit.parseFrequencyLimit(replicationLimitString);
            // Unlike the plain Volume conversion, a missing replication limit key is not left
            // alone but reset to NO_LIMIT, so the cached limit always reflects this message.
            volume.setReplicationLimit(aLimit);
        } else {
            volume.setReplicationLimit(FrequencyLimit.NO_LIMIT);
        }

        String recoveryPointLimitString = tmpAttributes.get(VolumeFacade.VolumeAttributes.RECOVERY_POINT_LIMIT.getAttribute());
        if (recoveryPointLimitString != null) {
            // A missing key leaves the recovery point limit as it was; a non-numeric value throws
            // NumberFormatException.
            volume.setRecoveryPointLimit(Integer.parseInt(recoveryPointLimitString));
        }

        //Grantees
        if (volumeProto.getGrantedUsersCount() > 0 && !volumeProto.getDeleteFlag()) {
            for (UUIDProto.UUID userUuid : volumeProto.getGrantedUsersList()) {
                UUID userID = new UUID(userUuid.getMostSignificantBits(), userUuid.getLeastSignificantBits());
                User user = UserFacade.getInstance().findById(userID);
                // Unlike the base conversion, which skipped unknown users, an unresolved user id
                // fails the whole conversion here.
                if (user == null) {
                    throw new ControlMessagingException("Messages.ControlMain.error-unknown-user");
                }
                // The base conversion already added every user it could resolve, so the contains
                // check keeps each from being added twice.
                if (!volume.getUsers().contains(user)) {
                    volume.getUsers().add(user);
                }
            }
        }

        // Same validation for groups: an unresolved group id raises error-unknown-group, and
        // groups already added by the base conversion are not added again.
        if (volumeProto.getGrantedGroupsCount() > 0 && !volumeProto.getDeleteFlag()) {
            for (UUIDProto.UUID groupUuid : volumeProto.getGrantedGroupsList()) {
                UUID groupID = new UUID(groupUuid.getMostSignificantBits(), groupUuid.getLeastSignificantBits());
                Group group = GroupFacade.getInstance().findById(groupID);
                if (group == null) {
                    throw new ControlMessagingException("Messages.ControlMain.error-unknown-group");
                }
                if (!volume.getGroups().contains(group)) {
                    volume.getGroups().add(group);
                }
            }
        }
        return volume;
    }

    /**
     * Starts from an empty builder; callers wanting extra fields can use the two-argument overload
     * with their own builder.
     */
    public static VolumeProto.Volume.Builder convertVolumeToProtobufBuilder(Volume volume) {
        VolumeProto.Volume.Builder builder = VolumeProto.Volume.newBuilder();
        return convertVolumeToProtobufBuilder(volume, builder);
    }

    /**
     * Writes the volume into the given builder and returns that same builder, so calls can be
     * chained.
     */
    public static VolumeProto.Volume.Builder convertVolumeToProtobufBuilder(Volume volume, VolumeProto.Volume.Builder builder) {
        UUIDProto.UUID.Builder uuid = UUIDProto.UUID.newBuilder();
        uuid.setMostSignificantBits(volume.getId().getMostSignificantBits());
        uuid.setLeastSignificantBits(volume.getId().getLeastSignificantBits());
        builder.setUuid(uuid);

        // Placeholder CDP UUID and key
        UUIDProto.UUID.Builder cdpID = UUIDProto.UUID.newBuilder();
        cdpID.setMostSignificantBits(1);
        cdpID.setLeastSignificantBits(1);
        builder.setCdpUuid(cdpID);
        // The CDP key, like the CDP UUID above, does not come from the volume.
        builder.setCdpKey("junk");
        builder.setDeleteFlag(false);
        builder.setName(volume.getName());
        builder.setDescription(volume.getDescription());
        builder.setPath(volume.getVolumePath());

        // Protobuf Java builder setters throw NullPointerException on null, so optional fields are
        // set only when present and otherwise left unset in the message.
        if (volume.getReplicationEnabled() != null) {
            builder.setReplicationEnabled(volume.getReplicationEnabled());
        }
        if (volume.getReplicationPath() != null) {
            builder.setReplicationPath(volume.getReplicationPath());
        }
        if (volume.getReplicationAction() != null) {
            builder.setReplicationAction(volume.getReplicationAction().toString());
        }

        if (volume.getReplicationCommand() != null) {
            builder.setReplicationCommand(volume.getReplicationCommand());
        }

        if (volume.getAmazonGlacierVault() != null) {
            builder.setAmazonGlacierVault(volume.getAmazonGlacierVault());
        }
        if (volume.getAmazonGlacierEndPoint() != null) {
            builder.setAmazonGlacierEndPoint(volume.getAmazonGlacierEndPoint());
        }
        if (volume.getAmazonGlacierAccessKey() != null) {
            builder.setAmazonGlacierAccessKey(volume.getAmazonGlacierAccessKey());
        }
        if (volume.getAmazonGlacierSecretKey() != null) {
            builder.setAmazonGlacierSecretKey(volume.getAmazonGlacierSecretKey());
        }
        // The quota values are handed to the builder directly, while the quota type below is
        // written with toString and needs a non-null value.
        builder.setHardQuota(volume.getHardQuota());
        builder.setSoftQuota(volume.getSoftQuota());
        builder.setQuotaType(volume.getVolumeQuotaType().toString());

        // Every stored attribute is sent as a key/value pair, including the archive keys the
        // reader only keeps in its map.
        for (Map.Entry<String, String> tmpAttribute : volume.getVolumeAttributesMap().entrySet()) {
            MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
            mapKey.setMapKey(tmpAttribute.getKey());
            mapKey.setMapValue(tmpAttribute.getValue());
            builder.addMapKeyValuePair(mapKey);
        }

        // Add Granted Users
        for (User user : volume.getUsers()) {
            UUIDProto.UUID.Builder upuuid = UUIDProto.UUID.newBuilder();
            upuuid.setMostSignificantBits(user.getId().getMostSignificantBits());
            upuuid.setLeastSignificantBits(user.getId().getLeastSignificantBits());
            builder.addGrantedUsers(upuuid);
        }

        // Add Granted groups
        for (Group group : volume.getGroups()) {
            UUIDProto.UUID.Builder upuuid = UUIDProto.UUID.newBuilder();
            upuuid.setMostSignificantBits(group.getId().getMostSignificantBits());
            upuuid.setLeastSignificantBits(group.getId().getLeastSignificantBits());
            builder.addGrantedGroups(upuuid);
        }
        return builder;
    }

    /**
     * Convenience wrapper that builds the message and returns its serialized bytes.
     */
    public static byte[] convertVolumeToProtobuf(Volume volume) {
        return convertVolumeToProtobufBuilder(volume).build().toByteArray();
    }

    /**
     * Same parse-and-wrap pattern as the Volume byte-array entry point, with parse failures
     * reported under error-reading-request.
     */
    public static DiskSafe convertProtobufToDiskSafe(byte[] byteArray) throws ControlMessagingException {
        try {
            DiskSafeProto.DiskSafe diskSafeProto = DiskSafeProto.DiskSafe.parseFrom(byteArray);
            return convertProtobufToDiskSafe(diskSafeProto);
        } catch (InvalidProtocolBufferException ex) {
            throw new ControlMessagingException(ex, "Messages.ControlMain.error-reading-request");
        }
    }

    /**
     * Looks up the stored disk safe or creates one with this id; unlike the volume path nothing is
     * cleared first, since devices and attributes are rebuilt by the three-argument method.
     */
    public static DiskSafe convertProtobufToDiskSafe(DiskSafeProto.DiskSafe diskSafeProto) throws ControlMessagingException {
        UUID diskSafeId = new UUID(diskSafeProto.getUuid().getMostSignificantBits(), diskSafeProto.getUuid().getLeastSignificantBits());
        DiskSafe diskSafe = DiskSafeFacade.getDiskSafeById(diskSafeId);
        if (diskSafe == null) {
            // A delete request for an unknown disk safe returns null, which the caller must
            // handle.
            if (diskSafeProto.getDeleteFlag()) {
                return null;
            }
            diskSafe = new DiskSafe(diskSafeId);
        }
        return convertProtobufToDiskSafe(diskSafeProto, diskSafe);
    }

    /**
     * Applies the message as a partial update: most scalar fields change only when has*() reports
     * them present, unlike the volume conversion, which overwrites every field.
     */
    public static DiskSafe convertProtobufToDiskSafe(DiskSafeProto.DiskSafe diskSafeProto, DiskSafe diskSafe) throws ControlMessagingException {
        UUID cdpID = new UUID(diskSafeProto.getCdpUuid().getMostSignificantBits(), diskSafeProto.getCdpUuid().getLeastSignificantBits());
        CDP cdp = CDPFacade.getCDPById(cdpID);
        // An unknown CDP fails before anything is written to the disk safe.
        if (cdp == null) {
            throw new ControlMessagingException("Messages.ControlMain.error-unknown-cdp-server");
        }
        diskSafe.setCdp(cdp);
        if (diskSafeProto.hasName()) {
            diskSafe.setName(diskSafeProto.getName());
        }
        if (diskSafeProto.hasOpen()) {
            diskSafe.setOpen(diskSafeProto.getOpen());
        }
        if (diskSafeProto.hasPath()) {
            diskSafe.setPath(diskSafeProto.getPath());
        }

        // A most-significant-bits value of 1 is the "no agent" marker, so a present but marked
        // UUID leaves the current agent unchanged; only that half of the UUID is checked.
        if (diskSafeProto.hasAgentUuid() && diskSafeProto.getAgentUuid().getMostSignificantBits() != 1) {
            UUID agentId = new UUID(diskSafeProto.getAgentUuid().getMostSignificantBits(), diskSafeProto.getAgentUuid().getLeastSignificantBits());
            Agent agent = AgentFacade.getAgentById(agentId);
            if (agent == null) {
                // An agent id that is present and not the marker must resolve, otherwise the
                // update fails with the offending id attached.
                throw new ControlMessagingException("Messages.Control.received-unknown-agent-id-when-updating-disk-safe", agentId);
            }
            diskSafe.setAgent(agent);
        }

        // The same marker rule applies to the volume; convertDiskSafeToProtobufBuilder writes a
        // 1/1 UUID when a disk safe has no volume, and this check skips it.
        if (diskSafeProto.hasVolumeUuid() && diskSafeProto.getVolumeUuid().getMostSignificantBits() != 1) {
            UUID volumeId = new UUID(diskSafeProto.getVolumeUuid().getMostSignificantBits(), diskSafeProto.getVolumeUuid().getLeastSignificantBits());
            Volume volume = VolumeFacade.getVolumeById(volumeId);
            if (volume == null) {
                throw new ControlMessagingException("Messages.Control.received-unknown-volume-id-when-updating-disk-safe", volumeId);
            }
            diskSafe.setVolume(volume);
        }

        // The wire flag for automatically adding devices maps to the entity's backup-all-devices
        // setting.
        if (diskSafeProto.hasAutoAddDevices()) {
            diskSafe.setBackupAllDevices(diskSafeProto.getAutoAddDevices());
        }
        if (diskSafeProto.hasBackupPartitionTables()) {
            diskSafe.setBackupPartitionTables(diskSafeProto.getBackupPartitionTables());
        }
        if (diskSafeProto.hasBackupUnmountedDevices()) {
            diskSafe.setBackupUnmountedDevices(diskSafeProto.getBackupUnmountedDevices());
        }
        // Devices
        ArrayList<Device> updatedDevices = new ArrayList<Device>();
        if (diskSafeProto.getDevicesList() != null) {
            for (DiskSafeDeviceProto.DiskSafeDevice aDevice : diskSafeProto.getDevicesList()) {
                String mountPoints = null;
                if (aDevice.getFilesystem() != null) {
                    String pri = null;
                    // Picks the shortest mount point as the primary one; for "/var/data" and
                    // "/data" it keeps "/data", on equal lengths the first wins, and an empty list
                    // leaves null.
                    for (String s : aDevice.getFilesystem().getMountPointsList()) {
                        if (pri == null || s.length() < pri.length()) {
                            pri = s;
                        }
                    }
                    mountPoints = pri;
                }
                // Each device is created anew, keyed by the disk safe and the device's unique id,
                // and is not matched against existing device objects.
                Device newDevice = new Device(diskSafe, aDevice.getUniqueId());
                // Content type, state and device type are mapped by protobuf number, so the entity
                // enums' fromNumber must know every number the sender can use.
                newDevice.setContentType(Device.ContentType.fromNumber(aDevice.getContentType().getNumber()));
                newDevice.setDeviceState(Device.DeviceState.fromNumber(aDevice.getDeviceState().getNumber()));
                newDevice.setDeviceType(Device.DeviceType.fromNumber(aDevice.getDeviceType().getNumber()));
                newDevice.setLastDevicePath(aDevice.getLastDevicePath());
                newDevice.setLastDeviceSize(aDevice.getLastDeviceSize());
                newDevice.setMountPoints(mountPoints);
                updatedDevices.add(newDevice);
            }
        }
        diskSafe.setDevices(updatedDevices);
        // encryption
        if (diskSafeProto.hasEncryptionType()) {
            switch (diskSafeProto.getEncryptionType()) {
                case AES_256:
                    diskSafe.setEncryptionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.AES_256);
                    break;
                case XTS_AES_256:
                    diskSafe.setEncryptionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.XTS_AES_256);
                    break;
                case BLOWFISH:
                    diskSafe.setEncryptionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.BLOWFISH);
                    break;
                default:
                    diskSafe.setEncryptionType(com.dalralin.control.dao.hibernate.entity.DiskSafe.EncryptionType.NONE);
            }
        }
        if (diskSafeProto.hasCompressionType()) {
            // Mapping by ordinal requires the entity and wire enums to list their constants in the
            // same order; a wire ordinal past the entity's last constant throws
            // ArrayIndexOutOfBoundsException.
            diskSafe.setCompressionType(
                    com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionType.values()[diskSafeProto.getCompressionType().ordinal()]);
        }

        if (diskSafeProto.hasCompressionLevel()) {
            // Compression level uses the same ordinal mapping and the same ordering rule as
            // compression type.
            diskSafe.setCompressionLevel(
                    com.dalralin.control.dao.hibernate.entity.DiskSafe.CompressionLevel.values()[diskSafeProto.getCompressionLevel().ordinal()]);
        }
        if (diskSafeProto.hasDeDuplication()) {
            diskSafe.setDedupEnabled(diskSafeProto.getDeDuplication());
        }

        if (diskSafeProto.hasReplicationEnabled()) {
            diskSafe.setReplicationEnabled(diskSafeProto.getReplicationEnabled());
        }
        if (diskSafeProto.hasReplicationPath()) {
            diskSafe.setReplicationPath(diskSafeProto.getReplicationPath());
        }
        if (diskSafeProto.hasReplicationAction()) {
            diskSafe.setReplicationAction(com.dalralin.control.dao.hibernate.entity.Volume.ReplicationAction.fromString(diskSafeProto.getReplicationAction()));
        }
        if (diskSafeProto.hasReplicationCommand()) {
            diskSafe.setReplicationCommand(diskSafeProto.getReplicationCommand());
        }
        if (diskSafeProto.hasAmazonGlacierVault()) {
            diskSafe.setAmazonGlacierVault(diskSafeProto.getAmazonGlacierVault());
        }
        if (diskSafeProto.hasAmazonGlacierEndPoint()) {
            diskSafe.setAmazonGlacierEndPoint(diskSafeProto.getAmazonGlacierEndPoint());
        }
        if (diskSafeProto.hasAmazonGlacierAccessKey()) {
            diskSafe.setAmazonGlacierAccessKey(diskSafeProto.getAmazonGlacierAccessKey());
        }
        if (diskSafeProto.hasAmazonGlacierSecretKey()) {
            diskSafe.setAmazonGlacierSecretKey(diskSafeProto.getAmazonGlacierSecretKey());
        }
        // Recognised keys are collected first and then read by name, so key order in the message
        // does not matter and unknown keys are discarded.
        Map<String, String> attributes = new HashMap<String, String>();
        for (MapKeyValueProto.MapKeyValuePair tmp : diskSafeProto.getMapKeyValuePairList()) {
            DiskSafeFacade.DiskSafeAttribute diskSafeAttribute = DiskSafeFacade.DiskSafeAttribute.fromString(tmp.getMapKey());
            if (diskSafeAttribute != null) {
                attributes.put(tmp.getMapKey(), tmp.getMapValue());
            }

        }
        String fileExcludesString = attributes.get(DiskSafeFacade.DiskSafeAttribute.FILE_EXCLUDES_ENABLED.getAttribute());
        if (fileExcludesString != null) {
            diskSafe.setFileExcludes(Boolean.parseBoolean(fileExcludesString));
        }
        String controlPanelsString = attributes.get(DiskSafeFacade.DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute());
        if (controlPanelsString != null) {
            diskSafe.setControlPanels(Boolean.parseBoolean(controlPanelsString));
        }
        String databaseBackupsEnabled = attributes.get(DiskSafeFacade.DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute());
        if (databaseBackupsEnabled != null) {
            diskSafe.setDatabaseBackupsEnabled(Boolean.parseBoolean(databaseBackupsEnabled));
        }
        // As in the cache volume path, a missing replication limit resets to NO_LIMIT, while the
        // boolean flags above and the recovery point limit keep their old values when absent.
        String replicationLimitString = attributes.get(DiskSafeFacade.DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT.getAttribute());
        if (replicationLimitString != null) {
            FrequencyLimit aLimit = FrequencyLimit.parseFrequencyLimit(replicationLimitString);
            diskSafe.setReplicationLimit(aLimit);
        } else {
            diskSafe.setReplicationLimit(FrequencyLimit.NO_LIMIT);
        }
        String recoveryPointLimitString = attributes.get(DiskSafeFacade.DiskSafeAttribute.RECOVERY_POINT_LIMIT.getAttribute());
        if (recoveryPointLimitString != null) {
            diskSafe.setRecoveryPointLimit(Integer.parseInt(recoveryPointLimitString));
        }
        String quotaTypeString = attributes.get(DiskSafeFacade.DiskSafeAttribute.QUOTA_TYPE.getAttribute());
        // A missing quota type key, or text that fromString does not recognise, leaves vqt null,
        // and the disk safe falls back to NONE.
        Volume.VolumeQuotaType vqt = quotaTypeString != null ? Volume.VolumeQuotaType.fromString(quotaTypeString) : null;
        diskSafe.setVolumeQuotaType(vqt != null ? vqt : Volume.VolumeQuotaType.NONE);
        String softQuotaValueString = attributes.get(DiskSafeFacade.DiskSafeAttribute.SOFT_QUOTA_VALUE.getAttribute());
        if (softQuotaValueString != null) {
            // Quota values are parsed with Double.parseDouble, so "10.0" as written by the builder
            // method reads back as 10.0; malformed text throws NumberFormatException.
            diskSafe.setSoftQuotaValue(Double.parseDouble(softQuotaValueString));
        }
        String hardQuotaValueString = attributes.get(DiskSafeFacade.DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute());
        if (hardQuotaValueString != null) {
            diskSafe.setHardQuotaValue(Double.parseDouble(hardQuotaValueString));
        }
        return diskSafe;
    }

    /**
     * Starts from an empty builder and delegates the field mapping to the two-argument overload.
     */
    public static DiskSafeProto.DiskSafe.Builder convertDiskSafeToProtobufBuilder(DiskSafe diskSafe) {
        DiskSafeProto.DiskSafe.Builder builder = DiskSafeProto.DiskSafe.newBuilder();
        return convertDiskSafeToProtobufBuilder(diskSafe, builder);
    }

    /**
     * Requires the disk safe to have a CDP and an agent, since both ids are read without a null
     * check; the volume is optional.
     */
    public static DiskSafeProto.DiskSafe.Builder convertDiskSafeToProtobufBuilder(DiskSafe diskSafe, DiskSafeProto.DiskSafe.Builder builder) {
        UUIDProto.UUID.Builder diskSafeID = UUIDProto.UUID.newBuilder();
        diskSafeID.setMostSignificantBits(diskSafe.getId().getMostSignificantBits());
        diskSafeID.setLeastSignificantBits(diskSafe.getId().getLeastSignificantBits());
        builder.setUuid(diskSafeID);

        UUIDProto.UUID.Builder cdpID = UUIDProto.UUID.newBuilder();
        cdpID.setMostSignificantBits(diskSafe.getCdp().getId().getMostSignificantBits());
        cdpID.setLeastSignificantBits(diskSafe.getCdp().getId().getLeastSignificantBits());
        builder.setCdpUuid(cdpID);
        // Outgoing messages always mark the disk safe open and never deleted, whatever the entity
        // holds.
        builder.setOpen(true);
        builder.setDeleteFlag(false);
        builder.setName(diskSafe.getName());
        // A null path is sent as an empty string because protobuf setters reject null.
        builder.setPath(diskSafe.getPath() != null ? diskSafe.getPath() : "");
        UUIDProto.UUID.Builder agentId = UUIDProto.UUID.newBuilder();
        agentId.setMostSignificantBits(diskSafe.getAgent().getId().getMostSignificantBits());
        agentId.setLeastSignificantBits(diskSafe.getAgent().getId().getLeastSignificantBits());
        builder.setAgentUuid(agentId);
        if (diskSafe.getVolume() != null) {
            UUIDProto.UUID.Builder volumeID = UUIDProto.UUID.newBuilder();
            volumeID.setMostSignificantBits(diskSafe.getVolume().getId().getMostSignificantBits());
            volumeID.setLeastSignificantBits(diskSafe.getVolume().getId().getLeastSignificantBits());
            builder.setVolumeUuid(volumeID);
        } else {
            UUIDProto.UUID.Builder volumeID = UUIDProto.UUID.newBuilder();
            volumeID.setMostSignificantBits(1);
            volumeID.setLeastSignificantBits(1);
            builder.setVolumeUuid(volumeID);
        }

        builder.setAutoAddDevices(diskSafe.getBackupAllDevices());
        builder.setBackupPartitionTables(diskSafe.getBackupPartitionTables());
        builder.setBackupUnmountedDevices(diskSafe.getBackupUnmountedDevices());

        // Passwords are included only when set on the entity, so a message can carry an old
        // password, a new one, both or neither.
        if (diskSafe.getExistingPassword() != null) {
            builder.setOldPassword(diskSafe.getExistingPassword());
        }
        if (diskSafe.getNewPassword() != null) {
            builder.setNewPassword(diskSafe.getNewPassword());
        }

        // Each entity compression type is mapped by name to its wire constant; a constant missing
        // from this switch aborts the conversion with a RuntimeException.
        switch (diskSafe.getCompressionType()) {
            case NONE:
                builder.setCompressionType(DiskSafeProto.DiskSafe.CompressionType.NONE);
                break;
            case ZLIB:
                builder.setCompressionType(DiskSafeProto.DiskSafe.CompressionType.ZLIB);
                break;
            case QUICKLZ:
                builder.setCompressionType(DiskSafeProto.DiskSafe.CompressionType.QUICKLZ);
                break;
            default:
                throw new RuntimeException("Compression Type not implemented");
        }

        switch (diskSafe.getCompressionLevel()) {
            case HIGH:
                builder.setCompressionLevel(DiskSafeProto.DiskSafe.CompressionLevel.HIGH);
                break;
            case MEDIUM:
                builder.setCompressionLevel(DiskSafeProto.DiskSafe.CompressionLevel.MEDIUM);
                break;
            case LOW:
                builder.setCompressionLevel(DiskSafeProto.DiskSafe.CompressionLevel.LOW);
                break;
            default:
                throw new RuntimeException("Compression Level not implemented");
        }

        // The entity's NONE becomes the wire NO_ENCRYPTION, which the reader's default branch
        // turns back into NONE.
        switch (diskSafe.getEncryptionType()) {
            case NONE:
                builder.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.NO_ENCRYPTION);
                break;
            case BLOWFISH:
                builder.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.BLOWFISH);
                break;
            case XTS_AES_256:
                builder.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.XTS_AES_256);
                break;
            case AES_256:
                builder.setEncryptionType(DiskSafeProto.DiskSafe.EncryptionType.AES_256);
                break;
            default:
                throw new RuntimeException("Encryption Type not implemented");
        }


        // The dedup flag and the three device flags above are passed to the builder directly, so
        // the entity must have values for them.
        builder.setDeDuplication(diskSafe.getDedupEnabled());

        if (diskSafe.getReplicationEnabled() != null) {
            builder.setReplicationEnabled(diskSafe.getReplicationEnabled());
        }
        if (diskSafe.getReplicationPath() != null) {
            builder.setReplicationPath(diskSafe.getReplicationPath());
        }
        if (diskSafe.getReplicationAction() != null) {
            builder.setReplicationAction(diskSafe.getReplicationAction().toString());
        }
        if (diskSafe.getReplicationCommand() != null) {
            builder.setReplicationCommand(diskSafe.getReplicationCommand());
        }
        if (diskSafe.getAmazonGlacierVault() != null) {
            builder.setAmazonGlacierVault(diskSafe.getAmazonGlacierVault());
        }
        if (diskSafe.getAmazonGlacierEndPoint() != null) {
            builder.setAmazonGlacierEndPoint(diskSafe.getAmazonGlacierEndPoint());
        }
        if (diskSafe.getAmazonGlacierAccessKey() != null) {
            builder.setAmazonGlacierAccessKey(diskSafe.getAmazonGlacierAccessKey());
        }
        if (diskSafe.getAmazonGlacierSecretKey() != null) {
            builder.setAmazonGlacierSecretKey(diskSafe.getAmazonGlacierSecretKey());
        }

        // These attributes are written as key/value pairs under the DiskSafeAttribute keys that
        // convertProtobufToDiskSafe reads back by name.
        MapKeyValueProto.MapKeyValuePair.Builder mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
        mapKey.setMapKey(DiskSafeFacade.DiskSafeAttribute.FILE_EXCLUDES_ENABLED.getAttribute());
        mapKey.setMapValue(diskSafe.getFileExcludes().toString());
        builder.addMapKeyValuePair(mapKey);

        mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
        mapKey.setMapKey(DiskSafeFacade.DiskSafeAttribute.CONTROLPANELS_ENABLED.getAttribute());
        mapKey.setMapValue(diskSafe.getControlPanels().toString());
        builder.addMapKeyValuePair(mapKey);

        // The database-backups attribute is sent only when the CDP's product version supports it,
        // so a CDP that does not know the key never receives it.
        if (DiskSafeFacade.DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.existsInVersion(diskSafe.getCdp().getProductVersion())) {
            mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
            mapKey.setMapKey(DiskSafeFacade.DiskSafeAttribute.DATABASE_BACKUPS_ENABLED.getAttribute());
            mapKey.setMapValue(diskSafe.getDatabaseBackupsEnabled().toString());
            builder.addMapKeyValuePair(mapKey);
        }

        mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
        mapKey.setMapKey(DiskSafeFacade.DiskSafeAttribute.REPLICATION_FREQUENCY_LIMIT.getAttribute());
        // The replication limit is sent in its toString form, which the reader parses again with
        // FrequencyLimit.parseFrequencyLimit.
        mapKey.setMapValue(diskSafe.getReplicationLimit().toString());
        builder.addMapKeyValuePair(mapKey);

        mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
        mapKey.setMapKey(DiskSafeFacade.DiskSafeAttribute.RECOVERY_POINT_LIMIT.getAttribute());
        mapKey.setMapValue(diskSafe.getRecoveryPointLimit().toString());
        builder.addMapKeyValuePair(mapKey);

        mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
        mapKey.setMapKey(DiskSafeFacade.DiskSafeAttribute.QUOTA_TYPE.getAttribute());
        // The quota type text must be one that VolumeQuotaType.fromString accepts, otherwise the
        // reader falls back to NONE.
        mapKey.setMapValue(diskSafe.getVolumeQuotaType().toString());
        builder.addMapKeyValuePair(mapKey);

        mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
        mapKey.setMapKey(DiskSafeFacade.DiskSafeAttribute.SOFT_QUOTA_VALUE.getAttribute());
        // Quota values are written with Double.toString, so 10 goes out as "10.0", and the getters
        // must not return null.
        mapKey.setMapValue(diskSafe.getSoftQuotaValue().toString());
        builder.addMapKeyValuePair(mapKey);

        mapKey = MapKeyValueProto.MapKeyValuePair.newBuilder();
        mapKey.setMapKey(DiskSafeFacade.DiskSafeAttribute.HARD_QUOTA_VALUE.getAttribute());
        mapKey.setMapValue(diskSafe.getHardQuotaValue().toString());
        builder.addMapKeyValuePair(mapKey);

        // Returns the same builder that was passed in, so the caller can add fields before
        // building.
        return builder;
    }

    /**
     * Convenience wrapper that builds the disk-safe message and returns its serialized bytes.
     */
    public static byte[] convertDiskSafeToProtobuf(DiskSafe diskSafe) {
        return convertDiskSafeToProtobufBuilder(diskSafe).build().toByteArray();
    }
}

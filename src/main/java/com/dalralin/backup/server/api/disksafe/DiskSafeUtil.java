/*
 * Converts disksafe data between the server's internal forms and the API's DiskSafe and Device
 * types, in both directions. The internal forms are DiskSafePointer, metadata Device, string-keyed
 * attribute maps and integer compression levels. The main read path, translate(DiskSafePointer),
 * copies the pointer's own fields and reads attributes and devices through DiskSafeFacade when the
 * disksafe is open. It then fills compression, device-count and size figures from the
 * DiskSafeCache entry. The write paths look up existing pointers by id through EntityManagerFacade
 * and overlay only the API fields that are supplied. Device matching pairs API and entity devices
 * by unique id, with mount point as a fallback, and validateDiskSafeLimits stops non-super users
 * from changing attribute values.
 */
package com.dalralin.backup.server.api.disksafe;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.cache.DiskSafeCache;
import com.dalralin.backup.server.cache.DiskSafeCacheEntry;
import com.dalralin.backup.server.disksafe.blockstore.CompressionType;
import com.dalralin.backup.server.disksafe.metadata.entity.FileSystemProperties;
import com.dalralin.backup.server.facade.AgentFacade;
import com.dalralin.backup.server.facade.DiskSafeException;
import com.dalralin.backup.server.facade.DiskSafeFacade;
import com.dalralin.backup.server.om.entity.Agent;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.DiskSafePointer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import mazz.i18n.annotation.I18NMessage;

public class DiskSafeUtil {
    /**
     * Message key for the access fault raised in validateDiskSafeLimits; {0} receives the API name
     * of the attribute that differed.
     */
    @I18NMessage("Only super user can modify ''{0}'' property")
    public static final String ONLY_SUPER_USERS_CAN_MODIFY_PROPERTY = "Messages.API.DiskSafe.error.only-super-user-can-modify-property";

    /**
     * Maps the internal compression enum to the API enum constant by constant. A null value, or
     * any constant other than the three listed, falls to NONE instead of failing.
     */
    public static DiskSafe.CompressionType translate(CompressionType compressionType) {
        if(compressionType == null) {
            return DiskSafe.CompressionType.NONE;
        }
        switch(compressionType) {
            case NONE: return DiskSafe.CompressionType.NONE;
            case QUICKLZ: return DiskSafe.CompressionType.QUICKLZ;
            case ZLIB: return DiskSafe.CompressionType.ZLIB;
            default: return DiskSafe.CompressionType.NONE;
        }
    }

    /**
     * Inverse of translate(CompressionType), with the same fallback: null or an unlisted constant
     * becomes NONE.
     */
    public static CompressionType translateFromApi(DiskSafe.CompressionType compressionType) {
        if(compressionType == null) {
            return CompressionType.NONE;
        }
        switch(compressionType) {
            case NONE: return CompressionType.NONE;
            case QUICKLZ: return CompressionType.QUICKLZ;
            case ZLIB: return CompressionType.ZLIB;
            default: return CompressionType.NONE;
        }
    }

    /**
     * Compression levels are stored as the integers 1, 3 and 5 for LOW, MEDIUM and HIGH. Null
     * reads as LOW, but any other integer, for example 2, throws IllegalArgumentException.
     * translate(DiskSafePointer) passes the cached level here without catching that exception.
     */
    public static DiskSafe.CompressionLevel translateFromOm(Integer compLevel) {
        if(compLevel == null) {
            return DiskSafe.CompressionLevel.LOW;
        }
        switch(compLevel) {
            case 1 : return DiskSafe.CompressionLevel.LOW;
            case 3: return DiskSafe.CompressionLevel.MEDIUM;
            case 5: return DiskSafe.CompressionLevel.HIGH;
            default: throw new IllegalArgumentException("Invalid compression level");
        }
    }

    /**
     * Inverse of translateFromOm, so levels round-trip (MEDIUM -> 3 -> MEDIUM). A null level is
     * written as 1, the same as LOW.
     */
    public static Integer translateFromApi(DiskSafe.CompressionLevel compLevel) {
        if(compLevel == null) {
            return 1;
        }
        switch(compLevel) {
            case LOW : return 1;
            case MEDIUM: return 3;
            case HIGH: return 5;
            default: throw new IllegalArgumentException("Invalid compression level");
        }
    }

    /**
     * Null is read as auto-add, matching the default of true in
     * translateFromApi(DeviceBackupType), so a missing flag looks the same in both directions.
     */
    public static DiskSafe.DeviceBackupType translate(Boolean autoAddDevices) {
        if(autoAddDevices == null) {
            return DiskSafe.DeviceBackupType.AUTO_ADD_DEVICES;
        }
        return autoAddDevices ? DiskSafe.DeviceBackupType.AUTO_ADD_DEVICES : DiskSafe.DeviceBackupType.CHOOSE_DEVICES_TO_BACKUP;
    }
    
    /**
     * Only AUTO_ADD_DEVICES yields false-free auto-add, that is true; CHOOSE_DEVICES_TO_BACKUP
     * yields false.
     */
    public static boolean translateFromApi(DiskSafe.DeviceBackupType deviceBackupType) {
    	if(deviceBackupType == null) {
    		return true; // defaults to true
    	}
    	
    	return deviceBackupType == DiskSafe.DeviceBackupType.AUTO_ADD_DEVICES;
    }

    /**
     * Turns stored string-keyed attributes into API enum keys. Values for QUOTA_TYPE and
     * REPLICATION_FREQUENCY_LIMIT are also looked up and replaced by the API constant's
     * toString(); all other values are copied unchanged. A null input gives an empty map. The
     * first bad entry aborts the whole translation with UnknownObjectFault, so no partial map is
     * ever returned.
     */
    public static Map<DiskSafe.DiskSafeAttributes, String> translateAttributesFromOM(Map<String,String> attributes) throws UnknownObjectFault {
        Map<DiskSafe.DiskSafeAttributes, String> attributeMap = new HashMap<DiskSafe.DiskSafeAttributes, String>();
        if(attributes == null) {
            return attributeMap;
        }
        for(Map.Entry<String, String> entry : attributes.entrySet()) {
            try {
				// The key lookup is repeated in every branch and its result is dereferenced with
				// equals. A lookup that yields null therefore surfaces as the NullPointerException
				// caught below.
				if(DiskSafe.DiskSafeAttributes.getByDataKey(entry.getKey()).equals(DiskSafe.DiskSafeAttributes.QUOTA_TYPE)){
		            attributeMap.put(
		                    DiskSafe.DiskSafeAttributes.getByDataKey(entry.getKey()),
		                    DiskSafe.DiskSafeQuotaType.getByDataKey(entry.getValue()).toString()
		            );
				} else if (DiskSafe.DiskSafeAttributes.getByDataKey(entry.getKey()).equals(DiskSafe.DiskSafeAttributes.REPLICATION_FREQUENCY_LIMIT)){
					attributeMap.put(
							DiskSafe.DiskSafeAttributes.getByDataKey(entry.getKey()),
							DiskSafe.ReplicationFrequencyLimitValue.getByDataKey(entry.getValue()).toString()
							);
				} else {
					attributeMap.put(
		                    DiskSafe.DiskSafeAttributes.getByDataKey(entry.getKey()),
		                    entry.getValue()
		            );
				}
            } catch(IllegalArgumentException ex) {
                // An IllegalArgumentException from any key or value lookup is reported against the
                // raw stored key.
                throw new UnknownObjectFault(
                        APIUtil.getLocalizedMessage("Messages.API.unknown-or-invalid-value-of-attribute", entry.getKey().toString())
                );
            } catch(NullPointerException ex) {
                throw new UnknownObjectFault(
                        APIUtil.getLocalizedMessage("Messages.API.attribute-key-cannot-be-null")
                );
            }
        }
        return attributeMap;
    }

    /**
     * Reverse of translateAttributesFromOM: each API key becomes the stored name through
     * getAttributeType().getAttribute(). Quota-type values pass through
     * getByDiskSafeQuotaTypeString to their stored form, and replication-limit values pass through
     * getByDataKey then getAttributeType(). Other values are copied as they are. A null input
     * gives an empty map, and a null entry key ends in the null-key fault.
     */
    public static Map<String, String> translateAttributesFromAPI(Map<DiskSafe.DiskSafeAttributes, String> attributes) throws UnknownObjectFault {
        Map<String,String> attributeMap = new HashMap<String,String>();
        if(attributes == null) {
            return attributeMap;
        }
        for(Map.Entry<DiskSafe.DiskSafeAttributes, String> entry : attributes.entrySet()) {
            try {
				// The quota branch compares the key's facade attribute type, while the replication
				// branch compares the API key itself.
				if (entry.getKey().getAttributeType().equals(DiskSafeFacade.DiskSafeAttribute.QUOTA_TYPE)){
		            attributeMap.put(
		                    entry.getKey().getAttributeType().getAttribute(),
		                    DiskSafe.DiskSafeQuotaType.getByDiskSafeQuotaTypeString(entry.getValue()).getDiskSafeQuotaType().toString()
		            );
				} else if (entry.getKey().equals(DiskSafe.DiskSafeAttributes.REPLICATION_FREQUENCY_LIMIT)) {
					attributeMap.put(
		                    entry.getKey().getAttributeType().getAttribute(),
		                    DiskSafe.ReplicationFrequencyLimitValue.getByDataKey(entry.getValue()).getAttributeType().toString()
		            );
				} else {
		            attributeMap.put(
		                    entry.getKey().getAttributeType().getAttribute(),
		                    entry.getValue()
		            );
				}
            } catch(IllegalArgumentException ex) {
                throw new UnknownObjectFault(
                        APIUtil.getLocalizedMessage("Messages.API.unknown-or-invalid-value-of-attribute", entry.getKey().toString())
                );
            } catch(NullPointerException ex) {
                throw new UnknownObjectFault(
                        APIUtil.getLocalizedMessage("Messages.API.attribute-key-cannot-be-null")
                );
            }
        }
        return attributeMap;
    }

    /**
     * Builds an API DiskSafe from a pointer. A null pointer yields an empty DiskSafe, not null.
     * Agent and volume ids are set only when those links exist. Facade failures are rethrown as
     * OperationFailedFault carrying the exception's message key and arguments.
     */
    public static DiskSafe translate(DiskSafePointer diskSafePointer) throws UnknownObjectFault, OperationFailedFault {
        DiskSafe ds = new DiskSafe();
        if(diskSafePointer==null) {
            return ds;
        }
        ds.setId(APIUtil.translateUUID(diskSafePointer.getId()));
        if(diskSafePointer.getAgent() != null){
            ds.setAgentID(APIUtil.translateUUID(diskSafePointer.getAgent().getId()));
        }

        ds.setPath(diskSafePointer.getFullDiskSafePath());
        ds.setDescription(diskSafePointer.getDescription());
        ds.setOpen(diskSafePointer.getOpen());
        
        if(diskSafePointer.getVolume() != null){
        	ds.setVolumeID(APIUtil.translateUUID(diskSafePointer.getVolume().getId()));
        }


        // Attributes and devices are only read for an open disksafe
        try {
            // For a closed disksafe the attribute map and device list stay unset. The device list
            // is filtered through translateDeviceFromOM, so partition-table and unknown devices
            // never appear.
            if(diskSafePointer.getOpen()) {
                ds.setDiskSafeAttributeMap(translateAttributesFromOM(DiskSafeFacade.make().getAllDiskSafeAttributesByDiskSafe(diskSafePointer)));
                ds.setDeviceList(translateDeviceFromOM(DiskSafeFacade.make().getDevicesForDiskSafe(diskSafePointer)));
            }

        } catch (DiskSafeException ex) {
            throw APIUtil.getOperationFailedFault(ex.getMsgKey(), (Object[]) ex.getVarArgs());
        }
        // The remaining figures come from the cache entry rather than the facade, so they are
        // filled for closed disksafes too. Each is copied only when non-null, leaving the
        // DiskSafe's own value otherwise.
        DiskSafeCacheEntry dsce = (DiskSafeCacheEntry) DiskSafeCache.getInstance().getCacheEntry(diskSafePointer);


        if(dsce.getDiskSafeData() != null) {
            if(dsce.getDiskSafeData().getAutoAddDevices() != null) {
                ds.setDeviceBackupType(translate(dsce.getDiskSafeData().getAutoAddDevices()));
            }
            if(dsce.getDiskSafeData().getCompressionType() != null) {
                ds.setCompressionType(translate(dsce.getDiskSafeData().getCompressionType()));
            }
            if(dsce.getDiskSafeData().getCompressionLevel() != null) {
                ds.setCompressionLevel(translateFromOm(dsce.getDiskSafeData().getCompressionLevel()));
            }
            if(dsce.getDiskSafeData().getBackupPartitionTables() != null) {
                ds.setBackupPartitionTable(dsce.getDiskSafeData().getBackupPartitionTables());
            }
            if(dsce.getDiskSafeData().getBackupUnmountedDevices() != null){
             ds.setBackupUnmountedDevices(dsce.getDiskSafeData().getBackupUnmountedDevices());
            }

            if(dsce.getDiskSafeData().getRecoveryPointCount() != null) {
               // The cached recovery point count is widened to long for the API field.
               ds.setRecoveryPointCount(dsce.getDiskSafeData().getRecoveryPointCount().longValue());
            }
            if(dsce.getDiskSafeData().getSize() != null) {
                ds.setSize(dsce.getDiskSafeData().getSize());
            }
            if(dsce.getDiskSafeData().getDeviceCount() != null) {
                ds.setDeviceCount(dsce.getDiskSafeData().getDeviceCount());
            }
        }

        // Block byte and block counts from the size stats are exposed as delta size and delta
        // count.
        if(dsce.getDiskSafeSizeStats() != null) {
        	if(dsce.getDiskSafeSizeStats().getBlockBytesInDiskSafe() != null){
        		ds.setSizeOfDeltasInDiskSafe(dsce.getDiskSafeSizeStats().getBlockBytesInDiskSafe());
        	}
        	if(dsce.getDiskSafeSizeStats().getBlocksInDiskSafe() != null){
        		ds.setDeltasInDiskSafe(dsce.getDiskSafeSizeStats().getBlocksInDiskSafe());
        	}

        	if(dsce.getDiskSafeSizeStats().getBytesOnDisk() != null){
        		ds.setBytesOnDisk(dsce.getDiskSafeSizeStats().getBytesOnDisk());
        	}

        	if(dsce.getDiskSafeSizeStats().getTotalFreePages() != null){
        		ds.setTotalFreePages(dsce.getDiskSafeSizeStats().getTotalFreePages());
        	}

        	if(dsce.getDiskSafeSizeStats().getTotalFreePagesBytes() != null){
        		ds.setTotalFreePagesBytes(dsce.getDiskSafeSizeStats().getTotalFreePagesBytes());
        	}

        	if(dsce.getDiskSafeSizeStats().getTotalPageBytes() != null){
        		ds.setTotalPageBytes(dsce.getDiskSafeSizeStats().getTotalPageBytes());
        	}

        	if(dsce.getDiskSafeSizeStats().getTotalPageCount() != null){
        		ds.setTotalPageCount(dsce.getDiskSafeSizeStats().getTotalPageCount());
        	}
        }

        return ds;
    }

    /**
     * Drops devices whose content type is GPT, MBR or UNKNOWN and keeps the rest in list order;
     * for example, three devices with one MBR yield two. A null list returns null rather than an
     * empty list.
     */
    public static List<Device> translateDeviceFromOM(List<com.dalralin.backup.server.disksafe.metadata.entity.Device> omDevice){
        if(omDevice==null){
            return null;
        }
        List<Device> apiDevices = new ArrayList<>();
        for(com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOMDevice : omDevice){
        	if(!tmpOMDevice.getContentType().equals(com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType.GPT) &&
        			!tmpOMDevice.getContentType().equals(com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType.MBR) &&
        			!tmpOMDevice.getContentType().equals(com.dalralin.backup.server.disksafe.metadata.entity.Device.ContentType.UNKNOWN)){
        		//We don't show mbr/gpt or unknown content devices.
        		apiDevices.add(translateDevicefromOM(tmpOMDevice));
        	}
        	
        }
        return apiDevices;
    }

    /**
     * Copies identity, mount and path fields, then derives size figures when file system
     * properties are present. Capacity is blocks times block size, for example 1000 blocks of 4096
     * bytes give 4,096,000. Total blocks is allocated plus free, which is computed separately from
     * the number of blocks used for capacity.
     */
    public static Device translateDevicefromOM(com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOMDevice){
        if(tmpOMDevice == null){
            return null;
        }
        Device tmpDevice = new Device();
        tmpDevice.setContentID(tmpOMDevice.getUniqueID());
        tmpDevice.setMountPoint(tmpOMDevice.getPrimaryMountPoint());
        tmpDevice.setMounted(tmpOMDevice.getMounted());
        tmpDevice.setDeviceContentType(tmpOMDevice.getContentType().toString());
        tmpDevice.setDevicePath(tmpOMDevice.getLastDevicePath());

        FileSystemProperties tmpFileSystemProperties = tmpOMDevice.getLastFileSystemProperties();
        if(tmpFileSystemProperties != null){
            tmpDevice.setCapacity(tmpFileSystemProperties.getNumberOfBlocks() * tmpFileSystemProperties.getBlockSize());
            tmpDevice.setBlockSize(tmpFileSystemProperties.getBlockSize());
            tmpDevice.setTotalBlocks(tmpFileSystemProperties.getAllocatedBlocks() + tmpFileSystemProperties.getFreeBlocks());
            tmpDevice.setAllocatedBlocks(tmpFileSystemProperties.getAllocatedBlocks());
        }
        return tmpDevice;
    }

    /**
     * Returns the first entity device, in list order, that matches by unique id or by mount point.
     * Mount points are compared exactly for LINUX agents and case-insensitively for any other OS
     * type. Both tests run on each device before moving on, so an earlier mount-point match wins
     * over a later id match. For example, on a non-Linux agent, [A mounted "C:\", B with id X] and
     * an API device with id X mounted "c:\" returns A. Returns null when nothing matches.
     */
    public static com.dalralin.backup.server.disksafe.metadata.entity.Device matchAPIDeviceToOmDevice(Device device, List<com.dalralin.backup.server.disksafe.metadata.entity.Device> omDevices,Agent.AgentOSType agentOSType){
        com.dalralin.backup.server.disksafe.metadata.entity.Device omDevice = null;
        for(com.dalralin.backup.server.disksafe.metadata.entity.Device tmpOmDevice : omDevices){
            if(device.getContentID() != null && device.getContentID().equals(tmpOmDevice.getUniqueID())){
                omDevice = tmpOmDevice;
                break;
            }else{
                if(agentOSType.equals(Agent.AgentOSType.LINUX)){
                    if(device.getMountPoint() != null && device.getMountPoint().equals(tmpOmDevice.getPrimaryMountPoint())){
                        omDevice = tmpOmDevice; 
                        break;
                    }
                }else{
                    if(device.getMountPoint() != null && device.getMountPoint().equalsIgnoreCase(tmpOmDevice.getPrimaryMountPoint())){
                        omDevice = tmpOmDevice; 
                        break;
                    }
                }
            }
        }
        return omDevice;
    }
    
    /**
     * Mirror of matchAPIDeviceToOmDevice, searching API devices for an entity device with the same
     * id-then-mount-point rules and the same first-in-list precedence.
     */
    public static Device matchOMDeviceToAPIDevice(com.dalralin.backup.server.disksafe.metadata.entity.Device device, List<Device> apiDevices,Agent.AgentOSType agentOSType){
        Device apiDevice = null;
        for(Device tmpOmDevice : apiDevices){
            if(device.getUniqueID() != null && device.getUniqueID().equals(tmpOmDevice.getContentID())){
                apiDevice = tmpOmDevice;
                break;
            }else{
                if(agentOSType.equals(Agent.AgentOSType.LINUX)){
                    if(device.getPrimaryMountPoint() != null && device.getPrimaryMountPoint().equals(tmpOmDevice.getMountPoint())){
                        apiDevice = tmpOmDevice; 
                        break;
                    }
                }else{
                    if(device.getPrimaryMountPoint() != null && device.getPrimaryMountPoint().equalsIgnoreCase(tmpOmDevice.getMountPoint())){
                        apiDevice = tmpOmDevice; 
                        break;
                    }
                }
            }
        }
        return apiDevice;
    }

    /**
     * Converts the API UUID to the entity UUID and loads the pointer. translateFromApiForUpdate
     * treats a null result from the same lookup as not found.
     */
    public static DiskSafePointer retriveDiskSafeWithId(UUID id){
        return EntityManagerFacade.findPOJO(
                DiskSafePointer.class,
                APIUtil.translateUUID(id)
        );
    }

    /**
     * Starts from the stored pointer when an id is given, otherwise from a new one, and overlays
     * only supplied fields. A blank path or description cannot clear an existing value. The agent
     * looked up by id is set as returned, without a check for its existence.
     */
    public static DiskSafePointer translateFromApi(DiskSafe diskSafe){
        DiskSafePointer dsp;
        if(diskSafe.getId() != null){
            dsp = retriveDiskSafeWithId(diskSafe.getId());
        }else{
            dsp = new DiskSafePointer();
        }
        if(diskSafe.getPath() != null && !diskSafe.getPath().trim().isEmpty()){
            dsp.setDiskSafePath(diskSafe.getPath());
        }
        if(diskSafe.getDescription() != null && !diskSafe.getDescription().trim().isEmpty()){
            dsp.setDescription(diskSafe.getDescription());
        }
        if(diskSafe.getOpen() != null){
            dsp.setOpen(diskSafe.getOpen());
        }
        if(diskSafe.getAgentID() != null){
            com.dalralin.backup.server.om.pojo.Agent agent = AgentFacade.make().getAgentById(APIUtil.translateUUID(diskSafe.getAgentID()));
            dsp.setAgent(agent);
        }
        return dsp;
    }

    /**
     * Update variant: returns null when the DiskSafe has no id or no stored pointer matches. The
     * path is never copied, so an update cannot move a disksafe. An agent id with no matching
     * agent raises UnknownObjectFault instead of being set.
     */
    public static DiskSafePointer translateFromApiForUpdate(DiskSafe diskSafe) throws UnknownObjectFault{
        DiskSafePointer omDiskSafe;
        if(diskSafe.getId() != null){
            omDiskSafe = EntityManagerFacade.findPOJO(
                    DiskSafePointer.class,
                    APIUtil.translateUUID(diskSafe.getId())
            );
            if(omDiskSafe == null) {
                return null;
            }

            if(diskSafe.getDescription() != null && !diskSafe.getDescription().trim().isEmpty()){
                omDiskSafe.setDescription(diskSafe.getDescription());
            }
            if(diskSafe.getOpen() != null){
                omDiskSafe.setOpen(diskSafe.getOpen());
            }
            if(diskSafe.getAgentID() != null){
                com.dalralin.backup.server.om.pojo.Agent agent = AgentFacade.make().getAgentById(APIUtil.translateUUID(diskSafe.getAgentID()));
                if(agent == null){
                    throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-agent-id-does-not-exist-on-this-server", diskSafe.getAgentID()));
                }else{
                    omDiskSafe.setAgent(agent);
                }
            }
            
        }else{
            return null;
        }
        return omDiskSafe;
    }

    /**
     * Ids with no stored pointer are skipped silently, so the result can be shorter than the
     * input; the order of the found pointers is kept.
     */
    public static List<DiskSafePointer> translateFromApi(List<UUID> idList) throws UnknownObjectFault {
       List<DiskSafePointer> pointers = new ArrayList<>();
       for(UUID id : idList){
           DiskSafePointer dp = EntityManagerFacade.findPOJO(
                   DiskSafePointer.class,
                   new com.dalralin.backup.server.om.uuid.UUID(id.toString())
           );
           if(dp != null) {
                pointers.add(dp);
            }
       }
       return pointers;
    }

    /**
     * Applies only to non-super users and to pointers with no volume. Each new attribute value is
     * compared with the stored value under the same key, and the first difference throws an
     * AccessControlFault naming that attribute. Keys must be in stored form, since they index the
     * stored map and go through getByDataKey. A pointer not yet stored passes, and attributes
     * missing from the new map are not checked.
     */
    protected static void validateDiskSafeLimits(DiskSafePointer newDiskSafePointer, Map<String,String> newAttributeMap) throws AccessControlFault, UnknownObjectFault{
        if(newDiskSafePointer == null){
            return;
        }
        if(!APIUtil.getCurrentUser().isSuperUser() && newDiskSafePointer.getVolume() == null){
            DiskSafePointer orginalDiskSafePointer = DiskSafeFacade.make().getDiskSafePointerById(newDiskSafePointer.getId());
            if(orginalDiskSafePointer == null){
                return;
            }
            Map<String,String> originalAttributeMap = DiskSafeFacade.make().getAllDiskSafeAttributesByDiskSafe(orginalDiskSafePointer);
            for(Map.Entry<String,String> entry : newAttributeMap.entrySet()){
                // A key absent from the stored map compares against null, so adding any attribute
                // counts as a modification.
                if(!entry.getValue().equals(originalAttributeMap.get(entry.getKey()))){
                    throw APIUtil.getAccessControlFault(
                            ONLY_SUPER_USERS_CAN_MODIFY_PROPERTY,
                            DiskSafe.DiskSafeAttributes.getByDataKey(entry.getKey()).toString()
                    );
                }
            }
        }
    }

}

package com.dalralin.backup.server.api.volume;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.volume.Volume.ReplicationFrequencyLimitValue;
import com.dalralin.backup.server.api.volume.Volume.VolumeAttributes;
import com.dalralin.backup.server.api.volume.Volume.VolumeQuotaType;
import com.dalralin.backup.server.cache.VolumeCache;
import com.dalralin.backup.server.cache.VolumeCacheEntry;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.entity.EntityManagerFacade;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Translate utility class between API and OM Volumes
 *
 */
public class VolumeUtil {

    /**
     * Single-volume counterpart of the collection overload below; that overload calls this once
     * per element.
     */
    public static com.dalralin.backup.server.om.pojo.Volume translateFromAPI(Volume inVolume) {

        return null;
    }

    /**
     * One output entry per input, in iteration order. A null collection throws
     * NullPointerException from the for-each.
     */
    public static Collection<com.dalralin.backup.server.om.pojo.Volume> translateFromAPI(Collection<Volume> volumeList) {
        List<com.dalralin.backup.server.om.pojo.Volume> result = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();
        for (Volume tmpApiVolume : volumeList) {
            result.add(translateFromAPI(tmpApiVolume));
        }
        return result;
    }

    /*
     * Takes the given map of volume attributes and translates them to OM VolumeAttributes.
     * @param apiAttributeMap the map of API VolumeAttributes.
     * @return the volume attributes in OM VolumeAttribute form
     */
    public static Map<String, String> translateFromAPI(Map<VolumeAttributes, String> apiAttributeMap)
        throws UnknownObjectFault {

        // translate to OM VolumeAttribute
        Map<String, String> omAttributeMap = new HashMap<String, String>();
        // A null or empty input map yields an empty map, never null.
        if (apiAttributeMap != null && !apiAttributeMap.isEmpty()) {
            for (Map.Entry<VolumeAttributes, String> tmp : apiAttributeMap.entrySet()) {
                try {
                    // The API key is matched to the facade enum by constant name. Both enums must
                    // keep identical constant names, or valueOf throws IllegalArgumentException
                    // and the entry is reported as unknown.
                    String key = VolumeFacade.VolumeAttributes.valueOf(tmp.getKey().toString()).getAttribute();

                    if (tmp.getKey().equals(VolumeAttributes.REPLICATION_FREQUENCY_LIMIT)) {
                        omAttributeMap
                            .put(key, ReplicationFrequencyLimitValue.getByDataKey(tmp.getValue()).getAttributeType()
                                .toString());
                    } else {
                        omAttributeMap.put(key, tmp.getValue());
                    }
                } catch (IllegalArgumentException e) {
                    // The first bad entry aborts the whole translation, so no partially filled map
                    // is returned.
                    throw new UnknownObjectFault(APIUtil.getLocalizedMessage(
                        "Messages.API.unknown-or-invalid-value-of-attribute", tmp.getKey().toString()));
                } catch (NullPointerException e) {
                    // A null key in the map makes toString() throw NullPointerException, which is
                    // reported as a null-key fault.
                    throw  new UnknownObjectFault(APIUtil.getLocalizedMessage(
                        "Messages.API.attribute-key-cannot-be-null"));
                }

            }
        }

        return omAttributeMap;
    }

    /**
     * Translate the volume attribute types from OM VolumeAttributes to API VolumeAttributes
     *
     * @param omAttributeMap the OM VolumeAttributes map
     * @return the map with API VolumeAttribute key
     */
    public static Map<VolumeAttributes, String> translateFromOM(Map<String, String> omAttributeMap) {
        Map<VolumeAttributes, String> apiAttributeMap = new HashMap<VolumeAttributes, String>();

        // A null or empty OM map yields an empty API map.
        if (omAttributeMap != null && !omAttributeMap.isEmpty()) {
            for (Map.Entry<String, String> tmp : omAttributeMap.entrySet()) {
                try {
                    VolumeAttributes key =
                        VolumeAttributes.valueOf(
                            VolumeFacade.VolumeAttributes.fromString(tmp.getKey()).toString());

                    // Replication frequency is stored as a data key in the OM map. The API map
                    // exposes the enum constant's toString() instead.
                    if (key.equals(VolumeAttributes.REPLICATION_FREQUENCY_LIMIT)) {
                        apiAttributeMap
                            .put(key, ReplicationFrequencyLimitValue.getByDataKey(tmp.getValue()).toString());
                    } else {
                        apiAttributeMap.put(key, tmp.getValue());
                    }

                } catch (IllegalArgumentException e) {
                    // a OM VolumeAttributes enum was not found in the API VolumeAttribute,
                    // we'll avoid to add it to the API list
                }

            }
        }

        return apiAttributeMap;

    }

    /**
     * Translate a collection of OM Volumes to a colleciton of API Volumes
     * 
     * @param volumeList the volumeList
     * @return the API volumeList
     */
    public static Collection<Volume> translateFromOm(Collection<com.dalralin.backup.server.om.pojo.Volume> volumeList) {
        // One API volume per OM volume, in iteration order. A null collection throws
        // NullPointerException.
        Collection<Volume> result = new ArrayList<Volume>();
        for (com.dalralin.backup.server.om.pojo.Volume tmpApiVolume : volumeList) {
            result.add(translateFromOm(tmpApiVolume));
        }

        return result;
    }

    /**
     * Translate an OM Volume object to an API Volume object
     * 
     * @param inVolume the OM Volume
     * @return the API Volume
     */
    public static Volume translateFromOm(com.dalralin.backup.server.om.pojo.Volume inVolume) {
        Volume result = new Volume(APIUtil.translateUUID(inVolume.getId()));
        // Delta size and count come from the volume cache entry, not from the OM entity.
        VolumeCacheEntry vce = VolumeCache.getInstance().getCacheEntry(inVolume);

        result.setDescription(inVolume.getDescription());
        result.setName(inVolume.getName());
        result.setPath(inVolume.getVolumePath());
        result.setQuotaType(translateFromOm(inVolume.getVolumeQuotaType()));
        // Quotas are held as Double in the OM entity. longValue() drops any fraction, so 1024.9
        // becomes 1024.
        result.setSoftQuota(inVolume.getSoftQuota().longValue());
        result.setHardQuota(inVolume.getHardQuota().longValue());
        result.setTotalDeltaSize(vce.getTotalDeltaSize());
        result.setSizeOfDeltas(vce.getTotalDeltaCount());

        // translate groups
        List<UUID> tmpID = new ArrayList<UUID>();
        for (Group group : inVolume.getGroups()) {
            tmpID.add(APIUtil.translateUUID(group.getId()));
        }
        result.setGroupIDs(tmpID);
        // A fresh list is needed here. Refilling the group list would make groups and users share
        // one list.
        tmpID = new ArrayList<UUID>();

        // translate users
        for (User user : inVolume.getUsers()) {
            tmpID.add(APIUtil.translateUUID(user.getId()));
        }
        result.setUserIDs(tmpID);

        // translate volume attributes
        result.setVolumeAttributeMap(translateFromOM(VolumeFacade.getAllVolumeAttributesByVolume(inVolume)));

        return result;

    }

    /**
     * Translate an API Volume to an OM Volume (for standard objects only, server specific fields are omitted like size)
     * 
     * @param fromAPI the API Volume
     * @return an OM Volume
     */
    public static com.dalralin.backup.server.om.pojo.Volume translateFromApi(Volume fromAPI)
        throws UnknownObjectFault {
        com.dalralin.backup.server.om.pojo.Volume omVolume;
        //if we want to update using an object
        if (fromAPI.getId() != null) {
            omVolume =
                EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.Volume.class,
                    new com.dalralin.backup.server.om.uuid.UUID(fromAPI.getId().toString()));
            if (omVolume == null) {
                // An unknown id yields null instead of a fault, so callers must check for null.
                return null;
            }
            // we want to create a new object
        } else {
            omVolume = new com.dalralin.backup.server.om.pojo.Volume();
        }

        // Null fields leave the existing value untouched, which allows partial updates of a loaded
        // volume.
        if (fromAPI.getName() != null) {
            omVolume.setName(fromAPI.getName());
        }
        if (fromAPI.getDescription() != null) {
            omVolume.setDescription(fromAPI.getDescription());
        }
        if (fromAPI.getHardQuota() != null) {
            // The long quota is widened to double. Values above 2^53 can lose precision.
            omVolume.setHardQuota((double) fromAPI.getHardQuota());
        }
        if (fromAPI.getSoftQuota() != null) {
            omVolume.setSoftQuota((double) fromAPI.getSoftQuota());
        }
        if (fromAPI.getPath() != null) {
            omVolume.setVolumePath(fromAPI.getPath());
        }
        if (fromAPI.getQuotaType() != null) {
            omVolume.setVolumeQuotaType(translateFromApi(fromAPI.getQuotaType()));
        }

        // translate users
        if (fromAPI.getUserIDs() != null && !fromAPI.getUserIDs().isEmpty()) {
            for (UUID userId : fromAPI.getUserIDs()) {
                User user = UserFacade.getUserById(APIUtil.translateUUID(userId));
                if (user != null) {
                    omVolume.getUsers().add(user);
                }
            }
        }

        // translate groups
        if (fromAPI.getGroupIDs() != null && !fromAPI.getGroupIDs().isEmpty()) {
            for (UUID groupId : fromAPI.getGroupIDs()) {
                Group group = GroupFacade.getGroupById(APIUtil.translateUUID(groupId));
                if (group != null) {
                    omVolume.getGroups().add(group);
                }
            }
        }

        return omVolume;

    }

    /**
     * Translate an OM Volume quota type to an API Volume quota type
     * 
     * @param omQuotaType the OM quota type
     * @return the API quota type
     */
    public static VolumeQuotaType translateFromOm(com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType omQuotaType) {
        // A null quota type maps to null.
        if (omQuotaType == null) {
            return null;
        }

        switch (omQuotaType) {
            case DELTA_SIZE:
                return VolumeQuotaType.SIZE_OF_DELTAS_IN_DISK_SAFE;

            case ON_DISK_SIZE:
                return VolumeQuotaType.ON_DISK_SIZE;

            case NONE:
                return VolumeQuotaType.NONE;

        }

        // Reached only for a constant not listed above, which then maps to null.
        return null;
    }

    /**
     * Translate an api Volume quota type to an OM Volume quota type
     * 
     * @param apiQuotaType the API quota type
     * @return the the OM quota type
     */
    public static com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType translateFromApi(VolumeQuotaType apiQuotaType) {

        // A null quota type maps to null.
        if (apiQuotaType == null) {
            return null;
        }

        switch (apiQuotaType) {
            case SIZE_OF_DELTAS_IN_DISK_SAFE:
                return com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.DELTA_SIZE;

            case ON_DISK_SIZE:
                return com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.ON_DISK_SIZE;

            case NONE:
                return com.dalralin.backup.server.om.entity.Volume.VolumeQuotaType.NONE;

        }

        // Reached only for a constant not listed above, which then maps to null.
        return null;
    }

    /**
     * Translate a list of UUID to a list of Volumes
     * 
     * @param idList the list of UUID
     * @return a list of Volume (com.dalralin.backup.server.om.pojo.Volume)
     * @throws UnknownObjectFault one of the UUID does not correspond to a Volume
     */
    public static List<com.dalralin.backup.server.om.pojo.Volume> translateFromApi(List<UUID> idList)
        throws UnknownObjectFault {
        List<com.dalralin.backup.server.om.pojo.Volume> volumeList = new ArrayList<com.dalralin.backup.server.om.pojo.Volume>();

        // A null id list yields an empty list.
        if (idList != null) {
            for (UUID id : idList) {
                com.dalralin.backup.server.om.pojo.Volume volume =
                    EntityManagerFacade.findPOJO(com.dalralin.backup.server.om.pojo.Volume.class,
                        APIUtil.translateUUID(id));
                if (volume == null) {
                    // The first unknown id aborts the lookup, so no partial list is returned.
                    throw new UnknownObjectFault(
                        APIUtil.getLocalizedMessage(
                            "Messages.API.the-specified-volume-id-does-not-exist-on-this-server", id));
                }

                // Order follows the id list, and a repeated id adds the volume again.
                volumeList.add(volume);
            }
        }
        
        return volumeList;
    }
}

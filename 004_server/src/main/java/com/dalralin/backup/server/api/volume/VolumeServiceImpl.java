/*
 * Exposes volume management as a SOAP web service, translating between the API Volume and the
 * persisted pojo Volume through VolumeUtil and delegating storage to VolumeFacade. Every public
 * operation first resolves the calling user and runs an access check: the active check (edition,
 * volumes enabled, super user) guards create, update and delete, while the passive check guards
 * reads. Every create path funnels into createNewVolume, and create and update send user and group
 * IDs through the validate methods before anything is saved. Each VolumeException caught from the
 * facade is rethrown as an OperationFailedFault.
 */
package com.dalralin.backup.server.api.volume;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AbstractServiceImpl;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.OperationFailedFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jws.WebService;

/**
 * Binds this class to the VolumeService contract and publishes it under the service name "Volume".
 */
@WebService(endpointInterface = "com.dalralin.backup.server.api.volume.VolumeService",
serviceName = "Volume")
public class VolumeServiceImpl extends AbstractServiceImpl 
        implements VolumeService {

    @Deprecated
    @Override
    public Volume createVolume(String name, String description, String path,
            Volume.VolumeQuotaType quotaType,
            Long hardQuota, Long softQuota, List<UUID> groupIDs,
            List<UUID> userIDs) throws AccessControlFault, OperationFailedFault, 
            UnknownObjectFault {
        // Passes false, so this deprecated entry point only accepts a path that already exists on
        // disk.
        return this.createVolumeWithDirectory(name, description, path, quotaType, 
                hardQuota, softQuota, groupIDs, userIDs, false);
    }
    
    @Deprecated
    @Override
    public Volume createVolumeWithDirectory(String name, String description, 
            String path, Volume.VolumeQuotaType quotaType, Long hardQuota, 
            Long softQuota, List<UUID> groupIDs, List<UUID> userIDs,
            boolean createDirectoryIfItDoesNotExist) throws AccessControlFault, 
            OperationFailedFault, UnknownObjectFault {
        // Packs the positional arguments into an API Volume so both deprecated methods share
        // createNewVolume; the attribute map is never set here.
        Volume volume = new Volume();
        volume.setName(name);
        volume.setDescription(description);
        volume.setPath(path);
        volume.setQuotaType(quotaType);
        volume.setHardQuota(hardQuota);
        volume.setSoftQuota(softQuota);
        volume.setGroupIDs(groupIDs);
        volume.setUserIDs(userIDs);
        
        return this.createNewVolume(volume, createDirectoryIfItDoesNotExist);
    }
    
    @Override
    public Volume createVolumeWithObject(Volume volume) throws AccessControlFault, 
            OperationFailedFault, UnknownObjectFault {
        // Stays false when the caller sends no attribute map, which means the directory must
        // already exist.
        Boolean createDirectory = false;
        
        if (volume.getVolumeAttributeMap() != null) {
            // Boolean.parseBoolean yields true only for "true" in any letter case, so "TRUE" gives
            // true while "yes" or a missing key (null) gives false.
            createDirectory = Boolean.parseBoolean(volume.getVolumeAttributeMap().get(Volume.VolumeAttributes.CREATE_DIRECTORY));
            // Removes the flag from the caller's map so it is not passed on to
            // VolumeUtil.translateFromAPI below with the volume's other attributes.
            volume.getVolumeAttributeMap().remove(Volume.VolumeAttributes.CREATE_DIRECTORY);
        }
        
        return this.createNewVolume(volume, createDirectory);
    }
    
    /**
     * Shared creation path: check access, reject a preset id, validate assignments, build the
     * pojo, check the directory, then hand the volume to the facade.
     */
    protected Volume createNewVolume(Volume volume, Boolean createDirectoryIfItDoesNotExist) throws AccessControlFault, 
            OperationFailedFault, UnknownObjectFault {
        User accessingUser = APIUtil.getCurrentUser();
        
        // Runs before any validation, so a caller without access gets an AccessControlFault even
        // if the input is invalid.
        this.activeAccessCheck(accessingUser);
        
        // A new volume must arrive without an id; any value here aborts the create.
        if (volume.getId() != null) {
            throw APIUtil.getOperationFailedFault("Messages.API.volume-id-should-not-be-set-for-a-new-volume");
        } 
        // Empty defaults let the addAll calls below work when the caller sends no user or group
        // list.
        Collection<User> users = new HashSet<User>();
        Collection<Group> groups = new HashSet<Group>();
        
        // Validation can throw on the first bad ID, and it runs before the pojo is built, so
        // nothing reaches the facade on failure.
        if (volume.getUserIDs() != null) {
            users = validateUserIDs(accessingUser, volume.getUserIDs());
        }
        
        if (volume.getGroupIDs() != null) {
            groups = validateGroupIDs(accessingUser, volume.getGroupIDs());
        }
        
        com.dalralin.backup.server.om.pojo.Volume omVolume = new com.dalralin.backup.server.om.pojo.Volume();
        omVolume.setName(volume.getName());
        omVolume.setDescription(volume.getDescription());
        omVolume.setVolumePath(volume.getPath());
        // A null quota becomes 0, and any other value is widened to a Double, e.g. a hard quota of
        // 500 is stored as 500.0.
        omVolume.setHardQuota(volume.getHardQuota() != null ? Double.valueOf(volume.getHardQuota()) : 0);
        omVolume.setSoftQuota(volume.getSoftQuota() != null ? Double.valueOf(volume.getSoftQuota()) : 0);
        omVolume.setVolumeQuotaType(VolumeUtil.translateFromApi(volume.getQuotaType()));
        omVolume.getUsers().addAll(users);
        omVolume.getGroups().addAll(groups);
        
        // The existence check applies only when directory creation was not requested; with the
        // flag set, a missing path passes this point.
        if (!createDirectoryIfItDoesNotExist && !new File(omVolume.getVolumePath()).exists()) {
            throw APIUtil.getOperationFailedFault("Errors.Volume.directory-does-not-exist", omVolume.getVolumePath());
        }
        
        Map<String,String> omAttributeMap = VolumeUtil.translateFromAPI(volume.getVolumeAttributeMap());
        
        
        try {
            // VolumeException is rethrown with only its localized message.
            VolumeFacade.createVolume(omVolume, omAttributeMap);
        } catch (VolumeException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
        
        // The returned API object is built from the pojo after the facade call, so it reflects
        // whatever the facade set on it.
        return VolumeUtil.translateFromOm(omVolume);
    }
    
    /**
     * Needs the active (super user) check; a null volume or a volume without an id fails before
     * any lookup.
     */
    @Override
    public void deleteVolume(Volume volume) throws AccessControlFault, 
            UnknownObjectFault, OperationFailedFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.activeAccessCheck(accessingUser);
        
        if ((volume == null) || (volume.getId() == null)) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-volume-with-a-uuid-argument-for-this-operation");
        }
        
        // A well-formed id that matches no stored volume is reported as an UnknownObjectFault
        // rather than an OperationFailedFault.
        com.dalralin.backup.server.om.pojo.Volume omVolume = VolumeFacade.getVolumeById(APIUtil.translateUUID(volume.getId()));
        if (omVolume == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", volume.getId());
        } 
        
        try {
            VolumeFacade.deleteVolume(omVolume);
        } catch (VolumeException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
    }

    /**
     * Same flow as deleteVolume but takes the raw UUID, and a null id is rejected with its own
     * message.
     */
    @Override
    public void deleteVolumeById(UUID id) throws AccessControlFault, 
            UnknownObjectFault, OperationFailedFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.activeAccessCheck(accessingUser);
        
        if (id == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-valid-volume-id-for-this-operation");
        }
        
        com.dalralin.backup.server.om.pojo.Volume omVolume = VolumeFacade.getVolumeById(APIUtil.translateUUID(id));
        if (omVolume == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", id);
        } 
        
        try {
            VolumeFacade.deleteVolume(omVolume);
        } catch (VolumeException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
    }

    /**
     * Only the passive check runs, so callers who are not super users can still read a volume when
     * UserFacade grants them permission on it.
     */
    @Override
    public Volume getVolumeById(UUID id) throws AccessControlFault, 
            OperationFailedFault, UnknownObjectFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.passiveAccessCheck(accessingUser);
        
        com.dalralin.backup.server.om.pojo.Volume omVolume = VolumeFacade.getVolumeById(APIUtil.translateUUID(id));
        
        // The existence check comes before the permission check, so an unknown id gives
        // UnknownObjectFault even for a caller with no permission.
        if (omVolume == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", id);
        }
        
        if (!UserFacade.userHasVolumePermission(accessingUser, omVolume)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-permission-for-the-specified-volume-id");
        }
        
        return VolumeUtil.translateFromOm(omVolume);
        
    }

    /**
     * Returns only the volumes VolumeFacade.getVolumesForUser reports for the caller, translated
     * one by one; if it returns none, the result is an empty list.
     */
    @Override
    public List<Volume> getVolumes() throws AccessControlFault, 
            OperationFailedFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.passiveAccessCheck(accessingUser);
        
        List<Volume> apiVolumes = new ArrayList<Volume>();
        
        for (com.dalralin.backup.server.om.pojo.Volume omVolume: VolumeFacade.getVolumesForUser(accessingUser)) {
            apiVolumes.add(VolumeUtil.translateFromOm(omVolume));
        }
                
        return apiVolumes;
    }

    /**
     * Same source as getVolumes but returns only the translated IDs.
     */
    @Override
    public List<UUID> getVolumeIDs() throws AccessControlFault, 
            OperationFailedFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.passiveAccessCheck(accessingUser);
        
        List<UUID> volumeIDs = new ArrayList<UUID>();
        
        for (com.dalralin.backup.server.om.pojo.Volume omVolume: VolumeFacade.getVolumesForUser(accessingUser)) {
            volumeIDs.add(APIUtil.translateUUID(omVolume.getId()));
        }
                
        return volumeIDs;
    }

    /**
     * Partial update: each null field on the request leaves the stored value unchanged, and each
     * non-null field overwrites it.
     */
    @Override
    public void updateVolume(Volume volume) throws AccessControlFault, 
            UnknownObjectFault, OperationFailedFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.activeAccessCheck(accessingUser);
        
        // The id is not checked for null here, unlike in the delete methods.
        com.dalralin.backup.server.om.pojo.Volume omVolume = VolumeFacade.getVolumeById(APIUtil.translateUUID(volume.getId()));
        if (omVolume == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", volume.getId());
        } 
        
        
        if (volume.getName() != null) {
            omVolume.setName(volume.getName());
        }
        
        if (volume.getDescription() != null) {
            omVolume.setDescription(volume.getDescription());
        }
        
        if (volume.getPath() != null) {
            omVolume.setVolumePath(volume.getPath());
        }
        
        if (volume.getHardQuota() != null) {
            // Converts the Long quota to the Double the pojo stores, e.g. 1024 becomes 1024.0.
            omVolume.setHardQuota(volume.getHardQuota() != null ? Double.valueOf(volume.getHardQuota()) : 0);
        }
        
        if (volume.getSoftQuota() != null) {
            omVolume.setSoftQuota(volume.getSoftQuota() != null ? Double.valueOf(volume.getSoftQuota()) : 0);
        }
        
        if (volume.getQuotaType() != null) {
            omVolume.setVolumeQuotaType(VolumeUtil.translateFromApi(volume.getQuotaType()));
        }
                
        // A non-null list replaces the whole user set; an empty list clears every assignment,
        // because validateUserIDs returns an empty set without running its feature check.
        if (volume.getUserIDs() != null) {
            omVolume.getUsers().clear();
            omVolume.getUsers().addAll(validateUserIDs(accessingUser, volume.getUserIDs()));
        }
        
        // Group lists follow the same replace rule, so an empty list removes every group from the
        // volume.
        if (volume.getGroupIDs() != null) {
            omVolume.getGroups().clear();
            omVolume.getGroups().addAll(validateGroupIDs(accessingUser, volume.getGroupIDs()));
        }
        
        try {
            // The stored attributes are kept unless the request carries a map; a supplied map
            // replaces them completely rather than being merged.
            Map<String,String> attributeMap = VolumeFacade.getAllVolumeAttributesByVolume(omVolume);
            
            if (volume.getVolumeAttributeMap() != null) {
                attributeMap.clear();
                attributeMap = VolumeUtil.translateFromAPI(volume.getVolumeAttributeMap());
            }
            
            VolumeFacade.editVolume(omVolume, attributeMap);
        } catch (VolumeException ex) {
            // Unlike the create and delete paths, this builds the fault from the exception's
            // message key and arguments.
            throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), (Object[]) ex.getVarArgs());
        }
    }

    
    /**
     * Turns user IDs into User objects; a null or empty collection returns an empty set without
     * the feature check. Each ID must exist and must not be a super user or sub user, and the
     * first failing ID aborts the whole call. The HashSet drops duplicate users.
     */
    protected Collection<User> validateUserIDs(User accessingUser,
            Collection<UUID> userIDs) throws AccessControlFault, 
            UnknownObjectFault, OperationFailedFault {
        HashSet<User> users = new HashSet<User>();
        
        // The feature check runs once for the whole collection, before any ID is looked up.
        if ((userIDs != null) && (userIDs.size() > 0)) {
            if (!CDPServerFacade.userHasFeatureAccess(accessingUser, CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK)) {
                throw APIUtil.getOperationFailedFault("Messages.API.users-cannot-be-assigned-to-volumes-in-the-current-product-configuration");
            }
            
            for (UUID userID: userIDs) {
                User user = UserFacade.getUserById(APIUtil.translateUUID(userID));
                if (user == null) {
                    throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server", userID);
                } else if (user.isSuperUser()) {
                    throw APIUtil.getOperationFailedFault("Messages.API.super-users-cannot-be-assigned-to-volumes", userID);
                } else if (user.isSubUser()) {
                    throw APIUtil.getOperationFailedFault("Messages.API.sub-users-cannot-be-assigned-to-volumes-is-a-sub-user-id", userID);
                } else {
                    users.add(user);
                }
            }
        }
        
        return users;
    }
    
    /**
     * Turns group IDs into Group objects; a null or empty collection returns an empty set without
     * any feature check. Both the groups-enabled and group-assignment features must pass, in that
     * order. A missing group raises an OperationFailedFault rather than the UnknownObjectFault
     * used for users.
     */
    protected Collection<Group> validateGroupIDs(User accessingUser, Collection<UUID>
            groupIDs) throws AccessControlFault, UnknownObjectFault, 
            OperationFailedFault {
        
        HashSet<Group> groups = new HashSet<Group>();

        if ((groupIDs != null) && (groupIDs.size() > 0)) {
            if (!CDPServerFacade.userHasFeatureAccess(accessingUser, CDPFeatureCheck.GROUPS_ENABLED_CHECK)) {
                throw APIUtil.getOperationFailedFault("Messages.UI.groups-are-disabled-in-the-current-product-configuration");
            }
            
            if (!CDPServerFacade.userHasFeatureAccess(accessingUser, CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_VOLUMES_CHECK)) {
                throw APIUtil.getOperationFailedFault("Messages.API.groups-cannot-be-assigned-to-volumes-in-the-current-product-configuration");
            }

            for (UUID groupID: groupIDs) {
                Group group = GroupFacade.getGroupById(APIUtil.translateUUID(groupID));
                
                if (group == null) {
                    throw APIUtil.getOperationFailedFault("Messages.API.invalid-group-id", groupID, APIUtil.getLocalizedMessage("Messages.API.the-specified-group-id-does-not-exist-on-this-server", groupID));
                } else if (accessingUser.isPowerUser() && !accessingUser.getGroups().contains(group)) {
                    throw APIUtil.getOperationFailedFault("Messages.API.invalid-group-id", groupID, APIUtil.getLocalizedMessage("Messages.API.you-do-not-have-access-to-the-specified-group-id"));
                }
                
                groups.add(group);
            }
        }
        
        return groups;
    }
    
    /**
     * Guards the mutating operations: fails in the advanced edition, when volumes are disabled, or
     * when the caller is not a super user, checked in that order so the first failing condition
     * picks the message.
     */
    protected void activeAccessCheck(User accessingUser) throws AccessControlFault {
        if (CDPServerFacade.userHasFeatureAccess(accessingUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.the-volumes-api-is-unavailable-in-advanced-edition");
        } else if (!CDPServerFacade.userHasFeatureAccess(accessingUser, CDPFeatureCheck.VOLUMES_ENABLED_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.volumes-are-disabled-in-the-current-product-configuration");
        } else if (!CDPServerFacade.userHasFeatureAccess(accessingUser, CDPFeatureCheck.IS_SUPER_USER_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-must-be-a-super-user-to-access-this-method");
        }
    }
    
    /**
     * Guards the read operations with the edition and volumes-enabled checks only; per-volume
     * permission is left to each caller, as in getVolumeById.
     */
    protected void passiveAccessCheck(User accessingUser) throws AccessControlFault {
        if (CDPServerFacade.userHasFeatureAccess(accessingUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.the-volumes-api-is-unavailable-in-advanced-edition");
        } else if (!CDPServerFacade.userHasFeatureAccess(accessingUser, CDPFeatureCheck.VOLUMES_ENABLED_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.volumes-are-disabled-in-the-current-product-configuration");
        }
    }
    
}

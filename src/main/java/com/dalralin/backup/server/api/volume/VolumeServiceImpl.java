/*
 * Exposes volume management as a SOAP web service and as a JSON REST resource under /volume,
 * turning API volume objects into persisted om volumes that VolumeFacade creates, edits and
 * deletes. Every public operation first takes the current user from APIUtil and runs an access
 * check: writes use activeAccessCheck, which also demands a super user, and reads use
 * passiveAccessCheck. Creation and update share validateUserIDs, validateGroupIDs and
 * updateReplicationSettings, which fill the om volume before the facade saves it. VolumeException
 * failures from the facade are rethrown as operation-failed faults, and a volume or user id that
 * resolves to nothing raises UnknownObjectFault.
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
import com.dalralin.backup.server.facade.PairedCDPServerFacade;
import com.dalralin.backup.server.facade.UserFacade;
import com.dalralin.backup.server.facade.VolumeException;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.Group;
import com.dalralin.backup.server.om.pojo.PairedCDPServer;
import com.dalralin.backup.server.om.pojo.User;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.jws.WebService;
import javax.ws.rs.Consumes;
import javax.ws.rs.DELETE;
import javax.ws.rs.GET;
import javax.ws.rs.POST;
import javax.ws.rs.PUT;
import javax.ws.rs.Path;
import javax.ws.rs.PathParam;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;

@WebService(
    endpointInterface = "com.dalralin.backup.server.api.volume.VolumeService",
    serviceName = "Volume")
@Path("/volume")
public class VolumeServiceImpl extends AbstractServiceImpl implements VolumeService {
	
	/**
	 * Passes false for directory creation, so the given path must already exist on disk or
	 * createNewVolume fails with directory-does-not-exist.
	 */
	@Override
	@Deprecated
	public com.dalralin.backup.server.api.volume.Volume createVolume(
			String name, String description,
            String path,
            Volume.VolumeQuotaType quotaType,
            Long hardQuota,
            Long softQuota,
			List<UUID> groupIDs, List<UUID> userIDs)
		throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
		return this.createVolumeWithDirectory(name, description, path, quotaType, hardQuota, softQuota, groupIDs, userIDs, false);
	}
	
	@Override
    @Deprecated
    public com.dalralin.backup.server.api.volume.Volume createVolumeWithDirectory(String name, String description, String path,
            Volume.VolumeQuotaType quotaType, Long hardQuota, Long softQuota, List<UUID> groupIDs, List<UUID> userIDs,
            boolean createDirectoryIfItDoesNotExist)
    	throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        
        // Builds an API volume from the loose arguments so both deprecated creators reach the same
        // createNewVolume path as the JSON endpoint.
        Volume volume = new Volume();

        volume.setName(name);
        volume.setDescription(description);
        volume.setPath(path);
        // With the replication path and command explicitly null, updateReplicationSettings cannot
        // infer replication from a path here.
        volume.setReplicationPath(null);
        volume.setReplicationCommand(null);
        volume.setQuotaType(quotaType);
        volume.setHardQuota(hardQuota);
        volume.setSoftQuota(softQuota);
        volume.setGroupIDs(groupIDs);
        volume.setUserIDs(userIDs);

        return this.createNewVolume(volume, createDirectoryIfItDoesNotExist);
    }
    // ----------------------- POST METHODS ------------------------------------
    @Override
    @POST
    @Consumes(MediaType.APPLICATION_JSON)
    @Produces(MediaType.APPLICATION_JSON)
    public com.dalralin.backup.server.api.volume.Volume createVolumeWithObject(Volume volume)
    	throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        // CREATE_DIRECTORY arrives as a string in the attribute map. A missing entry, or any value
        // other than "true" in any letter case, gives false. The key is removed so it is not saved
        // as a volume attribute. A non-String value would throw ClassCastException.
        Boolean createDirectory = false;
        if(volume.getVolumeAttributeMap() != null) {
            createDirectory = Boolean.parseBoolean(volume.getVolumeAttributeMap().get(Volume.VolumeAttributes.CREATE_DIRECTORY));
            volume.getVolumeAttributeMap().remove(Volume.VolumeAttributes.CREATE_DIRECTORY);
        }

        return this.createNewVolume(volume, createDirectory);
    }

    /**
     * Shared creation path: access check, id check, user and group validation, copying fields and
     * replication settings into a new om volume, the directory check, then the facade call. Any
     * fault raised before the facade call leaves nothing saved.
     */
    protected com.dalralin.backup.server.api.volume.Volume createNewVolume(final Volume volume, final Boolean createDirectoryIfItDoesNotExist)
    		throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.activeAccessCheck(accessingUser);
        
        // A new volume must not carry an id; the id seen by the caller is the one on the om volume
        // after VolumeFacade.createVolume runs.
        if (volume.getId() != null) {
            throw APIUtil.getOperationFailedFault("Messages.API.volume-id-should-not-be-set-for-a-new-volume");
        }

        // Empty sets are the defaults, so a null user or group id list creates the volume with no
        // assignments.
        Collection<User> users = new HashSet<User>();
        Collection<Group> groups = new HashSet<Group>();

        if (volume.getUserIDs() != null) {
            users = this.validateUserIDs(accessingUser, volume.getUserIDs());
        }

        if (volume.getGroupIDs() != null) {
            groups = this.validateGroupIDs(accessingUser, volume.getGroupIDs());
        }
        
        com.dalralin.backup.server.om.pojo.Volume omVolume = new com.dalralin.backup.server.om.pojo.Volume();
        omVolume.setName(volume.getName());
        omVolume.setDescription(volume.getDescription());
        omVolume.setVolumePath(volume.getPath());
        
        // Runs before the quotas and the directory check, so a missing replication path, command
        // or Amazon Glacier field is reported first.
        this.updateReplicationSettings(volume, omVolume);
        
        // A given quota is widened to double, e.g. hardQuota 1024 becomes 1024.0; a null quota
        // takes the facade's default value for that attribute, parsed with Double.valueOf.
        omVolume.setHardQuota(volume.getHardQuota() != null ? (double) volume.getHardQuota().longValue() : Double.valueOf(com.dalralin.backup.server.facade.VolumeFacade.VolumeAttributes.HARD_QUOTA_VALUE.getDefaultValue()));
        omVolume.setSoftQuota(volume.getSoftQuota() != null ? (double) volume.getSoftQuota().longValue() : Double.valueOf(com.dalralin.backup.server.facade.VolumeFacade.VolumeAttributes.SOFT_QUOTA_VALUE.getDefaultValue()));
        omVolume.setVolumeQuotaType( VolumeUtil.translateFromApi(volume.getQuotaType()) );
        omVolume.getUsers().addAll(users);
        omVolume.getGroups().addAll(groups);

        // The path is checked on disk only when the caller did not ask for the directory to be
        // created, and only after user, group and replication validation have passed.
        if (!createDirectoryIfItDoesNotExist && !new File(omVolume.getVolumePath()).exists()) {
            throw APIUtil.getOperationFailedFault("Errors.Volume.directory-does-not-exist", omVolume.getVolumePath());
        }

        // For JSON requests CREATE_DIRECTORY has already been removed from this map by
        // createVolumeWithObject, so only real volume attributes are translated and stored.
        Map<String, String> omAttributeMap = VolumeUtil.translateFromAPI(volume.getVolumeAttributeMap());

        try {
            VolumeFacade.make().createVolume(APIUtil.buildActivitySource(), omVolume, omAttributeMap);
        } catch (VolumeException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
        
        // Translated after the facade call so the returned object reflects the om volume as the
        // create left it.
        return VolumeUtil.translateFromOm(omVolume);
    }

    /**
     * Only the id of the given object is used; the other fields are ignored and the volume is
     * loaded fresh before deletion.
     */
    @Override
    public void deleteVolume(com.dalralin.backup.server.api.volume.Volume volume) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.activeAccessCheck(accessingUser);

        if (volume == null || volume.getId() == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-volume-with-a-uuid-argument-for-this-operation");
        }

        // The API UUID is translated to the om id type before the lookup; a null result means no
        // volume on this server has that id.
        com.dalralin.backup.server.om.pojo.Volume omVolume = VolumeFacade.make().getVolumeById( APIUtil.translateUUID(volume.getId()) );

        if (omVolume == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", volume.getId());
        }

        try {
            VolumeFacade.make().deleteVolume(APIUtil.buildActivitySource(), omVolume);
        } catch (VolumeException e) {
            throw new OperationFailedFault(e.getLocalizedMessage());
        }
    }

    // ----------------------- DELETE METHODS ---------------------------------
    @Override
    @DELETE
    @Path("/{id}")
    public void deleteVolumeById(@PathParam("id") UUID id) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // Same sequence as deleteVolume, taking the id from the URL path instead of from a volume
        // object.
        User accessingUser = APIUtil.getCurrentUser();
        this.activeAccessCheck(accessingUser);
        
        if (id == null) {
            throw APIUtil.getOperationFailedFault("Messages.API.you-must-provide-a-valid-volume-id-for-this-operation");
        } else {
            com.dalralin.backup.server.om.pojo.Volume omVolume = VolumeFacade.make().getVolumeById( APIUtil.translateUUID(id) );

            if (omVolume == null) {
                throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", id);
            }

            try {
                VolumeFacade.make().deleteVolume(APIUtil.buildActivitySource(), omVolume);
            } catch (VolumeException e) {
                throw new OperationFailedFault(e.getLocalizedMessage());
            }
        }
    }

    // ----------------------------------------- GET METHODS --------------------------------------
    @Override
    @GET
    @Path("/{id}")
    @Produces(MediaType.APPLICATION_JSON)
    public com.dalralin.backup.server.api.volume.Volume getVolumeById(@PathParam("id") UUID id)
    	throws AccessControlFault, OperationFailedFault, UnknownObjectFault {
        // Passes the passive check first, then requires the volume to exist, then requires
        // per-volume permission; because existence is checked first, a missing id reports an
        // unknown object whatever the caller's rights.
        User accessingUser = APIUtil.getCurrentUser();
        this.passiveAccessCheck(accessingUser);

        com.dalralin.backup.server.om.pojo.Volume omVolume = VolumeFacade.make().getVolumeById(APIUtil.translateUUID(id));

        if (omVolume == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", id);
        }

        if (!UserFacade.make().userHasVolumePermission(accessingUser, omVolume)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-permission-for-the-specified-volume-id", id);
        }

        return VolumeUtil.translateFromOm(omVolume);
    }

    @Override
    @GET
    @Produces(MediaType.APPLICATION_JSON)
    public List<com.dalralin.backup.server.api.volume.Volume> getVolumes()
    		throws AccessControlFault, OperationFailedFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.passiveAccessCheck(accessingUser);

        List<com.dalralin.backup.server.api.volume.Volume> apiVolumes = new ArrayList<com.dalralin.backup.server.api.volume.Volume>();

        // VolumeFacade.getVolumesForUser already limits the result to the caller, so no per-volume
        // permission check is made here; an empty result gives an empty list.
        for (com.dalralin.backup.server.om.pojo.Volume omVolume : VolumeFacade.make().getVolumesForUser(accessingUser)) {
        	apiVolumes.add(VolumeUtil.translateFromOm(omVolume));
        }

        return apiVolumes;
    }

    @Override
    public List<UUID> getVolumeIDs() throws AccessControlFault, OperationFailedFault {
        User accessingUser = APIUtil.getCurrentUser();
        this.passiveAccessCheck(accessingUser);

        List<UUID> volumeIDs = new ArrayList<UUID>();

        // Returns the same set of volumes as getVolumes, reduced to their ids translated back to
        // API UUIDs.
        for (com.dalralin.backup.server.om.pojo.Volume omVolume : VolumeFacade.make().getVolumesForUser(accessingUser)) {
            volumeIDs.add(APIUtil.translateUUID(omVolume.getId()));
        }

        return volumeIDs;
    }

    // ----------------------------------------- PUT METHODS --------------------------------------
    @Override
    @PUT
    @Consumes(MediaType.APPLICATION_JSON)
    public void updateVolume(com.dalralin.backup.server.api.volume.Volume volume)
    		throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // Partial update: every API field left null keeps the stored value, and only non-null
        // fields overwrite the loaded om volume before the single editVolume call.
        User accessingUser = APIUtil.getCurrentUser();
        this.activeAccessCheck(accessingUser);

        com.dalralin.backup.server.om.pojo.Volume omVolume = VolumeFacade.make().getVolumeById(APIUtil.translateUUID(volume.getId()));

        if (omVolume == null) {
            throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-volume-id-does-not-exist-on-this-server", volume.getId());
        }

        if (volume.getName() != null) {
            omVolume.setName(volume.getName());
        }

        if (volume.getDescription() != null) {
            omVolume.setDescription(volume.getDescription());
        }

        // The new path is handed to the facade for validation together with this volume's id and
        // is stored only if validation succeeds; a VolumeException keeps its message key and
        // arguments in the fault.
        if (volume.getPath() != null) {
            try {
                VolumeFacade.make().validateVolumePath(volume.getPath(), omVolume.getId(), true);
                omVolume.setVolumePath(volume.getPath());
            } catch (VolumeException ex) {
                throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), (Object[])ex.getVarArgs());
            }
        }

        // Same rules as on creation: with a null enabled flag and a blank replication path the
        // stored replication settings stay as they are.
        this.updateReplicationSettings(volume, omVolume);
        
        if (volume.getHardQuota() != null) {
            omVolume.setHardQuota(volume.getHardQuota() != null ? (double)volume.getHardQuota().longValue() : Double.valueOf(com.dalralin.backup.server.facade.VolumeFacade.VolumeAttributes.HARD_QUOTA_VALUE.getDefaultValue()));
        }
        
        if (volume.getSoftQuota() != null) {
            omVolume.setSoftQuota(volume.getSoftQuota() != null ? (double)volume.getSoftQuota().longValue() : Double.valueOf(com.dalralin.backup.server.facade.VolumeFacade.VolumeAttributes.SOFT_QUOTA_VALUE.getDefaultValue()));
        }

        if (volume.getQuotaType() != null) {
            omVolume.setVolumeQuotaType( VolumeUtil.translateFromApi(volume.getQuotaType()) );
        }

        // A non-null list replaces all current assignments, so an empty list removes every user,
        // because validateUserIDs returns an empty set for it.
        if (volume.getUserIDs() != null) {
            omVolume.getUsers().clear();
            omVolume.getUsers().addAll(this.validateUserIDs(accessingUser, volume.getUserIDs()));
        }

        if (volume.getGroupIDs() != null) {
            omVolume.getGroups().clear();
            omVolume.getGroups().addAll(this.validateGroupIDs(accessingUser, volume.getGroupIDs()));
        }

        try {
            // The stored attributes are sent back unchanged unless the client supplies a map, in
            // which case the client's translated map takes its place in full.
            Map<String, String> attributeMap = VolumeFacade.make().getAllVolumeAttributesByVolume(omVolume);

            if (volume.getVolumeAttributeMap() != null) {
                attributeMap.clear();
                attributeMap = VolumeUtil.translateFromAPI(volume.getVolumeAttributeMap());
            }

            VolumeFacade.make().editVolume(APIUtil.buildActivitySource(), omVolume, attributeMap);
        } catch (VolumeException ex) {
        	throw APIUtil.getOperationFailedFault(ex, ex.getMsgKey(), (Object[])ex.getVarArgs());
        }
    }

    // --- UTILITY METHODS ---
    protected Collection<User> validateUserIDs(User accessingUser, Collection<UUID> userIDs) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        // Resolves each id to a user and returns them as a set; validation stops at the first bad
        // id and throws, so callers receive either every user or a fault.
        HashSet<User> users = new HashSet<User>();

        // The feature check runs only for a non-empty list, so an empty list is accepted in any
        // product configuration and yields an empty set.
        if (userIDs != null && userIDs.size() > 0) {
            if (!CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.CAN_ASSIGN_USERS_TO_VOLUMES_OR_AGENTS_CHECK)) {
                throw APIUtil.getOperationFailedFault("Messages.API.users-cannot-be-assigned-to-volumes-in-the-current-product-configuration");
            }

            User user;
            // Each user must exist and be neither a super user nor a sub user; users equal under
            // the entity's equals end up in the set once.
            for (UUID userID : userIDs) {
                user = UserFacade.make().getUserById(APIUtil.translateUUID(userID));

                if (user == null) {
                    throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-user-id-does-not-exist-on-this-server", userID);
                } else if (user.isSuperUser()) {
                    throw APIUtil.getOperationFailedFault("Messages.API.super-users-cannot-be-assigned-to-volumes", userID);
                } else if (user.isSubUser()) {
                    throw APIUtil.getOperationFailedFault("Messages.API.sub-users-cannot-be-assigned-to-volumes-is-a-sub-user-id", userID);
                }

                users.add(user);
            }
        }

        return users;
    }

    /**
     * Resolves group ids like validateUserIDs: both feature checks run only for a non-empty list,
     * and the first unknown or inaccessible group aborts with a fault.
     */
    protected Collection<Group> validateGroupIDs(User accessingUser, Collection<UUID> groupIDs) throws AccessControlFault, UnknownObjectFault, OperationFailedFault {
        HashSet<Group> groups = new HashSet<Group>();

        if (groupIDs != null && groupIDs.size() > 0) {
            // verify that the build supports groups...
            if (!CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.GROUPS_ENABLED_CHECK)) {
                throw APIUtil.getOperationFailedFault("Messages.UI.groups-are-disabled-in-the-current-product-configuration");
            }

            if (!CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.CAN_ASSIGN_GROUPS_TO_VOLUMES_CHECK)) {
                throw APIUtil.getOperationFailedFault("Messages.API.groups-cannot-be-assigned-to-volumes-in-the-current-product-configuration");
            }

            Group group;
            for (UUID groupID : groupIDs) {
                group = GroupFacade.make().getGroupById(APIUtil.translateUUID(groupID));

                if (group == null) {
                    // An unknown group gives an operation-failed fault carrying the localized
                    // reason, unlike an unknown user, which gives UnknownObjectFault.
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
     * Gate for writes, checked in order: the advanced edition rejects the whole volumes API, then
     * volumes must be enabled, then the caller must pass the super user check.
     */
    protected void activeAccessCheck(User accessingUser) throws AccessControlFault {
        if (CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.the-volumes-api-is-unavailable-in-advanced-edition");
        } else if (!CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.VOLUMES_ENABLED_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.volumes-are-disabled-in-the-current-product-configuration");
        } else if (!CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.IS_SUPER_USER_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.you-must-be-a-super-user-to-access-this-method");
        }
    }

    /**
     * Gate for reads: the same first two checks as activeAccessCheck without the super user
     * requirement, so per-volume access is left to each read method.
     */
    protected void passiveAccessCheck(User accessingUser) throws AccessControlFault {
        if (CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.the-volumes-api-is-unavailable-in-advanced-edition");
        } else if (!CDPServerFacade.make().userHasFeatureAccess(accessingUser, CDPFeatureCheck.VOLUMES_ENABLED_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.volumes-are-disabled-in-the-current-product-configuration");
        }
    }
    
    /**
     * Resets every replication field, including the Amazon Glacier settings and the paired server,
     * so a change of replication type carries no stale values over.
     */
    protected void clearReplicationSettings(final com.dalralin.backup.server.om.pojo.Volume omVolume) {
        omVolume.setReplicationEnabled(false);
    	omVolume.setReplicationType(com.dalralin.backup.server.om.entity.Volume.ReplicationType.NONE);
    	omVolume.setReplicationPath(null);
        omVolume.setReplicationAction(VolumeUtil.translateFromApi(Volume.ReplicationAction.NONE));
        omVolume.setReplicationCommand(null);
        
        omVolume.setAmazonGlacierVault(null);
        omVolume.setAmazonGlacierEndPoint(null);
        omVolume.setAmazonGlacierAccessKey(null);
        omVolume.setAmazonGlacierSecretKey(null);
        
        omVolume.setPairedCDPServer(null);    	
    }
    protected void updateReplicationSettings(
    		final Volume volume,
    		final com.dalralin.backup.server.om.pojo.Volume omVolume)
    	throws UnknownObjectFault {
    	
    	// Tri-state switch: a null flag with a non-blank path counts as enabled, a null flag with
    	// a blank or null path leaves the om volume untouched, false clears all replication
    	// settings, and true clears them and then applies the request.
    	Boolean replicationEnabled = volume.getReplicationEnabled();
    	if(replicationEnabled == null &&
    		volume.getReplicationPath() != null &&
    		!volume.getReplicationPath().trim().isEmpty()) {
    		replicationEnabled = true;
    	}

    	if(replicationEnabled == null) {
    		return;
    	}
    	
    	// Clearing before applying means, for example, that moving from AMAZON_GLACIER to
    	// EXECUTE_SCRIPT drops the stored vault, end point and keys.
    	this.clearReplicationSettings(omVolume);    	
    	if(!replicationEnabled) {
    		return;
    	}
    	omVolume.setReplicationEnabled(true);
    	
    	// When APIUtil reports both conditions, the type is forced to REMOTE and the requested
    	// type, path, action and target are not read, so no paired server is set in this branch.
    	if(
    		replicationEnabled &&
    		APIUtil.isBigSkyBuild() &&
    		APIUtil.isCloudUser()) {
    		
    		// Replication type is forced to remote for BigSky Cloud users
    		omVolume.setReplicationType(
    			com.dalralin.backup.server.om.entity.Volume.ReplicationType.REMOTE);
    		
    	} else {
    		// A missing type defaults to LOCAL and is written back onto the caller's API volume as
    		// well as onto the om volume.
    		if(volume.getReplicationType() == null) {
    			volume.setReplicationType(Volume.ReplicationType.LOCAL);
    		}
    		
    		omVolume.setReplicationType(
    			VolumeUtil.translate(volume.getReplicationType()));
    		
    		// LOCAL needs a non-blank replication path, e.g. "   " is rejected like null; the
    		// action defaults to NONE when absent.
    		if(Volume.ReplicationType.LOCAL.equals(volume.getReplicationType())) {
    			if(
            		volume.getReplicationPath() == null ||
            		volume.getReplicationPath().trim().isEmpty()) {
    				throw APIUtil.getUnknownObjectFault("Errors.API.replication-path-must-be-specified");
    			}
    			omVolume.setReplicationPath(volume.getReplicationPath());
    			
    			Volume.ReplicationAction replicationAction = volume.getReplicationAction();
    			if(replicationAction == null) {
    				replicationAction = Volume.ReplicationAction.NONE;
    			}
    			omVolume.setReplicationAction(VolumeUtil.translateFromApi(replicationAction));
    			
    			// Only EXECUTE_SCRIPT and AMAZON_GLACIER need extra fields; any other action keeps
    			// just the path and the action already set.
    			switch(replicationAction) {
    				case EXECUTE_SCRIPT:
    					if(
    		            	volume.getReplicationCommand() != null &&
    		            	!volume.getReplicationCommand().trim().isEmpty()) {
    						omVolume.setReplicationCommand(volume.getReplicationCommand());
    					} else {
    						throw APIUtil.getUnknownObjectFault("Errors.API.replication-command-must-be-specified");
    					}
    					break;
    				case AMAZON_GLACIER:
    					// All four Amazon Glacier fields must be non-blank and are checked in the
    					// order vault, end point, access key, secret key; the first missing one is
    					// reported and none are stored unless all four are present.
    					if(
    		            	volume.getAmazonGlacierVault() != null &&
    		            	!volume.getAmazonGlacierVault().trim().isEmpty()) {
    		            	
    						if(
    			                volume.getAmazonGlacierEndPoint() != null &&
    			                !volume.getAmazonGlacierEndPoint().trim().isEmpty()) {
    			                
    							if(
    			                    volume.getAmazonGlacierAccessKey() != null &&
    			                    !volume.getAmazonGlacierAccessKey().trim().isEmpty()) {
    			                    
    								if(
    			                        volume.getAmazonGlacierSecretKey() != null &&
    			                        !volume.getAmazonGlacierSecretKey().trim().isEmpty()) {
    									omVolume.setAmazonGlacierVault(volume.getAmazonGlacierVault());
    					                omVolume.setAmazonGlacierEndPoint(volume.getAmazonGlacierEndPoint());
    					                omVolume.setAmazonGlacierAccessKey(volume.getAmazonGlacierAccessKey());
    					                omVolume.setAmazonGlacierSecretKey(volume.getAmazonGlacierSecretKey());
    		                        } else {
    		                            throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-secret-key-must-be-specified");
    		                        }
    								
    			                } else {
    			                    throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-access-key-must-be-specified");
    			                }
    			            } else {
    			                throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-end-point-must-be-specified");
    			            }
    		            } else {
    		                throw APIUtil.getUnknownObjectFault("Errors.API.amazon-glacier-vault-must-be-specified");
    		            }
    					break;
    				default:
    					break;
    			}
    		} else if(
    			Volume.ReplicationType.REMOTE.equals(volume.getReplicationType())) {
    			
    			// When this feature check fails the method returns with the type already set to
    			// REMOTE and no paired server assigned.
    			if(!CDPServerFacade.make().hasFeatureAccess(
					CDPFeatureCheck.IS_NOT_BIG_SKY_EDITION_CHECK)) {
    				
    				return;
    			}

    			// REMOTE needs a target id that resolves to a paired server on this manager; the
    			// server found becomes the om volume's replication target.
    			if(volume.getTargetServerId() == null) {
    				throw APIUtil.getUnknownObjectFault("Messages.target-must-be-specified-to-use-remote-replication");
    			} else {
    				PairedCDPServer targetServer =
    					PairedCDPServerFacade.make().getPairedCDPServerById(
							APIUtil.translateUUID(volume.getTargetServerId()));

    				if(targetServer == null)
	                    throw APIUtil.getUnknownObjectFault("Messages.the-specified-target-server-id-does-not-exist-on-this-backup-manager", volume.getTargetServerId());

    				omVolume.setPairedCDPServer(targetServer);
    			}
    		}
    	}
    }
}

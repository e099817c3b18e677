/*
 * Static helpers shared by the group web service. They convert persistence groups to API Groups
 * and back, and gate access to the groups API. translateFromOm builds the outgoing view, looking
 * up volumes through VolumeFacade. The UUID-to-group helpers resolve IDs one at a time and throw
 * at the first unknown ID. powerAccessCheck is the edition and feature gate that the service calls
 * before most operations.
 */
package com.dalralin.backup.server.api.group;

import com.dalralin.backup.server.api.APIUtil;
import com.dalralin.backup.server.api.AccessControlFault;
import com.dalralin.backup.server.api.UnknownObjectFault;
import com.dalralin.backup.server.api.agent.AgentUtil;
import com.dalralin.backup.server.facade.CDPFeatureCheck;
import com.dalralin.backup.server.facade.CDPServerFacade;
import com.dalralin.backup.server.facade.GroupFacade;
import com.dalralin.backup.server.facade.VolumeFacade;
import com.dalralin.backup.server.om.pojo.User;
import com.dalralin.backup.server.om.pojo.Volume;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.UUID;

public class GroupUtil {

    public static Group translateFromOm(com.dalralin.backup.server.om.pojo.Group group) {

        // A null entity converts to null instead of throwing.
        if(group == null) return null;

        Group result = new Group(APIUtil.translateUUID(group.getId()));
        result.setDescription(group.getDescription());
        result.setName(group.getName());
        result.setGroupAgentPermissions(AgentUtil.translateOMGroupAgentPermissions(group.getGroupAgentPermissions()));
        List<UUID> userList = new ArrayList<UUID>();
        for(User user : group.getUsers()) {
            userList.add(APIUtil.translateUUID(user.getId()));
        }

        result.setUserIDs(userList);

        // Volume membership is not read from the entity; it comes from VolumeFacade. A null or
        // empty result gives an empty ID list, never null.
        List<Volume> tmpVolumeList = VolumeFacade.getVolumesForGroup(group);
        List<UUID> volumeIDs = new ArrayList<UUID>();
        if(tmpVolumeList != null && !tmpVolumeList.isEmpty()) {
            for(Volume tmp : tmpVolumeList) {
                volumeIDs.add(APIUtil.translateUUID(tmp.getId()));
            }
        }
        result.setVolumeIDs(volumeIDs);

        return result;
    }

    public static List<com.dalralin.backup.server.om.pojo.Group> translateFromApi(List<UUID> idList) throws UnknownObjectFault {
        List<com.dalralin.backup.server.om.pojo.Group> groups = new ArrayList<com.dalralin.backup.server.om.pojo.Group>();
        // Resolves without any access check, and throws at the first ID that does not exist; the
        // fault is built directly from the localized message.
        for(UUID id : idList) {
            com.dalralin.backup.server.om.pojo.Group group = GroupFacade.getGroupById(APIUtil.translateUUID(id));
            if (group == null) {
                throw new UnknownObjectFault(APIUtil.getLocalizedMessage("Messages.API.the-specified-group-id-does-not-exist-on-this-server", id));
            }
            groups.add(group);
        }
        return groups;
    }

    public static List<UUID> translateGroupToUUID(Collection<com.dalralin.backup.server.om.pojo.Group> groupListOM){
         List<UUID> tmpUUID = new ArrayList<UUID>();
         // A null or empty input gives an empty list, so callers never receive null.
         if (groupListOM == null || groupListOM.isEmpty()) {
            return tmpUUID;
        }
        for(com.dalralin.backup.server.om.pojo.Group tmpUser : groupListOM){
            tmpUUID.add(APIUtil.translateUUID(tmpUser.getId()));
        }
        return tmpUUID;
    }

    public static Collection<com.dalralin.backup.server.om.pojo.Group> translateUUIDToGroups(User user, List<UUID> uuidGroupList) throws UnknownObjectFault, AccessControlFault {
        // The access gate runs even when the ID list is empty, so a caller without groups access
        // is rejected either way.
        powerAccessCheck(user);
        Collection<com.dalralin.backup.server.om.pojo.Group> groupList = new ArrayList<com.dalralin.backup.server.om.pojo.Group>();
        if(uuidGroupList == null || uuidGroupList.isEmpty()){
            return groupList;
        }else{
            com.dalralin.backup.server.om.pojo.Group groupEntry = null;
            // Permissible groups are fetched once and then used to check every resolved group.
            List<com.dalralin.backup.server.om.pojo.Group> accssibleGroups = GroupFacade.getPermissibleGroups(user);
            for(UUID tmpUUID : uuidGroupList){
                groupEntry = GroupFacade.getGroupById(APIUtil.translateUUID(tmpUUID));
                // An unknown ID gives UnknownObjectFault and an existing but inaccessible group
                // gives AccessControlFault; the first failing ID stops the loop.
                if(groupEntry == null){
                    throw APIUtil.getUnknownObjectFault("Messages.API.the-specified-group-id-does-not-exist-on-this-server", tmpUUID);
                }else if(!accssibleGroups.contains(groupEntry)){
                    throw APIUtil.getAccessControlFault("Messages.API.you-do-not-have-access-to-the-specified-group");
                }else{
                    groupList.add(groupEntry);
                }
            }
            return groupList;
        }
    }

    public static void powerAccessCheck(User currentUser) throws AccessControlFault {
        // The advanced-edition check comes first: a user for whom that feature check passes is
        // refused even if groups are enabled.
        if(CDPServerFacade.userHasFeatureAccess(currentUser, CDPFeatureCheck.IS_ADVANCED_EDITION_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.API.the-groups-api-is-unavailable-in-advanced-edition");
        }
        // Any remaining user must also pass the groups-enabled check.
        if(!CDPServerFacade.userHasFeatureAccess(currentUser, CDPFeatureCheck.GROUPS_ENABLED_CHECK)) {
            throw APIUtil.getAccessControlFault("Messages.UI.groups-are-disabled-in-the-current-product-configuration");
        }
    }
}
